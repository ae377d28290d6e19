/*
 * Shows one cover picture over the home screen, either a still image decoded from bytes or a gif.
 * A gif's frames are drawn into new bitmaps by a repeating animator that is started on the home
 * view's thread. draw, on the GL thread, uploads the current bitmap as a texture whenever it
 * changes and draws it as a square. coverBitmap is the hand-off between the loading or animator
 * side and the GL side. Setting released stops the gif at its next tick, keeps an unstarted
 * animator from starting, and stops drawing.
 */
package com.smart.my3dlauncher6.effect.cover;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.opengl.GLUtils;

import com.common.navbar.BitmapUtil;
import com.smart.my3dlauncher6.control.HomeView;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The "3D smile" cover: a picture or an animated gif shown over the home screen, near its lower
 * right corner. A gif plays through animator; released/active stop an effect that was replaced.
 */
public class CoverEffect {

    public enum Mode {
        COVER
    }

    public volatile boolean released;
    public volatile boolean active = true;
    public volatile boolean isGif;
    public volatile boolean isStatic;
    public ValueAnimator animator;
    /** The encoded image last handed to loadImage. */
    public byte[] frameData;
    /** What is drawn; replaced as a gif plays. */
    public volatile Bitmap coverBitmap;

    private final HomeView homeView;
    private Mode mode = Mode.COVER;
    private Movie movie;
    /**
     * The bitmap last sent to the texture, compared by identity, so every new gif frame is
     * uploaded again.
     */
    private Bitmap uploaded;
    /**
     * Zero means the texture and vertex buffer are not made yet; draw creates both on its first
     * call on the GL thread.
     */
    private int textureId;
    private FloatBuffer vertices;
    private static final int SIZE = 200;

    public CoverEffect(HomeView homeView, GL10 gl) {
        this.homeView = homeView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** Decodes a gif and plays it in a loop. */
    public void loadGif(InputStream input) {
        try {
            movie = Movie.decodeStream(input);
            input.close();
            // A gif that fails to decode or has no size returns early and leaves the earlier cover
            // and flags as they were.
            if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
                return;
            }
            isGif = true;
            isStatic = false;
            // A zero duration falls back to 1000 ms so the animator still has a range; every tick
            // then redraws frame 0.
            final int duration = movie.duration() > 0 ? movie.duration() : 1000;
            // Renders frame 0 at once, so a cover exists before the first animator update.
            renderFrame(0);
            final ValueAnimator anim = ValueAnimator.ofInt(0, duration);
            anim.setDuration(duration);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (released) {
                        animation.cancel();
                        return;
                    }
                    renderFrame((Integer) animation.getAnimatedValue());
                }
            });
            animator = anim;
            // Animators run on a looper thread: the view's.
            homeView.post(new Runnable() {
                @Override
                public void run() {
                    if (!released) {
                        anim.start();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void renderFrame(int time) {
        // Each frame gets a fresh bitmap rather than reusing one, which is what lets draw notice
        // the change.
        Bitmap frame = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        movie.setTime(time);
        movie.draw(canvas, 0, 0);
        coverBitmap = frame;
    }

    /** Decodes a still picture (a downloaded preset); null or undecodable data leaves no cover. */
    public void loadImage(byte[] data) {
        // Stored before the checks, so a null or undecodable input still replaces frameData.
        frameData = data;
        if (data == null) {
            return;
        }
        Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (b == null) {
            return;
        }
        coverBitmap = BitmapUtil.scaleBitmap(b, SIZE);
        BitmapUtil.recycleBitmap(b);
        // The flags change only after a successful decode.
        isGif = false;
        isStatic = true;
    }

    /** Draws the cover on the GL thread; the modelview is expected at the screen plane. */
    public void draw(GL10 gl) {
        // The volatile field is read once, so the checks and the upload use the same bitmap even
        // if a gif frame replaces it mid-draw.
        Bitmap bitmap = coverBitmap;
        if (released || !active || bitmap == null || bitmap.isRecycled() || mode != Mode.COVER) {
            return;
        }
        if (textureId == 0) {
            int[] ids = new int[1];
            gl.glGenTextures(1, ids, 0);
            textureId = ids[0];
            float half = SIZE / 2f;
            // Two counter-clockwise triangles that together cover a square from -100 to 100 on x
            // and y.
            float[] v = {half, half, 0f, -half, half, 0f, -half, -half, 0f, -half, -half, 0f, half, -half, 0f, half, half, 0f};
            // 18 floats at 4 bytes each make 72 bytes, in a direct buffer with native order as the
            // GL vertex pointer needs.
            ByteBuffer bb = ByteBuffer.allocateDirect(v.length * 4);
            bb.order(ByteOrder.nativeOrder());
            vertices = bb.asFloatBuffer();
            vertices.put(v);
            vertices.position(0);
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        if (bitmap != uploaded) {
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            uploaded = bitmap;
        }
        // The push and pop keep the caller's modelview unchanged.
        gl.glPushMatrix();
        // With halfScreenWidth 540 and halfScreenHeight 960, the centre is at (390, -710), so the
        // square spans x from 290 to 490 and y from -810 to -610.
        gl.glTranslatef(WallpaperHelper.halfScreenWidth - SIZE * 0.75f, -WallpaperHelper.halfScreenHeight + SIZE * 1.25f, 0f);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 6);
        gl.glPopMatrix();
    }
}
