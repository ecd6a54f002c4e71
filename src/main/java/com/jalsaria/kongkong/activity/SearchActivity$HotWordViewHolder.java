package com.jalsaria.kongkong.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.utils.TextViewUtil;

/**
 * 搜索页面 热门搜索标签
 */
public class SearchActivity$HotWordViewHolder extends BaseViewHolder {
    /**
     * Items arrive untyped; anything other than a Gift.Tag fails the cast with ClassCastException.
     */
    @Override
    public void bindData(Object object) {
        bindTag((Gift.Tag) object);
    }

    public SearchActivity$HotWordViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.textview_search_label, parent, false));
    }

    public void bindTag(Gift.Tag tag) {
        // The cast requires the layout's root view to be a TextView.
        TextViewUtil.setText((TextView) itemView, tag.getTitle());

    }
}
