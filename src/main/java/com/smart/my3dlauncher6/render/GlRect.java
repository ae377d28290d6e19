/*
 * Represents a textured rectangle for OpenGL ES 1.x, centred on its own origin, with half sizes
 * scaled by a shared unit. Constructors set the origin and size and build the six-vertex buffer;
 * the color constructor also builds a per-vertex color buffer. hasMoved compares the vertical
 * origin with its last snapshot. screenX and screenY convert the centre-origin position to screen
 * pixels for containsPoint's hit test. draw and drawRotated send the quad to GL.
 */
package com.smart.my3dlauncher6.render;

import com.common.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GlRect {
    public FloatBuffer vertexBuffer;
    public IntBuffer colorBuffer;
    public int textureId;
    /**
     * Height over width; a zero halfWidth yields Infinity or NaN from float division, not an
     * exception.
     */
    public float aspect;
    public float originX;
    public float originY;
    public float halfWidth;
    public float halfHeight;
    public boolean colored = false;
    /**
     * Snapshot of the origin taken at construction or by the last hasMoved call.
     */
    public float prevX;
    public float prevY;
    public float scaledHalfWidth;
    public float scaledHalfHeight;
    public int colorMax = 65535;
    /**
     * Static and rewritten by every buildVertices call, so it holds the value from whichever
     * rectangle was built most recently.
     */
    public static float unitScale;

    /**
     * fixedScale true keeps the half sizes as given; false scales them to the screen width.
     */
    public GlRect(float originX, float originY, float halfWidth, float halfHeight, int textureId, boolean fixedScale) {
        try {
            this.originX = originX;
            this.originY = originY;
            prevX = originX;
            prevY = originY;
            this.halfWidth = halfWidth;
            this.halfHeight = halfHeight;
            this.textureId = textureId;
            aspect = halfHeight / halfWidth;
            buildVertices(fixedScale);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public GlRect(float halfWidth, float halfHeight, int textureId) {
        try {
            this.halfWidth = halfWidth;
            this.halfHeight = halfHeight;
            this.textureId = textureId;
            aspect = halfHeight / halfWidth;
            buildVertices(false);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Channels are given as 0-255 and converted to 0-65535, e.g. 255 → 65535 and 128 → 32896.
     */
    public GlRect(float originX, float originY, float halfWidth, float halfHeight, int textureId, int colorStartR, int colorStartG, int colorStartB) {
        this(halfWidth, halfHeight, textureId);
        try {
            this.originX = originX;
            this.originY = originY;
            prevX = originX;
            prevY = originY;
            colored = true;
            buildColors((int) (colorStartR * 65535 / 255f), (int) (colorStartG * 65535 / 255f), (int) (colorStartB * 65535 / 255f));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The arguments become the half sizes directly, and the scale always follows the screen width.
     */
    public void resize(float width, float height) {
        try {
            this.halfWidth = width;
            this.halfHeight = height;
            aspect = halfHeight / halfWidth;
            buildVertices(false);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Unscaled mode uses screenWidth/1300: on a 1080-wide screen the unit is about 0.831, so
     * halfWidth 100 becomes about 83.
     */
    public void buildVertices(boolean fixedScale) {
        if (fixedScale) {
            unitScale = 1F;
        } else {
            unitScale = AppUtils.screenWidth / 1300f;
        }
        this.scaledHalfWidth = halfWidth * unitScale;
        this.scaledHalfHeight = halfHeight * unitScale;
        // Two counter-clockwise triangles: top-right, top-left, bottom-left, then bottom-left,
        // bottom-right, top-right.
        float[] vertices = new float[]{
                scaledHalfWidth, scaledHalfHeight, 0.0f,
                -scaledHalfWidth, scaledHalfHeight, 0.0f,
                -scaledHalfWidth, -scaledHalfHeight, 0.0f,
                -scaledHalfWidth, -scaledHalfHeight, 0.0f,
                scaledHalfWidth, -scaledHalfHeight, 0.0f,
                scaledHalfWidth, scaledHalfHeight, 0.0f};
        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexByteBuffer.asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);
    }

    public void buildColors(int startR, int startG, int startB) {
        int[] colors = new int[]
                {startR, startG, startB, colorMax,
                        startR, startG, startB, colorMax,
                        startR, startG, startB, colorMax,
                        startR, startG, startB, colorMax,
                        startR, startG, startB, colorMax,
                        startR, startG, startB, colorMax,};
        ByteBuffer intByteBuffer = ByteBuffer.allocateDirect(colors.length * 4);
        intByteBuffer.order(ByteOrder.nativeOrder());
        colorBuffer = intByteBuffer.asIntBuffer();
        colorBuffer.put(colors);
        colorBuffer.position(0);
    }

    /**
     * Only vertical movement is tested. It returns true when originY moved by more than 10% of the
     * screen width since the last call, e.g. over 108 on a 1080-wide screen. The snapshot is
     * refreshed either way, so each call measures from the previous one.
     */
    public boolean hasMoved() {
        try {
            if (Math.abs(prevY - originY) / AppUtils.screenWidth > 0.1f) {
                prevX = originX;
                prevY = originY;
                return true;
            } else {
                prevX = originX;
                prevY = originY;
                return false;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    /**
     * Converts the centre-origin x to pixels from the left edge, e.g. originX -100 with
     * halfScreenWidth 540 gives 440.
     */
    public float screenX() {
        return WallpaperHelper.halfScreenWidth + originX;
    }

    /**
     * Flips y, since GL y grows upward and screen y grows downward.
     */
    public float screenY() {
        return WallpaperHelper.halfScreenHeight - originY;
    }

    /**
     * Uses the unscaled half sizes, rescaled to a 720 by 1280 reference. Colored rectangles get 40
     * extra units on each side horizontally, others 5. Example: with screenWidth 1080, halfWidth
     * 60 and not colored, the box reaches 97.5 px either side of screenX.
     */
    public boolean containsPoint(float x, float y) {
        try {
            if (colored) {
                return x >= screenX() - (halfWidth + 40) * AppUtils.screenWidth / 720f &&
                        x <= screenX() + (halfWidth + 40) * AppUtils.screenWidth / 720f &&
                        y >= screenY() - (halfHeight) * AppUtils.screenHeight / 1280f &&
                        y <= screenY() + (halfHeight) * AppUtils.screenHeight / 1280f;
            } else {
                return x >= screenX() - (halfWidth + 5) * AppUtils.screenWidth / 720f &&
                        x <= screenX() + (halfWidth + 5) * AppUtils.screenWidth / 720f &&
                        y >= screenY() - (halfHeight) * AppUtils.screenHeight / 1280f &&
                        y <= screenY() + (halfHeight) * AppUtils.screenHeight / 1280f;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    public void releaseBuffers() {
        vertexBuffer = null;
        colorBuffer = null;
    }

    /**
     * Draws at the current matrix position without translating; the vertex count comes from
     * WallpaperHelper.maxRows.
     */
    public void draw(GL10 gl) {
        try {
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            gl.glDrawArrays(GL10.GL_TRIANGLES, 0, WallpaperHelper.maxRows);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Moves to the origin and spins about the z axis; the matrix is not restored afterwards.
     */
    public void drawRotated(GL10 gl, float rotation) {
        try {
            gl.glTranslatef(originX, originY, 0);
            gl.glRotatef(rotation, 0, 0, 1);
            draw(gl);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

}
