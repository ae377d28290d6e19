/*
 * Opens the SQLite database "scheduleManager" at version 1, which holds one schedules table, and
 * sorts event lists by start time. Any version change drops and recreates the table, discarding
 * stored rows. Sorting uses its own copy of the hour:minute comparison from ScheduleAdapter.
 */
package com.common.data.schedule;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

public class ScheduleDbHelper extends SQLiteOpenHelper
{
    public ScheduleDbHelper(Context context)
    {
        super(context, "scheduleManager", null, 1);
    }

    /**
     * Returns 1, 0 or -1 as time1 is later than, equal to or earlier than time2, comparing "H:M"
     * hours and then minutes; for example, "8:30" vs "8:05" gives 1. Any parse error returns 1.
     */
    private int compareTime(String time1, String time2)
    {

        try
        {
            int h1 = Integer.parseInt(time1.split(":")[0]);
            int m1 = Integer.parseInt(time1.split(":")[1]);
            int h2 = Integer.parseInt(time2.split(":")[0]);
            int m2 = Integer.parseInt(time2.split(":")[1]);

            if (h1 > h2) {
                return 1;
            }
            if (h1 == h2)
            {
                if (m1 == m2) {
                    return 0;
                }
                if (m1 > m2) {
                    return 1;
                }

                return -1;
            }
        }catch(Exception e){
            ThrowableExtension.printStackTrace(e);
            return 1;
        }
        return -1;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Times, title and all other fields are stored as TEXT; column names here must match
        // whatever queries read this table.
        db.execSQL("CREATE TABLE schedules(id integer primary key autoincrement, date TEXT,start_time TEXT,stop_time TEXT,title TEXT,detail TEXT,arlarm TEXT,extended_data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Drops every stored schedule before recreating the empty table.
        db.execSQL("DROP TABLE IF EXISTS schedules");
        onCreate(db);
    }

    /**
     * Bubble-sorts the given list in place by start time and returns the same list object.
     * Elements swap only when strictly later, so equal times keep their order. A malformed time
     * makes compareTime return 1 in either order, so where it ends up depends on its neighbours.
     */
    public ArrayList<ScheduleEvent> sortByTime(ArrayList<ScheduleEvent> events)
    {

        // count is the last index, so lists of zero or one element are returned untouched.
        int count = events.size() - 1;

        if (count <= 0) {
            return events;
        }

        // repeated passes of adjacent swaps by start time
        for (int pass = 0; pass < count; pass++)
        for (int i = 0; i < count - pass; i++) {
            String start = events.get(i).getStartTime();
            String nextStart = events.get(i + 1).getStartTime();

            // Each pass moves the latest remaining time to the end,
            // e.g. after the first pass 10:00, 09:00, 08:00 becomes 09:00, 08:00, 10:00.
            if (compareTime(start, nextStart) > 0)
            {
                ScheduleEvent temp = events.get(i);
                events.set(i, events.get(i + 1));
                events.set(i + 1, temp);
            }

        }
        return events;
    }
}
