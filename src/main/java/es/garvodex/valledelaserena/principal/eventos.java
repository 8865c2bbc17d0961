/*
 * Downloads the municipality's agenda of events as JSON, lists them, and opens the bando screen
 * with a row's data when it is tapped. onResume closes any progress dialog still showing and
 * starts a LoadComments task. Its doInBackground runs updateJSONdata on a worker thread to rebuild
 * mCommentList from READ_COMMENTS_URL. Its onPostExecute, on the UI thread, closes the dialog and
 * calls updateList to bind the rows and click handler. onCreate sets the URL, side menu and
 * empty-list view before that first load; the other public methods serve the bottom bar and side
 * menu.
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
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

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

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class eventos extends SlidingListActivity implements AdapterView.OnItemClickListener {
		
	// Static and shared by all instances; set from the municipality code at the end of onCreate,
	// which runs before the first onResume.
	private static String READ_COMMENTS_URL ="";
 	// Shared by the loading task and by compartir; onResume closes it before a new load creates
 	// another.
 	private ProgressDialog pDialog;
 	// JSON Node names
	private static final String TAG_POSTS = "posts"; //conjunto de eventos
	private static final String TAG_POSTS2 = "posts2";
	private static final String TAG_POST_ID = "post_id";
	private static final String TAG_TITULO= "titulo";
	private static final String TAG_SECCION = "seccion";
	private static final String TAG_FECHA = "fecha";
	private static final String TAG_DIA = "dia";
	private static final String TAG_HORA = "hora";
	private static final String TAG_BLOQUE = "bloque";
	private static final String TAG_CUANTO = "cuanto";
	private static final String TAG_BANDO = "bando";
	private static final String TAG_CONTADOR = "contador";
	private static final String TAG_SECCIONES = "secciones";
	private static final String TAG_SUCCESS = "success";	
	private static final String TAG_IMAGEN = "imagen";
	public String pagina_actual;
	public String idioma_activity;
	public int pagina;
	public String leidos;
	public String contador;
	public SlidingMenu menu;
	public String seccion;
	public String busqueda;
	public String busqueda_aux;
	public String categoria;
	public String categoria_aux;
	public String orderby_aux;
	public String semaforo;
	public String general;
	public String miseccion;
	public String seccion_titulo_dialog;
	public int numero_paginas;
	public String numero_relatos;
	public int pag;
	public int pag2;
	public String mibusqueda_aux;
	public String miguel;
	public TextView pagina_t;
	public EditText edit_busqueda;
	public String seccion_titulo;
	public String usuario_pasado;
	private Context context;
	private ArrayList datos;
		private JSONArray mComments = null;
		private JSONArray mComments2 = null;
		// Hashmap for ListView
		private ArrayList<HashMap<String, String>> mCommentList;
		private ArrayList<HashMap<String, String>> mCommentList2;
		protected TextView bando;
		protected TextView titulo;
		protected TextView cate;
		protected TextView cont;
		public Bitmap bitmap;
		protected ImageView miimagen;
    private static final int CONFIGURACION = Menu.FIRST;
    private static final int ABOUT = Menu.FIRST + 1;

	@Override	//lo primero que se ejecuta
	 public void onCreate(Bundle savedInstanceState) {
	 	requestWindowFeature( Window.FEATURE_NO_TITLE );

	 	super.onCreate(savedInstanceState);
		setContentView(R.layout.eventos);

		//*********PARA GUARDAR EN LA MEMORIA
		String mSdCardPath = Environment.getExternalStorageDirectory().getPath()+ "/";
		// Creates the folder, with any missing parents, under the external storage root; later
		// runs find it already there and skip this.
		final File carpeta = new File(mSdCardPath+"garvodex/");
				
		// crear la carpeta si no existe
			if (!carpeta.exists())
				carpeta.mkdirs();
		
		//********** FIN GUARDAR CARPETA EN MEMORIA
		
		
		setBehindContentView(R.layout.menu_lateral_principal);
		// Side-menu layout revealed behind this screen; 100 pixels of the main screen stay visible
		// while it is open.
		getSlidingMenu().setBehindOffset(100);
		menu=new SlidingMenu(this);
 	 


		// Appears in the loading dialog's message.
		seccion_titulo="Programaci\u00f3n";
		
 		
 		ListView lv = getListView();
 		// When the adapter has no rows, the list is hidden and this text view is shown instead, so
 		// an empty agenda reads as a message.
 		lv.setEmptyView( this.findViewById( R.id.emptyListView ) );  

 		TextView vacio = (TextView) findViewById(R.id.emptyListView);
 		vacio.setText("No existen eventos programados");
 		
			READ_COMMENTS_URL = "http://www.municipal-notices.example/agenda/agenda.php?cod_municipio="+getString(R.string.cod_municipio).toString();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		// Reloads on every resume, so returning from a detail screen downloads the agenda again.
		// The share dialog is closed on return from the chooser.
		if (pDialog != null) pDialog.dismiss();
		new LoadComments().execute();
	}
	 public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
			
		}


	
	 // Loading comments in Background Thread
	 public void updateJSONdata() {
	        // A new list on every call, so a reload never appends to earlier rows; mCommentList is
	        // replaced here, before the download starts.
	        mCommentList = new ArrayList<HashMap<String, String>>();
	        JSONParser jParser = new JSONParser();

               // Getting JSON from URL
	        JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);
	

	        try {
	            // post are JSONArray
	        	mComments = json.getJSONArray(TAG_POSTS);

	            // Every element of "posts" must carry all ten fields read below; getString throws
	            // JSONException for a missing one, which ends the loop and keeps the rows already
	            // added.
	            for (int i = 0; i < mComments.length(); i++) {
	                JSONObject c = mComments.getJSONObject(i);

                    String titulo = c.getString(TAG_TITULO);
	                String seccion = c.getString(TAG_SECCION);
	                String fecha = c.getString(TAG_FECHA);
                    String dia = c.getString(TAG_DIA);
                    String hora = c.getString(TAG_HORA);
	                String bloque = c.getString(TAG_BLOQUE);
	                String cuanto = c.getString(TAG_CUANTO);
                    String bando = c.getString(TAG_BANDO);
                    String imagen = c.getString(TAG_IMAGEN);


	                String contador = c.getString(TAG_CONTADOR);

 
	                  
	                // Adding value HashMap key => value
	                HashMap<String, String> map = new HashMap<String, String>();
                    // titulo and fecha are not bound to the row layout; they are kept so the click
                    // handler can pass them on.
                    map.put(TAG_TITULO, titulo);
	                map.put(TAG_SECCION, seccion);
                    map.put(TAG_FECHA, fecha);
                    map.put(TAG_DIA, dia);
                    map.put(TAG_HORA, hora);
                    map.put(TAG_BLOQUE, bloque);
                    map.put(TAG_CUANTO, cuanto);
	                map.put(TAG_BANDO, bando);
                    map.put(TAG_CONTADOR, contador);
                    map.put(TAG_IMAGEN, imagen);

                    mCommentList.add(map);  
	                 
	 
	            }
	        }catch (JSONException e) {
	            e.printStackTrace();
	        }
	}

	 // Runs only from onPostExecute, on the UI thread, once mCommentList holds the new rows; each
	 // call replaces both the adapter and the click listener.
	 private void updateList() {

		 // The count is the number of rows parsed: 0 when "posts" is empty or parsing stopped at
		 // the first element.
		 Toast.makeText(getBaseContext(), "El n\u00famero de relatos es: "+mCommentList.size() , 100000000).show();
		 
		 
		        // Updating listview
         ListAdapter adapter = new SimpleAdapter(eventos.this, mCommentList,
                 R.layout.single_post_eventos, new String[] {                 TAG_BANDO, TAG_SECCION, TAG_IMAGEN, TAG_DIA, TAG_HORA, TAG_BLOQUE, TAG_CUANTO },

                 new int[] { R.id.evento, R.id.seccion, R.id.minilogo, R.id.dia2, R.id.hora, R.id.bloque, R.id.cuanto });



		
		    setListAdapter(adapter);

			ListView lv = getListView();

			   lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				  public void onItemClick(AdapterView<?> parent, View view, 
				   int position, long id) {
					  titulo  = (TextView) findViewById(R.id.title);

					 
					 // The row is read from the adapter shown, not from mCommentList, which a
					 // reload on resume replaces while it fills.
					 HashMap<String, String> MIID = (HashMap<String, String>) parent.getItemAtPosition(position);
                     // Passes the row's text, title, section and date. No task flags are added, so
                     // Back returns here and onResume loads the agenda again.
                     Intent i = new Intent(eventos.this, bando.class);
			         i.putExtra("param_bando", MIID.get(TAG_BANDO));
			         i.putExtra("param_titulo", MIID.get(TAG_TITULO) );
					 i.putExtra("param_seccion",MIID.get(TAG_SECCION) );
                     i.putExtra("param_fecha",MIID.get(TAG_FECHA) );
			         startActivity(i);

				  }
				  });

			}
	 
	// Blocking download of an image, decoded with BitmapFactory. It returns null when building the
	// URL, connecting or reading throws, and decodeStream gives null for data it cannot decode.
	// Callers need a background thread.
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

	
	// An AsyncTask can be executed only once, so onResume creates a new one for each load.
	public class LoadComments extends AsyncTask<Void, Void, Boolean> {
	 
	 	/**
	 	 * Before starting background thread
	 	 * Show Progress Dialog
	 	 * */
	 	@Override
	 	protected void onPreExecute() {
	 	    super.onPreExecute();
	 	
	 	    // The message is "Cargando " followed by seccion_titulo from onCreate.
	 	    pDialog = new ProgressDialog(eventos.this);
	        pDialog.setMessage("Cargando "+seccion_titulo);
	        pDialog.setIndeterminate(false);
	        pDialog.setCancelable(true);
	        pDialog.show();
	              
	 	    
	 	}
	 	/**
	 	 * Loads the events from the web service
	 	 * */
	 	@Override
	 	protected Boolean doInBackground(Void... arg0) {
	         // Runs on the worker thread, so it must not touch views; the null result is not used.
	         updateJSONdata();
	        
	        return null;
	    }
	 	
	 
	 	/**
	 	 * After completing background task
	 	 * Dismiss the progress dialog
	 	 * **/
	 
	 	protected void onPostExecute(Boolean result) {
	 	    super.onPostExecute(result);
	 	    // updating UI from Background Thread
	 	    
		 	pDialog.dismiss();

	 	    // Back on the UI thread, where the list adapter may be changed.
	 	    updateList();
	 	 
	 	   }
	 	 
	 }
	 

	    public void atras(View view){
	    	finish();
	    	  
	    }
	    
	 // A 30 ms buzz as tap feedback; the call needs the VIBRATE permission.
	 public void vibrar(){
				Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
			
	    		v.vibrate(30); //milisegundos
		 };

	    public void categorias(View view) {
	    	Intent i = new Intent(this, categorias.class);
	    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(i);
	    }
	
	    // Opens bandos at page 1, with the app name as the section and no search, and finishes
	    // this screen so Back skips it.
	    public void todos(View view) {
	    	vibrar();
	    	Intent i = new Intent(this, bandos.class);
	    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	i.putExtra("pag", 1);
	    	i.putExtra("seccion",  getString(R.string.app_name).toString());
	    	i.putExtra("busqueda", "");
	    	startActivity(i);
	    	finish();
	    }
	
	    public void agenda(View view) {
	    	vibrar();
	    	Intent i = new Intent(this, eventos2.class);
	    	startActivity(i);
	    }
	
	    public void preferencias(View view){
	    	vibrar();
	        Intent i = new Intent(this, preferencias.class);
	    	  startActivity(i);
	    }
	 
	    public void telefonos(View view){
	    	vibrar();
	        Intent i = new Intent(this, telefonos.class);
	    	  startActivity(i);
	    }
	    public void informacion(View view){
	    	vibrar();
	        Intent i = new Intent(this, informacion.class);
	    	  startActivity(i);
	    }
	    
	    public void about(View view) {
	    	vibrar();
	    	Intent i = new Intent(this, about.class);
	    	startActivity(i);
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
	
	    // Sends the promotional text through the system chooser; the dialog shown afterwards stays
	    // up until onResume closes it when the user comes back.
	    public void compartir(View view){
	    	vibrar();
	    	
	    	  	Intent intent = new Intent(Intent.ACTION_SEND);
	    	    intent.setType("text/plain");
	    	    intent.putExtra(Intent.EXTRA_TEXT, "Descarga gratis desde Google Play la APP: "+ getString(R.string.app_name)+". Toda la informaci\u00f3n municipal en la palma de tu mano. Tambi\u00e9n v\u00eda web: www.municipal-notices.example/"+getString(R.string.cod_municipio));
	    	    startActivity(Intent.createChooser(intent, "Comparte "+ getString(R.string.app_name)));
	    	  

	    	    
	    	 	pDialog = new ProgressDialog(this);
	    	 	pDialog.setMessage("Preparando para compartir");
	    	 	pDialog.setIndeterminate(false);
	    	 	pDialog.setCancelable(true);
	    	 	pDialog.show();
	    }
	 

			    
// Opens or closes the side menu set with setBehindContentView.
public void sliding(View view){
	
toggle();
	 
}
 
	 

}
