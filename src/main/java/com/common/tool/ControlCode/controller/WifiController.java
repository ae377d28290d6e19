/*
 * Reports whether Wi-Fi is on through the WifiManager of the application context.
 */
package com.common.tool.ControlCode.controller;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Holds the Wi-Fi manager of the application context.
 */
public class WifiController {
    public Context context;
    public WifiManager wifiManager;

    public WifiController(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isEnabled() {
        try {
            // A null manager or any exception reports false; the exception is only printed.
            return wifiManager != null && wifiManager.isWifiEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
