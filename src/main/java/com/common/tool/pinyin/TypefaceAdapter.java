/*
 * List adapter that shows font names as single-choice rows, each drawn in the typeface at its
 * position. Indexes 0 to 2 map to built-in typefaces and 3 to 9 to font files under
 * FileNameUtils.getBaseDir(). Those files are loaded once and cached in the static typefaces
 * array. A missing file or a load error yields the default typeface. getView uses the row position
 * as the typeface index, so the order of fontNames must match these indexes.
 */
package com.common.tool.pinyin;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.common.tool.music.utils.FileNameUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;

public class TypefaceAdapter extends BaseAdapter {
    /**
     * Static cache shared by every adapter, with one slot per index 0 to 9. Slots 0 to 2 are never
     * filled.
     */
    public static Typeface[] typefaces = new Typeface[10];

    public static Typeface getTypeface(Context context, int index) {
        switch (index) {
            case 0: {
                return Typeface.DEFAULT;
            }
            case 1: {
                return Typeface.DEFAULT_BOLD;
            }
            case 2: {
                // Style 2 is Typeface.ITALIC.
                return Typeface.defaultFromStyle(2);
            }
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9: {
                try {
                    // A missing file is checked again on each call, since nothing is cached for
                    // it. Once a file is loaded, later changes to it are not picked up.
                    if (typefaces[index] != null) {
                        return typefaces[index];
                    }
                    String fontPath = FileNameUtils.getBaseDir() + TypefaceAdapter.getFontFileName(index);
                    if (new File(fontPath).exists()) {
                        typefaces[index] = Typeface.createFromFile(fontPath);
                        return typefaces[index];
                    }
                    return Typeface.DEFAULT;
                }
                catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    return Typeface.DEFAULT;
                }
            }
        }
        // Negative indexes and indexes above 9 also get the default typeface.
        return Typeface.DEFAULT;
    }
    private String[] fontNames;

    public static String getFontFileName(int index) {
        switch (index) {
            case 3: {
                return "grinched.ttf";
            }
            case 4: {
                return "waltograph.ttf";
            }
            case 5: {
                return "some_time_later.otf";
            }
            case 6: {
                return "black_chancery.ttf";
            }
            case 7: {
                return "bristol.otf";
            }
            case 8: {
                return "porkys.ttf";
            }
            case 9: {
                return "quickhand.ttf";
            }
        }
        // Indexes without a font file, 0 to 2 included, get an empty name.
        return "";
    }
    private Context context;

    public TypefaceAdapter(Context context, String[] fontNames) {
        this.context = context;
        this.fontNames = fontNames;
    }

    @Override
    public int getCount() {
        return this.fontNames.length;
    }
    @Override
    public Object getItem(int position) {
        return this.fontNames[position];
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows beyond position 9 are drawn in the default typeface.
        Typeface mTypeface = TypefaceAdapter.getTypeface(this.context, position);
        if (convertView == null) {
            convertView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(android.R.layout.select_dialog_singlechoice, parent, false);
        }
        CheckedTextView tv = (CheckedTextView)convertView.findViewById(android.R.id.text1);
        tv.setText(this.fontNames[position]);
        tv.setTypeface(mTypeface);
        // -1 is the ARGB value 0xFFFFFFFF, opaque white.
        tv.setTextColor(-1);
        return convertView;
    }
}
