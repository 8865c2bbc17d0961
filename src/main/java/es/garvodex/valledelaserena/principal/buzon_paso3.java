/*
 * Lets the user pick a report category and forwards it to buzon_paso4, together with the image,
 * address, picture path and contact values received from the location step. onCreate copies the
 * extras into fields. go_paso4 reads the category from the tag of the view that was tapped, so any
 * view wired to it must carry its category as a String tag.
 */
package es.garvodex.valledelaserena.principal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import es.garvodex.valledelaserena.informa.R;

public class buzon_paso3 extends FragmentActivity {

	public String nombre_imagen;
	public String nombre_direccion;
	public String nombre_picturePath;
	
	public String nombre_pasado;
	public String apellidos_pasado;
	public String email_pasado;
	public String telefono_pasado;
	
	private TextView titulo1;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buzon_paso3);

		// The caller must supply extras; a missing key leaves its field null, and the null is
		// forwarded as is.
		Bundle bundle = getIntent().getExtras();
		nombre_imagen = bundle.getString("param_nombre_imagen");
		nombre_direccion = bundle.getString("param_nombre_direccion");
		nombre_picturePath = bundle.getString("param_nombre_picturePath");
		
		nombre_pasado = bundle.getString("param_nombre");
		apellidos_pasado = bundle.getString("param_apellidos");
		email_pasado = bundle.getString("param_email");
		telefono_pasado = bundle.getString("param_telefono");
		
    }
    
    public void go_paso4(View view) {
    	vibrar();
        // A view without a tag forwards a null category, and a tag that is not a String throws
        // ClassCastException.
        String nombre_categoria = (String) view.getTag();
        
        
        Intent myIntent = new Intent(this, buzon_paso4.class);
	 	 myIntent.putExtra("param_nombre_imagen", nombre_imagen); 
	 	 myIntent.putExtra("param_nombre_direccion", nombre_direccion); 
	 	 myIntent.putExtra("param_nombre_categoria", nombre_categoria);
	 	 myIntent.putExtra("param_nombre_picturePath", nombre_picturePath);
	 	 
	 	myIntent.putExtra("param_nombre", nombre_pasado); 
		 myIntent.putExtra("param_apellidos", apellidos_pasado); 
		 myIntent.putExtra("param_email", email_pasado); 
		 myIntent.putExtra("param_telefono", telefono_pasado); 
	 	 
	 	 
	 	 // An existing buzon_paso4 in the task is reused rather than a new one being stacked.
	 	 myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); 
	 	 startActivity(myIntent);
    }
    

 //Vibración  
    public void vibrar (){
    	Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(30);
    }
    
    public void atras(View view){
    	// Closes this step and returns to the activity beneath it without forwarding anything.
    	finish();
       }

}
