/*
 * Exercises the activities FinMath's menu reaches, each built directly with Robolectric. These are
 * History with its records, copy and delete buttons, and its round trip through Historylist;
 * Helplist and Helpdetail; Preferences in the default and German locales; and About. History tests
 * seed the database through DatabaseHelper before the activity is built, so the screen loads those
 * records during setup. stored() reopens the database to count what remains. Records are fields
 * joined by "~" that end in "=" and the result.
 */
package com.lanrerel.android.financial_calculator_plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.security.Permission;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The screens that FinMath's menu opens: History, Helplist, Preferences and About. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    /**
     * Returns the built History. opened keeps the controller for tests that drive the lifecycle
     * themselves.
     */
    private static History history(String... records) {
        return opened(records).get();
    }

    private static ActivityController<History> opened(String... records) {
        // The records are stored before History is built, so they are already present when it
        // loads.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        for (String record : records) {
            db.insert(record);
        }
        db.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), History.class).putExtra("screen", "1");
        return Robolectric.buildActivity(History.class, intent).setup();
    }

    private static String row(Activity activity, int position) {
        return ((TextView) Rows.row(activity, position).itemView.findViewById(R.id.history_text)).getText().toString();
    }

    private static String countLine(History screen) {
        return ((TextView) screen.findViewById(R.id.show_history)).getText().toString();
    }

    /**
     * Counts through a new DatabaseHelper, so it sees what History left in storage rather than
     * what its list shows.
     */
    private static int stored() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        int size = db.selectAll().size();
        db.close();
        return size;
    }

    @Test
    public void historyListsRecordsNewestFirstAndReturnsATappedResult() {
        History screen = history("1~plus~1~=~2", "2~×~3~=~6", "10~minus~4~=~6.5");
        // Three records report 30% full, so each record counts as 10% in the count line.
        assertTrue(countLine(screen), countLine(screen).startsWith("3 records 30% full"));
        // Newest first: row 0 is the last record inserted (6.5), and row 2 is the first (2).
        assertTrue(row(screen, 0), row(screen, 0).contains("6.5"));
        assertTrue(row(screen, 2), row(screen, 2).contains("2"));
        // Row 1 is "2~×~3~=~6". Tapping it sets the result "6" with back_key "notback".
        Rows.tap(screen, 1);
        assertEquals("6", Rows.result(screen).getStringExtra("result"));
        assertEquals("notback", Rows.result(screen).getStringExtra("back_key"));
    }

    @Test
    public void historyButtonsCopyAndDeleteAllRecords() {
        History screen = history("1~plus~1~=~2", "2~×~3~=~6");
        // histBtn1 copies every record to the clipboard, each with its "= result".
        screen.findViewById(R.id.histBtn1).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("= 2") && copied.contains("= 6"));

        // histBtn2 asks for confirmation first. Only the positive button deletes, after which the
        // count line shows the empty text.
        screen.findViewById(R.id.histBtn2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, stored());
        assertEquals("0 records 0% full - no records yet", countLine(screen));
    }

    @Test
    public void historyDeletesACheckedRecordThroughHistorylist() {
        History screen = history("1~plus~1~=~2", "2~×~3~=~6", "4~plus~4~=~8");
        // A long press starts Historylist for a result. The test builds the list from that intent
        // and hands its result back by hand.
        Rows.row(screen, 1).itemView.performLongClick();
        Intent choice = shadowOf(screen).getNextStartedActivityForResult().intent;
        Historylist list = Robolectric.buildActivity(Historylist.class, choice).setup().get();
        // Choosing item 0 in the list checks row 1's checkbox in History.
        Rows.tap(list, 0);
        shadowOf(screen).receiveResult(choice, Activity.RESULT_OK, Rows.result(list));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) Rows.row(screen, 1).itemView.findViewById(R.id.checkbox)).isChecked());

        screen.findViewById(R.id.OKButton).performClick();
        // This confirmation is an androidx AlertDialog, unlike the platform dialog from histBtn2,
        // so it is fetched as the latest dialog.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the checked record is deleted. Of 8, 6, 2, newest first, 8 and 2 remain.
        assertEquals(2, stored());
        assertTrue(row(screen, 0).contains("8"));
        assertTrue(row(screen, 1).contains("2"));
    }

    @Test
    public void historyListsEachRecordOnceAfterAHistorylistChoice() {
        ActivityController<History> controller = opened("1~plus~1~=~2", "2~×~3~=~6");
        History screen = controller.get();
        Rows.row(screen, 0).itemView.performLongClick();
        Intent choice = shadowOf(screen).getNextStartedActivityForResult().intent;
        Historylist list = Robolectric.buildActivity(Historylist.class, choice).setup().get();
        Rows.tap(list, 1);
        // The result arrives between stop and restart, as Android delivers it. Resuming afterwards
        // must not load the records again, so the adapter still holds 2.
        controller.pause().stop();
        shadowOf(screen).receiveResult(choice, Activity.RESULT_OK, Rows.result(list));
        controller.restart().resume();
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void helplistOpensTheTappedTopicInHelpdetail() {
        Helplist list = Robolectric.buildActivity(Helplist.class).setup().get();
        String[] topics = list.getResources().getStringArray(R.array.helplist);
        // There is one row per entry in the helplist array.
        assertEquals(topics.length, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        Rows.tap(list, 17);
        Intent detail = shadowOf(list).getNextStartedActivity();
        // The position travels as the string "17", not as an int.
        assertEquals("17", detail.getStringExtra("position"));

        Helpdetail page = Robolectric.buildActivity(Helpdetail.class, detail).setup().get();
        // The shadow returns the last data passed to loadDataWithBaseURL on the input_values
        // WebView, and it must contain the log_help text.
        String html = shadowOf((WebView) page.findViewById(R.id.input_values)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(page.getString(R.string.log_help)));
    }

    @Test
    public void preferencesStoreAListValueAsTheCodeReadsIt() {
        Preferences screen = Robolectric.buildActivity(Preferences.class).setup().get();
        assertNotNull(screen.findPreference("prefs_cat1"));
        assertNotNull(screen.findPreference("prefs_cat2"));
        // In the default locale the prefs_list6 and prefs_checkbox6 entries are absent.
        assertNull(screen.findPreference("prefs_list6"));
        assertNull(screen.findPreference("prefs_checkbox6"));
        ListPreference decimals = (ListPreference) screen.findPreference("prefs_list2");
        decimals.setValue("6");
        // The value is stored as the string "6" and becomes 6 once parsed with Integer.parseInt.
        assertEquals(6, Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(screen).getString("prefs_list2", "4")));
    }

    @Test
    @Config(qualifiers = "de")
    public void preferencesShowTheEnglishSwitchForGermanAndRestartOnItsChange() {
        Preferences screen = Robolectric.buildActivity(Preferences.class).setup().get();
        // Under the de qualifier the English switch is present.
        CheckBoxPreference english = (CheckBoxPreference) screen.findPreference("prefs_checkbox6");
        assertNotNull(english);
        SecurityManager previous = System.getSecurityManager();
        // This security manager allows every permission but throws on exit. It turns the
        // listener's System.exit into a SecurityException the test can catch, instead of ending
        // the test process.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            english.getOnPreferenceChangeListener().onPreferenceChange(english, true);
        } catch (SecurityException expected) {
            // Exit status 0 is expected, and finally restores the previous security manager in
            // every case.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Before exiting, the listener has stored English and started FinMath.
        assertTrue(CheckLanguage.isEnglish(screen));
        assertEquals(FinMath.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionHeadingAndTheYear() {
        About screen = Robolectric.buildActivity(About.class).setup().get();
        String text = ((TextView) screen.findViewById(R.id.about_detail)).getText().toString();
        // The text opens with "Version 1.4.6" and contains the current year from Calendar.
        assertTrue(text, text.startsWith("Version 1.4.6"));
        assertTrue(text, text.contains(Integer.toString(Calendar.getInstance().get(Calendar.YEAR))));
    }
}
