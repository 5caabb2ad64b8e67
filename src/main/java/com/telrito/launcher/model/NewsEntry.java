/*
 * Gson matches the JSON keys title, image, date and link to the fields by name. A missing key
 * leaves its field null, and the getter returns that null as it is.
 */
package com.telrito.launcher.model;

/**
 * One news card's data in NewsData.json, filled by Gson.
 */
public final class NewsEntry {

    private String title;
    private String image;
    private String date;
    private String link;

    public final String getTitle() {
        return title;
    }

    public final String getImage() {
        return image;
    }

    public final String getDate() {
        return date;
    }

    public final String getLink() {
        return link;
    }

}
