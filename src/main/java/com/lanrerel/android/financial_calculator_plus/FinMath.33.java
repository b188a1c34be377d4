package com.lanrerel.android.financial_calculator_plus;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base that shows or hides its text views for a calculation mode.
 */
public class FinMath extends AppCompatActivity {
    /**
     * Must hold at least nine non-null views before setTextViewVisibility is called with a listed
     * mode. Every branch writes index 8, so a shorter array throws ArrayIndexOutOfBoundsException.
     */
    TextView [] textviews;

    // Shows or hides the nine text views according to the mode number; unknown modes leave them unchanged
    public void setTextViewVisibility (int mode) {

        // Every branch sets all nine views, so the result never depends on the previous mode. The
        // shown views are always a leading run from index 0. GONE rather than INVISIBLE drops the
        // hidden views from layout, so the shown ones close up.
        switch (mode){
            // Mode 1 shows five, the same as the group starting at mode 12, so switching between
            // those modes leaves the screen as it is.
            case 1:
                textviews[0].setVisibility(View.VISIBLE);
                textviews[1].setVisibility(View.VISIBLE);
                textviews[2].setVisibility(View.VISIBLE);
                textviews[3].setVisibility(View.VISIBLE);
                textviews[4].setVisibility(View.VISIBLE);
                textviews[5].setVisibility(View.GONE);
                textviews[6].setVisibility(View.GONE);
                textviews[7].setVisibility(View.GONE);
                textviews[8].setVisibility(View.GONE);
                textviews[8].setVisibility(View.GONE);
                break;
            // Six shown, indices 0 to 5.
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 15:
            case 16:
            case 37:
            case 40:
                textviews[0].setVisibility(View.VISIBLE);
                textviews[1].setVisibility(View.VISIBLE);
                textviews[2].setVisibility(View.VISIBLE);
                textviews[3].setVisibility(View.VISIBLE);
                textviews[4].setVisibility(View.VISIBLE);
                textviews[5].setVisibility(View.VISIBLE);
                textviews[6].setVisibility(View.GONE);
                textviews[7].setVisibility(View.GONE);
                textviews[8].setVisibility(View.GONE);
                break;
            // Five shown, indices 0 to 4.
            case 12:
            case 13:
            case 14:
            case 17:
            case 18:
            case 30:
                textviews[0].setVisibility(View.VISIBLE);
                textviews[1].setVisibility(View.VISIBLE);
                textviews[2].setVisibility(View.VISIBLE);
                textviews[3].setVisibility(View.VISIBLE);
                textviews[4].setVisibility(View.VISIBLE);
                textviews[5].setVisibility(View.GONE);
                textviews[6].setVisibility(View.GONE);
                textviews[7].setVisibility(View.GONE);
                textviews[8].setVisibility(View.GONE);
                break;
            // Four shown. Cases are grouped by count, not in number order, so a mode added to the
            // wrong group is easy to miss; a repeated label fails to compile.
            case 6:
            case 9:
            case 10:
            case 11:
            case 42:
            case 36:
            case 29:
            case 28:
            case 27:
            case 26:
            case 23:
                textviews[0].setVisibility(View.VISIBLE);
                textviews[1].setVisibility(View.VISIBLE);
                textviews[2].setVisibility(View.VISIBLE);
                textviews[3].setVisibility(View.VISIBLE);
                textviews[4].setVisibility(View.GONE);
                textviews[5].setVisibility(View.GONE);
                textviews[6].setVisibility(View.GONE);
                textviews[7].setVisibility(View.GONE);
                textviews[8].setVisibility(View.GONE);
                break;
            // Three shown.
            case 7:
            case 21:
            case 22:
            case 24:
            case 25:
            case 39:
            case 55:
            case 56:
                textviews[0].setVisibility(View.VISIBLE);
                textviews[1].setVisibility(View.VISIBLE);
                textviews[2].setVisibility(View.VISIBLE);
                textviews[3].setVisibility(View.GONE);
                textviews[4].setVisibility(View.GONE);
                textviews[5].setVisibility(View.GONE);
                textviews[6].setVisibility(View.GONE);
                textviews[7].setVisibility(View.GONE);
                textviews[8].setVisibility(View.GONE);
                break;
            // Two shown, the fewest any mode gets.
            case 19:
            case 20:
                textviews[0].setVisibility(View.VISIBLE);
                textviews[1].setVisibility(View.VISIBLE);
                textviews[2].setVisibility(View.GONE);
                textviews[3].setVisibility(View.GONE);
                textviews[4].setVisibility(View.GONE);
                textviews[5].setVisibility(View.GONE);
                textviews[6].setVisibility(View.GONE);
                textviews[7].setVisibility(View.GONE);
                textviews[8].setVisibility(View.GONE);
                break;
            // Eight shown; only index 8 is hidden.
            case 31:
            case 33:
            case 38:
                textviews[0].setVisibility(View.VISIBLE);
                textviews[1].setVisibility(View.VISIBLE);
                textviews[2].setVisibility(View.VISIBLE);
                textviews[3].setVisibility(View.VISIBLE);
                textviews[4].setVisibility(View.VISIBLE);
                textviews[5].setVisibility(View.VISIBLE);
                textviews[6].setVisibility(View.VISIBLE);
                textviews[7].setVisibility(View.VISIBLE);
                textviews[8].setVisibility(View.GONE);
                break;
            // Seven shown.
            case 32:
            case 34:
            case 35:
                textviews[0].setVisibility(View.VISIBLE);
                textviews[1].setVisibility(View.VISIBLE);
                textviews[2].setVisibility(View.VISIBLE);
                textviews[3].setVisibility(View.VISIBLE);
                textviews[4].setVisibility(View.VISIBLE);
                textviews[5].setVisibility(View.VISIBLE);
                textviews[6].setVisibility(View.VISIBLE);
                textviews[7].setVisibility(View.GONE);
                textviews[8].setVisibility(View.GONE);
                break;
            // All nine shown.
            case 41:
            case 57:
                textviews[0].setVisibility(View.VISIBLE);
                textviews[1].setVisibility(View.VISIBLE);
                textviews[2].setVisibility(View.VISIBLE);
                textviews[3].setVisibility(View.VISIBLE);
                textviews[4].setVisibility(View.VISIBLE);
                textviews[5].setVisibility(View.VISIBLE);
                textviews[6].setVisibility(View.VISIBLE);
                textviews[7].setVisibility(View.VISIBLE);
                textviews[8].setVisibility(View.VISIBLE);
                break;
        }
    }
}
