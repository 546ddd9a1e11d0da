/*
 * Robolectric tests of the app's fixed-content screens. The club history and club info pages must
 * load bundled assets into their WebViews. Each of the four controls on the app maker's screen
 * must start its own view, call, mail-chooser or browser intent. Each setup of that screen must
 * add one to its count in the analytics preferences.
 */
package com.galdero.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	@Test
	public void theHistoryShowsItsBundledPage() throws Exception {
		ActivityController<HistoireLeClub> controleur = Robolectric.buildActivity(HistoireLeClub.class).setup();
		HistoireLeClub activity = controleur.get();
		assertEquals("Histoire du CAB", ((TextView) activity.findViewById(R.id.txtTitreLocal)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.layoutBtnLocal).getVisibility());
		assertEquals("file:///android_asset/histoire1.html", shadowOf((WebView) activity.findViewById(R.id.wvLocal)).getLastLoadedUrl());
		// Opening the asset proves the loaded url names a file that is really bundled, since open
		// throws IOException for an absent one.
		activity.getAssets().open("histoire1.html").close();
		controleur.destroy();
	}

	@Test
	public void theClubPageLoadsTheNamedAssetOrTheGivenHtml() throws Exception {
		InfosClubActivity activity = Robolectric.buildActivity(InfosClubActivity.class,
				new Intent().putExtra("nomFichier", "histoire1.html")).setup().get();
		assertEquals("file:///android_asset/histoire1.html", shadowOf((WebView) activity.findViewById(R.id.wvClub)).getLastLoadedUrl());

		// The string "null" as nomFichier, given together with contenuFichier, must make the page
		// load that html with loadDataWithBaseURL instead of loading an asset.
		activity = Robolectric.buildActivity(InfosClubActivity.class, new Intent().putExtra("nomFichier", "null")
				.putExtra("contenuFichier", "<img src=url(logo_est_gr.png)><img src=url(logo_cab_gr.png)>")).setup().get();
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) activity.findViewById(R.id.wvClub)).getLastLoadDataWithBaseURL();
		assertEquals("<img src=url(file:///android_asset/logo_est_gr.png)><img src=url(file:///android_asset/logo_cab_gr.png)>", page.data);
		// Both rewritten images must exist as assets, or open throws.
		activity.getAssets().open("logo_est_gr.png").close();
		activity.getAssets().open("logo_cab_gr.png").close();
	}

	@Test
	public void eachActionOfTheAppMakerScreenStartsItsIntent() {
		InfosApp4Mob activity = Robolectric.buildActivity(InfosApp4Mob.class).setup().get();

		activity.findViewById(R.id.btnAdresse).performClick();
		// getNextStartedActivity removes the intent it returns, so each click below reads only its
		// own intent.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("geo", intent.getData().getScheme());

		activity.findViewById(R.id.btnTel).performClick();
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel:70000000", intent.getDataString());

		activity.findViewById(R.id.btnMail).performClick();
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
		// The chooser carries the actual send intent in EXTRA_INTENT.
		Intent mail = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("\"Galdero\""));

		activity.findViewById(R.id.txtSite).performClick();
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://www.studio-mobile.example", intent.getDataString());
	}

	@Test
	public void eachResumeAddsOneToTheScreensViewCount() {
		Robolectric.buildActivity(InfosApp4Mob.class).setup();
		Robolectric.buildActivity(InfosApp4Mob.class).setup();
		// Robolectric gives each test a fresh application, so the count starts from 0 and the two
		// setups above give 2 under the screen's name.
		assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("analytics", Context.MODE_PRIVATE)
				.getInt("Infos APP4MOB", 0));
	}
}
