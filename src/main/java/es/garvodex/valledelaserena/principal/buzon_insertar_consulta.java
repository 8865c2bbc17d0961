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
import android.provider.Settings.Secure;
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
public class buzon_insertar_consulta extends ListActivity {

	public int elcontador_misrelatos = 0;	
	private ArrayList<HashMap<String, String>> mCommentList;
	private static String READ_COMMENTS_URL_MISRELATOS = "";
	public String ANDROID_ID;
	protected TextView cate;
	protected TextView cont;
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_POSTS = "posts";
	private static final String TAG_CONTADOR = "contador";
	private static final String TAG_NOMBRE = "nombre";	
	private static final String TAG_APELLIDOS = "apellidos";	
	private static final String TAG_TELEFONO = "telefono";
	private static final String TAG_EMAIL = "email";	
	private ProgressDialog pDialog;
	protected TextView titulo;
	private ArrayList datos;
	protected TextView relato;
	// Strings donde se guardan los EXTRAS que se han metido desde el intent
	// a este Activity; se pillan en onCreate
	public String desde;
	public String nombre_detalle;
	public String nombre_pasado;
	public String apellidos_pasado;
	public String email_pasado;
	public String telefono_pasado;
		
	private JSONArray mComments = null;
	// Ya enviada por esta pantalla, o por la anterior a girarla
	private boolean enviada;
	// imagen
	public Bitmap bitmap;
	protected ImageView miimagen;
	private Context context;
	// FIN imagen
	public String elnombre;
	public String losapellidos;
	public String elemail;
	public String eltelefono;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Creas un bundle y coges en él todos los extras que hayas metido en
		// el intent en la clase anterior
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Pillo los extras que me ha enviado el anterior Activity
		Bundle extras = getIntent().getExtras();
		// Me quedaré el contenido de "param_nombre_detalle" (la descripción
		// de la consulta)
		nombre_detalle = extras.getString("param_nombre_detalle");
		// Me quedaré el contenido de "param_nombre"
		nombre_pasado = extras.getString("param_nombre");
		// Me quedaré el contenido de "param_apellidos"
		apellidos_pasado = extras.getString("param_apellidos");
		// Me quedaré el contenido de "param_email"
		email_pasado = extras.getString("param_email");
		// Me quedaré el contenido de "param_telefono"
		telefono_pasado = extras.getString("param_telefono");
		
		
		nombre_pasado = nombre_pasado.replace(" ", "___");
		apellidos_pasado = apellidos_pasado.replace(" ", "___");
		email_pasado = email_pasado.replace(" ", "___");
		telefono_pasado = telefono_pasado.replace(" ", "___");
		
		nombre_detalle = nombre_detalle.replace(" ", "___");
		nombre_detalle = nombre_detalle.replace("\n", "____");
		
		// Pillo el android_id, el identificador unico de cada smartphone 
		ANDROID_ID = Secure.getString(getContentResolver(),Secure.ANDROID_ID);
		
		String aux_nombre_pasado=null;
		String aux_apellidos_pasado=null;
		String aux_email_pasado=null;
		String aux_telefono_pasado=null;
		String aux_nombre_detalle=null;
		
		try {
					// Se codifican para poder usarlos como parametros de la URL
					aux_nombre_pasado=URLEncoder.encode(new String(nombre_pasado.getBytes("UTF-8")), "UTF-8");						
					aux_apellidos_pasado=URLEncoder.encode(new String(apellidos_pasado.getBytes("UTF-8")), "UTF-8");						
					aux_email_pasado=URLEncoder.encode(new String(email_pasado.getBytes("UTF-8")), "UTF-8");						
					aux_telefono_pasado=URLEncoder.encode(new String(telefono_pasado.getBytes("UTF-8")), "UTF-8");						
					aux_nombre_detalle=URLEncoder.encode(new String(nombre_detalle.getBytes("UTF-8")), "UTF-8");						
		} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
		}
				
		nombre_pasado = aux_nombre_pasado;
		apellidos_pasado = aux_apellidos_pasado;
		email_pasado = aux_email_pasado;
		telefono_pasado = aux_telefono_pasado;
		nombre_detalle = aux_nombre_detalle;
		enviada = savedInstanceState != null;
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// asynctask load comments async, una sola vez
		if (!enviada) {
			enviada = true;
			new LoadComments().execute();
		}
	}
	

	public void updateJSONdata_misrelatos()
	{	
		// Reiniciamos el contador
		elcontador_misrelatos = 0;
		
		READ_COMMENTS_URL_MISRELATOS = "http://www.avisosvecinales.example/buzon/buzon_webservice/insertar_aviso_consulta.php?android_id="+ANDROID_ID+"&municipio="+this.getString(R.string.cod_municipio).toString()+"&nombre="+nombre_pasado+"&apellidos="+apellidos_pasado+"&telefono="+telefono_pasado+"&email="+email_pasado+"&descripcion="+nombre_detalle;
		
		//creamos un ArrayList del tipo HashMap.
		mCommentList = new ArrayList<HashMap<String, String>>();
		//creamos el objeto JSONParser
		JSONParser jParser = new JSONParser();
		//y obtenemos un JSON ya parseado con la llamada al método getJSONFromUrl.
		//Pasamos como parámetro la url de nuestro JSON
		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL_MISRELATOS);
		
				try {
					  //Obtenemos un array de clase JSONArray del json.
					  mComments = json.getJSONArray(TAG_POSTS);
					  //solo se recorre el primer elemento
					  int n = 1;
						for (int i = 0; i < n; i++) {
							mComments.getJSONObject(i);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
	}

	private void updateList() {
	}
	

	public class LoadComments extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cosas que haremos antes de conectarnos
			pDialog = new ProgressDialog(buzon_insertar_consulta.this);
			pDialog.setMessage("Espere por favor. Enviando consulta...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Cosas que se ejecutan al conectarnos al servidor
			updateJSONdata_misrelatos();
			
			       Intent intent = new Intent(buzon_insertar_consulta.this, buzon_intro.class);
				   intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				   startActivity(intent);
				   finish();   
		     		
				
			return mComments != null;}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			Toast.makeText(buzon_insertar_consulta.this, result ? "Consulta enviada correctamente" : "No se ha podido enviar la consulta", Toast.LENGTH_LONG).show();
			
			
		}

	}

	// Leemos una imagen de internet:
	// BE CAREFUL WITH THIS. Calling getBitmapFromURL() on the main thread
	// can cause your app to block. You'll instead want to handle this
	// process asynchronously, using an AsyncTask for example
	public Bitmap getBitmapFromURL(String src) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	

}
