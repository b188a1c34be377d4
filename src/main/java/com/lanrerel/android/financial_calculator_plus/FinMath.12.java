package com.lanrerel.android.financial_calculator_plus;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Calculator input state and key handlers. The expression is built in calctext with marker
 * sequences: "#[ ]#" around an outermost bracket group, "@( )@" around brackets under a power or
 * root, "~×~" for an inserted multiplication, and "$Γ ... %}:" around a percentage operand.
 */
public class FinMath extends AppCompatActivity {

    boolean scientific = false;
    StringBuilder calctext = new StringBuilder();
    StringBuilder convert_text = new StringBuilder();
    String x = "";
    String undefined = "";
    TextView tv1;

    /**
     * Nesting depths; the outer markers are written when a count leaves 0 and when it returns to
     * 0.
     */
    int open_brackets = 0;
    int open_power_brackets = 0;
    boolean operators = false;
    boolean openbrackets = false;
    boolean closedbrackets = false;
    boolean openpowerbrackets = false;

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
    boolean constants = false;
    boolean perm = false;
    boolean comb = false;
    boolean factorial = false;

    boolean power = false;
    boolean root = false;
    boolean computed_number = false;
    boolean pi = false;
    boolean e = false;
    boolean stats = false;
    boolean seriesmade = false;
    String tv1_message = "  ";
    String point = Character.toString('.');
    int function_type = 0;
    int statistics_type = 0;
    int type_position = 0;
    String f_text = "";
    String y_text = "";
    String cf_text = "";
    String r1_text = "";
    boolean conversion_requested = false;
    int decimals = 4;
    int format = 1;
    boolean color_brackets = true;
    boolean exponententiation = false;

    TextView[] textviews;

    @SuppressWarnings("deprecation")
    public boolean doOpenbracketsbutton() {
        // A bracket pressed after a finished calculation starts a new expression.
        if (equals) {
            doAllClear();
        }
        if (seriesmade && (x.equals(""))) {
            stats = false;
            seriesmade = false;
            tv1_message = "  ";
            tv1.setText("  ");
            statistics_type = 0;
        }
        // Brackets are refused while an exponent is being entered.
        if (exp) {
            showLongToast(getString(R.string.openbrackets1));
            return true;
        }
        if (statistics_type > 0) {
            showLongToast(getString(R.string.openbrackets2));
            showOutputTexts();

            return true;
        }
        if (stats) {
            return true;
        }
        // A number ended just before this bracket, so a multiplication operator is inserted first.
        // For example, "3" then "(" gives "3~×~#[".
        if (sci_number) {
            calctext.append("~\u00d7~");
            operators = true;
            digits = 0;
            sci_number = false;
            sci_decimal_point = false;
            percentage = false;
            factorial = false;
            computed_number = false;
            constants = false;
            reg_memory = false;
            pi = false;
            e = false;
        }
        // While a power or root is pending, brackets use the "@(" ... ")@" markers; otherwise they
        // use "#[" ... "]#". The outer marker is written only for the first bracket of its kind,
        // and the counter records the depth for the close handler.
        if (power || root) {
            if (open_power_brackets == 0) {
                calctext.append("@(");
            } else {
                calctext.append("(");
            }
            openpowerbrackets = true;
            open_power_brackets++;
        } else {
            if (open_brackets == 0) {
                calctext.append("#[");
            } else {
                calctext.append("[");
            }
            openbrackets = true;
            open_brackets++;
        }

        // If rendering the new text throws, the whole input is cleared.
        try {
            showOutputTexts();
        } catch (Exception e) {
            doAllClear();
        }
        trig_calc = false;

        return true;
    }

    @SuppressWarnings("deprecation")
    public boolean doClosebracketsbutton() {
        if (statistics_type > 0) {
            showOutputTexts();
            return true;
        }
        // Closing only follows a finished number or group. If operators is set, or sci_number is
        // not, the press does nothing.
        if (!operators) {
            if (!sci_number) {
                return true;
            }
            if (stats) {
                return true;
            }
            else {
                // A dangling '.', "E" or "E-" is dropped so the group ends on a complete number.
                // Dropping the exponent marker also leaves exponent mode.
                if (calctext.length() > 0) {
                    if (calctext.substring(calctext.length() - 1).equals(".")) {
                        calctext.delete(calctext.length() - 1, calctext.length());
                    }
                }
                if (calctext.length() > 0) {
                    if (calctext.substring(calctext.length() - 1).equals("E")) {
                        calctext.delete(calctext.length() - 1, calctext.length());
                        exp = false;
                        tv1_message = "  ";
                        tv1.setText("  ");
                    }
                    else if (calctext.length() > 1) {
                        if (calctext.substring(calctext.length() - 2).equals("E-")) {
                            calctext.delete(calctext.length() - 2, calctext.length());
                            exp = false;
                            tv1_message = "  ";
                            tv1.setText("  ");
                        }
                    }
                }
                // A lone minus has no digits yet, so the group cannot close on it.
                if (calctext.length() > 0) {
                    if (calctext.substring(calctext.length() - 1).equals("-")) {
                        return true;
                    }
                }
                if (doCheckforerrors()) {
                    return true;
                }
                if (exp) {
                    exp = false;
                    tv1_message = "  ";
                    tv1.setText("  ");
                }

                if (calctext.length() > 0) {
                    if (calctext.substring(calctext.length() - 1).equals(".")) {
                        calctext.delete(calctext.length() - 1, calctext.length());
                    }
                }

                // Power brackets close before ordinary ones. The ")@" or "]#" marker is written
                // only when the depth count returns to zero, matching the opener's "@(" or "#[".
                if (openpowerbrackets) {
                    open_power_brackets--;
                    if (open_power_brackets == 0) {
                        closedbrackets = true;
                        calctext.append(")@");
                        openpowerbrackets = false;
                    } else {
                        calctext.append(")");
                    }
                } else {
                    if (openbrackets) {
                        open_brackets--;
                        if (open_brackets == 0) {
                            closedbrackets = true;
                            calctext.append("]#");
                            openbrackets = false;
                        } else {
                            calctext.append("]");
                        }
                        // Closing an ordinary bracket also ends a pending power and clears its
                        // hint.
                        if (power) {
                            power = false;
                            tv1_message = "  ";
                            tv1.setText("  ");
                        }
                    } else {
                        // No bracket is open, so the text is left unchanged and no state is reset.
                        return true;
                    }
                }
                showOutputTexts();

                // The closed group now counts as a finished operand. A following "(" inserts a
                // multiplication, and percentage or sign change can wrap the group.
                sci_number = true;
                computed_number = true;
                percentage = false;
                factorial = false;
                trig_calc = false;
                log = 0;
                digits = 0;
                constants = false;
                pi = false;
                e = false;
                reg_memory = false;
            }
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    public boolean doPercentage() {
        // When x holds no comma-separated list, a finished series is dropped and statistics mode
        // left before the key is handled.
        if (seriesmade && (!x.contains(","))) {
            stats = false;
            seriesmade = false;
            tv1_message = "  ";
            tv1.setText("  ");
            statistics_type = 0;
        }
        // Percentage applies only to a finished plain number or closed group. A pending function,
        // constant, memory value, exponent entry or statistics input makes the press a no-op.
        if (!sci_number || (statistics_type > 0) || stats || exp || perm || comb || factorial || power || root || trig_calc ||
                (log > 0) || log_x || pi || e || constants || reg_memory) {
            if (statistics_type > 0) {
                showOutputTexts();
            }
            return true;
        }
        else if (calctext.length() > 0) {
            if (calctext.substring(calctext.length() - 1).equals("\u00b6")) {
                return true;
            }
        }

        if (calctext.length() > 11) {
            // Each repeat press adds one more "%" inside the closing "}:", so ten stacked signs is
            // the limit. The length test above keeps this 12-character substring in range.
            if (calctext.substring(calctext.length() - 12).equals("%%%%%%%%%%}:")) {
                return true;
            }
        }

        if (calctext.length() > 0) {
            // A trailing comma ends an open argument list after the last "$". That list is closed
            // in brackets first, using the outer "#[ ]#" markers only when no bracket is open, so
            // the wrapping below sees a closing bracket.
            if (calctext.substring(calctext.length() - 1).equals(",")) {
                if (openbrackets) {
                    calctext.insert(calctext.lastIndexOf("$"), "[");
                    calctext.append("]");
                }
                else {
                    calctext.insert(calctext.lastIndexOf("$"), "#[");
                    calctext.append("]#");
                }
            }
        }

        if ((calctext.length() > 1) && calctext.substring(calctext.length() - 2).equals("}:")) {
            // The value already has a percentage wrapper, so the extra "%" goes just inside "}:".
            // For example, "$Γ50%}:" becomes "$Γ50%%}:".
            calctext.insert(calctext.length() - 2, "%");
        } else {
            if ((calctext.length() > 1) && calctext.substring(calctext.length() - 2).equals("]#")) {
                // An outermost group ends in "]#", so its wrapper starts at the last "#[" without
                // any bracket matching.
                calctext.insert(calctext.lastIndexOf("#["), "$\u0393");
            }
            else if ((calctext.length() > 0) && calctext.substring(calctext.length() - 1).equals("]")) {
                // Find the bracket that opens the closing one at the end
                int num = 0;
                int last = 0;
                // Scan left from just before the final ']' with a depth count. Each inner ']'
                // raises it, a '[' at depth above 0 lowers it, and the first '[' met at depth 0 is
                // the partner. If none is found, last stays 0 and the wrapper goes at the front.
                for (int i = calctext.length() - 2; i >= 0; i--) {
                    if (calctext.charAt(i) == ']') {
                        num++;
                    }
                    if ((calctext.charAt(i) == '[') && (num > 0)) {
                        num--;
                    } else if ((calctext.charAt(i) == '[') && (num == 0)) {
                        last = i;
                        break;
                    }
                }
                calctext.insert(last, "$\u0393");
            } else {
                // Find the start of the trailing number
                int loc = 0;
                // Walk back over digits, '.' and '-' to the first other character; the operand
                // starts right after it. For "12~+~50", loc stops at the '~' at index 4, "$Γ" goes
                // in at 5, and the append below gives "12~+~$Γ50%}:".
                for (int i = calctext.length() - 1; i >= 0; i--) {
                    if (!Character.isDigit(calctext.charAt(i))) {
                        if ((calctext.charAt(i) == '.') || (calctext.charAt(i) == '-')) {
                            continue;
                        } else {
                            loc = i;
                            break;
                        }
                    }
                }
                // loc stays 0 when the whole text is one number, so the wrapper goes at the very
                // start.
                if (loc > 0) {
                    calctext.insert(loc + 1, "$\u0393");
                } else {
                    calctext.insert(0, "$\u0393");
                }
            }
            calctext.append("%}:");
        }

        showOutputTexts();
        computed_number = true;
        percentage = true;
        digits = 0;
        constants = false;
        pi = false;
        e = false;

        if (equals) {
            equals = false;
            sci_decimal_point = false;
        }
        return true;
    }
    
    @SuppressWarnings("deprecation")
    public boolean doReverseSign() {
        if (seriesmade && (!x.contains(","))) {
            stats = false;
            seriesmade = false;
            tv1_message = "  ";
            tv1.setText("  ");
            statistics_type = 0;
        }
        if (scientific) {
            if (perm || comb) {
                showLongToast(getString(R.string.rev_sign));
                return true;
            }
            // For these statistics types the sign key is refused with a message.
            if (((statistics_type > 17) && (statistics_type < 24)) || ((statistics_type > 24) && (statistics_type < 40))
                    || (statistics_type == 41)) {
                showLongToast(getString(R.string.rev_sign));
                return true;
            }
            // With no operand yet, the key removes a pending minus at the end of calctext or x, or
            // starts a negative number. A computed result is left unchanged.
            if (!sci_number && !closedbrackets) {
                if (computed_number) {
                    return true;
                }
                if ((calctext.length() > 0) && calctext.substring(calctext.length() - 1).equals("-")) {
                    calctext.delete(calctext.length() - 1, calctext.length());
                }
                else if ((x.length() > 0) && x.endsWith("-")) {
                    x = x.substring(0, x.length() - 1);
                    if (x.contains(",")) {
                        // Statistics values are kept comma-separated in x and shown joined with
                        // "|", each formatted with the current format and decimals.
                        String[] values = x.split(",");
                        StringBuilder display_text = new StringBuilder();
                        for (int i = 0; i < values.length; i++) {
                            if (i == (values.length - 1)) {
                                display_text.append(FormatNumber.doFormatNumber(values[i], point, format, decimals, exp));
                            }
                            else {
                                display_text.append(FormatNumber.doFormatNumber(values[i], point, format, decimals, exp));
                                display_text.append("|");
                            }
                        }
                        setStatsMessage(display_text.toString());
                    } else {
                        setStatsMessage(FormatNumber.doFormatNumber(x, point, format, decimals, exp));
                    }
                    return true;
                }
                else if (stats || (statistics_type == 40) || (statistics_type == 16)) {
                    x = x + "-";
                    if (x.contains(",")) {
                        String[] values = x.split(",");
                        StringBuilder display_text = new StringBuilder();
                        for (int i = 0; i < values.length; i++) {
                            if (i == (values.length - 1)) {
                                display_text.append(FormatNumber.doFormatNumber(values[i], point, format, decimals, exp));
                            }
                            else {
                                display_text.append(FormatNumber.doFormatNumber(values[i], point, format, decimals, exp));
                                display_text.append("|");
                            }
                        }
                        setStatsMessage(display_text.toString());
                    } else {
                        setStatsMessage(FormatNumber.doFormatNumber(x, point, format, decimals, exp));
                    }
                    return true;
                }
                else {
                    calctext.append("-");
                }
            }
            else if (exp && calctext.substring(calctext.length() - 1).equals("E")) {
                calctext.append("-");
            }
            else if (stats || (statistics_type == 40) || (statistics_type == 16)) {
                // Only the last comma-separated value in x is toggled. Without a comma, an
                // existing sign is removed by dropping the first character.
                if (x.contains(",")) {
                    if (x.substring(x.lastIndexOf(",") + 1).contains("-")) {
                        x = x.substring(0, x.lastIndexOf("-")) + x.substring(x.lastIndexOf("-") + 1);
                    }
                    else {
                        if (!x.substring(x.lastIndexOf(",") + 1).contains("-")) {
                            x = x.substring(0, x.lastIndexOf(",") + 1) + "-" + x.substring(x.lastIndexOf(",") + 1);
                        }
                    }
                }
                else {
                    if (x.contains("-")) {
                        x = x.substring(1);
                    }
                    else {
                        x = "-" + x;
                    }
                }
                if (x.contains(",")) {
                    String[] values = x.split(",");
                    StringBuilder display_text = new StringBuilder();
                    for (int i = 0; i < values.length; i++) {
                        if (i == (values.length - 1)) {
                            display_text.append(FormatNumber.doFormatNumber(values[i], point, format, decimals, exp));
                        }
                        else {
                            display_text.append(FormatNumber.doFormatNumber(values[i], point, format, decimals, exp));
                            display_text.append("|");
                        }
                    }
                    setStatsMessage(display_text.toString());
                }
                else {
                    setStatsMessage(FormatNumber.doFormatNumber(x, point, format, decimals, exp));
                }
                return true;
            }
            else
            {
                if (calctext.length() > 0) {
                    if (calctext.substring(calctext.length() - 1).equals(",")) {
                        if (openbrackets) {
                            calctext.insert(calctext.lastIndexOf("$"), "[");
                            calctext.append("]");
                        }
                        else {
                            calctext.insert(calctext.lastIndexOf("$"), "#[");
                            calctext.append("]#");
                        }
                    }
                }
                // For an outermost group, the sign sits directly before its "#[": an existing '-'
                // there is removed, otherwise one is inserted.
                if ((calctext.length() > 1) && (calctext.substring(calctext.length() - 2).equals("]#"))) {
                    if ((calctext.lastIndexOf("#[") > 0) &&
                            calctext.substring(calctext.lastIndexOf("#[") - 1, calctext.lastIndexOf("#[")).equals("-")) {
                        calctext.delete(calctext.lastIndexOf("#[") - 1, calctext.lastIndexOf("#["));
                    }
                    else {
                        calctext.insert(calctext.lastIndexOf("#["), "-");
                    }
                }
                else if ((calctext.length() > 1) && (calctext.substring(calctext.length() - 1).equals("]"))) {
                    // Find the bracket that opens the closing one at the end
                    int num = 0;
                    int last = 0;
                    for (int i = calctext.length() - 2; i >= 0; i--) {
                        if (calctext.charAt(i) == ']') {
                            num++;
                        }
                        if ((calctext.charAt(i) == '[') && (num > 0)) {
                            num--;
                        } else if ((calctext.charAt(i) == '[') && (num == 0)) {
                            last = i;
                            break;
                        }
                    }
                    // When last is 0 there is no character before the bracket to inspect, so '-'
                    // is always inserted at the front.
                    if (last > 0) {
                        if (calctext.substring(last - 1, last).equals("-")) {
                            calctext.delete(last - 1, last);
                        }
                        else {
                            calctext.insert(last, "-");
                        }
                    }
                    else {
                        calctext.insert(last, "-");
                    }
                }
                else {
                    if (calctext.length() > 0) {
                        if (Character.isDigit(calctext.charAt(calctext.length() - 1))) {
                            // Find the start of the trailing number and toggle its sign
                            boolean negative = false;
                            int loc = 0;
                            // Scan back over digits and '.' to the first other character. A '-'
                            // there is the number's sign and is removed; anything else gets a '-'
                            // placed after it. For example, "12~-~5" becomes "12~-~-5", and a
                            // second press restores it.
                            for (int i = calctext.length() - 1; i >= 0; i--) {
                                if (!Character.isDigit(calctext.charAt(i)) && (calctext.charAt(i) != '.')) {
                                    loc = i;
                                    if (calctext.charAt(i) == '-') {
                                        negative = true;
                                    }
                                    break;
                                }
                            }
                            if (negative) {
                                if (loc == 0) {
                                    calctext.delete(0, 1);
                                }
                                else {
                                    calctext.delete(loc, loc + 1);
                                }
                            }
                            else {
                                if (loc == 0) {
                                    calctext.insert(0, "-");
                                }
                                else {
                                    calctext.insert(loc + 1, "-");
                                }
                            }
                        }
                    }
                }
            }
            if (scientific) {
                showOutputTexts();
            }
            else {
                // Html.fromHtml with a mode flag needs API 24 (N); older versions use the
                // deprecated one-argument form.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    textviews[0].setText(Html.fromHtml(ParseNumber.doParseNumber(convert_text.toString(), point, 4, 2, 1,
                            false, color_brackets, exp, undefined, exponententiation), Html.FROM_HTML_MODE_LEGACY));
                }
                else {
                    @SuppressWarnings("deprecation") Spanned spanned = Html.fromHtml(ParseNumber.doParseNumber(convert_text.toString(), point,
                            4, 2, 1, false, color_brackets, exp, undefined, exponententiation));
                    textviews[0].setText(spanned);
                }
            }
            // After "=", the signed result becomes the new operand, so the finished state is
            // cleared.
            if (equals) {
                equals = false;
                sci_decimal_point = false;
            }
        }
        else {
            switch (function_type) {
                case 0:
                    // Once a conversion is requested, the input is no longer edited.
                    if (conversion_requested) {
                        return true;
                    }
                    convert_text.append("-");
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        textviews[0].setText(Html.fromHtml
                                (ParseNumber.doParseNumber(convert_text.toString(), point, 4, 2, 1,
                                        false, color_brackets, exp, undefined, exponententiation), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        @SuppressWarnings("deprecation") Spanned spanned = Html.fromHtml
                                (ParseNumber.doParseNumber(convert_text.toString(), point, 4, 2, 1,
                                        false, color_brackets, exp, undefined, exponententiation));
                        textviews[0].setText(spanned);
                    }
                    return true;
                case 2:
                case 3:
                case 5:
                case 40:
                    // Only the field at this type_position takes a sign. An empty field gets a
                    // lone "-" so the digits typed next follow it, and a second press empties it
                    // again.
                    if (type_position == 3) {
                        if (y_text.length() == 0) {
                            y_text = y_text + "-";
                        }
                        else if (y_text.startsWith("-")) {
                            y_text = y_text.substring(1);
                        }
                        else {
                            y_text = "-" + y_text;
                        }
                        doSetFunctionTextviews();
                    }
                    return true;
                case 4:
                    if (type_position == 2) {
                        if (f_text.length() == 0) {
                            f_text = f_text + "-";
                        }
                        else if (f_text.startsWith("-")) {
                            f_text = f_text.substring(1);
                        }
                        else {
                            f_text = "-" + f_text;
                        }
                        doSetFunctionTextviews();
                    }
                    return true;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 43:
                case 44:
                    if (type_position == 2) {
                        // cf_text holds "|"-separated entries, and only the last one is toggled. A
                        // trailing "|" means a new empty entry, which gets a lone "-".
                        if (cf_text.length() == 0) {
                            cf_text = cf_text + "-";
                        }
                        else if (cf_text.contains("|")) {
                            if (cf_text.endsWith("|")) {
                                cf_text = cf_text + "-";
                            }
                            else {
                                if (cf_text.charAt(cf_text.lastIndexOf("|") + 1) == '-') {
                                    cf_text = cf_text.substring(0, cf_text.lastIndexOf("|") + 1)
                                            + cf_text.substring(cf_text.lastIndexOf("|") + 2);
                                }
                                else {
                                    cf_text = cf_text.substring(0, cf_text.lastIndexOf("|") + 1)
                                            + "-" + cf_text.substring(cf_text.lastIndexOf("|") + 1);
                                }
                            }
                        }
                        else if (cf_text.startsWith("-")) {
                            cf_text = cf_text.substring(1);
                        }
                        else {
                            if (!cf_text.contains("|")) {
                                cf_text = "-" + cf_text;
                            }
                        }
                        doSetFunctionTextviews();
                    }
                    return true;
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                    if (type_position == 4) {
                        if (r1_text.length() == 0) {
                            r1_text = r1_text + "-";
                        }
                        else if (r1_text.startsWith("-")) {
                            r1_text = r1_text.substring(1);
                        }
                        else {
                            r1_text = "-" + r1_text;
                        }
                        doSetFunctionTextviews();
                    }
                    return true;
                default:
                    return true;
            }
        }
        return true;
    }
}
