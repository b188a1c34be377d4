/*
 * Shows a list of physical constants built from two index-aligned string-array resources, pairing
 * each label with its formatted value, and returns the result to the calling activity. onCreate
 * reads the keep-screen-on preference, builds TwoTexts rows through getData and formatNumber, and
 * hands them to a RecyclerView adapter whose view holders report taps to onClickEvent. A tap and a
 * back press both finish with RESULT_OK and the shared bundle; "back_key" tells them apart, and
 * only a tap adds "sort_position".
 */
package com.lanrerel.android.financial_calculator_plus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class Constantlist extends AppCompatActivity {


    /**
     * Shared result bundle: onCreate sets "back_key" to "notback", and onBackPressed overwrites it
     * with "back" before finishing.
     */
    Bundle bundle = new Bundle();
    int sort_position = 0;
    /**
     * Filled by getPrefs, which must run before the window flag below is applied.
     */
    boolean screen_on = false;
    TwoTexts[] twoTexts;

    TextView header, topText, bottomText;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.constantlist);
        getPrefs();

        if (screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);

        bundle.putString("back_key", "notback");

        header = findViewById(R.id.constants_header);

        String[] labelArray = getResources().getStringArray(R.array.physical_constants);
        String[] ratiolArray = getResources().getStringArray(R.array.physical_constants_ratios);
        // Passing 1 selects the branch that splits labels on "~". Both arrays must have the same
        // order, and the ratio array must be at least as long as the label array, or getData
        // indexes past its end.
        twoTexts = getData(labelArray, ratiolArray, 1);
        String label = this.getString(R.string.physical_constants);
        header.setText(label);

        setRecyclerView(twoTexts);
    }

    public void setRecyclerView(TwoTexts[] two_texts) {

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        RecyclerAdapter recyclerAdapter = new RecyclerAdapter(two_texts);
        recyclerView.setAdapter(recyclerAdapter);
    }


    public void onClickEvent(int position) {

        sort_position = position;
        bundle.putInt("sort_position", sort_position);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Builds one row per label. With num 1, a label such as "Planck constant ~ J·s" becomes text1
     * "Planck constant" and text2 the formatted value followed by " J·s". With num 2 the label is
     * used whole. Any other num calls neither setter.
     */
    public TwoTexts[] getData(String[] labelArray, String[] ratioArray, int num) {

        TwoTexts[] array = new TwoTexts[labelArray.length];
        for (int i = 0; i < labelArray.length; i++) {
            array[i] = new TwoTexts();
            switch (num) {
                case 1:
                    if (labelArray[i].contains("~")) {
                        array[i].setText1(labelArray[i].substring(0, labelArray[i].indexOf("~")).trim());
                        // Only text1 is trimmed, so the unit text keeps whatever spacing follows
                        // the "~".
                        array[i].setText2(formatNumber(ratioArray[i]) + labelArray[i].substring(labelArray[i].indexOf("~") + 1));
                    } else {
                        array[i].setText1(labelArray[i]);
                        array[i].setText2(formatNumber(ratioArray[i]));
                    }
                    break;
                case 2:
                    array[i].setText1(labelArray[i]);
                    array[i].setText2(formatNumber(ratioArray[i]));
                    break;
                default:
                    break;
            }

        }
        return array;
    }

    /**
     * Returns locale-formatted text, or HTML markup when the value is written in scientific
     * notation.
     */
    public String formatNumber(String num) {

        String numberformat = "";
        String exp = "";
        String newnum;
        boolean scientific = false;
        double number = 0;

        // With "6.674E-11", the mantissa is 6.674 and exp is "-11". With "3E+8", exp is "8"
        // because the plus sign is dropped. A bare "E" exponent goes to scientific form only above
        // 11, so "1.5E3" falls through and is later parsed and printed as a plain number.
        if (num.contains("E-")) {
            number = Double.parseDouble(num.substring(0, num.indexOf("E")));
            exp = num.substring(num.indexOf("E") + 1);
            scientific = true;
        } else if (num.contains("E+")) {
            number = Double.parseDouble(num.substring(0, num.indexOf("E")));
            exp = num.substring(num.indexOf("E") + 2);
            scientific = true;
        } else if ((num.contains("E"))) {
            int ex = Integer.parseInt(num.substring(num.indexOf("E") + 1));
            if (ex > 11) {
                number = Double.parseDouble(num.substring(0, num.indexOf("E")));
                exp = num.substring(num.indexOf("E") + 1);
                scientific = true;
            }
        }

        // Counts every character after the first ".", including any exponent text. So "6.674E-11"
        // yields 7 optional digits, and the extra "#" marks print nothing. Without a ".", indexOf
        // gives -1 and the whole string is counted, e.g. 9 for "299792458".
        int numDecimalPlaces = num.substring(num.indexOf(".") + 1).length();

        StringBuilder sb = new StringBuilder(".");
        for (int j = 0; j < numDecimalPlaces; j++) {
            sb.append("#");
        }
        numberformat = sb.toString();

        NumberFormat numberFormatter;
        NumberFormat getnumberFormatter;

        // An Arabic default locale is formatted with English symbols instead of its own.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {
            getnumberFormatter = NumberFormat.getInstance(Locale.ENGLISH);
        } else {
            getnumberFormatter = NumberFormat.getInstance(Locale.getDefault());
        }

        // The grouping and decimal pattern applies only when the formatter is a DecimalFormat.
        // Otherwise the locale's default formatting is used as is.
        if (getnumberFormatter instanceof DecimalFormat) {
            DecimalFormat decimalFormat = (DecimalFormat) getnumberFormatter;
            decimalFormat.setDecimalSeparatorAlwaysShown(true);
            decimalFormat.applyPattern("#,###" + numberformat);
            numberFormatter = decimalFormat;
        } else {
            numberFormatter = getnumberFormatter;
        }

        if (scientific) {

            String mystr = numberFormatter.format(number);
            // Builds markup of the form "mantissa×10^exp", with a small 10 and a superscripted
            // exponent, which onBindViewHolder renders through Html.fromHtml.
            newnum = mystr + "\u00d7<small>10</small><sup><small>" + exp + "</small></sup>";

        } else {

            newnum = numberFormatter.format(Double.parseDouble(num));
        }
        return newnum;
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

        private final TwoTexts[] items;

        public RecyclerAdapter(TwoTexts[] items) {
            this.items = items;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // A null entry leaves the recycled row showing whatever it last displayed.
            TwoTexts listData = items[position];
            if (listData != null) {
                Spanned tt = Html.fromHtml(listData.getText1());
                // topText and bottomText are activity fields that each bind overwrites, so they
                // only ever point at the most recently bound row.
                topText = (TextView) holder.myview.findViewById(R.id.toptext);
                bottomText = (TextView) holder.myview.findViewById(R.id.bottomtext);

                if (topText != null) {
                    topText.setText(tt, TextView.BufferType.SPANNABLE);
                }

                if (bottomText != null) {
                    Spanned temp = Html.fromHtml(listData.getText2());
                    bottomText.setText(temp, TextView.BufferType.SPANNABLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            View myview;

            public MyViewHolder(View itemView) {
                super(itemView);
                myview = itemView;
                myview.setOnClickListener(this);
            }


            @Override
            public void onClick(View v) {
                // Hands the adapter position to onClickEvent, which stores it in the bundle and
                // finishes the activity.
                onClickEvent(getAdapterPosition());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the first back key-down and starts tracking it, so the action runs on key-up.
        // Repeated presses from holding the key fall through to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            // Tell the framework to start tracking this event.
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Runs the back action only for a tracked press that was not canceled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
                && !event.isCanceled()) {
            onBackPressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {


        // Returns RESULT_OK even on back; callers check "back_key" to know no row was chosen.
        bundle.putString("back_key", "back");
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }


    public void getPrefs() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The "prefs_checkbox3" preference controls keep-screen-on and defaults to off when unset.
        screen_on = prefs.getBoolean("prefs_checkbox3", false);


    }

}
