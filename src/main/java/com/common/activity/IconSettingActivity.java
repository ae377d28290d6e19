/*
 * Settings screen for the floating edge handle. It offers three styles of handle (a coloured
 * circle, a vertical edge bar and a picture icon picked from a grid), plus the screen side, size,
 * transparency and colour, and a switch for the "support_3d_contact" flag. Each choice is written
 * to static fields on AppUtils and committed to the application's shared preferences right away.
 * Most changes also send a broadcast whose action names what changed, such as icon, size, alpha or
 * colour. The style is held in two booleans, edgeTypeIsCircle and edgeTypeIsPinkLove: circle is
 * (true, false), edge bar is (false, false) and picture is (false, true). refreshColorPicker and
 * the grid adapter both branch on this pair, so every style change re-runs them.
 */
package com.common.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AppUtils;
import com.common.data.app.EasyController;
import com.common.tool.BitmapTint;
import com.common.tool.facebook.MyFacebookNativeAdvert;
import com.common.tool.manager.UnlockManager;
import com.smart.edge_screen_song.R;

import java.util.ArrayList;

/**
 * The activity is itself the click listener for the 3D contact switch button and for the cancel
 * text view inside the icon panel; both are routed to onClick below.
 */
@TargetApi(16)
public class IconSettingActivity extends Activity implements OnClickListener {

    /**
     * Title of the colour row; toggleColorPicker hides it while the palette is open and shows it
     * again when the palette closes.
     */
    TextView edgeIconTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup runs in a fixed order: window flags, then the content view, then screen metrics,
        // then preferences, then setupViews. setupViews reads prefs, so prefs must be assigned
        // before it runs.
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView; calling it after content
        // exists throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // API 19 to 22 only offers translucent bars, so the window is laid out beneath a tinted
        // status bar and navigation bar.
        if(Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT<23) {  //19~23
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        else if(Build.VERSION.SDK_INT >= 23) {    //Android 6: 23
            // From API 23 the translucent flags are cleared and fully transparent bars are drawn
            // instead. Any failure here is only logged, and the screen keeps its default bars.
            try {
                Window w = getWindow();
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // These layout flags let the content extend under both system bars. The status_bar
                // view and the bottom margin set further down take up that space again.
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION  | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // Transparent bar colours only take effect because
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS was added just above.
                w.setStatusBarColor(Color.TRANSPARENT);
                w.setNavigationBarColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        setContentView(R.layout.icon_setting_activity);

        // Spacer view that sits under the status bar. It is shown from API 19 on, which is the
        // same range where the window draws behind the bar.
        View statusBar = (View) findViewById(R.id.status_bar);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.VISIBLE);
        }

        // Screen size is stored in static AppUtils fields, so other components read whatever this
        // activity last measured.
        AppUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;
        AppUtils.screenHeight = getResources().getDisplayMetrics().heightPixels;

        // A navigation bar is detected when the full physical height is larger than the usable
        // height from display metrics. screenHeight is then widened to the full height.
        AppUtils.realScreenHeight = AppUtils.getRealScreenHeight(getApplicationContext());
        if (AppUtils.screenHeight < AppUtils.realScreenHeight) {
            AppUtils.screenHeight = AppUtils.realScreenHeight;
            AppUtils.hasNavigationBar = true;
        }
        LinearLayout mLayout = (LinearLayout) findViewById(R.id.root);
        if (AppUtils.hasNavigationBar) {

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mLayout.getLayoutParams();
            // The margin is recomputed from display metrics because screenHeight was overwritten
            // just above. Example: a full height of 1920 px and a usable height of 1794 px give a
            // bottom margin of 126 px, which keeps the root layout clear of the navigation bar.
            linearParams.bottomMargin = AppUtils.realScreenHeight - getResources().getDisplayMetrics().heightPixels;
            mLayout.setLayoutParams(linearParams);
        }

        // The application object is cast to EasyController, so a different Application class would
        // throw ClassCastException here. The shared editor is reused by every listener in this
        // activity.
        prefs = ((EasyController) getApplicationContext()).prefs;
        prefsEditor = ((EasyController) getApplicationContext()).prefsEditor;
        setupViews();


        // premiumChecker is only created when featureFiftyEight is false. Every purchase check
        // tests featureFiftyEight first with a short-circuit ||, so the null checker is never
        // dereferenced when the flag is true. It is assigned after setupViews, but it is only read
        // inside click handlers, which run later.
        if ( !AppUtils.featureFiftyEight) {
            premiumChecker = UnlockManager.getInstance(getApplicationContext());
        }
        if ( !AppUtils.featureFiftyEight) {
            premiumChecker = UnlockManager.getInstance(getApplicationContext());
        }

    }

    /**
     * Stays null whenever AppUtils.featureFiftyEight is true.
     */
    UnlockManager premiumChecker;

    static public int defaultIconRes = R.drawable.float_used_flag;

    /**
     * Drawables for the picture-style grid. The adapter position indexes this array, iconNames,
     * and the stored "select_which_edge_icon" value. getCount returns the literal 20, so both
     * arrays must keep at least 20 entries.
     */
    static public int iconResources[] = {
            R.drawable.btn_assistivetouch_pressed,
            R.drawable.float_icon_1,
            R.drawable.float_icon_2,
            R.drawable.float_icon_3,
            R.drawable.float_icon_4,
            R.drawable.float_icon_5,
            R.drawable.float_icon_6,
            R.drawable.float_icon_7,
            R.drawable.float_icon_8,
            R.drawable.float_icon_9,
            R.drawable.float_icon_10,
            R.drawable.float_icon_11,
            R.drawable.float_icon_12,
            R.drawable.float_icon_13,
            R.drawable.float_icon_14,
            R.drawable.float_icon_15,
            R.drawable.float_icon_16,
            R.drawable.float_icon_17,
            R.drawable.float_icon_18,
            R.drawable.float_icon_19
    };
    /**
     * Labels shown in iconNameText when the matching grid position is chosen. Several positions
     * share the same label.
     */
    static public String iconNames[] = {
            "Pink Love",
            "Crystal",
            "Crystal",
            "Crystal",
            "Crystal",
            "iPhone",
            "Rainbow",
            "Hello Kitty",
            "Captain America",
            "Hippo",
            "Butterfly",
            "Butterfly",
            "Rabbit",
            "Mikey",
            "Doraemon",
            "lotus flower",
            "Rose",
            "Rose",
            "Rose",
            "Rose"
    };
    /**
     * Every setting change below is written through prefsEditor and committed at once, so the
     * stored value and the AppUtils static always move together.
     */
    private SharedPreferences prefs;
    private Editor prefsEditor;
    private GridView iconGrid;
    private TextView enableText = null;
    private Button enable3dContactButton = null;

    /**
     * Looks up every view and wires the listeners. The order matters in several places:
     * previewButton must be assigned before the first refreshColorPicker call, because that method
     * colours it. The radios and seek bars are also set to their stored state before their
     * listeners are attached, so that the initial sync writes nothing and broadcasts nothing.
     */
    void setupViews() {

        // native advert visibility
        if (AppUtils.featureSixtyOne && !AppUtils.featureFiftyEight) {

            // The native advert is only configured when featureSixtyOne is on and
            // featureFiftyEight is off. Its visibility comes from a stored flag, and the current
            // static value is the default.
            MyFacebookNativeAdvert advertLayout = (MyFacebookNativeAdvert) findViewById(R.id.advert_layout);
            AppUtils.showIconSettingAdvert = prefs.getBoolean("show_icon_setting_advert_native", AppUtils.showIconSettingAdvert);

            if (AppUtils.showIconSettingAdvert) {
                advertLayout.setShowAdvert(true);
            } else {
                advertLayout.setShowAdvert(false);
            }
        }
        View root = findViewById(R.id.settings);
        // An empty listener makes the container clickable, so taps on its blank space are consumed
        // here and do not reach the views behind it.
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        enableText = (TextView) findViewById(R.id.enable_txt);
        enable3dContactButton = (Button) findViewById(R.id.btn_3d_contact_enable);
        enable3dContactButton.setOnClickListener(this);

        // The switch state is loaded from preferences, with the in-memory value as the default.
        // The text and the button background are then set to match it.
        AppUtils.support3dContact = prefs.getBoolean("support_3d_contact", AppUtils.support3dContact);


        if (AppUtils.support3dContact) {
            enableText.setText(R.string.settings_subappbar_switch_on);
        } else {
            enableText.setText(R.string.settings_subappbar_switch_off);
        }
        if (AppUtils.support3dContact) {
            enable3dContactButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        } else {
            enable3dContactButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        }


        enable3dContactButton.setOnClickListener(this);

        // Loads the style pair. The two keys are always written together by the style listeners,
        // so they describe one of the three styles.
        AppUtils.edgeTypeIsCircle = prefs.getBoolean("edge_type_is_circle", AppUtils.edgeTypeIsCircle);
        AppUtils.edgeTypeIsPinkLove = prefs.getBoolean("edge_type_is_pink_love", AppUtils.edgeTypeIsPinkLove);

        edgeIconSettingPanel = findViewById(R.id.edge_icon_setting_ll);
        edgeIconSettingPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The preview button only closes the activity. It has no save step because every setting
        // was committed when it changed.
        previewButton = (Button) edgeIconSettingPanel.findViewById(R.id.preview_button);
        previewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edgeIconSettingLayout = (RelativeLayout) edgeIconSettingPanel.findViewById(R.id.edge_icon_setting_relative_layout);
        colorImagesLayout = (LinearLayout) edgeIconSettingPanel.findViewById(R.id.color_select_images);
        colorImagesLayout2 = (LinearLayout) edgeIconSettingPanel.findViewById(R.id.color_select_images2);
        colorSelectIcon = (ImageView) edgeIconSettingPanel.findViewById(R.id.color_select);
        edgeIconTitle = (TextView) edgeIconSettingPanel.findViewById(R.id.edge_icon_setting_txt);
        edgeIconTitle.setText(getResources().getString(R.string.tts_icon));

        edgeIconEdge = (ImageView) edgeIconSettingPanel.findViewById(R.id.edge_icon_1);
        edgeIconCircle = (ImageView) edgeIconSettingPanel.findViewById(R.id.edge_icon_2);

        circleRadio = (RadioButton) edgeIconSettingPanel.findViewById(R.id.circle_radio);
        edgeRadio = (RadioButton) edgeIconSettingPanel.findViewById(R.id.edge_radio);

        iphoneLayout = (RelativeLayout) edgeIconSettingPanel.findViewById(R.id.iphone_layout);
        s7Layout = (RelativeLayout) edgeIconSettingPanel.findViewById(R.id.s7_layout);
        loveLayout = (RelativeLayout) edgeIconSettingPanel.findViewById(R.id.love_layout);
        iconNameText = (TextView) edgeIconSettingPanel.findViewById(R.id.love_text);

        iphoneButton = (Button) edgeIconSettingPanel.findViewById(R.id.iphone_button);
        s7Button = (Button) edgeIconSettingPanel.findViewById(R.id.s7_button);
        loveButton = (Button) edgeIconSettingPanel.findViewById(R.id.love_button);

        rightLayout = (RelativeLayout) edgeIconSettingPanel.findViewById(R.id.right_layout);
        leftLayout = (RelativeLayout) edgeIconSettingPanel.findViewById(R.id.left_layout);

        rightButton = (Button) edgeIconSettingPanel.findViewById(R.id.right_button);
        leftButton = (Button) edgeIconSettingPanel.findViewById(R.id.left_button);

        // The side buttons follow the in-memory edgeOnRight value. It is not reloaded from the
        // "right" preference here.
        if (AppUtils.edgeOnRight) {
            rightButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
            leftButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        } else {
            rightButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            leftButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
        }

        // Choosing the right side sets the flag, swaps the two check images and persists the flag
        // under "right". No broadcast is sent for a side change.
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.edgeOnRight = true;
                if (AppUtils.edgeOnRight) {
                    rightButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    leftButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                } else {
                    rightButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                    leftButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                }
                prefsEditor.putBoolean("right", AppUtils.edgeOnRight);
                prefsEditor.commit();
            }
        });
        // Mirror of the right-side handler: the flag becomes false and the left check image turns
        // on.
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.edgeOnRight = false;

                if (AppUtils.edgeOnRight) {
                    rightButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    leftButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                } else {
                    rightButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                    leftButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                }
                prefsEditor.putBoolean("right", AppUtils.edgeOnRight);
                prefsEditor.commit();
            }
        });


        // Initial UI for the stored style. Circle shows the circle preview, and the edge bar shows
        // the bar preview with the edge radio checked. Picture style only switches the check
        // images, so preview visibility and the radios stay as the layout defines them. The radios
        // are set before their listener is attached further down, so these calls do not write
        // preferences.
        if (AppUtils.edgeTypeIsCircle) {
            edgeIconEdge.setVisibility(View.GONE);
            edgeIconCircle.setVisibility(View.VISIBLE);

            circleRadio.setChecked(true);
            edgeRadio.setChecked(false);

            iphoneButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
            s7Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            loveButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
        } else {

            if (AppUtils.edgeTypeIsPinkLove) {
                iphoneButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                s7Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                loveButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
            } else {
                edgeIconCircle.setVisibility(View.GONE);
                edgeIconEdge.setVisibility(View.VISIBLE);

                circleRadio.setChecked(false);
                edgeRadio.setChecked(true);

                iphoneButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                s7Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                loveButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
            }
        }

        // Selects the circle style. The selection only goes ahead if featureFiftyEight is on, or
        // the item is already unlocked, or buyFeature returns true. If all three fail, nothing
        // changes.
        iphoneLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // locked styles need to be unlocked or bought unless premium
                if (AppUtils.featureFiftyEight || premiumChecker.isUnlocked(UnlockManager.UnlockItem.iphone7) || premiumChecker.buyFeature(UnlockManager.UnlockItem.iphone7)) {

                    iphoneButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    s7Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                    loveButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

                    // Both style booleans are set and committed together so the stored pair never
                    // describes two styles at once.
                    AppUtils.edgeTypeIsCircle = true;
                    AppUtils.edgeTypeIsPinkLove = false;
                    prefsEditor.putBoolean("edge_type_is_circle", AppUtils.edgeTypeIsCircle);
                    prefsEditor.commit();

                    prefsEditor.putBoolean("edge_type_is_pink_love", AppUtils.edgeTypeIsPinkLove);
                    prefsEditor.commit();

                    // Tells other components that the handle style changed so they can redraw it.
                    Intent localIntent = new Intent("com.sampledev.edge.icon.change");
                    sendBroadcast(localIntent);

                    SeekBar seekBar3 = (SeekBar) edgeIconSettingPanel.findViewById(R.id.progressBar3);

                    // Only one preview is shown at a time. In picture style neither branch runs,
                    // and the visibility stays as it was.
                    if (AppUtils.edgeTypeIsCircle) {
                        edgeIconEdge.setVisibility(View.GONE);
                        edgeIconCircle.setVisibility(View.VISIBLE);

                    } else {
                        if (!AppUtils.edgeTypeIsPinkLove) {
                            edgeIconCircle.setVisibility(View.GONE);
                            edgeIconEdge.setVisibility(View.VISIBLE);
                        }
                    }

                    // The stored size is reloaded, applied to the preview, and mapped back onto
                    // the size bar. The circle mapping is progress = (size - 20) * 5. For example,
                    // 30 dp gives 50 and 40 dp gives 100. The cast truncates, so 27.3 dp gives 36.
                    if (AppUtils.edgeTypeIsCircle) {
                        AppUtils.sizeCircle = prefs.getFloat("size_circle", AppUtils.sizeCircle);

                        LayoutParams parameters = (LayoutParams) edgeIconCircle
                                .getLayoutParams();
                        parameters.width = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
                        parameters.height = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
                        edgeIconCircle.setLayoutParams(parameters);

                        // Setting a new value here fires the size bar listener from setupViews.
                        // That listener writes back a size recomputed from the integer progress.
                        seekBar3.setProgress((int) ((AppUtils.sizeCircle - 20f) * 5));
                    } else {
                        if (!AppUtils.edgeTypeIsPinkLove) {
                            AppUtils.sizeEdge = prefs.getFloat("size_edge", AppUtils.sizeEdge);
                            LayoutParams parameters = (LayoutParams) edgeIconEdge
                                    .getLayoutParams();
                            parameters.height = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeEdge);
                            edgeIconEdge.setLayoutParams(parameters);
                            // The edge-bar mapping is progress = (size - 40) * 1.25. For example,
                            // 60 dp gives 25 and 80 dp gives 50. Only the bar's height is sized;
                            // its width comes from the layout.
                            seekBar3.setProgress((int) ((AppUtils.sizeEdge - 40) * 1.25f));
                        }
                    }

                    // Both palettes are rebuilt because each palette's swatch selection and click
                    // behaviour depend on the style just chosen.
                    refreshColorPicker(colorImagesLayout, colorSelectIcon, edgeIconEdge, edgeIconCircle);
                    refreshColorPicker(colorImagesLayout2, colorSelectIcon, edgeIconEdge, edgeIconCircle);
                    // Redraws the grid so the selected-icon marker disappears. The marker is only
                    // shown in picture style.
                    IconAdapter adaper = (IconAdapter) iconGrid.getAdapter();
                    adaper.notifyDataSetChanged();
                }
            }
        });
        // Selects the edge-bar style. It uses the same unlock gate and the same follow-up steps as
        // the circle handler, with the s7 unlock item and both style booleans false.
        s7Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.featureFiftyEight || premiumChecker.isUnlocked(UnlockManager.UnlockItem.s7) || premiumChecker.buyFeature(UnlockManager.UnlockItem.s7)) {

                    iphoneButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                    s7Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                    loveButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

                    AppUtils.edgeTypeIsCircle = false;
                    AppUtils.edgeTypeIsPinkLove = false;
                    prefsEditor.putBoolean("edge_type_is_circle", AppUtils.edgeTypeIsCircle);
                    prefsEditor.commit();

                    prefsEditor.putBoolean("edge_type_is_pink_love", AppUtils.edgeTypeIsPinkLove);
                    prefsEditor.commit();

                    Intent localIntent = new Intent("com.sampledev.edge.icon.change");
                    sendBroadcast(localIntent);


                    SeekBar seekBar3 = (SeekBar) edgeIconSettingPanel.findViewById(R.id.progressBar3);

                    if (AppUtils.edgeTypeIsCircle) {
                        edgeIconEdge.setVisibility(View.GONE);
                        edgeIconCircle.setVisibility(View.VISIBLE);

                    } else {
                        if (!AppUtils.edgeTypeIsPinkLove) {
                            edgeIconCircle.setVisibility(View.GONE);
                            edgeIconEdge.setVisibility(View.VISIBLE);
                        }
                    }

                    if (AppUtils.edgeTypeIsCircle) {
                        AppUtils.sizeCircle = prefs.getFloat("size_circle", AppUtils.sizeCircle);

                        LayoutParams parameters = (LayoutParams) edgeIconCircle
                                .getLayoutParams();
                        parameters.width = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
                        parameters.height = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
                        edgeIconCircle.setLayoutParams(parameters);

                        seekBar3.setProgress((int) ((AppUtils.sizeCircle - 20f) * 5));
                    } else {
                        if (!AppUtils.edgeTypeIsPinkLove) {
                            AppUtils.sizeEdge = prefs.getFloat("size_edge", AppUtils.sizeEdge);
                            LayoutParams parameters = (LayoutParams) edgeIconEdge
                                    .getLayoutParams();
                            parameters.height = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeEdge);
                            edgeIconEdge.setLayoutParams(parameters);
                            seekBar3.setProgress((int) ((AppUtils.sizeEdge - 40) * 1.25f));
                        }
                    }

                    refreshColorPicker(colorImagesLayout, colorSelectIcon, edgeIconEdge, edgeIconCircle);
                    refreshColorPicker(colorImagesLayout2, colorSelectIcon, edgeIconEdge, edgeIconCircle);
                    IconAdapter adaper = (IconAdapter) iconGrid.getAdapter();
                    adaper.notifyDataSetChanged();
                }
            }
        });
        // Selects the picture style with the picture chosen earlier. There is no unlock check
        // here; per-picture purchase is checked in the grid adapter.
        loveLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                iphoneButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                s7Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                loveButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);

                AppUtils.edgeTypeIsCircle = false;
                AppUtils.edgeTypeIsPinkLove = true;
                prefsEditor.putBoolean("edge_type_is_circle", AppUtils.edgeTypeIsCircle);
                prefsEditor.commit();

                prefsEditor.putBoolean("edge_type_is_pink_love", AppUtils.edgeTypeIsPinkLove);
                prefsEditor.commit();

                Intent localIntent = new Intent("com.sampledev.edge.icon.change");
                sendBroadcast(localIntent);

                SeekBar seekBar3 = (SeekBar) edgeIconSettingPanel.findViewById(R.id.progressBar3);

                if (AppUtils.edgeTypeIsCircle) {
                    edgeIconEdge.setVisibility(View.GONE);
                    edgeIconCircle.setVisibility(View.VISIBLE);

                } else {
                    if (!AppUtils.edgeTypeIsPinkLove) {
                        edgeIconCircle.setVisibility(View.GONE);
                        edgeIconEdge.setVisibility(View.VISIBLE);
                    }
                }


                if (AppUtils.edgeTypeIsCircle) {
                    AppUtils.sizeCircle = prefs.getFloat("size_circle", AppUtils.sizeCircle);

                    LayoutParams parameters = (LayoutParams) edgeIconCircle
                            .getLayoutParams();
                    parameters.width = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
                    parameters.height = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
                    edgeIconCircle.setLayoutParams(parameters);

                    seekBar3.setProgress((int) ((AppUtils.sizeCircle - 20f) * 5));
                } else {
                    // The picture style shares the circle's size value and the "size_circle" key,
                    // so its progress uses the circle mapping.
                    if (AppUtils.edgeTypeIsPinkLove) {
                        AppUtils.sizeCircle = prefs.getFloat("size_circle", AppUtils.sizeCircle);

                        LayoutParams parameters = (LayoutParams) edgeIconCircle
                                .getLayoutParams();
                        parameters.width = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
                        parameters.height = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
                        edgeIconCircle.setLayoutParams(parameters);

                        seekBar3.setProgress((int) ((AppUtils.sizeCircle - 20f) * 5));
                    } else {
                        AppUtils.sizeEdge = prefs.getFloat("size_edge", AppUtils.sizeEdge);
                        LayoutParams parameters = (LayoutParams) edgeIconEdge
                                .getLayoutParams();
                        parameters.height = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeEdge);
                        edgeIconEdge.setLayoutParams(parameters);
                        seekBar3.setProgress((int) ((AppUtils.sizeEdge - 40) * 1.25f));
                    }
                }
                refreshColorPicker(colorImagesLayout, colorSelectIcon, edgeIconEdge, edgeIconCircle);
                refreshColorPicker(colorImagesLayout2, colorSelectIcon, edgeIconEdge, edgeIconCircle);
            }
        });
        // Checking the circle radio switches to circle style; unchecking it switches to edge-bar
        // style. Only edgeTypeIsCircle is written here, and edgeTypeIsPinkLove keeps its value.
        circleRadio.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            edgeIconEdge.setVisibility(View.GONE);
                            edgeIconCircle.setVisibility(View.VISIBLE);
                            AppUtils.edgeTypeIsCircle = true;

                        } else {
                            edgeIconCircle.setVisibility(View.GONE);
                            edgeIconEdge.setVisibility(View.VISIBLE);
                            AppUtils.edgeTypeIsCircle = false;
                        }

                        prefsEditor.putBoolean("edge_type_is_circle", AppUtils.edgeTypeIsCircle);
                        prefsEditor.commit();

                        Intent localIntent = new Intent("com.sampledev.edge.icon.change");
                        sendBroadcast(localIntent);

                        // The size bar is looked up again inside each handler because seekBar3 is
                        // a local variable of setupViews.
                        SeekBar seekBar3 = (SeekBar) edgeIconSettingPanel.findViewById(R.id.progressBar3);

                        if (AppUtils.edgeTypeIsCircle) {
                            AppUtils.sizeCircle = prefs.getFloat("size_circle", AppUtils.sizeCircle);
                            LayoutParams parameters = (LayoutParams) edgeIconCircle
                                    .getLayoutParams();
                            parameters.width = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
                            parameters.height = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
                            edgeIconCircle.setLayoutParams(parameters);
                            seekBar3.setProgress((int) ((AppUtils.sizeCircle - 20f) * 5));
                        } else {
                            if (!AppUtils.edgeTypeIsPinkLove) {
                                AppUtils.sizeEdge = prefs.getFloat("size_edge", AppUtils.sizeEdge);
                                LayoutParams parameters = (LayoutParams) edgeIconEdge
                                        .getLayoutParams();
                                parameters.height = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeEdge);
                                edgeIconEdge.setLayoutParams(parameters);
                                seekBar3.setProgress((int) ((AppUtils.sizeEdge - 40) * 1.25f));
                            }
                        }
                        refreshColorPicker(colorImagesLayout, colorSelectIcon, edgeIconEdge, edgeIconCircle);
                        refreshColorPicker(colorImagesLayout2, colorSelectIcon, edgeIconEdge, edgeIconCircle);
                    }
                });


        ((TextView) edgeIconSettingPanel.findViewById(R.id.cancel_bnt)).setOnClickListener(this);
        edgeIconSettingPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Builds both palettes for the stored style. This must come after previewButton and
        // colorSelectIcon are assigned above.
        refreshColorPicker(colorImagesLayout, colorSelectIcon, edgeIconEdge, edgeIconCircle);
        refreshColorPicker(colorImagesLayout2, colorSelectIcon, edgeIconEdge, edgeIconCircle);
        // Tapping the colour row opens or closes the first palette.
        edgeIconSettingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleColorPicker(edgeIconTitle, colorImagesLayout, colorSelectIcon);
            }
        });

        // The size bar is synced to the stored size before its listener is attached, so this first
        // setProgress writes nothing and broadcasts nothing.
        final SeekBar seekBar3 = (SeekBar) edgeIconSettingPanel.findViewById(R.id.progressBar3);

        if (AppUtils.edgeTypeIsCircle) {
            AppUtils.sizeCircle = prefs.getFloat("size_circle", AppUtils.sizeCircle);
            LayoutParams parameters = (LayoutParams) edgeIconCircle
                    .getLayoutParams();
            parameters.width = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
            parameters.height = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
            edgeIconCircle.setLayoutParams(parameters);
            seekBar3.setProgress((int) ((AppUtils.sizeCircle - 20f) * 5));
        } else {
            if (AppUtils.edgeTypeIsPinkLove) {
                AppUtils.sizeCircle = prefs.getFloat("size_circle", AppUtils.sizeCircle);
                LayoutParams parameters = (LayoutParams) edgeIconCircle
                        .getLayoutParams();
                parameters.width = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
                parameters.height = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
                edgeIconCircle.setLayoutParams(parameters);
                seekBar3.setProgress((int) ((AppUtils.sizeCircle - 20f) * 5));

            } else {
                AppUtils.sizeEdge = prefs.getFloat("size_edge", AppUtils.sizeEdge);
                LayoutParams parameters = (LayoutParams) edgeIconEdge
                        .getLayoutParams();
                parameters.height = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeEdge);
                edgeIconEdge.setLayoutParams(parameters);
                seekBar3.setProgress((int) ((AppUtils.sizeEdge - 40) * 1.25f));
            }
        }
        // Size bar. Each step is committed to preferences, but the size broadcast is only sent
        // once, when the drag ends.
        seekBar3.setOnSeekBarChangeListener(
                new OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        Intent localIntent = new Intent("com.sampledev.edge.icon.change_size_circle");
                        sendBroadcast(localIntent);

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {

                        if (AppUtils.edgeTypeIsCircle) {
                            // Inverse of the circle mapping: size = 20 + progress * 0.2. For
                            // example, progress 100 gives 40 dp and progress 0 gives 20 dp.
                            AppUtils.sizeCircle = 20f + progresValue * 0.2f;
                            prefsEditor.putFloat("size_circle", AppUtils.sizeCircle);
                            prefsEditor.commit();

                            LayoutParams parameters = (LayoutParams) edgeIconCircle
                                    .getLayoutParams();
                            parameters.width = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
                            parameters.height = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
                            edgeIconCircle.setLayoutParams(parameters);

                            Drawable originalDrawable = null;

                            Drawable circleDrawable;

                            // Palette entry 6 gets no letter-avatar layer; only the circle layer
                            // drawable is used for it.
                            if (AppUtils.edgeColorPosition != 6)
                                originalDrawable = AppUtils.createLetterAvatar(true, AppUtils.edgeColorPosition, IconSettingActivity.this, edgeIconCircle, "", (int) getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));

                            circleDrawable = getResources().getDrawable(R.drawable.handler_circle_drawable_layer);

                            Drawable[] charaDrawable = {
                                    originalDrawable,
                                    circleDrawable
                            };
                            Drawable drawable;
                            // For entry 6 the first array slot is null, so the circle layer is
                            // used alone instead of being wrapped in a LayerDrawable.
                            if (AppUtils.edgeColorPosition != 6) {
                                drawable = new LayerDrawable(charaDrawable);
                            } else {
                                drawable = charaDrawable[1];
                            }
                            edgeIconCircle.setImageDrawable(drawable);

                        } else {

                            if (AppUtils.edgeTypeIsPinkLove) {
                                // In picture style the size is stored under the circle key, but
                                // the preview is not resized here.
                                AppUtils.sizeCircle = 20f + progresValue * 0.2f;
                                prefsEditor.putFloat("size_circle", AppUtils.sizeCircle);
                                prefsEditor.commit();
                            } else {

                                // Edge-bar mapping: size = 40 + progress * 0.8. For example,
                                // progress 50 gives 80 dp and progress 25 gives 60 dp.
                                AppUtils.sizeEdge = 40f + progresValue * 0.8f;
                                prefsEditor.putFloat("size_edge", AppUtils.sizeEdge);
                                prefsEditor.commit();

                                LayoutParams parameters = (LayoutParams) edgeIconEdge
                                        .getLayoutParams();
                                parameters.height = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeEdge);
                                edgeIconEdge.setLayoutParams(parameters);
                            }
                        }
                    }
                });

        // The transparency setting is stored as an int under "alpha_edge". The same number is used
        // as the bar's progress and as the alpha byte of the tint.
        AppUtils.maxAlpha = prefs.getInt("alpha_edge", AppUtils.maxAlpha);
        final SeekBar seekBar2 = (SeekBar) edgeIconSettingPanel.findViewById(R.id.progressBar2);
        seekBar2.setProgress(AppUtils.maxAlpha);
        // the alpha value replaces the top byte of the palette colour
        applyColorFilter(edgeIconEdge, colorPalette[AppUtils.edgeColorPositionForEdge] & ((((int) AppUtils.maxAlpha << 24) | 0x00FFFFFF)));
        // The circle preview gets the same alpha through AppUtils.tintWithAlpha, independent of
        // the bar's colour filter.
        AppUtils.tintWithAlpha(edgeIconCircle, AppUtils.maxAlpha);
        // Transparency bar. Like the size bar, it commits on every step and broadcasts once, when
        // the drag ends.
        seekBar2.setOnSeekBarChangeListener(
                new OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        Intent localIntent = new Intent("com.sampledev.edge.icon.change_alpha");
                        sendBroadcast(localIntent);

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                        AppUtils.maxAlpha = progresValue;

                        Log.i("0511", "alpha_edge " + AppUtils.maxAlpha);
                        Log.i("0511", "((int)alpha_edge<<12) " + ((((int) AppUtils.maxAlpha << 24) | 0x00FFFFFF)));
                        // The edge colour index is re-read from preferences so the filter uses the
                        // colour last chosen in the edge-bar palette.
                        AppUtils.edgeColorPositionForEdge = prefs.getInt("color_edge_position_for_edge", AppUtils.edgeColorPositionForEdge);

                        // Worked mask: an alpha of 128 gives (128 << 24) | 0x00FFFFFF =
                        // 0x80FFFFFF. ANDing an opaque 0xFFrrggbb palette colour with it keeps
                        // rrggbb and sets the alpha byte to 0x80.
                        applyColorFilter(edgeIconEdge, colorPalette[AppUtils.edgeColorPositionForEdge] & ((((int) AppUtils.maxAlpha << 24) | 0x00FFFFFF)));
                        AppUtils.tintWithAlpha(edgeIconCircle, progresValue);
                        prefsEditor.putInt("alpha_edge", AppUtils.maxAlpha);
                        prefsEditor.commit();
                    }
                });


        // The grid is wired last. The style listeners above dereference iconGrid only when
        // clicked, which happens after setupViews has returned.
        iconGrid = (GridView) findViewById(R.id.float_icon_grid);
        iconGrid.setTextFilterEnabled(true);

        IconAdapter iconAdaper = new IconAdapter(this);

        iconGrid.setAdapter(iconAdaper);
        // A transparent selector hides the default highlight; the chosen picture is marked by each
        // cell's select_icon instead.
        iconGrid.setSelector(new ColorDrawable(0));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reports whether any running service's class name contains "EdgePeopleService". It looks at
     * no more than 30 entries from getRunningServices and returns true at the first match.
     */
    public boolean isEdgeServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<RunningServiceInfo> serviceList = (ArrayList<RunningServiceInfo>) manager.getRunningServices(30);
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().contains("EdgePeopleService")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles the 3D contact switch. Any other view id, including the cancel text view registered
     * in setupViews, falls through without effect.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_3d_contact_enable) {
            // The stored value is re-read before it is flipped, so the toggle starts from the
            // committed state even if another component changed it.
            AppUtils.support3dContact = prefs.getBoolean("support_3d_contact", AppUtils.support3dContact);
            AppUtils.support3dContact = !AppUtils.support3dContact;
            prefsEditor.putBoolean("support_3d_contact", AppUtils.support3dContact);

            prefsEditor.commit();
            if (AppUtils.support3dContact) {
                enableText.setText(R.string.settings_subappbar_switch_on);
                enable3dContactButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);
                // When the switch turns on with no people added, a toast asks the user to add
                // some.
                if (AppUtils.peopleCount != 0) {
                    boolean isServiceRunning = isEdgeServiceRunning();
                } else {
                    Toast.makeText(this, R.string.add_people, Toast.LENGTH_LONG).show();
                    boolean isServiceRunning = isEdgeServiceRunning();
                }
            } else {
                enableText.setText(R.string.settings_subappbar_switch_off);
                enable3dContactButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);

            }
        }
    }

    /**
     * Swatch colours indexed by the stored colour positions. The pickers offer indices 0 to 6.
     * Entry 6 is handled specially throughout: the folder and current-colour icons take its tint,
     * the circle gets no avatar layer, the bar gets its full layer drawable, and the preview
     * button text uses entry 2.
     */
    static private int colorPalette[] = {
            0xFFF16D21,
            0xFFEAB001,
            0xFF70AE0E,
            0xFF00B09F,
            0xFF0FAAE3,
            0xFFF12E6A,

            0xFFFFFFFF, //white

            0xFF9C27B0,
            0xFF3D53CB,

    };

    /**
     * These views are found in setupViews and stay null until it has run. The listeners and
     * refreshColorPicker rely on them.
     */
    RelativeLayout edgeIconSettingLayout;
    LinearLayout colorImagesLayout;
    LinearLayout colorImagesLayout2;
    ImageView edgeIconEdge;
    ImageView edgeIconCircle;
    RadioButton circleRadio;
    RadioButton edgeRadio;
    RelativeLayout iphoneLayout;
    RelativeLayout s7Layout;
    RelativeLayout loveLayout;

    RelativeLayout rightLayout;
    RelativeLayout leftLayout;

    Button rightButton;
    Button leftButton;

    Button iphoneButton;
    Button s7Button;
    Button loveButton;

    TextView iconNameText;

    /**
     * Root of the icon settings panel. The size and transparency bars and most of the controls
     * above are looked up inside it.
     */
    View edgeIconSettingPanel;

    /**
     * Caches a cell's child views in the view's tag so recycled cells skip findViewById.
     */
    class IconViewHolder {
        ImageView iconImage;
        TextView nameText;
        ImageView selectIcon;
    }

    /**
     * Grid adapter for the picture style. Tapping a cell buys or selects that picture and switches
     * the handle to picture style.
     */
    public class IconAdapter extends BaseAdapter {
        Context context;

        public IconAdapter(Context context) {
            this.context = context;
            // Loads the selected picture index once, when the adapter is created. After that,
            // clicks update the static value and the preference together.
            AppUtils.selectedEdgeIcon = prefs.getInt("select_which_edge_icon", AppUtils.selectedEdgeIcon);
        }

        public int getCount() {
            // Fixed count that matches the 20 entries of iconResources and iconNames.
            return 20;
        }

        public Object getItem(int position) {
            return iconResources[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        LayoutInflater inflater;

        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            IconViewHolder holder;
            // A new cell is inflated only when there is no view to recycle. A recycled cell gets
            // its holder back from the tag and is fully rebound below.
            if (convertView == null) {
                inflater = LayoutInflater.from(context);
                v = inflater.inflate(R.layout.edge_icon_item, null);
                holder = new IconViewHolder();
                holder.iconImage = (ImageView) v.findViewById(R.id.app_ioc);
                holder.nameText = (TextView) v.findViewById(R.id.app_name);
                holder.nameText.setVisibility(View.GONE);
                holder.selectIcon = (ImageView) v.findViewById(R.id.select_icon);
                v.setTag(holder);
            } else {
                holder = (IconViewHolder) v.getTag();
            }

            // The check marker appears only in picture style and only on the selected index.
            // Otherwise it is hidden, which also clears any marker left on a recycled cell.
            if (AppUtils.edgeTypeIsPinkLove) {
                if (AppUtils.selectedEdgeIcon == position) {
                    holder.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectIcon.setVisibility(View.GONE);
                }
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }
            holder.iconImage.setImageResource(iconResources[position]);
            holder.nameText.setText("test");
            // A fresh listener is attached on every bind so that it captures this cell's position,
            // even when the view is recycled.
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the first icon is free, the others need to be bought unless premium
                    if (position == 0 || AppUtils.featureFiftyEight || premiumChecker.isIconBought(position) || premiumChecker.buyIcon(position)) {
                        // The conditions short-circuit in order: position 0, then
                        // featureFiftyEight, then an earlier purchase, then a new purchase.
                        // premiumChecker is therefore only reached when featureFiftyEight is
                        // false, and buyIcon is only called when the picture is not already owned.
                        iphoneButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                        s7Button.setBackgroundResource(R.drawable.innjoo_preference_checkbox_off);
                        loveButton.setBackgroundResource(R.drawable.innjoo_preference_checkbox_on);

                        // Choosing a picture always switches to picture style and commits both
                        // style booleans.
                        AppUtils.edgeTypeIsCircle = false;
                        AppUtils.edgeTypeIsPinkLove = true;
                        prefsEditor.putBoolean("edge_type_is_circle", AppUtils.edgeTypeIsCircle);
                        prefsEditor.commit();

                        prefsEditor.putBoolean("edge_type_is_pink_love", AppUtils.edgeTypeIsPinkLove);
                        prefsEditor.commit();

                        SeekBar seekBar3 = (SeekBar) edgeIconSettingPanel.findViewById(R.id.progressBar3);

                        // In picture style neither visibility branch applies, so the preview keeps
                        // its current visibility.
                        if (AppUtils.edgeTypeIsCircle) {
                            edgeIconEdge.setVisibility(View.GONE);
                            edgeIconCircle.setVisibility(View.VISIBLE);

                        } else {
                            if (!AppUtils.edgeTypeIsPinkLove) {
                                edgeIconCircle.setVisibility(View.GONE);
                                edgeIconEdge.setVisibility(View.VISIBLE);
                            }
                        }
                        if (AppUtils.edgeTypeIsCircle) {
                            AppUtils.sizeCircle = prefs.getFloat("size_circle", AppUtils.sizeCircle);

                            LayoutParams parameters = (LayoutParams) edgeIconCircle
                                    .getLayoutParams();
                            parameters.width = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
                            parameters.height = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
                            edgeIconCircle.setLayoutParams(parameters);

                            seekBar3.setProgress((int) ((AppUtils.sizeCircle - 20f) * 5));
                        } else {
                            // Picture style sizes the circle preview from "size_circle" and maps
                            // it with the circle formula. For example, 30 dp gives progress 50.
                            if (AppUtils.edgeTypeIsPinkLove) {
                                AppUtils.sizeCircle = prefs.getFloat("size_circle", AppUtils.sizeCircle);

                                LayoutParams parameters = (LayoutParams) edgeIconCircle
                                        .getLayoutParams();
                                parameters.width = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
                                parameters.height = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeCircle);
                                edgeIconCircle.setLayoutParams(parameters);

                                seekBar3.setProgress((int) ((AppUtils.sizeCircle - 20f) * 5));
                            } else {
                                AppUtils.sizeEdge = prefs.getFloat("size_edge", AppUtils.sizeEdge);
                                LayoutParams parameters = (LayoutParams) edgeIconEdge
                                        .getLayoutParams();
                                parameters.height = (int) AppUtils.dpToPx(IconSettingActivity.this, AppUtils.sizeEdge);
                                edgeIconEdge.setLayoutParams(parameters);
                                seekBar3.setProgress((int) ((AppUtils.sizeEdge - 40) * 1.25f));
                            }
                        }
                        // The palettes are rebuilt so they switch to the picture-style colour
                        // index and listeners.
                        refreshColorPicker(colorImagesLayout, colorSelectIcon, edgeIconEdge, edgeIconCircle);
                        refreshColorPicker(colorImagesLayout2, colorSelectIcon, edgeIconEdge, edgeIconCircle);

                        // The label and the stored index are updated only after the gate passes,
                        // so a failed purchase leaves the previous selection in place.
                        iconNameText.setText(iconNames[position]);
                        AppUtils.selectedEdgeIcon = position;
                        prefsEditor.putInt("select_which_edge_icon", AppUtils.selectedEdgeIcon);
                        prefsEditor.commit();

                        Intent localIntent = new Intent("com.sampledev.edge.icon.change");
                        sendBroadcast(localIntent);
                        // Redraws every cell so the check marker moves to the new position.
                        IconAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            return v;
        }
    }

    /**
     * Small icon on the colour row showing the current colour. toggleColorPicker hides it while
     * the palette is open.
     */
    ImageView colorSelectIcon;

    /**
     * Closes the activity when tapped. refreshColorPicker and the swatch listeners paint it in the
     * chosen palette colour.
     */
    Button previewButton;

    /**
     * Rebuilds one palette's seven swatches for the current style. It marks the stored choice,
     * tints the folder and current-colour icons, colours the preview button, and attaches click
     * listeners that persist a new choice. Each style has its own index and key: circle uses
     * edgeColorPosition, picture uses edgeColorPositionForPink, and the edge bar uses
     * edgeColorPositionForEdge.
     */
    void refreshColorPicker(View currentColorPicker, ImageView colorSelect, ImageView edgeIconEdge, ImageView edgeIconCircle) {
        ImageView[] colorViews = new ImageView[]{
                (ImageView) currentColorPicker.findViewById(R.id.color_0),
                (ImageView) currentColorPicker.findViewById(R.id.color_1),
                (ImageView) currentColorPicker.findViewById(R.id.color_2),
                (ImageView) currentColorPicker.findViewById(R.id.color_3),
                (ImageView) currentColorPicker.findViewById(R.id.color_4),
                (ImageView) currentColorPicker.findViewById(R.id.color_5),
                (ImageView) currentColorPicker.findViewById(R.id.color_6),
        };

        // The eighth swatch's container is hidden. Its folder image is still tinted below,
        // starting from gray.
        currentColorPicker.findViewById(R.id.color_7_ll).setVisibility(View.GONE);
        ImageView colorFolder = (ImageView) currentColorPicker.findViewById(R.id.color_7);
        colorFolder.setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.homescreen_folder_color,
                Color.GRAY));

        // All three colour indices are reloaded so the palette reflects what is committed, not
        // what was last held in memory.
        AppUtils.edgeColorPosition = prefs.getInt("color_edge_position", AppUtils.edgeColorPosition);
        AppUtils.edgeColorPositionForEdge = prefs.getInt("color_edge_position_for_edge", AppUtils.edgeColorPositionForEdge);
        AppUtils.edgeColorPositionForPink = prefs.getInt("color_edge_position_for_pink", AppUtils.edgeColorPositionForPink);

        if (AppUtils.edgeTypeIsCircle) {
            for (int i = 0; i < 7; i++) {
                colorViews[i].setVisibility(View.VISIBLE);
                // Each swatch is drawn as the letter avatar for its palette index, with an empty
                // label, at the people container size.
                ContactActivity.drawLetterAvatar(true, i, this, colorViews[i], "", (int) getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));


                // The selected swatch gets the selection image, and the circle preview is rebuilt
                // in that colour. Every other swatch is reset.
                if (i == AppUtils.edgeColorPosition) {

                    // Entry 6 tints the folder and current-colour icons with its own palette
                    // colour; all other entries tint them white.
                    if (AppUtils.edgeColorPosition == 6) {
                        colorFolder.setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.homescreen_folder_color, colorPalette[i]));
                        colorSelect.setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.homescreen_folder_color,
                                colorPalette[i]));
                    } else {
                        colorFolder.setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.homescreen_folder_color, Color.WHITE));
                        colorSelect.setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.homescreen_folder_color,
                                Color.WHITE));
                    }

                    colorViews[i].setImageResource(R.drawable.color_view_select);

                    Drawable originalDrawable = null;

                    Drawable circleDrawable;

                    // Same layering rule as in the size bar listener: a letter avatar under the
                    // circle layer, or the circle layer alone for entry 6.
                    if (AppUtils.edgeColorPosition != 6)
                        originalDrawable = AppUtils.createLetterAvatar(true, AppUtils.edgeColorPosition, this, edgeIconCircle, "", (int) getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));

                    circleDrawable = getResources().getDrawable(R.drawable.handler_circle_drawable_layer);

                    Drawable[] charaDrawable = {
                            originalDrawable,
                            circleDrawable
                    };
                    Drawable drawable;
                    if (AppUtils.edgeColorPosition != 6) {
                        drawable = new LayerDrawable(charaDrawable);
                    } else {
                        drawable = charaDrawable[1];
                    }
                    edgeIconCircle.setImageDrawable(drawable);

                } else {
                    colorViews[i].setImageResource(Color.WHITE);

                }
                // The preview button takes the selected colour. For entry 6 its text switches to
                // palette entry 2 so it stays readable.
                previewButton.setBackgroundColor(colorPalette[AppUtils.edgeColorPosition]);
                if (AppUtils.edgeColorPosition == 6) {
                    previewButton.setTextColor(colorPalette[2]);
                } else {
                    previewButton.setTextColor(Color.WHITE);

                }
                // i is copied into a final local because the anonymous listener cannot capture the
                // changing loop counter.
                final int index = i;
                colorViews[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A swatch tap commits the new circle colour index first, so the preview
                        // and any component reacting to the broadcast read the new value.
                        AppUtils.edgeColorPosition = index;
                        prefsEditor.putInt("color_edge_position", AppUtils.edgeColorPosition);
                        prefsEditor.commit();
                        previewButton.setBackgroundColor(colorPalette[AppUtils.edgeColorPosition]);
                        if (AppUtils.edgeColorPosition == 6) {
                            previewButton.setTextColor(colorPalette[2]);
                        } else {
                            previewButton.setTextColor(Color.WHITE);
                        }

                        colorViews[index].setImageResource(R.drawable.color_view_select);
                        if (index == 6) {
                            colorFolder.setImageBitmap(BitmapTint.createTintedBitmap(IconSettingActivity.this, R.drawable.homescreen_folder_color, colorPalette[index]));
                            colorSelect.setImageBitmap(BitmapTint.createTintedBitmap(IconSettingActivity.this, R.drawable.homescreen_folder_color,
                                    colorPalette[index]));
                        } else {
                            colorFolder.setImageBitmap(BitmapTint.createTintedBitmap(IconSettingActivity.this, R.drawable.homescreen_folder_color, Color.WHITE));
                            colorSelect.setImageBitmap(BitmapTint.createTintedBitmap(IconSettingActivity.this, R.drawable.homescreen_folder_color,
                                    Color.WHITE));
                        }


                        // Every other swatch in this palette is reset, so only the tapped one
                        // shows the selection image.
                        for (int i = 0; i < 7; i++) {
                            if (i != index) {
                                colorViews[i].setImageResource(Color.WHITE);
                            }
                        }

                        Drawable originalDrawable = null;

                        Drawable circleDrawable;
                        if (AppUtils.edgeColorPosition != 6)
                            originalDrawable = AppUtils.createLetterAvatar(true, AppUtils.edgeColorPosition, IconSettingActivity.this, edgeIconCircle, "", (int) getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));

                        circleDrawable = getResources().getDrawable(R.drawable.handler_circle_drawable_layer);

                        Drawable[] charaDrawable = {
                                originalDrawable,
                                circleDrawable
                        };

                        Drawable drawable;
                        if (AppUtils.edgeColorPosition != 6) {
                            drawable = new LayerDrawable(charaDrawable);
                        } else {
                            drawable = charaDrawable[1];
                        }
                        edgeIconCircle.setImageDrawable(drawable);

                        // Tells other components that the handle colour changed.
                        Intent localIntent = new Intent("com.sampledev.edge.icon.change_color");
                        sendBroadcast(localIntent);

                    }

                });
            }
        } else {
            if (AppUtils.edgeTypeIsCircle) {


            } else {

                // Picture-style branch. It follows the circle branch but stores the choice under
                // "color_edge_position_for_pink". The folder and current-colour icons start white
                // before the selected swatch retints them.
                if (AppUtils.edgeTypeIsPinkLove) {
                    colorFolder.setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.homescreen_folder_color, Color.WHITE));
                    colorSelect.setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.homescreen_folder_color,
                            Color.WHITE));

                    for (int i = 0; i < 7; i++) {
                        colorViews[i].setVisibility(View.VISIBLE);
                        ContactActivity.drawLetterAvatar(true, i, this, colorViews[i], "", (int) getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));

                        if (i == AppUtils.edgeColorPositionForPink) {

                            if (AppUtils.edgeColorPositionForPink == 6) {
                                colorFolder.setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.homescreen_folder_color, colorPalette[i]));
                                colorSelect.setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.homescreen_folder_color,
                                        colorPalette[i]));
                            } else {
                                colorFolder.setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.homescreen_folder_color, Color.WHITE));
                                colorSelect.setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.homescreen_folder_color,
                                        Color.WHITE));
                            }

                            colorViews[i].setImageResource(R.drawable.color_view_select);

                            Drawable originalDrawable = null;

                            Drawable circleDrawable;
                            if (AppUtils.edgeColorPositionForPink != 6)
                                originalDrawable = AppUtils.createLetterAvatar(true, AppUtils.edgeColorPosition, this, edgeIconCircle, "", (int) getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));

                            circleDrawable = getResources().getDrawable(R.drawable.handler_circle_drawable_layer);

                            Drawable[] charaDrawable = {
                                    originalDrawable,
                                    circleDrawable
                            };
                            Drawable drawable;
                            if (AppUtils.edgeColorPositionForPink != 6) {
                                drawable = new LayerDrawable(charaDrawable);
                            } else {
                                drawable = charaDrawable[1];
                            }
                            edgeIconCircle.setImageDrawable(drawable);

                        } else {
                            colorViews[i].setImageResource(Color.WHITE);
                        }
                        previewButton.setBackgroundColor(colorPalette[AppUtils.edgeColorPositionForPink]);
                        if (AppUtils.edgeColorPositionForPink == 6) {
                            previewButton.setTextColor(colorPalette[2]);
                        } else {
                            previewButton.setTextColor(Color.WHITE);
                        }
                        final int index = i;
                        colorViews[i].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Commits the picture-style colour index. The circle and edge-bar
                                // indices are left unchanged.
                                AppUtils.edgeColorPositionForPink = index;
                                prefsEditor.putInt("color_edge_position_for_pink", AppUtils.edgeColorPositionForPink);
                                prefsEditor.commit();
                                previewButton.setBackgroundColor(colorPalette[AppUtils.edgeColorPositionForPink]);
                                if (AppUtils.edgeColorPositionForPink == 6) {
                                    previewButton.setTextColor(colorPalette[2]);
                                } else {
                                    previewButton.setTextColor(Color.WHITE);
                                }

                                colorViews[index].setImageResource(R.drawable.color_view_select);
                                if (index == 6) {
                                    colorFolder.setImageBitmap(BitmapTint.createTintedBitmap(IconSettingActivity.this, R.drawable.homescreen_folder_color, colorPalette[index]));
                                    colorSelect.setImageBitmap(BitmapTint.createTintedBitmap(IconSettingActivity.this, R.drawable.homescreen_folder_color,
                                            colorPalette[index]));
                                } else {
                                    colorFolder.setImageBitmap(BitmapTint.createTintedBitmap(IconSettingActivity.this, R.drawable.homescreen_folder_color, Color.WHITE));
                                    colorSelect.setImageBitmap(BitmapTint.createTintedBitmap(IconSettingActivity.this, R.drawable.homescreen_folder_color,
                                            Color.WHITE));
                                }


                                for (int i = 0; i < 7; i++) {
                                    if (i != index) {
                                        colorViews[i].setImageResource(Color.WHITE);
                                    }
                                }

                                Drawable originalDrawable = null;
                                Drawable circleDrawable;
                                if (AppUtils.edgeColorPositionForPink != 6)
                                    originalDrawable = AppUtils.createLetterAvatar(true, AppUtils.edgeColorPosition, IconSettingActivity.this, edgeIconCircle, "", (int) getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));

                                circleDrawable = getResources().getDrawable(R.drawable.handler_circle_drawable_layer);

                                Drawable[] charaDrawable = {
                                        originalDrawable,
                                        circleDrawable
                                };
                                Drawable drawable;
                                if (AppUtils.edgeColorPositionForPink != 6) {
                                    drawable = new LayerDrawable(charaDrawable);
                                } else {
                                    drawable = charaDrawable[1];
                                }
                                edgeIconCircle.setImageDrawable(drawable);


                                Intent localIntent = new Intent("com.sampledev.edge.icon.change_color");
                                sendBroadcast(localIntent);

                            }
                        });

                    }
                } else {

                    // Edge-bar branch. The swatches keep whatever visibility they already have,
                    // and the preview bar's drawable depends on both the colour index and the
                    // screen side.
                    for (int i = 0; i < 7; i++) {
                        ContactActivity.drawLetterAvatar(true, i, this, colorViews[i], "", (int) getResources().getDimensionPixelSize(R.dimen.people_comm_tool_container_size));

                        if (i == AppUtils.edgeColorPositionForEdge) {

                            if (AppUtils.edgeColorPositionForEdge == 6) {
                                colorFolder.setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.homescreen_folder_color, colorPalette[i]));
                                colorSelect.setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.homescreen_folder_color,
                                        colorPalette[i]));
                            } else {
                                colorFolder.setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.homescreen_folder_color, Color.WHITE));
                                colorSelect.setImageBitmap(BitmapTint.createTintedBitmap(this, R.drawable.homescreen_folder_color,
                                        Color.WHITE));
                            }

                            colorViews[i].setImageResource(R.drawable.color_view_select);

                            // Entry 6 uses the full handler layer; other entries use a colour-only
                            // layer that the multiply filter tints. Each comes in a right-side and
                            // a left-side version chosen by edgeOnRight.
                            if (AppUtils.edgeColorPositionForEdge == 6) {
                                if (AppUtils.edgeOnRight) {
                                    edgeIconEdge.setImageDrawable(getResources().getDrawable(R.drawable.handler_drawable_layer));
                                } else
                                    edgeIconEdge.setImageDrawable(getResources().getDrawable(R.drawable.handler_drawable_layer_left));
                            } else {
                                if (AppUtils.edgeOnRight) {
                                    edgeIconEdge.setImageDrawable(getResources().getDrawable(R.drawable.handler_drawable_layer_only_color_right));
                                } else
                                    edgeIconEdge.setImageDrawable(getResources().getDrawable(R.drawable.handler_drawable_layer_only_color_left));
                            }
                            // The bar is tinted with the chosen colour at the current
                            // transparency, using the same mask as the transparency bar. For
                            // example, an alpha of 255 leaves the palette colour unchanged.
                            applyColorFilter(edgeIconEdge, colorPalette[i] & ((((int) AppUtils.maxAlpha << 24) | 0x00FFFFFF)));


                        } else {
                            colorViews[i].setImageResource(Color.WHITE);
                        }
                        previewButton.setBackgroundColor(colorPalette[AppUtils.edgeColorPositionForEdge]);
                        if (AppUtils.edgeColorPositionForEdge == 6) {
                            previewButton.setTextColor(colorPalette[2]);
                        } else {
                            previewButton.setTextColor(Color.WHITE);
                        }
                        final int index = i;
                        colorViews[i].setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Commits the edge-bar colour index. It then swaps the bar
                                // drawable before the colour filter is applied further down.
                                AppUtils.edgeColorPositionForEdge = index;
                                prefsEditor.putInt("color_edge_position_for_edge", AppUtils.edgeColorPositionForEdge);
                                prefsEditor.commit();
                                previewButton.setBackgroundColor(colorPalette[AppUtils.edgeColorPositionForEdge]);
                                if (AppUtils.edgeColorPositionForEdge == 6) {
                                    previewButton.setTextColor(colorPalette[2]);
                                } else {
                                    previewButton.setTextColor(Color.WHITE);
                                }

                                if (AppUtils.edgeColorPositionForEdge == 6) {
                                    if (AppUtils.edgeOnRight) {
                                        edgeIconEdge.setImageDrawable(getResources().getDrawable(R.drawable.handler_drawable_layer));
                                    } else
                                        edgeIconEdge.setImageDrawable(getResources().getDrawable(R.drawable.handler_drawable_layer_left));
                                } else {
                                    if (AppUtils.edgeOnRight) {
                                        edgeIconEdge.setImageDrawable(getResources().getDrawable(R.drawable.handler_drawable_layer_only_color_right));
                                    } else
                                        edgeIconEdge.setImageDrawable(getResources().getDrawable(R.drawable.handler_drawable_layer_only_color_left));
                                }

                                colorViews[index].setImageResource(R.drawable.color_view_select);
                                if (index == 6) {
                                    colorFolder.setImageBitmap(BitmapTint.createTintedBitmap(IconSettingActivity.this, R.drawable.homescreen_folder_color, colorPalette[index]));
                                    colorSelect.setImageBitmap(BitmapTint.createTintedBitmap(IconSettingActivity.this, R.drawable.homescreen_folder_color,
                                            colorPalette[index]));
                                } else {
                                    colorFolder.setImageBitmap(BitmapTint.createTintedBitmap(IconSettingActivity.this, R.drawable.homescreen_folder_color, Color.WHITE));
                                    colorSelect.setImageBitmap(BitmapTint.createTintedBitmap(IconSettingActivity.this, R.drawable.homescreen_folder_color,
                                            Color.WHITE));
                                }


                                for (int i = 0; i < 7; i++) {
                                    if (i != index) {
                                        colorViews[i].setImageResource(Color.WHITE);
                                    }
                                }
                                // The filter goes onto the ImageView after the new drawable is
                                // set, so the freshly chosen layer is tinted with the tapped
                                // colour and the current alpha.
                                applyColorFilter(edgeIconEdge, colorPalette[index] & ((((int) AppUtils.maxAlpha << 24) | 0x00FFFFFF)));
                                Intent localIntent = new Intent("com.sampledev.edge.icon.change_color");
                                sendBroadcast(localIntent);

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * MULTIPLY multiplies each pixel's channels, alpha included, by the given colour. White pixels
     * take the colour exactly, darker pixels stay darker, and a lower alpha in the colour makes
     * the whole image more transparent.
     */
    private void applyColorFilter(ImageView imageView, int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Opens the palette while hiding the title and the current-colour icon, or does the reverse.
     * The palette's visibility only turns GONE when the dismiss animation ends, so until then this
     * method still treats it as open.
     */
    private void toggleColorPicker(TextView colorPickerTitle, LinearLayout colorPickerRoot, ImageView colorPickerIcon) {
        if (colorPickerRoot.getVisibility() == View.VISIBLE) {
            dismiss(colorPickerRoot);
            appear(colorPickerIcon);
            appear(colorPickerTitle);
        } else {
            appear(colorPickerRoot);
            dismiss(colorPickerIcon);
            dismiss(colorPickerTitle);
        }
    }

    /**
     * Makes the view visible before starting the appear animation. A null view is ignored.
     */
    public void appear(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
            Animation appear = AnimationUtils.loadAnimation(this, R.anim.color_picker_appear);
            v.startAnimation(appear);
        }
    }

    /**
     * Plays the dismiss animation and hides the view only when the animation ends, so the view
     * stays on screen while it animates out. A null view is ignored.
     */
    public void dismiss(final View v) {

        if (v != null) {
            Animation dismiss = AnimationUtils.loadAnimation(this, R.anim.color_picker_dismiss);
            dismiss.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE removes the view from layout, so the rows below it move up once the
                    // animation has finished.
                    v.setVisibility(View.GONE);
                }
            });

            v.startAnimation(dismiss);
        }
    }

}
