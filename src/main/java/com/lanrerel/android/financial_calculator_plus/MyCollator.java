/*
 * Builds a Collator that compares text at primary strength. It uses US rules unless
 * CheckLanguage.isEnglish returns false and the device language is de, es, fr, pt or ru, in which
 * case the default locale's rules apply.
 */
package com.lanrerel.android.financial_calculator_plus;

import android.content.Context;

import java.text.Collator;
import java.util.Locale;

public class MyCollator {
    static public Collator getCollator(Context context) {
        Collator ts ;
        ts = Collator.getInstance(Locale.US);
        if (!CheckLanguage.isEnglish(context)) {
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("de") ||
                    Locale.getDefault().getLanguage().equalsIgnoreCase("es") ||
                    Locale.getDefault().getLanguage().equalsIgnoreCase("fr") ||
                    Locale.getDefault().getLanguage().equalsIgnoreCase("pt") ||
                    Locale.getDefault().getLanguage().equalsIgnoreCase("ru")) {
                ts = Collator.getInstance(Locale.getDefault());
            }
        }
        // Primary strength counts only base-letter differences, so "a", "A" and "á" compare as
        // equal.
        ts.setStrength(Collator.PRIMARY);
        return ts;
    }
}
