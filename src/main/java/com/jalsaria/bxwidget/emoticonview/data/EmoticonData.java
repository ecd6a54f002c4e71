/*
 * Holds one category of the emoticon panel, set once in the constructor and only read afterwards;
 * a page grid of 3 rows by 7 columns, for example, holds 21 cells.
 */
package com.jalsaria.bxwidget.emoticonview.data;

import java.util.List;

/**
 * One category of the emoticon panel: its tab icon, its emoticons and the grid of a page
 * (rows x columns). An image category may put a unique item first.
 */
public class EmoticonData {

    /**
     * Constant names are lowercase, so name() and valueOf use emoji and image exactly as written.
     */
    public enum EmoticonCategory {
        emoji, image
    }

    private final EmoticonCategory category;
    private final int stickerIcon;
    private final List<Emoticon> emoticonList;
    private final int row;
    private final int column;
    private final Emoticon uniqueItem;

    public EmoticonData(EmoticonCategory category, int stickerIcon, List<Emoticon> emoticonList,
                        int row, int column, Emoticon uniqueItem) {
        this.category = category;
        this.stickerIcon = stickerIcon;
        // The list is stored as given, so later changes to it show through this object.
        this.emoticonList = emoticonList;
        this.row = row;
        this.column = column;
        this.uniqueItem = uniqueItem;
    }

    public EmoticonCategory getCategory() {
        return category;
    }

    public int getStickerIcon() {
        return stickerIcon;
    }

    public List<Emoticon> getEmoticonList() {
        return emoticonList;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public Emoticon getUniqueItem() {
        return uniqueItem;
    }
}
