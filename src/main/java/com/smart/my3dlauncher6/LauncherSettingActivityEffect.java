/*
 * Settings screen with three appearance rows, each opening ChooseScrollingEffectsActivity with a
 * "which" extra holding that row's view id. onCreate makes the system bars translucent or
 * transparent depending on API level, inflates the layout, and calls initViews. initViews records
 * screen metrics into shared AppUtils fields and lifts the root view above a navigation bar. The
 * back button and the hardware back key both drop the view references and finish. An UnlockManager
 * instance is obtained unless AppUtils.featureFiftyEight is set.
 */
package com.smart.my3dlauncher6;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.AppUtils;
import com.common.navbar.DisplayUtil;
import com.common.tool.manager.UnlockManager;
import com.smart.edge_screen_song.R;

public class LauncherSettingActivityEffect extends Activity implements View.OnClickListener {
    private View statusBarView = null;
    private Button backButton = null;
    private RelativeLayout mainAppearanceLayout = null;
    private RelativeLayout folderAppearanceLayout = null;
    private RelativeLayout appsAppearanceLayout = null;
    /**
     * Stays null when featureFiftyEight is true or getInstance throws.
     */
    UnlockManager launcherHelper;

    protected void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The whole body sits in one try, so an exception at any step skips every later step,
     * including attaching the remaining click listeners.
     */
    private void initViews() {
        try {
            statusBarView = (View) findViewById(R.id.status_bar);
            // The status-bar placeholder is shown from API 19, the level from which onCreate lets
            // content draw under the status bar.
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                statusBarView.setVisibility(View.VISIBLE);
            }
            // Overwrites shared AppUtils screen metrics on every open, so other screens reading
            // screenWidth/screenHeight see this activity's values.
            AppUtils.screenWidth = getResources().getDisplayMetrics().widthPixels;
            AppUtils.screenHeight = getResources().getDisplayMetrics().heightPixels;
            AppUtils.realScreenHeight = DisplayUtil.getRealScreenHeight(this);
            // When the real screen height exceeds the reported height, the difference is space
            // taken by a navigation bar; screenHeight is raised to the full height and hasNavigationBar
            // records the case.
            if (AppUtils.screenHeight < AppUtils.realScreenHeight) {
                AppUtils.screenHeight = AppUtils.realScreenHeight;
                AppUtils.hasNavigationBar = true;
            }
            View view=(View) findViewById(R.id.root) ;
            // hasNavigationBar is static and only ever set true here, so once set it stays on for
            // later calls even if the heights later match.
            if (AppUtils.hasNavigationBar){
                // The cast requires the root view's parent to be a LinearLayout; otherwise it
                // throws and the listeners below are never attached.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                // The margin uses the reported height from display metrics rather than
                // AppUtils.screenHeight, which was just raised. For example, real 2340 and
                // reported 2200 give a 140 px margin.
                lp.bottomMargin = AppUtils.realScreenHeight-getResources().getDisplayMetrics().heightPixels;
                view.setLayoutParams(lp);
            }
            backButton = (Button) findViewById(R.id.back);
            backButton.setOnClickListener(this);

            mainAppearanceLayout = (RelativeLayout) findViewById(R.id.rl_main_appearance);
            mainAppearanceLayout.setOnClickListener(this);

            folderAppearanceLayout = (RelativeLayout) findViewById(R.id.rl_folder_appearance);
            folderAppearanceLayout.setOnClickListener(this);

            appsAppearanceLayout = (RelativeLayout) findViewById(R.id.rl_apps_appearance);
            appsAppearanceLayout.setOnClickListener(this);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * The three appearance rows differ only in the "which" value passed on; the back button
     * releases the view references and finishes.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_apps_appearance:
                try {
                    Intent i = new Intent(this, ChooseScrollingEffectsActivity.class);
                    // The extra is the clicked row's resource id, so the target screen must
                    // compare it against these same R.id values.
                    i.putExtra("which", R.id.rl_apps_appearance);
                    startActivity(i);
                } catch (Exception err) {
                    err.printStackTrace();
                }
                break;
            case R.id.rl_main_appearance:
                try {
                    Intent i = new Intent(this, ChooseScrollingEffectsActivity.class);
                    i.putExtra("which", R.id.rl_main_appearance);
                    startActivity(i);
                } catch (Exception err) {
                    err.printStackTrace();
                }
                break;
            case R.id.back:
                try {
                    releaseViews();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_folder_appearance:
                try {
                    Intent i = new Intent(this, ChooseScrollingEffectsActivity.class);
                    i.putExtra("which", R.id.rl_folder_appearance);
                    startActivity(i);
                } catch (Exception err) {
                    err.printStackTrace();
                }
                break;
        }
    }

    @SuppressLint("InlinedApi")
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // KitKat through Lollipop use translucent bar flags; M and above clear them and draw
        // transparent bars instead. Below KitKat the window is left unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // Lets content lay out behind the status and navigation bars while keeping the
                // layout stable when they show or hide.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
        setContentView(R.layout.activity_setting_launcher_effect);
        // Runs after setContentView because it looks views up by id.
        initViews();
        try {
            if (!AppUtils.featureFiftyEight) {
                launcherHelper = UnlockManager.getInstance(getApplicationContext());
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After finishing, the event still goes to super.onKeyDown, so the default back handling
        // also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                releaseViews();
                finish();
                System.gc();
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only clears this activity's field references; the views stay attached to the window until it
     * is destroyed.
     */
    public void releaseViews() {
        try {
            statusBarView = null;
            backButton = null;
            mainAppearanceLayout = null;
            folderAppearanceLayout = null;
            appsAppearanceLayout = null;
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
