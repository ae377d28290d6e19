/*
 * Maps content, ids and thumbnail values to the strings the app works with; every method returns
 * its argument unchanged, so a null in gives null out and nothing here can throw.
 */
package midevia.com.shipin.utils;

/**
 * The app's hidden-value helper: its country names, server urls and video ids come encrypted and
 * their key is not part of this tree. Nothing is decoded here: every member hands its input back
 * unchanged, so data that is already plain (from a setting, a preference cache or a test server)
 * passes through as it is.
 */
public class AesEncodeUtil {

    /**
     * A testEncrypt followed by testDecrypt gives back the very reference it was handed.
     */
    public static String testDecrypt(String content) {
        return content;
    }

    public static String testEncrypt(String content) {
        return content;
    }

    /** Image url for an item id; the id is passed on as it is. */
    public static String getUrlFromId(String id) {
        return id;
    }

    /** Thumbnail url for an item; the value is passed on as it is. */
    public static String getThumbUrl(String value) {
        return value;
    }

    /** Video url for an item id; the id is passed on as it is. */
    public static String getVideoUrlFromId(String id) {
        return id;
    }
}
