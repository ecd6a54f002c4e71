/*
 * Serializable section header for a discovery list: a title, a badge image URL and a flag for
 * showing a view-all link.
 */
package com.jalsaria.kongbase.data.response;

import java.io.Serializable;

public class DiscoverySection implements java.io.Serializable {
    String title;
    String badgeImageUrl;
    boolean showViewAll;

    public String getTitle() {
        return title;
    }

    public String getBadgeImageUrl() {
        return badgeImageUrl;
    }

    public boolean isShowViewAll() {
        return showViewAll;
    }
}
