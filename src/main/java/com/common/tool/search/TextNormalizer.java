/*
 * Strips diacritics from text for accent-insensitive matching.
 */
package com.common.tool.search;

import java.text.Normalizer;
import java.util.regex.Pattern;

public class TextNormalizer {
    private static final Pattern DIACRITICS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    /**
     * 去除文字中的音调; Ł/ł 替换为 L/l
     * 大小写敏感
     */
    public static String removeAccents(String text) {
        // NFD splits an accented letter into its base letter plus combining marks, so é becomes e
        // plus a combining acute, which the final regex removes. Ł and ł have no such split, so
        // they are swapped by hand below.
        StringBuilder builder = new StringBuilder(Normalizer.normalize(text, Normalizer.Form.NFD));
        for(int index=0; index< builder.length();index++){
            if(builder.charAt(index) == '\u0141'){
                // Delete then insert keeps the length unchanged, so index stays valid for the
                // loop.
                builder.deleteCharAt(index);
                builder.insert(index, 'L');
            }else if(builder.charAt(index) == '\u0142'){
                builder.deleteCharAt(index);
                builder.insert(index, 'l');
            }
        }
        return DIACRITICS.matcher(builder).replaceAll("");
    }





}
