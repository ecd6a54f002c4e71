package com.jalsaria.share.data;

/**
 * A class for saving share content
 */

public class ShareObject {
    /**
     * Fields are package-private, so only classes in this package can read or set them.
     */
    String id;
    String link;
    String title;
    String summary;
    String shareWord;
    String localUrl;
    String imgUrl;
}
