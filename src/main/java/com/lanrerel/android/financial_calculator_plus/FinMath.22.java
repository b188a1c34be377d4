package com.lanrerel.android.financial_calculator_plus;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * getString resolves against this activity's resources, so the label setup only works once the
 * activity is attached to its context, from onCreate onward.
 */
public class FinMath extends AppCompatActivity {

    //input field label views
    TextView[] textviews;

    //input field label texts
    String[] txtmsg;

    //sets the input field labels for the selected function
    private void doInitial_Function_texts(int FinFunction) {

        // Both arrays must be allocated and filled before this runs. Each must hold at least as
        // many entries as the highest slot the chosen case writes: eight (slots 0 to 7) for
        // functions 41 and 57, and one for 19 and 20. A shorter array throws
        // ArrayIndexOutOfBoundsException partway through, after the lower slots have already been
        // relabelled. Slots above the last one a case writes keep whatever text and view label
        // they held before, so a two-input function leaves slots 2 and up unchanged.
        switch (FinFunction) {

            case 1:

                // Each label is stored in txtmsg and then shown in textviews at the same index, so
                // txtmsg[i] mirrors the label of field i for every slot a case sets.
                txtmsg[0] = getString(R.string.pv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.no_days);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.days_type);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.interest_rate);
                textviews[3].setText(txtmsg[3]);
                break;

            case 2:

                txtmsg[0] = getString(R.string.pv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.no_periods);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.pay_period);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.interest_rate);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.payment_type);
                textviews[4].setText(txtmsg[4]);
                break;

            case 3:

                txtmsg[0] = getString(R.string.fv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.no_periods);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.pay_period);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.interest_rate);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.payment_type);
                textviews[4].setText(txtmsg[4]);
                break;

            case 4:

                txtmsg[0] = getString(R.string.pv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.fv_amount);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.no_periods);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.interest_rate);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.payment_type);
                textviews[4].setText(txtmsg[4]);
                break;

            case 5:

                txtmsg[0] = getString(R.string.pv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.fv_amount);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.pay_period);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.interest_rate);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.payment_type);
                textviews[4].setText(txtmsg[4]);
                break;

            // Functions 6, 9 and 10 share one three-input layout. Function 7 drops the discount
            // rate, and 8 replaces it with a reinvestment rate and a finance rate in slots 2 and
            // 3.
            case 6:
            case 9:
            case 10:

                txtmsg[0] = getString(R.string.inv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.cash_flows);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.discount_rate);
                textviews[2].setText(txtmsg[2]);
                break;

            case 7:

                txtmsg[0] = getString(R.string.inv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.cash_flows);
                textviews[1].setText(txtmsg[1]);
                break;

            case 8:
                txtmsg[0] = getString(R.string.inv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.cash_flows);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.reinvest_rate);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.finance_rate);
                textviews[3].setText(txtmsg[3]);
                break;

            case 11:

                txtmsg[0] = getString(R.string.principal_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.annual_term);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.interest_rate);
                textviews[2].setText(txtmsg[2]);
                break;

            // Functions 12 to 14 share case 11's first three slots and add a payment number in
            // slot 3. Functions 15 and 16 instead take the payment_one and payment_two labels in
            // slots 3 and 4.
            case 12:
            case 13:
            case 14:

                txtmsg[0] = getString(R.string.principal_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.annual_term);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.interest_rate);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.payment_number);
                textviews[3].setText(txtmsg[3]);
                break;

            case 15:
            case 16:

                txtmsg[0] = getString(R.string.principal_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.annual_term);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.interest_rate);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.payment_one);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.payment_two);
                textviews[4].setText(txtmsg[4]);
                break;

            // Functions 17 and 18 share case 11's three slots plus the amort_type label in slot 3.
            case 17:
            case 18:

                txtmsg[0] = getString(R.string.principal_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.annual_term);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.interest_rate);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.amort_type);
                textviews[3].setText(txtmsg[3]);
                break;

            // Functions 19 and 20 each have a single input, so only slot 0 is rewritten and slots
            // 1 and up keep their previous labels.
            case 19:

                txtmsg[0] = getString(R.string.percentage_interest_rate);
                textviews[0].setText(txtmsg[0]);
                break;

            case 20:

                txtmsg[0] = getString(R.string.effective_interest_rate);
                textviews[0].setText(txtmsg[0]);
                break;

            // Functions 21 to 23 each take two of cost, selling price and margin. Functions 55 and
            // 56 follow the same pattern, with markup in place of margin.
            case 21:

                txtmsg[0] = getString(R.string.selling);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.margin);
                textviews[1].setText(txtmsg[1]);
                break;

            case 22:

                txtmsg[0] = getString(R.string.cost);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.margin);
                textviews[1].setText(txtmsg[1]);
                break;

            case 23:

                txtmsg[0] = getString(R.string.cost);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.selling);
                textviews[1].setText(txtmsg[1]);
                break;

            case 24: {

                txtmsg[0] = getString(R.string.date1);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.date2);
                textviews[1].setText(txtmsg[1]);
                break;
            }
            // Function 39 shares function 25's labels: a date and a day count.
            case 25:
            case 39: {

                txtmsg[0] = getString(R.string.date1);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.days);
                textviews[1].setText(txtmsg[1]);
                break;
            }
            case 26:
            case 28:
            case 29: {

                txtmsg[0] = getString(R.string.original_cost);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.salvage_value);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.useful_life);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.number_of_months);
                textviews[3].setText(txtmsg[3]);
                break;
            }
            // Without a salvage value, useful life and the month count move up one slot compared
            // with cases 26, 28, 29 and 30, and slot 3 takes the fixed depreciation rate.
            case 27: {

                txtmsg[0] = getString(R.string.original_cost);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.useful_life);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.number_of_months);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.fixed_dep_rate);
                textviews[3].setText(txtmsg[3]);
                break;
            }
            // Same first four slots as cases 26, 28 and 29, with the declining balance factor
            // added as a fifth in slot 4.
            case 30: {

                txtmsg[0] = getString(R.string.original_cost);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.salvage_value);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.useful_life);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.number_of_months);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.declining_balance_factor);
                textviews[4].setText(txtmsg[4]);
                break;
            }
            case 31: {

                txtmsg[0] = getString(R.string.redemption_price);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.redemption_date);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.purchase_date);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.coupon_rate);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.annual_yield);
                textviews[4].setText(txtmsg[4]);
                txtmsg[5] = getString(R.string.coupon_payments);
                textviews[5].setText(txtmsg[5]);
                txtmsg[6] = getString(R.string.days_type);
                textviews[6].setText(txtmsg[6]);
                break;
            }
            // Bond price is inserted at slot 1, pushing redemption date, purchase date, coupon
            // rate and coupon payments down one slot compared with case 31. There is no annual
            // yield or days type here.
            case 32: {

                txtmsg[0] = getString(R.string.redemption_price);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.bond_price);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.redemption_date);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.purchase_date);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.coupon_rate);
                textviews[4].setText(txtmsg[4]);
                txtmsg[5] = getString(R.string.coupon_payments);
                textviews[5].setText(txtmsg[5]);
                break;
            }
            // Seven slots: call price and call date take slots 2 and 3 in place of the redemption
            // date, and the purchase date moves down to slot 4.
            case 33: {

                txtmsg[0] = getString(R.string.redemption_price);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.bond_price);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.call_price);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.call_date);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.purchase_date);
                textviews[4].setText(txtmsg[4]);
                txtmsg[5] = getString(R.string.coupon_rate);
                textviews[5].setText(txtmsg[5]);
                txtmsg[6] = getString(R.string.coupon_payments);
                textviews[6].setText(txtmsg[6]);
                break;
            }
            // Cases 34 and 35 match case 31's first six slots and leave out the days type, so they
            // need six slots instead of seven.
            case 34:
            case 35: {

                txtmsg[0] = getString(R.string.redemption_price);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.redemption_date);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.purchase_date);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.coupon_rate);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.annual_yield);
                textviews[4].setText(txtmsg[4]);
                txtmsg[5] = getString(R.string.coupon_payments);
                textviews[5].setText(txtmsg[5]);
                break;
            }
            // Functions 36 to 38 build on the same three slots. Function 37 adds loan financing
            // and its interest in slots 3 and 4, and 38 adds equity financing and its return after
            // those in slots 5 and 6.
            case 36: {

                txtmsg[0] = getString(R.string.unit_sales_price);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.unit_cost);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.annual_fixed_costs);
                textviews[2].setText(txtmsg[2]);
                break;
            }
            case 37: {

                txtmsg[0] = getString(R.string.unit_sales_price);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.unit_cost);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.annual_fixed_costs);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.loan_financing);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.loan_financing_interest);
                textviews[4].setText(txtmsg[4]);
                break;
            }
            case 38: {

                txtmsg[0] = getString(R.string.unit_sales_price);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.unit_cost);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.annual_fixed_costs);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.loan_financing);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.loan_financing_interest);
                textviews[4].setText(txtmsg[4]);
                txtmsg[5] = getString(R.string.equity_financing);
                textviews[5].setText(txtmsg[5]);
                txtmsg[6] = getString(R.string.equity_financing_return);
                textviews[6].setText(txtmsg[6]);
                break;
            }
            // These are the same five quantities as cases 2 and 5 in a different order. The period
            // count sits in slot 3 here but in slot 1 for case 2, so a slot index does not name
            // the same quantity across functions.
            case 40: {

                txtmsg[0] = getString(R.string.pv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.fv_amount);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.pay_period);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.no_periods);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.payment_type);
                textviews[4].setText(txtmsg[4]);
                break;
            }
            // Uses all eight slots, the most of any function, so both arrays need a length of at
            // least 8 before this case can run.
            case 41: {

                txtmsg[0] = getString(R.string.stock_price);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.strike_price);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.option_price);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.rf_interest_rate);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.div_yield);
                textviews[4].setText(txtmsg[4]);
                txtmsg[5] = getString(R.string.purchase_date);
                textviews[5].setText(txtmsg[5]);
                txtmsg[6] = getString(R.string.expiration_date);
                textviews[6].setText(txtmsg[6]);
                txtmsg[7] = getString(R.string.option_type);
                textviews[7].setText(txtmsg[7]);
                break;
            }
            // Like case 24, with a third slot for the 360-day method.
            case 42: {

                txtmsg[0] = getString(R.string.date1);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.date2);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.days360_method);
                textviews[2].setText(txtmsg[2]);
                break;
            }
            case 43: {

                txtmsg[0] = getString(R.string.inv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.cash_flows);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.xirr_inv_amount_date);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.xirr_cash_flows_dates);
                textviews[3].setText(txtmsg[3]);
                break;
            }
            // Same four slots as case 43, with the discount rate added in slot 4.
            case 44: {

                txtmsg[0] = getString(R.string.inv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.cash_flows);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.xirr_inv_amount_date);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.xirr_cash_flows_dates);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.discount_rate);
                textviews[4].setText(txtmsg[4]);
                break;
            }
            // Growth annuity functions 45 to 54 each fill five slots, always ending with the
            // payment type. Cases 45 and 46 start with the initial payment. From 47 on, odd cases
            // start with the present value and even cases with the future value, and each pair
            // drops one quantity: 47/48 the initial payment, 49/50 the period count, 51/52 the
            // interest rate, and 53/54 the growth rate.
            case 45:
            case 46: {

                txtmsg[0] = getString(R.string.initial_payment);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.no_periods_ga);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.interest_rate_ga);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.growth_rate);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.payment_type);
                textviews[4].setText(txtmsg[4]);
                break;
            }
            case 47: {

                txtmsg[0] = getString(R.string.pv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.no_periods_ga);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.interest_rate_ga);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.growth_rate);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.payment_type);
                textviews[4].setText(txtmsg[4]);
                break;
            }
            case 48: {

                txtmsg[0] = getString(R.string.fv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.no_periods_ga);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.interest_rate_ga);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.growth_rate);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.payment_type);
                textviews[4].setText(txtmsg[4]);
                break;
            }
            case 49: {

                txtmsg[0] = getString(R.string.pv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.initial_payment);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.interest_rate_ga);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.growth_rate);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.payment_type);
                textviews[4].setText(txtmsg[4]);
                break;
            }
            case 50: {

                txtmsg[0] = getString(R.string.fv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.initial_payment);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.interest_rate_ga);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.growth_rate);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.payment_type);
                textviews[4].setText(txtmsg[4]);
                break;
            }
            case 51: {

                txtmsg[0] = getString(R.string.pv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.initial_payment);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.no_periods_ga);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.growth_rate);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.payment_type);
                textviews[4].setText(txtmsg[4]);
                break;
            }
            case 52: {

                txtmsg[0] = getString(R.string.fv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.initial_payment);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.no_periods_ga);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.growth_rate);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.payment_type);
                textviews[4].setText(txtmsg[4]);
                break;
            }
            case 53: {

                txtmsg[0] = getString(R.string.pv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.initial_payment);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.no_periods_ga);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.interest_rate_ga);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.payment_type);
                textviews[4].setText(txtmsg[4]);
                break;
            }
            case 54: {

                txtmsg[0] = getString(R.string.fv_amount);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.initial_payment);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.no_periods_ga);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.interest_rate_ga);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.payment_type);
                textviews[4].setText(txtmsg[4]);
                break;
            }
            case 55: {

                txtmsg[0] = getString(R.string.selling);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.markup);
                textviews[1].setText(txtmsg[1]);
                break;
            }
            case 56: {

                txtmsg[0] = getString(R.string.cost);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.markup);
                textviews[1].setText(txtmsg[1]);
                break;
            }
            // Identical to case 41 except slot 2, which takes the implied volatility instead of
            // the option price.
            case 57: {

                txtmsg[0] = getString(R.string.stock_price);
                textviews[0].setText(txtmsg[0]);
                txtmsg[1] = getString(R.string.strike_price);
                textviews[1].setText(txtmsg[1]);
                txtmsg[2] = getString(R.string.implied_volatility);
                textviews[2].setText(txtmsg[2]);
                txtmsg[3] = getString(R.string.rf_interest_rate);
                textviews[3].setText(txtmsg[3]);
                txtmsg[4] = getString(R.string.div_yield);
                textviews[4].setText(txtmsg[4]);
                txtmsg[5] = getString(R.string.purchase_date);
                textviews[5].setText(txtmsg[5]);
                txtmsg[6] = getString(R.string.expiration_date);
                textviews[6].setText(txtmsg[6]);
                txtmsg[7] = getString(R.string.option_type);
                textviews[7].setText(txtmsg[7]);
                break;
            }
            // Every value from 1 to 57 has a case, so only values outside that range reach here,
            // including 0 and negatives. Nothing has been written to either array when it throws.
            default:
                throw new IllegalStateException("Unexpected value: " + FinFunction);
        } //end switch
    }
}
