/*
 * Shows a horizontal strip of the users who up-voted an ad, with a count label, and opens the full
 * voter list when tapped. onCreateView inflates the layout and attaches a VadUpVotersAdapter to
 * the RecyclerView. bindUpVoters uses rootView, votesCountView and adapter, so it must only be
 * called after the view has been created. It stores the ad id and the voter count, and onClick
 * later passes both to UpVotersListFragment.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.list.BaseListAdapter;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.fragment.UpVotersListFragment;

import java.util.List;

public class VadUpVotersFragment extends Fragment implements View.OnClickListener {

    RecyclerView upVotesRecyclerView;
    BaseListAdapter<UserProfile> adapter;

    protected String adId;
    TextView votesCountView;
    View rootView;

    /**
     * Holds -1 until bindUpVoters runs; onClick passes it on unchanged as total_up_voters_count.
     */
    int upVotersCount = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.vad_up_voters_layout, container, false);
        upVotesRecyclerView = (RecyclerView) rootView.findViewById(R.id.upVotesRecyclerView);
        // Lays the voter avatars out left to right in a single row, not reversed.
        upVotesRecyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new VadUpVotersAdapter(this, inflater.getContext());
        upVotesRecyclerView.setAdapter(adapter);
        votesCountView = (TextView) rootView.findViewById(R.id.votesCount);
        return rootView;
    }

    /**
     * A non-empty list shows the block with text such as "12人已赞" for a count of 12, then refreshes
     * the adapter. A null or empty list hides the block and clears the root click listener. The
     * count is stored in both cases, but adId is only replaced when items exist.
     */
    public void bindUpVoters(List<UserProfile> items, int upVotersCount, String adId) {
        this.upVotersCount = upVotersCount;
        if (items != null && items.size() > 0) {
            this.adId = adId;
            rootView.setVisibility(View.VISIBLE);
            votesCountView.setText(upVotersCount + "人已赞");
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            rootView.setOnClickListener(this);
            upVotesRecyclerView.setOnClickListener(this);
            // The root, the RecyclerView and the fake_clickable_area all send taps to the same
            // onClick.
            rootView.findViewById(R.id.fake_clickable_area).setOnClickListener(this);
        } else {
            rootView.setVisibility(View.GONE);
            rootView.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing until a non-empty ad id has been bound.
        if (!TextUtils.isEmpty(adId)) {
            Bundle args = new Bundle();
            args.putString("adId", adId);
            args.putInt("total_up_voters_count", upVotersCount);
            startActivity(ActionActivity.createIntent(getActivity(), UpVotersListFragment.class, args));
        }
    }
}
