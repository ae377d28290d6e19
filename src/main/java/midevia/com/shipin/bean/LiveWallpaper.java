package midevia.com.shipin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One wallpaper group: a title, an icon, its items (video or image urls) and its type, "live" or
 * "static".
 */
public class LiveWallpaper implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String icon;
    private String type;
    private List<String> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
