/*
 * Shows one item passed in through intent extras: its text, title, section and date. When the text
 * holds a link under the archive prefix that ends in a known image extension, the image is loaded
 * into a SmartImageView. The "Archivo adjunto: " line that names the image is then removed from
 * the shown text. opciones hands the same text, title and section on to the opciones screen, and
 * ver_imagen opens the found image URL in another app.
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

public class evento extends Activity {
	public String titulo;
	public String seccion;
	public String bando;
	public String final_text_JPG;
	public String final_text_PNG;
	public String final_text_jpg;
	public String final_text_png;
	public String inicio_text;
	public String resultado_url;
	public String url_imagen;
	public String fecha;
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evento);
		
		
		TextView t_bando = (TextView) findViewById(R.id.bando);
		TextView t_titulo = (TextView) findViewById(R.id.title);//categoria
		TextView t_seccion = (TextView) findViewById(R.id.seccion);//sección
		TextView t_fecha = (TextView) findViewById(R.id.fecha);//fecha

		
		Bundle recieveParams = getIntent().getExtras();
		//**** RECOJO LOS PARAMETROS QUE ME ENVÍA LA ACTIVIDAD
		
		bando = 	recieveParams.getString("param_bando");
		titulo = 	recieveParams.getString("param_titulo");
		seccion = 	recieveParams.getString("param_seccion");
		// The date arrives under the key "param_mes".
		fecha= recieveParams.getString("param_mes");

		//*** DATOS A MOSTRAR EN VISTA EVENTO
		t_bando.setText(bando);
		
		t_titulo.setText(titulo);
		
		t_seccion.setText(seccion);

		t_fecha.setText(fecha);


		//INICIAMOS LOS TEXTOS QUE BUSCAREMOS PARA CARGAR LA IMAGEN
		inicio_text="http://www.municipal-notices.example/archivos/";
		final_text_jpg=".jpg";
		final_text_png=".png";
		final_text_JPG=".JPG";
		final_text_PNG=".PNG";


		// The value is -1 when the prefix is missing; the check below then fails and no image is
		// searched for.
		int inicio = bando.indexOf(inicio_text);
		// An image is shown only when the text holds the archive URL prefix and, after it, one of
		// the four extensions.
		if (bando.indexOf(inicio_text)>-1  &&  (bando.indexOf(final_text_jpg, inicio)>-1 || bando.indexOf(final_text_png, inicio)>-1 || bando.indexOf(final_text_PNG, inicio)>-1 || bando.indexOf(final_text_JPG, inicio)>-1)) {
			
			//**********FIN BUSQUEDA LA HE ENCONTRADO
			
			if(bando.indexOf(final_text_jpg, inicio)>-1) {
				// Each extension is four characters long, so +4 ends the substring just after it;
				// for example, prefix at 10 and ".jpg" at 40 keep characters 10 to 43. The four
				// checks run in turn, so when several extensions follow the prefix, the last match
				// in the order jpg, png, JPG, PNG sets the URL.
				resultado_url=bando.substring(bando.indexOf(inicio_text),bando.indexOf(final_text_jpg, inicio)+4);
			}
			
			if(bando.indexOf(final_text_png, inicio)>-1) {
				resultado_url=bando.substring(bando.indexOf(inicio_text),bando.indexOf(final_text_png, inicio)+4);
			}
			if(bando.indexOf(final_text_JPG, inicio)>-1) {
				resultado_url=bando.substring(bando.indexOf(inicio_text),bando.indexOf(final_text_JPG, inicio)+4);
			}
			if(bando.indexOf(final_text_PNG, inicio)>-1) {
				resultado_url=bando.substring(bando.indexOf(inicio_text),bando.indexOf(final_text_PNG, inicio)+4);
			}
			
			SmartImageView myImage = (SmartImageView) findViewById(R.id.imagen);
			myImage.setImageUrl(resultado_url);
			
					String Str = new String(bando);
		            // Only the exact "Archivo adjunto: " label followed by the URL is removed; a
		            // bare link stays in the text.
		            Str= Str.replace("Archivo adjunto: " +resultado_url, "");
		            bando=Str;
		            t_bando.setText(bando);
		            t_seccion.setText(seccion);
		            t_fecha.setText(fecha);
			
		}
		
		
}
    public void opciones(View view){
        Intent i = new Intent(this, opciones.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        i.putExtra("param_bando", bando);
        i.putExtra("param_titulo", titulo);
        i.putExtra("param_seccion", seccion);
        this.startActivity(i);
    }
    /**
     * Opens the extracted URL with whatever app handles it; resultado_url is set only when
     * onCreate found an image.
     */
    public void ver_imagen(View view){
    	 Uri uri = Uri.parse(resultado_url);
    	 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    	 startActivity(intent);
    }


	 public void atras(View view){
   	 finish();
      	}
    };
