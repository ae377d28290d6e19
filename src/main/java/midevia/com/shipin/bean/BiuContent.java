/*
 * Two process-wide mutable strings, empty until some code assigns them.
 */
package midevia.com.shipin.bean;

public class BiuContent {
    public static String content3 = "";
    public static String content4 = "";
}
