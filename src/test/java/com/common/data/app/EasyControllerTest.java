/*
 * Runs EasyController.onCreate as a first start, with no stored favourites database and no cached
 * slots, against a package manager that holds a dialer app and a browser app. It then checks where
 * the two apps land in AppCache's slot lists and that an edge order was stored.
 */
package com.common.data.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.smart.my3dlauncher6.cache.AppCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class EasyControllerTest {

    /**
     * Registers one activity with two filters, MAIN and LAUNCHER plus a DEFAULT filter for the
     * given action and scheme, so the app is both launchable and a match for dial or view intents.
     */
    private static void installLauncherApp(ShadowPackageManager pm, String pkg, String scheme, String action) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        IntentFilter handles = new IntentFilter(action);
        handles.addCategory(Intent.CATEGORY_DEFAULT);
        handles.addDataScheme(scheme);
        pm.addIntentFilterForActivity(main, handles);
    }

    @Test
    public void firstStartPutsTheInstalledLauncherAppsInTheFavouriteSlots() {
        EasyController app = (EasyController) RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        installLauncherApp(pm, "com.example.phone", "tel", Intent.ACTION_DIAL);
        installLauncherApp(pm, "com.example.browser", "http", Intent.ACTION_VIEW);
        // A first start: no favourites stored yet and no cached slots.
        app.deleteDatabase("AppEdge.db");
        AppCache.apps = null;

        // Calling onCreate again on the already running application repeats its start-up against
        // the wiped state.
        app.onCreate();

        // Screen 2 holds 15 slots: the dialer is row 1 column 0, the browser row 2 column 0.
        assertEquals(15, AppCache.apps.size());
        // The slot index is row times 3 plus column: row 1 gives 3 and row 2 gives 6, and 15 slots
        // make five rows of three.
        assertEquals("com.example.phone", AppCache.apps.get(3).getPackageName());
        assertEquals("com.example.browser", AppCache.apps.get(6).getPackageName());
        // The dock row (screen 0) gets the dialer first and the browser last.
        assertEquals("com.example.phone", AppCache.appsById.get(0).getPackageName());
        assertEquals("com.example.browser", AppCache.appsById.get(3).getPackageName());
        assertEquals(8, AppCache.appsByIndex.size());
        // Start-up must also have written an edge order to the application's preferences.
        assertTrue(app.prefs.contains("edge_order_0"));
    }
}
