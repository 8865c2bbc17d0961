/*
 * Shows one notice received through the launching Intent's extras. Its body, title, section and
 * date go into text views, and the body is rendered as HTML only when it contains both '<' and
 * '>'. onCreate then scans the body for an attachment URL under a fixed prefix, first checking
 * image extensions and then document extensions. A match is loaded into one of two WebViews, and
 * its "Archivo adjunto: " line is cut from the body. The chosen URL stays in resultado_url for
 * ver_imagen to open, and opciones forwards the body with those lines removed.
 */
package es.garvodex.valledelaserena.principal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import es.garvodex.valledelaserena.informa.R;

import java.io.UnsupportedEncodingException;

public class bando2 extends Activity{
	/**
	 * Filled from the Intent extras in onCreate; bando is rewritten there whenever an attachment
	 * line is stripped.
	 */
	public  String bando,titulo,seccion,fecha,url_imagen ;
	public String resultado_url;
	/**
	 * Each suffix is kept in both upper and lower case because String.indexOf is case-sensitive,
	 * so ".JPG" and ".jpg" need separate searches.
	 */
	public String inicio_text,final_text_jpg,final_text_png,final_text_JPG,final_text_PNG,final_text_GIF,final_text_gif,final_text_JPEG,final_text_jpeg ;
	public String final_text_pdf,final_text_PDF,final_text_DOC,final_text_doc,final_text_DOCX,final_text_docx;
	public String final_text_XLS,final_text_xls,final_text_XLSX,final_text_xlsx;

	/**
	 * Builds the whole screen in one pass; the image step runs before the file step, and both can
	 * fire for the same body.
	 */
	protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because window features are fixed once content has been
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bando3);
        TextView t_bando = (TextView)findViewById(R.id.bando);
        TextView t_titulo= (TextView)findViewById(R.id.title);
        TextView t_seccion= (TextView)findViewById(R.id.seccion);
        TextView t_fecha = (TextView)findViewById(R.id.fecha);
        // The code below assumes the extras exist and that param_bando is present, since it calls
        // methods on bando directly.
        Bundle recieveParams = getIntent().getExtras();
        WebView miwebview = (WebView) findViewById(R.id.webView);
        WebView miwebview2 = (WebView) findViewById(R.id.webView2);
        bando = recieveParams.getString("param_bando");
        titulo = recieveParams.getString("param_titulo");
        seccion = recieveParams.getString("param_seccion");
        fecha = recieveParams.getString("param_fecha");
        
        // Both markers are required, so "a < b" with no '>' stays plain text; these indexes come
        // from the original body and are reused after attachment lines are removed.
        int inicio_etiqueta = bando.indexOf("<");
        int fin_etiqueta = bando.indexOf(">");
        if(inicio_etiqueta != -1 && fin_etiqueta != -1){
        	t_bando.setText(Html.fromHtml(bando));
        }
        else{
        	t_bando.setText(bando);
        }
        
        t_titulo.setText(titulo);
        t_seccion.setText(seccion);
        t_fecha.setText(fecha);
        inicio_text = "http://www.municipal-notices.example/archivos/";
        final_text_jpg=".jpg";
        final_text_png=".png";
        final_text_JPG=".JPG";
        final_text_PNG=".PNG";
        final_text_PDF=".PDF";
        final_text_pdf=".pdf";
        final_text_GIF=".GIF";
        final_text_gif=".gif";
        final_text_JPEG=".JPEG";
        final_text_jpeg=".jpeg";
        final_text_DOC=".DOC";
        final_text_doc=".doc";
        final_text_DOCX=".DOCX";
        final_text_docx=".docx";
        final_text_XLS=".XLS";
        final_text_xls=".xls";
        final_text_XLSX=".XLSX";
        final_text_xlsx=".xlsx";
        
        
        
        
  //----------------------------imagenes
        int inicio = bando.indexOf(inicio_text);
        // Enters only when the prefix exists and at least one image extension appears after it;
        // otherwise resultado_url is left untouched by this step.
        if(bando.indexOf(inicio_text)>-1 &&(bando.indexOf(final_text_jpg, inicio)>-1||bando.indexOf(final_text_png, inicio)>-1||bando.indexOf(final_text_PNG, inicio)>-1||bando.indexOf(final_text_JPG, inicio)>-1||bando.indexOf(final_text_gif, inicio)>-1||bando.indexOf(final_text_GIF, inicio)>-1||bando.indexOf(final_text_jpeg, inicio)>-1||bando.indexOf(final_text_JPEG, inicio)>-1)){
        	
        	// Each match overwrites the last, so the last matching extension in this list decides
        	// the URL. The span runs from the first occurrence of the prefix to the first
        	// occurrence of the extension after it plus its length, e.g. "…/archivos/a.jpeg" ends at the
        	// index of ".jpeg" plus 5.
        	if(bando.indexOf(final_text_jpg, inicio)>-1) resultado_url= bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_jpg, inicio)+4);
        	if(bando.indexOf(final_text_png, inicio)>-1) resultado_url= bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_png, inicio)+4);
        	if(bando.indexOf(final_text_JPG, inicio)>-1) resultado_url= bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_JPG, inicio)+4);
        	if(bando.indexOf(final_text_PNG, inicio)>-1) resultado_url= bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_PNG, inicio)+4);
        	if(bando.indexOf(final_text_gif, inicio)>-1) resultado_url= bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_gif, inicio)+4);
        	if(bando.indexOf(final_text_GIF, inicio)>-1) resultado_url= bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_GIF, inicio)+4);
        	if(bando.indexOf(final_text_jpeg, inicio)>-1) resultado_url= bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_jpeg, inicio)+5);
        	if(bando.indexOf(final_text_JPEG, inicio)>-1) resultado_url= bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_JPEG, inicio)+5);
        	
        	
        	// Made visible only when an image link was found.
        	miwebview.setVisibility(View.VISIBLE);
        	
    					String aux_resultado_url = null;
    					try {
    						// Encoded and decoded as UTF-8, so non-ASCII text such as "ñ" comes back
    						// unchanged and the removal below matches the text.
    						aux_resultado_url = new String(resultado_url.getBytes("UTF-8"),"UTF-8");
    					} catch (UnsupportedEncodingException e) {
    						e.printStackTrace();
    					}  
    					resultado_url =aux_resultado_url;

          	
            // Same view as miwebview, looked up again by the same id.
            final WebView webview = (WebView) findViewById(R.id.webView);
            webview.getSettings().setJavaScriptEnabled(true);
            // Escapes characters such as ' and & so the URL cannot close the single-quoted src and
            // href attributes early.
            String resultado_url_html = TextUtils.htmlEncode(resultado_url);
            // A small icon and a link to the image, followed by the image itself scaled down to
            // the WebView's width by max-width.
            String doc =  "<img src='http://www.municipal-notices.example/images/link.png'><a style='text-decoration:none; color:#088389' href='"+resultado_url_html+"'> Abrir imagen en explorador</a><br><br><img src='"+ resultado_url_html +"' width='auto' height='auto' style='border: none; max-width:100%;'/>";  
            // A null base URL works here because every address in the markup is absolute.
            webview.loadDataWithBaseURL(null , doc, "text/html", "utf-8", null);
            
            // Removes the label and URL together so the link isn't shown twice in the text; if the
            // body words the label differently, nothing is removed and the text stays as it was.
            bando = bando.replace("Archivo adjunto: "+resultado_url,"");
            
            if(inicio_etiqueta != -1 && fin_etiqueta != -1){
            	t_bando.setText(Html.fromHtml(bando));
            }
            else{
            	t_bando.setText(bando);
            }
        }
        

  //----------------------------fin imagenes
        
  //----------------------------archivos
        inicio = bando.indexOf(inicio_text);
        if(bando.indexOf(inicio_text)>-1 &&(bando.indexOf(final_text_PDF, inicio)>-1||bando.indexOf(final_text_pdf, inicio)>-1||bando.indexOf(final_text_doc, inicio)>-1||bando.indexOf(final_text_DOC, inicio)>-1||bando.indexOf(final_text_docx, inicio)>-1||bando.indexOf(final_text_DOCX, inicio)>-1||bando.indexOf(final_text_xls, inicio)>-1||bando.indexOf(final_text_XLS, inicio)>-1||bando.indexOf(final_text_xlsx, inicio)>-1||bando.indexOf(final_text_XLSX, inicio)>-1)){
        	
        	if(bando.indexOf(final_text_pdf, inicio)>-1) resultado_url= bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_pdf, inicio)+4);
        	if(bando.indexOf(final_text_PDF, inicio)>-1) resultado_url= bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_PDF, inicio)+4);
        	// Order matters for the longer suffixes: for "…/a.docx", ".doc" matches at the same
        	// index and yields "…/a.doc", then the ".docx" line overwrites it with the full name.
        	// ".xls" and ".xlsx" work the same way.
        	if(bando.indexOf(final_text_doc, inicio)>-1) resultado_url= bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_doc, inicio)+4);
        	if(bando.indexOf(final_text_DOC, inicio)>-1) resultado_url= bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_DOC, inicio)+4);
        	if(bando.indexOf(final_text_docx, inicio)>-1) resultado_url= bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_docx, inicio)+5);
        	if(bando.indexOf(final_text_DOCX, inicio)>-1) resultado_url= bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_DOCX, inicio)+5);
        	if(bando.indexOf(final_text_xls, inicio)>-1) resultado_url= bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_xls, inicio)+4);
        	if(bando.indexOf(final_text_XLS, inicio)>-1) resultado_url= bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_XLS, inicio)+4);
        	if(bando.indexOf(final_text_xlsx, inicio)>-1) resultado_url= bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_xlsx, inicio)+5);
        	if(bando.indexOf(final_text_XLSX, inicio)>-1) resultado_url= bando.substring(bando.indexOf(inicio_text), bando.indexOf(final_text_XLSX, inicio)+5);
        	
        	
        	miwebview2.setVisibility(View.VISIBLE);
            
            // getBytes() uses the platform default charset, which is UTF-8 on Android, so decoding
            // the bytes as UTF-8 returns the same text.
            byte [] b = resultado_url.getBytes();
          	String aux_resultado_url2 = null;
			try {
				aux_resultado_url2 = new String(b, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	    	
	        resultado_url = aux_resultado_url2;
	        
                          String resultado_url_html = TextUtils.htmlEncode(resultado_url);
                          // The page holds a link to the file and an iframe that loads the
                          // docs.google.com viewer, with the escaped URL as its url parameter, so
                          // the document shows inside the app.
                          final byte [] b2 = ("<img src='http://www.municipal-notices.example/images/link.png'><a style='text-decoration:none; color:#088389' href='"+resultado_url_html+"'> Visualizar el archivo completo</a><br><br><iframe src='http://docs.google.com/gview?embedded=true&url="+resultado_url_html+"' width='100%' height='100%' style='border: none;'></iframe>").getBytes();
                          String doc = null;
                    		try {
                    			doc = new String(b2, "UTF-8");
                    		} catch (UnsupportedEncodingException e) {
                    			e.printStackTrace();
                    		}
            
        	// Same view as miwebview2.
        	WebView webView = (WebView) findViewById(R.id.webView2);
          	WebSettings webViewSetting =  webView.getSettings();
              // JavaScript is enabled so the viewer page inside the iframe can run.
              webViewSetting.setJavaScriptEnabled(true);
          	webViewSetting.setPluginsEnabled(true);
          	webViewSetting.setAllowFileAccess(true); 
         	webView.setVerticalScrollBarEnabled(true);
              
              
        	webView.loadDataWithBaseURL(null , doc, "text/html", "utf-8", null);
        	
            bando = bando.replace("Archivo adjunto: "+resultado_url,"");
            
            if(inicio_etiqueta != -1 && fin_etiqueta != -1){
            	t_bando.setText(Html.fromHtml(bando));
            }
            else{
            	t_bando.setText(bando);
            }
            
            // Scrolls back to the top after the body text and WebView content have changed.
            ScrollView miscroll = (ScrollView) findViewById(R.id.mi_scroll);
            miscroll.smoothScrollTo(0, 0);
        }
  //----------------------------fin archivos
        
    }
	
	/**
	 * Forwards the current bando, which no longer contains any stripped attachment line, along
	 * with the title and section; the date is not passed.
	 */
	public void opciones(View v){
		Intent i = new Intent(this, opciones.class);
    	// CLEAR_TOP removes the activities above an existing opciones instance in the task rather
    	// than stacking a new one.
    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	i.putExtra("param_bando", bando);
    	i.putExtra("param_titulo", titulo);
    	i.putExtra("param_seccion", seccion);
    	
       	startActivity(i);
	}
	public void ver_imagen(View v){
		// Uses whichever URL onCreate set last; when both an image and a document matched, this is
		// the document URL.
		Uri uri = Uri.parse(resultado_url);		
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	public void atras(View v){
		// Closes this screen and returns to the one below it in the back stack.
		finish();
	}
	
	public void bloquear_scroll(View v){
		// Only shows a toast; no scrolling state is changed.
		Toast.makeText(getBaseContext(), "Click en webview2", 1000000).show();
		
	}

	
}
