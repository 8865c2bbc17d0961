/*
 * Collects the text of a citizen proposal and passes it on with the user's profile. onCreate keeps
 * the four profile extras. insertar_propuesta checks the EditText and re-encodes its text, then
 * starts buzon_insertar_propuesta with the text and the profile. go_paso_fin applies the same
 * length check and encoding but only toasts the raw text.
 */
package es.garvodex.valledelaserena.principal;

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

public class buzon_propuesta extends FragmentActivity {
	
	
	public String detalle_text;	

	private TextView titulo1;
		
	public String email_pasado;
	public String telefono_pasado;	
	public String nombre_pasado;
	public String apellidos_pasado;
	
	private EditText detalle;
	public String aux_detalle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzon_propuesta);	
		Bundle extras = getIntent().getExtras();
			
		
		nombre_pasado = extras.getString("parametro_nombre");
		apellidos_pasado = extras.getString("parametro_apellidos");
		email_pasado = extras.getString("parametro_email");	
		telefono_pasado = extras.getString("parametro_telefono");

	}

	public void insertar_propuesta(View view) {
		vibrar();
		
		detalle = (EditText) findViewById(R.id.detalle);
		// Text under 10 characters is rejected with a toast and nothing is sent; exactly 10
		// passes.
		if (detalle.length()<10){
			Toast.makeText(getBaseContext(),"La pregunta es demasiado corta",5).show();				
		}else{
			String detalle_text  = detalle.getText().toString();
			aux_detalle = null;
			try {
				// Reads the UTF-8 bytes back as ISO-8859-1, one char per byte, so "ñ" (two UTF-8
				// bytes) becomes two chars while plain ASCII is unchanged; if this failed,
				// aux_detalle would stay null and be sent as null.
				aux_detalle = new String(detalle_text.getBytes("UTF-8"),"ISO-8859-1");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			
			}
			
			
			Intent i = new Intent(this, buzon_insertar_propuesta.class);  	
			
			i.putExtra("param_nombre_detalle", aux_detalle);
			i.putExtra("param_nombre", nombre_pasado);
			i.putExtra("param_apellidos", apellidos_pasado);
			i.putExtra("param_email", email_pasado);
			i.putExtra("param_telefono", telefono_pasado);
			
			// CLEAR_TOP removes any activities above an existing buzon_insertar_propuesta in the
			// task instead of stacking another copy.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);    

			
			
			
		}	
	}
	
	
	public void go_paso_fin(View view) {
		vibrar();
		
		detalle = (EditText) findViewById(R.id.detalle);
		if (detalle.length()<10){
			Toast.makeText(getBaseContext(),"El texto es demasiado corto",5).show();				
		}else{
			String detalle_text  = detalle.getText().toString();
			aux_detalle = null;
			
			try {
				aux_detalle = new String(detalle_text.getBytes("UTF-8"),"ISO-8859-1");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			
			}
			
			Toast.makeText(this,detalle_text,5).show();

			
		}
		
	}	

	public void vibrar(){
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// A 30 ms buzz gives touch feedback before each handler acts.
		vibrator.vibrate(30);
	}

	
	public void atras(View view) {
		finish();
	}

}
