/*
 * Fetches one Glide URL over OkHttp and hands the body to Glide as an InputStream. loadData builds
 * the request with the URL's headers and stores the Glide callback. It then either runs the call
 * inline on API 26 or enqueues it, and both paths end in onResponse or onFailure. onResponse keeps
 * the body and stream in fields so cleanup can close them later, and cleanup also drops the
 * callback.
 */
package com.common.tool.glide.support;

import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.bumptech.glide.Priority;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class OkHttpFetcher implements Callback, DataFetcher<InputStream> {
    private final Call.Factory client;
    private final GlideUrl glideUrl;
    /**
     * Set only on a successful response; closed in cleanup.
     */
    InputStream stream;
    /**
     * Body of the last response, successful or not, kept only so cleanup can close it.
     */
    ResponseBody response;
    /**
     * Volatile so cancel, which may run on another thread, reads the call that loadData last
     * stored.
     */
    private volatile Call call;
    private DataCallback<? super InputStream> callback;

    public OkHttpFetcher(Call.Factory client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    @Override
    public void loadData(Priority priority, final DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());

        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }

        Request request = requestBuilder.build();
        // Stored before the call starts, because on the inline API 26 path onResponse or onFailure
        // use it immediately.
        this.callback = callback;

        call = client.newCall(request);

        // On API 26 the call is executed inline instead of enqueued, to work around a framework bug.
        if (Build.VERSION.SDK_INT == 26){
            try {
                // execute blocks the calling thread, and its result goes through the same
                // callbacks as the enqueued path.
                onResponse(call, call.execute());
            } catch (IOException e) {
                onFailure(call, e);
            } catch (ClassCastException e) {
                // A ClassCastException from execute is reported to Glide as an ordinary
                // IOException wrapping it.
                onFailure(call, new IOException("Workaround for framework bug on O", e));
            }
        }else
            call.enqueue(this);

    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
            Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }

        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Kept before the success check so the body is closed in cleanup on the error path too.
        this.response = response.body();
        if (response.isSuccessful()) {
            long contentLength = this.response.contentLength();
            // Wraps the body stream together with the length the response declares.
            stream = ContentLengthInputStream.obtain(this.response.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            // Any status outside 2xx, for example 404, becomes an HttpException carrying the
            // status message and code.
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                // An IOException from closing the stream is ignored so the body below still gets
                // closed.
                stream.close();
            }
        } catch (IOException e) {
            // Keep going.
        }
        if (response != null) {
            response.close();
        }
        callback = null;
    }

    @Override
    public void cancel() {
        // The volatile field is read once, so the null check and the cancel act on the same call;
        // it stays null if loadData never ran.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
