/*
 * Stores launcher favorites in a SQLite table named favorites, one row per unique (screen,
 * position) slot, with package, class and intent URI text. The provider opens the database either
 * through the Context constructor, which OtherAppsActivity uses for a single save before calling
 * close, or through the ContentProvider lifecycle in onCreate. saveFavorite updates the row for an
 * entry's slot and inserts a new row when none matched. loadFavorites reads the rows for one
 * screen back into AppInfo objects in position order. The inner FavoritesDbHelper creates the
 * table, answers max-position queries and runs the read query.
 */
package com.common.data.app;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class FavoritesProvider extends ContentProvider {
	@SuppressWarnings("unused")
	public SQLiteDatabase database;
	private FavoritesDbHelper dbHelper;
	private Context context;

	// Takes the context explicitly instead of relying on getContext().
	public FavoritesProvider(Context context) {
		this.context = context; 
		
		try {
			if (dbHelper == null || database == null) {
				dbHelper = new FavoritesDbHelper(this.context); 
				database = dbHelper.getWritableDatabase();
			}
		}
		catch (SQLiteException ex) {
			Log.e("AppEdge" ,"Error in Creating Database");
			ex.printStackTrace();
			
		} catch(Exception ex) {
			Log.e("AppEdge" ,"Unknown error occurred during Database creation");
			ex.printStackTrace();
			
		}		
	}
	
	/**
	 * A ContentProvider has no context until the system attaches it, so getContext() is null here
	 * in that case and the guard skips opening the database; onCreate opens it later.
	 */
	public FavoritesProvider() { 
		this.context = getContext();

		try {
			if (dbHelper == null && this.context != null) {
				dbHelper = new FavoritesDbHelper(this.context);
				database = dbHelper.getWritableDatabase();
			}
		} catch (SQLiteException ex) {
			Log.e("AppEdge" ,"Error in Creating Database");
			ex.printStackTrace();
			
		} catch(Exception ex) {
			Log.e("AppEdge" ,"Unknown error occurred during Database creation");
			ex.printStackTrace();
			
		}		
	}


	public long getMaxPosition() {
		return dbHelper.getMaxFavoritePosition();
	}

	public long getMaxPositionInScreen(int screen) {
		return dbHelper.getMaxPositionForScreen(screen);
	}

	/**
	 * Inserts 15 empty slots on screen 2 with positions 0 to 14. Only screen and position are set,
	 * so package, class and intent stay null. A slot that already exists breaks the unique
	 * (screen, position) rule, and that insert is rejected and logged.
	 */
	public void fillDefaultFavorites() {
		String[] columnNames = { "screen", "position"};
		String screen = Integer.toString(2);
		
		String[] values = { screen, null };
		for (int cellId = 0; cellId < 15; cellId ++) {
			values[1] = Integer.toString(cellId);                                               
			insertRow(database, "favorites", columnNames, values);
		}
	}

	/**
	 * Works like fillDefaultFavorites but uses screen res and positions 0 to amount-1; an amount
	 * of 0 or less inserts nothing.
	 */
	public void fillFavorites(int res, int amount) {
		String[] columnNames = { "screen", "position" };
		String screen = Integer.toString(res);
		
		String[] values = { screen, null };
		for (int cellId = 0; cellId < amount; cellId ++) {
			values[1] = Integer.toString(cellId);                                               
			insertRow(database, "favorites", columnNames, values);
		}
	}

	/**
	 * Builds the selection " screen =" plus the layout number. For layout 1 the result is " screen
	 * =1 and position<6", which limits that screen to positions 0 to 5. The rows come back sorted
	 * by position.
	 */
	public ArrayList<AppInfo> loadFavorites(String table, int layout, int cellY1) {
		ArrayList<AppInfo> resultList = new ArrayList<>(cellY1);
		String[] columnsToReturn = { "screen", "position", "packageName", "className", "intent" };
		String selection =  " screen =" + layout;
		if(layout ==1) {
			selection = selection + " and position" + "<" +  6;
		}

    	resultList=getDbHelper().queryFavorites(database,table,columnsToReturn,
        selection,"position ");
		return resultList;
	}

	/**
	 * A null package or class is replaced with an empty string on the entry itself before it is
	 * written, so the caller's object is changed too.
	 */
	public void saveFavorite(AppInfo entry){
		ContentValues values = new ContentValues();

		if(entry.getPackageName() == null) {
			entry.setPackageName("");
		}
		if(entry.getClassName() == null) {
			entry.setClassName("");
		}
		values.put("packageName", entry.getPackageName());
		values.put("classname", entry.getClassName());

		if(entry.getIntent() != null) { 
			values.put("intent", entry.getIntent().toUri(0));
			
		}

		// Selects the row for the entry's slot; for example, screen 3 and position 7 give "
		// screen=3 and position=7".
		String whereClause = " screen=" + entry.getScreen() + " and position=" + entry.getPosition();
		try {
			// If no row matched, writeFavoriteRow inserts one with update set. That row takes its
			// screen and position from the entry and stores an empty intent string, not the intent
			// URI put in values above.
			int rows = updateRows(database, "favorites", values, whereClause);
			if(rows <= 0) {
				writeFavoriteRow(database, entry, entry.getPosition(), true);
			}
		}
		catch (Exception x) {
			x.printStackTrace();
		}
	}

	public void close() {
		try {
			database.close();
		}
		catch (Exception x) {
			x.printStackTrace();
		}		
	}

	/**
	 * Opens the writable database once the provider has its context. Opening through
	 * SQLiteOpenHelper runs the helper's onCreate or onUpgrade when the file is new or has an
	 * older version.
	 */
	public boolean onCreate() {
		this.context = getContext();
	    dbHelper = getDbHelper();
		try {
			if (database == null) {
				database = dbHelper.getWritableDatabase();
			}
		} catch (SQLiteException ex) {
			Log.e("AppEdge" ,"Error in Creating Database");
			ex.printStackTrace();
		}
		return true;
	}
	
	private FavoritesDbHelper getDbHelper() {
		if (dbHelper == null) {
			dbHelper = new FavoritesDbHelper(getContext());
		}
		return dbHelper;
	}

	public Uri insert(Uri uri, ContentValues values) { return null; }

	public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
	
	public String getType(Uri uri) { return null; }

	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }

	// Inserts a favorites row; with update set, package, class and an empty intent are written too
	private void writeFavoriteRow(SQLiteDatabase database, AppInfo entry, int screenIndex, boolean update) {
		String[] columnNames = {
				"screen",
				"position",
				"packageName",
				"className",
				"intent"
		};

		String[] positionColumns = {
				"screen",
				"position" };

		// cellId holds the entry's screen and screenIndex holds the position, so the inserted row
		// is keyed by (entry screen, screenIndex).
		int cellId = entry.getScreen();

		if(!update){
        String screen = Integer.toString(cellId); 
        String position = Integer.toString(screenIndex); 
        String[] values = {
            screen,
            position
        };
        insertRow(database, "favorites", positionColumns, values);		

		} else {
			String screen = Integer.toString(cellId); 
			String position = Integer.toString(screenIndex); 
			String[] values = {
					screen,
					position,
					entry.getPackageName(),
					entry.getClassName(),
					""
			};

			insertRow(database, "favorites", columnNames, values);
	}
   }
		
	// Create a table using "execSql" wrapper
	private void execSql(SQLiteDatabase database, String sql) {
		try {
			database.execSQL(sql);
		}
		catch (SQLException e) {
			Log.e("AppEdge" ,"Error in creating Table => " + sql);
			e.printStackTrace();
		}
		catch (Exception e) {
			Log.e("AppEdge" ,"Unknown Exception in creating Table => " + sql);
			e.printStackTrace();			
		}
	}

	// Wrapper for inserting a row in the database
	private void insertRow(SQLiteDatabase database, String tableName, String[] nameCols, String[] values) {
		// Names and values are paired by index, so values must have at least as many elements as
		// nameCols; a null value is stored as SQL NULL.
		int length = nameCols.length;
		ContentValues value = new ContentValues();

		for(int i = 0; i < length; ++ i){
			String name = nameCols[i];
			String data = values[i];
			
			value.put(name, data);
		}

		try {
			// SQLiteDatabase.insert returns -1 instead of throwing on a constraint conflict, such
			// as a repeated (screen, position), so that case leaves the table unchanged.
			database.insert(tableName, null, value);
		}
		catch (Exception e) {
			Log.e("AppEdge","DB ERROR",e); 
		}
	}

	// Update a set of rows
	private int updateRows(SQLiteDatabase database, String table, ContentValues values, String whereClause) {
		return database.update(table, values, whereClause, null);
	}
        
	// Databse Helper class
	private class FavoritesDbHelper extends SQLiteOpenHelper {
		private Context context;

		public FavoritesDbHelper(Context context) {
			// The helper opens the file AppEdge.db at schema version 4. A file with a lower
			// version goes through onUpgrade.
			super(context, "AppEdge.db", null, 4);
			this.context = context;
		}
		//create tables
		public void onCreate(SQLiteDatabase database) {
			createTable(database, "favorites");					
		}
		
		//drop old tables
		public void onUpgrade(SQLiteDatabase database, int oldv, int newv) {
			// An upgrade drops the whole favorites table and recreates it empty, so every stored
			// favorite is lost.
			String sqlDrop = "drop table if exists favorites";
			database.execSQL(sqlDrop);
			
			onCreate (database);
		}

		// Create the favorites table
		private void createTable(SQLiteDatabase database, String tableName) {
			// The unique (screen, position) constraint allows only one row per slot, which is why
			// saveFavorite tries an update before it inserts.
			String sqlFavoritesCreate = "CREATE TABLE if not exists " + tableName + " (" +
					"  rowID INTEGER PRIMARY KEY autoincrement," +
					"  screen INTEGER," +
					"  position INTEGER," +
					"  cellX INTEGER," +
					"  cellY INTEGER," +
					"  spanX INTEGER," +
					"  spanY INTEGER," +
					"  appWidgetID INTEGER," +
					"  packageName TEXT," +
					"  className TEXT," +
					"  intent TEXT," +
					"  appIcon BLOB, " +
					"unique (screen, position) " +
					"); ";

			execSql(database, sqlFavoritesCreate);
		}

		// Get the max possible favorite ID
		private int getMaxFavoritePosition() {
			return queryMaxPosition("favorites",2);
		}

		private int getMaxPositionForScreen(int screen) {
			return queryMaxPosition("favorites" ,screen);
		}		
		
		// Queries the max
		private int queryMaxPosition(String table ,int screen) {
			Cursor cursor;
			// The query reads the outer provider's database field. ifnull turns an empty screen
			// into 0, so mid stays -1 only when the cursor returns no row, and that case throws.
			// For example, positions 0 to 14 on screen 2 give 14.
			int mid = -1;

			if(screen ==2) {
				cursor = database.rawQuery("select ifnull(max(position),0) from " + table + " where screen=2", null);
			}else{
				cursor = database.rawQuery("select ifnull(max(position),0) from " + table+" "+"where screen"+"="+screen,null);
			}

			if (cursor != null) {
				if (cursor.moveToNext())
					mid = cursor.getInt(0);
				cursor.close();
			}

			if (mid == -1)
				throw new RuntimeException(
						"Error: could not query max id from table "+ table);

			return mid;
		}

		private ArrayList<AppInfo> queryFavorites(SQLiteDatabase database, String table, String[] columnsToReturn ,String selection, String orderBy) {
			ArrayList<AppInfo> asd = new ArrayList<>();
			AppInfo entry;
    	        try {
    	        	Cursor cur = database.query(table, columnsToReturn, selection, null, null, null, orderBy);        	        	
    	        	
    	        	if(cur!= null && cur.moveToFirst()) {    	        		
    	        		do {
    	        			entry = new AppInfo();

							// screen and position are read as strings and parsed. A NULL value
							// there throws, and the outer catch then ends the loop, so the list
							// returned holds only the rows read before it.
							entry.setScreen(Integer.parseInt(cur.getString(0)));
							entry.setPosition(Integer.parseInt(cur.getString(1)));
							entry.setPackageName(cur.getString(2));
							entry.setClassName(cur.getString(3));
							entry.setIntentFromUri(cur.getString(4));

							asd.add(entry);
            	        		
            	        } while (cur.moveToNext());
    	        	}

					if (cur != null) {
						cur.close();
					}
    	        	
    	        } catch (SQLException x) {
				 Log.e("AppEdge" ,x.toString());
    	        	 x.printStackTrace();    	        	 
				} catch(Exception ex) {
					Log.e("AppEdge" ,ex.toString());
					ex.printStackTrace();
				}
					// An empty list is returned when nothing matched or the query failed.
					return asd;
				}
			}
    	
}
