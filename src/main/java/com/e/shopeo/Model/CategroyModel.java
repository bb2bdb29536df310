package com.e.shopeo.Model;

/**
 * One row of the state, district or locality list on the location screens. The callers pass seven
 * positional values whose meaning changes with the level; only the first three (id, English
 * title, Hindi title) are ever read back, so only those are kept.
 */
public class CategroyModel {

    private String id;
    private String title;
    private String titlehindi;

    public CategroyModel(String id, String title, String titlehindi, String value4, String value5, String value6, String value7) {
        this.id = id;
        this.title = title;
        this.titlehindi = titlehindi;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlehindi() {
        return titlehindi;
    }
}
