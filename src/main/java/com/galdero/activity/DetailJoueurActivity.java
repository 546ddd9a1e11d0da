/*
 * Builds a player's detail screen from two intent extras: poste picks one of the four lists held
 * in EffectifActivity's static fields, and position indexes into it. Those lists must already hold
 * the players when this screen starts. The name and position are shown at once, and the photo is
 * fetched in the background by BitmapManager.
 */
package com.galdero.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdero.objet.Joueur;
import com.galdero.widget.BitmapManager;

import java.util.ArrayList;

/**
 * Shows the player at the position extra of the EffectifActivity list that the poste extra names.
 */
public class DetailJoueurActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_joueur);

		ArrayList<Joueur> joueurs;
		// A missing poste extra gives 0 and so the first list; 3 and every other value, negative
		// ones included, fall to Attaquants.
		switch (getIntent().getIntExtra("poste", 0)) {
		case 0:
			joueurs = EffectifActivity.Gardients;
			break;
		case 1:
			joueurs = EffectifActivity.Defenseurs;
			break;
		case 2:
			joueurs = EffectifActivity.Milieu;
			break;
		default:
			joueurs = EffectifActivity.Attaquants;
			break;
		}
		// A missing position gives the first player; an index past the list's end makes
		// ArrayList.get throw IndexOutOfBoundsException.
		Joueur joueur = joueurs.get(getIntent().getIntExtra("position", 0));

		((TextView) findViewById(R.id.txtNomJoueur)).setText(joueur.getNomJoueur());
		((TextView) findViewById(R.id.txtPosteJoueur)).setText(joueur.getNomPoste());
		String url = "http://www.photos-effectif.example/site/images/joueur/" + joueur.getIdJoueur() + ".jpg";
		ImageView photo = (ImageView) findViewById(R.id.imgJoueur);
		// The tag must equal the url passed below, because BitmapManager only replaces the
		// placeholder while the view's tag still names that url.
		photo.setTag(url);
		BitmapManager.INSTANCE.loadBitmap(url, photo, 300, 300);
	}
}
