/*
 * Shows the municipality's phone directory as a list loaded from a web service, and places a call
 * when a row is tapped. Each onResume starts LoadComments: onPreExecute shows a progress dialog,
 * doInBackground runs updateJSONdata to download the "posts" array into mCommentList, and
 * onPostExecute binds that list with updateList and closes the dialog. The activity also hosts the
 * sliding side menu, whose handlers vibrate briefly and open other screens. The pDialog field is
 * shared between list loads and the share action.
 */
package es.garvodex.valledelaserena.principal;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingListActivity;

import es.garvodex.valledelaserena.informa.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi" , "ResourceAsColor" }) 
public class telefonos extends SlidingListActivity implements OnItemClickListener {
	protected TextView bando;
	protected TextView titulo;
	private ProgressDialog pDialog;
	// Set in onCreate from the cod_municipio resource; because it is static, every instance of
	// this screen shares and overwrites the same value.
	private static String READ_COMMENTS_URL = "";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_POSTS = "posts";
	private static final String TAG_TELEFONO = "telefono";
	private static final String TAG_CONCEPTO = "concepto";
	private JSONArray mComments = null;
	// One map per directory entry, keyed "telefono" and "concepto"; written on the background
	// thread by updateJSONdata and read on the UI thread by updateList.
	private ArrayList<HashMap<String, String>> mCommentList;
	private ArrayList<HashMap<String, String>> mCommentList2;
	private ArrayList datos;
	private Context context;
	public SlidingMenu menu;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Must come before setContentView, because requesting a window feature after the content
    	// is set throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.telefonos);
		setBehindContentView(R.layout.menu_lateral_principal);
		// Keeps 100 pixels of this screen visible at the edge while the side menu is open.
		getSlidingMenu().setBehindOffset(100);
		this.menu = new SlidingMenu(this);
		
		// Side-menu entries for events and the mailbox appear only when the matching flag in
		// modulos equals "si" exactly; any other value, including another letter case, hides them.
		FrameLayout frame_agenda = (FrameLayout)findViewById(R.id.agenda);
		if(modulos.eventos.equals("si")){ frame_agenda.setVisibility(View.VISIBLE); } else { frame_agenda.setVisibility(View.GONE); }
		FrameLayout frame_buzon = (FrameLayout)findViewById(R.id.buzon);
		if(modulos.buzon.equals("si")){ frame_buzon.setVisibility(View.VISIBLE); } else { frame_buzon.setVisibility(View.GONE); }
		
		this.READ_COMMENTS_URL  = "http://www.avisos-municipio.example/webservice/telefonos.php?cod_municipio=" + getString(R.string.cod_municipio).toString(); 
		
		// Marks this screen's own side-menu entry by colouring its label and swapping in the
		// selected icon.
		TextView text = (TextView)findViewById(R.id.listin_telefonico_text);
		text.setTextColor(getResources().getColor(R.color.color_garvodex));
		
		ImageView img = (ImageView)findViewById(R.id.listin_telefonico_img);
		img.setImageResource(R.drawable.telefonos_seleccionado);
		
		// Codigo para el buscador
		EditText mibusqueda = (EditText)findViewById(R.id.search);
			
		// Tapping the search box only shows a hint pointing to the all-notices screen; it never
		// filters this list.
		mibusqueda.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getBaseContext(), "Posici\u00f3nese en Todos los Bandos para realizar una b\u00fasqueda.", Toast.LENGTH_LONG).show();	
			}
		});
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		
		// A new task is created on every resume because an AsyncTask instance can run only once;
		// reloading here also refreshes the list when the user returns from another screen.
		LoadComments loadcomments = new LoadComments();
		loadcomments.execute();
	}
    
	public void updateJSONdata() {
		// A fresh list is built on every load, so each reload replaces the rows instead of
		// appending to them; it replaces mCommentList only once filled.
		ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();

		JSONParser jParser = new JSONParser();

		// Blocking network request; it is safe to make here only because this method is called
		// from doInBackground, off the UI thread.
		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);
		try {
			// If "posts" is missing, or an entry lacks either key, the JSONException ends the loop
			// and only the rows parsed before it are kept.
			mComments = json.getJSONArray(TAG_POSTS);
			for (int i = 0; i < mComments.length(); i++) {

				JSONObject c = mComments.getJSONObject(i);

				String telefono = c.getString(TAG_TELEFONO);
				String concepto = c.getString(TAG_CONCEPTO);
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(TAG_TELEFONO, telefono);
				map.put(TAG_CONCEPTO, concepto);
				
				lista.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		mCommentList = lista;
	}
	
	private void updateList() {
		// Each row layout shows the "telefono" value in R.id.title and the "concepto" value in
		// R.id.descripcion.
		ListAdapter adapter = new SimpleAdapter(this, mCommentList,
				R.layout.single_post_telefonos, new String[] {TAG_TELEFONO,
						TAG_CONCEPTO }, new int[] { R.id.title, R.id.descripcion });
		setListAdapter(adapter);

		final ListView lv = getListView();
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
 
				titulo = (TextView)findViewById(R.id.title);
				// The row is read from the adapter, because a reload may already have replaced
				// mCommentList with a list that is not on screen yet.
				HashMap<String, String> MIID = (HashMap) arg0.getItemAtPosition(arg2);
				
				// lanzamos un intent con la llamada
				Intent i = new Intent(Intent.ACTION_CALL);
				// ACTION_CALL dials at once without showing the dialer, which needs the CALL_PHONE
				// permission; the number is sent as "tel:" followed by the row's telefono value.
				i.setData(Uri.parse("tel:" + MIID.get("telefono")));
				startActivity(i);
			}
		});
	}
	
	// Carga en segundo plano el listado de telefonos
	public class LoadComments extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Runs on the UI thread before the download.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Closes the dialog still up from an earlier load or from sharing.
			if (pDialog != null) pDialog.dismiss();
			pDialog = new ProgressDialog(telefonos.this);
			pDialog.setMessage("Cargando tel\u00e9fonos");
			pDialog.setIndeterminate(false);
			// Cancelling with back only closes the dialog; the download keeps running and
			// onPostExecute still fills the list.
			pDialog.setCancelable(true);
			pDialog.show();
		
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			updateJSONdata();
			// The result is not used; onPostExecute rebuilds the list without checking it.
			return null;
		
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			super.onPostExecute(success);
			// Runs on the UI thread after doInBackground has finished, so mCommentList already
			// holds the new rows.
			updateList();
			pDialog.dismiss();
		}
	}

    // The list's taps are handled by the listener that updateList installs, so this body stays
    // empty.
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int arg2,
    		long arg3) {
    }
    
	
	// Codigo para aplicar la funci\u00f3n de vibrar al clicar
	  public void vibrar(){
				// Get instance of Vibrator from current Context 
			    // Requires the VIBRATE permission in the manifest.
			    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			    // vibrar durante 30 milisegundos
			    v.vibrate(30); 
		}
	  
	// Aqui comienzan todas las opciones del menu lateral personalizado
		public void atras(View v){
			// Each handler takes a single View so it can be attached through an onClick attribute
			// in the layout.
			finish();
		}
		
		public void categorias(View v){
			vibrar();
			Intent i = new Intent(this, categorias.class);
			// CLEAR_TOP closes any screens above an existing categorias instance in the task and
			// brings that instance to the front instead of stacking a new one.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		
		public void todos(View v){
			vibrar();
			Intent i = new Intent(this, bandos.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Opens the notices list at page 1, titled with the app name and with an empty search
			// term, then finishes this screen.
			i.putExtra("pag", 1);
			i.putExtra("seccion", getString(R.string.app_name).toString());
			i.putExtra("busqueda", "");
			startActivity(i);
			finish();
		}
		
		public void agenda(View v){
			vibrar();
			Intent i = new Intent(this, eventos2.class);
			startActivity(i);
		}
		
		public void telefonos(View v){
			vibrar();
			// Starts a fresh copy of this screen and finishes the current one, so the list is
			// reloaded from scratch.
			Intent i = new Intent(this, telefonos.class);
			startActivity(i);
			finish();
		}
		
		public void informacion(View v){
			vibrar();
			Intent i = new Intent(this, informacion.class);
			startActivity(i);
		}
		
		public void about(View v){
			vibrar();
			Intent i = new Intent(this, about.class);
			startActivity(i);
		}
		
		public void buzon(View v){
			vibrar();
			Intent i = new Intent(this, buzon_intro.class);
			startActivity(i);
		}
		
		public void valorar(View v){
			vibrar();
			Intent i = new Intent(this, valorar.class);
			startActivity(i);
		}
		
		public void compartir(View v){
			vibrar();
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Descarga gratis desde Google Play la APP: " + getString(R.string.app_name).toString() + ". Toda la informaci\u00f3n municipal en la palma de tu mano. Tambi\u00e9n v\u00eda web: www.avisos-municipio.example/" + getString(R.string.cod_municipio).toString());
			sendIntent.setType("text/plain");
			startActivity(Intent.createChooser(sendIntent, "Comparte " + getString(R.string.app_name).toString()));
			
			// When the user comes back from the chooser, onResume starts a new load, and that load
			// closes this dialog before opening its own.
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Preparando para compartir");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}
		
		public void preferencias(View v){
			vibrar();
			Intent i = new Intent(this, preferencias.class);
			startActivity(i);
		}
		
		public void sliding(View v){
			// Opens the side menu if it is closed and closes it if it is open.
			toggle();
		}
		// Aqui terminan todas las funciones del menu lateral personalizado
		
		// A partir de este punto podemos escribir el resto de funciones complementarias
		
		// Metodo para visualizar un icono leyendo su enlace de internet
		public Bitmap getBitmapFromURL(String src) {
		    // Downloads and decodes an image on the calling thread; any exception, such as a
		    // network error, is caught and yields null, and an undecodable stream also yields
		    // null.
		    try {
		        URL url = new URL(src);
		        HttpURLConnection connection = (HttpURLConnection) url
		                .openConnection();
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
