/*
 * Shows the list of reports sent from this device and opens the detail of any one that is tapped.
 * onCreate builds the service URL from the device's ANDROID_ID and the municipality code. Each
 * onResume then starts a LoadComments task: on a background thread it fetches the JSON and turns
 * every entry of the "posts" array into a map in mCommentList, and on the UI thread it binds those
 * maps to the list. The public methods that take a View are click handlers from the layouts; most
 * of them vibrate briefly and then start another screen.
 */
package es.garvodex.valledelaserena.principal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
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
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import es.garvodex.valledelaserena.informa.MainActivity;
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

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class buzon_enviados_notificacion extends ListActivity implements AdapterView.OnItemClickListener {
	
	public String leidos;
	public EditText edit_busqueda;
		
	public int numero_paginas;
	public String idioma_activity;
	
	protected TextView titulo;
	protected TextView descripcion;
	protected TextView cont;
	protected TextView cate;
	protected TextView bando;
	
	protected ImageView miimagen;
	
	public String seccion;
	public String miseccion;
	public String seccion_titulo;
	public String seccion_titulo_dialog;

	public String general;
	
	public int pag;
	public int pagina;
	public int pag2;
	
	public String busqueda;
	public String busqueda_aux;
	public String mibusqueda_aux;
	
	public String contador;
	
	
	
	public Bitmap bitmap;
	
	public String semaforo;
	
	public String pagina_actual;
	public String numero_relatos;
	public String categoria;
	public String categoria_aux;

	public String orderby_aux;
	
	public String usuario_pasado;
	
	public String miguel;
	
	public TextView pagina_t;
	
	public String ANDROID_ID;
	
	public SlidingMenu menu;

	
	private ArrayList datos;
	// Static, so it is shared by every instance of this screen; each onCreate overwrites it before
	// onResume reads it in the background task.
	private static String READ_COMMENTS_URL = "";
    
	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_POSTS = "posts";
	private static final String TAG_POSTS2 = "posts2";
	private static final String TAG_TITULO = "titulo";
	private static final String TAG_DESCRIPCION = "descripcion";
	private static final String TAG_LUGAR = "lugar";
	private static final String TAG_FECHA = "fecha";
	private static final String TAG_IMAGEN = "imagen";
	private static final String TAG_SEGUIMIENTO = "seguimiento";
	private static final String TAG_ESTADO = "estado";
	private static final String TAG_FECHA_ESTADO = "fecha_estado";
	private static final String TAG_POST_ID = "post_id";
	

	// JSON arrays returned by the web service
	private JSONArray mComments = null;
	private JSONArray mComments2 = null;

	// Hashmap for ListView
	private ArrayList<HashMap<String, String>> mCommentList;
	private ArrayList<HashMap<String, String>> mCommentList2;
	
	private ProgressDialog pDialog;
	
	private Context context;
	
	private static final int CONFIGURACION = Menu.FIRST;
    private static final int ABOUT = Menu.FIRST + 1;

   
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		// Window features must be requested before any content is added, so this call has to stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	super.onCreate(savedInstanceState);
	setContentView(R.layout.buzon_enviados_notificacion);
	
	
	// mkdirs creates the folder together with any missing parents; when the folder already exists,
	// nothing is done.
	String path = Environment.getExternalStorageDirectory().getPath();
	File carpeta = new File(path+"/garvodex/");
	if(!carpeta.exists())
	  carpeta.mkdirs();
	
	
	// The menu is only read in onBackPressed, where an open menu causes the exit dialog to be
	// skipped.
	menu = new SlidingMenu(this);
	
	ListView lv = getListView();

    
	// The empty view is shown whenever the adapter has no rows, for example when the service
	// returns an empty "posts" array or parsing stops at the first entry.
	lv.setEmptyView(findViewById(R.id.emptyListView));

	
	
	
	ANDROID_ID = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID); 
	
	
	// The query carries this device's ANDROID_ID, so the service can return only this device's
	// reports; onCreate always runs before onResume, so the URL is ready before the first load.
	READ_COMMENTS_URL = "http://www.garvodex.com/webservice/buzon_enviados.php?android_id="+ANDROID_ID+"&cod_municipio="+ getString(R.string.cod_municipio).toString() ;
	
}
	@Override
	public void onBackPressed() {
		
		
		// If the sliding menu is open, a back press does nothing here, because super.onBackPressed
		// is not called in either case.
		if(!menu.isMenuShowing()){  
		
 	new AlertDialog.Builder(this)
 			.setIcon(R.drawable.ic_launcher)
 			.setTitle("Salir")
 			.setMessage("¿Está seguro de que desea salir?")
 			.setNegativeButton(android.R.string.cancel, null)
 			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
 
 				public void onClick(DialogInterface arg0, int arg1) {
		
 					buzon_enviados_notificacion.this.finish();
 					
				
 				}
 			}).show();
 		}
	}
	


	@Override
	protected void onResume() {
		super.onResume();
		// The share dialog is closed on return from the chooser.
		if (pDialog != null) pDialog.dismiss();
		// A new task is started on every resume, so the list is reloaded after returning from the
		// detail screen or from any other screen.
		new LoadComments().execute();
	
	}

	// Background Async Task that loads the sent reports and fills the list
	public class LoadComments extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
	
			// pDialog is shared with compartir; each new task replaces the reference, and onResume
			// dismisses whichever dialog is current.
			pDialog = new ProgressDialog(buzon_enviados_notificacion.this);
			pDialog.setMessage("Cargando...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			
			
			// Runs off the UI thread and fills mCommentList; AsyncTask runs onPostExecute only
			// after this method returns, so updateList sees the finished list. The null return
			// leaves result unused.
			updateJSONdata();
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			updateList();
		}
		
	}
	
	
	
	

	@SuppressLint("NewApi")
	public void updateJSONdata() {
		// A new list is made on each load, so repeated resumes never add the same rows twice.
		mCommentList = new ArrayList<HashMap<String, String>>();
		
		JSONParser jParser = new JSONParser();
	
		// Getting the JSON from the web service
		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);

		try {
			// A missing "posts" key, or a missing field in any entry, throws JSONException. The
			// entries added before that point stay in the list.
			mComments = json.getJSONArray(TAG_POSTS);

			// Each post becomes one map keyed by the same tag names that updateList binds and that
			// the click listener reads.
			for (int i = 0; i < mComments.length(); i++) {
				JSONObject c = mComments.getJSONObject(i);
				
				// variables
				String titulo = c.getString(TAG_TITULO);
				String fecha = c.getString(TAG_FECHA);
				String fecha_estado = c.getString(TAG_FECHA_ESTADO);
				String estado = c.getString(TAG_ESTADO);
				String lugar = c.getString(TAG_LUGAR);
				String seguimiento = c.getString(TAG_SEGUIMIENTO);
				String descripcion = c.getString(TAG_DESCRIPCION);
				// getString throws when a key is absent, so the first post with a missing field
				// ends parsing for that post and for every post after it.
				String imagen = c.getString(TAG_IMAGEN);
				
				HashMap<String, String> map = new HashMap<String, String>();
			
				// agregando cada nodo hijo al HashMap por clave -> valor
				map.put(TAG_TITULO, titulo);	
				map.put(TAG_FECHA, fecha);
				map.put(TAG_FECHA_ESTADO, fecha_estado);
				map.put(TAG_ESTADO, estado);
				map.put(TAG_LUGAR, lugar);
				map.put(TAG_SEGUIMIENTO, seguimiento);
				map.put(TAG_DESCRIPCION, descripcion);
				map.put(TAG_IMAGEN, imagen);
				// adicionando HashMap al ArrayList
				mCommentList.add(map);
			
				}		
		} catch (JSONException e) {

			e.printStackTrace();
			

		}
	}
	
	
	
	private void updateList() {
	
	// Only four keys are bound to TextViews in the row layout; lugar, seguimiento, descripcion and
	// imagen stay in each map for the click handler.
	ListAdapter adapter = new SimpleAdapter(
			this,    
			mCommentList,                                   
			R.layout.single_post_enviados,                    
			new String[] { TAG_TITULO, TAG_FECHA, TAG_ESTADO, TAG_FECHA_ESTADO }, 
			new int[] { R.id.title,   R.id.fecha, R.id.estado, R.id.fecha_estado});
	
	setListAdapter(adapter);
	

	// seleccionar single ListView item
	ListView lv = getListView();
	

	// Launching new screen on Selecting Single ListItem
	
	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			
			
		
			titulo = (TextView) buzon_enviados_notificacion.this.findViewById(R.id.title);
		
			// SimpleAdapter returns the HashMap from mCommentList at this position, so this cast
			// matches what updateJSONdata stored.
			HashMap<String, String> MIID =(HashMap<String, String>) parent.getItemAtPosition(position);
			
			Intent i = new Intent(buzon_enviados_notificacion.this, buzon_enviado.class);   

			

			// The description is passed under the key "param_bando". The other fields keep names
			// that match their tags, and fecha_estado is not passed.
			i.putExtra("param_bando", MIID.get(TAG_DESCRIPCION));

			i.putExtra("param_imagen", MIID.get(TAG_IMAGEN));
			i.putExtra("param_lugar", MIID.get(TAG_LUGAR));
			i.putExtra("param_estado", MIID.get(TAG_ESTADO));
			i.putExtra("param_seguimiento", MIID.get(TAG_SEGUIMIENTO));
			i.putExtra("param_titulo", MIID.get(TAG_TITULO));
			i.putExtra("param_fecha", MIID.get(TAG_FECHA));
			
			
			startActivity(i);
			
		
		}

	});
	
}
	
	
	
// Walks mComments2 and mCommentList2 by the same index, so both must be non-null and mCommentList2
// must hold at least as many entries as mComments2. getString can throw JSONException, which is
// passed to the caller.
private void updateList2() throws JSONException {
	

	FrameLayout frame_cultura = (FrameLayout) findViewById(R.id.cultura);


		for (int i = 0; i < mComments2.length(); i++) {	
		HashMap map = mCommentList2.get(i);
		String num = mComments2.getString(i);
		

			frame_cultura.setVisibility(View.GONE);

				
				Toast.makeText(getBaseContext(), "MIGUEL: "+miguel, 100000000).show();
		
		
		}
		
}

	// Opens a blocking HTTP connection on the calling thread, so it must run off the UI thread.
	// Any failure is logged and gives null.
	public Bitmap getBitmapFromURL(String src) {
		Bitmap bitmap;
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	// Restarts this screen with an "orderby"="id" extra added to the current intent, then finishes
	// the current instance.
	private void ultimos() {
		startActivity(getIntent().putExtra("orderby", "id"));
		finish();
	}

	// The real item listener is the anonymous one set in updateList; this interface method is not
	// registered in the code shown.
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	
	// Only records the "abierto" flag in semaforo.
	public void sliding(View view) {
		
		semaforo = "abierto";
		
	}
	
	// CLEAR_TOP brings an existing MainActivity to the front and removes the activities above it;
	// this screen is already finishing.
	public void atras(View view) {
		
		finish();
		 Intent i = new Intent(buzon_enviados_notificacion.this, MainActivity.class);   
		 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 startActivity(i);
		
	}
	
	
	public void vibrar() {
	
		// Vibrates for 30 ms, which requires the VIBRATE permission.
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE); v.vibrate(30); 
	}
	
public void categorias(View view) {
		
	vibrar();
		 Intent i = new Intent(buzon_enviados_notificacion.this, categorias.class);   
		 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 startActivity(i);
		
	}

	
// Reopens this same screen with pag 1, seccion "Enviados" and an empty search, then finishes the
// current instance so only one copy stays.
public void todos(View view) {
	
	vibrar();
	 Intent i = new Intent(buzon_enviados_notificacion.this, buzon_enviados_notificacion.class);   
	 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 i.putExtra("pag", 1);

	i.putExtra("seccion", "Enviados");

	i.putExtra("busqueda", "");
	startActivity(i);
	
	finish();
}

public void preferencias(View view) {

	vibrar();
	 Intent i = new Intent(buzon_enviados_notificacion.this, preferencias.class);   
	
	 startActivity(i);
}

public void telefonos(View view) {
	vibrar();
	 Intent i = new Intent(buzon_enviados_notificacion.this, telefonos.class);   
	
	 startActivity(i);
}

public void informacion(View view) {
	vibrar();
	 Intent i = new Intent(buzon_enviados_notificacion.this, informacion.class);   
	
	 startActivity(i);
}

public void about(View view) {
	vibrar();
	 Intent i = new Intent(buzon_enviados_notificacion.this, about.class);   
	
	 startActivity(i);
}

public void nuevo_bando(View view) {
	vibrar();
	 Intent i = new Intent(buzon_enviados_notificacion.this, condiciones_servicio.class);   
	
	 startActivity(i);
}

public void buzon(View view) {
	vibrar();
	 Intent i = new Intent(buzon_enviados_notificacion.this, buzon_intro.class);   
	
	 startActivity(i);
}

public void agenda(View view) {
	vibrar();
	 Intent i = new Intent(buzon_enviados_notificacion.this, agenda.class);   
	
	 startActivity(i);
}


public void valorar(View view) {
	
	vibrar();
	
	 // The store page address is built from the municipality code resource, so each municipality
	 // build links to its own app.
	 String url = "https://play.google.com/store/apps/details?id=es.garvodex."+ getString(R.string.cod_municipio).toString() +".informa";
	 Intent i = new Intent(Intent.ACTION_VIEW);
	 i.setData(Uri.parse(url));
	 startActivity(i);
}



public void compartir(View view) {
	
	vibrar();
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_TEXT, "Descarga gratis desde Google Play la APP: "+ getString(R.string.app_name) +". Toda la información municipal en la palma de tu mano. También vía web: www.garvodex.com/"+ getString(R.string.cod_municipio));
    sendIntent.setType("text/plain");
    // Wrapping the intent in a chooser shows the app picker every time, even when the user has a
    // default app for sharing.
    startActivity(Intent.createChooser(sendIntent, "Comparte "+getString(R.string.app_name)));
    
    // This dialog is created after the chooser is started, so it stays visible on this screen
    // until onResume dismisses it on return.
    pDialog = new ProgressDialog(this);
	pDialog.setMessage("Preparando para compartir");
	pDialog.setIndeterminate(false);
	pDialog.setCancelable(true);
	pDialog.show();
	
}
	
	
}
