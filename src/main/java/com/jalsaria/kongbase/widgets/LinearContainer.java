/*
 * Lays out every item of a MultiStyleAdapter as a direct child of this LinearLayout, with dividers
 * between them, instead of recycling views. setAdapter registers an observer and builds the
 * children at once. rebuildViews removes all children, then creates and binds a fresh holder for
 * each item. It asks getDivider for a divider after each item but the last, and also before the
 * first when headDivider is set. A divider's look depends on dividerMode and orientation.
 */
package com.jalsaria.kongbase.widgets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalsaria.kongbase.R;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongkong.util2.DisplayUtil;

public class LinearContainer extends LinearLayout {
    MultiStyleAdapter adapter;
    private int dividerDrawable;
    private float dividerWidth = 0;

    public enum DividerMode {
        LINE, VIEW, NONE
    }

    /**
     * Read only during rebuildViews, like the other divider settings, so changes made after
     * setAdapter show up at the next rebuild.
     */
    boolean headDivider = false;

    private DividerMode dividerMode = DividerMode.VIEW;

    public LinearContainer(Context context) {
        this(context, null);
    }

    public LinearContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    public void setDividerDrawable(int divider) {
        dividerDrawable = divider;
    }

    private void reset() {
        headDivider = false;
    }

    public void setAdapter(MultiStyleAdapter adapter) {
        this.adapter = adapter;

        // Only onChanged is overridden, and the other AdapterDataObserver methods do nothing by
        // default. Item-range notifications such as notifyItemInserted therefore do not rebuild
        // the children.
        this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                rebuildViews();
            }
        });

        rebuildViews();
    }

    private void rebuildViews() {
        removeAllViews();
        if(adapter != null) {
            if (headDivider) {
                View divider = getDivider();
                if (divider != null) {
                    addView(divider);;
                }
            }

            // Three items with headDivider set and mode VIEW give six children: divider, item 0,
            // divider, item 1, divider, item 2.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Each rebuild creates new holders through the adapter; its holders must be
                // BaseViewHolder for the cast to succeed.
                BaseViewHolder holder = (BaseViewHolder) adapter.createViewHolder(this, adapter.getItemViewType(i));
                holder.bindAll(adapter.getItem(i), adapter.getListener(), adapter);

                View content = holder.itemView;
                if (content != null) {
                    addView(content);
                }
                View divider = getDivider();
                if (divider != null && i != (adapter.getItemCount() - 1)) {
                    addView(divider);
                }
            }
        }
    }

    public void setDividerWidth(float dividerWidth) {
        this.dividerWidth = dividerWidth;
    }

    private View getDivider() {
        // Vertical containers get full-width dividers and horizontal ones full-height dividers;
        // NONE gives null, which the caller skips.
        if (this.getOrientation() == LinearLayout.VERTICAL) {
            if (dividerMode == DividerMode.LINE) {
                View divider = new View(getContext());
                divider.setBackgroundResource(R.color.line);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen.line_height)));
                return divider;
            } else if (dividerMode == DividerMode.VIEW) {
                View divider = new View(getContext());
                // A VIEW divider in a vertical container is always 1 pixel high, whatever
                // dividerWidth says.
                divider.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
                // A value of 0 is treated as no drawable set, leaving the divider without a
                // background.
                if(dividerDrawable > 0) {
                    divider.setBackgroundResource(dividerDrawable);
                }
                return divider;
            } else {
                return null;
            }
        } else {
            if (dividerMode == DividerMode.LINE) {
                View divider = new View(getContext());
                divider.setBackgroundResource(R.color.line);
                divider.setLayoutParams(new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.line_height), LayoutParams.MATCH_PARENT));
                return divider;
            } else if (dividerMode == DividerMode.VIEW) {
                View divider = new View(getContext());
                // dividerWidth is in dp and defaults to 0, so a horizontal VIEW divider has zero
                // width until setDividerWidth is called.
                divider.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dpToPx(dividerWidth), LayoutParams.MATCH_PARENT));
                if(dividerDrawable > 0) {
                    divider.setBackgroundResource(dividerDrawable);
                }
                return divider;
            } else {
                return null;
            }

        }
    }

    public void setHeadDivider(boolean headDivider) {
        this.headDivider = headDivider;
    }

    public void setDividerMode(DividerMode dividerMode) {
        this.dividerMode = dividerMode;
    }
}
