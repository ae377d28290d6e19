/*
 * Callback through which a song row passes its position when its menu is wanted.
 */
package com.common.tool.music.adapter;

/**
 * Tap on the "more" button of a song row.
 */
public interface MusicActionListener {
    void showItemMenu(int position);
}
