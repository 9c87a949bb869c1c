package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version name, or "" when the package cannot be read.
 */
public class AppInfo {

    public static String get(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
