/*
 * Returns absolute paths of app directories and creates each one first: DCIM/Waddle in shared
 * storage, "crop" in the cache dir, "video" under the app's external movies dir, and "ota" in
 * internal files.
 */
package com.cybetor.common.utils;

import android.os.Environment;

import com.cybetor.common.base.BaseApplication;

import java.io.File;

public class FilePathUtils {

    /**
     * DCIM/Waddle, where saved photos go.
     */
    public static String getDCIMWaddlePath() {
        return mkdirs(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Waddle"));
    }

    public static String getImageCropPath() {
        return mkdirs(new File(BaseApplication.getAppContext().getCacheDir(), "crop"));
    }

    public static String getVideoPath() {
        return mkdirs(new File(BaseApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "video"));
    }

    public static String getOTAFileStoragePath() {
        return mkdirs(new File(BaseApplication.getAppContext().getFilesDir(), "ota"));
    }

    private static String mkdirs(File dir) {
        // The result of mkdirs is ignored. It is false both when the directory already exists and
        // when creation fails, so the path is returned in either case.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
