/*
 * Serializable holder whose items field Gson fills from a JSON items array of SplashImage entries.
 * If that array is absent, items stays null.
 */
package midevia.com.shipin.bean;

import java.io.Serializable;
import java.util.List;

public class SplashList  implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<SplashImage> items;

    public List<SplashImage> getItems() {
        return items;
    }

    public void setItems(List<SplashImage> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "SplashList{" +
                "items=" + items +
                '}';
    }
}
