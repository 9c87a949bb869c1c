/*
 * Mutable description of one content section: title, subtitle, key, count, priority, two flags and
 * a list of Option children. PageData.mergeFrom matches sections by title, ignoring case, and
 * overwrites only their priority.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.model;

import java.util.ArrayList;

public class Section {

    private String title;
    /**
     * visible and enabled both start false.
     */
    private boolean visible = false;
    private int count;
    private String subtitle;
    /**
     * getChildren returns null until setChildren is called, and it then returns the caller's own
     * list, not a copy.
     */
    private ArrayList<Option> children = null;
    private String key;
    private boolean enabled;
    /**
     * The only field PageData.mergeFrom writes, taken from the incoming section with the same
     * title.
     */
    private int priority;

    public String getKey() {
        return key;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setChildren(ArrayList<Option> children) {
        this.children = children;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPriority() {
        return priority;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<Option> getChildren() {
        return children;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }
}
