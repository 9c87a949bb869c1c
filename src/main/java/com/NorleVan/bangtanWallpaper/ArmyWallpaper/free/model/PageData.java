/*
 * Mutable state for one loaded page of sectioned content: paging counters, a list of Sections, a
 * query and tags. mergeFrom copies the total, offset and current page from another instance and
 * writes priorities onto existing sections with matching titles, leaving this section list itself
 * unchanged. Sections start null, so setSections or setSectionsFromList must run before mergeFrom
 * can match anything.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.model;

import java.util.ArrayList;

public class PageData {

    private int id;
    private int totalItems;
    private int offset;
    private int pageCount;
    private int currentPage;
    private int pageSize;
    private int rowCount;
    /**
     * Null until set. getSections and getSectionItems return this same list, and both setters
     * store the given list without copying it.
     */
    private ArrayList<Section> sections;
    private int lastVisible;
    private int sortOrder;
    /**
     * One field behind setMaxItems, setMaxItemsAlt, getMaxItems and getMaxItemsAlt, so either pair
     * reads and writes the same value.
     */
    private int maxItems;
    private int retryCount;
    private boolean loaded = false;
    /**
     * query defaults to "" and tags to an empty list, so neither is null unless a setter passes
     * null.
     */
    private String query = "";
    private ArrayList<String> tags = new ArrayList<>();

    public PageData() {
        this.sections = null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The counters are copied before the sections are touched. If either section list is null, the
     * loop throws and the error is printed, but the three counters stay updated. Titles match
     * without regard to case, so an incoming "Top" sets the priority of an existing "top". A later
     * matching incoming section overwrites an earlier one. Unmatched incoming sections are
     * dropped, and an existing section with a null title throws. pageCount, pageSize and the other
     * fields are not copied.
     */
    public void mergeFrom(PageData other) {
        try {
            this.totalItems = other.getTotalItems();
            this.offset = other.getOffset();
            this.currentPage = other.getCurrentPage();
            for (Section incoming : other.getSections()) {
                for (Section existing : sections) {
                    if (existing.getTitle().equalsIgnoreCase(incoming.getTitle())) {
                        existing.setPriority(incoming.getPriority());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSectionsFromList(ArrayList<Section> sections) {
        this.sections = sections;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSections(ArrayList<Section> sections) {
        this.sections = sections;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public ArrayList<Section> getSections() {
        return sections;
    }

    public void setLastVisible(int lastVisible) {
        this.lastVisible = lastVisible;
    }

    public int getLastVisible() {
        return lastVisible;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setMaxItemsAlt(int maxItems) {
        this.maxItems = maxItems;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public int getMaxItemsAlt() {
        return maxItems;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public ArrayList<Section> getSectionItems() {
        return sections;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getQuery() {
        return query;
    }
}
