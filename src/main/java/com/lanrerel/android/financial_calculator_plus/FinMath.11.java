package com.lanrerel.android.financial_calculator_plus;

import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.Arrays;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Holds calculator state for the scientific, statistics, conversion and finance modes. doEquals
 * chooses among them with scientific, statistics_type, function_type and stats.
 */
public class FinMath extends AppCompatActivity {
    ScrollView scrollview;
    /**
     * textviews[0] shows conversion output. Finance rows are indexed by type_position for
     * scrolling.
     */
    TextView[] textviews;
    TextView tv1;
    boolean scientific = false;

    /**
     * calctext holds the scientific expression, with tokens joined by "~". After "=" it holds only
     * the result.
     */
    StringBuilder calctext = new StringBuilder();
    StringBuilder convert_text = new StringBuilder();
    /**
     * Cleared and refilled on each result before being handed to UpdateHistory.
     */
    StringBuilder history = new StringBuilder();
    /**
     * In statistics mode x holds the typed series as comma-separated values.
     */
    String previous_result = "", x = "", undefined = "";

    /**
     * Reset to 0 after every scientific evaluation.
     */
    int open_brackets = 0, open_power_brackets = 0,
            commas = 0;

    boolean operators = false, fin_operators = false,
            openbrackets = false, closedbrackets = false, sci_number = false,
            fin_number = false, sci_decimal_point = false,
            fin_decimal_point = false, percentage = false, equals = false,
            reg_memory = false, exp = false,
            trig_calc = false, log_x = false,
            openpowerbrackets = false, computed_number = false, constants = false,
            pi = false, e = false, power = false, root = false,
            factorial = false, perm = false, comb = false, stats = false,
            seriesmade = false;

    int digits = 0, dec_digits = 0, fin_digits = 0, log = 0;

    String tv1_message = "  ", point = ".";

    /**
     * type_position is the current finance input row. It advances on each "=" and is undone on
     * refusal.
     */
    int function_type = 0, statistics_type = 0, type_position = 0;
    /**
     * Finance inputs as typed. p, f, y, inv and n may hold "~op~" expressions, cf_text and
     * cf_dates_text are "|"-separated lists, and dates are 8 characters.
     */
    String finance_result = "", p_text = "", f_text = "", n_text = "",
            y_text = "", r_text = "", t_text = "", inv_text = "", cf_text = "", cf_dates_text = "",
            r1_text = "", n1_text = "", n2_text = "", t1_text = "";

    /**
     * Multiplies the years in n_text to get the payment count, for example 5 × 12 = 60.
     */
    double pay_freq = 0;
    boolean conversion_requested = false;

    /**
     * Passed through to the formatters and evaluator. date_format goes to
     * DateFunctions.days_between_dates.
     */
    int decimals = 4, format = 1, trig = 2, date_format = 1;

    boolean color_brackets = true, exponententiation = false, timestamp = false,
            sort_stats = false;

    // Saves a history entry off the UI thread.
    private class UpdateHistory extends AsyncTask<StringBuilder, Void, StringBuilder> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected StringBuilder doInBackground(StringBuilder... params) {
            // Runs off the UI thread, so updateHistory must not touch views. Only params[0] is
            // used, and the null result goes to an empty onPostExecute.
            updateHistory(params[0]);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(StringBuilder response) {
        }

    }

    /**
     * Handles the "=" key. It dispatches in a fixed order: the Bessel and coefficient-of-variation
     * screens, then other statistics screens, finance functions, conversion, the statistics
     * series, and finally scientific evaluation. Each branch returns on its own.
     */
    private void doEquals() {
        //BESSEL EQUALS
        if (statistics_type == 16 && scientific) {
            // An empty x means nothing was typed, so the press is ignored.
            if (!x.equals("")) {
                // A zero argument is refused with warn_function1. x must parse as a number, or
                // parseDouble throws.
                if (Double.parseDouble(x) == 0) {
                    showLongToast(getString(R.string.warn_function1));
                } else {
                    // Runs every Bessel result for the entered x.
                    doAllBessels();
                }
            }
            // Returns even when x is empty, so the Bessel screen never reaches the general
            // statistics branch.
            return;
        }

        //COEFFICIENT OF VARIATION EQUALS CALCULATOR
        if (statistics_type == 40 && scientific) {
            // An empty x returns without computing.
            if (x.equals("")) {
                return;
            } else {
                // x is passed as typed and is not cleared here.
                doCofV(x);
                return;
            }
        }

        //STATISTICS EQUALS CALCULATION
        if (statistics_type > 0 && scientific) {

            // Catch-all for statistics types other than 16 and 40, which return above. Those two
            // checks must stay ahead of this one, or they would land here.
            showOutputTexts();
            return;

        }

        //FINANCE EQUALS CALCULATION
        if ((function_type > 0) && !scientific) {

            // drop incomplete trailing input from each field
            if (p_text.length() > 0) {
                // The trims run in order: ".", then "-", then a dangling "~op~". "3~+~-." becomes
                // "3~+~-", then "3~+~", then "3". Each trim removes at most one character, so "--"
                // keeps one "-".
                if (p_text.endsWith(".")) {
                    p_text = p_text.substring(0, p_text.length() - 1);
                }
                if (p_text.length() > 0) {
                    if (p_text.endsWith("-")) {
                        p_text = p_text.substring(0, p_text.length() - 1);
                    }
                }
                if (p_text.length() > 0) {
                    if (p_text.endsWith("~")) {
                        p_text = p_text.substring(0, p_text.length() - 1);
                        // Removes a dangling operator stored as "~op~": "12~×~" becomes "12~×",
                        // then is cut at the earlier "~" to "12". If no earlier "~" existed,
                        // lastIndexOf returns -1 and substring throws.
                        p_text = p_text.substring(0, p_text.lastIndexOf("~"));
                    }
                }
            }

            // f_text is trimmed the same way as p_text: ".", then "-", then a dangling "~op~".
            if (f_text.length() > 0) {
                if (f_text.endsWith(".")) {
                    f_text = f_text.substring(0, f_text.length() - 1);
                }
                if (f_text.length() > 0) {
                    if (f_text.endsWith("-")) {
                        f_text = f_text.substring(0, f_text.length() - 1);
                    }
                }
                if (f_text.length() > 0) {
                    if (f_text.endsWith("~")) {
                        f_text = f_text.substring(0, f_text.length() - 1);
                        f_text = f_text.substring(0, f_text.lastIndexOf("~"));
                    }
                }
            }

            // y_text is trimmed the same way: ".", "-", then a dangling "~op~".
            if (y_text.length() > 0) {
                if (y_text.endsWith(".")) {
                    y_text = y_text.substring(0, y_text.length() - 1);
                }
                if (y_text.length() > 0) {
                    if (y_text.endsWith("-")) {
                        y_text = y_text.substring(0, y_text.length() - 1);
                    }
                }
                if (y_text.length() > 0) {
                    if (y_text.endsWith("~")) {
                        y_text = y_text.substring(0, y_text.length() - 1);
                        y_text = y_text.substring(0, y_text.lastIndexOf("~"));
                    }
                }
            }

            // inv_text is trimmed the same way: ".", "-", then a dangling "~op~".
            if (inv_text.length() > 0) {
                if (inv_text.endsWith(".")) {
                    inv_text = inv_text.substring(0, inv_text.length() - 1);
                }
                if (inv_text.length() > 0) {
                    if (inv_text.endsWith("-")) {
                        inv_text = inv_text.substring(0, inv_text.length() - 1);
                    }
                }
                if (inv_text.length() > 0) {
                    if (inv_text.endsWith("~")) {
                        inv_text = inv_text.substring(0, inv_text.length() - 1);
                        inv_text = inv_text.substring(0, inv_text.lastIndexOf("~"));
                    }
                }
            }

            // n_text is trimmed the same way: ".", "-", then a dangling "~op~".
            if (n_text.length() > 0) {
                if (n_text.endsWith(".")) {
                    n_text = n_text.substring(0, n_text.length() - 1);
                }
                if (n_text.length() > 0) {
                    if (n_text.endsWith("-")) {
                        n_text = n_text.substring(0, n_text.length() - 1);
                    }
                }

                if (n_text.length() > 0) {
                    if (n_text.endsWith("~")) {
                        n_text = n_text.substring(0, n_text.length() - 1);
                        n_text = n_text.substring(0, n_text.lastIndexOf("~"));
                    }
                }
            }

            // cf_text is a "|"-separated list of cash flows and gets no "~" trimming. "100|-."
            // becomes "100|-", then "100|", then "100".
            if (cf_text.length() > 0) {
                if (cf_text.endsWith(".")) {
                    cf_text = cf_text.substring(0, cf_text.length() - 1);
                }
                if (cf_text.length() > 0) {
                    if (cf_text.endsWith("-")) {
                        cf_text = cf_text.substring(0, cf_text.length() - 1);
                    }
                }
                // Drops a separator left with no entry after it.
                if (cf_text.length() > 0) {
                    if (cf_text.endsWith("|")) {
                        cf_text = cf_text.substring(0, cf_text.length() - 1);
                    }
                }
                // After the separator is gone, the previous entry may itself end in "." or "-", so
                // the two trims run once more. "5.|" ends as "5".
                if (cf_text.length() > 0) {
                    if (cf_text.endsWith(".")) {
                        cf_text = cf_text.substring(0, cf_text.length() - 1);
                    }
                }
                if (cf_text.length() > 0) {
                    if (cf_text.endsWith("-")) {
                        cf_text = cf_text.substring(0, cf_text.length() - 1);
                    }
                }

            }

            // r_text, r1_text, n1_text and n2_text lose only a trailing "." and "-". No "~"
            // trimming is done on them.
            if (r_text.length() > 0) {
                if (r_text.endsWith(".")) {
                    r_text = r_text.substring(0, r_text.length() - 1);
                }
                if (r_text.length() > 0) {
                    if (r_text.endsWith("-")) {
                        r_text = r_text.substring(0, r_text.length() - 1);
                    }
                }
            }

            if (r1_text.length() > 0) {
                if (r1_text.endsWith(".")) {
                    r1_text = r1_text.substring(0, r1_text.length() - 1);
                }
                if (r1_text.length() > 0) {
                    if (r1_text.endsWith("-")) {
                        r1_text = r1_text.substring(0, r1_text.length() - 1);
                    }
                }
            }


            if (n1_text.length() > 0) {
                if (n1_text.endsWith(".")) {
                    n1_text = n1_text.substring(0, n1_text.length() - 1);
                }
                if (n1_text.length() > 0) {
                    if (n1_text.endsWith("-")) {
                        n1_text = n1_text.substring(0, n1_text.length() - 1);
                    }
                }
            }

            if (n2_text.length() > 0) {
                if (n2_text.endsWith(".")) {
                    n2_text = n2_text.substring(0, n2_text.length() - 1);
                }
                if (n2_text.length() > 0) {
                    if (n2_text.endsWith("-")) {
                        n2_text = n2_text.substring(0, n2_text.length() - 1);
                    }
                }
            }
            // move to the next input row; the row just left must be valid
            type_position++;
            // Within each function, case k checks what must be filled before moving to row k. Any
            // failure undoes the increment and returns, so the cursor stays on the incomplete row.
            switch (function_type) {
                case 1:
                    switch (type_position) {
                        case 2:
                            // Undoing the increment keeps type_position on the same row, so the
                            // next press validates it again.
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (n_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (t_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5:
                            // The compute row checks all its fields together, including r_text,
                            // which no earlier case of this function tests.
                            if (r_text.length() != 0 && p_text.length() != 0 && n_text.length() != 0 && t_text.length() != 0) {

                                // Failures come back as strings rather than exceptions:
                                // "Infinity", "divide by zero" and, for some functions, "NaN".
                                // Each is matched exactly and turned into a toast.
                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            } else {
                                type_position--;
                                return;
                            }
                            // Marks that a result exists. This suppresses the auto-scroll below.
                            equals = true;
                            break;
                        case 6:
                            // One position past the result is accepted without checks, so the
                            // texts are redrawn once more. History is not recorded a second time.
                            break;
                        default:
                            // Positions beyond those listed return before any redraw, and the
                            // increment is not undone here.
                            return;
                    }
                    // Redraws rows up to and including the position just past the result.
                    if (type_position < 7) {
                        doFunction_texts();
                    }
                    if (type_position == 5) {
                        // History is recorded only at the compute position, so a result is logged
                        // once per computation.
                        doFinanceHistorySetup();
                    }
                    break;

                // Rows here are p, n, y and r. The compute row additionally requires t_text.
                case 2:

                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (n_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (y_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5:
                            if (r_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 6:
                            if (p_text.length() != 0 && n_text.length() != 0 && y_text.length() != 0 && r_text.length() != 0 && t_text.length() != 0) {

                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        case 7:
                            break;
                        default:
                            return;
                    }
                    if (type_position < 8) {
                        doFunction_texts();
                    }
                    if (type_position == 6) {
                        doFinanceHistorySetup();
                    }
                    break;

                // Same layout as function 2, with f_text in place of p_text.
                case 3:

                    switch (type_position) {
                        case 2:
                            if (f_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (n_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (y_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5:
                            if (r_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 6:
                            if (f_text.length() != 0 && n_text.length() != 0 && y_text.length() != 0 && r_text.length() != 0 && t_text.length() != 0) {

                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        case 7:
                            break;
                        default:
                            return;
                    }
                    if (type_position < 8) {
                        doFunction_texts();
                    }
                    if (type_position == 6) {
                        doFinanceHistorySetup();
                    }
                    break;

                // Functions 4, 53 and 54 use the rows p, f, n and r. No case follows the compute
                // row, so position 7 reaches default.
                case 4:
                case 54:
                case 53:
                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (f_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (n_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5:
                            if (r_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 6:
                            if (p_text.length() != 0 && f_text.length() != 0 && n_text.length() != 0 && r_text.length() != 0 && t_text.length() != 0) {

                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        default:
                            return;
                    }
                    if (type_position < 7) {
                        doFunction_texts();
                    }
                    if (type_position == 6) {
                        doFinanceHistorySetup();
                    }
                    break;

                // Rows are p, f, y and r, and t_text is required at compute.
                case 5:

                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (f_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (y_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5:
                            if (r_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 6:
                            if (p_text.length() != 0 && f_text.length() != 0 && y_text.length() != 0 && r_text.length() != 0 && t_text.length() != 0) {

                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        default:
                            return;
                    }
                    if (type_position < 7) {
                        doFunction_texts();
                    }
                    if (type_position == 6) {
                        doFinanceHistorySetup();
                    }
                    break;

                // Rows are inv then cf. The compute row also needs r_text, and only "Infinity" is
                // tested among the failure strings.
                case 6:

                    switch (type_position) {
                        case 2:
                            if (inv_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (cf_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (inv_text.length() != 0 && cf_text.length() != 0 && r_text.length() != 0) {
                                finance_result = doFunction_Computations(function_type);
                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        case 5:
                            break;
                        default:
                            return;
                    }
                    if (type_position < 6) {
                        doFunction_texts();
                    }
                    if (type_position == 4) {
                        doFinanceHistorySetup();
                    }
                    break;

                case 7:

                    switch (type_position) {
                        case 2:
                            if (inv_text.length() == 0) {
                                type_position--;
                                return;

                            }
                            break;
                        case 3:
                            // Function 7 computes at row 3 from inv and cf alone.
                            if (inv_text.length() != 0 && cf_text.length() != 0) {
                                finance_result = doFunction_Computations(function_type);

                                // "NaN" is tested first and reported with the no_irr message.
                                if (finance_result.equals("NaN")) {
                                    showLongToast(getString(R.string.no_irr));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        default:
                            return;
                    }
                    if (type_position < 4) {
                        doFunction_texts();
                    }
                    if (type_position == 3) {
                        doFinanceHistorySetup();
                    }
                    break;

                // Rows are inv, cf and r. Computing also requires r1_text, which no earlier case
                // checks.
                case 8:

                    switch (type_position) {
                        case 2:
                            if (inv_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (cf_text.length() == 0) {
                                type_position--;
                                return;

                            }
                            break;
                        case 4:
                            if (r_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5:
                            if (inv_text.length() != 0 && cf_text.length() != 0 && r_text.length() != 0 && r1_text.length() != 0) {
                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        default:
                            return;
                    }
                    if (type_position < 6) {
                        doFunction_texts();
                    }
                    if (type_position == 5) {
                        doFinanceHistorySetup();
                    }
                    break;

                // Function 9 computes at row 4 from inv, cf and r, and has no position past the
                // result.
                case 9:
                    switch (type_position) {
                        case 2:
                            if (inv_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (cf_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (inv_text.length() != 0 && cf_text.length() != 0 && r_text.length() != 0) {
                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;

                        default:
                            return;
                    }
                    if (type_position < 5) {
                        doFunction_texts();
                    }
                    if (type_position == 4) {
                        doFinanceHistorySetup();
                    }
                    break;

                // Same rows as function 9, plus one position past the result for a final redraw.
                case 10:

                    switch (type_position) {
                        case 2:
                            if (inv_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (cf_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (inv_text.length() != 0 && cf_text.length() != 0 && r_text.length() != 0) {
                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;

                        case 5:
                            break;
                        default:
                            return;
                    }
                    if (type_position < 6) {
                        doFunction_texts();
                    }
                    if (type_position == 4) {
                        doFinanceHistorySetup();
                    }
                    break;

                // Rows are p then n. Computing at row 4 also requires r_text.
                case 11:

                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (n_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (p_text.length() != 0 && n_text.length() != 0 && r_text.length() != 0) {
                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;

                        default:
                            return;
                    }
                    if (type_position < 5) {
                        doFunction_texts();
                    }
                    if (type_position == 4) {
                        doFinanceHistorySetup();
                    }
                    break;

                // Functions 12 to 14 use p, n and r, and need n1_text at compute.
                case 12:
                case 13:
                case 14:

                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (n_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (r_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5:
                            if (p_text.length() != 0 && n_text.length() != 0 && r_text.length() != 0 && n1_text.length() != 0) {

                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        default:
                            return;
                    }
                    if (type_position < 6) {
                        doFunction_texts();
                    }
                    if (type_position == 5) {
                        doFinanceHistorySetup();
                    }
                    break;

                // Functions 15 and 16 add two payment numbers, n1 and n2, which are range-checked
                // against the total payment count.
                case 15:
                case 16:
                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (n_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;

                        case 4:
                            if (r_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5: {
                            if (n1_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            // The period count may be an expression containing "~". It is
                            // evaluated first so that parseDouble gets a plain number.
                            String periods = n_text.contains("~") ? Standardcalc.doStandardcalc(n_text, 1, "undefined", false) : n_text;
                            // The payment number n1 must be nonzero and at most years times
                            // pay_freq. For n = 5 and pay_freq = 12 the cap is 60, so 60 passes
                            // and 61 is refused.
                            if (Double.parseDouble(n1_text) == 0 || Double.parseDouble(n1_text) > (Double.parseDouble(periods) * pay_freq)) {
                                // The upper bound shown is the cap plus one, truncated to int.
                                // With a cap of 60 the message names 61.
                                showLongToast(getString(R.string.period_wrong_start) + " " + getString(R.string.payment_one) + " " + getString(R.string.period_wrong_middle) + "0 " + getString(R.string.period_wrong_end) + " " + (int) ((Double.parseDouble(periods) * pay_freq) + 1));
                                type_position--;
                                return;
                            }
                            break;
                        }

                        case 6:
                            if (n2_text.length() != 0 && p_text.length() != 0 && n_text.length() != 0 && r_text.length() != 0 && n1_text.length() != 0) {

                                String periods = n_text.contains("~") ? Standardcalc.doStandardcalc(n_text, 1, "undefined", false) : n_text;
                                // n2 must be strictly greater than n1 and within the same cap.
                                // With n1 = 12 and a cap of 60, n2 = 12 is refused and n2 = 13
                                // passes.
                                if (Double.parseDouble(n2_text) <= Double.parseDouble(n1_text) || Double.parseDouble(n2_text) > Double.parseDouble(periods) * pay_freq) {
                                    // n1 is printed through Double.parseDouble, so an entry of 3
                                    // appears as "3.0".
                                    showLongToast(getString(R.string.period_wrong_start) + " " + getString(R.string.payment_two) + " " + getString(R.string.period_wrong_middle) + " " + Double.parseDouble(n1_text) + " " + getString(R.string.period_wrong_end) + " " + (int) ((Double.parseDouble(periods) * pay_freq) + 1));
                                    type_position--;
                                    return;
                                }
                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        default:
                            return;
                    }
                    if (type_position < 7) {
                        doFunction_texts();
                    }
                    if (type_position == 6) {
                        doFinanceHistorySetup();
                    }
                    break;

                case 17:
                case 18:
                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (n_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;

                        case 4:
                            if (r_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5:
                            if (p_text.length() != 0 && n_text.length() != 0 && r_text.length() != 0 && t_text.length() != 0) {

                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        default:
                            return;

                    }
                    // Functions 17 and 18 redraw but never call doFinanceHistorySetup.
                    if (type_position < 6) {
                        doFunction_texts();
                    }
                    break;

                case 19:
                case 20:
                    // Functions 19 and 20 have one input, r_text. At any position other than 2,
                    // neither computation nor redraw happens.
                    if (type_position == 2) {
                        if (r_text.length() != 0) {
                            finance_result = doFunction_Computations(function_type);

                            if (finance_result.equals("Infinity")) {
                                showLongToast(getString(R.string.answer_max));
                                type_position--;
                                return;
                            } else if (finance_result.equals("divide by zero")) {
                                showLongToast(getString(R.string.divide_zero));
                                type_position--;
                                return;

                            }
                        } else {
                            type_position--;
                            return;
                        }
                        equals = true;
                    }
                    if (type_position < 3) {
                        doFunction_texts();
                    }
                    if (type_position == 2) {
                        doFinanceHistorySetup();
                    }
                    break;
                // Functions 21, 22, 55 and 56 compute at row 3 from p and r.
                case 21:
                case 22:
                case 55:
                case 56:
                    switch (type_position) {

                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (r_text.length() != 0 && p_text.length() != 0) {
                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        default:
                            return;

                    }
                    if (type_position < 4) {
                        doFunction_texts();
                    }
                    if (type_position == 3) {
                        doFinanceHistorySetup();
                    }
                    break;
                case 23:

                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (p_text.length() != 0 && f_text.length() != 0) {
                                finance_result = doFunction_Computations(function_type);

                                // These single-token codes are tested before the split. A result
                                // without "|" splits into one element, and results[1] would throw.
                                if (finance_result.equals("cst0") || finance_result.equals("prc0")){
                                    showLongToast((finance_result.equals("cst0") ? getString(R.string.cost) : getString(R.string.selling)) + " " + getString(R.string.loan_no_zero));
                                    type_position--;
                                    return;
                                }

                                // The result for function 23 holds two values separated by "|".
                                // Any result other than "cst0" or "prc0" must contain a "|", or
                                // reading results[1] throws.
                                String results[] = finance_result.split("\\|");
                                if (results[0].equals("Infinity") || results[1].equals("Infinity") || results[0].equals("-Infinity") || results[1].equals("-Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (results[0].equals("divide by zero") || results[1].equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        default:
                            return;
                    }
                    if (type_position < 4) {
                        doFunction_texts();
                    }
                    if (type_position == 3) {
                        doFinanceHistorySetup();
                    }

                    break;
                case 24:
                    switch (type_position) {
                        case 2:
                            // A date is taken as complete at 8 characters. doCheckDate returning
                            // true marks it unusable.
                            if (p_text.length() == 0 || p_text.length() < 8 || doCheckDate(p_text)) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (p_text.length() != 0 && f_text.length() != 0) {
                                // Both dates are checked again before computing.
                                if (p_text.length() < 8 || f_text.length() < 8 || doCheckDate(p_text) || doCheckDate(f_text)) {
                                    type_position--;
                                    return;
                                } else {
                                    finance_result = doFunction_Computations(function_type);

                                    if (finance_result.equals("Infinity")) {
                                        showLongToast(getString(R.string.answer_max));
                                        type_position--;
                                        return;
                                    } else if (finance_result.equals("divide by zero")) {
                                        showLongToast(getString(R.string.divide_zero));
                                        type_position--;
                                        return;

                                    }
                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;

                        default:
                            return;
                    }
                    if (type_position < 4) {
                        doFunction_texts();
                    }
                    if (type_position == 3) {
                        doFinanceHistorySetup();
                    }

                    break;
                case 25:
                case 39:

                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0 || p_text.length() < 8 || doCheckDate(p_text)) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            // Functions 25 and 39 need a valid date in p and a non-empty f. Their
                            // result is not tested for failure strings.
                            if (p_text.length() < 8 || doCheckDate(p_text) || f_text.length() == 0) {
                                type_position--;
                                return;
                            } else {
                                finance_result = doFunction_Computations(function_type);
                            }
                            equals = true;
                            break;
                        default:
                            return;
                    }
                    if (type_position < 4) {
                        doFunction_texts();
                    }
                    if (type_position == 3) {
                        doFinanceHistorySetup();
                    }
                    break;
                case 26:
                case 28:
                case 29:

                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (f_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (n1_text.length() == 0) {
                                type_position--;
                                return;
                            } else {
                                // A life above 100 is refused with life_max.
                                if (Double.parseDouble(n1_text) > 100) {
                                    showLongToast(getString(R.string.life_max));
                                    type_position--;
                                    return;
                                }
                            }
                            break;
                        case 5:
                            if (p_text.length() != 0 && f_text.length() != 0 && n1_text.length() != 0 && n2_text.length() != 0) {
                                // A month above 12 is refused with month_max.
                                if (Double.parseDouble(n2_text) > 12) {
                                    showLongToast(getString(R.string.month_max));
                                    type_position--;
                                    return;
                                }
                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        default:
                            return;

                    }
                    // Functions 26, 28 and 29 redraw but never call doFinanceHistorySetup.
                    if (type_position < 6) {
                        doFunction_texts();
                    }

                    break;
                // Function 27 takes p, life and month, then r at compute.
                case 27:
                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (n1_text.length() == 0) {
                                type_position--;
                                return;
                            } else {
                                if (Double.parseDouble(n1_text) > 100) {
                                    showLongToast(getString(R.string.life_max));
                                    type_position--;
                                    return;
                                }
                            }
                            break;
                        case 4:
                            if (n2_text.length() == 0) {
                                type_position--;
                                return;
                            } else {
                                if (Double.parseDouble(n2_text) > 12) {
                                    showLongToast(getString(R.string.month_max));
                                    type_position--;
                                    return;
                                }
                            }
                            break;
                        case 5:
                            if (p_text.length() != 0 && n1_text.length() != 0 && n2_text.length() != 0 && r_text.length() != 0) {
                                // A rate above 100 is refused with dep_max.
                                if (Double.parseDouble(r_text) > 100) {
                                    showLongToast(getString(R.string.dep_max));
                                    type_position--;
                                    return;
                                }
                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                                equals = true;
                            } else {
                                type_position--;
                                return;
                            }
                            break;
                        default:
                            return;
                    }
                    // Function 27 records no history.
                    if (type_position < 6) {
                        doFunction_texts();
                    }

                    break;

                case 30:
                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (f_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (n1_text.length() == 0) {
                                type_position--;
                                return;
                            } else {
                                if (Double.parseDouble(n1_text) > 100) {
                                    showLongToast(getString(R.string.life_max));
                                    type_position--;
                                    return;
                                }
                            }
                            break;
                        case 5:
                            if (n2_text.length() == 0) {
                                type_position--;
                                return;
                            } else {
                                if (Double.parseDouble(n2_text) > 12) {
                                    showLongToast(getString(R.string.month_max));
                                    type_position--;
                                    return;
                                }
                            }
                            break;

                        case 6:
                            if (p_text.length() != 0 && f_text.length() != 0 && n1_text.length() != 0 && n2_text.length() != 0 && n_text.length() != 0) {
                                // n_text is always run through the evaluator here, even without
                                // "~", and the result must not exceed n1_text. With a life of 5, a
                                // factor of 2 passes and 6 is refused.
                                String factor = Standardcalc.doStandardcalc(n_text, 1, "undefined", false);
                                if (Double.parseDouble(factor) > Double.parseDouble(n1_text)) {
                                    showLongToast(getString(R.string.factor_max));
                                    type_position--;
                                    return;
                                }
                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                                equals = true;
                            } else {
                                type_position--;
                                return;
                            }
                            break;
                        default:
                            return;

                    }
                    // Function 30 records no history.
                    if (type_position < 7) {
                        doFunction_texts();
                    }
                    break;

                case 31:
                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            // n1_text must be a complete, accepted date.
                            if (n1_text.length() == 0 || n1_text.length() < 8 || doCheckDate(n1_text)) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            // n2_text must also pass doCheckBetweenDates against n1_text. A true
                            // return refuses it.
                            if (n2_text.length() == 0 || n2_text.length() < 8 || doCheckDate(n2_text) || doCheckBetweenDates(n1_text, n2_text)) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5:
                            if (r_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 6:
                            if (r1_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 7:
                            if (t_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 8:
                            // t1_text is required here even though no earlier case of function 31
                            // tests it.
                            if (p_text.length() != 0 && n1_text.length() >= 8 && n2_text.length() >= 8 && r_text.length() != 0 && r1_text.length() != 0 && t_text.length() != 0 && t1_text.length() != 0) {
                                // The dates are rechecked at compute, so an edited date is caught
                                // before the calculation.
                                if (doCheckDate(n1_text) || doCheckDate(n2_text)) {
                                    type_position--;
                                    return;
                                } else if (doCheckBetweenDates(n1_text, n2_text)) {
                                    type_position--;
                                    return;
                                } else {
                                    finance_result = doFunction_Computations(function_type);

                                    if (finance_result.equals("Infinity")) {
                                        showLongToast(getString(R.string.answer_max));
                                        type_position--;
                                        return;
                                    } else if (finance_result.equals("divide by zero")) {
                                        showLongToast(getString(R.string.divide_zero));
                                        type_position--;
                                        return;
                                    } else if (finance_result.equals("NaN")){
                                        showLongToast(getString(R.string.no_coupon_payments));
                                        type_position--;
                                        return;
                                    }
                                    equals = true;
                                }
                            } else {
                                type_position--;
                                return;
                            }
                            break;
                        default:
                            return;

                    }
                    if (type_position < 9) {
                        doFunction_texts();
                    }
                    if (type_position == 8) {
                        doFinanceHistorySetup();
                    }
                    break;

                case 32:
                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (f_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (n1_text.length() == 0 || n1_text.length() < 8 || doCheckDate(n1_text)) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5:
                            if (n2_text.length() == 0 || n2_text.length() < 8 || doCheckDate(n2_text) || doCheckBetweenDates(n1_text, n2_text)) {
                                type_position--;
                                return;
                            }
                            break;
                        case 6:
                            if (r_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 7:
                            if (p_text.length() != 0 && f_text.length() != 0 && n1_text.length() >= 8 && n2_text.length() >= 8 && r_text.length() != 0 && t_text.length() != 0) {
                                if (doCheckDate(n1_text) || doCheckDate(n2_text)) {
                                    type_position--;
                                    return;
                                } else if (doCheckBetweenDates(n1_text, n2_text)) {
                                    type_position--;
                                    return;
                                } else {
                                    finance_result = doFunction_Computations(function_type);

                                    if (finance_result.equals("Infinity")) {
                                        showLongToast(getString(R.string.answer_max));
                                        type_position--;
                                        return;
                                    } else if (finance_result.equals("divide by zero")) {
                                        showLongToast(getString(R.string.divide_zero));
                                        type_position--;
                                        return;
                                    } else if (finance_result.equals("NaN")){
                                        showLongToast(getString(R.string.no_coupon_payments));
                                        type_position--;
                                        return;
                                    }
                                    equals = true;
                                }
                                // The break sits inside the if, and the else returns, so control
                                // never falls into default from this case.
                                break;
                            } else {
                                type_position--;
                                return;
                            }
                        default:
                            return;
                    }
                    if (type_position < 8) {
                        doFunction_texts();
                    }
                    if (type_position == 7) {
                        doFinanceHistorySetup();
                    }
                    break;

                case 33:
                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (f_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (y_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5:
                            if (n1_text.length() == 0 || n1_text.length() < 8 || doCheckDate(n1_text)) {
                                type_position--;
                                return;
                            }
                            break;
                        case 6:
                            if (n2_text.length() == 0 || n2_text.length() < 8 || doCheckDate(n2_text) || doCheckBetweenDates(n1_text, n2_text)) {
                                type_position--;
                                return;
                            }
                            break;
                        case 7:
                            if (r_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 8:

                            if (p_text.length() != 0 && f_text.length() != 0 && y_text.length() != 0 && n1_text.length() >= 8 && n2_text.length() >= 8 && r_text.length() != 0 && t_text.length() != 0) {
                                if (doCheckDate(n1_text) || doCheckDate(n2_text)) {
                                    type_position--;
                                    return;
                                } else if (doCheckBetweenDates(n1_text, n2_text)) {
                                    type_position--;
                                    return;
                                } else {
                                    finance_result = doFunction_Computations(function_type);

                                    if (finance_result.equals("Infinity")) {
                                        showLongToast(getString(R.string.answer_max));
                                        type_position--;
                                        return;
                                    } else if (finance_result.equals("divide by zero")) {
                                        showLongToast(getString(R.string.divide_zero));
                                        type_position--;
                                        return;
                                    } else if (finance_result.equals("NaN")){
                                        showLongToast(getString(R.string.no_coupon_payments));
                                        type_position--;
                                        return;
                                    }
                                    equals = true;
                                }
                            } else {
                                type_position--;
                                return;
                            }
                            break;
                        default:
                            return;
                    }
                    if (type_position < 9) {
                        doFunction_texts();
                    }
                    if (type_position == 8) {
                        doFinanceHistorySetup();
                    }
                    break;
                case 34:
                case 35:
                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (n1_text.length() == 0 || n1_text.length() < 8 || doCheckDate(n1_text)) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (n2_text.length() == 0 || n2_text.length() < 8 || doCheckDate(n2_text) || doCheckBetweenDates(n1_text, n2_text)) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5:
                            if (r_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 6:
                            if (r1_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 7:
                            if (p_text.length() != 0 && n1_text.length() >= 8 && n2_text.length() >= 8 && r_text.length() != 0 && r1_text.length() != 0 && t_text.length() != 0) {
                                if (doCheckDate(n1_text) || doCheckDate(n2_text)) {
                                    type_position--;
                                    return;
                                } else if (doCheckBetweenDates(n1_text, n2_text)) {
                                    type_position--;
                                    return;
                                } else {
                                    finance_result = doFunction_Computations(function_type);

                                    if (finance_result.equals("Infinity")) {
                                        showLongToast(getString(R.string.answer_max));
                                        type_position--;
                                        return;
                                    } else if (finance_result.equals("divide by zero")) {
                                        showLongToast(getString(R.string.divide_zero));
                                        type_position--;
                                        return;
                                    } else if (finance_result.equals("NaN")){
                                        showLongToast(getString(R.string.no_coupon_payments));
                                        type_position--;
                                        return;
                                    }
                                    equals = true;
                                }
                            } else {
                                type_position--;
                                return;
                            }
                            break;
                        default:
                            return;
                    }
                    if (type_position < 8) {
                        doFunction_texts();
                    }
                    if (type_position == 7) {
                        doFinanceHistorySetup();
                    }
                    break;
                case 36:

                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3: {
                            if (f_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            // The cost rule is enforced as soon as f is entered, and again at
                            // compute.
                            String cost_f_text = f_text.contains("~") ? Standardcalc.doStandardcalc(f_text, 1, "undefined", false) : f_text;
                            String cost_p_text = (p_text.length() > 0 && p_text.contains("~")) ? Standardcalc.doStandardcalc(p_text, 1, "undefined", false) : p_text;

                            // The value in f_text must be strictly below p_text. p = 1000 and f =
                            // 1000 is refused; f = 999 passes. Both sides are evaluated first if
                            // they hold a "~" expression.
                            if (Double.parseDouble(cost_f_text) >= Double.parseDouble(cost_p_text)) {
                                showLongToast(getString(R.string.cost_max));
                                type_position--;
                                return;
                            }
                            break;
                        }
                        case 4: {
                            // Function 36 computes at row 4 from p, f and y.
                            if (p_text.length() == 0 || f_text.length() == 0 || y_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            String cost_f_text = f_text.contains("~") ? Standardcalc.doStandardcalc(f_text, 1, "undefined", false) : f_text;
                            String cost_p_text = (p_text.length() > 0 && p_text.contains("~")) ? Standardcalc.doStandardcalc(p_text, 1, "undefined", false) : p_text;
                            // Checked again at the compute row, so the computation is never
                            // reached with a pair that fails the cost rule.
                            if (Double.parseDouble(cost_f_text) >= Double.parseDouble(cost_p_text)) {
                                showLongToast(getString(R.string.cost_max));
                                type_position--;
                                return;
                            }
                            finance_result = doFunction_Computations(function_type);

                            if (finance_result.equals("Infinity")) {
                                showLongToast(getString(R.string.answer_max));
                                type_position--;
                                return;
                            } else if (finance_result.equals("divide by zero")) {
                                showLongToast(getString(R.string.divide_zero));
                                type_position--;
                                return;

                            }
                            equals = true;
                            break;
                        }
                        case 5:
                            break;
                        default:
                            return;
                    }
                    if (type_position < 6) {
                        doFunction_texts();
                    }
                    if (type_position == 4) {
                        doFinanceHistorySetup();
                    }
                    break;
                case 37:

                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3: {
                            if (f_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            String cost_f_text = f_text.contains("~") ? Standardcalc.doStandardcalc(f_text, 1, "undefined", false) : f_text;
                            String cost_p_text = (p_text.length() > 0 && p_text.contains("~")) ? Standardcalc.doStandardcalc(p_text, 1, "undefined", false) : p_text;

                            if (Double.parseDouble(cost_f_text) >= Double.parseDouble(cost_p_text)) {
                                showLongToast(getString(R.string.cost_max));
                                type_position--;
                                return;
                            }
                            break;
                        }
                        case 4:
                            if (y_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5:
                            if (n_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 6: {
                            // Function 37 computes at row 6 from p, f, y, n and r, after repeating
                            // the cost rule.
                            if (p_text.length() != 0 && f_text.length() != 0 && y_text.length() != 0 && n_text.length() != 0 && r_text.length() != 0) {
                                String cost_f_text = f_text.contains("~") ? Standardcalc.doStandardcalc(f_text, 1, "undefined", false) : f_text;
                                String cost_p_text = (p_text.length() > 0 && p_text.contains("~")) ? Standardcalc.doStandardcalc(p_text, 1, "undefined", false) : p_text;
                                if (Double.parseDouble(cost_f_text) >= Double.parseDouble(cost_p_text)) {
                                    showLongToast(getString(R.string.cost_max));
                                    type_position--;
                                    return;
                                }
                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }

                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        }
                        case 7:
                            break;
                        default:
                            return;
                    }
                    if (type_position < 8) {
                        doFunction_texts();
                    }
                    if (type_position == 6) {
                        doFinanceHistorySetup();
                    }
                    break;
                case 38:

                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3: {
                            if (f_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            String cost_f_text = f_text.contains("~") ? Standardcalc.doStandardcalc(f_text, 1, "undefined", false) : f_text;
                            String cost_p_text = (p_text.length() > 0 && p_text.contains("~")) ? Standardcalc.doStandardcalc(p_text, 1, "undefined", false) : p_text;

                            if (Double.parseDouble(cost_f_text) >= Double.parseDouble(cost_p_text)) {
                                showLongToast(getString(R.string.cost_max));
                                type_position--;
                                return;
                            }
                            break;
                        }
                        case 4:
                            if (y_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5:
                            if (n_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 6:
                            if (r_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 7:
                            if (n1_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 8: {
                            // Function 38 also requires n1 and r1. r1_text is tested only here.
                            if (p_text.length() != 0 && f_text.length() != 0 && y_text.length() != 0 && n_text.length() != 0 && r_text.length() != 0 && n1_text.length() != 0 && r1_text.length() != 0) {
                                String cost_f_text = f_text.contains("~") ? Standardcalc.doStandardcalc(f_text, 1, "undefined", false) : f_text;
                                String cost_p_text = (p_text.length() > 0 && p_text.contains("~")) ? Standardcalc.doStandardcalc(p_text, 1, "undefined", false) : p_text;
                                if (Double.parseDouble(cost_f_text) >= Double.parseDouble(cost_p_text)) {
                                    showLongToast(getString(R.string.cost_max));
                                    type_position--;
                                    return;
                                }
                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }

                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        }
                        case 9:
                            break;
                        default:
                            return;
                    }
                    if (type_position < 10) {
                        doFunction_texts();
                    }
                    if (type_position == 8) {
                        doFinanceHistorySetup();
                    }
                    break;
                case 40:
                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (f_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (y_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5:
                            if (n_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 6:
                            if (p_text.length() != 0 && f_text.length() != 0 && y_text.length() != 0 && n_text.length() != 0 && t_text.length() != 0) {
                                finance_result = doFunction_Computations(function_type);

                                // For function 40, "NaN" maps to no_cmpd_int and is tested before
                                // "Infinity".
                                if (finance_result.equals("NaN")) {
                                    showLongToast(getString(R.string.no_cmpd_int));
                                    type_position--;
                                    return;
                                }
                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }

                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;

                        default:
                            return;
                    }
                    if (type_position < 7) {
                        doFunction_texts();
                    }
                    if (type_position == 6) {
                        doFinanceHistorySetup();
                    }
                    break;
                case 41:
                case 57:
                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (f_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (y_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5:
                            if (r_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 6:
                            if (r1_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 7:
                            // n_text and n1_text are dates for functions 41 and 57. A length below
                            // 8 or a true doCheckDate refuses them.
                            if (n_text.length() < 8 || doCheckDate(n_text)) {
                                type_position--;
                                return;
                            }
                            break;
                        case 8:
                            if (n1_text.length() < 8 || doCheckDate(n1_text)) {
                                type_position--;
                                return;
                            }
                            break;
                        case 9:
                            // All ten conditions, including both date checks, are repeated before
                            // computing.
                            if (p_text.length() != 0 && f_text.length() != 0 && y_text.length() != 0 && r_text.length() != 0 && r1_text.length() != 0 && n_text.length() >= 8 && !doCheckDate(n_text) && n1_text.length() >= 8 && !doCheckDate(n1_text) && t_text.length() != 0) {
                                finance_result = doFunction_Computations(function_type);

                                // Only "NaN" is mapped here, to no_implied_volatility. No other
                                // failure string is tested.
                                if (finance_result.equals("NaN")) {
                                    showLongToast(getString(R.string.no_implied_volatility));
                                    type_position--;
                                    return;
                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        default:
                            return;
                    }
                    if (type_position < 10) {
                        doFunction_texts();
                    }
                    if (type_position == 9) {
                        doFinanceHistorySetup();
                    }
                    break;
                case 42:
                    switch (type_position) {
                        case 2:
                            // Function 42 takes two dates, p and f, then t_text, and computes at
                            // row 4.
                            if (p_text.length() == 0 || p_text.length() < 8 || doCheckDate(p_text)) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (p_text.length() != 0 && f_text.length() != 0) {
                                if (p_text.length() < 8 || f_text.length() < 8 || doCheckDate(p_text) || doCheckDate(f_text)) {
                                    type_position--;
                                    return;
                                }
                            } else {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (t_text.length() == 0) {
                                type_position--;
                                return;
                            } else {

                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            }
                            equals = true;
                            break;
                        default:
                            return;
                    }
                    if (type_position < 5) {
                        doFunction_texts();
                    }
                    if (type_position == 4) {
                        doFinanceHistorySetup();
                    }
                    break;
                case 43:
                    switch (type_position) {
                        case 2:
                            if (inv_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (inv_text.length() == 0 || cf_text.length() == 0) {
                                type_position--;
                                return;

                            }
                            break;
                        case 4:
                            // The start date in n_text must be exactly 8 characters, not just at
                            // least 8.
                            if (inv_text.length() == 0 || cf_text.length() == 0 || n_text.length() != 8) {
                                type_position--;
                                return;
                            }
                            break;

                        case 5:
                            // every cash flow date, the last one included, must be complete
                            if (inv_text.length() != 0 && cf_text.length() != 0 && n_text.length() == 8 && cf_dates_text.length() != 0
                                    && (cf_dates_text.contains("|") ? cf_dates_text.substring(cf_dates_text.lastIndexOf("|") + 1).length() == 8
                                    : cf_dates_text.length() == 8)) {
                                // The last date entry, after the final "|", must be complete
                                // before the lists are compared.
                                String cashflow[] = cf_text.split("\\|");
                                String date[] = cf_dates_text.split("\\|");

                                // Every cash flow needs exactly one date. "100|200" with one date
                                // gives counts 2 and 1 and is refused.
                                if (cashflow.length != date.length) {
                                    type_position--;
                                    showLongToast(getString(R.string.xirr_dates_amount_not_matched));
                                    return;
                                }
                                // With a single date, the gap is counted from the start date in
                                // n_text. Otherwise only the last two dates are compared. For
                                // example, a last date 30 days after the one before gives 30 and
                                // passes; the same day gives 0.
                                double day0 = date.length == 1 ? Double.parseDouble(DateFunctions.days_between_dates(n_text, cf_dates_text, date_format)) : Double.parseDouble(DateFunctions.days_between_dates(date[date.length - 2], date[date.length - 1], date_format));

                                // A gap of zero or less means the newest date does not follow the
                                // one before it, so the row is refused.
                                if (day0 <= 0) {
                                    type_position--;
                                    showLongToast(getString(R.string.xirr_dates_not_consective));
                                    return;
                                }

                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                }

                                // "NaN" is reported with no_coupon_payments.
                                if (finance_result.equals("NaN")) {
                                    showLongToast(getString(R.string.no_coupon_payments));
                                    type_position--;
                                    return;
                                }

                                equals = true;
                            } else {
                                type_position--;
                                return;
                            }
                            break;
                        default:
                            return;
                    }

                    if (type_position < 6) {
                        doFunction_texts();
                    }
                    if (type_position == 5) {
                        doFinanceHistorySetup();
                    }
                    break;
                case 44:
                    switch (type_position) {
                        case 2:
                            if (inv_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (inv_text.length() == 0 || cf_text.length() == 0) {
                                type_position--;
                                return;

                            }
                            break;
                        case 4:
                            if (inv_text.length() == 0 || cf_text.length() == 0 || n_text.length() != 8) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5:
                            // Function 44 has a separate row that requires the date list to be
                            // complete before r is asked for.
                            if (!(inv_text.length() != 0 && cf_text.length() != 0 && n_text.length() == 8 && cf_dates_text.length() != 0
                                    && (cf_dates_text.contains("|") ? cf_dates_text.substring(cf_dates_text.lastIndexOf("|") + 1).length() == 8
                                    : cf_dates_text.length() == 8))) {
                                type_position--;
                                return;
                            }
                            break;

                        // The compute row repeats the date checks and also requires r_text.
                        case 6:
                            if (inv_text.length() != 0 && cf_text.length() != 0 && n_text.length() == 8 && cf_dates_text.length() != 0
                                    && (cf_dates_text.contains("|") ? cf_dates_text.substring(cf_dates_text.lastIndexOf("|") + 1).length() == 8
                                    : cf_dates_text.length() == 8)
                                    && r_text.length() != 0) {
                                String cashflow[] = cf_text.split("\\|");
                                String date[] = cf_dates_text.split("\\|");

                                if (cashflow.length != date.length) {
                                    type_position--;
                                    showLongToast(getString(R.string.xirr_dates_amount_not_matched));
                                    return;
                                }
                                double day0 = date.length == 1 ? Double.parseDouble(DateFunctions.days_between_dates(n_text, cf_dates_text, date_format)) : Double.parseDouble(DateFunctions.days_between_dates(date[date.length - 2], date[date.length - 1], date_format));
                                if (day0 <= 0) {
                                    type_position--;
                                    showLongToast(getString(R.string.xirr_dates_not_consective));
                                    return;
                                }

                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                }

                                if (finance_result.equals("NaN")) {
                                    showLongToast(getString(R.string.no_coupon_payments));
                                    type_position--;
                                    return;
                                }

                                equals = true;
                            } else {
                                type_position--;
                                return;
                            }
                            break;
                        default:
                            return;
                    }
                    if (type_position < 7) {
                        doFunction_texts();
                    }
                    if (type_position == 6) {
                        doFinanceHistorySetup();
                    }
                    break;
                // Functions 45 to 48 use p, n, r and r1. t_text is needed at compute.
                case 45:
                case 46:
                case 47:
                case 48:
                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (n_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (r_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 5:
                            if (r1_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 6:
                            if (p_text.length() != 0 && n_text.length() != 0 && r_text.length() != 0 && r1_text.length() != 0 && t_text.length() != 0) {
                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("NaN")) {
                                    showLongToast(getString(R.string.no_coupon_payments));
                                    type_position--;
                                    return;
                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        default:
                            return;
                    }
                    if (type_position < 7) {
                        doFunction_texts();
                    }
                    if (type_position == 6) {
                        doFinanceHistorySetup();
                    }
                    break;
                // For functions 49 and 50, "NaN" is tested before the other failure strings.
                case 49:
                case 50:

                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (f_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (r_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;

                        case 5:
                            if (r1_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;

                        case 6:
                            if (p_text.length() != 0 && f_text.length() != 0 && r_text.length() != 0 && r1_text.length() != 0 && t_text.length() != 0) {
                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("NaN")) {
                                    showLongToast(getString(R.string.no_coupon_payments));
                                    type_position--;
                                    return;
                                }

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        default:
                            return;
                    }
                    if (type_position < 7) {
                        doFunction_texts();
                    }
                    if (type_position == 6) {
                        doFinanceHistorySetup();
                    }
                    break;

                // Functions 51 and 52 use p, f, n and r1, with t_text required at compute.
                case 51:
                case 52:
                    switch (type_position) {
                        case 2:
                            if (p_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 3:
                            if (f_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;
                        case 4:
                            if (n_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;

                        case 5:
                            if (r1_text.length() == 0) {
                                type_position--;
                                return;
                            }
                            break;

                        case 6:
                            if (p_text.length() != 0 && f_text.length() != 0 && n_text.length() != 0 && r1_text.length() != 0 && t_text.length() != 0) {
                                finance_result = doFunction_Computations(function_type);

                                if (finance_result.equals("NaN")) {
                                    showLongToast(getString(R.string.no_coupon_payments));
                                    type_position--;
                                    return;
                                }

                                if (finance_result.equals("Infinity")) {
                                    showLongToast(getString(R.string.answer_max));
                                    type_position--;
                                    return;
                                } else if (finance_result.equals("divide by zero")) {
                                    showLongToast(getString(R.string.divide_zero));
                                    type_position--;
                                    return;

                                }
                            } else {
                                type_position--;
                                return;
                            }
                            equals = true;
                            break;
                        default:
                            return;
                    }
                    if (type_position < 7) {
                        doFunction_texts();
                    }
                    if (type_position == 6) {
                        doFinanceHistorySetup();
                    }
                    break;
                default:
                    break;
            }

            if (!equals) {
                // Posted to the view's queue so it runs later on the UI thread, after the row
                // texts just set have been laid out and their heights can be read.
                scrollview.post(new Runnable() {
                    public void run() {
                        int scrollToHeight = 0;
                        // Any exception, such as an index beyond textviews, is ignored and the
                        // view stays where it was.
                        try {
                            // Each pass adds the height of textviews[type_position], so the offset
                            // is the current row's height times (type_position − 1). Rows are
                            // treated as equal height. For example, at row 4 with 80-pixel rows
                            // the view scrolls to 240.
                            for (int index = 1; index < type_position; index++) {
                                scrollToHeight = scrollToHeight + textviews[type_position].getHeight();
                            }
                            scrollview.scrollTo(0, scrollToHeight);

                        } catch (Exception e) {
                        }
                    }
                });
            }
            // The next row starts with fresh digit and decimal-point counters.
            fin_digits = 0;
            dec_digits = 0;
            fin_decimal_point = false;
            fin_operators = false;
            return;
        }

        //CONVERSION
        if ((function_type == 0) && !scientific && !conversion_requested) {
            // An expression ending in "-" is incomplete, so nothing is evaluated.
            if (convert_text.length() > 0) {
                if (convert_text.substring(convert_text.length() - 1).equals("-")) {
                    return;
                }
            }

            // Once a conversion is shown, further presses do nothing until equals is cleared
            // elsewhere.
            if (equals) {
                return;
            }

            // Evaluates only when the last token is a number, not an operator.
            if (!fin_operators) {
                if (fin_number) {
                    if (convert_text.length() > 0) {
                        // A trailing "." is dropped so "5." is evaluated as "5".
                        if (convert_text.substring(convert_text.length() - 1).equals(".")) {
                            convert_text.delete(convert_text.length() - 1, convert_text.length());
                        }
                    }

                    String result = "";
                    try {

                        // Parse failures throw, and are reported as invalid_entry with the text
                        // left as it was.
                        result = Standardcalc.doCalculations(convert_text.toString(), trig, undefined, exponententiation
                        );
                    } catch (Exception e) {
                        errorMessage(getString(R.string.invalid_entry));
                        return;
                    }
                    if (result.equals("divide by zero")) {
                        showLongToast(getString(R.string.divide_zero));
                        return;
                    }

                    // The result is joined with "~=~", the same separator used between tokens, so
                    // the formatter draws it as "expr = result".
                    convert_text.append("~=~");
                    convert_text.append(result);
                    // The flag-taking Html.fromHtml exists from API 24. Older versions use the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= 24) {
                        textviews[0].setText(Html.fromHtml(ParseNumber.doParseNumber(convert_text.toString(), point,
                                1, decimals, 1, false, color_brackets, exp, undefined, exponententiation), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        textviews[0].setText(Html.fromHtml(ParseNumber.doParseNumber(convert_text.toString(), point,
                                1, decimals, 1, false, color_brackets, exp, undefined, exponententiation)));
                    }
                    // Setting equals makes the next press return early at the check above.
                    fin_digits = 0;
                    dec_digits = 0;
                    fin_decimal_point = false;
                    fin_operators = false;
                    fin_number = false;
                    equals = true;
                } else {
                    return;
                }
            } else {
                return;
            }

            return;
        }

        if ((stats) && scientific) {
            // An empty series does nothing.
            if (x.length() == 0) {
                return;
            } else {

                // x holds the series as comma-separated values.
                String[] values = x.split(",");
                //sort here
                if (sort_stats) {
                    try {
                        // Sorting affects only the listed values. Every statistic below is
                        // computed from x, so the summary does not depend on this order. A value
                        // that fails to parse stops the sort, and the exception is ignored.
                        Arrays.sort(values, (a, b) -> Double.valueOf(a).compareTo(Double.valueOf(b)));
                    } catch (Exception e) {
                    }
                }
                StringBuilder values_string = new StringBuilder();

                // Joins the formatted values with "|" and no trailing separator. For example,
                // "3,1,2" sorted gives "1|2|3".
                for (int i = 0; i < values.length; i++) {
                    if (i == values.length - 1) {
                        values_string.append(FormatNumber.doFormatNumber(values[i], point, format, decimals, exp));
                    } else {
                        values_string.append(FormatNumber.doFormatNumber(values[i], point, format, decimals, exp));
                        values_string.append("|");
                    }
                }

                String optional_msg = "", pre_msg = "";
                // The geometric mean is left out whenever x contains any "-", which covers
                // negative values and exponents such as "1E-5". For example, "2,8" gives 4, while
                // "-2,8" gives no geometric mean.
                optional_msg = x.contains("-") ? "" : ("; " + getString(R.string.stats_summary1) + FormatNumber.doFormatNumber(Double.toString(Statistics.geomean(x)), point, format, decimals, exp));
                // Every statistic is computed from x. The formatted list is used only for display.
                pre_msg = getString(R.string.stats_summary2) + " '" + values_string.toString() +
                        "'; " + getString(R.string.stats_summary3) + FormatNumber.doFormatNumber(Double.toString(Statistics.count(x)), point, format, decimals, exp) +
                        "; " + getString(R.string.stats_summary4) + FormatNumber.doFormatNumber(Double.toString(Statistics.sum(x)), point, format, decimals, exp) +
                        "; " + getString(R.string.stats_summary5) + FormatNumber.doFormatNumber(Double.toString(Statistics.product(x)), point, format, decimals, exp) +
                        "; " + getString(R.string.stats_summary6) + FormatNumber.doFormatNumber(Double.toString(Statistics.sumofsquares(x)), point, format, decimals, exp) +
                        "; " + getString(R.string.stats_summary7) + FormatNumber.doFormatNumber(Double.toString(Statistics.min(x)), point, format, decimals, exp) +
                        "; " + getString(R.string.stats_summary8) + FormatNumber.doFormatNumber(Double.toString(Statistics.max(x)), point, format, decimals, exp) +
                        "; " + getString(R.string.stats_summary9) + FormatNumber.doFormatNumber(Double.toString(Statistics.median(x)), point, format, decimals, exp) +
                        "; " + getString(R.string.stats_summary10) + FormatNumber.doFormatNumber(Double.toString(Statistics.mean(x)), point, format, decimals, exp) +
                        optional_msg +
                        "; " + getString(R.string.stats_summary11) + FormatNumber.doFormatNumber(Double.toString(Statistics.variance(x)), point, format, decimals, exp) +
                        "; " + getString(R.string.stats_summary12) + FormatNumber.doFormatNumber(Double.toString(Statistics.cv(x)), point, format, decimals, exp) + " " + getString(R.string.stats_summary13) +
                        FormatNumber.doFormatNumber(Double.toString(Statistics.stddev(x)), point, format, decimals, exp);

                // After display, number entry starts over and seriesmade is set.
                setStatsMessage(pre_msg);
                seriesmade = true;
                sci_number = false;
                sci_decimal_point = false;
                // The history builder is cleared so it holds only this summary.
                history.setLength(0);
                history.append(pre_msg);
                // The timestamp is appended on a new HTML line only when enabled.
                if (timestamp) {
                    String myTime = DateTimeFormat.fullDateTime().print(LocalDateTime.now());
                    history.append("<br />");
                    history.append(myTime);
                }
                // History is written on a worker thread.
                new UpdateHistory().execute(history);
                // Clears the series so the next press starts a new one.
                x = "";
                digits = 0;
                return;
            }
        }

        //SCIENTIFIC CALCULATIONS EVALUATE
        if (scientific) {

            // drop an unfinished exponent
            if (calctext.length() > 0) {
                // A lone trailing "E" is an unfinished exponent. It is removed and the exponent
                // indicator is cleared.
                if (calctext.substring(calctext.length() - 1).equals("E")) {
                    calctext.delete(calctext.length() - 1, calctext.length());
                    exp = false;
                    tv1_message = "  ";
                    tv1.setText(tv1_message);
                } else if (calctext.length() > 1) {
                    // Runs only when the last character is not "E", so "E-" is tested as a pair.
                    // "2.5E-" becomes "2.5" and clears the exponent indicator.
                    if (calctext.substring((calctext.length() - 2)).toString().equals("E-")) {
                        calctext.delete(calctext.length() - 2, calctext.length());
                        exp = false;
                        tv1_message = "  ";
                        tv1.setText(tv1_message);
                    }

                }
            }

            // This check must come after the exponent trim. Otherwise "2E-" would stop here on its
            // trailing "-" instead of being reduced to "2".
            if (calctext.length() > 0) {
                if (calctext.substring(calctext.length() - 1).equals("-")) {
                    return;
                }
            }
            // A result is already shown, so a repeated press is ignored.
            if (equals) {
                return;
            }

            // Evaluates only with no pending operator or open bracket, and with a number as the
            // last token.
            if (!operators && !openbrackets && !openpowerbrackets) {
                if (sci_number) {
                    // remove a trailing decimal point
                    if (calctext.length() > 0) {
                        // Drops a trailing "." before the error check.
                        if (calctext.substring(calctext.length() - 1).equals(".")) {
                            calctext.delete(calctext.length() - 1, calctext.length());
                        }
                    }

                    // A true return from doCheckforerrors aborts before evaluation.
                    if (doCheckforerrors() == true) {
                        return;
                    }
                    if (exp) {
                        exp = false;
                        tv1_message = "  ";
                        tv1.setText(tv1_message);
                    }
                    // A trailing "." is trimmed again after the error check.
                    if (calctext.length() > 0) {
                        if (calctext.substring(calctext.length() - 1).equals(".")) {
                            calctext.delete(calctext.length() - 1, calctext.length());
                        }
                    }

                    String result = "";
                    try {

                        result = Standardcalc.doCalculations(calctext.toString(), trig, undefined, exponententiation);
                    } catch (Exception e) {
                        // The error is logged and shown. calctext stays as typed so it can be
                        // edited.
                        Log.e("MyTag", "Error: " + e.toString());

                        String errorMessage = getString(R.string.invalid_entry);
                        errorMessage(errorMessage);

                        return;
                    }


                    //format calculation
                    if (result.equals("divide by zero")) {
                        result = getString(R.string.divide_zero);
                        showLongToast(result);
                        return;
                    } else if (result.equals("∞")) {
                        result = getString(R.string.answer_max);
                        showLongToast(result);
                        return;
                    } else if (result.equals("NaN") && (calctext.toString().contains("$m") || calctext.toString().contains("$n") || calctext.toString().contains("$o"))) {
                        result = getString(R.string.logvalue_zero) + "  / " + getString(R.string.log_minus);
                        showLongToast(result);
                        return;
                    } else if (result.equals("NaN")) {
                        result = getString(R.string.error_nan);
                        showLongToast(result);
                        return;
                    } else if (result.contains(".")) {
                        // Drops a zero fraction: "4.0" becomes "4" and clears sci_decimal_point,
                        // so a new "." may be typed. "4.5" keeps its point and sets the flag.
                        // "1.0E10" is left as is because its fraction text is "0E10".
                        if (result.substring(result.indexOf(".") + 1).equals("0")) {
                            result = result.substring(0, result.indexOf("."));
                            sci_decimal_point = false;
                        } else {
                            sci_decimal_point = true;
                        }
                    }

                    // Appends "~=~result" so the display shows the expression with its result.
                    calctext.append("~=~");
                    calctext.append(result);
                    // Inside this branch scientific is true, so format, decimals and trig are the
                    // values passed.
                    setStatsMessage(ParseNumber.doParseNumber(calctext.toString(), point,
                            scientific ? format : 4, scientific ? decimals : 2, scientific ? trig : 1, false, color_brackets, exp, undefined, exponententiation));

                    if (!result.equals("NaN")) {
                        // History stores the full expression with its result before calctext is
                        // replaced.
                        history.setLength(0);
                        history.append(calctext.toString());
                        if (timestamp) {
                            String myTime = DateTimeFormat.fullDateTime().print(LocalDateTime.now());
                            history.append("<br />");
                            history.append(myTime);
                        }
                        new UpdateHistory().execute(history);
                        // calctext is reduced to the result, so the next input continues from it.
                        calctext.setLength(0);
                        calctext.append(result);

                        previous_result = calctext.toString();
                    }

                    // The result counts as a number, so an operator can follow immediately.
                    equals = true;
                    sci_number = true;
                    percentage = false;
                    factorial = false;
                    // Power and root indicators are cleared, and tv1 is reset to blanks.
                    if (power) {
                        power = false;
                        tv1_message = "  ";
                        tv1.setText(tv1_message);
                    }


                    if (root) {
                        root = false;
                        tv1_message = "  ";
                        tv1.setText(tv1_message);
                    }

                    computed_number = false;
                    constants = false;
                    reg_memory = false;
                    pi = false;
                    e = false;
                    trig_calc = false;
                    log = 0;
                    log_x = false;
                    // All bracket counters and entry flags are reset so the next expression starts
                    // clean.
                    commas = 0;
                    digits = 0;
                    closedbrackets = false;
                    openpowerbrackets = false;
                    openbrackets = false;
                    open_brackets = 0;
                    open_power_brackets = 0;
                    perm = false;
                    comb = false;
                    exp = false;
                    operators = false;
                    // Clears any pending statistics input.
                    x = "";

                }

            } else {
                return;
            }
            return;
        }
    }
}
