/*
 * Location chat tool that opens the app's location screen through the router and sends the chosen
 * place as a location message. onItemSelected logs a click event and starts that screen for a
 * result. prepareMessage builds at most one message from the returned location's coordinates and
 * detailed address.
 */
package com.jalsaria.kongkong.im.ChatTool;

import android.content.Intent;
import android.net.Uri;

import com.jalsaria.kongbase.bundle.CommonBundle;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.location.BxLocation;
import com.jalsaria.schema.Router;

import io.rong.imlib.model.MessageContent;
import io.rong.message.LocationMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zentara.jalsaria.com.imkit.chatTool.ToolPosition;
import zentara.jalsaria.com.imkit.widget.InputChat;

public class ToolPositionExtra extends ToolPosition{

	@Override
	public void onItemSelected(InputChat fragment) {
		Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.CLICK_CHAT_LOCATION).send();
		Intent intent = Router.route(fragment.getActivity(), CommonBundle.getMyLocationUri()); 
		fragment.startActivityForResult(intent, getRequestCode());
	}
	
	@Override
	public List<MessageContent> prepareMessage(Intent data) {
		List<MessageContent> msgList = new ArrayList<MessageContent>();
		// A missing "location" extra yields an empty list.
		BxLocation BxLocation = (BxLocation) data.getSerializableExtra("location");
		if (BxLocation != null) {
			double latitude = BxLocation.getLatitude();
			double longitude = BxLocation.getLongitude();
			String locationName = BxLocation.getDetailAddr();
			String mapImageId = "";
            // The local variable is named like the type, so the static obtain needs the fully
            // qualified class name to resolve.
            LocationMessage LocationMessage = io.rong.message.LocationMessage.obtain(latitude, longitude, locationName, Uri.fromFile(new File(mapImageId)));
			msgList.add(LocationMessage);
		}
		return msgList;
	}
}
