/*
 * Reads device and build facts afresh on each call through static lookups on Build,
 * Settings.Secure, Locale, the system Resources and the Java Runtime, and keeps no state of its
 * own.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * Facts about the device that RequestPayload reports.
 */
public class DeviceUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getOsBuild() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Joins the build's device name and the Android ID with a hyphen; Java string concatenation
     * turns a null ID into the text null rather than failing.
     */
    public static String getDeviceIdentifier(Context context) {
        return Build.DEVICE + "-" + getAndroidId(context);
    }

    public static String getSessionKey() {
        return Build.ID;
    }

    /**
     * A fixed constant, LOLLIPOP (API 21), not the level of the device it runs on.
     */
    public static int getMinSdk() {
        return Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * The memory the Java runtime has currently reserved for this process, in bytes.
     */
    public static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }
}
