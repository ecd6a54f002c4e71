/*
 * Opens the full list of up-voters for a listing when this header is clicked, passing the listing
 * id and the total count.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.fragment.UpVotersListFragment;

/**
 * Relies on the inherited adId and upVotersCount. An empty or null adId makes the click do
 * nothing; otherwise UpVotersListFragment opens inside ActionActivity with both values as
 * arguments.
 */
public class TopicUpVotersFragment extends VadUpVotersFragment {
    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(adId)) {
            Bundle args = new Bundle();
            args.putString("adId", adId);
            args.putInt("total_up_voters_count", upVotersCount);
            startActivity(ActionActivity.createIntent(getActivity(), UpVotersListFragment.class, args));
        }
    }
}
