/*
 * Shows a swipeable pager of content pages whose source is chosen by videoFromType, with a chip
 * row for switching sources. loadSource removes the current pages, then a load method reads cached
 * JSON from preferences (or a built-in default), an apply method parses it, and an add method
 * appends fragments to the shared fragments list before setupPager installs a new adapter. Network
 * fetches only rewrite the cache and its timestamp, so fresh data shows on the next load. Ringtone
 * taps pass through a storage-permission request, store the item in the pending fields and start a
 * worker thread that reads those fields and calls the RingtoneHelper. A bottom search dialog,
 * in-app billing callbacks, interstitial ads and routing of launch-intent extras share the same
 * activity state.
 */
package midevia.com.shipin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.iab.GoogleIABListener;
import com.common.AppUtils;
import com.common.BaseActivity;
import com.common.data.app.EasyController;
import com.common.tool.BillingManager;
import com.common.tool.JsonUtils;
import com.common.tool.ads.InterstitialAdManager;
import com.common.tool.analytics.EventTracker;
import com.common.tool.glide.ImageLoader2;
import com.common.tool.music.activity.MusicActivity;
import com.common.tool.music.utils.DisplayUtils;
import com.common.tool.ringtone.RingtoneHelper;
import com.common.tool.ringtone.RingtoneSetter;
import com.common.tool.search.AccentInsensitiveSearcher;
import com.common.tool.search.BeanSearcher;
import com.common.tool.search.ExtendedEditText;
import com.common.tool.tip.ToastHelper;
import com.common.tool.wallpaper.Activity_CategoryItem_Theme;
import com.common.tool.wallpaper.ConnectionChecker;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.SlideImageActivityJustForEntertainment;
import com.common.tool.wallpaper.WallpaperSettings;
import com.common.tool.weather.CitiesWeatherActivity;
import com.common.ui.FlowLayout;
import com.common.ui.dialog.BottomDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smart.edge_screen_song.R;
import com.fenvilin.encrypt.jnitest.JniUtils;
import com.fenvilin.tools.recyclerview.AdapterBinder;
import com.fenvilin.tools.recyclerview.BaseViewHolder;
import com.fenvilin.tools.recyclerview.DiffRecyclerAdapter;
import com.fenvilin.tools.recyclerview.RecyclerLayoutUtils;

import midevia.com.shipin.api.ApiCallback;
import midevia.com.shipin.api.ContentApi;
import midevia.com.shipin.bean.BaseSearchBean;
import midevia.com.shipin.bean.Category;
import midevia.com.shipin.bean.Categorys;
import midevia.com.shipin.bean.CountryServer;
import midevia.com.shipin.bean.CountryServers;
import midevia.com.shipin.bean.LiveWallpaper;
import midevia.com.shipin.bean.SearchBean;
import midevia.com.shipin.bean.VideoItemBean;
import midevia.com.shipin.callback.FragmentCallbacks;
import midevia.com.shipin.fragment.CoverFragments;
import midevia.com.shipin.fragment.ItemFragments;
import midevia.com.shipin.fragment.TabFragmentAdapter;
import midevia.com.shipin.utils.AesEncodeUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the text-change, editor-action and back-key listeners for the search box that
 * initSearchLayout builds, and GoogleIABListener for the results that BillingManager reports. Uses
 * the inherited preferences, editor, baseHandler and permission helpers. The editor.commit writes
 * made here are what the load methods read on the next loadSource.
 */
public class BadgeTabExampleActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener, GoogleIABListener, ExtendedEditText.OnBackKeyListener {
    /**
     * Static, so it outlives the activity. onBackPressed overwrites it from the
     * 'ShowDialogWhenBack' preference on every press that reaches the quit stage, so this initial
     * false only matters when that preference is absent.
     */
    public static boolean showDialogWhenBack = false;

    /**
     * Search widgets and state are rebuilt by initSearchLayout every time the search dialog opens.
     * The adapter, listener, keyboard manager and searcher are only created for videoFromType 4
     * and 5. searchLayout, searchBar, searchButton, the tag container and both recyclers are
     * looked up for every type.
     */
    protected RecyclerView searchRecycler;
    protected DiffRecyclerAdapter<BaseSearchBean> searchAdapter;
    protected ArrayList<BaseSearchBean> searchResults;
    protected BeanSearcher.SearchCallback searchListener;
    protected ExtendedEditText searchInput;
    protected BeanSearcher searchProvider;
    protected InputMethodManager inputMethodManager;
    protected LinearLayout searchLayout;
    protected FlowLayout hotCityContainer;
    protected ImageView searchImage;
    protected String searchText;
    protected BottomDialog searchDialog;
    protected TextView searchButton;
    protected View searchBar;
    protected RecyclerView doneSearchRecycler;
    protected DiffRecyclerAdapter<SearchBean> doneSearchAdapter;
    /**
     * Cell height for the result grid in showDoneSearch; 0 means not yet computed. The first bind
     * sets it to 1.8 times calcItemWidth(3), and later binds reuse it, so all cells in the grid
     * get the same height.
     */
    protected int itemHeight;

    /**
     * Nine background drawables. Ringtone cover and item images pick one index at random with
     * Math.abs(nextInt()) % 9 on each bind, so a recycled view can change colour when it is bound
     * again.
     */
    public static final int[] ringGradientIds = new int[]{
            R.drawable.ring_shape_gradient1,
            R.drawable.ring_shape_gradient2,
            R.drawable.ring_shape_gradient3,
            R.drawable.ring_shape_gradient4,
            R.drawable.ring_shape_gradient5,
            R.drawable.ring_shape_gradient6,
            R.drawable.ring_shape_gradient7,
            R.drawable.ring_shape_gradient8,
            R.drawable.ring_shape_gradient9,
    };
    public static final int[] ringHeaderGradientIds = new int[]{
            R.drawable.ring_shape_gradient_header1,
            R.drawable.ring_shape_gradient_header2,
            R.drawable.ring_shape_gradient_header3,
            R.drawable.ring_shape_gradient_header4
    };
    /**
     * Display names for ringtone categories, matched by position: applyEdgeRings gives the i-th
     * category from the server or cache the i-th string here. The array has 29 entries, so a list
     * of more than 29 categories throws inside that loop, and then no ringtone pages are built.
     */
    public static final int[] ringCategoryNames = new int[]{
            R.string.ringall,
            R.string.ringclassical,
            R.string.ringsound_effets,
            R.string.ringcomedy,
            R.string.ringmessgae_tones,
            R.string.ringsayings,
            R.string.ringregge,
            R.string.ringother,
            R.string.ringchildren,
            R.string.ringalternative,
            R.string.ringcountry,
            R.string.ringentertainment,
            R.string.ringrbsoul,
            R.string.ringhip_hop,
            R.string.ringdance,
            R.string.ringcontact_ringtones,
            R.string.ringworld,
            R.string.ringelectronica,
            R.string.ringpets__politics,
            R.string.ringchristian__gospel,
            R.string.ringholiday,
            R.string.ringrock,
            R.string.ringlatin,
            R.string.ringgames,
            R.string.ringpop,
            R.string.ringjazz,
            R.string.ringnews__politics,
            R.string.ringblues,
            R.string.ringbollywood,
    };

    /**
     * Notification-sound names, matched by position in applyEdgeNotifications. There are 28
     * entries, so the category list can hold at most 28 items before the rename loop throws.
     */
    public static final int[] notificationCategoryNames = new int[]{
            R.string.notificationall,
            R.string.notificationmessage_tones,
            R.string.notificationcomedy,
            R.string.notificationgames,
            R.string.notificationsound_effects,
            R.string.notificationentertainment,
            R.string.notificationsayings,
            R.string.notificationhip_hop,
            R.string.notificationother,
            R.string.notificationdance,
            R.string.notificationchildren,
            R.string.notificationpets__animals,
            R.string.notificationrock,
            R.string.notificationcountry,
            R.string.notificationlatin,
            R.string.notificationworld,
            R.string.notificationalternative,
            R.string.notificationelectronica,
            R.string.notificationclassical,
            R.string.notificationrbsoul,
            R.string.notificationjazz,
            R.string.notificationpop,
            R.string.notificationblues,
            R.string.notificationchristian__gospel,
            R.string.notificationholiday,
            R.string.notificationbollywood,
            R.string.notificationreggae,
            R.string.notificationnews__politics,
    };

    /**
     * 4K wallpaper names, matched by position in applyUhdWallpapers. The 21 entries cap the number
     * of categories that method can rename.
     */
    public static final int[] wallpaperCategoryNames = new int[]{
            R.string.wallpaperabstract,
            R.string.wallpapernature,
            R.string.wallpaperocean,
            R.string.wallpaperanimals,
            R.string.wallpapervehicles,
            R.string.wallpaperwomen,
            R.string.wallpaperarchitecture,
            R.string.wallpaperminimalist,
            R.string.wallpapergalaxy,
            R.string.wallpaperflowers,
            R.string.wallpapermusic,
            R.string.wallpapermacro,
            R.string.wallpaperbokeh,
            R.string.wallpaperaircrafts,
            R.string.wallpapermen,
            R.string.wallpaperwinter,
            R.string.wallpaperavenue,
            R.string.wallpapermaterial_designs,
            R.string.wallpaperfood,
            R.string.wallpaperwatercrafts,
            R.string.wallpaperbirds_eye_view,
    };

    // strips leading and trailing whitespace
    private static final Pattern trimPattern = Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");

    /**
     * Base URL that ringtone and video values are appended to. updateServerUrl fills it in
     * onCreate and again in locationSuccess. The item callbacks read this field when they run, not
     * when they are created, so a later update changes the URLs of items bound afterwards. While
     * it is empty, addCategoryFragments and addLiveFragments return without adding pages.
     */
    public String serverUrl = "";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Created in onCreate with this screen's tag. onResume asks it whether to show an ad, and
     * onDestroy releases it.
     */
    private InterstitialAdManager statsTracker;
    /**
     * Categories behind the pages for types 0, 1 and 2, in page order after any summary page.
     * loadSource replaces it with an empty list for those types before loading, because their
     * apply methods append to it. updateSearchData turns its names into the jump tags in the
     * search dialog.
     */
    protected Categorys tabCategorys = new Categorys();
    /**
     * Last parsed lists for types 3, 4 and 5. They are kept so updateSearchData can build the tags
     * and search pool for the current type. loadSource does not reset them.
     */
    protected Categorys uhdWallpapers;  // 4K超高清
    protected Categorys edgeRings;  // 手机铃声
    protected Categorys edgeNotifications;  // 手机通知声
    /**
     * Ordered pages shared with TabFragmentAdapter. For types 1 to 5 a summary or cover page sits
     * in front of the category pages, which is why click handlers and tags jump to index + 1.
     * loadSource empties the list and the add methods refill it before setupPager runs.
     */
    private List<Fragment> fragments = new ArrayList<>();
    // 0: video categories, 1: live wallpapers, 2: filtered categories with live wallpapers, 3: 4K wallpapers, 4: ringtones, 5: notification sounds
    public int videoFromType = 2;
    /**
     * Parity bit read from the 'CX_ADAPTER_YU' preference. Each page build writes the flipped
     * value (0 to 1, 1 to 0) through prefsEditor. In addLiveFragments a thumbnail at position p
     * uses the server GIF URL when p % 8 equals this value and the other GIF URL otherwise.
     * Example: with 1, positions 1, 9 and 17 use the server URL.
     */
    public int adapterParity = 0;
    /**
     * Replaced by setupPager on each build. On the first loadSource call from onCreate it is still
     * null, so clear() throws and the surrounding catch swallows it. fragments is empty at that
     * point, so skipping its clear changes nothing.
     */
    private TabFragmentAdapter pagerAdapter;

    /**
     * Launch flags read from the intent in onCreate. When more than one is set, the 4K flag wins
     * over the ringtone flag, which wins over the notification flag.
     */
    public boolean is4kWallpaper = false;

    public boolean isEdgeRing = false;
    public boolean isNotificationRing = false;

    /**
     * Horizontal chip row that switches between the main source, ringtones, notification sounds
     * and 4K wallpapers; setupTabs builds it.
     */
    private RecyclerView tabRecycler;
    private DiffRecyclerAdapter tabAdapter;

    /* ----------------------------- 设置铃声的弹窗 ------------------------*/
    private AlertDialog dialog = null;
    /**
     * Hand-off slots. Click handlers write them on the UI thread. ApplyRingThread,
     * SetRingtoneThread, DownloadRingThread and the write-settings resume path read them later.
     * Each tap overwrites them, so a thread that runs after a second tap works on the second item.
     */
    private ImageView pendingImageView;
    private String pendingName;
    private String pendingUrl;
    private boolean pendingFlag;
    /**
     * Exists only while type 4 or 5 is loaded. loadSource creates a new one for those types and
     * releases it for the others, and onDestroy releases it. The worker threads and
     * applyPendingRingtone do nothing while it is null.
     */
    private RingtoneHelper ringtoneManager;
    /**
     * Interstitial ad and its latest request. requestInterstitialAd builds a new request each
     * time, and onDestroy detaches the listener and drops both.
     */
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    /**
     * Billing helper created in onCreate for the single product key in productIds. Its results
     * arrive through the GoogleIABListener methods at the end of the class.
     */
    private BillingManager billingHelper = null;
    private ArrayList<String> productIds = null;

    /**
     * Text the billing callbacks want shown. They store it here and post an empty Message.
     * handleMessage ignores the message, shows this text through toastHelper, then sets it to "",
     * so a second message shows nothing. The handler is built with the no-argument constructor
     * while the activity is constructed, so it runs on that thread's looper.
     */
    private String pendingMessage;
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (pendingMessage != null && toastHelper != null && !TextUtils.isEmpty(pendingMessage)) {
                    toastHelper.showToast(pendingMessage);
                    pendingMessage = "";
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    };

    /**
     * Set after the user is sent to the system write-settings screen. onResume clears it on the
     * next return. On API 23+, if writing is now allowed, it opens the set-ring dialog for the
     * pending item; if not, the request is dropped.
     */
    private boolean needsWriteSettings = false;
    private AppBarLayout appBarLayout;
    /**
     * Latest vertical offset from the app bar listener: 0 when fully expanded, negative as the bar
     * collapses.
     */
    public int appBarOffset;
    private ToastHelper toastHelper;

    /**
     * Rebuilt by initAppRate on each onResume.
     */
    public fr.nicolaspomepuy.discreetapprate.AppRate appRater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_tab_example_layout);

        // Must run before loadSource, because the category and live-video builders return without
        // pages while serverUrl is empty.
        updateServerUrl();
        View statusBarView = findViewById(R.id.status_bar);
        // The status bar placeholder view is only made visible from API 19 up.
        if (Build.VERSION.SDK_INT >= 19) {
            statusBarView.setVisibility(View.VISIBLE);
        }
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tabs);
        tabRecycler = findViewById(R.id.recyclerview_desired);
        appBarLayout = findViewById(R.id.app_bar_layout);
        searchImage = findViewById(R.id.search_image);
        searchImage.setOnClickListener(view -> {
            Log.i("StrogMedia", "search_image onClick");
            showSearchDialog();
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                appBarOffset = verticalOffset;
            }
        });

        // Starts from the saved source (default 2); a launch flag then forces type 3, 4 or 5.
        // Example: an intent with both isEdgeRing and isNotificationRing true gives 4.
        videoFromType = this.preferences.getInt("VideoFromType", videoFromType);
        is4kWallpaper = getIntent().getBooleanExtra("is4KWallpaper", false);
        isEdgeRing = getIntent().getBooleanExtra("isEdgeRing", false);
        isNotificationRing = getIntent().getBooleanExtra("isNotificationRing", false);
        if (is4kWallpaper) {
            videoFromType = 3;
        } else if (isEdgeRing) {
            videoFromType = 4;
        } else if (isNotificationRing) {
            videoFromType = 5;
        }
        // setupTabs runs after loadSource and reads the same videoFromType to mark the matching
        // chip.
        loadSource(videoFromType);
        setupTabs(videoFromType);

        // refresh the location after a short delay
        if (videoFromType == 0 || videoFromType == 2) {
            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLocation(false, null);
                }
            }, 1000);
        }

        statsTracker = new InterstitialAdManager(this, "BadgeTabExampleActivity");

        // Uses the application context. The listener below requests a new ad each time one is
        // closed, so a new ad starts loading as soon as the previous one is dismissed.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id_ring));

        requestInterstitialAd();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitialAd();
            }

            @Override
            public void onAdLeftApplication() {
            }
        });

        // toastHelper is created last; handleMessage checks it for null before use.
        productIds = new ArrayList<String>();
        productIds.add(AppUtils.productKey);
        billingHelper = new BillingManager(this, productIds);
        toastHelper = new ToastHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen: the ad manager check, the rate prompt, and any
        // routing extras in the current intent.
        statsTracker.checkShowAd();

        initAppRate();
        // handleLaunchIntent clears the intent once it has routed a type, so later resumes find
        // nothing to route.
        handleLaunchIntent();
        // Completes applyAsRingtone after the user comes back from the write-settings screen. The
        // flag is cleared first, so the check runs once per trip.
        if (needsWriteSettings) {
            needsWriteSettings = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    showSetRingDialog(pendingName, pendingUrl);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pauses the ringtone helper when the screen leaves the foreground; the helper exists
            // only for types 4 and 5.
            if (ringtoneManager != null) {
                ringtoneManager.setPaused(true);
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        statsTracker.release();

        // The helper is released before the ad and handler fields are cleared. Errors are logged,
        // and the field is nulled either way.
        try {
            if (ringtoneManager != null) {
                ringtoneManager.release();
                ringtoneManager = null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        ringtoneManager = null;

        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
        if (adRequest != null) {
            adRequest = null;
        }

        try {
            // Drops queued toast messages so none is shown after destroy. The handler field is
            // then nulled; initIABCall checks it before sending.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.i("StrogMedia", "finalize");
    }

    @Override
    public void onBackPressed() {
        boolean showDialog;
        // Back works in stages. From any page other than the first, it returns to page 0. On page
        // 0 of a source other than type 2, it reloads type 2. Only then does it reach the quit
        // stage. Example: on page 4 of the ringtone source, the first press shows page 0, the
        // second loads type 2, and the third shows the dialog or finishes.
        if (viewPager != null) {
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0);
                return;
            } else {
                if (videoFromType != 2) {
                    videoFromType = 2;
                    loadSource(videoFromType);
                    return;
                }
            }
        }

        // The preference is read on every quit-stage press, so a change takes effect without
        // restarting the screen.
        showDialogWhenBack = preferences.getBoolean("ShowDialogWhenBack", showDialogWhenBack);
        showDialog = showDialogWhenBack;
        if (showDialog) {
            try {
                // Yes finishes the screen. The negative button opens the link in the
                // play_more_apps string, and the neutral button opens the rate dialog. None of
                // them calls super, so dismissing the dialog leaves the screen open.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.a_0);
                builder.setMessage("Are you sure want to quit?");
                builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setNegativeButton(
                        (R.string.more_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps))));
                                } catch (Exception e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }
                );
                builder.setNeutralButton(R.string.settings_rate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.showRateDialog(BadgeTabExampleActivity.this);
                    }
                });
                builder.show();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                super.onBackPressed();
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10001 is the billing purchase result. It is passed to the helper inside
        // BillingManager when both exist; exceptions are logged.
        if (requestCode == 10001) {
            try {
                if (billingHelper == null) {
                    return;
                }
                if (billingHelper.getHelper() == null) {
                    return;
                }
                billingHelper.getHelper().handleActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            try {
                if (data != null) {
                    Uri pickedUri = data.getData();
                    if (pickedUri != null) {
                        // managedQuery ties the cursor to the activity's lifecycle, so it is not
                        // closed here.
                        Cursor cursor = managedQuery(pickedUri, null, null, null, null);
                        if (cursor != null) {
                            if (!cursor.isClosed() && cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                                String filePath = WallpaperSettings.ringtonePath;

                                if (contactId != null && !contactId.isEmpty() && filePath != null && !filePath.isEmpty()) {
                                    File file = new File(filePath);
                                    // A file already on disk is applied at once. Otherwise it is
                                    // downloaded first, and downloadFile applies it when the
                                    // download completes.
                                    if (file.exists()) {
                                        RingtoneSetter.applyRingtone(BadgeTabExampleActivity.this, -1, filePath, filePath, contactId);
                                        Toast.makeText(BadgeTabExampleActivity.this, R.string.legacy_ringtone_added, Toast.LENGTH_SHORT).show();
                                    } else {
                                        // The file name came from a title whose '#' separators
                                        // were turned into '_', so the first two underscores
                                        // become %23 again. Example: 'k_1200_my_song.mp3' becomes
                                        // 'k%231200%23my_song.mp3'. Type 4 uses the ringtone base
                                        // URL; any other type uses the notification base.
                                        String noEecodeurl;
                                        if (videoFromType == 4) {
                                            noEecodeurl = (JniUtils.getRingRawURL() + file.getName()).replaceFirst("_", "%23").replaceFirst("_", "%23");
                                        } else {
                                            noEecodeurl = (JniUtils.getNotificationRawURL() + file.getName()).replaceFirst("_", "%23").replaceFirst("_", "%23");
                                        }
                                        downloadFile(noEecodeurl, filePath, contactId);
                                    }
                                    // The ad is shown whether the file was found or a download was
                                    // queued.
                                    showInterstitialAd();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    // 地理位置刷新成功回调接口
    @Override
    public void locationSuccess() {
        // 更新服务器地址
        updateServerUrl();
    }

    // 更新服务器地址
    public void updateServerUrl() {
        // With 'useCdn' set, the fixed server is used. Otherwise the 'SLMap' preference (or the
        // built-in map) is parsed as a country-to-server list and matched against the 'COUNTRY'
        // preference. An empty country or no match yields "", which falls back to the default
        // server. A parse error is not caught here.
        boolean useCdn = preferences.getBoolean("useCdn", false);
        if (useCdn) {
            serverUrl = JniUtils.getDefaultServerPro();
        } else {
            Gson gson = new Gson();
            String countryServerMap = preferences.getString("SLMap", JniUtils.getCountryServer());
            CountryServers data = gson.fromJson(countryServerMap, CountryServers.class);
            String currentCountry = preferences.getString("COUNTRY", "");
            serverUrl = findServerForCountry(currentCountry, data);
            if (TextUtils.isEmpty(serverUrl)) {
                serverUrl = JniUtils.getDefaultServer();
            }
        }
    }

    /**
     * Swaps the whole page set for a new source. Analytics failures are ignored. Every current
     * fragment is then removed in one transaction that is executed at once, and tabs, pager views,
     * adapter and list are cleared. Any error there is logged, and loading continues.
     */
    public void loadSource(int type) {
        try {
            EventTracker.trackEvent("VideoFromType", "w", "" + type);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            if (fragments != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                for (Fragment fragment : fragments) {
                    fragmentTransaction.remove(fragment);
                }
                fragmentTransaction.commit();
                // Forces the removal to finish before the add methods below put new fragments into
                // the same manager.
                getSupportFragmentManager().executePendingTransactions();
            }
            tabLayout.removeAllTabs();
            viewPager.removeAllViews();
            pagerAdapter.clear();
            fragments.clear();

        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
        searchImage.setVisibility(View.VISIBLE);

        // Types 0 to 2 start from an empty tabCategorys; types 3 to 5 keep their own fields.
        // Non-ringtone types release the ringtone helper, and types 4 and 5 create a new one. Any
        // other value leaves the pager empty.
        if (type == 0) {
            tabCategorys = new Categorys();
            tabCategorys.setItems(new ArrayList<Category>());
            loadVideoCategories();
            releaseRingtoneManager();
        } else if (type == 1) {
            tabCategorys = new Categorys();
            tabCategorys.setItems(new ArrayList<Category>());
            loadLiveWallpapers();
            releaseRingtoneManager();
        } else if (type == 2) {
            tabCategorys = new Categorys();
            tabCategorys.setItems(new ArrayList<Category>());
            loadCategoriesWithFilter();
            releaseRingtoneManager();
        } else if (type == 3) {
            loadUhdWallpapers();
            releaseRingtoneManager();
        } else if (type == 4) {
            searchImage.setVisibility(View.VISIBLE);
            loadEdgeRings();
            try {
                ringtoneManager = new RingtoneHelper(getApplicationContext());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if (type == 5) {
            searchImage.setVisibility(View.VISIBLE);
            loadEdgeNotifications();
            try {
                ringtoneManager = new RingtoneHelper(getApplicationContext());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the source chips in a fixed order: 0 main source, 1 ringtones, 2 notification sounds,
     * 3 4K wallpapers. The initializer maps the current videoFromType to its chip: 3 to 3, 4 to 1,
     * 5 to 2, anything else to 0.
     */
    private void setupTabs(int type) {
        tabAdapter = new DiffRecyclerAdapter<>();
        tabAdapter.setBinder(new AdapterBinder<String>() {
            private int selectedIndex = 0;

            {
                if (videoFromType == 3) {
                    selectedIndex = 3;
                } else if (videoFromType == 4) {
                    selectedIndex = 1;
                } else if (videoFromType == 5) {
                    selectedIndex = 2;
                }
            }

            @Override
            public int getItemType(int position) {
                return 0;
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_desired_job_title;
            }

            @Override
            public long getItemId(String item, int position) {
                return position;
            }

            @Override
            public void bindViewHolder(BaseViewHolder holder, int position, String item) {
                TextView nameView = (TextView) holder.findView(R.id.tv_item_name);
                nameView.setText(item);
                nameView.setTextColor(Color.WHITE);

                // The selected chip gets the first header background and white text; the others
                // get the second background and dark grey text.
                if (selectedIndex == position) {
                    nameView.setBackgroundResource(R.drawable.media_header1);
                    nameView.setTextColor(Color.WHITE);
                } else {
                    nameView.setBackgroundResource(R.drawable.media_header2);
                    nameView.setTextColor(0xff484848);
                }
                // On tap, the old and new chips are both redrawn. The chip is then mapped back to
                // a type, and loadSource rebuilds the pages. Chip 0 restores the saved
                // 'VideoFromType' preference, default 2. Example: tapping chip 2 while on type 4
                // sets type 5. Tapping the chip already selected reloads the same source.
                holder.itemView.setOnClickListener(v -> {
                    tabAdapter.notifyItemChanged(selectedIndex);
                    selectedIndex = position;
                    tabAdapter.notifyItemChanged(selectedIndex);
                    BadgeTabExampleActivity.this.videoFromType = BadgeTabExampleActivity.this.preferences.getInt("VideoFromType", BadgeTabExampleActivity.this.videoFromType);
                    if (selectedIndex == 3) {
                        BadgeTabExampleActivity.this.videoFromType = 3;
                    } else if (selectedIndex == 1) {
                        BadgeTabExampleActivity.this.videoFromType = 4;
                    } else if (selectedIndex == 2) {
                        BadgeTabExampleActivity.this.videoFromType = 5;
                    } else if (selectedIndex == 0) {
                        BadgeTabExampleActivity.this.videoFromType = BadgeTabExampleActivity.this.preferences.getInt("VideoFromType", 2);
                    }
                    BadgeTabExampleActivity.this.loadSource(BadgeTabExampleActivity.this.videoFromType);
                });
            }

            // Strings compare by equals; a null old item throws and is treated as different.
            @Override
            public boolean areItemsTheSame(String oldItem, String newItem) {
                boolean theSame = false;
                try {
                    theSame = oldItem.equals(newItem);
                } catch (Exception ex) {
                }
                return theSame;
            }

            @Override
            public boolean areContentsTheSame(String oldItem, String newItem) {
                boolean theSame = false;
                try {
                    theSame = oldItem.equals(newItem);
                } catch (Exception ex) {
                }
                return theSame;
            }
        });
        // Labels in chip order. The click mapping above depends on this order.
        List<String> childrenNames = new ArrayList<>();
        childrenNames.add(getString(R.string.a4f));
        childrenNames.add(getString(R.string.ringtone_title));
        childrenNames.add(getString(R.string.quick_settings_notifications_label));
        childrenNames.add(getString(R.string.wallpaper));
        tabAdapter.updateItems(childrenNames);

        // The spacing is added only once, so calling setupTabs again does not stack decorations.
        if (tabRecycler.getItemDecorationCount() == 0) {
            tabRecycler.addItemDecoration(new SpacingDecoration(0, 20, 5, 5));
        }

        // One row that scrolls horizontally.
        RecyclerLayoutUtils.setStaggeredGridLayoutManager(this, tabRecycler, 1, StaggeredGridLayoutManager.HORIZONTAL, false);
        tabRecycler.setAdapter(tabAdapter);

        // The 4K chip is last, so it is scrolled into view when that source opens.
        if (videoFromType == 3) {
            tabRecycler.scrollToPosition(3);
        }
    }

    /**
     * Joins with single spaces and no trailing space. Example: [a, b, c] gives 'a b c'; an empty
     * list gives "".
     */
    public String joinWithSpace(List<String> list) {
        String joined = "";
        for (int i = 0; i < list.size(); i++) {
            if (i != list.size() - 1) {
                String name = list.get(i);
                joined = joined + name + " ";
            } else {
                String name = list.get(i);
                joined = joined + name;
            }
        }
        return joined;
    }

    /**
     * Cache first. The stored JSON, or the built-in default on first run, is shown at once, and a
     * fetch runs when online and the cache is over a day old. fetchVideoCategories only rewrites
     * the cache, so new data appears on the next load. The 'videoTime' stamp is shared with the
     * live-wallpaper fetch, so either fetch restarts the timer for both.
     */
    public void loadVideoCategories() {
        try {
            String title = "VideoCategorys";
            String json = preferences.getString(title, "");
            if (TextUtils.isEmpty(json)) {
                json = JniUtils.getCategory();
                applyVideoCategories(json);
                if (ConnectionChecker.isOnline(this)) {
                    fetchVideoCategories();
                } else {
                    Toast.makeText(this, "First Time Load Application from Internet ", Toast.LENGTH_SHORT).show();
                }
            } else {
                applyVideoCategories(json);
                long lastTime = EasyController.getInstance().prefs.getLong("videoTime", 0L);
                // 86400000 ms is 24 hours. A missing saved time counts as never fetched, so the
                // next online load fetches.
                if (ConnectionChecker.isOnline(this) && System.currentTimeMillis() - lastTime > 86400000L) { // 24 * 60 * 60 * 1000
                    fetchVideoCategories();
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Stores the JSON it is given back under 'VideoCategorys' (the built-in text when empty). It
     * then appends the categories to tabCategorys and builds one page per category through
     * addLiveFragments. A parse failure is logged and leaves the pages unchanged.
     */
    public void applyVideoCategories(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                json = JniUtils.getCategory();
            }
            editor.putString("VideoCategorys", json);
            editor.commit();

            Gson gson = new Gson();
            Categorys videoCategorysFirst = gson.fromJson(json, Categorys.class);
            tabCategorys.getItems().addAll(videoCategorysFirst.getItems());
            addLiveFragments(videoCategorysFirst);
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
    }

    /**
     * Same cache pattern as loadVideoCategories under 'LiveWallpapers', except that the fetch
     * starts before the cached data is applied. The result still only reaches the cache.
     */
    public void loadLiveWallpapers() {
        try {
            String title = "LiveWallpapers";
            String json = preferences.getString(title, "");
            if (TextUtils.isEmpty(json)) {
                json = ContentApi.liveWallpaperLocal;
                applyLiveWallpapers(json);
                if (ConnectionChecker.isOnline(this)) {
                    fetchLiveWallpapers();
                } else {
                    Toast.makeText(this, "First Time Load Application from Internet ", Toast.LENGTH_SHORT).show();
                }
            } else {
                long lastTime = EasyController.getInstance().prefs.getLong("videoTime", 0L);
                if (ConnectionChecker.isOnline(this) && System.currentTimeMillis() - lastTime > 86400000L) { // 24 * 60 * 60 * 1000
                    fetchLiveWallpapers();
                }
                applyLiveWallpapers(json);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Parses a JSON array of wallpapers, turns each into a category and builds the summary and
     * per-wallpaper pages. An empty parsed list makes toCategorys return null, so no pages are
     * added. The empty string is passed through as the third argument of every fragment created.
     */
    public void applyLiveWallpapers(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                json = ContentApi.liveWallpaperLocal;
            }
            editor.putString("LiveWallpapers", json);
            editor.commit();

            Gson gson = new Gson();
            Type type = new TypeToken<List<LiveWallpaper>>() {
            }.getType();
            List<LiveWallpaper> liveWallpapers = gson.fromJson(json, type);
            Categorys videoCategoriesNew = toCategorys(liveWallpapers);
            try {
                addLiveWallpaperFragments(liveWallpapers, videoCategoriesNew, "");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 4K source. Its staleness stamp is 'UHDTime', which only fetchUhdWallpapers writes.
     */
    public void loadUhdWallpapers() {
        try {
            String title = "UHDWallpapers";
            String json = preferences.getString(title, "");
            if (TextUtils.isEmpty(json)) {
                json = ContentApi.uhdLocal;
                applyUhdWallpapers(json);
                if (ConnectionChecker.isOnline(this)) {
                    fetchUhdWallpapers();
                } else {
                    Toast.makeText(this, "First Time Load Application from Internet ", Toast.LENGTH_SHORT).show();
                }
            } else {
                long lastTime = EasyController.getInstance().prefs.getLong("UHDTime", 0L);
                if (ConnectionChecker.isOnline(this) && System.currentTimeMillis() - lastTime > 86400000L) { // 24 * 60 * 60 * 1000
                    fetchUhdWallpapers();
                }
                applyUhdWallpapers(json);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Replaces each category name, by position, with the matching wallpaperCategoryNames string,
     * then builds the pages. 'none' is passed as the non-empty marker that addUhdFragments
     * requires; it becomes the third argument of those fragments.
     */
    public void applyUhdWallpapers(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                json = ContentApi.uhdLocal;
            }
            editor.putString("UHDWallpapers", json);
            editor.commit();

            Gson gson = new Gson();
            uhdWallpapers = gson.fromJson(json, Categorys.class);

            int position = 0;
            for (Category category : uhdWallpapers.getItems()) {
                category.setName(getString(wallpaperCategoryNames[position]));
                position++;
            }
            try {
                addUhdFragments(uhdWallpapers, "none");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Ringtone source, with staleness stamp 'EdgeRingTime'.
     */
    public void loadEdgeRings() {
        try {
            String title = "EdgeRings";
            String json = preferences.getString(title, "");
            if (TextUtils.isEmpty(json)) {
                json = ContentApi.ringLocal;
                applyEdgeRings(json);
                if (ConnectionChecker.isOnline(this)) {
                    fetchEdgeRings();
                } else {
                    Toast.makeText(this, "First Time Load Application from Internet ", Toast.LENGTH_SHORT).show();
                }
            } else {
                long lastTime = EasyController.getInstance().prefs.getLong("EdgeRingTime", 0L);
                if (ConnectionChecker.isOnline(this) && System.currentTimeMillis() - lastTime > 86400000L) { // 24 * 60 * 60 * 1000
                    fetchEdgeRings();
                }
                applyEdgeRings(json);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Renames categories by position from ringCategoryNames, then builds a cover page plus one
     * page per category with the 'ring' type. That type also prefixes the play events as
     * 'ring$<name>'.
     */
    public void applyEdgeRings(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                json = ContentApi.ringLocal;
            }
            editor.putString("EdgeRings", json);
            editor.commit();

            Gson gson = new Gson();
            edgeRings = gson.fromJson(json, Categorys.class);

            int position = 0;
            for (Category category : edgeRings.getItems()) {
                category.setName(getString(ringCategoryNames[position]));
                position++;
            }
            try {
                addCategoryFragments(edgeRings, "ring");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Notification source, with staleness stamp 'EdgeNotificationTime'.
     */
    public void loadEdgeNotifications() {
        try {
            String title = "EdgeNotifications";
            String json = preferences.getString(title, "");
            if (TextUtils.isEmpty(json)) {
                json = ContentApi.notificationLocal;
                applyEdgeNotifications(json);
                if (ConnectionChecker.isOnline(this)) {
                    fetchEdgeNotifications();
                } else {
                    Toast.makeText(this, "First Time Load Application from Internet ", Toast.LENGTH_SHORT).show();
                }
            } else {
                long lastTime = EasyController.getInstance().prefs.getLong("EdgeNotificationTime", 0L);
                if (ConnectionChecker.isOnline(this) && System.currentTimeMillis() - lastTime > 86400000L) { // 24 * 60 * 60 * 1000
                    fetchEdgeNotifications();
                }
                applyEdgeNotifications(json);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Same as applyEdgeRings, using notificationCategoryNames and the 'notification' type.
     */
    public void applyEdgeNotifications(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                json = ContentApi.notificationLocal;
            }
            editor.putString("EdgeNotifications", json);
            editor.commit();

            Gson gson = new Gson();
            edgeNotifications = gson.fromJson(json, Categorys.class);

            int position = 0;
            for (Category category : edgeNotifications.getItems()) {
                category.setName(getString(notificationCategoryNames[position]));
                position++;
            }
            try {
                addCategoryFragments(edgeNotifications, "notification");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Type 2 reads the same 'VideoCategorys' cache as type 0 but applies it through the filter.
     * The fetch rules match loadVideoCategories.
     */
    private void loadCategoriesWithFilter() {
        try {
            String title = "VideoCategorys";
            String json = preferences.getString(title, "");
            if (TextUtils.isEmpty(json)) {
                json = JniUtils.getCategory();
                applyFilteredCategories(json);
                if (ConnectionChecker.isOnline(this)) {
                    fetchVideoCategories();
                } else {
                    Toast.makeText(this, "First Time Load Application from Internet ", Toast.LENGTH_SHORT).show();
                }
            } else {
                applyFilteredCategories(json);
                long lastTime = EasyController.getInstance().prefs.getLong("videoTime", 0L);
                if (ConnectionChecker.isOnline(this) && System.currentTimeMillis() - lastTime > 86400000L) { // 24 * 60 * 60 * 1000
                    fetchVideoCategories();
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Copies every category into tabCategorys except 'film' and 'All'; 'Top' and 'Gril' are copied
     * only once isBeforeNewVersionDate is false. addLiveFragments applies the same test, so
     * tabCategorys and the video pages stay in step and the search tags land on the right page.
     * applyLiveCategorys then adds the video pages, with the live-wallpaper pages after them.
     */
    public void applyFilteredCategories(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                json = JniUtils.getCategory();
            }
            editor.putString("VideoCategorys", json);
            editor.commit();

            Gson gson = new Gson();
            Categorys videoCategorysFirst = gson.fromJson(json, Categorys.class);
            for (Category category : videoCategorysFirst.getItems()) {
                if (!category.getName().equals("film")) {
                    if (!category.getName().equals("All")) {
                        if (category.getName().equals("Top") || category.getName().equals("Gril")) {
                            if (!isBeforeNewVersionDate()) {
                                tabCategorys.getItems().add(category);
                            }
                        } else {
                            tabCategorys.getItems().add(category);
                        }
                    }
                }
            }
            applyLiveCategorys(videoCategorysFirst);
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
    }

    /**
     * Reads a yyyy-MM-dd date from 'new_versiontime_str' (default AppUtils.installDateText) and
     * copies it back into AppUtils.installDateText. Returns true while the clock is at or before
     * the midnight that starts that day, in the device time zone. An unparsable date or any other
     * exception returns false. Example: on the stored day itself, any time after 00:00 returns
     * false.
     */
    public boolean isBeforeNewVersionDate() {
        try {
            long now = System.currentTimeMillis();
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
            String install_date_text = preferences.getString("new_versiontime_str", AppUtils.installDateText);
            AppUtils.installDateText = install_date_text;
            Date firstInstallDate = null;
            try {
                firstInstallDate = date.parse(install_date_text);
            } catch (ParseException e) {
                ThrowableExtension.printStackTrace(e);
                return false;
            }
            if (firstInstallDate == null) {
                return true;
            }
            if (now <= firstInstallDate.getTime()) {
                return true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    /**
     * Builds the ringtone or notification pages: a cover page listing every category icon, then
     * one item page per category. Returns with nothing added when the list is null or serverUrl is
     * empty. For types other than 2 it also installs the pager.
     */
    private void addCategoryFragments(Categorys categories, String type) {
        if (categories == null) {
            return;
        }
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }

        // Copies the stored parity into the shared field and writes the flipped bit back.
        adapterParity = EasyController.getInstance().prefs.getInt("CX_ADAPTER_YU", 0);
        EasyController.getInstance().prefsEditor.putInt("CX_ADAPTER_YU", (adapterParity + 1) % 2);

        final BadgeTabExampleActivity activity = this;
        Category category = toIconCategory(categories);
        fragments.add(
                CoverFragments.create(
                        type, category, serverUrl, 1,
                        new FragmentCallbacks.ItemCallback() {

                            @Override
                            public String getThumbUrl(int position, String value) {
                                return JniUtils.getUhdCover() + value;
                            }

                            @Override
                            public void onItemClick(View itemView, List<String> dataset, int itemPosition, String value) {
                                // Cover positions wrap over the category count, and page 0 is the
                                // cover, so item p opens page p % count + 1. Example: with 29
                                // categories, item 30 opens page 2.
                                int indexNew = itemPosition % categories.getItems().size();
                                activity.viewPager.setCurrentItem(indexNew + 1);
                            }

                            @Override
                            public boolean loadImage(String value, ImageView imageView) {
                                // A random gradient replaces any image for the cover cell.
                                int index = Math.abs(new Random().nextInt()) % ringGradientIds.length;
                                imageView.setImageResource(ringGradientIds[index]);
                                return true;
                            }

                            @Override
                            public void bindTitle(TextView titleTextView, int position, String value) {
                                try {
                                    // Titles use the same wrap; underscores in names show as
                                    // spaces.
                                    int indexNew = position % categories.getItems().size();
                                    titleTextView.setText(categories.getItems().get(indexNew).getName().replace("_", " "));
                                } catch (Exception ex) {
                                    ThrowableExtension.printStackTrace(ex);
                                }
                                titleTextView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public int itemWidth(float screenWidth) {
                                // Cover cells are half the given screen width.
                                return (int) (screenWidth * 0.5f);
                            }
                        }
                )
        );
        // When videoFromType is 2, 'film' and 'All' get no page; otherwise every category gets
        // one. Both branches build the same callbacks.
        for (final Category category2 : categories.getItems()) {
            if (videoFromType == 2) {
                if (category2.getName().equals("film")) {
                } else if (category2.getName().equals("All")) {
                } else {
                    fragments.add(
                            ItemFragments.create(
                                    type, category2, serverUrl, 3,
                                    new FragmentCallbacks.ItemViewCallback() {

                                        @Override
                                        public int layoutRes() {
                                            return R.layout.zedge_ringtone_item_pro;
                                        }

                                        @Override
                                        public String getThumbUrl(int position, String value) {
                                            return JniUtils.getUhdSmall() + value;
                                        }

                                        @Override
                                        public void onBindView(View itemView, List<String> dataset, int itemPosition, String value) {
                                            // Item values hold fields separated by '#': index 1 is
                                            // the download count and index 2 the file name. The
                                            // stream URL is serverUrl plus the value with '#'
                                            // encoded as %23. The title passed to the ringtone
                                            // actions uses '_' instead of '#'.
                                            String url = serverUrl + value.replace("#", "%23");
                                            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_play);
                                            View downloadView = itemView.findViewById(R.id.down_rl);
                                            View favoriteView = itemView.findViewById(R.id.favorite_rl);
                                            // When AppUtils.featureFiftyEight is true (the billing
                                            // callbacks here set it from the purchase state), the
                                            // favourite button is hidden. When it is visible, it
                                            // opens the upgrade dialog.
                                            if (AppUtils.featureFiftyEight) {
                                                favoriteView.setVisibility(View.GONE);
                                            }
                                            favoriteView.setOnClickListener(v -> {
                                                showTimeLimitDialog();
                                            });
                                            TextView downloadsTextView = (TextView) itemView.findViewById(R.id.downloads);
                                            try {
                                                // Download counts are shortened by integer division:
                                                // above 1,000,000 to whole millions with ' M', above
                                                // 1000 to whole thousands with ' K', otherwise shown
                                                // as they are. Example: 2,500,000 shows '2 M', 1500
                                                // shows '1 K' and 1000 shows '1000'. A malformed
                                                // value is logged and leaves the text unchanged.
                                                int downNum = Integer.parseInt(value.split("#")[1].replace(".mp3", "").replace(".aac", "").replace("_", " "));
                                                if (downNum > 1000000) {
                                                    downNum = downNum / 1000000;
                                                    downloadsTextView.setText(downNum + " M");
                                                } else if (downNum > 1000) {
                                                    downNum = downNum / 1000;
                                                    downloadsTextView.setText(downNum + " K");
                                                } else {
                                                    downloadsTextView.setText(downNum + "");
                                                }
                                            } catch (Exception ex) {
                                                ThrowableExtension.printStackTrace(ex);
                                            }
                                            View mSetRL = itemView.findViewById(R.id.set_rl);
                                            imageView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Play goes through playRingtone with
                                                    // 'type$category' as the analytics category.
                                                    playRingtone(imageView, value.replace("#", "_"), url, true, type + "$" + category2.getName());
                                                }
                                            });

                                            downloadView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    downloadRingtone(imageView, value.replace("#", "_"), url);
                                                }
                                            });

                                            mSetRL.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    setAsRingtone(imageView, value.replace("#", "_"), url);
                                                }
                                            });
                                        }

                                        @Override
                                        public boolean loadImage(String value, ImageView imageView) {
                                            int index = Math.abs(new Random().nextInt()) % ringGradientIds.length;
                                            imageView.setImageResource(ringGradientIds[index]);
                                            return true;
                                        }

                                        @Override
                                        public void onItemClick(View itemView, List<String> dataset, int itemPosition, String value) {
                                        }

                                        @Override
                                        public void bindTitle(TextView titleTextView, int itemPosition, String value) {
                                            try {
                                                // The title is field 2 of the value, with the .mp3
                                                // or .aac extension removed and underscores shown as
                                                // spaces. Example: 'k#1200#my_song.mp3' shows 'my
                                                // song'.
                                                String name = value.split("#")[2].replace(".mp3", "").replace(".aac", "").replace("_", " ");
                                                titleTextView.setText(name);
                                            } catch (Exception ex) {
                                                ThrowableExtension.printStackTrace(ex);
                                            }
                                            titleTextView.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public int itemWidth(float screenWidth) {
                                            return (int) (screenWidth * 1.8f);
                                        }
                                    }
                            )
                    );
                }
            } else {
                fragments.add(
                        ItemFragments.create(
                                type, category2, serverUrl, 3,
                                new FragmentCallbacks.ItemViewCallback() {

                                    @Override
                                    public int layoutRes() {
                                        return R.layout.zedge_ringtone_item_pro;
                                    }

                                    @Override
                                    public String getThumbUrl(int position, String value) {
                                        return JniUtils.getUhdSmall() + value;
                                    }

                                    @Override
                                    public void onBindView(View itemView, List<String> dataset, int position, String value) {
                                        String url = serverUrl + value.replace("#", "%23");
                                        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_play);
                                        View down_rl = itemView.findViewById(R.id.down_rl);
                                        View favoriteView = itemView.findViewById(R.id.favorite_rl);
                                        if (AppUtils.featureFiftyEight) {
                                            favoriteView.setVisibility(View.GONE);
                                        }
                                        favoriteView.setOnClickListener(v -> {
                                            showTimeLimitDialog();
                                        });
                                        TextView downloadsTextView = (TextView) itemView.findViewById(R.id.downloads);
                                        try {
                                            // Count and title parsing here matches the branch
                                            // above; the two branches differ only in the name
                                            // filter.
                                            int downNum = Integer.parseInt(value.split("#")[1].replace(".mp3", "").replace(".aac", "").replace("_", " "));
                                            if (downNum > 1000000) {
                                                downNum = downNum / 1000000;
                                                downloadsTextView.setText(downNum + " M");
                                            } else if (downNum > 1000) {
                                                downNum = downNum / 1000;
                                                downloadsTextView.setText(downNum + " K");
                                            } else {
                                                downloadsTextView.setText(downNum + "");
                                            }
                                        } catch (Exception ex) {
                                            ThrowableExtension.printStackTrace(ex);
                                        }
                                        View mSetRL = itemView.findViewById(R.id.set_rl);
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                playRingtone(imageView, value.replace("#", "_"), url, true, type + "$" + category2.getName());
                                            }
                                        });

                                        down_rl.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                downloadRingtone(imageView, value.replace("#", "_"), url);
                                            }
                                        });

                                        mSetRL.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                setAsRingtone(imageView, value.replace("#", "_"), url);
                                            }
                                        });
                                    }

                                    @Override
                                    public boolean loadImage(String value, ImageView imageView) {
                                        int index = Math.abs(new Random().nextInt()) % ringGradientIds.length;
                                        imageView.setImageResource(ringGradientIds[index]);
                                        return true;
                                    }

                                    @Override
                                    public void onItemClick(View itemView, List<String> dataset, int itemPosition, String value) {
                                    }

                                    @Override
                                    public void bindTitle(TextView titleTextView, int itemPosition, String value) {
                                        try {
                                            String name = value.split("#")[2].replace(".mp3", "").replace(".aac", "").replace("_", " ");
                                            titleTextView.setText(name);
                                        } catch (Exception ex) {
                                            ThrowableExtension.printStackTrace(ex);
                                        }
                                        titleTextView.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public int itemWidth(float screenWidth) {
                                        return (int) (screenWidth * 1.8f);
                                    }
                                }
                        )
                );
            }
        }
        // Type 2 installs the pager later, after its live-wallpaper pages are added.
        if (videoFromType != 2) {
            setupPager();
        }
    }

    /**
     * Builds the 4K wallpaper pages: a cover page of category icons and one image page per
     * category. The second argument must be non-empty and is passed to each fragment as its third
     * argument. Installs the pager unless videoFromType is 2.
     */
    private void addUhdFragments(Categorys categories, String pojo) {
        if (categories == null) {
            return;
        }
        if (TextUtils.isEmpty(pojo)) {
            return;
        }
        adapterParity = EasyController.getInstance().prefs.getInt("CX_ADAPTER_YU", 0);
        EasyController.getInstance().prefsEditor.putInt("CX_ADAPTER_YU", (adapterParity + 1) % 2);

        final BadgeTabExampleActivity activity = this;
        Category category = toIconCategory(categories);
        fragments.add(
                ItemFragments.create(
                        "UHD", category, pojo, 1,
                        new FragmentCallbacks.ItemCallback() {

                            @Override
                            public String getThumbUrl(int position, String value) {
                                return JniUtils.getUhdCover() + value;
                            }

                            @Override
                            public void onItemClick(View itemView, List<String> dataset, int itemPosition, String value) {
                                int indexNew = itemPosition % categories.getItems().size();
                                activity.viewPager.setCurrentItem(indexNew + 1);
                            }

                            @Override
                            public boolean loadImage(String value, ImageView imageView) {
                                // Cover icons load from a space-separated server list;
                                // ImageLoader2 receives every server along with the name.
                                String urlServers = JniUtils.getUhdServer();
                                String[] servers = urlServers.split(" ");
                                ImageLoader2.getInstance().loadFromServers(servers, value, imageView);
                                return true;
                            }

                            @Override
                            public void bindTitle(TextView titleTextView, int position, String value) {
                                int indexNew = position % categories.getItems().size();
                                titleTextView.setText(categories.getItems().get(indexNew).getName());
                                titleTextView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public int itemWidth(float screenWidth) {
                                return (int) (screenWidth * 0.5f);
                            }
                        }
                )
        );
        for (final Category category2 : categories.getItems()) {
            if (videoFromType == 2) {
                if (category2.getName().equals("film")) {
                } else if (category2.getName().equals("All")) {
                } else {
                    fragments.add(
                            ItemFragments.create(
                                    "UHD", category2, pojo, 3,
                                    new FragmentCallbacks.ItemCallback() {

                                        @Override
                                        public String getThumbUrl(int position, String value) {
                                            // Values starting with 'http' are full URLs. Anything
                                            // else is a name appended to the small-image base.
                                            if (value.startsWith("http")) {
                                                return value;
                                            } else {
                                                return JniUtils.getUhdSmall() + value;
                                            }
                                        }

                                        @Override
                                        public void onItemClick(View itemView, List<String> dataset, int itemPosition, String value) {
                                            // Opens the slideshow with three arrays the length of
                                            // the dataset: thumbnails, a label '4K <category>'
                                            // repeated for every image, and full-size URLs. The
                                            // tapped index is passed as well.
                                            try {
                                                Intent intent = new Intent(BadgeTabExampleActivity.this, SlideImageActivityJustForEntertainment.class);
                                                intent.putExtra("IMAGE_ARRAY", uhdThumbUrls(dataset));
                                                intent.putExtra("IMAGE_CATNAME", fillWithValue(dataset, "4K " + category2.getName()));
                                                intent.putExtra("IMAGE_UHD", uhdUrls(dataset));
                                                intent.putExtra("POSITION_ID", itemPosition);
                                                startActivity(intent);
                                            } catch (Exception ex) {
                                                ThrowableExtension.printStackTrace(ex);
                                            }
                                        }

                                        @Override
                                        public boolean loadImage(String value, ImageView imageView) {
                                            // Full URLs load directly; names go through the server
                                            // list, as on the cover.
                                            if (value.startsWith("http")) {
                                                ImageLoader2.getInstance().load(value, imageView);
                                            } else {
                                                String urlServers = JniUtils.getUhdServer();
                                                String[] servers = urlServers.split(" ");
                                                ImageLoader2.getInstance().loadFromServers(servers, value, imageView);
                                            }
                                            return true;
                                        }

                                        @Override
                                        public void bindTitle(TextView titleTextView, int itemPosition, String value) {
                                        }

                                        @Override
                                        public int itemWidth(float screenWidth) {
                                            return (int) (screenWidth * 1.8f);
                                        }
                                    }
                            )
                    );
                }
            } else {
                fragments.add(
                        ItemFragments.create(
                                "UHD", category2, pojo, 3,
                                new FragmentCallbacks.ItemCallback() {

                                    @Override
                                    public String getThumbUrl(int position, String value) {
                                        if (value.startsWith("http")) {
                                            return value;
                                        } else {
                                            return JniUtils.getUhdSmall() + value;
                                        }
                                    }

                                    @Override
                                    public void onItemClick(View itemView, List<String> dataset, int itemPosition, String value) {
                                        try {
                                            Intent intent = new Intent(BadgeTabExampleActivity.this, SlideImageActivityJustForEntertainment.class);
                                            intent.putExtra("IMAGE_ARRAY", uhdThumbUrls(dataset));
                                            intent.putExtra("IMAGE_CATNAME", fillWithValue(dataset, "4K " + category2.getName()));
                                            intent.putExtra("IMAGE_UHD", uhdUrls(dataset));
                                            intent.putExtra("POSITION_ID", itemPosition);
                                            startActivity(intent);
                                        } catch (Exception ex) {
                                            ThrowableExtension.printStackTrace(ex);
                                        }
                                    }

                                    @Override
                                    public boolean loadImage(String value, ImageView imageView) {
                                        if (value.startsWith("http")) {
                                            ImageLoader2.getInstance().load(value, imageView);
                                        } else {
                                            String urlServers = JniUtils.getUhdServer();
                                            String[] servers = urlServers.split(" ");
                                            ImageLoader2.getInstance().loadFromServers(servers, value, imageView);
                                        }
                                        return true;
                                    }

                                    @Override
                                    public void bindTitle(TextView titleTextView, int itemPosition, String value) {
                                    }

                                    @Override
                                    public int itemWidth(float screenWidth) {
                                        return (int) (screenWidth * 1.8f);
                                    }
                                }
                        )
                );
            }
        }
        if (videoFromType != 2) {
            setupPager();
        }
    }

    /**
     * Builds one video page per category, with no cover page in front. For type 2 it skips 'film',
     * 'All', and 'Top' or 'Gril' while isBeforeNewVersionDate is true, the same test as
     * applyFilteredCategories. Because '&&' binds tighter than '||', the date test applies only to
     * the last pair. Installs the pager unless the type is 2.
     */
    private void addLiveFragments(Categorys categories) {
        if (categories == null) {
            return;
        }
        if (TextUtils.isEmpty(serverUrl)) {
            return;
        }
        adapterParity = EasyController.getInstance().prefs.getInt("CX_ADAPTER_YU", 0);
        EasyController.getInstance().prefsEditor.putInt("CX_ADAPTER_YU", (adapterParity + 1) % 2);

        for (final Category category : categories.getItems()) {
            if (videoFromType == 2 && (category.getName().equals("film") || category.getName().equals("All")
                    || (category.getName().equals("Top") || category.getName().equals("Gril")) && isBeforeNewVersionDate())) {
                continue;
            }
            fragments.add(
                    ItemFragments.create(
                            "livewallpaper", category, serverUrl, 3,
                            new FragmentCallbacks.ItemCallback() {

                                @Override
                                public String getThumbUrl(int position, String value) {
                                    // A value takes one of three forms: a full http or https URL,
                                    // a JSON object starting with '{', or an encrypted video id.
                                    // Full URLs are used as given. JSON items of type 1, type 2 or
                                    // any other type use their thumb field.
                                    if (value.startsWith("http://") || value.startsWith("https://")) {
                                        return value;
                                    } else if (value.startsWith("{")) {
                                        VideoItemBean videoItemBean = JsonUtils.fromJson(value, VideoItemBean.class);
                                        switch (videoItemBean.getType()) {
                                            case 0:
                                                // Ids are decrypted and wrapped into two GIF
                                                // addresses on serverUrl, and the parity rule picks
                                                // one position in every eight for the server GIF.
                                                // Example: with adapterParity 0, positions 0, 8 and
                                                // 16 use serverGifUrl and all others use
                                                // providerGifUrl.
                                                String videoId = AesEncodeUtil.testDecrypt(videoItemBean.getVideoId());
                                                String providerGifUrl = serverUrl + JniUtils.getMiniUrlBegin() + videoId + JniUtils.getMiniUrlEnd();
                                                String serverGifUrl = serverUrl + videoId + JniUtils.getGifUrlEnd();
                                                if (position % 8 != adapterParity) {
                                                    return providerGifUrl;
                                                } else {
                                                    return serverGifUrl;
                                                }
                                            case 1:
                                                return videoItemBean.getThumb();
                                            case 2:
                                                return videoItemBean.getThumb();
                                            default:
                                                return videoItemBean.getThumb();
                                        }
                                    } else {
                                        String videoId = AesEncodeUtil.testDecrypt(value);
                                        String providerGifUrl = serverUrl + JniUtils.getMiniUrlBegin() + videoId + JniUtils.getMiniUrlEnd();
                                        String serverGifUrl = serverUrl + videoId + JniUtils.getGifUrlEnd();
                                        if (position % 8 != adapterParity) {
                                            return providerGifUrl;
                                        } else {
                                            return serverGifUrl;
                                        }
                                    }
                                }

                                @Override
                                public void onItemClick(View itemView, List<String> dataset, int itemPosition, String value) {
                                    // The three branches differ only in how the tapped item's URL
                                    // is found. Each then fills parallel thumbnail, video URL and
                                    // landscape arrays for the whole dataset, so the player can
                                    // move between items. JSON items of an unknown type leave
                                    // their URL slot null.
                                    if (value.startsWith("http://") || value.startsWith("https://")) {
                                        Intent intent = new Intent(BadgeTabExampleActivity.this, PlayerActivity.class);
                                        // A full URL is a thumbnail that resolveVideoUrl turns
                                        // into a video URL; needShowLandscape is false for this
                                        // form.
                                        String videoUrl = resolveVideoUrl(value);
                                        intent.putExtra("url", videoUrl);
                                        intent.putExtra("isLive", false);
                                        intent.putExtra("category", category.getName());
                                        intent.putExtra("smallUrl", getThumbUrl(itemPosition, value));
                                        intent.putExtra("POSITION_ID", itemPosition);

                                        String[] IMAGE_ARRAY = new String[dataset.size()];
                                        String[] URLS_ARRAY = new String[dataset.size()];
                                        final boolean[] LANDSCAPE_ARRAY = new boolean[dataset.size()];
                                        for (int i = 0; i < dataset.size(); i++) {
                                            IMAGE_ARRAY[i] = getThumbUrl(i, dataset.get(i));
                                            if (dataset.get(i).startsWith("http://") || dataset.get(i).startsWith("https://")) {
                                                URLS_ARRAY[i] = resolveVideoUrl(dataset.get(i));
                                                LANDSCAPE_ARRAY[i] = false;
                                            } else if (dataset.get(i).startsWith("{")) {
                                                VideoItemBean videoItemBean2 = JsonUtils.fromJson(dataset.get(i), VideoItemBean.class);
                                                switch (videoItemBean2.getType()) {
                                                    case 0:
                                                        String videoId = AesEncodeUtil.testDecrypt(videoItemBean2.getVideoId());
                                                        URLS_ARRAY[i] = serverUrl + videoId + JniUtils.getMp4UrlEnd();
                                                        LANDSCAPE_ARRAY[i] = videoItemBean2.isLandscape();
                                                        break;
                                                    case 1:
                                                        URLS_ARRAY[i] = resolveVideoUrl(videoItemBean2.getThumb());
                                                        LANDSCAPE_ARRAY[i] = videoItemBean2.isLandscape();
                                                        break;
                                                    case 2:
                                                        URLS_ARRAY[i] = videoItemBean2.getVideo();
                                                        LANDSCAPE_ARRAY[i] = videoItemBean2.isLandscape();
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            } else {
                                                String videoId = AesEncodeUtil.testDecrypt(dataset.get(i));
                                                URLS_ARRAY[i] = serverUrl + videoId + JniUtils.getMp4UrlEnd();
                                                LANDSCAPE_ARRAY[i] = false;
                                            }
                                        }
                                        intent.putExtra("LANDSCAPE_ARRAY", LANDSCAPE_ARRAY);
                                        intent.putExtra("IMAGE_ARRAY", IMAGE_ARRAY);
                                        intent.putExtra("URLS_ARRAY", URLS_ARRAY);
                                        intent.putExtra("needShowLandscape", false);
                                        startActivity(intent);
                                    } else if (value.startsWith("{")) {
                                        // JSON items: type 0 decrypts an id into an MP4 URL on
                                        // serverUrl, type 1 converts the thumb URL, and type 2
                                        // uses the video field. Any other type sends no 'url'
                                        // extra. needShowLandscape comes from the item.
                                        VideoItemBean videoItemBean = JsonUtils.fromJson(value, VideoItemBean.class);
                                        Intent intent = new Intent(BadgeTabExampleActivity.this, PlayerActivity.class);
                                        switch (videoItemBean.getType()) {
                                            case 0:
                                                String videoId = AesEncodeUtil.testDecrypt(videoItemBean.getVideoId());
                                                String videoUrl = serverUrl + videoId + JniUtils.getMp4UrlEnd();
                                                intent.putExtra("url", videoUrl);
                                                break;
                                            case 1:
                                                videoUrl = resolveVideoUrl(videoItemBean.getThumb());
                                                intent.putExtra("url", videoUrl);
                                                break;
                                            case 2:
                                                videoUrl = videoItemBean.getVideo();
                                                intent.putExtra("url", videoUrl);
                                                break;
                                            default:
                                                break;
                                        }
                                        intent.putExtra("needShowLandscape", videoItemBean.isLandscape());
                                        intent.putExtra("isLive", false);
                                        intent.putExtra("category", category.getName());
                                        intent.putExtra("smallUrl", getThumbUrl(itemPosition, value));
                                        intent.putExtra("POSITION_ID", itemPosition);

                                        String[] IMAGE_ARRAY = new String[dataset.size()];
                                        String[] URLS_ARRAY = new String[dataset.size()];
                                        final boolean[] LANDSCAPE_ARRAY = new boolean[dataset.size()];
                                        for (int i = 0; i < dataset.size(); i++) {
                                            IMAGE_ARRAY[i] = getThumbUrl(i, dataset.get(i));
                                            if (dataset.get(i).startsWith("http://") || dataset.get(i).startsWith("https://")) {
                                                URLS_ARRAY[i] = resolveVideoUrl(dataset.get(i));
                                                LANDSCAPE_ARRAY[i] = false;
                                            } else if (dataset.get(i).startsWith("{")) {
                                                VideoItemBean videoItemBean2 = JsonUtils.fromJson(dataset.get(i), VideoItemBean.class);
                                                switch (videoItemBean2.getType()) {
                                                    case 0:
                                                        String videoId2 = AesEncodeUtil.testDecrypt(videoItemBean2.getVideoId());
                                                        URLS_ARRAY[i] = serverUrl + videoId2 + JniUtils.getMp4UrlEnd();
                                                        LANDSCAPE_ARRAY[i] = videoItemBean2.isLandscape();
                                                        break;
                                                    case 1:
                                                        URLS_ARRAY[i] = resolveVideoUrl(videoItemBean2.getThumb());
                                                        LANDSCAPE_ARRAY[i] = videoItemBean2.isLandscape();
                                                        break;
                                                    case 2:
                                                        URLS_ARRAY[i] = videoItemBean2.getVideo();
                                                        LANDSCAPE_ARRAY[i] = videoItemBean2.isLandscape();
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            } else {
                                                String videoId2 = AesEncodeUtil.testDecrypt(dataset.get(i));
                                                URLS_ARRAY[i] = serverUrl + videoId2 + JniUtils.getMp4UrlEnd();
                                                LANDSCAPE_ARRAY[i] = false;
                                            }
                                        }
                                        intent.putExtra("LANDSCAPE_ARRAY", LANDSCAPE_ARRAY);
                                        intent.putExtra("IMAGE_ARRAY", IMAGE_ARRAY);
                                        intent.putExtra("URLS_ARRAY", URLS_ARRAY);
                                        startActivity(intent);
                                    } else {
                                        // Plain ids decrypt to an MP4 URL on serverUrl.
                                        String videoId = AesEncodeUtil.testDecrypt(value);
                                        String videoUrl = serverUrl + videoId + JniUtils.getMp4UrlEnd();
                                        Intent intent = new Intent(BadgeTabExampleActivity.this, PlayerActivity.class);
                                        intent.putExtra("url", videoUrl);
                                        intent.putExtra("isLive", false);
                                        intent.putExtra("category", category.getName());
                                        intent.putExtra("smallUrl", getThumbUrl(itemPosition, value));
                                        intent.putExtra("POSITION_ID", itemPosition);

                                        String[] IMAGE_ARRAY = new String[dataset.size()];
                                        String[] URLS_ARRAY = new String[dataset.size()];
                                        final boolean[] LANDSCAPE_ARRAY = new boolean[dataset.size()];
                                        for (int i = 0; i < dataset.size(); i++) {
                                            IMAGE_ARRAY[i] = getThumbUrl(i, dataset.get(i));
                                            if (dataset.get(i).startsWith("http://") || dataset.get(i).startsWith("https://")) {
                                                URLS_ARRAY[i] = resolveVideoUrl(dataset.get(i));
                                                LANDSCAPE_ARRAY[i] = false;
                                            } else if (dataset.get(i).startsWith("{")) {
                                                VideoItemBean videoItemBean2 = JsonUtils.fromJson(dataset.get(i), VideoItemBean.class);
                                                switch (videoItemBean2.getType()) {
                                                    case 0:
                                                        String videoId2 = AesEncodeUtil.testDecrypt(videoItemBean2.getVideoId());
                                                        URLS_ARRAY[i] = serverUrl + videoId2 + JniUtils.getMp4UrlEnd();
                                                        LANDSCAPE_ARRAY[i] = videoItemBean2.isLandscape();
                                                        break;
                                                    case 1:
                                                        URLS_ARRAY[i] = resolveVideoUrl(videoItemBean2.getThumb());
                                                        LANDSCAPE_ARRAY[i] = videoItemBean2.isLandscape();
                                                        break;
                                                    case 2:
                                                        URLS_ARRAY[i] = videoItemBean2.getVideo();
                                                        LANDSCAPE_ARRAY[i] = videoItemBean2.isLandscape();
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            } else {
                                                String videoId2 = AesEncodeUtil.testDecrypt(dataset.get(i));
                                                URLS_ARRAY[i] = serverUrl + videoId2 + JniUtils.getMp4UrlEnd();
                                                LANDSCAPE_ARRAY[i] = false;
                                            }
                                        }
                                        intent.putExtra("LANDSCAPE_ARRAY", LANDSCAPE_ARRAY);
                                        intent.putExtra("IMAGE_ARRAY", IMAGE_ARRAY);
                                        intent.putExtra("URLS_ARRAY", URLS_ARRAY);
                                        intent.putExtra("needShowLandscape", false);
                                        startActivity(intent);
                                    }
                                }

                                // Returns false without touching the view.
                                @Override
                                public boolean loadImage(String value, ImageView imageView) {
                                    return false;
                                }

                                @Override
                                public void bindTitle(TextView titleTextView, int itemPosition, String value) {
                                }

                                @Override
                                public int itemWidth(float screenWidth) {
                                    return (int) (screenWidth * 1.8f);
                                }
                            }
                    )
            );
        }
        if (videoFromType != 2) {
            setupPager();
        }
    }

    /**
     * Adds the live-wallpaper pages: a summary page of wallpaper icons, then one page per
     * wallpaper, then installs the pager. It also appends the categories to tabCategorys so the
     * search tags include them. Both arguments must be non-null; an empty wallpaper list has
     * already become a null categories object.
     */
    private void addLiveWallpaperFragments(List<LiveWallpaper> liveWallpapers, Categorys categories, String type) {
        if (liveWallpapers == null) {
            return;
        }
        if (categories == null) {
            return;
        }
        tabCategorys.getItems().addAll(categories.getItems());
        // The parity preference is flipped here too, but the value stays local.
        int parity = EasyController.getInstance().prefs.getInt("CX_ADAPTER_YU", 0);
        EasyController.getInstance().prefsEditor.putInt("CX_ADAPTER_YU", (parity + 1) % 2);

        final BadgeTabExampleActivity activity = this;
        Category category = toSummaryCategory(liveWallpapers);
        // For type 1 the list is empty after loadSource, so the summary lands at page 0 and item p
        // opens page p % count + 1. For type 2 the video pages are already in the list: the
        // summary is inserted in front, and tmpCount records how many video pages follow it.
        // Example: with 5 video pages, wallpaper 2 opens page 2 + 1 + 5 = 8.
        if (videoFromType != 2) {
            fragments.add(
                    ItemFragments.create(
                            "livewallpaper", category, type, 1,
                            new FragmentCallbacks.ItemCallback() {

                                @Override
                                public String getThumbUrl(int position, String value) {
                                    return AesEncodeUtil.getUrlFromId(value);
                                }

                                @Override
                                public void onItemClick(View itemView, List<String> dataset, int itemPosition, String value) {
                                    int indexNew = itemPosition % liveWallpapers.size();
                                    activity.viewPager.setCurrentItem(indexNew + 1);

                                }

                                @Override
                                public boolean loadImage(String value, ImageView imageView) {
                                    return false;
                                }

                                @Override
                                public void bindTitle(TextView titleTextView, int position, String value) {
                                }

                                @Override
                                public int itemWidth(float screenWidth) {
                                    return (int) (screenWidth * 0.5f);
                                }
                            }
                    )
            );
        } else {
            int tmpCount = fragments.size();
            fragments.add(
                    0,
                    ItemFragments.create(
                            "livewallpaper", category, type, 1,
                            new FragmentCallbacks.ItemCallback() {

                                @Override
                                public String getThumbUrl(int position, String value) {
                                    return AesEncodeUtil.getUrlFromId(value);
                                }

                                @Override
                                public void onItemClick(View itemView, List<String> dataset, int itemPosition, String value) {
                                    int indexNew = itemPosition % liveWallpapers.size();
                                    activity.viewPager.setCurrentItem(indexNew + 1 + tmpCount);

                                }

                                @Override
                                public boolean loadImage(String value, ImageView imageView) {
                                    return false;
                                }

                                @Override
                                public void bindTitle(TextView titleTextView, int position, String value) {
                                }

                                @Override
                                public int itemWidth(float screenWidth) {
                                    return (int) (screenWidth * 0.5f);
                                }
                            }
                    )
            );
        }
        // categories came from toCategorys, which builds one category per wallpaper in order, so
        // index position picks the matching category.
        for (int position = 0; position < liveWallpapers.size(); position++) {
            final int finalIndex = position;
            fragments.add(
                    ItemFragments.create(
                            "livewallpaper", categories.getItems().get(position), type, 3,
                            new FragmentCallbacks.ItemCallback() {

                                @Override
                                public String getThumbUrl(int position, String value) {
                                    return AesEncodeUtil.getThumbUrl(value);
                                }

                                @Override
                                public void onItemClick(View itemView, List<String> dataset, int itemPosition, String value) {
                                    // 'live' wallpapers open the player with every item's
                                    // thumbnail and video URL. 'static' ones open the slideshow,
                                    // labelled with a fixed prefix and the category name. Any
                                    // other type does nothing.
                                    if (liveWallpapers.get(finalIndex).getType().equals("live")) {
                                        Intent intent = new Intent(BadgeTabExampleActivity.this, PlayerActivity.class);
                                        intent.putExtra("url", AesEncodeUtil.getVideoUrlFromId(value));
                                        intent.putExtra("isLive", true);
                                        intent.putExtra("category", categories.getItems().get(finalIndex).getName());
                                        intent.putExtra("smallUrl", getThumbUrl(itemPosition, value));
                                        intent.putExtra("POSITION_ID", itemPosition);

                                        String[] IMAGE_ARRAY = new String[dataset.size()];
                                        String[] URLS_ARRAY = new String[dataset.size()];
                                        for (int i = 0; i < dataset.size(); i++) {
                                            IMAGE_ARRAY[i] = getThumbUrl(i, dataset.get(i));
                                            URLS_ARRAY[i] = AesEncodeUtil.getVideoUrlFromId(dataset.get(i));
                                        }
                                        intent.putExtra("IMAGE_ARRAY", IMAGE_ARRAY);
                                        intent.putExtra("URLS_ARRAY", URLS_ARRAY);
                                        startActivity(intent);
                                    } else if (liveWallpapers.get(finalIndex).getType().equals("static")) {
                                        try {
                                            Intent intent = new Intent(BadgeTabExampleActivity.this, SlideImageActivityJustForEntertainment.class);
                                            intent.putExtra("IMAGE_ARRAY", urlsFromIds(dataset));
                                            intent.putExtra("IMAGE_CATNAME", fillWithValue(dataset, "Walloop " + categories.getItems().get(finalIndex).getName()));
                                            intent.putExtra("POSITION_ID", itemPosition);
                                            startActivity(intent);
                                        } catch (Exception ex) {
                                            ThrowableExtension.printStackTrace(ex);
                                        }
                                    }
                                }

                                @Override
                                public boolean loadImage(String value, ImageView imageView) {
                                    return false;
                                }

                                @Override
                                public void bindTitle(TextView titleTextView, int position, String value) {
                                }

                                @Override
                                public int itemWidth(float screenWidth) {
                                    return (int) (screenWidth * 1.8f);
                                }
                            }
                    )
            );
        }
        setupPager();
    }

    /**
     * Installs a new adapter over the shared fragments list and ties the tabs to the pager. Types
     * 2, 4 and 5 open on page 1, the first category after the cover or summary. Type 3 opens on
     * WallpaperSettings.startTab, which handleLaunchIntent may set. Types 0 and 1 stay on page 0.
     */
    public void setupPager() {
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        if (videoFromType == 2 || videoFromType == 4 || videoFromType == 5) {
            viewPager.setCurrentItem(1);
        }

        if (videoFromType == 3) {
            viewPager.setCurrentItem(WallpaperSettings.startTab);
        }
    }

    /**
     * Country names and server addresses are stored encrypted; each name is decrypted and compared
     * ignoring case. The first match with a non-empty server wins; a match with an empty server is
     * skipped and the scan continues. Returns "" when the country is empty, the data or its list
     * is null, or nothing matches.
     */
    public String findServerForCountry(String currentCountry, CountryServers data) {
        String serverUrl = "";
        if (!TextUtils.isEmpty(currentCountry)) {
            if (data != null) {
                List<CountryServer> items = data.getItems();
                if (items != null) {
                    for (CountryServer countryServer : items) {
                        if (!TextUtils.isEmpty(countryServer.getName())) {
                            String tmpCountry = AesEncodeUtil.testDecrypt(countryServer.getName());
                            if (tmpCountry.equalsIgnoreCase(currentCountry)) {
                                if (!TextUtils.isEmpty(countryServer.getServer())) {
                                    serverUrl = AesEncodeUtil.testDecrypt(countryServer.getServer());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return serverUrl;
    }

    /**
     * Builds one category per wallpaper: the title becomes the name, and the item ids are joined
     * with spaces. Returns null for a null or empty list.
     */
    public Categorys toCategorys(List<LiveWallpaper> liveWallpapers) {
        Gson gson = new Gson();
        if (liveWallpapers == null) {
            return null;
        }
        if (liveWallpapers.size() <= 0) {
            return null;
        }
        Categorys categories = new Categorys();
        List<Category> items = new ArrayList<>();
        for (LiveWallpaper liveWallpaper : liveWallpapers) {
            Category category = new Category();
            category.setName(liveWallpaper.getTitle());
            List<String> items2 = liveWallpaper.getItems();
            String strJoined = joinWithSpace(items2);
            category.setItems(strJoined);
            items.add(category);
        }
        categories.setItems(items);
        return categories;
    }

    /**
     * Builds a summary category named by the categories string. items holds the icons joined with
     * spaces, and itemsName holds the titles, each followed by a space. Example: titles A, B and
     * icons x, y give items 'x y' and itemsName 'A B '. Returns null for a null or empty list.
     */
    public Category toSummaryCategory(List<LiveWallpaper> liveWallpapers) {
        Gson gson = new Gson();
        if (liveWallpapers == null) {
            return null;
        }
        if (liveWallpapers.size() <= 0) {
            return null;
        }
        Category category = new Category();
        String items2 = "";
        String items2Name = "";
        category.setName(getString(R.string.tab_tag_categories));
        for (int i = 0; i < liveWallpapers.size(); i++) {
            if (i != liveWallpapers.size() - 1) {
                items2 += liveWallpapers.get(i).getIcon() + " ";
                items2Name += liveWallpapers.get(i).getTitle() + " ";
            } else {
                items2 += liveWallpapers.get(i).getIcon();
                items2Name += liveWallpapers.get(i).getTitle() + " ";
            }
        }
        category.setItems(items2);
        category.setItemsName(items2Name);
        return category;
    }

    /**
     * Cover category for the ringtone and 4K pages. Both items and itemsName are built from the
     * icons, itemsName with a trailing space. Returns null when the list is missing or empty.
     */
    public Category toIconCategory(Categorys categorys) {
        if (categorys == null) {
            return null;
        }
        if (categorys.getItems() == null) {
            return null;
        }
        if (categorys.getItems().size() <= 0) {
            return null;
        }
        Category category = new Category();
        String items2 = "";
        String items2Name = "";
        category.setName(getString(R.string.tab_tag_categories));
        for (int i = 0; i < categorys.getItems().size(); i++) {
            if (i != categorys.getItems().size() - 1) {
                items2 += categorys.getItems().get(i).getIcon() + " ";
                items2Name += categorys.getItems().get(i).getIcon() + " ";
            } else {
                items2 += categorys.getItems().get(i).getIcon();
                items2Name += categorys.getItems().get(i).getIcon() + " ";
            }
        }
        category.setItems(items2);
        category.setItemsName(items2Name);
        return category;
    }

    /**
     * Starts the asynchronous live-wallpaper download. A non-empty result is saved as JSON under
     * 'LiveWallpapers', and 'videoTime' is set to now. An empty result or a failure leaves cache
     * and stamp unchanged, so the next online load tries again. Pages are not rebuilt.
     */
    public void fetchLiveWallpapers() {
        ContentApi.loadLiveWallpapers(new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                List<LiveWallpaper> saveWallpapers = (List<LiveWallpaper>) obj;
                saveLiveWallpapers(saveWallpapers);
            }

            @Override
            public void onFail(Exception e) {
            }

            public void saveLiveWallpapers(List<LiveWallpaper> liveWallpapers) {
                final Gson gson = new Gson();
                if (liveWallpapers == null) {
                    return;
                }
                if (liveWallpapers.size() <= 0) {
                    return;
                }
                try {
                    String json = gson.toJson(liveWallpapers);
                    if (editor != null) {
                        editor.putString("LiveWallpapers", json);
                        editor.commit();
                        editor.putLong("videoTime", System.currentTimeMillis());
                        editor.commit();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Second half of type 2: first adds the filtered video pages, then the live-wallpaper pages
     * from the cache. With no cache, the built-in list is stored and 'videoTime' stamped, its
     * pages are built, and a fetch still runs when online. With a cache, the usual one-day rule
     * decides whether to fetch.
     */
    public void applyLiveCategorys(Categorys videoCategorysFirst) {
        addLiveFragments(videoCategorysFirst);
        String title = "LiveWallpapers";
        String json = preferences.getString(title, "");
        Gson gson = new Gson();
        List<LiveWallpaper> liveWallpapers;
        Categorys videoCategoriesNew;
        if (TextUtils.isEmpty(json)) {
            json = ContentApi.liveWallpaperLocal;
            editor.putString("LiveWallpapers", json);
            editor.commit();
            editor.putLong("videoTime", System.currentTimeMillis());
            editor.commit();
            Type type = new TypeToken<List<LiveWallpaper>>() {
            }.getType();
            liveWallpapers = gson.fromJson(json, type);
            videoCategoriesNew = toCategorys(liveWallpapers);
            try {
                addLiveWallpaperFragments(liveWallpapers, videoCategoriesNew, "");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (ConnectionChecker.isOnline(this)) {
                fetchLiveWallpapers();
            } else {
                Toast.makeText(this, "First Time Load Application from Internet ", Toast.LENGTH_SHORT).show();
            }
        } else {
            long lastTime = EasyController.getInstance().prefs.getLong("videoTime", 0L);
            if (ConnectionChecker.isOnline(this) && System.currentTimeMillis() - lastTime > 86400000L) { // 24 * 60 * 60 * 1000
                fetchLiveWallpapers();
            }
            Type type = new TypeToken<List<LiveWallpaper>>() {
            }.getType();
            liveWallpapers = gson.fromJson(json, type);
            videoCategoriesNew = toCategorys(liveWallpapers);
            try {
                addLiveWallpaperFragments(liveWallpapers, videoCategoriesNew, "");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Saves a non-null 4K result under 'UHDWallpapers' and stamps 'UHDTime'; failures are ignored.
     */
    public void fetchUhdWallpapers() {
        ContentApi.loadUhdCategorys(new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                Categorys saveWallpapers = (Categorys) obj;
                saveUhdWallpapers(saveWallpapers);
            }

            @Override
            public void onFail(Exception e) {
            }

            public void saveUhdWallpapers(Categorys videoCategory) {
                final Gson gson = new Gson();
                if (videoCategory == null) {
                    return;
                }
                try {
                    String json = gson.toJson(videoCategory);
                    if (editor != null) {
                        editor.putString("UHDWallpapers", json);
                        editor.commit();
                        editor.putLong("UHDTime", System.currentTimeMillis());
                        editor.commit();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Saves a non-null ringtone result under 'EdgeRings' and stamps 'EdgeRingTime'; failures are
     * ignored.
     */
    public void fetchEdgeRings() {
        ContentApi.loadRingCategorys(new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                Categorys saveWallpapers = (Categorys) obj;
                saveEdgeRings(saveWallpapers);
            }

            @Override
            public void onFail(Exception e) {
            }

            public void saveEdgeRings(Categorys videoCategory) {
                final Gson gson = new Gson();
                if (videoCategory == null) {
                    return;
                }
                try {
                    String json = gson.toJson(videoCategory);
                    if (editor != null) {
                        editor.putString("EdgeRings", json);
                        editor.commit();
                        editor.putLong("EdgeRingTime", System.currentTimeMillis());
                        editor.commit();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Saves a non-null notification result under 'EdgeNotifications' and stamps
     * 'EdgeNotificationTime'; failures are ignored.
     */
    public void fetchEdgeNotifications() {
        ContentApi.loadNotificationCategorys(new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                Categorys saveWallpapers = (Categorys) obj;
                saveEdgeNotifications(saveWallpapers);
            }

            @Override
            public void onFail(Exception e) {
            }

            public void saveEdgeNotifications(Categorys videoCategory) {
                final Gson gson = new Gson();
                if (videoCategory == null) {
                    return;
                }
                try {
                    String json = gson.toJson(videoCategory);
                    if (editor != null) {
                        editor.putString("EdgeNotifications", json);
                        editor.commit();
                        editor.putLong("EdgeNotificationTime", System.currentTimeMillis());
                        editor.commit();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Saves a non-null result under 'VideoCategorys' and stamps 'videoTime', the stamp shared with
     * live wallpapers. A failure is logged.
     */
    public void fetchVideoCategories() {
        ContentApi.loadCategorys(new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                Categorys saveCategories = (Categorys) obj;
                saveVideoCategories(saveCategories);
            }

            @Override
            public void onFail(Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            public void saveVideoCategories(Categorys videoCategory) {
                final Gson gson = new Gson();
                if (videoCategory == null) {
                    return;
                }
                try {
                    String json = gson.toJson(videoCategory);
                    if (editor != null) {
                        editor.putString("VideoCategorys", json);
                        editor.commit();
                        editor.putLong("videoTime", System.currentTimeMillis());
                        editor.commit();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Returns false when the billing helper is missing or throws.
     */
    public boolean isProductBought(String productId) {
        try {
            return billingHelper != null ? billingHelper.isPurchased(productId) : false;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * Search reacts only in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Compares with plain equals, without trimming. A null on either side returns false, so two
     * null items count as different and the diff treats them as changed.
     */
    public boolean trimTextEquals(String s1, String s2) {
        if (s1 == null || s2 == null) {
            return false;
        }
        if (s1.equals(s2)) {
            return true;
        }
        return false;
    }

    /**
     * Width of one of col equal columns, with a 1 dp gap at both edges and between columns.
     * Example: a 1080 px screen at 3 px per dp with col 3 gives (1080 - 3 × 4) / 3 = 356.
     */
    public int calcItemWidth(int col) {
        float pxVariable = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
        int itemWidth = (int) ((DisplayUtils.getScreenWidth() - pxVariable * (col + 1)) / col);
        return itemWidth;
    }

    /**
     * Returns null for null; otherwise returns the input with every match of trimPattern replaced
     * by its first group.
     */
    public String trimText(CharSequence value) {
        if (value == null) {
            return null;
        }
        Matcher m = trimPattern.matcher(value);
        return m.replaceAll("$1");
    }

    /**
     * Gives every item the same offsets, taken from the map keys 'top_decoration',
     * 'left_decoration', 'right_decoration' and 'bottom_decoration'. A missing key leaves that
     * side as the RecyclerView passed it.
     */
    public class MarginDecoration extends RecyclerView.ItemDecoration {
        private HashMap<String, Integer> spacing;

        public MarginDecoration(HashMap<String, Integer> map) {
            spacing = map;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (spacing.get("top_decoration") != null) {
                outRect.top = spacing.get("top_decoration");
            }
            if (spacing.get("left_decoration") != null) {
                outRect.left = spacing.get("left_decoration");
            }
            if (spacing.get("right_decoration") != null) {
                outRect.right = spacing.get("right_decoration");
            }
            if (spacing.get("bottom_decoration") != null) {
                outRect.bottom = spacing.get("bottom_decoration");
            }
        }
    }

    /**
     * Turns a thumbnail URL into a video URL. Three hosts get their own rewrite; any other URL has
     * every '.jpg' replaced by '.mp4'.
     */
    public String resolveVideoUrl(String originUrl) {
        if (originUrl.contains("dwstatic.com")) {
            return resolveDwstaticUrl(originUrl);
        } else if (originUrl.contains("bizhijingling.com")) {
            return resolveBizhiUrl(originUrl);
        } else if (originUrl.contains("https://i.imgur.com/")) {
            return resolveImgurUrl(originUrl);
        } else {
            return originUrl.replace(".jpg", ".mp4");
        }
    }

    /**
     * URLs under the first prefix lose every 'pic/' segment, then their query. Under the third
     * prefix, 'pic/' becomes 'video/' and the URL returns at once with its query and extension
     * kept. Example: a first-prefix '.../pic/a.jpg?w=1' becomes '.../a.mp4'.
     */
    public String resolveDwstaticUrl(String originUrl) {
        if (originUrl.startsWith("http://v2.dwstatic.com/")) {
            originUrl = originUrl.replace("pic/", "");
        } else {
            if (originUrl.startsWith("http://v2.dwstatic.com/n2/")) {
            } else {
                if (originUrl.startsWith("http://v1.dwstatic.com/")) {
                    return originUrl.replace("pic/", "video/");
                }
            }
        }
        // When there is no "?", the URL is kept whole. This applies to the v2
        // and n2 paths and to any other URL routed here.
        int index = originUrl.indexOf("?");
        if (index >= 0) {
            originUrl = originUrl.substring(0, index);
        }
        return originUrl.replace(".jpg", ".mp4");
    }

    /**
     * Inserts 'vedio/' right after 'uploadfile/', or after 'uploadfile/userload/' when 'userload/'
     * appears anywhere, and changes '.jpg' to '.mp4'. Example: '.../uploadfile/userload/a.jpg'
     * becomes '.../uploadfile/userload/vedio/a.mp4'. Without 'uploadfile/', indexOf gives -1 and
     * the insert falls at offset 10.
     */
    public String resolveBizhiUrl(String originUrl) {
        originUrl = originUrl.replace(".jpg", ".mp4");
        int index = originUrl.indexOf("uploadfile/") + "uploadfile/".length();
        if (originUrl.contains("userload/")) {
            index += "userload/".length();
        }
        String leftUrl = originUrl.substring(0, index);
        String rightUrl = originUrl.substring(index);
        String newUrl = leftUrl + "vedio/" + rightUrl;
        return newUrl;
    }

    /**
     * Maps every image extension to '.mp4'. The 'l.mp4' step runs first, so it only changes URLs
     * that already end in 'l.mp4' (for example 'xl.mp4' becomes 'x.mp4'); an image named 'xl.jpg'
     * becomes 'xl.mp4'.
     */
    public String resolveImgurUrl(String originUrl) {
        String newUrl = originUrl;
        newUrl = newUrl.replace("l.mp4", ".mp4");
        newUrl = newUrl.replace(".jpg", ".mp4");
        newUrl = newUrl.replace(".png", ".mp4");
        newUrl = newUrl.replace(".jpeg", ".mp4");
        newUrl = newUrl.replace(".gif", ".mp4");
        return newUrl;
    }

    /**
     * Does nothing when no helper exists. Errors are logged, and the field is nulled in every
     * case.
     */
    public void releaseRingtoneManager() {
        try {
            if (ringtoneManager != null) {
                ringtoneManager.release();
                ringtoneManager = null;
            }
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
        ringtoneManager = null;
    }

    // 设置APP Rate
    public void initAppRate() {
        // Built again on each onResume; AppRate decides in checkAndShow whether to show the
        // prompt. A high rating opens the store listing and thanks the user; a low one thanks the
        // user and hides the prompt.
        try {
            appRater = fr.nicolaspomepuy.discreetapprate.AppRate.with(this);
            appRater
                    .fromTop(true)
                    .listener(new fr.nicolaspomepuy.discreetapprate.AppRate.OnRateListener() {
                        @Override
                        public void onRateHigh(int rating) {
                            try {
                                AppUtils.openStoreListing(BadgeTabExampleActivity.this);
                                Toast.makeText(BadgeTabExampleActivity.this, R.string.toast_thanks_rate, Toast.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                ThrowableExtension.printStackTrace(ex);
                            }
                        }

                        @Override
                        public void onRateLow(int rating, fr.nicolaspomepuy.discreetapprate.AppRate cd) {
                            try {
                                Toast.makeText(BadgeTabExampleActivity.this, R.string.toast_thanks, Toast.LENGTH_LONG).show();
                                cd.hideAllViews();
                            } catch (Exception ex) {
                                ThrowableExtension.printStackTrace(ex);
                            }
                        }
                    })
                    .checkAndShow();
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * One thumbnail URL per dataset entry: names are appended to the thumbnail base, and full URLs
     * have every 'mini' removed. Returns null if anything throws.
     */
    public String[] uhdThumbUrls(List<String> dataset) {
        try {
            String[] IMAGE_ARRAY = new String[dataset.size()];
            int i = 0;
            for (String value : dataset) {
                if (!value.startsWith("http")) {
                    String name = value;
                    IMAGE_ARRAY[i++] = JniUtils.getUhdThumb() + name;
                } else {
                    IMAGE_ARRAY[i++] = value.replace("mini", "");
                }
            }
            return IMAGE_ARRAY;
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return null;
    }

    /**
     * Same as uhdThumbUrls, using the full-size base.
     */
    public String[] uhdUrls(List<String> dataset) {
        try {
            String[] IMAGE_ARRAY = new String[dataset.size()];
            int i = 0;
            for (String value : dataset) {
                if (!value.startsWith("http")) {
                    String name = value;
                    IMAGE_ARRAY[i++] = JniUtils.getUhd() + name;
                } else {
                    IMAGE_ARRAY[i++] = value.replace("mini", "");
                }
            }
            return IMAGE_ARRAY;
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return null;
    }

    /**
     * Maps every id through AesEncodeUtil.getUrlFromId; returns null on error.
     */
    public String[] urlsFromIds(List<String> dataset) {
        try {
            String[] IMAGE_ARRAY = new String[dataset.size()];
            int i = 0;
            for (String value : dataset) {
                IMAGE_ARRAY[i++] = AesEncodeUtil.getUrlFromId(value);
            }
            return IMAGE_ARRAY;
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return null;
    }

    /**
     * Returns an array as long as the dataset with every slot set to value, so each slide gets the
     * same label.
     */
    public String[] fillWithValue(List<String> dataset, String value) {
        try {
            String[] IMAGE_ARRAY = new String[dataset.size()];
            int i = 0;
            for (String name : dataset) {
                IMAGE_ARRAY[i++] = value;
            }
            return IMAGE_ARRAY;
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        return null;
    }

    /**
     * Stores the new intent so handleLaunchIntent sees its extras. onResume follows and calls it
     * again, but by then a handled intent has been cleared.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleLaunchIntent();
    }

    /**
     * Routes a launch that carries a non-empty 'type' extra. Most types start another screen, some
     * after setting WallpaperSettings flags that screen reads. 'web', 'suggest' and 'rate' instead
     * run an AppUtils action after one second, 'advance' does nothing, and unknown types open the
     * drawer screen. A routed intent is cleared and true is returned. Any exception returns false
     * without clearing, for example a non-numeric wallpaper id, so the same extras are tried again
     * on the next resume.
     */
    public boolean handleLaunchIntent() {
        try {
            if (getIntent() == null) {
                return false;
            }
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                String type = extras.getString("type");
                String id = extras.getString("id");
                String title = extras.getString("title");
                String body = extras.getString("body");
                if (!TextUtils.isEmpty(type)) {

                    Intent roatetIntent = new Intent(this, NavigationDrawerMain.class);
                    Intent intentRoot = null;
                    switch (type) {
                        case "weather":
                            intentRoot = new Intent(this, CitiesWeatherActivity.class);
                            break;
                        case "wallpaper":
                            // Without an id, the wallpaper route opens tab 2; with one, the id is
                            // parsed as the start tab.
                            if (TextUtils.isEmpty(id)) {
                                intentRoot = new Intent(this, NavigationDrawerMain.class);
                                WallpaperSettings.showThemes = false;
                                WallpaperSettings.showRingtones = false;
                                WallpaperSettings.showNotifications = false;
                                WallpaperSettings.showWallpapers = false;
                                WallpaperSettings.startTab = 2;
                            } else {
                                int theId = Integer.parseInt(id);
                                intentRoot = new Intent(this, NavigationDrawerMain.class);
                                WallpaperSettings.showThemes = false;
                                WallpaperSettings.showRingtones = false;
                                WallpaperSettings.showNotifications = false;
                                WallpaperSettings.showWallpapers = false;
                                WallpaperSettings.startTab = theId;
                            }
                            break;
                        case "theme":
                            // A theme id opens the theme item screen directly; without one, the
                            // drawer opens with themes shown.
                            if (TextUtils.isEmpty(id)) {
                                intentRoot = new Intent(this, NavigationDrawerMain.class);
                                WallpaperSettings.showThemes = true;
                                WallpaperSettings.showRingtones = false;
                                WallpaperSettings.showNotifications = false;
                                WallpaperSettings.showWallpapers = false;
                                WallpaperSettings.startTab = 2;
                            } else {
                                intentRoot = new Intent(this, Activity_CategoryItem_Theme.class);
                                WallpaperSettings.themeId = id;
                            }
                            break;
                        case "ring":
                            intentRoot = new Intent(this, NavigationDrawerMain.class);
                            WallpaperSettings.showThemes = false;
                            WallpaperSettings.showRingtones = true;
                            WallpaperSettings.showNotifications = false;
                            WallpaperSettings.showWallpapers = false;
                            WallpaperSettings.startTab = 2;
                            break;
                        case "music":
                            intentRoot = new Intent(this, MusicActivity.class);
                            intentRoot.putExtra("which", 1);
                            break;
                        case "video":
                            // A video id is used as the player URL exactly as given.
                            if (TextUtils.isEmpty(id)) {
                                intentRoot = new Intent(this, BadgeTabExampleActivity.class);
                            } else {
                                intentRoot = new Intent(this, PlayerActivity.class);
                                String url = id;
                                intentRoot.putExtra("url", url);
                                intentRoot.putExtra("isLive", false);
                                intentRoot.putExtra("category", "FCM");
                                intentRoot.putExtra("smallUrl", "FCM");
                            }
                            break;
                        case "web":
                            try {
                                baseHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.openUrl(BadgeTabExampleActivity.this, id);
                                    }
                                }, 1000);
                            } catch (Exception ex) {
                                ThrowableExtension.printStackTrace(ex);
                            }
                            break;
                        case "suggest":
                            try {
                                baseHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.openPlayStore(BadgeTabExampleActivity.this, id);
                                    }
                                }, 1000);
                            } catch (Exception ex) {
                                ThrowableExtension.printStackTrace(ex);
                            }
                            break;
                        case "rate":
                            try {
                                baseHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.showRateDialog(BadgeTabExampleActivity.this);
                                    }
                                }, 1000);
                            } catch (Exception ex) {
                                ThrowableExtension.printStackTrace(ex);
                            }
                            break;
                        case "advance":
                            break;
                        default:
                            intentRoot = new Intent(this, NavigationDrawerMain.class);
                            break;
                    }
                    if (intentRoot != null) {
                        startActivity(intentRoot);
                    }
                    setIntent(null);
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Logs the file name after the last '/', then asks for storage permission. On grant, the item
     * is stored in the pending fields and ApplyRingThread calls applyPendingRingtone off the UI
     * thread. The denial callbacks are empty.
     */
    public void playRingtone(ImageView imageView, String title, String url, boolean needGC, String category) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("url", url.substring(url.lastIndexOf("/") + 1));
            map.put("type", category);
            map.put("allInfo", category + " " + url.substring(url.lastIndexOf("/") + 1));
            EventTracker.trackEvent("playRing", map);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        Runnable r1 = () -> {
            pendingImageView = imageView;
            pendingName = title;
            pendingUrl = url;
            pendingFlag = needGC;
            new ApplyRingThread(BadgeTabExampleActivity.this).start();
        };
        Runnable r2 = () -> {
        };
        Runnable r3 = () -> {
        };
        requestStoragePermission(r1, r2, r3, false, true);
    }

    /**
     * Same as playRingtone without the analytics event; the search grid uses it.
     */
    public void previewRingtone(ImageView imageView, String title, String url, boolean needGC) {
        Runnable r1 = () -> {
            pendingImageView = imageView;
            pendingName = title;
            pendingUrl = url;
            pendingFlag = needGC;
            new ApplyRingThread(BadgeTabExampleActivity.this).start();
        };
        Runnable r2 = () -> {
        };
        Runnable r3 = () -> {
        };
        requestStoragePermission(r1, r2, r3, false, true);
    }

    /**
     * Runs on ApplyRingThread. It needs the helper and all pending fields; otherwise nothing
     * plays.
     */
    public void applyPendingRingtone() {
        try {
            if (ringtoneManager != null && pendingImageView != null && pendingName != null && pendingUrl != null) {
                ringtoneManager.preview(pendingImageView, pendingName.replace("#", "_"), pendingUrl, pendingFlag);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Logs the file name, then, on storage permission, stores the item and starts
     * DownloadRingThread.
     */
    public void downloadRingtone(ImageView imageView, String title, String url) {
        try {
            EventTracker.trackEvent("downRing", "url", url.substring(url.lastIndexOf("/") + 1));
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        Runnable r1 = () -> {
            startDownload(imageView, title, url);
        };
        Runnable r2 = () -> {
        };
        Runnable r3 = () -> {
        };
        requestStoragePermission(r1, r2, r3, false, true);
    }

    /**
     * The ad is shown as soon as the thread starts, without waiting for the download.
     */
    public void startDownload(ImageView imageView, String title, String url) {
        pendingImageView = imageView;
        pendingName = title;
        pendingUrl = url;
        new DownloadRingThread(BadgeTabExampleActivity.this).start();
        showInterstitialAd();
    }

    /**
     * Logs the file name and, on storage permission, continues in applyAsRingtone.
     */
    public void setAsRingtone(ImageView imageView, String title, String url) {
        try {
            EventTracker.trackEvent("setRing", "url", url.substring(url.lastIndexOf("/") + 1));
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        Runnable r1 = () -> {
            applyAsRingtone(imageView, title, url);
        };
        Runnable r2 = () -> {
        };
        Runnable r3 = () -> {
        };
        requestStoragePermission(r1, r2, r3, false, true);
    }

    /**
     * On API 23+ without permission to write system settings, opens the system screen for this
     * package and sets needsWriteSettings; onResume then shows the dialog if permission was
     * granted. Request code 1234 is not handled in onActivityResult. With permission, or below API
     * 23, the dialog opens at once.
     */
    public void applyAsRingtone(ImageView imageView, String title, String url) {
        pendingImageView = imageView;
        pendingName = title;
        pendingUrl = url;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 1234);
                    needsWriteSettings = true;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return;
            }
        }
        showSetRingDialog(title, url);
    }

    /**
     * Used by the contact flow when the ringtone file is missing. Creates the parent folders and
     * queues a high-priority download to filePath through a new ThinDownloadManager. On
     * completion, it attaches the file to the contact whose id is passed as name. Progress and
     * failure are ignored.
     */
    protected void downloadFile(String fileUrl, final String filePath, final String name) {
        try {
            Uri downloadUri = Uri.parse(fileUrl);
            Uri destinationUri = Uri.parse(filePath);
            File file = new File(filePath);
            File file1 = file.getParentFile();
            if (file1 != null) {
                if (!file1.exists()) {
                    file1.mkdirs();
                }
            }

            com.thin.downloadmanager.DownloadRequest downloadRequest = new com.thin.downloadmanager.DownloadRequest(downloadUri)
                    .setRetryPolicy(new com.thin.downloadmanager.DefaultRetryPolicy())
                    .setDestinationURI(destinationUri)
                    .setPriority(com.thin.downloadmanager.DownloadRequest.Priority.HIGH);
            downloadRequest.setStatusListener(new com.thin.downloadmanager.DownloadStatusListenerV1() {
                @Override
                public void onProgress(com.thin.downloadmanager.DownloadRequest downloadRequest, long bytesDownloaded, long totalBytes, int progressPercent) {
                }

                @Override
                public void onDownloadComplete(com.thin.downloadmanager.DownloadRequest downloadRequest) {
                    try {
                        RingtoneSetter.applyRingtone(BadgeTabExampleActivity.this, -1, filePath, filePath, name);
                        Toast.makeText(BadgeTabExampleActivity.this, R.string.legacy_ringtone_added, Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        ThrowableExtension.printStackTrace(ex);
                    }
                }

                @Override
                public void onDownloadFailed(com.thin.downloadmanager.DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                }

            });
            com.thin.downloadmanager.ThinDownloadManager downloadManager = new com.thin.downloadmanager.ThinDownloadManager();
            downloadManager.add(downloadRequest);
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
        }
    }

    // 更新设置铃声
    public void showSetRingDialog(String title, String url) {
        // The set-ring dialog shares the dialog field with showTimeLimitDialog, so any dialog
        // already showing is dismissed first. The new one is shown only while the activity is not
        // finishing, but its buttons are wired either way.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.set_ring_dialog, null);
        dialogBuilder.setView(dialogView);

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = dialogBuilder.create();
        if (!isFinishing()) {
            dialog.show();
        }

        // 闹钟
        View mAlarmBtn = dialogView.findViewById(R.id.alarm_bnt);
        mAlarmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alarm, notification and call buttons start SetRingtoneThread with 4, 2 and 1
                // respectively. The thread passes that number to RingtoneHelper.setRingtone with
                // the pending name and URL; the button then dismisses the dialog and shows an ad.
                new SetRingtoneThread(BadgeTabExampleActivity.this, 4).start();
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
                showInterstitialAd();
            }
        });

        // 通知
        View mNotifcationRL = dialogView.findViewById(R.id.notifcation_bnt);
        mNotifcationRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SetRingtoneThread(BadgeTabExampleActivity.this, 2).start();
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
                showInterstitialAd();
            }
        });

        // 联系人
        View mContactBnt = dialogView.findViewById(R.id.contact_bnt);
        // The contact button asks for contact permission. On grant, it records the expected file
        // path under the storage folder and opens the contact picker with request code 100, which
        // onActivityResult handles. No ad is shown on this path.
        mContactBnt.setVisibility(View.VISIBLE);
        mContactBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoRequestContactPermission(new Runnable() {
                    @Override
                    public void run() {
                        WallpaperSettings.ringtonePath = EasyController.getInstance().getStorageDir().getAbsolutePath() + "/SmartMusic/" + title;
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        try {
                            startActivityForResult(intent, 100);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }, false, true);

                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        });

        // 来电铃声
        View mAllRingBtn = dialogView.findViewById(R.id.all_ring_bnt);
        mAllRingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SetRingtoneThread(BadgeTabExampleActivity.this, 1).start();
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
                showInterstitialAd();
            }
        });

        // Advance
        View mTimeLimitBnt3 = dialogView.findViewById(R.id.time_limit_bnt3);
        // Advance closes this dialog and opens the upgrade dialog.
        mTimeLimitBnt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
                showTimeLimitDialog();
            }
        });
    }

    /**
     * Loads a new request; the ad listener calls this again after each close.
     */
    public void requestInterstitialAd() {
        try {
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Shows the ad only if one is loaded. Otherwise the call does nothing, and nothing is queued.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                try {
                    EventTracker.trackEvent("FullAdvert", "show", "BadgeTabExampleActivity");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Inflates a new search layout each time, dismisses any open search dialog, then shows a
     * bottom dialog with the new layout.
     */
    protected void showSearchDialog() {
        Log.i("StrogMedia", "showSearchDialog");
        initSearchLayout();
        hideSearchLayout();
        searchDialog = new BottomDialog(this, R.style.BottomViewTheme_Defalut_transparent, searchLayout);
        searchDialog.setAnimation(R.style.BottomToTopAnim);
        searchDialog.show();
        searchDialog.setCancelable(true);
        Log.i("StrogMedia", "showSearchDialog show");
    }

    /**
     * For types 4 and 5, wires the text search: typing feeds the searcher, results go to
     * searchListener, and tapping a result or the search button opens the full result grid. Other
     * types hide the search bar and keep only the category tags that updateSearchData fills.
     */
    public final void initSearchLayout() {
        Log.i("StrogMedia", "initializeSearch");
        searchLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.search_layout, null);
        searchBar = searchLayout.findViewById(R.id.serach_bar);
        searchInput = (ExtendedEditText) searchLayout.findViewById(R.id.search_box_input);
        hotCityContainer = (FlowLayout) searchLayout.findViewById(R.id.hot_city_container);
        searchButton = (TextView) searchLayout.findViewById(R.id.search_button);
        searchRecycler = (RecyclerView) searchLayout.findViewById(R.id.recyclerview_search);
        doneSearchRecycler = (RecyclerView) searchLayout.findViewById(R.id.recyclerview_donesearch);

        if (videoFromType == 4 || videoFromType == 5) {
            searchBar.setVisibility(View.VISIBLE);

            searchAdapter = new DiffRecyclerAdapter<>();
            searchAdapter.setBinder(new AdapterBinder<BaseSearchBean>() {

                @Override
                public int getItemType(int position) {
                    return 0;
                }

                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.item_search;
                }

                @Override
                public long getItemId(BaseSearchBean item, int position) {
                    return position;
                }

                @Override
                public void bindViewHolder(BaseViewHolder holder, int position, BaseSearchBean item) {
                    TextView itemTextView = (TextView) holder.findView(R.id.search_text);
                    try {
                        // Result rows show field 2 of the title, as the ringtone item pages do.
                        String name = item.getTitle().split("#")[2].replace(".mp3", "").replace(".aac", "").replace("_", " ");
                        itemTextView.setText(name);
                    } catch (Exception ex) {
                        ThrowableExtension.printStackTrace(ex);
                    }
                    itemTextView.setOnClickListener(
                            v -> {
                                if (searchResults != null) {
                                    if (searchResults.size() > 0) {
                                        showDoneSearch(searchResults, item);
                                    }
                                }
                            }
                    );
                }

                // Both checks return false, so each update is treated as a completely new list.
                @Override
                public boolean areItemsTheSame(BaseSearchBean oldItem, BaseSearchBean newItem) {
                    return false;
                }

                @Override
                public boolean areContentsTheSame(BaseSearchBean oldItem, BaseSearchBean newItem) {
                    return false;
                }

            });
            RecyclerLayoutUtils.setLinearLayoutManager(this, searchRecycler, LinearLayoutManager.VERTICAL, false);
            RecyclerLayoutUtils.addDivider(this, searchRecycler, LinearLayoutManager.VERTICAL);
            searchRecycler.setAdapter(searchAdapter);

            // Drops results from an earlier dialog, so the button does nothing until the new
            // search reports.
            if (searchResults != null) {
                searchResults.clear();
                searchResults = null;
            }
            searchListener = new BeanSearcher.SearchCallback<BaseSearchBean>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(String query, ArrayList<BaseSearchBean> results) {
                    // Stores results for the button, the Done key and row taps. Hides any result
                    // grid, then shows the list, or a 'No Result' toast for an empty or null list.
                    searchResults = results;
                    doneSearchRecycler.setVisibility(View.GONE);
                    if (results != null) {
                        if (results.size() > 0) {
                            searchRecycler.setVisibility(View.VISIBLE);
                            searchAdapter.updateItems(results);
                        } else {
                            searchRecycler.setVisibility(View.GONE);
                            Toast.makeText(BadgeTabExampleActivity.this, "No Result", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        searchRecycler.setVisibility(View.GONE);
                        Toast.makeText(BadgeTabExampleActivity.this, "No Result", Toast.LENGTH_SHORT).show();
                    }
                }
            };

            searchInput.addTextChangedListener(this);
            searchInput.setOnEditorActionListener(this);
            searchInput.setOnBackKeyListener(this);

            inputMethodManager = (InputMethodManager) searchInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
            searchProvider = new AccentInsensitiveSearcher<BaseSearchBean>();

            searchButton.setOnClickListener(
                    v -> {
                        if (searchResults != null) {
                            if (searchResults.size() > 0) {
                                showDoneSearch(searchResults, (BaseSearchBean) null);
                            }
                        }
                    }
            );
        } else {
            searchBar.setVisibility(View.GONE);
        }
        updateSearchData();
    }

    /**
     * Picks the category list for the current type. For types 4 and 5, the search pool is the
     * space-separated items of the first category, which applyEdgeRings or applyEdgeNotifications
     * named with the first entry of its name array; any error there is logged. Every type then
     * gets one tag per category name.
     */
    public void updateSearchData() {
        Log.i("StrogMedia", "setSerachDataAndHotData");
        Categorys curentCategorys = tabCategorys;
        if (videoFromType == 3) {
            curentCategorys = uhdWallpapers;
        } else if (videoFromType == 4) {
            curentCategorys = edgeRings;
        } else if (videoFromType == 5) {
            curentCategorys = edgeNotifications;
        } else {
            curentCategorys = tabCategorys;
        }

        if (videoFromType == 4 || videoFromType == 5) {
            try {
                String items = curentCategorys.getItems().get(0).getItems();
                String[] values = items.split(" ");
                List<BaseSearchBean> list = new ArrayList<>();
                for (String value : values) {
                    list.add(new SearchBean(value));
                }
                setSearchData(list);
            } catch (Exception ex) {
                ThrowableExtension.printStackTrace(ex);
                Log.i("StrogMedia", "setSerachDataAndHotData Exception");
            }
        }
        List<String> names = new ArrayList<>();
        for (Category category : curentCategorys.getItems()) {
            names.add(category.getName());
        }
        setHotData(names);
    }

    /**
     * Replaces the searcher's items.
     */
    public void setSearchData(List<BaseSearchBean> data) {
        Log.i("StrogMedia", "setSerachData");
        searchProvider.setItems(data);
    }

    /**
     * Clears the tag container and adds one tag per name in list order, so tag i maps to category
     * i.
     */
    public void setHotData(List<String> names) {
        Log.i("StrogMedia", "setHotData");
        hotCityContainer.clearViews();
        for (int i = 0; i < names.size(); i++) {
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.item_hot_city_tag, hotCityContainer, false);
            view.setText(names.get(i));
            view.setTag(names.get(i));
            final int finalIndex = i;
            view.setOnClickListener(v -> {
                Log.i("StrogMedia", "tag onClick");
                hideSearchLayout();
                // Tag i jumps to page i + 1 when a single summary page sits in front of the
                // category pages, and to page i in type 0, which has no summary page.
                viewPager.setCurrentItem(videoFromType == 0 ? finalIndex : finalIndex + 1);
            });
            hotCityContainer.addView(view);
        }

        // Layout and redraw are requested once, after all tags are added.
        hotCityContainer.requestLayout();
        hotCityContainer.postInvalidate();
    }

    public void hideSearchLayout() {
        Log.i("StrogMedia", "hideSearchLayout");
        if (searchDialog != null) {
            searchDialog.dismiss();
            searchDialog = null;
        }
    }

    /**
     * Shows every current result in a three-column grid of ringtone cells and hides the keyboard;
     * the tapped item does not filter the grid. Each cell uses the ringtone or notification base
     * URL by type, and its buttons preview, download or set the ringtone. A new adapter is built
     * on each call.
     */
    public void showDoneSearch(ArrayList<BaseSearchBean> data, BaseSearchBean item) {
        try {
            EventTracker.trackEvent("doneSearch", "text", searchInput.getEditableText().toString());
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
        List<SearchBean> searchList = new ArrayList<>();
        for (BaseSearchBean baseSearchBean : data) {
            // The cast holds because updateSearchData fills the searcher with SearchBean items.
            searchList.add((SearchBean) baseSearchBean);
        }
        doneSearchRecycler.setVisibility(View.VISIBLE);
        hideKeyboard();
        doneSearchAdapter = new DiffRecyclerAdapter<>();

        String rawUrl;
        if (videoFromType == 4) {
            rawUrl = JniUtils.getRingRawURL();
        } else {
            rawUrl = JniUtils.getNotificationRawURL();
        }
        final String l_rawUrl = rawUrl;
        doneSearchAdapter.setBinder(new AdapterBinder<SearchBean>() {

            @Override
            public int getItemType(int position) {
                return 0;
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.zedge_ringtone_item_pro;
            }

            @Override
            public long getItemId(SearchBean item, int position) {
                return position;
            }

            @Override
            public void bindViewHolder(BaseViewHolder holder, int position, SearchBean item) {
                String value = item.getItem();
                String url = l_rawUrl + value.replace("#", "%23");
                ImageView imageView = (ImageView) holder.findView(R.id.iv_play);
                View downloadView = holder.findView(R.id.down_rl);
                TextView downloadsTextView = (TextView) holder.findView(R.id.downloads);
                ImageView image2View = (ImageView) holder.findView(R.id.imageView2);
                TextView nameView = (TextView) holder.findView(R.id.name);
                FrameLayout contentContainer = (FrameLayout) holder.findView(R.id.content_container);
                View mSetRL = holder.findView(R.id.set_rl);

                View favoriteView = holder.findView(R.id.favorite_rl);
                if (AppUtils.featureFiftyEight) {
                    favoriteView.setVisibility(View.GONE);
                }
                favoriteView.setOnClickListener(v -> {
                    showTimeLimitDialog();
                });

                int index = Math.abs(new Random().nextInt()) % ringGradientIds.length;
                image2View.setImageResource(ringGradientIds[index]);

                // The first bind computes the height as 1.8 × calcItemWidth(3); later binds reuse
                // itemHeight. Example: a 356 px column gives 640 px after truncation.
                ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
                if (params.height == 0 || params.height != itemHeight) {
                    params.height = (itemHeight != 0 ? itemHeight : (int) (calcItemWidth(3) * 1.8f));
                    itemHeight = params.height;
                    contentContainer.setLayoutParams(params);
                }

                try {
                    String name = value.split("#")[2].replace(".mp3", "").replace(".aac", "").replace("_", " ");
                    nameView.setText(name);
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
                nameView.setVisibility(View.VISIBLE);

                try {
                    int downNum = Integer.parseInt(value.split("#")[1].replace(".mp3", "").replace(".aac", "").replace("_", " "));
                    if (downNum > 1000000) {
                        downNum = downNum / 1000000;
                        downloadsTextView.setText(downNum + " M");
                    } else if (downNum > 1000) {
                        downNum = downNum / 1000;
                        downloadsTextView.setText(downNum + " K");
                    } else {
                        downloadsTextView.setText(downNum + "");
                    }
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        previewRingtone(imageView, value.replace("#", "_"), url, true);
                    }
                });

                downloadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadRingtone(imageView, value.replace("#", "_"), url);
                    }
                });

                mSetRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setAsRingtone(imageView, value.replace("#", "_"), url);
                    }
                });
            }

            @Override
            public boolean areItemsTheSame(SearchBean oldItem, SearchBean newItem) {
                return trimTextEquals(oldItem.getItem(), newItem.getItem());
            }

            @Override
            public boolean areContentsTheSame(SearchBean oldItem, SearchBean newItem) {
                return trimTextEquals(oldItem.getItem(), newItem.getItem());
            }

        });

        doneSearchAdapter.updateItems(searchList);

        RecyclerLayoutUtils.setGridLayoutManager(this, doneSearchRecycler, 3, LinearLayoutManager.VERTICAL, false);
        doneSearchRecycler.setNestedScrollingEnabled(true);
        // 1 dp on every side of every cell, and as grid padding.
        float pxVariable = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics());
        HashMap map = new HashMap();
        map.put("top_decoration", (int) pxVariable);
        map.put("bottom_decoration", (int) pxVariable);
        map.put("left_decoration", (int) pxVariable);
        map.put("right_decoration", (int) pxVariable);

        doneSearchRecycler.addItemDecoration(new MarginDecoration(map));
        doneSearchRecycler.setPadding((int) pxVariable, (int) pxVariable, (int) pxVariable, (int) pxVariable);
        doneSearchRecycler.setAdapter(doneSearchAdapter);
    }

    /**
     * An empty box hides the result list and cancels pending work. Otherwise the pending search is
     * cancelled and a new one starts for the whole text. Only types 4 and 5 attach this watcher.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        searchText = editable.toString();

        if (searchText.isEmpty()) {
            searchRecycler.setVisibility(View.GONE);
            searchProvider.cancelPendingCallbacks(true);
            searchListener.onStart();
        } else {
            searchProvider.cancelPendingCallbacks(false);
            searchProvider.search(searchText, searchListener);
        }
    }

    /**
     * The Done key opens the result grid when there is text and at least one result, and consumes
     * the key only in that case.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!TextUtils.isEmpty(v.getText().toString())
                    && searchResults != null && searchResults.size() > 0) {
                showDoneSearch(searchResults, (BaseSearchBean) null);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Back in the search box works in stages. A visible result grid is hidden first. Next, a box
     * holding text other than spaces is cleared and the key is consumed. An empty box is still
     * cleared, but returning false lets the back press continue.
     */
    @Override
    public boolean onBackKey() {
        if (doneSearchRecycler != null) {
            if (doneSearchRecycler.getVisibility() == View.VISIBLE) {
                doneSearchRecycler.setVisibility(View.GONE);
                return true;
            }
        }

        CharSequence cl = searchInput.getEditableText().toString();
        String trimValue = trimText(cl);
        if (!trimValue.isEmpty()) {
            clearSearch();
            return true;
        }
        clearSearch();
        return false;
    }

    /**
     * Moves focus away, resets the listener, empties the box and the searchText field, then hides
     * the list and the keyboard.
     */
    public void clearSearch() {
        clearSearchFocus();
        searchListener.onStart();
        searchInput.setText("");
        searchText = null;
        searchRecycler.setVisibility(View.GONE);
        hideKeyboard();
    }

    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * Focus moves to the next view below before the box clears its own, so the box does not keep
     * it.
     */
    public void clearSearchFocus() {
        View nextFocus = searchInput.focusSearch(View.FOCUS_DOWN);
        if (nextFocus != null) {
            nextFocus.requestFocus();
        }
        searchInput.clearFocus();
    }

    /**
     * Upgrade dialog, sharing the dialog field with showSetRingDialog. It lists seven feature
     * labels built from string resources, plus a fixed line, as grey HTML. The button logs an
     * event, resets AppUtils.featureSixtyFive, starts billing with the key resource and calls
     * onAdFreeUnlocked. The outcome arrives in queryProductsCall and buyProductCall.
     */
    public void showTimeLimitDialog() {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.activity_time_limit, null);
            dialogBuilder.setView(dialogView);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = dialogBuilder.create();
            if (!isFinishing()) {
                dialog.show();
            }

            TextView priceTextView = (TextView) dialogView.findViewById(R.id.time_limit_text);
            String action1 = getString(R.string.action_support_the_development);
            action1 = "  " + action1;

            String action2 = getString(R.string.more_settings_title) + " " + getString(R.string.settings_people_stripe);
            action2 = "  " + action2;

            String action3 = getString(R.string.more_settings_title) + " " + getString(R.string.settings_apps_edge);
            action3 = "  " + action3;

            String action4 = getString(R.string.more_settings_title) + " " + getString(R.string.color_title);
            action4 = "  " + action4;

            String action5 = getString(R.string.more_settings_title) + " " + getString(R.string.theme_settings);
            action5 = "  " + action5;

            String action6 = getString(R.string.more_settings_title) + " " + getString(R.string.wallpaper);
            action6 = "  " + action6;

            String action7 = getString(R.string.more_settings_title) + " " + getString(R.string.ringtone_title);
            action7 = "  " + action7;

            String format = "<font color=\"#484848\"> " + action1 + "       ^ _ ^" + "<br/> " + action2 + "       ^ _ ^" + "<br/> " + action3 + "       ^ _ ^" + "<br/> " + action4 + "       ^ _ ^" + "<br/> " + action5 + "       ^ _ ^" + "<br/> " + action6 + "       ^ _ ^" + "<br/> " + action7 + "       ^ _ ^" + "<br/> " + "  Remove Advert        ^ _ ^" + "</font>";
            priceTextView.setText(Html.fromHtml(format));

            TextView yesButton = (TextView) dialogView.findViewById(R.id.time_limit_bnt);
            yesButton.setOnClickListener(view -> {
                try {
                    EventTracker.trackEvent("Advance", "click", "BadgeTabExampleActivity");
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
                try {
                    AppUtils.featureSixtyFive = false;
                    billingHelper.initBilling(getString(R.string.key));
                    onAdFreeUnlocked();
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
                dialog.dismiss();
            });
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Empty hook, called after billing starts and when a purchase is found.
     */
    public void onAdFreeUnlocked() {

    }

    /**
     * When billing setup reports false, queues the install-and-connect message for the toast
     * handler.
     */
    @Override
    public void initIABCall(boolean x_iab) {
        if (!x_iab) {
            pendingMessage = "Please " + "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" + " and connect network ,  ^ _ ^";
            Message msg = Message.obtain();
            if (messageHandler != null) {
                messageHandler.sendMessage(msg);
            }
        }
    }

    /**
     * On success, sets featureSixtyFive, reads the purchase state into featureFiftyEight and
     * stores it as 'have_buy_static'. If setup is done and the product is not owned, a purchase
     * starts and buyProductCall reports the result; otherwise the connect message is queued. The
     * false case and any exception both leave featureSixtyFive false.
     */
    @Override
    public void queryProductsCall(boolean x_iab, String message) {
        try {
            if (x_iab) {
                AppUtils.featureSixtyFive = true;
                AppUtils.featureFiftyEight = isProductBought(AppUtils.productKey);
                editor.putBoolean("have_buy_static", AppUtils.featureFiftyEight);
                editor.commit();
                if (AppUtils.featureFiftyEight) {
                    onAdFreeUnlocked();
                }
                if (null != billingHelper) {
                    if (billingHelper.isSetupDone() && AppUtils.featureSixtyFive) {
                        if (!isProductBought(AppUtils.productKey)) {
                            billingHelper.purchaseProduct(AppUtils.productKey);
                        }
                    } else {
                        pendingMessage = "Please " + "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" + " and connect network, ^ _ ^";
                        Message msg = Message.obtain();
                        messageHandler.sendMessage(msg);
                    }
                } else {
                    pendingMessage = "Please " + "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" + " and connect network ,  ^ _ ^";
                    Message msg2 = Message.obtain();
                    messageHandler.sendMessage(msg2);
                }
            } else {
                AppUtils.featureSixtyFive = false;
                pendingMessage = "Please " + "<font color=\"#00bf12\">" + "install and open Google Play" + "</font>" + " and connect network ,  ^ _ ^";
                Message msg = Message.obtain();
                messageHandler.sendMessage(msg);
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
            AppUtils.featureSixtyFive = false;
        }
    }

    /**
     * Stores the purchase result in featureFiftyEight and 'have_buy_static', queues a success or
     * failure message, and logs successes.
     */
    @Override
    public void buyProductCall(boolean x_iab, String message) {
        try {
            if (x_iab) {
                AppUtils.featureFiftyEight = true;
                editor.putBoolean("have_buy_static", AppUtils.featureFiftyEight);
                editor.commit();
                pendingMessage = "<font color=\"#00bf12\">" + "Buy Success" + "</font>" + "  ,  ^ _ ^";
                Message msg = Message.obtain();
                messageHandler.sendMessage(msg);
                try {
                    EventTracker.trackEvent("Advance", "success", "BadgeTabExampleActivity");
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            } else {
                AppUtils.featureFiftyEight = false;
                editor.putBoolean("have_buy_static", AppUtils.featureFiftyEight);
                editor.commit();
                pendingMessage = "<font color=\"#00bf12\">" + "Buy Fail,please try again" + "</font>" + "  ,  ^ _ ^";
                Message msg2 = Message.obtain();
                messageHandler.sendMessage(msg2);
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * Clears the purchase flag and stored value only when x_iab is true.
     */
    @Override
    public void destroyOrderCall(boolean x_iab, String message) {
        if (x_iab) {
            AppUtils.featureFiftyEight = false;
            if (null != editor) {
                editor.putBoolean("have_buy_static", AppUtils.featureFiftyEight);
                editor.commit();
            }
        }
    }

    /**
     * The worker threads hold the activity through a WeakReference, so a finished activity can be
     * collected; if it has been, run does nothing.
     */
    public static class ApplyRingThread extends java.lang.Thread {
        WeakReference<BadgeTabExampleActivity> activityRef;

        public ApplyRingThread(BadgeTabExampleActivity source) {
            this.activityRef = new WeakReference<>(source);
        }

        @Override
        public void run() {
            if (activityRef == null) {
                return;
            }
            try {
                BadgeTabExampleActivity source = activityRef.get();
                if (source != null) {
                    source.applyPendingRingtone();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Reads the pending name and URL when it runs, not when it is created. It needs a live
     * ringtone helper, so it only acts while type 4 or 5 is loaded.
     */
    public static class SetRingtoneThread extends java.lang.Thread {
        WeakReference<BadgeTabExampleActivity> activityRef;
        int ringType = -1;

        public SetRingtoneThread(BadgeTabExampleActivity source, int type) {
            this.activityRef = new WeakReference<>(source);
            this.ringType = type;
        }

        @Override
        public void run() {
            if (activityRef == null) {
                return;
            }
            BadgeTabExampleActivity source = activityRef.get();
            if (source != null) {
                try {
                    if (source.ringtoneManager != null && source.pendingName != null && source.pendingUrl != null) {
                        source.ringtoneManager.setRingtone(ringType, source.pendingName, source.pendingUrl);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Needs the helper and every pending field, including the image view, before it starts the
     * download with the name, the URL and true.
     */
    public static class DownloadRingThread extends java.lang.Thread {
        WeakReference<BadgeTabExampleActivity> activityRef;

        public DownloadRingThread(BadgeTabExampleActivity source) {
            this.activityRef = new WeakReference<>(source);
        }

        @Override
        public void run() {
            if (activityRef == null) {
                return;
            }
            BadgeTabExampleActivity source = activityRef.get();
            if (source != null) {
                try {
                    if (source.ringtoneManager != null && source.pendingImageView != null && source.pendingName != null && source.pendingUrl != null) {
                        source.ringtoneManager.download(source.pendingName.replace("#", "_"), source.pendingUrl, true);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }
}
