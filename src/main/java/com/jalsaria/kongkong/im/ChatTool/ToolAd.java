/*
 * Chat toolbox item that lets the user pick one of their ads and send it as a chat message.
 * onItemSelected shows a two-entry dialog, and either entry starts a chooser activity for result
 * under request code 4. The chat input then hands the returned Intent to prepareMessage, which
 * turns its serialized Ad into at most one message.
 */
package com.jalsaria.kongkong.im.ChatTool;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalsaria.kongbase.bundle.CommonBundle;
import com.jalsaria.kongbase.data.Ad;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.im.util.RongMessageUtil;
import com.jalsaria.schema.Router;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

import zentara.jalsaria.com.imkit.widget.ChatToolBox;
import zentara.jalsaria.com.imkit.widget.InputChat;

public class ToolAd implements ChatToolBox.ChatToolItem{
	
	/**
	 * The chooser's result is routed back to this item under this request code.
	 */
	private static final int REQUEST_CODE_CHOOSE_AD = 4;

	@Override
	public int getRequestCode() {
		return REQUEST_CODE_CHOOSE_AD;
	}

	@Override
	public int getIcon() {
		return R.drawable.app_panel_ads_selector;
	}

	@Override
	public String getName() {
		return "信息";
	}

	@Override
	public void onItemSelected(final InputChat inputChat) {
		
		String [] items = {"已发布信息","收藏"};
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(inputChat.getActivity())
		.setTitle("请选择")
		.setItems(items,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				TrackConfig.TrackMobile.BxEvent event = TrackConfig.TrackMobile.BxEvent.CLICK_CHAT_MY_AD;
				int action = 0;
				// Maps the dialog index to an action code: index 0 gives 0 and index 1 gives 3.
				// Any other index leaves 0, so it falls to the my-ads route.
				switch (which) {
				case 0:
					action = 0;
					break;
				case 1:
					action = 3;
					break;
				default:
					break;
				}
				// The same CLICK_CHAT_MY_AD event is sent whichever entry was picked.
				Tracker.getInstance().buildEvent(event).send();
				switch (action) {
				case 0:
					inputChat.startActivityForResult(Router.route(inputChat.getActivity(), CommonBundle.getMyAdUri(true)),getRequestCode());
					break;
				case 3:
					inputChat.startActivityForResult(Router.route(inputChat.getActivity(), CommonBundle.getFavUri(true)), getRequestCode());
					break;
				}
			}
		});
		alertDialog.create().show();
	}

	@Override
	public List<MessageContent> prepareMessage(Intent data) {
		List<MessageContent> adMsgList = new ArrayList<MessageContent>();
		// The chooser returns the Ad under the "ad" extra. If that extra is absent, the returned
		// list is empty.
		Ad ad = (Ad) data.getSerializableExtra("ad");
		
		if(ad != null){
			MessageContent adMsg = RongMessageUtil.makeAdMessage(ad);
			adMsgList.add(adMsg);
		}
		
		return adMsgList;
	}

}
