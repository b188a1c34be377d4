package com.lanrerel.android.financial_calculator_plus;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class FinMath extends AppCompatActivity {

    TextView tv1;
    StringBuilder calctext = new StringBuilder();
    String x = "";

    /**
     * open_brackets is incremented each time this code opens a '[' or "#[" that it leaves
     * unclosed.
     */
    int open_brackets = 0,
            open_power_brackets = 0;

    boolean openbrackets = false,
            closedbrackets = false,
            sci_number = false,
            sci_decimal_point = false,
            percentage = false,
            equals = false,
            reg_memory = false;

    int digits = 0;

    boolean exp = false,
            trig_calc = false,
            openpowerbrackets = false,
            computed_number = false,
            constants = false,
            pi = false,
            e = false,
            power = false,
            root = false,
            factorial = false,
            perm = false,
            comb = false,
            stats = false,
            seriesmade = false;

    String tv1_message = "  ";

    int statistics_type = 0,
            format = 1;

    /**
     * Appends the power marker "$p" to calctext after closing or wrapping the pending operand,
     * then updates the flags and the display. The method always returns true.
     */
    public boolean doPower() {
        // Display Texts
        if (statistics_type > 0) {

            showOutputTexts();
        } else {

            // A finished series is cleared only when x holds no comma; the statistics state and
            // message are reset together.
            if ((seriesmade) && (!x.contains(","))) {

            /*
             * Reset Variables and
             * Display Texts.
             */

                stats = false;
                seriesmade = false;
                tv1_message = "  ";
                tv1.setText("  ");
                statistics_type = 0;
            }

            // Root / Power
            if ((sci_number) && (!stats) && ((!computed_number) || ((!percentage) && (!factorial))) && (!trig_calc) && (!perm) && (!comb) && ((!power) || (openpowerbrackets)) && ((!root) || (openpowerbrackets))) {

                if (calctext.length() > 0) {
                    // A trailing '¶' makes the key do nothing.
                    if (calctext.substring(calctext.length() - 1).equals("¶")) {

                        return true;
                    }
                }

                // Open Power Brackets = 2
                if (open_power_brackets > 1) {

                    showLongToast(getString(R.string.powers_roots_full));
                    return true;

                } else {

                    // Check for Dot in the output string.
                    if (calctext.length() > 0) {

                        // Remove Dot.
                        if (calctext.substring(calctext.length() - 1).equals(".")) {
                            // A trailing decimal point is dropped so that "3." becomes "3" before
                            // the marker.
                            calctext.delete(calctext.length() - 1, calctext.length());
                        }
                    }
                    // Check for Comma in the output string.
                    if (calctext.length() > 0) {
                        if (calctext.substring(calctext.length() - 1).equals(",")) {

                            // A trailing comma wraps everything from the last '$' to the end. It
                            // gets '[' inside an open bracket, or a '#'-delimited group at top
                            // level.
                            if (openbrackets) {
                                calctext.insert(calctext.lastIndexOf("$"), "[");
                                calctext.append("]");
                            } else {
                                calctext.insert(calctext.lastIndexOf("$"), "#[");
                                calctext.append("]#");
                            }
                        }
                    }
                    // Check for format symbols in the output string.
                    if (calctext.length() > 2) {


                        if (calctext.substring(calctext.length() - 2).equals("]#")) {


                            if (calctext
                                    .substring(0, calctext.lastIndexOf("#[")).length() > 0) {


                                // This only applies when the two characters before the last "#["
                                // are one of the markers $a to $o.
                                if ((calctext.substring(calctext.lastIndexOf("#[") - 2, calctext.lastIndexOf("#["))
                                        .equals("$a")) ||
                                        (calctext.substring(calctext.lastIndexOf("#[") - 2, calctext.lastIndexOf("#["))
                                                .equals("$b")) ||
                                        (calctext.substring(calctext.lastIndexOf("#[") - 2, calctext.lastIndexOf("#["))
                                                .equals("$c")) ||
                                        (calctext.substring(calctext.lastIndexOf("#[") - 2, calctext.lastIndexOf("#["))
                                                .equals("$d")) ||
                                        (calctext.substring(calctext.lastIndexOf("#[") - 2, calctext.lastIndexOf("#["))
                                                .equals("$e")) ||
                                        (calctext.substring(calctext.lastIndexOf("#[") - 2, calctext.lastIndexOf("#["))
                                                .equals("$f")) ||
                                        (calctext.substring(calctext.lastIndexOf("#[") - 2, calctext.lastIndexOf("#["))
                                                .equals("$g")) ||
                                        (calctext.substring(calctext.lastIndexOf("#[") - 2, calctext.lastIndexOf("#["))
                                                .equals("$h")) ||
                                        (calctext.substring(calctext.lastIndexOf("#[") - 2, calctext.lastIndexOf("#["))
                                                .equals("$i")) ||
                                        (calctext.substring(calctext.lastIndexOf("#[") - 2, calctext.lastIndexOf("#["))
                                                .equals("$j")) ||
                                        (calctext.substring(calctext.lastIndexOf("#[") - 2, calctext.lastIndexOf("#["))
                                                .equals("$k")) ||
                                        (calctext.substring(calctext.lastIndexOf("#[") - 2, calctext.lastIndexOf("#["))
                                                .equals("$l")) ||
                                        (calctext.substring(calctext.lastIndexOf("#[") - 2, calctext.lastIndexOf("#["))
                                                .equals("$m")) ||
                                        (calctext.substring(calctext.lastIndexOf("#[") - 2, calctext.lastIndexOf("#["))
                                                .equals("$n")) ||
                                        (calctext.substring(calctext.lastIndexOf("#[") - 2, calctext.lastIndexOf("#["))
                                                .equals("$o"))) {

                                    // Opening a second '[' after "#[" and dropping the trailing
                                    // '#' leaves the marker's group open. "$a#[5]#" becomes
                                    // "$a#[[5]", so open_brackets and openbrackets must be updated
                                    // to match.
                                    calctext.insert(calctext.lastIndexOf("#[") + 2, "[");
                                    calctext.delete(calctext.length() - 1, calctext.length());

                                    closedbrackets = false;
                                    openbrackets = true;
                                    open_brackets++;

                                }

                            }

                        }

                    }
                    // Find the bracket matching the closing one and open another after a $a..$o marker.
                    if (calctext.substring(calctext.length() - 1).equals("]")) {


                        // temp2 counts ']' seen while scanning left, so nested pairs are skipped
                        // and the loop stops on the '[' that matches the final ']'. For "$a[1[2]]"
                        // the scan stops at index 2, the two characters before it are "$a", and a
                        // '[' is inserted at 2.
                        int temp2 = 0;
                        int temp;
                        for (temp = calctext.length() - 2; temp >= 0; temp--) {

                            if ((calctext.charAt(temp) == ']')) {
                                temp2++;
                            }
                            if ((calctext.charAt(temp) == '[') && (temp2 > 0)) {
                                temp2--;
                            } else if ((calctext.charAt(temp) == '[') && (temp2 == 0)) {
                                break;
                            }
                        }
                        // The loop ends at -1 when no unmatched '[' precedes the final ']'; temp
                        // is clamped to 0 before the marker check.
                        if (temp < 0) {
                            temp = 0;
                        }

                        if ((                      calctext.substring(temp - 2, temp).equals("$a")) ||
                                (calctext.substring(temp - 2, temp).equals("$b")) ||
                                (calctext.substring(temp - 2, temp).equals("$c")) ||
                                (calctext.substring(temp - 2, temp).equals("$d")) ||
                                (calctext.substring(temp - 2, temp).equals("$e")) ||
                                (calctext.substring(temp - 2, temp).equals("$f")) ||
                                (calctext.substring(temp - 2, temp).equals("$g")) ||
                                (calctext.substring(temp - 2, temp).equals("$h")) ||
                                (calctext.substring(temp - 2, temp).equals("$i")) ||
                                (calctext.substring(temp - 2, temp).equals("$j")) ||
                                (calctext.substring(temp - 2, temp).equals("$k")) ||
                                (calctext.substring(temp - 2, temp).equals("$l")) ||
                                (calctext.substring(temp - 2, temp).equals("$m")) ||
                                (calctext.substring(temp - 2, temp).equals("$n")) ||
                                (calctext.substring(temp - 2, temp).equals("$o"))) {

                            calctext.insert(temp, "[");
                            open_brackets++;
                        }

                    }
                    // Checks for standalone exponents.
                    if ((calctext.length() > 0) && (calctext.substring(calctext.length() - 1).equals("E"))) {


                        calctext.delete(calctext.length() - 1, calctext.length());
                        exp = false;

                        tv1_message = "  ";
                        tv1.setText("  ");


                    } else if ((calctext.length() > 1) && (calctext.substring(calctext.length() - 2).equals("E-"))) {


                        calctext.delete(calctext.length() - 2, calctext.length());
                        exp = false;

                        tv1_message = "  ";
                        tv1.setText("  ");

                    }
                    // Check for Negative Numbers
                    if ((calctext.length() > 0) && (calctext.substring(calctext.length() - 1).equals("-"))) {

                        // A bare trailing minus has no operand yet, so no power is appended.
                        // Earlier steps in this call may already have changed calctext.
                        return true;
                    }
                    // Check for Constants.
                    if ((calctext.length() > 0) && (calctext.substring(calctext.length() - 1).equals("§"))) {

                        // A trailing '§' ends a constant. The group starts at the last "$Ω".
                        if (openbrackets) {
                            calctext.insert(calctext.lastIndexOf("$Ω"), "[");
                            calctext.append("]");
                        } else {
                            calctext.insert(calctext.lastIndexOf("$Ω"), "#[");
                            calctext.append("]#");
                        }

                        constants = false;

                    }
                    // Open a bracket after a $m, $n or $o marker that has none yet.
                    if ((calctext.length() > 0) && (calctext.toString().contains("~"))) {

                        if (calctext.substring(calctext.lastIndexOf("~")).contains("$m")) {

                            if (!calctext.substring(calctext.lastIndexOf("~")).contains("$m#")) {

                                if (!calctext.substring(calctext.lastIndexOf("~")).contains("$m[")) {

                                    if (openbrackets) {
                                        calctext.insert(calctext.lastIndexOf("$m") + 2, "[");
                                    } else {
                                        // With no bracket open, a top-level "#[" is used and
                                        // openbrackets becomes true. That later makes wrappers use
                                        // a plain '['.
                                        calctext.insert(calctext.lastIndexOf("$m") + 2, "#[");
                                        openbrackets = true;

                                    }

                                    open_brackets++;

                                }
                            }
                        }
                    } else if ((calctext.length() > 0) && (!calctext.toString().contains("~")) && (calctext.toString().contains("$m"))) {

                        if (!calctext.toString().contains("$m#")) {

                            if (!calctext.toString().contains("$m[")) {

                                if (openbrackets) {
                                    calctext.insert(calctext.lastIndexOf("$m") + 2, "[");
                                } else {
                                    calctext.insert(calctext.lastIndexOf("$m") + 2, "#[");
                                    openbrackets = true;
                                }

                                open_brackets++;

                            }

                        }

                    }

                    if ((calctext.length() > 0) && (calctext.toString().contains("~"))) {

                        if (calctext.substring(calctext.lastIndexOf("~")).contains("$n")) {

                            if (!calctext.substring(calctext.lastIndexOf("~")).contains("$n#")) {

                                if (!calctext.substring(calctext.lastIndexOf("~")).contains("$n[")) {

                                    if (openbrackets) {
                                        calctext.insert(calctext.lastIndexOf("$n") + 2, "[");
                                    } else {
                                        calctext.insert(calctext.lastIndexOf("$n") + 2, "#[");

                                        openbrackets = true;
                                    }

                                    open_brackets++;

                                }
                            }
                        }
                    } else if ((calctext.length() > 0) && (!calctext.toString().contains("~")) && (calctext.toString().contains("$n"))) {

                        if (!calctext.toString().contains("$n#")) {

                            if (!calctext.toString().contains("$n[")) {

                                if (openbrackets) {
                                    calctext.insert(calctext.lastIndexOf("$n") + 2, "[");
                                } else {
                                    calctext.insert(calctext.lastIndexOf("$n") + 2, "#[");
                                    openbrackets = true;
                                }

                                open_brackets++;

                            }

                        }

                    }

                    if ((calctext.length() > 0) && (calctext.toString().contains("~"))) {

                        if (calctext.substring(calctext.lastIndexOf("~")).contains("$o")) {

                            if (!calctext.substring(calctext.lastIndexOf("~")).contains("$o#")) {

                                if (!calctext.substring(calctext.lastIndexOf("~")).contains("$o[")) {

                                    if (openbrackets) {
                                        calctext.insert(calctext.lastIndexOf("$o") + 2, "[");
                                    } else {
                                        calctext.insert(calctext.lastIndexOf("$o") + 2, "#[");
                                        openbrackets = true;
                                    }

                                    open_brackets++;

                                }
                            }
                        }
                    } else if ((calctext.length() > 0) && (!calctext.toString().contains("~")) && (calctext.toString().contains("$o"))) {

                        if (!calctext.toString().contains("$o#")) {

                            if (!calctext.toString().contains("$o[")) {

                                if (openbrackets) {
                                    calctext.insert(calctext.lastIndexOf("$o") + 2, "[");
                                } else {
                                    calctext.insert(calctext.lastIndexOf("$o") + 2, "#[");
                                    openbrackets = true;
                                }

                                open_brackets++;

                            }

                        }

                    }

                    // A ▷ after the last ~ and no closed brackets.
                    if ((calctext.length() > 0) && (calctext.toString().contains("~")) && (calctext.substring(calctext.lastIndexOf("~")).contains("▷")) && (!closedbrackets)) {


                        if (openbrackets) {
                            calctext.insert(calctext.lastIndexOf("$"), "[");
                            calctext.append("]");
                        } else {
                            calctext.insert(calctext.lastIndexOf("$"), "#[");
                            calctext.append("]#");
                        }

                    } else if ((calctext.length() > 0) && (calctext.toString().contains("▷")) && (!closedbrackets)) {

                        // A ▷ anywhere and no closed brackets.
                        if (openbrackets) {
                            calctext.insert(calctext.lastIndexOf("$"), "[");
                            calctext.append("]");
                        } else {
                            calctext.insert(calctext.lastIndexOf("$"), "#[");
                            calctext.append("]#");
                        }

                    } else if (exp) {

                        // Wrap the number in scientific notation in brackets.
                        if (calctext.toString().contains("~")) {


                            if (openbrackets) {
                                // j counts the digits just before the last 'E' plus the first
                                // non-digit that stops the loop, so the '[' lands in front of that
                                // character. If every character is a digit, j equals the prefix
                                // length and the '[' goes at the start.
                                int temp3 = calctext.lastIndexOf("E"),
                                        j = 0;

                                String temp = calctext.substring(0, temp3);

                                for (int i = temp.length() - 1; i >= 0; i--) {

                                    j++;

                                    if (!Character.isDigit(temp.charAt(i))) {
                                        break;
                                    }
                                }

                                calctext.insert(temp3 - j, "[");
                                calctext.append("]");
                            } else {
                                calctext.insert(calctext.lastIndexOf("~") + 1, "#[");
                                calctext.append("]#");
                            }

                        } else if (openbrackets) {

                            // Without a '~', the bracket is placed just after the last '[' already
                            // in the text.
                            calctext.insert(calctext.lastIndexOf("[") + 1, "[");
                            calctext.append("]");
                        } else {
                            calctext.insert(0, "#[");
                            calctext.append("]#");
                        }


                        exp = false;
                        tv1_message = "  ";
                        tv1.setText("  ");

                    }

                    // Format Checking
                    if (format > 1) {

                        if (!calctext.substring(calctext.length() - 1).equals("]")) {

                            if (!calctext.substring(calctext.length() - 1).equals(")")) {

                                if (calctext.toString().contains("~")) {
                                    if (openpowerbrackets) {
                                        calctext.insert(calctext.lastIndexOf("~") + 1, "(");
                                        calctext.append(")");
                                    } else {
                                        if (openbrackets) {
                                            calctext.insert(calctext.lastIndexOf("~") + 1, "[");
                                            calctext.append("]");
                                        } else if (!calctext.substring(calctext.lastIndexOf("~")).contains("#")) {
                                            calctext.insert(calctext.lastIndexOf("~") + 1, "#[");
                                            calctext.append("]#");
                                        }

                                    }
                                } else if (!calctext.toString().contains("#")) {
                                    calctext.insert(0, "#[");
                                    calctext.append("]#");
                                }


                            }
                        }

                    }

                    // Append Power
                    calctext.append("$p");

                    // Set Message.
                    tv1_message = "x<sup><small>y</small></sup>";
                    setTV1Message();
                    showOutputTexts();

                    // Initialize Booleans
                    if (!openpowerbrackets) {
                        power = true;
                    }

                    computed_number = false;
                    pi = false;
                    e = false;

                    // Number-entry state is cleared so that the next digits start the exponent
                    // operand.
                    sci_decimal_point = false;
                    digits = 0;
                    sci_number = false;
                    reg_memory = false;
                    if (equals) {
                        equals = false;
                    }

                }

            }

        }

        // Every path returns true, including refusals.
        return true;

    }

}
