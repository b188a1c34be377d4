package com.lanrerel.android.financial_calculator_plus;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size class, from the display's diagonal in inches: 1 for the smallest phones up
 * to 6 for large tablets. FinMath and History pick their text sizes by it.
 */
public class Screensize {

    public static int getSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        double width = metrics.widthPixels / metrics.xdpi;
        double height = metrics.heightPixels / metrics.ydpi;
        double diagonal = Math.sqrt(width * width + height * height);
        if (diagonal < 3.5) {
            return 1;
        } else if (diagonal < 4.5) {
            return 2;
        } else if (diagonal < 5.5) {
            return 3;
        } else if (diagonal < 7) {
            return 4;
        } else if (diagonal < 9) {
            return 5;
        }
        return 6;
    }
}
