/*
 * Shows the saved calculator history for either the scientific (screen 1) or financial (screen 2)
 * mode, chosen by the "screen" intent extra, and returns a picked value to the caller. onStart
 * reads preferences, builds the layout and calls doOpenHistory, which copies database records and
 * their ids into the parallel lists list and id_list; the RecyclerAdapter displays list. A tap
 * returns a record's result, while a long press opens Historylist, whose returned position selects
 * delete mode, copy or import. In delete mode, checkbox positions collect in deleted_choices; once
 * confirmed, the matching ids are deleted and the list is reloaded. Results sent through setResult
 * carry a "back_key" value so the caller can tell a back-key close from a chosen result.
 */
package com.lanrerel.android.financial_calculator_plus;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class History extends AppCompatActivity {
    /**
     * Fallback Toast used when a Snackbar cannot be made; it is kept so a newer one can cancel it
     * and onStop can cancel it.
     */
    private Toast toast = null;
    private Context context;
    //History database
    DatabaseHelper dh;
    /**
     * Filled by doOpenHistory and onHistoryClick from the database; doOpenHistory treats names and
     * ids as aligned by index.
     */
    List<String> names;
    List<String> ids;
    RecyclerAdapter adapter;
    Button bt1, bt2;
    Typeface roboto;
    StringBuilder history = new StringBuilder();
    /**
     * Adapter data: the adapter keeps a reference to this same list, so clearing or refilling it
     * changes what the RecyclerView shows.
     */
    ArrayList<String> list = new ArrayList<String>();
    /**
     * Database ids in the same order as list; deletion maps an adapter position to its id through
     * this list.
     */
    ArrayList<String> id_list = new ArrayList<String>();
    /**
     * Adapter positions, not ids, of the rows checked in delete mode.
     */
    ArrayList<Integer> deleted_choices = new ArrayList<Integer>();
    TextView tv, tv1;  //history screen
    private RecyclerView recyclerView;  //used in history list
    /**
     * Result bundle returned to the caller; onCreate sets back_key to "notback" and onBackPressed
     * overwrites it with "back".
     */
    Bundle bundle = new Bundle();
    /**
     * The three record strings are set by onLongClickEvent and used in onActivityResult after
     * Historylist returns; point holds the decimal separator found in onStart.
     */
    String recordtodelete = "", recordtocopy = "", recordtoimport = "", point = "";
    //Preferences-related variables
    public static final int CHOOSE_TYPE = 1;
    /**
     * screen is 1 for scientific and 2 for financial; history_max comes from preferences and is
     * the divisor of the fill percentage in doOpenHistory.
     */
    int screen = 0, screensize = 0, history_max = 1, format = 1, trig = 2;
    boolean vibration_mode = true, screen_on = false, landscape = false;
    int decimals = 4, vibration = 3;
    boolean color_brackets = true, docompile = true, exponententiation = false;
    //Button vibration
    Vibrator vibrator;
    Snackbar snackBar, toast_snackBar;
    /**
     * Row that was long-pressed; set4delete is a one-shot flag that makes onBindViewHolder
     * pre-check that row when delete mode opens, and isHidden is true while the checkboxes are
     * hidden.
     */
    int delete_position = 0;
    boolean set4delete = false, isHidden = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        roboto = ResourcesCompat.getFont(this, R.font.roboto_regular);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        //Default result unless the system back key is pressed
        bundle.putString("back_key", "notback");
        Intent intent = getIntent();
        Bundle extras = Objects.requireNonNull(intent.getExtras());
        // A missing extra throws in requireNonNull and a non-numeric one throws
        // NumberFormatException; a number other than 1 or 2 leaves names null, so doOpenHistory
        // throws and onStart's catch closes the activity.
        screen = Integer.parseInt(Objects.requireNonNull(extras.getString("screen")));
    }

    /**
     * Loads the records for the current screen, fills list and id_list, writes the count and fill
     * line into tv, and attaches a new adapter; callers clear list and id_list first, because this
     * method only appends.
     */
    public void doOpenHistory() {
        //create or open the history database
        dh = new DatabaseHelper(this);
        if (screen == 1) {
            names = dh.selectAll();
            ids = dh.selectAllIDs();
        } else if (screen == 2) {
            names = dh.selectAllFinancial();
            ids = dh.selectAllFinancialIDs();
        }

        dh.close();

        // Reads ids.get(i) for every name, so ids must be at least as long as names.
        for (int i = 0; i < names.size(); i++) {
            if (screen == 1) {  //scientific calculator history
                names.set(i, names.get(i));
            } else {  //financial calculator history: drop the part after the last line break
                // Keeps everything before the last "<br />"; a record without one gives
                // lastIndexOf -1, and substring then throws.
                names.set(i, names.get(i).substring(0, names.get(i).lastIndexOf("<br />")));
            }
            list.add(names.get(i));
            id_list.add(ids.get(i));
        }
        // Fill percentage is total / max * 10, rounded to a whole number by the "#" pattern; for
        // example, 25 records with history_max 5 give 25 / 5 * 10 = 50, shown as "50".
        double total = names.size();
        double max = history_max;
        DecimalFormat df = new DecimalFormat("#");
        String bottom_text = "";
        // Only the word changes between one record and several; the number and the percentage are
        // built the same way.
        if (names.size() == 1) {
            bottom_text = names.size() + " " + getString(R.string.history_record) + " " + df.format(total / max * 10) + getString(R.string.history_full) + "<br />";
        } else {
            bottom_text = names.size() + " " + getString(R.string.history_records) + " " + df.format(total / max * 10) + getString(R.string.history_full) + "<br />";
        }
        tv.setText(Html.fromHtml(bottom_text));
        // The RecyclerView is configured only when there are records; with none, the text set
        // above is replaced.
        if (list.size() > 0) {
            recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(History.this, DividerItemDecoration.VERTICAL);
            Drawable mDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.list_divider, null);
            dividerItemDecoration.setDrawable(Objects.requireNonNull(mDrawable));
            // doResetList and doDeleteAllrecords re-run this method on the same view, and this
            // check stops a second divider from stacking on each reload.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(dividerItemDecoration);
            }
            // Specify an adapter
            adapter = new RecyclerAdapter(list);
            // Each load attaches a new adapter over list; the adapter field is what delete mode
            // later notifies.
            recyclerView.setAdapter(adapter);
        } else {
            // Cuts the text just before the character that precedes the last "-" and appends the
            // empty-history message, so the assembled text must contain a "-".
            tv.setText(Html.fromHtml(bottom_text.substring(0, bottom_text.lastIndexOf("-") - 1) + " " + getString(R.string.history_none)));
        }
    }

    //RecyclerView click event
    protected void onClickEvent(int position) {
        // Taps do something only in scientific mode, and records containing "CV=" or "Bessel" are
        // ignored.
        if (screen == 1) {  //scientific calculator
            if (!list.get(position).contains("CV=") && !list.get(position).contains("Bessel")) {
                String look_string;
                // Takes the text starting two characters after the last "=" and stopping at the
                // last "<br />"; for "2 + 3 = 5<br />x" this gives "5".
                if (list.get(position).contains("<br />")) {
                    //history list scientific record
                    look_string = list.get(position).substring(list.get(position).lastIndexOf("=") + 2, list.get(position).lastIndexOf("<br />"));
                } else {
                    look_string = list.get(position).substring(list.get(position).lastIndexOf("=") + 2);
                }
                // Added to the field bundle, which still holds back_key "notback" unless the back
                // key set it.
                bundle.putString("result", look_string);
                Intent i = new Intent();
                i.putExtras(bundle);
                setResult(RESULT_OK, i);
                finish();
            }
        }
    }

    //RecyclerView long click event
    protected void onLongClickEvent(int p) {
        // Saved so that, if delete mode is chosen, onBindViewHolder can pre-check this row.
        delete_position = p;
        //Get the list item string to handle
        if (screen == 1) {  //scientific calculator
            recordtodelete = id_list.get(p);
            //Expression part before the equal sign
            recordtoimport = list.get(p).substring(0, list.get(p).lastIndexOf("=") - 1);
        } else {  //financial calculator
            recordtodelete = id_list.get(p);
        }
        //Text list to paste to clipboard
        recordtocopy = list.get(p).replaceAll("<br />", "\\\r\\\n");
        //Get the dialog result back
        Intent intent = new Intent(this, Historylist.class);
        // A local bundle, separate from the result bundle field, so the "screen" extra is never
        // returned to the caller.
        Bundle bundle = new Bundle();
        if (screen == 1) {
            bundle.putString("screen", "1");
        } else {
            bundle.putString("screen", "2");
        }
        intent.putExtras(bundle);
        // Request code 1 is the only code onActivityResult acts on.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when Historylist closes without a result intent; the resulting exception
        // lands in the empty catch, so nothing happens.
        try {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String back_key = extras.getString("back_key");
                if (back_key != null) {
                    if (back_key.equals("notback")) {
                        if (requestCode == 1) {
                            // The position picked in Historylist: 0 toggles delete mode, 1 copies
                            // the record, and 2 imports the scientific expression; other values do
                            // nothing.
                            int position = Integer.parseInt(Objects.requireNonNull(extras.getString("position")));
                            switch (position) {
                                case 0:
                                    doDeleteSelected();
                                    break;
                                case 1:
                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    String toCopy;
                                    if (screen == 1) {
                                        // Scientific records are rendered with the current number
                                        // preferences before copying, while financial records are
                                        // copied as stored.
                                        toCopy = ParseNumber.doParseNumber(recordtocopy, point, format, decimals, trig, docompile, color_brackets, false, getMyString(R.string.undefined), exponententiation);
                                    } else {
                                        toCopy = recordtocopy;
                                    }
                                    // The same text is given as both the plain and the HTML form
                                    // of the clip.
                                    clipboard.setPrimaryClip(ClipData.newHtmlText("history1", toCopy, toCopy));
                                    showLongToast(getString(R.string.record_copied));
                                    break;
                                case 2: {
                                    if (screen == 1) {  // scientific calculator
                                        // Records whose expression contains "of", "CV=" or
                                        // "Bessel" are not imported; break only leaves the switch.
                                        if (recordtoimport.contains("of") || recordtoimport.contains("CV=") || recordtoimport.contains("Bessel")) {
                                            break;
                                        }
                                        // Reuses Historylist's extras, which hold back_key
                                        // "notback", and adds the expression plus an "expression"
                                        // marker for the caller.
                                        extras.putString("result", recordtoimport);
                                        extras.putString("expression", "expression");
                                        Intent i = new Intent();
                                        i.putExtras(extras);
                                        setResult(RESULT_OK, i);
                                        finish();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Toggles delete mode, starting each time with no rows checked; on entry, set4delete makes the
     * long-pressed row appear pre-checked after the refresh.
     */
    private void doDeleteSelected() {
        deleted_choices.clear();
        isHidden = !isHidden;
        if (isHidden) {
            setForDelete();
            adapter.notifyDataSetChanged();   //remove the checkboxes from view
        } else {
            set4delete = true;
            setForDelete();
            adapter.notifyDataSetChanged();   //show the checkboxes on view
        }
    }

    /**
     * While not hidden, shows an indefinite Snackbar whose OK button runs doDeleteRecords; when
     * hidden, dismisses any Snackbar still on screen.
     */
    private void setForDelete() {
        CoordinatorLayout coordinatorLayout = findViewById(R.id.cl);
        if (!isHidden) {
            // Brings the Snackbar's layout in front of the list so the OK bar is not covered.
            coordinatorLayout.bringToFront();
            // LENGTH_INDEFINITE keeps the bar up until OK is pressed or delete mode is closed.
            snackBar = Snackbar.make((coordinatorLayout), "", Snackbar.LENGTH_INDEFINITE);
            View customView = getLayoutInflater().inflate(R.layout.custom_snackbar_view, (ViewGroup) findViewById(R.id.custom_snackbar_layout_root));
            View snackbarView = snackBar.getView();
            snackbarView.setBackgroundColor(Color.TRANSPARENT);
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackBar.getView();
            snackbarLayout.setPadding(0, 0, 0, 0);
            TextView tv = customView.findViewById(R.id.card_textView);
            tv.setTextAppearance(context, R.style.SnackBarTextAppearance);
            String good = getString(R.string.history_alert_snackbar) + " " + getString(R.string.ok);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                tv.setText(Html.fromHtml(good));
            } else {
                tv.setText(Html.fromHtml(good, Html.FROM_HTML_MODE_LEGACY));
            }
            Button button = customView.findViewById(R.id.OKButton);
            button.setTextAppearance(context, R.style.SnackBarTextAppearance);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    doDeleteRecords();
                    snackBar.dismiss();
                }
            });
            // The custom view is put at index 0 of the Snackbar layout, whose own background was
            // made transparent above.
            snackbarLayout.addView(customView, 0);
            snackBar.show();
        } else {
            if (snackBar != null && snackBar.isShown()) {
                snackBar.dismiss();
            }
        }
    }

    /**
     * With checked rows, asks for confirmation and words the message for one or several records,
     * and Cancel reloads the list and leaves delete mode; with no rows checked, it simply leaves
     * delete mode.
     */
    private void doDeleteRecords() {
        int selected_records = deleted_choices.size();
        if (selected_records > 0) {
            AlertDialog.Builder alertDialogueBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogStyle));
            String alert = getString(R.string.history_alert1);
            if (selected_records > 1) {
                alert = getString(R.string.history_alert2);
            }
            alertDialogueBuilder.setMessage(alert + " " + getString(R.string.ok));
            alertDialogueBuilder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            doDeleteSelectedRecords();
                        }
                    });
            alertDialogueBuilder.setNegativeButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            doResetList();
                        }
                    });
            final AlertDialog mydialog = alertDialogueBuilder.create();
            mydialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    try {
                        TextView messageText = mydialog.findViewById(android.R.id.message);
                        if (messageText != null) {
                            // Sizes above 4 enlarge the message: size 6 gets 30dip and other sizes
                            // above 4 get 25dip, while smaller sizes keep the style's size.
                            if (screensize > 4) {
                                messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, screensize == 6 ? 30 : 25);
                            }
                            messageText.setTextAppearance(context, R.style.SnackBarTextAppearanceNormal);
                        }
                        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextAppearance(context, R.style.SnackBarTextAppearance);
                        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).setTextAppearance(context, R.style.SnackBarTextAppearance);
                    } catch (Exception ignored) {
                    }
                }
            });
            mydialog.show();
        } else {
            if (snackBar != null && snackBar.isShown()) {
                snackBar.dismiss();
            }
            isHidden = true;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps each checked position to its id through id_list, which must still match the displayed
     * order, and deletes from the table for the current screen; exceptions are swallowed and the
     * list is reloaded either way.
     */
    private void doDeleteSelectedRecords() {
        int selected_records = deleted_choices.size();
        if (selected_records > 0) {
            try {
                dh = new DatabaseHelper(this);
                for (int i = 0; i < deleted_choices.size(); i++) {
                    String value = id_list.get(deleted_choices.get(i));
                    // Delete the records from database
                    if (screen == 1) {  //scientific calculator
                        dh.delete("id=?", new String[]{value});
                    } else if (screen == 2) {  //financial calculator
                        dh.deleteFinancial("id=?", new String[]{value});
                    }
                }
                dh.close();
            } catch (Exception ignored) {
            }
        }
        doResetList();
    }

    /**
     * Leaves delete mode, detaches the old adapter and reloads from the database, which is how
     * every deletion path refreshes the screen.
     */
    private void doResetList() {
        isHidden = true;
        list.clear();
        id_list.clear();
        recyclerView.setAdapter(null);
        doOpenHistory();
    }

    /**
     * Empties the table for the current screen and reloads; any exception closes the activity
     * without setting a result.
     */
    public void doDeleteAllrecords() {
        //Empty the history database
        try {
            dh = new DatabaseHelper(this);
            if (screen == 1) {  //scientific calculator
                dh.deleteAll();
            } else if (screen == 2) {  //finance calculator
                dh.deleteAllFinancial();
            }
            dh.close();
            list.clear();
            recyclerView.setAdapter(null);
            doOpenHistory();
        } catch (Exception er) {
            finish();
        }
    }

    /**
     * Serves both buttons and tells them apart by view id: histBtn1 copies the whole history and
     * histBtn2 asks before deleting it all; errors are ignored.
     */
    public void onHistoryClick(View v) {
        try {
            dh = new DatabaseHelper(this);
            if (screen == 1) {  //scientific calculator
                names = dh.selectAll();
            } else if (screen == 2) {  //finance calculator
                names = dh.selectAllFinancial();
            }
            dh.close();
            // Starts with the raw records concatenated; each button branch below rebuilds the text
            // in its own format.
            history.setLength(0);
            for (String str : names) {
                history.append(str);
            }
            if (v.getId() == R.id.histBtn1) {
                // Copy history to clipboard
                if (names.size() > 0) {
                    String[] values = new String[names.size()];
                    if (screen == 1) {  //scientific calculator
                        //html list string to be saved and parsed individually
                        for (int i = 0; i < names.size(); i++) {
                            // Each scientific record is rendered with the current preferences and
                            // followed by two breaks, which leaves a blank line between records
                            // once converted.
                            values[i] = ParseNumber.doParseNumber(names.get(i), point, format, decimals, trig, docompile, color_brackets, false, getMyString(R.string.undefined), exponententiation) + "<br /><br />";
                        }
                        history.setLength(0);
                        for (String value : values) {
                            history.append(value);
                        }
                    } else {
                        //html list string to be saved to Clipboard with an empty line between records
                        history.setLength(0);
                        for (int i = 0; i < names.size(); i++) {
                            history.append(names.get(i));
                            history.append("<br />");
                        }
                    }
                    // Same conversion as in onLongClickEvent: every "<br />" becomes CR LF.
                    String toClipboard = history.toString().replaceAll("<br />", "\\\r\\\n");
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newHtmlText("history2", toClipboard, toClipboard));
                    showLongToast(getString(R.string.history_copied));
                }
            } else if (v.getId() == R.id.histBtn2) {
                // The confirmation is shown only when records exist; OK runs doDeleteAllrecords.
                if (names.size() > 0) {
                    //prompt to clear the history file
                    android.app.AlertDialog.Builder alertDialogueBuilder = new android.app.AlertDialog.Builder(this);
                    alertDialogueBuilder.setMessage(getString(R.string.delete_all_history_records) + " "
                            + getString(R.string.ok));
                    // Set the alert dialog yes button click listener
                    alertDialogueBuilder.setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    doDeleteAllrecords();
                                }
                            });
                    // Set the alert dialog no button click listener
                    alertDialogueBuilder.setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Do nothing but close the dialog
                                }
                            });
                    // Display the alert dialog on the screen
                    alertDialogueBuilder.show();
                }
            }
        } catch (Exception er) {
            //Nothing to do
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Claims the first press of back and starts tracking it, so onKeyUp can act on the
        // release.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handle the Android Back button on release
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            // Only a tracked, uncancelled back press that started in this activity reaches
            // onBackPressed.
            onBackPressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        //Pressing system key will close the History activity
        bundle.putString("back_key", "back");
        Intent i = new Intent();
        i.putExtras(bundle);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    protected void onStop() {
        // Removes any pending message so it does not stay up or reappear after the activity stops.
        super.onStop();
        if (toast_snackBar != null) {
            toast_snackBar.dismiss();
            toast_snackBar = null;
        }
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads preferences on resume so orientation and keep-screen-on follow any change made
        // while the screen was away.
        getPrefs();
        //calculator view
        if (landscape) {
            setRequestedOrientation
                    (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        //screen on
        if (screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart repeats the resume settings and also rebuilds the whole layout, so each restart,
        // including the return from Historylist, reloads the list.
        getPrefs();
        //calculator view
        if (landscape) {
            setRequestedOrientation
                    (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        //screen on
        if (screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Used later to enlarge the delete dialog text on larger screens.
        screensize = Screensize.getSize(this);

        DecimalFormat df = new DecimalFormat("#,###.###");
        // 123.456 is below 1000, so no grouping separator is printed and only the locale's decimal
        // separator appears; if it matches the comma_point resource, that string is used, and "."
        // otherwise.
        if (df.format(Double.parseDouble("123.456")).contains(getString(R.string.comma_point))) {
            point = getString(R.string.comma_point);
        } else {
            point = ".";
        }

        // A new content view replaces the old one, so the view fields below and recyclerView in
        // doOpenHistory are looked up again.
        setContentView(R.layout.history);

        tv = findViewById(R.id.show_history);
        tv.setTypeface(roboto);
        tv1 = findViewById(R.id.show_history_title);
        tv1.setTypeface(roboto);
        if (screen == 2) {
            tv1.setText(R.string.finance_history);
        } else {
            tv1.setText(R.string.scientific_history);
        }
        // Copy history button
        bt1 = findViewById(R.id.histBtn1);
        bt1.setTypeface(roboto);
        bt1.setText(R.string.copy_history);
        // The touch listener only vibrates and returns false, so the button's normal click still
        // happens.
        bt1.setOnTouchListener(myOnTouchLister);
        // Delete history button
        bt2 = findViewById(R.id.histBtn2);
        bt2.setTypeface(roboto);
        bt2.setText(R.string.delete_history);
        bt2.setOnTouchListener(myOnTouchLister);
        try {
            // Cleared first because doOpenHistory appends and onStart can run many times.
            list.clear();
            id_list.clear();
            doOpenHistory();
        } catch (Exception er) {
            // Any failure while loading closes the screen as if the back key had been pressed.
            bundle.putString("back_key", "back");
            Intent i = new Intent();
            i.putExtras(bundle);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    public void getPrefs() {
        // Get the default shared preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // List preferences are stored as strings and parsed here; a non-numeric value throws
        // NumberFormatException.
        decimals = Integer.parseInt(Objects.requireNonNull(prefs.getString("prefs_list2", "4")));
        format = Integer.parseInt(Objects.requireNonNull(prefs.getString("prefs_list5", "1")));
        trig = Integer.parseInt(Objects.requireNonNull(prefs.getString("prefs_list6", "2")));
        // Default "1" keeps the fill-percentage divisor non-zero when the preference is unset.
        history_max = Integer.parseInt(Objects.requireNonNull(prefs.getString("prefs_list3", "1")));
        landscape = prefs.getBoolean("prefs_checkbox2", false);
        screen_on = prefs.getBoolean("prefs_checkbox3", false);
        color_brackets = prefs.getBoolean("prefs_checkbox5", true);
        vibration_mode = prefs.getBoolean("prefs_checkbox7", true);
        vibration = Integer.parseInt(Objects.requireNonNull(prefs.getString("prefs_list4", "3")));
        docompile = prefs.getBoolean("prefs_checkbox9", true);
        exponententiation = prefs.getBoolean("prefs_checkbox10", false);
    }

    //RecyclerView adapter class
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {
        private final List<String> mStrings;
        public RecyclerAdapter(List<String> strings) {
            // Keeps the caller's list itself, so the item count follows later changes to list.
            mStrings = strings;
        }

        // Provide a direct reference to each of the views within a data item
        // Used to cache the views within the item layout for fast access
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            View myview;

            public MyViewHolder(View v) {
                super(v);
                myview = v;
                myview.setOnClickListener(this);
                myview.setOnLongClickListener(this);
            }

            //RecyclerView click event
            @Override
            public void onClick(View view) {
                //Pass click event to History activity
                onClickEvent(getAdapterPosition());
            }

            //RecyclerView long click event
            public boolean onLongClick(View view) {
                //Pass long click event to History activity
                onLongClickEvent(getAdapterPosition());
                // Returning true consumes the long press, so no click follows on release.
                return true;
            }
        }

        // Usually involves inflating a layout from XML and returning the holder
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflate the custom layout
            View contactView = inflater.inflate(R.layout.history_row, parent, false);
            // Return the MyViewHolder class
            return new MyViewHolder(contactView);
        }

        // Involves populating data into the item through holder
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // Get the data model based on position
            AppCompatCheckBox checkbox = holder.myview.findViewById(R.id.checkbox);
            // Rows are recycled, so each bind resets the checkbox state instead of trusting what
            // the reused view last showed.
            checkbox.setEnabled(true);
            if (isHidden) {
                checkbox.setChecked(false);
                checkbox.setVisibility(View.GONE);
            }
            else {
                checkbox.setVisibility(View.VISIBLE);
                // Pre-checks the long-pressed row once, on the first bind after delete mode opens.
                if (set4delete && delete_position == position) {
                    deleted_choices.add(position);
                    set4delete = false;
                }
                // Important to remove the OnCheckedChangeListener here to keep the list position of the checkboxes
                checkbox.setOnCheckedChangeListener(null);
                // Checked state comes only from deleted_choices, so scrolling cannot move ticks to
                // other rows.
                checkbox.setChecked(deleted_choices.contains(position));
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // position is captured at bind time; the Integer cast makes remove delete
                        // by value rather than by index.
                        if (isChecked)
                            deleted_choices.add(position);    // Checkbox is checked - add the element to the array
                        else
                            deleted_choices.remove((Integer) position);    // Checkbox is not checked or checkbox was unchecked - remove the element from the array
                    }
                });
            }

            TextView textView = holder.myview.findViewById(R.id.history_text);
            String item = mStrings.get(position);
            // Scientific records are rendered through ParseNumber, while the part from the last
            // "<br />" on is kept as stored; financial records are shown unchanged.
            if (screen == 1) {
                if (item.contains("<br />")) {
                    String item1 = item.substring(0, item.lastIndexOf("<br />"));
                    String item2 = item.substring(item.lastIndexOf("<br />"));
                    item = ParseNumber.doParseNumber(item1, point, format, decimals, trig, docompile, color_brackets, false, getMyString(R.string.undefined), exponententiation) + item2;
                } else {
                    item = ParseNumber.doParseNumber(item, point, format, decimals, trig, docompile, color_brackets, false, getMyString(R.string.undefined), exponententiation);
                }
            }
            // SPANNABLE keeps the HTML styling from fromHtml.
            textView.setText(Html.fromHtml(item), TextView.BufferType.SPANNABLE);
        }

        // Returns the total number of items in the data set
        @Override
        public int getItemCount() {
            return mStrings.size();
        }
    }

    /**
     * Shared by both buttons: when vibration is on, a press vibrates for 15, 30 or 50 ms for
     * levels 1, 2 or 3 and any other level gives none, and the release stops it.
     */
    private final View.OnTouchListener myOnTouchLister = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (vibration_mode) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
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
                        default:
                            break;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    vibrator.cancel();
                }
            }
            // Returning false lets the button handle the touch and fire its click.
            return false;
        }
    };

    /**
     * Shows a message as a top-centred Snackbar; while one is active, toast_snackBar is non-null
     * and new messages are dropped until the handler clears it 3500 ms after it appears.
     */
    private void showLongToast(String message) {
        try {
            if (toast_snackBar == null) {
                // 3500 is passed as a custom duration in milliseconds.
                toast_snackBar = Snackbar.make(((RelativeLayout) findViewById(R.id.linearLayout)), "", 3500);
                View customView = getLayoutInflater().inflate(R.layout.custom_toast_snackbar_view, (ViewGroup) findViewById(R.id.custom_snackbar_layout_root));
                final View snackbarView = toast_snackBar.getView();
                // Kept invisible until onShown makes it visible; the handler hides it again 3500
                // ms later.
                snackbarView.setVisibility(View.INVISIBLE);
                snackbarView.setBackgroundColor(Color.TRANSPARENT);
                Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) toast_snackBar.getView();
                snackbarLayout.setPadding(0, 0, 0, 0);
                TextView tv = customView.findViewById(R.id.card_textView);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    tv.setText(Html.fromHtml(message));
                } else {
                    tv.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
                }
                snackbarLayout.addView(customView, 0);
                // Change gravity
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                // Moves the bar from the bottom to the top centre of its parent.
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                snackbarView.setLayoutParams(params);
                toast_snackBar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                        snackbarView.setVisibility(View.VISIBLE);
                        //Handler to close the snackbar after 3.5 seconds
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                snackbarView.setVisibility(View.INVISIBLE);
                                toast_snackBar = null; //reset variable
                            }
                        }, 3500);
                    }
                });
                toast_snackBar.show();
            }
        } catch (IllegalStateException e) {  //fall back to a custom Toast
            View layout = getLayoutInflater().inflate(R.layout.special_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
            TextView text = layout.findViewById(R.id.toast_text);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                text.setText(Html.fromHtml(message));
            } else {
                text.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
            }
            // Cancels any earlier Toast so messages do not queue up.
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = new Toast(getApplicationContext());
            // Gravity is set only below API level R.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
            }
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
    }

    public String getMyString(int resource) {
        return getString(resource);
    }
}
