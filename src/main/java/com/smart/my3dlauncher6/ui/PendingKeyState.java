package com.smart.my3dlauncher6.ui;

import static com.common.AppUtils.pluginSlots;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap.Config;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.CalendarContract;
import android.provider.CallLog.Calls;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.common.AppUtils;
import com.common.activity.ContactActivity;
import com.common.activity.Effect_select_activity;
import com.common.activity.PeopleDetailSetting;
import com.common.data.app.AppInfo;
import com.common.data.app.EasyController;
import com.common.data.app.OtherAppsActivity;
import com.common.data.contact.ContactProvider;
import com.common.data.schedule.ScheduleEvent;
import com.common.navbar.BitmapUtil;
import com.common.tool.compass.CompassView;
import com.common.tool.compass.OrientationSensor;
import com.common.tool.manager.UnlockManager;
import com.common.tool.music.helper.NotchUtils;
import com.common.tool.pinyin.TextShaper;
import com.common.tool.ruler.RulerHelper;
import com.common.tool.tip.ToastHelper;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.WallpaperSettings;
import com.common.tool.weather.CitiesWeatherActivity;
import com.common.tool.weather.WeatherEdge;
import com.common.ui.AlwaysMarqueeTextView;
import com.common.ui.BazierView;
import com.common.ui.DraggableFlagView;
import com.common.ui.FontableTextView;
import com.fenvilin.edge8.QuickSettingsView;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;
import com.smart.my3dlauncher6.cache.AppCache;
import com.smart.my3dlauncher6.settings.WallpaperHelper;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Manages the edge panel pages: builds their layouts and switches between them
 * (people, apps, tools, weather, planner, music, entertainment, control).
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PendingKeyState implements DraggableFlagView.OnReturnListener, DraggableFlagView.OnDraggableFlagViewListener {
    /**
     * Slot index in AppUtils.pluginSlots of the person whose detail view is open. It is static, so
     * every instance and every inner listener read the same value. advancePage steps it, slidePage
     * and FlagTapListener set it, and the detail-view buttons dial or message whatever slot it
     * names at the moment of release.
     */
    public static int personIndex;
    /**
     * True while a person detail view (showEdge or showPerson) is the visible content, and false
     * once any page builder runs. advancePage and slidePage use it to pick which view to animate
     * out, and showMissedCall, showSms and rotateFlag return at once when it is false.
     */
    public static boolean animationsEnabled = true;
    /**
     * Page id, 0 to 7, of the page built last. The swipe handlers pass it to changePage as the
     * page being left, and compare it with currentPage to decide whether a backward swipe closes
     * the popup.
     */
    public static int currentIndex;
    public static int lastPage = -1;
    /**
     * Mirror of the EdgeNowPanelIndex preference. loadPanelIndex and savePanelIndex both write it,
     * so after any page builder runs it holds that page's id; -1 means nothing was saved yet.
     */
    public static int pendingIndex = -1;
    /**
     * Enabled flag per page id, filled by the constructor from the support_* and *_online
     * preferences. changePage skips ids whose flag is false when it looks for the next or previous
     * page. The array is sized by AppUtils.gridCellCount, so that count must cover every page id
     * used by the switches below.
     */
    public static boolean[] checkedFlags = new boolean[AppUtils.gridCellCount];
    DraggableFlagView bottomFlag;
    TextView nameView;
    TextView infoView;
    TextView missedCallText;
    boolean specialDevice;
    RelativeLayout entertainmentLayout;
    RelativeLayout controlLayout;
    private DraggableFlagView mainFlag;
    private DraggableFlagView dragFlagView;
    private ImageButton smsButton;
    private ImageButton phoneButton;
    private ImageButton emailButton;
    private ImageButton whatsAppButton;
    private ImageButton viberButton;
    private ImageButton skypeButton;
    private ImageButton moreButton;
    private int iconSize;
    private com.common.data.schedule.ScheduleAdapter scheduleAdapter;
    private com.common.data.schedule.ScheduleDbHelper scheduleDbHelper;
    private ListView timelineList;
    private int dayOffset;
    private TextView todayText;
    private TextView splannerText;
    private Calendar calendar;
    private ArrayList<com.common.data.schedule.ScheduleEvent> scheduleEvents;
    private ImageButton addButton;
    BazierView bazierView;
    DraggableFlagView teleFlag;
    DraggableFlagView emailFlag;
    DraggableFlagView viberFlag;
    DraggableFlagView rightFlagView;
    DraggableFlagView bottomFlagView;
    DraggableFlagView leftFlagView;
    /**
     * Touch start point shared by every swipe listener in this class. Only one page's listener is
     * live at a time, because each page change clears the container before the next page is added.
     */
    public float touchStartX = 0.0f;
    public float touchStartY = 0.0f;
    /**
     * Time of the last down event on a detail view; a release counts as a tap or swipe only within
     * 800 ms of it.
     */
    public long touchDownTime = 0;
    /**
     * String resource per page id, indexed by the same ids as checkedFlags and the switch
     * statements. Renumbering the pages means keeping this table, the switches and the
     * edge_order_N values in step.
     */
    public int[] pageTitleIds;
    RelativeLayout firstPage;
    RelativeLayout flagContainer;
    RelativeLayout appPage = null;
    RelativeLayout toolPage = null;
    RelativeLayout weatherPage = null;
    RelativeLayout timelinePanel = null;
    RelativeLayout musicPage = null;
    RelativeLayout contentLayout = null;
    /**
     * Page id of the first enabled page in the saved order, set in the constructor. A backward
     * swipe on that page calls dismissPopupMenu instead of changePage, so swiping back past the
     * first page closes the popup.
     */
    int currentPage = -1;
    AlertDialog dialog = null;
    /**
     * Guards rotateFlag against starting a second spin while the badge is still turning; it is set
     * when the spin starts and cleared when it ends.
     */
    boolean animating = false;
    /**
     * Main-thread handler that schedules longPressRunnable. destroy sets it to null, so no detail
     * view may be touched after destroy.
     */
    private Handler handler = new Handler();
    private ResolveInfo[][] resolveInfos;
    /**
     * One people flag per entry of AppUtils.pluginSlots, rebuilt by showFlags. FlagSlotListener
     * reaches back into it by slot index to show, animate or reset a flag.
     */
    private DraggableFlagView[] flagViews;
    /**
     * Five rows of three app cells built by showAppGrid. Cell (i, j) shows AppCache.apps entry i *
     * 3 + j, the same index that openApp and the delete option use.
     */
    private DraggableFlagView[][] flagGrid;
    /**
     * Position-to-page-id list read from the edge_order_N preferences: position N holds the id
     * shown at indicator dot N. It defaults to the identity order when nothing is stored.
     */
    private List<Integer> pageOrder;
    /**
     * Posted 800 ms after a down event on a detail view. A release within 800 ms removes it. If
     * the finger is held longer it fires and hidePage closes the detail view, and the late release
     * then matches neither release branch of the touch handlers.
     */
    private final Runnable longPressRunnable;
    /**
     * Circle colours for createCircleIcon, eight ARGB ints, indexed by the stored colour number
     * modulo the array length.
     */
    private int[] colors;
    /**
     * Usable height in pixels: AppUtils.screenHeight, reduced by the constructor on some notched
     * devices. Page layouts derive their margins and sizes from it.
     */
    public int screenHeight;
    private MainActivity activity;
    private FrameLayout container;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    TextView sherlockQueryText;
    private DraggableFlagView flagsBtn;
    private ImageButton toolButton;
    BazierView bezierView;
    DraggableFlagView thirdFlagView;
    DraggableFlagView fourthFlagView;
    RelativeLayout appPanel = null;
    public int pageIndex;
    DraggableFlagView whatsappFlag;
    DraggableFlagView messageFlag;
    DraggableFlagView skypeFlag;
    RelativeLayout contactLayout = null;
    private ImageButton closeButton;
    public static int pendingPage = -1;
    private ImageButton teleButton;
    DraggableFlagView firstFlagView;
    DraggableFlagView secondFlagView;
    RelativeLayout secondPage = null;
    RelativeLayout thirdPage = null;
    private ImageButton flagButton;
    public static int panelState;
    public static int selectedRow = -1;
    public static int selectedColumn = -1;
    /**
     * Static, so every instance shares one flag per entry of AppUtils.gridCellCount.
     */
    public static boolean[] panelFlags = new boolean[AppUtils.gridCellCount];
    private ImageButton imageButton;
    DraggableFlagView firstFlag;
    DraggableFlagView secondFlag;
    /**
     * Slot whose badge rotateFlag re-evaluates; FlagTapListener and FlagSlotListener set it when a
     * people slot is tapped or acted on.
     */
    public static int selectedSlot;
    private DraggableFlagView badgeFlagView = null;
    private ImageButton overflowButton = null;
    /**
     * Copy of screenHeight taken after the notch adjustment; FlagSlotListener divides it by 13 to
     * get the size of a reset flag.
     */
    public int 物理 = 0;

    /**
     * 构造函数
     */
    public PendingKeyState(MainActivity mainActivity, FrameLayout frameLayout) {
        // Allocates the 5 by 2 ResolveInfo array through reflection, which gives the same result
        // as a plain two-dimensional array allocation.
        int[] iArr = new int[2];
        iArr[0] = 5;
        iArr[1] = 2;
        this.resolveInfos = (ResolveInfo[][]) Array.newInstance(ResolveInfo.class, iArr);
        // One flag per slot, so showFlags can index flagViews with the same i it uses for
        // AppUtils.pluginSlots.
        this.flagViews = new DraggableFlagView[AppUtils.pluginSlots.length];
        int[] iArr2 = new int[2];
        iArr2[0] = 5;
        iArr2[1] = 3;
        this.flagGrid = (DraggableFlagView[][]) Array.newInstance(DraggableFlagView.class, iArr2);
        this.pageTitleIds = new int[]{R.string.settings_people_stripe,
                R.string.settings_apps_edge,
                R.string.quick_tools,
                R.string.action_bar_title,
                R.string.application_name_splanner,
                R.string.application_name_music,
                R.string.a4_,
                R.string.app_name_control_center};
        this.firstPage = null;
        this.flagContainer = null;
        this.pageOrder = new ArrayList();
        // The runnable is held in a final field so that every handler.removeCallbacks call passes
        // the same instance that was posted; a new Runnable per touch could never be cancelled.
        this.longPressRunnable = new Runnable() {
            /**
             * 运行
             */
            public void run() {
                PendingKeyState.this.hidePage();
            }
        };
        this.colors = new int[]{-955103, -1396735, -9392626, -15750429, -16732001, -971158, -6543440, -12758069};
        // Some device brands report a notch through a system property or through NotchUtils. There
        // the usable height drops by a fixed 85 px, or by the notch height NotchUtils reports as
        // element 1 of its size array. On every other device it is the full screen height.
        if ("xiaomi".equalsIgnoreCase(Build.BRAND) && NotchUtils.getSystemProperty("ro.miui.notch").equals("1")) {
            this.screenHeight = AppUtils.screenHeight - 85;
        } else if (("HONOR".equalsIgnoreCase(Build.BRAND) || "huawei".equalsIgnoreCase(Build.BRAND)) && NotchUtils.hasNotchInScreen(EasyController.getContext())) {
            this.screenHeight = AppUtils.screenHeight - NotchUtils.getNotchSize(EasyController.getContext())[1];
        } else {
            this.screenHeight = AppUtils.screenHeight;
        }
        this.物理 = this.screenHeight;
        this.activity = mainActivity;
        this.container = frameLayout;
        // The preferences and their editor come from the application object, so every instance of
        // this class writes through one shared editor.
        this.prefs = ((EasyController) this.activity.getApplicationContext()).prefs;
        this.prefsEditor = ((EasyController) this.activity.getApplicationContext()).prefsEditor;
        // Each support flag is read with its current static value as the default, so a key that
        // was never saved keeps the value already held in AppUtils.
        AppUtils.supportPeopleEdge = this.prefs.getBoolean("support_people_edge", AppUtils.supportPeopleEdge);
        AppUtils.supportAppEdge = this.prefs.getBoolean("support_app_edge", AppUtils.supportAppEdge);
        AppUtils.supportToolEdge = this.prefs.getBoolean("support_tool_edge", AppUtils.supportToolEdge);
        AppUtils.supportWeatherEdge = this.prefs.getBoolean("support_weather_edge", AppUtils.supportWeatherEdge);
        AppUtils.support3dContact = this.prefs.getBoolean("support_3d_contact", AppUtils.support3dContact);
        AppUtils.supportSplannerEdge = this.prefs.getBoolean("support_splanner_edge", AppUtils.supportSplannerEdge);
        AppUtils.supportMusicEdge = this.prefs.getBoolean("support_music_edge", AppUtils.supportMusicEdge);
        AppUtils.supportEntertainmentEdge = this.prefs.getBoolean("support_entertainment_edge", AppUtils.supportEntertainmentEdge);
        AppUtils.supportControlEdge = this.prefs.getBoolean("support_control_edge", AppUtils.supportControlEdge);
        // i counts the enabled pages while checkedFlags records each one by id. The weather,
        // entertainment and control pages need both their support flag and a separate *_online
        // preference, so either one being false disables them.
        int i = 0;
        if (AppUtils.supportPeopleEdge) {
            i = 0 + 1;
            checkedFlags[0] = true;
        } else {
            checkedFlags[0] = false;
        }
        if (AppUtils.supportAppEdge) {
            i++;
            checkedFlags[1] = true;
        } else {
            checkedFlags[1] = false;
        }
        if (AppUtils.supportToolEdge) {
            i++;
            checkedFlags[2] = true;
        } else {
            checkedFlags[2] = false;
        }
        AppUtils.weatherEdgeOnline = this.prefs.getBoolean("weather_edge_online_new", AppUtils.weatherEdgeOnline);
        if (AppUtils.supportWeatherEdge && AppUtils.weatherEdgeOnline) {
            i++;
            checkedFlags[3] = true;
        } else {
            checkedFlags[3] = false;
        }
        if (AppUtils.supportSplannerEdge) {
            i++;
            checkedFlags[4] = true;
        } else {
            checkedFlags[4] = false;
        }
        if (AppUtils.supportMusicEdge) {
            i++;
            checkedFlags[5] = true;
        } else {
            checkedFlags[5] = false;
        }
        AppUtils.entertainmentEdgeOnline = this.prefs.getBoolean("entertainment_edge_online_new", AppUtils.entertainmentEdgeOnline);
        if (AppUtils.supportEntertainmentEdge && AppUtils.entertainmentEdgeOnline) {
            i++;
            checkedFlags[6] = true;
        } else {
            checkedFlags[6] = false;
        }
        AppUtils.controlEdgeOnline = this.prefs.getBoolean("control_edge_online", AppUtils.controlEdgeOnline);
        if (AppUtils.supportControlEdge && AppUtils.controlEdgeOnline) {
            i++;
            checkedFlags[7] = true;
        } else {
            checkedFlags[7] = false;
        }
        // With every page disabled the people page is forced on, so at least one page is always
        // enabled and the count becomes 1.
        if (i == 0) {
            checkedFlags[0] = true;
            i++;
        }
        // Puts the container on a hardware layer; changePage animates the whole container when it
        // slides a page out.
        if (Build.VERSION.SDK_INT >= 11) {
            this.container.setLayerType(2, null);
        }
        // Position i gets the page id stored under edge_order_i, defaulting to i. Example: stored
        // values 2, 0 and 1 for the first three keys make position 0 show the tools page (id 2).
        for (int i2 = 0; i2 < AppUtils.gridCellCount; i2++) {
            this.pageOrder.add(Integer.valueOf(this.prefs.getInt("edge_order_" + i2, i2)));
        }
        // currentPage becomes the first enabled id met when walking the positions in order; later
        // positions do not overwrite it because of the -1 test.
        for (int i3 = 0; i3 < AppUtils.gridCellCount; i3++) {
            int intValue = this.pageOrder.get(i3).intValue();
            if (checkedFlags[intValue] && this.currentPage == -1) {
                this.currentPage = intValue;
            }
        }
        // pendingIndex becomes the page shown last time, or -1 on the first run.
        pendingIndex = loadPanelIndex();
        // Draws one indicator dot per position, and disabled pages lose their dot. With no saved
        // index, the first enabled position is saved and marked current; savePanelIndex then sets
        // pendingIndex to that id, so later positions fall through to the comparison branches.
        // With exactly one enabled page its dot is hidden as well.
        for (int i4 = 0; i4 < AppUtils.gridCellCount; i4++) {
            int intValue2 = this.pageOrder.get(i4).intValue();
            if (checkedFlags[intValue2]) {
                if (pendingIndex == -1) {
                    savePanelIndex(intValue2);
                    this.activity.indicatorIcons[i4].setImageResource(R.drawable.weather_pageindicator_current);
                    if (i == 1) {
                        this.activity.indicatorIcons[i4].setVisibility(8);
                    }
                } else if (pendingIndex == intValue2) {
                    this.activity.indicatorIcons[i4].setImageResource(R.drawable.weather_pageindicator_current);
                    if (i == 1) {
                        this.activity.indicatorIcons[i4].setVisibility(8);
                    }
                } else {
                    this.activity.indicatorIcons[i4].setImageResource(R.drawable.weather_pageindicator_default);
                    if (i == 1) {
                        this.activity.indicatorIcons[i4].setVisibility(8);
                    }
                }
            } else {
                this.activity.indicatorIcons[i4].setVisibility(8);
            }
        }
        // The catch covers a saved index outside pageTitleIds. Such an index also matches no case
        // of the switch below, so no page is built for it.
        this.activity.edgeTitle.setTextColor(AppUtils.textColor);
        try {
            this.activity.edgeTitle.setText(this.pageTitleIds[pendingIndex]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens the saved page with its slide-in. Page 0 skips the slide-in on the model that
        // checkSpecialDevice matches.
        switch (pendingIndex) {
            case 0:
                if (checkSpecialDevice()) {
                    showFlags(false);
                    break;
                }
                showFlags(true);
                break;
            case 1:
                showAppGrid(false, true);
                break;
            case 2:
                showToolPanel(true);
                break;
            case 3:
                showWeather(true);
                break;
            case 4:
                showTimeline(true);
                break;
            case 5:
                showEdgePanel(true);
                break;
            case 6:
                showEntertainment(true);
                break;
            case 7:
                showControl(true);
                break;
        }
        isBusy();
    }

    /**
     * Converts scaled pixels to whole pixels, rounding to nearest by adding 0.5 before the cast:
     * 13 sp at scaledDensity 2.75 is 35.75, plus 0.5 gives 36.25, so 36.
     */
    public static int spToPx(Context context, float f) {
        return (int) (f * context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

    /**
     * Returns dp times density plus 0.5 as a float, so rounding happens only where a caller casts
     * to int. Example: 75 dp at density 2.75 is 206.25, plus 0.5 is 206.75, cast to 206. A caller
     * that keeps the float gets a value half a pixel high.
     */
    public static float dpToPx(Context context, float f) {
        return f * context.getResources().getDisplayMetrics().density + 0.5F;
    }

    public View showEntertainment(boolean z) {
        // The id is saved before anything is built, so the next constructor reopens this page even
        // if building it fails.
        savePanelIndex(6);
        long currentTimeMillis = System.currentTimeMillis();
        // animationsEnabled false makes advancePage and slidePage slide flagContainer out, and
        // makes the badge and message helpers return early while a page is showing. Every page
        // builder below sets it the same way.
        animationsEnabled = false;
        currentIndex = 6;
        // Only the reference is replaced. When called from changePage, the previous layout has
        // already been detached by the container being cleared.
        if (this.entertainmentLayout != null) {
            this.entertainmentLayout = null;
        }
        this.entertainmentLayout = null;
        this.entertainmentLayout = new RelativeLayout(this.activity);
        this.entertainmentLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.entertrainment_layout, null, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // One listener serves both the inflated content and its wrapper, so a swipe anywhere on
        // the page, margins included, is handled. On release, horizontal travel beyond 10% of
        // screenWidth is a swipe. Toward the panel's edge it goes to the previous page, or closes
        // the popup on the first page; away from the edge it goes to the next page. Shorter travel
        // is a tap and calls onBillingIdle. Returning true keeps the up event coming to this
        // listener.
        View.OnTouchListener r2 = new View.OnTouchListener() {
            /**
             * 处理触摸事件
             */
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                switch (motionEvent.getAction()) {
                    case 0:
                        PendingKeyState.this.touchStartX = x;
                        PendingKeyState.this.touchStartY = y;
                        Log.i("jyl0414", "ACTION_DOWN");
                        break;
                    case 1:
                        Log.i("jyl0414", "ACTION_UP");
                        if (AppUtils.edgeOnRight) {
                            if (x - PendingKeyState.this.touchStartX > AppUtils.screenWidth * 0.1f) {
                                if (PendingKeyState.this.currentPage == PendingKeyState.currentIndex) {
                                    PendingKeyState.this.activity.dismissPopupMenu();
                                    break;
                                } else {
                                    PendingKeyState.this.changePage(PendingKeyState.currentIndex, -1);
                                    break;
                                }
                            } else if (x - PendingKeyState.this.touchStartX < (-AppUtils.screenWidth) * 0.1f) {
                                PendingKeyState.this.changePage(PendingKeyState.currentIndex, 1);
                                break;
                            } else {
                                PendingKeyState.this.activity.onBillingIdle();
                                break;
                            }
                        } else if (PendingKeyState.this.touchStartX - x > AppUtils.screenWidth * 0.1f) {
                            if (PendingKeyState.this.currentPage == PendingKeyState.currentIndex) {
                                PendingKeyState.this.activity.dismissPopupMenu();
                                break;
                            } else {
                                PendingKeyState.this.changePage(PendingKeyState.currentIndex, -1);
                                break;
                            }
                        } else if (PendingKeyState.this.touchStartX - x < (-AppUtils.screenWidth) * 0.1f) {
                            PendingKeyState.this.changePage(PendingKeyState.currentIndex, 1);
                            break;
                        } else {
                            PendingKeyState.this.activity.onBillingIdle();
                            break;
                        }
                }
                return true;
            }
        };
        relativeLayout.setOnTouchListener(r2);
        this.entertainmentLayout.setOnTouchListener(r2);
        RecyclerView recyclerView = (RecyclerView) relativeLayout.findViewById(R.id.recyclerview_hot);
        if (AppUtils.hasNavigationBar) {
            // The content sits below a top gap of 10% of screenHeight and above 75 dp reserved at
            // the bottom, plus the navigation bar height when there is one. Example: screenHeight
            // 1920 gives a 192 px top margin.
            layoutParams.setMargins(0, (int) (((float) this.screenHeight) * 0.1f), 0, (int) (((float) AppUtils.navigationBarHeight) + dpToPx(this.activity, 75.0f)));
        } else {
            layoutParams.setMargins(0, (int) (((float) this.screenHeight) * 0.1f), 0, (int) dpToPx(this.activity, 75.0f));
        }
        this.entertainmentLayout.setBackgroundColor(0);
        relativeLayout.setBackgroundColor(0);
        this.entertainmentLayout.addView(relativeLayout, layoutParams);
        this.entertainmentLayout.setTag(relativeLayout);
        this.container.addView(this.entertainmentLayout);
        // The slide-in resource is picked by edge side and given an overshoot of tension 1.0;
        // clearAnimation drops any animation still attached before the new one starts.
        if (z) {
            Animation loadAnimation;
            if (AppUtils.edgeOnRight) {
                loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.control_view_slide_right_in);
            } else {
                loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.control_view_slide_left_in);
            }
            loadAnimation.setInterpolator(new OvershootInterpolator(1.0f));
            this.entertainmentLayout.clearAnimation();
            this.entertainmentLayout.startAnimation(loadAnimation);
        }
        // Logs how many milliseconds the build took.
        Log.i("0729", "entertainment_rl " + (System.currentTimeMillis() - currentTimeMillis));
        return this.entertainmentLayout;
    }

    /**
     * Builds the page with id 7 from control_layout, with the same swipe rules as the
     * entertainment page.
     */
    public View showControl(boolean z) {
        savePanelIndex(7);
        System.currentTimeMillis();
        animationsEnabled = false;
        currentIndex = 7;
        if (this.controlLayout != null) {
            this.controlLayout = null;
        }
        this.controlLayout = null;
        this.controlLayout = new RelativeLayout(this.activity);
        // Children of the page may draw outside its bounds instead of being clipped.
        this.controlLayout.setClipChildren(false);
        this.controlLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        // Unlike the entertainment page, only the wrapper carries the swipe listener, so touches
        // the inflated content consumes itself never reach it.
        this.controlLayout.setOnTouchListener(new View.OnTouchListener() {
            /**
             * 处理触摸事件
             */
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                switch (motionEvent.getAction()) {
                    case 0:
                        PendingKeyState.this.touchStartX = x;
                        PendingKeyState.this.touchStartY = y;
                        break;
                    case 1:
                        if (AppUtils.edgeOnRight) {
                            if (x - PendingKeyState.this.touchStartX > AppUtils.screenWidth * 0.1f) {
                                if (PendingKeyState.this.currentPage == PendingKeyState.currentIndex) {
                                    PendingKeyState.this.activity.dismissPopupMenu();
                                    break;
                                } else {
                                    PendingKeyState.this.changePage(PendingKeyState.currentIndex, -1);
                                    break;
                                }
                            } else if (x - PendingKeyState.this.touchStartX < (-AppUtils.screenWidth) * 0.1f) {
                                PendingKeyState.this.changePage(PendingKeyState.currentIndex, 1);
                                break;
                            } else {
                                PendingKeyState.this.activity.onBillingIdle();
                                break;
                            }
                        } else if (PendingKeyState.this.touchStartX - x > AppUtils.screenWidth * 0.1f) {
                            if (PendingKeyState.this.currentPage == PendingKeyState.currentIndex) {
                                PendingKeyState.this.activity.dismissPopupMenu();
                                break;
                            } else {
                                PendingKeyState.this.changePage(PendingKeyState.currentIndex, -1);
                                break;
                            }
                        } else if (PendingKeyState.this.touchStartX - x < (-AppUtils.screenWidth) * 0.1f) {
                            PendingKeyState.this.changePage(PendingKeyState.currentIndex, 1);
                            break;
                        } else {
                            PendingKeyState.this.activity.onBillingIdle();
                            break;
                        }
                }
                return true;
            }
        });
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.control_layout, null, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // Same margins as the entertainment page: the top 10% of screenHeight, and 75 dp at the
        // bottom plus the navigation bar when present.
        if (AppUtils.hasNavigationBar) {
            layoutParams.setMargins(0, (int) (((float) this.screenHeight) * 0.1f), 0, (int) (((float) AppUtils.navigationBarHeight) + dpToPx(this.activity, 75.0f)));
        } else {
            layoutParams.setMargins(0, (int) (((float) this.screenHeight) * 0.1f), 0, (int) dpToPx(this.activity, 75.0f));
        }
        this.controlLayout.setBackgroundColor(0);
        relativeLayout.setBackgroundColor(0);
        this.controlLayout.addView(relativeLayout, layoutParams);
        this.controlLayout.setTag(relativeLayout);
        this.container.addView(this.controlLayout);
        if (z) {
            Animation loadAnimation;
            if (AppUtils.edgeOnRight) {
                loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.control_view_slide_right_in);
            } else {
                loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.control_view_slide_left_in);
            }
            loadAnimation.setInterpolator(new OvershootInterpolator(1.0f));
            this.controlLayout.clearAnimation();
            this.controlLayout.startAnimation(loadAnimation);
        }
        return this.controlLayout;
    }

    /**
     * Wires the planner views inside view: the add button, today's date header and the list of
     * calendar instances. It must run after edge_splanner has been inflated into view, since every
     * view is looked up there.
     */
    private void setupTimeline(View view) {
        SimpleDateFormat simpleDateFormat;
        this.addButton = (ImageButton) view.findViewById(R.id.timeline_add_button);
        if (this.addButton != null) {
            // The add button's container is padded up by the navigation bar height plus 10 dp, so
            // the button stays above the bar.
            if (AppUtils.hasNavigationBar) {
                ((RelativeLayout) view.findViewById(R.id.timeline_add_button_rl)).setPadding(0, 0, 0, (int) (((float) AppUtils.navigationBarHeight) + dpToPx(this.activity, 10.0f)));
            }
            this.addButton.setOnClickListener(new View.OnClickListener() {
                /**
                 * 处理点击事件
                 */
                public void onClick(View view) {
                    // The launch runs through requestCalendarPermission; MainActivity.ignoreResume
                    // is set before leaving for the calendar app.
                    PendingKeyState.this.activity.requestCalendarPermission(new Runnable() {
                        /**
                         * 运行
                         */
                        public void run() {
                            MainActivity.ignoreResume = true;
                            // On API 14 and later an INSERT intent on the CalendarContract events
                            // URI opens a new-event screen; older releases fall back to a bare
                            // EDIT intent. A missing handler is only logged.
                            if (Build.VERSION.SDK_INT >= 14) {
                                try {
                                    PendingKeyState.this.activity.startActivity(new Intent("android.intent.action.INSERT").setData(CalendarContract.Events.CONTENT_URI));
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            try {
                                Calendar.getInstance();
                                PendingKeyState.this.activity.startActivity(new Intent("android.intent.action.EDIT"));
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }, false, true);
                }
            });
        }
        this.todayText = (TextView) view.findViewById(R.id.today_time);
        this.splannerText = (TextView) view.findViewById(R.id.splanner_txt);
        this.todayText.setTextColor(AppUtils.textColor);
        this.splannerText.setTextColor(AppUtils.textColor);
        // dayOffset selects the day that loadEvents reads: 0 is today, and the value is added to
        // the current date there.
        this.dayOffset = 0;
        this.scheduleDbHelper = new com.common.data.schedule.ScheduleDbHelper(this.activity);
        this.timelineList = (ListView) view.findViewById(R.id.timeline_listview);
        this.calendar = Calendar.getInstance();
        // The header pattern comes from the skeleton eeeMMMMd through getBestDateTimePattern,
        // which orders weekday, month and day for the locale. Locales whose language ends in ko
        // use the skeleton EEEE, d MMM instead. Below API 18, or if the method is missing at run
        // time, the header falls back to yyyy-MM-dd.
        Locale defaultLocale = Locale.getDefault();
        String str = "eeeMMMMd";
        if (Locale.getDefault().getLanguage().endsWith("ko")) {
            str = "EEEE, d MMM";
        }
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                simpleDateFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(defaultLocale, str), defaultLocale);
            } catch (NoSuchMethodError e) {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            }
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        String format = simpleDateFormat.format(new Date(this.calendar.getTimeInMillis()));
        this.todayText.setText(format);
        // Events are read for dayOffset, then put in order by sortByTime before the adapter sees
        // them. The item click below indexes this same list, so the adapter must show the entries
        // in this order.
        this.scheduleEvents = this.scheduleDbHelper.sortByTime(loadEvents(this.calendar));
        this.scheduleAdapter = new com.common.data.schedule.ScheduleAdapter(this.activity, this.scheduleEvents);
        this.timelineList.setAdapter(this.scheduleAdapter);
        this.timelineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 处理单条点击事件
             */
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long j) {
                // The clicked position indexes scheduleEvents directly, and the event opens in the
                // calendar app by its id through a content URI. An out-of-range position or a
                // missing handler is only logged.
                PendingKeyState.this.activity.requestCalendarPermission(new Runnable() {
                    /**
                     * 运行
                     */
                    public void run() {
                        MainActivity.ignoreResume = true;
                        try {
                            com.common.data.schedule.ScheduleEvent scheduleEvent = (com.common.data.schedule.ScheduleEvent) PendingKeyState.this.scheduleEvents.get(i);
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse("content://com.android.calendar/events/" + String.valueOf(scheduleEvent.getId())));
                            intent.setFlags(268435456);
                            PendingKeyState.this.activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, false, true);
            }
        });
    }

	/**
	 * Queries the calendar instances that begin on the day dayOffset days from today and turns
	 * each row into a ScheduleEvent. Any failure, including a null cursor or a missing permission,
	 * is caught, and the events read so far are returned, so the result is never null.
	 */
	private ArrayList<ScheduleEvent> loadEvents(Calendar calendar) {

		ArrayList<ScheduleEvent> result = new ArrayList<ScheduleEvent>();
		try {
			// The cursor reads below use positions in this array: 0 event_id, 1 begin, 2 title, 5
			// description and 7 end. Reordering the array means changing those indexes.
			String[] projection = new String[] { "event_id", "begin", "title",
					"startDay", "endDay", "description", "hasAlarm", "end" };
			// The Instances URI needs a time range appended to its path: from 00:00 on the first
			// day of last year to hour 24 on the first day of next year, which the lenient
			// Calendar rolls to 00:00 on the second day. Seconds and milliseconds keep the current
			// time's values because they are not reset.
			Calendar start = Calendar.getInstance();
			int y = start.get(Calendar.YEAR);
			start.set(y - 1, 0, 1, 0, 0);
			long startTime = start.getTimeInMillis();
			Calendar end = Calendar.getInstance();
			end.set(y + 1, 0, 1, 24, 0);
			long endTime = end.getTimeInMillis();
			Uri.Builder builder = CalendarContract.Instances.CONTENT_URI
					.buildUpon();
			ContentUris.appendId(builder, startTime);
			ContentUris.appendId(builder, endTime);

			// The actual filter is one day, from 00:00 to hour 24, which rolls to 00:00 of the
			// following day. Both bounds are inclusive, so an instance beginning exactly at the
			// next midnight is listed on both days. Example: dayOffset 1 selects instances
			// beginning from 00:00 tomorrow through 00:00 of the day after.
			Calendar startCalendar = Calendar.getInstance();
			startCalendar.add(Calendar.DAY_OF_MONTH, dayOffset);
			startCalendar.set(Calendar.HOUR_OF_DAY, 00);
			startCalendar.set(Calendar.MINUTE, 0);
			startCalendar.set(Calendar.SECOND, 0);
			startCalendar.set(Calendar.MILLISECOND, 0);

			Calendar endCalendar = Calendar.getInstance();
			endCalendar.add(Calendar.DAY_OF_MONTH, dayOffset);
			endCalendar.set(Calendar.HOUR_OF_DAY, 24);
			endCalendar.set(Calendar.MINUTE, 0);
			endCalendar.set(Calendar.SECOND, 0);
			endCalendar.set(Calendar.MILLISECOND, 0);

			String selection = "(" + "(" + " begin >= "
					+ startCalendar.getTimeInMillis() + " ) AND " + "( begin <= "
					+ endCalendar.getTimeInMillis() + ")" + ")";

			Cursor cursor = activity.getContentResolver().query(
					builder.build(), projection, selection, null, null);

			Calendar tempCalendar = Calendar.getInstance();
			while (cursor.moveToNext()) {
				ScheduleEvent item = new ScheduleEvent();
				item.setTitle(cursor.getString(2));
				item.setDetail(cursor.getString(5));
				tempCalendar.setTimeInMillis(cursor.getLong(1));
				// The date is built by hand as yyyy-MM-dd with zero padding. Calendar.MONTH counts
				// from 0, hence the + 1. Example: month index 3 and day 7 give the suffix -04-07.
				int year = tempCalendar.get(Calendar.YEAR);
				int month = tempCalendar.get(Calendar.MONTH) + 1;
				int day = tempCalendar.get(Calendar.DAY_OF_MONTH);
				String dayStr = "" + day;
				String monthStr = "" + month;
				if (day < 10)
					dayStr = "0" + day;
				if (month < 10)
					monthStr = "0" + month;
				item.setDate(year + "-" + monthStr + "-" + dayStr);
				// Start and stop times are formatted as HH:mm in the default time zone, from the
				// begin and end columns.
				SimpleDateFormat format = new SimpleDateFormat("HH:mm");

				item.setStartTime(format.format(new Date(cursor.getLong(1))));

				item.setStopTime(format.format(new Date(cursor.getLong(7))));

				// event_id is read as a string and parsed. A row that does not parse throws, which
				// ends the loop and keeps only the rows added before it.
				item.setId(Integer.parseInt(cursor.getString(0)));
				result.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds the page with id 3: a clock and weather widget pinned to the edge side, with the same
	 * swipe rules as the other pages. a plays a 300 px slide-in.
	 */
	private void showWeather(boolean a) {
		savePanelIndex(3);
		animationsEnabled = false;
		currentIndex = 3;
		if (weatherPage != null) {
			weatherPage = null;
		}
		weatherPage = new RelativeLayout(activity);
		RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		weatherPage.setLayoutParams(p3);

		weatherPage.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				float x = arg1.getX(), y = arg1.getY();
				int action = arg1.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					touchStartX = x;
					touchStartY = y;
				} else if (action == MotionEvent.ACTION_UP) {
					if (AppUtils.edgeOnRight) {
						// A swipe counts only past 10% of AppUtils.screenWidth; with screenWidth 1080 that
						// is 108 px. edgeOnRight mirrors the direction. A swipe toward the
						// current page's own side dismisses the popup menu.
						if (x - touchStartX > AppUtils.screenWidth * 0.1f) {
							if (currentPage == currentIndex) {
								activity.dismissPopupMenu();
							} else {
								changePage(currentIndex, -1);
							}
						} else if (x - touchStartX < -AppUtils.screenWidth * 0.1f) {
							changePage(currentIndex, 1);
						} else {
							activity.onBillingIdle();
						}
					} else {
						if (touchStartX - x > AppUtils.screenWidth * 0.1f) {
							if (currentPage == currentIndex) {
								activity.dismissPopupMenu();
							} else {
								changePage(currentIndex, -1);
							}
						} else if (touchStartX - x < -AppUtils.screenWidth * 0.1f) {
							changePage(currentIndex, 1);
						} else {
							activity.onBillingIdle();
						}
					}

				}

				return true;
			}
		});

		// The widget is inflated into a plain wrapper. A tap on its edge_panel_weather_parent view
		// opens the city weather screen in a new task and sets MainActivity.launchingSettings.
		RelativeLayout view = new RelativeLayout(activity);
		LayoutInflater.from(activity).inflate(R.layout.innjoo_clockview, view);
		WeatherEdge weatherEdge = (WeatherEdge) view
				.findViewById(R.id.container);
		View weatherParent = weatherEdge
				.findViewById(R.id.edge_panel_weather_parent);
		weatherParent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				activity.startActivity(new Intent(activity,
						CitiesWeatherActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				MainActivity.launchingSettings = true;
			}
		});

		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// The panel is anchored to the same side that edgeOnRight mirrors for swipes.
		if (AppUtils.edgeOnRight) {
			p2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			p2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}

		// Replaces the WRAP_CONTENT width with 150 dp, so the widget column has a fixed width.
		p2.width = (int) dpToPx(activity, 150);
		weatherPage.addView(view, p2);
		container.addView(weatherPage);
		// The page starts 300 px outside on the edge side and slides into place over 750 ms with
		// an overshoot. It is put on a hardware layer first, so the slide redraws from a cached
		// layer.
		if (a) {
			Animation a2;
			if (AppUtils.edgeOnRight) {
				a2 = new TranslateAnimation(300, 0, 0, 0);
			} else {
				a2 = new TranslateAnimation(-300, 0, 0, 0);
			}
			a2.setDuration(750l);
			a2.setInterpolator(new OvershootInterpolator());

			if (Build.VERSION.SDK_INT >= 11) {
				weatherPage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
			weatherPage.startAnimation(a2);
			a2.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
				}
			});
		}
	}


	/**
	 * Drops the view references held by this object and dismisses the dialog if it is showing. The
	 * handler becomes null too, so destroy must be the last call on the instance.
	 */
	public void destroy() {
		flagViews = null;
		nameView = null;
		flagsBtn = null;
		emailFlag = null;
		bottomFlagView = null;
		bezierView = null;
		flagContainer = null;
		firstPage = null;
		appPanel = null;
		handler = null;
		missedCallText = null;
		sherlockQueryText = null;
		if (dialog != null && dialog.isShowing()) {

			dialog.dismiss();
		}
	}


	/**
	 * True only when Build.MODEL contains the model string below; the constructor then opens the
	 * people page without its slide-in.
	 */
	boolean checkSpecialDevice() {
		if (Build.MODEL.contains("SM-G9208")) {
			return true;
		} else {
			return false;
		}

	}


	/**
	 * Moves from pageType to the next enabled page in the configured order (direction 1), to the
	 * previous one (-1), or rebuilds pageType itself (0). The container is animated out first, and
	 * the new page is chosen and built only when that animation ends.
	 */
	public void changePage(final int pageType, final int direction) {

		// featureFiftyEight is refreshed from the have_buy_static preference on each page change.
		AppUtils.featureFiftyEight = prefs.getBoolean("have_buy_static",
				AppUtils.featureFiftyEight);

		// specialDevice follows isBusy, which returns false as written, so here it stays false.
		specialDevice = false;

		if (isBusy()) {
			specialDevice = true;
		}

		// Clears the dot of the page being left, found by reading edge_order_i directly. This
		// happens only when featureFiftyEight or specialDevice is set, or when configVersion is
		// not a multiple of maxAttempts. Example: with maxAttempts 3, configVersion 6 and the
		// feature off, the old dot stays marked current.
		for (int i = 0; i < AppUtils.gridCellCount; ++i) {

			if (prefs.getInt("edge_order_" + i, i) == pageType) {

				if (AppUtils.featureFiftyEight || specialDevice
						|| AppUtils.configVersion % AppUtils.maxAttempts != 0) {
					activity.indicatorIcons[i]
							.setImageResource(R.drawable.weather_pageindicator_default);
				}
			}
		}

		Animation a;
		// The exit resource is picked by edge side and runs on the whole container, which is put
		// on a hardware layer first.
		if (AppUtils.edgeOnRight) {
			a = AnimationUtils.loadAnimation(activity, R.anim.out_righttoleft);
		} else {
			a = AnimationUtils.loadAnimation(activity, R.anim.out_lefttoright);
		}

		if (container != null) {
			if (Build.VERSION.SDK_INT >= 11) {
				container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
			container.startAnimation(a);
		}
		a.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing the container removes the old page and its touch listener before the
				// next page is added.
				if (container != null) {
					container.removeAllViewsInLayout();
				}

				// configVersion advances once per completed page change; hidePage and the tool
				// buttons test it modulo maxAttempts.
				AppUtils.configVersion++;
				// index starts at 0, so when no other page is enabled both directions land on the
				// people page.
				int index = 0;
				int flagCount = checkedFlags.length;

				// Find the next (or previous) enabled page in the configured order
				if (direction == 1) {
					// Forward search: find the position i of pageType, falling back to 0 if it is
					// absent, then test positions i + 1, i + 2 and so on modulo gridCellCount,
					// taking the first enabled id. Example: identity order, enabled ids 0, 2 and
					// 5, leaving page 2: positions 3 and 4 are off and 5 is on, so index becomes
					// 5.
					int i = 0;
					while (i < AppUtils.gridCellCount && pageOrder.get(i) != pageType) {
						++i;
					}
					if (i >= AppUtils.gridCellCount) {
						i = 0;
					}
					for (int k = 1; k < AppUtils.gridCellCount; ++k) {
						int candidate = pageOrder.get((i + k)
								% AppUtils.gridCellCount);
						if (checkedFlags[candidate]) {
							index = candidate;
							break;
						}
					}
				} else if (direction == -1) {
					// The backward search mirrors it, stepping i - 1, i - 2 and so on and adding
					// gridCellCount when a position goes below 0. Example with gridCellCount 8,
					// identity order and enabled ids 0, 2 and 5, leaving page 0: positions 7 and 6
					// are off and 5 is on, so index becomes 5.
					int i = 0;
					for (i = 0; i < AppUtils.gridCellCount; ++i) {
						if (pageOrder.get(i) == pageType) {

							break;
						}
					}
					if (i >= AppUtils.gridCellCount) {
						i = 0;
					}
					for (int k = 1; k < AppUtils.gridCellCount; ++k) {
						int candidate = pageOrder.get(i - k < 0 ? i - k
								+ AppUtils.gridCellCount : i - k);
						if (checkedFlags[candidate]) {
							index = candidate;
							break;
						}
					}
				} else if (direction == 0) {
					// Direction 0 rebuilds pageType itself.
					index = pageType;
				}
				try {

					activity.edgeTitle.setText(pageTitleIds[index]);
				} catch (Exception e) {

					e.printStackTrace();
				}
				activity.edgeTitle.setTextColor(AppUtils.textColor);

				// Marks the new page's dot current, again reading the positions from the stored
				// order keys.
				for (int i = 0; i < AppUtils.gridCellCount; ++i) {
					if (prefs.getInt("edge_order_" + i, i) == index) {
						activity.indicatorIcons[i]
								.setImageResource(R.drawable.weather_pageindicator_current);
					}

				}

				// Each builder saves its id as the new panel index and sets currentIndex, so the
				// next swipe continues from the page just built.
				switch (index) {
				case 0:
					showFlags(true);
					break;
				case 1:
					showAppGrid(false, true);
					break;
				case 2:
					showToolPanel(true);
					break;
				case 3:
					showWeather(true);
					break;
				case 4:
					showTimeline(true);
					break;
				case 5:
					showEdgePanel(true);
					break;
				case 6:
					showEntertainment(true);
					break;
				case 7:
					showControl(true);
					break;
				default:
					break;
				}
			}

		});

	}

	/**
	 * Closes a person detail view and returns to the people page, with a slide when s6Effect is
	 * set and a fade otherwise.
	 */
	public void hidePage() {

		isBusy();
		// configVersion is bumped only when it is not already a multiple of maxAttempts. Example
		// with maxAttempts 3: 4 becomes 5, 5 becomes 6, and 6 stays at 6 until changePage
		// increments it.
		if (AppUtils.configVersion % AppUtils.maxAttempts != 0) {
			AppUtils.configVersion++;
		}
		if (AppUtils.s6Effect) {
			Animation a;
			if (AppUtils.edgeOnRight) {
				a = AnimationUtils
						.loadAnimation(activity, R.anim.out_righttoleft);
			} else {
				a = AnimationUtils
						.loadAnimation(activity, R.anim.out_lefttoright);
			}

			// The exit animation runs on firstPage, the detail view. When it ends the container is
			// cleared and showFlags rebuilds the people page with its slide-in.
			if (firstPage != null) {
				if (Build.VERSION.SDK_INT >= 11) {
					firstPage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				}
				firstPage.startAnimation(a);
			}
			a.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (container != null) {
						container.removeAllViewsInLayout();
					}

					showFlags(true);
				}

			});

		} else {
			Animation a = AnimationUtils
					.loadAnimation(activity, R.anim.out_fade_out);

			if (firstPage != null) {
				if (Build.VERSION.SDK_INT >= 11) {
					firstPage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				}
				firstPage.startAnimation(a);
			}
			a.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					if (container != null) {
						container.removeAllViewsInLayout();
					}

					showFlags(true);
				}

			});
		}
	}

	/**
	 * Reopens the detail view for the current personIndex. With delta 0, advancePage does not
	 * move, and when that slot has no name it returns false and leaves the screen as it is.
	 */
	public void reset() {
		isBusy();
		advancePage(0);
	}

	/**
	 * Moves personIndex by delta to the next slot with a name and reopens the detail view there
	 * after an exit animation. It returns true when such a slot was found and false when none was
	 * reached; the touch handlers close the view on false.
	 */
	public boolean advancePage(int delta) {

		// With no stored contacts the method does nothing and reports success, so the callers do
		// not close the view.
		if (new ContactProvider(activity).getContacts().size() == 0) {
			return true;
		}
		int n = 0;
		// Steps personIndex by delta with wraparound, skipping slots with no name. It returns
		// false once the step count reaches the number of slots.
		do {
			personIndex += delta;
			// Example with 12 slots: personIndex 11 and delta 1 wraps to 0, and personIndex 0 and
			// delta -1 wraps to 11.
			if (personIndex >= AppUtils.pluginSlots.length)
				personIndex = 0;
			else if (personIndex < 0)
				personIndex = AppUtils.pluginSlots.length - 1;
			n++;
			if (n >= AppUtils.pluginSlots.length) {
				return false;
			}
		} while (AppUtils.pluginSlots[personIndex] == null
				|| AppUtils.pluginSlots[personIndex].name == null
				|| AppUtils.pluginSlots[personIndex].name.equals(""));
		Animation out;
		Animation a = AnimationUtils
				.loadAnimation(activity, R.anim.out_fade_out);

		if (AppUtils.edgeOnRight) {
			out = AnimationUtils.loadAnimation(activity, R.anim.out_righttoleft);
		} else {
			out = AnimationUtils.loadAnimation(activity, R.anim.out_lefttoright);
		}

		// With the detail view up (animationsEnabled true), firstPage slides out under s6Effect or
		// fades otherwise, and when firstPage is null the listener goes on the slide animation.
		// With a page up instead, flagContainer slides out over 750 ms. The listener below is
		// attached to whichever animation a refers to by then.
		if (animationsEnabled) {
			if (firstPage != null && AppUtils.s6Effect) {
				firstPage.startAnimation(out);
				a = out;
			} else if (firstPage != null && !AppUtils.s6Effect) {
				firstPage.startAnimation(a);
			} else {
				a = out;
			}
		} else {

			out.setDuration(750l);
			if (flagContainer != null) {
				flagContainer.startAnimation(out);
			}
			a = out;
		}

		a.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Once the exit animation ends the container is cleared and openPage builds the
				// detail view for the slot found above.
				if (container != null) {
					container.removeAllViewsInLayout();
				}

				openPage(personIndex);
			}

		});
		return true;
	}

	/**
	 * Jumps straight to targetIndex without checking that the slot has a name, animates the
	 * current view out and then opens the detail view for that slot.
	 */
	public void slidePage(final int targetIndex) {
		personIndex = targetIndex;

		Animation out;
		if (AppUtils.edgeOnRight) {
			out = AnimationUtils.loadAnimation(activity, R.anim.out_righttoleft);
		} else {
			out = AnimationUtils.loadAnimation(activity, R.anim.out_lefttoright);
		}
		// Unlike advancePage, the detail view always slides out here, whatever s6Effect says; with
		// a page up, flagContainer slides out over 750 ms.
		if (animationsEnabled) {
			if (firstPage != null) {

				firstPage.startAnimation(out);
			}
		} else {
			out.setDuration(750l);
			if (flagContainer != null) {

				flagContainer.startAnimation(out);
			} else {

				animationsEnabled = true;
			}
		}
		out.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (container != null) {
					container.removeAllViewsInLayout();
				}

				openPage(personIndex);
			}

		});
	}

	/**
	 * s6Effect selects the edge view; otherwise the person view is shown.
	 */
	public void openPage(int targetIndex) {
		if (AppUtils.s6Effect)
			showEdge(targetIndex);
		else
			showPerson(targetIndex);
	}

	/**
	 * Builds the curved-edge detail view for slot index: the name, a number or missed-call line,
	 * the last unread message, a row of contact action flags, the avatar flag and a badge. Sizes
	 * come from countY, a 16:9 height computed from screenWidth, rather than from screenHeight.
	 */
	public void showEdge(int index) {
		// The detail view is now the visible content, so advancePage animates firstPage, and the
		// badge and message helpers are allowed to run.
		animationsEnabled = true;
		// edge height derived from the width at 16:9
		int countY = (int) (AppUtils.screenWidth * 1.7777778f);
		// There is a separate layout for each side; both must define every id looked up below.
		if (AppUtils.edgeOnRight) {
			firstPage = (RelativeLayout) activity.getLayoutInflater().inflate(
					R.layout.pop_edge, null, false);
		} else {
			firstPage = (RelativeLayout) activity.getLayoutInflater().inflate(
					R.layout.pop_edge_left, null, false);
		}
		container.addView(firstPage);

		// The curve view receives the side and the slot index, and its touch listener below holds
		// the gesture handling for this view.
		bezierView = (BazierView) firstPage.findViewById(R.id.edge);
		bezierView.setRight(AppUtils.edgeOnRight);
		bezierView.setColor(index);
		bezierView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(final View v, MotionEvent event) {

				float x = event.getX();
				float y = event.getY();
				int action = event.getAction();
				// A down records the start point and time and restarts the 800 ms long-press
				// timer, replacing any timer left by an earlier touch.
				if (action == MotionEvent.ACTION_DOWN) {
					touchStartX = x;
					touchDownTime = System.currentTimeMillis();
					handler.removeCallbacks(longPressRunnable);
					handler.postDelayed(longPressRunnable, 800);
				}

				// a short tap or swipe closes the edge; an inward swipe goes to the previous page
				if (action == MotionEvent.ACTION_UP
						&& System.currentTimeMillis() - touchDownTime < 800
						&& (y > AppUtils.screenWidth * 1.7777778f * 0.7f || y < AppUtils.screenWidth
								* 1.7777778f * 0.3f)) {

					// Zones use the edge view's own coordinates. With screenWidth = 1080 the height is
					// 1920, so y > 1344 or y < 576 counts here, and a swipe must exceed 108 px.
					handler.removeCallbacks(longPressRunnable);
					if (AppUtils.edgeOnRight) {
						if (x - touchStartX > AppUtils.screenWidth * 0.1f) {
							hidePage();
						} else {
							if (x - touchStartX < -AppUtils.screenWidth * 0.1f) {
								if (!advancePage(-1)) {
									hidePage();
								}

							} else {
								hidePage();
							}
						}
					} else {
						if (touchStartX - x > AppUtils.screenWidth * 0.1f) {
							hidePage();
						} else {
							if (touchStartX - x < -AppUtils.screenWidth * 0.1f) {
								if (!advancePage(-1)) {
									hidePage();
								}

							} else {
								hidePage();
							}
						}

					}
				} else {
					// In the middle band, between 30% and 70% of the height, the same swipes
					// apply. A release that moves less than 10% of screenWidth calls
					// activity.onBillingIdle() instead of hiding.
					if (action == MotionEvent.ACTION_UP
							&& System.currentTimeMillis() - touchDownTime < 800) {
						handler.removeCallbacks(longPressRunnable);

						if (AppUtils.edgeOnRight) {
							if (x - touchStartX > AppUtils.screenWidth * 0.1f) {
								hidePage();
							} else {
								if (x - touchStartX < -AppUtils.screenWidth * 0.1f) {
									if (!advancePage(-1)) {
										hidePage();
									}

								} else {
									activity.onBillingIdle();
								}
							}
						} else {
							if (touchStartX - x > AppUtils.screenWidth * 0.1f) {
								hidePage();
							} else {
								if (touchStartX - x < -AppUtils.screenWidth * 0.1f) {
									if (!advancePage(-1)) {
										hidePage();
									}

								} else {
									activity.onBillingIdle();
								}
							}

						}
					}
				}

				return true;
			}
		});

		nameView = (TextView) firstPage.findViewById(R.id.name_dfv);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameView
				.getLayoutParams();
		// Text and icons stack down the edge at fixed fractions of countY: name 0.43, number line
		// 0.48, SMS line 0.514, icon row 0.56. With screenWidth = 540 (countY = 960) that is 412, 460,
		// 493 and 537 px.
		layoutParams.topMargin = (int) (countY * 0.43f);
		// Right-edge layouts take a left margin of 52% of screenWidth and left-edge layouts a
		// right margin of 54%; the same pair is used for the lines below.
		if (AppUtils.edgeOnRight) {
			layoutParams.leftMargin = (int) (AppUtils.screenWidth * 0.52f);
		} else {
			layoutParams.rightMargin = (int) (AppUtils.screenWidth * 0.54f);
		}
		nameView.setLayoutParams(layoutParams);

		// An absent or unnamed slot shows the add-people prompt instead of a name.
		if (pluginSlots[index] != null && pluginSlots[index].name != null
				&& !pluginSlots[index].name.equals("")) {
			nameView.setText(pluginSlots[index].name.trim());
		} else {
			nameView.setText(R.string.add_people);
		}

		nameView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		missedCallText = (TextView) firstPage.findViewById(R.id.number);
		infoView = (TextView) firstPage.findViewById(com.airbnb.lottie.R.id.message);
		// The second line has three cases. A named slot with missed calls shows the count, the
		// missed-call title and the time, with an icon. A named slot without them shows its number
		// and no icon. An unnamed slot hides the line.
		if (pluginSlots[index] != null && pluginSlots[index].name != null
				&& !pluginSlots[index].name.equals("")
				&& pluginSlots[index].missedCalls > 0) {
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) missedCallText
					.getLayoutParams();
			layoutParams2.topMargin = (int) (countY * 0.48f);
			if (AppUtils.edgeOnRight) {
				layoutParams2.leftMargin = (int) (AppUtils.screenWidth * 0.52f);
			} else {
				layoutParams2.rightMargin = (int) (AppUtils.screenWidth * 0.54f);
			}
			missedCallText.setLayoutParams(layoutParams2);

			String str2 = " "
					+ pluginSlots[index].missedCalls
					+ activity
							.getString(R.string.notification_missedCallTitle);
			missedCallText.setText(str2 + " " + pluginSlots[index].missedCallTime);

			Drawable drawable = activity.getResources().getDrawable(
					R.drawable.stat_notify_missed_call);
			// setCompoundDrawables draws a drawable only within the bounds it already has, so the
			// icon gets a 13 dp square here; without setBounds its bounds would be empty and it
			// would not show.
			drawable.setBounds(0, 0, (int) dpToPx(activity, 13),
					(int) dpToPx(activity, 13));
			missedCallText.setCompoundDrawables(drawable, null, null, null);
		} else if (pluginSlots[index] != null && pluginSlots[index].name != null
				&& !pluginSlots[index].name.equals("")) {
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) missedCallText
					.getLayoutParams();
			layoutParams2.topMargin = (int) (countY * 0.48f);
			if (AppUtils.edgeOnRight) {
				layoutParams2.leftMargin = (int) (AppUtils.screenWidth * 0.52f);
			} else {
				layoutParams2.rightMargin = (int) (AppUtils.screenWidth * 0.54f);
			}
			missedCallText.setLayoutParams(layoutParams2);

			missedCallText.setText(pluginSlots[index].number);

			missedCallText.setCompoundDrawables(null, null, null, null);
		} else {
			missedCallText.setVisibility(View.GONE);
		}

		// The third line appears only for a named slot with unread messages; the body is shortened
		// by ellipsizeText and followed by its time.
		if (pluginSlots[index] != null && pluginSlots[index].name != null
				&& !pluginSlots[index].name.equals("")
				&& pluginSlots[index].unreadSms > 0) {
			RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) infoView
					.getLayoutParams();
			layoutParams2.topMargin = (int) (countY * 0.514f);
			if (AppUtils.edgeOnRight) {
				layoutParams2.leftMargin = (int) (AppUtils.screenWidth * 0.52f);
			} else {
				layoutParams2.rightMargin = (int) (AppUtils.screenWidth * 0.54f);
			}
			infoView.setLayoutParams(layoutParams2);

			String temp = WallpaperHelper.ellipsizeText(
                    pluginSlots[index].smsBody);

			infoView.setText(temp + "   " + pluginSlots[index].smsTime);
		} else {
			infoView.setVisibility(View.GONE);
		}
		LinearLayout l = (LinearLayout) firstPage
				.findViewById(R.id.edge_icons);
		RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) l
				.getLayoutParams();
		bottomParams.topMargin = (int) (countY * 0.56f);
		// count is the number of action icons enabled in settings. It sets the row width below and
		// shrinks the main flag when six or more are shown.
		int count = 0;
		if (AppUtils.showPhoneIcon) {
			count = count + 1;
		}
		if (AppUtils.showEmailIcon) {
			count = count + 1;
		}
		if (AppUtils.showMessageIcon) {
			count = count + 1;
		}
		if (AppUtils.showWhatsappIcon) {
			count = count + 1;
		}

		if (AppUtils.showSkypeIcon) {
			count = count + 1;
		}
		if (AppUtils.showViberIcon) {
			count = count + 1;
		}
		if (AppUtils.showTeleIcon) {
			count = count + 1;
		}
		// Row width grows with the number of visible icons, and two or fewer use 30%. Example:
		// screenWidth = 1000 with seven icons gives 480 px.
		if (count == 7) {
			bottomParams.width = (int) (AppUtils.screenWidth * 0.48f);
		} else if (count == 6) {
			bottomParams.width = (int) (AppUtils.screenWidth * 0.46f);
		} else if (count == 5) {
			bottomParams.width = (int) (AppUtils.screenWidth * 0.45f);
		} else if (count == 4) {
			bottomParams.width = (int) (AppUtils.screenWidth * 0.38f);
		} else if (count == 3) {
			bottomParams.width = (int) (AppUtils.screenWidth * 0.36f);
		} else {
			bottomParams.width = (int) (AppUtils.screenWidth * 0.3f);
		}
		// The icon row is aligned to the same side as the edge.
		if (AppUtils.edgeOnRight) {
			bottomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else {
			bottomParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		l.setLayoutParams(bottomParams);

		final RelativeLayout phoneIconRl = (RelativeLayout) firstPage
				.findViewById(R.id.phone_icon_rl);
		final RelativeLayout messageIconRl = (RelativeLayout) firstPage
				.findViewById(R.id.message_icon_rl);
		final RelativeLayout whatsappIconRl = (RelativeLayout) firstPage
				.findViewById(R.id.whatsapp_icon_rl);
		final RelativeLayout emailIconRl = (RelativeLayout) firstPage
				.findViewById(R.id.email_icon_rl);
		final RelativeLayout skypeIconRl = (RelativeLayout) firstPage
				.findViewById(R.id.skype_icon_rl);
		final RelativeLayout viberIconRl = (RelativeLayout) firstPage
				.findViewById(R.id.viber_icon_rl);
		final RelativeLayout teleIconRl = (RelativeLayout) firstPage
				.findViewById(R.id.tele_icon_rl);

		if (AppUtils.showViberIcon) {
			viberIconRl.setVisibility(View.VISIBLE);
		} else {
			viberIconRl.setVisibility(View.GONE);
		}
		if (AppUtils.showPhoneIcon) {
			phoneIconRl.setVisibility(View.VISIBLE);
		} else {
			phoneIconRl.setVisibility(View.GONE);
		}

		if (AppUtils.showMessageIcon) {
			messageIconRl.setVisibility(View.VISIBLE);
		} else {
			messageIconRl.setVisibility(View.GONE);
		}
		if (AppUtils.showEmailIcon) {
			emailIconRl.setVisibility(View.VISIBLE);
		} else {
			emailIconRl.setVisibility(View.GONE);
		}
		if (AppUtils.showWhatsappIcon) {
			whatsappIconRl.setVisibility(View.VISIBLE);
		} else {
			whatsappIconRl.setVisibility(View.GONE);
		}
		if (AppUtils.showSkypeIcon) {
			skypeIconRl.setVisibility(View.VISIBLE);
		} else {
			skypeIconRl.setVisibility(View.GONE);
		}
		if (AppUtils.showTeleIcon) {
			teleIconRl.setVisibility(View.VISIBLE);
		} else {
			teleIconRl.setVisibility(View.GONE);
		}

		// Each icon container dims to half opacity on a down (API 11 and later) and returns to
		// full opacity on any later event other than a move, cancel included. Returning true
		// claims the whole gesture for the container.
		viberIconRl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					viberIconRl.setAlpha(0.5f);
				} else {
					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							viberIconRl.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}
					}
				}
				return true;
			}
		});
		teleIconRl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					teleIconRl.setAlpha(0.5f);
				} else {
					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							teleIconRl.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}
					}
				}
				return true;
			}
		});
		phoneIconRl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					phoneIconRl.setAlpha(0.5f);
				} else {
					if (action == MotionEvent.ACTION_MOVE) {
					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							phoneIconRl.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}
					}
				}
				return true;
			}
		});
		messageIconRl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					messageIconRl.setAlpha(0.5f);
				} else {

					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							messageIconRl.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}
					}
				}
				return true;
			}
		});
		whatsappIconRl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					whatsappIconRl.setAlpha(0.5f);
				} else {
					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							whatsappIconRl.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}
					}
				}
				return true;
			}
		});
		emailIconRl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					emailIconRl.setAlpha(0.5f);
				} else {

					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							emailIconRl.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}
					}
				}
				return true;
			}
		});
		skypeIconRl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					skypeIconRl.setAlpha(0.5f);
				} else {
					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							skypeIconRl.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}
					}
				}
				return true;
			}
		});

		// The main flag keeps its layout size, scaled by 0.9 in both directions when six or more
		// icons share the row. That width is passed to every action flag set up below, so they all
		// match it. Example: a 100 px flag becomes 90 px with seven icons.
		mainFlag = (DraggableFlagView) firstPage.findViewById(R.id.main_dfv);
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mainFlag
				.getLayoutParams();
		if (count >= 6) {
			layoutParams1.height = layoutParams1.width = (int) (layoutParams1.width * 0.9f);
		}
		mainFlag.setup(0, index, layoutParams1.width);
		mainFlag.setOnReturnListener(this);

		// A click marks this person's missed calls as seen, replays the missed-call line and spins
		// the badge.
		mainFlag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				markMissedCallsRead();
				showMissedCall();
				rotateFlag();

			}
		});

		// Any event other than a down or move calls the slot's number, unless the slot is absent
		// or its number is the string -1.
		mainFlag.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					mainFlag.setAlpha(0.7f);
				} else {

					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							mainFlag.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}

						if (pluginSlots[personIndex] == null
								|| pluginSlots[personIndex].number.equals("-1")) {

						} else {
							callNumber(pluginSlots[personIndex].number);
						}

					}
				}
				return true;

			}
		});

		messageFlag = (DraggableFlagView) firstPage.findViewById(R.id.main_dfv2);
		messageFlag.setup(1, index, layoutParams1.width);
		messageFlag.setOnReturnListener(this);

		messageFlag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				markSmsRead();
				showSms();
				rotateFlag();
			}
		});
		// Release sends a message to numMessage when it is not empty; the slot is read from
		// personIndex at that moment.
		messageFlag.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					messageFlag.setAlpha(0.7f);
				} else {

					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							messageFlag.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}

						if (pluginSlots[personIndex] == null
								|| pluginSlots[personIndex].numMessage.equals("")) {

						} else {
							sendSms(pluginSlots[personIndex].numMessage);
						}

					}

				}
				return true;

			}
		});

		whatsappFlag = (DraggableFlagView) firstPage
				.findViewById(R.id.whats_app_icon);
		whatsappFlag.setup(-1, index, layoutParams1.width);
		whatsappFlag.setOnReturnListener(this);
		whatsappFlag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Release calls AppUtils.sendWhatsAppMessage with numWhatsapp when that is not empty.
		whatsappFlag.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					whatsappFlag.setAlpha(0.7f);
				} else {

					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							whatsappFlag.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}

						if (pluginSlots[personIndex] == null
								|| pluginSlots[personIndex].numWhatsapp.equals("")) {

						} else {
							AppUtils.sendWhatsAppMessage(activity,
									pluginSlots[personIndex].numWhatsapp);
						}

					}
				}
				return true;

			}
		});

		emailFlag = (DraggableFlagView) firstPage.findViewById(R.id.email_icon);
		emailFlag.setup(-2, index, layoutParams1.width);
		emailFlag.setOnReturnListener(this);
		emailFlag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// An empty address shows a prompt toast, written as HTML with a font colour, and opens
		// PeopleDetailSetting for this slot with hot_key email, so the address can be entered.
		// Otherwise sendEmail opens a mail composer.
		emailFlag.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					emailFlag.setAlpha(0.7f);
				} else {

					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							emailFlag.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}

						if (pluginSlots[personIndex] == null
								|| pluginSlots[personIndex].email.equals("")) {

							String temp = "<font color=\"#00bf12\">"
									+ " Please enter email address "
									+ " , "
									+ " ^ _ ^ " + "</font>";

							new ToastHelper(activity).showToast(temp);

							Intent intent = new Intent(activity, PeopleDetailSetting.class);
							intent.putExtra("which_persion", personIndex);
							intent.putExtra("hot_key", "email");
							PeopleDetailSetting.startActivityAfterPermission(activity, intent,
									null);

						} else {
							sendEmail(pluginSlots[personIndex].email
									);

						}
					}
				}
				return true;

			}
		});

		skypeFlag = (DraggableFlagView) firstPage
				.findViewById(R.id.skype_icon);
		skypeFlag.setup(-3, index, layoutParams1.width);
		skypeFlag.setOnReturnListener(this);
		skypeFlag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// Same prompt flow as the email flag, with hot_key skype; here a null skype value also
		// counts as empty.
		skypeFlag.setOnTouchListener(new OnTouchListener() {
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										int action = event.getAction();
										if (action == MotionEvent.ACTION_DOWN
												&& Build.VERSION.SDK_INT >= 11) {
											skypeFlag.setAlpha(0.7f);
										} else {

											if (action == MotionEvent.ACTION_MOVE) {

											} else {
												if (Build.VERSION.SDK_INT >= 11) {
													skypeFlag.setAlpha(1.0f);
													v.setAlpha(1.0f);
												}


												if (pluginSlots[personIndex] == null
														|| pluginSlots[personIndex].skype == null
														|| pluginSlots[personIndex].skype
																.equals("")) {

													String temp = "<font color=\"#00bf12\">"
															+ " Please enter skype contact name, "
															+ " ^ _ ^ "
															+ "</font>";

													new ToastHelper(activity)
															.showToast(temp);


													Intent intent = new Intent(activity,PeopleDetailSetting.class);
													intent.putExtra("which_persion",personIndex);
													intent.putExtra("hot_key", "skype");
													PeopleDetailSetting.startActivityAfterPermission(activity,intent,null);

												} else {

													AppUtils.openSkypeChat(activity, pluginSlots[personIndex].skype);

												}

											}
										}
										return true;

									}
								});

		viberFlag = (DraggableFlagView) firstPage.findViewById(R.id.viber_icon);
		viberFlag.setup(-4, index, layoutParams1.width);
		viberFlag.setOnReturnListener(this);
		viberFlag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// AppUtils.openViber runs only for a named slot with a non-empty numViber; every other
		// release does nothing beyond restoring opacity.
		viberFlag.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					viberFlag.setAlpha(0.7f);
				} else {

					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							viberFlag.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}

						if(pluginSlots[personIndex] != null
								&& pluginSlots[personIndex].name != null
								&& !pluginSlots[personIndex].name.isEmpty()
								&& pluginSlots[personIndex].numViber != null
								&& (!pluginSlots[personIndex].numViber.isEmpty())) {
							AppUtils.openViber(activity, pluginSlots[personIndex].numViber);
						}

					}
				}
				return true;
			}


		});

		teleFlag = (DraggableFlagView) firstPage.findViewById(R.id.tele_icon);
		teleFlag.setup(-5, index, layoutParams1.width);
		teleFlag.setOnReturnListener(this);
		teleFlag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		// Any named slot calls AppUtils.shareToTelegram with an empty text; none of the slot's own
		// fields is passed.
		teleFlag.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN
						&& Build.VERSION.SDK_INT >= 11) {
					teleFlag.setAlpha(0.7f);
				} else {

					if (action == MotionEvent.ACTION_MOVE) {

					} else {
						if (Build.VERSION.SDK_INT >= 11) {
							teleFlag.setAlpha(1.0f);
							v.setAlpha(1.0f);
						}

						if(pluginSlots[personIndex] != null
								&& pluginSlots[personIndex].name != null
								&& !pluginSlots[personIndex].name.isEmpty()) {
							AppUtils.shareToTelegram(activity, "");
						}


					}
				}
				return true;
			}


		});


		int dfv2Height = (int) (AppUtils.screenWidth * 0.18f);

		dragFlagView = (DraggableFlagView) firstPage
				.findViewById(R.id.tou_dfv);
		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) dragFlagView
				.getLayoutParams();
		layoutParams2.width = layoutParams2.height = (int) (AppUtils.screenWidth * 0.18f);
		float halfWidth = dfv2Height * 0.5f;
		// Centres the square on a point at half of countY and 0.16 of screenWidth from the side. With
		// screenWidth = 1000 (countY = 1777) the size is 180, so topMargin = 798 and the side margin =
		// 70.
		layoutParams2.topMargin = (int) (countY * 0.5f - halfWidth);
		if (AppUtils.edgeOnRight) {
			layoutParams2.leftMargin = (int) (AppUtils.screenWidth * 0.16f - halfWidth);
		} else {
			layoutParams2.rightMargin = (int) (AppUtils.screenWidth * 0.16f - halfWidth);
		}
		dragFlagView.setLayoutParams(layoutParams2);

		// The avatar flag uses the contact photo when the slot is named and has one, and the plain
		// setup for that slot otherwise.
		if (pluginSlots[index] != null && pluginSlots[index].name != null
				&& !pluginSlots[index].name.equals("")
				&& pluginSlots[index].photo != null) {
			dragFlagView.setupWithPhoto(2, index, pluginSlots[index].photo,
					layoutParams2.width);
		} else {
			dragFlagView.setup(2, index, layoutParams2.width);
		}

		dragFlagView.setOnReturnListener(this);

		badgeFlagView = (DraggableFlagView) firstPage.findViewById(R.id.missed);
		// The badge appears only for a named slot with missed calls or unread messages, 35% of
		// countY down and 92% of screenWidth from the side. Its click marks both kinds as seen,
		// replays whichever line changed and spins the badge.
		if (pluginSlots[index] != null
				&& pluginSlots[index].name != null
				&& !pluginSlots[index].name.equals("")
				&& (pluginSlots[index].missedCalls > 0 || pluginSlots[index].unreadSms > 0)) {
			RelativeLayout.LayoutParams missedParams = (RelativeLayout.LayoutParams) badgeFlagView
					.getLayoutParams();
			missedParams.topMargin = (int) (countY * 0.35f);
			if (AppUtils.edgeOnRight) {
				missedParams.leftMargin = (int) (AppUtils.screenWidth * 0.92f);
			} else {
				missedParams.rightMargin = (int) (AppUtils.screenWidth * 0.92f);
			}
			badgeFlagView.setLayoutParams(missedParams);
			badgeFlagView.setup(3, index, missedParams.width);
			badgeFlagView.setOnReturnListener(this);

			badgeFlagView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (markMissedCallsRead()) {
						showMissedCall();
					}
					if (markSmsRead()) {
						showSms();
					}
					rotateFlag();
				}
			});
		} else {
			badgeFlagView.setVisibility(View.GONE);
		}

		// One rotate animation object is started on all seven action flags, so they share a single
		// run; the avatar uses its own fade resource, and the badge and text lines share one
		// rotate2 run.
		Animation rotateAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate);
		mainFlag.startAnimation(rotateAnim);
		messageFlag.startAnimation(rotateAnim);
		whatsappFlag.startAnimation(rotateAnim);
		emailFlag.startAnimation(rotateAnim);
		skypeFlag.startAnimation(rotateAnim);
		viberFlag.startAnimation(rotateAnim);
		teleFlag.startAnimation(rotateAnim);
		Animation rotate2Anim = AnimationUtils.loadAnimation(activity, R.anim.rotate2);
		Animation touch_alpha_anim = AnimationUtils.loadAnimation(activity, R.anim.tou_ani);


		dragFlagView.startAnimation(touch_alpha_anim);
		badgeFlagView.startAnimation(rotate2Anim);
		nameView.startAnimation(rotate2Anim);
		missedCallText.startAnimation(rotate2Anim);
		infoView.startAnimation(rotate2Anim);

		// Tapping the message line marks messages read, replays the line, spins the badge and then
		// opens the messaging app for numMessage.
		infoView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				markSmsRead();

				showSms();
				rotateFlag();

				if (pluginSlots[personIndex] == null
						|| pluginSlots[personIndex].numMessage.equals("")) {
				} else {
					sendSms(pluginSlots[personIndex].numMessage);
				}

			}
		});
	}

    /**
     * Builds the circular detail view for slot pos: a large avatar at the centre, the name above
     * it and the enabled action buttons fanned out on an arc below the avatar. Positions use
     * screenHeight for the vertical centre and screenWidth for sizes.
     */
    public void showPerson(final int pos) {
        animationsEnabled = true;
        int currentHeight = this.screenHeight;
        this.firstPage = (RelativeLayout) this.activity.getLayoutInflater().inflate(R.layout.pop_edge_circle_new, null, false);
        this.container.addView(this.firstPage);
        ((RelativeLayout) this.firstPage.findViewById(R.id.response)).setOnTouchListener(new View.OnTouchListener() {

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();
                int action = event.getAction();
                if (action == 0) {
                    PendingKeyState.this.touchStartX = x;
                    PendingKeyState.this.touchDownTime = System.currentTimeMillis();
                    PendingKeyState.this.handler.removeCallbacks(PendingKeyState.this.longPressRunnable);
                    PendingKeyState.this.handler.postDelayed(PendingKeyState.this.longPressRunnable, 800L);
                }
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP. A release only counts as a tap or
                // swipe within 800 ms of the down; the long-press runnable has not fired yet, so
                // it is cancelled. This branch takes releases in the top or bottom 30% of a height
                // of screenWidth * 16/9 (1.7777778). For screenWidth = 1080 that means y below 576 or above
                // 1344. The next branch handles every other quick release the same way.
                if (action == 1 && System.currentTimeMillis() - PendingKeyState.this.touchDownTime < 800 && (y > AppUtils.screenWidth * 1.7777778f * 0.7f || y < AppUtils.screenWidth * 1.7777778f * 0.3f)) {
                    PendingKeyState.this.handler.removeCallbacks(PendingKeyState.this.longPressRunnable);
                    if (AppUtils.edgeOnRight) {
                        // A horizontal move of more than 10% of screenWidth is a swipe, e.g. 108 px at
                        // screenWidth = 1080. With edgeOnRight, a rightward swipe closes the page.
                        // A leftward one tries advancePage(-1) and closes the page if that returns
                        // false. Without the flag the directions are mirrored, and any shorter
                        // move closes the page.
                        if (x - PendingKeyState.this.touchStartX > AppUtils.screenWidth * 0.1f) {
                            PendingKeyState.this.hidePage();
                        } else if (x - PendingKeyState.this.touchStartX < (-AppUtils.screenWidth) * 0.1f) {
                            if (!PendingKeyState.this.advancePage(-1)) {
                                PendingKeyState.this.hidePage();
                            }
                        } else {
                            PendingKeyState.this.hidePage();
                        }
                    } else if (PendingKeyState.this.touchStartX - x > AppUtils.screenWidth * 0.1f) {
                        PendingKeyState.this.hidePage();
                    } else if (PendingKeyState.this.touchStartX - x < (-AppUtils.screenWidth) * 0.1f) {
                        if (!PendingKeyState.this.advancePage(-1)) {
                            PendingKeyState.this.hidePage();
                        }
                    } else {
                        PendingKeyState.this.hidePage();
                    }
                } else if (action == 1 && System.currentTimeMillis() - PendingKeyState.this.touchDownTime < 800) {
                    PendingKeyState.this.handler.removeCallbacks(PendingKeyState.this.longPressRunnable);
                    if (AppUtils.edgeOnRight) {
                        if (x - PendingKeyState.this.touchStartX > AppUtils.screenWidth * 0.1f) {
                            PendingKeyState.this.hidePage();
                        } else if (x - PendingKeyState.this.touchStartX < (-AppUtils.screenWidth) * 0.1f) {
                            if (!PendingKeyState.this.advancePage(-1)) {
                                PendingKeyState.this.hidePage();
                            }
                        } else {
                            PendingKeyState.this.hidePage();
                        }
                    } else if (PendingKeyState.this.touchStartX - x > AppUtils.screenWidth * 0.1f) {
                        PendingKeyState.this.hidePage();
                    } else if (PendingKeyState.this.touchStartX - x < (-AppUtils.screenWidth) * 0.1f) {
                        if (!PendingKeyState.this.advancePage(-1)) {
                            PendingKeyState.this.hidePage();
                        }
                    } else {
                        PendingKeyState.this.hidePage();
                    }
                }
                return true;
            }
        });
        this.nameView = (TextView) this.firstPage.findViewById(R.id.name_dfv);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.nameView.getLayoutParams();
        // The name sits 23% of the screen height from the top, with text size scaled from screenWidth
        // (0.063 of it).
        lp.topMargin = (int) (currentHeight * 0.23f);
        this.nameView.setLayoutParams(lp);
        this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppUtils.screenWidth * 0.063f);
        if (!(AppUtils.pluginSlots[pos] == null || AppUtils.pluginSlots[pos].name == null || AppUtils.pluginSlots[pos].name.equals(""))) {
            this.nameView.setText(AppUtils.pluginSlots[pos].name.trim());
        } else {
            this.nameView.setText(R.string.add_people);
        }
        this.nameView.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
            }
        });
        // icons counts the enabled action buttons; the arc spacing below is divided by it.
        int icons = 0;
        if (AppUtils.showPhoneIcon) {
            icons = 0 + 1;
        }
        if (AppUtils.showEmailIcon) {
            icons++;
        }
        if (AppUtils.showMessageIcon) {
            icons++;
        }
        if (AppUtils.showWhatsappIcon) {
            icons++;
        }
        if (AppUtils.showSkypeIcon) {
            icons++;
        }
        if (AppUtils.showViberIcon) {
            icons++;
        }
        if (AppUtils.showTeleIcon) {
            icons++;
        }
        RelativeLayout teleIconRL = (RelativeLayout) this.firstPage.findViewById(R.id.tele_icon_rl);
        RelativeLayout viberIconRL = (RelativeLayout) this.firstPage.findViewById(R.id.viber_icon_rl);
        RelativeLayout skypeIconRL = (RelativeLayout) this.firstPage.findViewById(R.id.skype_icon_rl);
        RelativeLayout emailIconRL = (RelativeLayout) this.firstPage.findViewById(R.id.email_icon_rl);
        RelativeLayout whatsAppIconRL = (RelativeLayout) this.firstPage.findViewById(R.id.whatsapp_icon_rl);
        RelativeLayout autoSmsIconRL = (RelativeLayout) this.firstPage.findViewById(R.id.message_icon_rl);
        RelativeLayout callIconRL = (RelativeLayout) this.firstPage.findViewById(R.id.phone_icon_rl);
        // The visible action icons are spread over an arc around the avatar
        int angle = icons * 30;
        // The arc spans 30 degrees per icon, at most 150, and the step between icons is that span,
        // raised to at least 80, divided by the count. Examples: 3 icons span 90 with a step of
        // 30; 2 icons span 60, raised to 80, with a step of 40; 7 icons span 150 with a step of 21
        // after truncation. With no icons the float division does not throw, and the step is never
        // used.
        if (angle > 150) {
            angle = 150;
        }
        int angle2 = (int) ((angle < 80 ? 80 : angle) / (((float) icons) * 1.0f));
        float r = AppUtils.screenWidth * 0.46f;
        // outlineWH counts the icons already placed; it picks each icon's slot on the arc and adds
        // 50 ms of delay per earlier icon.
        int outlineWH = 0;
        // Icons lie on a circle of radius 0.46 * screenWidth, 496.8 px for screenWidth = 1080. iconWH
        // (screenWidth * 0.05, 54 px there) is subtracted from both margins to shift each box up and
        // left.
        int iconWH = (int) (AppUtils.screenWidth * 0.1f * 0.5f);
        if (AppUtils.showPhoneIcon) {
            // The icon placed k-th sits at (icons / 2 - k - 0.5) times the step, so the set is
            // symmetric about 0. Example with 3 icons and a 30 degree step: 30, 0 and -30 degrees.
            float angle3 = (((((float) icons) / 2.0f) - 0.0f) - 0.5f) * ((float) angle2);
            // Cosine drives the vertical offset and sine the horizontal one. So 0 degrees points
            // straight down from the centre (screenHeight / 2, screenWidth / 2), and positive angles
            // move left. 3.1415925 serves as pi to turn degrees into radians.
            float x = (float) (((double) r) * Math.cos((double) (angle3 / 180.0f * 3.1415925f)));
            float y = (float) (((double) r) * Math.sin((double) (angle3 / 180.0f * 3.1415925f)));
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) callIconRL.getLayoutParams();
            // The margins put the box's top-left corner iconWH up and to the left of the arc
            // point. Example: screenWidth 1080, screenHeight 1920, first of 3 icons at 30 degrees:
            // x is 430.2 and y is 248.4, so topMargin is 1390 - 54 = 1336 and leftMargin is 291 -
            // 54 = 237.
            p.topMargin = ((int) (((float) this.screenHeight) / 2.0f + x)) - iconWH;
            p.leftMargin = ((int) ((((float) AppUtils.screenWidth) / 2.0f) - y)) - iconWH;
            callIconRL.setLayoutParams(p);
            // Each icon starts shifted y to the right and 0.7x up, which puts it horizontally at
            // the centre and vertically 30% of the way out, then moves to its place. The first
            // icon starts after 250 ms and each later one 50 ms after the one before it.
            animateViewIn(callIconRL, (int) y, (int) ((-x) * 0.7f), 0, 0, 250);
            outlineWH = 0 + 1;
        }
        if (AppUtils.showMessageIcon) {
            float angle4 = (((((float) icons) / 2.0f) - ((float) outlineWH)) - 0.5f) * ((float) angle2);
            float x2 = (float) (((double) r) * Math.cos((double) (angle4 / 180.0f * 3.1415925f)));
            float y2 = (float) (((double) r) * Math.sin((double) (angle4 / 180.0f * 3.1415925f)));
            RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) autoSmsIconRL.getLayoutParams();
            p2.topMargin = ((int) (((float) this.screenHeight) / 2.0f + x2)) - iconWH;
            p2.leftMargin = ((int) ((((float) AppUtils.screenWidth) / 2.0f) - y2)) - iconWH;
            autoSmsIconRL.setLayoutParams(p2);
            animateViewIn(autoSmsIconRL, (int) y2, (int) ((-x2) * 0.7f), 0, 0, 250 + outlineWH * 50);
            outlineWH++;
        }
        if (AppUtils.showEmailIcon) {
            float angle5 = (((((float) icons) / 2.0f) - ((float) outlineWH)) - 0.5f) * ((float) angle2);
            float x3 = (float) (((double) r) * Math.cos((double) (angle5 / 180.0f * 3.1415925f)));
            float y3 = (float) (((double) r) * Math.sin((double) (angle5 / 180.0f * 3.1415925f)));
            RelativeLayout.LayoutParams p3 = (RelativeLayout.LayoutParams) emailIconRL.getLayoutParams();
            p3.topMargin = ((int) (((float) this.screenHeight) / 2.0f + x3)) - iconWH;
            p3.leftMargin = ((int) ((((float) AppUtils.screenWidth) / 2.0f) - y3)) - iconWH;
            emailIconRL.setLayoutParams(p3);
            animateViewIn(emailIconRL, (int) y3, (int) ((-x3) * 0.7f), 0, 0, 250 + outlineWH * 50);
            outlineWH++;
        }
        if (AppUtils.showWhatsappIcon) {
            float angle6 = (((((float) icons) / 2.0f) - ((float) outlineWH)) - 0.5f) * ((float) angle2);
            float x4 = (float) (((double) r) * Math.cos((double) (angle6 / 180.0f * 3.1415925f)));
            float y4 = (float) (((double) r) * Math.sin((double) (angle6 / 180.0f * 3.1415925f)));
            RelativeLayout.LayoutParams p4 = (RelativeLayout.LayoutParams) whatsAppIconRL.getLayoutParams();
            p4.topMargin = ((int) (((float) this.screenHeight) / 2.0f + x4)) - iconWH;
            p4.leftMargin = ((int) ((((float) AppUtils.screenWidth) / 2.0f) - y4)) - iconWH;
            whatsAppIconRL.setLayoutParams(p4);
            animateViewIn(whatsAppIconRL, (int) y4, (int) ((-x4) * 0.7f), 0, 0, 250 + outlineWH * 50);
            outlineWH++;
        }
        if (AppUtils.showSkypeIcon) {
            float angle7 = (((((float) icons) / 2.0f) - ((float) outlineWH)) - 0.5f) * ((float) angle2);
            float x5 = (float) (((double) r) * Math.cos((double) (angle7 / 180.0f * 3.1415925f)));
            float y5 = (float) (((double) r) * Math.sin((double) (angle7 / 180.0f * 3.1415925f)));
            RelativeLayout.LayoutParams p5 = (RelativeLayout.LayoutParams) skypeIconRL.getLayoutParams();
            p5.topMargin = ((int) (((float) this.screenHeight) / 2.0f + x5)) - iconWH;
            p5.leftMargin = ((int) ((((float) AppUtils.screenWidth) / 2.0f) - y5)) - iconWH;
            skypeIconRL.setLayoutParams(p5);
            animateViewIn(skypeIconRL, (int) y5, (int) ((-x5) * 0.7f), 0, 0, 250 + outlineWH * 50);
            outlineWH++;
        }
        if (AppUtils.showViberIcon) {
            float angle8 = (((((float) icons) / 2.0f) - ((float) outlineWH)) - 0.5f) * ((float) angle2);
            float x6 = (float) (((double) r) * Math.cos((double) (angle8 / 180.0f * 3.1415925f)));
            float y6 = (float) (((double) r) * Math.sin((double) (angle8 / 180.0f * 3.1415925f)));
            RelativeLayout.LayoutParams p6 = (RelativeLayout.LayoutParams) viberIconRL.getLayoutParams();
            p6.topMargin = ((int) (((float) this.screenHeight) / 2.0f + x6)) - iconWH;
            p6.leftMargin = ((int) ((((float) AppUtils.screenWidth) / 2.0f) - y6)) - iconWH;
            viberIconRL.setLayoutParams(p6);
            animateViewIn(viberIconRL, (int) y6, (int) ((-x6) * 0.7f), 0, 0, 250 + outlineWH * 50);
            outlineWH++;
        }
        if (AppUtils.showTeleIcon) {
            float angle9 = (((((float) icons) / 2.0f) - ((float) outlineWH)) - 0.5f) * ((float) angle2);
            float x7 = (float) (((double) r) * Math.cos((double) (angle9 / 180.0f * 3.1415925f)));
            float y7 = (float) (((double) r) * Math.sin((double) (angle9 / 180.0f * 3.1415925f)));
            RelativeLayout.LayoutParams p7 = (RelativeLayout.LayoutParams) teleIconRL.getLayoutParams();
            p7.topMargin = ((int) (((float) this.screenHeight) / 2.0f + x7)) - iconWH;
            p7.leftMargin = ((int) ((((float) AppUtils.screenWidth) / 2.0f) - y7)) - iconWH;
            teleIconRL.setLayoutParams(p7);
            animateViewIn(teleIconRL, (int) y7, (int) ((-x7) * 0.7f), 0, 0, 250 + outlineWH * 50);
        }
        if (AppUtils.showTeleIcon) {
            teleIconRL.setVisibility(0);
        } else {
            teleIconRL.setVisibility(8);
        }
        if (AppUtils.showViberIcon) {
            viberIconRL.setVisibility(0);
        } else {
            viberIconRL.setVisibility(8);
        }
        if (AppUtils.showSkypeIcon) {
            skypeIconRL.setVisibility(0);
        } else {
            skypeIconRL.setVisibility(8);
        }
        if (AppUtils.showPhoneIcon) {
            callIconRL.setVisibility(0);
        } else {
            callIconRL.setVisibility(8);
        }
        if (AppUtils.showMessageIcon) {
            autoSmsIconRL.setVisibility(0);
        } else {
            autoSmsIconRL.setVisibility(8);
        }
        if (AppUtils.showEmailIcon) {
            emailIconRL.setVisibility(0);
        } else {
            emailIconRL.setVisibility(8);
        }
        if (AppUtils.showWhatsappIcon) {
            whatsAppIconRL.setVisibility(0);
        } else {
            whatsAppIconRL.setVisibility(8);
        }
        // The action buttons reuse the flag ids of the edge layout, but in pop_edge_circle_new
        // they are ImageButtons.
        this.phoneButton = (ImageButton) this.firstPage.findViewById(R.id.main_dfv);
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) this.phoneButton.getLayoutParams();
        // Each action button is a square of 12% of screenWidth, 129 px at screenWidth = 1080.
        buttonLayoutParams.height = (int) (AppUtils.screenWidth * 0.12f);
        buttonLayoutParams.width = buttonLayoutParams.height;
        this.phoneButton.setLayoutParams(buttonLayoutParams);
        // Same press feedback and release actions as the edge view's flags; every button reads the
        // slot from personIndex at release time, not from pos.
        this.phoneButton.setOnTouchListener(new View.OnTouchListener() {

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent arg1) {
                int action = arg1.getAction();
                if (action == 0 && Build.VERSION.SDK_INT >= 11) {
                    PendingKeyState.this.phoneButton.setAlpha(0.7f);
                } else if (action == 2) {
                } else {
                    if (Build.VERSION.SDK_INT >= 11) {
                        PendingKeyState.this.phoneButton.setAlpha(1.0f);
                        view.setAlpha(1.0f);
                    }
                    if (!(AppUtils.pluginSlots[PendingKeyState.personIndex] == null || AppUtils.pluginSlots[PendingKeyState.personIndex].number.equals("-1"))) {
                        PendingKeyState.this.callNumber(AppUtils.pluginSlots[PendingKeyState.personIndex].number);
                    }
                }
                return true;
            }
        });
        this.smsButton = (ImageButton) this.firstPage.findViewById(R.id.main_dfv2);
        RelativeLayout.LayoutParams buttonLayoutParams2 = (RelativeLayout.LayoutParams) this.smsButton.getLayoutParams();
        buttonLayoutParams2.height = (int) (AppUtils.screenWidth * 0.12f);
        buttonLayoutParams2.width = buttonLayoutParams2.height;
        this.smsButton.setLayoutParams(buttonLayoutParams2);
        this.smsButton.setOnTouchListener(new View.OnTouchListener() {

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent arg1) {
                int action = arg1.getAction();
                if (action == 0 && Build.VERSION.SDK_INT >= 11) {
                    PendingKeyState.this.smsButton.setAlpha(0.7f);
                } else if (action == 2) {
                } else {
                    if (Build.VERSION.SDK_INT >= 11) {
                        PendingKeyState.this.smsButton.setAlpha(1.0f);
                        view.setAlpha(1.0f);
                    }
                    if (!(AppUtils.pluginSlots[PendingKeyState.personIndex] == null || AppUtils.pluginSlots[PendingKeyState.personIndex].numMessage.equals(""))) {
                        PendingKeyState.this.sendSms(AppUtils.pluginSlots[PendingKeyState.personIndex].numMessage);
                    }
                }
                return true;
            }
        });
        this.whatsAppButton = (ImageButton) this.firstPage.findViewById(R.id.whats_app_icon);
        RelativeLayout.LayoutParams whatsappLayoutParams = (RelativeLayout.LayoutParams) this.whatsAppButton.getLayoutParams();
        whatsappLayoutParams.height = (int) (AppUtils.screenWidth * 0.12f);
        whatsappLayoutParams.width = whatsappLayoutParams.height;
        this.whatsAppButton.setLayoutParams(whatsappLayoutParams);
        this.whatsAppButton.setOnTouchListener(new View.OnTouchListener() {

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent arg1) {
                int action = arg1.getAction();
                if (action == 0 && Build.VERSION.SDK_INT >= 11) {
                    PendingKeyState.this.whatsAppButton.setAlpha(0.7f);
                } else if (action == 2) {
                } else {
                    if (Build.VERSION.SDK_INT >= 11) {
                        PendingKeyState.this.whatsAppButton.setAlpha(1.0f);
                        view.setAlpha(1.0f);
                    }
                    if (!(AppUtils.pluginSlots[PendingKeyState.personIndex] == null || AppUtils.pluginSlots[PendingKeyState.personIndex].numWhatsapp.equals(""))) {
                        AppUtils.sendWhatsAppMessage(PendingKeyState.this.activity, AppUtils.pluginSlots[PendingKeyState.personIndex].numWhatsapp);
                    }
                }
                return true;
            }
        });
        this.emailButton = (ImageButton) this.firstPage.findViewById(R.id.email_icon);
        RelativeLayout.LayoutParams emailLayoutParams = (RelativeLayout.LayoutParams) this.emailButton.getLayoutParams();
        emailLayoutParams.height = (int) (AppUtils.screenWidth * 0.12f);
        emailLayoutParams.width = emailLayoutParams.height;
        this.emailButton.setLayoutParams(emailLayoutParams);
        this.emailButton.setOnTouchListener(new View.OnTouchListener() {

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent arg1) {
                int action = arg1.getAction();
                if (action == 0 && Build.VERSION.SDK_INT >= 11) {
                    PendingKeyState.this.emailButton.setAlpha(0.7f);
                } else if (action == 2) {

                } else {

                    if (Build.VERSION.SDK_INT >= 11) {
                        PendingKeyState.this.emailButton.setAlpha(1.0f);
                        view.setAlpha(1.0f);
                    }
                    if (AppUtils.pluginSlots[PendingKeyState.personIndex] == null || AppUtils.pluginSlots[PendingKeyState.personIndex].email.equals("")) {
                        String htmlTemp = "<font color=\"#00bf12\"> Please enter email address  ,  ^ _ ^ </font>";
                        new ToastHelper(PendingKeyState.this.activity).showToast(htmlTemp);
                        Intent intent = new Intent(PendingKeyState.this.activity, PeopleDetailSetting.class);
                        intent.putExtra("which_persion", PendingKeyState.personIndex);
                        intent.putExtra("hot_key", "email");
                        PeopleDetailSetting.startActivityAfterPermission(PendingKeyState.this.activity, intent, null);
                    } else {
                        PendingKeyState.this.sendEmail(AppUtils.pluginSlots[PendingKeyState.personIndex].email);
                    }
                }
                return true;
            }
        });
        this.skypeButton = (ImageButton) this.firstPage.findViewById(R.id.skype_icon);
        RelativeLayout.LayoutParams skypeLayoutParams = (RelativeLayout.LayoutParams) this.skypeButton.getLayoutParams();
        skypeLayoutParams.height = (int) (AppUtils.screenWidth * 0.12f);
        skypeLayoutParams.width = skypeLayoutParams.height;
        this.skypeButton.setLayoutParams(skypeLayoutParams);
        this.skypeButton.setOnTouchListener(new View.OnTouchListener() {

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent arg1) {
                int action = arg1.getAction();
                if (action == 0 && Build.VERSION.SDK_INT >= 11) {
                    PendingKeyState.this.skypeButton.setAlpha(0.7f);
                } else if (action == 2) {
                } else {
                    if (Build.VERSION.SDK_INT >= 11) {
                        PendingKeyState.this.skypeButton.setAlpha(1.0f);
                        view.setAlpha(1.0f);
                    }
                    if (AppUtils.pluginSlots[PendingKeyState.personIndex] == null || AppUtils.pluginSlots[PendingKeyState.personIndex].skype == null || AppUtils.pluginSlots[PendingKeyState.personIndex].skype.equals("")) {
                        String htmlTemp = "<font color=\"#00bf12\"> Please enter skype contact name,  ^ _ ^ </font>";
                        new ToastHelper(PendingKeyState.this.activity).showToast(htmlTemp);
                        Intent intent = new Intent(PendingKeyState.this.activity, PeopleDetailSetting.class);
                        intent.putExtra("which_persion", PendingKeyState.personIndex);
                        intent.putExtra("hot_key", "skype");
                        PeopleDetailSetting.startActivityAfterPermission(PendingKeyState.this.activity, intent, null);
                    } else {
                        AppUtils.openSkypeChat(PendingKeyState.this.activity, AppUtils.pluginSlots[PendingKeyState.personIndex].skype);
                    }
                }
                return true;
            }
        });
        this.viberButton = (ImageButton) this.firstPage.findViewById(R.id.viber_icon);
        RelativeLayout.LayoutParams viberLayoutParams = (RelativeLayout.LayoutParams) this.viberButton.getLayoutParams();
        viberLayoutParams.height = (int) (AppUtils.screenWidth * 0.12f);
        viberLayoutParams.width = viberLayoutParams.height;
        this.viberButton.setLayoutParams(viberLayoutParams);
        this.viberButton.setOnTouchListener(new View.OnTouchListener() {

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent arg1) {
                int action = arg1.getAction();
                if (action == 0 && Build.VERSION.SDK_INT >= 11) {
                    PendingKeyState.this.viberButton.setAlpha(0.7f);
                } else if (action == 2) {
                } else {
                    if (Build.VERSION.SDK_INT >= 11) {
                        PendingKeyState.this.viberButton.setAlpha(1.0f);
                        view.setAlpha(1.0f);
                    }
                    if (AppUtils.pluginSlots[PendingKeyState.personIndex] != null
                            && AppUtils.pluginSlots[PendingKeyState.personIndex].name != null
                            && !AppUtils.pluginSlots[PendingKeyState.personIndex].name.isEmpty()) {
                        if (AppUtils.pluginSlots[PendingKeyState.personIndex].numViber != null
                                && !AppUtils.pluginSlots[PendingKeyState.personIndex].numViber.isEmpty()) {
                            AppUtils.openViber(PendingKeyState.this.activity, AppUtils.pluginSlots[PendingKeyState.personIndex].numViber);
                        }
                    }
                }
                return true;
            }
        });
        this.teleButton = (ImageButton) this.firstPage.findViewById(R.id.tele_icon);
        RelativeLayout.LayoutParams teleLayoutParams = (RelativeLayout.LayoutParams) this.teleButton.getLayoutParams();
        teleLayoutParams.height = (int) (AppUtils.screenWidth * 0.12f);
        teleLayoutParams.width = teleLayoutParams.height;
        this.teleButton.setLayoutParams(teleLayoutParams);
        this.teleButton.setOnTouchListener(new View.OnTouchListener() {

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent arg1) {
                int action = arg1.getAction();
                if (action == 0 && Build.VERSION.SDK_INT >= 11) {
                    PendingKeyState.this.teleButton.setAlpha(0.7f);
                } else if (action == 2) {

                } else {

                    if (Build.VERSION.SDK_INT >= 11) {
                        PendingKeyState.this.teleButton.setAlpha(1.0f);
                        view.setAlpha(1.0f);
                    }
                    if (AppUtils.pluginSlots[PendingKeyState.personIndex] != null
                            && AppUtils.pluginSlots[PendingKeyState.personIndex].name != null
                            && !AppUtils.pluginSlots[PendingKeyState.personIndex].name.isEmpty()) {
                        AppUtils.shareToTelegram(PendingKeyState.this.activity, "");
                    }
                }
                return true;
            }
        });
        ImageView iv = (ImageView) this.firstPage.findViewById(R.id.tou_dfv);
        RelativeLayout.LayoutParams f = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        // The avatar is a square of 0.64583 * screenWidth, 697 px at screenWidth = 1080. The initial's text
        // size is 45% of that side.
        f.height = (int) (AppUtils.screenWidth * 0.64583f);
        f.width = f.height;
        iv.setLayoutParams(f);
        TextView tName = (TextView) this.firstPage.findViewById(R.id.contact_info_name);
        tName.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) f.height) * 0.45f);
        tName.setVisibility(8);
        // Without a usable photo a drawn circle shows with a letter on top. An absent slot or a
        // null name gets a plain circle and a plus sign. A name starting with a non-letter gets an
        // outlined circle with that first character. A name starting with a letter uses
        // TextShaper.firstCluster, or the first character when that returns null, upper-cased. The
        // circle colour comes from createCircleIcon keyed by pos.
        if (AppUtils.pluginSlots[pos] == null
                || AppUtils.pluginSlots[pos].name == null
                || AppUtils.pluginSlots[pos].name.equals("")
                || AppUtils.pluginSlots[pos].photo == null) {
            tName.setVisibility(0);
            if (AppUtils.pluginSlots == null || AppUtils.pluginSlots[pos] == null
                    || AppUtils.pluginSlots[pos].name == null
                    || !Character.isLetter(AppUtils.pluginSlots[pos].name.charAt(0))) {
                if (AppUtils.pluginSlots == null || AppUtils.pluginSlots[pos] == null
                        || AppUtils.pluginSlots[pos].name == null) {
                    iv.setImageBitmap(createCircleIcon(false, pos, this.activity, "", f.height));
                    tName.setText("+");
                } else {
                    String name = AppUtils.pluginSlots[pos].name.substring(0, 1);
                    iv.setImageBitmap(createCircleIcon(true, pos, this.activity, "", f.height));
                    tName.setText(name.toUpperCase());
                }
            } else {
                String prefix = TextShaper.firstCluster(AppUtils.pluginSlots[pos].name);
                if (prefix == null) {
                    prefix = AppUtils.pluginSlots[pos].name.substring(0, 1);
                }
                iv.setImageBitmap(createCircleIcon(true, pos, this.activity, "", f.height));
                tName.setText(prefix.toUpperCase());
            }
        } else {
            // With a photo, the bitmap is loaded from photoUri through MediaStore when that is
            // set, falling back to a copy of photo if the load fails; with no photoUri the stored
            // photo is copied. A missing photo at either point returns early and leaves the avatar
            // as inflated.
            tName.setVisibility(0);
            try {
                Bitmap uriBitmap = null;
                if (AppUtils.pluginSlots[pos].photoUri != null) {
                    try {
                        uriBitmap = MediaStore.Images.Media.getBitmap(this.activity.getContentResolver(), AppUtils.pluginSlots[pos].photoUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (AppUtils.pluginSlots[pos].photo == null) {
                            return;
                        }
                        uriBitmap = AppUtils.pluginSlots[pos].photo.copy(Bitmap.Config.ARGB_8888, true);
                    }
                } else if (AppUtils.pluginSlots[pos].photo == null) {
                    return;
                } else {
                    uriBitmap = AppUtils.pluginSlots[pos].photo.copy(Bitmap.Config.ARGB_8888, true);
                }
                // Draws the round avatar in three layers sharing one centre at half the width: a
                // white disc of full radius, a #BAB399 disc 1.6% smaller, and the photo through a
                // repeating shader 2% smaller. Example: a 400 px wide photo gives radii 200, 196.8
                // and 196, so a white rim of 3.2 px and a coloured ring of 0.8 px. The circle uses
                // the width on both axes, so a taller photo shows only its top square.
                Bitmap roundedBitmap = uriBitmap.copy(Bitmap.Config.ARGB_8888, true);
                // The first bitmap is recycled as soon as its mutable duplicate exists, which
                // frees its pixels before the round bitmap is allocated.
                uriBitmap.recycle();
                Bitmap roundedBitmap2 = Bitmap.createBitmap(roundedBitmap.getWidth(), roundedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(roundedBitmap2);
                canvas.drawColor(0);
                int width = roundedBitmap2.getWidth() / 2;
                BitmapShader shader = new BitmapShader(roundedBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(-1);
                canvas.drawCircle((float) width, (float) width, (float) width, paint);
                paint.setColor(Color.parseColor("#BAB399"));
                canvas.drawCircle((float) width, (float) width, ((float) width) - (((float) width) * 0.016f), paint);
                paint.setShader(shader);
                canvas.drawCircle((float) width, (float) width, ((float) width) - (((float) width) * 0.02f), paint);
                iv.setImageBitmap(roundedBitmap2);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        iv.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
            }
        });
        // Avatar and letter grow from 30% to full size around their own centres over 400 ms with
        // an overshoot, both driven by the same animation object.
        ScaleAnimation animationScaleUp = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f, 1, 0.5f, 1, 0.5f);
        animationScaleUp.setDuration(400);
        animationScaleUp.setInterpolator(new OvershootInterpolator());
        iv.startAnimation(animationScaleUp);
        tName.startAnimation(animationScaleUp);
        // Each button gets its own rotate_people_name instance delayed by 100 ms, so the avatar's
        // scale-up starts first.
        Animation animationRotateLeft = AnimationUtils.loadAnimation(this.activity, R.anim.rotate_people_name);
        animationRotateLeft.setStartOffset(100);
        this.phoneButton.startAnimation(animationRotateLeft);
        Animation an_rotate_right = AnimationUtils.loadAnimation(this.activity, R.anim.rotate_people_name);
        an_rotate_right.setStartOffset(100);
        this.smsButton.startAnimation(an_rotate_right);
        Animation an_rotate_right1 = AnimationUtils.loadAnimation(this.activity, R.anim.rotate_people_name);
        an_rotate_right1.setStartOffset(100);
        this.whatsAppButton.startAnimation(an_rotate_right1);
        Animation an_rotate_email = AnimationUtils.loadAnimation(this.activity, R.anim.rotate_people_name);
        an_rotate_email.setStartOffset(100);
        this.emailButton.startAnimation(an_rotate_email);
        Animation an_rotate_skype = AnimationUtils.loadAnimation(this.activity, R.anim.rotate_people_name);
        an_rotate_skype.setStartOffset(100);
        this.skypeButton.startAnimation(an_rotate_skype);
        Animation an_rotate_viber = AnimationUtils.loadAnimation(this.activity, R.anim.rotate_people_name);
        an_rotate_viber.setStartOffset(100);
        this.viberButton.startAnimation(an_rotate_viber);
        Animation an_rotate_tele = AnimationUtils.loadAnimation(this.activity, R.anim.rotate_people_name);
        an_rotate_tele.setStartOffset(100);
        this.teleButton.startAnimation(an_rotate_tele);
    }

	 	 /**
	 	  * Plays a 350 ms entrance on v after delay: a scale from 30% around its centre, a move
	 	  * from (from_x, from_y) to (to_x, to_y) with accelerate-decelerate easing, and a fade in
	 	  * from transparent. AnimationSet(false) lets each part keep its own interpolator. A null
	 	  * view is ignored.
	 	  */
	 	 private void animateViewIn(View v, int from_x, int from_y, int to_x, int to_y, int delay){ 

	 			if( v == null)return; 
	 			TranslateAnimation translateAnim = new TranslateAnimation( from_x, to_x , from_y, to_y);
	 			 translateAnim.setDuration(350);

	 			 translateAnim.setInterpolator(new AccelerateDecelerateInterpolator());

	 		        float fromScaleX = 0.3f;
	 		        float toScaleX = 1 ;
	 		        float fromScaleY = 0.3f;
	 		        float toScaleY = 1 ;  
	 		        ScaleAnimation scaleAnim = new ScaleAnimation(
	 		            fromScaleX, toScaleX, 
	 		            fromScaleY, toScaleY,
	 		             Animation.RELATIVE_TO_SELF, 0.5f,
	 		            Animation.RELATIVE_TO_SELF, 0.5f );

	 		    scaleAnim.setDuration(350);

		  final AnimationSet animSet = new AnimationSet(false);

			final AlphaAnimation semiT = new AlphaAnimation(0f, 1.0f);
		  semiT.setDuration(350);

			animSet.addAnimation(scaleAnim);
			animSet.addAnimation(translateAnim);

			animSet.addAnimation(semiT);

			animSet.setStartOffset(delay);

			v.startAnimation(animSet);

	 		} 

	 /**
	  * Builds the people page (id 0): a flag per contact slot with its name under it, either in
	  * one column of six or, once any slot from index 6 up has a name, in two columns covering
	  * every slot. animated plays the slide-in.
	  */
	 public void showFlags( boolean animated ){ 

	    	    savePanelIndex( 0 );

		         animationsEnabled = false ; 

		        currentIndex =   0 ;  

		   if ( flagContainer  != null ) 
		         flagContainer = null ; 

			        	      flagContainer = new RelativeLayout(activity); 

			        	      // Same swipe rules as the other pages with one change: a forward
			        	      // swipe when supportAppEdge, featureSeventySix, featureSeventySeven
			        	      // and featureSeventyEight are all false calls reset instead of
			        	      // changePage, which reopens the detail view for personIndex when
			        	      // that slot has a name.
			        	      flagContainer.setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {

									  float touchX = event.getX(); 
									  float touchY = event.getY();

									  int actionCode =  event.getAction() ; 

									  if(actionCode == MotionEvent.ACTION_DOWN) {
//User touched the screen.

										  touchStartX = touchX; 
										  touchStartY = touchY; 
									  } 

									  else if (actionCode == MotionEvent.ACTION_UP) {
										  if( AppUtils.edgeOnRight  ){  

										 //User hit the ACTION_UP event.
										  if ( touchX - touchStartX  >( AppUtils.screenWidth * 0.1f ) ) {
											  if (  currentPage ==  currentIndex )
											  { 

											    		  activity.dismissPopupMenu();

		                                           }

		                                          else {

		  	                                       changePage( currentIndex , -1 ); 

		                                           }

										  } 

										  else if ( touchX - touchStartX <  -( AppUtils.screenWidth * 0.1f )) { 

	                                              if (  

	                                           ( ! AppUtils.supportAppEdge ) 
	                                           &&  ( ! AppUtils.featureSeventySix ) 
	                                           &&  ( ! AppUtils.featureSeventySeven ) 
												&&    ( ! AppUtils.featureSeventyEight)

	                                            		  ) { 

	                                            	   reset() ; 

	                                              }

	                                              else   
	                                            	   {

		 	                                        changePage( currentIndex , 1 ); 

	                                             } 

	 	                                       }

											  else

											  {
												  // USER TAPPED 

											  activity.onBillingIdle() ; 

											  }
	                                        }

									       else {

										        	  if( touchStartX - touchX  >( AppUtils.screenWidth * 0.1f ) ) {
														  if (  currentPage ==  currentIndex )
														  { 

														        		  activity.dismissPopupMenu();

	                                                               }

	                                                              else { 

					 	                                       changePage( currentIndex , -1 ); 

	                                                               }

														   } 

														  else if (  touchStartX - touchX <  -( AppUtils.screenWidth * 0.1f )) { 

					                                              if (  

					                                           ( ! AppUtils.supportAppEdge ) 
					                                           &&  ( ! AppUtils.featureSeventySix ) 
					                                           &&  ( ! AppUtils.featureSeventySeven ) 
																&&    ( ! AppUtils.featureSeventyEight)

	                                            		  ) { 

	                                            	   reset() ; 

	                                              }

	                                              else   
					                                            	   {

						 	                                        changePage( currentIndex , 1 ); 

												   }

										    } 
														  else

														  {
															  //USER TAPPED 
															  activity.onBillingIdle() ; 

														  }
	                                      }
									  }

									return true;
								}
	                      }
			        	      );

			        		      flagContainer.setLayoutParams( new RelativeLayout.LayoutParams(  RelativeLayout.LayoutParams.MATCH_PARENT 
                          ,  RelativeLayout.LayoutParams.MATCH_PARENT
                          ) );

			        		      container.addView( flagContainer ); 

    // Layout units from screenHeight: sz is a flag's side and step the vertical unit, and each row
    // sits 1.6 steps below the one before, starting 1.45 steps down. Example: screenHeight 1920
    // gives sz 153 and step 160.
    final   int sz = (int) (  screenHeight  /12.5f    ) ; 

final float shift = 1.45f ; 
final int step =      screenHeight / 12 ; 

     final float grow =  0.7f  ;

     final float imgSize = sz * grow ;
     final int imgSz = (int) imgSize  ; 

    RelativeLayout.LayoutParams flagParams  ;

        	 flagParams = new RelativeLayout.LayoutParams(
        		         imgSz , 

                        imgSz  
                );

			        		      flagParams.topMargin = (int)  ( screenHeight *0.93f   );

                                 if (  AppUtils.edgeOnRight ){   
			        		        flagParams.leftMargin =  (int)( AppUtils.screenWidth * 0.79f  );

			  }
	    else { 

	        		        flagParams.leftMargin =  (int)( AppUtils.screenWidth * 0.21F  - imgSize  ); 

              }

	    final Animation slideTopAnimation ;   

	    if (animated) {
                                                   if ( AppUtils.edgeOnRight   ) 
	    slideTopAnimation  = new TranslateAnimation(300, 0, 0, 0);

	    else

	    	 slideTopAnimation  = new TranslateAnimation(-300, 0, 0, 0); 

						slideTopAnimation.setDuration(750);
						slideTopAnimation.setInterpolator(new OvershootInterpolator());

						slideTopAnimation.setAnimationListener(new Animation.AnimationListener(){

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

						});

	    }

	       // panelExists decides the layout: any slot from index 6 up with a non-empty name
	       // switches to two columns and builds a flag for every slot; otherwise only slots 0 to 5
	       // are built.
	       boolean panelExists = false ; 

	       for ( int i = 6 ; i < AppUtils.pluginSlots.length ; i++ ) { 

	    	   if (  AppUtils.pluginSlots[i] != null   ) { 

	    		   if (  AppUtils.pluginSlots[i].name != null   ) {

	    			   if (AppUtils.pluginSlots[i].name.equals(""))
	    				   ;   

	    			   else
	    			    panelExists = true ; 
	    		   }

	    	   }
	       }

	    if (panelExists){

	    for ( int i = 0 ; i< AppUtils.pluginSlots.length ; i++   ){ 

			 flagViews[i] = new DraggableFlagView( activity ) ;

    		   RelativeLayout.LayoutParams slotParams = new RelativeLayout.LayoutParams(sz, sz);

		   // Slots wrap every six rows, so slot i and slot i + 6 share a row. Example with step
		   // 160: row 0 is at 232 and row 5 at 1512. Slots below 6 form the column 1.25 sz nearer
		   // the centre, and slots from 6 up the column on the edge side. Example with screenWidth
		   // 1080, sz 153 and the edge on the right: 831 for the edge column and 640 for the inner
		   // one.
		   slotParams.topMargin =  (int)  ( (float)  step  * ( (float)(i%6) * 1.6f  + shift  )    ); 

		   if (i < 6)   {

			   if (   AppUtils.edgeOnRight  )  

			 slotParams.leftMargin =  (int)( AppUtils.screenWidth * 0.77f  -  1.25f * (int) sz  );

			 else

				 slotParams.leftMargin =   (int)( AppUtils.screenWidth * 0.23F  -  ( (int) sz  ) +  1.25f * (int) sz );  
		   }

		    else { 

		    	if (   AppUtils.edgeOnRight  ) 

				 slotParams.leftMargin =  (int)( AppUtils.screenWidth * 0.77f   );

		    	else
		    		 slotParams.leftMargin =   (int)( AppUtils.screenWidth * 0.23F  -  ( (int) sz  )    );  

		   }

			      flagViews[i].setLayoutParams(slotParams); 

			      // A flag has three states: a named slot with a photo shows the photo, a named
			      // slot without one gets setFlagState with true, and an empty slot gets false.
			      if (  AppUtils.pluginSlots[i] != null  && AppUtils.pluginSlots[i].name != null && ! AppUtils.pluginSlots[i].name.equals("") && AppUtils.pluginSlots[i].photo != null  
					  ) {
				       flagViews[i].setupWithPhoto( 4  , i  ,  AppUtils.pluginSlots[i].photo , (int) sz);  
				   }

			       else if (  AppUtils.pluginSlots[i] != null  && AppUtils.pluginSlots[i].name != null 
							  && ! AppUtils.pluginSlots[i].name.equals("")   ) {
				       flagViews[i].setFlagState(   null , true , i , slotParams    .width)  ;
                          }

				       else {
				       flagViews[i].setFlagState(   null , false , i , slotParams    .width)  ; 
				       }

                 TextView  nameText = new  FontableTextView(activity);

                 // show_name is read from preferences again for each slot, so the labels follow
                 // the current setting.
                 AppUtils.showName  = prefs.getBoolean( "show_name" , AppUtils.showName) ;

    	 	       if (  AppUtils.showName ) {
	    				  nameText.setVisibility(View.VISIBLE);   
	    			  }

	    			  else {

			    				nameText.setVisibility( View.GONE ) ; 
			    			  } 

    	 	       nameText.setSingleLine(); 

    	 	       // When powerSavingMode is set, long names are cut with an ellipsis at the
    	 	       // end; otherwise they scroll.
    	 	       if (   AppUtils.powerSavingMode   )
    	 	       nameText.setEllipsize(  TextUtils.TruncateAt.END );    	 	    	 		   
    		  else {
    	 	    nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	 	        nameText.setMarqueeRepeatLimit(-1);
    		  }

			      // The flag keeps its label in textView, so the delete option in FlagSlotListener
			      // can clear it.
			      flagViews[ i ].textView = nameText ; 

			      if (  AppUtils.pluginSlots[i] != null  && AppUtils.pluginSlots[i].name != null

							 ) {
			      nameText.setText(  AppUtils.pluginSlots[i].name ) ;
			      }

			      else{
			    	  nameText.setText(  "" ) ; 

			      }

                  // The label is 1.2 sz wide, one step below the flag's top, and starts 0.13 sz
                  // before the flag's left edge, in both columns and on both sides.
                  RelativeLayout.LayoutParams nameTextParams = new RelativeLayout.LayoutParams( (int) (sz * 1.2f), RelativeLayout.LayoutParams.WRAP_CONTENT);

            		   nameTextParams.topMargin =  (int)  ( (float)  step  * ( (float)(i%6) * 1.6f  + shift  + 1.0f )    ); 

            		   if (i < 6)   {

                           if (   AppUtils.edgeOnRight   )  

		                nameTextParams.leftMargin =  (int)( AppUtils.screenWidth * 0.77F   - sz*0.13f  -  1.25f * (int) sz );

                           else

                         	 nameTextParams.leftMargin =   (int)( AppUtils.screenWidth * 0.23F  -   sz* 1.13F  +  1.25f * (int) sz  ); 

                           		   }

            		      else {

            		    	  if (   AppUtils.edgeOnRight   )  

		                nameTextParams.leftMargin =   (int)( AppUtils.screenWidth * 0.77F    - sz*0.13f  );

                          else

                        nameTextParams.leftMargin =   (int)( AppUtils.screenWidth * 0.23F   -   sz* 1.13F  ) ;

            		      }

                  nameText.setLayoutParams(nameTextParams); 

                nameText.setGravity( Gravity.CENTER );   

            nameText.setTextColor( AppUtils.textColor  )   ;

			      flagContainer.addView( flagViews[ i ] );    

			      flagContainer.addView (  nameText  ) ;

     // A tap listener built with only a slot takes the people branch of FlagTapListener; the
     // dismiss listener opens the slot's options.
     flagViews[i].setOnReturnListener( new FlagTapListener(   i ) ) ;

      flagViews[ i ].setOnDraggableFlagViewListener( new FlagSlotListener(  i )) ; 

	    }

  if (animated){
	     final Animation slideNonEssentialAnimation ;

	     if (      AppUtils.edgeOnRight 
		      ) {

			// In the two-column layout, the whole container slides in from a resource animation
			// instead of each slot moving on its own. The animation comes from the right when
			// edgeOnRight is set and from the left otherwise.
			slideNonEssentialAnimation = AnimationUtils.loadAnimation(activity, 
		    			com.smart.edge_screen_song.R.anim.control_view_slide_right_in);
		      }

	      else {

	         slideNonEssentialAnimation = AnimationUtils.loadAnimation(activity, 
		    			com.smart.edge_screen_song.R.anim.control_view_slide_left_in);
	      }

	         									slideNonEssentialAnimation.setInterpolator(new OvershootInterpolator( 1) );

	         										flagContainer.clearAnimation() ; 

	         										flagContainer.startAnimation(     slideNonEssentialAnimation       );

  }

   }

	    else

	    { 
  // Single-column layout: six slots only, each 1.6 steps below the last, with every flag and label
  // sliding in on its own.
  for ( int i = 0 ; i< 6   ; i++ ){

							System.currentTimeMillis(); 

				 flagViews[i] = new DraggableFlagView( activity ) ;
	    		   RelativeLayout.LayoutParams slotParams = new RelativeLayout.LayoutParams(sz, sz);

		slotParams.topMargin =  (int)  ( (float)  step  * ( 1.6f * (float) i  + shift  )    ); 

	    // In the single-column layout, edgeOnRight puts the flags at 77% of screenWidth; otherwise
	    // they sit one slot width left of 23%.
	    if (   AppUtils.edgeOnRight  )  

		 slotParams.leftMargin =  (int)( AppUtils.screenWidth * 0.77f   );

		 else
			 slotParams.leftMargin =   (int)( AppUtils.screenWidth * 0.23F  -  ( (int) sz  )    );  

				      flagViews[i].setLayoutParams(slotParams); 

				      if (  AppUtils.pluginSlots[i] != null  && AppUtils.pluginSlots[i].name != null && ! AppUtils.pluginSlots[i].name.equals("") && AppUtils.pluginSlots[i].photo != null  
						  ) {
					       flagViews[i].setupWithPhoto( 4  , i  ,  AppUtils.pluginSlots[i].photo , (int) sz);  
					   }

				       else if (  AppUtils.pluginSlots[i] != null  && AppUtils.pluginSlots[i].name != null 
								  && ! AppUtils.pluginSlots[i].name.equals("")   ) {
					       flagViews[i].setFlagState(   null , true , i , slotParams    .width)  ;
	                          }

					       else {
					       flagViews[i].setFlagState(   null , false , i , slotParams    .width)  ; 
					       }

	                 TextView  nameText = new  AlwaysMarqueeTextView(activity);

	                 AppUtils.showName  = prefs.getBoolean( "show_name" , AppUtils.showName) ;

	    	 	       if (  AppUtils.showName ) {
		    				  nameText.setVisibility(View.VISIBLE);   
		    			  }

		    			  else {

				    				nameText.setVisibility( View.GONE ) ; 
				    			  } 

	    	 	       nameText.setSingleLine(); 

	    	 	       if (   AppUtils.powerSavingMode   )
	    	 	       nameText.setEllipsize(  TextUtils.TruncateAt.END );    	 	    	 		   
	    		  else {
	    	 	    nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		 	        nameText.setMarqueeRepeatLimit(-1);
	    		  } 

				      flagViews[ i ].textView = nameText ;  

				      if (  AppUtils.pluginSlots[i] != null  && AppUtils.pluginSlots[i].name != null

								 ) {
				      nameText.setText(  AppUtils.pluginSlots[i].name ) ;
				      }

				      else
				      {
				    	  nameText.setText(  "" ) ; 

				      }

	                  // Here the label is 1.4 sz wide and starts 0.2 sz before the flag, which
	                  // centres it on the flag.
	                  RelativeLayout.LayoutParams nameTextParams = new RelativeLayout.LayoutParams( (int) (sz * 1.4f), RelativeLayout.LayoutParams.WRAP_CONTENT);

	            		   nameTextParams.topMargin =  (int)  ( (float)  step  * ( 1.6f * (float) i  + shift  + 1.0f  )    ); 

		 	    		if (   AppUtils.edgeOnRight   )  

				                nameTextParams.leftMargin =  (int)( AppUtils.screenWidth * 0.77F    - sz*0.2f  );

	                          else
	                            nameTextParams.leftMargin =   (int)( AppUtils.screenWidth * 0.23F  -   sz* 1.2F   ); 

	                  nameText.setLayoutParams(nameTextParams); 

	                nameText.setGravity( Gravity.CENTER );   

	            nameText.setTextColor( AppUtils.textColor  )   ;

				      flagContainer.addView( flagViews[ i ] );    

				      flagContainer.addView (  nameText  ) ; 

                      // Each slot starts 300 px outside on the edge side, and the start offset of
                      // (i + 1) * 50 ms makes the flags arrive one after another: slot 0 after 50
                      // ms and slot 5 after 300 ms. Flag and label share one animation object.
                      if (animated){ 
														final Animation animationTimer ; 

														if ( AppUtils.edgeOnRight )
														animationTimer        =      new TranslateAnimation(300, 0, 0, 0);
														else
														animationTimer        =      new TranslateAnimation(-300, 0, 0, 0);

														animationTimer.setStartOffset( (i+1) * 50 );

														animationTimer. setDuration(750);
														animationTimer.setInterpolator(new OvershootInterpolator());

															if (   Build.VERSION.SDK_INT >=  Build.VERSION_CODES.HONEYCOMB    ) {

																  flagViews[i].setLayerType(View.LAYER_TYPE_HARDWARE, null);

															}

														if (   Build.VERSION.SDK_INT >=  Build.VERSION_CODES.HONEYCOMB    ) {

														 nameText.setLayerType(View.LAYER_TYPE_HARDWARE, null); 

														}

								 flagViews[ i ].startAnimation(animationTimer); 
                                  nameText.startAnimation(animationTimer); 

								animationTimer.setAnimationListener(new Animation.AnimationListener(){

														@Override
														public void onAnimationStart(Animation animation) {
														}

														@Override
														public void onAnimationEnd(Animation animation) {
														}

														@Override
														public void onAnimationRepeat(Animation arg0) {
														}

													}); 

										} 

                 flagViews[i].setOnReturnListener( new FlagTapListener(   i ) ) ;

                   flagViews[ i ].setOnDraggableFlagViewListener( new FlagSlotListener(  i )) ; 

    	   }                 

	    }
	    }

	/**
	 * Create the app grid panel.
	 *
	 * @param isFlag delays the slide-in animation
	 * @param startAnimation whether the slide-in animation is played
	 */
	public void showAppGrid(boolean isFlag, final boolean startAnimation) {
		savePanelIndex(1);

		animationsEnabled = false;

		currentIndex = 1;

		if (appPanel != null) {
			appPanel = null;
		}

		appPanel = new RelativeLayout(activity);

		// Same swipe rules as the other pages. On this page currentIndex is 1, so comparing
		// currentPage with 1 matches their currentPage == currentIndex test.
		appPanel.setOnTouchListener(new View.OnTouchListener() {
			@Override
            @SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchStartX = x;
					touchStartY = y;
					break;
				case MotionEvent.ACTION_UP:
					
					if (AppUtils.edgeOnRight) {							
						// A swipe needs more than 10% of AppUtils.screenWidth of horizontal travel,
						// e.g. 108 px when screenWidth is 1080. Travel of that much or less either way
						// counts as a tap and goes to onBillingIdle(). With edgeOnRight set
						// the panel sits on the right, so the signs here mirror the branch below.
						// In both branches a swipe toward the panel's own edge goes back a page or
						// closes the menu.
						if (x - touchStartX > AppUtils.screenWidth * .1f) {

							// Swipe from left
							if (currentPage == 1) {
								// we're at end of scrolling. close the menu
								 activity.dismissPopupMenu();
							} else {
								changePage(currentIndex, -1);
							}
						} else if (x - touchStartX < -AppUtils.screenWidth * .1f) {
							// Swipe from right
							changePage(currentIndex, 1);
						} 
						else {
							activity.onBillingIdle();
						}					
					} else {						
						if (touchStartX - x > AppUtils.screenWidth * .1f) {
		
							// Swipe from left
							if (currentPage == 1) {
								// we're at end of scrolling. close the menu
									activity.dismissPopupMenu();
							} else {
								changePage(currentIndex, -1);
							}
						} else if (touchStartX - x < -AppUtils.screenWidth * .1f) {
							// Swipe from right
							changePage(currentIndex, 1);
						} 
						else {
							activity.onBillingIdle();
						}
					}
					break;
				}
				return true;
			}
		});

		LayoutParams panelParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		appPanel.setLayoutParams(panelParams);

		container.addView(appPanel);

		// now set some sizes
		int height = (int) (AppUtils.screenWidth * .125f);
		// Each cell is a square of 12.5% of screenWidth, 135 px at a width of 1080.
		int width = (int) (AppUtils.screenWidth * .125f);

		// some math
	    int maxColCount = 2;

	    // Rows are 0.95 y apart, starting at 0.8 y. Example: screenHeight 1920 gives y 320, so
	    // rows start at 256, 560, 864, 1168 and 1472.
	    int y = (int) (screenHeight / 6f);

	    // a third column is shown only when some row has an app in it
	    if (AppCache.apps != null) {
	        // Only cells 2, 5, 8, 11 and 14 are checked. AppCache.apps must hold at least 15
	        // entries, since the loop below also reads that many.
	        for (int i = 0; i < 5; i++) {
	            AppInfo app1 = AppCache.apps.get((i * 3) + 2);
	            if (app1 != null && app1.getAppName() != null && !app1.getAppName().isEmpty()) {
	                maxColCount = 3;
	            }
	        }
	    }
	    for (int i = 0; i < 5; i++) {


	        flagGrid[i][0] = new DraggableFlagView(activity);
	        final TextView label1 = new FontableTextView(activity);
	        this.flagGrid[i][0].label = label1;
	        // Cell (i, 0) shows apps entry i * 3, and its tap listener gets the same index.
	        this.flagGrid[i][0].appInfo = AppCache.apps.get(i * 3);


		    label1.setText(flagGrid[i][0].appInfo.getAppName());
            label1.setSingleLine();
            if(AppUtils.powerSavingMode)
                label1.setEllipsize(TextUtils.TruncateAt.END);
            else {
                label1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                label1.setMarqueeRepeatLimit(-1);
            }

	        LayoutParams flagParams = new LayoutParams(
	                        width, height);
            flagParams.topMargin = (int)(y * (.8f + (.95f * i)));
	        // With edgeOnRight, leftMargin puts the icon's left edge at a fraction of screenWidth.
	        // Otherwise, subtracting width puts its right edge at the mirrored fraction, so the
	        // grid reads the same from either side. Two columns take the outer two positions, next
	        // to the panel's edge. At screenWidth 1080 (width 135), three columns and not mirrored, the
	        // margins are 513, 297 and 81.
	        if (maxColCount == 2) {
	        	if (AppUtils.edgeOnRight)
	        		flagParams
	        		.leftMargin = (int) (AppUtils.screenWidth * .6f);
	        	else
	        		flagParams
	        		.leftMargin = (int) (AppUtils.screenWidth * .4f - width);
	        } else {
                if(AppUtils.edgeOnRight)
                flagParams.leftMargin = (int) (AppUtils.screenWidth * .4f);
                else
	                flagParams.leftMargin = (int) (AppUtils.screenWidth * .6f - width);
	        }

	        this.flagGrid[i][0].setLayoutParams(flagParams);

	        LayoutParams labelParams = new LayoutParams(
				        (int) (width * 1.26f), LayoutParams.WRAP_CONTENT);
	        // The label is 1.26 cell widths wide, 0.6 y below the icon's top, and starts 0.2 cell
	        // widths before the icon's left edge. Example: screenWidth 1080, cell width 135, two
	        // columns on the right: icon at 648 and label at 621.
	        labelParams.topMargin = (int) (y * (.8f + (.95f * i) + .6f));
	        if (maxColCount == 2) {
                if(AppUtils.edgeOnRight)
	        	labelParams.leftMargin = (int) ((AppUtils.screenWidth * .6f) - (.2f * width));
                else
                    labelParams
                            .leftMargin = (int) (AppUtils.screenWidth * .4f - (1.2f * width));
	        } 
	        else {
                if(AppUtils.edgeOnRight)
                    labelParams.leftMargin = (int) ((AppUtils.screenWidth * .4f) - (.2f * width));
                else
	                labelParams.leftMargin = (int) (AppUtils.screenWidth * .6f - (1.2f * width));
	        }

	        label1.setLayoutParams(labelParams);
	        label1.setGravity(Gravity.CENTER);
			label1.setTextColor(AppUtils.textColor);


			// The icon comes from drawableId when that is not -1; otherwise from loadIcon2, as a
			// bitmap when it is a BitmapDrawable and as a drawable otherwise. Errors are logged,
			// so one bad icon leaves the rest of the grid intact.
			try {
				if(this.flagGrid[i][0].appInfo.drawableId != -1 ) {
					this.flagGrid[i][0].setIconBitmap(null, this.flagGrid[i][0].appInfo.drawableId, i, flagParams.width);

				} else {
					if (this.flagGrid[i][0].appInfo.loadIcon2() != null) {
						if (this.flagGrid[i][0].appInfo.loadIcon2() instanceof BitmapDrawable)
							this.flagGrid[i][0].setIconBitmap(BitmapUtil.drawableToBitmap
									(this.flagGrid[i][0].appInfo.loadIcon2()), -1, i, flagParams.width);
						else
						this.flagGrid[i][0].setIconDrawable(this.flagGrid[i][0].appInfo.loadIcon2(), -1, i, flagParams.width);
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}


			flagGrid[i][1] = new DraggableFlagView(activity);
			final TextView label2 = new FontableTextView(activity);
			this.flagGrid[i][1].label = label2;
			this.flagGrid[i][1].appInfo = AppCache.apps.get((i * 3) + 1);


			label2.setText(flagGrid[i][1].appInfo.getAppName());
			label2.setSingleLine();
			if(AppUtils.powerSavingMode)
				label2.setEllipsize(TextUtils.TruncateAt.END);
			else {
				label2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				label2.setMarqueeRepeatLimit(-1);
			}

			LayoutParams flagParams2 = new LayoutParams(
					width, height);
			flagParams2.topMargin = (int)(y * (.8f + (.95f * i)));
			if (maxColCount == 2) {
				if (AppUtils.edgeOnRight)
				flagParams2.leftMargin = (int) (AppUtils.screenWidth * .8f);
				else
					flagParams2.leftMargin = (int) (AppUtils.screenWidth * .2f - width);
			} else {
				if(AppUtils.edgeOnRight)
				flagParams2.leftMargin = (int) (AppUtils.screenWidth * .6f);
				else
					flagParams2.leftMargin = (int) (AppUtils.screenWidth * .4f - width);
			}

			this.flagGrid[i][1].setLayoutParams(flagParams2);

			LayoutParams labelParams2 = new LayoutParams(
					(int) (width * 1.26f), LayoutParams.WRAP_CONTENT);
			labelParams2.topMargin = (int) (y * (.8f + (.95f * i) + .6f));
			if (maxColCount == 2) {
				if(AppUtils.edgeOnRight)
				labelParams2.leftMargin = (int) ((AppUtils.screenWidth * .8f) - (.2f * width));
				else
					labelParams2.leftMargin = (int) (AppUtils.screenWidth * .2f - (1.2f * width));
			}
			else {
				if(AppUtils.edgeOnRight)
					labelParams2.leftMargin = (int) (AppUtils.screenWidth * .6f - (.2f * width));
				else
					labelParams2.leftMargin = (int) (AppUtils.screenWidth * .4f - (1.2f * width));
			}

			label2.setLayoutParams(labelParams2);
			label2.setGravity(Gravity.CENTER);
			label2.setTextColor(AppUtils.textColor);


			try {
				if(this.flagGrid[i][1].appInfo.drawableId != -1 ) {
					this.flagGrid[i][1].setIconBitmap(null, this.flagGrid[i][1].appInfo.drawableId, i, flagParams.width);

				} else {
					if (this.flagGrid[i][1].appInfo.loadIcon2() != null) {
						if (this.flagGrid[i][1].appInfo.loadIcon2() instanceof BitmapDrawable)
							this.flagGrid[i][1].setIconBitmap(BitmapUtil.drawableToBitmap
									(this.flagGrid[i][1].appInfo.loadIcon2()), this.flagGrid[i][1].appInfo.drawableId, i, flagParams.width);
						else
							this.flagGrid[i][1].setIconDrawable(this.flagGrid[i][1].appInfo.loadIcon2(), -1, i, flagParams.width);
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}



            // The third cell is always built and filled, even when only two columns show; it is
            // then left out of the layout and gets no listeners.
            flagGrid[i][2] = new DraggableFlagView(activity);
            final TextView label3 = new FontableTextView(activity);
            this.flagGrid[i][2].label = label3;
            this.flagGrid[i][2].appInfo = AppCache.apps.get((i * 3) + 2);


		        label3.setText(flagGrid[i][2].appInfo.getAppName());

			Log.i("cj1110", "3 column " + flagGrid[i][2].appInfo.getAppName());

            label3.setSingleLine();
            if(AppUtils.powerSavingMode)
            label3.setEllipsize(TextUtils.TruncateAt.END);
            else {
                label3.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                label3.setMarqueeRepeatLimit(-1);
            }


	        LayoutParams flagParams3 = new LayoutParams(
	                        width, height);
			flagParams3.topMargin = (int) (y * (.8f + (.95f * i)));
            if(AppUtils.edgeOnRight)
    	        flagParams3.leftMargin = (int) (AppUtils.screenWidth * .8f);
            else
                flagParams3.leftMargin = (int) (AppUtils.screenWidth * .2f - width);
	        this.flagGrid[i][2].setLayoutParams(flagParams3);

	        LayoutParams labelParams3 = new LayoutParams(
	                        (int) (width * 1.26f), LayoutParams.WRAP_CONTENT);
			labelParams3.topMargin = (int) (y * (.8f + (.95f * i) + .6f));
	        
            if(AppUtils.edgeOnRight)
    	        labelParams3.leftMargin = (int) ((AppUtils.screenWidth * .8f) - (.2f * width));
            else
                labelParams3.leftMargin = (int) (AppUtils.screenWidth * .2f - (1.2f * width));

	        label3.setLayoutParams(labelParams3);
	        label3.setGravity(Gravity.CENTER);
			label3.setTextColor(AppUtils.textColor);

			try {
				if (this.flagGrid[i][2].appInfo.drawableId != -1) {
					this.flagGrid[i][2].setIconBitmap(null, this.flagGrid[i][2].appInfo.drawableId, i, flagParams3.width);
				}else {
					if (this.flagGrid[i][2].appInfo.loadIcon2() != null){

						if (this.flagGrid[i][2].appInfo.loadIcon2() instanceof BitmapDrawable)
							this.flagGrid[i][2].setIconBitmap(BitmapUtil.drawableToBitmap
									(this.flagGrid[i][2].appInfo.loadIcon2()), -1, i, flagParams3.width);
						else
						this.flagGrid[i][2].setIconDrawable(this.flagGrid[i][2].appInfo.loadIcon2(), -1, i, flagParams.width);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		    // add to drawer
		    
			if (maxColCount == 2) {
			// Two columns add cells 0 and 1 with their labels; the else branch adds the third cell
			// and its label as well.
			appPanel.addView(flagGrid[i][0]);
			appPanel.addView(flagGrid[i][1]);
			appPanel.addView(label1);
			appPanel.addView(label2);
			} else {
				appPanel.addView(flagGrid[i][0]);
				appPanel.addView(flagGrid[i][1]);
				appPanel.addView(flagGrid[i][2]);
				appPanel.addView(label1);
				appPanel.addView(label2);
				appPanel.addView(label3);
			}
		    // Tap listeners carry the app index and the cell, which selects the app branch of
		    // FlagTapListener; the options listener carries the row and column.
		    flagGrid[i][0].setOnReturnListener(new FlagTapListener(i * 3, flagGrid[i][0]));
			flagGrid[i][1].setOnReturnListener(new FlagTapListener((i * 3) + 1, flagGrid[i][1]));
			if (maxColCount != 2) {
				flagGrid[i][2].setOnReturnListener(new FlagTapListener((i * 3) + 2, flagGrid[i][2]));
			}
			flagGrid[i][0].setOnDraggableFlagViewListener(new FlagOptionsListener(i, 0));
			flagGrid[i][1].setOnDraggableFlagViewListener(new FlagOptionsListener(i, 1));
			if (maxColCount != 2)
			flagGrid[i][2].setOnDraggableFlagViewListener(new FlagOptionsListener(i, 2));

	    }

		// animation
		Animation animation;

		// The grid slides 450 px in from outside the edge side over 750 ms. isFlag adds a 450 ms
		// start offset, and the slide runs only when startAnimation is true; the hardware layer is
		// set either way.
		if (AppUtils.edgeOnRight)
		animation = new TranslateAnimation(450, 0, 0, 0);
		else
        animation = new TranslateAnimation(-450, 0, 0, 0);

		if (isFlag) {
			animation.setStartOffset(450);
		}
		animation.setDuration(750);
		animation.setInterpolator(new OvershootInterpolator());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			appPanel.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}
        if (startAnimation) {

			appPanel.startAnimation(animation);
            
       }

		
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
			}
		});
	}

	/** The extra pane. */
	RelativeLayout extraLayout = null;

	/**
	 * Create the edge pane.
	 *
	 * @param isFlag whether the slide-in animation is played
	 */
	@SuppressWarnings("deprecation")
	public void showEdgePanel(boolean isFlag) {
		savePanelIndex(5);

		System.currentTimeMillis();

		animationsEnabled = false;
		currentIndex = 5;

		if (extraLayout != null) {
			extraLayout = null;
		}

		extraLayout = new RelativeLayout(activity);

		LayoutParams panelParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		extraLayout.setLayoutParams(panelParams);

		// Same swipe rules as the other pages.
		extraLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
            @SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchStartX = x;
					touchStartY = y;
					break;
				case MotionEvent.ACTION_UP:
					if (AppUtils.edgeOnRight) {

						if (x - touchStartX > AppUtils.screenWidth * .1f) {

							// Swipe from left
							if (currentPage == currentIndex) {
								// we're at end of scrolling. close the menu
                                activity.dismissPopupMenu();

							} else {
								changePage(currentIndex, -1);
							}
						} else if (x - touchStartX < -AppUtils.screenWidth * .1f) {
							// Swipe from right
							changePage(currentIndex, 1);
						}
						else {

							activity.onBillingIdle();
							
						
						}
					} else {						
						if (touchStartX - x > AppUtils.screenWidth * .1f) {
		
							// Swipe from left
							if (currentPage == currentIndex) {
								// we're at end of scrolling. close the menu
								activity.dismissPopupMenu();
							} else {
								changePage(currentIndex, -1);
							}
						} else if (touchStartX - x < -AppUtils.screenWidth * .1f) {
							// Swipe from right
							changePage(currentIndex, 1);
						} 
						else {
							
							activity.onBillingIdle();
						}						
					}
					break;
				}
				return true;
			}
		});

		// The pane content comes from edge_panel_layout, placed in a full-size wrapper that owns
		// the swipe listener.
		RelativeLayout extraPane = (RelativeLayout) LayoutInflater.from(activity).inflate(
				R.layout.edge_panel_layout, null, false);
		LayoutParams paneParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);

		// The edge pane hugs the right edge when edgeOnRight is set and the left edge
		// otherwise, matching the side its swipe directions assume.
		if (AppUtils.edgeOnRight)
			paneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else
			paneParams.addRule(
                    RelativeLayout.ALIGN_PARENT_LEFT);
        // This replaces the WRAP_CONTENT width given above, so the pane's width comes from
        // dpToPx(activity, 150F) rather than its content.
        paneParams.width = (int) dpToPx(activity, 150F);
		extraLayout.addView(extraPane, paneParams);
		container.addView(extraLayout);

		// animation
		if (isFlag) {

			// Slides 300 px in from outside the edge side over 750 ms with an overshoot, on a
			// hardware layer.
			Animation animation;
			if (AppUtils.edgeOnRight)
				animation = new TranslateAnimation(300, 0, 0, 0);
			else
				animation = new TranslateAnimation(-300, 0, 0, 0);

			animation.setDuration(750);
			animation.setInterpolator(new OvershootInterpolator());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				extraLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
			extraLayout.startAnimation(animation);

			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
				}
			});
		}

	}


	/**
	 * Create the planner pane.
	 *
	 * @param isFlag whether the slide-in animation is played
	 */

	@SuppressLint("ClickableViewAccessibility")
	public void showTimeline(boolean isFlag) {
		savePanelIndex(4);

		System.currentTimeMillis();

		animationsEnabled = false;
		currentIndex = 4;

		if (timelinePanel != null) {
			timelinePanel = null;
		}

		timelinePanel = new RelativeLayout(activity);

		LayoutParams panelParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		timelinePanel.setLayoutParams(panelParams);

		timelinePanel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchStartX = x;
					touchStartY = y;
					break;
				case MotionEvent.ACTION_UP:
					if (AppUtils.edgeOnRight) {

						if (x - touchStartX > AppUtils.screenWidth * .1f) {

							// Swipe from left
							if (currentPage == currentIndex) {
								// we're at end of scrolling. close the menu
                                activity.dismissPopupMenu();
							} else {
								changePage(currentIndex, -1);
							}
						} else if (x - touchStartX < -AppUtils.screenWidth * .1f) {
							// Swipe from right
							changePage(currentIndex, 1);
						}
						else {

							activity.onBillingIdle();

						
						}
					} else {						
						if (touchStartX - x > AppUtils.screenWidth * .1f) {
		
							// Swipe from left
							if (currentPage == currentIndex) {
								// we're at end of scrolling. close the menu
								activity.dismissPopupMenu();
							} else {
								changePage(currentIndex, -1);
							}
						} else if (touchStartX - x < -AppUtils.screenWidth * .1f) {
							// Swipe from right
							changePage(currentIndex, 1);
						} 
						else {
							
							activity.onBillingIdle();
						}						
					}
					break;
				}
				return true;
			}
		});

		// The planner layout is inflated into a FrameLayout aligned to the edge side;
		// setupTimeline then wires the views found in it.
		FrameLayout planner = new FrameLayout(activity);
		LayoutInflater.from(activity).inflate(R.layout.edge_splanner, planner);
		LayoutParams paneParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		if (AppUtils.edgeOnRight)
			paneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else
			paneParams.addRule(
                    RelativeLayout.ALIGN_PARENT_LEFT);
        timelinePanel.addView(planner, paneParams);
		container.addView(timelinePanel);
		setupTimeline(planner);

        // timeline_layout is pushed down by 12% of screenHeight; the cast needs it to be a direct
        // child of the planner frame.
        RelativeLayout layout = (RelativeLayout) planner.findViewById(R.id.timeline_layout);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
        params.topMargin = (int) (screenHeight * 0.12f);
        layout.setLayoutParams(params);
        
		// animation
		if (isFlag) {
			Animation animation;
			if (AppUtils.edgeOnRight) {
				animation = new TranslateAnimation(300, 0, 0, 0);
			} else
				animation = new TranslateAnimation(-300, 0, 0, 0);
			animation.setDuration(750);
			animation.setInterpolator(new OvershootInterpolator());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				timelinePanel.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
			timelinePanel.startAnimation(animation);

			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
				}
			});
		}

	}

	/**
	 * Builds the tools page (id 2): a ruler, a compass and a quick-settings view share the page,
	 * and the switcher buttons show one of them and save the choice under tool_edge_which.
	 */
	public void showToolPanel(boolean bool) {
		savePanelIndex(2);
	
		long t = System.currentTimeMillis();

		animationsEnabled = false;
		currentIndex = 2;

		if (contentLayout != null) {
			contentLayout = null;
		}

		contentLayout = new RelativeLayout(activity);

		contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// Swipe handling on the whole panel. The threshold is 10% of AppUtils.screenWidth; with screenWidth
		// 1080 a drag must pass 108 px, and anything shorter counts as a tap and calls
		// onBillingIdle.
		contentLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				float x = event.getX();
				float y = event.getY();

				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {

					touchStartX = x;
					touchStartY = y;
				} else if (action == MotionEvent.ACTION_UP) {
					// With edgeOnRight a rightward drag goes back. Without it the direction
					// is mirrored, so the same gesture works from either edge.
					if (AppUtils.edgeOnRight) {
						if (x - touchStartX > AppUtils.screenWidth * 0.1f) {
							if (currentPage == currentIndex)
								activity.dismissPopupMenu();
							else
								changePage(currentIndex, -1);
						} else if (x - touchStartX < -AppUtils.screenWidth * 0.1f) {
							changePage(currentIndex, 1);
						} else {
							activity.onBillingIdle();
						}
					} else {
						if (touchStartX - x > AppUtils.screenWidth * 0.1f) {
							if (currentPage == currentIndex)
								activity.dismissPopupMenu();
							else
								changePage(currentIndex, -1);
						} else if (touchStartX - x < -AppUtils.screenWidth * 0.1f) {
							changePage(currentIndex, 1);
						} else {
							activity.onBillingIdle();
						}
					}
				}
				return true;
			}
		});

		// 尺子
		RulerHelper rulerView = new RulerHelper(activity, activity,
				contentLayout, AppUtils.edgeOnRight);

		// Side 1 and right alignment go together under edgeOnRight, so the ruler and quick
		// settings stay on the same edge.
		if (AppUtils.edgeOnRight)
			rulerView.setSide(1);
		else
			rulerView.setSide(0);
		// 指南针控制
		CompassView compassView = new CompassView(activity, activity,
				contentLayout);

		// The quick-settings view is added at full height on the edge side; the ruler and compass
		// get contentLayout through their constructors.
		QuickSettingsView quickSettings = new QuickSettingsView(activity);
		quickSettings.setActivity(activity);
		RelativeLayout.LayoutParams quickSettingsParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		if (AppUtils.edgeOnRight)
			quickSettingsParams
					.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		else
			quickSettingsParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		contentLayout.addView(quickSettings, quickSettingsParams);

		container.addView(contentLayout);

		// R.id.switcher is looked up in contentLayout after the tool views are in it; the cast and
		// the margin code below need it to be present.
		LinearLayout switcherContainer = (LinearLayout) contentLayout
				.findViewById(R.id.switcher);
		RelativeLayout.LayoutParams switcherParams = (RelativeLayout.LayoutParams) switcherContainer
				.getLayoutParams();
		// With hasNavigationBar the switcher grows by bottomInset and pads its bottom by the same
		// amount, so the button row keeps its size. For example, with screenHeight 1920 and bottomInset
		// 48 the height is 240 with 48 px of padding.
		if (AppUtils.hasNavigationBar) {
			switcherParams.height = (int) (screenHeight * 0.1f)
					+ AppUtils.bottomInset;
		} else {
			switcherParams.height = (int) (screenHeight * 0.1f);
		}
		// The popup's bottom bar (page dots, settings button) takes the bottom tenth: the
		// switcher sits just above it.
		switcherParams.bottomMargin = activity.bottomLayout.getLayoutParams().height;
		switcherContainer.setLayoutParams(switcherParams);
		if (AppUtils.hasNavigationBar) {
			switcherContainer.setPadding(0, 0, 0, AppUtils.bottomInset);
		}

		final ImageButton ruler_btn = (ImageButton) contentLayout
				.findViewById(R.id.ruler_btn);
		final ImageButton compass_btn = (ImageButton) contentLayout
				.findViewById(R.id.compass_btn);
		final ImageButton torch_btn = (ImageButton) contentLayout
				.findViewById(R.id.torch_btn);
		final FrameLayout ruler_images = (FrameLayout) contentLayout
				.findViewById(R.id.ruler_images);
		final LinearLayout cm_inch_ll = (LinearLayout) contentLayout
				.findViewById(R.id.cm_inch_ll);
		// The last tool choice is restored: 0 the ruler, 1 the compass, 2 quick settings through
		// the torch_btn button. Any other value selects no button and leaves every view as
		// created.
		AppUtils.toolEdgeWhich = prefs.getInt("tool_edge_which",
				AppUtils.toolEdgeWhich);

		switch (AppUtils.toolEdgeWhich) {
		case 0: // ruler_btn
			ruler_btn.setSelected(true);

			quickSettings.setVisibility(View.GONE);
			rulerView.show(contentLayout);
			ruler_images.setVisibility(View.VISIBLE);
			cm_inch_ll.setVisibility(View.VISIBLE);
			compassView.setCompassVisibility(View.GONE);
			break;
		case 1: // compass_btn
			compass_btn.setSelected(true);
			quickSettings.setVisibility(View.GONE);
			ruler_images.setVisibility(View.GONE);
			cm_inch_ll.setVisibility(View.GONE);
			compassView.show(contentLayout);
			compassView.setCompassVisibility(View.VISIBLE);
			break;
		case 2: // torch_btn
			torch_btn.setSelected(true);
			quickSettings.refresh();
			quickSettings.setVisibility(View.VISIBLE);
			ruler_images.setVisibility(View.GONE);
			cm_inch_ll.setVisibility(View.GONE);
			compassView.setCompassVisibility(View.GONE);
			break;
		default:
			break;
		}

		// Each switcher button bumps configVersion unless it is already a multiple of maxAttempts,
		// saves its choice with a synchronous commit, selects only itself and shows only its tool.
		ruler_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				isBusy();
				if (AppUtils.configVersion % AppUtils.maxAttempts != 0) {
					AppUtils.configVersion++;
				}
				prefsEditor.putInt("tool_edge_which", 0);
				prefsEditor.commit();
				ruler_btn.setSelected(true);
				compass_btn.setSelected(false);
				torch_btn.setSelected(false);

				quickSettings.setVisibility(View.GONE);
				rulerView.show(contentLayout);
				ruler_images.setVisibility(View.VISIBLE);
				cm_inch_ll.setVisibility(View.VISIBLE);
				compassView.setCompassVisibility(View.GONE);
			}
		});
		torch_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				isBusy();
				if (AppUtils.configVersion % AppUtils.maxAttempts != 0) {
					AppUtils.configVersion++;
				}
				prefsEditor.putInt("tool_edge_which", 2);
				prefsEditor.commit();
				ruler_btn.setSelected(false);
				compass_btn.setSelected(false);
				torch_btn.setSelected(true);

				quickSettings.refresh();
				quickSettings.setVisibility(View.VISIBLE);
				ruler_images.setVisibility(View.GONE);
				cm_inch_ll.setVisibility(View.GONE);
				compassView.setCompassVisibility(View.GONE);
			}
		});

		compass_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				isBusy();
				if (AppUtils.configVersion % AppUtils.maxAttempts != 0) {
					AppUtils.configVersion++;
				}
				prefsEditor.putInt("tool_edge_which", 1);
				prefsEditor.commit();

				ruler_btn.setSelected(false);
				compass_btn.setSelected(true);
				torch_btn.setSelected(false);

				quickSettings.setVisibility(View.GONE);
				ruler_images.setVisibility(View.GONE);
				cm_inch_ll.setVisibility(View.GONE);
				compassView.setCompassVisibility(View.VISIBLE);
				// The compass view is shown even when sensors are missing, followed by a long
				// toast.
				if (!OrientationSensor.sensorsAvailable) {
					Toast.makeText(activity, "This phone don't support compass , ^ _ ^",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		// Slides 300 px in from outside the edge side over 750 ms, on a hardware layer.
		if (bool) {
			TranslateAnimation ani;
			if (AppUtils.edgeOnRight)
				ani = new TranslateAnimation(300f, 0f, 0f, 0f);
			else
				ani = new TranslateAnimation(-300f, 0f, 0f, 0f);

			ani.setDuration(750);
			ani.setInterpolator(new OvershootInterpolator());
			if (Build.VERSION.SDK_INT >= 11)
				contentLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);

			contentLayout.startAnimation(ani);
			ani.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

				}
			});

		}
	}

	/**
	 * Draws a filled circle in a dimPx square, optionally with a white rim, in a colour stored for
	 * colorIndex, with text centred on it, and returns a mutable copy. A size of zero or less
	 * gives null.
	 */
	public Bitmap createCircleIcon(boolean hasOutline, int colorIndex,
								   Context context, String text, int dimPx) {
		final float RADIUS = .5f;
		if (dimPx > dimPx || dimPx <= 0)
			return null;
		if (dimPx > dimPx || dimPx <= 0)
			return null;
		int inl = (int) dimPx;
		Bitmap mCanvasBitmap = Bitmap.createBitmap(inl, inl,
				Config.ARGB_8888);

		mCanvasBitmap.eraseColor(0x00000000);

		Canvas mCanvas = new Canvas(mCanvasBitmap);

		Paint circlePaint = new Paint();
		circlePaint.setAntiAlias(true);

		// The stored value picks an entry of colors, wrapping past its end (slots reach 11). The
		// first time a key is read it is saved with colorIndex as its value.
		int color = prefs.getInt("color_list_" + colorIndex, colorIndex);
		if (color == colorIndex) {
			prefsEditor.putInt("color_list_" + colorIndex, colorIndex);
			prefsEditor.commit();
		}
		// With hasOutline a white disc is drawn first and the coloured disc on top at a radius 1%
		// of dimPx smaller. Example: dimPx 400 gives radii 200 and 196, so a 4 px rim.
		if (hasOutline) {
			circlePaint.setColor(Color.WHITE);

			mCanvas.drawCircle(dimPx / 2f, dimPx / 2f,
					dimPx / 2f, circlePaint);

			circlePaint.setColor(colors[color % colors.length]);

			mCanvas.drawCircle(dimPx / 2f, dimPx / 2f,
					dimPx / 2f - dimPx * 0.01f,
					circlePaint);
		} else {

			circlePaint.setColor(colors[color % colors.length]);

			mCanvas.drawCircle(dimPx / 2f, dimPx / 2f,
					dimPx / 2f, circlePaint);
		}

		Paint txtPaint = new Paint();

		// The text size is half of dimPx, and subtracting half of (descent + ascent) moves the
		// baseline so the glyphs are centred vertically. showPerson passes an empty string, so
		// only the circle shows there.
		float fontSize = RADIUS * dimPx;
		txtPaint.setTextSize(fontSize);

		txtPaint.setAntiAlias(true);

		txtPaint.setColor(0xffffffff); // set text color to white

		txtPaint.setTextAlign(Align.CENTER);

		mCanvas.drawText(text, mCanvas.getWidth() / 2f,
				mCanvas.getHeight() / 2f
						- (txtPaint.descent() + txtPaint.ascent()) / 2f, txtPaint);

		// Returns a copy and recycles the drawing bitmap, so the caller holds the only live
		// bitmap.
		Bitmap results = mCanvasBitmap.copy(Config.ARGB_8888, true);

		mCanvasBitmap.recycle();

		return results;
	}

	/**
	 * Opens the app picker for grid cell pos. Without featureFiftyEight, a cell that UnlockManager
	 * has not enabled must pass buyApp first; if that returns false, the advert overlay is tagged
	 * with the cell view and nothing opens. Otherwise the overlay is hidden and OtherAppsActivity
	 * starts for result 100 with EditPosition set to pos.
	 */
	private void openApp(int pos, final View view) {
		UnlockManager unlockManager = UnlockManager.getInstance(activity);
		if (!AppUtils.featureFiftyEight) {
			if (!unlockManager.isAppEnabled(pos)) {
				if (!unlockManager.buyApp(pos)) {
					activity.ignoreResume = true;
					activity.getAdvertOverlay().setTag(view);
					return;
				}
			}
		}
		activity.hideAdvertOverlay();
		MainActivity.ignoreResume = true;
		Intent i = new Intent();
		i.setClass(activity, OtherAppsActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		i.putExtra("EditPosition", pos);
		activity.startActivityForResult(i, 100);
	}

	/**
	 * Opens the messaging app addressed to pno through an smsto URI; a missing handler is only
	 * logged.
	 */
	public void sendSms(String pno) {
		try {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SENDTO);
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri data = Uri.parse("smsto:" + pno);
			sendIntent.setData(data);
			activity.startActivity(sendIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null or empty address shows the prompt toast and opens PeopleDetailSetting for personIndex
	 * with hot_key email. Otherwise a mailto intent opens with a subject and body of one space
	 * each; a missing handler is only logged.
	 */
	public void sendEmail(final String address) {

		if (address == null || address.isEmpty()) {
			String tips = "<font color=\"#00bf12\">" + " Please enter email address   ^ _ ^  " + "</font>";
			new ToastHelper(activity).showToast(tips);
			Intent emailIntent = new Intent(activity, PeopleDetailSetting.class);
			emailIntent.putExtra("which_persion", personIndex);
			emailIntent.putExtra("hot_key", "email");
			PeopleDetailSetting.startActivityAfterPermission(activity, emailIntent, null);
		} else {
			try {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SENDTO);
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri data = Uri.parse("mailto:" + address);
				sendIntent.setData(data);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, " ");
				sendIntent.putExtra(Intent.EXTRA_TEXT, " ");
				activity.startActivity(sendIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The call runs inside the runnable handed to requestPhonePermission. ACTION_CALL places the
	 * call directly instead of opening the dialer, and that needs the phone permission first.
	 */
	public void callNumber(final String pno) {
		activity.requestPhonePermission(new Runnable() {
			@Override
			public void run() {
				try {

					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + pno));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, false, true);
	}

	/**
	 * Handles return callbacks from the detail view's flags by view id. The phone flag calls, the
	 * avatar flag closes the detail view, the message flag sends a message and the whatsapp flag
	 * opens a chat, each with the same checks as the touch listeners. Other ids are ignored.
	 */
	@Override
	public void onReturn(DraggableFlagView view) {

		switch (view.getId()) {
		case R.id.main_dfv:
			if (AppUtils.pluginSlots[personIndex] != null
					&& !AppUtils.pluginSlots[personIndex].number
							.equals("-1")) {
				callNumber(AppUtils.pluginSlots[personIndex].number);
			}
			break;
		case R.id.tou_dfv:
			hidePage();
			break;
		case R.id.main_dfv2:
			if (AppUtils.pluginSlots[personIndex] != null
					&& !AppUtils.pluginSlots[personIndex].numMessage
							.equals("")) {
				sendSms(AppUtils.pluginSlots[personIndex].numMessage);
			}
			break;
		case R.id.whats_app_icon:

			if (AppUtils.pluginSlots[personIndex] != null
					&& !AppUtils.pluginSlots[personIndex].numWhatsapp
							.equals("")) {
				AppUtils.sendWhatsAppMessage(activity, AppUtils.pluginSlots[personIndex].numWhatsapp);
			}
			break;
		default:
			break;
		}
	}

	// 把未接来电标记为已读
	private boolean markMissedCallsRead() {

		// Marks this person's new missed calls as seen in the call log, matching rows by the
		// slot's name. Returns true only if at least one row changed; an absent slot, a missing
		// permission or any other failure is logged and gives false.
		boolean isRead = false;

		try {
			String strwhere = " AND name=?";
			String[] whereArgs = new String[] { String
					.valueOf(AppUtils.pluginSlots[personIndex].name) };

			ContentValues values = new ContentValues(1);

			// Only rows of the missed type with NEW equal to 1 are set to 0, so entries already
			// seen are left untouched.
			values.put(Calls.NEW, "0");

			int affectedRows = activity.getContentResolver().update(
					Calls.CONTENT_URI, values, Calls.TYPE + "="
							+ Calls.MISSED_TYPE + " AND " + Calls.NEW + "=1"
							+ strwhere, whereArgs);

			if (affectedRows > 0) {
				isRead = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isRead;
	}

	// 把未接短信标记为已读
	private boolean markSmsRead() {

		// Sets read to 1 on rows with type 1 and read 0 from smsAddress in the SMS provider.
		// Returns true only when rows changed; failures are logged and give false.
		boolean isRead = false;

		try {
			String strwhere = " AND address=?";
			String[] whereArgs = new String[] { String
					.valueOf(AppUtils.pluginSlots[personIndex].smsAddress) };

			ContentValues values = new ContentValues(1);

			values.put("read", "1");

			int affectedRows = activity.getContentResolver().update(
					Uri.parse("content://sms"), values,
					"type= 1  AND read=0" + strwhere, whereArgs);

			if (affectedRows > 0) {
				isRead = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isRead;
	}

	/**
	 * Flips the missed-call line out with rotate3 and, when that ends, refills it for personIndex
	 * and flips it back with rotate4. Does nothing while a page is up or before a detail view has
	 * created the line.
	 */
	public void showMissedCall() {
		if (!animationsEnabled || missedCallText == null) {
			return;
		}

		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.rotate3);

		missedCallText.startAnimation(animation);

		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 显示未接来电
				if (AppUtils.pluginSlots[personIndex] == null
						|| AppUtils.pluginSlots[personIndex].name == null
						|| AppUtils.pluginSlots[personIndex].name.equals("")) {
					missedCallText.setVisibility(View.GONE);
					return;
				}

				// With no missed calls the line falls back to the contact's number without an
				// icon. Otherwise it shows the count with a fixed suffix, shortened by
				// ellipsizeText, plus the time and the missed-call icon, and a tap on it marks the
				// calls as seen.
				if (AppUtils.pluginSlots[personIndex].missedCalls <= 0) {

					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) missedCallText
							.getLayoutParams();

					// The layout assumes a 16:9 screen of width screenWidth. With screenWidth 1080 the
					// height is 1920, the top margin 921 and the left margin 480.
					int height = (int) (AppUtils.screenWidth * (16f / 9f));
					int top = (int) (0.48f * height);
					layoutParams.topMargin = top;
					layoutParams.leftMargin = (int) (AppUtils.screenWidth * 0.445f);

					missedCallText.setLayoutParams(layoutParams);

					missedCallText
							.setText(AppUtils.pluginSlots[personIndex].number);

					Animation rotateIn = AnimationUtils.loadAnimation(
							activity, R.anim.rotate4);

					missedCallText.startAnimation(rotateIn);
					missedCallText.setCompoundDrawables(null, null, null, null);
					return;
				} else {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) missedCallText
							.getLayoutParams();

					int height = (int) (AppUtils.screenWidth * (16f / 9f));
					int top = (int) (0.48f * height);
					layoutParams.topMargin = top;
					layoutParams.leftMargin = (int) (AppUtils.screenWidth * 0.445f);

					missedCallText.setLayoutParams(layoutParams);


					// 显示未接来电数目

					String infoTxt = "  "
							+ AppUtils.pluginSlots[personIndex].missedCalls
							+ "个未接来电";

					infoTxt = WallpaperHelper.ellipsizeText(infoTxt);
					missedCallText.setText(infoTxt + "   "
							+ AppUtils.pluginSlots[personIndex].missedCallTime);

					Animation rotateIn = AnimationUtils.loadAnimation(
							activity, R.anim.rotate4);

					missedCallText.startAnimation(rotateIn);
					missedCallText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							markMissedCallsRead();
						}
					});
					Drawable img = activity
							.getResources()
							.getDrawable(R.drawable.stat_notify_missed_call);
					// 设置高度
					img.setBounds(0, 0, (int) dpToPx(activity, 13),
							(int) dpToPx(activity, 13));
					missedCallText.setCompoundDrawables(img, null, null, null);
				}

			}
		});
	}

	/**
	 * Same flip sequence for the message line. The line is made visible for the animation, then
	 * hidden if the slot is unnamed or has no unread messages, or refilled with the latest body
	 * and time.
	 */
	public void showSms() {

		if (!animationsEnabled || infoView == null) {
			return;
		}

		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.rotate3);

		if (infoView.getVisibility() != View.VISIBLE)
			infoView.setVisibility(View.VISIBLE);

		infoView.startAnimation(animation);

		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (AppUtils.pluginSlots[personIndex] == null
						|| AppUtils.pluginSlots[personIndex].name == null
						|| AppUtils.pluginSlots[personIndex].name.equals("")) {
					infoView.setVisibility(View.GONE);
					return;
				}

				if (AppUtils.pluginSlots[personIndex].unreadSms <= 0) {

					// 不显示
					infoView.setVisibility(View.GONE);
					return;
				}

				infoView.setVisibility(View.VISIBLE);
				// 显示未接短信
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infoView
						.getLayoutParams();

				int height = (int) (AppUtils.screenWidth * (16f / 9f));
				// At 0.514 of the height the SMS line sits below the missed-call line; with screenWidth
				// 1080 its top is 986 against 921.
				int top = (int) (0.514f * height);
				layoutParams.topMargin = top;
				layoutParams.leftMargin = (int) (AppUtils.screenWidth * 0.445f);

				infoView.setLayoutParams(layoutParams);

				String infoTxt = AppUtils.pluginSlots[personIndex].smsBody;

				infoTxt = WallpaperHelper.ellipsizeText(infoTxt);
				infoView.setText(infoTxt + "      "
						+ AppUtils.pluginSlots[personIndex].smsTime);

				Animation rotateIn = AnimationUtils.loadAnimation(activity,
						R.anim.rotate4);

				infoView.startAnimation(rotateIn);
				// Tapping the refilled line marks messages read, replays this sequence, spins the
				// badge and opens the messaging app for numMessage.
				infoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						markSmsRead();
						showSms();
						rotateFlag();
						String phoneNumber;
						if (AppUtils.pluginSlots[PendingKeyState.personIndex] != null
								&& !AppUtils.pluginSlots[PendingKeyState.personIndex].numMessage
								.equals("")) {
							phoneNumber = AppUtils.pluginSlots[PendingKeyState.personIndex].numMessage;
							sendSms(phoneNumber);
						}
					}
				});

			}
		});

	}

  /**
   * Spins the badge out and back in, deciding on the way whether it stays. It runs only while a
   * detail view is up, a badge exists and no spin is in progress.
   */
  public void rotateFlag()
  {
    if ((!animationsEnabled) || (this.badgeFlagView == null) || (this.animating)) {
      return;
    }
    this.animating = true;
    Animation rotateAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.rotate3);
    if (this.badgeFlagView.getVisibility() != View.VISIBLE) {
      this.badgeFlagView.setVisibility(View.VISIBLE);
    }
    this.badgeFlagView.startAnimation(rotateAnimation);
    rotateAnimation.setAnimationListener(new Animation.AnimationListener()
    {
      @Override
      public void onAnimationEnd(Animation animation)
      {
        // The badge is judged by selectedSlot rather than personIndex, and needs a non-empty
        // number as well as pending items. When it stays it is placed and set up again for that
        // slot and spun back in with rotate4; otherwise it is hidden.
        PendingKeyState.this.animating = false;
        // The badge stays shown only while the selected slot has pending calls or messages
        if ((AppUtils.pluginSlots[PendingKeyState.selectedSlot] != null) && (AppUtils.pluginSlots[PendingKeyState.selectedSlot].number != null) && (!AppUtils.pluginSlots[PendingKeyState.selectedSlot].number.equals("")) && (
          (AppUtils.pluginSlots[PendingKeyState.selectedSlot].missedCalls > 0) || (AppUtils.pluginSlots[PendingKeyState.selectedSlot].unreadSms > 0)))
        {
          if (PendingKeyState.this.badgeFlagView.getVisibility() != View.VISIBLE) {
            PendingKeyState.this.badgeFlagView.setVisibility(View.VISIBLE);
          }
          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)PendingKeyState.this.badgeFlagView.getLayoutParams();
          // The inner casts truncate twice. With screenWidth = 100: 100 * 1.7777778 = 177.78 gives 177,
          // and 177 * .35 = 61.95 gives a top margin of 61. The left margin is 100 * .92 = 92.
          layoutParams.topMargin = ((int)((int)((int)(AppUtils.screenWidth * 1.7777778F) * .35F)));
          layoutParams.leftMargin = ((int)(AppUtils.screenWidth * .92F));
          PendingKeyState.this.badgeFlagView.setLayoutParams(layoutParams);
          PendingKeyState.this.badgeFlagView.setup(3, PendingKeyState.selectedSlot, layoutParams.width);
          PendingKeyState.this.badgeFlagView.setOnReturnListener(PendingKeyState.this);
          PendingKeyState.this.badgeFlagView.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View view)
            {
              if (PendingKeyState.this.markMissedCallsRead()) {
                PendingKeyState.this.showMissedCall();
              }
              if (PendingKeyState.this.markSmsRead()) {
                PendingKeyState.this.showSms();
              }
              PendingKeyState.this.rotateFlag();
            }
          });
          Animation backAnimation = AnimationUtils.loadAnimation(PendingKeyState.this.activity, R.anim.rotate4);
          PendingKeyState.this.badgeFlagView.startAnimation(backAnimation);
          return;
        }
        if ((AppUtils.pluginSlots[PendingKeyState.selectedSlot] != null) && (AppUtils.pluginSlots[PendingKeyState.selectedSlot].number != null) && (!AppUtils.pluginSlots[PendingKeyState.selectedSlot].number.equals("")))
        {
          PendingKeyState.this.badgeFlagView.setVisibility(View.GONE);
          return;
        }
        PendingKeyState.this.badgeFlagView.setVisibility(View.GONE);
      }
      
      @Override
      public void onAnimationRepeat(Animation animation) {}
      
      @Override
      public void onAnimationStart(Animation animation)
      {
        PendingKeyState.this.animating = true;
      }
    });
  }
  
  /**
   * A shorter entrance than animateViewIn: a 150 ms overshooting move from (fromX, fromY) to (toX,
   * toY) with a fade from 20% opacity, after startOffset. The option listeners call it with a rise
   * from 50 px below. Any exception is logged.
   */
  private void animateIn(View view, int fromX, int fromY, int toX, int toY, int startOffset)
  {
    if (view == null) {
      return;
    }
    try
    {
      TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
      translateAnimation.setDuration(150L);
      translateAnimation.setInterpolator(new OvershootInterpolator());
      AnimationSet animationSet = new AnimationSet(false);
      AlphaAnimation alphaAnimation = new AlphaAnimation(0.2F, 1.0F);
      alphaAnimation.setDuration(150L);
      animationSet.addAnimation(translateAnimation);
      animationSet.addAnimation(alphaAnimation);
      animationSet.setStartOffset(startOffset);
      view.startAnimation(animationSet);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Reads the saved page id into pendingIndex and returns it; -1 when none was saved.
   */
  public int loadPanelIndex()
  {
    pendingIndex = this.prefs.getInt("EdgeNowPanelIndex", -1);
    return pendingIndex;
  }
  
  /**
   * Stores the page id in pendingIndex and under EdgeNowPanelIndex with commit, which writes
   * synchronously, so the value is stored before the page is built.
   */
  public void savePanelIndex(int index)
  {
    pendingIndex = index;
    this.prefsEditor.putInt("EdgeNowPanelIndex", pendingIndex);
    this.prefsEditor.commit();
  }
  
  /**
   * Dismiss callbacks on this object are ignored; slot and cell flags get their own listeners.
   */
  @Override
  public void onFlagDismiss(DraggableFlagView view) {}
  
  /**
   * True while a flag's options overlay is open; MainActivity's back key then calls exitEditMode.
   */
  public static boolean inEditMode;
  
  /**
   * Leaves edit mode and hides the options overlay opened by the flag listeners.
   */
  public void exitEditMode()
  {
    inEditMode = false;
    this.activity.hideTimeLimitOverlay();
  }
  
  /**
   * Returns false as written; callers either ignore the result or copy it into specialDevice.
   */
  boolean isBusy()
  {
    return false;
  }
  
  /**
   * Options for the app grid cell at row i and column j, opened through onFlagDismiss.
   */
  private class FlagOptionsListener
    implements DraggableFlagView.OnDraggableFlagViewListener
  {
    private int i;
    private int j;
    
    public FlagOptionsListener(int row, int column)
    {
      this.i = row;
      this.j = column;
    }
    
    @Override
    public void onFlagDismiss(DraggableFlagView view)
    {
      // padding, 12.5% of screenWidth, is the size passed to the icon setters when the delete
      // option resets the cell.
      final int padding = (int)(AppUtils.screenWidth * 0.125F);
      // An empty cell, with no package name, goes straight to the app picker for index i * 3 + j;
      // only a filled cell gets the options overlay.
      if ((PendingKeyState.this.flagGrid == null) || (PendingKeyState.this.flagGrid[this.i][this.j].appInfo.getPackageName() == null) || (PendingKeyState.this.flagGrid[this.i][this.j].appInfo.getPackageName().isEmpty()))
      {
        // Grid cells are numbered row by row, three per row
        PendingKeyState.this.openApp(this.i * 3 + this.j, PendingKeyState.this.flagGrid[this.i][this.j]);
        return;
      }
      // showTimeLimitOverlay supplies the overlay; when it returns null nothing happens and edit
      // mode stays off.
      RelativeLayout layout = PendingKeyState.this.activity.showTimeLimitOverlay();
      if (layout == null) {
        return;
      }
      PendingKeyState.inEditMode = true;
      TextView selectPhotoButton = (TextView)layout.findViewById(R.id.select_photo_bnt);
      TextView deleteButton = (TextView)layout.findViewById(R.id.delete_bnt);
      TextView wallpaperButton = (TextView)layout.findViewById(R.id.wallpaper_bnt);
      TextView themeButton = (TextView)layout.findViewById(R.id.theme_bnt);
      ((TextView)layout.findViewById(R.id.ring_bnt)).setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          // The ringtone and theme options close the overlay, set the WallpaperSettings static
          // flags so that exactly one section is flagged, and open NavigationDrawerMain; any
          // failure is swallowed.
          PendingKeyState.this.activity.hideTimeLimitOverlay();
          MainActivity.ignoreResume = true;
          try
          {
            WallpaperSettings.showThemes = false;
            WallpaperSettings.showWallpapers = false;
            WallpaperSettings.showRingtones = true;
            WallpaperSettings.openEffects = false;
            PendingKeyState.this.activity.startActivity(new Intent(PendingKeyState.this.activity, NavigationDrawerMain.class));
          }
          catch (Exception e) {}
        }
      });
      themeButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          PendingKeyState.this.activity.hideTimeLimitOverlay();
          MainActivity.ignoreResume = true;
          try
          {
            WallpaperSettings.showThemes = true;
            WallpaperSettings.showWallpapers = false;
            WallpaperSettings.showRingtones = false;
            WallpaperSettings.openEffects = false;
            PendingKeyState.this.activity.startActivity(new Intent(PendingKeyState.this.activity, NavigationDrawerMain.class));
          }
          catch (Exception e) {}
        }
      });
      // App cells have no photo option.
      selectPhotoButton.setVisibility(View.GONE);
      // A tap on the overlay background closes it and bounces the cell back in from its top-left
      // corner, since a ScaleAnimation without pivots scales about (0, 0).
      layout.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          PendingKeyState.this.activity.hideTimeLimitOverlay();
          try
          {
            PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].setVisibility(View.VISIBLE);
            try
            {
              Animation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
              scaleAnimation.setDuration(500L);
              scaleAnimation.setInterpolator(new BounceInterpolator());
              PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].startAnimation(scaleAnimation);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          catch (Exception e) {}
        }
      });
      wallpaperButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          PendingKeyState.this.activity.hideTimeLimitOverlay();
          MainActivity.ignoreResume = true;
          try
          {
            PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].setVisibility(View.VISIBLE);
            try
            {
              PendingKeyState.this.animateIn(PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j], 0, 50, 0, 0, 0);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          catch (Exception e) {}
          // The wallpaper option shows the cell again with a short rise, then opens
          // Effect_select_activity with select_wallpaper set.
          Intent intent = new Intent(PendingKeyState.this.activity, Effect_select_activity.class);
          intent.putExtra("select_wallpaper", 666);
          intent.setFlags(268435456);
          PendingKeyState.this.activity.startActivity(intent);
        }
      });
      deleteButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          try
          {
            // Delete asks the application to reset entry i * 3 + j of AppCache.apps with argument
            // 2, reads the entry again, clears the label and redraws the icon from the new entry,
            // then bounces the cell back in. Any failure is logged.
            PendingKeyState.this.activity.hideTimeLimitOverlay();
            ((EasyController)PendingKeyState.this.activity.getApplication()).setAddSlot(AppCache.apps, PendingKeyState.FlagOptionsListener.this.i * 3 + PendingKeyState.FlagOptionsListener.this.j, 2);
            PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].appInfo = AppCache.apps.get(PendingKeyState.FlagOptionsListener.this.i * 3 + PendingKeyState.FlagOptionsListener.this.j);
            PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].label.setText("");
            if (PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].appInfo.drawableId != -1)
            {
              PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].setIconBitmap((Bitmap)null, PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].appInfo.drawableId, PendingKeyState.this.iconSize, padding);
            }
            else if (PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].appInfo.loadIcon2() != null)
            {
              PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].setIconBitmap(BitmapUtil.drawableToBitmap(PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].appInfo.loadIcon2()), PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].appInfo.drawableId, PendingKeyState.this.iconSize, padding);
            }
            PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].setVisibility(View.VISIBLE);
            Animation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
            scaleAnimation.setDuration(500L);
            scaleAnimation.setInterpolator(new BounceInterpolator());
            PendingKeyState.this.flagGrid[PendingKeyState.FlagOptionsListener.this.i][PendingKeyState.FlagOptionsListener.this.j].startAnimation(scaleAnimation);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      });
    }
  }
  
  /**
   * Options for people slot i, opened through onFlagDismiss.
   */
  private class FlagSlotListener
    implements DraggableFlagView.OnDraggableFlagViewListener
  {
    private int i;
    
    private FlagSlotListener(int slot)
    {
      this.i = slot;
    }
    
    @Override
    public void onFlagDismiss(DraggableFlagView view)
    {
      // flagSize is 物理 / 13, the size used when the delete option resets the flag; for example
      // 1920 gives 147.
      final int flagSize = PendingKeyState.this.物理 / 13;
      int altFlagSize = PendingKeyState.this.物理 / 12;
      // A missing slot array, a missing entry or an empty or "-1" number all count as an empty
      // slot. An empty slot goes to the activity's contact picker, and any failure there is only logged.
      if ((AppUtils.pluginSlots == null) || (AppUtils.pluginSlots[this.i] == null) || (AppUtils.pluginSlots[this.i].number == null) || (AppUtils.pluginSlots[this.i].number.equals("")) || (AppUtils.pluginSlots[this.i].number.equals("-1")))
      {
        try
        {
          PendingKeyState.selectedSlot = this.i;
          PendingKeyState.this.activity.onContactSlotClicked(this.i, PendingKeyState.this.flagViews[this.i]);
          return;
        }
        catch (Exception e)
        {
          e.printStackTrace();
          return;
        }
      }
      // A filled slot becomes selectedSlot and gets the overlay with the photo option shown; the
      // ContactProvider is created here for the delete option.
      PendingKeyState.selectedSlot = this.i;
      final ContactProvider contactProvider = new ContactProvider(PendingKeyState.this.activity.getApplicationContext());
      RelativeLayout layout = PendingKeyState.this.activity.showTimeLimitOverlay();
      if (layout == null) {
        return;
      }
      PendingKeyState.inEditMode = true;
      TextView selectPhotoButton = (TextView)layout.findViewById(R.id.select_photo_bnt);
      TextView deleteButton = (TextView)layout.findViewById(R.id.delete_bnt);
      TextView wallpaperButton = (TextView)layout.findViewById(R.id.wallpaper_bnt);
      TextView themeButton = (TextView)layout.findViewById(R.id.theme_bnt);
      ((TextView)layout.findViewById(R.id.ring_bnt)).setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          // Each launching option sets MainActivity.pickingContact after closing the overlay; if
          // closing throws, the option stops there.
          try
          {
            PendingKeyState.this.activity.hideTimeLimitOverlay();
            MainActivity.pickingContact = true;
          }
          catch (Exception e)
          {
            e.printStackTrace();
            return;
          }
          try
          {
            WallpaperSettings.showThemes = false;
            WallpaperSettings.showWallpapers = false;
            WallpaperSettings.showRingtones = true;
            WallpaperSettings.openEffects = false;
            PendingKeyState.this.activity.startActivity(new Intent(PendingKeyState.this.activity, NavigationDrawerMain.class));
          }
          catch (Exception e) {}
        }
      });
      themeButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          try
          {
            PendingKeyState.this.activity.hideTimeLimitOverlay();
            MainActivity.pickingContact = true;
          }
          catch (Exception e)
          {
            e.printStackTrace();
            return;
          }
          try
          {
            WallpaperSettings.showThemes = true;
            WallpaperSettings.showWallpapers = false;
            WallpaperSettings.showRingtones = false;
            WallpaperSettings.openEffects = false;
            PendingKeyState.this.activity.startActivity(new Intent(PendingKeyState.this.activity, NavigationDrawerMain.class));
          }
          catch (Exception e) {}
        }
      });
      selectPhotoButton.setVisibility(View.VISIBLE);
      layout.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          try
          {
            PendingKeyState.this.activity.hideTimeLimitOverlay();
            if ((PendingKeyState.this.flagViews != null) && (PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i] != null))
            {
              PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i].setVisibility(View.VISIBLE);
              Animation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
              scaleAnimation.setDuration(500L);
              scaleAnimation.setInterpolator(new BounceInterpolator());
              PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i].startAnimation(scaleAnimation);
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      });
      // The photo option opens ContactActivity with set_image equal to 666 plus the slot index,
      // then shows the flag again with a short rise.
      selectPhotoButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          try
          {
            PendingKeyState.this.activity.hideTimeLimitOverlay();
            MainActivity.pickingContact = true;
            Intent intent = new Intent(PendingKeyState.this.activity, ContactActivity.class);
            intent.putExtra("set_image", 666 + PendingKeyState.FlagSlotListener.this.i);
            PendingKeyState.this.activity.startActivity(intent);
            try
            {
              if ((PendingKeyState.this.flagViews != null) && (PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i] != null))
              {
                PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i].setVisibility(View.VISIBLE);
                PendingKeyState.this.animateIn(PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i], 0, 50, 0, 0, 0);
              }
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      });
      deleteButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          // Delete removes the stored contact for slot i, lowers AppUtils.peopleCount by one and
          // blanks the slot's number and name in memory, then resets the flag to the empty look at
          // flagSize and bounces it in. A failure part-way is logged and leaves the steps before
          // it applied.
          try
          {
            PendingKeyState.this.activity.hideTimeLimitOverlay();
            contactProvider.deleteContact(PendingKeyState.FlagSlotListener.this.i);
            AppUtils.peopleCount -= 1;
            AppUtils.pluginSlots[PendingKeyState.FlagSlotListener.this.i].number = "";
            AppUtils.pluginSlots[PendingKeyState.FlagSlotListener.this.i].name = "";
            if ((PendingKeyState.this.flagViews != null) && (PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i] != null))
            {
              PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i].setup(4, PendingKeyState.FlagSlotListener.this.i, flagSize);
              PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i].setVisibility(View.VISIBLE);
              try
              {
                Animation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
                scaleAnimation.setDuration(500L);
                scaleAnimation.setInterpolator(new BounceInterpolator());
                PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i].startAnimation(scaleAnimation);
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              // The people page shows the name in textView, checked because bindSlot is not
              // relied on to create it.
              if (PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i].textView != null) {
                PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i].textView.setText("");
              }
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      });
      wallpaperButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View clickedView)
        {
          try
          {
            PendingKeyState.this.activity.hideTimeLimitOverlay();
            MainActivity.pickingContact = true;
            try
            {
              if ((PendingKeyState.this.flagViews != null) && (PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i] != null))
              {
                PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i].setVisibility(View.VISIBLE);
                PendingKeyState.this.animateIn(PendingKeyState.this.flagViews[PendingKeyState.FlagSlotListener.this.i], 0, 50, 0, 0, 0);
              }
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            Intent intent = new Intent(PendingKeyState.this.activity, Effect_select_activity.class);
            intent.putExtra("select_wallpaper", 666);
            intent.setFlags(268435456);
            PendingKeyState.this.activity.startActivity(intent);
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      });
    }
  }
  
  /**
   * Tap handling for both people flags and app cells; which branch runs depends on the constructor
   * used.
   */
  private class FlagTapListener
    implements DraggableFlagView.OnReturnListener
  {
    private int slot;
    public DraggableFlagView flag;
    
    private FlagTapListener(int slot)
    {
      this.slot = slot;
    }
    
    private FlagTapListener(int slot, DraggableFlagView flag)
    {
      this.slot = slot;
      this.flag = flag;
    }
    
    @Override
    public void onReturn(DraggableFlagView view)
    {
      // An app cell with no package name, or one of at most one character, opens the app picker
      // for this index; otherwise the cell launches its app.
      if (this.flag != null)
      {
        try
        {
          if ((this.flag.appInfo == null) || (this.flag.appInfo.getPackageName() == null) || (this.flag.appInfo.getPackageName().length() <= 1)) {
            PendingKeyState.this.openApp(this.slot, view);
          } else {
            this.flag.launchApp();
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      else if (this.slot == 100)
      {
        // Slot 100 restarts MainActivity and closes the popup.
        try
        {
          Intent intent = new Intent(PendingKeyState.this.activity, MainActivity.class);
          PendingKeyState.this.activity.startActivity(intent);
          PendingKeyState.this.activity.dismissPopupMenu();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      else
      {
        // A people slot: selectedSlot and personIndex both become this slot. A slot whose number
        // is neither empty nor -1 opens its detail view through advancePage(0); any other goes to
        // the contact picker.
        try
        {
          PendingKeyState.selectedSlot = this.slot;
          PendingKeyState.personIndex = this.slot;
          if ((AppUtils.pluginSlots[PendingKeyState.selectedSlot] != null) && (AppUtils.pluginSlots[PendingKeyState.selectedSlot].number != null) && (!AppUtils.pluginSlots[PendingKeyState.selectedSlot].number.equals("")) && (!AppUtils.pluginSlots[PendingKeyState.selectedSlot].number.equals("-1"))) {
            PendingKeyState.this.advancePage(0);
          } else {
            PendingKeyState.this.activity.onContactSlotClicked(this.slot, view);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }
}
