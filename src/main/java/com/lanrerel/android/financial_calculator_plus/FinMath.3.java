package com.lanrerel.android.financial_calculator_plus;

import android.os.Build;
import android.text.Html;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity holding the calculator's entry state: the scientific expression (calctext), the
 * statistics buffer (x) and the financial entry (convert_text). doClear performs one backspace on
 * whichever of these is active.
 */
public class FinMath extends AppCompatActivity {

    /**
     * Chooses between the scientific path and the financial path in doClear. When true, a
     * non-empty x is handled before calctext.
     */
    boolean scientific = false;
    TextView[] textviews;
    StringBuilder calctext = new StringBuilder();
    StringBuilder convert_text = new StringBuilder();
    StringBuilder beforecalctext = new StringBuilder();
    TextView tv;
    TextView tv1;
    /**
     * Statistics entry buffer: values separated by ',', with '.' as the decimal point and 'E' for
     * exponents. doClear trims its last character before touching calctext.
     */
    String x = "";
    String undefined = "";
    int open_brackets = 0; // General brackets []#
    int open_power_brackets = 0; // Power-processing brackets ()@
    int commas = 0;
    boolean operators = false;
    boolean openbrackets = false; // General brackets []#
    boolean closedbrackets = false; // General brackets []#
    boolean sci_number = false;
    boolean sci_decimal_point = false;
    boolean fin_decimal_point = false;
    boolean percentage = false;
    boolean equals = false;
    boolean reg_memory = false;
    int digits = 0;
    int dec_digits = 0;
    int fin_digits = 0;
    boolean exp = false;
    int log = 0;
    boolean trig_calc = false;
    boolean log_x = false;
    boolean openpowerbrackets = false; // Power-processing brackets ()@
    boolean computed_number = false;
    boolean mod = false;
    boolean constants = false;
    boolean pi = false;
    boolean e = false;
    boolean power = false;
    boolean root = false;
    boolean factorial = false;
    boolean perm = false;
    boolean comb = false;
    boolean stats = false;
    boolean graphreturn = false;
    /**
     * Text of the tv1 label. Both "  " and " " serve as a blank label, and doClear compares this
     * field with "EXP" to decide whether to blank the exponent indicator.
     */
    String tv1_message = "  ";
    /**
     * Decimal separator shown to the user. Stored text always uses '.', and point is substituted
     * only when text is displayed.
     */
    String point = ".";
    int function_type = 0;
    int old_function_type = 0;
    int statistics_type = 0;
    int type_position = 0;
    boolean at_end = false;
    boolean conversion_requested = false;
    /**
     * Largest number of fraction digits kept for the operand being edited. doClear trims longer
     * fractions after a deletion.
     */
    int decimals = 4;
    int format = 1;
    boolean color_brackets = true;
    boolean exponententiation = false;
    ScrollView scrollview;

    /**
     * Processing codes, looked up by name with valueOf from the codes in calctext.
     * */

    public enum mode {
        /**
         * Each constant's name is the literal two-character code as it appears in calctext, '$'
         * included. Renaming or removing one makes valueOf fail for that code.
         */
        $p,
        $q,
        $r,
        $v,
        $w,
        $Ĕ,
        $F,
        $G,
        $H,
        $I,
        $J,
        $K,
        $L,
        $M,
        $N,
        $O,
        $P,
        $Q,
        $R,
        $S,
        $T,
        $U,
        $V,
        $W,
        $Y,
        $Z,
        $α,
        $β,
        $γ,
        $δ,
        $ε,
        $ζ,
        $η,
        $θ,
        $κ,
        $λ,
        $μ,
        $ξ,
        $σ,
        $ψ,
        $φ,
        $ω
    }

    /**
     * Conditionally clears the output view and formats the text.
     *
     * @return boolean Always returns true at the end
     */

    public boolean doClear()
    {
        // There are three paths: a pending statistics entry in x, then the scientific expression
        // in calctext, then the financial input. Every path returns true.
        if (scientific && x.length() > 0)
        {
            String y = this.x;
            x = y.substring(0, y.length() - 1);
            int t = 0;
            if (x.length() == 0)
            {
                sci_number = false;
            }
            else
            {
                // t records that the remaining text ends with a separator, so the displayed list
                // keeps a trailing '|'.
                if (x.endsWith(","))
                {
                    sci_number = false;
                    t = 1;
                }
                else
                {
                    sci_number = true;
                }
            }
            // y still holds the text before deletion, so these checks look at the character just
            // removed.
            if (y.endsWith("."))
            {
                sci_decimal_point = false;
            }
            if (stats)
            {
                // Removing the 'E' ends exponent entry and restores the plain statistics label.
                if (y.endsWith("E"))
                {
                    exp = false;
                    tv1_message = getString(R.string.statistics);
                    tv1.setText(tv1_message);
                }
                if (this.x.length() > 0 && !this.x.endsWith(","))
                {
                    // The scan goes back only to the previous ',' so exp reflects the value being
                    // typed, not an earlier one in the list. This loop can only switch exp on; it
                    // is switched off only above, when the removed character was 'E'.
                    for (int i = x.length() - 1; i >= 0; i--)
                    {
                        if (x.charAt(i) == 'E')
                        {
                            exp = true;
                            tv1_message = getString(R.string.statistics) + "   EXP";
                            tv1.setText(tv1_message);
                            break;
                        }
                        if (this.x.charAt(i) == ',')
                        {
                            break;
                        }
                    }
                }
                if (this.x.contains(","))
                {
                    // String.split drops trailing empty strings, so "1.5,2," gives ["1.5", "2"].
                    // The t flag restores the final '|' that this loses.
                    String[] output = this.x.split(",");
                    StringBuilder str_output = new StringBuilder();
                    for (int i = 0; i < output.length; i++)
                    {
                        if (i == output.length - 1)
                        {
                            // Each value is formatted separately with the same point, format,
                            // decimals and exp settings, and the values are joined with '|'.
                            str_output.append(FormatNumber.doFormatNumber(output[i], point, format, decimals, exp));
                        }
                        else
                        {
                            str_output.append(FormatNumber.doFormatNumber(output[i], point, format, decimals, exp)).append("|");
                        }
                    }
                    if (t != 0)
                    {
                        // Html.fromHtml(String, int) exists from API 24 on; older releases use the
                        // one-argument form. The same split recurs below.
                        if (Build.VERSION.SDK_INT >= 24)
                        {
                            tv.setText(Html.fromHtml(str_output + "|", Html.FROM_HTML_MODE_LEGACY));
                        }
                        else
                        {
                            tv.setText(Html.fromHtml(str_output + "|"));
                        }
                    }
                    else
                    {
                        if (Build.VERSION.SDK_INT >= 24)
                        {
                            tv.setText(Html.fromHtml(str_output.toString(), Html.FROM_HTML_MODE_LEGACY));
                        }
                        else
                        {
                            tv.setText(Html.fromHtml(str_output.toString()));
                        }
                    }
            }
                else
                {
                    // A single value is shown only if isNumeric accepts it; otherwise the whole
                    // calculator is reset.
                    if (isNumeric(this.x))
                    {
                        if (Build.VERSION.SDK_INT >= 24)
                        {
                            tv.setText(Html.fromHtml(FormatNumber.doFormatNumber(this.x, point, format, decimals, exp), Html.FROM_HTML_MODE_LEGACY));
                        }
                        else
                        {
                            tv.setText(Html.fromHtml(FormatNumber.doFormatNumber(this.x, point, format, decimals, exp)));
                        }
                    }
                    else
                    {
                        doAllClear();
                    }
                }
            }
            else
            {
                // Outside statistics mode the buffer is shown as it stands, with ',' turned into
                // '|' and '.' into point. point is used as a regex replacement string, so a '$' or
                // '\' in it would be read as a group reference or an escape.
                tv.setText(this.x.replaceAll(",", "\\|").replaceAll("\\.", point));
            }
        }
        else
        {
            // Nothing to delete.
            if (scientific && calctext.length() == 0)
            {
                return true;
            }

            // Equals in effect
            if (equals || graphreturn)
            {
                // A pending result is turned into an editable number instead of being erased.
                if (scientific)
                {
                    String str = "";
                    // Check for very large number and modify displayed result accordingly
                    if (!calctext.toString().contains(".") && !calctext.toString().contains("E") && calctext.length() > 12)
                    {
                        // Integer results longer than 12 characters are rewritten as one digit, a
                        // point, more digits and "E" plus the exponent. pos starts at the last
                        // digit kept (index 20 at most) and moves left past trailing zeros, but
                        // stops at 2 so at least one digit follows the point. Example:
                        // "1200000000000000" (16 characters) gives pos 2 and "1.2E15".
                        int pos;
                        if (calctext.length() > 20)
                        {
                            pos = 20;
                        }
                        else
                        {
                            pos = calctext.length() - 1;
                        }
                        while (pos >= 2)
                        {
                            if (calctext.charAt(pos) == '0')
                            {
                                pos--;
                            }
                            else
                            {
                                break;
                            }
                        }
                        if (pos < 2)
                        {
                            pos = 2;
                        }
                        // The character at index pos is excluded because substring's end index is
                        // exclusive. The exponent is length - 1, the number of places the point
                        // moved.
                        str = calctext.substring(0, 1) + "." + calctext.substring(1, pos) + "E" + (calctext.length() - 1);
                        exp = true;
                        sci_decimal_point = true;
                    }
                    else
                    {
                        // When the integer part is longer than 12 digits, the point moves to just
                        // after the first digit. Example: "1234567890123.5" becomes "1" + "." +
                        // "234567890123" + "5" + "E12", that is "1.2345678901235E12".
                        if (calctext.toString().contains(".") && !calctext.toString().contains("E") && calctext.substring(0, calctext.indexOf(".")).length() > 12)
                        {
                            String int_result = calctext.substring(0, 1);
                            String dec_result = calctext.substring(1, calctext.indexOf("."));
                            String dec_result1 = calctext.substring(calctext.indexOf(".") + 1);
                            // exp_result is the count of integer digits after the first one, which
                            // is the number of places the point moved.
                            String exp_result = calctext.substring(1, calctext.indexOf(".")).length() + "";
                            str = int_result + "." + dec_result + dec_result1 + "E" + exp_result;
                            exp = true;
                            sci_decimal_point = true;
                        }
                        else
                        {
                            str = calctext.toString();
                            if (str.contains("."))
                            {
                                sci_decimal_point = true;
                            }
                        }
                    }
                    // A trailing "E", "E+" or "E-" with no exponent digits would leave an
                    // incomplete number, so it is dropped before the result is stored.
                    if (str.length() > 0 && str.endsWith("E"))
                    {
                        str = str.substring(0, str.length() - 1);
                    }
                    else
                    {
                        if (str.length() > 1)
                        {
                            String exp_delete = str.substring(str.length() - 2);
                            if (exp_delete.equals("E+") || exp_delete.equals("E-"))
                            {
                                str = str.substring(0, str.length() - 2);
                            }
                        }
                    }
                    // The reformatted text replaces calctext, so further edits continue from the
                    // displayed form.
                    calctext.setLength(0);
                    calctext.append(str);
                    // If rendering the result throws, the calculator is reset and the flag updates
                    // below are skipped.
                    try
                    {
                        showOutputTexts();
                    }
                    catch(Exception shoe)
                    {
                        doAllClear();
                        return true;
                    }
                    // The result becomes an ordinary operand: equals mode ends and the value
                    // counts as a computed number.
                    equals = false;
                    sci_number = true;
                    computed_number = true;
                }
                else
                {
                    // function_type is saved before doAllClear and restored after it. Backspace
                    // after a financial result therefore reopens the same function at
                    // type_position 1 instead of leaving an empty screen.
                    old_function_type = function_type;
                    doAllClear();
                    function_type = old_function_type;
                    old_function_type = 0;
                    if (function_type > 0)
                    {
                        // type_position 1 selects the first field, and the texts are rebuilt for
                        // the restored function.
                        type_position = 1;
                        doInitial_Function_texts(function_type);
                        doFunction_texts();
                    }
                }
                return true;
            }

            if (scientific)
            {
                // Keeps the text as it was before deletion. The checks after showOutputTexts
                // compare beforecalctext (what was removed) with calctext (what remains) to fix
                // the state flags.
                beforecalctext.setLength(0);
                beforecalctext.append(calctext.toString());
                // Matches "E-" followed by one more character, e.g. "4E-2". While exp is on, only
                // the sign and that character go, leaving "4E" so exponent entry continues.
                // Otherwise the 'E' goes as well, leaving "4".
                if (calctext.length() > 2 && calctext.substring(calctext.length() - 3, calctext.length() - 1).equals("E-"))
                {
                    if (exp)
                    {
                        calctext.delete(calctext.length() - 2, calctext.length());
                    }
                    else
                    {
                        calctext.delete(calctext.length() - 3, calctext.length());
                    }
                }
                else
                {
                    // An "E+" pair is always removed together with the character after it,
                    // whatever exp says, so "4E+2" becomes "4".
                    if (calctext.length() > 2 && calctext.substring(calctext.length() - 3, calctext.length() - 1).equals("E+"))
                    {
                        calctext.delete(calctext.length() - 3, calctext.length());
                    }
                    else
                    {
                        // The same rule applies to an exponent without a sign: "4E2" becomes "4E"
                        // while exp is on, and "4" otherwise.
                        if (calctext.length() > 1 && calctext.substring(calctext.length() - 2, calctext.length() - 1).equals("E"))
                        {
                            if (exp)
                            {
                                calctext.delete(calctext.length() - 1, calctext.length());
                            }
                            else
                            {
                                calctext.delete(calctext.length() - 2, calctext.length());
                            }
                        }
                        else
                        {
                            // Percentages
                            if (calctext.length() > 2 && calctext.substring(calctext.length() - 3).equals("%}:"))
                            {
                                // Only the text from the last "$Γ" marker is inspected, so stacked
                                // percentages belong to the latest percentage operation. If "%%}:"
                                // is present, the single '%' just before "}:" is removed and
                                // percentage stays on.
                                if (calctext.substring(calctext.lastIndexOf("$\u0393")).contains("%%}:"))
                                {
                                    // Concurrent percentages exist
                                    calctext.delete(calctext.length() - 4, calctext.length() - 3);
                                    percentage = true;
                                    computed_number = true;
                                }
                                else
                                {
                                    // Order matters here. The two-character "$Γ" marker is removed
                                    // first, and lastIndexOf("%") is then taken on the shortened
                                    // text, so both deletions use current positions. Everything
                                    // from that '%' to the end goes, and the percentage and
                                    // computed flags are cleared.
                                    calctext.delete(calctext.lastIndexOf("$\u0393"), calctext.lastIndexOf("$\u0393") + 2);
                                    calctext.delete(calctext.lastIndexOf("%"), calctext.length());
                                    percentage = false;
                                    computed_number = false;
                                }
                            }
                            else
                            {
                                // Tilde divider
                                if (calctext.substring(calctext.length() - 1).equals("~"))
                                {
                                    // A trailing '~' closes a token that began at the previous
                                    // '~'. The closing '~' goes first, then everything from the
                                    // previous '~' onward, so the whole token disappears in one
                                    // backspace.
                                    calctext.delete(calctext.length() - 1, calctext.length());
                                    calctext.delete(calctext.lastIndexOf("~"), calctext.length());
                                    operators = false;
                                }
                                else
                                {
                                    // A two-character code ending in "$x" is removed whole, so a
                                    // bare '$' is never left behind.
                                    if (calctext.length() > 1 && calctext.substring(calctext.length() - 2, calctext.length() - 1).equals("$"))
                                    {
                                        calctext.delete(calctext.length() - 2, calctext.length());
                                    }
                                    else
                                    {
                                        // A negated opening bracket ("-#[" or "-@(") is removed as
                                        // one three-character unit. It is checked before the
                                        // two-character forms so the '-' is not left behind.
                                        if (calctext.length() > 2 && (calctext.substring(calctext.length() - 3).equals("-#[") || calctext.substring(calctext.length() - 3).equals("-@(")))
                                        {
                                            calctext.delete(calctext.length() - 3, calctext.length());
                                        }
                                        else
                                        {
                                            // A sign followed by a plain inner bracket is removed
                                            // together.
                                            if (calctext.length() > 1 && (calctext.substring(calctext.length() - 2).equals("-[") || calctext.substring(calctext.length() - 2).equals("-(")))
                                            {
                                                calctext.delete(calctext.length() - 2, calctext.length());
                                            }
                                            else
                                            {
                                                // Bracket markers are stored as pairs ('#' with '['
                                                // or ']', '@' with '(' or ')'), so one backspace
                                                // removes both characters.
                                                if (calctext.length() > 1 && (calctext.substring(calctext.length() - 2).equals("#[") || calctext.substring(calctext.length() - 2).equals("]#") || calctext.substring(calctext.length() - 2).equals("@(") || calctext.substring(calctext.length() - 2).equals(")@")))
                                                {
                                                    calctext.delete(calctext.length() - 2, calctext.length());
                                                }
                                                else
                                                {
                                                    if (calctext.length() > 1 && calctext.substring(calctext.length() - 2).equals("]§"))
                                                    {
                                                        // A constant ending in "]§" is removed from its '$'
                                                        // code to the end. operators is set true only if
                                                        // some text remains before it.
                                                        calctext.delete(calctext.lastIndexOf("$"), calctext.length());
                                                        sci_number = false;
                                                        constants = false;
                                                        if (calctext.length() > 0)
                                                        {
                                                            operators = true;
                                                        }
                                                    }
                                                    else
                                                    {
                                                        if (calctext.length() > 1 && calctext.substring(calctext.length() - 2).equals("]¶"))
                                                        {
                                                            // Two deletions are made. First the text from the
                                                            // last '_' onward goes, then the text from the last
                                                            // '$' through the last 'Σ'; the +1 makes the end
                                                            // index include the 'Σ'.
                                                            calctext.delete(calctext.lastIndexOf("_"), calctext.length());
                                                            calctext.delete(calctext.lastIndexOf("$"), calctext.lastIndexOf("Σ") + 1);
                                                            computed_number = false;
                                                        }
                                                        else
                                                        {
                                                            boolean found = false;
                                                            if (calctext.toString().contains("$"))
                                                            {
                                                                // For codes $a to $f that are followed by a '_',
                                                                // everything after the two-character code is cut and
                                                                // the code itself stays. found then stops the
                                                                // generic deletion below.
                                                                if (calctext.substring(calctext.lastIndexOf("$") + 1, calctext.lastIndexOf("$") + 2).equals("a") ||
                                                                        calctext.substring(calctext.lastIndexOf("$") + 1, calctext.lastIndexOf("$") + 2).equals("b") ||
                                                                        calctext.substring(calctext.lastIndexOf("$") + 1, calctext.lastIndexOf("$") + 2).equals("c") ||
                                                                        calctext.substring(calctext.lastIndexOf("$") + 1, calctext.lastIndexOf("$") + 2).equals("d") ||
                                                                        calctext.substring(calctext.lastIndexOf("$") + 1, calctext.lastIndexOf("$") + 2).equals("e") ||
                                                                        calctext.substring(calctext.lastIndexOf("$") + 1, calctext.lastIndexOf("$") + 2).equals("f"))
                                                                {
                                                                    String extract = calctext.substring(calctext.lastIndexOf("$"));
                                                                    if (extract.contains("_"))
                                                                    {
                                                                        calctext.delete(calctext.lastIndexOf("$") + 2, calctext.length());
                                                                        sci_number = false;
                                                                        computed_number = false;
                                                                        operators = true;
                                                                        found = true;
                                                                    }
                                                                }
                                                            }

                                                            if (!found && calctext.toString().contains("_"))
                                                            {
                                                                // When the text after the last '~' contains '_', the
                                                                // last character is removed only if that text also
                                                                // contains a '$'.
                                                                if (calctext.toString().contains("~") && calctext.substring(calctext.lastIndexOf("~")).contains("_"))
                                                                {
                                                                    // Function with two arguments
                                                                    if (calctext.substring(calctext.lastIndexOf("~")).contains("$"))
                                                                    {
                                                                        calctext.delete(calctext.length() - 1, calctext.length());
                                                                    }
                                                                }
                                                                else
                                                                {
                                                                    // A '_' that lies only before the last '~' does not
                                                                    // count for the current operand, so its last
                                                                    // character is removed.
                                                                    if (calctext.toString().contains("~") && !calctext.substring(calctext.lastIndexOf("~")).contains("_"))
                                                                    {
                                                                        calctext.delete(calctext.length() - 1, calctext.length());
                                                                    }
                                                                    else
                                                                    {
                                                                        if (!calctext.toString().contains("~") && !calctext.toString().contains("_"))
                                                                        {
                                                                            calctext.delete(calctext.length() - 1, calctext.length());
                                                                        }
                                                                        else
                                                                        {
                                                                            // Without any '~', the last character is removed
                                                                            // only when a '$' is present alongside the '_'.
                                                                            if (!calctext.toString().contains("~") && calctext.toString().contains("$") &&
                                                                                    calctext.toString().contains("_"))
                                                                            {
                                                                                calctext.delete(calctext.length() - 1, calctext.length());
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            else if (!found)
                                                            {
                                                                // Delete the last character
                                                                calctext.delete(calctext.length() - 1, calctext.length());
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // If the last character in the input view is a digit, find out how many digits have been
                // entered in the currently selected field, with a decimal point or an exponent included.

                if (calctext.length() > 0 && Character.isDigit(calctext.charAt(calctext.length() - 1)))
                {
                    // Walks back over the trailing number, with '-' and 'E' treated as part of it.
                    // digits restarts at 0 at each '.', so it ends as the count of digits before
                    // the point. For example "12.34" gives 2 and "1.2E5" gives 1.
                    digits = 0;
                    boolean found = false;
                    boolean exp_found = false;
                    for (int k = calctext.length() - 1; k >= 0; k--)
                    {
                        if (Character.isDigit(calctext.charAt(k)) || calctext.charAt(k) == '.' || calctext.charAt(k) == '-' || calctext.charAt(k) == 'E')
                        {
                            if (Character.isDigit(calctext.charAt(k)))
                            {
                                digits++;
                            }
                            else
                            {
                                if (calctext.charAt(k) == '.')
                                {
                                    digits = 0;
                                }
                                else
                                {
                                    if (calctext.charAt(k) == 'E')
                                    {
                                        exp_found = true;
                                    }
                                }
                            }
                        }
                        else
                        {
                            // When the number is preceded by '_', the '_' and everything after it
                            // are removed. If another '_' remains and the text then ends with
                            // "$s", that code is removed too. found keeps exp from being switched
                            // on for the removed text.
                            if (calctext.charAt(k) == '_')
                            {
                                calctext.delete(calctext.lastIndexOf("_"), calctext.length());
                                if (calctext.toString().contains("_"))
                                {
                                    if (calctext.substring(calctext.length() - 2).equals("$s"))
                                    {
                                        calctext.delete(calctext.length() - 2, calctext.length());
                                    }
                                }
                                digits = 0;
                                found = true;
                            }
                            break;
                        }
                    }

                    // An 'E' left inside the remaining number switches the exponent indicator back
                    // on.
                    if (exp_found && !found)
                    {
                        exp = true;
                        tv1_message = "EXP";
                        tv1.setText(tv1_message);
                    }
                }

                // Fraction trimming applies only while the text ends in a digit.
                if (calctext.length() > 0 && Character.isDigit(calctext.charAt(calctext.length() - 1)))
                {
                    // Truncate if decimal digit(s) exceed set limit
                    if (calctext.toString().contains("~") && !calctext.substring(calctext.lastIndexOf("~")).contains("$") && calctext.substring(calctext.lastIndexOf("~")).contains(".")
                            && calctext.substring(calctext.lastIndexOf(".") + 1).length() > decimals)
                    {
                        // Removes enough characters to leave decimals - 1 digits after the point.
                        // Example with decimals = 4: "~3.141592" has 6 fraction digits, so 6 - 4 +
                        // 1 = 3 characters go, leaving "~3.141". This applies only when the
                        // operand after the last '~' has a point and no '$' code.
                        calctext.delete(calctext.length() - ((calctext.substring(calctext.lastIndexOf(".") + 1).length() - decimals) + 1), calctext.length());
                    }
                    else
                    {
                        // Applies when neither "~" nor "$" is present
                        if (!calctext.toString().contains("~") && !calctext.toString().contains("$") && calctext.toString().contains("."))
                        {
                            // The same trim for an operand with no operator and no code. The last
                            // '.' in the whole text is then that operand's point.
                            if (calctext.substring(calctext.lastIndexOf(".") + 1).length() > decimals)
                            {
                                calctext.delete(calctext.length() - ((calctext.substring(calctext.lastIndexOf(".") + 1).length() - decimals) + 1), calctext.length());
                            }
                        }
                    }
                }

                // The display is refreshed before the flag fix-ups below, so those fix-ups affect
                // the next key, not this rendering.
                showOutputTexts();

                // beforecalctext cannot be empty here, because an empty calctext returned earlier.
                // Removing an 'E' blanks an "EXP" label.
                if (beforecalctext.substring(beforecalctext.length() - 1).equals("E") && tv1_message.equals("EXP"))
                {
                    tv1_message = "  ";
                    tv1.setText(tv1_message);
                }

                // Update the value of comma if comma is last input character
                if (beforecalctext.substring(beforecalctext.length() - 1).equals(","))
                {
                    // After a ',' is removed, commas is recounted over the current operand (the
                    // text after the last '~', or all the text when there is no '~'). It is then
                    // reduced by one for the removed comma. Example: "~1,2," counts 2 and leaves
                    // commas at 1.
                    commas = 0;
                    if (beforecalctext.toString().contains("~"))
                    {
                        for (int kf = 0; kf < beforecalctext.substring(beforecalctext.lastIndexOf("~") + 1).length(); kf++)
                        {
                            if (beforecalctext.substring(beforecalctext.lastIndexOf("~") + 1).startsWith(",", kf))
                            {
                                commas++;
                            }
                        }
                    }
                    else
                    {
                        for (int kf = 0; kf < beforecalctext.length(); kf++)
                        {
                            if (beforecalctext.substring(kf, kf + 1).equals(","))
                            {
                                commas++;
                            }
                        }
                    }
                    commas--;
                }
                // End comma update

                if (beforecalctext.length() > 1 && beforecalctext.substring(beforecalctext.length() - 2).equals("$m"))
                {
                    // Removing $m or $n ends the logarithm state kept in log.
                    log = 0;
                }

                if (beforecalctext.length() > 1 && beforecalctext.substring(beforecalctext.length() - 2).equals("$n"))
                {
                    log = 0;
                }

                if (beforecalctext.length() > 1 && beforecalctext.substring(beforecalctext.length() - 2).equals("$o"))
                {
                    log_x = false;
                }

                // Update tv1 when deleting combination, permutations, MOD, powers and roots
                if (beforecalctext.length() > 1 && beforecalctext.substring(beforecalctext.length() - 2).equals("$p"))
                {
                    // Inside an open power group, power is cleared only if the group no longer
                    // holds another $p and the character right before "@(" is not 'p'. If either
                    // still holds, the label stays.
                    if (openpowerbrackets)
                    {
                        if (!calctext.substring(calctext.lastIndexOf("@(")).contains("$p") &&
                                !calctext.substring(calctext.lastIndexOf("@(") - 1, calctext.lastIndexOf("@(")).equals("p"))
                        {
                            power = false;
                            tv1_message = "  ";
                            tv1.setText(tv1_message);
                        }
                    }
                    else
                    {
                        power = false;
                        tv1_message = "  ";
                        tv1.setText(tv1_message);
                    }
                }

                if (beforecalctext.length() > 1 && beforecalctext.substring(beforecalctext.length() - 2).equals("$q"))
                {
                    if (openpowerbrackets)
                    {
                        // The same rule applies to roots, using $q and a 'q' before "@(".
                        if (!calctext.substring(calctext.lastIndexOf("@(")).contains("$q") &&
                                !calctext.substring(calctext.lastIndexOf("@(") - 1, calctext.lastIndexOf("@(")).equals("q"))
                        {
                            root = false;
                            tv1_message = "  ";
                            tv1.setText(tv1_message);
                        }
                    }
                    else
                    {
                        root = false;
                        tv1_message = "  ";
                        tv1.setText(tv1_message);
                    }
                }

                if (beforecalctext.length() > 1 && beforecalctext.substring(beforecalctext.length() - 2).equals("$r"))
                {
                    // Removing $r, $v or $w clears the matching mode flag and blanks the label.
                    mod = false;
                    tv1_message = "  ";
                    tv1.setText(tv1_message);
                }

                if (beforecalctext.length() > 1 && beforecalctext.substring(beforecalctext.length() - 2).equals("$v"))
                {
                    perm = false;
                    tv1_message = "  ";
                    tv1.setText(tv1_message);
                }

                if (beforecalctext.length() > 1 && beforecalctext.substring(beforecalctext.length() - 2).equals("$w"))
                {
                    comb = false;
                    tv1_message = "  ";
                    tv1.setText(tv1_message);
                }

                // Removing any two-character code clears the per-operand flags, including a
                // pending statistics function.
                if (beforecalctext.length() > 1 && beforecalctext.substring(beforecalctext.length() - 2, beforecalctext.length() - 1).equals("$"))
                {
                    computed_number = false;
                    trig_calc = false;
                    constants = false;
                    pi = false;
                    e = false;
                    if (statistics_type > 0)
                    {
                        statistics_type = 0;
                        tv1_message = "  ";
                        tv1.setText(tv1_message);
                    }
                }

                if (beforecalctext.length() > 2 && beforecalctext.substring(beforecalctext.length() - 2).equals("]#"))
                {
                    open_brackets = 0;
                    openbrackets = true;
                    computed_number = false;
                    // Removing "]#" reopens the last general bracket group. open_brackets is
                    // recounted from the last "#[" and skips the two removed characters, so
                    // "#[2]#" scans "#[2" and gives 1.
                    for (int od = 0; od < beforecalctext.substring(beforecalctext.lastIndexOf("#[")).length() - 2; od++)
                    {
                        if (beforecalctext.substring(beforecalctext.lastIndexOf("#[")).startsWith("[", od))
                        {
                            open_brackets++;
                        }
                        else
                        {
                            if (beforecalctext.substring(beforecalctext.lastIndexOf("#[")).startsWith("]", od))
                            {
                                open_brackets--;
                            }
                        }
                    }
                }

                // Removing a plain ']' reopens an inner bracket, and only that one removed
                // character is skipped. Example: "#[[1]" scans "#[[1" and gives 2.
                if (beforecalctext.length() > 1 && beforecalctext.substring(beforecalctext.length() - 1).equals("]"))
                {
                    open_brackets = 0;
                    openbrackets = true;

                    for (int ns = 0; ns < beforecalctext.substring(beforecalctext.lastIndexOf("#[")).length() - 1; ns++)
                    {
                        if (beforecalctext.substring(beforecalctext.lastIndexOf("#[")).startsWith("[", ns))
                        {
                            open_brackets++;
                        }
                        else
                        {
                            if (beforecalctext.substring(beforecalctext.lastIndexOf("#[")).startsWith("]", ns))
                            {
                                open_brackets--;
                            }
                        }
                    }
                }

                // Removing an inner '[' that is not part of "#[" closes one nesting level.
                if (beforecalctext.length() > 2 && beforecalctext.substring(beforecalctext.length() - 1).equals("[") &&
                        !beforecalctext.substring(beforecalctext.length() - 2).equals("#["))
                {
                    open_brackets--;
                }

                // Removing ")@" reopens the last power group. The label is restored from what
                // opened the group, and open_power_brackets is recounted the same way as for "]#".
                if (beforecalctext.length() > 2 && beforecalctext.substring(beforecalctext.length() - 2).equals(")@"))
                {
                    open_power_brackets = 0;
                    openpowerbrackets = true;
                    computed_number = false;

                    // Update tv1 for power and roots
                    if (beforecalctext.substring(beforecalctext.lastIndexOf("@(") - 1, beforecalctext.lastIndexOf("@(")).equals("p"))
                    {
                        // The character right before "@(" selects the label: 'p' for power, 'q'
                        // for root. lastIndexOf("@(") - 1 needs at least one character before the
                        // group.
                        power = true;
                        tv1_message = "x<sup><small>y</small></sup>";
                        setTV1Message();
                    }
                    else
                    {
                        if (beforecalctext.substring(beforecalctext.lastIndexOf("@(") - 1, beforecalctext.lastIndexOf("@(")).equals("q"))
                        {
                            root = true;
                            tv1_message = "<sup><small>x</sup></small>√y";
                            setTV1Message();
                        }
                    }
                    // If a $p or $q code sits inside the group, the label follows the last such
                    // code instead. It is read from the text between "@(" and two characters past
                    // the last '$'.
                    if (beforecalctext.substring(beforecalctext.lastIndexOf("@(")).contains("$p") ||
                            beforecalctext.substring(beforecalctext.lastIndexOf("@(")).contains("$q"))
                    {
                        // Powers and roots
                        String pow_root = beforecalctext.substring(beforecalctext.lastIndexOf("@("), beforecalctext.lastIndexOf("$") + 2);
                        if (pow_root.endsWith("p"))
                        {
                            tv1_message = "x<sup><small>y</small></sup>";
                            setTV1Message();
                        }
                        else
                        {
                            if (pow_root.endsWith("q"))
                            {
                                tv1_message = "<sup><small>x</sup></small>√y";
                                setTV1Message();
                            }
                        }
                    }

                    // The scan stops two characters short so the removed ")@" is not counted. The
                    // "@(" marker itself counts as one open level.
                    for (int od = 0; od < beforecalctext.substring(beforecalctext.lastIndexOf("@(")).length() - 2; od++)
                    {
                        if (beforecalctext.substring(beforecalctext.lastIndexOf("@(")).startsWith("(", od))
                        {
                            open_power_brackets++;
                        }
                        else
                        {
                            if (beforecalctext.substring(beforecalctext.lastIndexOf("@(")).startsWith(")", od))
                            {
                                open_power_brackets--;
                            }
                        }
                    }
                }

                if (beforecalctext.length() > 1 && beforecalctext.substring(beforecalctext.length() - 1).equals(")"))
                {
                    open_power_brackets = 0;
                    openpowerbrackets = true;
                    computed_number = false;

                    // The count skips only the removed ')'.
                    for (int ns = 0; ns < beforecalctext.substring(beforecalctext.lastIndexOf("@(")).length() - 1; ns++)
                    {
                        if (beforecalctext.substring(beforecalctext.lastIndexOf("@(")).startsWith("(", ns))
                        {
                            open_power_brackets++;
                        }
                        else
                        {
                            if (beforecalctext.substring(beforecalctext.lastIndexOf("@(")).startsWith(")", ns))
                            {
                                open_power_brackets--;
                            }
                        }
                    }
                }

                // Removing an inner '(' that is not part of "@(" closes one nesting level.
                if (beforecalctext.length() > 2 && beforecalctext.substring(beforecalctext.length() - 1).equals("(") &&
                        !beforecalctext.substring(beforecalctext.length() - 2).equals("@("))
                {
                    open_power_brackets--;
                }

                if (beforecalctext.length() > 0 && beforecalctext.substring(beforecalctext.length() - 1).equals("."))
                {
                    sci_decimal_point = false;
                }

                // Removing an 'E' ends exponent entry.
                if (beforecalctext.length() > 0 && beforecalctext.substring(beforecalctext.length() - 1).equals("E"))
                {
                    exp = false;
                    tv1_message = " ";
                    tv1.setText(tv1_message);
                }

                // Removing an opening marker empties that group. The "length() > 2" guard applies
                // only to the "-#[" test, because && binds tighter than ||.
                if (beforecalctext.length() > 1 && (beforecalctext.substring(beforecalctext.length() - 2).equals("#[") ||
                        beforecalctext.substring(beforecalctext.length() - 2).equals("@(") || beforecalctext.length() > 2 && beforecalctext.substring(beforecalctext.length() - 3).equals("-#[") ||
                        beforecalctext.substring(beforecalctext.length() - 2).equals("-@(")))
                {
                    // For "#[" and "-#[" the second-to-last character is '#', which selects
                    // general brackets; anything else selects power brackets.
                    if (beforecalctext.substring(beforecalctext.length() - 2, beforecalctext.length() - 1).equals("#"))
                    {
                        open_brackets = 0;
                        openbrackets = false;
                    }
                    else
                    {
                        open_power_brackets = 0;
                        openpowerbrackets = false;
                    }
                }

                // After the deletion, if a power group is still open and holds no $p or $q, the
                // label again follows the character before "@(".
                if (openpowerbrackets && !calctext.substring(calctext.lastIndexOf("@(")).contains("$p") &&
                        !calctext.substring(calctext.lastIndexOf("@(")).contains("$q"))
                {
                    // Powers and roots
                    if (calctext.substring(calctext.lastIndexOf("@(") - 1, calctext.lastIndexOf("@(")).equals("p"))
                    {
                        power = true;
                        tv1_message = "x<sup><small>y</small></sup>";
                        setTV1Message();
                    }
                    else
                    {
                        if (calctext.substring(calctext.lastIndexOf("@(") - 1, calctext.lastIndexOf("@(")).equals("q"))
                        {
                            root = true;
                            tv1_message = "<sup><small>x</sup></small>√y";
                            setTV1Message();
                        }
                    }
                }
                else
                {
                    // The group holds a $p or $q code. pow is the text from the last '$' code when
                    // that code is p or q. A '~' after it, or a last code of another kind, sends
                    // the label back to the character before "@(".
                    if (openpowerbrackets)
                    {
                        String pow;
                        boolean found = false;
                        if (calctext.substring(calctext.lastIndexOf("$") + 1, calctext.lastIndexOf("$") + 2).equals("p"))
                        {
                            pow = calctext.substring(calctext.lastIndexOf("$p"));
                        }
                        else
                        {
                            if (calctext.substring(calctext.lastIndexOf("$") + 1, calctext.lastIndexOf("$") + 2).equals("q"))
                            {
                                pow = calctext.substring(calctext.lastIndexOf("$q"));
                            }
                            else
                            {
                                pow = "";
                                found = true;
                            }
                        }
                        if (pow.contains("~") || found)
                        {
                            if (calctext.substring(calctext.lastIndexOf("@(") - 1, calctext.lastIndexOf("@(")).equals("p"))
                            {
                                power = true;
                                tv1_message = "x<sup><small>y</small></sup>";
                                setTV1Message();
                            }
                            else
                            {
                                if (calctext.substring(calctext.lastIndexOf("@(") - 1, calctext.lastIndexOf("@(")).equals("q"))
                                {
                                    root = true;
                                    tv1_message = "<sup><small>x</sup></small>√y";
                                    setTV1Message();
                                }
                            }
                        }
                        else
                        {
                            // Powers and roots
                            String pow_root = calctext.substring(calctext.lastIndexOf("@("), calctext.lastIndexOf("$") + 2);
                            // Otherwise the last power or root code inside the group sets the
                            // label.
                            if (pow_root.endsWith("p"))
                            {
                                power = true;
                                tv1_message = "x<sup><small>y</small></sup>";
                                setTV1Message();
                            }
                            else
                            {
                                if (pow_root.endsWith("q"))
                                {
                                    root = true;
                                    tv1_message = "<sup><small>x</sup></small>√y";
                                    setTV1Message();
                                }
                            }
                        }
                    }
                }

                // The flags below follow what now ends calctext. A trailing "%}:" is a finished
                // percentage.
                if (calctext.length() > 2 && calctext.substring(calctext.length() - 3).equals("%}:"))
                {
                    percentage = true;
                    computed_number = true;
                }

                // A trailing "]#" is a closed group that counts as a complete number.
                if (calctext.length() > 1 && calctext.substring(calctext.length() - 2).equals("]#"))
                {
                    closedbrackets = true;
                    openbrackets = false;
                    open_brackets = 0;
                    computed_number = true;
                }

                if (calctext.length() > 1 && calctext.substring(calctext.length() - 2).equals(")@"))
                {
                    open_power_brackets = 0;
                    openpowerbrackets = false;
                    // A closed power group marks brackets as closed only when no general bracket
                    // is still open around it.
                    if (!openbrackets)
                    {
                        closedbrackets = true;
                    }
                    computed_number = true;

                    // Update tv1 for powers and roots
                    if (!calctext.substring(calctext.lastIndexOf("@(")).contains("$p") &&
                            !calctext.substring(calctext.lastIndexOf("@(")).contains("$q"))
                    {
                        if (calctext.substring(calctext.lastIndexOf("@(") - 1, calctext.lastIndexOf("@(")).equals("p"))
                        {
                            power = true;
                            tv1_message = "x<sup><small>y</small></sup>";
                            setTV1Message();
                        }
                        else
                        {
                            if (calctext.substring(calctext.lastIndexOf("@(") - 1, calctext.lastIndexOf("@(")).equals("q"))
                            {
                                root = true;
                                tv1_message = "<sup><small>x</sup></small>√y";
                                setTV1Message();
                            }
                        }
                    }
                    else
                    {
                        String pow_root = calctext.substring(calctext.lastIndexOf("@("), calctext.lastIndexOf("$") + 2);
                        if (pow_root.endsWith("p"))
                        {
                            power = true;
                            tv1_message = "x<sup><small>y</small></sup>";
                            setTV1Message();
                        }
                        else
                        {
                            if (pow_root.endsWith("q"))
                            {
                                root = true;
                                tv1_message = "<sup><small>x</sup></small>√y";
                                setTV1Message();
                            }
                        }
                    }
                }

                if (calctext.length() > 0)
                {
                    // The text ends in something that belongs to a number: a digit, '.', 'E', a
                    // sign, or a closing bracket.
                    if (Character.isDigit(calctext.toString().charAt(calctext.length() - 1)) || calctext.toString().charAt(calctext.length() - 1) == '.' ||
                            calctext.toString().charAt(calctext.length() - 1) == 'E' || calctext.toString().charAt(calctext.length() - 1) == '-' ||
                            calctext.toString().charAt(calctext.length() - 1) == '+' || calctext.toString().charAt(calctext.length() - 1) == ']' ||
                            calctext.toString().charAt(calctext.length() - 1) == ')')
                    {
                        sci_number = true;
                    }
                    else
                    {
                        // A closed "]#" or ")@" group also counts as a number.
                        if (calctext.length() > 1 && (calctext.substring(calctext.length() - 2).equals("]#") || calctext.substring(calctext.length() - 2).equals(")@")))
                        {
                            sci_number = true;
                        }
                        else
                        {
                            sci_number = false;
                        }
                    }
                }

                // A trailing '~' starts a new operand, so every per-operand flag and mode label is
                // reset.
                if (calctext.length() > 0 && calctext.substring(calctext.length() - 1).equals("~"))
                {
                    operators = true;
                    commas = 0;
                    sci_number = false;
                    sci_decimal_point = false;
                    percentage = false;
                    computed_number = false;
                    constants = false;
                    pi = false;
                    e = false;
                    trig_calc = false;
                    if (perm)
                    {
                        perm = false;
                        tv1_message = "  ";
                        tv1.setText(tv1_message);
                    }
                    if (comb)
                    {
                        comb = false;
                        tv1_message = "  ";
                        tv1.setText(tv1_message);
                    }
                    if (mod)
                    {
                        mod = false;
                        tv1_message = "  ";
                        tv1.setText(tv1_message);
                    }
                    if (statistics_type > 0)
                    {
                        statistics_type = 0;
                        tv1_message = "  ";
                        tv1.setText(tv1_message);
                    }
                    log = 0;
                    log_x = false;
                    factorial = false;
                    closedbrackets = false;
                }

                // A trailing "]§" is a complete constant, and a trailing "]¶" is a complete
                // computed value.
                if (calctext.length() > 1 && calctext.substring(calctext.length() - 2).equals("]§"))
                {
                    sci_number = true;
                    constants = true;
                    operators = false;
                }
                else
                {
                    if (calctext.length() > 1 && calctext.substring(calctext.length() - 2).equals("]¶"))
                    {
                        computed_number = true;
                        operators = false;
                    }
                }

                String tv2_value;
                // tv2_value is the operand being edited: the text after the last '~', else after
                // the last '[', else the whole text. A '~' wins over a '[' even when the '[' comes
                // later.
                if (calctext.toString().contains("~"))
                {
                    tv2_value = calctext.substring(calctext.lastIndexOf("~") + 1);
                }
                else
                {
                    if (calctext.toString().contains("["))
                    {
                        // Inside a bracket
                        tv2_value = calctext.substring(calctext.lastIndexOf("[") + 1);
                    }
                    else
                    {
                        tv2_value = calctext.toString();
                    }
                }

                // The decimal-point flag follows the current operand only.
                sci_decimal_point = tv2_value.contains(".");

                // The order of these checks matters when an operand holds several codes. An
                // earlier family wins, and only operands with none of these codes reach the
                // switch.
                if (tv2_value.contains("$"))
                {
                    if (tv2_value.contains("$a") || tv2_value.contains("$b") ||
                            tv2_value.contains("$c") || tv2_value.contains("$d") ||
                            tv2_value.contains("$e") || tv2_value.contains("$f") ||
                            tv2_value.contains("$g") || tv2_value.contains("$h") ||
                            tv2_value.contains("$i") || tv2_value.contains("$j") ||
                            tv2_value.contains("$k") || tv2_value.contains("$l"))
                    {
                        trig_calc = true;
                    }
                    else
                    {
                        if (tv2_value.contains("$Ã") || tv2_value.contains("$Ç"))
                        {
                            computed_number = true;
                            sci_number = true;
                        }
                        else
                        {
                            if (tv2_value.contains("$m"))
                            {
                                log = 1;
                            }
                            else
                            {
                                if (tv2_value.contains("$n"))
                                {
                                    log = 2;
                                }
                                else
                                {
                                    if (tv2_value.contains("$o"))
                                    {
                                        log_x = true;
                                    }
                                    else
                                    {
                                        if (tv2_value.contains("$y") || tv2_value.contains("$z") || tv2_value.contains("$Ω"))
                                        {
                                            sci_number = true;
                                            if (tv2_value.contains("$y"))
                                            {
                                                pi = true;
                                            }
                                            else
                                            {
                                                if (tv2_value.contains("$z"))
                                                {
                                                    e = true;
                                                }
                                                else
                                                {
                                                    constants = true;
                                                }
                                            }
                                        }
                                        else
                                        {
                                            if (tv2_value.contains("$s") || tv2_value.contains("$u") ||
                                                    tv2_value.contains("$Σ") || tv2_value.contains("$Γ"))
                                            {
                                                sci_number = true;
                                                computed_number = true;
                                            }
                                            else
                                            {
                                                // arg is the text after the last code, but the
                                                // switch keys on the first code in the operand.
                                                // mode.valueOf throws IllegalArgumentException for
                                                // any code that is not one of the mode constants.
                                                String arg = tv2_value.substring(tv2_value.lastIndexOf("$") + 2);
                                                switch (mode.valueOf(tv2_value.substring(tv2_value.indexOf("$"), tv2_value.indexOf("$") + 2)))
                                                {
                                                    case $p:
                                                        power = true;
                                                        tv1_message = "x<sup><small>y</small></sup>";
                                                        setTV1Message();
                                                        break;

                                                    case $q:
                                                        root = true;
                                                        tv1_message = "<sup><small>x</sup></small>√y";
                                                        setTV1Message();
                                                        break;

                                                    case $r: // MOD
                                                        mod = true;
                                                        tv1_message = "MOD";
                                                        tv1.setText(tv1_message);
                                                        break;

                                                    case $v: // nPr
                                                        perm = true;
                                                        tv1_message = "nPr";
                                                        tv1.setText(tv1_message);
                                                        break;

                                                    case $w: // nCr
                                                        comb = true;
                                                        tv1_message = "nCr";
                                                        tv1.setText(tv1_message);
                                                        break;

                                                    case $Ĕ: // I<sub><small>0</small></sub>(x)
                                                        // This is the pattern for every statistics case.
                                                        // When findComma(arg) returns the value tested for
                                                        // that code, the entry counts as complete: the
                                                        // statistics state ends and the label is blanked.
                                                        // Otherwise the function label is shown, and
                                                        // statistics_type is set for the code. The argument
                                                        // prompt appears only when the operand is exactly
                                                        // the bare code.
                                                        if (findComma(arg) == 1)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "I<sub><small>0</small></sub>(x)";
                                                            setTV1Message();
                                                            if (tv2_value.equals("$Ĕ"))
                                                            {
                                                                setStatsMessage(getString(R.string.function1));
                                                            }
                                                            statistics_type = 1;
                                                        }
                                                        break;

                                                    case $F: // I<sub><small>1</small></sub>(x)
                                                        if (findComma(arg) == 1)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "I<sub><small>1</small></sub>(x)";
                                                            setTV1Message();
                                                            if (tv2_value.equals("$F"))
                                                            {
                                                                setStatsMessage(getString(R.string.function1));
                                                            }
                                                            statistics_type = 3;
                                                        }
                                                        break;

                                                    case $G: // I<sub><small>n</small></sub>(x)
                                                        if (findComma(arg) == 1)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "I<sub><small>n</small></sub>(x)";
                                                            setTV1Message();
                                                            if (tv2_value.equals("$G"))
                                                            {
                                                                setStatsMessage(getString(R.string.function13));
                                                            }
                                                            statistics_type = 17;
                                                        }
                                                        break;

                                                    case $H: // J<sub><small>0</small></sub>(x)
                                                        if (findComma(arg) == 1)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "J<sub><small>0</small></sub>(x)";
                                                            setTV1Message();
                                                            if (tv2_value.equals("$H"))
                                                            {
                                                                setStatsMessage(getString(R.string.function1));
                                                            }
                                                            statistics_type = 5;
                                                        }
                                                        break;

                                                    case $I: // J<sub><small>1</small></sub>(x)
                                                        if (findComma(arg) == 1)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "J<sub><small>1</small></sub>(x)";
                                                            setTV1Message();
                                                            if (tv2_value.equals("$I"))
                                                            {
                                                                setStatsMessage(getString(R.string.function1));
                                                            }
                                                            statistics_type = 6;
                                                        }
                                                        break;

                                                    case $J: // J<sub><small>n</small></sub>(x)
                                                        if (findComma(arg) == 1)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "J<sub><small>n</small></sub>(x)";
                                                            setTV1Message();
                                                            if (tv2_value.equals("$J"))
                                                            {
                                                                setStatsMessage(getString(R.string.function13));
                                                            }
                                                            statistics_type = 7;
                                                        }
                                                        break;

                                                    case $K: // K<sub><small>0</small></sub>(x)
                                                        if (findComma(arg) == 1)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "K<sub><small>0</small></sub>(x)";
                                                            setTV1Message();
                                                            if (tv2_value.equals("$K"))
                                                            {
                                                                setStatsMessage(getString(R.string.function1));
                                                            }
                                                            statistics_type = 11;
                                                        }
                                                        break;

                                                    case $L: // K<sub><small>1</small></sub>(x)
                                                        if (findComma(arg) == 1)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "K<sub><small>1</small></sub>(x)";
                                                            setTV1Message();
                                                            if (tv2_value.equals("$L"))
                                                            {
                                                                setStatsMessage(getString(R.string.function1));
                                                            }
                                                            statistics_type = 13;
                                                        }
                                                        break;

                                                    case $M: // K<sub><small>n</small></sub>(x)
                                                        if (findComma(arg) == 1)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "K<sub><small>n</small></sub>(x)";
                                                            setTV1Message();
                                                            if (tv2_value.equals("$M"))
                                                            {
                                                                setStatsMessage(getString(R.string.function13));
                                                            }
                                                            statistics_type = 15;
                                                        }
                                                        break;

                                                    case $N: // Y<sub><small>0</small></sub>(x)
                                                        if (findComma(arg) == 1)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "Y<sub><small>0</small></sub>(x)";
                                                            setTV1Message();
                                                            if (tv2_value.equals("$N"))
                                                            {
                                                                setStatsMessage(getString(R.string.function1));
                                                            }
                                                            statistics_type = 8;
                                                        }
                                                        break;

                                                    case $O: // Y<sub><small>1</small></sub>(x)
                                                        if (findComma(arg) == 1)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "Y<sub><small>1</small></sub>(x)";
                                                            setTV1Message();
                                                            if (tv2_value.equals("$O"))
                                                            {
                                                                setStatsMessage(getString(R.string.function1));
                                                            }
                                                            statistics_type = 9;
                                                        }
                                                        break;

                                                    case $P: // Y<sub><small>n</small></sub>(x)
                                                        if (findComma(arg) == 1)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "Y<sub><small>n</small></sub>(x)";
                                                            setTV1Message();
                                                            if (tv2_value.equals("$P"))
                                                            {
                                                                setStatsMessage(getString(R.string.function13));
                                                            }
                                                            statistics_type = 10;
                                                        }
                                                        break;

                                                    case $Q: // betapdf
                                                        // This case and several below test findComma(arg)
                                                        // against 3 instead of 1.
                                                        if (findComma(arg) == 3)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "betapdf";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$Q"))
                                                            {
                                                                setStatsMessage(getString(R.string.function2));
                                                            }
                                                            statistics_type = 18;
                                                        }
                                                        break;

                                                    case $R: // cum_betapdf
                                                        if (findComma(arg) == 3)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "cum_betapdf";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$R"))
                                                            {
                                                                setStatsMessage(getString(R.string.function2));
                                                            }
                                                            statistics_type = 19;
                                                        }
                                                        break;

                                                    case $S: // binod
                                                        if (findComma(arg) == 3)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "binod";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$S"))
                                                            {
                                                                setStatsMessage(getString(R.string.function3));
                                                            }
                                                            statistics_type = 20;
                                                        }
                                                        break;

                                                    case $T: // neg_binod
                                                        if (findComma(arg) == 3)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "neg_binod";
                                                            setTV1Message();
                                                            if (tv2_value.equals("$T"))
                                                            {
                                                                setStatsMessage(getString(R.string.function3a));
                                                            }
                                                            statistics_type = 21;
                                                        }
                                                        break;

                                                    case $U: // hgd
                                                        // $U and $V test against 4.
                                                        if (findComma(arg) == 4)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "hgd";
                                                            setTV1Message();
                                                            if (tv2_value.equals("$U"))
                                                            {
                                                                setStatsMessage(getString(R.string.function4));
                                                            }
                                                            statistics_type = 22;
                                                        }
                                                        break;

                                                    case $V: // cum_hgd
                                                        if (findComma(arg) == 4)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "cum_hgd";
                                                            setTV1Message();
                                                            if (tv2_value.equals("$V"))
                                                            {
                                                                setStatsMessage(getString(R.string.function4));
                                                            }
                                                            statistics_type = 23;
                                                        }
                                                        break;

                                                    case $W: // cum_normd
                                                        if (findComma(arg) == 3)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "cum_normd";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$W"))
                                                            {
                                                                setStatsMessage(getString(R.string.function5));
                                                            }
                                                            statistics_type = 24;
                                                        }
                                                        break;

                                                    case $Y: // poissond
                                                        // $Y, $Z, $α, $γ, $δ and $η test against 2.
                                                        if (findComma(arg) == 2)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "poissond";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$Y"))
                                                            {
                                                                setStatsMessage(getString(R.string.function6));
                                                            }
                                                            statistics_type = 25;
                                                        }
                                                        break;

                                                    case $Z: // cum_poissond
                                                        if (findComma(arg) == 2)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "cum_poissond";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$Z"))
                                                            {
                                                                setStatsMessage(getString(R.string.function6));
                                                            }
                                                            statistics_type = 26;
                                                        }
                                                        break;

                                                    case $α: // X<sup><small>2</small></sup>
                                                        if (findComma(arg) == 2)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "X<sup><small>2</small></sup>";
                                                            setTV1Message();
                                                            if (tv2_value.equals("$α"))
                                                            {
                                                                setStatsMessage(getString(R.string.function7));
                                                            }
                                                            statistics_type = 27;
                                                        }
                                                        break;

                                                    case $β: // gammapdf
                                                        if (findComma(arg) == 3)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "gammapdf";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$β"))
                                                            {
                                                                setStatsMessage(getString(R.string.function2));
                                                            }
                                                            statistics_type = 28;
                                                        }
                                                        break;

                                                    case $γ: // st-d
                                                        if (findComma(arg) == 2)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "st-d";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$γ"))
                                                            {
                                                                setStatsMessage(getString(R.string.function7));
                                                            }
                                                            statistics_type = 29;
                                                        }
                                                        break;

                                                    case $δ: // epdf
                                                        if (findComma(arg) == 2)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "epdf";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$δ"))
                                                            {
                                                                setStatsMessage(getString(R.string.function8));
                                                            }
                                                            statistics_type = 30;
                                                        }
                                                        break;

                                                    case $ε: // fpdf
                                                        if (findComma(arg) == 3)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "fpdf";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$ε"))
                                                            {
                                                                setStatsMessage(getString(R.string.function9));
                                                            }
                                                            statistics_type = 31;
                                                        }
                                                        break;

                                                    case $ζ: // cum_gammapdf
                                                        if (findComma(arg) == 3)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "cum_gammapdf";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$ζ"))
                                                            {
                                                                setStatsMessage(getString(R.string.function2));
                                                            }
                                                            statistics_type = 32;
                                                        }
                                                        break;

                                                    case $η: // betaf
                                                        if (findComma(arg) == 2)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "betaf";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$η"))
                                                            {
                                                                setStatsMessage(getString(R.string.function10));
                                                            }
                                                            statistics_type = 33;
                                                        }
                                                        break;

                                                    case $θ: // gammaf
                                                        if (findComma(arg) == 1)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "gammaf";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$θ"))
                                                            {
                                                                setStatsMessage(getString(R.string.function1));
                                                            }
                                                            statistics_type = 34;
                                                        }
                                                        break;

                                                    case $κ: // erf
                                                        if (findComma(arg) == 1)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "erf";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$κ"))
                                                            {
                                                                setStatsMessage(getString(R.string.function1));
                                                            }
                                                            statistics_type = 35;
                                                        }
                                                        break;

                                                    case $λ: // erfc
                                                        if (findComma(arg) == 1)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "erfc";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$λ"))
                                                            {
                                                                setStatsMessage(getString(R.string.function1));
                                                            }
                                                            statistics_type = 36;
                                                        }
                                                        break;

                                                    case $μ: // conf
                                                        if (findComma(arg) == 3)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "conf";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$μ"))
                                                            {
                                                                setStatsMessage(getString(R.string.function11));
                                                            }
                                                            statistics_type = 37;
                                                        }
                                                        break;

                                                    case $ξ: // weibull
                                                        if (findComma(arg) == 3)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "weibull";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$ξ"))
                                                            {
                                                                setStatsMessage(getString(R.string.function12));
                                                            }
                                                            statistics_type = 38;
                                                        }
                                                        break;

                                                    case $σ: // cum_weibull
                                                        if (findComma(arg) == 3)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "cum_weibull";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$σ"))
                                                            {
                                                                setStatsMessage(getString(R.string.function12));
                                                            }
                                                            statistics_type = 39;
                                                        }
                                                        break;

                                                    case $ψ: // ψ
                                                        if (findComma(arg) == 1)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "ψ";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$ψ"))
                                                            {
                                                                setStatsMessage(getString(R.string.function1));
                                                            }
                                                            statistics_type = 41;
                                                        }
                                                        break;

                                                    case $φ: // normd
                                                        if (findComma(arg) == 3)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "normd";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$φ"))
                                                            {
                                                                setStatsMessage(getString(R.string.function5));
                                                            }
                                                            statistics_type = 42;
                                                        }
                                                        break;

                                                    case $ω: // invcum_nd
                                                        if (findComma(arg) == 3)
                                                        {
                                                            statistics_type = 0;
                                                            commas = 0;
                                                            computed_number = true;
                                                            sci_number = true;
                                                            tv1_message = " ";
                                                            tv1.setText(tv1_message);
                                                        }
                                                        else
                                                        {
                                                            tv1_message = "invcum_nd";
                                                            tv1.setText(tv1_message);
                                                            if (tv2_value.equals("$ω"))
                                                            {
                                                                setStatsMessage(getString(R.string.function5));
                                                            }
                                                            statistics_type = 43;
                                                        }
                                                }
                                                // Runs after whichever case matched, so
                                                // computed_number ends false here even where that
                                                // case set it true.
                                                digits = 0;
                                                computed_number = false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Any scientific backspace ends the register-memory state.
                reg_memory = false;

                // Deleting the last character resets the calculator fully.
                if (calctext.length() == 0)
                {
                    doAllClear();
                }
            }

            else
            {
                // While a conversion is pending, backspace is handled by doConvert instead.
                if (conversion_requested)
                {
                    doConvert();
                    return true;
                }

                if (function_type == 0)
                {
                    // There is no financial input to delete.
                    if (convert_text.length() == 0)
                    {
                        return true;
                    }

                    // Removing the point allows another point to be entered.
                    if (convert_text.substring(convert_text.length() - 1, convert_text.length()).equals("."))
                    {
                        fin_decimal_point = false;
                    }

                    convert_text.delete(convert_text.length() - 1, convert_text.length());

                    if (convert_text.length() > 0)
                    {
                        if (Build.VERSION.SDK_INT >= 24)
                        {
                            // The text is rendered through ParseNumber with fixed arguments here,
                            // not with the decimals and format fields.
                            textviews[0].setText(Html.fromHtml(ParseNumber.doParseNumber(convert_text.toString(), point, 4, 2, 1,
                                    false, color_brackets, exp, undefined, exponententiation), Html.FROM_HTML_MODE_LEGACY));
                        }
                        else
                        {
                            textviews[0].setText(Html.fromHtml(ParseNumber.doParseNumber(convert_text.toString(), point, 4, 2, 1,
                                    false, color_brackets, exp, undefined, exponententiation)));
                        }
                    }
                    else
                    {
                        textviews[0].setText("");
                    }
                }
                else     // Financial functions
                {
                    if (at_end)
                    {
                        // post queues the scroll on the view's message queue, so it does not run
                        // during this handler.
                        at_end = false;
                        // Scroll back to the top
                        scrollview.post(() -> scrollview.fullScroll(ScrollView.FOCUS_UP));
                    }
                    doFinClear();
                    // fin_digits drops by one per backspace while no point is present and never
                    // goes below 0; dec_digits is reset in that case.
                    if (!fin_decimal_point)
                    {
                        if (fin_digits > 0)
                        {
                            fin_digits--;
                        }
                    }
                    if ((!fin_decimal_point))
                    {
                        dec_digits = 0;
                    }
                }
            }
        }
        return true;
    }
}
