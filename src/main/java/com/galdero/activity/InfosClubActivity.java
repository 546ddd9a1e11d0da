package com.galdero.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mopub.mobileads.MoPubView;

/**
 * Shows either a bundled asset file or HTML passed in the extras, chosen by the nomFichier extra.
 */
public class InfosClubActivity extends Activity {
	
	private String nomFichier;
	
	private WebView wv;
	
	private MoPubView moPubView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);  
		setContentView(R.layout.infos_club);
		
		// Charger l'annonce MoPub
		loadMoPubAd();
		
		// Récupérer le nom du fichier choisi dans le modèle précédent.
		nomFichier = getIntent().getExtras().getString("nomFichier");
		
		// The literal string "null", not a Java null, selects the inline content. A real null here
		// throws.
		if(!nomFichier.equals("null")){
		
			String DEFAULT_URL = "file:///android_asset/"+nomFichier; 
			
			// Initialisation du WebView et chargement du fichier HTML
			wv = (WebView) findViewById(R.id.wvClub);
	    	wv.setScrollContainer(false);
	    	WebSettings webSettings = wv.getSettings();
	        webSettings.setJavaScriptEnabled(true);
	        webSettings.setPluginsEnabled(true);
	        webSettings.setBuiltInZoomControls(false);
	        webSettings.setSupportZoom(false);
			wv.loadUrl(DEFAULT_URL);
		}else{
			// Récupérer le contenu du fichier HTML 
			String html = getIntent().getExtras().getString("contenuFichier");
			
			// Remplacer le nom des images par l'adresse vers l'image interne
			html = html.replace( "src=url(logo_est_gr.png)", "src=url(file:///android_asset/logo_est_gr.png)" );
			html = html.replace( "src=url(logo_cab_gr.png)", "src=url(file:///android_asset/logo_cab_gr.png)" );
			
			// Initialisation du WebView et chargement du contenu du fichier HTML
			wv = (WebView) findViewById(R.id.wvClub);
	    	wv.setScrollContainer(false);
	    	WebSettings webSettings = wv.getSettings();
	        webSettings.setJavaScriptEnabled(true);
	        webSettings.setPluginsEnabled(true);
	        webSettings.setBuiltInZoomControls(false);
	        webSettings.setSupportZoom(false);
			wv.loadDataWithBaseURL(null, html, "text/html","UTF-8", null);
		}
	}
	
	/* Gére la publication MoPub */
	private void loadMoPubAd() {
		moPubView = (MoPubView) findViewById(R.id.adview);
		moPubView.setAdUnitId(getString(R.string.adunit_id));
		moPubView.loadAd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		moPubView.destroy();
	}
	
	@Override
	protected void onResume() {
		// Unlike the other screens, no analytics view is recorded here.
		super.onResume();
	}
}
