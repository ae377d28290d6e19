/*
 * Keeps two bitmaps for the launcher current: one with the date alone and one built from the date
 * and time together. The home view is told whenever they change. refresh rebuilds them on a new
 * thread per call, serialised by updateLock. It is called by the constructor, by register, and,
 * once register has run, by the receiver on every time tick, time change, time-zone change,
 * configuration change or screen-on broadcast. The static calendar is shared by all instances and
 * read by formatDate, so formatDate returns an empty string until a ClockWidget has been
 * constructed.
 */
package com.smart.my3dlauncher6.control;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.format.DateFormat;

import com.smart.my3dlauncher6.settings.WallpaperHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

public class ClockWidget {
    /**
     * Shared by every instance; replaced in place when the time zone changes.
     */
    private static Calendar calendar;
    private Context context;
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A time-zone broadcast swaps the shared calendar for one in the new zone; a missing
            // or empty zone keeps the old calendar.
            if (action.equals("android.intent.action.TIMEZONE_CHANGED")) {
                String tz = intent.getStringExtra("time-zone");
                if (tz != null) {
                    try {
                        if (!tz.isEmpty()) {
                            calendar = Calendar.getInstance(TimeZone.getTimeZone(tz));
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } else if (action.equals("android.intent.action.TIME_TICK") || action.equals("android.intent.action.TIME_SET")) {
            } else {
                action.equals("android.intent.action.SCREEN_ON");
            }
            ClockWidget.this.refresh();
        }
    };
    private final ReentrantLock updateLock = new ReentrantLock();
    /**
     * Both bitmaps are swapped together in refresh, and bitmapsReady turns true after the first
     * swap.
     */
    public Bitmap dateBitmap;
    public Bitmap timeBitmap;
    public boolean bitmapsReady;
    public boolean registered;
    public AppIconSprite owner;

    public ClockWidget(Context c) {
        try {
            this.context = c;
            calendar = Calendar.getInstance();
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(9)
    public static String formatDate() {
        try {
            Locale locale = Locale.getDefault();
            // Korean gets an explicit weekday, day and month pattern; other languages get a
            // skeleton that getBestDateTimePattern arranges for the locale.
            String param = Locale.getDefault().getLanguage().endsWith("ko") ? "EEEE, d MMM" : "eeeMMMMd";
            SimpleDateFormat dateFormat;
            // getBestDateTimePattern exists only from API 18, so older devices and a
            // NoSuchMethodError both fall back to the fixed numeric yyyy-MM-dd pattern.
            if (Build.VERSION.SDK_INT < 18) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            } else {
                try {
                    dateFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, param), locale);
                } catch (NoSuchMethodError e) {
                    dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                }
            }
            // Any failure here, including a shared calendar that is still null, yields an empty
            // string.
            calendar.setTimeInMillis(System.currentTimeMillis());
            return dateFormat.format(new Date(calendar.getTimeInMillis()));
        } catch (Exception e2) {
            e2.printStackTrace();
            return "";
        }
    }

    public static String getDate() {
        return formatDate();
    }

    public static String getTime() {
        try {
            // Uses the 24-hour clock, for example 09:05 or 21:30.
            return new SimpleDateFormat("HH:mm").format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void register() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.TIME_TICK");
            filter.addAction("android.intent.action.TIME_SET");
            filter.addAction("android.intent.action.TIMEZONE_CHANGED");
            filter.addAction("android.intent.action.CONFIGURATION_CHANGED");
            filter.addAction("android.intent.action.SCREEN_ON");
            // With no handler given, onReceive runs on the app's main thread.
            this.context.registerReceiver(this.timeReceiver, filter, null, null);
            this.registered = true;
            // Refreshes at once, so the bitmaps match the time of registering instead of waiting
            // for the next minute tick.
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister() {
        try {
            // The flag guards against unregistering a receiver that was never added.
            if (this.registered) {
                this.context.unregisterReceiver(this.timeReceiver);
            }
            this.registered = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refresh() {
        // Each call starts its own thread; the lock makes overlapping refreshes run one at a time,
        // so each refresh's old bitmaps are the previous refresh's new ones.
        new Thread() {
            @Override
            public void run() {
                try {
                    ClockWidget.this.updateLock.lock();
                    // Old bitmaps are recycled only after new ones are assigned, so anything still
                    // holding the old references must not draw them afterwards.
                    Bitmap oldDate = ClockWidget.this.dateBitmap;
                    Bitmap oldTime = ClockWidget.this.timeBitmap;
                    Bitmap newDate;
                    try {
                        newDate = WallpaperHelper.createSmallLabelBitmap(ClockWidget.formatDate());
                    } catch (ArrayIndexOutOfBoundsException e) {
                        newDate = WallpaperHelper.createSmallLabelBitmap("");
                    }
                    Bitmap newTime = WallpaperHelper.createWeatherBitmap(ClockWidget.getDate(), ClockWidget.getTime());
                    ClockWidget.this.dateBitmap = newDate;
                    ClockWidget.this.timeBitmap = newTime;
                    ClockWidget.this.bitmapsReady = true;
                    // The identity check keeps a bitmap from being recycled when the helper handed
                    // back the same object again.
                    if (!(oldDate == null || oldDate.isRecycled() || oldDate == newDate)) {
                        oldDate.recycle();
                    }
                    if (!(oldTime == null || oldTime.isRecycled() || oldTime == newTime)) {
                        oldTime.recycle();
                    }
                    // The home view is not notified while search is visible or before a home view
                    // exists.
                    if (!WallpaperHelper.isSearchVisible && WallpaperHelper.homeView != null) {
                        WallpaperHelper.homeView.onClockChanged();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    // Unlocking in finally keeps later refreshes from blocking when a bitmap step
                    // throws.
                    ClockWidget.this.updateLock.unlock();
                }
            }
        }.start();
    }
}
