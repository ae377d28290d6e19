/*
 * Android application object that sets up shared state when the process starts. It opens the
 * "edge" preferences, registers a receiver for package broadcasts and reads screen-layout integers
 * from resources. It then builds the favorite slot caches in AppCache and starts the remote config
 * and country fetches. App lists live in concurrent skip-list maps that a background LoadTask
 * fills through ShortcutLoader, and each finished load sends an updateListAction broadcast.
 * Refresh requests that arrive while a load is running set refreshPending, so one extra load
 * follows. Favorite slots whose activity cannot be resolved become "Add" placeholders and are
 * written back through FavoritesProvider.
 */
package com.common.data.app;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.common.AppUtils;
import com.common.tool.JsonUtils;
import com.common.tool.RemoteSettingsLoader;
import com.common.tool.music.player.MusicPlayerManager;
import com.common.tool.music.settings.MusicSettings;
import com.common.tool.weather.AccuWeatherMethod;
import com.common.navbar.ExternalDirResolver;
import com.common.navbar.HttpClientInit;
import com.common.navbar.SettingsHelper;
import com.crashlytics.android.Crashlytics;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.control.CarouselRenderer2;
import com.smart.my3dlauncher6.control.CarouselView;
import com.smart.my3dlauncher6.cache.AppCache;
import com.smart.my3dlauncher6.settings.WallpaperHelper;
import com.fenvilin.encrypt.jnitest.JniUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import midevia.com.shipin.api.ApiCallback;
import midevia.com.shipin.api.ContentApi;
import midevia.com.shipin.bean.CountryServers;
import midevia.com.shipin.bean.WeSeBean;
import midevia.com.shipin.bean.WeatherBean;
import midevia.com.shipin.utils.AesEncodeUtil;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executors;

import solid.ren.skinlibrary.SkinConfig;
import solid.ren.skinlibrary.base.SkinBaseApplication;

/**
 * Application class holding the app lists, the preferences and the startup setup.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class EasyController extends SkinBaseApplication implements com.universalvideoview.cache.VideoCacheHook {

    /** Current language */
    public static String language = "";
    /**
     * Assigned in the constructor, so getInstance and getContext return null only before the
     * framework has constructed the application object.
     */
    private static EasyController instance = null;
    /**
     * Collator used to sort the component keys.
     */
    private static Collator collator = Collator.getInstance();
    /**
     * Shared preference object to store app config
     */
    public SharedPreferences prefs;
    /**
     * Editor for the preference object
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Full list of applications
     */
    public ConcurrentSkipListMap<String, AppInfo> appItems;
    /**
     * Filled by ShortcutLoader in the same background pass as appItems.
     */
    public ConcurrentSkipListMap<String, AppInfo> centreAppItems;
    public ConcurrentSkipListMap<String, AppInfo> contactItems;
    /**
     * Keyed by "package:class" strings, the same format placeInList and placeInMap build for
     * lookups, and ordered by AppNameComparator. The Integer values are copied into
     * AppInfo.drawableId. The same map is handed to ShortcutBuilder and ShortcutLoader.
     */
    public ConcurrentSkipListMap<String, Integer> componentOrder;
    /**
     * Entries loaded from the weather config
     */
    public List<WeSeBean> weSeBeans;
    /**
     * Action of the broadcast sent after an app entry is removed in onReceive and after every
     * LoadTask finishes, whether or not its load succeeded.
     */
    public static String updateListAction = "UPdateListData";
    /**
     * The most recently started load. startAppRefresh checks its status to decide between starting
     * a new task and setting refreshPending.
     */
    LoadTask refreshTask;
    /**
     * Set to true by reloadApps and startAppRefresh, and this class never sets it back to false,
     * so isInitialized reports whether a load has been started at all.
     */
    private boolean refreshing;
    /**
     * These layout values stay 0 until onCreate reads them from integer resources. reloadLayout
     * uses appsScreenPosition as the screen number of the 15-slot apps list.
     */
    public static int appCountPerScreen = 0;
    public static int centreScreenPosition = 0;
    public static int contactScreenPosition = 0;
    public static int appsScreenPosition = 0;
    public static int contactWidgetPosition = 0;
    public static int centreWidgetStartPosition = 0;
    public static int centreAppCount = 0;

    /**
     * Set when a refresh is requested while another one is still running
     */
    static boolean refreshPending = false;
    /**
     * Broadcast Listener which will refresh the app list when an app is added/removed
     */
    BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        // The data string of a package broadcast has the form "package:<name>", so splitting on
        // ':' gives the package at index 1. For example, "package:com.example.app" splits to
        // ["package", "com.example.app"]. A removal drops the matching app entry and announces it,
        // and a change empties the list. Every matching action then goes through startAppRefresh,
        // which merges bursts of broadcasts into at most one extra load.
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                final String action = intent.getDataString();
                final String packageName[] = action != null ? action.split(":") : null;
                if (packageName != null && packageName.length > 1 && packageName[1] != null) {

                    if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                        // Removing from a ConcurrentSkipListMap while iterating is allowed because
                        // its iterators are weakly consistent and never throw
                        // ConcurrentModificationException. The break means only the first entry
                        // for the package is dropped.
                        Iterator it = appItems.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry pairs = (Map.Entry) it.next();
                            AppInfo value = (AppInfo) pairs.getValue();
                            String key = (String) pairs.getKey();
                            if (value.getPackageName().equals(packageName[1])) {
                                appItems.remove(key);
                                break;
                            }
                        }
                        Intent iUpdateList = new Intent();
                        iUpdateList.setAction(updateListAction);
                        sendBroadcast(iUpdateList);

                    } else if (Intent.ACTION_PACKAGE_CHANGED.equals(intent.getAction())) {
                        // A changed package can alter its labels or components, so the whole list
                        // is cleared and the refresh below rebuilds it from scratch.
                        appItems.clear();
                    }
                    // Added, installed and replaced packages reach only this refresh, which picks
                    // up the new app.
                    startAppRefresh();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };
    private ShortcutBuilder iconUpdater;

    /**
     * The framework creates the application once per process, so the static instance is available
     * before onCreate runs.
     */
    public EasyController() {
        instance = this;
    }

    public static EasyController getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /** Whether the app list load has been started in this process. */
    public boolean isInitialized() {
        return isRefreshing();
    }

    /** Starts loading the app list. */
    public void initialize() {
        reloadApps();
    }

    /**
     * The order of steps matters. The preferences and editor come first because SettingsHelper,
     * loadWeather and fetchCountrySettings read and write them. The maps are created before the
     * receiver is registered, so onReceive never meets a null appItems. The resource positions are
     * read before reloadLayout(false), which needs appsScreenPosition. Most steps sit in their own
     * try block, so one failing step does not skip the others.
     */
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("edge", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        try {
            SkinConfig.setCanChangeFont(false); //字体不能更改
            SkinConfig.setDebug(false);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            Fabric.with(getApplicationContext(), new Crashlytics());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            SettingsHelper.initEdgeOrder(prefs, prefsEditor);
            SettingsHelper.applyThemeDefaults(prefs, prefsEditor);
            SettingsHelper.loadPreferencesAsync(prefs);
            SettingsHelper.checkDayChanged(getApplicationContext(), prefs, prefsEditor);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            // The comparator reads the static collator at every compare, so replacing collator
            // changes how later keys are ordered.
            componentOrder = new ConcurrentSkipListMap<>(new AppNameComparator());
            iconUpdater = new ShortcutBuilder(this, componentOrder);
            appItems = new ConcurrentSkipListMap<>();
            centreAppItems = new ConcurrentSkipListMap<>();
            contactItems = new ConcurrentSkipListMap<>();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: URI, so a filter without this data scheme would
            // never match them.
            intentFilter.addDataScheme("package");
            getApplicationContext().registerReceiver(packageReceiver, intentFilter);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            language = getResources().getConfiguration().locale.toString();
            centreScreenPosition = getResources().getInteger(R.integer.config_centre_screen_posotion);
            appCountPerScreen = getResources().getInteger(R.integer.config_appCountOfAppScreen);
            centreAppCount = getResources().getInteger(R.integer.config_appCountOfCentreScreen);
            contactScreenPosition = getResources().getInteger(R.integer.config_contact_screen_posotion);
            appsScreenPosition = getResources().getInteger(R.integer.config_apps_screen_posotion);
            contactWidgetPosition = getResources().getInteger(R.integer.config_contact_widget_posotion);
            centreWidgetStartPosition = getResources().getInteger(R.integer.config_start_posotion_widget_centre_screen);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Called with false, this builds the slot caches only if AppCache has not been filled yet
        // in this process.
        reloadLayout(false);
        try {
            MusicPlayerManager.init(this);
            MusicPlayerManager.setSettings(MusicSettings.getInstance());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        HttpClientInit.init();
        // The server fetches reach JniUtils, which fails with an Error when its native library is
        // missing, so each is caught on its own.
        try {
            loadWeather();
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
        try {
            fetchCountrySettings();
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
        // Created only for the work its constructor does, and the reference is not kept.
        new RemoteSettingsLoader(this);
        try {
            // setVmPolicy replaces the whole process-wide VM policy with the one built here. File
            // URI exposure detection is added only when SDK_INT is greater than 18.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            if (Build.VERSION.SDK_INT > 18)
                builder.detectFileUriExposure();
            StrictMode.setVmPolicy(builder.build());

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Starts the analytics SDK for phone devices and turns on automatic page collection.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Google Play", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            MultiDex.install(this);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }
    /**
     * Unregisters the package receiver so no more broadcasts reach onReceive. It then empties and
     * drops the app list and clears the icon store of ShortcutBuilder.
     */
    public void onTerminate() {
        try {
            getApplicationContext().unregisterReceiver(packageReceiver);
            if (appItems != null) {
                appItems.clear();
            }
            appItems = null;
            if (iconUpdater != null) {
                iconUpdater.clearStore();
            }
            iconUpdater = null;
            super.onTerminate();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            Locale locale = newConfig.locale;
            // language holds the locale string (for example "en_US"), set in onCreate, so only a
            // change of locale triggers a reload.
            if (language != null && !language.equals(locale.toString())) {
                // A fresh Collator picks up the new default locale, so the refresh below sorts
                // componentOrder keys under the new language's rules.
                collator = Collator.getInstance();
                if (appItems != null)
                    appItems.clear();
                else
                    appItems = new ConcurrentSkipListMap<>();
                startAppRefresh();
                language = locale.toString();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Reload the apps and widgets already on the center screens.
     *
     * @param doAll
     * a Boolean indicate whether should reload all the apps and widgets
     */
    public void reloadLayout(boolean doAll) {
        // Builds three slot containers: a 15-entry list for screen appsScreenPosition, a 4-entry
        // map keyed 0 to 3 for screen 0, and an 8-entry map for screen 100. Each container is
        // first filled with "Add" placeholders. Saved favorites for the same screen and count then
        // overwrite those placeholders through placeInList or placeInMap. The rebuild runs when
        // any container is null or when doAll is true.
        try {
            if (AppCache.apps == null || AppCache.appsById == null || AppCache.appsByIndex == null || doAll) {
                AppCache.apps = new ArrayList<>();
                AppCache.apps.clear();
                AppCache.appsById = new ConcurrentSkipListMap<>();
                AppCache.appsById.clear();
                AppCache.appsByIndex = new ConcurrentSkipListMap<>();
                AppCache.appsByIndex.clear();
                // ArrayList.set only replaces indexes that already exist, so these 15 placeholders
                // make positions 0 to 14 writable for placeInList. A favorite whose position falls
                // outside that range makes set throw.
                for (int i = 0; i < 15; i++) {
                    AppInfo item = createAddItem(i, appsScreenPosition);
                    AppCache.apps.add(item);
                }
                for (int i = 0; i < 4; i++) {
                    AppInfo item = createAddItem(i, 0);
                    AppCache.appsById.put(i, item);
                }
                for (int i = 0; i < 8; i++) {
                    AppInfo item = createAddItem(i, 100);
                    AppCache.appsByIndex.put(i, item);
                }
                FavoritesProvider favorites = new FavoritesProvider(this);
                List<AppInfo> list = new ArrayList<>();
                // The screen and count passed here match the containers filled above, so each
                // screen's favorites land in the container built for that screen.
                list = favorites.loadFavorites("favorites", appsScreenPosition, 15);
                for (AppInfo item : list) {
                    placeInList(item, AppCache.apps);
                }
                list = new ArrayList<>();
                list = favorites.loadFavorites("favorites", 0, 4);
                for (AppInfo item : list) {
                    placeInMap(item, AppCache.appsById);
                }
                list = new ArrayList<>();
                list = favorites.loadFavorites("favorites", 100, 8);
                for (AppInfo item : list) {
                    placeInMap(item, AppCache.appsByIndex);
                }
                // Each of the three loads fills one container, and the provider is opened once and
                // closed after all of them.
                favorites.close();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Resolves the favorite's package and class to an installed activity. On success the item gets
     * its component and a label: two of the app's own activities use string resources, and any
     * other activity uses its own label. It also gets a drawable id looked up in componentOrder,
     * and is stored at its position. A missing activity or empty names put an "Add" placeholder in
     * that slot instead, and setAddSlot also saves the slot as empty.
     */
    private void placeInList(AppInfo item, ArrayList<AppInfo> array) {
        try {
            String packageName = item.getPackageName();
            String className = item.getClassName();
            int pos = item.getPosition();
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                ComponentName cn = new ComponentName(packageName, className);
                ActivityInfo target = new ActivityInfo();
                PackageManager manager = this.getPackageManager();
                try {
                    // getActivityInfo throws NameNotFoundException when the component is not
                    // installed. That sends control to the catch below, which turns the slot into
                    // a placeholder.
                    target = manager.getActivityInfo(cn, PackageManager.GET_INTENT_FILTERS);
                    item.setComponentName(cn);
                    if (className.equals("com.common.tool.clean.CleanActivity"))
                        item.setAppName(getString(R.string.notify_action_clean));
                    else if (className.equals("com.common.tool.wallpaper.NavigationDrawerMain"))
                        item.setAppName(getString(R.string.theme_settings));
                    else
                        item.setAppName(target.loadLabel(manager).toString());

                    // Built in the same "package:class" format as the componentOrder keys.
                    String componentName = packageName + ":" + className;
                    Integer drawableId = componentOrder.get(componentName);
                    if (drawableId != null) {
                        item.drawableId = drawableId;
                    }
                    array.set(item.getPosition(), item);
                } catch (Exception e) {
                    // This catch also handles a failing array.set, for example a position of 15 or
                    // more. In that case setAddSlot fails the same way and only logs.
                    setAddSlot(array, pos, item.getScreen());// The activity could not be found, so the application no longer exists
                }
            } else {
                try {
                    setAddSlot(array, pos, item.getScreen());
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Fetches remote config when more than 5 minutes (300000 ms) have passed since the last
     * attempt, or when no cached JSON exists. The timestamp is saved before the request, so a
     * failed fetch also waits 5 minutes. For example, with a last attempt at 10:00, a call at
     * 10:04 with cached JSON only parses the cache into weSeBeans, while a call at 10:06 fetches
     * again.
     */
    public void loadWeather() {
        long beforeTime = prefs.getLong("beforeRefreshWeatherKey", 0);
        if ((System.currentTimeMillis() - beforeTime) > 5 * 60 * 1000 || TextUtils.isEmpty(prefs.getString("weatherBaenPro", ""))) {
            prefsEditor.putLong("beforeRefreshWeatherKey", System.currentTimeMillis());
            prefsEditor.commit();
            ContentApi.loadWeatherConfig(new ApiCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleWeather((WeatherBean) result);
                }

                @Override
                public void onFail(Exception e) {

                }

                // Caches the whole bean as JSON, then copies single fields into preferences. The
                // weather key is stored, and passed through AppUtils.mirrorLetters into
                // AppUtils.apiToken, only when it is non-empty and differs from the stored value.
                // That stored value defaults to JniUtils.getCoffee(). The token and log fields are
                // written only when non-empty, and the six boolean flags are written whenever the
                // bean is non-null.
                private void handleWeather(WeatherBean weatherBean) {
                    prefsEditor.putString("weatherBaenPro", JsonUtils.toJson2(weatherBean));
                    prefsEditor.commit();
                    weSeBeans = weatherBean.getWeSeBeanList();
                    String COFFEE = prefs.getString("TII_COFFEE_NEW", JniUtils.getCoffee());
                    if (weatherBean != null && !TextUtils.isEmpty(weatherBean.getWeatherkey()) && !weatherBean.getWeatherkey().equals(COFFEE) ) {
                        prefsEditor.putString("TII_COFFEE_NEW", weatherBean.getWeatherkey());
                        prefsEditor.commit();
                        AppUtils.apiToken = AppUtils.mirrorLetters(weatherBean.getWeatherkey());
                    }
                    if (weatherBean != null && !TextUtils.isEmpty(weatherBean.getProjectMixpanelTokenPro()) ) {
                        prefsEditor.putString("projectMixpanelTokenPro", weatherBean.getProjectMixpanelTokenPro());
                        prefsEditor.commit();
                    }
                    if (weatherBean != null && !TextUtils.isEmpty(weatherBean.getLogSelect()) ) {
                        prefsEditor.putString("logSelect", weatherBean.getLogSelect());
                        prefsEditor.commit();
                    }
                    if (weatherBean != null) {
                        prefsEditor.putBoolean("getMusicFromMyServer", weatherBean.isGetMusicFromMyServer());
                        prefsEditor.commit();
                    }
                    if (weatherBean != null) {
                        prefsEditor.putBoolean("gotoNewVip", weatherBean.isGotoNewVip());
                        prefsEditor.commit();
                    }
                    if (weatherBean != null) {
                        prefsEditor.putBoolean("useCdn", weatherBean.isUseCdn());
                        prefsEditor.commit();
                    }
                    if (weatherBean != null) {
                        prefsEditor.putBoolean("playerAndSlideBottombar", weatherBean.isPlayerAndSlideBottombar());
                        prefsEditor.commit();
                    }
                    if (weatherBean != null) {
                        prefsEditor.putBoolean("videoCompleteAdvert", weatherBean.isVideoCompleteAdvert());
                        prefsEditor.commit();
                    }
                    if (weatherBean != null) {
                        prefsEditor.putBoolean("videoListShow", weatherBean.isVideoListShow());
                        prefsEditor.commit();
                    }
                }
            });
        }else{
            // Rewrites the timestamp that was just read, so the 5-minute window still counts from
            // the last real fetch.
            prefsEditor.putLong("beforeRefreshWeatherKey", beforeTime);
            prefsEditor.commit();
            String weatherBaenPro = prefs.getString("weatherBaenPro", "");
            if (!TextUtils.isEmpty(weatherBaenPro)){
                // The cached copy is parsed only to restore weSeBeans. The preference values
                // copied in handleWeather are already stored from the earlier fetch.
                WeatherBean weatherBean = JsonUtils.fromJson(weatherBaenPro, WeatherBean.class);
                if (weatherBean!=null) {
                    weSeBeans = weatherBean.getWeSeBeanList();
                }
            }
        }
    }

    @Override
    public String cacheFileName(String s) {
        try{
            String path = Uri.parse(s).getPath();
            String key = AesEncodeUtil.testEncrypt(path).replace("/", "-") + ".mp4";
            return key;
        }catch (Throwable t){
        }
        return s;
    }

    @Override
    public File cacheDirectory() {
        return new File(getInstance().getStorageDir() + "/video-cache/");
    }

    /**
     * Works like placeInList but writes with put, so any integer position becomes a key, even one
     * that was not pre-filled in reloadLayout.
     */
    private void placeInMap(AppInfo item, ConcurrentSkipListMap<Integer, AppInfo> array) {
        try {
            String packageName = item.getPackageName();
            String className = item.getClassName();
            int pos = item.getPosition();
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                ComponentName cn = new ComponentName(packageName, className);
                ActivityInfo target = new ActivityInfo();
                PackageManager manager = this.getPackageManager();
                try {
                    target = manager.getActivityInfo(cn, PackageManager.GET_INTENT_FILTERS);
                    item.setComponentName(cn);
                    if (className.equals("com.common.tool.clean.CleanActivity"))
                        item.setAppName(getString(R.string.notify_action_clean));
                    else if (className.equals("com.common.tool.wallpaper.NavigationDrawerMain"))
                        item.setAppName(getString(R.string.theme_settings));
                    else
                        item.setAppName(target.loadLabel(manager).toString());

                    String componentName = packageName + ":" + className;
                    Integer drawableId = componentOrder.get(componentName);
                    if (drawableId != null) {
                        item.drawableId = drawableId;
                    }
                    array.put(item.getPosition(), item);
                } catch (Exception e) {
                    setAddSlotInMap(array, pos, item.getScreen());// The activity could not be found, so the application no longer exists
                }
            } else {
                try {
                    setAddSlotInMap(array, pos, item.getScreen());
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Empty package and class names mark the item as a placeholder, and placeInList and placeInMap
     * treat empty names the same way. The method returns null if building the item throws.
     */
    public AppInfo createAddItem(int position, int screenPosition) {
        AppInfo item = null;
        try {
            item = new AppInfo("Add");
            item.setPackageName("");
            item.setClassName("");
            item.setPosition(position);
            item.setScreen(screenPosition);
            item.setComponentName(null);
            item.drawableId = R.drawable.add_new;
            item.setAppName("");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
        return item;
    }

    /**
     * Replaces the slot in memory and also saves an empty row for it, so the next reloadLayout
     * finds the slot empty instead of trying the missing app again.
     */
    public void setAddSlot(ArrayList<AppInfo> array, int pos, int screenPos) {
        try {
            AppInfo item = createAddItem(pos, screenPos);
            array.set(pos, item);
            saveItem(pos, screenPos);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public void setAddSlotInMap(ConcurrentSkipListMap<Integer, AppInfo> array, int pos, int screenPos) {
        try {
            AppInfo item = createAddItem(pos, screenPos);
            array.put(pos, item);
            saveItem(pos, screenPos);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Saves an empty favorite for the given screen and position through a provider that is opened
     * and closed on every call. The method returns the saved item, or null if anything throws.
     */
    public AppInfo saveItem(int position, int screen) {
        AppInfo appItem = null;
        try {
            appItem = new AppInfo();
            appItem.setPackageName("");
            appItem.setClassName("");
            appItem.setScreen(screen);
            appItem.setPosition(position);
            FavoritesProvider provider = new FavoritesProvider(this);
            provider.saveFavorite(appItem);
            if (provider != null) {
                provider.close();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
        return appItem;
    }


    /**
     * Reload the apps
     */
    public void reloadApps() {
        // Unlike startAppRefresh, this starts a new LoadTask without checking a running one. Each
        // call passes a newly created cached thread pool as the executor.
        try {
            refreshTask = new LoadTask();
            refreshTask.executeOnExecutor(Executors.newCachedThreadPool(), "");
            setRefreshing(true);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Merges refresh requests: a new load starts only when no task exists or the last one has
     * finished. Otherwise the request just sets refreshPending, and onRefreshDone then starts
     * exactly one more load. For example, three package broadcasts arriving during one load lead
     * to a single extra load.
     */
    public void startAppRefresh() {
        try {
            if (refreshTask == null || (refreshTask.getStatus() != AsyncTask.Status.RUNNING && refreshTask.getStatus() != AsyncTask.Status.PENDING)) {
                setRefreshing(true);
                refreshTask = new LoadTask();
                refreshTask.executeOnExecutor(Executors.newCachedThreadPool(), "");
            } else
                refreshPending = true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Refresh the shortcut icons to suit the theme currently is chosen.
     *
     * @param refreshWallpaper
     *      Pass in <code>true</code> if the theme wallpaper should also be change.
     */
    public void rebuildLayout(boolean refreshWallpaper) {
        // The icon map is refreshed before reloadLayout(true), so placeInList and placeInMap read
        // the updated drawable ids from componentOrder. The collator is renewed before the app
        // list is cleared and reloaded. When refreshWallpaper is true, the wallpaper flags are
        // reset to defaults and saved before the wallpaper is chosen.
        try {
            if (componentOrder != null && iconUpdater != null)
                iconUpdater.refreshIconMap(componentOrder);
            reloadLayout(true);
            collator = Collator.getInstance();
            appItems.clear();
            startAppRefresh();
            if (refreshWallpaper) {
                AppUtils.localWallpaperEnabled = false;
                AppUtils.webWallpaperEnabled = false;
                AppUtils.supportWallpaper = true;
                WallpaperHelper.useCustomWallpaper = false;
                prefsEditor.putBoolean("support_wallpaper", AppUtils.supportWallpaper);
                prefsEditor.commit();
                prefsEditor.putBoolean("local_wallpaper_enable", AppUtils.localWallpaperEnabled);
                prefsEditor.commit();
                prefsEditor.putBoolean("edge_wallpaper_web_enable", AppUtils.webWallpaperEnabled);
                prefsEditor.commit();
                prefsEditor.putBoolean("isFromMyfolder", WallpaperHelper.useCustomWallpaper);
                prefsEditor.commit();
            }
            // Maps the current mode to a wallpaperResIds index: 0→0, 1→4, 2→3, 3→5, 4→6, 5→4 and
            // 6→7. Any other mode leaves wallpaper_id and the wallpaper unchanged.
            switch (WallpaperHelper.currentMode) {
                case 0:
                    AppUtils.wallpaperId = 0;
                    prefsEditor.putInt("wallpaper_id", AppUtils.wallpaperId);
                    prefsEditor.commit();
                    WallpaperHelper.setWallpaperFromResource(refreshWallpaper, AppUtils.wallpaperResIds[0]);
                    break;
                case 1:
                    AppUtils.wallpaperId = 4;
                    prefsEditor.putInt("wallpaper_id", AppUtils.wallpaperId);
                    prefsEditor.commit();
                    WallpaperHelper.setWallpaperFromResource(refreshWallpaper, AppUtils.wallpaperResIds[4]);
                    break;
                case 2:
                    AppUtils.wallpaperId = 3;
                    prefsEditor.putInt("wallpaper_id", AppUtils.wallpaperId);
                    prefsEditor.commit();
                    WallpaperHelper.setWallpaperFromResource(refreshWallpaper, AppUtils.wallpaperResIds[3]);
                    break;
                case 3:
                    AppUtils.wallpaperId = 5;
                    prefsEditor.putInt("wallpaper_id", AppUtils.wallpaperId);
                    prefsEditor.commit();
                    WallpaperHelper.setWallpaperFromResource(refreshWallpaper, AppUtils.wallpaperResIds[5]);
                    break;
                case 4:
                    AppUtils.wallpaperId = 6;
                    prefsEditor.putInt("wallpaper_id", AppUtils.wallpaperId);
                    prefsEditor.commit();
                    WallpaperHelper.setWallpaperFromResource(refreshWallpaper, AppUtils.wallpaperResIds[6]);
                    break;
                case 5:
                    AppUtils.wallpaperId = 4;
                    prefsEditor.putInt("wallpaper_id", AppUtils.wallpaperId);
                    prefsEditor.commit();
                    WallpaperHelper.setWallpaperFromResource(refreshWallpaper, AppUtils.wallpaperResIds[4]);
                    break;
                case 6:
                    AppUtils.wallpaperId = 7;
                    prefsEditor.putInt("wallpaper_id", AppUtils.wallpaperId);
                    prefsEditor.commit();
                    WallpaperHelper.setWallpaperFromResource(refreshWallpaper, AppUtils.wallpaperResIds[7]);
                    break;
            }
            WallpaperHelper.initVertexBuffers();
            CarouselView.selectedIndex = 0;
            CarouselRenderer2.currentIndex = 0;
            // Cached icons are recycled before the arrays are replaced. Nothing may draw the old
            // bitmaps after this, and the new 4-entry and 8-entry arrays start out with null
            // entries.
            for (Bitmap top : WallpaperHelper.topAppIcons) {
                if (top != null) {
                    top.recycle();
                }
            }
            for (Bitmap dock : WallpaperHelper.dockIcons) {
                if (dock != null) {
                    dock.recycle();
                }
            }
            WallpaperHelper.topApps = new ResolveInfo[4];
            WallpaperHelper.topAppIcons = new Bitmap[4];
            WallpaperHelper.dockIcons = new Bitmap[8];
            WallpaperHelper.dockAppsArray = new ResolveInfo[8];
            if (WallpaperHelper.mainActivity != null)
                WallpaperHelper.mainActivity.refresh();
            WallpaperHelper.isCubeFlipping = true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Compares "package:class" keys. When one package part contains the other, all whitespace is
     * stripped from both keys before collation. For example, "com.a:X Y" and "com.a:XY" both
     * become "com.a:XY" and compare as 0, so the skip-list map treats them as one key and a second
     * put replaces the first entry. An exception also returns 0.
     */
    class AppNameComparator implements Comparator<String> {

        @Override
        public int compare(String arg0, String arg1) {
            return compareKeys(arg0, arg1);
        }

        public int compareKeys(String arg0, String arg1) {
            try {
                String[] split = arg0.split(":");
                String[] split1 = arg1.split(":");
                if (split[0].contains(split1[0]) || split1[0].contains(split[0])) {
                    arg0 = arg0.replaceAll("\\s", "");
                    arg1 = arg1.replaceAll("\\s", "");
                }
                return collator.compare(arg0, arg1);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return 0;
            }
        }
    }

    /**
     * doInBackground fills appItems, centreAppItems and contactItems on a worker thread through
     * ShortcutLoader. onPostExecute then runs on the main thread, sends the update broadcast and
     * starts a pending refresh if one was requested.
     */
    private class LoadTask extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {

        }

        protected void onProgressUpdate(Void... unused) {
            onProgressTick(unused);
        }

        protected void onPostExecute(String result) {
            onRefreshDone(result);
        }

        protected String doInBackground(String... arg0) {
            return loadApps(arg0);
        }

        protected String loadApps(String... arg0) {
            try {
                ShortcutLoader.loadShortcuts(getApplicationContext(), appItems, componentOrder, centreAppItems, contactItems);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Returns the same result whether or not loading threw, so the update broadcast is
            // sent either way.
            return "Executed";
        }

        protected void onProgressTick(Void... unused) {
        }

        protected void onRefreshDone(String result) {
            try {
                Intent iUpdateList = new Intent();
                iUpdateList.setAction(updateListAction);
                sendBroadcast(iUpdateList);
                // refreshPending is static and is reset to false once the follow-up load has
                // started, so requests arriving after this point trigger another round.
                if (EasyController.refreshPending) {
                    refreshTask = new LoadTask();
                    refreshTask.executeOnExecutor(Executors.newCachedThreadPool(), "");
                    EasyController.refreshPending = false;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Returns the fallback storage directory.
     */
    public File getFallbackDir() {
        return ExternalDirResolver.getCacheDirectory(this, true);
    }

    /**
     * Returns the storage directory that should be used for the local cache. If the storage permissions are granted and external storage is mounted then it will be used. Otherwise the fallback directory will be used.     */
    public File getStorageDir() {
        File storageDir = null;
        String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        if (PermissionsUtil.hasPermission(this, permissions)) {
            String state = "";
            try {
                state = Environment.getExternalStorageState();
            } catch (NullPointerException e) {
                // Ignore
            }
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                storageDir = Environment.getExternalStorageDirectory();
            }
        }
        if (storageDir == null) {
            storageDir = getFallbackDir();
        }
        return storageDir;
    }

    public File getStorageDirectory() {
        return getStorageDir();
    }


    public void fetchCountrySettings() {
        long currentTimeMillis = System.currentTimeMillis();
        // The stored time defaults to the current time, so with no saved value the elapsed time is
        // zero and only an empty "SLMap" triggers a fetch; otherwise one fetch an hour.
        long beforeTime = prefs.getLong("beforeRefreshSLMapTime", currentTimeMillis);
        if (currentTimeMillis - beforeTime > 60 * 60 * 1000 || TextUtils.isEmpty(prefs.getString("SLMap", ""))) {
            prefsEditor.putLong("beforeRefreshSLMapTime", System.currentTimeMillis());
            prefsEditor.commit();
            // The timestamp is saved before the request, so a failure still waits an hour unless
            // "SLMap" is empty. A success stores the result as JSON and then runs
            // fetchCountryByIp.
            ContentApi.loadCountryServers(new ApiCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleCountryServers((CountryServers) result);
                }

                @Override
                public void onFail(Exception e) {

                }

                private void handleCountryServers(CountryServers countrySetting) {
                    prefsEditor.putString("SLMap", JsonUtils.toJson2(countrySetting));
                    prefsEditor.commit();
                    fetchCountryByIp();
                }
            });
        }
    }

    /**
     * Starts the IP-based country lookup only while no "COUNTRY" preference is stored, so it stops
     * being called once a country has been saved.
     */
    public void fetchCountryByIp() {
        try {
            if (TextUtils.isEmpty(prefs.getString("COUNTRY", ""))) {
                AccuWeatherMethod.getNetIpAdressNew(this, null);
            }
        } catch (Throwable ignore) {
            ThrowableExtension.printStackTrace(ignore);
        }
    }

}
