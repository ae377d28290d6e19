package midevia.com.shipin.bean;

import java.io.Serializable;

/**
 * One weather service entry of the remote config: a request head and its key.
 */
public class WeSeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String head;
    private String key;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
