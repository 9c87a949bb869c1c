/*
 * A plain holder for one wallpaper's two image paths, large and thumbnail; getAllNameImageByType
 * in Functions fills both with the same asset path, and the setters allow later change.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.models;

public class AnimeWallpaperModel {
    private String linkLarge;
    private String linkThums;

    public AnimeWallpaperModel(String linkLarge, String linkThums) {

        this.linkLarge = linkLarge;
        this.linkThums = linkThums;
    }

    public String getLinkLarge() {
        return linkLarge;
    }

    public void setLinkLarge(String linkLarge) {
        this.linkLarge = linkLarge;
    }

    public String getLinkThums() {
        return linkThums;
    }

    public void setLinkThums(String linkThums) {
        this.linkThums = linkThums;
    }
}
