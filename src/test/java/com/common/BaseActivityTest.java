/*
 * Drives BaseActivity's permission requests through the grantor library's PermissionActivity. Each
 * request starts that screen, the test plays the user's answer on it, and atomic counters record
 * which callback ran. A granted action must wait for the answer, run once after a grant and run at
 * once when the permission is already held. A denial must run only the denied action and close the
 * screen.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.github.dfqin.grantor.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void permissionActionRunsOnlyOnceGranted() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final AtomicInteger runs = new AtomicInteger();

        activity.requestCameraPermission(runs::incrementAndGet, false, true);
        // Idling runs anything already posted, so the zero below shows the action really waits for
        // an answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, runs.get());

        // The request went to the permission screen; the user allows the camera there.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());
        Application app = RuntimeEnvironment.getApplication();
        // The grant comes before the permission screen is built, so the screen's check on start
        // finds the camera already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Building the screen from the recorded intent replays the request the activity made.
        Robolectric.buildActivity(PermissionActivity.class, request).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());

        // Once granted, a new request runs straight away.
        activity.requestCameraPermission(runs::incrementAndGet, false, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, runs.get());
    }

    @Test
    public void deniedPermissionRunsTheDeniedActionNotTheGrantedOne() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final AtomicInteger granted = new AtomicInteger();
        final AtomicInteger denied = new AtomicInteger();

        activity.requestStoragePermission(granted::incrementAndGet, denied::incrementAndGet, null, false, true);
        Intent request = shadowOf(activity).getNextStartedActivity();
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        // Both storage permissions come back as -1, which is PackageManager.PERMISSION_DENIED; 64
        // is passed as the request code.
        screen.onRequestPermissionsResult(64, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, granted.get());
        assertEquals(1, denied.get());
        assertTrue(screen.isFinishing());
    }
}
