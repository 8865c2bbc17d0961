/*
 * Sends the user's profile to the mailbox web service as soon as the screen opens. onCreate reads
 * the name, surname, phone and email extras, swaps their spaces for underscores, builds
 * POST_COMMENT_URL from them plus the device's ANDROID_ID, and then starts PostComment.
 * PostComment shows a progress dialog and posts through JSONParser.makeHttpRequest. It reduces the
 * JSON reply to null on success, or to a message otherwise. In onPostExecute it closes the dialog,
 * opens buzon_paso1 or finishes, and toasts any message.
 */
package es.garvodex.valledelaserena.principal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class buzon_paso_update_perfil extends Activity implements View.OnClickListener {

	private ProgressDialog pDialog;
	public String desde;
	public String idioma_activity;
	
	JSONParser jsonParser = new JSONParser();
	private static String POST_COMMENT_URL = "";
	public String nombre_pasado;
	public String apellidos_pasado;
	public String telefono_pasado;
	
	public String email_pasado;
	private String email_nuevo;
	private String id_usuario_nuevo;
		
	private Button mSubmit;

	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		desde="Inicio";		
		
		nombre_pasado = extras.getString("parametro_nombre");			
		apellidos_pasado = extras.getString("parametro_apellidos");
		telefono_pasado = extras.getString("parametro_telefono");
		email_pasado = extras.getString("parametro_email");
		// Spaces become underscores before anything else, so both the query string and the POST
		// fields carry e.g. "Ana Maria" as "Ana_Maria"; every one of the four extras must be
		// present, since replace is called on each.
		nombre_pasado=nombre_pasado.replace(" ", "_");
		apellidos_pasado=apellidos_pasado.replace(" ", "_");
		telefono_pasado=telefono_pasado.replace(" ", "_");
		email_pasado=email_pasado.replace(" ", "_");

		// The device's ANDROID_ID goes to the server alongside the profile fields to identify the
		// phone.
		String android_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID); 


		// Static, so it is shared by every instance and rebuilt on each onCreate; PostComment
		// takes no arguments and reads it directly, which is why it is assigned before execute is
		// called.
		POST_COMMENT_URL = "http://www.avisos-municipio.example/buzon/buzon_webservice/update_perfil.php?" + "nombre="+encodeParam(nombre_pasado)+"&apellidos="+encodeParam(apellidos_pasado)+"&email="+encodeParam(email_pasado)+"&telefono="+encodeParam(telefono_pasado)+"&android_id="+encodeParam(android_id);

		new PostComment().execute();

	}

	private static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onClick(View v) {
	}

	class PostComment extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(buzon_paso_update_perfil.this);
			pDialog.setMessage("Perfil");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {

			String post_nombre = nombre_pasado;
			String post_apellidos = apellidos_pasado;
			String post_email = email_pasado;
			String post_telefono = telefono_pasado;

			PreferenceManager
					.getDefaultSharedPreferences(buzon_paso_update_perfil.this);

			try {
				// The same four values also travel as form fields named with the _pasado suffix,
				// besides the query parameters already in the URL.
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("nombre_pasado", post_nombre));
				params.add(new BasicNameValuePair("apellidos_pasado", post_apellidos));
				params.add(new BasicNameValuePair("telefono_pasado", post_telefono));
				params.add(new BasicNameValuePair("email_pasado", post_email));				

				Log.d("request!", "starting");

				JSONObject json = jsonParser
						.makeHttpRequest(POST_COMMENT_URL, "POST",params);

				Log.d("Post Comment attempt", json.toString());

				// A success of 1 ends with null so no toast appears; any other value returns the
				// server's message text for onPostExecute to show.
				if (json.getInt(TAG_SUCCESS) == 1) {
					finish();
				} else {
					Log.d("Comment Failure!", json.getString(TAG_MESSAGE));
					return json.getString(TAG_MESSAGE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply lacking the success or message key lands here and yields a fixed Spanish
				// error for the toast.
				return "No se ha podido guardar el perfil";
			}

			return null;
		}

		@Override
		protected void onPostExecute(String mensaje) {
			pDialog.dismiss();

			if(desde.equals("inicio")){
				Intent activity = new Intent(
						buzon_paso_update_perfil.this,
						buzon_paso1.class);
				
				activity.putExtra("parametro_nombre", nombre_pasado);
				activity.putExtra("parametro_apellidos", apellidos_pasado);
				activity.putExtra("parametro_email", email_pasado);
				activity.putExtra("parametro_telefono", telefono_pasado);
				startActivity(activity);
				
				
			}else{
				finish();
			}
			
			if (mensaje != null){
				Toast.makeText(buzon_paso_update_perfil.this, mensaje,
						Toast.LENGTH_LONG).show();
			}

		}

	}

}
