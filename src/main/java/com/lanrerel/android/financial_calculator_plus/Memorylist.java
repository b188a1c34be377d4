/*
 * Lists 100 numbered memory registers with their stored contents, read through DatabaseHelper. The
 * "type" extra picks the mode: 1 stores the passed expression and value into the tapped register,
 * and 2 returns the tapped register id to the caller. The "screen" extra picks the Sci register
 * methods (1) or the plain ones (2). Every database change (a type 1 tap, a long-press reset or
 * the reset-all button) opens a new DatabaseHelper, rereads all values into memory_values, closes
 * it and rebuilds the list through setRecyclerView. Results travel in the shared bundle with
 * RESULT_OK ("memory_id" or "back_key"); if the first list build throws, the activity finishes
 * with RESULT_CANCELED.
 */
package com.lanrerel.android.financial_calculator_plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

public class Memorylist extends AppCompatActivity {

    /**
     * Result extras shared by onClickEvent and onBackPressed; "back_key" starts as "notback" once
     * onCreate has read the database.
     */
    Bundle bundle = new Bundle();
    /**
     * 1 means store into a register and 2 means pick one to recall. Any other value leaves the
     * header unset and makes taps do nothing.
     */
    int type;
    /**
     * Parsed from a string extra; 1 selects the Sci register methods and 2 the plain ones, while
     * other values skip every database read and write.
     */
    int screen;
    TwoTexts[] twoTexts1;
    /**
     * Row labels only; the register id sent to the database is always the row position plus one.
     */
    String[] memories = new String[100];
    List<String> values;
    /**
     * Reassigned on every bind, so these two fields point at the views of whichever row was bound
     * last.
     */
    TextView tt;
    TextView bt;
    TextView header;
    /**
     * Stays null until a database read succeeds. getData indexes it in step with memories, so it
     * needs at least 100 entries for the list to build.
     */
    String[] memory_values = null;
    /**
     * Filled only in type 1 mode and written unchanged into whichever register is tapped.
     */
    String expression = "";
    String numbervalue = "";
    boolean screen_on=false;
    DatabaseHelper dh;
    Button resetbutton;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memorylist);
        Bundle extras = getIntent().getExtras();
        // requireNonNull throws if the launching Intent has no extras, so callers must always
        // supply "type" and "screen".
        type = Objects.requireNonNull(extras).getInt("type");
        // "screen" arrives as a string; a non-numeric value throws NumberFormatException here.
        screen = Integer.parseInt(Objects.requireNonNull(extras.getString("screen")));
        getPrefs();
        header = findViewById(R.id.memories);
        resetbutton = findViewById(R.id.memoryresetbutton);

        if (screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        switch (type) {
            case 1:
                header.setText(R.string.memory_registers_in);
                expression = extras.getString("expression");
                numbervalue = extras.getString("value");
                break;
            case 2:
                header.setText(R.string.memory_registers_out);
                break;
        }
        // Widens the window to the full screen width, since the layout is shown at a narrower size
        // otherwise.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes((WindowManager.LayoutParams) params);
        // set up the memory register labels
        for (int i = 0; i < 100; i++) {
            // Pads to two digits so labels line up: i=0 gives "01:", i=8 gives "09:", i=9 gives
            // "10:" and i=99 gives "100:".
            if (i < 9) {
                memories[i] = "0" + (i + 1) + ":";
            } else {
                memories[i] = (i + 1) + ":";
            }
        }
        // Any failure here is ignored and memory_values stays null, which makes setRecyclerView
        // throw below.
        try {
            dh = new DatabaseHelper(this);
            switch (screen) {
                case 1:
                    values = dh.selectSciMemoryExpressions();
                    // toArray with an empty array returns a new array sized to the list.
                    memory_values = values.toArray(new String[0]);
                    break;
                case 2:
                    values = dh.selectMemoryExpressions();
                    memory_values = values.toArray(new String[0]);
                    break;
            }
            dh.close();
        } catch (Exception ignore) {
        }
        bundle.putString("back_key", "notback");

        // If the list cannot be built, for example because memory_values is null or shorter than
        // 100, the caller gets RESULT_CANCELED instead of an empty screen.
        try {
            setRecyclerView();

        } catch (Exception e) {
            final Intent returnIntent = new Intent();
            setResult(Activity.RESULT_CANCELED, returnIntent);
            finish();
        }

    }

    /**
     * Rebuilds the rows from memories and memory_values. It is called again after every database
     * change, so it replaces the adapter rather than notifying it.
     */
    public void setRecyclerView() {
        twoTexts1 = getData(memories, memory_values);
        RecyclerView recyclerview = findViewById(R.id.recycler_view);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setHasFixedSize(true);
        // setRecyclerView runs repeatedly on the same view, and this guard keeps a second divider
        // decoration from being stacked on each call.
        if (recyclerview.getItemDecorationCount() == 0) {
            recyclerview.addItemDecoration(
                    new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        recyclerview.setAdapter(new RecyclerAdapter(twoTexts1));

    }

    private class RecyclerAdapter
            extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {
        private final TwoTexts[] items;


        public RecyclerAdapter(TwoTexts[] items) {
            this.items = items;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent,
                int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.my_memory_row, parent, false);
            return new MyViewHolder(view);

        }

        @Override
        public void onBindViewHolder(
                @NonNull MyViewHolder holder,
                final int position) {
            TwoTexts item = items[position];
            if (item != null) {
                String s1 = item.getText1();
                // Both texts go through Html.fromHtml, so stored values are shown as HTML and any
                // markup in them is rendered.
                Spanned spannediedValue1 = Html.fromHtml(s1);
                tt = holder.myview
                        .findViewById(R.id.numbertext);
                bt = holder.myview
                        .findViewById(R.id.valuetext);
                // Each view is null-checked separately, so a row layout without one of the ids
                // still shows the other text.
                if (tt != null) {
                    tt.setText(spannediedValue1, TextView.BufferType.SPANNABLE);
                }
                if (bt != null) {
                    s1 = item.getText2();
                    spannediedValue1 = Html.fromHtml(s1);
                    bt.setText(spannediedValue1, TextView.BufferType.SPANNABLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // one row per memory register
            return items.length;
        }

        // View Holder Class to handle Recycler View.

        public class MyViewHolder
                extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            View myview;

            public MyViewHolder(final View view) {
                super(view);
                myview = view;
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            }

            @Override
            public void onClick(View v) {
                onClickEvent(getAdapterPosition());
            }

            @Override
            public boolean onLongClick(View v) {
                onLongClickEvent(getAdapterPosition());
                // Returning true consumes the long press, so a normal click is not also delivered
                // for the same touch.
                return true;
            }
        }
    }

    /**
     * position is zero-based and register ids are one-based: tapping the "01:" row (position 0)
     * writes or returns register "1".
     */
    public void onClickEvent(int position) {
        switch (type) {
            case 1:
                try {
                    dh = new DatabaseHelper(this);
                    switch (screen) {
                        case 1:
                            dh.updateSciMemoryValues(expression, numbervalue, Integer.toString(position + 1));
                            values = dh.selectSciMemoryExpressions();
                            memory_values = values.toArray(new String[0]);
                            break;
                        case 2:
                            dh.updateMemoryValues(expression, numbervalue, Integer.toString(position + 1));
                            values = dh.selectMemoryExpressions();
                            memory_values = values.toArray(new String[0]);
                            break;
                    }
                    dh.close();

                    // In type 1 mode the activity stays open after storing, so the list is
                    // refreshed to show the new value.
                    setRecyclerView(); // sets the adapter again

                } catch (Exception ignored) {
                }
                break;
            case 2:

                // The bundle still holds "back_key" as "notback", so the caller can tell a pick
                // from a dismissal.
                bundle.putString("memory_id", Integer.toString(position + 1));
                final Intent okIntent = new Intent();
                okIntent.putExtras(bundle);
                setResult(Activity.RESULT_OK, okIntent);
                finish();
                break;
        }
    }

    /**
     * recordtodelete is the zero-based row position; nothing changes unless the user confirms with
     * OK.
     */
    public void onLongClickEvent(int recordtodelete) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Reset this register to zero? - click OK to confirm");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
               doResetThisrecord(Integer.toString(recordtodelete + 1));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {


            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks for confirmation before doResetAllrecords resets every register on the current screen;
     * Cancel does nothing.
     */
    public void onButtonClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Reset all registers to zero? - click OK to confirm");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                doResetAllrecords();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void doResetAllrecords() {
        try {
            dh = new DatabaseHelper(this);
            switch (screen) {
                case 1:
                    dh.updateAllSciMemoryValues();
                    values = dh.selectSciMemoryExpressions();
                    memory_values = values.toArray(new String[0]);
                    break;
                case 2:
                    dh.updateAllMemoryValues();
                    values = dh.selectMemoryExpressions();
                    memory_values = values.toArray(new String[0]);
                    break;
            }
            dh.close();
            setRecyclerView(); // sets the adapter again
        } catch (Exception ignored) {
        }
    }

    /**
     * Takes the one-based register id as a string and writes "0" as both its expression and its
     * value.
     */
    public void doResetThisrecord(String recordtodelete) {
        try {
            dh = new DatabaseHelper(this);
            switch (screen) {
                case 1:
                    dh.updateSciMemoryValues("0", "0",recordtodelete);
                    values = dh.selectSciMemoryExpressions();
                    memory_values = values.toArray(new String[0]);
                    break;
                case 2:

                    dh.updateMemoryValues("0", "0",recordtodelete);
                    values = dh.selectMemoryExpressions();
                    memory_values = values.toArray(new String[0]);
                    break;
            }
            dh.close();
            setRecyclerView(); // sets the adapter again
        } catch (Exception ignored) {
        }

    }


    /**
     * Pairs label i with value i. The length comes from list_array1, so list_array2 must be
     * non-null and at least as long, or this throws.
     */
    public TwoTexts[] getData(String[] list_array1, String[] list_array2) {
        int totalrecords = list_array1.length;
        TwoTexts[] ttobjs = new TwoTexts[totalrecords];
        for (int i = 0; i < list_array1.length; i++) {
            ttobjs[i] = new TwoTexts();
            ttobjs[i].setText1(list_array1[i]);
            ttobjs[i].setText2(list_array2[i]);
        }
        return ttobjs;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tracking the press lets onKeyUp confirm that the same press was released before acting
        // on it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // Tell the framework to start tracking this event.
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Acts only on the release of a tracked, uncanceled press, so a back press that gets
        // canceled does not close the list.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.isTracking()
                && !event.isCanceled()) {
            onBackPressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // Replaces "notback", so the caller can tell a dismissal apart even though the result code
        // is still RESULT_OK.
        bundle.putString("back_key", "back");
        final Intent returnIntent = new Intent();
        returnIntent.putExtras(bundle);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Must run before screen_on is used in onCreate; the flag is false when the preference was
     * never stored.
     */
    public void getPrefs() {
        // Get the xml/preferences.xml preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        screen_on = prefs.getBoolean("prefs_checkbox3", false);

    }

}
