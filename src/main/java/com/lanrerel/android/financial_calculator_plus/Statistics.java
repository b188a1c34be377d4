/*
 * Static numerical routines in three groups: special functions (log-gamma and gamma
 * approximations, incomplete beta and gamma, error function, Bessel functions, digamma),
 * probability densities and tail or cumulative probabilities for common distributions, and
 * descriptive statistics over comma-separated number strings. The routines layer on each other:
 * gamma approximations feed the incomplete-gamma and beta code, which in turn feed cum_gammapdf,
 * betai, erff and erffc, while the order-0 and order-1 Bessel functions seed the general-order
 * recurrences. The only shared mutable state is BadBetacf, written by betacf and read by betai
 * right after its one betacf call. Each descriptive statistic re-parses its string with split(",")
 * and Double.parseDouble.
 */
package com.lanrerel.android.financial_calculator_plus;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

// The functions of this class are related to Statistics (most of them)

public class Statistics {

    /**
     * Iteration cap for betacf; a run that uses all 300 passes without meeting EPSILON makes
     * betacf raise BadBetacf.
     */
    private static final int    ITMAX   =   300;    // maximum number of iterations
    /**
     * The betacf loop stops when a step factor differs from 1 by less than this; since 1e-20 is
     * far below double spacing near 1, that happens only when the factor rounds to exactly 1.0.
     */
    private static final double EPSILON = 1.0e-20;  // relative accuracy
    /**
     * Any partial numerator or denominator whose magnitude drops below this is replaced by it, so
     * the reciprocals and the division aa / c in betacf never divide by zero.
     */
    private static final double FPMIN   = 1.0e-50;  // number near zero
    /**
     * Static flag shared by every caller: betacf clears it on entry and sets it on
     * non-convergence, so a betai result is valid only if no other betacf call runs between
     * betai's call and its check.
     */
    private static boolean BadBetacf;

    /**
     * Regularized incomplete beta I_x(a,b): a prefactor built from log-gamma values times a
     * continued fraction from betacf. Returns -1 for x outside [0,1] or when the fraction does not
     * converge; at x = 0 or 1 it returns x itself without evaluating anything.
     */
    static double betai(double a, double b, double x) {
        if (x < 0.0 || x > 1.0)
            return -1;
        if (x == 0.0 || x == 1.0)
            return x;
        // Prefactor Γ(a+b)/(Γ(a)Γ(b)) · x^a · (1-x)^b, formed in log space with Lanczos so the
        // gamma values cannot overflow before being combined.
        double bt = Math.exp(Lanczos(a + b) - Lanczos(a) - Lanczos(b)
                + a * Math.log(x) + b * Math.log(1.0 - x));
        // The fraction converges quickly only below (a+1)/(a+b+2); above it the symmetry I_x(a,b)
        // = 1 - I_{1-x}(b,a) is used. Example a=2, b=3: the threshold is 3/7 ≈ 0.43, so x=0.3 goes
        // direct and x=0.6 uses the swapped form.
        if (x < (a + 1.0) / (a + b + 2.0))
            bt = bt * betacf(a, b, x) / a;
        else
            bt = 1.0 - bt * betacf(b, a, 1.0 - x) / b;
        // Reads the flag left by the betacf call just made on either branch.
        if (BadBetacf)
            return -1;
        else
            return bt;
    }

    // continued fraction in the evaluation of the incomplete Beta function
    private static double betacf(double a, double b, double x) {
        // Cleared first so a failure from an earlier call does not carry over into this result.
        BadBetacf = false;
        double qab = a + b;
        double qap = a + 1.0;
        double qam = a - 1.0;
        double del, aa;
        double c = 1.0;
        // Modified Lentz setup: c starts at 1, d at the reciprocal of the first denominator, and
        // h, the running value of the fraction, at d.
        double d = 1.0 - qab * x / qap;
        if (Math.abs(d) < FPMIN) d = FPMIN;
        d = 1.0 / d;
        double h = d;
        int m;
        // Each pass applies two levels of the fraction: the even coefficient for step 2m, then the
        // odd coefficient, multiplying h by both d·c factors.
        for (m = 1; m <= ITMAX; m++) {
            double em = m;
            double tem = m + m;
            aa = (b - em) * em * x / ((qam + tem) * (a + tem));
            d = d * aa + 1.0;
            if (Math.abs(d) < FPMIN) d = FPMIN;
            c = aa / c + 1.0;
            if (Math.abs(c) < FPMIN) c = FPMIN;
            d = 1.0 / d;
            h *= d * c;
            // Odd-step coefficient; its update uses the same d and c guards as the even step
            // before it.
            aa = -(a + em) * (em + qab) * x / ((a + tem) * (tem + qap));
            d = d * aa + 1.0;
            if (Math.abs(d) < FPMIN) d = FPMIN;
            c = aa / c + 1.0;
            if (Math.abs(c) < FPMIN) c = FPMIN;
            d = 1.0 / d;
            del = d * c;
            h *= del;
            // When the last factor no longer changes h the fraction has converged and the loop
            // exits with m ≤ ITMAX.
            if (Math.abs(del - 1.0) < EPSILON)
                break;
        }
        // The loop leaves m at ITMAX + 1 only when every pass ran without a break, which is
        // exactly the non-converged case.
        if (m > ITMAX) BadBetacf = true;
        return h;
    }

    /**
     * Returns ln Γ(z) for z > 0 as the log of a fixed rational series divided by z, minus the
     * correction b, so Lanczos(1) comes out close to 0. Used by betai.
     */
    private static double Lanczos(double z) {
        double b = z + 5.5 - (z + 0.5) * Math.log(z + 5.5);
        return Math.log(2.506628274631001 * (1.000000000190015 +
                76.18009172947146 / (z + 1) -
                86.50532032941678 / (z + 2) +
                24.01409824083091 / (z + 3) -
                1.231739572450155 / (z + 4) +
                1.208650973866179e-3 / (z + 5) -
                5.395239384953e-6 / (z + 6)) / z) - b;
    }

    // la_gamma is used by "gammapdf"
    private static double la_gamma(double z) {
        // Returns Γ(z) itself, not its log, from a nine-term series with shift 7.
        final double gamma = 7;
        final double p[] = {0.99999999999980993, 676.5203681218851, -1259.1392167224028,
                771.32342877765313, -176.61502916214059, 12.507343278686905,
                -0.13857109526572012, 9.9843695780195716e-6, 1.5056327351493116e-7};
        // Reflection Γ(z)Γ(1-z) = π / sin(πz) moves arguments below 0.5 to 1-z > 0.5, so the
        // recursion goes only one level; at z = 0 sin gives 0 and the result is infinite.
        if (z < 0.5) {
            return Math.PI / (Math.sin(Math.PI * z) * la_gamma(1 - z)); // Reflection formula
        } else {
            // The series as written yields Γ(z+1), so decrementing first makes the result Γ of the
            // original argument.
            z--;
            double x = p[0];
            final double t = z + gamma + 0.5;
            for (int i = 1; i < p.length; i++) {
                x += p[i] / (z + i);
            }
            // Example z = 1: after the decrement z = 0 and t = 7.5, and the product comes out
            // close to Γ(1) = 1.
            return Math.sqrt(2 * Math.PI) * Math.pow(t, (z + 0.5)) * Math.exp(-t) * x;
        }
    }

    // Gamma distribution
    protected static double gammapdf (double alpha, double beta, double x) {
        // Gamma density with shape alpha and scale beta: x^(α-1)·e^(-x/β) / (Γ(α)·β^α). Example
        // α=1, β=2, x=2 gives 0.5·e^-1 ≈ 0.184.
        return (1/(la_gamma(alpha)*Math.pow(beta,alpha))) * Math.pow(x,alpha-1) * Math.pow(Math.E,-(x/beta));
    }

    /**
     * Dividing x by the scale reduces the problem to a unit-scale gamma; note that Gammacdf takes
     * (x, shape) in that order. Example α=2, β=3, x=6 calls Gammacdf(2, 2).
     */
    protected static double cum_gammapdf (double alpha, double beta, double x) {
        return Gammacdf (x/beta, alpha);
    }

    //Lanczos Approximation of the log of the Gamma Function
    private static double LogGamma(double Z) {
        // A second ln Γ(Z) approximation, written with terms over Z, Z+1, …; only Gser and Gcf use
        // it.
        double b = Z + 4.5;
        return ((Z - 0.5) * Math.log(b)) - b +
                Math.log(2.50662827465 * (1.0 + 76.18009173 / Z - 86.50532033 / (Z + 1.0) +
                        24.01409822 / (Z + 2.0) - 1.231739516 / (Z + 3.0) +
                        0.00120858003 / (Z + 4.0) - 0.00000536382 / (Z + 5.0)));
    }

    // Continued fraction evaluation
    private static double Gcf(double X, double A) {    // Good for X>A+1
        // Continued fraction for the upper incomplete gamma, turned into the lower regularized
        // value P(A,X) on return so it matches Gser. A0/A1 and B0/B1 are convergent numerators and
        // denominators.
        double A0 = 0;
        double A1 = 1;
        double B0 = 1;
        double B1 = X;
        double AOLD = 0;
        double N = 0;
        double AN, A0new, B0new, B1new;

        // AOLD starts at 0, so the first test gives 1 and the loop always runs at least once; it
        // stops when A1 changes by under 1e-5 relative.
        while (Math.abs((A1 - AOLD) / A1) > .00001) {
            N = N + 1;
            AN = N - A;
            A0new = A0 * AN + A1;
            B0new = AN * B0 + B1;
            B1new = X * B0new + B1 * N;
            A0 = A0new / B1new;
            // Each pass divides everything by B1new, so the new B1 becomes exactly 1; this keeps
            // the convergents from overflowing.
            B1 = 1;
            AOLD = A1;
            A1 = (X * A0new + N * A1) / B1new;
            B0 = B0new / B1new;
        }
        // Multiplies the fraction by e^-X·X^A/Γ(A) to get the upper tail Q, then returns 1 - Q.
        return 1 - Math.exp(Math.log(X) * A - X - LogGamma(A)) * A1;
    }

    /**
     * Series for P(A,X): e^-X·X^A/Γ(A) · Σ X^n / (A(A+1)…(A+n)). Example A=1, X=0.5: the sum tends
     * to about 1.297, and times e^-0.5·0.5 it gives ≈0.3935 = 1 - e^-0.5.
     */
    private static double Gser(double X, double A) {    // Good for X<A+1
        double T1=1/A;
        double Sum=T1;
        double I=1;
        // Adds terms until the newest one falls below 1e-5 of the running sum; each term is the
        // previous one times X/(A+I).
        while (T1>Sum*0.00001) {
            T1=T1*X/(A+I);
            Sum=Sum+T1;
            I++;
        }
        T1 = Sum * Math.exp(A * Math.log(X) - X - LogGamma(A));
        return T1;
    }

    /**
     * Standard normal CDF from a five-term polynomial in K = 1/(1+0.2316419|X|) times the normal
     * density. Example X=0: K=1 and dw ≈ 0.5.
     */
    private static double normalcdf(double X) {
        double L, K, dw;

        double GALF = 0.2316419;
        double K2 = 0.3989423;
        double A1 = 0.3193815;
        double A2 = -0.3565638;
        double A3 = 1.781478;
        double A4 = -1.821256;
        double A5 = 1.330274;

        L = Math.abs(X);
        K = 1.0/(1.0+GALF*L);
        dw = K2*Math.exp(-X*X/2.0)*K*(A1+K*(A2+K*(A3+K*(A4+K*A5))));
        // dw is the lower-tail area below -|X|, so positive X takes the complement.
        if (X > 0) dw = 1.0 - dw;
        return dw;
    }

    /**
     * Lower regularized incomplete gamma P(a, x), picking one of three methods by a and x; any x ≤
     * 0 returns 0.
     */
    private static double Gammacdf (double x, double a) {
        double GamSer,GamCf;

        GamSer = 0;
        GamCf = 0;

        if (x<=0) {
            return 0;
        } else {    // More accurate for large alpha
            // For large shape the gamma is nearly normal with mean a and variance a, so Z
            // standardizes x and the skewness 2/√a (sd2) and excess kurtosis 6/a feed
            // Edgeworth-style correction terms. Example a=400, x=400: Z=0, about 0.5 + 0.1·0.399/6
            // ≈ 0.5066.
            if (a>200) {
                double Z,sd,sd2,Z2,Z4;
                Z = (x-a)/Math.sqrt(a);
                sd = normalcdf(Z);
                sd2 = 2.0/Math.sqrt(a);
                Z2 = Z*Z;
                Z4 = Math.pow(Z,4);
                GamCf = Math.exp(-Z*Z/2.0)*0.39894228;
                GamCf = sd -
                        ((Z2-1.0)*sd2*GamCf)/6.0 -
                        (GamCf*Z*(3.0*(6.0/a)*(Z2-3.0) +
                                (sd2*sd2)*(Z4-(10.0*Z*Z) + 15.0)
                        ))/72.0; // Adds correction to normalcdf to make a better approx.
                return GamCf;
            } else if (x<a+1.0) {   // Use series approximation if x < (a + 1)
                // Series branch, used while x < a+1; example a=2, x=2.
                GamSer = Gser(x,a);
                return GamSer;
            } else {    // Otherwise, use the continued fraction approximation
                // Continued-fraction branch for x ≥ a+1; example a=2, x=6.
                GamCf = Gcf(x,a);
                return GamCf;
            }
        }
    }

    // Beta distribution
    private static double beta_fun(double a, double b){
        // Beta function B(a,b) = Γ(a)Γ(b)/Γ(a+b), with Γ(m) taken as gamma_fun(m-1). For integers
        // this is (a-1)!(b-1)!/(a+b-1)!; example a=2, b=3: 1!·2!/4! = 1/12.
        return( (gamma_fun(a-1)*gamma_fun(b-1))/gamma_fun(a+b-1) );
    }

    /**
     * Multiplies x, x-1, … while the factor is at least 1: an integer n gives n!, 0 or any value
     * below 1 gives 1, and 2.5 gives 2.5·1.5 = 3.75.
     */
    private static double gamma_fun(double x){
        double gamma=1;

        if(x==0)
            return(gamma);

        while(x>=1){
            gamma *= x;
            x -= 1;
        }
        return(gamma);
    }

    /**
     * Beta density x^(α-1)(1-x)^(β-1)/B(α,β) using beta_fun. Example α=2, β=3, x=0.5: 0.5·0.25·12
     * = 1.5.
     */
    protected static double betapdf (double alpha, double beta, double x) {
        double betafun = beta_fun (alpha,beta);
        return ( Math.pow(x,alpha-1) * Math.pow((1-x),(beta-1)) / betafun );
    }

    /**
     * B(a,b) through gammaf, so unlike beta_fun it takes non-integer arguments.
     */
    protected static double betaf (double a, double b) {
        return ((gammaf (a) * gammaf (b))/gammaf (a+b));
    }

    protected static double gammaf (double x) {
        // Exponentiates the log-gamma, which avoids overflow inside gammaln but not in the final
        // value.
        return Math.exp (gammaln (x));
    }

    /**
     * P(1/2, x), the lower regularized incomplete gamma with its shape fixed at one half, which
     * equals erf(√x); the split at 1.5 is a+1 for a = 0.5.
     */
    private static double gammp(double x) {
        if (x < 1.5) {
            return gser(x);
        }
        return 1 - gcf(x);
    }

    /**
     * Q(1/2, x) = 1 - P(1/2, x) = erfc(√x), split at the same point as gammp.
     */
    private static double gammq(double x) {
        if (x < 1.5) {
            return 1 - gser(x);
        }
        return gcf(x);
    }

    /**
     * Series for P(1/2, x): ap starts at the shape 0.5, and del and sum start at 1/0.5 = 2.
     * Returns 0 if 100 terms pass without the relative term size dropping below 3e-7.
     */
    private static double gser(double x) {
        double ap = 0.5;
        double del = 2;
        double sum = 2;
        for (double i = 1; i <= 100; i++) {
            ap = ap + 1;
            del = del * (x / ap);
            sum = sum + del;
            if (Math.abs(del) < (Math.abs(sum) * 0.0000003)) {
                return sum * Math.exp(-x + 0.5 * Math.log(x) - gammaln(0.5));
            }
        }
        return 0;
    }

    /**
     * ln Γ(xx) via a six-coefficient series for positive xx; non-positive xx goes to gamma, whose
     * negative branch calls back only with a positive argument, so the recursion ends after one
     * round.
     */
    private static double gammaln(double xx){
        if (xx > 0) {
            double cof[] = {76.18009172947146, -86.50532032941678, 24.01409824083091,
                    -1.231739572450155, 1.208650973866179e-3, -5.395239384953e-6};
            double g = 5.5 + xx;
            g = g - (0.5 + xx) * Math.log(g);
            double ser = 1.000000000190015;
            double y = xx;
            for (int j = 0; j <= 5; j++) {
                y = y + 1;
                ser = ser + cof[j] / y;
            }
            return -g + Math.log(ser * 2.5066282746310007 / xx);
        }
        // Where Γ(xx) is negative, Math.log returns NaN, and a NaN from gamma passes straight
        // through.
        return Math.log(gamma(xx));
    }

    protected static double gamma(double x) {
        // For positive integers the approximation is rounded to the exact factorial; example
        // gamma(5) = round(e^(ln 24)) = 24.
        if (Math.floor(x) == x && x > 0) {
            return Math.round(Math.exp(gammaln(x)));
        }
        if (x>0) {
            return Math.exp(gammaln(x));
        }
        else {
            // Non-positive x: shift up by -floor(x) into [0,1), then apply Γ(z-1) = Γ(z)/(z-1)
            // once per unit of shift. Example x = -1.5: inc = 0.5, and √π is divided by -0.5 and
            // -1.5, giving ≈2.363. Non-positive integers make inc = 0 and return NaN.
            double shift,inc,result;
            shift = -Math.floor(x);
            inc = x+shift;
            if (inc == 0) return Double.NaN;
            result = Math.exp(gammaln(inc));
            for (int j=1;j<=shift;j++) {
                inc=inc-1;
                result = result/inc;
            }
            return result;
        }
    }

    /**
     * Lentz continued fraction for Q(1/2, x) with b = x + 1 - a and coefficients -i(i-a), a = 0.5.
     * Unlike gser it returns the current h even if 100 passes do not reach the 3e-7 test.
     */
    private static double gcf(double x) {
        double b = x + 1 - 0.5;
        double c = 9.999999999999999E29;
        double d = 1 / b;
        double h = d;
        for (double i = 1; i <= 100; i++) {
            double an = -i * (i - 0.5);
            b = b + 2;
            d = an * d + b;
            if (Math.abs(d) < 1e-30) {
                d = 1e-30;
            }
            c = b + an / c;
            if (Math.abs(c) < 1e-30) {
                c = 1e-30;
            }
            d = 1 / d;
            double del = d * c;
            h = h * del;
            if (Math.abs(del - 1) < 0.0000003) {
                break;
            }
        }
        // Prefactor e^-x·x^0.5/Γ(0.5), the same one gser uses, turning the fraction into the tail
        // probability.
        return Math.exp(-x + 0.5 * Math.log(x) - gammaln(0.5)) * h;
    }

    /**
     * erf(X) = P(1/2, X²) for X ≥ 0; values above 5 return exactly 1.
     */
    static double erff(double X) {
        if (X > 5) {
            return 1;
        }
        else if (X < 0) {
            // Odd symmetry, erf(-y) = -erf(y); squaring already discarded the sign.
            return -gammp(X * X);
        }
        else {
            return gammp(X * X);
        }
    }

    /**
     * Complementary error function; above 5 it returns exactly 0.
     */
    static double erffc(double X) {
        if (X > 5) {
            return 0;
        }
        else if (X < 0) {
            // For negative X, erfc(X) = 1 + erf(|X|) = 1 + P(1/2, X²).
            return gammp(X * X)+1;
        }
        else {
            return gammq(X * X);
        }
    }

    // recursive
    static double NegBinDist(int R, int X, double p) {
        // Probability of X failures before the R-th success with success chance p, computed
        // recursively down to the geometric base case R = 1.
        double q = 1 - p;
        try {
            // X above 100000 returns 0 without computing.
            if (X > 100000 ) {
                return 0;
            } else if (R == 1) {
                return p * Math.pow(q, X);
            } else {
                // Ratio of consecutive terms in R is (X+R-1)/(R-1)·p. Example R=2, X=1, p=0.5:
                // 2·0.5·(0.5·0.5) = 0.25.
                return (X + (double) R - 1.0) / (R - 1.0) * p * NegBinDist(R - 1, X, p);
            }
        } catch (StackOverflowError e) {
            // Recursion depth is R-1; a stack overflow, which R of 0 or below always reaches
            // because it never hits R == 1, returns -1.
            return -1;
        }
    }

    /**
     * Binomial probability C(N,X)·p^X·(1-p)^(N-X) in BigDecimal; each factorial comes from
     * Computations.doFactorial as a string. Example X=1, N=2, p=0.5: 2·0.5·0.5 = 0.5.
     */
    static BigDecimal BinDist(int X, int N, double p, String alg) {
        BigDecimal Ne;
        // Precision of 308 significant digits with HALF_UP rounding governs both factorial
        // divisions.
        MathContext mc270 = new MathContext(308, RoundingMode.HALF_UP);

        // N above 6000 returns zero without computing.
        if (N > (int)3000*2) {
            return (BigDecimal.ZERO);
        } else {
            Ne = new BigDecimal(Computations.doFactorial(Integer.toString(N), alg, false));
            Ne = Ne.divide((new BigDecimal(Computations.doFactorial(Integer.toString(N - X), alg, false))), mc270);
            Ne = Ne.divide((new BigDecimal(Computations.doFactorial(Integer.toString(X), alg, false))), mc270);
            // Double.toString passes the decimal text of p (0.1 stays 0.1) rather than its binary
            // expansion; BigDecimal.pow throws on a negative exponent, so X must lie in 0..N.
            Ne = Ne.multiply((new BigDecimal(Double.toString(p)).pow(X)));
            Ne = Ne.multiply((new BigDecimal(Double.toString(1 - p)).pow(N - X)));

            return Ne;
        }
    }

    /**
     * Cumulative binomial P(≤X) as the sum of BinDist for i = 0..X; each term recomputes all three
     * factorials.
     */
    static BigDecimal BinDistCum(int X, int N, double p, String alg) {
        if (N > (int)3000*2) {
            return (BigDecimal.ZERO);
        } else {
            BigDecimal ret = BigDecimal.ZERO;

            for (int i = 0; i <= X; i++) {
                ret = ret.add(BinDist(i, N, p, alg));
            }
            return ret;
        }
    }


    /**
     * Hypergeometric probability C(n,x)·C(N-n,k-x)/C(N,k), calculated by hgd_calc.
     */
    public static BigDecimal hgd (int N, int k, int n, int x) {
        return hgd_calc(N, k, n, x);
    }

    /**
     * Sums hgd_calc from x down to 0, giving P(≤x).
     */
    public static BigDecimal cum_hgd (int N, int k, int n, int x) {
        BigDecimal result= BigDecimal.ZERO;
        for (int i = x; i>=0; i-- ) {
            result = result.add( hgd_calc(N, k, n, i) );
        }
        return result;
    }

    // C(n,x) * C(N-n,k-x) / C(N,k)
    private static BigDecimal hgd_calc (int N, int k, int n, int x) {
        // Builds each binomial from factorial products. Example N=10, k=4, n=5, x=2:
        // C(5,2)·C(5,2)/C(10,4) = 100/210 = 0.4761904762.
        BigDecimal result,Nn,Nn_kx,kx,C_Nn_kx,nf,nx,xf,Nf,Nk,kf;
        Nn = new BigDecimal("1");
        Nn_kx = new BigDecimal("1");
        kx = new BigDecimal("1");
        nf = new BigDecimal("1");
        nx = new BigDecimal("1");
        xf = new BigDecimal("1");
        Nf = new BigDecimal("1");
        Nk = new BigDecimal("1");
        kf = new BigDecimal("1");
        // If a difference is zero or negative, its while loop does not run and that factorial
        // stays 1.
        int N_ = N - n;
        int k_ = k - x;
        int N_k_ = N_ - k_;
        while (N_ >= 1) {
            Nn = Nn.multiply(new BigDecimal(N_));
            N_--;
        }
        while (N_k_ >= 1) {
            Nn_kx = Nn_kx.multiply(new BigDecimal(N_k_));
            N_k_--;
        }
        while (k_ >= 1) {
            kx = kx.multiply(new BigDecimal(k_));
            k_--;
        }
        // C(N-n, k-x), rounded to 10 decimal places; integer quotients come out exact.
        C_Nn_kx = Nn.divide(Nn_kx.multiply(kx), 10, RoundingMode.HALF_UP);
        for (int i = n; i >= 1; i--) {
            nf = nf.multiply(new BigDecimal(i));
        }
        for (int i = n - x; i >= 1; i--) {
            nx = nx.multiply(new BigDecimal(i));
        }
        while (x >= 1) {
            xf = xf.multiply(new BigDecimal(x));
            x--;
        }
        // C(n,x) times C(N-n,k-x), again at 10 decimal places.
        result = nf.divide(nx.multiply(xf), 10, RoundingMode.HALF_UP).multiply(C_Nn_kx);
        for (int i = N; i >= 1; i--) {
            Nf = Nf.multiply(new BigDecimal(i));
        }
        for (int i = N - k; i >= 1; i--) {
            Nk = Nk.multiply(new BigDecimal(i));
        }
        while (k >= 1) {
            kf = kf.multiply(new BigDecimal(k));
            k--;
        }
        // Final division by C(N,k) fixes the scale of the result at 10 decimal places.
        result = result.divide(Nf.divide(Nk.multiply(kf), 10, RoundingMode.HALF_UP), 10, RoundingMode.HALF_UP);
        return result;
    }

    // Normal distribution

    static double normdist (double x, double u, double d) {
        // Normal density with mean u and standard deviation d; at x = u it is 1/(d·√(2π)).
        return (Math.exp((-(x - u) * (x - u)) / (2 * d * d))) / (d * Math.sqrt(((Math.PI) * 2)));
    }


    /**
     * Normal CDF: t is the tail beyond |Z| from a rational approximation, and the sign of Z
     * chooses t or 1 - t.
     */
    static double cum_normdist (double x, double u, double d) {
        double Z = (x - u) / d;
        double normal = Math.abs(Z);
        double t;
        // Beyond |Z| = 37 the tail is taken as 0, so the result is exactly 0 or 1.
        if (normal > 37) {
            t = 0;
        } else {
            double y = Math.exp(-Math.pow(normal, 2) / 2);
            // Ratio of two polynomials times e^(-Z²/2). Example Z = 0: t = 220.2068679/440.4137358
            // = 0.5.
            if (normal < 7.07106781186547) {
                double x0 =
                        0.0352624965998911 * normal + 0.700383064443688;
                x0 = x0 * normal + 6.37396220353165;
                x0 = x0 * normal + 33.912866078383;
                x0 = x0 * normal + 112.079291497871;
                x0 = x0 * normal + 221.213596169931;
                x0 = x0 * normal + 220.206867912376;
                t = y * x0;
                x0 =
                        0.0883883476483184 * normal + 1.75566716318264;
                x0 = x0 * normal + 16.064177579207;
                x0 = x0 * normal + 86.7807322029461;
                x0 = x0 * normal + 296.564248779674;
                x0 = x0 * normal + 637.333633378831;
                x0 = x0 * normal + 793.826512519948;
                x0 = x0 * normal + 440.413735824752;
                t = t / x0;
            } else {
                // For large |Z| a continued fraction replaces the polynomials.
                t = y / (normal + 1.0 / (2.0 / (3.0 / (4.0 / (0.65 + normal) + normal) + normal) + normal))
                        / 2.506628274631;
            }
        }
        double r;
        // Z = 0 keeps t = 0.5 on either branch.
        if (Z > 0) {
            r = 1 - t;
        } else {
            r = t;
        }
        return r;
    }

    /**
     * Inverse normal: the standard quantile for probability p from rational approximations over
     * three regions, then scaled to mean u and standard deviation d. Example p = 0.5: q = 0, r =
     * 0, and it returns u.
     */
    static double norminv (double p, double u, double d) {
        double a[] = new double[]{-3.969683028665376e+01,  2.209460984245205e+02,
                -2.759285104469687e+02,  1.383577518672690e+02,
                -3.066479806614716e+01,  2.506628277459239e+00};

        double b[] = new double[]{-5.447609879822406e+01,  1.615858368580409e+02,
                -1.556989798598866e+02,  6.680131188771972e+01,
                -1.328068155288572e+01 };

        double c[] = new double[]{-7.784894002430293e-03, -3.223964580411365e-01,
                -2.400758277161838e+00, -2.549732539343734e+00,
                4.374664141464968e+00,  2.938163982698783e+00};

        double d2[] = new double[] {7.784695709041462e-03,  3.224671290700398e-01,
                2.445134137142996e+00,  3.754408661907416e+00};

        // Define break-points.
        double p_low  = 0.02425;
        double p_high = 0.97575;

        double q,r;

        // Rational approximation for lower region
        if (p < p_low) {
            // Lower tail uses q = √(-2 ln p), where the central rational form loses accuracy.
            q  = Math.sqrt(-2 * Math.log(p));
            r = (((((c[0] * q + c[1]) * q + c[2]) * q + c[3]) * q + c[4]) *
                    q + c[5]) / ((((d2[0] * q + d2[1]) * q + d2[2]) * q +
                    d2[3]) * q + 1);
            return r * d + u;
        }
        // Rational approximation for upper region
        if (p_high < p) {
            // Mirror of the lower region, using 1 - p and a negated sign.
            q = Math.sqrt(-2 * Math.log(1 - p));
            r = -(((((c[0] * q + c[1]) * q + c[2]) * q + c[3]) * q + c[4]) *
                    q + c[5]) / ((((d2[0] * q + d2[1]) * q + d2[2]) * q +
                    d2[3]) * q + 1);
            return r * d + u;
        }
        // Central region, centred on p = 0.5 and using r = q².
        q = p - 0.5;
        r = q * q;
        r =
                (((((a[0] * r + a[1]) * r + a[2]) * r + a[3]) * r + a[4]) *
                        r + a[5]) * q / (((((b[0] * r + b[1]) * r + b[2]) * r +
                b[3]) * r + b[4]) * r + 1);
        return r * d + u;
    }

    /**
     * Poisson probability u^X·e^-u/X! in BigDecimal, with fallbacks when the double power
     * overflows or the double exponential underflows. Example u = 2, X = 3: 8·e^-2/6 ≈
     * 0.1804470443.
     */
    private static double poisson_calc (double u, double X) {
        //(u^X e^-u)/X!
        BigDecimal e = new BigDecimal("2.71828182845904");
        BigDecimal big_u = new BigDecimal(u);
        BigDecimal big_X = new BigDecimal(X);
        BigDecimal numerator_1;
        BigDecimal expon ;
        BigDecimal numerator;
        BigDecimal denom;
        BigDecimal result;

        // On overflow, X is split into its integer part, raised exactly with BigDecimal.pow, and
        // its fractional part, raised in double.
        if ( Math.pow(u, X) == Double.POSITIVE_INFINITY || Math.pow(u, X) == Double.NEGATIVE_INFINITY) {
            numerator_1 = big_X.subtract(new BigDecimal(big_X.intValue()));
            numerator_1 = new BigDecimal(Math.pow(u, (numerator_1.doubleValue())));
            numerator_1 = big_u.pow(big_X.intValue()).multiply(numerator_1);
        } else {
            numerator_1 = BigDecimal.valueOf(Math.pow(u, X));
        }
        // If e^-u underflows to 0, u is split the same way and the integer part is raised with
        // DECIMAL128 precision using a negative exponent.
        if ( Math.pow(2.71828182845904, -u) == 0 || Math.pow(u,X) == Double.NEGATIVE_INFINITY) {
            expon = big_u.subtract(new BigDecimal(big_u.intValue()));
            expon = new BigDecimal(Math.pow(2.71828182845904, -(expon.doubleValue())));
            expon = e.pow(-big_u.intValue(), MathContext.DECIMAL128).multiply(expon);
        } else {
            expon = BigDecimal.valueOf(Math.pow(2.71828182845904, -u));
        }
        numerator = numerator_1.multiply(expon);

        denom = new BigDecimal("1");
        // Product X·(X-1)·… while the factor is at least 1, which is X! for integer X.
        while (X >= 1) {
            denom = denom.multiply(new BigDecimal(X));
            X--;
        }

        // Rounded to 10 decimal places, so probabilities below 5e-11 become 0.
        result = numerator.divide(denom,10, RoundingMode.HALF_UP);
        return result.doubleValue();
    }

    static double poissondist (double u, double X) {
        return poisson_calc(u,X);
    }

    /**
     * Adds poisson_calc at X, X-1, … down to the last value not below 0; for integer X that is
     * P(0) through P(X).
     */
    static double cum_poissondist (double u, double X) {
        double ret = 0;
        while (X >= 0) {
            ret += poisson_calc (u,X);
            X--;
        }
        return ret;
    }



    /*************    Chi Squared           **************************/
    /*
     * the upper tail of the chi-square distribution with V degrees of
     * freedom: the probability that a chi-square variable of V degrees of
     * freedom will exceed X.
     */

    static double ChiSqP(double X, double V) {
        // Upper-tail chi-square probability, built from an even/odd degrees-of-freedom start term
        // plus a finite series. V = 0 gives NaN and X ≤ 0 gives 1.
        if (V == 0) {
            return Double.NaN;
        }
        if (X <= 0) {
            return 1.0;
        }
        double ret;
        double x = 0.5 * X;
        // The cast truncates V, so parity is judged on its integer part.
        int even = (((int) V) & 1) == 1 ? 0 : 1;
        // y = e^(-X/2) for V > 1; ex sends exponents below -20 to 0.
        double y = (V > 1) ? ex(-x) : 0.0;
        if (even > 0) {
            ret = y;
        } else {
            // Even V starts from the 2-degree tail e^(-x); odd V starts from the 1-degree tail,
            // twice the normal tail below -√X. Example V=2, X=2 returns e^-1 ≈ 0.368.
            ret = 2.0 * poz(-Math.sqrt(X));
        }
        // Higher V adds terms for Z up to S = (V-1)/2, stepping by 1 from 1 (even) or 0.5 (odd).
        if (V > 2.0) {
            double S = 0.5 * (V - 1.0);
            double Z = (even > 0) ? 1.0 : (0.5);
            // For large x each term is formed in log space, with E accumulating log Z, so x^Z
            // cannot overflow before e^-x shrinks it.
            if (x > 20.0) {
                double E = (even > 0) ? (0.0) : (0.57236494292470009);
                double LnX = Math.log(x);
                while (Z <= S) {
                    E = Math.log(Z) + E;
                    ret += ex(LnX * Z - x - E);
                    Z += 1.0;
                }
                return ret;
            } else {
                // Otherwise Y is multiplied by x/Z each step and the sum C is scaled by y at the
                // end.
                double Y = (even > 0) ? (1.0) : (0.56418958354775629 / Math.sqrt(x));
                double C = 0.0;
                while (Z <= S) {
                    Y *= x / Z;
                    C += Y;
                    Z += 1.0;
                }

                ret = C * y + ret;
                return ret;
            }
        } else {
            return ret;
        }
    }

    /**
     * Exponents below -20 return 0 instead of values of at most about 2.1e-9.
     */
    public static double ex(double X) {
        return (X < (-20) ? (0.0) : Math.exp(X));
    }


    /**
     * Normal CDF at z from polynomials in Y = |z|/2. X holds the central area between -|z| and
     * |z|, and the last line turns it into a one-sided probability; z = 0 gives 0.5.
     */
    private static double poz(double z)      /* Probability of normal z value */
    {
        double Y, X, W;
        double Zmax = 6.0;

        if (z == 0.0) {
            X = 0.0;
        } else {
            Y = 0.5 * Math.abs(z);
            // |z| ≥ 6 is treated as the full area, so the result is exactly 0 or 1.
            if (Y >= (Zmax * 0.5)) {
                X = 1.0;
            } else if (Y < 1.0) {
                W = Y * Y;
                X = ((((((((0.000124818987 * W
                        - 0.001075204047) * W + 0.005198775019) * W
                        - 0.019198292004) * W + 0.059054035642) * W
                        - 0.151968751364) * W + 0.319152932694) * W
                        - 0.531923007300) * W + 0.797884560593) * Y * 2.0;
            } else {
                // Middle range: a polynomial in Y - 2.
                Y -= 2.0;
                X = (((((((((((((-0.000045255659 * Y
                        + 0.000152529290) * Y - 0.000019538132) * Y
                        - 0.000676904986) * Y + 0.001390604284) * Y
                        - 0.000794620820) * Y - 0.002034254874) * Y
                        + 0.006549791214) * Y - 0.010557625006) * Y
                        + 0.011630447319) * Y - 0.009279453341) * Y
                        + 0.005353579108) * Y - 0.002141268741) * Y
                        + 0.000535310849) * Y + 0.999936657524;
            }
        }
        return z > 0.0 ? ((X + 1.0) * 0.5) : ((1.0 - X) * 0.5);
    }


    /********** Statistics ***********/

    /*
     * Count the number of the data set
     */
    public static int count(String str) {
        // split drops trailing empty pieces, so "1,2," counts 2, while an empty string still
        // counts 1.
        int n = str.split(",").length;
        return n;
    }

    /*
     * Find minimum of x
     */
    public static double min(String str) {
        // Double.parseDouble trims surrounding whitespace, but an empty or non-numeric piece
        // throws NumberFormatException; every statistic below parses the same way.
        String numbers = str;
        String[] parts = numbers.split(",");
        double min = 0,
                x [] = new double [parts.length];
        for (int i = 0; i < parts.length; i++) {
            x[i] = Double.parseDouble (parts[i]);
        }

        // sorting orders the array in place and returns the same array.
        x = sorting (x);
        min = x[0];

        return min;
    }

    /*
     * Find maximum of x
     */
    public static double max(String str) {
        String numbers = str;
        String[] parts = numbers.split(",");
        double max = 0,
                x [] = new double [parts.length];
        for (int i = 0; i < parts.length; i++) {
            x[i] = Double.parseDouble (parts[i]);
        }
        x = sorting (x);

        // Largest value sits at the last index after the ascending sort.
        max = x[parts.length - 1];
        return max;
    }

    /*
     * Find median value of x
     */
    public static double median(String str) {
        String numbers = str;
        String[] parts = numbers.split(",");
        double median = 0,
                x [] = new double [parts.length];
        for (int i = 0; i < parts.length; i++) {
            x[i] = Double.parseDouble (parts[i]);
        }
        x = sorting (x);

        // Even count averages the two middle values, as in "3,1,4,2" → (2+3)/2 = 2.5; odd count
        // takes the middle, as in "5,1,3" → 3.
        if (parts.length % 2 == 0)
            median = (x[(parts.length / 2) - 1] + x[parts.length / 2]) / 2;
        else {
            median = x[((parts.length) - 1) / 2];
        }
        return median;
    }

    /*
     * Find summation value of x
     */
    public static double sum(String str) {
        String numbers = str;
        String[] parts = numbers.split(",");
        double sum = 0,
                x [] = new double [parts.length];
        for (int i = 0; i < parts.length; i++) {
            x[i] = Double.parseDouble (parts[i]);
        }

        for (int i = 0; i < parts.length; i++)
            sum += x[i];
        return sum;
    }

    /*
     * Find average value of x
     */
    public static double mean(String str) {
        String numbers = str;
        String[] parts = numbers.split(",");
        double mean = 0,
                x [] = new double [parts.length];
        for (int i = 0; i < parts.length; i++) {
            x[i] = Double.parseDouble (parts[i]);
        }

        for (int i = 0; i < parts.length; i++)
            mean += x[i];
        // Arithmetic mean; dividing by the piece count.
        mean /= parts.length;
        return mean;
    }

    /*
     * Find geometric mean of x
     */
    public static double geomean(String str) {
        String numbers = str;
        String[] parts = numbers.split(",");
        double geomean = 1,
                x [] = new double [parts.length];
        for (int i = 0; i < parts.length; i++) {
            x[i] = Double.parseDouble (parts[i]);
        }


        // Multiplies each x^(1/n) rather than taking the root of the product, so large products do
        // not overflow first. Example "2,8": √2·√8 = 4; a negative value yields NaN from Math.pow.
        double n = 1.0 / parts.length;
        for (int i = 0; i < parts.length; i++)
            geomean *= Math.pow(x[i], n);
        return geomean;
    }

    /*
     * Find mean absolute deviation value of x
     */
    public static double mad(String str) {
        String numbers = str;
        String[] parts = numbers.split(",");
        // Deviations are measured from the mean, even though the variable is named med.
        double med = mean(str);
        double mad = 0,
                x [] = new double [parts.length];
        for (int i = 0; i < parts.length; i++) {
            x[i] = Double.parseDouble (parts[i]);
        }

        for (int i = 0; i < parts.length; i++) {
            // Manual absolute value of each deviation. Example "1,2,6": mean 3, deviations 2+1+3 =
            // 6, then 6/3 = 2.
            if ((x[i] - med) < 0) {
                mad += (x[i] - med) * (-1);
            } else {
                mad += (x[i] - med);
            }
        }
        mad = mad / parts.length;
        return mad;
    }

    /*
     * Find sum of squares to x
     */
    public static double sumofsquares(String str) {
        String numbers = str;
        String[] parts = numbers.split(",");
        double sumofsquares = 0,
                x [] = new double [parts.length];
        for (int i = 0; i < parts.length; i++) {
            x[i] = Double.parseDouble (parts[i]);
        }

        // Raw sum of squares, not centred on the mean.
        for (int i = 0; i < parts.length; i++)
            sumofsquares += Math.pow(x[i], 2);
        return sumofsquares;
    }

    /*
     * Find product values of x
     */
    public static double product(String str) {
        String numbers = str;
        String[] parts = numbers.split(",");
        double product = 1,
                x [] = new double [parts.length];
        for (int i = 0; i < parts.length; i++) {
            x[i] = Double.parseDouble (parts[i]);
        }

        // Product starts at 1, so any zero gives 0.
        for (int i = 0; i < parts.length; i++)
            product *= x[i];
        return product;
    }

    /*
     * Find sample variance value of x
     */
    public static double variance(String str) {
        String numbers = str;
        String[] parts = numbers.split(",");
        double variance = 0,
                x [] = new double [parts.length];
        for (int i = 0; i < parts.length; i++) {
            x[i] = Double.parseDouble (parts[i]);
        }

        // mean re-parses the same string.
        double mean = mean (str);
        for (int i = 0; i < parts.length; i++)
            variance += Math.pow((x[i] - mean), 2);
        // Divides by n - 1 (sample variance); a single value gives 0/0 = NaN. Example "2,4,6":
        // (4+0+4)/2 = 4.
        return variance / (parts.length - 1);
    }

    /*
     * Find sample standard deviation value of x
     */
    public static double stddev(String str) {
        return Math.sqrt(variance(str));
    }

    /*
     * Find sample coefficient of variation value of x
     */
    public static double cv(String str) {
        // A zero mean makes the ratio infinite or NaN.
        return ((stddev(str)) / mean(str));
    }

    /*
     * Find variance value for entire population of x
     */
    public static double variance_pop(String str) {
        String numbers = str;
        String[] parts = numbers.split(",");
        double variance = 0,
                x [] = new double [parts.length];
        for (int i = 0; i < parts.length; i++) {
            x[i] = Double.parseDouble (parts[i]);
        }

        double mean = mean(str);
        for (int i = 0; i < parts.length; i++)
            variance += Math.pow((x[i] - mean), 2);
        // Divides by n (population variance). Example "2,4,6": 8/3 ≈ 2.667.
        return variance / parts.length;
    }

    /*
     * Find standard deviation value for entire population of x
     */
    public static double stddev_pop(String str) {
        return Math.sqrt(variance_pop(str));
    }

    /*
     * Find coefficient of variation for entire population of x
     */
    public static double cv_pop(String str) {
        return ((stddev_pop(str)) / mean(str));
    }

    /*
     * Sorting the values in ascending order
     */
    public static double[] sorting(double temp_x[]) {
        // Exchange sort in place: for each position i, any later smaller element is swapped in, so
        // after pass i the first i+1 slots hold the sorted minimum values; this takes about n²/2
        // comparisons.
        boolean notDone = true;
        int i = 0;
        while (notDone) {
            for (int j = i + 1; j < temp_x.length; j++) {
                double t = 0;
                // Comparisons with NaN are false, so NaN values are never moved by this test.
                if (temp_x[i] > temp_x[j]) {
                    t = temp_x[i];
                    temp_x[i] = temp_x[j];
                    temp_x[j] = t;
                }
            }
            i++;
            if (i >= temp_x.length) {
                notDone = false;
            }
        }
        return temp_x;
    }

    /*
     BESSJ0
     Returns the Bessel function of the first kind of order 0 for any real number X. A rational
     approximation is used for |X|<8. For |X|>=8, the asymptotic expansions are used.
    */
    public static double BesselJ0 (double X) {
        // J0 is even, so only |X| and X² are used and no sign correction is needed.
        double AX = Math.abs(X);
        double result;
        // Below 8 a ratio of polynomials in X².
        if (AX<8) {
            double X2=X*X;
            result = (((((-184.9052456 * X2 + 77392.33017) * X2 - 1.121442418E07) * X2 + 6.516196407E08) * X2
                    - 1.3362590354E10) * X2 + 5.7568490574E10) / (X2
                    * ((((1.0 * X2 + 267.8532712) * X2 + 59272.64853) * X2 + 9.494680718E06) * X2 + 1.029532985E09)
                    + 5.7568490411E10);
        } else {
            // From 8 upward an amplitude √(const/|X|) times cosine and sine of a phase-shifted
            // argument XX, with polynomial weights in Z = 8/|X|.
            double Z = 8.0 / AX;
            double Y = Z * Z;
            double XX = AX - 0.785398164;
            result = Math.sqrt(.636619772/AX) * (Math.cos(XX) * ((((2.093887211e-07 * Y - 2.073370639e-06) * Y
                    + 2.734510407e-05) * Y - 0.001098628627) * Y + 1.0) - Z * Math.sin(XX) * (Y
                    * (((7.621095161e-07 - 9.34935152e-08 * Y) * Y - 6.911147651e-06) * Y + 0.0001430488765)
                    - 0.01562499995));
        }
        return result;
    }

    /*
 BESSJ1
 Returns the Bessel function of the first kind of order 1 for any real number x. A rational
 approximation is used for |X|<8. For |X|>=8, the asymptotic expansions are used.
*/
    public static double BesselJ1(double X) {
        double AX,X2;
        double result;
        AX = Math.abs(X);
        // Small range multiplies by signed X, which makes the result odd automatically.
        if (AX<8) {
            X2=X*X;
            result = X * (((((-30.16036606 * X2 + 15704.4826) * X2 - 2.972611439E06) * X2 + 2.423968531E08) * X2
                    - 7.895059235E09) * X2 + 7.2362614232E10) / (X2
                    * ((((1.0 * X2 + 376.9991397) * X2 + 99447.43394) * X2 + 1.858330474E07) * X2 + 2.300535178E09)
                    + 1.44725228442E11);
        } else {
            double Z = 8.0 / AX;
            double Y = Z * Z;
            double XX = AX - 2.356194491;
            result = Math.sqrt(.636619772/AX) * (Math.cos(XX) * ((((-2.40337019e-07 * Y + 2.457520174e-06) * Y
                    - 3.516396496e-05) * Y + 0.00183105) * Y + 1.0) - Z * Math.sin(XX) * (Y
                    * (((1.05787412e-07 * Y - 8.8228987e-07) * Y + 8.449199096e-06) * Y - 0.0002002690873)
                    + 0.04687499995));
            // The large-range form uses |X|, so odd symmetry J1(-x) = -J1(x) is restored here.
            if (X<0) result = -result ;
        }
        return result;
    }

    /*
BESSY0
Returns the Bessel function of the second kind of order 0 for any positive real number X. A
rational approximation is used for X<8. For X>=8, the asymptotic expansions are used.*/
    public static double BesselY0 (double X) {
        double result;
        // Y0 needs X > 0: its small branch adds J0(X)·const·ln X, which is infinite at 0 and NaN
        // below.
        if (X<8) {
            double X2 = X * X;
            result = (((((228.4622733 * X2 - 86327.92757) * X2 + 1.087988129E07) * X2 - 5.123598036E08) * X2
                    + 7.062834065E09) * X2 - 2.957821389E09) / (X2
                    * ((((1.0 * X2 + 226.1030244) * X2 + 47447.2647) * X2 + 7.189466438E06) * X2 + 7.452499648E08)
                    + 4.0076544269E10) + BesselJ0(X) * 0.636619772 * Math.log(X);
        } else {
            double Z = 8.0 / X;
            double Y = Z * Z;
            double XX = X - 0.785398164;
            result = Math.sqrt(.636619772/X) * (Math.sin(XX) * ((((2.093887211e-07 * Y - 2.073370639e-06) * Y
                    + 2.734510407e-05) * Y - 0.001098628627) * Y + 1.0) + Z * Math.cos(XX) * (Y
                    * (((-9.34945152e-08 * Y + 7.621095161e-07) * Y - 6.911147651e-06) * Y + 0.0001430488765)
                    - 0.01562499995));
        }
        return result;
    }

    /*
BESSY1
Returns the Bessel function of the second kind of order 1 for any positive real number x. A
rational approximation is used for X<8. For X>=8, the asymptotic expansions are used.
*/
    public static double BesselY1(double X) {
        double result;
        // Small range adds J1(X)·ln X - 1/X scaled by the same constant, so X must be positive.
        if (X<8) {
            double X2 = X * X;
            result = (((((8511.937935 * X2 - 4.237922726E06) * X2 + 7.349264551E08) * X2 - 5.153438139E10) * X2
                    + 1.27527439E12) * X2 - 4.900604943E12) * X / (X2 * (((((354.9632885 + X2) * X2 + 102042.605) * X2
                    + 2.245904002E07) * X2 + 3.733650367E09) * X2 + 4.244419664E11) + 2.49958057E13)
                    + (BesselJ1(X) * Math.log(X) - 1.0 / X) * 0.636619772;
        } else {
            double Z = 8.0 / X;
            double Y = Z * Z;
            double XX = X - 2.356194491;
            result = Math.sqrt(.636619772/X) * (Math.sin(XX) * ((((-2.40337019e-07 * Y + 2.457520174e-06) * Y
                    - 3.516396496e-05) * Y + 0.00183105) * Y + 1.0) + Z * Math.cos(XX) * (Y
                    * (((1.0578e-07 * Y - 8.8228987e-07) * Y + 8.449199096e-06) * Y - 0.000202690873)
                    + 0.04687499995));
        }
        return result;
    }

    /*
BESSI0
Returns the modified Bessel function I0(x) for any real X. A polynomial approximation is used for
|X|<3.75. For |X|>=3.75, the asymptotic expansions are used.*/
    public static double BesselI0(double X) {
        double AX,result;
        AX=Math.abs(X);
        // Below 3.75 a polynomial in (X/3.75)²; above, e^|X|/√|X| times a polynomial in 3.75/|X|.
        // I0 is even, so no sign fix.
        if (AX<3.75) {
            double Y = X / 3.75;
            Y = Y * Y;
            result = Y * (((((0.0045813 * Y + 0.0360768) * Y + 0.2659732) * Y + 1.2067492) * Y + 3.0899424) * Y
                    + 3.5156229) + 1.0;
        } else {
            double Y = 3.75 / AX;
            result = Math.exp(AX) / Math.sqrt(AX) * (Y * (((((((0.00392377 * Y - 0.01647633) * Y + 0.02635537) * Y
                    - 0.02057706) * Y + 0.00916281) * Y - 0.00157565) * Y + 0.00225319) * Y + 0.01328592)
                    + 0.39894228);
        }
        return result;
    }

    /*
BESSI1
Returns the modified Bessel function I1(x) for any real X. A polynomial approximation is used for
|X|<3.75. For |X|>=3.75, the asymptotic expansions are used.
*/
    public static double BesselI1(double X) {
        double AX = Math.abs(X), result;
        if (AX < 3.75) {
            double Y = X / 3.75;
            Y = Y * Y;
            result = AX * (Y * (((((0.00032411 * Y + 0.00301532) * Y + 0.02658733) * Y + 0.15084934) * Y
                    + 0.51498869) * Y + 0.87890594) + 0.5);
        } else {
            double Y = 3.75 / AX;
            result = (Y * (((((((0.01787654 - 0.00420059 * Y) * Y - 0.02895312) * Y + 0.02282967) * Y - 0.01031555)
                    * Y + 0.00163801) * Y - 0.00362018) * Y - 0.03988024) + 0.39894228)
                    * (Math.exp(AX) / Math.sqrt(AX));
        }
        // Both branches use |X|, so odd symmetry is applied here.
        if (X<0) result = -result;
        return result;
    }

    /*
BESSK0
Returns the modified Bessel function K0(x) for any real x>0. A polynomial approximation is used
for x<=2. For x>2, the asymptotic expansions are used.
*/
    public static double BesselK0(double X) {
        double result;
        // K0 for X ≤ 2 is -ln(X/2)·I0(X) plus a series in X²/4; X must be positive for the
        // logarithm.
        if (X<=2) {
            double Y = X * X / 4.0;
            result = -Math.log(X / 2.0) * BesselI0(X) - 0.57721566 + 0.4227842 * Y + 0.23069756 * Y * Y
                    + 0.0348859 * Y * Y * Y + 0.00262698 * Y * Y * Y * Y + 0.0001075 * Y * Y * Y * Y * Y
                    + 7.4e-06 * Y * Y * Y * Y * Y * Y;
        } else {
            // Above 2: e^-X/√X times a polynomial in 2/X.
            double Y = 2.0 / X;
            result = (Y * (((((0.00053208 * Y - 0.0025154) * Y + 0.00587872) * Y - 0.01062446) * Y + 0.02189568) * Y
                    - 0.07832358) + 1.25331414) * (Math.exp(-X) / Math.sqrt(X));
        }
        return result;
    }

    /*
BESSK1
Returns the modified Bessel function K1(x) for any real x>0. A polynomial approximation is used
for x<=2. For x>2, the asymptotic expansions are used.
*/
    public static double BesselK1(double X) {
        double result;
        // Same split as BesselK0, with ln(X/2)·I1(X) plus a 1/X series.
        if (X<=2) {
            double Y = X * X / 4.0;
            result = Math.log(X / 2.0) * BesselI1(X) + 1.0 / X * (Y * (((((-4.686e-05 * Y - 0.00110404) * Y
                    - 0.01919402) * Y - 0.18156897) * Y - 0.67278579) * Y + 0.15443144) + 1.0);
        } else {
            double Y = 2.0 / X;
            result = (Y * (((((-0.00068245 * Y + 0.00325614) * Y - 0.00780353) * Y + 0.01504268) * Y - 0.0365562)
                    * Y + 0.23498619) + 1.25331414) * (Math.exp(-X) / Math.sqrt(X));
        }
        return result;
    }

    /*
BESSJ
Returns the Bessel function Jn(x) for any real x and integer n. If the modulus of x is larger than
the order n, then the simple upward recursion relation in x for Jn(x) is used. If, on the other
hand, the modulus of x is less than n, then that recursion relation is unstable and Miller's
algorithm is used: the recursion is started above n and computed downward to arrive at a result
for Jn(x), which is then normalized.
*/
    static double BesselJ(int n,double X) {
        // J_n(X) for integer n from J0 and J1. It recurses upward when |X| > n and otherwise uses
        // Miller's downward recurrence with normalization; X = 0 returns 0.
        int jsum;
        double ax,tox,bjp,bj,bjm,nf,sum;
        double ret = 0;

        ax = Math.abs(X);
        if (ax == 0.0) {
            ret = 0;
        } else {
            // Upward J_{k+1} = (2k/x)·J_k - J_{k-1}; the loop runs n-1 times, so n = 1 returns J1
            // directly and n = 3 takes two steps.
            if (ax > n) {
                tox = 2.0 / ax;
                bjm = BesselJ0(ax);
                bj = BesselJ1(ax);
                for (double k = 1;k< n;k++) {
                    bjp = k * tox * bj - bjm;
                    bjm = bj;
                    bj = bjp;
                }
                ret = bj;
            } else {
                // The start order nf is even and above n: for n = 2, ⌊√80⌋ = 8, and (8+2)/2 = 5
                // doubles to 10.
                tox = 2.0 / ax;
                // starting order of the downward recursion
                nf = Math.floor((Math.floor(Math.sqrt(40.0 * n)) + n) / 2.0) * 2.0;
                jsum = 0;
                sum = 0.0;
                ret = 0.0;
                bj = 1.0;
                bjp = 0.0;
                // Each pass produces order nf-1 from orders nf and nf+1 with arbitrary scaling;
                // the true values are recovered at the end.
                for (;nf>0;nf--) {
                    bjm = nf*tox*bj - bjp;
                    // Rescaling by 1e-10 keeps the values finite; ret and sum are rescaled too, so
                    // their ratio is unchanged.
                    if (Math.abs(bjm) > 1e10) {
                        bjm = 1e-10 * bjm;
                        bj = 1e-10 * bj;
                        ret = 1e-10 * ret;
                        sum = 1e-10 * sum;
                    }
                    bjp = bj;
                    bj = bjm;
                    // jsum alternates so only even orders are added to sum; for a start of 10 the
                    // sum covers orders 8, 6, 4, 2 and 0.
                    if (jsum != 0) sum += bj;
                    jsum = 1 - jsum;
                    // After the swap, bjp holds order nf, so this captures the unnormalized J_n.
                    if (Math.abs(nf - n) < 0.0000001) ret = bjp;
                }
                // Normalizes with J0 + 2ΣJ_{2k} = 1; bj is J0 here, so 2·sum - bj equals that sum.
                ret = ret / (2 * sum - bj);
            }
        }
        // Work used |X|, and J_n is odd in X for odd n.
        if (X < 0 && (n & 1) == 1) ret = -ret;
        return ret;
    }

    /*
BESSY
Returns the Bessel function Yn(x) for any real positive x and n>=0.
*/
    static double BesselY(int n,double X) {
        // Upward recurrence Y_{i+1} = (2i/X)·Y_i - Y_{i-1} from Y0 and Y1, run n-1 times; X must
        // be positive.
        int i;
        double k;
        k = 2.0/X;
        double b,r;
        b = BesselY1(X);
        r = BesselY0(X);
        for (i=1;i<n;i++) {
            double t=b;
            b=i*k*b-r;
            r=t;
        }
        return b;
    }

    /*
BESSI
Returns the modified Bessel function In(x) for any real x and integer n.
*/
    static double BesselI(int n,double x) {
        double bip,bi,bim,tox,nf,ret = 0;
        if (x == 0.0) {
            ret = 0;
        } else {
            tox = 2.0 / Math.abs(x);
            bip = 0.0;
            bi = 1.0;
            // starting order of the downward recursion
            nf = (Math.floor(Math.sqrt(40.0 * n)) + n) * 2.0;
            // Miller downward recurrence I_{k-1} = I_{k+1} + (2k/x)·I_k from an arbitrary start at
            // order 2(n + ⌊√(40n)⌋), for example 14 for n = 1.
            for (;nf>0;nf--) {
                bim=bip+nf*tox*bi;
                if (Math.abs(bim) > 1.0e10) {
                    ret = 1e-10 * ret;
                    bim = 1e-10 * bim;
                    bi = 1e-10 * bi;
                }
                bip=bi;
                bi=bim;
                // bip holds order nf after the swap, so this captures the unnormalized I_n.
                if (Math.abs(nf - n) < 0.0000001) ret = bip;
            }
            // bi ends as the unnormalized I0, so scaling by the directly computed BesselI0(x)/bi
            // gives the true I_n.
            ret = ret * (BesselI0(x) / bi);
            // Worked with |x|; I_n is odd for odd n.
            if (x < 0 && (n & 1) == 1) ret = -ret;
        }
        return ret;
    }

    /*
BESSK
Returns the modified Bessel function Kn(x) for any x>0 and integer n.*/
        static double BesselK(int n, double X) {
        // Upward recurrence K_{i+1} = K_{i-1} + (2i/X)·K_i, run n-1 times from K0 and K1; X must
        // be positive.
        int i;
        double k;
        k = 2 / X;
        double b,r,t;
        b = BesselK1 (X);
        r = BesselK0 (X);
        for (i=1;i<n;i++) {
            t=r;
            r=b;
            b=t+i*k*b;
        }
        return b;
    }

    /* ************************* DISTRIBUTION *************************/

    /*
 * the two-tailed probability of Student's t-distribution for T with V
 * degrees of freedom.
 */
        static double T_p(double T, double V) {
        // Only |T| enters the result, so the sign of T does not matter.
        double Tn, X, ret;
        Tn = Math.abs(T);
        X = Tn * Tn;
        // Exact closed forms for 1 to 4 degrees of freedom. Example V=1, T=1: 1 - atan(1)·2/π =
        // 0.5; V=2, T=0 gives 1.
        if (V == 1.0) {
            ret = 1.0 - (Math.atan(Tn) * 2.0 / Math.PI);
        } else if (V == 2.0) {
            ret = 1.0 - Tn / Math.sqrt(X + 2.0);
        } else if (V == 3.0) {
            ret = 1.0 - (Math.atan(Tn / Math.sqrt(3.0)) +
                    Tn * Math.sqrt(3.0) / (X + 3)) * 2.0 / Math.PI;
        } else if (V == 4.0) {
            ret = 1.0 - Tn * (2 / (X + 4) + 1) / Math.sqrt(X + 4);
        } else {
            // Other V: T_z maps t to an approximate normal deviate and Norm_p returns its
            // two-tailed area.
            ret = Norm_p(T_z(Tn, V));
        }
        return ret;
    }

        /**
         * Normal-deviate approximation for t with V degrees of freedom.
         */
        private static double T_z(double T, double V) {
        double a, b, y, z;
        a = V - 0.5;
        b = 48.0 * a * a;
        y = T * T / V;
        // Both branches leave y = (V-0.5)·ln(1+T²/V).
        if (y >= 0.04) {
            y = Math.log(y + 1.0);
        } else {
            // For small y, a absorbs the series 1 - y/2 + y²/3 - y³/4 for ln(1+y)/y, which keeps
            // precision that ln(1+y) would lose.
            a = a * (((1.0 - .75 * y) * y / 3.0 - 0.5) * y + 1.0);
        }
        y = a * y;
        z = ((0.4 * y + 3.3) * y + 24.0) * y + 85.5;
        // Polynomial correction terms in y and b, times √y.
        return ((-z / (Math.pow(y, 2) * 0.8 + 100.0 + b) + y + 3.0) / b + 1.0) * Math.sqrt(y);
    }

        /**
         * Two-sided normal tail approximated as (1 + polynomial in |Z|)^-16; Z = 0 gives 1.
         */
        private static double Norm_p(double Z) {
        double Y = Math.abs(Z), ret;
        ret = 5.383e-06 * Y + 4.88906e-05;
        ret = Y * ret + 3.80036e-05;
        ret = Y * ret + 0.0032776263;
        ret = Y * ret + 0.0211410061;
        ret = Y * ret + 0.049867347;
        ret = Y * ret + 1.0;
        return Math.pow(ret, -16.000000);
    }
/*
 * the cumulative fisher distribution from F with numerator and denominator degrees of freedom
 */
        static double FishF(double F, double n2, double n3) {
        // Probability for the F ratio through series whose form depends on the parity of n2 and
        // n3; f4 = n2·F, and y = n3/(f4+n3) lies in (0,1] for F ≥ 0.
        double f4, y, y9, D2, sinD, cosD, ret;
        f4 = n2 * F;
        y = n3 / (f4 + n3);
        // Even n2: for n2 = 2 the StatCom loop is empty, so the result is y^(n3/2). Example F=1,
        // n2=n3=2: y = 0.5, giving 0.5.
        if ((n2 % 2.0) == 0.0) {
            ret = StatCom(1.0 - y, n3, n2 + n3 - 4.0,
                    n3 - 2.0) * Math.pow(y, n3 / 2.0);
        } else if ((n3 % 2.0) == 0.0) {
            ret = 1.0 - StatCom(y, n2, n2 + n3 - 4.0,
                    n2 - 2.0) * Math.pow(1.0 - y, n2 / 2.0);
        } else {
            // Both odd: an angle D2 with tan² D2 = f4/n3 drives a trigonometric form.
            D2 = Math.atan(Math.sqrt(f4 / n3));
            y9 = D2 / (Math.PI / 2.0);
            sinD = Math.sin(D2);
            cosD = Math.cos(D2);
            // The cos² series only contributes when n3 > 1.
            if (n3 > 1.0) {
                y9 += sinD * cosD *
                        StatCom(cosD * cosD, 2.0, n3 - 3.0, -1.0) / (Math.PI / 2.0);
            }
            if (n2 == 1.0) {
                ret = 1.0 - y9;
            } else {
                y = StatCom(sinD * sinD, n3 + 1.0, n2 + n3 - 4.0, n3 - 2.0) *
                        4.0 * sinD * Math.pow(cosD, n3) / Math.PI;
                if (n3 == 1.0) {
                    ret = 1.0 - y9 + y / 2.0;
                } else {
                    D2 = 2.0;
                    // Multiplies y by D2/(D2-0.5) for D2 = 2, 3, … up to (n3-1)/2.
                    while (D2 <= (n3 - 1.0) / 2.0) {
                        y = y * D2 / (D2 - 0.5);
                        D2 = D2 + 1.0;
                    }
                    ret = 1.0 - y9 + y;
                }
            }
        }
        return ret;
    }
/*
 * Exponential distribution probability density function
 */
        public static double epdf(double X, double lambda) {
        // Exponential density λ·e^(-λX); example λ=2, X=0 gives 2. Negative X is not rejected.
        return lambda * Math.exp(-lambda * X);
    }
    /*
 * Confidence interval
*/
        public static double confidence(int n,double std,double alpha) {
        // alpha is halved and used as the distance from 0.5 in an inverse-normal approximation,
        // then multiplied by std/√n. Example alpha=0.95: 0.475, t ≈ 1.921, normsdev ≈ 1.960, so
        // n=100 and std=10 give ≈1.96.
        alpha /= 2;
        double t,normsdev,ci,ci_;
        // Past 0.42 the tail form in t = √(-ln(0.5-alpha)) is used, so halved alpha must stay
        // below 0.5.
        if (alpha>0.42) {
            t = Math.sqrt(-Math.log(0.5-alpha));
            normsdev = (((2.3212128 * t + 4.8501413) * t - 2.2979648) * t - 2.7871893)
                    / ((1.6370678 * t + 3.5438892) * t + 1.0);
        } else {
            t = alpha*alpha;
            normsdev = alpha * (((-25.4410605 * t + 41.3911977) * t - 18.6150006) * t + 2.5066282)
                    / ((((3.1308291 * t - 21.062241) * t + 23.0833674) * t - 8.4735109) * t + 1.0);
        }
        ci = normsdev * std;
        ci_ = ci / Math.sqrt (n);
        return ci_;
    }

    /*
 * Weibull distribution probability density function
 */
    public static double weibull(double a, double b, double X) {
        double e,ret;
        // e = exp(-(X/b)^a); example a=1, b=2, X=2: 0.5·1·e^-1 ≈ 0.184.
        e = 1 / Math.exp(Math.pow(X / b, a));
        ret = (a / b) * Math.pow(X / b, a - 1) * e;
        return ret;
    }

    /*
 * Weibull distribution cumulative density function
 */
        public static double cum_weibull(double a, double b, double X) {
        double e,ret;
        // CDF 1 - exp(-(X/b)^a); example a=1, b=2, X=2 gives 1 - e^-1 ≈ 0.632.
        e = 1 / Math.exp(Math.pow(X / b, a));
        ret = 1 - e;
        return ret;
    }


    // Digamma (aka Psi function)
    public static double digamma (double x) {
        // Digamma ψ(x) for x > 0; other x give NaN.
        double psi;
        if (x > 0.0) {
            psi = 0.0;
            // ψ(x) = ψ(x+1) - 1/x moves x to at least 7, where the series is accurate. Example x =
            // 1 subtracts 1/1 through 1/6 and then evaluates at 7.
            while (x < 7.0) {
                psi -= 1.0 / x;
                x += 1.0;
            }
            // Asymptotic series around z = x - 0.5, in even powers of 1/z.
            double z = x-.5;
            double recip = 1.0/z;
            double recip2 = recip*recip;
            double recip4 = recip2*recip2;
            psi = psi + (Math.log(z) + 0.041666666666666664 * recip2 -
                    0.007291666666666667 * recip4 +
                    0.0038442460317460315 * recip4 * recip2 -
                    0.004134114583333333 * recip4 * recip4);
        } else {
            psi = Double.NaN;
        }
        return psi;
    }

    private static double StatCom(double Q, double I, double J, double B2) {
        double Z = 1.0, W = 1.0;
        while (I <= J) {
            W = W * Q * I / (I - B2);
            Z = Z + W;
            I = I + 2.0;
        }
        return Z;
    }
}
