package com.lanrerel.android.financial_calculator_plus;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Finance calculator screen. Inputs are kept as strings, and each function/step pair decides which
 * label shows which string.
 */
public class FinMath extends AppCompatActivity {
    /**
     * Passed to every FormatNumber and ParseNumber call and to each graph bundle as "point", so
     * labels and graphs share one value.
     */
    String point = ".";
    /**
     * function_type selects the calculation, from 0 to 20. type_position selects which input step
     * is being shown, where 0 means nothing is shown yet.
     */
    int function_type = 0, type_position = 0;
    /**
     * Set by the final step of each function. It drives the scroll-to-bottom at the end of the
     * refresh.
     */
    boolean at_end = false;
    /**
     * These texts start empty, not null, because every branch calls length(), contains() or
     * equals() on them without a null check. Their meaning changes with function_type, as the
     * block comment of each case records.
     */
    String finance_result = "", p_text = "", f_text = "", n_text = "", y_text = "",
            r_text = "", t_text = "", inv_text = "", cf_text = "", r1_text = "",
            n1_text = "", n2_text = "", t1_text = "";
    /**
     * cp_freq and pay_freq go into the graph bundles as "cpy" and "ppy", and pay_freq also scales
     * the total paid for function 11. pmt, balance and interest are sent only by the amortisation
     * graphs (functions 17 and 18).
     */
    double cp_freq = 0, pay_freq = 0, pmt = 0, balance[], interest[];
    /**
     * size is sent only with the amortisation graphs. decimals is the decimal count for every rate
     * label.
     */
    int size = 0, decimals = 4;
    /**
     * Passed unchanged to every ParseNumber and Standardcalc call.
     */
    boolean exponententiation = false;
    /**
     * Label texts, indexed in step with textviews. The final steps write index 5, so both arrays
     * need at least six entries.
     */
    String[] txtmsg;
    /**
     * Label views, matched to txtmsg by index.
     */
    TextView[] textviews;
    /**
     * Scrolled down on a final result and up after a full clear.
     */
    ScrollView scrollview;

    /**
     * Refreshes the label for the current function at the current input step. The outer switch
     * picks the function by function_type and the inner switch picks the step by type_position.
     * Each step rewrites only its own one or two labels, so earlier labels keep whatever text they
     * last received. The scroll at the end runs on every call, including when no case matched.
     */
    public void doSetFunctionTextviews_1() {
        //		---------------------------------------------------------------
        //		Update the text views of the current function at the current
        //		input position.
        //		---------------------------------------------------------------
        switch (function_type) {
            // Nothing is labelled here, but the scroll check after the switch still runs.
            case 0:
                //				This is for the default function.
                break;

            //			---------------------------------------------------------------
            //			p_text = present value, n_text = number of days,
            //			t_text = days type, r_text = interest rate, finance_result = interest amount.
            //			---------------------------------------------------------------
            case 1:

                // Steps 1 to 4 collect present value, days, days type and rate. Step 5 shows the
                // result, and step 6 opens the graph.
                switch (type_position) {

                    case 0:
                        // Step 0 leaves every label unchanged.
                        break;

                    //					Present value.
                    case 1:
                        // With no input yet, only the caption is shown.
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.pv_amount);
                        } else {//	Add commas to existing text for present value.
                            // Text containing "~" goes through ParseNumber rather than
                            // FormatNumber. Every amount field below uses this same split.
                            if (p_text.contains("~")) {
                                txtmsg[0] = getString(R.string.pv_amount) + " " + ParseNumber.doParseNumber(p_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);

                            } else {
                                txtmsg[0] = getString(R.string.pv_amount) + " " +
                                        FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                            }
                        }
                        // The label is set on every path, including the empty one, so clearing the
                        // input also clears the old number.
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Number of days.
                    case 2:
                        if (n_text.length() == 0) {
                            txtmsg[1] = getString(R.string.no_days);
                        } else {//	Add commas to existing text for number of days.
                            // Uses the same "~" split as the present value.
                            if (n_text.contains("~")) {
                                txtmsg[1] = getString(R.string.no_days) + " " + ParseNumber.doParseNumber(n_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[1] = getString(R.string.no_days) + " " +
                                        FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                            }
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;

                    //					Days type.
                    case 3:
                        // Days type has no "~" branch and is always passed to FormatNumber.
                        if (t_text.length() == 0) {
                            txtmsg[2] = getString(R.string.days_type);
                        } else {
                            txtmsg[2] = getString(R.string.days_type) + " " +
                                    FormatNumber.doFormatNumber(t_text, point, 4, 2, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;

                    //					Interest rate.
                    case 4:
                        // While the rate is being entered it is shown with third argument 5 and no
                        // "%" sign. The sign is added only at the next step.
                        if (r_text.length() == 0) {
                            txtmsg[3] = getString(R.string.interest_rate);
                        } else {//	Add commas to existing text for interest rate.
                            txtmsg[3] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;

                    //					Final result: interest amount and future value.
                    case 5:
                        // On reaching the result step, the rate label is redrawn with third
                        // argument 1 instead of 5, and a "%" sign is added. The same pattern of
                        // finalising the previous rate when the user moves past it repeats in
                        // every function below.
                        if (r_text.length() > 0) {
                            txtmsg[3] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[3].setText(txtmsg[3]);
                        }
                    // If p_text still holds a "~" expression, or finance_result is not numeric,
                    // the parse throws. The catch then leaves textviews[4] as it was and at_end
                    // stays false.
                    try {
                        if (finance_result.length() > 0 && p_text.length() > 0) {
                            // Future value is interest plus present value. For example,
                            // finance_result "50" and p_text "1000" give 1050. It is formatted
                            // with the same arguments as the other money amounts.
                            txtmsg[4] = getString(R.string.smpl_amount) + " " + FormatNumber.doFormatNumber(finance_result, point, 4, 2, false) + "<br />" +
                                    getString(R.string.smpl_fv) + " " +
                                    FormatNumber.doFormatNumber(Double.toString(Double.parseDouble(finance_result) +
                                            Double.parseDouble(p_text)), point, 4, 2, false);
                            // fromHtml is needed to turn "<br />" into a line break. The overload
                            // that takes a flag exists only from API 24 (N), so older devices use
                            // the one-argument form.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                textviews[4].setText(Html.fromHtml(txtmsg[4], Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                textviews[4].setText(Html.fromHtml(txtmsg[4]));
                            }
                            at_end = true;
                        }
                    } catch (@SuppressWarnings("unused") Exception e) {
                    }
                    // Without a result or a present value, this step changes nothing except the
                    // rate label.
                    break;

                    //					Graph of the result.
                    case 6:
                        // The graph starts only when every input and the result are present.
                        // Otherwise this step does nothing.
                        if (finance_result.length() > 0 && p_text.length() > 0 &&
                                n_text.length() > 0 && r_text.length() > 0 && t_text.length() > 0) {
                            //								Creation of a graph.

                            Bundle bundle = new Bundle();
                            // This conversion has to run before the bundle is filled and before
                            // the sum below. Double.parseDouble(p_text) throws
                            // NumberFormatException on text containing "~", and nothing here
                            // catches it. The converted text replaces p_text for good, so later
                            // refreshes take the FormatNumber path.
                            if (p_text.contains("~")) {
                                p_text = Standardcalc.doStandardcalc(p_text, 1, "undefined", exponententiation);
                            }
                            if (n_text.contains("~")) {
                                n_text = Standardcalc.doStandardcalc(n_text, 1, "undefined", exponententiation);
                            }
                            // Each function sends its own type code (10, 8, 9, 11, 12, 1 or 2) and
                            // its own keys. A change to a code or key must be made in GraphDraw as
                            // well.
                            bundle.putInt("type", 10);
                            bundle.putString("point", point);
                            // Sent after the "~" conversion above, so GraphDraw receives the
                            // converted text.
                            bundle.putString("pv", p_text);
                            bundle.putString("days", n_text);
                            bundle.putString("rate", r_text);
                            // t_text goes as typed, with no conversion.
                            bundle.putString("days_type", t_text);
                            bundle.putString("interest", finance_result);
                            // The same interest-plus-present-value sum as step 5, sent as a
                            // double. For example, 50 + 1000 gives 1050.
                            bundle.putDouble("total",
                                    Double.parseDouble(finance_result)
                                            + Double.parseDouble(p_text));

                            Intent intent = new Intent(FinMath.this, GraphDraw.class);
                            intent.putExtras(bundle);
                            // Every graph in this method uses request code 7, so a result coming
                            // back cannot show which function opened it.
                            startActivityForResult(intent, 7);
                        }
                        break;
                }
                break;

            //			---------------------------------------------------------------
            //			p_text = present value, n_text = number of periods,
            //			y_text = payment per period, r_text = interest rate,
            //			t_text = payment type, finance_result = future value.
            //			---------------------------------------------------------------
            case 2:
                // Steps 1 to 5 collect present value, periods, payment, rate and payment type.
                // Step 6 shows the future value, and step 7 opens the graph.
                switch (type_position) {

                    case 0:
                        break;

                    //					Present value.
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.pv_amount);
                        } else {//	Add commas to existing text for present value.
                            if (p_text.contains("~")) {
                                txtmsg[0] = getString(R.string.pv_amount) + " " + ParseNumber.doParseNumber(p_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[0] = getString(R.string.pv_amount) + " " +
                                        FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                            }
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Number of periods.
                    case 2:
                        if (n_text.length() == 0) {
                            txtmsg[1] = getString(R.string.no_periods);
                        } else {//	Add commas to existing text for number of periods.
                            if (n_text.contains("~")) {
                                txtmsg[1] = getString(R.string.no_periods) + " " + ParseNumber.doParseNumber(n_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[1] = getString(R.string.no_periods) + " " +
                                        FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                            }
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;

                    //					Payment per period.
                    case 3:
                        // Payment per period uses the same "~" split as the other amounts.
                        if (y_text.length() == 0) {
                            txtmsg[2] = getString(R.string.pay_period);
                        } else {//	Add commas to existing text for payment per period.
                            if (y_text.contains("~")) {
                                txtmsg[2] = getString(R.string.pay_period) + " " + ParseNumber.doParseNumber(y_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[2] = getString(R.string.pay_period) + " " +
                                        FormatNumber.doFormatNumber(y_text, point, 4, 2, false);
                            }
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;

                    //					Interest rate.
                    case 4:
                        if (r_text.length() == 0) {
                            txtmsg[3] = getString(R.string.interest_rate);
                        } else {//	Add commas to existing text for interest rate.
                            txtmsg[3] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;

                    //					Payment type.
                    case 5:
                        // Finalises the rate label with "%" when the user moves on to the payment
                        // type.
                        if (r_text.length() > 0) {
                            txtmsg[3] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[3].setText(txtmsg[3]);
                        }

                        if (t_text.length() == 0) {//	Payment type.
                            txtmsg[4] = getString(R.string.payment_type);
                        } else {
                            // The payment type is shown as typed, with no number formatting.
                            txtmsg[4] = getString(R.string.payment_type) + " " + t_text;
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;

                    //					Final result.
                    //					Add commas to existing text for future value.
                    case 6:
                        // No empty check here, unlike step 5 of function 1. finance_result is
                        // formatted even when it is empty.
                        txtmsg[5] = getString(R.string.fv_amount) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[5].setText(txtmsg[5]);
                        // Marks the result as shown so the view scrolls to the bottom.
                        at_end = true;
                        break;

                    // Needs all six inputs and the result. Any missing one leaves the step with no
                    // effect.
                    case 7:
                        //						Graph of the result.
                        if (finance_result.length() > 0 && p_text.length() > 0 &&
                                n_text.length() > 0 && y_text.length() > 0 && r_text.length() > 0
                                && t_text.length() > 0) {

                            //								Creation of a graph.
                            Bundle bundle = new Bundle();
                            // The three amount fields are converted in place before the bundle is
                            // filled, so GraphDraw never receives "~" text.
                            if (p_text.contains("~")) {
                                p_text = Standardcalc.doStandardcalc(p_text, 1, "undefined", exponententiation);
                            }
                            if (n_text.contains("~")) {
                                n_text = Standardcalc.doStandardcalc(n_text, 1, "undefined", exponententiation);
                            }
                            if (y_text.contains("~")) {
                                y_text = Standardcalc.doStandardcalc(y_text, 1, "undefined", exponententiation);
                            }
                            // Type 8 with the "pv", "nper", "pmt", "rate", "pay_type" and "fv"
                            // keys. Function 3 reuses the same keys under type 9, with "pv"
                            // holding the result.
                            bundle.putInt("type", 8);
                            bundle.putString("point", point);
                            bundle.putString("pv", p_text);
                            bundle.putString("nper", n_text);
                            bundle.putString("pmt", y_text);
                            bundle.putString("rate", r_text);
                            bundle.putString("pay_type", t_text);
                            bundle.putString("fv", finance_result);
                            // Both frequencies are sent whether or not this function's labels use
                            // them.
                            bundle.putDouble("cpy", cp_freq);
                            bundle.putDouble("ppy", pay_freq);

                            Intent intent = new Intent(FinMath.this, GraphDraw.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 7);
                        }
                        break;
                }
                break;

            //			---------------------------------------------------------------
            //			f_text = future value, n_text = number of periods,
            //			y_text = payment per period, r_text = interest rate,
            //			t_text = payment type, finance_result = present value.
            //			---------------------------------------------------------------
            case 3:
                // Same steps as function 2, but with future value as the first input and present
                // value as the result.
                switch (type_position) {

                    case 0:
                        break;

                    //					Future value.
                    case 1:
                        // Future value takes slot 0 here, where function 2 puts present value.
                        if (f_text.length() == 0) {
                            txtmsg[0] = getString(R.string.fv_amount);
                        } else {
                            if (f_text.contains("~")) {
                                txtmsg[0] = getString(R.string.fv_amount) + " " + ParseNumber.doParseNumber(f_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[0] = getString(R.string.fv_amount) + " " +
                                        FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                            }
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Number of periods.
                    case 2:
                        if (n_text.length() == 0) {
                            txtmsg[1] = getString(R.string.no_periods);
                        } else {
                            //	Add commas to existing text for number of periods.
                            if (n_text.contains("~")) {
                                txtmsg[1] = getString(R.string.no_periods) + " " + ParseNumber.doParseNumber(n_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[1] = getString(R.string.no_periods) + " " +
                                        FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                            }
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;

                    //					Payment per period.
                    case 3:
                        if (y_text.length() == 0) {
                            txtmsg[2] = getString(R.string.pay_period);
                        } else {
                            //	Add commas to existing text for payment per period.
                            if (y_text.contains("~")) {
                                txtmsg[2] = getString(R.string.pay_period) + " " + ParseNumber.doParseNumber(y_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[2] = getString(R.string.pay_period) + " " +
                                        FormatNumber.doFormatNumber(y_text, point, 4, 2, false);
                            }
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;

                    //					Interest rate.
                    case 4:
                        if (r_text.length() == 0) {
                            txtmsg[3] = getString(R.string.interest_rate);
                        } else {//	Add commas to existing text for interest rate.
                            txtmsg[3] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;

                    //					Payment type.
                    case 5:
                        // Rate finalised with "%" on entering the payment type step, as in
                        // function 2.
                        if (r_text.length() > 0) {
                            txtmsg[3] = getString(R.string.interest_rate) + " "
                                    + FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[3].setText(txtmsg[3]);
                        }

                        if (t_text.length() == 0) {//	Payment type.
                            txtmsg[4] = getString(R.string.payment_type);
                        } else {
                            txtmsg[4] = getString(R.string.payment_type) + " " + t_text;
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;

                    //					Final result.
                    //					Add commas to existing text for final result.
                    case 6:
                        // The result is labelled as a present value.
                        txtmsg[5] = getString(R.string.pv_amount) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[5].setText(txtmsg[5]);
                        at_end = true;
                        break;

                    // This graph requires f_text instead of p_text. Nothing is sent unless all
                    // inputs and the result are present.
                    case 7:
                        //						Graph of the result.
                        if (finance_result.length() > 0 && f_text.length() > 0 && n_text.length() > 0
                                && y_text.length() > 0 && r_text.length() > 0 && t_text.length() > 0) {
                            //								Creation of a graph.
                            Bundle bundle = new Bundle();
                            // f_text replaces p_text as the converted field. It is converted in
                            // place for the same reason as in function 2.
                            if (f_text.contains("~")) {
                                f_text = Standardcalc.doStandardcalc(f_text, 1, "undefined", exponententiation);
                            }
                            if (n_text.contains("~")) {
                                n_text = Standardcalc.doStandardcalc(n_text, 1, "undefined", exponententiation);
                            }
                            if (y_text.contains("~")) {
                                y_text = Standardcalc.doStandardcalc(y_text, 1, "undefined", exponententiation);
                            }
                            // Type 9. "pv" carries finance_result and "fv" carries the input,
                            // which is the reverse of function 2's bundle.
                            bundle.putInt("type", 9);
                            bundle.putString("point", point);
                            bundle.putString("fv", f_text);
                            bundle.putString("nper", n_text);
                            bundle.putString("pmt", y_text);
                            bundle.putString("rate", r_text);
                            bundle.putString("pay_type", t_text);
                            bundle.putString("pv", finance_result);
                            bundle.putDouble("cpy", cp_freq);
                            bundle.putDouble("ppy", pay_freq);

                            Intent intent = new Intent(FinMath.this, GraphDraw.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 7);
                        }
                        break;
                }
                break;

            //			---------------------------------------------------------------
            //			p_text = present value, f_text = future value,
            //			n_text = number of periods, r_text = interest rate,
            //			t_text = payment type, finance_result = payment per period.
            //			---------------------------------------------------------------
            case 4:
                // Steps 1 to 5 collect present value, future value, periods, rate and payment
                // type. Step 6 shows the payment, and no graph step exists.
                switch (type_position) {

                    case 0:
                        break;

                    //					Present value.
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.pv_amount);
                        } else {
                            if (p_text.contains("~")) {
                                txtmsg[0] = getString(R.string.pv_amount) + " " + ParseNumber.doParseNumber(p_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                //	Add commas to existing text for present value.
                                txtmsg[0] = getString(R.string.pv_amount) + " " +
                                        FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                            }
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Future value.
                    case 2:
                        // Future value sits in slot 1 here, and the periods move to slot 2.
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.fv_amount);
                        } else {//	Add commas to existing text for future value.
                            if (f_text.contains("~")) {
                                txtmsg[1] = getString(R.string.fv_amount) + " " + ParseNumber.doParseNumber(f_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[1] = getString(R.string.fv_amount) + " " +
                                        FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                            }
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;

                    //					Number of periods.
                    case 3:
                        if (n_text.length() == 0) {
                            txtmsg[2] = getString(R.string.no_periods);
                        } else {//	Add commas to existing text for number of periods.
                            if (n_text.contains("~")) {
                                txtmsg[2] = getString(R.string.no_periods) + " " + ParseNumber.doParseNumber(n_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[2] = getString(R.string.no_periods) + " " +
                                        FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                            }
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;

                    //					Interest rate.
                    case 4:
                        if (r_text.length() == 0) {
                            txtmsg[3] = getString(R.string.interest_rate);
                        } else {//	Add commas to existing text for interest rate.
                            txtmsg[3] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;

                    //					Payment type.
                    case 5:
                        // Rate finalised with "%" once the user reaches the payment type.
                        if (r_text.length() > 0) {
                            txtmsg[3] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[3].setText(txtmsg[3]);
                        }

                        if (t_text.length() == 0) {//	Payment type.
                            txtmsg[4] = getString(R.string.payment_type);
                        } else {
                            txtmsg[4] = getString(R.string.payment_type) + " " + t_text;
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;

                    //					Final result.
                    //					Add commas to existing text for final result.
                    case 6:
                        // The result is labelled with the same caption as the payment input used
                        // by functions 2 and 3.
                        txtmsg[5] = getString(R.string.pay_period) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[5].setText(txtmsg[5]);
                        at_end = true;
                        break;


                }
                break;

            //			---------------------------------------------------------------
            //			p_text = present value, f_text = future value,
            //			y_text = payment per period, r_text = interest rate,
            //			t_text = payment type, finance_result = number of periods.
            //			---------------------------------------------------------------
            case 5:
                // Steps 1 to 5 collect present value, future value, payment, rate and payment
                // type. Step 6 shows the number of periods.
                switch (type_position) {

                    case 0:
                        break;

                    //					Present value.
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.pv_amount);
                        } else {//	Add commas to existing text for present value.
                            if (p_text.contains("~")) {
                                txtmsg[0] = getString(R.string.pv_amount) + " " + ParseNumber.doParseNumber(p_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);

                            } else {
                                txtmsg[0] = getString(R.string.pv_amount) + " " +
                                        FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                            }
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Future value.
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.fv_amount);
                        } else {//	Add commas to existing text for future value.
                            if (f_text.contains("~")) {
                                txtmsg[1] = getString(R.string.fv_amount) + " " + ParseNumber.doParseNumber(f_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[1] = getString(R.string.fv_amount) + " " +
                                        FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                            }
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;

                    //					Payment per period.
                    case 3:
                        if (y_text.length() == 0) {
                            txtmsg[2] = getString(R.string.pay_period);
                        } else {//	Add commas to existing text for payment per period.
                            if (y_text.contains("~")) {
                                txtmsg[2] = getString(R.string.pay_period) + " " + ParseNumber.doParseNumber(y_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[2] = getString(R.string.pay_period) + " " +
                                        FormatNumber.doFormatNumber(y_text, point, 4, 2, false);
                            }
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;

                    //					Interest rate.
                    case 4:
                        if (r_text.length() == 0) {
                            txtmsg[3] = getString(R.string.interest_rate);
                        } else {
                            //	Add commas to existing text for interest rate.
                            txtmsg[3] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;

                    //					Payment type.
                    case 5:
                        if (r_text.length() > 0) {
                            txtmsg[3] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[3].setText(txtmsg[3]);
                        }

                        if (t_text.length() == 0) {//	Payment type.
                            txtmsg[4] = getString(R.string.payment_type);
                        } else {
                            txtmsg[4] = getString(R.string.payment_type) + " " + t_text;
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;

                    //					Final result.
                    //					Add commas to existing text for final result.
                    case 6:
                        // The result is shown with two-decimal money arguments like the other
                        // results, even though it is a period count.
                        txtmsg[5] = getString(R.string.no_periods) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[5].setText(txtmsg[5]);
                        at_end = true;
                        break;
                }
                break;

            //			---------------------------------------------------------------
            //			inv_text = investment amount, cf_text = cash flows,
            //			r_text = discount rate, finance_result = net present value.
            //			---------------------------------------------------------------
            case 6:
                // Steps 1 to 3 collect investment, cash flows and discount rate. Step 4 shows the
                // NPV, and step 5 opens the graph.
                switch (type_position) {

                    case 0:
                        break;

                    //					Investment amount.
                    case 1:
                        if (inv_text.length() == 0) {
                            txtmsg[0] = getString(R.string.inv_amount);
                        } else {//	Add commas to existing text for investment amount.
                            // The investment amount uses the same "~" split as the other amounts.
                            if (inv_text.contains("~")) {
                                txtmsg[0] = getString(R.string.inv_amount) + " " + ParseNumber.doParseNumber(inv_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[0] = getString(R.string.inv_amount) + " " +
                                        FormatNumber.doFormatNumber(inv_text, point, 4, 2, false);
                            }
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Cash flows.
                    case 2:
                        if (cf_text.length() == 0) {
                            txtmsg[1] = getString(R.string.cash_flows);
                        } else {//	Add commas to existing text for cash flows.
                            // Cash flows are stored as one string with "|" between amounts. Each
                            // amount is formatted on its own so separators are not passed to
                            // FormatNumber.
                            if (cf_text.contains("|")) {
                                //  Need to extract the amounts and format them.
                                String[] temp = cf_text.split("\\|");
                                StringBuilder combine = new StringBuilder();

                                // Java's split drops trailing empty strings, so "100|250|" gives
                                // two parts and not three. The last-element check below puts the
                                // trailing "|" back. Without it, a separator the user has just
                                // typed would vanish from the label until the next amount arrives.
                                for (int i = 0; i < temp.length; i++) {
                                    if (i == temp.length - 1) {
                                        // Only the last part can be followed by the trailing
                                        // separator. Every earlier part always gets its "|" in the
                                        // else branch. For example, "1000|2500|" is rebuilt as the
                                        // two formatted amounts, each followed by "|".
                                        if (cf_text.endsWith("|")) {
                                            combine.append(FormatNumber.doFormatNumber(temp[i], point, 4, 2, false));
                                            combine.append("|");
                                        } else {
                                            combine.append(FormatNumber.doFormatNumber(temp[i], point, 4, 2, false));
                                        }
                                    } else {
                                        combine.append(FormatNumber.doFormatNumber(temp[i], point, 4, 2, false));
                                        combine.append("|");
                                    }
                                }
                                // The rebuilt list follows the caption after a single space.
                                txtmsg[1] = getString(R.string.cash_flows) + " " + combine;
                            } else {
                                // A single amount with no separator is formatted directly.
                                txtmsg[1] = getString(R.string.cash_flows) + " " +
                                        FormatNumber.doFormatNumber(cf_text, point, 4, 2, false);
                            }
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;

                    //					Discount rate.
                    case 3:
                        if (r_text.length() == 0) {
                            txtmsg[2] = getString(R.string.discount_rate);
                        } else {//	Add commas to existing text for discount rate.
                            txtmsg[2] = getString(R.string.discount_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;

                    //					Final result.
                    case 4:
                        // The discount rate is finalised with "%" before the NPV is shown.
                        if (r_text.length() > 0) {
                            txtmsg[2] = getString(R.string.discount_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[2].setText(txtmsg[2]);
                        }
                        //	Add commas to existing text for final result.
                        txtmsg[3] = getString(R.string.npv) + ": " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[3].setText(txtmsg[3]);
                        at_end = true;
                        break;

                    case 5:
                        //						Graph of the result.
                        if (finance_result.length() > 0 && inv_text.length() > 0 && cf_text.length() > 0
                                && r_text.length() > 0) {
                            //								Creation of a graph.
                            Bundle bundle = new Bundle();
                            if (inv_text.contains("~")) {
                                inv_text = Standardcalc.doStandardcalc(inv_text, 1, "undefined", exponententiation);
                            }
                            // Type 11 with keys "invest", "cashflow", "rate" and "npv". Function
                            // 10 reuses them under type 12 with "nfv".
                            bundle.putInt("type", 11);
                            bundle.putString("point", point);
                            bundle.putString("invest", inv_text);
                            bundle.putString("cashflow", cf_text);
                            bundle.putString("rate", r_text);
                            bundle.putString("npv", finance_result);
                            bundle.putDouble("cpy", cp_freq);
                            bundle.putDouble("ppy", pay_freq);

                            Intent intent = new Intent(FinMath.this, GraphDraw.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 7);
                        }
                        break;
                }
                break;

            //			---------------------------------------------------------------
            //			inv_text = investment amount, cf_text = cash flows,
            //			finance_result = internal rate of return.
            //			---------------------------------------------------------------
            case 7:
                // Steps 1 and 2 collect investment and cash flows. Step 3 shows the IRR, and no
                // rate input or graph step exists.
                switch (type_position) {

                    case 0:
                        break;

                    //					Investment amount.
                    case 1:
                        if (inv_text.length() == 0) {
                            txtmsg[0] = getString(R.string.inv_amount);
                        } else {//	Add commas to existing text for investment amount.
                            if (inv_text.contains("~")) {
                                txtmsg[0] = getString(R.string.inv_amount) + " " + ParseNumber.doParseNumber(inv_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);

                            } else {
                                txtmsg[0] = getString(R.string.inv_amount) + " " +
                                        FormatNumber.doFormatNumber(inv_text, point, 4, 2, false);
                            }
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Cash flows.
                    case 2:
                        if (cf_text.length() == 0) {
                            txtmsg[1] = getString(R.string.cash_flows);
                        } else {//	Add commas to existing text for cash flows.
                            // Same splitting as the NPV cash flows, including putting back a
                            // trailing "|".
                            if (cf_text.contains("|")) {
                                //  Need to extract the amounts and format them.
                                String[] temp = cf_text.split("\\|");
                                StringBuilder combine = new StringBuilder();

                                for (int i = 0; i < temp.length; i++) {
                                    if (i == temp.length - 1) {
                                        if (cf_text.endsWith("|")) {
                                            combine.append(FormatNumber.doFormatNumber(temp[i], point, 4, 2, false));
                                            combine.append("|");
                                        } else {
                                            combine.append(FormatNumber.doFormatNumber(temp[i], point, 4, 2, false));
                                        }
                                    } else {
                                        combine.append(FormatNumber.doFormatNumber(temp[i], point, 4, 2, false));
                                        combine.append("|");
                                    }
                                }
                                txtmsg[1] = getString(R.string.cash_flows) + " " + combine;
                            } else {
                                txtmsg[1] = getString(R.string.cash_flows) + " " +
                                        FormatNumber.doFormatNumber(cf_text, point, 4, 2, false);
                            }
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;

                    //					Final result.
                    //					Add commas to existing text for final result.
                    case 3:
                        // The IRR gets a "%" sign but uses the two-decimal money arguments, not
                        // decimals.
                        txtmsg[2] = getString(R.string.irr) + ": " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false) + "%";
                        textviews[2].setText(txtmsg[2]);
                        at_end = true;
                        break;
                }
                break;

            //			---------------------------------------------------------------
            //			inv_text = investment amount, cf_text = cash flows,
            //			r_text = reinvestment rate, r1_text = finance rate,
            //			finance_result = modified internal rate of return.
            //			---------------------------------------------------------------
            case 8:
                // Steps 1 to 4 collect investment, cash flows, reinvestment rate and finance rate.
                // Step 5 shows the MIRR.
                switch (type_position) {

                    case 0:
                        break;

                    //					Investment amount.
                    case 1:
                        if (inv_text.length() == 0) {
                            txtmsg[0] = getString(R.string.inv_amount);
                        } else {//	Add commas to existing text for investment amount.
                            if (inv_text.contains("~")) {
                                txtmsg[0] = getString(R.string.inv_amount) + " " + ParseNumber.doParseNumber(inv_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);

                            } else {
                                txtmsg[0] = getString(R.string.inv_amount) + " " +
                                        FormatNumber.doFormatNumber(inv_text, point, 4, 2, false);
                            }
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Cash flows.
                    case 2:
                        if (cf_text.length() == 0) {
                            txtmsg[1] = getString(R.string.cash_flows);
                        } else {//	Add commas to existing text for cash flows.
                            // Same cash-flow splitting as the NPV function.
                            if (cf_text.contains("|")) {
                                //  Need to extract the amounts and format them.
                                String[] temp = cf_text.split("\\|");
                                StringBuilder combine = new StringBuilder();

                                for (int i = 0; i < temp.length; i++) {
                                    if (i == temp.length - 1) {
                                        if (cf_text.endsWith("|")) {
                                            combine.append(FormatNumber.doFormatNumber(temp[i], point, 4, 2, false));
                                            combine.append("|");
                                        } else {
                                            combine.append(FormatNumber.doFormatNumber(temp[i], point, 4, 2, false));
                                        }
                                    } else {
                                        combine.append(FormatNumber.doFormatNumber(temp[i], point, 4, 2, false));
                                        combine.append("|");
                                    }
                                }
                                txtmsg[1] = getString(R.string.cash_flows) + " " + combine;
                            } else {
                                txtmsg[1] = getString(R.string.cash_flows) + " " +
                                        FormatNumber.doFormatNumber(cf_text, point, 4, 2, false);
                            }
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;

                    //					Reinvestment rate.
                    case 3:
                        // r_text holds the reinvestment rate in this function, and r1_text holds
                        // the finance rate.
                        if (r_text.length() == 0) {
                            txtmsg[2] = getString(R.string.reinvest_rate);
                        } else {//	Add commas to existing text for reinvestment rate.
                            txtmsg[2] = getString(R.string.reinvest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;

                    //					Finance rate.
                    case 4:
                        // Finalises the reinvestment rate with "%" on entering the finance rate
                        // step.
                        if (r_text.length() > 0) {
                            txtmsg[2] = getString(R.string.reinvest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[2].setText(txtmsg[2]);
                        }
                        if (r1_text.length() == 0) {//	Finance rate.
                            txtmsg[3] = getString(R.string.finance_rate);
                        } else {//	Add commas to existing text for finance rate.
                            // The finance rate is formatted like the other rates while it is being
                            // entered.
                            txtmsg[3] = getString(R.string.finance_rate) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;

                    //					Final result.
                    //					Add commas to existing text for final result.
                    case 5:
                        // Unlike the other finalised rates, the finance rate keeps third argument
                        // 5 when its "%" sign is added.
                        if (r1_text.length() > 0) {
                            txtmsg[3] = getString(R.string.finance_rate) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 5, decimals, false) + "%";
                            textviews[3].setText(txtmsg[3]);
                        }

                        // The MIRR is shown with "%" and two-decimal money arguments.
                        txtmsg[4] = getString(R.string.mirr) + ": " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false) + "%";
                        textviews[4].setText(txtmsg[4]);

                        at_end = true;
                        break;
                }
                break;

            //			---------------------------------------------------------------
            //			inv_text = investment amount, cf_text = cash flows,
            //			r_text = discount rate, finance_result = discounted payback period.
            //			---------------------------------------------------------------
            case 9:
                // Steps 1 to 3 collect investment, cash flows and discount rate. Step 4 shows the
                // discounted payback period.
                switch (type_position) {

                    case 0:
                        break;
                    //					Investment amount.
                    case 1:
                        if (inv_text.length() == 0) {
                            txtmsg[0] = getString(R.string.inv_amount);
                        } else {//	Add commas to existing text for investment amount.
                            if (inv_text.contains("~")) {
                                txtmsg[0] = getString(R.string.inv_amount) + " " + ParseNumber.doParseNumber(inv_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);

                            } else {
                                txtmsg[0] = getString(R.string.inv_amount) + " " +
                                        FormatNumber.doFormatNumber(inv_text, point, 4, 2, false);
                            }
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Cash flows.
                    case 2:
                        if (cf_text.length() == 0) {
                            txtmsg[1] = getString(R.string.cash_flows);
                        } else {//	Add commas to existing text for cash flows.
                            // Same cash-flow splitting as the NPV function.
                            if (cf_text.contains("|")) {
                                //  Need to extract the amounts and format them.
                                String[] temp = cf_text.split("\\|");
                                StringBuilder combine = new StringBuilder();

                                for (int i = 0; i < temp.length; i++) {
                                    if (i == temp.length - 1) {
                                        if (cf_text.endsWith("|")) {
                                            combine.append(FormatNumber.doFormatNumber(temp[i], point, 4, 2, false));
                                            combine.append("|");
                                        } else {
                                            combine.append(FormatNumber.doFormatNumber(temp[i], point, 4, 2, false));
                                        }
                                    } else {
                                        combine.append(FormatNumber.doFormatNumber(temp[i], point, 4, 2, false));
                                        combine.append("|");
                                    }
                                }
                                txtmsg[1] = getString(R.string.cash_flows) + " " + combine;
                            } else {
                                txtmsg[1] = getString(R.string.cash_flows) + " " +
                                        FormatNumber.doFormatNumber(cf_text, point, 4, 2, false);
                            }
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;

                    //					Discount rate.
                    case 3:
                        if (r_text.length() == 0) {
                            txtmsg[2] = getString(R.string.discount_rate);
                        } else {//	Add commas to existing text for discount rate.
                            txtmsg[2] = getString(R.string.discount_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;

                    //					Final result.
                    //					Add commas to existing text for final result.
                    case 4:
                        // The discount rate is finalised with "%" before the payback period is
                        // shown.
                        if (r_text.length() > 0) {
                            txtmsg[2] = getString(R.string.discount_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[2].setText(txtmsg[2]);
                        }
                        // The payback period is formatted with money arguments and has no unit
                        // suffix.
                        txtmsg[3] = getString(R.string.dpp) + ": " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[3].setText(txtmsg[3]);
                        at_end = true;
                        break;
                }
                break;

            //			---------------------------------------------------------------
            //			inv_text = investment amount, cf_text = cash flows,
            //			r_text = discount rate, finance_result = net future value.
            //			---------------------------------------------------------------
            case 10:
                // Same steps as the NPV function, but the result is the net future value and the
                // graph is type 12.
                switch (type_position) {
                    case 0:
                        break;

                    //					Investment amount.
                    case 1:
                        if (inv_text.length() == 0) {
                            txtmsg[0] = getString(R.string.inv_amount);
                        } else {//	Add commas to existing text for investment amount.
                            if (inv_text.contains("~")) {
                                txtmsg[0] = getString(R.string.inv_amount) + " " + ParseNumber.doParseNumber(inv_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);

                            } else {
                                txtmsg[0] = getString(R.string.inv_amount) + " " +
                                        FormatNumber.doFormatNumber(inv_text, point, 4, 2, false);
                            }
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Cash flows.
                    case 2:
                        if (cf_text.length() == 0) {
                            txtmsg[1] = getString(R.string.cash_flows);
                        } else {//	Add commas to existing text for cash flows.
                            // Same cash-flow splitting as the NPV function.
                            if (cf_text.contains("|")) {
                                //  Need to extract the amounts and format them.
                                String[] temp = cf_text.split("\\|");
                                StringBuilder combine = new StringBuilder();

                                for (int i = 0; i < temp.length; i++) {
                                    if (i == temp.length - 1) {
                                        if (cf_text.endsWith("|")) {
                                            combine.append(FormatNumber.doFormatNumber(temp[i], point, 4, 2, false));
                                            combine.append("|");
                                        } else {
                                            combine.append(FormatNumber.doFormatNumber(temp[i], point, 4, 2, false));
                                        }
                                    } else {
                                        combine.append(FormatNumber.doFormatNumber(temp[i], point, 4, 2, false));
                                        combine.append("|");
                                    }
                                }
                                txtmsg[1] = getString(R.string.cash_flows) + " " + combine;
                            } else {
                                txtmsg[1] = getString(R.string.cash_flows) + " " +
                                        FormatNumber.doFormatNumber(cf_text, point, 4, 2, false);
                            }
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;

                    //					Discount rate.
                    case 3:
                        if (r_text.length() == 0) {
                            txtmsg[2] = getString(R.string.discount_rate);
                        } else {//	Add commas to existing text for discount rate.
                            txtmsg[2] = getString(R.string.discount_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;

                    //					Final result.
                    //					Add commas to existing text for final result.
                    case 4:
                        if (r_text.length() > 0) {
                            txtmsg[2] = getString(R.string.discount_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[2].setText(txtmsg[2]);
                        }
                        // The NFV uses ": " after the caption, like the NPV.
                        txtmsg[3] = getString(R.string.nfv) + ": " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[3].setText(txtmsg[3]);
                        at_end = true;
                        break;

                    case 5:
                        //						Graph of the result.
                        if (finance_result.length() > 0 && inv_text.length() > 0 && cf_text.length() > 0
                                && r_text.length() > 0) {
                            //								Creation of a graph.
                            Bundle bundle = new Bundle();
                            if (inv_text.contains("~")) {
                                inv_text = Standardcalc.doStandardcalc(inv_text, 1, "undefined", exponententiation);
                            }
                            // Type 12 with the NPV-style keys, except that "nfv" carries the
                            // result.
                            bundle.putInt("type", 12);
                            bundle.putString("point", point);
                            bundle.putString("invest", inv_text);
                            bundle.putString("cashflow", cf_text);
                            bundle.putString("rate", r_text);
                            bundle.putString("nfv", finance_result);
                            bundle.putDouble("cpy", cp_freq);
                            bundle.putDouble("ppy", pay_freq);

                            Intent intent = new Intent(FinMath.this, GraphDraw.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 7);
                        }
                        break;
                }

                break;

            //			---------------------------------------------------------------
            //			p_text = principal amount, n_text = annual term,
            //			r_text = interest rate, finance_result = period payment.
            //			---------------------------------------------------------------
            case 11:
                // Steps 1 to 3 collect principal, annual term and rate. Step 4 shows the payment
                // and the total paid.
                switch (type_position) {
                    case 0:
                        break;

                    //					Principal amount.
                    case 1:
                        // The principal uses the same "~" split as the other amounts.
                        if (p_text.length() == 0) {//	Principal amount.
                            txtmsg[0] = getString(R.string.principal_amount);
                        } else {//	Add commas to existing text for principal amount.
                            if (p_text.contains("~")) {
                                txtmsg[0] = getString(R.string.principal_amount) + " " + ParseNumber.doParseNumber(p_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);

                            } else {
                                txtmsg[0] = getString(R.string.principal_amount) + " " +
                                        FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                            }
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Annual term.
                    case 2:
                        // The annual term uses the same "~" split, so it may hold an expression
                        // until the result step converts it.
                        if (n_text.length() == 0) {
                            txtmsg[1] = getString(R.string.annual_term);
                        } else {//	Add commas to existing text for annual term.
                            if (n_text.contains("~")) {
                                txtmsg[1] = getString(R.string.annual_term) + " " + ParseNumber.doParseNumber(n_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[1] = getString(R.string.annual_term) + " " +
                                        FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                            }
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;

                    //					Interest rate.
                    case 3:
                        if (r_text.length() == 0) {
                            txtmsg[2] = getString(R.string.interest_rate);
                        } else {//	Add commas to existing text for interest rate.
                            txtmsg[2] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;

                    //					Final result.
                    //					Add commas to existing text for final result.
                    case 4:
                        // The rate is finalised with "%" even when the payment block below is
                        // skipped.
                        if (r_text.length() > 0) {
                            txtmsg[2] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[2].setText(txtmsg[2]);
                        }
                        //	Period payment and total amount paid.
                        if (finance_result.length() > 0 && n_text.length() > 0) {
                            // n_text is converted in place so the multiplication below can parse
                            // it. Later refreshes then show the converted text.
                            if (n_text.contains("~")) {
                                n_text = Standardcalc.doStandardcalc(n_text, 1, "undefined", exponententiation);
                            }
                            // The total paid is payment × annual term × pay_freq. For example, 500
                            // per period over 30 years at pay_freq 12 gives 500 × 30 × 12 =
                            // 180000. Both strings must already be plain numbers, and no catch
                            // surrounds this parse.
                            txtmsg[3] = getString(R.string.period_payment) + " " +
                                    FormatNumber.doFormatNumber(finance_result, point, 4, 2, false) + "<br />" +
                                    getString(R.string.total_amount_paid) + " " +
                                    FormatNumber.doFormatNumber(Double.toString(Double.parseDouble(finance_result) *
                                            Double.parseDouble(n_text) * pay_freq), point, 4, 2, false);
                            // Same API 24 split as function 1, needed for the "<br />" between the
                            // two lines.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                textviews[3].setText(Html.fromHtml(txtmsg[3], Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                textviews[3].setText(Html.fromHtml(txtmsg[3]));
                            }
                            at_end = true;
                        }
                        break;
                }
                break;

            //			---------------------------------------------------------------
            //			p_text = principal amount, n_text = annual term, r_text = interest rate,
            //			n1_text = payment number, finance_result = balance.
            //			---------------------------------------------------------------
            case 12:
                // Steps 1 to 4 collect principal, annual term, rate and payment number. Step 5
                // shows the balance.
                switch (type_position) {

                    case 0:
                        break;

                    //					Principal amount.
                    case 1:
                        if (p_text.length() == 0) {//	Principal amount.
                            txtmsg[0] = getString(R.string.principal_amount);
                        } else {//	Add commas to existing text for principal amount.
                            if (p_text.contains("~")) {
                                txtmsg[0] = getString(R.string.principal_amount) + " " + ParseNumber.doParseNumber(p_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);

                            } else {
                                txtmsg[0] = getString(R.string.principal_amount) + " " +
                                        FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                            }
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Annual term.
                    case 2:
                        if (n_text.length() == 0) {
                            txtmsg[1] = getString(R.string.annual_term);
                        } else {//	Add commas to existing text for annual term.
                            if (n_text.contains("~")) {
                                txtmsg[1] = getString(R.string.annual_term) + " " + ParseNumber.doParseNumber(n_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[1] = getString(R.string.annual_term) + " " +
                                        FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                            }
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;

                    //					Interest rate.
                    case 3:
                        if (r_text.length() == 0) {//	Interest rate.
                            txtmsg[2] = getString(R.string.interest_rate);
                        } else {//	Add commas to existing text for interest rate.
                            txtmsg[2] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;

                    //					Payment number.
                    case 4:
                        // Finalises the rate label with "%" on entering the payment number step.
                        if (r_text.length() > 0) {
                            txtmsg[2] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[2].setText(txtmsg[2]);
                        }

                        // The payment number has no "~" branch and is always passed to
                        // FormatNumber.
                        if (n1_text.length() == 0) {
                            txtmsg[3] = getString(R.string.payment_number);
                        } else {//	Add commas to existing text for payment number.
                            txtmsg[3] = getString(R.string.payment_number) + " " +
                                    FormatNumber.doFormatNumber(n1_text, point, 4, 2, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;

                    //					Final result.
                    //					Add commas to existing text for final balance.
                    case 5:
                        // The balance is formatted without an empty check.
                        txtmsg[4] = getString(R.string.bal) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);

                        textviews[4].setText(txtmsg[4]);
                        at_end = true;
                        break;
                }

                break;

            //			---------------------------------------------------------------
            //			Interest part. p_text = principal amount, n_text = annual term,
            //			r_text = interest rate, n1_text = payment number,
            //			finance_result = interest part.
            //			---------------------------------------------------------------
            case 13:
                // Same inputs as function 12, but the result is the interest part of the payment.
                switch (type_position) {

                    case 0:
                        break;

                    //					Principal amount.
                    case 1:
                        if (p_text.length() == 0) {//	Principal amount.
                            txtmsg[0] = getString(R.string.principal_amount);
                        } else {//	Add commas to existing text for principal amount.
                            if (p_text.contains("~")) {
                                txtmsg[0] = getString(R.string.principal_amount) + " " + ParseNumber.doParseNumber(p_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);

                            } else {
                                txtmsg[0] = getString(R.string.principal_amount) + " " +
                                        FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                            }
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Annual term.
                    case 2:
                        if (n_text.length() == 0) {
                            txtmsg[1] = getString(R.string.annual_term);
                        } else {//	Add commas to existing text for annual term.
                            if (n_text.contains("~")) {
                                txtmsg[1] = getString(R.string.annual_term) + " " + ParseNumber.doParseNumber(n_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[1] = getString(R.string.annual_term) + " " +
                                        FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                            }
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;

                    //					Interest rate.
                    case 3:
                        if (r_text.length() == 0) {//	Interest rate.
                            txtmsg[2] = getString(R.string.interest_rate);
                        } else {//	Add commas to existing text for interest rate.
                            txtmsg[2] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;

                    //					Payment number.
                    case 4:
                        if (r_text.length() > 0) {
                            txtmsg[2] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[2].setText(txtmsg[2]);
                        }

                        // The payment number is formatted like a money amount, with no "~" branch.
                        if (n1_text.length() == 0) {
                            txtmsg[3] = getString(R.string.payment_number);
                        } else {//	Add commas to existing text for payment number.
                            txtmsg[3] = getString(R.string.payment_number) + " " +
                                    FormatNumber.doFormatNumber(n1_text, point, 4, 2, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;

                    //					Final result.
                    //					Add commas to existing text for interest part.
                    case 5:
                        // The interest part is formatted without an empty check.
                        txtmsg[4] = getString(R.string.int_part) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);

                        textviews[4].setText(txtmsg[4]);
                        at_end = true;
                        break;
                }
                break;

            //			---------------------------------------------------------------
            //			Principal part. p_text = principal amount, n_text = annual term,
            //			r_text = interest rate, n1_text = payment number,
            //			finance_result = principal part.
            //			---------------------------------------------------------------
            case 14:
                // Same inputs as function 12, but the result is the principal part of the payment.
                switch (type_position) {

                    case 0:
                        break;

                    //					Principal amount.
                    case 1:
                        if (p_text.length() == 0) {//	Principal amount.
                            txtmsg[0] = getString(R.string.principal_amount);
                        } else {//	Add commas to existing text for principal amount.
                            if (p_text.contains("~")) {
                                txtmsg[0] = getString(R.string.principal_amount) + " " + ParseNumber.doParseNumber(p_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);

                            } else {
                                txtmsg[0] = getString(R.string.principal_amount) + " " +
                                        FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                            }
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Annual term.
                    case 2:
                        if (n_text.length() == 0) {
                            txtmsg[1] = getString(R.string.annual_term);
                        } else {//	Add commas to existing text for annual term.
                            if (n_text.contains("~")) {
                                txtmsg[1] = getString(R.string.annual_term) + " " + ParseNumber.doParseNumber(n_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[1] = getString(R.string.annual_term) + " " +
                                        FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                            }
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;

                    //					Interest rate.
                    case 3:
                        if (r_text.length() == 0) {//	Interest rate.
                            txtmsg[2] = getString(R.string.interest_rate);
                        } else {//	Add commas to existing text for interest rate.
                            txtmsg[2] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;

                    //					Payment number.
                    case 4:
                        if (r_text.length() > 0) {
                            txtmsg[2] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[2].setText(txtmsg[2]);
                        }

                        if (n1_text.length() == 0) {
                            txtmsg[3] = getString(R.string.payment_number);
                        } else {//	Add commas to existing text for payment number.
                            txtmsg[3] = getString(R.string.payment_number) + " " +
                                    FormatNumber.doFormatNumber(n1_text, point, 4, 2, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;

                    //					Final result.
                    //					Add commas to existing text for principal part.
                    case 5:
                        // The principal part is formatted without an empty check.
                        txtmsg[4] = getString(R.string.prn_part) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);

                        textviews[4].setText(txtmsg[4]);
                        at_end = true;
                        break;

                }
                break;

            //			---------------------------------------------------------------
            //			p_text = original loan amount, n_text = annual term,
            //			r_text = interest rate, n1_text = first payment threshold, n2_text = last payment
            //			threshold, finance_result = interest paid.
            //			---------------------------------------------------------------
            case 15:

                // Steps 1 to 5 collect principal, term, rate and the two payment thresholds. Step
                // 6 shows the interest paid.
                switch (type_position) {
                    case 0:
                        break;
                    //					Principal amount.
                    case 1:
                        if (p_text.length() == 0) {//	Principal amount.
                            txtmsg[0] = getString(R.string.principal_amount);
                        } else {//	Add commas to existing text for principal amount.
                            if (p_text.contains("~")) {
                                txtmsg[0] = getString(R.string.principal_amount) + " " + ParseNumber.doParseNumber(p_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);

                            } else {
                                txtmsg[0] = getString(R.string.principal_amount) + " " +
                                        FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                            }
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Annual term.
                    case 2:
                        if (n_text.length() == 0) {
                            txtmsg[1] = getString(R.string.annual_term);
                        } else {//	Add commas to existing text for annual term.
                            if (n_text.contains("~")) {
                                txtmsg[1] = getString(R.string.annual_term) + " " + ParseNumber.doParseNumber(n_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[1] = getString(R.string.annual_term) + " " +
                                        FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                            }
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;

                    //					Interest rate.
                    case 3:
                        if (r_text.length() == 0) {
                            txtmsg[2] = getString(R.string.interest_rate);
                        } else {//	Add commas to existing text for interest rate.
                            txtmsg[2] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;

                    //					Payment threshold 1.
                    case 4:
                        // Finalises the rate label with "%" on entering the first threshold.
                        if (r_text.length() > 0) {
                            txtmsg[2] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[2].setText(txtmsg[2]);
                        }

                        // The first threshold uses n1_text and is formatted like a money amount,
                        // with no "~" branch.
                        if (n1_text.length() == 0) {
                            txtmsg[3] = getString(R.string.payment_one);
                        } else {//	Add commas to existing text for payment threshold 1.
                            txtmsg[3] = getString(R.string.payment_one) + " " +
                                    FormatNumber.doFormatNumber(n1_text, point, 4, 2, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;

                    //					Payment threshold 2.
                    case 5:
                        // The second threshold step leaves the first threshold's label as it was,
                        // so no value is finalised here.
                        if (n2_text.length() == 0) {
                            txtmsg[4] = getString(R.string.payment_two);
                        } else {//	Add commas to existing text for payment threshold 2.
                            txtmsg[4] = getString(R.string.payment_two) + " " +
                                    FormatNumber.doFormatNumber(n2_text, point, 4, 2, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;

                    //					Final result.
                    //					Add commas to existing text for final result.
                    case 6:
                        // The interest paid is formatted without an empty check.
                        txtmsg[5] = getString(R.string.int_paid) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[5].setText(txtmsg[5]);
                        at_end = true;
                        break;

                }
                break;

            //			---------------------------------------------------------------
            //			p_text = original loan amount, n_text = annual term,
            //			r_text = interest rate, n1_text = first payment threshold, n2_text = last payment
            //			threshold, finance_result = principal paid.
            //			---------------------------------------------------------------
            case 16:

                // Same steps as function 15, but the result is the principal paid.
                switch (type_position) {
                    case 0:
                        break;
                    //					Principal amount.
                    case 1:
                        if (p_text.length() == 0) {//	Principal amount.
                            txtmsg[0] = getString(R.string.principal_amount);
                        } else {//	Add commas to existing text for principal amount.
                            if (p_text.contains("~")) {
                                txtmsg[0] = getString(R.string.principal_amount) + " " + ParseNumber.doParseNumber(p_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);

                            } else {
                                txtmsg[0] = getString(R.string.principal_amount) + " " +
                                        FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                            }
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Annual term.
                    case 2:
                        if (n_text.length() == 0) {
                            txtmsg[1] = getString(R.string.annual_term);
                        } else {//	Add commas to existing text for annual term.
                            if (n_text.contains("~")) {
                                txtmsg[1] = getString(R.string.annual_term) + " " + ParseNumber.doParseNumber(n_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[1] = getString(R.string.annual_term) + " " +
                                        FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                            }
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;

                    //					Interest rate.
                    case 3:
                        if (r_text.length() == 0) {
                            txtmsg[2] = getString(R.string.interest_rate);
                        } else {//	Add commas to existing text for interest rate.
                            txtmsg[2] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;

                    //					Payment threshold 1.
                    case 4:
                        // Finalises the rate label with "%" on entering the first threshold.
                        if (r_text.length() > 0) {
                            txtmsg[2] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[2].setText(txtmsg[2]);
                        }

                        if (n1_text.length() == 0) {
                            txtmsg[3] = getString(R.string.payment_one);
                        } else {//	Add commas to existing text for payment threshold 1.
                            txtmsg[3] = getString(R.string.payment_one) + " " +
                                    FormatNumber.doFormatNumber(n1_text, point, 4, 2, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;

                    //					Payment threshold 2.
                    case 5:
                        // The second threshold uses n2_text. No earlier label is redrawn at this
                        // step.
                        if (n2_text.length() == 0) {
                            txtmsg[4] = getString(R.string.payment_two);
                        } else {//	Add commas to existing text for payment threshold 2.
                            txtmsg[4] = getString(R.string.payment_two) + " " +
                                    FormatNumber.doFormatNumber(n2_text, point, 4, 2, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;

                    //					Final result.
                    //					Add commas to existing text for final result.
                    case 6:
                        // The principal paid is formatted without an empty check.
                        txtmsg[5] = getString(R.string.prn_paid) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[5].setText(txtmsg[5]);
                        at_end = true;
                        break;

                }
                break;

            //			---------------------------------------------------------------
            //			p_text = original loan amount, n_text = annual term,
            //			r_text = interest rate, t_text = amortization system.
            //			---------------------------------------------------------------
            case 17:

                // Steps 1 to 3 collect principal, term and rate. Step 4 takes the amortisation
                // system, and step 5 opens the schedule graph.
                switch (type_position) {
                    case 0:
                        break;
                    //					Principal amount.
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.principal_amount);
                        } else {//	Add commas to existing text for principal amount.
                            if (p_text.contains("~")) {
                                txtmsg[0] = getString(R.string.principal_amount) + " " + ParseNumber.doParseNumber(p_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);

                            } else {
                                txtmsg[0] = getString(R.string.principal_amount) + " " +
                                        FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                            }
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Annual term.
                    case 2:
                        if (n_text.length() == 0) {
                            txtmsg[1] = getString(R.string.annual_term);
                        } else {//	Add commas to existing text for annual term.
                            if (n_text.contains("~")) {
                                txtmsg[1] = getString(R.string.annual_term) + " " + ParseNumber.doParseNumber(n_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[1] = getString(R.string.annual_term) + " " +
                                        FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                            }
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;

                    //					Interest rate.
                    case 3:
                        if (r_text.length() == 0) {
                            txtmsg[2] = getString(R.string.interest_rate);
                        } else {//	Add commas to existing text for interest rate.
                            txtmsg[2] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;

                    //					Amortization type.
                    case 4:
                        if (r_text.length() > 0) {
                            txtmsg[2] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[2].setText(txtmsg[2]);
                        }

                        // The amortisation system is shown as typed.
                        if (t_text.length() == 0) {
                            txtmsg[3] = getString(R.string.amort_type);
                        } else {
                            txtmsg[3] = getString(R.string.amort_type) + " " + t_text;
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;

                    //					Graph of the amortization schedule.
                    case 5:
                        // Unlike the other graph steps, this one needs no finance_result. It
                        // relies on size, pmt, interest and balance already holding values.
                        if (p_text.length() > 0 && n_text.length() > 0 && r_text.length() > 0
                                && t_text.length() > 0) {
                            // At this step the exception handling covers the whole graph launch.
                            // If any call throws, at_end stays false, because it is set only after
                            // startActivityForResult returns.
                            try {
                                // Clears the label in slot 4 before the graph opens.
                                textviews[4].setText("");
                                Bundle bundle = new Bundle();
                                // Principal and term are converted in place before they are sent,
                                // as in the other graph steps.
                                if (p_text.contains("~")) {
                                    p_text = Standardcalc.doStandardcalc(p_text, 1, "undefined", exponententiation);
                                }
                                if (n_text.contains("~")) {
                                    n_text = Standardcalc.doStandardcalc(n_text, 1, "undefined", exponententiation);
                                }
                                // Type 1 is the only graph that sends both arrays.
                                bundle.putInt("type", 1);
                                bundle.putString("point", point);
                                bundle.putString("principal", p_text);
                                bundle.putString("term", n_text);
                                bundle.putString("rate", r_text);
                                bundle.putString("system", t_text);
                                bundle.putDouble("cpy", cp_freq);
                                bundle.putDouble("ppy", pay_freq);
                                // size, pmt and both arrays are sent exactly as they stand in the
                                // fields. No value is computed here.
                                bundle.putInt("size", size);
                                bundle.putDouble("pmt", pmt);
                                bundle.putDoubleArray("interest", interest);
                                bundle.putDoubleArray("balance", balance);

                                Intent intent = new Intent(FinMath.this, GraphDraw.class);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 7);
                                // Set only after the launch succeeds, so a failure inside the try
                                // leaves the scroll position as it was.
                                at_end = true;
                            } catch (@SuppressWarnings("unused") Exception e) {
                            }
                        }
                        break;
                }
                break;

            //			---------------------------------------------------------------
            //			p_text = original loan amount, n_text = annual term,
            //			r_text = interest rate, t_text = amortization system.
            //			---------------------------------------------------------------
            case 18:

                // Same inputs as function 17, but step 5 opens the interest graph instead of the
                // schedule.
                switch (type_position) {
                    case 0:
                        break;
                    //					Principal amount.
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.principal_amount);
                        } else {//	Add commas to existing text for principal amount.
                            if (p_text.contains("~")) {
                                txtmsg[0] = getString(R.string.principal_amount) + " " + ParseNumber.doParseNumber(p_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);

                            } else {
                                txtmsg[0] = getString(R.string.principal_amount) + " " +
                                        FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                            }
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Annual term.
                    case 2:
                        if (n_text.length() == 0) {
                            txtmsg[1] = getString(R.string.annual_term);
                        } else {//	Add commas to existing text for annual term.
                            if (n_text.contains("~")) {
                                txtmsg[1] = getString(R.string.annual_term) + " " + ParseNumber.doParseNumber(n_text,
                                        point, 4, 2, 1, false, false, false, "undefined", exponententiation);
                            } else {
                                txtmsg[1] = getString(R.string.annual_term) + " " +
                                        FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                            }
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;

                    //					Interest rate.
                    case 3:
                        if (r_text.length() == 0) {
                            txtmsg[2] = getString(R.string.interest_rate);
                        } else {//	Add commas to existing text for interest rate.
                            txtmsg[2] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;

                    //					Amortization type.
                    case 4:
                        if (r_text.length() > 0) {
                            txtmsg[2] = getString(R.string.interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[2].setText(txtmsg[2]);
                        }

                        if (t_text.length() == 0) {
                            txtmsg[3] = getString(R.string.amort_type);
                        } else {
                            txtmsg[3] = getString(R.string.amort_type) + " " + t_text;
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;

                    //					Graph of the interest payments.
                    case 5:
                        // Same preconditions as function 17, but with no exception handling around
                        // the launch.
                        if (p_text.length() > 0 && n_text.length() > 0 && r_text.length() > 0
                                && t_text.length() > 0) {
                            // Clears the label in slot 4 before the graph opens.
                            textviews[4].setText("");
                            Bundle bundle = new Bundle();
                            if (p_text.contains("~")) {
                                p_text = Standardcalc.doStandardcalc(p_text, 1, "undefined", exponententiation);
                            }
                            if (n_text.contains("~")) {
                                n_text = Standardcalc.doStandardcalc(n_text, 1, "undefined", exponententiation);
                            }
                            // Type 2 sends interest but not balance. Otherwise the keys match
                            // function 17.
                            bundle.putInt("type", 2);
                            bundle.putString("point", point);
                            bundle.putString("principal", p_text);
                            bundle.putString("term", n_text);
                            bundle.putString("rate", r_text);
                            bundle.putString("system", t_text);
                            bundle.putDouble("cpy", cp_freq);
                            bundle.putDouble("ppy", pay_freq);
                            bundle.putInt("size", size);
                            bundle.putDouble("pmt", pmt);
                            bundle.putDoubleArray("interest", interest);

                            Intent intent = new Intent(FinMath.this, GraphDraw.class);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 7);
                            // Set as soon as the graph activity has been requested.
                            at_end = true;
                        }
                        break;
                }
                break;

            //			---------------------------------------------------------------
            //			r_text = percentage interest rate, finance_result = effective interest rate.
            //			---------------------------------------------------------------
            case 19:

                // Step 1 collects the percentage rate, and step 2 shows the effective rate.
                switch (type_position) {
                    case 0:
                        break;
                    //					Percentage interest rate.
                    case 1:
                        if (r_text.length() == 0) {
                            txtmsg[0] = getString(R.string.percentage_interest_rate);
                        } else {//	Add commas to existing text for the rate.
                            txtmsg[0] = getString(R.string.percentage_interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Final result.
                    case 2:
                        // The input rate keeps third argument 5 when its "%" sign is added, unlike
                        // the rate labels in earlier functions.
                        if (r_text.length() > 0) {
                            txtmsg[0] = getString(R.string.percentage_interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false) + "%";
                            textviews[0].setText(txtmsg[0]);
                        }

                        // The result is formatted as a rate using decimals, not as a money amount.
                        txtmsg[1] = getString(R.string.effective_interest_rate) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 5, decimals, false) + "%";
                        textviews[1].setText(txtmsg[1]);
                        at_end = true;
                        break;
                }
                break;

            //			---------------------------------------------------------------
            //			r_text = effective interest rate, finance_result = percentage interest rate.
            //			---------------------------------------------------------------
            case 20:

                // The reverse of function 19: step 1 collects the effective rate, and step 2 shows
                // the percentage rate.
                switch (type_position) {
                    case 0:
                        break;
                    //					Effective interest rate.
                    case 1:
                        if (r_text.length() == 0) {
                            txtmsg[0] = getString(R.string.effective_interest_rate);
                        } else {//	Add commas to existing text for the rate.
                            txtmsg[0] = getString(R.string.effective_interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;

                    //					Final result.
                    case 2:
                        // Same finalising as function 19, with argument 5 and a "%" sign.
                        if (r_text.length() > 0) {
                            txtmsg[0] = getString(R.string.effective_interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false) + "%";
                            textviews[0].setText(txtmsg[0]);
                        }

                        // Formatted as a rate using decimals, like function 19's result.
                        txtmsg[1] = getString(R.string.percentage_interest_rate) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 5, decimals, false) + "%";
                        textviews[1].setText(txtmsg[1]);
                        at_end = true;
                        break;
                }
                break;
        }

        // at_end is only ever set to true in this method. Once a final step has run, every later
        // call scrolls to the bottom until something else clears it.
        if (at_end)
        {
            // Posting defers the scroll until after the current layout pass. That way fullScroll
            // measures the text that was just set, not the previous height.
            scrollview.post(() -> scrollview.fullScroll(View.FOCUS_DOWN));
        }
        else {
            // The view scrolls back to the top only when every input text and the result are
            // empty, which is the state right after a full clear. Adding a new input field without
            // listing it here would stop this reset from happening.
            if (p_text.equals("") && f_text.equals("") && n_text.equals("") && y_text.equals("")
                    && r_text.equals("") && t_text.equals("") && t1_text.equals("") && inv_text.equals("")
                    && cf_text.equals("") && r1_text.equals("") && finance_result.equals("")
                    && n1_text.equals("") && n2_text.equals(""))
            {
                // Also deferred with post, so the scroll runs after the cleared labels are laid
                // out.
                scrollview.post(() -> scrollview.fullScroll(View.FOCUS_UP));
            }
        }
    }
}
