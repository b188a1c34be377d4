/*
 * Shows a list of titles from a string-array resource in a RecyclerView and returns the row the
 * user taps to the calling activity. A tap goes from the view holder to onClickEvent, which stores
 * the zero-based position under "position" in the shared bundle and finishes with RESULT_OK. The
 * same bundle carries "back_key": it is "notback" after onCreate and becomes "back" when the back
 * key is pressed. Both paths return RESULT_OK, so the caller must read "back_key" to tell a choice
 * from a dismissal. getPrefs runs before the keep-screen-on flag is applied, because it fills
 * screen_on.
 */
package com.lanrerel.android.financial_calculator_plus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

public class Historylist extends AppCompatActivity {

    /**
     * Shared by onClickEvent and onKeyDown, so every result Intent copies "back_key" from here
     * along with any position.
     */
    Bundle bundle = new Bundle();
    /**
     * Set by getPrefs from "prefs_checkbox3"; stays false when that preference was never stored.
     */
    boolean screen_on=false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historychoicelist);
        // Default marker so a row tap reaches the caller as "notback"; onKeyDown overwrites it
        // with "back".
        bundle.putString("back_key","notback");
        getPrefs();
        // The flag is cleared explicitly as well as added, so the window matches the current
        // preference either way.
        if (screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        String[] list_array = getResources().getStringArray(R.array.historylist_titles);
        RecyclerView recyclerview = findViewById(R.id.recycler_view);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setHasFixedSize(true);
        recyclerview.addItemDecoration(
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter keeps the resource array itself, so row count and titles follow its order.
        recyclerview.setAdapter(new RecyclerAdapter(list_array));
    }

    private class RecyclerAdapter
            extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {
        private final String[] texts;


        public RecyclerAdapter(String[] texts) {
            this.texts = texts;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent,
                int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.list_layout, parent, false);
            return new MyViewHolder(view);

        }

        @Override
        public void onBindViewHolder(
                @NonNull MyViewHolder holder,
                final int position) {
            // The text view is looked up on every bind rather than cached in the holder.
            TextView tt = holder.myview
                    .findViewById(R.id.text1);

            // set the title of this row
            tt.setText(texts[position]);
        }

        @Override
        public int getItemCount() {
            // one row per title
            return texts.length;
        }

        // View Holder Class to handle Recycler View.

        public class MyViewHolder
                extends RecyclerView.ViewHolder implements View.OnClickListener {
            View myview;

            public MyViewHolder(final View view) {
                super(view);
                myview = view;
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The position is read from the adapter when the click happens, so it matches the
                // row as currently laid out.
                onClickEvent(getAdapterPosition());
            }
        }
    }

    public void onClickEvent(int position) {
        final Intent returnIntent = new Intent();
        // Sent as a zero-based string, so tapping the first row sends "0" and the third row sends
        // "2".
        bundle.putString("position", Integer.toString(position));
        returnIntent.putExtras(bundle);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();

    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A zero repeat count reacts only to the first press, so holding the key cannot try to
        // finish twice.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            bundle.putString("back_key", "back");
            final Intent returnIntent = new Intent();
            returnIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
            return true; // <--- consume the event and will not let the system process the event further
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reads the shared default preferences; it must run before screen_on is used in onCreate.
     */
    public void getPrefs() {
        // Get the xml/preferences.xml preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        screen_on = prefs.getBoolean("prefs_checkbox3", false);
    }


}
