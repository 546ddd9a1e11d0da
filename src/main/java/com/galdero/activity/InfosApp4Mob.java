/*
 * Contact screen whose address, phone and e-mail buttons and site link each open an external app.
 * onCreate registers the activity as the click listener on all four views. onClick switches on the
 * view id to fire a maps, call, mail-chooser or browser intent, and ignores any other id.
 */
package com.galdero.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class InfosApp4Mob extends Activity implements View.OnClickListener{
	
	private Button btnAdresse;
	private Button btnTel;
	private Button btnMail;
	private TextView txtSite;
			
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infos_app4mob);
		
		
		btnAdresse = (Button)findViewById(R.id.btnAdresse);
		btnAdresse.setOnClickListener(this);
		
		btnTel = (Button)findViewById(R.id.btnTel);
		btnTel.setOnClickListener(this);
		
		btnMail = (Button)findViewById(R.id.btnMail);
		btnMail.setOnClickListener(this);
		
		txtSite = (TextView)findViewById(R.id.txtSite);
		txtSite.setOnClickListener(this);
		
		
	}
	@Override
	public void onClick(View clicked) {
		
		switch (clicked.getId()) {
		case R.id.btnAdresse:
			// A geo URI with a query: the coordinates plus a label in parentheses, which map apps
			// show at the marker.
			Intent gMaps = new Intent(android.content.Intent.ACTION_VIEW,
			 Uri.parse("geo:0,0?q=0.000000,0.000000 (1, RUE EXEMPLE\nCENTRE VILLE,\n0000 VILLE)"));
			
		  startActivity(gMaps);
			break;
		case R.id.btnTel:
			Uri uri = Uri.parse("tel:70000000");
			// ACTION_CALL places the call directly without a dialer confirmation, which requires
			// the CALL_PHONE permission.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(uri);
			startActivity(callIntent);
			break;
		case R.id.btnMail:
			Intent sendMailIntent = new Intent(Intent.ACTION_SEND);
			// With a generic MIME type the chooser can list apps other than mail clients.
			// EXTRA_EMAIL must be a String array of recipients.
			sendMailIntent.setType("application/octet-stream");
			sendMailIntent.putExtra(Intent.EXTRA_EMAIL,
			 new String[] { "contact@studio-mobile.example" });
			String appName = this.getResources().getString(R.string.app_name);
			
			// The body starts with blank lines so the user types above the trailing line that
			// names the app.
			sendMailIntent.putExtra(Intent.EXTRA_TEXT,
			"\n\n\n\n\nE-mail sent from Android application : \""+appName+"\".");
			
			startActivity(Intent.createChooser(sendMailIntent, "Envoyer un e-mail avec:"));
			break;
			
			
		case R.id.txtSite:
			String url = "http://www.studio-mobile.example";
			Intent i = new Intent(Intent.ACTION_VIEW);
			Uri u = Uri.parse(url);
			i.setData(u);
			startActivity(i);
			break;
			

		default:
			break;
		}
		
	}
	

	@Override
	protected void onResume() {
		AccueilActivity.sendAndSaveViewAnalytics(this, "Infos APP4MOB");
		super.onResume();
	}
}
