/*
 * Opens GraphDraw directly with the extras FinMath would send and checks what it builds: the table
 * text for amortization and depreciation schedules, and the numeric series behind each chart type.
 * Chart series are compared with the matching FinComputations array functions, called with the
 * rates and amounts the string extras stand for. This pins how GraphDraw turns those extras into
 * arguments. open adds the shared "point" extra and sets up the activity, and tableLines reads a
 * schedule back as lines.
 */
package com.lanrerel.android.financial_calculator_plus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GraphDraw with the extras that FinMath sends for each type. */
@RunWith(RobolectricTestRunner.class)
public class GraphDrawTest {

    /**
     * Every bundle passes through here, so each opening carries "point" set to ".".
     */
    private static GraphDraw open(Bundle extras) {
        extras.putString("point", ".");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GraphDraw.class).putExtras(extras);
        return Robolectric.buildActivity(GraphDraw.class, intent).setup().get();
    }

    private static String[] tableLines(GraphDraw screen) {
        FrameLayout content = screen.findViewById(R.id.graph_content);
        // The table is a TextView inside a HorizontalScrollView inside a ScrollView, which is the
        // first child of graph_content. This cast chain must match GraphDraw's nesting.
        TextView table = (TextView) ((HorizontalScrollView) ((ScrollView) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
        return table.getText().toString().trim().split("\n");
    }

    /**
     * Cost 10000, salvage 1000, life 5 years; months varies with the case.
     */
    private static Bundle depreciation(int type, String months) {
        Bundle extras = new Bundle();
        extras.putInt("type", type);
        extras.putString("cost", "10000");
        extras.putString("salvage", "1000");
        extras.putString("life", "5");
        extras.putString("months", months);
        return extras;
    }

    @Test
    public void amortizationTableListsEveryPaymentDownToZero() {
        double rate = 0.01;
        Bundle extras = new Bundle();
        extras.putInt("type", 1);
        extras.putString("principal", "1000");
        extras.putString("term", "1");
        extras.putString("rate", "12");
        extras.putString("system", "1");
        extras.putInt("size", 12);
        extras.putDouble("pmt", FinComputations.a_pmt(rate, 1, 12, 1000));
        extras.putDoubleArray("interest", FinComputations.a_int(rate, 1, 12, 1000));
        extras.putDoubleArray("balance", FinComputations.a_bal(rate, 1, 12, 1000));
        String[] lines = tableLines(open(extras));
        assertEquals(13, lines.length);
        // Payment 1's interest is 1000 × 1% = 10.00, and the balance after payment 12 is 0.00.
        assertTrue(lines[1], lines[1].trim().startsWith("1") && lines[1].contains(" 10.00 "));
        assertTrue(lines[12], lines[12].trim().startsWith("12") && lines[12].trim().endsWith(" 0.00"));
    }

    @Test
    public void depreciationSchedulesFollowTheirMethod() {
        String[] straight = tableLines(open(depreciation(3, "12")));
        // Type 3 spreads (10000 - 1000) / 5 = 1,800 over each of five rows, below the heading. The
        // last row shows 9,000 in total and the 1,000 salvage.
        assertEquals(6, straight.length);
        assertTrue(straight[1], straight[1].contains("1,800"));
        assertTrue(straight[5], straight[5].contains("9,000") && straight[5].trim().endsWith("1,000.00"));

        // Type 5 weights the years 5 down to 1 out of 15. Year 1 takes 9000 × 5 / 15 = 3,000, and
        // year 5 takes 9000 × 1 / 15 = 600.
        String[] digits = tableLines(open(depreciation(5, "12")));
        assertTrue(digits[1], digits[1].contains("3,000"));
        assertTrue(digits[5], digits[5].contains(" 600") && digits[5].trim().endsWith("1,000.00"));

        // With months 6 the schedule spans six rows: 900, which is half of 1,800, in the first and
        // last, and 1,800 in between.
        String[] partial = tableLines(open(depreciation(3, "6")));
        assertEquals(7, partial.length);
        assertTrue(partial[1], partial[1].contains(" 900"));
        assertTrue(partial[2], partial[2].contains("1,800"));
        assertTrue(partial[6], partial[6].contains(" 900") && partial[6].trim().endsWith("1,000.00"));

        // Factor 2 over 5 years takes 40% of the remaining value, so year 1 is 10000 × 0.4 =
        // 4,000. The last row stops at the salvage.
        Bundle factor = depreciation(7, "12");
        factor.putString("factor", "2");
        String[] declining = tableLines(open(factor));
        assertTrue(declining[1], declining[1].contains("4,000"));
        assertTrue(declining[5], declining[5].trim().endsWith("1,000.00"));
    }

    @Test
    public void chartsDrawTheirFinComputationsSeries() {
        Bundle fv = new Bundle();
        fv.putInt("type", 8);
        fv.putString("pv", "1000");
        fv.putString("nper", "12");
        fv.putString("pmt", "0");
        fv.putString("rate", "12");
        fv.putDouble("cpy", 12);
        fv.putDouble("ppy", 12);
        // Rate 12 with cpy 12 becomes 0.01 per period. pmt "0" arrives as -0.0 and pv 1000 as
        // -1000.
        assertArrayEquals(FinComputations.fv_array(0.01, 12, -0.0, -1000, false), open(fv).series.get(0), 1e-9);

        fv.putInt("type", 9);
        fv.putString("fv", "1000");
        // Type 9 charts from the fv extra, and 1000 stays positive.
        assertArrayEquals(FinComputations.pv_array(0.01, 12, -0.0, 1000, false), open(fv).series.get(0), 1e-9);

        Bundle simple = new Bundle();
        simple.putInt("type", 10);
        simple.putString("pv", "1000");
        simple.putString("days", "90");
        simple.putString("rate", "5");
        simple.putString("days_type", "2");
        // 90 days give 91 points, day 0 through day 90. With days_type "2" the year here is 360
        // days.
        assertArrayEquals(FinComputations.smpl_array(0.05, 91, 360, 1000), open(simple).series.get(0), 1e-9);

        Bundle flows = new Bundle();
        flows.putInt("type", 11);
        flows.putString("invest", "100");
        flows.putString("cashflow", "60|60");
        flows.putString("rate", "10");
        double[] cashflows = {-100, 60, 60};
        // The investment becomes a first flow of -100 ahead of the "60|60" flows, and type 12
        // charts the same flows forward.
        assertArrayEquals(FinComputations.npv_array(0.1, cashflows), open(flows).series.get(0), 1e-9);
        flows.putInt("type", 12);
        assertArrayEquals(FinComputations.nfv_array(0.1, cashflows), open(flows).series.get(0), 1e-9);

        Bundle breakEven = new Bundle();
        breakEven.putInt("type", 15);
        breakEven.putString("sales", "15");
        breakEven.putString("cost", "5");
        breakEven.putString("fixed", "1000");
        breakEven.putString("loan", "1000");
        breakEven.putString("interest", "10");
        breakEven.putString("equity", "500");
        breakEven.putString("rate_return", "20");
        breakEven.putString("be", "120");
        GraphDraw investment = open(breakEven);
        // Type 15 has five series. The fifth uses interest 1000 × 10% = 100 and return 500 × 20% =
        // 100.
        assertEquals(5, investment.series.size());
        assertArrayEquals(FinComputations.investment_breakeven_array_totalcost(15, 5, 1000, 100, 100), investment.series.get(4), 1e-9);
        breakEven.putInt("type", 14);
        // Type 14 is checked on its fourth series, with the same interest of 100.
        assertArrayEquals(FinComputations.interest_breakeven_array_totalcost(15, 5, 1000, 100), open(breakEven).series.get(3), 1e-9);
        breakEven.putInt("type", 13);
        breakEven.putString("sales", "40");
        breakEven.putString("cost", "25");
        breakEven.putString("fixed", "30000");
        breakEven.putString("be", "2000");
        // Operating break-even is 30000 / (40 - 25) = 2,000 units, which matches the be extra.
        GraphDraw operating = open(breakEven);
        assertArrayEquals(FinComputations.operating_breakeven_array_price(40, 25, 30000), operating.series.get(0), 1e-9);
        // 1,000 points, 4 units apart: the axis ends at the last point's units.
        assertEquals("3,996", ((GraphDraw.Chart) ((FrameLayout) operating.findViewById(R.id.graph_content)).getChildAt(0)).axisEnd);
    }

    @Test
    public void backReturnsNotback() {
        GraphDraw screen = open(depreciation(3, "12"));
        // Back sets a result with back_key "notback", the same value FinanceTest.choose sends for
        // a chosen function.
        screen.onBackPressed();
        assertEquals("notback", Rows.result(screen).getStringExtra("back_key"));
    }
}
