package com.lanrerel.android.financial_calculator_plus;

import java.math.BigInteger;

/**
 * Exact factorials by the swing method: n! = ((n/2)!)² × swing(n), where the swing number
 * n! / ((n/2)!)² is built from its prime factors. A prime p divides it to the power
 * Σ ⌊n / p^k⌋ mod 2.
 */
public class FactorialSwing {

    private boolean[] composite;

    public BigInteger factorial(int n) {
        if (n < 0) {
            throw new ArithmeticException("factorial of a negative number");
        }
        composite = sieve(n);
        return recFactorial(n);
    }

    private BigInteger recFactorial(int n) {
        if (n < 2) {
            return BigInteger.ONE;
        }
        BigInteger half = recFactorial(n / 2);
        return half.multiply(half).multiply(swing(n));
    }

    private BigInteger swing(int n) {
        BigInteger product = BigInteger.ONE;
        for (int p = 2; p <= n; p++) {
            if (composite[p]) {
                continue;
            }
            int exponent = 0;
            for (long q = n / p; q > 0; q /= p) {
                exponent += (int) (q & 1);
            }
            if (exponent > 0) {
                product = product.multiply(BigInteger.valueOf(p).pow(exponent));
            }
        }
        return product;
    }

    private static boolean[] sieve(int n) {
        boolean[] composite = new boolean[n + 1];
        for (int i = 2; (long) i * i <= n; i++) {
            if (!composite[i]) {
                for (int j = i * i; j <= n; j += i) {
                    composite[j] = true;
                }
            }
        }
        return composite;
    }
}
