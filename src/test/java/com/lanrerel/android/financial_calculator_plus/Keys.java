package com.lanrerel.android.financial_calculator_plus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: start FinMath as the launcher does, press its keys and read its texts. */
final class Keys {

    private Keys() {
    }

    private static final Map<FinMath, ActivityController<FinMath>> CONTROLLERS = new WeakHashMap<>();

    static FinMath start() {
        return start(null);
    }

    private static FinMath start(Intent intent) {
        // FinMath fetches currency rates as it starts: unless a test serves them, the address is a
        // closed port on this machine, which refuses at once.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        if (!settings.contains("rates_url")) {
            settings.edit().putString("rates_url", "https://localhost:1/~currencies.json").commit();
        }
        ActivityController<FinMath> controller = Robolectric.buildActivity(FinMath.class, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** FinMath restarts itself to switch keypads: follow it to the new instance. */
    static FinMath restarted(FinMath old) {
        return start(shadowOf(old).getNextStartedActivity());
    }

    /** The screen FinMath started last for a result: to run it with FinMath's intent. */
    static Intent child(FinMath screen) {
        return shadowOf(screen).peekNextStartedActivityForResult().intent;
    }

    /** Recreates FinMath, as a rotation does, and returns the new instance. */
    static FinMath recreated(FinMath screen) {
        ActivityController<FinMath> controller = CONTROLLERS.get(screen).recreate();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** Pauses FinMath, lets the other screen work, then resumes FinMath. */
    static void away(FinMath screen, Runnable other) {
        CONTROLLERS.get(screen).pause().stop();
        other.run();
        CONTROLLERS.get(screen).restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Hands the last screen FinMath started for a result its answer, as Android does: FinMath
     * stops, gets the result, then resumes.
     */
    static void answer(FinMath screen, Intent data) {
        ActivityController<FinMath> controller = CONTROLLERS.get(screen);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        controller.pause().stop();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, data);
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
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

    /**
     * Reads again every 50 ms until the read is ready or the time is up, then returns the last
     * read: for what FinMath's background tasks write to the database.
     */
    static List<String> await(long millis, Supplier<List<String>> read, Predicate<List<String>> ready)
            throws InterruptedException {
        List<String> last = read.get();
        for (long waited = 0; !ready.test(last) && waited < millis; waited += 50) {
            Thread.sleep(50);
            last = read.get();
        }
        return last;
    }

    /** The scientific (or finance) history records, newest first. */
    static List<String> history(FinMath screen, boolean finance) {
        DatabaseHelper db = new DatabaseHelper(screen);
        List<String> records = finance ? db.selectAllFinancial() : db.selectAll();
        db.close();
        return records;
    }

    /**
     * The history records once the background task that saves a result has written at least this
     * many (waits up to five seconds).
     */
    static List<String> history(FinMath screen, boolean finance, int atLeast) throws InterruptedException {
        return await(5000, () -> history(screen, finance), records -> records.size() >= atLeast);
    }

    static String text(FinMath screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
