/*
 * Presents a two-level chooser: a list of categories loaded from string-array resources, then the
 * chosen category's items, and returns the final pick to the calling activity as result extras.
 * Each row tap goes through onClickEvent, which decides from sort_position whether to swap in a
 * sub-list or finish with a result. At the top level, positions 1 to 11 open a sub-list, 12 opens
 * QuickCalcs, and any other position returns at once. The shared bundle collects back_key,
 * sort_position and type_position, so the caller can tell a selection from a back press even
 * though both finish with RESULT_OK.
 */
package com.lanrerel.android.financial_calculator_plus;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class Functionlist extends AppCompatActivity {

    /**
     * Shared by onCreate, onClickEvent and onBackPressed; keys written earlier stay in it until
     * one of them sends it back.
     */
    Bundle bundle = new Bundle();
    String[] items = null;
    /**
     * Zero while the category list is shown; set to 1 to 11 when a sub-list replaces it, after
     * which the next tap returns a result.
     */
    int sort_position = 0;
    /**
     * Filled by getPrefs from the stored preference; stays false until getPrefs runs.
     */
    boolean screen_on = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.functionlist);
        // Must run before the flag check below, or screen_on would still hold its default of
        // false.
        getPrefs();
        if(screen_on){getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);} else {getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);}

        // Makes the window span the full screen width.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        //Set up list
        items = getResources().getStringArray(R.array.function_types);
        // Each resource string goes through Html.fromHtml so that any markup in the array shows as
        // styled text in the row.
        Spanned[] tabNames = new Spanned[items.length];
        for (int i=0; i<items.length; i++) {
            tabNames[i] = Html.fromHtml(items[i]);
        }

        // Marks results as selections; onBackPressed overwrites this with "back" on the same
        // bundle.
        bundle.putString("back_key","notback");
        setRecyclerView(tabNames);

    }

    /**
     * Called once per level; each call installs a new adapter, which replaces the rows shown.
     */
    public void setRecyclerView(Spanned[] texts) {
        final RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // The second call reuses the same RecyclerView, so without this check a second divider
        // would be added.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        recyclerView.setAdapter(new RecyclerAdapter(texts));
    }

    /**
     * Binds a fixed array of styled labels, one row per element, in array order.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {
        private final Spanned[] texts;

        RecyclerAdapter(Spanned[] texts) {
            this.texts = texts;
        }

        @NonNull
        @Override
        public RecyclerAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Looks up the row's text view on every bind rather than caching it in the holder.
            TextView textrow = holder.myview.findViewById(R.id.text1);
            textrow.setText(texts[position]);
        }

        @Override
        public int getItemCount() {
            return texts.length;
        }

        /**
         * Each holder listens for taps on its own row and reports the row position to the
         * activity.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            View myview;

            MyViewHolder(View itemView) {
                super(itemView);
                myview = itemView;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Hands the holder's current adapter position to onClickEvent, which maps it to a
                // category or item.
                onClickEvent(getAdapterPosition());
            }
        }
    }


    /**
     * For example, tapping position 3 at the top level sets sort_position to 3 and shows the
     * amortization list; tapping position 2 there returns sort_position 3 and type_position 2.
     */
    public void onClickEvent(int position) {

        // A sub-list is showing, so this tap is the final choice.
        if(sort_position > 0) {

            bundle.putInt("sort_position", sort_position);
            bundle.putInt("type_position", position);

            Intent bundleIntent = new Intent();
            bundleIntent.putExtras(bundle);
            setResult(RESULT_OK, bundleIntent);
            finish();
        } else {

            // Each branch from 1 to 11 records its category number in sort_position and rebuilds
            // the list from that category's string array.
            if(position == 1) {  // Generate Compound Functions

                sort_position = 1;
                items = getResources().getStringArray(R.array.compound_types);
                Spanned[] tabNames = new Spanned[items.length];
                for (int i=0; i<items.length; i++) {
                    tabNames[i] = Html.fromHtml(items[i]);
                }
                setRecyclerView(tabNames);

            } else if(position == 2) {  // Generate Cashflow Functions

                sort_position = 2;
                items = getResources().getStringArray(R.array.cashflow_types);
                Spanned[] tabNames = new Spanned[items.length];
                for (int i=0; i<items.length; i++) {
                    tabNames[i] = Html.fromHtml(items[i]);
                }
                setRecyclerView(tabNames);

            } else if(position == 3) {  // Generate Amortization Functions

                sort_position = 3;
                items = getResources().getStringArray(R.array.amortization_types);
                Spanned[] tabNames = new Spanned[items.length];
                for (int i=0; i<items.length; i++) {
                    tabNames[i] = Html.fromHtml(items[i]);
                }
                setRecyclerView(tabNames);

            } else if(position == 4) {  // Generate Growing Annuity Functions

                sort_position = 4;
                items = getResources().getStringArray(R.array.growing_annuity_types);
                Spanned[] tabNames = new Spanned[items.length];
                for (int i=0; i<items.length; i++) {
                    tabNames[i] = Html.fromHtml(items[i]);
                }
                setRecyclerView(tabNames);

            } else if(position == 5) {  // Generate CSM Functions

                sort_position = 5;
                items = getResources().getStringArray(R.array.csm_types);
                Spanned[] tabNames = new Spanned[items.length];
                for (int i=0; i<items.length; i++) {
                    tabNames[i] = Html.fromHtml(items[i]);
                }
                setRecyclerView(tabNames);

            } else if(position == 6) {  // Generate Breakeven Functions

                sort_position = 6;
                items = getResources().getStringArray(R.array.breakeven_types);
                Spanned[] tabNames = new Spanned[items.length];
                for (int i=0; i<items.length; i++) {
                    tabNames[i] = Html.fromHtml(items[i]);
                }
                setRecyclerView(tabNames);

            } else if(position == 7) {  // Generate Depreciation Functions

                sort_position = 7;
                items = getResources().getStringArray(R.array.depreciation_types);
                Spanned[] tabNames = new Spanned[items.length];
                for (int i=0; i<items.length; i++) {
                    tabNames[i] = Html.fromHtml(items[i]);
                }
                setRecyclerView(tabNames);

            } else if(position == 8) {  // Generate Bond Functions

                sort_position = 8;
                items = getResources().getStringArray(R.array.bond_types);
                Spanned[] tabNames = new Spanned[items.length];
                for (int i=0; i<items.length; i++) {
                    tabNames[i] = Html.fromHtml(items[i]);
                }
                setRecyclerView(tabNames);

            } else if(position == 9) {  // Generate Days Functions

                sort_position = 9;
                items = getResources().getStringArray(R.array.days_types);
                Spanned[] tabNames = new Spanned[items.length];
                for (int i=0; i<items.length; i++) {
                    tabNames[i] = Html.fromHtml(items[i]);
                }
                setRecyclerView(tabNames);

            } else if(position == 10) {  // Generate Interest Functions

                sort_position = 10;
                items = getResources().getStringArray(R.array.interest_types);
                Spanned[] tabNames = new Spanned[items.length];
                for (int i=0; i<items.length; i++) {
                    tabNames[i] = Html.fromHtml(items[i]);
                }
                setRecyclerView(tabNames);

            } else if(position == 11) {  // Generate Options Functions

                sort_position = 11;
                items = getResources().getStringArray(R.array.option_types);
                Spanned[] tabNames = new Spanned[items.length];
                for (int i=0; i<items.length; i++) {
                    tabNames[i] = Html.fromHtml(items[i]);
                }
                setRecyclerView(tabNames);

            } else if(position == 12) {  // Generate Quick Calcs

                // Finishes without setResult, so the caller gets the default RESULT_CANCELED with
                // no extras instead of this bundle.
                Intent quickcalcs = new Intent(this, QuickCalcs.class);
                startActivity(quickcalcs);
                finish();

            } else {
                // At the top level, sort_position is still 0 here, so a tap on position 0 returns
                // sort_position 0 with type_position 0.
                bundle.putInt("sort_position", sort_position);
                bundle.putInt("type_position", position);

                Intent bundleIntent = new Intent();
                bundleIntent.putExtras(bundle);
                setResult(RESULT_OK, bundleIntent);
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the first back key-down and starts tracking it, so the action waits for
        // release; repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        } else {
            // Call Global onKeyDown, which passes the event to the appropriate handler
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Acts only on the release of a tracked back press that was not cancelled, then routes it
        // through onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            onBackPressed();
            return true;
        } else {
            // Call Global onKeyUp, which passes the event to the appropriate handler
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes the whole activity, even from a sub-list, instead of returning to the
        // category list. The result is still RESULT_OK, so callers must check back_key to tell it
        // apart from a selection.
        bundle.putString("back_key","back");
        Intent bundleIntent = new Intent();
        bundleIntent.putExtras(bundle);
        setResult(RESULT_OK, bundleIntent);
        finish();

    }

    public void getPrefs(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Reads the keep-screen-on setting, defaulting to false when the key has never been saved.
        screen_on = prefs.getBoolean("prefs_checkbox3", false);
    }
}
