/*
 * Tracks connectivity from CONNECTIVITY_CHANGE broadcasts in static state shared by every receiver
 * instance and by the static isConnected query. After each such broadcast it tells every
 * registered NetworkStateListener whether the device is connected, passing the current network
 * type when it is.
 */
package com.jalsaria.kongkong.framework.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsaria.kongkong.framework.data.helper.NewWorkHelper;

import java.util.ArrayList;

public class NetworkStateReceiver extends BroadcastReceiver{
	private static BroadcastReceiver receiver;
  private static Boolean connected = false;

  private static NewWorkHelper.NetType netType;
  private static ArrayList<NetworkStateListener> listeners = new ArrayList<>();

  @Override
  public void onReceive(Context context, Intent intent) {
    receiver = this;
    if (intent.getAction().equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
      if (!NewWorkHelper.isNetworkAvailable(context)) {
        connected = false;
      } else {
        // netType is refreshed only while connected, so after a disconnect it keeps the last
        // connected type.
        netType = NewWorkHelper.getNetType(context);
        connected = true;
      }
      notifyListeners();
    }
  }
  public static Boolean isConnected() {
    return connected;
  }
  private void notifyListeners() {
    for (int i = 0; i < listeners.size(); i++) {
      NetworkStateListener listener = listeners.get(i);
      // Null entries in the list are skipped.
      if (listener != null) {
        if (isConnected()) {
          listener.onConnected(netType);
        } else {
          listener.onDisconnected();
        }
      }
    }
  }

  public interface NetworkStateListener {
    void onConnected(NewWorkHelper.NetType type);

    void onDisconnected();
  }
}
