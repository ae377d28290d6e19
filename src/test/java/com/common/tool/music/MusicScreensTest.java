package com.common.tool.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.common.data.app.EasyController;
import com.common.tool.music.activity.MusicActivity;
import com.common.tool.music.activity.PlaylistActivity;
import com.common.tool.music.activity.SearchMusicActivity;
import com.common.tool.music.model.MusicCategory;
import com.common.tool.music.player.MusicPlayerManager;
import com.common.tool.music.service.PlayService;
import com.common.tool.music.utils.FileNameUtils;
import com.smart.edge_screen_song.R;

import midevia.com.shipin.MediaJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MusicScreensTest {
    private static final String CATALOGUE = "[{\"info\":{\"title\":\"Chill\"},\"type\":{\"name\":\"chill\"},\"musicList\":["
            + "{\"title\":\"Sunrise\",\"artist\":\"Ann\",\"url\":\"http://songs.example/1.mp3\"},"
            + "{\"title\":\"Café Noir\",\"artist\":\"Bob\",\"url\":\"http://songs.example/2.mp3\"},"
            + "{\"title\":\"Moonlight\",\"artist\":\"Cid\",\"url\":\"http://songs.example/3.mp3\"}]}]";
    private final Application app = RuntimeEnvironment.getApplication();
    private File dir;

    @Before
    public void storageGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dir = app.getExternalFilesDir(null);
        // A media store as on the platform the app targets (SDK 28), where apps name the files they add.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        EasyController.getInstance().prefs.edit().putString("MusicPreferences", CATALOGUE).commit();
        for (int i = 1; i <= 3; i++) {
            playable("http://songs.example/" + i + ".mp3");
        }
    }

    @After
    public void noService() {
        MusicPlayerManager.setPlayService(null);
        MusicPlayerManager.getPlaylist().clear();
    }

    private static void playable(String path) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    /** The media store holds two songs, Alpha (with lyrics beside it) and Beta. */
    private void deviceSongs() throws Exception {
        String alpha = new File(dir, "alpha.mp3").getPath();
        String beta = new File(dir, "beta.mp3").getPath();
        try (FileWriter lrc = new FileWriter(new File(dir, "alpha.lrc"))) {
            lrc.write("[00:00.00]First line\n[00:02.00]Second line\n");
        }
        RoboCursor songs = new RoboCursor();
        songs.setColumnNames(Arrays.asList(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION));
        songs.setResults(new Object[][]{{1L, "Alpha", "Ann", "A", 1L, alpha, 180000L}, {2L, "Beta", "Bob", "B", 2L, beta, 180000L}});
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songs);
        playable(alpha);
        playable(beta);
    }

    /** Runs the main looper until the condition holds (work done on other threads posts back to it). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static SearchView searchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void edgeBindsThePlayerShowsTheDeviceSongsAndDrivesIt() throws Exception {
        deviceSongs();
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).create();
        MusicEdge edge = (MusicEdge) LayoutInflater.from(host.get()).inflate(R.layout.edge_panel_layout, null);
        host.get().setContentView(edge);
        host.start().resume().visible();
        // As the window manager does, the window is told it is shown.
        host.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle(100);

        // The edge starts the play service; the system creates it, and the edge binds it a second later.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(PlayService.class.getName(), start.getComponent().getClassName());
        ServiceController<PlayService> controller = Robolectric.buildService(PlayService.class, start).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class), controller.get().onBind(start));
        idle(1000);
        await(() -> "Alpha".equals(((TextView) edge.findViewById(R.id.title)).getText().toString()));
        assertEquals("2 " + app.getString(R.string.application_name_music), ((TextView) edge.findViewById(R.id.sub_text_1)).getText().toString());

        edge.findViewById(R.id.play_pause_btn).performClick();
        idle(100);
        assertTrue(controller.get().isPlaying());
        edge.findViewById(R.id.next_btn).performClick();
        idle(100);
        assertEquals("Beta", ((TextView) edge.findViewById(R.id.title)).getText().toString());
        assertEquals("Beta", controller.get().getCurrentSong().getTitle());
    }

    @Test
    public void localRowsAreReadableAndTheLyricsFollowThePlayingPosition() throws Exception {
        deviceSongs();
        PlayService service = Robolectric.setupService(PlayService.class);
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        await(() -> MusicPlayerManager.getPlaylist().size() == 2);

        ListView list = activity.findViewById(R.id.lv_local_music);
        TextView title = row(list, 0).findViewById(R.id.tv_song_title);
        assertEquals("Alpha", title.getText().toString());
        assertEquals(Color.WHITE, title.getCurrentTextColor());

        list.performItemClick(row(list, 0), 0, 0);
        activity.findViewById(R.id.ll_play_bar).performClick();
        idle(100);
        assertTrue(service.isPlaying());
        Object lyrics = activity.findViewById(R.id.lrc_view_single);
        service.seekTo(0);
        idle(100);
        assertEquals(0, (int) ReflectionHelpers.getField(lyrics, "currentLine"));
        idle(2500);
        assertEquals(1, (int) ReflectionHelpers.getField(lyrics, "currentLine"));
    }

    @Test
    public void aPlaylistShowsItsSongsAndPlaysTheTappedOne() {
        PlayService service = Robolectric.setupService(PlayService.class);
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class, new Intent().putExtra("which", 1)).setup().get();
        idle(100);

        ListView playlists = music.findViewById(R.id.lv_song_list);
        View chill = row(playlists, 1);
        assertEquals("Sunrise", ((TextView) chill.findViewById(R.id.tv_playlist_music_1)).getText().toString());
        assertEquals(View.VISIBLE, chill.findViewById(R.id.tv_playlist_music_1).getVisibility());
        assertEquals(View.GONE, row(playlists, 0).findViewById(R.id.tv_playlist_music_1).getVisibility());

        playlists.performItemClick(chill, 1, 1);
        Intent open = shadowOf(music).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), open.getComponent().getClassName());
        PlaylistActivity playlist = Robolectric.buildActivity(PlaylistActivity.class, open).setup().get();
        ListView songs = playlist.findViewById(R.id.lv_online_music_list);
        // Row 0 is the playlist header.
        songs.performItemClick(row(songs, 2), 2, 2);
        idle(100);
        assertEquals("Café Noir", service.getCurrentSong().getTitle());
        assertTrue(service.isPlaying());
    }

    @Test
    public void searchFindsASongByTitleIgnoringAccentsAndPlaysIt() {
        PlayService service = Robolectric.setupService(PlayService.class);
        SearchMusicActivity activity = Robolectric.buildActivity(SearchMusicActivity.class).setup().get();
        searchView(activity.getWindow().getDecorView()).setQuery("cafe", true);
        idle(100);

        ListView results = activity.findViewById(R.id.lv_search_music_list);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(row(results, 0), 0, 0);
        idle(100);
        assertEquals("Café Noir", service.getCurrentSong().getTitle());
    }

    private void mediaKey(int keyCode) {
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keyCode)));
        idle(100);
    }

    @Test
    public void thePlayKeyOnlyPlaysAndThePauseKeyOnlyPauses() {
        PlayService service = Robolectric.setupService(PlayService.class);
        service.play(new com.google.gson.Gson().fromJson(CATALOGUE, MusicCategory[].class)[0].getMusicList(), 1);
        idle(100);
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(service.isPlaying());

        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        mediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertTrue(service.isPausing());
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(service.isPlaying());
    }

    @Test
    public void aSongBecomesTheRingtone() throws Exception {
        // The platform's media store (API 35), which takes a named row and the file's bytes.
        MediaJobsTest.MediaStoreProvider media = Robolectric.setupContentProvider(MediaJobsTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupService(PlayService.class);
        File saved = new File(FileNameUtils.getMusicDir() + "Ann - Sunrise.mp3");
        saved.createNewFile();
        Intent open = new Intent(app, PlaylistActivity.class).putExtra("music_list_type", new com.common.tool.music.model.MusicListType())
                .putExtra("music_list", new com.google.gson.Gson().fromJson(CATALOGUE, com.common.tool.music.model.MusicCategory[].class)[0]);
        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class, open).setup().get();
        ListView songs = activity.findViewById(R.id.lv_online_music_list);

        row(songs, 1).findViewById(R.id.iv_song_more).performClick();
        ListView menu = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(row(menu, 2), 2, 2);
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.all_ring_bnt).performClick();

        await(() -> Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE) != null);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertEquals(saved.getName(), media.inserted.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertTrue(ringtone.toString().startsWith(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY).toString()));
    }
}
