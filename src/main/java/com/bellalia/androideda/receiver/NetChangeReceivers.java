/*
 * Handles connectivity broadcasts by reading the Wi-Fi network's state and posting a NetState on
 * the default EventBus, with iswifiConect set to whether Wi-Fi is connected.
 */
package com.bellalia.androideda.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellalia.androideda.entity.NetState;

import de.greenrobot.event.EventBus;

public class NetChangeReceivers extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		connectivityManager.getActiveNetworkInfo();
		NetState netState = new NetState();
		netState.iswifiConect = wifiInfo.isConnected();
		// Any subscriber for NetState on the default EventBus receives this event.
		EventBus.getDefault().post(netState);
	}

}
