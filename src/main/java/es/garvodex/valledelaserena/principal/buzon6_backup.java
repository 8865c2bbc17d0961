/*
 * Screen that reuses buzon6's layout without starting location updates or touching the map; its
 * forward button vibrates for 30 ms and opens buzon5, and its back button finishes it.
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

public class buzon6_backup extends FragmentActivity {

	private TextView texto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzon6);

		texto = (TextView) findViewById(R.id.title); 
	}

	public void coordenadas(View view) {

		vibrar();

		// Goes to buzon5 like buzon6 does, leaving this screen in the back stack.
		Intent i = new Intent(this, buzon5.class);
		startActivity(i);
	}
	
	public void vibrar() {
		
		
		long vib=30;

		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		v.vibrate(vib);
	}
	
	public void atras(View v) {
		finish();
	}

}
