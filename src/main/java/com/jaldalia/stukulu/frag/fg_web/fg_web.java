/*
 * Shows either a web page or a single bitmap inside a WebView, with back and close buttons.
 * onCreateView reads the URL from an EventBus entry, configures the view and loads the URL; if the
 * bitmap field is set, it instead loads an HTML page holding that image, which replaces the URL
 * load. The URL also becomes the action bar title. Closing pops the navigation back stack, and
 * onDestroy resets the requested screen orientation.
 */
package com.jaldalia.stukulu.frag.fg_web;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.jaldalia.stukulu.R;
import com.jaldalia.wiz.other.ExecutionStage;

import java.io.ByteArrayOutputStream;

import app.util.EventBus;

public class fg_web extends Fragment implements View.OnClickListener {

	public WebView webView;
	public Button backButton;
	public View rootView;
    public String url = "";
	public Bitmap bitmap = null;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
        rootView = inflater.inflate(R.layout.fg_news, container, false);
        
		Button closeButton = rootView.findViewById(R.id.btn_close);
        backButton = rootView.findViewById(R.id.btn_back);
		webView = rootView.findViewById(R.id.web_news);

		// The URL arrives through the "fg_webnews" EventBus entry; a missing "url" value gives an
		// empty string, and nothing is loaded from the network.
		url = EventBus.findParams("fg_webnews", true, ExecutionStage.executed, false).getString("url", "");
		              		    
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		// A plain WebViewClient keeps followed links inside this WebView rather than opening
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		
    	if(!url.isEmpty()) webView.loadUrl(url);
    	
    	// In image mode history navigation is pointless, so the back button is hidden.
    	if(bitmap != null) {
    		
    		backButton.setVisibility(View.GONE);
    		webView.setBackgroundColor(Color.BLACK);
    		
    		
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
    	    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    	    byte[] b = baos.toByteArray();
    	    
    		// The bitmap is encoded as lossless PNG and embedded as a base64 data URI inside a
    		// full-size table cell, which centres the image both vertically and horizontally.
    		String data = "<table style=\"height:100%;width:100%;\"><tr><td style=\"vertical-align:middle;\"><center>"
    				    + "<img src='" + "data:image/png;base64," + Base64.encodeToString(b, Base64.DEFAULT)
    				    + "'/></center></td></tr></table>"; 			
    		
    		webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", "");
    	}

		
        rootView.findViewById(R.id.btn_back).setOnClickListener(this);
        rootView.findViewById(R.id.btn_close).setOnClickListener(this);
        
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(url);
        
        return rootView;
		
	}
	
    @Override
    public void onDestroy() {
    	// Clears any fixed orientation so the activity can rotate freely again after this screen
    	// closes.
    	getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		super.onDestroy();
    }
	
	@Override
	public void onClick(View v){
	  switch(v.getId()){
		  
		case R.id.btn_back:
			// Steps back through the WebView's own page history, not the app's navigation stack.
			webView.goBack();
			break;
		
		case R.id.btn_close:		
			Navigation.findNavController(getActivity(), R.id.nav_host_fragment).popBackStack();
			break;
			
	  } 
	}
			
}
