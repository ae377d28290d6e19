// Part of the Facebook Audience Network stand-in (the SDK is not served here): reports the no-fill
// error to a listener on the main thread, after the load call has returned, as a network load would.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private NoFill() {
    }

    static void report(final Ad ad, final AdListener listener) {
        if (listener == null) {
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
