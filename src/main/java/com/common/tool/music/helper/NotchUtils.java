/*
 * Queries display-cutout facts through reflection, so the class loads and runs on any device;
 * every failure, including a missing vendor class, becomes a neutral default.
 */
package com.common.tool.music.helper;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Display-cutout queries for vendors that expose them before Android P: Xiaomi through the system
 * property ro.miui.notch, Huawei/Honor through com.huawei.android.util.HwNotchSizeUtil.
 */
public class NotchUtils {
    /**
     * The value of a system property, or "" when it cannot be read.
     */
    public static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // SystemProperties is a hidden platform class reached by reflection; the second
            // argument is the default returned when the key is unset.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean hasNotchInScreen(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // A missing class or method throws and gives false; a null result would fail on
            // unboxing and is caught the same way.
            return (Boolean) util.getMethod("hasNotchInScreen").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * {width, height} of the notch in pixels, {0, 0} when unknown.
     */
    public static int[] getNotchSize(Context context) {
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return (int[]) util.getMethod("getNotchSize").invoke(null);
        } catch (Exception e) {
            return new int[]{0, 0};
        }
    }
}
