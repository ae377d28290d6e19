package midevia.com.shipin.bean;

import java.io.Serializable;

/**
 * One entry of a video category: type 0 is a video id, 1 a thumbnail plus video url, 2 a plain
 * url; landscape tells how the player should turn.
 */
public class VideoItemBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int type;
    private String videoId;
    private String thumb;
    private String video;
    private boolean landscape;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }
}
