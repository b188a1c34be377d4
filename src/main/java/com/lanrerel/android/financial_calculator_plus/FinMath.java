package com.lanrerel.android.financial_calculator_plus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import java.math.BigDecimal;
import java.util.ArrayList;

public class FinMath extends AppCompatActivity {

    public static final String PREFERENCES_FILE = "FinMathPrefs";
    private static final int HELP_ID = 8;
    private static final int SET_ID = 9;
    private static final int HISTORY_ID = 10;
    private static final int ABOUT_ID = 11;
    /**
     * These values are milliseconds: 360000 ms is 6 minutes and 3600000 ms is 60 minutes.
     */
    private static final int SIX_MINUTES = 360000, SIXTY_MINUTES = 3600000;
    public static final int CHOOSE_CONVERT = 2, CHOOSE_MEMORY = 3, CHOOSE_FUNCTION = 4, CHOOSE_STATISTICS = 5,
            CHOOSE_CONSTANT = 6, CHOOSE_GRAPH = 7, ADD_REMOVE_CYPY = 12;
    public static final int HISTORY_RESULT = 1;
    private View.OnLayoutChangeListener mOnLayoutChangeListener;
    // touch vibration
    Vibrator vibrator;
    private Toast toast = null;
    boolean scientific = false, docompile = true, color_brackets = true, vibration_mode = true,
            exp = false, exponententiation = false, timestamp = false, full_screen = false;
    // stacking digits in calculation string
    StringBuilder calctext = new StringBuilder();
    StringBuilder convert_text = new StringBuilder();
    StringBuilder beforecalctext = new StringBuilder();
    // calculation history
    StringBuilder history = new StringBuilder();
    String previous_result = "", x = "", convert_output = "", convert_input = "";
    BigDecimal memory_total = BigDecimal.ZERO;
    String division_sign = "", undefined = "";
    // count opening brackets before calculating
    int open_brackets = 0, open_power_brackets = 0, commas = 0;
    boolean memory = false, operators = false, fin_operators = false, openbrackets = false,
            closedbrackets = false, sci_number = false, fin_number = false, sci_decimal_point = false,
            fin_decimal_point = false, percentage = false, equals = false, from_equals = false,
            reg_memory = false, function_made = false;
    int digits = 0, dec_digits = 0, fin_digits = 0;
    int log = 0;
    boolean trig_calc = false;
    boolean log_x = false, openpowerbrackets = false, computed_number = false, mod = false,
            constants = false, pi = false, e = false, power = false, root = false, factorial = false,
            perm = false, comb = false, stats = false, seriesmade = false, graphreturn = false;
    String tv1_message = "  ", tv2_message = "  ", tv3_message = "  ", point = ".";
    String[] currencies = null, rates = null;
    ArrayList<String> mycurrencies = new ArrayList<>();
    ArrayList<String> myrates = new ArrayList<>();
    long last_time = 0;
    int function_type = 0, old_function_type = 0, previous_function_type = 0, statistics_type = 0, type_position = 0,
            old_type_position = 0, periods = 0, display_layout = 0, size = 0;
    boolean at_end = false;
    String finance_result = "";
    // finance variables
    String p_text = "", f_text = "", n_text = "", y_text = "", r_text = "", t_text = "",
            inv_text = "", cf_text = "", cf_dates_text = "", r1_text = "", n1_text = "",
            n2_text = "", t1_text = "", mar_text = "", mark_text = "";
    double cp_freq = 0.0, pay_freq = 0.0, pmt = 0.0, balance[], interest[];
    ArrayList<Double> compounds = new ArrayList<>();
    String the_compounds = "";
    boolean cypychange_made = false, paused = false, conversion_requested = false;
    // preferences
    int design = 1, decimals = 4, format = 1, trig = 2, history_max = 1, vibration = 3,
            compounding = 4, payments = 4, date_format = 1;
    boolean memoryalert = true, divider = false, landscape = false, screen_on = false;
    int old_date_format = 1;
    float height_ratio = 1;
    // sort statistics
    boolean sort_stats = false, doing_currencies = false;
    // button array
    Button[] finlayoutbutton;
    // textviews array
    TextView[] textviews;
    String[] txtmsg;
    // database variables
    DatabaseHelper dh;
    TextView tv, tv1, tv2, tv3;
    Snackbar toast_snackBar;
    ScrollView scrollview;
    Typeface roboto;

    int fin_started = 0, reviewDate = 0;
    ReviewManager reviewManager;
    ReviewInfo reviewInfo;
    long reviewTime = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring here makes saved fields available before getPrefs and layout setup run. The
        // framework still calls onRestoreInstanceState again after onStart.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        roboto = ResourcesCompat.getFont(this, R.font.roboto_regular);

        getPrefs();

        // A currency update starts only when the activity was started with RESTART set and a
        // network is available.
        if (getIntent().getBooleanExtra("RESTART", false)) {
            if (isNetworkAvailable()) {
                new UpdateCurrencies().execute();
            }
        }
    }

    private void requestReviewInfo() {
        // Any failure is swallowed and reviewInfo stays null, so showReviewFlow then just
        // finishes.
        try {
            reviewManager = ReviewManagerFactory.create(this);
            reviewManager.requestReviewFlow().addOnCompleteListener(task1 -> {
                if (task1.isSuccessful()) {
                    reviewInfo = task1.getResult();
                }
            });
        } catch (Exception e) {
        }
    }

    private void showReviewFlow() {
        if (reviewInfo != null) {
            // finish() runs once the flow completes, whether or not the review was shown.
            reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(task1 -> finish());
        } else {
            finish();
        }
    }

    /**
     * getCurrencies runs on a background thread. The result is always null and neither callback
     * does anything.
     */
    private class UpdateCurrencies extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            getCurrencies();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * The order is significant because compounding and payments are 1-based positions in this
     * list. The default value 4 of both selects 12.0.
     */
    public void doCompounds() {
        compounds.clear();
        compounds.add(1.0);
        compounds.add(2.0);
        compounds.add(4.0);
        compounds.add(12.0);
        compounds.add(26.0);
        compounds.add(52.0);
        compounds.add(360.0);
        compounds.add(365.0);
    }

    public void setTextViewBackground() {
        for (int i = 0; i < textviews.length; i++) {
            // type_position is 1-based while textviews is 0-based. Only the selected field can get
            // the translucent white background, with alpha 0x77.
            if (i == type_position - 1) {
                // For function types 17 and 18 the selected field is highlighted even when empty.
                // For other types it is highlighted only when it holds text.
                if ((function_type == 17 || function_type == 18) && textviews[i].getText().toString().length() == 0) {
                    textviews[i].setBackgroundColor(0x77FFFFFF);
                } else {
                    if (textviews[i].getText().toString().length() > 0) {
                        textviews[i].setBackgroundColor(0x77FFFFFF);
                    } else {
                        textviews[i].setBackgroundColor(0);
                    }
                }
            } else {
                textviews[i].setBackgroundColor(0);
            }
        }
    }

    private void showOutputTexts() {
        // The flags overload of fromHtml exists only from API 24. Older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv.setText(Html.fromHtml(ParseNumber.doParseNumber(calctext.toString(), point, format, decimals, trig,
                    docompile, color_brackets, exp, undefined, exponententiation), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv.setText(Html.fromHtml(ParseNumber.doParseNumber(calctext.toString(), point, format, decimals, trig,
                    docompile, color_brackets, exp, undefined, exponententiation)));
        }
        // This is posted so it runs after the new text has been laid out. Before layout,
        // getLayout() can return null, and that exception is ignored.
        tv.post(() -> {
            try {
                int offset;
                Layout layout = tv.getLayout();
                // The top of the line after the last one is the content height. Scrolling by
                // content height minus view height keeps the last line visible. For example, 300
                // px of text in a 200 px view scrolls by 100. Math.max keeps 0 when the text fits.
                int lineTop = layout.getLineTop(tv.getLineCount());
                offset = lineTop - tv.getHeight();

                tv.scrollTo(0, Math.max(offset, 0));
            } catch (Exception ignored) {
            }
        });
    }

    private void setTV1Message() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv1.setText(Html.fromHtml(tv1_message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv1.setText(Html.fromHtml(tv1_message));
        }
    }

    private void setStatsMessage(String statsmessage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv.setText(Html.fromHtml(statsmessage, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv.setText(Html.fromHtml(statsmessage));
        }
        tv.post(() -> {
            try {
                int offset;
                Layout layout = tv.getLayout();
                int lineTop = layout.getLineTop(tv.getLineCount());
                offset = lineTop - tv.getHeight();

                tv.scrollTo(0, Math.max(offset, 0));
            } catch (Exception ignored) {
            }
        });
    }


    public boolean doMode() {
        scientific = !scientific;
        // State is written before finish() so the flipped mode is saved before the activity
        // restarts.
        writeInstanceState(this);
        Intent i = getIntent();
        // NO_ANIMATION together with overridePendingTransition(0, 0) makes the restart with the
        // same intent appear in place.
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(i);
        return true;
    }

    private void doCY() {
        // While previous_function_type is 2 or 4, the frequencies are held fixed and the CY key
        // does nothing.
        if (previous_function_type == 2 || previous_function_type == 4)
            return;

        compounding += 1;
        // compounding is a 1-based index into compounds and wraps back to 1 after the last entry.
        // With the eight default entries, 8 steps to 9 and is reset to 1, giving cp_freq 1.0. If
        // compounds is empty, get() throws, so the list must be filled first.
        if (compounding == compounds.size() + 1) {
            compounding = 1;
        }

        cp_freq = compounds.get(compounding - 1);
        tv3.setText(getString(R.string.cpy) + "=" + FormatNumber.doFormatNumber(Double.toString(cp_freq), point, 1, 2, false) + "  " + getString(R.string.ppy) + "=" + FormatNumber.doFormatNumber(Double.toString(pay_freq), point, 1, 2, false));
    }

    private void doPY() {
        if (previous_function_type == 2 || previous_function_type == 4)
            return;

        payments += 1;
        // Same wrap as doCY. payments is 1-based, so payments 8 becomes 1 and pay_freq reads
        // compounds.get(0).
        if (payments == compounds.size() + 1) {
            payments = 1;
        }

        pay_freq = compounds.get(payments - 1);
        tv3.setText(getString(R.string.cpy) + "=" + FormatNumber.doFormatNumber(Double.toString(cp_freq), point, 1, 2, false) + "  " + getString(R.string.ppy) + "=" + FormatNumber.doFormatNumber(Double.toString(pay_freq), point, 1, 2, false));
    }

    private void doResetPayments(int d) {
        // Leaving type 2 or 4 for any other type puts both frequencies back to 12.
        if ((previous_function_type == 2 && d != 2) || (previous_function_type == 4 && d != 4)) {
            // reset at 12
            cp_freq = 12;
            pay_freq = 12;
            // The loop keeps the last entry equal to 12.0, and both indices point at that entry.
            // In the default list 12.0 sits at index 3, so compounding and payments both become 4.
            // If no entry is 12.0, the indices keep their old values while the frequencies are set
            // to 12.
            for (int i = 0; i < compounds.size(); i++) {
                if (compounds.get(i) == 12.0) {
                    compounding = i + 1;
                    payments = compounding;
                }
            }
        } else {
            // reset at 1
            if (d == 2 || d == 4) {
                compounding = 1;
                cp_freq = 1;
                payments = 1;
                pay_freq = 1;
            } else {
                return;
            }

        }
        tv3.setText(getString(R.string.cpy) + "=" + FormatNumber.doFormatNumber(Double.toString(cp_freq), point, 1, 2, false) + "  " + getString(R.string.ppy) + "=" + FormatNumber.doFormatNumber(Double.toString(pay_freq), point, 1, 2, false));
    }

    public boolean doDRG() {
        // trig cycles 1, 2, 3, 1, and the value 3 selects the gradients label.
        trig += 1;
        if (trig == 4) {
            trig = 1;
        }
        if (trig == 1) {
            tv2_message = getString(R.string.degrees);
        } else if (trig == 2) {
            tv2_message = getString(R.string.radians);
        } else {
            tv2_message = getString(R.string.gradients);
        }
        tv2.setText(tv2_message);
        // The expression is redrawn because ParseNumber receives trig.
        showOutputTexts();
        // store mode in SharedPreferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(FinMath.this);
        SharedPreferences.Editor editor = preferences.edit();
        // trigmode
        editor.putString("prefs_list6", Integer.toString(trig));
        editor.apply();
        return true;
    }

    // vibrate on button touch
    private final View.OnTouchListener myOnTouchLister = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (vibration_mode) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Levels 1 to 3 map to 15, 30 and 50 ms. Any other value gives no vibration.
                    switch (vibration) {
                        case 1:
                            vibrator.vibrate(15);
                            break;
                        case 2:
                            vibrator.vibrate(30);
                            break;
                        case 3:
                            vibrator.vibrate(50);
                            break;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Cancelling on release cuts a vibration that outlasts the touch.
                    vibrator.cancel();
                }
            }
            // Returning false leaves the event unconsumed, so the click listeners still fire.
            return false;
        }
    };
    // button click
    private final View.OnClickListener btn1Listener = view -> {
        if (view.getId() == R.id.finbutton1) {
            doMemoryStore(1);
        } else if (view.getId() == R.id.finbutton2) {
            doMemoryStore(2);
        } else if (view.getId() == R.id.finbutton3) {
            doPercentage();
        } else if (view.getId() == R.id.finbutton4) {
            doReverseSign();
        } else if (view.getId() == R.id.finbutton5) {
            doVerticalBar();
        } else if (view.getId() == R.id.finbutton6) {
            doFunctions();
        } else if (view.getId() == R.id.finbutton7) {
            doNumber(7);
        } else if (view.getId() == R.id.finbutton8) {
            doNumber(8);
        } else if (view.getId() == R.id.finbutton9) {
            doNumber(9);
        } else if (view.getId() == R.id.finbutton10) {
            doAllClear();
        } else if (view.getId() == R.id.finbutton11) {
            doClear();
        } else if (view.getId() == R.id.finbutton12) {
            doNumber(4);
        } else if (view.getId() == R.id.finbutton13) {
            doNumber(5);
        } else if (view.getId() == R.id.finbutton14) {
            doNumber(6);
        } else if (view.getId() == R.id.finbutton15) {
            doOperator(1);
        } else if (view.getId() == R.id.finbutton16) {
            doOperator(2);
        } else if (view.getId() == R.id.finbutton17) {
            doNumber(1);
        } else if (view.getId() == R.id.finbutton18) {
            doNumber(2);
        } else if (view.getId() == R.id.finbutton19) {
            doNumber(3);
        } else if (view.getId() == R.id.finbutton20) {
            doOperator(3);
        } else if (view.getId() == R.id.finbutton21) {
            doOperator(4);
        } else if (view.getId() == R.id.finbutton22) {
            doNumber(0);
        } else if (view.getId() == R.id.finbutton23) {
            doDecimalpoint();
        } else if (view.getId() == R.id.finbutton24) {
            doOpenbracketsbutton();
        } else if (view.getId() == R.id.finbutton25) {
            doClosebracketsbutton();
        } else if (view.getId() == R.id.finbutton26) {
            doEquals();
        } else if (view.getId() == R.id.finbutton27) {
            doMode();
        } else if (view.getId() == R.id.finbutton28) {
            doExp();
        } else if (view.getId() == R.id.finbutton29) {
            doTrigs_or_logs(1);
        } else if (view.getId() == R.id.finbutton30) {
            doTrigs_or_logs(2);
        } else if (view.getId() == R.id.finbutton31) {
            doTrigs_or_logs(3);
        } else if (view.getId() == R.id.finbutton32) {
            doTrigs_or_logs(7);
        } else if (view.getId() == R.id.finbutton33) {
            doTrigs_or_logs(8);
        } else if (view.getId() == R.id.finbutton34) {
            doTrigs_or_logs(9);
        } else if (view.getId() == R.id.finbutton35) {
            doConstant_pi();
        } else if (view.getId() == R.id.finbutton36) {
            doMemoryadd();
        } else if (view.getId() == R.id.finbutton37) {
            doMemoryrecall();
        } else if (view.getId() == R.id.finbutton38) {
            doTrigs_or_logs(13);
        } else if (view.getId() == R.id.finbutton39) {
            doTrigs_or_logs(14);
        } else if (view.getId() == R.id.finbutton40) {
            doTrigs_or_logs(15);
        } else if (view.getId() == R.id.finbutton41) {
            doPerm_or_comb(1);
        } else if (view.getId() == R.id.finbutton42) {
            doStatistics();
        } else if (view.getId() == R.id.finbutton43) {
            doDRG();
        } else if (view.getId() == R.id.finbutton44) {
            doPower();
        } else if (view.getId() == R.id.finbutton45) {
            doRoot();
        } else if (view.getId() == R.id.finbutton46) {
            doSwitch_x();
        } else if (view.getId() == R.id.finbutton47) {
            doConstant_all();
        } else if (view.getId() == R.id.finbutton48) {
            doComma();
        } else if (view.getId() == R.id.finbutton49) {
            doPrevious();
        } else if (view.getId() == R.id.finbutton50) {
            doMemorysubtract();
        } else if (view.getId() == R.id.finbutton51) {
            doMemoryclear();
        } else if (view.getId() == R.id.finbutton52) {
            doTrigs_or_logs(16);
        } else if (view.getId() == R.id.finbutton53) {
            doTrigs_or_logs(17);
        } else if (view.getId() == R.id.finbutton54) {
            doFactorial();
        } else if (view.getId() == R.id.finbutton55) {
            doPerm_or_comb(2);
        } else if (view.getId() == R.id.finbutton56) {
            doModulus();
        } else if (view.getId() == R.id.finbutton57) {
            doTrigs_or_logs(4);
        } else if (view.getId() == R.id.finbutton58) {
            doTrigs_or_logs(5);
        } else if (view.getId() == R.id.finbutton59) {
            doTrigs_or_logs(6);
        } else if (view.getId() == R.id.finbutton60) {
            doTrigs_or_logs(10);
        } else if (view.getId() == R.id.finbutton61) {
            doTrigs_or_logs(11);
        } else if (view.getId() == R.id.finbutton62) {
            doTrigs_or_logs(12);
        } else if (view.getId() == R.id.finbutton63) {
            doConstant_e();
        } else if (view.getId() == R.id.finbutton64) {
            doConvert();
        } else if (view.getId() == R.id.finbutton65) {
            doCY();
        } else if (view.getId() == R.id.finbutton66) {
            doPY();
        }
    };
    // finance text field click
    private final View.OnClickListener btn2Listener = new View.OnClickListener() {
        public void onClick(View view) {
            // Two levels of previous selection are kept so that an ignored tap can undo the shift
            // of both positions.
            int old_type = old_type_position;
            old_type_position = type_position;
            boolean saved_graphreturn = graphreturn;
            graphreturn = false;

            String s = "";
            if (view.getId() == R.id.fin_text1) {
                s = textviews[0].getText().toString();
                type_position = 1;
            } else if (view.getId() == R.id.fin_text2) {
                s = textviews[1].getText().toString();
                type_position = 2;
            } else if (view.getId() == R.id.fin_text3) {
                s = textviews[2].getText().toString();
                type_position = 3;
            } else if (view.getId() == R.id.fin_text4) {
                s = textviews[3].getText().toString();
                type_position = 4;
            } else if (view.getId() == R.id.fin_text5) {
                s = textviews[4].getText().toString();
                type_position = 5;
            } else if (view.getId() == R.id.fin_text6) {
                s = textviews[5].getText().toString();
                type_position = 6;
            } else if (view.getId() == R.id.fin_text7) {
                s = textviews[6].getText().toString();
                type_position = 7;
            } else if (view.getId() == R.id.fin_text8) {
                s = textviews[7].getText().toString();
                type_position = 8;
            }

            // matches() tests the whole text, so this accepts any field containing at least one
            // digit. Fields without a digit cannot be selected while a function is active.
            if (function_type > 0 && s.matches(".*\\d+.*")) {
                equals = false;
                setTextViewBackground();
                setTextSuggestions();
            } else {
                // With function_type 0 the new position is kept and nothing is redrawn.
                if (function_type > 0) {
                    // field without a number: restore the previous selection
                    type_position = old_type_position;
                    old_type_position = old_type;
                    graphreturn = saved_graphreturn;
                }
            }
        }
    };
    // long click
    private final View.OnLongClickListener btn3Listener = view -> {
        // The argument tells doAddRemoveCYPYSettings which key was held: 1 for CY and 2 for PY.
        if (view.getId() == R.id.finbutton65) {
            doAddRemoveCYPYSettings(1);
        } else if (view.getId() == R.id.finbutton66) {
            doAddRemoveCYPYSettings(2);
        }
        return true;
    };
}
