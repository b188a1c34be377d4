/*
 * Tests the scientific keypad by spelling key presses as space-separated tokens, which KEYS maps
 * to button ids. keys clears with AC first, keys2 continues the current expression, and both
 * return the text of text1. result keeps only what follows the last "= " in that text. Settings
 * are written with setting before the screen is built, so start-up reads them. Each error test
 * idles out the previous message, provokes the error, looks for its text, then checks that 3 + 4
 * still gives 7.
 */
package com.lanrerel.android.financial_calculator_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scientific keypad's jobs, pressed key by key. */
@RunWith(RobolectricTestRunner.class)
public class ScientificTest {

    /**
     * Maps each token to a button id; the static block fills it from alternating token and id
     * pairs.
     */
    private static final Map<String, Integer> KEYS = new HashMap<>();

    static {
        Object[] keys = {"0", R.id.finbutton22, "1", R.id.finbutton17, "2", R.id.finbutton18, "3", R.id.finbutton19,
                "4", R.id.finbutton12, "5", R.id.finbutton13, "6", R.id.finbutton14, "7", R.id.finbutton7, "8", R.id.finbutton8,
                "9", R.id.finbutton9, ".", R.id.finbutton23, "+", R.id.finbutton15, "-", R.id.finbutton16, "*", R.id.finbutton20,
                "/", R.id.finbutton21, "=", R.id.finbutton26, "(", R.id.finbutton24, ")", R.id.finbutton25, "AC", R.id.finbutton10,
                "BS", R.id.finbutton11, "%", R.id.finbutton3, "NEG", R.id.finbutton4, "EXP", R.id.finbutton28, "ANS", R.id.finbutton49,
                "sin", R.id.finbutton29, "cos", R.id.finbutton30, "tan", R.id.finbutton31, "sinh", R.id.finbutton32,
                "cosh", R.id.finbutton33, "tanh", R.id.finbutton34, "asin", R.id.finbutton57, "acos", R.id.finbutton58,
                "atan", R.id.finbutton59, "asinh", R.id.finbutton60, "acosh", R.id.finbutton61, "atanh", R.id.finbutton62,
                "ln", R.id.finbutton38, "log", R.id.finbutton39, "logx", R.id.finbutton40, "ex", R.id.finbutton52,
                "10x", R.id.finbutton53, "pow", R.id.finbutton44, "root", R.id.finbutton45, "inv", R.id.finbutton46,
                "fact", R.id.finbutton54, "mod", R.id.finbutton56, "npr", R.id.finbutton41, "ncr", R.id.finbutton55,
                "pi", R.id.finbutton35, "e", R.id.finbutton63, "DRG", R.id.finbutton43, "M+", R.id.finbutton36,
                "M-", R.id.finbutton50, "MR", R.id.finbutton37, "MC", R.id.finbutton51, ",", R.id.finbutton48};
        // Steps by two: even slots hold tokens and odd slots their ids, so the array must have
        // even length.
        for (int i = 0; i < keys.length; i += 2) {
            KEYS.put((String) keys[i], (Integer) keys[i + 1]);
        }
    }

    /** Clears, presses the keys named in the line and returns what text1 shows. */
    static String keys(FinMath screen, String line) {
        Keys.press(screen, R.id.finbutton10);
        return keys2(screen, line);
    }

    /** Presses the keys named in the line and returns what text1 shows. */
    static String keys2(FinMath screen, String line) {
        // Splits on single spaces, so every token must be a key of KEYS, and a number such as 12
        // is typed as "1 2".
        for (String key : line.split(" ")) {
            Keys.press(screen, KEYS.get(key));
        }
        return Keys.text(screen, R.id.text1);
    }

    private static String result(FinMath screen, String line) {
        String text = keys(screen, line);
        // Takes the text after the last "= ". If no "= " is shown, lastIndexOf returns -1 and only
        // the first character is dropped.
        return text.substring(text.lastIndexOf("= ") + 2);
    }

    private static void setting(String key, Object value) {
        android.content.SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, (String) value);
        }
        // commit writes at once, so a FinMath built right afterwards reads the new value.
        editor.commit();
    }

    @Test
    public void arithmetic() {
        FinMath screen = Keys.scientific();
        assertEquals("20", result(screen, "( 2 + 3 ) * 4 ="));
        assertEquals("14", result(screen, "2 + 3 * 4 ="));
        assertEquals("1,501", result(screen, "1 . 5 EXP 3 + 1 ="));
        // % on an added value takes that percentage of the left operand: 80 + 50% is 80 + 40 =
        // 120, while 80 * 50% = 40.
        assertEquals("40", result(screen, "8 0 * 5 0 % ="));
        assertEquals("120", result(screen, "8 0 + 5 0 % ="));
        assertEquals("-3", result(screen, "5 NEG + 2 ="));
        // The first = gives 5, then + ANS adds that same 5.
        assertEquals("10", result(screen, "2 + 3 = + ANS ="));
        assertEquals("12", result(screen, "1 2 3 BS ="));
        assertEquals("", keys(screen, "1 2 3 AC"));
    }

    @Test
    public void trigonometryFollowsTheAngleMode() {
        FinMath screen = Keys.scientific();
        assertEquals(screen.getString(R.string.radians), Keys.text(screen, R.id.sub_text2));
        assertEquals("1", result(screen, "sin ( pi / 2 ) ="));
        // DRG cycles from radians to gradients to degrees and back to radians. The degrees mode is
        // stored as "1" in prefs_list6.
        keys(screen, "DRG");
        assertEquals(screen.getString(R.string.gradients), Keys.text(screen, R.id.sub_text2));
        keys(screen, "DRG");
        assertEquals(screen.getString(R.string.degrees), Keys.text(screen, R.id.sub_text2));
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(screen).getString("prefs_list6", ""));
        assertEquals("0.5", result(screen, "sin 3 0 ="));
        assertEquals("0.5", result(screen, "cos 6 0 ="));
        assertEquals("1", result(screen, "tan 4 5 ="));
        assertEquals("30", result(screen, "asin 0 . 5 ="));
        assertEquals("60", result(screen, "acos 0 . 5 ="));
        assertEquals("45", result(screen, "atan 1 ="));
        assertEquals("1.1752", result(screen, "sinh 1 ="));
        assertEquals("1.5431", result(screen, "cosh 1 ="));
        assertEquals("0.7616", result(screen, "tanh 1 ="));
        assertEquals("0.8814", result(screen, "asinh 1 ="));
        assertEquals("1.317", result(screen, "acosh 2 ="));
        assertEquals("0.5493", result(screen, "atanh 0 . 5 ="));
        keys(screen, "DRG");
        assertEquals(screen.getString(R.string.radians), Keys.text(screen, R.id.sub_text2));
    }

    @Test
    public void evenFunctionsOfANegativeArgumentKeepItsSign() {
        FinMath screen = Keys.scientific();
        // Two DRG presses reach degrees. cos(-60°) = 0.5, the same as cos 60°, and acos(-0.5) =
        // 120°.
        keys(screen, "DRG");
        keys(screen, "DRG");
        assertEquals("0.5", result(screen, "cos 6 0 NEG ="));
        assertEquals("120", result(screen, "acos 0 . 5 NEG ="));
    }

    @Test
    public void logarithmsPowersAndCombinatorics() {
        FinMath screen = Keys.scientific();
        assertEquals("1,024", result(screen, "2 pow 1 0 ="));
        assertEquals("3", result(screen, "2 7 root 3 ="));
        assertEquals("0.25", result(screen, "4 inv ="));
        assertEquals("120", result(screen, "5 fact ="));
        assertEquals("2", result(screen, "1 7 mod 5 ="));
        assertEquals("20", result(screen, "5 npr 2 ="));
        assertEquals("120", result(screen, "1 0 ncr 3 ="));
        assertEquals("1", result(screen, "ln e ="));
        assertEquals("3", result(screen, "log 1 0 0 0 ="));
        assertEquals("3", result(screen, "2 logx 8 ="));
        assertEquals("2.7183", result(screen, "1 ex ="));
        assertEquals("100", result(screen, "2 10x ="));
        assertEquals("3.1416", result(screen, "pi ="));
    }

    @Test
    public void memoryKeysAndTheirIndicatorAndAlert() {
        FinMath screen = Keys.scientific();
        keys(screen, "5 M+");
        assertEquals(screen.getString(R.string.memory_on), Keys.text(screen, R.id.sub_text3).trim());
        assertTrue(Rows.shows(screen, "5 " + screen.getString(R.string.mem_add) + " 5"));
        keys(screen, "2 M-");
        assertEquals("3", result(screen, "MR ="));
        keys(screen, "MC");
        assertEquals("", Keys.text(screen, R.id.sub_text3).trim());
        assertEquals("", keys(screen, "MR"));
    }

    @Test
    public void displaySettingsReadAtStart() {
        // Written before Keys.scientific, so the new screen reads them when it starts.
        setting("prefs_list2", "2");
        setting("prefs_list5", "2");
        setting("prefs_checkbox1", true);
        setting("prefs_checkbox5", false);
        FinMath screen = Keys.scientific();
        assertEquals("\u2215", ((Button) screen.findViewById(R.id.finbutton21)).getText().toString());
        // 10 / 3 comes out in ×10 form to three significant figures under these settings.
        assertEquals("3.33×100", result(screen, "1 0 / 3 ="));
        assertTrue(keys(screen, "1 2 3 4 5 ="), keys(screen, "1 2 3 4 5 =").endsWith("= 1.23×104"));
        keys(screen, "( ( 2 + 3 ) * 4 ) =");
        CharSequence plain = ((TextView) screen.findViewById(R.id.text1)).getText();
        // With prefs_checkbox5 false, the expression text carries no colour spans.
        assertEquals(0, ((Spanned) plain).getSpans(0, plain.length(), ForegroundColorSpan.class).length);

        setting("prefs_checkbox5", true);
        setting("prefs_list5", "1");
        // Switching to finance and back builds a new scientific screen, which reads the changed
        // settings again.
        Keys.press(screen, R.id.finbutton27);
        FinMath finance = Keys.restarted(screen);
        Keys.press(finance, R.id.finbutton27);
        FinMath again = Keys.restarted(finance);
        keys(again, "( ( 2 + 3 ) * 4 ) =");
        CharSequence coloured = ((TextView) again.findViewById(R.id.text1)).getText();
        assertTrue(((Spanned) coloured).getSpans(0, coloured.length(), ForegroundColorSpan.class).length > 0);
    }

    private static void refused(FinMath screen, String line, int message) {
        // A message stays 3.5 s, and none other shows meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        keys(screen, line);
        assertTrue(line, Rows.shows(screen, screen.getString(message)));
        // A plain 3 + 4 giving 7 shows the error left the calculator usable.
        assertEquals(line, "7", result(screen, "3 + 4 ="));
    }

    @Test
    public void errorsShowTheirMessageAndLeaveTheCalculatorUsable() {
        FinMath screen = Keys.scientific();
        refused(screen, "1 / 0 =", R.string.divide_zero);
        refused(screen, "log 0 =", R.string.logvalue_zero);
        refused(screen, "log 5 NEG =", R.string.log_minus);
        refused(screen, "0 pow 0 =", R.string.zeropowerzero_undefined);
        refused(screen, "1 6 NEG root 2 =", R.string.neg_roots);
        // Some lines end without =, because the refusal comes at the key itself, as with fact on a
        // negative or NEG after ncr.
        refused(screen, "5 NEG fact", R.string.fact_neg);
        refused(screen, "6 0 0 1 fact", R.string.fact_max);
        refused(screen, "3 npr 5 =", R.string.perm_comb4);
        refused(screen, "3 ncr 2 NEG", R.string.rev_sign);
        refused(screen, "0 logx 8 =", R.string.logbase_zero);
        refused(screen, "1 logx 8 =", R.string.logbase_one);
        refused(screen, "2 NEG logx 8 =", R.string.logbase_minus);
        // 10 raised to 9999 is beyond the power limit.
        refused(screen, "1 0 pow 9 9 9 9 =", R.string.power_max);
    }
}
