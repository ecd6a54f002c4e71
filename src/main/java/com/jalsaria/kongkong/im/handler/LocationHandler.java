/*
 * Chat panel item for sharing a location. A click records a tracking event and starts the location
 * picker that the router resolves, waiting for its result. buildMessages turns the returned
 * location into a single location message. The result intent must carry a serialized location
 * under the "location" key.
 */
package com.jalsaria.kongkong.im.handler;

import android.content.Intent;
import android.net.Uri;

import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.location.BxLocation;
import com.jalsaria.router.UriRouter;

import io.rong.imlib.model.MessageContent;
import io.rong.message.LocationMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zentara.jalsaria.com.imkit.panel.LocationPanelItem;
import zentara.jalsaria.com.imkit.widget.InputChatFragment;

public class LocationHandler extends LocationPanelItem {
    @Override
    public void onItemClick(InputChatFragment chatFragment) {
        // The click is tracked before the picker opens, so it is counted even if the user cancels.
        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_CHAT_LOCATION).send();
        Intent intent = UriRouter.resolveIntent(chatFragment.getActivity(), com.jalsaria.kongbase.route.UriRouter.pickLocationUri());
        chatFragment.startActivityForResult(intent, getRequestCode());
    }

    @Override
    public List<MessageContent> buildMessages(Intent data) {
        List<MessageContent> results = new ArrayList<>();
        // data must be non-null. A missing extra yields an empty list instead of a message.
        BxLocation bxLocation = (BxLocation) data.getSerializableExtra("location");
        if (bxLocation != null) {
            results.add(LocationMessage.obtain(bxLocation.getLatitude(), bxLocation.getLongitude(),
                    bxLocation.getDetailAddr(), Uri.fromFile(new File(""))));
        }
        return results;
    }
}
