package com.lanrerel.android.financial_calculator_plus;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base that holds the entry state shared by the Scientific and Financial keypads.
 * doDecimalpoint reads and changes these fields directly.
 */
public class FinMath extends AppCompatActivity {
    /**
     * textviews[0] shows convert_text when no financial function or conversion is active.
     */
    TextView[] textviews;
    /**
     * Shows x for statistics type 16.
     */
    TextView tv;
    /**
     * Picks what a key press edits: true means calctext or x, false means the financial field
     * strings or convert_text.
     */
    boolean scientific = false;

    //StringBuilders used for the calculator display's contents and some other things
    StringBuilder calctext = new StringBuilder();
    /**
     * Plain Financial entry. It gets "0." when empty, so it never begins with a bare point.
     */
    StringBuilder convert_text = new StringBuilder();

    /**
     * Statistics values typed in Scientific mode, separated by commas and always stored with ".".
     * The display turns commas into "|" and "." into point.
     */
    String x = "";
    String undefined = "";

    //Booleans that check if something's been done
    boolean operators = false;
    /**
     * Cleared whenever a point reaches the end of the financial switch.
     */
    boolean fin_operators = false;
    boolean closedbrackets = false;
    /**
     * One point per Scientific number: set when a point is appended and checked before the next
     * one.
     */
    boolean sci_decimal_point = false;
    /**
     * One point per Financial entry: set when a point goes into a field or convert_text.
     */
    boolean fin_decimal_point = false;
    /**
     * True while a result is shown. A point pressed then clears everything first.
     */
    boolean equals = false;
    /**
     * In Scientific mode this flag and closedbrackets each refuse a point.
     */
    boolean from_equals = false;
    boolean function_made = false;
    boolean exp = false;
    /**
     * A computed number takes no point in Scientific mode.
     */
    boolean computed_number = false;

    //More remember booleans
    boolean constants = false;
    boolean pi = false;
    boolean e = false;
    boolean perm = false;
    boolean comb = false;
    /**
     * With this set, Scientific points go into x instead of calctext.
     */
    boolean stats = false;

    //The decimal point itself
    String point = ".";

    //Values used to determine which key on the keypad was pressed
    int function_type = 0;
    /**
     * Selects the statistics function. The values tested here (7, 10, 15, 16, 17, 20, 22, 23, 27,
     * 29, 37, 40) decide which arguments may hold decimals.
     */
    int statistics_type = 0;
    /**
     * The field of the current financial function being typed into. Its numbering differs for each
     * function_type.
     */
    int type_position = 0;

    //Method variables for the Financial calculator
    String p_text = "";
    String f_text = "";
    String n_text = "";
    String y_text = "";
    String r_text = "";
    String inv_text = "";
    /**
     * Cash flows separated by "|".
     */
    String cf_text = "";
    String r1_text = "";
    String n1_text = "";

    boolean conversion_requested = false;
    /**
     * decimals and format are passed to FormatNumber when statistics values are shown.
     */
    int decimals = 4;
    int format = 1;
    /**
     * color_brackets and exponententiation are passed to ParseNumber for the plain-entry display.
     */
    boolean color_brackets = true;
    boolean exponententiation = false;

    //Handles the decimal point, as the name suggests
    private void doDecimalpoint() {
        //If we're in the calculation's results
        if (equals) {
            // A point pressed while a result is shown starts a fresh number, so everything is
            // cleared before any of the checks below. The method then applies the mode's rules and
            // either refuses the point or appends "0." or "." to the text being edited.
            doAllClear();
        }
        // In Scientific mode a point is refused if the current number already has one. It is also
        // refused on a value that was not typed digit by digit: a computed number, pi, e, a
        // constant, an exponent, a permutation or a combination.
        if (scientific) {
            if (sci_decimal_point || computed_number || pi || e || constants || exp ||
                    perm || comb) {
                return;
            }
        } else {
            // Financial mode uses this one flag for every field. While it is true, no field
            // accepts a point.
            if (fin_decimal_point) {
                return;
            }
        }
        // Statistics types 22 and 23 take only whole numbers, so the point is refused with a
        // message. The toast and redraw sit in a try so a failure there still ends in a plain
        // return.
        if (scientific && (statistics_type == 22 || statistics_type == 23)) {
            try {
                showLongToast(getString(R.string.int_only1));
                showOutputTexts();
            } catch (Exception ignored) {
            }
            return;
        }
        if (scientific && (statistics_type == 37)) {
            // For type 37 only the text from the last "$" on is searched, so commas from earlier
            // in calctext do not count. The first argument there takes whole numbers, and a point
            // is refused until a comma has been typed.
            if (!calctext.substring(calctext.lastIndexOf("$")).contains(",")) {
                try {
                    showLongToast(getString(R.string.int_only2));
                    showOutputTexts();
                } catch (Exception ignored) {
                }
                return;
            }
        }
        //Gets out after an equals, a closing bracket or a closing "}:" if user is in Scientific mode
        if (scientific) {
            // After an equals or a closing bracket the number before the cursor is finished, so
            // nothing is added.
            if (from_equals || closedbrackets) {
                return;
            }
            // The same holds right after "]" or "}:". Each length test keeps substring from being
            // asked for text before the start.
            if (calctext.length() > 0 && calctext.substring(calctext.length() - 1).equals("]")) {
                return;
            }
            if (calctext.length() > 1 && calctext.substring(calctext.length() - 2).equals("}:")) {
                return;
            }
        }

        //Statistics input in Scientific mode
        if (scientific && (stats || statistics_type == 40 || statistics_type == 16)) {
            if (x.equals("")) {
                x = "0.";
            } else if (x.endsWith(",")) {
                x += "0.";
            } else {
                x += ".";
            }
            // For statistics input and type 40, each comma-separated value is formatted on its own
            // and the results are joined with "|". For example, x "1.5,2." shows as the formatted
            // "1.5" and "2." with "|" between them.
            if (stats || (statistics_type == 40)) {
                if (x.contains(",")) {
                    String[] stats_x = x.split(",");
                    StringBuilder all_x = new StringBuilder();
                    for (int i = 0; i < stats_x.length; i++) {
                        if (i == stats_x.length - 1) {
                            all_x.append(FormatNumber.doFormatNumber(stats_x[i], point,
                                    format, decimals, exp));
                        } else {
                            all_x.append(FormatNumber.doFormatNumber(stats_x[i], point,
                                    format, decimals, exp)).append("|");
                        }
                    }
                    setStatsMessage(all_x.toString());
                } else {
                    setStatsMessage(FormatNumber.doFormatNumber(x, point, format,
                            decimals, exp));
                }
            } else {
                // Type 16 shows x unformatted: commas become "|" and the stored "." is replaced by
                // point.
                tv.setText(x.replaceAll(",", "\\|").replaceAll("\\.", point));
            }

            // The statistics path returns here, so calctext, operators and function_made are left
            // as they were.
            sci_decimal_point = true;
            return;
        } else if (scientific && (statistics_type > 0)) {
            try {
                // Checks whether the point would start a new argument: calctext ends in "~", its
                // second-to-last character is "$", or it is empty. The empty test comes last. With
                // fewer than two characters the substring calls throw before it is reached, and
                // the flow goes to the catch.
                if (calctext.substring(calctext.length() - 1).equals("~") ||
                        calctext.substring(calctext.length() - 2, calctext.length() - 1).equals("$") ||
                        calctext.length() == 0) {
                    // At the start of an argument, types 7, 10, 15 and 17 refuse a point with one
                    // message and type 20 with another. Every other type falls through and gets
                    // "0." in the append below.
                    if (statistics_type == 7 || statistics_type == 10 || statistics_type == 15 ||
                            statistics_type == 17) {
                        showLongToast(getString(R.string.int_only3));
                        showOutputTexts();
                        return;
                    } else if (statistics_type == 20) {
                        showLongToast(getString(R.string.int_only4));
                        showOutputTexts();
                        return;
                    }
                } else {
                    // Past the first argument, types 7, 10, 15 and 17 accept a point only once a
                    // comma appears in the text starting two characters after the last "$". This
                    // keeps the first argument a whole number: "5" is refused, "5,2" accepts the
                    // point.
                    if (statistics_type == 7 || statistics_type == 10 || statistics_type == 15 ||
                            statistics_type == 17) {
                        if (!calctext.substring(calctext.lastIndexOf("$") + 2).contains(",")) {
                            showLongToast(getString(R.string.int_only3));
                            showOutputTexts();
                            return;
                        }
                    }
                    // Type 20 keeps its first two arguments whole, so the text after the first
                    // comma must itself contain a comma. "3,4" is refused and "3,4,1" is accepted.
                    // With no comma at all, indexOf gives -1 and the +1 makes it 0, so the whole
                    // text is checked and the point is refused as well.
                    if (statistics_type == 20) {
                        if (!(calctext.substring(calctext.lastIndexOf("$") + 2).substring(calctext.substring(calctext.lastIndexOf("$") + 2).indexOf(",") + 1).contains(","))) {
                            showLongToast(getString(R.string.int_only4));
                            showOutputTexts();
                            return;
                        }
                    }
                    // Types 27 and 29 are the reverse of the rule above. Only the first argument
                    // may hold decimals, so the point is refused once a comma is present after the
                    // last "$".
                    if (statistics_type == 27 || statistics_type == 29) {
                        if (calctext.substring(calctext.lastIndexOf("$") + 2).contains(",")) {
                            showLongToast(getString(R.string.int_only5));
                            showOutputTexts();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in the checks above clears the whole entry. The method does not
                // return here; it goes on to the Scientific append below.
                doAllClear();
            }
        }
        // Reached by every Scientific entry not handled above, including statistics types that
        // passed the checks.
        if (scientific) {
            if (calctext.length() != 0) {
                // A point that starts a number gets a leading zero. This happens after "~", "[",
                // ",", directly after the character that follows "$", or on an empty calctext.
                // Anywhere else only "." is added. For example, calctext ending in "[" gains "0.",
                // and one ending in "7" gains ".".
                if (calctext.length() > 0 && calctext.substring(calctext.length() - 1).equals("~")) {
                    calctext.append("0.");
                } else if (calctext.length() > 0 && calctext.substring(calctext.length() - 1).equals("[")) {
                    calctext.append("0.");
                } else if (calctext.length() > 0 && calctext.substring(calctext.length() - 1).equals(",")) {
                    calctext.append("0.");
                } else if (calctext.length() > 1 && calctext.substring(calctext.length() - 2, calctext.length() - 1).equals("$")) {
                    calctext.append("0.");
                } else {
                    calctext.append(".");
                }
            } else {
                calctext.append("0.");
            }
            showOutputTexts();
            // The point is recorded so a second one is refused, and operators and function_made
            // are cleared.
            sci_decimal_point = true;
            operators = false;
            function_made = false;
        } else {
            // Financial mode with a function open or a conversion requested: the point goes into
            // the field picked by function_type and type_position. A conversion request with
            // function_type 0 matches no case below, so nothing is appended and only fin_operators
            // is reset.
            if (!(function_type == 0) || conversion_requested) {
                // Every case follows one pattern. An empty field gets "0.", otherwise "." is
                // added. fin_decimal_point is then set so no second point is accepted, and the
                // function's text views are redrawn. Position numbers mean different fields for
                // different function types: position 4 is r_text for type 1 but r1_text for type
                // 8.
                switch (function_type) {
                    // Types 1 and 27 take a point only in positions 1 and 4. This inner switch has
                    // no default, so any other position appends nothing but still clears
                    // fin_operators below.
                    case 1:
                    case 27:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 4:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                        }
                        break;
                    case 2:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (n_text.length() == 0) {
                                    n_text += "0.";
                                } else {
                                    n_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (y_text.length() == 0) {
                                    y_text += "0.";
                                } else {
                                    y_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 4:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            // Position 5 takes no point. Nothing is added and fin_decimal_point is
                            // left unchanged, but fin_operators is still cleared after the switch.
                            case 5:
                                break;
                            // An unknown position returns at once, which also skips the
                            // fin_operators reset after the outer switch.
                            default:
                                return;
                        }
                        break;
                    case 3:
                        switch (type_position) {
                            case 1:
                                if (f_text.length() == 0) {
                                    f_text += "0.";
                                } else {
                                    f_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (n_text.length() == 0) {
                                    n_text += "0.";
                                } else {
                                    n_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (y_text.length() == 0) {
                                    y_text += "0.";
                                } else {
                                    y_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 4:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 5:
                                break;
                            default:
                                return;
                        }
                        break;
                    case 4:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (f_text.length() == 0) {
                                    f_text += "0.";
                                } else {
                                    f_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (n_text.length() == 0) {
                                    n_text += "0.";
                                } else {
                                    n_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 4:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 5:
                                break;
                            default:
                                return;
                        }
                        break;
                    case 5:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (f_text.length() == 0) {
                                    f_text += "0.";
                                } else {
                                    f_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (y_text.length() == 0) {
                                    y_text += "0.";
                                } else {
                                    y_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 4:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 5:
                                break;
                            default:
                                return;
                        }
                        break;
                    // Types 10, 6 and 9 edit inv_text at position 1, cf_text at position 2 and
                    // r_text at position 3.
                    case 10:
                    case 6:
                    case 9:
                        switch (type_position) {
                            case 1:
                                if (inv_text.length() == 0) {
                                    inv_text += "0.";
                                } else {
                                    inv_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                // cf_text holds several flows separated by "|". A point right
                                // after a separator starts a new value, so "100|" becomes "100|0."
                                // and "100|5" becomes "100|5.".
                                if (cf_text.length() == 0 || cf_text.endsWith("|")) {
                                    cf_text += "0.";
                                } else {
                                    cf_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            default:
                                return;
                        }
                        break;
                    // Types 7 and 43 have no rate field. Position 3 and above return without a
                    // change.
                    case 7:
                    case 43:
                        switch (type_position) {
                            case 1:
                                if (inv_text.length() == 0) {
                                    inv_text += "0.";
                                } else {
                                    inv_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (cf_text.length() == 0 || cf_text.endsWith("|")) {
                                    cf_text += "0.";
                                } else {
                                    cf_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            default:
                                return;
                        }
                        break;
                    // Type 8 adds a second rate, r1_text, at position 4.
                    case 8:
                        switch (type_position) {
                            case 1:
                                if (inv_text.length() == 0) {
                                    inv_text += "0.";
                                } else {
                                    inv_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (cf_text.length() == 0 || cf_text.endsWith("|")) {
                                    cf_text += "0.";
                                } else {
                                    cf_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 4:
                                if (r1_text.length() == 0) {
                                    r1_text += "0.";
                                } else {
                                    r1_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            default:
                                return;
                        }
                        break;
                    case 11:
                    case 17:
                    case 18:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (n_text.length() == 0) {
                                    n_text += "0.";
                                } else {
                                    n_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            default:
                                return;
                        }
                        break;
                    case 12:
                    case 13:
                    case 14:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (n_text.length() == 0) {
                                    n_text += "0.";
                                } else {
                                    n_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 4:
                                break;
                            default:
                                return;
                        }
                        break;
                    // This inner switch has no default. An unlisted position appends nothing,
                    // leaves fin_decimal_point as it was, and still clears fin_operators. The same
                    // holds for every inner switch below that lacks a default.
                    case 15:
                    case 16:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (n_text.length() == 0) {
                                    n_text += "0.";
                                } else {
                                    n_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                        }
                        break;
                    case 19:
                    case 20:
                        switch (type_position) {
                            case 1:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                        }
                        break;
                    case 21:
                    case 22:
                    case 55:
                    case 56:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            default:
                                return;
                        }
                        break;
                    case 23:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (f_text.length() == 0) {
                                    f_text += "0.";
                                } else {
                                    f_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            default:
                                return;
                        }
                        break;
                    case 26:
                    case 28:
                    case 29:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (f_text.length() == 0) {
                                    f_text += "0.";
                                } else {
                                    f_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                        }
                        break;
                    case 30:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (f_text.length() == 0) {
                                    f_text += "0.";
                                } else {
                                    f_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 5:
                                if (n_text.length() == 0) {
                                    n_text += "0.";
                                } else {
                                    n_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                        }
                        break;
                    case 31:
                    case 34:
                    case 35:
                        // Types 31, 34 and 35 use positions 1, 4 and 5. Positions 2 and 3 append
                        // nothing.
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 4:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 5:
                                if (r1_text.length() == 0) {
                                    r1_text += "0.";
                                } else {
                                    r1_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                        }
                        break;
                    case 32:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (f_text.length() == 0) {
                                    f_text += "0.";
                                } else {
                                    f_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 5:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                        }
                        break;
                    // Type 33 keeps r_text at position 6, not at 4 or 5.
                    case 33:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (f_text.length() == 0) {
                                    f_text += "0.";
                                } else {
                                    f_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (y_text.length() == 0) {
                                    y_text += "0.";
                                } else {
                                    y_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 6:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                        }
                        break;
                    case 36:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (f_text.length() == 0) {
                                    f_text += "0.";
                                } else {
                                    f_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (y_text.length() == 0) {
                                    y_text += "0.";
                                } else {
                                    y_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                        }
                        break;
                    case 37:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (f_text.length() == 0) {
                                    f_text += "0.";
                                } else {
                                    f_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (y_text.length() == 0) {
                                    y_text += "0.";
                                } else {
                                    y_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 4:
                                if (n_text.length() == 0) {
                                    n_text += "0.";
                                } else {
                                    n_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 5:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                        }
                        break;
                    case 38:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (f_text.length() == 0) {
                                    f_text += "0.";
                                } else {
                                    f_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (y_text.length() == 0) {
                                    y_text += "0.";
                                } else {
                                    y_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 4:
                                if (n_text.length() == 0) {
                                    n_text += "0.";
                                } else {
                                    n_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 5:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            // Type 38 is the only type here that edits n1_text, at position 6.
                            case 6:
                                if (n1_text.length() == 0) {
                                    n1_text += "0.";
                                } else {
                                    n1_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 7:
                                if (r1_text.length() == 0) {
                                    r1_text += "0.";
                                } else {
                                    r1_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            default:
                                return;
                        }
                        break;
                    case 40:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (f_text.length() == 0) {
                                    f_text += "0.";
                                } else {
                                    f_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (y_text.length() == 0) {
                                    y_text += "0.";
                                } else {
                                    y_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 4:
                                if (n_text.length() == 0) {
                                    n_text += "0.";
                                } else {
                                    n_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                        }
                        break;
                    case 41:
                    case 57:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (f_text.length() == 0) {
                                    f_text += "0.";
                                } else {
                                    f_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (y_text.length() == 0) {
                                    y_text += "0.";
                                } else {
                                    y_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 4:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 5:
                                if (r1_text.length() == 0) {
                                    r1_text += "0.";
                                } else {
                                    r1_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                        }
                        break;
                    case 44:
                        switch (type_position) {
                            case 1:
                                if (inv_text.length() == 0) {
                                    inv_text += "0.";
                                } else {
                                    inv_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (cf_text.length() == 0 || cf_text.endsWith("|")) {
                                    cf_text += "0.";
                                } else {
                                    cf_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            // Type 44 keeps r_text at position 5. Positions 3 and 4 hit the
                            // default and return.
                            case 5:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            default:
                                return;
                        }
                        break;
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (n_text.length() == 0) {
                                    n_text += "0.";
                                } else {
                                    n_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 4:
                                if (r1_text.length() == 0) {
                                    r1_text += "0.";
                                } else {
                                    r1_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 5:
                                break;
                            default:
                                return;
                        }
                        break;
                    case 49:
                    case 50:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (f_text.length() == 0) {
                                    f_text += "0.";
                                } else {
                                    f_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 4:
                                if (r1_text.length() == 0) {
                                    r1_text += "0.";
                                } else {
                                    r1_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 5:
                                break;
                            default:
                                return;
                        }
                        break;
                    case 51:
                    case 52:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (f_text.length() == 0) {
                                    f_text += "0.";
                                } else {
                                    f_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (n_text.length() == 0) {
                                    n_text += "0.";
                                } else {
                                    n_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 4:
                                if (r1_text.length() == 0) {
                                    r1_text += "0.";
                                } else {
                                    r1_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 5:
                                break;
                            default:
                                return;
                        }
                        break;
                    case 53:
                    case 54:
                        switch (type_position) {
                            case 1:
                                if (p_text.length() == 0) {
                                    p_text += "0.";
                                } else {
                                    p_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 2:
                                if (f_text.length() == 0) {
                                    f_text += "0.";
                                } else {
                                    f_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 3:
                                if (n_text.length() == 0) {
                                    n_text += "0.";
                                } else {
                                    n_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 4:
                                if (r_text.length() == 0) {
                                    r_text += "0.";
                                } else {
                                    r_text += ".";
                                }
                                fin_decimal_point = true;
                                doSetFunctionTextviews();
                                break;
                            case 5:
                                break;
                            default:
                                return;
                        }
                        break;
                }

                // Reached after every function type unless a default returned, whether or not a
                // point was actually added.
                fin_operators = false;
            } else {
                // With no function and no conversion, the point goes into convert_text, with "0."
                // when it is empty.
                if (convert_text.length() == 0) {
                    convert_text.append("0.");
                } else {
                    convert_text.append(".");
                }
                // Html.fromHtml with a flags argument exists only from API 24 (N), so older
                // versions use the deprecated one-argument form. Both branches pass the same
                // arguments to ParseNumber.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textviews[0].setText(Html.fromHtml(ParseNumber.doParseNumber(convert_text.toString(),
                            point, 4, 2, 1, false, color_brackets, exp, undefined,
                            exponententiation), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    //noinspection deprecation
                    textviews[0].setText(Html.fromHtml(ParseNumber.doParseNumber(convert_text.toString(),
                            point, 4, 2, 1, false, color_brackets, exp, undefined,
                            exponententiation)));
                }
                // This uses the same one-point flag as the financial fields. Here operators is
                // cleared, not fin_operators.
                fin_decimal_point = true;
                operators = false;
            }
        }
    }
}
