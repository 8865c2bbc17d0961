/*
 * Test base that each test class extends. Before each test it starts a fresh local web service and
 * points plain-HTTP traffic at it. After each test it stops the service and clears the proxy
 * settings. Its static helpers drive screens through Robolectric: open an activity, take the next
 * intent it started, tap a view by its text or a list row by index, type into a field, set the
 * device id, and read the last toast. Each helper that acts on the UI idles the main looper
 * afterwards, so queued callbacks have run before the test asserts.
 */
package es.garvodex.valledelaserena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import servicioweb.ServicioWeb;

/**
 * Runs the app under Robolectric against the web service of stubs/server, which every request of
 * the app reaches through the JVM's proxy settings. Background tasks run at once, so a screen is
 * ready when a step returns.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

	/**
	 * A new instance per test; subclasses read what it recorded, such as registrations and
	 * feedback, or stop it to simulate an unreachable server.
	 */
	protected ServicioWeb servicio;

	@Before
	public void arrancarServicio() throws IOException {
		// Started with port 0, and the real port is read back from puerto() below instead of being
		// fixed.
		servicio = ServicioWeb.iniciar(0);
		// These JVM properties route HttpURLConnection requests for http URLs through the local
		// service, whatever host the app names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(servicio.puerto()));
		// AsyncTask background work now runs synchronously on the caller's thread. Its
		// onPostExecute is still posted to the main looper, so it waits for esperar().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void pararServicio() {
		// Proxy properties are JVM-wide, so they are cleared here; otherwise a later test would
		// send requests to a stopped port.
		servicio.parar();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * Runs every task that is due now on the paused main looper, without moving the clock forward.
	 */
	protected static void esperar() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setup() takes the activity through create, start, resume and visible; the looper is then
	 * drained, so callbacks posted during startup have run.
	 */
	protected static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
		T activity = Robolectric.buildActivity(clase, intent).setup().get();
		esperar();
		return activity;
	}

	/** The next intent that activity started. */
	protected static Intent siguiente(Activity activity) {
		// The started-activity queue belongs to the application, so this returns the oldest
		// recorded start from any activity and removes it; a second call gives the next one or
		// null.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing started after " + activity.getClass().getSimpleName(), intent);
		return intent;
	}

	/** The next screen that activity started, which must be of that class. */
	protected static Intent siguiente(Activity activity, Class<?> clase) {
		Intent intent = siguiente(activity);
		// The class is compared by fully qualified name against the intent's explicit component.
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Asserts the class of the next started screen, then opens it with that same intent, extras
	 * included.
	 */
	protected static <T extends Activity> T seguir(Activity activity, Class<T> clase) {
		return abrir(clase, siguiente(activity, clase));
	}

	/** Taps the clickable view that shows that text, as a user would. */
	protected static void pulsar(Activity activity, String texto) {
		// The whole window, including the action bar or menu views, is searched for an exact text
		// match.
		View vista = buscar(activity.getWindow().getDecorView(), texto);
		assertNotNull("no view shows " + texto, vista);
		while (!vista.isClickable()) vista = (View) vista.getParent();
		// Text views are often inside a clickable row or button, so the search climbs the parents
		// until it finds the view that handles the click.
		vista.performClick();
		esperar();
	}

	/**
	 * Depth-first, in child order; the first view whose whole text equals texto wins, so with
	 * duplicate labels the earlier one in the tree is tapped.
	 */
	private static View buscar(View vista, String texto) {
		if (vista instanceof TextView && texto.equals(((TextView) vista).getText().toString())) return vista;
		if (vista instanceof ViewGroup) {
			ViewGroup grupo = (ViewGroup) vista;
			for (int i = 0; i < grupo.getChildCount(); i++) {
				View encontrada = buscar(grupo.getChildAt(i), texto);
				if (encontrada != null) return encontrada;
			}
		}
		return null;
	}

	protected static String texto(Activity activity, int id) {
		// Throws if the view is missing or is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps row n of a list screen. */
	protected static void elegir(ListActivity activity, int n) {
		// n is zero-based. The row view is built fresh by the adapter, and n is passed as both the
		// position and the id.
		ListView lista = activity.getListView();
		lista.performItemClick(lista.getAdapter().getView(n, null, lista), n, n);
		esperar();
	}

	/**
	 * Only sets the text; nothing is idled, because no callback is expected until a later tap.
	 */
	protected static void escribir(Activity activity, int id, String texto) {
		((EditText) activity.findViewById(id)).setText(texto);
	}

	/**
	 * Sets Settings.Secure.ANDROID_ID, the device id the app reads and sends to the server.
	 */
	protected static void dispositivo(String androidId) {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
	}

	protected static String aviso() {
		// Text of the last toast shown, or null when none was shown.
		return ShadowToast.getTextOfLatestToast();
	}
}
