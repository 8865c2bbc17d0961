package es.garvodex.valledelaserena.informa;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	private static Object getString(int cod_municipio) {
		return null;
	}

	// give your server registration url here
	static final String SERVER_URL = "http://www.infolocal.example/gcm/register.php?municipio=valledelaserena";
	  
    // Google project id
    static final String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "AndroidHive GCM";

    static final String DISPLAY_MESSAGE_ACTION =
            "com.androidhive.pushnotifications.DISPLAY_MESSAGE";

    /**
     * The receivers read the message text under this same key, so both sides change together.
     */
    static final String EXTRA_MESSAGE = "titulo";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param titulo message to be displayed.
     */
    static void displayMessage(Context context, String titulo) {
        // The action must match the IntentFilter that MainActivity and MainActivity_buzon
        // register, or their receivers never see this broadcast.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, titulo);
        context.sendBroadcast(intent);
        
    }
}
