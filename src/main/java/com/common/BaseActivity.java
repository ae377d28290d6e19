/*
 * Shared base for the app's screens. onCreate opens the "edge" preferences first, and every
 * permission helper funnels into one private requestPermissions, which asks through the grantor
 * library and hands the matching callback to runAction. runAction picks the thread: baseHandler
 * posts to the main thread, and otherwise a fresh worker thread runs the action. Write-settings
 * access is the exception, because it is granted on a system screen; the action is parked in
 * pendingSettingAction and onResume runs it once access shows up. refreshLocation chains a
 * location permission request, a last-known-location lookup and the success callbacks.
 */
package com.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.smart.edge_screen_song.R;

/**
 * Base of the app's screens: the "edge" preferences, a main-thread handler, the run-time
 * permission requests (each runs its Runnable once the permission is granted) and the location
 * refresh that feeds the weather.
 */
public class BaseActivity extends AppCompatActivity {

    /** True to ask through the AndPermission library instead of grantor; it is not used here. */
    public static final boolean USE_AND_PERMISSION = false;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /**
     * Created with the activity on the main thread, so it posts to the main looper.
     */
    public Handler baseHandler = new Handler();
    public boolean locate_success = false;

    private RefreshWeatherListener refreshWeatherListener;
    /**
     * Only one action can wait at a time: a second requestSettingPermission before the user
     * returns replaces the first.
     */
    private Runnable pendingSettingAction;
    private boolean pendingSettingUseHandler;

    public interface RefreshWeatherListener {
        void refreshWeather();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opened before super.onCreate so that fragments restored during that call can already
        // read the preferences.
        preferences = getSharedPreferences("edge", Context.MODE_PRIVATE);
        editor = preferences.edit();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the write-settings screen: the waiting action runs if access was given.
        if (pendingSettingAction != null && canWriteSettings()) {
            Runnable action = pendingSettingAction;
            // Cleared before running so that the next resume does not run it again.
            pendingSettingAction = null;
            runAction(action, pendingSettingUseHandler);
        }
    }

    public void setRefreshWeatherListener(RefreshWeatherListener listener) {
        refreshWeatherListener = listener;
    }

    public void gotoRequestContactPermission(Runnable onGranted, boolean dialog, boolean useHandler) {
        requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, onGranted, null, null, dialog, useHandler);
    }

    public void requestStoragePermission(Runnable onGranted, boolean dialog, boolean useHandler) {
        requestStoragePermission(onGranted, null, null, dialog, useHandler);
    }

    /** onNeverAsk runs when the permission is denied for good (the system shows no rationale). */
    public void requestStoragePermission(Runnable onGranted, Runnable onDenied, Runnable onNeverAsk, boolean dialog, boolean useHandler) {
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, onGranted, onDenied, onNeverAsk, dialog, useHandler);
    }

    public void requestCameraPermission(Runnable onGranted, boolean dialog, boolean useHandler) {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, onGranted, null, null, dialog, useHandler);
    }

    public void requestCalendarPermission(Runnable onGranted, boolean dialog, boolean useHandler) {
        requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, onGranted, null, null, dialog, useHandler);
    }

    public void requestPhonePermission(Runnable onGranted, boolean dialog, boolean useHandler) {
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, onGranted, null, null, dialog, useHandler);
    }

    /** Writing system settings is granted on the system's own screen, so the action waits for the return. */
    public void requestSettingPermission(Runnable onGranted, boolean dialog, boolean useHandler) {
        if (canWriteSettings()) {
            runAction(onGranted, useHandler);
            return;
        }
        pendingSettingAction = onGranted;
        pendingSettingUseHandler = useHandler;
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    private boolean canWriteSettings() {
        // Before Android 6.0 the permission is granted at install, so this is always true there
        // and the settings screen is never opened.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this);
    }

    private void requestPermissions(final String[] permissions, final Runnable onGranted, final Runnable onDenied,
                                    final Runnable onNeverAsk, boolean dialog, final boolean useHandler) {
        PermissionsUtil.TipInfo tip = new PermissionsUtil.TipInfo(getString(R.string.bgj), getString(R.string.ard),
                getString(R.string.my_people_color_cancel), getString(R.string.arm));
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] granted) {
                runAction(onGranted, useHandler);
            }

            @Override
            public void permissionDenied(@NonNull String[] denied) {
                // Only the first permission decides. After a "don't ask again" denial the system
                // shows no rationale, so a false here with onNeverAsk set picks onNeverAsk;
                // otherwise onDenied runs, and it may be null.
                boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.this, permissions[0]);
                runAction(rationale || onNeverAsk == null ? onDenied : onNeverAsk, useHandler);
            }
        }, permissions, dialog, tip);
    }

    /** Runs on the main thread through baseHandler, or else on a new thread. */
    private void runAction(Runnable action, boolean useHandler) {
        // A null action is ignored, which lets the short helpers pass null for onDenied and
        // onNeverAsk.
        if (action == null) return;
        if (useHandler) {
            baseHandler.post(action);
        } else {
            // An action run this way is off the main thread, so it must not touch views.
            new Thread(action).start();
        }
    }

    /**
     * Takes the last known location (asking for the location permission first), stores it in
     * AppUtils and the "locate_success" preference, then runs onSuccess, locationSuccess() and
     * the weather listener.
     */
    public void refreshLocation(boolean dialog, final Runnable onSuccess) {
        // useHandler is true, so the location lookup starts from the main thread.
        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, new Runnable() {
            @Override
            public void run() {
                LocationUtil.requestLastLocation(BaseActivity.this, new LocationUtil.LocationCallback() {
                    @Override
                    public void onLocationReceived(Location location) {
                        AppUtils.latitude = String.valueOf(location.getLatitude());
                        AppUtils.longitude = String.valueOf(location.getLongitude());
                        locate_success = true;
                        editor.putBoolean("locate_success", true);
                        // commit writes synchronously, so the flag is on disk before the callbacks
                        // below run.
                        editor.commit();
                        // The order is the caller's onSuccess, then the locationSuccess hook, then
                        // the weather listener, and each of them sees the new coordinates.
                        if (onSuccess != null) onSuccess.run();
                        locationSuccess();
                        if (refreshWeatherListener != null) refreshWeatherListener.refreshWeather();
                    }
                });
            }
        }, null, null, dialog, true);
    }

    /** Called after a location refresh succeeded. */
    public void locationSuccess() {
    }
}
