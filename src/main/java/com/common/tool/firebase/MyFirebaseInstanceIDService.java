/*
 * Logs the current Firebase instance ID token each time it is refreshed; the token is neither
 * stored nor sent anywhere.
 */
package com.common.tool.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService{
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String recent_token= FirebaseInstanceId.getInstance().getToken();
        Log.d("FirebaseID","Refreshed token: "+recent_token);
    }
}
