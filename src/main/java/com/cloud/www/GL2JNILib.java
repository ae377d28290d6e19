/*
 * Declares static native entry points that take a bitmap, sizes, a colour and coordinates, backed
 * by a native library that is loaded once when the class is initialized.
 */
package com.cloud.www;

import android.graphics.Bitmap;

/**
 * Wrapper for native library
 */
public class GL2JNILib {

    static {
        // Catching Throwable keeps a failed library load from aborting class initialization; the
        // error is only printed.
        try {
            System.loadLibrary("image_ok");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public native static void init(Bitmap bitmap, float velocity, float intensity, int width, int height, int backgroundColor);

    public native static void step();

    public native static void initiateRippleAtLocation(float x, float y);

    public native static void free();
}
