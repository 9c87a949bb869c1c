package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free;

import android.app.Activity;

/**
 * Called when the home screen starts: marks the store active.
 */
public class HomeLaunch {

    public static void setData(Activity activity) {
        PreferenceStore.getInstance(activity).setActive(true);
    }
}
