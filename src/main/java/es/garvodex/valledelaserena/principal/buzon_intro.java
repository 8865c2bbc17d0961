/*
 * Shows the mailbox intro screen with a sliding side menu and sends taps on its buttons to other
 * screens. onCreate sets the front and behind layouts, highlights the buzon entry and shows or
 * hides the agenda and buzon entries from the modulos flags. Most click handlers vibrate briefly,
 * then start an activity; incidencia, consulta and propuesta all open buzon_comprobar_usuario and
 * differ only in the param_desde extra. compartir leaves a progress dialog open, which onResume
 * dismisses when the user comes back.
 */
package es.garvodex.valledelaserena.principal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import es.garvodex.valledelaserena.informa.R;

public class buzon_intro extends SlidingActivity {

	public SlidingMenu menu;
	private ProgressDialog pDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView below, because Android rejects window feature requests
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buzon_intro);
		// The side menu layout sits behind the main content; the offset of 100 keeps that much of
		// the front screen visible while the menu is open.
		setBehindContentView(R.layout.menu_lateral_principal);

		getSlidingMenu().setBehindOffset(100);

		
		// Menu Lateral
		menu = new SlidingMenu(this);

		// Tints the buzon label and sets its icon so the current section stands out.
		TextView mibuzon_text = (TextView) findViewById(R.id.buzon_text);
		mibuzon_text.setTextColor(getResources().getColor(R.color.color_garvodex));
		ImageView mibuzon_img = (ImageView) findViewById(R.id.buzon_img);
		mibuzon_img.setImageResource(R.drawable.comunica);
		
		FrameLayout agenda_principal = (FrameLayout) findViewById(R.id.agenda);
        // A section shows only when its flag is exactly "si"; any other value, including "Si",
        // hides it with GONE, so it takes no space.
        if (modulos.eventos.equals("si")) {
        	agenda_principal.setVisibility(View.VISIBLE);
        }
        else {
        	agenda_principal.setVisibility(View.GONE);
        }
        
        FrameLayout buzon_principal = (FrameLayout) findViewById(R.id.buzon);
        if (modulos.buzon.equals("si")) {
        	buzon_principal.setVisibility(View.VISIBLE);
        }
        else {
        	buzon_principal.setVisibility(View.GONE);
        }

	}
	
	// Opciones del menu superior *********************************
	
	@Override
	protected void onResume() {
		super.onResume();
		// The share dialog is closed on return from the chooser.
		if (pDialog != null) pDialog.dismiss();
	}

	// FUNCIONES *************************
	// Relativas a Lanzar pantallas

	public void incidencia(View v) {
		vibrar();
		// All three submission buttons go through the same screen; only this extra ("inicio",
		// "inicio_consulta" or "inicio_propuesta") tells it which kind of message is being
		// started.
		Intent intent = new Intent(buzon_intro.this,buzon_comprobar_usuario.class);
		intent.putExtra("param_desde", "inicio");
		startActivity(intent);		
	}

	public void consulta(View v) {
		vibrar();
		Intent intent = new Intent(buzon_intro.this,buzon_comprobar_usuario.class);
		intent.putExtra("param_desde", "inicio_consulta");
		startActivity(intent);		
	}

	public void propuesta(View v) {
		vibrar();
		Intent intent = new Intent(buzon_intro.this,buzon_comprobar_usuario.class);
		intent.putExtra("param_desde", "inicio_propuesta");
		startActivity(intent);		
	}

	public void miperfil(View v) {
		vibrar();
		Intent intent = new Intent(buzon_intro.this, buzon_miperfil.class);
	       // With CLEAR_TOP, if buzon_miperfil is already in the task, the activities above it are
	       // closed instead of stacking a second copy.
	       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
	    		   Intent.FLAG_ACTIVITY_CLEAR_TOP);
	       startActivity(intent);
	}

	public void enviados(View v) {
		vibrar();
		Intent intent = new Intent(buzon_intro.this,buzon_enviados.class);
	       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
	    		   Intent.FLAG_ACTIVITY_CLEAR_TOP);
	       startActivity(intent);		
	}

	public void vibrar() {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// A 30 ms pulse as touch feedback; the app needs the VIBRATE permission for this call.
		vibrator.vibrate(30);
	}
	
	//MENU
	public void todos(View v) {
		vibrar();
		Intent intent = new Intent(buzon_intro.this, bandos.class);
	       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
	    		   Intent.FLAG_ACTIVITY_CLEAR_TOP);
	       // Opens the bulletin list at page 1, titled with the app name and with an empty search;
	       // finish drops this screen from the back stack.
	       intent.putExtra("pag",1);
	       intent.putExtra("seccion",this.getString(R.string.app_name).toString() );
	       intent.putExtra("busqueda","");
	       startActivity(intent);
	       finish();
	}
	
	public void preferencias(View v) {
		vibrar();
	    Intent intent = new Intent(buzon_intro.this, preferencias.class);
		startActivity(intent);
	}
    
	public void telefonos(View v) {
		vibrar();
		Intent intent = new Intent(buzon_intro.this, telefonos.class);
		startActivity(intent);
	}
		
	public void informacion(View v) {
		vibrar();
		Intent intent = new Intent(buzon_intro.this, informacion.class);
		startActivity(intent);
	}
	
	public void about(View v) {
		vibrar();
		Intent intent = new Intent(buzon_intro.this, about.class);
		startActivity(intent);
	}
	
	public void buzon(View v) {
		vibrar();
		// Starts a fresh copy of this screen and finishes the current one, so reselecting the
		// section reloads it.
		Intent intent = new Intent(buzon_intro.this, buzon_intro.class);
		startActivity(intent);
		finish();
	}
	
	public void agenda(View v) {
		vibrar();
		Intent intent = new Intent(buzon_intro.this, agenda.class);
		startActivity(intent);
		finish();
	}
	
    public void valorar(View v) {
    	vibrar();
		Intent intent = new Intent(buzon_intro.this, valorar.class);
		startActivity(intent);
	}
	
    public void compartir(View v) {
    	vibrar();
	        Intent shareIntent = new Intent(Intent.ACTION_SEND);
	        shareIntent.setType("text/plain");
	        shareIntent.putExtra(Intent.EXTRA_TEXT, "Descarga gratis desde Google Play la APP: "+this.getString(R.string.app_name).toString()+". Toda la información municipal en la palma de tu mano. También vía web: www.avisosvecinales.example/" + this.getString(R.string.cod_municipio));
	        startActivity(Intent.createChooser(shareIntent, "Comparte "+this.getString(R.string.app_name).toString()));
	        
    		// The dialog is shown after the chooser is launched and stays up until onResume
    		// dismisses it on return.
    		pDialog = new ProgressDialog(this);
    		pDialog.setMessage("Preparando para compartir");
    		pDialog.setIndeterminate(false);
    		pDialog.setCancelable(true);
    		pDialog.show();
    }
    
	public void categorias(View v) {
		vibrar();
		Intent intent = new Intent(buzon_intro.this, categorias.class);
       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
    		   Intent.FLAG_ACTIVITY_CLEAR_TOP);
       startActivity(intent);
	}

	public void atras(View v) {
		finish();
	}

	public void sliding(View v) {
		// Opens or closes the side menu, depending on its current state.
		toggle();
	}
	
	// Fin opciones del menu superior **************************
}
