/*
 * Extracts from a string the run of characters that renders together with its first character, for
 * chars in the ranges tested by isDevanagari, isThai, isKhmer and isLao. firstCluster passes the
 * first char as a one-char cluster to shapeCluster. shapeCluster returns null unless that char is
 * in one of those ranges; otherwise it finds the char in the text and measures per-char advances
 * through a reflected Paint.getTextRunAdvances. It then widens the match backward and forward over
 * zero-advance chars and virama links.
 */
package com.common.tool.pinyin;

import android.graphics.Paint;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TextShaper {
    /**
     * An empty string makes substring throw. The result is null when no cluster is found.
     */
    public static String firstCluster(String string) {
        TextPaint tp = new TextPaint();
        String string2 = string.substring(0, 1);
        char[] clusterChars = TextShaper.shapeCluster(tp, string, string2.toCharArray());
        if (clusterChars != null && clusterChars.length > 0) {
            return String.valueOf(clusterChars);
        }
        return null;
    }

    /**
     * Case-insensitive search that tries a match only at letter or digit positions, skipping other
     * chars before each attempt. Example: text "  ab" with cluster "A" skips to index 2 and
     * returns 2. It returns -1 when the cluster is empty or longer than the text.
     */
    private static int indexOfCluster(CharSequence text, char[] cluster) {
        int clusterLen;
        int textLen = text.length();
        if (textLen < (clusterLen = cluster.length) || clusterLen == 0) {
            return -1;
        }
        for (int i = 0; i < textLen; ++i) {
            int j;
            while (i < textLen && !Character.isLetterOrDigit(text.charAt(i))) {
                ++i;
            }
            if (i + clusterLen > textLen) {
                return -1;
            }
            for (j = 0; j < clusterLen && Character.toUpperCase(text.charAt(i + j)) == Character.toUpperCase(cluster[j]); ++j) {
            }
            if (j == clusterLen) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isDevanagari(char c) {
        boolean bl = false;
        if (c >= '\u0900') {
            if (c >= '\u0dff') {
                return false;
            }
            bl = true;
        }
        return bl;
    }

    private static boolean isKhmer(char c) {
        boolean bl = false;
        if (c >= '\u1780' && c <= '\u17f9') {
            return true;
        }
        return bl;
    }

    private static boolean isLao(char c) {
        // Accepts two separate ranges.
        if (c >= '\u0e81' && c <= '\u0edd' || c >= '\ue001' && c <= '\ue018') {
            return true;
        }
        return false;
    }

    private static boolean isThai(char c) {
        boolean bl = false;
        if (c >= '\u0e01' && c < '\u0e5b') {
            return true;
        }
        return bl;
    }

    private static boolean isVirama(char c) {
        // True for exactly the ten listed chars.
        if (c == '\u094d' || c == '\u09cd' || c == '\u0a4d' || c == '\u0acd' || c == '\u0bcd' || c == '\u0c4d' || c == '\u0ccd' || c == '\u0d4d' || c == '\u0ddf' || c == '\u0b4d') {
            return true;
        }
        return false;
    }

    private static char[] shapeCluster(Paint paint, CharSequence text, char[] cluster) {
        Method measureMethod;
        int length = text.length();
        if (length == 0 || cluster == null) {
            return null;
        }
        float advances[] = new float[length];
        char chars[] = new char[length];
        int j = 0;
        // Finds the first cluster char that falls in one of the four ranges. With the one-char
        // cluster from firstCluster, j ends at 0, or at 1 when no char qualifies and null is
        // returned.
        do {
            if (j >= cluster.length) {
                break;
            }
            if (!TextShaper.isDevanagari(cluster[j]) && !TextShaper.isThai(cluster[j]) && !TextShaper.isKhmer(cluster[j]) && !TextShaper.isLao(cluster[j])) {
                j++;
                continue;
            }
            break;
        } while (true);
        if (j == cluster.length) {
            return null;
        }
        int clusterStart = TextShaper.indexOfCluster(text, cluster);
        if (clusterStart < 0 || clusterStart >= length) {
            return null;
        }
        TextUtils.getChars(text, 0, length, chars, 0);
        Class pClass = null;
        try {
            pClass = Class.forName("android.graphics.Paint");
        }
        catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (pClass == null) {
            return null;
        }
        measureMethod = null;
        try {
            // The two lookups differ only in the sixth parameter, which is an int up to KITKAT and
            // a boolean after it.
            measureMethod = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT ? pClass.getMethod("getTextRunAdvances", chars.getClass(), Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, advances.getClass(), Integer.TYPE) : pClass.getMethod("getTextRunAdvances", chars.getClass(), Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE, advances.getClass(), Integer.TYPE);
        }
        catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (measureMethod == null) {
            return null;
        }
        // An invoke failure is only logged. The advances then stay all zero, so every char counts
        // as zero-advance in the scans below.
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                // Measures every char of the text, filling one slot of advances per char.
                measureMethod.invoke(pClass.newInstance(), new Object[]{chars, 0, length, 0, length, false, advances, 0});
            } else {
                // The older signature takes 0 in the int slot where the newer one takes false.
                measureMethod.invoke(pClass.newInstance(), new Object[]{chars, 0, length, 0, length, 0, advances, 0});
            }
        }
        catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
        catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
        }
        catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        }
        catch (InstantiationException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // start of the returned cluster; the end is measured from the matched position
        int start;
        if (TextShaper.isDevanagari(cluster[j])) {
            int k;
            // Steps back two chars at a time while the char before k is a virama. Example: chars
            // C1, virama, C2 with a match at 2 move k to 0. If chars[0] is a virama and k reaches
            // 1, k becomes -1 and null is returned.
            for (k = clusterStart; k > 0 && TextShaper.isVirama(chars[k - 1]); k -= 2) {
            }
            start = k;
            if (k < 0) {
                return null;
            }
        } else {
            // Moves back over positions measured with zero advance. clusterStart itself moves
            // here, so in this branch j2 is counted from the new start.
            for (; clusterStart > 0 && advances[clusterStart] == 0.0f; --clusterStart) {
            }
            start = clusterStart;
        }
        // Example: a one-char match at 0 with advances 5, 0, 0, 6 extends j2 from 1 to 3,
        // returning chars 0 through 2.
        int j2 = clusterStart + cluster.length;
        // Extends past trailing zero-advance marks or a char after a virama; j2 stays below length so
        // chars is not overrun.
        while (j2 < length && (advances[j2] == 0.0f || TextShaper.isVirama(chars[j2 - 1]))) {
            ++j2;
        }
        // Copies chars from start up to, but not including, j2.
        char[] arrc = new char[j2 - start];
        for (int j3 = 0; j3 < arrc.length; ++j3) {
            arrc[j3] = chars[start + j3];
        }
        return arrc;
    }
}
