package com.galdero.objet;

/**
 * A player of the squad, as the web service sends it and the local database keeps it.
 */
public class Joueur {
	private int idJoueur;
	private String nomJoueur;
	private String nomPoste;

	public Joueur(int idJoueur, String nomJoueur, String nomPoste) {
		this.idJoueur = idJoueur;
		this.nomJoueur = nomJoueur;
		this.nomPoste = nomPoste;
	}

	public int getIdJoueur() {
		return idJoueur;
	}

	public String getNomJoueur() {
		return nomJoueur;
	}

	public String getNomPoste() {
		return nomPoste;
	}
}
