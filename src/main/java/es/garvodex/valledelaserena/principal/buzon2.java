/*
 * Mailbox step that shows its layout, vibrates briefly on its forward button and opens
 * buzon3_incidencia, or finishes on back.
 */
package es.garvodex.valledelaserena.principal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;

import es.garvodex.valledelaserena.informa.R;

public class buzon2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzon2);
    
	}
	
	public void buzon3_incidencia(View view) {

		vibrar();

		// Starts buzon3_incidencia on top of this screen, which stays in the back stack.
		Intent i = new Intent(this, buzon3_incidencia.class);
		startActivity(i);

	}
	/**
	 * vibrate(long) takes milliseconds, so this is a 30 ms pulse.
	 */
	public void vibrar() {
		
		
		long vib=30;

		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		v.vibrate(vib);
	}
	
	public void atras(View v) {
		finish();
	}

}
