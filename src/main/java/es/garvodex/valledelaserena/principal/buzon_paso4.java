/*
 * Collects the free-text detail of a report, requires it to be at least ten characters long and
 * forwards it with all earlier values to buzon_paso_resumen. The detail travels in a re-encoded
 * form: its UTF-8 bytes are read here as ISO-8859-1 characters, and buzon_paso_resumen reverses
 * that step before showing it.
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

public class buzon_paso4 extends FragmentActivity {

	public String nombre_imagen;
	public String nombre_direccion;
	public String nombre_categoria;
	public String nombre_picturePath;
	
	public String nombre_pasado;
	public String apellidos_pasado;
	public String email_pasado;
	public String telefono_pasado;

	private TextView titulo1;
	private EditText detalle;


	public String detalle_text;
	public String aux_detalle;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buzon_paso4);
    	
		// The caller must supply extras; fields for absent keys stay null.
		Bundle bundle = getIntent().getExtras();
		nombre_imagen = bundle.getString("param_nombre_imagen");
		nombre_direccion = bundle.getString("param_nombre_direccion");
		nombre_categoria = bundle.getString("param_nombre_categoria");
		nombre_picturePath = bundle.getString("param_nombre_picturePath");
		
		nombre_pasado = bundle.getString("param_nombre");
		apellidos_pasado = bundle.getString("param_apellidos");
		email_pasado = bundle.getString("param_email");
		telefono_pasado = bundle.getString("param_telefono");
    }
    
    public void go_paso_resumen(View view) {
    	vibrar();
    	// The field is looked up on each tap rather than in onCreate, so detalle stays null until
    	// the first tap.
    	detalle = (EditText)findViewById(R.id.detalle);
        // length counts the characters of the current text: nine characters are rejected with a
        // toast, and ten are accepted.
        if(detalle.length()<10){
        	Toast.makeText(getBaseContext(), "El detalle es demasiado corto", Toast.LENGTH_LONG).show();
        }else{
        	// This local shadows the detalle_text field, which is not assigned here.
        	String detalle_text = detalle.getText().toString();

        	
        	
        	aux_detalle = null;
			try {
				// Each UTF-8 byte becomes one ISO-8859-1 character, so no information is lost. For
				// example, ñ is two UTF-8 bytes and becomes two characters, which
				// buzon_paso_resumen decodes back to ñ. Both charsets are required on every Java
				// platform, so the catch is not expected to run.
				aux_detalle = new String(detalle_text.getBytes("UTF-8"),
						 "ISO-8859-1");
			}catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}      	
        	
        	
				Intent myIntent = new Intent(this, buzon_paso_resumen.class);
				 myIntent.putExtra("param_nombre_imagen", nombre_imagen); 
				 myIntent.putExtra("param_nombre_direccion", nombre_direccion); 
				 myIntent.putExtra("param_nombre_categoria", nombre_categoria); 
				 // Forwards the re-encoded text, not the text as typed.
				 myIntent.putExtra("param_nombre_detalle", aux_detalle); 
				 myIntent.putExtra("param_nombre_picturePath", nombre_picturePath); 
				 
				 myIntent.putExtra("param_nombre", nombre_pasado); 
				 myIntent.putExtra("param_apellidos", apellidos_pasado); 
				 myIntent.putExtra("param_email", email_pasado); 
				 myIntent.putExtra("param_telefono", telefono_pasado); 
				 
				 // An existing buzon_paso_resumen in the task is reused rather than a new one
				 // being stacked.
				 myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); 
				 startActivity(myIntent);
        }
      
    }
    /**
     * Same length check and re-encoding as go_paso_resumen, but it only shows the text in a toast
     * and does not navigate.
     */
    public void go_paso_fin(View view) {
    	vibrar();
    	
    	detalle = (EditText)findViewById(R.id.detalle);
        if(detalle.length()<10){
        	Toast.makeText(getBaseContext(), "El texto es demasiado corto", 5).show();
        }else{
        	String detalle_text = detalle.getText().toString();
        	
        	aux_detalle = null;
			try {
				aux_detalle = new String(detalle_text.getBytes("UTF-8"),
						 "ISO-8859-1");
			}catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} 
			
			Toast.makeText(this, detalle_text, 5).show();
        }
    	
    }
    
    
    
   
    public void vibrar (){
    	Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(30);
    }
    
    public void atras(View view){
    	finish();
       }

}
