/*
 * Stand-in for ThinDownloadManager (com.mani:ThinDownloadManager), which is not served here: the
 * default retry policy (one retry, 5 s timeout).
 */
package com.thin.downloadmanager;

public class DefaultRetryPolicy implements RetryPolicy {
    private final int timeout;
    private final int retries;

    public DefaultRetryPolicy() {
        this(5000, 1);
    }

    public DefaultRetryPolicy(int timeoutMs, int maxRetries) {
        this.timeout = timeoutMs;
        this.retries = maxRetries;
    }

    @Override
    public int getCurrentTimeout() {
        return timeout;
    }

    @Override
    public int getCurrentRetryCount() {
        return retries;
    }
}
