/*
 * Gives the test host's WallpaperManager shadow a class it can load, whose crop hints are always a
 * new, empty map.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Test host shim: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, which the
 * SDK 35 android-all jar lacks, so WallpaperManager could not load without it.
 */
public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
