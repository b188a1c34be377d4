package com.lanrerel.android.financial_calculator_plus;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the entry state of a financial function: one text buffer per argument, plus flags about
 * the values entered. In this class doInsertValue only ever appends to the buffers and sets flags;
 * nothing here clears them.
 */
public class FinMath extends AppCompatActivity {

    // boolean used in verifying legal function input
    boolean fin_operators = false;
    /**
     * Set when a value is appended to most buffers. The type code branches at positions 3, 6 and 7
     * leave it unchanged.
     */
    boolean fin_number = false;
    /**
     * Set once any appended value contains "."; nothing in this class resets it to false.
     */
    boolean fin_decimal_point = false;

    /**
     * Running count of characters from single values that hold neither "." nor "|". It is updated
     * at the end of doInsertValue.
     */
    int fin_digits = 0;
    /**
     * Together with type_position, this picks the buffer a value goes to. The same position maps
     * to different buffers for different function types.
     */
    int function_type = 0;

    /**
     * Argument slot, matched from 1 to 8 in doInsertValue.
     */
    int type_position = 0;

    /**
     * Per-argument buffers. Each takes a new value only while it is empty or ends with "~"; the
     * two cash flow buffers below use "|" instead.
     */
    String p_text = "";
    String f_text = "";
    String n_text = "";
    String y_text = "";
    String r_text = "";
    String t_text = "";
    String inv_text = "";
    /**
     * cf_text and cf_dates_text take lists. One value may carry several entries joined by "|", and
     * a new value is taken only while the buffer is empty or ends with "|".
     */
    String cf_text = "";
    String cf_dates_text = "";

    String r1_text = "";
    String n1_text = "";
    String n2_text = "";
    String t1_text = "";

    /*
     * Appends a value to the text buffer that belongs to the current input position
     * and function type, after checking that the value fits that buffer.
     * A buffer takes a new value only when it is empty or ends with "~";
     * "|" separates several cash flows or dates given at once.
     */
    private void doInsertValue( String value_str ) {

        // Every branch that refuses a value returns at once, so a refused value never changes a
        // flag or reaches the digit count at the end.
        switch (type_position) {
            case 1:
                // Position 1 refuses a date for every function type before the buffer is chosen.
                if (isValidDate(value_str)) {
                    return;
                }
                // These function types keep position 1 in p_text and allow decimals.
                switch (function_type) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 21:
                    case 22:
                    case 23:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                    case 40:
                    case 41:
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 55:
                    case 56:
                    case 57:
                        // A first value goes into an empty buffer. For example, "" plus "1500.5"
                        // gives "1500.5" and sets fin_decimal_point. A value with "|" is refused,
                        // because only the cash flow buffers hold lists.
                        if (p_text.length() <= 0 && !value_str.contains("|")) {
                            p_text += value_str;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else if (p_text.endsWith("~") && !value_str.contains("|")) {
                            p_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 3:
                        if (f_text.length() <= 0 && !value_str.contains("|")) {
                            f_text += value_str;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else if (f_text.endsWith("~") && !value_str.contains("|")) {
                            f_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 43:
                    case 44:
                        if (inv_text.length() <= 0 && !value_str.contains("|")) {
                            inv_text += value_str;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else if (inv_text.endsWith("~") && !value_str.contains("|")) {
                            inv_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 19:
                    case 20:
                        if (r_text.length() <= 0 && !value_str.contains("|")) {
                            r_text += value_str;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else if (r_text.endsWith("~") && !value_str.contains("|")) {
                            r_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    // These function types need a whole number at position 1, so any value with
                    // "." is refused.
                    case 24:
                    case 25:
                    case 39:
                    case 42:
                        if (p_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")) {
                            p_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else if (p_text.endsWith("~") && !value_str.contains("|") && !value_str.contains(".")) {
                            p_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                }
                break;
            case 2:
                switch (function_type) {
                    case 1:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        // n_text takes only whole numbers for function 1.
                        if (n_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")) {
                            n_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else if (n_text.endsWith("~") && !value_str.contains("|") && !value_str.contains(".")) {
                            n_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 2:
                    case 3:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (n_text.length() <= 0 && !value_str.contains("|")) {
                            n_text += value_str;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else if (n_text.endsWith("~") && !value_str.contains("|")) {
                            n_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 4:
                    case 5:
                    case 23:
                    case 26:
                    case 28:
                    case 29:
                    case 30:
                    case 32:
                    case 33:
                    case 36:
                    case 37:
                    case 38:
                    case 40:
                    case 41:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 57:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (f_text.length() <= 0 && !value_str.contains("|")) {
                            f_text += value_str;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else if (f_text.endsWith("~") && !value_str.contains("|")) {
                            f_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 43:
                    case 44:
                        // The cash flow buffer is open only while it is empty or ends with "|".
                        // For example, "100|" takes "250", but "100|250" then refuses a single
                        // value until it ends with "|" again.
                        if (cf_text.length() > 0 && !cf_text.endsWith("|")) {
                            return;
                        } else if (value_str.contains("|")) {
                            // split takes a regular expression, so the bar is escaped. "100|250"
                            // gives "100" and "250", and a single date among the pieces refuses
                            // the whole value.
                            String value_string_array[] = value_str.split("\\|");
                            for (String test_str : value_string_array) {
                                if (isValidDate(test_str)) {
                                    return;
                                }
                            }
                        } else if (!value_str.contains("|")) {
                            if (isValidDate(value_str)) {
                                return;
                            }
                        }
                        // A "|" value is appended whole, so several cash flows land in one step.
                        // Decimals are allowed here, and the digit count at the end skips such
                        // values.
                        cf_text += value_str;
                        fin_number = true;
                        if (value_str.contains(".")) {
                            fin_decimal_point = true;
                        }
                        doSetFunctionTextviews();
                        break;
                    case 21:
                    case 22:
                    case 55:
                    case 56:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (r_text.length() <= 0 && !value_str.contains("|")) {
                            r_text += value_str;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else if (r_text.endsWith("~") && !value_str.contains("|")) {
                            r_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 24:
                    case 25:
                    case 39:
                    case 42:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (f_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")) {
                            f_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else if (f_text.endsWith("~") && !value_str.contains("|") && !value_str.contains(".")) {
                            f_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    // Function 27 keeps position 2 in n1_text as a whole number.
                    case 27:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (n1_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")) {
                            n1_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else if (n1_text.endsWith("~") && !value_str.contains("|") && !value_str.contains(".")) {
                            n1_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 31:
                    case 34:
                    case 35:
                        // this position takes a date
                        if (!isValidDate(value_str)) {
                            return;
                        }
                        // A date still has to pass the same "." and "|" tests as a whole number,
                        // so only a date written without "." fits.
                        if (n1_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")) {
                            n1_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else if (n1_text.endsWith("~") && !value_str.contains("|") && !value_str.contains(".")) {
                            n1_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                }
                break;
            case 3:
                switch (function_type) {
                    case 1:
                    case 42:
                        // The type code slot has no "~" path. It takes exactly one value, and only
                        // while t_text is empty.
                        if (isValidDate(value_str)) {
                            return;
                        }
                        // only the type codes 1 and 2 are accepted
                        if (t_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")
                                && (value_str.length() <= 0 || Integer.parseInt(value_str) >= 1 && Integer.parseInt(value_str) <= 2)) {
                            // This line is reached for "1", "2" or an empty value. && binds
                            // tighter than ||, and the empty test comes first, so parseInt is
                            // never called on "". An empty value appends nothing.
                            t_text += value_str;
                            // Unlike the type code at position 4, this slot does not set
                            // fin_number.
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 2:
                    case 3:
                    case 5:
                    case 33:
                    case 36:
                    case 37:
                    case 38:
                    case 40:
                    case 41:
                    case 57:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (y_text.length() <= 0 && !value_str.contains("|")) {
                            y_text += value_str;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else if (y_text.endsWith("~") && !value_str.contains("|")) {
                            y_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 4:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (n_text.length() <= 0 && !value_str.contains("|")) {
                            n_text += value_str;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else if (n_text.endsWith("~") && !value_str.contains("|")) {
                            n_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (r_text.length() <= 0 && !value_str.contains("|")) {
                            r_text += value_str;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else if (r_text.endsWith("~") && !value_str.contains("|")) {
                            r_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 26:
                    case 28:
                    case 29:
                    case 30:
                    case 32:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (n1_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")) {
                            n1_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else if (n1_text.endsWith("~") && !value_str.contains("|") && !value_str.contains(".")) {
                            n1_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 27:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (n2_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")) {
                            n2_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else if (n2_text.endsWith("~") && !value_str.contains("|") && !value_str.contains(".")) {
                            n2_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 31:
                    case 34:
                    case 35:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        // Here the value has to fail doCheckDate as well as isValidDate, on both
                        // the empty path and the "~" path.
                        if (n2_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")
                                && !doCheckDate(value_str)) {
                            n2_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else if (n2_text.endsWith("~") && !value_str.contains("|") && !value_str.contains(".")
                                && !doCheckDate(value_str)) {
                            n2_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 43:
                    case 44:
                        // this position takes a date
                        if (!isValidDate(value_str)) {
                            return;
                        }
                        // For functions 43 and 44, n_text takes its date only while it is empty. A
                        // trailing "~" does not reopen it, unlike the other buffers.
                        if (n_text.length() <= 0 && !value_str.contains(".") && !value_str.contains("|")) {
                            n_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                }
                break;
            case 4:
                switch (function_type) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 8:
                    case 27:
                    case 31:
                    case 34:
                    case 35:
                    case 41:
                    case 53:
                    case 54:
                    case 57:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (r_text.length() <= 0 && !value_str.contains("|")) {
                            r_text += value_str;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else if (r_text.endsWith("~") && !value_str.contains("|")) {
                            r_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 37:
                    case 38:
                    case 40:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (n_text.length() <= 0 && !value_str.contains("|")) {
                            n_text += value_str;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else if (n_text.endsWith("~") && !value_str.contains("|")) {
                            n_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (n1_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")) {
                            n1_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else if (n1_text.endsWith("~") && !value_str.contains("|") && !value_str.contains(".")) {
                            n1_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 17:
                    case 18:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        // only the type codes 1 to 4 are accepted
                        if (t_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")
                                && (value_str.length() <= 0 || Integer.parseInt(value_str) >= 1 && Integer.parseInt(value_str) <= 4)) {
                            // This accepts "1" to "4", or an empty value. A leading zero, as in
                            // "03", parses to 3, and the text is kept as typed.
                            t_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 26:
                    case 28:
                    case 29:
                    case 30:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (n2_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")) {
                            n2_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else if (n2_text.endsWith("~") && !value_str.contains("|") && !value_str.contains(".")) {
                            n2_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    // Function 32 keeps position 4 in n2_text under the same two date tests that
                    // 31, 34 and 35 apply at position 3.
                    case 32:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (n2_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")
                                && !doCheckDate(value_str)) {
                            n2_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else if (n2_text.endsWith("~") && !value_str.contains("|") && !value_str.contains(".")
                                && !doCheckDate(value_str)) {
                            n2_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    // Function 33 keeps position 4 in n1_text, and the value must fail both date
                    // tests.
                    case 33:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (n1_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")
                                && !doCheckDate(value_str)) {
                            n1_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else if (n1_text.endsWith("~") && !value_str.contains("|") && !value_str.contains(".")
                                && !doCheckDate(value_str)) {
                            n1_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        // These function types keep a second rate-like argument in r1_text, with
                        // decimals allowed.
                        if (r1_text.length() <= 0 && !value_str.contains("|")) {
                            r1_text += value_str;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else if (r1_text.endsWith("~") && !value_str.contains("|")) {
                            r1_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 43:
                    case 44:
                        // cash flow dates: every value has to be a date
                        if (cf_dates_text.length() > 0 && !cf_dates_text.endsWith("|") || value_str.contains(".")) {
                            return;
                        } else if (value_str.contains("|")) {
                            // Each piece of a "|" value must be a date, or the whole value is
                            // refused.
                            String value_string_array[] = value_str.split("\\|");
                            for (String test_str : value_string_array) {
                                if (!isValidDate(test_str)) {
                                    return;
                                }
                            }
                        }
                        // A single value must itself be a date. A "|" value was already tested
                        // piece by piece above.
                        if (!value_str.contains("|") && !isValidDate(value_str)) {
                            return;
                        }
                        // There is no "~" path here. fin_decimal_point is never set, since a value
                        // with "." cannot get this far.
                        cf_dates_text += value_str;
                        fin_number = true;
                        doSetFunctionTextviews();
                        break;
                }
                break;
            // Position 5 holds the type code for most functions. Functions 15, 16, 30 to 35, 37,
            // 38, 41, 44 and 57 use it for a value buffer instead.
            case 5:
                switch (function_type) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 40:
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        // only the type codes 1 and 2 are accepted
                        if (t_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")
                                && (value_str.length() <= 0 || Integer.parseInt(value_str) >= 1 && Integer.parseInt(value_str) <= 2)) {
                            t_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 15:
                    case 16:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (n2_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")) {
                            n2_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else if (n2_text.endsWith("~") && !value_str.contains("|") && !value_str.contains(".")) {
                            n2_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 32:
                    case 37:
                    case 38:
                    case 44:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (r_text.length() <= 0 && !value_str.contains("|")) {
                            r_text += value_str;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else if (r_text.endsWith("~") && !value_str.contains("|")) {
                            r_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 31:
                    case 34:
                    case 35:
                    case 41:
                    case 57:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (r1_text.length() <= 0 && !value_str.contains("|")) {
                            r1_text += value_str;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else if (r1_text.endsWith("~") && !value_str.contains("|")) {
                            r1_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 30:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (n_text.length() <= 0 && !value_str.contains("|")) {
                            n_text += value_str;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else if (n_text.endsWith("~") && !value_str.contains("|")) {
                            n_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    // For function 33, position 5 takes a date into n2_text, while positions 1 to
                    // 4 of the same function refuse dates.
                    case 33:
                        // this position takes a date
                        if (n2_text.length() <= 0 && !value_str.contains("|")
                                && !value_str.contains(".") && isValidDate(value_str)) {
                            n2_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else if (n2_text.endsWith("~") && !value_str.contains("|")
                                && !value_str.contains(".") && isValidDate(value_str)) {
                            n2_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                }
                break;
            // Position 6 is used only by functions 31 to 35, 38, 41 and 57.
            case 6:
                switch (function_type) {
                    case 31:
                    case 32:
                    case 34:
                    case 35:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        // only the type codes 1 and 2 are accepted
                        if (t_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")
                                && (value_str.length() <= 0 || Integer.parseInt(value_str) >= 1 && Integer.parseInt(value_str) <= 2)) {
                            t_text += value_str;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 38:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (n1_text.length() <= 0 && !value_str.contains("|")) {
                            n1_text += value_str;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else if (n1_text.endsWith("~") && !value_str.contains("|")) {
                            n1_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 41:
                    case 57:
                        // this position takes a date
                        if (n_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")
                                && isValidDate(value_str)) {
                            n_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else if (n_text.endsWith("~") && !value_str.contains("|") && !value_str.contains(".")
                                && isValidDate(value_str)) {
                            n_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 33:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (r_text.length() <= 0 && !value_str.contains("|")) {
                            r_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else if (r_text.endsWith("~") && !value_str.contains("|")) {
                            r_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                }
                break;
            case 7:
                switch (function_type) {
                    case 33:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        // only the type codes 1 and 2 are accepted
                        if (t_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")
                                && (value_str.length() <= 0 || Integer.parseInt(value_str) >= 1 && Integer.parseInt(value_str) <= 2)) {
                            t_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    case 38:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        if (r1_text.length() <= 0 && !value_str.contains("|")) {
                            r1_text += value_str;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else if (r1_text.endsWith("~") && !value_str.contains("|")) {
                            r1_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            if (value_str.contains(".")) {
                                fin_decimal_point = true;
                            }
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    // t1_text is a second type code slot, used only by function 31 at position 7.
                    // Its t_text is filled at position 6.
                    case 31:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        // only the type codes 1 and 2 are accepted
                        if (t1_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")
                                && (value_str.length() <= 0 || Integer.parseInt(value_str) >= 1 && Integer.parseInt(value_str) <= 2)) {
                            t1_text += value_str;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                    // Functions 41 and 57 take a date into n1_text here, after the date they take
                    // into n_text at position 6.
                    case 41:
                    case 57:
                        // this position takes a date
                        if (n1_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")
                                && isValidDate(value_str)) {
                            n1_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else if (n1_text.endsWith("~") && !value_str.contains("|") && !value_str.contains(".")
                                && isValidDate(value_str)) {
                            n1_text += value_str;
                            fin_operators = false;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                }
                break;
            // Position 8 is used only by function 41, for its type code.
            case 8:
                switch (function_type) {
                    case 41:
                        if (isValidDate(value_str)) {
                            return;
                        }
                        // only the type codes 1 and 2 are accepted
                        if (t_text.length() <= 0 && !value_str.contains("|") && !value_str.contains(".")
                                && (value_str.length() <= 0 || Integer.parseInt(value_str) >= 1 && Integer.parseInt(value_str) <= 2)) {
                            t_text += value_str;
                            fin_number = true;
                            doSetFunctionTextviews();
                        } else {
                            return;
                        }
                        break;
                }
                break;
        }
        // Only a single plain value adds to the count. "250" adds 3, while "2.5" and "100|250" add
        // nothing.
        if (!value_str.contains("|") && !value_str.contains(".")) {
            fin_digits += value_str.length();
        }
    }

}
