/*
 * Holds one entertainment entry, parsed by Gson in ContentApi.loadEntertainment, with a list of
 * strings and helpers that turn that list into arrays. The no-argument constructor sets empty
 * defaults, so fields missing from the JSON read as empty strings or an empty list, not null. The
 * array helpers catch their own exceptions and return null instead of throwing.
 */
package midevia.com.shipin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntertainmentData implements Serializable{
    private static final long serialVersionUID = 1L;
    public String key;

    public String type;

    public String main;

    public List<String> value;

    public EntertainmentData() {
        this.key = "";
        this.type = "";
        this.main = "";

        this.value = new ArrayList<>();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public List getValue() {
        return value;
    }

    public void setValue(List value) {
        this.value = value;
    }

    /**
     * Splits on single spaces, so "a b  c" gives [a, b, , c]. A null content throws before value
     * is reassigned, which leaves the old list in place.
     */
    public void setValue(String content ){
        try {
            String[] videoName = content.split(" ");
            value = new ArrayList<>();
            for(String video: videoName){
                value.add(video);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String[] getVideoString(){
        try {
            // Only the first entry is split; an empty or null list ends in the catch and returns
            // null.
            String[] content = value.get(0).split(" ");
            return content;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] getString(){
        try {
            String[] videos= new String[value.size()];
            int i=0;
            for (String video:value) {
                videos[i]=video;
                i++;
            }
            return videos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] getCatName(){
        try {
            // One fixed label per entry, so three values give three copies; the entries themselves
            // are never read.
            String[] cats= new String[value.size()];
            int i=0;
            for (String cat:value) {
                cats[i]="Entertainment";
                i++;
            }
            return cats;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "EntertainmentData{" +
                "key='" + key + '\'' +
                ", type='" + type + '\'' +
                ", main='" + main + '\'' +
                ", value=" + value +
                '}';
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
