/*
 * Edit button for the user's own gift: it logs an edit click event, then opens the posting screen
 * with the gift.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.content.Intent;
import android.view.View;

import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.activity.PostActivity;

/**
 * Edits the gift; the screen reloads it when the edit is saved (request 101).
 */
class EditClick implements View.OnClickListener {
    private final MyContactBarFragment fragment;
    private final String adId;
    private final Gift gift;

    EditClick(MyContactBarFragment fragment, String adId, Gift gift) {
        this.fragment = fragment;
        this.adId = adId;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_AD_EDIT)
                .putString(TrackConfig.TrackMobile.Key.ADID, adId).send();
        // Started from the activity, so the result reaches the activity's onActivityResult, not
        // the fragment's; the gift travels under the key gift, which requires it to be
        // Serializable or Parcelable.
        fragment.getActivity().startActivityForResult(new Intent(fragment.getActivity(), PostActivity.class).putExtra("gift", gift), 101);
    }
}
