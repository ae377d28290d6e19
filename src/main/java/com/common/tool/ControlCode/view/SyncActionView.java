/*
 * Shows the master auto-sync state through the view's alpha, which is read from SyncController
 * each time the view is attached.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.util.AttributeSet;

import com.common.tool.ControlCode.controller.SyncController;
import com.common.tool.ControlCode.customui.ImageViewClickAnimation;

/**
 * Master auto-sync toggle. ControlCenterEdge flips isOn and applies it; the alpha shows the
 * state (full when on, 0.3 when off).
 */
public class SyncActionView extends ImageViewClickAnimation {
    public SyncController controller;
    public boolean isOn = false;

    public SyncActionView(Context context) {
        super(context);
        init(context);
    }

    public SyncActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SyncActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        try {
            this.controller = new SyncController(context);
            // Snapshot taken at construction and not refreshed on later attaches. If the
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
            // Asks the controller again instead of using isOn, so the alpha follows the current
            // system state, and a missing controller dims the view. For example, sync off at
            // attach gives a 300 ms fade to 0.3.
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
