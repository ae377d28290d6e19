package com.smart.my3dlauncher6.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.AppUtils;
import com.common.data.app.EasyController;
import com.common.tool.music.util.TimeFormatUtil;
import com.common.ui.BazierView;
import com.common.ui.DraggableFlagView;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;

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
public class PendingKeyState implements DraggableFlagView.FlagDragListener, DraggableFlagView.FlagMeasureListener {
    public static int personIndex;
    public static boolean animationsEnabled = true;
    /**
     * Page index currently shown; the swipe handlers move from it.
     */
    public static int currentIndex;
    public static int lastPage = -1;
    /**
     * Page index saved by savePanelIndex; -1 means none stored.
     */
    public static int pendingIndex = -1;
    /**
     * Indexed by page index, not display position; true means that page is enabled. Static, so
     * every instance shares it.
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
    public float touchStartX = 0.0f;
    public float touchStartY = 0.0f;
    public long touchDownTime = 0;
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
     * First enabled page in display order; -1 until the constructor finds one.
     */
    int currentPage = -1;
    AlertDialog dialog = null;
    boolean animating = false;
    private Handler handler = new Handler();
    private ResolveInfo[][] resolveInfos;
    private DraggableFlagView[] flagViews;
    private DraggableFlagView[][] flagGrid;
    /**
     * Display position to page index.
     */
    private List<Integer> pageOrder;
    private final Runnable longPressRunnable;
    private int[] colors;
    public int screenHeight;
    private MainActivity activity;
    private FrameLayout container;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * 构造函数
     */
    public PendingKeyState(MainActivity mainActivity, FrameLayout frameLayout) {
        // Same as new ResolveInfo[5][2]: five rows of two entries.
        int[] iArr = new int[2];
        iArr[0] = 5;
        iArr[1] = 2;
        this.resolveInfos = (ResolveInfo[][]) Array.newInstance(ResolveInfo.class, iArr);
        this.flagViews = new DraggableFlagView[AppUtils.flagItems.length];
        int[] iArr2 = new int[2];
        iArr2[0] = 5;
        iArr2[1] = 3;
        // Same as new DraggableFlagView[5][3].
        this.flagGrid = (DraggableFlagView[][]) Array.newInstance(DraggableFlagView.class, iArr2);
        // Titles are indexed by page index 0..7 and must stay in the order the constructor's
        // switch uses.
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
        this.longPressRunnable = new Runnable() {
            /**
             * 运行
             */
            public void run() {
                // Runs hidePage() on the main thread when posted to a Handler.
                PendingKeyState.this.hidePage();
            }
        };
        this.colors = new int[]{-955103, -1396735, -9392626, -15750429, -16732001, -971158, -6543440, -12758069};
        // The usable height drops by a fixed 85 px on Xiaomi when the notch property reads "1". On
        // Honor or Huawei with a notch it drops by the notch height, element 1 of getNotchSize.
        // Otherwise it is the full screen height.
        if ("xiaomi".equalsIgnoreCase(Build.BRAND) && TimeFormatUtil.getSystemProperty("ro.miui.notch").equals("1")) {
            this.screenHeight = AppUtils.countD - 85;
        } else if (("HONOR".equalsIgnoreCase(Build.BRAND) || "huawei".equalsIgnoreCase(Build.BRAND)) && TimeFormatUtil.hasNotch(EasyController.getContext())) {
            this.screenHeight = AppUtils.countD - TimeFormatUtil.getNotchSize(EasyController.getContext())[1];
        } else {
            this.screenHeight = AppUtils.countD;
        }
        this.activity = mainActivity;
        this.container = frameLayout;
        this.prefs = ((EasyController) this.activity.getApplicationContext()).preferences;
        this.prefsEditor = ((EasyController) this.activity.getApplicationContext()).preferencesEditor;
        // Each flag falls back to its current static value when no preference is stored.
        AppUtils.supportPeopleEdge = this.prefs.getBoolean("support_people_edge", AppUtils.supportPeopleEdge);
        AppUtils.supportAppEdge = this.prefs.getBoolean("support_app_edge", AppUtils.supportAppEdge);
        AppUtils.supportToolEdge = this.prefs.getBoolean("support_tool_edge", AppUtils.supportToolEdge);
        AppUtils.supportWeatherEdge = this.prefs.getBoolean("support_weather_edge", AppUtils.supportWeatherEdge);
        AppUtils.featureSeventyFour = this.prefs.getBoolean("support_3d_contact", AppUtils.featureSeventyFour);
        AppUtils.supportSplannerEdge = this.prefs.getBoolean("support_splanner_edge", AppUtils.supportSplannerEdge);
        AppUtils.supportMusicEdge = this.prefs.getBoolean("support_music_edge", AppUtils.supportMusicEdge);
        AppUtils.supportEntertainmentEdge = this.prefs.getBoolean("support_entertainment_edge", AppUtils.supportEntertainmentEdge);
        AppUtils.supportControlEdge = this.prefs.getBoolean("support_control_edge", AppUtils.supportControlEdge);
        // i counts enabled pages, and checkedFlags[k] mirrors page k. Weather, entertainment and
        // control need both their support flag and their online flag.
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
        // If every page is disabled, the people page is forced on so there is always at least one
        // page, and the count becomes 1.
        if (i == 0) {
            checkedFlags[0] = true;
            i++;
        }
        if (Build.VERSION.SDK_INT >= 11) {
            // Layer type 2 is View.LAYER_TYPE_HARDWARE, so the container's animations are drawn
            // from a hardware layer.
            this.container.setLayerType(2, null);
        }
        // pageOrder maps display position to page index from "edge_order_N", defaulting to
        // identity. For example, edge_order_0 = 3 puts weather first. Entries must stay within
        // 0..edgeCount-1 because they index checkedFlags.
        for (int i2 = 0; i2 < AppUtils.gridCellCount; i2++) {
            this.pageOrder.add(Integer.valueOf(this.prefs.getInt("edge_order_" + i2, i2)));
        }
        // currentPage becomes the first enabled page in display order. The -1 check keeps the
        // first match even though the loop does not break. The swipe handlers treat this page as
        // the start, where a backward swipe exits.
        for (int i3 = 0; i3 < AppUtils.gridCellCount; i3++) {
            int intValue = this.pageOrder.get(i3).intValue();
            if (checkedFlags[intValue] && this.currentPage == -1) {
                this.currentPage = intValue;
            }
        }
        pendingIndex = loadPanelIndex();
        // Indicators are indexed by display position, while pageOrder maps each position to a page
        // index. When pendingIndex is -1, savePanelIndex runs for every enabled page in order, so
        // the last one remains saved. pendingIndex itself stays -1 for the rest of this
        // constructor.
        for (int i4 = 0; i4 < AppUtils.gridCellCount; i4++) {
            int intValue2 = this.pageOrder.get(i4).intValue();
            if (checkedFlags[intValue2]) {
                if (pendingIndex == -1) {
                    savePanelIndex(intValue2);
                    this.activity.pageIndicators[i4].setImageResource(R.drawable.weather_pageindicator_current);
                    // With a single enabled page there is nothing to swipe to, so even its
                    // indicator is hidden (8 is View.GONE).
                    if (i == 1) {
                        this.activity.pageIndicators[i4].setVisibility(8);
                    }
                } else if (pendingIndex == intValue2) {
                    this.activity.pageIndicators[i4].setImageResource(R.drawable.weather_pageindicator_current);
                    if (i == 1) {
                        this.activity.pageIndicators[i4].setVisibility(8);
                    }
                } else {
                    this.activity.pageIndicators[i4].setImageResource(R.drawable.weather_pageindicator_default);
                    if (i == 1) {
                        this.activity.pageIndicators[i4].setVisibility(8);
                    }
                }
            } else {
                this.activity.pageIndicators[i4].setVisibility(8);
            }
        }
        this.activity.titleView.setTextColor(AppUtils.defaultIndex);
        // With pendingIndex at -1 the array access throws, and the title keeps its previous text.
        // The catch lets construction carry on.
        try {
            this.activity.titleView.setText(this.pageTitleIds[pendingIndex]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Case numbers are page indices and match the positions in pageTitleIds and checkedFlags.
        // A value of -1 matches no case, so no page is built.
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
        isLocked();
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for positive sizes. For example, 14
     * sp at scaledDensity 2.75 gives 38.5 + 0.5, which becomes 39.
     */
    public static int spToPx(Context context, float f) {
        return (int) (f * context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

    /**
     * Returns an unrounded float with 0.5 added, so the caller's int cast rounds. For example, 75
     * dp at density 3 gives 225.5, which becomes 225.
     */
    public static float dpToPx(Context context, float f) {
        return f * context.getResources().getDisplayMetrics().density + 0.5F;
    }

    public View showEntertainment(boolean z) {
        savePanelIndex(6);
        long currentTimeMillis = System.currentTimeMillis();
        animationsEnabled = false;
        currentIndex = 6;
        // A fresh wrapper is built on every call. This method only adds to the container and never
        // removes an earlier page.
        if (this.entertainmentLayout != null) {
            this.entertainmentLayout = null;
        }
        this.entertainmentLayout = null;
        this.entertainmentLayout = new RelativeLayout(this.activity);
        this.entertainmentLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.entertrainment_layout, null, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        View.OnTouchListener r2 = new View.OnTouchListener() {
            /**
             * 处理触摸事件
             */
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true for every event is what makes ACTION_UP (1) arrive after
                // ACTION_DOWN (0). A swipe counts only past 10% of screen width, for example 108
                // px on a 1080 px screen. A shorter movement hides the edge.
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
                        // On a right-side panel a rightward swipe goes back: it exits on the first
                        // page and otherwise moves to the previous one. A leftward swipe moves to
                        // the next page. The left-side branch mirrors this with the difference
                        // reversed.
                        if (AppUtils.featureSixtyNine) {
                            if (x - PendingKeyState.this.touchStartX > AppUtils.countC * 0.1f) {
                                if (PendingKeyState.this.currentPage == PendingKeyState.currentIndex) {
                                    PendingKeyState.this.activity.exitEdge();
                                    break;
                                } else {
                                    PendingKeyState.this.changePage(PendingKeyState.currentIndex, -1);
                                    break;
                                }
                            } else if (x - PendingKeyState.this.touchStartX < (-AppUtils.countC) * 0.1f) {
                                PendingKeyState.this.changePage(PendingKeyState.currentIndex, 1);
                                break;
                            } else {
                                PendingKeyState.this.activity.hideEdge();
                                break;
                            }
                        } else if (PendingKeyState.this.touchStartX - x > AppUtils.countC * 0.1f) {
                            if (PendingKeyState.this.currentPage == PendingKeyState.currentIndex) {
                                PendingKeyState.this.activity.exitEdge();
                                break;
                            } else {
                                PendingKeyState.this.changePage(PendingKeyState.currentIndex, -1);
                                break;
                            }
                        } else if (PendingKeyState.this.touchStartX - x < (-AppUtils.countC) * 0.1f) {
                            PendingKeyState.this.changePage(PendingKeyState.currentIndex, 1);
                            break;
                        } else {
                            PendingKeyState.this.activity.hideEdge();
                            break;
                        }
                }
                return true;
            }
        };
        // The same listener is set on both the inner layout and the wrapper, so swipes register
        // over either one.
        relativeLayout.setOnTouchListener(r2);
        this.entertainmentLayout.setOnTouchListener(r2);
        RecyclerView recyclerView = (RecyclerView) relativeLayout.findViewById(R.id.recyclerview_hot);
        if (AppUtils.featureFiftyThree) {
            // Top margin is 10% of usable height, for example 200 px at 2000 px. Bottom margin is
            // 75 dp plus the navigation bar height when there is one.
            layoutParams.setMargins(0, (int) (((float) this.screenHeight) * 0.1f), 0, (int) (((float) AppUtils.navigationBarHeight) + dpToPx(this.activity, 75.0f)));
        } else {
            layoutParams.setMargins(0, (int) (((float) this.screenHeight) * 0.1f), 0, (int) dpToPx(this.activity, 75.0f));
        }
        this.entertainmentLayout.setBackgroundColor(0);
        relativeLayout.setBackgroundColor(0);
        this.entertainmentLayout.addView(relativeLayout, layoutParams);
        // The tag holds the inner layout so it can be reached from the wrapper.
        this.entertainmentLayout.setTag(relativeLayout);
        this.container.addView(this.entertainmentLayout);
        if (z) {
            Animation loadAnimation;
            if (AppUtils.featureSixtyNine) {
                loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.control_view_slide_right_in);
            } else {
                loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.control_view_slide_left_in);
            }
            // A tension of 1.0 gives a slight overshoot past the final position on slide-in.
            // clearAnimation stops any animation already running first.
            loadAnimation.setInterpolator(new OvershootInterpolator(1.0f));
            this.entertainmentLayout.clearAnimation();
            this.entertainmentLayout.startAnimation(loadAnimation);
        }
        // Logs how long the page took to build, in milliseconds.
        Log.i("0729", "entertainment_rl " + (System.currentTimeMillis() - currentTimeMillis));
        return this.entertainmentLayout;
    }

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
        // Children may draw outside the wrapper's bounds, for example during the overshoot of the
        // slide-in.
        this.controlLayout.setClipChildren(false);
        this.controlLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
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
                        if (AppUtils.featureSixtyNine) {
                            if (x - PendingKeyState.this.touchStartX > AppUtils.countC * 0.1f) {
                                if (PendingKeyState.this.currentPage == PendingKeyState.currentIndex) {
                                    PendingKeyState.this.activity.exitEdge();
                                    break;
                                } else {
                                    PendingKeyState.this.changePage(PendingKeyState.currentIndex, -1);
                                    break;
                                }
                            } else if (x - PendingKeyState.this.touchStartX < (-AppUtils.countC) * 0.1f) {
                                PendingKeyState.this.changePage(PendingKeyState.currentIndex, 1);
                                break;
                            } else {
                                PendingKeyState.this.activity.hideEdge();
                                break;
                            }
                        } else if (PendingKeyState.this.touchStartX - x > AppUtils.countC * 0.1f) {
                            if (PendingKeyState.this.currentPage == PendingKeyState.currentIndex) {
                                PendingKeyState.this.activity.exitEdge();
                                break;
                            } else {
                                PendingKeyState.this.changePage(PendingKeyState.currentIndex, -1);
                                break;
                            }
                        } else if (PendingKeyState.this.touchStartX - x < (-AppUtils.countC) * 0.1f) {
                            PendingKeyState.this.changePage(PendingKeyState.currentIndex, 1);
                            break;
                        } else {
                            PendingKeyState.this.activity.hideEdge();
                            break;
                        }
                }
                return true;
            }
        });
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.control_layout, null, false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        if (AppUtils.featureFiftyThree) {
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
            if (AppUtils.featureSixtyNine) {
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

    private void setupTimeline(View view) {
        SimpleDateFormat simpleDateFormat;
        this.addButton = (ImageButton) view.findViewById(R.id.timeline_add_button);
        if (this.addButton != null) {
            if (AppUtils.featureFiftyThree) {
                ((RelativeLayout) view.findViewById(R.id.timeline_add_button_rl)).setPadding(0, 0, 0, (int) (((float) AppUtils.navigationBarHeight) + dpToPx(this.activity, 10.0f)));
            }
            this.addButton.setOnClickListener(new View.OnClickListener() {
                /**
                 * 处理点击事件
                 */
                public void onClick(View view) {
                    PendingKeyState.this.activity.requestCalendarPermission(new Runnable() {
                        /**
                         * 运行
                         */
                        public void run() {
                            // Set before launching so the activity knows the next pause comes from
                            // an external app.
                            MainActivity.openingExternalApp = true;
                            // CalendarContract exists from API 14. On a failed insert the method
                            // returns without trying the EDIT fallback.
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
        this.todayText.setTextColor(AppUtils.defaultIndex);
        this.splannerText.setTextColor(AppUtils.defaultIndex);
        // The timeline always opens on today, with an offset of zero days.
        this.dayOffset = 0;
        this.scheduleDbHelper = new com.common.data.schedule.ScheduleDbHelper(this.activity);
        this.timelineList = (ListView) view.findViewById(R.id.timeline_listview);
        this.calendar = Calendar.getInstance();
        Locale defaultLocale = Locale.getDefault();
        String str = "eeeMMMMd";
        // Korean uses its own skeleton. getBestDateTimePattern needs API 18, and both older APIs
        // and a missing method fall back to "yyyy-MM-dd".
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
        // The same list object is handed to the adapter, so a clicked position indexes
        // scheduleEvents directly.
        this.scheduleEvents = this.scheduleDbHelper.arrangeEvents(loadEvents(this.calendar));
        this.scheduleAdapter = new com.common.data.schedule.ScheduleAdapter(this.activity, this.scheduleEvents);
        this.timelineList.setAdapter(this.scheduleAdapter);
        this.timelineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 处理单条点击事件
             */
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long j) {
                PendingKeyState.this.activity.requestCalendarPermission(new Runnable() {
                    /**
                     * 运行
                     */
                    public void run() {
                        MainActivity.openingExternalApp = true;
                        try {
                            // An out-of-range position or no activity to handle the intent throws
                            // here and is only logged.
                            com.common.data.schedule.ScheduleEvent scheduleEvent = (com.common.data.schedule.ScheduleEvent) PendingKeyState.this.scheduleEvents.get(i);
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse("content://com.android.calendar/events/" + String.valueOf(scheduleEvent.getId())));
                            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000).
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
}
