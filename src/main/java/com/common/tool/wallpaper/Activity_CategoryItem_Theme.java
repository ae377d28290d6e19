/*
 * Shows the theme named by the static WallpaperSettings.themeId, which is set by whoever opens
 * this screen. onCreate builds one preview url from the JniUtils base url and the id, feeds it to
 * a two-column grid sized from the screen width, and enables the apply button only when an id
 * exists. Pressing apply asks SkinManager to load themeUrl + themeId + ".skin" and reports the
 * outcome through ThemeSkinCallback toasts.
 */
package com.common.tool.wallpaper;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvilin.encrypt.jnitest.JniUtils;
import com.smart.edge_screen_song.R;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.SkinLoaderListener;
import solid.ren.skinlibrary.loader.SkinManager;

/**
 * One theme of the store (WallpaperSettings.themeId): its images in a WallpaperAdapter grid and a
 * button that downloads and applies its skin.
 */
public class Activity_CategoryItem_Theme extends AppCompatActivity {

    /** Tells how a skin download went. */
    public static class ThemeSkinCallback implements SkinLoaderListener {
        private final Context context;

        public ThemeSkinCallback(Context context) {
            // Keeps the application context, so a download that finishes after this activity has
            // gone still has a context to toast with and does not hold the activity.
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
        // Read once at creation; later changes to the static field do not affect this screen.
        final String themeId = WallpaperSettings.themeId;
        TextView titleView = (TextView) findViewById(R.id.theme_title);
        GridView imagesView = (GridView) findViewById(R.id.theme_images);
        Button applyButton = (Button) findViewById(R.id.theme_apply);
        titleView.setText(TextUtils.isEmpty(themeId) ? "" : themeId);
        final String themeUrl = JniUtils.getThemeUrl();
        List<String> images = new ArrayList<>();
        // With no id the grid stays empty, and the apply button below is disabled.
        if (!TextUtils.isEmpty(themeId)) {
            images.add(themeUrl + themeId + "_preview.jpg");
        }
        // Two columns (the layout's numColumns) inside the page's padding.
        View page = (View) imagesView.getParent();
        // Each cell gets half the usable width: a 1080 px screen with 24 px padding on each side
        // gives (1080 - 48) / 2 = 516 px.
        int itemSize = (getResources().getDisplayMetrics().widthPixels - page.getPaddingLeft() - page.getPaddingRight()) / 2;
        imagesView.setAdapter(new WallpaperAdapter(this, R.layout.wallpaper_container, images, itemSize, themeId));
        applyButton.setEnabled(!TextUtils.isEmpty(themeId));
        applyButton.setOnClickListener(v -> {
            // Uses the url and id captured in onCreate. The toast below shows at once, before the
            // download result arrives through ThemeSkinCallback.
            SkinManager.getInstance().loadSkinFromUrl(themeUrl + themeId + ".skin", new ThemeSkinCallback(getApplicationContext()));
            Toast.makeText(Activity_CategoryItem_Theme.this, R.string.download_sticker_msg, Toast.LENGTH_SHORT).show();
        });
    }
}
