// Stand-in for Firebase's instance-ID service (Firebase is not served here): a plain Service whose
// onTokenRefresh() the app overrides; no token is ever refreshed.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
