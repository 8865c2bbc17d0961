/*
 * Collects the user's contact data and passes it on to buzon_paso_update_perfil. onCreate
 * pre-fills the four inputs from the parametro_ extras, treating an empty value or the literal
 * text "null" as absent. validar checks the conditions checkbox, a non-empty phone of at least
 * nine characters and a non-empty name, in that order. guardar then forwards the typed values with
 * the caller's param_desde and closes this screen.
 */
package es.garvodex.valledelaserena.principal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import es.garvodex.valledelaserena.informa.R;

/**
 * 
 * @descripcion: Registro de datos de usuario para el buzón ciudadano
 *
 */
@SuppressLint("NewApi")
public class buzon_paso_registro extends Activity {
    private TextView loginErrorMsg;
    private EditText inputNombre, inputApellidos, inputTelefono, inputEmail;
    private CheckBox inputCondiciones;
    private Button btnGuardar;
    /**
     * desde is never read here; it is only passed through unchanged to the next screen.
     */
    public String nombre_pasado, apellidos_pasado, telefono_pasado, email_pasado, desde;
    private TextView lblGotoRegister;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buzon_paso_registro);

        /*Recibir parámetros*/
		Bundle bundle = getIntent().getExtras();
		 // These keys use the parametro_ prefix, unlike the param_ keys of the report steps. All
		 // four must be present, because each value is compared with equals below, which throws on
		 // null.
		 nombre_pasado = bundle.getString("parametro_nombre");
		 apellidos_pasado = bundle.getString("parametro_apellidos");
		 telefono_pasado = bundle.getString("parametro_telefono");
		 email_pasado = bundle.getString("parametro_email");
		 desde = bundle.getString("param_desde");
        
		 inputNombre = (EditText) findViewById(R.id.txtNombre);
		 inputApellidos = (EditText)findViewById(R.id.txtApellidos);
		 inputTelefono = (EditText)findViewById(R.id.txtTelefono);
		 inputEmail = (EditText)findViewById(R.id.txtEmail);
		 inputCondiciones = (CheckBox)findViewById(R.id.acepto_condiciones);
		 btnGuardar = (Button)findViewById(R.id.guardar);
		 loginErrorMsg = (TextView)findViewById(R.id.login_error);
		 
		 
		 /***===rellamar datos por si ya han sido rellenados anteriormente===***/
		 
		 if(!nombre_pasado.equals("null") && !nombre_pasado.equals("")){
			 inputNombre.setText(nombre_pasado);
		 }
		 if(!apellidos_pasado.equals("null") && !apellidos_pasado.equals("")){
			 inputApellidos.setText(apellidos_pasado);
		 }
		
		 if(!telefono_pasado.equals("null") && !telefono_pasado.equals("")){
			 inputTelefono.setText(telefono_pasado);
		 }
		 if(!email_pasado.equals("null") && !email_pasado.equals("")){
			 inputEmail.setText(email_pasado);
		 }
	
    }
    
//Validar Datos de usuario para registrar
    public void validar(View view){
    	// Apellidos and email are read by guardar but never checked, so they may be empty.
    	String telefono = inputTelefono.getText().toString();
    	String nombre = inputNombre.getText().toString();
    	
    	// The checks run in order and stop at the first failure, each with its own toast:
    	// unchecked conditions, then an empty phone, then a short phone, then an empty name.
    	if(inputCondiciones.isChecked()){
    		if(telefono.equals("")){
    			// Prompt user to enter credentials
    			Toast.makeText(this, "Introduzca los campos oblitatorios", Toast.LENGTH_LONG).show();
    		}
    		else{
    			
    			// This counts characters, not digits. An 8-character value such as 12345678 is
    			// rejected, while any 9-character text, spaces included, passes.
    			if(telefono.length()<9){
    	    		Toast.makeText(this, "Introduzca un teléfono correcto", Toast.LENGTH_LONG).show();  				
        			}else{
        				
        				if(!nombre.equals("")){
        					guardar();
        				}else{
        					Toast.makeText(this, "Introduzca su nombre", Toast.LENGTH_LONG).show();
        				}
        			
    			}
    		}
    	}
    	else{
    		Toast.makeText(this, "Debe de aceptar las condiciones del servicio", Toast.LENGTH_LONG).show();
    	}
    	
    }
    
//Condiciones de servicio
    public void condiciones_servicio(View view){
		// Opens the service conditions without passing extras and without changing the checkbox.
		Intent myIntent = new Intent(this, condiciones_servicio.class);

		 myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); 
		 startActivity(myIntent);
	}
 //Vibración
    public void vibrar (){
    	Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(30);
    }
    
    public void guardar(){
    	vibrar();
		// Sends the current text of all four inputs, not the values received in onCreate.
		Intent myNewIntent = new Intent(this, buzon_paso_update_perfil.class);
		myNewIntent.putExtra("parametro_nombre", inputNombre.getText().toString()); 
		myNewIntent.putExtra("parametro_apellidos", inputApellidos.getText().toString()); 
		myNewIntent.putExtra("parametro_telefono", inputTelefono.getText().toString());
		myNewIntent.putExtra("parametro_email", inputEmail.getText().toString()); 
		myNewIntent.putExtra("param_desde", desde);
		myNewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); 
		startActivity(myNewIntent); 
		// Finishing after starting the next screen removes this form from the back stack, so back
		// from the profile update does not return here.
		finish();     	
    }
    
    public void atras(View view){
    	// Leaves without saving; nothing is forwarded.
    	finish();
       }
}
