/*
 * Robolectric tests of the squad screen against a local SoapServer that serves the stubs data file
 * and is restarted for each test. The setup clears the shared database handle and points
 * ClientSoap at the server's port, and ouvrir waits until the progress view hides. The tests check
 * three things: a fetched squad fills four grids and is saved with its date, the cached squad and
 * date stay when saving fails, the server is down or no network is active, and a grid tap opens
 * the matching detail.
 */
package com.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteFullException;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galdero.objet.Joueur;
import com.galdero.webservice.ClientSoap;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.SoapServer;

@RunWith(RobolectricTestRunner.class)
public class EffectifActivityTest {
	private HttpServer serveur;

	@Before
	public void demarrerServeur() throws Exception {
		// Clearing the static handle makes getDb build a new BaseDeDonnees for this test's
		// application instead of returning one kept from an earlier test.
		Splashscreen.db = null;
		// Port 0 lets the system choose a free port, which the next line reads back.
		serveur = SoapServer.start(0, Paths.get("stubs/server/joueurs.txt"));
		// Set before any activity starts, since the static URL is read at call time.
		ClientSoap.URL = "http://127.0.0.1:" + serveur.getAddress().getPort() + "/";
	}

	@After
	public void arreterServeur() {
		serveur.stop(0);
	}

	/** Starts the squad screen and waits until its refresh thread has rebuilt the grids. */
	private EffectifActivity ouvrir() throws InterruptedException {
		EffectifActivity activity = Robolectric.buildActivity(EffectifActivity.class).setup().get();
		// The refresh gets ten seconds; past that the assert fails the test instead of letting it
		// hang.
		long fin = System.currentTimeMillis() + 10000;
		while (activity.findViewById(R.id.progressEffectif).getVisibility() == View.VISIBLE) {
			assertTrue(System.currentTimeMillis() < fin);
			Thread.sleep(10);
			// Runs the work queued on the main looper, such as hiding the progress view, which
			// does not run on its own while this thread sleeps.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static List<String> noms(EffectifActivity activity, int grille) {
		Adapter adapter = ((GridView) activity.findViewById(grille)).getAdapter();
		List<String> noms = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			noms.add(((Joueur) adapter.getItem(i)).getNomJoueur());
		}
		return noms;
	}

	private static String dateAffichee(EffectifActivity activity) {
		return ((TextView) activity.findViewById(R.id.txtDateMajEffectif)).getText().toString();
	}

	@Test
	public void theWebServiceSquadFillsTheFourGridsAndTheDatabase() throws Exception {
		EffectifActivity activity = ouvrir();

		assertEquals(Arrays.asList("Karim Benali", "Yassine Amrani"), noms(activity, R.id.grid_gardients));
		assertEquals(Arrays.asList("Mehdi Tazi", "Omar Idrissi", "Samir Alaoui"), noms(activity, R.id.grid_defenseurs));
		assertEquals(Arrays.asList("Hamza Berrada", "Anas Chraibi", "Reda Fassi"), noms(activity, R.id.grid_milieu));
		assertEquals(Arrays.asList("Nabil Kettani", "Ilyas Bennani"), noms(activity, R.id.grid_attaquant));
		// The date stored under id 4 is the one the screen shows, as the assertion two lines down
		// checks.
		String date = Splashscreen.getDb(activity).recupererDateMaj(4);
		// This is the dd/MM/yyyy HH:mm pattern that actualiserDateMaj writes.
		assertTrue(date.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
		assertEquals("Dernière mise à jour : " + date, dateAffichee(activity));
		// The count is 2 + 3 + 3 + 2 = 10, the players across the four grids.
		assertEquals(10, Splashscreen.getDb(activity).recupererEffectif().size());
	}

	@Test
	public void theCachedSquadStaysWhenTheSaveFailsTheServerIsDownOrTheNetworkOff() throws Exception {
		String date = dateAffichee(ouvrir());
		// From here on each refresh fails to save, so the screen can only rely on what the first
		// opening stored.
		Splashscreen.db = new BaseDeDonnees(RuntimeEnvironment.getApplication()) {
			@Override
			public void actualiserEffectif(ArrayList<Joueur> joueurs) {
				throw new SQLiteFullException();
			}
		};
		Splashscreen.nomSaisonApplication = "2025-2026";
		EffectifActivity activity = ouvrir();
		// Restored straight after opening, because the field is static and the later openings read
		// it.
		Splashscreen.nomSaisonApplication = "2026-2027";
		assertEquals(3, noms(activity, R.id.grid_defenseurs).size());
		assertEquals(date, dateAffichee(activity));

		// With the server stopped, the call fails and ClientSoap returns null.
		serveur.stop(0);
		activity = ouvrir();
		assertEquals(3, noms(activity, R.id.grid_defenseurs).size());
		assertEquals(date, dateAffichee(activity));

		ConnectivityManager connectivite = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivite).setActiveNetworkInfo(null);
		// Uses setup directly instead of ouvrir: the grids are expected to hold the cached squad
		// right away, with no refresh to wait for.
		activity = Robolectric.buildActivity(EffectifActivity.class).setup().get();
		assertEquals(3, noms(activity, R.id.grid_milieu).size());
		assertEquals(date, dateAffichee(activity));
	}

	@Test
	public void aTapOnACellOpensThatPlayersDetail() throws Exception {
		EffectifActivity activity = ouvrir();
		((GridView) activity.findViewById(R.id.grid_defenseurs)).performItemClick(null, 1, 1);

		// The click was at position 1 of the defenders grid, so the started intent's extras must
		// lead the detail screen to the second defender.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		DetailJoueurActivity detail = Robolectric.buildActivity(DetailJoueurActivity.class, intent).setup().get();
		assertEquals("Omar Idrissi", ((TextView) detail.findViewById(R.id.txtNomJoueur)).getText().toString());
		assertEquals("Defenseur", ((TextView) detail.findViewById(R.id.txtPosteJoueur)).getText().toString());
	}
}
