package com.lanrerel.android.financial_calculator_plus;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/*
 * This file shows only part of the FinMath class. This part sets the hint
 * text shown in the input and result text views, chosen by the current
 * function type and position. It uses these members declared elsewhere in the class:
 *   public void doSetFunctionTextviews_1()
 *   public void doSetFunctionTextviews_2()
 *   private void doSetFunctionTextviews_3()
 */
public class FinMath extends AppCompatActivity {

// ****************************************
// * VARIABLES
// ****************************************

    TextView tv1;

    /**
     * Selects the function whose prompts are shown, and also which setup method
     * doSetFunctionTextviews calls. The default 0 matches no case in setTextSuggestions, so no
     * prompt is set until a type is assigned.
     */
    int function_type = 0;
    /**
     * Input step within the current function; setTextSuggestions handles 1 to 9. The default 0
     * matches no case and leaves tv1 unchanged.
     */
    int type_position = 0;
    /**
     * Only 1, 2 and 3 are accepted wherever a date prompt is built; any other value throws
     * IllegalStateException at that point.
     */
    int date_format = 1;

// ****************************************
// * END OF VARIABLES
// ****************************************

// Shows the prompt for the current input position (type_position) of the selected function;
// date prompts follow the chosen date_format (1, 2 or 3)
private void setTextSuggestions() {

    // The outer switch has no default, and most inner switches have none either. A type_position
    // outside 1 to 9, or a function type not listed for that position, sets nothing, so tv1 keeps
    // whatever text it showed before. A function type's result message appears at the highest
    // position handled for it here. For example, type 1 asks for inputs at positions 1 to 4 and
    // shows its result message at 5.
    switch (type_position) {
        case 1:
            switch (function_type) {
                case 1:
                case 2:
                case 4:
                case 5:
                case 40:
                    tv1.setText(getString(R.string.pv_amount_enter));
                    break;

                case 24:
                case 25:
                case 39:
                case 42:
                    // Every date prompt picks its string variant from date_format: 1 uses the base
                    // resource, 2 the _1 resource and 3 the _2 resource. The same three-way
                    // mapping is repeated for each date prompt below, so all copies must change
                    // together if a format is added.
                    switch (date_format) {
                        case 1:
                            tv1.setText(getString(R.string.date_enter));
                            break;
                        case 2:
                            tv1.setText(getString(R.string.date_enter_1));
                            break;
                        case 3:
                            tv1.setText(getString(R.string.date_enter_2));
                            break;
                        default:
                            // Reached only when a date prompt is needed and date_format is not 1,
                            // 2 or 3. The unchecked exception propagates out of setTextSuggestions
                            // and tv1 keeps its previous text. Positions without a date prompt
                            // never read date_format, so a bad value only surfaces when a date
                            // field comes up.
                            throw new IllegalStateException("Unexpected value: " + date_format);
                    }
                    break;

                case 3:
                    tv1.setText(getString(R.string.fv_amount_enter));
                    break;

                case 21:
                case 55:
                    tv1.setText(getString(R.string.selling_enter));
                    break;

                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 43:
                case 44:
                    tv1.setText(getString(R.string.inv_amount_enter));
                    break;

                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    tv1.setText(getString(R.string.principal_amount_enter));
                    break;

                case 19:
                    tv1.setText(getString(R.string.percentage_interest_rate_enter));
                    break;

                case 20:
                    tv1.setText(getString(R.string.effective_interest_rate_enter));
                    break;

                case 45:
                case 46:
                    tv1.setText(getString(R.string.initial_payment_enter));
                    break;

                case 47:
                case 49:
                case 51:
                case 53:
                    // These types derive their prompt from the present-value prompt by replacing
                    // every occurrence of the pv_on text with the pvga_on text. If a translation
                    // of pv_amount_enter does not contain pv_on exactly, replace changes nothing
                    // and the plain present-value prompt is shown.
                    tv1.setText(getString(R.string.pv_amount_enter).replace(getString(R.string.pv_on), getString(R.string.pvga_on)));
                    break;

                case 48:
                case 50:
                case 52:
                case 54:
                    // This uses the same derivation as the present-value prompt above. Every
                    // occurrence of fv_on inside fv_amount_enter is replaced by fvga_on. A
                    // translation that lacks fv_on exactly is shown unchanged.
                    tv1.setText(getString(R.string.fv_amount_enter).replace(getString(R.string.fv_on), getString(R.string.fvga_on)));
                    break;

                case 22:
                case 23:
                    tv1.setText(getString(R.string.cost_enter));
                    break;

                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                    tv1.setText(getString(R.string.original_cost_enter));
                    break;

                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                    tv1.setText(getString(R.string.redemption_price_enter));
                    break;

                case 36:
                case 37:
                case 38:
                    tv1.setText(getString(R.string.unit_sales_price_enter));
                    break;

                case 41:
                case 57:
                    tv1.setText(getString(R.string.stock_price_enter));
                    break;

                // Type 56 shares the cost prompt with 22 and 23 at position 1. At position 2,
                // however, it asks for the markup like type 55, while 22 asks for the margin and
                // 23 for the selling price.
                case 56:
                    tv1.setText(getString(R.string.cost_enter));
                    break;
            }
            break;

        case 2:
            switch (function_type) {
                case 1:
                    tv1.setText(getString(R.string.no_days_enter));
                    break;

                case 24:
                case 42:
                    switch (date_format) {
                        case 1:
                            tv1.setText(getString(R.string.date_enter));
                            break;
                        case 2:
                            tv1.setText(getString(R.string.date_enter_1));
                            break;
                        case 3:
                            tv1.setText(getString(R.string.date_enter_2));
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + date_format);
                    }
                    break;

                case 2:
                case 3:
                    tv1.setText(getString(R.string.no_periods_enter));
                    break;

                case 4:
                case 5:
                case 40:
                    tv1.setText(getString(R.string.fv_amount_enter));
                    break;

                case 25:
                case 39:
                    tv1.setText(getString(R.string.days_enter));
                    break;

                case 21:
                case 22:
                    tv1.setText(getString(R.string.margin_enter));
                    break;

                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 43:
                case 44:
                    tv1.setText(getString(R.string.cash_flows_enter));
                    break;

                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    tv1.setText(getString(R.string.annual_term_enter));
                    break;

                case 19:
                    // Result messages are built from result_enter_before, a space, the function's
                    // label, a space, then result_enter_after, giving the form "[before] [label]
                    // [after]". The spaces are added here, so the resource strings should not
                    // carry their own leading or trailing space.
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.apr_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 20:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.aer_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 23:
                    tv1.setText(getString(R.string.selling_enter));
                    break;

                case 26:
                case 28:
                case 29:
                case 30:
                    tv1.setText(getString(R.string.salvage_value_enter));
                    break;

                case 27:
                    tv1.setText(getString(R.string.useful_life_enter));
                    break;

                case 31:
                case 34:
                case 35:
                    // Bond date prompts sit at different positions per type. Types 31, 34 and 35
                    // ask for the redemption date at position 2 and the purchase date at 3. Type
                    // 32 asks for the same two dates at 3 and 4. Type 33 asks for the call date at
                    // 4 and the purchase date at 5.
                    switch (date_format) {
                        case 1:
                            tv1.setText(getString(R.string.redemption_date_enter));
                            break;
                        case 2:
                            tv1.setText(getString(R.string.redemption_date_enter_1));
                            break;
                        case 3:
                            tv1.setText(getString(R.string.redemption_date_enter_2));
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + date_format);
                    }
                    break;

                case 32:
                case 33:
                    tv1.setText(getString(R.string.bond_price_enter));
                    break;

                case 36:
                case 37:
                case 38:
                    tv1.setText(getString(R.string.unit_cost_enter));
                    break;

                case 41:
                case 57:
                    tv1.setText(getString(R.string.strike_price_enter));
                    break;

                case 45:
                case 46:
                case 47:
                case 48:
                    tv1.setText(getString(R.string.no_periods_ga_enter));
                    break;

                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                    tv1.setText(getString(R.string.initial_payment_enter));
                    break;

                case 55:
                case 56:
                    tv1.setText(getString(R.string.markup_enter));
                    break;
            }
            break;

        case 3:
            switch (function_type) {
                case 1:
                    tv1.setText(getString(R.string.days_type_enter));
                    break;

                case 2:
                case 3:
                case 5:
                case 40:
                    tv1.setText(getString(R.string.pay_period_enter));
                    break;

                case 4:
                    // The number-of-periods prompt appears at different positions: 2 for types 2
                    // and 3, 3 for type 4, and 4 for type 40.
                    tv1.setText(getString(R.string.no_periods_enter));
                    break;

                case 42:
                    tv1.setText(getString(R.string.days360_method_enter));
                    break;

                case 25:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.date_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 6:
                case 9:
                case 10:
                    tv1.setText(getString(R.string.discount_rate_enter));
                    break;

                case 8:
                    tv1.setText(getString(R.string.reinvest_rate_enter));
                    break;

                case 7:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.irr_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    tv1.setText(getString(R.string.interest_rate_enter));
                    break;

                case 21:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.cost_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 22:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.selling_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 23:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.margin_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 24:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.days_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 39:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.date_before_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 26:
                case 28:
                case 29:
                case 30:
                    tv1.setText(getString(R.string.useful_life_enter));
                    break;

                case 27:
                    tv1.setText(getString(R.string.number_of_months_enter));
                    break;

                case 31:
                case 34:
                case 35:
                    switch (date_format) {
                        case 1:
                            tv1.setText(getString(R.string.purchase_date_enter));
                            break;
                        case 2:
                            tv1.setText(getString(R.string.purchase_date_enter_1));
                            break;
                        case 3:
                            tv1.setText(getString(R.string.purchase_date_enter_2));
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + date_format);
                    }
                    break;

                case 32:
                    switch (date_format) {
                        case 1:
                            tv1.setText(getString(R.string.redemption_date_enter));
                            break;
                        case 2:
                            tv1.setText(getString(R.string.redemption_date_enter_1));
                            break;
                        case 3:
                            tv1.setText(getString(R.string.redemption_date_enter_2));
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + date_format);
                    }
                    break;

                case 33:
                    tv1.setText(getString(R.string.call_price_enter));
                    break;

                case 36:
                case 37:
                case 38:
                    tv1.setText(getString(R.string.annual_fixed_costs_enter));
                    break;

                case 41:
                    tv1.setText(getString(R.string.option_price_enter));
                    break;

                case 43:
                case 44:
                    switch (date_format) {
                        case 1:
                            tv1.setText(getString(R.string.xirr_inv_date_enter));
                            break;
                        case 2:
                            tv1.setText(getString(R.string.xirr_inv_date_enter_1));
                            break;
                        case 3:
                            tv1.setText(getString(R.string.xirr_inv_date_enter_2));
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + date_format);
                    }
                    break;

                case 57:
                    tv1.setText(getString(R.string.implied_volatility_enter));
                    break;

                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                    tv1.setText(getString(R.string.interest_rate_ga_enter));
                    break;

                case 51:
                case 52:
                case 53:
                case 54:
                    tv1.setText(getString(R.string.no_periods_ga_enter));
                    break;
            }
            break;

        case 4:
            switch (function_type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    tv1.setText(getString(R.string.interest_rate_enter));
                    break;

                case 8:
                    tv1.setText(getString(R.string.finance_rate_enter));
                    break;

                case 6:
                    // Some result messages end with result_enter_after_value instead of
                    // result_enter_after. This applies to npv_on, nfv_on, bev_opr_on, smpl_on,
                    // fv_on, bev_int_on and bev_inv_on. It also applies to pv_on for type 3, but
                    // not for type 4. Keep the suffix paired with the label when adding a type.
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.npv_on) + " " + getString(R.string.result_enter_after_value));
                    break;

                case 9:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.dpp_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 10:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.nfv_on) + " " + getString(R.string.result_enter_after_value));
                    break;

                case 11:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.pmt_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 12:
                case 13:
                case 14:
                    tv1.setText(getString(R.string.payment_number_enter));
                    break;

                case 37:
                case 38:
                    tv1.setText(getString(R.string.loan_financing_enter));
                    break;

                case 15:
                case 16:
                    tv1.setText(getString(R.string.payment_one_enter));
                    break;

                case 17:
                case 18:
                    tv1.setText(getString(R.string.amort_type_enter));
                    break;

                case 26:
                case 28:
                case 29:
                case 30:
                    tv1.setText(getString(R.string.number_of_months_enter));
                    break;

                case 27:
                    tv1.setText(getString(R.string.fixed_dep_rate_enter));
                    break;

                case 31:
                case 34:
                case 35:
                    tv1.setText(getString(R.string.coupon_rate_enter));
                    break;

                case 32:
                    switch (date_format) {
                        case 1:
                            tv1.setText(getString(R.string.purchase_date_enter));
                            break;
                        case 2:
                            tv1.setText(getString(R.string.purchase_date_enter_1));
                            break;
                        case 3:
                            tv1.setText(getString(R.string.purchase_date_enter_2));
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + date_format);
                    }
                    break;

                case 33:
                    switch (date_format) {
                        case 1:
                            tv1.setText(getString(R.string.call_date_enter));
                            break;
                        case 2:
                            tv1.setText(getString(R.string.call_date_enter_1));
                            break;
                        case 3:
                            tv1.setText(getString(R.string.call_date_enter_2));
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + date_format);
                    }
                    break;

                case 36:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.bev_opr_on) + " " + getString(R.string.result_enter_after_value));
                    break;

                case 40:
                    tv1.setText(getString(R.string.no_periods_enter));
                    break;

                case 42:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.days_on_360) + " " + getString(R.string.result_enter_after));
                    break;

                case 57:
                case 41:
                    tv1.setText(getString(R.string.rf_interest_rate_enter));
                    break;

                case 43:
                case 44:
                    switch (date_format) {
                        case 1:
                            tv1.setText(getString(R.string.xirr_date_enter));
                            break;
                        case 2:
                            tv1.setText(getString(R.string.xirr_date_enter_1));
                            break;
                        case 3:
                            tv1.setText(getString(R.string.xirr_date_enter_2));
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + date_format);
                    }
                    break;

                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                    tv1.setText(getString(R.string.growth_rate_enter));
                    break;

                case 53:
                case 54:
                    tv1.setText(getString(R.string.interest_rate_ga_enter));
                    break;
            }
            break;

        case 5:
            switch (function_type) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 40:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                    tv1.setText(getString(R.string.payment_type_enter));
                    break;

                case 44:
                    tv1.setText(getString(R.string.discount_rate_enter));
                    break;

                case 1:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.smpl_on) + " " + getString(R.string.result_enter_after_value));
                    break;

                case 8:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.mirr_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 57:
                    tv1.setText(getString(R.string.div_yield_enter));
                    break;

                case 37:
                case 38:
                    tv1.setText(getString(R.string.loan_financing_interest_enter));
                    break;

                case 41:
                    tv1.setText(getString(R.string.div_yield_enter));
                    break;

                case 12:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.bal_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 13:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.int_part_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 14:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.prn_part_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 15:
                case 16:
                    tv1.setText(getString(R.string.payment_two_enter));
                    break;

                case 17:
                    // Types 17 and 18 add no closing string. The message is result_enter_before, a
                    // space, then table_created or chart_created.
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.table_created));
                    break;

                case 18:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.chart_created));
                    break;

                case 26:
                    // Depreciation results end with depreciation_schedule_created rather than a
                    // result_enter_after string. Type 30 asks for its declining balance factor at
                    // this position and shows its schedule message at position 6.
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.sl_on) + " " + getString(R.string.depreciation_schedule_created));
                    break;

                case 27:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.fp_on) + " " + getString(R.string.depreciation_schedule_created));
                    break;

                case 28:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.syd_on) + " " + getString(R.string.depreciation_schedule_created));
                    break;

                case 29:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.fdb_on) + " " + getString(R.string.depreciation_schedule_created));
                    break;

                case 30:
                    tv1.setText(getString(R.string.declining_balance_factor_enter));
                    break;

                case 31:
                case 34:
                case 35:
                    tv1.setText(getString(R.string.annual_yield_enter));
                    break;

                case 32:
                    tv1.setText(getString(R.string.coupon_rate_enter));
                    break;

                case 33:
                    switch (date_format) {
                        case 1:
                            tv1.setText(getString(R.string.purchase_date_enter));
                            break;

                        case 2:
                            tv1.setText(getString(R.string.purchase_date_enter_1));
                            break;

                        case 3:
                            tv1.setText(getString(R.string.purchase_date_enter_2));
                            break;

                        default:
                            throw new IllegalStateException("Unexpected value: " + date_format);
                    }
                    break;

                case 43:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.xirr_on) + " " + getString(R.string.result_enter_after));
                    break;

                default:
                    break;
            }
            break;

        case 6:
            switch (function_type) {
                case 2:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.fv_on) + " " + getString(R.string.result_enter_after_value));
                    break;

                case 3:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.pv_on) + " " + getString(R.string.result_enter_after_value));
                    break;

                case 4:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.pv_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 5:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.nper_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 15:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.int_paid_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 16:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.prn_paid_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 30:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.db_on) + " " + getString(R.string.depreciation_schedule_created));
                    break;

                case 37:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.bev_int_on) + " " + getString(R.string.result_enter_after_value));
                    break;

                case 38:
                    tv1.setText(getString(R.string.equity_financing_enter));
                    break;

                case 40:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.cmpd_int_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 41:
                case 57:
                    switch (date_format) {
                        case 1:
                            tv1.setText(getString(R.string.purchase_date_enter));
                            break;

                        case 2:
                            tv1.setText(getString(R.string.purchase_date_enter_1));
                            break;

                        case 3:
                            tv1.setText(getString(R.string.purchase_date_enter_2));
                            break;

                        default:
                            throw new IllegalStateException("Unexpected value: " + date_format);
                    }
                    break;

                case 44:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.xnpv_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 45:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.pvga_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 46:

                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.fvga_on) + " " + getString(R.string.result_enter_after));

                    break;

                case 47:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.pmtga_pv_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 48:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.pmtga_fv_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 49:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.nperga_pv_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 50:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.nperga_fv_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 51:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.intga_pv_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 52:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.intga_fv_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 53:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.growga_pv_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 54:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.growga_fv_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 31:
                case 32:
                case 34:
                case 35:
                    tv1.setText(getString(R.string.coupon_payments_enter));
                    break;

                case 33:
                    tv1.setText(getString(R.string.coupon_rate_enter));
                    break;

                default:
                    break;
            }
            break;

        // Only the bond types 31 to 35, type 38 and the option types 41 and 57 reach position 7.
        case 7:
            switch (function_type) {
                case 31:
                    tv1.setText(getString(R.string.days_type_enter));
                    break;

                case 32:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.ytm_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 33:
                    tv1.setText(getString(R.string.coupon_payments_enter));
                    break;

                case 34:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.dur_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 35:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.convex_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 38:
                    tv1.setText(getString(R.string.equity_financing_return_enter));
                    break;

                case 41:
                case 57:
                    switch (date_format) {
                        case 1:
                            tv1.setText(getString(R.string.expiration_date_enter));
                            break;
                        case 2:
                            tv1.setText(getString(R.string.expiration_date_enter_1));
                            break;
                        case 3:
                            tv1.setText(getString(R.string.expiration_date_enter_2));
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: " + date_format);
                    }
                    break;
            }
            break;

        // Position 8 is the result step for types 31, 33 and 38, and the option-type prompt for 41
        // and 57.
        case 8:
            switch (function_type) {
                case 31:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.prc_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 33:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.ytc_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 38:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.bev_inv_on) + " " + getString(R.string.result_enter_after_value));
                    break;

                case 41:
                case 57:
                    tv1.setText(getString(R.string.option_type_enter));
                    break;
            }
            break;
        // Only 41 and 57 reach position 9, where each shows its own result label: options_on for
        // 41 and options_on_prc for 57.
        case 9:
            switch (function_type) {
                case 41:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.options_on) + " " + getString(R.string.result_enter_after));
                    break;

                case 57:
                    tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.options_on_prc) + " " + getString(R.string.result_enter_after));
                    break;
                default:
                    break;
            }
            break;
    }
}

// ****************************************
// * SET FUNCTION TEXT VIEWS
// ****************************************

private void doSetFunctionTextviews() {
    // Picks one of three setup methods by the range of function_type. Any value below 21,
    // including the default 0 and negative values, goes to doSetFunctionTextviews_1.
    if (function_type < 21) {
        doSetFunctionTextviews_1();
    } else if ((function_type < 45) || (function_type == 57)) {
        doSetFunctionTextviews_2();
    } else {
        doSetFunctionTextviews_3();
    }
}

// ****************************************
// * END SET FUNCTION TEXT VIEWS
// ****************************************
}
