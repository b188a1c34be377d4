/*
 * Starts each picker screen under Robolectric with the extras FinMath would pass, then taps rows,
 * clicks buttons or confirms dialogs. It checks the extras of the returned Intent (sort_position,
 * type_position, back_key, memory_id, from_position, to_position, type, result), or the database
 * rows and views those actions change. The start, text, memories, convert, cypy, fill and value
 * helpers build each screen and read its fields, so every test body only drives and asserts.
 */
package com.lanrerel.android.financial_calculator_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The choice screens FinMath opens for a result, each started as FinMath starts it. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceScreensTest {

    /**
     * setup() runs the whole create, start and resume sequence, so views and RecyclerView rows
     * exist before the first tap.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // A plain explicit Intent, for screens that read no extras.
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * Reads the displayed text of the view with this id inside the row at the given position.
     */
    private static String text(Activity activity, int position, int id) {
        return ((TextView) Rows.row(activity, position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void functionlistOpensACategoryAndReturnsTheChoice() {
        // Tapping category row 1 replaces the list with its sub-list, whose row 0 is "Future value
        // (FV)". Picking that row returns sort_position 1 for the category and type_position 0 for
        // the item.
        Functionlist list = start(Functionlist.class);
        Rows.tap(list, 1);
        assertEquals("Future value (FV)", text(list, 0, R.id.text1));
        Rows.tap(list, 0);
        Intent result = Rows.result(list);
        assertEquals(1, result.getIntExtra("sort_position", -1));
        assertEquals(0, result.getIntExtra("type_position", -1));
        assertEquals("notback", result.getStringExtra("back_key"));

        // A fresh instance, so the back press is checked apart from the earlier pick's result.
        Functionlist back = start(Functionlist.class);
        back.onBackPressed();
        assertEquals("back", Rows.result(back).getStringExtra("back_key"));
    }

    @Test
    public void functionlistLastRowOpensQuickCalcs() {
        Functionlist list = start(Functionlist.class);
        // Row 12 starts QuickCalcs as a new activity instead of returning a result.
        Rows.tap(list, 12);
        assertEquals(QuickCalcs.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void constantlistListsEveryConstantAndReturnsTheTappedOne() {
        Constantlist list = start(Constantlist.class);
        String[] names = list.getResources().getStringArray(R.array.physical_constants);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The adapter count must equal the resource array's length, so no constant is left out.
        assertEquals(names.length, rows.getAdapter().getItemCount());
        assertEquals("Speed of light in vacuum (c)", text(list, 0, R.id.toptext));
        assertEquals("299,792,458 m/s", text(list, 0, R.id.bottomtext));
        // Only the leading digits are compared; the rest of the rendered value is left unchecked.
        assertTrue(text(list, 1, R.id.bottomtext).startsWith("6.62607015×10"));
        Rows.tap(list, 4);
        // For Constantlist the tapped index comes back in sort_position, not type_position.
        assertEquals(4, Rows.result(list).getIntExtra("sort_position", -1));
        assertEquals("notback", Rows.result(list).getStringExtra("back_key"));
    }

    /**
     * The test stores with type 1 and recalls with type 2, using expression "12~×~3" with value
     * "36" as the content to store.
     */
    private static Memorylist memories(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Memorylist.class)
                .putExtra("type", type).putExtra("screen", "1")
                .putExtra("expression", "12~×~3").putExtra("value", "36");
        return start(Memorylist.class, intent);
    }

    /**
     * After the positive button is clicked, the main looper is idled so that work the click posted
     * runs before the assertions read the database.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void memorylistStoresRecallsAndResetsRegisters() {
        Memorylist store = memories(1);
        // Taps on rows 2 and 3 fill registers "3" and "4": the register id is the row position
        // plus one. Row 2 then shows the stored expression.
        Rows.tap(store, 2);
        Rows.tap(store, 3);
        assertEquals("12~×~3", text(store, 2, R.id.valuetext));
        DatabaseHelper db = new DatabaseHelper(store);
        assertEquals("36", db.selectSciMemoryValue("3"));
        assertEquals("36", db.selectSciMemoryValue("4"));

        // A long press on row 2, once confirmed, resets only register "3" to "0"; register "4"
        // keeps 36.
        Rows.row(store, 2).itemView.performLongClick();
        confirm();
        assertEquals("0", db.selectSciMemoryValue("3"));
        assertEquals("36", db.selectSciMemoryValue("4"));

        // The reset button, once confirmed, also clears register "4".
        store.findViewById(R.id.memoryresetbutton).performClick();
        confirm();
        assertEquals("0", db.selectSciMemoryValue("4"));
        db.close();

        Memorylist recall = memories(2);
        // In recall mode row 6 returns memory_id "7", the same position-plus-one mapping.
        Rows.tap(recall, 6);
        assertEquals("7", Rows.result(recall).getStringExtra("memory_id"));
        assertEquals("notback", Rows.result(recall).getStringExtra("back_key"));
    }

    /**
     * currencies and rates are parallel arrays; passing null for both gives the screen no rates at
     * all.
     */
    private static Convertlist convert(String[] currencies, String[] rates) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Convertlist.class)
                .putExtra("value", "100").putExtra("currencies", currencies).putExtra("rates", rates);
        return start(Convertlist.class, intent);
    }

    @Test
    public void convertlistPicksSourceAndTargetAndConverts() {
        Convertlist list = convert(new String[]{"US dollar (USD)", "Euro (EUR)", "British pound (GBP)"},
                new String[]{"1", "0.5", "0.25"});
        // Sorted by code: EUR, GBP, USD.
        assertEquals("EUR - Euro", text(list, 0, R.id.text1));
        // Row 2 (USD) becomes the source: its own line shows "N/A", and EUR's shows 100 × 0.5 / 1
        // = 50.
        Rows.tap(list, 2);
        assertEquals("N/A", text(list, 2, R.id.bottomtext));
        assertTrue(text(list, 0, R.id.bottomtext), text(list, 0, R.id.bottomtext).contains("= 50"));
        // Row 0 (EUR) becomes the target. The returned positions are indexes into the passed
        // arrays, not display rows: USD is 0 and EUR is 1.
        Rows.tap(list, 0);
        Intent result = Rows.result(list);
        assertEquals("0", result.getStringExtra("from_position"));
        assertEquals("1", result.getStringExtra("to_position"));
    }

    @Test
    public void convertlistKeepsADraggedOrder() throws Exception {
        String[] currencies = {"US dollar (USD)", "Euro (EUR)", "British pound (GBP)"};
        String[] rates = {"1", "0.5", "0.25"};
        Convertlist list = convert(currencies, rates);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Decoration 0 is the divider and 1 the ItemTouchHelper; its private mCallback is read by
        // reflection so onMove can be called directly, standing in for a touch drag.
        ItemTouchHelper helper = (ItemTouchHelper) rows.getItemDecorationAt(1);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onMove(rows, Rows.row(list, 0), Rows.row(list, 2));
        Rows.tap(list, 0);

        // A new screen with the same data shows USD first and EUR last, the order after swapping
        // rows 0 and 2. So the dragged order outlives the instance rather than falling back to
        // sorting by code.
        Convertlist again = convert(currencies, rates);
        assertEquals("USD - US dollar", text(again, 0, R.id.text1));
        assertEquals("EUR - Euro", text(again, 2, R.id.text1));
    }

    @Test
    public void convertlistWithoutCurrenciesReportsNetworkError() {
        // Without currency arrays the screen shows network_error, sets back_key "back" and
        // finishes by itself.
        Convertlist list = convert(null, null);
        assertTrue(Rows.shows(list, list.getString(R.string.network_error)));
        assertEquals("back", Rows.result(list).getStringExtra("back_key"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void statisticslistReturnsItemsAndOpensTheBesselList() {
        Statisticslist list = start(Statisticslist.class);
        // On the first level, a row other than 1 returns at once with sort_position 0.
        Rows.tap(list, 3);
        assertEquals(0, Rows.result(list).getIntExtra("sort_position", -1));
        assertEquals(3, Rows.result(list).getIntExtra("type_position", -1));

        Statisticslist bessel = start(Statisticslist.class);
        // Row 1 opens the Bessel list of 13 rows; row 6 there returns sort_position 1 with
        // type_position 6.
        Rows.tap(bessel, 1);
        assertEquals(13, ((RecyclerView) bessel.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        Rows.tap(bessel, 6);
        assertEquals(1, Rows.result(bessel).getIntExtra("sort_position", -1));
        assertEquals(6, Rows.result(bessel).getIntExtra("type_position", -1));
        assertEquals("notback", Rows.result(bessel).getStringExtra("back_key"));
    }

    private static ChangeCYPYSettingsList cypy(String number, boolean remove) {
        // The screen is started with type 1. The returned "type" is 1 for an add and 2 once
        // cypy_remove was clicked.
        ChangeCYPYSettingsList screen = start(ChangeCYPYSettingsList.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeCYPYSettingsList.class).putExtra("type", 1));
        ((EditText) screen.findViewById(R.id.cypy_value)).setText(number);
        if (remove) {
            screen.findViewById(R.id.cypy_remove).performClick();
        }
        screen.findViewById(R.id.cypy_ok).performClick();
        return screen;
    }

    @Test
    public void changeCypyReturnsAddOrRemoveAndRefusesAnEmptyNumber() {
        Intent added = Rows.result(cypy("6", false));
        assertEquals(1, added.getIntExtra("type", -1));
        assertEquals("6", added.getStringExtra("result"));
        assertEquals("notback", added.getStringExtra("back_key"));
        assertEquals(2, Rows.result(cypy("6", true)).getIntExtra("type", -1));

        ChangeCYPYSettingsList empty = cypy("", false);
        // An empty number returns no result and shows the cypy_invalid toast instead.
        assertNull(Rows.result(empty));
        assertEquals(empty.getString(R.string.cypy_invalid), ShadowToast.getTextOfLatestToast());
    }

    /**
     * ids and values pair up by index, so values must have at least as many entries as ids. The
     * quick_message text is returned so that error cases can be asserted.
     */
    private static String fill(QuickCalcs screen, int button, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(values[i]);
        }
        screen.findViewById(button).performClick();
        return ((TextView) screen.findViewById(R.id.quick_message)).getText().toString();
    }

    private static double value(QuickCalcs screen, int id) {
        return Double.parseDouble(((EditText) screen.findViewById(id)).getText().toString());
    }

    @Test
    public void quickCalcsSolveTheEmptyField() {
        QuickCalcs screen = start(QuickCalcs.class);
        // Simple interest: 24 periods at 12 per year is 2 years, so FV = 1000 × (1 + 0.06 × 2) =
        // 1120.
        fill(screen, R.id.simple_compute, new int[]{R.id.simple_pv, R.id.simple_fv, R.id.simple_periods, R.id.simple_rate, R.id.simple_ppy},
                "1000", "", "24", "6", "12");
        assertEquals(1120, value(screen, R.id.simple_fv), 1e-9);
        // An APR of 12 compounded 12 times gives (1 + 0.12/12)^12 − 1 = 0.126825, shown as
        // 12.6825.
        fill(screen, R.id.convert_compute, new int[]{R.id.convert_apr, R.id.convert_apy, R.id.convert_ppy}, "12", "", "12");
        assertEquals(12.6825, value(screen, R.id.convert_apy), 1e-4);
        // Weights are 600/1000 and 400/1000, so WACC = 0.6 × 10 + 0.4 × 5 × (1 − 0.25) = 6 + 1.5 =
        // 7.5.
        fill(screen, R.id.wacc_compute, new int[]{R.id.wacc_equity, R.id.wacc_equity_cost, R.id.wacc_debt, R.id.wacc_debt_cost, R.id.wacc_tax, R.id.wacc_rate},
                "600", "10", "400", "5", "25", "");
        assertEquals(7.5, value(screen, R.id.wacc_rate), 1e-9);
    }

    @Test
    public void quickCalcsAskForYearsAndRoundTheirResult() {
        QuickCalcs screen = start(QuickCalcs.class);
        assertEquals(screen.getString(R.string.quick_years), ((EditText) screen.findViewById(R.id.compound_periods)).getHint().toString());
        // Rate = (830 − 800) / 800 / (9/12) = 0.0375 / 0.75 = 5%. It is written as "5", with no
        // trailing ".0".
        fill(screen, R.id.simple_compute, new int[]{R.id.simple_pv, R.id.simple_fv, R.id.simple_periods, R.id.simple_rate, R.id.simple_ppy},
                "800", "830", "9", "", "12");
        assertEquals("5", ((EditText) screen.findViewById(R.id.simple_rate)).getText().toString());
    }

    @Test
    public void quickCalcsNeedExactlyOneEmptyNumberField() {
        QuickCalcs screen = start(QuickCalcs.class);
        int[] compound = {R.id.compound_pv, R.id.compound_fv, R.id.compound_periods, R.id.compound_rate, R.id.compound_ppy};
        // Two empty fields give quick_one_empty, and a non-numeric field gives quick_not_number;
        // the periods field stays empty, so nothing was solved.
        assertEquals(screen.getString(R.string.quick_one_empty), fill(screen, R.id.compound_compute, compound, "1000", "", "", "6", "12"));
        assertEquals(screen.getString(R.string.quick_not_number), fill(screen, R.id.compound_compute, compound, "1000", "x", "", "6", "12"));
        assertEquals("", ((EditText) screen.findViewById(R.id.compound_periods)).getText().toString());
    }
}
