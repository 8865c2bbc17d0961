/*
 * Decides, each time the screen resumes, where the user goes next by looking up the record stored
 * for this device. onCreate reads the caller's origin from the param_desde extra and builds the
 * lookup URL from the device's ANDROID_ID. LoadComments then calls updateJSONdata_misrelatos in
 * the background, which copies the first returned post into the shared elnombre, losapellidos,
 * eltelefono, elemail and elcontador_misrelatos fields. From those fields and the origin it opens
 * a mailbox screen or the registration screen, then finishes itself.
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class buzon_comprobar_usuario extends ListActivity {

	private ProgressDialog pDialog;

	// JSON Node names
	private static final String TAG_POSTS = "posts";
	private static final String TAG_CONTADOR = "contador";
	private static final String TAG_NOMBRE = "nombre";
	private static final String TAG_APELLIDOS = "apellidos";
	private static final String TAG_TELEFONO = "telefono";
	private static final String TAG_EMAIL = "email";
	private static final String TAG_SUCCESS = "success";
	/**
	 * Built in onCreate, before onResume starts the lookup that reads it.
	 */
	private static String READ_COMMENTS_URL_MISRELATOS = "";
	private ArrayList datos;
	private Context context;
	/**
	 * Stays 0 unless a post was fully read; 0 sends the user to registration.
	 */
	public int elcontador_misrelatos = 0;
	public String elnombre, losapellidos, eltelefono, elemail;
	public String desde;
	protected TextView titulo, relato, cate, cont;
	protected ImageView miimagen;
	public Bitmap bitmap;
	public String ANDROID_ID;


	// posts JSONArray
	private JSONArray mComments = null;
	private ArrayList<HashMap<String, String>> mCommentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras with param_desde; with no extras getExtras()
		// returns null and this call throws.
		desde = getIntent().getExtras().getString("param_desde");
		
		ANDROID_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		
		elcontador_misrelatos=0;

		// The server looks the user up by the device's ANDROID_ID, passed as a query parameter.
		READ_COMMENTS_URL_MISRELATOS = "http://www.buzon-service.example/buzon/buzon_webservice/usuario_existe.php?android_id=" + ANDROID_ID;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, but the task finishes the activity, so normally the lookup happens
		// once.
		new LoadComments().execute();

	}

	public class LoadComments extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(buzon_comprobar_usuario.this);
			pDialog.setMessage("Accediendo");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {

			updateJSONdata_misrelatos();

			// elcontador_misrelatos becomes nonzero only after the loop has assigned every other
			// field, so eltelefono and elnombre are not null here when the counter test passes.
			// Origin miperfil always goes to the registration screen, prefilled with the stored
			// data; an origin that passes but matches none of the three names opens nothing.
			if( elcontador_misrelatos!=0 && !eltelefono.equals("") && !elnombre.equals("") && !desde.equals("miperfil") ) {
				if(desde.equals("inicio")) {
					Intent miintent = new Intent(buzon_comprobar_usuario.this, buzon_paso1.class);
					miintent.putExtra("contador_misrelatos", Integer.toString(elcontador_misrelatos));
					miintent.putExtra("parametro_nombre", elnombre);
					miintent.putExtra("parametro_apellidos", losapellidos);
					miintent.putExtra("parametro_email", elemail);
					miintent.putExtra("parametro_telefono", eltelefono);
					startActivity(miintent);
					
				}
				else if(desde.equals("inicio_consulta")) {
					Intent miintent = new Intent(buzon_comprobar_usuario.this, buzon_consulta.class);
					miintent.putExtra("contador_misrelatos", Integer.toString(elcontador_misrelatos));
					miintent.putExtra("parametro_nombre", elnombre);
					miintent.putExtra("parametro_apellidos", losapellidos);
					miintent.putExtra("parametro_email", elemail);
					miintent.putExtra("parametro_telefono", eltelefono);
					startActivity(miintent);
				}
				else if(desde.equals("inicio_propuesta")) {
					Intent miintent = new Intent(buzon_comprobar_usuario.this, buzon_propuesta.class);
					miintent.putExtra("contador_misrelatos", Integer.toString(elcontador_misrelatos));
					miintent.putExtra("parametro_nombre", elnombre);
					miintent.putExtra("parametro_apellidos", losapellidos);
					miintent.putExtra("parametro_email", elemail);
					miintent.putExtra("parametro_telefono", eltelefono);
					startActivity(miintent);
				}
			}
			else {
				// Fields are null when no post has been read; param_desde is passed on unchanged.
				Intent miintent = new Intent(buzon_comprobar_usuario.this, buzon_paso_registro.class);
				miintent.putExtra("parametro_nombre", elnombre);
				miintent.putExtra("parametro_apellidos", losapellidos);
				miintent.putExtra("parametro_email", elemail);
				miintent.putExtra("parametro_telefono", eltelefono);
				miintent.putExtra("param_desde", desde);
				startActivity(miintent);
			}
			// Finishes whichever branch ran, so back from the next screen skips this one.
			finish();
			// The Boolean result is unused; onPostExecute only dismisses the dialog.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pDialog.dismiss();
		}
	}

	public void updateJSONdata_misrelatos() {

		// A new list on each call, so repeated lookups do not accumulate entries.
		mCommentList = new ArrayList<HashMap<String, String>>();
		JSONParser jParser = new JSONParser();

		// getting JSON string from URL
		JSONObject json = jParser
				.getJSONFromUrl(READ_COMMENTS_URL_MISRELATOS);

		try {
			// Getting Array of posts
			mComments = json.getJSONArray(TAG_POSTS);

			// only the first post is read

			for (int i = 0; i < 1; i++) {
				// Reads index 0 only; an empty posts array or a missing key throws JSONException,
				// which is caught and leaves the fields as they were.
				JSONObject c = mComments.getJSONObject(i);

				// Storing each json item in variable

				String contador = c.getString(TAG_CONTADOR);
				String nombre = c.getString(TAG_NOMBRE);
				String apellidos = c.getString(TAG_APELLIDOS);
				String telefono = c.getString(TAG_TELEFONO);
				String email = c.getString(TAG_EMAIL);

				// creating new HashMap

				HashMap<String, String> map = new HashMap<String, String>();

				map.put(TAG_CONTADOR, contador);
				map.put(TAG_NOMBRE, nombre);
				map.put(TAG_APELLIDOS, apellidos);
				map.put(TAG_TELEFONO, telefono);
				map.put(TAG_EMAIL, email);

				// The shared fields are assigned only after every getString succeeded, and the
				// counter last, which is what the check in doInBackground relies on.
				elnombre = nombre;
				losapellidos = apellidos;
				eltelefono = telefono;
				elemail = email;
				// contador arrives as a string, e.g. "3" becomes 3; a non-numeric value throws
				// NumberFormatException, which the JSONException handler does not catch.
				elcontador_misrelatos = Integer.parseInt(contador);

				mCommentList.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void updateList() {
	}

	/**
	 * Downloads src and decodes it into a Bitmap; returns null on any exception, and decodeStream
	 * itself returns null for data it cannot decode.
	 */
	public Bitmap getBitmapFromURL(String src) {
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			return myBitmap;
		} catch (Exception e) {
			// Log exception
			e.printStackTrace();
			return null;
		}
	}
}
