/*
 * An Android settings screen that lets the user choose an edge icon style, an edge effect variant
 * and the wallpaper shown behind it, and saves every choice into both the static fields of
 * AppUtils and the shared preferences editor inherited from BaseActivity. onCreate only builds the
 * interstitial ad and reads the launch intent, while initViews, run from every onResume, looks up
 * the views, reloads preferences and attaches all click handlers. Most handlers follow one
 * pattern: check an unlock gate, write the new value, redraw the checkbox backgrounds, then
 * broadcast "com.smart.show_edge" and finish if the screen was opened with a "select_wallpaper"
 * extra. Wallpaper browsing is delegated to BadgeTabExampleActivity through static flags on
 * WallpaperSettings that must be set before startWallpaperPreview is called.
 */
package com.common.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.BaseActivity;
import com.common.ClickStat;
import com.common.data.app.EasyController;
import com.common.tool.analytics.EventTracker;
import com.common.tool.facebook.MyFacebookNativeAdvert;
import com.common.tool.glide.ImageLoader2;
import com.common.tool.manager.UnlockManager;
import com.common.tool.manager.UnlockManager.UnlockItem;
import com.common.tool.search.InnTagView;
import com.common.tool.search.OnTagClickListener;
import com.common.tool.search.TagItem;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.RoundedImageView;
import com.common.tool.wallpaper.WallpaperSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.SkinConfig;
import solid.ren.skinlibrary.loader.SkinManager;

/**
 * Activity holding the icon, effect and wallpaper pickers; it is its own listener for tag clicks
 * from InnTagView and for clicks on contactEnableButton.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Effect_select_activity extends BaseActivity implements OnClickListener, OnTagClickListener {

	/**
	 * Only ever written here, set to true in onResume; nothing in this class resets it.
	 */
	public static boolean resumed = false;

	public static String[] categoryNames = { "Abstract", "Animal", "Building", "Airplane", "Car", "Road", "iPhone7" };

	private static int[] defaultTagColors = { 0xFFF16D21, 0xFFEAB001, 0xFF70AE0E, 0xFF00B09F, 0xFF0FAAE3, 0xFFF12E6A, 0xFFFFFFFF, 0xFF9C27B0, 0xFF3D53CB };

	/**
	 * Rebuilt on every loadInterstitial call and dropped in onDestroy.
	 */
	AdRequest adRequest;

	/**
	 * Value of the "select_wallpaper" intent extra, -1 when absent; each selection handler
	 * re-reads it and, when it is not -1, broadcasts the edge refresh and closes the screen right
	 * after saving.
	 */
	public int fromWhich = -1;

	View selectIcon;
	View selectIcon2;
	RoundedImageView imageF;
	RoundedImageView imageA;
	RoundedImageView imageS;
	RoundedImageView imageLove;
	RoundedImageView imageSamsung;
	RoundedImageView imageIos;
	RoundedImageView imageNone;
	RoundedImageView imageS6;
	RoundedImageView imageS7;
	private TextView enableText = null;
	private Button contactEnableButton = null;

	Button previewButton;
	Button previewButton2;

	View selectIconTheme;

	private InnTagView tagView;

	private List tags;

	private Button nativeButton;

	/**
	 * Request code for the gallery pick started by nativeButton; onActivityResult acts only when
	 * the returned code equals it.
	 */
	static private int pickRequestCode = 1;
	View blurLayout;
	Button blurButton;

	View waterLayout;
	Button waterButton;

	/**
	 * Foreground tag colours indexed by the random index in setupTags, which only produces 0 to 5,
	 * so the last three entries are never picked.
	 */
	private int[] tagColorPalette = { 0xFFF16D21, 0xFFEAB001, 0xFF70AE0E, 0xFF00B09F, 0xFF0FAAE3, 0xFFF12E6A, 0xFFFFFFFF, 0xFF9C27B0, 0xFF3D53CB };

	/**
	 * Source for the pressed colour of each tag; the same index as tagColorPalette is used, and
	 * the alpha byte is masked before use.
	 */
	private int[] tagBgColorPalette = { 0xFFF16D21, 0xFFEAB001, 0xFF70AE0E, 0xFF00B09F, 0xFF0FAAE3, 0xFFF12E6A, 0xFFFFFFFF, 0xFF9C27B0, 0xFF3D53CB };

	/**
	 * Created in onCreate only while AppUtils.featureFiftyEight is false and left null otherwise,
	 * which is why every unlock gate checks it for null.
	 */
	UnlockManager themeUnlockManager;

	/**
	 * Shows the interstitial only when it has finished loading and records a "FullAdvert" show
	 * event afterwards; any exception, including a null ad after onDestroy, is printed and
	 * ignored.
	 */
	public void showInterstitial() {

		try {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
				try {
					EventTracker.trackEvent("FullAdvert", "show", "Effect_select_activity");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created in onCreate with the AdMob unit id from resources and set to null in onDestroy.
	 */
	InterstitialAd interstitialAd;

	/**
	 * Builds a fresh AdRequest each call; it runs once in onCreate and again from onAdClosed, so a
	 * new ad starts loading as soon as the shown one is dismissed.
	 */
	public void loadInterstitial() {
		try {

			adRequest = new AdRequest.Builder().build();

			interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only sets up state that must exist once per instance; the views and listeners are wired
	 * later in initViews, because onResume always follows onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_effect_select);
		View v = (View) findViewById(R.id.status_bar);

		// The status bar spacer view is made visible only on API 19 and above; below that it keeps
		// the visibility set in the layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			v.setVisibility(View.VISIBLE);
		}

		LinearLayout root = (LinearLayout) findViewById(R.id.root);
		// The root bottom margin is adjusted only when AppUtils reports a navigation bar.
		if (AppUtils.hasNavigationBar) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
			int barHeight = getResources().getDisplayMetrics().heightPixels;
			// The bottom margin is AppUtils.realScreenHeight minus the current screen height. For example,
			// with realScreenHeight 2160 and heightPixels 2040 the margin is 120 px. If realScreenHeight is smaller
			// than the height, the margin is negative.
			int inputPanelHeight = AppUtils.realScreenHeight - barHeight;
			params.bottomMargin = inputPanelHeight;
			root.setLayoutParams(params);
		}

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.search_tab_themes) + " " + getString(R.string.wallpaper));

		// When featureFiftyEight is true no unlock manager is made, so all paid icon types and the
		// s7 effect are selectable without a purchase check.
		if (!AppUtils.featureFiftyEight) {
			themeUnlockManager = UnlockManager.getInstance(getApplicationContext());
		}

		Intent intent = getIntent();
		// Read once here and read again from the same intent inside each handler before deciding
		// whether to finish.
		fromWhich = intent.getIntExtra("select_wallpaper", -1);

		// Must be created before initViews attaches handlers that call trackClick and before
		// onPause calls flush.
		clickTracker = new ClickStat();

		interstitialAd = new InterstitialAd(getApplicationContext());
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
		loadInterstitial();

		// The listener is attached after the first loadAd call; it reloads after each close and
		// rewards leaving the app from an ad.
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {
				loadInterstitial();
			}

			// Each time the user leaves the app through an ad, one gold is added when the unlock
			// manager exists, and the "adv_success" preference is set to true the first time only.
			@Override
			public void onAdLeftApplication() {
				if (!AppUtils.featureFiftyEight) {
					themeUnlockManager.addGold(1);
				}
				if (!AppUtils.featureFiftyNine) {
					AppUtils.featureFiftyNine = true;
					editor.putBoolean("adv_success", AppUtils.featureFiftyNine);
					editor.commit();
				}
			}

		});

	}

	/**
	 * Appends the given file name to a fixed base URL and lets ImageLoader2 fetch it into the
	 * view.
	 */
	void loadPreviewImage(ImageView image, String name) {
		String url = "http://edge-preview.example/" + name;
		ImageLoader2.getInstance().load(url, image);
	}

	/**
	 * Runs from every onResume, so views, preferences and listeners are reloaded and reattached
	 * each time the screen comes back, including after the gallery pick.
	 */
	void initViews() {

		MyFacebookNativeAdvert advert = (MyFacebookNativeAdvert) findViewById(R.id.advert_layout);
		// The native advert visibility is changed only when featureSixtyOne is true and
		// featureFiftyEight is false; otherwise the layout default stands.
		if (AppUtils.featureSixtyOne && !AppUtils.featureFiftyEight) {
			// Refreshes the static flag from the "show_effect_select_advert_native" preference,
			// falling back to its current value when no preference is stored.
			AppUtils.showEffectSelectNativeAdvert = preferences.getBoolean("show_effect_select_advert_native", AppUtils.showEffectSelectNativeAdvert);
			if (AppUtils.showEffectSelectNativeAdvert) {
				advert.setShowAdvert(true);
			} else {
				advert.setShowAdvert(false);
			}

		}
		
		selectIconTheme = findViewById(R.id.select_icon_theme);

		imageSamsung = (RoundedImageView) findViewById(R.id.image_category_samsung);
		imageIos = (RoundedImageView) findViewById(R.id.image_category_ios);
		imageLove = (RoundedImageView) findViewById(R.id.image_category_love);
		imageS = (RoundedImageView) findViewById(R.id.image_category_s);
		imageA = (RoundedImageView) findViewById(R.id.image_category_a);
		imageF = (RoundedImageView) findViewById(R.id.image_category_f);
		imageNone = (RoundedImageView) findViewById(R.id.image_category_none);
		imageS6 = (RoundedImageView) findViewById(R.id.image_s6_layout);
		imageS7 = (RoundedImageView) findViewById(R.id.image_s7_layout);

		// Two previews use bundled drawables and two are loaded over the network through
		// loadPreviewImage.
		imageNone.setImageResource(R.drawable.ic_launcher4);
		loadPreviewImage(imageS6, "preview4.PNG");

		imageSamsung.setImageResource(R.drawable.iphonex);
		loadPreviewImage(imageS7, "preview16.png");

		enableText = (TextView) findViewById(R.id.enable_txt);
		contactEnableButton = (Button) findViewById(R.id.btn_3d_contact_enable);
		contactEnableButton.setOnClickListener(this);

		selectIcon = findViewById(R.id.select_icon);
		selectIcon2 = findViewById(R.id.select_icon2);
		nativeIcon = findViewById(R.id.native_icon);

		labelText = (TextView) findViewById(R.id.f_text);

		// Reloads the 3D contact switch and the current icon type, keeping the in-memory values
		// when the preferences hold nothing.
		AppUtils.support3dContact = preferences.getBoolean("support_3d_contact", AppUtils.support3dContact);
		AppUtils.iconType = preferences.getInt("type_icon", AppUtils.iconType);

		// The text and the checkbox background both mirror support3dContact: the "on" string with
		// the checked drawable, or the "off" string with the unchecked one.
		if (AppUtils.support3dContact == true) {
			enableText.setText(R.string.settings_subappbar_switch_on);
		} else {
			enableText.setText(R.string.settings_subappbar_switch_off);
		}

		if (AppUtils.support3dContact) {
			contactEnableButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
		} else {
			contactEnableButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
		}
		contactEnableButton.setOnClickListener(this);

		final View view = findViewById(R.id.edge_icon_setting_ll);

		final View edgeIconSettingLayout = (View) findViewById(R.id.edge_icon_setting_ll);

		// Clicks on the layout itself are only counted.
		edgeIconSettingLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickTracker.trackClick(edgeIconSettingLayout);
			}
		});

		// Picking a local wallpaper first asks for storage permission through BaseActivity and
		// only then opens the system gallery; the chosen image arrives in onActivityResult under
		// pickRequestCode.
		nativeButton = (Button) view.findViewById(R.id.native_button);
		nativeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				requestStoragePermission(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

						startActivityForResult(intent, pickRequestCode);
					}
				}, false, true);

			}
		});

		previewButton = (Button) view.findViewById(R.id.preview_button);
		// Clears the theme, like, local and search flags and selects tab 2 before opening the
		// wallpaper browser, which reads these statics on start; exceptions are swallowed.
		previewButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					WallpaperSettings.showThemes = false;
					WallpaperSettings.isLikeMode = false;
					WallpaperSettings.openLocal = false;
					WallpaperSettings.isSearchMode = false;
					WallpaperSettings.startTab = 2;
					startWallpaperPreview();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		previewButton2 = (Button) view.findViewById(R.id.preview_button2);
		previewButton2.setText(getString(R.string.wallpaper) + " Online");
		// Same flag setup as previewButton, but without the try block.
		previewButton2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				WallpaperSettings.showThemes = false;
				WallpaperSettings.isLikeMode = false;
				WallpaperSettings.openLocal = false;
				WallpaperSettings.isSearchMode = false;
				WallpaperSettings.startTab = 2;
				startWallpaperPreview();

			}
		});

		final View s6Layout = (View) edgeIconSettingLayout.findViewById(R.id.s6_layout);
		final Button s6Button = (Button) edgeIconSettingLayout.findViewById(R.id.s6_button);

		final View s7Layout = (View) edgeIconSettingLayout.findViewById(R.id.s7_layout);
		final Button s7Button = (Button) edgeIconSettingLayout.findViewById(R.id.s7_button);

		// Exactly one of the two effect checkboxes is drawn as checked, chosen by
		// AppUtils.s6Effect.
		if (AppUtils.s6Effect) {
			s6Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
			s7Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

		} else {
			s6Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
			s7Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
		}

		// Choosing the s6 effect has no unlock gate; it saves "is_s6_effect" as true, redraws both
		// checkboxes and closes the screen when opened for selection.
		s6Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.s6Effect = true;
				editor.putBoolean("is_s6_effect", AppUtils.s6Effect);
				editor.commit();

				clickTracker.trackClick(v);

				if (AppUtils.s6Effect) {
					s6Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
					s7Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

				} else {
					s6Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
					s7Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
				}

				Intent intent = getIntent();
				fromWhich = intent.getIntExtra("select_wallpaper", -1);
				Log.i("1021", "from_which " + fromWhich);
				if (fromWhich != -1) {
					sendShowEdgeBroadcast();
					finish();
				}
			}
		});

		// Choosing the s7 effect requires UnlockItem.s7_edge_type unless featureFiftyEight is set;
		// a failed buyFeature returns before any state is changed.
		s7Layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				clickTracker.trackClick(v);
				if (!AppUtils.featureFiftyEight) {
					if (themeUnlockManager != null) {
						if (!themeUnlockManager.isUnlocked(UnlockItem.s7_edge_type)) {
							boolean unlock = themeUnlockManager.buyFeature(UnlockItem.s7_edge_type);
							if (!unlock) {
								return;
							}
						}
					}
				}

				AppUtils.s6Effect = false;
				editor.putBoolean("is_s6_effect", AppUtils.s6Effect);
				editor.commit();

				if (AppUtils.s6Effect) {
					s6Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
					s7Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

				} else {
					s6Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
					s7Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
				}

				Intent intent = getIntent();
				fromWhich = intent.getIntExtra("select_wallpaper", -1);
				Log.i("1021", "from_which " + fromWhich);
				// finish() does not end this method, so the interstitial check below still runs
				// after the screen has been asked to close.
				if (fromWhich != -1) {
					sendShowEdgeBroadcast();
					finish();
				}

				// The interstitial appears only after an s7 selection, and only when
				// featureSixtyOne is true and featureFiftyEight is false.
				if (AppUtils.featureSixtyOne) {
					if (!AppUtils.featureFiftyEight) {
						showInterstitial();
					}
				}
			}
		});

		final View samsungLayout = (View) this.findViewById(R.id.samsung_layout);
		final Button samsungButton = (Button) this.findViewById(R.id.samsung_button);

		final View iosLayout = (View) this.findViewById(R.id.ios_layout);
		final Button iosButton = (Button) this.findViewById(R.id.ios_button);

		final View cartoonLayout = (View) this.findViewById(R.id.cartoon_layout);
		final Button cartoonButton = (Button) this.findViewById(R.id.cartoon_button);

		final View noneLayout = (View) this.findViewById(R.id.none_layout);
		final Button noneButton = (Button) this.findViewById(R.id.none_button);

		final View loveLayout = (View) this.findViewById(R.id.love_layout);
		final Button loveButton = (Button) this.findViewById(R.id.love_button);

		final View sLayout = (View) this.findViewById(R.id.s_layout);
		final Button sButton = (Button) this.findViewById(R.id.s_button);

		final View aLayout = (View) this.findViewById(R.id.a_layout);
		final Button aButton = (Button) this.findViewById(R.id.a_button);

		final View fLayout = (View) this.findViewById(R.id.f_layout);

		// The f row is always hidden and its click handler is empty, so fButton is only ever drawn
		// as the checked marker for a non-default skin.
		fLayout.setVisibility(View.GONE);

		final Button fButton = (Button) this.findViewById(R.id.f_button);

		Button previewButtonTheme = (Button) this.findViewById(R.id.preview_button_theme);
		previewButtonTheme.setText(getString(R.string.search_tab_themes) + " Online");
		// Unlike the wallpaper buttons, this sets showThemes to true and opens
		// NavigationDrawerMain directly, without setting startTab.
		previewButtonTheme.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickTracker.trackClick(v);
				try {
					WallpaperSettings.showThemes = true;
					WallpaperSettings.isLikeMode = false;
					WallpaperSettings.openLocal = false;
					WallpaperSettings.isSearchMode = false;
					Intent intent = new Intent(Effect_select_activity.this, NavigationDrawerMain.class);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// The array index is the icon type stored in AppUtils.iconType and "type_icon", so the order
		// must match the numbers the handlers assign (samsung 0, ios 1, none 2, cartoon 3, love 4,
		// s 5, a 6). Index 7 (fButton) stands for type 0 while a non-default skin is active, not
		// for a iconType of 7.
		Button[] buttons = { samsungButton, iosButton, noneButton, cartoonButton, loveButton, sButton, aButton, fButton };
		// Worked cases: iconType 0 with the default skin checks button 0; iconType 0 with another
		// skin checks button 7; iconType 3 checks button 3; every other button is unchecked.
		for (int i = 0; i < buttons.length; i++) {
			if (AppUtils.iconType == 0 && i == 0 && SkinConfig.isDefaultSkin(this)) {
				buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
			} else if (AppUtils.iconType == 0 && 7 == i && !SkinConfig.isDefaultSkin(this)) {
				buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
			} else if (AppUtils.iconType != 0 && AppUtils.iconType == i) {
				buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
			} else {
				buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
			}
		}

		// The theme marker appears only when icon type 0 is paired with a non-default skin, the
		// same case that checks button 7.
		if (AppUtils.iconType == 0 && !SkinConfig.isDefaultSkin(this)) {
			selectIconTheme.setVisibility(View.VISIBLE);
		} else {
			selectIconTheme.setVisibility(View.GONE);
		}

		// Selecting the samsung type saves type 0, updates "theme" through saveThemeType, and
		// switches back to the default skin when a different skin is active.
		samsungLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				AppUtils.iconType = 0;
				saveThemeType();
				editor.putInt("type_icon", AppUtils.iconType);
				editor.commit();

				if (!SkinConfig.isDefaultSkin(Effect_select_activity.this)) {
					SkinManager.getInstance().restoreDefaultTheme();
				}

				clickTracker.trackClick(v);
				// This loop ignores iconType and asks SkinConfig again, so whether button 0 or
				// button 7 is checked depends on the skin state after restoreDefaultTheme.
				for (int i = 0; i < buttons.length; i++) {
					if (i == 0 && SkinConfig.isDefaultSkin(Effect_select_activity.this)) {
						buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
					} else if (7 == i && !SkinConfig.isDefaultSkin(Effect_select_activity.this)) {
						buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
					} else {
						buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
					}
				}

				if (AppUtils.iconType == 0 && !SkinConfig.isDefaultSkin(Effect_select_activity.this)) {
					selectIconTheme.setVisibility(View.VISIBLE);
				} else {
					selectIconTheme.setVisibility(View.GONE);
				}

				((EasyController) getApplication()).rebuildLayout(true);

				// From here the samsung, ios, cartoon, love, s and a handlers share one tail:
				// wallpaper support is turned on and saved, so the blur checkbox is drawn
				// unchecked and the tag list is shown.
				AppUtils.supportWallpaper = true;

				editor.putBoolean("support_wallpaper", true);
				editor.commit();

				if (!AppUtils.supportWallpaper) {
					blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
				} else {
					blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
				}

				if (AppUtils.supportWallpaper) {
					tagView.setVisibility(View.VISIBLE);
				} else {
				}

				// Local and web wallpapers are both disabled and their markers hidden, so a newly
				// chosen icon type always starts from the built-in wallpaper list.
				AppUtils.localWallpaperEnabled = false;

				editor.putBoolean("local_wallpaper_enable", AppUtils.localWallpaperEnabled);
				editor.commit();
				nativeIcon.setVisibility(View.GONE);

				AppUtils.webWallpaperEnabled = false;

				editor.putBoolean("edge_wallpaper_web_enable", AppUtils.webWallpaperEnabled);
				editor.commit();
				selectIcon2.setVisibility(View.GONE);

				// Both flags were cleared just above, so this branch always runs here and resets
				// wallpaper_id to 0.
				if (!AppUtils.localWallpaperEnabled && !AppUtils.webWallpaperEnabled) {
					AppUtils.wallpaperId = 0;

					editor.putInt("wallpaper_id", AppUtils.wallpaperId);
					editor.commit();
				}

				// After all settings are committed, a screen opened with the "select_wallpaper"
				// extra tells the edge to refresh and closes.
				Intent intent = getIntent();
				fromWhich = intent.getIntExtra("select_wallpaper", -1);
				if (fromWhich != -1) {
					sendShowEdgeBroadcast();
					finish();
				}
			}
		});

		// The ios type needs UnlockItem.iphone unless featureFiftyEight is set; a refused purchase
		// returns before the click is counted a second time or any setting is written.
		iosLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickTracker.trackClick(v);

				if (!AppUtils.featureFiftyEight) {
					if (themeUnlockManager != null) {
						if (!themeUnlockManager.isUnlocked(UnlockItem.iphone)) {
							boolean unlock = themeUnlockManager.buyFeature(UnlockItem.iphone);
							if (!unlock) {
								return;
							}
						}
					}
				}

				AppUtils.iconType = 1;
				editor.putInt("type_icon", AppUtils.iconType);
				editor.commit();

				clickTracker.trackClick(v);

				// The loop checks button i only when i equals iconType, so for type 1 just the ios
				// checkbox is on and button 7 is always off.
				for (int i = 0; i < buttons.length; i++) {
					if (AppUtils.iconType == i) {
						buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
					} else {
						buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
					}
				}

				((EasyController) getApplication()).rebuildLayout(true);

				AppUtils.supportWallpaper = true;

				editor.putBoolean("support_wallpaper", true);
				editor.commit();

				if (!AppUtils.supportWallpaper) {
					blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
				} else {
					blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
				}

				if (AppUtils.supportWallpaper) {
					tagView.setVisibility(View.VISIBLE);
				} else {
				}

				AppUtils.localWallpaperEnabled = false;

				editor.putBoolean("local_wallpaper_enable", AppUtils.localWallpaperEnabled);
				editor.commit();
				nativeIcon.setVisibility(View.GONE);

				AppUtils.webWallpaperEnabled = false;

				editor.putBoolean("edge_wallpaper_web_enable", AppUtils.webWallpaperEnabled);
				editor.commit();
				selectIcon2.setVisibility(View.GONE);

				if (!AppUtils.localWallpaperEnabled && !AppUtils.webWallpaperEnabled) {
					AppUtils.wallpaperId = 0;

					editor.putInt("wallpaper_id", AppUtils.wallpaperId);
					editor.commit();
				}

				Intent intent = getIntent();
				fromWhich = intent.getIntExtra("select_wallpaper", -1);
				Log.i("1021", "from_which " + fromWhich);
				if (fromWhich != -1) {
					sendShowEdgeBroadcast();
					finish();
				}
			}
		});

		// Selecting none saves type 2, which saveThemeType turns into theme mode 5, and rebuilds
		// the layout with false where every other type passes true.
		noneLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.iconType = 2;
				saveThemeType();
				editor.putInt("type_icon", AppUtils.iconType);
				editor.commit();

				clickTracker.trackClick(v);

				for (int i = 0; i < buttons.length; i++) {
					if (AppUtils.iconType == i) {
						buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
					} else {
						buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
					}
				}

				((EasyController) getApplication()).rebuildLayout(false);

				AppUtils.localWallpaperEnabled = false;

				AppUtils.webWallpaperEnabled = false;

				// Unlike the other types, none turns wallpaper support off, so the blur checkbox
				// is drawn checked; the tag list visibility and wallpaper_id are left as they
				// were.
				AppUtils.supportWallpaper = false;

				editor.putBoolean("support_wallpaper", AppUtils.supportWallpaper);
				editor.commit();

				editor.putBoolean("local_wallpaper_enable", AppUtils.localWallpaperEnabled);
				editor.commit();

				editor.putBoolean("edge_wallpaper_web_enable", AppUtils.webWallpaperEnabled);
				editor.commit();

				if (!AppUtils.supportWallpaper) {
					blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
				} else {
					blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
				}

				nativeIcon.setVisibility(View.GONE);
				selectIcon2.setVisibility(View.GONE);

				Intent intent = getIntent();
				fromWhich = intent.getIntExtra("select_wallpaper", -1);
				Log.i("1021", "from_which " + fromWhich);
				if (fromWhich != -1) {
					sendShowEdgeBroadcast();
					finish();
				}
			}
		});

		// The cartoon type has no unlock gate and does not call saveThemeType, so "theme" keeps
		// its previous value.
		cartoonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.iconType = 3;
				editor.putInt("type_icon", AppUtils.iconType);
				editor.commit();

				clickTracker.trackClick(v);

				for (int i = 0; i < buttons.length; i++) {
					if (AppUtils.iconType == i) {
						buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
					} else {
						buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
					}
				}

				((EasyController) getApplication()).rebuildLayout(true);

				AppUtils.supportWallpaper = true;

				editor.putBoolean("support_wallpaper", true);
				editor.commit();

				if (!AppUtils.supportWallpaper) {
					blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
				} else {
					blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
				}

				if (AppUtils.supportWallpaper) {
					tagView.setVisibility(View.VISIBLE);
				} else {
				}

				AppUtils.localWallpaperEnabled = false;

				editor.putBoolean("local_wallpaper_enable", AppUtils.localWallpaperEnabled);
				editor.commit();
				nativeIcon.setVisibility(View.GONE);

				AppUtils.webWallpaperEnabled = false;

				editor.putBoolean("edge_wallpaper_web_enable", AppUtils.webWallpaperEnabled);
				editor.commit();
				selectIcon2.setVisibility(View.GONE);

				// The wallpaper reset is applied a second time with the same values, so the saved
				// state matches the other handlers.
				AppUtils.supportWallpaper = true;

				editor.putBoolean("support_wallpaper", true);
				editor.commit();

				if (!AppUtils.supportWallpaper) {
					blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
				} else {
					blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
				}

				if (AppUtils.supportWallpaper) {
					tagView.setVisibility(View.VISIBLE);
				} else {
				}

				AppUtils.localWallpaperEnabled = false;

				editor.putBoolean("local_wallpaper_enable", AppUtils.localWallpaperEnabled);
				editor.commit();
				nativeIcon.setVisibility(View.GONE);

				AppUtils.webWallpaperEnabled = false;

				editor.putBoolean("edge_wallpaper_web_enable", AppUtils.webWallpaperEnabled);
				editor.commit();
				selectIcon2.setVisibility(View.GONE);

				if (!AppUtils.localWallpaperEnabled && !AppUtils.webWallpaperEnabled) {
					AppUtils.wallpaperId = 0;

					editor.putInt("wallpaper_id", AppUtils.wallpaperId);
					editor.commit();

					// Only this handler also moves the tag selection to index 0 after resetting
					// wallpaper_id.
					tagView.setSelectView(AppUtils.wallpaperId);
				}

				Intent intent = getIntent();
				fromWhich = intent.getIntExtra("select_wallpaper", -1);
				Log.i("1021", "from_which " + fromWhich);
				if (fromWhich != -1) {
					sendShowEdgeBroadcast();
					finish();
				}
			}
		});

		// The love type is gated by UnlockItem.cartoon; a refused purchase leaves every setting
		// untouched.
		loveLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!AppUtils.featureFiftyEight) {
					if (themeUnlockManager != null) {
						if (!themeUnlockManager.isUnlocked(UnlockItem.cartoon)) {
							boolean unlock = themeUnlockManager.buyFeature(UnlockItem.cartoon);
							if (!unlock) {
								return;
							}
						}
					}
				}

				AppUtils.iconType = 4;
				editor.putInt("type_icon", AppUtils.iconType);
				editor.commit();

				clickTracker.trackClick(v);

				for (int i = 0; i < buttons.length; i++) {
					if (AppUtils.iconType == i) {
						buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
					} else {
						buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
					}
				}

				((EasyController) getApplication()).rebuildLayout(true);

				AppUtils.supportWallpaper = true;

				editor.putBoolean("support_wallpaper", true);
				editor.commit();

				if (!AppUtils.supportWallpaper) {
					blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
				} else {
					blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
				}

				if (AppUtils.supportWallpaper) {
					tagView.setVisibility(View.VISIBLE);
				} else {
				}

				AppUtils.localWallpaperEnabled = false;

				editor.putBoolean("local_wallpaper_enable", AppUtils.localWallpaperEnabled);
				editor.commit();
				nativeIcon.setVisibility(View.GONE);

				AppUtils.webWallpaperEnabled = false;

				editor.putBoolean("edge_wallpaper_web_enable", AppUtils.webWallpaperEnabled);
				editor.commit();
				selectIcon2.setVisibility(View.GONE);

				if (!AppUtils.localWallpaperEnabled && !AppUtils.webWallpaperEnabled) {
					AppUtils.wallpaperId = 0;

					editor.putInt("wallpaper_id", AppUtils.wallpaperId);
					editor.commit();
				}

				Intent intent = getIntent();
				fromWhich = intent.getIntExtra("select_wallpaper", -1);
				Log.i("1021", "from_which " + fromWhich);
				if (fromWhich != -1) {
					sendShowEdgeBroadcast();
					finish();
				}
			}
		});

		// The s type is gated by UnlockItem.song and saves type 5.
		sLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppUtils.featureFiftyEight) {
					if (themeUnlockManager != null) {
						if (!themeUnlockManager.isUnlocked(UnlockItem.song)) {
							boolean unlock = themeUnlockManager.buyFeature(UnlockItem.song);
							if (!unlock) {
								return;
							}
						}
					}
				}

				AppUtils.iconType = 5;
				editor.putInt("type_icon", AppUtils.iconType);
				editor.commit();

				clickTracker.trackClick(v);

				for (int i = 0; i < buttons.length; i++) {
					if (AppUtils.iconType == i) {
						buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
					} else {
						buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
					}
				}

				((EasyController) getApplication()).rebuildLayout(true);
				AppUtils.supportWallpaper = true;

				editor.putBoolean("support_wallpaper", true);
				editor.commit();

				if (!AppUtils.supportWallpaper) {
					blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
				} else {
					blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
				}

				if (AppUtils.supportWallpaper) {
					tagView.setVisibility(View.VISIBLE);
				} else {
				}

				AppUtils.localWallpaperEnabled = false;

				editor.putBoolean("local_wallpaper_enable", AppUtils.localWallpaperEnabled);
				editor.commit();
				nativeIcon.setVisibility(View.GONE);

				AppUtils.webWallpaperEnabled = false;

				editor.putBoolean("edge_wallpaper_web_enable", AppUtils.webWallpaperEnabled);
				editor.commit();
				selectIcon2.setVisibility(View.GONE);

				if (!AppUtils.localWallpaperEnabled && !AppUtils.webWallpaperEnabled) {
					AppUtils.wallpaperId = 0;

					editor.putInt("wallpaper_id", AppUtils.wallpaperId);
					editor.commit();
				}

				Intent intent = getIntent();
				fromWhich = intent.getIntExtra("select_wallpaper", -1);
				Log.i("1021", "from_which " + fromWhich);
				if (fromWhich != -1) {
					sendShowEdgeBroadcast();
					finish();
				}
			}
		});

		// The a type is gated by UnlockItem.aroma and saves type 6.
		aLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppUtils.featureFiftyEight) {
					if (themeUnlockManager != null) {
						if (!themeUnlockManager.isUnlocked(UnlockItem.aroma)) {
							boolean unlock = themeUnlockManager.buyFeature(UnlockItem.aroma);
							if (!unlock) {
								return;
							}
						}
					}
				}

				AppUtils.iconType = 6;
				editor.putInt("type_icon", AppUtils.iconType);
				editor.commit();

				clickTracker.trackClick(v);

				for (int i = 0; i < buttons.length; i++) {
					if (AppUtils.iconType == i) {
						buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
					} else {
						buttons[i].setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
					}
				}

				((EasyController) getApplication()).rebuildLayout(true);

				AppUtils.supportWallpaper = true;

				editor.putBoolean("support_wallpaper", true);
				editor.commit();

				if (!AppUtils.supportWallpaper) {
					blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
				} else {
					blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
				}

				if (AppUtils.supportWallpaper) {
					tagView.setVisibility(View.VISIBLE);
				} else {
				}

				AppUtils.localWallpaperEnabled = false;

				editor.putBoolean("local_wallpaper_enable", AppUtils.localWallpaperEnabled);
				editor.commit();
				nativeIcon.setVisibility(View.GONE);

				AppUtils.webWallpaperEnabled = false;

				editor.putBoolean("edge_wallpaper_web_enable", AppUtils.webWallpaperEnabled);
				editor.commit();
				selectIcon2.setVisibility(View.GONE);

				if (!AppUtils.localWallpaperEnabled && !AppUtils.webWallpaperEnabled) {
					AppUtils.wallpaperId = 0;

					editor.putInt("wallpaper_id", AppUtils.wallpaperId);
					editor.commit();
				}

				Intent intent = getIntent();
				fromWhich = intent.getIntExtra("select_wallpaper", -1);
				Log.i("1021", "from_which " + fromWhich);
				if (fromWhich != -1) {
					sendShowEdgeBroadcast();
					finish();
				}
			}
		});

		fLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// These preference reads happen after the icon handlers are attached but before any click
		// can run them, so the handlers always see the reloaded values.
		AppUtils.supportWallpaper = preferences.getBoolean("support_wallpaper", AppUtils.supportWallpaper);
		AppUtils.wallpaperId = preferences.getInt("wallpaper_id", AppUtils.wallpaperId);
		AppUtils.localWallpaper = preferences.getString("local_wallpaper", AppUtils.localWallpaper);
		AppUtils.localWallpaperEnabled = preferences.getBoolean("local_wallpaper_enable", AppUtils.localWallpaperEnabled);
		AppUtils.wallpaperWater = preferences.getBoolean("wallpaperWater", AppUtils.wallpaperWater);

		blurLayout = (View) this.findViewById(R.id.blur_layout);
		blurButton = (Button) this.findViewById(R.id.blur_button);

		// The blur checkbox shows the inverse of supportWallpaper: it is "on" when
		// support_wallpaper is false. Every handler below keeps the same inversion.
		if (!AppUtils.supportWallpaper) {
			blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
		} else {
			blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
		}

		waterLayout = (View) this.findViewById(R.id.water_layout);
		waterButton = (Button) this.findViewById(R.id.water_button);

		if (AppUtils.wallpaperWater) {
			waterButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
		} else {
			waterButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
		}

		// Flips wallpaperWater, saves it under "wallpaperWater" and redraws its checkbox; nothing
		// else depends on it here.
		waterLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickTracker.trackClick(v);
				AppUtils.wallpaperWater = !AppUtils.wallpaperWater;

				editor.putBoolean("wallpaperWater", AppUtils.wallpaperWater);
				editor.commit();

				if (AppUtils.wallpaperWater) {
					waterButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
				} else {
					waterButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
				}
			}
		});

		// Flips supportWallpaper and saves it; the tag list is shown when the flag turns true but
		// is not hidden when it turns false.
		blurLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickTracker.trackClick(v);
				AppUtils.supportWallpaper = !AppUtils.supportWallpaper;

				editor.putBoolean("support_wallpaper", AppUtils.supportWallpaper);
				editor.commit();

				if (!AppUtils.supportWallpaper) {
					blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
				} else {
					blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
				}

				if (AppUtils.supportWallpaper) {
					tagView.setVisibility(View.VISIBLE);
				} else {
				}

			}
		});

		// Handlers above use tagView and blurButton only when clicked, which happens after
		// initViews has assigned both fields here.
		tagView = (InnTagView) this.findViewById(R.id.wallpapers);
		tagView.setInnTagClickListem(this);

		// All three markers start hidden; setupTags then shows at most one of them according to
		// the local and web flags.
		selectIcon.setVisibility(View.GONE);
		selectIcon2.setVisibility(View.GONE);
		nativeIcon.setVisibility(View.GONE);

		setupTags();

		if (AppUtils.supportWallpaper) {
			tagView.setVisibility(View.VISIBLE);
		} else {
		}

	}

	/**
	 * 为InnTagView装载Tag实体
	 */
	private void setupTags() {

		// Does nothing when tagView is null, so the markers are left hidden in that case.
		if (tagView != null) {
			if (tags == null) {
				tags = new ArrayList();
			} else {
				tags.clear();
			}

			// Builds exactly seven tags, so BadgeTabExampleActivity.wallpaperCategoryNames needs at least
			// seven entries.
			for (int i = 0; i < 7; i++) {
				// 随机抽出一段颜色分配给标签
				int color = 0;
				int bgColor = 0;
				// Math.random() lies in [0, 1), so 1 + r * 6 lies in [1, 7), truncation gives 1 to
				// 6 and subtracting 1 gives an index from 0 to 5; for r = 0.5 the steps are 4.0, 4
				// and 3.
				int index = (int) (1 + Math.random() * 6) - 1;
				Math.random();
				{

					color = tagColorPalette[index];
					// The mask keeps the RGB bits and limits the alpha byte to 0x99; with a fully
					// opaque palette entry such as 0xFFF16D21 the pressed colour becomes
					// 0x99F16D21.
					bgColor = tagBgColorPalette[index] & 0x99FFFFFF;
				}
				// 生成标签
				TagItem tag = new TagItem();
				tag.setText(getString(BadgeTabExampleActivity.wallpaperCategoryNames[i]));
				// 标签背景色
				tag.setBackgroundColor(color);
				// 按压时标签背景色
				tag.setPressedColor(bgColor);
				// 标签点击事件携带Tag所属类别的数据
				tag.index = i;
				tags.add(tag);
			}

			tagView.setTags(tags);

			// Only one marker can be shown; when both local and web flags are true none of these
			// branches runs and all three stay hidden from initViews.
			if (!AppUtils.localWallpaperEnabled && !AppUtils.webWallpaperEnabled) {
				selectIcon.setVisibility(View.GONE);
				selectIcon2.setVisibility(View.GONE);
				nativeIcon.setVisibility(View.GONE);
			} else if (AppUtils.localWallpaperEnabled && !AppUtils.webWallpaperEnabled) {
				selectIcon.setVisibility(View.GONE);
				selectIcon2.setVisibility(View.GONE);
				nativeIcon.setVisibility(View.VISIBLE);
			} else if (!AppUtils.localWallpaperEnabled && AppUtils.webWallpaperEnabled) {
				selectIcon2.setVisibility(View.VISIBLE);
				selectIcon.setVisibility(View.GONE);
				nativeIcon.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * The Android lifecycle calls onActivityResult before onResume, so after a gallery pick
	 * initViews redraws the screen from the flags onActivityResult has just saved.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Set before initViews so that code reading this flag sees the screen as resumed while the
		// views are being built.
		Effect_select_activity.resumed = true;
		initViews();
		AppUtils.effectScreenResumed = true;
	}

	ClickStat clickTracker;

	/**
	 * Flushes the click counts collected since the last resume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		clickTracker.flush();
	}

	/**
	 * Detaches the ad listener before dropping the ad so later ad callbacks no longer reach this
	 * activity or its editor.
	 */
	@Override
	protected void onDestroy() {
		if (interstitialAd != null)
			interstitialAd.setAdListener(null);

		interstitialAd = null;
		if (adRequest != null)
			adRequest = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();

	}

	/**
	 * Opens the wallpaper browser on the tab after the clicked tag's index, after clearing the
	 * same static flags the preview buttons clear; exceptions are printed and ignored.
	 */
	@Override
	public void onTagClick(TagItem tag_item) {
		try {

			WallpaperSettings.showThemes = false;
			WallpaperSettings.isLikeMode = false;
			WallpaperSettings.openLocal = false;
			WallpaperSettings.isSearchMode = false;
			WallpaperSettings.startTab = tag_item.index + 1;
			startWallpaperPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	TextView labelText;
	View nativeIcon;

	/**
	 * Handles only a successful gallery pick: it reads the file path from the MediaStore DATA
	 * column and, when the path is non-empty, makes it the local wallpaper and disables the web
	 * one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.i("1225", "onActivityResult 1111");

		if (requestCode == pickRequestCode && resultCode == RESULT_OK) {
			/**
			 * 当选择的图片不为空的话，在获取到图片的途径
			 */
			if (data != null) {
				try {
					Uri uri = data.getData();
					String[] filePathColumns = { MediaStore.Images.Media.DATA };
					// ContentResolver.query may return null; then moveToFirst throws, the outer
					// catch prints it and nothing is saved or finished.
					Cursor c = getContentResolver().query(uri, filePathColumns, null, null, null);
					c.moveToFirst();
					int columnIndex = c.getColumnIndex(filePathColumns[0]);
					// 这是获取到的图片路径
					if (c.getString(columnIndex) != null && !c.getString(columnIndex).isEmpty()) {
						AppUtils.localWallpaper = c.getString(columnIndex);
						AppUtils.localWallpaperEnabled = true;

						editor.putBoolean("local_wallpaper_enable", AppUtils.localWallpaperEnabled);
						editor.commit();

						AppUtils.webWallpaperEnabled = false;

						editor.putBoolean("edge_wallpaper_web_enable", AppUtils.webWallpaperEnabled);
						editor.commit();

						editor.putString("local_wallpaper", AppUtils.localWallpaper);
						editor.commit();
						Log.i("1021", "local_wallpaper " + AppUtils.localWallpaper);

						try {
							// The view is looked up again because on a freshly created instance
							// onActivityResult runs before onResume, when initViews has not yet
							// assigned the field.
							nativeIcon = (View) this.findViewById(R.id.native_icon);
							nativeIcon.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Passing -1 clears the tag selection, since the wallpaper now comes from
						// the local file rather than a built-in category.
						tagView.setSelectView(-1);
						// A local wallpaper only shows with wallpaper support on, so the flag is
						// forced to true and the blur checkbox is drawn unchecked.
						AppUtils.supportWallpaper = true;
						editor.putBoolean("support_wallpaper", AppUtils.supportWallpaper);
						editor.commit();

						if (!AppUtils.supportWallpaper) {
							blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
						} else {
							blurButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
						}

						if (AppUtils.supportWallpaper) {
							tagView.setVisibility(View.VISIBLE);
						} else {
						}

					}
					c.close();

					// Runs after any successful pick, with or without a usable path, closing the
					// screen when it was opened for selection.
					Intent intent = getIntent();
					fromWhich = intent.getIntExtra("select_wallpaper", -1);
					Log.i("1021", "from_which " + fromWhich);
					if (fromWhich != -1) {
						sendShowEdgeBroadcast();
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Logs when the garbage collector reclaims the activity, before handing off to the superclass
	 * finalizer.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Log.d("dbg0407", "====Effect has been recycled!");
	}

	/**
	 * Opens BadgeTabExampleActivity with "is4KWallpaper" set to true; the tab and mode come from
	 * the WallpaperSettings statics the caller sets just before this call.
	 */
	public void startWallpaperPreview() {
		Intent intent = new Intent(this, BadgeTabExampleActivity.class);
		intent.putExtra("is4KWallpaper", true);
		startActivity(intent);
	}

	/**
	 * Sends the "com.smart.show_edge" broadcast; every selection handler sends it before finishing
	 * so receivers can redraw the edge with the newly saved settings.
	 */
	public void sendShowEdgeBroadcast() {
		Intent intent = new Intent("com.smart.show_edge");
		sendBroadcast(intent);
	}

	/**
	 * Converts the selected icon type in AppUtils.iconType into the WallpaperHelper.currentMode
	 * value and saves it under "theme". The two scales differ: types 3 and 4 both give mode 2,
	 * type 2 gives 5 and type 7 gives 6. A iconType outside 0..7 leaves currentMode as it was but
	 * still saves it. Only the samsung and none handlers call this, so the other types update
	 * "type_icon" without touching "theme".
	 */
	public void saveThemeType() {
		switch (AppUtils.iconType) {
		case 0:
			WallpaperHelper.currentMode = 0;
			break;
		case 1:
			WallpaperHelper.currentMode = 1;
			break;
		case 2:
			WallpaperHelper.currentMode = 5;
			break;
		case 3:
			WallpaperHelper.currentMode = 2;
			break;
		case 4:
			WallpaperHelper.currentMode = 2;
			break;
		case 5:
			WallpaperHelper.currentMode = 3;
			break;
		case 6:
			WallpaperHelper.currentMode = 4;
			break;
		case 7:
			WallpaperHelper.currentMode = 6;
			break;
		}
		editor.putInt("theme", WallpaperHelper.currentMode);
		editor.commit();
	}

}
