/*
 * On each connectivity broadcast, reduces the device state to one of three ConnectionState values
 * and stores it on the network module from the SystemManager singleton. Airplane mode is checked
 * first, so it wins over the broadcast's no-connectivity flag.
 */
package com.cyvotia.app487358.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyvotia.app487358.SystemManager;
import com.cyvotia.app487358.module.ConnectionState;
import com.cyvotia.app487358.module.LoggerModule;
import com.cyvotia.app487358.module.NetworkModule;
import com.cyvotia.app487358.util.ConnectivityUtil;

public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkModule networkModule = SystemManager.getInstance().getNetworkModule();
		
		if (ConnectivityUtil.isAirplaneModeOn(context)) {
			LoggerModule.getLogger().info("Airplane mode on");
			networkModule.setConnectionState(ConnectionState.AIRPLANE_MODE);
		}
		else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
			networkModule.setConnectionState(ConnectionState.DISCONNECTED);
		}
		else {
			networkModule.setConnectionState(ConnectionState.CONNECTED);
		}
	}
}
