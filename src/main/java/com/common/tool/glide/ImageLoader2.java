/*
 * Routes Glide's URL loading through OkHttp by replacing the GlideUrl loader on the first load. It
 * then starts Glide requests for a single URL or for a list of fallback servers.
 */
package com.common.tool.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.common.navbar.HttpClientInit;
import com.common.tool.glide.support.OkHttpUrlLoader;

import java.io.InputStream;

/** Loads images from the network into views through Glide, fetched with the app's OkHttp client. */
public class ImageLoader2 {
    private static final ImageLoader2 INSTANCE = new ImageLoader2();
    private boolean registered;

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    private synchronized void register(Context context) {
        // The flag and the lock make the swap happen once per process. HttpClientInit.client is
        // read only at that moment, so a client set later is not used.
        if (registered) return;
        registered = true;
        OkHttpUrlLoader.Factory factory = HttpClientInit.client != null
                ? new OkHttpUrlLoader.Factory(HttpClientInit.client) : new OkHttpUrlLoader.Factory();
        Glide.get(context).getRegistry().replace(GlideUrl.class, InputStream.class, factory);
    }

    public void load(String url, ImageView view) {
        register(view.getContext().getApplicationContext());
        Glide.with(view.getContext()).load(url).into(view);
    }

    /** Tries path on each server in turn until one of them serves the image. */
    public void loadFromServers(String[] servers, String path, ImageView view) {
        register(view.getContext().getApplicationContext());
        RequestBuilder<android.graphics.drawable.Drawable> request = null;
        // Builds the chain from the last server back, so the first server is tried first and each
        // failure falls through to the next. With servers A, B, C the request is
        // A.error(B.error(C)). An empty array loads nothing and leaves the view unchanged.
        for (int i = servers.length - 1; i >= 0; i--) {
            RequestBuilder<android.graphics.drawable.Drawable> next = Glide.with(view.getContext()).load(servers[i] + path);
            request = request == null ? next : next.error(request);
        }
        if (request != null) request.into(view);
    }
}
