/*
 * Submits one citizen report to a web service, then returns to the mailbox screen. onCreate reads
 * the reporter's contact details and the report fields from the launching intent's extras, turns
 * spaces in them into underscore runs, and keeps them in fields. onResume starts LoadComments at
 * most once per screen, guarded by enviada. The task sends the values as URL-encoded query
 * parameters and starts buzon_intro from the background thread. onPostExecute then dismisses the
 * dialog and shows a toast chosen by whether a "posts" array came back.
 */
package es.garvodex.valledelaserena.principal;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import es.garvodex.valledelaserena.informa.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class buzon_insertar_aviso extends ListActivity {

public String nombre_imagen;
public String nombre_detalle;
public String nombre_categoria;
public String nombre_direccion;

public String nombre_pasado;
public String apellidos_pasado;
public String email_pasado;
public String telefono_pasado;
	
public String desde;
	
	public Bitmap bitmap;
	
	public String ANDROID_ID;
	
	
	
	
	public String elnombre;
	public String losapellidos;
	public String eltelefono;
	public String elemail;
	
	public Bitmap myBitmap;

	private static String READ_COMMENTS_URL_MISRELATOS ="";

	public int elcontador_misrelatos = 0;
	
	private Context context;
	
	protected TextView titulo;
	protected TextView relato;
	protected TextView cont;
	protected TextView cate;
	
	protected ImageView miimagen;
	
	private ArrayList datos;
	
	// Hashmap for ListView
	private ArrayList<HashMap<String, String>> mCommentList;

	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_POSTS = "posts";
	private static final String TAG_NOMBRE = "nombre";
	private static final String TAG_APELLIDOS = "apellidos";
	private static final String TAG_EMAIL = "email";
	private static final String TAG_TELEFONO = "telefono";
	private static final String TAG_CONTADOR = "contador";



	// JSON array returned by the web service
	private JSONArray mComments = null;
	
	private ProgressDialog pDialog;
	// Ya enviada por esta pantalla, o por la anterior a girarla
	private boolean enviada;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	
			
		Intent intent= getIntent();
		Bundle extra = intent.getExtras();
		
		// Every extra read here must be present: getExtras is null without extras, and a null
		// field makes the replace calls below throw NullPointerException.
		nombre_imagen = extra.getString("param_nombre_imagen");
		nombre_direccion = extra.getString("param_nombre_direccion");
		nombre_categoria = extra.getString("param_nombre_categoria");
		nombre_detalle = extra.getString("param_nombre_detalle");
		
		
		nombre_pasado = extra.getString("param_nombre");
		apellidos_pasado = extra.getString("param_apellidos");
		email_pasado = extra.getString("param_email");
		telefono_pasado = extra.getString("param_telefono");
		
		

		// Sustituyendo espacios y saltos de línea antes de enviarlos
		nombre_pasado = nombre_pasado.replace(" ","___");
		apellidos_pasado = apellidos_pasado.replace(" ","___");
		email_pasado = email_pasado.replace(" ","___");
		telefono_pasado = telefono_pasado.replace(" ","___");
			
		nombre_imagen = nombre_imagen.replace(" ","___");
		nombre_direccion = nombre_direccion.replace(" ","___");
		nombre_categoria = nombre_categoria.replace(" ","___");
		
		nombre_detalle = nombre_detalle.replace(" ","___");
		// Spaces become three underscores and newlines four, so "a b\nc" turns into "a___b____c".
		// Neither replacement creates the other's target, so their order does not matter.
		nombre_detalle = nombre_detalle.replace("\n","____");
		
		ANDROID_ID = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID); 
	
		// Pasando todos los campos por UTF-8
		String aux_nombre_pasado = null;
		String aux_apellidos_pasado = null;
		String aux_email_pasado = null;
		String aux_telefono_pasado = null;
		
		String aux_nombre_imagen = null;
		String aux_nombre_direccion = null;
		String aux_nombre_categoria = null;
		String aux_nombre_detalle = null;
		
		try {
			// The bytes are decoded again with the platform default charset, which is UTF-8 on
			// Android, so the values come back unchanged. If the exception were thrown, the fields
			// would become null, and codificar would let null through as the text "null" in the
			// URL.
			aux_nombre_pasado = new String(nombre_pasado.getBytes("UTF-8"));
			aux_apellidos_pasado = new String(apellidos_pasado.getBytes("UTF-8"));
			aux_email_pasado = new String(email_pasado.getBytes("UTF-8"));
			aux_telefono_pasado = new String(telefono_pasado.getBytes("UTF-8"));
			
			aux_nombre_imagen = new String(nombre_imagen.getBytes("UTF-8"));
			aux_nombre_direccion = new String(nombre_direccion.getBytes("UTF-8"));
			aux_nombre_categoria = new String(nombre_categoria.getBytes("UTF-8"));
			aux_nombre_detalle = new String(nombre_detalle.getBytes("UTF-8"));
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		nombre_pasado = aux_nombre_pasado;
		apellidos_pasado = aux_apellidos_pasado;
		email_pasado = aux_email_pasado;
		telefono_pasado = aux_telefono_pasado;
		
		nombre_imagen = aux_nombre_imagen;
		nombre_direccion = aux_nombre_direccion;
		nombre_categoria = aux_nombre_categoria;
		nombre_detalle = aux_nombre_detalle;
		// savedInstanceState is non-null only when the screen is recreated, for example after
		// rotation, so a recreated screen does not send the report a second time.
		enviada = savedInstanceState != null;
}
	@Override
	protected void onResume() {
		super.onResume();
		// Se envía una sola vez
		if (!enviada) {
			// The flag is set before execute, so a later onResume on the same instance cannot
			// start a second send.
			enviada = true;
			new LoadComments().execute();
		}
	
	}

	// Background Async Task that sends the report and returns to the mailbox screen
	public class LoadComments extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
	
			pDialog = new ProgressDialog(buzon_insertar_aviso.this);
			pDialog.setMessage("Espere por favor. Enviando incidencia...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			
			
			// The network request blocks here, on the background thread.
			updateJSONdata_misrelatos();
			
			
			Intent intent = new Intent(buzon_insertar_aviso.this, buzon_intro.class);
			if (bitmap != null) 
			{ 
			bitmap.recycle(); 
			bitmap = null; 
			} 
			// With SINGLE_TOP and CLEAR_TOP, an existing buzon_intro in the back stack gets the
			// intent, and the screens above it are removed instead of a new copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			// Navigation happens before this return, so the toast in onPostExecute appears after
			// this screen has already been finished.
			return mComments != null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			pDialog.dismiss();
			
			Toast.makeText(buzon_insertar_aviso.this, result ? "Incidencia reportada correctamente" : "No se ha podido enviar la incidencia", Toast.LENGTH_LONG).show();
			
			}
	}

	// Encodes a value for use as a URL query parameter
	private static String codificar(String valor) {
		// null passes through unchanged. Other values are percent-encoded, so for example "a&b"
		// becomes "a%26b" and cannot split the query.
		if (valor == null) {
			return null;
		}
		try {
			return URLEncoder.encode(valor, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by Java, so this fallback returns the raw value only in
			// theory.
			return valor;
		}
	}

	public void updateJSONdata_misrelatos() {
		elcontador_misrelatos = 0;
		// The URL is rebuilt from the current fields on each call; every user value goes through
		// codificar, while ANDROID_ID and the municipality code are added as they are.
		READ_COMMENTS_URL_MISRELATOS = "http://www.garvodex.com/buzon/buzon_webservice/insertar_aviso.php?android_id="+ANDROID_ID+"&municipio="+getString(R.string.cod_municipio).toString()+"&nombre="+codificar(nombre_pasado)+"&apellidos="+codificar(apellidos_pasado)+"&telefono="+codificar(telefono_pasado)+"&email="+codificar(email_pasado)+"&categoria="+codificar(nombre_categoria)+"&descripcion="+codificar(nombre_detalle)+"&lugar="+codificar(nombre_direccion)+"&imagen="+codificar(nombre_imagen);
		mCommentList = new ArrayList<HashMap<String, String>>();
		JSONParser jParser = new JSONParser();
		
		// Sending the report and reading the response
		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL_MISRELATOS);
		try {
			// If the response has no "posts" array, mComments keeps its earlier value, null on the
			// first call, and the task reports failure.
			mComments = json.getJSONArray(TAG_POSTS);
			
			// Only the first entry is read. For an empty array the read throws after mComments has
			// been set, so the task still reports success.
			for (int i = 0; i < 1; i++) {
				JSONObject c = mComments.getJSONObject(i);
				
			
			}		
		} catch (JSONException e) {
			
			e.printStackTrace();
					
		}
	
	}
		
	private void updateList() {
	
	}

	
	
	/**
	 * Blocking network read on the calling thread. The decoded image is stored in myBitmap as well
	 * as returned, and any failure gives null.
	 */
	public Bitmap getBitmapFromURL (String src) { 
	try { 
	URL url = new URL(src); 
	HttpURLConnection connection = (HttpURLConnection) url.openConnection(); 
	connection.setDoInput(true); 
	connection.connect(); 
	InputStream input = connection.getInputStream(); 
	myBitmap = BitmapFactory.decodeStream(input); 
	input.close();
	connection.disconnect();
	return myBitmap; 
	} catch (Exception e) { 
	e.printStackTrace(); 
	return null; 
	} 
	} 

}
