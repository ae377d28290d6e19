/*
 * Keeps the app's state in mutable static fields and pairs it with stateless helpers. The fields
 * start at the defaults written here and keep whatever a caller last stored for the life of the
 * process; BaseActivity, for one, writes latitude and longitude. decodeSampledResource samples
 * against screenWidth and screenHeight, and createLetterAvatar takes its fill from colorPalette.
 * The intent helpers share startView, which tries the pinned app first and then falls back to any
 * handler of the URI, so openUrl, openPlayStore and the messaging openers behave alike when an app
 * is missing.
 */
package com.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.common.data.contact.Contact;
import com.common.navbar.DisplayUtil;
import com.smart.edge_screen_song.R;

/**
 * App-wide settings and helpers. Each field is one preference (its key in the comment) or one
 * run-time value; callers load the preferences into these fields and read them from here.
 */
public class AppUtils {

    // Screen
    /** Screen width in pixels. */
    public static int screenWidth = 720;
    /** Screen height in pixels (raised to the real height where a caller does so). */
    public static int screenHeight = 1280;
    /** Bottom inset (navigation bar) in pixels. */
    public static int bottomInset = 0;
    /** Real screen height in pixels, navigation bar included. */
    public static int realScreenHeight = 1280;
    /**
     * Stays 0 until a caller stores a measured height; nothing in this class computes it.
     */
    public static int navigationBarHeight = 0;
    /** The device shows a navigation bar. */
    public static boolean hasNavigationBar = false;

    // Purchase and trial
    /** Product id of the full version. */
    public static String brandKey = "edge_screen_premium";
    /** Product id of the upgrade offered in the media screens. */
    public static String productKey = "edge_screen_upgrade";
    /** "have_buy_static": the full version is bought. */
    public static boolean featureFiftyEight = false;
    /** "check_buy_static": the purchase is checked again. */
    public static boolean featureSixtySix = false;
    /** "day_in_preference_for_check_buy" */
    public static int countH = 0;
    /** Grace period before the purchase check (ms). */
    public static long delayMillis = 3 * 24 * 60 * 60 * 1000L;
    /** "next_10_day_time_str": expiry date, yyyy-MM-dd. */
    public static String expiryDate = "";
    /** "new_versiontime_str": yyyy-MM-dd. */
    public static String installDateText = "";
    /** Billing is set up. */
    public static boolean featureSixtyFive = false;
    /** "adv_success": an ad was clicked today. */
    public static boolean featureFiftyNine = false;

    // Ads
    /** Ads are shown. */
    public static boolean featureSixtyOne = true;
    /** "show_facebook_advert" */
    public static boolean showFacebookAdvert = true;
    /** "facebook_full_advert_begin": minutes after start_time before full ads. */
    public static int fullAdvertBeginMinutes = 5;
    /** "facebook_full_advert_frequent": hours between full ads. */
    public static float fullAdvertFrequentHours = 1f;
    /** "start_time" */
    public static long startTime = 0;
    /** "today_adv_click_in_time" */
    public static int countI = 0;
    /** "day_in_preference" */
    public static int displayCountB = 0;
    /** Most ad clicks that count in a day. */
    public static int pageSize = 5;
    /** Resume counter; an interstitial shows every minLevel-th. */
    public static int countJ = 0;
    public static int minLevel = 3;
    public static int countK = 0;
    /** "music_enter_time" */
    public static int musicEnterCount = 0;
    /** "show_full_advert_frequent_edge_activity" */
    public static int fullAdvertFrequentEdgeActivity = 3;
    /** "show_icon_setting_gift_advert_frequent" */
    public static int iconSettingGiftAdvertFrequent = 3;
    /** "show_activity_support_gift_advert_frequent" */
    public static int activitySupportGiftAdvertFrequent = 3;
    /** "show_theme_store_gift_advert_frequent" */
    public static int themeStoreGiftAdvertFrequent = 3;
    /** "show_main_activity_gift_advert_frequent" */
    public static int mainActivityGiftAdvertFrequent = 3;
    /** "show_weather_gift_advert_frequent" */
    public static int weatherGiftAdvertFrequent = 3;
    /** "show_star_suggest_advert_frequent" */
    public static int starSuggestAdvertFrequent = 3;
    /** "show_full_advert_frequent_main" */
    public static int fullAdvertFrequency = 3;
    /** "show_full_advert_frequent_clean_weather_music_activity" */
    public static int fullAdFrequency = 3;
    /** "show_edge_panels_gift_advert_frequent" */
    public static int edgePanelsGiftAdvertFrequency = 3;
    /** "show_apprate_main" */
    public static int appRateLaunchCount = 3;
    /** "show_edge_activity_advert" */
    public static boolean showEdgeActivityAdvert = true;
    /** "show_clean_activity_advert" */
    public static boolean showCleanActivityAdvert = true;
    /** "show_edge_panels_advert" */
    public static boolean showEdgePanelsAdvert = true;
    /** "show_edge_panels_gift_advert" */
    public static boolean showEdgePanelsGiftAdvert = true;
    /** "show_icon_setting_advert_native" */
    public static boolean showIconSettingAdvert = true;
    /** "show_launcher_menu_advert_native" */
    public static boolean showMenuNativeAdvert = true;
    /** "show_music_advert" */
    public static boolean showMusicAd = true;
    /** "show_music_list_advert_native" */
    public static boolean showMusicListNativeAd = true;
    /** "just_show_advert" */
    public static boolean featureSix = false;
    /** "show_icon_setting_gift_advert" */
    public static boolean featureOne = false;
    /** "show_activity_support_gift_advert" */
    public static boolean showActivitySupportGiftAdvert = false;
    /** "show_theme_detail_advert" */
    public static boolean showThemeDetailAdvert = true;
    /** "show_theme_store_advert" */
    public static boolean showThemeStoreAdvert = true;
    /** "show_weather_advert" */
    public static boolean showWeatherAdvert = true;
    /** "show_wallpaper_slide_advert" */
    public static boolean showWallpaperSlideAdvert = true;
    /** "show_effect_select_advert" */
    public static boolean showEffectSelectAdvert = true;
    /** "show_effect_select_advert_native" */
    public static boolean showEffectSelectNativeAdvert = true;
    /** "show_edge_advert_native" */
    public static boolean showEdgeNativeAdvert = true;
    /** "show_clean_toast_advert_native" */
    public static boolean showCleanToastNativeAdvert = true;
    /** "show_icon_setting_advert" */
    public static boolean showIconSettingFullAdvert = true;
    /** "show_activity_support_advert_native" */
    public static boolean showActivitySupportNativeAdvert = true;
    /** "show_edge_activity_add_people_and_app_advert" */
    public static boolean showAddPeopleAndAppAdvert = true;
    /** "show_online_icon_full_advert" */
    public static boolean showOnlineIconFullAdvert = true;
    /** "show_theme_store_gift_advert" */
    public static boolean showThemeStoreGiftAdvert = false;
    /** "show_main_activity_gift_advert" */
    public static boolean showMainActivityGiftAdvert = false;
    /** "show_weather_gift_advert" */
    public static boolean showWeatherGiftAdvert = false;

    // Remote switches
    /** "show_app_screen_setting" */
    public static boolean showAppScreenSetting = false;
    /** "show_edge_lighting_setting" */
    public static boolean showEdgeLightingSetting = false;
    /** "show_new_app_suggest_setting" */
    public static boolean showNewAppSuggestSetting = false;
    /** "show_font_select_dialog" */
    public static boolean showFontSelectDialog = false;
    /** "use_job_or_demon_service" */
    public static boolean useJobOrDemonService = false;
    /** "after_set_theme_change_wallpaper" */
    public static boolean changeWallpaperAfterTheme = false;
    /** "people_app_drag_view_longclick_dialog" */
    public static boolean peopleAppDragLongClickDialog = false;
    /** "when_blur_use_launcher_preview" */
    public static boolean blurWithLauncherPreview = false;
    /** "shuffle_from_server" */
    public static boolean shuffleFromServer = false;
    /** "use_new_touch_listener" */
    public static boolean useNewTouchListener = false;
    /** "weather_refresh_time" */
    public static int weatherRefreshTime = 3;
    /** "need_show_on_recent_task" */
    public static String needShowOnRecentTask = "";

    // Edges
    public static boolean supportPeopleEdge = true;
    /** "support_app_edge" */
    public static boolean supportAppEdge = true;
    /**
     * These six support flags have no preference key of their own here and default to true, so
     * every such edge counts as available until a caller clears one.
     */
    public static boolean supportToolEdge = true;
    public static boolean supportControlEdge = true;
    public static boolean supportWeatherEdge = true;
    public static boolean supportMusicEdge = true;
    public static boolean supportEntertainmentEdge = true;
    public static boolean supportSplannerEdge = true;
    /** "control_edge_online" */
    public static boolean controlEdgeOnline = true;
    /** "weather_edge_online_new" */
    public static boolean weatherEdgeOnline = true;
    /** "entertainment_edge_online_new" */
    public static boolean entertainmentEdgeOnline = true;
    /** "music_player_online" */
    public static boolean musicPlayerOnline = true;
    public static boolean featureSeventySix = false;
    public static boolean featureSeventySeven = false;
    public static boolean featureSeventyEight = false;
    /** Number of edge pages. */
    public static int gridCellCount = 8;
    /**
     * Eight zero-filled slots, matching gridCellCount's default of 8; assigning gridCellCount
     * later does not resize this array, so indexes must stay below 8.
     */
    public static int[] flagItems = new int[8];
    public static int configVersion = 0;
    public static int maxAttempts = 1;
    /** "edge_type_is_circle" */
    public static boolean edgeTypeIsCircle = false;
    /** "edge_type_is_pink_love" */
    public static boolean edgeTypeIsPinkLove = false;
    /** "size_circle" (dp, 20 to 40) */
    public static float sizeCircle = 30f;
    /** "size_edge" (dp, 70 to 90) */
    public static float sizeEdge = 80f;
    /** "alpha_edge" */
    public static int maxAlpha = 200;
    /** "select_which_edge_icon" */
    public static int selectedEdgeIcon = 0;
    /** "is_s6_effect" */
    public static boolean s6Effect = false;
    /** "support_in_out" */
    public static boolean supportInOut = true;
    /** "support_wave" */
    public static boolean supportWave = true;
    /** "support_alpha" */
    public static boolean supportAlpha = true;
    /** "power_saving_mode" */
    public static boolean powerSavingMode = false;
    /** "have_edge_rocket" */
    public static boolean haveEdgeRocket = true;
    /** "have_yinxiao" (sound effects) */
    public static boolean haveSoundEffects = true;
    /** "rocket_is_open_or_not" */
    public static boolean rocketOpen = false;
    /** "show_name" */
    public static boolean showName = true;
    /** "is_first" */
    public static boolean firstEdgeSettingsStart = true;
    /** "right": the edge handle is on the right. */
    public static boolean edgeOnRight = true;
    /** "hide_attation_edge" */
    public static boolean hideAttentionEdge = false;
    /** "show_ll_five_star" */
    public static boolean showFiveStar = true;
    /** "people_edge_3_4_5" */
    public static boolean featureFortyFour = false;
    /** The people slots are loaded. */
    public static boolean peopleLoaded = false;
    /** The effect screen has resumed. */
    public static boolean effectScreenResumed = false;

    // Wallpaper and theme
    /** "edge_wallpaper_web" */
    public static String webWallpaperPath = "";
    /** "local_wallpaper" */
    public static String localWallpaper = "";
    /** "is_first_for_wallpaper" */
    public static boolean firstForWallpaper = true;
    /** "wallpaperWater" */
    public static boolean wallpaperWater = false;
    /** "open_water_setting" */
    public static boolean openWaterSetting = false;
    /** "entertainment_wallpaper" */
    public static String wallpaperCategories = "";
    /** "edge_wallpaper_web_enable" */
    public static boolean webWallpaperEnabled = false;
    /** "local_wallpaper_enable" */
    public static boolean localWallpaperEnabled = false;
    /** "support_wallpaper" */
    public static boolean supportWallpaper = true;
    /** "show_live_wallpaper" */
    public static boolean showLiveWallpaper = true;
    /** "wallpaper_id" */
    public static int wallpaperId = 0;
    /** "type_icon" */
    public static int iconType = 0;
    /** "theme_clean_icon" */
    public static boolean featureClean = false;

    // People and contact actions
    /** "support_3d_contact" */
    public static boolean support3dContact = true;
    /** "skype_hot" */
    public static boolean showSkypeIcon = true;
    /** "phone_hot" */
    public static boolean showPhoneIcon = true;
    /** "email_hot" */
    public static boolean showEmailIcon = true;
    /** "message_hot" */
    public static boolean showMessageIcon = true;
    /** "whatsapp_hot" */
    public static boolean showWhatsappIcon = true;
    /** "viber_hot" */
    public static boolean showViberIcon = true;
    /** "tele_hot" */
    public static boolean showTeleIcon = true;
    /** Number of saved people. */
    public static int peopleCount = 0;
    /**
     * Twelve slots that all start as null; readers must treat a null slot as empty until one is
     * filled.
     */
    public static Contact[] pluginSlots = new Contact[12];
    /** "use_context_menu" */
    public static boolean useContextMenu = false;
    /** "contact_app_show_dialog_when_adding" */
    public static boolean showDialogWhenAdding = false;

    // Colours (indexes into the colour lists)
    /** Text colour. */
    public static int textColor = Color.WHITE;
    /** "color_edge_position" */
    public static int edgeColorPosition = 0;
    /** "color_edge_position_for_edge" */
    public static int edgeColorPositionForEdge = 0;
    /** "color_edge_position_for_pink" */
    public static int edgeColorPositionForPink = 0;
    /** "color_notification_position" */
    public static int notificationColorPosition = 0;
    /** "notifaction_width" */
    public static int notificationWidth = 0;
    /** "tool_edge_which" */
    public static int toolEdgeWhich = 0;
    /** Slot colours 0 to 5 (twice), then white and two greys. */
    public static int[] colorPalette = {-955103, -1396735, -9392626, -16732001, -15750429, -971158, -955103, -1396735, -9392626, -16732001, -15750429, -971158, -1, -6543440, -12758069};

    // Misc
    /** Weather API key. */
    public static String apiToken = "";
    /**
     * Stored as text, as String.valueOf of the doubles that BaseActivity.refreshLocation receives,
     * and "0" until a location arrives.
     */
    public static String latitude = "0";
    public static String longitude = "0";
    public static String primaryLocationLabel = "";
    public static String secondaryLocationLabel = "";
    public static boolean soundEnabled = true;
    public static int thresholdA = 100;
    public static int repeatLimit = 100;

    // Bundled art
    /** Theme icons of the toolbar keys, two per row. */
    public static int[][] toolbarIconIds = {
            {R.drawable.theme_toolbar_people, R.drawable.theme_toolbar_message},
            {R.drawable.theme_toolbar_phone, R.drawable.theme_toolbar_picture},
            {R.drawable.theme_toolbar_internet, R.drawable.theme_toolbar_email},
            {R.drawable.theme_toolbar_setting, R.drawable.theme_toolbar_camera},
            {R.drawable.theme_toolbar_myfile, R.drawable.theme_toolbar_calendar}};
    /** Theme icons of the other keys, row 0 from index 1. */
    public static int[][] appIconIds = {{0,
            R.drawable.theme_icon_video, R.drawable.theme_icon_computer, R.drawable.theme_icon_health,
            R.drawable.theme_icon_record, R.drawable.theme_icon_clock, R.drawable.theme_icon_market,
            R.drawable.theme_icon_svoice, R.drawable.theme_icon_theme, R.drawable.theme_icon_music,
            R.drawable.theme_icon_facebook, R.drawable.theme_icon_whatsapp, R.drawable.theme_icon_twitter,
            R.drawable.theme_icon_maps, R.drawable.theme_icon_chrome, R.drawable.theme_icon_youtube,
            R.drawable.theme_icon_search, R.drawable.theme_icon_plus, R.drawable.theme_icon_gmail,
            R.drawable.theme_icon_play_store, R.drawable.theme_icon_play_store, R.drawable.theme_icon_linkedin}};
    /** Quick-settings tiles: off and on (the ringer: normal, silent, vibrate). */
    public static int[][] toggleIcons = {
            {R.drawable.quick_bluetooth_off, R.drawable.quick_bluetooth_on},
            {R.drawable.quick_wifi_off, R.drawable.quick_wifi_on},
            {R.drawable.quick_rotate_off, R.drawable.quick_rotate_on},
            {R.drawable.quick_brightness_off, R.drawable.quick_brightness_on},
            {R.drawable.quick_sync_off, R.drawable.quick_sync_on},
            {R.drawable.quick_ringer_normal, R.drawable.quick_ringer_silent, R.drawable.quick_ringer_vibrate},
            {R.drawable.quick_home, R.drawable.quick_home},
            {R.drawable.quick_torch_off, R.drawable.quick_torch_on},
            {R.drawable.quick_capture, R.drawable.quick_capture},
            {R.drawable.quick_lock, R.drawable.quick_lock}};
    /**
     * Eight built-in wallpapers; any index into this array must be 0 to 7.
     */
    public static int[] wallpaperResIds = {
            R.drawable.wallpaper_0, R.drawable.wallpaper_1, R.drawable.wallpaper_2, R.drawable.wallpaper_3,
            R.drawable.wallpaper_4, R.drawable.wallpaper_5, R.drawable.wallpaper_6, R.drawable.wallpaper_7};

    /**
     * Decodes in two passes. A bounds-only pass reads the pixel size, calculateInSampleSize turns
     * that into a power-of-two step against the current screenWidth and screenHeight, and the
     * second pass decodes at that step. A 2160x3840 drawable on the default 720x1280 screen
     * decodes at step 2 and gives 1080x1920, which uses less memory and still covers the screen.
     */
    public static Bitmap decodeSampledResource(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this call returns null and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // The target is whatever screen size a caller stored beforehand; until then the 720x1280
        // defaults apply.
        options.inSampleSize = calculateInSampleSize(options, screenWidth, screenHeight);
        options.inJustDecodeBounds = false;
        // BitmapFactory returns null when the resource cannot be decoded, and createLetterAvatar
        // checks for that.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /** The largest power of two that keeps both sides at or above the requested size. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // An image that already fits the request on both sides keeps step 1.
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            // The loop doubles the step while both halves still meet the request, so afterwards
            // each side divided by the step is at least the request. For 3000x4000 against
            // 720x1280 the halves are 1500 and 2000: step 1 passes and becomes 2, then 1000 falls
            // below 1280, so the result is 2 and the image decodes at 1500x2000. All divisions
            // here are integer divisions.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * With filter true the scaling uses bilinear smoothing; with false it picks the nearest
     * pixels, which is faster but blockier.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    public static int dpToPx(Context context, float dp) {
        // applyDimension returns a float and the cast truncates it: 20dp at a density of 2.625 is
        // 52.5, which becomes 52.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getRealScreenHeight(Context context) {
        // Delegates to DisplayUtil; this call does not update AppUtils.realScreenHeight.
        return DisplayUtil.getRealScreenHeight(context);
    }

    /**
     * A circle in palette colour color with the letter centred, drawn at twice size (or twice the
     * view's size when size is 0 or less); waterMark lays the task-manager watermark over it.
     * Returns null when there is no size.
     */
    public static Drawable createLetterAvatar(boolean waterMark, int color, Context context, ImageView image, String letter, int size) {
        // The side doubles the request: size 52 gives a 104-pixel square, and size 0 on a 60x40
        // view gives 120. A view that has not been laid out yet reports 0x0, which leads to the
        // null return.
        int side = (size > 0 ? size : (image != null ? Math.max(image.getWidth(), image.getHeight()) : 0)) * 2;
        if (side <= 0) return null;
        // ARGB_8888 keeps the area outside the circle transparent.
        Bitmap bmp = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // color indexes colorPalette, so it must be 0 to 14; any other value throws
        // ArrayIndexOutOfBoundsException.
        paint.setColor(colorPalette[color]);
        // A radius of side/2 drawn from the centre makes the circle touch all four edges.
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        paint.setColor(Color.WHITE);
        // The text is half the side tall, for example 52 pixels of text on a 104-pixel square.
        paint.setTextSize(side * 0.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the glyphs sit centred; an ascent of -40 and a descent of 10 put the
        // baseline 15 pixels below the centre.
        canvas.drawText(letter, side / 2f, side / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        if (waterMark) {
            // The watermark is decoded again on every call, sampled to screen size, and then
            // stretched over the whole square by the destination Rect.
            Bitmap watermark = decodeSampledResource(context.getResources(), R.drawable.taskmanager_water_top);
            if (watermark != null) {
                // Here the paint only contributes its anti-alias flag and full alpha; its white
                // colour does not tint a bitmap.
                canvas.drawBitmap(watermark, null, new Rect(0, 0, side, side), paint);
            }
        }
        return new BitmapDrawable(context.getResources(), bmp);
    }

    public static void tintImage(ImageView imageView, int color) {
        // SRC_IN keeps the image's own alpha and replaces the colour of every visible pixel with
        // color, which gives a flat silhouette.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static void tintWithAlpha(ImageView imageView, int alpha) {
        // alpha runs from 0 (invisible) to 255 (opaque) and applies only to the image drawable,
        // not to the background.
        imageView.setImageAlpha(alpha);
    }

    /** Shows palette colour index as a circle behind the image view. */
    public static void loadContactIcon(Context context, ImageView imageView, int index) {
        // An empty letter leaves a plain circle, and the 20dp request becomes a bitmap twice that
        // size, which setBackground stretches to fit the view. A null avatar clears the
        // background.
        imageView.setBackground(createLetterAvatar(false, index, context, imageView, "", dpToPx(context, 20)));
    }

    public static void bounceView(View view) {
        // Grows to 115% about the view's centre and shrinks back again; one reverse repeat of 150
        // ms makes 300 ms in all. The pivot comes from the current size, so a view that has not
        // been measured scales from its top-left corner.
        ScaleAnimation bounce = new ScaleAnimation(1f, 1.15f, 1f, 1.15f, view.getWidth() / 2f, view.getHeight() / 2f);
        bounce.setDuration(150);
        bounce.setRepeatCount(1);
        bounce.setRepeatMode(ScaleAnimation.REVERSE);
        // startAnimation replaces any animation already running on the view, so rapid taps restart
        // the bounce.
        view.startAnimation(bounce);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only for the bare package info; a NameNotFoundException means the
            // package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens uri with ACTION_VIEW, first in packageName when one is given. If that app cannot
     * handle it, ActivityNotFoundException triggers one retry with no package, so any installed
     * handler can take it. The retry passes null, so the recursion stops there and a second
     * failure is dropped without a trace.
     */
    private static void startView(Context context, Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (packageName != null) {
                startView(context, uri, null);
            }
        }
    }

    /**
     * Uri.parse does not validate, so a malformed url only fails when no activity accepts it, and
     * startView swallows that failure.
     */
    public static void openUrl(Activity activity, String url) {
        startView(activity, Uri.parse(url), null);
    }

    /** Opens the store page of packageName, in the Play Store app where it is installed. */
    public static void openPlayStore(Activity activity, String packageName) {
        // With the Play Store app installed, the market: scheme opens it directly; without it, the
        // https listing goes to whatever browser handles it.
        if (isPackageInstalled(activity, "com.android.vending")) {
            startView(activity, Uri.parse("market://details?id=" + packageName), "com.android.vending");
        } else {
            startView(activity, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName), null);
        }
    }

    public static void openStoreListing(Activity activity) {
        // Points the store at this app's own package, which is where the rate dialog sends the
        // user.
        openPlayStore(activity, activity.getPackageName());
    }

    public static void showRateDialog(final Activity activity) {
        // The dialog needs a live activity; the negative button has no listener, so it only
        // dismisses the dialog.
        new android.support.v7.app.AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> openStoreListing(activity))
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }

    public static void openSkypeChat(Context context, String skypeName) {
        // Pinned to the Skype app; the name goes into the URI as given, and without Skype
        // startView retries with any handler of the skype: scheme.
        startView(context, Uri.parse("skype:" + skypeName + "?chat"), "com.skype.raider");
    }

    public static void openViber(Context context, String number) {
        // Uri.encode escapes the number, so "+4412" goes out as "%2B4412".
        startView(context, Uri.parse("viber://chat?number=" + Uri.encode(number)), "com.viber.voip");
    }

    public static void sendWhatsAppMessage(Context context, String number) {
        // The link goes to WhatsApp first; without it, startView lets a browser open the same
        // https address.
        startView(context, Uri.parse("https://api.whatsapp.com/send?phone=" + Uri.encode(number)), "com.whatsapp");
    }

    public static void shareToTelegram(Context context, String text) {
        // Unlike the VIEW helpers, this SEND intent has no fallback: without Telegram the
        // exception is only logged.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text).setPackage("org.telegram.messenger");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The Facebook native ad placement. */
    public static String getNativeAdvertTitle(Context context) {
        return context.getString(R.string.advert_facebook_native);
    }

    public static void scanMediaFile(Context context, String path) {
        // Null MIME types let the scanner infer the type from the file extension, and the null
        // callback means nothing reports back when the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** The text in mirror order, last letter first. */
    public static String mirrorLetters(String text) {
        // StringBuilder.reverse keeps surrogate pairs together, so "abc" becomes "cba" and emoji
        // are not split; null stays null.
        return text == null ? null : new StringBuilder(text).reverse().toString();
    }
}
