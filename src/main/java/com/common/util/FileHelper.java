package com.common.util;

import com.common.data.app.EasyController;

import java.io.File;

/**
 * Files the launcher keeps for its covers, in "<storage>/3D_Launcher_cover/" and named by id.
 */
public class FileHelper {

    public static File getDirectory() {
        File dir = new File(EasyController.getInstance().getStorageDir(), "3D_Launcher_cover");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** True when "<id>.<extension>" exists. */
    public static boolean hasFile(String id, String extension) {
        try {
            return new File(getDirectory(), id + "." + extension).exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Path of the stored file named id, whatever its extension; "<dir>/<id>" when none exists. */
    public static String getFilePath(String id) {
        File dir = getDirectory();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                int dot = name.lastIndexOf('.');
                if ((dot < 0 ? name : name.substring(0, dot)).equals(id)) {
                    return f.getAbsolutePath();
                }
            }
        }
        return new File(dir, id).getAbsolutePath();
    }
}
