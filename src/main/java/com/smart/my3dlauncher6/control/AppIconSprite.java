/*
 * Represents one launcher icon as a textured quad drawn with OpenGL ES 1.x, and opens the app,
 * calendar or weather screen the icon is tied to. A constructor turns a slot index into a row and
 * column of a four-wide grid and into offsets from the screen centre. It then fills either the
 * icon's own vertex buffer through updateVertices or a reflection strip buffer through
 * buildReflection. draw translates by those offsets, so the caller must save and restore the
 * matrix around each call, as IconGrid does. Layout reads screen sizes and other values from
 * static fields of WallpaperHelper, and launch starts activities through
 * WallpaperHelper.mainActivity.
 */
package com.smart.my3dlauncher6.control;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Build;

import com.common.data.app.AppInfo;
import com.common.tool.wallpaper.WallpaperSettings;
import com.common.tool.weather.CitiesWeatherActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class AppIconSprite {

    /**
     * Mode value for an icon that draws from its own vertexBuffer; any other mode uses the shared
     * face vertices and may draw a reflection strip.
     */
    public static final int MODE_OCCUPIED = 1;

    public int mode;

    /**
     * OpenGL texture name bound in draw for the main face; the bitmap next to it is used only for
     * the aspect ratio in updateVertices and for recycle.
     */
    public int textureId;
    public Bitmap icon;

    /**
     * Texture and bitmap for the reflection strip, set only by the mode constructor and drawn only
     * for icons whose mode is not MODE_OCCUPIED.
     */
    public int backTextureId;
    public Bitmap backIcon;


    public int row = -1;            // 2D location, row and column

    public int column = -1;
    /**
     * Slot number in the grid, from which row is index / 4 and column is index % 4, so index 6
     * gives row 1, column 2.
     */
    public int index;

    /**
     * Static, so these are computed once when the class loads, and later changes to
     * WallpaperHelper's half sizes do not reach them. Four cells span the full width:
     * halfScreenWidth 540 gives cellWidth 270, and 4 × 270 = 1080.
     */
    public static float cellWidth = ((float) WallpaperHelper.halfScreenWidth) / 2;
    public static float cellHeight = ((float) WallpaperHelper.halfScreenHeight) / 3.19f;

    // screen coordinates, relative to the center of the screen
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float offsetZ = 0.0f;

    public ResolveInfo resolveInfo;
    public AppInfo shortcut;
    public int order;

    // current scale factor
    public float scaleX;
    public float scaleY;

    /**
     * 72 bytes holds exactly six vertices of three 4-byte floats, which is the two triangles
     * written by updateVertices; the buffer is direct so GL can read it.
     */
    public ByteBuffer vertexBytes = ByteBuffer.allocateDirect(72);
    public FloatBuffer vertexBuffer;
    public FloatBuffer borderBuffer;

    /**
     * Set by the first constructor. They move offsetX there and choose the launch fallback when no
     * app or shortcut is attached.
     */
    public boolean showWeather = false;
    public boolean showCalendar = false;

    /**
     * Leaves every field at its default, so mode is 0 (not occupied) and vertexBuffer and
     * borderBuffer stay null until filled.
     */
    public AppIconSprite() {
    }

    /**
     * Builds an occupied icon sized by the given scale. With scaleX 1 and halfScreenWidth 540, sw
     * is 270, so column 2 gives offsetX 135 + 540 − 513 = 162. Weather and calendar icons ignore
     * the column and sit at fixed fractions of the half width.
     */
    public AppIconSprite(int index, float scaleX, float scaleY, Bitmap bitmap, int textureId,
            ResolveInfo resolveInfo, int order, boolean showCalendar, boolean showWeather) {
        try {
            mode = MODE_OCCUPIED;
            this.index = index;
            this.row = index / 4;
            this.column = index % 4;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.icon = bitmap;
            this.textureId = textureId;
            this.resolveInfo = resolveInfo;
            this.order = order;
            // Cast to int, so sw / 2 below is integer division: an sw of 271 contributes 135.
            int sw = (int) (cellWidth * scaleX);
            int sh = (int) (cellHeight * scaleY);
            int row = index / 4;
            int col = index % 4;
            if (showWeather) {
                offsetX = WallpaperHelper.halfScreenWidth * 0.6f;
            } else if (showCalendar) {
                offsetX = -WallpaperHelper.halfScreenWidth * 0.55f;
            } else {
                offsetX = sw / 2 + col * sw - WallpaperHelper.halfScreenWidth * 0.95f;
            }
            // Rows run downward from 0.9 of the half height, and row 0 is centred half a cell
            // below that line.
            offsetY = -(sh / 2 + row * sh) + WallpaperHelper.halfScreenHeight * 0.9f;
            updateVertices(scaleX, scaleY);
            // Assigned last, so an exception earlier in this block leaves both flags false and
            // launch will not fall back to calendar or weather.
            this.showCalendar = showCalendar;
            this.showWeather = showWeather;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Builds an unscaled icon with a reflection texture. It fills borderBuffer but not
     * vertexBuffer, so draw uses the shared face vertices for it unless mode is MODE_OCCUPIED.
     */
    public AppIconSprite(int mode, int index, Bitmap b, Bitmap back, int textureId, int backTextureId,
            ResolveInfo resolveInfo, int order, int reflectionSize) {
        try {
            this.mode = mode;
            this.index = index;
            this.row = index / 4;
            this.column = index % 4;
            this.scaleX = 1.0f;
            this.scaleY = 1.0f;
            this.icon = b;
            this.backIcon = back;
            this.textureId = textureId;
            this.backTextureId = backTextureId;
            this.resolveInfo = resolveInfo;
            this.order = order;
            int row = index / 4;
            int col = index % 4;
            // Unscaled layout spanning the full width: with cellWidth 270 and halfScreenWidth 540,
            // column 0 gives −405 and column 3 gives 405.
            offsetX = cellWidth / 2 + col * cellWidth - WallpaperHelper.halfScreenWidth;
            offsetY = -(cellHeight / 2 + row * cellHeight) + WallpaperHelper.halfScreenHeight * 0.9f;
            buildReflection(reflectionSize);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Re-derives row, column and offsets for a new slot with the unscaled formula, whatever scale
     * or calendar or weather placement the icon was built with. The vertices and IconGrid's
     * occupied marks are left unchanged.
     */
    public void moveTo(int index) {
        try {
            this.index = index;
            this.row = index / 4;
            this.column = index % 4;
            int row = index / 4;
            int col = index % 4;
            offsetX = cellWidth / 2 + col * cellWidth - WallpaperHelper.halfScreenWidth;
            offsetY = -(cellHeight / 2 + row * cellHeight) + WallpaperHelper.halfScreenHeight * 0.9f;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Writes a centred quad of two triangles into vertexBuffer. Its half width is half a scaled
     * cell, and its height follows the icon's aspect ratio.
     */
    public void updateVertices(float scaleX, float scaleY) {
        try {
            float faceWidth = ((cellWidth * scaleX) / 2);
            float faceHeight;
            if (icon != null) {
                // Keeps the bitmap's proportions: a 96×128 icon with faceWidth 135 gives
                // faceHeight 180. Without an icon the quad is square.
                faceHeight = (faceWidth * (float) icon.getHeight()) / (float) icon.getWidth();
            } else {
                faceHeight = ((cellWidth * scaleX) / 2);
            }

            float vertices[] = {
                    faceWidth, faceHeight, 0.0f,
                    -faceWidth, faceHeight, 0.0f,
                    -faceWidth, -faceHeight, 0.0f,
                    -faceWidth, -faceHeight, 0.0f,
                    faceWidth, -faceHeight, 0.0f,
                    faceWidth, faceHeight, 0.0f,
            };

            // asFloatBuffer makes a fresh view from the byte buffer's start on each call, so
            // repeated calls overwrite the same 72 bytes instead of appending.
            vertexBytes.order(ByteOrder.nativeOrder());
            vertexBuffer = vertexBytes.asFloatBuffer();
            vertexBuffer.put(vertices);
            ((Buffer) vertexBuffer).position(0);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Builds the reflection strip in borderBuffer. It is a rectangle with half width size / 50 and
     * a top edge at −1.3, extending down by 0.72 × scale, with every coordinate multiplied by
     * WallpaperHelper.touchX.
     */
    public void buildReflection(int size) {
        try {
            float scale = 1.0f;
            // Scale follows the text size: 27 gives 0.9, 30 gives 0.933333, 40 gives 1.25, and any
            // other value keeps 1.0, so a larger text size gives a taller strip.
            switch (WallpaperHelper.textSize) {
                case 27:
                    scale = 0.9f;
                    break;
                case 30:
                    scale = 0.933333f;
                    break;
                case 40:
                    scale = 1.25f;
                    break;
            }

            float faceWidth = (float) size / 50.0f;
            float faceHeight = -1.3f;
            float nameHeight = 0.72f;

            float vertices[] = {
                    faceWidth * WallpaperHelper.touchX, faceHeight * WallpaperHelper.touchX, 0.0f,
                    -faceWidth * WallpaperHelper.touchX, faceHeight * WallpaperHelper.touchX, 0.0f,
                    -faceWidth * WallpaperHelper.touchX, faceHeight * WallpaperHelper.touchX - (WallpaperHelper.touchX * 0.72f * scale), 0.0f,
                    -faceWidth * WallpaperHelper.touchX, faceHeight * WallpaperHelper.touchX - (WallpaperHelper.touchX * 0.72f * scale), 0.0f,
                    faceWidth * WallpaperHelper.touchX, faceHeight * WallpaperHelper.touchX - (WallpaperHelper.touchX * nameHeight * scale), 0.0f,
                    faceWidth * WallpaperHelper.touchX, faceHeight * WallpaperHelper.touchX, 0.0f,
            };

            // Allocates a new 72-byte direct buffer on each call. This local shadows the
            // vertexBytes field, which stays with the face quad.
            ByteBuffer vertexBytes = ByteBuffer.allocateDirect((vertices.length * 4));
            vertexBytes.order(ByteOrder.nativeOrder());
            borderBuffer = vertexBytes.asFloatBuffer();
            borderBuffer.put(vertices);
            ((Buffer) borderBuffer).position(0);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Draws the face and, when enabled, the reflection at this icon's offsets. glTranslatef adds
     * to the current matrix, so without a push and pop around each call, the offsets of successive
     * icons would accumulate.
     */
    public void draw(GL10 gl) {
        try {
            // Translate the face here
            gl.glTranslatef(offsetX, offsetY, offsetZ);

            // Shared face vertices unless this icon is occupied, then its own vertices
            if (mode != MODE_OCCUPIED) {
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, WallpaperHelper.faceVerticesC);
            } else {
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
            }

            // Normal rendering of our face
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            gl.glDrawArrays(GL10.GL_TRIANGLES, 0, WallpaperHelper.maxRows);

            // Draw the reflection when enabled
            if (WallpaperHelper.isTouchEnabled && mode != MODE_OCCUPIED) {
                // The strip is drawn only for non-occupied icons while touch is enabled. It needs
                // borderBuffer from buildReflection and binds backTextureId instead of the face
                // texture.
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, borderBuffer);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, backTextureId);
                gl.glDrawArrays(GL10.GL_TRIANGLES, 0, WallpaperHelper.maxRows);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Picks what to open in priority order: a shortcut, then a resolved activity, then the
     * calendar flag, then the weather flag. An icon with none of these does nothing.
     */
    public void launch() {
        if (resolveInfo != null || shortcut != null) {
            try {
                String packageName = "";
                String className = "";
                // A shortcut wins over resolveInfo when both are set.
                if (shortcut != null) {
                    packageName = shortcut.getPackageName();
                    className = shortcut.getClassName();
                } else if (resolveInfo != null) {
                    packageName = resolveInfo.activityInfo.packageName;
                    className = resolveInfo.activityInfo.name;
                }
                ComponentName cn = new ComponentName(packageName, className);

                Intent aIntent = new Intent();
                // Opening this class first sets the WallpaperSettings flags to themes only, then
                // continues to the normal launch below.
                if (className.equals("com.common.tool.wallpaper.NavigationDrawerMain")) {
                    try {
                        WallpaperSettings.showThemes = true;
                        WallpaperSettings.showWallpapers = false;
                        WallpaperSettings.showRingtones = false;
                        WallpaperSettings.showNotifications = false;
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                // The system settings package is not launched; the launcher's own control centre
                // opens instead, and the method returns before any intent is sent.
                if (packageName.equals("com.android.settings")) {
                    WallpaperHelper.mainActivity.showControlCenter();
                    return;
                }
                aIntent.setComponent(cn);
                aIntent.setAction(Intent.ACTION_MAIN);
                aIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The explicit component is started with the launcher action and category.
                // NO_ANIMATION on the next line turns off the transition.
                aIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                aIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                WallpaperHelper.mainActivity.startActivity(aIntent);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if (showCalendar) {
            try {
                Intent i = new Intent();
                // Build.VERSION.SDK is a string and is parsed here. API 8 and above target the
                // com.android.calendar package and older versions target
                // com.google.android.calendar; a failure to start either is dropped without
                // printing.
                if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                    i.setComponent(new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity"));
                } else {
                    i.setComponent(new ComponentName("com.google.android.calendar", "com.android.calendar.LaunchActivity"));
                }
                WallpaperHelper.mainActivity.startActivity(i);
            } catch (Exception e) {
            }
        } else if (showWeather) {
            try {
                Intent intent = new Intent(WallpaperHelper.mainActivity, CitiesWeatherActivity.class);
                WallpaperHelper.mainActivity.startActivity(intent);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Recycles both bitmaps, which must not be drawn or measured afterwards. The GL textures named
     * by textureId and backTextureId are not deleted here.
     */
    public void recycle() {
        try {
            if (icon != null) {
                icon.recycle();
            }
            if (backIcon != null) {
                backIcon.recycle();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
