/*
 * Shows one sent report whose fields arrive as Intent extras from the list screen. When the report
 * names an image file, the image is displayed in a WebView from a URL built with the municipality
 * code. resultado_url is set only in that case, so it stays null for reports without an image;
 * ver_imagen checks for that, while seguimiento forwards it as it is. opciones and seguimiento
 * pass parts of the same extras on to their screens.
 */
package es.garvodex.valledelaserena.principal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import es.garvodex.valledelaserena.informa.R;

import java.io.UnsupportedEncodingException;

@SuppressLint("NewApi")
public class buzon_enviado extends Activity {

	public String bando;
	public String titulo;
	public String lugar;
	public String fecha;
	public String imagen;
	public String seguimiento;
	public String estado;
	public String url_imagen;
	
	public String inicio_text;
	/**
	 * Full image URL; null until onCreate finds a non-empty image name.
	 */
	public String resultado_url;
	
    public String final_text_pdf;
	 public String final_text_PDF;
	 public String final_text_docx;
	 public String final_text_DOCX;
	 public String final_text_doc;
	 public String final_text_DOC;    	
	 public String final_text_jpeg;
	 public String final_text_JPEG;    	
	 public String final_text_jpg;
	 public String final_text_JPG;    	
	 public String final_text_png;
	 public String final_text_PNG;
	 public String final_text_gif;
	 public String final_text_GIF;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzon_enviado);
		
		final TextView t_bando = (TextView) findViewById(R.id.bando);
		final TextView t_titulo = (TextView) findViewById(R.id.title);
		final TextView t_fecha = (TextView) findViewById(R.id.fecha);				
		final TextView t_lugar = (TextView) findViewById(R.id.lugar);
		

		 // Requires extras, and param_bando and param_imagen must be non-null, because indexOf and
		 // isEmpty are called on them below.
		 Bundle recieveParams = getIntent().getExtras();
		 
		 final WebView miwebview = (WebView) findViewById(R.id.webView);		 
		 
		 bando = recieveParams.getString("param_bando");
		 titulo = recieveParams.getString("param_titulo");
		 lugar = recieveParams.getString("param_lugar");
		 fecha = recieveParams.getString("param_fecha");
		 imagen = recieveParams.getString("param_imagen");
		 seguimiento = recieveParams.getString("param_seguimiento");
		 estado = recieveParams.getString("param_estado");
		 
		
        t_bando.setText(bando);
        t_titulo.setText(titulo);
        t_fecha.setText(fecha);
        t_lugar.setText(lugar);
	
        int indice = -1;
        inicio_text = "http://www.avisos-vecinales.example/archivos/";
        
        indice= bando.indexOf(inicio_text);
        
              
        // An empty image name leaves the WebView with whatever visibility the layout gives it.
        if(imagen.isEmpty()) {
        	
	        } else {
	        	miwebview.setVisibility(View.VISIBLE);
	        	// For example, with municipality code M and image a.jpg the result ends in
	        	// /buzon/archivos/M/a.jpg.
	        	resultado_url  = "http://www.avisos-vecinales.example/buzon/archivos/"+ getString(R.string.cod_municipio).toString() + "/"  +imagen;
		        
		  String resultado_url_aux = null;
			   // Each UTF-8 byte becomes one character; on failure the URL is set to null below,
			   // and the image button then does nothing.
			   try { resultado_url_aux = new String(resultado_url.getBytes("UTF-8"), "ISO-8859-1");
			   } catch (UnsupportedEncodingException e) {
				   e.printStackTrace();
			   }
			   
			   resultado_url = resultado_url_aux;
		
			   
			   WebView webview = (WebView) findViewById(R.id.webView);		   
			   webview.getSettings().setJavaScriptEnabled(true);		 
			   // htmlEncode escapes quotes and ampersands, so the URL cannot end the src attribute
			   // early; the HTML parser turns &amp; back into & before fetching.
			   String doc = "<img src='" + TextUtils.htmlEncode(this.resultado_url)
					   + "' width='auto' height='auto' style='border: none; max-width:100%;'/>";
			   
			   // With a null base URL the image still loads, because src is absolute.
			   webview.loadDataWithBaseURL(null, doc, "text/html", "utf-8", null);
	        }
	}
	
	public void opciones(View v) {
		Intent newActivityIntent = new Intent(this, opciones.class);
		newActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		newActivityIntent.putExtra("param_bando", bando);
		newActivityIntent.putExtra("param_titulo", titulo);
		startActivity(newActivityIntent);
	}
	
	public void ver_imagen(View v) {
		// Sin foto en el aviso no hay nada que abrir
		if (resultado_url == null) return;
		// ACTION_VIEW lets the system pick an app to open the image URL.
		Uri uri = Uri.parse(resultado_url);	
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	// Atrás
	public void atras(View v) {
		finish();
	}
	
	public void seguimiento(View v) {
		Intent newActivityIntent = new Intent(this, buzon_seguimiento.class);
		newActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		newActivityIntent.putExtra("param_seguimiento", seguimiento);
		newActivityIntent.putExtra("param_estado", estado);
		newActivityIntent.putExtra("param_imagen", resultado_url);
		startActivity(newActivityIntent);
	}
}
