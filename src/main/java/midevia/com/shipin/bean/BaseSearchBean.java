/*
 * Serializable base for search items; toString returns the subclass's getTitle result.
 */
package midevia.com.shipin.bean;

import java.io.Serializable;

public abstract class BaseSearchBean  implements Serializable{
    public abstract String getTitle();

    @Override
    public String toString() {
        return getTitle();
    }
}
