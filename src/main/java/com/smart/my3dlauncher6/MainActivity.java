/*
 * Runs the launcher's home screen. It picks the app slots and builds the category panels from the
 * installed launchable apps, and it hosts the rendered home view, an optional GL water wallpaper
 * or a video wallpaper, and a full-screen edge popup with contact slots. onCreate installs the
 * skin factory, registers the package, wallpaper, dialog-closing and show-edge receivers, and sets
 * up billing and interstitial ads. onResume reads preferences again to decide on prompts, the
 * daily purchase check, ads and which wallpaper layer shows; onPause and onDestroy undo those
 * steps. Much of the state lives in static fields of WallpaperHelper and AppUtils and in shared
 * preferences, so other screens steer this activity by setting flags before it resumes. Billing
 * answers arrive through the GoogleIABListener callbacks, which cache the purchase in
 * have_buy_static; every ad and dialog path reads that preference again before it acts.
 */
package com.smart.my3dlauncher6;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.view.LayoutInflaterCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.iab.GoogleIABListener;
import com.cloud.www.GL2JNILib;
import com.cloud.www.GL2JNIView;
import com.common.AppUtils;
import com.common.BaseActivity;
import com.common.ControlCenterEdge;
import com.common.data.app.EasyController;
import com.common.data.contact.Contact;
import com.common.data.contact.ContactProvider;
import com.common.navbar.BitmapBlur;
import com.common.navbar.BitmapUtil;
import com.common.navbar.CalendarDay;
import com.common.navbar.DialogUtil;
import com.common.navbar.SettingsHelper;
import com.common.tool.BillingManager;
import com.common.tool.analytics.EventTracker;
import com.common.tool.facebook.FacebookFullAdManager;
import com.common.tool.facebook.MyFacebookNativeAdvert;
import com.common.tool.gift.MainActivityGift;
import com.common.tool.manager.UnlockManager;
import com.common.tool.music.activity.MusicActivity;
import com.common.tool.music.helper.NotchUtils;
import com.common.tool.setdefault.DefaultLauncherPrompt;
import com.common.tool.tip.ToastHelper;
import com.common.tool.wallpaper.Activity_CategoryItem_Theme;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.WallpaperSettings;
import com.common.tool.weather.CitiesWeatherActivity;
import com.common.tool.weather.WidgetWeather;
import com.common.ui.DraggableFlagView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.cache.AppCache;
import com.smart.my3dlauncher6.control.AppShortcutPanel;
import com.smart.my3dlauncher6.control.ClockWidget;
import com.smart.my3dlauncher6.control.HomeView;
import com.smart.my3dlauncher6.menu.MainMenu;
import com.smart.my3dlauncher6.ui.PendingKeyState;
import com.smart.my3dlauncher6.ui.PopupWithDismissListener;
import com.smart.my3dlauncher6.settings.InstallDateComparator;
import com.smart.my3dlauncher6.settings.ResolveInfos;
import com.smart.my3dlauncher6.settings.WallpaperHelper;
import com.fenvilin.edge8.MainActivityEdge;
import com.fenvilin.edge8.SmsCallMonitor;
import com.universalvideoview.UniversalVideoView;

import midevia.com.shipin.ui.BadgeTabExampleActivity;
import midevia.com.shipin.ui.PlayerActivity;
import midevia.com.shipin.ui.VideoWallpaper;
import midevia.com.shipin.utils.AesEncodeUtil;

import fr.nicolaspomepuy.discreetapprate.AppRate;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.IDynamicNewView;
import solid.ren.skinlibrary.ISkinUpdate;
import solid.ren.skinlibrary.SkinConfig;
import solid.ren.skinlibrary.attr.base.DynamicAttr;
import solid.ren.skinlibrary.loader.SkinInflaterFactory;
import solid.ren.skinlibrary.loader.SkinManager;

/**
 * Home-screen activity. Touch and key input goes to the shared HomeView according to
 * WallpaperHelper's mode fields, and menus, the edge popup and the purchase dialogs are layered
 * over that view and closed again on pause.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends BaseActivity implements View.OnClickListener, GoogleIABListener, BaseActivity.RefreshWeatherListener, DraggableFlagView.OnDraggableFlagViewListener, PopupWithDismissListener.DismissListener, IDynamicNewView, ISkinUpdate {

	/**
	 * Flags set by flows that leave this screen for a short time, such as picking a contact or
	 * opening settings; while any of them is true, onResume skips the default-launcher and rating
	 * prompts.
	 */
	public static boolean pickingContact, launchingSettings;
	/**
	 * Stored in the show_time_limit_time preference and shared by showTimeLimitDialog and
	 * showSupportDialog, so a call to either one advances the same count.
	 */
	public static int timeLimitCount;
	/**
	 * Also checked by onResume's prompt gate; openedEdgeSettings is set when the popup's settings
	 * button opens the edge settings screen.
	 */
	public static boolean ratePromptShown, editModeActive, hasAdReturned, ignoreResume, firstRunDone, openedEdgeSettings;
	/**
	 * Answers isPeopleEnabled and buyPeople for contact slots, and receives addGold(1) when an
	 * advert is followed out of the app.
	 */
	UnlockManager billingChecker;
	MainActivity.WallpaperChangeReceiver wallpaperReceiver;
	/**
	 * Registered in onCreate for the com.smart.show_edge action and unregistered in onDestroy.
	 */
	private final BroadcastReceiver showEdgeReceiver = new ShowEdgeReceiver();
	/**
	 * Set when the show-edge broadcast arrives while the activity is paused; onResume clears it
	 * and opens the edge popup once.
	 */
	private boolean showEdgeOnResume = false;

	/**
	 * Created only when ads are enabled and nothing was bought at onCreate time; the paths that
	 * use it check for null or end in a catch.
	 */
	InterstitialAd interstitialAd;
	AdRequest adRequest;

	TextView suggestText;

	LinearLayout timeLimitLayout;
	ImageView timeLimitIcon;
	TextView timeLimitText;

	LinearLayout advertLayout;
	TextView advertText;

	LinearLayout advertIconLayout;
	ImageView advertIcon;
	TextView advertIconLabel;

	/**
	 * A new one is created with each edge popup in createPopupMenu; onDestroy destroys the current
	 * one, and showInterstitialOrGift tries it before the interstitial.
	 */
	FacebookFullAdManager facebookHelper;
	/**
	 * Native advert view inside the edge popup, bound again by each createPopupMenu;
	 * updateAdVisibility decides whether it shows.
	 */
	MyFacebookNativeAdvert nativeAdView;

	/**
	 * Decides, each time the contact-slot overlay opens, whether the popup's native advert shows,
	 * and wires the bottom text to the purchase flow. A cached purchase hides both. Otherwise the
	 * advert appears only when ads are on, today's advert taps (countI) are below pageSize and the
	 * counter countK is a multiple of 3. countK grows on every pass through that branch, so counts
	 * 0 and 3 show the advert and counts 1 and 2 hide it.
	 */
	public void updateAdVisibility() {
		try {
			if (AppUtils.featureFiftyEight) {
				nativeAdView.setVisibility(View.GONE);
				bottomText.setVisibility(View.GONE);
				return;
			}

			// Same purchase flow as time_limit_bnt in onClick: it buys only after billing setup is
			// done and the product query has answered (featureSixtyFive); otherwise a toast asks
			// for Google Play and a network connection.
			bottomText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (iabUtil != null) {
							if (iabUtil.isSetupDone() && AppUtils.featureSixtyFive) {
								if (!isProductPurchased(AppUtils.brandKey)) {
									iabUtil.purchaseProduct(AppUtils.brandKey);
								}
							} else {
								pendingToast = "Please install and open " + "<font color=\"#00bf12\">" + "Google Play" + "</font>" + " and connect network, ^ _ ^";
								Message msge = Message.obtain();
								toastHandler.sendMessage(msge);
							}
						} else {
							pendingToast = "Please install and open " + "<font color=\"#00bf12\">" + "Google Play" + "</font>" + " and connect network ,  ^ _ ^";
							Message msge = Message.obtain();
							toastHandler.sendMessage(msge);
						}
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}

				}
			});

			// start_time is written by the first onResume after install. When it is missing, the
			// default equals now, the difference is 0 and the advert stays hidden.
			Long now = System.currentTimeMillis();
			long previous = preferences.getLong("start_time", now);
			if (now - previous > 0L) {
				AppUtils.countI = preferences.getInt("today_adv_click_in_time", AppUtils.countI);
				AppUtils.featureFiftyEight = preferences.getBoolean("have_buy_static", AppUtils.featureFiftyEight);
				if (AppUtils.featureSixtyOne && !AppUtils.featureFiftyEight && AppUtils.countI < AppUtils.pageSize) {
					if (AppUtils.countK % 3 == 0) {
						AppUtils.countK++;
						nativeAdView.setVisibility(View.VISIBLE);
					} else {
						AppUtils.countK++;
						nativeAdView.setVisibility(View.GONE);
					}
				} else {
					nativeAdView.setVisibility(View.GONE);
				}
			} else {
				nativeAdView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}


	/**
	 * Created by readContact on first use; the phone choice dialog also saves the edited slot
	 * through it.
	 */
	private ContactProvider dataHelper;
	TextView bottomText;

	/**
	 * Built in onCreate over AppUtils.pluginSlots and released in onDestroy.
	 */
	private SmsCallMonitor edgeHelper;

	/**
	 * Created in onCreate with a one-item SKU list holding AppUtils.brandKey; onDestroy destroys
	 * it and sets it to null, which is why most callers test for null first.
	 */
	public BillingManager iabUtil = null;
	public ArrayList<String> skuList = null;

	private UniversalVideoView videoView;
	/**
	 * Playback position saved in onPause, so a resume that continues the same video can seek back
	 * to it 300 ms after starting.
	 */
	private int videoPosition;

	/**
	 * Set when the buy row of the advert overlay is tapped.
	 */
	public boolean contactAdRequested = false;

	FrameLayout popupRoot = null;
	/**
	 * The popup's wallpaper image, owned by this activity; loadWallpaperBackground recycles the
	 * previous bitmap before decoding a new one.
	 */
	Bitmap blurBitmap = null;
	/**
	 * Main-thread handler that holds the delayed clearing of the fullscreen flag in
	 * setWindowFullscreen.
	 */
	Handler uiHandler = new Handler();
	/**
	 * adEnabled is checked with the purchase flag before interstitials are set up or shown;
	 * iabEnabled gates the billing checks in onResume.
	 */
	boolean adEnabled = true;
	boolean iabEnabled = true;

	private SystemDialogReceiver closeDialogReceiver = null;
	/**
	 * True between onResume and onPause; each delayed runnable in this class checks it and does
	 * nothing once the activity has been paused.
	 */
	private boolean resumed = false;

	/**
	 * Holds whichever purchase dialog was shown last. Each new dialog closes a visible one first,
	 * and a successful purchase query closes it.
	 */
	private AlertDialog timeLimitDialog = null;
	/**
	 * Html text read by toastHandler; callers set it and then send an empty message.
	 */
	private String pendingToast = "";

	/**
	 * Shows pendingToast on the thread that created the activity and then clears it. The text is a
	 * field, not part of the message, so a second text set before the first message is handled
	 * replaces the first; that first message shows the second text, and the second message then
	 * finds an empty string and shows nothing.
	 */
	private Handler toastHandler = new Handler() {
		@Override
		public void handleMessage(Message msge) {
			try {
				if (pendingToast != null && notifier != null && !TextUtils.isEmpty(pendingToast)) {
					notifier.showToast(pendingToast);
					pendingToast = "";
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}

		}
	};


	private ActivityManager activityManager;
	/**
	 * Supplies reqGlEsVersion; the water wallpaper needs 0x20000 or more, which Android uses to
	 * mean OpenGL ES 2.0.
	 */
	private ConfigurationInfo configInfo;
	/**
	 * Category database; loadLaunchableApps reads panel names and per-package categories from it
	 * and closes it at the end of each scan.
	 */
	private ClassificationDbHelper appDatabase;
	/**
	 * The edge popup window; dismissPopupMenu sets it to null, and resetPopupMenu builds a new
	 * one.
	 */
	private PopupWithDismissListener popupWindow;
	private ImageView blurImageView;
	/**
	 * Shared by showEdgeMenu and showControlCenter. It is set before a menu shows, so that menu's
	 * pre-draw listener captures the blurred background on the first measured draw only.
	 */
	private boolean layoutPending = false;
	private ToastHelper notifier;


	/**
	 * These three and the indicator array are bound by createPopupMenu to the left-edge or
	 * right-edge views, depending on AppUtils.edgeOnRight.
	 */
	public TextView edgeTitle;
	public ImageView[] indicatorIcons;
	public LinearLayout bottomLayout;

	/**
	 * The contact-slot overlay inside the edge popup; showTimeLimitOverlay and
	 * hideTimeLimitOverlay fade it in and out.
	 */
	public RelativeLayout timeLimitOverlay;

	public WidgetWeather weatherWidget;
	/**
	 * GL water wallpaper view. onResume creates it when needed and removes it, after
	 * GL2JNILib.free(), when the video or system wallpaper takes over.
	 */
	public GL2JNIView liveWallpaperView;
	/**
	 * Time of the last ACTION_DOWN handled by onTouchEvent.
	 */
	public long lastTouchTime;

	/**
	 * Request code that onActivityResult hands to the billing helper; contact picks use the slot
	 * index plus one instead.
	 */
	public static final int BUY_REQUEST = 10001;

	public FrameLayout rootContainer;
	/**
	 * mainMenu backs the edge menu and overlayMenu the bottom menu; both are created on first use
	 * and destroyed by dismissMenus.
	 */
	public MainMenu mainMenu;
	public MainMenu overlayMenu;
	/**
	 * Registered in onCreate; onDestroy unregisters it only while its registered flag is still
	 * set.
	 */
	public ClockWidget homeController;

	/**
	 * Edit-mode controller for the edge popup's contents. It is created with each popup and
	 * destroyed in dismissPopupMenu, so onKeyDown reads a non-null value as "popup open".
	 */
	public PendingKeyState edgeController = null;

	/**
	 * Advert and purchase overlay inside the edge popup; a tap on its background fades it out.
	 */
	public RelativeLayout advertOverlay;
	/**
	 * Loaded once and reused for the pulsing advert icon in getAdvertOverlay.
	 */
	public Animation weatherCellAnimation;

	/**
	 * Installed as the layout inflater factory so the skin library can track and restyle the views
	 * it inflates; onDestroy cleans it.
	 */
	private SkinInflaterFactory skinFactory;

	/** Set by the control centre's sound panel while it waits for the volume permission screen. */
	public boolean enterModifyVolumePermission;

	/**
	 * Rescans the launchable apps (after a theme change, hidden apps or a package change) and
	 * rebuilds the home scene. The top and dock slots start empty, so a removed app leaves them;
	 * apps still installed keep the order the user dragged them into.
	 */
	public void refresh() {
		try {
			WallpaperHelper.pendingApps.clear();
			WallpaperHelper.usedApps.clear();
			// Empty slots for the rescan; the old icons are not recycled, as HideApp's rows may still show them.
			WallpaperHelper.topApps = new ResolveInfo[4];
			WallpaperHelper.topAppIcons = new Bitmap[4];
			WallpaperHelper.dockAppsArray = new ResolveInfo[8];
			WallpaperHelper.dockIcons = new Bitmap[8];
			List<ResolveInfo> before = WallpaperHelper.wallpaperAppList;
			loadLaunchableApps();
			WallpaperHelper.keepOrder(before, WallpaperHelper.wallpaperAppList);
			if (WallpaperHelper.homeView != null) {
				WallpaperHelper.homeView.refresh();
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Builds the home screen once per activity instance. The skin factory goes in before any
	 * inflation, setContentView runs before any findViewById, and the receivers registered here
	 * are unregistered in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("launcher0926", "MainActivity onCreate");
		// A LayoutInflater accepts only one factory, so the skin factory is set before
		// super.onCreate or setContentView can inflate a view or install a factory of their own.
		skinFactory = new SkinInflaterFactory();
		skinFactory.setAppCompatActivity(this);
		LayoutInflaterCompat.setFactory(getLayoutInflater(), skinFactory);

		super.onCreate(savedInstanceState);

		applyStatusBarColor();

		weatherWidget = new WidgetWeather(this);
		// Loads SettingsHelper's values from the same preferences the rest of onCreate reads.
		SettingsHelper.loadSettings(preferences, editor);
		// Gives code outside this class a static reference to this activity.
		WallpaperHelper.mainActivity = this;


		// A failed database setup is logged and onCreate carries on: an IOException becomes an
		// Error, which the outer catch logs, and other exceptions are dropped.
		try {
			appDatabase = new ClassificationDbHelper(this);
			try {
				appDatabase.prepareDatabase();
			} catch (IOException e) {
				throw new Error("Unable to create database");
			} catch (Exception e) {
			}
		} catch (Error e) {
			ThrowableExtension.printStackTrace(e);
		}

		try {
			// isHomeVisible is static, so initLauncher runs once per process even when the
			// activity is recreated.
			if (!WallpaperHelper.isHomeVisible) {
				WallpaperHelper.initLauncher();
				WallpaperHelper.isHomeVisible = true;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		// First start only: install the bundled wallpaper chosen by wallpaperId as the system
		// wallpaper and write the files derived from it.
		AppUtils.firstForWallpaper = preferences.getBoolean("is_first_for_wallpaper", AppUtils.firstForWallpaper);
		if (AppUtils.firstForWallpaper) {
			// 第一次启动时
			try {
				Bitmap bitmap = AppUtils.decodeSampledResource(this.getResources(), AppUtils.wallpaperResIds[AppUtils.wallpaperId]);
				// Screens narrower than 720 px get the wallpaper scaled to the exact screen size;
				// wider screens keep the decoded size.
				if (AppUtils.screenWidth < 720) {
					bitmap = AppUtils.scaleBitmap(bitmap, AppUtils.screenWidth, AppUtils.screenHeight, true);
				}
				// After the system wallpaper is set, two files are written: a 60-px-wide copy
				// named blur_pro (a 1080x1920 image becomes 60x106, since 60 * 1920 / 1080 =
				// 106.7) and a copy rotated by 270 named for_jni_wallpaper_pro. Each bitmap is
				// recycled as soon as it has been saved.
				WallpaperManager.getInstance(this.getApplication()).setBitmap(bitmap);
				// 存储blur_pro.jpg
				Bitmap blurBitmapSmall = AppUtils.scaleBitmap(bitmap, 60, (int) (60.0F * bitmap.getHeight() / bitmap.getWidth()), true);
				WallpaperHelper.saveWallpaperToSd(blurBitmapSmall, "blur_pro");
				blurBitmapSmall.recycle();
				// 存储for_jni_wallpaper_pro.jpg
				Bitmap rotated = GL2JNIView.adjustPhotoRotation(bitmap, 270);
				bitmap.recycle();
				WallpaperHelper.saveWallpaperToSd(rotated, "for_jni_wallpaper_pro");
				rotated.recycle();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}

			// The flag is cleared after the try, so a failure inside it does not bring this step
			// back on the next start.
			editor.putBoolean("is_first_for_wallpaper", false);
			editor.commit();
		}

		setContentView(R.layout.activity_main);

		View statusBarView = findViewById(R.id.status_bar);
		// The status-bar view is made visible on API 19 and above only.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			statusBarView.setVisibility(View.VISIBLE);
		}

		rootContainer = (FrameLayout) findViewById(R.id.container);

		try {
			WallpaperHelper.homeView = (HomeView) findViewById(R.id.homeview);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		String model = Build.MODEL;
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		configInfo = activityManager.getDeviceConfigurationInfo();
		WallpaperHelper.homeView.setFocusableInTouchMode(false);
		WallpaperHelper.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Package add, remove and change broadcasts carry a package: data URI, and an IntentFilter
		// without that scheme does not match them.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		intentFilter.addDataScheme("package");
		registerReceiver(WallpaperHelper.launcherScene, intentFilter);
		// The missed-call broadcast carries no package: data URI, so it gets a filter of its own.
		registerReceiver(WallpaperHelper.launcherScene, new IntentFilter("com.android.phone.NotificationMgr.MissedCall_intent"));

		this.registerCloseDialogReceiver(this);
		this.registerWallpaperReceiver();
		registerReceiver(showEdgeReceiver, new IntentFilter("com.smart.show_edge"));

		homeController = new ClockWidget(this);
		homeController.register();

		// Contacts for the edge slots are loaded once per process; edgeHelper below works over the
		// same AppUtils.pluginSlots array.
		if (!AppUtils.peopleLoaded) {
			MainActivityEdge.loadPeople(this);
		}
		edgeHelper = new SmsCallMonitor(this, AppUtils.pluginSlots);

		// After recreation from saved state, the application object is initialized here if it
		// reports that it is not yet initialized.
		EasyController app = (EasyController) getApplicationContext();
		if (savedInstanceState != null && !app.isInitialized()) {
			app.initialize();
		}

		billingChecker = UnlockManager.getInstance(getApplicationContext());

		// Billing is set up for one product, brandKey; this file treats owning it as the purchase.
		skuList = new ArrayList<String>();
		skuList.add(AppUtils.brandKey);
		iabUtil = new BillingManager(this, skuList);
		if (!AppUtils.featureFiftyEight) {
			billingChecker = UnlockManager.getInstance(getApplicationContext());
		}

		// The purchase flag cached from the last billing answer decides whether interstitials are
		// set up at all.
		AppUtils.featureFiftyEight = preferences.getBoolean("have_buy_static", AppUtils.featureFiftyEight);
		if (AppUtils.featureSixtyOne && adEnabled && !AppUtils.featureFiftyEight) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(this.getString(R.string.admob_interstitial_id));
			this.loadInterstitialAd();
			// Closing an ad loads the next one. Leaving the app through an ad credits one gold,
			// unless the purchase is cached, and records adv_success once; onResume reads that
			// flag.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					MainActivity.this.loadInterstitialAd();
				}


				@Override
				public void onAdLeftApplication() {
					if (!AppUtils.featureFiftyEight) {
						billingChecker.addGold(1);
					}

					if (!AppUtils.featureFiftyNine) {
						AppUtils.featureFiftyNine = true;
						editor.putBoolean("adv_success", AppUtils.featureFiftyNine);
						editor.commit();
					}
				}
			});

			// A new day is detected by comparing the day of the month with the stored one. It
			// resets today's advert tap count and starts billing again so the purchase is checked.
			// Only the day number is compared, so the 5th of one month and the 5th of a later
			// month count as the same day if there was no launch in between.
			int current_day = CalendarDay.getDayOfMonth();
			AppUtils.displayCountB = preferences.getInt("day_in_preference", AppUtils.displayCountB);
			AppUtils.countI = preferences.getInt("today_adv_click_in_time", AppUtils.countI);
			if (current_day != AppUtils.displayCountB) {
				AppUtils.displayCountB = current_day;
				//如果不同的话是新的一天，重置一下统计；
				AppUtils.countI = 0;
				editor.putInt("today_adv_click_in_time", AppUtils.countI);
				editor.commit();
				editor.putInt("day_in_preference", AppUtils.displayCountB);
				editor.commit();

				AppUtils.featureSixtyFive = false;
				// featureSixtyFive is cleared before every initBilling call and set again by
				// queryProductsCall when the query succeeds, so it tells whether the current
				// billing session has answered.
				iabUtil.initBilling(this.getString(R.string.key));

			}

		}

		notifier = new ToastHelper(this);

		SettingsHelper.checkDayChanged(this.getApplicationContext(), preferences, editor);

		//用app里面的视频播放壁纸
		videoView = (UniversalVideoView) findViewById(R.id.videoView);

		// Stops any earlier playback; onResume decides whether the video wallpaper plays.
		videoView.stopPlayback();
		videoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {

			@Override
			public void onStart(MediaPlayer mediaPlayer) {

				// LiveWallpaperRing true plays the video with sound; false, the default here,
				// mutes it.
				boolean mutevideo = preferences.getBoolean("LiveWallpaperRing", false);

				if (mutevideo) {
					videoView.setMute(false);
				} else {
					videoView.setMute(true);
				}

			}

			@Override
			public void onBufferingStart(MediaPlayer mediaPlayer) {

			}

			@Override
			public void onPause(MediaPlayer mediaPlayer) {
			}

			@Override
			public void onBufferingEnd(MediaPlayer mediaPlayer) {

			}

			@Override
			public void onScaleChange(boolean isFullscreen) {

			}
		});

		scheduleLocationRefresh();

	}

	/**
	 * Asks BaseActivity for one location refresh a second after the call, and only if the activity
	 * is still resumed by then. The runnable handed to refreshLocation writes
	 * cancelEdgeRefreshLocation, and every later call returns at the top once that is stored, so
	 * the request repeats on each start until that runnable has run.
	 */
	public void scheduleLocationRefresh() {
		try {
			boolean cancel = preferences.getBoolean("cancelEdgeRefreshLocation", false);
			if (cancel) {
				return;
			}
			setRefreshWeatherListener(this);
			baseHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!resumed) {
						return;
					}
					MainActivity.this.refreshLocation(false, new Runnable() {
						@Override
						public void run() {
							editor.putBoolean("cancelEdgeRefreshLocation", true);
							editor.commit();
						}
					});
				}
			}, 1000L);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Runs on every return to the home screen. In order, it schedules the default-launcher or
	 * rating prompt, runs the daily purchase check, applies the first-install and expiry rules for
	 * ads and dialogs, resumes weather, chooses the wallpaper layer (system live wallpaper, GL
	 * water effect or video), reads the skin text colour, reopens a pending edge popup and handles
	 * launch extras.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("launcher0926", "MainActivity onResume");
		// The running-task lookup only feeds the log line below; its result changes nothing.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		ActivityManager.RunningTaskInfo runningActivity = runningTaskInfos.get(0);

		ComponentName componentInfo = runningActivity.topActivity;
		Log.i("launcher0926", "MainActivity onResume top " + componentInfo.getClassName());

		// The app's video wallpaper is muted while the home screen is in front; onPause unmutes it
		// again when LiveWallpaperRing allows.
		VideoWallpaper.mute(EasyController.getInstance());
		resumed = true;
		SkinManager.getInstance().attach(this);

		// Prompts are skipped while any flow that left this screen has set its flag, so returning
		// from contacts, settings or rating does not add another dialog.
		if (!WallpaperHelper.menuShowing && !pickingContact && !ignoreResume && !launchingSettings
				&& !openedEdgeSettings && !firstRunDone && !ratePromptShown && !editModeActive) {
			try {
				baseHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!resumed) {
							return;
						}
						// At most one prompt per resume: when this is not the default launcher and
						// the set-default dialog is due, the rating dialog is skipped. An
						// exception in the launcher check is only tracked, and the rating dialog
						// still gets its chance.
						boolean showRate = true;
						try {
							boolean isDefault = MainActivity.this.isDefaultLauncher();
							if (!isDefault) {
								DefaultLauncherPrompt.resetDefaultLauncher(MainActivity.this);
								if (DefaultLauncherPrompt.shouldShowSetDefaultDialog(MainActivity.this)) {
									showRate = false;
								}
							}
						} catch (Exception e) {
							try {
								EventTracker.trackEvent("DefaultLauncher", "Exception", "Happen Exception");
							} catch (Exception ex) {
							}
						}

						if (showRate) {
							try {
								AppUtils.appRateLaunchCount = preferences.getInt("show_apprate_main", AppUtils.appRateLaunchCount);
								showAppRateDialog(AppUtils.appRateLaunchCount);
							} catch (Exception e) {
								ThrowableExtension.printStackTrace(e);
							}
						}
					}
				}, 600L);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		// Check the purchase once a day
		try {
			// Once per day of the month, a cached purchase triggers a new billing setup so it can
			// be confirmed; isProductPurchased runs here only if setup is already done and
			// answered when checked.
			AppUtils.featureFiftyEight = preferences.getBoolean("have_buy_static", AppUtils.featureFiftyEight);
			int current_day = CalendarDay.getDayOfMonth();
			AppUtils.countH = preferences.getInt("day_in_preference_for_check_buy", AppUtils.countH);

			if (current_day != AppUtils.countH) {
				AppUtils.countH = current_day;
				editor.putInt("day_in_preference_for_check_buy", AppUtils.countH);
				editor.commit();

				AppUtils.featureFiftyEight = preferences.getBoolean("have_buy_static", AppUtils.featureFiftyEight);
				if (iabUtil != null && AppUtils.featureFiftyEight) {
					AppUtils.featureSixtyFive = false;
					iabUtil.initBilling(this.getString(R.string.key));
					if (iabUtil.isSetupDone() && AppUtils.featureSixtyFive) {
						this.isProductPurchased(AppUtils.brandKey);

					}
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		AppUtils.featureSixtySix = preferences.getBoolean("check_buy_static", AppUtils.featureSixtySix);
		AppUtils.featureFiftyNine = preferences.getBoolean("adv_success", AppUtils.featureFiftyNine);
		// is_first stays true until the first resume after install, which stores start_time; the
		// time since install is measured from that value below and in updateAdVisibility.
		AppUtils.firstEdgeSettingsStart = preferences.getBoolean("is_first", AppUtils.firstEdgeSettingsStart);
		try {
			if (AppUtils.firstEdgeSettingsStart) {
				AppUtils.firstEdgeSettingsStart = false;
				editor.putBoolean("is_first", false);
				editor.commit();

				//第一次安装时
				long date = System.currentTimeMillis();
				editor.putLong("start_time", date);
				editor.commit();

				// Before delayMillis has passed, billing is queried on each resume until
				// check_buy_static is stored. That flag is stored only when setup has already
				// finished and answered at the moment of the check.
				if (iabEnabled && iabUtil != null && !AppUtils.featureFiftyEight && !AppUtils.featureSixtySix) {
					iabUtil.initBilling(this.getString(R.string.key));
					if (iabUtil.isSetupDone() && AppUtils.featureSixtyFive) {
						this.isProductPurchased(AppUtils.brandKey);
						AppUtils.featureSixtySix = true;
						editor.putBoolean("check_buy_static", AppUtils.featureSixtySix);
						editor.commit();
					}
				}
			} else {
				long date = System.currentTimeMillis();
				long pre_date = preferences.getLong("start_time", date);
				// Once delayMillis has passed since install and nothing is bought, a full advert
				// is tried on every minLevel-th qualifying resume, and the expiry rules choose
				// between the update dialog and the support dialog.
				if (iabEnabled && date - pre_date > AppUtils.delayMillis) {
					AppUtils.featureFiftyEight = preferences.getBoolean("have_buy_static", AppUtils.featureFiftyEight);
					if (!AppUtils.featureFiftyEight) {
						if (AppUtils.featureSixtyOne && adEnabled && !AppUtils.featureFiftyEight) {
							// countJ counts qualifying resumes in this process, and showFullAdvert
							// filters again by its own frequency. With minLevel 2 and frequency 3
							// it is called at counts 0, 2, 4 and 6 and shows an ad at 0 and 6.
							if (AppUtils.countJ % AppUtils.minLevel == 0) {
								showFullAdvert(AppUtils.countJ);
							}
							AppUtils.countJ++;
						}

						// Both branches apply the same expiry rules: an expiryDate that parses and
						// has passed shows the update dialog, one that fails to parse shows the
						// throttled support dialog, and a date still ahead shows nothing. Each
						// dialog path restarts billing first.
						if (!AppUtils.featureFiftyNine) {
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
							Date time = null;
							try {
								time = df.parse(AppUtils.expiryDate); //设置过期日期，过期日期之前都不会显示提示框
							} catch (ParseException e) {
								ThrowableExtension.printStackTrace(e);
							}
							if (time != null && date > time.getTime()) {
								AppUtils.featureSixtyFive = false;
								iabUtil.initBilling(this.getString(R.string.key));
								showTimeLimitDialog();
							} else if (time == null) {
								AppUtils.featureSixtyFive = false;
								iabUtil.initBilling(this.getString(R.string.key));
								showSupportDialog();
							}

						} else {
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
							Date time = null;
							try {
								time = df.parse(AppUtils.expiryDate); //设置过期日期，过期日期之前都不会显示提示框
							} catch (ParseException e) {
								ThrowableExtension.printStackTrace(e);
							}
							if (time != null && date > time.getTime()) {
								AppUtils.featureSixtyFive = false;
								iabUtil.initBilling(this.getString(R.string.key));
								showTimeLimitDialog();
							} else if (time == null) {
								AppUtils.featureSixtyFive = false;
								iabUtil.initBilling(this.getString(R.string.key));
								showSupportDialog();
							}
						}
					}
				} else {
					if (iabEnabled && iabUtil != null && !AppUtils.featureFiftyEight && !AppUtils.featureSixtySix) {
						iabUtil.initBilling(this.getString(R.string.key));
						if (iabUtil.isSetupDone() && AppUtils.featureSixtyFive) {
							this.isProductPurchased(AppUtils.brandKey);
							AppUtils.featureSixtySix = true;
							editor.putBoolean("check_buy_static", AppUtils.featureSixtySix);
							editor.commit();
						}
					}
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		try {
			// Weather resumes only after a location has been found once.
			locate_success = preferences.getBoolean("locate_success", locate_success);
			if (locate_success) {
				weatherWidget.onResume();
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}


		try {
			// A system live wallpaper is reported to WallpaperHelper before the wallpaper layer is
			// chosen.
			if (WallpaperManager.getInstance(this).getWallpaperInfo() != null) {
				WallpaperHelper.onSystemLiveWallpaper();
			}


			// Menus and the edge popup are closed on every return to the home screen, and the home
			// view leaves its selected and big-wallpaper states.
			this.dismissPopupMenu();
			this.dismissMenus();
			WallpaperHelper.bigWallpaperEnabled = false;
			WallpaperHelper.interactionLocked = false;
			WallpaperHelper.isSelected = false;
			final String model = Build.MODEL;
			boolean have_water = preferences.getBoolean("have_water", true);
			// The GL water wallpaper needs a model that is not on the special list, OpenGL ES 2.0
			// or later, the have_water preference and no system live wallpaper; otherwise the
			// video branch below runs.
			if (!SettingsHelper.isSpecialDevice(model) && configInfo.reqGlEsVersion >= 0x20000
					&& have_water && WallpaperManager.getInstance(this).getWallpaperInfo() == null) {
				// first counts the passes through this branch. before_is_ok is written true only
				// after the GL code below has finished without throwing. If creating or resuming
				// the GL view throws on the first pass, the catch skips that write; later passes
				// then have first above 1 and before_is_ok false, and they skip the GL view.
				int first = preferences.getInt("first", 1);
				editor.putInt("first", first + 1);
				editor.commit();

				boolean before_is_ok = preferences.getBoolean("before_is_ok", false);
				if (!before_is_ok) {
					editor.putBoolean("before_is_ok", false);
					editor.commit();
				}

				if ((first == 1 || before_is_ok) && have_water) {
					// The GL view is created once and added to the root container, and the home
					// view is then brought to the front so it draws above it.
					if (liveWallpaperView == null) {
						liveWallpaperView = new GL2JNIView(this, this.getResources());
						liveWallpaperView.setFocusableInTouchMode(false);
						liveWallpaperView.setVisibility(View.VISIBLE);
						liveWallpaperView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
						rootContainer.addView(liveWallpaperView);
						liveWallpaperView.requestLayout();


						WallpaperHelper.homeView.bringToFront();
						rootContainer.requestLayout();
						rootContainer.invalidate();
					}
					// The home view's animation duration follows the wallpaper type: 4000 with the
					// GL wallpaper and 3000 in the other branch.
					WallpaperHelper.animationDuration = 4000;
					liveWallpaperView.onResume();

					if (liveWallpaperView != null) {
						liveWallpaperView.setVisibility(View.VISIBLE);
					}

					// The GL and video wallpapers do not run together, so the video stops and
					// hides here.
					if (null != videoView) {
						try {
							videoView.stopPlayback();
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
						}
						videoView.setVisibility(View.GONE);
					}

				}
				if (!before_is_ok) {
					editor.putBoolean("before_is_ok", true);
					editor.commit();
				}

			} else {
				// The video URL is stored encrypted and decrypted here; playback needs
				// LiveWallpaperEnable and a non-empty path.
				final String videoPath = AesEncodeUtil.testDecrypt(preferences.getString("LiveWallpaperUrl", ""));
				boolean showVideo = preferences.getBoolean("LiveWallpaperEnable", false);
				boolean changeVideo = preferences.getBoolean("LiveWallpaperChange", false);

				if (showVideo && !TextUtils.isEmpty(videoPath)) {
					videoView.setVideoURI(Uri.parse(videoPath));

					// A newly chosen video (LiveWallpaperChange) starts from the beginning and
					// clears the flag; otherwise the video continues at the position saved in
					// onPause, 300 ms after start.
					if (changeVideo) {
						videoView.start();
						editor.putBoolean("LiveWallpaperChange", false);
						editor.commit();
					} else {

						videoView.start();

						if (videoView != null) {

							videoView.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (videoPosition > 0) {
										videoView.seekTo(videoPosition);
									}
								}
							}, 300L);
						}
					}

					videoView.setVisibility(View.VISIBLE);
				}

				// Leaving the GL branch frees the native GL resources and removes the view, so the
				// next GL pass creates a new one.
				if (liveWallpaperView != null && !SettingsHelper.isSpecialDevice(model)) {
					GL2JNILib.free();
					liveWallpaperView.setVisibility(View.GONE);
					rootContainer.removeView(liveWallpaperView);
					liveWallpaperView = null;
				}
				WallpaperHelper.animationDuration = 3000;
			}
			WallpaperHelper.homeView.onResume();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}


		// -1 means no skin text colour. A custom skin's colour, stored under the skin's path,
		// applies only when no web or local wallpaper is enabled and wallpaper support is on.
		AppUtils.textColor = -1;

		/*动态换肤*/
		if (!AppUtils.webWallpaperEnabled && !AppUtils.localWallpaperEnabled && AppUtils.supportWallpaper) {
			try {
				String path = SkinConfig.getCustomSkinPath(this);
				AppUtils.textColor = preferences.getInt(path, -1);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		/*动态换肤end*/

		if (showEdgeOnResume) {
			showEdgeOnResume = false;
			showPopupMenu();
		}

		// handleLaunchIntent clears the intent after handling it, so a given set of launch extras
		// opens its screen only once across resumes.
		handleLaunchIntent();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
		this.handleLaunchIntent();
	}

	@Override
	protected void onPause() {
		Log.i("launcher0926", "MainActivity onPause");

		// Leaving the home screen gives the video wallpaper its sound back when LiveWallpaperRing
		// is on, and this read defaults to true, unlike the false default in the video start
		// callback.
		if (preferences.getBoolean("LiveWallpaperRing", true)) {
			VideoWallpaper.unmute(EasyController.getInstance());
		} else {
			VideoWallpaper.mute(EasyController.getInstance());
		}

		super.onPause();
		resumed = false;
		// The position is kept for onResume's seek, which only runs when the same video continues.
		if (videoView != null && videoView.isPlaying()) {
			videoPosition = videoView.getCurrentPosition();
			videoView.pause();
		}

		try {
			this.dismissPopupMenu();
			this.dismissMenus();
			String model = Build.MODEL;
			// The GL view is paused only when it exists and is not GONE; special models never get
			// it.
			if (!SettingsHelper.isSpecialDevice(model) && liveWallpaperView != null && liveWallpaperView.getVisibility() != View.GONE) {
				liveWallpaperView.onPause();
			}

			WallpaperHelper.isSelected = false;
			WallpaperHelper.bigWallpaperEnabled = false;
			WallpaperHelper.homeView.onPause();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Undoes onCreate's registrations and releases the contact monitor, billing and ad helpers.
	 * Each group has its own try, so one failure does not skip the rest.
	 */
	@Override
	protected void onDestroy() {
		Log.i("launcher0926", "MainActivity onDestroy");
		if (videoView != null) {
			videoView.stopPlayback();
		}

		try {
			if (homeController != null && homeController.registered) {
				homeController.unregister();
			}
			homeController = null;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}


		try {
			// unregisterReceiver removes both registrations made for launcherScene in onCreate:
			// the package filter and the missed-call filter.
			unregisterReceiver(WallpaperHelper.launcherScene);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		try {
			unregisterCloseDialogReceiver(this);
			unregisterWallpaperReceiver();
			unregisterReceiver(showEdgeReceiver);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}


		try {
			if (edgeHelper != null) {
				edgeHelper.release();
			}
			edgeHelper = null;
			if (iabUtil != null) {
				iabUtil.destroy();
				iabUtil = null;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		try {
			if (facebookHelper != null) {
				facebookHelper.destroy();
				facebookHelper = null;
			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		// Detaches from the skin manager that onResume attached to, and clears the factory's
		// tracked views before the activity goes.
		SkinManager.getInstance().detach(this);
		skinFactory.clean();

		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("launcher0926", "MainActivity onStart");

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("launcher0926", "MainActivity onRestart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("launcher0926", "MainActivity onStop");

	}

	/**
	 * Back never leaves the launcher, because the key is always consumed. With the edge popup
	 * open, it exits edit mode or closes the popup. Otherwise, in portrait, the page styles return
	 * to the wallpaper mode and other states pass the key to the home view; in landscape, a
	 * pending back or menu request is moved into its current-state field and its pending field is
	 * cleared.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			try {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

					// The edge popup is open
					if (edgeController != null && PendingKeyState.inEditMode) {
						edgeController.exitEditMode();
						return true;
					} else if (edgeController != null && !PendingKeyState.inEditMode) {
						dismissPopupMenu();
						return true;
					}
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}

			try {
				if (!WallpaperHelper.isLandscape) {
					// From either page style, back returns to the wallpaper mode, redraws and
					// resets the icon and first-run markers.
					if (WallpaperHelper.defaultWallpaperMode == WallpaperHelper.pageStyle || WallpaperHelper.defaultWallpaperMode == WallpaperHelper.pageStyleAlt) {

						WallpaperHelper.isPressed = true;
						WallpaperHelper.defaultWallpaperMode = WallpaperHelper.wallpaperMode;
						WallpaperHelper.homeView.requestRender();
						WallpaperHelper.noIconId = 0;
						WallpaperHelper.isFirstRun = true;
					} else {
						WallpaperHelper.homeView.backState = 1;
						WallpaperHelper.homeView.handleBack();
					}
				} else {
					if (WallpaperHelper.homeView.backState == 1 || WallpaperHelper.homeView.backPendingState == 1) {
						WallpaperHelper.homeView.backState = 1;
						WallpaperHelper.homeView.backPendingState = 0;
					}
					if (WallpaperHelper.homeView.menuState == 1 || WallpaperHelper.homeView.menuPendingState == 1) {
						WallpaperHelper.homeView.menuState = 1;
						WallpaperHelper.homeView.menuPendingState = 0;
					}
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Three kinds of result share this method: request 100 from layout editing, BUY_REQUEST from
	 * billing, and any other code with RESULT_OK, which is taken as a contact pick whose request
	 * code is the slot index plus one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);

		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				try {
					// A missing EditPosition extra means nothing was edited, so the layout is not
					// reloaded.
					if (returnedIntent.getIntExtra("EditPosition", -1) == -1) {
						return;
					}
					((EasyController) getApplication()).reloadLayout(true);
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		} else if (requestCode == BUY_REQUEST) {
			try {
				// Pass on the activity result to the helper for handling
				if (iabUtil.getHelper() == null) {
					return;
				}

				// The billing helper processes the purchase result itself; the boolean only drives
				// a log line.
				if (iabUtil.getHelper().handleActivityResult(requestCode, resultCode, returnedIntent)) {
					Log.d("iab", "onActivityResult handled by IABUtil.");
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		} else if (resultCode == RESULT_OK && returnedIntent != null) {
			try {
				Uri contactData = returnedIntent.getData();
				if (contactData != null) {
					// Only the first row of the picked contact is read; readContact gets the slot
					// back by undoing the +1 that requestContactPick added.
					Cursor cursor = managedQuery(contactData, null, null, null, null);
					if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
						cursor.moveToFirst();
						MainActivity.this.readContact(cursor, requestCode - 1);
					}
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * Called back through setRefreshWeatherListener after a location refresh; each call starts a
	 * new thread that runs the weather fetch.
	 */
	@Override
	public void refreshWeather() {
		try {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					if (weatherWidget != null) {
						weatherWidget.refreshWeather();
					}
				}
			};
			new Thread(runnable).start();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Creates the edge menu on first use and returns that same menu until dismissMenus destroys
	 * it; returns null only if construction throws.
	 */
	public MainMenu getEdgeMenu() {
		try {
			if (mainMenu == null) {
				mainMenu = new MainMenu(this);
			}
			return mainMenu;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Creates the bottom menu around menuView on first use. If overlayMenu already exists,
	 * menuView is ignored and the existing menu comes back, so a caller that needs its own view
	 * calls dismissMenus first, as showControlCenter does.
	 */
	public MainMenu getMenuView(View menuView) {
		try {
			if (overlayMenu == null) {
				overlayMenu = new MainMenu(this, menuView);
			}
			return overlayMenu;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Shows the edge menu and, on its first measured draw, sets a blurred copy of the scene as its
	 * background. The listener stays attached but does nothing once layoutPending is cleared; it
	 * returns false, which cancels that draw, only when the capture throws.
	 */
	public void showEdgeMenu() {
		try {
			layoutPending = true;
			getEdgeMenu().mMenuView.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						// Once the rootView is measured, capture the
						// blurred background one time.
						@Override
						public boolean onPreDraw() {
							try {
								if (layoutPending) {
									int height = getEdgeMenu().mMenuView.getMeasuredHeight();
									int width = getEdgeMenu().mMenuView.getMeasuredWidth();
									captureBlurBackground(getEdgeMenu().mMenuView, width, height);

									layoutPending = false;
								}

								return true;
							} catch (Exception e) {
								ThrowableExtension.printStackTrace(e);
							}
							return false;
						}
					});
			getEdgeMenu().show2();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Opens a bottom settings menu
	 */
	public void openBottomMenu(View popupView) {
		if (popupView != null) {
			try {
				getMenuView(popupView).show2();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * Shows the control center as a bottom menu
	 */
	public void showControlCenter() {
		dismissMenus();
		// dismissMenus has just cleared menuShowing, so only the interaction lock, edit mode or a
		// running animation can block here.
		if (WallpaperHelper.interactionLocked || WallpaperHelper.editMode || WallpaperHelper.menuShowing || WallpaperHelper.animating) {
			return;
		}
		// Set before showing so a second request cannot open another menu; dismissMenus clears it.
		WallpaperHelper.menuShowing = true;
		try {
			LayoutInflater li = LayoutInflater.from(this);
			final ControlCenterEdge controlCenter = (ControlCenterEdge) li.inflate(R.layout.control_layout, null, false);
			controlCenter.isMainScreen = true;
			controlCenter.setIsMainScreen(true);

			View arrowDown = controlCenter.findViewById(R.id.arrow_down);
			arrowDown.setVisibility(View.VISIBLE);
			arrowDown.setOnClickListener(v -> MainActivity.this.dismissMenus());

			// Same one-time blur capture as showEdgeMenu, measured on the control-centre view
			// itself.
			layoutPending = true;
			controlCenter.getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							try {
								if (layoutPending) {
									int height = controlCenter.getMeasuredHeight();
									int width = controlCenter.getMeasuredWidth();

									captureBlurBackground(controlCenter, width, height);
									layoutPending = false;
								}
								return true;
							} catch (Exception ex) {
								ThrowableExtension.printStackTrace(ex);
							}
							return false;
						}
					});
			openBottomMenu(controlCenter);
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}
	}

	/**
	 * Closes and destroys both menus and clears menuShowing, so the next getEdgeMenu or
	 * getMenuView builds a new menu. A dismiss that throws still lets destroy run.
	 */
	public void dismissMenus() {
		try {

			if (mainMenu != null) {
				try {
					mainMenu.mPopupWindow.dismiss();
				} catch (Exception e2) {
					ThrowableExtension.printStackTrace(e2);
				}
				mainMenu.destroy();
				mainMenu = null;
			}
			if (overlayMenu != null) {
				try {
					overlayMenu.mPopupWindow.dismiss();
				} catch (Exception e2) {
					ThrowableExtension.printStackTrace(e2);
				}
				overlayMenu.destroy();
				overlayMenu = null;
			}

			WallpaperHelper.menuShowing = false;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Activity.onTouchEvent receives only touches that no view consumed. They go to the home view
	 * according to the wallpaper mode, and to the GL water view when the big wallpaper is active.
	 * Each ACTION_DOWN in a handled mode clears the menu and lock flags and frees a frame captured
	 * for blurring.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("launcher0926", "MainActivity onTouchEvent");
		try {
			float x = event.getX(), y = event.getY();
			// Nothing reaches the home view unless WallpaperHelper.isSelected is set; onResume and
			// onPause clear it.
			if (WallpaperHelper.isSelected) {
				if (WallpaperHelper.defaultWallpaperMode == WallpaperHelper.wallpaperMode) {
					try {
						WallpaperHelper.homeView.onTouchHome(event);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						try {
							lastTouchTime = System.currentTimeMillis();
							WallpaperHelper.menuShowing = false;
							WallpaperHelper.interactionLocked = false;
							if (!WallpaperHelper.editMode) {
								WallpaperHelper.editMode = false;
							} else {
								WallpaperHelper.editMode = true;
							}
							WallpaperHelper.menuShowing = false;

							try {
								// A captured frame that was never used for a blur is recycled on
								// the next touch-down.
								if (WallpaperHelper.homeView.renderer.capturedFrame != null) {
									WallpaperHelper.homeView.renderer.capturedFrame.recycle();
									WallpaperHelper.homeView.renderer.capturedFrame = null;
								}
							} catch (Exception e) {
								ThrowableExtension.printStackTrace(e);
							}
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
						}
					}
				} else if (WallpaperHelper.defaultWallpaperMode == WallpaperHelper.pageStyleAlt) {
					try {
						WallpaperHelper.homeView.onTouchAltPage(event);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
					try {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							try {
								lastTouchTime = System.currentTimeMillis();
								WallpaperHelper.menuShowing = false;
								WallpaperHelper.interactionLocked = false;
								if (!WallpaperHelper.editMode) {
									WallpaperHelper.editMode = false;
								} else {
									WallpaperHelper.editMode = true;
								}
								WallpaperHelper.menuShowing = false;

								try {
									if (WallpaperHelper.homeView.renderer.capturedFrame != null) {
										WallpaperHelper.homeView.renderer.capturedFrame.recycle();
										WallpaperHelper.homeView.renderer.capturedFrame = null;
									}
								} catch (Exception e) {
									ThrowableExtension.printStackTrace(e);
								}
							} catch (Exception e) {
								ThrowableExtension.printStackTrace(e);
							}
						}
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				} else if (WallpaperHelper.defaultWallpaperMode == WallpaperHelper.pageStyle) {
					try {
						// The handler follows frameCount: 0, 1, 3, 5 and 6 each have their own, 2
						// and 4 share one, and any other value sends the event nowhere.
						if (WallpaperHelper.frameCount == 0) {
							WallpaperHelper.homeView.onTouchEffect0(event);
						} else if (WallpaperHelper.frameCount == 1) {
							WallpaperHelper.homeView.onTouchEffect1(event);
						} else if (WallpaperHelper.frameCount == 2 || WallpaperHelper.frameCount == 4) {
							WallpaperHelper.homeView.onTouchEffect2(event);
						} else if (WallpaperHelper.frameCount == 3) {
							WallpaperHelper.homeView.onTouchEffect3(event);
						} else if (WallpaperHelper.frameCount == 5) {
							WallpaperHelper.homeView.onTouchEffect5(event);
						} else if (WallpaperHelper.frameCount == 6) {
							WallpaperHelper.homeView.onTouchEffect6(event);
						}
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
					try {
						switch (event.getAction()) {
							case MotionEvent.ACTION_UP:
								// Both axes scale by screen width against a 1440-wide layout. At
								// 1080 px wide the spot covers x from about 946 to 1051 and y from
								// 75 to 180. It acts only on release, and only when no lock, edit
								// mode, menu or animation is active.
								try {
									// Hot spot near the top right corner opens the edge menu
									if (x >= 1262 * AppUtils.screenWidth / 1440 && x <= 1402 * AppUtils.screenWidth / 1440
											&& y >= 100 * AppUtils.screenWidth / 1440 && y <= 240 * AppUtils.screenWidth / 1440
											&& !WallpaperHelper.interactionLocked && !WallpaperHelper.editMode
											&& !WallpaperHelper.menuShowing && !WallpaperHelper.animating) {
										WallpaperHelper.menuShowing = true;

										showEdgeMenu();
									}
								} catch (Exception e) {
									ThrowableExtension.printStackTrace(e);
								}
								break;
							case MotionEvent.ACTION_DOWN:
								try {
									lastTouchTime = System.currentTimeMillis();
									WallpaperHelper.menuShowing = false;
									WallpaperHelper.interactionLocked = false;
									if (!WallpaperHelper.editMode) {
										WallpaperHelper.editMode = false;
									} else {
										WallpaperHelper.editMode = true;
									}
									WallpaperHelper.menuShowing = false;

									try {
										if (WallpaperHelper.homeView.renderer.capturedFrame != null) {
											WallpaperHelper.homeView.renderer.capturedFrame.recycle();
											WallpaperHelper.homeView.renderer.capturedFrame = null;
										}
									} catch (Exception e) {
										ThrowableExtension.printStackTrace(e);
									}
								} catch (Exception e) {
									ThrowableExtension.printStackTrace(e);
								}
								break;
						}
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}
			// The water view also gets the event when the big wallpaper is on, the model is not
			// special, OpenGL ES 2.0 is present, the default wallpaper is in use and the view
			// exists.
			String model = Build.MODEL;

			if (WallpaperHelper.bigWallpaperEnabled && !SettingsHelper.isSpecialDevice(model) &&
					configInfo.reqGlEsVersion >= 0x20000 && WallpaperHelper.useDefaultWallpaper && liveWallpaperView != null) {
				try {
					liveWallpaperView.processEvent(event);
				} catch (Exception ex) {
					ThrowableExtension.printStackTrace(ex);
				}
			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Maps a slot keyword or package name to a bundled icon. The ten built-in names read the
	 * toolbar table, which is set only for mode 0, and mode 5 returns null at once. The later
	 * names read row 0 of appIconIds in any mode. An unknown name, or any failure while loading,
	 * returns null.
	 */
	public Bitmap getIconBitmap(int currentMode, String c) {
		try {

			int[][] appIds = null;
			if (currentMode == 0) {
				appIds = AppUtils.toolbarIconIds;
			} else if (currentMode == 5) {
				return null;
			}

			if (c.equals("people")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), appIds[0][0]);
			} else if (c.equals("message")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), appIds[0][1]);
			} else if (c.equals("phone")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), appIds[1][0]);
			} else if (c.equals("picture")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), appIds[1][1]);
			} else if (c.equals("internet")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), appIds[2][0]);
			} else if (c.equals("email")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), appIds[2][1]);
			} else if (c.equals("setting")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), appIds[3][0]);
			} else if (c.equals("camera")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), appIds[3][1]);
			} else if (c.equals("myfile")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), appIds[4][0]);
			} else if (c.equals("calendar")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), appIds[4][1]);

			} else if (c.equals("video")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][1]);
			} else if (c.equals("computer")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][2]);
			} else if (c.equals("health")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][3]);
			} else if (c.equals("record")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][4]);
			} else if (c.equals("clock")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][5]);
			} else if (c.equals("market")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][6]);
			} else if (c.equals("svoice")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][7]);
			} else if (c.equals("theme")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][8]);
			} else if (c.equals("music")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][9]);

			} else if (c.equals("facebook")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][10]);
			} else if (c.equals("whatsapp")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][11]);
			} else if (c.equals("twitter")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][12]);
			} else if (c.equals("maps")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][13]);
			} else if (c.equals("com.android.chrome")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][14]);
			} else if (c.equals("com.google.android.youtube")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][15]);
			} else if (c.equals("com.google.android.googlequicksearchbox")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][16]);
			} else if (c.equals("com.google.android.apps.plus")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][17]);
			} else if (c.equals("com.google.android.gm")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][18]);
			} else if (c.equals("com.android.vending")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][19]);

			} else if (c.equals("com.android.vending")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][20]);
			} else if (c.equals("com.linkedin.android")) {
				return WallpaperHelper.loadResourceBitmap(this.getResources(), AppUtils.appIconIds[0][21]);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Fills the four top slots and eight dock slots, builds wallpaperAppList in display order and
	 * rebuilds the category panels, all in WallpaperHelper's static fields. Callers clear the slot
	 * arrays, pendingApps and usedApps first, as refresh does. Each pass writes only empty slots,
	 * so earlier passes win: exact AppCache matches, then name keywords, then apps from the
	 * keyword list, then any app left. pendingApps holds top-slot apps and usedApps holds dock
	 * apps, and the later passes skip both.
	 */
	public void loadLaunchableApps() {
		try {
			// Holds this activity's monitor for the whole scan, so two scans through this activity
			// run one after the other.
			synchronized (this) {
				/*---设置边栏默认应用---*/

				final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				WallpaperHelper.appList = this.getPackageManager().queryIntentActivities(mainIntent, 0);
				final List<ResolveInfo> possibleApps = new ArrayList<ResolveInfo>();
				final List<ResolveInfo> possibleUsedApps = new ArrayList<ResolveInfo>();

				AppUtils.showLiveWallpaper = EasyController.getInstance().prefs.getBoolean("show_live_wallpaper", AppUtils.showLiveWallpaper);
				final String[] tempDockApps = AppUtils.showLiveWallpaper ?
				new String[]{"twitter", "theme", "picture", "camera", "facebook", "whatsapp", "video", "setting"} :
				new String[]{"twitter", "theme", "picture", "camera", "facebook", "whatsapp", "myfile", "setting"};


				// First pass: the apps AppCache holds under ids 0 to 3 take top slots 0 to 3
				// exactly, with the phone, people, message and internet icons.
				for (int i = 0; i < WallpaperHelper.appList.size(); i++) {

					if (ResolveInfos.matchesApp(WallpaperHelper.appList.get(i), AppCache.appsById.get(0))) {
						WallpaperHelper.topApps[0] = WallpaperHelper.appList.get(i);
						WallpaperHelper.pendingApps.add(WallpaperHelper.topApps[0]);
						WallpaperHelper.topAppIcons[0] = getIconBitmap(WallpaperHelper.currentMode, "phone");
					}
					if (ResolveInfos.matchesApp(WallpaperHelper.appList.get(i), AppCache.appsById.get(1))) {
						WallpaperHelper.topApps[1] = WallpaperHelper.appList.get(i);
						WallpaperHelper.pendingApps.add(WallpaperHelper.topApps[1]);
						WallpaperHelper.topAppIcons[1] = getIconBitmap(WallpaperHelper.currentMode, "people");
					}
					if (ResolveInfos.matchesApp(WallpaperHelper.appList.get(i), AppCache.appsById.get(2))) {
						WallpaperHelper.topApps[2] = WallpaperHelper.appList.get(i);
						WallpaperHelper.pendingApps.add(WallpaperHelper.topApps[2]);
						WallpaperHelper.topAppIcons[2] = getIconBitmap(WallpaperHelper.currentMode, "message");
					}
					if (ResolveInfos.matchesApp(WallpaperHelper.appList.get(i), AppCache.appsById.get(3))) {
						WallpaperHelper.topApps[3] = WallpaperHelper.appList.get(i);
						WallpaperHelper.pendingApps.add(WallpaperHelper.topApps[3]);
						WallpaperHelper.topAppIcons[3] = getIconBitmap(WallpaperHelper.currentMode, "internet");
					}
				}

				for (final ResolveInfo app : WallpaperHelper.appList) {
					// Second pass, system apps: package or activity-name keywords claim slots in
					// the order of the if-chain, and each app claims at most one slot because the
					// chain stops at the first match. Keywords such as rowser, allery, amera,
					// usic, ile and etting leave out their first letter, so they match either case
					// of it.
					if (ResolveInfos.isSystemApp(app) && !WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(app))) {
						possibleApps.add(app);
						// The first contacts package takes top slot 0 and a second one top slot 1.
						// Dock slots 0 and 1 go to the first of the listed messaging and social
						// packages for each slot, and gallery and camera are matched on the
						// activity name rather than the package.
						if (app != null && app.activityInfo != null && app.activityInfo.packageName != null) {
							//先设置手机相关的应用
							if (app.activityInfo.packageName.contains("contacts") && WallpaperHelper.topApps[0] == null) {
								WallpaperHelper.topApps[0] = app;
								WallpaperHelper.pendingApps.add(app);
								WallpaperHelper.topAppIcons[0] = getIconBitmap(WallpaperHelper.currentMode, "people");
							} else if (app.activityInfo.packageName.contains("contacts") && WallpaperHelper.topApps[1] == null) {
								WallpaperHelper.topApps[1] = app;
								WallpaperHelper.pendingApps.add(app);
								WallpaperHelper.topAppIcons[1] = getIconBitmap(WallpaperHelper.currentMode, "phone");

							} else if (app.activityInfo.packageName.contains("mms") && WallpaperHelper.topApps[2] == null) {
								WallpaperHelper.topApps[2] = app;
								WallpaperHelper.pendingApps.add(app);
								WallpaperHelper.topAppIcons[2] = getIconBitmap(WallpaperHelper.currentMode, "message");

							} else if (app.activityInfo.packageName.contains("rowser") && WallpaperHelper.topApps[3] == null) {
								WallpaperHelper.topApps[3] = app;
								WallpaperHelper.pendingApps.add(app);
								WallpaperHelper.topAppIcons[3] = getIconBitmap(WallpaperHelper.currentMode, "internet");

							} else if (app.activityInfo.packageName.contains("com.tencent.mobileqq") && WallpaperHelper.dockAppsArray[0] == null) {
								WallpaperHelper.dockAppsArray[0] = app;
								WallpaperHelper.usedApps.add(app);
								WallpaperHelper.dockIcons[0] = AppUtils.decodeSampledResource(getResources(), R.drawable.i_com_tencent_mobileqq);
							} else if (app.activityInfo.packageName.contains("com.facebook.katana") && WallpaperHelper.dockAppsArray[0] == null) {
								WallpaperHelper.dockAppsArray[0] = app;
								WallpaperHelper.usedApps.add(app);
								WallpaperHelper.dockIcons[0] = AppUtils.decodeSampledResource(getResources(), R.drawable.ic_facebook);
							} else if (app.activityInfo.packageName.contains("jp.naver.line.android") && WallpaperHelper.dockAppsArray[0] == null) {
								WallpaperHelper.dockAppsArray[0] = app;
								WallpaperHelper.usedApps.add(app);
								WallpaperHelper.dockIcons[0] = WallpaperHelper.loadResourceBitmap(getResources(), R.drawable.ic_line);
							} else if (app.activityInfo.packageName.contains("com.tencent.mm") && WallpaperHelper.dockAppsArray[1] == null) {
								WallpaperHelper.dockAppsArray[1] = app;
								WallpaperHelper.usedApps.add(app);
								WallpaperHelper.dockIcons[1] = AppUtils.decodeSampledResource(getResources(), R.drawable.i_com_tencent_mm);
							} else if (app.activityInfo.packageName.contains("com.whatsapp") && WallpaperHelper.dockAppsArray[1] == null) {
								WallpaperHelper.dockAppsArray[1] = app;
								WallpaperHelper.usedApps.add(app);
								WallpaperHelper.dockIcons[1] = AppUtils.decodeSampledResource(getResources(), R.drawable.ic_whatsapp);
							} else if (app.activityInfo.packageName.contains("com.twitter.android") && WallpaperHelper.dockAppsArray[1] == null) {
								WallpaperHelper.dockAppsArray[1] = app;
								WallpaperHelper.usedApps.add(app);
								WallpaperHelper.dockIcons[1] = AppUtils.decodeSampledResource(getResources(), R.drawable.ic_twitter);
							} else if (app.activityInfo.name.contains("allery") && WallpaperHelper.dockAppsArray[2] == null) {
								WallpaperHelper.dockAppsArray[2] = app;
								WallpaperHelper.usedApps.add(app);
								WallpaperHelper.dockIcons[2] = getIconBitmap(WallpaperHelper.currentMode, "picture");
							} else if (app.activityInfo.name.contains("amera") && WallpaperHelper.dockAppsArray[3] == null) {
								WallpaperHelper.dockAppsArray[3] = app;
								WallpaperHelper.usedApps.add(app);
								WallpaperHelper.dockIcons[3] = getIconBitmap(WallpaperHelper.currentMode, "camera");
							} else if (app.activityInfo.packageName.contains("ile") && WallpaperHelper.dockAppsArray[4] == null) {
								WallpaperHelper.dockAppsArray[4] = app;
								WallpaperHelper.usedApps.add(app);
								WallpaperHelper.dockIcons[4] = getIconBitmap(WallpaperHelper.currentMode, "myfile");
							} else if (app.activityInfo.packageName.contains("usic") && WallpaperHelper.dockAppsArray[5] == null) {
								WallpaperHelper.dockAppsArray[5] = app;
								WallpaperHelper.usedApps.add(app);
								WallpaperHelper.dockIcons[5] = getIconBitmap(WallpaperHelper.currentMode, "music");
							} else if (app.activityInfo.packageName.contains("mail") && WallpaperHelper.dockAppsArray[6] == null) {
								WallpaperHelper.dockAppsArray[6] = app;
								WallpaperHelper.usedApps.add(app);
								WallpaperHelper.dockIcons[6] = getIconBitmap(WallpaperHelper.currentMode, "email");
							} else if (app.activityInfo.packageName.contains("etting") && WallpaperHelper.dockAppsArray[7] == null) {
								WallpaperHelper.dockAppsArray[7] = app;
								WallpaperHelper.usedApps.add(app);
								WallpaperHelper.dockIcons[7] = getIconBitmap(WallpaperHelper.currentMode, "setting");

							}
						}

					} else if (!WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(app))) {
						// Non-system apps can claim only dock slots 0, 1 and 5 in this pass. In
						// classic mode the two messaging icons load through loadResourceBitmap
						// instead of decodeSampledResource.
						possibleUsedApps.add(app);
						if (app != null && app.activityInfo != null && app.activityInfo.packageName != null) {
							if (app.activityInfo.packageName.contains("com.tencent.mobileqq") && WallpaperHelper.dockAppsArray[0] == null) {
								WallpaperHelper.dockAppsArray[0] = app;
								WallpaperHelper.usedApps.add(app);
								if (WallpaperHelper.currentMode == WallpaperHelper.modeClassic) {
									WallpaperHelper.dockIcons[0] = WallpaperHelper.loadResourceBitmap(getResources(), R.drawable.i_com_tencent_mobileqq);
								} else {
									WallpaperHelper.dockIcons[0] = AppUtils.decodeSampledResource(getResources(), R.drawable.i_com_tencent_mobileqq);
								}
							} else if (app.activityInfo.packageName.contains("com.tencent.mm") && WallpaperHelper.dockAppsArray[1] == null) {
								WallpaperHelper.dockAppsArray[1] = app;
								WallpaperHelper.usedApps.add(app);
								if (WallpaperHelper.currentMode == WallpaperHelper.modeClassic) {
									WallpaperHelper.dockIcons[1] = WallpaperHelper.loadResourceBitmap(getResources(), R.drawable.i_com_tencent_mm);
								} else {
									WallpaperHelper.dockIcons[1] = AppUtils.decodeSampledResource(getResources(), R.drawable.i_com_tencent_mm);
								}
							} else if (app.activityInfo.packageName.contains("usic") && WallpaperHelper.dockAppsArray[5] == null) {
								WallpaperHelper.dockAppsArray[5] = app;
								WallpaperHelper.usedApps.add(app);
								WallpaperHelper.dockIcons[5] = getIconBitmap(WallpaperHelper.currentMode, "music");
							}
						}
					}
				}
				// Fill empty slots with the first free app whose package matches one of the keywords
				for (int i = 0; i < 4; i++) {
					// Third pass: empty top slots and dock slots 0 to 3 take the first unused app,
					// system or not, whose package contains one of the eight keywords.
					if (WallpaperHelper.topApps[i] == null) {
						for (final ResolveInfo app : WallpaperHelper.appList) {
							if (!WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(app)) && !WallpaperHelper.pendingApps.contains(app)
									&& !WallpaperHelper.usedApps.contains(app)) {
								if (app != null && app.activityInfo != null
										&& app.activityInfo.packageName != null
										&& (app.activityInfo.packageName.contains("mail") || app.activityInfo.packageName.contains("ideo")
										|| app.activityInfo.packageName.contains("alcu") || app.activityInfo.packageName.contains("oice")
										|| app.activityInfo.packageName.contains("clock") || app.activityInfo.packageName.contains("samsungapps")
										|| app.activityInfo.packageName.contains("vlingo") || app.activityInfo.packageName.contains("themechooser"))) {
									WallpaperHelper.topApps[i] = app;
									WallpaperHelper.pendingApps.add(app);
									break;
								}
							}
						}
					}
					if (WallpaperHelper.dockAppsArray[i] == null) {
						for (final ResolveInfo app : WallpaperHelper.appList) {
							if (!WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(app)) && !WallpaperHelper.pendingApps.contains(app)
									&& !WallpaperHelper.usedApps.contains(app)) {
								if (app != null && app.activityInfo != null
										&& app.activityInfo.packageName != null
										&& (app.activityInfo.packageName.contains("mail") || app.activityInfo.packageName.contains("ideo")
										|| app.activityInfo.packageName.contains("alcu") || app.activityInfo.packageName.contains("oice")
										|| app.activityInfo.packageName.contains("clock") || app.activityInfo.packageName.contains("samsungapps")
										|| app.activityInfo.packageName.contains("vlingo") || app.activityInfo.packageName.contains("themechooser"))) {
									WallpaperHelper.dockAppsArray[i] = app;
									WallpaperHelper.usedApps.add(app);
									break;
								}
							}
						}
					}
				}
				// Dock slots 4 to 7 also take keyword apps, but only non-system ones.
				for (int i = 4; i < 8; i++) {
					if (WallpaperHelper.dockAppsArray[i] == null) {
						for (final ResolveInfo app : WallpaperHelper.appList) {
							if (!WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(app))
									&& !ResolveInfos.isSystemApp(app) && !WallpaperHelper.pendingApps.contains(app)
									&& !WallpaperHelper.usedApps.contains(app)) {
								if (app != null && app.activityInfo != null
										&& app.activityInfo.packageName != null
										&& (app.activityInfo.packageName.contains("mail") || app.activityInfo.packageName.contains("ideo")
										|| app.activityInfo.packageName.contains("alcu") || app.activityInfo.packageName.contains("oice")
										|| app.activityInfo.packageName.contains("clock") || app.activityInfo.packageName.contains("samsungapps")
										|| app.activityInfo.packageName.contains("vlingo") || app.activityInfo.packageName.contains("themechooser"))) {
									WallpaperHelper.dockAppsArray[i] = app;
									WallpaperHelper.usedApps.add(app);
									break;
								}
							}
						}
					}
				}

				// Fourth pass: a remaining top slot takes the first unused system app and a
				// remaining dock slot 0 to 3 the first unused non-system app. This method sets no
				// icon for apps placed in this pass or the third.
				for (int i = 0; i < 4; i++) {
					if (WallpaperHelper.topApps[i] == null) {
						for (final ResolveInfo app : WallpaperHelper.appList) {
							if (!WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(app))
									&& ResolveInfos.isSystemApp(app) && !WallpaperHelper.pendingApps.contains(app)
									&& !WallpaperHelper.usedApps.contains(app)) {
								WallpaperHelper.topApps[i] = app;
								WallpaperHelper.pendingApps.add(app);
								break;
							}
						}
					}
					if (WallpaperHelper.dockAppsArray[i] == null) {
						for (final ResolveInfo app : WallpaperHelper.appList) {
							if (!WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(app))
									&& !ResolveInfos.isSystemApp(app) && !WallpaperHelper.pendingApps.contains(app)
									&& !WallpaperHelper.usedApps.contains(app)) {
								WallpaperHelper.dockAppsArray[i] = app;
								WallpaperHelper.usedApps.add(app);
								break;
							}
						}
					}
				}
				// Dock slots 4 to 7 also fall back to any unused non-system app; a slot stays null
				// when no candidate is left.
				for (int i = 4; i < 8; i++) {

					if (WallpaperHelper.dockAppsArray[i] == null) {
						for (final ResolveInfo app : WallpaperHelper.appList) {
							if (!WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(app))
									&& !ResolveInfos.isSystemApp(app) && !WallpaperHelper.pendingApps.contains(app)
									&& !WallpaperHelper.usedApps.contains(app)) {
								WallpaperHelper.dockAppsArray[i] = app;
								WallpaperHelper.usedApps.add(app);
								break;
							}
						}
					}
				}


				// Non-system apps are ordered by InstallDateComparator before they are appended at
				// the end of the list.
				Collections.sort(possibleUsedApps, new InstallDateComparator());
				// List order: system apps in top-slot then dock order, keyword apps, non-system
				// slot apps, the remaining system apps in query order, and last the sorted
				// non-system apps. Each step skips apps already listed or whose component is in
				// recentPackages.
				WallpaperHelper.wallpaperAppList = new ArrayList<ResolveInfo>();
				for (final ResolveInfo app : WallpaperHelper.topApps) {
					if (!WallpaperHelper.wallpaperAppList.contains(app) && ResolveInfos.isSystemApp(app)
							&& !WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(app))) {
						WallpaperHelper.wallpaperAppList.add(app);
					}
				}
				for (final ResolveInfo app : WallpaperHelper.dockAppsArray) {
					if (!WallpaperHelper.wallpaperAppList.contains(app) && ResolveInfos.isSystemApp(app)
							&& !WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(app))) {
						WallpaperHelper.wallpaperAppList.add(app);
					}
				}
				for (final ResolveInfo resInfo : WallpaperHelper.appList) {
					if (resInfo != null && resInfo.activityInfo != null && resInfo.activityInfo.packageName != null) {
						if (resInfo.activityInfo.packageName.contains("mail") && !WallpaperHelper.wallpaperAppList.contains(resInfo)
								&& !WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(resInfo))) {
							WallpaperHelper.wallpaperAppList.add(resInfo);
						} else if (resInfo.activityInfo.packageName.contains("ideo") && !WallpaperHelper.wallpaperAppList.contains(resInfo)
								&& !WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(resInfo))) {
							WallpaperHelper.wallpaperAppList.add(resInfo);
						} else if (resInfo.activityInfo.packageName.contains("alcu") && !WallpaperHelper.wallpaperAppList.contains(resInfo)
								&& !WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(resInfo))) {
							WallpaperHelper.wallpaperAppList.add(resInfo);
						} else if (resInfo.activityInfo.packageName.contains("oice") && !WallpaperHelper.wallpaperAppList.contains(resInfo)
								&& !WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(resInfo))) {
							WallpaperHelper.wallpaperAppList.add(resInfo);
						} else if (resInfo.activityInfo.packageName.contains("clock") && !WallpaperHelper.wallpaperAppList.contains(resInfo)
								&& !WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(resInfo))) {
							WallpaperHelper.wallpaperAppList.add(resInfo);
						} else if (resInfo.activityInfo.packageName.contains("samsungapps") && !WallpaperHelper.wallpaperAppList.contains(resInfo)
								&& !WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(resInfo))) {
							WallpaperHelper.wallpaperAppList.add(resInfo);
						} else if (resInfo.activityInfo.packageName.contains("vlingo") && !WallpaperHelper.wallpaperAppList.contains(resInfo)
								&& !WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(resInfo))) {
							WallpaperHelper.wallpaperAppList.add(resInfo);
						} else if (resInfo.activityInfo.packageName.contains("themechooser") && !WallpaperHelper.wallpaperAppList.contains(resInfo)
								&& !WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(resInfo))) {
							WallpaperHelper.wallpaperAppList.add(resInfo);
						}
					}
				}
				for (final ResolveInfo app : WallpaperHelper.topApps) {
					if (!WallpaperHelper.wallpaperAppList.contains(app) && !ResolveInfos.isSystemApp(app)
							&& !WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(app))) {
						WallpaperHelper.wallpaperAppList.add(app);
					}
				}
				for (final ResolveInfo app : WallpaperHelper.dockAppsArray) {
					if (!WallpaperHelper.wallpaperAppList.contains(app) && !ResolveInfos.isSystemApp(app)
							&& !WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(app))) {
						WallpaperHelper.wallpaperAppList.add(app);
					}
				}
				for (final ResolveInfo app : possibleApps) {

					if (!WallpaperHelper.wallpaperAppList.contains(app) && !WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(app))) {
						WallpaperHelper.wallpaperAppList.add(app);
					}
				}
				/*---attach the other apps to the bottom of app list---*/
				for (final ResolveInfo app : possibleUsedApps) {
					if (!WallpaperHelper.wallpaperAppList.contains(app) && !WallpaperHelper.recentPackages.contains(WallpaperHelper.getComponentName(app))) {
						WallpaperHelper.wallpaperAppList.add(app);
					}
				}
				// Category names are keyed from 1, so panel i - 1 in widgetList is category row i,
				// which the assignment loop below relies on. The old panels are recycled before
				// the list is replaced.
				HashMap<Integer, String> names = (HashMap<Integer, String>) appDatabase.getCategoryNames();
				if (WallpaperHelper.widgetList != null) {
					try {
						synchronized (WallpaperHelper.widgetList) {
							for (final AppShortcutPanel widget : WallpaperHelper.widgetList) {
								widget.recycle();
							}
						}
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}

				WallpaperHelper.widgetList = new ArrayList<AppShortcutPanel>();
				// Two extra panels follow the named ones: system apps without a category, and
				// non-system apps without a category.
				for (int i = 1; i <= names.size(); i++) {
					final AppShortcutPanel widget = new AppShortcutPanel(names.get(i));
					WallpaperHelper.widgetList.add(widget);
				}
				final AppShortcutPanel others = new AppShortcutPanel(this.getResources()
						.getString(R.string.header_category_system));
				WallpaperHelper.widgetList.add(others);
				final AppShortcutPanel nonClassifiedWidget = new AppShortcutPanel(this.getResources()
						.getString(R.string.nfc_others_title));
				WallpaperHelper.widgetList.add(nonClassifiedWidget);

				// An app with a category row id goes to that panel. Without one, a system app goes
				// to the system panel and a non-system app to the other panel, but an app that
				// sits in a top or dock slot goes to neither.
				for (final ResolveInfo app : WallpaperHelper.wallpaperAppList) {
					int category = appDatabase.getCategoryTypeByName(ResolveInfos.getPackageName(app));
					int index = appDatabase.getRowIdByTypeId(category);

					if (index != -1) {
						WallpaperHelper.widgetList.get(index - 1).addApp(app);
					} else if (!ResolveInfos.isSystemApp(app) || WallpaperHelper.pendingApps.contains(app) || WallpaperHelper.usedApps.contains(app)) {
						if (!WallpaperHelper.pendingApps.contains(app) && !WallpaperHelper.usedApps.contains(app)) {
							nonClassifiedWidget.addApp(app);
						}
					} else {
						others.addApp(app);
					}
				}

				// The app's own feature screens are resolved by class name. The panel and the six
				// list entries are added only when at least one of the edge, clean or music
				// screens resolves, and each of the six results is added as returned.
				ResolveInfo wallpaperApp = this.getDefaultAppInfo(0);
				ResolveInfo videoApp = this.getDefaultAppInfo(1);
				ResolveInfo edgeApp = this.getDefaultAppInfo(2);
				ResolveInfo cleanApp = this.getDefaultAppInfo(3);
				ResolveInfo musicApp = this.getDefaultAppInfo(4);
				ResolveInfo weatherApp = this.getDefaultAppInfo(5);
				if (edgeApp != null || cleanApp != null || musicApp != null) {
					final AppShortcutPanel widget = new AppShortcutPanel(this.getString(R.string.theme_settings));
					widget.addApp(wallpaperApp);
					widget.addApp(videoApp);
					widget.addApp(edgeApp);
					widget.addApp(cleanApp);
					widget.addApp(musicApp);
					widget.addApp(weatherApp);

					WallpaperHelper.wallpaperAppList.add(wallpaperApp);
					WallpaperHelper.wallpaperAppList.add(videoApp);
					WallpaperHelper.wallpaperAppList.add(edgeApp);
					WallpaperHelper.wallpaperAppList.add(cleanApp);
					WallpaperHelper.wallpaperAppList.add(musicApp);
					WallpaperHelper.wallpaperAppList.add(weatherApp);
					try {
						synchronized (WallpaperHelper.widgetList) {
							WallpaperHelper.widgetList.add(widget);
						}
					} catch (Exception ex) {
						ThrowableExtension.printStackTrace(ex);
					}
				}


				// Thumbnails are built last, under the list's lock, once every panel holds all its
				// apps.
				try {
					synchronized (WallpaperHelper.widgetList) {
						for (AppShortcutPanel panel : WallpaperHelper.widgetList) {
							panel.buildThumbnail();
						}
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
				// The category helper is closed at the end of each scan.
				appDatabase.close();
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Resolves one of this app's own screens by class name: 0 wallpaper drawer, 1 video tabs, 2
	 * edge settings, 3 cleaner, 4 music splash, 5 weather cities. Returns the first match, or null
	 * for an unknown type, when nothing resolves (get(0) on an empty list throws) or when anything
	 * else fails.
	 */
	public ResolveInfo getDefaultAppInfo(int appType) {
		try {
			Intent wallpaperIntent = new Intent();
			wallpaperIntent.setClassName(this.getPackageName(), "com.common.tool.wallpaper.NavigationDrawerMain");
			Intent videoIntent = new Intent();
			videoIntent.setClassName(this.getPackageName(), "midevia.com.shipin.ui.BadgeTabExampleActivity");
			Intent cleanIntent = new Intent();
			cleanIntent.setClassName(this.getPackageName(), "com.common.tool.clean.CleanActivity");
			Intent edgeIntent = new Intent();
			edgeIntent.setClassName(this.getPackageName(), "com.fenvilin.edge8.MainActivityEdge");
			Intent musicIntent = new Intent();
			musicIntent.setClassName(this.getPackageName(), "com.common.tool.music.activity.SplashActivity");
			Intent weatherIntent = new Intent();
			weatherIntent.setClassName(this.getPackageName(), "com.common.tool.weather.CitiesWeatherActivity");

			Intent showIntent;
			switch (appType) {
				case 0:
					showIntent = wallpaperIntent;
					break;
				case 1:
					showIntent = videoIntent;
					break;
				case 2:
					showIntent = edgeIntent;
					break;
				case 3:
					showIntent = cleanIntent;
					break;
				case 4:
					showIntent = musicIntent;
					break;
				case 5:
					showIntent = weatherIntent;
					break;
				default:
					showIntent = null;
					break;
			}

			final List<ResolveInfo> myAppInfo = this.getPackageManager().queryIntentActivities(showIntent, 0);
			return myAppInfo.get(0);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Turns the type and id extras of the current intent into a screen to open, then clears the
	 * intent so the same extras are not handled again. Returns false when there is no intent, no
	 * extras or no type, or when anything throws; in that last case the intent is not cleared. A
	 * type outside the known list opens the wallpaper drawer.
	 */
	public boolean handleLaunchIntent() {
		try {
			if (getIntent() == null) {
				return false;
			}
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				return false;
			}
			String launchType = extras.getString("type");
			String launchParam = extras.getString("id");
			extras.getString("title");
			extras.getString("body");

			if (TextUtils.isEmpty(launchType)) {
				return false;
			}
			Intent newIntent = new Intent(this, NavigationDrawerMain.class);
			int openDestination = -1;
			switch (launchType) {
				case "weather":
					openDestination = 0;
					break;
				case "wallpaper":
					openDestination = 1;
					break;
				case "theme":
					openDestination = 2;
					break;
				case "ring":
					openDestination = 3;
					break;
				case "music":
					openDestination = 4;
					break;
				case "video":
					openDestination = 5;
					break;
				case "web":
					openDestination = 6;
					break;
				case "suggest":
					openDestination = 7;
					break;
				case "rate":
					openDestination = 8;
					break;
				case "advance":
					openDestination = 9;
					break;
				default:
					break;
			}
			switch (openDestination) {
				case 0:
					newIntent = new Intent(this, CitiesWeatherActivity.class);
					break;
				case 1:
					// The wallpaper drawer opens on tab 2 unless id gives the tab number; an id
					// that is not a number makes parseInt throw, which ends in the catch.
					if (TextUtils.isEmpty(launchParam)) {
						newIntent = new Intent(this, NavigationDrawerMain.class);
						// The drawer reads these static WallpaperSettings fields, so they are set
						// before the intent is started.
						WallpaperSettings.showThemes = false;
						WallpaperSettings.showRingtones = false;
						WallpaperSettings.openLocal = false;
						WallpaperSettings.openOnline = false;
						WallpaperSettings.startTab = 2;
					} else {
						newIntent = new Intent(this, NavigationDrawerMain.class);
						WallpaperSettings.showThemes = false;
						WallpaperSettings.showRingtones = false;
						WallpaperSettings.openLocal = false;
						WallpaperSettings.openOnline = false;
						WallpaperSettings.startTab = Integer.parseInt(launchParam);
					}
					break;
				case 2:
					// A theme id opens that theme's screen directly; without one the drawer opens
					// with the themes flag set.
					if (TextUtils.isEmpty(launchParam)) {
						newIntent = new Intent(this, NavigationDrawerMain.class);
						WallpaperSettings.showThemes = true;
						WallpaperSettings.showRingtones = false;
						WallpaperSettings.openLocal = false;
						WallpaperSettings.openOnline = false;
						WallpaperSettings.startTab = 2;
					} else {
						WallpaperSettings.themeId = launchParam;
						newIntent = new Intent(this, Activity_CategoryItem_Theme.class);
					}
					break;
				case 3:
					newIntent = new Intent(this, NavigationDrawerMain.class);
					WallpaperSettings.showThemes = false;
					WallpaperSettings.showRingtones = true;
					WallpaperSettings.openLocal = false;
					WallpaperSettings.openOnline = false;
					WallpaperSettings.startTab = 2;
					break;
				case 4:
					newIntent = new Intent(this, MusicActivity.class);
					newIntent.putExtra("which", 1);
					break;
				case 5:
					// A video id is played directly as a URL in the player; without one the video
					// tabs screen opens.
					if (TextUtils.isEmpty(launchParam)) {
						newIntent = new Intent(this, BadgeTabExampleActivity.class);
					} else {
						newIntent = new Intent(this, PlayerActivity.class);
						newIntent.putExtra("category", "FCM");
						newIntent.putExtra("url", launchParam);
						newIntent.putExtra("isLive", false);
						newIntent.putExtra("smallUrl", "FCM");
					}
					break;
				case 6:
					// Web, suggest, rate and advance run after a one-second delay, do nothing if
					// the activity has been paused by then, and start no intent here.
					try {
						final String openId = launchParam;

						Runnable openUrlRunnable = new Runnable() {
							@Override
							public void run() {
								if (!resumed) {
									return;
								}
								AppUtils.openUrl(MainActivity.this, openId);
							}
						};
						baseHandler.postDelayed(openUrlRunnable, 1000L);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
					newIntent = null;
					break;
				case 7:
					try {
						final String openId = launchParam;

						Runnable openPlaystoreRunnable = new Runnable() {
							@Override
							public void run() {
								if (!resumed) {
									return;
								}
								AppUtils.openPlayStore(MainActivity.this, openId);
							}
						};
						baseHandler.postDelayed(openPlaystoreRunnable, 1000L);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
					newIntent = null;
					break;
				case 8:
					try {
						Runnable showRateRunnable = new Runnable() {
							@Override
							public void run() {
								if (!resumed) {
									return;
								}
								showAppRateDialog(1);
							}
						};
						baseHandler.postDelayed(showRateRunnable, 1000L);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
					newIntent = null;
					break;
				case 9:
					try {
						Runnable showBuyRunnable = new Runnable() {
							@Override
							public void run() {
								if (!resumed) {
									return;
								}
								showBuyPrompt();
							}
						};
						baseHandler.postDelayed(showBuyRunnable, 1000L);
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
					newIntent = null;
					break;
				default:
					newIntent = new Intent(this, NavigationDrawerMain.class);
					break;
			}

			if (newIntent != null) {
				startActivity(newIntent);
			}
			// Clearing the intent makes getIntent() return null, so the onResume that follows
			// onNewIntent returns false at the first check.
			setIntent(null);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Starts loading the next interstitial; called at setup and after each ad closes.
	 */
	public void loadInterstitialAd() {
		try {
			adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Shows the interstitial when currentClick is a multiple of the stored frequency and an ad is
	 * loaded. A frequency of 0 throws ArithmeticException, and a null interstitial throws once the
	 * frequency test passes; the catch takes both, so no ad shows.
	 */
	public void showFullAdvert(int currentClick) {

		try {
			AppUtils.fullAdvertFrequency = preferences.getInt("show_full_advert_frequent_main", AppUtils.fullAdvertFrequency);
			if (currentClick % AppUtils.fullAdvertFrequency == 0 && interstitialAd.isLoaded()) {
				interstitialAd.show();
				try {
					EventTracker.trackEvent("FullAdvert", "show", "MainActivity 1");
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	public void onBillingIdle() {

	}

	@Override
	public void initIABCall(boolean isBillingSupported) {

	}

	/**
	 * Handles a tap on the advert row. If just_show_advert is off, it opens the gift screen
	 * instead and sets pickingContact so the return shows no prompt. Otherwise it credits one gold
	 * and records adv_success before any ad shows, then tries facebookHelper's full-screen ad and
	 * falls back to a loaded interstitial. Only the interstitial is tracked. Before the first
	 * popup, facebookHelper is null, and the call ends in the catch without an ad.
	 */
	public void showInterstitialOrGift() {
		try {
			AppUtils.featureSix = preferences.getBoolean("just_show_advert", AppUtils.featureSix);
			if (!AppUtils.featureSix) {
				pickingContact = true;
				final Intent giftIntent = new Intent(this, MainActivityGift.class);
				giftIntent.putExtra("contactOrApp", true);
				startActivity(giftIntent);
				return;
			}

			if (!AppUtils.featureFiftyEight) {
				billingChecker.addGoldWithToast(1);
			}
			if (!AppUtils.featureFiftyNine) {
				AppUtils.featureFiftyNine = true;
				editor.putBoolean("adv_success", AppUtils.featureFiftyNine);
				editor.commit();
			}

			try {
				if (facebookHelper.showFullAd() || interstitialAd == null || !interstitialAd.isLoaded()) {
					return;
				}
				interstitialAd.show();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				return;
			}
			try {
				EventTracker.trackEvent("FullAdvert", "show", "MainActivity 2");
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Shows the update dialog and counts the showing in show_time_limit_time. The skip test
	 * divides by 1, which never leaves a remainder, so every call shows the dialog and advances
	 * the counter that showSupportDialog also reads.
	 */
	public void showTimeLimitDialog() {
		try {
			timeLimitCount = preferences.getInt("show_time_limit_time", timeLimitCount);
			if (timeLimitCount % 1 != 0) {
				timeLimitCount++;
				editor.putInt("show_time_limit_time", timeLimitCount);
				editor.commit();


				return;
			}

			timeLimitCount++;
			editor.putInt("show_time_limit_time", timeLimitCount);
			editor.commit();


			final AlertDialog.Builder versionBuilder = new AlertDialog.Builder(this);
			View timelimitView = this.getLayoutInflater().inflate(R.layout.activity_time_limit_adv, null);
			versionBuilder.setView(timelimitView);

			// Only one purchase dialog is kept in timeLimitDialog; a visible one is closed before
			// the new one takes its place.
			if (timeLimitDialog != null && timeLimitDialog.isShowing()) {
				try {
					timeLimitDialog.dismiss();
				} catch (Exception e2) {
					ThrowableExtension.printStackTrace(e2);
				}
			}
			timeLimitDialog = versionBuilder.create();
			DialogUtil.showDialogSafely(this, timeLimitDialog);

			TextView timelimitText = (TextView) timelimitView.findViewById(R.id.time_limit_text);
			String comment2 = "<font color=\"#00bf12\">" + "Dear friends , " + "</font>"
					+ "<font color=\"#00bf12\">"
					+ " please download New Version from Google Play, </font>" + " thank you ^ _ ^";
			timelimitText.setText(Html.fromHtml(comment2));
			TextView layout_bnt = (TextView) timelimitView.findViewById(R.id.time_limit_bnt);
			// The button goes to onClick, which starts the purchase when billing is ready.
			layout_bnt.setOnClickListener(this);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Same dialog with a support message, shown only when the shared counter is a multiple of 20:
	 * a count of 0 shows and stores 1, counts 1 to 19 only increment, and 20 shows again.
	 * showTimeLimitDialog advances the same counter, so calls to either move this cycle along.
	 */
	public void showSupportDialog() {
		try {
			timeLimitCount = preferences.getInt("show_time_limit_time", timeLimitCount);
			if (timeLimitCount % 20 != 0) {
				timeLimitCount++;
				editor.putInt("show_time_limit_time", timeLimitCount);
				editor.commit();

				return;
			}

			timeLimitCount++;
			editor.putInt("show_time_limit_time", timeLimitCount);
			editor.commit();

			final AlertDialog.Builder versionBuilder = new AlertDialog.Builder(this);
			View timelimitView = this.getLayoutInflater().inflate(R.layout.activity_time_limit_adv, null);
			versionBuilder.setView(timelimitView);

			if (timeLimitDialog != null && timeLimitDialog.isShowing()) {
				try {
					timeLimitDialog.dismiss();
				} catch (Exception e2) {
					ThrowableExtension.printStackTrace(e2);
				}
			}
			timeLimitDialog = versionBuilder.create();
			DialogUtil.showDialogSafely(this, timeLimitDialog);

			TextView timelimitText = (TextView) timelimitView.findViewById(R.id.time_limit_text);
			String comment1 = " please " + this.getString(R.string.action_support_the_development) + " , </font>";
			String comment2 = "<font color=\"#00bf12\">" + "Dear friends , </font>" + "you need" + "<font color=\"#00bf12\"> click in advertisement 1 time </font>" +
					"or" + "<font color=\"#00bf12\">" + comment1
					+ " thank you ^ _ ^";
			timelimitText.setText(Html.fromHtml(comment2));
			TextView layout_bnt = (TextView) timelimitView.findViewById(R.id.time_limit_bnt);
			layout_bnt.setOnClickListener(this);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Lists what the purchase unlocks, built from string resources, in the shared dialog slot; its
	 * button starts the purchase through onClick.
	 */
	public void showMoreSettingsDialog() {
		try {
			final AlertDialog.Builder versionBuilder = new AlertDialog.Builder(this);
			View timelimitView = this.getLayoutInflater().inflate(R.layout.activity_time_limit, null);
			versionBuilder.setView(timelimitView);

			if (timeLimitDialog != null && timeLimitDialog.isShowing()) {
				try {
					timeLimitDialog.dismiss();
				} catch (Exception e2) {
					ThrowableExtension.printStackTrace(e2);
				}
			}
			timeLimitDialog = versionBuilder.create();

			DialogUtil.showDialogSafely(this, timeLimitDialog);

			TextView timelimitText = (TextView) timelimitView.findViewById(R.id.time_limit_text);
			String comment1 = "  " + this.getString(R.string.more_settings_title) + " " + this.getString(R.string.settings_people_stripe);
			String comment2 = "  " + this.getString(R.string.more_settings_title) + " " + this.getString(R.string.settings_apps_edge);
			String comment3 = "  " + this.getString(R.string.more_settings_title) + " " + this.getString(R.string.color_title);
			String comment4 = "  " + this.getString(R.string.more_settings_title) + " " + this.getString(R.string.theme_settings);
			String comment5 = "  " + this.getString(R.string.more_settings_title) + " " + this.getString(R.string.wallpaper);

			String comment = "<font color=\"#484848\"> " + comment1 + "       ^ _ ^<br/> "
					+ comment2 + "       ^ _ ^<br/> "
					+ comment3 + "       ^ _ ^<br/> "
					+ comment4 + "       ^ _ ^<br/> "
					+ comment5 + "       ^ _ ^<br/>   Remove Advert        ^ _ ^</font>";

			timelimitText.setText(Html.fromHtml(comment));


			TextView layout_bnt = (TextView) timelimitView.findViewById(R.id.time_limit_bnt);
			layout_bnt.setOnClickListener(this);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS with SystemDialogReceiver; onDestroy unregisters it.
	 */
	private void registerCloseDialogReceiver(Context context) {
		try {
			closeDialogReceiver = new SystemDialogReceiver();
			IntentFilter filter = new IntentFilter(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			context.registerReceiver(closeDialogReceiver, filter);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	private void unregisterCloseDialogReceiver(Context context) {
		try {
			if (closeDialogReceiver != null) {
				context.unregisterReceiver(closeDialogReceiver);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Returns the package of the activity the system resolves for the home intent with
	 * MATCH_DEFAULT_ONLY, or an empty string if the lookup throws.
	 */
	public String getHomePackageName() {
		try {
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			final ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			return resolveInfo.activityInfo.packageName;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return "";
	}

	/**
	 * Compares that package with this app's own; a failed lookup gives false.
	 */
	public boolean isDefaultLauncher() {
		try {
			return this.getPackageName().equals(this.getHomePackageName());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Sets WallpaperHelper.wallpaperReady when the system wallpaper changes.
	 */
	class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			WallpaperHelper.wallpaperReady = true;
		}

	}

	/**
	 * A screen the edge popup opened (contact photo, wallpaper) asks for the popup back. onResume
	 * closes the popup, so while paused it is shown on the next resume.
	 */
	class ShowEdgeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (resumed) {
				showPopupMenu();
			} else {
				showEdgeOnResume = true;
			}
		}

	}

	/**
	 * Billing answer to a product query. Success marks the session as answered (featureSixtyFive),
	 * asks whether brandKey is owned and caches the answer in have_buy_static, which the ad and
	 * dialog paths read. When it is owned, an open purchase dialog and the advert overlay close. A
	 * failed or throwing query leaves featureSixtyFive false, so purchase buttons show the Google
	 * Play toast instead.
	 */
	@Override
	public void queryProductsCall(boolean isBillingSuccess, String productId) {
		try {
			if (isBillingSuccess) {
				AppUtils.featureSixtyFive = true;
				boolean purchased = AppUtils.featureFiftyEight = this.isProductPurchased(AppUtils.brandKey);

				if (editor != null) {
					editor.putBoolean("have_buy_static", AppUtils.featureFiftyEight);
					editor.commit();
				}

				if (purchased && timeLimitDialog != null && timeLimitDialog.isShowing()) {
					try {
						timeLimitDialog.dismiss();
					} catch (Exception e2) {
						ThrowableExtension.printStackTrace(e2);
					}
					this.hideAdvertOverlay();
				}

			} else {
				AppUtils.featureSixtyFive = false;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			AppUtils.featureSixtyFive = false;
		}
	}

	/**
	 * Asks the billing helper about productId; false when the helper is gone or the check throws.
	 */
	public boolean isProductPurchased(String productId) {
		try {
			return iabUtil != null ? iabUtil.isPurchased(productId) : false;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Stores the purchase result in have_buy_static either way and queues a success or failure
	 * toast; a failure also clears a cached purchase.
	 */
	@Override
	public void buyProductCall(boolean isBillingSuccess, String productId) {
		try {
			if (isBillingSuccess) {
				AppUtils.featureFiftyEight = true;

				if (editor != null) {
					editor.putBoolean("have_buy_static", AppUtils.featureFiftyEight);
					editor.commit();
				}
				pendingToast = "<font color=\"#00bf12\">" + "Buy Success" + "</font>" + "  ,  ^ _ ^";
				Message msge = Message.obtain();
				toastHandler.sendMessage(msge);
				try {
					EventTracker.trackEvent("Advance", "success", "MainActivity");
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}

			} else {

				AppUtils.featureFiftyEight = false;
				if (editor != null) {
					editor.putBoolean("have_buy_static", AppUtils.featureFiftyEight);
					editor.commit();
				}
				pendingToast = "<font color=\"#00bf12\">" + "Buy Fail,please try again" + "</font>" + "  ,  ^ _ ^";
				Message msge = Message.obtain();
				toastHandler.sendMessage(msge);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * A successful order cancellation clears the cached purchase; an unsuccessful call changes
	 * nothing.
	 */
	@Override
	public void destroyOrderCall(boolean isBillingSuccess, String productId) {
		if (isBillingSuccess) {
			try {
				AppUtils.featureFiftyEight = false;

				if (editor != null) {
					editor.putBoolean("have_buy_static", AppUtils.featureFiftyEight);
					editor.commit();
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * Serves the buy_layout button and the time_limit_bnt button of the purchase dialogs.
	 * buy_layout restarts billing and lists the features if nothing is bought, else it queues a
	 * toast. time_limit_bnt buys brandKey only when setup is done, the product query has answered
	 * and the product is not yet owned; otherwise a toast asks for Google Play and a network. The
	 * dialog closes either way.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.buy_layout) {
			try {
				AppUtils.featureFiftyEight = preferences.getBoolean("have_buy_static", AppUtils.featureFiftyEight);
				if (!AppUtils.featureFiftyEight) {
					AppUtils.featureSixtyFive = false;
					iabUtil.initBilling(this.getString(R.string.key));
					this.showMoreSettingsDialog();
				} else {
					pendingToast = "<font color=\"#00bf12\">" + "Have Buy" + "</font>" + " ,  ^ _ ^";
					Message msge = Message.obtain();
					toastHandler.sendMessage(msge);
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		} else if (id == R.id.time_limit_bnt) {
			try {
				if (iabUtil != null) {
					if (iabUtil.isSetupDone() && AppUtils.featureSixtyFive) {
						if (!isProductPurchased(AppUtils.brandKey)) {
							iabUtil.purchaseProduct(AppUtils.brandKey);
						}
					} else {
						pendingToast = "Please install and open " + "<font color=\"#00bf12\">" + "Google Play" + "</font>" + " and connect network, ^ _ ^";
						Message msge = Message.obtain();
						toastHandler.sendMessage(msge);
					}
				} else {
					pendingToast = "Please install and open " + "<font color=\"#00bf12\">" + "Google Play" + "</font>" + " and connect network ,  ^ _ ^";
					Message msge = Message.obtain();
					toastHandler.sendMessage(msge);
				}

				try {
					timeLimitDialog.dismiss();
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}

			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * Same as the buy_layout branch of onClick; the advance launch extra reaches it after a
	 * one-second delay.
	 */
	public void showBuyPrompt() {
		try {
			AppUtils.featureFiftyEight = preferences.getBoolean("have_buy_static", AppUtils.featureFiftyEight);
			if (!AppUtils.featureFiftyEight) {
				AppUtils.featureSixtyFive = false;
				iabUtil.initBilling(this.getString(R.string.key));
				this.showMoreSettingsDialog();
			} else {
				pendingToast = "<font color=\"#00bf12\">" + "Have Buy" + " ,  ^ _ ^" + "</font>";
				Message msge = Message.obtain();
				toastHandler.sendMessage(msge);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Passes launchCount to the rating library as its initial launch count and lets the library
	 * decide whether to show the prompt. The prompt's layout is placed in the bottom menu. A high
	 * rating opens the store listing with a thanks toast; a low one only thanks and hides the
	 * prompt.
	 */
	private void showAppRateDialog(int launchCount) {
		try {
			AppRate.with(this)
					.initialLaunchCount(launchCount)
					.fromTop(true)
					.listener(new AppRate.OnRateListener() {
						@Override
						public void onRateHigh(int rateCount) {
							try {
								AppUtils.openStoreListing(MainActivity.this);
								Toast.makeText(MainActivity.this, R.string.toast_thanks_rate, Toast.LENGTH_LONG).show();
							} catch (Exception e) {
								ThrowableExtension.printStackTrace(e);
							}
						}

						@Override
						public void onRateLow(int rateCount, AppRate alertDialog) {
							try {
								Toast.makeText(MainActivity.this, R.string.toast_thanks, Toast.LENGTH_LONG).show();
								alertDialog.hideAllViews();

							} catch (Exception e) {
								ThrowableExtension.printStackTrace(e);
							}
						}
					})
					.listener(new AppRate.OnShowListener() {
						@Override
						public void onRateAppDismissed() {
						}

						@Override
						public void onRateAppClicked() {
						}

						@Override
						public void onRateAppShowing(AppRate alertDialog, View layoutView) {
							try {
								// If overlayMenu already exists, getMenuView returns it and this
								// layout is not used.
								openBottomMenu(layoutView);
							} catch (Exception e) {
								ThrowableExtension.printStackTrace(e);
							}
						}
					}).checkAndShow(false);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Skin change callback: applies the skinned attributes again, recolours the status bar and
	 * rebuilds the launcher layout.
	 */
	@Override
	public void onThemeUpdate() {
		Log.i("launcher0919", "onThemeUpdate");
		skinFactory.applySkin();
		applyStatusBarColor();
		try {
			((EasyController) getApplication()).rebuildLayout(false);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Views created in code are registered with the skin factory so later skin changes restyle
	 * them too.
	 */
	@Override
	public void dynamicAddView(View view, List<DynamicAttr> pDAttrs) {
		skinFactory.dynamicAddSkinEnableView(this, view, pDAttrs);
	}

	@Override
	public void dynamicAddView(View view, String attrName, int attrValueResId) {
		skinFactory.dynamicAddSkinEnableView(this, view, attrName, attrValueResId);

	}

	@Override
	public void dynamicAddFontView(TextView view) {
		skinFactory.dynamicAddFontEnableView(view);
	}

	public final void removeSkinView(View view) {
		skinFactory.removeSkinView(view);
	}

	/**
	 * Opens the contact picker for slotIndex if the slot may be used, meaning a cached purchase,
	 * an unlocked slot or a successful buyPeople. Otherwise the advert overlay opens and keeps
	 * advertMessageOverlay as its tag; tapping the buy row later animates that view into sight.
	 */
	public void onContactSlotClicked(int slotIndex, View advertMessageOverlay) {
		try {
			if (!AppUtils.featureFiftyEight && billingChecker != null
					&& !billingChecker.isPeopleEnabled(slotIndex) && !billingChecker.buyPeople(slotIndex)) {
				this.getAdvertOverlay().setTag(advertMessageOverlay);
				return;
			}
			this.hideAdvertOverlay();
			// Marks the trip to the contact picker so the next onResume shows no prompt.
			pickingContact = true;
			this.requestContactPick(slotIndex + 1);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * The picker is started only by the runnable handed to gotoRequestContactPermission, and its
	 * result comes back to onActivityResult under requestCode.
	 */
	public void requestContactPick(final int requestCode) {
		this.gotoRequestContactPermission(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				try {
					startActivityForResult(intent, requestCode);
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}, false, true);
	}

	/**
	 * Reads the picked contact into AppUtils.pluginSlots[slotIndex] and saves it. All phone rows
	 * are joined as type&number pairs separated by #, for example 2&5551234#1&5550000. The first
	 * number becomes the number for calls and messaging, and with more than one the choice dialog
	 * lets the user change it. A contact without name or phone leaves the slot fields unchanged
	 * and shows a toast, though an empty Contact is still placed in the slot.
	 */
	private void readContact(Cursor cursor, final int slotIndex) {
		try {
			int hasPhone = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
			String name = "", email = "", phones = "", phoneNumber = "";
			Bitmap thumb = null;
			String id = "";
			String photoUri = null, photoThumbUri = null;
			Uri photo_uri = null;
			// HAS_PHONE_NUMBER 0 skips every query, so name stays empty and the toast path below
			// runs.
			if (hasPhone > 0) {
				id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
				//读取联系人数据
				Cursor cursorInfo = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
						new String[]{id}, null);

				// The photo URIs come from a separate query on the contact's own row.
				final Uri uri = ContactsContract.Contacts.CONTENT_URI;
				final String[] projection = new String[]{ContactsContract.Contacts._ID,
						ContactsContract.Contacts.PHOTO_URI, ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,};
				final String selection = ContactsContract.Contacts._ID + " = ?";

				final Cursor contacts_cursor = getContentResolver().query(uri, projection, selection, new String[]{id}, null);

				if (contacts_cursor != null && contacts_cursor.moveToFirst()) {
					photoUri = contacts_cursor.getString(1);
					photoThumbUri = contacts_cursor.getString(2);
				}
				contacts_cursor.close();

				Cursor cursorEmail = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
						new String[]{id}, null);
				// With several email rows the last non-empty one is kept.
				while (cursorEmail.moveToNext()) {
					String EmailAddr = cursorEmail.getString(cursorEmail.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
					if (!TextUtils.isEmpty(EmailAddr)) {
						email = EmailAddr;

					}
				}
				cursorEmail.close();

				// Every phone row sets name again and decodes the contact photo again; all rows
				// belong to the same contact, and the last decoded photo is kept.
				if (cursorInfo.moveToFirst()) {
					while (!cursorInfo.isAfterLast()) {
						name = cursorInfo.getString(cursorInfo.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						int phoneIndex = cursorInfo.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
						int type = cursorInfo.getInt(cursorInfo.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
						String number = cursorInfo.getString(phoneIndex);
						// Only the first row's number becomes the default number.
						if (phoneNumber.isEmpty()) {
							phoneNumber = number;
						}
						if (phones.isEmpty()) {
							phones += type + "&" + number;
						} else {
							phones += "#" + type + "&" + number;
						}
						Long contactID = cursorInfo.getLong(cursorInfo.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
						photo_uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
						thumb = BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), photo_uri));
						cursorInfo.moveToNext();
					}
				}
				if (!cursorInfo.isClosed()) {
					cursorInfo.close();
				}
			}

			if (dataHelper == null) {
				dataHelper = new ContactProvider(this);
			}
			if (AppUtils.pluginSlots[slotIndex] == null) {
				AppUtils.pluginSlots[slotIndex] = new Contact();
			}
			if (name == null || name.isEmpty() || phones == null || phones.isEmpty()) {
				Toast.makeText(this, R.string.have_not_phone_number, Toast.LENGTH_LONG).show();
			} else {
				AppUtils.pluginSlots[slotIndex].id = id;
				AppUtils.pluginSlots[slotIndex].line = slotIndex;
				AppUtils.pluginSlots[slotIndex].name = name;
				AppUtils.pluginSlots[slotIndex].email = email;
				AppUtils.pluginSlots[slotIndex].number = phoneNumber;
				AppUtils.pluginSlots[slotIndex].numWhatsapp = phoneNumber;
				AppUtils.pluginSlots[slotIndex].numMessage = phoneNumber;
				AppUtils.pluginSlots[slotIndex].numViber = phoneNumber;
				AppUtils.pluginSlots[slotIndex].numTele = phoneNumber;
				AppUtils.pluginSlots[slotIndex].numberAlls = phones;
				// More than one pair means a # separator. The dialog opens while the code below
				// still stores the photo and saves the slot, and a choice in the dialog saves the
				// slot again.
				if (phones.contains("#")) {
					showPhoneChoiceDialog(slotIndex, phones);
				}
				AppUtils.pluginSlots[slotIndex].photo = thumb;
				if (thumb != null) {
					Log.i("0802", "photo size " + thumb.getWidth());
				}
				AppUtils.pluginSlots[slotIndex].photoLargerUri = photo_uri;
				// The full-size photo URI is preferred, and the thumbnail URI is the fallback.
				if (photoUri != null && !photoUri.isEmpty()) {
					AppUtils.pluginSlots[slotIndex].photoUri = Uri.parse(photoUri);
				} else if (photoThumbUri != null && !photoThumbUri.isEmpty()) {
					AppUtils.pluginSlots[slotIndex].photoUri = Uri.parse(photoThumbUri);
				}
				AppUtils.peopleCount++;
				dataHelper.saveContact(AppUtils.pluginSlots[slotIndex]);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Lists each type&number pair with a label for the contacts phone type (1 home, 2 mobile, 3
	 * work, anything else other). A choice copies that number into every number field of the slot
	 * and saves it. A piece that does not split into exactly two parts is shown as it is and used
	 * whole.
	 */
	public void showPhoneChoiceDialog(final int slotIndex, String phoneText) {
		try {
			final String[] phoneTypeStr = phoneText.split("#");
			final String[] phoneSelectStr = new String[phoneTypeStr.length];
			int phoneCount = 0;
			for (String phone : phoneTypeStr) {
				String[] phoneNumArr = phone.split("&");
				if (phoneNumArr.length == 2) {
					if (phoneNumArr[0].equals("1")) {

						phoneSelectStr[phoneCount] = "Home           " + phoneNumArr[1];
					} else if (phoneNumArr[0].equals("2")) {
						phoneSelectStr[phoneCount] = "Mobile         " + phoneNumArr[1];

					} else if (phoneNumArr[0].equals("3")) {
						phoneSelectStr[phoneCount] = "Work            " + phoneNumArr[1];

					} else {
						phoneSelectStr[phoneCount] = "Other           " + phoneNumArr[1];

					}
					phoneCount++;

				} else {
					phoneSelectStr[phoneCount] = phone;
					phoneCount++;
				}
			}

			AlertDialog alertDialog = new AlertDialog.Builder(this)
					.setTitle("Select Default Phone")
					.setIcon(R.drawable.ic_launcher_little)
					.setItems(phoneSelectStr,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										Toast.makeText(MainActivity.this, phoneSelectStr[which], Toast.LENGTH_SHORT).show();

										if (phoneTypeStr[which].contains("&")) {
											AppUtils.pluginSlots[slotIndex].numWhatsapp = phoneTypeStr[which].split("&")[1];
											AppUtils.pluginSlots[slotIndex].numMessage = phoneTypeStr[which].split("&")[1];
											AppUtils.pluginSlots[slotIndex].numViber = phoneTypeStr[which].split("&")[1];
											AppUtils.pluginSlots[slotIndex].numTele = phoneTypeStr[which].split("&")[1];
											AppUtils.pluginSlots[slotIndex].number = phoneTypeStr[which].split("&")[1];
										} else {
											AppUtils.pluginSlots[slotIndex].number = phoneTypeStr[which];
											AppUtils.pluginSlots[slotIndex].numWhatsapp = phoneTypeStr[which];
											AppUtils.pluginSlots[slotIndex].numMessage = phoneTypeStr[which];
											AppUtils.pluginSlots[slotIndex].numViber = phoneTypeStr[which];
											AppUtils.pluginSlots[slotIndex].numTele = phoneTypeStr[which];
										}
										dataHelper.saveContact(AppUtils.pluginSlots[slotIndex]);
									} catch (Exception e) {
										ThrowableExtension.printStackTrace(e);
									}
								}
							}).create();

			// The dialog cannot be cancelled, so it closes through a choice; the key listener also
			// consumes the search key.
			alertDialog.setCancelable(false);

			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
					return keyCode == KeyEvent.KEYCODE_SEARCH;
				}
			});
			DialogUtil.showDialogSafely(this, alertDialog);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Builds the edge popup again on each call and shows it over the container at 0,0; passing
	 * false sets the fullscreen flag while it is open. If building fails before the window exists,
	 * popupWindow stays null and nothing shows.
	 */
	public void showPopupMenu() {
		try {
			this.resetPopupMenu();
			if (popupWindow != null) {
				this.setWindowFullscreen(false);
				popupWindow.showAtLocation((View) findViewById(R.id.container), Gravity.NO_GRAVITY, 0, 0);
				WallpaperHelper.popupShowing = true;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Closes the popup and resets everything tied to it: the fullscreen flag is cleared after a
	 * delay, the popup fields and the landscape and popupShowing flags are reset, edgeController
	 * is destroyed and the home view redraws. It also runs when no popup exists, which onResume
	 * and onPause rely on.
	 */
	public void dismissPopupMenu() {
		try {
			if (popupWindow != null && popupWindow.isShowing()) {
				this.setWindowFullscreen(true);
				try {
					popupWindow.dismiss();
				} catch (Exception e2) {
					ThrowableExtension.printStackTrace(e2);
				}
			}
			popupRoot = null;
			popupWindow = null;
			WallpaperHelper.isLandscape = false;
			WallpaperHelper.popupShowing = false;
			if (edgeController != null) {
				edgeController.destroy();
			}
			edgeController = null;

			if (WallpaperHelper.homeView != null) {
				WallpaperHelper.homeView.requestRender();
			}

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Dismisses any existing popup and always ends by building a new one through createPopupMenu.
	 */
	private void resetPopupMenu() {
		try {
			if (popupWindow != null) {
				try {
					popupWindow.dismiss();
				} catch (Exception e2) {
					ThrowableExtension.printStackTrace(e2);
				}
				WallpaperHelper.popupShowing = false;
				popupWindow = null;
				this.createPopupMenu();
			} else {
				this.createPopupMenu();
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Inflates the edge popup, binds its views to fields for the left or right edge, sizes the
	 * bottom bar and the window, and wires the advert overlay's rows. It does not show the popup;
	 * showPopupMenu does. An exception before the window is constructed leaves popupWindow null.
	 */
	protected void createPopupMenu() {
		try {
			popupRoot = (FrameLayout) this.getLayoutInflater().inflate(R.layout.pop_edge_main, null, false);
			popupRoot.setFocusable(true);
			popupRoot.setFocusableInTouchMode(true);
			popupRoot.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

			// These fields are replaced with each popup, so updateAdVisibility and the overlay
			// methods work on the popup built last.
			nativeAdView = (MyFacebookNativeAdvert) popupRoot.findViewById(R.id.advert_layout);
			timeLimitOverlay = (RelativeLayout) popupRoot.findViewById(R.id.edge_dialog_0321);

			bottomText = (TextView) popupRoot.findViewById(R.id.time_limit_bnt3);
			try {
				// The wallpaper image is loaded first; a failure here only leaves the popup
				// without a picture.
				loadWallpaperBackground(popupRoot);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}

			AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
			alpha.setDuration(300L);
			popupRoot.startAnimation(alpha);

			FrameLayout container_edge_main = (FrameLayout) popupRoot.findViewById(R.id.container_edge_main);
			// Eight indicators are bound below, so gridCellCount must be at least 8; a smaller
			// array throws and ends popup creation.
			indicatorIcons = new ImageView[AppUtils.gridCellCount];
			ImageButton settingSettingBtn;
			if (!AppUtils.edgeOnRight) {
				edgeTitle = (TextView) popupRoot.findViewById(R.id.edge_title);
				bottomLayout = (LinearLayout) popupRoot.findViewById(R.id.setting_bottom_layout);
				settingSettingBtn = (ImageButton) popupRoot.findViewById(R.id.setting_bottom_btn);
				indicatorIcons[0] = (ImageView) popupRoot.findViewById(R.id.indicator_0);
				indicatorIcons[1] = (ImageView) popupRoot.findViewById(R.id.indicator_1);
				indicatorIcons[2] = (ImageView) popupRoot.findViewById(R.id.indicator_2);
				indicatorIcons[3] = (ImageView) popupRoot.findViewById(R.id.indicator_3);
				indicatorIcons[4] = (ImageView) popupRoot.findViewById(R.id.indicator_4);
				indicatorIcons[5] = (ImageView) popupRoot.findViewById(R.id.indicator_5);
				indicatorIcons[6] = (ImageView) popupRoot.findViewById(R.id.indicator_6);
				indicatorIcons[7] = (ImageView) popupRoot.findViewById(R.id.indicator_7);


			} else {
				edgeTitle = (TextView) popupRoot.findViewById(R.id.edge_title_right);
				bottomLayout = (LinearLayout) popupRoot.findViewById(R.id.setting_bottom_layout_right);
				settingSettingBtn = (ImageButton) popupRoot.findViewById(R.id.setting_bottom_btn_right);

				// On the right edge the indicators are bound in mirrored order, and index 7 goes
				// to indicator_5_right.
				indicatorIcons[0] = (ImageView) popupRoot.findViewById(R.id.indicator_7_right);

				indicatorIcons[1] = (ImageView) popupRoot.findViewById(R.id.indicator_6_right);

				indicatorIcons[2] = (ImageView) popupRoot.findViewById(R.id.indicator_4_right);

				indicatorIcons[3] = (ImageView) popupRoot.findViewById(R.id.indicator_3_right);

				indicatorIcons[4] = (ImageView) popupRoot.findViewById(R.id.indicator_2_right);

				indicatorIcons[5] = (ImageView) popupRoot.findViewById(R.id.indicator_1_right);

				indicatorIcons[6] = (ImageView) popupRoot.findViewById(R.id.indicator_0_right);

				indicatorIcons[7] = (ImageView) popupRoot.findViewById(R.id.indicator_5_right);
			}

			edgeTitle.setVisibility(View.VISIBLE);

			edgeTitle.getLayoutParams();
			bottomLayout.setVisibility(View.VISIBLE);
			final RelativeLayout.LayoutParams setting_params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
			if (AppUtils.hasNavigationBar) {
				// The bottom bar is 10% of screen height, plus bottomInset when hasNavigationBar is
				// set. That same amount is also used as bottom padding. For example, 2560 * 0.1 =
				// 256 px, plus bottomInset.
				setting_params.height = (int) (AppUtils.screenHeight * 0.1F) + AppUtils.bottomInset;
			} else {
				setting_params.height = (int) (AppUtils.screenHeight * 0.1F);
			}
			bottomLayout.setLayoutParams(setting_params);
			if (AppUtils.hasNavigationBar) {
				bottomLayout.setPadding(0, 0, 0, AppUtils.bottomInset);
			}

			settingSettingBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						// Flags the trip to edge settings so onResume skips prompts on the way
						// back.
						openedEdgeSettings = true;
						final Intent edge = new Intent(MainActivity.this, MainActivityEdge.class);
						startActivity(edge);
					} catch (Exception ex) {
						ThrowableExtension.printStackTrace(ex);
					}
				}
			});

			// edgeController fills container_edge_main with the slot contents; dismissPopupMenu
			// destroys it.
			edgeController = new PendingKeyState(this, container_edge_main);
			/*For MIUI notch*/
			if ("xiaomi".equalsIgnoreCase(Build.BRAND) && NotchUtils.getSystemProperty("ro.miui.notch").equals("1")) {
				// When the brand check and the notch property both match, the popup is 85 px
				// shorter than the screen; on the second group of notch brands it is shorter by
				// the notch height; elsewhere it fills the screen. setWindowFullscreen leaves the
				// window flags alone in both notch cases.
				popupWindow = new PopupWithDismissListener(
						popupRoot,
						AppUtils.screenWidth,
						AppUtils.screenHeight - 85,
						false);
				/*For Honor or Huawei*/
			} else if (
					("HONOR".equalsIgnoreCase(Build.BRAND) || "huawei".equalsIgnoreCase(Build.BRAND))
							&& NotchUtils.hasNotchInScreen(this)) {
				popupWindow = new PopupWithDismissListener(
						popupRoot,
						AppUtils.screenWidth,
						AppUtils.screenHeight - NotchUtils.getNotchSize(this)[1],
						false);
			} else {
				popupWindow = new PopupWithDismissListener(
						popupRoot,
						AppUtils.screenWidth,
						AppUtils.screenHeight,
						false);
			}
			// Dismissing the window calls onDismiss, which runs dismissPopupMenu.
			popupWindow.setDismissListener(this);

			if (!AppUtils.edgeOnRight) {
				popupWindow.setAnimationStyle(R.style.AnimationFade);
			} else {
				popupWindow.setAnimationStyle(R.style.AnimationFadeLeft);
			}

			advertOverlay = (RelativeLayout) popupRoot.findViewById(R.id.advance_suggest_or_advert);
			advertOverlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						hideAdvertOverlay();
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			});

			facebookHelper = new FacebookFullAdManager(this, true);

			suggestText = (TextView) popupRoot.findViewById(R.id.suggest_tv_2);

			timeLimitLayout = (LinearLayout) popupRoot.findViewById(R.id.time_limit_ll_2);
			timeLimitIcon = (ImageView) popupRoot.findViewById(R.id.time_limit_iv_2);
			timeLimitText = (TextView) popupRoot.findViewById(R.id.time_limit_tv_2);

			advertLayout = (LinearLayout) popupRoot.findViewById(R.id.ll_advert_2);
			advertText = (TextView) popupRoot.findViewById(R.id.suggest_tv_advert_2);

			advertIconLayout = (LinearLayout) popupRoot.findViewById(R.id.time_limit_ll_advert_2);
			advertIcon = (ImageView) popupRoot.findViewById(R.id.time_limit_iv_advert_2);
			advertIconLabel = (TextView) popupRoot.findViewById(R.id.time_limit_tv_advert_2);

			// Buy row: hides the overlay and starts the purchase when billing has answered, then
			// shows the message view stored as the overlay's tag with a bouncing scale. Without a
			// tag, that part throws and is only logged.
			timeLimitLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						contactAdRequested = true;
						hideAdvertOverlay();

						if (iabUtil != null) {
							if (iabUtil.isSetupDone() && AppUtils.featureSixtyFive) {
								if (!isProductPurchased(AppUtils.brandKey)) {
									iabUtil.purchaseProduct(AppUtils.brandKey);
								}
							} else {
								pendingToast = "Please install and open " + "<font color=\"#00bf12\">" + "Google Play" + "</font>" + " and connect network, ^ _ ^";
								Message msge = Message.obtain();
								toastHandler.sendMessage(msge);
							}
						} else {
							pendingToast = "Please install and open " + "<font color=\"#00bf12\">" + "Google Play" + "</font>" + " and connect network ,  ^ _ ^";
							Message msge = Message.obtain();
							toastHandler.sendMessage(msge);
						}

						try {
							View messageView = (View) advertOverlay.getTag();
							messageView.setVisibility(View.VISIBLE);

							final Animation scale = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
							scale.setDuration(500L);
							scale.setInterpolator(new BounceInterpolator());
							messageView.startAnimation(scale);
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
						}

					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			});

			advertOverlay = (RelativeLayout) popupRoot.findViewById(R.id.advance_suggest_or_advert);
			// Advert row: shows a full-screen ad or the gift screen, then hides the overlay.
			advertLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						showInterstitialOrGift();
						hideAdvertOverlay();
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			});

			// Purchase suggestion text, built from string resources and shown as Html.
			String comment1 = "  " + this.getString(R.string.more_settings_title) + " > 6 " + this.getString(R.string.settings_people_stripe);
			String comment2 = "  " + this.getString(R.string.more_settings_title) + " > 10 " + this.getString(R.string.settings_apps_edge);

			String comment = "<font color=\"#00bf12\"> " + comment1 + "       ^ _ ^  <br/> " + comment2 + "       ^ _ ^  "
					+ "<br/>   Remove Advert" + " " + ",  Go to buy       ^ _ ^  </font>";

			suggestText.setText(Html.fromHtml(comment));
			String comment_advert = "<font color=\"#00bf12\"> " + this.getString(R.string.sview_led_cover_caller_id_type_gift) + "       ^ _ ^  </font>";
			advertText.setText(Html.fromHtml(comment_advert));

			advertOverlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						hideAdvertOverlay();
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			});
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Sets the popup's background image. A web wallpaper wins when enabled and its file exists,
	 * then a local wallpaper, then the bundled one at wallpaperId; a web or local file that fails
	 * to load falls back to the bundled one. With support_wallpaper off, no image loads and the
	 * view is hidden.
	 */
	public void loadWallpaperBackground(FrameLayout rootView) {
		try {
			/*--启用网络壁纸--*/
			AppUtils.webWallpaperPath = preferences.getString("edge_wallpaper_web", "");
			AppUtils.webWallpaperEnabled = preferences.getBoolean("edge_wallpaper_web_enable", AppUtils.webWallpaperEnabled);
			AppUtils.supportWallpaper = preferences.getBoolean("support_wallpaper", AppUtils.supportWallpaper);
			AppUtils.wallpaperId = preferences.getInt("wallpaper_id", AppUtils.wallpaperId);
			/*--启用本地壁纸--*/
			AppUtils.localWallpaper = preferences.getString("local_wallpaper", AppUtils.localWallpaper);
			AppUtils.localWallpaperEnabled = preferences.getBoolean("local_wallpaper_enable", AppUtils.localWallpaperEnabled);

			// A web wallpaper whose file no longer exists is disabled, and the change is saved.
			if (AppUtils.webWallpaperEnabled && !new File(AppUtils.webWallpaperPath).exists()) {
				AppUtils.webWallpaperEnabled = false;
				editor.putBoolean("edge_wallpaper_web_enable", AppUtils.webWallpaperEnabled);
				editor.commit();
			}


			boolean isEnabled = AppUtils.supportWallpaper;

			// The previous image is recycled first; the popup that showed it has already been
			// dismissed by resetPopupMenu.
			if (blurBitmap != null && !blurBitmap.isRecycled()) {
				blurBitmap.recycle();
				blurBitmap = null;
			}

			if (AppUtils.supportWallpaper) {

				if (AppUtils.webWallpaperEnabled && AppUtils.webWallpaperPath != null && !AppUtils.webWallpaperPath.isEmpty()) {
					try {
						blurBitmap = WallpaperHelper.loadScaledBitmap(AppUtils.webWallpaperPath, 800);
						if (blurBitmap == null) {
							blurBitmap = AppUtils.decodeSampledResource(this.getResources(), AppUtils.wallpaperResIds[AppUtils.wallpaperId]);
						}

					} catch (Exception ex) {
						ThrowableExtension.printStackTrace(ex);
					}
				} else if (AppUtils.localWallpaperEnabled && AppUtils.localWallpaper != null && !AppUtils.localWallpaper.isEmpty()) {
					try {
						blurBitmap = WallpaperHelper.loadScaledBitmap(AppUtils.localWallpaper, 800);
						if (blurBitmap == null) {
							blurBitmap = AppUtils.decodeSampledResource(this.getResources(), AppUtils.wallpaperResIds[AppUtils.wallpaperId]);
						}
					} catch (Exception ex) {
						ThrowableExtension.printStackTrace(ex);
					}
				} else {
					blurBitmap = AppUtils.decodeSampledResource(this.getResources(), AppUtils.wallpaperResIds[AppUtils.wallpaperId]);
				}
			}
			blurImageView = (ImageView) rootView.findViewById(R.id.wallpaper_blur);

			if (blurBitmap != null) {
				blurImageView.setVisibility(View.VISIBLE);
				blurImageView.setImageDrawable(new BitmapDrawable(this.getResources(), blurBitmap));
			} else {
				blurImageView.setVisibility(View.GONE);

			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Fades the contact-slot overlay in and decides again whether the native advert shows; returns
	 * the overlay, or null before the first popup.
	 */
	public RelativeLayout showTimeLimitOverlay() {
		try {
			if (timeLimitOverlay != null) {
				timeLimitOverlay.setVisibility(View.VISIBLE);
				try {
					AlphaAnimation anim = new AlphaAnimation(0.3F, 1.0F);
					anim.setDuration(250L);
					timeLimitOverlay.startAnimation(anim);
					this.updateAdVisibility();
				} catch (Exception e2) {
					ThrowableExtension.printStackTrace(e2);
				}
			}
			return timeLimitOverlay;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Leaves edit mode first, so the back key in onKeyDown closes the popup from now on. The
	 * overlay turns GONE when the fade ends, or at once if setting up the fade throws.
	 */
	public void hideTimeLimitOverlay() {
		PendingKeyState.inEditMode = false;
		if (timeLimitOverlay != null) {
			try {
				AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
				anim.setDuration(250L);
				timeLimitOverlay.startAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {

						timeLimitOverlay.setVisibility(View.GONE);
					}
				});
			} catch (Exception e2) {
				timeLimitOverlay.setVisibility(View.GONE);
				ThrowableExtension.printStackTrace(e2);
			}
		}
	}

	/**
	 * Paints a blurred picture of what lies behind rootView and sets it as rootView's background.
	 * It asks the home view's renderer for a frame and waits for it, shrinks the frame to 60 px
	 * wide, and lays it over the saved blur image, both cropped from the view's top on screen; the
	 * result is then scaled and blurred. It is called from pre-draw listeners, so it runs on the
	 * main thread and the wait delays that draw.
	 */
	private void captureBlurBackground(View rootView, int width, int height) {
		try {
			WallpaperHelper.homeView.renderer.captureRequested = true;
			WallpaperHelper.homeView.requestRender();


			// Wait up to about 300 ms for the rendered frame
			int tryCount = 0;
			// Nothing in this loop fills capturedFrame, so the frame must come from the renderer;
			// the loop gives up after its 31st wait of 10 ms, and the request flag is then cleared
			// below.
			while (WallpaperHelper.homeView.renderer.capturedFrame == null) {
				synchronized (this) {
					tryCount++;
					try {
						this.wait(10L);
						if (tryCount > 30) {
							break;
						}
					} catch (InterruptedException e) {
						ThrowableExtension.printStackTrace(e);
					}
					this.notifyAll();
				}
			}

			Bitmap wallpaperBitmap;
			if (WallpaperHelper.homeView.renderer.capturedFrame != null) {
				// Target width is fixed at 60 px and the height keeps the screen's aspect ratio.
				// For example, with screenHeight = 2560 and screenWidth = 1440, the height is 2560 / 1440 *
				// 60 = 106 px.
				wallpaperBitmap = Bitmap.createBitmap(60, (int) ((float) AppUtils.screenHeight / AppUtils.screenWidth * 60.0F), Bitmap.Config.ARGB_8888);
				Canvas tempCanvas = new Canvas(wallpaperBitmap);
				Paint bitmapPaint = new Paint();
				bitmapPaint.setAntiAlias(true);

				tempCanvas.drawBitmap(WallpaperHelper.homeView.renderer.capturedFrame,
						new Rect(0, 0, WallpaperHelper.homeView.renderer.capturedFrame.getWidth(), WallpaperHelper.homeView.renderer.capturedFrame.getHeight()),
						new Rect(0, 0, 60, (int) (60.0F * ((float) AppUtils.screenHeight / AppUtils.screenWidth))),
						bitmapPaint);

				// The captured frame is freed as soon as it has been copied, which also empties
				// the field for the next capture.
				WallpaperHelper.homeView.renderer.capturedFrame.recycle();
				WallpaperHelper.homeView.renderer.capturedFrame = null;
			} else {

				WallpaperHelper.homeView.renderer.captureRequested = false;
				wallpaperBitmap = null;

			}


			Bitmap tmp;
			// An unmeasured view, with width or height 0, gets a 200x300 canvas instead.
			if (width > 0 && height > 0) {
				tmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} else {
				tmp = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
			}

			Canvas canvas = new Canvas(tmp);
			canvas.translate(-rootView.getLeft(),
					-rootView.getTop());

			Paint p = new Paint();
			p.setFlags(Paint.FILTER_BITMAP_FLAG);

			int[] location = new int[2];
			rootView.getLocationOnScreen(location);

			/*draw blurbackground*/
			Bitmap blurBackground = this.getBlurBackground();
			// The source rectangle starts at the view's screen top, scaled to the image. A view at
			// y 1280 on a 2560 px screen, over an image 106 px tall, starts at row 53 and runs to
			// the bottom, stretched to width x height.
			if (blurBackground != null) {
				canvas.drawBitmap(blurBackground,
						new Rect(0, (int) ((float) (blurBackground.getHeight() * location[1]) / AppUtils.screenHeight),
								blurBackground.getWidth(),
								blurBackground.getHeight()),
						new Rect(0, 0, width, height),
						p);
			}
			/*draw blurbackground*/

			if (wallpaperBitmap != null) {
				// The live frame is drawn over the saved image with the same crop, so it covers
				// the saved image wherever it has opaque content.
				canvas.drawBitmap(wallpaperBitmap,
						new Rect(0, (int) ((float) (wallpaperBitmap.getHeight() * location[1]) / AppUtils.screenHeight),
								wallpaperBitmap.getWidth(),
								wallpaperBitmap.getHeight()),
						new Rect(0, 0, width, height),
						p);
			}

			// A null from the scaling step ends the method without setting a background.
			Bitmap mBmpScaledToBlur = BitmapUtil.scaleBitmap(tmp, 100);
			if (mBmpScaledToBlur == null) {
				return;
			}
			Bitmap mBmpScaledBlured = BitmapBlur.blur(mBmpScaledToBlur, 6, true);


			if (mBmpScaledBlured != null) {

				rootView.setBackgroundDrawable(new BitmapDrawable(this.getResources(),
						mBmpScaledBlured));
			}
			if (wallpaperBitmap != null) {
				wallpaperBitmap.recycle();
			}
			if (blurBackground != null) {
				blurBackground.recycle();
			}

		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}
	}

	/**
	 * Loads the saved blur image from the blur_pro_path preference, or blur_pro/blur_pro.jpg in
	 * the app's storage directory, and falls back to BitmapUtil.getBlurredWallpaper. It returns a
	 * mutable ARGB_8888 copy and recycles the original; the caller owns the copy and recycles it.
	 */
	private Bitmap getBlurBackground() {
		try {
			String wallpaperDirectory = EasyController.getInstance().getStorageDir().getAbsolutePath() + "/blur_pro";
			String defaultBluredWallpaperUrl = wallpaperDirectory + "/blur_pro.jpg";
			Bitmap blurBackground = WallpaperHelper.loadScaledBitmap(preferences.getString("blur_pro_path", defaultBluredWallpaperUrl), 400);
			if (blurBackground == null) {
				blurBackground = BitmapUtil.getBlurredWallpaper(this);
			}
			if (blurBackground != null) {
				Bitmap tmp = blurBackground.copy(Bitmap.Config.ARGB_8888, true);
				blurBackground.recycle();
				blurBackground = tmp;
			}
			return blurBackground;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Fades the advert overlay out and returns true only when the overlay was visible and the fade
	 * started. The view turns GONE when the fade ends, or at once if setting up the fade throws,
	 * in which case false is returned.
	 */
	public boolean hideAdvertOverlay() {
		if (advertOverlay != null) {
			try {
				if (advertOverlay.getVisibility() == View.VISIBLE) {
					AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
					anim.setDuration(250L);
					advertOverlay.startAnimation(anim);
					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							advertOverlay.setVisibility(View.GONE);
						}
					});
					return true;
				}
			} catch (Exception e2) {
				advertOverlay.setVisibility(View.GONE);
				ThrowableExtension.printStackTrace(e2);
			}
		}
		return false;
	}

	/**
	 * Opens the advert and purchase overlay when contact_app_show_dialog_when_adding is on,
	 * restarting billing first if nothing is bought; with the preference off, it only queues a buy
	 * toast. It returns the overlay field either way, which is null before the first popup.
	 */
	public RelativeLayout getAdvertOverlay() {

		AppUtils.showDialogWhenAdding = preferences.getBoolean("contact_app_show_dialog_when_adding", AppUtils.showDialogWhenAdding);
		if (AppUtils.showDialogWhenAdding) {
			try {
				AppUtils.featureFiftyEight = preferences.getBoolean("have_buy_static", AppUtils.featureFiftyEight);
				if (!AppUtils.featureFiftyEight) {
					AppUtils.featureSixtyFive = false;
					iabUtil.initBilling(this.getString(R.string.key));
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}

			// Only a hidden overlay is faded in; a visible one is left as it is.
			if (advertOverlay != null && advertOverlay.getVisibility() == View.GONE) {
				advertOverlay.setVisibility(View.VISIBLE);
				try {
					AlphaAnimation anim = new AlphaAnimation(0.3F, 1.0F);
					anim.setDuration(250L);
					advertOverlay.startAnimation(anim);
				} catch (Exception e2) {
					ThrowableExtension.printStackTrace(e2);
				}
				try {
					// A cached purchase hides the buy row; otherwise the buy row shows, the advert
					// icon pulses with the cell animation and the advert row shows.
					if (AppUtils.featureFiftyEight) {

						timeLimitLayout.setVisibility(View.GONE);
					} else {

						timeLimitLayout.setVisibility(View.VISIBLE);
						if (weatherCellAnimation == null) {
							weatherCellAnimation = AnimationUtils.loadAnimation(this, R.anim.weather_grid_view_cell_scale);
						}

						if (weatherCellAnimation != null) {
							advertIcon.startAnimation(weatherCellAnimation);
						}
						advertLayout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		} else {
			try {
				String btext = "Please buy " + this.getString(R.string.allshare_category_advanced) + " version :\uff09";
				pendingToast = "<font color=\"#00bf12\">" + btext + "</font>";
				Message msge = Message.obtain();
				toastHandler.sendMessage(msge);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		return advertOverlay;
	}

	@Override
	public void onDismiss() {
		dismissPopupMenu();
	}

	/**
	 * isOn true clears FLAG_FULLSCREEN 200 ms later and removes any pending clear first, so only
	 * one clear is queued; false sets the flag at once. showPopupMenu passes false and
	 * dismissPopupMenu passes true.
	 */
	protected void setWindowFullscreen(boolean isOn) {

		try {
			/*For MIUI notch*/
			if ("xiaomi".equalsIgnoreCase(Build.BRAND) && NotchUtils.getSystemProperty("ro.miui.notch").equals("1")) {
				return;
			}
			/*For Honor or Huawei*/
			if (("HONOR".equalsIgnoreCase(Build.BRAND) || "huawei".equalsIgnoreCase(Build.BRAND))
					&& NotchUtils.hasNotchInScreen(this)) {
				return;
			}
			if (isOn) {
				uiHandler.removeCallbacks(this.clearFlagTask);
				uiHandler.postDelayed(this.clearFlagTask, 200L);
			} else {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Posted on uiHandler by setWindowFullscreen(true).
	 */
	private final Runnable clearFlagTask = new Runnable() {
		@Override
		public void run() {
			try {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	};


	@Override
	public void onFlagDismiss(DraggableFlagView draggableFlagView) {

	}

	/**
	 * On API 21 and above, colours the status bar with the skin's primary dark colour when the
	 * skin config allows it and that colour is not -1.
	 */
	public void applyStatusBarColor() {
		try {
			if (!SkinConfig.isCanChangeStatusColor()) {
				return;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && SkinManager.getInstance().getColorPrimaryDark() != -1) {
				Window window = this.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(SkinManager.getInstance().getColorPrimaryDark());
			}
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}
	}

	/**
	 * Registered for android.intent.action.WALLPAPER_CHANGED; onDestroy unregisters it.
	 */
	private void registerWallpaperReceiver() {
		try {
			wallpaperReceiver = new WallpaperChangeReceiver();
			IntentFilter filter1 = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
			this.registerReceiver(wallpaperReceiver, filter1);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	private void unregisterWallpaperReceiver() {
		try {
			this.unregisterReceiver(wallpaperReceiver);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}
}
