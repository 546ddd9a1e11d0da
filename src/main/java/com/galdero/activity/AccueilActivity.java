package com.galdero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Screen-view analytics: no home screen is shown, the screens only use this member.
 */
public class AccueilActivity {

	/** Adds one to the named screen's view count in the preferences, and writes it to the log. */
	public static void sendAndSaveViewAnalytics(Activity activity, String nomVue) {
		SharedPreferences preferences = activity.getSharedPreferences("analytics", Context.MODE_PRIVATE);
		int vues = preferences.getInt(nomVue, 0) + 1;
		preferences.edit().putInt(nomVue, vues).commit();
		Log.i("Analytics", nomVue + " => " + vues);
	}
}
