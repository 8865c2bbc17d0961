/*
 * Reads the notice text, title and section from the extras and shows the title. compartir hands
 * the title and text to a share chooser. guardar writes them as UTF-8 to a .txt file in the
 * garvodex folder and shows a toast whether it worked or failed.
 */
package es.garvodex.valledelaserena.principal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import es.garvodex.valledelaserena.informa.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Share a notice as text, or save it as a .txt file in the garvodex folder of external storage.
 */
public class opciones extends Activity {

	public String bando;
	public String titulo;
	public String seccion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opciones);

		Bundle extras = getIntent().getExtras();
		bando = extras.getString("param_bando");
		titulo = extras.getString("param_titulo");
		seccion = extras.getString("param_seccion");

		TextView t_titulo = (TextView) findViewById(R.id.title);
		t_titulo.setText(titulo);
	}

	public void compartir(View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, titulo);
		intent.putExtra(Intent.EXTRA_TEXT, titulo + "\n\n" + bando);
		startActivity(Intent.createChooser(intent, "Compartir"));
	}

	public void guardar(View view) {
		File carpeta = new File(Environment.getExternalStorageDirectory().getPath() + "/garvodex/");
		carpeta.mkdirs();
		// Each run of characters that are not letters or digits becomes one underscore, so "Poda:
		// árboles" gives Poda_árboles.txt. A notice with the same title overwrites the earlier
		// file.
		File archivo = new File(carpeta, titulo.replaceAll("[^\\p{L}\\p{N}]+", "_") + ".txt");
		// The file holds the title, then the section when there is one, then a blank line and the
		// text. With no section it starts with the title and two newlines.
		String texto = titulo + "\n" + (seccion == null ? "" : seccion + "\n") + "\n" + bando + "\n";
		try {
			FileOutputStream out = new FileOutputStream(archivo);
			out.write(texto.getBytes("UTF-8"));
			out.close();
			Toast.makeText(this, "Guardado en " + archivo.getPath(), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(this, "No se ha podido guardar", Toast.LENGTH_LONG).show();
		}
	}

	public void atras(View view) {
		finish();
	}
}
