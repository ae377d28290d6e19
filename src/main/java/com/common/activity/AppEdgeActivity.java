/*
 * Runs the settings screen for a grid of app slots. Each cell shows the app stored at the same
 * index of AppCache.apps. Tapping an empty cell unlocks it if needed and opens OtherAppsActivity
 * to pick an app, and tapping a filled cell toggles its shaking delete button. When a locked slot
 * cannot be bought, an overlay dialog offers a full-screen ad, a five-star rating or an in-app
 * purchase through BillingManager. The billing callbacks below update AppUtils.featureFiftyEight
 * and persist it as "have_buy_static". Messages from any path go through pendingMessage and
 * messageHandler to ToastHelper, and most flags live as statics in AppUtils, refreshed from the
 * application-wide prefs.
 */
package com.common.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.iab.GoogleIABListener;
import com.common.AppUtils;
import com.common.ClickStat;
import com.common.data.app.AppInfo;
import com.common.data.app.EasyController;
import com.common.data.app.OtherAppsActivity;
import com.common.tool.BillingManager;
import com.common.tool.analytics.EventTracker;
import com.common.tool.facebook.FacebookFullAdManager;
import com.common.tool.manager.UnlockManager;
import com.common.tool.gift.MainActivityGift;
import com.common.tool.tip.ToastHelper;
import com.common.tool.wallpaper.RoundedImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.cache.AppCache;

import fr.nicolaspomepuy.discreetapprate.AppRate;

import java.util.ArrayList;

import solid.ren.skinlibrary.loader.SkinManager;

/**
 * Implements GoogleIABListener, and BillingManager is built with this activity, so the four
 * callbacks near the bottom receive setup, product query, purchase and order-removal results.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AppEdgeActivity extends AppCompatActivity implements OnClickListener,
        OnLongClickListener, GoogleIABListener {

    /**
     * Both prefs and prefsEditor come from the EasyController application object, so they are the
     * same instances the rest of the app reads; every write in this class commits at once.
     */
    private SharedPreferences prefs;
    private Editor prefsEditor;

    /**
     * Collects usage data for the screen and is flushed in onPause.
     */
    private ClickStat usageTracker;

    private LinearLayout columnLayout;
    private TextView columnText;

    private RelativeLayout oneLayout;
    private RoundedImageView oneImage;

    private TextView oneText;
    private TextView threeColumnsText;
    private Button oneButton;
    private Button threeColumnsButton;

    private RelativeLayout twoLayout;
    private RoundedImageView twoImage;

    // -------------------------------------------------------------//
    private GridView appGrid;
    private AppGridAdapter adapter;

    /**
     * Even-index cells start scaleOutAnimation and odd-index cells start scaleInAnimation, so
     * neighbouring delete buttons move in opposite phase.
     */
    private Animation scaleInAnimation; //抖动动画1
    private Animation scaleOutAnimation; //抖动动画2
    /**
     * Raw list of AppItemHolder, appended once per newly inflated cell in getView;
     * toggleCellAnimations and animateCell treat list index i as slot i of AppCache.apps.
     */
    private ArrayList itemHolders;
    /**
     * Read by toggleCellAnimations to choose between showing and hiding all delete buttons;
     * animateCell rewrites it for every holder it visits, so there the last holder decides the
     * final value.
     */
    private boolean cellsAnimating;

    private TextView editText;

    private UnlockManager slotManager;

    /**
     * Created in onCreate and destroyed and nulled in onDestroy; isProductOwned and
     * onActivityResult guard against null.
     */
    public BillingManager billingManager = null;
    public ArrayList<String> productIds = null;

    /**
     * Single slot for the next toast: each writer overwrites it and then posts an empty Message,
     * so if two writes happen before the handler runs, only the later text is shown.
     */
    private String pendingMessage; //异步显示信息

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the activity, so billing
     * callbacks can hand text over and the toast is still shown on that thread.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {

                // If messageNotifier is not yet created, the text stays in pendingMessage and is
                // shown by the next message that arrives after it exists.
                if (pendingMessage != null && messageNotifier != null &&
                        !TextUtils.isEmpty(pendingMessage)) {
                    // Resetting to "" after showing keeps a later empty post from repeating the
                    // same toast.
                    messageNotifier.showToast(pendingMessage);
                    //展示完成后清空
                    pendingMessage = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public LinearLayout fiveStarLayout;
    public TextView fiveStarText;

    LinearLayout gotoFiveStarLayout;
    TextView gotoFiveStarText;

    /**
     * Stays null if AppRate.with throws; onKeyDown checks for null, and the use in showDialog sits
     * inside a catch.
     */
    AppRate appRate;
    /**
     * Overlay that is either VISIBLE or GONE; showDialog only fades it in from GONE, and
     * hideDialog only fades it out from VISIBLE.
     */
    public RelativeLayout edgeDialogLayout;
    ImageView advertImage;
    LinearLayout advertLayout;
    /**
     * Loaded lazily on the first showDialog that shows the time-limit panel, then reused for the
     * pulse on advertImage.
     */
    private Animation advertAnimation;
    // --------------------------------------------------------//
    //Facebook广告
    FacebookFullAdManager facebookAds;
    //谷歌全屏广告
    private InterstitialAd interstitialAd;

    /**
     * Rebuilt on every loadAd call and nulled in onDestroy.
     */
    private AdRequest adRequest;
    private ToastHelper messageNotifier;

    /**
     * Reads just_show_advert first: when false, it opens MainActivityGift with contactOrApp=true
     * and returns, with no reward. When true, it grants one gold (unless featureFiftyEight) and
     * sets adv_success once. Only then does it try the Facebook ad, falling back to the AdMob
     * interstitial. The reward and flag are given before either ad is tried, and the tracking
     * event is logged only when the AdMob path shows.
     */
    public void showFullAdvert() {
        try {
            // Refreshing the static from prefs on every call lets a value written elsewhere take
            // effect without restarting this screen.
            AppUtils.featureSix = prefs.getBoolean("just_show_advert", AppUtils.featureSix);
            if (!AppUtils.featureSix) {//不是只看广告的,弹到自定义广告页面
                Intent intent = new Intent(this, MainActivityGift.class);
                intent.putExtra("contactOrApp", true);
                startActivity(intent);
                return;
            }

            if (!AppUtils.featureFiftyEight) slotManager.addGoldWithToast(1);
            // adv_success only ever changes from false to true here, so the write happens once per
            // process while the static is false.
            if (!AppUtils.featureFiftyNine) {
                AppUtils.featureFiftyNine = true;
                prefsEditor.putBoolean("adv_success", AppUtils.featureFiftyNine);
                prefsEditor.commit();
            }

            try {
                //Facebook失效的时候,就用Admob来兼容
                if (facebookAds.showFullAd() || interstitialAd == null || !interstitialAd.isLoaded()) {
                    return;
                }
                interstitialAd.show();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                EventTracker.trackEvent("FullAdvert", "show", "AppEdgeActivity");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 to 22 the bars are made translucent. On 23 and up those flags are cleared, and
        // the layout is drawn under fully transparent status and navigation bars that the window
        // paints itself.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Must run before setContentView; requesting a window feature after content is set throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_edge_setting_layout);
        View statusBar = (View) findViewById(R.id.status_bar);
        // The status_bar view is shown only on API 19 and up, the levels where the flags above let
        // content extend under the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            statusBar.setVisibility(View.VISIBLE);
        }

        try {
            // The event name is the activity's local class name with " 1900" appended.
            EventTracker.trackEvent(getLocalClassName() + " 1900");
        } catch (Exception e) {
            e.printStackTrace();
        }
        usageTracker = new ClickStat();
        // The cast requires the application class to be EasyController; any other application
        // class throws ClassCastException here.
        prefs = ((EasyController) getApplicationContext()).prefs;
        prefsEditor = ((EasyController) getApplicationContext()).prefsEditor;

        columnLayout = (LinearLayout) findViewById(R.id.column_layout);
        columnText = (TextView) findViewById(R.id.column_txt);
        oneLayout = (RelativeLayout) findViewById(R.id.one_layout);
        oneImage = (RoundedImageView) findViewById(R.id.one_image);
        oneText = (TextView) findViewById(R.id.one_text);
        oneText.setText("2 Columns");
        oneButton = (Button) findViewById(R.id.one_button);

        twoLayout = (RelativeLayout) findViewById(R.id.two_layout);
        twoImage = (RoundedImageView) findViewById(R.id.two_image);
        threeColumnsText = (TextView) findViewById(R.id.two_text);
        threeColumnsText.setText("3 Columns");

        threeColumnsButton = (Button) findViewById(R.id.two_button);

        // Created before the adapter is attached, because getView appends to it as soon as the
        // grid lays out its first cells.
        itemHolders = new ArrayList();
        scaleInAnimation = AnimationUtils.loadAnimation(this, R.anim.weather_grid_view_cell_scale);
        scaleOutAnimation = AnimationUtils.loadAnimation(this, R.anim.weather_grid_view_cell_scale_inverse);

        appGrid = (GridView) findViewById(R.id.app_grid_view);
        appGrid.setTextFilterEnabled(true);
        adapter = new AppGridAdapter(this);
        appGrid.setAdapter(adapter);
        // A ColorDrawable of colour 0 is fully transparent, so pressed or selected cells show no
        // highlight.
        appGrid.setSelector(new ColorDrawable(0));

        editText = (TextView) findViewById(R.id.edit_text);
        // -----------------------------------------------------------------//
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleCellAnimations();
            }
        });

        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleCellAnimations();
            }
        });

        //Unlock
        slotManager = UnlockManager.getInstance(getApplicationContext());

        // -----------------------------------------------------------------//
        interstitialAd = new InterstitialAd(getApplicationContext());
        // The first load is requested here, and onAdClosed requests another, so after each shown
        // interstitial the next one starts loading.
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id_contact_app));
        loadAd();
        // The listener is removed in onDestroy, which releases this inner class and its hold on
        // the activity.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                //关闭后加载下一个广告
                loadAd();
            }

            @Override
            public void onAdLeftApplication() {
                // Fires when the user leaves the app from the ad. Unless featureFiftyEight is set,
                // it calls rewardGoldForLevel(5) and records adv_success like showFullAdvert does.
                if (!AppUtils.featureFiftyEight) slotManager.rewardGoldForLevel(5);
                if (!AppUtils.featureFiftyNine) {
                    AppUtils.featureFiftyNine = true;
                    prefsEditor.putBoolean("adv_success", AppUtils.featureFiftyNine);
                    prefsEditor.commit();
                }
            }
        });

        edgeDialogLayout = (RelativeLayout) findViewById(R.id.edge_dialog_0321);
        // Declared near the bottom of the class; it is the purchase row that showDialog hides once
        // featureFiftyEight is true.
        timeLimitLayout = findViewById(R.id.time_limit_ll);

        //显示使用限制的提示内容
        TextView toolTipText = (TextView) findViewById(R.id.suggest_tv);
        TextView toolTipTextAdvert = (TextView) findViewById(R.id.suggest_tv_advert);
        advertImage = (ImageView) findViewById(R.id.time_limit_iv_advert);
        advertLayout = (LinearLayout) findViewById(R.id.ll_advert);
        // The tap does nothing and the dialog stays open unless at least one ad is ready, the same
        // test showDialog uses to show this row.
        advertLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                try {
                    if ((facebookAds != null && facebookAds.isFullAdReady()) || (interstitialAd != null && interstitialAd.isLoaded())) {
                        showFullAdvert();
                        hideDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Builds two path hints from string resources and joins them, plus a purchase hint, into
        // one green HTML block; Html.fromHtml turns the font tag into colour and br into line
        // breaks.
        String str = "  " + getString(R.string.more_settings_title) + " > 6 " +
                getString(R.string.settings_people_stripe);
        String str1 = "  " + getString(R.string.more_settings_title) + " > 10 " +
                getString(R.string.settings_apps_edge);

        String str2 = "<font color=\"#00bf12\"> "
                + str + "       ^ _ ^  <br/> " +
                str1 + "       ^ _ ^  <br/>" +
                " " + "  Remove Advert ,  Go to buy " + "      ^ _ ^  </font>";
        toolTipText.setText(Html.fromHtml(str2));

        str2 = "<font color=\"#00bf12\"> "
                + getString(R.string.sview_led_cover_caller_id_type_gift) + "       ^ _ ^  </font>";
        toolTipTextAdvert.setText(Html.fromHtml(str2));
        try {
            // AppRate.with can throw here; appRate then stays null, and later uses either check
            // for null or sit inside a catch.
            appRate = AppRate.with(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        fiveStarLayout = (LinearLayout) findViewById(R.id.ll_five_star);
        fiveStarText = (TextView) findViewById(R.id.tv_five_star);

        gotoFiveStarLayout = (LinearLayout) findViewById(R.id.goto_ll_five_star);
        gotoFiveStarText = (TextView) findViewById(R.id.goto_tv_five_star);

        str2 = "<font color=\"#00bf12\">"
                + "   "
                + "Rate 5 star,unlock all app edge"
                + "       ^ _ ^  </font>";
        fiveStarText.setText(Html.fromHtml(str2));

        fiveStarLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                try {
                    // forceShow opens the rating prompt even if it was shown before. A high rating
                    // opens the store listing and calls rewardGoldForLevel(5). A low rating hides
                    // the prompt and passes the rating itself: for a rating of 3,
                    // rewardGoldForLevel(3) is called. Neither reward is given when
                    // featureFiftyEight is set.
                    appRate.fromTop(true).
                            listener(new AppRate.OnRateListener() {
                                @Override
                                public void onRateHigh(int rating) {
                                    try {
                                        AppUtils.openStoreListing(
                                                AppEdgeActivity.this);
                                        Toast.makeText(AppEdgeActivity.this,
                                                "Thank you , all app edge unlocked , please rate the app on play store :)",
                                                Toast.LENGTH_SHORT).show();
                                        if (!AppUtils.featureFiftyEight)
                                            slotManager.rewardGoldForLevel(5);
                                        try {
                                            EventTracker.trackEvent("Rate", "Up", "" + rating);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onRateLow(int rating, AppRate rate) {
                                    try {
                                        Toast.makeText(AppEdgeActivity.this, "Thank you , " + rating + " app edge unlocked :)",
                                                Toast.LENGTH_SHORT).show();
                                        rate.hideAllViews();
                                        if (!AppUtils.featureFiftyEight)
                                            slotManager.rewardGoldForLevel(rating);
                                        try {
                                            EventTracker.trackEvent("Rate", "Low", "" + rating);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .forceShow();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Runs right after the prompt is opened, without waiting for a rating, so the
                // dialog fades while the prompt is on screen.
                hideDialog();
            }
        });

        // Tapping the dimmed background closes the dialog.
        edgeDialogLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                hideDialog();
            }
        });
        //初始化订单数据
        productIds = new ArrayList<String>();
        // The only product in the list is AppUtils.brandKey, which the query and purchase
        // callbacks check ownership of.
        productIds.add(AppUtils.brandKey);
        billingManager = new BillingManager(this, productIds);


        // Clears featureSixtyFive before starting billing; queryProductsCall sets it back to true
        // on a successful query, and the purchase itself is started from there.
        timeLimitLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                try {
                    EventTracker.trackEvent("Advance", "click", "AppEdgeActivity");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    AppUtils.featureSixtyFive = false;
                    billingManager.initBilling(getString(R.string.key));
                    hideDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Created late in onCreate, so toasts queued earlier wait in pendingMessage until another
        // message arrives.
        messageNotifier = new ToastHelper(this);

        facebookAds = new FacebookFullAdManager(this, true);

        // ------------------------------------------//
        try {
            // A stored use_context_menu value overrides the static default; if the read fails, the
            // current static value is kept.
            AppUtils.useContextMenu = prefs.getBoolean("use_context_menu",
                    AppUtils.useContextMenu);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        boolean b = AppUtils.useContextMenu;
        try {
            // true keeps menu_for_theme_store visible, false hides it with GONE.
            if (b) {
                findViewById(R.id.menu_for_theme_store).setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                            }
                        });
            } else {
                findViewById(R.id.menu_for_theme_store).setVisibility(
                        View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the rating prompt first, then the overlay dialog; only when neither was
        // showing does the default handling run and finish the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                if (appRate != null && appRate.showing) {
                    appRate.hideAllViews();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // hideDialog returns true only when it started a fade-out, so a hidden dialog lets
            // Back fall through.
            if (hideDialog()) return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Used when a locked slot could not be bought. If the contact_app_show_dialog_when_adding pref
     * is false, it queues a "Please buy" toast instead. If the dialog is already VISIBLE, nothing
     * changes. It returns the layout either way, which can be null.
     */
    public RelativeLayout showDialog() {
        AppUtils.showDialogWhenAdding = prefs.getBoolean("contact_app_show_dialog_when_adding",
                AppUtils.showDialogWhenAdding);
        if (AppUtils.showDialogWhenAdding) {
            if (edgeDialogLayout != null &&
                    edgeDialogLayout.getVisibility() == View.GONE) {
                edgeDialogLayout.setVisibility(View.VISIBLE);
                //开场渐变动画
                try {
                    // Fades in from 30% to full opacity over 250 ms.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
                    alphaAnimation.setDuration(250);
                    edgeDialogLayout.startAnimation(alphaAnimation);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // After a purchase (featureFiftyEight) the whole offer panel is hidden;
                    // otherwise its rows are chosen from ad readiness and rating state.
                    if (AppUtils.featureFiftyEight) {
                        timeLimitLayout.setVisibility(View.GONE);
                    } else {
                        timeLimitLayout.setVisibility(View.VISIBLE);
                        //添加动画
                        if (advertAnimation == null) {
                            advertAnimation = AnimationUtils.loadAnimation(this,
                                    R.anim.weather_grid_view_cell_scale);
                        }
                        if (advertAnimation != null)
                            advertImage.startAnimation(advertAnimation);
                        // The ad row is shown only when at least one ad is ready to show now.
                        if ((facebookAds != null && facebookAds.isFullAdReady())
                                || (interstitialAd != null && interstitialAd.isLoaded())
                                ) {
                            advertLayout.setVisibility(View.VISIBLE);
                        } else {
                            advertLayout.setVisibility(View.GONE);
                        }
                        try {
                            AppUtils.showFiveStar = prefs.getBoolean("show_ll_five_star",
                                    AppUtils.showFiveStar);
                            // The five-star row wins over the ad row: when the app is not yet
                            // rated and show_ll_five_star is true, the ad row is hidden again. A
                            // null appRate throws here, and the catch leaves the five-star row as
                            // it was.
                            if (!appRate.isRated() && AppUtils.showFiveStar) {
                                fiveStarLayout.setVisibility(View.VISIBLE);
                                advertLayout.setVisibility(View.GONE);
                            } else {
                                fiveStarLayout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // The text is wrapped in a green font tag before being queued for messageHandler.
                String msg = "Please buy " + getString(R.string.allshare_category_advanced) + " version :）";
                pendingMessage = "<font color=\"#00bf12\">" + msg + "</font>";
                Message resultMsg = Message.obtain();
                messageHandler.sendMessage(resultMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return edgeDialogLayout;
    }

    /**
     * Returns true only when the layout was VISIBLE and a 250 ms fade to transparent was started;
     * the layout turns GONE in onAnimationEnd. Until then it still reports VISIBLE, so a second
     * call within 250 ms restarts the fade. On an exception the layout is hidden at once and false
     * is returned.
     */
    public boolean hideDialog() {
        if (edgeDialogLayout != null) {
            try {
                int isShowing = edgeDialogLayout.getVisibility();
                if (isShowing == View.VISIBLE) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                    alphaAnimation.setDuration(250);
                    edgeDialogLayout.startAnimation(alphaAnimation);
                    // Setting the listener just after startAnimation still works, because the
                    // animation only begins on the next drawn frame.
                    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            edgeDialogLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    return true;
                }
            } catch (Exception e) {
                edgeDialogLayout.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
        return false;
    }

    // Shows or hides the delete buttons of all filled cells.
    public void toggleCellAnimations() {
        // The show branch first clears every button, then shows and animates only cells whose slot
        // has a non-empty app name. For example, with slots 0 and 1 filled and 2 empty, buttons 0
        // (scaleOut) and 1 (scaleIn) appear and 2 stays hidden. cellsAnimating becomes true only
        // if at least one cell qualified.
        try {
            if (!cellsAnimating) {
                int size;

                if (itemHolders.size() > 0) {
                    size = itemHolders.size();

                    for (int i = 0; i < size; ++i) {
                        AppItemHolder holder = (AppItemHolder) itemHolders.get(i);
                        holder.deleteButton.clearAnimation();
                        holder.deleteButton.setVisibility(View.GONE);

                        AppInfo appInfo = null;
                        try {
                            // An index past the end of AppCache.apps throws, is caught, and the
                            // cell is treated as empty.
                            appInfo = AppCache.apps.get(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (appInfo == null || appInfo.getAppName() == null || appInfo.getAppName().isEmpty()) {
                            continue;
                        }
                        if (i % 2 == 0) {
                            holder.deleteButton.startAnimation(scaleOutAnimation);
                        } else {
                            holder.deleteButton.startAnimation(scaleInAnimation);
                        }

                        holder.deleteButton.setVisibility(View.VISIBLE);
                        cellsAnimating = true;
                    }
                }
            } else {
                // The hide branch clears every button and always resets cellsAnimating to false.
                int size;

                if (itemHolders.size() > 0) {
                    size = itemHolders.size();

                    for (int i = 0; i < size; ++i) {
                        AppItemHolder holder = (AppItemHolder) itemHolders.get(i);
                        holder.deleteButton.clearAnimation();
                        holder.deleteButton.setVisibility(View.GONE);
                    }
                }
                cellsAnimating = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Gets called by a cell click, toggles the delete button of that cell.
    public void animateCell(int position) {
        // Every visible button is hidden first. If the clicked cell's own button was among them,
        // it stays hidden, which toggles it off. Otherwise the clicked cell's button is shown with
        // its animation, provided the slot has a name. For example, with button 3 showing, tapping
        // 5 hides 3 and shows 5, and tapping 5 again hides it.
        try {

            int size;

            if (itemHolders.size() > 0) {
                size = itemHolders.size();

                for (int i = 0; i < size; ++i) {
                    AppItemHolder holder = (AppItemHolder) itemHolders.get(i);

                    boolean isAnimating = false;
                    if (holder.deleteButton.getVisibility() == View.VISIBLE) {
                        holder.deleteButton.setVisibility(View.GONE);
                        holder.deleteButton.clearAnimation();
                        // True only when the button just hidden belongs to the clicked position,
                        // which keeps it from being shown again below.
                        isAnimating = i == position;
                    }

                    if (i == position && !isAnimating) {


                        AppInfo appInfo = null;
                        try {
                            appInfo = AppCache.apps.get(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (appInfo == null || appInfo.getAppName() == null || appInfo.getAppName().isEmpty()) {
                            // An empty slot skips the rest of this iteration, so it never gets a
                            // delete button.
                            continue;
                        }

                        if (i % 2 == 0) {
                            holder.deleteButton.startAnimation(scaleOutAnimation);
                        } else {
                            holder.deleteButton.startAnimation(scaleInAnimation);
                        }

                        holder.deleteButton.setVisibility(View.VISIBLE);
                        cellsAnimating = true;
                    } else {
                        cellsAnimating = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Logs a line when the garbage collector finalizes this instance.
        Log.d("cj0407", "====" + AppEdgeActivity.class.getSimpleName() + " has been recycled!");

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Flushing on every pause sends the collected usage even if the screen is later killed
        // without onDestroy.
        usageTracker.flush();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Removing the listener stops ad callbacks, which would reload ads and grant rewards, from
        // reaching a destroyed activity.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }

        if (adRequest != null) {
            adRequest = null;
        }

        try {
            if (facebookAds != null) {
                facebookAds.destroy();
                facebookAds = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (messageHandler != null) {
                // Passing null removes every pending message, so no toast is shown after the
                // screen is gone.
                messageHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
        // Billing is torn down after super.onDestroy; callbacks that arrive later still find the
        // activity's fields but no billingManager.
        if (billingManager != null) {
            billingManager.destroy();
            billingManager = null;
        }
    }

    /**
     * Returns false when billingManager is null or isPurchased throws, so a failure counts as not
     * owned.
     */
    public boolean isProductOwned(String id) {
        try {
            if (billingManager != null) return billingManager.isPurchased(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //GoogleIABListener回调函数
    @Override
    public void initIABCall(boolean paramBoolean) {
        // On a failed setup, only the install-Google-Play hint is queued; no flags change.
        if (paramBoolean) {
            Log.i("0415", "init success");
        } else {
            Log.i("0415", "init fail");
            String str2 = "Please " +
                    "<font color=\"#00bf12\">" +
                    "install and open Google Play" +
                    "</font>" +
                    " and connect network" +
                    "" + " ,  ^ _ ^";

            pendingMessage = str2;
            Message msg = Message.obtain();
            messageHandler.sendMessage(msg);
        }

    }

    //GoogleIABListener回调函数
    @Override
    public void queryProductsCall(boolean paramBoolean, String paramString) {
        try {
            // On a successful query, featureSixtyFive is set and ownership of brandKey is stored
            // in featureFiftyEight and have_buy_static. An owner gets the dialog closed. When
            // setup is done and the product is still not owned, the purchase flow starts. Every
            // other path queues the Google Play hint, and a failed query or exception clears
            // featureSixtyFive.
            if (paramBoolean) {
                AppUtils.featureSixtyFive = true;
                AppUtils.featureFiftyEight = isProductOwned(AppUtils.brandKey);
                prefsEditor.putBoolean("have_buy_static",
                        AppUtils.featureFiftyEight);
                prefsEditor.commit();

                if (AppUtils.featureFiftyEight) {//已购买，关闭提示框
                    hideDialog();
                }

                if (billingManager != null) {
                    if (billingManager.isSetupDone() && AppUtils.featureSixtyFive) {
                        //执行普通的购买动作
                        if (!isProductOwned(AppUtils.brandKey)) {
                            // Ownership is checked again just before buying, so an already owned
                            // product never starts a second purchase.
                            billingManager.purchaseProduct(AppUtils.brandKey);
                        }
                    } else {
                        String str2 = "Please " +
                                "<font color=\"#00bf12\">" +
                                "install and open Google Play" +
                                "</font>" +
                                " and connect network" +
                                ", ^ _ ^";
                        pendingMessage = str2;
                        Message msg = Message.obtain();
                        messageHandler.sendMessage(msg);
                    }
                } else {

                    String str2 = "Please " +
                            "<font color=\"#00bf12\">" +
                            "install and open Google Play" +
                            "</font>" +
                            " and connect network" +
                            "" + " ,  ^ _ ^";

                    pendingMessage = str2;
                    Message msg = Message.obtain();
                    messageHandler.sendMessage(msg);

                }
            } else {
                AppUtils.featureSixtyFive = false;

                String str2 = "Please " +
                        "<font color=\"#00bf12\">" +
                        "install and open Google Play" +
                        "</font>" +
                        " and connect network" +
                        "" + " ,  ^ _ ^";
                pendingMessage = str2;
                Message msg = Message.obtain();
                messageHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.featureSixtyFive = false;
        }

    }

    //GoogleIABListener回调函数
    @Override
    public void buyProductCall(boolean paramBoolean, final String paramString) {
        try {
            // Success and failure both overwrite featureFiftyEight and have_buy_static, so a
            // failed purchase also records the product as not bought.
            if (paramBoolean) { // 购买成功要设置的内容

                AppUtils.featureFiftyEight = true;
                prefsEditor.putBoolean("have_buy_static",
                        AppUtils.featureFiftyEight);
                prefsEditor.commit();
                String str2 = "<font color=\"#00bf12\">" +
                        "Buy Success"
                        + "</font>" +
                        "" + "  ,  ^ _ ^";
                pendingMessage = str2;
                Message msg = Message.obtain();
                messageHandler.sendMessage(msg);
                try {

                    EventTracker.trackEvent("Advance", "success", "AppEdgeActivity");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.featureFiftyEight = false;
                prefsEditor.putBoolean("have_buy_static",
                        AppUtils.featureFiftyEight);
                prefsEditor.commit();
                String str2 = "<font color=\"#00bf12\">" +
                        "Buy Fail,please try again"
                        + "</font>" +
                        "" + "  ,  ^ _ ^";
                pendingMessage = str2;
                Message msg = Message.obtain();
                messageHandler.sendMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //GoogleIABListener回调函数
    @Override
    public void destroyOrderCall(boolean paramBoolean, String paramString) {
        // Only a successful removal clears the purchase flag; a failed one leaves both the static
        // and the stored value unchanged.
        if (paramBoolean) {

            AppUtils.featureFiftyEight = false;
            if (prefsEditor != null) {
                prefsEditor.putBoolean("have_buy_static",
                        AppUtils.featureFiftyEight);

                prefsEditor.commit();
            }
        }
    }

    /**
     * Assigned in onCreate; showDialog hides this purchase row once featureFiftyEight is true.
     */
    private View timeLimitLayout;

    /**
     * Loads a new interstitial ad.
     */
    public void loadAd() {
        // Builds a fresh request on every call. If interstitialAd is null, the resulting exception
        // is caught and nothing loads.
        try {
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    /** Adapter that shows the app edge slots in the GridView. */
    public class AppGridAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;

        public AppGridAdapter(Context context) {
            this.context = context;
        }

        /**
         * Notifies the attached observers that the underlying data has been
         * changed and any View reflecting the data set should refresh itself.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        // ------------------------------------------------------------------//

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            AppItemHolder holder;

            // Only newly inflated cells create a holder and add it to itemHolders; recycled views
            // get theirs back from the view tag.
            if (convertView == null) {
                inflater = LayoutInflater.from(context);
                // Inflating with a null parent ignores the layout params of the item's root, so
                // the GridView applies its own cell params.
                convertView = inflater.inflate(R.layout.app_edge_setting_item, null);
                holder = new AppItemHolder();
                holder.iconImage = (ImageView) convertView.findViewById(R.id.app_icon);
                holder.titleText = (TextView) convertView.findViewById(R.id.app_name);
                holder.deleteButton = (Button) convertView.findViewById(R.id.delete);

                convertView.setTag(holder);
                itemHolders.add(holder);
            } else {
                holder = (AppItemHolder) convertView.getTag();
            }

            AppInfo appInfo = null;
            try {
                // Positions past the end of AppCache.apps throw; the exception is caught and
                // appInfo stays null.
                appInfo = AppCache.apps.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //使用数据更新holder内容
            if (appInfo != null && appInfo.getAppName() != null) {
                holder.titleText.setText(appInfo.getAppName());
            }

            //titleText为滚动的跑马灯
            holder.titleText.setSingleLine();
            // Titles are one line. With powerSavingMode they are cut off with an ellipsis;
            // otherwise they scroll as a marquee, and a repeat limit of -1 makes it scroll without
            // end.
            if (AppUtils.powerSavingMode) {
                holder.titleText.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                holder.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.titleText.setMarqueeRepeatLimit(-1);
            }
            holder.titleText.setGravity(Gravity.CENTER);
            holder.titleText.setTextColor(Color.DKGRAY);
            // When drawableId is not -1, the icon comes from the skin's big bitmap for that id, or
            // failing that from the decoded resource, where add_new is swapped for add_app.
            // Otherwise the app's own loadIcon2 drawable is used.
            if (appInfo != null && appInfo.drawableId != -1) {
                try {
                    Bitmap imgBitmap = null;
                    imgBitmap = SkinManager.getInstance().getBigBitmap(appInfo.drawableId);

                    if (imgBitmap == null) {
                        imgBitmap = AppUtils.decodeSampledResource(context.getResources(),
                                appInfo.drawableId == R.drawable.add_new ? R.drawable.add_app :
                                        appInfo.drawableId);
                    }
                    if (imgBitmap != null) {
                        // The bitmap is scaled to fit a 120 by 120 box before it is set on the
                        // ImageView.
                        final float MAX_WIDTH = 120;
                        final float MAX_HEIGHT = 120;

                        Bitmap resultBitmap = AppUtils.scaleBitmap(imgBitmap, (int) MAX_WIDTH, (int) MAX_HEIGHT, true);
                        holder.iconImage.setImageDrawable(new BitmapDrawable(resultBitmap));
                        // The source bitmap is recycled once the scaled copy is set on the
                        // ImageView; when it is already 120 x 120, scaleBitmap hands back the same
                        // bitmap, which is the one shown and must stay.
                        if (resultBitmap != imgBitmap && !imgBitmap.isRecycled()) {
                            imgBitmap.recycle();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (appInfo != null && appInfo.loadIcon2() != null) {

                    try {
                        holder.iconImage.setImageDrawable(appInfo.loadIcon2());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            // The listener is recreated on every bind so it captures the cell's current position.
            // An empty or out-of-range slot goes to addAppAt, and a filled one toggles its delete
            // button through animateCell.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    AppInfo appInfo = null;
                    try {
                        appInfo = AppCache.apps.get(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (appInfo == null || appInfo.getAppName() == null || appInfo.getAppName().isEmpty()) {
                        addAppAt(position);
                        return;
                    }
                    animateCell(position);

                }
            });

            // Asks EasyController.setAddSlot to change the entry at this position with code 2,
            // then hides the button and refreshes the grid so the cell is redrawn from
            // AppCache.apps.
            holder.deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    //delete from context
                    ((EasyController) context.getApplicationContext()).setAddSlot(AppCache.apps,
                            position, 2);
                    view.clearAnimation();
                    view.setVisibility(View.GONE);
                    AppGridAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        // ---------------------------------------------//

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {

            // Always 15 cells, whatever the size of AppCache.apps; positions past its end show as
            // empty and lead to addAppAt when tapped.
            return 15;


        }

        @Override
        public Object getItem(int index) {
            return null;
        }
    }

    /**
     * Holds one cell's views; it is stored as that cell's view tag and also kept in itemHolders.
     */
    class AppItemHolder {
        ImageView iconImage;
        TextView titleText;
        Button deleteButton;
    }

    /**
     * Unless featureFiftyEight is set or the slot is already enabled, it first tries
     * unlockMan.buyApp. On failure it opens the offer dialog and stops. On success, or with no
     * check needed, it closes the dialog and opens OtherAppsActivity for request code 100, passing
     * the slot as EditPosition, without a transition animation.
     */
    private void addAppAt(int appPosition) {
        UnlockManager unlockMan = UnlockManager.getInstance(this);
        if (!AppUtils.featureFiftyEight &&
                !unlockMan.isAppEnabled(appPosition)) {
            boolean levelUpSuccess = unlockMan.buyApp(appPosition);
            if (!levelUpSuccess) {
                showDialog();
                return;
            }
        }
        hideDialog();
        Intent intent = new Intent();
        intent.setClass(this, OtherAppsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("EditPosition", appPosition);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10001 is forwarded to the billing helper; 100 is the result of the app
        // picker started by addAppAt.
        if (requestCode == 10001) {
            try {
                if (billingManager == null || billingManager.getHelper() == null)
                    return;
                if (billingManager.getHelper().handleActivityResult(requestCode,
                        resultCode, data)) {
                    Log.d("iab", "onActivityResult handled by IABUtil.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                int editPosition = data.getIntExtra("EditPosition", -1);
                // A missing EditPosition gives the default -1, which ends handling with no reload.
                if (editPosition == -1) {
                    return;
                }

                ((EasyController) getApplication()).reloadLayout(true);
                // Runs after EasyController.reloadLayout(true), so the grid rebinds every cell
                // from the reloaded AppCache.apps.
                adapter.notifyDataSetChanged();

                if (AppUtils.featureSixtyOne && !AppUtils.featureFiftyEight) {
                    int tobeDeleted = editPosition % AppUtils.thresholdA;
                }
                try {
                    // The tracked label is the slot number, for example "4" after filling slot 4.
                    EventTracker.trackEvent("App Edge", "addApp", "" + editPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
