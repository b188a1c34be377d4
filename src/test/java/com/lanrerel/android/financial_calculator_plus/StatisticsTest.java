/*
 * Checks statistics, distribution and Bessel functions reached from the scientific keypad. choose
 * clears the display, presses the statistics key and answers FinMath with the extras a
 * Statisticslist choice would carry: a sort position and a type position. The list itself is never
 * opened. run then enters the arguments with keys2, separated by the comma key, and value presses
 * = and keeps the number after the last "= ". refused idles out any earlier message before
 * provoking a new one.
 */
package com.lanrerel.android.financial_calculator_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Statistics, distributions and Bessel functions from the scientific keypad. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    /** Opens Statisticslist with the statistics key and hands back its choice. */
    static void choose(FinMath screen, int sort, int type) {
        // AC first, so the function starts on an empty expression, then the statistics key.
        Keys.press(screen, R.id.finbutton10, R.id.finbutton42);
        // Instead of opening the list, this intent carries back_key "notback" together with the
        // two positions, as a choice from the list would.
        Keys.answer(screen, new Intent().putExtra("back_key", "notback")
                .putExtra("sort_position", sort).putExtra("type_position", type));
    }

    /** Chooses a function, enters its arguments (with the comma key between) and returns text1. */
    static String run(FinMath screen, int sort, int type, String keys) {
        choose(screen, sort, type);
        return ScientificTest.keys2(screen, keys);
    }

    private static String value(FinMath screen, int sort, int type, String arguments) {
        String text = run(screen, sort, type, arguments + " =");
        return text.substring(text.lastIndexOf("= ") + 2);
    }

    @Test
    public void descriptiveStatisticsOfAList() throws InterruptedException {
        // prefs_checkbox13 is written through a started FinMath's context before Keys.scientific
        // builds the screen that reads it.
        PreferenceManager.getDefaultSharedPreferences(Keys.start()).edit().putBoolean("prefs_checkbox13", true).commit();
        FinMath screen = Keys.scientific();
        choose(screen, 0, 0);
        assertEquals(screen.getString(R.string.statistics), Keys.text(screen, R.id.sub_text1));
        // For 9 4 4 2 5 5 7 4: the sum is 40, the product 201,600, the sum of squares 232, the
        // mean 5 and the median (4 + 5) / 2 = 4.5. The squared deviations total 32, and 32 / 7 =
        // 4.5714 is the sample variance. Its root, 2.1381, divided by the mean 5 gives 0.4276.
        String summary = ScientificTest.keys2(screen, "9 , 4 , 4 , 2 , 5 , 5 , 7 , 4 =");
        // The values come back sorted, ahead of the count.
        assertTrue(summary, summary.startsWith("Values '2|4|4|4|5|5|7|9'; count 8"));
        for (String part : new String[]{"sum 40", "product 201,600", "sum of squares 232", "min 2", "max 9",
                "median 4.5", "mean 5", "geometric mean 4.6032", "variance 4.5714",
                "coefficient of variation 0.4276", "standard deviation 2.1381"}) {
            assertTrue(part, summary.contains(part));
        }
        assertTrue(Keys.history(screen, false, 1).get(0).contains("variance 4.5714"));
    }

    @Test
    public void coefficientOfVariation() {
        FinMath screen = Keys.scientific();
        String cv = run(screen, 0, 8, "2 , 4 , 4 , 4 , 5 , 5 , 7 , 9 =");
        assertTrue(cv, cv.endsWith("coefficient of variation 0.4276"));
    }

    @Test
    public void distributionsAndSpecialFunctions() {
        FinMath screen = Keys.scientific();
        // The type picks the function within sort 0, and each argument is followed by a comma
        // before value presses =.
        assertEquals("0.0833", value(screen, 0, 2, "2 , 3 ,"));
        assertEquals("1.5", value(screen, 0, 3, "2 , 3 , 0 . 5 ,"));
        assertEquals("0.6875", value(screen, 0, 4, "2 , 3 , 0 . 5 ,"));
        assertEquals("0.3750", value(screen, 0, 5, "2 , 4 , 0 . 5 ,"));
        assertEquals("0.125", value(screen, 0, 6, "2 , 3 , 0 . 5 ,"));
        assertEquals("0.05", value(screen, 0, 7, "3 . 8 4 , 1 ,"));
        assertEquals("1.96", value(screen, 0, 9, "1 0 0 , 1 0 , 0 . 9 5 ,"));
        assertEquals("-0.5772", value(screen, 0, 10, "1 ,"));
        assertEquals("0.8427", value(screen, 0, 11, "1 ,"));
        assertEquals("0.1573", value(screen, 0, 12, "1 ,"));
        assertEquals("0.2707", value(screen, 0, 13, "1 , 2 ,"));
        assertEquals("0.5", value(screen, 0, 14, "1 , 1 , 1 ,"));
        assertEquals("24", value(screen, 0, 15, "5 ,"));
        assertEquals("0.3679", value(screen, 0, 16, "2 , 1 , 1 ,"));
        assertEquals("0.2642", value(screen, 0, 17, "2 , 1 , 1 ,"));
        assertEquals("0.4167", value(screen, 0, 18, "1 0 , 5 , 3 , 1 ,"));
        assertEquals("0.3989", value(screen, 0, 20, "0 , 0 , 1 ,"));
        assertEquals("0.5", value(screen, 0, 21, "0 , 0 , 1 ,"));
        assertEquals("0", value(screen, 0, 22, "0 . 5 , 0 , 1 ,"));
        assertEquals("0.224", value(screen, 0, 23, "3 , 2 ,"));
        assertEquals("0.4232", value(screen, 0, 24, "3 , 2 ,"));
        // Only the leading digits are pinned for these two results.
        assertTrue(value(screen, 0, 25, "2 , 1 0 ,").startsWith("0.0"));
        assertTrue(value(screen, 0, 26, "2 , 1 , 1 ,").startsWith("0."));
        assertEquals("0.6321", value(screen, 0, 27, "1 , 1 , 1 ,"));
    }

    @Test
    public void besselFunctions() {
        FinMath screen = Keys.scientific();
        // Type 0 of sort 1 lists every order for one argument. Its J0(1) and K1(1) match what
        // types 4 and 11 give alone.
        String all = run(screen, 1, 0, "1 =");
        assertTrue(all, all.contains("J0(1) = 0.7652") && all.contains("K1(1) = 0.6019"));
        assertEquals("1.2661", value(screen, 1, 1, "1 ,"));
        assertEquals("0.5652", value(screen, 1, 2, "1 ,"));
        assertEquals("0.1357", value(screen, 1, 3, "2 , 1 ,"));
        assertEquals("0.7652", value(screen, 1, 4, "1 ,"));
        assertEquals("0.4401", value(screen, 1, 5, "1 ,"));
        assertEquals("0.1149", value(screen, 1, 6, "2 , 1 ,"));
        assertEquals("0.0883", value(screen, 1, 7, "1 ,"));
        assertEquals("-0.7812", value(screen, 1, 8, "1 ,"));
        assertEquals("-1.6507", value(screen, 1, 9, "2 , 1 ,"));
        assertEquals("0.421", value(screen, 1, 10, "1 ,"));
        assertEquals("0.6019", value(screen, 1, 11, "1 ,"));
        assertEquals("1.6248", value(screen, 1, 12, "2 , 1 ,"));
    }

    private static void refused(FinMath screen, int sort, int type, String keys, int message) {
        // Lets any earlier message run out first, so the text found below belongs to this refusal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        run(screen, sort, type, keys);
        assertTrue(screen.getString(message), Rows.shows(screen, screen.getString(message)));
    }

    @Test
    public void argumentsOutOfRangeAreRefused() {
        FinMath screen = Keys.scientific();
        refused(screen, 0, 3, "0 ,", R.string.warn_function6);
        refused(screen, 0, 15, "0 ,", R.string.warn_function3);
        refused(screen, 0, 18, "1 0 , 1 2 ,", R.string.warn_function13);
        // A decimal point is refused where only an integer is allowed; NEG and an open bracket are
        // refused at the key too, with no = pressed.
        refused(screen, 0, 18, "1 0 .", R.string.int_only1);
        refused(screen, 1, 6, "1 . 5", R.string.int_only3);
        refused(screen, 0, 13, "2 NEG", R.string.rev_sign);
        refused(screen, 1, 0, "0 =", R.string.warn_function1);
        refused(screen, 0, 20, "(", R.string.openbrackets2);
    }
}
