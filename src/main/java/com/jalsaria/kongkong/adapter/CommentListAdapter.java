/*
 * Lays out one list with the comments first, then one divider row, then the base items held by
 * ListAdapterBase. With no comments, only the base items appear and there is no divider. Base
 * items that are null or match a comment by isSame are removed when the lists change through
 * setItems, setComments or addItems, so a comment does not appear twice. A position in the base
 * section maps to its base item by subtracting the comment count plus one.
 */
package com.jalsaria.kongkong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.Comment;
import com.jalsaria.kongbase.list.ListAdapterBase;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.viewholder.CommentActionListener;
import com.jalsaria.kongkong.viewholder.CommentHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentListAdapter extends ListAdapterBase {
    private List<Comment> comments = new ArrayList<>();
    private CommentActionListener holderCallback;

    public CommentListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setItems(List list) {
        super.setItems(list);
        dedupeBaseItems();
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
        dedupeBaseItems();
    }

    // Comments first, then a divider row, then the base items
    @Override
    public int getItemCount() {
        int commentCount = (comments == null) ? 0 : comments.size();
        int baseCount = items == null ? 0 : items.size();
        // For example, 3 comments and 5 base items give 3 + 5 + 1 = 9 rows, while 0 comments and 5
        // base items give 5.
        return commentCount == 0? baseCount: commentCount + baseCount + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int commentCount = (comments == null) ? 0 : comments.size();
        // Type 1 is the divider and sits exactly at index commentCount. With 3 comments, position
        // 3 is the divider, and positions 0 to 2 and 4 onward are type 0.
        return (commentCount != 0 && position == commentCount)? 1: 0;
    }

    @Override
    public BaseViewHolder<Comment> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<Comment> viewHolder;
        if (viewType == 0) {
            viewHolder = new CommentHolder(parent);
            ((CommentHolder)viewHolder).setListener(holderCallback);
        } else {
            viewHolder = new DividerHolder(parent);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        int commentCount = (comments == null) ? 0 : comments.size();

        if (commentCount == 0) {
            // With no comments, positions map straight onto base items.
            viewHolder.bindData(items.get(position));
            return;
        }
        if (position < commentCount) {
            viewHolder.bindData(comments.get(position));
        } else if(position > commentCount) {
            // With 3 comments, position 4 maps to base item 0 (4 - 3 - 1). Position 3 is the
            // divider and gets no data.
            viewHolder.bindData(items.get(position - commentCount - 1));
        }
    }

    @Override
    public void clearItems() {
        super.clearItems();
        // The comment list is cleared in place, so a list passed to setComments is emptied too.
        if (comments != null) {
            comments.clear();
        }
    }

    @Override
    public void addItems(List list) {
        // Deduplication runs before the base class adds the list, so incoming nulls and entries
        // matching a comment never reach items. The caller's list is modified as well.
        removeDuplicates(list);
        super.addItems(list);
    }

    private void dedupeBaseItems() {
        removeDuplicates(items);
    }

    // Drops null entries and entries already present in the comment list
    private void removeDuplicates(List<Comment> comments) {
        if (comments != null) {
            Iterator<Comment> iterator = comments.iterator();
            while(iterator.hasNext()) {
                Comment cur = iterator.next();
                if (cur == null || isDuplicate(cur)) {
                    iterator.remove();
                }
            }
        }
    }

    private boolean isDuplicate(Comment item) {
        // With no comments nothing counts as a duplicate, so only nulls get dropped.
        if (comments == null || comments.size() == 0) {
            return false;
        }

        for (Comment comment : comments) {
            if (item.isSame(comment)) {
                return true;
            }
        }
        return false;
    }

    public void setHolderCallback(CommentActionListener callback) {
        this.holderCallback = callback;
    }

    public static class DividerHolder extends BaseViewHolder<Comment> {

        public DividerHolder(ViewGroup container) {
            // Inflates with attachToRoot false, because RecyclerView attaches rows to the
            // container itself.
            this(LayoutInflater.from(container.getContext()).inflate(R.layout.item_ad_detail_divider_comment, container, false));
        }

        public DividerHolder(View itemView) {
            super(itemView);
        }
    }

}
