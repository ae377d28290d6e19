/*
 * Shows the edge panels as a horizontal, drag-sortable grid in which each cell previews one panel,
 * switches it on or off and opens that panel's settings screen. onCreate sets up the window, takes
 * the shared preferences from the application object, builds the grid through initEdgeGrid and
 * EdgeAdapter, and prepares the interstitial ads, the sort hint and a visit counter that decides
 * whether a gift icon appears. The adapter keeps the panel order as a list of panel ids that it
 * loads from and writes back to edge_order_N preference keys. A drag goes through reorderListener
 * into moveItem, which saves the new order, redraws the grid and may show an ad. Each panel's
 * enable flag lives both in preferences and in a static AppUtils field; every bind copies the
 * stored value into the static field, and every toggle writes the static field back.
 */
package com.common.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.ClickStat;
import com.common.data.app.EasyController;
import com.common.tool.ads.InterstitialAdManager;
import com.common.tool.analytics.EventTracker;
import com.common.tool.facebook.FacebookFullAdManager;
import com.common.tool.glide.ImageLoader2;
import com.common.tool.manager.UnlockManager;
import com.common.tool.music.activity.SplashActivity;
import com.common.tool.tip.CustomToast;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.WallpaperSettings;
import com.common.tool.weather.CitiesWeatherActivity;
import com.common.ui.DragSortGridView;
import com.common.ui.TextVertical;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.smart.edge_screen_song.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation only tells lint to accept calls up to API 16 in this class; the newer window
 * calls in onCreate are still guarded by runtime SDK_INT checks.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class EdgePanelsActivity extends AppCompatActivity {

    /**
     * Both come from the application object in onCreate, so writes here go to the same store other
     * screens read, and each commit writes synchronously before returning.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Set in initEdgeGrid; edgeAdapter must exist before reorderListener receives a drag, because
     * onReorder calls straight into it.
     */
    private DragSortGridView edgeGrid;
    private EdgeAdapter edgeAdapter;

    /**
     * Created only when AppUtils.featureFiftyEight is false, and read only under that same check
     * in onAdLeftApplication, so it stays null otherwise.
     */
    public UnlockManager appConfigLoader;
    /**
     * Created and first loaded in onCreate, reloaded after every close by its listener, and
     * cleared in onDestroy.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAd;
    AdRequest adRequest;
    /**
     * Asked first by showInterstitialAd; the interstitial is used only when this helper reports
     * that it showed nothing.
     */
    FacebookFullAdManager facebookHelper;
    /**
     * Created last in onCreate, so it exists before onResume calls checkShowAd; released in
     * onDestroy.
     */
    private InterstitialAdManager pageTracker;

    /**
     * Shows at most one full-screen ad. The helper is tried first, and the interstitial is the
     * fallback; any exception is printed and dropped so that a failed ad never breaks the reorder
     * that triggered it.
     */
    public void showInterstitialAd() {

        try
        {
            // A true result means the helper already showed an ad, so the empty branch makes sure
            // the interstitial is not shown as well.
            if(facebookHelper.tryShowFullAd()) {

            }
            else{

                // An ad that has not finished loading is skipped silently; no reload is started
                // here, because onAdClosed and onCreate already keep one loading.
                if (interstitialAd != null  && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    try {
                        // The show event is only tracked for the interstitial path, not for ads
                        // shown by the helper.
                        EventTracker.trackEvent("FullAdvert", "show", "EdgePanelsActivity");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts a load with a fresh request each time. It runs once in onCreate and again from
     * onAdClosed, so a loaded ad is usually waiting for the next showInterstitialAd.
     */
    public void loadInterstitialAd() {

        try
        {
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content; the window
        // rejects feature requests made after that.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // On API 19 to 22 both bars become translucent. From API 23 the translucent flags are
        // cleared instead, and the bars are given transparent colours plus layout flags that let
        // the content draw behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < 23)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        }
        else if(Build.VERSION.SDK_INT >= 23) {
            Window window = null;
            try {
                window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window ignores the two transparent
                // bar colours set next.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        setContentView(R.layout.edge_panels_activity);
        // From API 19 the content is laid out under the status bar, so this view is made visible
        // there to take up that strip.
        final View statusBar = findViewById(R.id.status_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.VISIBLE);
        }
        // This must run before initEdgeGrid, because the EdgeAdapter constructor reads the
        // edge_order_N keys through prefs.
        prefs = ((EasyController) getApplicationContext()).prefs;
        prefsEditor = ((EasyController) getApplicationContext()).prefsEditor;

        LinearLayout root = (LinearLayout) findViewById(R.id.root);
        // When a navigation bar exists, the root is lifted by its height so the grid does not sit
        // under it. For example, a real height of 1920 px and a usable height of 1794 px give a
        // bottom margin of 126 px.
        if (AppUtils.hasNavigationBar) {

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
            params.bottomMargin = AppUtils.realScreenHeight
                    - getResources().getDisplayMetrics().heightPixels;
            root.setLayoutParams(params);
        }

        // If building the grid fails, the error is printed and the rest of the setup still runs,
        // so the ads and buttons are wired even when the grid is missing.
        try {
            initEdgeGrid();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The gold counter is needed only when featureFiftyEight is false; the ad listener checks
        // the same flag before it uses appConfigLoader.
        if(!AppUtils.featureFiftyEight) {
            appConfigLoader = UnlockManager.getInstance(getApplicationContext());
        }
        // The sort button does not reorder anything; it only shows an HTML toast telling the user
        // to drag panels.
        sortButton = (TextView) findViewById(R.id.sort);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomToast customToast = new CustomToast(EdgePanelsActivity.this);
                String message = "<font color=\"#00bf12\">"+ "Drag edge panle , ^ _ ^"+"</font>"
                        + "<br>"
                        + "<br>"
                        + "<font color=\"#00bf12\">"+ "Then sort edges , ^ _ ^"+"</font>";
                customToast.setHtmlText(message);
                try
                {
                    // Throwable is caught rather than Exception, so even an error while showing
                    // the toast cannot close the screen.
                    customToast.show();
                }catch (Throwable e)
                {
                    e.printStackTrace();
                }

            }
        });
        // Created before any cell can be touched; the touch listeners and the long-click listener
        // record into it, and onPause flushes it.
        touchTracker = new ClickStat();

        // The unit id comes from resources, and the first load starts at once, before the listener
        // is attached.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        loadInterstitialAd();
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // Reloading on close keeps a fresh ad ready, since a shown interstitial cannot be
                // shown again.
                loadInterstitialAd();
            }

            @Override
            public void onAdLeftApplication() {
                // When the user leaves the app through an ad, one gold is added, but only when the
                // gold counter was created.
                if (! AppUtils.featureFiftyEight) {
                    appConfigLoader.addGold(1);
                }

                // featureFiftyNine flips to true at most once and is then saved as adv_success, so
                // later exits skip the write.
                if(! AppUtils.featureFiftyNine) {
                    AppUtils.featureFiftyNine = true;
                    prefsEditor.putBoolean("adv_success", AppUtils.featureFiftyNine);
                    prefsEditor.commit();
                }
            }
        });

        try {
            // The event name is the activity's local class name followed by " 1100", sent once per
            // creation.
            EventTracker.trackEvent(getLocalClassName() + " 1100");
        } catch (Exception e) {
            e.printStackTrace();
        }
        facebookHelper = new FacebookFullAdManager(this);

        // The theme store menu from the shared layout is always hidden on this screen.
        View themeStoreMenu=findViewById(R.id.menu_for_theme_store);
        themeStoreMenu.setVisibility(View.GONE);

        try {
            View heartImageView = findViewById(R.id.heart);
            // Stored values override the static defaults, and the defaults are used again when a
            // key was never saved.
            AppUtils.showEdgePanelsGiftAdvert = prefs.getBoolean("show_edge_panels_gift_advert", AppUtils.showEdgePanelsGiftAdvert);
            AppUtils.edgePanelsGiftAdvertFrequency = prefs.getInt("show_edge_panels_gift_advert_frequent", AppUtils.edgePanelsGiftAdvertFrequency);
            // The visit counter starts at 1 on the first visit and counts entries into this
            // screen.
            int count =  prefs.getInt("edge_panels_activity_enter_time", 1);

            if(!AppUtils.featureFiftyEight) {
                // With the gift flag on and a frequency of 3, the heart appears on visits 3, 6, 9
                // and so on. The modulo only runs when the flag is true; a frequency of 0 would
                // throw, land in the catch and leave the counter unchanged.
                if (AppUtils.showEdgePanelsGiftAdvert && (count % AppUtils.edgePanelsGiftAdvertFrequency) == 0) {
                    heartImageView.setVisibility(View.VISIBLE);
                } else {
                    heartImageView.setVisibility(View.GONE);
                }
            }
            else
            {
                heartImageView.setVisibility(View.GONE);
            }

            // The counter is raised after the visibility decision, so this visit's count decides
            // this visit's heart.
            count = count + 1;
            prefsEditor.putInt("edge_panels_activity_enter_time", count);
            prefsEditor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
        pageTracker = new InterstitialAdManager(this, "EdgePanelsActivity");
    }

    /**
     * The adapter has to be set before adjustGridWidth runs, because the width is measured from an
     * item view the adapter builds. The reorder listener routes drags into that same adapter.
     */
    public void initEdgeGrid() {

        edgeGrid = (DragSortGridView) findViewById(R.id.my_edges);
        edgeAdapter = new EdgeAdapter();
        edgeGrid.setAdapter(edgeAdapter);
        edgeGrid.setOnReorderingListener(reorderListener);
        adjustGridWidth(edgeGrid);
    }

    /**
     * Sizes the grid to fit every panel in one row: the width of one measured item times the item
     * count, plus one gap between each pair of neighbours.
     */
    public void adjustGridWidth(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        // With no adapter there is nothing to measure, so the grid keeps its current width.
        if (adapter == null) {
            // pre-condition
            return;
        }

        // every panel is assumed to be as wide as the first one
        View listItem = adapter.getView(0, null, gridView);
        // A spec of 0 is UNSPECIFIED with size 0, so the item reports its natural, unconstrained
        // width.
        listItem.measure(0, 0);
        // For example, 8 items of 120 px give 960 px before the gaps are added.
        int totalWidth = 0 + listItem.getMeasuredWidth() * adapter.getCount();

        ViewGroup.LayoutParams params = gridView.getLayoutParams();

        // From API 16 the grid's own horizontal spacing is used. Below that, 2 dp per gap is used
        // instead; with 8 items and 4 px spacing, 960 + 4 × 7 = 988 px.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            params.width = totalWidth
                    + (gridView.getHorizontalSpacing() * (adapter.getCount() - 1));
        }
        else{
            params.width = totalWidth
                    + (AppUtils.dpToPx(this, 2.0F) * (adapter.getCount() - 1));
        }

        gridView.setLayoutParams(params);
    }

    /**
     * Assigned in onCreate; its click only shows the drag hint.
     */
    public TextView sortButton;
    private ClickStat touchTracker;

    /**
     * Drag callbacks go to moveItem. onItemClick is left empty because each cell handles taps
     * through its own frame listeners set in getView.
     */
    private DragSortGridView.ReorderingListener reorderListener = new DragSortGridView.ReorderingListener() {
        @Override
        public void onReorder(int fromPosition, int toPosition) {
            edgeAdapter.moveItem(fromPosition, toPosition);

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        }
    };

    /**
     * Maps grid positions to panel ids 0 to 7. getView draws each cell from the id at its
     * position, not from the position itself, so moving an id moves the whole panel.
     */
    private class EdgeAdapter extends BaseAdapter {
        /**
         * edgeOrder.get(position) is the panel id shown at that position; the list is expected to
         * hold each id once.
         */
        private List<Integer> edgeOrder = new ArrayList<Integer>();
        /**
         * Captured once when the adapter is built, so later changes to AppUtils.gridCellCount do
         * not resize this grid.
         */
        private int panelCount = AppUtils.gridCellCount;

        /**
         * A key that was never saved falls back to i, so a fresh install shows the panels in id
         * order 0, 1, 2 and so on.
         */
        public EdgeAdapter() {
            for (int i = 0; i < panelCount; i++) {
                edgeOrder.add(prefs.getInt("edge_order_" + i, i));
            }
        }

        @Override
        public int getCount() {
            // Matches edgeOrder's size, because the constructor adds exactly panelCount entries.
            return panelCount;
        }

        @Override
        public Object getItem(int position) {
            return getEdgeAt(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so it follows the slot, not the panel, and changes after a
            // reorder.
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Moves one id and shifts the rest. For example, moving position 0 to 2 in [0,1,2,3]
         * removes 0 to give [1,2,3], then inserts it at index 2 to give [1,2,0,3]. Equal positions
         * do nothing at all: nothing is saved, tracked or shown.
         */
        public void moveItem(int oldPosition, int newPosition) {
            if (oldPosition != newPosition) {
                final Integer item = edgeOrder.get(oldPosition);
                edgeOrder.remove(oldPosition);
                edgeOrder.add(newPosition, item);
                String order = "";
                // Every key is rewritten, so the stored order stays a complete list matching
                // edgeOrder, not just the two slots that moved.
                for (int i = 0; i < panelCount; i++) {
                    prefsEditor.putInt("edge_order_" + i, edgeOrder.get(i));
                    prefsEditor.commit();
                    // This builds a space-led list for tracking, " 1 2 0 3" in the example above.
                    order = order + " " + edgeOrder.get(i);
                }
                try {
                    EventTracker.trackEvent("Edge Panel", "edge_order", "" + order);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Redrawing makes getView rebind each slot to the id now stored there.
                notifyDataSetChanged();

                // An ad can follow a reorder only when featureSixtyOne is on, featureFiftyEight is
                // off and the stored show_edge_panels_advert flag is true; the flag is re-read on
                // every move.
                if (AppUtils.featureSixtyOne) {
                    if(!AppUtils.featureFiftyEight) {
                        AppUtils.showEdgePanelsAdvert = prefs.getBoolean("show_edge_panels_advert", AppUtils.showEdgePanelsAdvert);
                        if (AppUtils.showEdgePanelsAdvert) {
                            showInterstitialAd();
                        }
                    }
                }
            }
        }

        public Integer getEdgeAt(int position) {
            return edgeOrder.get(position);
        }

        /**
         * Binds a cell for the panel id at this position. Views may be recycled from another
         * panel, so every label, image and listener is set again on each call, and the final
         * locals tie each listener to this cell's own views.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(EdgePanelsActivity.this).inflate(R.layout.panel_item, null);;
            }

            // The long press is recorded and then left unconsumed by returning false.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    touchTracker.trackLongClick();
                    return false;
                }
            });
            final ImageView previewImage = (ImageView) convertView.findViewById(R.id.preview_image);
            final ImageView editImage = (ImageView) convertView.findViewById(R.id.edit_image);
            final ImageView enableImage = (ImageView) convertView.findViewById(R.id.enable_image);
            final FrameLayout enableFl = (FrameLayout) convertView.findViewById(R.id.enable_fl);
            final FrameLayout previewFl = (FrameLayout) convertView.findViewById(R.id.preview_fl);
            final FrameLayout editFl = (FrameLayout) convertView.findViewById(R.id.edit_fl);

            final TextVertical previewText = (TextVertical)convertView.findViewById(R.id.preview_text);
            final TextVertical previewTextBack = (TextVertical)convertView.findViewById(R.id.preview_text_back);
            // These touch listeners only record where the touch happened; they return false, so
            // the click listeners set below still fire.
            enableImage.setOnTouchListener(enableTouchListener);
            // A press on the preview is recorded against both its frame and its label.
            previewImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (Build.VERSION.SDK_INT >= 11)
                            {
                                touchTracker.trackClick(previewFl);
                                touchTracker.trackClick(previewText);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                    }
                    return false;
                }
            });
            enableFl.setOnTouchListener(editTouchListener);
            editFl.setOnTouchListener(editTouchListener);
            // Each case sets the label twice (front and back text), loads a preview by key,
            // refreshes the panel's static flag from preferences and shows the matching checkbox.
            // It then wires the enable frame to toggle the flag and the edit frame to open that
            // panel's screen.
            switch (getEdgeAt(position)) {
                case 0:
                    try {
                        previewText.setText(R.string.settings_people_stripe);
                        previewTextBack.setText(R.string.settings_people_stripe);
                        loadPreview(previewImage, "peoples_edge");
                        // Copying the stored value into the static field on every bind keeps the
                        // two in step, even if another screen changed the preference.
                        AppUtils.supportPeopleEdge = prefs.getBoolean("support_people_edge", AppUtils.supportPeopleEdge);
                        if (AppUtils.supportPeopleEdge) {
                            enableImage.setImageResource(R.drawable.checkbox_ok);
                        } else {
                            enableImage.setImageResource(R.drawable.checkbox_no);
                        }

                        editFl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Editing this panel opens ContactActivity.
                                startActivity(new Intent(EdgePanelsActivity.this, ContactActivity.class));
                            }
                        });
                        enableFl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The toggle order is: flip the static flag, save it, redraw the
                                // checkbox, then track the new value; the failure of tracking
                                // alone is caught, so the saved value stands.
                                AppUtils.supportPeopleEdge = !AppUtils.supportPeopleEdge;
                                prefsEditor.putBoolean("support_people_edge", AppUtils.supportPeopleEdge);
                                prefsEditor.commit();
                                if (AppUtils.supportPeopleEdge) {
                                    enableImage.setImageResource(R.drawable.checkbox_ok);
                                } else {
                                    enableImage.setImageResource(R.drawable.checkbox_no);
                                }
                                try {
                                    EventTracker.trackEvent("Edge Panel", "support_people_edge", "" + AppUtils.supportPeopleEdge);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                    break;
                case 1:

                    try {

                        previewText.setText(R.string.settings_apps_edge);
                        previewTextBack.setText(R.string.settings_apps_edge);
                        loadPreview(previewImage, "apps_edge");

                        // Same pattern as the contacts panel, with its own support_app_edge key
                        // and static flag.
                        AppUtils.supportAppEdge = prefs.getBoolean("support_app_edge", AppUtils.supportAppEdge);
                        if (AppUtils.supportAppEdge) {
                            enableImage.setImageResource(R.drawable.checkbox_ok);
                        } else {
                            enableImage.setImageResource(R.drawable.checkbox_no);
                        }
                            enableFl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.i("0621", "onClick");

                                    AppUtils.supportAppEdge = !AppUtils.supportAppEdge;
                                    prefsEditor.putBoolean("support_app_edge", AppUtils.supportAppEdge);
                                    prefsEditor.commit();
                                    if (AppUtils.supportAppEdge) {
                                        enableImage.setImageResource(R.drawable.checkbox_ok);
                                    } else {
                                        enableImage.setImageResource(R.drawable.checkbox_no);
                                    }
                                    try {
                                        EventTracker.trackEvent("Edge Panel", "support_app_edge", "" + AppUtils.supportAppEdge);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        editFl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Editing this panel opens AppEdgeActivity.
                                startActivity(new Intent(EdgePanelsActivity.this, AppEdgeActivity.class));
                            }
                        });

                    } catch (Exception e) {
                    }
                    break;
                case 2:
                    try {
                        previewText.setText(R.string.quick_tools);
                        previewTextBack.setText(R.string.quick_tools);
                        loadPreview(previewImage, "tool_edge");

                        // The quick tools panel stores its flag under support_tool_edge.
                        AppUtils.supportToolEdge = prefs.getBoolean("support_tool_edge", AppUtils.supportToolEdge);
                        if (AppUtils.supportToolEdge) {
                            enableImage.setImageResource(R.drawable.checkbox_ok);
                        } else {
                            enableImage.setImageResource(R.drawable.checkbox_no);
                        }
                        enableFl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i("0621", "onClick");
                                AppUtils.supportToolEdge = !AppUtils.supportToolEdge;
                                prefsEditor.putBoolean("support_tool_edge", AppUtils.supportToolEdge);
                                prefsEditor.commit();
                                if (AppUtils.supportToolEdge) {
                                    enableImage.setImageResource(R.drawable.checkbox_ok);
                                } else {
                                    enableImage.setImageResource(R.drawable.checkbox_no);
                                }
                                try {
                                    EventTracker.trackEvent("Edge Panel", "support_tool_edge", "" + AppUtils.supportToolEdge);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        editFl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Editing this panel opens HelpActivity, the same screen as panel
                                // 4.
                                startActivity(new Intent(EdgePanelsActivity.this, HelpActivity.class));
                            }
                        });

                    } catch (Exception e) {
                    }
                    break;
                case 3:
                    try {
                        previewText.setText(R.string.widget_app_name);
                        previewTextBack.setText(R.string.widget_app_name);
                        loadPreview(previewImage, "weather_edge");

                        // The weather panel stores its flag under support_weather_edge.
                        AppUtils.supportWeatherEdge = prefs.getBoolean("support_weather_edge", AppUtils.supportWeatherEdge);
                        if (AppUtils.supportWeatherEdge) {
                            enableImage.setImageResource(R.drawable.checkbox_ok);
                        } else {
                            enableImage.setImageResource(R.drawable.checkbox_no);
                        }
                        editFl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Editing this panel opens the city list screen for weather.
                                Intent intent = new Intent(EdgePanelsActivity.this, CitiesWeatherActivity.class);
                                startActivity(intent);
                            }
                        });
                        enableFl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppUtils.supportWeatherEdge = !AppUtils.supportWeatherEdge;
                                prefsEditor.putBoolean("support_weather_edge", AppUtils.supportWeatherEdge);
                                prefsEditor.commit();
                                if (AppUtils.supportWeatherEdge) {
                                    enableImage.setImageResource(R.drawable.checkbox_ok);
                                } else {
                                    enableImage.setImageResource(R.drawable.checkbox_no);
                                }
                                try {
                                    EventTracker.trackEvent("Edge Panel", "support_weather_edge", "" + AppUtils.supportWeatherEdge);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                    } catch (Exception e) {
                    }
                    break;

                case 4:
                    try {
                        previewText.setText(R.string.application_name_splanner);
                        previewTextBack.setText(R.string.application_name_splanner);
                        loadPreview(previewImage, "splanner");
                        // Panel 4 stores its flag under support_splanner_edge.
                        AppUtils.supportSplannerEdge = prefs.getBoolean("support_splanner_edge", AppUtils.supportSplannerEdge);
                        if (AppUtils.supportSplannerEdge) {
                            enableImage.setImageResource(R.drawable.checkbox_ok);
                        } else {
                            enableImage.setImageResource(R.drawable.checkbox_no);
                        }
                        enableFl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i("0621", "onClick");

                                AppUtils.supportSplannerEdge = !AppUtils.supportSplannerEdge;
                                prefsEditor.putBoolean("support_splanner_edge", AppUtils.supportSplannerEdge);
                                prefsEditor.commit();
                                if (AppUtils.supportSplannerEdge) {
                                    enableImage.setImageResource(R.drawable.checkbox_ok);
                                } else {
                                    enableImage.setImageResource(R.drawable.checkbox_no);
                                }
                                try {
                                    EventTracker.trackEvent("Edge Panel", "support_splanner_edge", "" + AppUtils.supportSplannerEdge);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        editFl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Panel 4 opens HelpActivity on edit, like the tools panel.
                                startActivity(new Intent(EdgePanelsActivity.this, HelpActivity.class));
                            }
                        });

                    } catch (Exception e) {
                    }
                    break;
                case 5:
                    try {
                        previewText.setText(R.string.application_name_music);
                        previewTextBack.setText(R.string.application_name_music);
                        loadPreview(previewImage, "music_edge");
                        // The music panel stores its flag under support_music_edge.
                        AppUtils.supportMusicEdge = prefs.getBoolean("support_music_edge", AppUtils.supportMusicEdge);
                        if (AppUtils.supportMusicEdge) {
                            enableImage.setImageResource(R.drawable.checkbox_ok);
                        } else {
                            enableImage.setImageResource(R.drawable.checkbox_no);
                        }
                        enableFl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i("0621", "onClick");

                                AppUtils.supportMusicEdge = !AppUtils.supportMusicEdge;
                                prefsEditor.putBoolean("support_music_edge", AppUtils.supportMusicEdge);
                                prefsEditor.commit();
                                if (AppUtils.supportMusicEdge) {
                                    enableImage.setImageResource(R.drawable.checkbox_ok);
                                } else {
                                    enableImage.setImageResource(R.drawable.checkbox_no);
                                }
                                try {
                                    EventTracker.trackEvent("Edge Panel", "support_music_edge", "" + AppUtils.supportMusicEdge);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        editFl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Editing the music panel starts that feature's SplashActivity.
                                startActivity(new Intent(EdgePanelsActivity.this, SplashActivity.class));
                            }
                        });
                    } catch (Exception e) {
                    }
                    break;

                case 6:
                    // Here the binding and the listeners sit in separate try blocks, so a failure
                    // while loading the label, preview or flag still leaves both frames clickable.
                    try {
                        previewText.setText(R.string.a4_);
                        previewTextBack.setText(R.string.a4_);
                        loadPreview(previewImage, "entertainment");
                        AppUtils.supportEntertainmentEdge = prefs.getBoolean("support_entertainment_edge", AppUtils.supportEntertainmentEdge);
                        if (AppUtils.supportEntertainmentEdge) {
                            enableImage.setImageResource(R.drawable.checkbox_ok);
                        } else {
                            enableImage.setImageResource(R.drawable.checkbox_no);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        enableFl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Inside the click, the toggle and the tracking are caught
                                    // separately, so a failed save or redraw still sends the
                                    // tracking event with the current static value.
                                    AppUtils.supportEntertainmentEdge = !AppUtils.supportEntertainmentEdge;
                                    prefsEditor.putBoolean("support_entertainment_edge", AppUtils.supportEntertainmentEdge);
                                    prefsEditor.commit();
                                    if (AppUtils.supportEntertainmentEdge) {
                                        enableImage.setImageResource(R.drawable.checkbox_ok);
                                    } else {
                                        enableImage.setImageResource(R.drawable.checkbox_no);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    EventTracker.trackEvent("Edge Panel", "support_entertainment_edge", "" + AppUtils.supportEntertainmentEdge);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        editFl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    // These static WallpaperSettings fields are set before the new
                                    // screen starts. The other open-from flags are cleared so that
                                    // only the edge-panel origin is set, with tab 2 selected, and
                                    // the need_just_return extra is passed as true.
                                    WallpaperSettings.showThemes = false;
                                    WallpaperSettings.openFromLockScreen = false;
                                    WallpaperSettings.openFromHome = false;
                                    WallpaperSettings.openFromWidget = false;

                                    WallpaperSettings.startTab = 2;
                                    WallpaperSettings.openFromEdgePanel = true;
                                    Intent intent = new Intent(EdgePanelsActivity.this, NavigationDrawerMain.class);
                                    intent.putExtra("need_just_return", true);
                                    startActivity(intent);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }



                            }
                        });

                    } catch (Exception e) {
                    }

                    break;


                case 7:
                    try {
                        // Panel 7 uses the same split try blocks as panel 6 and stores its flag
                        // under support_control_edge.
                        previewText.setText(R.string.app_name_control_center);
                        previewTextBack.setText(R.string.app_name_control_center);

                        loadPreview(previewImage, "app_name_control_center");
                        AppUtils.supportControlEdge = prefs.getBoolean("support_control_edge", AppUtils.supportControlEdge);
                        if (AppUtils.supportControlEdge) {
                            enableImage.setImageResource(R.drawable.checkbox_ok);
                        } else {
                            enableImage.setImageResource(R.drawable.checkbox_no);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        enableFl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    AppUtils.supportControlEdge = !AppUtils.supportControlEdge;
                                    prefsEditor.putBoolean("support_control_edge", AppUtils.supportControlEdge);
                                    prefsEditor.commit();
                                    if (AppUtils.supportControlEdge) {
                                        enableImage.setImageResource(R.drawable.checkbox_ok);
                                    } else {
                                        enableImage.setImageResource(R.drawable.checkbox_no);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    EventTracker.trackEvent("Edge Panel", "support_control_edge", "" + AppUtils.supportControlEdge);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        editFl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });

                    } catch (Exception e) {
                    }

                    break;

            }

            // An id outside 0 to 7 matches no case, and the cell is returned with whatever content
            // it already had.
            return convertView;
        }

    }

    /**
     * On ACTION_DOWN the touched view is recorded, on API 11 and up only; returning false leaves
     * the event to the view's own click handling.
     */
    public View.OnTouchListener enableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (Build.VERSION.SDK_INT >= 11) {
                        touchTracker.trackClick(v);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
            }
            return false;
        }
    } ;

    /**
     * This listener works the same way and is shared by the enable and edit frames of every cell.
     */
    public View.OnTouchListener editTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (Build.VERSION.SDK_INT >= 11) {
                        touchTracker.trackClick(v);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
            }
            return false;
        }
    } ;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not just the first.
        pageTracker.checkShowAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recorded touches are flushed whenever the screen is paused.
        touchTracker.flush();

    }
    @Override
    protected void onDestroy() {

        // Removing the listener before dropping the ad stops its callbacks from reaching this
        // activity after it is destroyed.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
        if (adRequest != null ) {
            adRequest = null;
        }

        try
        {
            if (facebookHelper != null) {
                facebookHelper.destroy();
                facebookHelper = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The ad manager is released before super.onDestroy. It is not null-checked, since
        // onCreate always creates it as its last step.
        pageTracker.release();
        super.onDestroy();
    }



    /**
     * Builds an image address from a fixed base, the panel key and a .jpg suffix, and hands it to
     * ImageLoader2 to fill the given view.
     */
    void loadPreview(ImageView imageView , String name)

    {
        String url="http://panel-images.example/"+name+".jpg";
        ImageLoader2.getInstance().load(url, imageView);
    }
}
