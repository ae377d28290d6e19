/*
 * Exposes string values and a pair of one-argument string transforms whose bodies come from the
 * jniEncryptSo native library, which is loaded once when the class initializes. Everything is
 * static, so callers never need an instance. The native getters take no arguments and return a
 * String. The two plain Java methods, encrypt and decrypt, never touch the library and only join
 * their arguments around a fixed word.
 */
package com.fenvilin.encrypt.jnitest;

public class JniUtils {
    static {
        // Catching Throwable, which includes UnsatisfiedLinkError, lets class initialization
        // finish even when the library can't be loaded; the failure then shows up as an
        // UnsatisfiedLinkError on the first native call rather than at class load.
        try {
            System.loadLibrary("jniEncryptSo");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Pure concatenation, for example encrypt("a", "b") returns "a encrypt b".
     */
    public static String encrypt(String source, String path){
        return source + " encrypt " + path;
    }

    /**
     * Same joining rule: decrypt("x", "p") returns "x decrypt p".
     */
    public static String decrypt(String encodePath, String path){
        return encodePath + " decrypt " + path;
    }

    // The following values are provided by the native jniEncryptSo library.
    public static native String getStringAesType();

    public static native String getStringCodeType();

    public static native String getStringAesKey();

    public static native String getStringVipara();

    public static native String getStringC();

    public static native String getCoffee();

    public static native String getDefaultServer();

    public static native String getDefaultServerPro();

    public static native String getEntertainmentXML();

    public static native String getEntertainmentLocal();

    public static native String getLiveWallpaperLocal();

    public static native String getMusicLocal();

    public static native String getMp4UrlEnd();

    public static native String getMiniUrlEnd();

    public static native String getGifUrlEnd();

    public static native String getMiniUrlBegin();

    public static native String getCATEGORYITEMURL();

    public static native String getCATEGORYURL();

    public static native String getLATESTURL();

    public static native String getVideoURL();

    public static native String getRingLocal();

    public static native String getUhd();

    public static native String getRingRawURL();

    public static native String getUhdThumb();

    public static native String getUhdCover();

    public static native String getUhdLocal();

    public static native String getUhdServer();

    public static native String getRingURL();

    public static native String getUhdSmall();

    public static native String getNotificationLocal();

    public static native String getUhdURL();

    public static native String getMusicURL();

    public static native String getNotificationURL();

    public static native String getNotificationRawURL();

    public static native String getLiveWallpaperURL();

    public static native String getSuggestUrl();

    public static native String getThemeUrl();

    public static native String getInitUrl();

    public static native String getCountryServer();

    public static native String getSplashServer();

    public static native String getCountryServersURL();

    public static native String getSplashUrl();

    public static native String getSERVERIMAGEUPFOLDERCATEGORY();

    public static native String getSERVERIMAGEUPFOLDERCATEGORYPRO();

    public static native String getHotVideo();

    public static native String getSERVERIMAGEUPFOLDERTHUMB();

    public static native String getSERVERIMAGEDETAILS();

    public static native String getCategory();

    /**
     * The result comes entirely from the native side, so the format of the returned string is set
     * there.
     */
    public static native String myEncrypt(String imgName);

    public static native String myDecrypt(String imgEncrypt);
}
