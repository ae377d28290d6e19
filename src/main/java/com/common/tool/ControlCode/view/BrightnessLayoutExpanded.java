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

/**
 * Brightness panel with a vertical seek bar that writes the system brightness and a toggle for
 * automatic brightness.
 */
public class BrightnessLayoutExpanded extends ExpandableLayout implements View.OnClickListener, VerticalSeekBar.OnSeekChangeListener {

    private final int animationDuration = 300;
    private String tag4 = "BrightnessLayoutExpanded";
    private BrightnessController brightnessController;
    private AppCompatImageView iconView;
    private AppCompatImageView autoBrightnessView;
    private VerticalSeekBar seekBar;
    private Context context;
    public boolean isMainScreen = false;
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
     * Both constructors call this. The inflated layout must contain the seek bar, icon and auto
     * toggle ids, or the listener calls below fail on null.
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
     * Picks one of four icons by level: below 60, 60 to 129, 130 to 179, and 180 or more. For
     * example, 150 gives ic_brightness_2.
     */
    private void setIconBrightness(int paramInt)
    {
        if (paramInt < 60) {
            this.iconView.setImageResource(R.drawable.ic_brightness_0);
            return;
        }
        if (paramInt < 130)
        {
            this.iconView.setImageResource(R.drawable.ic_brightness_1);
            return;
        }
        if (paramInt < 180)
        {
            this.iconView.setImageResource(R.drawable.ic_brightness_2);
            return;
        }
        this.iconView.setImageResource(R.drawable.ic_brightness);
    }

    @Override
    public final void onStartTrackingTouch(VerticalSeekBar paramSeekBar) {

    }

    @Override
    public final void onStopTrackingTouch(VerticalSeekBar paramSeekBar) {

    }

    @Override
    public final void onProgressChanged(VerticalSeekBar paramSeekBar, int paramInt, boolean paramBoolean)
    {
        // Only user changes on the expanded brightness seek bar are handled; changes made in code
        // are ignored.
        if (paramBoolean && (paramSeekBar != null) && (paramSeekBar.getId() == R.id.seekbar_brightness_expanded))
        {
            boolean bool;
            // From API 23 on, writing system settings needs the user's grant. Below that level the
            // write always goes ahead.
            if ((Build.VERSION.SDK_INT >= 23) && (!Settings.System.canWrite(this.context))) {
                bool = false;
            } else {
                bool = true;
            }
            if (bool)
            {
                if (this.brightnessController != null)
                {
                    setIconBrightness(paramInt);
                    this.brightnessController.setBrightness(paramInt);
                }
            }
            else
            {
                // Without the grant, the moved value is not applied. The MainActivity static flag
                // chosen by isMainScreen is set before the request, and permissionListener
                // runs from the grant callback. Nothing happens if the context is not
                // MainActivity.
                Context localContext = getContext();
                if ((localContext != null) && ((localContext instanceof com.smart.my3dlauncher6.MainActivity)))
                {
                    if (!this.isMainScreen) {
                        MainActivity.editModeActive = true;
                    } else {
                        MainActivity.hasAdReturned = true;
                    }
                    ((com.smart.my3dlauncher6.MainActivity)localContext).requestSettingPermission(new Runnable()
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
                            catch (Exception localException)
                            {
                                localException.printStackTrace();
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
        // With auto brightness on, the toggle shows at full alpha and the seek bar is locked.
        // Otherwise the toggle is at 0.3 alpha and the bar can be used.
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
    public void onClick(View paramView)
    {
        if ((paramView != null) && (paramView.getId() == R.id.auto_brightness_expanded) && (this.brightnessController != null))
        {
            // The seek bar ends up enabled exactly when auto brightness is being turned off, and
            // the toggle's alpha follows the new state.
            boolean bool = this.brightnessController.isAutoBrightness();
            this.seekBar.setEnabled(bool);
            this.brightnessController.setAutoBrightness(!bool);
            if (!bool)
            {
                this.autoBrightnessView.animate().setDuration(300L).alpha(1.0F).start();
                return;
            }
            this.autoBrightnessView.animate().setDuration(300L).alpha(0.3F).start();
        }
    }

    @Override
    public void onVisibilityChanged(View paramView, int paramInt)
    {
        super.onVisibilityChanged(paramView, paramInt);
        // Each time the panel's visibility becomes 0, the icon and bar are reloaded from the
        // current system brightness. brightnessController is set in init, so it is not null here.
        if (paramInt == 0)
        {
            int i = this.brightnessController.getBrightness();
            setIconBrightness(i);
            this.seekBar.setProgress(i);
        }
    }

    public void setOnStartPermissionBrightnessListener(OnStartPermissionBrightnessListener paramOnStartPermissionBrightnessListener)
    {
        this.permissionListener = paramOnStartPermissionBrightnessListener;
    }

    public interface OnStartPermissionBrightnessListener
    {
        void onPermissionGranted();
    }
}
