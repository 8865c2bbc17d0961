/*
 * Shows one bando passed in the param_bando, param_titulo, param_seccion and param_fecha extras.
 * When the text holds a link under the archivos base URL ending in .jpg, .png, .JPG or .PNG,
 * onCreate loads that image into the SmartImageView, keeps the link in resultado_url for
 * ver_imagen, and removes the "Archivo adjunto: " line from the shown text. opciones forwards the
 * text, title and section to opciones.
 */
package es.garvodex.valledelaserena.principal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import es.garvodex.valledelaserena.informa.R;

public class bando extends Activity {
	
	public String bando;
	public String titulo;
	public String seccion;
	public String fecha;
	public String resultado_url;
	public String final_text_jpg ;
	public String final_text_png ;
	public String final_text_JPG ;
	public String final_text_PNG ;
	public String inicio_text ;
	public String url_imagen;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bando);

		TextView t_bando = (TextView) findViewById(R.id.bando);
		
		TextView t_titulo = (TextView) findViewById(R.id.title);
		
		TextView t_seccion = (TextView) findViewById(R.id.seccion);
		
		TextView t_fecha = (TextView) findViewById(R.id.fecha);
		
		 // param_bando must be present, since bando.indexOf below is called on it.
		 Bundle recieveParams = getIntent().getExtras();
			
	      this.bando = recieveParams.getString("param_bando" );
	      this.titulo = recieveParams.getString("param_titulo" );
	      this.seccion = recieveParams.getString("param_seccion" );
	      this.fecha = recieveParams.getString("param_fecha" );
	   
	     
	      t_bando.setText(this.bando);
	      t_titulo.setText(this.titulo);
	      t_seccion.setText(this.seccion);
	      t_fecha.setText(this.fecha);
	      
	      inicio_text = "http://www.infolocal.example/archivos/";
	      final_text_jpg = ".jpg";
	      final_text_png = ".png";
	      final_text_JPG = ".JPG";
	      final_text_PNG = ".PNG";
	      
	     
	         
	         
	        
	         // inicio is the start of the base URL; each extension is searched from there, so an
	         // extension earlier in the text is ignored.
	         int inicio = bando.indexOf(inicio_text);
	         // An image is extracted only when the text contains the archivos base URL and, after
	         // it, one of the four extensions.
	         if (bando.indexOf(inicio_text)>-1){ 
	        	if ((bando.indexOf(final_text_jpg, inicio)>-1)||(bando.indexOf(final_text_png, inicio)>-1)||(bando.indexOf(final_text_PNG, inicio)>-1)||(bando.indexOf(final_text_JPG, inicio)>-1)){
	         if (bando.indexOf(final_text_jpg, inicio)>-1) {
	         resultado_url = bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_jpg, inicio)+4);
	         }
	         if (bando.indexOf(final_text_png, inicio)>-1) {
	         resultado_url = bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_png, inicio)+4);
	         }
	         if (bando.indexOf(final_text_JPG, inicio)>-1) {
	         resultado_url = bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_JPG, inicio)+4);
	         }
	         // The checks run in the order jpg, png, JPG, PNG, and each match overwrites the last.
	         // When several are present the PNG result wins. Each check uses the first occurrence
	         // after the base URL only.
	         if (bando.indexOf(final_text_PNG, inicio)>-1) {
			         resultado_url = bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_PNG, inicio)+4);
			         }		         
	        
			SmartImageView myImage = (SmartImageView) findViewById(R.id.imagen);
		    myImage.setImageUrl(resultado_url);
		    
		    // Assigns the field, so opciones later sends the text without the attachment line;
		    // only the exact "Archivo adjunto: " prefix plus the URL is removed, e.g. "Aviso.
		    // Archivo adjunto: <url>" becomes "Aviso. ".
		    bando = bando.replace("Archivo adjunto: "+resultado_url, "");
		    t_bando.setText(bando);
	        }
	         }

	}
	
	public void opciones(View view) {
		
		Intent i = new Intent(this, opciones.class);
		// Clears any activities above an existing opciones instance; fecha is not passed.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("param_bando", bando);
		i.putExtra("param_titulo", titulo);
		i.putExtra("param_seccion", seccion);
		
		
		startActivity(i);
		
		
	}
	
	
	public void ver_imagen(View view){
	    // Opens resultado_url, as found in onCreate, in whatever app handles ACTION_VIEW for it.
	    Uri uri = Uri.parse(resultado_url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
	}
	public void atras (View view) {
		
		finish(); 	
		
		}

	
}
