/*
 * Represents one launcher icon drawn with OpenGL ES 1.x. It keeps the icon and highlight bitmaps
 * with their texture ids, the app to start, and separate positions for the grid, a free offset,
 * vertical scroll and a bottom slide row. setSlot and setSlideLayout derive positions from
 * WallpaperHelper's half-screen sizes. Each draw method translates the current GL matrix without
 * pushing or popping it, then draws through drawIcon or directly. launch starts the app and may
 * reset WallpaperHelper's page state, and release drops references.
 */
package com.smart.my3dlauncher6.render;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.common.data.app.AppInfo;
import com.common.data.app.EasyController;
import com.common.tool.wallpaper.WallpaperSettings;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class AppIcon {
    public boolean visible;
    public Bitmap bitmap;
    public Bitmap highlightBitmap;
    public ResolveInfo resolveInfo;
    public AppInfo target;
    public int textureId;
    public int highlightTextureId;
    public boolean selected = false;
    /**
     * Stays -1 until setSlot is called; row and column start at 0.
     */
    public int slot = -1;
    public int row = 0;
    public int column = 0;
    public int anchorX;
    public int anchorY;
    public int anchorIndex;
    public float offsetX = 0f;
    public float offsetY = 0f;
    public float scrollY = 0f;
    public float slideX = 0f;
    public float slideY = 0f;
    public FloatBuffer vertexBuffer;
    /**
     * Static, so both cell sizes are read from WallpaperHelper once at class load and do not
     * follow later changes. Four columns of halfScreenWidth/2 span the full screen width.
     */
    public static float cellHeight = WallpaperHelper.halfScreenHeight / 2.9f;
    public static float cellWidth = WallpaperHelper.halfScreenWidth / 2f;
    public float targetX = 0f;
    public float targetY = 0f;

    /**
     * maxRows sets the highlight quad's width. buildVertices catches its own exceptions, so
     * visible is still assigned.
     */
    public AppIcon(Bitmap bitmap, Bitmap highlightBitmap, int textureId, int highlightTextureId, ResolveInfo resolveInfo, int maxRows, boolean visible) {
        try {
            this.bitmap = bitmap;
            this.highlightBitmap = highlightBitmap;
            this.textureId = textureId;
            this.highlightTextureId = highlightTextureId;
            this.resolveInfo = resolveInfo;
            buildVertices(maxRows);
            this.visible = visible;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void setTarget(AppInfo target) {
        this.target = target;
    }

    /**
     * Maps a slot index row-major onto a four-column grid centred on the screen origin. Example
     * with halfScreenWidth 540 and halfScreenHeight 960: cellWidth is 270 and cellHeight about
     * 331. Slot 5 gives row 1, column 1, targetX = 135 + 270 - 540 = -135, and targetY = 816 -
     * (165.5 + 331) ≈ 319.5, so rows descend from 85% of the top half.
     */
    public void setSlot(int slot) {
        try {
            this.slot = slot;
            this.row = this.slot / 4;
            this.column = this.slot % 4;
            int row = this.slot / 4;
            int col = this.slot % 4;
            this.targetX = (cellWidth / 2f + col * cellWidth - WallpaperHelper.halfScreenWidth);
            this.targetY = (-(cellHeight / 2f + row * cellHeight) + WallpaperHelper.halfScreenHeight * 0.85f);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Builds the six-vertex highlight quad, two triangles lying below the icon origin, scaled by
     * WallpaperHelper.touchX. Text sizes 27, 30 and 40 give scalers 0.9, 1 and 1.25; any other
     * value keeps 1.
     */
    public void buildVertices(int maxRows) {
        float textScaler = 1F;
        try {
            switch (WallpaperHelper.textSize) {
                case 27:
                    textScaler = 0.9f;
                    break;
                case 30:
                    textScaler = 1F;
                    break;
                case 40:
                    textScaler = 1.25f;
                    break;
            }
            float[] vertices = new float[18];
            // Example with touchX 100, maxRows 6 and scaler 1: x spans ±12 and y runs from -130
            // down to -202.
            vertices[0] = WallpaperHelper.touchX * (maxRows / 50F);
            vertices[1] = WallpaperHelper.touchX * -1.3F;
            vertices[2] = 0f;
            vertices[3] = WallpaperHelper.touchX * (-maxRows / 50F);
            vertices[4] = WallpaperHelper.touchX * -1.3F;
            vertices[5] = 0f;
            vertices[6] = WallpaperHelper.touchX * (-maxRows / 50F);
            vertices[7] = WallpaperHelper.touchX * -1.3F - WallpaperHelper.touchX * 0.72F * textScaler;
            vertices[8] = 0f;
            vertices[9] = WallpaperHelper.touchX * (-maxRows / 50F);
            vertices[10] = WallpaperHelper.touchX * -1.3F - WallpaperHelper.touchX * 0.72F * textScaler;
            vertices[11] = 0f;
            vertices[12] = WallpaperHelper.touchX * (maxRows / 50F);
            vertices[13] = WallpaperHelper.touchX * -1.3F - WallpaperHelper.touchX * 0.72F * textScaler;
            vertices[14] = 0f;
            vertices[15] = WallpaperHelper.touchX * (maxRows / 50F);
            vertices[16] = WallpaperHelper.touchX * -1.3F;
            vertices[17] = 0f;
            // Direct buffer in native byte order at four bytes per float, because glVertexPointer
            // reads it outside the Java heap.
            ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
            vertexByteBuffer.order(ByteOrder.nativeOrder());
            vertexBuffer = vertexByteBuffer.asFloatBuffer();
            vertexBuffer.put(vertices);
            vertexBuffer.position(0);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Places the icon in a bottom row spaced halfScreenWidth/2.5 apart. With halfScreenWidth 540,
     * slideX = -540 + 216·i + 108 + 20.8, so index 0 lands at about -411 and index 2 at about 21.
     * slideY sits 87% of halfScreenHeight below centre.
     */
    public void setSlideLayout(int rowIndex) {
        try {
            slideX = (-WallpaperHelper.halfScreenWidth + rowIndex * (WallpaperHelper.halfScreenWidth / 2.5f) + WallpaperHelper.halfScreenWidth / 5f + WallpaperHelper.halfScreenWidth / 26f);
            slideY = (-WallpaperHelper.halfScreenHeight * 0.87f);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Both passes take their vertex count from WallpaperHelper.maxRows. The base quad uses the
     * shared faceVerticesA; the highlight uses this icon's own buffer.
     */
    public void drawIcon(GL10 gl) {
        try {
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, WallpaperHelper.faceVerticesA);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            gl.glDrawArrays(GL10.GL_TRIANGLES, 0, WallpaperHelper.maxRows);
            // A highlightTextureId of -1 skips the highlight pass.
            if (WallpaperHelper.isTouchEnabled && highlightTextureId != -1) {
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, highlightTextureId);
                gl.glDrawArrays(GL10.GL_TRIANGLES, 0, WallpaperHelper.maxRows);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void drawAtOffset(GL10 gl) {
        try {
            gl.glTranslatef(offsetX, offsetY, 0);
            drawIcon(gl);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Rotates about the y axis and then moves out along z by halfScreenWidth/5.5 (about 98 for
     * 540). Icons drawn at different angles therefore sit on a circle around the offset point.
     */
    public void drawRotated(GL10 gl, float angle) {
        try {
            gl.glTranslatef(offsetX, offsetY, 0);
            gl.glRotatef(angle, 0, 1, 0);
            gl.glTranslatef(0, 0, WallpaperHelper.halfScreenWidth / 5.5f);
            drawIcon(gl);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Uses WallpaperHelper.faceVerticesB and never draws the highlight.
     */
    public void drawSlide(GL10 gl) {
        try {
            gl.glTranslatef(slideX, slideY, 0f);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, WallpaperHelper.faceVerticesB);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            gl.glDrawArrays(GL10.GL_TRIANGLES, 0, WallpaperHelper.maxRows);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void drawScrolled(GL10 gl) {
        try {
            gl.glTranslatef(0, scrollY, 0);
            drawIcon(gl);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void drawAtTarget(GL10 gl) {
        try {
            gl.glTranslatef(targetX, targetY, 0);
            drawIcon(gl);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Nothing is launched when resolveInfo is null; an assigned target overrides the component
     * taken from resolveInfo.
     */
    public void launch() {
        try {
            if (resolveInfo != null) {
                try {
                    String pkg;
                    String cls;
                    if (target != null) {
                        pkg = target.getPackageName();
                        cls = target.getClassName();
                    } else {
                        pkg = resolveInfo.activityInfo.packageName;
                        cls = resolveInfo.activityInfo.name;
                    }
                    // Opening this class first sets WallpaperSettings to show only themes.
                    if (cls.equals("com.common.tool.wallpaper.NavigationDrawerMain")) {
                        try {
                            WallpaperSettings.showThemes = true;
                            WallpaperSettings.showWallpapers = false;
                            WallpaperSettings.showRingtones = false;
                            WallpaperSettings.showNotifications = false;
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                    // The settings package opens the control centre instead of an activity. It
                    // then returns early, skipping the selected reset below.
                    if (pkg.equals("com.android.settings")) {
                        WallpaperHelper.mainActivity.showControlCenter();
                        return;
                    } else {
                        ComponentName componentName = new ComponentName(pkg, cls);
                        Intent i = new Intent();
                        i.setComponent(componentName);
                        i.setAction(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        // NEW_TASK lets the start work from a non-Activity context;
                        // RESET_TASK_IF_NEEDED brings an existing task back to its root state.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        EasyController.getInstance().startActivity(i);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // The broadcast receiver restores wallpaperMode, but this sets defaultWallpaperMode to
            // pageStyle.
            if (selected) {
                WallpaperHelper.isPressed = true;
                WallpaperHelper.defaultWallpaperMode = WallpaperHelper.pageStyle;
                WallpaperHelper.homeView.refresh();
                WallpaperHelper.noIconId = 0;
                WallpaperHelper.isFirstRun = true;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Only highlightBitmap is recycled; bitmap is just dereferenced, and the GL textures are left
     * as they are.
     */
    public void release() {
        try {
            resolveInfo = null;
            vertexBuffer = null;
            bitmap = null;
            if (highlightBitmap != null) {
                highlightBitmap.recycle();
            }
            highlightBitmap = null;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

}
