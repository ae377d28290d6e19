/*
 * Sends named events with string parameters to MobclickAgent, using the shared EasyController
 * instance as the context. Callers pass a category plus either one action and label pair or a
 * ready map. Failures inside the sending overloads are caught and printed, not thrown.
 */
package com.common.tool.analytics;

import com.common.data.app.EasyController;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Sends event tracking data to Umeng analytics.
 */
public class EventTracker {

    public static void trackEvent(String category) {
    }

    public static void trackEvent(String category, String action) {
        try {
            // Passes a null label, so the map sent holds the action mapped to null.
            trackEvent(category, action, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEvent(String category, String action,
                                  String label) {
        try {
            HashMap<String, String> map = new HashMap<>();
            // The action is the parameter key and the label its value, so exactly one parameter is
            // sent.
            map.put(action, label);
            // Spaces in the category become underscores, so "Music Edge" is sent as "Music_Edge".
            // A null category throws here and is caught below.
            MobclickAgent.onEvent(EasyController.getInstance(), category.replace(" ", "_"), map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEvent(String category, HashMap<String, String> params) {
        try {
            // Same underscore rule as above; the caller's map is passed as given.
            MobclickAgent.onEvent(EasyController.getInstance(), category.replace(" ", "_"), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
