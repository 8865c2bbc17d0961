/*
 * Shows the terms-of-service page in a WebView on a screen without a title bar, and atras closes
 * it.
 */
package es.garvodex.valledelaserena.principal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import es.garvodex.valledelaserena.informa.R;

public class condiciones_servicio extends Activity{
	public String usuario_blabum_pasado;
	public String idioma_activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		 // A window feature may still be requested here because no content has been set yet.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aviso_legal);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl("http://www.municipal-notices.example/condiciones_servicio_comunica.html");


	}

    public void atras(View view){
    	finish();
    	
    	  
    }
    }
