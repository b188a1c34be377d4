package com.lanrerel.android.financial_calculator_plus;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/*
 * Digit-entry logic of FinMath: a typed digit goes to the scientific display,
 * the financial display, or the input field of the active function.
 * Members used here but declared elsewhere in the class:
 *   private void showOutputTexts()
 *   private void setStatsMessage(String s)
 *   public boolean doAllClear()
 *   private void doSetFunctionTextviews()
 *   public boolean doCheckDate(String s)
 *   private void showLongToast(String s)
 */
public class FinMath extends AppCompatActivity {

    TextView tv;
    TextView[] textviews;
    boolean scientific = false;
    StringBuilder calctext = new StringBuilder();
    StringBuilder convert_text = new StringBuilder();
    /**
     * Statistics values as typed, separated by commas.
     */
    String x = "";
    String undefined = "";
    boolean operators = false;
    boolean fin_operators = false;
    boolean sci_number = false;
    boolean fin_number = false;
    boolean sci_decimal_point = false;
    boolean fin_decimal_point = false;
    boolean equals = false;
    boolean function_made = false;

    /**
     * Integer digits of the current scientific number; doNumber lets it reach 12 at most.
     */
    int digits = 0;
    /**
     * Digits typed after the decimal point in the current function field.
     */
    int dec_digits = 0;
    /**
     * Integer digits typed in financial mode, shared by convert_text and all function fields.
     */
    int fin_digits = 0;

    boolean exp = false;

    boolean computed_number = false;

    boolean constants = false;
    boolean pi = false;
    boolean e = false;
    boolean stats = false;

    /**
     * Decimal separator used for display; the stored statistics text keeps ".".
     */
    String point = ".";
    /**
     * Selects which input fields a digit can reach; 0 means no function is active.
     */
    int function_type = 0;
    int statistics_type = 0;
    // Which input field of the active function receives the digits
    int type_position = 0;
    String p_text = "";
    String f_text = "";
    String n_text = "";
    String y_text = "";
    String r_text = "";
    String t_text = "";
    String inv_text = "";
    /**
     * Cash flows separated by "|"; each flow is typed after the last separator.
     */
    String cf_text = "";
    /**
     * Several dates separated by "|".
     */
    String cf_dates_text = "";
    String r1_text = "";
    String n1_text = "";
    String n2_text = "";
    String t1_text = "";
    /**
     * Multiplies the value of n_text to give the payment count that types 12 to 14 check against.
     */
    double pay_freq = 0;
    boolean conversion_requested = false;
    // Number of decimal places and formatting
    int decimals = 4;
    int format = 1;
    /**
     * Order of the date parts, 1, 2 or 3; any other value makes date entry throw.
     */
    int date_format = 1;
    boolean color_brackets = true;
    boolean exponententiation = false;

    /**
     * Handles one digit key, 0 to 9. The digit goes to one of four places. It goes to the
     * statistics list x, or to calctext in scientific mode. In financial mode with no function
     * active and no conversion pending it goes to convert_text. Otherwise it goes to the field of
     * function_type chosen by type_position. Most refused digits return without a message; only
     * the payment-number checks of types 12, 13 and 14 show a toast.
     */
    private void doNumber(int dig) {

        // A digit typed right after a result starts a new entry, so the state is cleared before
        // any routing below reads it.
        if (equals)
            doAllClear();

        // A computed result, or an inserted constant, pi or e, cannot be extended by typing
        // digits; the key is ignored. This check runs after the clear above, so it sees the flags
        // as doAllClear leaves them.
        if (scientific && (computed_number || pi || e || constants))
            return;

        // Remove a single leading zero before appending the new digit
        if (scientific && calctext.length() > 0 && digits == 1 && !sci_decimal_point && calctext.substring(calctext.length() - 1).equals("0")) {
            calctext.delete(calctext.length() - 1, calctext.length());
            digits--;
        }

        // This is the same zero replacement for financial mode. It tests and edits calctext with
        // the digits counter; convert_text gets its own check further down, which uses fin_digits.
        if (!scientific && calctext.length() > 0 && digits == 1 && !fin_decimal_point && calctext.substring(calctext.length() - 1).equals("0")) {
            calctext.delete(calctext.length() - 1, calctext.length());
            digits--;
        }

        // Statistics entry
        if (scientific && (stats || statistics_type == 40 || statistics_type == 16)) {
            // An empty list means this is the first digit of new input, so the display is scrolled
            // back to its start.
            if (x.equals(""))
                tv.scrollTo(0, 0);

            x = x + dig;

            if (stats) {
                if (x.contains(",")) {
                    // Each comma-separated value is formatted on its own and the results are
                    // joined with "|". For x "1.5,20" the message is the formatted "1.5", then
                    // "|", then the formatted "20". The digit has just been appended, so x never
                    // ends in a comma here and split drops no trailing value.
                    String[] statsarray = x.split(",");
                    StringBuilder stats_SB = new StringBuilder();
                    for (int j = 0; j < statsarray.length; j++) {
                        // The last value gets no separator after it.
                        if (j == statsarray.length - 1) {
                            stats_SB.append(FormatNumber.doFormatNumber(statsarray[j], point, format, decimals, exp));
                        } else {
                            stats_SB.append(FormatNumber.doFormatNumber(statsarray[j], point, format, decimals, exp));
                            stats_SB.append("|");
                        }

                    }
                    setStatsMessage(stats_SB.toString());
                } else {
                    setStatsMessage(FormatNumber.doFormatNumber(x, point, format, decimals, exp));
                }
            } else {
                // Without the stats flag (statistics types 40 and 16) the raw list is shown, with
                // commas drawn as "|" and "." drawn as the chosen decimal point.
                tv.setText(x.replaceAll(",", "\\|").replaceAll("\\.", point));
            }

            // Only digits before the decimal point are counted; digits after it never count toward
            // the limit.
            if (!sci_decimal_point)

                digits++;

            sci_number = true;
            function_made = false;
            return;
        }

        if (scientific) {

            // digits counts the integer digits already typed, so once 12 are present the next one
            // is refused. Digits after the decimal point are not counted and have no cap here.
            if (digits > 11)
                return;

            calctext.append(dig);

            // If the display update throws, the method returns with the digit already in calctext.
            // In that case digits and the flags below are not updated.
            try {
                showOutputTexts();
            } catch (Exception e) {
                return;
            }

            // Marks the last input as a number, clearing the operator and function markers left by
            // earlier keys.
            sci_number = true;
            operators = false;
            function_made = false;

            // Digits after the decimal point leave digits unchanged, so the cap above applies only
            // to the integer part.
            if (!sci_decimal_point)

                digits++;

        } else if (function_type == 0 && !conversion_requested) {

            // In financial mode with no function, digits build convert_text, which is shown in
            // textviews[0]. A lone integer zero is replaced as above, so "0" then 3 gives "3".
            if (convert_text.length() > 0 && fin_digits == 1 && !fin_decimal_point && convert_text.substring(convert_text.length() - 1).equals("0")) {
                convert_text.delete(convert_text.length() - 1, convert_text.length());
                fin_digits--;
            }

            // This is the same cap as on the scientific path: 12 integer digits, measured by
            // fin_digits.
            if (fin_digits > 11) {
                return;
            }
            convert_text.append(dig);

            // Sends data directly to first textview
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // ParseNumber returns HTML markup, so the text goes through Html.fromHtml. From
                // Android N onward the overload with flags is used, and FROM_HTML_MODE_LEGACY
                // matches the behaviour of the older single-argument call.
                textviews[0].setText(Html.fromHtml(ParseNumber.doParseNumber(convert_text.toString(), point, 4, 2, 1, false, color_brackets, exp, undefined, exponententiation), Html.FROM_HTML_MODE_LEGACY));
            } else {
                textviews[0].setText(Html.fromHtml(ParseNumber.doParseNumber(convert_text.toString(), point, 4, 2, 1, false, color_brackets, exp, undefined, exponententiation)));
            }

            // fin_digits counts only the integer digits of convert_text.
            if (!fin_decimal_point) {
                fin_digits++;
            }

            fin_number = true;
            fin_operators = false;

        } else {

            // This caps integer digits for function fields: once fin_digits is above 11, a further
            // integer digit is refused. The cap is skipped while a decimal point is active and
            // whenever cf_text holds anything, so a cash-flow list is not limited by it.
            // fin_digits is one counter shared by all fields of the function.
            if (cf_text.length() == 0 && fin_digits > 11 && !fin_decimal_point)
                return;

            // Send the digit to the input field selected by type_position.
            // Date fields get a leading zero when the digit cannot start a two-digit month or day.
            switch (function_type) {
                // dec_digits is a single counter, tested whichever field is active. Position 4,
                // r_text, accepts up to decimals places: with decimals at 4, the check refuses
                // once dec_digits is above 3, so four places fit. Every other position accepts two
                // places.
                case 1:
                    if (type_position == 4 && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 4 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            // Only a second zero after a lone "0" is refused, so the field never
                            // reads "00". Any other digit is appended after the zero, giving for
                            // example "05".
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (n_text.equals("0") && dig == 0)
                                return;
                            n_text = n_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            // t_text takes exactly one digit, 1 or 2. A second digit, or any other
                            // value, is refused.
                            if (!t_text.equals("") || dig < 1 || dig > 2)
                                return;
                            t_text = t_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            // A position this function does not use returns before any counter
                            // changes.
                            return;
                    }

                    // Leaving the switch by break rather than return lets the shared counters at
                    // the end record the digit.
                    break;
                case 2:
                    // For this type, too, only position 4, r_text, follows the decimals setting.
                    if (type_position == 4 && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 4 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (n_text.equals("0") && dig == 0)
                                return;
                            n_text = n_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (y_text.equals("0") && dig == 0)
                                return;
                            y_text = y_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 5:
                            if (!t_text.equals("") || dig < 1 || dig > 2)
                                return;
                            t_text = t_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 3:
                    if (type_position == 4 && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 4 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (f_text.equals("0") && dig == 0)
                                return;
                            f_text = f_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (n_text.equals("0") && dig == 0)
                                return;
                            n_text = n_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (y_text.equals("0") && dig == 0)
                                return;
                            y_text = y_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 5:
                            if (!t_text.equals("") || dig < 1 || dig > 2)
                                return;
                            t_text = t_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 4:
                case 53:
                case 54:
                    if (type_position == 4 && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 4 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (f_text.equals("0") && dig == 0)
                                return;
                            f_text = f_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (n_text.equals("0") && dig == 0)
                                return;
                            n_text = n_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 5:
                            if (t_text.length() > 0 || dig < 1 || dig > 2)
                                return;
                            t_text = t_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 5:
                    if (type_position == 4 && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 4 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (f_text.equals("0") && dig == 0)
                                return;
                            f_text = f_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (y_text.equals("0") && dig == 0)
                                return;
                            y_text = y_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 5:
                            if (!t_text.equals("") || dig < 1 || dig > 2)
                                return;
                            t_text = t_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 6:
                case 9:
                case 10:
                    // For these types the field with adjustable decimal places is position 3,
                    // r_text.
                    if (type_position == 3 && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 3 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (inv_text.equals("0") && dig == 0)
                                return;
                            inv_text = inv_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (cf_text.equals("0") && dig == 0)
                                return;
                            // cf_text holds several cash flows separated by "|". A flow that is a
                            // lone zero cannot take a second zero: "100|0" refuses 0, while
                            // "100|50" accepts it. The check above covers the first flow, which
                            // has no "|" before it.
                            if (cf_text.contains("|") && cf_text.endsWith("|0") && dig == 0)
                                return;
                            cf_text = cf_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 7:
                    // Every field of this type is held to two decimal places.
                    if (dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (inv_text.equals("0") && dig == 0)
                                return;
                            inv_text = inv_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (cf_text.equals("0") && dig == 0)
                                return;
                            if (cf_text.contains("|") && cf_text.endsWith("|0") && dig == 0)
                                return;
                            cf_text = cf_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 8:
                    if (type_position < 3) { // Non-adjustable
                        if (dec_digits > 1)
                            return;
                    } else { // Adjustable
                        // This limit covers both rate positions, 3 (r_text) and 4 (r1_text).
                        if (dec_digits > (decimals - 1))
                            return;
                    }
                    switch (type_position) {
                        case 1:
                            if (inv_text.equals("0") && dig == 0)
                                return;
                            inv_text = inv_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (cf_text.equals("0") && dig == 0)
                                return;
                            if (cf_text.contains("|") && cf_text.endsWith("|0") && dig == 0)
                                return;
                            cf_text = cf_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (r1_text.equals("0") && dig == 0)
                                return;
                            r1_text = r1_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 11:
                    // Position 3, r_text, takes decimals places; the other fields take two.
                    if (type_position == 3 && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 3 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (n_text.equals("0") && dig == 0)
                                return;
                            n_text = n_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }
                    break;
                case 12:
                    if (type_position == 3 && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 3 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (n_text.equals("0") && dig == 0)
                                return;
                            n_text = n_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            // The payment number must lie between 0 and the total number of payments
                            if (n_text.length() > 0 && (Double.parseDouble(n1_text + dig) == 0D || Double.parseDouble(n1_text + dig) > Double.parseDouble(Standardcalc.doStandardcalc(n_text, 1, "undefined", false)) * pay_freq)) {
                                // The upper bound in the message is the payment count plus one,
                                // cast to int. With 60 payments the accepted range is 1 to 60, and
                                // the message names 0 and 61, so both numbers shown lie just
                                // outside what is accepted.
                                showLongToast(getString(R.string.period_wrong_start) + " " + getString(R.string.payment_number) + " " + getString(R.string.period_wrong_middle) + " 0 " + getString(R.string.period_wrong_end) + " " + (int) ((Double.parseDouble(Standardcalc.doStandardcalc(n_text, 1, "undefined", false)) * pay_freq) + 1));
                                return;
                            }
                            n1_text = n1_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }
                    break;
                case 13:
                case 14:
                    // Position 3, r_text, takes decimals places; the other fields take two.
                    if (type_position == 3 && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 3 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (n_text.equals("0") && dig == 0)
                                return;
                            n_text = n_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            // The payment number must lie between 0 and the total number of payments
                            if (Double.parseDouble(n1_text + dig) == 0D || Double.parseDouble(n1_text + dig) > Double.parseDouble(Standardcalc.doStandardcalc(n_text, 1, "undefined", false)) * pay_freq) {
                                showLongToast(getString(R.string.period_wrong_start) + " " + getString(R.string.payment_number) + " " + getString(R.string.period_wrong_middle) + " 0 " + getString(R.string.period_wrong_end) + " " + (int) ((Double.parseDouble(Standardcalc.doStandardcalc(n_text, 1, "undefined", false)) * pay_freq) + 1));
                                return;
                            }
                            n1_text = n1_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }
                    break;
                case 15:
                case 16:
                    if (type_position == 3 && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 3 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (n_text.equals("0") && dig == 0)
                                return;
                            n_text = n_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (n1_text.equals("0") && dig == 0)
                                return;
                            n1_text = n1_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 5:
                            if (n2_text.equals("0") && dig == 0)
                                return;
                            n2_text = n2_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }
                    break;
                case 17:
                case 18:
                    if (type_position == 3 && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 3 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (n_text.equals("0") && dig == 0)
                                return;
                            n_text = n_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            // For these types t_text is one digit from 1 to 4.
                            if (!t_text.equals("") || dig < 1 || dig > 4)
                                return;
                            t_text = t_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }
                    break;
                case 19:
                case 20:
                    // Only position 1, r_text, takes digits here. For any other position nothing
                    // is appended, yet the break lets the counters at the end still advance.
                    if (dec_digits > (decimals - 1))
                        return;
                    if (type_position == 1) {
                        if (r_text.equals("0") && dig == 0)
                            return;
                        r_text = r_text + dig;
                        doSetFunctionTextviews();
                    }
                    break;
                case 21:
                case 22:
                case 55:
                case 56:
                    // Position 2, r_text, is the field with decimals places here.
                    if (type_position == 2 && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 2 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 23:
                    if (dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (f_text.equals("0") && dig == 0)
                                return;
                            f_text = f_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }
                    break;
                case 24:
                case 42:
                    if (dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            // A true result from doCheckDate for the text plus the new digit
                            // refuses the digit. For p_text in these types the check starts only
                            // once two characters are present, while the other date fields are
                            // checked from their first character.
                            if (p_text.length() > 1 && doCheckDate(p_text + dig))
                                return;
                            // With format 1 the first pair may only start with 0 or 1, so 2 to 9
                            // is padded: "" + 5 gives "05". The second pair may start with 0 to 3,
                            // or only 0 to 2 when the first pair is "02": "12" + 7 gives "1207",
                            // and "02" + 3 gives "0203". A padded key adds two characters, so
                            // every length tested is an exact pair boundary.
                            switch (date_format) {
                                case 1:
                                    if (p_text.length() == 0 && dig > 1)
                                        p_text = p_text + "0" + dig;
                                    else if (p_text.length() == 2 && p_text.equals("02") && dig > 2)
                                        p_text = p_text + "0" + dig;
                                    else if (p_text.length() == 2 && dig > 3)
                                        p_text = p_text + "0" + dig;
                                    else
                                        p_text = p_text + dig;
                                    break;
                                case 2:
                                    // Format 2 swaps the pairs. The first may start with 0 to 3,
                                    // so "" + 4 gives "04". The second may start only with 0 or 1,
                                    // so "15" + 6 gives "1506". No special rule for "02" applies
                                    // here.
                                    if (p_text.length() == 0 && dig > 3)
                                        p_text = p_text + "0" + dig;
                                    else if (p_text.length() == 2 && dig > 1)
                                        p_text = p_text + "0" + dig;
                                    else
                                        p_text = p_text + dig;
                                    break;
                                case 3:
                                    // Format 3 starts with four digits taken as typed. At length 4
                                    // the next pair may start only with 0 or 1, and at length 6
                                    // only with 0 to 3. "2021" + 7 gives "202107", and "202107" +
                                    // 5 gives "20210705".
                                    if (p_text.length() == 4 && dig > 1)
                                        p_text = p_text + "0" + dig;
                                    else if (p_text.length() == 6 && dig > 3)
                                        p_text = p_text + "0" + dig;
                                    else
                                        p_text = p_text + dig;
                                    break;
                                default:
                                    // date_format must be 1, 2 or 3. Any other value throws here
                                    // instead of ignoring the key.
                                    throw new IllegalStateException("Unexpected value: " + date_format);
                            }
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            // Unlike p_text above, f_text is checked by doCheckDate from its first
                            // character.
                            if (f_text.length() > 0 && doCheckDate(f_text + dig))
                                return;
                            switch (date_format) {
                                case 1:
                                    if (f_text.length() == 0 && dig > 1)
                                        f_text = f_text + "0" + dig;
                                    else if (f_text.length() == 2 && f_text.equals("02") && dig > 2)
                                        f_text = f_text + "0" + dig;
                                    else if (f_text.length() == 2 && dig > 3)
                                        f_text = f_text + "0" + dig;
                                    else
                                        f_text = f_text + dig;
                                    break;
                                case 2:
                                    if (f_text.length() == 0 && dig > 3)
                                        f_text = f_text + "0" + dig;
                                    else if (f_text.length() == 2 && dig > 1)
                                        f_text = f_text + "0" + dig;
                                    else
                                        f_text = f_text + dig;
                                    break;
                                case 3:
                                    if (f_text.length() == 4 && dig > 1)
                                        f_text = f_text + "0" + dig;
                                    else if (f_text.length() == 6 && dig > 3)
                                        f_text = f_text + "0" + dig;
                                    else
                                        f_text = f_text + dig;
                                    break;
                                default:
                                    throw new IllegalStateException("Unexpected value: " + date_format);
                            }
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            // The third position exists only for type 42; type 24 refuses every
                            // digit there.
                            if (function_type != 42 || !t_text.equals("") || dig < 1 || dig > 2)
                                return;
                            t_text = t_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 25:
                case 39:
                    if (dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.length() > 0 && doCheckDate(p_text + dig))
                                return;
                            switch (date_format) {
                                case 1:
                                    if (p_text.length() == 0 && dig > 1)
                                        p_text = p_text + "0" + dig;
                                    else if (p_text.length() == 2 && p_text.equals("02") && dig > 2)
                                        p_text = p_text + "0" + dig;
                                    else if (p_text.length() == 2 && dig > 3)
                                        p_text = p_text + "0" + dig;
                                    else
                                        p_text = p_text + dig;
                                    break;
                                case 2:
                                    if (p_text.length() == 0 && dig > 3)
                                        p_text = p_text + "0" + dig;
                                    else if (p_text.length() == 2 && dig > 1)
                                        p_text = p_text + "0" + dig;
                                    else
                                        p_text = p_text + dig;
                                    break;
                                case 3:
                                    if (p_text.length() == 4 && dig > 1)
                                        p_text = p_text + "0" + dig;
                                    else if (p_text.length() == 6 && dig > 3)
                                        p_text = p_text + "0" + dig;
                                    else
                                        p_text = p_text + dig;
                                    break;
                                default:
                                    throw new IllegalStateException("Unexpected value: " + date_format);
                            }
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (f_text.equals("0") && dig == 0)
                                return;
                            // The second field of these types is held to seven integer digits:
                            // fin_digits above 6 refuses the digit.
                            if (fin_digits > 6)
                                return;
                            f_text = f_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 26:
                case 28:
                case 29:
                    if (dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (f_text.equals("0") && dig == 0)
                                return;
                            f_text = f_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (n1_text.equals("0") && dig == 0)
                                return;
                            n1_text = n1_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (n2_text.equals("0") && dig == 0)
                                return;
                            n2_text = n2_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 27:
                    // Position 4, r_text, takes decimals places; positions 1 to 3 take two.
                    if (type_position == 4 && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 4 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (n1_text.equals("0") && dig == 0)
                                return;
                            n1_text = n1_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (n2_text.equals("0") && dig == 0)
                                return;
                            n2_text = n2_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }
                    break;
                case 30:
                    if (dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (f_text.equals("0") && dig == 0)
                                return;
                            f_text = f_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (n1_text.equals("0") && dig == 0)
                                return;
                            n1_text = n1_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (n2_text.equals("0") && dig == 0)
                                return;
                            n2_text = n2_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 5:
                            if (n_text.equals("0") && dig == 0)
                                return;
                            n_text = n_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 31:
                case 34:
                case 35:
                    // Taken together with the next check, positions 4 and 5 accept the smaller of
                    // decimals and two decimal places. Every other position accepts two.
                    if ((type_position == 4 || type_position == 5) && dec_digits > (decimals - 1))
                        return;
                    if (dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            // n1_text and n2_text hold dates here and follow the same padding and
                            // doCheckDate rules as p_text.
                            if (n1_text.length() > 0 && doCheckDate(n1_text + dig))
                                return;
                            switch (date_format) {
                                case 1:
                                    if (n1_text.length() == 0 && dig > 1)
                                        n1_text = n1_text + "0" + dig;
                                    else if (n1_text.length() == 2 && n1_text.equals("02") && dig > 2)
                                        n1_text = n1_text + "0" + dig;
                                    else if (n1_text.length() == 2 && dig > 3)
                                        n1_text = n1_text + "0" + dig;
                                    else
                                        n1_text = n1_text + dig;
                                    break;
                                case 2:
                                    if (n1_text.length() == 0 && dig > 3)
                                        n1_text = n1_text + "0" + dig;
                                    else if (n1_text.length() == 2 && dig > 1)
                                        n1_text = n1_text + "0" + dig;
                                    else
                                        n1_text = n1_text + dig;
                                    break;
                                case 3:
                                    if (n1_text.length() == 4 && dig > 1)
                                        n1_text = n1_text + "0" + dig;
                                    else if (n1_text.length() == 6 && dig > 3)
                                        n1_text = n1_text + "0" + dig;
                                    else
                                        n1_text = n1_text + dig;
                                    break;
                                default:
                                    throw new IllegalStateException("Unexpected value: " + date_format);
                            }
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (n2_text.length() > 0 && doCheckDate(n2_text + dig))
                                return;
                            switch (date_format) {
                                case 1:
                                    if (n2_text.length() == 0 && dig > 1)
                                        n2_text = n2_text + "0" + dig;
                                    else if (n2_text.length() == 2 && n2_text.equals("02") && dig > 2)
                                        n2_text = n2_text + "0" + dig;
                                    else if (n2_text.length() == 2 && dig > 3)
                                        n2_text = n2_text + "0" + dig;
                                    else
                                        n2_text = n2_text + dig;
                                    break;
                                case 2:
                                    if (n2_text.length() == 0 && dig > 3)
                                        n2_text = n2_text + "0" + dig;
                                    else if (n2_text.length() == 2 && dig > 1)
                                        n2_text = n2_text + "0" + dig;
                                    else
                                        n2_text = n2_text + dig;
                                    break;
                                case 3:
                                    if (n2_text.length() == 4 && dig > 1)
                                        n2_text = n2_text + "0" + dig;
                                    else if (n2_text.length() == 6 && dig > 3)
                                        n2_text = n2_text + "0" + dig;
                                    else
                                        n2_text = n2_text + dig;
                                    break;
                                default:
                                    throw new IllegalStateException("Unexpected value: " + date_format);
                            }
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 5:
                            if (r1_text.equals("0") && dig == 0)
                                return;
                            r1_text = r1_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 6:
                            if (!t_text.equals("") || dig < 1 || dig > 2)
                                return;
                            t_text = t_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 7:
                            // t1_text is used only by type 31; for types 34 and 35, position 7
                            // refuses every digit.
                            if (function_type != 31 || !t1_text.equals("") || dig < 1 || dig > 2)
                                return;
                            t1_text = t1_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 32:
                    // Only position 5, r_text, follows decimals for this type.
                    if (type_position == 5 && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 5 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (f_text.equals("0") && dig == 0)
                                return;
                            f_text = f_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (n1_text.length() > 0 && doCheckDate(n1_text + dig))
                                return;
                            switch (date_format) {
                                case 1:
                                    if (n1_text.length() == 0 && dig > 1)
                                        n1_text = n1_text + "0" + dig;
                                    else if (n1_text.length() == 2 && n1_text.equals("02") && dig > 2)
                                        n1_text = n1_text + "0" + dig;
                                    else if (n1_text.length() == 2 && dig > 3)
                                        n1_text = n1_text + "0" + dig;
                                    else
                                        n1_text = n1_text + dig;
                                    break;
                                case 2:
                                    if (n1_text.length() == 0 && dig > 3)
                                        n1_text = n1_text + "0" + dig;
                                    else if (n1_text.length() == 2 && dig > 1)
                                        n1_text = n1_text + "0" + dig;
                                    else
                                        n1_text = n1_text + dig;
                                    break;
                                case 3:
                                    if (n1_text.length() == 4 && dig > 1)
                                        n1_text = n1_text + "0" + dig;
                                    else if (n1_text.length() == 6 && dig > 3)
                                        n1_text = n1_text + "0" + dig;
                                    else
                                        n1_text = n1_text + dig;
                                    break;
                                default:
                                    throw new IllegalStateException("Unexpected value: " + date_format);
                            }
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (n2_text.length() > 0 && doCheckDate(n2_text + dig))
                                return;
                            switch (date_format) {
                                case 1:
                                    if (n2_text.length() == 0 && dig > 1)
                                        n2_text = n2_text + "0" + dig;
                                    else if (n2_text.length() == 2 && n2_text.equals("02") && dig > 2)
                                        n2_text = n2_text + "0" + dig;
                                    else if (n2_text.length() == 2 && dig > 3)
                                        n2_text = n2_text + "0" + dig;
                                    else
                                        n2_text = n2_text + dig;
                                    break;
                                case 2:
                                    if (n2_text.length() == 0 && dig > 3)
                                        n2_text = n2_text + "0" + dig;
                                    else if (n2_text.length() == 2 && dig > 1)
                                        n2_text = n2_text + "0" + dig;
                                    else
                                        n2_text = n2_text + dig;
                                    break;
                                case 3:
                                    if (n2_text.length() == 4 && dig > 1)
                                        n2_text = n2_text + "0" + dig;
                                    else if (n2_text.length() == 6 && dig > 3)
                                        n2_text = n2_text + "0" + dig;
                                    else
                                        n2_text = n2_text + dig;
                                    break;
                                default:
                                    throw new IllegalStateException("Unexpected value: " + date_format);
                            }
                            doSetFunctionTextviews();
                            break;
                        case 5:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 6:
                            if (!t_text.equals("") || dig < 1 || dig > 2)
                                return;
                            t_text = t_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 33:
                    // Only position 6, r_text, follows decimals for this type.
                    if (type_position == 6 && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 6 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (f_text.equals("0") && dig == 0)
                                return;
                            f_text = f_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (y_text.equals("0") && dig == 0)
                                return;
                            y_text = y_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (n1_text.length() > 0 && doCheckDate(n1_text + dig))
                                return;
                            switch (date_format) {
                                case 1:
                                    if (n1_text.length() == 0 && dig > 1)
                                        n1_text = n1_text + "0" + dig;
                                    else if (n1_text.length() == 2 && n1_text.equals("02") && dig > 2)
                                        n1_text = n1_text + "0" + dig;
                                    else if (n1_text.length() == 2 && dig > 3)
                                        n1_text = n1_text + "0" + dig;
                                    else
                                        n1_text = n1_text + dig;
                                    break;
                                case 2:
                                    if (n1_text.length() == 0 && dig > 3)
                                        n1_text = n1_text + "0" + dig;
                                    else if (n1_text.length() == 2 && dig > 1)
                                        n1_text = n1_text + "0" + dig;
                                    else
                                        n1_text = n1_text + dig;
                                    break;
                                case 3:
                                    if (n1_text.length() == 4 && dig > 1)
                                        n1_text = n1_text + "0" + dig;
                                    else if (n1_text.length() == 6 && dig > 3)
                                        n1_text = n1_text + "0" + dig;
                                    else
                                        n1_text = n1_text + dig;
                                    break;
                                default:
                                    throw new IllegalStateException("Unexpected value: " + date_format);
                            }
                            doSetFunctionTextviews();
                            break;
                        case 5:
                            if (n2_text.length() > 0 && doCheckDate(n2_text + dig))
                                return;
                            switch (date_format) {
                                case 1:
                                    if (n2_text.length() == 0 && dig > 1)
                                        n2_text = n2_text + "0" + dig;
                                    else if (n2_text.length() == 2 && n2_text.equals("02") && dig > 2)
                                        n2_text = n2_text + "0" + dig;
                                    else if (n2_text.length() == 2 && dig > 3)
                                        n2_text = n2_text + "0" + dig;
                                    else
                                        n2_text = n2_text + dig;
                                    break;
                                case 2:
                                    if (n2_text.length() == 0 && dig > 3)
                                        n2_text = n2_text + "0" + dig;
                                    else if (n2_text.length() == 2 && dig > 1)
                                        n2_text = n2_text + "0" + dig;
                                    else
                                        n2_text = n2_text + dig;
                                    break;
                                case 3:
                                    if (n2_text.length() == 4 && dig > 1)
                                        n2_text = n2_text + "0" + dig;
                                    else if (n2_text.length() == 6 && dig > 3)
                                        n2_text = n2_text + "0" + dig;
                                    else
                                        n2_text = n2_text + dig;
                                    break;
                                default:
                                    throw new IllegalStateException("Unexpected value: " + date_format);
                            }
                            doSetFunctionTextviews();
                            break;
                        case 6:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 7:
                            if (!t_text.equals("") || dig < 1 || dig > 2)
                                return;
                            t_text = t_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 36:
                    if (dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (f_text.equals("0") && dig == 0)
                                return;
                            f_text = f_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (y_text.equals("0") && dig == 0)
                                return;
                            y_text = y_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 37:
                    // Only position 5, r_text, follows decimals for this type.
                    if (type_position == 5 && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 5 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (f_text.equals("0") && dig == 0)
                                return;
                            f_text = f_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (y_text.equals("0") && dig == 0)
                                return;
                            y_text = y_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (n_text.equals("0") && dig == 0)
                                return;
                            n_text = n_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 5:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 38:
                    // Positions 5 and 7, r_text and r1_text, take decimals places; the rest take
                    // two.
                    if ((type_position == 5 || type_position == 7) && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 5 && type_position != 7 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (f_text.equals("0") && dig == 0)
                                return;
                            f_text = f_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (y_text.equals("0") && dig == 0)
                                return;
                            y_text = y_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (n_text.equals("0") && dig == 0)
                                return;
                            n_text = n_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 5:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 6:
                            if (n1_text.equals("0") && dig == 0)
                                return;
                            n1_text = n1_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 7:
                            if (r1_text.equals("0") && dig == 0)
                                return;
                            r1_text = r1_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 40:
                    if (dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (f_text.equals("0") && dig == 0)
                                return;
                            f_text = f_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (y_text.equals("0") && dig == 0)
                                return;
                            y_text = y_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (n_text.equals("0") && dig == 0)
                                return;
                            n_text = n_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 5:
                            if (!t_text.equals("") || dig < 1 || dig > 2)
                                return;
                            t_text = t_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 41:
                case 57:
                    if (dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (f_text.equals("0") && dig == 0)
                                return;
                            f_text = f_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (y_text.equals("0") && dig == 0)
                                return;
                            y_text = y_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 5:
                            if (r1_text.equals("0") && dig == 0)
                                return;
                            r1_text = r1_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 6:
                            // For these types n_text is a date and is padded the same way as
                            // p_text.
                            if (n_text.length() > 0 && doCheckDate(n_text + dig))
                                return;
                            switch (date_format) {
                                case 1:
                                    if (n_text.length() == 0 && dig > 1)
                                        n_text = n_text + "0" + dig;
                                    else if (n_text.length() == 2 && n_text.equals("02") && dig > 2)
                                        n_text = n_text + "0" + dig;
                                    else if (n_text.length() == 2 && dig > 3)
                                        n_text = n_text + "0" + dig;
                                    else
                                        n_text = n_text + dig;
                                    break;
                                case 2:
                                    if (n_text.length() == 0 && dig > 3)
                                        n_text = n_text + "0" + dig;
                                    else if (n_text.length() == 2 && dig > 1)
                                        n_text = n_text + "0" + dig;
                                    else
                                        n_text = n_text + dig;
                                    break;
                                case 3:
                                    if (n_text.length() == 4 && dig > 1)
                                        n_text = n_text + "0" + dig;
                                    else if (n_text.length() == 6 && dig > 3)
                                        n_text = n_text + "0" + dig;
                                    else
                                        n_text = n_text + dig;
                                    break;
                                default:
                                    throw new IllegalStateException("Unexpected value: " + date_format);
                            }
                            doSetFunctionTextviews();
                            break;
                        case 7:
                            if (n1_text.length() > 0 && doCheckDate(n1_text + dig))
                                return;
                            switch (date_format) {
                                case 1:
                                    if (n1_text.length() == 0 && dig > 1)
                                        n1_text = n1_text + "0" + dig;
                                    else if (n1_text.length() == 2 && n1_text.equals("02") && dig > 2)
                                        n1_text = n1_text + "0" + dig;
                                    else if (n1_text.length() == 2 && dig > 3)
                                        n1_text = n1_text + "0" + dig;
                                    else
                                        n1_text = n1_text + dig;
                                    break;
                                case 2:
                                    if (n1_text.length() == 0 && dig > 3)
                                        n1_text = n1_text + "0" + dig;
                                    else if (n1_text.length() == 2 && dig > 1)
                                        n1_text = n1_text + "0" + dig;
                                    else
                                        n1_text = n1_text + dig;
                                    break;
                                case 3:
                                    if (n1_text.length() == 4 && dig > 1)
                                        n1_text = n1_text + "0" + dig;
                                    else if (n1_text.length() == 6 && dig > 3)
                                        n1_text = n1_text + "0" + dig;
                                    else
                                        n1_text = n1_text + dig;
                                    break;
                                default:
                                    throw new IllegalStateException("Unexpected value: " + date_format);
                            }
                            doSetFunctionTextviews();
                            break;
                        case 8:
                            if (!t_text.equals("") || dig < 1 || dig > 2)
                                return;
                            t_text = t_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 43:
                case 44:
                    if (dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (inv_text.equals("0") && dig == 0)
                                return;
                            inv_text = inv_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (cf_text.equals("0") && dig == 0)
                                return;
                            if (cf_text.contains("|") && cf_text.endsWith("|0") && dig == 0)
                                return;
                            cf_text = cf_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            // n_text is a single date here; position 4 holds a list of dates.
                            if (n_text.length() > 0 && doCheckDate(n_text + dig))
                                return;
                            switch (date_format) {
                                case 1:
                                    if (n_text.length() == 0 && dig > 1)
                                        n_text = n_text + "0" + dig;
                                    else if (n_text.length() == 2 && n_text.equals("02") && dig > 2)
                                        n_text = n_text + "0" + dig;
                                    else if (n_text.length() == 2 && dig > 3)
                                        n_text = n_text + "0" + dig;
                                    else
                                        n_text = n_text + dig;
                                    break;
                                case 2:
                                    if (n_text.length() == 0 && dig > 3)
                                        n_text = n_text + "0" + dig;
                                    else if (n_text.length() == 2 && dig > 1)
                                        n_text = n_text + "0" + dig;
                                    else
                                        n_text = n_text + dig;
                                    break;
                                case 3:
                                    if (n_text.length() == 4 && dig > 1)
                                        n_text = n_text + "0" + dig;
                                    else if (n_text.length() == 6 && dig > 3)
                                        n_text = n_text + "0" + dig;
                                    else
                                        n_text = n_text + dig;
                                    break;
                                default:
                                    throw new IllegalStateException("Unexpected value: " + date_format);
                            }
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            // cf_dates_text holds several dates separated by "|"; the last one is being typed
                            if (cf_dates_text.length() > 0 && !cf_dates_text.contains("|") && doCheckDate(cf_dates_text + dig))
                                return;
                            if (cf_dates_text.contains("|") && doCheckDate(cf_dates_text.substring(cf_dates_text.lastIndexOf("|") + 1) + dig))
                                return;
                            switch (date_format) {
                                case 1:
                                    // Padding follows the single-field rules, applied to the last
                                    // part. With format 1, "03152020|" + 4 gives "03152020|04",
                                    // and "03152020|02" + 5 gives "03152020|0205". For the first
                                    // date the whole string's length is tested; for later dates
                                    // the length of the last part is tested.
                                    if ((cf_dates_text.length() == 0 || cf_dates_text.endsWith("|")) && dig > 1)
                                        cf_dates_text = cf_dates_text + "0" + dig;
                                    else if ((cf_dates_text.length() == 2 && cf_dates_text.equals("02") && dig > 2) || (cf_dates_text.contains("|") && (cf_dates_text.substring(cf_dates_text.lastIndexOf("|") + 1).length() == 2) && cf_dates_text.substring(cf_dates_text.lastIndexOf("|") + 1).equals("02") && dig > 2))
                                        cf_dates_text = cf_dates_text + "0" + dig;
                                    else if ((cf_dates_text.length() == 2 && dig > 3) || (cf_dates_text.contains("|") && (cf_dates_text.substring(cf_dates_text.lastIndexOf("|") + 1).length() == 2) && dig > 3))
                                        cf_dates_text = cf_dates_text + "0" + dig;
                                    else
                                        cf_dates_text = cf_dates_text + dig;
                                    break;
                                case 2:
                                    // For format 2 the first pair may start with 0 to 3 and the
                                    // second only with 0 or 1. "|" + 5 gives "|05", and "|21" + 4
                                    // gives "|2104".
                                    if ((cf_dates_text.length() == 0 || cf_dates_text.endsWith("|")) && dig > 3)
                                        cf_dates_text = cf_dates_text + "0" + dig;
                                    else if ((cf_dates_text.length() == 2 && dig > 1) || (cf_dates_text.contains("|") && (cf_dates_text.substring(cf_dates_text.lastIndexOf("|") + 1).length() == 2) && dig > 1))
                                        cf_dates_text = cf_dates_text + "0" + dig;
                                    else
                                        cf_dates_text = cf_dates_text + dig;
                                    break;
                                case 3:
                                    // In format 3 the four leading digits of each date are taken
                                    // as typed. Padding happens only when the last part has
                                    // exactly 4 or 6 characters.
                                    if ((cf_dates_text.length() == 4 && dig > 1) || (cf_dates_text.contains("|") && (cf_dates_text.substring(cf_dates_text.lastIndexOf("|") + 1).length() == 4) && dig > 1))
                                        cf_dates_text = cf_dates_text + "0" + dig;
                                    else if ((cf_dates_text.length() == 6 && dig > 3) || (cf_dates_text.contains("|") && (cf_dates_text.substring(cf_dates_text.lastIndexOf("|") + 1).length() == 6) && dig > 3))
                                        cf_dates_text = cf_dates_text + "0" + dig;
                                    else
                                        cf_dates_text = cf_dates_text + dig;
                                    break;
                                default:
                                    throw new IllegalStateException("Unexpected value: " + date_format);
                            }
                            doSetFunctionTextviews();
                            break;
                        case 5:
                            // Position 5 exists only for type 44; type 43 refuses digits there.
                            if (function_type != 44)
                                return;
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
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
                    // Positions 3 and 4, r_text and r1_text, take decimals places; the rest take
                    // two.
                    if ((type_position == 3 || type_position == 4) && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 3 && type_position != 4 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (n_text.equals("0") && dig == 0)
                                return;
                            n_text = n_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (r1_text.equals("0") && dig == 0)
                                return;
                            r1_text = r1_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 5:
                            if (!t_text.equals("") || dig < 1 || dig > 2)
                                return;
                            t_text = t_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 49:
                case 50:
                    if ((type_position == 3 || type_position == 4) && dec_digits > (decimals - 1))
                        return;
                    if (type_position != 3 && type_position != 4 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (f_text.equals("0") && dig == 0)
                                return;
                            f_text = f_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (r_text.equals("0") && dig == 0)
                                return;
                            r_text = r_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (r1_text.equals("0") && dig == 0)
                                return;
                            r1_text = r1_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 5:
                            if (!t_text.equals("") || dig < 1 || dig > 2)
                                return;
                            t_text = t_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                case 51:
                case 52:
                    if (type_position == 4 && dec_digits > (decimals - 1))
                        return;
                    // Only position 4, r1_text, follows decimals for these types.
                    if (type_position != 4 && dec_digits > 1)
                        return;
                    switch (type_position) {
                        case 1:
                            if (p_text.equals("0") && dig == 0)
                                return;
                            p_text = p_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 2:
                            if (f_text.equals("0") && dig == 0)
                                return;
                            f_text = f_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 3:
                            if (n_text.equals("0") && dig == 0)
                                return;
                            n_text = n_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 4:
                            if (r1_text.equals("0") && dig == 0)
                                return;
                            r1_text = r1_text + dig;
                            doSetFunctionTextviews();
                            break;
                        case 5:
                            if (!t_text.equals("") || dig < 1 || dig > 2)
                                return;
                            t_text = t_text + dig;
                            doSetFunctionTextviews();
                            break;
                        default:
                            return;
                    }

                    break;
                // An unlisted function_type appends nothing, but the break still lets the counters
                // below advance.
                default:
                    break;

            }

            // This is shared bookkeeping for every digit a function field accepted. Before a
            // decimal point the digit counts toward fin_digits and the 12-digit cap; after one it
            // counts toward dec_digits and the decimal caps. A padded date key counts once even
            // though it adds two characters, and date digits count toward fin_digits like any
            // others.
            if (!fin_decimal_point)

                fin_digits++;

            // dec_digits grows only after a decimal point. Each case above compares it with
            // decimals or with a fixed limit of two places.
            if (fin_decimal_point)
                dec_digits++;

            // Marks that a financial value is being entered, clearing the operator marker.
            fin_number = true;
            fin_operators = false;
        }
    }
}
