package com.lanrerel.android.financial_calculator_plus;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the calculator inputs as text fields. doFunction_Computations reads these fields and
 * writes the amortization results back to size, pmt, interest and balance.
 */
public class FinMath extends AppCompatActivity {
    String previous_result = "";

    /**
     * The decimal separator passed to FormatNumber when the option results are formatted.
     */
    String point = ".";
    String p_text = "";
    String f_text = "";
    String n_text = "";
    String y_text = "";
    String r_text = "";
    String t_text = "";
    String inv_text = "";
    String cf_text = "";
    String cf_dates_text = "";
    String r1_text = "";
    String n1_text = "";
    String n2_text = "";
    /**
     * Both frequencies must be non-zero before any rate conversion divides by cp_freq or pay_freq.
     */
    double cp_freq = 0.;
    double pay_freq = 0.;
    /**
     * Set by cases 17 and 18 as the number of schedule periods, truncated from pay_freq * n.
     */
    int size = 0;
    double pmt = 0.;
    /**
     * Replaced by cases 17 and 18. Both arrays hold one entry per period, with index 0 being
     * period 1.
     */
    double [] interest;
    double [] balance;
    /**
     * The digit count used when formatting the greeks.
     */
    int decimals = 4;
    /**
     * Passed to DateFunctions and to the bond and XIRR routines to read date texts.
     */
    int date_format = 1;


    /**
     * Runs one calculation chosen by function on the text fields of this object and returns the
     * result as text. It can return a plain number string, "divide by zero", "Infinity", "NaN", a
     * resource message, a formatted HTML block, or "" when a rate or investment text fails
     * isNumeric. Text that Double.parseDouble or Integer.parseInt cannot read throws
     * NumberFormatException to the caller.
     */
    private String doFunction_Computations (int function) {
        String s_result = "";
        // The local pmt shadows the field of the same name, so the amortization cases must write
        // this.pmt to store a payment on the object.
        double result = 0., pv, fv, pmt, n, r, r1, irr, sum;
        double[] cashflows, tempdouble;
        String[] flowdates;

        String text_pv = "";
        String text_fv = "";
        String text_n = "";
        String text_pmt = "";

        // Only p, f, y, n, n1 and inv fields containing "~" are passed through
        // Standardcalc.doStandardcalc. r_text, r1_text, n2_text and t_text are always parsed as
        // entered.
        if (p_text.length() > 0 && p_text.contains("~")) {
            text_pv = Standardcalc.doStandardcalc(p_text, 1, "undefined", false);
        }

        if (f_text.length() > 0 && f_text.contains("~")) {
            text_fv = Standardcalc.doStandardcalc(f_text, 1, "undefined", false);
        }

        if (y_text.length() > 0 && y_text.contains("~")) {
            text_pmt = Standardcalc.doStandardcalc(y_text, 1, "undefined", false);
        }

        if (n_text.length() > 0 && n_text.contains("~")) {
            text_n = Standardcalc.doStandardcalc(n_text, 1, "undefined", false);
        }

        String text_n1 = "";
        if (n1_text.length() > 0 && n1_text.contains("~")) {
            text_n1 = Standardcalc.doStandardcalc(n1_text, 1, "undefined", false);
        }

        String text_inv = "";
        if (inv_text.length() > 0 && inv_text.contains("~")) {
            text_inv = Standardcalc.doStandardcalc(inv_text, 1, "undefined", false);
        }

        // These checks must come before the switch. Double.parseDouble cannot read "divide by
        // zero" or the infinity sign, so a failed evaluation would otherwise surface as
        // NumberFormatException. Fields without "~" leave their text_ value "" and never match.
        if (text_pv.equals("divide by zero") || text_fv.equals("divide by zero") ||
                text_pmt.equals("divide by zero") || text_n.equals("divide by zero") ||
                text_n1.equals("divide by zero") || text_inv.equals("divide by zero") ) {
            return ("divide by zero");
        } else if (text_pv.equals("\u221E") || text_fv.equals("\u221E") ||
                text_pmt.equals("\u221E") || text_n.equals("\u221E") ||
                text_n1.equals("\u221E") || text_inv.equals("\u221E")) {
            return ("Infinity");
        }

        switch (function) {
            case 1: //Simple interest
                if (p_text.contains("~")) {
                    pv = Double.parseDouble(text_pv);
                } else {
                    pv = Double.parseDouble(p_text);
                }
                if (n_text.contains("~")) {
                    n = Double.parseDouble(text_n);
                } else {
                    n = Double.parseDouble(n_text);
                }
                double days = 0.;
                // A t_text of "1" selects 365 days and "2" selects 360. Any other value passes 0
                // days to smpl.
                if (t_text.equals("1")) {
                    days = 365.;
                } else if (t_text.equals("2")) {
                    days = 360.;
                }
                if (isNumeric(r_text)) {
                    r = Double.parseDouble(r_text) / 100.;
                } else {
                    // Returning early skips the assignment to previous_result, so the last kept
                    // result survives invalid input.
                    doAllClear();
                    return "";
                }
                result = FinComputations.smpl(r, n, days, pv);
                s_result = Double.toString(result);
                break;
            case 2: //Future value
                if (p_text.contains("~")) {
                    // pv and pmt are negated so that money paid out enters the formulas with the
                    // opposite sign to fv.
                    pv = -Double.parseDouble(text_pv);
                } else {
                    pv = -Double.parseDouble(p_text);
                }
                if (n_text.contains("~")) {
                    n = Double.parseDouble(text_n);
                } else {
                    n = Double.parseDouble(n_text);
                }
                if (y_text.contains("~")) {
                    pmt = -Double.parseDouble(text_pmt);
                } else {
                    pmt = -Double.parseDouble(y_text);
                }
                if (isNumeric(r_text)) {
                    // When both frequencies are 1, the general formula reduces to r_text / 100, so
                    // that value is used directly.
                    if (cp_freq == 1. && pay_freq == 1.) {
                        r = Double.parseDouble(r_text) / 100.;
                    } else {
                        // This converts a nominal annual percent into a rate per payment period.
                        // 12% with cp_freq 4 and pay_freq 12 gives 1.03^(1/3) - 1, about 0.009902
                        // per month. With 12 and 12 it gives exactly 0.01. Both frequencies must
                        // be non-zero before any case using this formula runs.
                        r = Math.pow(Double.parseDouble(r_text) / 100. / cp_freq + 1.,
                                cp_freq / pay_freq) -1.;
                    }
                } else {
                    doAllClear();
                    return "";
                }
                // Only a t_text of "2" sets the flag to true. Any other text, including "", counts
                // as false.
                if (t_text.equals("2")) { //payments at the beginning of each period
                    result = FinComputations.fv(r, n, pmt, pv, true);
                } else {
                    result = FinComputations.fv(r, n, pmt, pv, false);
                }
                s_result = Double.toString(result);
                break;
            case 3: //Present value
                if (f_text.contains("~")) {
                    fv = Double.parseDouble(text_fv);
                } else {
                    fv = Double.parseDouble(f_text);
                }

                if (n_text.contains("~")) {
                    n = Double.parseDouble(text_n);
                } else {
                    n = Double.parseDouble(n_text);
                }
                if (y_text.contains("~")) {
                    pmt = -Double.parseDouble(text_pmt);
                } else {
                    pmt = -Double.parseDouble(y_text);
                }
                if (cp_freq == 1. && pay_freq == 1.) {
                    // r_text goes straight to parseDouble here. Text it cannot read throws
                    // NumberFormatException instead of clearing the inputs.
                    r = Double.parseDouble(r_text) / 100.;
                } else {
                    r = Math.pow(Double.parseDouble(r_text) / 100. / cp_freq + 1.,
                            cp_freq / pay_freq) -1.;
                }
                if (t_text.equals("2")) {
                    // The result of pv is negated back, so it is shown with the sign of the
                    // entered amounts. fv keeps its entered sign and pmt is negated.
                    result = -FinComputations.pv(r, n, pmt, fv,true);
                } else {
                    result = -FinComputations.pv(r, n, pmt, fv, false);
                }
                s_result = Double.toString(result);
                break;
            case 4: //Payment amount
                if (p_text.contains("~") ) {
                    pv = -Double.parseDouble(text_pv);
                } else {
                    pv = -Double.parseDouble(p_text);
                }
                if (f_text.contains("~")) {
                    fv = Double.parseDouble(text_fv);
                } else {
                    fv = Double.parseDouble(f_text);
                }
                if (n_text.contains("~")) {
                    n = Double.parseDouble(text_n);
                } else {
                    n = Double.parseDouble(n_text);
                }
                if (isNumeric(r_text)) {
                    if (cp_freq == 1. && pay_freq == 1.) {
                        r = Double.parseDouble(r_text) / 100.;
                    } else {
                        r = Math.pow(Double.parseDouble(r_text) / 100. / cp_freq + 1.,
                            cp_freq / pay_freq) - 1.;
                    }
                } else {
                    doAllClear();
                    return "";
                }
                if (t_text.equals("2")) {
                    result = -FinComputations.pmt(r, n, pv, fv, true);
                } else {
                    result = -FinComputations.pmt(r, n, pv, fv, false);
                }
                s_result = Double.toString(result);
                break;
            case 5: //Number of periods
                if (p_text.contains("~")) {
                    pv = -Double.parseDouble(text_pv);
                } else {
                    pv = -Double.parseDouble(p_text);
                }
                if (f_text.contains("~")) {
                    fv = Double.parseDouble(text_fv);
                } else {
                    fv = Double.parseDouble(f_text);
                }
                if (y_text.contains("~")) {
                    pmt = -Double.parseDouble(text_pmt);
                } else {
                    pmt = -Double.parseDouble(y_text);
                }
                if (isNumeric(r_text)) {
                    if (cp_freq == 1. && pay_freq == 1.) {
                        r = Double.parseDouble(r_text) / 100.;
                    } else {
                        r = Math.pow(Double.parseDouble(r_text) / 100. / cp_freq + 1.,
                                cp_freq / pay_freq) - 1.;
                    }
                } else {
                    doAllClear();
                    return "";
                }
                if (t_text.equals("2")) {
                    result = FinComputations.nper(r, pmt, pv, fv, true);
                } else {
                    result = FinComputations.nper(r, pmt, pv, fv, false);
                }
                s_result = Double.toString(result);
                break;
            case 6: //Net present value using periodic rate and cash-flows.
                // The pipe is escaped because split takes a regular expression. "300|400|" splits
                // to two flows, since trailing empty strings are dropped. An empty cf_text splits
                // to one empty string, which parseDouble rejects.
                String[] strflows_npv = cf_text.split("\\|");
                // Index 0 holds the negated investment and the entered flows follow. inv 1000 with
                // "300|400|500" gives [-1000, 300, 400, 500].
                cashflows = new double[strflows_npv.length +1];
                if (inv_text.contains("~")) {
                    cashflows[0] = -Double.parseDouble(text_inv);
                } else {
                    cashflows[0] = -Double.parseDouble(inv_text);
                }
                for (int i = 0; i < strflows_npv.length;  i++) {
                    cashflows[i + 1] = Double.parseDouble(strflows_npv[i]);
                }
                if (isNumeric(r_text)) {
                    if (cp_freq == 1. && pay_freq == 1.) {
                        r = Double.parseDouble(r_text) / 100.;
                    } else {
                        r = Math.pow(Double.parseDouble(r_text) / 100. / cp_freq + 1.,
                                cp_freq / pay_freq) - 1.;
                    }
                } else {
                    doAllClear();
                    return "";
                }
                result = FinComputations.npv(r, cashflows);
                s_result = Double.toString(result);
                break;
            case 7: //Internal rate of return
                String[] strflows_irr = cf_text.split("\\|");
                cashflows = new double[strflows_irr.length +1];
                if (inv_text.contains("~")) {
                    cashflows[0] = -Double.parseDouble(text_inv);
                } else {
                    cashflows[0] = -Double.parseDouble(inv_text);
                }
                for (int i = 0; i < strflows_irr.length;  i++) {
                    cashflows[i + 1] = Double.parseDouble(strflows_irr[i]);
                }
                // 0.1 is the starting guess handed to irr. The returned fraction is turned into a
                // percent.
                r = 0.1;
                irr = FinComputations.irr(cashflows, r);
                result = irr * 100.;
                s_result = Double.toString(result);
                break;
            case 8: //Modified internal rate of return, using the rates r and r1
                String[] strflows_mirr = cf_text.split("\\|");
                cashflows = new double[strflows_mirr.length +1];
                if (inv_text.contains("~")) {
                    cashflows[0] = -Double.parseDouble(text_inv);
                } else {
                    cashflows[0] = -Double.parseDouble(inv_text);
                }
                for (int i = 0; i < strflows_mirr.length;  i++) {
                    cashflows[i + 1] = Double.parseDouble(strflows_mirr[i]);
                }
                if (cp_freq == 1. && pay_freq == 1.) {
                    r = Double.parseDouble(r_text) / 100.;
                } else {
                    r = Math.pow(Double.parseDouble(r_text) / 100. / cp_freq + 1.,
                            cp_freq / pay_freq) - 1.;
                }
                if (cp_freq == 1. && pay_freq == 1.) {
                    // r1_text is converted with the same frequencies as r, and neither rate text
                    // goes through isNumeric here.
                    r1 = Double.parseDouble(r1_text) / 100.;
                } else {
                    r1 = Math.pow(Double.parseDouble(r1_text) / 100. / cp_freq + 1.,
                            cp_freq / pay_freq) - 1.;
                }
                result = FinComputations.mirr(r, r1, cashflows) * 100.;
                s_result = Double.toString(result);
                break;
            case 9: //Discounted payback period
                String[] strflows_dpp = cf_text.split("\\|");
                cashflows = new double[strflows_dpp.length +1];
                if (inv_text.contains("~")) {
                    cashflows[0] = -Double.parseDouble(text_inv);
                } else {
                    cashflows[0] = -Double.parseDouble(inv_text);
                }
                for (int i = 0; i < strflows_dpp.length;  i++) {
                    cashflows[i + 1] = Double.parseDouble(strflows_dpp[i]);
                }
                if (isNumeric(r_text)) {
                    if (cp_freq == 1. && pay_freq == 1.) {
                        r = Double.parseDouble(r_text) / 100.;
                    } else {
                        r = Math.pow(Double.parseDouble(r_text) / 100. / cp_freq + 1.,
                                cp_freq / pay_freq) - 1.;
                    }
                } else {
                    doAllClear();
                    return "";
                }
                result = FinComputations.dpp(r, cashflows);
                s_result = Double.toString(result);
                // A dpp result of exactly 0 is shown as the no-payback message. A computed value
                // of 0 cannot be told apart from that case.
                if (result == 0.) {
                    s_result = getString(R.string.no_payback);
                }
                break;
            case 10: //Net present value compounded forward over all periods
                String[] strflow_p = cf_text.split("\\|");
                int len = strflow_p.length + 1;
                cashflows = new double[len];
                if (inv_text.contains("~")) {
                    cashflows[0] = -Double.parseDouble(text_inv);
                } else {
                    if (isNumeric(inv_text)) {
                        cashflows[0] = -Double.parseDouble(inv_text);
                    } else {
                        doAllClear();
                        return ""; //Invalid input!
                    }
                }
                for (int i = 0; i < strflow_p.length; i++) {
                    cashflows[i + 1] = Double.parseDouble(strflow_p[i]);
                }
                if (isNumeric(r_text)) {
                    if (cp_freq == 1. && pay_freq == 1.) {
                        r = Double.parseDouble(r_text) / 100.;
                    } else {
                        r = Math.pow(Double.parseDouble(r_text) / 100. / cp_freq + 1.,
                                cp_freq / pay_freq) - 1.;
                    }
                } else {
                    doAllClear();
                    return "";
                }
                // len counts the initial investment plus every flow, so three entered flows give a
                // factor of (1 + r)^4 applied to the npv result.
                result = FinComputations.npv(r, cashflows) * Math.pow(r + 1., len);
                s_result = Double.toString(result);
                break;
            case 11: //Annuity: payment amount.
                if (p_text.contains("~")) {
                    pmt = Double.parseDouble(text_pv);
                } else {
                    pmt = Double.parseDouble(p_text);
                }
                if (n_text.contains("~")) {
                    n = Double.parseDouble(text_n);
                } else {
                    n = Double.parseDouble(n_text);
                }
                if (isNumeric(r_text)) {
                    if (cp_freq == 1. && pay_freq == 1.) {
                        r = Double.parseDouble(r_text) / 100.;
                    } else {
                        r = Math.pow(Double.parseDouble(r_text) / 100. / cp_freq + 1.,
                                cp_freq / pay_freq) - 1.;
                    }
                } else {
                    doAllClear();
                    return "";
                }
                result = FinComputations.a_pmt(r, n, pay_freq, pmt);
                s_result = Double.toString(result);
                break;
            case 12: //Annuity: loan balance
                if (p_text.contains("~")) {
                    pv = Double.parseDouble(text_pv);
                } else {
                    pv = Double.parseDouble(p_text);
                }
                if (n_text.contains("~")) {
                    n = Double.parseDouble(text_n);
                } else {
                    n = Double.parseDouble(n_text);
                }
                if (isNumeric(r_text)) {
                    if (cp_freq == 1. && pay_freq == 1.) {
                        r = Double.parseDouble(r_text) / 100.;
                    } else {
                        r = Math.pow(Double.parseDouble(r_text) / 100. / cp_freq + 1.,
                                cp_freq / pay_freq) - 1.;
                    }
                } else {
                    doAllClear();
                    return "";
                }
                result = FinComputations.a_bal_1(r, n, Double.parseDouble(n1_text) , pay_freq, pv);
                s_result = Double.toString(result);
                break;
            case 13: //Annuity: interest paid in one period
                if (p_text.contains("~")) {
                    pv = Double.parseDouble(text_pv);
                } else {
                    pv = Double.parseDouble(p_text);
                }
                if (n_text.contains("~")) {
                    n = Double.parseDouble(text_n);
                } else {
                    n = Double.parseDouble(n_text);
                }
                if (isNumeric(r_text)) {
                    if (cp_freq == 1. && pay_freq == 1.) {
                        r = Double.parseDouble(r_text) / 100.;
                    } else {
                        r = Math.pow(Double.parseDouble(r_text) / 100. / cp_freq + 1.,
                                cp_freq / pay_freq) - 1.;
                    }
                } else {
                    doAllClear();
                    return "";
                }
                result = FinComputations.a_int_1(r, n, Double.parseDouble(n1_text) , pay_freq, pv);
                s_result = Double.toString(result);
                break;
            case 14: //Annuity: principal paid in one period
                if (p_text.contains("~")) {
                    pv = Double.parseDouble(text_pv);
                } else {
                    pv = Double.parseDouble(p_text);
                }
                if (n_text.contains("~")) {
                    n = Double.parseDouble(text_n);
                } else {
                    n = Double.parseDouble(n_text);
                }
                if (isNumeric(r_text)) {
                    if (cp_freq == 1. && pay_freq == 1.) {
                        r = Double.parseDouble(r_text) / 100.;
                    } else {
                        r = Math.pow(Double.parseDouble(r_text) / 100. / cp_freq + 1.,
                                cp_freq / pay_freq) - 1.;
                    }
                } else {
                    doAllClear();
                    return "";
                }
                result = FinComputations.a_prn_1(r, n, Double.parseDouble(n1_text) , pay_freq, pv);
                s_result = Double.toString(result);
                break;
            case 15: //Annuity: Loan interest paid during some periods.
                if (p_text.contains("~")) {
                    pv = Double.parseDouble(text_pv);
                } else {
                    pv = Double.parseDouble(p_text);
                }
                if (n_text.contains("~")) {
                    n = Double.parseDouble(text_n);
                } else {
                    n = Double.parseDouble(n_text);
                }
                if (isNumeric(r_text)) {
                    if (cp_freq == 1. && pay_freq == 1.) {
                        r = Double.parseDouble(r_text) / 100.;
                    } else {
                        r = Math.pow(Double.parseDouble(r_text) / 100. / cp_freq + 1.,
                                cp_freq / pay_freq) - 1.;
                    }
                } else {
                    doAllClear();
                    return "";
                }
                int n1 = Integer.parseInt(n1_text);
                int n2 = Integer.parseInt(n2_text);
                result = 0.;
                tempdouble = FinComputations.a_int(r, n, pay_freq, pv);
                // n1 and n2 are 1-based, inclusive period numbers mapped to array indexes n1-1 to
                // n2-1. For n1 3 and n2 5 this sums indexes 2, 3 and 4. n1 below 1 or n2 past the
                // array length throws ArrayIndexOutOfBoundsException. n1 greater than n2 leaves
                // the sum at 0.
                for (int i = n1 - 1; i < n2; i++) {
                    result += tempdouble[i];
                }
                s_result = Double.toString(result);
                break;
            case 16: //Annuity: Loan principal paid during some periods.
                if (p_text.contains("~")) {
                    pv = Double.parseDouble(text_pv);
                } else {
                    pv = Double.parseDouble(p_text);
                }
                if (n_text.contains("~")) {
                    n = Double.parseDouble(text_n);
                } else {
                    n = Double.parseDouble(n_text);
                }
                if (isNumeric(r_text)) {
                    if (cp_freq == 1. && pay_freq == 1.) {
                        r = Double.parseDouble(r_text) / 100.;
                    } else {
                        r = Math.pow(Double.parseDouble(r_text) / 100. / cp_freq + 1.,
                                cp_freq / pay_freq) - 1.;
                    }
                } else {
                    doAllClear();
                    return "";
                }
                // n1 and n2 are declared in case 15. A switch body is one scope, so here they are
                // only assigned. Putting case 15 in its own braces would stop this case from
                // compiling.
                n1 = Integer.parseInt(n1_text);
                n2 = Integer.parseInt(n2_text);
                sum = 0.;
                // The principal for the range is total payments minus total interest. For n1 3 and
                // n2 5 the payment is counted 3 times, and the interest of those same three
                // periods is subtracted.
                pmt = FinComputations.a_pmt(r, n, pay_freq, pv) * (n2 - n1 + 1);
                tempdouble = FinComputations.a_int(r, n, pay_freq, pv);
                for (int i = n1 - 1; i < n2; i++) {
                    sum += tempdouble[i];
                }
                result = pmt - sum;
                s_result = Double.toString(result);
                break;
            case 17: //Amortization
                if (p_text.contains("~")) {
                    pv = Double.parseDouble(text_pv);
                } else {
                    pv = Double.parseDouble(p_text);
                }
                if (n_text.contains("~")) {
                    n = Double.parseDouble(text_n);
                } else {
                    n = Double.parseDouble(n_text);
                }
                if (isNumeric(r_text)) {
                    if (cp_freq == 1. && pay_freq == 1.) {
                        r = Double.parseDouble(r_text) / 100.;
                    } else {
                        r = Math.pow(Double.parseDouble(r_text) / 100. / cp_freq + 1.,
                                cp_freq / pay_freq) - 1.;
                    }
                } else {
                    doAllClear();
                    return "";
                }
                // The cast truncates, so pay_freq 12 with n 2.5 gives 30 periods. The same size
                // sets the preallocated arrays and the divisor in option 2.
                size = (int) (pay_freq * n);
                interest = new double[size];
                balance = new double[size];
                // t_text must parse as an integer from 1 to 4. Any other integer throws
                // IllegalStateException, and non-integer text throws NumberFormatException.
                switch (Integer.parseInt(t_text)) {
                    case 1:  //(option code 1): a_pmt
                        // Option 1 writes to the field pmt through this.pmt. The computed arrays
                        // replace the arrays allocated just above. Only option 4 fills those
                        // preallocated arrays itself.
                        this.pmt = FinComputations.a_pmt(r, n, pay_freq, pv);
                        interest = FinComputations.a_int(r, n, pay_freq, pv);
                        balance = FinComputations.a_bal(r, n, pay_freq, pv);

                        break;
                    case 2: //(option code 2) Constant Payments
                        // The principal share is the same in every period. With size 0 this double
                        // division gives Infinity, or NaN for pv 0, without throwing an exception.
                        this.pmt = pv/size;
                        interest = FinComputations.a_int_c(r, n, pay_freq, pv);
                        balance = FinComputations.a_bal_c( n, pay_freq, pv);
                        break;
                    case 3: //(option code 3) graduated payments
                        this.pmt = FinComputations.a_pmt_g(r, n, pay_freq, pv);
                        interest = FinComputations.a_int_g(r, n, pay_freq, pv);
                        balance = FinComputations.a_bal_g(r, n, pay_freq, pv);
                        break;
                    case 4: //(option code 4) interest payments only
                        this.pmt = r * pv;
                        // In every period the interest is r * pv and the balance stays pv. Only
                        // the last period drops the balance to 0. Option 4 fills the arrays
                        // allocated above, so they must already hold size entries.
                        for (int i = 0; i < size; i++) {
                            if (i == size -1) {
                                interest[i] = pv * r;
                                balance[i] = 0;
                            } else {
                                interest[i] = this.pmt;
                                balance[i] = pv;
                            }
                        }
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + Integer.parseInt(t_text));
                }
                // Case 17 leaves s_result as "". Its outputs live in size, this.pmt, interest and
                // balance, and previous_result is set to "".
                break;
            case 18: //Amortization: payment and interest per period
                if (p_text.contains("~")) {
                    pv = Double.parseDouble(text_pv);
                } else {
                    pv = Double.parseDouble(p_text);
                }
                if (n_text.contains("~")) {
                    n = Double.parseDouble(text_n);
                } else {
                    n = Double.parseDouble(n_text);
                }
                if (isNumeric(r_text)) {
                    if (cp_freq == 1. && pay_freq == 1.) {
                        r = Double.parseDouble(r_text) / 100.;
                    } else {
                        r = Math.pow(Double.parseDouble(r_text) / 100. / cp_freq + 1.,
                                cp_freq / pay_freq) - 1.;
                    }
                } else {
                    doAllClear();
                    return "";
                }
                // This payment is overridden by options 2 to 4. The balance array is not touched
                // in this case.
                this.pmt = FinComputations.a_pmt(r, n, pay_freq, pv);
                size = (int) (pay_freq * n);
                interest = new double[size];
                switch (Integer.parseInt(t_text)) {
                    case 1:  //(option code 1)
                        interest = FinComputations.a_int(r, n, pay_freq, pv);
                        break;
                    case 2: //(option code 2) Constant Payments
                        this.pmt = pv/size;
                        interest = FinComputations.a_int_c(r, n, pay_freq, pv);
                        break;
                    case 3: //(option code 3) graduated payments
                        this.pmt = FinComputations.a_pmt_g(r, n, pay_freq, pv);
                        interest = FinComputations.a_int(r, n, pay_freq, pv);
                        break;
                    case 4: //(option code 4) interest payments only
                        this.pmt = r * pv;
                        for (int i = 0; i < size; i++) {
                            interest[i] = this.pmt;
                        }
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + Integer.parseInt(t_text));
                }
                break;
            case 19: //Interest rates: effective annual rate
                if (isNumeric(r_text)) {
                    r = Double.parseDouble(r_text) / 100.;
                } else {
                    doAllClear();
                    return "";
                }
                // m compounding periods a year: (1 + r/m)^m - 1. 12% with cp_freq 12 gives 1.01^12
                // - 1, about 12.6825%.
                result = (Math.pow(r / cp_freq + 1., cp_freq) - 1.) * 100.;
                s_result = Double.toString(result);
                break;
            case 20: //Interest rates: nominal interest rate
                if (isNumeric(r_text)) {
                    r = Double.parseDouble(r_text) / 100.;
                } else {
                    doAllClear();
                    return "";
                }
                // This is the inverse of case 19. 12.6825% with cp_freq 12 gives back about 12%.
                result = cp_freq * (Math.pow(r + 1., 1. / cp_freq) - 1.) * 100.;
                s_result = Double.toString(result);
                break;
            case 21: //Discounts: discounted amount
                if (p_text.contains("~")) {
                    pv = Double.parseDouble(text_pv);
                } else {
                    pv = Double.parseDouble(p_text);
                }
                if (isNumeric(r_text)) {
                    r = Double.parseDouble(r_text) / 100.;
                } else {
                    doAllClear();
                    return "";
                }
                // 200 at 25% gives 150.
                result = pv * (1. - r);
                s_result = Double.toString(result);
                break;
            case 22: //Discounts: amount before the discount
                if (p_text.contains("~")) {
                    pv = Double.parseDouble(text_pv);
                } else {
                    pv = Double.parseDouble(p_text);
                }
                if (isNumeric(r_text)) {
                    r = Double.parseDouble(r_text) / 100.;
                } else {
                    doAllClear();
                    return "";
                }
                // 150 at 25% gives back 200. A rate of 100% divides by zero and yields Infinity.
                result = pv / ( 1. - r);
                s_result = Double.toString(result);
                break;
            case 23: //Markups: rates from original cost and marked-up price
                // Both texts are parsed as entered, without the "~" evaluation.
                pv = Double.parseDouble(p_text);
                fv = Double.parseDouble(f_text);
                // Zero cost and zero price are caught before either division and get their own
                // result codes.
                if (pv == 0. && fv == 0.) {
                    s_result = "0|0";
                } else if (pv == 0.) { //cst0 = cost is zero
                    s_result = "cst0";
                } else if (fv == 0.) { //prc0 = price is zero
                    s_result = "prc0";
                } else {
                    // The result is two percents separated by "|": the first relative to price,
                    // the second relative to cost. Cost 80 and price 100 give about 20 and 25.
                    s_result = (1. - pv / fv) * 100. + "|" + (fv - pv) / pv  * 100.0;
                }
                break;
            case 24: //Time intervals: days between dates
                s_result = DateFunctions.days_between_dates(p_text, f_text, date_format);
                break;
            case 25: //Time intervals: Later date point based on days
                s_result = DateFunctions.datenday_after_days(p_text, f_text, date_format);
                break;
            case 31: //Bonds: clean bond price.
                if (p_text.contains("~")) {
                    pv = Double.parseDouble(text_pv);
                } else {
                    pv = Double.parseDouble(p_text);
                }
                double rd, y, per;
                String sa;
                // r_text and r1_text are passed as entered, not divided by 100.
                rd = Double.parseDouble(r_text);
                y = Double.parseDouble(r1_text);
                per = pv;
                sa = n1_text;
                result = FinComputations.clean_bond_price(rd, y, per, sa, n2_text, t_text, date_format);
                s_result = Double.toString(result);
                break;
            case 32: //Bonds: yield to maturity
                if (p_text.contains("~")) {
                    pv = Double.parseDouble(text_pv);
                } else {
                    pv = Double.parseDouble(p_text);
                }
                if (f_text.contains("~")) {
                    fv = Double.parseDouble(text_fv);
                } else {
                    fv = Double.parseDouble(f_text);
                }
                sa = n1_text;
                rd = Double.parseDouble(r_text);
                per = pv;
                r = FinComputations.yield_to_maturity(rd, fv, per, sa, n2_text, t_text, date_format);
                // The returned fraction is turned into a percent.
                result = r * 100.;
                s_result = Double.toString(result);
                break;
            case 33: //Bonds: yield to call
                if (p_text.contains("~")) {
                    pv = Double.parseDouble(text_pv);
                } else {
                    pv = Double.parseDouble(p_text);
                }
                if (f_text.contains("~")) {
                    fv = Double.parseDouble(text_fv);
                } else {
                    fv = Double.parseDouble(f_text);
                }
                sa = n1_text;
                rd = Double.parseDouble(r_text);
                per = pv;
                r = FinComputations.yield_to_call(rd, fv, per, Double.parseDouble(y_text), sa, n2_text, t_text, date_format);
                result = r * 100.;
                s_result = Double.toString(result);
                break;
            case 34: //Bonds: Macaulay duration
                if (p_text.contains("~")) {
                    pv = Double.parseDouble(text_pv);
                } else {
                    pv = Double.parseDouble(p_text);
                }
                rd = Double.parseDouble(r_text);
                y = Double.parseDouble(r1_text);
                per = pv;
                sa = n1_text;
                result = FinComputations.macaulay_duration(rd, y, per, sa, n2_text, t_text, date_format);
                s_result = Double.toString(result);
                break;
            case 35: //Bonds: convexity
                if (p_text.contains("~")) {
                    pv = Double.parseDouble(text_pv);
                } else {
                    pv = Double.parseDouble(p_text);
                }
                rd = Double.parseDouble(r_text);
                y = Double.parseDouble(r1_text);
                per = pv;
                sa = n1_text;
                result = FinComputations.convexity(rd, y, per, sa, n2_text, t_text, date_format);
                s_result = Double.toString(result);
                break;
            case 36: //Operating breakeven point
                if (p_text.contains("~")) {
                    pv = Double.parseDouble(text_pv);
                } else {
                    pv = Double.parseDouble(p_text);
                }
                if (f_text.contains("~")) {
                    fv = Double.parseDouble(text_fv);
                } else {
                    fv = Double.parseDouble(f_text);
                }
                if (y_text.contains("~")) {
                    pmt = Double.parseDouble(text_pmt);
                } else {
                    pmt = Double.parseDouble(y_text);
                }
                result = FinComputations.operating_breakeven(pv, fv, pmt);
                s_result = Double.toString(result);
                break;
            case 37: //Interest breakeven point
                if (p_text.contains("~")) {
                    pv = Double.parseDouble(text_pv);
                } else {
                    pv = Double.parseDouble(p_text);
                }
                if (f_text.contains("~")) {
                    fv = Double.parseDouble(text_fv);
                } else {
                    fv = Double.parseDouble(f_text);
                }
                if (y_text.contains("~")) {
                    pmt = Double.parseDouble(text_pmt);
                } else {
                    pmt = Double.parseDouble(y_text);
                }
                if (n_text.contains("~")) {
                    n = Double.parseDouble(text_n);
                } else {
                    n = Double.parseDouble(n_text);
                }
                // The percent is multiplied by the period count, not compounded. n 3 with 5% gives
                // r 0.15.
                r = n * Double.parseDouble(r_text) / 100.;
                result = FinComputations.interest_breakeven(pv, fv, pmt, r);
                s_result = Double.toString(result);
                break;
            case 38: //Investment breakeven point
                if (p_text.contains("~")) {
                    pv = Double.parseDouble(text_pv);
                } else {
                    pv = Double.parseDouble(p_text);
                }
                if (f_text.contains("~")) {
                    fv = Double.parseDouble(text_fv);
                } else {
                    fv = Double.parseDouble(f_text);
                }
                if (y_text.contains("~")) {
                    pmt = Double.parseDouble(text_pmt);
                } else {
                    pmt = Double.parseDouble(y_text);
                }
                if (n_text.contains("~")) {
                    n = Double.parseDouble(text_n);
                } else {
                    n = Double.parseDouble(n_text);
                }
                r = n * Double.parseDouble(r_text) / 100.;
                // n is reused. It first scales r_text into r, then is overwritten with the n1
                // value to scale r1_text into r1. Swapping these steps would pair each rate with
                // the wrong count.
                if (n1_text.contains("~")) {
                    n = Double.parseDouble(text_n1);
                } else {
                    n = Double.parseDouble(n1_text);
                }
                r1 = n * Double.parseDouble(r1_text) / 100.;
                result = FinComputations.investment_breakeven(pv, fv, pmt, r, r1);
                s_result = Double.toString(result);
                break;
            case 39: //Time intervals: Earlier date point based on days
                s_result = DateFunctions.datenday_before_days(p_text, f_text, date_format);
                break;
            case 40: //Interest rate from present value, future value and payments
                if (p_text.contains("~")) {
                    pv = -Double.parseDouble(text_pv);
                } else {
                    pv = -Double.parseDouble(p_text);
                }
                if (f_text.contains("~")) {
                    fv = Double.parseDouble(text_fv);
                } else {
                    fv = Double.parseDouble(f_text);
                }
                // n_text is parsed as entered here, without the "~" evaluation.
                n = Double.parseDouble(n_text);
                if (y_text.contains("~")) {
                    pmt = -Double.parseDouble(text_pmt);
                } else {
                    pmt = -Double.parseDouble(y_text);
                }
                if (t_text.equals("2")) {
                    // 0.05 is the starting guess for annual_interest. Its result is a rate per
                    // payment period.
                    r = FinComputations.annual_interest(n, pmt, pv, fv, true, 0.05);
                } else {
                    r = FinComputations.annual_interest(n, pmt, pv, fv, false, 0.05);
                }
                // Comparing the text with "NaN" matches only a NaN result.
                if (Double.toString(r).equals("NaN")) {
                    s_result = "NaN";
                } else {
                    // The periodic rate is turned back into a nominal annual percent at the
                    // compounding frequency. r 0.01 with pay_freq 12 and cp_freq 12 gives 12%.
                    result = (Math.pow(r + 1., pay_freq / cp_freq) - 1.) * cp_freq * 100.;
                    s_result = Double.toString(result);
                }
                break;
            case 41: //Options: Implied volatility and greeks
                double S = Double.parseDouble(p_text); //underlying price
                double X = Double.parseDouble(f_text); //strike price
                double RF = Double.parseDouble(r_text) / 100.; //interest rate fraction
                // The option term is the day count between two date texts divided by 365.
                double T = Double.parseDouble(DateFunctions.days_between_dates(n_text, n1_text, date_format)) / 365.; //time measured in years
                double Q = Double.parseDouble(r1_text) / 100.;
                double premium = Double.parseDouble(y_text); //option price
                int call_put = Integer.parseInt(t_text);
                // A NaN volatility returns at once. The greeks are not computed, and
                // previous_result is left unchanged.
                double sigma = FinComputations.BlackScholesImpliedVolatility(S, X, RF, T, Q, premium, call_put);
                if (Double.toString(sigma).equals("NaN")) {
                        return "NaN";
                }
                double delta = FinComputations.BlackScholesDelta(S, X, RF, T, Q, sigma, call_put);
                double gamma = FinComputations.BlackScholesGamma(S, X, RF, T, Q, sigma, call_put);
                double vega = FinComputations.BlackScholesVega(S, X,RF, T, Q, sigma);
                double theta = FinComputations.BlackScholesTheta(S, X, RF, T, Q, sigma, call_put);
                double rho = FinComputations.BlackScholesRho(S, X, RF, T, sigma, call_put);
                // The lines are joined with "<br />" for HTML display. Volatility is shown as a
                // percent using format arguments 4 and 2, and the greeks use decimals.
                s_result =
                        getString(R.string.implied_volatility) + " " + FormatNumber.doFormatNumber(
                                Double.toString(sigma * 100.), point, 4, 2, false )
                        + "%" + "<br />" + getString(R.string.greek_delta) + " "
                        + FormatNumber.doFormatNumber(Double.toString(delta), point, 1, decimals, false) + "<br />"
                        + getString(R.string.greek_gamma) + " "
                        + FormatNumber.doFormatNumber(Double.toString(gamma), point, 1, decimals, false) + "<br />"
                        + getString(R.string.greek_vega) + " "
                        + FormatNumber.doFormatNumber(Double.toString(vega), point, 1, decimals, false) + "<br />"
                        + getString(R.string.greek_theta) + " "
                        + FormatNumber.doFormatNumber(Double.toString(theta), point, 1, decimals, false) + "<br />"
                        + getString(R.string.greek_rho) + " "
                        + FormatNumber.doFormatNumber(Double.toString(rho), point, 1, decimals, false);
                break;
            case 42: //Days between dates using the 360-day year convention
                s_result = DateFunctions.days_between_dates_360(p_text, f_text, Integer.parseInt(t_text), date_format);
                break;
            case 43: //IRR for cash flows on possibly irregular dates (XIRR)
                String[] strflows_xirr = cf_text.split("\\|");
                String[] flowdates_xirr = cf_dates_text.split("\\|");
                int clen = strflows_xirr.length + 1;
                cashflows = new double[clen];
                if (inv_text.contains("~")) {
                    cashflows[0] = -Double.parseDouble(text_inv);
                } else {
                    cashflows[0] = -Double.parseDouble(inv_text);
                }
                for (int i = 1; i < clen;  i++) {
                    cashflows[i] = Double.parseDouble(strflows_xirr[i -1]);
                }
                int ddlen = flowdates_xirr.length + 1;
                flowdates = new String[ddlen];
                flowdates[0] = n_text;
                // The date of the initial investment comes from n_text and sits at index 0, ahead
                // of the entered dates. This lines up flowdates[i] with cashflows[i]. The two
                // split lists are not compared, so the number of dates depends only on
                // cf_dates_text.
                System.arraycopy(flowdates_xirr, 0, flowdates, 1, ddlen - 1);
                // 0.1 is the starting guess passed to getXIRR. The returned fraction is scaled to
                // a percent.
                result = FinComputations.getXIRR(0.1, cashflows, flowdates, date_format) * 100.;
                if (Double.isNaN(result)) {
                    s_result = "NaN";
                } else if (result == Double.POSITIVE_INFINITY ) {
                    s_result = "Infinity";
                } else {
                    s_result = Double.toString(result);
                }
                break;
            case 44: //Cash flows on irregular dates at a given rate
                String[] strflows_total_f_xirr = cf_text.split("\\|");
                String[] flowdates_total_f_xirr = cf_dates_text.split("\\|");
                int tlen = strflows_total_f_xirr.length + 1;
                cashflows = new double[tlen];
                if (inv_text.contains("~")) {
                    cashflows[0] = -Double.parseDouble(text_inv);
                } else {
                    cashflows[0] = -Double.parseDouble(inv_text);
                }
                for (int i = 1; i < tlen;  i++) {
                    cashflows[i] = Double.parseDouble(strflows_total_f_xirr[i -1]);
                }
                int ddlen_t = flowdates_total_f_xirr.length + 1;
                flowdates = new String[ddlen_t];
                flowdates[0] = n_text;
                System.arraycopy(flowdates_total_f_xirr, 0, flowdates, 1, ddlen_t - 1);
                // The rate uses the same frequency conversion as the periodic cases before
                // total_f_xirr receives it.
                if (cp_freq == 1. && pay_freq == 1.) {
                    r = Double.parseDouble(r_text) / 100.;
                } else {
                    r = Math.pow(Double.parseDouble(r_text) / 100. / cp_freq + 1.,
                            cp_freq / pay_freq) - 1.;
                }
                result = FinComputations.total_f_xirr(cashflows, flowdates, r, date_format);
                if (Double.isNaN(result)) {
                    s_result = "NaN";
                } else if (result == Double.POSITIVE_INFINITY ) {
                    s_result = "Infinity";
                } else {
                    s_result = Double.toString(result);
                }
                break;
            case 45: //Present value of a growing annuity
                // r_text and r1_text are percents turned into fractions. A t_text of "2" sets the
                // final flag.
                result = FinComputations.getPVGA(
                        p_text.contains("~") ? Double.parseDouble(text_pv) : Double.parseDouble(p_text),
                        n_text.contains("~") ? Double.parseDouble(text_n) : Double.parseDouble(n_text),
                        Double.parseDouble(r_text) / 100.,
                        Double.parseDouble(r1_text) / 100.,
                        t_text.equals("2"));
                s_result = Double.toString(result);
                break;
            case 46: //Future value of a growing annuity
                result = FinComputations.getFVGA(
                        p_text.contains("~") ? Double.parseDouble(text_pv) : Double.parseDouble(p_text),
                        n_text.contains("~") ? Double.parseDouble(text_n) : Double.parseDouble(n_text),
                        Double.parseDouble(r_text) / 100.,
                        Double.parseDouble(r1_text) / 100.,
                        t_text.equals("2"));
                s_result = Double.toString(result);
                break;
            case 47: //Payment amount of a growing annuity using PV
                result = FinComputations.getPMTGA_PV(
                        p_text.contains("~") ? Double.parseDouble(text_pv) : Double.parseDouble(p_text),
                        n_text.contains("~") ? Double.parseDouble(text_n) : Double.parseDouble(n_text),
                        Double.parseDouble(r_text) / 100.,
                        Double.parseDouble(r1_text) / 100.,
                        t_text.equals("2"));
                s_result = Double.toString(result);
                break;
            case 48: //Payment amount of a growing annuity using FV
                result = FinComputations.getPMTGA_FV(
                        p_text.contains("~") ? Double.parseDouble(text_pv) : Double.parseDouble(p_text),
                        n_text.contains("~") ? Double.parseDouble(text_n) : Double.parseDouble(n_text),
                        Double.parseDouble(r_text) / 100.,
                        Double.parseDouble(r1_text) / 100.,
                        t_text.equals("2"));
                s_result = Double.toString(result);
                break;
            case 49: //Number of periods of a growing annuity using PV
                result = FinComputations.getNPERGA_PV(
                        p_text.contains("~") ? Double.parseDouble(text_pv) : Double.parseDouble(p_text),
                        f_text.contains("~") ? Double.parseDouble(text_fv) : Double.parseDouble(f_text),
                        Double.parseDouble(r_text) / 100.,
                        Double.parseDouble(r1_text) / 100.,
                        t_text.equals("2"));
                s_result = Double.toString(result);
                break;
            case 50: //Number of periods of a growing annuity using FV
                result = FinComputations.getNPERGA_FV(
                        p_text.contains("~") ? Double.parseDouble(text_pv) : Double.parseDouble(p_text),
                        f_text.contains("~") ? Double.parseDouble(text_fv) : Double.parseDouble(f_text),
                        Double.parseDouble(r_text) / 100.,
                        Double.parseDouble(r1_text) / 100.,
                        t_text.equals("2"));
                s_result = Double.toString(result);
                break;
            case 51: //Interest rate of a growing annuity using PV
                result = FinComputations.getINTGA_PV(
                        p_text.contains("~") ? Double.parseDouble(text_pv) : Double.parseDouble(p_text),
                        f_text.contains("~") ? Double.parseDouble(text_fv) : Double.parseDouble(f_text),
                        n_text.contains("~") ? Double.parseDouble(text_n) : Double.parseDouble(n_text),
                        Double.parseDouble(r1_text) / 100.,
                        t_text.equals("2"));
                // The returned fraction is turned into a percent.
                result *= 100.;
                s_result = Double.toString(result);
                break;
            case 52: //Interest rate of a growing annuity using FV
                result = FinComputations.getINTGA_FV(
                        p_text.contains("~") ? Double.parseDouble(text_pv) : Double.parseDouble(p_text),
                        f_text.contains("~") ? Double.parseDouble(text_fv) : Double.parseDouble(f_text),
                        n_text.contains("~") ? Double.parseDouble(text_n) : Double.parseDouble(n_text),
                        Double.parseDouble(r1_text) / 100.,
                        t_text.equals("2"));
                result *= 100.;
                s_result = Double.toString(result);
                break;
            case 53: //Growth rate of a growing annuity using PV
                result = FinComputations.getGROWGA_PV(
                        p_text.contains("~") ? Double.parseDouble(text_pv) : Double.parseDouble(p_text),
                        f_text.contains("~") ? Double.parseDouble(text_fv) : Double.parseDouble(f_text),
                        n_text.contains("~") ? Double.parseDouble(text_n) : Double.parseDouble(n_text),
                        Double.parseDouble(r_text) / 100.,
                        t_text.equals("2"));
                result *= 100.;
                s_result = Double.toString(result);
                break;
            case 54: //Growth rate of a growing annuity using FV
                result = FinComputations.getGROWGA_FV(
                        p_text.contains("~") ? Double.parseDouble(text_pv) : Double.parseDouble(p_text),
                        f_text.contains("~") ? Double.parseDouble(text_fv) : Double.parseDouble(f_text),
                        n_text.contains("~") ? Double.parseDouble(text_n) : Double.parseDouble(n_text),
                        Double.parseDouble(r_text) / 100.,
                        t_text.equals("2"));
                result *= 100.;
                s_result = Double.toString(result);
                break;
            case 55: //Amount divided by (1 + rate)
                // 110 at 10% gives 100.
                result = (p_text.contains("~") ? Double.parseDouble(text_pv) : Double.parseDouble(p_text)) /
                        ((Double.parseDouble(r_text) / 100.) + 1.);
                s_result = Double.toString(result);
                break;
            case 56: //Amount multiplied by (1 + rate)
                // 100 at 10% gives 110.
                result = (p_text.contains("~") ? Double.parseDouble(text_pv) : Double.parseDouble(p_text)) *
                        ((Double.parseDouble(r_text) / 100.) + 1.);
                s_result = Double.toString(result);
                break;
            case 57: //Options: option price and greeks
                double So = Double.parseDouble(p_text); //underlying price
                double Xf = Double.parseDouble(f_text); //strike price
                double Rf = Double.parseDouble(r_text) / 100.; //interest rate fraction
                double Tf = Double.parseDouble(DateFunctions.days_between_dates(n_text, n1_text, date_format)) / 365.; //time measured in years
                double Qf = Double.parseDouble(r1_text) / 100.;
                // y_text holds a volatility percent. 25 becomes 0.25.
                double Vf = Double.parseDouble(y_text) / 100.; //volatility fraction.
                int call_put_f = Integer.parseInt(t_text);
                double opt_price = FinComputations.BlackScholesOptionPrice(So, Xf, Rf, Tf, Qf, Vf, call_put_f);
                // A NaN price returns at once, skipping the greeks and previous_result.
                if (Double.toString(opt_price).equals("NaN")) {
                    return "NaN";
                }
                double delta_f = FinComputations.BlackScholesDelta(So, Xf, Rf, Tf, Qf, Vf, call_put_f);
                double gamma_f = FinComputations.BlackScholesGamma(So, Xf, Rf, Tf, Qf, Vf, call_put_f);
                double vega_f = FinComputations.BlackScholesVega(So, Xf, Rf, Tf, Qf, Vf);
                double theta_f = FinComputations.BlackScholesTheta(So, Xf, Rf, Tf, Qf, Vf, call_put_f);
                double rho_f = FinComputations.BlackScholesRho(So, Xf, Rf, Tf, Vf, call_put_f);
                s_result =
                        getString(R.string.option_price) + " " + FormatNumber.doFormatNumber(
                                Double.toString(opt_price), point, 4, 2, false )
                                + "<br />" + getString(R.string.greek_delta) + " "
                                + FormatNumber.doFormatNumber(Double.toString(delta_f), point, 1, decimals, false) + "<br />"
                                + getString(R.string.greek_gamma) + " "
                                + FormatNumber.doFormatNumber(Double.toString(gamma_f), point, 1, decimals, false) + "<br />"
                                + getString(R.string.greek_vega) + " "
                                + FormatNumber.doFormatNumber(Double.toString(vega_f), point, 1, decimals, false) + "<br />"
                                + getString(R.string.greek_theta) + " "
                                + FormatNumber.doFormatNumber(Double.toString(theta_f), point, 1, decimals, false) + "<br />"
                                + getString(R.string.greek_rho) + " "
                                + FormatNumber.doFormatNumber(Double.toString(rho_f), point, 1, decimals, false);
                break;
            default:
                // An unknown function leaves s_result as "", which then replaces previous_result.
                break;
        }
        if (function != 41) { //The implied volatility result is not kept as previous result.
            previous_result = s_result;
        }
        return s_result;
    }
}
