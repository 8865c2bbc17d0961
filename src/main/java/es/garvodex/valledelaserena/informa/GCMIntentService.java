package es.garvodex.valledelaserena.informa;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	/**
	 * The device registered with GCM: registers it with the app's server too, under the same name,
	 * email and ANDROID_ID that MainActivity gives.
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		String name = context.getString(R.string.cod_municipio);
		String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		ServerUtilities.register(context, name, name, android_id, registrationId);
	}

	/**
	 * A push message: shown to the open screens and, when the user allows notifications, in a
	 * notification with sound and vibration as the settings say.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
		CommonUtilities.displayMessage(context, message);
		if (MainActivity.ReadBoolean(context, "notificaciones", true)) {
			generateNotification(context, message);
		}
	}

	@SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String message) {
		Intent notificationIntent = new Intent(context, MainActivity_buzon.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		int defaults = 0;
		if (MainActivity.ReadBoolean(context, "sonido", true)) defaults |= Notification.DEFAULT_SOUND;
		if (MainActivity.ReadBoolean(context, "vibracion", true)) defaults |= Notification.DEFAULT_VIBRATE;
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(intent)
				.setDefaults(defaults)
				.setAutoCancel(true)
				.build();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(0, notification);
	}
}
