/*
 * Polls which activity is on top of the foreground task and reports when it enters or leaves a set
 * of tracked components. Callers fetch the shared instance and register components with
 * addActivity. The inherited task thread then calls onExecute with a message, and a true result
 * carries the top component in msg.obj. The flag mWaittingActivity keeps state between polls, so
 * each transition is reported once.
 */
package com.zenrinor.setdefault;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TopActivityManager extends MonitorManager.TaskThread {

    public final static int     TOP_ACTIVITY_DISMISS        = 1;
    public final static int     TOP_ACTIVITY_PRESENT        = 0;

    private static TopActivityManager mInstance;

    private ActivityManager                 mActivityManager = null;
    private List<ComponentName>             mTopActivities = new ArrayList<ComponentName>();
    /**
     * True while waiting for a tracked component to reach the top; false while waiting for the top
     * to move off every tracked one.
     */
    private boolean                         mWaittingActivity = true;

    private TopActivityManager() {}

    public static TopActivityManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TopActivityManager();
        }

        mInstance.init(context != null ? context.getApplicationContext() : null);
        return mInstance;
    }

    public static TopActivityManager getInstance() {
        return getInstance(null);
    }

    public TopActivityManager init(Context context) {
        if (mActivityManager == null && context != null) {

            mActivityManager =  (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return this;
    }

    public TopActivityManager addActivity(ComponentName activity) {

        if (mTopActivities.contains(activity) == false) {
            mTopActivities.add(activity);
        }

        return this;
    }

    @Override
    public void stop() {
        super.stop();
        mTopActivities.clear();
    }

    @Override
    protected boolean onExecute(Message msg) {

        if (mTopActivities.isEmpty()) {
            return false;
        }

        ComponentName topActivity = mActivityManager.getRunningTasks(1).get(0).topActivity;

        boolean waittingActivity = mTopActivities.contains(topActivity);
        boolean condition        = false;

        // Only a change of state gets past this check. Starting from true, a tracked top flips the
        // flag to false and returns true for arg1 TOP_ACTIVITY_DISMISS or any value but
        // TOP_ACTIVITY_PRESENT. A later untracked top flips it back and returns true only for
        // TOP_ACTIVITY_PRESENT.
        if (mWaittingActivity==waittingActivity) {

            mWaittingActivity = !mWaittingActivity;

            if (waittingActivity != (msg.arg1==TOP_ACTIVITY_PRESENT)) {
                msg.obj = topActivity;
                condition = true;
            }

            Log.d(getClass().getSimpleName(), topActivity.toString());
        }

        return condition;
    }
}
