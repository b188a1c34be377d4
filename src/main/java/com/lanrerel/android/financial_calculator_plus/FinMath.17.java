package com.lanrerel.android.financial_calculator_plus;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class FinMath extends AppCompatActivity {

    boolean log_x = false;
    boolean root = false;
    boolean power = false;
    boolean comb = false;
    boolean perm = false;
    boolean sci_number = false;
    boolean sci_decimal_point = false;
    boolean reg_memory = false;
    int digits = 0;
    boolean exp = false;
    int log = 0;
    boolean stats = false;
    boolean constants = false;
    boolean e = false;
    boolean pi = false;
    TextView tv1;
    StringBuilder calctext = new StringBuilder();
    boolean computed_number = false;
    boolean seriesmade = false;

    String tv1_message = "  ";
    int statistics_type = 0;
    String undefined = "";
    boolean closedbrackets = false;
    String x = "";
    boolean trig_calc = false;
    int trig = 2;
    boolean exponententiation = false;

    /**
     * Do perm and comb button functions.
     * @param code permutation is 1 and combination is 2.
     */
    public boolean doPerm_or_comb(int code) {
        // A finished statistics series is cleared first, unless the field x still holds a
        // comma-separated list. This test reads the field, before the local x below hides it.
        if (seriesmade && !x.contains(",")) {
            stats = false;
            seriesmade = false;
            tv1_message = "  ";
            tv1.setText("  ");
            statistics_type = 0;
        }
        int i = 0;
        int j = 0;
        // This local shadows the field x. From here on, x is the left operand n as text.
        String x;
        // Perm/comb is only accepted right after a plain number. It is refused after another
        // pending operator, a function, a constant or a "¶" marker. It is also refused after a
        // computed number, unless that number ends in "]". The method always returns true, so the
        // event counts as handled either way.
        if (statistics_type > 0 || stats || !sci_number || ((computed_number && !closedbrackets)
                && !calctext.substring(calctext.length() - 1).equals("]")) || perm
                || comb || trig_calc || log > 0 || log_x || power ||
                root || constants || pi || e || (calctext.length() > 0
                && calctext.substring(calctext.length() - 1).equals("¶"))) {
            if (statistics_type > 0)
                showOutputTexts();
            return true;
        } else {
            // A lone trailing minus sign has no digits to use as n.
            if (calctext.length() > 0) {
                if (calctext.substring(calctext.length() - 1).equals("-")) {
                    return true;
                }
            }
            // A dangling decimal point or "E" is removed, so the operand ends in a digit.
            if (calctext.length() > 0) {
                if (calctext.substring(calctext.length() - 1).equals(".")) {
                    calctext.delete(calctext.length() - 1, calctext.length());
                    sci_decimal_point = false;
                }
            }
            if (calctext.length() > 0) {
                if (calctext.substring(calctext.length() - 1).equals("E")) {
                    calctext.delete(calctext.length() - 1, calctext.length());
                    exp = false;
                }
            }
            // A group ending in "#" is evaluated first. If a "-" comes directly before "#[", it is
            // included, so the sign applies to n.
            if (calctext.length() > 0 && calctext.substring(calctext.length() - 1).equals("#")) {
                x = (calctext.lastIndexOf("#[") != 0 && calctext.substring((calctext.lastIndexOf("#[")) - 1,
                        calctext.lastIndexOf("#[")).equals("-")) ?
                        Standardcalc.doCalculations(calctext.substring((calctext.lastIndexOf("#[")) - 1,
                                calctext.lastIndexOf("#") + 1), trig,
                                undefined, exponententiation)
                        : Standardcalc.doCalculations(calctext.substring((calctext.lastIndexOf("#[")),
                        calctext.lastIndexOf("#") + 1), trig, undefined,
                        exponententiation);
                // These are the error results of Standardcalc.doCalculations. When one occurs, no
                // operator is appended.
                if (x.equals("divide by zero")) {
                    showLongToast(getString(R.string.divide_zero));
                    return true;
                } else {

                    if (x.equals("∞")) {
                        showLongToast(getString(R.string.power_max));
                        return true;
                    } else {

                        if (x.equals(undefined)) {
                            showLongToast(getString(R.string.tan_90_undefined));
                            return true;
                        }
                    }
                }
            } else if (calctext.length() > 0 && calctext.substring(calctext.length() - 1).equals("]")) {

                // Find the opening bracket that matches the closing one at the end
                for (i = calctext.length() - 2; i >= 0; i--) {
                    if (calctext.charAt(i) == ']')
                        j++;
                    if (calctext.charAt(i) == '[' && j > 0)
                        j--;
                    else if (calctext.charAt(i) == '[' && j == 0)
                        break;
                }
                if (i < 0)
                    i = 0;
                // A "-" before the matching "[" negates the whole bracket. The bracket is wrapped
                // in "#" markers for evaluation.
                x = calctext.substring(i - 1, i).equals("-") ?
                        Standardcalc.doCalculations("-#" + calctext.substring(i) + "#", trig, undefined,
                        exponententiation)
                        : Standardcalc.doCalculations("#" + calctext.substring(i) + "#", trig, undefined,
                        exponententiation);
                if (x.equals("divide by zero")) {
                    showLongToast(getString(R.string.divide_zero));
                    return true;
                } else {

                    if (x.equals("∞")) {
                        showLongToast(getString(R.string.power_max));
                        return true;
                    } else {

                        if (x.equals(undefined)) {
                            showLongToast(getString(R.string.tan_90_undefined));
                            return true;
                        }
                    }
                }
            } else if (calctext.toString().contains("~")) {
                // "~" separates earlier terms, so only the text after the last one is n.
                x = calctext.substring(calctext.lastIndexOf("~") + 1);
                if (x.contains(".")) {
                    // The expression text is cut at the decimal point, so 5.7 is shown as 5. The
                    // range checks still parse x.
                    calctext.delete(calctext.lastIndexOf("."), calctext.length());
                }
                if (x.contains("[")) {
                    x = x.substring(x.lastIndexOf("[") + 1);
                }
            } else {
                x = calctext.toString();
                if (x.contains(".")) {
                    calctext.delete(calctext.lastIndexOf("."), calctext.length());
                }
                if (x.contains("[")) {
                    x = x.substring(x.lastIndexOf("[") + 1);
                }
            }
            // Empty or NaN operands are ignored without a message.
            if (x.length() != 0 && !x.equals("NaN")) {
                if (doCheck4DoubleTrouble(x)) {
                    showLongToast(getString(R.string.invalid_entry));
                    return true;
                }
                // n must lie in 0 to 6000, both ends included.
                if (Double.parseDouble(x) < 0.0) {
                    showLongToast(getString(R.string.perm_comb1));
                    return true;
                }
                if (Double.parseDouble(x) > 6000.0) {
                    showLongToast(getString(R.string.perm_comb2));
                    return true;
                }
            } else {
                return true;
            }
            // Code 1 appends "$v" and code 2 appends "$w". Any other code appends nothing, but the
            // entry state below is still reset.
            switch (code) {
                case 1:
                    perm = true;
                    calctext.append("$v");
                    tv1_message = "nPr";
                    tv1.setText("nPr");
                    break;
                case 2:
                    comb = true;
                    calctext.append("$w");
                    tv1_message = "nCr";
                    tv1.setText("nCr");
                    break;
            }
            showOutputTexts();
            // These resets make the next digits start a new number, r.
            sci_number = false;
            computed_number = false;
            constants = e = pi = reg_memory = false;
            digits = 0;
        }
        return true;
    }
}
