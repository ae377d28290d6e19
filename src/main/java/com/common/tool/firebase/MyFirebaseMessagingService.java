/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a single tappable system
 * notification. onMessageReceived reads the type, id, title and body strings from the data payload
 * and passes them to sendNotification. sendNotification picks the activity to open from type and
 * id, setting static WallpaperSettings fields or intent extras along the way. localizeText swaps
 * English keywords in the title and body for app string resources before display. Both methods
 * catch and log their exceptions, so a bad message shows no notification instead of crashing the
 * service.
 */
package com.common.tool.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.common.navbar.SettingsHelper;
import com.common.tool.music.activity.MusicActivity;
import com.common.tool.wallpaper.Activity_CategoryItem_Theme;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.WallpaperSettings;
import com.common.tool.weather.CitiesWeatherActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;

import midevia.com.shipin.ui.BadgeTabExampleActivity;
import midevia.com.shipin.ui.PlayerActivity;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public MyFirebaseMessagingService() {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if(remoteMessage == null)
            return;
        // Everything below sits in one try, so an exception while reading or routing the message
        // is printed and logged, and the message is dropped.
        try {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

            // These defaults stay empty when there is no data payload; an empty type matches no
            // case in sendNotification and opens NavigationDrawerMain.
            String type="";
            String id="";
            String title="";
            String messageBody="";
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
             Map<String,String> fcmParams= remoteMessage.getData();
            // Map.get returns null for a missing key; a null type makes the switch in
            // sendNotification throw, its catch swallows that, and no notification appears.
            type=fcmParams.get("type");
            id=fcmParams.get("id");
            title=fcmParams.get("title");
            messageBody=fcmParams.get("body");

            onDataPayload();

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Title: " + remoteMessage.getNotification().getTitle());
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Runs whether or not any payload was present, so a message with neither still posts a
        // notification with empty title and text.
        sendNotification(type,id,title, messageBody);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d("MyFirebaseMsgService", "Exception Happen");
        }
    }
    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String type,String id,String title,String messageBody) {
        try{
            Log.d("MyFirebaseMsgService", "type "+type);
            Log.d("MyFirebaseMsgService", "id "+id);
            Log.d("MyFirebaseMsgService", "title "+title);
            Log.d("MyFirebaseMsgService", "messageBody "+messageBody);
        // Default target for a type that matches no case, including an empty one.
        Intent intent = new Intent(this, NavigationDrawerMain.class);
        switch (type)
        {
            case "weather":
                intent = new Intent(this, CitiesWeatherActivity.class);
                break;
            case "wallpaper":
                // With no id the wallpaper screen starts on tab 2; otherwise id is parsed as the
                // tab number, so "3" gives startTab 3. A non-numeric id throws
                // NumberFormatException, which is caught below, so nothing is posted.
                if (TextUtils.isEmpty(id)) {
                    intent = new Intent(this, NavigationDrawerMain.class);
                    // These static fields are written when the message arrives, not when the user
                    // taps, so a later message can overwrite them before an earlier notification
                    // is opened.
                    WallpaperSettings.showThemes = false;
                    WallpaperSettings.showRingtones = false;
                    WallpaperSettings.showSecondaryMode = false;
                    WallpaperSettings.showTertiaryMode = false;
                    WallpaperSettings.startTab = 2;
                } else {
                    intent = new Intent(this, NavigationDrawerMain.class);
                    WallpaperSettings.showThemes = false;
                    WallpaperSettings.showRingtones = false;
                    WallpaperSettings.showSecondaryMode = false;
                    WallpaperSettings.showTertiaryMode = false;
                    WallpaperSettings.startTab = Integer.parseInt(id);
                }
                break;
            case "theme":
                if (TextUtils.isEmpty(id)) {
                    intent = new Intent(this, NavigationDrawerMain.class);
                    WallpaperSettings.showThemes = true;
                    WallpaperSettings.showRingtones = false;
                    WallpaperSettings.showSecondaryMode = false;
                    WallpaperSettings.showTertiaryMode = false;
                    WallpaperSettings.startTab = 2;
                } else {
                    // With an id, only themeId is set and the theme category screen opens; the
                    // other WallpaperSettings flags keep whatever values they already had.
                    WallpaperSettings.themeId = id;

                intent = new Intent(this, Activity_CategoryItem_Theme.class);
                }

                break;
            case "ring":
                intent = new Intent(this, NavigationDrawerMain.class);
                WallpaperSettings.showThemes = false;
                WallpaperSettings.showRingtones = true;
                WallpaperSettings.showSecondaryMode = false;
                WallpaperSettings.showTertiaryMode = false;
                WallpaperSettings.startTab = 2;
                break;
            case "web":
                intent = new Intent(this, MainActivity.class);
                // MainActivity gets the action through the type and id extras rather than through
                // static state.
                intent.putExtra("type","web");
                intent.putExtra("id",id);

                break;
            case "suggest":
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("type","suggest");
                intent.putExtra("id",id);
                break;
            case "rate":
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("type","rate");
                break;
            case "advance":
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("type","advance");
                break;
            case "music":
                intent = new Intent(this, MusicActivity.class);
                intent.putExtra("which", 1);
                break;
            case "video":
                if (TextUtils.isEmpty(id)) {
                    intent = new Intent(this, BadgeTabExampleActivity.class);
                } else {

                // A non-empty id is used as the media URL for PlayerActivity, with the fixed
                // marker FCM in the category and smallUrl extras.
                intent = new Intent(this, PlayerActivity.class);
                intent.putExtra("category", "FCM");
                intent.putExtra("url", id);
                intent.putExtra("isLive", false);
                intent.putExtra("smallUrl", "FCM");
                }
                break;
        }
        // CLEAR_TOP brings an existing instance of the target activity forward and finishes the
        // activities above it in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is reused for every message; ONE_SHOT lets the PendingIntent fire once,
        // and IMMUTABLE stops its Intent from being filled in by others.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Below Android O the builder gets a null channel ID, which NotificationCompat accepts
        // because channels do not exist there.
        String CHANNEL_ID = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID = "YOUR_NOTIFY_ID";
        }

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this,CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_launcher8)
                        .setContentTitle(title != null ? localizeText(title) : "")
                        .setContentText(messageBody != null ? localizeText(messageBody) : "")
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the channel must exist before notify, or the system drops the
            // notification.
            SettingsHelper.createNotificationChannel(CHANNEL_ID, NOTIFY_NAME,notificationManager);
        }


        Log.d("MyFirebaseMsgService", "notificationManager notify");
        // The fixed ID 0 means each new message replaces the previously posted notification
        // instead of stacking beside it.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.d("MyFirebaseMsgService", "Exception Happen sendNotification");
        }
    }
/**
 * Replaces keyword substrings with localized string resources, lower-case form first and then
 * capitalized, and returns empty text for null or empty input. The steps run in order on the
 * running result, so text inserted by one step is also searched by the later ones. Matching is by
 * substring, so "during" becomes "du" followed by the ringtone title.
 */
public String localizeText(String titleorMessage)
{
    if(TextUtils.isEmpty(titleorMessage))
        return "";

    String replacedText=titleorMessage;
    if(replacedText.contains("weather"))
        replacedText=replacedText.replace("weather",getString(R.string.widget_app_name));
    if(replacedText.contains("Weather"))
        replacedText=replacedText.replace("Weather",getString(R.string.widget_app_name));
    if(replacedText.contains("wallpaper"))
        replacedText=replacedText.replace("wallpaper",getString(R.string.wallpaper));
    if(replacedText.contains("Wallpaper"))
        replacedText=replacedText.replace("Wallpaper",getString(R.string.wallpaper));
    if(replacedText.contains("theme"))
        replacedText=replacedText.replace("theme",getString(R.string.theme_settings));
    if(replacedText.contains("Theme"))
        replacedText=replacedText.replace("Theme",getString(R.string.theme_settings));
    if(replacedText.contains("ring"))
        replacedText=replacedText.replace("ring",getString(R.string.ringtone_title));
    if(replacedText.contains("Ring"))
        replacedText=replacedText.replace("Ring",getString(R.string.ringtone_title));
    if(replacedText.contains("music"))
        replacedText=replacedText.replace("music",getString(R.string.application_name_music));
    if(replacedText.contains("Music"))
        replacedText=replacedText.replace("Music",getString(R.string.application_name_music));
    if(replacedText.contains("video"))
        replacedText=replacedText.replace("video",getString(R.string.a4f));
    if(replacedText.contains("Video"))
        replacedText=replacedText.replace("Video",getString(R.string.a4f));

    return replacedText;
}
    /**
     * Channel display name passed with CHANNEL_ID when the channel is created on Android O and
     * later.
     */
    private  final  String NOTIFY_NAME = "YOUR_NOTIFY_NAME";

    /**
     * Has an empty body, so calling it after the data payload is read has no effect.
     */
    private void onDataPayload(){

    }
}
