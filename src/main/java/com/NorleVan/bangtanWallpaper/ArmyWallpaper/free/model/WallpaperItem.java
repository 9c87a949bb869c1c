/*
 * Mutable record of one wallpaper entry whose five fields the constructor sets at once.
 * RequestPayload.buildItemsJson reads all five getters to build one JSON object per item.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.model;

public class WallpaperItem {

    private String title;
    private String url;
    private int position;
    private String thumbnail;
    private String description;

    /**
     * No argument is checked, so null strings are stored as given. When buildItemsJson later puts
     * a null value, JSONObject removes that key, leaving the field out of the item's JSON.
     */
    public WallpaperItem(String title, String url, int position, String thumbnail, String description) {
        this.title = title;
        this.url = url;
        this.position = position;
        this.thumbnail = thumbnail;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    /**
     * position is a plain int with no bounds check. buildItemsJson sends it as a number.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
