package es.garvodex.valledelaserena.principal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;

import es.garvodex.valledelaserena.informa.R;

public class valorar_si extends Activity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.valorar_si);
	}
	
	
	// Codigo para aplicar la funci\u00f3n de vibrar al clicar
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
		
		public void no(View v){
			vibrar();
			finish();
		}
		
		public void si(View v){
			finish();
			vibrar();
			// Opens the store page for the package es.garvodex.<cod_municipio>.informa.
			String url = "https://play.google.com/store/apps/details?id=es.garvodex." + getString(R.string.cod_municipio).toString() + ".informa";
	        Intent i = new Intent(Intent.ACTION_VIEW);
	        // ACTION_VIEW hands the https URL to whichever installed app handles it.
	        i.setData(Uri.parse(url));
			startActivity(i);
		}
}
