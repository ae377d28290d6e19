package midevia.com.shipin.bean;

import java.io.Serializable;

/**
 * One category as the servers send it: a name, an icon and its items (ids or urls separated by
 * spaces).
 */
public class Category implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String icon;
    private String items;
    private String itemsName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getItemsName() {
        return itemsName;
    }

    public void setItemsName(String itemsName) {
        this.itemsName = itemsName;
    }

    @Override
    public String toString() {
        return "Category{" +
                "name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", items='" + items + '\'' +
                '}';
    }
}
