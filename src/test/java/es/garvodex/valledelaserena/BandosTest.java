/*
 * Robolectric tests of the notice screens. They cover which modules show, paging, an empty
 * section, search, a notice with its attachment, sharing and saving a notice, and the side menu.
 * Each test opens a screen with chosen extras, acts on it, and checks the screen it starts, the
 * toast it shows or the views it fills. The counts and titles asserted assume the test service's
 * fixed notices.
 */
package es.garvodex.valledelaserena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;

import es.garvodex.valledelaserena.informa.R;
import es.garvodex.valledelaserena.principal.about;
import es.garvodex.valledelaserena.principal.agenda;
import es.garvodex.valledelaserena.principal.bando;
import es.garvodex.valledelaserena.principal.bando2;
import es.garvodex.valledelaserena.principal.bandos;
import es.garvodex.valledelaserena.principal.buzon_intro;
import es.garvodex.valledelaserena.principal.categorias;
import es.garvodex.valledelaserena.principal.categorias_a_recibir;
import es.garvodex.valledelaserena.principal.evento;
import es.garvodex.valledelaserena.principal.eventos;
import es.garvodex.valledelaserena.principal.eventos2;
import es.garvodex.valledelaserena.principal.informacion;
import es.garvodex.valledelaserena.principal.modulos;
import es.garvodex.valledelaserena.principal.opciones;
import es.garvodex.valledelaserena.principal.preferencias;
import es.garvodex.valledelaserena.principal.telefonos;
import es.garvodex.valledelaserena.principal.valorar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class BandosTest extends PruebaApp {

	/**
	 * The page goes in as pag2, the same extra the paging test reads back from the Anterior
	 * intent; section and search text go in as given.
	 */
	private static bandos bandos(int pagina, String seccion, String busqueda) {
		return abrir(bandos.class, new Intent().putExtra("pag2", pagina).putExtra("seccion", seccion).putExtra("busqueda", busqueda));
	}

	@SuppressWarnings("unchecked")
	private static String fila(bandos lista, int n, String clave) {
		// Each row of the list adapter is a map. This reads one column of row n, such as titulo,
		// bando or seccion.
		return ((Map<String, String>) lista.getListAdapter().getItem(n)).get(clave);
	}

	@Test
	public void losModulosDelServicioMuestranOOcultanAgendaYBuzon() {
		// Opening modulos loads the module flags first; bandos, opened after it, is expected to
		// show both the agenda and mailbox buttons.
		modulos carga = abrir(modulos.class, null);
		bandos inicio = seguir(carga, bandos.class);
		assertEquals(View.VISIBLE, inicio.findViewById(R.id.agenda).getVisibility());
		assertEquals(View.VISIBLE, inicio.findViewById(R.id.buzon).getVisibility());

		// Setting the static flag by hand shows that screens read it when they are created: with
		// eventos set to no, telefonos hides the agenda button and keeps the mailbox one.
		modulos.eventos = "no";
		telefonos listin = abrir(telefonos.class, null);
		assertEquals(View.GONE, listin.findViewById(R.id.agenda).getVisibility());
		assertEquals(View.VISIBLE, listin.findViewById(R.id.buzon).getVisibility());
	}

	@Test
	public void paginasDeLosBandos() {
		// Page 0 is expected to show as page 1 of 3, with ten rows and the newest notice first.
		bandos pagina1 = bandos(0, "", "");
		assertEquals("Página 1 de 3", texto(pagina1, R.id.paginade));
		assertEquals(10, pagina1.getListAdapter().getCount());
		assertEquals("Programa de actividades de Navidad", fila(pagina1, 0, "titulo"));

		pulsar(pagina1, "Siguiente");
		bandos pagina2 = abrir(bandos.class, siguiente(pagina1, bandos.class));
		assertEquals("Página 2 de 3", texto(pagina2, R.id.paginade));
		pulsar(pagina2, "Siguiente");
		bandos pagina3 = abrir(bandos.class, siguiente(pagina2, bandos.class));
		assertEquals("Página 3 de 3", texto(pagina3, R.id.paginade));
		// The last page holds only the five rows left over.
		assertEquals(5, pagina3.getListAdapter().getCount());

		// Past the last page no screen opens, only the toast; Anterior from page 3 asks for pag2
		// equal to 2.
		pulsar(pagina3, "Siguiente");
		assertEquals("No existen más páginas", aviso());
		pulsar(pagina3, "Anterior");
		assertEquals(2, siguiente(pagina3, bandos.class).getIntExtra("pag2", 0));
	}

	@Test
	public void unaSeccionSinBandosDiceQueNoHayInformacion() {
		bandos vacia = bandos(1, "Festejos", "");
		// An empty section may leave no adapter at all, so a null adapter counts as zero rows.
		assertEquals(0, vacia.getListAdapter() == null ? 0 : vacia.getListAdapter().getCount());
		assertEquals("No existe información", texto(vacia, R.id.emptyListView));
		// With no rows the paging bar is hidden as well as the list.
		assertEquals(View.GONE, vacia.findViewById(R.id.bottom_layover).getVisibility());
	}

	@Test
	public void buscarListaLosBandosQueContienenElTermino() {
		bandos inicio = bandos(1, "", "");
		EditText campo = (EditText) inicio.findViewById(R.id.search);
		// Searching with the field still empty gives a toast instead of a new screen.
		campo.performClick();
		campo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("Para realizar una búsqueda, introduzca un contenido.", aviso());

		campo.performClick();
		campo.setText("poda");
		campo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		bandos resultado = abrir(bandos.class, siguiente(inicio, bandos.class));
		// The header shows the term after "Busqueda:", and each of the three rows has the term in
		// its title or text, ignoring case.
		assertEquals("Busqueda: poda", texto(resultado, R.id.cate));
		ListAdapter filas = resultado.getListAdapter();
		assertEquals(3, filas.getCount());
		for (int i = 0; i < filas.getCount(); i++)
			assertTrue((fila(resultado, i, "titulo") + fila(resultado, i, "bando")).toLowerCase().contains("poda"));

		// The whole term is searched, not the part before '&'.
		bandos conY = bandos(1, "", "poda & riego");
		assertEquals(0, conY.getListAdapter() == null ? 0 : conY.getListAdapter().getCount());
	}

	@Test
	public void unaSeccionListaSusBandos() {
		categorias secciones = abrir(categorias.class, null);
		// Five sections. The one at index 2 opens bandos with its name as the header, and each of
		// its five rows carries that section.
		assertEquals(5, secciones.getListAdapter().getCount());
		elegir(secciones, 2);
		bandos seccion = abrir(bandos.class, siguiente(secciones, bandos.class));
		assertEquals("Medio Ambiente", texto(seccion, R.id.cate));
		assertEquals(5, seccion.getListAdapter().getCount());
		for (int i = 0; i < 5; i++) assertEquals("Medio Ambiente", fila(seccion, i, "seccion"));
	}

	@Test
	public void unBandoMuestraSuImagenOSuDocumentoSinLaLineaDelAdjunto() {
		bandos inicio = bandos(1, "", "");
		elegir(inicio, 0);
		// In the test data row 0 has an image attachment, row 5 a document and row 1 none.
		bando2 conImagen = abrir(bando2.class, siguiente(inicio, bando2.class));
		assertEquals("Programa de actividades de Navidad", texto(conImagen, R.id.title));
		assertEquals(View.VISIBLE, conImagen.findViewById(R.id.webView).getVisibility());
		assertEquals(View.GONE, conImagen.findViewById(R.id.webView2).getVisibility());
		String cuerpo = texto(conImagen, R.id.bando);
		// The body shown loses the attachment line and any bold markup but keeps the notice text.
		assertFalse(cuerpo.contains("Archivo adjunto") || cuerpo.contains("<b>"));
		assertTrue(cuerpo.contains("programa de actividades de Navidad"));
		pulsar(conImagen, "Imagen");
		// Imagen opens a viewer on the attachment's URL.
		assertEquals("http://www.municipal-notices.example/archivos/programa-navidad.jpg", siguiente(conImagen).getDataString());

		elegir(inicio, 5);
		bando2 conDocumento = abrir(bando2.class, siguiente(inicio, bando2.class));
		assertEquals(View.VISIBLE, conDocumento.findViewById(R.id.webView2).getVisibility());
		assertEquals(View.GONE, conDocumento.findViewById(R.id.webView).getVisibility());
		assertFalse(texto(conDocumento, R.id.bando).contains("Archivo adjunto"));

		elegir(inicio, 1);
		bando2 texto = abrir(bando2.class, siguiente(inicio, bando2.class));
		// With no attachment the body shown equals the list's bando column unchanged.
		assertEquals(fila(inicio, 1, "bando"), texto(texto, R.id.bando));
	}

	@Test
	public void elAdjuntoSeTomaTrasLaDireccionAunqueElTextoNombreAntesUnaExtension() {
		// The text names a .jpg file before the attachment line, so the attachment has to be found
		// after "Archivo adjunto:" and not at the first extension in the text.
		String foto = "Vea la foto.jpg del tablón.\n", archivos = "http://www.municipal-notices.example/archivos/";
		Intent imagen = new Intent().putExtra("param_bando", foto + "Archivo adjunto: " + archivos + "programa-navidad.jpg");
		bando2 conImagen = abrir(bando2.class, imagen);
		assertEquals(foto, texto(conImagen, R.id.bando));
		pulsar(conImagen, "Imagen");
		assertEquals(archivos + "programa-navidad.jpg", siguiente(conImagen).getDataString());
		// evento and bando cut the body the same way, keeping everything before the attachment
		// line, its newline included.
		assertEquals(foto, texto(abrir(evento.class, imagen), R.id.bando));
		bando detalle = abrir(bando.class, new Intent().putExtra("param_bando",
				foto + "Archivo adjunto: http://www.infolocal.example/archivos/concierto-banda-municipal.jpg"));
		assertEquals(foto, texto(detalle, R.id.bando));

		bando2 conDocumento = abrir(bando2.class, new Intent().putExtra("param_bando",
				"El impreso.pdf está en el Registro.\nArchivo adjunto: " + archivos + "calendario-recogida-residuos.pdf"));
		// A .pdf named in the text still leads to the document view from the real attachment, and
		// leaves that text intact.
		assertEquals(View.VISIBLE, conDocumento.findViewById(R.id.webView2).getVisibility());
		assertEquals("El impreso.pdf está en el Registro.\n", texto(conDocumento, R.id.bando));
	}

	@Test
	public void lasOpcionesDeUnBandoLoCompartenYLoGuardan() throws Exception {
		bandos inicio = bandos(1, "", "");
		elegir(inicio, 1);
		// Row 1 is the notice opened through Opciones; its title, its section and its text are
		// what the share and the file must carry.
		bando2 bando = abrir(bando2.class, siguiente(inicio, bando2.class));
		pulsar(bando, "Opciones");
		opciones opciones = abrir(opciones.class, siguiente(bando, opciones.class));
		assertEquals("Recogida de aceite usado en los colegios", texto(opciones, R.id.title));

		pulsar(opciones, "Compartir");
		// Compartir starts a chooser, and the real share intent travels inside it as EXTRA_INTENT.
		Intent compartir = siguiente(opciones).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", compartir.getType());
		assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).contains("aceite de cocina usado"));

		pulsar(opciones, "Guardar");
		// The saved path is read from the toast, after its "Guardado en " prefix.
		File guardado = new File(aviso().substring("Guardado en ".length()));
		assertEquals("garvodex", guardado.getParentFile().getName());
		String contenido = new String(Files.readAllBytes(guardado.toPath()), StandardCharsets.UTF_8);
		// The file has to begin with the title line and then the section line, as guardar writes
		// them.
		assertTrue(contenido.startsWith("Recogida de aceite usado en los colegios\nMedio Ambiente\n"));
		assertTrue(contenido.contains("aceite de cocina usado"));
	}

	@Test
	public void compartirLaAppAbreElSelectorConLaInvitacion() {
		bandos inicio = bandos(1, "", "");
		pulsar(inicio, "Compartir");
		Intent selector = siguiente(inicio);
		// Sharing the app also goes through a chooser; the invitation text is checked inside it.
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		Intent invitacion = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(invitacion.getStringExtra(Intent.EXTRA_TEXT).startsWith("Descarga gratis desde Google Play la APP: Valle de la Serena Informa."));
	}

	@Test
	public void elMenuLateralSeAbreSeCierraYAbreCadaApartado() {
		// Both modules are turned on so that every menu entry exists.
		modulos.eventos = "si";
		modulos.buzon = "si";
		bandos inicio = bandos(1, "", "");
		pulsar(inicio, "Menú");
		// Each press of Menú toggles the sliding menu: open, then shut.
		assertTrue(inicio.getSlidingMenu().isMenuShowing());
		pulsar(inicio, "Menú");
		assertFalse(inicio.getSlidingMenu().isMenuShowing());

		Object[][] apartados = { { "Secciones", categorias.class }, { "Agenda", agenda.class },
				{ "Buzón ciudadano", buzon_intro.class }, { "Teléfonos", telefonos.class },
				{ "Información", informacion.class }, { "Preferencias", preferencias.class },
				{ "Acerca de", about.class }, { "Valorar", valorar.class }, { "Todos los bandos", bandos.class } };
		for (Object[] apartado : apartados) {
			pulsar(inicio, (String) apartado[0]);
			siguiente(inicio, (Class<?>) apartado[1]);
		}

		// Other screens with the same menu have to start a screen for each entry, Compartir
		// included; only that something starts is checked, not which class.
		for (Class<? extends Activity> clase : Arrays.asList(eventos2.class, categorias_a_recibir.class, eventos.class)) {
			Activity pantalla = abrir(clase, null);
			for (String entrada : new String[] { "Secciones", "Agenda", "Buzón ciudadano", "Teléfonos", "Información",
					"Preferencias", "Acerca de", "Valorar", "Compartir", "Todos los bandos" }) {
				pulsar(pantalla, entrada);
				siguiente(pantalla);
			}
		}
	}
}
