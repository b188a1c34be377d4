package com.lanrerel.android.financial_calculator_plus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Natural logarithm and exponential of BigDecimal values, each rounded to the given scale (the
 * number of digits after the decimal point).
 */
public class BigFunctions {

    private static final BigDecimal TWO = BigDecimal.valueOf(2);
    private static final double LOG2_10 = Math.log(10) / Math.log(2);

    /**
     * ln(x) for x > 0. x is written as a × 2^j with a near 1, so ln(x) = ln(a) + j × ln(2), each
     * from the series ln(a) = 2 atanh((a - 1) / (a + 1)).
     */
    public static BigDecimal ln(BigDecimal x, int scale) {
        if (x.signum() <= 0) {
            throw new ArithmeticException("ln of a number that is not positive");
        }
        int j = x.unscaledValue().bitLength() - (int) Math.round(x.scale() * LOG2_10);
        MathContext mc = new MathContext(scale + String.valueOf(Math.abs(j)).length() + 10, RoundingMode.HALF_EVEN);
        BigDecimal twoPowJ = new BigDecimal(BigInteger.ONE.shiftLeft(Math.abs(j)));
        BigDecimal a = j >= 0 ? x.divide(twoPowJ, mc) : x.multiply(twoPowJ, mc);
        BigDecimal result = lnSeries(a, mc).add(lnSeries(TWO, mc).multiply(BigDecimal.valueOf(j), mc), mc);
        return result.setScale(scale, RoundingMode.HALF_EVEN);
    }

    private static BigDecimal lnSeries(BigDecimal a, MathContext mc) {
        BigDecimal z = a.subtract(BigDecimal.ONE).divide(a.add(BigDecimal.ONE), mc);
        BigDecimal z2 = z.multiply(z, mc);
        BigDecimal power = z;
        BigDecimal sum = z;
        BigDecimal epsilon = BigDecimal.ONE.movePointLeft(mc.getPrecision() + 1);
        for (int n = 3; power.abs().compareTo(epsilon) > 0; n += 2) {
            power = power.multiply(z2, mc);
            sum = sum.add(power.divide(BigDecimal.valueOf(n), mc), mc);
        }
        return sum.multiply(TWO, mc);
    }

    /**
     * e^x. For x >= 0, x is halved k times, the Taylor series is summed and the sum squared k
     * times, with enough digits for the result's integer part, the scale and the squarings.
     */
    public static BigDecimal exp(BigDecimal x, int scale) {
        if (x.signum() < 0) {
            return BigDecimal.ONE.divide(exp(x.negate(), scale + 2), scale, RoundingMode.HALF_EVEN);
        }
        int integerDigits = (int) (x.doubleValue() / Math.log(10)) + 1;
        int k = x.toBigInteger().bitLength() + 4;
        MathContext mc = new MathContext(integerDigits + scale + k + 10, RoundingMode.HALF_EVEN);
        BigDecimal r = x.divide(new BigDecimal(BigInteger.ONE.shiftLeft(k)), mc);
        BigDecimal term = BigDecimal.ONE;
        BigDecimal sum = BigDecimal.ONE;
        BigDecimal epsilon = BigDecimal.ONE.movePointLeft(mc.getPrecision() + 1);
        for (int n = 1; term.compareTo(epsilon) > 0; n++) {
            term = term.multiply(r, mc).divide(BigDecimal.valueOf(n), mc);
            sum = sum.add(term, mc);
        }
        for (int i = 0; i < k; i++) {
            sum = sum.multiply(sum, mc);
        }
        return sum.setScale(scale, RoundingMode.HALF_EVEN);
    }
}
