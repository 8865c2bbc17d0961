package es.garvodex.valledelaserena.principal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ResourceAsColor" })
@SuppressWarnings("unchecked")
public class bandos extends SlidingListActivity implements android.widget.AdapterView.OnItemClickListener
{
private static final int CONFIGURACION = 1;
private static final int ABOUT = 2;
public SlidingMenu menu;
public String idioma_activity;
// contador holds the total item count as text from the last parsed row; semaforo is "abierto" or
// "cerrado" and decides whether the next editor action on the search field runs a search.
public String seccion, seccion_titulo, seccion_titulo_dialog, categoria, categoria_aux, busqueda, busqueda_aux, pagina_actual, contador, semaforo, usuario_pasado, mibusqueda_aux, numero_relatos, orderby_aux, leidos, miseccion, miguel, general;
protected TextView titulo, bando, cate, cont;
// pagina is the 1-based page this instance shows; numero_paginas stays 0 until updateList computes
// it from contador.
public int pagina, pag, pag2, numero_paginas;
public TextView pagina_t;
protected ImageView miimagen;
private Context context;
public Bitmap bitmap;
public EditText edit_busqueda;
// Shared by LoadComments and compartir, so onResume can dismiss whichever dialog was shown last.
private ProgressDialog pDialog;
// One map per notice, keyed by the TAG_ names below; SimpleAdapter reads its columns by those same
// keys.
private ArrayList<HashMap<String, String>> mCommentList;
private ArrayList<HashMap<String, String>> mCommentList2;
private JSONArray mComments = null;
private JSONArray mComments2 = null;
private ArrayList datos;

// Web service URLs, built in onCreate
private static String READ_COMMENTS_URL = "";
// Static, so the value built by the latest onCreate is seen by every instance of this screen.
private static String READ_COMMENTS_URL2 = "";

// JSON Node names
private static final String TAG_SUCCESS = "success";
private static final String TAG_POSTS = "posts";
private static final String TAG_POSTS2 = "posts2";
private static final String TAG_TITULO = "titulo";
private static final String TAG_SECCION = "seccion";
private static final String TAG_SECCIONES = "secciones";
private static final String TAG_FECHA = "fecha";
private static final String TAG_BANDO = "bando";
// Not a JSON field: only a map key for the plain-text preview that updateJSONdata derives from the
// body.
private static final String TAG_BANDO_AUX = "bando_aux";
private static final String TAG_ID = "id";
private static final String TAG_POST_ID = "post_id";
private static final String TAG_CONTADOR = "contador";
private static final String TAG_PAGINAS = "paginas";

@Override
public void onCreate(Bundle savedInstanceState)
{
	// Android requires window features to be requested before any content is set, so this must
	// come before setContentView.
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	super.onCreate(savedInstanceState);
	setContentView(R.layout.bandos);	

	String path = Environment.getExternalStorageDirectory().getPath();
    File carpeta = new File(path + "/garvodex/");
    if (!carpeta.exists()) carpeta.mkdirs();
	
	setBehindContentView(R.layout.menu_lateral_principal);
	// The main content keeps 100 pixels visible on screen while the side menu is open.
	getSlidingMenu().setBehindOffset(100);
	// A separate SlidingMenu object from getSlidingMenu(); onBackPressed checks this one.
	menu = new SlidingMenu(this);

	// Get intent data
	Bundle extras = getIntent().getExtras();
	
    // The agenda and mailbox buttons appear only when the matching flag in modulos is exactly
    // "si".
    FrameLayout frame_agenda = (FrameLayout)findViewById(R.id.agenda);
    if (modulos.eventos.equals("si")) frame_agenda.setVisibility(View.VISIBLE);
    else frame_agenda.setVisibility(View.GONE);
    
    FrameLayout frame_buzon = (FrameLayout)findViewById(R.id.buzon);
    if (modulos.buzon.equals("si")) frame_buzon.setVisibility(View.VISIBLE);
    else frame_buzon.setVisibility(View.GONE);
    
	// The extras and both string extras must be present; a missing one makes the replace or
	// isEmpty calls below throw.
	seccion = extras.getString("seccion");
	busqueda_aux = extras.getString("busqueda");
	// Spaces become underscores for the request, e.g. "corte agua" becomes "corte_agua";
	// busqueda_aux keeps the typed form for the title.
	busqueda = busqueda_aux.replace(' ', '_');
	pag = extras.getInt("pag");	
	pag2 = extras.getInt("pag2");	

	if (pag2 == -1) pag2 = 0;
	
	// The page comes only from pag2: a missing pag2 reads as 0, and -1 or 0 both end as page 1, so
	// a call passing just pag=1 also lands on page 1.
	pag = pag2;
	
	if (pag == 0) pag = 1;	
	
	pagina = pag;
	
	pagina_actual = Integer.toString(pagina);
		
	TextView titulo = (TextView)findViewById(R.id.cate);
	
	seccion_titulo = seccion.replace('_', ' ');
	// An empty section shows the app name, and a search text overrides both, e.g. "Busqueda: corte
	// agua".
	if (seccion.isEmpty()) seccion_titulo = getString(R.string.app_name).toString();
	
	if (!busqueda.isEmpty()) seccion_titulo = "Busqueda: "+busqueda_aux;
	
	titulo.setText(seccion_titulo);
	
	if (seccion_titulo.equals(getString(R.string.app_name).toString()))
	{
		seccion = "";
		seccion_titulo_dialog = "comunicados";
	}
	else seccion_titulo_dialog = seccion_titulo;

	ListView lv = getListView();
	lv.setEmptyView(findViewById(R.id.emptyListView));
	TextView vacio = (TextView)findViewById(R.id.emptyListView);
	if (busqueda.isEmpty()) vacio.setText("No existe información");	
	else vacio.setText("No se han encontrado información con la "+seccion_titulo); 	
	
	
	if (seccion.equals(""))
	{
		TextView tab_selec = (TextView)findViewById(R.id.todos_text);
		tab_selec.setTextColor(getResources().getColor(R.color.color_garvodex));
		ImageView tab_icono = (ImageView)findViewById(R.id.todos_img);
		tab_icono.setImageResource(R.drawable.todos_seleccionado);
	}
	else
	{
		TextView tab_selec = (TextView)findViewById(R.id.secciones_text);		
		tab_selec.setTextColor(getResources().getColor(R.color.color_garvodex));
		
		FrameLayout seccion_layout = (FrameLayout)findViewById(R.id.seccion);
		seccion_layout.setVisibility(View.VISIBLE);
		
		TextView tab_selec2 = (TextView)findViewById(R.id.seccion_text);		
		tab_selec2.setText(seccion);
		tab_selec2.setTextColor(getResources().getColor(R.color.color_garvodex));
		
		ImageView tab_icono = (ImageView)findViewById(R.id.secciones_img);		
		tab_icono.setImageResource(R.drawable.secciones_seleccionado);
	}
	
	// Starts closed, so an editor action fires a search only after the field or the side menu
	// button has set semaforo to "abierto".
	semaforo = "cerrado";
	
	final EditText mibusqueda = (EditText)findViewById(R.id.search);

	
	mibusqueda.setOnClickListener(
	        new View.OnClickListener() 
	        {
	            public void onClick(View arg0) 
	            {	            	
	            	semaforo = "abierto";
	            }
	        }
	    );
	
	mibusqueda.setOnEditorActionListener(new TextView.OnEditorActionListener() 
	{
	    public boolean onEditorAction1(TextView v, int actionId, KeyEvent event) 
	    {
	        if (actionId == EditorInfo.IME_ACTION_SEARCH) 
	        	return true;
	        return false;
	    }

		@Override
		public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) 
		{
			// Runs for any editor action; with the gate open, non-empty text starts a search and
			// empty text shows a hint, and either way the gate closes and the keyboard hides.
			mibusqueda_aux = mibusqueda.getText().toString();
			if (semaforo.equals("abierto"))
    			{
    			if (!mibusqueda_aux.isEmpty())
    			{
    				busqueda();
    			}
    			else
    			{
    				Toast.makeText(getBaseContext(), "Para realizar una búsqueda, introduzca un contenido.", Toast.LENGTH_SHORT + 100000000).show();
    			}
    			}
			
			semaforo = "cerrado";

			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mibusqueda.getWindowToken(), 0);
			
			// Returning false leaves the event to the default editor handling.
			return false;
		}
	});      

	pagina_t = (TextView)findViewById(R.id.paginade);
	
	// Independent of page and search, so it only needs the municipality code.
	READ_COMMENTS_URL2 = "http://www.municipal-app.example/webservice/bandos.php?cod_municipio="+getString(R.string.cod_municipio).toString();
	String busqueda_url = busqueda;
	// If encoding fails the raw underscored text is used instead.
	try { busqueda_url = URLEncoder.encode(busqueda, "UTF-8"); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }
	// Fixed for the life of this instance: a new page or search needs a new activity, not a
	// reload.
	READ_COMMENTS_URL = "http://www.municipal-app.example/webservice/bandos.php?pag="+pagina+"&seccion="+seccion+"&busqueda="+busqueda_url+"&cod_municipio="+getString(R.string.cod_municipio).toString();
}

@Override
public void onBackPressed() 
{
	// With the side menu open, back does nothing; otherwise a confirmation dialog closes the
	// screen on OK.
	if (menu.isMenuShowing() == true)
    {	
    }
    else
	{
		new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_launcher)
			.setTitle("Salir")
			.setMessage("¿Está seguro de que desea salir?")
			.setNegativeButton(android.R.string.cancel, null)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				finish();
			}
		}).show();
	}
}

@Override
protected void onResume()
{
	
	super.onResume();
	// The list is fetched again on every resume, including on return from a bando2 detail screen.
	// The share dialog is closed on return from the chooser.
	if (pDialog != null) pDialog.dismiss();
	// An AsyncTask instance runs only once, so each resume needs a new one.
	new LoadComments().execute();	
}

public void paginasiguiente(View v)
{
	
	// Example: contador "23" gives 3 pages, so on page 3 the toast appears instead of a new page.
	if (Integer.parseInt(pagina_actual) == numero_paginas) Toast.makeText(getBaseContext(), "No existen más páginas", Toast.LENGTH_SHORT + 100000000).show();
	else 
	{
		Intent j2 = new Intent(this, bandos.class);
		j2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
		            Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The underscored busqueda is passed on, so later pages show it in the title in that form.
		j2.putExtra("pag2", pagina + 1);		
		j2.putExtra("seccion", seccion);
		j2.putExtra("busqueda", busqueda);
		startActivity(j2);
		finish(); //calling activity finish()
	}
}

public void paginaanterior(View v)
{
	// Reuses this activity's own intent, keeping section and search; from page 1 this asks for
	// page 0, which onCreate turns back into page 1.
	startActivity(getIntent().putExtra("pag2", pagina - 1));
	finish();
}

public void busqueda()
{	
	Intent j = new Intent(this, bandos.class);
	j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	        Intent.FLAG_ACTIVITY_CLEAR_TOP);

	// Only pag is set, so pag2 reads as 0 and the new screen opens on page 1 across every section.
	j.putExtra("pag", 1);		
	j.putExtra("seccion", "");
	j.putExtra("busqueda", mibusqueda_aux);
	startActivity(j);
	semaforo = "abierto";
	finish(); //calling activity finish()
	
}

// Runs on the AsyncTask background thread and must not touch views; it only rebuilds mCommentList
// and sets contador.
public void updateJSONdata()
{
	// Instantiate the arraylist to contain all the JSON data as
	// key-value pairs, keyed by the json element name.

	mCommentList = new ArrayList<HashMap<String, String>>();
	
	JSONParser jParser = new JSONParser();

	JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL);

	try{
		// Getting Array of posts
		mComments = json.getJSONArray(TAG_POSTS);
		
			// A JSONException stops the loop and keeps the rows added before it; an empty array
			// leaves mCommentList empty and contador unchanged.
			for(int i = 0; i < mComments.length(); i++){
				JSONObject c = mComments.getJSONObject(i);

				// Storing each json item value in variable
				String titulo = c.getString(TAG_TITULO);
				String seccion = c.getString(TAG_SECCION);
				String fecha = c.getString(TAG_FECHA);
				String bando = c.getString(TAG_BANDO);
				String bando_aux = c.getString(TAG_BANDO);
				String id = c.getString(TAG_ID);
				// Overwritten on every row, so after the loop it holds the last row's value, which
				// updateList reads as the total count.
				contador = c.getString(TAG_CONTADOR);
				String paginas = c.getString(TAG_PAGINAS);
				
	            // Strip HTML tags and entities to get a plain-text preview
	            bando_aux = bando_aux.replaceAll("<(.*?)\\>"," ");
	            // The pattern ends in an escaped newline, so it replaces a "<" whose text runs up
	            // to a line break.
	            bando_aux = bando_aux.replaceAll("<(.*?)\\\n"," ");
	            // Drops everything before and including the first remaining ">", which covers a
	            // tag cut off at the start of the text.
	            bando_aux = bando_aux.replaceFirst("(.*?)\\>", " ");
	            bando_aux = bando_aux.replaceAll("&nbsp;"," ");
	            bando_aux = bando_aux.replaceAll("&amp;"," ");
	            // Final pass deletes any whole tag still left.
	            bando_aux = bando_aux.replaceAll("\\<.*?>","");
	            
				// Adding each child node to HashMap key => value
				HashMap<String, String> map = new HashMap<String, String>();

				map.put(TAG_TITULO, titulo);
				map.put(TAG_SECCION, seccion);
				map.put(TAG_FECHA, fecha);
				map.put(TAG_BANDO, bando);
				map.put(TAG_BANDO_AUX, bando_aux);
				map.put(TAG_ID, id);
				map.put(TAG_CONTADOR, contador);
				map.put(TAG_PAGINAS, paginas);
				
				// Adding HashMap to ArrayList
				mCommentList.add(map);
			}	

	}catch(JSONException e){e.printStackTrace();}
}

// Reads the "posts" array from the second URL and keeps only each entry's "secciones" value;
// miseccion ends as the last one read.
public void updateJSONdata2()
{
	// Instantiate the arraylist to contain all the JSON data as
	// key-value pairs, keyed by the json element name.

	mCommentList2 = new ArrayList<HashMap<String, String>>();
	
	JSONParser jParser2 = new JSONParser();

	JSONObject json2 = jParser2.getJSONFromUrl(READ_COMMENTS_URL2);

	try{
		// Getting Array of posts
		mComments2 = json2.getJSONArray(TAG_POSTS);
		
			for(int i = 0; i < mComments2.length(); i++)
			{
				JSONObject c2 = mComments2.getJSONObject(i);

				// Storing each json item value in variable
				miseccion = c2.getString(TAG_SECCIONES);		            		            
								            
				// Adding each child node to HashMap key => value
				HashMap<String, String> map2 = new HashMap<String, String>();

				map2.put(TAG_SECCIONES, miseccion);
				
				// Adding HashMap to ArrayList
				mCommentList2.add(map2);
			}	

	}catch(JSONException e){e.printStackTrace();}
}

@SuppressLint("NewApi")
private void updateList()
{
        // The four keys pair in order with the four view ids, e.g. TAG_BANDO_AUX fills
        // R.id.descripcion.
        ListAdapter adapter = new SimpleAdapter(this, mCommentList, R.layout.single_post_bandos, 
            	new String[] { TAG_TITULO, TAG_BANDO_AUX, TAG_SECCION, TAG_FECHA}, 
            					new int[] { R.id.title, R.id.descripcion, R.id.username, R.id.fecha});
            	
            numero_relatos = contador;
            // Needs contador to hold an integer; a non-numeric value makes parseInt throw.
            numero_paginas = Integer.parseInt(numero_relatos);
            // 10 items per page
            numero_paginas = (numero_paginas - 1) / 10;
            numero_paginas = numero_paginas + 1;
            	
                // Example text: "Página 2 de 3".
                pagina_t.setText("Página "+pagina_actual+" de "+numero_paginas);
                setListAdapter(adapter);
               
                // Selecting single ListView item
                ListView lv = getListView();
                
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                        // getting values from selected ListItem
                        titulo = (TextView) findViewById(R.id.title);
                        // The row is read from the adapter shown, not from mCommentList, which a
                        // reload on resume replaces while it fills.
                        HashMap<String, String> MIID = (HashMap<String, String>) parent.getItemAtPosition(position);
                        
                        Intent i = new Intent(bandos.this, bando2.class);
                        // Passes the full HTML body, not the preview, to bando2.
                        i.putExtra("param_bando", MIID.get(TAG_BANDO));
                        i.putExtra("param_titulo", MIID.get(TAG_TITULO));
                        i.putExtra("param_seccion", MIID.get(TAG_SECCION));
                        i.putExtra("param_fecha", MIID.get(TAG_FECHA));
                        startActivity(i);
                }
			});
        }
        
// Requires updateJSONdata2 to have filled both mComments2 and mCommentList2, since both are
// indexed by the same i.
private void updateList2() throws JSONException
{
	final FrameLayout frame_cultura = (FrameLayout)findViewById(R.id.cultura);
		
		for(int i = 0; i < mComments2.length(); i++) 
		{
	        HashMap<String, String> map = mCommentList2.get(i);
	        mComments2.getString(i);

	        String miguel = TAG_SECCIONES;
				
	        frame_cultura.setVisibility(View.GONE);
            Toast.makeText(getBaseContext(), "MIGUEL: "+miguel, Toast.LENGTH_SHORT + 100000000).show();
	}
}

private void ultimos()
{
	// Restarts this screen from its own intent, so section, search and page stay as they were.
	startActivity(getIntent().putExtra("orderby", "id"));	
	finish();
}

// Blocking network call; Android rejects network access on the main thread, so it belongs in
// background code, and any failure returns null.
public Bitmap getBitmapFromURL(String src)
{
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

// AsyncTask to download the list of bandos
public class LoadComments extends AsyncTask<Void, Void, Boolean> 
{
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Showing progress dialog before sending http request
		pDialog = new ProgressDialog(bandos.this);
		// Example: "Cargando comunicados" when every section is shown.
		pDialog.setMessage("Cargando " + seccion_titulo_dialog);
		pDialog.setIndeterminate(false);
		// Cancelling the dialog only closes it; the fetch keeps running and onPostExecute still
		// fills the list.
		pDialog.setCancelable(true);
		pDialog.show();
	}
   
	@Override
	protected Boolean doInBackground(Void... arg0) 
	{
		// Call updateJSONdata() to get post list
		updateJSONdata();
		return null;
	}
   
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Dismiss the progress dialog after received all posts
		pDialog.dismiss();
		// Display data in listview
		if(contador == null || contador.isEmpty())
		{
			LinearLayout myLayout = (LinearLayout) findViewById(R.id.bottom_layover);
			myLayout.setVisibility(View.GONE);
		}
		else
		{
			//Updating parsed JSON data into ListView
			updateList();
		}
	}

}

// List taps are handled by the listener set in updateList.
@Override
public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
}

public void sliding(View view)
{				
	// Opening the gate here means the next editor action on the search field can start a search
	// without the field being tapped first.
	semaforo = "abierto";
	toggle();
}		

public void atras(View view)
{	
	finish();		
}

public void vibrar()
{
	// The vibrator service needs the VIBRATE permission.
	Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	// Vibrate for 30 ms
	v.vibrate(30);
}

public void categorias(View view)
{
	vibrar();
	Intent i = new Intent(this, categorias.class);
	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	        Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(i);
}

public void todos(View view)
{
	vibrar();
	final Intent j = new Intent(this, bandos.class);
	j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	        Intent.FLAG_ACTIVITY_CLEAR_TOP);
	// onCreate maps the app name as section back to "", giving the unfiltered list.
	String categoria_aux = getString(R.string.app_name).toString();

	j.putExtra("pag", 1);
	j.putExtra("seccion", categoria_aux);
	j.putExtra("busqueda", "");
	startActivity(j);
	finish();
}
public void preferencias(View view)
{
	vibrar();
	Intent i = new Intent(this, preferencias.class);
	
	startActivity(i);
}

public void telefonos(View view)
{
	vibrar();
	Intent i = new Intent(this, telefonos.class);
	
	startActivity(i);
}

public void informacion(View view)
{
	vibrar();
	Intent i = new Intent(this, informacion.class);
	
	startActivity(i);
}

public void about(View view)
{
	vibrar();
	Intent i = new Intent(this, about.class);
	
	startActivity(i);
}

public void nuevo_bando(View view)
{
	vibrar();
	
	Intent i = new Intent(this, condiciones_servicio.class);
	
	startActivity(i);
}

public void buzon(View view)
{
	vibrar();
	
	Intent i = new Intent(this, buzon_intro.class);
	
	startActivity(i);
}

public void agenda(View view) 
{
	vibrar();
	
	Intent i = new Intent(this, agenda.class);
	
	startActivity(i);
}

public void valorar(View view)
{
	vibrar();
	Intent i = new Intent(this, valorar.class);
	
	startActivity(i);
}

public void compartir(View view)
{
    vibrar();
 
    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(android.content.Intent.EXTRA_TEXT, "Descarga gratis desde Google Play la APP: "+getString(R.string.app_name)+". Toda la información municipal en la palma de tu mano. También vía web: www.municipal-app.example/"+getString(R.string.cod_municipio));
    startActivity(Intent.createChooser(intent, "Comparte "+getString(R.string.app_name)));
    
    // Shown while the share chooser is up; onResume dismisses it on return.
    pDialog = new ProgressDialog(this);
    pDialog.setMessage("Preparando para compartir");
    pDialog.setIndeterminate(false);
    pDialog.setCancelable(true);
    pDialog.show();   
}
}
