/*
 * Calls the arithmetic, factorial, big-decimal, finance, date, statistics, number-format and
 * database classes directly, using the tilde-separated token strings FinMath builds. Results are
 * checked against exact digits or known values within a tolerance. Every standard-calculator case
 * goes through calc, and the computations that may run long go through soon.
 */
package com.lanrerel.android.financial_calculator_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The computing core, in the token form that FinMath builds. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * The fixed arguments 1, "undefined" and false are used for every Standardcalc case; other
     * mode values are passed only in direct Computations calls.
     */
    private static String calc(String expression) {
        return Standardcalc.doCalculations(expression, 1, "undefined", false);
    }

    /** Fails instead of hanging when a computation does not end within ten seconds. */
    private static String soon(Callable<String> computation) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // get with a timeout throws TimeoutException, which fails the test. shutdownNow in
            // finally interrupts the worker thread either way.
            return executor.submit(computation).get(10, TimeUnit.SECONDS);
        } finally {
            executor.shutdownNow();
        }
    }

    @Test
    public void standardcalcHonoursBracketsPrecedencePowersAndPercentages() throws Exception {
        // 2 + 3 × 4 = 14 shows that × binds tighter than plus; the bracketed form gives 5 × 4 =
        // 20.
        assertEquals("14", calc("2~plus~3~×~4"));
        assertEquals("20", calc("#[2~plus~3]#~×~4"));
        assertEquals("1024", Computations.doComputations("2$p10", 1, "undefined", false));
        assertEquals(88.0, Double.parseDouble(calc("80~plus~$Γ10%}:")), 0);
        // Division by zero comes back as the text "divide by zero", not as a number or an
        // exception.
        assertEquals("divide by zero", calc("1~÷~0"));
        assertEquals("divide by zero", calc("6~÷~0$r5"));
        assertEquals("3", soon(() -> calc("6~×~.5$r5")));
        assertEquals("0.04", Computations.doComputations("5$p-2.0", 1, "undefined", false));
        // (−0.001)^−5 = (−10^−3)^−5 = −10^15, written out in full digits.
        assertEquals("-1000000000000000", Computations.doComputations("-0.001$p-5", 1, "undefined", true));
        assertEquals("9", Computations.doComputations("--3$p2", 1, "undefined", true));
    }

    @Test
    public void computationsUseExactFactorialsLogsAndTrigModes() throws Exception {
        // 25! = 15511210043330985984000000 comes back as an exact integer string, not a rounded
        // float.
        assertEquals("15511210043330985984000000", Computations.doComputations("25$u", 1, "undefined", false));
        assertEquals(new BigInteger("15511210043330985984000000"), new FactorialSwing().factorial(25));
        // 6000! is built by plain multiplication as a reference for FactorialSwing's result.
        BigInteger product = BigInteger.ONE;
        for (int i = 2; i <= 6000; i++) {
            product = product.multiply(BigInteger.valueOf(i));
        }
        assertEquals(product, new FactorialSwing().factorial(6000));
        // ln 2 and e, each to 20 decimal places.
        assertEquals(new BigDecimal("0.69314718055994530942"), BigFunctions.ln(new BigDecimal("2"), 20));
        assertEquals(new BigDecimal("2.71828182845904523536"), BigFunctions.exp(BigDecimal.ONE, 20));
        // √2 is truncated to 19 decimals before comparing, so the final digits of the result don't
        // matter.
        assertEquals(new BigDecimal("1.4142135623730950488"),
                new BigDecimal(Computations.doComputations("2$p0.5", 1, "undefined", false)).setScale(19, BigDecimal.ROUND_DOWN));
        // The second argument changes how the angle is read: 30 in mode 1 and π/2 in mode 2 give
        // 0.5 and 1.
        assertEquals(0.5, Double.parseDouble(Computations.doComputations("$a30", 1, "undefined", false)), 1e-12);
        assertEquals(1.0, Double.parseDouble(Computations.doComputations("$a" + Math.PI / 2, 2, "undefined", false)), 1e-12);
        assertEquals(-0.406736643076, Double.parseDouble(soon(() -> Computations.doComputations("$a1234567890123456", 1, "undefined", false))), 1e-12);
        // A negative non-integer operand yields the string "NaN".
        assertEquals("NaN", Computations.doComputations("-2.00$u", 1, "undefined", false));
        assertEquals(Math.log10(2), Double.parseDouble(calc("-$n0.5")), 1e-15);
    }

    @Test
    public void financeAndDateFunctionsGiveKnownValues() {
        // 1000 × 1.01^12 ≈ 1126.83; only the magnitude is checked, not the sign.
        assertEquals(1126.83, Math.abs(FinComputations.fv(0.01, 12, 0, -1000, false)), 0.005);
        // 1000 × 0.01 / (1 − 1.01^−12) ≈ 88.85, returned as a negative payment.
        assertEquals(-88.85, FinComputations.pmt(0.01, 12, 1000, 0, false), 0.005);
        // An outflow of 1000 followed by 1100 gives an IRR of 1100/1000 − 1 = 10%.
        assertEquals(0.1, FinComputations.irr(new double[]{-1000, 1100}, 0.05), 1e-7);
        // Formats 1 and 2 both read "01012020", and format 3 puts the year first. 2020 is a leap
        // year, so the span is 366 days; from 2021 it is 365. February 2024 has 29 days.
        assertEquals("366", DateFunctions.days_between_dates("01012020", "01012021", 1));
        assertEquals("366", DateFunctions.days_between_dates("01012020", "01012021", 2));
        assertEquals("366", DateFunctions.days_between_dates("20200101", "20210101", 3));
        assertEquals("365", DateFunctions.days_between_dates("20210101", "20220101", 3));
        assertEquals("29", DateFunctions.days_between_dates("02012024", "03012024", 1));
        // On a 360-day basis, 1 January to 31 December 2024 counts as 360 days.
        assertEquals("360", DateFunctions.days_between_dates_360("01012024", "12312024", 1, 1));
        assertTrue(DateFunctions.datenday_after_days("01011500", "0", 1).contains("January 1, 1500"));
        assertTrue(DateFunctions.datenday_before_days("15000110", "9", 3).contains("January 1, 1500"));
        // Round trip: the due growing annuity's PV is computed from payment 100 and 10 periods,
        // then the inverse functions recover 100 and 10.
        double dueValue = FinComputations.getPVGA(100, 10, 0.05, 0.03, true);
        assertEquals(100, FinComputations.getPMTGA_PV(dueValue, 10, 0.05, 0.03, true), 1e-9);
        assertEquals(10, FinComputations.getNPERGA_PV(dueValue, 100, 0.05, 0.03, true), 1e-9);
    }

    @Test
    public void statisticsAndNumberFormats() {
        // The mean is 40/8 = 5. The squared deviations sum to 32, so the population variance is
        // 32/8 = 4 and the standard deviation is 2.
        assertEquals(5.0, Statistics.mean("2,4,4,4,5,5,7,9"), 1e-12);
        assertEquals(2.0, Statistics.stddev_pop("2,4,4,4,5,5,7,9"), 1e-12);
        assertEquals(0.5, Statistics.cum_normdist(0, 0, 1), 1e-9);
        assertEquals(0.0141032704, Statistics.poissondist(800, 800), 1e-10);
        // J₃(2) ≈ 0.1289; because the order is odd, J₃(−2) is its negative.
        assertEquals(0.1289432495, Statistics.BesselJ(3, 2), 1e-9);
        assertEquals(-0.1289432495, Statistics.BesselJ(3, -2), 1e-9);
        // Style 1 groups thousands and rounds to 2 decimals. Style 2 keeps one digit before the
        // point, and style 3 uses an exponent that is a multiple of 3. 9.99 with 1 decimal rounds
        // up to 10.0, which shows as 1.0×10¹.
        assertEquals("1,234,567.89", FormatNumber.doFormatNumber("1234567.891", ".", 1, 2, false));
        assertEquals("1.23×<small>10</small><sup><small>4</small></sup>", FormatNumber.doFormatNumber("12345.678", ".", 2, 2, false));
        assertEquals("12.35×<small>10</small><sup><small>3</small></sup>", FormatNumber.doFormatNumber("12345.678", ".", 3, 2, false));
        assertEquals("1.0×<small>10</small><sup><small>1</small></sup>", FormatNumber.doFormatNumber("9.99", ".", 2, 1, false));
        assertEquals("-1.2346×<small>10</small><sup><small>6</small></sup>", FormatNumber.doFormatNumber("-1234567", ".", 3, 4, false));
        // ParseNumber with the same style and decimals produces the same strings as FormatNumber.
        assertEquals("12,345.68", ParseNumber.doParseNumber("12345.678", ".", 1, 2, 1, false, false, false, "en", false));
        assertEquals("1.23×<small>10</small><sup><small>4</small></sup>", ParseNumber.doParseNumber("12345.678", ".", 2, 2, 1, false, false, false, "en", false));
        assertEquals("12.35×<small>10</small><sup><small>3</small></sup>", ParseNumber.doParseNumber("12345.678", ".", 3, 2, 1, false, false, false, "en", false));
    }

    @Test
    public void databaseKeepsHistoryNewestFirstAndMemories() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insert("1~plus~1~=~2");
        db.insert("2~×~3~=~6");
        // selectAll returns the newest first, so the second insert is at index 0. selectFirstID
        // then picks the row that gets deleted, leaving the later entry.
        List<String> all = db.selectAll();
        assertEquals("2~×~3~=~6", all.get(0));
        assertEquals("1~plus~1~=~2", all.get(1));
        db.delete("id=?", new String[]{db.selectFirstID()});
        assertEquals(1, db.selectAll().size());
        assertEquals("2~×~3~=~6", db.selectAll().get(0));
        // 100 memory rows exist without any insert; slot "5" is at index 4 of
        // selectMemoryExpressions.
        assertEquals(100, db.selectMemoryExpressions().size());
        db.updateMemoryValues("12~×~3", "36", "5");
        assertEquals("36", db.selectMemoryValue("5"));
        assertEquals("12~×~3", db.selectMemoryExpressions().get(4));
        db.close();
    }
}
