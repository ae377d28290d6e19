/*
 * Shows a full-screen ad on those calls to checkShowAd where a call counter kept in shared
 * preferences is a multiple of a configured frequency, and skips ads entirely when AppUtils flags
 * turn them off. The constructor takes preferences from the application object, builds the
 * interstitial with its listener, and creates the facebookAds manager. checkShowAd starts an
 * interstitial load and posts a handler message that fires 1.5 seconds later. The handler asks
 * facebookAds to show first and uses the interstitial only when that call returns false and the
 * interstitial has finished loading. release removes pending messages and drops the references.
 */
package com.common.tool.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.common.AppUtils;
import com.common.data.app.EasyController;
import com.common.tool.analytics.EventTracker;
import com.common.tool.facebook.FacebookFullAdManager;
import com.common.tool.manager.UnlockManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.smart.edge_screen_song.R;

public class InterstitialAdManager {
    private Activity activity;

    private AdRequest adRequest;
    public String adUnitId = "";
    private InterstitialAd interstitialAd;
    private FacebookFullAdManager facebookAds;

    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    private UnlockManager rewardTracker;

    /**
     * Runs for each message posted by checkShowAd. showFullAd is evaluated first, so the
     * interstitial is shown only when that call returns false, and an interstitial still loading
     * at this moment is not shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (!facebookAds.showFullAd() &&
                        interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();

                    // Tracking has its own catch, so a tracking failure cannot stop the log line
                    // after a show.
                    try {
                        EventTracker.trackEvent("FullAdvert", "show", "FullScreenAdvert " + adUnitId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.i("cj0209", "show full");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public InterstitialAdManager(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;

        initAds();
    }

    /**
     * Reloads the flags and the counter from preferences on every call. The early return comes
     * before the increment, so the counter does not move while ads are off.
     */
    public void checkShowAd() {
        try {
            AppUtils.featureFiftyEight = prefs.getBoolean("have_buy_static", AppUtils.featureFiftyEight);
            AppUtils.featureFiftyNine = prefs.getBoolean("adv_success", AppUtils.featureFiftyNine);
            AppUtils.musicEnterCount = prefs.getInt("music_enter_time", AppUtils.musicEnterCount);

            if (!AppUtils.featureSixtyOne || AppUtils.featureFiftyEight) return;//不显示广告

            AppUtils.fullAdFrequency = prefs.getInt("show_full_advert_frequent_clean_weather_music_activity", AppUtils.fullAdFrequency);//音乐播放器界面的广告展示频率

            // Example: with a frequency of 3, counts 0, 3, 6 and so on trigger a show. The count
            // is tested before it is incremented, so the very first call qualifies. A frequency of
            // zero throws ArithmeticException, which the outer catch absorbs, and the increment is
            // skipped as well.
            if (AppUtils.musicEnterCount % AppUtils.fullAdFrequency == 0) {
                try {
                    loadAd();

                    // The show waits 1500 ms after the load starts. If the load has not finished
                    // by then, the handler skips the interstitial.
                    Message msg = Message.obtain();
                    handler.sendMessageDelayed(msg, 1500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            AppUtils.musicEnterCount++;
            // commit writes synchronously, so the new count is stored before this method returns.
            prefsEditor.putInt("music_enter_time", AppUtils.musicEnterCount);
            prefsEditor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAd() {
        try {
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The application context must be an EasyController, or the casts throw out of the
     * constructor. rewardTracker is assigned only when featureFiftyEight is false, and
     * onAdLeftApplication checks the same flag before using it.
     */
    private void initAds() {
        prefs = ((EasyController) activity.getApplicationContext()).prefs;
        prefsEditor = ((EasyController) activity.getApplicationContext()).prefsEditor;

        if (!AppUtils.featureFiftyEight) {
            rewardTracker = UnlockManager.getInstance(activity.getApplicationContext());
        }

        interstitialAd = new InterstitialAd(activity.getApplicationContext());
        interstitialAd.setAdUnitId(activity.getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
                if (!AppUtils.featureFiftyEight) {
                    rewardTracker.addGold(1);
                }

                // adv_success is written only on the first change from false to true. Later exits
                // through an ad leave preferences untouched.
                if (!AppUtils.featureFiftyNine) {
                    AppUtils.featureFiftyNine = true;
                    prefsEditor.putBoolean("adv_success", AppUtils.featureFiftyNine);
                    prefsEditor.commit();
                }
            }
        });

        facebookAds = new FacebookFullAdManager(activity, true);
    }

    public void release() {
        try {
            // Pending messages are removed before the handler reference is dropped, so a delayed
            // show cannot fire after release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (facebookAds != null) {
                facebookAds.destroy();
                facebookAds = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }

        if (adRequest != null) {
            adRequest = null;
        }
    }
}
