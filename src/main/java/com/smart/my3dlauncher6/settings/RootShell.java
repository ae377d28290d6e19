package com.smart.my3dlauncher6.settings;

import android.content.Context;

/**
 * Sends key events through a root shell ("su -c input keyevent CODE"). On a device without root
 * the command fails and the failure is only logged.
 */
public class RootShell {
    private Context context;

    public RootShell(Context context) {
        this.context = context;
    }

    public void sendKeyEvent(final int keyCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", "input keyevent " + keyCode});
                    process.waitFor();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
