package es.garvodex.valledelaserena.informa;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import es.garvodex.valledelaserena.principal.JSONParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class ServerUtilities {

	/**
	 * Registers this device with the app's server, which sends it the push messages. The app is
	 * marked as registered on the server only when the server answers success.
	 */
	static void register(Context context, String name, String email, String android_id, String regId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("regId", regId));
		params.add(new BasicNameValuePair("android_id", android_id));
		JSONObject json = new JSONParser().makeHttpRequest(CommonUtilities.SERVER_URL, "POST", params);
		if (json.optInt("success") == 1) {
			GCMRegistrar.setRegisteredOnServer(context, true);
		} else {
			Log.e(CommonUtilities.TAG, "Server registration failed: " + json);
		}
	}
}
