package midevia.com.shipin.ui;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.common.data.app.EasyController;
import com.common.tool.glide.ImageLoader2;
import com.smart.edge_screen_song.R;
import com.universalvideoview.UniversalVideoView;

import midevia.com.shipin.utils.AesEncodeUtil;

/**
 * Plays one video of a list. Extras: "url" (the video), "isLive" (a live wallpaper: no seek bar, and
 * a button sets the playing one as the home's live wallpaper),
 * "category" (title), "smallUrl" (thumbnail shown until the video starts), and for a list
 * "URLS_ARRAY" with "IMAGE_ARRAY" (thumbnails) and "POSITION_ID" (the item to start with);
 * "LANDSCAPE_ARRAY" with "needShowLandscape" turns the screen for landscape videos; "showTab"
 * shows the list as a strip of thumbnails to pick from.
 */
public class PlayerActivity extends AppCompatActivity {
    private UniversalVideoView videoView;
    private ImageView thumbView;
    private View progressView;
    private TextView titleView;
    private String[] urls;
    private String[] thumbs;
    private boolean[] landscapes;
    private boolean isLive;
    private boolean needShowLandscape;
    private int position;
    private int resumePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_media);
        videoView = (UniversalVideoView) findViewById(R.id.player_video);
        thumbView = (ImageView) findViewById(R.id.player_thumb);
        progressView = findViewById(R.id.player_progress);
        titleView = (TextView) findViewById(R.id.player_title);
        RecyclerView strip = (RecyclerView) findViewById(R.id.player_strip);

        String url = getIntent().getStringExtra("url");
        String smallUrl = getIntent().getStringExtra("smallUrl");
        isLive = getIntent().getBooleanExtra("isLive", false);
        needShowLandscape = getIntent().getBooleanExtra("needShowLandscape", false);
        urls = getIntent().getStringArrayExtra("URLS_ARRAY");
        thumbs = getIntent().getStringArrayExtra("IMAGE_ARRAY");
        landscapes = getIntent().getBooleanArrayExtra("LANDSCAPE_ARRAY");
        position = getIntent().getIntExtra("POSITION_ID", 0);
        if (urls == null || urls.length == 0) {
            urls = new String[]{url};
            thumbs = new String[]{smallUrl};
            position = 0;
        }
        if (position < 0 || position >= urls.length) {
            position = 0;
        }
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position", position);
            resumePosition = savedInstanceState.getInt("seek", 0);
        }
        titleView.setText(getIntent().getStringExtra("category"));

        if (!isLive) {
            MediaController controller = new MediaController(this);
            if (urls.length > 1) {
                controller.setPrevNextListeners(v -> play(position + 1), v -> play(position - 1));
            }
            videoView.setMediaController(controller);
        } else {
            View setLive = findViewById(R.id.player_set_live);
            setLive.setVisibility(View.VISIBLE);
            setLive.setOnClickListener(v -> setLiveWallpaper());
        }
        videoView.setOnPreparedListener(mp -> {
            progressView.setVisibility(View.GONE);
            thumbView.setVisibility(View.GONE);
            mp.setLooping(urls.length == 1 && !isLive);
            if (resumePosition > 0) {
                videoView.seekTo(resumePosition);
                resumePosition = 0;
            }
        });
        videoView.setOnCompletionListener(mp -> {
            if (urls.length > 1) {
                play(position + 1);
            }
        });
        videoView.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
            progressView.setVisibility(View.GONE);
            Toast.makeText(PlayerActivity.this, R.string.player_error_media, Toast.LENGTH_SHORT).show();
            return true;
        });

        if (getIntent().getBooleanExtra("showTab", false) && urls.length > 1) {
            strip.setVisibility(View.VISIBLE);
            strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            strip.setAdapter(new StripAdapter());
        } else {
            strip.setVisibility(View.GONE);
        }
        play(position);
    }

    private void play(int index) {
        position = (index + urls.length) % urls.length;
        String thumb = thumbs != null && position < thumbs.length ? thumbs[position] : null;
        thumbView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(thumb)) {
            ImageLoader2.getInstance().load(thumb, thumbView);
        }
        if (needShowLandscape && landscapes != null && position < landscapes.length) {
            setRequestedOrientation(landscapes[position]
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        String url = urls[position];
        if (TextUtils.isEmpty(url)) {
            progressView.setVisibility(View.GONE);
            Toast.makeText(this, R.string.player_error_media, Toast.LENGTH_SHORT).show();
            return;
        }
        videoView.setVideoPath(url);
        videoView.start();
    }

    // The home (MainActivity) and VideoWallpaper play the stored url; the water wallpaper is
    // turned off so the home takes its video path.
    private void setLiveWallpaper() {
        SharedPreferences.Editor editor = ((EasyController) getApplicationContext()).prefsEditor;
        editor.putString("LiveWallpaperUrl", AesEncodeUtil.testEncrypt(urls[position]));
        editor.putBoolean("LiveWallpaperEnable", true);
        editor.putBoolean("LiveWallpaperChange", true);
        editor.putBoolean("have_water", false);
        editor.commit();
        Toast.makeText(this, R.string.player_live_wallpaper_set, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", position);
        outState.putInt("seek", videoView.getCurrentPosition());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            resumePosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumePosition > 0) {
            videoView.seekTo(resumePosition);
            videoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }

    private class StripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player_thumb, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
            ImageView imageView = (ImageView) holder.itemView;
            String thumb = thumbs != null && index < thumbs.length ? thumbs[index] : null;
            if (!TextUtils.isEmpty(thumb)) {
                ImageLoader2.getInstance().load(thumb, imageView);
            }
            imageView.setOnClickListener(v -> play(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return urls.length;
        }
    }
}
