/*
 * Three states a list screen switches between while its data loads, arrives or fails.
 */
package com.common.tool.music.constants;

/**
 * Which of list, loading view or failure view a music list screen shows.
 */
public enum LoadStateEnum {
    LOADING,
    LOAD_SUCCESS,
    LOAD_FAIL
}
