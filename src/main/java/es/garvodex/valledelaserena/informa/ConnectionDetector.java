/*
 * Tells whether the device has a usable network by asking the system connectivity service on every
 * call, through the context kept from construction.
 */
package es.garvodex.valledelaserena.informa;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	/**
	 * A network that is still connecting counts as connected.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// With no active network the info is null, which reads as offline.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}
}
