/*
 * Keeps the list of icon sprites drawn on the wallpaper and a 5 × 4 table of which grid cells hold
 * one. add marks the cell at the sprite's row and column and appends the sprite. draw renders the
 * list in insertion order and wraps each sprite in its own matrix push and pop.
 */
package com.smart.my3dlauncher6.control;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/*
 * Manager of the icons in the wallpaper
 */

public class IconGrid {

    // occupied mark grid
    public boolean[][] occupied = new boolean[5][4];

    // all of the icons we have
    private List<AppIconSprite> icons;

    public IconGrid() {
        icons = new ArrayList<AppIconSprite>();
    }

    /**
     * Drops both references. Afterwards draw and add only print the resulting exception, size
     * returns 0, contains returns false, and findByIndex and getIcons return null.
     */
    public void release() {
        try {
            this.occupied = null;
            this.icons = null;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void draw(GL10 gl) {
        try {
            for (AppIconSprite icon : icons) {
                // Push and pop keep one icon's glTranslatef from shifting the next one; the inner
                // catch means a failing icon still gets its pop.
                gl.glPushMatrix();
                try {
                    icon.draw(gl);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                gl.glPopMatrix();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void add(AppIconSprite icon) {
        try {
            // The cell is marked before the add, so an index of 20 or more (row 5 and up) throws
            // here and the icon is never added. Nothing in this class clears a mark.
            occupied[icon.row][icon.column] = true;
            icons.add(icon);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public List<AppIconSprite> getIcons() {
        try {
            return icons;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    public int size() {
        try {
            return icons.size();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return 0;
        }
    }

    public boolean contains(AppIconSprite v) {
        try {
            return icons.contains(v);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * Linear scan that returns the first sprite with that index, or null if there is none.
     */
    public AppIconSprite findByIndex(int index) {
        try {
            for (AppIconSprite icon : icons) {
                if (icon.index == index) {
                    return icon;
                }
            }
            return null;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }
}
