/*
 * Shows the municipality's information text, downloaded again each time the screen resumes, below
 * a side menu. onResume sets the request URL and starts LoadComments. The background step stores
 * the first post's text in lainformacion, and onPostExecute puts that text into the info view
 * along with the footer web address. In onCreate, the agenda and mailbox menu entries are shown or
 * removed according to the modulos flags. pDialog is shared with compartir, and the next load
 * closes any dialog still open.
 */
package es.garvodex.valledelaserena.principal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import es.garvodex.valledelaserena.informa.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity with a sliding side menu; most handlers below open other screens from that menu.
 */
public class informacion extends SlidingActivity {

	/**
	 * Holds at most one map, because only the first post is parsed.
	 */
	private ArrayList<HashMap<String, String>> mCommentList;
	private JSONArray mComments = null;
	private ProgressDialog pDialog;

	public String seccion;
	public String titulo;
	public String fecha;
	public String lainformacion;
	public String bando;
	public TextView info;

	public SlidingMenu menu;

	/**
	 * Set in onResume before the load starts, so the loader always reads the current municipality
	 * code.
	 */
	private static String READ_COMMENTS_URL = "";

	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_POSTS = "posts";
	private static final String TAG_INFORMACION = "informacion";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.informacion);
		
		// prepara el menu lateral
		setBehindContentView(R.layout.menu_lateral_principal);
		// customize behind menu here
		getSlidingMenu().setBehindOffset(100); // set the width of the sliding menu
		
		menu = new SlidingMenu(this);
		
		// Receives the downloaded text in onPostExecute.
		info = (TextView)  findViewById(R.id.informacion);
		
		TextView text = (TextView) findViewById(R.id.informacion_text);
		text.setTextColor(getResources().getColor(R.color.color_garvodex));
		ImageView fondo = (ImageView) findViewById(R.id.informacion_img);
		fondo.setImageResource(R.drawable.informacion);
		
		//oculta agenda
		FrameLayout frame_agenda = (FrameLayout) findViewById(R.id.agenda);
		// The agenda entry is visible only when modulos.eventos is exactly "si"; any other value
		// uses GONE, which also frees its space in the layout.
		if (modulos.eventos.equals("si")) {
			frame_agenda.setVisibility(View.VISIBLE);
		} else {
			frame_agenda.setVisibility(View.GONE);
		}
		//oculta buzon
		FrameLayout frame_buzon = (FrameLayout) findViewById(R.id.buzon);
		// The mailbox entry follows the same "si" rule, using modulos.buzon.
		if (modulos.buzon.equals("si")) {
			frame_buzon.setVisibility(View.VISIBLE);
		} else {
			frame_buzon.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Builds the URL and starts a fresh load on every resume, so the text is refreshed whenever
	 * the screen returns to the front.
	 */
	protected void onResume() {
		
		// gets the informacion data
		READ_COMMENTS_URL = "http://www.municipio-app.example/webservice/informacion.php?municipio="+ getString(R.string.cod_municipio);
		super.onResume();
		new LoadComments().execute();
	}
	/**
	 * Retrieving the informacion data from the server
	 * */
	public void updateJSONdata() {
		// Runs on the background thread. A fresh list is created on each load, but lainformacion
		// is only overwritten when parsing succeeds.
		mCommentList = new ArrayList<HashMap<String, String>>();

		JSONParser jParser = new JSONParser();
		// Getting JSON from URL
		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);

		// Parse information data
		try {
			// A missing "posts" array, or an empty one, throws JSONException at this line or at
			// the getJSONObject below. lainformacion then keeps its earlier value, which is null
			// on the first load.
			mComments = json.getJSONArray(TAG_POSTS);
			// only the first entry is read
			for (int i = 0; i < 1; i++) {
				JSONObject c = mComments.getJSONObject(i);

				// gets the content of each tag
				String informacion = c.getString(TAG_INFORMACION);

				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();

				// adding each child node(s) to HashMap key => value
				map.put(TAG_INFORMACION, informacion);
				// Written here on the background thread and read in onPostExecute, which runs
				// after doInBackground returns.
				lainformacion = informacion;

				// adding HashMap to ArrayList
				mCommentList.add(map);
			}      
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Async Task that loads the informacion text in the background
	 * */
	public class LoadComments extends AsyncTask<Void, Void, Boolean> {
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// closes the dialog still up from an earlier load or from sharing
			if (pDialog != null) pDialog.dismiss();
			pDialog = new ProgressDialog(informacion.this);
			pDialog.setMessage("Cargando Información");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
		updateJSONdata();
		return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			// The footer address is rebuilt after each load from the municipality code resource.
			TextView url = (TextView) findViewById(R.id.url_garvodex);
			url.setText("www.municipio-app.example/" + getText(R.string.cod_municipio));
			super.onPostExecute(result);
			pDialog.dismiss();
			// Shows whatever text the last successful parse left in lainformacion.
			info.setText(lainformacion);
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
	
	/**
	 * 30 ms vibration used as tap feedback by the menu handlers.
	 */
	public void vibrar () {
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(30);
	}
	
	/**
	 * Opens the general list at page 1, with the app name as section and an empty search, and
	 * finishes this screen.
	 */
	public void todos (View view) {
		vibrar();
		Intent intent = new Intent(this, bandos.class); 
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	intent.putExtra("pag", 1);
    	intent.putExtra("seccion", getString(R.string.app_name).toString());
    	intent.putExtra("busqueda", "");
		startActivity(intent);
		finish();
	}
	
	public void preferencias (View view) {
		vibrar();
		Intent i = new Intent (this, preferencias.class);
		startActivity(i);
		return;
	}
	
	public void telefonos (View view) {
		vibrar();
		Intent i = new Intent (this, telefonos.class);
		startActivity(i);
		return;
	}
	
	/**
	 * Replaces this screen with a new instance of itself, so the information text is loaded again.
	 */
	public void informacion (View view) {
		vibrar();
		Intent i = new Intent (this, informacion.class);
		startActivity(i);
		finish();
		return;
	}
	
	public void about (View view) {
		vibrar();
		Intent i = new Intent (this, about.class);
		startActivity(i);
		return;
	}
	
	/**
	 * The mailbox and agenda entries close this screen after opening theirs, so Back does not
	 * return here.
	 */
	public void buzon (View view) {
		vibrar();
		Intent i = new Intent (this, buzon_intro.class);
		startActivity(i);
		finish();
		return;
	}
	
	public void agenda (View view) {
		vibrar();
		Intent i = new Intent (this, agenda.class);
		startActivity(i);
		finish();
		return;
	}
	
	public void valorar( View view) {
		vibrar();
		Intent i = new Intent (this, valorar.class);
		startActivity(i);
		return;
	}
	
	/**
	 * Opens the share chooser with a promotional text; the dialog opened afterwards is closed by
	 * the next load's onPreExecute.
	 */
	public void compartir( View view) {
		vibrar();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "Descarga gratis desde Google Play la APP: "+getString(R.string.app_name)+". Toda la información municipal en la palma de tu mano. También vía web: www.municipio-app.example/"+getString(R.string.cod_municipio));
		startActivity(Intent.createChooser(intent, "Comparte "+getString(R.string.app_name)));
		pDialog = new ProgressDialog(informacion.this);
		pDialog.setMessage("Preparando para compartir");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(true);
		pDialog.show();
		return;
	}
	
	/**
	 * CLEAR_TOP reuses an existing categorias screen and removes the screens above it.
	 */
	public void categorias (View view) {
		vibrar();
		Intent i = new Intent(this, categorias.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		return;
	}
	
	public void atras(View view) {
		finish();
	}
	
	/**
	 * Opens or closes the side menu.
	 */
	public void sliding (View view) {
		this.toggle();
	}
	
}
