package com.lanrerel.android.financial_calculator_plus;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction popup: the id handed to the click listener, a title and an icon.
 */
public class ActionItem {

    final int actionId;
    final String title;
    final Drawable icon;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }
}
