/*
 * Mailbox step whose forward button gives a 30 ms vibration and opens buzon4, while back finishes
 * the screen.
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

public class buzon3_incidencia extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzon3_incidencia);
    
	}
	
	public void buzon4(View view) {
		
		vibrar();

		// This screen is not finished, so pressing back on buzon4 returns here.
		Intent i = new Intent(this, buzon4.class);
		startActivity(i);

	}

	/**
	 * Same 30 ms feedback pulse as the other mailbox steps.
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
