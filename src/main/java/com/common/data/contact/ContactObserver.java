/*
 * Turns every content-change callback into a Handler message with what set to 1 and a fixed string
 * as obj. release clears the pending messages and drops the handler, so onChange must not be
 * delivered after release.
 */
package com.common.data.contact;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

public class ContactObserver extends ContentObserver {
    private static String TAG = "ContentObserver";
    private Handler handler;
    private int what = 1;

    public ContactObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        Log.v(TAG, "the contacts has changed");
        this.handler.obtainMessage(this.what, "gaibian").sendToTarget();
    }

    public void release() {
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
    }
}
