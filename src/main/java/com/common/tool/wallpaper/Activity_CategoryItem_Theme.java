package com.common.tool.wallpaper;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.tool.glide.ImageLoader2;
import com.fenvilin.encrypt.jnitest.JniUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.edge_screen_song.R;

import solid.ren.skinlibrary.SkinLoaderListener;
import solid.ren.skinlibrary.loader.SkinManager;

/**
 * One theme of the store (WallpaperSettings.themeId): its preview image and a button that
 * downloads and applies its skin.
 */
public class Activity_CategoryItem_Theme extends AppCompatActivity {

    /** Tells how a skin download went. */
    public static class ThemeSkinCallback implements SkinLoaderListener {
        private final Context context;

        public ThemeSkinCallback(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess() {
            Toast.makeText(context, R.string.theme_apply_success, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed(String errMsg) {
            Toast.makeText(context, R.string.theme_apply_failed, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProgress(int progress) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_item_theme);
        final String themeId = WallpaperSettings.themeId;
        TextView titleView = (TextView) findViewById(R.id.theme_title);
        ImageView previewView = (ImageView) findViewById(R.id.theme_preview);
        Button applyButton = (Button) findViewById(R.id.theme_apply);
        titleView.setText(TextUtils.isEmpty(themeId) ? "" : themeId);
        String themeUrl = themeUrl();
        if (!TextUtils.isEmpty(themeId) && themeUrl != null) {
            ImageLoader2.getInstance().load(themeUrl + themeId + "_preview.jpg", previewView);
        }
        applyButton.setEnabled(!TextUtils.isEmpty(themeId) && themeUrl != null);
        applyButton.setOnClickListener(v -> {
            SkinManager.getInstance().loadSkinFromUrl(themeUrl + themeId + ".skin", new ThemeSkinCallback(getApplicationContext()));
            Toast.makeText(Activity_CategoryItem_Theme.this, R.string.download_sticker_msg, Toast.LENGTH_SHORT).show();
        });
    }

    // The theme server comes from the native library; without it no theme can be fetched.
    private static String themeUrl() {
        try {
            return JniUtils.getThemeUrl();
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
            return null;
        }
    }
}
