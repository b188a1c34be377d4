/*
 * Items are only stored by addActionItem and turned into views when show runs, so each show builds
 * a fresh popup from the items added so far. The two listeners are fields read at tap and dismiss
 * time, not when show runs, so setting or replacing them after show still takes effect for the
 * popup already open.
 */
package com.lanrerel.android.financial_calculator_plus;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup menu shown beside an anchor view. Each action item is a row with its icon and title; a
 * tap hands the item's id to the click listener and closes the popup, and closing it calls the
 * dismiss listener.
 */
public class QuickAction {

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context context;
    private final int orientation;
    private final List<ActionItem> items = new ArrayList<>();
    private OnActionItemClickListener itemClickListener;
    private OnDismissListener dismissListener;

    /**
     * @param orientation 1 lists the items one under the other, any other value side by side.
     */
    public QuickAction(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
    }

    public void addActionItem(ActionItem item) {
        items.add(item);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show(View anchor) {
        LinearLayout list = new LinearLayout(context);
        // Only the value 1 gives a vertical list; 0, 2 or any other value gives a horizontal one.
        list.setOrientation(orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        list.setBackgroundColor(0xFF303030);
        // The last argument makes the popup focusable, so it takes key input such as back while it
        // is open.
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 12 dp in pixels, used for each row's padding, the gap between icon and title, and three
        // times over (36 dp) for the icon's size.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        for (int pos = 0; pos < items.size(); pos++) {
            final ActionItem item = items.get(pos);
            // A per-iteration copy of the index, because the click lambda needs an effectively
            // final value.
            final int position = pos;
            TextView row = new TextView(context);
            row.setText(item.title);
            row.setTextColor(0xFFFFFFFF);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setCompoundDrawablePadding(padding);
            if (item.icon != null) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so the size is
                // set here first.
                item.icon.setBounds(0, 0, padding * 3, padding * 3);
                row.setCompoundDrawables(item.icon, null, null, null);
            }
            row.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // Inside the lambda, this is the QuickAction, handed on as the source;
                    // position is the item's index in the order it was added.
                    itemClickListener.onItemClick(this, position, item.actionId);
                }
                // Dismissing after the listener runs also fires the dismiss listener, so a tap on
                // an item leads to both callbacks, in that order.
                popup.dismiss();
            });
            list.addView(row);
        }
        popup.setBackgroundDrawable(new ColorDrawable(0xFF303030));
        popup.setOutsideTouchable(true);
        // Closing by a tap outside or by back also lands here, not only closing by an item tap.
        popup.setOnDismissListener(() -> {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
        popup.showAsDropDown(anchor);
    }
}
