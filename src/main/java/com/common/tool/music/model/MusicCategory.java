/*
 * Read-only holder for one catalogue playlist; with no setters, its fields keep their initial
 * values unless set by reflection.
 */
package com.common.tool.music.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One playlist of the online catalogue: its info (title, cover), its type and its songs.
 */
public class MusicCategory implements Serializable {
    private Info info;
    private Type type;
    /**
     * Starts as an empty list, so a category whose songs were never set returns an empty list
     * instead of null.
     */
    private List<MusicItem> musicList = new ArrayList<>();

    public Info getInfo() {
        return info;
    }

    public Type getType() {
        return type;
    }

    public List<MusicItem> getMusicList() {
        return musicList;
    }

    /**
     * The nested types are Serializable too, since serializing the category also serializes these
     * fields.
     */
    public static class Info implements Serializable {
        private String title;
        private String coverUrl;

        public String getTitle() {
            return title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }
    }

    public static class Type implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
