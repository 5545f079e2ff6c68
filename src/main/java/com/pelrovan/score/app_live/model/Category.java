/*
 * An immutable value for one category: id, title and image URL. CategoryFetchTask reads them with
 * optString, so absent fields are "" rather than null.
 */
package com.pelrovan.score.app_live.model;

/**
 * One entry of the panel's category index. The grid shows its title, which is also the name
 * that DetailsCat is opened with.
 */
public class Category {
    private final String id;
    private final String title;
    private final String imageUrl;

    public Category(String id, String title, String imageUrl) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the same title as getTitle.
     */
    public String getName() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
