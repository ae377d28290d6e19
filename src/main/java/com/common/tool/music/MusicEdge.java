/*
 * A RelativeLayout edge panel that shows the current song and lets the user control playback,
 * cycle the play mode and open the music screens. After inflation, initViews finds the child views
 * and sends their clicks to onClick, which dispatches by view id. When the window becomes visible,
 * the panel starts or binds PlayService. Once the service is ready, the panel adds itself as a
 * PlaybackListener through a weak reference and receives song and play-state updates. Hiding or
 * detaching removes the listener and unbinds; the service itself is read through
 * MusicPlayerManager, which the bind connection fills in.
 */
package com.common.tool.music;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.AppUtils;
import com.common.tool.analytics.EventTracker;
import com.common.tool.music.activity.MusicActivity;
import com.common.tool.music.activity.SearchMusicActivity;
import com.common.tool.music.player.MusicPlayerManager;
import com.common.tool.music.constants.PlayMode;
import com.common.tool.music.model.SongInfo;
import com.common.tool.music.utils.AlbumArtLoader;
import com.common.tool.music.utils.FileNameUtils;
import com.common.tool.music.settings.MusicSettings;
import com.common.tool.music.utils.annotation.ViewId;
import com.common.tool.music.receiver.RemoteControlReceiver;
import com.common.tool.music.service.PlaybackCallback;
import com.common.tool.music.service.PlaybackListener;
import com.common.tool.music.service.PlayService;
import com.github.dfqin.grantor.PermissionsUtil;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.MainActivity;

import java.lang.ref.WeakReference;

public class MusicEdge extends RelativeLayout implements View.OnClickListener, PlaybackListener {
    @ViewId(R.id.item_view)
    private LinearLayout itemView;
    private RelativeLayout cardItem1, cardItem2, cardItem3, cardItem4;
    @ViewId(R.id.edge_panel_shortcut)
    private TextView shortcutText;
    @ViewId(R.id.title)
    private TextView titleText;
    @ViewId(R.id.artist)
    private TextView artistText;
    @ViewId(R.id.album_view)
    private ImageView albumView;
    @ViewId(R.id.prev_icon)
    private ImageView prevIcon;
    @ViewId(R.id.play_pause_icon)
    private ImageView playPauseIcon;
    @ViewId(R.id.next_icon)
    private ImageView nextIcon;
    @ViewId(R.id.next_btn)
    private RelativeLayout nextButton;
    @ViewId(R.id.play_pause_btn)
    private RelativeLayout playPauseButton;
    @ViewId(R.id.prev_btn)
    private RelativeLayout prevButton;
    @ViewId(R.id.empty_view)
    private TextView emptyText;
    /**
     * subText1 shows the playlist size, modeText shows the current play mode, and the other texts
     * here only get a colour in initViews.
     */
    private TextView subText1, subText2, subText3, mainText1, mainText2, mainText3;
    private TextView modeText;
    private AudioManager audioManager;
    private ComponentName mediaButtonReceiver;
    /**
     * Bound to the main looper; used to delay the first bind after the service is started.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by bindPlayService, so it stays null when the service was already running, and
     * unbinding is then skipped.
     */
    private ServiceConnection serviceConnection;
    public MusicEdge(Context context) {
        super(context);
    }

    public MusicEdge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicEdge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateSongInfo(SongInfo song) {
        // A null song leaves the previous title, artist and cover on screen.
        if (song == null) {
            return;
        }
        Bitmap albumArt = AlbumArtLoader.getInstance().getCover(song);
        albumView.setImageBitmap(albumArt);
        titleText.setText(song.getTitle());
        artistText.setText(song.getArtist());
        try {
            String fileName = song.getTitle();
            // When artist and album give no text and the title looks like "Artist - Title", the
            // title is split at the dashes. For example, "Adele - Hello" shows the title "Hello"
            // and the artist "Adele". Only the first two parts are used, so "A - B - C" shows "B"
            // and "A".
            if (TextUtils.isEmpty(FileNameUtils.getArtistAndAlbum(song.getArtist(), song.getAlbum())) && !TextUtils.isEmpty(fileName) && fileName.contains("-") && fileName.split("-").length >= 2)
            {

                titleText.setText(fileName.split("-")[1].trim());
                artistText.setText(fileName.split("-")[0].trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Shows the pause icon while playing or buffering and the play icon otherwise. If no
            // service is set yet, the call on null throws and the exception is caught, so the icon
            // keeps its current state.
            if (this.getPlayService().isPlaying() || this.getPlayService().isBuffering()) {
                playPauseIcon.setImageResource(R.drawable.music_edge_ic_pause);
            } else {
                playPauseIcon.setImageResource(R.drawable.music_edge_ic_play);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With 12 songs in the playlist this reads "12 " followed by the application_name_music
        // string.
        subText1.setText(MusicPlayerManager.getPlaylist().size() + " " + getContext().getString(R.string.application_name_music));
    }

    @Override
    public void updatePlayButton() {
        try {
            // Same icon rule as in updateSongInfo.
            if (this.getPlayService().isPlaying() || this.getPlayService().isBuffering()) {
                playPauseIcon.setImageResource(R.drawable.music_edge_ic_pause);
            } else {
                playPauseIcon.setImageResource(R.drawable.music_edge_ic_play);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayStateChanged() {
        try {
            // Same icon rule again, applied whenever the service reports a play-state change.
            if (this.getPlayService().isPlaying() || this.getPlayService().isBuffering()) {
                playPauseIcon.setImageResource(R.drawable.music_edge_ic_pause);
            } else {
                playPauseIcon.setImageResource(R.drawable.music_edge_ic_play);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty: the panel redraws only in updateSongInfo, updatePlayButton and
     * onPlayStateChanged.
     */
    @Override
    public void onPlayIndexChanged(int index) {

    }

    @Override
    public void onPositionChanged(long pos) {

    }

    @Override
    public void onBufferingChanged(int percent) {

    }

    @Override
    public void onPlaylistChanged() {

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only once inflation has finished, so the lookups and listeners are
        // set up here.
        initViews();
    }


    protected void initViews() {
        LinearLayout edgeView = (LinearLayout) findViewById(R.id.edge_view);
        RelativeLayout edgeShortcutView = (RelativeLayout) findViewById(R.id.edge_panel_shortcut_btn);
        // With a navigation bar, the panel is padded by the bottom inset and the shortcut button
        // gets 8 dp more, keeping both clear of the bar.
        if (AppUtils.hasNavigationBar) {
            edgeView.setPadding(0, 0, 0, AppUtils.bottomInset);
            edgeShortcutView.setPadding(0, 0, 0, AppUtils.bottomInset + AppUtils.dpToPx(getContext(), 8.0F));
        }

        itemView = (LinearLayout) findViewById(R.id.item_view);
        edgeView = (LinearLayout) findViewById(R.id.edge_view);
        shortcutText = (TextView) findViewById(R.id.edge_panel_shortcut);
        titleText = (TextView) findViewById(R.id.title);
        artistText = (TextView) findViewById(R.id.artist);
        albumView = (ImageView) findViewById(R.id.album_view);
        prevIcon = (ImageView) findViewById(R.id.prev_icon);
        playPauseIcon = (ImageView) findViewById(R.id.play_pause_icon);
        nextIcon = (ImageView) findViewById(R.id.next_icon);
        nextButton = (RelativeLayout) findViewById(R.id.next_btn);
        playPauseButton = (RelativeLayout) findViewById(R.id.play_pause_btn);
        prevButton = (RelativeLayout) findViewById(R.id.prev_btn);

        cardItem1 = (RelativeLayout) findViewById(R.id.card_view_item_1);
        cardItem2 = (RelativeLayout) findViewById(R.id.card_view_item_2);
        cardItem3 = (RelativeLayout) findViewById(R.id.card_view_item_3);
        cardItem4 = (RelativeLayout) findViewById(R.id.card_view_item_4);

        subText1 = (TextView) findViewById(R.id.sub_text_1);
        subText2 = (TextView) findViewById(R.id.sub_text_2);
        subText3 = (TextView) findViewById(R.id.sub_text_3);
        mainText1 = (TextView) findViewById(R.id.main_text_1);
        mainText2 = (TextView) findViewById(R.id.main_text_2);
        mainText3 = (TextView) findViewById(R.id.main_text_3);
        modeText = (TextView) findViewById(R.id.main_text_4);
        emptyText = (TextView) findViewById(R.id.empty_view);
        // Cards, texts, icons and buttons all send clicks to onClick. Ids with no case there, such
        // as edge_view, fall to the default branch and do nothing.
        cardItem1.setOnClickListener(this);
        cardItem2.setOnClickListener(this);
        cardItem3.setOnClickListener(this);
        cardItem4.setOnClickListener(this);
        subText1.setOnClickListener(this);
        subText2.setOnClickListener(this);
        subText3.setOnClickListener(this);
        itemView.setOnClickListener(this);
        edgeView.setOnClickListener(this);
        shortcutText.setOnClickListener(this);
        titleText.setOnClickListener(this);
        artistText.setOnClickListener(this);
        albumView.setOnClickListener(this);
        prevIcon.setOnClickListener(this);
        playPauseIcon.setOnClickListener(this);
        nextIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        emptyText.setOnClickListener(this);
        // Shows the stored mode at once; onWindowVisibilityChanged refreshes it again each time
        // the panel becomes visible.
        updateModeText();
        try {
            // Colours are set inside a try, so if this fails the views keep the colours from the
            // layout.
            titleText.setTextColor(AppUtils.textColor);
            artistText.setTextColor(AppUtils.textColor);
            mainText1.setTextColor(AppUtils.textColor);
            subText1.setTextColor(AppUtils.textColor);
            mainText2.setTextColor(AppUtils.textColor);
            mainText3.setTextColor(AppUtils.textColor);
            modeText.setTextColor(AppUtils.textColor);
            shortcutText.setTextColor(AppUtils.textColor);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Stops updates once the view leaves the window; with no service yet, the resulting
            // exception is caught.
            getPlayService().removeListener(new WeakReference<PlaybackListener>(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Visible: connect or reattach to the service, and re-read the play mode, which may have
        // been changed elsewhere.
        if (visibility == View.VISIBLE) {
            connectPlayService();
            updateModeText();
        } else {
            try {
                // Hidden: stop receiving updates first, then unbind if this panel ever bound.
                getPlayService().removeListener(new WeakReference<PlaybackListener>(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (serviceConnection != null)
                    getContext().unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 连接服务
     */
    private void connectPlayService() {
        // No service yet, so it is started and bound one second later. Here getContext() must be
        // an Activity, because of the cast used to point the volume keys at the music stream.
        if (MusicPlayerManager.getPlayService() == null) {
            this.startPlayService();
            ((Activity) this.getContext()).setVolumeControlStream(AudioManager.STREAM_MUSIC);

            // No service yet, wait for ready.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main looper 1000 ms later; the listener is added only after the
                    // connection reports and the storage check passes.
                    bindPlayService();
                }
            }, 1000);
        } else {
            try {
                // Service already known: register the listener and media buttons and show the
                // current song now, without binding, so serviceConnection is not set on this path.
                getPlayService().addListener(new WeakReference<PlaybackListener>(this));
                registerMediaButton();
                updateSongInfo(getPlayService().getCurrentSong());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动服务
     */
    private void startPlayService() {
        // A started service keeps running after the panel unbinds, until something stops it.
        Intent service = new Intent(getContext(), PlayService.class);
        getContext().startService(service);
    }

    /**
     * 绑定
     */
    private void bindPlayService() {
        // BIND_AUTO_CREATE creates the service if it is not running. Each call makes a new
        // connection object and replaces the field.
        Intent service = new Intent();
        service.setClass(getContext(), PlayService.class);
        this.serviceConnection = new MusicServiceConnection();
        getContext().bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 注册服务就绪回调
     */
    private void attachCallback(PlayService playService) {
        // The callback holds the panel only weakly, so a pending callback does not keep the view
        // alive.
        playService.registerCallback(new ServiceReadyCallback(this));
    }

    private void registerMediaButton() {
        // Uses the application context for the AudioManager, and names RemoteControlReceiver in
        // this package as the target for media buttons.
        audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mediaButtonReceiver = new ComponentName(getContext().getPackageName(), RemoteControlReceiver.class.getName());
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
    }

    private void playPause() {
        try {
            // This control, and the next and previous ones below, swallow any exception, including
            // the one thrown when no service is set.
            getPlayService().togglePlayPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playNext() {
        try {
            getPlayService().skipToNext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playPrevious() {
        try {
            getPlayService().skipToPrevious();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whatever MusicPlayerManager holds, which is null until a connection has stored a
     * service; callers guard against the resulting exceptions.
     */
    public PlayService getPlayService() {
        return MusicPlayerManager.getPlayService();
    }

    @Override
    public void onClick(View v) {
        // One intent is built up front with no transition animation and is used by every
        // MusicActivity branch. The search branch makes its own intent without that flag.
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        switch (v.getId()) {
            case R.id.empty_view:
            case R.id.item_view:
            case R.id.title:
            case R.id.album_view:
                i.setClass(getContext(), MusicActivity.class);
                // "which" is 1 on the branches tracked as "Online" and 0 on the one tracked as
                // "Local".
                i.putExtra("which", 1);
                getContext().startActivity(i);
                try {
                    EventTracker.trackEvent("Music Edge", "control", "Online");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.sub_text_1:
            case R.id.card_view_item_1:
                i.setClass(getContext(), MusicActivity.class);
                i.putExtra("which", 0);
                getContext().startActivity(i);
                try {
                    EventTracker.trackEvent("Music Edge", "control", "Local");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The static MainActivity flag is set here and on the other navigation branches,
                // but not on the title/album/empty branch or the player controls.
                MainActivity.ratePromptShown = true;
                break;
            case R.id.sub_text_2:
            case R.id.card_view_item_2:
                i.setClass(getContext(), MusicActivity.class);
                i.putExtra("which", 1);
                getContext().startActivity(i);
                MainActivity.ratePromptShown = true;
                try {
                    EventTracker.trackEvent("Music Edge", "control", "Online");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.sub_text_3:
            case R.id.card_view_item_3:
                MainActivity.ratePromptShown = true;
                getContext().startActivity(new Intent(getContext(), SearchMusicActivity.class));
                try {
                    EventTracker.trackEvent("Music Edge", "control", "Search");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // main_text_4 is modeText's id, so tapping the mode label or its card cycles the mode.
            case R.id.main_text_4:
            case R.id.card_view_item_4:
            case R.id.sub_text_4:
                switchPlayMode();
                try {
                    EventTracker.trackEvent("Music Edge", "control", "SwitchMode");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.edge_panel_shortcut:
            case R.id.edge_panel_shortcut_btn:
                MainActivity.ratePromptShown = true;
                i.setClass(getContext(), MusicActivity.class);
                i.putExtra("which", 1);
                getContext().startActivity(i);
                try {
                    EventTracker.trackEvent("Music Edge", "control", "EnterMusic");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Each control's icon and its button container act the same, here and for previous and
            // play/pause below.
            case R.id.next_icon:
            case R.id.next_btn:
                playNext();
                try {
                    EventTracker.trackEvent("Music Edge", "control", "Next");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.prev_icon:
            case R.id.prev_btn:
                playPrevious();
                try {
                    EventTracker.trackEvent("Music Edge", "control", "Prev");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.play_pause_icon:
            case R.id.play_pause_btn:
                playPause();
                try {
                    EventTracker.trackEvent("Music Edge", "control", "PlayPause");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Ids without a case do nothing; the intent built above is then left unused.
            default:
                break;
        }
    }

    private void switchPlayMode() {
        // Cycles LOOP to SHUFFLE to SINGLE and back to LOOP, so a stored SHUFFLE becomes SINGLE.
        // Any other mode is written back unchanged.
        PlayMode mode = PlayMode.fromValue(MusicSettings.getPlayMode());
        switch (mode) {
            case LOOP:
                mode = PlayMode.SHUFFLE;
                break;
            case SHUFFLE:
                mode = PlayMode.SINGLE;
                break;
            case SINGLE:
                mode = PlayMode.LOOP;
                break;
            default:
                break;
        }

        // The new mode is saved first, so updateModeText reads it back and shows it right away.
        MusicSettings.setPlayMode(mode.getValue());
        updateModeText();
    }

    /**
     * 更新模式的文本图标
     */
    public void updateModeText() {
        // modeText is null until initViews runs, so calls made before inflation do nothing.
        if (modeText != null) {
            PlayMode mode = PlayMode.fromValue(MusicSettings.getPlayMode());
            switch (mode) {
                case LOOP:
                    modeText.setText(R.string.tts_all);
                    // setCompoundDrawables draws a drawable at the bounds it already has, so its
                    // minimum size is set as the bounds before it is attached.
                    Drawable drawable1 = getResources().getDrawable(R.drawable.ic_list_repeat);
                    // 这一步必须要做,否则不会显示.
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    // The icon goes to the right of the label; the null arguments clear the other
                    // three sides. SHUFFLE and SINGLE below follow the same steps with their own
                    // icon.
                    modeText.setCompoundDrawables(null, null, drawable1, null);
                    break;
                case SHUFFLE:
                    modeText.setText(R.string.tts_shuffle);
                    Drawable drawable2 = getResources().getDrawable(R.drawable.ic_list_shuffle);
                    // 这一步必须要做,否则不会显示.
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    modeText.setCompoundDrawables(null, null, drawable2, null);
                    break;
                case SINGLE:
                    modeText.setText(R.string.tts_one);
                    Drawable drawable3 = getResources().getDrawable(R.drawable.ic_one_shot);
                    // 这一步必须要做,否则不会显示.
                    drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                    modeText.setCompoundDrawables(null, null, drawable3, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static so it holds no implicit reference to the panel; onReady repeats the ready-service
     * steps from connectPlayService.
     */
    private static class ServiceReadyCallback implements PlaybackCallback<Void> {
        private WeakReference<MusicEdge> edgeRef;

        public ServiceReadyCallback(MusicEdge edge) {
            this.edgeRef = new WeakReference<>(edge);
        }

        @Override
        public void onReady(Void param) {
            // Null when the panel was collected before the service became ready, in which case
            // nothing happens.
            MusicEdge edge = edgeRef.get();
            if (edge != null) {
                try {
                    edge.getPlayService().addListener(new WeakReference<PlaybackListener>(edge));
                    edge.registerMediaButton();
                    edge.updateSongInfo(edge.getPlayService().getCurrentSong());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class MusicServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only for the binder type PlayService returns, that is, a service in
            // this same process.
            PlayService playService = ((PlayService.PlayServiceBinder) service).getService();
            // Publishes the service so that getPlayService and later panels find it through
            // MusicPlayerManager.
            MusicPlayerManager.setPlayService(playService);
            // With both storage permissions granted, the panel waits for the ready callback.
            // Otherwise the playlist is reset, and this panel never adds itself as a listener on
            // this path.
            if (PermissionsUtil.hasPermission((Activity)getContext(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                MusicEdge.this.attachCallback(playService);
            } else {
                playService.resetPlaylist();
            }


        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

}
