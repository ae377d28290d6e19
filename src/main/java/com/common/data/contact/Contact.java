/*
 * Plain mutable record for one contact. ContactProvider.getContacts fills it from a row of the
 * peoples table, and saveContact writes it back using line as the row key.
 */
package com.common.data.contact;

import android.graphics.Bitmap;
import android.net.Uri;

public class Contact {
    public int line;
    public String numMessage = "";
    public String numWhatsapp = "";
    public String numViber = "";
    public String numTele = "";
    public Uri photoUri = null;
    public String title = "";
    public String numberAlls;
    public long timestamp = 0;
    public String nickname = "";
    public long lastContacted = 0;
    public Uri photoLargerUri = null;
    public int favorite = 0;
    public String company = "";
    public int starred = 0;
    public String note = "";
    public String website = "";
    public String email = "";
    public String skype = "";
    public String id;
    public String name = null;
    /**
     * Defaults to "-1" rather than empty. A fresh Contact therefore passes saveContact's number
     * check, but its null name still makes saveContact delete the row.
     */
    public String number = "-1";
    public Bitmap photo;
    /**
     * Missed calls and unread SMS from this contact, shown on the edge contact page.
     */
    public int missedCalls = 0;
    public String missedCallTime = "";
    public int unreadSms = 0;
    public String smsBody = "";
    public String smsTime = "";
    public String smsAddress = "";
}
