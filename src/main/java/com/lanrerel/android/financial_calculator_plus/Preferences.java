/*
 * Settings screen loaded from the preferences XML resource; on opening it applies the stored
 * orientation and keep-screen-on choices. It always removes "prefs_list6" from its category, and
 * it removes the "prefs_checkbox6" checkbox unless the device language is one of six listed.
 * Changing that checkbox saves the new state synchronously and then restarts the app through
 * triggerRebirth, which starts a fresh task and ends the process.
 */
package com.lanrerel.android.financial_calculator_plus;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import java.util.Locale;

@SuppressWarnings({"deprecation", "unused"})
public class Preferences extends PreferenceActivity {

    // Both flags are filled by getPrefs and are false when never stored; they must be read before
    // the orientation and window flags are set.
    boolean screen_on = false;
    boolean landscape = false;
    Context context;

    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        context = this;
        getPrefs();
        // Sensor variants still let the device turn between the two directions of the chosen
        // orientation.
        if (landscape) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        if (screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ListPreference appLangPref = (ListPreference) findPreference("prefs_list6");
        PreferenceCategory appLangCat = (PreferenceCategory) findPreference("prefs_cat2");
        // This list preference is removed unconditionally, so it never appears on this screen.
        appLangCat.removePreference(appLangPref);
        final CheckBoxPreference langCheckBoxPref = (CheckBoxPreference) findPreference("prefs_checkbox6");
        langCheckBoxPref.setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        SharedPreferences.Editor prefs1 = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        // The change listener runs before the checkbox saves its own value, so
                        // isChecked still returns the old state and its negation is the new one:
                        // checked (true) writes false.
                        prefs1.putBoolean("prefs_checkbox6", !langCheckBoxPref.isChecked());
                        // commit writes synchronously, so the new value is on disk before
                        // triggerRebirth ends the process.
                        prefs1.commit();
                        triggerRebirth(context);
                        return true;
                    }
                });
        showLangCheckbox();
    }


    public void showLangCheckbox() {
        String language = Locale.getDefault().getLanguage();

        // Only es, pt, de, fr, ru and zh keep the checkbox; for any other device language it is
        // removed from "prefs_cat1".
        if (!(language.equalsIgnoreCase("es") ||
                language.equalsIgnoreCase("pt") ||
                language.equalsIgnoreCase("de") ||
                language.equalsIgnoreCase("fr") ||
                language.equalsIgnoreCase("ru") ||
                language.equalsIgnoreCase("zh"))) {
            final CheckBoxPreference cbp = (CheckBoxPreference) findPreference("prefs_checkbox6");
            PreferenceCategory cat1 = (PreferenceCategory) findPreference("prefs_cat1");
            cat1.removePreference(cbp);
        }
    }

    public void triggerRebirth(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Looks up the app's launcher activity so the restart opens the normal entry screen.
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ComponentName componentName = intent.getComponent();
        // makeRestartActivityTask builds an Intent that clears the existing task and starts that
        // component as its new root.
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(mainIntent);
        // Ending the process makes the restarted app build all its state again with the new
        // setting.
        Runtime.getRuntime().exit(0);
    }

    // Reads orientation from "prefs_checkbox2" and keep-screen-on from "prefs_checkbox3" in the
    // shared default preferences.
    public void getPrefs() {
        // Get the xml/preferences.xml preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        landscape = prefs.getBoolean("prefs_checkbox2", false);
        screen_on = prefs.getBoolean("prefs_checkbox3", false);
    }

}
