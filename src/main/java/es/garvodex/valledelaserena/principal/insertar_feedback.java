/*
 * Sends one feedback message to the server and reports the outcome in a toast. onCreate reads the
 * message from the intent extra, replaces its spaces and line breaks, and reads the device id.
 * onResume starts LoadComments only once per screen. The background step URL-encodes the message
 * into a GET request and parses the reply into mComments. onPostExecute closes the progress dialog
 * and chooses the success or failure toast depending on whether mComments was set.
 */
package es.garvodex.valledelaserena.principal;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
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

/**
 * List activity used here only as a host for the send operation and its dialog.
 */
@SuppressLint("NewApi")
public class insertar_feedback extends ListActivity {

	// Progress Dialog
	private ProgressDialog pDialog;

	private ArrayList<HashMap<String, String>> mCommentList;
	private JSONArray mComments = null;


	private static String READ_COMMENTS_URL_MISRELATOS = "";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_POSTS = "posts";
	private static final String TAG_NOMBRE = "nombre";
	private static final String TAG_APELLIDOS = "apellidos";
	private static final String TAG_EMAIL = "email";
	private static final String TAG_TELEFONO = "telefono";
	private static final String TAG_CONTADOR = "contador";
	
	
	public int elcontador_misrelatos = 0;
	
	
	public String desde;
	public String nombre_detalle;
	

	protected TextView relato;
	protected TextView titulo;
	protected ImageView miimagen;
	protected TextView cate;
	protected TextView cont;
	/**
	 * The device's Settings.Secure id is sent with each message to identify the sender's device.
	 */
	public String ANDROID_ID;


	public Bitmap bitmap;
	private Context context;
	private ArrayList datos;
	// Ya enviado por esta pantalla, o por la anterior a girarla
	private boolean enviado;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The "param_nombre_detalle" extra is required; it holds the message text.
		nombre_detalle = getIntent().getExtras().getString("param_nombre_detalle");
	
		// Spaces become three underscores and line breaks four, so "Hola mundo\nOK" becomes
		// "Hola___mundo____OK".
		nombre_detalle = nombre_detalle.replace(" ", "___");
		nombre_detalle = nombre_detalle.replace("\n", "____");

		//Datos del dispositivo android para identificarlo
		ANDROID_ID = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);

		String aux_nombre_detalle = null;
		try {
			aux_nombre_detalle = new String(nombre_detalle.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		nombre_detalle = aux_nombre_detalle;
		// A fresh launch has no saved state and sends; an instance recreated from saved state does
		// not.
		enviado = savedInstanceState != null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// sending the feedback via AsyncTask, once
		if (!enviado) {
			// The flag is set before starting the task, so a later onResume, for example after
			// switching apps, does not send again.
			enviado = true;
			new LoadComments().execute();
		}
	}
	

	/**
	 * Sends the feedback message to the server
	 * */
	public void updateJSONdata_misrelatos() {
		// Reset to 0 before each send.
		elcontador_misrelatos = 0;
		// the message is URL-encoded so it cannot break the query string
		String descripcion = nombre_detalle;
		try {
			// Reserved characters are escaped; for example "a&b" becomes "a%26b", so the text
			// cannot start a new query parameter.
			descripcion = URLEncoder.encode(nombre_detalle, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The request carries the device id, the municipality code and the encoded text as query
		// parameters.
		READ_COMMENTS_URL_MISRELATOS = "http://www.municipio-app.example/buzon/buzon_webservice/insertar_feedback.php?android_id="+ANDROID_ID+"&municipio="+getString(R.string.cod_municipio).toString()+"&descripcion="+ descripcion;
		mCommentList = new ArrayList<HashMap<String, String>>();

		JSONParser jParser = new JSONParser();
		// Getting JSON from URL
		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL_MISRELATOS);

		// Parse response data
		try {
			// Success is judged only by whether a "posts" array exists. An empty array still sets
			// mComments before getJSONObject(0) throws, so onPostExecute reports success in that
			// case.
			mComments = json.getJSONArray(TAG_POSTS);
			for (int i = 0; i < 1; i++) {
				mComments.getJSONObject(i);
			}      
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	private void updateList() {
    }

	/**
	 * Call order: the dialog shows on the UI thread, the request runs in the background, and the
	 * result toast follows on the UI thread.
	 */
	public class LoadComments extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(insertar_feedback.this);
			// Cancelable closes only the dialog; the request still completes.
			pDialog.setMessage("Espere por favor. Enviando su mensaje...\n\n(Tendremos en cuenta su feedback para futuras mejoras.)");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			
				updateJSONdata_misrelatos();
				finish();
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The dialog closes before the toast, whatever the outcome.
			pDialog.dismiss();
			// mComments stays null when the answer, malformed or an error, carried no posts
			if (mComments != null) Toast.makeText(insertar_feedback.this, "Mensaje enviado correctamente. !Gracias!", Toast.LENGTH_LONG).show();
			else Toast.makeText(insertar_feedback.this, "No se ha podido enviar su mensaje.", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Blocking image download; any exception is logged and null is returned.
	 */
	public Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        input.close();
	        connection.disconnect();
	        return myBitmap;
	    } catch (Exception e) {
	        e.printStackTrace();
	        return null;
	    }
	}
	
}
