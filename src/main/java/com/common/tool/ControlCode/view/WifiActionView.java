/*
 * Shows the Wi-Fi state through the view's alpha, which is read from WifiController each time the
 * view is attached.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.util.AttributeSet;

import com.common.tool.ControlCode.controller.WifiController;
import com.common.tool.ControlCode.customui.ImageViewClickAnimation;

/**
 * Wi-Fi toggle. ControlCenterEdge flips isOn and applies it; the alpha shows the state (full when
 * on, 0.3 when off).
 */
public class WifiActionView extends ImageViewClickAnimation {
    public WifiController controller;
    public boolean isOn = false;

    public WifiActionView(Context context) {
        super(context);
        init(context);
    }

    public WifiActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WifiActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        try {
            this.controller = new WifiController(context);
            // Taken once when the view is built and not refreshed on later attaches. If the
            // controller fails, controller stays null and isOn stays false.
            this.isOn = this.controller.isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Queries the controller afresh rather than trusting isOn, and a null controller
            // counts as off. For example, Wi-Fi on at attach gives a 300 ms fade to full alpha.
            if (this.controller == null || !this.controller.isEnabled()) {
                animate().setDuration(300).alpha(0.3f).start();
                return;
            }
            animate().setDuration(300).alpha(1.0f).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
