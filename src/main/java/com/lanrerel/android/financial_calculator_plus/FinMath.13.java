package com.lanrerel.android.financial_calculator_plus;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the expression-entry state: calctext is the expression being built, and the booleans
 * record what kind of token was entered last.
 */
public class FinMath extends AppCompatActivity {

    TextView tv1;
    StringBuilder calctext = new StringBuilder();
    String x = "";
    String undefined = "";

    boolean operators = false;
    boolean openbrackets = false, closedbrackets = false;
    boolean sci_number = false;
    boolean sci_decimal_point = false;
    boolean percentage = false;
    boolean equals = false;
    boolean reg_memory = false;
    int digits = 0;
    boolean exp = false;
    int log = 0;
    boolean trig_calc = false;
    boolean log_x = false;
    boolean computed_number = false;
    boolean constants = false;

    boolean pi = false;
    boolean e = false;
    boolean power = false;
    boolean root = false;
    boolean factorial = false;
    boolean perm = false;
    boolean comb = false;
    boolean stats = false;

    boolean seriesmade = false;
    String tv1_message = "  ";
    int statistics_type = 0;
    int trig = 2;
    boolean exponententiation = false;


    /**
     * Appends the pi token "$y". After a number, computed value or constant, "~×~" is inserted
     * first, so "2" then pi gives "2~×~$y". Always returns true.
     */
    public boolean doConstant_pi() {
        // A finished statistics series with nothing pending is cleared so the constant starts a
        // fresh expression.
        if (seriesmade && x.equals("")) {
            stats = false;
            seriesmade = false;
            tv1_message = "  ";
            tv1.setText("  ");
            statistics_type = 0;
        }


        // Nothing is appended while stats, exp, perm or comb entry is active. statistics_type
        // above 17 only refreshes the display.
        if (stats || exp || perm || comb || (statistics_type > 17)) {if (statistics_type > 17) {showOutputTexts();}
            return true; }

        // Implicit multiplication also resets digits and the operand flags so the constant starts
        // a new operand.
        if (sci_number || computed_number || constants || pi || e) {
            calctext.append("~\u00d7~");
            operators = true;
            digits = 0;
            sci_number = false;
            sci_decimal_point = false;
            computed_number = false;
            constants = false;
            reg_memory = false;
            pi = false;
            e = false;
        }

        calctext.append("$y");
        showOutputTexts();
        operators = false;
        pi = true;
        // sci_number marks that the expression now ends in an operand, which the
        // implicit-multiplication checks rely on.
        sci_number = true;
        digits = 0;
        if (equals) {equals = false;}
        return true;
    }

    /**
     * Same as doConstant_pi but appends the e token "$z".
     */
    public boolean doConstant_e() {
        if (seriesmade && x.equals("")) {
            stats = false;
            seriesmade = false;
            tv1_message = "  ";
            tv1.setText("  ");
            statistics_type = 0;
        }

        if (stats || exp || perm || comb || (statistics_type > 17)) {if (statistics_type > 17) {showOutputTexts();}
        return true;
    }

        if (sci_number || computed_number || constants || pi || e) {
            calctext.append("~\u00d7~");

            operators = true;
            digits = 0;
            sci_number = false;
            sci_decimal_point = false;
            computed_number = false;
            constants = false;
            reg_memory = false;
            pi = false;
            e = false;
        }

        calctext.append("$z");
        showOutputTexts();
        operators = false;
        e = true;
        sci_number = true;
        digits = 0;
        if (equals) {equals = false;}

        return true;
    }

    /**
     * Input 1 to 12 appends a function token and sets trig_calc, 13 and 14 set log to 1 and 2, 15
     * appends log base x after checking the base, and 16 and 17 append a token to the operand just
     * entered. With statistics_type above 0 only the display is refreshed. Always returns true.
     */
    public boolean doTrigs_or_logs(int input) {
        if (statistics_type > 0) { showOutputTexts(); return true;}

        if (seriesmade && x.equals("")) {
            stats = false;
            seriesmade = false;
            tv1_message = "  ";
            tv1.setText("  ");
            statistics_type = 0;
        }

        // Inputs below 15 are prefix functions, so after an operand they get an implicit "~×~".
        // Any pending function, power, root, percentage or stats entry blocks every input. Inputs
        // 15 and above act on the preceding operand and never get the multiplication.
        if ((sci_number && input < 15) || (computed_number && input < 15) || (constants && input < 15)
                || exp || trig_calc || log_x || log > 0 || percentage || perm || comb || factorial
                || power || root || stats) {

            if ((sci_number && input < 15) || (computed_number && input < 15) ||
                    (constants && input < 15)) {
                calctext.append("~\u00d7~");

                operators = true;
                digits = 0;
                sci_number = false;
                sci_decimal_point = false;
                computed_number = false;
                constants = false;
                reg_memory = false;
                pi = false;
                e = false;
            } else {
                return true;
            }
        }

        switch(input) {
            case 1:
                calctext.append("$a");
                trig_calc = true;
                break;

            case 2:
                calctext.append("$b");
                trig_calc = true;
                break;

            case 3:
                calctext.append("$c");
                trig_calc = true;
                break;

            case 4:
                calctext.append("$d");
                trig_calc = true;
                break;

            case 5:
                calctext.append("$e");
                trig_calc = true;
                break;

            case 6:
                calctext.append("$f");
                trig_calc = true;
                break;

            case 7:
                calctext.append("$g");
                trig_calc = true;
                break;

            case 8:
                calctext.append("$h");
                trig_calc = true;
                break;

            case 9:
                calctext.append("$i");
                trig_calc = true;
                break;

            case 10:
                calctext.append("$j");
                trig_calc = true;
                break;

            case 11:
                calctext.append("$k");
                trig_calc = true;
                break;

            case 12:
                calctext.append("$l");
                trig_calc = true;
                break;

            case 13:
                calctext.append("$m");
                log = 1;
                break;

            case 14:
                calctext.append("$n");
                log = 2;
                break;

            case 15:
                // log base x needs an operand before it to serve as the base.
                if (!sci_number) {showLongToast(getMyString(R.string.logbase_x)); return true;}

                // An operand after the last "~" that holds "$s" is wrapped whole, as "[...]"
                // inside an open bracket or "#[...]#" at top level, so the whole operand is taken
                // as the base.
                if (calctext.toString().contains("~")
                        && calctext.substring(calctext.lastIndexOf("~")).contains("$s")) {
                    if (openbrackets) {
                        calctext.insert(calctext.lastIndexOf("~")+1, "[");
                        calctext.append("]");
                    } else {
                        calctext.insert(calctext.lastIndexOf("~")+1, "#[");
                        calctext.append("]#");
                    }
                } else if (calctext.toString().contains("$s")) {
                    if (openbrackets) {
                        calctext.insert(calctext.lastIndexOf("[")+1, "[");
                        calctext.append("]");
                    } else {
                        calctext.insert(0, "#[");
                        calctext.append("]#");
                    }
                }

                // When the expression ends in ",", the text from the last "$" token onward is
                // wrapped the same way.
                if (calctext.length() > 0) {
                    if (calctext.substring(calctext.length()-1).equals(",")) {
                        if (openbrackets) {
                            calctext.insert(calctext.lastIndexOf("$"), "[");
                            calctext.append("]");
                        } else {
                            calctext.insert(calctext.lastIndexOf("$"), "#[");
                            calctext.append("]#");
                        }
                    }
                }

                // Work out the value of the base that precedes the log_x operator
                String y = "";
                // The base to validate ends up in y. It comes from a "#...#" group at the end, a
                // bracket group ending in "]", or else the plain text after the last "~" or "[".
                if (calctext.length() > 0) {
                    if (calctext.substring(calctext.length() - 1).equals("#")) {
                        int start_co_ordinate = 0;
                        String s = calctext.toString();
                        // Scans backwards counting '#'. The second '#' from the end opens the
                        // final "#...#" group, so the base is evaluated from there to the end.
                        for (int i = s.length() - 1, hashes_counter = 0; i >= 0; i--) {
                            if (s.charAt(i) == '#') {
                                hashes_counter++;
                            }
                            if (hashes_counter == 2) {
                                start_co_ordinate = i;
                                break;
                            }
                        }
                        y = Standardcalc.doCalculations(
                                calctext.substring(start_co_ordinate, calctext.length()), trig,
                                undefined, exponententiation);
                        // A base whose evaluation gives no number aborts the input with a message.
                        if (y.equals("divide by zero")) {
                            showLongToast(getString(R.string.divide_zero_log));
                            return true;
                        }
                        if (y.equals("\u221E")) {
                            showLongToast(getString(R.string.power_max_log));
                            return true;
                        }
                        if (y.equals(undefined)) {
                            showLongToast(getString(R.string.tan_90_undefined));
                            return true;
                        }
                    } else if (calctext.substring(calctext.length() - 1).equals("]")) {
                        String s = calctext.toString();
                        int opens = 0, closes = 0;
                        int start_co_ordinate = closes;
                        // find the '[' matching the final ']'
                        for (int i = s.length() - 2; i >= 0; i--) {
                            if (s.charAt(i) == ']') {
                                closes++;
                            }
                            if ((s.charAt(i) == '[') && opens < closes) {
                                opens++;
                            } else if ((s.charAt(i) == '[') && opens == closes) {
                                start_co_ordinate = i;
                                break;
                            }
                        }
                        // A '-' just before the group is carried into the evaluated text, so a
                        // negated group yields a negative base and is rejected below.
                        if (start_co_ordinate > 0 && s.startsWith("-", start_co_ordinate-1)) {
                            y = Standardcalc.doCalculations("-#" + s.substring(start_co_ordinate) +
                                            "#", trig, undefined, exponententiation);
                        } else {
                            y = Standardcalc.doCalculations("#" + s.substring(start_co_ordinate) +
                                    "#", trig, undefined, exponententiation);
                        }
                        if (y.equals("divide by zero")) {
                            showLongToast(getString(R.string.divide_zero_log));
                            return true;
                        }
                        if (y.equals("\u221E")) {
                            showLongToast(getString(R.string.power_max_log));
                            return true;
                        }
                        if (y.equals(undefined)) {
                            showLongToast(getString(R.string.tan_90_undefined));
                            return true;
                        }
                    } else if (calctext.toString().contains("~")) {
                        y = calctext.substring(calctext.lastIndexOf("~")+1);
                        if (y.contains("[")) {
                            y = y.substring(y.lastIndexOf("[")+1);
                        }
                    } else {
                        y = calctext.toString();
                        if (y.contains("[")) {
                            y = y.substring(y.lastIndexOf("[")+1);
                        }
                    }
                } else {
                    y = calctext.toString();
                    if (y.contains("[")) {
                        y = y.substring(y.lastIndexOf("[")+1);
                    }
                }

                // Constant tokens are replaced by their numeric value via doPi and doE. "$y" and
                // "$z" are also bracketed so the constant counts as a computed operand, while the
                // negated forms only get the value.
                switch(y) {
                    case "$y":
                        if (openbrackets) {
                            calctext.insert(calctext.lastIndexOf("$"), "[");
                            calctext.append("]");
                        } else {
                            calctext.insert(calctext.lastIndexOf("$"), "#[");
                            calctext.append("]#");
                        }
                        pi = false;
                        computed_number = true;
                        y = Computations.doPi(1);
                        break;
                    case "$z":
                        if (openbrackets) {
                            calctext.insert(calctext.lastIndexOf("$"), "[");
                            calctext.append("]");
                        } else {
                            calctext.insert(calctext.lastIndexOf("$"), "#[");
                            calctext.append("]#");
                        }
                        e = false;
                        computed_number = true;
                        y = Computations.doE(1);
                        break;
                    case "-$y":
                        y = Computations.doPi(2);
                        break;
                    case "-$z":
                        y = Computations.doE(2);
                        break;
                    default: break;
                }

                // Anything still not a plain number, such as a partial token, is rejected here.
                try {
                    Double.parseDouble(y);
                } catch (NumberFormatException e) {
                    showLongToast(getString(R.string.invalid_entry));
                    return true;
                }

                // The base must be positive and not 1, since a log to base 1 has a zero divisor.
                if (Double.parseDouble(y) < 0) { showLongToast(getString(R.string.logbase_minus)); return true;}
                if (Double.parseDouble(y) == 0) { showLongToast(getString(R.string.logbase_zero)); return true;}
                if (Double.parseDouble(y) == 1) { showLongToast(getString(R.string.logbase_one)); return true;}

                calctext.append("$o");

                log_x = true;
                computed_number = false;
                sci_number = false;
                reg_memory = false;
                break;

            case 16:
                // A computed operand outside closed brackets is accepted only when calctext ends
                // with "]".
                if (sci_number) {
                    if (computed_number && !closedbrackets) {
                        if (!calctext.substring(calctext.length()-1).equals("]")) {
                            return true;
                        }
                    }

                    // A constant operand is bracketed first so the appended token applies to the
                    // whole constant.
                    if (constants || pi || e) {
                        if (openbrackets) {
                            calctext.insert(calctext.lastIndexOf("$"), "[");
                            calctext.append("]");
                        } else {
                            calctext.insert(calctext.lastIndexOf("$"), "#[");
                            calctext.append("]#");
                        }
                        constants = false;
                        pi = false;
                        e = false;
                    }
                } else {return true;}
                // The result stays an operand and counts as computed, so a following prefix
                // function gets the implicit multiplication.
                calctext.append("$\u00c3");
                computed_number = true;
                sci_number = true;
                break;

            case 17:
                if (sci_number) {

                    if (computed_number && !closedbrackets) {
                        if (!calctext.substring(calctext.length()-1).equals("]")) {
                            return true;
                        }
                    }

                    if (constants || pi || e) {
                        if (openbrackets) {
                            calctext.insert(calctext.lastIndexOf("$"), "[");
                            calctext.append("]");
                        } else {
                            calctext.insert(calctext.lastIndexOf("$"), "#[");
                            calctext.append("]#");
                        }
                        constants = false;
                        pi = false;
                        e = false;
                    }

                } else {return true;}
                calctext.append("$\u00c7");
                computed_number = true;
                sci_number = true;
                break;
        }
        showOutputTexts();
        if (equals) {equals = false;}
        return true;
    }

}
