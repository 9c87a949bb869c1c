/*
 * Plain mutable holder for one selectable entry: a label, two boolean flags and four integer
 * fields. No method checks ranges or ties the fields together.
 */
package com.NorleVan.bangtanWallpaper.ArmyWallpaper.free.model;

public class Option {

    /**
     * Starts as "" rather than null, so getLabel returns null only if setLabel was given null.
     */
    private String label = "";
    private boolean checked = false;
    /**
     * score, id, rank and weight default to 0, and selected to false, until set.
     */
    private int score;
    private int id;
    private int rank;
    private boolean selected;
    private int weight;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getId() {
        return id;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getLabel() {
        return label;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isSelected() {
        return selected;
    }
}
