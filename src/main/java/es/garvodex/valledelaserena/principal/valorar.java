/*
 * Asks whether the user finds the app useful, then opens valorar_si or valorar_no depending on the
 * answer; cerrar just closes the question.
 */
package es.garvodex.valledelaserena.principal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import es.garvodex.valledelaserena.informa.R;

public class valorar extends Activity {
		
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.valorar);
        
        TextView pregunta = (TextView) findViewById(R.id.pregunta);
        pregunta.setText("\u00BFConsidera " + "\"" + getString(R.string.app_name).toString() + "\" un servicio interesante para su municipio?");
        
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
	
	public void si(View v){
		// finish() does not end this method, so the vibration and the next screen still happen,
		// and the question is left off the back stack.
		finish();
		vibrar();
		Intent i = new Intent(this, valorar_si.class);
		startActivity(i);
	}
	
	public void no(View v){
		finish();
		vibrar();
		Intent i = new Intent(this, valorar_no.class);
		startActivity(i);
	}
}
