package com.galdero.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galdero.objet.Joueur;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The local database: the cached squad, and the date of each data's last update.
 */
public class BaseDeDonnees extends SQLiteOpenHelper {

	public BaseDeDonnees(Context context) {
		super(context, "galdero.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE effectif (idJoueur INTEGER, nomJoueur TEXT, nomPoste TEXT)");
		db.execSQL("CREATE TABLE date_maj (id INTEGER PRIMARY KEY, date TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// Récupérer les joueurs de l'effectif
	public ArrayList<Joueur> recupererEffectif() {
		ArrayList<Joueur> joueurs = new ArrayList<Joueur>();
		Cursor c = getReadableDatabase().query("effectif", new String[] { "idJoueur", "nomJoueur", "nomPoste" },
				null, null, null, null, "rowid");
		while (c.moveToNext()) {
			joueurs.add(new Joueur(c.getInt(0), c.getString(1), c.getString(2)));
		}
		c.close();
		return joueurs;
	}

	// Remplacer les joueurs de l'effectif
	public void actualiserEffectif(ArrayList<Joueur> joueurs) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("effectif", null, null);
			for (Joueur joueur : joueurs) {
				ContentValues valeurs = new ContentValues();
				valeurs.put("idJoueur", joueur.getIdJoueur());
				valeurs.put("nomJoueur", joueur.getNomJoueur());
				valeurs.put("nomPoste", joueur.getNomPoste());
				db.insert("effectif", null, valeurs);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	// Récupérer la date de mise à jour de la donnée id, ou null
	public String recupererDateMaj(int id) {
		Cursor c = getReadableDatabase().query("date_maj", new String[] { "date" }, "id = ?",
				new String[] { String.valueOf(id) }, null, null, null);
		String date = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return date;
	}

	// Enregistrer maintenant comme date de mise à jour de la donnée id
	public String actualiserDateMaj(int id) {
		String date = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.FRANCE).format(new Date());
		ContentValues valeurs = new ContentValues();
		valeurs.put("id", id);
		valeurs.put("date", date);
		getWritableDatabase().insertWithOnConflict("date_maj", null, valeurs, SQLiteDatabase.CONFLICT_REPLACE);
		return date;
	}
}
