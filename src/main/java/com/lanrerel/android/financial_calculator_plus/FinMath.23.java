package com.lanrerel.android.financial_calculator_plus;

import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base that keeps the state of the current financial function: which function is active,
 * and how many digits and whether a decimal point have been typed into it.
 */
public class FinMath extends AppCompatActivity {
    /**
     * Must be filled, with at least element 0, before doFunction_texts runs, since that method
     * writes to textviews[0] directly.
     */
    TextView[] textviews;
    /**
     * Header view for the active function, and it must be set before setFunctionHeader runs.
     */
    TextView tv2;

    /**
     * True once a decimal point has been entered for the current financial value, and reset
     * whenever a function's texts are reset.
     */
    boolean fin_decimal_point = false;
    // the number of digits for financial functions
    int fin_digits = 0;
    // 0 is no function, 1 is simple interest, 2 is future value, 3 is present value, 4 is payment, ordinary
    // 5 is number of periods, 6 is NPV, 7 is IRR, 8 is MIRR, 9 is discounted payback period,
    // 10 is NFV, 11 is payment, due, 12 is Balloon ,13 is INT part,
    // 14 is PRN part, 15 is cumulative INT, 16 is cumulative PRN,
    // 17 is amortization table, 18 is amortization graph,
    // 19 is effective rate APR, 20 is effective rate AER,
    // 21 is cost, 22 is selling price, 23 is margin, 24 is days between dates, 25 is Add to Date,
    // 26 is straight line depreciation, 27 is fixed percent depreciation,
    // 28 is Sum of Year's Digits depreciation, 29 is Fixed Declining Balance depreciation,
    // 30 is Double Declining Balance depreciation, 31 is Price from YTM , 32 is Yield to Maturity
    // 33 is Yield to Call, 34 is Duration, 35 is Convexity, 36 is BEV self opportunity cost,
    // 37 is BEV active interest, 38 is BEV invested capital, 39 is Date minus days,
    // 40 is effective annual rate APR from compound interest, 41 is Binomial Options Price,
    // 42 is Euro 360 days between dates, 43 is IRR non-periodic, 44 is NPV non-periodic,
    // 45 is Present Value growing annuity, 46 is Future Value of growing annuity,
    // 47 is Payment parameter of growing annuity PV, 48 is Payment parameter of growing annuity FV,
    // 49 is Periods parameter of growing annuity PV, 50 is Periods parameter of growing annuity FV,
    // 51 is Interest Rate parameter of growing annuity PV, 52 is Interest Rate parameter of growing annuity FV,
    // 53 is Growth Rate parameter of growing annuity PV, 54 is Growth Rate parameter of growing annuity FV,
    int function_type = 0;

    // Clear the last entries and reset the textviews
    public void doFunction_texts() {

        // Force left alignment so the first field starts the same way whatever gravity it was left
        // with.
        textviews[0].setGravity(Gravity.LEFT);
        // Reset the entry counters before anything else, so that digits typed for the previous
        // function do not count against the new one.
        fin_digits = 0;
        fin_decimal_point = false;

        // The header depends only on function_type, so that field must already hold the new code
        // when this method is called.
        setFunctionHeader();

        // Runs after the counters are cleared, so the fields are set up for an empty entry.
        doSetFunctionTextviews();

        // Text Suggestions
        setTextSuggestions();

        setTextViewBackground();
    }

    /**
     * Picks the header text for tv2 from function_type, with one string resource per code and a
     * shared string only where the cases fall through.
     */
    private void setFunctionHeader()
    {
        // Set the Header text based on the function
        switch (function_type) {
            case 1:
                // simple
                tv2.setText(getString(R.string.smpl_on));
                break;
            case 2:
                // FV
                tv2.setText(getString(R.string.fv_on));
                break;
            case 3:
                // PV
                tv2.setText(getString(R.string.pv_on));
                break;
            case 4:
            // Ordinary payment (4) and payment due (11) share one header, so the header alone does
            // not tell the user which timing is active.
            case 11:
                // Payment ordinary or due
                tv2.setText(getString(R.string.pmt_on));
                break;
            case 5:
                // nper Number of Periods
                tv2.setText(getString(R.string.nper_on));
                break;
            case 6:
                // NPV
                tv2.setText(getString(R.string.npv_on));
                break;
            case 7:
                // IRR
                tv2.setText(getString(R.string.irr_on));
                break;
            case 8:
                // MIRR
                tv2.setText(getString(R.string.mirr_on));
                break;
            case 9:
                // Payback period
                tv2.setText(getString(R.string.dpp_on));
                break;
            case 10:
                // NFV
                tv2.setText(getString(R.string.nfv_on));
                break;
            case 12:
                // BAL
                tv2.setText(getString(R.string.bal_on));
                break;
            case 13:
                // INT part
                tv2.setText(getString(R.string.int_part_on));
                break;
            case 14:
                // PRN part
                tv2.setText(getString(R.string.prn_part_on));
                break;
            case 15:
                // cumulative INT
                tv2.setText(getString(R.string.int_paid_on));
                break;
            case 16:
                // cumulative PRN
                tv2.setText(getString(R.string.prn_paid_on));
                break;
            case 17:
                // Amortization Table
                tv2.setText(getString(R.string.amt_table_on));
                break;
            case 18:
                // Amortization Chart
                tv2.setText(getString(R.string.amt_chart_on));
                break;
            case 19:
                // APR
                tv2.setText(getString(R.string.apr_on));
                break;
            case 20:
                // AER
                tv2.setText(getString(R.string.aer_on));
                break;
            case 21:
                // Cost
                tv2.setText(getString(R.string.cost_on));
                break;
            case 22:
                // Selling Price
                tv2.setText(getString(R.string.selling_on));
                break;
            case 23:
                // Margin
                tv2.setText(getString(R.string.margin_on));
                break;
            case 24:
                // Days
                tv2.setText(getString(R.string.days_on));
                break;
            case 25:
                // Add To Date
                tv2.setText(getString(R.string.date_on));
                break;
            case 26:
                // SL Straight Line Depreciation
                tv2.setText(getString(R.string.sl_on));
                break;
            case 27:
                // FP Fixed Percentage Depreciation
                tv2.setText(getString(R.string.fp_on));
                break;
            case 28:
                // SYD Sum Of Years Digits Depreciation
                tv2.setText(getString(R.string.syd_on));
                break;
            case 29:
                // FDB Fixed Declining Balance Depreciation
                tv2.setText(getString(R.string.fdb_on));
                break;
            case 30:
                // DB Double Declining Balance Depreciation
                tv2.setText(getString(R.string.db_on));
                break;
            case 31:
                // PRC Price based on YTM
                tv2.setText(getString(R.string.prc_on));
                break;
            case 32:
                // YTM
                tv2.setText(getString(R.string.ytm_on));
                break;
            case 33:
                // YTC
                tv2.setText(getString(R.string.ytc_on));
                break;
            case 34:
                // DUR
                tv2.setText(getString(R.string.dur_on));
                break;
            case 35:
                // CONVEX
                tv2.setText(getString(R.string.convex_on));
                break;
            case 36:
                // BEV - self opportunity cost
                tv2.setText(getString(R.string.bev_opr_on));
                break;
            case 37:
                // BEV - active interest
                tv2.setText(getString(R.string.bev_int_on));
                break;
            case 38:
                // BEV - invested capital
                tv2.setText(getString(R.string.bev_inv_on));
                break;
            case 39:
                // Days Before
                tv2.setText(getString(R.string.date_before_on));
                break;
            case 40:
                // Compound APR
                tv2.setText(getString(R.string.cmpd_int_on));
                break;
            case 41:
                // Binomial Options Price
                tv2.setText(getString(R.string.options_on));
                break;
            // Euro 360 days (42) uses its own header, separate from the plain days-between-dates
            // code 24.
            case 42:
                // Days Between Dates Euro 360
                tv2.setText(getString(R.string.days_on_360));
                break;
            case 43:
                // Non-Periodic IRR
                tv2.setText(getString(R.string.xirr_on));
                break;
            case 44:
                // Non-Periodic NPV
                tv2.setText(getString(R.string.xnpv_on));
                break;
            case 45:
                // PV of a growing annuity
                tv2.setText(getString(R.string.pvga_on));
                break;
            case 46:
                // FV of a growing annuity
                tv2.setText(getString(R.string.fvga_on));
                break;
            case 47:
                // Payment parameter of a growing annuity PV
                tv2.setText(getString(R.string.pmtga_pv_on));
                break;
            case 48:
                // Payment parameter of a growing annuity FV
                tv2.setText(getString(R.string.pmtga_fv_on));
                break;
            case 49:
                // Periods parameter of a growing annuity PV
                tv2.setText(getString(R.string.nperga_pv_on));
                break;
            case 50:
                // Periods parameter of a growing annuity FV
                tv2.setText(getString(R.string.nperga_fv_on));
                break;
            case 51:
                // Interest Rate parameter of a growing annuity PV
                tv2.setText(getString(R.string.intga_pv_on));
                break;
            case 52:
                // Interest Rate parameter of a growing annuity FV
                tv2.setText(getString(R.string.intga_fv_on));
                break;
            case 53:
                // Growth Rate parameter of a growing annuity PV
                tv2.setText(getString(R.string.growga_pv_on));
                break;
            case 54:
                // Growth Rate parameter of a growing annuity FV
                tv2.setText(getString(R.string.growga_fv_on));
                break;
            // Codes 55 to 57 are handled here even though the list of codes beside function_type
            // stops at 54, so keep both in step when adding a function.
            case 55:
                // Cost from markup
                tv2.setText(getString(R.string.cost_mu_on));
                break;
            case 56:
                // Selling price from markup
                tv2.setText(getString(R.string.selling_mu_on));
                break;
            // Binomial options price (41) and this options price (57) are separate codes with
            // separate header strings.
            case 57:
                // Options price
                tv2.setText(getString(R.string.options_on_prc));
                break;
            // Values with no case here, including 0 for no function, leave tv2 showing whatever
            // header it had before, so an unmapped function_type never clears an old header.
            default:
                break;
        }
    }
}
