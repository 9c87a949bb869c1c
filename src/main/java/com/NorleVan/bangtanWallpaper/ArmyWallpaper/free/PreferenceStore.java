/*
 * Wraps one private SharedPreferences file, named by Contanst.PRE_ANIMEWALLPAPER, behind a lazily
 * created singleton. It reads the keys active, position, rank, name and token, with defaults of
 * false, 0 and the empty string, and only active can be written here. The first getInstance call
 * supplies the context, and only its application context is kept, so no activity is held.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free;

import android.content.Context;
import android.content.SharedPreferences;

import com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.utils.Contanst;

/**
 * The reporting part's values, kept in the app's SharedPreferences.
 */
public class PreferenceStore {

    private static PreferenceStore instance;
    private SharedPreferences sharedPreferences;

    private PreferenceStore(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(Contanst.PRE_ANIMEWALLPAPER, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public boolean isActive() {
        return sharedPreferences.getBoolean("active", false);
    }

    public void setActive(boolean active) {
        // apply changes the in-memory value at once and writes it to disk in the background.
        sharedPreferences.edit().putBoolean("active", active).apply();
    }

    public int getPosition() {
        return sharedPreferences.getInt("position", 0);
    }

    public int getRank() {
        return sharedPreferences.getInt("rank", 0);
    }

    public String getName() {
        return sharedPreferences.getString("name", "");
    }

    public String getToken() {
        return sharedPreferences.getString("token", "");
    }
}
