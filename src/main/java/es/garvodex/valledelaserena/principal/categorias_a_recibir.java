/*
 * Downloads the municipality's categories as JSON, lists them, and opens the bandos screen for the
 * tapped category. Each onResume starts a LoadComments task. Its onPreExecute shows a progress
 * dialog. Its doInBackground calls updateJSONdata on a worker thread to fill mCommentList from the
 * static READ_COMMENTS_URL. Its onPostExecute, back on the UI thread, closes the dialog and has
 * updateList bind the rows and the click handler. The other public methods serve the bottom bar
 * and side menu, most of them vibrating briefly and then starting another screen.
 */
package es.garvodex.valledelaserena.principal;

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

public class categorias_a_recibir extends SlidingListActivity {
	
			/**
			 * Static, so every instance shares it; onCreate rebuilds it from the municipality code
			 * before the first load in onResume reads it.
			 */
			private static String READ_COMMENTS_URL ="";
		 	/**
		 	 * Shared by the loading task and by compartir; the next onPreExecute closes whichever
		 	 * dialog is still showing.
		 	 */
		 	private ProgressDialog pDialog;
			
		public String pagina_actual;
		public String array_categorias;
		public String idioma_activity;
		public int pagina;
		public String leidos;
		public SlidingMenu menu;
		// JSON Node names
		private static final String TAG_POSTS = "posts";
		private static final String TAG_CATEGORIA = "categoria";
		private static final String TAG_CONTADOR = "contador";
		private static final String TAG_SUCCESS = "success";	


		public String usuario_pasado;
		private Context context;
		private ArrayList datos;
			private JSONArray mComments = null;
			private static final String imageUrl="http://www.interview-photos.example/images/entrevistados/";
			// Hashmap for ListView
			private ArrayList<HashMap<String, String>> mCommentList;

			protected TextView titulo;
			protected TextView relato;
			protected TextView cate;
			protected TextView cont;
			public Bitmap bitmap;
			protected ImageView miimagen;


		
		@Override	//lo primero que se ejecuta
		 public void onCreate(Bundle savedInstanceState) {
		 	// Window features must be requested before any content is set, so this comes before
		 	// setContentView.
		 	requestWindowFeature( Window.FEATURE_NO_TITLE );
		 	super.onCreate(savedInstanceState);
			setContentView(R.layout.categorias_a_recibir);
			
				
			// Gives the sliding menu the layout it reveals behind this screen; with the offset of
			// 100 pixels, that much of the main screen stays visible while the menu is open.
			setBehindContentView(R.layout.menu_lateral_principal);
			getSlidingMenu().setBehindOffset(100);
			menu=new SlidingMenu(this);
	 	 
				READ_COMMENTS_URL = "http://www.municipal-notices.example/webservice/categorias.php?cod_municipio="+getString(R.string.cod_municipio).toString(); 

			// Marks the sections tab of the bottom bar as the current one: grey background, accent
			// text colour and the selected icon.
			FrameLayout fondo_color = (FrameLayout) findViewById(R.id.secciones);
			fondo_color.setBackgroundColor(getResources().getColor(R.color.gris));
			/*ahora toca sacar el color de los textos */
			TextView  text= (TextView) findViewById(R.id.secciones_text);
			text.setTextColor(getResources().getColor(R.color.color_garvodex));
			ImageView tab_icono = (ImageView) findViewById(R.id.secciones_img);
			tab_icono.setImageResource(R.drawable.secciones_seleccionado);


			EditText mibusqueda = (EditText) findViewById(R.id.search);//control busqueda


			// The search box does no filtering on this screen; a tap only tells the user where to
			// search instead.
			mibusqueda.setOnClickListener(new View.OnClickListener() {
			
				public void onClick(View arg0) {
					Toast.makeText(getBaseContext(),"Posici\u00f3nese en Todos los Bandos para realizar una b\u00fasqueda." , Toast.LENGTH_LONG).show();
					
				}});
		}
		/**
		 * Runs after onCreate and again on every return to this screen, so the category list is
		 * downloaded again each time.
		 */
		@Override
		protected void onResume(){
			super.onResume();
			new LoadComments().execute();
		}




		public void onRestart() {
		        super.onRestart();
		        onStart();
		    }

		 // Loading comments in Background Thread
		 public void updateJSONdata() {
		        // Runs on the worker thread from LoadComments.doInBackground, so it must not touch
		        // views. A new list is built on each call so repeated resumes do not duplicate
		        // rows, and it replaces mCommentList only once filled. If parsing fails partway,
		        // the rows read so far are kept.
		        ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();
		        JSONParser jParser = new JSONParser();
	        	  
                // Getting JSON from URL
		        JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);
		       

		        // Expects an object whose "posts" array holds objects with a "categoria" string;
		        // for example {"posts":[{"categoria":"Cultura"}]} gives one row. A missing key
		        // throws JSONException, which ends the loop.
		        try {
		            // post are JSONArray
		        	mComments = json.getJSONArray(TAG_POSTS);
		            // looping through all posts according to the json object returned
		            for (int i = 0; i < mComments.length(); i++) {
		                JSONObject c = mComments.getJSONObject(i);

		                // Storing each json item in variable

		                String categoria = c.getString(TAG_CATEGORIA);

		                array_categorias=array_categorias+"\""+categoria+"\", ";
		                  
		                // Adding value HashMap key => value
		                HashMap<String, String> map = new HashMap<String, String>();

		                // This key is also the adapter's source key in updateList, so both must
		                // stay TAG_CATEGORIA.
		                map.put(TAG_CATEGORIA, categoria);

		                lista.add(map);  
		                 
		 
		            }
		            
		        }catch (JSONException e) {
		            e.printStackTrace();
		        }
		        mCommentList = lista;
		}

		/**
		 * Binds each row's "categoria" value to the titulo_categoria view of the row layout. It is
		 * called only from onPostExecute, after mCommentList holds the new rows. Each call
		 * replaces both the adapter and the click listener.
		 */
		private void updateList() {
			        
			        // Updating listview
			        final ListAdapter adapter = new SimpleAdapter(categorias_a_recibir.this, mCommentList,
			                R.layout.single_post_categoria_a_recibir, new String[] { TAG_CATEGORIA },
			                new int[] { R.id.titulo_categoria });

			
			
			
			    setListAdapter(adapter);

				final ListView lv = getListView();

				/**
				 * Listening to Item click
				 * */
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						titulo = (TextView) findViewById(R.id.title);



						// The row is read from the adapter, because a reload may already have
						// replaced mCommentList with a list that is not on screen yet.
						HashMap<String, String> MIID = (HashMap<String, String>) parent.getItemAtPosition(position);
					    		 // With CLEAR_TOP, if a bandos screen is already in the task, the
					    		 // screens above it are closed rather than another copy being
					    		 // stacked on them.
					    		 Intent i = new Intent(getApplicationContext(), bandos.class);
						         i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

						         i.putExtra("pag", 1);
						         // Spaces in the category become underscores, so "Medio Ambiente"
						         // is sent as "Medio_Ambiente"; bandos opens at page 1 with an
						         // empty search.
						         i.putExtra("seccion", MIID.get(TAG_CATEGORIA).replace(' ', '_'));
						         i.putExtra("busqueda", "");
						         startActivity(i);


						
					}
				});

			}

		 
		 
		/**
		 * Blocking download of an image, decoded with BitmapFactory. It returns null when building
		 * the URL, connecting or reading throws, and decodeStream itself gives null for data it
		 * cannot decode. Because it does network work, callers need a background thread.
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
		 * An AsyncTask instance can be executed only once, so onResume creates a new one for each
		 * load.
		 */
		public class LoadComments extends AsyncTask<Void, Void, Boolean> {
			 
		 	/**
		 	 * Before starting background thread
		 	 * Show Progress Dialog
		 	 * */
		 	@Override
		 	protected void onPreExecute() {
		 	    super.onPreExecute();
		 	    // Closes the dialog still up from an earlier load or from sharing.
		 	    if (pDialog != null) pDialog.dismiss();
		 	    pDialog = new ProgressDialog(categorias_a_recibir.this);
		        pDialog.setMessage("Cargando");
		        pDialog.setIndeterminate(false);
		        pDialog.setCancelable(true);
		        pDialog.show();
		 	}


		 	
		 	/**
		 	 * Loads the categories from the web service
		 	 * */
		 	@Override
		 	protected Boolean doInBackground(Void... arg0) {
		         // Runs on the worker thread; the result is always null, and onPostExecute relies
		         // only on mCommentList.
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
		 	    // Runs on the UI thread, so the list adapter can be replaced here.
		 	    updateList();
		 	 
		 	   }
		 	 
		 }
		 /**
		  * A 30 ms buzz as tap feedback; the call needs the VIBRATE permission.
		  */
		 public void vibrar(){
					Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				
		    		v.vibrate(30); //milisegundos
			 };
		 /**
		  * Opens this screen again with CLEAR_TOP, so screens stacked above an earlier copy are
		  * closed; the new copy loads its list in onResume.
		  */
		 public void categorias(View view){
		    	final Intent i=new Intent(this, categorias_a_recibir.class);
		        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		        	this.startActivity(i);
		    }
		    /**
		     * Opens bandos at page 1, with the app name as the section and an empty search, then
		     * finishes this screen so Back does not return to it.
		     */
		    public void todos(View view){
		    	vibrar();
		         final Intent i=new Intent(this, bandos.class);
		         i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		        i.putExtra("pag", 1);
		        i.putExtra("seccion", getString(R.string.app_name).toString());
		        i.putExtra("busqueda", "");
		        this.startActivity(i);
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
		 public void about(View view){
			 	vibrar();
			    Intent i = new Intent(this, about.class);
			  startActivity(i);
		 }		 public void valorar(View view){
		    	vibrar();
		    	// The store id is built from the municipality code resource, so each municipal
		    	// build points to its own listing.
		    	String url = "https://play.google.com/store/apps/details?id=es.garvodex."+getString(R.string.cod_municipio).toString()+".informa";	
		    	Intent i = new Intent(Intent.ACTION_VIEW);
			    	i.setData(Uri.parse(url));
			    	startActivity(i);
		    }
		    public void buzon(View view) {
		    	vibrar();
		    	Intent i = new Intent(this, buzon_intro.class);
		    	startActivity(i);
		    }
		    /**
		     * Offers the promotional text through the system chooser. The dialog opened afterwards
		     * stays up until the next load's onPreExecute closes it when this screen resumes.
		     */
		    public void compartir(View view){
		    	vibrar();
		    	
		    	  	Intent intent = new Intent(Intent.ACTION_SEND);
		    	    intent.setType("text/plain");
		    	    intent.putExtra(Intent.EXTRA_TEXT, "Descarga gratis desde Google Play la APP: "+ getString(R.string.app_name)+". Toda la informaci\u00f3n municipal en la palma de tu mano. Tambi\u00e9n v\u00eda web: www.municipal-notices.example/"+getString(R.string.cod_municipio));
		    	    startActivity(Intent.createChooser(intent, "Comparte "+ getString(R.string.app_name)));
		    	  
		    	    
		    	 	pDialog = new ProgressDialog(categorias_a_recibir.this);
		    	 	pDialog.setMessage("Preparando para compartir");
		    	 	pDialog.setIndeterminate(false);
		    	 	pDialog.setCancelable(true);
		    	 	pDialog.show();
		    }
		   
		    public void atras(View view){
		    	finish();
		    	  
		    }
		    /**
		     * Opens or closes the side menu set with setBehindContentView.
		     */
		    public void sliding(View view){
		    toggle(); 
		    }

	
}
