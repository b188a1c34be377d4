/*
 * Each of the four sections hands compute its input field ids in a fixed order and, where it has
 * one, its periods per year field. compute checks the input, picks the Formulas call by which id
 * array it got, and writes the rounded answer into the one empty field. The message line is
 * cleared on success and holds the error text otherwise.
 */
package com.lanrerel.android.financial_calculator_plus;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The Quick Calcs screen: simple interest, compound interest, APR/APY conversion and WACC, each
 * solved by Formulas for the one field left empty.
 */
public class QuickCalcs extends AppCompatActivity {

    /**
     * The id order is the argument order of the matching Formulas call, so reordering an array
     * swaps inputs.
     */
    private static final int[] SIMPLE = {R.id.simple_pv, R.id.simple_fv, R.id.simple_periods, R.id.simple_rate};
    private static final int[] COMPOUND = {R.id.compound_pv, R.id.compound_fv, R.id.compound_periods, R.id.compound_rate};
    private static final int[] CONVERT = {R.id.convert_apr, R.id.convert_apy};
    private static final int[] WACC = {R.id.wacc_equity, R.id.wacc_equity_cost, R.id.wacc_debt,
            R.id.wacc_debt_cost, R.id.wacc_tax, R.id.wacc_rate};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quickcalcs);
        // The second argument is the periods per year field id; WACC passes 0 because it has none.
        findViewById(R.id.simple_compute).setOnClickListener(v -> compute(SIMPLE, R.id.simple_ppy));
        findViewById(R.id.compound_compute).setOnClickListener(v -> compute(COMPOUND, R.id.compound_ppy));
        findViewById(R.id.convert_compute).setOnClickListener(v -> compute(CONVERT, R.id.convert_ppy));
        findViewById(R.id.wacc_compute).setOnClickListener(v -> compute(WACC, 0));
    }

    /**
     * Exactly one of the fields must be empty; the periods per year field, where there is one,
     * must be filled. Every filled field must be a number.
     */
    private void compute(int[] fields, int periodsPerYear) {
        String[] values = new String[fields.length];
        // With exactly one empty field this is its index; it is only used after that count is
        // checked.
        int empty = -1;
        int empties = 0;
        try {
            for (int i = 0; i < fields.length; i++) {
                values[i] = text(fields[i]);
                if (values[i].isEmpty()) {
                    empty = i;
                    empties++;
                } else {
                    // The parsed value is discarded: the call only checks the text, and a failure
                    // jumps to the not-a-number message. Because this runs before the empty count
                    // is checked, "abc" with two fields empty reports not-a-number.
                    Double.parseDouble(values[i]);
                }
            }
            String ppy = periodsPerYear == 0 ? "" : text(periodsPerYear);
            if (periodsPerYear != 0) {
                // An empty periods field fails this parse too, so it counts as not a number.
                Double.parseDouble(ppy);
            }
            if (empties != 1) {
                message(getString(R.string.quick_one_empty));
                return;
            }
            String result;
            // Reference comparison works because the click handlers pass these same static arrays.
            if (fields == SIMPLE) {
                result = Formulas.simple_interest(values[0], values[1], values[2], values[3], ppy);
            } else if (fields == COMPOUND) {
                result = Formulas.compound_interest(values[0], values[1], values[2], values[3], ppy);
            } else if (fields == CONVERT) {
                result = Formulas.convert_interest(values[0], values[1], ppy);
            } else {
                result = Formulas.wacc(values[0], values[1], values[2], values[3], values[4], values[5]);
            }
            // Checked before new BigDecimal, which would reject these texts. Otherwise the answer
            // is rounded: with 4 decimals, "12.345678" becomes 12.3457 and "2.50000" becomes 2.5.
            if (result.contains("NaN") || result.contains("Infinity")) {
                message(getString(R.string.error_nan));
                return;
            }
            // Rounded to FinMath's decimals setting, as a plain number the field reads back.
            int decimals = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("prefs_list2", "4"));
            ((EditText) findViewById(fields[empty])).setText(new BigDecimal(result)
                    .setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            // Clears any error left by an earlier attempt.
            message("");
        } catch (NumberFormatException e) {
            message(getString(R.string.quick_not_number));
        } catch (ArithmeticException e) {
            message(getString(R.string.error_nan));
        }
    }

    /**
     * Trimmed so a field holding only spaces counts as empty.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void message(String text) {
        ((TextView) findViewById(R.id.quick_message)).setText(text);
    }
}
