/*
 * Holds one shared OkHttp client with a 10 s connect timeout and a 15 s read timeout.
 */
package com.common.navbar;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The app's one HTTP client, built at start. */
public class HttpClientInit {
    /**
     * Null until init() runs; callers must run init first.
     */
    public static OkHttpClient client;

    public static void init() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }
}
