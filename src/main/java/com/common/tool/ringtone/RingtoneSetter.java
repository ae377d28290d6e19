/*
 * Resolves an audio file to a media store URI, reusing the row that already lists the path or
 * inserting a new one. It then points a ringtone type's system default and/or one contact's custom
 * ringtone at that URI. On Android 10 and later, the new row is placed in the Ringtones folder and
 * the file's bytes are copied into it. If that copy fails, the row is deleted again.
 */
package com.common.tool.ringtone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes an audio file a ringtone: adds it to the media store and sets it as the system default of
 * a RingtoneManager type and/or as the ringtone of one contact.
 */
public class RingtoneSetter {
    /**
     * type: RingtoneManager.TYPE_* or -1 for none; contactId: a contact's _ID or null for none.
     */
    public static Uri applyRingtone(Context context, int type, String path, String title, String contactId) {
        // Without a media store URI nothing is changed, and null tells the caller it failed.
        Uri uri = getMediaUri(context, path, title);
        if (uri == null) {
            return null;
        }
        // Any other type, such as -1, leaves the system default alone; changing the default needs
        // the permission to write system settings.
        if (type == RingtoneManager.TYPE_RINGTONE || type == RingtoneManager.TYPE_NOTIFICATION || type == RingtoneManager.TYPE_ALARM) {
            RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
        }
        if (!TextUtils.isEmpty(contactId)) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
            // Writes the URI string into the row of the contact whose _ID matches.
            context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
                    ContactsContract.Contacts._ID + " = ?", new String[]{contactId});
        }
        return uri;
    }

    /**
     * The media store entry of the file, added when missing.
     */
    private static Uri getMediaUri(Context context, String path, String title) {
        // From Android 10 the media store refuses _data ("Mutation of _data is not allowed"): the
        // row gets a name and folder instead, and the file's bytes are copied into it.
        boolean scoped = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        // Before Android 10 the table is chosen from the path, internal or external volume; from
        // Android 10 the primary external volume is used.
        Uri table = scoped ? MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                : MediaStore.Audio.Media.getContentUriForPath(path);
        // Looks for a row with exactly this path, so a file already listed is reused rather than
        // inserted again; a failing query falls through to inserting.
        try (Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.DATA + " = ?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(table, String.valueOf(cursor.getLong(0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String name = title;
        // Only the part after the last slash is kept as the title, so "tones/bell" becomes "bell".
        if (name != null && name.contains("/")) {
            name = name.substring(name.lastIndexOf('/') + 1);
        }
        ContentValues values = new ContentValues();
        if (scoped) {
            // The display name is the file's own name: /x/SmartMusic/bell.mp3 is listed as
            // bell.mp3 in Ringtones.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
        } else {
            values.put(MediaStore.MediaColumns.DATA, path);
        }
        values.put(MediaStore.MediaColumns.TITLE, name);
        // The MIME type is always audio/mpeg, whatever the file holds.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // Flags the entry for the ringtone, notification and alarm pickers and keeps it out of
        // music lists.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        Uri uri = context.getContentResolver().insert(table, values);
        if (scoped && uri != null) {
            // The copy runs only for a new row in the Android 10 branch; older versions point the
            // row at the file through DATA instead.
            try (InputStream in = new FileInputStream(path);
                 OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                FileUtils.copy(in, out);
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the new row when its bytes could not be written, and returns null.
                context.getContentResolver().delete(uri, null, null);
                return null;
            }
        }
        return uri;
    }
}
