/*
 * Drives the now-playing screen: title and artist, a seek bar with elapsed and total time,
 * transport and play-mode buttons, and a two-page pager whose first page holds the album cover and
 * a single-line lyric view and whose second holds a full lyric view and a volume bar. Playback
 * state is pushed in from outside through updateProgress, updateBufferProgress, onSongChanged,
 * onPlaybackPaused and onPlaybackStarted, and each of these does nothing while the fragment is not
 * added. User actions flow the other way, to the object returned by getPlayService(). The pager
 * pages are built in init, so the lyric views, the cover view and the volume bar are null before
 * it runs. A volume broadcast receiver, registered in onResume and unregistered in onDestroy,
 * keeps the volume bar in step with the system music volume.
 */
package com.common.tool.music.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.tool.music.adapter.PlayPagerAdapter;
import com.common.tool.music.constants.PlayMode;
import com.common.tool.music.executor.LyricsLoadTask;
import com.common.tool.music.model.SongInfo;
import com.common.tool.music.utils.DisplayUtils;
import com.common.tool.music.settings.MusicSettings;
import com.common.tool.music.utils.TimeFormatUtil;
import com.common.tool.music.utils.TtsUtil;
import com.common.tool.music.utils.annotation.ViewId;
import com.common.tool.music.utils.AlbumArtLoader;
import com.common.tool.music.utils.FileNameUtils;
import com.common.tool.music.widget.AlbumCoverView;
import com.common.tool.music.widget.IndicatorLayout;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.edge_screen_song.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.wcy.lrcview.LrcView;

public class PlayPageFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    @ViewId(R.id.ll_content)
    private LinearLayout contentLayout;
    @ViewId(R.id.iv_play_page_bg)
    private ImageView backgroundImage;
    @ViewId(R.id.iv_back)
    private ImageView backButton;
    @ViewId(R.id.tv_title)
    private TextView titleView;
    @ViewId(R.id.tv_artist)
    private TextView artistView;
    @ViewId(R.id.vp_play_page)
    private ViewPager viewPager;
    @ViewId(R.id.il_indicator)
    private IndicatorLayout indicatorLayout;
    @ViewId(R.id.sb_progress)
    private SeekBar progressBar;
    @ViewId(R.id.tv_current_time)
    private TextView currentTimeView;
    @ViewId(R.id.tv_total_time)
    private TextView totalTimeView;
    @ViewId(R.id.iv_mode)
    private ImageView modeButton;
    @ViewId(R.id.iv_play)
    private ImageView playButton;
    @ViewId(R.id.iv_next)
    private ImageView nextButton;
    @ViewId(R.id.iv_prev)
    private ImageView prevButton;

    /**
     * Both views come from the cover page inflated in initViews, not from the fragment layout.
     */
    private AlbumCoverView albumCoverView;
    private LrcView lrcView;

    /**
     * Both views come from the lyrics page inflated in initViews.
     */
    private LrcView fullLrcView;
    private SeekBar volumeBar;
    private AudioManager audioManager;
    /**
     * Holds the cover page at index 0 and the lyrics page at index 1; its size sets how many
     * indicator dots are created.
     */
    private List<View> pages;

    /**
     * Progress value at which the elapsed-time label was last rewritten. It throttles label
     * updates to one per 1000 units and is reset to 0 by showSong and set to the seek target in
     * onStopTrackingTouch.
     */
    private int lastShownPosition;//上次显示过的时间

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_play, container, false);
    }

    /**
     * initViews must run before indicatorLayout.create, because it fills pages, here 2, whose size
     * gives the dot count. The current song is shown last so every view it touches already exists;
     * a failure reaching the play service is printed and leaves the screen unfilled.
     */
    @Override
    protected void init() {
        setStatusBarPadding();
        initViews();

        indicatorLayout.create(pages.size());
        updateModeIcon();

        try {
            onSongChanged(getPlayService().getCurrentSong());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The volume broadcast carries no value read here; the receiver re-reads the stream volume
        // instead.
        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        getContext().registerReceiver(volumeReceiver, filter);
    }

    /**
     * volumeBar is assigned only in initViews, so this registration depends on init having already
     * run.
     */
    @Override
    protected void setListener() {
        backButton.setOnClickListener(this);
        modeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        volumeBar.setOnSeekBarChangeListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * On API 19 and above the content is pushed down by the status-bar height; below that no
     * padding is added.
     */
    private void setStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DisplayUtils.getStatusBarHeight();
            contentLayout.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * Pages are inflated with a null parent because the pager adapter attaches them. The cover's
     * needle starts in the playing or stopped position from the service's current state; if the
     * service call throws, the needle is left uninitialised and the rest still runs.
     */
    private void initViews() {
        View coverPage = LayoutInflater.from(getContext()).inflate(R.layout.fragment_play_page_cover, null);
        View lrcPage = LayoutInflater.from(getContext()).inflate(R.layout.fragment_play_page_lrc, null);
        albumCoverView = coverPage.findViewById(R.id.album_cover_view);
        lrcView = coverPage.findViewById(R.id.lrc_view_single);
        fullLrcView = lrcPage.findViewById(R.id.lrc_view_full);
        volumeBar = lrcPage.findViewById(R.id.sb_volume);
        try {
            albumCoverView.initNeedle(getPlayService().isPlaying());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        initVolume();
        pages = new ArrayList<>(2);
        pages.add(coverPage);
        pages.add(lrcPage);
        viewPager.setAdapter(new PlayPagerAdapter(pages));
    }

    /**
     * The bar range maps one to one onto the music stream's volume steps: if the stream max is 15,
     * progress 0 to 15 are the volume steps themselves.
     */
    private void initVolume() {
        audioManager = (AudioManager) getContext().getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * The stored play-mode value is used directly as the image level, so each mode value selects
     * the drawable level of the same number.
     */
    private void updateModeIcon() {
        int playModeId = MusicSettings.getPlayMode();
        modeButton.setImageLevel(playModeId);
    }

    /**
     * Both lyric views load the same file, so checking hasLrc on the single-line view is enough to
     * gate both.
     */
    public void updateProgress(int progress) {
        if (isAdded()) {
            progressBar.setProgress(progress);
            if (lrcView.hasLrc()) {
                lrcView.updateTime(progress);
                fullLrcView.updateTime(progress);
            }

            // Example: with lastShownPosition 0, progress 999 leaves the label as is; progress
            // 1000 rewrites it and stores 1000. If progress falls below the stored value the label
            // waits until it passes that value plus 1000.
            if (progress - lastShownPosition >= 1000) {
                currentTimeView.setText(formatTime(progress));
                lastShownPosition = progress;
            }
        }
    }

    /**
     * buffer is a percentage of the bar's max: with max 200000 and buffer 25 the secondary
     * progress becomes 50000. The multiply happens before the divide so small percentages are not
     * rounded down to 0.
     */
    public void updateBufferProgress(int buffer) {
        if (isAdded()) {
            try {
                progressBar.setSecondaryProgress(progressBar.getMax() * buffer / 100);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void onSongChanged(SongInfo song) {
        if (isAdded()) {
            showSong(song);
        }
    }

    /**
     * Mirrors a pause from the player into the play button's selected state and stops the cover
     * animation.
     */
    public void onPlaybackPaused() {
        if (isAdded()) {
            playButton.setSelected(false);
            albumCoverView.pause();
        }
    }

    /**
     * Mirrors a start from the player into the play button's selected state and starts the cover
     * animation.
     */
    public void onPlaybackStarted() {
        if (isAdded()) {
            playButton.setSelected(true);
            albumCoverView.start();
        }
    }

    /**
     * Fires on volume changes made outside this screen, such as the hardware keys, and moves the
     * bar to the current music-stream volume.
     */
    private BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    };

    @Override
    public void onDestroy() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // failure is caught and printed rather than blocking super.onDestroy.
        try {
            getContext().unregisterReceiver(volumeReceiver);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        super.onDestroy();
    }

    /**
     * Dispatches each button by view id to its action; the back action's failure is printed so a
     * click can never crash the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                playOrPause();
                break;
            case R.id.iv_next:
                playNext();
                break;
            case R.id.iv_prev:
                playPrev();
                break;
            case R.id.iv_mode:
                switchPlayMode();
                break;
            case R.id.iv_back:
                try {
                    goBack();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the indicator dot in step with the page the user swiped to.
     */
    @Override
    public void onPageSelected(int position) {
        indicatorLayout.setCurrent(position);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Work happens only when the thumb is released, so dragging does not seek or change volume
     * continuously.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            if (seekBar == progressBar) {
                // Seeking is allowed only while playing or paused; otherwise the thumb snaps back
                // to 0. After a seek both lyric views jump to the new position, and storing it in
                // lastShownPosition restarts the one-second label throttle from there.
                if (getPlayService().isPlaying() || getPlayService().isPausing()) {
                    int progress = seekBar.getProgress();
                    getPlayService().seekTo(progress);
                    lrcView.onDrag(progress);
                    fullLrcView.onDrag(progress);
                    currentTimeView.setText(formatTime(progress));
                    lastShownPosition = progress;
                } else {
                    seekBar.setProgress(0);
                }
            } else if (seekBar == volumeBar) {
                try {
                    // FLAG_REMOVE_SOUND_AND_VIBRATE suppresses the system feedback sound and
                    // vibration for this change.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar
                            .getProgress(), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * A null song is ignored and leaves the previous song on screen. Otherwise the labels, seek
     * bar, time texts, cover, lyrics and play state are all reset for the new song.
     */
    private void showSong(SongInfo song) {
        if (song == null) {
            return;
        }

        try {
            titleView.setText(song.getTitle());
            artistView.setText(song.getArtist());

            try {
                String songname = song.getTitle();

                // When the song has no artist and album text, a title such as "Artist - Song" is
                // split on "-": the title becomes "Song" and the artist "Artist". With "A-B-C" the
                // title is "B", the artist "A", and "C" is dropped; a title without "-" is left as
                // is.
                if (TextUtils.isEmpty(FileNameUtils.getArtistAndAlbum(song.getArtist(), song.getAlbum()))) {
                    if (!TextUtils.isEmpty(songname) && songname.contains("-") && songname.split("-").length >= 2) {
                        String song_name = songname.split("-")[1];
                        String artist_name = songname.split("-")[0];
                        titleView.setText(song_name.trim());
                        artistView.setText(artist_name.trim());
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            progressBar.setProgress(0);

            try {
                progressBar.setSecondaryProgress(0);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            // The bar's max is the song duration, so progress, buffer and seek values all use its
            // units.
            progressBar.setMax((int) song.getDuration());
            lastShownPosition = 0;
            currentTimeView.setText(R.string.play_time_start);
            totalTimeView.setText(formatTime(song.getDuration()));
            loadCover(song);
            loadLyrics(song);
            // Preparing counts as playing, so the button shows playing and the cover spins while
            // the next song loads.
            if (getPlayService().isPlaying() || getPlayService().isPreparing()) {
                playButton.setSelected(true);
                albumCoverView.start();
            } else {
                playButton.setSelected(false);
                albumCoverView.pause();
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Each transport action only forwards to the play service; the screen then changes through the
     * callbacks above, not here.
     */
    private void playOrPause() {
        try {
            getPlayService().togglePlayPause();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void playNext() {
        try {
            getPlayService().skipToNext();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void playPrev() {
        try {
            getPlayService().skipToPrevious();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Cycles LOOP to SHUFFLE to SINGLE and back to LOOP, speaks the new mode's name, stores it,
     * and refreshes the icon from the stored value.
     */
    private void switchPlayMode() {

        PlayMode mode = PlayMode.fromValue(MusicSettings.getPlayMode());
        switch (mode) {
            case LOOP:
                mode = PlayMode.SHUFFLE;
                TtsUtil.speak(R.string.tts_shuffle);
                break;
            case SHUFFLE:
                mode = PlayMode.SINGLE;
                TtsUtil.speak(R.string.tts_one);
                break;
            case SINGLE:
                mode = PlayMode.LOOP;
                TtsUtil.speak(R.string.tts_all);
                break;
        }
        MusicSettings.setPlayMode(mode.getValue());
        updateModeIcon();
    }

    /**
     * After handing back-navigation to the activity, the button is disabled for 300 ms so rapid
     * repeat taps are ignored.
     */
    private void goBack() {
        try {
            getActivity().onBackPressed();
            backButton.setEnabled(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backButton.setEnabled(true);
                }
            }, 300);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The cover is replaced for every song, but the background only when a background bitmap
     * exists; otherwise the previous song's background stays.
     */
    private void loadCover(SongInfo song) {
        albumCoverView.setCoverBitmap(AlbumArtLoader.getInstance().getCover(song));
        if (AlbumArtLoader.getInstance().getBackground(song) != null) {
            backgroundImage.setImageBitmap(AlbumArtLoader.getInstance().getBackground(song));
        }
    }

    /**
     * The pager's tag marks which song a pending lyric download belongs to. It is cleared first so
     * a task started for an earlier song fails its identity check and cannot overwrite this song's
     * lyrics.
     */
    private void loadLyrics(SongInfo song) {
        viewPager.setTag(null);
        // Local songs use a found lyric path directly or start a download; other sources build a
        // path from the lyric directory and the artist and title file name.
        if (song.getType() == SongInfo.SourceType.LOCAL) {
            String lrcPath = FileNameUtils.getLrcFilePath(song);


            if (!TextUtils.isEmpty(lrcPath)) {
                loadLrcFile(lrcPath);
            } else {
                new LyricsLoadTask(song.getArtist(), song.getTitle()) {
                    @Override
                    public void onPrepare() {
                        // Claims the tag for this song and clears both lyric views before the
                        // download result arrives.
                        viewPager.setTag(song);
                        loadLrcFile("");
                        try {
                            setLyricsLabel(getString(R.string.lyrics));
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull String lrc) {
                        // The check is by object identity, so only the exact SongInfo that started
                        // the task can apply its result.
                        if (viewPager.getTag() != song) {
                            return;
                        }

                        viewPager.setTag(null);
                        // The returned string is passed to loadLrcFile, which treats it as a file
                        // path.
                        loadLrcFile(lrc);
                        try {
                            setLyricsLabel(getString(R.string.lyrics));
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure for the current song only releases the tag and keeps the
                        // label; stale failures are ignored.
                        if (viewPager.getTag() != song) {
                            return;
                        }
                        viewPager.setTag(null);
                        try {
                            setLyricsLabel(getString(R.string.lyrics));
                        } catch (Exception e1) {
                            ThrowableExtension.printStackTrace(e1);
                        }
                    }
                }.execute();
            }
        } else {
            String lrc_url = FileNameUtils.getLrcDir() + FileNameUtils.getLrcFileName(song.getArtist(), song.getTitle());
            loadLrcFile(lrc_url);
        }
    }

    /**
     * Both views load the same File so the single-line and full lyrics always match.
     */
    private void loadLrcFile(String lrcPath) {
        File lrcFile = new File(lrcPath);
        lrcView.loadLrc(lrcFile);
        fullLrcView.loadLrc(lrcFile);
    }

    private void setLyricsLabel(String label) {
        lrcView.setLabel(label);
        fullLrcView.setLabel(label);
    }

    /**
     * Used for both the elapsed and total labels, in the same units as the seek bar.
     */
    private String formatTime(long time) {
        return TimeFormatUtil.format("mm:ss", time);
    }
}
