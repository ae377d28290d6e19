/*
 * Wraps the default Bluetooth adapter and reports whether Bluetooth is on.
 */
package com.common.tool.ControlCode.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Holds the default Bluetooth adapter, which is null on a device without Bluetooth.
 */
public class BluetoothController {
    public Context context;
    public BluetoothAdapter bluetoothAdapter;

    public BluetoothController(Context context) {
        this.context = context;
        // Any failure is printed and leaves the adapter null, so isEnabled then reports false.
        try {
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isEnabled() {
        try {
            // A null adapter or any exception reports false.
            return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
