/*
 * Tests of the 3D home, started by MainActivity with a shadow package manager that holds three
 * launchable apps, WhatsApp among them as a system app. There is no GL context, so a proxy GL10
 * hands out texture ids and answers every other call with a zero, false or null. ShadowGLUtils
 * keeps a copy of every bitmap uploaded as a texture, so tests can compare drawn pixels. start
 * resets WallpaperHelper's statics, installs the apps, starts the activity and draws one frame.
 * frame runs the main looper, then has the renderer create its surface, size it and draw once.
 */
package com.smart.my3dlauncher6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLUtils;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.control.AppShortcutPanel;
import com.smart.my3dlauncher6.control.HomeView;
import com.smart.my3dlauncher6.render.AppIcon;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** The 3D home as MainActivity starts it, with one frame of HomeView's renderer driven by hand. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HomeScreenTest.ShadowGLUtils.class)
public class HomeScreenTest {

    /** Keeps a copy of each bitmap the renderer hands to GL as a texture. */
    @Implements(GLUtils.class)
    public static class ShadowGLUtils {
        /**
         * Static because the shadow's methods are static; frame clears it and the proxy's
         * glGenTextures reads its size.
         */
        static final List<Bitmap> uploads = new ArrayList<>();

        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            // A copy is kept so that later changes to, or recycling of, the renderer's bitmap do
            // not alter what the test compares.
            uploads.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        }
    }

    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> {
                // glGenTextures(n, textures, offset) gets one id, written at offset, equal to the
                // number of uploads + 1, so an id is never 0.
                if (method.getName().equals("glGenTextures")) ((int[]) args[1])[(int) args[2]] = ShadowGLUtils.uploads.size() + 1;
                // A matching zero or false is returned for int and boolean methods, because a null
                // there would fail when unboxed.
                return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
            });
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager pm = shadowOf(app.getPackageManager());
    private MainActivity activity;

    @Before
    public void start() {
        // A new process: the launcher's static state starts empty.
        WallpaperHelper.isHomeVisible = false;
        // Each test starts on the default mode set equal to the current wallpaperMode.
        WallpaperHelper.defaultWallpaperMode = WallpaperHelper.wallpaperMode;
        // Fresh arrays of 4 top apps and 8 dock slots, all empty.
        WallpaperHelper.topApps = new ResolveInfo[4];
        WallpaperHelper.dockAppsArray = new ResolveInfo[8];
        // A system WhatsApp takes the dock slot the theme has an icon for.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        // FLAG_SYSTEM marks this WhatsApp as a system app.
        whatsapp.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        pm.installPackage(whatsapp);
        // WhatsApp also gets a launcher activity, like the other two packages.
        install("com.whatsapp");
        install("com.example.notes");
        install("com.example.radio");
        // As on a device, the home being started is the running task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        frame();
    }

    private void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // Every app gets a Main activity with a MAIN and LAUNCHER filter, which makes it show up
        // in a query for launcher activities.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    private void frame() {
        // Posted work runs first, so the scene the renderer draws from is complete.
        shadowOf(Looper.getMainLooper()).idle();
        // Only this frame's uploads are kept, in the order the renderer makes them.
        ShadowGLUtils.uploads.clear();
        HomeView.HomeRenderer renderer = WallpaperHelper.homeView.renderer;
        renderer.onSurfaceCreated(gl, null);
        // The halves are cast before doubling, so a halfScreenWidth of 540.0 gives 1080 and any
        // fraction is dropped.
        renderer.onSurfaceChanged(gl, 2 * (int) WallpaperHelper.halfScreenWidth, 2 * (int) WallpaperHelper.halfScreenHeight);
        renderer.onDrawFrame(gl);
    }

    private void touch(int action, float x, float y) {
        // Down time equals event time; the event is recycled once the activity has handled it.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private static AppIcon iconOf(String pkg) {
        // A linear search of the home's icons; null when the package is absent.
        for (AppIcon icon : WallpaperHelper.appIconsLeft) {
            if (icon.resolveInfo.activityInfo.packageName.equals(pkg)) return icon;
        }
        return null;
    }

    @Test
    public void installedAppsAreLoadedIntoTheScene() {
        assertNotNull(iconOf("com.whatsapp"));
        assertNotNull(iconOf("com.example.notes"));
        assertNotNull(WallpaperHelper.homeController);
    }

    @Test
    public void aTapOnAHomeIconLaunchesItsApp() {
        // The home's first group of four stands on the right; its top icon sits under the status bar.
        AppIcon icon = WallpaperHelper.appIconsLeft[1];
        float hw = WallpaperHelper.halfScreenWidth, hh = WallpaperHelper.halfScreenHeight;
        // eye is the distance at which hh subtends 30 degrees, and scale enlarges a point hw/2
        // nearer the eye; with hh 960 and hw 540, eye ≈ 1662.8 and scale ≈ 1.194.
        float eye = (float) (hh / Math.tan(Math.toRadians(30))), scale = eye / (eye - hw / 2f);
        // With those numbers x ≈ 540 + 405 × 1.194 ≈ 1023.6; y takes the icon's scrollY, scaled,
        // up from the centre.
        float x = hw + 0.75f * hw * scale, y = hh - icon.scrollY * scale;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);

        Intent started = shadowOf(app).getNextStartedActivity();
        // The launch must name the tapped icon's activity.
        assertEquals(icon.resolveInfo.activityInfo.name, started.getComponent().getClassName());
    }

    @Test
    public void aRemovedPackageLeavesTheHome() {
        pm.removeActivity(new ComponentName("com.whatsapp", "com.whatsapp.Main"));
        pm.removePackage("com.whatsapp");
        // Activity and package are removed before the broadcast, so the rescan no longer finds
        // WhatsApp.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.whatsapp")));
        frame();

        assertNull(iconOf("com.whatsapp"));
        // The removed app must be gone from the dock slots as well, not just from the scene.
        for (ResolveInfo slot : WallpaperHelper.dockAppsArray) {
            assertTrue(slot == null || !slot.activityInfo.packageName.equals("com.whatsapp"));
        }
    }

    @Test
    public void aDraggedOrderIsKeptAfterARefresh() throws Exception {
        float hw = WallpaperHelper.halfScreenWidth, hh = WallpaperHelper.halfScreenHeight;
        // Swipe up to the app pages, then drag the first icon onto the second.
        touch(MotionEvent.ACTION_DOWN, hw, hh * 1.5f);
        // Down at 1.5 × hh, move to the centre and lift at 0.5 × hh, an upward swipe.
        touch(MotionEvent.ACTION_MOVE, hw, hh);
        touch(MotionEvent.ACTION_UP, hw, hh * 0.5f);
        frame();
        AppIcon first = WallpaperHelper.appIconsLeft[0], second = WallpaperHelper.appIconsLeft[1];
        touch(MotionEvent.ACTION_DOWN, hw + first.offsetX, hh - first.offsetY);
        // Uses real sleep rather than looper time, since the long press is timed by the wall
        // clock.
        Thread.sleep(600); // the long press is timed by the wall clock
        // A one-pixel move after the hold starts the drag before the icon is carried onto the
        // second one.
        touch(MotionEvent.ACTION_MOVE, hw + first.offsetX + 1, hh - first.offsetY);
        touch(MotionEvent.ACTION_MOVE, hw + second.offsetX, hh - second.offsetY);
        touch(MotionEvent.ACTION_UP, hw + second.offsetX, hh - second.offsetY);

        // A package change rescans the apps and rebuilds the scene.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:com.example.radio")));
        frame();

        // The first two icons have swapped places.
        assertEquals(second.resolveInfo.activityInfo.name, WallpaperHelper.appIconsLeft[0].resolveInfo.activityInfo.name);
        assertEquals(first.resolveInfo.activityInfo.name, WallpaperHelper.appIconsLeft[1].resolveInfo.activityInfo.name);
    }

    @Test
    public void aCategoryFolderIsFilledFromTheShippedDatabase() {
        String social = activity.getString(R.string.cat_name_social);
        AppShortcutPanel folder = null;
        // The last group named as the social category is kept; a missing group leaves folder null
        // and fails the next check.
        for (AppShortcutPanel panel : WallpaperHelper.appDrawer.groups) {
            if (social.equals(panel.name)) folder = panel;
        }
        assertNotNull(folder);
        // WhatsApp heads the social folder.
        assertEquals("com.whatsapp", folder.items.get(0).resolveInfo.activityInfo.packageName);
    }

    @Test
    public void aSlotAppIsDrawnWithTheThemesIcon() {
        int slot = 0;
        while (WallpaperHelper.dockIcons[slot] == null) slot++;
        Bitmap themed = WallpaperHelper.dockIcons[slot];
        String key = WallpaperHelper.getComponentName(WallpaperHelper.dockAppsArray[slot]);
        // An icon and a label texture for each app, in scene order.
        int index = 0;
        while (!WallpaperHelper.getComponentName(WallpaperHelper.appIconsLeft[index].resolveInfo).equals(key)) index++;
        // Uploads come two per app, icon first and label second, so the icon of app index is
        // upload 2 × index.
        Bitmap drawn = ShadowGLUtils.uploads.get(2 * index);
        // The centre pixel of the themed bitmap must equal pixel (64, 64) of the uploaded icon
        // texture.
        assertEquals(themed.getPixel(themed.getWidth() / 2, themed.getHeight() / 2), drawn.getPixel(64, 64));
    }
}
