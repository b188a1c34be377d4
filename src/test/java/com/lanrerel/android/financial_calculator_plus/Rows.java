/*
 * Lets tests tap and read lists in Robolectric. row scrolls a RecyclerView to a position and
 * forces a fixed 1080×1920 layout so a holder for that position exists; tap clicks it and runs
 * whatever the click posted. shows searches the window's view tree for a text, and result returns
 * the intent an activity set as its result.
 */
package com.lanrerel.android.financial_calculator_plus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Test helpers: lay out a screen's list and tap its rows, and read an activity's result. */
final class Rows {

    private Rows() {
    }

    /**
     * Idles first so the adapter's pending updates are applied. Without the measure and layout
     * calls, the list binds no rows and findViewHolderForAdapterPosition returns null.
     */
    static RecyclerView.ViewHolder row(Activity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    static void tap(Activity activity, int position) {
        row(activity, position).itemView.performClick();
        // Idles after the click so work the click posted to the main looper has run before the
        // caller reads the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether any view on the activity's window shows the text. */
    static boolean shows(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth-first. A substring match in any TextView counts, and buttons and edit fields
     * are TextViews too.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static Intent result(Activity activity) {
        return shadowOf(activity).getResultIntent();
    }
}
