/*
 * Shows the device playlist held by MusicPlayerManager and the playlist fragment in two tabs, with
 * a play bar that drives the shared PlayService. It listens to the service both as a
 * PlaybackListener and through a registered callback. Both paths end in updateSongInfo or
 * updatePlayButton, which refresh the bar and, once it exists, the play page fragment. Every
 * method that uses the service relies on checkServiceAlive having passed in onCreate.
 */
package com.common.tool.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.tool.music.fragment.PlayPageFragment;
import com.common.tool.music.fragment.PlaylistFragment;
import com.common.tool.music.model.SongInfo;
import com.common.tool.music.player.MusicPlayerManager;
import com.common.tool.music.service.PlaybackListener;
import com.common.tool.music.utils.AlbumArtLoader;
import com.common.tool.music.utils.annotation.ViewId;
import com.smart.edge_screen_song.R;

import java.lang.ref.WeakReference;

/**
 * The music screen: the device's songs (extra "which" 0) or the online playlists (1), a play bar
 * for the current song, and the now-playing page opened from the bar. Forwards the play service's
 * reports to the now-playing page.
 */
public class MusicActivity extends BaseMusicActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PlaybackListener {
    @ViewId(R.id.tv_tab_local)
    private TextView localTab;
    @ViewId(R.id.tv_tab_online)
    private TextView onlineTab;
    @ViewId(R.id.lv_local_music)
    private ListView localList;
    @ViewId(R.id.fl_online)
    private FrameLayout onlineLayout;
    @ViewId(R.id.ll_play_bar)
    private View playBar;
    @ViewId(R.id.iv_play_bar_cover)
    private ImageView barCover;
    @ViewId(R.id.tv_play_bar_title)
    private TextView barTitle;
    @ViewId(R.id.tv_play_bar_artist)
    private TextView barArtist;
    @ViewId(R.id.iv_play_bar_play)
    private ImageView barPlay;
    @ViewId(R.id.iv_play_bar_next)
    private ImageView barNext;
    @ViewId(R.id.fl_play_page)
    private FrameLayout playPageLayout;

    /**
     * Created on the first play-bar tap and kept for the life of the activity. Until then, song,
     * progress and buffering reports reach only the bar or are ignored.
     */
    private PlayPageFragment playFragment;
    private final BaseAdapter localAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Reads the shared playlist on every call rather than a copy, so notifyDataSetChanged
            // after a playlist change is enough. List positions are playlist indices.
            return MusicPlayerManager.getPlaylist().size();
        }

        @Override
        public Object getItem(int position) {
            return MusicPlayerManager.getPlaylist().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_song, parent, false);
                // The more button is hidden only when a row is inflated. Recycled rows come from
                // this same adapter, so they stay hidden.
                convertView.findViewById(R.id.iv_song_more).setVisibility(View.GONE);
            }
            SongInfo song = MusicPlayerManager.getPlaylist().get(position);
            ((ImageView) convertView.findViewById(R.id.iv_song_cover)).setImageBitmap(AlbumArtLoader.getInstance().getCover(song));
            ((TextView) convertView.findViewById(R.id.tv_song_title)).setText(song.getTitle());
            ((TextView) convertView.findViewById(R.id.tv_song_artist)).setText(song.getArtist());
            return convertView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        // setContentView already ran this check and, if the service was missing, started the
        // splash and finished. Returning here keeps the code below from using a null service.
        if (!checkServiceAlive()) {
            return;
        }
        localList.setAdapter(localAdapter);
        localList.setEmptyView(findViewById(R.id.tv_local_empty));
        // The online content always lives in fl_online; switching tabs only toggles its
        // visibility.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_online, new PlaylistFragment()).commit();
        // Extra "which" 0 opens the local tab and any other value opens the online tab.
        showTab(getIntent().getIntExtra("which", 0));
        // Registered as a weak reference, and onDestroy removes it again.
        getPlayService().addListener(new WeakReference<PlaybackListener>(this));
        // Each time this callback runs, the song rows and the bar are rebuilt from the service's
        // current song.
        getPlayService().registerCallback(param -> {
            localAdapter.notifyDataSetChanged();
            updateSongInfo(getPlayService().getCurrentSong());
        });
        // Fills the bar now without waiting for the callback.
        updateSongInfo(getPlayService().getCurrentSong());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls, including the splash hand-off in
        // checkServiceAlive, see the new extras.
        setIntent(intent);
        showTab(intent.getIntExtra("which", 0));
    }

    @Override
    protected void setListener() {
        localTab.setOnClickListener(this);
        onlineTab.setOnClickListener(this);
        playBar.setOnClickListener(this);
        barPlay.setOnClickListener(this);
        barNext.setOnClickListener(this);
        localList.setOnItemClickListener(this);
    }

    /**
     * Marks one tab selected and shows only its content. Any nonzero value means the online tab.
     */
    private void showTab(int which) {
        localTab.setSelected(which == 0);
        onlineTab.setSelected(which != 0);
        findViewById(R.id.fl_local).setVisibility(which == 0 ? View.VISIBLE : View.GONE);
        onlineLayout.setVisibility(which == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_local:
                showTab(0);
                break;
            case R.id.tv_tab_online:
                showTab(1);
                break;
            case R.id.ll_play_bar:
                showPlayPage();
                break;
            case R.id.iv_play_bar_play:
                getPlayService().togglePlayPause();
                break;
            case R.id.iv_play_bar_next:
                getPlayService().skipToNext();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getPlayService().playLocal(position);
    }

    private void showPlayPage() {
        // The fragment is added only once, and later taps just show its container again, keeping
        // its state.
        if (playFragment == null) {
            playFragment = new PlayPageFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_play_page, playFragment).commit();
        }
        playPageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back first hides an open play page and leaves the screen only after that.
        if (playPageLayout != null && playPageLayout.getVisibility() == View.VISIBLE) {
            playPageLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (getPlayService() != null) {
            getPlayService().removeListener(new WeakReference<PlaybackListener>(this));
        }
        super.onDestroy();
    }

    @Override
    public void updateSongInfo(SongInfo song) {
        // With no current song, the bar shows the app name and the default cover.
        if (song == null) {
            barTitle.setText(R.string.application_name_music);
            barArtist.setText("");
            barCover.setImageResource(R.drawable.default_cover);
        } else {
            barTitle.setText(song.getTitle());
            barArtist.setText(song.getArtist());
            barCover.setImageBitmap(AlbumArtLoader.getInstance().getCover(song));
        }
        if (playFragment != null) {
            playFragment.onSongChanged(song);
        }
        updatePlayButton();
    }

    @Override
    public void updatePlayButton() {
        // Preparing counts as playing, so the button shows its playing state while a song loads.
        // The page fragment gets the matching started or paused signal.
        boolean playing = getPlayService().isPlaying() || getPlayService().isPreparing();
        barPlay.setSelected(playing);
        if (playFragment != null) {
            if (playing) {
                playFragment.onPlaybackStarted();
            } else {
                playFragment.onPlaybackPaused();
            }
        }
    }

    @Override
    public void onPlayStateChanged() {
        // A state change refreshes only the button and the page, not the song info.
        updatePlayButton();
    }

    @Override
    public void onPlayIndexChanged(int index) {
    }

    @Override
    public void onPositionChanged(long position) {
        if (playFragment != null) {
            // Narrowed to int for the fragment's progress call.
            playFragment.updateProgress((int) position);
        }
    }

    @Override
    public void onBufferingChanged(int percent) {
        if (playFragment != null) {
            playFragment.updateBufferProgress(percent);
        }
    }

    @Override
    public void onPlaylistChanged() {
        // Same list refresh as the callback, but without touching the bar.
        localAdapter.notifyDataSetChanged();
    }
}
