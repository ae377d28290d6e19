// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (Firebase messaging is not
// served here): each start intent is turned into a RemoteMessage and delivered to
// onMessageReceived, so a push can be delivered with startService. Extras: "from" is the sender,
// "gcm.notification.title" / "gcm.notification.body" make the notification payload, every other
// extra is a data entry (as a string).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {
    private static final String KEY_FROM = "from";
    private static final String KEY_TITLE = "gcm.notification.title";
    private static final String KEY_BODY = "gcm.notification.body";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            Map<String, String> data = new HashMap<String, String>();
            for (String key : extras.keySet()) {
                if (KEY_FROM.equals(key) || KEY_TITLE.equals(key) || KEY_BODY.equals(key)) {
                    continue;
                }
                Object value = extras.get(key);
                data.put(key, value == null ? null : String.valueOf(value));
            }
            RemoteMessage.Notification notification = null;
            if (extras.containsKey(KEY_TITLE) || extras.containsKey(KEY_BODY)) {
                notification = new RemoteMessage.Notification(extras.getString(KEY_TITLE), extras.getString(KEY_BODY));
            }
            onMessageReceived(new RemoteMessage(extras.getString(KEY_FROM), data, notification));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
