package com.lanrerel.android.financial_calculator_plus;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class FinMath extends AppCompatActivity {

    StringBuilder calctext = new StringBuilder();
    String x = "";                                  //###### Statistics variable ######
    boolean trig_calc = false;
    boolean openbrackets = false;
    boolean closedbrackets = false;
    String tv1_message = "  ";

    boolean sci_decimal_point = false;              //###### Calculator variable - to store status of decimal point used ######
    boolean sci_number = false;                     //###### If true then a number has been entered ######
    boolean computed_number = false;                //###### If true then the current number is a computed one ######
    boolean pi = false;
    boolean e = false;
    boolean percentage = false;
    boolean root = false;
    boolean power = false;
    boolean constants = false;
    boolean perm = false;
    boolean comb = false;
    boolean factorial = false;
    boolean exp = false;
    boolean equals = false;

    int open_power_brackets = 0;
    boolean openpowerbrackets = false;
    int open_brackets = 0;
    int digits = 0;
    TextView tv1;

    boolean stats = false;                          //###### Statistics variable - stats = true when stats is active ######
    int statistics_type = 0;                        //###### Statistics variable - set value for stats calculation type ######
    boolean seriesmade = false;                     //###### Statistics variable - Series is made ######

    // Appends the x-th root operator ($q) to the expression, closing pending brackets first
    public boolean doRoot() {

        // While a stats calculation type is set, the key only refreshes the output. A series with
        // no comma is dropped, so the root applies to normal entry.
        if (statistics_type > 0) {
            showOutputTexts();
            return true;
        } else if (seriesmade && !x.contains(",")) {
            stats = false;
            seriesmade = false;
            tv1_message = "  ";
            tv1.setText("  ");
            statistics_type = 0;
        }

        // A root needs a freshly entered number and no active stats. Every exit returns true, even
        // when the key is ignored.
        if (sci_number && !stats) {
            if (computed_number) {
                if (percentage || factorial) {
                    return true;
                }
            }
            if (trig_calc) {
                return true;
            } else if (perm) {
                return true;
            } else if (comb) {
                return true;
            }
            // A second power or root directly after another is refused unless it is inside power
            // brackets.
            if (power && !openpowerbrackets) {
                return true;
            }
            if (root && (!openpowerbrackets)) {
                return true;
            }
        } else {
            return true;
        }

        if (calctext.length() > 0) {
            // Nothing is appended after a trailing "¶".
            if (calctext.substring(calctext.length() - 1).equals("¶")) {
                return true;
            }
        }

        // Only one nested power or root level is allowed inside another. Beyond that a toast is
        // shown and nothing is appended.
        if (open_power_brackets > 1) {
            showLongToast(getString(R.string.powers_roots_full));
            return true;
        }

        // A trailing decimal point is dropped, so "5." is treated as "5" before the operator.
        if (calctext.length() > 0) {
            if (calctext.substring(calctext.length() - 1).equals(".")) {
                calctext.delete(calctext.length() - 1, calctext.length());
            }
        }

        //###### Set open brackets when the last entry is a comma ######
        if (calctext.length() > 0) {
            // A trailing comma wraps everything from the last "$" to the end in brackets. "#[" ...
            // "]#" is used when no bracket is open, so "3$a2," becomes "3#[$a2,]#".
            if (calctext.substring(calctext.length() - 1).equals(",")) {
                if (openbrackets) {
                    calctext.insert(calctext.lastIndexOf("$"), "[");
                    calctext.append("]");
                } else {
                    calctext.insert(calctext.lastIndexOf("$"), "#[");
                    calctext.append("]#");
                }
            }
        }

        //###### Set open brackets for multiple open brackets if last brackets are closed ######
        if (calctext.length() > 2) {
            // When the text ends with "]#" and its "#[" sits right after one of $a to $o, that
            // group is reopened: a "[" goes in after "#[" and the final "#" is dropped. For
            // example, "2$c#[5]#" becomes "2$c#[[5]", and open_brackets goes up by one.
            if (calctext.substring(calctext.length() - 2).equals("]#")) {
                if (calctext.substring(0, calctext.lastIndexOf("#[")).length() > 0) {
                    if (calctext.substring((calctext.lastIndexOf("#[") - 2), calctext.lastIndexOf("#[")).equals("$a") ||
                            calctext.substring((calctext.lastIndexOf("#[") - 2), calctext.lastIndexOf("#[")).equals("$b") ||
                            calctext.substring((calctext.lastIndexOf("#[") - 2), calctext.lastIndexOf("#[")).equals("$c") ||
                            calctext.substring((calctext.lastIndexOf("#[") - 2), calctext.lastIndexOf("#[")).equals("$d") ||
                            calctext.substring((calctext.lastIndexOf("#[") - 2), calctext.lastIndexOf("#[")).equals("$e") ||
                            calctext.substring((calctext.lastIndexOf("#[") - 2), calctext.lastIndexOf("#[")).equals("$f") ||
                            calctext.substring((calctext.lastIndexOf("#[") - 2), calctext.lastIndexOf("#[")).equals("$g") ||
                            calctext.substring((calctext.lastIndexOf("#[") - 2), calctext.lastIndexOf("#[")).equals("$h") ||
                            calctext.substring((calctext.lastIndexOf("#[") - 2), calctext.lastIndexOf("#[")).equals("$i") ||
                            calctext.substring((calctext.lastIndexOf("#[") - 2), calctext.lastIndexOf("#[")).equals("$j") ||
                            calctext.substring((calctext.lastIndexOf("#[") - 2), calctext.lastIndexOf("#[")).equals("$k") ||
                            calctext.substring((calctext.lastIndexOf("#[") - 2), calctext.lastIndexOf("#[")).equals("$l") ||
                            calctext.substring((calctext.lastIndexOf("#[") - 2), calctext.lastIndexOf("#[")).equals("$m") ||
                            calctext.substring((calctext.lastIndexOf("#[") - 2), calctext.lastIndexOf("#[")).equals("$n") ||
                            calctext.substring((calctext.lastIndexOf("#[") - 2), calctext.lastIndexOf("#[")).equals("$o")
                    ) {

                        calctext.insert(calctext.lastIndexOf("#[") + 2, "[");
                        calctext.delete(calctext.length() - 1, calctext.length());
                        closedbrackets = false;
                        openbrackets = true;
                        open_brackets++;

                    }
                }
            }
        }

        // The loop walks back from just before the final "]" to find its matching "[".
        // close_brackets counts the "]" of nested pairs on the way, so their "[" are skipped. If
        // the match follows $a to $o, a second "[" is put in front of it. For example, "$c[4]"
        // becomes "$c[[4]", which leaves an enclosing group open.
        if (calctext.length() > 0) {
            if (calctext.substring(calctext.length() - 1).equals("]")) {
                int close_brackets = 0;
                int i = calctext.length() - 2;
                while (i >= 0) {

                    if (calctext.charAt(i) == ']') {
                        close_brackets = close_brackets + 1;
                    }
                    if (calctext.charAt(i) == '[' && close_brackets > 0) {
                        close_brackets = close_brackets - 1;
                        i = i - 1;
                        continue;
                    }
                    if (calctext.charAt(i) == '[' && close_brackets == 0) {
                        break;
                    }
                    i--;
                }
                if (i < 0) {
                    i = 0;
                }
                if (calctext.substring(i - 2, i).equals("$a") ||
                        calctext.substring(i - 2, i).equals("$b") ||
                        calctext.substring(i - 2, i).equals("$c") ||
                        calctext.substring(i - 2, i).equals("$d") ||
                        calctext.substring(i - 2, i).equals("$e") ||
                        calctext.substring(i - 2, i).equals("$f") ||
                        calctext.substring(i - 2, i).equals("$g") ||
                        calctext.substring(i - 2, i).equals("$h") ||
                        calctext.substring(i - 2, i).equals("$i") ||
                        calctext.substring(i - 2, i).equals("$j") ||
                        calctext.substring(i - 2, i).equals("$k") ||
                        calctext.substring(i - 2, i).equals("$l") ||
                        calctext.substring(i - 2, i).equals("$m") ||
                        calctext.substring(i - 2, i).equals("$n") ||
                        calctext.substring(i - 2, i).equals("$o")
                ) {
                    calctext.insert(i, "[");
                    open_brackets++;
                }
            }
        }
        //####### End for multiple open brackets if last brackets are closed ########


        if (calctext.length() > 0) {
            // A dangling "E" or "E-" is removed together with the exp state and hint, so the root
            // follows the mantissa alone.
            if (calctext.substring(calctext.length() - 1).equals("E")) {
                calctext.delete(calctext.length() - 1, calctext.length());
                exp = false;
                tv1_message = "  ";
                tv1.setText("  ");
            } else if (calctext.length() > 1) {
                if (calctext.substring(calctext.length() - 2).equals("E-")) {
                    calctext.delete(calctext.length() - 2, calctext.length());
                    exp = false;
                    tv1_message = "  ";
                    tv1.setText("  ");
                }
            }
        }


        // A trailing minus sign cannot take a root, so the key is ignored.
        if (calctext.length() > 0) {
            if (calctext.substring(calctext.length() - 1).equals("-")) {
                return true;
            }
        }


        //<<<<<<< Set open brackets around a constant >>>>>>>
        if (calctext.length() > 0) {
            // A constant ending in "§" is wrapped from its "$Ω" start, and constant entry ends.
            if (calctext.substring(calctext.length() - 1).equals("§")) {
                if (openbrackets) {
                    calctext.insert(calctext.lastIndexOf("$Ω"), "[");
                    calctext.append("]");
                } else {
                    calctext.insert(calctext.lastIndexOf("$Ω"), "#[");
                    calctext.append("]#");
                }
                constants = false;
            }
        }

        //<<<<<< Set open brackets after $m, $n and $o values >>>>>>
        if (calctext.length() > 0 && calctext.toString().contains("~")) {
            if (calctext.substring(calctext.lastIndexOf("~")).contains("$m")) {
                if (!calctext.substring(calctext.lastIndexOf("~")).contains("$m#")) {
                    if (!calctext.substring(calctext.lastIndexOf("~")).contains("$m[")) {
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
        } else if (calctext.length() > 0) {
            if (!calctext.toString().contains("~") && calctext.toString().contains("$m")) {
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
        }

        if (calctext.length() > 0 && calctext.toString().contains("~")) {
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
        } else if (calctext.length() > 0) {
            if (!calctext.toString().contains("~") && calctext.toString().contains("$n")) {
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
        }

        if (calctext.length() > 0 && calctext.toString().contains("~")) {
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
        } else if (calctext.length() > 0) {
            if (!calctext.toString().contains("~") && calctext.toString().contains("$o")) {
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
        }

        //<<<<<<<< Set brackets for values marked with ▷, or around an exponent entry >>>>>>>>>>>
        if (calctext.length() > 0 && calctext.toString().contains("~") && calctext.substring(calctext.lastIndexOf("~")).contains("▷") && !closedbrackets) {
            if (openbrackets) {
                calctext.insert(calctext.lastIndexOf("$"), "[");
                calctext.append("]");
            } else {
                calctext.insert(calctext.lastIndexOf("$"), "#[");
                calctext.append("]#");
            }
        } else if (calctext.length() > 0 && calctext.toString().contains("▷") && !closedbrackets) {
            if (openbrackets) {
                calctext.insert(calctext.lastIndexOf("$"), "[");
                calctext.append("]");
            } else {
                calctext.insert(calctext.lastIndexOf("$"), "#[");
                calctext.append("]#");
            }
        } else if (exp) {

            if (calctext.toString().contains("~")) {
                if (openbrackets) {
                    // The loop counts the digits in front of "E", plus the first non-digit it
                    // meets, so the "[" lands before that character. If every character is a
                    // digit, n equals the length and the bracket goes at position 0.
                    int index = calctext.lastIndexOf("E");
                    String exponent = calctext.substring(0, index);
                    int n = 0;
                    for (int i = exponent.length() - 1; i >= 0; i--) {
                        n++;
                        if (!Character.isDigit(exponent.charAt(i))) {
                            break;
                        }
                    }
                    calctext.insert(index - n, "[");
                    calctext.append("]");
                } else {
                    calctext.insert(calctext.lastIndexOf("~") + 1, "#[");
                    calctext.append("]#");
                }
            } else {
                // With no "~", an exponent entry is bracketed from just after the last "[" when
                // brackets are open, and otherwise from the very start.
                if (openbrackets) {
                    calctext.insert(calctext.lastIndexOf("[") + 1, "[");
                    calctext.append("]");
                } else {
                    calctext.insert(0, "#[");
                    calctext.append("]#");
                }
            }
            // The exponent entry ends here, and its hint is cleared.
            exp = false;
            tv1_message = "  ";
            tv1.setText("  ");
        }
        //$q = yroot of x
        calctext.append("$q");
        // This is an HTML hint for the x-th root of y, shown through setTV1Message.
        tv1_message = "<sup><small>x</sup></small>√y";
        setTV1Message();
        showOutputTexts();
        // The root flag is set only outside power brackets, which matches the checks at the top.
        // Inside a power bracket, another power or root is still accepted.
        if (!openpowerbrackets) {
            root = true;
        }
        // The number entry state is reset, so the next digits start a new operand after "$q".
        computed_number = false;
        pi = false;
        e = false;
        sci_decimal_point = false;
        digits = 0;
        sci_number = false;

        if (equals) {
            equals = false;
        }
        return true;
    }

}
