/*
 * LocalData holder for a list of Gift.Tag, set and read through plain accessors; the list is null
 * until set.
 */
package com.jalsaria.kongbase.data;

import com.base.tools.LocalData;

import java.util.ArrayList;

public class TagsLocalData extends LocalData<TagsLocalData> {

    private ArrayList<Gift.Tag> tags;

    public ArrayList<Gift.Tag> getTags() {
        return tags;
    }

    public void setTags(ArrayList<Gift.Tag> tags) {
        this.tags = tags;
    }
}
