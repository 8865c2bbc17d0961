/*
 * Lists the municipality's scheduled events and opens the detail screen for a tapped one. Each
 * time the screen comes to the front, onResume starts LoadComments. LoadComments shows a progress
 * dialog, downloads and parses the event feed into mCommentList on a background thread, then binds
 * that list to the ListView on the UI thread. The rest of the handlers serve the side menu and the
 * toolbar: each one vibrates briefly and starts another screen. pDialog is shared by the loader
 * and by compartir, so onResume closes whichever dialog is still open before starting a new load.
 */
package es.garvodex.valledelaserena.principal;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingListActivity;

import es.garvodex.valledelaserena.informa.R;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen list activity with a sliding side menu; it also implements the item-click interface,
 * but row taps are handled by the listener installed in updateList.
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class eventos2 extends SlidingListActivity implements AdapterView.OnItemClickListener {

	// Progress Dialog
	private ProgressDialog pDialog;

	// One map per event, keyed by the TAG_ constants; it is rebuilt from scratch on every load and
	// is the data set behind the adapter.
	private ArrayList<HashMap<String, String>> mCommentList;
	private ArrayList<HashMap<String, String>> mCommentList2;
	private JSONArray mComments = null;
	private JSONArray mComments2 = null;

	public String idioma_activity;
	public String fecha_literal;
	public String seccion;
	public String miseccion;
	public String busqueda_aux;
	public String mibusqueda_aux;
	public String miguel;

	// Static and filled in onCreate from the municipality code resource, so it is set before the
	// first onResume load reads it.
	private static String READ_COMMENTS_URL = "";
	private static final String TAG_SUCCESS = "success";
	// These keys name both the JSON fields of each post and the map keys that SimpleAdapter reads,
	// so renaming one breaks both parsing and display.
	private static final String TAG_POSTS = "posts";
	private static final String TAG_BANDO = "bando";
	private static final String TAG_CONTADOR = "contador";
	private static final String TAG_DIA = "dia";
	private static final String TAG_HORA = "hora";
	private static final String TAG_MES = "mes";
	private static final String TAG_SECCION = "seccion";

	public String contador;
	public String usuario_pasado;
	public String orderby_aux;
	public String categoria;
	public String categoria_aux;
	protected TextView cate;
	public String busqueda;
	public String seccion_titulo;

	public String pagina_actual;
	private static final int CONFIGURACION = Menu.FIRST;

	private static final int ABOUT = Menu.FIRST + 1;
	public SlidingMenu menu;

	public String semaforo;
	public String numero_relatos;
	public int numero_paginas;
	public Bitmap bitmap;
	public String seccion_titulo_dialog;
	private Context context;
	private ArrayList datos;
	public String leidos;
	public String general;

	protected TextView titulo;
	protected ImageView miimagen;
	protected TextView bando;
	protected TextView cont;
	public TextView pagina_t;
	public int pag;
	public int pag2;

	public int pagina;
	public EditText edit_busqueda;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventos2);

		// crear directorio garvodex en el almacenamiento externo
		String path = Environment.getExternalStorageDirectory().getPath();
		// Creates the folder only when it is missing; the result of mkdirs is not checked.
		File carpeta = new File(path + "/" + "garvodex" + "/");
		boolean isDirectoryCreated = carpeta.exists();
		if (!isDirectoryCreated) {
			carpeta.mkdirs();
		}

		// The side menu layout sits behind the content; the offset leaves 100 px of the content
		// visible while the menu is open.
		setBehindContentView(R.layout.menu_lateral_principal);
		getSlidingMenu().setBehindOffset(100); // set the width of the sliding
												// menu
		menu = new SlidingMenu(this);
		// Shown in the loading dialog, which reads "Cargando Programación".
		seccion_titulo = "Programación";
		// Highlights the agenda entry of the layout to mark it as the current screen.
		FrameLayout fondo_color = (FrameLayout) findViewById(R.id.agenda);
		fondo_color.setBackgroundColor(getResources().getColor(R.color.gris));
		TextView text = (TextView) findViewById(R.id.agenda_text);
		text.setTextColor(getResources().getColor(R.color.color_garvodex));
		ImageView fondo = (ImageView) findViewById(R.id.agenda_img);
		fondo.setImageResource(R.drawable.agenda_seleccionado);
		
		ListView lv = getListView();
		// The empty view appears whenever the adapter has no rows, for example when the feed has
		// no posts or cannot be parsed.
		lv.setEmptyView(findViewById(R.id.emptyListView));
		TextView vacio = (TextView) findViewById(R.id.emptyListView);
		vacio.setText("No existen eventos programados");
		
		READ_COMMENTS_URL = "http://www.municipio-app.example/agenda/agenda2.php?cod_municipio="+ getString(R.string.cod_municipio).toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loading the comments via AsyncTask
        // (the share dialog is closed on return from the chooser)
		if (pDialog != null) pDialog.dismiss();
		// Runs on every resume, so returning from an event detail or from the share chooser
		// reloads the list.
		new LoadComments().execute();
    }

    // Runs on the background thread inside LoadComments. It replaces mCommentList before parsing,
    // and a JSONException stops parsing partway through: if the third post lacks "mes", the list
    // keeps only the first two events.
    public void updateJSONdata() {
        mCommentList = new ArrayList<HashMap<String, String>>();

		JSONParser jParser = new JSONParser();
		// Getting JSON from URL
		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);
		try {
			// Throws JSONException when there is no "posts" array; this is caught below and leaves
			// an empty list, so the empty view shows.
			mComments = json.getJSONArray(TAG_POSTS);
			// looping through all posts according to the json object returned
			for (int i = 0; i < mComments.length(); i++) {
				JSONObject c = mComments.getJSONObject(i);

				// gets the content of each tag
				String bando = c.getString(TAG_BANDO);
				String contador = c.getString(TAG_CONTADOR);
				String dia = c.getString(TAG_DIA);
				String hora = c.getString(TAG_HORA);
				String mes = c.getString(TAG_MES);
				String seccion = c.getString(TAG_SECCION);

				HashMap<String, String> map = new HashMap<String, String>();
				map.put(TAG_BANDO, bando);
				map.put(TAG_CONTADOR, contador);
				map.put(TAG_DIA, dia);
				map.put(TAG_HORA, hora);
				map.put(TAG_MES, mes);
				map.put(TAG_SECCION, seccion);

				mCommentList.add(map);

			}     
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    	
    	
	}
    /**
     * Updating parsed JSON data into ListView
     * */
    private void updateList() {
        // The from keys and the view ids pair up by position: bando→evento, dia→dia2, hora→hora,
        // mes→falta, seccion→seccion. The contador value is stored but never displayed.
        ListAdapter adapter = new SimpleAdapter(this, mCommentList,
                R.layout.single_post_eventos2,
                new String[] { TAG_BANDO, TAG_DIA, TAG_HORA, TAG_MES, TAG_SECCION },
                new int[] { R.id.evento, R.id.dia2, R.id.hora, R.id.falta, R.id.seccion});
        // It is called from onPostExecute, so the adapter is swapped on the UI thread after the
        // background parse has finished.
        setListAdapter(adapter);

        // selecting single ListView item
        ListView lv = getListView();

        // listening to single listitem click
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
		public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {



        	titulo = (TextView) findViewById(R.id.title);
        // getting values from selected ListItem
			HashMap<String, String> MIID = (HashMap<String, String>) parent.getItemAtPosition(position);
			String miid_dia = MIID.get(TAG_DIA);
			String miid_hora = MIID.get(TAG_HORA);
			// For dia "12" and hora "20:00", the title becomes "Día 12 a las 20:00.".
			fecha_literal = "Día " + miid_dia + " a las " + miid_hora + ".";

			// Starting single event activity
			Intent i = new Intent(eventos2.this, evento.class);
			i.putExtra("param_bando", MIID.get(TAG_BANDO));
			i.putExtra("param_seccion", MIID.get(TAG_SECCION));
			i.putExtra("param_mes", MIID.get(TAG_MES));
			i.putExtra("param_titulo", fecha_literal);
			startActivity(i);
		}
                
        });
        
    }

	// Call order: onPreExecute shows the dialog on the UI thread, doInBackground does the network
	// work, and onPostExecute closes the dialog and fills the list on the UI thread.
	public class LoadComments extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(eventos2.this);
			pDialog.setMessage("Cargando "+seccion_titulo);
			pDialog.setIndeterminate(false);
			// Cancelable only closes the dialog; the load keeps running and still fills the list
			// afterwards.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
		updateJSONdata();
		// onPostExecute never reads the result, so null is passed through.
		return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The dialog is closed before binding, so an empty result still removes the spinner.
			pDialog.dismiss();
			updateList();
		}

	}

	// Blocking download that decodes the response body into a Bitmap. Any exception, such as a
	// malformed URL or a network error, is logged and yields null.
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
		
	public void atras(View view) {
		finish();
	}
	
	// Starts a fresh copy of this screen on top of the current one, which loads the list again.
	public void agenda(View view) {
		vibrar();
		Intent i = new Intent(eventos2.this, eventos2.class);
		startActivity(i);
		
	}
	
	// Opens the system share chooser with a promotional text built from the app name and
	// municipality code. A progress dialog then stays up until onResume closes it.
	public void compartir(View view) {
		vibrar();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT,
				"Descarga gratis desde Google Play la APP: "
						+ getString(R.string.app_name)
						+ ". Toda la información municipal en la palma de tu mano. También vía web: www.municipio-app.example/"
						+ getString(R.string.cod_municipio));
		startActivity(Intent.createChooser(intent, "Comparte "
				+ getString(R.string.app_name)));
		pDialog = new ProgressDialog(eventos2.this);
		pDialog.setMessage("Preparando para compartir");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(true);
		pDialog.show();
		return;
	}
	
	// Opens or closes the side menu and sets semaforo to "abierto" in both cases.
	public void sliding (View view) {
		semaforo = "abierto";
		this.toggle();
	}
	
	// A 30 ms vibration that gives tactile feedback at the start of each menu handler.
	public void vibrar() {
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(30);
	}
	
	// CLEAR_TOP brings an existing categorias screen to the front and closes the screens above it,
	// instead of stacking a new copy.
	public void categorias (View view) {
		vibrar();
		Intent i = new Intent(this, categorias.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		return;
	}
	
	// Opens the general list at page 1, with the app name as its section and an empty search. This
	// screen then finishes so that Back skips it.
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
	
	// These launchers keep this screen on the back stack beneath the new one.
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
	
	public void informacion (View view) {
		vibrar();
		Intent i = new Intent (this, informacion.class);
		startActivity(i);
		return;
	}
	
	public void about (View view) {
		vibrar();
		Intent i = new Intent (this, about.class);
		startActivity(i);
		return;
	}
	
	public void valorar(View view) {
		vibrar();
		Intent i = new Intent(this, valorar.class);
		startActivity(i);
	}
	
	public void buzon(View view) {
		vibrar();
		Intent i = new Intent(this, buzon_intro.class);
		startActivity(i);
	}
	
}
