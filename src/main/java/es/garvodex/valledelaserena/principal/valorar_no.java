/*
 * Collects a free-text reason from a user who answered no. insertar_feedback checks that the text
 * is at least 10 characters, re-encodes it and hands it to the insertar_feedback screen as an
 * extra. go_paso_fin runs the same check and only shows the text in a toast.
 */
package es.garvodex.valledelaserena.principal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import es.garvodex.valledelaserena.informa.R;

import java.io.UnsupportedEncodingException;

public class valorar_no extends FragmentActivity {
	
	private TextView titulo1;
	private EditText detalle;
	
	public String detalle_text;
	public String aux_detalle;
		
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.valorar_no);
	}
	
	// Codigo para finalizar el envio y generar el feedback
	  public void insertar_feedback(View v){
		  
			vibrar();
			
			detalle = (EditText) findViewById(R.id.detalle);
			
			// length() counts the characters currently typed; for example "hola" has 4, so only
			// the toast appears and nothing is sent.
			if(detalle.length() < 10){
				Toast.makeText(getBaseContext(), "Su mensaje es demasiado breve", 5).show();
			} else {
				String detalle_text = detalle.getText().toString();
				aux_detalle = null; //despues almaceno en esta!
				try {
					// The UTF-8 bytes are read back as ISO-8859-1, so each byte becomes one
					// character; an "ñ", which is two bytes in UTF-8, becomes two characters.
					aux_detalle = new String(detalle_text.getBytes(("UTF-8")), "ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			    // ENVIAMOS A INSERTAR EL FEEDBACK
			    
			Intent i = new Intent(this, insertar_feedback.class);
			// If the conversion threw, aux_detalle is still null and null is sent under this key.
			i.putExtra("param_nombre_detalle", aux_detalle);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
			// Removes this form, so going back from the next screen does not return here.
			finish();
			}
	  }
	  
	  public void go_paso_fin(View v){
			vibrar();
			
			detalle = (EditText) findViewById(R.id.detalle);
			
			if(detalle.length() < 10){
				Toast.makeText(getBaseContext(), "El texto es demasiado corto", 5).show();
			} else {
				String detalle_text = detalle.getText().toString();
				aux_detalle = null; //despues almaceno en esta!
				try {
					aux_detalle = new String(detalle_text.getBytes(("UTF-8")), "ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			    // Shows the text as typed, not the re-encoded aux_detalle.
			    Toast.makeText(this, detalle_text, 5).show();
			    
				}
		  }
	
	public void vibrar(){
			// Get instance of Vibrator from current Context
		    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		    // vibrar durante 30 milisegundos
		    v.vibrate(30);
	}
	
	public void cerrar(View v){
		vibrar();
		finish();
	}
	
	public void atras(View v){
		finish();
	}
}
