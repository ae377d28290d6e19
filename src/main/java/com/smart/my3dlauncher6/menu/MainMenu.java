/*
 * Drives the launcher's popup menu. onMenuReady binds the menu's text views to this listener and
 * sets which optional entries are visible, and onClick routes each tapped entry to an activity or
 * action. Each click first reports an analytics event through EventTracker in its own try, so a
 * tracking failure never blocks the action. Some entries dismiss the popup after acting while
 * others leave it open. The set-default entry is shown only while this app is not the resolved
 * home app.
 */
package com.smart.my3dlauncher6.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrinor.setdefault.DefaultLauncherResolver;
import com.common.AppUtils;
import com.common.data.app.EasyController;
import com.common.tool.PopupMenuHelper;
import com.common.tool.analytics.EventTracker;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.WallpaperSettings;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.ChooseScrollingEffectsActivity;
import com.smart.my3dlauncher6.LauncherSettingActivity;
import com.smart.my3dlauncher6.MainActivity;
import com.fenvilin.edge8.MainActivityEdge;

import midevia.com.shipin.ui.BadgeTabExampleActivity;

public class MainMenu extends PopupMenuHelper implements View.OnClickListener {
    RelativeLayout advertLayout;
    private TextView feedbackView;
    /**
     * True when the constructor was given a view. onMenuReady then skips all binding, so this
     * class sets no listeners on that menu.
     */
    private boolean inflated = false;
    private TextView launcherSettingView;
    private TextView liveWallpaperView;
    private TextView ringView;
    private TextView advanceVersionView;
    private TextView setDefaultView;
    private TextView settingView;
    private TextView systemSettingView;
    private TextView themesView;
    private TextView wallpaperView;
    private TextView widgetsView;

    public MainMenu(Context context) {
        super(context);
    }

    public MainMenu(Context context, View view) {
        super(context, view);
        this.inflated = true;
    }

    @Override
    @SuppressLint({"ShowToast"})
    public void onClick(View view) {
        // Each case tracks an event named after its view id and then acts. Any id without a case
        // gets the toast in the default branch.
        switch (view.getId()) {
            case R.id.rl_advance_version:
                try {
                    EventTracker.trackEvent("InnMenu", "InnMenu", "rl_advance_version");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // mContext must be a MainActivity here. Any other context throws
                // ClassCastException, which is caught before the dismiss is reached.
                try {
                    ((MainActivity) this.mContext).showBuyPrompt();
                    if (this.mPopupWindow != null) {
                        this.mPopupWindow.dismiss();
                        break;
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    break;
                }
                break;
            case R.id.rl_feedback:
                try {
                    EventTracker.trackEvent("InnMenu", "InnMenu", "rl_feedback");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                try {
                    // Feedback and themes open the same activity and are told apart by the "which"
                    // extra, which holds the clicked id.
                    this.mContext.startActivity(new Intent(this.mContext, ChooseScrollingEffectsActivity.class).putExtra("which", R.id.rl_feedback));
                    break;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    break;
                }
            case R.id.rl_launcher_setting:
                try {
                    EventTracker.trackEvent("InnMenu", "InnMenu", "rl_launcher_setting");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                try {
                    this.mContext.startActivity(new Intent(this.mContext, LauncherSettingActivity.class));
                    // The popup is dismissed only after the start call returns without throwing.
                    if (this.mPopupWindow != null) {
                        this.mPopupWindow.dismiss();
                        break;
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    break;
                }
                break;
            case R.id.rl_live_wallapper:
                try {
                    EventTracker.trackEvent("InnMenu", "InnMenu", "rl_live_wallapper");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                try {
                    // Opens BadgeTabExampleActivity, and the popup stays open.
                    this.mContext.startActivity(new Intent(this.mContext, BadgeTabExampleActivity.class));
                    break;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    break;
                }
            case R.id.rl_ring:
                try {
                    EventTracker.trackEvent("InnMenu", "InnMenu", "rl_ring");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                try {
                    // Static flags set just before NavigationDrawerMain is started. Here only
                    // showRingtones is true, whereas the wallpaper entry clears all four and
                    // AppIconSprite.launch sets only showThemes.
                    WallpaperSettings.showThemes = false;
                    WallpaperSettings.showWallpapers = false;
                    WallpaperSettings.showRingtones = true;
                    WallpaperSettings.showNotifications = false;
                    this.mContext.startActivity(new Intent(this.mContext, NavigationDrawerMain.class));
                    break;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    break;
                }
            case R.id.rl_set_default:
                try {
                    EventTracker.trackEvent("InnMenu", "InnMenu", "rl_set_default");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                try {
                    // Hands off to DefaultLauncherResolver through initView, and the popup is not
                    // dismissed.
                    initView();
                    break;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
            case R.id.rl_setting:
                try {
                    EventTracker.trackEvent("InnMenu", "InnMenu", "rl_setting");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                try {
                    ((MainActivity) this.mContext).startActivity(new Intent("android.settings.SETTINGS"));
                    break;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    break;
                }
            case R.id.rl_system_setting:
                try {
                    EventTracker.trackEvent("InnMenu", "InnMenu", "rl_system_setting");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                try {
                    this.mContext.startActivity(new Intent("android.settings.SETTINGS"));
                    if (this.mPopupWindow != null) {
                        this.mPopupWindow.dismiss();
                        break;
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    break;
                }
                break;
            case R.id.rl_themes:
                try {
                    EventTracker.trackEvent("InnMenu", "InnMenu", "rl_themes");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                try {
                    this.mContext.startActivity(new Intent(this.mContext, ChooseScrollingEffectsActivity.class).putExtra("which", R.id.rl_themes));
                    break;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    break;
                }
            case R.id.rl_wallapper:
                try {
                    EventTracker.trackEvent("InnMenu", "InnMenu", "rl_wallapper");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                try {
                    WallpaperSettings.showThemes = false;
                    WallpaperSettings.showWallpapers = false;
                    WallpaperSettings.showRingtones = false;
                    WallpaperSettings.showNotifications = false;
                    this.mContext.startActivity(new Intent(this.mContext, NavigationDrawerMain.class));
                    break;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    break;
                }
            case R.id.rl_widgets:
                try {
                    // Tracked under the label "edgeSetting" rather than the id name; the entry
                    // opens MainActivityEdge.
                    EventTracker.trackEvent("InnMenu", "InnMenu", "edgeSetting");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                try {
                    this.mContext.startActivity(new Intent(this.mContext, MainActivityEdge.class));
                    break;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    break;
                }
            default:
                try {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(this.mContext, "In developing，^ _ ^", 0).show();
                    break;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    break;
                }
        }
    }

    /**
     * Only delegates to DefaultLauncherResolver.start with the menu's context; a failure is
     * printed and otherwise ignored.
     */
    public void initView() {
        try {
            DefaultLauncherResolver.start(this.mContext);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onMenuReady() {
        try {
            // Runs only when the menu view exists and was not passed in already inflated. Each
            // view is looked up by id, and any view that is missing stays null and is skipped
            // below.
            if (this.mMenuView != null && !this.inflated) {
                this.launcherSettingView = (TextView) this.mMenuView.findViewById(R.id.rl_launcher_setting);
                this.systemSettingView = (TextView) this.mMenuView.findViewById(R.id.rl_system_setting);
                this.wallpaperView = (TextView) this.mMenuView.findViewById(R.id.rl_wallapper);
                this.liveWallpaperView = (TextView) this.mMenuView.findViewById(R.id.rl_live_wallapper);
                // Reads the stored preference, using the current static value as the default, and
                // writes it back into AppUtils so the static value matches the preference.
                AppUtils.showLiveWallpaper = EasyController.getInstance().prefs.getBoolean("show_live_wallpaper", AppUtils.showLiveWallpaper);
                try {
                    if (AppUtils.showLiveWallpaper) {
                        if (this.liveWallpaperView != null) {
                            this.liveWallpaperView.setVisibility(View.VISIBLE);
                        }
                    } else if (this.liveWallpaperView != null) {
                        this.liveWallpaperView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                this.ringView = (TextView) this.mMenuView.findViewById(R.id.rl_ring);
                this.widgetsView = (TextView) this.mMenuView.findViewById(R.id.rl_widgets);
                this.themesView = (TextView) this.mMenuView.findViewById(R.id.rl_themes);
                this.feedbackView = (TextView) this.mMenuView.findViewById(R.id.rl_feedback);
                this.advanceVersionView = (TextView) this.mMenuView.findViewById(R.id.rl_advance_version);
                this.setDefaultView = (TextView) this.mMenuView.findViewById(R.id.rl_set_default);
                this.advertLayout = (RelativeLayout) this.mMenuView.findViewById(R.id.advert_layout);
                this.settingView = (TextView) this.mMenuView.findViewById(R.id.rl_setting);
                // Advert visibility is changed only when the layout exists, featureSixtyOne is on
                // and featureFiftyEight is off; otherwise the layout keeps its default visibility.
                if (!(this.advertLayout == null || !AppUtils.featureSixtyOne || AppUtils.featureFiftyEight)) {
                    AppUtils.showMenuNativeAdvert = EasyController.getInstance().prefs.getBoolean("show_launcher_menu_advert_native", AppUtils.showMenuNativeAdvert);
                    if (AppUtils.showMenuNativeAdvert) {
                        this.advertLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.advertLayout.setVisibility(View.GONE);
                    }
                }
                if (this.launcherSettingView != null) {
                    this.launcherSettingView.setOnClickListener(this);
                }
                if (this.systemSettingView != null) {
                    this.systemSettingView.setOnClickListener(this);
                }
                if (this.wallpaperView != null) {
                    this.wallpaperView.setOnClickListener(this);
                }
                if (this.liveWallpaperView != null) {
                    this.liveWallpaperView.setOnClickListener(this);
                }
                if (this.ringView != null) {
                    this.ringView.setOnClickListener(this);
                }
                if (this.widgetsView != null) {
                    this.widgetsView.setOnClickListener(this);
                }
                if (this.themesView != null) {
                    this.themesView.setOnClickListener(this);
                }
                if (this.feedbackView != null) {
                    this.feedbackView.setOnClickListener(this);
                }
                if (this.advanceVersionView != null) {
                    this.advanceVersionView.setOnClickListener(this);
                }
                if (this.setDefaultView != null) {
                    this.setDefaultView.setOnClickListener(this);
                }
                if (this.settingView != null) {
                    // The label is built at runtime from two string resources joined by a space.
                    this.settingView.setText(this.mContext.getString(R.string.system) + " " + this.mContext.getString(R.string.settings_label));
                    this.settingView.setOnClickListener(this);
                }
                // Runs last, so the set-default entry matches the current home app each time the
                // menu is bound.
                updateSetDefaultVisibility();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Clears eight view references. advanceVersionView, setDefaultView, settingView and
     * advertLayout stay set, so updateSetDefaultVisibility still reaches its view afterwards.
     */
    public void releaseViews() {
        try {
            this.feedbackView = null;
            this.launcherSettingView = null;
            this.systemSettingView = null;
            this.themesView = null;
            this.wallpaperView = null;
            this.liveWallpaperView = null;
            this.ringView = null;
            this.widgetsView = null;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Shows the set-default entry while another app is home and hides it once this app is home.
     * Because isDefaultLauncher returns false on error, the entry shows when the check fails.
     */
    public void updateSetDefaultVisibility() {
        try {
            if (this.setDefaultView != null) {
                if (!isDefaultLauncher()) {
                    this.setDefaultView.setVisibility(View.VISIBLE);
                } else {
                    this.setDefaultView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public String getHomePackage() {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY. If nothing resolves, the null result
            // throws, and the method returns an empty string.
            String packageName = this.mContext.getPackageManager().resolveActivity(intent, 65536).activityInfo.packageName;
            return packageName;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }
    }

    /**
     * Compares this app's package name with the resolved home package, so an empty result or an
     * error both give false.
     */
    public boolean isDefaultLauncher() {
        try {
            return this.mContext.getPackageName().equals(getHomePackage());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }
}
