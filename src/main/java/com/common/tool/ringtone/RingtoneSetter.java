package com.common.tool.ringtone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Makes an audio file a ringtone: adds it to the media store and sets it as the system default of
 * a RingtoneManager type and/or as the ringtone of one contact.
 */
public class RingtoneSetter {
    /**
     * type: RingtoneManager.TYPE_* or -1 for none; contactId: a contact's _ID or null for none.
     */
    public static Uri applyRingtone(Context context, int type, String path, String title, String contactId) {
        Uri uri = getMediaUri(context, path, title);
        if (uri == null) {
            return null;
        }
        if (type == RingtoneManager.TYPE_RINGTONE || type == RingtoneManager.TYPE_NOTIFICATION || type == RingtoneManager.TYPE_ALARM) {
            RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
        }
        if (!TextUtils.isEmpty(contactId)) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
            context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
                    ContactsContract.Contacts._ID + " = ?", new String[]{contactId});
        }
        return uri;
    }

    /**
     * The media store entry of the file, added when missing.
     */
    private static Uri getMediaUri(Context context, String path, String title) {
        Uri table = MediaStore.Audio.Media.getContentUriForPath(path);
        try (Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.DATA + " = ?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(table, String.valueOf(cursor.getLong(0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String name = title;
        if (name != null && name.contains("/")) {
            name = name.substring(name.lastIndexOf('/') + 1);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        return context.getContentResolver().insert(table, values);
    }
}
