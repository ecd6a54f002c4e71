/*
 * Updates the post's chosen tag in PostActivity.selectedTag when a tag is tapped, then redraws the
 * tag list.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.data.Gift;

/**
 * A tapped tag becomes the post's tag; tapping the chosen one again drops it.
 */
class TagSelectListener implements TagsAdapter.OnSelectListener {
    private final PostActivity activity;

    TagSelectListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(Gift.Tag tag) {
        // Tags are compared by title, so tapping any tag with the selected title clears the
        // selection.
        activity.selectedTag = TagsAdapter.isSelected(activity.selectedTag, tag) ? null : tag;
        // The whole list redraws, since both the old and the new tag cells change color.
        activity.tagsAdapter.notifyDataSetChanged();
    }
}
