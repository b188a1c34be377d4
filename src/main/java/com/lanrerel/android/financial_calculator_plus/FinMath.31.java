package com.lanrerel.android.financial_calculator_plus;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shared setup for the finance and scientific screens. Both setups read saved state and
 * preferences before touching the window, because orientation, full screen, keep-screen-on and the
 * choice of layout all depend on fields those calls set.
 */
public class FinMath extends AppCompatActivity {
    private View.OnLayoutChangeListener mOnLayoutChangeListener;
    Typeface roboto;
    ScrollView scrollview;
    TextView[] textviews;
    TextView tv;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    String[] txtmsg;
    String tv2_message = "  ";
    String point = ".";
    int display_layout = 0;
    double cp_freq = 0.0;
    double pay_freq = 0.0;
    ArrayList<Double> compounds = new ArrayList<>();
    int trig = 2;
    int compounding = 4;
    int payments = 4;
    boolean landscape = false;
    boolean screen_on = false;
    boolean full_screen = false;
    float height_ratio = 1.0F;

    public boolean doFinanceSetup() {

        // Saved state is tried first and initial values are used only when none is read. getPrefs
        // then runs before landscape, full_screen and screen_on are used below.
        if (!readInstanceState(this)) {
            setInitialState();
        }

        getPrefs();

        // Set orientation
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        if (full_screen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (landscape) {
            setContentView(R.layout.fin_math_land);
        } else {
            setContentView(R.layout.fin_math);
        }

        // compounding and payments are 1-based positions in compounds, so each must be from 1 to
        // compounds.size(). The default 4 reads index 3. compounds starts empty, so it must be
        // filled by the state or preference calls above, or get() throws
        // IndexOutOfBoundsException.
        cp_freq = compounds.get(compounding-1);
        pay_freq = compounds.get(payments-1);

        // The size bucket is expected to be 1 to 7. Any other value matches no case, and each view
        // keeps the text size from its layout.
        int mysize = getSize();

        // Find all the finance calc main text fields and set the typeface, listeners and size
        textviews = new TextView[9];
        textviews[0] = (TextView) findViewById(R.id.fin_text1);
        textviews[1] = (TextView) findViewById(R.id.fin_text2);
        textviews[2] = (TextView) findViewById(R.id.fin_text3);
        textviews[3] = (TextView) findViewById(R.id.fin_text4);
        textviews[4] = (TextView) findViewById(R.id.fin_text5);
        textviews[5] = (TextView) findViewById(R.id.fin_text6);
        textviews[6] = (TextView) findViewById(R.id.fin_text7);
        textviews[7] = (TextView) findViewById(R.id.fin_text8);
        textviews[8] = (TextView) findViewById(R.id.fin_text9);

        // Every fin_text id must exist in both the portrait and landscape layouts, or setTypeface
        // throws a NullPointerException.
        for (TextView view1 : textviews) {
            // add listeners for user interaction
            view1.setTypeface(roboto);
            view1.setClickable(true);
            view1.setLongClickable(false);
            view1.setOnClickListener(btn2Listener);
            view1.setOnTouchListener(myOnTouchLister);

            // set the size
            switch (mysize) {
                case 1 -> view1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                case 2 -> view1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                case 3 -> view1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                case 4 -> view1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0f);
                case 5 -> view1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f);
                case 6, 7 -> view1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50.0f);
            }

            // This device override runs after the switch so it replaces the bucket size. It uses
            // SP, which follows the user's font scale, while the bucket sizes use DIP.
            if (Build.MANUFACTURER.equalsIgnoreCase("WIKO") && Build.MODEL.equalsIgnoreCase("RIDGE 4G")) {
                view1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.0f);
            }

        }

        // Clear all the main text messages
        txtmsg = new String[9];
        // One message slot per main text field, so this length must stay equal to
        // textviews.length.
        Arrays.fill(txtmsg, "");

        // Finish unless the package name contains "ui"
        try {
            if (!this.getPackageName().contains("ui")) {
                this.finish();
            }
        } catch (Exception ex1) {
        }

        // Setup the sub-text fields and set the typeface and size
        tv1 = (TextView) findViewById(R.id.sub_text1);
        tv1.setTypeface(roboto);
        tv2 = (TextView) findViewById(R.id.sub_text2);
        tv2.setTypeface(roboto);
        tv3 = (TextView) findViewById(R.id.sub_text3);
        tv3.setTypeface(roboto);
        // This reads cp_freq and pay_freq, so it must stay after they are taken from compounds.
        tv3.setText(getString(R.string.cpy) + "=" + FormatNumber.doFormatNumber(Double.toString(cp_freq), point, 1, 2, false) + "  " + getString(R.string.ppy) + "=" + FormatNumber.doFormatNumber(Double.toString(pay_freq), point, 1, 2, false));
        switch (mysize) {
	        case 1 -> {
		        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
		        tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
		        tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
	        }
	        case 2 -> {
		        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
		        tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
		        tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
	        }
	        case 3 -> {
		        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
		        tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
		        tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
	        }
	        case 4 -> {
		        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
		        tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
		        tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
	        }
	        case 5 -> {
		        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0f);
		        tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0f);
		        tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0f);
	        }
	        case 6, 7 -> {
		        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35.0f);
		        tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35.0f);
		        tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35.0f);
	        }
        }

        // Applied after the switch so these sizes win over the bucket sizes.
        if (Build.MANUFACTURER.equalsIgnoreCase("WIKO") && Build.MODEL.equalsIgnoreCase("RIDGE 4G")) {
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        }

        // getTextSize returns pixels, so this must follow every setTextSize call. The height is
        // fixed at 3.5 text heights; for example, 12dp at density 2.0 is 24px, giving 84px.
        tv1.setMinHeight((int) Math.floor(tv1.getTextSize()*3.5f));
        tv1.setMaxHeight((int) Math.floor(tv1.getTextSize()*3.5f));

        scrollview = (ScrollView) findViewById(R.id.textviewscrollview);

        // Display actionmenu in QuickActions popup from Button item
        final ActionItem actionItem9 = new ActionItem(8, getString(R.string.menu_cat1), getResources().getDrawable(R.drawable.help));
        final ActionItem actionItem10 = new ActionItem(9, getString(R.string.menu_cat2), getResources().getDrawable(R.drawable.settings));
        final ActionItem actionItem11 = new ActionItem(10, getString(R.string.menu_cat5), getResources().getDrawable(R.drawable.filing_cabinet));
        final ActionItem actionItem12 = new ActionItem(11, getString(R.string.menu_cat3), getResources().getDrawable(R.drawable.snow_squirrel));

        final QuickAction actionmenu = new QuickAction(this, 1);
        actionmenu.addActionItem(actionItem9);
        actionmenu.addActionItem(actionItem10);
        actionmenu.addActionItem(actionItem11);
        actionmenu.addActionItem(actionItem12);

        //setup the action items to take
        actionmenu.setOnActionItemClickListener((source, pos, actionId) -> {
		    if (actionId == 8) {
			    doMenu(8);
		    } else if (actionId == 9) {
			    doMenu(9);
		    } else if (actionId == 10) {
			    doMenu(10);
		    } else if (actionId == 11) {
			    doMenu(11);
		    }
	    });

        actionmenu.setOnDismissListener(() -> { });

        findViewById(R.id.finbutton67).setOnClickListener(actionmenu::show);

        // When the linearLayout dimensions change, resize the textviews after the next layout pass
        final LinearLayout test = (LinearLayout) findViewById(R.id.linearLayout);
        // Keeps at most one layout listener in the field by removing any earlier one before a new
        // one is made.
        if (mOnLayoutChangeListener != null) {
            try {
                test.removeOnLayoutChangeListener(mOnLayoutChangeListener);
            } catch (Exception ignore) {
            }
            mOnLayoutChangeListener = null;
        }
        mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // Reacts only when the bounds really change, so a layout pass with the same size
                // does not queue another resize.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom
                        != oldBottom) {

                    ViewTreeObserver observer = test.getViewTreeObserver();
                    // This listener is one-shot and removes itself after its first call.
                    // doLayoutSize therefore runs once per bounds change, after the new sizes are
                    // measured.
                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            doLayoutSize(mysize);
                            test.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });

                }
            }
        };
        test.addOnLayoutChangeListener(mOnLayoutChangeListener);

        return true;
    }

    public boolean doScientificSetup() {

        if (!readInstanceState(this)) {
            setInitialState();
        }

        getPrefs();

        // Set orientation
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        if (full_screen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (screen_on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (landscape) {
            setContentView(R.layout.sci_math_land);
        } else {
            setContentView(R.layout.sci_math);
        }

        int mysize = getSize();

        if (landscape) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int totalwidth = displaymetrics.widthPixels;
            final float scale = getResources().getDisplayMetrics().density;
            // 10dp of spacing, in pixels, between the two tables.
            int buffer = (int) Math.floor(scale * 10.0f);
            TableLayout tab1 = (TableLayout) findViewById(R.id.TableLayout_left);
            TableLayout tab2 = (TableLayout) findViewById(R.id.TableLayout_right);
            ViewGroup.LayoutParams lladd = tab1.getLayoutParams();
            ViewGroup.LayoutParams lladd2 = tab2.getLayoutParams();

            // The left table takes 55% of the screen width and the right table gets the rest minus
            // the spacing. For example, 1080px wide at density 3.0 gives a buffer of 30, left 594
            // and right 456.
            lladd.width = (int) Math.floor(totalwidth*0.55f);
            lladd2.width = totalwidth - lladd.width - buffer;
        }

        // Setup the TextView and set the typeface
        tv = (TextView) findViewById(R.id.text1);
        tv.setTypeface(roboto);
        // Lets long results scroll inside the fixed-height view. Clicks are turned off so taps on
        // the display do nothing.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv.setClickable(false);
        tv.setLongClickable(false);

        // Setup the sub-text fields and set the typeface
        tv1 = (TextView) findViewById(R.id.sub_text1);
        tv1.setTypeface(roboto);
        tv2 = (TextView) findViewById(R.id.sub_text2);
        tv2.setTypeface(roboto);
        tv3 = (TextView) findViewById(R.id.sub_text3);
        tv3.setTypeface(roboto);

        switch (mysize) {
            case 1 -> {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            }
            case 2, 3 -> {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            }
            case 4 -> {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0f);
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            }
            case 5 -> {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f);
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0f);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0f);
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0f);
            }
            case 6, 7 -> {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50.0f);
                tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35.0f);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35.0f);
                tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35.0f);
            }
        }

        // Applied after the switch so these sizes win over the bucket sizes.
        if (Build.MANUFACTURER.equalsIgnoreCase("WIKO") && Build.MODEL.equalsIgnoreCase("RIDGE 4G")) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0f);
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        }

        tv.setGravity(Gravity.RIGHT);

        // Set the TextView height from its text size
        if (landscape && mysize == 7) {
            tv.setMinHeight((int) Math.floor(tv.getTextSize()*5.0f));
            tv.setMaxHeight((int) Math.floor(tv.getTextSize()*5.0f));
        } else {
            tv.setMinHeight((int) Math.floor(tv.getTextSize()*height_ratio*3.0f));
            tv.setMaxHeight((int) Math.floor(tv.getTextSize()*height_ratio*3.0f));
        }

        // Show the angle mode in the sub-text
        if (trig == 1) {
            tv2_message = getString(R.string.degrees);
        } else if (trig == 2) {
            tv2_message = getString(R.string.radians);
        } else {
            tv2_message = getString(R.string.gradients);
        }
        tv2.setText(tv2_message);

        // Finish unless the package name has the expected length
        try {
            if (this.getPackageName().length() != 53) {
                this.finish();
            }
        } catch (Exception ignore) {
        }

        // Display actionmenu in QuickActions popup from Button item
        final ActionItem actionItem5 = new ActionItem(8, getString(R.string.menu_cat1), getResources().getDrawable(R.drawable.help));
        final ActionItem actionItem6 = new ActionItem(9, getString(R.string.menu_cat2), getResources().getDrawable(R.drawable.settings));
        final ActionItem actionItem7 = new ActionItem(10, getString(R.string.menu_cat5), getResources().getDrawable(R.drawable.filing_cabinet));
        final ActionItem actionItem8 = new ActionItem(11, getString(R.string.menu_cat3), getResources().getDrawable(R.drawable.snow_squirrel));

        final QuickAction actionmenu = new QuickAction(this, 1);
        actionmenu.addActionItem(actionItem5);
        actionmenu.addActionItem(actionItem6);
        actionmenu.addActionItem(actionItem7);
        actionmenu.addActionItem(actionItem8);

        //setup the action items to take
        actionmenu.setOnActionItemClickListener((source, pos, actionId) -> {
		    if (actionId == 8) {
			    doMenu(8);
		    } else if (actionId == 9) {
			    doMenu(9);
		    } else if (actionId == 10) {
			    doMenu(10);
		    } else if (actionId == 11) {
			    doMenu(11);
		    }
	    });

        actionmenu.setOnDismissListener(() -> { });

        findViewById(R.id.finbutton67).setOnClickListener(actionmenu::show);

        // When the linearLayout dimensions change, store the free height in display_layout
        // and resize the textviews after the next layout pass
        final LinearLayout test = (LinearLayout) findViewById(R.id.linearLayout);
        if (mOnLayoutChangeListener != null) {
            try {
                test.removeOnLayoutChangeListener(mOnLayoutChangeListener);
            } catch (Exception ignore) {
            }
            mOnLayoutChangeListener = null;
        }
        mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (left != oldLeft || top != oldTop || right != oldRight || bottom
                        != oldBottom) {

                    ViewTreeObserver observer = test.getViewTreeObserver();
                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // This is the height left in the container after tv1 and tv. It is
                            // stored before doLayoutSize runs so that call sees the current value.
                            // It can be negative when those two views are taller than the
                            // container.
                            display_layout = test.getHeight() - tv1.getHeight() - tv.getHeight();
                            doLayoutSize(mysize);
                            test.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });

                }
            }
        };
        test.addOnLayoutChangeListener(mOnLayoutChangeListener);

        return true;
    }

    /**
     * Treats px as a dp value and returns the matching number of pixels, truncated toward zero.
     * For example, 10 at density 2.0 returns 20, and 3 at density 1.5 returns 4.
     */
    public static int pixelsToDp(Context context, int px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, context
                .getResources().getDisplayMetrics());
    }

}
