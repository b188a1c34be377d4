/*
 * Drives each group of FinMath's financial functions as a user would. A function is chosen as if
 * the function list had answered, each input is typed on the keys and confirmed with =, and the
 * visible rows are read back. choose, type and run build that path, while rows, last and has read
 * the outcome, treating the last visible row as the result. Each test method reuses one FinMath,
 * so every run relies on the newly chosen function replacing the rows of the one before it.
 * Results that chart or list a schedule are checked through the intent FinMath starts for
 * GraphDraw.
 */
package com.lanrerel.android.financial_calculator_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The financial functions, chosen from the function list and entered with the keys. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

    /**
     * These are the nine result rows in display order. rows() keeps only the visible ones, so
     * where a value appears depends on how many rows the chosen function shows.
     */
    private static final int[] ROWS = {R.id.fin_text1, R.id.fin_text2, R.id.fin_text3, R.id.fin_text4,
            R.id.fin_text5, R.id.fin_text6, R.id.fin_text7, R.id.fin_text8, R.id.fin_text9};

    /** Types a number, "|" and "." included; a leading "-" is the ± key after the digits. */
    static void type(FinMath screen, String value) {
        // Indexed by digit value: digits[0] is the key for 0 and digits[7] the key for 7, so c -
        // '0' picks the key for each typed digit.
        int[] digits = {R.id.finbutton22, R.id.finbutton17, R.id.finbutton18, R.id.finbutton19, R.id.finbutton12,
                R.id.finbutton13, R.id.finbutton14, R.id.finbutton7, R.id.finbutton8, R.id.finbutton9};
        // Every "-" is removed, not only a leading one. For example, "-88.85" types 8, 8, ., 8, 5
        // and then presses ± once.
        for (char c : value.replace("-", "").toCharArray()) {
            Keys.press(screen, c == '|' ? R.id.finbutton5 : c == '.' ? R.id.finbutton23 : digits[c - '0']);
        }
        if (value.startsWith("-")) {
            Keys.press(screen, R.id.finbutton4);
        }
    }

    /** Chooses a function as Functionlist returns it. */
    static void choose(FinMath screen, int sort, int type) {
        // finbutton6 makes FinMath start the function list for a result. answer then takes that
        // started intent and delivers these extras as if the list had returned them.
        Keys.press(screen, R.id.finbutton6);
        // sort_position selects the function group and type_position the function within it, both
        // zero-based as the tests use them.
        Keys.answer(screen, new Intent().putExtra("back_key", "notback")
                .putExtra("sort_position", sort).putExtra("type_position", type));
    }

    /** Chooses a function, enters each value followed by =, and returns the shown rows. */
    static List<String> run(FinMath screen, int sort, int type, String... values) {
        choose(screen, sort, type);
        for (String value : values) {
            type(screen, value);
            // Each value is confirmed with = before the next one is typed, and an empty value
            // presses = alone.
            Keys.press(screen, R.id.finbutton26);
        }
        return rows(screen);
    }

    /**
     * Collects texts only from rows whose visibility is VISIBLE, in ROWS order.
     */
    static List<String> rows(FinMath screen) {
        List<String> shown = new ArrayList<>();
        for (int id : ROWS) {
            if (screen.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.add(Keys.text(screen, id));
            }
        }
        return shown;
    }

    static String last(List<String> rows) {
        // Throws IndexOutOfBoundsException when no row is visible.
        return rows.get(rows.size() - 1);
    }

    /** The result row shows the text. */
    private static void has(List<String> rows, String result) {
        assertTrue(rows.toString(), last(rows).contains(result));
    }

    private static String graph(FinMath screen) {
        Keys.press(screen, R.id.finbutton26);
        // Pressing = again once a result shows starts GraphDraw for a result. The int "type" extra
        // is returned as a string so it can be compared with a literal.
        Intent graph = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(GraphDraw.class.getName(), graph.getComponent().getClassName());
        return graph.getExtras().getInt("type") + "";
    }

    @Test
    public void simpleInterest() {
        FinMath screen = Keys.start();
        // Interest 1000 × 0.05 × 90 / 365 = 12.33, which gives the shown 1,012.33.
        has(run(screen, 0, 0, "1000", "90", "1", "5"), "1,012.33");
        assertTrue(last(rows(screen)).contains("12.33"));
        assertEquals("10", graph(screen));
    }

    @Test
    public void compoundInterest() {
        FinMath screen = Keys.start();
        // 1000 at 12% a year over 12 periods: 1000 × 1.01^12 = 1,126.83. The next case turns that
        // back into 1,000.
        has(run(screen, 1, 0, "1000", "12", "0", "12", "1"), "1,126.83");
        assertEquals("8", graph(screen));
        has(run(screen, 1, 1, "1126.83", "12", "0", "12", "1"), "1,000");
        // The payment that clears 1000 over 12 periods at 1% each is 88.85, shown negative.
        // Entering -88.85 back in yields the 12 periods and the 12.00 rate.
        has(run(screen, 1, 2, "1000", "0", "12", "12", "1"), "-88.85");
        has(run(screen, 1, 3, "1000", "0", "-88.85", "12", "1"), "12");
        has(run(screen, 1, 4, "1000", "0", "-88.85", "12", "1"), "12.00");
    }

    @Test
    public void cashFlows() {
        FinMath screen = Keys.start();
        // "60|60" is two flows joined by the separator key. At 10% they are worth 60 / 1.1 + 60 /
        // 1.21 = 104.13, so the NPV against 100 is 4.13.
        has(run(screen, 2, 0, "100", "60|60", "10"), "4.13");
        has(run(screen, 2, 1, "100", "60|60", "10"), "5.50");
        assertTrue(run(screen, 2, 3, "1000", "500|600", "10", "10").contains("MIRR: 7.24%"));
        // The IRR solves 1000 = 500 / (1 + r) + 600 / (1 + r)^2, giving r ≈ 6.39%.
        has(run(screen, 2, 2, "1000", "500|600"), "6.39%");
        // Dates are typed as eight digits with the month first, so 01012020 is January 1, 2020.
        has(run(screen, 2, 4, "1000", "500|600", "01012020", "01012021|01012022"), "6.38%");
        has(run(screen, 2, 5, "1000", "500|600", "01012020", "01012021|01012022", "10"), "-49.83");
        has(run(screen, 2, 6, "100", "60|60", "10"), "1.92");
    }

    @Test
    public void amortization() {
        FinMath screen = Keys.start();
        // 1000 at 1% for 12 periods needs a payment of 88.85. Period 1's interest is 1000 × 1% =
        // 10, and its principal part is 88.85 - 10 = 78.85.
        has(run(screen, 3, 0, "1000", "1", "12"), "88.85");
        // An empty expected text only checks that a result row is visible, because every string
        // contains "".
        has(run(screen, 3, 1, "1000", "1", "12", "6"), "");
        has(run(screen, 3, 2, "1000", "1", "12", "1"), "10");
        has(run(screen, 3, 3, "1000", "1", "12", "1"), "78.85");
        has(run(screen, 3, 4, "1000", "1", "12", "1", "12"), "");
        has(run(screen, 3, 5, "1000", "1", "12", "1", "12"), "1,000");
        run(screen, 3, 6, "1000", "1", "12", "1");
        // Cases 6 and 7 check no row. Both open GraphDraw, and case 7 passes type 2.
        assertEquals(GraphDraw.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        run(screen, 3, 7, "1000", "1", "12", "1");
        assertEquals(2, shadowOf(screen).getNextStartedActivityForResult().intent.getIntExtra("type", 0));
    }

    @Test
    public void growingAnnuity() {
        FinMath screen = Keys.start();
        // IRR shows three rows; the growing annuity's six must show again after it.
        run(screen, 2, 2, "1000", "500|600");
        // Payment 100, 10 periods, 5% rate, 2% growth: 100 / (0.05 - 0.02) × (1 - (1.02 /
        // 1.05)^10) ≈ 838.81, and 838.81 × 1.05^10 ≈ 1,366.33. The later cases solve each input
        // back from these two values.
        has(run(screen, 4, 0, "100", "10", "5", "2", "1"), "838.81");
        has(run(screen, 4, 1, "100", "10", "5", "2", "1"), "1,366.33");
        has(run(screen, 4, 2, "838.81", "10", "5", "2", "1"), "100");
        has(run(screen, 4, 3, "1366.33", "10", "5", "2", "1"), "100");
        has(run(screen, 4, 4, "838.81", "100", "5", "2", "1"), "10");
        has(run(screen, 4, 5, "1366.33", "100", "5", "2", "1"), "10");
        has(run(screen, 4, 6, "838.81", "100", "10", "2", "1"), "5%");
        has(run(screen, 4, 7, "1366.33", "100", "10", "2", "1"), "5%");
        has(run(screen, 4, 8, "838.81", "100", "10", "5", "1"), "2%");
        has(run(screen, 4, 9, "1366.33", "100", "10", "5", "1"), "2%");
    }

    @Test
    public void costSellingPriceMarginAndMarkup() {
        FinMath screen = Keys.start();
        // A price of 125 at 25% margin leaves cost 100's counterpart here: price 100 at 25% margin
        // gives cost 75, and cost 100 with 25% markup gives 125.
        has(run(screen, 5, 0, "100", "25"), "75");
        has(run(screen, 5, 1, "125", "25"), "100");
        has(run(screen, 5, 2, "75", "25"), "100");
        has(run(screen, 5, 3, "100", "25"), "125");
        // Rows 2 and 3 are checked. Cost 75 and price 100 give margin 25 / 100 = 25% and markup 25
        // / 75 = 33.33%.
        assertEquals(Arrays.asList("Margin (%) 25.00%", "Markup (%) 33.33%"), run(screen, 5, 4, "75", "100").subList(2, 4));
    }

    @Test
    public void breakEven() {
        FinMath screen = Keys.start();
        // Price 15, unit cost 5, fixed cost 1000 give 1000 / (15 - 5) = 100 units. Adding 10% on a
        // 1000 loan raises this to 110, and adding 20% on 500 raises it to 120.
        has(run(screen, 6, 0, "15", "5", "1000"), "100");
        assertEquals("13", graph(screen));
        has(run(screen, 6, 1, "15", "5", "1000", "1000", "10"), "110");
        has(run(screen, 6, 2, "15", "5", "1000", "1000", "10", "500", "20"), "120");
    }

    @Test
    public void depreciationOpensItsSchedule() {
        FinMath screen = Keys.start();
        // Method 1's inputs lack the 1000 and end in 20, and method 4 takes a fifth value, 2.
        String[][] inputs = {{"10000", "1000", "5", "12"}, {"10000", "5", "12", "20"}, {"10000", "1000", "5", "12"},
                {"10000", "1000", "5", "12"}, {"10000", "1000", "5", "12", "2"}};
        for (int method = 0; method < 5; method++) {
            run(screen, 7, method, inputs[method]);
            Intent schedule = shadowOf(screen).getNextStartedActivityForResult().intent;
            // Each method opens the schedule with type method + 3, that is, types 3 to 7.
            assertEquals(method + 3, schedule.getIntExtra("type", 0));
            assertEquals("10000", schedule.getStringExtra("cost"));
        }
    }

    @Test
    public void bonds() {
        FinMath screen = Keys.start();
        // Coupon 5 and yield 6 paid twice a year over 10 years: 2.5 for 20 periods at 3%, plus 100
        // / 1.03^20, gives 92.56.
        has(run(screen, 8, 0, "100", "01012030", "01012020", "5", "6", "2", "1"), "92.56");
        has(run(screen, 8, 1, "100", "92.56", "01012030", "01012020", "5", "2"), "6%");
        has(run(screen, 8, 2, "100", "92.56", "100", "01012025", "01012020", "5", "2"), "%");
        has(run(screen, 8, 3, "100", "01012030", "01012020", "5", "6", "2"), "7.89");
        has(run(screen, 8, 4, "100", "01012030", "01012020", "5", "6", "2"), "71.79");
    }

    @Test
    public void bondPriceWithAJuneMaturity() {
        FinMath screen = Keys.start();
        // Settlement on March 1 falls between the June 15 and December 15 coupon dates. Half of
        // the 4.5 coupon, 2.25, times the elapsed share of about 0.42 gives 0.95.
        has(run(screen, 8, 0, "100", "06152031", "03012024", "4.5", "5.2", "2", "1"), "Accrued interest 0.95");
    }

    @Test
    public void daysAndDates() {
        FinMath screen = Keys.start();
        // 2020 is a leap year, so January 1, 2020 to January 1, 2021 is 366 days.
        has(run(screen, 9, 0, "01012020", "01012021"), "366");
        has(run(screen, 9, 1, "01012020", "31"), "February 1, 2020");
        has(run(screen, 9, 2, "02012020", "31"), "January 1, 2020");
        has(run(screen, 9, 3, "01012020", "03012020", "1"), "60");
    }

    @Test
    public void interestConversionWithTheCyKey() {
        FinMath screen = Keys.start();
        // 12% compounded monthly is 1.01^12 - 1 = 12.6825% effective, and case 1 converts it back
        // to 12.
        has(run(screen, 10, 0, "12"), "12.6825%");
        has(run(screen, 10, 1, "12.6825"), "12");
    }

    @Test
    public void optionsFromPriceAndFromVolatility() {
        FinMath screen = Keys.start();
        // The 10.47 priced with 20 as the third input, when entered in that place for case 0, must
        // give back about 20.
        String priced = run(screen, 11, 1, "100", "100", "20", "5", "0", "01012020", "01012021", "1").toString();
        assertTrue(priced, priced.contains("10.47"));
        String implied = run(screen, 11, 0, "100", "100", "10.47", "5", "0", "01012020", "01012021", "1").toString();
        assertTrue(implied, implied.contains("20"));
    }

    @Test
    public void cyAndPyKeysCycleTheFrequencies() {
        FinMath screen = Keys.start();
        // sub_text3 starts with cpy=12. finbutton65 cycles cpy and leaves ppy=12, then finbutton66
        // cycles ppy.
        assertTrue(Keys.text(screen, R.id.sub_text3).startsWith("cpy=12"));
        Keys.press(screen, R.id.finbutton65);
        String cy = Keys.text(screen, R.id.sub_text3);
        Keys.press(screen, R.id.finbutton66);
        String py = Keys.text(screen, R.id.sub_text3);
        assertTrue(cy, !cy.startsWith("cpy=12") && cy.contains("ppy=12"));
        assertTrue(py, !py.contains("ppy=12"));
    }

    @Test
    public void plainArithmeticWithoutAFunction() {
        FinMath screen = Keys.start();
        type(screen, "12.5");
        // finbutton20 multiplies here: 12.5 × 4 = 50, with no function chosen.
        Keys.press(screen, R.id.finbutton20);
        type(screen, "4");
        Keys.press(screen, R.id.finbutton26);
        assertTrue(Keys.text(screen, R.id.fin_text1).endsWith("= 50"));
    }

    private static void refused(FinMath screen, int message) {
        // The message is read from the rows first. Then the main looper clock moves 4 s ahead, so
        // work FinMath posted with a delay runs before the next entry.
        assertTrue(screen.getString(message), Rows.shows(screen, screen.getString(message)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void errorsAreRefusedWithTheirMessage() {
        FinMath screen = Keys.start();
        // Entering nothing for the number of periods leaves that row empty and shows a prompt in
        // sub_text1 instead of moving on.
        assertEquals(Arrays.asList("Present value 1,000", "Number of periods"), run(screen, 1, 0, "1000", "").subList(0, 2));
        assertEquals(screen.getString(R.string.no_periods_enter), Keys.text(screen, R.id.sub_text1));

        run(screen, 9, 0, "13012020");
        // Month 13 is past the maximum.
        refused(screen, R.string.month_max);
        // A 3 typed as the day of February is taken as day 03: the 30th can't be typed.
        assertEquals("First date 02030", run(screen, 9, 0, "0230").get(0));
        // February 29 does not exist in 2021, and year 1900 is outside the allowed range.
        run(screen, 9, 0, "02292021");
        refused(screen, R.string.not_leap_year);
        run(screen, 9, 0, "01011900");
        refused(screen, R.string.year_min_max);

        // A unit cost of 15 above the price of 5 is refused.
        run(screen, 6, 0, "5", "15");
        refused(screen, R.string.cost_max);
        // Two flows of 10 return only 20 of 1000, and the no_irr message must show.
        run(screen, 2, 2, "1000", "10|10");
        refused(screen, R.string.no_irr);
        // Starting at period 13 of a 12-period loan is refused, and so is a life of 101.
        run(screen, 3, 1, "1000", "1", "12", "13");
        refused(screen, R.string.period_wrong_start);
        run(screen, 7, 0, "10000", "1000", "101");
        refused(screen, R.string.life_max);
    }
}
