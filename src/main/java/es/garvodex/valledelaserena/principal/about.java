package es.garvodex.valledelaserena.principal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import es.garvodex.valledelaserena.informa.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

@SuppressLint({ "NewApi", "ResourceAsColor" })
public class about extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {


		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);
		  String nombre_version = "";
		    try {
		        // If the package lookup fails, nombre_version stays empty and the label reads
		        // "Versión: " with nothing after it.
		        nombre_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		    } catch (PackageManager.NameNotFoundException e) {
		        e.printStackTrace();
		    }
		
		TextView version = (TextView) findViewById(R.id.version);
		
		 version.setText("Versión: "+nombre_version);
		
		
	    // The year comes from the device clock each time the screen is created.
	    Calendar fecha = new GregorianCalendar();

	    //Obtenemos el año del sistema
	    int año = fecha.get(Calendar.YEAR);

		
		 TextView informacion = (TextView) findViewById(R.id.informacion);
		 informacion.setText("Información Municipal\n\n Copyright © "+año+" infolocal. Todos los derechos reservados.\n\n www.infolocal.example\n");
		
	}
	 @Override
		protected void onResume() {
			super.onResume();	 
	 }
	 
	 public void atras (View view){
			finish();
		}
	 
	 // This screen is not finished, so Back from condiciones_servicio returns here.
	 public void go_avisolegal(View view){
			Intent i = new Intent(this, condiciones_servicio.class);
			
			startActivity(i);
		}
	 
}
