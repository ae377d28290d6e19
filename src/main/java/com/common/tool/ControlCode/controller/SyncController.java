/*
 * Reports the device-wide master auto-sync switch.
 */
package com.common.tool.ControlCode.controller;

import android.content.ContentResolver;
import android.content.Context;

/**
 * Reads the account-wide automatic sync setting.
 */
public class SyncController {
    public Context context;

    public SyncController(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        // A static call, so the stored context plays no part in the result.
        return ContentResolver.getMasterSyncAutomatically();
    }
}
