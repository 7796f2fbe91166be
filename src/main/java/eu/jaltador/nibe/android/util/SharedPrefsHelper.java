/*
 * Stores and reads a flag in the app's default SharedPreferences that records whether the dry-mode
 * info was shown; it reads false when unset. Writes go through EditorCompat, which uses apply()
 * when available and otherwise commit().
 */
package eu.jaltador.nibe.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ee.fentalix.scrolls.ScrollsLogger;

public class SharedPrefsHelper {

	private static final ScrollsLogger log = ScrollsLogger.getLogger("SharedPrefsHelper");

	public static SharedPreferences getPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void setDryInfoShown(Context context, boolean isShown) {
		SharedPreferences preferences = getPrefs(context);
		SharedPreferences.Editor editor = preferences.edit();
		// The reader and the writer must use this same key string.
		editor.putBoolean("eu.jaltador.nibe.android.PREF_IS_MODE_DRY_INFO_SHOWN", isShown);
		EditorCompat.applyOrCommit(editor);
	}

	public static boolean isDryInfoShown(Context context) {
		SharedPreferences preferences = getPrefs(context);
		return preferences.getBoolean("eu.jaltador.nibe.android.PREF_IS_MODE_DRY_INFO_SHOWN", false);
	}

}
