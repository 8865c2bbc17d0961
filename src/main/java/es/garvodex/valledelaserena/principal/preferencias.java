package es.garvodex.valledelaserena.principal;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import es.garvodex.valledelaserena.informa.R;

/**
 * The notificaciones, sonido and vibracion switches, kept in the default shared preferences that
 * MainActivity reads at start.
 */
public class preferencias extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferencias);
	}
}
