package es.garvodex.valledelaserena.principal;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;

import es.garvodex.valledelaserena.informa.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads which optional modules the municipality has, then opens the notices.
 */
public class modulos extends Activity {

	// "si" when the municipality has the agenda / the citizen mailbox
	public static String eventos = "no";
	public static String buzon = "no";

	private static final String READ_MODULOS_URL = "http://www.municipal-app.example/webservice/modulos.php?cod_municipio=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		new LoadModulos().execute();
	}

	public class LoadModulos extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			JSONObject json = new JSONParser().getJSONFromUrl(READ_MODULOS_URL + getString(R.string.cod_municipio));
			try {
				JSONObject c = json.getJSONArray("posts").getJSONObject(0);
				eventos = c.getString("eventos");
				buzon = c.getString("buzon");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			siguiente();
		}
	}

	/**
	 * Opens bandos at page 1 with empty section and search, as MainActivity does.
	 */
	protected void siguiente() {
		Intent i = new Intent(this, bandos.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("pag", 1);
		i.putExtra("seccion", "");
		i.putExtra("busqueda", "");
		startActivity(i);
		finish();
	}
}
