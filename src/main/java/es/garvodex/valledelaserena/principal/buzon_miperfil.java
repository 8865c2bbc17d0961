package es.garvodex.valledelaserena.principal;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class buzon_miperfil extends ListActivity {

	public int elcontador_misrelatos = 0;	
	private ArrayList<HashMap<String, String>> mCommentList;
	private static String READ_COMMENTS_URL_MISRELATOS = "";
	public String ANDROID_ID;
	protected TextView cate;
	protected TextView cont;
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_POSTS = "posts";
	private static final String TAG_CONTADOR = "contador";
	private static final String TAG_NOMBRE = "nombre";	
	private static final String TAG_APELLIDOS = "apellidos";	
	private static final String TAG_TELEFONO = "telefono";
	private static final String TAG_EMAIL = "email";	
	private ProgressDialog pDialog;
	protected TextView titulo;
	private ArrayList datos;
	protected TextView relato;
	private JSONArray mComments = null;
	// imagen
	public Bitmap bitmap;
	protected ImageView miimagen;
	private Context context;
	// FIN imagen
	public String elnombre;
	public String losapellidos;
	public String elemail;
	public String eltelefono;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		super.onCreate(savedInstanceState);
		
		
		// Pillo el android_id, el identificador unico de cada smartphone 
		ANDROID_ID = Secure.getString(getContentResolver(),Secure.ANDROID_ID);
	  		
		// Reiniciamos el contador
		elcontador_misrelatos = 0;
		READ_COMMENTS_URL_MISRELATOS = "http://www.avisosvecinales.example/buzon/buzon_webservice/usuario_existe.php?android_id="+ANDROID_ID;

		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// asynctask load comments async
		new LoadComments().execute();
	}
	

	public void updateJSONdata_misrelatos()
	{	
		//creamos un ArrayList del tipo HashMap.
		mCommentList = new ArrayList<HashMap<String, String>>();
		//creamos el objeto JSONParser
		JSONParser jParser = new JSONParser();
		//y obtenemos un JSON ya parseado con la llamada al método getJSONFromUrl.
		//Pasamos como parámetro la url de nuestro JSON
		JSONObject json = jParser.getJSONFromUrl(READ_COMMENTS_URL_MISRELATOS);
		
				try {
					  //Obtenemos un array de clase JSONArray del json.
					  mComments = json.getJSONArray(TAG_POSTS);
					  //solo se recorre el primer elemento
					  int n = 1;
						//Recorremos el JSON obteniendo los datos
						for (int i = 0; i < n; i++) {
							JSONObject c = mComments.getJSONObject(i);
							// Guardamos el contador en un String.
				            String contador = c.getString(TAG_CONTADOR);
				            // Guardamos el nombre en un String.
				            String nombre = c.getString(TAG_NOMBRE);
				            // Guardamos los apellidos en un String.
				            String apellidos = c.getString(TAG_APELLIDOS);
				           
				            // Guardamos el telefono en un String.
				            String telefono = c.getString(TAG_TELEFONO);
				            // Guardamos el email en un String.
				            String email = c.getString(TAG_EMAIL);
				           

							//creamos un HashMap para guardar los datos
							HashMap<String, String> map = new HashMap<String, String>();
							//Guardamos los datos en un hashmap
	 						map.put(TAG_CONTADOR,contador);
	 						map.put(TAG_NOMBRE,nombre);	 						
	 						map.put(TAG_APELLIDOS,apellidos);
	 						map.put(TAG_TELEFONO,telefono);
	 						map.put(TAG_EMAIL,email);
	 						
	 						// Estos son variables globales (las defini arriba como "public"
	 						elnombre = nombre;
	 						losapellidos = apellidos;
	 						eltelefono = telefono;
	 						elemail  = email;
	 						
	 						elcontador_misrelatos = Integer.parseInt(contador);
	 								 								 						
							mCommentList.add(map);  
							
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
	}

	private void updateList() {
	}


	public class LoadComments extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Cosas que haremos antes de conectarnos
			pDialog = new ProgressDialog(buzon_miperfil.this);
			pDialog.setMessage("Iniciando Buzón");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Cosas que se ejecutan al conectarnos al servidor
			updateJSONdata_misrelatos();
			
			       // Cargo en Intent la siguiente clase
			       Intent miintent = new Intent(buzon_miperfil.this, buzon_paso_registro.class);
		 	       
			       // En ella cargo los parametros nombre, apellidos, email y telefono
			       miintent.putExtra("parametro_nombre", elnombre);
			       miintent.putExtra("parametro_apellidos", losapellidos);
			       miintent.putExtra("parametro_email", elemail);
			       miintent.putExtra("parametro_telefono", eltelefono);
			      
			       
					startActivity(miintent);
					finish();
		     		
				
			return null;}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pDialog.dismiss();	
			
		}

	}

	// Leemos una imagen de internet:
	// BE CAREFUL WITH THIS. Calling getBitmapFromURL() on the main thread
	// can cause your app to block. You'll instead want to handle this
	// process asynchronously, using an AsyncTask for example
	public Bitmap getBitmapFromURL(String src) {
		Bitmap bitmap = null;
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
		}
		return bitmap;
	}

}
