/*
 * Reports whether auto-rotate is on by reading the system accelerometer-rotation setting.
 */
package com.common.tool.ControlCode.controller;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the system auto-rotate setting; callers write it through this context.
 */
public class RotationController {
    public Context context;

    public RotationController(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        // An absent setting counts as off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
    }
}
