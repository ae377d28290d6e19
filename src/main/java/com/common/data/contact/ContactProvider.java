/*
 * Keeps contacts in a SQLite table named peoples in peoples.db, using a nested SQLiteOpenHelper
 * that creates the table and drops it on a version change. The constructor opens a writable
 * database into db, which getContacts, saveContact and deleteContact all use. Each row is keyed by
 * the Contact's line value. saveContact updates by line and inserts when nothing matched, while
 * getContacts rebuilds Contact objects and loads their photos from the stored URIs. The
 * ContentProvider overrides return fixed null or zero values without touching the database.
 */
package com.common.data.contact;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;

@TargetApi(9)
public class ContactProvider extends ContentProvider {
    public String tag = "PeopleProvider";
    private Context context;
    private DbHelper dbHelper;
    /**
     * Opened in the constructor and shared by every read and write. If opening failed it stays
     * null: deleteRows then does nothing, and getContacts returns an empty list after catching the
     * error.
     */
    public SQLiteDatabase db;

    /**
     * Opens the database at once, so an instance created with new is ready to use. SQLite errors
     * are printed and leave db null. The context is kept for loading photos.
     */
    public ContactProvider(Context ctx) {
        try {
            if (this.dbHelper == null || this.db == null) {
                this.dbHelper = new DbHelper(ctx);
                this.db = this.dbHelper.getWritableDatabase();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        this.context = ctx;
    }

    /**
     * Builds the helper from the provider's framework-attached context. Only onCreate calls this.
     */
    private DbHelper getHelper() {
        if (this.dbHelper == null) {
            this.dbHelper = new DbHelper(getContext());
        }
        return this.dbHelper;
    }

    private void createTable(SQLiteDatabase db, String name) {
        execute(db, " CREATE TABLE if not exists " + name + " (" + "  rowID INTEGER PRIMARY KEY autoincrement," + "  line INTEGER," + "  name TEXT," + "  number TEXT," + "  photo_uri TEXT," + "  photo_larger_uri TEXT," + "  photo BLOB," + "  number_alls TEXT," + "  email TEXT," + "  id TEXT," + " skype TEXT," + " num_message TEXT," + " num_whatsapp TEXT," + " num_viber TEXT," + " num_tele TEXT" + " );");
    }

    /**
     * Returns the valid stored contacts in query order. An empty table gives an empty list.
     */
    public ArrayList<Contact> getContacts() {
        Contact people;
        ArrayList<Contact> peoples = new ArrayList<>();
        // Cursor indices follow this order: 0 line through 12 num_tele, with photo_uri at 3 and
        // photo_larger_uri at 4 read separately below.
        String[] columns = {"line", "name", "number", "photo_uri", "photo_larger_uri", "number_alls", "email", "id", "skype", "num_message", "num_whatsapp", "num_viber", "num_tele"};
        Cursor cursor = null;
        try {
            cursor = this.db.query("peoples", columns, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                // any failure while reading a row stops reading and returns what was collected so far
                do {
                    people = new Contact();
                    // line is an INTEGER column but is read as a string and parsed back to int.
                    people.line = Integer.parseInt(cursor.getString(0));
                    people.name = cursor.getString(1);
                    people.number = cursor.getString(2);
                    people.numberAlls = cursor.getString(5);
                    people.email = cursor.getString(6);
                    people.id = cursor.getString(7);
                    people.skype = cursor.getString(8);
                    people.numMessage = cursor.getString(9);
                    people.numWhatsapp = cursor.getString(10);
                    people.numViber = cursor.getString(11);
                    people.numTele = cursor.getString(12);
                    // Rows with an empty name or a null or empty number are removed from the table
                    // while reading and are left out of the result.
                    if (people.number == null || people.name.isEmpty() || people.number.isEmpty() || people.name.equals("")) {
                        deleteContact(people.line);
                    } else {
                        if (cursor.getString(3) == null || cursor.getString(3).isEmpty()) {
                            people.photoUri = null;
                            people.photo = null;
                        } else {
                            people.photoUri = Uri.parse(cursor.getString(3));
                            // URIs containing "file:" are opened directly through the content
                            // resolver. Any other URI is treated as a contact URI and read with
                            // openContactPhotoInputStream.
                            if (cursor.getString(3).contains("file:")) {
                                people.photo = loadPhoto(people.photoUri);
                            } else {
                                try {
                                    people.photo = BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(this.context.getContentResolver(), people.photoUri));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Both an empty string (written by saveContact's update) and null (written
                        // by its insert) read back as a null URI.
                        if (cursor.getString(4) == null || cursor.getString(4).isEmpty()) {
                            people.photoLargerUri = null;
                        } else {
                            people.photoLargerUri = Uri.parse(cursor.getString(4));
                        }
                        peoples.add(people);
                    }
                } while (cursor.moveToNext());
            }
        } catch (SQLException ex3) {
            ex3.printStackTrace();
        } catch (Exception ex5) {
            ex5.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return peoples;
    }

    /**
     * Decodes a bitmap from any resolver-readable URI and returns null if opening or decoding
     * throws.
     */
    private Bitmap loadPhoto(Uri uri) {
        try {
            return BitmapFactory.decodeStream(this.context.getContentResolver().openInputStream(uri));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes one contact keyed by line. An item with a null or empty name or number instead
     * removes any row for that line.
     */
    public void saveContact(Contact item) {
        if (item == null) {
            return;
        }
        if (item.name == null || item.name.isEmpty() || item.number == null || item.number.isEmpty()) {
            deleteContact(item.line);
            return;
        }
        String[] columns = {"line", "name", "number", "photo_uri", "photo_larger_uri", "number_alls", "email", "id", "skype", "num_message", "num_whatsapp", "num_viber", "num_tele"};
        ContentValues cv = new ContentValues();
        cv.put("line", Integer.valueOf(item.line));
        cv.put("name", item.name);
        cv.put("number", item.number);
        cv.put("email", item.email);
        cv.put("id", item.id);
        cv.put("skype", item.skype);
        cv.put("num_message", item.numMessage);
        cv.put("num_whatsapp", item.numWhatsapp);
        cv.put("num_viber", item.numViber);
        cv.put("num_tele", item.numTele);
        // This refreshes item.photo in memory only. The bitmap is not put into the content values.
        if (item.photoUri != null) {
            cv.put("photo_uri", item.photoUri.toString());
            try {
                item.photo = BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(this.context.getContentResolver(), item.photoUri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            cv.put("photo_uri", "");
        }
        if (item.photoLargerUri != null) {
            cv.put("photo_larger_uri", item.photoLargerUri.toString());
        } else {
            cv.put("photo_larger_uri", "");
        }
        cv.put("number_alls", item.numberAlls);
        int result = updateRow(this.db, "peoples", cv, " line = " + item.line);
        if (result <= 0) {
            // The values array must match the columns array position by position. Missing URIs are
            // passed as null here.
            insertRow(this.db, "peoples", columns, new String[]{Integer.toString(item.line), item.name, item.number, item.photoUri == null ? null : item.photoUri.toString(), item.photoLargerUri == null ? null : item.photoLargerUri.toString(), item.numberAlls, item.email, item.id, item.skype, item.numMessage, item.numWhatsapp, item.numViber, item.numTele});
        }
    }

    /**
     * Storage goes through the public methods above instead of provider URIs. This returns null,
     * and update, delete, insert and getType likewise return 0 or null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Closes the shared database. Any later read or write on this instance would run against a
     * closed database, so call this last.
     */
    public void close() {
        this.db.close();
    }

    /**
     * values[i] goes into columeNames[i], so both arrays need the same length and order. Insert
     * errors are printed and the row is skipped.
     */
    private void insertRow(SQLiteDatabase db, String tableName, String[] columeNames, String[] values) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < columeNames.length; i++) {
            cv.put(columeNames[i], values[i]);
        }
        try {
            db.insert(tableName, null, cv);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Removes every row whose line equals the value, passed as a bound string argument. Nothing
     * happens when no row matches.
     */
    public void deleteContact(int line) {
        deleteRows("peoples", " line = ? ", new String[]{String.valueOf(line)});
    }

    /**
     * A null whereClause clears the whole table, and a null db makes the call do nothing.
     */
    private void deleteRows(String table, String whereClause, String[] whereArgs) {
        if (this.db != null) {
            if (whereClause == null) {
                this.db.delete(table, null, null);
                return;
            }
            this.db.delete(table, whereClause, whereArgs);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper. The db field is opened by the constructor, not here.
        this.dbHelper = getHelper();
        return true;
    }

    /**
     * Errors are printed rather than thrown, so a failed CREATE TABLE does not escape the helper's
     * onCreate.
     */
    private void execute(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private int updateRow(SQLiteDatabase db, String tableName, ContentValues cv, String where) {
        return db.update(tableName, cv, where, null);
    }

    private class DbHelper extends SQLiteOpenHelper {
        private Context context;

        public DbHelper(Context context) {
            // Version 13. Opening a database stored with a different version number triggers
            // onUpgrade.
            super(context, "peoples.db", null, 13);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            ContactProvider.this.createTable(db, "peoples");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
            // Any version change drops every saved contact and then recreates an empty table.
            db.execSQL("drop table if exists peoples");
            onCreate(db);
        }
    }
}
