/*
 * Stand-in for ThinDownloadManager (com.mani:ThinDownloadManager), which is not served here: how
 * often a failed download is tried again.
 */
package com.thin.downloadmanager;

public interface RetryPolicy {
    int getCurrentTimeout();

    int getCurrentRetryCount();
}
