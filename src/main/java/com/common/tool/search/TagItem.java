/*
 * Holds one tag chip's text and colors for InnTagView. backgroundColor and pressedColor feed the
 * chip's normal and pressed backgrounds, and cornerRadius stays 5 because the class has no setter
 * for it.
 */
package com.common.tool.search;

import android.view.View;

public class TagItem {
        private String text;
        private int backgroundColor = InnTagView.SELECTED_COLOR;
        private int pressedColor = InnTagView.UNSELECTED_COLOR;
        private int cornerRadius = 5;

        /**
         * Must equal the chip's slot in InnTagView, 0 to 6, so that selection hiding skips the
         * right chip; nothing here sets it.
         */
        public int index;
        /**
         * Set by InnTagView to the tapped chip just before onTagClick.
         */
        public View view;
        public int getBackgroundColor() {
            return this.backgroundColor;
        }

        public int getPressedColor() {
            return this.pressedColor;
        }

        public String getText() {
            return this.text;
        }

        public int getCornerRadius() {
            return this.cornerRadius;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setPressedColor(int pressedColor) {
            this.pressedColor = pressedColor;
        }

        public void setText(String text) {
            this.text = text;
        }


}
