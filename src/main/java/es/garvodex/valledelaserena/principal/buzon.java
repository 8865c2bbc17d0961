/*
 * Shows a form for a title, a synopsis, a text and a category, checks it when the submit button is
 * clicked, and only then starts PostComment. PostComment shows a progress dialog and posts the
 * four values through JSONParser.makeHttpRequest. It then reads the success and message keys of
 * the JSON reply. A reply with success 1 shows a confirmation and closes the screen. Any other
 * outcome returns a message string that onPostExecute shows after dismissing the dialog.
 */
package es.garvodex.valledelaserena.principal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import es.garvodex.valledelaserena.informa.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class buzon extends Activity implements View.OnClickListener {
	
	private EditText nombre_nuevo, email_nuevo, titulo_nuevo, sinopsis_nuevo, relato_nuevo, twitter_nuevo;
    Spinner categoria_nuevo;
	private Button mSubmit;
	private ProgressDialog pDialog;
	
	// JSON parser class
	JSONParser jsonParser = new JSONParser();
	
	/**
	 * Keys read from the JSON reply: success decides the outcome, and message carries the server's
	 * reason when success is not 1.
	 */
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_MESSAGE = "message";
	private static final String POST_COMMENT_URL = "http://www.relatos-service.example/webservice/blabum/nuevo_relato.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzon);
		// Keeps the soft keyboard closed until the user taps a field.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		titulo_nuevo = (EditText)findViewById(R.id.titulo_nuevo);
		sinopsis_nuevo = (EditText)findViewById(R.id.sinopsis_nuevo);
		relato_nuevo = (EditText)findViewById(R.id.relato_nuevo);
        // categoria_nuevo and spinner_categorias below refer to the same view, so the adapter set
        // on one is what onClick and PostComment read from the other.
        categoria_nuevo = (Spinner) findViewById(R.id.spinner_categorias);

		mSubmit = (Button)findViewById(R.id.submit);
		mSubmit.setOnClickListener(this);


        Spinner spinner_categorias = (Spinner) findViewById(R.id.spinner_categorias);
        // Fills the spinner from the categorias string array; the selected entry's text is what
        // gets posted as categoria_nuevo.
        ArrayAdapter<CharSequence> spinner_adapter =
                ArrayAdapter.createFromResource(this, R.array.categorias, android.R.layout.simple_spinner_item);
        spinner_adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_categorias.setAdapter(spinner_adapter);
		
	}
	
	@Override
	public void onClick(View v) {
        // Checks run in this order and only the first failing one shows a toast. The placeholder
        // is matched by its exact text, so the array's prompt entry must read the same for an
        // unchosen category to be caught.
        if( categoria_nuevo.getSelectedItem().toString().equals("Selecciona una categoría") ) {
            Toast.makeText(getBaseContext(), "Selecciona la categoría", 5).show();
        }
		else if( titulo_nuevo.getText().toString().equals("") ) {
			Toast.makeText(getBaseContext(), "Introduce título", 5).show();
		}
		else if( sinopsis_nuevo.getText().toString().equals("") ) {
			Toast.makeText(getBaseContext(), "Introduce email", 5).show();
		}
		else if( relato_nuevo.getText().toString().equals("") ) {
			Toast.makeText(getBaseContext(), "Introduce tu mensaje", 5).show();
		}
		else if( relato_nuevo.length() < 20  ) {
			Toast.makeText(getBaseContext(), "Mensaje desmasiado corto", 5).show();
		}
		else {
			new PostComment().execute();
		}
	}
	
	class PostComment extends AsyncTask<String, String, String> {
		 
        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the outer pDialog field so onPostExecute can dismiss it; being cancelable,
            // the user can close it while the request keeps running.
            pDialog = new ProgressDialog(buzon.this);
            pDialog.setMessage("Registrando mensaje");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }
 
        /**
         * Sends the message in a background thread
         * */
        @Override
        protected String doInBackground(String... args) {
        	
        	// The values are read again here, at send time, rather than passed as task arguments,
        	// which execute() leaves empty.
        	String post_titulo = titulo_nuevo.getText().toString();
        	String post_sinopsis = sinopsis_nuevo.getText().toString();
        	String post_relato = relato_nuevo.getText().toString();
            String post_categoria = categoria_nuevo.getSelectedItem().toString();
        	
        	//Codificación especial para acentos
        	String aux_titulo = null, aux_sinopsis = null, aux_relato = null, aux_categoria = null;
        	try {
        		// Re-reads the UTF-8 bytes as ISO-8859-1, one char per byte, so an accented letter
        		// such as á, two bytes in UTF-8, becomes two chars here. Both charsets are
        		// required on every Java platform, so the catch below is not expected to run.
        		aux_titulo = new String (post_titulo.getBytes("UTF-8"), "ISO-8859-1");
				aux_sinopsis = new String (post_sinopsis.getBytes("UTF-8"), "ISO-8859-1");
				aux_relato = new String (post_relato.getBytes("UTF-8"), "ISO-8859-1");
                aux_categoria = new String (post_categoria.getBytes("UTF-8"), "ISO-8859-1");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        	
        	post_titulo = aux_titulo;
        	post_sinopsis = aux_sinopsis;
        	post_relato = aux_relato;
            post_categoria = aux_categoria;

 
            // Check for success tag
            try {
 
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // Parameter names are the keys the remote script reads.
                params.add(new BasicNameValuePair("titulo_nuevo", post_titulo));
                params.add(new BasicNameValuePair("sinopsis_nuevo", post_sinopsis));
                params.add(new BasicNameValuePair("relato_nuevo", post_relato));
                params.add(new BasicNameValuePair("categoria_nuevo", post_categoria));
                Log.d("request!", "starting");
                
                //Posting user data to script 
                JSONObject json = jsonParser.makeHttpRequest(POST_COMMENT_URL, "POST", params);
 
                // full json response
                Log.d("Post Comment attempt", json.toString());
                
                // json success element
                int success = json.getInt(TAG_SUCCESS);
                // Only success equal to 1 counts as sent; any other value takes the server's
                // message as the result.
                if (success == 1) {
                    // Toasts must be shown from the UI thread
                    buzon.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(buzon.this, "Mensaje enviado correctamente", Toast.LENGTH_LONG).show();
                        }
                    });
                    // Closes the screen right after queuing the toast; the method then falls
                    // through to return null, so onPostExecute only dismisses the dialog.
                    finish();
                }
                else{
                    Log.d("Comment Failure!", json.getString(TAG_MESSAGE));
                    return json.getString(TAG_MESSAGE);
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not valid JSON or lacks the expected keys ends here with a fixed
                // message for the user.
                return "No se ha podido enviar el mensaje";
            }
 
            return null;
            
        }
 
        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(String mensaje) {
            // dismiss the dialog once done
            pDialog.dismiss();
            // null marks success, whose toast was already shown from doInBackground.
            if (mensaje != null){
            	Toast.makeText(buzon.this, mensaje, Toast.LENGTH_LONG).show();
            }
        }
     
	}
	
	/**
	 * Discards the form by finishing the activity without sending anything.
	 */
	public void atras(View v) {
		finish();
	}

}
