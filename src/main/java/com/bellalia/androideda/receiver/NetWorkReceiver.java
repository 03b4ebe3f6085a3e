/*
 * Reacts to network changes. When an active network is available, it starts UploadService so
 * pending uploads can resume and posts a NetState with the flag set to true; otherwise it posts
 * the flag as false.
 */
package com.bellalia.androideda.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellalia.androideda.entity.NetState;
import com.bellalia.androideda.service.UploadService;

import de.greenrobot.event.EventBus;

public class NetWorkReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("网络变化了,亲");
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		/*检查网络*/
		if (connectivityManager != null ) {
			// When the connectivity manager is null, no event is posted at all.
			NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
			if (netInfo != null && netInfo.isAvailable()) {
				netInfo.getTypeName();
				/*唤醒上传线程*/
				context.startService(new Intent(context,UploadService.class));
				
				NetState netState = new NetState();
				// The flag is true for any available active network, including mobile data, not
				// only Wi-Fi.
				netState.iswifiConect = netInfo.isAvailable();
				EventBus.getDefault().post(netState);
			} else {
				NetState netState = new NetState();
				netState.iswifiConect = false;
				EventBus.getDefault().post(netState);
			}
		}
	}

}
