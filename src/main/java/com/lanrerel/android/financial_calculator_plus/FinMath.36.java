package com.lanrerel.android.financial_calculator_plus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class FinMath extends AppCompatActivity {

    /**
     * Parallel lists: the rate at an index belongs to the currency at the same index.
     */
    ArrayList<String> mycurrencies = new ArrayList<>();
    ArrayList<String> myrates = new ArrayList<>();

    boolean scientific = false;
    String previous_result = "";
    String x = "";
    String convert_output = "";
    String convert_input = "";
    int open_brackets = 0;
    int open_power_brackets = 0;
    boolean memory = false;
    boolean operators = false;
    boolean openbrackets = false;
    boolean closedbrackets = false;
    boolean sci_number = false;
    boolean fin_number = false;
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
    boolean openpowerbrackets = false;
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
    boolean seriesmade = false;
    boolean graphreturn = false;
    DatabaseHelper dh;
    TextView tv;
    /**
     * Two spaces is the blank message value, and setInitialState restores it.
     */
    String tv1_message = "  ";
    String tv2_message = "  ";
    String tv3_message = "  ";
    /**
     * Parallel to each other and null until a fetch yields at least two currencies.
     */
    String[] currencies = null;
    String[] rates = null;
    /**
     * While this is 0, a fetch may fill an empty currency table.
     */
    long last_time = 0;
    int function_type = 0;
    int statistics_type = 0;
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
    String t1_text = "";
    boolean paused = false;
    int design = 1;
    int decimals = 4;
    int format = 1;
    int trig = 2;
    int history_max = 1;
    int vibration = 3;
    int date_format = 1;
    boolean memoryalert = true;
    boolean divider = false;
    boolean landscape = false;
    boolean screen_on = false;
    boolean full_screen = false;
    boolean color_brackets = true;
    boolean vibration_mode = true;
    boolean docompile = true;
    boolean exponententiation = false;
    boolean timestamp = false;
    int old_date_format = 1;
    float height_ratio = 1;
    boolean sort_stats = false;
    boolean doing_currencies = false;

    /**
     * Resets input, result and mode state only. Preference fields, currency arrays and last_time
     * are kept.
     */
    public void setInitialState() {
        p_text = "";
        f_text = "";
        n_text = "";
        y_text = "";
        r_text = "";
        r1_text = "";
        t_text = "";
        t1_text = "";
        inv_text = "";
        cf_text = "";
        cf_dates_text = "";
        finance_result = "";
        x = "";
        convert_input = "";
        convert_output = "";
        previous_result = "";
        digits = 0;
        fin_digits = 0;
        dec_digits = 0;
        open_brackets = 0;
        open_power_brackets = 0;
        function_type = 0;
        statistics_type = 0;
        log = 0;
        trig_calc = false;
        operators = false;
        openbrackets = false;
        closedbrackets = false;
        openpowerbrackets = false;
        sci_number = false;
        fin_number = false;
        computed_number = false;
        constants = false;
        pi = false;
        e = false;
        sci_decimal_point = false;
        fin_decimal_point = false;
        percentage = false;
        equals = false;
        power = false;
        root = false;
        mod = false;
        exp = false;
        perm = false;
        comb = false;
        stats = false;
        seriesmade = false;
        factorial = false;
        reg_memory = false;
        memory = false;
        paused = false;
        tv1_message = "  ";
        tv2_message = "  ";
        tv3_message = "  ";
        scientific = false;
        graphreturn = false;
    }

    public void getPrefs() {
        final SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // These parses sit outside the try, so a non-numeric stored value throws
        // NumberFormatException to the caller.
        design = Integer
                .parseInt(Objects.requireNonNull(getPrefs
                        .getString("prefs_list1", "1")));

        decimals = Integer
                .parseInt(Objects.requireNonNull(getPrefs
                        .getString("prefs_list2", "4")));

        history_max = Integer
                .parseInt(Objects.requireNonNull(getPrefs
                        .getString("prefs_list3", "1")));

        vibration = Integer
                .parseInt(Objects.requireNonNull(getPrefs
                        .getString("prefs_list4", "3")));
        format = Integer
                .parseInt(Objects.requireNonNull(getPrefs
                        .getString("prefs_list5", "1")));
        trig = Integer
                .parseInt(Objects.requireNonNull(getPrefs
                        .getString("prefs_list6", "2")));
        date_format = Integer
                .parseInt(Objects.requireNonNull(getPrefs
                        .getString("prefs_list9", "1")));
        divider = getPrefs.getBoolean("prefs_checkbox1", false);

        landscape = getPrefs.getBoolean("prefs_checkbox2", false);

        screen_on = getPrefs
                .getBoolean("prefs_checkbox3", false);

        full_screen = getPrefs
                .getBoolean("prefs_checkbox4", false);

        color_brackets = getPrefs.getBoolean("prefs_checkbox5", true);
        vibration_mode = getPrefs
                .getBoolean("prefs_checkbox7", true);

        memoryalert = getPrefs
                .getBoolean("prefs_checkbox8", true);

        docompile = getPrefs.getBoolean("prefs_checkbox9", true);

        exponententiation = getPrefs.getBoolean("prefs_checkbox10", false);

        timestamp = getPrefs.getBoolean("prefs_checkbox11", false);

        height_ratio = Float.parseFloat(Objects.requireNonNull(getPrefs.getString("prefs_list10", "1.0")));

        sort_stats = getPrefs.getBoolean("prefs_checkbox13", false);

        // Landscape always uses a height ratio of 1, whatever prefs_list10 holds.
        if (landscape) {
            height_ratio = 1;
        }

        try {
            //Update date format change
            dh = new DatabaseHelper(this);
            // A changed in-app date format marks the change as "Yes". From then on, the system
            // date format no longer overrides the user's choice.
            if (old_date_format != date_format) {
                dh.updateDateFormat_change("Yes");
            }
            String date_format_change = dh.selectDateFormat_change();
            dh.close();

            if (date_format_change.equals("No")) {

                String string = Settings.System.getString(this.getContentResolver(),
                        Settings.System.DATE_FORMAT);

                // Only three system patterns are recognized. Any other non-empty pattern writes
                // "1". If the setting is absent, the null return makes length() throw, and the
                // outer catch keeps the prefs as read.
                if (string.length() > 0) {

                    String ddate_format = "1";

                    if (string.equalsIgnoreCase("MM-dd-yyyy")) {
                        ddate_format = "1";
                    } else if (string.equalsIgnoreCase("dd-MM-yyyy")) {
                        ddate_format = "2";
                    } else if (string.equalsIgnoreCase("yyyy-MM-dd")) {
                        ddate_format = "3";
                    }

                    SharedPreferences.Editor editor = getPrefs.edit();
                    editor.putString("prefs_list9", ddate_format);
                    editor.apply();

                    // apply() updates the in-memory preferences at once, so this read returns
                    // ddate_format before the write reaches disk.
                    date_format = Integer
                            .parseInt(Objects.requireNonNull(getPrefs
                                    .getString(
                                            "prefs_list9",
                                            ddate_format)));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * All calculator state is cleared before the message is shown. A null message leaves text1 as
     * doAllClear set it.
     */
    public void errorMessage(String k) {
        doAllClear();

        tv = findViewById(R.id.text1);

        if (tv != null) {
            if (k != null) {
                tv.setText(k);
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        // Returns true while a connection is still being set up, not only once it is connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public void getCurrencies() {

        String ret = null;

        HttpsURLConnection connection = null;

        JSONObject jObj = null;

        try {
            URL url = new URL("https://rates.example/~currencies.json");
            connection = (HttpsURLConnection) url.openConnection();
            // Determine the request type
            connection.setRequestMethod("GET");

            // Connect to our url
            BufferedInputStream is = new BufferedInputStream(connection.getInputStream());
            ret = convertStreamToString(is);
            // The replace runs over the whole raw response before parsing, so any "VEF" text, keys
            // included, is read as "VES" when looked up by symbol below.
            ret = ret.replace("VEF", "VES");

        } catch (MalformedURLException ignored) {
        } catch (ProtocolException ignored) {
        } catch (IOException ignored) {
            // Only an IOException triggers one more attempt through getCurrenciesWithoutCheck,
            // which catches everything and never retries, so there is no loop. Other failures
            // leave ret null, and the stored currencies stay untouched.
            getCurrenciesWithoutCheck();

            return;
        } catch (Exception ignored) {
        }

        if (ret != null) {

            try {
                final String[] full_currencies = getResources().getStringArray(R.array.currencies);
                final String[] full_currency_symbols = getResources().getStringArray(R.array.currency_symbols);

                jObj = new JSONObject(ret).getJSONObject("rates");
                // Clearing first keeps repeated fetches from appending duplicate entries.
                if (mycurrencies.size() > 0) {
                    mycurrencies.clear();
                }

                if (myrates.size() > 0) {
                    myrates.clear();
                }

                int l;

                String currency_rate;

                // full_currencies and full_currency_symbols are matched by index and must be in
                // the same order. full_currencies must be at least as long as the symbols array. A
                // symbol with no rate is skipped, so mycurrencies and myrates grow together and
                // stay aligned.
                for (l = 0; l < full_currency_symbols.length; l++) {

                    try {
                         // A key absent from "rates" throws JSONException, which is mapped to ""
                         // here so that one missing currency does not abort the whole update.
                         currency_rate = jObj.getString(full_currency_symbols[l]);
                    } catch (Exception e) {
                        currency_rate = "";
                    }

                    if (currency_rate.length() > 0) {
                        mycurrencies.add(full_currencies[l]);
                        myrates.add(currency_rate);
                    }
                }

                // At least two currencies are needed to convert between. With fewer, the arrays,
                // the database and the saved state are left as they were.
                if (mycurrencies.size() > 1) {

                    // doing_currencies stays true while the arrays and database are rebuilt. It is
                    // reset below even when the database step throws, because that exception is
                    // caught.
                    doing_currencies = true;

                    currencies = new String[mycurrencies.size()];
                    rates = new String[mycurrencies.size()];

                    for (int len = 0; len < mycurrencies.size(); len++) {
                        currencies[len] = mycurrencies.get(len);
                        rates[len] = myrates.get(len);
                    }

                    try {
                        dh = new DatabaseHelper(this);
                        // An existing table is fully replaced. An empty table is filled only when
                        // last_time is still 0. Otherwise nothing is written. currencies.length is
                        // always above 1 at this point.
                        if (dh.selectAllCurrencies().size() > 0 && currencies.length > 0) {

                            dh.deleteAllCurrencies();
                            for (int len = 0; len < currencies.length; len++) {
                                dh.insertCurrency_Values(currencies[len], rates[len]);
                            }

                            // The update time is stored as epoch milliseconds in string form.
                            dh.updateCurrency_date(Long.toString(new DateTime().getMillis()));

                        } else if (last_time == 0 && currencies.length > 0) {
                            for (int len = 0; len < currencies.length; len++) {
                                dh.insertCurrency_Values(currencies[len], rates[len]);
                            }

                            dh.updateCurrency_date(Long.toString(new DateTime().getMillis()));
                        }
                        dh.close();
                    } catch (Exception e) {
                        if (dh != null) {
                            dh.close();
                        }
                    }

                    // The instance state is written only after a successful rebuild, so it never
                    // records a partial currency list.
                    doing_currencies = false;
                    writeInstanceState(this);
                }
            } catch (JSONException ignored) {
            }
        }
    }

    private void getCurrenciesWithoutCheck() {

        String ret = null;

        HttpsURLConnection connection;

        JSONObject jObj = null;

        try {
            URL url = new URL("https://rates.example/~currencies.json");
            connection = (HttpsURLConnection) url.openConnection();
            // Determine the request type
            connection.setRequestMethod("GET");

            // Connect to our url
            BufferedInputStream is = new BufferedInputStream(connection.getInputStream());
            ret = convertStreamToString(is);
            ret = ret.replace("VEF", "VES");
        } catch (Exception ignored) {

        }

        if (ret != null) {

            try {
                final String[] full_currencies = getResources().getStringArray(R.array.currencies);
                final String[] full_currency_symbols = getResources().getStringArray(R.array.currency_symbols);

                jObj = new JSONObject(ret).getJSONObject("rates");
                if (mycurrencies.size() > 0) {
                    mycurrencies.clear();
                }

                if (myrates.size() > 0) {
                    myrates.clear();
                }

                int l;

                String currency_rate;

                for (l = 0; l < full_currency_symbols.length; l++) {

                    try {
                        currency_rate = jObj.getString(full_currency_symbols[l]);
                    } catch (Exception e) {
                        currency_rate = "";
                    }

                    if (currency_rate.length() > 0) {
                        mycurrencies.add(full_currencies[l]);
                        myrates.add(currency_rate);
                    }
                }

                if (mycurrencies.size() > 1) {

                    doing_currencies = true;

                    currencies = new String[mycurrencies.size()];
                    rates = new String[mycurrencies.size()];

                    for (int len = 0; len < mycurrencies.size(); len++) {
                        currencies[len] = mycurrencies.get(len);
                        rates[len] = myrates.get(len);
                    }

                    try {
                        dh = new DatabaseHelper(this);
                        if (dh.selectAllCurrencies().size() > 0 && currencies.length > 0) {

                            dh.deleteAllCurrencies();
                            for (int len = 0; len < currencies.length; len++) {
                                dh.insertCurrency_Values(currencies[len], rates[len]);
                            }

                            dh.updateCurrency_date(Long.toString(new DateTime().getMillis()));

                        } else if (last_time == 0 && currencies.length > 0) {
                            for (int len = 0; len < currencies.length; len++) {
                                dh.insertCurrency_Values(currencies[len], rates[len]);
                            }

                            dh.updateCurrency_date(Long.toString(new DateTime().getMillis()));
                        }
                        dh.close();
                    } catch (Exception e) {
                        if (dh != null) {
                            dh.close();
                        }
                    }

                    doing_currencies = false;
                    writeInstanceState(this);
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Every line, the last included, gets a trailing '\n'. If a read fails, the text read so far
     * is returned. The stream is always closed.
     */
    private String convertStreamToString(InputStream is) {

        String line;

        StringBuilder total = new StringBuilder();

        // Wrap a BufferedReader around the InputStream
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

        // Read response until the end
        try {
            while ((line = rd.readLine()) != null) {
                total.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Return full string
        return total.toString();
    }

    public boolean doAddRemoveCYPYSettings(int type) {
        final Bundle bundle = new Bundle();

        bundle.putInt("type", type);

        final Intent intent = new Intent(this, ChangeCYPYSettingsList.class);

        intent.putExtras(bundle);
        // Request code 12 identifies this result in onActivityResult.
        startActivityForResult(intent, 12);

        return true;
    }

    /**
     * Runs updateHistory in the background. Nothing is returned or posted back to the UI.
     */
    private class UpdateHistory extends AsyncTask<StringBuilder, Void, StringBuilder> {
        @Override
        protected StringBuilder doInBackground(StringBuilder... updateHistory) {

            updateHistory(updateHistory[0]);

            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(StringBuilder result) {
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Runs the currency fetch off the main thread. Network calls on the UI thread throw
     * NetworkOnMainThreadException.
     */
    private class UpdateCurrencies extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... updateCurrencies) {

            getCurrencies();

            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is consumed and tracked. Repeats fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Tell the framework to start tracking this event.
            event.startTracking();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back action fires on release, and only for a tracked, uncancelled press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
                && !event.isCanceled()) {
            onBackPressed();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back goes to showReviewFlow instead of finishing the activity directly.
        showReviewFlow();
    }

    public enum mode {
        POWER, ROOT, MOD, PERMUTATION, COMBINATION,
        //Bessel
        BESSEL_I0, BESSEL_I1, BESSEL_IN, BESSEL_J0, BESSEL_J1, BESSEL_JN, BESSEL_K0, BESSEL_K1, BESSEL_KN, BESSEL_Y0, BESSEL_Y1, BESSEL_YN,
        //Dist
        BETA_PDF, CUM_BETA_PDF, BINOMIAL_PDF, NEG_BINOMIAL_PDF, HYPERGEOMETRIC_PDF, CUM_HYPERGEOMETRIC, CUM_NORMAL, POISSON_PDF, CUM_POISSON, CHI_SQUARED, GAMMA_PDF, CUM_CHI_SQUARED, EXPONENTIAL_PDF, F_PDF, CUM_GAMMA,
        BETA_F,
        GAMMA_F, ERF, ERFC, CONF, WEIBULL_PDF, CUM_WEIBULL, NORMAL_PDF, LOG_NORMAL_PDF, INV_CUM_NORMAL
    }
}
