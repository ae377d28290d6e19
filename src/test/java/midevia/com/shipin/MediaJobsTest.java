package midevia.com.shipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.common.data.app.EasyController;
import com.common.tool.music.activity.SearchMusicActivity;
import com.common.tool.music.service.PlayService;
import com.common.tool.music.utils.FileNameUtils;
import com.common.tool.wallpaper.Activity_CategoryItem_Theme;
import com.common.tool.wallpaper.NavigationDrawerMain;
import com.common.tool.wallpaper.SlideImageActivityJustForEntertainment;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.ChooseScrollingEffectsActivity;
import com.smart.my3dlauncher6.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import midevia.com.shipin.bean.Category;
import midevia.com.shipin.callback.FragmentCallbacks;
import midevia.com.shipin.fragment.ItemFragments;
import midevia.com.shipin.fragment.TabFragmentAdapter;
import midevia.com.shipin.ui.BadgeTabExampleActivity;
import midevia.com.shipin.ui.PlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    private static final String[] VIDEOS = {"https://media.test/v0.mp4", "https://media.test/v1.mp4", "https://media.test/v2.mp4"};

    /** What the media browser sends for the item tapped at position of a category. */
    private static Intent tapped(Class<?> screen, int position) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("url", VIDEOS[position]).putExtra("category", "Nature").putExtra("POSITION_ID", position)
                .putExtra("URLS_ARRAY", VIDEOS).putExtra("IMAGE_ARRAY", new String[]{"", "", ""});
    }

    private static SharedPreferences prefs() {
        return ((EasyController) RuntimeEnvironment.getApplication()).prefs;
    }

    @Test
    public void playerPlaysTheTappedItem() {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, tapped(PlayerActivity.class, 1).putExtra("isLive", false)).setup().get();

        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.player_video));
        assertEquals(VIDEOS[1], video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, player.findViewById(R.id.player_set_live).getVisibility());
    }

    @Test
    public void slidesOpenOnTheTappedImage() {
        Intent intent = tapped(SlideImageActivityJustForEntertainment.class, 2).putExtra("IMAGE_CATNAME", new String[]{"Sea", "Sea", "Sea"});
        SlideImageActivityJustForEntertainment slides = Robolectric.buildActivity(SlideImageActivityJustForEntertainment.class, intent).setup().get();

        assertEquals(2, ((ViewPager) slides.findViewById(R.id.slide_pager)).getCurrentItem());
        assertEquals("Sea  3/3", ((TextView) slides.findViewById(R.id.slide_title)).getText().toString());
    }

    @Test
    public void liveWallpaperSetInThePlayerPlaysOnTheHome() {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, tapped(PlayerActivity.class, 2).putExtra("isLive", true)).setup().get();
        player.findViewById(R.id.player_set_live).performClick();
        assertEquals(player.getString(R.string.player_live_wallpaper_set), ShadowToast.getTextOfLatestToast());

        // The home starts as the running task, as on a device.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(player, MainActivity.class);
        shadowOf((ActivityManager) player.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        VideoView wallpaper = home.findViewById(R.id.videoView);
        assertEquals(VIDEOS[2], shadowOf(wallpaper).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(wallpaper).getCurrentVideoState());
        assertEquals(View.VISIBLE, wallpaper.getVisibility());
        assertFalse(prefs().getBoolean("have_water", true));
        assertFalse(prefs().getBoolean("LiveWallpaperChange", true));
    }

    /** The platform's media store as far as a ring needs it: it refuses _data, as Android 10+ does. */
    public static class MediaStoreProvider extends ContentProvider {
        public final ContentValues inserted = new ContentValues();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (values.containsKey(MediaStore.MediaColumns.DATA)) {
                throw new IllegalArgumentException("Mutation of _data is not allowed.");
            }
            inserted.putAll(values);
            return ContentUris.withAppendedId(uri, 7);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return inserted.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return new MatrixCursor(projection);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void ringChosenInTheSetRingDialogBecomesTheSystemRingtone() throws Exception {
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The user has let the app change system settings.
        Context app = RuntimeEnvironment.getApplication();
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(Settings.System.canWrite(app));
        // The ring was downloaded before, so no download runs.
        try (FileOutputStream out = new FileOutputStream(FileNameUtils.getMusicDir() + "Bell.mp3")) {
            out.write(new byte[]{1, 2, 3});
        }
        // The music screen runs with its play service and a saved (empty) song list.
        prefs().edit().putString("MusicPreferences", "[]").putLong("MusicTime", System.currentTimeMillis()).commit();
        Robolectric.setupService(PlayService.class);
        SearchMusicActivity music = Robolectric.buildActivity(SearchMusicActivity.class).setup().get();

        music.setRingtone("Bell.mp3", "https://media.test/Bell.mp3");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.all_ring_bnt).performClick();
        String ring = null;
        for (int i = 0; i < 50 && ring == null; i++) {
            Thread.sleep(100);
            ring = Settings.System.getString(music.getContentResolver(), Settings.System.RINGTONE);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(ring);
        assertTrue(ring.startsWith(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY).toString()));
        assertEquals("Bell.mp3", media.inserted.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals(3, new File(music.getCacheDir(), "media-7").length());
        assertEquals(music.getString(R.string.legacy_ringtone_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void themesOnlineOpensTheThemeSectionAndEachSectionItsScreen() {
        Intent which = new Intent(RuntimeEnvironment.getApplication(), ChooseScrollingEffectsActivity.class).putExtra("which", R.id.rl_themes);
        ChooseScrollingEffectsActivity themes = Robolectric.buildActivity(ChooseScrollingEffectsActivity.class, which).setup().get();
        themes.findViewById(R.id.preview_button_theme).performClick();
        Intent store = shadowOf(themes).getNextStartedActivity();

        NavigationDrawerMain sections = Robolectric.buildActivity(NavigationDrawerMain.class, store).setup().get();
        assertEquals(Activity_CategoryItem_Theme.class.getName(), shadowOf(sections).getNextStartedActivity().getComponent().getClassName());
        sections.findViewById(R.id.store_ringtones).performClick();
        Intent rings = shadowOf(sections).getNextStartedActivity();
        assertEquals(BadgeTabExampleActivity.class.getName(), rings.getComponent().getClassName());
        assertTrue(rings.getBooleanExtra("isEdgeRing", false));
        sections.findViewById(R.id.store_wallpapers).performClick();
        assertTrue(shadowOf(sections).getNextStartedActivity().getBooleanExtra("is4KWallpaper", false));
    }

    @Test
    public void themeRowAppliesTheThemeAndEndsTheLiveWallpaper() {
        prefs().edit().putBoolean("LiveWallpaperEnable", true).putBoolean("have_water", false).putInt("theme", 5).commit();
        Intent which = new Intent(RuntimeEnvironment.getApplication(), ChooseScrollingEffectsActivity.class).putExtra("which", R.id.rl_themes);
        ChooseScrollingEffectsActivity themes = Robolectric.buildActivity(ChooseScrollingEffectsActivity.class, which).setup().get();
        ListView rows = themes.findViewById(R.id.settings_transitions_list);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        rows.getAdapter().getView(0, null, rows).performClick();

        assertEquals(0, prefs().getInt("theme", -1));
        assertFalse(prefs().getBoolean("LiveWallpaperEnable", true));
        assertTrue(prefs().getBoolean("have_water", false));
    }

    /** Builds one media page of category "a b" in its pager each time it is created, as the media browser does. */
    public static class MediaPagerHost extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ViewPager pager = new ViewPager(this);
            pager.setId(R.id.view_pager);
            setContentView(pager);
            Category category = new Category();
            category.setItems("a b");
            List<Fragment> pages = Collections.singletonList(ItemFragments.create("0", category, "", 3, new FragmentCallbacks.ItemCallback() {
                public String getThumbUrl(int position, String value) {
                    return "";
                }

                public void onItemClick(View itemView, List<String> dataset, int itemPosition, String value) {
                }

                public boolean loadImage(String value, ImageView imageView) {
                    return true;
                }

                public void bindTitle(TextView titleTextView, int position, String value) {
                    titleTextView.setText(value);
                }

                public int itemWidth(float screenWidth) {
                    return 100;
                }
            }));
            pager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), pages));
        }
    }

    @Test
    public void aMediaPageStillBindsItsItemsAfterTheScreenIsRecreated() {
        ActivityController<MediaPagerHost> host = Robolectric.buildActivity(MediaPagerHost.class).setup();
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = host.get().findViewById(R.id.view_pager);
        assertEquals(1, pager.getChildCount());
        RecyclerView items = (RecyclerView) pager.getChildAt(0);
        assertEquals("a", ((TextView) items.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }
}
