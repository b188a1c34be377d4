package com.lanrerel.android.financial_calculator_plus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Test helpers: start FinMath as the launcher does, press its keys and read its texts. */
final class Keys {

    private Keys() {
    }

    static FinMath start() {
        return Robolectric.buildActivity(FinMath.class).setup().get();
    }

    /** FinMath restarts itself to switch keypads: follow it to the new instance. */
    static FinMath restarted(FinMath old) {
        Intent next = shadowOf(old).getNextStartedActivity();
        return Robolectric.buildActivity(FinMath.class, next).setup().get();
    }

    static FinMath scientific() {
        FinMath finance = start();
        press(finance, R.id.finbutton27);
        return restarted(finance);
    }

    static void press(FinMath screen, int... keys) {
        for (int key : keys) {
            screen.findViewById(key).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(FinMath screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
