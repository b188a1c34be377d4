/*
 * Computes financial measures as static, stateless functions: time-value-of-money values and
 * solvers; cash-flow measures such as NPV, IRR, MIRR, discounted payback and XIRR; loan schedules;
 * bond yield, duration, convexity, price and accrued interest; break-even chart series;
 * Black-Scholes prices and Greeks; and growing-annuity values and solvers. No fields are shared,
 * so calls need no order, and the only outside calls go to DateFunctions for date gaps and
 * Statistics for normal-distribution values. fv and pv return a result whose sign is opposite to
 * the payments, and pmt and nper invert the same equations. The iterative solvers give up with
 * Double.NaN at their iteration caps. The bond methods reorder their date strings by basis before
 * measuring the gap in years.
 */
package com.lanrerel.android.financial_calculator_plus;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * The class has no fields and every method is static, so no instance is ever needed.
 */
@SuppressWarnings("SpellCheckingInspection")
public class FinComputations {

    // Estimates the linear growth for count periods using simple interest
    static double[] smpl_array(double i, double pmt, double npv, double pv) {

        // The array length comes from pmt truncated to int, while npv divides the index, so
        // element k is pv plus k/npv of one period's interest i*pv; i=0.1, pmt=3, npv=1, pv=100
        // gives [100, 110, 120]. A negative pmt makes the array constructor throw
        // NegativeArraySizeException.
        int length = (int) pmt;
        double[] invest = new double[length];
        for (int k = 0; k < invest.length; k++) {

            invest[k] = ((k / npv) * (i * pv)) + pv;
        }
        return invest;
    }

    //Financial Function: Future Value (Annuity)
    public static double fv(double i, double nper, double pmt, double pv, boolean pmtShift) {
        double fFv;

        // With no rate the growth terms vanish and the result is the negated sum of pv and all
        // payments, so pv=100, nper=3, pmt=10 gives -130; the exact test is needed because the
        // general formula divides by i.
        if (i == 0) {
            fFv = (-(pv + (nper * pmt)));
        } else {
            // General case -(pv*(1+i)^nper + pmt*k*((1+i)^nper-1)/i), with k = 1+i when pmtShift
            // is set and 1 otherwise. Example: i=0.1, nper=2, pmt=-100, pv=0, no shift gives
            // (1-1.21)*(-100)/0.1 = 210.
            fFv = ((1 - Math.pow((1 + i), nper)) * (pmtShift ? (1 + i) : 1) * pmt / i) - (pv * Math.pow((1 + i), nper));
        }

        return fFv;
    }

    static double[] fv_array(double i, double nper, double pmt, double pv, boolean pmtShift) {

        // Holds nper+1 values (nper truncated), one for each period end from 0 through nper; a
        // fractional nper such as 2.5 yields only 3 entries.
        double[] invest = new double[(int) nper + 1];
        // Period 0 has no growth or payments, so its value is just -pv, the same as fv with
        // nper=0.
        invest[0] = -pv;
        for (int k = 0; k < (invest.length - 1); k++) {
            // Each later entry repeats fv's formula for k+1 periods; the zero-rate test is
            // repeated inside the loop because the general formula divides by i.
            if (i == 0) {
                // If no interest (rate=0)
                invest[k + 1] = ((pv) + (pmt * (k + 1))) * -1;

            } else {
                // If interest (rate) exists
                double periods = k + 1;
                // Example: i=0.1, pmt=-100, pv=0, no shift gives 100 and then 210 after the
                // starting -pv, the last matching fv with nper=2.
                invest[k + 1] = ((1 - Math.pow((1 + i), periods)) * (pmtShift ? (1 + i) : 1) * pmt / i)
                        - (Math.pow((1 + i), periods) * pv);
            }
        }

        return invest;
    }

    //Financial Function: Present Value (Annuity)
    public static double pv(double i, double nper, double pmt, double fv, boolean pmtShift) {
        double fPv;

        // Zero rate: the discount factor is 1, so the result is the negated sum of fv and all
        // payments; fv=0, nper=3, pmt=-10 gives 30.
        if (i == 0) {
            fPv = ((-1) * ((fv) + (nper * pmt)));
        } else {
            // General case divides the future amounts by (1+i)^nper, with k as in fv. Example:
            // i=0.1, nper=2, pmt=-100, fv=0 gives 210/1.21 = 173.55, which pmt with the same
            // inputs turns back into -100.
            fPv = ((((1 - Math.pow((1 + i), nper)) / i) * (pmtShift ? (1 + i) : 1) * pmt - fv) / Math.pow((1 + i), nper));
        }

        return fPv;
    }

    static double[] pv_array(double i, double nper, double pmt, double fv, boolean pmtShift) {

        // Holds nper values (truncated), where entry k covers k+1 periods and there is no period-0
        // entry. Both branches compute the negation of pv for that count, so pmt=-100 at i=0.1
        // gives [-90.91, -173.55].
        double[] invest = new double[(int) nper];
        for (int k = 0; k < invest.length; k++) {
            if (i == 0) {
                // If no interest (rate=0)
                invest[k] = ((fv) + (pmt * (k + 1))) * 1;

            } else {
                // If interest (rate) exists
                double periods = k + 1;
                invest[k] = -(((1 - Math.pow((1 + i), periods)) / i) * (pmtShift ? (1 + i) : 1) * pmt - fv) / Math.pow((1 + i), periods);
            }
        }

        return invest;
    }

    /**
     * Solves the fv equation for the payment, npv being the period count. Zero rate gives
     * -(fv+pv)/npv, and npv=0 then yields an infinite or NaN double rather than an exception. The
     * general case is i*(pv*(1+i)^npv + fv)/((1-(1+i)^npv)*k), with k = 1+i when pmtShift is set.
     * Example: i=0.1, npv=2, pv=173.55, fv=0 gives 0.1*210/(-0.21) = -100, undoing the pv example.
     */
    public static double pmt(double i, double npv, double pv, double fv, boolean pmtShift) {
        double fPmt;

        if (i == 0) {
            fPmt = (((fv) + (pv)) * -1) / npv;
        } else {
            fPmt = ((i * ((pv * Math.pow((1 + i), npv)) + fv)) / ((1 - Math.pow((1 + i), npv)) * (pmtShift ? (1 + i) : 1)));
        }

        return fPmt;
    }

    /**
     * Solves the same equation for the period count. Zero rate gives -(fv+pv)/pmt; otherwise
     * ln((k*pmt - fv*i)/(k*pmt + pv*i))/ln(1+i). Example: i=0.1, pmt=-100, pv=173.55, fv=0 gives
     * ln(-100/-82.645) = ln(1.21), divided by ln(1.1), which is 2. A negative ratio makes Math.log
     * return NaN, so inputs with no solution come back as NaN.
     */
    public static double nper(double i, double pmt, double pv, double fv, boolean pmtShift) {
        double fNper;

        if (i == 0) {
            fNper = ((fv + pv) * -1) / pmt;
        } else {
            fNper = (Math.log((((pmtShift ? (1 + i) : 1) * pmt) - (fv * i)) / (((pmtShift ? (1 + i) : 1) * pmt) + (pv * i))) / Math.log(1 + i));
        }

        return fNper;
    }

    //Financial Function: Interest Rate
    public static double annual_interest(double n, double pmt, double pv, double fv, boolean pmtShift, double cint) {
        // x is the running periodic-rate estimate, starting from the caller's guess cint.
        double x = cint;

        // condition1 fixes the residual form for the whole iteration: positive payments use
        // equations with pv on its own or divided out, and all others use the standard equation
        // multiplied through.
        boolean condition1 = (pmt > 0);

        if (condition1) {
            // pv is negated before any estimate is made, so the starting guess and every residual
            // in the positive-payment branch see the negated value; the caller's variable is
            // untouched because doubles pass by value.
            pv = -pv;
            if (fv > 0) {
                // With positive fv as well, the guess becomes 2*(n*pmt - pv + fv)/((pv+fv)*n) on
                // the negated pv, discarding cint.
                x = ((n * pmt) - pv + fv) * 2 / ((pv + fv) * n);
            }
        }

        // Newton-Raphson iteration on the rate
        for (int i = 0; i < 2000; i++) {
            double FNPG0;
            double FNPG1;
            if (condition1) {
                if (pmtShift) {
                    // Zero fv reduces the equation to pv = pmtDue*(1-(1+x)^-n)/x, written without
                    // dividing by x so x=0 still gives a finite residual.
                    if (fv == 0) {
                        double pmtDue = pmt * (1 + x);
                        FNPG0 = pmtDue - Math.pow((1 + x), (-n)) * pmtDue - (x * pv);
                        FNPG1 = pmtDue * n * Math.pow((1 + x), (-n - 1)) - pv;
                    } else {
                        // Nonzero fv uses a form divided by pv, so pv must be nonzero; growth and
                        // fvPart are shared by the residual and its slope.
                        double growth = Math.pow((1 + x), n) * x;
                        double fvPart = (fv * x) / pv;
                        FNPG0 = (growth - fvPart) / (Math.pow((1 + x), n) - 1) - (pmt * (1 + x)) / pv;
                        FNPG1 = -pmt / pv
                                + (Math.pow((1 + x), n) + (n * x) / Math.pow((1 + x), (1 - n)) - fv / pv) / (Math.pow((1 + x), n) - 1)
                                + (-x * Math.pow((1 + x), n) + fvPart) * n
                                / (Math.pow((1 + x), (1 - n)) * Math.pow(-Math.pow((1 + x), n) + 1, 2));
                    }
                } else {
                    if (fv == 0) {
                        // The residual pmt*(1-(1+x)^-n) - x*pv is zero when pv equals the present
                        // value of n end-of-period payments, and FNPG1 is its derivative in x.
                        FNPG0 = pmt - Math.pow((1 + x), (-n)) * pmt - (x * pv);
                        FNPG1 = n * pmt * Math.pow((1 + x), (-n - 1)) - pv;
                    } else {
                        double growth = Math.pow((1 + x), n) * x;
                        double fvPart = (fv * x) / pv;
                        FNPG0 = (growth - fvPart) / (Math.pow((1 + x), n) - 1) - (pmt / pv);
                        FNPG1 = (Math.pow((1 + x), n) + (n * x) / Math.pow((1 + x), (1 - n)) - fv / pv) / (Math.pow((1 + x), n) - 1)
                                + n * (-x * Math.pow((1 + x), n) + fvPart)
                                / (Math.pow((1 + x), (1 - n)) * Math.pow(-Math.pow((1 + x), n) + 1, 2));
                    }
                }
            } else {
                // Other payment signs use the standard annuity equation multiplied by -x, giving
                // (1-(1+x)^n)*k*pmt - (fv + pv*(1+x)^n)*x, which stays finite at x=0.
                if (pmtShift) {
                    FNPG0 = pmt * (1 + x) * (1 - Math.pow((1 + x), n)) - (fv + Math.pow((1 + x), n) * pv) * x;
                    FNPG1 = -pmt * (Math.pow((1 + x), n) * n + Math.pow((1 + x), n) - 1) - pv * n * Math.pow((1 + x), (n - 1)) * x;
                } else {
                    FNPG0 = (1 - Math.pow((1 + x), n)) * pmt - (fv + pv * Math.pow((1 + x), n)) * x;
                    FNPG1 = -n * pmt * Math.pow((1 + x), (n - 1)) - pv * n * Math.pow((1 + x), (n - 1)) * x;
                }
            }

            // A zero slope gives an infinite or NaN estimate; once x is NaN every comparison
            // fails, so the loop runs out and NaN is returned.
            double xNew = x - FNPG0 / FNPG1;
            // Converged when two successive estimates differ by at most 1e-8.
            if (Math.abs(xNew - x) <= 0.00000001) {
                return xNew;
            }
            x = xNew;
        }

        // Reached only after 2000 steps without meeting the tolerance.
        return Double.NaN;
    }

    //net present value; the first cash flow is not discounted
    public static double npv(double i, double[] cf) {
        double pNPV;

        // The first flow counts at time 0 without discounting; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        pNPV = cf[0];
        double factor = i + 1;
        // discount is (1+i)^k for flow k, built by repeated multiplication instead of Math.pow.
        // Example: i=0.1 and cf={-100, 60, 60} give -100 + 54.55 + 49.59 = 4.13.
        double discount = factor;
        for (int k = 1; k < cf.length; k++) {
            pNPV += cf[k] / discount;
            discount *= factor;
        }
        return pNPV;
    }

    static double[] npv_array(double i, double[] cftotal) {

        // Same running sum as npv, but each partial total is kept, so entry k is the npv of
        // cftotal[0..k]; {-100, 60, 60} at 0.1 gives [-100, -45.45, 4.13].
        double total = cftotal[0];
        double[] durgrow = new double[cftotal.length];
        durgrow[0] = total;

        double factor = i + 1;
        double discount = factor;
        for (int k = 1; k < cftotal.length; k++) {
            total += cftotal[k] / discount;
            durgrow[k] = total;
            discount *= factor;
        }

        return durgrow;
    }

    static double[] nfv_array(double i, double[] cftotal) {

        // Builds the same running discounted total as npv_array, then compounds entry k forward by
        // (1+i)^(k+1), one period past flow k.
        double total = cftotal[0];
        double[] durgrow = new double[cftotal.length];
        double factor = i + 1;
        // Math.pow(factor, 1) is just factor, so entry 0 is (1+i)*cftotal[0].
        durgrow[0] = Math.pow(factor, 1) * total;

        double discount = factor;
        // periods starts at 1 and is raised before use, which keeps the exponent at k+1; {-100,
        // 60, 60} at 0.1 gives [-110, -55, 5.50].
        double periods = 1;
        for (int k = 1; k < cftotal.length; k++) {
            total += cftotal[k] / discount;
            periods += 1;
            durgrow[k] = Math.pow(factor, periods) * total;
            discount *= factor;
        }

        return durgrow;
    }

    //internal rate of return
    public static double irr(double[] investment, double rate) {
        double rate1COR;
        double sum;
        double sum2;

        // i is declared outside the loop so that its final value shows whether the loop broke
        // early; 50 means no convergence and the method returns NaN.
        int i;
        for (i = 0; i < 50; i++) {
            // sum is the NPV at the current rate, with flow k discounted by (1+rate)^k and the
            // first flow left undiscounted, as in npv.
            sum = 0;

            for (int k = 0; k < investment.length; k++) {
                sum = sum + ((investment[k])/((Math.pow((1 + rate),k))));
            }
            sum2 = 0;
            // sum2 is the derivative of that NPV with respect to the rate.
            for (int k = 0; k < investment.length; k++) {
                sum2 = sum2 + (-k * investment[k])/(Math.pow((1 + rate),(k + 1)));
            }
            // Newton step. Example: {-100, 110} from rate 0 has sum 10 and sum2 -110, so the next
            // rate is 0.0909, and later steps close in on 0.1.
            rate1COR = rate - sum/sum2;

            // Stops when the step is at most 1e-7, keeping the converged value before the break.
            if (Math.abs(rate1COR - rate) <= 0.0000001) {
                rate = rate1COR;
                break;
            } else {
                rate = rate1COR;
            }
        }

        return (i == 50) ? Double.NaN : rate;
    }

    /**
     * Splits the flows into a positive list (zeros included) and a negative list of the same
     * length, zero-filling the other slot so indexes still match periods. Positive flows are
     * compounded at frate to the last period and negative flows are discounted at rate to period
     * 0. The result is (-compounded/discounted)^(1/n) - 1, with n = length - 1. Example: {-100,
     * 50, 80} with both rates at 0.1 gives 135 and -100, and 1.35^0.5 - 1 = 0.1619.
     */
    public static double mirr(double frate, double rate, double[] cashFlows) {
        double nReal;
        nReal = cashFlows.length - 1;
        double mirr;
        double xTemp;

        ArrayList<Double> pos = new ArrayList<>();
        ArrayList<Double> negs = new ArrayList<>();

        for (double i : cashFlows) {
            xTemp = i;
            if (xTemp >= 0) {
                pos.add(i);
                negs.add(0.0);
            } else {
                pos.add(0.0);
                negs.add(i);
            }
        }

        double vnPos = 0, vnNeg = 0;
        // n1 is the last period index, so flow i is compounded over n1-i periods and the last flow
        // not at all.
        int n1 = pos.size() - 1;
        for (int i = 0; i < pos.size(); i++) {
            vnPos += pos.get(i) * Math.pow((1+frate), (n1 - i));
        }

        for (int j = 0; j < negs.size(); j++) {
            vnNeg += negs.get(j) / Math.pow((1+rate), j);
        }

        // With no negative flows vnNeg is 0 and the division gives a non-finite result.
        mirr = (Math.pow((-(vnPos) / vnNeg), ((double) 1 / nReal)) - 1);


        return mirr;
    }

    //discounted payback period (REAL PAYBACK)
    public static double dpp(double guess, double[] cftotal) {
        double[] cfsum1;
        double[] cfsum2 = new double[1];

        // npvprev carries the cumulative discounted total through the previous period; it starts
        // at 0, so a positive first flow returns -1 + 0 = -1.
        double npvprev = 0;

        // Each pass copies the prefix cftotal[0..i] and recomputes its npv from scratch, so the
        // work grows with the square of the length.
        for (int i = 0; i < cftotal.length; i++) {
            cfsum1 = new double[i + 1];
            System.arraycopy(cftotal, 0, cfsum1, 0, i + 1);
            // cfsum2[0] is flow i discounted to period 0, which is how far the cumulative total
            // moves in this period.
            cfsum2[0] = (cftotal[i]) / (Math.pow((1 + guess), i));
            if (npv(guess, cfsum1) > 0) {
                // At the first period where the cumulative total turns positive, the result is the
                // previous whole period plus the fraction of this period's discounted flow needed
                // to cover the remaining deficit. Example: guess 0.1 with {-100, 60, 60} reaches
                // 4.13 at i=2, with deficit 45.45 and discounted flow 49.59, giving 1 + 0.917 =
                // 1.917.
                return (i-1) + -npvprev / cfsum2[0];
            }
            npvprev = npv(guess, cfsum1);
        }
        // Returned when the total never turns positive, including for an empty array.
        return 0;
    }

    //Financial Function: Payment for an annuity (equivalent to PMT)
    public static double a_pmt(double i, double v, double compper, double amort) {
        double apmt;

            // Level payment over v*compper periods. Example: amort=1000, i=0.1, v=2, compper=1
            // gives 100/0.17355 = 576.19. A zero rate gives 0/0, which is NaN.
            apmt = (amort * i) / (1 - (Math.pow((1 + i), ((-1) * (v * compper)))));
        return apmt;
    }


    public static double a_pmt_g(double i, double v, double compper, double amort) {
        double apmt;
            // Same shape as a_pmt but with (1-i)^(v*compper) in the denominator; 1000 at i=0.1
            // over two periods gives 100/0.19 = 526.32.
            apmt = (amort * i) / (1 - (Math.pow((1 - i), ((v * compper)))));

            return apmt;
    }

    //variable amortschedule
    public static double[] a_int(double i, double v, double compper, double amort) {
            // One entry per period, v*compper truncated; amort serves as the running balance and
            // is reduced in place, leaving the caller's value unchanged.
            double[] ppmt = new double[(int) (v * compper)];
            double pmt = a_pmt(i, v, compper, amort);
            for (int k = 0; k < ppmt.length; k++) {
                // Interest is the opening balance times i, and the balance then falls by the
                // principal part, pmt minus that interest; 1000 at 0.1 over two periods with pmt
                // 576.19 gives [100, 52.38].
                ppmt[k] = amort * i;
                amort -= pmt - (ppmt[k]);
            }

        return ppmt;
    }

    public static double[] a_int_g(double i, double v, double compper, double amort) {
        double[] ppmt = new double[(int) (v * compper)];
        double pmt = a_pmt_g(i, v, compper, amort);
        for (int k = 0; k < ppmt.length; k++) {
            // intpmt is pmt scaled by (1-i) raised to the number of periods left after k, and the
            // entry is pmt minus that. The last entry is set to exactly 0, where the power is 1
            // anyway. 526.32 at i=0.1 over two periods gives [52.63, 0].
            double intpmt = pmt * (Math.pow((1 - i), (ppmt.length - (k + 1))));
            ppmt[k] = (k != (ppmt.length - 1)) ? pmt - intpmt : 0;
        }

        return ppmt;
    }

    public static double[] a_int_c(double i, double v, double compper, double amort) {
        // Straight-line principal: interest is the running balance times i, and the balance falls
        // by amort/N each period, so 1000 at 0.1 over two periods gives [100, 50].
        double[] cint = new double[(int) (v * compper)];
        double bal = amort;
        for (int k = 0; k < cint.length; k++) {
            cint[k] = bal * i;
            bal -= (amort / (cint.length));
        }

        return cint;
    }

    //variable period interaction
    public static double a_int_1(double i, double v, double va, double compper, double amort) {
        double evar;
        double pmt = a_pmt(i, v, compper, amort);
        double nvar = va;
        // The balance at the start of period va is amort*(1+i)^(va-1) less the accumulated
        // payments, and times i it gives that period's interest, so va=k+1 matches a_int entry k.
        // Example: va=2 for 1000 at 0.1 over two periods gives (1100 - 576.19)*0.1 = 52.38. A zero
        // rate gives 0/0 and NaN.
        evar = ((amort * Math.pow((1 + i), (nvar - 1))) - ((pmt) * ((Math.pow((1 + i), (nvar - 1)) - 1) / i))) * i;
        return evar;
    }

    public static double a_prn_1(double i, double v, double va, double compper, double amort) {
        double evarp;
        double pmt = a_pmt(i, v, compper, amort);
        double nvar = va;
        // Principal part of payment va is pmt less the interest on the same opening balance as in
        // a_int_1; va=2 in that example gives 576.19 - 52.38 = 523.81.
        evarp = (amort * Math.pow((1 + i), (nvar - 1))) - ((pmt) * ((Math.pow((1 + i), (nvar - 1)) - 1) / i));
        evarp = pmt - (evarp * i);

        return evarp;
    }

    //balance in period k
    public static double[] a_bal(double i, double v, double compper, double amort) {

        // One closing balance per period, using the same payment as a_int.
        double[] endbal = new double[(int) (v * compper)];

        double pmt = a_pmt(i, v, compper, amort);
        for (int k = 0; k < endbal.length; k++) {
            // Subtracting the principal part pmt - amort*i leaves the balance after payment; 1000
            // at 0.1 over two periods gives 523.81, then about 0.
            amort -= pmt - (amort * i);

            // Double.toString switches to scientific notation for magnitudes below 10^-3, so an
            // "E-" marks a tiny nonzero balance, which is snapped to 0; any balance under 0.001 in
            // magnitude is zeroed this way.
            if (Double.toString(amort).contains("E-")) {
                amort = 0;
            }
            endbal[k] = amort;
        }

        return endbal;
    }

    public static double[] a_bal_g(double i, double v, double compper, double amort) {

        double[] endbal = new double[(int) (v * compper)];
        double pmt = a_pmt_g(i, v, compper, amort);
        for (int k = 0; k < endbal.length; k++) {
            // Each period subtracts pmt*(1-i)^(N-k-1), the term a_int_g calls intpmt; 1000 at 0.1
            // over two periods with 526.32 gives [526.32, about 0].
            amort -= pmt * (Math.pow((1 - i), ((endbal.length - (k + 1)))));
            endbal[k] = amort;
        }

        return endbal;
    }

    public static double[] a_bal_c(double i, double v, double amort) {
        // The period count is the product of the first two arguments and there is no rate; the
        // balance falls by amort/N, so i*v=4 and amort 1000 give [750, 500, 250, 0], and the "E-"
        // check zeroes tiny leftovers.
        double[] bal = new double[(int) (i * v)];
        double bal_total = amort;
        for (int k = 0; k < bal.length; k++) {
            bal_total -= (amort / (bal.length));
            if (Double.toString(bal_total).contains("E-")) {
                bal_total = 0;
            }
            bal[k] = bal_total;
        }

        return bal;
    }

    public static double a_bal_1(double i, double v, double va, double compper, double amort) {
        // Closed-form balance after va payments; va=1 for 1000 at 0.1 over two periods gives 1100
        // - 576.19 = 523.81, matching a_bal entry 0.
        double evarbal = ((amort * Math.pow((1 + i), (va))) - ((a_pmt(i, v, compper, amort)) * ((Math.pow((1 + i), (va)) - 1) / i)));
        return evarbal;
    }

    /**
     * rate is the coupon rate in percent, pp the price, amort the redemption amount and frequency
     * a numeric string of payments per year. The coupon becomes an amount and the date gap becomes
     * years, then rate() solves for the per-period yield, which is multiplied back by the
     * frequency.
     */
    public static double yield_to_maturity(double rate, double pp, double amort, String payday, String duedate, String frequency, int basis) {

        // reorder both dates to the layout the date functions expect
        switch (basis) {
            // Basis 2 swaps the first two 2-character groups of each date, so "ABCDxy" becomes
            // "CDABxy". Basis 3 moves the first four characters to the end, so "ABCDEFGH" becomes
            // "EFGHABCD". Strings too short for these cuts throw StringIndexOutOfBoundsException.
            case 2:
                payday = payday.substring(2, 4) + payday.substring(0, 2) + payday.substring(4);
                duedate = duedate.substring(2, 4) + duedate.substring(0, 2) + duedate.substring(4);
                break;
            case 3:
                payday = payday.substring(4, 6) + payday.substring(6) + payday.substring(0, 4);
                duedate = duedate.substring(4, 6) + duedate.substring(6) + duedate.substring(0, 4);
                break;
            default:
                break;
        }

        // The coupon amount is rate/100*amort worked out in BigDecimal with 308 significant digits
        // and HALF_UP, then turned back into a double; rate 5 and amort 1000 give 50.
        MathContext mc = new MathContext(308, RoundingMode.HALF_UP);
        Double c = new BigDecimal(rate).divide(new BigDecimal("100"), mc).multiply(new BigDecimal(amort)).doubleValue();
        double timer = gettimedifference(payday, duedate);

        // A zero gap would mean no periods, so NaN is returned before solving.
        if (timer == 0) {
            return Double.NaN;
        }

        // End-of-period payments (type 0): nper is years times frequency, pmt the coupon per
        // period, pv the negated price and fv the redemption. A price below redemption with a
        // positive coupon yields more than rate/100.
        double NPV_C =(rate(timer * Double.parseDouble(frequency), c / Double.parseDouble(frequency), -pp, amort, 0)
                * Double.parseDouble(frequency));

        // a yield on the wrong side of the coupon rate is rejected
        if (!Double.toString(NPV_C).contains("NaN") && ((pp > amort) && (NPV_C > (rate / 100)) || (pp < amort) && (NPV_C < (rate / 100)))) {
            return Double.NaN;
        }

        // The result is an annual fraction while the rate argument is in percent, hence rate/100
        // in the check above; a NaN from rate() fails the string test and is returned as is.
        return NPV_C;
    }

    /**
     * Same steps as yield_to_maturity, with call_pr in place of the redemption amount both in
     * rate() and in the check against the coupon rate.
     */
    public static double yield_to_call(double rate, double pp, double amort, double call_pr, String payday, String duedate, String frequency, int basis) {

        // reorder both dates to the layout the date functions expect
        switch (basis) {
            case 2:
                payday = payday.substring(2, 4) + payday.substring(0, 2) + payday.substring(4);
                duedate = duedate.substring(2, 4) + duedate.substring(0, 2) + duedate.substring(4);
                break;
            case 3:
                payday = payday.substring(4, 6) + payday.substring(6) + payday.substring(0, 4);
                duedate = duedate.substring(4, 6) + duedate.substring(6) + duedate.substring(0, 4);
                break;
            default:
                break;
        }

        MathContext mc = new MathContext(308, RoundingMode.HALF_UP);
        Double c = new BigDecimal(rate).divide(new BigDecimal("100"), mc).multiply(new BigDecimal(amort)).doubleValue();
        double timer = gettimedifference(payday, duedate);

        if (timer == 0) {
            return Double.NaN;
        }

        double NPV_C =(rate(timer * Double.parseDouble(frequency), c / Double.parseDouble(frequency), -pp, call_pr, 0)
                * Double.parseDouble(frequency));

        // a yield on the wrong side of the coupon rate is rejected
        if (!Double.toString(NPV_C).contains("NaN") && ((pp > call_pr) && (NPV_C > (rate / 100)) || (pp < call_pr) && (NPV_C < (rate / 100)))) {
            return Double.NaN;
        }

        return NPV_C;
    }

    /**
     * Turns the gap between two date strings into years by parsing the comma-separated text from
     * DateFunctions.time_between_dates, taking the number before the first 'y', 'm' or 'd' in
     * pieces containing year, month or day.
     */
    private static double gettimedifference(String startdate, String endate) {
        String year;
        String month;
        String day;
        // year defaults to "0" and the others to empty, so a missing piece counts as zero; the
        // length checks below test for the empty strings.
        year = "0";
        month = "";
        day = "";
        String[] timedifference = DateFunctions.time_between_dates(endate, startdate, 1).split(",");

        for (String subtime : timedifference) {
            if (subtime.contains("year")) {
                year = subtime.substring(0, subtime.indexOf("y")).trim();
            } else if (subtime.contains("month")) {
                month = subtime.substring(0, subtime.indexOf("m")).trim();
            } else if (subtime.contains("day")) {
                day = subtime.substring(0, subtime.indexOf("d")).trim();
            }
        }

        // Months count as twelfths and days as 1/365 of a year. Example: pieces "2 years", "3
        // months" and "10 days" give 0.25 + 0.0274 = 0.2774 and a result of 2.2774.
        double xdiv, mdiv = 0, ddiv = 0;
        if (month.length() > 0) {
            mdiv = (((double) Double.parseDouble(month)) / 12);
        }

        if (day.length() > 0) {
            ddiv = ((Double.parseDouble(day)) / 365);
        }

        xdiv = mdiv + ddiv;
        // whole years followed by the fractional part of months and days
        year = year + Double.toString(xdiv).substring(Double.toString(xdiv).indexOf("."));
        // With no month or day piece the fraction is ".0", so a year of 0 returns 0, which every
        // caller treats as no time left.
        return Double.parseDouble(year);
    }

    // secant iteration starting from a 10% guess
    public static double rate(double nper, double pmt, double pv, double fv, int pmtShift) {

        // Secant starting points are x0=0 and x1=0.1; y0 and y1 are the residuals pv*(1+r)^nper +
        // pmt*(1/r + type)*((1+r)^nper - 1) + fv at those points.
        double x0 = 0;
        double x1 = 0.1;
        double f;
        if (Math.abs(0.1) < 1e-8) {
            f = 0;
        } else {
            // f is the growth factor (1+0.1)^nper at the second starting point.
            f = Math.pow(1.1, nper);
        }
        double type = pmtShift;
        int k = 0;
        // At r=0.1 the 1/r term is exactly 10, hence (10 + type).
        double y1 = pv * f + (10 + type) * pmt * (f - 1) + fv;
        // The general residual is undefined at r=0, so its limit pv + pmt*nper + fv is used.
        double y0 = pv + pmt * nper + fv;

        double r;
        // Runs while successive estimates differ by more than 1e-8 and fewer than 256 steps have
        // run; the update clause shifts the pair so x1 always holds the newest estimate.
        for (; Math.abs(x0 - x1) > 1e-8 && k < 256; x0 = x1, x1 = r) {
            // r is where the line through (x0, y0) and (x1, y1) crosses zero. Example: nper=2,
            // pmt=0, pv=-100, fv=121 gives y0=21 and y1=0, so r=0.1 at once and 0.1 is returned.
            r = (x0 * y1 - y0 * x1) / (y1 - y0);

            double y;
            // Near zero the residual uses (1+r)^nper ≈ 1 + nper*r, which avoids dividing by r.
            if (Math.abs(r) < 1e-8) {
                y = (nper * r + 1) * pv + (r * type + 1) * pmt * nper + fv;
            } else {
                double growth = Math.pow(r + 1, nper);
                y = pv * growth + (1 / r + type) * pmt * (growth - 1) + fv;
            }

            k++;
            // The 256th step returns NaN instead of an unconverged estimate.
            if (k == 256) {
                return Double.NaN;
            }
            y0 = y1;
            y1 = y;
        }

        return x1;
    }

    /**
     * amort is the coupon rate in percent, i the yield in percent and weight the face value. Both
     * the price and the time-weighted sum of discounted flows run over frequency times the gap in
     * years. Dividing the sum by f and by the price gives the duration in years.
     */
    public static double macaulay_duration(double amort, double i, double weight, String day, String maturity, String frequency, int basis) {

        // reorder both dates to the layout the date functions expect
        switch (basis) {
            case 2:
                day = day.substring(2, 4) + day.substring(0, 2) + day.substring(4);
                maturity = maturity.substring(2, 4) + maturity.substring(0, 2) + maturity.substring(4);
                break;
            case 3:
                day = day.substring(4, 6) + day.substring(6) + day.substring(0, 4);
                maturity = maturity.substring(4, 6) + maturity.substring(6) + maturity.substring(0, 4);
                break;
            default:
                break;
        }

        MathContext xlnmc = new MathContext(308, RoundingMode.HALF_UP);
        // Coupon amount amort/100*weight in BigDecimal as in yield_to_maturity; f stays 1 unless
        // frequency is "2".
        Double c = new BigDecimal(amort).divide(new BigDecimal("100"), xlnmc).multiply(new BigDecimal(weight)).doubleValue();
        double y = i / 100;
        double f = 1;
        // Only the string "2" halves coupon and yield; other frequencies keep them whole, while
        // Double.parseDouble(frequency) still sets the period count below.
        if (frequency.equals("2")) {
            //set periods and divide coupon x and y by frequency
            f = 2;
            c = c / 2;
            y = y / 2;
        }
        //get liquidation time
        double T_liquid = gettimedifference(day, maturity);
        if (T_liquid == 0) {
            return Double.NaN;
        }
        // Price is an annuity of coupons plus the discounted face value; face 100, coupon 10%,
        // yield 10%, annual over two years gives 17.36 + 82.64 = 100.
        double PV = ((c) * ((1 - (1 / Math.pow((1 + y), (T_liquid * Double.parseDouble(frequency))))) / (y)))
                + ((weight) / Math.pow((1 + y), (Double.parseDouble(frequency) * T_liquid)));

        //calculate summation
        double m;
        double sum = 0;
        // Coupons are summed over the rounded period count, while the face-value term below uses
        // the exact, possibly fractional, exponent.
        int periods = (int) Math.round(Double.parseDouble(frequency) * T_liquid);
        for (int k = 1; k <= periods; k++) {
            m = k;
            sum += ((m * c) / Math.pow((1 + y), m));
        }
        // The face value is weighted by the full period count; in the example the sum is 9.09 +
        // 16.53 + 165.29 = 190.91, and dividing by 100 gives 1.909 years.
        sum += ((Double.parseDouble(frequency) * T_liquid * (weight)) / Math.pow((1 + y), (T_liquid * Double.parseDouble(frequency))));
        double DUR = sum / f / PV;

        return DUR;
    }

    public static double convexity(double amort, double i, double weight, String day, String maturity, String frequency, int basis) {

        // reorder both dates to the layout the date functions expect
        switch (basis) {
            case 2:
                day = day.substring(2, 4) + day.substring(0, 2) + day.substring(4);
                maturity = maturity.substring(2, 4) + maturity.substring(0, 2) + maturity.substring(4);
                break;
            case 3:
                day = day.substring(4, 6) + day.substring(6) + day.substring(0, 4);
                maturity = maturity.substring(4, 6) + maturity.substring(6) + maturity.substring(0, 4);
                break;
            default:
                break;
        }

        // Same inputs as macaulay_duration, but the coupon amount uses plain double arithmetic; a
        // holds the payments per year used to rescale the result.
        double c = amort / 100 * weight;
        double y = i / 100;
        double a = 1;
        if (frequency.equals("2")) {
            //set periods and divide coupon x and y by frequency
            c = c / 2;
            y = y / 2;
            a = 2;
        }

        // The period count comes from the int month count of DateFunctions.months_between_dates:
        // twelfths for "1", sixths for "2" and 0 for anything else, with integer division dropping
        // partial periods.
        int months = DateFunctions.months_between_dates(maturity, day, 1);
        int years;
        if (frequency.equals("1")) {
            years = (months / 12);
        } else if (frequency.equals("2")) {
            years = (months / 6);
        } else {
            years = 0;
        }

        double T_years = years;
        // When the first two characters of both dates match and the next two of maturity are
        // numerically larger, one period is removed.
        if (day.substring(0, 2).equals(maturity.substring(0, 2))) {
            if ((Double.parseDouble(maturity.substring(2, 4))) > (Double.parseDouble(day.substring(2, 4)))) {
                T_years -= 1;
            }
        }

        double sum = 0;
        // Price from the annuity-plus-face formula of macaulay_duration, here over the integer
        // period count.
        double PV = ((c) * ((1 - (1 / Math.pow((1 + y), (T_years)))) / (y)))
                + ((weight) / Math.pow((1 + y), (T_years)));

        // Sums n(n+1) times each discounted flow; with T_years at 0 or below the loop is skipped
        // and the result is 0.
        for (int k = 1; k <= T_years; k++) {
            double n = k;
            if (k == T_years) {
                // the last period also repays the face value
                sum = sum + ((n * (n + 1)) * ((c + weight) / Math.pow((1 + y), n)));
            } else {
                sum = sum + ((n * (n + 1)) * ((c) / Math.pow((1 + y), n)));
            }
        }

        // Example: face 100, coupon 10%, yield 10%, annual, two periods gives a sum of 18.18 +
        // 545.45 = 563.64 and a price of 100, so CV = 563.64/121 = 4.658.
        double CV = (sum * ((1 / (PV * (Math.pow((1 + y), (2))))))) / Math.pow(a, 2);

        return CV;
    }

    public static double clean_bond_price(double amort, double i, double weight, String day, String maturity, String frequency, int basis) {

        // reorder both dates to the layout the date functions expect
        switch (basis) {
            case 2:
                day = day.substring(2, 4) + day.substring(0, 2) + day.substring(4);
                maturity = maturity.substring(2, 4) + maturity.substring(0, 2) + maturity.substring(4);
                break;
            case 3:
                day = day.substring(4, 6) + day.substring(6) + day.substring(0, 4);
                maturity = maturity.substring(4, 6) + maturity.substring(6) + maturity.substring(0, 4);
                break;
            default:
                break;
        }

        MathContext smc = new MathContext(308, RoundingMode.HALF_UP);
        // Coupon amount amort/100*weight in BigDecimal, halved together with the yield for
        // frequency "2".
        Double s = new BigDecimal(amort).divide(new BigDecimal("100"), smc).multiply(new BigDecimal(weight)).doubleValue();
        Double y = i / 100;
        if (frequency.equals("2")) {
            //set periods and divide coupon x and y by frequency
            s = (s / 2);
            y = (y / 2);
        }
        // Gap in years from gettimedifference; zero returns NaN.
        double T_months = gettimedifference(day, maturity);
        if (T_months == 0) {
            return Double.NaN;
        }
        double iprice;
        // Coupon annuity plus discounted face over frequency times years periods, with nothing
        // accrued added; a coupon equal to the yield returns the face value, e.g. 100.
        double PV1 = (s * ((1 - (1 / Math.pow((1 + y), ((Double.parseDouble(frequency) * T_months))))) / (y)))
                + ((weight) / Math.pow((1 + y), ((T_months * Double.parseDouble(frequency)))));

        iprice = PV1;

        return iprice;
    }

    /**
     * Accrued coupon as payment per period times accrued days over days in the period. trading "1"
     * takes day counts from DateFunctions.days_between_dates, while other values use 30-day
     * months, with 360 days for an annual and 180 for a semiannual period.
     */
    public static double accrued_interest(double amort, double i, String frequency, String payday, String duedate, String trading, int basis) {
        double z;

        // reorder both dates to the layout the date functions expect
        switch (basis) {
            case 2:
                payday = payday.substring(2, 4) + payday.substring(0, 2) + payday.substring(4);
                duedate = duedate.substring(2, 4) + duedate.substring(0, 2) + duedate.substring(4);
                break;
            case 3:
                payday = payday.substring(4, 6) + payday.substring(6) + payday.substring(0, 4);
                duedate = duedate.substring(4, 6) + duedate.substring(6) + duedate.substring(0, 4);
                break;
            default:
                break;
        }

        if ((payday.substring(0, 4).equals(duedate.substring(0, 4)))) {
            // same month and day: nothing has accrued
            return 0;
        }

        MathContext acmc = new MathContext(308, RoundingMode.HALF_UP);
        // Yearly coupon amount amort/100*i in BigDecimal, and k is one payment, halved for
        // frequency "2"; amort 5 and i 1000 give 50, or 25 semiannually.
        BigDecimal nis = new BigDecimal(amort).divide(new BigDecimal("100"), acmc).multiply(new BigDecimal(i));
        double ynis = nis.doubleValue();
        double k;

        if (frequency.equals("2")) {
            k = ynis / 2;
        } else {
            k = ynis;
        }

        // After reordering, each date is read as three integers: characters 0-1 (mm, mm3), 2-3
        // (ddd, ddd3) and 4 onward (dd, dd3). Non-digit text throws NumberFormatException.
        int dd = Integer.parseInt(payday.substring(4));
        int dd3 = Integer.parseInt(duedate.substring(4));

        int mm = Integer.parseInt(payday.substring(0, 2));
        int mm3 = Integer.parseInt(duedate.substring(0, 2));

        int ddd = Integer.parseInt(payday.substring(2, 4));
        int ddd3 = Integer.parseInt(duedate.substring(2, 4));

        // 30-day helpers: daysLeft is 30 - ddd, and b360Days is (11 - monthDiff) groups of 30 days
        // plus daysLeft and ddd3, so mm=6, ddd=15, mm3=3, ddd3=10 give 8*30 + 15 + 10 = 265.
        int monthDiff = mm - mm3;
        int daysLeft = 30 - ddd;
        int b360Days = (11 - monthDiff) * 30 + daysLeft + ddd3;

        // actual is the period length; 360 stays for the annual 30-day paths, which never set it.
        double actual = 360;
        double sub;
        // Cases split first on whether dd exceeds dd3, then on how mm3 compares with mm, then on
        // frequency and trading; each case sets sub and, where needed, actual.
        if (dd > dd3) {
            if (mm3 > mm) {
                // b360Sub counts 30-day months between mm and mm3 plus the days on either side;
                // mm=2, ddd=10, mm3=5, ddd3=20 give 20 + 20 + 2*30 = 100.
                int b360Sub = daysLeft + ddd3 + (mm3 - mm - 1) * 30;
                if (frequency.equals("1")) {
                    if (trading.equals("1")) {
                        //actual mode
                        actual = Double.parseDouble(DateFunctions.days_between_dates(payday.substring(0, 4) + dd3,
                                payday.substring(0, 4) + (dd3 + 1), 1));
                        // actual counts days from the payday fields joined with dd3 to the same
                        // fields with dd3+1, and sub counts days from that start to duedate.
                        sub = Double.parseDouble(DateFunctions.days_between_dates(payday.substring(0, 4) + dd3,
                                duedate, 1));
                    } else {
                        //b360 mode
                        sub = b360Sub;
                    }
                } else if (trading.equals("1")) {
                    //actual mode
                    int ddmm7int = mm + 6;
                    // ddmm7int is mm moved six ahead; past 12 it wraps back and the end's last
                    // field becomes dd3+1, so mm=9 gives "03". Single digits are padded to two
                    // characters before joining.
                    if (ddmm7int > 12) {
                        String ddmm7 = Integer.toString(ddmm7int - 12);
                        String month = ddmm7.length() == 1 ? "0" + ddmm7 : ddmm7;
                        actual = Double.parseDouble(DateFunctions.days_between_dates(payday.substring(0, 4) + dd3,
                                month + payday.substring(2, 4) + (dd3 + 1), 1));
                    } else {
                        String ddmm7 = Integer.toString(ddmm7int);
                        String month = ddmm7.length() == 1 ? "0" + ddmm7 : ddmm7;
                        actual = Double.parseDouble(DateFunctions.days_between_dates(payday.substring(0, 4) + dd3,
                                month + payday.substring(2, 4) + dd3, 1));
                    }
                    sub = Double.parseDouble(DateFunctions.days_between_dates(payday.substring(0, 4) + dd3,
                            duedate, 1));
                } else {
                    //b360 mode
                    sub = b360Sub;
                    // 30-day semiannual: sub is b360Sub over a 180-day period.
                    actual = 180;
                }

            } else if (mm3 == mm) {

                if (frequency.equals("1")) {
                    if (trading.equals("1")) {
                        //actual mode
                        if (ddd3 > ddd) {
                            // sub is the plain difference ddd3 - ddd, while actual counts days
                            // between the dd3 and dd3+1 variants of payday.
                            actual = Double.parseDouble(DateFunctions.days_between_dates(payday.substring(0, 4) + dd3,
                                    payday.substring(0, 4) + (dd3 + 1), 1));
                            sub = ddd3 - ddd;
                        } else {
                            // actual runs from the dd3-1 variant to the dd3 variant, and sub is
                            // that length less ddd - ddd3.
                            actual = Double.parseDouble(DateFunctions.days_between_dates(payday.substring(0, 4)
                                    + (dd3 - 1), payday.substring(0, 4) + dd3, 1));
                            double offset = ddd - ddd3;
                            sub = actual - offset;
                        }
                    } else if (ddd3 > ddd) {
                        //b360 mode
                        sub = ddd3 - ddd;
                    } else {
                        //b360 mode
                        double offset = ddd - ddd3;
                        // actual is still 360 here, so ddd=20, ddd3=5 gives sub = 345.
                        sub = actual - offset;
                    }
                } else if (!trading.equals("1")) {
                    //b360 mode
                    sub = ddd3 > ddd ? ddd3 - ddd : 180.0 - (ddd - ddd3);
                    // 30-day semiannual: sub is ddd3 - ddd when positive, else 180 less the
                    // difference, so ddd=20, ddd3=5 gives 165 out of 180.
                    actual = 180;
                } else if (ddd3 <= ddd) {
                    //actual mode
                    int ddmm7int = mm - 6;
                    // ddmm7int is mm moved six back; at 0 or below it wraps up by 12 and the
                    // start's last field becomes dd3-1, so mm=4 gives "10".
                    if (ddmm7int <= 0) {
                        String ddmm7 = Integer.toString(ddmm7int + 12);
                        if (ddmm7.length() == 1) {
                            ddmm7 = "0" + ddmm7;
                        }
                        int prevYear = dd3 - 1;
                        actual = Double.parseDouble(DateFunctions.days_between_dates(ddmm7 + payday.substring(2, 4) + prevYear,
                                payday.substring(0, 4) + dd3, 1));
                        sub = Double.parseDouble(DateFunctions.days_between_dates(ddmm7 + payday.substring(2, 4) + prevYear,
                                duedate, 1));
                    } else {
                        String ddmm7 = Integer.toString(ddmm7int);
                        if (ddmm7.length() == 1) {
                            ddmm7 = "0" + ddmm7;
                        }
                        actual = Double.parseDouble(DateFunctions.days_between_dates(payday.substring(0, 4) + dd3,
                                ddmm7 + payday.substring(2, 4) + dd3, 1));
                        sub = Double.parseDouble(DateFunctions.days_between_dates(ddmm7 + payday.substring(2, 4)
                                + dd3, duedate, 1));
                    }
                } else {
                    //actual mode
                    int ddmm7int = mm + 6;
                    if (ddmm7int > 12) {
                        String ddmm7 = Integer.toString(ddmm7int - 12);
                        String month = ddmm7.length() == 1 ? "0" + ddmm7 : ddmm7;
                        actual = Double.parseDouble(DateFunctions.days_between_dates(payday.substring(0, 4) + dd3,
                                month + payday.substring(2, 4) + (dd3 + 1), 1));
                    } else {
                        String ddmm7 = Integer.toString(ddmm7int);
                        String month = ddmm7.length() == 1 ? "0" + ddmm7 : ddmm7;
                        actual = Double.parseDouble(DateFunctions.days_between_dates(payday.substring(0, 4) + dd3,
                                month + payday.substring(2, 4) + dd3, 1));
                    }
                    // sub here is ddd3 - ddd, not a count from DateFunctions; only actual uses the
                    // shifted date.
                    sub = ddd3 - ddd;
                }

            } else if (frequency.equals("1")) {
                // mm3 below mm in annual actual mode: both counts start from the payday fields
                // joined with dd3-1.
                if (trading.equals("1")) {
                    //actual mode
                    int prevYear = dd3 - 1;
                    actual = Double.parseDouble(DateFunctions.days_between_dates(payday.substring(0, 4) + prevYear,
                            payday.substring(0, 4) + dd3, 1));
                    sub = Double.parseDouble(DateFunctions.days_between_dates(payday.substring(0, 4) + prevYear,
                            duedate, 1));
                } else {
                    //b360 mode
                    sub = b360Days;
                }
            } else if (trading.equals("1")) {
                //actual mode
                int ddmm7int = mm - 6;
                if (ddmm7int <= 0) {
                    // mm + 12 - 6 is the same wrapped value as ddmm7int + 12.
                    String ddmm7 = Integer.toString(mm + 12 - 6);
                    if (ddmm7.length() == 1) {
                        ddmm7 = "0" + ddmm7;
                    }
                    int prevYear = dd3 - 1;
                    actual = Double.parseDouble(DateFunctions.days_between_dates(ddmm7 + payday.substring(2, 4) + prevYear,
                            payday.substring(0, 4) + dd3, 1));
                    sub = Double.parseDouble(DateFunctions.days_between_dates(ddmm7 + payday.substring(2, 4) + prevYear,
                            duedate, 1));
                } else {
                    String ddmm7 = Integer.toString(ddmm7int);
                    if (ddmm7.length() == 1) {
                        ddmm7 = "0" + ddmm7;
                    }
                    actual = Double.parseDouble(DateFunctions.days_between_dates(ddmm7 + payday.substring(2, 4) + dd3,
                            payday.substring(0, 4) + dd3, 1));
                    sub = Double.parseDouble(DateFunctions.days_between_dates(ddmm7 + payday.substring(2, 4)
                            + dd3, duedate, 1));
                }
            } else {
                //b360 mode
                sub = (monthDiff > 5 ? 5 - (mm - 6 - mm3) : 5 - monthDiff) * 30 + daysLeft + ddd3;
                // 30-day semiannual: the month count is 5 - (mm - 6 - mm3) when monthDiff exceeds
                // 5, otherwise 5 - monthDiff, each worth 30 days, plus daysLeft and ddd3.
                actual = 180;
            }
        } else if (!frequency.equals("1")) {
            if (trading.equals("1")) {
                //actual mode
                if (monthDiff > 5) {
                    // The six-months-back value wraps only at 0 or below, and both counts start
                    // from the payday fields joined with dd-1.
                    int ddmm7int = mm - 6;
                    String ddmm7;
                    if (ddmm7int <= 0) {
                        ddmm7 = Integer.toString(ddmm7int + 12);
                    } else {
                        ddmm7 = Integer.toString(ddmm7int);
                    }
                    String month = ddmm7.length() == 1 ? "0" + ddmm7 : ddmm7;
                    int prevYear = dd - 1;
                    actual = Double.parseDouble(DateFunctions.days_between_dates(payday.substring(0, 4) + prevYear,
                            month + payday.substring(2, 4) + prevYear, 1));
                    sub = Double.parseDouble(DateFunctions.days_between_dates(payday.substring(0, 4) + prevYear,
                            duedate, 1));
                } else {
                    int ddmm7int = mm - 6;
                    if (ddmm7int <= 0) {
                        String ddmm7 = Integer.toString(ddmm7int + 12);
                        if (ddmm7.length() == 1) {
                            ddmm7 = "0" + ddmm7;
                        }
                        int prevYear = dd - 1;
                        actual = Double.parseDouble(DateFunctions.days_between_dates(ddmm7 + payday.substring(2, 4) + prevYear,
                                payday, 1));
                        sub = Double.parseDouble(DateFunctions.days_between_dates(ddmm7 + payday.substring(2, 4) + prevYear,
                                duedate, 1));
                    } else {
                        String ddmm7 = Integer.toString(ddmm7int);
                        if (ddmm7.length() == 1) {
                            ddmm7 = "0" + ddmm7;
                        }
                        // Here the start joins the shifted month with payday from its third
                        // character on, so the last field stays dd.
                        actual = Double.parseDouble(DateFunctions.days_between_dates(ddmm7 + payday.substring(2), payday, 1));
                        sub = Double.parseDouble(DateFunctions.days_between_dates(ddmm7 + payday.substring(2), duedate, 1));
                    }
                }
            } else {
                //b360 mode
                sub = (monthDiff - 5) * 30 + daysLeft + ddd3;
                // 30-day semiannual: (monthDiff - 5) months of 30 days plus daysLeft and ddd3,
                // over 180 days.
                actual = 180;
            }
        } else if (!trading.equals("1")) {
            //b360 mode
            sub = b360Days;
        } else {
            //actual mode
            actual = Double.parseDouble(DateFunctions.days_between_dates(payday.substring(0, 4) + (dd - 1), payday, 1));
            // Annual actual mode: actual runs from payday with dd-1 to payday, offset from
            // duedate's first four characters joined with dd to payday, and sub is their
            // difference.
            double offset = Double.parseDouble(DateFunctions.days_between_dates(duedate.substring(0, 4) + dd, payday, 1));
            sub = actual - offset;
        }

        // Example: k=50 with sub 90 and actual 360 gives 12.5.
        z = k * (sub / actual);
        return z;
    }

    /**
     * The break-even quantity is fixed cost over unit margin; the chart spans 2*floor(BEP)+2 units
     * sampled every a units, and entry i is revenue i*a*pp. Example: pp=10, vlc=6, ltc=400 gives
     * BEP 100, a span of 202, a=1 and 202 entries.
     */
    static double[] operating_breakeven_array_price(double pp, double vlc, double ltc) {
        double[] invest;
        double BEP = (ltc / (pp - vlc));
        // When pp equals vlc the division gives Infinity, the cast yields Integer.MAX_VALUE,
        // doubling wraps to -2 and the span becomes 0, so the array is empty; with pp below vlc
        // and positive ltc the span is negative and the array constructor throws
        // NegativeArraySizeException.
        BEP = 2 * (int) (BEP) + 2;
        // Step a is 1 for spans up to 1000, 2 up to 3000, 4 up to 5000 and getIndex above that, so
        // a span of 20002 gets a=100 and 200 points.
        int a = 2;
        if (BEP > 5000) {
            a = getIndex((int) BEP);
        } else if (BEP > 3000) {
            a = 4;
        } else if (BEP <= 1000) {
            a = 1;
        }

        // Integer division drops any remainder, so a span of 2003 with a=2 gives 1001 points.
        invest = new double[((int) BEP / a)];
        for (int i = 0; i < invest.length; i++) {
            invest[i] = (i * a * pp);
        }
        return invest;
    }

    /**
     * Same grid as the price array; entry i is the variable cost i*a*vlc.
     */
    static double[] operating_breakeven_array_cost(double pp, double vlc, double ltc) {
        double[] invest;
        double BEP = (ltc / (pp - vlc));
        BEP = 2 * (int) (BEP) + 2;
        int a = 2;
        if (BEP > 5000) {
            a = getIndex((int) BEP);
        } else if (BEP > 3000) {
            a = 4;
        } else if (BEP <= 1000) {
            a = 1;
        }

        invest = new double[((int) BEP / a)];
        for (int i = 0; i < invest.length; i++) {
            invest[i] = (i * a * vlc);
        }
        return invest;
    }

    /**
     * Same grid; entry i adds the fixed cost ltc, so entry 0 is ltc and the line meets revenue at
     * BEP.
     */
    static double[] operating_breakeven_array_totalcost(double pp, double vlc, double ltc) {
        double[] invest;
        double BEP = (ltc / (pp - vlc));
        BEP = 2 * (int) (BEP) + 2;
        int a = 2;
        if (BEP > 5000) {
            a = getIndex((int) BEP);
        } else if (BEP > 3000) {
            a = 4;
        } else if (BEP <= 1000) {
            a = 1;
        }

        invest = new double[((int) BEP / a)];
        for (int i = 0; i < invest.length; i++) {
            invest[i] = ((i * a * (vlc)) + ltc);
        }
        return invest;
    }

    /**
     * Same chart as operating_breakeven_array_price, with in added to the fixed cost before the
     * quantity is found; entry i is revenue.
     */
    static double[] interest_breakeven_array_price(double pp, double vlc, double ltc, double in) {
        double[] invest;
        double BEP = ((ltc + in) / (pp - vlc));
        BEP = 2 * (int) (BEP) + 2;
        int a = 2;
        if (BEP > 5000) {
            a = getIndex((int) BEP);
        } else if (BEP > 3000) {
            a = 4;
        } else if (BEP <= 1000) {
            a = 1;
        }

        invest = new double[((int) BEP / a)];
        for (int i = 0; i < invest.length; i++) {
            invest[i] = (i * a * pp);
        }
        return invest;
    }

    /**
     * Variable cost i*a*vlc on the grid set by ltc + in.
     */
    static double[] interest_breakeven_array_cost(double pp, double vlc, double ltc, double in) {
        double[] invest;
        double BEP = ((ltc + in) / (pp - vlc));
        BEP = 2 * (int) (BEP) + 2;
        int a = 2;
        if (BEP > 5000) {
            a = getIndex((int) BEP);
        } else if (BEP > 3000) {
            a = 4;
        } else if (BEP <= 1000) {
            a = 1;
        }

        invest = new double[((int) BEP / a)];
        for (int i = 0; i < invest.length; i++) {
            invest[i] = (i * a * (vlc));
        }
        return invest;
    }

    /**
     * The grid is set by in + ltc, but the line adds only ltc.
     */
    static double[] interest_breakeven_array_totaloperatingcost(double pp, double vlc, double ltc, double in) {
        double[] invest;
        double BEP = ((in + ltc) / (pp - vlc));
        BEP = 2 * (int) (BEP) + 2;
        int a = 2;
        if (BEP > 5000) {
            a = getIndex((int) BEP);
        } else if (BEP > 3000) {
            a = 4;
        } else if (BEP <= 1000) {
            a = 1;
        }

        invest = new double[((int) BEP / a)];
        for (int i = 0; i < invest.length; i++) {
            invest[i] = ((i * a * (vlc)) + ltc);
        }
        return invest;
    }

    /**
     * The grid is set by ltc + in and the line adds both, so it meets revenue at
     * interest_breakeven.
     */
    static double[] interest_breakeven_array_totalcost(double pp, double vlc, double ltc, double in) {
        double[] invest;
        double BEP = ((ltc + in) / (pp - vlc));
        BEP = 2 * (int) (BEP) + 2;
        int a = 2;
        if (BEP > 5000) {
            a = getIndex((int) BEP);
        } else if (BEP > 3000) {
            a = 4;
        } else if (BEP <= 1000) {
            a = 1;
        }

        invest = new double[((int) BEP / a)];
        for (int i = 0; i < invest.length; i++) {
            invest[i] = ((i * a * (vlc)) + ltc + in);
        }
        return invest;
    }

    /**
     * The grid is set by ltc + in + in2; entry i is revenue.
     */
    static double[] investment_breakeven_array_price(double pp, double vlc, double ltc, double in, double in2) {
        double[] invest;
        double BEP = ((ltc + in + in2) / (pp - vlc));
        BEP = 2 * (int) (BEP) + 2;
        int a = 2;
        if (BEP > 5000) {
            a = getIndex((int) BEP);
        } else if (BEP > 3000) {
            a = 4;
        } else if (BEP <= 1000) {
            a = 1;
        }

        invest = new double[((int) BEP / a)];
        for (int i = 0; i < invest.length; i++) {
            invest[i] = (i * a * pp);
        }
        return invest;
    }

    /**
     * Same grid; variable cost only.
     */
    static double[] investment_breakeven_array_cost(double pp, double vlc, double ltc, double in, double in2) {
        double[] invest;
        double BEP = ((ltc + in + in2) / (pp - vlc));
        BEP = 2 * (int) (BEP) + 2;
        int a = 2;
        if (BEP > 5000) {
            a = getIndex((int) BEP);
        } else if (BEP > 3000) {
            a = 4;
        } else if (BEP <= 1000) {
            a = 1;
        }

        invest = new double[((int) BEP / a)];
        for (int i = 0; i < invest.length; i++) {
            invest[i] = (i * a * (vlc));
        }
        return invest;
    }

    /**
     * Same grid; variable cost plus ltc.
     */
    static double[] investment_breakeven_array_totaloperatingcost(double pp, double vlc, double ltc, double in, double in2) {
        double[] invest;
        double BEP = ((in + ltc + in2) / (pp - vlc));
        BEP = 2 * (int) (BEP) + 2;
        int a = 2;
        if (BEP > 5000) {
            a = getIndex((int) BEP);
        } else if (BEP > 3000) {
            a = 4;
        } else if (BEP <= 1000) {
            a = 1;
        }

        invest = new double[((int) BEP / a)];
        for (int i = 0; i < invest.length; i++) {
            invest[i] = ((i * a * (vlc)) + ltc);
        }
        return invest;
    }

    /**
     * Same grid; variable cost plus ltc and in, without in2.
     */
    static double[] investment_breakeven_array_totalinterestcost(double pp, double vlc, double ltc, double in, double in2) {
        double[] invest;
        double BEP = ((ltc + in + in2) / (pp - vlc));
        BEP = 2 * (int) (BEP) + 2;
        int a = 2;
        if (BEP > 5000) {
            a = getIndex((int) BEP);
        } else if (BEP > 3000) {
            a = 4;
        } else if (BEP <= 1000) {
            a = 1;
        }

        invest = new double[((int) BEP / a)];
        for (int i = 0; i < invest.length; i++) {
            invest[i] = ((i * a * (vlc)) + ltc + in);
        }
        return invest;
    }

    /**
     * Same grid; variable cost plus all three fixed amounts, meeting revenue at
     * investment_breakeven.
     */
    static double[] investment_breakeven_array_totalcost(double pp, double vlc, double ltc, double in, double in2) {
        double[] invest;
        double BEP = ((ltc + in + in2) / (pp - vlc));
        BEP = 2 * (int) (BEP) + 2;
        int a = 2;
        if (BEP > 5000) {
            a = getIndex((int) BEP);
        } else if (BEP > 3000) {
            a = 4;
        } else if (BEP <= 1000) {
            a = 1;
        }

        invest = new double[((int) BEP / a)];
        for (int i = 0; i < invest.length; i++) {
            invest[i] = ((i * a * (vlc)) + ltc + in + in2);
        }
        return invest;
    }

    // step between plotted points, chosen from the number of digits
    private static int getIndex(int count) {
        int a;
        // Callers pass only spans above 5000, so four digits (5001-9999) give a step of 10, five
        // give 100, six give 1000 and longer ones 10000.
        switch (Integer.toString(count).length()) {
            case 4:
                a = 10;
                break;
            case 5:
                a = 100;
                break;
            case 6:
                a = 1000;
                break;
            default:
                a = 10000;
                break;
        }
        return a;
    }

    /**
     * European option price with continuous dividend yield q; type 1 is a call and any other value
     * a put. Example: S=X=100, rf=0.05, T=1, q=0, v=0.2 gives d1=0.35, d2=0.15 and a call price of
     * about 10.45. A zero T or v divides by zero in d1.
     */
    public static double BlackScholesOptionPrice(double S, double X, double rf, double T, double q, double v, int type) {
        double result;
        // The factor e^(-qT) inside the log subtracts q*T from ln(S/X); Math.pow of Math.E matches
        // Math.exp.
        double d1 = (Math.log((Math.pow(Math.E, -(q * T))) * S / X) + (rf + Math.pow(v, 2) / 2) * T) / ((Math.sqrt(T)) * v);
        // d2 is written out with -v^2/2 rather than as d1 - v*sqrt(T); the two are equal.
        double d2 = (Math.log((Math.pow(Math.E, -(q * T))) * S / X) + (rf - Math.pow(v, 2) / 2) * T) / (v * (Math.sqrt(T)));
        if (type == 1) {
            //Call
            result = ((Math.pow(Math.E, -(q * T))) * S *
                    NORMSDIST_CUM(d1) -
                    ((Math.pow(Math.E, -(rf * T))) * X * NORMSDIST_CUM(d2)));
        } else {
            //Put
            result = (((Math.pow(Math.E, -(rf * T))) * X * NORMSDIST_CUM(-d2)) -
                    (Math.pow(Math.E, -(q * T))) * S * NORMSDIST_CUM(-d1));
        }

        return result;
    }

    /**
     * Newton search for the volatility that reproduces marketprice; type 1 prices a call, 2 a put,
     * and any other type leaves value at 0.
     */
    public static double BlackScholesImpliedVolatility(double S, double X, double rf, double T, double q, double marketprice, int type) {
        double value = 0;
        // value3 starts above the 0.001 tolerance so the loop is entered.
        double value3 = 1.001;
        // Starting guess sqrt(|ln(S*e^(-qT)/X) + rf*T| * 2/T); S=X=100, rf=0.05, T=1, q=0 give
        // sqrt(0.1) = 0.316. A zero term makes the guess 0, and d1 then divides by zero.
        double actualvolatility = Math.sqrt(Math.abs((Math.log((Math.exp(-q * T)) * S / X) + rf * T) * (2 / T)));
        //calculate bs with iv
        int xlncounter = 0;
        while ((value3 > 0.001)) {
            xlncounter++;
            // The counter is checked before pricing, so at most 1999 prices are tried before NaN
            // is returned.
            if (xlncounter == 2000) {
                actualvolatility = Double.NaN;
                break;
            }
            double d1 = (Math.log((Math.exp(-q * T)) * S / X) + (rf + Math.pow(actualvolatility, 2) / 2) * T) / (Math.sqrt(T) * actualvolatility);
            double d2 = d1 - (Math.sqrt(T) * actualvolatility);

            double SNd1 = NORMSDIST_CUM(d1);
            double SNd2 = NORMSDIST_CUM(d2);

            switch (type) {
                case 1:
                    //Call
                    value = ((Math.exp(-q * T)) * S *
                            SNd1 -
                            (Math.exp(-rf * T)) * X * SNd2);
                    break;
                case 2:
                    //Put
                    value = ((Math.exp(-rf * T)) * X * (1 - SNd2) -
                            (Math.exp(-q * T)) * S * (1 - SNd1));
                    break;
            }
            // Converged when the model price is within 0.001 of marketprice.
            value3 = Math.abs(marketprice - value);
            if ((value3 < 0.001)) {
                break;
            }
            // Newton step: price error over vega S*e^(-qT)*sqrt(T)*phi(d1), where dividing by
            // phi(d1) = e^(-d1^2/2)/sqrt(2*pi) is written as multiplying by e^(d1^2/2)*sqrt(2*pi).
            actualvolatility = actualvolatility - (value - marketprice) * Math.exp(Math.pow(d1, 2) / 2) * Math.sqrt(2 * Math.PI)
                    / ((Math.exp(-q * T)) * S * Math.sqrt(T));

        }

        return actualvolatility;
    }

    /**
     * Call delta is e^(-qT)*N(d1) and put delta e^(-qT)*(N(d1)-1), and other types return 0; the
     * pricing example with d1=0.35 gives 0.637 and -0.363.
     */
    public static double BlackScholesDelta(double S, double X, double rf, double T, double q, double v, int type) {
        double result = 0;
        //S = asset price
        //X = strike
        //rf = risk-free rate
        //q=div yield
        //v=volatility
        //T=time expiration
        double d1 = (Math.log(S / X) + (rf + (Math.pow(v, 2)) / 2) * T) / (v * (Math.sqrt(T)));

        switch (type) {
            case 1:
                //Call
                result = NORMSDIST_CUM(d1) * (Math.exp(-q * T));
                break;
            case 2:
                //Put
                result = (NORMSDIST_CUM(d1) - 1) * (Math.exp(-q * T));
                break;
        }

        return result;
    }

    /**
     * Gamma e^(-qT)*phi(d1)/(v*S*sqrt(T)) is the same for calls and puts; the example gives
     * 0.3752/20 = 0.0188, and other types return 0.
     */
    public static double BlackScholesGamma(double S, double X, double rf, double T, double q, double v, int type) {
        double result = 0;
        //S = asset price
        //X = strike
        //rf = risk-free rate
        //q=div yield
        //v=volatility
        //T=time expiration


        double d1 = (Math.log(S / X) + (rf + (Math.pow(v, 2)) / 2) * T) / (Math.sqrt(T) * v);

        switch (type) {
            case 1:
                //Call
                result = NORMSDIST_STD(d1) * (Math.exp(-q * T)) / (v * S * Math.sqrt(T));
                break;
            case 2:
                //Put
                result = NORMSDIST_STD(d1) * (Math.exp(-q * T)) / (v * S * Math.sqrt(T));
                break;
        }

        return result;
    }

    /**
     * Scaled by 1/100, so it is per percentage point of volatility; the example gives
     * 0.3752*100/100 = 0.375.
     */
    public static double BlackScholesVega(double S, double X, double rf, double T, double q, double v) {
        double result;
        //S = asset price
        //X = strike
        //rf = risk-free rate
        //q=div yield
        //v=volatility
        //T=time expiration


        double d1 = (Math.log(S / X) + (rf + (Math.pow(v, 2)) / 2) * T) / (v * (Math.sqrt(T)));

        result = NORMSDIST_STD(d1) * Math.exp(-q * T) * S * Math.sqrt(T) / 100;

        return result;
    }

    /**
     * The three theta terms are summed and then divided by 365 for a per-day figure. Example call:
     * -3.752 + 0 - 2.662 = -6.414 per year, or -0.0176 per day. Other types return 0.
     */
    public static double BlackScholesTheta(double S, double X, double rf, double T, double q, double v, int type) {
        double result = 0;
        //S = asset price
        //X = strike
        //rf = risk-free rate
        //q=div yield
        //v=volatility
        //T=time expiration

        double d1 = (Math.log(S / X) + ((Math.pow(v, 2)) / 2 + rf) * T) / (Math.sqrt(T) * v);
        double d2 = d1 - Math.sqrt(T) * v;

        double SNd1 = NORMSDIST_CUM(d1);
        double SNd2 = NORMSDIST_CUM(d2);
        double SNminusd1 = NORMSDIST_CUM(-d1);
        double SNminusd2 = NORMSDIST_CUM(-d2);
        double SNdash = NORMSDIST_STD(d1);


        switch (type) {
            case 1:
                //Call
                result = -(S * SNdash * v * (Math.exp(-q * T)) / (2 * (Math.sqrt(T)))) + (q * S * SNd1 * (Math.exp(-q * T))) - (rf * X * (Math.exp(-rf * T)) * SNd2);
                break;
            case 2:
                //Put
                result = -(S * SNdash * v * (Math.exp(-q * T)) / (2 * (Math.sqrt(T)))) - (q * S * SNminusd1 * (Math.exp(-q * T))) + (rf * X * (Math.exp(-rf * T)) * SNminusd2);
                break;
        }

        return result / 365;
    }

    /**
     * Scaled by 0.01 per percentage point of rf, with no dividend term; the example call gives
     * 100*0.01*1*0.9512*0.5596 = 0.532.
     */
    public static double BlackScholesRho(double S, double X, double rf, double T, double v, int type) {
        double result = 0;
        //S = asset price
        //X = strike
        //rf = risk-free rate
        //v=volatility
        //T=time expiration

        double d1 = (Math.log(S / X) + ((Math.pow(v, 2)) / 2 + rf) * T) / (Math.sqrt(T) * v);
        double d2 = d1 - v * Math.sqrt(T);

        double SNd2 = NORMSDIST_CUM(d2);

        switch (type) {
            case 1:
                //Call
                result = (X * .01 * T * (Math.exp(-rf * T)) * SNd2);
                break;
            case 2:
                //Put
                result = (-.01 * X * T * (Math.exp(-rf * T)) * NORMSDIST_CUM(-d2));
                break;
        }

        return result;
    }

    /**
     * Delegates to Statistics.cum_normdist with mean 0 and standard deviation 1, so callers pass
     * d1 or d2 directly.
     */
    private static double NORMSDIST_CUM(double delta) {
        //Here, delta (normalized normal distribution= 1) is the d1 value, etc.
        double mean = 0;
        double std = 1;
        return Statistics.cum_normdist(delta, mean, std);
    }

    /**
     * Same standard settings passed to Statistics.normdist; Gamma, Vega and Theta use it for
     * phi(d1).
     */
    private static double NORMSDIST_STD(double delta) {
        double mean = 0;
        double std = 1;
        return Statistics.normdist(delta, mean, std);
    }

    /**
     * Hands the dates on in swapped order, fromDate first, and parses the returned string as a day
     * count.
     */
    private static double daysDiff(String toDate, String fromDate, int basis) {
        return Double.parseDouble(DateFunctions.days_between_dates(fromDate, toDate, basis));
    }

    /**
     * The arguments are swapped again on the way to daysDiff, so f_xirr(v, dates[k], dates[0],
     * ...) ends up calling DateFunctions.days_between_dates(dates[k], dates[0], basis); the flow
     * is then scaled by (1+r)^(days/365).
     */
    private static double f_xirr(double value, String toDate, String fromDate, double xirrguess, int basis) {
        return value * (Math.pow(((xirrguess) + 1), (daysDiff(fromDate, toDate, basis) / 365)));
    }

    /**
     * Derivative of f_xirr in the rate: (days/365)*value*(1+r)^(days/365 - 1), with the day count
     * fetched twice per term.
     */
    private static double df_xirr(double value, String toDate, String fromDate, double xirrguess, int basis) {
        return (daysDiff(fromDate, toDate, basis)) * (1 / 365.0) * value *
                (Math.pow(((xirrguess) + 1), ((daysDiff(fromDate, toDate, basis)) / 365 - 1)));
    }

    /**
     * Uses dates[0] as the reference for every flow, so dates must be at least as long as
     * cashflows.
     */
    public static double total_f_xirr(double[] cashflows, String[] dates, double xirrguess, int basis) {
        double xirr_total = 0;
        for (int k = 0; k < cashflows.length; k++) {
            xirr_total += f_xirr(cashflows[k], dates[k], dates[0], xirrguess, basis);
        }

        return xirr_total;
    }

    /**
     * Summed derivative, the slope for getXIRR's Newton step.
     */
    private static double total_df_xirr(double[] cashflows, String[] dates, double xirrguess, int basis) {
        double dxirr_total = 0;
        for (int k = 0; k < cashflows.length; k++) {
            dxirr_total += df_xirr(cashflows[k], dates[k], dates[0], xirrguess, basis);
        }
        return dxirr_total;
    }

    public static double getXIRR(double guess, double[] cashflows, String[] dates, int basis) {

        // x1 holds the last step size; 1E100 only forces the first pass.
        double x1 = 1E100;
        int xlncounter = 0;
        int condition = 0;
        double xirr_guess = guess;
        while (x1 > 0.001) {
            double total_xirr = total_f_xirr(cashflows, dates, xirr_guess, basis);
            // Newton step on the summed residual; the loop ends once a step is at most 0.001.
            double x = xirr_guess - ((total_xirr) / (total_df_xirr(cashflows, dates, xirr_guess, basis)));
            x1 = Math.abs(x - xirr_guess);
            xirr_guess = x;
            xlncounter++;
            // The 2000th step sets condition, and the method then returns NaN instead of the last
            // estimate.
            if (xlncounter == 2000) {
                condition = 1;
                break;
            }
        }
        double getXIRR;
        if (condition == 0) {
            getXIRR = xirr_guess;
        } else {
            getXIRR = Double.NaN;
        }

        return getXIRR;
    }

    /**
     * Present value of a growing annuity of npv payments: pmt*(1-((1+g)/(1+i))^npv)/(i-g), times
     * (1+i) when payments are due at the start. Example: pmt=100, npv=3, i=0.1, g=0.05 gives
     * 260.52, the sum 90.91 + 86.78 + 82.83.
     */
    public static double getPVGA(double pmt, double npv, double i, double g, boolean pmtnpv) {
        double PV;
        // Equal rates would divide by zero, so the limit pmt*npv/(1+i) is used.
        if (i == g) {
            PV = (((pmt) * npv / (1 + i)) * (pmtnpv ? (1 + i) : 1));
        } else {
            PV = (((pmt) * (1 - (Math.pow(((1 + g) / (1 + i)), npv))) / (i - g)) * (pmtnpv ? (1 + i) : 1));
        }

        return PV;
    }

    /**
     * Future value pmt*((1+i)^npv - (1+g)^npv)/(i-g), times (1+i) when due; the example rates give
     * 100*(1.331 - 1.1576)/0.05 = 346.75. Equal rates use the limit pmt*npv*(1+i)^(npv-1).
     */
    public static double getFVGA(double pmt, double npv, double i, double g, boolean pmtnpv) {
        double FV;
        if (i == g) {
            FV = ((pmt * npv * (Math.pow((1 + i), (npv - 1)))) * (pmtnpv ? (1 + i) : 1));
        } else {
            FV = (((pmt) / (i - g)) * ((Math.pow((1 + i), npv)) - (Math.pow((1 + g), npv))) * (pmtnpv ? (1 + i) : 1));
        }
        return FV;
    }

    /**
     * Inverts getPVGA, dividing by (1+i) when due; 260.52 with the example rates returns 100.
     */
    public static double getPMTGA_PV(double PV, double npv, double i, double g, boolean pmtnpv) {
        double pmt;
        if (i == g) {
            pmt = (PV / npv * (1 + i) / (pmtnpv ? (1 + i) : 1));
        } else {
            pmt = (((PV) * (i - g)) / (1 - (Math.pow(((1 + g) / (1 + i)), npv))) / (pmtnpv ? (1 + i) : 1));
        }

        return pmt;
    }

    /**
     * Inverts getFVGA the same way; 346.75 with the example rates returns 100.
     */
    public static double getPMTGA_FV(double FV, double npv, double i, double g, boolean pmtnpv) {
        double pmt;
        if (i == g) {
            pmt = ((FV / npv) / (Math.pow((1 + i), (npv - 1))) / (pmtnpv ? (1 + i) : 1));
        } else {
            pmt = (((FV) * (i - g)) / ((Math.pow((1 + i), npv)) - (Math.pow((1 + g), npv))) / (pmtnpv ? (1 + i) : 1));
        }

        return pmt;
    }

    /**
     * Closed form ln(1 - PV*(i-g)/(k*pmt))/ln((1+g)/(1+i)), with k = 1+i when due; PV 260.52 gives
     * ln(0.86975)/ln(0.95455) = 3. A non-positive log argument gives NaN or an infinite value.
     * Equal rates use PV/pmt*(1+i)/k.
     */
    public static double getNPERGA_PV(double PV, double pmt, double i, double g, boolean pmtnpv) {
        double NPER;
        if (i == g) {
            NPER = ((PV / pmt) * (1 + i) / (pmtnpv ? (1 + i) : 1));
        } else {
            double n = ((1 + g) / (1 + i));
            double number = 1 - (PV * (i - g)) / (pmt * (pmtnpv ? (1 + i) : 1));

            NPER = (Math.log(number) / Math.log(n));
        }
        return NPER;
    }

    /**
     * Newton search for the period count whose growing-annuity future value equals FV, starting
     * from 5; FNPG0 is the residual FV minus that value and FNPG1 the slope used for the step.
     */
    public static double getNPERGA_FV(double FV, double pmt, double i, double g, boolean pmtnpv) {

        double xlnestimate = 5.0;
        double xlnestimate1;

        for (int xlncounter = 0; xlncounter < 2000; xlncounter++) {

            double FNPG0;
            double FNPG1;

            // Equal rates use the limit form pmt*n*(1+g)^(n-1), times (1+g) when due.
            if (i == g) {
                //FV Growth Annuity
                if (pmtnpv) {
                    FNPG0 = (FV - pmt * xlnestimate * Math.pow((1 + g), (xlnestimate - 1)) * (1 + g));
                    FNPG1 = (-pmt * xlnestimate * (1 + g) * (Math.pow((1 + g), (xlnestimate - 1))) *
                            (Math.log(1 + g)) - pmt * (1 + g) * (Math.pow((1 + g), (xlnestimate - 1))));
                } else {
                    FNPG0 = (FV - ((xlnestimate * pmt) * ((Math.pow((1 + g), (xlnestimate - 1))))));
                    FNPG1 = (-pmt * xlnestimate * (Math.pow((1 + g), (xlnestimate - 1))) *
                            (Math.log(1 + g)) - pmt * (Math.pow((1 + g), (xlnestimate - 1))));
                }
            } else {

                //FV Geometric Annuity
                if (pmtnpv) {
                    FNPG0 = (FV - pmt / (i - g) * ((Math.pow((1 + i), xlnestimate)) -
                            (Math.pow((1 + g), xlnestimate))) * (1 + i));
                    FNPG1 = (-pmt * (Math.pow((1 + i), xlnestimate)) *
                            (Math.log(1 + i)) / (i - g) -
                            (Math.pow((1 + g), xlnestimate)) * (1 + i) *
                                    (Math.log((1 + g)))
                    );
                } else {
                    FNPG0 = (FV - ((pmt / (i - g)) * ((Math.pow((1 + i), xlnestimate)) -
                            (Math.pow((1 + g), xlnestimate)))));
                    FNPG1 = (-pmt * (Math.pow((1 + i), xlnestimate)) *
                            (Math.log(1 + i)) / (i - g) -
                            (Math.pow((1 + g), xlnestimate)) *
                                    (Math.log((1 + g)))
                    );
                }
            }

            // A NaN or positive-infinite residual or slope ends the search with NaN.
            if (Double.isNaN(FNPG0) || Double.isNaN(FNPG1) || FNPG0 == Double.POSITIVE_INFINITY || FNPG1 == Double.POSITIVE_INFINITY) {
                return Double.NaN;
            }

            xlnestimate1 = xlnestimate - (FNPG0 / FNPG1);
            // Converged when successive estimates differ by at most 1e-8; otherwise NaN after 2000
            // steps.
            if (Math.abs(xlnestimate1 - xlnestimate) <= 0.00000001) {
                return xlnestimate1;
            }
            xlnestimate = xlnestimate1;
        }

        return Double.NaN;
    }

    /**
     * Newton search for the discount rate given PV, payment, count and growth g, starting 0.01
     * below g because the formulas divide by the rate minus g.
     */
    public static double getINTGA_PV(double PV, double pmt, double npv, double g, boolean pmtnpv) {

        double xlnestimate = g - 0.01;
        double xlnestimate1;
        for (int xlncounter = 0; xlncounter < 2000; xlncounter++) {

            double FNPG0;
            double FNPG1;
            double ratio = (1 + g) / (1 + xlnestimate);

            if (pmtnpv) {
                // FNPG0 is the residual against PV and FNPG1 the slope used for the step.
                FNPG0 = ((1 - Math.pow(ratio, npv) * (1 + xlnestimate)) * pmt) / (xlnestimate - g) - PV;
                FNPG1 = (Math.pow(ratio, npv) * npv - Math.pow(ratio, npv)) * pmt / (xlnestimate - g)
                        - pmt * (-Math.pow(ratio, npv) * (1 + xlnestimate) + 1) / Math.pow((xlnestimate - g), 2);
            } else {
                FNPG1 = pmt * npv * Math.pow(ratio, npv) / ((1 + xlnestimate) * (xlnestimate - g))
                        - pmt * (1 - Math.pow(ratio, npv)) / Math.pow((xlnestimate - g), 2);
                FNPG0 = ((1 - Math.pow(ratio, npv)) * pmt) / (xlnestimate - g) - PV;
            }

            if (Double.isNaN(FNPG0) || Double.isNaN(FNPG1) || FNPG0 == Double.POSITIVE_INFINITY || FNPG1 == Double.POSITIVE_INFINITY) {
                return Double.NaN;
            }

            xlnestimate1 = xlnestimate - (FNPG0 / FNPG1);
            // The tolerance here is 1e-4, coarser than the 1e-8 of getNPERGA_FV.
            if (Math.abs(xlnestimate1 - xlnestimate) <= 0.0001) {
                return xlnestimate1;
            }
            // Landing exactly on g would make the next residual divide by zero, so the estimate is
            // nudged up by 0.001.
            if (xlnestimate1 == g) {
                xlnestimate1 = xlnestimate1 + 0.001;
            }
            xlnestimate = xlnestimate1;
        }

        return Double.NaN;
    }

    /**
     * Same search as getINTGA_PV with the residual taken against FV: same start, tolerance and
     * nudge away from g.
     */
    public static double getINTGA_FV(double FV, double pmt, double npv, double g, boolean pmtnpv) {

        double xlnestimate = g - 0.01;
        double xlnestimate1;
        for (int xlncounter = 0; xlncounter < 2000; xlncounter++) {

            double FNPG0;
            double FNPG1;

            if (pmtnpv) {
                FNPG0 = pmt / (xlnestimate - g) * (Math.pow((1 + xlnestimate), npv) - Math.pow((1 + g), npv)) * (1 + xlnestimate) - FV;
                FNPG1 = pmt * npv * Math.pow((1 + xlnestimate), npv) / (xlnestimate - g)
                        + (Math.pow((1 + xlnestimate), npv) - Math.pow((1 + g), npv)) * pmt / (xlnestimate - g)
                        - pmt * (1 + xlnestimate) * (Math.pow((1 + xlnestimate), npv) - Math.pow((1 + g), npv)) / Math.pow((xlnestimate - g), 2);
            } else {
                FNPG0 = pmt / (xlnestimate - g) * (Math.pow((1 + xlnestimate), npv) - Math.pow((1 + g), npv)) - FV;
                FNPG1 = pmt * npv * Math.pow((1 + xlnestimate), npv) / ((xlnestimate - g) * (1 + xlnestimate))
                        - pmt * (Math.pow((1 + xlnestimate), npv) - Math.pow((1 + g), npv)) / Math.pow((xlnestimate - g), 2);
            }

            if (Double.isNaN(FNPG0) || Double.isNaN(FNPG1) || FNPG0 == Double.POSITIVE_INFINITY || FNPG1 == Double.POSITIVE_INFINITY) {
                return Double.NaN;
            }

            xlnestimate1 = xlnestimate - (FNPG0 / FNPG1);
            if (Math.abs(xlnestimate1 - xlnestimate) <= 0.0001) {
                return xlnestimate1;
            }
            if (xlnestimate1 == g) {
                xlnestimate1 = xlnestimate1 + 0.001;
            }
            xlnestimate = xlnestimate1;
        }

        return Double.NaN;
    }

    /**
     * Newton search for the growth rate with i fixed, starting 0.01 below i and nudged by 0.001 if
     * it lands exactly on i, since the residual divides by i minus the estimate.
     */
    public static double getGROWGA_PV(double PV, double pmt, double npv, double i, boolean pmtnpv) {

        double xlnestimate = i - 0.01;
        double xlnestimate1;

        for (int xlncounter = 0; xlncounter < 2000; xlncounter++) {

            double FNPG0;
            double FNPG1;
            double ratio = (1 + xlnestimate) / (1 + i);

            if (pmtnpv) {
                FNPG0 = (1 - Math.pow(ratio, npv)) * pmt / (i - xlnestimate) * (1 + i) - PV;
                FNPG1 = -pmt * npv * Math.pow(ratio, npv) * (1 + i) / ((1 + xlnestimate) * (i - xlnestimate))
                        + (-Math.pow(ratio, npv) * (1 + i) + 1) * pmt / Math.pow((i - xlnestimate), 2);
            } else {
                FNPG1 = -pmt * npv * Math.pow(ratio, npv) / ((1 + xlnestimate) * (i - xlnestimate))
                        + pmt * (1 - Math.pow(ratio, npv)) * (1 + i) / Math.pow((i - xlnestimate), 2);
                FNPG0 = pmt * (1 - Math.pow(ratio, npv)) / (i - xlnestimate) - PV;
            }

            if (Double.isNaN(FNPG0) || Double.isNaN(FNPG1) || FNPG0 == Double.POSITIVE_INFINITY || FNPG1 == Double.POSITIVE_INFINITY) {
                return Double.NaN;
            }

            xlnestimate1 = xlnestimate - (FNPG0 / FNPG1);
            if (Math.abs(xlnestimate1 - xlnestimate) <= 0.0001) {
                return xlnestimate1;
            }
            if (xlnestimate1 == i) {
                xlnestimate1 = xlnestimate1 + 0.001;
            }
            xlnestimate = xlnestimate1;
        }

        return Double.NaN;
    }

    /**
     * Future-value counterpart of getGROWGA_PV, with the same start, 1e-4 tolerance and nudge.
     */
    public static double getGROWGA_FV(double FV, double pmt, double npv, double i, boolean pmtnpv) {

        double xlnestimate = i - 0.01;
        double xlnestimate1;

        for (int xlncounter = 0; xlncounter < 2000; xlncounter++) {

            double FNPG0;
            double FNPG1;

            if (pmtnpv) {
                FNPG0 = pmt / (i - xlnestimate) * (Math.pow((1 + i), npv) - Math.pow((1 + xlnestimate), npv)) * (1 + i) - FV;
                FNPG1 = -pmt * npv * (1 + i) * Math.pow((1 + xlnestimate), npv) / ((i - xlnestimate) * (1 + xlnestimate))
                        + pmt * (1 + i) * (Math.pow((1 + i), npv) - Math.pow((1 + xlnestimate), npv)) / Math.pow((i - xlnestimate), 2);
            } else {
                FNPG0 = pmt / (i - xlnestimate) * (Math.pow((1 + i), npv) - Math.pow((1 + xlnestimate), npv)) - FV;
                FNPG1 = -pmt * npv * Math.pow((1 + xlnestimate), npv) / ((i - xlnestimate) * (1 + xlnestimate))
                        + pmt * (Math.pow((1 + i), npv) - Math.pow((1 + xlnestimate), npv)) / Math.pow((i - xlnestimate), 2);
            }

            if (Double.isNaN(FNPG0) || Double.isNaN(FNPG1) || FNPG0 == Double.POSITIVE_INFINITY || FNPG1 == Double.POSITIVE_INFINITY) {
                return Double.NaN;
            }

            xlnestimate1 = xlnestimate - (FNPG0 / FNPG1);
            if (Math.abs(xlnestimate1 - xlnestimate) <= 0.0001) {
                return xlnestimate1;
            }
            if (xlnestimate1 == i) {
                xlnestimate1 = xlnestimate1 + 0.001;
            }
            xlnestimate = xlnestimate1;
        }

        return Double.NaN;
    }

    /**
     * Interest in joins the fixed cost; pp=10, vlc=6, ltc=400, in=100 gives 125, and equal pp and
     * vlc give an infinite or NaN double.
     */
    public static double interest_breakeven(double pp, double vlc, double ltc, double in) {
        return ((in + ltc) / (pp - vlc));
    }

    /**
     * Adds a second fixed amount in2; with in2=100 the example gives 150.
     */
    public static double investment_breakeven(double pp, double vlc, double ltc, double in, double in2) {
        return ((ltc + in + in2) / (pp - vlc));
    }

    /**
     * Fixed cost over unit margin; the example gives 400/4 = 100.
     */
    public static double operating_breakeven(double pp, double vlc, double ltc) {
        return (ltc / (pp - vlc));
    }

    /**
     * Simple interest for part of a term, i*pv scaled by npv/n; i=0.05, pv=1000, npv=6, n=12 gives
     * 25.
     */
    public static double smpl(double i, double npv, double n, double pv) {
        return (i * pv) * (npv / n);
    }
}
