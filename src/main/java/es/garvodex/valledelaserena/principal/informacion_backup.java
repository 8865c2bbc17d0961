/*
 * Minimal information screen: it inflates the information layout and fills in only the footer web
 * address, built from the municipality code. atras closes it.
 */
package es.garvodex.valledelaserena.principal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import es.garvodex.valledelaserena.informa.R;

public class informacion_backup extends Activity {

	public String seccion;
	public String titulo;
	public String fecha;
	public String bando;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.informacion);

		TextView url = (TextView) findViewById(R.id.url_garvodex);
		url.setText("www.municipio-app.example/" + getText(R.string.cod_municipio));

	}

	public void atras(View view) {
		finish();
	}
}
