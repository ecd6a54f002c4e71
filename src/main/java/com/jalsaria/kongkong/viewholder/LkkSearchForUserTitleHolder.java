/*
 * Shows a search section title, choosing the user or the info title by which key is present in the
 * item's extras.
 */
package com.jalsaria.kongkong.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;

public class LkkSearchForUserTitleHolder extends BaseViewHolder {

    private TextView titleText;

    public LkkSearchForUserTitleHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.lkk_adlist_search_title, parent, false));
    }

    public LkkSearchForUserTitleHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(View itemView) {
        titleText = (TextView) itemView
                .findViewById(R.id.lkk_adlist_search_title_text);
    }

    /**
     * The title text comes from string resources looked up through the inherited context, which is
     * why a null context returns early.
     */
    public void bindItem(GeneralItem item) {
        // getExtra must be non-null. If both keys are present, the user title wins. If neither
        // is, the previous title stays.
        if (item == null || context == null) {
            return;
        }
        // Presence is tested with a null check only, so a key mapped to any non-null value, even
        // an empty one, selects that title.
        if (item.getExtra().get("search_user_title") != null) {
            titleText.setText(context.getResources()
                    .getText(R.string.lkk_search_user_title));
        } else if (item.getExtra().get("search_info_title") != null) {
            titleText.setText(context.getResources()
                    .getText(R.string.lkk_search_info_title));
        }
    }

    @Override
    public void bindData(Object data) {
        bindItem((GeneralItem) data);
    }
}
