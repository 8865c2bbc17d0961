/*
 * Covers push messaging. Registration is driven by handing the started registration intent back to
 * the intent service, and the test then checks what reached the app's server. Delivered messages
 * should post a notification that honours the sound and notification settings, and the
 * notification's intent leads to the list of sent reports. The service is built and its handler
 * called directly, so each message is processed before the next line runs.
 */
package es.garvodex.valledelaserena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.android.gcm.GCMRegistrar;

import es.garvodex.valledelaserena.informa.GCMIntentService;
import es.garvodex.valledelaserena.informa.MainActivity;
import es.garvodex.valledelaserena.informa.MainActivity_buzon;
import es.garvodex.valledelaserena.principal.buzon_enviado;
import es.garvodex.valledelaserena.principal.buzon_enviados_notificacion;
import es.garvodex.valledelaserena.principal.buzon_insertar_consulta;
import es.garvodex.valledelaserena.principal.modulos;
import es.garvodex.valledelaserena.principal.modulos_buzon;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

public class PushTest extends PruebaApp {

	/** What Google's push service hands the app's GCMIntentService. */
	private static void entregar(Intent intent) {
		// onHandleIntent is called directly, so the message is handled synchronously on the test
		// thread; idling afterwards runs anything it posted to the UI.
		Robolectric.buildService(GCMIntentService.class).create().get().onHandleIntent(intent);
		esperar();
	}

	private static void mensaje(String texto) {
		// A receive action carrying the text under the "titulo" extra, which becomes the
		// notification text.
		entregar(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("titulo", texto));
	}

	private static List<Notification> notificaciones() {
		Context app = RuntimeEnvironment.getApplication();
		// Every notification posted through the shadow notification manager during the test, in
		// the order they were posted.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void elDispositivoQuedaRegistradoEnElServidorDeLaApp() throws Exception {
		dispositivo("movil-push");
		MainActivity inicio = abrir(MainActivity.class, null);
		// Opening the splash screen starts a registration service; that intent is captured and fed
		// back to the app's service.
		Intent registro = shadowOf(inicio).getNextStartedService();
		entregar(registro);
		String regId = registro.getStringExtra("registration_id");
		// The first registration the server received must hold the registration id, the device id
		// set above and the municipality key.
		Map<String, String> guardado = servicio.registros.get(0);
		assertEquals(regId, guardado.get("regId"));
		assertEquals("movil-push", guardado.get("android_id"));
		assertEquals("valledelaserena", guardado.get("municipio"));
		assertEquals(regId, GCMRegistrar.getRegistrationId(inicio));
		assertTrue(GCMRegistrar.isRegisteredOnServer(inicio));

		abrir(MainActivity_buzon.class, null);
		// A second splash screen does not register again while the device is marked registered on
		// the server.
		assertEquals(1, servicio.registros.size());
		GCMRegistrar.setRegisteredOnServer(inicio, false);
		MainActivity_buzon otraVez = abrir(MainActivity_buzon.class, null);
		// Once that mark is cleared, the next start posts the same registration id again and sets
		// the mark back.
		assertEquals(2, servicio.registros.size());
		assertEquals(regId, servicio.registros.get(1).get("regId"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(inicio));
		// No new registration service is started, since a registration id is already stored
		// locally.
		assertNull(shadowOf(otraVez).getNextStartedService());
		Thread.sleep(3500);
	}

	@Test
	public void unMensajeAvisaALaAppYSuNotificacionAbreLosEnviados() throws Exception {
		dispositivo("dispositivo-demo");
		MainActivity inicio = abrir(MainActivity.class, null);
		mensaje("Su incidencia ha sido resuelta");
		// The wake lock taken while handling the message must already be released.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		Notification notificacion = notificaciones().get(0);
		assertEquals("Valle de la Serena Informa", notificacion.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Su incidencia ha sido resuelta", notificacion.extras.getString(Notification.EXTRA_TEXT));
		// With default settings, both sound and vibration are on.
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notificacion.defaults);

		// The notification's PendingIntent is opened the way a tap would open it, by launching the
		// intent it saved.
		MainActivity_buzon abierta = abrir(MainActivity_buzon.class, shadowOf(notificacion.contentIntent).getSavedIntent());
		Thread.sleep(3500);
		esperar();
		// both splash screens have opened their next screen by now, in either order
		Intent primero = siguiente(inicio), segundo = siguiente(abierta);
		// The MainActivity splash opens modulos, so the other intent is the one that came from the
		// notification.
		Intent desdeLaNotificacion = primero.getComponent().getClassName().equals(modulos.class.getName()) ? segundo : primero;
		modulos_buzon carga = abrir(modulos_buzon.class, desdeLaNotificacion);
		buzon_enviados_notificacion enviados = seguir(carga, buzon_enviados_notificacion.class);
		// The stub server returns two sent reports for this device.
		assertEquals(2, enviados.getListAdapter().getCount());
		pulsar(enviados, "Atrás");
		// Back from this list returns to the main splash screen.
		siguiente(enviados, MainActivity.class);
	}

	@Test
	public void laNotificacionRespetaLosAjustes() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("sonido", false).commit();
		mensaje("Corte de agua mañana");
		// With sound off, only vibration remains in the defaults.
		assertEquals(Notification.DEFAULT_VIBRATE, notificaciones().get(0).defaults);

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("notificaciones", false).commit();
		mensaje("Corte de luz mañana");
		// With notifications off, the second message adds nothing in front of the first, so the
		// first recorded notification still has the earlier text.
		assertEquals("Corte de agua mañana", notificaciones().get(0).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void unaFilaTocadaMientrasSeRecarganLosEnviadosAbreElAvisoQueMuestra() {
		dispositivo("dispositivo-demo");
		// The list is filled once from the server before a new query is posted.
		buzon_enviados_notificacion enviados = abrir(buzon_enviados_notificacion.class, null);
		abrir(buzon_insertar_consulta.class, new Intent().putExtra("param_nombre", "Ana").putExtra("param_apellidos", "Gil")
				.putExtra("param_email", "ana@example.es").putExtra("param_telefono", "924111222").putExtra("param_nombre_detalle", "¿Hay piscina?"));
		// back on the screen the list reloads, with the new report first; a row is tapped before the list is refilled
		enviados.new LoadComments().execute();
		// execute() has already fetched the new data, but its onPostExecute is still waiting on
		// the looper, so the tap lands on the old first row.
		elegir(enviados, 0);
		// The detail must match the row the user saw, not the first row of the data just fetched.
		assertTrue(siguiente(enviados, buzon_enviado.class).getStringExtra("param_bando").startsWith("¿Cuál es el horario de la biblioteca"));
	}
}
