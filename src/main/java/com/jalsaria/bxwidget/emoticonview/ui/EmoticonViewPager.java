/*
 * ViewPager that remembers the emoticon category of its adapter's data, so grid views inside it
 * can tag their callbacks with it through getEmoticonCategory.
 */
package com.jalsaria.bxwidget.emoticonview.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.jalsaria.bxwidget.emoticonview.adapter.BaseEmoticonAdapter;
import com.jalsaria.bxwidget.emoticonview.data.EmoticonData;

/**
 * 包装了一下ViewPager
 */
public class EmoticonViewPager extends ViewPager {
    EmoticonData.EmoticonCategory emoticonCategory;

    public EmoticonViewPager(Context context) {
        super(context);
    }

    public EmoticonViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonData.EmoticonCategory getEmoticonCategory() {
        return emoticonCategory;
    }

    /**
     * Replaces the category taken from the adapter until the next setAdapter call overwrites it.
     */
    public void setEmoticonCategory(EmoticonData.EmoticonCategory category) {
        this.emoticonCategory = category;
    }

    public void setAdapter(BaseEmoticonAdapter adapter) {
        super.setAdapter(adapter);
        emoticonCategory = adapter.getEmoticonData().getCategory();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The adapter is attached before the type check, so a non-BaseEmoticonAdapter, or null, is
        // already set on the pager when the ClassCastException is thrown.
        super.setAdapter(adapter);
        if (adapter instanceof BaseEmoticonAdapter) {
            emoticonCategory = ((BaseEmoticonAdapter) adapter).getEmoticonData().getCategory();
        } else {
            throw new ClassCastException("EmoticonViewPager 必须使用 BaseEmoticonAdapter");
        }
    }
}
