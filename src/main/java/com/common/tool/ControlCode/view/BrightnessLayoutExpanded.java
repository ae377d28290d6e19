/*
 * Builds an expandable brightness panel from a layout holding a vertical seek bar, a brightness
 * icon and an auto-brightness toggle. User moves of the bar pick an icon and write the brightness
 * through the controller. If the settings-write permission is missing, the move instead asks
 * MainActivity for it. The toggle switches auto brightness and enables the bar only while auto
 * brightness is off. Showing the panel through the inherited setVisibility triggers
 * onVisibilityChanged, which reloads the bar and icon from the current brightness.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.common.tool.ControlCode.controller.BrightnessController;
import com.common.tool.ControlCode.customui.ExpandableLayout;
import com.common.tool.ControlCode.customui.VerticalSeekBar;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;

public class BrightnessLayoutExpanded extends ExpandableLayout implements View.OnClickListener, VerticalSeekBar.OnSeekChangeListener {

    private final int animationDuration = 300;
    private String tag4 = "BrightnessLayoutExpanded";
    private BrightnessController brightnessController;
    private AppCompatImageView iconView;
    private AppCompatImageView autoBrightnessView;
    private VerticalSeekBar seekBar;
    private Context context;
    /**
     * Chooses which MainActivity static flag is raised before the permission request:
     * hasAdReturned when true, editModeActive when false.
     */
    public boolean isMainScreen = false;
    /**
     * Set from outside. It is called only from the grant callback of the settings-permission
     * request and may stay null.
     */
    private OnStartPermissionBrightnessListener permissionListener;

    public BrightnessLayoutExpanded(Context context) {
        super(context);
        init(context);
    }

    public BrightnessLayoutExpanded(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The layout is inflated into this view before the lookups, so the three child views exist
     * when the listeners are attached and the controller is built.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.brightness_expanded_layout, this);
        seekBar = findViewById(R.id.seekbar_brightness_expanded);
        iconView = findViewById(R.id.icon_brightness_expanded);
        autoBrightnessView = findViewById(R.id.auto_brightness_expanded);
        seekBar.setOnSeekBarChangeListener(this);
        autoBrightnessView.setOnClickListener(this);
        brightnessController = new BrightnessController(context);
    }

    /**
     * Picks one of four icons by thresholds 60, 130 and 180. For example, 150 is not below 130 but
     * is below 180, so it shows ic_brightness_2. Values of 180 and up show the full icon.
     */
    private void setIconBrightness(int brightness)
    {
        if (brightness < 60) {
            this.iconView.setImageResource(R.drawable.ic_brightness_0);
            return;
        }
        if (brightness < 130)
        {
            this.iconView.setImageResource(R.drawable.ic_brightness_1);
            return;
        }
        if (brightness < 180)
        {
            this.iconView.setImageResource(R.drawable.ic_brightness_2);
            return;
        }
        this.iconView.setImageResource(R.drawable.ic_brightness);
    }

    /**
     * Touch start and stop need no work. Only progress changes act.
     */
    @Override
    public final void onStartTrackingTouch(VerticalSeekBar bar) {

    }

    @Override
    public final void onStopTrackingTouch(VerticalSeekBar bar) {

    }

    @Override
    public final void onProgressChanged(VerticalSeekBar bar, int brightness, boolean fromUser)
    {
        // Only user changes on the expanded brightness seek bar are handled; changes made in code
        // are ignored.
        if (fromUser && (bar != null) && (bar.getId() == R.id.seekbar_brightness_expanded))
        {
            boolean canWrite;
            // Write permission is checked only on API M and up. Earlier versions count as allowed.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!Settings.System.canWrite(this.context))) {
                canWrite = false;
            } else {
                canWrite = true;
            }
            if (canWrite)
            {
                if (this.brightnessController != null)
                {
                    // The icon is updated before the value is written, and both use the same raw
                    // progress value.
                    setIconBrightness(brightness);
                    this.brightnessController.setBrightness(brightness);
                }
            }
            else
            {
                // Without the grant, the moved value is not applied. The MainActivity static flag
                // chosen by isMainScreen is set before the request, and permissionListener
                // runs from the grant callback. Nothing happens if the context is not
                // MainActivity.
                Context viewContext = getContext();
                if ((viewContext != null) && ((viewContext instanceof com.smart.my3dlauncher6.MainActivity)))
                {
                    if (!this.isMainScreen) {
                        MainActivity.editModeActive = true;
                    } else {
                        MainActivity.hasAdReturned = true;
                    }
                    ((com.smart.my3dlauncher6.MainActivity)viewContext).requestSettingPermission(new Runnable()
                    {
                        @Override
                        public final void run()
                        {
                            try
                            {
                                if (BrightnessLayoutExpanded.this.permissionListener != null) {
                                    BrightnessLayoutExpanded.this.permissionListener.onPermissionGranted();
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }, false, true);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Reads the auto state on each attach. With auto on, the toggle is opaque and the bar is
        // disabled so it cannot be dragged. Otherwise the toggle is dimmed to 0.3 and the bar is
        // enabled.
        if ((this.brightnessController != null) && (this.brightnessController.isAutoBrightness()))
        {
            this.autoBrightnessView.animate().setDuration(300L).alpha(1.0F).start();
            this.seekBar.setEnabled(false);
            return;
        }
        this.autoBrightnessView.animate().setDuration(300L).alpha(0.3F).start();
        this.seekBar.setEnabled(true);
    }

    @Override
    public void onClick(View view)
    {
        // The controller is checked here even though init always creates it.
        if ((view != null) && (view.getId() == R.id.auto_brightness_expanded) && (this.brightnessController != null))
        {
            boolean autoOn = this.brightnessController.isAutoBrightness();
            // The bar's enabled state is set to the old auto value. Turning auto off (old value
            // true) enables the bar, and turning auto on disables it.
            this.seekBar.setEnabled(autoOn);
            this.brightnessController.setAutoBrightness(!autoOn);
            // The toggle's opacity follows the new state: opaque when auto has just been switched
            // on, dimmed when it has been switched off.
            if (!autoOn)
            {
                this.autoBrightnessView.animate().setDuration(300L).alpha(1.0F).start();
                return;
            }
            this.autoBrightnessView.animate().setDuration(300L).alpha(0.3F).start();
        }
    }

    @Override
    public void onVisibilityChanged(View view, int visibility)
    {
        super.onVisibilityChanged(view, visibility);
        // Each time the panel becomes visible, the icon and bar are reloaded from the
        // current system brightness. brightnessController is set in init, so it is not null here.
        if (visibility == VISIBLE)
        {
            int brightness = this.brightnessController.getBrightness();
            setIconBrightness(brightness);
            this.seekBar.setProgress(brightness);
        }
    }

    /**
     * Only the latest listener is kept, and a null clears it.
     */
    public void setOnStartPermissionBrightnessListener(OnStartPermissionBrightnessListener listener)
    {
        this.permissionListener = listener;
    }

    public interface OnStartPermissionBrightnessListener
    {
        void onPermissionGranted();
    }
}
