/*
 * Walks through the remaining screens against the stub service: event lists and their detail, the
 * phone directory, municipal info, about and terms, settings, the rating flow, the web calendar,
 * and the notice lists by section. The row counts and texts asserted come from the stub server's
 * data. Two tests cover edge cases. One stops the server and holds the background reloads in a
 * list, to check that a row tapped during a reload opens what is on screen. The other shows that
 * lists stay empty without crashing when the service is down.
 */
package es.garvodex.valledelaserena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import es.garvodex.valledelaserena.informa.MainActivity;
import es.garvodex.valledelaserena.informa.R;
import es.garvodex.valledelaserena.principal.about;
import es.garvodex.valledelaserena.principal.agenda;
import es.garvodex.valledelaserena.principal.bando;
import es.garvodex.valledelaserena.principal.bandos;
import es.garvodex.valledelaserena.principal.categorias_a_recibir;
import es.garvodex.valledelaserena.principal.condiciones_servicio;
import es.garvodex.valledelaserena.principal.evento;
import es.garvodex.valledelaserena.principal.eventos;
import es.garvodex.valledelaserena.principal.eventos2;
import es.garvodex.valledelaserena.principal.informacion;
import es.garvodex.valledelaserena.principal.informacion_backup;
import es.garvodex.valledelaserena.principal.insertar_feedback;
import es.garvodex.valledelaserena.principal.preferencias;
import es.garvodex.valledelaserena.principal.telefonos;
import es.garvodex.valledelaserena.principal.valorar;
import es.garvodex.valledelaserena.principal.valorar_no;
import es.garvodex.valledelaserena.principal.valorar_si;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class VariosTest extends PruebaApp {

	@Test
	public void laAgendaYElDetalleDeUnEventoConSuImagen() {
		eventos2 agenda = abrir(eventos2.class, null);
		// Five events come from the stub service.
		assertEquals(5, agenda.getListAdapter().getCount());
		elegir(agenda, 0);
		evento evento = abrir(evento.class, siguiente(agenda, evento.class));
		// The detail screen splits the date: day and time go in the title, and the month name goes
		// in the date field.
		assertEquals("Día 19 a las 18:00.", texto(evento, R.id.title));
		assertEquals("Diciembre", texto(evento, R.id.fecha));
		// This event has no attachment, so that label must not appear; the image view must hold
		// the downloaded picture.
		assertFalse(texto(evento, R.id.bando).contains("Archivo adjunto"));
		assertNotNull(((ImageView) evento.findViewById(R.id.imagen)).getDrawable());
	}

	@Test
	public void elListinTelefonicoLlamaAlNumeroElegido() {
		telefonos listin = abrir(telefonos.class, null);
		assertEquals(6, listin.getListAdapter().getCount());
		elegir(listin, 1);
		Intent llamada = siguiente(listin);
		// ACTION_CALL dials straight away, rather than only showing the number in the dialer.
		assertEquals(Intent.ACTION_CALL, llamada.getAction());
		assertEquals("tel:924000002", llamada.getDataString());
	}

	@Test
	public void laInformacionMunicipalLlegaDelServicio() {
		informacion info = abrir(informacion.class, null);
		assertTrue(texto(info, R.id.informacion).startsWith("Valle de la Serena es un municipio de la provincia de Badajoz"));
		assertEquals("www.municipio-app.example/valledelaserena", texto(info, R.id.url_garvodex));
		// The backup info screen must show the same site URL as the main one.
		assertEquals("www.municipio-app.example/valledelaserena", texto(abrir(informacion_backup.class, null), R.id.url_garvodex));
	}

	@Test
	public void acercaDeYLasCondicionesDelServicio() {
		about acerca = abrir(about.class, null);
		assertEquals("Versión: 1.0", texto(acerca, R.id.version));
		// The expected year is read at run time, so the check keeps passing from year to year.
		assertTrue(texto(acerca, R.id.informacion).contains("Copyright © " + Calendar.getInstance().get(Calendar.YEAR)));
		pulsar(acerca, "Aviso legal");
		condiciones_servicio condiciones = abrir(condiciones_servicio.class, siguiente(acerca, condiciones_servicio.class));
		// The terms page is loaded into a WebView; the shadow records the last URL asked for.
		assertEquals("http://www.municipal-notices.example/condiciones_servicio_comunica.html",
				shadowOf((WebView) condiciones.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void losAjustesSeGuardanYSeLeenAlArrancar() throws Exception {
		preferencias ajustes = abrir(preferencias.class, null);
		// Tapping row 1 turns off one preference, sound, which the splash screen then reads.
		elegir(ajustes, 1);
		MainActivity inicio = abrir(MainActivity.class, null);
		// The splash screen copies the stored settings into static fields when it starts.
		assertTrue(MainActivity.notificaciones);
		assertFalse(MainActivity.sonido);
		assertTrue(MainActivity.vibracion);
		Thread.sleep(3500);
		esperar();
		// Even with changed settings, the splash screen still finishes after its delay.
		assertTrue(inicio.isFinishing());
	}

	@Test
	public void valorarSiAbreLaTiendaYNoEnviaLaOpinion() {
		valorar pregunta = abrir(valorar.class, null);
		assertEquals("¿Considera \"Valle de la Serena Informa\" un servicio interesante para su municipio?", texto(pregunta, R.id.pregunta));
		pulsar(pregunta, "Sí");
		valorar_si si = abrir(valorar_si.class, siguiente(pregunta, valorar_si.class));
		// The same label appears on the question screen and on this one, and each tap searches
		// only its own window.
		pulsar(si, "Sí");
		assertEquals("https://play.google.com/store/apps/details?id=es.garvodex.valledelaserena.informa", siguiente(si).getDataString());

		// The question screen is still live under Robolectric, so the No branch is tested from it
		// too.
		pulsar(pregunta, "No");
		valorar_no no = abrir(valorar_no.class, siguiente(pregunta, valorar_no.class));
		escribir(no, R.id.detalle, "Lenta");
		pulsar(no, "Enviar");
		// A short text is rejected with a toast and nothing is started.
		assertEquals("Su mensaje es demasiado breve", aviso());
		escribir(no, R.id.detalle, "La información llega tarde");
		pulsar(no, "Enviar");
		// Opening the started screen is what posts the text; the server then holds it as its first
		// feedback entry.
		abrir(insertar_feedback.class, siguiente(no, insertar_feedback.class));
		assertEquals("La información llega tarde", servicio.feedback.get(0));
	}

	@Test
	public void elCalendarioWebSeCargaEnSuVista() {
		agenda calendario = abrir(agenda.class, null);
		// Only the URL handed to the WebView is checked; no page is rendered.
		assertEquals("http://www.calendar-demo.example/demos/calendario/index.php",
				shadowOf((WebView) calendario.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void laAgendaAntiguaAbreElBandoConSuImagen() {
		eventos agenda = abrir(eventos.class, null);
		// This older event list has three rows and opens the general notice detail screen.
		assertEquals(3, agenda.getListAdapter().getCount());
		elegir(agenda, 0);
		bando detalle = abrir(bando.class, siguiente(agenda, bando.class));
		assertEquals("Concierto de Navidad", texto(detalle, R.id.title));
		// The date is shown as it is stored, in year-month-day form.
		assertEquals("2026-12-22", texto(detalle, R.id.fecha));
		assertFalse(texto(detalle, R.id.bando).contains("Archivo adjunto"));
		assertNotNull(((ImageView) detalle.findViewById(R.id.imagen)).getDrawable());
	}

	@Test
	public void lasSeccionesARecibirAbrenLosBandosDeLaSeccion() {
		categorias_a_recibir secciones = abrir(categorias_a_recibir.class, null);
		assertEquals(5, secciones.getListAdapter().getCount());
		elegir(secciones, 2);
		// The section is passed on by its key, not by its label.
		assertEquals("Medio_Ambiente", siguiente(secciones, bandos.class).getStringExtra("seccion"));
	}

	@Test
	public void unaFilaPulsadaMientrasLaListaSeRecargaEsLaQueSeVe() {
		ActivityController<categorias_a_recibir> secciones = Robolectric.buildActivity(categorias_a_recibir.class).setup();
		ActivityController<telefonos> listin = Robolectric.buildActivity(telefonos.class).setup();
		// Both lists are filled from the server before it is stopped.
		esperar();
		servicio.parar();
		List<Runnable> recargas = new ArrayList<>();
		// Background tasks are now queued in recargas and run only when the test chooses, so each
		// reload can be started while the screen still shows its old rows.
		ShadowPausedAsyncTask.overrideExecutor(recargas::add);
		// each reload runs and finds no service; its list is not on screen yet when the row is tapped
		secciones.pause().resume();
		// Only the background part runs here; its result is never posted to the screen before the
		// tap.
		recargas.remove(0).run();
		elegir(secciones.get(), 2);
		assertEquals("Medio_Ambiente", siguiente(secciones.get(), bandos.class).getStringExtra("seccion"));
		listin.pause().resume();
		recargas.remove(0).run();
		elegir(listin.get(), 1);
		assertEquals("tel:924000002", siguiente(listin.get()).getDataString());
	}

	@Test
	public void todosLosBandosDesdeElMenuDeCualquierPantallaListaTodos() {
		categorias_a_recibir secciones = abrir(categorias_a_recibir.class, null);
		eventos2 agenda = abrir(eventos2.class, null);
		// The menu entry must work the same from screens of different kinds.
		for (android.app.Activity pantalla : new android.app.Activity[] { secciones, agenda }) {
			pulsar(pantalla, "Todos los bandos");
			bandos todos = abrir(bandos.class, siguiente(pantalla, bandos.class));
			assertEquals("Valle de la Serena Informa", texto(todos, R.id.cate));
			// The unfiltered notice list starts on page 1 of the three pages the stub service
			// returns.
			assertEquals("Página 1 de 3", texto(todos, R.id.paginade));
		}
	}

	@Test
	public void sinServicioLasListasQuedanVaciasSinFallar() {
		servicio.parar();
		// An empty section and an empty search ask for every notice, but with the server stopped
		// nothing comes back.
		bandos lista = abrir(bandos.class, new Intent().putExtra("seccion", "").putExtra("busqueda", ""));
		assertEquals("No existe información", texto(lista, R.id.emptyListView));
		// The phone list also opens with zero rows and does not crash.
		assertEquals(0, abrir(telefonos.class, null).getListAdapter().getCount());
	}
}
