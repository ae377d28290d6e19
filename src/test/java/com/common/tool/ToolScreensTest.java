package com.common.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.tool.clean.CleanActivity;
import com.common.tool.feedback.FeedbackActivity;
import com.common.tool.gift.LuckyMonkeyPanelView;
import com.common.tool.gift.MainActivityGift;
import com.common.tool.firebase.MyFirebaseMessagingService;
import com.common.tool.manager.UnlockManager;
import com.common.tool.music.activity.MusicActivity;
import com.common.tool.pinyin.TypefaceAdapter;
import com.common.tool.wallpaper.Activity_CategoryItem_Theme;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.WallpaperSettings;
import com.common.tool.weather.CitiesWeatherActivity;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import midevia.com.shipin.ui.BadgeTabExampleActivity;
import midevia.com.shipin.ui.PlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noRemoteAnswer() {
        ResponseCache.setDefault(null);
        ReflectionHelpers.setStaticField(UnlockManager.class, "instance", null);
    }

    /** Delivers a push with these data entries; returns the intent its notification opens, or null. */
    private Intent push(String... entries) {
        Intent start = new Intent(app, MyFirebaseMessagingService.class).putExtra("title", "Hello");
        for (int i = 0; i < entries.length; i += 2) {
            start.putExtra(entries[i], entries[i + 1]);
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        Robolectric.buildService(MyFirebaseMessagingService.class, start).create().startCommand(0, 1);
        Notification shown = shadowOf(manager).getNotification(0);
        if (shown == null) {
            return null;
        }
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        // Tapped, the one-shot intent is used up.
        shown.contentIntent.cancel();
        return opens;
    }

    private static String opened(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachPushTypeOpensItsScreenAndOneWithoutTypeShowsNothing() {
        assertEquals(CitiesWeatherActivity.class.getName(), opened(push("type", "weather")));
        assertEquals(NavigationDrawerMain.class.getName(), opened(push("type", "wallpaper", "id", "3")));
        assertEquals(3, WallpaperSettings.startTab);
        assertEquals(NavigationDrawerMain.class.getName(), opened(push("type", "ring")));
        assertTrue(WallpaperSettings.showRingtones);
        assertEquals(Activity_CategoryItem_Theme.class.getName(), opened(push("type", "theme", "id", "t7")));
        assertEquals("t7", WallpaperSettings.themeId);
        for (String type : new String[]{"web", "suggest", "rate", "advance"}) {
            Intent main = push("type", type, "id", "x");
            assertEquals(MainActivity.class.getName(), opened(main));
            assertEquals(type, main.getStringExtra("type"));
        }
        assertEquals(1, push("type", "music").getIntExtra("which", 0));
        assertEquals(MusicActivity.class.getName(), opened(push("type", "music")));
        assertEquals("v9", push("type", "video", "id", "v9").getStringExtra("url"));
        assertEquals(PlayerActivity.class.getName(), opened(push("type", "video", "id", "v9")));
        assertEquals(BadgeTabExampleActivity.class.getName(), opened(push("type", "video")));
        assertEquals(NavigationDrawerMain.class.getName(), opened(push("type", "other")));

        assertNull(push("id", "3"));
    }

    @Test
    public void remoteSettingsLandInAppUtils() throws Exception {
        final String xml = "<defaultsMap>"
                + "<entry><key>show_music_advert</key><value>false</value><type>boolean</type></entry>"
                + "<entry><key>weather_refresh_time</key><value>45</value><type>int</type></entry>"
                + "</defaultsMap>";
        // The settings server's answer, handed over as the HTTP cache would.
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                return new CacheResponse() {
                    @Override
                    public Map<String, List<String>> getHeaders() {
                        return Collections.singletonMap(null, Collections.singletonList("HTTP/1.1 200 OK"));
                    }

                    @Override
                    public InputStream getBody() {
                        return new ByteArrayInputStream(xml.getBytes());
                    }
                };
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                return null;
            }
        });
        AppUtils.showMusicAd = true;
        try {
            new RemoteSettingsLoader(app);
            for (int i = 0; i < 500 && AppUtils.weatherRefreshTime != 45; i++) {
                Thread.sleep(10);
            }
        } finally {
            ResponseCache.setDefault(null);
        }
        assertEquals(45, AppUtils.weatherRefreshTime);
        assertFalse(AppUtils.showMusicAd);
    }

    @Test
    public void feedbackNeedsAContentAndThenIsSent() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals(activity.getString(R.string.request_content), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.feedback_content_edit)).setText("Love the edge");
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCleanerEndsOnTheFreedMemory() {
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        activity.findViewById(R.id.clean_cv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        TextView result = activity.findViewById(R.id.clean_final_text);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertTrue(result.getText().toString().matches("\\d+ M"));
    }

    @Test
    public void aSpinLeftBeforeItsPrizeIsPickedEndsAfterTheReturn() throws InterruptedException {
        ActivityController<MainActivityGift> screen = Robolectric.buildActivity(MainActivityGift.class).setup();
        LuckyMonkeyPanelView panel = screen.get().findViewById(R.id.lucky_panel);
        screen.get().findViewById(R.id.btn_action).performClick();

        // The user leaves (home) at once and comes back; the panel turns on its own thread.
        screen.pause().resume();
        for (int i = 0; i < 200 && panel.isRunning(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        assertFalse(panel.isRunning());
        // With no ad to show, the user is sent on to the media browser.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(BadgeTabExampleActivity.class.getName(), opened(shadowOf(screen.get()).getNextStartedActivity()));
    }

    @Test
    public void aLockedSlotOpensOnlyForACoin() {
        ((com.common.data.app.EasyController) app).prefs.edit().putInt("gold_coins", 0).commit();
        UnlockManager coins = UnlockManager.getInstance(app);
        assertFalse(coins.isAppEnabled(2));
        assertFalse(coins.buyApp(2));
        assertFalse(coins.isAppEnabled(2));

        coins.addGold(1);
        assertTrue(coins.buyApp(2));
        assertTrue(coins.isAppEnabled(2));
        assertEquals(0, ((com.common.data.app.EasyController) app).prefs.getInt("gold_coins", -1));
    }

    @Test
    public void theFontListShowsEachNameInItsFace() {
        TypefaceAdapter fonts = new TypefaceAdapter(app, new String[]{"Plain", "Bold"});
        CheckedTextView bold = (CheckedTextView) fonts.getView(1, null, new ListView(app));

        assertEquals(2, fonts.getCount());
        assertEquals("Bold", bold.getText().toString());
        assertEquals(Typeface.DEFAULT_BOLD, bold.getTypeface());
    }
}
