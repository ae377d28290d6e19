package com.smart.my3dlauncher6;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.common.tool.weather.CitiesWeatherActivity;
import com.smart.edge_screen_song.R;
import com.smart.my3dlauncher6.control.AppIconSprite;
import com.smart.my3dlauncher6.control.CarouselRenderer2;
import com.smart.my3dlauncher6.settings.WallpaperHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

/** The home's clock and weather tiles and the chosen main-screen and folder effects. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesAndEffectsTest {

    /** GL calls of the frames drawn by hand (GL draws nothing here): name and arguments. */
    private final List<String> calls = new ArrayList<>();
    private int nextTexture = 1;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class}, (p, m, args) -> {
        if (m.getName().equals("glGenTextures")) {
            ((int[]) args[1])[0] = nextTexture++;
        }
        calls.add(m.getName() + Arrays.toString(args));
        return null;
    });
    private MainActivity home;

    @After
    public void restoreEffects() {
        WallpaperHelper.layoutMode = 1;
        WallpaperHelper.sortMode = 1;
        WallpaperHelper.defaultWallpaperMode = WallpaperHelper.wallpaperMode;
    }

    /** Starts the home as Android does and draws its frames until the clock is drawn. */
    private void startHome() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        WallpaperHelper.homeView.renderer.onSurfaceCreated(gl, null);
        WallpaperHelper.homeView.renderer.onSurfaceChanged(gl, 2 * (int) WallpaperHelper.halfScreenWidth, 2 * (int) WallpaperHelper.halfScreenHeight);
        frame();
        // ClockWidget draws its bitmaps on a worker thread of its own.
        for (int i = 0; i < 100 && home.homeController.owner == null; i++) {
            Thread.sleep(50);
            frame();
        }
    }

    private void frame() {
        calls.clear();
        WallpaperHelper.homeView.renderer.onDrawFrame(gl);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Picks a row of the effect list as the user does in the effect settings. */
    private static void chooseEffect(int which, int row) {
        ChooseScrollingEffectsActivity choose = Robolectric.buildActivity(ChooseScrollingEffectsActivity.class,
                new Intent().putExtra("which", which)).setup().get();
        ListView list = choose.findViewById(R.id.settings_transitions_list);
        list.getAdapter().getView(row, null, list).performClick();
        assertTrue(choose.isFinishing());
    }

    @Test
    public void clockAndWeatherTilesAreDrawnOnTheHomeAndATapOpensTheirScreens() throws Exception {
        startHome();
        AppIconSprite clock = home.homeController.owner, weather = home.weatherWidget.mainItem;
        assertTrue(clock.showCalendar);
        assertTrue(weather.showWeather);
        frame();
        assertTrue(calls.contains("glBindTexture[3553, " + clock.textureId + "]"));
        assertTrue(calls.contains("glBindTexture[3553, " + weather.textureId + "]"));

        tap(WallpaperHelper.halfScreenWidth + clock.offsetX, WallpaperHelper.halfScreenHeight - clock.offsetY);
        assertEquals(new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity"),
                shadowOf(home).getNextStartedActivity().getComponent());
        tap(WallpaperHelper.halfScreenWidth + weather.offsetX, WallpaperHelper.halfScreenHeight - weather.offsetY);
        assertEquals(CitiesWeatherActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCubeMainScreenEffectTurnsTheHomeAsARing() throws Exception {
        chooseEffect(R.id.rl_main_appearance, 0);
        startHome();
        float width = 2 * WallpaperHelper.halfScreenWidth;
        touch(MotionEvent.ACTION_DOWN, width * 0.8f, 300);
        touch(MotionEvent.ACTION_MOVE, width * 0.5f, 300);
        touch(MotionEvent.ACTION_UP, width * 0.2f, 300);
        frame();

        // The groups stand halfScreenWidth out on a ring, turned one step the way of the swipe.
        assertTrue(calls.contains("glTranslatef[0.0, 0.0, " + WallpaperHelper.halfScreenWidth + "]"));
        assertTrue(calls.contains("glRotatef[" + (float) -WallpaperHelper.homeController.rotateStep + ", 0.0, 1.0, 0.0]"));
        assertArrayEquals(new int[]{0, 1, 2, 3}, WallpaperHelper.homeController.frontGroups);
    }

    @Test
    public void theFlatHomeWithFewerThanFourGroupsPopsEveryMatrixItPushes() throws Exception {
        startHome();
        assertTrue(WallpaperHelper.homeController.groupCount < 4);
        frame();
        assertEquals(Collections.frequency(calls, "glPushMatrixnull"), Collections.frequency(calls, "glPopMatrixnull"));
    }

    @Test
    public void theCubeFolderEffectTurnsTheDrawerPanelsAsCubeFaces() throws Exception {
        chooseEffect(R.id.rl_folder_appearance, 0);
        startHome();
        WallpaperHelper.appDrawer.groups.get(0).launch();
        frame();

        CarouselRenderer2 drawer = WallpaperHelper.appDrawer;
        assertEquals(WallpaperHelper.pageStyleAlt, WallpaperHelper.defaultWallpaperMode);
        assertTrue(calls.contains("glTranslatef[0.0, 0.0, " + drawer.radius + "]"));
        assertFalse(calls.contains("glTranslatef[0.0, 0.0, " + drawer.depth + "]"));
    }
}
