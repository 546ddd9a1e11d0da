/*
 * Shows a fixed HTML page from the app's assets in a WebView under a banner ad, reusing the
 * generic local layout with its title set and its button row hidden. onCreate loads the ad and
 * configures the WebView before loading the asset. onResume logs the screen view and resets the
 * shared placeholder image, and onDestroy releases the ad view.
 */
package com.galdero.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdero.widget.BitmapManager;
import com.mopub.mobileads.MoPubView;

public class HistoireLeClub extends Activity {
	
	private WebView wv;
	
	private MoPubView moPubView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);  
		setContentView(R.layout.local);
		
		// Charger l'annonce MoPub
		loadMoPubAd();
		
		// Initialisation des objets du layout
		((TextView)findViewById(R.id.txtTitreLocal)).setText("Histoire du CAB");
		// This page doesn't use the button row of the shared layout.
		findViewById(R.id.layoutBtnLocal).setVisibility(View.GONE);
		
		wv = (WebView)findViewById(R.id.wvLocal);
		wv.setScrollContainer(false);
    	WebSettings webSettings = wv.getSettings();
        // JavaScript is enabled for the asset page, and zoom is turned off so the page keeps a
        // fixed scale.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginsEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
		wv.loadUrl("file:///android_asset/histoire1.html");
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
		super.onResume();
		AccueilActivity.sendAndSaveViewAnalytics(this, "LeClub__Histoire");
		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(getResources(), R.drawable.logo_est_gr));
	}
}
