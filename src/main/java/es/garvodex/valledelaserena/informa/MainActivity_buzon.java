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
import es.garvodex.valledelaserena.principal.modulos_buzon;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity_buzon extends Activity {

	// Alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();

	// Connection detector
	ConnectionDetector cd;

	public boolean                 internet;
	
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
	 * Returns defValue when the key has never been stored in the default shared preferences.
	 */
	public static boolean ReadBoolean(Context ctx, String key, boolean defValue) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getBoolean(key, defValue);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Uses the same activity_main layout as MainActivity.
        setContentView(R.layout.activity_main);
        
        
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		
		// Missing keys default to true. The static fields are shared by every instance.
		notificaciones=settings.getBoolean("notificaciones", true);
		sonido=settings.getBoolean("sonido", true);
		vibracion=settings.getBoolean("vibracion", true);
        
        // Sets the internet field that FinishTask reads. The return value is always true and is
        // ignored.
        this.isOnline();
       

		
		cd = new ConnectionDetector(getApplicationContext());
		
		// The timer is scheduled regardless of the connection check below. FinishTask reads
		// internet, which was set just above.
		start();
		 // Check if Internet present
        if (!cd.isConnectingToInternet()) {
            // Internet Connection is not present
            alert.showAlertDialog(MainActivity_buzon.this, "Error conexión",
                    "infolocal necesita internet", false);
            
        }else{
    		
        	
    		// Getting name, email from resources
    		name = getString(R.string.cod_municipio).toString() ;
    		email = getString(R.string.cod_municipio).toString() ;
    		
    		// ANDROID_ID is sent with the registration below as the device identifier.
    		android_id = Settings.Secure.getString(getContentResolver(),
    				Settings.Secure.ANDROID_ID);
    
    		// Make sure the device has the proper dependencies.
    		GCMRegistrar.checkDevice(this);
    
    		// Make sure the manifest was properly set - comment out this line
    		// while developing the app, then uncomment it when it's ready.
    		GCMRegistrar.checkManifest(this);
    	
    		
    		 
    		
    		// Registered only when connected. onDestroy catches the failure to unregister when
    		// this branch did not run.
    		registerReceiver(mHandleMessageReceiver, new IntentFilter(
    				CommonUtilities.DISPLAY_MESSAGE_ACTION));
    
    		// Get GCM registration id
    		final String regId = GCMRegistrar.getRegistrationId(this);
    		
    		// Check if regid already presents
    		if (regId.equals("")) {
    			// Registration is not present, register now with GCM			
    			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
    		} else {
    			// Device is already registered on GCM
    			if (GCMRegistrar.isRegisteredOnServer(this)) {
    				// Skips registration.
    				
    			} else {
    				// Try to register again, but not in the UI thread.
    				// It's also necessary to cancel the thread onDestroy(),
    				// hence the use of AsyncTask instead of a raw thread.
    				final Context context = this;
    				// The registration call runs off the UI thread. The reference is kept so
    				// onDestroy can cancel it.
    				mRegisterTask = new AsyncTask<Void, Void, Void>() {
    
    					@Override
    					protected Void doInBackground(Void... params) {
    						// name, email and android_id are static fields that were assigned
    						// earlier in this onCreate, before the task starts.
    						ServerUtilities.register(context, name,
    								email, android_id, regId);
    						return null;
    					}
    
    					@Override
    					protected void onPostExecute(Void result) {
    						// Cleared on completion so onDestroy does not try to cancel a task
    						// that has already finished.
    						mRegisterTask = null;
    					}
    
    				};
    				// The nulls only fill the Void varargs; doInBackground ignores them.
    				mRegisterTask.execute(null, null, null);
    			}
    		}
    	
    		
				
        }
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	
	
	private void start() {
		long delay = 3000; // 3 seconds in milliseconds
		// A daemon timer, so its thread does not hold the process open. The task runs off the UI
		// thread.
		timer = new Timer(true);
		FinishTask finishTask = new FinishTask();
		timer.schedule(finishTask, delay);

	}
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
		// Opens modulos_buzon rather than modulos; the task is cleared and this screen finishes.
		Intent i = new Intent(this,modulos_buzon.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK); 
		startActivity(i);
		finish();
	}
	
	

	/**
	 * Receiving push messages
	 * */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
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

		return true;
	}
	 
	 /**
	  * Fires once after the delay. It opens modulos_buzon when internet is true, and otherwise
	  * just closes this screen.
	  */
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
