// Stand-in for okhttputils' RequestCall (com.zhy:okhttputils is not served here): runs the GET
// over OkHttp and hands the result to the callback on the main thread: onBefore, then
// parseNetworkResponse (worker thread), then onResponse or onError, then onAfter.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final String url;
    private final Object tag;
    private final int id;
    private Call call;

    public RequestCall(String url, Object tag, int id) {
        this.url = url;
        this.tag = tag;
        this.id = id;
    }

    public Call getCall() {
        return call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).get().build();
        } catch (final Exception e) {
            // A null or malformed url fails like a network error.
            utils.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(null, e, id);
                        callback.onAfter(id);
                    }
                }
            });
            return;
        }
        if (callback != null) {
            callback.onBefore(request, id);
        }
        call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliverError(utils, callback, call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        deliverError(utils, callback, call, new IOException("Canceled!"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverError(utils, callback, call, new IOException("request failed , reponse's code is : " + response.code()));
                        return;
                    }
                    final T result = callback == null ? null : callback.parseNetworkResponse(response, id);
                    utils.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResponse(result, id);
                                callback.onAfter(id);
                            }
                        }
                    });
                } catch (Exception e) {
                    deliverError(utils, callback, call, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private <T> void deliverError(OkHttpUtils utils, final Callback<T> callback, final Call call, final Exception e) {
        utils.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(call, e, id);
                    callback.onAfter(id);
                }
            }
        });
    }
}
