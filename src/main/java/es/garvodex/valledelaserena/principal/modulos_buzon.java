package es.garvodex.valledelaserena.principal;

import android.content.Intent;

/**
 * As modulos, for a push notification: opens the reports this device has sent.
 */
public class modulos_buzon extends modulos {

	@Override
	protected void siguiente() {
		Intent i = new Intent(this, buzon_enviados_notificacion.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}
}
