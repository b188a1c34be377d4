package com.lanrerel.android.financial_calculator_plus;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity for the financial functions, with every input held as a string. An empty string means
 * the value has not been entered yet. finance_result holds the computed value that the final step
 * of each function displays.
 */
public class FinMath extends AppCompatActivity {
    /**
     * Every input starts as an empty string. The checks in this method use length 0 to mean not
     * entered, and the final scroll check compares against "".
     */
    String point = ".", finance_result = "", p_text = "", f_text = "", n_text = "", y_text = "", r_text = "",
            t_text = "", inv_text = "", cf_text = "", cf_dates_text = "", r1_text = "", n1_text = "", n2_text = "",
            t1_text = "", mar_text = "", mark_text = "";
    /**
     * textviews and txtmsg are indexed in parallel. Indexes up to 8 are used, so both need at
     * least nine entries for functions 41 and 57.
     */
    TextView[] textviews;
    String[] txtmsg;
    /**
     * function_type values handled here are 21 to 44 and 57. type_position counts input steps from
     * 1.
     */
    int function_type = 0, type_position = 0;
    /**
     * decimals is passed to FormatNumber only for rates. date_format is passed only to
     * accrued_interest.
     */
    int decimals = 4, date_format = 1;
    ScrollView scrollview;
    /**
     * This is set by the final step of a function and read once at the end of the method to decide
     * the scroll.
     */
    boolean at_end = false;
    /**
     * This flag is passed to ParseNumber and Standardcalc for every function except XIRR and XNPV,
     * which pass false.
     */
    boolean exponententiation = false;

    // Fills the text views of the current function for the current input position, then scrolls the view
    public void doSetFunctionTextviews_2() {
        // function_type picks the calculator and type_position the input step, starting at 1. A
        // step normally writes txtmsg[i] and textviews[i] with the same index, i being the step
        // minus one. An empty field shows the bare label, a value containing '~' is shown through
        // ParseNumber, and any other value through FormatNumber. A function_type not listed here
        // changes no view.
        switch (function_type) {
            case 21:
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.selling);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.selling) + " " +
                                    ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.selling) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (r_text.length() == 0) {
                            txtmsg[1] = getString(R.string.margin);
                        } else {
                            // While a rate is being entered it is formatted with argument 5 and no
                            // "%". The next step rewrites the same view with argument 1 and
                            // appends "%".
                            txtmsg[1] = getString(R.string.margin) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        // Step 3 both finishes the margin line from step 2 and shows the result.
                        // With an empty r_text the earlier margin text stays as it was.
                        if (r_text.length() > 0) {
                            txtmsg[1] = getString(R.string.margin) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[1].setText(txtmsg[1]);
                        }
                        // The result line is written even when finance_result is empty. Only the
                        // margin line above is guarded.
                        txtmsg[2] = getString(R.string.cost) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[2].setText(txtmsg[2]);
                        // at_end is set at the result step, so the scroll at the end of the method
                        // moves to the bottom.
                        at_end = true;
                        break;
                }
                break;
            case 22:
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.cost);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.cost) + " " +
                                    ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.cost) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (r_text.length() == 0) {
                            txtmsg[1] = getString(R.string.margin);
                        } else {
                            txtmsg[1] = getString(R.string.margin) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        // Same two-part step as for selling price: the margin line gets its "%"
                        // form and the result goes to textviews[2].
                        if (r_text.length() > 0) {
                            txtmsg[1] = getString(R.string.margin) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[1].setText(txtmsg[1]);
                        }
                        // For this function the result is a selling price, where function 21 shows
                        // a cost.
                        txtmsg[2] = getString(R.string.selling) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[2].setText(txtmsg[2]);
                        at_end = true;
                        break;
                }
                break;
            case 23:
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.cost);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.cost) + " " +
                                    ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.cost) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        // The second input here is a selling price held in f_text. Margin and
                        // markup are both derived, so this function has no rate step.
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.selling);
                        } else if (f_text.contains("~")) {
                            txtmsg[1] = getString(R.string.selling) + " " +
                                    ParseNumber.doParseNumber(f_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[1] = getString(R.string.selling) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        // finance_result must hold two '|'-separated parts, margin first and
                        // markup second. String.split drops trailing empty pieces, so a value like
                        // "25|" or one with no '|' gives a single element, and reading index 1
                        // throws ArrayIndexOutOfBoundsException. Example: "25.0|33.33" puts "25.0"
                        // in mar_text and "33.33" in mark_text.
                        String[] mm_parts = finance_result.split("\\|");
                        // mar_text and mark_text keep the raw, unformatted pieces. Only the
                        // displayed copies pass through FormatNumber.
                        mar_text = mm_parts[0];
                        // Margin and markup use argument 4 with 2 decimals plus "%", not the rate
                        // formatting with decimals used for typed rates.
                        txtmsg[2] = getString(R.string.margin) + " " +
                                FormatNumber.doFormatNumber(mm_parts[0], point, 4, 2, false) + "%";
                        textviews[2].setText(txtmsg[2]);
                        mark_text = mm_parts[1];
                        txtmsg[3] = getString(R.string.markup) + " " +
                                FormatNumber.doFormatNumber(mm_parts[1], point, 4, 2, false) + "%";
                        textviews[3].setText(txtmsg[3]);
                        at_end = true;
                        break;
                }
                break;
            // Days between two dates
            case 24:
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.date1);
                        } else {
                            // Dates are shown exactly as typed, with no formatting or validation
                            // at display time.
                            txtmsg[0] = getString(R.string.date1) + " " + p_text;
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.date2);
                        } else {
                            txtmsg[1] = getString(R.string.date2) + " " + f_text;
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        // The day count result is formatted like an amount with 2 decimals.
                        txtmsg[2] = getString(R.string.days) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[2].setText(txtmsg[2]);
                        at_end = true;
                        break;
                }
                break;
            // Date plus a number of days
            case 25:
            // Functions 25 and 39 share this layout: a start date, a day count in f_text, and a
            // result date in finance_result.
            case 39:
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.date1);
                        } else {
                            txtmsg[0] = getString(R.string.date1) + " " + p_text;
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.days);
                        } else {
                            txtmsg[1] = getString(R.string.days) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        // The result date is shown as is, so finance_result must already be
                        // display text, not a number.
                        txtmsg[2] = getString(R.string.date2) + " " + finance_result;
                        textviews[2].setText(txtmsg[2]);
                        at_end = true;
                        break;
                }
                break;
            // Depreciation
            case 26:
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.original_cost);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.original_cost) + " " +
                                    ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.original_cost) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.salvage_value);
                        } else if (f_text.contains("~")) {
                            txtmsg[1] = getString(R.string.salvage_value) + " " +
                                    ParseNumber.doParseNumber(f_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[1] = getString(R.string.salvage_value) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (n1_text.length() == 0) {
                            txtmsg[2] = getString(R.string.useful_life);
                        } else {
                            txtmsg[2] = getString(R.string.useful_life) + " " +
                                    FormatNumber.doFormatNumber(n1_text, point, 4, 2, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (n2_text.length() == 0) {
                            txtmsg[3] = getString(R.string.number_of_months);
                        } else {
                            txtmsg[3] = getString(R.string.number_of_months) + " " +
                                    FormatNumber.doFormatNumber(n2_text, point, 4, 2, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        // at_end is set at the last input step, one step before the graph step.
                        // The view therefore already scrolls to the bottom when the last value is
                        // entered.
                        at_end = true;
                        break;
                    case 5:
                        // The graph is launched only when all four inputs are present. With any
                        // one missing, this step does nothing, not even a redisplay.
                        if (p_text.length() > 0 && f_text.length() > 0 && n1_text.length() > 0 && n2_text.length() > 0) {
                            Bundle dprn = new Bundle();
                            // Before the graph is launched, any '~' value is replaced in p_text
                            // and f_text themselves by the Standardcalc result. The fields keep
                            // the evaluated value after this step, so later displays take the
                            // FormatNumber branch.
                            if (p_text.contains("~")) {
                                p_text = Standardcalc.doStandardcalc(p_text, 1, "undefined", exponententiation);
                            }
                            if (f_text.contains("~")) {
                                f_text = Standardcalc.doStandardcalc(f_text, 1, "undefined", exponententiation);
                            }
                            // The type value and the bundle keys below are what GraphDraw
                            // receives, and changing one here alone changes what it gets. Every
                            // graph launch in this method uses request code 7, so a returned
                            // result cannot tell the functions apart by request code.
                            dprn.putInt("type", 3);
                            dprn.putString("point", point);
                            dprn.putString("cost", p_text);
                            dprn.putString("salvage", f_text);
                            dprn.putString("life", n1_text);
                            dprn.putString("months", n2_text);
                            Intent look = new Intent(FinMath.this, GraphDraw.class);
                            look.putExtras(dprn);
                            startActivityForResult(look, 7);
                        }
                        break;
                }
                break;
            case 27:
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.original_cost);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.original_cost) + " " +
                                    ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.original_cost) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (n1_text.length() == 0) {
                            txtmsg[1] = getString(R.string.useful_life);
                        } else {
                            txtmsg[1] = getString(R.string.useful_life) + " " +
                                    FormatNumber.doFormatNumber(n1_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (n2_text.length() == 0) {
                            txtmsg[2] = getString(R.string.number_of_months);
                        } else {
                            txtmsg[2] = getString(R.string.number_of_months) + " " +
                                    FormatNumber.doFormatNumber(n2_text, point, 4, 2, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (r_text.length() == 0) {
                            txtmsg[3] = getString(R.string.fixed_dep_rate);
                        } else {
                            txtmsg[3] = getString(R.string.fixed_dep_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        at_end = true;
                        break;
                    case 5:
                        // The rate line gets its "%" form even when the graph is not launched
                        // because an input is missing.
                        if (r_text.length() > 0) {
                            txtmsg[3] = getString(R.string.fixed_dep_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[3].setText(txtmsg[3]);
                        }
                        if (p_text.length() > 0 && n1_text.length() > 0 && n2_text.length() > 0 && r_text.length() > 0) {
                            Bundle dprn = new Bundle();
                            // Only p_text is evaluated here. r_text, n1_text and n2_text go into
                            // the bundle as typed.
                            if (p_text.contains("~")) {
                                p_text = Standardcalc.doStandardcalc(p_text, 1, "undefined", exponententiation);
                            }
                            dprn.putInt("type", 4);
                            dprn.putString("point", point);
                            dprn.putString("cost", p_text);
                            dprn.putString("life", n1_text);
                            dprn.putString("months", n2_text);
                            // This depreciation graph receives a fixed rate instead of a salvage
                            // value.
                            dprn.putString("dep_rate", r_text);
                            Intent look = new Intent(FinMath.this, GraphDraw.class);
                            look.putExtras(dprn);
                            startActivityForResult(look, 7);
                        }
                        break;
                }
                break;
            case 28:
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.original_cost);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.original_cost) + " " +
                                    ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.original_cost) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.salvage_value);
                        } else if (f_text.contains("~")) {
                            txtmsg[1] = getString(R.string.salvage_value) + " " +
                                    ParseNumber.doParseNumber(f_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[1] = getString(R.string.salvage_value) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (n1_text.length() == 0) {
                            txtmsg[2] = getString(R.string.useful_life);
                        } else {
                            txtmsg[2] = getString(R.string.useful_life) + " " +
                                    FormatNumber.doFormatNumber(n1_text, point, 4, 2, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (n2_text.length() == 0) {
                            txtmsg[3] = getString(R.string.number_of_months);
                        } else {
                            txtmsg[3] = getString(R.string.number_of_months) + " " +
                                    FormatNumber.doFormatNumber(n2_text, point, 4, 2, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        at_end = true;
                        break;
                    case 5:
                        if (p_text.length() > 0 && f_text.length() > 0 && n1_text.length() > 0 && n2_text.length() > 0) {
                            Bundle dprn = new Bundle();
                            if (p_text.contains("~")) {
                                p_text = Standardcalc.doStandardcalc(p_text, 1, "undefined", exponententiation);
                            }
                            if (f_text.contains("~")) {
                                f_text = Standardcalc.doStandardcalc(f_text, 1, "undefined", exponententiation);
                            }
                            dprn.putInt("type", 5);
                            dprn.putString("point", point);
                            dprn.putString("cost", p_text);
                            dprn.putString("salvage", f_text);
                            dprn.putString("life", n1_text);
                            dprn.putString("months", n2_text);
                            Intent look = new Intent(FinMath.this, GraphDraw.class);
                            look.putExtras(dprn);
                            startActivityForResult(look, 7);
                        }
                        break;
                }
                break;
            case 29:
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.original_cost);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.original_cost) + " " +
                                    ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.original_cost) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.salvage_value);
                        } else if (f_text.contains("~")) {
                            txtmsg[1] = getString(R.string.salvage_value) + " " +
                                    ParseNumber.doParseNumber(f_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[1] = getString(R.string.salvage_value) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (n1_text.length() == 0) {
                            txtmsg[2] = getString(R.string.useful_life);
                        } else {
                            txtmsg[2] = getString(R.string.useful_life) + " " +
                                    FormatNumber.doFormatNumber(n1_text, point, 4, 2, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (n2_text.length() == 0) {
                            txtmsg[3] = getString(R.string.number_of_months);
                        } else {
                            txtmsg[3] = getString(R.string.number_of_months) + " " +
                                    FormatNumber.doFormatNumber(n2_text, point, 4, 2, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        at_end = true;
                        break;
                    case 5:
                        if (p_text.length() > 0 && f_text.length() > 0 && n1_text.length() > 0 && n2_text.length() > 0) {
                            Bundle dprn = new Bundle();
                            if (p_text.contains("~")) {
                                p_text = Standardcalc.doStandardcalc(p_text, 1, "undefined", exponententiation);
                            }
                            if (f_text.contains("~")) {
                                f_text = Standardcalc.doStandardcalc(f_text, 1, "undefined", exponententiation);
                            }
                            dprn.putInt("type", 6);
                            dprn.putString("point", point);
                            dprn.putString("cost", p_text);
                            dprn.putString("salvage", f_text);
                            dprn.putString("life", n1_text);
                            dprn.putString("months", n2_text);
                            Intent look = new Intent(FinMath.this, GraphDraw.class);
                            look.putExtras(dprn);
                            startActivityForResult(look, 7);
                        }
                        break;
                }
                break;
            case 30: // Declining balance depreciation
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.original_cost);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.original_cost) + " " +
                                    ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.original_cost) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.salvage_value);
                        } else if (f_text.contains("~")) {
                            txtmsg[1] = getString(R.string.salvage_value) + " " +
                                    ParseNumber.doParseNumber(f_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[1] = getString(R.string.salvage_value) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (n1_text.length() == 0) {
                            txtmsg[2] = getString(R.string.useful_life);
                        } else {
                            txtmsg[2] = getString(R.string.useful_life) + " " +
                                    FormatNumber.doFormatNumber(n1_text, point, 4, 2, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (n2_text.length() == 0) {
                            txtmsg[3] = getString(R.string.number_of_months);
                        } else {
                            txtmsg[3] = getString(R.string.number_of_months) + " " +
                                    FormatNumber.doFormatNumber(n2_text, point, 4, 2, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        // Unlike the other depreciation functions, reaching the months step does
                        // not set at_end here. The extra factor step follows it.
                        break;
                    case 5:
                        if (n_text.length() == 0) {
                            txtmsg[4] = getString(R.string.declining_balance_factor);
                        } else {
                            txtmsg[4] = getString(R.string.declining_balance_factor) + " " +
                                    FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        // at_end is set at the factor step, one step before the graph step.
                        at_end = true;
                        break;
                    case 6:
                        // All five inputs must be present. The factor in n_text goes into the
                        // bundle as typed, without a '~' check.
                        if (p_text.length() > 0 && f_text.length() > 0 && n1_text.length() > 0 && n2_text.length() > 0 && n_text.length() > 0) {
                            Bundle dprn = new Bundle();
                            if (p_text.contains("~")) {
                                p_text = Standardcalc.doStandardcalc(p_text, 1, "undefined", exponententiation);
                            }
                            if (f_text.contains("~")) {
                                f_text = Standardcalc.doStandardcalc(f_text, 1, "undefined", exponententiation);
                            }
                            dprn.putInt("type", 7);
                            dprn.putString("point", point);
                            dprn.putString("cost", p_text);
                            dprn.putString("salvage", f_text);
                            dprn.putString("life", n1_text);
                            dprn.putString("months", n2_text);
                            dprn.putString("factor", n_text);
                            Intent look = new Intent(FinMath.this, GraphDraw.class);
                            look.putExtras(dprn);
                            startActivityForResult(look, 7);
                        }
                        break;
                }
                break;
            // Bonds
            case 31: // Bond price
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.redemption_price);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.redemption_price) + " " +
                                    ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.redemption_price) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (n1_text.length() == 0) {
                            txtmsg[1] = getString(R.string.redemption_date);
                        } else {
                            // Bond dates are shown as typed. At the result step they must be
                            // exactly eight characters long.
                            txtmsg[1] = getString(R.string.redemption_date) + " " + n1_text;
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (n2_text.length() == 0) {
                            txtmsg[2] = getString(R.string.purchase_date);
                        } else {
                            txtmsg[2] = getString(R.string.purchase_date) + " " + n2_text;
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (r_text.length() == 0) {
                            txtmsg[3] = getString(R.string.coupon_rate);
                        } else {
                            txtmsg[3] = getString(R.string.coupon_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        // Step 5 gives the coupon rate its "%" form and asks for the annual yield
                        // in the same call, touching textviews[3] and textviews[4].
                        if (r_text.length() > 0) {
                            txtmsg[3] = getString(R.string.coupon_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[3].setText(txtmsg[3]);
                        }
                        if (r1_text.length() == 0) {
                            txtmsg[4] = getString(R.string.annual_yield);
                        } else {
                            txtmsg[4] = getString(R.string.annual_yield) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 5, decimals, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        // Step 6 finishes the yield line and asks for the number of coupon
                        // payments.
                        if (r1_text.length() > 0) {
                            txtmsg[4] = getString(R.string.annual_yield) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 5, decimals, false) + "%";
                            textviews[4].setText(txtmsg[4]);
                        }
                        if (t_text.length() == 0) {
                            txtmsg[5] = getString(R.string.coupon_payments);
                        } else {
                            // The payment count is formatted like an amount. It reaches
                            // accrued_interest as the raw string.
                            txtmsg[5] = getString(R.string.coupon_payments) + " " +
                                    FormatNumber.doFormatNumber(t_text, point, 4, 2, false);
                        }
                        textviews[5].setText(txtmsg[5]);
                        break;
                    case 7:
                        if (t1_text.length() == 0) {
                            txtmsg[6] = getString(R.string.days_type);
                        } else {
                            // The day-count type in t1_text is formatted like a number for display
                            // but passed raw to accrued_interest.
                            txtmsg[6] = getString(R.string.days_type) + " " +
                                    FormatNumber.doFormatNumber(t1_text, point, 4, 2, false);
                        }
                        textviews[6].setText(txtmsg[6]);
                        break;
                    case 8:
                        // The try covers the parsing and the accrued-interest call. Any exception,
                        // including a NumberFormatException from parseDouble on r_text, p_text or
                        // finance_result, leaves textviews[7] as it was and does not set at_end.
                        try {
                            // Both dates must be exactly eight characters long, and doCheckDate
                            // must return false for each. Otherwise this step shows nothing.
                            // p_text and r_text go straight to parseDouble here, without a
                            // Standardcalc pass, so they must already be plain numbers.
                            if (p_text.length() > 0 && r_text.length() > 0 && n1_text.length() == 8 && n2_text.length() == 8 &&
                                    !doCheckDate(n1_text) && !doCheckDate(n2_text)) {
                                // accrued_interest takes the rate before the price. t_text and
                                // t1_text are passed as typed, even when empty, along with
                                // date_format.
                                String cash_flow = Double.toString(FinComputations.accrued_interest(Double.parseDouble(r_text), Double.parseDouble(p_text),
                                        t_text, n1_text, n2_text, t1_text, date_format));
                                if (finance_result.length() > 0 && cash_flow.length() > 0) {
                                    // Total = bond price + accrued interest. Example: a
                                    // finance_result of "98.5" and accrued interest of "1.25" give
                                    // "99.75".
                                    String total = Double.toString(Double.parseDouble(finance_result) +
                                            Double.parseDouble(cash_flow));
                                    // The three lines are joined with <br />, so the text must go
                                    // through Html.fromHtml. Setting txtmsg[7] directly would show
                                    // the tags literally.
                                    txtmsg[7] = getString(R.string.bond_price) + " " +
                                            FormatNumber.doFormatNumber(finance_result, point, 4, 2, false) + "<br />" +
                                            getString(R.string.accrued_interest) + " " +
                                            FormatNumber.doFormatNumber(cash_flow, point, 4, 2, false) + "<br />" +
                                            getString(R.string.purchase_plus_accrued_interest) + " " +
                                            FormatNumber.doFormatNumber(total, point, 4, 2, false);
                                    // Html.fromHtml(String, int) exists only from API 24. Older
                                    // devices take the single-argument form, which is why the
                                    // deprecation warning is suppressed below.
                                    if (Build.VERSION.SDK_INT >= 24) {
                                        textviews[7].setText(Html.fromHtml(txtmsg[7], Html.FROM_HTML_MODE_LEGACY));
                                    } else {
                                        //noinspection deprecation
                                        textviews[7].setText(Html.fromHtml(txtmsg[7]));
                                    }
                                    // at_end is set only when the full three-line result was
                                    // shown, so a rejected or failed input does not scroll.
                                    at_end = true;
                                }
                            }
                        } catch (Exception error) {
                            // invalid input leaves the result view unchanged
                        }
                        break;
                }
                break;
            case 32: // Yield to maturity
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.redemption_price);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.redemption_price) + " " +
                                    ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.redemption_price) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.bond_price);
                        } else if (f_text.contains("~")) {
                            txtmsg[1] = getString(R.string.bond_price) + " " +
                                    ParseNumber.doParseNumber(f_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[1] = getString(R.string.bond_price) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (n1_text.length() == 0) {
                            txtmsg[2] = getString(R.string.redemption_date);
                        } else {
                            txtmsg[2] = getString(R.string.redemption_date) + " " + n1_text;
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (n2_text.length() == 0) {
                            txtmsg[3] = getString(R.string.purchase_date);
                        } else {
                            txtmsg[3] = getString(R.string.purchase_date) + " " + n2_text;
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        if (r_text.length() == 0) {
                            txtmsg[4] = getString(R.string.coupon_rate);
                        } else {
                            txtmsg[4] = getString(R.string.coupon_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        if (r_text.length() > 0) {
                            txtmsg[4] = getString(R.string.coupon_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[4].setText(txtmsg[4]);
                        }
                        if (t_text.length() == 0) {
                            txtmsg[5] = getString(R.string.coupon_payments);
                        } else {
                            txtmsg[5] = getString(R.string.coupon_payments) + " " +
                                    FormatNumber.doFormatNumber(t_text, point, 4, 2, false);
                        }
                        textviews[5].setText(txtmsg[5]);
                        break;
                    case 7:
                        // The yield result is rendered as HTML even though it is a single line, so
                        // markup coming from FormatNumber would take effect.
                        txtmsg[6] = getString(R.string.ytm) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false) + "%";
                        if (Build.VERSION.SDK_INT >= 24) {
                            textviews[6].setText(Html.fromHtml(txtmsg[6], Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            //noinspection deprecation
                            textviews[6].setText(Html.fromHtml(txtmsg[6]));
                        }
                        at_end = true;
                        break;
                }
                break;
            case 33: // Yield to call
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.redemption_price);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.redemption_price) + " " +
                                    ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.redemption_price) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.bond_price);
                        } else if (f_text.contains("~")) {
                            txtmsg[1] = getString(R.string.bond_price) + " " +
                                    ParseNumber.doParseNumber(f_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[1] = getString(R.string.bond_price) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        // The call price in y_text has no '~' branch and always goes through
                        // FormatNumber.
                        if (y_text.length() == 0) {
                            txtmsg[2] = getString(R.string.call_price);
                        } else {
                            txtmsg[2] = getString(R.string.call_price) + " " +
                                    FormatNumber.doFormatNumber(y_text, point, 4, 2, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (n1_text.length() == 0) {
                            txtmsg[3] = getString(R.string.call_date);
                        } else {
                            txtmsg[3] = getString(R.string.call_date) + " " + n1_text;
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        if (n2_text.length() == 0) {
                            txtmsg[4] = getString(R.string.purchase_date);
                        } else {
                            txtmsg[4] = getString(R.string.purchase_date) + " " + n2_text;
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        if (r_text.length() == 0) {
                            txtmsg[5] = getString(R.string.coupon_rate);
                        } else {
                            txtmsg[5] = getString(R.string.coupon_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[5].setText(txtmsg[5]);
                        break;
                    case 7:
                        if (r_text.length() > 0) {
                            txtmsg[5] = getString(R.string.coupon_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[5].setText(txtmsg[5]);
                        }
                        if (t_text.length() == 0) {
                            txtmsg[6] = getString(R.string.coupon_payments);
                        } else {
                            txtmsg[6] = getString(R.string.coupon_payments) + " " +
                                    FormatNumber.doFormatNumber(t_text, point, 4, 2, false);
                        }
                        textviews[6].setText(txtmsg[6]);
                        break;
                    case 8:
                        // The yield-to-call result goes to textviews[7], the eighth step of this
                        // function.
                        txtmsg[7] = getString(R.string.ytc) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false) + "%";
                        if (Build.VERSION.SDK_INT >= 24) {
                            textviews[7].setText(Html.fromHtml(txtmsg[7], Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            //noinspection deprecation
                            textviews[7].setText(Html.fromHtml(txtmsg[7]));
                        }
                        at_end = true;
                        break;
                }
                break;
            case 34: // Macaulay and modified duration
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.redemption_price);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.redemption_price) + " " +
                                    ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.redemption_price) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (n1_text.length() == 0) {
                            txtmsg[1] = getString(R.string.redemption_date);
                        } else {
                            txtmsg[1] = getString(R.string.redemption_date) + " " + n1_text;
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (n2_text.length() == 0) {
                            txtmsg[2] = getString(R.string.purchase_date);
                        } else {
                            txtmsg[2] = getString(R.string.purchase_date) + " " + n2_text;
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (r_text.length() == 0) {
                            txtmsg[3] = getString(R.string.coupon_rate);
                        } else {
                            txtmsg[3] = getString(R.string.coupon_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        if (r_text.length() > 0) {
                            txtmsg[3] = getString(R.string.coupon_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[3].setText(txtmsg[3]);
                        }
                        if (r1_text.length() == 0) {
                            txtmsg[4] = getString(R.string.annual_yield);
                        } else {
                            txtmsg[4] = getString(R.string.annual_yield) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 5, decimals, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        if (r1_text.length() > 0) {
                            txtmsg[4] = getString(R.string.annual_yield) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 5, decimals, false) + "%";
                            textviews[4].setText(txtmsg[4]);
                        }
                        if (t_text.length() == 0) {
                            txtmsg[5] = getString(R.string.coupon_payments);
                        } else {
                            txtmsg[5] = getString(R.string.coupon_payments) + " " +
                                    FormatNumber.doFormatNumber(t_text, point, 4, 2, false);
                        }
                        textviews[5].setText(txtmsg[5]);
                        break;
                    case 7:
                        // Both durations share textviews[6] as two HTML lines. The step does
                        // nothing until finance_result, r1_text and t_text are all present.
                        if (finance_result.length() > 0 && r1_text.length() > 0 && t_text.length() > 0) {
                            // Modified duration = Macaulay duration / (annual yield / 100 /
                            // payments per year + 1). Example: Macaulay 4.5, yield 6 and 2
                            // payments give 4.5 / 1.03 = 4.3689. This step has no try, so all
                            // three strings must parse as numbers. A t_text of "0" does not throw:
                            // the denominator becomes infinite and the result 0.0. A yield of 0
                            // together with 0 payments gives NaN.
                            String col6 = Double.toString(Double.parseDouble(finance_result) /
                                    ((Double.parseDouble(r1_text) / 100) /
                                            Double.parseDouble(t_text) + 1));
                            if (finance_result.length() > 0 && col6.length() > 0) {
                                txtmsg[6] = getString(R.string.mac_duration) + " " +
                                        FormatNumber.doFormatNumber(finance_result, point, 4, 2, false) + "<br />" +
                                        getString(R.string.mod_duration) + " " +
                                        FormatNumber.doFormatNumber(col6, point, 4, 2, false);
                                if (Build.VERSION.SDK_INT >= 24) {
                                    textviews[6].setText(Html.fromHtml(txtmsg[6], Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    //noinspection deprecation
                                    textviews[6].setText(Html.fromHtml(txtmsg[6]));
                                }
                                // at_end is set only when both durations were shown. With a
                                // missing input this step leaves the view unchanged.
                                at_end = true;
                            }
                        }
                        break;
                }
                break;
            case 35: // Bond convexity
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.redemption_price);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.redemption_price) + " " +
                                    ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.redemption_price) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (n1_text.length() == 0) {
                            txtmsg[1] = getString(R.string.redemption_date);
                        } else {
                            txtmsg[1] = getString(R.string.redemption_date) + " " + n1_text;
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (n2_text.length() == 0) {
                            txtmsg[2] = getString(R.string.purchase_date);
                        } else {
                            txtmsg[2] = getString(R.string.purchase_date) + " " + n2_text;
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (r_text.length() == 0) {
                            txtmsg[3] = getString(R.string.coupon_rate);
                        } else {
                            txtmsg[3] = getString(R.string.coupon_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        if (r_text.length() > 0) {
                            txtmsg[3] = getString(R.string.coupon_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[3].setText(txtmsg[3]);
                        }
                        if (r1_text.length() == 0) {
                            txtmsg[4] = getString(R.string.annual_yield);
                        } else {
                            txtmsg[4] = getString(R.string.annual_yield) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 5, decimals, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        if (r1_text.length() > 0) {
                            txtmsg[4] = getString(R.string.annual_yield) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 5, decimals, false) + "%";
                            textviews[4].setText(txtmsg[4]);
                        }
                        if (t_text.length() == 0) {
                            txtmsg[5] = getString(R.string.coupon_payments);
                        } else {
                            txtmsg[5] = getString(R.string.coupon_payments) + " " +
                                    FormatNumber.doFormatNumber(t_text, point, 4, 2, false);
                        }
                        textviews[5].setText(txtmsg[5]);
                        break;
                    case 7:
                        // The convexity result is formatted like an amount with 2 decimals and no
                        // "%".
                        txtmsg[6] = getString(R.string.convexity) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        if (Build.VERSION.SDK_INT >= 24) {
                            textviews[6].setText(Html.fromHtml(txtmsg[6], Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            //noinspection deprecation
                            textviews[6].setText(Html.fromHtml(txtmsg[6]));
                        }
                        at_end = true;
                        break;
                }
                break;
            // Break-even analysis
            case 36:
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.unit_sales_price);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.unit_sales_price) + " " +
                                    ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.unit_sales_price) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.unit_cost);
                        } else if (f_text.contains("~")) {
                            txtmsg[1] = getString(R.string.unit_cost) + " " +
                                    ParseNumber.doParseNumber(f_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[1] = getString(R.string.unit_cost) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        // Fixed costs in y_text accept the '~' form like the prices above.
                        if (y_text.length() == 0) {
                            txtmsg[2] = getString(R.string.annual_fixed_costs);
                        } else if (y_text.contains("~")) {
                            txtmsg[2] = getString(R.string.annual_fixed_costs) + " " +
                                    ParseNumber.doParseNumber(y_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[2] = getString(R.string.annual_fixed_costs) + " " +
                                    FormatNumber.doFormatNumber(y_text, point, 4, 2, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        // Units and revenue share textviews[3]. Only finance_result and p_text are
                        // needed here; the unit cost and fixed costs matter only for the graph
                        // step.
                        if (finance_result.length() > 0 && p_text.length() > 0) {
                            //Calculate break even revenue
                            String col6 = p_text;
                            if (p_text.contains("~")) {
                                col6 = Standardcalc.doStandardcalc(p_text, 1, "undefined", exponententiation);
                            }

                            // Break-even revenue = unit sales price × break-even units. Example: a
                            // price of 25 and 400 units give 10000.0. The evaluated price lives
                            // only in col6, so p_text itself is left as typed at this step.
                            col6 = Double.toString(Double.parseDouble(col6) *
                                    Double.parseDouble(finance_result));
                            if (finance_result.length() > 0 && col6.length() > 0) {
                                txtmsg[3] = getString(R.string.bev_units) + " " +
                                        FormatNumber.doFormatNumber(finance_result, point, 4, 2, false) + "<br />" +
                                        getString(R.string.bev_rev) + " " +
                                        FormatNumber.doFormatNumber(col6, point, 4, 2, false);
                                if (Build.VERSION.SDK_INT >= 24) {
                                    textviews[3].setText(Html.fromHtml(txtmsg[3], Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    //noinspection deprecation
                                    textviews[3].setText(Html.fromHtml(txtmsg[3]));
                                }
                                at_end = true;

                            }
                        }
                        break;
                    case 5:
                        // The graph needs the break-even result as well as all three inputs.
                        // y_text is evaluated in place along with the prices.
                        if (finance_result.length() > 0 && p_text.length() > 0 && f_text.length() > 0 && y_text.length() > 0) {
                            Bundle dprn = new Bundle();
                            if (p_text.contains("~")) {
                                p_text = Standardcalc.doStandardcalc(p_text, 1, "undefined", exponententiation);
                            }
                            if (f_text.contains("~")) {
                                f_text = Standardcalc.doStandardcalc(f_text, 1, "undefined", exponententiation);
                            }
                            if (y_text.contains("~")) {
                                y_text = Standardcalc.doStandardcalc(y_text, 1, "undefined", exponententiation);
                            }
                            // The break-even graph types are 13, 14 and 15 for the plain, loan and
                            // loan-plus-equity cases.
                            dprn.putInt("type", 13);
                            dprn.putString("point", point);
                            dprn.putString("sales", p_text);
                            dprn.putString("cost", f_text);
                            dprn.putString("fixed", y_text);
                            dprn.putString("be", finance_result);
                            Intent look = new Intent(FinMath.this, GraphDraw.class);
                            look.putExtras(dprn);
                            startActivityForResult(look, 7);
                        }
                        break;
                }
                break;
            case 37: // Break-even with loan financing
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.unit_sales_price);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.unit_sales_price) + " " +
                                    ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.unit_sales_price) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.unit_cost);
                        } else if (f_text.contains("~")) {
                            txtmsg[1] = getString(R.string.unit_cost) + " " +
                                    ParseNumber.doParseNumber(f_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[1] = getString(R.string.unit_cost) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (y_text.length() == 0) {
                            txtmsg[2] = getString(R.string.annual_fixed_costs);
                        } else if (y_text.contains("~")) {
                            txtmsg[2] = getString(R.string.annual_fixed_costs) + " " +
                                    ParseNumber.doParseNumber(y_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[2] = getString(R.string.annual_fixed_costs) + " " +
                                    FormatNumber.doFormatNumber(y_text, point, 4, 2, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        // The loan amount in n_text accepts the '~' form and is evaluated before
                        // the graph step.
                        if (n_text.length() == 0) {
                            txtmsg[3] = getString(R.string.loan_financing);
                        } else if (n_text.contains("~")) {
                            txtmsg[3] = getString(R.string.loan_financing) + " " +
                                    ParseNumber.doParseNumber(n_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[3] = getString(R.string.loan_financing) + " " +
                                    FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        if (r_text.length() == 0) {
                            txtmsg[4] = getString(R.string.loan_financing_interest);
                        } else {
                            txtmsg[4] = getString(R.string.loan_financing_interest) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        if (r_text.length() > 0) {
                            txtmsg[4] = getString(R.string.loan_financing_interest) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[4].setText(txtmsg[4]);
                        }
                        // Same break-even figures as function 36, one view further down at
                        // textviews[5], after the interest rate line is finished.
                        if (finance_result.length() > 0 && p_text.length() > 0) {
                            //Calculate break even revenue
                            String col6 = p_text;
                            if (p_text.contains("~")) {
                                col6 = Standardcalc.doStandardcalc(p_text, 1, "undefined", exponententiation);
                            }

                            col6 = Double.toString(Double.parseDouble(col6) *
                                    Double.parseDouble(finance_result));
                            if (finance_result.length() > 0 && col6.length() > 0) {
                                txtmsg[5] = getString(R.string.bev_units) + " " +
                                        FormatNumber.doFormatNumber(finance_result, point, 4, 2, false) + "<br />" +
                                        getString(R.string.bev_rev) + " " +
                                        FormatNumber.doFormatNumber(col6, point, 4, 2, false);
                                if (Build.VERSION.SDK_INT >= 24) {
                                    textviews[5].setText(Html.fromHtml(txtmsg[5], Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    //noinspection deprecation
                                    textviews[5].setText(Html.fromHtml(txtmsg[5]));
                                }
                                at_end = true;
                            }
                        }
                        break;
                    case 7:
                        // All six inputs and the result must be present. r_text goes into the
                        // bundle as typed, while the amount fields are evaluated first when they
                        // contain '~'.
                        if (finance_result.length() > 0 && p_text.length() > 0 && f_text.length() > 0 &&
                                y_text.length() > 0 && n_text.length() > 0 && r_text.length() > 0) {
                            Bundle dprn = new Bundle();
                            if (p_text.contains("~")) {
                                p_text = Standardcalc.doStandardcalc(p_text, 1, "undefined", exponententiation);
                            }
                            if (f_text.contains("~")) {
                                f_text = Standardcalc.doStandardcalc(f_text, 1, "undefined", exponententiation);
                            }
                            if (y_text.contains("~")) {
                                y_text = Standardcalc.doStandardcalc(y_text, 1, "undefined", exponententiation);
                            }
                            if (n_text.contains("~")) {
                                n_text = Standardcalc.doStandardcalc(n_text, 1, "undefined", exponententiation);
                            }
                            dprn.putInt("type", 14);
                            dprn.putString("point", point);
                            dprn.putString("sales", p_text);
                            dprn.putString("cost", f_text);
                            dprn.putString("fixed", y_text);
                            dprn.putString("loan", n_text);
                            dprn.putString("interest", r_text);
                            dprn.putString("be", finance_result);
                            Intent look = new Intent(FinMath.this, GraphDraw.class);
                            look.putExtras(dprn);
                            startActivityForResult(look, 7);
                        }
                        break;
                }
                break;
            case 38: // Break-even with loan and equity financing
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.unit_sales_price);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.unit_sales_price) + " " +
                                    ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.unit_sales_price) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.unit_cost);
                        } else if (f_text.contains("~")) {
                            txtmsg[1] = getString(R.string.unit_cost) + " " +
                                    ParseNumber.doParseNumber(f_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[1] = getString(R.string.unit_cost) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (y_text.length() == 0) {
                            txtmsg[2] = getString(R.string.annual_fixed_costs);
                        } else if (y_text.contains("~")) {
                            txtmsg[2] = getString(R.string.annual_fixed_costs) + " " +
                                    ParseNumber.doParseNumber(y_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[2] = getString(R.string.annual_fixed_costs) + " " +
                                    FormatNumber.doFormatNumber(y_text, point, 4, 2, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (n_text.length() == 0) {
                            txtmsg[3] = getString(R.string.loan_financing);
                        } else if (n_text.contains("~")) {
                            txtmsg[3] = getString(R.string.loan_financing) + " " +
                                    ParseNumber.doParseNumber(n_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[3] = getString(R.string.loan_financing) + " " +
                                    FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        if (r_text.length() == 0) {
                            txtmsg[4] = getString(R.string.loan_financing_interest);
                        } else {
                            txtmsg[4] = getString(R.string.loan_financing_interest) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        if (r_text.length() > 0) {
                            txtmsg[4] = getString(R.string.loan_financing_interest) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[4].setText(txtmsg[4]);
                        }
                        // Step 6 finishes the loan interest line and asks for the equity amount in
                        // n1_text, which accepts the '~' form.
                        if (n1_text.length() == 0) {
                            txtmsg[5] = getString(R.string.equity_financing);
                        } else if (n1_text.contains("~")) {
                            txtmsg[5] = getString(R.string.equity_financing) + " " +
                                    ParseNumber.doParseNumber(n1_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[5] = getString(R.string.equity_financing) + " " +
                                    FormatNumber.doFormatNumber(n1_text, point, 4, 2, false);
                        }
                        textviews[5].setText(txtmsg[5]);
                        break;
                    case 7:
                        if (r1_text.length() == 0) {
                            txtmsg[6] = getString(R.string.equity_financing_return);
                        } else {
                            txtmsg[6] = getString(R.string.equity_financing_return) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 5, decimals, false);
                        }
                        textviews[6].setText(txtmsg[6]);
                        break;
                    case 8:
                        if (r1_text.length() > 0) {
                            txtmsg[6] = getString(R.string.equity_financing_return) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 1, decimals, false) + "%";
                            textviews[6].setText(txtmsg[6]);
                        }
                        // Same break-even figures again, now at textviews[7], after the equity
                        // return line is finished.
                        if (finance_result.length() > 0 && p_text.length() > 0) {
                            //Calculate break even revenue
                            String col6 = p_text;
                            if (p_text.contains("~")) {
                                col6 = Standardcalc.doStandardcalc(p_text, 1, "undefined", exponententiation);
                            }

                            col6 = Double.toString(Double.parseDouble(col6) *
                                    Double.parseDouble(finance_result));
                            if (finance_result.length() > 0 && col6.length() > 0) {
                                txtmsg[7] = getString(R.string.bev_units) + " " +
                                        FormatNumber.doFormatNumber(finance_result, point, 4, 2, false) + "<br />" +
                                        getString(R.string.bev_rev) + " " +
                                        FormatNumber.doFormatNumber(col6, point, 4, 2, false);
                                if (Build.VERSION.SDK_INT >= 24) {
                                    textviews[7].setText(Html.fromHtml(txtmsg[7], Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    //noinspection deprecation
                                    textviews[7].setText(Html.fromHtml(txtmsg[7]));
                                }
                                at_end = true;
                            }
                        }
                        break;
                    case 9:
                        // All eight values must be present. The two rates, r_text and r1_text, go
                        // into the bundle as typed.
                        if (finance_result.length() > 0 && p_text.length() > 0 && f_text.length() > 0 &&
                                y_text.length() > 0 && n_text.length() > 0 && r_text.length() > 0 &&
                                n1_text.length() > 0 && r1_text.length() > 0) {
                            Bundle dprn = new Bundle();
                            if (p_text.contains("~")) {
                                p_text = Standardcalc.doStandardcalc(p_text, 1, "undefined", exponententiation);
                            }
                            if (f_text.contains("~")) {
                                f_text = Standardcalc.doStandardcalc(f_text, 1, "undefined", exponententiation);
                            }
                            if (y_text.contains("~")) {
                                y_text = Standardcalc.doStandardcalc(y_text, 1, "undefined", exponententiation);
                            }
                            if (n_text.contains("~")) {
                                n_text = Standardcalc.doStandardcalc(n_text, 1, "undefined", exponententiation);
                            }
                            if (n1_text.contains("~")) {
                                n1_text = Standardcalc.doStandardcalc(n1_text, 1, "undefined", exponententiation);
                            }
                            dprn.putInt("type", 15);
                            dprn.putString("point", point);
                            dprn.putString("sales", p_text);
                            dprn.putString("cost", f_text);
                            dprn.putString("fixed", y_text);
                            dprn.putString("loan", n_text);
                            dprn.putString("interest", r_text);
                            dprn.putString("equity", n1_text);
                            dprn.putString("rate_return", r1_text);
                            dprn.putString("be", finance_result);
                            Intent look = new Intent(FinMath.this, GraphDraw.class);
                            look.putExtras(dprn);
                            startActivityForResult(look, 7);
                        }
                        break;
                }
                break;
            case 40: // Interest rate
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.pv_amount);
                        } else if (p_text.contains("~")) {
                            txtmsg[0] = getString(R.string.pv_amount) + " " +
                                    ParseNumber.doParseNumber(p_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[0] = getString(R.string.pv_amount) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.fv_amount);
                        } else if (f_text.contains("~")) {
                            txtmsg[1] = getString(R.string.fv_amount) + " " +
                                    ParseNumber.doParseNumber(f_text, point, 4, 2, 1, false, false, false,
                                            "undefined", exponententiation);
                        } else {
                            txtmsg[1] = getString(R.string.fv_amount) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (y_text.length() == 0) {
                            // The pay period and the number of periods are formatted like amounts
                            // with 2 decimals.
                            txtmsg[2] = getString(R.string.pay_period);
                        } else {
                            txtmsg[2] = getString(R.string.pay_period) + " " +
                                    FormatNumber.doFormatNumber(y_text, point, 4, 2, false);
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (n_text.length() == 0) {
                            txtmsg[3] = getString(R.string.no_periods);
                        } else {
                            txtmsg[3] = getString(R.string.no_periods) + " " +
                                    FormatNumber.doFormatNumber(n_text, point, 4, 2, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        if (t_text.length() == 0) {
                            txtmsg[4] = getString(R.string.payment_type);
                        } else {
                            // The payment type is shown exactly as typed.
                            txtmsg[4] = getString(R.string.payment_type) + " " + t_text;
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        // The rate result passes decimals where the amount results pass a fixed 2,
                        // and it appends "%".
                        txtmsg[5] = getString(R.string.interest_rate) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 5, decimals, false) + "%";
                        textviews[5].setText(txtmsg[5]);
                        at_end = true;
                        break;
                }
                break;
            // Days between two dates with a 360-day method
            case 42:
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.date1);
                        } else {
                            txtmsg[0] = getString(R.string.date1) + " " + p_text;
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.date2);
                        } else {
                            txtmsg[1] = getString(R.string.date2) + " " + f_text;
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (t_text.length() == 0) {
                            txtmsg[2] = getString(R.string.days360_method);
                        } else {
                            // The 360-day method is shown exactly as typed in t_text.
                            txtmsg[2] = getString(R.string.days360_method) + " " + t_text;
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        // The day count goes to textviews[3], because this function has one more
                        // input step than function 24.
                        txtmsg[3] = getString(R.string.days) + " " +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[3].setText(txtmsg[3]);
                        at_end = true;
                        break;
                    // The default returns at once, so an unknown position for functions 42, 43 and
                    // 44 also skips the scroll handling at the end. The other functions have no
                    // default and still reach it.
                    default:
                        return;
                }
                break;
            // XIRR XNPV
            case 43: //XIRR
                switch (type_position) {
                    case 1:
                        if (inv_text.length() == 0) {
                            txtmsg[0] = getString(R.string.inv_amount);
                        } else if (inv_text.contains("~")) {
                            // XIRR and XNPV pass a literal false here, where the other functions
                            // pass the exponententiation field.
                            txtmsg[0] = getString(R.string.inv_amount) + " " +
                                    ParseNumber.doParseNumber(inv_text, point, 4, 2, 1, false, false, false,
                                            "undefined", false);
                        } else {
                            txtmsg[0] = getString(R.string.inv_amount) + " " +
                                    FormatNumber.doFormatNumber(inv_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (cf_text.length() == 0) {
                            txtmsg[1] = getString(R.string.cash_flows);
                        } else if (cf_text.contains("|")) {
                            // split drops trailing empty strings, so "100|200|" yields only
                            // {"100", "200"}. The loop below puts the final separator back so the
                            // one just typed stays visible. A cf_text of "|" alone splits to an
                            // empty array, and the view shows the bare label followed by a space.
                            String[] cprn = cf_text.split("\\|");
                            StringBuilder cprt = new StringBuilder();
                            for (int i = 0; i < cprn.length; i++) {
                                // Every piece except the last is followed by "|". The last piece
                                // gets one only when cf_text itself ends with "|". Example:
                                // "100|200|" is shown as formatted 100, "|", formatted 200, "|",
                                // while "100|200" ends without the separator.
                                if (i == cprn.length - 1) {
                                    if (cf_text.endsWith("|")) {
                                        cprt.append(FormatNumber.doFormatNumber(cprn[i], point, 4, 2, false));
                                        cprt.append("|");
                                    } else {
                                        cprt.append(FormatNumber.doFormatNumber(cprn[i], point, 4, 2, false));
                                    }
                                } else {
                                    cprt.append(FormatNumber.doFormatNumber(cprn[i], point, 4, 2, false));
                                    cprt.append("|");
                                }
                            }
                            txtmsg[1] = getString(R.string.cash_flows) + " " + cprt;
                        } else {
                            txtmsg[1] = getString(R.string.cash_flows) + " " +
                                    FormatNumber.doFormatNumber(cf_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (n_text.length() == 0) {
                            txtmsg[2] = getString(R.string.xirr_inv_amount_date);
                        } else {
                            // The investment date and the cash-flow dates are shown exactly as
                            // typed. cf_dates_text is not split like cf_text.
                            txtmsg[2] = getString(R.string.xirr_inv_amount_date) + " " + n_text;
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (cf_dates_text.length() == 0) {
                            txtmsg[3] = getString(R.string.xirr_cash_flows_dates);
                        } else {
                            txtmsg[3] = getString(R.string.xirr_cash_flows_dates) + " " + cf_dates_text;
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        // XIRR and XNPV join label and value with R.string.fin_colon instead of
                        // the single space used elsewhere.
                        txtmsg[4] = getString(R.string.xirr) + getString(R.string.fin_colon) +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false) + "%";
                        textviews[4].setText(txtmsg[4]);
                        at_end = true;
                        break;
                    default:
                        return;
                }
                break;
            case 44: //XNPV
                switch (type_position) {
                    case 1:
                        if (inv_text.length() == 0) {
                            txtmsg[0] = getString(R.string.inv_amount);
                        } else if (inv_text.contains("~")) {
                            txtmsg[0] = getString(R.string.inv_amount) + " " +
                                    ParseNumber.doParseNumber(inv_text, point, 4, 2, 1, false, false, false,
                                            "undefined", false);
                        } else {
                            txtmsg[0] = getString(R.string.inv_amount) + " " +
                                    FormatNumber.doFormatNumber(inv_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (cf_text.length() == 0) {
                            txtmsg[1] = getString(R.string.cash_flows);
                        } else if (cf_text.contains("|")) {
                            // Same splitting rule as in XIRR: trailing empty pieces are dropped by
                            // split and the final "|" is restored only when cf_text ends with one.
                            String[] cprn = cf_text.split("\\|");
                            StringBuilder cprt = new StringBuilder();
                            for (int i = 0; i < cprn.length; i++) {
                                if (i == cprn.length - 1) {
                                    if (cf_text.endsWith("|")) {
                                        cprt.append(FormatNumber.doFormatNumber(cprn[i], point, 4, 2, false));
                                        cprt.append("|");
                                    } else {
                                        cprt.append(FormatNumber.doFormatNumber(cprn[i], point, 4, 2, false));
                                    }
                                } else {
                                    cprt.append(FormatNumber.doFormatNumber(cprn[i], point, 4, 2, false));
                                    cprt.append("|");
                                }
                            }
                            txtmsg[1] = getString(R.string.cash_flows) + " " + cprt;
                        } else {
                            txtmsg[1] = getString(R.string.cash_flows) + " " +
                                    FormatNumber.doFormatNumber(cf_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        if (n_text.length() == 0) {
                            txtmsg[2] = getString(R.string.xirr_inv_amount_date);
                        } else {
                            txtmsg[2] = getString(R.string.xirr_inv_amount_date) + " " + n_text;
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (cf_dates_text.length() == 0) {
                            txtmsg[3] = getString(R.string.xirr_cash_flows_dates);
                        } else {
                            txtmsg[3] = getString(R.string.xirr_cash_flows_dates) + " " + cf_dates_text;
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        if (r_text.length() == 0) {
                            txtmsg[4] = getString(R.string.discount_rate);
                        } else {
                            // The discount rate follows the usual two-step rate display: argument
                            // 5 while typing, then argument 1 with "%" at the next step.
                            txtmsg[4] = getString(R.string.discount_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        if (r_text.length() > 0) {
                            txtmsg[4] = getString(R.string.discount_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[4].setText(txtmsg[4]);
                        }
                        // XNPV is shown as an amount with no "%", unlike the XIRR result.
                        txtmsg[5] = getString(R.string.xnpv) + getString(R.string.fin_colon) +
                                FormatNumber.doFormatNumber(finance_result, point, 4, 2, false);
                        textviews[5].setText(txtmsg[5]);
                        at_end = true;
                        break;
                    default:
                        return;
                }
                break;
            // Options
            case 41:
            // Functions 41 and 57 share one nine-step layout using textviews[0] to textviews[8].
            // These are the only functions that reach index 8, so both arrays need nine entries
            // for them. The stock and strike prices always go through FormatNumber, with no '~'
            // branch.
            case 57:
                switch (type_position) {
                    case 1:
                        if (p_text.length() == 0) {
                            txtmsg[0] = getString(R.string.stock_price);
                        } else {
                            txtmsg[0] = getString(R.string.stock_price) + " " +
                                    FormatNumber.doFormatNumber(p_text, point, 4, 2, false);
                        }
                        textviews[0].setText(txtmsg[0]);
                        break;
                    case 2:
                        if (f_text.length() == 0) {
                            txtmsg[1] = getString(R.string.strike_price);
                        } else {
                            txtmsg[1] = getString(R.string.strike_price) + " " +
                                    FormatNumber.doFormatNumber(f_text, point, 4, 2, false);
                        }
                        textviews[1].setText(txtmsg[1]);
                        break;
                    case 3:
                        // This is the only step where 41 and 57 differ. 41 asks for the option
                        // price, and 57 asks for implied volatility, which alone gets a "%"
                        // suffix.
                        if (function_type == 41) {
                            if (y_text.length() == 0) {
                                txtmsg[2] = getString(R.string.option_price);
                            } else {
                                txtmsg[2] = getString(R.string.option_price) + " " +
                                        FormatNumber.doFormatNumber(y_text, point, 4, 2, false);
                            }
                        } else {
                            if (y_text.length() == 0) {
                                txtmsg[2] = getString(R.string.implied_volatility);
                            } else {
                                txtmsg[2] = getString(R.string.implied_volatility) + " " +
                                        FormatNumber.doFormatNumber(y_text, point, 4, 2, false) + "%";
                            }
                        }
                        textviews[2].setText(txtmsg[2]);
                        break;
                    case 4:
                        if (r_text.length() == 0) {
                            txtmsg[3] = getString(R.string.rf_interest_rate);
                        } else {
                            // The risk-free rate and the dividend yield each get their "%" form
                            // one step after they are entered.
                            txtmsg[3] = getString(R.string.rf_interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 5, decimals, false);
                        }
                        textviews[3].setText(txtmsg[3]);
                        break;
                    case 5:
                        if (r_text.length() > 0) {
                            txtmsg[3] = getString(R.string.rf_interest_rate) + " " +
                                    FormatNumber.doFormatNumber(r_text, point, 1, decimals, false) + "%";
                            textviews[3].setText(txtmsg[3]);
                        }
                        if (r1_text.length() == 0) {
                            txtmsg[4] = getString(R.string.div_yield);
                        } else {
                            txtmsg[4] = getString(R.string.div_yield) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 5, decimals, false);
                        }
                        textviews[4].setText(txtmsg[4]);
                        break;
                    case 6:
                        if (r1_text.length() > 0) {
                            txtmsg[4] = getString(R.string.div_yield) + " " +
                                    FormatNumber.doFormatNumber(r1_text, point, 1, decimals, false) + "%";
                            textviews[4].setText(txtmsg[4]);
                        }
                        if (n_text.length() == 0) {
                            txtmsg[5] = getString(R.string.purchase_date);
                        } else {
                            txtmsg[5] = getString(R.string.purchase_date) + " " + n_text;
                        }
                        textviews[5].setText(txtmsg[5]);
                        break;
                    case 7:
                        if (n1_text.length() == 0) {
                            txtmsg[6] = getString(R.string.expiration_date);
                        } else {
                            txtmsg[6] = getString(R.string.expiration_date) + " " + n1_text;
                        }
                        textviews[6].setText(txtmsg[6]);
                        break;
                    case 8:
                        if (t_text.length() == 0) {
                            txtmsg[7] = getString(R.string.option_type);
                        } else {
                            // The option type is shown exactly as typed.
                            txtmsg[7] = getString(R.string.option_type) + " " + t_text;
                        }
                        textviews[7].setText(txtmsg[7]);
                        break;
                    case 9:
                        // finance_result is shown as is, not through FormatNumber. It is rendered
                        // as HTML, so it must already be the finished display text, and any markup
                        // in it takes effect.
                        txtmsg[8] = finance_result;
                        if (Build.VERSION.SDK_INT >= 24) {
                            textviews[8].setText(Html.fromHtml(txtmsg[8], Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            //noinspection deprecation
                            textviews[8].setText(Html.fromHtml(txtmsg[8]));
                        }
                        at_end = true;
                        break;
                }
                break;
        }

        // Both scrolls are posted so they run on the UI thread after this call returns, once the
        // new text can be laid out. This method only ever sets at_end to true. Once a final step
        // has set it, every later call scrolls to the bottom until something sets it back to
        // false.
        if (at_end) {
            scrollview.post(() -> scrollview.fullScroll(ScrollView.FOCUS_DOWN));
        } else if (p_text.equals("") && f_text.equals("") && n_text.equals("") &&
                y_text.equals("") && r_text.equals("") && t_text.equals("") &&
                t1_text.equals("") && inv_text.equals("") && cf_text.equals("") &&
                r1_text.equals("") && finance_result.equals("") &&
                n1_text.equals("") && n2_text.equals("")) {
            // The view scrolls back to the top only when every listed field and finance_result is
            // empty. cf_dates_text, mar_text and mark_text are not part of this check. When
            // neither condition holds, the scroll position is left where it is.
            scrollview.post(() -> scrollview.fullScroll(ScrollView.FOCUS_UP));
        }

    }
}
