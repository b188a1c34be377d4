package com.lanrerel.android.financial_calculator_plus;

import android.view.Gravity;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class FinMath extends AppCompatActivity {

    boolean scientific = false;
    StringBuilder calctext = new StringBuilder();
    StringBuilder convert_text = new StringBuilder();
    String previous_result = "";
    String x = "";
    String convert_output = "";
    String convert_input = "";
    int open_brackets = 0;
    int open_power_brackets = 0;
    int commas = 0;
    boolean memory = false;
    boolean operators = false;
    boolean fin_operators = false;
    boolean openbrackets = false;
    boolean closedbrackets = false;
    boolean sci_number = false;
    boolean fin_number = false;
    boolean sci_decimal_point = false;
    boolean fin_decimal_point = false;
    boolean percentage = false;
    boolean equals = false;
    boolean from_equals = false;
    boolean reg_memory = false;
    boolean function_made = false;
    int digits = 0;
    int dec_digits = 0;
    int fin_digits = 0;
    boolean exp = false;
    int log = 0;
    boolean trig_calc = false;
    boolean log_x = false;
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
    String tv1_message = "  ";
    String tv2_message = "  ";
    String tv3_message = "  ";
    String point =".";
    int function_type = 0;
    int statistics_type = 0;
    int  type_position = 0;
    int periods = 0;
    boolean at_end = false;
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
    double cp_freq = 0;
    double pay_freq = 0;
    boolean conversion_requested = false;
    TextView tv;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView[] textviews;
    String []txtmsg;
    ScrollView scrollview;
    int format = 1;

    /**
     * Recalls the last result into the current entry and always returns true, so the event counts
     * as handled even when nothing is inserted.
     */
    public boolean doPrevious() {

        // Right after equals in scientific mode the display holds a finished calculation, so this
        // key clears it instead of recalling into it.
        if (scientific && equals) {
            doClear();
            return true;
        }
        // Recall is refused while a number is already being typed, after a computed number, in
        // statistics mode or these statistics types, or when no result has been stored yet.
        if ((scientific && sci_number)
                || (!scientific && fin_number) || computed_number || stats
                ||(statistics_type == 40) || (statistics_type == 16) || (previous_result.length() == 0))
            return true;
        if (scientific) {
            calctext.append(previous_result);
            sci_number = true;
            operators = false;
            // Keeps the decimal-point flag in step with the appended text, so later digit entry
            // knows the number already has a point.
            if (previous_result.contains("."))
                sci_decimal_point = true;
            showOutputTexts();
        } else
            doInsertValue(previous_result);
        return true;
    }


    /**
     * Resets only the state of the current mode; the finance branch returns early and never
     * touches the scientific fields.
     */
    public boolean doAllClear() {
        if (!scientific) {

            function_type = 0;
            fin_decimal_point = false;
            equals = false;
            fin_number = false;
            fin_digits = 0;
            dec_digits = 0;
            conversion_requested = false;
            fin_operators = false; 
            p_text = "";
            f_text = "";
            n_text = "";
            y_text = "";
            r_text = "";
            t_text = "";
            t1_text = "";
            inv_text = "";
            cf_text = "";
            cf_dates_text = "";
            r1_text = "";
            finance_result = "";
            n1_text = "";
            n2_text = "";
            mar_text = "";
            mark_text = "";
            periods = 0;
            convert_text.setLength(0);
            type_position = 0;
            graphreturn = false;
            at_end = false;
            // Posted to the view's queue so the scroll runs after the text changes below have been
            // applied.
            scrollview.post(() -> scrollview.fullScroll(ScrollView.FOCUS_UP));
            tv1_message = getString(R.string.finance_opener);
            tv1.setText(tv1_message);
            tv2_message = "";
            tv2.setText(tv2_message);

            // Compounding and payment frequencies are not reset by all clear; they are kept and
            // shown again.
            tv3.setText(getString(R.string.cpy) + "=" +
                    FormatNumber.doFormatNumber(Double.toString(cp_freq), point, 1, 2, false) + "  " +
                    getString(R.string.ppy) + "=" +
                    FormatNumber.doFormatNumber(Double.toString(pay_freq), point, 1, 2,false));

            // Assumes txtmsg is at least as long as textviews.
            for (int i = 0; i < textviews.length; i++) {
                txtmsg[i]="";
                textviews[i].setText("");
            }
            textviews[0].setGravity(Gravity.RIGHT);
            type_position = 0;
            setTextViewBackground();
            return true;
        }
        sci_decimal_point = false;
        equals = false;
        sci_number = false;
        openbrackets = false;
        closedbrackets = false;
        open_brackets = 0;
        percentage = false;
        operators = false;
        digits = 0;
        from_equals = false;
        calctext.setLength(0);
        statistics_type = 0;
        computed_number = false;
        constants = false;
        pi = false;
        e = false;
        stats = false;
        commas = 0;
        open_power_brackets = 0;
        x = "";
        convert_input = "";
        convert_output = "";
        power = false;
        root = false;
        perm = false;
        comb = false;
        mod = false;
        exp = false;
        seriesmade = false;
        factorial = false;
        closedbrackets = false;
        openpowerbrackets = false;
        function_made = false;
        trig_calc = false;
        log_x = false;
        log = 0;
        reg_memory = false;
        tv.setText("");
        tv.scrollTo(0, 0);
        tv.setGravity(Gravity.RIGHT);
        tv1_message = "  ";
        tv1.setText(tv1_message);

        // The memory flag survives all clear, so the indicator is rebuilt from it; a format other
        // than 1 to 3 leaves the previous tv3_message in place.
        switch (format) {
            case 1:
                if (memory) {
                    tv3_message = getString(R.string.memory_on);
                } else {
                    tv3_message = "  ";
                }
                break;
            case 2:
                if (memory) {
                    tv3_message = getString(R.string.sci_on) + "   " + getString(R.string.memory_on);
                } else {
                    tv3_message = getString(R.string.sci_on);
                }
                break;
            case 3:
                if (memory) {
                    tv3_message = getString(R.string.eng_on) + "   " + getString(R.string.memory_on);
                } else {
                    tv3_message = getString(R.string.eng_on);
                }
                break;
        }

        tv3.setText(tv3_message);
        return true;
    }


    /**
     * Accepts anything Double.parseDouble accepts, including surrounding whitespace, "NaN",
     * "Infinity" and a trailing d or f; null and the empty string give false.
     */
    public boolean isNumeric(String s) {
        if (s == null) {
            return false;
        }
        try {
            Double.parseDouble(s);
        } catch (NumberFormatException pe) {
            return false;
        }
        return true;
    }
}
