/*
 * Click listener for the given-away button: a tap first sends a tracking event carrying the ad id,
 * then asks the fragment to show its give confirmation for that ad.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.view.View;

import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;

class AlreadyGavenClick implements View.OnClickListener {
    private final MyContactBarFragment fragment;
    private final Gift gift;
    private final String adId;

    AlreadyGavenClick(MyContactBarFragment fragment, Gift gift, String adId) {
        this.fragment = fragment;
        this.gift = gift;
        this.adId = adId;
    }

    @Override
    public void onClick(View v) {
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.VIEWAD_CLICKSOLDOUT)
                .putString(TrackConfig.TrackMobile.Key.ADID, adId).send();
        fragment.showGiveConfirm(adId);
    }
}
