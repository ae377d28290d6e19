/*
 * Resolves which activity to open, registers a binder for each of the app's services, and starts
 * the first screen. It then follows at most eight further started activities before drawing the
 * last kept one to a PNG. Each start, and each answered permission request, advances the main
 * looper by the configured seconds. nextStarted polls for screens that background work starts
 * late. Before every start the running-task list is replaced, so the screen being started is the
 * top and base of the only task.
 */
package com.smart.edge_screen_song;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import com.github.dfqin.grantor.PermissionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would (the manifest's launcher intent), or the activity named by
 * -Dactivity=<class> with optional string extras -Dextras=key=value,key=value, runs the main
 * looper for -Dseconds (3) and saves the screen to target/screen-<activity>.png.
 * As the host does, it creates the app's own declared services when they are bound (handing on
 * their onBind binder), lets the user allow what a permission screen asks, and follows the screens
 * the app goes on to; the last one is saved.
 * Run only by name: mvn test -Dtest=StartApp [-Dactivity=...].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The package name both resolves the launcher activity and marks which started intents
        // belong to the app.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent;
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
            if (found.isEmpty()) throw new AssertionError("The manifest declares no launcher activity");
            // The first matching launcher activity is used; the manifest order decides which one
            // that is.
            name = found.get(0).activityInfo.name;
            intent = launcher.setClassName(pkg, name);
        } else {
            intent = new Intent().setClassName(pkg, name);
        }
        // Extras are split on commas, and each pair is split at its first '='. So "a=b=c" gives
        // key a with value "b=c". Pairs with no key, or no '=' at all, including the single empty
        // pair of an unset property, are skipped.
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        // Registered before the first start, so a bindService made during the first screen's
        // lifecycle already finds its binder.
        bindDeclaredServices(pkg);
        Activity activity = start(intent);
        // Follow the screens the app goes on to, allowing each permission it asks for.
        for (int step = 0; step < 8; step++) {
            Intent next = nextStarted();
            if (next == null) break;
            // The system's own screens (the permission prompt) are answered below, not started.
            if (next.getComponent() == null || !pkg.equals(next.getComponent().getPackageName())) continue;
            Activity started;
            try {
                started = start(next);
            } catch (UnsatisfiedLinkError e) {
                // The native library jniEncryptSo is absent here (README): the screen before it is saved.
                System.out.println("Screen " + next.getComponent().getClassName() + " stops here: " + e.getMessage());
                break;
            }
            // A permission screen is never the one saved. Its last request is answered by granting
            // every requested permission and replying with a zero-filled results array; 0 is
            // PERMISSION_GRANTED.
            if (started instanceof PermissionActivity) {
                ShadowActivity.PermissionsRequest request = shadowOf(started).getLastRequestedPermission();
                if (request != null) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                    started.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                            new int[request.requestedPermissions.length]);
                    shadowOf(Looper.getMainLooper()).idleFor(Integer.getInteger("seconds", 3), TimeUnit.SECONDS);
                }
            } else {
                activity = started;
            }
            // name tracks the kept activity, so the file names the last screen that was not a
            // permission screen.
            name = activity.getClass().getName();
        }

        View root = activity.getWindow().getDecorView();
        // A decor view that was never given a size falls back to 720x1280.
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Uses the simple class name after the last dot, so a screen named MainActivity is saved
        // as screen-MainActivity.png. The target directory must already exist.
        File out = new File("target", "screen-" + name.substring(name.lastIndexOf('.') + 1) + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        assertNotNull(activity);
        System.out.println("Started " + name + "; screen saved to " + out.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // As on a device, the task being started is the running one.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A single task with this component as both top and base replaces any earlier task list in
        // the ActivityManager shadow.
        task.topActivity = intent.getComponent();
        task.baseActivity = task.topActivity;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Screen " + type.getName());
        // After the full lifecycle, the clock moves forward by the seconds property (default 3),
        // so delayed posts run before the activity is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Integer.getInteger("seconds", 3), TimeUnit.SECONDS);
        return activity;
    }

    /** The next screen the app starts, waiting up to two seconds for its background work (as time passes on a device). */
    private static Intent nextStarted() throws InterruptedException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Up to 20 polls of 100 ms, two seconds in all. Each poll runs what other threads have
        // posted before checking again, and the method returns null if nothing was started.
        for (int wait = 0; next == null && wait < 20; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** The app's own services (those the system does not bind under a permission) answer bindService with their binder. */
    private static void bindDeclaredServices(String pkg) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ServiceInfo[] services = pm.getPackageInfo(pkg, PackageManager.GET_SERVICES).services;
        // A package that declares no services returns null here, which is treated as an empty
        // array.
        for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
            // Services that declare a permission are left unregistered.
            if (info.permission != null) continue;
            ComponentName component = new ComponentName(pkg, info.name);
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.name);
            Intent bind = new Intent().setComponent(component);
            // Each service is created once here, and its onBind result answers every later bind. A
            // service whose onBind returns null is not registered.
            IBinder binder = Robolectric.buildService(type, bind).create().get().onBind(bind);
            if (binder != null) {
                shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(component, binder);
            }
        }
    }
}
