package com.lanrerel.android.financial_calculator_plus;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.snackbar.Snackbar;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

public class FinMath extends AppCompatActivity {
    DatabaseHelper dh;
    private Toast toast = null;
    boolean scientific = false;
    Snackbar toast_snackBar;
    /**
     * Reused for every history record. It is cleared at the start of doFinanceHistorySetup.
     */
    StringBuilder history = new StringBuilder();
    String point = ".";
    String[] txtmsg;
    /**
     * Decides whether the history record gets a CPY and PPY line. Only 2 to 5 and 10 to 20 do.
     */
    int function_type = 0;
    double cp_freq = 0.0;
    double pay_freq = 0.0;
    /**
     * Multiplied by 10 to give the maximum number of stored history entries.
     */
    int history_max = 1;
    /**
     * 1, 2 or 3. Any other value makes isValidDate throw IllegalStateException.
     */
    int date_format = 1;
    boolean timestamp = false;
    int old_date_format = 1;


    /**
     * Check whether the entered string is a valid date in the current date format
     *
     * @param date the eight digit date string
     * @return true if date is valid else false
     */
    private boolean isValidDate(String date) {
        // The length and character tests run before any parseDouble, so a short string, or one
        // holding "." or "|", returns false rather than throwing.
        if (date.length() != 8 || date.contains(".") || date.contains("|")) {
            return false;
        }
        // date_format selects the layout of the eight digits: 1 is MMDDYYYY, 2 is DDMMYYYY and 3
        // is YYYYMMDD, as the substring positions below show. Any other value throws.
        switch (date_format) {
            case 1:
                if (Double.parseDouble(date.substring(0, 2)) > 12) {
                    return false;
                }
                if (date.startsWith("00" ,2)) {
                    return false;
                }
                // Within 1901 to 2099 every year divisible by 4 is a leap year, so a nonzero
                // remainder is enough to cap February at 28. For example, 02292023 is rejected but
                // 02292024 passes.
                if ((Double.parseDouble(date.substring(4)) % 4) > 0 && date.startsWith("02")) {
                    if (Double.parseDouble(date.substring(2, 4)) > 28) {
                        return false;
                    }
                }
                // The checks run from the tighter limit to the looser one. A February day above 29
                // is rejected in every year, and days 29 and 30 are left to the leap test above.
                if (date.startsWith("02")) {
                    if (Double.parseDouble(date.substring(2,4)) > 29) {
                        return false;
                    }
                }
                if (date.startsWith("04")) {
                    if (Double.parseDouble(date.substring(2,4)) > 30) {
                        return false;
                    }
                }
                if (date.startsWith("06")) {
                    if (Double.parseDouble(date.substring(2,4)) > 30) {
                        return false;
                    }
                }
                if (date.startsWith("09")) {
                    if (Double.parseDouble(date.substring(2,4)) > 30) {
                        return false;
                    }
                }
                if (date.startsWith("11")) {
                    if (Double.parseDouble(date.substring(2,4)) > 30) {
                        return false;
                    }
                }
                if (Double.parseDouble(date.substring(2,4)) > 31) {
                    return false;
                }
                // The year limits keep the divisible-by-4 leap rule exact. Moving either bound
                // past a century year would need a full Gregorian rule.
                if (Double.parseDouble(date.substring(4)) < 1901 || Double.parseDouble(date.substring(4)) > 2099) {
                    return false;
                }
                break;
            case 2:
                if (Double.parseDouble(date.substring(2, 4)) > 12) {
                    return false;
                }
                if ((Double.parseDouble(date.substring(4)) % 4) > 0 && date.startsWith("02", 2)) {
                    if (Double.parseDouble(date.substring(0, 2)) > 28) {
                        return false;
                    }
                }
                if (date.startsWith("02", 2)) {
                    if (Double.parseDouble(date.substring(0, 2)) > 29) {
                        return false;
                    }
                }
                if (date.startsWith("04", 2)) {
                    if (Double.parseDouble(date.substring(0, 2)) > 30) {
                        return false;
                    }
                }
                if (date.startsWith("06", 2)) {
                    if (Double.parseDouble(date.substring(0, 2)) > 30) {
                        return false;
                    }
                }
                if (date.startsWith("09", 2)) {
                    if (Double.parseDouble(date.substring(0, 2)) > 30) {
                        return false;
                    }
                }
                if (date.startsWith("11", 2)) {
                    if (Double.parseDouble(date.substring(0, 2)) > 30) {
                        return false;
                    }
                }
                if (Double.parseDouble(date.substring(0, 2)) > 31) {
                    return false;
                }
                if (Double.parseDouble(date.substring(4)) < 1901 || Double.parseDouble(date.substring(4)) > 2099) {
                    return false;
                }
                break;
            case 3:
                if (Double.parseDouble(date.substring(4, 6)) > 12) {
                    return false;
                }
                if ((Double.parseDouble(date.substring(0, 4)) % 4) > 0 && date.startsWith("02", 4)) {
                    if (Double.parseDouble(date.substring(6)) > 28) {
                        return false;
                    }
                }
                if (date.startsWith("0000")) {
                    return false;
                }
                if (date.startsWith("00", 4)) {
                    return false;
                }
                if (date.substring(6).equals("00")) {
                    return false;
                }
                if (date.startsWith("02", 4)) {
                    if (Double.parseDouble(date.substring(6)) > 29) {
                        return false;
                    }
                }
                if (date.startsWith("04", 4)) {
                    if (Double.parseDouble(date.substring(6)) > 30) {
                        return false;
                    }
                }
                if (date.startsWith("06", 4)) {
                    if (Double.parseDouble(date.substring(6)) > 30) {
                        return false;
                    }
                }
                if (date.startsWith("09", 4)) {
                    if (Double.parseDouble(date.substring(6)) > 30) {
                        return false;
                    }
                }
                if (date.startsWith("11", 4)) {
                    if (Double.parseDouble(date.substring(6)) > 30) {
                        return false;
                    }
                }
                if (Double.parseDouble(date.substring(6)) > 31) {
                    return false;
                }
                if (Double.parseDouble(date.substring(0, 4)) < 1901 || Double.parseDouble(date.substring(0, 4)) > 2099) {
                    return false;
                }
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + date_format);
        }

        return true;
    }

    /**
     * Checks the date entered so far and warns about invalid parts
     * @param date the (possibly partial) date string
     * @return true if the date is invalid else false
     */
    public boolean doCheckDate(String date) {
        String msg;
        // Input longer than eight digits, or a leading "00", is refused without a message. In
        // format 3 a leading "00" means a year that starts with 00.
        if (date.length() > 8) {
            return true;
        } else if (date.length() > 1 && date.startsWith( "00",0)) {
            return true;
        }

        switch (date_format) {
            case 1:
                if (date.length() > 1 && Double.parseDouble(date.substring(0, 2)) > 12) {
                    msg = getString(R.string.month_max);
                    showLongToast(msg);
                    return true;
                }
                if (date.length() > 3 && date.startsWith("00", 2)) {
                    return true;
                }
                // The leap test needs the whole year, so it waits until all eight digits are
                // present.
                if (date.length() > 7) {
                    if ((Double.parseDouble(date.substring(4)) % 4) > 0 && date.startsWith("02")) {
                        if (Double.parseDouble(date.substring(2, 4)) > 28) {
                            msg = date.substring(4) + " " + getString(R.string.not_leap_year);
                            showLongToast(msg);
                            return true;
                        }
                    }
                }
                // The day digits are positions 2 and 3, so the per-month day limits apply only
                // once four digits exist.
                if (date.length() > 3) {
                    if (date.startsWith("02")){
                        if (Double.parseDouble(date.substring(2, 4)) > 29) {
                            msg = getString(R.string.feb_max);
                            showLongToast(msg);
                            return true;
                        }
                    } else if (date.startsWith("04")) {
                        if (Double.parseDouble(date.substring(2, 4)) > 30) {
                            msg = getString(R.string.apr_max);
                            showLongToast(msg);
                            return true;
                        }
                    } else if (date.startsWith("06")) {
                        if (Double.parseDouble(date.substring(2, 4)) > 30) {
                            msg = getString(R.string.jun_max);
                            showLongToast(msg);
                            return true;
                        }
                    } else if (date.startsWith("09")) {
                        if (Double.parseDouble(date.substring(2, 4)) > 30) {
                            msg = getString(R.string.sept_max);
                            showLongToast(msg);
                            return true;
                        }
                    } else if (date.startsWith("11")) {
                        if (Double.parseDouble(date.substring(2, 4)) > 30) {
                            msg = getString(R.string.nov_max);
                            showLongToast(msg);
                            return true;
                        }
                    }
                    if (Double.parseDouble(date.substring(2, 4)) > 31) {
                        msg = getString(R.string.month_days_max);
                        showLongToast(msg);
                        return true;
                    }
                }
                if (date.length() > 7 && (Double.parseDouble(date.substring(4)) < 1901 || Double.parseDouble(date.substring(4)) > 2099)) {
                    msg = getString(R.string.year_min_max);
                    showLongToast(msg);
                    return true;
                }
                break;
            case 2:
                // In format 2 the month sits at positions 2 and 3. Day limits that depend on the
                // month wait for four digits, but the plain 31-day limit applies as soon as the
                // two day digits exist.
                if (date.length() > 3) {
                    if (Double.parseDouble(date.substring(2, 4)) > 12) {
                        msg = getString(R.string.month_max);
                        showLongToast(msg);
                        return true;
                    } else if (date.length() > 7) {
                        if ((Double.parseDouble(date.substring(4)) % 4) > 0 && date.startsWith("02", 2)) {
                            if (Double.parseDouble(date.substring(0, 2)) > 28) {
                                msg = date.substring(4) + " " + getString(R.string.not_leap_year);
                                showLongToast(msg);
                                return true;
                            }
                        }
                    }
                    if (date.startsWith("02", 2)){
                        if (Double.parseDouble(date.substring(0, 2)) > 29) {
                            msg = getString(R.string.feb_max);
                            showLongToast(msg);
                            return true;
                        }
                    } else if (date.startsWith("04", 2)) {
                        if (Double.parseDouble(date.substring(0, 2)) > 30) {
                            msg = getString(R.string.apr_max);
                            showLongToast(msg);
                            return true;
                        }
                    } else if (date.startsWith("06", 2)) {
                        if (Double.parseDouble(date.substring(0, 2)) > 30) {
                            msg = getString(R.string.jun_max);
                            showLongToast(msg);
                            return true;
                        }
                    } else if (date.startsWith("09", 2)) {
                        if (Double.parseDouble(date.substring(0, 2)) > 30) {
                            msg = getString(R.string.sept_max);
                            showLongToast(msg);
                            return true;
                        }
                    } else if (date.startsWith("11", 2)) {
                        if (Double.parseDouble(date.substring(0, 2)) > 30) {
                            msg = getString(R.string.nov_max);
                            showLongToast(msg);
                            return true;
                        }
                    }
                }
                if (date.length() > 1 && Double.parseDouble(date.substring(0, 2)) > 31) {
                    msg = getString(R.string.month_days_max);
                    showLongToast(msg);
                    return true;
                }
                if (date.length() > 7 && (Double.parseDouble(date.substring(4)) < 1901 || Double.parseDouble(date.substring(4)) > 2099)) {
                    msg = getString(R.string.year_min_max);
                    showLongToast(msg);
                    return true;
                }
                break;
            case 3:
                if (date.length() > 5 && Double.parseDouble(date.substring(4, 6)) > 12) {
                    msg = getString(R.string.month_max);
                    showLongToast(msg);
                    return true;
                }
                if (date.length() > 7) {
                    if ((Double.parseDouble(date.substring(0, 4)) % 4) > 0 && date.startsWith("02", 4)) {
                        if (Double.parseDouble(date.substring(6)) > 28) {
                            msg = date.substring(0, 4) + " " + getString(R.string.not_leap_year);
                            showLongToast(msg);
                            return true;
                        }
                    }
                }
                // An all-zero year, a zero month and a zero day are refused silently, without a
                // toast, just as in isValidDate.
                if (date.length() > 3 && date.startsWith("0000")) {
                    return true;
                }
                if (date.length() > 5 && date.startsWith("00", 4)) {
                    return true;
                }
                if (date.length() > 7 && date.substring(6).equals("00")) {
                    return true;
                }
                if (date.length() > 7) {
                    if (date.startsWith("02", 4)) {
                        if (Double.parseDouble(date.substring(6)) > 29) {
                            msg = getString(R.string.feb_max);
                            showLongToast(msg);
                            return true;
                        }
                    } else if (date.startsWith("04", 4)) {
                        if (Double.parseDouble(date.substring(6)) > 30) {
                            msg = getString(R.string.apr_max);
                            showLongToast(msg);
                            return true;
                        }
                    } else if (date.startsWith("06", 4)) {
                        if (Double.parseDouble(date.substring(6)) > 30) {
                            msg = getString(R.string.jun_max);
                            showLongToast(msg);
                            return true;
                        }
                    } else if (date.startsWith("09", 4)) {
                        if (Double.parseDouble(date.substring(6)) > 30) {
                            msg = getString(R.string.sept_max);
                            showLongToast(msg);
                            return true;
                        }
                    } else if (date.startsWith("11", 4)) {
                        if (Double.parseDouble(date.substring(6)) > 30) {
                            msg = getString(R.string.nov_max);
                            showLongToast(msg);
                            return true;
                        }
                    } else if (Double.parseDouble(date.substring(6)) > 31) {
                        msg = getString(R.string.month_days_max);
                        showLongToast(msg);
                        return true;
                    }
                }
                // In format 3 the year comes first, so its range is checked as soon as four digits
                // are typed.
                if (date.length() > 3) {
                    if (Double.parseDouble(date.substring(0, 4)) < 1901 || Double.parseDouble(date.substring(0, 4)) > 2099) {
                        msg = getString(R.string.year_min_max);
                        showLongToast(msg);
                        return true;
                    }
                }
                break;
        }

        return false;
    }

    /**
     * Checks whether the end date lies after the start date
     *
     * @param start_date
     * @param end_date
     * @return true (after showing a warning) if the end date is later than the start date, else false
     */
    public boolean doCheckBetweenDates(String start_date, String end_date) {
        String msg;
        double start_year, start_month, start_day, end_year, end_month, end_day;
        switch (date_format) {
            case 1:
                start_year = Double.parseDouble(start_date.substring(4));
                end_year = Double.parseDouble(end_date.substring(4));
                start_month = Double.parseDouble(start_date.substring(0, 2));
                end_month = Double.parseDouble(end_date.substring(0, 2));
                start_day = Double.parseDouble(start_date.substring(2, 4));
                end_day = Double.parseDouble(end_date.substring(2, 4));
                break;
            case 2:
                start_year = Double.parseDouble(start_date.substring(4));
                end_year = Double.parseDouble(end_date.substring(4));
                start_month = Double.parseDouble(start_date.substring(2, 4));
                end_month = Double.parseDouble(end_date.substring(2, 4));
                start_day = Double.parseDouble(start_date.substring(0, 2));
                end_day = Double.parseDouble(end_date.substring(0, 2));
                break;
            case 3:
                start_year = Double.parseDouble(start_date.substring(0, 4));
                end_year = Double.parseDouble(end_date.substring(0, 4));
                start_month = Double.parseDouble(start_date.substring(4, 6));
                end_month = Double.parseDouble(end_date.substring(4, 6));
                start_day = Double.parseDouble(start_date.substring(6));
                end_day = Double.parseDouble(end_date.substring(6));
                break;
            // With an unknown format every part is zero, the dates compare equal, and the method
            // returns false without a message.
            default:
                start_year = 0.0;
                end_year = 0.0;
                start_month = 0.0;
                end_month = 0.0;
                start_day = 0.0;
                end_day = 0.0;
        }
        // A later end date shows the redemption-date warning and returns true.
        if (end_year > start_year) {
            msg = getString(R.string.redemption_date_test);
            showLongToast(msg);
            return true;
        } else if (end_year == start_year) {
            if (end_month > start_month) {
                msg = getString(R.string.redemption_date_test);
                showLongToast(msg);
                return true;
            } else if (end_month == start_month) {
                if (end_day > start_day) {
                    msg = getString(R.string.redemption_date_test);
                    showLongToast(msg);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the history String for output into the database
     */
    public boolean doFinanceHistorySetup() {
        history.setLength(0);
        // Null and empty lines are skipped, and each kept line ends with an HTML line break.
        for (String aTxtmsg : txtmsg) {
            if (aTxtmsg != null && aTxtmsg.length() > 0) {
                history.append(aTxtmsg).append("<br />");
            }
        }
        // Function types 2 to 5 and 10 to 20 get a line stating the compounding frequency. Types
        // 19 and 20 show only CPY. The others also show PPY, truncated to a whole number.
        if ((function_type > 1 && function_type < 6) || (function_type > 9 && function_type < 21)) {
            if (function_type == 19 || function_type == 20) {
                history.append(getString(R.string.where)).append(" ").append(getString(R.string.cpy)).append("=");
                history.append(FormatNumber.doFormatNumber(Double.toString(cp_freq),point, 1, 2, false));
                history.append("<br />");
            } else {
                history.append(getString(R.string.where)).append(" ").append(getString(R.string.cpy)).append("=");
                history.append(FormatNumber.doFormatNumber(Double.toString(cp_freq), point, 1, 2, false));
                history.append(" ").append(getString(R.string.and)).append(" ").append(getString(R.string.ppy)).append("=");
                history.append((int) pay_freq).append("<br />");
            }
        }

        // The timestamp uses the device's local time in Joda's full date-time style.
        if (timestamp) {
            LocalDateTime local_time_now = LocalDateTime.now();
            org.joda.time.format.DateTimeFormatter formatter_full_datetime = DateTimeFormat.fullDateTime();
            String date_time_formatted = formatter_full_datetime.print(local_time_now);
            history.append(date_time_formatted).append("<br />");
        }

        // The task is given the history field itself, and the next call to this method clears that
        // field with setLength(0).
        new UpdateHistory().execute(history);
        // This method always returns true.
        return true;
    }

    /**
     * Gets a string from the strings.xml file
     * @param textId the int id of the string
     * @return the String from the strings.xml file
     */
    public String getMyString(int textId) {
        return getString(textId);
    }

    /**
     * This method updates the database with new entries and is called from the AsyncTask UpdateHistory.
     */
    public void updateHistory(StringBuilder history) {
        dh = new DatabaseHelper(this);
        dh.beginTransaction();
        try {
            if (scientific) {
                // When the stored count has reached the cap, the oldest entry is deleted before
                // the insert. With history_max 1, the table holds at most 10 entries.
                if(dh.selectAll().size() == history_max * 10){
                    String first_id = dh.selectFirstID();
                    dh.delete("id=?", new String[] {first_id});
                }
                dh.insert(history.toString());
            } else {
                if(dh.selectAllFinancial().size() == history_max * 10){
                    String first_id = dh.selectFirstFinancialID();
                    dh.deleteFinancial("id=?", new String[] {first_id});
                }
                dh.insert_financial(history.toString());
            }
            dh.yieldIfContendedSafely();
            dh.setTransactionSuccessful();
        } catch (Exception ignore){
        } finally {
            dh.endTransaction();
        }
        dh.close();
    }

    /**
     * Runs the history update on a separate thread
     */
    private class UpdateHistory extends AsyncTask<StringBuilder, Void, StringBuilder> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected StringBuilder doInBackground(StringBuilder... builders) {
            // The background result is always null, because the other callbacks do nothing with
            // it.
            updateHistory(builders[0]);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(StringBuilder unused) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // A pending toast or snackbar is dismissed and released when the activity stops, so none
        // stays on screen after the activity is gone.
        super.onStop();
        if (null != toast_snackBar) {
            toast_snackBar.dismiss();
            toast_snackBar = null;
        }
        if (null != toast) {
            toast.cancel();
            toast = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The current format is copied into old_date_format before writeInstanceState runs, so the
        // value saved on pause matches the format in use.
        old_date_format = date_format;
        writeInstanceState(this);
    }

}
