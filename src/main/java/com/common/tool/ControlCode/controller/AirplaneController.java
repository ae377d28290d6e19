/*
 * Answers whether airplane mode is on by reading the global setting.
 */
package com.common.tool.ControlCode.controller;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the system airplane-mode setting. The mode itself can only be changed by the user in the
 * airplane-mode settings screen, which callers open with this context.
 */
public class AirplaneController {
    public Context context;

    public AirplaneController(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        // A missing setting reads as 0, so it reports off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
