/*
 * Gson matches id, url and entries by field name. A missing entries key makes getEntries() return
 * null rather than an empty list, and a missing id gives 0.
 */
package com.telrito.launcher.model;

import java.util.List;

/**
 * One section's news in NewsData.json, filled by Gson: the section id, its header image URL and
 * its entries.
 */
public final class NewsItem {

    private int id;
    private String url;
    private List<NewsEntry> entries;

    public final int getId() {
        return id;
    }

    public final String getUrl() {
        return url;
    }

    public final List<NewsEntry> getEntries() {
        return entries;
    }

}
