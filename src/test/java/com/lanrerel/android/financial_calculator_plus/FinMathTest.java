/*
 * Checks FinMath through its key presses under Robolectric: the keypad it opens on, switching
 * between the finance and scientific keypads, arithmetic on each, the menu popup, and key text
 * sizes for three screen configurations. Every test gets a new FinMath from Keys, which clicks
 * keys, idles the main looper, and reads texts back by view id. A keypad switch starts a new
 * FinMath instance, so the test follows the started intent with Keys.restarted rather than keep
 * using the old screen.
 */
package com.lanrerel.android.financial_calculator_plus;

import static com.lanrerel.android.financial_calculator_plus.Keys.press;
import static com.lanrerel.android.financial_calculator_plus.Keys.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** FinMath, the launcher, through its keys. */
@RunWith(RobolectricTestRunner.class)
public class FinMathTest {

    @Test
    public void startsOnTheFinanceKeypadAndSwitchesModes() {
        // The finance keypad has fin_text1 and no text1; the scientific keypad is the reverse.
        FinMath finance = Keys.start();
        assertEquals(finance.getString(R.string.finance_opener), text(finance, R.id.sub_text1));
        assertNotNull(finance.findViewById(R.id.fin_text1));
        assertNull(finance.findViewById(R.id.text1));

        // finbutton27 toggles the keypad both ways, and it does so by starting a new activity
        // rather than changing the current views.
        press(finance, R.id.finbutton27);
        FinMath scientific = Keys.restarted(finance);
        assertNotNull(scientific.findViewById(R.id.text1));
        assertNull(scientific.findViewById(R.id.fin_text1));

        press(scientific, R.id.finbutton27);
        assertNotNull(Keys.restarted(scientific).findViewById(R.id.fin_text1));
    }

    @Test
    public void keysCalculateOnBothKeypads() {
        FinMath finance = Keys.start();
        // With digits mapped as FinanceTest.type maps them, this is 7, finbutton21, 2, =, and the
        // result 7 / 2 = 3.5 shows finbutton21 acting as division.
        press(finance, R.id.finbutton7, R.id.finbutton21, R.id.finbutton18, R.id.finbutton26);
        assertTrue(text(finance, R.id.fin_text1), text(finance, R.id.fin_text1).endsWith("= 3.5"));

        // 1 / 0 then = must show the divide_zero message on a row.
        press(finance, R.id.finbutton10, R.id.finbutton17, R.id.finbutton21, R.id.finbutton22, R.id.finbutton26);
        assertTrue(Rows.shows(finance, finance.getString(R.string.divide_zero)));

        FinMath scientific = Keys.scientific();
        // With digits mapped as FinanceTest.type maps them, this types 12, finbutton15, 3,
        // finbutton20, 4, =. The expected 24 fits 12 + 3 × 4 with the multiplication done first,
        // where strict left to right would give 60.
        press(scientific, R.id.finbutton17, R.id.finbutton18, R.id.finbutton15, R.id.finbutton19,
                R.id.finbutton20, R.id.finbutton12, R.id.finbutton26);
        assertTrue(text(scientific, R.id.text1), text(scientific, R.id.text1).endsWith("= 24"));
    }

    @Test
    public void menuKeyOpensThePopupAndItsItems() {
        FinMath finance = Keys.start();
        press(finance, R.id.finbutton67);
        // The menu key shows a PopupWindow, and the application shadow returns the most recent
        // one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        android.view.ViewGroup items = (android.view.ViewGroup) popup.getContentView();
        // The popup has four items. Item 2 carries the menu_cat5 text and opens History, and
        // choosing an item dismisses the popup.
        assertEquals(4, items.getChildCount());
        assertEquals(finance.getString(R.string.menu_cat5), ((TextView) items.getChildAt(2)).getText().toString());
        items.getChildAt(2).performClick();
        assertEquals(History.class.getName(), shadowOf(finance).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!popup.isShowing());

        // The menu is opened again because the first choice closed it, and item 0 opens Helplist.
        press(finance, R.id.finbutton67);
        ((android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        assertEquals(Helplist.class.getName(), shadowOf(finance).getNextStartedActivity().getComponent().getClassName());
    }

    private static float keyTextSize(FinMath screen) {
        // Dividing the pixel text size by density gives dp, so the asserted sizes do not depend on
        // the qualifier's density.
        return ((Button) screen.findViewById(R.id.finbutton7)).getTextSize() / screen.getResources().getDisplayMetrics().density;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    public void scientificKeypadFitsACommonPhone() {
        FinMath scientific = Keys.scientific();
        // The bottom edge of the equals key, in window coordinates, must not pass the decor view's
        // height.
        View equals = scientific.findViewById(R.id.finbutton26);
        int[] at = new int[2];
        equals.getLocationInWindow(at);
        int window = scientific.getWindow().getDecorView().getHeight();
        assertTrue(at[1] + equals.getHeight() + " > " + window, at[1] + equals.getHeight() <= window);
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void smallScreenGetsSmallKeys() {
        // At 320×480 dp mdpi the keys use 18, while at 800×1280 dp they use 40.
        assertEquals(18, keyTextSize(Keys.start()), 0.01);
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-mdpi")
    public void largeScreenGetsLargerKeys() {
        assertEquals(40, keyTextSize(Keys.start()), 0.01);
    }
}
