/*
 * Turns a flashlight on and off from an icon. On API 23 and up, a camera-flash controller drives
 * the flash, with a legacy controller below that. Each tap checks camera permission and asks
 * MainActivity for it when missing. With permission and flash hardware, the tap flips flashOn,
 * runs the matching on or off task, and swaps the icon while it is faded out. Both animations are
 * loaded once and reused. flashOn belongs to this view and starts from the controller's flag at
 * construction.
 */
package com.common.tool.ControlCode.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.common.tool.ControlCode.controller.CameraFlashController;
import com.common.tool.ControlCode.controller.LegacyFlashController;
import com.common.tool.ControlCode.customui.ImageViewClickAnimation;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;

public class FlashActionView extends ImageViewClickAnimation implements View.OnClickListener {
    private String tag5 = "FlashActionView";

    /**
     * Chooses which MainActivity static flag is set before a camera permission request:
     * hasAdReturned when true, editModeActive when false.
     */
    public boolean isMainScreen = false;
    /**
     * The view's own record of the requested state. It picks the icon, and it chooses the on or
     * off task.
     */
    private boolean flashOn = false;
    private Context context;
    /**
     * Loaded once in init and shared by every tap. Its listener is replaced on each toggle.
     */
    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;
    private LegacyFlashController legacyFlash;
    private CameraFlashController cameraFlash;

    public FlashActionView(Context context) {
        super(context);
        init(context);
    }

    public FlashActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlashActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        // Only one controller is built, chosen by SDK level, and the other stays null. onClick
        // uses the same level test and skips a null controller.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            cameraFlash = new CameraFlashController(context);
            flashOn = cameraFlash.flashOn;
        } else {
            legacyFlash = new LegacyFlashController();
            flashOn = legacyFlash.flashOn;
        }

        fadeInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fade_in_new);
        fadeOutAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fade_out_new);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean granted = false;
        // A null view skips both the permission check and the toggle. It only sets the
        // MainActivity flag and requests camera permission, and the grant callback notifies the
        // start-activity listener.
        if (v == null) {
            Context context = getContext();
            if (context != null && (context instanceof MainActivity)) {
                if (!isMainScreen) {
                    MainActivity.editModeActive = true;
                } else {
                    MainActivity.hasAdReturned = true;
                }
                ((MainActivity) context).requestCameraPermission(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (FlashActionView.this.getOnStartActivityListener() != null) {
                                FlashActionView.this.getOnStartActivityListener().onStartActivity();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, false, true);
            }
            return;
        }
        boolean hasCameraPermission;
        // The SDK test comes first, so checkSelfPermission runs only on API 23 and up. Older
        // versions count as granted.
        if (android.os.Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            granted = true;
        }
        hasCameraPermission = granted;
        // Without the permission, the flash is not toggled. The MainActivity flag chosen by
        // isMainScreen is set and the permission is requested, but the grant callback only
        // notifies the start-activity listener, so a further tap is needed to switch the flash.
        if (!hasCameraPermission) {
            Context context = v.getContext();
            if (context != null && (context instanceof MainActivity)) {
                if (!this.isMainScreen) {
                    MainActivity.editModeActive = true;
                } else {
                    MainActivity.hasAdReturned = true;
                }

                ((MainActivity) context).requestCameraPermission(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (FlashActionView.this.getOnStartActivityListener() != null) {
                                FlashActionView.this.getOnStartActivityListener().onStartActivity();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, false, true);
            }
            return;
        }
        // Without the camera-flash feature the tap does nothing further: flashOn, the icon and the
        // controllers are left unchanged.
        boolean hasFlash = Boolean.valueOf(this.context.getPackageManager().hasSystemFeature("android.hardware.camera.flash")).booleanValue();
        if (hasFlash) {
            // The state is flipped before the task starts. The icon chosen at the end of the
            // fade-out reads this new value.
            flashOn = !flashOn;

            // On old SDKs the legacy controller's own flag is set before its task runs. On newer
            // ones only the task is started, and the camera controller's flashOn is not written
            // here.
            if (android.os.Build.VERSION.SDK_INT < 23) {
                if (legacyFlash != null) {
                    if (flashOn) {
                        legacyFlash.flashOn = true;
                        legacyFlash.new FlashOnTask().execute();
                    } else {
                        legacyFlash.flashOn = false;
                        legacyFlash.new FlashOffTask().execute();
                    }
                }
            } else if (cameraFlash != null) {
                if (flashOn) {
                        cameraFlash.new FlashOnTask().execute();
                } else {
                        cameraFlash.new FlashOffTask().execute();
                }
            }

            // The shared fade-out gets a new listener on each tap, so only the latest tap's
            // listener runs when it ends.
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationStart(Animation animation) {
                }

                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationEnd(Animation animation) {
                    // The icon is swapped while it is faded out, showing the state the tap asked
                    // for: action_flash_on when on, action_flash when off.
                    if (isFlashOn(FlashActionView.this)) {
                        FlashActionView.this.setImageResource(R.drawable.action_flash_on);
                    } else {
                        FlashActionView.this.setImageResource(R.drawable.action_flash);
                    }
                    // The fade-in's listener has empty callbacks. It replaces any listener set
                    // earlier on the shared animation.
                    getFadeInAnimation(FlashActionView.this).setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public final void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public final void onAnimationRepeat(Animation animation) {
                        }
                        @Override
                        public final void onAnimationEnd(Animation animation) {
                        }
                    });
                    FlashActionView.this.startAnimation(getFadeInAnimation(FlashActionView.this));
                }
            });
            startAnimation(fadeOutAnimation);
        }
    }

    /**
     * Returns this view's flashOn, not a state read from the controller.
     */
    static boolean isFlashOn(FlashActionView activeFlash) {
        return activeFlash.flashOn;
    }

    static Animation getFadeInAnimation(FlashActionView activeFlash) {
        return activeFlash.fadeInAnimation;
    }
}
