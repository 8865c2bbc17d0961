/*
 * Shows a read-only summary of a report: an image loaded from a remote URL, the category, the
 * decoded detail, the address and the contact data. onCreate reads the extras, undoes the
 * ISO-8859-1 re-encoding applied by buzon_paso4 and fills the views. enviar forwards the same
 * values to buzon_insertar_aviso, using the displayed detail text, and closes this screen. test
 * only lists the values in a toast.
 */
package es.garvodex.valledelaserena.principal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;

import es.garvodex.valledelaserena.informa.R;

import java.io.UnsupportedEncodingException;

@SuppressLint("NewApi")
public class buzon_paso_resumen extends FragmentActivity{

	public String nombre_imagen;
	public String nombre_direccion;
	public String nombre_categoria;
	/**
	 * Detail as received, still in the re-encoded form produced by buzon_paso4.
	 */
	public String nombre_detalle;
	public String nombre_picturePath;
	
	
	public String nombre_pasado;
	public String apellidos_pasado;
	public String email_pasado;
	public String telefono_pasado;

	private TextView titulo1;
	private EditText detalle;
	
	
	public TextView nombre_valor, telefono_valor, email_valor, descripcion_valor, categoria_valor, ubicacion_valor;
	public ImageView mImageView;

	public String detalle_text;
	public String aux_detalle;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buzon_paso_resumen);

		// The caller must supply extras. The detail key in particular must be present, because its
		// value is decoded below without a null check.
		Bundle bundle = getIntent().getExtras();
		nombre_imagen = bundle.getString("param_nombre_imagen");
		nombre_direccion = bundle.getString("param_nombre_direccion");
		nombre_categoria = bundle.getString("param_nombre_categoria");
		nombre_detalle = bundle.getString("param_nombre_detalle");
		nombre_picturePath = bundle.getString("param_nombre_picturePath");
		
		nombre_pasado = bundle.getString("param_nombre");
		apellidos_pasado = bundle.getString("param_apellidos");
		email_pasado = bundle.getString("param_email");
		telefono_pasado = bundle.getString("param_telefono");	
		
	
		 /* Preparar foto del usuario */
		 String resultado_url = "http://www.buzon-municipal.example/buzon/archivos/"+getString(R.string.cod_municipio).toString()+"/"+nombre_imagen;
		
		
		  /* Cargar imagen */
		 SmartImageView myImage = (SmartImageView) findViewById(R.id.imagen) ;
		 // The URL is the fixed prefix followed by the cod_municipio string resource and
		 // nombre_imagen, separated by a slash.
		 myImage.setImageUrl( resultado_url);
		 
		 
		 // This local shadows the aux_detalle field. Taking the text's ISO-8859-1 bytes restores
		 // the original UTF-8 bytes, so the two characters that carried ñ decode to ñ again. Both
		 // charsets are mandatory on Java platforms, so the catch is not expected to run.
		 String aux_detalle = null;
			try {
				aux_detalle = new String(nombre_detalle.getBytes("ISO-8859-1"),
						 "UTF-8");
			}catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}	
		 categoria_valor =(TextView)findViewById(R.id.categoria_valor);
		 descripcion_valor = (TextView)findViewById(R.id.descripcion_valor);
		 ubicacion_valor = (TextView)findViewById(R.id.ubicacion_valor);
		 nombre_valor = (TextView)findViewById(R.id.nombre_valor);
		 telefono_valor = (TextView)findViewById(R.id.telefono_valor);
		 email_valor = (TextView)findViewById(R.id.email_valor);
		 

		 categoria_valor.setText(nombre_categoria);
		 descripcion_valor.setText(aux_detalle);
		 // Joins name and surname with a space; by Java string concatenation, a missing value
		 // appears as the text null.
		 nombre_valor.setText(nombre_pasado +" "+ apellidos_pasado);
		 telefono_valor.setText(telefono_pasado);
		 email_valor.setText(email_pasado);
		 // Only a null address is replaced, so the "Sin ubicación" text from saltar is shown as
		 // is. The replacement is stored in the field, so enviar forwards it too.
		 if(nombre_direccion == null) nombre_direccion = "No se ha incluido ninguna dirección";
		 ubicacion_valor.setText(nombre_direccion);
		 if(nombre_imagen.isEmpty()){}
    }
    
    public void enviar(View view) {
    	vibrar();
	
			Intent myIntent = new Intent(this, buzon_insertar_aviso.class);
			 myIntent.putExtra("param_nombre_imagen", nombre_imagen); 
			 myIntent.putExtra("param_nombre_direccion", nombre_direccion); 
			 myIntent.putExtra("param_nombre_categoria", nombre_categoria); 		
			 // Forwards the decoded detail taken from the view, not the re-encoded nombre_detalle
			 // that arrived.
			 myIntent.putExtra("param_nombre_detalle", descripcion_valor.getText().toString());
			 myIntent.putExtra("param_nombre_picturePath", nombre_picturePath); 
			 
			 myIntent.putExtra("param_nombre", nombre_pasado); 
			 myIntent.putExtra("param_apellidos", apellidos_pasado); 
			 myIntent.putExtra("param_email", email_pasado); 
			 myIntent.putExtra("param_telefono", telefono_pasado); 
			 
			 myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			 startActivity(myIntent);
			 // Closing the summary after starting the insert step keeps it off the back stack.
			 finish();
    }
    
    public void test(View view){
    	vibrar();
    	 
    	// Lists the values one per line, with the decoded detail; null fields appear as the text
    	// null.
    	Toast.makeText(this, 
    			nombre_imagen+"\n"+ 
    			nombre_direccion+"\n"+ 
    			nombre_categoria+"\n"+ 
    			descripcion_valor.getText().toString()+"\n"+ 
    			
    			nombre_pasado+"\n"+ 
    			apellidos_pasado+"\n"+ 
    			telefono_pasado+"\n"+ 
    			email_pasado+"\n"
    			, 
    			5).show();
    	 
    }
    
    public void vibrar (){
    	Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(30);
    }
    
    public void atras(View view){
    	finish();
       }

}
