/*
 * Maps the stored play-mode integer to the order PlayService follows when a song is skipped or
 * finishes.
 */
package com.common.tool.music.constants;

/**
 * Play order of the queue; the value is what MusicSettings stores and the level of the mode icon.
 */
public enum PlayMode {
    LOOP(0),
    SHUFFLE(1),
    SINGLE(2);

    private final int value;

    PlayMode(int value) {
        this.value = value;
    }

    /**
     * Any unknown value, such as -1 or 7, falls back to LOOP, so a missing or corrupt setting
     * still yields a mode.
     */
    public static PlayMode fromValue(int value) {
        switch (value) {
            case 1:
                return SHUFFLE;
            case 2:
                return SINGLE;
            default:
                return LOOP;
        }
    }

    public int getValue() {
        return value;
    }
}
