package com.smart.my3dlauncher6.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.common.AppUtils;
import com.common.data.app.EasyController;
import com.common.navbar.HttpClientInit;
import com.common.tool.weather.WidgetWeather;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.smart.my3dlauncher6.render.AppIcon;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The 3D home screen (R.id.homeview): an OpenGL ES 1.x surface that builds the icon scene from
 * WallpaperHelper's app lists and draws it by mode: the home carousel (wallpaperMode), the app
 * pages with the chosen scrolling effect (pageStyle, frameCount 0-6) and the folder drawer
 * (pageStyleAlt). Touches reach it through MainActivity.onTouchEvent.
 */
public class HomeView extends GLSurfaceView {

    /** Back and menu requests; 1 means requested, the pending copies are promoted in landscape. */
    public int backState, backPendingState, menuState, menuPendingState;
    public HomeRenderer renderer;

    private static final long LONG_PRESS_MS = 500L;
    private float downX, downY, lastX, lastY;
    private long downTime;
    private boolean moved, dragging;
    /** Horizontal drag of the current gesture in degrees, drawn as a live turn of the page ring. */
    private float dragAngle;
    private String coverKey = "";

    public HomeView(Context context) {
        this(context, null);
    }

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadEffectSettings();
        renderer = new HomeRenderer();
        try {
            // Translucent, above the water and video surfaces behind it.
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
            setZOrderMediaOverlay(true);
            setRenderer(renderer);
            setRenderMode(RENDERMODE_CONTINUOUSLY);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /** Reads the effect choices ChooseScrollingEffectsActivity stores. */
    private void loadEffectSettings() {
        try {
            SharedPreferences prefs = EasyController.getInstance().prefs;
            WallpaperHelper.frameCount = prefs.getInt("type_app", WallpaperHelper.frameCount);
            WallpaperHelper.layoutMode = prefs.getInt("type_main", WallpaperHelper.layoutMode);
            WallpaperHelper.sortMode = prefs.getInt("type_folder", WallpaperHelper.sortMode);
            WallpaperHelper.wallpaperSetFlag = prefs.getBoolean("support_smile", WallpaperHelper.wallpaperSetFlag);
            WallpaperHelper.pageCount = prefs.getInt("gif_type", WallpaperHelper.pageCount);
            WallpaperHelper.isSoundLoaded = prefs.getBoolean("sound_effect", WallpaperHelper.isSoundLoaded);
            WallpaperHelper.currentPage = prefs.getInt("voice_type", WallpaperHelper.currentPage);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /** Only marks the touch as landing on the home screen; MainActivity then routes the event. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WallpaperHelper.isSelected = true;
        WallpaperHelper.bigWallpaperEnabled = true;
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadEffectSettings();
        String key = WallpaperHelper.wallpaperSetFlag + "/" + WallpaperHelper.pageCount + "/" + WallpaperHelper.currentPackageName;
        if (!key.equals(coverKey) || WallpaperHelper.isScrolling) {
            coverKey = key;
            WallpaperHelper.isScrolling = false;
            renderer.coverPending = true;
        }
        requestRender();
    }

    /** Rebuilds the icon scene from the current app lists on the next frame. */
    public void refresh() {
        renderer.sceneDirty = true;
        requestRender();
    }

    public void onClockChanged() {
        renderer.tilesDirty = true;
        requestRender();
    }

    /** Back on the home carousel: turns it back to its first groups. */
    public void handleBack() {
        try {
            if (backState == 1) {
                backState = 0;
                backPendingState = 0;
                if (WallpaperHelper.homeController != null && WallpaperHelper.homeController.frontGroups != null) {
                    for (int i = 0; i < 4; i++) {
                        WallpaperHelper.homeController.frontGroups[i] = i;
                    }
                }
                renderer.homeAngle = 0f;
                requestRender();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    // ---------------------------------------------------------------- touch

    /** Records the gesture state; returns 1 for a left swipe, -1 right, 2 up, -2 down, 0 none. */
    private int track(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                downTime = System.currentTimeMillis();
                moved = false;
                dragging = false;
                dragAngle = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - downX) > AppUtils.screenWidth / 40f || Math.abs(y - downY) > AppUtils.screenWidth / 40f) {
                    moved = true;
                }
                if (!dragging) {
                    dragAngle = (x - downX) / Math.max(1, AppUtils.screenWidth) * 90f;
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragAngle = 0f;
                float dx = x - downX, dy = y - downY;
                if (!dragging && Math.abs(dx) > AppUtils.screenWidth * 0.1f && Math.abs(dx) > Math.abs(dy)) {
                    return dx < 0 ? 1 : -1;
                }
                if (!dragging && Math.abs(dy) > AppUtils.screenHeight * 0.1f && Math.abs(dy) > Math.abs(dx)) {
                    return dy < 0 ? 2 : -2;
                }
                break;
        }
        return 0;
    }

    private boolean isTap(MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_UP && !moved && !dragging
                && System.currentTimeMillis() - downTime < LONG_PRESS_MS;
    }

    private boolean isLongPress(MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE && !dragging
                && System.currentTimeMillis() - downTime >= LONG_PRESS_MS
                && Math.abs(event.getX() - downX) < AppUtils.screenWidth / 20f
                && Math.abs(event.getY() - downY) < AppUtils.screenWidth / 20f;
    }

    private void clearLock() {
        WallpaperHelper.isLocked = false;
        WallpaperHelper.lock = null;
    }

    private void playTapSound() {
        if (WallpaperHelper.isSoundLoaded) {
            WallpaperHelper.playSound(WallpaperHelper.currentPage % 3 + 1, 0);
        }
    }

    /**
     * Home carousel: swipe sideways turns to the next four groups, a swipe in from the edge opens
     * the edge popup, swipe up opens the app pages, tap launches.
     */
    public void onTouchHome(MotionEvent event) {
        int swipe = track(event);
        CarouselRenderer home = WallpaperHelper.homeController;
        if (home == null) {
            return;
        }
        boolean fromEdge = AppUtils.edgeOnRight ? downX > AppUtils.screenWidth * 0.92f : downX < AppUtils.screenWidth * 0.08f;
        if ((swipe == 1 || swipe == -1) && fromEdge && WallpaperHelper.mainActivity != null) {
            // A swipe in from the edge (right edge when the edge is set on the right) opens the edge popup.
            WallpaperHelper.mainActivity.showPopupMenu();
        } else if (swipe == 1 || swipe == -1) {
            if (CarouselRenderer.isRing()) {
                // The ring keeps turning the way the finger dragged it.
                renderer.homeAngle -= swipe * home.rotateStep;
            } else if (home.groupCount > 4) {
                int start = ((home.frontGroups[0] + swipe * 4) % home.groupCount + home.groupCount) % home.groupCount;
                for (int i = 0; i < 4; i++) {
                    home.frontGroups[i] = (start + i) % home.groupCount;
                }
            }
        } else if (swipe == 2) {
            WallpaperHelper.isPressed = true;
            WallpaperHelper.defaultWallpaperMode = WallpaperHelper.pageStyle;
            WallpaperHelper.noIconId = 0;
            WallpaperHelper.isFirstRun = true;
        } else if (isTap(event)) {
            AppIconSprite tile = renderer.tileAt(event.getX(), event.getY());
            AppIcon icon = renderer.homeIconAt(event.getX(), event.getY());
            if (tile != null) {
                playTapSound();
                tile.launch();
            } else if (icon != null) {
                playTapSound();
                icon.launch();
            }
        }
        requestRender();
    }

    /** Folder drawer: swipe changes the panel, long press drags an icon, tap launches. */
    public void onTouchAltPage(MotionEvent event) {
        int swipe = track(event);
        CarouselRenderer2 drawer = WallpaperHelper.appDrawer;
        if (drawer == null) {
            return;
        }
        try {
            if (isLongPress(event) && drawer.hitTest(event.getX(), event.getY())) {
                dragging = true;
            } else if (dragging && event.getAction() == MotionEvent.ACTION_MOVE && WallpaperHelper.lock instanceof AppIcon) {
                ((AppIcon) WallpaperHelper.lock).targetX = event.getX() - WallpaperHelper.halfScreenWidth;
                ((AppIcon) WallpaperHelper.lock).targetY = -event.getY() + WallpaperHelper.halfScreenHeight;
            } else if (dragging && event.getAction() == MotionEvent.ACTION_UP) {
                drawer.handleTouch();
                clearLock();
                dragging = false;
            } else if ((swipe == 1 || swipe == -1) && drawer.itemCount > 0) {
                CarouselRenderer2.currentIndex = ((CarouselRenderer2.currentIndex + swipe) % drawer.itemCount + drawer.itemCount) % drawer.itemCount;
                drawer.layout();
            } else if (isTap(event)) {
                clearLock();
                if (drawer.hitTest(event.getX(), event.getY()) && WallpaperHelper.lock instanceof AppIcon) {
                    playTapSound();
                    ((AppIcon) WallpaperHelper.lock).launch();
                }
                clearLock();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        requestRender();
    }

    /** App pages with the highlight effect; effects 0 to 5 share one page handler. */
    public void onTouchEffect0(MotionEvent event) {
        onTouchPages(event);
    }

    public void onTouchEffect1(MotionEvent event) {
        onTouchPages(event);
    }

    public void onTouchEffect2(MotionEvent event) {
        onTouchPages(event);
    }

    public void onTouchEffect3(MotionEvent event) {
        onTouchPages(event);
    }

    public void onTouchEffect5(MotionEvent event) {
        onTouchPages(event);
    }

    /** Folder cube: two faces of folders; tap opens a folder in the drawer. */
    public void onTouchEffect6(MotionEvent event) {
        int swipe = track(event);
        FaceRing ring = WallpaperHelper.touchHandler;
        if (ring == null) {
            return;
        }
        try {
            if (isLongPress(event) && ring.selectCube(event.getX(), event.getY())) {
                dragging = true;
            } else if (dragging && event.getAction() == MotionEvent.ACTION_MOVE && WallpaperHelper.lock instanceof AppIconSprite) {
                ((AppIconSprite) WallpaperHelper.lock).offsetX = event.getX() - WallpaperHelper.halfScreenWidth;
                ((AppIconSprite) WallpaperHelper.lock).offsetY = -event.getY() + WallpaperHelper.halfScreenHeight;
            } else if (dragging && event.getAction() == MotionEvent.ACTION_UP) {
                ring.moveSelected();
                clearLock();
                dragging = false;
            } else if ((swipe == 1 || swipe == -1) && ring.faceCount > 0) {
                FaceRing.selectedIndex = ((FaceRing.selectedIndex + swipe) % ring.faceCount + ring.faceCount) % ring.faceCount;
                renderer.sceneDirty = true;
            } else if (swipe == -2) {
                backToHome();
            } else if (isTap(event)) {
                clearLock();
                if (ring.selectCube(event.getX(), event.getY()) && WallpaperHelper.lock instanceof AppIconSprite) {
                    ((AppIconSprite) WallpaperHelper.lock).offsetZ = 0f;
                    playTapSound();
                    ((AppIconSprite) WallpaperHelper.lock).launch();
                }
                clearLock();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        requestRender();
    }

    private void onTouchPages(MotionEvent event) {
        int swipe = track(event);
        CarouselView pages = WallpaperHelper.screenController;
        if (pages == null) {
            return;
        }
        try {
            if (isLongPress(event) && pages.hitTest(event.getX(), event.getY())) {
                dragging = true;
            } else if (dragging && event.getAction() == MotionEvent.ACTION_MOVE && WallpaperHelper.lock instanceof AppIcon) {
                ((AppIcon) WallpaperHelper.lock).offsetX = event.getX() - WallpaperHelper.halfScreenWidth;
                ((AppIcon) WallpaperHelper.lock).offsetY = -event.getY() + WallpaperHelper.halfScreenHeight;
            } else if (dragging && event.getAction() == MotionEvent.ACTION_UP) {
                pages.placeSelected();
                clearLock();
                dragging = false;
            } else if ((swipe == 1 || swipe == -1) && pages.slotCount > 0) {
                CarouselView.selectedIndex = ((CarouselView.selectedIndex + swipe) % pages.slotCount + pages.slotCount) % pages.slotCount;
                WallpaperHelper.screenController = new CarouselView();
            } else if (swipe == -2) {
                backToHome();
            } else if (isTap(event)) {
                clearLock();
                if (pages.hitTest(event.getX(), event.getY()) && WallpaperHelper.lock instanceof AppIcon) {
                    playTapSound();
                    ((AppIcon) WallpaperHelper.lock).launch();
                }
                clearLock();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        requestRender();
    }

    private void backToHome() {
        WallpaperHelper.isPressed = true;
        WallpaperHelper.defaultWallpaperMode = WallpaperHelper.wallpaperMode;
        WallpaperHelper.noIconId = 0;
        WallpaperHelper.isFirstRun = true;
    }

    // ---------------------------------------------------------------- rendering

    /**
     * Draws the scene on the GL thread. captureRequested asks for one copy of the next frame in
     * capturedFrame (MainActivity blurs it behind its menus).
     */
    public class HomeRenderer implements GLSurfaceView.Renderer {
        public volatile Bitmap capturedFrame;
        public volatile boolean captureRequested;
        volatile boolean sceneDirty = true;
        volatile boolean coverPending = true;
        float homeAngle;
        /** The home's clock and weather tiles (ClockWidget.owner, WidgetWeather.mainItem). */
        AppIconSprite clockTile, weatherTile;
        volatile boolean tilesDirty = true;
        private GL10 gl;
        private int width, height;
        private float eyeDistance = 1f;
        private FloatBuffer texCoords;
        private final List<Integer> textures = new ArrayList<>();

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            this.gl = gl;
            textures.clear();
            sceneDirty = true;
            coverPending = true;
            gl.glClearColor(0f, 0f, 0f, 0f);
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glEnable(GL10.GL_BLEND);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            gl.glDisable(GL10.GL_DEPTH_TEST);
            gl.glShadeModel(GL10.GL_SMOOTH);
            // One texture mapping serves every quad: the two triangles are always written in
            // the order (+,+) (-,+) (-,-) (-,-) (+,-) (+,+).
            float[] uv = {1f, 0f, 0f, 0f, 0f, 1f, 0f, 1f, 1f, 1f, 1f, 0f};
            ByteBuffer bb = ByteBuffer.allocateDirect(uv.length * 4);
            bb.order(ByteOrder.nativeOrder());
            texCoords = bb.asFloatBuffer();
            texCoords.put(uv);
            texCoords.position(0);
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
            // The controllers switch the colour array on for fading icons: WallpaperHelper.indexBuffer
            // holds those per-vertex colours (fixed point, alpha = noIconId).
            if (WallpaperHelper.indexBuffer != null) {
                gl.glColorPointer(4, GL10.GL_FIXED, 0, WallpaperHelper.indexBuffer);
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            this.width = width;
            this.height = height;
            gl.glViewport(0, 0, width, height);
            gl.glMatrixMode(GL10.GL_PROJECTION);
            gl.glLoadIdentity();
            // At z = 0 one unit is one pixel, with the origin at the screen centre.
            eyeDistance = (float) ((height / 2f) / Math.tan(Math.toRadians(30)));
            GLU.gluPerspective(gl, 60f, (float) width / Math.max(1, height), 1f, eyeDistance * 6f);
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            sceneDirty = true;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            try {
                if (sceneDirty) {
                    sceneDirty = false;
                    buildScene(gl);
                    tilesDirty = true;
                }
                if (tilesDirty) {
                    tilesDirty = false;
                    buildTiles(gl);
                }
                if (coverPending) {
                    coverPending = false;
                    new ImageLoadTask(HomeView.this).start(gl);
                }
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
                gl.glLoadIdentity();
                gl.glTranslatef(0f, 0f, -eyeDistance);
                if (!WallpaperHelper.popupShowing) {
                    drawMode(gl);
                }
                if (WallpaperHelper.wallpaperSetFlag && WallpaperHelper.coverEffect != null) {
                    gl.glLoadIdentity();
                    gl.glTranslatef(0f, 0f, -eyeDistance);
                    WallpaperHelper.coverEffect.draw(gl);
                }
                if (captureRequested) {
                    captureRequested = false;
                    capturedFrame = readFrame(gl);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        private void drawMode(GL10 gl) {
            int mode = WallpaperHelper.defaultWallpaperMode;
            if (mode == WallpaperHelper.pageStyleAlt) {
                if (WallpaperHelper.appDrawer != null) {
                    // Turned to the current panel; the Cube folder effect (type_folder 0) turns
                    // the panels as the faces of a cube, the other keeps them facing the viewer.
                    float turn = WallpaperHelper.appDrawer.rotation + dragAngle;
                    if (WallpaperHelper.sortMode == 0) {
                        WallpaperHelper.appDrawer.drawFast(gl, null, 0f, turn);
                    } else {
                        WallpaperHelper.appDrawer.draw(gl, null, 0f, turn);
                    }
                }
            } else if (mode == WallpaperHelper.pageStyle) {
                CarouselView pages = WallpaperHelper.screenController;
                switch (WallpaperHelper.frameCount) {
                    case 6:
                        if (WallpaperHelper.touchHandler != null) {
                            WallpaperHelper.touchHandler.draw(gl, null, 0f, dragAngle);
                        }
                        break;
                    case 1:
                        if (pages != null) pages.drawRing(gl, 0f, dragAngle);
                        break;
                    case 2:
                    case 4:
                        if (pages != null) pages.drawReflection(gl, null, 0f, dragAngle);
                        break;
                    case 3:
                        if (pages != null) pages.drawFlat(gl, dragAngle);
                        break;
                    case 5:
                        if (pages != null) pages.drawRotating(gl, dragAngle);
                        break;
                    default:
                        if (pages != null) pages.drawWithHighlight(gl, null, 0f, dragAngle);
                        break;
                }
            } else if (WallpaperHelper.homeController != null) {
                for (AppIconSprite tile : new AppIconSprite[]{clockTile, weatherTile}) {
                    if (tile != null) {
                        gl.glPushMatrix();
                        tile.draw(gl);
                        gl.glPopMatrix();
                    }
                }
                WallpaperHelper.homeController.draw(gl, null, homeAngle + dragAngle);
            }
        }

        /**
         * The home icon under a touch, where CarouselRenderer draws it: the flat layout is pushed
         * halfScreenWidth / 2 nearer; the ring puts each group halfScreenWidth out at its angle
         * (groups on the far side are skipped).
         */
        AppIcon homeIconAt(float x, float y) {
            try {
                CarouselRenderer home = WallpaperHelper.homeController;
                float hw = WallpaperHelper.halfScreenWidth;
                boolean ring = CarouselRenderer.isRing();
                for (int g = 0; g < (ring ? home.visibleCount : 4); g++) {
                    int group = ring ? home.visibleGroups[g] : home.frontGroups[g];
                    double angle = Math.toRadians(homeAngle - home.rotateStep * g + 67.5f);
                    float gz = ring ? (float) (hw * Math.cos(angle)) : hw / 2f;
                    if (gz < 0f) {
                        continue;
                    }
                    float scale = eyeDistance / Math.max(1f, eyeDistance - gz);
                    float reach = hw / 7.5f * scale;
                    float gx = (ring ? (float) (hw * Math.sin(angle)) : (-hw / 2f) * g + (1.5f * hw) / 2f) * scale;
                    for (int i = 0; i < home.groupSizes[group]; i++) {
                        AppIcon icon = WallpaperHelper.appIconsLeft[home.groupStarts[group] + i];
                        if (icon == null) {
                            continue;
                        }
                        float sx = WallpaperHelper.halfScreenWidth + gx;
                        float sy = WallpaperHelper.halfScreenHeight - icon.scrollY * scale;
                        if (Math.abs(x - sx) < reach && Math.abs(y - sy) < reach) {
                            return icon;
                        }
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return null;
        }

        /** The clock or weather tile under a touch; both lie at z = 0, where a unit is a pixel. */
        AppIconSprite tileAt(float x, float y) {
            for (AppIconSprite tile : new AppIconSprite[]{clockTile, weatherTile}) {
                if (tile != null && Math.abs(x - WallpaperHelper.halfScreenWidth - tile.offsetX) < AppIconSprite.cellWidth * tile.scaleX / 2f
                        && Math.abs(WallpaperHelper.halfScreenHeight - tile.offsetY - y) < AppIconSprite.cellWidth * tile.scaleY / 2f) {
                    return tile;
                }
            }
            return null;
        }

        /** Builds the clock and weather tiles from the bitmaps ClockWidget and WidgetWeather keep current. */
        private void buildTiles(GL10 gl) {
            try {
                ClockWidget clock = WallpaperHelper.mainActivity == null ? null : WallpaperHelper.mainActivity.homeController;
                WidgetWeather weather = WallpaperHelper.mainActivity == null ? null : WallpaperHelper.mainActivity.weatherWidget;
                if (clock != null) {
                    clock.owner = clockTile = createTile(gl, clockTile, clock.timeBitmap, true);
                }
                if (weather != null) {
                    weather.mainItem = weatherTile = createTile(gl, weatherTile, WidgetWeather.weather_icon, false);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        private AppIconSprite createTile(GL10 gl, AppIconSprite old, Bitmap bitmap, boolean calendar) {
            if (old != null && textures.remove((Integer) old.textureId)) {
                gl.glDeleteTextures(1, new int[]{old.textureId}, 0);
            }
            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            }
            return new AppIconSprite(0, 1f, 1f, bitmap, loadTexture(gl, bitmap), null, 0, calendar, !calendar);
        }

        int loadTexture(GL10 gl, Bitmap bitmap) {
            if (bitmap == null || bitmap.isRecycled()) {
                return -1;
            }
            int[] ids = new int[1];
            gl.glGenTextures(1, ids, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            textures.add(ids[0]);
            return ids[0];
        }

        private void freeTextures(GL10 gl) {
            if (textures.isEmpty()) {
                return;
            }
            int[] ids = new int[textures.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = textures.get(i);
            }
            gl.glDeleteTextures(ids.length, ids, 0);
            textures.clear();
        }

        private Bitmap iconBitmap(PackageManager pm, ResolveInfo info) {
            Drawable d = info.loadIcon(pm);
            // The theme's icons for the top and dock slots (MainActivity fills them from type_icon).
            Bitmap themed = null;
            for (int i = 0; i < WallpaperHelper.topApps.length; i++) {
                if (WallpaperHelper.topApps[i] == info) themed = WallpaperHelper.topAppIcons[i];
            }
            for (int i = 0; i < WallpaperHelper.dockAppsArray.length; i++) {
                if (WallpaperHelper.dockAppsArray[i] == info) themed = WallpaperHelper.dockIcons[i];
            }
            if (themed != null && !themed.isRecycled()) {
                d = new BitmapDrawable(getResources(), themed);
            }
            Bitmap b = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            d.setBounds(0, 0, 128, 128);
            d.draw(c);
            return b;
        }

        /**
         * Builds one AppIcon per listed app (home carousel and app pages share them), the folder
         * drawer's icons, the folder cube and the controllers that draw them.
         */
        private void buildScene(GL10 gl) {
            try {
                releaseControllers();
                freeTextures(gl);
                List<ResolveInfo> apps = WallpaperHelper.wallpaperAppList;
                if (apps == null) {
                    return;
                }
                PackageManager pm = getContext().getPackageManager();
                HashMap<String, int[]> textureOf = new HashMap<>();
                List<AppIcon> icons = new ArrayList<>();
                for (ResolveInfo info : new ArrayList<>(apps)) {
                    AppIcon icon = createIcon(gl, pm, info, textureOf);
                    if (icon != null) {
                        icons.add(icon);
                    }
                }
                WallpaperHelper.appIconsLeft = icons.toArray(new AppIcon[0]);
                WallpaperHelper.homeController = new CarouselRenderer();
                WallpaperHelper.screenController = new CarouselView();
                WallpaperHelper.overlayView = new SlotGrid();

                CarouselRenderer2 drawer = new CarouselRenderer2();
                FaceRing ring = new FaceRing();
                if (WallpaperHelper.widgetList != null) {
                    synchronized (WallpaperHelper.widgetList) {
                        int index = 0;
                        for (AppShortcutPanel panel : WallpaperHelper.widgetList) {
                            if (panel.apps == null || panel.apps.isEmpty()) {
                                continue;
                            }
                            // Icons keep the cells they were dragged to in the drawer and the cube.
                            HashMap<String, Integer> slotOf = new HashMap<>();
                            for (AppIcon item : panel.items) {
                                slotOf.put(WallpaperHelper.getComponentName(item.resolveInfo), item.slot);
                            }
                            panel.items.clear();
                            panel.cellFlags = new boolean[5][4];
                            for (ResolveInfo info : panel.apps) {
                                AppIcon item = createIcon(gl, pm, info, textureOf);
                                Integer slot = slotOf.get(WallpaperHelper.getComponentName(info));
                                if (item != null && slot != null && slot >= 0) {
                                    item.setSlot(slot);
                                    panel.cellFlags[slot / 4][slot % 4] = true;
                                }
                                panel.addItem(item);
                            }
                            if (panel.icon == null) {
                                panel.buildThumbnail();
                            }
                            panel.textureId = loadTexture(gl, panel.icon);
                            drawer.groups.add(panel);
                            if (index < 40) {
                                panel.moveTo(panel.row >= 0 ? panel.index : index % 20);
                                ring.faces.get(index / 20).add(panel);
                            }
                            index++;
                        }
                    }
                }
                if (CarouselRenderer2.currentIndex >= drawer.groups.size()) {
                    CarouselRenderer2.currentIndex = 0;
                }
                drawer.layout();
                WallpaperHelper.appDrawer = drawer;
                WallpaperHelper.touchHandler = ring;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        private AppIcon createIcon(GL10 gl, PackageManager pm, ResolveInfo info, HashMap<String, int[]> textureOf) {
            try {
                if (info == null) {
                    return null;
                }
                String key = WallpaperHelper.getComponentName(info);
                int[] tex = textureOf.get(key);
                if (tex == null) {
                    Bitmap icon = iconBitmap(pm, info);
                    Bitmap label = WallpaperHelper.createTextBitmap(String.valueOf(info.loadLabel(pm)));
                    tex = new int[]{loadTexture(gl, icon), loadTexture(gl, label)};
                    textureOf.put(key, tex);
                    icon.recycle();
                    if (label != null) {
                        label.recycle();
                    }
                }
                return new AppIcon(null, null, tex[0], tex[1], info, 50, true);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return null;
            }
        }

        private void releaseControllers() {
            if (WallpaperHelper.homeController != null) WallpaperHelper.homeController.release();
            if (WallpaperHelper.screenController != null) WallpaperHelper.screenController.release();
            if (WallpaperHelper.overlayView != null) WallpaperHelper.overlayView.release();
            if (WallpaperHelper.appDrawer != null) {
                WallpaperHelper.appDrawer.groups = new ArrayList<>();
            }
            WallpaperHelper.homeController = null;
            WallpaperHelper.screenController = null;
            WallpaperHelper.overlayView = null;
            WallpaperHelper.appDrawer = null;
            WallpaperHelper.touchHandler = null;
            clearLock();
        }

        private Bitmap readFrame(GL10 gl) {
            if (width <= 0 || height <= 0) {
                return null;
            }
            IntBuffer buffer = IntBuffer.allocate(width * height);
            gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
            int[] rgba = buffer.array();
            int[] argb = new int[width * height];
            for (int row = 0; row < height; row++) {
                int src = row * width, dst = (height - row - 1) * width;
                for (int col = 0; col < width; col++) {
                    int p = rgba[src + col];
                    // RGBA bytes read as a little-endian int are ABGR: swap red and blue.
                    argb[dst + col] = (p & 0xff00ff00) | ((p << 16) & 0x00ff0000) | ((p >> 16) & 0xff);
                }
            }
            return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Loads the chosen "3D smile" cover (a preset gif or image, or the user's file) into a new
     * WallpaperHelper.coverEffect on a worker thread (HomeView$ImageLoadTask$1).
     */
    static class ImageLoadTask {
        final HomeView this$0;
        byte[] coverData;

        ImageLoadTask(HomeView view) {
            this.this$0 = view;
        }

        void start(GL10 gl) {
            new HomeView$ImageLoadTask$1(this, gl).start();
        }

        /** Fetches a preset cover image; null when offline or the server fails. */
        private byte[] download(String url, String id) {
            try {
                Request request = new Request.Builder().url(url).build();
                Response response = HttpClientInit.client.newCall(request).execute();
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        return null;
                    }
                    coverData = response.body().bytes();
                    return coverData;
                } finally {
                    response.close();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                return null;
            }
        }

        static byte[] access$1300(ImageLoadTask task, String url, String id) {
            return task.download(url, id);
        }
    }
}
