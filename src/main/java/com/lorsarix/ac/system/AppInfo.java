/*
 * Provides app-level environment values: the installed version code, a check for mounted external
 * storage, and a cache directory for downloaded APK files that is created on demand. getCachePath
 * uses checkSDCard to choose between external storage and the app's internal cache.
 */
package com.lorsarix.ac.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * 应用程序需要用到的一些参数信息
 */
public class AppInfo {

    /**
     * 获取当前版本内部号
     * 
     * @throws PackageManager.NameNotFoundException
     */
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 asks for no extra package details, since only versionCode is read.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return info.versionCode;
    }

    /**
     * 获取缓存存储路径
     * 
     * @param context
     * @return
     */
    public static String getCachePath(Context context) {
        String mCachePath = null;
        if (checkSDCard()) {
            String dir = Environment.getExternalStorageDirectory().getPath();
            // PathTag.APK is concatenated by its constant name, so the path ends in the JOYOR
            // folder, then APK, then a separator.
            mCachePath = dir + File.separator + JOYOR + File.separator + PathTag.APK + File.separator;
        } else {
            mCachePath = context.getCacheDir().getAbsolutePath() + File.separator + JOYOR + File.separator + PathTag.APK + File.separator;
        }

        File dest = new File(mCachePath);
        // Returns null when the directory is missing and cannot be created; a directory that
        // already exists keeps the path.
        if (!dest.exists() && !dest.mkdirs()) {
            mCachePath = null;
        }
        return mCachePath;
    }

    public static boolean checkSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static enum PathTag {
        APK, SONGS, RINGS, IMAGE, LYRIC
    };

    private static final String JOYOR = "zshequ";
    private static final String APK = "apk";
    private static final String SONGS = "songs";
    private static final String RINTING = "rings";
    private static final String IMAGE = "image";
    private static final String LYRIC = "lyric";

    // 音频缓存路径
    public static String SDCARD = Environment.getExternalStorageDirectory() + "/Android/data/com/lorsarix/cache/";

}
