/*
 * Shows the status and the council's reply for one report and can open its attached file. onCreate
 * fills two text views from the param_seguimiento and param_estado extras. It also keeps
 * param_imagen as the URL that ver_imagen hands to an ACTION_VIEW intent. atras just closes the
 * screen.
 */
package es.garvodex.valledelaserena.principal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import es.garvodex.valledelaserena.informa.R;

@SuppressLint("NewApi")
public class buzon_seguimiento extends Activity {
	
	
	
	public String seguimiento;
	public String imagen;
	
	public String estado;
	public String fecha;
	public String lugar;
	
	public String url_imagen;
	
	public String resultado_url;

	public String inicio_text;
	
	public String final_text_PNG;
	public String final_text_png;
	public String final_text_JPEG;
	public String final_text_jpeg;
	public String final_text_JPG;
	public String final_text_jpg;
	public String final_text_GIF;
	public String final_text_gif;
	public String final_text_PDF;
	public String final_text_pdf;
	public String final_text_DOC;
	public String final_text_doc;
	public String final_text_DOCX;
	public String final_text_docx;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzon_seguimiento);		
		
		TextView t_seguimiento;
		TextView t_estado;
		t_seguimiento = (TextView) findViewById(R.id.seguimiento);
		t_estado = (TextView) findViewById(R.id.estado);
		
	
		Bundle recieveParams = getIntent().getExtras();
		
		
		seguimiento = recieveParams.getString("param_seguimiento");
		estado = recieveParams.getString("param_estado");
		resultado_url = recieveParams.getString("param_imagen");
	
		// An empty reply shows a placeholder text; the extra must be present, since isEmpty is
		// called on it directly.
		if (seguimiento.isEmpty()) {
			t_seguimiento.setText("El ayuntamiento todavía no ha dado una respuesta.");
		}else{
			t_seguimiento.setText(seguimiento);
		}
		
		// The trailing newline leaves an empty line under the status text.
		t_estado.setText("Estado: "+estado+"\n");
		
		inicio_text="http://www.avisos-municipio.example/archivos/";
		
		
	}




	public void ver_imagen(View view) {		
		// Sin foto en el aviso no hay nada que abrir
		if (resultado_url == null) return;

		 Uri uri = Uri.parse(resultado_url);
		 
		 // Launch the Browser
		 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		 startActivity(intent);
	}
	

	
	
	
	
	public void atras(View view) {
		finish();
	}

	
	
}
