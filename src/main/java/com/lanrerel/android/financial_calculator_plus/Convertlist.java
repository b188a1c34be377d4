/*
 * Runs a two-step currency picker and converter for an amount passed in the launching intent. The
 * first list shows every currency, from the intent extras or else the database. The user can drag
 * rows to reorder it, and that order is saved as a comma-separated list of original indices.
 * Tapping a row stores its original index as from_position and swaps in a second list showing the
 * amount converted into every other currency. Tapping there stores to_position and finishes with
 * the result bundle. The stage counter, the parallel items/pos arrays and the shared result bundle
 * tie these steps together, and every exit path puts back_key into that bundle before finishing
 * with RESULT_OK.
 */
package com.lanrerel.android.financial_calculator_plus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.text.Collator;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class Convertlist extends AppCompatActivity {
    /**
     * Holds the fallback Toast from showLongToast so that a newer message can cancel the one still
     * on screen.
     */
    private Toast toast = null;
    /**
     * Non-null while a custom snackbar message is pending or showing; showLongToast ignores new
     * messages until the auto-hide runnable sets it back to null.
     */
    Snackbar toast_snackBar;
    RecyclerView recyclerView;
    Button reset_list;
    TwoTexts[] twoTexts;
    DatabaseHelper databaseHelper;
    TextView topText;
    TextView bottomText;
    /**
     * Kept as a field so the drag callback can notify the stage-1 adapter of each move.
     */
    private RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> listAdapter;
    /**
     * Kept so that a rebuild triggered by ResetList can detach the previous drag helper before
     * attaching a new one.
     */
    private ItemTouchHelper listTouchHelper = null;
    /**
     * Starts at 1, and SetupListItems raises it to 2 (source list) while onClickEvent raises it to
     * 3 (target list). ResetList lowers it first so a rebuild stays at 2, and onClickEvent treats
     * 2 as picking the source and any other value as picking the target.
     */
    int stage = 1;

    // list of currencies and rates;
    Bundle bundle = new Bundle();
    /**
     * items holds the display strings in current row order, while currencies and rates stay in
     * original order and are looked up through pos.
     */
    String[] items = null, currencies = null, rates = null;
    /**
     * HTML-parsed copy of items for the stage-1 adapter; each drag swaps it together with items
     * and pos so all three stay aligned by row.
     */
    Spanned[] spannedItems;
    /**
     * Amount to convert, received as the "value" extra.
     */
    String input = "";
    /**
     * Row count captured at setup and used to size the stage-3 rows.
     */
    int size = 0;

    /**
     * True when a saved order existed at setup; decides between updating and inserting when the
     * order is saved.
     */
    boolean list_from_database = false;
    /**
     * Saved row order as comma-separated original indices, e.g. "2,0,1"; empty when none is
     * stored.
     */
    String index_list = "";
    /**
     * Set by a drag and cleared once the order is saved on the next source tap.
     */
    boolean cat_list_moved = false;

    // pos holds the original position of each listed currency;
    int[] pos = null;

    // preferences ;
    boolean screen_on = false;
    /**
     * When no saved order exists, chooses a locale collator sort of the full strings over a sort
     * by bracketed currency code.
     */
    boolean alphabetic = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle1 = getIntent().getExtras();
        // requireNonNull throws if the activity was started without extras; "value" must also be
        // present because its length is read next.
        input = Objects.requireNonNull(bundle1).getString("value");
        currencies = bundle1.getStringArray("currencies");
        rates = bundle1.getStringArray("rates");

        // nothing to convert, go back;
        if (input.length() == 0) {
            // An empty amount leaves nothing to convert, so the caller is told the screen was
            // backed out of.
            bundle.putString("back_key", "back");
            Intent output = new Intent();
            output.putExtras(bundle);
            setResult(RESULT_OK, output);
            finish();
        }

        // Preferences must be read before the screen flag is applied and before SetupListItems
        // picks a sort order.
        getPrefs();  // preferences;
        if (screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setContentView(R.layout.convert_from);
        reset_list = findViewById(R.id.reset_list);
        reset_list.setOnClickListener(v -> ResetList());

        // Widens the window to the full parent width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        SetupListItems();
    }


    /**
     * Builds the stage-1 list and is called from onCreate and again from ResetList. It fills items
     * from currencies, orders them by the saved list or by the sort preference, records each row's
     * original index in pos, formats and parses the text, and attaches a fresh adapter, dividers
     * and drag helper.
     */
    private void SetupListItems() {

        items = null;

        // items is a copy so that reordering and formatting leave currencies in original order,
        // which pos indexes into.
        if (currencies != null && currencies.length > 0) {
            items = new String[currencies.length];
            System.arraycopy(currencies, 0, items, 0, currencies.length);
        } else {
            // load currencies and rates from the database;
            try {
                // The two database lists are read as parallel lists of names and rates. Any
                // exception is swallowed; if currencies then stays null, items stays null and the
                // error path below runs.
                databaseHelper = new DatabaseHelper(this);
                List<String> itemsList1 = databaseHelper.selectAllCurrencies();
                List<String> itemsList2 = databaseHelper.selectAllCurrency_Values();
                currencies = new String[itemsList1.size()];
                rates = new String[itemsList1.size()];
                for (int i = 0; i < itemsList1.size(); i++) {
                    currencies[i] = itemsList1.get(i);
                    rates[i] = itemsList2.get(i);
                }
                databaseHelper.close();
            } catch (Exception ignored) {
            }
            if (currencies != null) {
                items = new String[currencies.length];
                System.arraycopy(currencies, 0, items, 0, currencies.length);
            }
        }

        // With no currencies at all, an error message is shown and the caller is told the screen
        // was backed out of.
        if (items == null || items.length == 0) {
            showLongToast(getString(R.string.network_error));
            bundle.putString("back_key", "back");
            Intent output = new Intent();
            output.putExtras(bundle);
            setResult(RESULT_OK, output);
            finish();
            return;
        }

        list_from_database = false;
        cat_list_moved = false;
        reset_list.setVisibility(View.GONE);
        pos = new int[items.length];

        databaseHelper = new DatabaseHelper(this);
        // Reads the saved row order, if any, as a comma string.
        index_list = databaseHelper.selectConvList();
        databaseHelper.close();

        // check if list exists;
        if (index_list.length() > 0) {
            list_from_database = true;
            reset_list.setVisibility(View.VISIBLE);
        }

        // restore saved list order;
        if (list_from_database) {
            boolean fill_in = false;
            // Each entry is an original index; row i will show items[entry i].
            String[] splitList = index_list.split(",");
            String[] items2 = new String[items.length];

            // A saved list longer than the current set is filtered. Each current item is mapped to
            // its index in the R.array.currencies template, and only saved entries equal to one of
            // those indices are kept, in their saved order.
            if (splitList.length > items.length) {
                // keep only saved positions that belong to the current currency set;
                String[] currency_templates_new_set = getResources().getStringArray(R.array.currencies);
                List<String> templates_new_set = new ArrayList<>();
                for (String s : items) {
                    int index = FindArrayIndex.findIndex(currency_templates_new_set, s);
                    templates_new_set.add(Integer.toString(index));
                }

                List<String> splitList1 = Arrays.asList(splitList);
                List<String> subSplitList = new ArrayList<>();

                // add to new splitlist;
                for (int i = 0; i < splitList1.size(); i++) {
                    if (templates_new_set.contains(splitList1.get(i))) {
                        subSplitList.add(splitList1.get(i));
                    }
                }

                splitList = subSplitList.toArray(new String[0]);
            }

            // Example with items A,B,C and a saved order "2,0,1": rows become C,A,B and pos
            // becomes [2,0,1]. Rows beyond the saved list's length take items[i] with pos[i]=i and
            // set fill_in.
            for (int i = 0; i < items.length; i++) {
                if (i < splitList.length) {
                    items2[i] = items[Integer.parseInt(splitList[i])];
                    pos[i] = Integer.parseInt(splitList[i]);
                } else {
                    // add to pad array positions, and from last item;
                    items2[i] = items[i];
                    fill_in = true;
                    pos[i] = i;
                }
            }

            // The reordered rows go into a separate array and are copied back only afterwards,
            // because the loop reads items by original index and writing in place would overwrite
            // entries it still has to read.
            System.arraycopy(items2, 0, items, 0, items.length);

            // fill into database any padded items;
            if (fill_in) {
                // Saves the padded order so the stored list matches the current row count on the
                // next visit.
                StringBuilder listString = new StringBuilder();
                for (int i = 0; i < pos.length; i++) {
                    listString.append(pos[i]);
                    if (i < pos.length - 1) {
                        listString.append(",");
                    }
                }

                try {
                    databaseHelper = new DatabaseHelper(this);
                    databaseHelper.updateConvList(listString.toString());
                    // close database;
                    databaseHelper.close();
                } catch (Exception ignored) {
                }
            }

        } else {

            // alphabetize;
            if (alphabetic) {
                // sort with the locale collator;
                Collator stringComparator = MyCollator.getCollator(this);

                // For each sorted entry, pos takes the index of the first equal string in the
                // still-unsorted items, so duplicate names map to the first match.
                ArrayList<String> list = new ArrayList<>();
                Collections.addAll(list, items);
                Collections.sort(list, stringComparator);

                for (int i = 0; i < list.size(); i++) {
                    for (int ii = 0; ii < items.length; ii++) {
                        if (list.get(i).equals(items[ii])) {
                            pos[i] = ii;
                            break;
                        }
                    }
                }

                // repopulate positions and items_grid;
                for (int i = 0; i < list.size(); i++) {
                    // items is overwritten only after pos has been filled, since that search needs
                    // the original order.
                    items[i] = list.get(i);
                }

            } else {
                // Sorts a copy by the text between the first "(" and ")", e.g. "Euro (EUR)" sorts
                // under "EUR". Every item must contain both brackets or substring throws.
                String[] stringArray = new String[items.length];
                System.arraycopy(items, 0, stringArray, 0, items.length);

                // sort by the currency code inside the brackets;
                Arrays.sort(stringArray, (a, b) -> {
                    a = a.substring(a.indexOf("(") + 1, a.indexOf(")"));
                    b = b.substring(b.indexOf("(") + 1, b.indexOf(")"));
                    return a.compareTo(b);
                });

                // repopulate positions and items_grid;
                for (int i = 0; i < stringArray.length; i++) {
                    for (int ii = 0; ii < items.length; ii++) {
                        if (stringArray[i].equals(items[ii])) {
                            pos[i] = ii;
                            break;
                        }
                    }
                }

                // copy sorted list back into items;
                System.arraycopy(stringArray, 0, items, 0, items.length);
            }

        }

        // Format items list to according to requirement;
        doFormatCurrencies();

        try {
            // Array sized from items, which the earlier check guarantees is non-empty.
            spannedItems = new Spanned[items.length];
        } catch (Exception ignored) {
            bundle.putString("back_key", "back");
            Intent output = new Intent();
            output.putExtras(bundle);
            setResult(RESULT_OK, output);
            finish();
        }

        for (int i = 0; i < items.length; i++) {
            // Parses each formatted label as HTML for display in the list.
            spannedItems[i] = Html.fromHtml(items[i]);
        }

        // indicate not back key used;
        bundle.putString("back_key", "notback");

        // set list size;
        size = items.length;

        // We use default RecyclerView, and dividers;
        recyclerView = findViewById(R.id.recycler_view);

        // we use default vertical layoutManager;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // this is a performance optimization, if changes in content do not change the layout size of the RecyclerView;
        recyclerView.setHasFixedSize(true);

        // set adapter;
        listAdapter = new RecyclerAdapter(spannedItems);
        recyclerView.setAdapter(listAdapter);

        // detach the previous drag helper and dividers before adding new ones;
        if (listTouchHelper != null) {
            listTouchHelper.attachToRecyclerView(null);
        }
        // Removes all earlier dividers so repeated setups through ResetList do not stack them.
        while (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }

        // use dividers between items_grid;
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.list_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Add ItemTouchHelper to the RecyclerView;
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                final int fromPos = viewHolder.getAdapterPosition();
                final int toPos = target.getAdapterPosition();

                // move positions both up and down; swap items;
                swap(spannedItems, fromPos, toPos);
                swap(pos, fromPos, toPos); // array positions;
                swap(items, fromPos, toPos);

                // notify the adapter of the move.
                listAdapter.notifyItemMoved(fromPos, toPos);

                // Marks the order as changed so it is saved on the next tap, and shows the reset
                // button.
                cat_list_moved = true;
                reset_list.setVisibility(View.VISIBLE);

                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });

        // attach to the RecyclerView;
        itemTouchHelper.attachToRecyclerView(recyclerView);
        listTouchHelper = itemTouchHelper;

        // make it stage 2;
        stage++;
    }

    /**
     * Deletes the saved order and rebuilds the list, which falls back to the sort chosen by the
     * preference. Lowering stage here offsets the increment inside SetupListItems.
     */
    private void ResetList() {
        // delete saved list order;
        databaseHelper = new DatabaseHelper(this);
        databaseHelper.delete_myConvList();
        databaseHelper.close();

        stage--;
        SetupListItems();
    }

    /**
     * i is the tapped row's adapter position. In stage 2 it saves a changed order, stores pos[i]
     * as from_position and replaces the screen with the conversion list. In any other stage it
     * stores pos[i] as to_position and finishes.
     */
    public void onClickEvent(int i) {
        if (stage == 2) {
            // update list;
            if (cat_list_moved) {
                // Joins pos into the stored form, e.g. [2,0,1] becomes "2,0,1".
                StringBuilder listString = new StringBuilder();
                for (int ii = 0; ii < pos.length; ii++) {
                    listString.append(pos[ii]);
                    if (ii < pos.length - 1) {
                        listString.append(",");
                    }
                }

                // save list order;
                databaseHelper = new DatabaseHelper(this);
                // Updates the existing record when the list came from the database; otherwise it
                // inserts one.
                if (list_from_database) {
                    databaseHelper.updateConvList(listString.toString());
                } else {
                    databaseHelper.newConvList(listString.toString());
                }
                // Re-reads the stored order so the rebuild below uses it.
                index_list = databaseHelper.selectConvList();
                // close database;
                databaseHelper.close();

                cat_list_moved = false;
            }

            bundle.putString("from_position", Integer.toString(pos[i]));

            // Replacing the content view discards the stage-1 list, so the RecyclerView is looked
            // up again below.
            setContentView(R.layout.convert_to);

            // With a stored order, items and pos are rebuilt from the unformatted currencies using
            // the same filtering and padding as SetupListItems, then formatted again. Without one,
            // the stage-1 order and pos are reused as they are.
            if (index_list.length() > 0) {

                // reset items;
                items = new String[currencies.length];
                System.arraycopy(currencies, 0, items, 0, currencies.length);

                String[] splitList = index_list.split(",");

                String[] rowTitles = new String[items.length];

                if (splitList.length > items.length) {
                    // keep only saved positions that belong to the current currency set;
                    String[] currency_templates_new_set = getResources().getStringArray(R.array.currencies);
                    List<String> templates_new_set = new ArrayList<>();

                    for (String s : items) {
                        int index = FindArrayIndex.findIndex(currency_templates_new_set, s);
                        templates_new_set.add(Integer.toString(index));
                    }

                    List<String> splitList1 = Arrays.asList(splitList);
                    List<String> subSplitList = new ArrayList<>();

                    // add to new splitlist;
                    for (int ii = 0; ii < splitList1.size(); ii++) {
                        if (templates_new_set.contains(splitList1.get(ii))) {
                            subSplitList.add(splitList1.get(ii));
                        }
                    }

                    splitList = subSplitList.toArray(new String[0]);
                }

                for (int ii = 0; ii < items.length; ii++) {
                    if (ii < splitList.length) {
                        rowTitles[ii] = items[Integer.parseInt(splitList[ii])];
                        pos[ii] = Integer.parseInt(splitList[ii]);
                    } else {
                        // add to pad array positions, and from last item;
                        rowTitles[ii] = items[ii];
                        pos[ii] = ii;
                    }
                }

                System.arraycopy(rowTitles, 0, items, 0, items.length);

                // Format items list to according to requirement;
                doFormatCurrencies();
            }

            // Takes the code before "-" in a formatted label, e.g. "EUR - Euro" gives "EUR".
            String temp5 = items[i];
            temp5 = temp5.substring(0, temp5.indexOf("-")).trim();
            String[] rowTitles = new String[size];
            String sourceCode = " " + temp5;

            // The row for the source itself shows "N/A". Any other row reads, e.g., "100 EUR =
            // 108.5 USD - US Dollar", with the converted value taken from rates at the two
            // original indices.
            for (int ii = 0; ii < size; ii++) {
                temp5 = " " + items[ii];
                if (pos[ii] == pos[i]) {
                    rowTitles[ii] = "N/A";
                } else {
                    String converted = doComputations(input, pos[i], pos[ii]);
                    rowTitles[ii] = formatNumber(input) + sourceCode + " = " + formatNumber(converted) + temp5;
                }
            }

            // Pairs each currency label (top text) with its conversion line (bottom text).
            twoTexts = getData(items, rowTitles);

            // We use default RecyclerView;
            recyclerView = findViewById(R.id.recycler_view);
            // we use default vertical layoutManager;
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // this is a performance optimization if changes in content do not change the layout size of the RecyclerView;
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

            // set adapter;
            RecyclerAdapter1 listAdapter1 = new RecyclerAdapter1(twoTexts);
            recyclerView.setAdapter(listAdapter1);

            // make it stage 3;
            stage++;
        } else {
            // pos maps the tapped row back to its original index in currencies and rates.
            bundle.putString("to_position", Integer.toString(pos[i]));
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * Rewrites each label from "Name (CODE)" to "CODE - Name", e.g. "Euro (EUR)" becomes "EUR -
     * Euro". Every item must contain "(" and ")".
     */
    private void doFormatCurrencies() {
        for (int i = 0; i < items.length; i++) {
            String currency_symbol = items[i].substring(items[i].indexOf("(") + 1,
                    items[i].indexOf(")"));
            String currency_id = items[i].substring(0,
                    items[i].indexOf("(")).trim();
            items[i] = currency_symbol + " - " + currency_id;
        }
    }

    private static <T> void swap(T[] arr, int src, int dest) {
        T temp = arr[src];
        arr[src] = arr[dest];
        arr[dest] = temp;
    }

    private static void swap(int[] arr, int src, int dest) {
        int temp = arr[src];
        arr[src] = arr[dest];
        arr[dest] = temp;
    }


    /**
     * Converts number1 from original index i to original index ii as amount times rate[ii] divided
     * by rate[i]. For example, 100 with rate[i]=2 and rate[ii]=3 gives 100*3/2=150.0, returned
     * through Double.toString.
     */
    public String doComputations(String number1, int i, int ii) {
        String currencyRate1, currencyRate2;
        double result;

        // Everything up to and including the first "[" is dropped, so only the text after it is
        // parsed as the amount.
        if (number1.contains("["))
        {
            number1 = number1.substring(number1.indexOf("[") + 1);
        }

        if (rates == null) {
            bundle.putString("back_key", "back");
            Intent output = new Intent();
            output.putExtras(bundle);
            setResult(RESULT_OK, output);
            finish();
        }

        currencyRate2 = Objects.requireNonNull(rates)[ii];
        currencyRate1 = rates[i];


        // An empty rate string leaves no ratio to compute, so the caller is told the screen was
        // backed out of and "0" is returned.
        if (currencyRate2.length() == 0 || currencyRate1.length() == 0) {
            bundle.putString("back_key", "back");
            Intent output = new Intent();
            output.putExtras(bundle);
            setResult(RESULT_OK, output);
            finish();
            return "0";
        }

        // Double.parseDouble throws NumberFormatException if the amount or either rate is not
        // numeric.
        result = (Double.parseDouble(number1) * Double.parseDouble(currencyRate2) / Double.parseDouble(currencyRate1));
        return Double.toString(result);
    }


    /**
     * Formats a numeric string with thousands grouping and four decimals, then trims it. A zero
     * fraction is removed, zero becomes "0" and a leading "0" is added before a bare separator.
     */
    public String formatNumber (String value) {
        // format value to four decimal places with thousands grouping;
        String formattedString;
        // Double.toString uses exponent form below 0.001, e.g. "1.0E-4", so such values are shown
        // as "0".
        if (value.contains("E-")) {
            return "0";    // so many zeroes to right of decimal dot;
        }

        DecimalFormat decim;
        // For Arabic the separators are forced to '.' for decimals and ',' for grouping.
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {
            DecimalFormatSymbols custom_symbols = new DecimalFormatSymbols(Locale.getDefault());
            custom_symbols.setDecimalSeparator('.');
            custom_symbols.setGroupingSeparator(',');
            decim = new DecimalFormat("#,###.0000", custom_symbols);
        } else {
            decim  = new DecimalFormat("#,###.0000");
        }

        // The pattern always gives four decimals and no integer digit for values under 1, e.g.
        // 1234.5 gives "1,234.5000" and 0.25 gives ".2500".
        formattedString = decim.format(Double.parseDouble(value));

        if (formattedString.equals(".0000") || formattedString.equals(",0000")) {
            formattedString = "0";
        }

        // "1,234.0000" becomes "1,234". In a comma-decimal locale, "1.234,0000" fails the first
        // test (text after the "." is "234,0000") and becomes "1.234" through the comma branch.
        if (formattedString.contains(".") && formattedString.substring(formattedString.indexOf(".")+1).equals("0000")) {
            formattedString = formattedString.substring(0, formattedString.indexOf("."));
        } else if (IsComma() && formattedString.contains(",") && formattedString.substring(formattedString.indexOf(",") + 1).equals("0000")) {
            formattedString = formattedString.substring(0, formattedString.indexOf(","));
        }

        // A bare leading separator gets a zero, e.g. ".2500" becomes "0.2500".
        if (formattedString.length() > 0 && formattedString.startsWith(".")) {
            formattedString = "0" + formattedString;
        } else if (IsComma()) {
            if (formattedString.length() > 0 && formattedString.startsWith(",")) {
                formattedString = "0" + formattedString;
            }
        }

        return formattedString;
    }


    /**
     * Formats 123.456 in the default locale. That number needs no thousands group, so a comma can
     * appear only as the decimal separator.
     */
    public static boolean IsComma() {
        // determine if to use comma as decimal marker or not;
        boolean bValue = false;
        double result = 123.456;
        DecimalFormat decimalFormat = new DecimalFormat("#,###.###");
        String temp2 = decimalFormat.format(result);

        if (temp2.contains(",")) {
            bValue = true;
        }
        return bValue;
    }


    // fill in content for each double-text row;
    public TwoTexts[] getData(String[] rowTitles, String[] rowContents) {
        TwoTexts[] items = new TwoTexts[rowTitles.length];

        for (int i = 0; i < rowTitles.length; i++) {
            TwoTexts item = new TwoTexts();
            item.setText1(rowTitles[i]);
            item.setText2(rowContents[i]);
            items[i] = item;
        }

        return items;
    }


    /**
     * Shows a message in a custom view inside a snackbar whose own view stays invisible until
     * shown, then hides it 3500 ms later. If the snackbar cannot be built and throws
     * IllegalStateException, a custom long Toast is used instead.
     */
    private void showLongToast(String textMessage) {
        try {
            if (toast_snackBar == null) {
                // Needs a view with id linearLayout in the current content view; the duration is
                // 3500 ms.
                toast_snackBar = Snackbar.make(findViewById(R.id.linearLayout), "",
                        3500);

                @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.custom_toast_snackbar_view, findViewById(R.id.custom_snackbar_layout_root));

                // Get the Snackbar's layout view;
                View view2 = toast_snackBar.getView();
                // Hidden and transparent until onShown, so only the custom view appears.
                view2.setVisibility(View.INVISIBLE);
                view2.setBackgroundColor(Color.TRANSPARENT);
                Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) toast_snackBar.getView();
                layout.setPadding(0, 0, 0, 0);

                // set text;
                TextView textView = view.findViewById(R.id.card_textView);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textView.setText(Html.fromHtml(textMessage, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textView.setText(Html.fromHtml(textMessage));
                }

                // add this custom view to the "view";
                layout.addView(view,0);

                // set its position;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view2.getLayoutParams();
                // Moves the snackbar to the top centre instead of the bottom.
                params.gravity = Gravity.CENTER_HORIZONTAL| Gravity.TOP;
                view2.setLayoutParams(params);

                toast_snackBar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar sb) {
                        super.onShown(sb);
                        view2.setVisibility(View.VISIBLE);

                        // After 3500 ms the view is hidden again and the field cleared, so the
                        // next message can build a new snackbar.
                        final Handler autohide = new Handler();
                        autohide.postDelayed(() -> {
                            view2.setVisibility(View.INVISIBLE);
                            toast_snackBar = null;
                        }, 3500);
                    }
                });

                toast_snackBar.show();
            }
        } catch (IllegalStateException ex) {
            // fall back to a normal Toast;
            @SuppressLint("InflateParams") View layout = getLayoutInflater().inflate(R.layout.special_toast,
                    findViewById(R.id.toast_layout_root));

            TextView text = layout.findViewById(R.id.toast_text);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text.setText(Html.fromHtml(textMessage, Html.FROM_HTML_MODE_LEGACY));
            } else {
                text.setText(Html.fromHtml(textMessage));
            }

            // Cancels any earlier fallback toast so messages do not queue.
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = new Toast(getApplicationContext());

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP, 0, 0);
            }

            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
    }


    // handle the back key;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed and tracked so that the matching key-up can be handled
        // in onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a tracked back key that was not cancelled reaches onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            onBackPressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // The caller always gets RESULT_OK with back_key "back"; from_position may already be in
        // the bundle if the source was picked.
        bundle.putString("back_key", "back");
        Intent output = new Intent();
        output.putExtras(bundle);
        setResult(RESULT_OK, output);
        finish();
    }

    /**
     * Adapter for the stage-1 list. It keeps the same spannedItems array the activity swaps during
     * drags, so rows rebound after notifyItemMoved show the moved text.
     */
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

        private final Spanned[] texts;

        RecyclerAdapter(Spanned[] texts){
            this.texts = texts;
        }

        @Override
        public @NonNull RecyclerAdapter.MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout, parent, false);
            return new MyViewHolder(rowView);
        }

        // this method is called when binding the data to the views being created in RecyclerView;
        @Override
        public void onBindViewHolder(final @NonNull RecyclerAdapter.MyViewHolder holder, final int position) {
            TextView text = holder.rowView.findViewById(R.id.text1);
            text.setText(texts[position]);
        }

        /**
         * Every row forwards its click with its current adapter position.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            View rowView;

            MyViewHolder(View view) {
                super(view);
                rowView = view;
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                onClickEvent(getAdapterPosition());
            }
        }

        @Override
        public int getItemCount() {
            return texts.length;
        }

    }


    /**
     * Adapter for the conversion list; each row shows a TwoTexts pair as parsed HTML.
     */
    private class RecyclerAdapter1 extends RecyclerView.Adapter<RecyclerAdapter1.MyViewHolder> {
        private final TwoTexts[] items;

        public RecyclerAdapter1(TwoTexts[] items) {
            this.items = items;
        }

        @Override
        public @NonNull MyViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false);
            return new MyViewHolder(rowView);
        }

        // this method is called when binding the data to the views being created in RecyclerView;
        @Override
        public void onBindViewHolder(final @NonNull MyViewHolder holder, final int position) {
            TwoTexts twoText = items[position];

            // A null entry leaves the recycled row's old text in place.
            if (twoText != null) {
                String s = twoText.getText1();
                Spanned firstText = Html.fromHtml(s);
                // topText and bottomText are activity fields reassigned on every bind, so they
                // always refer to the last bound row.
                topText = holder.rowView.findViewById(R.id.toptext);
                bottomText = holder.rowView.findViewById(R.id.bottomtext);

                // display spanned items;
                if (topText != null) {
                    topText.setText(firstText, TextView.BufferType.SPANNABLE);
                }

                if (bottomText != null) {
                    s = twoText.getText2();
                    Spanned secondText = Html.fromHtml(s);
                    bottomText.setText(secondText, TextView.BufferType.SPANNABLE);
                }
            }
        }


        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            View rowView;

            public MyViewHolder(View view) {
                super(view);
                rowView = view;
                view.setOnClickListener(this);
            }

            // define click for row item for onClick listener;
            @Override
            public void onClick(View view) {
                int i = getAdapterPosition();
                onClickEvent(i);
            }
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

    }


    /**
     * Reads the keep-screen-on and alphabetic-sort preferences. Alphabetic sorting is forced off
     * when the app language is not English and the locale language is "zh" or "zh-TW".
     */
    public void getPrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        screen_on = prefs.getBoolean("prefs_checkbox3", false);
        alphabetic = prefs.getBoolean("prefs_checkbox12", false);

        if (!CheckLanguage.isEnglish(this)) {
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh-TW") ||
                    Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
                alphabetic = false;
            }
        }
    }
}
