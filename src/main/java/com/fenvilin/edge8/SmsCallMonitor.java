package com.fenvilin.edge8;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.common.data.contact.Contact;

/**
 * Keeps the missed-call and unread-SMS counts of the edge contacts (AppUtils.pluginSlots) up to
 * date: reads them at start and again whenever the call log or the SMS inbox changes, until
 * release(). Without the call-log or SMS permission the counts stay as they are.
 */
public class SmsCallMonitor {

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

    private final Context context;
    private final Contact[] contacts;
    private final ContentObserver observer;
    private volatile boolean released;

    public SmsCallMonitor(Context context, Contact[] contacts) {
        this.context = context.getApplicationContext();
        this.contacts = contacts;
        this.observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                update();
            }
        };
        try {
            this.context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
            this.context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        update();
    }

    /** Recounts on a worker thread. */
    public void update() {
        if (released || contacts == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                for (Contact contact : contacts) {
                    if (released) {
                        return;
                    }
                    if (contact != null && !TextUtils.isEmpty(contact.number) && !"-1".equals(contact.number)) {
                        readMissedCalls(contact);
                        readUnreadSms(contact);
                    }
                }
            }
        }.start();
    }

    private void readMissedCalls(Contact contact) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.DATE},
                    CallLog.Calls.NUMBER + " = ? AND " + CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
                    new String[]{contact.number, String.valueOf(CallLog.Calls.MISSED_TYPE), "1"},
                    CallLog.Calls.DATE + " DESC");
            if (cursor != null) {
                contact.missedCalls = cursor.getCount();
                contact.missedCallTime = cursor.moveToFirst() ? format(cursor.getLong(0)) : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void readUnreadSms(Contact contact) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(SMS_INBOX,
                    new String[]{"body", "date", "address"},
                    "address = ? AND read = ?",
                    new String[]{contact.number, "0"},
                    "date DESC");
            if (cursor != null) {
                contact.unreadSms = cursor.getCount();
                if (cursor.moveToFirst()) {
                    contact.smsBody = cursor.getString(0);
                    contact.smsTime = format(cursor.getLong(1));
                    contact.smsAddress = cursor.getString(2);
                } else {
                    contact.smsBody = "";
                    contact.smsTime = "";
                    contact.smsAddress = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private String format(long time) {
        return DateFormat.format("MM-dd kk:mm", time).toString();
    }

    public void release() {
        released = true;
        try {
            context.getContentResolver().unregisterContentObserver(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
