/*
 * Feeds a RecyclerView with comments, showing each one as a comment row, or as a divider row
 * borrowed from CommentListAdapter when its item type is the string "divider". The list given to
 * the constructor or to setComments is held by reference, so addComments appends into the caller's
 * list. The listener set through setItemListener reaches only holders created after that call,
 * because onCreateViewHolder copies it into each new holder.
 */
package com.jalsaria.kongkong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalsaria.kongbase.data.Comment;
import com.jalsaria.kongkong.viewholder.CommentActionListener;
import com.jalsaria.kongkong.viewholder.CommentHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CommentActionListener itemListener;
    private List<Comment> comments = new ArrayList<>();
    private Context context;

    public CommentAdapter(Context context, ArrayList<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is an enum ordinal, so NORMAL is 0 and DIVIDER is 1. A null list, a null
        // entry or a null item type all fall back to NORMAL.
        if (comments != null && comments.get(position) != null && comments.get(position).getItemType() != null && comments.get(position).getItemType().equals("divider")) {
            return ITEM_TYPE.DIVIDER.ordinal();
        }
        return ITEM_TYPE.NORMAL.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == ITEM_TYPE.NORMAL.ordinal()) {
            viewHolder = new CommentHolder(parent);
            ((CommentHolder) viewHolder).setListener(itemListener);
        } else {
            viewHolder = new CommentListAdapter.DividerHolder(parent);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Divider holders are not bound, and null entries are skipped.
        if (holder instanceof CommentHolder && comments != null) {
            Comment comment = comments.get(position);
            if (comment != null) {
                ((CommentHolder) holder).bindComment(comment);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows.
        return comments == null ? 0 : comments.size();
    }

    public void setItemListener(CommentActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public void addComments(List<Comment> items) {
        // With no list held, the new items are dropped, but the view is still told to refresh.
        if (comments != null) {
            comments.addAll(items);
        }
        notifyDataSetChanged();
    }

    public enum ITEM_TYPE {
        NORMAL,
        DIVIDER
    }
}
