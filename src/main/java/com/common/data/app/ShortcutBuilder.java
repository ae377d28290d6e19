/*
 * Seeds a favorites store with default shortcut layouts and fills a map from "package:class" keys
 * to drawable resource ids. The constructor takes one snapshot of the launcher activities and
 * builds the intent fields. It then writes each default layout only when the store reports nothing
 * for it, and builds the icon map last. Every placement resolves an intent through the package
 * manager and saves the first match that passes its check. For slots flagged in a parallel boolean
 * table, that check swaps the match for a launcher activity of the same package, and a match whose
 * package has no launcher entry is skipped.
 */
package com.common.data.app;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.MediaStore;
import android.provider.Settings;

import com.common.AppUtils;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.settings.ResolveInfos;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Every method that reads the intent fields relies on initIntents having run first, because the
 * fields stay null until then and null slots are silently skipped.
 */
@TargetApi(9)
public class ShortcutBuilder {
    private Context context;
    /**
     * Store behind every save and query; hasCachedItems and hasItemAt recreate it only when it is
     * null, and clearStore closes it without replacing it.
     */
    private FavoritesProvider database;
    /**
     * Taken once in the constructor and never re-queried, so refreshIconMap and later saves do not
     * see activities installed after construction.
     */
    private List<ResolveInfo> launcherActivities;

    /**
     * Each intent field is built by initIntents and placed into layout tables by position, so the
     * order inside each table decides where the shortcut lands.
     */
    Intent smsIntent;
    Intent mailIntent;

    Intent contactsIntent;
    Intent dialIntent;
    Intent pickImageIntent;
    Intent calendarIntent;

    Intent clockIntent;
    Intent calculatorIntent;
    Intent webIntent;

    Intent callButtonIntent;
    Intent audioFileIntent;
    Intent imageCaptureIntent;
    Intent cleanIntent;
    Intent wallpaperIntent;
    Intent badgeTabIntent;
    Intent audioPickIntent;
    Intent anyContentIntent;
    Intent settingsIntent;

    Intent weChatIntent;
    Intent facebookIntent;
    Intent whatsAppIntent;
    Intent twitterIntent;

    /**
     * 构建默认快捷方式和图标映射
     * 
     * @param context 上下文对象
     * @param iconMap 图标映射
     */
    public ShortcutBuilder(Context context, ConcurrentSkipListMap<String, Integer> iconMap) {
        this.context = context;
        this.database = new FavoritesProvider(this.context);

        // MAIN plus LAUNCHER selects the activities that appear in an app drawer; the flag-checked
        // slots below must map to one of them.
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);

        final PackageManager packageManager = this.context.getPackageManager();
        this.launcherActivities = packageManager.queryIntentActivities(main, 0);

        // Must run before the save calls below, which read the intent fields when building their
        // tables.
        initIntents();

        // Screen 2 defaults are written only when the store reports no positive maximum position,
        // so existing user layouts are kept on later starts.
        if( !hasCachedItems() ) {
            saveDefaultIcons();
        }

        if( !hasItemAt(0) ) {
            // Screen 0 gets four slots and screen 100 eight; these counts must not exceed the
            // table lengths that saveItems builds for those screens.
            saveItems(0, 4);
        }

        if( !hasItemAt(100) ) {
            saveItems(100, 8);
        }
        // Runs on every construction, even when no defaults were written, so the icon map always
        // reflects the current launcher snapshot and iconType.
        buildIconMap(iconMap);
    }

    /**
     * 判断是否有缓存的项目
     * 
     * @return 是否有缓存的项目
     */
    private boolean hasCachedItems() {
        // Yields true only for a maximum position above zero; any exception is treated as zero, so
        // a read failure leads the constructor to write defaults again.
        int itemCount = 0;
        try {
            if (database == null) {
                database = new FavoritesProvider(context);
            }

            try {
                // The cast to int drops any fractional or high-order part of the returned value
                // before the comparison with zero.
                itemCount = (int) database.getMaxPosition();
            } catch (Exception e) {
                e.printStackTrace();
                itemCount = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return itemCount > 0;
    }

    /**
     * Same test as hasCachedItems limited to one screen: a failing or non-positive result means
     * the screen is treated as empty and gets default items.
     */
    private boolean hasItemAt(int screen) {
        int itemCount = 0;

        try {
            if (database == null) {
                database = new FavoritesProvider(context);
            }

            try {
                itemCount = (int) database.getMaxPositionInScreen(screen);
            } catch (Exception e) {
                e.printStackTrace();
                itemCount = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return itemCount > 0;
    }

    /**
     * 保存默认快捷方式
     */
    public void saveDefaultIcons() {
        // The store is prepared through fillDefaultFavorites before any slot is saved below.
        database.fillDefaultFavorites();

        // The preference is re-read here with the current flag as its default, and the stored
        // value chooses which pair of grid and flag tables is used.
        AppUtils.featureClean = EasyController.getInstance().prefs.getBoolean("theme_clean_icon", AppUtils.featureClean);
        Intent[][] intents = null;
        if( AppUtils.featureClean ) {
            // A 5-by-3 grid laid out row by row; a null cell leaves that position empty.
            intents = new Intent[][]{
                    {contactsIntent, smsIntent, null},
                    {dialIntent, pickImageIntent, null},
                    {webIntent, calendarIntent, null},
                    {wallpaperIntent, cleanIntent, null},
                    {null, null, null}};

        } else {
            intents = new Intent[][]{
                    {contactsIntent, smsIntent, null},
                    {dialIntent, pickImageIntent, null},
                    {webIntent, badgeTabIntent, null},
                    {settingsIntent, imageCaptureIntent, null},
                    {calendarIntent, null, null}};
        }

        boolean[][] checkSystem = null;
        if(AppUtils.featureClean) {
            // Parallel to the intent grid: true means the resolved activity must be replaced by a
            // launcher activity of the same package, or skipped when the package has none.
            checkSystem = new boolean[][]{
                    {false, true, false},
                    {false, true, false},
                    {true, true, false},
                    {false, false, false},
                    {false, false, false}};
        } else {
            checkSystem = new boolean[][]{
                    {false, true, false},
                    {false, true, false},
                    {true, false, false},
                    {true, true, false},
                    {true, false, false}};
        }

        // The bounds 5 and 3 are fixed and match both table variants, so any change to a table's
        // shape must change these numbers too.
        for (int i = 0, I = 5; i < I; i++) {
            for (int j = 0, J = 3; j < J; j++) {
                if (null == intents[i][j]) continue;

                List<ResolveInfo> resolveInfoList = this.context.getPackageManager().queryIntentActivities(intents[i][j],
                        0);
                // A slot whose intent resolves to nothing stays empty; later slots keep their own
                // positions.
                if (resolveInfoList == null || resolveInfoList.size() <= 0) continue;

                for (ResolveInfo resolveInfo : resolveInfoList) {
                    boolean show = true;
                    ResolveInfo target = resolveInfo;
                    // Only the first launcher entry with the same package is considered; when its
                    // class differs it becomes the saved target, and either way the match is
                    // accepted.
                    if (checkSystem[i][j]) {
                        show = false;

                        // use the first launcher entry of the same package
                        for (ResolveInfo launchResolveInfo : launcherActivities) {
                            if (ResolveInfos.getPackageName(resolveInfo).equals(
                                    ResolveInfos.getPackageName(launchResolveInfo))) {
                                if (!ResolveInfos.getClassName(resolveInfo).equals(
                                        ResolveInfos.getClassName(launchResolveInfo))) {
                                    target = launchResolveInfo;
                                }
                                show = true;
                                break;
                            }
                        }
                    }

                    // An unchecked slot saves the first resolved activity as is; a checked slot
                    // whose package had no launcher entry moves on to the next resolved activity.
                    if (show) {
                        AppInfo item = new AppInfo();
                        item.setPackageName(ResolveInfos.getPackageName(target));
                        item.setClassName(ResolveInfos.getClassName(target));

                        item.setScreen(2);
                        // Position is the flat grid index, so row 2, column 1 gives 2 * 3 + 1 = 7.
                        item.setPosition(i * 3 + j);
                        database.saveFavorite(item);
                        // Stops after one save so each slot receives at most one favorite even
                        // when several activities match.
                        break;
                    }
                }
            }
        }
    }

    /**
     * 构建快捷方式并保存到数据库
     * 
     * @param screen 应该存放的屏幕
     * @param item_num 快捷方式数量要求
     */
    public void saveItems(int screen, int item_num) {
        // The store is prepared for this screen and item count through fillFavorites before the
        // table is chosen.
        database.fillFavorites(screen, item_num);

        Intent[] intents = null;
        boolean[] checkSystem = null;

        // Only screens 0 and 100 have tables; any other screen leaves intents null and returns at
        // the null check below after fillFavorites has run.
        if( screen == 0 ) {

            intents = new Intent[]{
                    dialIntent,
                    contactsIntent,
                    smsIntent,
                    webIntent};
            checkSystem = new boolean[] {
                    false,
                    false,
                    true,
                    true,
            };

        } else if( screen == 100 ) {

            // Re-read from preferences like featureClean; the two screen-100 tables differ only in
            // slot 6 and its check flag.
            AppUtils.showLiveWallpaper = EasyController.getInstance().prefs.getBoolean("show_live_wallpaper", AppUtils.showLiveWallpaper);
            if( AppUtils.showLiveWallpaper ) {
                intents = new Intent[]{
                        twitterIntent,
                        wallpaperIntent,
                        pickImageIntent,
                        imageCaptureIntent,

                        facebookIntent,
                        whatsAppIntent,

                        badgeTabIntent,
                        settingsIntent,
                };
                checkSystem = new boolean[] {
                        false,
                        false,
                        true,
                        true,

                        false,
                        false,

                        false,
                        true,
                };
            } else {
                intents = new Intent[]{
                        twitterIntent,
                        wallpaperIntent,
                        pickImageIntent,
                        imageCaptureIntent,

                        facebookIntent,
                        whatsAppIntent,

                        anyContentIntent,
                        settingsIntent,
                };
                checkSystem = new boolean[] {
                        false,
                        false,
                        true,
                        true,

                        false,
                        false,

                        true,
                        true,
                };
            }
        }

        if( null == intents || null == checkSystem ) {
            return;
        }

        // The bound is item_num, not the table length, so item_num above 4 for screen 0 or above 8
        // for screen 100 throws ArrayIndexOutOfBoundsException.
        for (int i = 0, I = item_num; i < I; i++) {
            if (null == intents[i]) continue;

            List<ResolveInfo> resolveInfoList = this.context.getPackageManager().queryIntentActivities(intents[i],
                    0);
            if (resolveInfoList == null || resolveInfoList.size() <= 0) continue;

            for (ResolveInfo resolveInfo : resolveInfoList) {
                boolean show = true;
                ResolveInfo target = resolveInfo;
                // Same launcher-entry substitution as in saveDefaultIcons, applied to a
                // one-dimensional table.
                if (checkSystem[i]) {
                    show = false;

                    // use the first launcher entry of the same package
                    for (ResolveInfo launchResolveInfo : launcherActivities) {
                        if (ResolveInfos.getPackageName(resolveInfo).equals(
                                ResolveInfos.getPackageName(launchResolveInfo))) {
                            if (!ResolveInfos.getClassName(resolveInfo).equals(
                                    ResolveInfos.getClassName(launchResolveInfo))) {
                                target = launchResolveInfo;
                            }
                            show = true;
                            break;
                        }
                    }
                }

                if (show) {
                    AppInfo item = new AppInfo();
                    item.setPackageName(ResolveInfos.getPackageName(target));
                    item.setClassName(ResolveInfos.getClassName(target));

                    item.setScreen(screen);
                    // Position is the table index, so an unresolved slot leaves a gap: if index 0
                    // resolves to nothing, the next saved item still sits at position 1.
                    item.setPosition(i);
                    database.saveFavorite(item);
                    break;
                }
            }
        }
    }

    /**
     * 清除存储
     */
    public void clearStore() {
        // Safe to call when the store was never created; the field is left pointing at the closed
        // store.
        if (database != null) {
            database.close();
        }
    }

    /**
     * 刷新图标映射
     * 
     * @param iconMap 存储到的目标
     */
    public void buildIconMap(ConcurrentSkipListMap<String, Integer> iconMap) {

        // iconType == 2 disables custom icons entirely; ShortcutLoader also ignores the map in that
        // case.
        if( AppUtils.iconType == 2 ) {
            // The map is emptied only in this case; for other icon types entries are only added or
            // replaced, so keys from earlier builds remain.
            iconMap.clear();
            return;
        }
        // Rows of intents parallel to checkSystem and resource; the null cell in the last row is
        // skipped.
        Intent[][] intents = {
                {contactsIntent, smsIntent},
                {dialIntent, pickImageIntent},
                {webIntent, calendarIntent},
                {wallpaperIntent, cleanIntent},
                {settingsIntent, imageCaptureIntent},
                {mailIntent, null}};
        boolean[][] checkSystem = {
                {false, true},
                {false, true},
                {true, true},
                {false, false},
                {true, true},
                {true, false}};

        // Collects the package of each target accepted in the intent pass below.
        List<String> cache = new ArrayList<String>();
        // Each drawable sits at the same row and column as the intent it decorates, e.g.
        // resource[2][1] belongs to calendarIntent.
        int[][] resource = {
                {R.drawable.edge_people1, R.drawable.edge_message},
                {R.drawable.edge_phone, R.drawable.edge_picture},
                {R.drawable.edge_internet, R.drawable.edge_calendar},
                {R.drawable.launcher_theme_ic_app_swap_wallpaper, R.drawable.clean_icon},
                {R.drawable.edge_setting, R.drawable.edge_camera},
                {R.drawable.edge_email, R.drawable.edge_camera}};

        // One row of keyword icons, used for every icon type (2 returned above), like resource.
        int[][] place = {
                {R.drawable.edge_email, R.drawable.edge_video, R.drawable.edge_computer, R.drawable.edge_health, R.drawable.edge_record, R.drawable.edge_clock, R.drawable.edge_market, R.drawable.edge_svoice, R.drawable.edge_theme, R.drawable.edge_music, R.drawable.app_map}

        };

        // Keyword pass: each launcher activity whose package name contains one of the listed
        // substrings gets the matching icon from place.
        for (ResolveInfo resolveInfo : launcherActivities) {
            if (cache.contains(ResolveInfos.getPackageName(resolveInfo))) {
                continue;
            }

            int iconId = -1;
            // The chain stops at the first match, so a package name containing both "mail" and
            // "usic" receives place[0][0].
            if (resolveInfo.activityInfo.packageName.contains("mail")) {
                iconId = place[0][0];
            } else if (resolveInfo.activityInfo.packageName.contains("ideo")) {
                iconId = place[0][1];
            } else if (resolveInfo.activityInfo.packageName.contains("alcu")) {
                iconId = place[0][2];
            } else if (resolveInfo.activityInfo.packageName.contains("ealth")) {
                iconId = place[0][3];
            } else if (resolveInfo.activityInfo.packageName.contains("oice")) {
                iconId = place[0][4];
            } else if (resolveInfo.activityInfo.packageName.contains("clock")) {
                iconId = place[0][5];
            } else if (resolveInfo.activityInfo.packageName.contains("samsungapps")) {
                iconId = place[0][6];
            } else if (resolveInfo.activityInfo.packageName.contains("vlingo")) {
                iconId = place[0][7];
            } else if (resolveInfo.activityInfo.packageName.contains("themechooser")) {
                iconId = place[0][8];
            } else if (resolveInfo.activityInfo.packageName.contains("usic")) {
                iconId = place[0][9];
            } else if (resolveInfo.activityInfo.packageName.contains("maps")) {
                iconId = place[0][10];
            }

            // The key uses the same "package:class" format that ShortcutLoader looks up, so both
            // sides must keep this format.
            String key = ResolveInfos.getPackageName(resolveInfo) + ":" + ResolveInfos.getClassName(resolveInfo);
            // Activities matching no substring keep -1 and add nothing, leaving any earlier entry
            // for that key in place.
            if (iconId != -1) {
                iconMap.put(key, iconId);
            }
        }

        // Runs after the keyword pass, so for iconType 0 its put replaces any keyword icon for the
        // same package:class key.
        for (int i = 0, I = 6; i < I; i++) {
            for (int j = 0, J = 2; j < J; j++) {
                if (null == intents[i][j]) continue;

                List<ResolveInfo> resolveInfoList = this.context.getPackageManager().queryIntentActivities(intents[i][j],
                        0);
                if (resolveInfoList == null || resolveInfoList.size() <= 0) continue;

                // Same launcher-entry substitution as in the save methods; only the first accepted
                // match per slot is recorded.
                for (ResolveInfo resolveInfo : resolveInfoList) {
                    boolean show = true;
                    ResolveInfo target = resolveInfo;
                    if (checkSystem[i][j]) {
                        show = false;
                        // use the first launcher entry of the same package
                        for (ResolveInfo launchResolveInfo : launcherActivities) {
                            if (ResolveInfos.getPackageName(resolveInfo).equals(
                                    ResolveInfos.getPackageName(launchResolveInfo))) {
                                if (!ResolveInfos.getClassName(resolveInfo).equals(
                                        ResolveInfos.getClassName(launchResolveInfo))) {
                                    target = launchResolveInfo;
                                }
                                show = true;
                                break;
                            }
                        }
                    }

                    if (show) {
                        cache.add(ResolveInfos.getPackageName(target));
                        String key = ResolveInfos.getPackageName(target) + ":"
                                + ResolveInfos.getClassName(target);

                        // Targets are still added to cache for other iconType values, but only
                        // iconType 0 stores the resource icons.
                        if (0 == AppUtils.iconType) {
                            iconMap.put(key, resource[i][j]);
                        }
                        break;
                    }
                }
            }
        }
    }
    /**
     * Only delegates, so the launcher snapshot from construction is reused rather than re-queried.
     */
    public void refreshIconMap(ConcurrentSkipListMap<String, Integer> iconMap) {
        buildIconMap(iconMap);
    }

    /**
     * Rebuilds every intent field; calling it again replaces the old objects, which affects only
     * tables built afterwards.
     */
    public void initIntents() {
        smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5550100"));
        mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:user@mail.example"));

        contactsIntent = new Intent();
        contactsIntent.setAction(Intent.ACTION_VIEW);
        // The legacy Contacts.People URI is used with ACTION_VIEW so the query resolves to an
        // activity that views contacts.
        contactsIntent.setData(Contacts.People.CONTENT_URI);

        dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:231"));

        pickImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickImageIntent.setType("image/*");

        calendarIntent = new Intent(Intent.ACTION_VIEW);
        // The data URI points at a single calendar event, so the query matches activities that
        // view calendar events.
        calendarIntent.setData(Uri.parse("content://com.android.calendar/events/"+1));

        clockIntent = new Intent();
        clockIntent.setClassName("com.android.deskclock", "com.android.deskclock.deskclock");

        calculatorIntent = new Intent();
        calculatorIntent.setClassName("com.android.calculator2", "com.android.calculator2.Calculator");

        webIntent = new Intent();
        webIntent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("http://www.cnblogs.com");
        webIntent.setData(uri);

        callButtonIntent = new Intent();
        callButtonIntent.setAction(Intent.ACTION_CALL_BUTTON);

        audioFileIntent = new Intent(Intent.ACTION_VIEW);
        // Reads EasyController's fallback directory, so the controller instance must be available
        // whenever initIntents runs.
        audioFileIntent.setDataAndType(
                Uri.parse("file://" + EasyController.getInstance().
                        getFallbackDir().getAbsolutePath() +
                        "/a.MP3"),
                "audio/MP3");

        imageCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // EXTRA_OUTPUT names a file in the fallback directory; queryIntentActivities matches only
        // on action, data and categories, so the extra does not affect which activities resolve.
        imageCaptureIntent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(EasyController.getInstance().getFallbackDir().getAbsolutePath()
                                + "/cwj.jpg")));

        audioPickIntent = new Intent();
        audioPickIntent.setType("audio/*");
        audioPickIntent.setAction(Intent.ACTION_GET_CONTENT);
        audioPickIntent.putExtra("return-data", true);

        anyContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        anyContentIntent.setType("*/*");
        anyContentIntent.addCategory(Intent.CATEGORY_OPENABLE);

        settingsIntent = new Intent(Settings.ACTION_SETTINGS);

        weChatIntent = new Intent();
        weChatIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

        facebookIntent = new Intent();
        // These intents carry only a package name; resolution depends on what that package exposes
        // to such an intent.
        facebookIntent.setPackage("com.facebook.katana");

        whatsAppIntent = new Intent();
        whatsAppIntent.setPackage("com.whatsapp");

        twitterIntent = new Intent();
        twitterIntent.setPackage("com.twitter.android");

        cleanIntent = new Intent();
        // These intents name components inside this app's own package, so they resolve only when
        // those activities are declared in it.
        cleanIntent.setClassName(context.getPackageName(), "com.common.tool.clean.CleanActivity");
        wallpaperIntent = new Intent();
        wallpaperIntent.setClassName(context.getPackageName(), "com.common.tool.wallpaper.NavigationDrawerMain");

        badgeTabIntent = new Intent();
        badgeTabIntent.setClassName(context.getPackageName(),
                "midevia.com.shipin.ui.BadgeTabExampleActivity");
    }
}
