package com.lanrerel.android.financial_calculator_plus;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that walks through a financial function one input at a time. Each input is kept as raw
 * text, and each row of textviews shows a label, followed by the formatted value once one exists.
 */
public class FinMath extends AppCompatActivity {

    /**
     * textviews and txtmsg are used in parallel: txtmsg[i] always holds the text last set on
     * textviews[i] by this method. Types 45 to 54 write indexes 0 to 5, so both arrays need at
     * least six entries. Types 55 and 56 write only indexes 0 to 2.
     */
    TextView[] textviews;

    String[] txtmsg;
    /**
     * Passed unchanged to every ParseNumber and FormatNumber call.
     */
    String point = ".";
    /**
     * Selects the case in doSetFunctionTextviews_3, which handles only 45 to 56. Any other value
     * makes that method do nothing.
     */
    int function_type = 0;
    /**
     * This is a 1-based step in the entry sequence, and position n mostly rebuilds row n - 1. A
     * value with no matching case leaves every row unchanged.
     */
    int type_position = 0;
    boolean at_end = false;

    /**
     * Read only at the final position of each type, to fill the result row.
     */
    String finance_result = "";
    /**
     * Raw inputs as typed. An empty string means "not entered yet", and the row then shows its
     * label alone.
     */
    String p_text = "";
    String f_text = "";
    String n_text = "";
    String r_text = "";
    String t_text = "";
    String r1_text = "";

    /**
     * Fraction digits for rate and markup rows only. Amounts, period counts, payment type and all
     * result rows use a fixed 2.
     */
    int decimals = 4;
    /**
     * Used only by types 55 and 56, as the last ParseNumber argument for "~" entries.
     */
    boolean exponententiation = false;

    // Updates the input and result labels for function types 45 to 56 at the current input position
    private void doSetFunctionTextviews_3(){
        //3rd instance of doSetFunctionTextviews()
        switch(function_type) {
            // Each case below fixes the labels and text fields for one function type. Within a
            // case, type_position picks the row to rebuild. A step rebuilds one row, or two when
            // it also closes the previous rate row, so earlier rows keep whatever text they were
            // given at their own step.
            case 45:
                switch(type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.initial_payment);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.initial_payment)
                                    + " " + ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[0] = getString(R.string.initial_payment)
                                    + " " + FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        // txtmsg is filled before setText so that the array keeps a copy of what
                        // each row displays.
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        // n_text gets the same three-way choice as p_text: an empty value shows
                        // the label alone, "~" goes to ParseNumber, and anything else goes to
                        // FormatNumber.
                        if (n_text.length() == 0) {
                            txtmsg[1] = getString(R.string.no_periods_ga);
                        } else if (n_text.contains("~")) {
                            txtmsg[1] = getString(R.string.no_periods_ga) + " " + ParseNumber.doParseNumber(n_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[1] = getString(R.string.no_periods_ga) + " " +
                                    FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (r_text.length() == 0) {
                            txtmsg[2] = getString(R.string.interest_rate_ga);
                        } else {
                            txtmsg[2] = getString(R.string.interest_rate_ga) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        // Once input has moved past the interest rate, its row is redrawn with
                        // format mode 1 and a trailing "%". This replaces the mode 5 text shown
                        // while the rate was typed at position 3. If r_text is still empty, the
                        // bare label written at position 3 stays as it is.
                        if (r_text.length() > 0) {
                            txtmsg[2] = getString(R.string.interest_rate_ga) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[2].setText(txtmsg[2]);
                        }
                        if (r1_text.length() == 0) {
                            txtmsg[3] = getString(R.string.growth_rate);
                        } else {
                            txtmsg[3] = getString(R.string.growth_rate) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        // This is the same redraw for the growth rate row: mode 1 plus "%"
                        // replaces the mode 5 text from position 4. An empty r1_text leaves the
                        // bare label.
                        if (r1_text.length() > 0) {
                            txtmsg[3] = getString(R.string.growth_rate) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 1, decimals, false) + "%";
                            textviews[3].setText(txtmsg[3]);
                        }
                        if (t_text.length() == 0) {
                            txtmsg[4] = getString(R.string.payment_type);
                        } else {
                            // Payment type is formatted like an amount (mode 4, 2 decimals) and
                            // has no "~" branch.
                            txtmsg[4] = getString(R.string.payment_type) + " " + FormatNumber.doFormatNumber(t_text, point,
                                    4, 2, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        // The result row is built from finance_result without checking it for an
                        // empty string or "~", so it always goes through FormatNumber. Unlike the
                        // input rows, the label is joined to the number through fin_colon rather
                        // than a space.
                        txtmsg[5] = getString(R.string.pv_ga) + getString(R.string.fin_colon) +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[5].setText(txtmsg[5]);
                        // Position 6 is the last step for types 45 to 54. Drawing the result row
                        // is the only place in this method that sets at_end, and nothing here
                        // clears it, so it stays true until other code resets it.
                        at_end = true;
                        break;
                }
                break;
            // Type 46 matches type 45 step for step. Only the result label differs, using the FV
            // label instead of the PV label.
            case 46:
                switch(type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.initial_payment);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.initial_payment)
                                    + " " + ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[0] = getString(R.string.initial_payment) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (n_text.length() == 0) {
                            txtmsg[1] = getString(R.string.no_periods_ga);
                        } else if (n_text.contains("~")) {
                            txtmsg[1] = getString(R.string.no_periods_ga) + " " + ParseNumber.doParseNumber(n_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[1] = getString(R.string.no_periods_ga) + " " +
                                    FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (r_text.length() == 0) {
                            txtmsg[2] = getString(R.string.interest_rate_ga);
                        } else {
                            txtmsg[2] = getString(R.string.interest_rate_ga) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (r_text.length() > 0) {
                            txtmsg[2] = getString(R.string.interest_rate_ga) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[2].setText(txtmsg[2]);
                        }
                        if (r1_text.length() == 0) {
                            txtmsg[3] = getString(R.string.growth_rate);
                        } else {
                            txtmsg[3] = getString(R.string.growth_rate) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        if (r1_text.length() > 0) {
                            txtmsg[3] = getString(R.string.growth_rate) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 1, decimals, false) + "%";
                            textviews[3].setText(txtmsg[3]);
                        }
                        if (t_text.length() == 0) {
                            txtmsg[4] = getString(R.string.payment_type);
                        } else {
                            txtmsg[4] = getString(R.string.payment_type) + " " +
                                    FormatNumber.doFormatNumber(t_text, point, 4, 2, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        // Same form as the type 45 result, with fin_colon between the label and
                        // the number.
                        txtmsg[5] = getString(R.string.fv_ga) + getString(R.string.fin_colon)
                                + FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[5].setText(txtmsg[5]);
                        at_end = true;
                        break;
                }
                break;
            // Types 47 and 48 take a present or future amount on row 0. Their result is shown
            // under the initial payment label.
            case 47:
                switch(type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.pv_amount);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.pv_amount)
                                    + " " + ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[0] = getString(R.string.pv_amount) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (n_text.length() == 0) {
                            txtmsg[1] = getString(R.string.no_periods_ga);
                        } else if (n_text.contains("~")) {
                            txtmsg[1] = getString(R.string.no_periods_ga) + " " + ParseNumber.doParseNumber(n_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[1] = getString(R.string.no_periods_ga) + " " +
                                    FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (r_text.length() == 0) {
                            txtmsg[2] = getString(R.string.interest_rate_ga);
                        } else {
                            txtmsg[2] = getString(R.string.interest_rate_ga) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (r_text.length() > 0) {
                            txtmsg[2] = getString(R.string.interest_rate_ga) + " "
                                    + FormatNumber.doFormatNumber(r_text, point, 1, decimals, false)
                                    + "%";
                            textviews[2].setText(txtmsg[2]);
                        }
                        if (r1_text.length() == 0) {
                            txtmsg[3] = getString(R.string.growth_rate);
                        } else {
                            txtmsg[3] = getString(R.string.growth_rate) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        if (r1_text.length() > 0) {
                            txtmsg[3] = getString(R.string.growth_rate) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 1, decimals, false) +
                                    "%";
                            textviews[3].setText(txtmsg[3]);
                        }
                        if (t_text.length() == 0) {
                            txtmsg[4] = getString(R.string.payment_type);
                        } else {
                            txtmsg[4] = getString(R.string.payment_type) + " " +
                                    FormatNumber.doFormatNumber(t_text, point, 4, 2, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        // This result joins the label with a plain space, not fin_colon as types
                        // 45 and 46 do.
                        txtmsg[5] = getString(R.string.initial_payment) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[5].setText(txtmsg[5]);
                        at_end = true;
                        break;
                }
                break;
            // Type 48 differs from 47 only in using the FV amount label on row 0.
            case 48:
                switch(type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.fv_amount);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.fv_amount)
                                    + " " + ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[0] = getString(R.string.fv_amount) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (n_text.length() == 0) {
                            txtmsg[1] = getString(R.string.no_periods_ga);
                        } else if (n_text.contains("~")) {
                            txtmsg[1] = getString(R.string.no_periods_ga) + " " + ParseNumber.doParseNumber(n_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[1] = getString(R.string.no_periods_ga) + " " +
                                    FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (r_text.length() == 0) {
                            txtmsg[2] = getString(R.string.interest_rate_ga);
                        } else {
                            txtmsg[2] = getString(R.string.interest_rate_ga) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (r_text.length() > 0) {
                            txtmsg[2] = getString(R.string.interest_rate_ga) + " "
                                    + FormatNumber.doFormatNumber(r_text, point, 1, decimals, false)
                                    + "%";
                            textviews[2].setText(txtmsg[2]);
                        }
                        if (r1_text.length() == 0) {
                            txtmsg[3] = getString(R.string.growth_rate);
                        } else {
                            txtmsg[3] = getString(R.string.growth_rate) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        if (r1_text.length() > 0) {
                            txtmsg[3] = getString(R.string.growth_rate) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 1, decimals, false) +
                                    "%";
                            textviews[3].setText(txtmsg[3]);
                        }
                        if (t_text.length() == 0) {
                            txtmsg[4] = getString(R.string.payment_type);
                        } else {
                            txtmsg[4] = getString(R.string.payment_type) + " " +
                                    FormatNumber.doFormatNumber(t_text, point, 4, 2, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        txtmsg[5] = getString(R.string.initial_payment) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[5].setText(txtmsg[5]);
                        at_end = true;
                        break;
                }
                break;
            // Types 49 and 50 take an amount on row 0 and an initial payment on row 1. Their
            // result row is labelled as a number of periods.
            case 49:
                switch(type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.pv_amount);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.pv_amount)
                                    + " " + ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[0] = getString(R.string.pv_amount) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        // Types 49 to 54 fill row 1 from f_text, not n_text. Within this method
                        // f_text is shown only by these types.
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.initial_payment);
                        } else if (f_text.contains("~")) {
                            txtmsg[1] = getString(R.string.initial_payment) + " " + ParseNumber.doParseNumber(f_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[1] = getString(R.string.initial_payment) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (r_text.length() == 0) {
                            txtmsg[2] = getString(R.string.interest_rate_ga);
                        } else {
                            txtmsg[2] = getString(R.string.interest_rate_ga) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (r_text.length() > 0) {
                            txtmsg[2] = getString(R.string.interest_rate_ga) + " "
                                    + FormatNumber.doFormatNumber(r_text, point, 1, decimals, false)
                                    + "%";
                            textviews[2].setText(txtmsg[2]);
                        }
                        if (r1_text.length() == 0) {
                            txtmsg[3] = getString(R.string.growth_rate);
                        } else {
                            txtmsg[3] = getString(R.string.growth_rate) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        if (r1_text.length() > 0) {
                            txtmsg[3] = getString(R.string.growth_rate) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 1, decimals, false) +
                                    "%";
                            textviews[3].setText(txtmsg[3]);
                        }
                        if (t_text.length() == 0) {
                            txtmsg[4] = getString(R.string.payment_type);
                        } else {
                            txtmsg[4] = getString(R.string.payment_type) + " " +
                                    FormatNumber.doFormatNumber(t_text, point, 4, 2, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        // The periods label is used for the result here, so n_text is never
                        // displayed for types 49 and 50.
                        txtmsg[5] = getString(R.string.no_periods_ga) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[5].setText(txtmsg[5]);
                        at_end = true;
                        break;
                }
                break;
            // Type 50 differs from 49 only in using the FV amount label on row 0.
            case 50:
                switch(type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.fv_amount);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.fv_amount)
                                    + " " + ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[0] = getString(R.string.fv_amount) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.initial_payment);
                        } else if (f_text.contains("~")) {
                            txtmsg[1] = getString(R.string.initial_payment) + " " + ParseNumber.doParseNumber(f_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[1] = getString(R.string.initial_payment) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (r_text.length() == 0) {
                            txtmsg[2] = getString(R.string.interest_rate_ga);
                        } else {
                            txtmsg[2] = getString(R.string.interest_rate_ga) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (r_text.length() > 0) {
                            txtmsg[2] = getString(R.string.interest_rate_ga) + " "
                                    + FormatNumber.doFormatNumber(r_text, point, 1, decimals, false)
                                    + "%";
                            textviews[2].setText(txtmsg[2]);
                        }
                        if (r1_text.length() == 0) {
                            txtmsg[3] = getString(R.string.growth_rate);
                        } else {
                            txtmsg[3] = getString(R.string.growth_rate) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        if (r1_text.length() > 0) {
                            txtmsg[3] = getString(R.string.growth_rate) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 1, decimals, false) +
                                    "%";
                            textviews[3].setText(txtmsg[3]);
                        }
                        if (t_text.length() == 0) {
                            txtmsg[4] = getString(R.string.payment_type);
                        } else {
                            txtmsg[4] = getString(R.string.payment_type) + " " +
                                    FormatNumber.doFormatNumber(t_text, point, 4, 2, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        txtmsg[5] = getString(R.string.no_periods_ga) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[5].setText(txtmsg[5]);
                        at_end = true;
                        break;
                }
                break;
            // Types 51 and 52 take amount, initial payment and period count. Their result row is
            // an interest rate.
            case 51:
                switch(type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.pv_amount);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.pv_amount)
                                    + " " + ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[0] = getString(R.string.pv_amount) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.initial_payment);
                        } else if (f_text.contains("~")) {
                            txtmsg[1] = getString(R.string.initial_payment) + " " + ParseNumber.doParseNumber(f_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[1] = getString(R.string.initial_payment) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        // Types 51 to 54 show n_text on row 2, which pushes the single remaining
                        // rate input down to row 3.
                        if (n_text.length() == 0) {
                            txtmsg[2] = getString(R.string.no_periods_ga);
                        } else if (n_text.contains("~")) {
                            txtmsg[2] = getString(R.string.no_periods_ga) + " " + ParseNumber.doParseNumber(n_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[2] = getString(R.string.no_periods_ga) + " " +
                                    FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        // Types 51 and 52 have no interest rate input. Position 4 therefore fills
                        // only the growth rate row, with no earlier rate row to redraw.
                        if (r1_text.length() == 0) {
                            txtmsg[3] = getString(R.string.growth_rate);
                        } else {
                            txtmsg[3] = getString(R.string.growth_rate) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        if (r1_text.length() > 0) {
                            txtmsg[3] = getString(R.string.growth_rate) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 1, decimals, false) +
                                    "%";
                            textviews[3].setText(txtmsg[3]);
                        }
                        if (t_text.length() == 0) {
                            txtmsg[4] = getString(R.string.payment_type);
                        } else {
                            txtmsg[4] = getString(R.string.payment_type) + " " +
                                    FormatNumber.doFormatNumber(t_text, point, 4, 2, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        // The computed interest rate carries a "%" suffix, but it uses mode 4 with
                        // 2 decimals, not the mode 1 and decimals format used for rate inputs.
                        txtmsg[5] = getString(R.string.interest_rate_ga) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false) +
                                "%";
                        textviews[5].setText(txtmsg[5]);
                        at_end = true;
                        break;
                }
                break;
            // Type 52 differs from 51 only in using the FV amount label on row 0.
            case 52:
                switch(type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.fv_amount);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.fv_amount)
                                    + " " + ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[0] = getString(R.string.fv_amount) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.initial_payment);
                        } else if (f_text.contains("~")) {
                            txtmsg[1] = getString(R.string.initial_payment) + " " + ParseNumber.doParseNumber(f_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[1] = getString(R.string.initial_payment) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (n_text.length() == 0) {
                            txtmsg[2] = getString(R.string.no_periods_ga);
                        } else if (n_text.contains("~")) {
                            txtmsg[2] = getString(R.string.no_periods_ga) + " " + ParseNumber.doParseNumber(n_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[2] = getString(R.string.no_periods_ga) + " " +
                                    FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (r1_text.length() == 0) {
                            txtmsg[3] = getString(R.string.growth_rate);
                        } else {
                            txtmsg[3] = getString(R.string.growth_rate) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        if (r1_text.length() > 0) {
                            txtmsg[3] = getString(R.string.growth_rate) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 1, decimals, false) +
                                    "%";
                            textviews[3].setText(txtmsg[3]);
                        }
                        if (t_text.length() == 0) {
                            txtmsg[4] = getString(R.string.payment_type);
                        } else {
                            txtmsg[4] = getString(R.string.payment_type) + " " +
                                    FormatNumber.doFormatNumber(t_text, point, 4, 2, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        txtmsg[5] = getString(R.string.interest_rate_ga) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false) +
                                "%";
                        textviews[5].setText(txtmsg[5]);
                        at_end = true;
                        break;
                }
                break;
            // Types 53 and 54 take amount, initial payment, period count and an interest rate.
            // Their result row is a growth rate.
            case 53:
                switch(type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.pv_amount);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.pv_amount)
                                    + " " + ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[0] = getString(R.string.pv_amount) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.initial_payment);
                        } else if (f_text.contains("~")) {
                            txtmsg[1] = getString(R.string.initial_payment) + " " + ParseNumber.doParseNumber(f_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[1] = getString(R.string.initial_payment) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (n_text.length() == 0) {
                            txtmsg[2] = getString(R.string.no_periods_ga);
                        } else if (n_text.contains("~")) {
                            txtmsg[2] = getString(R.string.no_periods_ga) + " " + ParseNumber.doParseNumber(n_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[2] = getString(R.string.no_periods_ga) + " " +
                                    FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        // Here the interest rate goes into index 3, not index 2 as in types 45 to
                        // 50, because row 2 already holds the period count.
                        if (r_text.length() == 0) {
                            txtmsg[3] = getString(R.string.interest_rate_ga);
                        } else {
                            txtmsg[3] = getString(R.string.interest_rate_ga) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        // Position 5 closes the interest rate row with mode 1 plus "%", the same
                        // way other types close the growth rate row.
                        if (r_text.length() > 0) {
                            txtmsg[3] = getString(R.string.interest_rate_ga) + " "
                                    + FormatNumber.doFormatNumber(r_text, point, 1, decimals, false)
                                    + "%";
                            textviews[3].setText(txtmsg[3]);
                        }
                        if (t_text.length() == 0) {
                            txtmsg[4] = getString(R.string.payment_type);
                        } else {
                            txtmsg[4] = getString(R.string.payment_type) + " " +
                                    FormatNumber.doFormatNumber(t_text, point, 4, 2, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        // The growth rate result uses mode 4 with 2 decimals plus "%".
                        txtmsg[5] = getString(R.string.growth_rate) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2,  false) +
                                "%";
                        textviews[5].setText(txtmsg[5]);
                        at_end = true;
                        break;
                }
                break;
            // Type 54 differs from 53 only in using the FV amount label on row 0.
            case 54:
                switch(type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.fv_amount);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.fv_amount)
                                    + " " + ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[0] = getString(R.string.fv_amount) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.initial_payment);
                        } else if (f_text.contains("~")) {
                            txtmsg[1] = getString(R.string.initial_payment) + " " + ParseNumber.doParseNumber(f_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[1] = getString(R.string.initial_payment) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (n_text.length() == 0) {
                            txtmsg[2] = getString(R.string.no_periods_ga);
                        } else if (n_text.contains("~")) {
                            txtmsg[2] = getString(R.string.no_periods_ga) + " " + ParseNumber.doParseNumber(n_text, point, 4, 2, 1, false, false, false, "undefined", false);
                        } else {
                            txtmsg[2] = getString(R.string.no_periods_ga) + " " +
                                    FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (r_text.length() == 0) {
                            txtmsg[3] = getString(R.string.interest_rate_ga);
                        } else {
                            txtmsg[3] = getString(R.string.interest_rate_ga) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        if (r_text.length() > 0) {
                            txtmsg[3] = getString(R.string.interest_rate_ga) + " "
                                    + FormatNumber.doFormatNumber(r_text, point, 1, decimals, false)
                                    + "%";
                            textviews[3].setText(txtmsg[3]);
                        }
                        if (t_text.length() == 0) {
                            txtmsg[4] = getString(R.string.payment_type);
                        } else {
                            txtmsg[4] = getString(R.string.payment_type) + " " +
                                    FormatNumber.doFormatNumber(t_text, point, 4, 2, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        txtmsg[5] = getString(R.string.growth_rate) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false) +
                                "%";
                        textviews[5].setText(txtmsg[5]);
                        at_end = true;
                        break;
                }
                break;
            // Type 55 has three positions: the selling value, the markup, and then the result,
            // which is labelled as cost.
            case 55:
                switch(type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.selling);
                        } else if (p_text.contains("~")) {
                            // Types 55 and 56 pass the exponententiation flag as the last
                            // ParseNumber argument, where all other types pass false.
                            txtmsg[0] = getString(R.string.selling) + " " + ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.selling) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        // For types 55 and 56, r_text holds the markup rather than an interest
                        // rate. It goes through the same sequence: mode 5 while entered, then mode
                        // 1 plus "%".
                        if (r_text.length() == 0) {
                            txtmsg[1] = getString(R.string.markup);
                        } else {
                            txtmsg[1] = getString(R.string.markup) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        // Position 3 both redraws the markup row with "%" and writes the result
                        // into row 2. Closing the markup entry and showing the result therefore
                        // happen in one step.
                        if (r_text.length() > 0) {
                            txtmsg[1] = getString(R.string.markup) + " "
                                    + FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) +
                                    "%";
                            textviews[1].setText(txtmsg[1]);
                        }
                        txtmsg[2] = getString(R.string.cost) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[2].setText(txtmsg[2]);
                        // Types 55 and 56 finish at position 3 rather than 6. at_end is set here,
                        // and rows 3 to 5 are never touched for these two types.
                        at_end = true;
                        break;
                }
                break;
            // Type 56 mirrors 55: cost is the input on row 0, and the result is labelled as
            // selling.
            case 56:
                switch(type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.cost);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.cost) + " " + ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.cost) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (r_text.length() == 0) {
                            txtmsg[1] = getString(R.string.markup);
                        } else {
                            txtmsg[1] = getString(R.string.markup) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (r_text.length() > 0) {
                            txtmsg[1] = getString(R.string.markup) + " "
                                    + FormatNumber.doFormatNumber(r_text, point, 1, decimals,  false) +
                                    "%";
                            textviews[1].setText(txtmsg[1]);
                        }
                        // The result row is index 2 here, not 5 as in types 45 to 54.
                        txtmsg[2] = getString(R.string.selling) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[2].setText(txtmsg[2]);
                        at_end = true;
                        break;
                }
                break;
        } //End of switch
    } //End of doSetFunctionTextviews_3
}
