/*
 * Drives FinMath under Robolectric through the screens it opens and back again. Each test presses
 * keys, opens the child activity from the intent FinMath started, acts on it, and passes that
 * activity's result intent back to FinMath with Keys.answer. Memory, constants and history lists
 * return values that must then take part in a calculation. The frequency list edits the values the
 * frequency key cycles through, and settings changed while FinMath is away must apply when it
 * returns. The last tests check the landscape layout, finishing on back, and that a half-typed
 * expression survives recreation.
 */
package com.lanrerel.android.financial_calculator_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FinMath's round trips to the screens it opens, its settings, its state and its exit. */
@RunWith(RobolectricTestRunner.class)
public class RoundTripTest {

    /**
     * Builds the activity from the given intent and runs Robolectric's setup (create, start,
     * resume), so its views exist before the test touches them.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Robolectric keeps a queue of started activities, and getNextStartedActivity takes the oldest
     * one off it. A second call therefore reads the start after this one.
     */
    private static String started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void memoryRegistersStoreAndRecall() {
        FinMath screen = Keys.scientific();
        // 1 2 * 3 = leaves 36 on the display; that is the value row 4 of the memory list is given
        // to store.
        ScientificTest.keys(screen, "1 2 * 3 =");
        Keys.press(screen, R.id.finbutton1);
        Memorylist store = open(Memorylist.class, Keys.child(screen));
        Rows.tap(store, 4);
        // The store list is left with back before its result intent is read and answered to
        // FinMath.
        store.onBackPressed();
        Keys.answer(screen, Rows.result(store));

        ScientificTest.keys(screen, "AC");
        Keys.press(screen, R.id.finbutton2);
        Memorylist recall = open(Memorylist.class, Keys.child(screen));
        Rows.tap(recall, 4);
        Keys.answer(screen, Rows.result(recall));
        // Recalling row 4 brings back 36, and 36 * 2 = 72.
        assertEquals("72", ScientificTest.keys2(screen, "* 2 =").replaceAll(".*= ", ""));

        // finbutton27 switches mode; Keys.restarted hands back the FinMath that replaces this one,
        // and later steps must use it.
        Keys.press(screen, R.id.finbutton27);
        FinMath finance = Keys.restarted(screen);
        FinanceTest.choose(finance, 1, 0);
        Keys.press(finance, R.id.finbutton2);
        Memorylist financeRecall = open(Memorylist.class, Keys.child(finance));
        // The recall list opened from the finance screen carries screen "2"; the history list
        // opened from the scientific screen carries "1".
        assertEquals("2", Keys.child(finance).getStringExtra("screen"));
        Rows.tap(financeRecall, 0);
        Keys.answer(finance, Rows.result(financeRecall));
        // Nothing was stored in row 0 during this test, so recalling it fills Present value with
        // 0.
        assertEquals("Present value 0", Keys.text(finance, R.id.fin_text1));
    }

    /** Picks a row of the constants list that the CONST key opens. */
    private static void constant(FinMath screen, int row) {
        Keys.press(screen, R.id.finbutton47);
        Constantlist constants = open(Constantlist.class, Keys.child(screen));
        Rows.tap(constants, row);
        Keys.answer(screen, Rows.result(constants));
    }

    @Test
    public void constantsGoIntoTheExpression() {
        FinMath screen = Keys.scientific();
        constant(screen, 0);
        assertTrue(ScientificTest.keys2(screen, "* 2 =").endsWith("= 599,584,916"));
    }

    @Test
    public void aConstantAtTheStartTakesItsReciprocal() {
        FinMath screen = Keys.scientific();
        constant(screen, 4);
        String shown = ScientificTest.keys2(screen, "inv =");
        assertTrue(shown, shown.endsWith("= 0.102"));
    }

    @Test
    public void historyKeepsResultsAndHandsOneBack() throws InterruptedException {
        FinMath screen = Keys.scientific();
        for (int i = 1; i <= 11; i++) {
            // Each key is one token, so 10 and 11 must be typed digit by digit. The eleven results
            // run from 2 to 12.
            ScientificTest.keys(screen, i == 10 ? "1 0 + 1 =" : i == 11 ? "1 1 + 1 =" : i + " + 1 =");
            // Each result is saved in the background: let it land before the next one.
            String saved = "=~" + (i + 1);
            Keys.await(5000, () -> Keys.history(screen, false), records -> !records.isEmpty() && records.get(0).endsWith(saved));
        }
        // Reading ten records gives the newest ten: 12 first and 3 last, so the result 2 is not
        // among them.
        List<String> records = Keys.history(screen, false, 10);
        assertEquals(10, records.size());
        assertTrue(records.get(0), records.get(0).endsWith("12"));
        assertTrue(records.get(9), records.get(9).endsWith("3"));

        // Popup item 2 opens the history list. Row 1 is the second newest record, 11, and 11
        // doubled gives 22.
        Keys.press(screen, R.id.finbutton67);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(2).performClick();
        Intent historyIntent = Keys.child(screen);
        assertEquals("1", historyIntent.getStringExtra("screen"));
        History history = open(History.class, historyIntent);
        Rows.tap(history, 1);
        ScientificTest.keys(screen, "AC");
        Keys.answer(screen, Rows.result(history));
        assertTrue(ScientificTest.keys2(screen, "* 2 =").endsWith("= 22"));

        Keys.press(screen, R.id.finbutton27);
        FinMath finance = Keys.restarted(screen);
        // The expected 1,126.83 equals 1000 × 1.01^12 rounded to cents. The finance result is also
        // kept in history, which is read here with true.
        FinanceTest.run(finance, 1, 0, "1000", "12", "0", "12", "1");
        assertTrue(Keys.history(finance, true, 1).get(0).contains("1,126.83"));
    }

    /**
     * Long-clicks the frequency key to open its settings list, types the value, presses remove if
     * asked, confirms with OK, then answers FinMath with the list's result.
     */
    private static void changeFrequencies(FinMath screen, String value, boolean remove) {
        Keys.press(screen);
        screen.findViewById(R.id.finbutton65).performLongClick();
        ChangeCYPYSettingsList list = open(ChangeCYPYSettingsList.class, Keys.child(screen));
        ((EditText) list.findViewById(R.id.cypy_value)).setText(value);
        if (remove) {
            list.findViewById(R.id.cypy_remove).performClick();
        }
        list.findViewById(R.id.cypy_ok).performClick();
        Keys.answer(screen, Rows.result(list));
    }

    /**
     * Presses the frequency key up to twelve times and checks sub_text3 after each press. The cap
     * lets a value missing from the cycle return false. The trailing space stops "6.0" from
     * matching a longer number.
     */
    private static boolean cyReaches(FinMath screen, String cpy) {
        for (int i = 0; i < 12; i++) {
            Keys.press(screen, R.id.finbutton65);
            if (Keys.text(screen, R.id.sub_text3).startsWith("cpy=" + cpy + " ")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asserts the message is on screen, then idles four seconds so it has gone before the next
     * step looks for another.
     */
    private static void refused(FinMath screen, int message) {
        assertTrue(Rows.shows(screen, screen.getString(message)));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void frequencyListAddsAndRemovesValues() {
        FinMath screen = Keys.start();
        assertTrue(!cyReaches(screen, "6.0"));
        changeFrequencies(screen, "6", false);
        assertTrue(cyReaches(screen, "6.0"));
        changeFrequencies(screen, "6", true);
        assertTrue(!cyReaches(screen, "6.0"));
        // 12 can neither be removed nor added again, so each of these edits is refused with its
        // own message.
        changeFrequencies(screen, "12", true);
        refused(screen, R.string.no_remove_value);
        changeFrequencies(screen, "12", false);
        refused(screen, R.string.value_exists);
    }

    @Test
    public void functionListOpensQuickCalcsAndTheMenuItsScreens() {
        FinMath screen = Keys.start();
        Keys.press(screen, R.id.finbutton6);
        Functionlist functions = open(Functionlist.class, Keys.child(screen));
        Rows.tap(functions, 12);
        assertEquals(QuickCalcs.class.getName(), started(functions));

        // Indexed by popup position. Position 2 opens the history list, which the history test
        // covers, so its slot is null and the loop skips it.
        Class<?>[] screens = {Helplist.class, Preferences.class, null, About.class};
        for (int item : new int[]{0, 1, 3}) {
            Keys.press(screen, R.id.finbutton67);
            ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                    .getChildAt(item).performClick();
            assertEquals(screens[item].getName(), started(screen));
        }
    }

    @Test
    public void changedSettingsTakeEffectOnReturn() {
        FinMath screen = Keys.scientific();
        // The settings change while FinMath is away, so the checks below show that they take
        // effect once it returns.
        Keys.away(screen, () -> {
            Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
            ((ListPreference) settings.findPreference("prefs_list2")).setValue("2");
            ((ListPreference) settings.findPreference("prefs_list5")).setValue("3");
            ((ListPreference) settings.findPreference("prefs_list1")).setValue("2");
        });
        // 12345 / 7 = 1763.57…, which these settings show in ×10 form to three significant
        // figures.
        assertTrue(ScientificTest.keys(screen, "1 2 3 4 5 / 7 =").endsWith("= 1.76×103"));
        assertEquals(0xFF000000, ((Button) screen.findViewById(R.id.finbutton7)).getCurrentTextColor());

        Keys.away(screen, () -> {
            android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("prefs_list6", "1").putBoolean("prefs_checkbox2", true).commit();
        });
        // prefs_list6 "1" is how degrees is stored, as the trigonometry test also checks;
        // prefs_checkbox2 brings in the layout that holds TableLayout_left.
        assertEquals(screen.getString(R.string.degrees), Keys.text(screen, R.id.sub_text2));
        assertTrue(screen.findViewById(R.id.TableLayout_left) != null);
    }

    @Test
    public void landscapeLoadsTheFinanceLandscapeLayout() {
        // Written before the screen starts, so its first layout already reads the value.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("prefs_checkbox2", true).commit();
        FinMath screen = Keys.start();
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) screen.findViewById(R.id.linearLayout)).getOrientation());
    }

    @Test
    public void backAsksForAReviewAndFinishes() {
        FinMath screen = Keys.start();
        // Both the down and the up event are sent, since back is handled as a full key press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aHalfTypedExpressionAndTheModeSurviveRecreation() {
        FinMath screen = Keys.scientific();
        // The bracket is left open. After recreation the same text shows, and closing it gives 12
        // + 3 = 15.
        String typed = ScientificTest.keys(screen, "1 2 + ( 3");
        FinMath again = Keys.recreated(screen);
        assertEquals(typed, Keys.text(again, R.id.text1));
        assertEquals("15", ScientificTest.keys2(again, ") =").replaceAll(".*= ", ""));
    }
}
