/*
 * Manages one interstitial ad. A constructor reads the timing and enable settings from the
 * application's shared preferences and starts a load only when they allow it. Later, showFullAd or
 * tryShowFullAd displays the loaded ad and records when it was shown. That time is kept in the
 * static lastFullAdTime and under the "FacebookFullAdTime" key, so it is shared by every instance
 * and survives restarts. After each dismissal the listener reloads the same ad object, so one
 * instance can show ads until destroy releases it.
 */
package com.common.tool.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.AppUtils;
import com.common.data.app.EasyController;
import com.common.tool.manager.UnlockManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.smart.edge_screen_song.R;

public class FacebookFullAdManager {

	/**
	 * Null until loadFullAd runs and again after destroy; every show path checks it before use.
	 */
	private InterstitialAd fullAd;

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	/**
	 * Static, so a show from any instance moves the load gate for instances created later; 0 means
	 * no ad has been recorded yet.
	 */
	public static long lastFullAdTime = 0;


	/**
	 * Loads the regular ad unit only once the app has run fullAdvertBeginMinutes past
	 * "start_time". If a show is already recorded, fullAdvertFrequentHours must also have passed
	 * since it. A missing "start_time" defaults to now, which keeps the start gate closed.
	 */
	public FacebookFullAdManager(Context context){
		prefs = ((EasyController) context.getApplicationContext()).prefs;
		editor = ((EasyController) context.getApplicationContext()).prefsEditor;
		lastFullAdTime = prefs.getLong("FacebookFullAdTime", 0);

		AppUtils.startTime = prefs.getLong("start_time", System.currentTimeMillis());
		AppUtils.fullAdvertBeginMinutes = prefs.getInt("facebook_full_advert_begin", AppUtils.fullAdvertBeginMinutes);
		AppUtils.fullAdvertFrequentHours = prefs.getFloat("facebook_full_advert_frequent", AppUtils.fullAdvertFrequentHours);


		boolean allow;
		// With no recorded show only the start delay is checked; otherwise both delays must have
		// passed.
		if (lastFullAdTime == 0) {
			// 5 minutes means 5 * 60 * 1000 = 300000 ms after the stored start time.
			allow = System.currentTimeMillis() - AppUtils.startTime > 1000 * 60 * AppUtils.fullAdvertBeginMinutes;
		} else {

			// 1.5 hours needs 1.5 * 3600000 = 5400000 ms since the last shown ad.
			allow = System.currentTimeMillis() - AppUtils.startTime > 1000 * 60 * AppUtils.fullAdvertBeginMinutes
					&& (System.currentTimeMillis() - lastFullAdTime > 1000.0f * 60 * 60 * AppUtils.fullAdvertFrequentHours);
		}

		// Only load when Facebook adverts are enabled
		AppUtils.showFacebookAdvert = prefs.getBoolean("show_facebook_advert", AppUtils.showFacebookAdvert);
		// The preference can still switch loading off after both delays have passed.
		allow = allow && AppUtils.showFacebookAdvert;

		if (allow) {
			loadFullAd(context,false);
		}
	}

	/**
	 * Loads the contact ad unit whenever the preference enables ads, with no start or frequency
	 * delay and without refreshing the AppUtils timing values.
	 */
	public FacebookFullAdManager(Context context, boolean isContactAd){
		prefs = ((EasyController) context.getApplicationContext()).prefs;
		editor = ((EasyController) context.getApplicationContext()).prefsEditor;
		lastFullAdTime = prefs.getLong("FacebookFullAdTime", 0);

		// Only load when Facebook adverts are enabled
		AppUtils.showFacebookAdvert = prefs.getBoolean("show_facebook_advert", AppUtils.showFacebookAdvert);
		if (AppUtils.showFacebookAdvert) {
			loadFullAd(context, true);
		}
	}

	/**
	 * Each call replaces fullAd with a new object for the chosen unit id and starts its load;
	 * exceptions are only printed.
	 */
	public void loadFullAd(final Context context, boolean isContactAd) {
		try {
			String adId = context.getString(R.string.advert_facebook_full);
			if(isContactAd){
				adId = context.getString(R.string.advert_facebook_full_contact);
			}
			fullAd = new InterstitialAd(context.getApplicationContext(), adId);
			fullAd.setAdListener(new InterstitialAdListener() {

				@Override
				public void onAdLoaded(Ad arg0) {

				}

				@Override
				public void onError(Ad arg0, AdError arg1) {

				}

				@Override
				public void onInterstitialDismissed(Ad arg0) {
					try {
						// Reloading right after a dismissal keeps an ad ready for the next show
						// call on this instance.
						fullAd.loadAd();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onInterstitialDisplayed(Ad arg0) {

				}

				@Override
				public void onAdClicked(Ad arg0) {
					try {
						UnlockManager unlockManager = UnlockManager.getInstance(context.getApplicationContext());
						// A click on the ad passes 5 to rewardGoldForLevel; a failure there is
						// printed and does not affect the ad.
						unlockManager.rewardGoldForLevel(5);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onLoggingImpression(Ad arg0) {

				}
			});

			fullAd.loadAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * True only when an ad object exists and the SDK reports it loaded; an SDK exception yields
	 * false.
	 */
	public boolean isFullAdReady() {
		try {
			if (fullAd != null && fullAd.isAdLoaded()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Shows without checking either delay; commit writes the new time synchronously before
	 * returning.
	 */
	public boolean showFullAd() {
		try {
			if (fullAd != null && fullAd.isAdLoaded()) {
				fullAd.show();
				lastFullAdTime = System.currentTimeMillis();
				editor.putLong("FacebookFullAdTime", lastFullAdTime);
				editor.commit();
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Re-reads the start settings and shows only after the start delay; the frequency hours are
	 * not checked here. It returns true when an ad was shown and also while the start delay is
	 * still running. Example: with a 5-minute delay, at minute 2 it returns true without showing;
	 * at minute 10 with nothing loaded it returns false.
	 */
	public boolean tryShowFullAd() {
		try {
			long currentTime = System.currentTimeMillis();
			AppUtils.startTime = prefs.getLong("start_time", currentTime);
			AppUtils.fullAdvertBeginMinutes = prefs.getInt("facebook_full_advert_begin", AppUtils.fullAdvertBeginMinutes);

			if (System.currentTimeMillis() - AppUtils.startTime > AppUtils.fullAdvertBeginMinutes * 1000 * 60 && fullAd != null && fullAd.isAdLoaded()) {
				fullAd.show();
				lastFullAdTime = System.currentTimeMillis();
				editor.putLong("FacebookFullAdTime", lastFullAdTime);
				editor.commit();
				return true;
			}

			return (System.currentTimeMillis() - AppUtils.startTime) <= AppUtils.fullAdvertBeginMinutes * 1000 * 60;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * The listener is removed first so no dismissal reload runs on a destroyed ad; nulling fullAd
	 * makes later show calls return false.
	 */
	public void destroy() {
		try {
			if (fullAd != null) {
				fullAd.setAdListener(null);
				fullAd.destroy();
				fullAd = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
