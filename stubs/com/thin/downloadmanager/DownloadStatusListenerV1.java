/*
 * Stand-in for ThinDownloadManager (com.mani:ThinDownloadManager), which is not served here: the
 * listener told about a request's progress, completion and failure (on the main thread).
 */
package com.thin.downloadmanager;

public interface DownloadStatusListenerV1 {
    void onDownloadComplete(DownloadRequest downloadRequest);

    void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

    void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
