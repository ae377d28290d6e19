/*
 * Stand-in for ThinDownloadManager (com.mani:ThinDownloadManager), which is not served here: runs
 * each added request on a worker thread over OkHttp, writes the body to the destination URI's
 * file and reports progress, completion or failure to the request's listener on the main thread.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ThinDownloadManager {
    public static final int ERROR_DOWNLOAD_FAILED = 1006;
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ThinDownloadManager() {
    }

    public int add(final DownloadRequest request) {
        final int id = nextId.getAndIncrement();
        request.setDownloadId(id);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                for (int attempt = 0; attempt <= request.getRetryPolicy().getCurrentRetryCount(); attempt++) {
                    error = download(request);
                    if (error == null) {
                        break;
                    }
                }
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadStatusListenerV1 listener = request.getStatusListener();
                        if (listener == null) {
                            return;
                        }
                        if (message == null) {
                            listener.onDownloadComplete(request);
                        } else {
                            // Every failure, whether an HTTP status or an I/O exception, is
                            // reported with this one code and the text from download(); the
                            // library's manager gives separate codes for cases such as unhandled
                            // HTTP statuses or file errors.
                            listener.onDownloadFailed(request, ERROR_DOWNLOAD_FAILED, message);
                        }
                    }
                });
            }
        });
        return id;
    }

    /**
     * Returns null on success, else the error text.
     */
    private String download(final DownloadRequest request) {
        int timeout = request.getRetryPolicy().getCurrentTimeout();
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout * 4L, TimeUnit.MILLISECONDS).build();
        File destination = new File(request.getDestinationURI().getPath());
        File parent = destination.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (Response response = client.newCall(new Request.Builder().url(request.getUri().toString()).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return "HTTP " + response.code();
            }
            final long total = body.contentLength();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long downloaded = done;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (request.getStatusListener() != null) {
                                    request.getStatusListener().onProgress(request, total, downloaded, progress);
                                }
                            }
                        });
                    }
                }
            }
            return null;
        } catch (Exception e) {
            destination.delete();
            return String.valueOf(e.getMessage());
        }
    }
}
