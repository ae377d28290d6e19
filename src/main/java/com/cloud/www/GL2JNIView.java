/*
 * Drives a translucent OpenGL ES 2.0 view whose pixels all come from native calls. Each surface
 * size change reloads the wallpaper named in the "for_jni_wallpaper_pro_path" preference, scaled
 * to the longer side, and hands it to GL2JNILib.init; every frame then calls GL2JNILib.step.
 * Touches arrive through processEvent, which queues the ripple call onto the GL thread. The
 * renderer's nativeFailed flag is written and read only on that thread, and after the first native
 * error it turns frame drawing into a plain clear.
 */
package com.cloud.www;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.common.data.app.EasyController;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The water-ripple wallpaper: an OpenGL ES 2.0 surface whose frames are computed by the native
 * GL2JNILib (library image_ok) from the saved "for_jni_wallpaper_pro" copy of the wallpaper.
 * When the library is missing every native call fails; the failure is logged and the surface
 * stays empty.
 */
public class GL2JNIView extends GLSurfaceView {

    private final Resources resources;

    public GL2JNIView(Context context, Resources resources) {
        super(context);
        this.resources = resources;
        // GLSurfaceView needs the client version and the config chooser before setRenderer, which
        // starts the GL thread; placing these calls after it throws IllegalStateException.
        setEGLContextClientVersion(2);
        // Translucent, so the system wallpaper still shows while no ripple frame is drawn.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setRenderer(new Renderer());
    }

    /** Returns a copy of the bitmap turned by the given degrees (clockwise). */
    public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        // The rotation is about the centre and createBitmap fits the result, so turning a 100x50
        // bitmap by 90 degrees yields a 50x100 one.
        matrix.setRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A touch starts a ripple where it lands. */
    public void processEvent(final MotionEvent event) {
        final int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return;
        }
        // The coordinates are copied now because the MotionEvent is recycled once dispatch
        // returns, long before the queued runnable runs.
        final float x = event.getX(), y = event.getY();
        // Native calls must run on the GL thread, where the context is current, and queueEvent
        // posts there.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                try {
                    GL2JNILib.initiateRippleAtLocation(x, y);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class Renderer implements GLSurfaceView.Renderer {
        /** Set after the first failed native call, so a missing library is reported once. */
        private boolean nativeFailed;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            try {
                String path = EasyController.getInstance().prefs.getString("for_jni_wallpaper_pro_path", "");
                // Scaling to the longer side gives one image that covers portrait and landscape
                // sizes alike.
                Bitmap bitmap = WallpaperHelper.loadScaledBitmap(path, Math.max(width, height));
                if (bitmap == null) {
                    return;
                }
                // velocity and intensity of the waves; 0 is a black background.
                GL2JNILib.init(bitmap, 0.5f, 0.8f, width, height, 0);
                // The bitmap is freed right after init, so the native side must already have
                // copied what it needs.
                bitmap.recycle();
            } catch (Throwable e) {
                nativeFailed = true;
                e.printStackTrace();
            }
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            if (nativeFailed) {
                // Alpha 0 keeps the translucent surface see-through.
                gl.glClearColor(0f, 0f, 0f, 0f);
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
                return;
            }
            try {
                GL2JNILib.step();
            } catch (Throwable e) {
                nativeFailed = true;
                e.printStackTrace();
            }
        }
    }
}
