package com.lanrerel.android.financial_calculator_plus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FinMath extends AppCompatActivity {
    DatabaseHelper dh;

    // Preferences booleans
    boolean scientific = false;

    // Variable holding current calculation text
    StringBuilder calctext = new StringBuilder();
    // Variable holding current conversion text
    StringBuilder convert_text = new StringBuilder();
    // Variable holding x values for statistical calculations
    String x = "";
    // Variable holding current conversion calculated output
    String convert_output = "";
    // Variable holding current conversion input
    String convert_input = "";
    /**
     * undefined is passed unchanged into Standardcalc.doCalculations when a stored expression is
     * evaluated.
     */
    String undefined = "";

    // Variable holding the number of open power brackets
    int open_power_brackets = 0;

    // Operators boolean
    boolean operators = false;
    // Open brackets boolean
    boolean openbrackets = false;
    // Closed brackets boolean
    boolean closedbrackets = false;
    // Sci numbers boolean
    boolean sci_number = false;
    // Sci decimal point boolean
    boolean sci_decimal_point = false;
    // Fin decimal point boolean
    boolean fin_decimal_point = false;
    // equals symbol boolean
    boolean equals = false;
    // memory boolean
    boolean reg_memory = false;
    // function made boolean
    boolean function_made = false;

    // Fin number of decimal digits in a number
    int dec_digits = 0;

    // exp boolean
    boolean exp = false;
    // Open power brackets boolean
    boolean openpowerbrackets = false;
    // constants boolean
    boolean constants = false;

    // power boolean
    boolean power = false;
    // Root boolean
    boolean root = false;
    // perm boolean
    boolean perm = false;
    // comb boolean
    boolean comb = false;
    // stats boolean
    boolean stats = false;
    // graphreturn boolean
    boolean graphreturn = false;

    // Decimal point symbol
    String point = ".";
    // Reference to string array of currencies
    String[] currencies = null;
    // Reference to string array of rates
    String[] rates = null;

    // Function type
    int function_type = 0;
    // Previous function position
    int previous_function_type = 0;
    // Statistics type
    int statistics_type = 0;
    // Function position
    int type_position = 0;
    // Double variable for compounding periods
    double cp_freq = 0;
    // Double variable for payment periods
    double pay_freq = 0;
    // Array list of compounding and payment frequencies
    ArrayList<Double> compounds = new ArrayList<>();

    // Compounding and payment frequency value changed boolean
    boolean cypychange_made = false;
    // Conversion requested made boolean
    boolean conversion_requested = false;

    // Variable for current number format setting
    int format = 1;
    // Variable for current trigonometric units setting
    int trig = 2;
    // Variable for current compounding frequency
    int compounding = 4;
    // Variable for current annual payments
    int payments = 4;

    // exponententiation
    boolean exponententiation = false;

    // Handles the results that other screens return to the calculator: history, currency conversion,
    // memory recall, functions, statistics, constants and the compound and payment frequency lists
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String memory;
        // Cancelled or failed results are ignored. A result is also handled only when its Bundle
        // has "back_key" set to "notback"; any other value leaves the calculator untouched.
        if (resultCode == Activity.RESULT_OK) {
            // Retrieve data from Bundle
            Bundle extra = data.getExtras();
            if (extra != null) {
                String back = extra.getString("back_key");
                if (back != null) {
                    if (back.equals("notback")) {
                        switch (requestCode) {
                            case 1:
                                // User chose a result item from the History dialog
                                if (scientific && statistics_type == 0) {
                                    String result = extra.getString("result");
                                    if (result != null) {
                                        // Show warning dialog
                                        if (sci_number && !equals) {
                                            // While a number is being typed and no result is
                                            // showing, appending a history value would run its
                                            // digits into the current number, so the request is
                                            // refused with a message.
                                            showLongToast(getString(R.string.hist_result));
                                            break;
                                        }
                                        // Clear text before displaying result
                                        if (equals) {
                                            // A result is already on screen after equals, so
                                            // everything is cleared and the history value starts a
                                            // new calculation.
                                            doAllClear();
                                        }
                                        // Turn the ×10 power markup into E notation and remove whitespace
                                        result = result.replaceAll("\u00d7<small>10</small><sup><small>", "E").replaceAll("</small></sup>", "").replaceAll("\\s", "");
                                        // History results may contain commas. A probe formats
                                        // -1234.56 with the "#,###.##" pattern; only when it comes
                                        // out as "-1,234.56" is the comma a thousands separator
                                        // that can be dropped. Otherwise replaceUnwanted handles
                                        // the text.
                                        if (result.contains(",")) {
                                            DecimalFormat df = new DecimalFormat("#,###.##");
                                            // Check whether the default locale is Arabic or not
                                            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {
                                                // Locale.setDefault changes the default for the
                                                // whole process, so formatting elsewhere in the app
                                                // also uses English after this point.
                                                Locale.setDefault(Locale.ENGLISH);
                                            }
                                            String formattedNumber = df.format(-1234.56);
                                            // This phone recognises ',' as a thousands separator
                                            if (formattedNumber.equals("-1,234.56")) {
                                                result = result.replaceAll(",", "");
                                            } else {
                                                result = replaceUnwanted(result);
                                            }
                                        }
                                        // Check result for validity
                                        if (!result.equals("\u221E") && !result.equals("NaN") && !result.equals("")) {
                                            // result is valid
                                            calctext.append(result);
                                            // The inserted result now counts as a number being
                                            // entered, so the next operator is accepted and typed
                                            // digits continue this value.
                                            sci_number = true;
                                            operators = false;
                                            writeInstanceState(FinMath.this);
                                        }
                                    }
                                }
                                break;
                            case 2:
                                // User chose a value from from and to convert Spinners from Currency Convert dialog
                                String from_pos = extra.getString("from_position");
                                String to_pos = extra.getString("to_position");
                                if (from_pos != null && to_pos != null) {
                                    // The dialog returns spinner positions as strings, and both
                                    // are used as indexes into currencies and rates.
                                    int from_position = Integer.parseInt(from_pos);
                                    int to_position = Integer.parseInt(to_pos);
                                    // Get currencies and rates from database the first time
                                    if (currencies == null || currencies.length <= 0) {
                                        try {
                                            dh = new DatabaseHelper(FinMath.this);
                                            // Insert currencies and rates into array
                                            List<String> currency_titles = dh.selectAllCurrencies();
                                            List<String> currency_rates = dh.selectAllCurrency_Values();
                                            currencies = new String[currency_titles.size()];
                                            rates = new String[currency_titles.size()];
                                            // The two lists are read in matching order, so
                                            // rates[i] belongs to currencies[i]. The spinner
                                            // positions returned by the dialog index both arrays.
                                            for (int position = 0; position < currency_titles.size(); position++) {
                                                currencies[position] = currency_titles.get(position);
                                                rates[position] = currency_rates.get(position);
                                            }

                                            if (currencies.length <= 0) {
                                                showLongToast(getString(R.string.network_error));
                                                break;
                                            }
                                            // Remember to close the database
                                            dh.close();
                                        } catch (Exception e) {
                                            showLongToast(getString(R.string.network_error));
                                            break;
                                        }
                                    }

                                    // The conversion goes through the stored rates as input ×
                                    // rate[to] / rate[from]. For example, input "100", rates[from]
                                    // "2.0" and rates[to] "3.0" give 100 × 3 / 2 = 150.
                                    // Double.toString yields "150.0", and FormatNumber reformats
                                    // it below.
                                    convert_output = Double.toString(Double.parseDouble(convert_input) * Double.parseDouble(rates[to_position]) / Double.parseDouble(rates[from_position]));

                                    String from_currency = currencies[from_position];
                                    String to_currency = currencies[to_position];
                                    // The currency code is the text between the first "(" and the
                                    // last ")" of the title. For example, "Name (ABC)" gives
                                    // "ABC".
                                    from_currency = from_currency.substring(from_currency.indexOf("(") + 1, from_currency.lastIndexOf(")"));
                                    to_currency = to_currency.substring(to_currency.indexOf("(") + 1, to_currency.lastIndexOf(")"));

                                    // The leading space separates the code from the formatted
                                    // amount, as in "100 ABC = 150 XYZ".
                                    from_currency = " " + from_currency;
                                    to_currency = " " + to_currency;

                                    // Refresh the currency rates when a conversion is already shown
                                    if (convert_text.toString().contains("<br />")) {
                                        doRefreshForexData();
                                    }

                                    // Each conversion appends exactly one line ending in "<br />",
                                    // so convert_text grows with every request until cleared.
                                    convert_text.append(FormatNumber.doFormatNumber(convert_input, point, 1, 4, exp)).append(from_currency).append(" = ").append(FormatNumber.doFormatNumber(convert_output, point, 1, 4, exp)).append(to_currency).append("<br />");

                                    conversion_requested = true;
                                    fin_decimal_point = false;
                                    writeInstanceState(FinMath.this);
                                }
                                break;
                            case 3:
                                // The result item that is returned is the memory id number
                                String mem_id = extra.getString("memory_id");// get row position
                                // Query database for saved memory value
                                // open the database for reading
                                try {
                                    if (scientific) {
                                        dh = new DatabaseHelper(FinMath.this);
                                        memory = dh.selectSciMemoryValue(mem_id);
                                        // Remember to close the database
                                        dh.close();

                                        // A stored expression is evaluated when a plain number is needed
                                        if (memory.contains("~")) {
                                            // Outside exp, perm, comb and statistics the
                                            // expression is inserted as text. Its brackets are
                                            // rebuilt to match the current bracket state, so it
                                            // nests correctly in what is already typed.
                                            if (!(exp || perm || comb || stats || statistics_type > 0)) {
                                                if (memory.contains("#")) {
                                                    // The stored "#" markers are removed and the
                                                    // expression is re-wrapped below. Inside open power
                                                    // brackets, square brackets become round ones so the
                                                    // inserted text uses the same bracket kind as its
                                                    // surroundings.
                                                    memory = memory.replaceAll("#", "");
                                                    if (openpowerbrackets) {
                                                        memory = memory.replaceAll("\\[", "\\(").replaceAll("]", "\\)");
                                                        calctext.append(memory);
                                                    } else if (openbrackets) {
                                                        calctext.append(memory);
                                                    } else {
                                                        // A top-level insertion is wrapped as "#[...]#" and
                                                        // closedbrackets is set, so the inserted expression
                                                        // then counts as one closed group.
                                                        calctext.append("#[").append(memory).append("]#");
                                                        closedbrackets = true;
                                                    }
                                                } else if (memory.contains("@")) {
                                                    // In "@" expressions the "@" markers are stripped
                                                    // only inside open power brackets. Elsewhere the
                                                    // text is kept whole and only wrapped.
                                                    if (openpowerbrackets) {
                                                        memory = memory.replaceAll("@", "");
                                                        calctext.append(memory);
                                                    } else if (openbrackets) {
                                                        calctext.append("[").append(memory).append("]");
                                                    } else {
                                                        calctext.append("#[").append(memory).append("]#");
                                                        closedbrackets = true;
                                                    }
                                                } else if (openbrackets) {
                                                    calctext.append("[").append(memory).append("]");
                                                } else if (power || root) {
                                                    if (!openpowerbrackets) {
                                                        calctext.append("@(").append(memory).append(")@");
                                                        closedbrackets = true;
                                                    } else {
                                                        calctext.append("(").append(memory).append(")");
                                                    }
                                                } else {
                                                    if (openpowerbrackets) {
                                                        calctext.append("(").append(memory).append(")");
                                                    } else {
                                                        calctext.append("#[").append(memory).append("]#");
                                                        closedbrackets = true;
                                                    }
                                                }
                                            } else {
                                                // In exp, perm, comb or statistics mode the stored
                                                // expression is evaluated to a single number first,
                                                // because those inputs take a plain number rather
                                                // than bracketed expression text.
                                                memory = Standardcalc.doCalculations(memory, trig, undefined, exponententiation);
                                                // For exp, perm and comb the fractional part is cut
                                                // off, not rounded. For example, "12.7" becomes "12"
                                                // and "-3.5" becomes "-3". The negative check that
                                                // follows still sees "-3".
                                                if ((exp || perm || comb) && memory.contains(".")) {
                                                    memory = memory.substring(0, memory.indexOf("."));
                                                }
                                                if (memory.contains(".")) {
                                                    sci_decimal_point = true;
                                                }
                                                // Permutations and combinations reject negative
                                                // values. BigDecimal throws on text it cannot parse;
                                                // that exception lands in the outer catch and
                                                // nothing is inserted.
                                                if (new BigDecimal(memory).compareTo(BigDecimal.ZERO) < 0 && (perm || comb)) {
                                                    showLongToast(getString(R.string.rev_sign));
                                                    break;
                                                }
                                                if (stats || statistics_type > 0) {
                                                    // Plain stats mode and types 40 and 16 collect
                                                    // values into x instead of calctext. Their dialog
                                                    // entries append no "$" marker to calctext, and the
                                                    // break skips the bracket handling below.
                                                    if (stats || statistics_type == 40 || statistics_type == 16) {
                                                        x = x + memory;
                                                        reg_memory = true;
                                                        sci_number = true;
                                                        writeInstanceState(FinMath.this);
                                                        break;
                                                    }
                                                    if (new BigDecimal(memory).compareTo(BigDecimal.ZERO) < 0) {
                                                        // Negative values are refused for types 18 to 23, 25
                                                        // to 39 and 41. Types 24 and 40 fall outside these
                                                        // ranges and accept negatives here.
                                                        if (statistics_type > 17 && statistics_type < 24 || statistics_type > 24 && statistics_type < 40 || statistics_type == 41) {
                                                            showLongToast(getString(R.string.rev_sign));
                                                            break;
                                                        }
                                                    }
                                                    // This tests whether the value starts a new
                                                    // argument: the expression ends in "~", or its
                                                    // second-to-last character is "$". Every statistical
                                                    // function appends "$" plus one marker character, so
                                                    // a "$" one place from the end means the marker was
                                                    // just added.
                                                    if (calctext.substring((calctext.length() - 1)).equals("~") || calctext.substring((calctext.length() - 2), (calctext.length() - 1)).equals("$") || calctext.length() == 0) {
                                                        if ((statistics_type == 7 || statistics_type == 10 || statistics_type == 15 || statistics_type == 17 || statistics_type == 20)) {
                                                            memory = memory.contains(".") ? memory.substring(0, memory.indexOf(".")) : memory;
                                                        }
                                                        calctext.append(memory);
                                                    } else if ((statistics_type == 7 || statistics_type == 10 || statistics_type == 15 || statistics_type == 17) && !calctext.substring(calctext.lastIndexOf("$") + 2).contains(",")) {
                                                        memory = memory.contains(".") ? memory.substring(0, memory.indexOf(".")) : memory;
                                                        calctext.append(memory);
                                                    } else if ((statistics_type == 27 || statistics_type == 29) && calctext.substring(calctext.lastIndexOf("$") + 2).contains(",")) {
                                                        memory = memory.contains(".") ? memory.substring(0, memory.indexOf(".")) : memory;
                                                        calctext.append(memory);
                                                    } else if (statistics_type == 20) {
                                                        // For type 20 the fraction is cut only while the
                                                        // text after the first comma holds no further comma,
                                                        // which means the second argument is being entered.
                                                        // For example, arguments "3.2," leave "" after the
                                                        // first comma, so 4.9 becomes "4". With "3.2,4," the
                                                        // tail "4," has a comma, so 4.9 stays.
                                                        String function_values = calctext.substring(calctext.lastIndexOf("$") + 2);
                                                        memory = !function_values.substring(function_values.indexOf(",") + 1).contains(",") && memory.contains(".") ? memory.substring(0, memory.indexOf(".")) : memory;
                                                        calctext.append(memory);
                                                    } else {
                                                        calctext.append(memory);
                                                    }
                                                } else {
                                                    calctext.append(memory);
                                                }
                                                reg_memory = true;
                                                sci_number = true;
                                                break;
                                            }
                                            sci_number = true;
                                            operators = false;
                                            writeInstanceState(FinMath.this);
                                            break;
                                        }
                                        // Keep only the number inside the bracket markup
                                        if (memory.contains("#")) {
                                            // A plain stored number may still carry bracket
                                            // markup; the text between the last "[" and the first
                                            // "]" is kept. For example, "#[12.5]#" becomes "12.5".
                                            memory = memory.substring(memory.lastIndexOf("[") + 1, memory.indexOf("]"));
                                        }
                                        if ((exp || perm || comb) && memory.contains(".")) {
                                            memory = memory.substring(0, memory.indexOf("."));
                                        }
                                        if (memory.contains(".")) {
                                            sci_decimal_point = true;
                                        }
                                        if (new BigDecimal(memory).compareTo(BigDecimal.ZERO) < 0 && (perm || comb)) {
                                            showLongToast(getString(R.string.rev_sign));
                                            break;
                                        }
                                        if (stats || statistics_type > 0) {
                                            if (stats || statistics_type == 40 || statistics_type == 16) {
                                                x = x + memory;
                                                reg_memory = true;
                                                sci_number = true;
                                                break;
                                            }
                                            if (new BigDecimal(memory).compareTo(BigDecimal.ZERO) < 0) {
                                                if (statistics_type > 17 && statistics_type < 24 || statistics_type > 24 && statistics_type < 40 || statistics_type == 41) {
                                                    showLongToast(getString(R.string.rev_sign));
                                                    break;
                                                }
                                            }
                                            if (calctext.substring((calctext.length() - 1)).equals("~") || calctext.substring((calctext.length() - 2), (calctext.length() - 1)).equals("$") || calctext.length() == 0) {
                                                // Types 7, 10, 15, 17 and 20 take a whole-number
                                                // first argument, so any fraction is dropped. For
                                                // example, 8.9 is appended as "8".
                                                memory = (statistics_type == 7 || statistics_type == 10 || statistics_type == 15 || statistics_type == 17 || statistics_type == 20) && memory.contains(".") ? memory.substring(0, memory.indexOf(".")) : memory;
                                                calctext.append(memory);
                                            } else if ((statistics_type == 7 || statistics_type == 10 || statistics_type == 15 || statistics_type == 17) && !calctext.substring(calctext.lastIndexOf("$") + 2).contains(",")) {
                                                memory = memory.contains(".") ? memory.substring(0, memory.indexOf(".")) : memory;
                                                calctext.append(memory);
                                            } else if ((statistics_type == 27 || statistics_type == 29) && calctext.substring(calctext.lastIndexOf("$") + 2).contains(",")) {
                                                memory = memory.contains(".") ? memory.substring(0, memory.indexOf(".")) : memory;
                                                calctext.append(memory);
                                            } else if (statistics_type == 20) {
                                                String function_values = calctext.substring(calctext.lastIndexOf("$") + 2);
                                                memory = !function_values.substring(function_values.indexOf(",") + 1).contains(",") && memory.contains(".") ? memory.substring(0, memory.indexOf(".")) : memory;
                                                calctext.append(memory);
                                            } else {
                                                calctext.append(memory);
                                            }
                                            reg_memory = true;
                                        } else {
                                            calctext.append(memory);
                                            reg_memory = true;
                                        }
                                        sci_number = true;
                                        operators = false;
                                        writeInstanceState(FinMath.this);
                                    } else {
                                        dh = new DatabaseHelper(FinMath.this);
                                        memory = dh.selectMemoryValue(mem_id);
                                        // Remember to close the database
                                        dh.close();
                                        // Check for decimal points in number
                                        if (memory.contains(".")) {
                                            // Financial memory values may hold several entries
                                            // separated by "|". When the last entry has a decimal
                                            // point, dec_digits counts only its fraction digits.
                                            // For example, "3|12.345" gives 3, and "7.50" with no
                                            // "|" gives 2.
                                            if (memory.contains("|") && memory.substring(memory.lastIndexOf("|")).contains(".")) {
                                                String last_value = memory.substring(memory.lastIndexOf("|") + 1);
                                                dec_digits = last_value.substring(last_value.indexOf(".") + 1).length();
                                            } else {
                                                dec_digits = memory.substring(memory.indexOf(".") + 1).length();
                                            }
                                            // This marks the inserted number as already holding a
                                            // decimal point before doInsertValue runs.
                                            fin_decimal_point = true;
                                        }
                                        doInsertValue(memory);
                                        writeInstanceState(FinMath.this);
                                    }
                                } catch (Exception e) {
                                    // The memory value could not be read or used
                                }
                                break;
                            case 4:
                                // User chose a function from the Function dialog
                                int sort_position = extra.getInt("sort_position");
                                // This local shadows the field of the same name. Inside this case
                                // the dialog's item index is type_position, and the field is
                                // written only through this.type_position.
                                int type_position = extra.getInt("type_position");
                                // Payments are reset for the chosen group before the function
                                // starts.
                                doResetPayments(sort_position);
                                // ASK FOR FUNCTION TYPE AND START FUNCTION
                                switch (sort_position) {
                                    case 0:
                                        // Every recognised item clears the calculator, sets its
                                        // function_type code and starts at input step 1. The codes
                                        // are not consecutive within a group, for example group 1
                                        // item 4 gives 40, so each entry maps to its own fixed
                                        // value. An item with no case leaves function_type
                                        // unchanged.
                                        switch (type_position) {
                                            case 0:
                                                doAllClear();
                                                function_type = 1;
                                                this.type_position = 1;
                                                break;
                                        }
                                        break;
                                    case 1:
                                        switch (type_position) {
                                            case 0:
                                                doAllClear();
                                                function_type = 2;
                                                this.type_position = 1;
                                                break;
                                            case 1:
                                                doAllClear();
                                                function_type = 3;
                                                this.type_position = 1;
                                                break;
                                            case 2:
                                                doAllClear();
                                                function_type = 4;
                                                this.type_position = 1;
                                                break;
                                            case 3:
                                                doAllClear();
                                                function_type = 5;
                                                this.type_position = 1;
                                                break;
                                            case 4:
                                                doAllClear();
                                                function_type = 40;
                                                this.type_position = 1;
                                                break;
                                        }
                                        break;
                                    case 2:
                                        switch (type_position) {
                                            case 0:
                                                doAllClear();
                                                function_type = 6;
                                                this.type_position = 1;
                                                break;
                                            case 1:
                                                doAllClear();
                                                function_type = 10;
                                                this.type_position = 1;
                                                break;
                                            case 2:
                                                doAllClear();
                                                function_type = 7;
                                                this.type_position = 1;
                                                break;
                                            case 3:
                                                doAllClear();
                                                function_type = 8;
                                                this.type_position = 1;
                                                break;
                                            case 4:
                                                doAllClear();
                                                function_type = 43;
                                                this.type_position = 1;
                                                break;
                                            case 5:
                                                doAllClear();
                                                function_type = 44;
                                                this.type_position = 1;
                                                break;
                                            case 6:
                                                doAllClear();
                                                function_type = 9;
                                                this.type_position = 1;
                                                break;
                                        }
                                        break;
                                    case 3:
                                        switch (type_position) {
                                            case 0:
                                                doAllClear();
                                                function_type = 11;
                                                this.type_position = 1;
                                                break;
                                            case 1:
                                                doAllClear();
                                                function_type = 12;
                                                this.type_position = 1;
                                                break;
                                            case 2:
                                                doAllClear();
                                                function_type = 13;
                                                this.type_position = 1;
                                                break;
                                            case 3:
                                                doAllClear();
                                                function_type = 14;
                                                this.type_position = 1;
                                                break;
                                            case 4:
                                                doAllClear();
                                                function_type = 15;
                                                this.type_position = 1;
                                                break;
                                            case 5:
                                                doAllClear();
                                                function_type = 16;
                                                this.type_position = 1;
                                                break;
                                            case 6:
                                                doAllClear();
                                                function_type = 17;
                                                this.type_position = 1;
                                                break;
                                            case 7:
                                                doAllClear();
                                                function_type = 18;
                                                this.type_position = 1;
                                                break;
                                        }
                                        break;
                                    case 4:
                                        switch (type_position) {
                                            case 0:
                                                doAllClear();
                                                function_type = 45;
                                                this.type_position = 1;
                                                break;
                                            case 1:
                                                doAllClear();
                                                function_type = 46;
                                                this.type_position = 1;
                                                break;
                                            case 2:
                                                doAllClear();
                                                function_type = 47;
                                                this.type_position = 1;
                                                break;
                                            case 3:
                                                doAllClear();
                                                function_type = 48;
                                                this.type_position = 1;
                                                break;
                                            case 4:
                                                doAllClear();
                                                function_type = 49;
                                                this.type_position = 1;
                                                break;
                                            case 5:
                                                doAllClear();
                                                function_type = 50;
                                                this.type_position = 1;
                                                break;
                                            case 6:
                                                doAllClear();
                                                function_type = 51;
                                                this.type_position = 1;
                                                break;
                                            case 7:
                                                doAllClear();
                                                function_type = 52;
                                                this.type_position = 1;
                                                break;
                                            case 8:
                                                doAllClear();
                                                function_type = 53;
                                                this.type_position = 1;
                                                break;
                                            case 9:
                                                doAllClear();
                                                function_type = 54;
                                                this.type_position = 1;
                                                break;
                                        }
                                        break;
                                    case 5:
                                        switch (type_position) {
                                            case 0:
                                                doAllClear();
                                                function_type = 21;
                                                this.type_position = 1;
                                                break;
                                            case 1:
                                                doAllClear();
                                                function_type = 55;
                                                this.type_position = 1;
                                                break;
                                            case 2:
                                                doAllClear();
                                                function_type = 22;
                                                this.type_position = 1;
                                                break;
                                            case 3:
                                                doAllClear();
                                                function_type = 56;
                                                this.type_position = 1;
                                                break;
                                            case 4:
                                                doAllClear();
                                                function_type = 23;
                                                this.type_position = 1;
                                                break;
                                        }
                                        break;
                                    case 6:
                                        switch (type_position) {
                                            case 0:
                                                doAllClear();
                                                function_type = 36;
                                                this.type_position = 1;
                                                break;
                                            case 1:
                                                doAllClear();
                                                function_type = 37;
                                                this.type_position = 1;
                                                break;
                                            case 2:
                                                doAllClear();
                                                function_type = 38;
                                                this.type_position = 1;
                                                break;
                                        }
                                        break;
                                    case 7:
                                        switch (type_position) {
                                            case 0:
                                                doAllClear();
                                                function_type = 26;
                                                this.type_position = 1;
                                                break;
                                            case 1:
                                                doAllClear();
                                                function_type = 27;
                                                this.type_position = 1;
                                                break;
                                            case 2:
                                                doAllClear();
                                                function_type = 28;
                                                this.type_position = 1;
                                                break;
                                            case 3:
                                                doAllClear();
                                                function_type = 29;
                                                this.type_position = 1;
                                                break;
                                            case 4:
                                                doAllClear();
                                                function_type = 30;
                                                this.type_position = 1;
                                                break;
                                        }
                                        break;
                                    case 8:
                                        switch (type_position) {
                                            case 0:
                                                doAllClear();
                                                function_type = 31;
                                                this.type_position = 1;
                                                break;
                                            case 1:
                                                doAllClear();
                                                function_type = 32;
                                                this.type_position = 1;
                                                break;
                                            case 2:
                                                doAllClear();
                                                function_type = 33;
                                                this.type_position = 1;
                                                break;
                                            case 3:
                                                doAllClear();
                                                function_type = 34;
                                                this.type_position = 1;
                                                break;
                                            case 4:
                                                doAllClear();
                                                function_type = 35;
                                                this.type_position = 1;
                                                break;
                                        }
                                        break;
                                    case 9:
                                        switch (type_position) {
                                            case 0:
                                                doAllClear();
                                                function_type = 24;
                                                this.type_position = 1;
                                                break;
                                            case 1:
                                                doAllClear();
                                                function_type = 25;
                                                this.type_position = 1;
                                                break;
                                            case 2:
                                                doAllClear();
                                                function_type = 39;
                                                this.type_position = 1;
                                                break;
                                            case 3:
                                                doAllClear();
                                                function_type = 42;
                                                this.type_position = 1;
                                                break;
                                        }
                                        break;
                                    case 10:
                                        switch (type_position) {
                                            case 0:
                                                doAllClear();
                                                function_type = 19;
                                                this.type_position = 1;
                                                break;
                                            case 1:
                                                doAllClear();
                                                function_type = 20;
                                                this.type_position = 1;
                                                break;
                                        }
                                        break;
                                    case 11:
                                        switch (type_position) {
                                            case 0:
                                                doAllClear();
                                                function_type = 41;
                                                this.type_position = 1;
                                                break;
                                            case 1:
                                                doAllClear();
                                                function_type = 57;
                                                this.type_position = 1;
                                                break;
                                        }
                                        break;
                                }
                                // This stores the dialog group (sort_position), not a
                                // function_type code. It is written even when the item index
                                // matched no case and function_type was left unchanged.
                                previous_function_type = sort_position;
                                writeInstanceState(FinMath.this);
                                break;
                            case 5:
                                // User chose a statistical function from the dialog
                                sort_position = extra.getInt("sort_position");
                                // Java switch cases share one scope, so sort_position and
                                // type_position here are the locals declared in case 4, not the
                                // field type_position. Only this.type_position reaches the field.
                                type_position = extra.getInt("type_position");
                                switch (sort_position) {
                                    case 0:
                                        switch (type_position) {
                                            case 0:
                                                // Group 0 item 0 only switches on stats mode and
                                                // appends no marker.
                                                stats = true;
                                                break;
                                            case 2:
                                                statistics_type = 33;
                                                // Each statistical function appends "$" and one
                                                // marker character. The memory code relies on this
                                                // fixed two-character prefix when it reads arguments
                                                // from lastIndexOf("$") + 2.
                                                calctext.append("$\u03b7");
                                                break;
                                            case 3:
                                                statistics_type = 18;
                                                calctext.append("$Q");
                                                break;
                                            case 4:
                                                statistics_type = 19;
                                                calctext.append("$R");
                                                break;
                                            case 5:
                                                statistics_type = 20;
                                                calctext.append("$S");
                                                break;
                                            case 6:
                                                statistics_type = 21;
                                                calctext.append("$T");
                                                break;
                                            case 7:
                                                statistics_type = 27;
                                                calctext.append("$\u03b1");
                                                break;
                                            case 8:
                                                // Types 40 and 16 append no marker, matching the
                                                // memory code, which sends their values into x.
                                                statistics_type = 40;
                                                break;
                                            case 9:
                                                statistics_type = 37;
                                                calctext.append("$\u03bc");
                                                break;
                                            case 10:
                                                statistics_type = 41;
                                                calctext.append("$\u03c8");
                                                break;
                                            case 11:
                                                statistics_type = 35;
                                                calctext.append("$\u03ba");
                                                break;
                                            case 12:
                                                statistics_type = 36;
                                                calctext.append("$\u03bb");
                                                break;
                                            case 13:
                                                statistics_type = 30;
                                                calctext.append("$\u03b4");
                                                break;
                                            case 14:
                                                statistics_type = 31;
                                                calctext.append("$\u03b5");
                                                break;
                                            case 15:
                                                statistics_type = 34;
                                                calctext.append("$\u03b8");
                                                break;
                                            case 16:
                                                statistics_type = 28;
                                                calctext.append("$\u03b2");
                                                break;
                                            case 17:
                                                statistics_type = 32;
                                                calctext.append("$\u03b6");
                                                break;
                                            case 18:
                                                statistics_type = 22;
                                                calctext.append("$U");
                                                break;
                                            case 19:
                                                statistics_type = 23;
                                                calctext.append("$V");
                                                break;
                                            case 20:
                                                statistics_type = 42;
                                                calctext.append("$\u03c6");
                                                break;
                                            case 21:
                                                statistics_type = 24;
                                                calctext.append("$W");
                                                break;
                                            case 22:
                                                statistics_type = 43;
                                                calctext.append("$\u03c9");
                                                break;
                                            case 23:
                                                statistics_type = 25;
                                                calctext.append("$Y");
                                                break;
                                            case 24:
                                                statistics_type = 26;
                                                calctext.append("$Z");
                                                break;
                                            case 25:
                                                statistics_type = 29;
                                                calctext.append("$\u03b3");
                                                break;
                                            case 26:
                                                statistics_type = 38;
                                                calctext.append("$\u03be");
                                                break;
                                            case 27:
                                                statistics_type = 39;
                                                calctext.append("$\u03c3");
                                                break;
                                        }
                                        break;
                                    case 1:
                                        switch (type_position) {
                                            case 0:
                                                statistics_type = 16;
                                                break;
                                            case 1:
                                                statistics_type = 1;
                                                calctext.append("$\u0114");
                                                break;
                                            case 2:
                                                statistics_type = 3;
                                                calctext.append("$F");
                                                break;
                                            case 3:
                                                statistics_type = 17;
                                                calctext.append("$G");
                                                break;
                                            case 4:
                                                statistics_type = 5;
                                                calctext.append("$H");
                                                break;
                                            case 5:
                                                statistics_type = 6;
                                                calctext.append("$I");
                                                break;
                                            case 6:
                                                statistics_type = 7;
                                                calctext.append("$J");
                                                break;
                                            case 7:
                                                statistics_type = 8;
                                                calctext.append("$N");
                                                break;
                                            case 8:
                                                statistics_type = 9;
                                                calctext.append("$O");
                                                break;
                                            case 9:
                                                statistics_type = 10;
                                                calctext.append("$P");
                                                break;
                                            case 10:
                                                statistics_type = 11;
                                                calctext.append("$K");
                                                break;
                                            case 11:
                                                statistics_type = 13;
                                                calctext.append("$L");
                                                break;
                                            case 12:
                                                statistics_type = 15;
                                                calctext.append("$M");
                                                break;
                                        }
                                        break;
                                }
                                // function_made is set even when the item matched no case.
                                function_made = true;
                                writeInstanceState(FinMath.this);
                                break;
                            case 6:
                                // User chose a physical constant from the Constants dialog
                                sort_position = extra.getInt("sort_position");
                                String[] physical_titles = getResources().getStringArray(R.array.physical_constants);
                                String[] constant_position = getResources().getStringArray(R.array.physical_constants_ratios);
                                // Both resource arrays are indexed by the same position, so they
                                // must stay the same length and in the same order.
                                String title = physical_titles[sort_position];
                                String reference = constant_position[sort_position];
                                int edittext_length = 0;

                                if (calctext.length() > 0) {
                                    // When the expression ends in one of the letters a to o, the
                                    // constant is wrapped in its own brackets: "[" inside open
                                    // brackets, else "#[". edittext_length = 1 records that the
                                    // matching closer must be appended after the constant.
                                    if (calctext.substring(calctext.length() - 1).equals("a") || calctext.substring(calctext.length() - 1).equals("b") || calctext.substring(calctext.length() - 1).equals("c") || calctext.substring(calctext.length() - 1).equals("d") || calctext.substring(calctext.length() - 1).equals("e") || calctext.substring(calctext.length() - 1).equals("f") || calctext.substring(calctext.length() - 1).equals("g") || calctext.substring(calctext.length() - 1).equals("h") || calctext.substring(calctext.length() - 1).equals("i") || calctext.substring(calctext.length() - 1).equals("j") || calctext.substring(calctext.length() - 1).equals("k") || calctext.substring(calctext.length() - 1).equals("l") || calctext.substring(calctext.length() - 1).equals("m") || calctext.substring(calctext.length() - 1).equals("n") || calctext.substring(calctext.length() - 1).equals("o")) {
                                        edittext_length = 1;
                                        if (openbrackets) {
                                            calctext.append("[");
                                        } else {
                                            calctext.append("#[");
                                        }
                                    }
                                }
                                // After a power or root with no power bracket open, "@(" opens one
                                // and open_power_brackets counts it. This case never closes it; it
                                // stays open for later input.
                                if ((power || root) && !openpowerbrackets) {
                                    calctext.append("@(");
                                    openpowerbrackets = true;
                                    open_power_brackets++;
                                }
                                // The symbol is the text inside the first pair of parentheses in
                                // the title. With a "~" in the title, everything from two
                                // characters after "~" is added after the ratio. For example,
                                // "Name (s) ~ u" gives symbol "s" and suffix "u".
                                String symbol = title.substring(title.indexOf("(") + 1, title.indexOf(")"));
                                if (title.contains("~")) {
                                    // The constant is stored as a "$" marker, an underscore and
                                    // its ratio string, then the symbol and ratio between paired
                                    // delimiters. The ratio is repeated so the value is available
                                    // both to evaluation and to display.
                                    calctext.append("$\u03a9_").append(reference).append("\u00a7[").append(symbol).append("~=~").append(reference).append(" ").append(title.substring(title.indexOf("~") + 2)).append("]\u00a7");
                                } else {
                                    calctext.append("$\u03a9_").append(reference).append("\u00a7[").append(symbol).append("~=~").append(reference).append("]\u00a7");
                                }
                                if (edittext_length == 1) {
                                    if (openbrackets) {
                                        calctext.append("]");
                                    } else {
                                        calctext.append("]#");
                                    }
                                }

                                sci_number = true;
                                constants = true;
                                operators = false;
                                writeInstanceState(FinMath.this);
                                break;
                            case 7:
                                // Step back one function position
                                this.type_position--;
                                equals = false;
                                graphreturn = true;
                                writeInstanceState(FinMath.this);
                                break;
                            case 12:
                                int addrem = extra.getInt("type");
                                String value = extra.getString("result");
                                if (value != null) {
                                    // Check for unique value
                                    boolean uniquevalue = true;
                                    double value1 = Double.parseDouble(value);
                                    // addrem 1 adds a frequency and 2 removes one. The values 1
                                    // and 12 are always kept in the list and can never be removed.
                                    if (addrem == 2 && (value1 == 1 || value1 == 12)) {
                                        showLongToast(getString(R.string.no_remove_value));
                                    } else {
                                        if (addrem == 1) {
                                            // This loop variable x shadows the String field x.
                                            // compounds.get(x) == value1 compares numbers, because
                                            // value1 is a primitive double and the Double is
                                            // unboxed.
                                            for (int x = 0; x < compounds.size(); x++) {
                                                if (compounds.get(x) == value1) {
                                                    showLongToast(getString(R.string.value_exists));
                                                    uniquevalue = false;
                                                    break;
                                                }
                                            }
                                            if (uniquevalue) {
                                                // The list is kept sorted ascending after every add,
                                                // so an entry's position follows its value.
                                                compounds.add(value1);
                                                Collections.sort(compounds);
                                                boolean compounding_changed = false;
                                                boolean payments_changed = false;
                                                // compounding and payments are 1-based positions in
                                                // compounds, not the frequencies themselves. They
                                                // must be recomputed after each change because
                                                // inserting a value shifts later positions. For
                                                // example, with [1, 2, 4, 12], adding 6 gives [1, 2,
                                                // 4, 6, 12], and cp_freq 12 moves from position 4 to
                                                // 5.
                                                for (int x = 0; x < compounds.size(); x++) {
                                                    if (cp_freq == compounds.get(x)) {
                                                        compounding = x + 1;
                                                        compounding_changed = true;
                                                    }
                                                    if (pay_freq == compounds.get(x)) {
                                                        payments = x + 1;
                                                        payments_changed = true;
                                                    }
                                                    if (compounding_changed && payments_changed) {
                                                        break;
                                                    }
                                                }
                                                // If the current frequency is no longer in the list,
                                                // the setting falls back to position 1, the smallest
                                                // entry.
                                                if (!compounding_changed) {
                                                    compounding = 1;
                                                }
                                                if (!payments_changed) {
                                                    payments = 1;
                                                }
                                                cypychange_made = true;
                                                writeInstanceState(FinMath.this);
                                            }
                                        } else {
                                            if (addrem == 2) {
                                                // Only the first entry equal to value1 is removed.
                                                // Here uniquevalue ends false when a match was
                                                // found, so true means the value was not in the
                                                // list.
                                                for (int x = 0; x < compounds.size(); x++) {
                                                    if (compounds.get(x) == value1) {
                                                        uniquevalue = false;
                                                        compounds.remove(x);
                                                        Collections.sort(compounds);
                                                        break;
                                                    }
                                                }
                                                if (uniquevalue) {
                                                    showLongToast(getString(R.string.value_not_exists));
                                                } else {
                                                    boolean compounding_changed = false;
                                                    boolean payments_changed = false;
                                                    // Removing an entry shifts later positions down by
                                                    // one, so both settings are searched again. A
                                                    // removed frequency that was in use falls back to
                                                    // position 1 below.
                                                    for (int x = 0; x < compounds.size(); x++) {
                                                        if (cp_freq == compounds.get(x)) {
                                                            compounding = x + 1;
                                                            compounding_changed = true;
                                                        }
                                                        if (pay_freq == compounds.get(x)) {
                                                            payments = x + 1;
                                                            payments_changed = true;
                                                        }
                                                        if (compounding_changed && payments_changed) {
                                                            break;
                                                        }
                                                    }
                                                    if (!compounding_changed) {
                                                        compounding = 1;
                                                    }
                                                    if (!payments_changed) {
                                                        payments = 1;
                                                    }
                                                    cypychange_made = true;
                                                    writeInstanceState(FinMath.this);
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
    }
}
