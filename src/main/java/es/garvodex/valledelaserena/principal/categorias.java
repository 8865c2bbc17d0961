/*
 * Lists the municipality's notice categories on a screen with a sliding menu and opens the notices
 * of the chosen one. Each onResume starts LoadComments, which shows a progress dialog and runs
 * updateJSONdata off the UI thread to fetch the categories into mCommentList. It then calls
 * updateList on the UI thread to bind them to the ListView. A tapped row starts bandos filtered to
 * that category. Most other handlers vibrate and then open another screen, share the app or toggle
 * the menu.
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class categorias extends SlidingListActivity {

	private ProgressDialog pDialog;

	private ArrayList datos;

	public String idioma_activity;
	private JSONArray mComments = null;

	/**
	 * Static URL filled in onCreate from the cod_municipio resource and read later by
	 * updateJSONdata on the background thread.
	 */
	private static String READ_COMMENTS_URL = "";

	private static final String TAG_CATEGORIA = "categoria";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_POSTS = "posts";
	private static final String TAG_CONTADOR = "contador";

	public int pagina;
	public String pagina_actual;
	public String usuario_pasado;

	public String leidos;

	private ArrayList<HashMap<String, String>> mCommentList;

	private Context context;

	public SlidingMenu menu;

	protected ImageView miimagen;
	protected TextView titulo;
	protected TextView relato;
	protected TextView cate;
	protected TextView cont;

	private static final String imageUrl = "http://www.retratos.example/images/entrevistados/";

	public Bitmap bitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categorias);

		setBehindContentView(R.layout.menu_lateral_principal);

		getSlidingMenu().setBehindOffset(100);

		menu = new SlidingMenu(this);
		READ_COMMENTS_URL = "http://www.avisos-municipio.example/webservice/categorias.php?cod_municipio="
				+ getString(R.string.cod_municipio).toString();
		
		FrameLayout frame_agenda;
		frame_agenda = (FrameLayout) findViewById(R.id.agenda);
		// Each frame is shown only when its modulos flag is exactly the string "si"; any other
		// value hides it.
		if (modulos.eventos.equals("si")) {
			frame_agenda.setVisibility(View.VISIBLE);
		} else {
			frame_agenda.setVisibility(View.GONE);
		}
		FrameLayout frame_buzon;
		frame_buzon = (FrameLayout) findViewById(R.id.buzon);
		if (modulos.buzon.equals("si")) {
			frame_buzon.setVisibility(View.VISIBLE);
		} else {
			frame_buzon.setVisibility(View.GONE);
		}
		

		TextView text;
		text = (TextView) findViewById(R.id.secciones_text);
		// Colours the sections entry and swaps in its selected icon to mark this screen as the
		// current one.
		text.setTextColor(getResources().getColor(R.color.color_garvodex));
		ImageView img;
		img = (ImageView) findViewById(R.id.secciones_img);
		img.setImageResource(R.drawable.secciones_seleccionado);
		
		//************CAJA DE TEXTO* Y SU EVENTO***********
				final EditText mibusqueda = (EditText) findViewById(R.id.search);
				final LinearLayout layout = (LinearLayout) findViewById(R.id.principal);
				//eventos de busqueda
				mibusqueda.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View arg0) {
						Toast.makeText(getBaseContext(),"Posiciónese en Todos los Bandos para realizar una búsqueda.",Toast.LENGTH_LONG).show();										    
					}
				});
				//************FIN CAJA DE TEXTO* Y SU EVENTO***********        	

	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// Reloading on every resume refreshes the categories whenever the user comes back from
		// another screen.
		new LoadComments().execute();
		
	}

	@Override
	public void onRestart() {
		super.onRestart();
		onStart();
	}

	public class LoadComments extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// closes the dialog still up from an earlier load or from sharing
			if (pDialog != null) pDialog.dismiss();
			pDialog = new ProgressDialog(categorias.this);
			pDialog.setMessage("Cargando");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {

			updateJSONdata();
			// The result is always null; onPostExecute ignores it and rebuilds the list from
			// mCommentList.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			updateList();
		}

	}

	public void updateJSONdata() {

		ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();
		JSONParser jParser = new JSONParser();
		JSONObject jsonFromUrl = jParser.getJSONFromUrl(READ_COMMENTS_URL);

		try {
			// Each element of the posts array yields one map keyed by "categoria", the key
			// SimpleAdapter binds to titulo_categoria; on a JSONException the list keeps the rows
			// parsed before it, so a bad third element leaves two rows.
			mComments = jsonFromUrl.getJSONArray(TAG_POSTS);
			for (int i = 0; i < mComments.length(); i++) {

				String categoria = mComments.getJSONObject(i).getString(
						TAG_CATEGORIA);

				HashMap<String, String> map = new HashMap<String, String>();
				map.put(TAG_CATEGORIA, categoria);

				lista.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// replaces the list only once filled, as the reload runs off the UI thread
		mCommentList = lista;
	}

	private void updateList() {

		// A fresh adapter and click listener are installed on each load, replacing the previous
		// ones.
		ListAdapter adapter = new SimpleAdapter(this, mCommentList,
				R.layout.single_post_categoria,
				new String[] { TAG_CATEGORIA },
				new int[] { R.id.titulo_categoria });

		setListAdapter(adapter);
		ListView lv = getListView();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				titulo = (TextView) findViewById(R.id.title);				
				
				// the row on screen, which a reload may not have replaced yet
				HashMap<String, String> MIID = (HashMap<String, String>) parent.getItemAtPosition(position);
				
				
				Intent i = new Intent(getApplicationContext(),
						bandos.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("pag", 1);
				// Spaces in the category become underscores, e.g. "Medio Ambiente" is sent as
				// "Medio_Ambiente"; page 1 with an empty search opens bandos at the first page of
				// that section.
				i.putExtra("seccion", MIID.get("categoria").replace(' ', '_'));
				i.putExtra("busqueda", "");
				startActivity(i);
				
			}
		});
	}

	/**
	 * Opens a blocking HTTP connection and decodes the stream into a Bitmap, so callers must keep
	 * it off the UI thread; any exception is printed and null is returned.
	 */
	public Bitmap getBitmapFromURL(String src) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public void vibrar() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(30);
	}

	public void categorias(View view) {
		Intent i = new Intent(this, categorias.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);		
	}
	
	public void todos(View view) {
		vibrar();
		

		Intent i = new Intent(this, bandos.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("pag", 1);
		// The app name serves as the section value for the unfiltered list, and finish removes
		// this screen from the back stack.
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

	public void preferencias(View view) {
		vibrar();
		Intent i = new Intent(this, preferencias.class);
		startActivity(i);
	}

	public void telefonos(View view) {
		vibrar();
		Intent i = new Intent(this, telefonos.class);
		startActivity(i);
	}

	public void informacion(View view) {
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
	public void compartir(View view) {
		vibrar();

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT,
				"Descarga gratis desde Google Play la APP: " + getString(R.string.app_name).toString() + ". Toda la información municipal en la palma de tu mano. También vía web: www.avisos-municipio.example/"+getString(R.string.cod_municipio).toString());
		startActivity(Intent.createChooser(intent,"Comparte " + getString(R.string.app_name).toString()));

		
		// Nothing here dismisses this dialog; the LoadComments run started by the next onResume
		// does.
		pDialog = new ProgressDialog(categorias.this);
		pDialog.setMessage("Preparando para compartir");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(true);
		pDialog.show();
		
		
		
	}

	public void atras(View view) {
		finish();
	}

	public void sliding(View view) {
		// Opens or closes the sliding menu set behind the content in onCreate.
		toggle();

	}

}
