/*
 * Reads the "show in English" preference and switches a context's resources to a given language,
 * so that later string and layout lookups through that context's resources use that locale.
 */
package com.lanrerel.android.financial_calculator_plus;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class CheckLanguage {

    /**
     * The "show in English" setting, prefs_checkbox6, which Preferences writes.
     */
    public static boolean isEnglish(Context context) {
        // A preference that was never written reads as false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefs_checkbox6", false);
    }

    /**
     * Switches the context's resources to the given language.
     */
    @SuppressWarnings("deprecation")
    public static void updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Resources resources = context.getResources();
        // The copy of the current configuration keeps its other settings; only the locale changes,
        // and the display metrics are passed through unchanged.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
