/*
 * Shows a Bluetooth toggle icon whose opacity reflects whether Bluetooth is enabled. The
 * controller is built in init, and isOn stores the state seen at that moment. Each attach to a
 * window reads the state again and fades the icon to full or dimmed opacity.
 */
package com.common.tool.ControlCode.view;

import android.content.Context;
import android.util.AttributeSet;

import com.common.tool.ControlCode.controller.BluetoothController;
import com.common.tool.ControlCode.customui.ImageViewClickAnimation;

public class BluetoothActionView extends ImageViewClickAnimation {
    private final int animationDuration = 300;
    public BluetoothController controller;
    private String tag3 = "WifiActionView";
    public boolean isOn = false;

    public BluetoothActionView(Context context) {
        super(context);
        init(context);
    }

    public BluetoothActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BluetoothActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Errors from the controller are not caught here, so they propagate out of the constructor.
     */
    private void init(Context context) {
        this.controller = new BluetoothController(context);
        this.isOn = this.controller.isEnabled();
        Object[] objArr = new Object[1];
        objArr[0] = Boolean.valueOf(this.isOn);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The state is read again on each attach. A null controller is shown the same way as off:
        // alpha 0.3, reached over 300 ms.
        if (this.controller == null || !this.controller.isEnabled()) {
            animate().setDuration(300).alpha(0.3f).start();
        } else {
            animate().setDuration(300).alpha(1.0f).start();
        }
    }
}
