/*
 * Single-method hook that PlayService fires once, on the main thread.
 */
package com.common.tool.music.service;

/**
 * Called once PlayService has what the caller waits for (its local songs for PlaybackCallback<Void>).
 */
public interface PlaybackCallback<T> {
    void onReady(T param);
}
