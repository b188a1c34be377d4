package com.lanrerel.android.financial_calculator_plus;

import android.content.Intent;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;
import java.util.Arrays;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class FinMath extends AppCompatActivity {

    private class UpdateHistory extends AsyncTask<StringBuilder, Void, StringBuilder> {

        protected void onProgressUpdate(Void... progress) {
        }

        @Override
        protected void onPreExecute() {
        }

        protected void onPostExecute(StringBuilder result) {
        }

        /**
         * Only the first builder is used; null is returned, so onPostExecute gets null.
         */
        protected StringBuilder doInBackground(StringBuilder... history_text) {
            updateHistory(history_text[0]);
            return null;
        }
    }

    StringBuilder history = new StringBuilder();

    String x = "";                           // digits in entry

    // Semaphores for operations
    boolean operators = false;
    boolean sci_number = false;
    boolean sci_decimal_point = false;   // allow only one decimal point
    boolean fin_decimal_point = false;   // allow only one decimal point
    int digits = 0;                  // number of digits in number
    int dec_digits = 0;                      // digits in fraction
    int fin_digits = 0;
    boolean exp = false;                     // true if exponent
    int log = 0;
    boolean trig_calc = false;
    boolean log_x = false;
    boolean computed_number = false;
    boolean seriesmade = false;
    String point = "."; // if locale uses "." decimal separator or "," if locale uses "," as decimal separator

    int function_type = 0;
    int statistics_type = 0;
    int type_position = 0;
    String n_text = "";
    String cf_text = "";
    String cf_dates_text = "";

    //Preferences
    int decimals = 4;
    int format = 1;
    int date_format = 1;
    boolean timestamp = false;

    boolean sort_stats = false;

    public void doAllBessels() {
        StringBuilder summary = new StringBuilder();
        StringBuilder history_text = new StringBuilder();
        summary.append(getString(R.string.bessel_functions_summary));

        // I0
        double result = Statistics.BesselI0(Double.parseDouble(x));
        summary.append("I<sub><small>0</small></sub>(");
        summary.append(doFormat_x(x));
        summary.append(") = ");

        String y1 = Double.toString(result);
        // Double.toString returns exactly "NaN" for NaN, which is shown as the undefined text.
        if (y1.equals("NaN")) {
            summary.append(getString(R.string.undefined));
        } else {
            y1 = doFormat_x(y1);
            summary.append(y1);
        }

        // I1
        summary.append("; I<sub><small>1</small></sub>(");
        result = Statistics.BesselI1(Double.parseDouble(x));
        summary.append(doFormat_x(x));
        summary.append(") = ");

        String y2 = Double.toString(result);
        if (y2.equals("NaN")) {
            summary.append(getString(R.string.undefined));
        } else {
            y2 = doFormat_x(y2);
            summary.append(y2);
        }

        // J0
        summary.append("; J<sub><small>0</small></sub>(");
        result = Statistics.BesselJ0(Double.parseDouble(x));
        summary.append(doFormat_x(x));
        summary.append(") = ");

        String y3 = Double.toString(result);
        if (y3.equals("NaN")) {
            summary.append(getString(R.string.undefined));
        } else {
            y3 = doFormat_x(y3);
            summary.append(y3);
        }

        // J1
        summary.append("; J<sub><small>1</small></sub>(");
        result = Statistics.BesselJ1(Double.parseDouble(x));
        summary.append(doFormat_x(x));
        summary.append(") = ");

        String y4 = Double.toString(result);
        if (y4.equals("NaN")) {
            summary.append(getString(R.string.undefined));
        } else {
            y4 = doFormat_x(y4);
            summary.append(y4);
        }

        // Y0
        summary.append("; Y<sub><small>0</small></sub>(");
        result = Statistics.BesselY0(Double.parseDouble(x));
        summary.append(doFormat_x(x));
        summary.append(") = ");

        y1 = Double.toString(result);
        if (y1.equals("NaN")) {
            summary.append(getString(R.string.undefined));
        } else {
            y1 = doFormat_x(y1);
            summary.append(y1);
        }

        // Y1
        summary.append("; Y<sub><small>1</small></sub>(");
        result = Statistics.BesselY1(Double.parseDouble(x));
        summary.append(doFormat_x(x));
        summary.append(") = ");

        y1 = Double.toString(result);
        if (y1.equals("NaN")) {
            summary.append(getString(R.string.undefined));
        } else {
            y1 = doFormat_x(y1);
            summary.append(y1);
        }

        // K0
        summary.append("; K<sub><small>0</small></sub>(");
        result = Statistics.BesselK0(Double.parseDouble(x));
        summary.append(doFormat_x(x));
        summary.append(") = ");

        y1 = Double.toString(result);
        if (y1.equals("NaN")) {
            summary.append(getString(R.string.undefined));
        } else {
            y1 = doFormat_x(y1);
            summary.append(y1);
        }

        // K1
        summary.append("; K<sub><small>1</small></sub>(");
        result = Statistics.BesselK1(Double.parseDouble(x));
        summary.append(doFormat_x(x));
        summary.append(") = ");

        y1 = Double.toString(result);
        if (y1.equals("NaN")) {
            summary.append(getString(R.string.undefined));
        } else {
            y1 = doFormat_x(y1);
            summary.append(y1);
        }

        seriesmade = true;
        sci_decimal_point = false;

        setStatsMessage(summary.toString());

        history.setLength(0);
        history.append(summary);

        // The timestamp follows the summary on its own line.
        if (timestamp) {
            LocalDateTime current_date = LocalDateTime.now();
            DateTimeFormatter fmt = DateTimeFormat.fullDateTime();
            history_text.append(fmt.print(current_date));
            history.append("<br />");
            history.append(history_text);
        }

        new UpdateHistory().execute(history);

        // The entry is cleared, so the next keypress starts a new number.
        x = "";
        digits = 0;
    }

    /**
     * Formats with the current decimal separator, format, decimals and exponent flag.
     */
    private String doFormat_x(String x) {
        x = FormatNumber.doFormatNumber(x, point, format, decimals, exp);
        return x;
    }

    public void doCofV(String series) {
        StringBuilder summary = new StringBuilder();
        // Default display: commas become "|" and "." becomes the locale separator. "\\." matches a
        // literal dot, and "\\|" yields a plain "|" in the replacement.
        String x1 = x.replaceAll(",", "\\|").replaceAll("\\.", point);
        if (sort_stats) {
            try {
                String[] myStringArray = x.split(",");
                // Sorts by numeric value rather than text, so "10,9" becomes 9 before 10. If any
                // value fails to parse, the unsorted x1 is kept.
                Arrays.sort(myStringArray, (y1, y2) -> (Double.valueOf(y1)).compareTo(Double.valueOf(y2)));
                StringBuilder new_stringbuilder = new StringBuilder();
                for (int i = 0; i < myStringArray.length; i++) {
                    // "|" goes between values only, not after the last.
                    if (i == ( myStringArray.length - 1 )) {
                        new_stringbuilder.append(FormatNumber.doFormatNumber(myStringArray[i],  point,  format,  decimals,  exp));
                    } else {
                        new_stringbuilder.append(FormatNumber.doFormatNumber(myStringArray[i],  point,  format,  decimals,  exp));
                        new_stringbuilder.append("|");
                    }
                }
                x1 = new_stringbuilder.toString();
            } catch (Exception e) {
            }
        }
        String y = getString(R.string.stats_summary2) + " " + "'" + x1 + "'"
                + "; " + getString(R.string.stats_summary12) + FormatNumber.doFormatNumber( Double.toString(Statistics.cv(series)), point, 1, decimals, exp);
        setStatsMessage(y);
        seriesmade = true;
        sci_number = false;
        sci_decimal_point = false;

        // History holds only the latest summary, not a running list.
        history.setLength(0);
        history.append(y);

        if (timestamp) {
            LocalDateTime current_date = LocalDateTime.now();
            DateTimeFormatter fmt = DateTimeFormat.fullDateTime();
            summary.append(fmt.print(current_date));
            history.append("<br />");
            history.append(summary);
        }

        UpdateHistory update_history = new UpdateHistory();
        update_history.execute(history);

        x = "";
        digits = 0;
    }

    private void doVerticalBar() {
        // Acts only for function_type 6 to 10, 43 and 44. Dates are handled only at type_position
        // 4 of types 43 and 44, values only at type_position 2.
        if (function_type == 6 || function_type == 7 || function_type == 8 || function_type == 9 || function_type == 10
                || function_type == 43 || function_type == 44) {
            if (type_position == 4 && (function_type == 43 || function_type == 44)) {
                // A separator is refused while no date is pending: the entry is empty, already
                // ends with "|", or its only date is not exactly 8 characters long.
                if (cf_dates_text.length() == 0 || cf_dates_text.endsWith("|") || (!cf_dates_text.contains("|") && cf_dates_text.length() != 8)) {
                    return;
                }
                // The date after the last "|" must also be exactly 8 characters before another
                // separator is added.
                if (cf_dates_text.contains("|") && cf_dates_text.substring(cf_dates_text.lastIndexOf("|") + 1).length() != 8) {
                    return;
                }
                if (!cf_dates_text.contains("|")) {
                    // The first cash flow date must fall strictly after n_text. Zero or negative
                    // days steps type_position back, shows a toast and adds no separator.
                    if (Double.parseDouble(DateFunctions.days_between_dates(n_text, cf_dates_text, date_format)) <= 0) {
                        type_position--;
                        showLongToast(getString(R.string.xirr_dates_not_consective));
                        return;
                    }
                } else {
                    // split takes a regex, so "|" is escaped. Each new date is compared with the
                    // one before it, so dates must strictly increase.
                    String[] date_string = cf_dates_text.split("\\|");
                    if (Double.parseDouble(DateFunctions.days_between_dates(date_string[date_string.length - 2], date_string[date_string.length - 1], date_format)) <= 0) {
                        type_position--;
                        showLongToast(getString(R.string.xirr_dates_not_consective));
                        return;
                    }
                }
                cf_dates_text = cf_dates_text + "|";
            } else if (type_position == 2) {
                if (cf_text.length() > 0) {
                    // A trailing "." or "-" is dropped first, so each value is a complete number.
                    // For example, "12|5." becomes "12|5" and then "12|5|".
                    if (cf_text.endsWith(".")) {
                        cf_text = cf_text.substring(0, cf_text.length() - 1);
                        doSetFunctionTextviews();
                    }
                    if (cf_text.endsWith("-")) {
                        cf_text = cf_text.substring(0, cf_text.length() - 1);
                        doSetFunctionTextviews();
                    }
                }
                // No empty values: nothing is added when the list is empty or already ends with a
                // separator.
                if (cf_text.length() == 0 || cf_text.endsWith("|")) {
                    return;
                }
                cf_text = cf_text + "|";
                // Clearing the flag lets the next value take its own decimal point.
                fin_decimal_point = false;
            }
            // Digit counters restart for the next value or date.
            fin_digits = 0;
            dec_digits = 0;
            doSetFunctionTextviews();
        }
    }

    public boolean doFunctions() {

        Intent intent = new Intent(this, Functionlist.class);
        // Request code 4 is used here; the statistics list uses 5.
        startActivityForResult(intent, 4);

        return true;
    }

    public void doStatistics() {

        // The list is not offered while a statistics type is chosen or a scientific number,
        // computed result, trig or log entry is pending.
        if (statistics_type > 0 || sci_number || computed_number || trig_calc || log_x || log > 0) {
            return;
        }
        // The entry is cleared before a statistics type is chosen.
        x = "";

        sci_decimal_point = false;
        operators = false;


        Intent intent = new Intent(this, Statisticslist.class);
        startActivityForResult(intent, 5);
    }

}
