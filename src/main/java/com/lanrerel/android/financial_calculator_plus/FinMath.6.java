package com.lanrerel.android.financial_calculator_plus;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.math.BigDecimal;

public class FinMath extends AppCompatActivity {

    TextView tv;
    TextView tv3;
    StringBuilder calctext = new StringBuilder();
    String x = "";
    BigDecimal memory_total = BigDecimal.ZERO;
    String undefined = "";
    /**
     * Set once add or subtract has run. Recall does nothing while it is false, and clear resets
     * it.
     */
    boolean memory = false;
    boolean operators = false;
    boolean sci_number = false;
    boolean sci_decimal_point = false;
    boolean exp = false;
    boolean computed_number = false;
    boolean stats = false;
    /**
     * Two spaces is the blank indicator that doMemoryclear restores for format 1.
     */
    String tv3_message = "  ";
    String point = ".";
    int function_type = 0;
    int statistics_type = 0;
    int type_position = 0;
    String finance_result = "";
    String p_text = "";
    String f_text = "";
    String n_text = "";
    String y_text = "";
    String r_text = "";
    String t_text = "";
    String inv_text = "";
    String cf_text = "";
    String cf_dates_text = "";
    String r1_text = "";
    String n1_text = "";
    String n2_text = "";
    String t1_text = "";
    String mar_text = "";
    String mark_text = "";
    int decimals = 4;
    /**
     * Formats 2 and 3 put the sci_on or eng_on label before the memory indicator. Format 1 shows
     * the indicator alone.
     */
    int format = 1;
    int trig = 2;
    boolean memoryalert = true;

    // Returns the stored input text for the current field position of the selected finance function.
    private String doExtractValue() {
        // Stays empty when the function has no field at this position, so unused slots return ""
        // just as positions outside 1 to 8 do.
        String s = "";
        // type_position counts input slots from 1 and finance_result follows the inputs: function
        // 1 reads p, n, t, r and then the result in slot 5, and function 31 fills all eight slots.
        switch (type_position) {
            case 1:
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
                    case 24:
                    case 25:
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
                    case 39:
                    case 40:
                    case 41:
                    case 42:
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
                        s = p_text;
                        break;
                    case 3:
                        s = f_text;
                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 43:
                    case 44:
                        s = inv_text;
                        break;
                    case 19:
                    case 20:
                        s = r_text;
                        break;
                }
                break;
            case 2:
                switch (function_type) {
                    case 1:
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
                        s = n_text;
                        break;
                    case 4:
                    case 5:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 28:
                    case 29:
                    case 30:
                    case 32:
                    case 33:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 57:
                        s = f_text;
                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 43:
                    case 44:
                        s = cf_text;
                        break;
                    case 19:
                    case 20:
                        s = finance_result;
                        break;
                    case 21:
                    case 22:
                    case 55:
                    case 56:
                        s = r_text;
                        break;
                    case 27:
                    case 31:
                    case 34:
                    case 35:
                        s = n1_text;
                        break;
                }
                break;
            case 3:
                switch (function_type) {
                    case 1:
                    case 42:
                        s = t_text;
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
                        s = y_text;
                        break;
                    case 4:
                    case 43:
                    case 44:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                        s = n_text;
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
                    case 49:
                    case 50:
                        s = r_text;
                        break;
                    case 7:
                    case 21:
                    case 22:
                    case 24:
                    case 25:
                    case 39:
                        s = finance_result;
                        break;
                    case 23:
                        s = mar_text;
                        break;
                    case 26:
                    case 28:
                    case 29:
                    case 30:
                    case 32:
                        s = n1_text;
                        break;
                    case 27:
                    case 31:
                    case 34:
                    case 35:
                        s = n2_text;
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
                        s = r_text;
                        break;
                    case 6:
                    case 9:
                    case 10:
                    case 11:
                    case 36:
                        s = finance_result;
                        break;
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 33:
                        s = n1_text;
                        break;
                    case 17:
                    case 18:
                        s = t_text;
                        break;
                    case 23:
                        s = mark_text;
                        break;
                    case 26:
                    case 28:
                    case 29:
                    case 30:
                    case 32:
                        s = n2_text;
                        break;
                    case 37:
                    case 38:
                    case 40:
                        s = n_text;
                        break;
                    case 43:
                    case 44:
                        s = cf_dates_text;
                        break;
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                        s = r1_text;
                        break;
                }
                break;
            case 5:
                switch (function_type) {
                    case 1:
                    case 8:
                    case 12:
                    case 13:
                    case 14:
                    case 17:
                    case 18:
                        s = finance_result;
                        break;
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
                        s = t_text;
                        break;
                    case 32:
                    case 37:
                    case 38:
                    case 44:
                        s = r_text;
                        break;
                    case 31:
                    case 34:
                    case 35:
                    case 41:
                    case 57:
                        s = r1_text;
                        break;
                    case 15:
                    case 16:
                    case 33:
                        s = n2_text;
                        break;
                    case 30:
                        s = n_text;
                        break;
                }
                break;
            case 6:
                switch (function_type) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 15:
                    case 16:
                    case 37:
                    case 40:
                        s = finance_result;
                        break;
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                        s = t_text;
                        break;
                    case 41:
                    case 57:
                        s = n_text;
                        break;
                    case 38:
                        s = n1_text;
                        break;
                }
                break;
            case 7:
                switch (function_type) {
                    case 32:
                    case 34:
                    case 35:
                        s = finance_result;
                        break;
                    case 41:
                    case 57:
                        s = n1_text;
                        break;
                    case 33:
                        s = t_text;
                        break;
                    case 31:
                        s = t1_text;
                        break;
                    case 38:
                        s = r1_text;
                        break;
                }
                break;
            case 8:
                switch (function_type) {
                    case 33:
                    case 38:
                    case 31:
                        s = finance_result;
                        break;
                    case 41:
                    case 57:
                        s = t_text;
                        break;
                }
                break;
            default:
                return "";
        }
        return s;
    }

    /**
     * Counts every comma in x, so "" gives 0 and "1,2,3" gives 2. A null argument throws.
     */
    public int findComma(String x)
    {
        int count = 0;
        for(int i=0; i < x.length(); i++)
        {
            if(x.startsWith(",", i)) ++count;
        }
        return count;
    }

    /**
     * Applies the current entry to memory_total with operation code 1. It always returns true,
     * even when nothing changed.
     */
    public boolean doMemoryadd() {
        // By the braces, every step down to the toast runs only when there is entry text and stats
        // mode is off. Otherwise memory is untouched.
        if ((calctext.length() != 0) && !stats) {
            if (calctext.length() > 0 && calctext.substring(calctext.length()-1).equals("-"))
                return true;
        // On a statistics screen the key only redraws the outputs and leaves memory unchanged.
        if (statistics_type > 0) {
            showOutputTexts();
            return true;
        }
        // Entries starting with "#[" are skipped.
        if (calctext.length() > 1 && calctext.substring(0, 2).equals("#["))
            return true;
        // BigDecimal is immutable, so this reference keeps the old total for the toast difference.
        BigDecimal initial_memory_total = memory_total;
        memory_total = doMemoryadd_subtract(calctext, memory_total, trig,
                1, undefined);
        memory = true;
        // A format outside 1 to 3 leaves the previous indicator text in place.
        if (format == 1)
            tv3_message = getString(R.string.memory_on);
        else if (format == 2)
            tv3_message = getString(R.string.sci_on) + "   "
                    + getString(R.string.memory_on);
        else if (format == 3)
            tv3_message = getString(R.string.eng_on) + "   "
                    + getString(R.string.memory_on);
        tv3.setText(tv3_message);

            if (memoryalert) {
                // No toast when the entry left the total unchanged, e.g. adding 0.
                if (initial_memory_total.compareTo(memory_total) == 0)
                    return true;
                // Shows the amount added and then the new total. From 10, adding 2.5 shows 2.5 and
                // then 12.5, each formatted with the current decimals and format.
                showLongToast(FormatNumber.doFormatNumber(memory_total.subtract
                                (initial_memory_total).toString(), point, format,
                                decimals, exp) + " " + getString(R.string.mem_add)
                                + " "
                                + FormatNumber.doFormatNumber(memory_total.toString(),
                                point, format, decimals, exp));
            }
        }
        return true;
    }

    /**
     * Same guards, indicator handling and return rule as doMemoryadd, with operation code 2.
     */
    public boolean doMemorysubtract() {
        if ((calctext.length() != 0) && !stats) {
            if (calctext.length() > 0 && calctext.substring(calctext.length()-1).equals("-"))
                return true;
            if (statistics_type > 0) {
                showOutputTexts();
                return true;
            }
            if (calctext.length() > 1 && calctext.substring(0, 2).equals("#["))
                return true;
            BigDecimal initial_memory_total = memory_total;
            memory_total = doMemoryadd_subtract(calctext, memory_total, trig,
                    2, undefined);
            memory = true;
            if (format == 1)
                tv3_message = getString(R.string.memory_on);
            else if (format == 2)
                tv3_message = getString(R.string.sci_on) + "   "
                        + getString(R.string.memory_on);
            else if (format == 3)
                tv3_message = getString(R.string.eng_on) + "   "
                        + getString(R.string.memory_on);
            tv3.setText(tv3_message);

            if (memoryalert) {
                if (initial_memory_total.compareTo(memory_total) == 0)
                    return true;
                // Old minus new, so a subtracted positive amount shows as positive. From 10,
                // subtracting 3 leaves 7, and the toast reads 3 and then 7.
                showLongToast(FormatNumber.doFormatNumber(initial_memory_total
                                .subtract(memory_total).toString(), point, format,
                                decimals, exp) + " "
                                + getString(R.string.mem_subtract) + " "
                                + FormatNumber.doFormatNumber(memory_total.toString(),
                                point, format, decimals, exp));
            }
        }
        return true;
    }

    /**
     * Inserts memory_total into the current entry. It always returns true.
     */
    public boolean doMemoryrecall() {
        // Nothing is inserted after a computed result outside statistics, while a number is
        // already being typed outside stats mode, or when memory is not set.
        if (((computed_number) && (statistics_type == 0))
                || ((sci_number) && !stats) || !memory)
            return true;
        else if (!stats && statistics_type != 40 && statistics_type != 16) {
            if (statistics_type > 0) {
                // Negative memory is refused with a reverse-sign toast for statistics types 18 to
                // 23, 25 to 39 and 41. Other types accept it.
                if (memory_total.compareTo(BigDecimal.ZERO) < 0) {
                    if ((statistics_type > 17 && statistics_type < 24)
                            || (statistics_type > 24 && statistics_type < 40) ||
                            statistics_type == 41) {
                        showLongToast(getString(R.string.rev_sign));
                        return true;
                    }
                }
                // After "~", types 7, 10, 15, 17 and 20 take a whole number. intValue drops the
                // fraction toward zero, so 3.7 gives 3 and -3.7 gives -3, and values beyond int
                // range wrap. Other types get the full decimal text, which sets sci_number, and
                // sci_decimal_point when the text holds a point.
                if (calctext.length() > 0 && calctext.substring(calctext.length()-1).equals("~"))
                    if (statistics_type == 7 || statistics_type == 10 ||
                                statistics_type == 15 || statistics_type == 17 || statistics_type == 20)
                            calctext.append(memory_total.intValue());
                        else {
                            calctext.append(memory_total.toString());
                            sci_number = true;
                            if (memory_total.toString().contains("."))
                                sci_decimal_point = true;
                        }
                else if (calctext.length() > 1 && calctext.substring(calctext.length()-2,calctext.length()-1).equals("$"))
                    if (statistics_type == 7 || statistics_type == 10 ||
                            statistics_type == 15 || statistics_type == 17 || statistics_type == 20)
                        calctext.append(memory_total.intValue());
                    else {
                        calctext.append(memory_total.toString());
                        sci_number = true;
                        if (memory_total.toString().contains("."))
                            sci_decimal_point = true;
                    }
                else if (calctext.length() != 0) {
                    if (statistics_type == 7 || statistics_type == 10 ||
                            statistics_type == 15 || statistics_type == 17  || statistics_type == 20) {
                        // For type 20 the integer form is used while the slice holds at most one
                        // comma. With memory 3.7, "5,2" gets 3 but "5,2,1" gets 3.7. The other
                        // integer types need a slice with no comma at all.
                        if (statistics_type == 20 && !calctext.substring(calctext.lastIndexOf("$")+2).substring(
                                calctext.substring(calctext.lastIndexOf("$")+2).indexOf(",")+1).contains(","))
                            calctext.append(memory_total.intValue());
                        else if (statistics_type != 20 && !calctext.substring(
                                calctext.lastIndexOf("$")+2).contains(","))
                            calctext.append(memory_total.intValue());
                        else {
                            calctext.append(memory_total.toString());
                            sci_number = true;
                            if (memory_total.toString().contains("."))
                                sci_decimal_point = true;
                        }
                    }
                    else if (statistics_type == 27 || statistics_type == 29) {
                        if (calctext.substring(
                                calctext.lastIndexOf("$")+2).contains(","))
                            calctext.append(memory_total.intValue());
                        else {
                            calctext.append(memory_total.toString());
                            sci_number = true;
                            if (memory_total.toString().contains("."))
                                sci_decimal_point = true;
                        }
                    }
                    else {
                        calctext.append(memory_total.toString());
                        sci_number = true;
                        if (memory_total.toString().contains("."))
                            sci_decimal_point = true;
                    }
                }
                else {
                    // When calctext is empty, the integer types take intValue and the rest take
                    // the full decimal.
                    if (statistics_type == 7 || statistics_type == 10 ||
                            statistics_type == 15 || statistics_type == 17 || statistics_type == 20)
                        calctext.append(memory_total.intValue());
                    else {
                        calctext.append(memory_total.toString());
                        sci_number = true;
                        if (memory_total.toString().contains("."))
                            sci_decimal_point = true;
                    }
                }
            }
            else {
                calctext.append(memory_total.toString());
                sci_number = true;
                if (memory_total.toString().contains("."))
                    sci_decimal_point = true;
            }
            // This is set even after an integer insert, so outside stats mode a second recall is
            // refused by the sci_number check above.
            sci_number = true;
            operators = false;
            showOutputTexts();
            return true;
        }
        else {
            // BigDecimal.toString can use exponent notation such as "1E+3", depending on the
            // scale.
            x += memory_total.toString();
            if (stats || statistics_type == 40) {
                if (x.contains(",")) {
                    // A comma-separated list is formatted item by item and joined with "|". For
                    // example, "1.5,2" shows as the two formatted values with "|" between them.
                    String[] arrayofx = x.split(",");
                    StringBuilder stringbuilder = new StringBuilder();
                    for (int i = 0; i < arrayofx.length; i++) {
                        if (i == (arrayofx.length-1))
                            stringbuilder.append(FormatNumber.doFormatNumber(arrayofx[i],
                                    point, format, decimals, exp));
                        else {
                            stringbuilder.append(FormatNumber.doFormatNumber(arrayofx[i], point,
                                    format, decimals, exp));
                            stringbuilder.append("|");
                        }
                    }
                    setStatsMessage(stringbuilder.toString());
                }
                else
                    setStatsMessage(FormatNumber.doFormatNumber(x, point, format,decimals, exp));
            }
            else
                tv.setText(x.replaceAll(",", "\\|").replaceAll("\\.", point));
            sci_number = true;
            if (memory_total.toString().contains("."))
                sci_decimal_point = true;
            return true;
        }
    }

    /**
     * A statistics screen is always redrawn. The total and the indicator reset only while memory
     * is set, so a second clear changes nothing further.
     */
    public boolean doMemoryclear() {
        if (statistics_type > 0) {
            showOutputTexts();
        }
        if (memory) {
            memory_total = BigDecimal.ZERO;
            memory = false;
            // Format 1 goes back to the two-space message the field starts with.
            if (format == 1)
                tv3_message = "  ";
            else if (format == 2)
                tv3_message = getString(R.string.sci_on);
            else if (format == 3)
                tv3_message = getString(R.string.eng_on);
            tv3.setText(tv3_message);
        }
        return true;

    }

}
