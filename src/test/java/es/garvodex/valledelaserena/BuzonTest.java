/*
 * Robolectric tests of the citizen mailbox. They cover the entry screen, device registration and
 * profile, an incident with photo, place and category, a query and a proposal, sending once and
 * failing, the sent list with its replies, and the older mailbox flow. Each test sets a device id,
 * moves through the screens by their buttons, and checks what the screens show and what the test
 * service stored in perfiles, imagenes, avisos and relatos. The shadowed geocoder finds addresses
 * only north of 30°, so a fix at 20° is a place with no address.
 */
package es.garvodex.valledelaserena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import es.garvodex.valledelaserena.informa.R;
import es.garvodex.valledelaserena.principal.buzon;
import es.garvodex.valledelaserena.principal.buzon1;
import es.garvodex.valledelaserena.principal.buzon2;
import es.garvodex.valledelaserena.principal.buzon3_incidencia;
import es.garvodex.valledelaserena.principal.buzon4;
import es.garvodex.valledelaserena.principal.buzon5;
import es.garvodex.valledelaserena.principal.buzon6;
import es.garvodex.valledelaserena.principal.buzon6_backup;
import es.garvodex.valledelaserena.principal.buzon_comprobar_usuario;
import es.garvodex.valledelaserena.principal.buzon_consulta;
import es.garvodex.valledelaserena.principal.buzon_enviado;
import es.garvodex.valledelaserena.principal.buzon_enviados;
import es.garvodex.valledelaserena.principal.buzon_insertar_aviso;
import es.garvodex.valledelaserena.principal.buzon_insertar_consulta;
import es.garvodex.valledelaserena.principal.buzon_insertar_propuesta;
import es.garvodex.valledelaserena.principal.buzon_intro;
import es.garvodex.valledelaserena.principal.buzon_miperfil;
import es.garvodex.valledelaserena.principal.buzon_paso1;
import es.garvodex.valledelaserena.principal.buzon_paso2;
import es.garvodex.valledelaserena.principal.buzon_paso3;
import es.garvodex.valledelaserena.principal.buzon_paso4;
import es.garvodex.valledelaserena.principal.buzon_paso_registro;
import es.garvodex.valledelaserena.principal.buzon_paso_resumen;
import es.garvodex.valledelaserena.principal.buzon_paso_update_perfil;
import es.garvodex.valledelaserena.principal.buzon_propuesta;
import es.garvodex.valledelaserena.principal.buzon_seguimiento;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Puts the test geocoder in place for every test in this class, so the address a fix gets depends
 * only on its latitude.
 */
@Config(shadows = GeocoderDePrueba.class)
public class BuzonTest extends PruebaApp {

	/**
	 * The same user details under a key prefix: parametro_ for the screens that enter a flow,
	 * param_ for the sending screens.
	 */
	private static Intent usuario(String prefijo) {
		return new Intent().putExtra(prefijo + "nombre", "Ana").putExtra(prefijo + "apellidos", "Pérez Gil")
				.putExtra(prefijo + "email", "ana@example.es").putExtra(prefijo + "telefono", "924111222");
	}

	private static GoogleMap mapa(FragmentActivity pantalla) {
		// The map inside the screen's map fragment, used to check markers, camera target and zoom.
		return ((SupportMapFragment) pantalla.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private static ShadowLocationManager gps(Activity pantalla) {
		// Robolectric's shadow of the location service, used to feed fixes and to count the
		// registered listeners.
		return shadowOf((LocationManager) pantalla.getSystemService(Context.LOCATION_SERVICE));
	}

	/** A GPS fix, as the device would report it; the geocoder knows no address south of 30°. */
	private static void situar(Activity pantalla, double latitud) {
		Location lugar = new Location(LocationManager.GPS_PROVIDER);
		lugar.setLatitude(latitud);
		// The longitude never changes, so only the latitude decides whether an address is found.
		lugar.setLongitude(-5.63);
		lugar.setTime(System.currentTimeMillis());
		gps(pantalla).simulateLocation(lugar);
		esperar();
	}

	@Test
	public void elBuzonAbreCadaApartado() {
		buzon_intro buzon = abrir(buzon_intro.class, null);
		// Each of the three kinds of report opens the user check with its own param_desde value.
		String[][] desde = { { "Incidencia", "inicio" }, { "Consulta", "inicio_consulta" }, { "Propuesta", "inicio_propuesta" } };
		for (String[] apartado : desde) {
			pulsar(buzon, apartado[0]);
			assertEquals(apartado[1], siguiente(buzon, buzon_comprobar_usuario.class).getStringExtra("param_desde"));
		}
		pulsar(buzon, "Mi perfil");
		siguiente(buzon, buzon_miperfil.class);
		pulsar(buzon, "Enviados");
		siguiente(buzon, buzon_enviados.class);
	}

	@Test
	public void unDispositivoNuevoSeRegistraYLuegoPasaDirecto() {
		// A device id with no stored profile is sent to registration first.
		dispositivo("movil-nuevo");
		Intent incidencia = new Intent().putExtra("param_desde", "inicio");
		buzon_comprobar_usuario comprobar = abrir(buzon_comprobar_usuario.class, incidencia);
		buzon_paso_registro registro = abrir(buzon_paso_registro.class, siguiente(comprobar, buzon_paso_registro.class));

		// The form checks in a fixed order: the conditions box, then the required fields, then the
		// phone format, then the name. Each Guardar that fails shows its toast and stays on the
		// form.
		pulsar(registro, "Guardar");
		assertEquals("Debe de aceptar las condiciones del servicio", aviso());
		pulsar(registro, "Acepto las condiciones del servicio");
		pulsar(registro, "Guardar");
		assertEquals("Introduzca los campos oblitatorios", aviso());
		// Five digits fail the phone check, while the nine-digit number passes and moves the check
		// on to the name.
		escribir(registro, R.id.txtTelefono, "92400");
		pulsar(registro, "Guardar");
		assertEquals("Introduzca un teléfono correcto", aviso());
		escribir(registro, R.id.txtTelefono, "924123456");
		pulsar(registro, "Guardar");
		assertEquals("Introduzca su nombre", aviso());

		escribir(registro, R.id.txtNombre, "María José");
		escribir(registro, R.id.txtApellidos, "Núñez Gil");
		escribir(registro, R.id.txtEmail, "maria@example.es");
		pulsar(registro, "Guardar");
		// Saving stores the profile under the device id, then only closes the screen without
		// starting another.
		buzon_paso_update_perfil guardar = abrir(buzon_paso_update_perfil.class, siguiente(registro, buzon_paso_update_perfil.class));
		Map<String, String> perfil = servicio.perfiles.get("movil-nuevo");
		assertEquals("María José", perfil.get("nombre"));
		assertEquals("Núñez Gil", perfil.get("apellidos"));
		assertEquals("924123456", perfil.get("telefono"));
		assertTrue(guardar.isFinishing());
		assertNull(shadowOf(guardar).getNextStartedActivity());

		// Once a profile is stored, the same check skips registration and hands the saved names to
		// step 1.
		comprobar = abrir(buzon_comprobar_usuario.class, incidencia);
		Intent aPaso1 = siguiente(comprobar, buzon_paso1.class);
		assertEquals("María José", aPaso1.getStringExtra("parametro_nombre"));
		assertEquals("Núñez Gil", aPaso1.getStringExtra("parametro_apellidos"));
	}

	@Test
	public void unaIncidenciaConFotoLugarYCategoriaLlegaAlAyuntamiento() throws Exception {
		dispositivo("movil-1");
		buzon_paso1 foto = abrir(buzon_paso1.class, usuario("parametro_"));
		pulsar(foto, "Elegir foto");
		Intent galeria = siguiente(foto);
		assertEquals(Intent.ACTION_PICK, galeria.getAction());
		// A temp file copied from a sample JPEG comes back as the gallery result through its file
		// URI.
		File imagen = File.createTempFile("farola", ".jpg");
		Files.copy(Paths.get("stubs/server/archivos/programa-navidad.jpg"), imagen.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(foto).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imagen)));
		esperar();
		Intent aPaso2 = siguiente(foto, buzon_paso2.class);
		String nombreImagen = aPaso2.getStringExtra("param_nombre_imagen");
		// The upload name begins with the device id, and the service holds exactly as many bytes
		// as the file.
		assertTrue(nombreImagen.startsWith("movil-1_"));
		assertEquals(imagen.length(), servicio.imagenes.get(nombreImagen).length);

		buzon_paso2 lugar = abrir(buzon_paso2.class, aPaso2);
		// A fix at 38.75° gets an address, and the map shows one marker centred there at zoom 17.
		situar(lugar, 38.75);
		assertEquals("Se añadirá la dirección: \nCalle Mayor, 1", texto(lugar, R.id.title));
		assertEquals(1, mapa(lugar).getMarkers().size());
		assertEquals(38.75, mapa(lugar).getCameraTarget().latitude, 0);
		assertEquals(17, mapa(lugar).getCameraZoom(), 0);
		pulsar(lugar, "AÑADIR DIRECCIÓN ACTUAL");

		buzon_paso3 categoria = abrir(buzon_paso3.class, siguiente(lugar, buzon_paso3.class));
		pulsar(categoria, "Alumbrado");
		buzon_paso4 detalle = abrir(buzon_paso4.class, siguiente(categoria, buzon_paso4.class));
		// A one-word detail is refused as too short; the longer text with a line break passes and
		// keeps its line break in the summary and in the stored report.
		escribir(detalle, R.id.detalle, "Farola");
		pulsar(detalle, "Siguiente");
		assertEquals("El detalle es demasiado corto", aviso());
		escribir(detalle, R.id.detalle, "Farola fundida en la esquina.\n¡Peligro de noche!");
		pulsar(detalle, "Siguiente");

		buzon_paso_resumen resumen = abrir(buzon_paso_resumen.class, siguiente(detalle, buzon_paso_resumen.class));
		assertEquals("Farola fundida en la esquina.\n¡Peligro de noche!", texto(resumen, R.id.descripcion_valor));
		assertEquals("Alumbrado", texto(resumen, R.id.categoria_valor));
		assertEquals("Calle Mayor, 1", texto(resumen, R.id.ubicacion_valor));
		assertEquals("Ana Pérez Gil", texto(resumen, R.id.nombre_valor));
		// The summary shows the uploaded photo as an image.
		assertNotNull(((ImageView) resumen.findViewById(R.id.imagen)).getDrawable());
		pulsar(resumen, "Enviar");

		// Sending returns to the mailbox entry screen. The stored report carries the description,
		// category, place, upload name and surname entered along the way.
		buzon_insertar_aviso envio = abrir(buzon_insertar_aviso.class, siguiente(resumen, buzon_insertar_aviso.class));
		siguiente(envio, buzon_intro.class);
		Map<String, String> aviso = servicio.avisos.get(0);
		assertEquals("Farola fundida en la esquina.\n¡Peligro de noche!", aviso.get("descripcion"));
		assertEquals("Alumbrado", aviso.get("categoria"));
		assertEquals("Calle Mayor, 1", aviso.get("lugar"));
		assertEquals(nombreImagen, aviso.get("imagen"));
		assertEquals("Pérez Gil", aviso.get("apellidos"));

		buzon_enviados enviados = abrir(buzon_enviados.class, null);
		elegir(enviados, 0);
		buzon_enviado enviado = abrir(buzon_enviado.class, siguiente(enviados, buzon_enviado.class));
		assertEquals("Calle Mayor, 1", texto(enviado, R.id.lugar));
		assertEquals(View.VISIBLE, enviado.findViewById(R.id.webView).getVisibility());
		pulsar(enviado, "Imagen");
		// The sent report and the reply both open the image under the municipality's archivos
		// folder, followed by the upload name.
		assertEquals("http://www.avisos-vecinales.example/buzon/archivos/valledelaserena/" + nombreImagen, siguiente(enviado).getDataString());
		pulsar(enviado, "Estado");
		buzon_seguimiento respuesta = abrir(buzon_seguimiento.class, siguiente(enviado, buzon_seguimiento.class));
		pulsar(respuesta, "Imagen");
		assertEquals("http://www.avisos-vecinales.example/buzon/archivos/valledelaserena/" + nombreImagen, siguiente(respuesta).getDataString());
	}

	@Test
	public void sinFotoNiUbicacionSeSigueAdelante() {
		// Skipping the photo carries an empty image name all the way to step 3.
		buzon_paso1 foto = abrir(buzon_paso1.class, usuario("parametro_"));
		pulsar(foto, "Continuar sin foto");
		// Built with a controller so the test can pause and resume the screen itself.
		ActivityController<buzon_paso2> pantalla = Robolectric.buildActivity(buzon_paso2.class, siguiente(foto, buzon_paso2.class)).setup();
		buzon_paso2 lugar = pantalla.get();
		// A fix at 20° has no address, so the screen keeps asking the user to wait.
		situar(lugar, 20);
		assertEquals("Espere si desea añadir la ubicación actual.", texto(lugar, R.id.title));
		// Pausing has to drop the location listener, and resuming has to add exactly one back.
		pantalla.pause();
		assertTrue(gps(lugar).getRequestLocationUpdateListeners().isEmpty());
		pantalla.resume();
		assertEquals(1, gps(lugar).getRequestLocationUpdateListeners().size());
		pulsar(lugar, "Saltar");
		Intent aPaso3 = siguiente(lugar, buzon_paso3.class);
		// Skipping the place sends "Sin ubicación" as the address.
		assertEquals("Sin ubicación", aPaso3.getStringExtra("param_nombre_direccion"));
		assertEquals("", aPaso3.getStringExtra("param_nombre_imagen"));
	}

	@Test
	public void unaConsultaYUnaPropuestaLleganAlAyuntamiento() {
		dispositivo("movil-2");
		buzon_consulta consulta = abrir(buzon_consulta.class, usuario("parametro_"));
		// A one-word question is refused as too short; the longer question goes through and
		// returns to the mailbox entry screen.
		escribir(consulta, R.id.detalle, "¿Horario?");
		pulsar(consulta, "Enviar");
		assertEquals("La pregunta es demasiado corta", aviso());
		escribir(consulta, R.id.detalle, "¿Cuándo abre la piscina?");
		pulsar(consulta, "Enviar");
		siguiente(abrir(buzon_insertar_consulta.class, siguiente(consulta, buzon_insertar_consulta.class)), buzon_intro.class);

		buzon_propuesta propuesta = abrir(buzon_propuesta.class, usuario("parametro_"));
		escribir(propuesta, R.id.detalle, "Más bancos en el parque de la ermita");
		pulsar(propuesta, "Enviar");
		siguiente(abrir(buzon_insertar_propuesta.class, siguiente(propuesta, buzon_insertar_propuesta.class)), buzon_intro.class);

		// Query and proposal land in the same avisos list in the order sent, told apart by tipo,
		// and each carries the device id.
		assertEquals("Consulta", servicio.avisos.get(0).get("tipo"));
		assertEquals("¿Cuándo abre la piscina?", servicio.avisos.get(0).get("descripcion"));
		assertEquals("Propuesta", servicio.avisos.get(1).get("tipo"));
		assertEquals("Más bancos en el parque de la ermita", servicio.avisos.get(1).get("descripcion"));
		assertEquals("movil-2", servicio.avisos.get(1).get("android_id"));
	}

	@Test
	public void cadaEnvioSaleUnaSolaVezYUnFalloNoSeDaPorEnviado() {
		// The data every sending screen needs, with an empty image name and no place.
		Intent datos = usuario("param_").putExtra("param_nombre_detalle", "Más luz en la calle").putExtra("param_nombre_imagen", "")
				.putExtra("param_nombre_direccion", "Sin ubicación").putExtra("param_nombre_categoria", "Alumbrado");
		List<Class<? extends Activity>> envios = Arrays.asList(buzon_insertar_consulta.class, buzon_insertar_propuesta.class, buzon_insertar_aviso.class);
		String[] enviado = { "Consulta enviada correctamente", "Propuesta enviada correctamente", "Incidencia reportada correctamente" };
		String[] fallo = { "No se ha podido enviar la consulta", "No se ha podido enviar la propuesta", "No se ha podido enviar la incidencia" };
		for (int i = 0; i < envios.size(); i++) {
			// back to the screen, and turned, while it sends: it is sent once
			Robolectric.buildActivity(envios.get(i), datos).setup().pause().resume().recreate();
			// After each screen the store grows by exactly one, to 1, 2 and then 3, with the
			// success toast for that kind.
			esperar();
			assertEquals(enviado[i], aviso());
			assertEquals(i + 1, servicio.avisos.size());
		}
		// With the service stopped, each screen has to show its own failure toast instead of the
		// success one.
		servicio.parar();
		for (int i = 0; i < envios.size(); i++) {
			abrir(envios.get(i), datos);
			assertEquals(fallo[i], aviso());
		}
	}

	@Test
	public void miPerfilSeRellenaYSeGuardaDeNuevo() {
		dispositivo("movil-3");
		// A profile stored beforehand under this device id is what Mi perfil loads into the form.
		Map<String, String> perfil = new HashMap<String, String>();
		perfil.put("nombre", "Luis");
		perfil.put("apellidos", "García");
		perfil.put("telefono", "924333444");
		perfil.put("email", "luis@example.es");
		servicio.perfiles.put("movil-3", perfil);

		buzon_miperfil carga = abrir(buzon_miperfil.class, null);
		buzon_paso_registro registro = abrir(buzon_paso_registro.class, siguiente(carga, buzon_paso_registro.class));
		assertEquals("Luis", ((EditText) registro.findViewById(R.id.txtNombre)).getText().toString());
		assertEquals("García", ((EditText) registro.findViewById(R.id.txtApellidos)).getText().toString());
		// Only the phone changes; the surname keeps its loaded value through the save.
		escribir(registro, R.id.txtTelefono, "924555666");
		// The conditions box has to be ticked again even for a profile that already exists.
		pulsar(registro, "Acepto las condiciones del servicio");
		pulsar(registro, "Guardar");
		buzon_paso_update_perfil guardar = abrir(buzon_paso_update_perfil.class, siguiente(registro, buzon_paso_update_perfil.class));
		assertEquals("924555666", servicio.perfiles.get("movil-3").get("telefono"));
		assertEquals("García", servicio.perfiles.get("movil-3").get("apellidos"));
		assertTrue(guardar.isFinishing());
		assertEquals(null, shadowOf(guardar).getNextStartedActivity());
	}

	@Test
	public void losEnviadosConSuEstadoYLaRespuestaDelAyuntamiento() {
		// The demo device has two reports in the test service: index 0 still pending, and index 1
		// resolved with a reply.
		dispositivo("dispositivo-demo");
		buzon_enviados enviados = abrir(buzon_enviados.class, null);
		assertEquals(2, enviados.getListAdapter().getCount());

		elegir(enviados, 1);
		buzon_enviado resuelta = abrir(buzon_enviado.class, siguiente(enviados, buzon_enviado.class));
		assertEquals("Alumbrado público", texto(resuelta, R.id.title));
		assertEquals("Calle Real, 14", texto(resuelta, R.id.lugar));
		pulsar(resuelta, "Estado");
		buzon_seguimiento respuesta = abrir(buzon_seguimiento.class, siguiente(resuelta, buzon_seguimiento.class));
		// The status line keeps its trailing newline.
		assertEquals("Estado: Resuelta\n", texto(respuesta, R.id.estado));
		assertTrue(texto(respuesta, R.id.seguimiento).startsWith("El servicio de mantenimiento sustituyó la lámpara"));

		elegir(enviados, 0);
		buzon_enviado pendiente = abrir(buzon_enviado.class, siguiente(enviados, buzon_enviado.class));
		pulsar(pendiente, "Estado");
		buzon_seguimiento sinRespuesta = abrir(buzon_seguimiento.class, siguiente(pendiente, buzon_seguimiento.class));
		// With no reply yet, a fixed message takes the place of the follow-up text.
		assertEquals("El ayuntamiento todavía no ha dado una respuesta.", texto(sinRespuesta, R.id.seguimiento));
	}

	@Test
	public void elBuzonAntiguoCompruebaCadaCampoYEnviaElMensaje() {
		buzon mensaje = abrir(buzon.class, null);
		// Each row fills one more field and names the toast expected next. The email goes into the
		// sinopsis_nuevo field, and the last row writes a message that is still too short.
		String[][] pasos = { { null, "Selecciona la categoría" }, { "categoria", "Introduce título" },
				{ "titulo_nuevo", "Introduce email" }, { "sinopsis_nuevo", "Introduce tu mensaje" },
				{ "corto", "Mensaje desmasiado corto" } };
		for (String[] paso : pasos) {
			if ("categoria".equals(paso[0])) ((Spinner) mensaje.findViewById(R.id.spinner_categorias)).setSelection(1);
			if ("titulo_nuevo".equals(paso[0])) escribir(mensaje, R.id.titulo_nuevo, "Ruido en la plaza");
			if ("sinopsis_nuevo".equals(paso[0])) escribir(mensaje, R.id.sinopsis_nuevo, "vecino@example.es");
			if ("corto".equals(paso[0])) escribir(mensaje, R.id.relato_nuevo, "Mucho ruido");
			pulsar(mensaje, "Enviar");
			assertEquals(paso[1], aviso());
		}
		// The longer sentence passes the length check and is sent.
		escribir(mensaje, R.id.relato_nuevo, "Hay mucho ruido en la plaza por las noches.");
		pulsar(mensaje, "Enviar");
		assertEquals("Mensaje enviado correctamente", aviso());
		Map<String, String> relato = servicio.relatos.get(0);
		assertEquals("Ruido en la plaza", relato.get("titulo_nuevo"));
		assertEquals("Hay mucho ruido en la plaza por las noches.", relato.get("relato_nuevo"));
		// The category sent is the spinner's text at position 1, not its index.
		assertEquals(((Spinner) mensaje.findViewById(R.id.spinner_categorias)).getItemAtPosition(1), relato.get("categoria_nuevo"));
	}

	@Test
	public void losPasosAntiguosLleganAlMapaConLaDireccion() {
		Activity paso = abrir(buzon1.class, null);
		// Siguiente opens the next older step each time, from buzon1 to buzon5, and buzon5 then
		// opens the map screen.
		for (Class<? extends Activity> siguientePaso : Arrays.asList(buzon2.class, buzon3_incidencia.class, buzon4.class, buzon5.class)) {
			pulsar(paso, "Siguiente");
			paso = abrir(siguientePaso, siguiente(paso, siguientePaso));
		}
		pulsar(paso, "Siguiente");
		ActivityController<buzon6> pantalla = Robolectric.buildActivity(buzon6.class, siguiente(paso, buzon6.class)).setup();
		buzon6 mapa = pantalla.get();
		// The first fix, at 20°, finds no address; the second, at 38.75°, fills the title with the
		// geocoder's address and adds an "Estás aquí" marker.
		situar(mapa, 20);
		situar(mapa, 38.75);
		assertEquals("Tu comunicación al ayuntamiento será de la dirección: \nCalle Mayor, 1", texto(mapa, R.id.title));
		assertEquals("Estás aquí", mapa(mapa).getMarkers().get(0).getTitle());
		pulsar(mapa, "Aceptar");
		// Aceptar goes back to buzon5.
		siguiente(mapa, buzon5.class);
		// Destroying the map screen has to leave no location listener behind.
		pantalla.pause().stop().destroy();
		assertTrue(gps(mapa).getRequestLocationUpdateListeners().isEmpty());

		// The backup screen's Aceptar also leads to buzon5, with no fix given.
		buzon6_backup copia = abrir(buzon6_backup.class, null);
		pulsar(copia, "Aceptar");
		siguiente(copia, buzon5.class);
	}
}
