/*
 * Shows the agenda layout and loads a fixed calendar page into its WebView; atras, taking a View
 * as onClick handlers do, just finishes the activity.
 */
package es.garvodex.valledelaserena.principal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import es.garvodex.valledelaserena.informa.R;

public class agenda  extends Activity
{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agenda);
		final WebView webView = (WebView)findViewById(R.id.webView);
				
		webView.loadUrl("http://www.calendar-demo.example/demos/calendario/index.php");
	}
	
	public void atras (View view){
		finish();
	}
	
}
