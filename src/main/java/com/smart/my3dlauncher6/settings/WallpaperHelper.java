/*
 * Holds the launcher's shared static state and the helpers that act on it: installing and caching
 * wallpapers, decoding bitmaps, playing sounds, drawing text and weather bitmaps, shortening
 * labels, and filling the GL buffers for the face quads. initLauncher runs startup in a fixed
 * order. It reads the screen metrics that the vertex sizes and bitmap scaling use, loads the
 * hidden-app list, apps and sounds, builds the GL buffers, copies bundled images on a background
 * thread and creates the LauncherScene. The wallpaper methods decode an image, hand it to
 * WallpaperManager, and pass a 60-pixel-wide thumbnail and a rotated copy to saveWallpaperToSd.
 * saveWallpaperToSd records each file's newest path in preferences under the file name plus
 * "_path". Most methods catch their own exceptions and return null, -1, an empty string or the
 * input unchanged instead of throwing.
 */
package com.smart.my3dlauncher6.settings;

import static com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.cloud.www.GL2JNIView;
import com.common.AppUtils;
import com.common.data.app.EasyController;
import com.common.navbar.DisplayUtil;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.LauncherScene;
import com.smart.my3dlauncher6.MainActivity;
import com.smart.my3dlauncher6.control.AppShortcutPanel;
import com.smart.my3dlauncher6.control.CarouselRenderer;
import com.smart.my3dlauncher6.control.CarouselRenderer2;
import com.smart.my3dlauncher6.control.CarouselView;
import com.smart.my3dlauncher6.control.FaceRing;
import com.smart.my3dlauncher6.control.HomeView;
import com.smart.my3dlauncher6.control.SlotGrid;
import com.smart.my3dlauncher6.effect.cover.CoverEffect;
import com.smart.my3dlauncher6.render.AppIcon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.loader.SkinManager;

/**
 * Every member is static, so all callers read and write one shared copy of this state.
 */
public class WallpaperHelper {
    public static boolean isPressed;
    public static int frameCount;
    public static boolean isSelected;
    /**
     * While true, applyBlurredWallpaper returns at once; onSystemLiveWallpaper sets it to false.
     */
    public static boolean useDefaultWallpaper = true;
    public static boolean isRendering = true;
    public static Bitmap wallpaperBitmap;
    public static AppIcon[] appIconsLeft, appIconsRight;
    public static FaceRing touchHandler;
    public static CarouselRenderer2 appDrawer;
    public static List<ResolveInfo> appList, wallpaperAppList;
    public static List<AppShortcutPanel> widgetList;
    public static boolean isEdgeMode, isLandscape, isDragging, isTouchEnabled = true;
    /**
     * Value 0xFFFF (65535); cubeIndexData uses it as every fourth entry.
     */
    public static int noIconId = 0xFFFF;

    /**
     * wallpaperReady must be true for applyBlurredWallpaper to do any work.
     */
    public static boolean isFirstRun, wallpaperReady;
    public static CarouselRenderer homeController;
    public static boolean isHomeVisible;
    public static HomeView homeView;
    public static MainActivity mainActivity;

    /**
     * initVertexBuffers sets all three to halfScreenWidth / 7.5, the half-size of the A, B and C
     * face quads; a halfScreenWidth of 540 gives 72.
     */
    public static float touchX, touchY, touchZ;
    public static String lastPackageName, currentPackageName;
    public static boolean isAnimating, isScrolling;
    public static boolean isPaused;
    public static int maxRows = 6;
    public static int currentPage = 1;

    public static LauncherScene launcherScene;
    public static float cameraAngleX, cameraAngleY, cameraAngleZ, cameraDistance, cameraOffset;
    public static boolean isSensorActive, isShaking;
    public static SensorManager sensorManager;
    public static boolean isGyroEnabled, isLocked, isSoundEnabled;
    public static CoverEffect coverEffect;

    public static boolean isSoundLoaded;
    public static SoundPool soundPool;
    /**
     * Keys 1, 2 and 3 map to the SoundPool ids of the three raw sounds loaded in initSounds;
     * playSound looks up its sndId here.
     */
    public static HashMap<Integer, Integer> soundIds;
    public static int soundStreamId;

    /**
     * textSize is the font size used by createTextBitmap and createLabelBitmap; initLauncher
     * raises it from 27 to 30 on screens narrower than 1080 pixels.
     */
    public static int textSize = 27, layoutMode = 1, sortMode = 1, pageCount;
    public static boolean wallpaperSetFlag;
    public static int animationDuration = 4000;
    /**
     * Built in initLauncher: vertexByteBuffer is a native-order direct buffer of
     * cubeIndexData.length * 4 bytes (24 ints, 96 bytes), viewed as indexBuffer.
     */
    public static ByteBuffer vertexByteBuffer;
    public static IntBuffer indexBuffer;
    public static FloatBuffer colorBuffer;
    /**
     * Float views over faceBufferA, faceBufferB and faceBufferC, replaced by a new view on each
     * call to initVertexBuffers.
     */
    public static FloatBuffer faceVerticesA, faceVerticesC, faceVerticesB;

    public static int cubeLevel = 1;
    public static boolean isCubeFlipping;

    public static SlotGrid overlayView;
    public static CarouselView screenController;
    public static float viewOffsetX;
    public static Object lock;
    public static boolean isAppsLoaded;
    public static boolean isWidgetsLoaded;
    public static boolean isSearchVisible;
    /**
     * Half the display width and height in pixels, set at the start of initLauncher; widthPixels /
     * 2 is integer division, so 1081 gives 540.
     */
    public static float halfScreenWidth, halfScreenHeight;

    /**
     * Mode constants compared against currentMode in initVertexBuffers; the value 4 is not among
     * them.
     */
    public static int modeClassic = 0, modeSlim = 1, modeWide = 2, modeGrid = 3, modeCube = 5;
    public static int currentMode;

    public static boolean isEdgeVisible = true, useCustomWallpaper;
    /**
     * File path that applyBlurredWallpaper decodes through loadScaledBitmap when
     * useCustomWallpaper is set.
     */
    public static String customWallpaperPath;
    public static boolean isWallpaperDirty;
    public static int iconTheme = 1, iconSize = 1;
    public static boolean isShadowEnabled = true;
    public static boolean isDrawing, isInitialized, isMoving;
    public static int wallpaperMode, pageStyle = 1, pageStyleAlt = 2;
    public static boolean useCustomPageStyle, bigWallpaperEnabled;
    /**
     * Initialised from wallpaperMode when the class loads; wallpaperMode has no initialiser, so
     * this starts at 0.
     */
    public static int defaultWallpaperMode = wallpaperMode;
    /** Home-screen overlay state: a menu or the control centre is open, touches are held, the edge popup is shown. */
    public static boolean menuShowing, interactionLocked, editMode, animating, popupShowing;

    /**
     * initLauncher clears this list and fills it with the component strings saved under the
     * hide_apps preference.
     */
    public static List<String> recentPackages = new ArrayList<>();
    public static List<ResolveInfo> pendingApps = new ArrayList<>();

    public static ResolveInfo[] topApps = new ResolveInfo[4];
    public static Bitmap[] topAppIcons = new Bitmap[4];

    public static List<ResolveInfo> usedApps = new ArrayList<>();
    public static ResolveInfo[] dockAppsArray = new ResolveInfo[8];
    public static Bitmap[] dockIcons = new Bitmap[8];

    /**
     * 24 ints; initLauncher sizes vertexByteBuffer and indexBuffer from this length.
     */
    public static int[] cubeIndexData = {0xFFFF, 0xFFFF, 0xFFFF, noIconId, 0xFFFF, 0xFFFF, 0xFFFF, noIconId, 0xFFFF, 0xFFFF, 0xFFFF, noIconId, 0xFFFF, 0xFFFF, 0xFFFF, noIconId, 0xFFFF, 0xFFFF, 0xFFFF, noIconId, 0xFFFF, 0xFFFF, 0xFFFF, noIconId};
    /**
     * 12 floats, copied into colorBuffer by initLauncher.
     */
    public static float[] cubeColorData = {1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f};
    /**
     * 72 bytes each: 18 floats, six vertices of x, y and z, which hold the two triangles of one
     * quad written by initVertexBuffers.
     */
    public static ByteBuffer faceBufferA = ByteBuffer.allocateDirect(72);
    public static ByteBuffer faceBufferB = ByteBuffer.allocateDirect(72);
    public static ByteBuffer faceBufferC = ByteBuffer.allocateDirect(72);

    /**
     * Decodes the drawable resId and installs it as the system wallpaper. It saves a 60-pixel-wide
     * copy as blur_pro and a copy turned 270 degrees as for_jni_wallpaper_pro, then returns the
     * turned bitmap, which the caller then owns. Returns null when decoding yields nothing or any
     * step throws.
     */
    public static Bitmap loadWallpaperBitmap(int resId) {
        try {
            Bitmap bitmap;
            // For the first entry of AppUtils.wallpaperResIds, the skin manager's large bitmap is
            // tried first, and the resource is decoded only if that returns null.
            if (resId == AppUtils.wallpaperResIds[0]) {
                bitmap = SkinManager.getInstance().getBigBitmap(resId);
                if (bitmap == null) {
                    bitmap = AppUtils.decodeSampledResource(EasyController.getInstance().getResources(), resId);
                }
            } else {
                bitmap = AppUtils.decodeSampledResource(EasyController.getInstance().getResources(), resId);
            }
            // No bitmap means no wallpaper is set and no files are written.
            if (bitmap == null) {
                return null;
            }
            // Screens narrower than 720 pixels get the bitmap resized to the full screen size,
            // screenWidth by screenHeight, before it is installed.
            if (AppUtils.screenWidth < 720) {
                bitmap = AppUtils.scaleBitmap(bitmap, AppUtils.screenWidth, AppUtils.screenHeight, true);
            }
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(EasyController.getInstance());
            wallpaperManager.setBitmap(bitmap);
            // The thumbnail keeps the aspect ratio, with width 60 and height 60 * h / w truncated,
            // so 1080 x 1920 gives 60 x 106. It is recycled once saved.
            Bitmap scaled = AppUtils.scaleBitmap(bitmap, 60, (int) ((60.0f * ((float) bitmap.getHeight())) / ((float) bitmap.getWidth())), true);
            saveWallpaperToSd(scaled, "blur_pro");
            scaled.recycle();
            // The rotated copy must be taken before bitmap is recycled on the next line; from
            // there on only rotated is valid.
            Bitmap rotated = GL2JNIView.adjustPhotoRotation(bitmap, 270);
            bitmap.recycle();
            saveWallpaperToSd(rotated, "for_jni_wallpaper_pro");
            return rotated;
        } catch (IOException e) {
            printStackTrace(e);
        } catch (Exception e2) {
            printStackTrace(e2);
        }
        return null;
    }


    /**
     * Runs the same steps as loadWallpaperBitmap, but does nothing unless isWallpaperApp is true.
     * It recycles the rotated copy after saving, so nothing is handed back.
     */
    public static void setWallpaperFromResource(boolean isWallpaperApp, int resId) {
        if (!isWallpaperApp) {
            return;
        }
        try {
            Bitmap bitmap;
            if (resId == AppUtils.wallpaperResIds[0]) {
                bitmap = SkinManager.getInstance().getBigBitmap(resId);
                if (bitmap == null) {
                    bitmap = AppUtils.decodeSampledResource(EasyController.getInstance().getResources(), resId);
                }
            } else {
                bitmap = AppUtils.decodeSampledResource(EasyController.getInstance().getResources(), resId);
            }
            if (bitmap == null) {
                return;
            }
            if (AppUtils.screenWidth < 720) {
                bitmap = AppUtils.scaleBitmap(bitmap, AppUtils.screenWidth, AppUtils.screenHeight, true);
            }
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(EasyController.getInstance());
            wallpaperManager.setBitmap(bitmap);
            Bitmap scaled = AppUtils.scaleBitmap(bitmap, 60, (int) ((60.0f * ((float) bitmap.getHeight())) / ((float) bitmap.getWidth())), true);
            saveWallpaperToSd(scaled, "blur_pro");
            scaled.recycle();
            Bitmap rotated = GL2JNIView.adjustPhotoRotation(bitmap, 270);
            bitmap.recycle();
            saveWallpaperToSd(rotated, "for_jni_wallpaper_pro");
            rotated.recycle();
        } catch (IOException e) {
            printStackTrace(e);
        } catch (Exception e2) {
            printStackTrace(e2);
        }
    }

    /**
     * Builds "package/class" from the activity info, or from the service info when there is no
     * activity info. A null info gives "", and a ResolveInfo with neither also gives "" through
     * the caught exception.
     */
    public static String getComponentName(ResolveInfo info) {
        try {
            if (info != null && info.activityInfo != null) {
                return info.activityInfo.packageName + "/" + info.activityInfo.name;
            }
            if (info != null) {
                return info.serviceInfo.packageName + "/" + info.serviceInfo.name;
            }
            return "";
        } catch (Exception e) {
            printStackTrace(e);
            return "";
        }
    }

    /**
     * Puts the apps of list that before already held back into before's order (matched by
     * component), in the places they take in list; apps new to list keep their places.
     */
    public static void keepOrder(List<ResolveInfo> before, List<ResolveInfo> list) {
        // If either list is null, list is left as it is.
        if (before == null || list == null) {
            return;
        }
        final List<String> order = new ArrayList<>();
        for (ResolveInfo app : before) {
            order.add(getComponentName(app));
        }
        List<Integer> places = new ArrayList<>();
        List<ResolveInfo> kept = new ArrayList<>();
        // Worked example: before is [A, B, C] and list is [C, X, A]; this loop makes places [0, 2]
        // and kept [C, A].
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && order.contains(getComponentName(list.get(i)))) {
                places.add(i);
                kept.add(list.get(i));
            }
        }
        // Sorting kept by each component's index in order gives [A, C]; writing back into places 0
        // and 2 makes list [A, X, C], with X untouched. indexOf finds the first match, so a
        // component repeated in before sorts by its first position.
        Collections.sort(kept, (a, b) -> order.indexOf(getComponentName(a)) - order.indexOf(getComponentName(b)));
        for (int i = 0; i < places.size(); i++) {
            list.set(places.get(i), kept.get(i));
        }
    }

    /**
     * Decodes the image file at path in two passes. The first reads only the bounds, and the
     * second decodes with the sample size AppUtils.calculateInSampleSize derives from those bounds
     * and maxRes for both sides. Returns null if the file cannot be opened or the decode throws.
     */
    public static Bitmap loadScaledBitmap(String path, int maxRes) {
        try {
            FileInputStream inputStream;
            try {
                inputStream = new FileInputStream(path);
            } catch (Exception e) {
                printStackTrace(e);
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            // With inJustDecodeBounds set, decodeStream only fills options.outWidth and outHeight
            // and allocates no pixels.
            options.inJustDecodeBounds = true;
            try {
                BitmapFactory.decodeStream(inputStream, null, options);
            } catch (Exception e) {
                printStackTrace(e);
            }
            try {
                inputStream.close();
            } catch (Exception e2) {
                printStackTrace(e2);
            }
            // The first pass has consumed the stream, so the file is opened again for the real
            // decode.
            try {
                inputStream = new FileInputStream(path);
            } catch (Exception e3) {
                printStackTrace(e3);
                return null;
            }
            options.inSampleSize = AppUtils.calculateInSampleSize(options, maxRes, maxRes);
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            } catch (Exception e4) {
                printStackTrace(e4);
                return null;
            }
            try {
                inputStream.close();
            } catch (Exception e5) {
                printStackTrace(e5);
            }
            return bitmap;
        } catch (Exception e6) {
            printStackTrace(e6);
        }
        return null;
    }

    /**
     * Wraps AppUtils.decodeSampledResource, turning any exception into null.
     */
    public static Bitmap loadResourceBitmap(Resources resources, int resId) {
        try {
            return AppUtils.decodeSampledResource(resources, resId);
        } catch (Exception e) {
            printStackTrace(e);
            return null;
        }
    }

    /**
     * Must run before playSound, which reads soundPool and soundIds; initLauncher calls it. A new
     * pool and map replace any earlier ones.
     */
    public static void initSounds() {
        try {
            // Up to 5 simultaneous streams on stream type 5 (AudioManager.STREAM_NOTIFICATION);
            // the quality argument 0 is the default.
            soundPool = new SoundPool(5, 5, 0);
            soundIds = new HashMap<>();
            soundIds.put(Integer.valueOf(1), soundPool.load(EasyController.getInstance(), R.raw.shuidi3, 1));
            soundIds.put(Integer.valueOf(2), soundPool.load(EasyController.getInstance(), R.raw.shuidi5, 1));
            soundIds.put(Integer.valueOf(3), soundPool.load(EasyController.getInstance(), R.raw.shuidi1, 1));
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    /**
     * Plays the sound registered under sndId (1 to 3, see initSounds) and returns SoundPool's
     * stream id; loop is passed through, with 0 playing once and -1 repeating. An unregistered id,
     * or a call before initSounds, throws inside and returns -1.
     */
    public static int playSound(int sndId, int loop) {
        try {
            AudioManager am = (AudioManager) EasyController.getInstance().getSystemService("audio");
            EasyController.getInstance();

            // Volume is the music stream's level (stream 3) as a fraction of its maximum, so 6 of
            // 15 gives 0.4 for both channels.
            float streamVol = ((float) am.getStreamVolume(3)) / ((float) am.getStreamMaxVolume(3));
            int streamId = soundPool.play(soundIds.get(Integer.valueOf(sndId)).intValue(), streamVol, streamVol, 1, loop, 1.0f);
            return streamId;
        } catch (Exception e) {
            printStackTrace(e);
            return -1;
        }
    }

    /**
     * Copies raw resource resId to <storage>/3D_Launcher/<bgId>.png, replacing any earlier file,
     * then asks the media scanner to index it. mkdir creates only the last directory level.
     */
    public static void copyRawToSd(Context cxt, int resId, int bgId) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            String path = EasyController.getInstance().getStorageDir().getAbsolutePath() + "/3D_Launcher";
            String imgFile = path + "/" + bgId + ".png";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File src = new File(imgFile);
            if (src.exists()) {
                src.delete();
            }
            is = cxt.getResources().openRawResource(resId);
            fos = new FileOutputStream(src);
            // Copies in 8 KB chunks until read reports no more bytes.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = is.read(buffer)) > 0) {
                fos.write(buffer, 0, read);
            }
            AppUtils.scanMediaFile(EasyController.getInstance(), imgFile);
        } catch (Exception e) {
            // a failed copy is silently skipped
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e2) {
                printStackTrace(e2);
            }
        }
    }

    /**
     * Writes bitmap as a JPEG into <storage>/<fileName>/ and records the file's full path in
     * preferences under fileName + "_path", which is where readers find the current file. A null
     * bitmap or name does nothing; other failures are swallowed.
     */
    public static void saveWallpaperToSd(Bitmap bitmap, String fileName) {
        Log.i("jyl0630", "copyToSDForWallpaper");
        if (bitmap != null && fileName != null) {

            try {
                String path = EasyController.getInstance().getStorageDir().getAbsolutePath() + "/" + fileName;
                String imgFile = path + "/" + fileName + ".jpg";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                File imgFd = new File(imgFile);
                // If the folder already holds anything, each entry in it is deleted and a new name
                // with the current time in milliseconds is used, such as blur_pro<millis>.jpg.
                // Only a save into an empty folder uses plain fileName.jpg.
                if (imgFd.exists() || dir.listFiles().length > 0) {
                    for (File f : dir.listFiles()) {
                        f.delete();
                    }
                    imgFile = path + "/" + fileName + System.currentTimeMillis() + ".jpg";
                    imgFd = new File(imgFile);
                }
                FileOutputStream fos = null;
                try {
                    // Working out the quality compresses the bitmap once in memory; the write
                    // below compresses it again.
                    int quality = getJpegQuality(bitmap);
                    fos = new FileOutputStream(imgFd);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    printStackTrace(e);
                } catch (IOException e2) {
                    printStackTrace(e2);
                } catch (Exception e3) {
                    printStackTrace(e3);
                }
                AppUtils.scanMediaFile(EasyController.getInstance(), imgFile);
                // commit is called right after putString, so the new path is saved before this
                // method returns.
                EasyController.getInstance().prefsEditor.putString(fileName + "_path", imgFile);
                EasyController.getInstance().prefsEditor.commit();
            } catch (Exception e5) {
                // saving failures are ignored
            }
        }
    }

    // Lowers the JPEG quality so that large images end up around 800 KB
    private static int getJpegQuality(Bitmap bm) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, output);
            Log.i("jyl0630", "before size " + (output.toByteArray().length / 1024));
            int quality = 100;
            // Sizes are whole KB by integer division. Above 800 KB the quality scales by 800 /
            // size, so 1600 KB gives 50 and 801 KB gives 99. Any exception returns 100.
            if (output.toByteArray().length / 1024 > 800) {
                quality = (int) (100.0f * (800.0f / (output.toByteArray().length / 1024.0f)));
            }
            try {
                output.reset();
                output.close();
                return quality;
            } catch (IOException e) {
                printStackTrace(e);
                return quality;
            }
        } catch (Exception e2) {
            printStackTrace(e2);
            return 100;
        }
    }

    // Builds the quad vertices (two triangles) for the three face buffers
    public static void initVertexBuffers() {
        // Each quad is two triangles, (s,s) (-s,s) (-s,-s) then (-s,-s) (s,-s) (s,s), at z = 0,
        // where s is halfScreenWidth / 7.5. With halfScreenWidth 540, s is 72 and the quad spans
        // -72 to 72.
        float[] vertices;
        try {
            if (currentMode == modeClassic) {
                touchX = halfScreenWidth / 7.5f;
                vertices = new float[]{
                        touchX, touchX, 0.0f,
                        -touchX, touchX, 0.0f,
                        -touchX, -touchX, 0.0f,
                        -touchX, -touchX, 0.0f,
                        touchX, -touchX, 0.0f,
                        touchX, touchX, 0.0f
                };
                // Native byte order must be set before asFloatBuffer, because the view takes the
                // order the byte buffer has at that moment.
                faceBufferA.order(ByteOrder.nativeOrder());
                faceVerticesA = faceBufferA.asFloatBuffer();
                // put writes the 18 floats from position 0 of the new view and fills all 72 bytes.
                // The position is then reset so readers start at the first vertex.
                faceVerticesA.put(vertices);
                ((Buffer) faceVerticesA).position(0);

                touchY = halfScreenWidth / 7.5f;
                vertices = new float[]{
                        touchY, touchY, 0.0f,
                        -touchY, touchY, 0.0f,
                        -touchY, -touchY, 0.0f,
                        -touchY, -touchY, 0.0f,
                        touchY, -touchY, 0.0f,
                        touchY, touchY, 0.0f
                };
                faceBufferB.order(ByteOrder.nativeOrder());
                faceVerticesB = faceBufferB.asFloatBuffer();
                faceVerticesB.put(vertices);
                ((Buffer) faceVerticesB).position(0);

                touchZ = halfScreenWidth / 7.5f;
                vertices = new float[]{
                        touchZ, touchZ, 0.0f,
                        -touchZ, touchZ, 0.0f,
                        -touchZ, -touchZ, 0.0f,
                        -touchZ, -touchZ, 0.0f,
                        touchZ, -touchZ, 0.0f,
                        touchZ, touchZ, 0.0f
                };
                faceBufferC.order(ByteOrder.nativeOrder());
                faceVerticesC = faceBufferC.asFloatBuffer();
                faceVerticesC.put(vertices);
                ((Buffer) faceVerticesC).position(0);
            } else if (currentMode == modeSlim) {
                touchX = halfScreenWidth / 7.5f;
                vertices = new float[]{
                        touchX, touchX, 0.0f,
                        -touchX, touchX, 0.0f,
                        -touchX, -touchX, 0.0f,
                        -touchX, -touchX, 0.0f,
                        touchX, -touchX, 0.0f,
                        touchX, touchX, 0.0f
                };
                faceBufferA.order(ByteOrder.nativeOrder());
                faceVerticesA = faceBufferA.asFloatBuffer();
                faceVerticesA.put(vertices);
                ((Buffer) faceVerticesA).position(0);

                touchY = halfScreenWidth / 7.5f;
                vertices = new float[]{
                        touchY, touchY, 0.0f,
                        -touchY, touchY, 0.0f,
                        -touchY, -touchY, 0.0f,
                        -touchY, -touchY, 0.0f,
                        touchY, -touchY, 0.0f,
                        touchY, touchY, 0.0f
                };
                faceBufferB.order(ByteOrder.nativeOrder());
                faceVerticesB = faceBufferB.asFloatBuffer();
                faceVerticesB.put(vertices);
                ((Buffer) faceVerticesB).position(0);

                touchZ = halfScreenWidth / 7.5f;
                vertices = new float[]{
                        touchZ, touchZ, 0.0f,
                        -touchZ, touchZ, 0.0f,
                        -touchZ, -touchZ, 0.0f,
                        -touchZ, -touchZ, 0.0f,
                        touchZ, -touchZ, 0.0f,
                        touchZ, touchZ, 0.0f
                };
                faceBufferC.order(ByteOrder.nativeOrder());
                faceVerticesC = faceBufferC.asFloatBuffer();
                faceVerticesC.put(vertices);
                ((Buffer) faceVerticesC).position(0);
            } else {
                touchX = halfScreenWidth / 7.5f;
                vertices = new float[]{
                        touchX, touchX, 0.0f,
                        -touchX, touchX, 0.0f,
                        -touchX, -touchX, 0.0f,
                        -touchX, -touchX, 0.0f,
                        touchX, -touchX, 0.0f,
                        touchX, touchX, 0.0f
                };
                faceBufferA.order(ByteOrder.nativeOrder());
                faceVerticesA = faceBufferA.asFloatBuffer();
                faceVerticesA.put(vertices);
                ((Buffer) faceVerticesA).position(0);

                touchY = halfScreenWidth / 7.5f;
                vertices = new float[]{
                        touchY, touchY, 0.0f,
                        -touchY, touchY, 0.0f,
                        -touchY, -touchY, 0.0f,
                        -touchY, -touchY, 0.0f,
                        touchY, -touchY, 0.0f,
                        touchY, touchY, 0.0f
                };
                faceBufferB.order(ByteOrder.nativeOrder());
                faceVerticesB = faceBufferB.asFloatBuffer();
                faceVerticesB.put(vertices);
                ((Buffer) faceVerticesB).position(0);

                touchZ = halfScreenWidth / 7.5f;
                vertices = new float[]{
                        touchZ, touchZ, 0.0f,
                        -touchZ, touchZ, 0.0f,
                        -touchZ, -touchZ, 0.0f,
                        -touchZ, -touchZ, 0.0f,
                        touchZ, -touchZ, 0.0f,
                        touchZ, touchZ, 0.0f
                };
                faceBufferC.order(ByteOrder.nativeOrder());
                faceVerticesC = faceBufferC.asFloatBuffer();
                faceVerticesC.put(vertices);
                ((Buffer) faceVerticesC).position(0);
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    /**
     * Order matters here. The screen sizes must be set before initVertexBuffers reads
     * halfScreenWidth and before later scaling reads screenWidth and screenHeight. Each step has its own try,
     * so one failing step does not stop the rest.
     */
    public static void initLauncher() {
        try {
            // halfScreenHeight keeps the metrics height even when screenHeight is replaced below
            // by the real screen height.
            halfScreenWidth = EasyController.getInstance().getResources().getDisplayMetrics().widthPixels / 2;
            halfScreenHeight = EasyController.getInstance().getResources().getDisplayMetrics().heightPixels / 2;
            AppUtils.screenWidth = EasyController.getInstance().getResources().getDisplayMetrics().widthPixels;
            AppUtils.screenHeight = EasyController.getInstance().getResources().getDisplayMetrics().heightPixels;
            AppUtils.realScreenHeight = DisplayUtil.getRealScreenHeight(mainActivity);
            // When the real screen height reported by DisplayUtil exceeds the metrics height, the
            // real height replaces screenHeight and hasNavigationBar is set.
            if (AppUtils.realScreenHeight > AppUtils.screenHeight) {
                AppUtils.hasNavigationBar = true;
                AppUtils.screenHeight = AppUtils.realScreenHeight;
            }
        } catch (Exception e2) {
            printStackTrace(e2);
        }
        try {
            // Screens narrower than 1080 pixels, such as 720, get the larger text size 30; 1080
            // and wider keep 27.
            if (AppUtils.screenWidth < 1080) {
                textSize = 30;
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
        try {
            // Apps hidden in HideApp, stored as "pkg/cls;pkg/cls".
            String hidden = EasyController.getInstance().prefs.getString("hide_apps", "");
            // Cleared first so repeated calls don't stack duplicates. The length check keeps an
            // empty preference from adding one empty entry, since "".split(";") returns [""].
            recentPackages.clear();
            if (hidden.length() > 0) {
                recentPackages.addAll(Arrays.asList(hidden.split(";")));
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
        try {
            // Throws if mainActivity has not been assigned yet; the exception is caught here and
            // startup continues.
            mainActivity.loadLaunchableApps();
        } catch (Exception e) {
            printStackTrace(e);
        }
        // Sounds are loaded here so that later playSound calls find soundPool and soundIds.
        initSounds();
        try {
            // GL reads from direct native-order buffers: index data is 24 ints (96 bytes) and
            // colour data is 12 floats (48 bytes).
            vertexByteBuffer = ByteBuffer.allocateDirect(cubeIndexData.length * 4);
            vertexByteBuffer.order(ByteOrder.nativeOrder());
            indexBuffer = vertexByteBuffer.asIntBuffer();
            ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(cubeColorData.length * 4);
            pixelBuffer.order(ByteOrder.nativeOrder());
            colorBuffer = pixelBuffer.asFloatBuffer();
            colorBuffer.put(cubeColorData);
            ((Buffer) colorBuffer).position(0);
            // Runs after halfScreenWidth is set at the top of this method, because the quad size
            // depends on it.
            initVertexBuffers();
        } catch (Exception e3) {
            printStackTrace(e3);
        }
        try {
            final int[] bgs = new int[]{R.drawable.edge_wallpaper_s8 };
            final int[] iconRes = new int[]{R.drawable.edge_wallpaper_s8 };
            // The copies run on a new thread so the file I/O does not hold up this method. Both
            // loops pass the loop index as bgId, so files are named 0.png, 1.png and so on.
            new Thread() {
                @Override
                public void run() {
                    try {
                        for (int i = 0; i < bgs.length; i++) {
                            copyRawToSd(EasyController.getInstance(), bgs[i], i);
                        }
                        for (int i2 = 0; i2 < iconRes.length; i2++) {
                            copyRawToSd(EasyController.getInstance(), iconRes[i2], i2);
                        }
                    } catch (Exception e) {
                        printStackTrace(e);
                    }
                }
            }.start();
        } catch (Exception e4) {
            printStackTrace(e4);
        }
        try {
            // Created last, after the metrics, the app list and the buffers above.
            launcherScene = new LauncherScene();
        } catch (Exception e5) {
            printStackTrace(e5);
        }
    }


    /**
     * A system live wallpaper is active: the bundled (water) wallpaper is not used.
     */
    public static void onSystemLiveWallpaper() {
        useDefaultWallpaper = false;
    }

    /**
     * Draws text into a transparent ARGB_4444 bitmap just large enough for it. truncateText first
     * cuts the text to 9 width units, and null becomes "app"; null is returned if drawing throws.
     */
    public static Bitmap createTextBitmap(String text) {
        try {
            if (text != null) {
                text = truncateText(text, Integer.valueOf(9));
            }
            if (text == null) {
                text = "app";
            }
            Typeface typeface = Typeface.create("楷体", 0);
            Paint pnt = new Paint();
            pnt.setColor(AppUtils.textColor);
            pnt.setTypeface(typeface);
            pnt.setTextSize((float) textSize);
            pnt.setAntiAlias(true);
            pnt.setTextAlign(Paint.Align.LEFT);
            // Width is the measured advance rounded up; height is descent minus ascent (ascent is
            // negative), also rounded up.
            int width = (int) Math.ceil((double) pnt.measureText(text));
            Paint.FontMetrics fm = pnt.getFontMetrics();
            int height = (int) Math.ceil((double) (fm.descent - fm.ascent));
            // An empty string measures 0 wide, so a 1 x 1 bitmap is used, since createBitmap
            // rejects a zero size.
            Bitmap bmp = width <= 0 || height <= 0 ? Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444) : Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bmp);
            canvas.drawARGB(0, 0, 0, 0);
            // A baseline at height - descent puts the ascent at the top edge and the descent at
            // the bottom edge.
            canvas.drawText(text, 0.0f, ((float) height) - fm.descent, pnt);
            return bmp;
        } catch (Exception e2) {
            printStackTrace(e2);
            return null;
        }
    }


    /**
     * Draws the same way as createTextBitmap, but the text is not shortened.
     */
    public static Bitmap createLabelBitmap(String text) {
        try {
            text = text == null ? "app" : text;
            Typeface typeface = Typeface.create("楷体", 0);
            Paint pnt = new Paint();
            pnt.setColor(AppUtils.textColor);
            pnt.setTypeface(typeface);
            pnt.setTextSize((float) textSize);
            pnt.setAntiAlias(true);
            pnt.setTextAlign(Paint.Align.LEFT);
            int width = (int) Math.ceil((double) pnt.measureText(text));
            Paint.FontMetrics fm = pnt.getFontMetrics();
            int height = (int) Math.ceil((double) (fm.descent - fm.ascent));
            Bitmap bmp = width > 0 && height > 0 ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444) : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bmp);
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawText(text, 0.0f, ((float) height) - fm.descent, pnt);
            return bmp;
        } catch (Exception e2) {
            printStackTrace(e2);
            return null;
        }
    }

    /**
     * Uses a fixed text size of 30 with no fallback size. Null text, or an empty string whose
     * width is 0, makes a call throw, and null is returned.
     */
    public static Bitmap createSmallLabelBitmap(String text) {
        try {
            Typeface typeface = Typeface.create("楷体", 0);
            Paint pnt = new Paint();
            pnt.setColor(AppUtils.textColor);
            pnt.setTypeface(typeface);
            pnt.setTextSize(30.0f);
            pnt.setAntiAlias(true);
            pnt.setTextAlign(Paint.Align.LEFT);
            int width = (int) Math.ceil((double) pnt.measureText(text));
            Paint.FontMetrics fm = pnt.getFontMetrics();
            int height = (int) Math.ceil((double) (fm.descent - fm.ascent));
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bmp);
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawText(text, 0.0f, ((float) height) - fm.descent, pnt);
            return bmp;
        } catch (Exception e2) {
            printStackTrace(e2);
            return null;
        }
    }

    /**
     * Draws a 310 x 310 transparent tile: the date centred around x = 150 on baseline 162, with
     * weather shown above as digit images. Layout goes by character position, which suits an
     * "HH:MM" string: index 2 gets the small separator image drawn twice.
     */
    public static Bitmap createWeatherBitmap(String date, String weather) {
        try {
            // Digit images in order 0 to 9, indexed by the digit's value.
            int[] rs = new int[]{R.drawable.iw_tianqitong_0, R.drawable.iw_tianqitong_1, R.drawable.iw_tianqitong_2, R.drawable.iw_tianqitong_3, R.drawable.iw_tianqitong_4, R.drawable.iw_tianqitong_5, R.drawable.iw_tianqitong_6, R.drawable.iw_tianqitong_7, R.drawable.iw_tianqitong_8, R.drawable.iw_tianqitong_9};
            Paint pnt = new Paint();
            pnt.setColor(-1);
            pnt.setTextSize(26.0f);
            pnt.setAntiAlias(true);
            pnt.setTextAlign(Paint.Align.LEFT);
            int len = (int) Math.ceil((double) pnt.measureText(date));
            Paint.FontMetrics fm = pnt.getFontMetrics();
            int height = (int) Math.ceil((double) (fm.descent - fm.ascent));
            Bitmap bmp = Bitmap.createBitmap(310, 310, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bmp);
            canvas.drawARGB(0, 0, 0, 0);
            int j = 0;
            // Centres the date on x = 150; a 100-pixel-wide date starts at x = 100.
            int textX = (int) (150.0f - len / 2.0f);
            canvas.drawText(date, (float) textX, 162.0f, pnt);
            Log.i("0119", "(int)(200-len/2.0f) " + textX);
            // Digits are drawn as images, ':' as the separator dot, anything else is skipped
            for (int i = 0; i < weather.length(); i++) {
                Bitmap iconInverse;
                // Char codes 48 to 57 are '0' to '9', mapped to rs[code - 48]; 58 is ':' and uses
                // the separator image. Any other character is skipped but still uses up its index.
                int code = weather.charAt(i);
                if (code >= 48 && code <= 57) {
                    iconInverse = AppUtils.decodeSampledResource(EasyController.getInstance().getResources(), rs[code - 48]);
                } else if (code != 58) {
                    continue;
                } else {
                    iconInverse = AppUtils.decodeSampledResource(EasyController.getInstance().getResources(), R.drawable.clear_widget_dian);
                }
                // Slot 2 is scaled to 12 x 14 and every other slot to 60 x 90, whatever character
                // it holds.
                Bitmap icon = AppUtils.scaleBitmap(iconInverse, i == 2 ? 12 : 60, i == 2 ? 14 : 90, true);
                // Start x is (300 - 261) / 2 = 19.5, cast to 19, minus 2, which gives 17.
                int stt = ((int) ((300.0f - ((float) 261)) / 2.0f)) - 2;
                int end = 0;
                // Tall images sit at y = 20. Slot 2 is drawn at y 45 to 59 and again at 80 to 94
                // (15 + 14 + 30 and 15 + 14 + 65), giving two dots.
                if (i != 2) {
                    canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), new Rect(stt + j, 20, stt + j + icon.getWidth(), 20 + icon.getHeight()), pnt);
                } else {
                    canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), new Rect(stt + j, 45, stt + j + icon.getWidth(), (15 + icon.getHeight()) + 30), pnt);
                    canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), new Rect(stt + j, 80, stt + j + icon.getWidth(), (15 + icon.getHeight()) + 65), pnt);
                }
                // j advances by the image width plus a gap of 11 after slot 1, 8 after slot 2 and
                // 9 otherwise. With the requested widths of 60 and 12, "12:34" places images at x
                // 17 and 86, the dots at 157, then 177 and 246.
                if (i == 1) {
                    end = icon.getWidth() + 11;
                } else if (i == 2) {
                    end = icon.getWidth() + 8;
                } else {
                    end = icon.getWidth() + 9;
                }
                j += end;
                // Both the decoded and the scaled bitmap are recycled once drawn.
                iconInverse.recycle();
                icon.recycle();
            }
            return bmp;
        } catch (Exception e) {
            printStackTrace(e);
            return null;
        }
    }

    // Wide (CJK) characters count twice toward the limit
    public static String truncateText(String text, Integer max) {
        try {
            int n = 0;
            for (int i = 0; i < text.length(); i++) {
                String sub = text.substring(i, i + 1);
                // Characters in the range from Greek capital Alpha (U+0391) to the fullwidth yen
                // sign (U+FFE5) count 2; everything else counts 1.
                if (sub.matches("[Α-￥]")) {
                    n += 2;
                } else {
                    n++;
                }
                // The first character that pushes the count past max is dropped with everything
                // after it, and ".." is appended, so with max 9 "Calculator" becomes
                // "Calculato..". Text within the limit, or null (caught), comes back unchanged.
                if (n <= max.intValue()) {
                    continue;
                } else {
                    text = text.substring(0, i) + "..";
                    return text;
                }
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
        return text;
    }

    /**
     * Brings text to one visual width for a size-13 paint. Text reaching the limit is cut at
     * measureTruncateIndex and gets ".."; shorter text is padded with spaces until fitsWidth
     * reports the limit reached, then gets two spaces more.
     */
    public static String ellipsizeText(String text) {
        try {
            int ellipsisIndex = measureTruncateIndex(text);
            if (ellipsisIndex != -1) {
                text = text.substring(0, ellipsisIndex) + "..";
            } else {
                String tempText = text;
                // Each pass adds one space; the loop ends once the padded string plus one space
                // measures at least the limit.
                while (true) {
                    tempText = tempText + " ";
                    if (fitsWidth(tempText)) {
                        text = tempText + "  ";
                        break;
                    }
                }
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
        return text;
    }

    /**
     * Returns where to cut text. The limit is 47 times the rounded width of "." at size 13, and
     * the result is one less than the length of the first prefix whose rounded width reaches it.
     * With a dot width of 4 the limit is 188, and a 30-character prefix measuring 190 gives 29. -1
     * means no prefix shorter than the whole text reaches the limit, and 5 is returned if
     * measuring throws.
     */
    private static int measureTruncateIndex(String text) {
        try {
            Paint pnt = new Paint();
            pnt.setTextSize(13.0f);
            int limit = ((int) (((double) pnt.measureText(".")) + 0.5d)) * 47;
            int len = text.length();
            int endIndex = -1;
            float width = 0.0f;
            for (int i = 0; i < len; i++) {
                if ((int) (((double) width) + 0.5d) >= limit) {
                    return i;
                }
                width = pnt.measureText(text.substring(0, i));
                if ((int) (((double) width) + 0.5d) >= limit) {
                    return i - 1;
                }
            }
            return endIndex;
        } catch (Exception e) {
            printStackTrace(e);
        }
        return 5;
    }

    /**
     * True when text plus one space measures, rounded, at least the same 47-dot limit that
     * measureTruncateIndex uses; false if measuring throws.
     */
    private static boolean fitsWidth(String text) {
        try {
            Paint pnt = new Paint();
            pnt.setTextSize(13.0f);
            int limit = ((int) (((double) pnt.measureText(".")) + 0.5d)) * 47;
            if (((int) (((double) pnt.measureText(text + " ")) + 0.5d)) >= limit) {
                return true;
            }
            return false;
        } catch (Exception e) {
            printStackTrace(e);
        }
        return false;
    }

    /**
     * Rebuilds the blur_pro thumbnail from the custom wallpaper file or the current system
     * wallpaper, cropped to the screen's aspect ratio. Nothing happens while useDefaultWallpaper
     * is true or before wallpaperReady is set.
     */
    public static void applyBlurredWallpaper() {
        try {
            if (useDefaultWallpaper) {
                return;
            }
            if (wallpaperReady) {
                Bitmap source;
                Bitmap blurred;
                Bitmap cropped;

                if (useCustomWallpaper) {
                    // Decoded with a sample size aimed at 1000 pixels per side; a missing or
                    // unreadable file gives null and no thumbnail.
                    source = loadScaledBitmap(customWallpaperPath, 1000);
                    if (source != null) {
                        // Half the excess width: the source width minus the width a full-height,
                        // screen-shaped crop needs, divided by 2. A 2160 x 1920 source on a 1080 x
                        // 1920 screen gives (2160 - 1080) / 2 = 540.
                        float widthRatio = (source.getWidth() - (((float) (AppUtils.screenWidth * source.getHeight())) / ((float) AppUtils.screenHeight))) / 2;
                        if (widthRatio > 0.0f) {
                            // In that example the crop starts 540 pixels in and is 1080 wide at
                            // full height; the thumbnail made from it is 60 x 106.
                            cropped = Bitmap.createBitmap(source, (int) (widthRatio * 1.0f), 0, (int) (((float) (source.getHeight() * AppUtils.screenWidth)) / ((float) AppUtils.screenHeight)), source.getHeight());
                            blurred = AppUtils.scaleBitmap(cropped, 60, (int) ((60.0f * ((float) cropped.getHeight())) / ((float) cropped.getWidth())), true);
                            saveWallpaperToSd(blurred, "blur_pro");
                            blurred.recycle();
                            cropped.recycle();
                        } else {
                            // The source is not wider than the screen's ratio, so it is scaled to
                            // screen size only if either side exceeds the screen, then thumbnailed
                            // as it is.
                            if (source.getWidth() > AppUtils.screenWidth || source.getHeight() > AppUtils.screenHeight) {
                                source = AppUtils.scaleBitmap(source, AppUtils.screenWidth, AppUtils.screenHeight, false);
                            }
                            blurred = AppUtils.scaleBitmap(source, 60, (int) ((60.0f * ((float) source.getHeight())) / ((float) source.getWidth())), true);
                            saveWallpaperToSd(blurred, "blur_pro");
                            blurred.recycle();
                        }
                        source.recycle();
                    }
                } else {
                    // The current system wallpaper drawable, cast to BitmapDrawable; any other
                    // drawable type throws, and the method ends in the catch.
                    source = ((BitmapDrawable) EasyController.getInstance().getWallpaper()).getBitmap();
                    float widthRatio = (source.getWidth() - (((float) (AppUtils.screenWidth * source.getHeight())) / ((float) AppUtils.screenHeight))) / 2;
                    Log.i("step", "step " + widthRatio);
                    if (widthRatio > 0.0f) {
                        cropped = Bitmap.createBitmap(source, (int) (1 * widthRatio), 0, (int) (((float) (source.getHeight() * AppUtils.screenWidth)) / ((float) AppUtils.screenHeight)), source.getHeight());
                        blurred = AppUtils.scaleBitmap(cropped, 60, (int) ((60.0f * ((float) cropped.getHeight())) / ((float) cropped.getWidth())), true);
                        saveWallpaperToSd(blurred, "blur_pro");
                        blurred.recycle();
                        cropped.recycle();
                    } else {
                        blurred = AppUtils.scaleBitmap(source, 60, (int) ((60.0f * ((float) source.getHeight())) / ((float) source.getWidth())), true);
                        saveWallpaperToSd(blurred, "blur_pro");
                        blurred.recycle();
                    }
                }
            }
        } catch (Exception e) {
            printStackTrace(e);
        }
    }
}
