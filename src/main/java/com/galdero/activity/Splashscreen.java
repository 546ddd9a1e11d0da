package com.galdero.activity;

import android.app.Activity;

import com.galdero.objet.Joueur;

import java.util.ArrayList;

/**
 * The application's shared state: no splash screen is shown, the screens only use these members.
 */
public class Splashscreen {
	/** Set by each screen's network check before it calls the web service. */
	public static boolean connected = false;

	/** The players last fetched or read from the database. */
	public static ArrayList<Joueur> arrayJoueur = null;

	/** The season whose squad the web service is asked for. */
	public static String nomSaisonApplication = "2026-2027";

	static BaseDeDonnees db = null;

	/** Returns the application's one local database, opened once from the application context. */
	public static synchronized BaseDeDonnees getDb(Activity activity) {
		if (db == null) {
			db = new BaseDeDonnees(activity.getApplicationContext());
		}
		return db;
	}
}
