/*
 * Gives one shared instance that hands a drawable resource id to Glide, which loads it into the
 * view using that view's context.
 */
package com.common.tool.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads bundled images into views through Glide. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(ImageView view, int resId) {
        Glide.with(view.getContext()).load(resId).into(view);
    }
}
