/*
 * Collects the text of a question and, once it is at least ten characters long, forwards it to
 * buzon_insertar_consulta together with the sender's name, surnames, email and phone. onCreate
 * must run first, because it fills the four *_pasado fields from the launching Intent's extras,
 * and insertar_consulta forwards them unchanged. Each button handler starts with a 30 ms
 * vibration.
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

public class buzon_consulta extends FragmentActivity {
	private TextView titulo1;
	private EditText detalle;
	
	
	public String detalle_text;
	public String aux_detalle;
	
	public String nombre_pasado;
	public String apellidos_pasado;
	public String email_pasado;
	public String telefono_pasado;
	
	

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzon_consulta);
		
		

		 // The launching Intent must carry extras: getExtras returns null when it has none, and
		 // the reads below would then fail.
		 Bundle recieveParams = getIntent().getExtras();
		 
		 nombre_pasado = recieveParams.getString("parametro_nombre");
		 apellidos_pasado = recieveParams.getString("parametro_apellidos");
		 email_pasado = recieveParams.getString("parametro_email");
		 telefono_pasado = recieveParams.getString("parametro_telefono");
		
	}
	
	public void insertar_consulta(View v) {
		vibrar();
		
        detalle = (EditText) findViewById(R.id.detalle);
        
        // length() counts characters, so 9 characters shows the toast and 10 or more continue.
        if(detalle.length() < 10) {
        	Toast.makeText(getBaseContext(), "La pregunta es demasiado corta", 5).show();		            
		} else {
        // Get the detalle from the EditText
        String detalle_text = detalle.getText().toString();
        // Reset first so that, if the encoding were missing, null is forwarded rather than text
        // left from an earlier tap.
        aux_detalle =  null;
        try {
			// Each UTF-8 byte becomes one ISO-8859-1 character, so a single 'ñ' turns into two
			// characters, while plain ASCII text comes out unchanged.
			aux_detalle = new String(detalle_text.getBytes("UTF-8"), "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

				
		  Intent newActivityIntent = new Intent(this, buzon_insertar_consulta.class);
		  // The detail is sent in its re-encoded form, not as typed.
		  newActivityIntent.putExtra("param_nombre_detalle", aux_detalle);
		  newActivityIntent.putExtra("param_nombre", nombre_pasado );
		  newActivityIntent.putExtra("param_apellidos", apellidos_pasado);
		  newActivityIntent.putExtra("param_email", email_pasado);
		  newActivityIntent.putExtra("param_telefono", telefono_pasado);
		  newActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  startActivity(newActivityIntent);
	}
	}
	
	public void go_paso_fin(View v) {
		vibrar();
						
		detalle = (EditText) findViewById(R.id.detalle);
		        
		if(detalle.length() < 10) {
        	Toast.makeText(getBaseContext(), "El texto es demasiado corto", 5).show();		            
		} else {
        // Get the detalle from the EditText
        String detalle_text = detalle.getText().toString();
        aux_detalle =  null;
        try {
			aux_detalle = new String(detalle_text.getBytes("UTF-8"), "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Toast.makeText(this, detalle_text, 5).show();
		
		}
	}


	public void vibrar() {
		 Vibrator vibrator =(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		 vibrator.vibrate(30); 
	}
	
	// Atrás
	public void atras(View v) {
		finish();
	}
	
	
}
