/*
 * Serializable holder for a JSON object whose items array Gson maps by field name into
 * CountryServer entries. items stays null if the array is absent.
 */
package midevia.com.shipin.bean;

import java.io.Serializable;
import java.util.List;

public class CountryServers implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<CountryServer> items;

    public List<CountryServer> getItems() {
        return items;
    }

    public void setItems(List<CountryServer> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "CountryServers{" +
                "items=" + items +
                '}';
    }
}
