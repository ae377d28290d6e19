/*
 * Wraps a search term whose title, and so its toString, shows underscores as spaces.
 */
package midevia.com.shipin.bean;

public class SearchBean extends BaseSearchBean {

    public String item;

    public SearchBean(String str){
        item = str;
    }

    public String getItem() {
        return item;
    }

    @Override
    public String getTitle() {
        return item.replace("_"," ");
    }
}
