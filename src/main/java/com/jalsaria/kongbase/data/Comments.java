/*
 * Bean that keeps three independent lists of Comment; nothing links or merges them, so a caller
 * reads whichever list it needs.
 */
package com.jalsaria.kongbase.data;

import java.util.List;

/**
 * 类中包含礼物回复，普通回复，帖子的评论
 */
public class Comments {

    /**
     * Each list stays null until its setter is called, so readers must check for null before
     * iterating.
     */
    private List<Comment> normal;
    private List<Comment> gift;
    private List<Comment> items;

    public List<Comment> getNormal() {
        return normal;
    }

    public void setNormal(List<Comment> normal) {
        this.normal = normal;
    }

    public List<Comment> getGift() {
        return gift;
    }

    public void setGift(List<Comment> gift) {
        this.gift = gift;
    }

    public List<Comment> getItems() {
        return items;
    }

    public void setItems(List<Comment> items) {
        this.items = items;
    }
}
