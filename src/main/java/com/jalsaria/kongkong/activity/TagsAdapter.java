/*
 * Lists the tags a post can carry and highlights the one held in PostActivity.selectedTag. The
 * adapter keeps no selection itself: a tap goes through the base item listener to an
 * OnSelectListener. That listener updates the activity and redraws, and each bind then reads the
 * new selection. isSelected is the single rule for matching tags, and TagSelectListener uses it
 * too.
 */
package com.jalsaria.kongkong.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.list.ListAdapterBase;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util2.DisplayUtil;

/**
 * The tags a post can carry, one cell each; the post's chosen tag is highlighted.
 */
class TagsAdapter extends ListAdapterBase<Gift.Tag> {
    /**
     * Receives the tapped tag; TagSelectListener implements it for PostActivity.
     */
    interface OnSelectListener {
        void onSelect(Gift.Tag tag);
    }

    private final PostActivity activity;
    private OnSelectListener listener;

    TagsAdapter(Context context, PostActivity activity) {
        super(context);
        this.activity = activity;
        // The base listener is set once and forwards to whichever OnSelectListener is set later;
        // taps that come before one is set are dropped.
        setListener(new ItemEventListener<Gift.Tag>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, Gift.Tag tag) {
                if (listener != null) {
                    listener.onSelect(tag);
                }
            }
        });
    }

    void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    static boolean isSelected(Gift.Tag selected, Gift.Tag tag) {
        // TextUtils.equals treats two null titles as equal; a null selection matches nothing.
        return selected != null && TextUtils.equals(selected.getTitle(), tag.getTitle());
    }

    @Override
    public BaseViewHolder<Gift.Tag> onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Cells are 30dp tall with the text centered.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(30)));
        view.setGravity(Gravity.CENTER);
        return new BaseViewHolder<Gift.Tag>(view) {
            @Override
            public void bindData(Gift.Tag tag) {
                // The selected cell gets white text on the accent color and the others get normal
                // text on the divider color; every bind sets both, so recycled cells never keep an
                // old highlight.
                boolean selected = isSelected(activity.selectedTag, tag);
                TextView text = (TextView) itemView;
                text.setText(tag.getTitle());
                text.setTextColor(ContextCompat.getColor(context, selected ? android.R.color.white : R.color.ui_text));
                text.setBackgroundResource(selected ? R.color.ui_accent : R.color.divider);
            }
        };
    }
}
