/*
 * Step 1 of a report. It takes the user's details from the starting extras and lets the user pick
 * a photo from the gallery. The photo is uploaded in a background task, and then step 2 opens with
 * the stored name and the local path. onActivityResult resolves the path before it starts the
 * upload, so the path is set by the time onPostExecute passes it on. Both ways out go through
 * paso2, which carries the four details along unchanged.
 */
package es.garvodex.valledelaserena.principal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import es.garvodex.valledelaserena.informa.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step 1 of an incident report: a photo from the gallery, uploaded to the web service, which then
 * serves it under /buzon/archivos/<cod_municipio>/<nombre_imagen>. Without a photo both names are
 * sent empty.
 */
public class buzon_paso1 extends Activity {

	/**
	 * The request code that ties the gallery result back to the pick started in galeria.
	 */
	private static final int ELEGIR_FOTO = 1;
	private static final String UPLOAD_URL = "http://www.buzon-municipal.example/buzon/buzon_webservice/subir_imagen.php";

	public String nombre_pasado;
	public String apellidos_pasado;
	public String email_pasado;
	public String telefono_pasado;
	public String nombre_picturePath;

	private ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzon_paso1);

		// Expects the four parametro_ extras from the caller; they are kept only to pass on to
		// step 2 under param_ names.
		Bundle extras = getIntent().getExtras();
		nombre_pasado = extras.getString("parametro_nombre");
		apellidos_pasado = extras.getString("parametro_apellidos");
		email_pasado = extras.getString("parametro_email");
		telefono_pasado = extras.getString("parametro_telefono");
	}

	public void galeria(View view) {
		vibrar();
		Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, ELEGIR_FOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ELEGIR_FOTO && resultCode == RESULT_OK && data != null) {
			Uri foto = data.getData();
			// The URI's own path is the fallback for when the resolver gives no row for the DATA
			// column.
			nombre_picturePath = foto.getPath();
			Cursor cursor = getContentResolver().query(foto, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) nombre_picturePath = cursor.getString(0);
				cursor.close();
			}
			// The upload starts only for an OK result that carries data, so a cancelled pick
			// leaves the screen as it was.
			new SubirFoto().execute(foto);
		}
	}

	public void saltar(View view) {
		vibrar();
		paso2("", "");
	}

	/**
	 * Skipping passes two empty strings; a good upload passes the generated name and the resolved
	 * local path.
	 */
	private void paso2(String nombre_imagen, String picturePath) {
		Intent myIntent = new Intent(this, buzon_paso2.class);
		myIntent.putExtra("param_nombre_imagen", nombre_imagen);
		myIntent.putExtra("param_nombre_picturePath", picturePath);
		myIntent.putExtra("param_nombre", nombre_pasado);
		myIntent.putExtra("param_apellidos", apellidos_pasado);
		myIntent.putExtra("param_email", email_pasado);
		myIntent.putExtra("param_telefono", telefono_pasado);
		startActivity(myIntent);
	}

	/**
	 * Sends the photo's bytes as the request body; the reply names the stored file, or is null
	 * when the upload failed.
	 */
	public class SubirFoto extends AsyncTask<Uri, Void, String> {

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(buzon_paso1.this);
			pDialog.setMessage("Subiendo foto...");
			// Not cancellable, so the user stays on this screen until onPostExecute dismisses the
			// dialog.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Uri... fotos) {
			String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			// With ANDROID_ID abc at 1234 ms the name is abc_1234.jpg; the millisecond time keeps
			// one device's uploads apart.
			String nombre_imagen = android_id + "_" + System.currentTimeMillis() + ".jpg";
			try {
				// The whole photo is read into memory before the connection opens, then written as
				// the raw request body.
				ByteArrayOutputStream foto = JSONParser.leer(getContentResolver().openInputStream(fotos[0]));

				// The name and the municipality code go in the query string; the body holds only
				// the image bytes.
				HttpURLConnection conn = (HttpURLConnection) new URL(UPLOAD_URL + "?nombre_imagen=" + nombre_imagen
						+ "&municipio=" + getString(R.string.cod_municipio)).openConnection();
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "image/jpeg");
				OutputStream out = conn.getOutputStream();
				foto.writeTo(out);
				out.close();
				String json = JSONParser.leer(conn.getInputStream()).toString("UTF-8");
				// Only success equal to 1 returns the name. Any other value gives null, and so
				// does a missing key, because getInt then throws and the exception is caught.
				return new JSONObject(json).getInt("success") == 1 ? nombre_imagen : null;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String nombre_imagen) {
			pDialog.dismiss();
			// Null stands for every failure in doInBackground; the user stays on step 1 and can
			// pick again or skip.
			if (nombre_imagen == null) {
				Toast.makeText(buzon_paso1.this, "No se ha podido subir la foto", Toast.LENGTH_LONG).show();
			} else {
				paso2(nombre_imagen, nombre_picturePath);
			}
		}
	}

	public void vibrar() {
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(30);
	}

	public void atras(View view) {
		finish();
	}
}
