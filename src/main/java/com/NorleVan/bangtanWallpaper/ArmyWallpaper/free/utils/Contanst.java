/*
 * String constants; Functions uses DATE_SAVE and NUMBER_CLICK_ADS as SharedPreferences keys for a
 * saved date and the ad-click count.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.utils;

public class Contanst {

    public final static String FOLDER_ANIME_ASSETS = "wallpapers";
    public final static String DATE_SAVE = "date_save";
    public final static String PRE_ANIMEWALLPAPER = "pre_NorleVan";
    public final static String NUMBER_CLICK_ADS = "number_click_ads";
    public final static String RATE_APP = "rate_app";
}
