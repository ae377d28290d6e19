/*
 * Screen where a tap on the button, the go label or the panel spins the LuckyMonkeyPanelView; 3000
 * ms later spinRunnable picks a random stop cell, and 2300 ms after that showAdRunnable shows a
 * full-screen ad, trying Facebook before AdMob, or opens BadgeTabExampleActivity when neither is
 * ready. Three main-thread Handlers keep the button pulse, the target pick and the ad step
 * separately cancellable, and each post first clears its handler so only one run is queued.
 * onPause drops all three queues and onResume requeues the pulse and any dropped target pick.
 * Showing an ad can also add gold and sets the "adv_success" preference.
 */
package com.common.tool.gift;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.common.AppUtils;
import com.common.data.app.EasyController;
import com.common.tool.analytics.EventTracker;
import com.common.tool.facebook.FacebookFullAdManager;
import com.common.tool.manager.UnlockManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.smart.edge_screen_song.R;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

import java.util.HashMap;
import java.util.Random;

public class MainActivityGift extends AppCompatActivity {

    LottieAnimationView animationView;
    UnlockManager adLoader;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    private FacebookFullAdManager fbAdHelper;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private LuckyMonkeyPanelView luckyPanel;
    private Button actionButton;
    /**
     * Created with the activity on the main thread, so all three handlers run their runnables on
     * the UI thread.
     */
    private Handler pulseHandler = new Handler();
    private Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Animation animation = AnimationUtils.loadAnimation(MainActivityGift.this,
                        R.anim.luck_button_scale);
                actionButton.startAnimation(animation);

                // Clearing before reposting keeps a single pending pulse, so the button animates
                // every 5000 ms however often onResume restarts it.
                pulseHandler.removeCallbacksAndMessages(null);
                pulseHandler.postDelayed(pulseRunnable, 5000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private Handler spinHandler = new Handler();
    private Handler adHandler = new Handler();
    private Runnable showAdRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // && binds tighter than ||, so either a ready Facebook ad or a loaded interstitial
                // is enough to go to showAd.
                if (fbAdHelper != null && fbAdHelper.isFullAdReady() || interstitialAd != null && interstitialAd.isLoaded()) {

                    showAd();

                    // Gold is granted only when the intent set contactOrApp and adLoader exists,
                    // which onCreate creates only when featureFiftyEight is false.
                    if (contactOrApp && !AppUtils.featureFiftyEight && adLoader != null) {
                        adLoader.addGoldWithToast(1);
                    }

                    // The flag is written once, to both the static field and the "adv_success"
                    // preference; commit writes synchronously.
                    if (!AppUtils.featureFiftyNine) {
                        AppUtils.featureFiftyNine = true;
                        prefsEditor.putBoolean("adv_success", AppUtils.featureFiftyNine);
                        prefsEditor.commit();
                    }
                } else {
                    // With no ad ready the user is sent to BadgeTabExampleActivity instead.
                    startActivity(new Intent(MainActivityGift.this, BadgeTabExampleActivity.class));
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };
    private Runnable spinRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Picks one of the eight cells, 0 to 7, matching the panel's item count, so the
                // spin can stop.
                int targetIndex = (new Random()).nextInt(8);
                luckyPanel.setTarget(targetIndex);

                adHandler.removeCallbacksAndMessages(null);
                // After 3000 ms of spinning the interval is at its 50 ms floor, so the slowdown
                // takes about 1050 ms and the search for the target at most seven 150 ms steps,
                // roughly 2100 ms in all, under this 2300 ms delay.
                adHandler.postDelayed(showAdRunnable, 2300);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Read from the launching intent's "contactOrApp" extra; decides whether showing an ad also
     * grants gold.
     */
    boolean contactOrApp = false;
    /**
     * Set in onPause when a target pick was dropped; without the requeue in onResume, setTarget
     * would never be called and the panel would keep spinning at full speed.
     */
    private boolean spinPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // API 19 to 22 uses translucent bars; API 23 and up instead lays content out under
        // transparent status and navigation bars with stable layout flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        setContentView(R.layout.activity_main_luck);

        View status = findViewById(R.id.status_bar);
        // The status_bar view is shown only from API 19, the level from which both window branches
        // above draw content under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            status.setVisibility(View.VISIBLE);
        }


        contactOrApp = getIntent().getBooleanExtra("contactOrApp", false);


        // The application object must be an EasyController or the cast throws; its preferences and
        // editor are reused rather than opened here.
        EasyController appState = (EasyController) getApplicationContext();
        prefs = appState.prefs;
        prefsEditor = appState.prefsEditor;


        // adLoader stays null when featureFiftyEight is set, and its later use checks for null.
        if (!AppUtils.featureFiftyEight) {
            adLoader = UnlockManager.getInstance(getApplicationContext());
        }

        TextView titleSuggest = (TextView) findViewById(R.id.title_suggest);
        // The "hk" resource is formatted with "100K" before HTML parsing, so any markup in it
        // styles the text.
        titleSuggest.setText(Html.fromHtml(getString(R.string.hk, "100K")));

        luckyPanel = (LuckyMonkeyPanelView) findViewById(R.id.lucky_panel);

        actionButton = (Button) findViewById(R.id.btn_action);
        // The three listeners below behave alike: a tap while the panel is running is ignored;
        // otherwise the spin starts and the target pick is queued 3000 ms out, replacing any
        // pending one.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!luckyPanel.isRunning()) {
                        luckyPanel.startSpin();

                        spinHandler.removeCallbacksAndMessages(null);
                        spinHandler.postDelayed(spinRunnable, 3000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.tv_action_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!luckyPanel.isRunning()) {
                        luckyPanel.startSpin();

                        spinHandler.removeCallbacksAndMessages(null);
                        spinHandler.postDelayed(spinRunnable, 3000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        luckyPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!luckyPanel.isRunning()) {
                        luckyPanel.startSpin();

                        spinHandler.removeCallbacksAndMessages(null);
                        spinHandler.postDelayed(spinRunnable, 3000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        //facebook ad
        fbAdHelper = new FacebookFullAdManager(this, true);

        //admob
        //full popup
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id_contact_app));

        //full
        loadAd();
        // onAdClosed starts the next load, since a shown interstitial must be loaded again before
        // it can be shown.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();

            }

            @Override
            public void onAdLeftApplication() {

                // Leaving the app through the ad sets the "adv_success" flag the same way showing
                // an ad does.
                try {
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

        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        // Tapping the animation, or the animation ending below, queues the ad step 1000 ms out and
        // replaces any ad step already pending.
        animationView.setOnClickListener(v -> {
            try {
                adHandler.removeCallbacksAndMessages(null);
                adHandler.postDelayed(showAdRunnable, 1000);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    adHandler.removeCallbacksAndMessages(null);
                    adHandler.postDelayed(showAdRunnable, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Logs the screen opening; Throwable is caught so an analytics failure does not stop
        // onCreate.
        try {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("key", "onCreate");
            EventTracker.trackEvent("MainActivityGift", hashMap);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a fresh AdRequest and starts a new load; the result is read through
     * isLoaded in showAd and showAdRunnable.
     */
    public void loadAd() {
        try {
            //full loader
            adRequest = new AdRequest.Builder().build();

            //get the ad for full-screen ad
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            //to remove slide effect
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The pulse resumes 1 s after each resume and then repeats every 5 s.
            pulseHandler.removeCallbacksAndMessages(null);
            pulseHandler.postDelayed(pulseRunnable, 1000);

            // A target pick dropped in onPause is queued again so the spin can end.
            if (spinPending) {
                spinPending = false;
                spinHandler.removeCallbacksAndMessages(null);
                spinHandler.postDelayed(spinRunnable, 3000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {

        try {
            //to remove slide effect
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();

        try {
            // Dropping every pending run keeps the pulse, the target pick and the ad from firing
            // while paused; a dropped target pick is queued again in onResume.
            pulseHandler.removeCallbacksAndMessages(null);
            // Posted runnables carry what 0, and spinHandler only holds spinRunnable.
            spinPending = spinPending || spinHandler.hasMessages(0);
            spinHandler.removeCallbacksAndMessages(null);
            adHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        //facebook
        try {
            if (fbAdHelper != null) {
                fbAdHelper.destroy();
                fbAdHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //admob
        try {
            if (interstitialAd != null) {
                // The listener is detached so no later callback runs loadAd or writes through the
                // editor after destroy.
                interstitialAd.setAdListener(null);
                interstitialAd = null;
            }
            if (adRequest != null) {
                adRequest = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Tries Facebook first; when showFullAd returns false the AdMob interstitial is tried, and
     * with that not loaded the user goes to BadgeTabExampleActivity.
     */
    public void showAd() {

        try {
            //facebook
            if (!fbAdHelper.showFullAd()) {
                //admob
                if (interstitialAd != null && interstitialAd.isLoaded()) {


                    interstitialAd.show();
                    try {
                        // The event is logged only when the AdMob interstitial is shown.
                        EventTracker.trackEvent("FullAdvert", "show", "MainActivityGif");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    startActivity(new Intent(MainActivityGift.this, BadgeTabExampleActivity.class));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
