package midevia.com.shipin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper so Gson can parse a JSON object holding a list of Category under "items".
 */
public class Categorys implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<Category> items = new ArrayList<>();

    public List<Category> getItems() {
        return items;
    }

    public void setItems(List<Category> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "Categorys{" +
                "items=" + items +
                '}';
    }
}
