// Stand-in for the QuadFlask colour picker (com.flask.colorpicker, not served here): the
// listener of the dialog's positive button, given the colour picked and all selected colours.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
