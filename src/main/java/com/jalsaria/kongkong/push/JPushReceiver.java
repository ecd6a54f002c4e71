/*
 * Receives push broadcasts from the JPush SDK and branches on the intent action. A new
 * registration id triggers a refresh of device info through MobileApi. A custom message is parsed
 * once to send a receive-tracking event with its action and push key. The raw JSON is then handed
 * to a fresh PushDispatcher, which parses it again on the main thread. Notification arrival and
 * open events are only printed, and any other action is logged as unhandled.
 */
package com.jalsaria.kongkong.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.jalsaria.kongbase.api.MobileApi;
import com.jalsaria.kongbase.data.PushProtocol;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.track.TrackConfig;
import com.base.tools.GsonHelper;

public class JPushReceiver extends BroadcastReceiver {
	
	private final String tag = "JPUSHRECEIVER";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d(tag, "onReceive - " + intent.getAction());
		
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
        	String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        	registerPushId(context, regId);
        }
        else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            if (null != bundle) {
                String messageJson = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                // The raw message JSON is printed to standard output before any parsing, so it
                // appears even when the message is malformed.
                System.out.println("收到了自定义消息。消息内容是：" + messageJson);

                try {
	                PushProtocol push = GsonHelper.getGson().fromJson(messageJson, PushProtocol.class);
	                // Gson returns null for a null or empty message, so both fields fall back to
	                // empty strings instead of throwing.
	                String pushKey = push == null ? "" : push.getPushKey();
	                String action = push == null ? "" : push.getAction();
					// Any failure in parsing or tracking is swallowed by the empty catch below, so
					// a malformed message still reaches the dispatcher.
					Tracker.getInstance()
							.buildEvent(TrackConfig.TrackMobile.BxEvent.PUSH_RECEIVE)
							.putString(TrackConfig.TrackMobile.Key.PUSH_ACTION, TextUtils.isEmpty(action) ? "" : action)
							.putString(TrackConfig.TrackMobile.Key.PUSH_TYPE, TextUtils.isEmpty(pushKey) ? "" : pushKey).send();
                } catch (Exception e) {
                }

                // A new dispatcher, with its own handler instances, is built for every message.
                PushDispatcher dispatcher = new PushDispatcher(context);
                dispatcher.dispatch(messageJson);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            System.out.println("用户点击打开了通知");
        } else {
        	Log.d(tag, "Unhandled intent - " + intent.getAction());
        }
	}
	
	private void registerPushId(Context context, String regId) {
		// regId is not used here; the device info update is built from the context alone.
		MobileApi.updateDeviceInfoFromContext(context);
	}
}
