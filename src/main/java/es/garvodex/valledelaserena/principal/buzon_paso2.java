/*
 * Collects an optional location for a report and hands it on to buzon_paso3 together with every
 * value it received. onCreate copies the incoming extras into fields and registers
 * MyLocationListener with the GPS provider. Each fix goes first through setLocation, which
 * reverse-geocodes it and updates the title and button, and then through posicionar, which draws
 * the map. The listener is removed in onPause and re-added in onResume. Back, atras, geolocalizar
 * and saltar remove it and null mlocManager, so later lifecycle calls skip it.
 */
package es.garvodex.valledelaserena.principal;

import android.annotation.SuppressLint;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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

@SuppressLint("ResourceAsColor")
public class buzon_paso2 extends FragmentActivity {

	public String nombre_imagen;
	public String nombre_picturePath;
	/**
	 * Last address line resolved by setLocation; it stays null until a lookup succeeds and is
	 * overwritten by each later successful fix.
	 */
	public String nombre_direccion;

	/**
	 * Contact values are read from the param_ extras and written back under the same keys,
	 * unchanged.
	 */
	public String nombre_pasado;
	public String apellidos_pasado;
	public String email_pasado;
	public String telefono_pasado;

	private TextView titulo1;
	private Button geolocalizando;

	public LocationManager mlocManager;
	public MyLocationListener mlocListener;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buzon_paso2);

		// getExtras returns null when the intent carries none, so the caller must supply extras; a
		// missing key just leaves its field null.
		Bundle bundle = getIntent().getExtras();
		nombre_imagen = bundle.getString("param_nombre_imagen");
		nombre_picturePath = bundle.getString("param_nombre_picturePath");
		
		nombre_pasado = bundle.getString("param_nombre");
		apellidos_pasado = bundle.getString("param_apellidos");
		email_pasado = bundle.getString("param_email");
		telefono_pasado = bundle.getString("param_telefono");

		titulo1 = (TextView)findViewById(R.id.title);
		geolocalizando = (Button)findViewById(R.id.geolocalizando);
		
	        mlocManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
	        mlocListener = new MyLocationListener();
	        // The listener calls back into setLocation through this reference, so it must be set
	        // before updates are requested below.
	        mlocListener.setMainActivity(this);
	        // A zero minimum time and distance deliver every fix. Updates continue until back,
	        // atras, geolocalizar or saltar removes the listener, and pause while the screen is away.
	        mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
 	       
 	       titulo1.setText("Espere si desea añadir la ubicación actual.");


    }  
    
    @Override
    protected void onPause() {
        // The null check matters because the exit paths null mlocManager after removing the
        // listener.
        if (mlocManager != null) mlocManager.removeUpdates( mlocListener );
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once an exit path has nulled mlocManager, resuming does not register the listener again.
        if (mlocManager != null) mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Nulling the manager after removal stops onPause from removing twice and onResume
        	// from registering again.
        	if (mlocManager != null) {
        		mlocManager.removeUpdates( mlocListener );
	        	mlocManager = null;
        	}

        	finish();
        }

        return super.onKeyDown(keyCode, event);
    }
    
    public class MyLocationListener implements LocationListener
    {

        buzon_paso2 mainActivity;
        public buzon_paso2 getMainActivity() {
			return mainActivity;
		}

		public void setMainActivity(buzon_paso2 mainActivity) {
			this.mainActivity = mainActivity;
		}

		@Override
        public void onLocationChanged(Location loc)
        {

            // Geocoding runs before the coordinates are stored for posicionar, so every fix can
            // refresh the address even though the map is set up once.
            mainActivity.setLocation(loc);
            lat = loc.getLatitude();
            lon = loc.getLongitude();


           posicionar();
  
        }
       
        
        
        @Override
        public void onProviderDisabled(String provider)
        {
            // Both provider callbacks only change the title; they neither stop nor restart
            // updates.
            titulo1.setText("GPS Desactivado");
        }


        @Override
        public void onProviderEnabled(String provider)
        {
        	titulo1.setText( "GPS Activado");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {

        }

    }
    /**
     * Skips any fix whose latitude or longitude is exactly 0.0, so a point on the equator leaves
     * the title unchanged. Otherwise it asks for at most one address and stores its first line.
     */
    public void setLocation(Location loc) { 
        //Obtener la direccion de la calle a partir de la latitud y la longitud 
        if (loc.getLatitude() != 0.0 && loc.getLongitude() != 0.0){ 
            try { 
                Geocoder geocoder = new Geocoder(this, Locale.getDefault()); 
                List<Address> list = geocoder.getFromLocation( 
                        loc.getLatitude(), loc.getLongitude(), 1); 
                // A null or empty result leaves the previous title, button state and
                // nombre_direccion untouched.
                if (list != null && !list.isEmpty()) { 
                    Address DirCalle = list.get(0); 
                    titulo1.setText("Se añadirá la dirección: \n" + DirCalle.getAddressLine(0)); 
                    geolocalizando.setEnabled(true);
                    
                    geolocalizando.setText("AÑADIR DIRECCIÓN ACTUAL");
                    geolocalizando.setEnabled(true);
                    
                   nombre_direccion =  DirCalle.getAddressLine(0);
                } 
            } catch (IOException e) { 
                // An I/O failure is only logged, and any address already resolved is kept.
                e.printStackTrace(); 
            } 
        } 
     }

    
    private double lat, lon;

    /**
     * Counts the fixes handed to posicionar; only the value zero draws the map.
     */
    int cont = 0;
	public void posicionar(){
		// Only the first fix adds the marker and moves the camera. With fixes at counts 0, 1 and
		// 2, the map is set up once and later fixes only increment cont, so the marker does not
		// follow the user.
		if (cont == 0){
			SupportMapFragment  mimapa= (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			GoogleMap mapa = mimapa.getMap();
			
			CameraUpdate miubicacion = CameraUpdateFactory.newLatLng(new LatLng(lat,lon));
			
			mapa.addMarker(new MarkerOptions()
			.position(new LatLng(lat,lon))
			.title("Estás aquí"));
			
			// The camera is centred first and the zoom to level 17 is animated afterwards, keeping
			// that centre.
			mapa.moveCamera(miubicacion);
			
			CameraUpdate ZoomCam = CameraUpdateFactory.zoomTo(17);
			mapa.animateCamera(ZoomCam);
		}
		cont++;
	}
	
	public void geolocalizar(View view){
		vibrar();
				
		 // Stops GPS before leaving so updates do not continue while the next step is shown.
		 if (mlocManager != null) {
			 mlocManager.removeUpdates( mlocListener );
			 mlocManager = null;
		 }
		 
		Intent myIntent = new Intent(this, buzon_paso3.class);
		 myIntent.putExtra("param_nombre_imagen", nombre_imagen); 
		 // This may be null when no address was resolved; buzon_paso_resumen replaces null with a
		 // placeholder.
		 myIntent.putExtra("param_nombre_direccion", nombre_direccion); 
		 myIntent.putExtra("param_nombre_picturePath", nombre_picturePath); 
		 
		 
		 myIntent.putExtra("param_nombre", nombre_pasado); 
		 myIntent.putExtra("param_apellidos", apellidos_pasado); 
		 myIntent.putExtra("param_email", email_pasado); 
		 myIntent.putExtra("param_telefono", telefono_pasado); 
		 
		 // With CLEAR_TOP and SINGLE_TOP, an instance of buzon_paso3 already in the task is
		 // brought forward and the activities above it are closed, rather than a new one being
		 // created.
		 myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); 
		 startActivity(myIntent);
	}
	public void saltar(View view){
		vibrar();
		
		 if (mlocManager != null) {
			 mlocManager.removeUpdates( mlocListener );
			 mlocManager = null;
		 }
		 
		Intent myIntent = new Intent(this, buzon_paso3.class);
		 myIntent.putExtra("param_nombre_imagen", nombre_imagen); 
		 // Skipping sends this fixed text instead of an address, so the summary shows it rather
		 // than its null placeholder.
		 myIntent.putExtra("param_nombre_direccion", "Sin ubicación"); 
		 myIntent.putExtra("param_nombre_picturePath", nombre_picturePath); 
		 
		 
		 myIntent.putExtra("param_nombre", nombre_pasado); 
		 myIntent.putExtra("param_apellidos", apellidos_pasado); 
		 myIntent.putExtra("param_email", email_pasado); 
		 myIntent.putExtra("param_telefono", telefono_pasado); 
		 
		 myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); 
		 startActivity(myIntent);
	}
	
	
	   
	    public void vibrar (){
	     	Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	 		v.vibrate(30);
	     }
	    
	    public void atras(View view){
	    	if(mlocManager!= null){
		    	mlocManager.removeUpdates( mlocListener );
		        mlocManager = null;
	    	}
	    	
	    	finish();
	       }

}
