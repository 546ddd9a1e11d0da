package com.galdero.webservice;

import android.util.Log;
import android.util.Xml;

import com.galdero.objet.Joueur;

import org.xmlpull.v1.XmlPullParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Calls the club's SOAP web service.
 */
public class ClientSoap {
	/** Address of the web service: a run or a test points it at its own server. */
	public static String URL = "http://webservice.galdero.example/service";

	private static final String NAMESPACE = "http://galdero.example/";

	/** Returns the players that the service lists for these three values, or null when the call fails. */
	public ArrayList<Joueur> Profils_Joueur(int param1, String param2, int param3) {
		try {
			String requete = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<Profils_Joueur xmlns=\"" + NAMESPACE + "\"><param1>" + param1 + "</param1><param2>"
					+ param2.replace("&", "&amp;").replace("<", "&lt;") + "</param2><param3>" + param3
					+ "</param3></Profils_Joueur></soap:Body></soap:Envelope>";
			HttpURLConnection connexion = (HttpURLConnection) new java.net.URL(URL).openConnection();
			connexion.setDoOutput(true);
			connexion.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			connexion.setRequestProperty("SOAPAction", NAMESPACE + "Profils_Joueur");
			OutputStream sortie = connexion.getOutputStream();
			sortie.write(requete.getBytes("UTF-8"));
			sortie.close();
			if (connexion.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("ClientSoap", "Profils_Joueur => HTTP " + connexion.getResponseCode());
				return null;
			}
			// Chaque élément Joueur de la réponse porte idJoueur, nomJoueur et nomPoste.
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(connexion.getInputStream(), "UTF-8");
			ArrayList<Joueur> joueurs = new ArrayList<Joueur>();
			int idJoueur = 0;
			String nomJoueur = null;
			String nomPoste = null;
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					if (parser.getName().equals("idJoueur")) {
						idJoueur = Integer.parseInt(parser.nextText().trim());
					} else if (parser.getName().equals("nomJoueur")) {
						nomJoueur = parser.nextText();
					} else if (parser.getName().equals("nomPoste")) {
						nomPoste = parser.nextText();
					}
				} else if (type == XmlPullParser.END_TAG && parser.getName().equals("Joueur")) {
					joueurs.add(new Joueur(idJoueur, nomJoueur, nomPoste));
				}
			}
			connexion.disconnect();
			return joueurs;
		} catch (Exception e) {
			Log.e("ClientSoap", "Profils_Joueur => " + e);
			return null;
		}
	}
}
