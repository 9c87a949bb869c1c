package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free;

import android.util.Log;

/**
 * Writes the reporting part's messages to the log while debugToggle is set.
 */
public class Logger {

    public static boolean debugToggle;

    private static Logger instance;

    public static Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public void logIfEnabled(String message) {
        if (debugToggle) {
            Log.d("Logger", "" + message);
        }
    }
}
