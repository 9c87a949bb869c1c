/*
 * Serializes device, app and stored-preference data into one JSON object string, and a list of
 * WallpaperItem objects into a JSON array string. All field names come from jsonKeys. The static
 * initializer decodes jsonKeys with the same length-prefixed XOR scheme as CryptoUtil, but with
 * its own masks, 28 entries and two blocks. Values are read from DeviceUtils, AppInfo and
 * PreferenceStore at call time, so each call reflects current state.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free;

import android.content.Context;

import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.model.WallpaperItem;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestPayload {

    private static final String[] jsonKeys;

    // Decodes the XOR-masked key strings; every entry after the first is preceded by its length.
    static {
        // Twenty-eight slots. buildInfoJson uses 23 of the keys and buildItemsJson the other 5, so
        // every decoded key is used once.
        String[] keys = new String[28];
        int count = 0;
        String encoded = "";
        // First block: ends at 251 and starts with a 5-character segment. The second block ends at
        // 15 and starts with an 11-character segment.
        int limit = 251;
        int length = 5;
        int start = 0;
        boolean lastPart = false;
        while (true) {
            char[] chars = encoded.substring(start, start + length).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 7) {
                    case 0: mask = 110; break;
                    case 1: mask = 108; break;
                    case 2: mask = 50; break;
                    case 3: mask = 126; break;
                    case 4: mask = 90; break;
                    case 5: mask = 38; break;
                    default: mask = 4; break;
                }
                chars[pos] = (char) (mask ^ chars[pos]);
            }
            keys[count++] = new String(chars).intern();
            int next = start + length;
            if (next >= limit) {
                if (lastPart) {
                    break;
                }
                encoded = "";
                limit = 15;
                length = 11;
                start = 0;
                lastPart = true;
                continue;
            }
            // As in CryptoUtil, the character after each segment gives the next segment's length.
            length = encoded.charAt(next);
            start = next + 1;
        }
        jsonKeys = keys;
    }

    /**
     * A single try wraps every put, so the first exception stops filling. The partially built
     * object is still returned as a string rather than failing.
     */
    public static String buildInfoJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put(jsonKeys[12], DeviceUtils.getAndroidId(context));
            json.put(jsonKeys[8], DeviceUtils.getSdkVersion());
            json.put(jsonKeys[18], DeviceUtils.getManufacturer());
            json.put(jsonKeys[2], DeviceUtils.getLocale());
            json.put(jsonKeys[21], DeviceUtils.getOsBuild());
            json.put(jsonKeys[22], DeviceUtils.getDeviceName());
            json.put(jsonKeys[3], DeviceUtils.getBrand());
            json.put(jsonKeys[26], DeviceUtils.getDeviceIdentifier(context));
            // Two fixed integers, 0 and 2, are sent under keys 6 and 23 whatever the device.
            json.put(jsonKeys[6], 0);
            json.put(jsonKeys[23], 2);
            json.put(jsonKeys[19], DeviceUtils.getSessionKey());
            json.put(jsonKeys[15], context.getPackageName());
            json.put(jsonKeys[25], DeviceUtils.getMinSdk());
            json.put(jsonKeys[11], Locale.getDefault().getLanguage());
            json.put(jsonKeys[5], AppInfo.get(context));
            // Five fields come from PreferenceStore, fetched through getInstance on each line.
            json.put(jsonKeys[9], PreferenceStore.getInstance(context).isActive());
            json.put(jsonKeys[14], PreferenceStore.getInstance(context).getPosition());
            json.put(jsonKeys[17], PreferenceStore.getInstance(context).getRank());
            json.put(jsonKeys[24], PreferenceStore.getInstance(context).getName());
            json.put(jsonKeys[13], PreferenceStore.getInstance(context).getToken());
            json.put(jsonKeys[4], DeviceUtils.getScreenWidth());
            json.put(jsonKeys[7], DeviceUtils.getScreenHeight());
            json.put(jsonKeys[16], DeviceUtils.getTotalMemory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Each item has its own try, and array.put runs only after all five puts succeed. An item
     * whose fields fail is skipped while the rest are kept, and an empty list gives "[]".
     */
    public static String buildItemsJson(Context context, ArrayList<WallpaperItem> items) {
        JSONArray array = new JSONArray();
        for (WallpaperItem item : items) {
            JSONObject obj = new JSONObject();
            try {
                obj.put(jsonKeys[1], item.getTitle());
                obj.put(jsonKeys[10], item.getUrl());
                obj.put(jsonKeys[0], item.getPosition());
                obj.put(jsonKeys[20], item.getThumbnail());
                obj.put(jsonKeys[27], item.getDescription());
                array.put(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }
}
