/*
 * A mailbox step screen whose main button gives a short vibration and opens buzon5, and whose back
 * button only closes this screen.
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

public class buzon4 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before the content view is set, so it comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzon4);
	}

	public void buzon5(View view) {
		vibrar();
		startActivity(new Intent(this, buzon5.class));
	}

	public void vibrar() {
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(30);
	}

	public void atras(View v) {
		finish();
	}
}
