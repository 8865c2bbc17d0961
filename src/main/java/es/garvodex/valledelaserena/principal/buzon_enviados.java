/*
 * Lists the reports the server returns for this device and opens one in buzon_enviado when it is
 * tapped. onCreate builds the query URL from the device's ANDROID_ID and the municipality code.
 * Every onResume starts a new LoadComments task, which shows a progress dialog, fetches and parses
 * the JSON off the UI thread into mCommentList, and then binds that list to the ListView on the UI
 * thread. The fetch must finish before updateList reads mCommentList, and the task's step order
 * guarantees this. The remaining handlers back the side menu's buttons and open other screens,
 * each after a short vibration.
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
public class buzon_enviados extends ListActivity implements AdapterView.OnItemClickListener {
	
	// Runs one load cycle: onPreExecute on the UI thread shows the shared pDialog, doInBackground
	// fetches into mCommentList, and onPostExecute dismisses the dialog and rebuilds the list.
	// doInBackground always returns null, so the result carries no status.
	public class LoadComments extends AsyncTask<Void, Void, Boolean> {
		   
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(buzon_enviados.this);
			pDialog.setMessage("Cargando...");
			pDialog.setIndeterminate(false);
			// Cancelable only closes the dialog; the task keeps running and still rebuilds the
			// list.
			pDialog.setCancelable(true);
			pDialog.show();
			
		}
	 
		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs on a worker thread, so it touches no views, only mCommentList.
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
	
	private Context context;
	
		
	// Menu item ids: CONFIGURACION is Menu.FIRST and ABOUT is the next value.
	private final static int CONFIGURACION= Menu.FIRST;
	private final static int ABOUT= CONFIGURACION+1;   
	

	// Static, so it holds the URL from the most recent onCreate of any instance; it is empty until
	// then.
	private static String READ_COMMENTS_URL = "";
	
	 protected TextView titulo;
	 protected TextView descripcion;
	 protected TextView bando;
	 protected TextView cont;
	 protected TextView cate;
	 protected ImageView miimagen;
	 
	 
	  private JSONArray mComments = null;
	  private JSONArray mComments2 = null;
	  // These keys name the JSON fields, the HashMap keys and the adapter's from-columns, so one
	  // value serves all three.
	  private static final String TAG_SUCCESS = "success";
	  private static final String TAG_POST_ID = "post_id";
	  private static final String TAG_POSTS = "posts";
	  private static final String TAG_POSTS2 = "posts2";
	  private static final String TAG_FECHA = "fecha";
	  private static final String TAG_FECHA_ESTADO = "fecha_estado";
	  private static final String TAG_LUGAR = "lugar";
	  private static final String TAG_DESCRIPCION = "descripcion";
	  private static final String TAG_IMAGEN = "imagen";
	  private static final String TAG_TITULO = "titulo";
	  private static final String TAG_ESTADO = "estado";
	  private static final String TAG_SEGUIMIENTO = "seguimiento";
	 
	  private ArrayList datos;
	  
	  private ProgressDialog pDialog;
	 
	 
	  // Replaced on every fetch; the adapter built in updateList reads this list directly.
	  private ArrayList<HashMap<String, String>> mCommentList;
	  private ArrayList<HashMap<String, String>> mCommentList2;
	  
	  public Bitmap bitmap;
	  
	  public String seccion_titulo;
	  
	  public String seccion_titulo_dialog;	  
	 
	 
	  // Semáforo para ventana lateral (SlidingMenu)
	  public String semaforo;
	 
	  public String mibusqueda_aux;
	  
	  public String busqueda;	  
	  public String busqueda_aux;
	  
	  public String categoria_aux;	  
	  public String categoria;
	  
	  public String idioma_activity;
	 
	  public String pagina_actual;
	  public String numero_relatos;	  
	  public TextView pagina_t;
	  public int pagina;	 
			  
	  // Variables para el número de páginas que debemos mostrar en un listado:
	  public int numero_paginas;  
	  public int pag;  
	  
	  public int pag2;
	  
	  public String seccion;
	  public String miseccion;
	  
	  public String miguel;
	 
	  public SlidingMenu menu;
	 
	  public EditText edit_busqueda;
	 
	  public String leidos;
	  
	  public String contador;
	  
	  public String ANDROID_ID;
	  
	  public String general;
	  
	  public String orderby_aux;
	  
	  public String usuario_pasado;
	 
	 
	   @Override
	   public void onCreate(Bundle savedInstanceState) {
		   
		   // Quitar barra de la cabecera
		   requestWindowFeature(Window.FEATURE_NO_TITLE);
		   
		   super.onCreate(savedInstanceState);
		   setContentView(R.layout.buzon_enviados);

	   	   // Crear directorios
		    File ruta_sd = Environment.getExternalStorageDirectory();		    	 
		    // mkdirs also creates any missing parent directories; its result is not checked.
		    File f = new File(ruta_sd.getPath() + "/garvodex/");		        
		    if(!f.exists()) {
		    	f.mkdirs();
		    }
		   
		   // Iniciar SlidingMenu
		   menu = new SlidingMenu(this);
	       
		   ListView lv = getListView();
		  
		   // The empty view is shown whenever the adapter has no rows, for example when the server
		   // returns no posts or parsing fails before the first row.
		   lv.setEmptyView(findViewById(R.id.emptyListView));		 
		   
		   // Identificar al dispositivo
		 	ANDROID_ID = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);  
		 	
		    // For example, ANDROID_ID abc and municipality code M give
		    // buzon_enviados.php?android_id=abc&cod_municipio=M.
		    READ_COMMENTS_URL = "http://www.avisos-vecinales.example/webservice/buzon_enviados.php?android_id="
		   		 + ANDROID_ID 
		   		+ "&cod_municipio=" 
		   		+ getString(R.string.cod_municipio).toString();
		   
		   
	}

	
	@Override
	public void onBackPressed()
	  {
		// While the sliding menu is showing, the press is consumed and nothing happens; otherwise
		// a dialog asks before finishing.
		if(menu.isMenuShowing()) {

		} else {
			
			new AlertDialog.Builder(this)
		    .setIcon(R.drawable.ic_launcher)
		    .setTitle("Salir")
		    .setMessage("¿Está seguro de que desea salir?")
		    .setNegativeButton(android.R.string.cancel, null)
		    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
																// Only OK finishes; Cancel just closes the dialog.
																public void onClick(DialogInterface dialog, int which) {
																	finish();																	
																}
														}).show();  	
		    
		}
	  }
	
	@Override
	protected void onResume() {
		super.onResume();
		// The share dialog is closed on return from the chooser.
		if (pDialog != null) pDialog.dismiss();
	     // An AsyncTask can run only once, so each resume makes a new one; this also reloads the
	     // list after returning from a report.
	     new LoadComments().execute();
	}
	
	
	
	
	 // Rebuilds mCommentList from the posts array of the server's reply. Only JSONException is
	 // caught: if, say, the third post lacks lugar, getString throws and the list keeps the first
	 // two rows.
	 public void updateJSONdata() {	      
		
		 // A fresh list on each call keeps rows from an earlier resume from being repeated.
		 mCommentList = new ArrayList<HashMap<String, String>>();		 
		 
		 JSONParser jParser = new JSONParser();  
		 
		 JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);
		 
		 
		  try{ 			  
	    	mComments = json.getJSONArray(TAG_POSTS);
	        for(int i = 0; i < mComments.length(); i++) {
	         JSONObject c = mComments.getJSONObject(i);
	         
	         String titulo = c.getString(TAG_TITULO);
	         String fecha = c.getString(TAG_FECHA);
	         String fecha_estado = c.getString(TAG_FECHA_ESTADO);
	         String estado = c.getString(TAG_ESTADO);
	         
	         String lugar = c.getString(TAG_LUGAR);
	         String seguimiento = c.getString(TAG_SEGUIMIENTO);
				
			 String descripcion = c.getString(TAG_DESCRIPCION);	         
	   
			 String imagen = c.getString(TAG_IMAGEN);
			 
			
	         // Each post becomes one map with eight entries; four are shown in the row and seven
	         // are forwarded on click.
	         HashMap<String, String> map = new HashMap<String, String>();	       	        	         
	    
			 map.put(TAG_TITULO, titulo);
	         map.put(TAG_FECHA, fecha);
	         map.put(TAG_FECHA_ESTADO, fecha_estado);		
	         map.put(TAG_ESTADO, estado);
	         
	         map.put(TAG_LUGAR, lugar);
	         map.put(TAG_SEGUIMIENTO, seguimiento);
	         map.put(TAG_DESCRIPCION, descripcion);
	         map.put(TAG_IMAGEN, imagen);
			 
			 
			 mCommentList.add(map);
			
			 
	        } 
	      
	      } catch(JSONException e)  {
	       e.printStackTrace();
	      }
	           
	 }
	      
	 private void updateList() {

	      // Columns and view ids pair up by position: titulo goes to title, fecha to fecha, estado
	      // to estado and fecha_estado to fecha_estado.
	      ListAdapter adapter = new SimpleAdapter(this, mCommentList,
	        R.layout.single_post_enviados, new String[] { TAG_TITULO,
			    TAG_FECHA,
			    TAG_ESTADO,
			    TAG_FECHA_ESTADO}, new int[] { R.id.title, R.id.fecha, R.id.estado, R.id.fecha_estado });


	      setListAdapter(adapter);
	      
	      final ListView lv = getListView();
	      // Set on every rebuild, replacing the previous listener.
	      lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	      @Override
	      public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
	    	  titulo = (TextView) findViewById(R.id.title);   	 
	    	  @SuppressWarnings("unchecked")
			HashMap<String, String> MIID = (HashMap<String, String>) parent.getItemAtPosition(position);	    	  	    	  

	    	  Intent newActivityIntent = new Intent(buzon_enviados.this, buzon_enviado.class);
	    	  
	    	  // The description is sent as param_bando, which buzon_enviado shows in its bando
	    	  // view; fecha_estado is not forwarded.
	    	  newActivityIntent.putExtra("param_bando", MIID.get("descripcion"));
	    	  newActivityIntent.putExtra("param_imagen", MIID.get("imagen"));
	    	  newActivityIntent.putExtra("param_lugar", MIID.get("lugar"));
	    	  newActivityIntent.putExtra("param_estado", MIID.get("estado"));
	    	  
	    	  newActivityIntent.putExtra("param_seguimiento", MIID.get("seguimiento"));
	    	  newActivityIntent.putExtra("param_titulo", MIID.get("titulo"));
	    	  newActivityIntent.putExtra("param_fecha", MIID.get("fecha")); 
	    	  
	    	  startActivity(newActivityIntent); 
	  			
	      	}
	      });
	     
	      
	    }	      

	 private void updateList2() throws JSONException {
		 // Walks mComments2, hiding the cultura frame and showing a toast on each pass; the frame
		 // is hidden only when the array has at least one entry.
		 final FrameLayout frame_cultura = (FrameLayout) findViewById(R.id.cultura);
	     for(int i = 0; i < mComments2.length(); i++) {
	    	 HashMap<String, String> map = mCommentList2.get(i);	    	 
		     
			String ID = mComments2.getString(i);
		 	
		 	
	    	 frame_cultura.setVisibility(View.GONE);
	    	 Toast.makeText(getBaseContext(), "MIGUEL: "+miguel,  100000000).show();
	     }
	     
		
	 }
	 

	 
	 // Relaunches this activity with its own Intent plus orderby=id, then finishes so that only
	 // the new instance remains.
	 private void ultimos() {
		 Intent intent = getIntent();
		    String orderby = "id";
		    
			intent.putExtra("orderby", orderby);	
		    startActivity(intent);
		    finish();	
	 }
	
	
	 // Opens the URL, decodes the stream into a Bitmap and returns it; any exception yields null,
	 // as does data that BitmapFactory cannot decode. It does network I/O, so it must not run on
	 // the UI thread.
	 public Bitmap getBitmapFromURL(String src) {
	        try {
	            URL url = new URL(src);
	            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	            connection.setDoInput(true);
	            connection.connect();
	            InputStream input = connection.getInputStream();
	            Bitmap bitmap = BitmapFactory.decodeStream(input);
	            return bitmap;
	        } catch (Exception e) {
	            e.printStackTrace();
	            return null;
	        }
	    }

	// Required by the interface but empty; taps are handled by the listener set in updateList.
	@Override
	  public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		  }
	 
	
	 // Only records that the side menu was opened; no view changes here.
	 public void sliding(View v) {
		 semaforo = "abierto";
	 }
	 
	 

	 
		// Atrás
		public void atras(View v) {
			finish();
		}	 
		
		// Vibrar móvil
		public void vibrar() {
			 // Vibrates for 30 milliseconds; the app needs the VIBRATE permission for this call.
			 Vibrator vibrator =(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
			 vibrator.vibrate(30); 
		}
	
		// Categorías
		public void categorias(View v) {
			vibrar();
			
			Intent newActivityIntent = new Intent(this, categorias.class);
			newActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
			startActivity(newActivityIntent);
		    
		}
		 
		
		// Todos
		public void todos(View v) {
			vibrar();
			// Starts a new buzon_enviados with page 1, section Enviados and an empty search, then
			// finishes this one.
			Intent newActivityIntent = new Intent(this, buzon_enviados.class);
			newActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			newActivityIntent.putExtra("pag", 1);
			newActivityIntent.putExtra("seccion", "Enviados");
			newActivityIntent.putExtra("busqueda", "");
			startActivity(newActivityIntent);
			finish();
		}
		
		
		 // Ajustes	
		 public void preferencias(View v) {
			vibrar();
			Intent newActivityIntent = new Intent(this, preferencias.class);
			startActivity(newActivityIntent);
		 }		
		 
		 // Teléfonos
		 public void telefonos(View v) {
			 vibrar(); 
			 Intent newActivityIntent = new Intent(this, telefonos.class);
			 startActivity(newActivityIntent);
		 }	 

		 public void informacion(View v) {
			 vibrar(); 
			 Intent newActivityIntent = new Intent(this, informacion.class);
			 startActivity(newActivityIntent);
		 }
		 
		 // Acerca de
		 public void about(View v) {
			vibrar();			
			Intent newActivityIntent = new Intent(this, about.class);
			startActivity(newActivityIntent);
		}	
		 
		 // Nuevo Bando
		 public void nuevo_bando(View v) {
			vibrar();	    	
			Intent newActivityIntent = new Intent(this, condiciones_servicio.class);
			startActivity(newActivityIntent);
		}
		 
		 // Buzón municipal
		 public void buzon(View v) {
			vibrar();	    	
			Intent newActivityIntent = new Intent(this, buzon_intro.class);
			startActivity(newActivityIntent);
		}
		 
		 // Agenda municipal
		 public void agenda(View v) {
			 vibrar();	    	
			 Intent newActivityIntent = new Intent(this, agenda.class);
			 startActivity(newActivityIntent);
		}
			 
			 // Valorar App
			 public void valorar(View v) {
				vibrar();	    	
					    	
				 // For municipality code M this opens the store page of es.garvodex.M.informa.
				 String url = "https://play.google.com/store/apps/details?id=es.garvodex."+getString(R.string.cod_municipio).toString()+".informa";				 
				 Intent in = new Intent(Intent.ACTION_VIEW);
				 in.setData(Uri.parse(url));
				 startActivity(in);
		    }

			 // Compartir App
			 public void compartir(View v) {
				 vibrar();
				 
				 // Plain-text share of the app name and web address; the chooser lets the user
				 // pick the receiving app.
				 Intent intent = new Intent(Intent.ACTION_SEND); 				 
				 intent.setType("text/plain");
				 intent.putExtra(Intent.EXTRA_TEXT, "Descarga gratis desde Google Play la APP: " +
				 		getString(R.string.app_name) +". Toda la información municipal en la palma de tu mano." +
				 		" También vía web: www.avisos-vecinales.example/"+getString(R.string.cod_municipio));
				 
				 startActivity(Intent.createChooser(intent, "Comparte "+ getString(R.string.app_name))); 
				 
				 // Kept in the same pDialog field that LoadComments uses, which is why onResume
				 // dismisses it before starting the next load.
				 pDialog = new ProgressDialog(this);
				 pDialog.setMessage("Preparando para compartir");
				 pDialog.setIndeterminate(false);
				 pDialog.setCancelable(true);
				 pDialog.show();

			}
	   
}
