/*
 * A custom RelativeLayout that acts as a control-center panel: quick toggles for rotation, silent
 * mode, airplane mode, Bluetooth, sync and Wi-Fi, plus vertical seek bars for brightness and music
 * volume, and expandable panels for screen timeout, flash, brightness and sound mode. Views are
 * bound and wired in initViews once inflation finishes, and this one object is the click,
 * long-click, touch, seek-bar, swipe and timeout listener for all of them, dispatching on view id.
 * Opening an expanded panel hides mainLayout, and tapping the panel or the main layout brings
 * mainLayout back. Rotation and silent mode first check system permissions; without them the user
 * is sent to a permission request or a settings screen, after a MainActivity flag chosen by
 * isMainScreen is set. Volume is converted between the seek bar scale (0 to seekBarMax) and the
 * stream scale (0 to volumeMax), while brightness progress is passed to the controller unchanged.
 */
package com.common;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.tool.ControlCode.controller.AirplaneController;
import com.common.tool.ControlCode.controller.BluetoothController;
import com.common.tool.ControlCode.controller.BrightnessController;
import com.common.tool.ControlCode.controller.VolumeController;
import com.common.tool.ControlCode.controller.WifiController;
import com.common.tool.ControlCode.customui.ConstraintLayoutAnimation;
import com.common.tool.ControlCode.customui.ConstraintLayoutCollapseExpand;
import com.common.tool.ControlCode.customui.ImageViewClickAnimation;
import com.common.tool.ControlCode.customui.RelativeLayoutClickAnimation;
import com.common.tool.ControlCode.customui.SoundModeLayoutExpanded;
import com.common.tool.ControlCode.customui.VerticalSeekBar;
import com.common.tool.ControlCode.view.AirplaneActionView;
import com.common.tool.ControlCode.view.BluetoothActionView;
import com.common.tool.ControlCode.view.BrightnessLayoutExpanded;
import com.common.tool.ControlCode.view.FlashActionView;
import com.common.tool.ControlCode.view.FlashLayoutExpanded;
import com.common.tool.ControlCode.view.RotateActionView;
import com.common.tool.ControlCode.view.ScreenTimeOutLayout;
import com.common.tool.ControlCode.view.SilentActionView;
import com.common.tool.ControlCode.view.SyncActionView;
import com.common.tool.ControlCode.view.WifiActionView;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;

/**
 * One instance serves as the listener for every interactive child, so each callback switches on
 * the id of the view or seek bar that raised it; an id that no case matches is ignored.
 */
public class ControlCenterEdge
        extends RelativeLayout
        implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener, ConstraintLayoutAnimation.SwipeListener
        , VerticalSeekBar.OnSeekChangeListener
        , BrightnessLayoutExpanded.OnStartPermissionBrightnessListener
        , ScreenTimeOutLayout.OnFinishedSetTimeoutListener {
    /**
     * Chooses which MainActivity static flag is set before the user is sent away for a permission,
     * and is copied into the flash, brightness and sound-mode children by setIsMainScreen.
     */
    public boolean isMainScreen = false;
    RelativeLayout musicControlPanel;
    AppCompatImageView arrowDown;
    /**
     * The main grid of controls; it is set to GONE while an expanded panel is shown and back to
     * VISIBLE when that panel closes, always after setAnimationType(3) so both changes use the
     * same animation type.
     */
    ConstraintLayoutAnimation mainLayout;
    ConstraintLayoutAnimation connectionsLayout;
    AirplaneActionView airplaneAction;
    SyncActionView syncAction;
    WifiActionView wifiAction;
    BluetoothActionView bluetoothAction;
    RotateActionView rotateAction;
    SilentActionView silentAction;
    RelativeLayoutClickAnimation timeOutAction;
    ImageViewClickAnimation screenTimeOutImage;
    VerticalSeekBar brightnessSeekBar;
    /**
     * Expand and collapse of the timeout panel go through toggleExpand, so opening and closing
     * both call the same method and rely on its current state.
     */
    ConstraintLayoutCollapseExpand timeoutExpanded;
    ScreenTimeOutLayout screenTimeOut;
    RelativeLayout brightnessLayout;
    AppCompatImageView brightnessIcon;
    RelativeLayout volumeLayout;
    VerticalSeekBar volumeSeekBar;
    AppCompatImageView volumeIcon;
    SoundModeLayoutExpanded soundModeLayout;
    /**
     * Scale of the volume seek bar used in the conversions to and from stream volume; the icon
     * thresholds in setIconVolume and setIconBrightness are written for a 0 to 255 range.
     */
    private int seekBarMax = 255;
    /**
     * Placeholder maximum stream volume; initViews replaces it with the controller's value before
     * the first volume conversion, and the conversions divide by it, so it must not be zero.
     */
    private int volumeMax = 10;
    View musicDetailLayout1;
    View musicDetailLayout2;
    View musicDetailLayout3;

    private BrightnessController brightnessController;
    private VolumeController volumeController;
    /**
     * The four stubs are inflated in initViews; the flash action view and flash panel are looked
     * up only after that.
     */
    ViewStub controlStub1, controlStub2, controlStub3, controlStub4;
    FlashLayoutExpanded flashExpanded;
    FlashActionView flashAction;
    private BrightnessLayoutExpanded brightnessExpanded;


    /**
     * None of the constructors binds views, because the children do not exist until inflation
     * completes; binding happens in onFinishInflate.
     */
    public ControlCenterEdge(Context context) {

        super(context);
    }

    public ControlCenterEdge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlCenterEdge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * initViews runs here because findViewById can only find the children after the XML has been
     * inflated into this layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

    }

    /**
     * Creates the brightness and volume controllers, binds every child view by id, inflates the
     * stubs, registers this object as listener, then pulls the current brightness and volume into
     * the seek bars and icons. Because the fields are assigned here, every listener method depends
     * on this having run first.
     */
    public void initViews() {
        // The controllers are created before the seek bars are synced at the end of this method,
        // since syncBrightnessUi and syncVolumeUi read from them.
        brightnessController = new BrightnessController(getContext());
        volumeController = new VolumeController(getContext());

        arrowDown = (AppCompatImageView) findViewById(R.id.arrow_down);
        mainLayout = (ConstraintLayoutAnimation) findViewById(R.id.main_layout_control);
        connectionsLayout = (ConstraintLayoutAnimation) findViewById(R.id.connections_control_layout);
        airplaneAction = (AirplaneActionView) findViewById(R.id.airplane_action);
        syncAction = (SyncActionView) findViewById(R.id.sync_action);
        wifiAction = (WifiActionView) findViewById(R.id.wifi_action);
        bluetoothAction = (BluetoothActionView) findViewById(R.id.bluetooth_action);
        rotateAction = (RotateActionView) findViewById(R.id.action_rotate);
        silentAction = (SilentActionView) findViewById(R.id.action_silent);
        timeOutAction = (RelativeLayoutClickAnimation) findViewById(R.id.action_time_out);
        screenTimeOutImage = (ImageViewClickAnimation) findViewById(R.id.image_screen_time_out);
        brightnessSeekBar = (VerticalSeekBar) findViewById(R.id.seekbar_brightness);
        volumeLayout = (RelativeLayout) findViewById(R.id.layout_volume);
        timeoutExpanded = (ConstraintLayoutCollapseExpand) findViewById(R.id.layout_timeout_expanded);
        screenTimeOut = (ScreenTimeOutLayout) findViewById(R.id.screen_timeout_layout);
        brightnessLayout = (RelativeLayout) findViewById(R.id.layout_brightness);
        brightnessIcon = (AppCompatImageView) findViewById(R.id.icon_brightness);
        volumeSeekBar = (VerticalSeekBar) findViewById(R.id.seekbar_volume);
        volumeIcon = (AppCompatImageView) findViewById(R.id.icon_volume);
        brightnessExpanded = (BrightnessLayoutExpanded) findViewById(R.id.layout_brightness_expanded);
        soundModeLayout = (SoundModeLayoutExpanded) findViewById(R.id.layout_sound_mode_expanded);
        controlStub1 = (ViewStub) findViewById(R.id.view_control_1);
        controlStub2 = (ViewStub) findViewById(R.id.view_control_2);
        controlStub3 = (ViewStub) findViewById(R.id.view_control_3);
        controlStub4 = (ViewStub) findViewById(R.id.view_control_4);
        musicControlPanel = (RelativeLayout) findViewById(R.id.music_control_panel);
        musicDetailLayout1 = findViewById(R.id.music_control_detail_layout_1);
        musicDetailLayout2 = findViewById(R.id.music_control_detail_layout_2);
        musicDetailLayout3 = findViewById(R.id.music_control_detail_layout_3);


        // Each stub can be inflated only once, so this method is meant to run a single time per
        // instance; the views found below after this point only exist once these calls have
        // replaced the stubs.
        controlStub1.inflate();
        controlStub2.inflate();
        controlStub3.inflate();
        controlStub4.inflate();

        // Only a long click is wired on the flash action here; a long press opens the flash panel
        // in onLongClick.
        flashAction = (FlashActionView) findViewById(R.id.control_1);
        flashAction.setOnLongClickListener(this);
        flashExpanded = (FlashLayoutExpanded) findViewById(R.id.layout_flash_expanded);
        flashExpanded.setOnClickListener(this);

        brightnessExpanded.setOnStartPermissionBrightnessListener(this);
        brightnessExpanded.setOnClickListener(this);
        soundModeLayout.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        mainLayout.setOnSwipeListener(this);
        connectionsLayout.setOnSwipeListener(this);
        airplaneAction.setOnClickListener(this);
        syncAction.setOnClickListener(this);
        wifiAction.setOnClickListener(this);
        bluetoothAction.setOnClickListener(this);
        rotateAction.setOnClickListener(this);
        silentAction.setOnClickListener(this);
        timeOutAction.setOnClickListener(this);
        timeoutExpanded.setOnClickListener(this);
        screenTimeOut.setOnClickListener(this);
        screenTimeOut.setOnFinishedSetTimeoutListener(this);
        // Touch listeners only drive the press-scale feedback in onTouch and never consume the
        // event, so the seek bars and buttons still get their own handling.
        brightnessSeekBar.setOnTouchListener(this);
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        airplaneAction.setOnTouchListener(this);
        syncAction.setOnTouchListener(this);
        wifiAction.setOnTouchListener(this);
        bluetoothAction.setOnTouchListener(this);
        volumeSeekBar.setOnTouchListener(this);
        // Every piece of the music panel, down to its icons and detail layouts, gets the touch
        // listener so a press anywhere inside scales the whole panel.
        musicControlPanel.setOnTouchListener(this);
        findViewById(R.id.album_view).setOnTouchListener(this);
        findViewById(R.id.title).setOnTouchListener(this);
        findViewById(R.id.artist).setOnTouchListener(this);
        findViewById(R.id.prev_btn).setOnTouchListener(this);
        findViewById(R.id.prev_icon).setOnTouchListener(this);
        findViewById(R.id.play_pause_btn).setOnTouchListener(this);
        findViewById(R.id.play_pause_icon).setOnTouchListener(this);
        findViewById(R.id.next_btn).setOnTouchListener(this);
        findViewById(R.id.next_icon).setOnTouchListener(this);
        findViewById(R.id.music_control_detail_layout_0).setOnTouchListener(this);
        musicDetailLayout1.setOnTouchListener(this);
        musicDetailLayout2.setOnTouchListener(this);
        musicDetailLayout3.setOnTouchListener(this);
        volumeSeekBar.setOnSeekBarChangeListener(this);

        // Pulls the current system brightness into the seek bar and icon; setProgress here is not
        // from the user, so onProgressChanged does not write it back.
        syncBrightnessUi();
        // volumeMax must be set before syncVolumeUi, which divides by it; stream index 3 is the
        // same one syncVolumeUi reads.
        volumeMax = volumeController.getMaxVolume(3);
        syncVolumeUi();
        // Re-applies the current flag now that the child views exist, so a value set before
        // inflation still reaches flashAction, brightnessExpanded and soundModeLayout.
        setIsMainScreen(isMainScreen);
    }

    /**
     * Handles taps on the toggles and on the expanded panels. Each toggle flips the view's own
     * isOn first and then tries to apply it through the view's controller; when that controller is
     * null only the view state and its animation change.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_rotate: {
                // Writing the rotation setting needs write-settings permission; without it the
                // toggle is not flipped and the method returns after starting the permission
                // request.
                if (!canWriteSettings()) {

                    Context context = getContext();
                    if (context != null) {
                        // The permission request goes only through MainActivity, so any other
                        // context makes this tap do nothing.
                        if (context instanceof MainActivity) {
                            if (!isMainScreen) {
                                MainActivity.editModeActive = true;
                            } else {

                                MainActivity.hasAdReturned = true;
                            }
                            ((MainActivity) context).requestSettingPermission(new Runnable() {
                                @Override
                                public void run() {

                                }
                            }, false, true);
                        }
                    }

                    return;
                }
                // isOn is flipped before the system setting is written, so the value written below
                // is the new state: 1 when rotation was off, 0 when it was on.
                RotateActionView rotateView = (RotateActionView) v;
                if (rotateView.isOn) {
                    rotateView.isOn = false;
                } else {
                    rotateView.isOn = true;
                }

                // With a null controller the setting is not written, but the same fade-out and
                // fade-in sequence still plays.
                if (rotateView.controller != null) {
                    Settings.System.putInt(rotateView.controller.context.getContentResolver(),
                            "accelerometer_rotation", rotateView.isOn ? 1 : 0);
                    Animation fadeOut = AnimationUtils.loadAnimation(rotateView.context
                            , R.anim.fade_out_new);
                    Animation fadeIn = AnimationUtils.loadAnimation(rotateView.context
                            , R.anim.fade_in_new);
                    // The listener on the fade-out is given the fade-in animation, so the two play
                    // in sequence on the same view.
                    fadeOut.setAnimationListener(new RotateActionView
                            .RotateAnimationListener(rotateView, fadeIn));
                    rotateView.startAnimation(fadeOut);
                } else {
                    Animation fadeOut = AnimationUtils.loadAnimation(rotateView.context
                            , R.anim.fade_out_new);
                    Animation fadeIn = AnimationUtils.loadAnimation(rotateView.context
                            , R.anim.fade_in_new);
                    fadeOut.setAnimationListener(new RotateActionView
                            .RotateAnimationListener(rotateView, fadeIn));
                    rotateView.startAnimation(fadeOut);
                }

                break;
            }
            // Silent mode depends on Do Not Disturb access; without it the toggle is not flipped
            // and the notification policy access settings screen is opened instead.
            case R.id.action_silent: {
                if (!isDndAccessGranted()) {

                    // isDndAccessGranted already returns true below API 23, so in practice this
                    // branch only runs on API 23 and later, where the settings action exists.
                    if (!isDndAccessGranted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            if (!isMainScreen) {
                                ((MainActivity) getContext()).editModeActive = true;
                            } else {

                                ((MainActivity) getContext()).hasAdReturned = true;
                            }
                            // FLAG_ACTIVITY_NEW_TASK is added because the activity is started from
                            // a view context rather than directly from an activity.
                            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    return;
                }
                // Past this point DND access was granted, so isOn flips and the ringer mode is
                // driven from the new state.
                SilentActionView silentView = (SilentActionView) v;

                if (silentView.isOn) {

                    silentView.isOn = false;
                } else {

                    silentView.isOn = true;
                }

                if (silentView.controller != null) {
                    // Turning silent off sets the ringer back to normal; this branch does not
                    // check policy access.
                    if (!silentView.isOn) {
                        VolumeController ringerController = silentView.controller;
                        if (ringerController.audioManager != null) {
                            ringerController.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        }
                    } else if (!silentView.controller.hasNotificationPolicyAccess()) {
                        VolumeController ringerController = silentView.controller;
                        if (!ringerController.hasNotificationPolicyAccess()) {
                            try {
                                if (!isMainScreen) {
                                    ((MainActivity) getContext()).editModeActive = true;
                                } else {

                                    ((MainActivity) getContext()).hasAdReturned = true;
                                }
                                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ringerController.context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Only with access confirmed is the ringer set to silent.
                        VolumeController ringerController = silentView.controller;
                        if (ringerController.audioManager != null) {
                            ringerController.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        }
                    }

                }

                // The animation runs whether or not the controller was null, and uses getContext
                // for the fade-out but the view's own context for the fade-in.
                Animation fadeOut = AnimationUtils.loadAnimation(getContext()
                        , R.anim.fade_out_new);
                Animation fadeIn = AnimationUtils.loadAnimation(silentView.context
                        , R.anim.fade_in_new);
                fadeOut.setAnimationListener(new SilentActionView
                        .SilentAnimationListener(silentView, fadeIn));
                silentView.startAnimation(fadeOut);

                break;
            }
            // Opens the timeout panel and hides the main grid; the panel is closed again by a tap
            // on it or by resetTimeout.
            case R.id.action_time_out: {
                try {
                    timeoutExpanded.toggleExpand();
                    mainLayout.setAnimationType(3);
                    mainLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Airplane mode is not changed directly: the view's isOn and opacity are flipped, then
            // the system airplane mode settings screen is opened for the user.
            case R.id.airplane_action: {
                AirplaneActionView airplaneView = (AirplaneActionView) v;

                if (airplaneView.isOn) {
                    airplaneAction.isOn = false;

                } else {
                    airplaneAction.isOn = true;

                }

                // Full opacity marks on and 0.3 marks off, faded over 300 ms; the same pair is
                // used by Bluetooth, sync and Wi-Fi.
                if (airplaneAction.isOn) {
                    airplaneAction.animate().setDuration(300).alpha(1.0f).start();
                } else {
                    airplaneAction.animate().setDuration(300).alpha(0.3f).start();
                }

                // If the settings screen cannot be started, for any exception, a short toast is
                // shown instead; isOn stays flipped either way.
                if (airplaneView.controller != null) {
                    AirplaneController airplaneController = airplaneView.controller;
                    try {
                        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        airplaneController.context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(airplaneController.context, "Not support in your device"
                                , Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(airplaneController.context, "Not support in your device"
                                , Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            // Bluetooth is enabled or disabled to match the view's new isOn, not the adapter's
            // current state.
            case R.id.bluetooth_action: {
                BluetoothActionView bluetoothView = (BluetoothActionView) v;

                if (bluetoothView.isOn) {
                    bluetoothView.isOn = false;
                } else {
                    bluetoothView.isOn = true;
                }

                if (bluetoothView.isOn) {
                    bluetoothView.animate().setDuration(300).alpha(1.0f).start();
                } else {
                    bluetoothView.animate().setDuration(300).alpha(0.3f).start();
                }

                if (bluetoothView.controller != null) {
                    try {
                        BluetoothController bluetoothController = bluetoothView.controller;
                        // The adapter is fetched lazily from BluetoothAdapter.getDefaultAdapter
                        // the first time; on a device with no Bluetooth it stays null and the call
                        // below ends in the catch.
                        if (bluetoothController.bluetoothAdapter == null) {
                            bluetoothController.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        }
                        // disable and enable are asynchronous requests; any exception they raise
                        // is only printed, so the view may show a state the adapter did not reach.
                        if (!bluetoothView.isOn) {
                            bluetoothController.bluetoothAdapter.disable();
                        } else {
                            bluetoothController.bluetoothAdapter.enable();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // A tap on the main grid closes whichever of the brightness, sound-mode or flash
            // panels is visible and shows the grid again; more than one can be closed by the same
            // tap.
            case R.id.main_layout_control: {
                try {
                    // Brightness is re-read from the system before its panel closes, so the small
                    // seek bar shows any change made in the expanded panel.
                    if (brightnessExpanded.getVisibility() == VISIBLE) {
                        syncBrightnessUi();
                        brightnessExpanded.setVisibility(GONE);
                        mainLayout.setAnimationType(3);
                        mainLayout.setVisibility(VISIBLE);
                    }
                    try {
                        // The sound-mode check has its own try, so a failure there does not skip
                        // the flash check that follows.
                        if (soundModeLayout.getVisibility() == VISIBLE) {
                            syncVolumeUi();
                            soundModeLayout.setVisibility(GONE);
                            mainLayout.setAnimationType(3);
                            mainLayout.setVisibility(VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (flashExpanded.getVisibility() == VISIBLE) {
                        flashExpanded.setVisibility(GONE);
                        mainLayout.setAnimationType(3);
                        mainLayout.setVisibility(VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // A tap on the expanded brightness panel closes it in the same way as a tap on the
            // main grid, resyncing brightness first.
            case R.id.layout_brightness_expanded: {
                try {
                    if (brightnessExpanded.getVisibility() == VISIBLE) {
                        syncBrightnessUi();
                        brightnessExpanded.setVisibility(GONE);
                        mainLayout.setAnimationType(3);
                        mainLayout.setVisibility(VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // The flash panel closes without any resync, since no value from it is shown on the
            // main grid.
            case R.id.layout_flash_expanded: {
                try {
                    if (flashExpanded.getVisibility() == VISIBLE) {
                        flashExpanded.setVisibility(GONE);
                        mainLayout.setAnimationType(3);
                        mainLayout.setVisibility(VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Volume is re-read before the sound-mode panel closes so the small volume bar and
            // icon match the stream.
            case R.id.layout_sound_mode_expanded: {
                try {
                    if (soundModeLayout.getVisibility() == VISIBLE) {
                        syncVolumeUi();
                        soundModeLayout.setVisibility(GONE);
                        mainLayout.setAnimationType(3);
                        mainLayout.setVisibility(VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Both ids close the timeout panel through toggleExpand and show the main grid again.
            case R.id.layout_timeout_expanded:
            case R.id.screen_timeout_layout: {
                try {
                    timeoutExpanded.toggleExpand();
                    mainLayout.setAnimationType(3);
                    mainLayout.setVisibility(VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            // Master sync follows the view's new isOn; with a null controller only the view
            // changes.
            case R.id.sync_action: {
                SyncActionView syncView = (SyncActionView) v;
                if (syncView.isOn) {
                    syncView.isOn = false;
                } else {
                    syncView.isOn = true;
                }

                if (syncView.isOn) {
                    syncView.animate().setDuration(300).alpha(1.0f).start();
                } else {
                    syncView.animate().setDuration(300).alpha(0.3f).start();
                }

                if (syncView.controller != null) {
                    try {
                        // setMasterSyncAutomatically is a static ContentResolver call, so the
                        // controller is only used as a null check here; a failure shows the same
                        // toast as the airplane branch.
                        ContentResolver.setMasterSyncAutomatically(syncView.isOn);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Not support in your device"
                                , Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case R.id.wifi_action: {
                WifiActionView wifiView = (WifiActionView) v;
                if (wifiView.isOn) {
                    wifiView.isOn = false;
                } else {
                    wifiView.isOn = true;
                }

                // The opacity follows the view's flipped isOn, while the radio itself is switched
                // from the real Wi-Fi state below, so the two can disagree.
                if (wifiView.isOn) {
                    wifiView.animate().setDuration(300).alpha(1.0f).start();
                } else {
                    wifiView.animate().setDuration(300).alpha(0.3f).start();
                }

                if (wifiView.controller != null) {
                    try {
                        WifiController wifiController = wifiView.controller;
                        // toggles from the real Wi-Fi state, not the view state
                        if (wifiController.wifiManager.isWifiEnabled()) {
                            wifiController.wifiManager.setWifiEnabled(false);
                        } else {
                            wifiController.wifiManager.setWifiEnabled(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns true below API 23, where no runtime grant is needed; from API 23 it asks
     * Settings.System.canWrite, and any exception counts as not granted.
     */
    private boolean canWriteSettings() {
        boolean rt = true;
        try {
            rt = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) || Settings.System.canWrite(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            rt = false;
        }
        return rt;
    }

    /**
     * True when Do Not Disturb policy access is available or not required; false on API 23 and
     * later without the grant, or if any exception is thrown.
     */
    private boolean isDndAccessGranted() {
        boolean rt = false;
        try {
            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);


            // Below API 23 there is no notification policy access to check, so the method falls
            // through and returns true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !notificationManager.isNotificationPolicyAccessGranted()) {
                return false;
            }

            rt = true;
        } catch (Exception e) {
            e.printStackTrace();
            rt = false;
        }
        return rt;
    }

    /**
     * Shares the flag-setting and request steps used by the rotation branch of onClick, and does
     * nothing when the context is not MainActivity; the string argument is not read.
     */
    private void showPermissionPrompt(String permission) {
        Context context = getContext();
        if (context != null) {
            if (context instanceof MainActivity) {
                if (!isMainScreen) {
                    MainActivity.editModeActive = true;
                } else {

                    MainActivity.hasAdReturned = true;
                }
                ((MainActivity) context).requestSettingPermission(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, false, true);
            }
        }
    }

    /**
     * Called by ScreenTimeOutLayout once a timeout has been chosen; toggles the timeout panel
     * closed and brings the main grid back.
     */
    @Override
    public void resetTimeout() {
        try {
            timeoutExpanded.toggleExpand();
            mainLayout.setAnimationType(3);
            mainLayout.setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSwipe(View v, int swipeType) {

    }

    public void onSwipeEnded() {

    }

    @Override
    public void onPermissionGranted() {

    }

    /**
     * Gives press feedback by scaling the group that contains the touched view to 1.1 on
     * ACTION_DOWN and back to 1.0 on ACTION_UP, over 150 ms. It always returns false, so clicks,
     * long clicks and seek-bar dragging still reach their own handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A null view or event is passed on untouched.
        if (event == null || v == null) {
            return false;
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {

                switch (v.getId()) {
                    case R.id.airplane_action:
                    case R.id.bluetooth_action:
                    case R.id.sync_action:
                    case R.id.wifi_action: {
                        // Any of the four connection toggles scales the whole connections group,
                        // not the single button.
                        connectionsLayout.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150);
                        break;
                    }
                    case R.id.title:
                    case R.id.artist:
                    case R.id.album_view:
                    case R.id.prev_btn:
                    case R.id.prev_icon:
                    case R.id.play_pause_btn:
                    case R.id.play_pause_icon:
                    case R.id.next_btn:
                    case R.id.next_icon:
                    case R.id.music_control_detail_layout_0:
                    case R.id.music_control_detail_layout_1:
                    case R.id.music_control_detail_layout_2:
                    case R.id.music_control_detail_layout_3:
                    case R.id.music_control_panel: {
                        // All music-panel parts map to one target, so pressing an icon scales the
                        // entire panel.
                        musicControlPanel.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150);
                        break;
                    }
                    case R.id.seekbar_brightness: {

                        brightnessLayout.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150);
                        break;
                    }
                    case R.id.seekbar_volume: {

                        volumeLayout.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150);
                        break;
                    }
                }

                break;
            }
            // Moves are ignored; the scale set on ACTION_DOWN stays until ACTION_UP.
            case MotionEvent.ACTION_MOVE: {
                break;
            }
            case MotionEvent.ACTION_UP: {

                switch (v.getId()) {
                    case R.id.airplane_action:
                    case R.id.bluetooth_action:
                    case R.id.sync_action:
                    case R.id.wifi_action: {
                        connectionsLayout.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150);
                        break;
                    }
                    case R.id.title:
                    case R.id.artist:
                    case R.id.album_view:
                    case R.id.prev_btn:
                    case R.id.prev_icon:
                    case R.id.play_pause_btn:
                    case R.id.play_pause_icon:
                    case R.id.next_btn:
                    case R.id.next_icon:
                    case R.id.music_control_detail_layout_0:
                    case R.id.music_control_detail_layout_1:
                    case R.id.music_control_detail_layout_2:
                    case R.id.music_control_detail_layout_3:
                    case R.id.music_control_panel: {
                        musicControlPanel.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150);
                        break;
                    }
                    case R.id.seekbar_brightness: {

                        brightnessLayout.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150);
                        break;
                    }
                    case R.id.seekbar_volume: {

                        volumeLayout.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150);
                        break;
                    }
                }
                break;
            }
        }
        // Returning false leaves the event unconsumed for the view's default behaviour.
        return false;
    }

    /**
     * Turns automatic brightness off as soon as the user starts dragging, so the manual values
     * written in onProgressChanged are applied.
     */
    @Override
    public void onStartTrackingTouch(VerticalSeekBar seekBar) {
        if (seekBar == null) return;
        switch (seekBar.getId()) {
            case R.id.seekbar_brightness: {

                if (brightnessController != null) {
                    brightnessController.setAutoBrightness(false);
                }

                break;
            }
            default: {

            }
        }
    }

    /**
     * Only changes made by the user are written back to the system; programmatic setProgress calls
     * from the sync methods pass fromUser as false and are ignored.
     */
    @Override
    public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == null) return;
        switch (seekBar.getId()) {
            case R.id.seekbar_brightness: {
                // This check runs on every progress change, including programmatic ones, but the
                // permission prompt is shown only for changes made by the user.
                if (canWriteSettings()) {
                    if (brightnessController != null) {
                        if (fromUser) {
                            setIconBrightness(progress);
                            brightnessController.setBrightness(progress);
                        }
                    }
                } else if (fromUser) {
                    showPermissionPrompt("EXTRA_SETTINGS_PERMISSION");
                }


                break;
            }
            case R.id.seekbar_volume: {
                if (volumeController != null) {
                    if (fromUser) {
                        // Maps seek bar progress onto the stream range with integer math,
                        // multiplying before dividing; for example with volumeMax 15 and progress
                        // 170, 15 * 170 / 255 = 10.
                        volumeController.setMusicVolume(volumeMax * progress / seekBarMax);
                        setIconVolume(progress);
                    }
                }

                break;
            }
            default: {

            }
        }
    }

    /**
     * When the user lifts off either seek bar, its expanded panel opens and the main grid is
     * hidden.
     */
    @Override
    public void onStopTrackingTouch(VerticalSeekBar seekBar) {
        if (seekBar == null) return;
        switch (seekBar.getId()) {
            case R.id.seekbar_brightness: {


                brightnessExpanded.setVisibility(VISIBLE);
                mainLayout.setAnimationType(3);
                mainLayout.setVisibility(GONE);
                break;
            }
            case R.id.seekbar_volume: {
                soundModeLayout.setVisibility(VISIBLE);
                mainLayout.setAnimationType(3);
                mainLayout.setVisibility(GONE);
                break;
            }
            default: {

            }
        }
    }

    /**
     * Reads the current stream volume and scales it up to the seek bar range for both the icon and
     * the progress.
     */
    private void syncVolumeUi() {
        int volume = volumeController.getVolume(3);
        // seekBarMax / volumeMax is integer division and is done before the multiply; for example
        // with volumeMax 15 the factor is 255 / 15 = 17, so volume 10 becomes 170, which
        // onProgressChanged maps back to 10.
        int realVolume = (int) (volume * (seekBarMax / volumeMax));
        setIconVolume(realVolume);
        volumeSeekBar.setProgress(realVolume);
    }

    /**
     * Brightness is passed straight to setProgress and the icon with no scaling, so the
     * controller's range is used as the seek bar range.
     */
    private void syncBrightnessUi() {
        int brightness = brightnessController.getBrightness();
        setIconBrightness(brightness);
        brightnessSeekBar.setProgress(brightness);

    }

    /**
     * Picks one of five icons from a value on the 0 to 255 seek bar scale: below 20 mute, below
     * 60, below 130, below 180, then full; for example 170 selects the third step.
     */
    private void setIconVolume(int currentBrightness) {
        if (volumeController == null) return;
        if (currentBrightness < 20) {
            volumeIcon.setImageResource(R.drawable.ic_volume_mute);
        } else if (currentBrightness < 60) {
            volumeIcon.setImageResource(R.drawable.ic_volume_0);
        } else if (currentBrightness < 130) {
            volumeIcon.setImageResource(R.drawable.ic_volume_1);
        } else if (currentBrightness < 180) {
            volumeIcon.setImageResource(R.drawable.ic_volume_2);
        } else {
            volumeIcon.setImageResource(R.drawable.ic_volume);
        }
    }

    /**
     * Picks one of four brightness icons using the cut points 60, 130 and 180; for example a
     * brightness of 100 selects the second icon.
     */
    private void setIconBrightness(int currentBrightness) {
        if (currentBrightness < 60) {
            brightnessIcon.setImageResource(R.drawable.ic_brightness_0);
        } else if (currentBrightness < 130) {
            brightnessIcon.setImageResource(R.drawable.ic_brightness_1);
        } else if (currentBrightness < 180) {
            brightnessIcon.setImageResource(R.drawable.ic_brightness_2);
        } else {
            brightnessIcon.setImageResource(R.drawable.ic_brightness);
        }
    }


    /**
     * A long press on the flash action opens the flash panel in place of the main grid; long
     * presses on any other view are not handled.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v != null)
            if (v instanceof FlashActionView) {
                try {
                    Context context = getContext();
                    if (context != null) {
                        // The panel opens only if the device reports a camera flash; otherwise the
                        // press is still consumed but nothing changes.
                        if (context.getPackageManager()
                                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                            flashExpanded.setVisibility(VISIBLE);
                            mainLayout.setAnimationType(3);
                            mainLayout.setVisibility(GONE);
                        }
                    }
                } catch (Throwable throwable) {

                }

                // Returning true consumes the long press, so no click is delivered for the same
                // press even when the panel did not open.
                return true;
            }


        return false;
    }


    /**
     * Stores the flag and copies it into the flash, brightness and sound-mode children.
     */
    public void setIsMainScreen(boolean isMainScreen) {
        this.isMainScreen = isMainScreen;
        // The null checks let this be called before onFinishInflate has bound the children;
        // initViews calls it again afterwards to pass the stored value on.
        if (flashAction != null) {
            flashAction.isMainScreen = this.isMainScreen;
        }
        if (brightnessExpanded != null) {
            brightnessExpanded.isMainScreen = this.isMainScreen;
        }
        if (soundModeLayout != null) {
            soundModeLayout.setMainScreen(this.isMainScreen);
        }


    }
}
