/*
 * Starts GPS updates as the screen is created and, for every fix, reverse-geocodes the position
 * into an address line in the title and moves the map there. MyLocationListener is the link: it
 * hands each Location to setLocation, stores latitude and longitude in the outer lat and lon
 * fields, then calls posicionar, which reads those fields. The listener is registered in onCreate
 * and removed in onDestroy.
 */
package es.garvodex.valledelaserena.principal;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import es.garvodex.valledelaserena.informa.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class buzon6 extends FragmentActivity {

	private TextView titulo1;
	private double lat;
	private double lon;
	/**
	 * Number of fixes handled so far; posicionar adds the marker only while it is 0.
	 */
	int cont=0;
	private LocationManager mlocManager;
	private LocationListener mlocListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzon6);

		titulo1 = (TextView) findViewById(R.id.title); 

		mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mlocListener = new MyLocationListener();
		((MyLocationListener) mlocListener).setMainActivity(this);
		// Registered after setMainActivity so onLocationChanged always has an activity to call; a
		// minimum time and distance of 0 ask for every update the GPS provider produces.
		mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
				mlocListener);
		titulo1.setText("Espere por favor. Geolocalizando...");
	}

	@Override
	protected void onDestroy() {
		// La pantalla se cierra o se gira: deja de escuchar al GPS
		mlocManager.removeUpdates(mlocListener);
		super.onDestroy();
	}
	
	public class MyLocationListener implements LocationListener {
		buzon6 mainActivity;

		public buzon6 getMainActivity() {
			return mainActivity;
		}

		public void setMainActivity(buzon6 mainActivity) {
			this.mainActivity = mainActivity;
		}

		@Override
		public void onLocationChanged(Location loc) {
			mainActivity.setLocation(loc);
			
			// Stored in the outer fields because posicionar takes no arguments and reads lat and
			// lon.
			lat = loc.getLatitude();
			lon = loc.getLongitude(); 

			posicionar();

		}

		@Override
		public void onProviderDisabled(String provider) {
			// Only the title text changes; the listener stays registered.
			titulo1.setText("GPS Desactivado");
		}

		public void onProviderEnabled(String provider) {
			titulo1.setText("GPS Activado");
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

	}

	// Colocamos la dirección obtenida
	public void setLocation(Location loc) {
		// A fix with either coordinate exactly 0.0 is skipped, e.g. (38.9, 0.0) leaves the title
		// unchanged.
		if (loc.getLatitude() != 0.0 && loc.getLongitude() != 0.0) {
			try {
				Geocoder geocoder = new Geocoder(this, Locale.getDefault());
				// Asks for at most one address; an empty or null result, or an IOException from
				// the lookup, leaves the previous title text in place.
				List<Address> list = geocoder.getFromLocation(loc.getLatitude(),
						loc.getLongitude(), 1);
				if (list != null && !list.isEmpty()) {
					Address address = list.get(0);
					titulo1.setText("Tu comunicación al ayuntamiento será de la dirección: \n"+address.getAddressLine(0));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void posicionar() {

		SupportMapFragment mimapa = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		GoogleMap map = mimapa.getMap();
		CameraUpdate cam = CameraUpdateFactory.newLatLng(new LatLng(lat, lon));

		// Only the first position gets a marker
		if(cont==0){
			// Later fixes only move the camera, so the marker stays at the first position.
			map.addMarker(new MarkerOptions().position(
					new LatLng(lat, lon)).title("Estás aquí"));
		}
		cont++;

		map.moveCamera(cam);
		// The camera jumps to the fix, then animates to zoom level 17.
		CameraUpdate ZoomCam = CameraUpdateFactory.zoomTo(17);
		map.animateCamera(ZoomCam);
	}

	public void coordenadas(View view) {
		
		vibrar();

		// Opens a new buzon5 instance on top instead of finishing this one.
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
