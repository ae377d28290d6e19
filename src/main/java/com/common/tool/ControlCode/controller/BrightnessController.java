/*
 * Wraps Settings.System for the brightness value and its mode, reading and writing through the
 * context's content resolver.
 */
package com.common.tool.ControlCode.controller;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads and writes the system screen brightness (0..255) and the automatic brightness mode.
 * Writing needs the write-settings permission; a refused write is only logged.
 */
public class BrightnessController {
    public Context context;

    public BrightnessController(Context context) {
        this.context = context;
    }

    public int getBrightness() {
        // Reads 0 when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /**
     * No clamping: the value is written as given, so callers keep it within 0..255.
     */
    public void setBrightness(int brightness) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAutoBrightness() {
        // An absent mode counts as manual.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /**
     * auto true writes the automatic mode and false the manual one; callers cannot tell whether
     * the write took effect.
     */
    public void setAutoBrightness(boolean auto) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    auto ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
