/*
 * Checks the splash screens that open the app. With a network, the first screen finishes after its
 * delay and opens the modules screen, which then asks for the first page of all notices. Without
 * one, it shows an error dialog and opens nothing. Each test sleeps real time and then runs the
 * main looper, because the step that moves on only runs once that time has passed.
 */
package es.garvodex.valledelaserena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import es.garvodex.valledelaserena.informa.MainActivity;
import es.garvodex.valledelaserena.informa.MainActivity_buzon;
import es.garvodex.valledelaserena.principal.bandos;
import es.garvodex.valledelaserena.principal.modulos;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class InicioTest extends PruebaApp {

	@Test
	public void conRedAbreModulosYLuegoLosBandos() throws Exception {
		// No intent is given, so Robolectric builds a plain launch intent for the class.
		MainActivity inicio = abrir(MainActivity.class, null);
		// 3.5 s of wall-clock time must pass before idling the looper can run the splash screen's
		// delayed step; idling alone does not move real time.
		Thread.sleep(3500);
		esperar();
		assertTrue(inicio.isFinishing());
		modulos carga = seguir(inicio, modulos.class);
		// The modules screen keeps this as a static field, so its value can be read without an
		// instance.
		assertEquals("si", modulos.buzon);
		Intent i = siguiente(carga, bandos.class);
		// Page 1 with an empty section is how the notice list is asked for every notice from its
		// first page.
		assertEquals(1, i.getIntExtra("pag", 0));
		assertEquals("", i.getStringExtra("seccion"));
	}

	@Test
	public void sinRedAvisaYCierra() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connectivity check see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity inicio = abrir(MainActivity.class, null);
		AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error conexión", shadowOf(alerta).getTitle().toString());
		Thread.sleep(3500);
		esperar();
		assertTrue(inicio.isFinishing());
		// Even after the delay, nothing is started, because the dialog path only closes the
		// screen.
		assertNull(shadowOf(inicio).getNextStartedActivity());
	}

	@Test
	public void trasAtrasNoAbreNadaYTrasGirarAbreUnaSolaVez() throws Exception {
		// Both splash classes must pass: one left with Back opens nothing, and one rebuilt by a
		// configuration change opens one screen, not one per instance.
		for (Class<? extends Activity> clase : List.of(MainActivity.class, MainActivity_buzon.class)) {
			ActivityController<? extends Activity> dejada = Robolectric.buildActivity(clase).setup();
			dejada.get().onBackPressed();
			// The first instance is torn down fully before the second is built, so any delayed
			// start it left behind would still be recorded.
			dejada.pause().stop().destroy();
			Activity girada = Robolectric.buildActivity(clase).setup().recreate().get();
			Thread.sleep(3500);
			esperar();
			// Started-activity intents come from one shared queue, and siguiente removes the head;
			// after the single expected start, the queue must be empty.
			siguiente(girada);
			assertNull(shadowOf(girada).getNextStartedActivity());
		}
	}
}
