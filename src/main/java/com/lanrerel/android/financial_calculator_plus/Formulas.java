/*
 * Time-value and capital-cost formulas that take every input as a string and return the solved
 * value as a string. The solving methods pick the first empty argument in a fixed order as the
 * unknown and fall back to the last quantity when none is empty. simple_interest works in
 * BigDecimal, while compound_interest and wacc use double. compound_interest passes rates through
 * convert_interest so a nominal annual rate is compounded as an effective annual rate.
 */
package com.lanrerel.android.financial_calculator_plus;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

class Formulas {
    /**
     * Solves FV = PV * (1 + r * n / p), with r the percent rate divided by 100. For example, pv
     * 1000, rate 5, 24 periods and 12 per year give "1100".
     */
    static String simple_interest(String pv, String fv, String total_periods, String interest_rate, String periods_per_year) {
        // 308 significant digits with HALF_UP bound divisions that would not terminate.
        // stripTrailingZeros plus toPlainString then print the result without an exponent or
        // padding zeros.
        MathContext mc = new MathContext(308, RoundingMode.HALF_UP);
        BigDecimal simple_interest_rate = BigDecimal.ZERO;
        if (interest_rate.length() > 0) simple_interest_rate = (new BigDecimal(interest_rate)).divide(new BigDecimal("100"), mc);
        if (pv.equals("")) { // PV
            return (new BigDecimal(fv))
                    .divide((BigDecimal.ONE.add(simple_interest_rate.multiply(new BigDecimal(total_periods)).divide(new BigDecimal(periods_per_year), mc))), mc)
                    .stripTrailingZeros()
                    .toPlainString();
        } else if (fv.equals("")) { // FV
            return (new BigDecimal(pv))
                    .multiply(BigDecimal.ONE.add(simple_interest_rate.multiply(new BigDecimal(total_periods)).divide(new BigDecimal(periods_per_year), mc)))
                    .stripTrailingZeros()
                    .toPlainString();
        } else if (total_periods.equals("")) { // # Periods
            // An empty or zero rate leaves simple_interest_rate at zero, and dividing by it throws
            // ArithmeticException.
            return (new BigDecimal(fv))
                    .divide(new BigDecimal(pv), mc)
                    .subtract(BigDecimal.ONE)
                    .divide(simple_interest_rate, mc)
                    .multiply(new BigDecimal(periods_per_year))
                    .stripTrailingZeros()
                    .toPlainString();
        } else { // Interest rate
            return (new BigDecimal(fv))
                    .divide(new BigDecimal(pv), mc)
                    .subtract(BigDecimal.ONE)
                    .divide(new BigDecimal(total_periods), mc)
                    .multiply(new BigDecimal(periods_per_year))
                    .multiply(new BigDecimal("100"))
                    .stripTrailingZeros()
                    .toPlainString();
        }
    }

    /**
     * Converts the nominal rate to an effective annual one and raises 1 + rate to total_periods,
     * so each period counts as a year. For example, pv 1000, rate 12, 12 per year and 1 period
     * give about 1126.83. Empty inputs default to 0.
     */
    static String compound_interest(String pv, String fv, String total_periods, String interest_rate, String periods_per_year) {
        // Set input variables to the provided values; otherwise, default to 0.0
        double presval = 0;
        if (pv.length() > 0) presval = Double.parseDouble(pv);
        double futval = 0;
        if (fv.length() > 0) futval = Double.parseDouble(fv);
        double totper = 0;
        if (total_periods.length() > 0) totper = Double.parseDouble(total_periods);
        double intrate = 0;
        if (interest_rate.length() > 0) intrate = Double.parseDouble(convert_interest(interest_rate, "", periods_per_year));
        if (pv.equals("")) { // PV
            return Double.toString(futval / Math.pow(1 + (intrate / 100), totper));
        } else if (fv.equals("")) { // FV
            return Double.toString(presval * Math.pow(1 + intrate / 100, totper));
        } else if (total_periods.equals("")) { // # Periods
            return Double.toString(Math.log(futval / presval) / Math.log(1 + intrate / 100));
        } else { // Interest rate
            // Turns the effective rate solved from (fv / pv) ^ (1 / n) - 1 back into a nominal
            // rate. Passing it as apy makes convert_interest ignore interest_rate.
            return convert_interest(interest_rate, Double.toString((Math.pow(futval / presval, (1 / totper)) - 1) * 100), periods_per_year);
        }
    }

    // Convert APR <-> APY
    static String convert_interest(String apr, String apy, String periods_per_year) {
        // An empty apy converts APR to APY as ((1 + APR / 100 / n) ^ n - 1) * 100, so 12 with n 12
        // gives about 12.6825. Otherwise the inverse formula recovers the nominal rate from apy.
        if (apy.equals("")) {
            return Double.toString((Math.pow(1 + (Double.parseDouble(apr) / 100) / Double.parseDouble(periods_per_year), Double.parseDouble(periods_per_year)) - 1) * 100);
        } else {
            return Double.toString(((Math.pow(1 + (Double.parseDouble(apy) / 100), 1 / Double.parseDouble(periods_per_year)) - 1) * Double.parseDouble(periods_per_year)) * 100);
        }
    }

    // Weighted Average Cost of Capital (WACC) Formulas, all percent inputs are entered as regular values (i.e., 5.25 for 5.25%)
    static String wacc(String e_val, String e_cost, String d_val, String d_cost, String tax_rate, String wacc_rate) {
        // Each branch rearranges WACC = (E * Re + D * Rd * (1 - T)) / (E + D) for the first empty
        // input in the order shown. For example, E 600, Re 10, D 400, Rd 5 and T 25 give (60 + 15)
        // / 1000, which is 7.5.
        if (e_val.equals("")) { // Equity Value
            return Double.toString(((Double.parseDouble(d_val) * (Double.parseDouble(d_cost) / 100) * (1 - (Double.parseDouble(tax_rate) / 100))) - (Double.parseDouble(wacc_rate) / 100 * Double.parseDouble(d_val))) / ((Double.parseDouble(wacc_rate) / 100) - (Double.parseDouble(e_cost) / 100)));
        } else if (d_val.equals("")) { // Debt Value
            return Double.toString((Double.parseDouble(e_val) * ((Double.parseDouble(e_cost) / 100) - (Double.parseDouble(wacc_rate) / 100))) / ((Double.parseDouble(wacc_rate) / 100) - ((Double.parseDouble(d_cost) / 100) * (1 - (Double.parseDouble(tax_rate) / 100)))));
        } else if (e_cost.equals("")) { // Equity Cost
            return Double.toString((((Double.parseDouble(wacc_rate) / 100 * (Double.parseDouble(e_val) + Double.parseDouble(d_val))) - (Double.parseDouble(d_val) * (Double.parseDouble(d_cost) / 100) * (1 - (Double.parseDouble(tax_rate) / 100)))) / Double.parseDouble(e_val)) * 100);
        } else if (d_cost.equals("")) { // Debt Cost
            return Double.toString((((Double.parseDouble(wacc_rate) / 100 * (Double.parseDouble(e_val) + Double.parseDouble(d_val))) - (Double.parseDouble(e_val) * (Double.parseDouble(e_cost) / 100))) / (Double.parseDouble(d_val) * (1 - (Double.parseDouble(tax_rate) / 100)))) * 100);
        } else if (tax_rate.equals("")) { // Tax Rate
            return Double.toString(-(((Double.parseDouble(wacc_rate) / 100 * (Double.parseDouble(e_val) + Double.parseDouble(d_val))) - (Double.parseDouble(e_val) * (Double.parseDouble(e_cost) / 100))) / (Double.parseDouble(d_val) * (Double.parseDouble(d_cost) / 100)) - 1) * 100);
        } else { // WACC Rate
            return Double.toString((((Double.parseDouble(e_val) * (Double.parseDouble(e_cost) / 100)) + Double.parseDouble(d_val) * (Double.parseDouble(d_cost) / 100) * (1 - (Double.parseDouble(tax_rate) / 100))) / (Double.parseDouble(e_val) + Double.parseDouble(d_val))) * 100);
        }
    }
}
