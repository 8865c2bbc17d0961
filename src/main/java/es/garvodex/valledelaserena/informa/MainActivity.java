/*
 * Startup screen: onCreate shows activity_main, copies three notification preferences into static
 * fields, records connectivity in internet and starts a 3-second timer. When ConnectionDetector
 * reports a connection, it also fills the static name, email and android_id fields, registers a
 * receiver for DISPLAY_MESSAGE_ACTION and asks GCM to register; otherwise it shows an error
 * dialog. When the timer fires, FinishTask opens modulos if internet was true, or else closes the
 * activity. onDestroy cancels the register task, the timer and the receiver.
 */
package es.garvodex.valledelaserena.informa;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import es.garvodex.valledelaserena.principal.bandos;
import es.garvodex.valledelaserena.principal.modulos;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {

	// Alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();

	// Connection detector
	ConnectionDetector cd;

	/**
	 * Set only by isOnline and read by FinishTask when the timer fires, so it holds the state
	 * captured during onCreate, not the state 3 seconds later.
	 */
	public boolean                 internet;
	
	/**
	 * Static, so other classes can read the values last loaded in onCreate; each defaults to true
	 * when the preference was never saved.
	 */
	public static boolean          notificaciones;
	public static boolean          sonido;
	public static boolean          vibracion;
	public static boolean          preferenciasGuardadas;

	
	
	TextView lblMessage;

	// Asynctask
	AsyncTask<Void, Void, Void> mRegisterTask;
	// Timer of the start; cancelled at onDestroy, so a screen left or rotated opens nothing
	Timer timer;
	public static String name;
	public static String email;
	public static String android_id;

	
	/**
	 * Reads a key from the default shared preferences, returning defValue when the key is absent.
	 */
	public static boolean ReadBoolean(Context ctx, String key, boolean defValue) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getBoolean(key, defValue);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        
        
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		
		notificaciones=settings.getBoolean("notificaciones", true);
		sonido=settings.getBoolean("sonido", true);
		vibracion=settings.getBoolean("vibracion", true);
        
        // Must run before start(), because FinishTask picks between modulos and finish() from the
        // internet field set here.
        this.isOnline();
       

		
		cd = new ConnectionDetector(getApplicationContext());
		
		// The timer is scheduled whether or not the connection check below passes, so even after
		// the offline dialog the activity moves on or finishes after about 3 seconds unless
		// destroyed first.
		start();
		 // Check if Internet present
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is not present
            alert.showAlertDialog(MainActivity.this, "Error conexión",
                    "infolocal necesita internet", false);
            
        }else{
    		
        	
    		// Getting name, email from resources
    		name = getString(R.string.cod_municipio).toString() ;
    		// Both name and email take the same cod_municipio string resource.
    		email = getString(R.string.cod_municipio).toString() ;
    		
    		android_id = Settings.Secure.getString(getContentResolver(),
    				Settings.Secure.ANDROID_ID);
    
    		// Make sure the device has the proper dependencies.
    		GCMRegistrar.checkDevice(this);
    
    		// Make sure the manifest was properly set - comment out this line
    		// while developing the app, then uncomment it when it's ready.
    		GCMRegistrar.checkManifest(this);
    	
    		
    		 
    		
    		// Registered only on this connected branch; when offline, unregisterReceiver in
    		// onDestroy throws and the catch there absorbs it.
    		registerReceiver(mHandleMessageReceiver, new IntentFilter(
    				CommonUtilities.DISPLAY_MESSAGE_ACTION));
    
    		// Get GCM registration id
    		final String regId = GCMRegistrar.getRegistrationId(this);
    		
    		// Always register with GCM
    			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
    		}
    	
    		
				
        
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	
	
	private void start() {
		// 3000 ms = 3 s; a daemon Timer thread runs FinishTask once after this delay.
		long delay = 3000; // 3 seconds in milliseconds
		timer = new Timer(true);
		FinishTask finishTask = new FinishTask();
		timer.schedule(finishTask, delay);

	}
	/**
	 * Opens bandos at page 1 with empty seccion and busqueda extras, then closes this screen.
	 */
	private void lanzar_bandos (){
		Intent i = new Intent(this, bandos.class);
		// Clear activities on top of the target
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("pag", 1 );
		i.putExtra("seccion","" );
		i.putExtra("busqueda","" );
		startActivity(i);
		finish();
	}
	private void lanzar_modulos (){
		Intent i = new Intent(this, modulos.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK); 
		startActivity(i);
		finish();
	}
	
	

	/**
	 * Receiving push messages
	 * */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		// Acquires the wake lock and releases it straight away, which wakes the device briefly.
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());
			
			// Releasing wake lock
			WakeLocker.release();
		}
	};

	@Override
	protected void onDestroy() {
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		timer.cancel();
		// unregisterReceiver throws IllegalArgumentException when onCreate took the offline branch
		// and never registered; the catch logs it so super.onDestroy still runs.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			this.internet = true;
		} else {
			this.internet = false;

		}

		// Returns true in both cases; the connection result is carried only by the internet field.
		return true;
	}
	 
	 private class FinishTask extends TimerTask {

			@Override
			public void run() {
				
				if (internet){
					// Internet Connection is Present
					lanzar_modulos();
				}
				else
				{
					finish();
				}
			}

		}

}
