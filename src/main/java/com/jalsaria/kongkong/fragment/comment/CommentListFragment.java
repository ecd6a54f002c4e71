/*
 * Shows a gift's comments, paged by offset through the comment API. refresh resets the
 * endless-scroll listener and loads from offset 0, and the listener's next-page loads start at the
 * number of normal comments already held. Between onCreate and onDestroy the fragment is
 * registered on the EventBus, so a comment added to its own gift reloads the list.
 */
package com.jalsaria.kongkong.fragment.comment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.jalsaria.kongbase.api.CommentApi;
import com.jalsaria.kongbase.data.Comments;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.CommentListActivity;
import com.jalsaria.kongkong.adapter.CommentListAdapter;
import com.jalsaria.kongkong.widgets.recyclerView.EndlessScrollListener;
import com.jalsaria.network.callback.LifecycleCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * All comments of a gift, newest first, 30 a page: the pinned ones, a divider, then the rest. A
 * row's taps go to the screen's presenter; a new comment on the gift reloads the list.
 */
public class CommentListFragment extends Fragment {
    private static final int PAGE_SIZE = 30;
    private String adId;
    private CommentListAdapter adapter;
    private EndlessScrollListener scrollListener;

    public static CommentListFragment newInstance(String adId) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putString("adId", adId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments adId stays null, and then no added-comment event ever matches.
        adId = getArguments() == null ? null : getArguments().getString("adId");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_comment_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommentListAdapter(getContext());
        // Assumes the host is a CommentListActivity; any other host throws a ClassCastException
        // here.
        adapter.setHolderCallback(((CommentListActivity) getActivity()).getPresenter());
        list.setAdapter(adapter);
        scrollListener = new EndlessScrollListener() {
            @Override
            public void onLoadMore(int currentPage) {
                // The offset counts only the normal comments in the adapter. With 30 a page, the
                // second request starts at 30 even though pinned comments are shown as well.
                load(adapter.getItems().size());
            }
        };
        list.addOnScrollListener(scrollListener);
        // The first load runs from here, and refresh needs the scroll listener created just above.
        refresh();
        return list;
    }

    public void onEventMainThread(Events.EventAddComment event) {
        if (adId != null && adId.equals(event.getGiftId())) {
            refresh();
        }
    }

    /**
     * Loads the first page again.
     */
    public void refresh() {
        scrollListener.reset();
        load(0);
    }

    private void load(final int from) {
        // opts is a JSON object of offset and page size. For example, from 30 gives
        // {"from":30,"size":30}.
        CommentApi.getComments(adId)
                .addParam("opts", "{\"from\":" + from + ",\"size\":" + PAGE_SIZE + "}")
                .<Comments>build(new TypeToken<Comments>() {
                }.getType())
                .enqueue(new LifecycleCallback<Comments>(this) {
                    @Override
                    public void success(Comments comments) {
                        // Replies that arrive after the fragment is gone, or that have no body,
                        // are dropped.
                        if (!isOwnerAlive() || comments == null) {
                            return;
                        }
                        ArrayList normal = comments.getNormal() == null ? new ArrayList() : new ArrayList<>(comments.getNormal());
                        // Offset 0 means a refresh: everything is cleared and the pinned comments
                        // are set anew. Any other offset only appends.
                        if (from == 0) {
                            adapter.clearItems();
                            adapter.setComments(comments.getGift() == null ? null : new ArrayList<>(comments.getGift()));
                            adapter.setItems(normal);
                        } else {
                            adapter.addItems(normal);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
