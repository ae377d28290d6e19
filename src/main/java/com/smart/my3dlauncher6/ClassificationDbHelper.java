/*
 * Copies a prebuilt SQLite database from the app's assets into the app's database directory and
 * answers read-only lookups against it. prepareDatabase checks whether the file already opens; if
 * not, it has SQLiteOpenHelper create the file and then overwrites it with the asset copy, setting
 * databaseReady once done. getDatabase polls databaseReady for a bounded time, then lazily opens
 * one read-only connection that the query methods share until close(). The three queries map
 * category rows to localized names, class names to category types, and type ids to row ids. On
 * failure they print the error and return an empty map or -1.
 */
package com.smart.my3dlauncher6;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.smart.edge_screen_song.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class ClassificationDbHelper extends SQLiteOpenHelper {
    /**
     * Directory of the database file with a trailing slash; it stays empty until a helper has been
     * constructed.
     */
    private static String databasePath = "";
    private static String databaseName = "classification.db";
    private SQLiteDatabase database;
    private final Context context;
    /**
     * Set true either when the file already opens or after the asset copy closes its streams;
     * getDatabase polls it.
     */
    public boolean databaseReady = false;

    public ClassificationDbHelper(Context ctx) {
        // Version 1 with empty onCreate and onUpgrade, so the helper never builds or migrates a
        // schema; the tables come only from the asset file.
        super(ctx, databaseName, null, 1);
        this.context = ctx;
        // The path is static, so the last constructed helper sets it for all instances.
        databasePath = context.getDatabasePath(databaseName).getParent() + "/";
    }

    /**
     * Must run before the queries. If it is skipped or the copy fails, databaseReady stays false
     * and getDatabase opens the file anyway after its wait runs out.
     */
    public void prepareDatabase() throws IOException {
        boolean dbExist = databaseExists();
        if (dbExist) {
            // do nothing - database already exist
            databaseReady = true;
        } else {
            // By calling this method and empty database will be created into
            // the default system path of your application so we are gonna be
            // able to overwrite that database with our database.
            try {
                // Opening through the helper creates the database directory and an empty file at
                // the same path, so the FileOutputStream below can overwrite it.
                this.getReadableDatabase();
                copyDatabaseFromAssets();
            } catch (Exception err) {
                // Copy errors are only printed, so callers learn about them only through
                // databaseReady staying false.
                err.printStackTrace();
            }
        }
    }

    /**
     * Treats "opens read-only" as existing; an open exception or a failing close both yield false.
     */
    private boolean databaseExists() {
        SQLiteDatabase chkDb = null;
        try {
            String myPath = databasePath + databaseName;
            chkDb = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception ignored) {
        }
        if (chkDb != null) {
            try {
                chkDb.close();
            } catch (Exception err) {
                err.printStackTrace();
                return false;
            }
        }
        return chkDb != null;
    }

    /**
     * Streams the asset with the same name as the database over the target file. If the asset or
     * the output file cannot be opened, the later stream call throws, the outer catch prints it,
     * and databaseReady stays false.
     */
    private void copyDatabaseFromAssets() {
        try {
            InputStream databaseInput = null;
            try {
                databaseInput = context.getAssets().open(databaseName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String outFileName = databasePath + databaseName;
            OutputStream databaseOutput = null;
            try {
                databaseOutput = new FileOutputStream(outFileName);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            byte[] buffer = new byte[1024];
            int length;
            try {
                // read returns -1 at end of stream, which ends the loop.
                while ((length = databaseInput.read(buffer)) > 0) {
                    databaseOutput.write(buffer, 0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Close the streams
            try {
                databaseOutput.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                databaseOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                databaseInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after both streams are closed, so readers never see a half-written file
            // flagged ready.
            databaseReady = true;
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Returns the shared read-only connection, or null if opening throws. Callers then throw on
     * the query, and their own catch blocks return their defaults.
     */
    public SQLiteDatabase getDatabase() {
        try {
            // try to wait for the database is ready
            int count = 0;
            // wait(10) releases the monitor while sleeping. After 151 counted waits (roughly 1.5
            // s) the loop gives up and the file is opened whether or not it is ready; an
            // interrupted wait is not counted.
            while (!databaseReady) {
                synchronized (this) {
                    try {
                        wait(10);
                        count++;
                        if (count > 150)
                            break;
                    } catch (InterruptedException err) {
                        err.printStackTrace();
                    }
                }
            }
            // Opened once and cached until close() clears it.
            if (database == null) {
                database = SQLiteDatabase.openDatabase(databasePath + databaseName, null,
                        SQLiteDatabase.OPEN_READONLY);
                return database;
            } else
                return database;
        } catch (Exception err) {
            err.printStackTrace();
            return null;
        }
    }


    @Override
    public synchronized void close() {
        try {
            if (database != null) {
                database.close();
                database = null;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // do nothing - database already exist
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // do nothing - database already exist
    }

    /**
     * Builds rowid-to-label entries from the type table. The single requested entry "rowid,type"
     * is placed into the SELECT as written, so column 0 is the rowid. Rowids without a case get an
     * empty label and are skipped.
     */
    public Map<Integer, String> getCategoryNames() {
        String[] requested = {"rowid,type"};
        Map<Integer, String> ret = new HashMap<Integer, String>();
        Cursor cursor = null;
        try {
            cursor =
                    getDatabase().query("type", requested, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The rowid parsed as the map key; a non-numeric value throws and is caught
                    // below, ending the scan with whatever entries were collected.
                    int keyValue = Integer.parseInt(cursor.getString(0));
                    String value = "";
                    switch (keyValue) {
                        case 1: //办公
                            value = context.getResources().getString(R.string.cat_name_office);
                            break;
                        case 2: //财经
                            value = context.getResources().getString(R.string.cat_name_finance);
                            break;
                        case 3: //壁纸
                        // Rowids 3 and 15 share the wallpaper label, and 7 and 10 share the
                        // utilities label, so two keys can map to one name.
                        case 15:
                            value = context.getResources().getString(R.string.cat_name_wallpaper);
                            break;
                        case 4: //健康
                            value = context.getResources().getString(R.string.cat_name_health);
                            break;
                        case 5: //儿童
                            value = context.getResources().getString(R.string.cat_name_kids);
                            break;
                        case 6: //生活
                            value = context.getResources().getString(R.string.cat_name_lifestyle);
                            break;
                        case 7: //实用工具
                        case 10:
                            value = context.getResources().getString(R.string.cat_name_utilities);
                            break;
                        case 8: //旅行
                            value = context.getResources().getString(R.string.cat_name_travel);
                            break;
                        case 9: //学习
                            value = context.getResources().getString(R.string.cat_name_education);
                            break;
                        case 11: //娱乐
                            value = context.getResources().getString(R.string.cat_name_entertainment);
                            break;
                        case 12: //阅读
                            value = context.getResources().getString(R.string.cat_name_reading);
                            break;
                        case 13: //社交
                            value = context.getResources().getString(R.string.cat_name_social);
                            break;
                        case 14: //购物
                            value = context.getResources().getString(R.string.cat_name_shopping);
                            break;
                        case 16: //游戏
                            value = context.getResources().getString(R.string.cat_name_game);
                            break;
                        default:
                            break;
                    }
                    if (value != null && !value.isEmpty()) {
                        // On a repeated rowid the first label wins.
                        if (!ret.containsKey(keyValue)) {
                            ret.put(keyValue, value);
                        }
                    }
                }
                while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception err) {
            err.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Returns the classType of the first row whose className matches, or -1 for a null or empty
     * name, no match, or any error.
     */
    public int getCategoryTypeByName(String className) {
        int ret = -1;
        Cursor cursor = null;
        if (className != null && !className.isEmpty()) {
            String[] requested = {"classType"};
            try {
                cursor =
                        getDatabase().query("classification", requested, " className = ? ", new String[]{className}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    ret = Integer.parseInt(cursor.getString(0));
                    // Two stored types are remapped before returning: 6 becomes 11 and 10 becomes
                    // 15. For example, a stored classType of 10 returns 15, which getCategoryNames
                    // labels as wallpaper.
                    switch (ret) {
                        case 6:
                            ret = 11;
                            break;
                        case 10:
                            ret = 15;
                            break;
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (Exception err) {
                err.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return ret;
    }

    /**
     * Returns the rowid of the first type row whose typeid equals the argument, or -1 when none
     * matches or the query fails; the id is bound as a string argument.
     */
    public int getRowIdByTypeId(int typeId) {
        int ret = -1;
        Cursor cursor = null;
        String[] requested = {"rowid"};
        try {
            cursor =
                    getDatabase().query("type", requested, " typeid = ? ", new String[]{"" + typeId}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                ret = Integer.parseInt(cursor.getString(0));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception err) {
            err.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }
}
