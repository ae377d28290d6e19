package com.common.tool.ControlCode.view;

import android.content.Context;
import android.util.AttributeSet;

import com.common.tool.ControlCode.controller.AirplaneController;
import com.common.tool.ControlCode.customui.ImageViewClickAnimation;

public class AirplaneActionView extends ImageViewClickAnimation {
    private final int animationDuration = 300;
    public AirplaneController controller;
    public boolean isOn = false;
    private String tag2 = "AirplaneActionView";

    public AirplaneActionView(Context context) {
        super(context);
        init(context);
    }

    public AirplaneActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AirplaneActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Errors from the controller are only logged and leave controller null. onAttachedToWindow then
     * treats the mode as off.
     */
    private void init(Context context) {
        try {
            this.controller = new AirplaneController(context);
            this.isOn = this.controller.isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // The state is read again on every attach, so the alpha follows changes made while
            // detached. isOn keeps only the value seen at construction.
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
