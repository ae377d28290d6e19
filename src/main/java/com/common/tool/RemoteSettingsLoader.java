/*
 * Downloads a remote XML settings file on a background thread, stores each typed entry in the
 * application's shared preferences, then copies those preferences into static flags and counters
 * in AppUtils and BadgeTabExampleActivity. Creating the loader starts the download at once.
 * parseSettingsXml fills the preferences first, and loadSettings then reads every field back, so
 * values saved by an earlier run survive a later failed or partial download. All failures are
 * printed and swallowed, leaving the static fields as they were.
 */
package com.common.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.common.AppUtils;
import com.common.data.app.EasyController;
import com.common.tool.analytics.EventTracker;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class RemoteSettingsLoader {

	private Context appContext;

	/**
	 * Preferences and editor come from the application object, so the application class must be
	 * EasyController; both are shared with the rest of the app.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	public RemoteSettingsLoader(Context context) {
		// If the application is not an EasyController, the cast throws, the exception is only
		// printed, and loadSettings is never started because it comes after the casts.
		try {
			appContext = context.getApplicationContext();
			preferences = ((EasyController)appContext.getApplicationContext()).prefs;
			preferencesEditor = ((EasyController)appContext.getApplicationContext()).prefsEditor;
			loadSettings();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call starts a new thread and returns at once without waiting; calling it twice runs two
	 * downloads that write the same keys.
	 */
	public void loadSettings() {
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL(
							"http://remote-config.example/remote_launcher_0408.xml");
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					// Both the connect timeout and the read timeout are 5 seconds; exceeding
					// either throws and lands in the outer catch.
					conn.setConnectTimeout(5 * 1000);
					conn.setReadTimeout(5 * 1000);
					int code = conn.getResponseCode();
					// Only status 200 is processed. Any other status is reported to EventTracker
					// together with the code, and no field is touched.
					if (code == 200) {
						InputStream is = conn.getInputStream();
						// Parsing must finish before the reads below, because they read the
						// preferences that it writes.
						parseSettingsXml(is);
						// Each field reads its key with the field's current value as the default,
						// so a key never stored keeps the built-in value. Each getter must match
						// the type the entry was stored with, since SharedPreferences throws
						// ClassCastException on a mismatch. That exception is caught below, and
						// every later assignment is then skipped. For example, this key must
						// arrive with type "float".
						AppUtils.fullAdvertFrequentHours = preferences.getFloat("facebook_full_advert_frequent", AppUtils.fullAdvertFrequentHours);
						AppUtils.fullAdvertBeginMinutes = preferences.getInt("facebook_full_advert_begin", AppUtils.fullAdvertBeginMinutes);
						AppUtils.expiryDate = preferences.getString("next_10_day_time_str", AppUtils.expiryDate);
						AppUtils.showFacebookAdvert  = preferences.getBoolean("show_facebook_advert", AppUtils.showFacebookAdvert);

						AppUtils.fullAdvertFrequency  = preferences.getInt("show_full_advert_frequent_main", AppUtils.fullAdvertFrequency);
						AppUtils.appRateLaunchCount  = preferences.getInt("show_apprate_main", AppUtils.appRateLaunchCount);
						AppUtils.fullAdvertFrequentEdgeActivity  = preferences.getInt("show_full_advert_frequent_edge_activity", AppUtils.fullAdvertFrequentEdgeActivity);
						AppUtils.fullAdFrequency  = preferences.getInt("show_full_advert_frequent_clean_weather_music_activity", AppUtils.fullAdFrequency);

						AppUtils.showEdgePanelsAdvert  = preferences.getBoolean("show_edge_panels_advert", AppUtils.showEdgePanelsAdvert);
						AppUtils.showEffectSelectAdvert  = preferences.getBoolean("show_effect_select_advert", AppUtils.showEffectSelectAdvert);
						AppUtils.showEffectSelectNativeAdvert  = preferences.getBoolean("show_effect_select_advert_native", AppUtils.showEffectSelectNativeAdvert);
						AppUtils.showEdgeNativeAdvert  = preferences.getBoolean("show_edge_advert_native", AppUtils.showEdgeNativeAdvert);
						AppUtils.showCleanToastNativeAdvert  = preferences.getBoolean("show_clean_toast_advert_native", AppUtils.showCleanToastNativeAdvert);
						AppUtils.showIconSettingFullAdvert  = preferences.getBoolean("show_icon_setting_advert", AppUtils.showIconSettingFullAdvert);
						AppUtils.showIconSettingAdvert  = preferences.getBoolean("show_icon_setting_advert_native", AppUtils.showIconSettingAdvert);
						AppUtils.showMenuNativeAdvert  = preferences.getBoolean("show_launcher_menu_advert_native", AppUtils.showMenuNativeAdvert);
						AppUtils.showActivitySupportNativeAdvert  = preferences.getBoolean("show_activity_support_advert_native", AppUtils.showActivitySupportNativeAdvert);
						AppUtils.showMusicListNativeAd  = preferences.getBoolean("show_music_list_advert_native", AppUtils.showMusicListNativeAd);
						AppUtils.showAddPeopleAndAppAdvert  = preferences.getBoolean("show_edge_activity_add_people_and_app_advert", AppUtils.showAddPeopleAndAppAdvert);

						AppUtils.openWaterSetting  = preferences.getBoolean("open_water_setting", AppUtils.openWaterSetting);
						AppUtils.showFiveStar = preferences.getBoolean("show_ll_five_star", AppUtils.showFiveStar);
						AppUtils.needShowOnRecentTask = preferences.getString("need_show_on_recent_task", AppUtils.needShowOnRecentTask);
						AppUtils.showCleanActivityAdvert = preferences.getBoolean("show_clean_activity_advert", AppUtils.showCleanActivityAdvert);
						AppUtils.showEdgeActivityAdvert = preferences.getBoolean("show_edge_activity_advert", AppUtils.showEdgeActivityAdvert);

						AppUtils.showWallpaperSlideAdvert = preferences.getBoolean("show_wallpaper_slide_advert", AppUtils.showWallpaperSlideAdvert);
						AppUtils.showMusicAd = preferences.getBoolean("show_music_advert", AppUtils.showMusicAd);
						AppUtils.showThemeDetailAdvert = preferences.getBoolean("show_theme_detail_advert", AppUtils.showThemeDetailAdvert);
						AppUtils.showThemeStoreAdvert = preferences.getBoolean("show_theme_store_advert", AppUtils.showThemeStoreAdvert);
						AppUtils.showWeatherAdvert = preferences.getBoolean("show_weather_advert", AppUtils.showWeatherAdvert);
						AppUtils.showLiveWallpaper = preferences.getBoolean("show_live_wallpaper", AppUtils.showLiveWallpaper);

						AppUtils.starSuggestAdvertFrequent = preferences.getInt("show_star_suggest_advert_frequent", AppUtils.starSuggestAdvertFrequent);
						AppUtils.weatherRefreshTime = preferences.getInt("weather_refresh_time", AppUtils.weatherRefreshTime);

						AppUtils.entertainmentEdgeOnline = preferences.getBoolean("entertainment_edge_online_new", AppUtils.entertainmentEdgeOnline);
						AppUtils.controlEdgeOnline = preferences.getBoolean("control_edge_online", AppUtils.controlEdgeOnline);
						AppUtils.weatherEdgeOnline = preferences.getBoolean("weather_edge_online_new", AppUtils.weatherEdgeOnline);
						AppUtils.musicPlayerOnline = preferences.getBoolean("music_player_online", AppUtils.musicPlayerOnline);
						AppUtils.featureClean = preferences.getBoolean("theme_clean_icon", AppUtils.featureClean);

						AppUtils.featureFortyFour = preferences.getBoolean("people_edge_3_4_5", AppUtils.featureFortyFour);
						AppUtils.wallpaperCategories  = preferences.getString("entertainment_wallpaper", AppUtils.wallpaperCategories);

						AppUtils.showOnlineIconFullAdvert  = preferences.getBoolean("show_online_icon_full_advert", AppUtils.showOnlineIconFullAdvert);
						AppUtils.showWeatherGiftAdvert = preferences.getBoolean("show_weather_gift_advert", AppUtils.showWeatherGiftAdvert);
						AppUtils.weatherGiftAdvertFrequent = preferences.getInt("show_weather_gift_advert_frequent", AppUtils.weatherGiftAdvertFrequent);
						AppUtils.showEdgePanelsGiftAdvert = preferences.getBoolean("show_edge_panels_gift_advert", AppUtils.showEdgePanelsGiftAdvert);
						AppUtils.edgePanelsGiftAdvertFrequency = preferences.getInt("show_edge_panels_gift_advert_frequent", AppUtils.edgePanelsGiftAdvertFrequency);
						AppUtils.showThemeStoreGiftAdvert = preferences.getBoolean("show_theme_store_gift_advert", AppUtils.showThemeStoreGiftAdvert);
						AppUtils.themeStoreGiftAdvertFrequent = preferences.getInt("show_theme_store_gift_advert_frequent", AppUtils.themeStoreGiftAdvertFrequent);
						AppUtils.featureOne = preferences.getBoolean("show_icon_setting_gift_advert", AppUtils.featureOne);
						AppUtils.iconSettingGiftAdvertFrequent = preferences.getInt("show_icon_setting_gift_advert_frequent", AppUtils.iconSettingGiftAdvertFrequent);
						AppUtils.showActivitySupportGiftAdvert = preferences.getBoolean("show_activity_support_gift_advert", AppUtils.showActivitySupportGiftAdvert);
						AppUtils.activitySupportGiftAdvertFrequent = preferences.getInt("show_activity_support_gift_advert_frequent", AppUtils.activitySupportGiftAdvertFrequent);
						AppUtils.showMainActivityGiftAdvert = preferences.getBoolean("show_main_activity_gift_advert", AppUtils.showMainActivityGiftAdvert);
						AppUtils.mainActivityGiftAdvertFrequent = preferences.getInt("show_main_activity_gift_advert_frequent", AppUtils.mainActivityGiftAdvertFrequent);
						AppUtils.useContextMenu  = preferences.getBoolean("use_context_menu", AppUtils.useContextMenu);
						AppUtils.featureSix = preferences.getBoolean("just_show_advert", AppUtils.featureSix);
						AppUtils.showAppScreenSetting  = preferences.getBoolean("show_app_screen_setting", AppUtils.showAppScreenSetting);
						AppUtils.showEdgeLightingSetting  = preferences.getBoolean("show_edge_lighting_setting", AppUtils.showEdgeLightingSetting);
						AppUtils.showNewAppSuggestSetting  = preferences.getBoolean("show_new_app_suggest_setting", AppUtils.showNewAppSuggestSetting);
						AppUtils.showFontSelectDialog  = preferences.getBoolean("show_font_select_dialog", AppUtils.showFontSelectDialog);

						AppUtils.useJobOrDemonService  = preferences.getBoolean("use_job_or_demon_service", AppUtils.useJobOrDemonService);
						AppUtils.showDialogWhenAdding  = preferences.getBoolean("contact_app_show_dialog_when_adding", AppUtils.showDialogWhenAdding);

						AppUtils.changeWallpaperAfterTheme = preferences.getBoolean("after_set_theme_change_wallpaper", AppUtils.changeWallpaperAfterTheme);
						AppUtils.peopleAppDragLongClickDialog  = preferences.getBoolean("people_app_drag_view_longclick_dialog", AppUtils.peopleAppDragLongClickDialog);
						AppUtils.blurWithLauncherPreview  = preferences.getBoolean("when_blur_use_launcher_preview", AppUtils.blurWithLauncherPreview);
						AppUtils.shuffleFromServer  = preferences.getBoolean("shuffle_from_server", AppUtils.shuffleFromServer);
						AppUtils.useNewTouchListener  = preferences.getBoolean("use_new_touch_listener", AppUtils.useNewTouchListener);
						// The last flag set lives on an activity class rather than on AppUtils.
						BadgeTabExampleActivity.showDialogWhenBack = preferences.getBoolean("ShowDialogWhenBack", BadgeTabExampleActivity.showDialogWhenBack);
					} else {
						// A separate try is used so a failure while reporting the bad status is
						// only printed and does not escape the thread.
						try {
							EventTracker.trackEvent("ReadRemoteSetting", "fail", "response code " + conn.getResponseCode());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					// A malformed response, an unreachable host or a timeout all end here;
					// whatever the preferences held before is left unchanged.
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Expects entry elements, each holding key, value and type children, under a defaultsMap root.
	 * Each complete entry is written into the preferences as soon as its closing tag is seen.
	 */
	public void parseSettingsXml(InputStream inputXml) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputXml, "utf-8");
			int eventType = parser.getEventType();
			// These hold the current entry's text across parser events until the entry closes.
			String key = "";
			String value = "";
			String type = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// The root element is recognised, but nothing needs to be done for it.
					if ("defaultsMap".equals(parser.getName())) {
					} else if ("entry".equals(parser.getName())) {
						// Cleared at the start of each entry so a child missing from this entry
						// does not inherit the previous entry's text.
						key = "";
						value = "";
						type = "";
					} else if ("key".equals(parser.getName())) {
						// nextText reads the element's text and leaves the parser on that
						// element's end tag.
						key = parser.nextText();
					} else if ("value".equals(parser.getName())) {
						value = parser.nextText();
					} else if ("type".equals(parser.getName())) {
						type = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					if ("entry".equals(parser.getName())) {
						// The type text picks the preference setter and is case-sensitive
						// ("String" is capitalised); an unknown or missing type drops the entry.
						// For example, key weather_refresh_time, value 30 and type int leads to
						// putInt("weather_refresh_time", 30).
						switch (type) {
						case "int":
							// A value that is not a valid number throws NumberFormatException,
							// which ends the whole parse in the outer catch; entries already
							// committed stay stored.
							preferencesEditor.putInt(key, Integer.parseInt(value));
							// Committing after every entry writes each one synchronously, so a
							// failure on a later entry cannot undo earlier ones.
							preferencesEditor.commit();
							break;
						case "long":
							preferencesEditor.putLong(key, Long.parseLong(value));
							preferencesEditor.commit();
							break;
						case "float":
							preferencesEditor.putFloat(key, Float.parseFloat(value));
							preferencesEditor.commit();
							break;
						case "boolean":
							// parseBoolean yields true only for "true" in any letter case; any
							// other text, including an empty value, stores false without throwing.
							preferencesEditor.putBoolean(key, Boolean.parseBoolean(value));
							preferencesEditor.commit();
							break;
						case "String":
							// The text is stored as read, so an entry with no value element stores
							// an empty string.
							preferencesEditor.putString(key, value);
							preferencesEditor.commit();
							break;
						default:
							break;
						}
					}
					break;
				default:
					break;
				}

				// Advancing here after every event, including the end tags that nextText stopped
				// on, moves the loop to the next event until END_DOCUMENT.
				eventType = parser.next();

			}
		} catch (Exception e) {
			// Any parser or number-format error stops processing of the remaining entries; the
			// caller still goes on to read the preferences.
			e.printStackTrace();
		}
	}

}
