/*
 * Picks app-specific folders, using external storage only when it reports mounted and falling back
 * to internal folders.
 */
package com.common.navbar;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where the app keeps its files: external storage when it is mounted, else internal. */
public class ExternalDirResolver {
    public static File getStorageDir(Context context) {
        // getExternalFilesDir can still return null while mounted, so the null check covers that
        // case too.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalFilesDir(null) : null;
        return dir != null ? dir : context.getFilesDir();
    }

    /** The cache folder, on external storage when preferExternal and it is mounted. */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File dir = null;
        // The mounted state is checked only when external is preferred; otherwise the internal
        // cache is returned directly.
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }
}
