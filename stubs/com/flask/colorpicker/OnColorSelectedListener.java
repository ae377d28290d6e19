// Stand-in for the QuadFlask colour picker (com.flask.colorpicker, not served here): the
// listener told of the colour picked on the wheel.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
