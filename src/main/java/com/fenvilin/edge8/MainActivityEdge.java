/*
 * A settings screen for the edge panel. onCreate takes the shared preferences owned by
 * EasyController, sizes the window, and builds every row in initViews; all rows feed one onClick
 * switch. It then starts BillingManager and, when enabled, an interstitial ad. Most state is kept
 * in static AppUtils fields that are read from, and committed back to, the same SharedPreferences,
 * so other screens see each change. onResume runs a daily purchase recheck and a usage-time gate
 * that can open a time-limit dialog, and the dialog button, purchase flow and BillingManager
 * callbacks all update the flag stored under have_buy_static. Toasts go through pendingMessage and
 * messageHandler, and a single dialog field tracks whichever dialog was shown last.
 */
package com.fenvilin.edge8;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.iab.GoogleIABListener;
import com.common.AppUtils;
import com.common.navbar.DialogUtil;
import com.common.navbar.DisplayUtil;
import com.common.navbar.SettingsHelper;
import com.common.activity.Activity_support_activity;
import com.common.activity.AppEdgeActivity;
import com.common.activity.ContactActivity;
import com.common.activity.EdgePanelsActivity;
import com.common.activity.Effect_select_activity;
import com.common.activity.HelpActivity;
import com.common.activity.IconSettingActivity;
import com.common.data.app.EasyController;
import com.common.data.contact.Contact;
import com.common.data.contact.ContactProvider;
import com.common.tool.BillingManager;
import com.common.tool.BitmapTint;
import com.common.tool.analytics.EventTracker;
import com.common.tool.manager.UnlockManager;
import com.common.tool.tip.ToastHelper;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.WallpaperSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as View.OnClickListener for every row, dialog radio button and dialog button, telling them
 * apart by view id in one switch. It also implements GoogleIABListener, so BillingManager reports
 * its setup, query, purchase and order-removal results back to the callback methods at the end of
 * the class.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MainActivityEdge extends Activity implements View.OnClickListener,GoogleIABListener  {
    /**
     * Both prefs and prefsEditor are taken from EasyController in onCreate, so this screen writes
     * to the application-wide preferences. They are set to null in releaseViews after onDestroy,
     * which is why the billing callbacks check prefsEditor for null before saving.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public BillingManager iabUtil = null;//the object for dealing with google play 
    /**
     * Holds just AppUtils.brandKey, the only product this screen queries and buys through
     * BillingManager.
     */
    public ArrayList<String> productIds = null;
    boolean adEnabled = true;//Make this false if your free version does not have ads.
    /**
     * Gates both the one-time purchase check and the usage-time gate in onResume. Nothing in this
     * class changes it after initialisation.
     */
    boolean checkBuyEnabled = true;
    private Button enable3dButton = null;
    private LinearLayout myPeopleButton = null;
    private LinearLayout myAppButton = null;
    private LinearLayout handednessButton = null;
    private LinearLayout effectButton = null;
    private LinearLayout colorNotificationButton = null;
    private LinearLayout yinxiaoButton = null;
    private LinearLayout showNameButton = null;
    private LinearLayout edgeIconSettingButton = null;
    private LinearLayout hotKeysButton = null;
    private LinearLayout shareButton = null;
    private LinearLayout helpButton = null;
    private LinearLayout buyButton = null;
    private LinearLayout wallpaperButton = null;
    private LinearLayout appEdgeButton = null;
    private TextView peopleCountText = null;
    /**
     * Tracks the dialog shown most recently. The cancel, radio and time-limit button cases dismiss
     * whatever this points to, so showing a new dialog replaces the reference to any earlier one.
     */
    private AlertDialog dialog = null;
    private TextView appEdgeStatusText = null;
    private TextView handednessText = null;
    private TextView showNameText = null;
    /**
     * Holds the text for the next toast. It is set just before an empty message is sent to
     * messageHandler and reset to empty once shown, so an empty value means nothing is waiting.
     * The strings contain font tags and are passed to ToastHelper unchanged.
     */
    private String pendingMessage = "";
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread. Messages carry no data; they only trigger showing pendingMessage.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(final Message msg) {
            try {
                // The toast is skipped while messenger is still null, which is possible right
                // after onCreate, before loadPreferences' thread has created it. In that case the
                // text is kept and shows only when a later message arrives.
                if (pendingMessage != null && messenger != null && !TextUtils.isEmpty(pendingMessage)) {
                    messenger.showToast(pendingMessage);
                    // Resetting the text after showing keeps a later trigger from repeating the
                    // same toast.
                    pendingMessage = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    //messenger shows pendingMessage when messageHandler receives a message

    private ToastHelper messenger = null;


    /**
     * Copies saved settings into static AppUtils fields on a new background thread. Each read uses
     * the current static value as its default, so a missing key leaves the in-memory value
     * unchanged. onCreate does not wait for the thread, so these values can land after initViews
     * has run. An exception prints its trace and skips the remaining keys.
     */
    public void loadPreferences() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The ToastHelper is created here so messageHandler can use it once this
                    // thread has run.
                    messenger = new ToastHelper(MainActivityEdge.this);
                    String wallpaperName = prefs.getString("local_wallpaper", AppUtils.localWallpaper);
                    AppUtils.localWallpaper = wallpaperName;
                    wallpaperName = null;
                    AppUtils.localWallpaperEnabled = prefs.getBoolean("local_wallpaper_enable", AppUtils.localWallpaperEnabled);
                    AppUtils.supportWallpaper = prefs.getBoolean("support_wallpaper", AppUtils.supportWallpaper);
                    AppUtils.wallpaperId = prefs.getInt("wallpaper_id", AppUtils.wallpaperId);
                    AppUtils.iconType = prefs.getInt("type_icon", AppUtils.iconType);
                    // Hot key settings are read by SettingsHelper from the same preferences
                    // object.
                    SettingsHelper.loadHotKeys(prefs);
                    AppUtils.notificationColorPosition = prefs.getInt("color_notification_position", AppUtils.notificationColorPosition);
                    // Lookups match the key exactly, so any writer of the width must use this same
                    // spelling; otherwise this read keeps the default.
                    AppUtils.notificationWidth = prefs.getInt("notifaction_width", AppUtils.notificationWidth);

                    AppUtils.supportAlpha = prefs.getBoolean("support_alpha", AppUtils.supportAlpha);
                    AppUtils.supportWave = prefs.getBoolean("support_wave", AppUtils.supportWave);
                    AppUtils.supportInOut = prefs.getBoolean("support_in_out", AppUtils.supportInOut);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }


    /**
     * Runs on a background thread on every onResume and clears the icon flag of each of four
     * messaging packages that is not installed. The second check accepts any of three package
     * names. The flags are only set to false here, never back to true, so an app installed later
     * does not regain its icon through this method.
     */
    public void checkInstalledApps() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (!AppUtils.isPackageInstalled(MainActivityEdge.this, "com.whatsapp")) {
                        AppUtils.showWhatsappIcon = false;
                    }
                    if (!(AppUtils.isPackageInstalled(MainActivityEdge.this, "com.skype.raider")
                            || AppUtils.isPackageInstalled(MainActivityEdge.this, "com.skype.polaris")
                            || AppUtils.isPackageInstalled(MainActivityEdge.this, "com.skype.rover"))) {
                        AppUtils.showSkypeIcon = false;
                    }

                    if (!AppUtils.isPackageInstalled(MainActivityEdge.this, "com.viber.voip")) {
                        AppUtils.showViberIcon = false;
                    }
                    if (!AppUtils.isPackageInstalled(MainActivityEdge.this, "org.telegram.messenger")) {
                        AppUtils.showTeleIcon = false;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * The order of steps matters. The preferences come first because the transition animation
     * depends on the saved side. The window feature has to be requested before setContentView.
     * initViews needs the screen fields computed above. Billing is created before the ad set-up
     * because the daily reset there calls iabUtil.initBilling. Each step has its own try so one
     * failure does not stop the rest.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The application context is cast to EasyController, which holds the shared preferences
        // and editor; an application of any other class would throw here.
        prefs = ((EasyController) getApplicationContext()).prefs;
        prefsEditor = ((EasyController) getApplicationContext()).prefsEditor;
        // The saved side picks which pair of transition animations is used. onPause repeats the
        // same choice with the in-memory value.
        AppUtils.edgeOnRight = prefs.getBoolean("right", AppUtils.edgeOnRight);
        if (AppUtils.edgeOnRight)
            overridePendingTransition(R.anim.push_left_in, R.anim.base_slide_right_out);
        else
            overridePendingTransition(R.anim.push_right_in, R.anim.base_slide_left_out);
        super.onCreate(savedInstanceState);

        try {
            //prepare the product IDs for google play
            productIds = new ArrayList<String>();
            // AppUtils.brandKey is the only product id passed to BillingManager.
            productIds.add(AppUtils.brandKey);
            //start the object for dealing with google play
            iabUtil = new BillingManager(this, productIds);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // screenHeight is raised to the real screen height when the reported height excludes the
        // navigation bar. For example, with a real height of 1920 and a reported 1794, screenHeight
        // becomes 1920 and hasNavigationBar is set. initViews then adds a 126 px bottom margin.
        try {
            AppUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;
            AppUtils.screenHeight = getResources().getDisplayMetrics().heightPixels;
            AppUtils.realScreenHeight = DisplayUtil.getRealScreenHeight(this);
            if (AppUtils.screenHeight < AppUtils.realScreenHeight) {
                AppUtils.screenHeight = AppUtils.realScreenHeight;
                AppUtils.hasNavigationBar = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Window features must be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // From KitKat up to, but not including, M the bars are made translucent. From M on, the
        // flags are cleared and content is laid out behind fully transparent bars. That needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS so the zero colours take effect. Below KitKat the
        // window is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // A colour value of 0 is fully transparent ARGB for both bars.
                window.setStatusBarColor(0);
                window.setNavigationBarColor(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.setContentView(R.layout.activity_main_setting);
        // The status_bar view is made visible only on KitKat and later, where the window draws
        // under the status bar; below that it keeps its layout visibility.
        View statusBar = (View) findViewById(R.id.status_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.VISIBLE);
        }
        loadPreferences();
        EasyController easyController = (EasyController) getApplicationContext();
        // reloadApps is skipped while EasyController reports a reload in progress, so opening the
        // screen again does not start a second reload.
        if (!easyController.isRefreshing()) {
            easyController.reloadApps();
        }
        initViews();

        try {

            // toolHelper is only created when the purchase flag is false at this moment. The flag
            // is reread from preferences just below, so on a cold start the static default decides
            // this check.
            if (!AppUtils.featureFiftyEight) {
                toolHelper = UnlockManager.getInstance(this.getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AppUtils.featureFiftyEight = prefs.getBoolean("have_buy_static", AppUtils.featureFiftyEight);
            // The ad is only built when featureSixtyOne and adEnabled are true and the saved
            // purchase flag is false. Otherwise interstitialAd stays null; onResume checks the
            // same condition before trying to show it.
            if (AppUtils.featureSixtyOne && adEnabled && !AppUtils.featureFiftyEight) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
                loadInterstitialAd();
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdClosed() {
                        try {

                            // Loading again after each close keeps one ad ready for the next
                            // showInterstitialAd call.
                            loadInterstitialAd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onAdLeftApplication() {
                        try {
                            // A click that leaves the app adds one unit through
                            // toolHelper.addGold. The first time only, it also stores adv_success
                            // as true. onResume reads that key into featureFiftyNine, which
                            // selects which time-limit dialog appears. The purchase-flag check
                            // matches the one that guarded toolHelper's creation.
                            if (!AppUtils.featureFiftyEight) {
                                toolHelper.addGold(1);
                            }
                            if (!AppUtils.featureFiftyNine) {
                                AppUtils.featureFiftyNine = true;
                                prefsEditor.putBoolean("adv_success", AppUtils.featureFiftyNine);
                                prefsEditor.commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
                // The daily reset compares the stored day of the month with today. On a new day it
                // sets today_adv_click_in_time back to 0, commits both keys and queries billing
                // again. Only the day number is compared, so the 5th of next month after the 5th
                // of this month counts as the same day and nothing resets.
                int day = getDayOfMonth();
                AppUtils.displayCountB = prefs.getInt("day_in_preference", AppUtils.displayCountB);
                AppUtils.countI = prefs.getInt("today_adv_click_in_time", AppUtils.countI);
                if (day != AppUtils.displayCountB) {
                    AppUtils.displayCountB = day;
                    AppUtils.countI = 0;
                    prefsEditor.putInt("today_adv_click_in_time", AppUtils.countI);
                    prefsEditor.commit();
                    prefsEditor.putInt("day_in_preference", AppUtils.displayCountB);
                    prefsEditor.commit();
                    // Set to false so purchase checks wait until queryProductsCall sets it true
                    // again.
                    AppUtils.featureSixtyFive = false;
                    iabUtil.initBilling(getString(R.string.key));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The static flag is set before starting MainActivity, so it is already true when that
        // activity is created.
        findViewById(R.id.preview2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    MainActivity.pickingContact = true;
                    startActivity(new Intent(MainActivityEdge.this, MainActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Returns 1 to 31 from a calendar in the default time zone. The once-a-day checks compare only
     * this number.
     */
    public int getDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Any int modulo 1 is 0, so the count does not filter anything here; onResume applies the
     * AppUtils.minLevel spacing before calling. When the ad has not finished loading, nothing is
     * shown and no event is tracked.
     */
    public void showInterstitialAd(int displayCount) {

        try {
            if (displayCount % 1 == 0) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    try {
                        EventTracker.trackEvent("FullAdvert", "show", "MainActivityEdge");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The built request is kept in adRequest so onDestroy can drop it. A failure here is swallowed
     * without printing anything.
     */
    public void loadInterstitialAd() {
        try {

            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Runs on every return to the screen. First comes a once-a-day purchase recheck for users
     * already marked as buyers. Then comes the usage gate: on the first run it stores start_time
     * and may check purchases once; on later runs it compares the elapsed time with
     * AppUtils.delayMillis. Once the limit is exceeded and the app is not bought, it may show an
     * interstitial and a time-limit dialog; otherwise it retries the one-time purchase check. The
     * side label is refreshed last.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppUtils.featureFiftyEight = prefs.getBoolean("have_buy_static", AppUtils.featureFiftyEight);
        boolean haveBuy = AppUtils.featureFiftyEight;
        int day = getDayOfMonth();
        AppUtils.countH = prefs.getInt("day_in_preference_for_check_buy", AppUtils.countH);
        // Uses a separate stored day key from the ad reset, so the two daily checks run
        // independently. Like the ad reset, it treats the same date number in another month as the
        // same day.
        if (day != AppUtils.countH) {
            AppUtils.countH = day;
            prefsEditor.putInt("day_in_preference_for_check_buy", AppUtils.countH);
            prefsEditor.commit();
            AppUtils.featureFiftyEight = prefs.getBoolean("have_buy_static", AppUtils.featureFiftyEight);

            // The recheck runs only when the saved flag is true, so queryProductsCall can
            // overwrite that flag with the current answer from billing.
            if (iabUtil != null && AppUtils.featureFiftyEight) {
                AppUtils.featureSixtyFive = false;
                iabUtil.initBilling(getString(R.string.key));
                // featureSixtyFive was just set to false, so this passes only if queryProductsCall
                // has set it true again by now. Otherwise the result is saved later by that
                // callback.
                if (iabUtil.isSetupDone() && AppUtils.featureSixtyFive) {
                    isProductBought(AppUtils.brandKey);
                }
            }
        }
        AppUtils.featureSixtySix = prefs.getBoolean("check_buy_static", AppUtils.featureSixtySix);
        AppUtils.featureFiftyNine = prefs.getBoolean("adv_success", AppUtils.featureFiftyNine);
        // Checked on every resume so an uninstalled messaging app loses its icon without a
        // restart.
        checkInstalledApps();
        // The count comes from loadPeople, which runs in initViews and is not called again here.
        // It reflects creation time unless other code updates AppUtils.peopleCount.
        peopleCountText.setText(String.format( getResources().getString(R.string.settings_people_count), AppUtils.peopleCount));
        AppUtils.support3dContact = prefs.getBoolean("support_3d_contact", AppUtils.support3dContact);
        if (AppUtils.support3dContact) {
            this.enable3dButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else {
            this.enable3dButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }
        AppUtils.firstEdgeSettingsStart = prefs.getBoolean("is_first", AppUtils.firstEdgeSettingsStart);
        // is_first is cleared and committed at the start of this block, so the first-run branch
        // cannot run again even if something later in the block throws.
        if (AppUtils.firstEdgeSettingsStart) {

            AppUtils.firstEdgeSettingsStart = false;
            prefsEditor.putBoolean("is_first", AppUtils.firstEdgeSettingsStart);
            prefsEditor.commit();

            // start_time is written only on this first run, and every later resume measures the
            // elapsed time from it.
            long t1 = System.currentTimeMillis();
            prefsEditor.putLong("start_time", t1);
            prefsEditor.commit();
            Log.i("0415", "< 30 minutes,first time");
            // One-time purchase check. check_buy_static becomes true only after isProductBought
            // runs with billing ready. When billing is not ready, the check is tried again on
            // later resumes.
            if (checkBuyEnabled && iabUtil != null && !AppUtils.featureFiftyEight && !AppUtils.featureSixtySix) {
                iabUtil.initBilling(getString(R.string.key));
                if (iabUtil.isSetupDone() && AppUtils.featureSixtyFive) {
                    isProductBought(AppUtils.brandKey);
                    AppUtils.featureSixtySix = true;
                    prefsEditor.putBoolean("check_buy_static", AppUtils.featureSixtySix);
                    prefsEditor.commit();
                }
            }
        } else {
            // Using t1 as the default means a missing start_time gives 0 elapsed time, so the gate
            // stays closed.
            long t1 = System.currentTimeMillis();
            long t2 = prefs.getLong("start_time", t1);
            // Example: if delayMillis were 600000 and start_time were stored 11 minutes ago, the
            // elapsed time would be 660000 ms, so the gate opens.
            if (checkBuyEnabled && t1 - t2 > AppUtils.delayMillis) {
                AppUtils.featureFiftyEight = prefs.getBoolean("have_buy_static", AppUtils.featureFiftyEight);
                if (!AppUtils.featureFiftyEight) {
                    if (AppUtils.featureSixtyOne && adEnabled && !AppUtils.featureFiftyEight) {
                        // Shows an ad on every minLevel-th resume past the gate. With minLevel 3,
                        // counts 0, 3 and 6 show one, while 1, 2, 4 and 5 do not. countJ is not
                        // saved here, so it only keeps counting while the process lives.
                        if (AppUtils.countJ % AppUtils.minLevel == 0) {
                            showInterstitialAd(AppUtils.countJ);
                        }
                        AppUtils.countJ++;
                    }
                    // featureFiftyNine mirrors adv_success, so false means no ad click has been
                    // recorded. AppUtils.expiryDate is parsed as yyyy-MM-dd at midnight in the
                    // default time zone. Once that moment has passed, the ad-flavoured dialog
                    // appears. A string that fails to parse shows the plain time-limit dialog.
                    // Before the date, nothing is shown.
                    if (!AppUtils.featureFiftyNine) {
                        Date expiryDate = null;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            expiryDate = formatter.parse(AppUtils.expiryDate);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        if (expiryDate != null && t1 > expiryDate.getTime()) {
                            AppUtils.featureSixtyFive = false;
                            iabUtil.initBilling(getString(R.string.key));
                            showTimeLimitAdDialog();
                        } else if (expiryDate == null) {
                            AppUtils.featureSixtyFive = false;
                            iabUtil.initBilling(getString(R.string.key));
                            showTimeLimitDialog();
                        }
                    } else {
                        // With an ad click recorded, a past expiry date and an unparsable one both
                        // lead to the plain time-limit dialog.
                        Date expiryDate = null;
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            expiryDate = formatter.parse(AppUtils.expiryDate);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        if (expiryDate != null && t1 > expiryDate.getTime()) {
                            AppUtils.featureSixtyFive = false;
                            iabUtil.initBilling(getString(R.string.key));


                            showTimeLimitDialog();

                        } else if (expiryDate == null) {
                            AppUtils.featureSixtyFive = false;
                            iabUtil.initBilling(getString(R.string.key));
                            showTimeLimitDialog();
                        }
                    }
                }
            } else {
                // The gate is not reached yet, so the one-time purchase check is retried under the
                // same rules as on the first run.
                if (checkBuyEnabled && iabUtil != null && !AppUtils.featureFiftyEight && !AppUtils.featureSixtySix) {
                    iabUtil.initBilling(getString(R.string.key));
                    if (iabUtil.isSetupDone() && AppUtils.featureSixtyFive) {

                        isProductBought(AppUtils.brandKey);
                        AppUtils.featureSixtySix = true;
                        prefsEditor.putBoolean("check_buy_static", AppUtils.featureSixtySix);
                        prefsEditor.commit();
                    }
                }
            }
        }
        // Refreshed on every resume so a change to AppUtils.edgeOnRight made on another screen
        // shows up here.
        TextView textView = (TextView) findViewById(R.id.people_edge_icon_setting_txt);
        if (AppUtils.edgeOnRight) {

            textView.setText(R.string.edge_screen_position_right);
        } else {
            textView.setText(R.string.edge_screen_position_left);
        }
    }


    /**
     * Repeats the transition choice from onCreate. It reads the in-memory side, so a change made
     * in the handedness dialog takes effect as soon as the screen is left.
     */
    @Override
    public void onPause() {
        try {
            if (AppUtils.edgeOnRight)
                overridePendingTransition(R.anim.push_left_in, R.anim.base_slide_right_out);
            else
                overridePendingTransition(R.anim.push_right_in, R.anim.base_slide_left_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();

    }


    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Finds every row, registers this activity as its click listener, and fills each status label
     * by reading its key from preferences directly. It needs onCreate to have set
     * AppUtils.hasNavigationBar and realScreenHeight first. Each group of views sits in its own
     * try, so a failure skips only that group.
     */
    private void initViews() {
        try {
            edgeScreenImage = (ImageView) findViewById(R.id.edge_screen_image);
            // Icons are tinted in code with the opaque ARGB colour 0xff00b09f when the screen is
            // built.
            edgeScreenImage.setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.ic_setting_system_advanced, 0xff00b09f));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ( (ImageView) findViewById(R.id.people_edge_peoples)).setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.people_edge_1, 0xff00b09f));
            ((ImageView) findViewById(R.id.people_edge_effect)).setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.people_edge_2, 0xff00b09f));
            ((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.ic_share, 0xff00b09f));
            ((ImageView) findViewById(R.id.app_edge_image)).setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.ic_group_work, 0xff00b09f));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root);
            if (AppUtils.hasNavigationBar) {
                LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
                // Subtracts the live reported height, not AppUtils.screenHeight, because onCreate
                // has already raised that field to the real height.
                laParams.bottomMargin = AppUtils.realScreenHeight - getResources().getDisplayMetrics().heightPixels;
                rootLayout.setLayoutParams(laParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run before the count text below, because it sets AppUtils.peopleCount.
        loadPeople(this);
        this.peopleCountText = (TextView) findViewById(R.id.number_of_people_txt);
        this.peopleCountText.setText(String.format(getResources().getString(R.string.settings_people_count), AppUtils.peopleCount));
        enable3dButton = (Button) findViewById(R.id.btn_3d_contact_enable);
        enable3dButton.setOnClickListener(this);

        myPeopleButton = (LinearLayout) findViewById(R.id.my_people_btn);
        myPeopleButton.setOnClickListener(this);
        myAppButton = (LinearLayout) findViewById(R.id.my_app_btn);
        myAppButton.setOnClickListener(this);

        handednessButton = (LinearLayout) findViewById(R.id.handedness_btn);
        handednessButton.setOnClickListener(this);
        effectButton = (LinearLayout) findViewById(R.id.effect_btn);
        effectButton.setOnClickListener(this);

        colorNotificationButton = (LinearLayout) findViewById(R.id.color_notification_setting);
        colorNotificationButton.setOnClickListener(this);
        yinxiaoButton = (LinearLayout) findViewById(R.id.yinxiao_btn);
        yinxiaoButton.setOnClickListener(this);

        showNameButton = (LinearLayout) findViewById(R.id.people_show_name_check);
        showNameButton.setOnClickListener(this);
        edgeIconSettingButton = (LinearLayout) findViewById(R.id.people_edge_icon_setting);
        edgeIconSettingButton.setOnClickListener(this);

        hotKeysButton = (LinearLayout) findViewById(R.id.hot_keys_layout);
        hotKeysButton.setOnClickListener(this);
        shareButton = (LinearLayout) findViewById(R.id.share_layout);
        shareButton.setOnClickListener(this);
        helpButton = (LinearLayout) findViewById(R.id.help_layout);
        helpButton.setOnClickListener(this);
        buyButton = (LinearLayout) findViewById(R.id.buy_layout);
        buyButton.setOnClickListener(this);
        wallpaperButton = (LinearLayout) findViewById(R.id.wallpaper_layout);
        wallpaperButton.setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.edge_icon_setting_title);
         textView.setText( getResources().getString(R.string.settings_active_area));
        textView = (TextView) findViewById(R.id.people_edge_icon_setting_txt);
        if (AppUtils.edgeOnRight) {
            textView.setText(R.string.edge_screen_position_right);
        } else {
            textView.setText(R.string.edge_screen_position_left);
        }
        textView = (TextView) findViewById(R.id.edge_panels_text);
         // The panel summary joins string resources with one fixed English word, so that word is
         // the same in every locale.
         textView.setText(getResources().getString(R.string.settings_people_stripe) + " , " + getResources().getString(R.string.settings_apps_edge) + " , Weather , " + getResources().getString(R.string.quick_tools) + " , " + getResources().getString(R.string.application_name_splanner));
        appEdgeButton = (LinearLayout) findViewById(R.id.app_edge_btn);
        appEdgeButton.setOnClickListener(this);

        try {
            // The App Edge row and its divider are shown when show_app_screen_setting is true or
            // the purchase flag is set. Otherwise both use GONE and take no space in the list.
            AppUtils.featureOne = prefs.getBoolean("show_app_screen_setting", AppUtils.featureOne);
            if (AppUtils.featureOne || AppUtils.featureFiftyEight) {
                appEdgeButton.setVisibility(View.VISIBLE);
                findViewById(R.id.app_edge_line).setVisibility(View.VISIBLE);
            } else {
                appEdgeButton.setVisibility(View.GONE);
                findViewById(R.id.app_edge_line).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Ripple backgrounds are applied only from Lollipop on; earlier versions keep the
        // backgrounds from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                myPeopleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_bg));
                myAppButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_bg));
                handednessButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_bg));
                effectButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_bg));
                colorNotificationButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_bg));
                yinxiaoButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_bg));
                showNameButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_bg));
                edgeIconSettingButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_bg));
                hotKeysButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_bg));
                shareButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_bg));
                helpButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_bg));
                buyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_bg));
                wallpaperButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_bg));
                appEdgeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ripple_bg));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // enableText is assigned only here and used later by the 3D toggle in onClick, so
            // initViews must run before that button is clicked.
            enableText = (TextView) findViewById(R.id.enable_txt);
            rocketCleanText = (TextView) findViewById(R.id.rocket_clean_open_or_not);
            AppUtils.support3dContact = prefs.getBoolean("support_3d_contact", AppUtils.support3dContact);
            if (AppUtils.support3dContact) {

                enableText.setText(R.string.settings_subappbar_switch_on);

            } else {
                enableText.setText(R.string.settings_subappbar_switch_off);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only copied into AppUtils; no label on this screen shows it.
        AppUtils.haveSoundEffects = prefs.getBoolean("have_yinxiao", AppUtils.haveSoundEffects);

        try {

            AppUtils.rocketOpen = prefs.getBoolean("rocket_is_open_or_not", AppUtils.rocketOpen);

            if (AppUtils.rocketOpen) {
               rocketCleanText.setText(R.string.settings_subappbar_switch_on);
            } else {
               rocketCleanText.setText(R.string.settings_subappbar_switch_off);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            handednessText = (TextView) findViewById(R.id.handedness_txt);

            if (AppUtils.edgeOnRight) {
                handednessText.setText(R.string.edge_screen_position_right);
            } else {
                handednessText.setText(R.string.edge_screen_position_left);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            effectText = (TextView) findViewById(R.id.effect_txt);
            AppUtils.s6Effect = prefs.getBoolean("is_s6_effect", AppUtils.s6Effect);

            // The effect label is one of two fixed strings chosen by is_s6_effect, not a string
            // resource.
            if (AppUtils.s6Effect) {

                effectText.setText("Samsung S6 Edge ");

            } else {

                effectText.setText("Samsung S7 Edge ");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            showNameText = (TextView) findViewById(R.id.people_show_name_check_txt);
            AppUtils.showName = prefs.getBoolean("show_name", AppUtils.showName);

            if (AppUtils.showName) {
                showNameText.setText(R.string.settings_subappbar_switch_on);
            } else {
               showNameText.setText(R.string.settings_subappbar_switch_off);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Rereads support_3d_contact so the checkbox background matches the same saved value
            // as the label set above.
            AppUtils.support3dContact = prefs.getBoolean("support_3d_contact", AppUtils.support3dContact);
            if (AppUtils.support3dContact) {

                enable3dButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                isServiceRunning();


            } else {
                enable3dButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills AppUtils.pluginSlots from the saved people (ContactProvider) and marks them loaded
     * (AppUtils.peopleLoaded).
     */
    public static void loadPeople(Context context) {
        try {
            // Each slot is reset to an empty Contact whose line equals its index, and then each
            // saved contact overwrites the slot at its own line. Slots with no saved contact keep
            // the empty placeholder. A contact whose line falls outside the array throws; the
            // catch absorbs it, and any contacts after it are not placed.
            ContactProvider contactProvider = new ContactProvider(context.getApplicationContext());
            ArrayList<Contact> contacts = contactProvider.getContacts();
            // peopleCount counts every saved contact, including any that do not fit a slot.
            AppUtils.peopleCount = contacts.size();
            for (int i = 0; i < AppUtils.pluginSlots.length; i++) {
                AppUtils.pluginSlots[i] = new Contact();
                AppUtils.pluginSlots[i].line = i;
            }

            if (contacts.size() != 0) {
                for (int i = 0; i < contacts.size(); i++) {
                    AppUtils.pluginSlots[contacts.get(i).line] = contacts.get(i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try, so it becomes true even when loading failed.
        AppUtils.peopleLoaded = true;
    }


    /**
     * One switch handles rows, dialog radio buttons and dialog buttons. The dialog cases act on
     * the shared dialog field, so they assume the dialog holding the clicked view is the one
     * stored there. Each case catches its own exceptions.
     */
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.my_people_btn:
                try {
                    startActivity(new Intent(MainActivityEdge.this, ContactActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.my_app_btn:
                try {
                    startActivity(new Intent(MainActivityEdge.this, EdgePanelsActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_3d_contact_enable:
                try {
                    // The toggle starts from the saved value rather than the in-memory one, so a
                    // change made elsewhere is respected. The new value is committed before the
                    // label and checkbox are updated.
                    AppUtils.support3dContact = prefs.getBoolean("support_3d_contact", AppUtils.support3dContact);
                    AppUtils.support3dContact = !AppUtils.support3dContact;
                    prefsEditor.putBoolean("support_3d_contact", AppUtils.support3dContact);
                    prefsEditor.commit();
                    if (AppUtils.support3dContact) {


                        enableText.setText(R.string.settings_subappbar_switch_on);
                        enable3dButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);

                        // With no people saved yet, a toast asks the user to add some; the toggle
                        // still turns on.
                        if (AppUtils.peopleCount == 0) {
                            Toast.makeText(this, R.string.add_people, Toast.LENGTH_LONG).show();
                            isServiceRunning();
                        } else {
                            isServiceRunning();
                        }


                    } else {
                        enableText.setText(R.string.settings_subappbar_switch_off);
                        enable3dButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.effect_btn:
                try {
                    startActivity(new Intent(MainActivityEdge.this, Effect_select_activity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.handedness_btn:

                try {
                    // The two-choice side dialog opens with the current side already checked. Both
                    // radios and cancel route back to this switch by view id. The empty listener
                    // on the root layout takes taps on the dialog body so they do nothing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityEdge.this);
                    View layout = getLayoutInflater().inflate(R.layout.activity_handedness, null);
                    builder.setView(layout);
                    dialog = builder.create();
                    DialogUtil.showDialogSafely(this,dialog);
                    RadioButton rightRadio = (RadioButton) layout.findViewById(R.id.right_radio);
                    RadioButton leftRadio = (RadioButton) layout.findViewById(R.id.left_radio);
                    TextView cancelTextView = (TextView) layout.findViewById(R.id.cancel_bnt);

                    if (AppUtils.edgeOnRight) {
                        rightRadio.setChecked(true);

                    } else {

                        leftRadio.setChecked(true);
                    }

                    rightRadio.setOnClickListener(this);
                    leftRadio.setOnClickListener(this);
                    cancelTextView.setOnClickListener(this);
                    layout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case R.id.right_radio:
                try {
                    // Saves the right side and updates the label. onPause and onResume then read
                    // AppUtils.edgeOnRight for the animation and the position text.
                    AppUtils.edgeOnRight = true;
                    prefsEditor.putBoolean("right", AppUtils.edgeOnRight);
                    prefsEditor.commit();
                    boolean edge = AppUtils.support3dContact;

                    if (AppUtils.edgeOnRight) {

                        handednessText.setText(R.string.edge_screen_position_right);

                    } else {
                        handednessText.setText(R.string.edge_screen_position_left);

                    }
                    dialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.left_radio:
                try {

                    // Mirror of the right_radio case: it saves the left side, updates the label
                    // and closes the dialog.
                    AppUtils.edgeOnRight = false;
                    prefsEditor.putBoolean("right", AppUtils.edgeOnRight);
                    prefsEditor.commit();
                    boolean edge = AppUtils.support3dContact;

                    if (AppUtils.edgeOnRight) {

                        handednessText.setText(R.string.edge_screen_position_right);

                    } else {
                        handednessText.setText(R.string.edge_screen_position_left);

                    }
                    dialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.people_edge_icon_setting:

                try {
                    startActivity(new Intent(MainActivityEdge.this, IconSettingActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.people_show_name_check:

                try {

                    // Reuses the app_edge_dialog layout with its on and off radios. Here those
                    // radios get their own listeners that write show_name, so the on_radio and
                    // off_radio cases in this switch, which write support_app_edge, do not run for
                    // this dialog. Cancel still goes through the switch.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View layout = getLayoutInflater().inflate(R.layout.app_edge_dialog, null);
                    builder.setView(layout);
                    dialog = builder.create();
                    DialogUtil.showDialogSafely(this,dialog);
                    TextView title = (TextView) layout.findViewById(R.id.title);
                    title.setText("People Show Name");
                    RadioButton rightRadio = (RadioButton) layout.findViewById(R.id.on_radio);
                    RadioButton leftRadio = (RadioButton) layout.findViewById(R.id.off_radio);
                    TextView cancelTextView = (TextView) layout.findViewById(R.id.cancel_bnt);

                    if (AppUtils.showName) {
                        rightRadio.setChecked(true);

                    } else {

                        leftRadio.setChecked(true);
                    }

                    rightRadio.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AppUtils.showName = true;
                            prefsEditor.putBoolean("show_name", AppUtils.showName);
                            prefsEditor.commit();
                            if (AppUtils.showName) {
                                showNameText.setText(R.string.settings_subappbar_switch_on);
                            } else {
                                showNameText.setText(R.string.settings_subappbar_switch_off);
                            }

                            dialog.dismiss();

                        }
                    });
                    leftRadio.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AppUtils.showName = false;
                            prefsEditor.putBoolean("show_name", AppUtils.showName);
                            prefsEditor.commit();
                            if (AppUtils.showName) {
                                showNameText.setText(R.string.settings_subappbar_switch_on);
                            } else {
                                showNameText.setText(R.string.settings_subappbar_switch_off);
                            }

                            dialog.dismiss();

                        }
                    });
                    cancelTextView.setOnClickListener(this);
                    layout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.hot_keys_layout:

                try {
                    startActivity(new Intent(MainActivityEdge.this, Activity_support_activity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.share_layout:

                try {
                    shareApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.help_layout:


                try {
                    startActivity(new Intent(MainActivityEdge.this, HelpActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // This id is the button of both time-limit dialogs and of the remove-ads dialog. When
            // billing is ready and the product is not owned, the purchase flow starts and its
            // result arrives in buyProductCall. When billing is not ready, a toast asks the user
            // to open Google Play. An owned product starts nothing. The dialog is dismissed in
            // each of these cases.
            case R.id.time_limit_bnt:
                try {
                    if (iabUtil != null) {
                        if (iabUtil.isSetupDone() && AppUtils.featureSixtyFive) {
                            if (!isProductBought(AppUtils.brandKey)) {
                                iabUtil.purchaseProduct(AppUtils.brandKey);
                            }
                        } else {
                            pendingMessage = "Please install and open " + "<font color=\"#00bf12\">" + "Google Play" + "</font>" + " and connect network, ^ _ ^";
                            Message obtain = Message.obtain();
                            messageHandler.sendMessage(obtain);
                        }
                    } else {

                        pendingMessage = "Please install and open " + "<font color=\"#00bf12\">" + "Google Play" + "</font>" + " and connect network" + " ,  ^ _ ^";
                        Message obtain = Message.obtain();
                        messageHandler.sendMessage(obtain);
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.buy_layout:

                try {
                    // Rereads the saved flag. When the app is not bought, billing is queried again
                    // and the remove-ads dialog offers the purchase; when it is bought, only a
                    // toast is shown.
                    AppUtils.featureFiftyEight = prefs.getBoolean("have_buy_static", AppUtils.featureFiftyEight);
                    if (!AppUtils.featureFiftyEight) {
                        AppUtils.featureSixtyFive = false;
                        iabUtil.initBilling(getString(R.string.key));
                        showRemoveAdsDialog();
                    } else {
                        pendingMessage = "<font color=\"#00bf12\">" + "Have Buy" + "</font>" + " ,  ^ _ ^";
                        Message obtain = Message.obtain();
                        messageHandler.sendMessage(obtain);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.wallpaper_layout:

                try {
                    // The static flags are cleared before the start, so they are already false
                    // when NavigationDrawerMain is created.
                    WallpaperSettings.showThemes = false;
                    WallpaperSettings.showWallpapers = false;
                    WallpaperSettings.showRingtones = false;
                    WallpaperSettings.showNotifications = false;
                    startActivity(new Intent(MainActivityEdge.this, NavigationDrawerMain.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.cancel_bnt:
                try {
                    dialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.off_radio:
                try {
                    // Writes support_app_edge and commits it before the label is changed and the
                    // dialog is closed; on_radio below does the same with true.
                    AppUtils.supportAppEdge = false;
                    prefsEditor.putBoolean("support_app_edge", AppUtils.supportAppEdge);
                    prefsEditor.commit();
                    if (AppUtils.supportAppEdge) {
                        appEdgeStatusText.setText(R.string.settings_subappbar_switch_on);
                    } else {
                        appEdgeStatusText.setText(R.string.settings_subappbar_switch_off);
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.on_radio:
                try {
                    AppUtils.supportAppEdge = true;
                    prefsEditor.putBoolean("support_app_edge", AppUtils.supportAppEdge);
                    prefsEditor.commit();
                    if (AppUtils.supportAppEdge) {
                        appEdgeStatusText.setText(R.string.settings_subappbar_switch_on);
                    } else {
                        appEdgeStatusText.setText(R.string.settings_subappbar_switch_off);
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.app_edge_btn:
                try {
                    startActivity(new Intent(MainActivityEdge.this, AppEdgeActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: the ad listener is removed first so no ad callback reaches a finishing
        // activity. Queued toasts are dropped next, then billing is destroyed and set to null.
        // Preferences and views are released only after super.onDestroy, and billing callbacks
        // that still arrive see a null prefsEditor and skip saving.
        try {
            if (interstitialAd != null) {
                interstitialAd.setAdListener(null);
                interstitialAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (adRequest != null) {

                adRequest = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A null token removes every pending message and callback, so a queued toast is not
            // shown after destroy.
            messageHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (iabUtil != null) {
                iabUtil.destroy();
                iabUtil = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        releaseViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Clears a handful of references. Any later code that uses prefs or prefsEditor has to expect
     * null, as the billing callbacks already do.
     */
    private void releaseViews() {
        try {

            enable3dButton = null;
            prefs = null;
            prefsEditor = null;
            myPeopleButton = null;
            peopleCountText = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Only walks the running services; always reports false
    public boolean isServiceRunning() {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(30)) {

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Returns early when billing was never created or has been destroyed. The log line
            // only records that the helper accepted the result.
            if (iabUtil == null || iabUtil.getHelper() == null) return;

            // Pass on the activity result to the helper for handling
            if (iabUtil.getHelper().handleActivityResult(requestCode, resultCode, data)) {
                Log.d("iab", "onActivityResult handled by IABUtil.");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showTimeLimitAdDialog() {
        try {
            // Every call adds one to show_time_limit_time before showing. Any int modulo 1 is 0,
            // so the early return is not taken and the dialog is built on each call.
            MainActivity.timeLimitCount = prefs.getInt("show_time_limit_time", MainActivity.timeLimitCount);
            if (MainActivity.timeLimitCount % 1 != 0) {
                MainActivity.timeLimitCount++;
                prefsEditor.putInt("show_time_limit_time", MainActivity.timeLimitCount);
                prefsEditor.commit();
                return;
            } else {
                MainActivity.timeLimitCount++;
                prefsEditor.putInt("show_time_limit_time", MainActivity.timeLimitCount);
                prefsEditor.commit();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityEdge.this);
            View layout = getLayoutInflater().inflate(R.layout.activity_time_limit_adv, null);
            builder.setView(layout);
            // A dialog that is still showing is dismissed before the new one replaces the dialog
            // field.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = builder.create();
            DialogUtil.showDialogSafely(this,dialog);
            TextView textView = (TextView) layout.findViewById(R.id.time_limit_text);
            // The message is fixed English text rendered through Html.fromHtml, so only the font
            // colour markup changes how it looks.
            textView.setText(Html.fromHtml("<font color=\"#00bf12\">" + "Dear friends , " + "</font>" + "<font color=\"#00bf12\">" + " please download New Version from Google Play, </font>" + " thank you ^ _ ^"));
            textView = (TextView) layout.findViewById(R.id.time_limit_bnt);
            textView.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTimeLimitDialog() {
        try {
            // Shows the plain time-limit dialog, which mixes fixed English text with the support
            // string resource. Its time_limit_bnt button is handled in onClick, which starts the
            // purchase.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityEdge.this);
            View layout = getLayoutInflater().inflate(R.layout.activity_time_limit, null);
            builder.setView(layout);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = builder.create();
            DialogUtil.showDialogSafely(this,dialog);
            TextView textView = (TextView) layout.findViewById(R.id.time_limit_text);

            String content = getString(R.string.action_support_the_development);

            textView.setText(Html.fromHtml("<font color=\"#00bf12\">" + "Dear friends , " + "</font>" + "this app can free use 60 Minutes , you need"	+ "<font color=\"#00bf12\">" + " click in advertisement 1 time " + "</font>" + "or" + "<font color=\"#00bf12\">" + " please " + content + " , </font>" + " thank you ^ _ ^"));
            textView = (TextView) layout.findViewById(R.id.time_limit_bnt);
            textView.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showRemoveAdsDialog() {
        try {
            // Reuses the time-limit layout and its button, so pressing it runs the same purchase
            // path in onClick. The text lists the offered items from string resources, one per
            // line through br tags.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityEdge.this);
            View layout = getLayoutInflater().inflate(R.layout.activity_time_limit, null);
            builder.setView(layout);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = builder.create();
            DialogUtil.showDialogSafely(this,dialog);
            TextView textView = (TextView) layout.findViewById(R.id.time_limit_text);
            String donation = "  " + getString(R.string.action_support_the_development);
            String call = "  " + getString(R.string.more_settings_title) + " " + getString(R.string.settings_people_stripe);
            String service = "  " + getString(R.string.more_settings_title) + " " + getString(R.string.settings_apps_edge);
            String badge = "  " + getString(R.string.more_settings_title) + " " + getString(R.string.color_title);
            String yinxiao = "  " + getString(R.string.more_settings_title) + " " + getString(R.string.theme_settings);
            String load  = "  " + getString(R.string.more_settings_title) + " " + getString(R.string.wallpaper);
            textView.setText(Html.fromHtml("<font color=\"#00bf12\"> " + donation + "       ^ _ ^" + "<br/> " + call + "       ^ _ ^" + "<br/> " + service + "       ^ _ ^" + "<br/> " + badge + "       ^ _ ^" + "<br/> " + yinxiao + "       ^ _ ^" + "<br/> " + load + "       ^ _ ^" + "<br/>   Remove Advert        ^ _ ^</font>"));

            textView = (TextView) layout.findViewById(R.id.time_limit_bnt);
            textView.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when billing is missing or anything throws, so a caller cannot tell "not
     * bought" from "unknown". Each call also sends an analytics event carrying the result.
     */
    public boolean isProductBought(String productId) {
        try {
            boolean haveBuy = false;
            if (iabUtil != null) {
                haveBuy = iabUtil.isPurchased(productId);
            }
            try {
                EventTracker.trackEvent("Advance", "MainActivityEdge haveBuy " + haveBuy, "haveBuy " + haveBuy);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return haveBuy;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Nothing is done when setup finishes; this class treats billing as ready only when
     * queryProductsCall succeeds.
     */
    @Override
    public void initIABCall(boolean success) {

    }

    @Override
    public void queryProductsCall(boolean success, String productId) {
        // A successful query marks billing ready and replaces the saved purchase flag with the
        // current answer, so a false answer clears an earlier true. Finding a purchase closes the
        // open dialog. A failure or an exception only marks billing as not ready and leaves the
        // saved flag unchanged.
        try {
            if (success) {
                AppUtils.featureSixtyFive = true;
                boolean haveBuy = isProductBought(AppUtils.brandKey);
                AppUtils.featureFiftyEight = haveBuy;
                if (prefsEditor != null) {
                    prefsEditor.putBoolean("have_buy_static", AppUtils.featureFiftyEight);
                    prefsEditor.commit();
                }
                if (haveBuy && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                AppUtils.featureSixtyFive = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.featureSixtyFive = false;
        }
    }

    @Override
    public void buyProductCall(boolean success, String productId) {
        // The result is saved either way: success stores true, and failure stores false even if
        // the flag was true before. A toast is queued in both cases, but only success is tracked.
        try {
            if (success) {
                AppUtils.featureFiftyEight = true;
                if (prefsEditor != null) {
                    prefsEditor.putBoolean("have_buy_static", AppUtils.featureFiftyEight);
                    prefsEditor.commit();
                }
                pendingMessage = "<font color=\"#00bf12\">" + "Buy Success" + "</font>" + "  ,  ^ _ ^";
                Message obtain = Message.obtain();
                messageHandler.sendMessage(obtain);
                try {
                    EventTracker.trackEvent("Advance", "success", "MainActivityEdge");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.featureFiftyEight = false;
                if (prefsEditor != null) {
                    prefsEditor.putBoolean("have_buy_static", AppUtils.featureFiftyEight);
                    prefsEditor.commit();
                }
                pendingMessage = "<font color=\"#00bf12\">" + "Buy Fail,please open Google Paly,then try again" + "</font>" + "  ,  ^ _ ^";
                Message obtain = Message.obtain();
                messageHandler.sendMessage(obtain);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyOrderCall(boolean success, String productId) {
        // A successful order removal clears the saved purchase flag; a failed one changes nothing.
        if (success) {
            try {
                AppUtils.featureFiftyEight = false;
                if (prefsEditor != null) {
                    prefsEditor.putBoolean("have_buy_static", AppUtils.featureFiftyEight);
                    prefsEditor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void shareApp() {
        // Shares plain text with a subject and a body that ends in the app's store page address,
        // built from getPackageName(). It goes through a chooser titled with the app name.
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "I am using " + getString(R.string.app_name_s8) + "，it is wanderful，^ _ ^");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, "I am using " + getString(R.string.app_name_s8) + "，it is wanderful， ^ _ ^ " + "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(intent, getString(R.string.app_name_s8)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigned in initViews, where it receives the tinted settings icon.
     */
    public ImageView edgeScreenImage;

    /**
     * Only created in onCreate when the purchase flag is false; the ad click handler checks the
     * same flag before using it.
     */
    UnlockManager toolHelper;
    private Bitmap iconBitmap = null;
    /**
     * Stays null unless ads were enabled in onCreate, and is set back to null in onDestroy.
     */
    InterstitialAd interstitialAd;
    /**
     * The last request passed to loadAd, kept so onDestroy can drop it.
     */
    AdRequest adRequest;
    private TextView effectText;

    private TextView rocketCleanText;
    private TextView enableText;

}
