/*
 * Evaluates one calculator operation written as a text token, in which a dollar sign and one
 * character name the operation, and returns the result as text. doComputations first turns $y and
 * $z into π and e, then tests the token in a fixed order: trig codes at the start, logs, antilogs,
 * log base x, powers, roots, mod, reciprocal, factorial, permutation, combination and the
 * statistical codes. Because of that order, a token holding two codes goes to the earlier one.
 * Each handler cuts its operands out around the code and hands "#"-marked or bracketed
 * sub-expressions back to Standardcalc.doCalculations. It then computes with double, BigInteger or
 * BigDecimal depending on the kind and size of the numbers. mTrigs picks degrees, radians or
 * gradians, and isGreaterPrecision makes a leading minus on a power or root negate the result
 * rather than the base.
 */
package com.lanrerel.android.financial_calculator_plus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Every member is static and the only fields are constants, so this class carries no state from
 * one call to the next.
 */
@SuppressWarnings("AccessStaticViaInstance")
public class Computations {
   /**
    * Decimal places used by nthRoot's divisions, also passed as the scale argument to
    * BigFunctions.ln and exp when doPowers redoes large non-integer powers.
    */
   private static final int SCALE = 20;
   /**
    * Legacy int rounding constant for the BigDecimal.divide overloads in nthRoot; half-down sends
    * a dropped digit of exactly 5 toward zero.
    */
   private static final int ROUNDING_MODE = BigDecimal.ROUND_HALF_DOWN;

   /**
    * The first test that matches wins, so "2$p3$q2" contains both $p and $q and is sent to
    * doPowers. The slice taken for Ω or Σ survives only when no handler test matches, because any
    * handler's output overwrites it.
    */
   public static String doComputations(String firstInput, int mTrigs, String undefined, boolean isGreaterPrecision) {
      String doinput;
      // Starts empty, which is also the result when no test matches and neither Ω nor Σ is
      // present.
      String doParentheses = "";

      // The constants go in as Double.toString text, so "$y" becomes "3.141592653589793" and
      // handlers see plain numbers. Pattern.quote keeps the dollar sign from being read as a regex
      // anchor.
      doinput = firstInput.replaceAll(Pattern.quote("$y"), Double.toString(Math.PI));
      doinput = doinput.replaceAll(Pattern.quote("$z"), Double.toString(Math.E));

      if (doinput.contains("Ω")) {
         doParentheses = doinput.substring(doinput.indexOf("$Ω_") + 3, doinput.indexOf("§"));
      }

      // Tested after Ω, so when both symbols are present the Σ slice replaces the Ω slice.
      if (doinput.contains("Σ")) {
         doParentheses = doinput.substring(doinput.indexOf("$Σ_") + 3, doinput.indexOf("¶"));
      }

      // A prefix from "$a" to "$l" names one of the twelve trig and hyperbolic functions. The
      // length guards keep substring from throwing on very short tokens.
      if (doinput.length() > 1 && doinput.substring(0, 2).matches("\\$[a-l]")) {
         doParentheses = doTrigs(doinput, mTrigs, undefined, isGreaterPrecision);
      } else if (doinput.length() > 2 && doinput.substring(0, 3).matches("-\\$[a-l]")) {
         // The same functions behind a leading minus, as in "-$b60"; doTrigs negates the result.
         doParentheses = doTrigs(doinput, mTrigs, undefined, isGreaterPrecision);
      } else if (doinput.contains("$m") || doinput.contains("$n")) {
         // Log codes are found anywhere in the token and are tested before every code that
         // follows.
         doParentheses = doLogs(doinput, mTrigs, undefined, isGreaterPrecision);
      } else if (doinput.length() > 1 && doinput.endsWith("$Ã")) {
         // Antilog codes must end the token, with the exponent before them, as in "2$Ã".
         doParentheses = doAntiLogs1(doinput, mTrigs, undefined, isGreaterPrecision);
      } else if (doinput.endsWith("$Ç")) {
         doParentheses = doAntiLogs2(doinput, mTrigs, undefined, isGreaterPrecision);
      } else if (doinput.contains("$o")) {
         // From here on each code follows its first operand, as in "2$o8" or "5$u".
         doParentheses = doLog_x(doinput);
      } else if (doinput.contains("$p")) {
         // Powers are tested before roots, mod and reciprocal, so a power token carrying a "$s_"
         // prefix reaches doPowers, which strips that prefix itself.
         doParentheses = doPowers(doinput, isGreaterPrecision);
      } else if (doinput.contains("$q")) {
         doParentheses = doRoots(doinput, isGreaterPrecision);
      } else if (doinput.contains("$r")) {
         doParentheses = doMod(doinput);
      } else if (doinput.contains("$s")) {
         doParentheses = doSwitch(doinput);
      } else if (doinput.contains("$u")) {
         doParentheses = doFactorial(doinput, undefined, isGreaterPrecision);
      } else if (doinput.contains("$v")) {
         doParentheses = doPermutation(doinput, undefined, isGreaterPrecision);
      } else if (doinput.contains("$w")) {
         doParentheses = doCombination(doinput, undefined, isGreaterPrecision);
      } else if (doinput.length() > 1 && doinput.substring(0, 2).matches("[$F-WYZĔαβγδεζηθκλμξσψφω]+")) {
         doParentheses = doFunctions(doinput, undefined);
      }
      return doParentheses;
   }

   //get trig modes from doinput, substring doinput for calc then calculate
   private static String doTrigs(String doinput, int mTrigs, String undefined, boolean isGreaterPrecision) {
      // Reads the operand after the two-character code, or after three characters with a leading
      // minus, and evaluates nested text through Standardcalc. The enum ordinal of the code then
      // picks the function: 0–2 sine, cosine and tangent on a reduced angle; 3–5 their inverses,
      // converted to the current unit; 6–11 hyperbolic functions and their inverses, which ignore
      // mTrigs. Example: "$a30" in degrees is sin(π·30/180) = 0.49999999999999994, formatted to
      // 0.5.
      String doParentheses = doinput;

      // The pattern keeps twelve decimals and parseDouble reads the text back, so each circular
      // result is rounded to 12 places: sin(π) ≈ 1.22e-16 prints as ".000000000000" and becomes
      // 0.0. Locale.ENGLISH fixes '.' as the decimal point, which parseDouble needs.
      DecimalFormat form = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
      form.applyPattern("#.000000000000");

      // A token that already carries an underscore is not recomputed; the text after the last "_"
      // is returned as is, so "$a30_0.5" gives "0.5".
      if (doinput.contains("_")) {
         doParentheses = doinput.substring(doinput.lastIndexOf("_") + 1);
         return doParentheses;
      }

      // A minus in front, as in "-$a30", sets the flag: the operand starts at index 3 and the
      // final result is negated. A minus in the argument keeps its own sign.
      boolean negateResult = doinput.startsWith("-");
      double trigFound;

      // A trailing E is cut from the whole token before the operand is taken, so "$a30E" reads 30;
      // negateResult has already been set.
      if (doinput.endsWith("E")) {
         doinput = doinput.substring(0, doinput.length() - 1);
      }

      // The operand starts right after the code: index 2 for "$a…", index 3 for "-$a…".
      if (!negateResult) {
         doParentheses = doinput.substring(2);
      } else {
         doParentheses = doinput.substring(3);
      }

      // An operand holding "#" goes to Standardcalc as it is, and one opening with "[" is wrapped
      // in "#" first. Only the evaluated text goes on.
      if (doParentheses.contains("#")) {
         doParentheses = Standardcalc.doCalculations(doParentheses, mTrigs, undefined, isGreaterPrecision);
      }

      if (doParentheses.length() > 0 && doParentheses.startsWith("[")) {
         doParentheses = Standardcalc.doCalculations("#" + doParentheses + "#", mTrigs, undefined, isGreaterPrecision);
      }

      // The π and e codes are matched here only when they make up the whole operand;
      // doComputations has normally replaced them already.
      if (doParentheses.equals("$y")) {
         doParentheses = Double.toString(Math.PI);
      }

      if (doParentheses.equals("$z")) {
         doParentheses = Double.toString(Math.E);
      }

      // A closing bracket left at the end is cut at the first "]", so "45]" reads as 45.
      if (doParentheses.length() > 0 && doParentheses.endsWith("]")) {
         doParentheses = doParentheses.substring(0, doParentheses.indexOf("]"));
      }

      // An empty operand, as in "$a" alone, gives "NaN" before any parsing or enum lookup.
      if (doParentheses.length() == 0) {
         return "NaN";
      }

      trigFound = 0;

      // The code is read at the first "$", and its ordinal drives the switch. The order of the
      // mode constants therefore fixes the meaning: $a is 0 and $l is 11.
      int cases = mode.valueOf(doinput.substring(doinput.indexOf("$"), doinput.indexOf("$") + 2)).ordinal();
      switch (cases) {

         //sine
         case 0:
            // Sine, cosine and tangent first reduce the angle to one period, so Math.sin receives
            // 30 rather than 750 degrees.
            doParentheses = normaliseInput(doParentheses, mTrigs);
            // mTrigs picks the unit: 1 converts degrees with π/180, 2 takes radians as they are,
            // and 3 converts gradians with π/200. Any other value leaves trigFound at 0, giving
            // "0.0".
            switch (mTrigs) {
               case 1: {
                  trigFound = Double.parseDouble(form.format(Math.sin(Math.PI * Double.parseDouble(doParentheses) / 180)));
                  break;
               }
               case 2: {
                  trigFound = Double.parseDouble(form.format(Math.sin(Double.parseDouble(doParentheses))));
                  break;
               }
               case 3: {
                  trigFound = Double.parseDouble(form.format(Math.sin(Math.PI * Double.parseDouble(doParentheses) / 200)));
               }
            }
            break;

         //cosine
         case 1:
            doParentheses = normaliseInput(doParentheses, mTrigs);
            switch (mTrigs) {
               case 1: {
                  trigFound = Double.parseDouble(form.format(Math.cos(Math.PI * Double.parseDouble(doParentheses) / 180)));
                  break;
               }
               case 2: {
                  trigFound = Double.parseDouble(form.format(Math.cos(Double.parseDouble(doParentheses))));
                  break;
               }
               case 3: {
                  trigFound = Double.parseDouble(form.format(Math.cos(Math.PI * Double.parseDouble(doParentheses) / 200)));
               }
            }
            break;

         //tangent
         case 2:
            // Tangent reduces the angle too, and the asymptote test below runs on the reduced
            // value.
            doParentheses = normaliseInput(doParentheses, mTrigs);
            switch (mTrigs) {
               case 1: {
                  // Before each tangent the cosine is tested at 15 decimals. A zero there means
                  // the angle sits on an asymptote, so the caller's undefined text is returned
                  // instead of a huge finite value. Example: 90 degrees gives cos ≈ 6.1e-17, which
                  // prints as zero.
                  if (doTestfortan(doParentheses, mTrigs)) {
                     return undefined;
                  }
                  trigFound = Double.parseDouble(form.format(Math.tan(Math.PI * Double.parseDouble(doParentheses) / 180)));
                  break;
               }
               case 2: {
                  if (doTestfortan(doParentheses, mTrigs)) {
                     return undefined;
                  }
                  trigFound = Double.parseDouble(form.format(Math.tan(Double.parseDouble(doParentheses))));
                  break;
               }
               case 3: {
                  if (doTestfortan(doParentheses, mTrigs)) {
                     return undefined;
                  }
                  trigFound = Double.parseDouble(form.format(Math.tan(Math.PI * Double.parseDouble(doParentheses) / 200)));
               }
            }
            break;

         //arcsine
         case 3:
            // Math returns inverse angles in radians, so mode 1 converts to degrees and mode 3
            // scales degrees by 400/360: asin(1) gives 90 or 100. An argument outside [−1, 1]
            // makes asin and acos return NaN.
            switch (mTrigs) {
               case 1: {
                  trigFound = Double.parseDouble(form.format(Math.toDegrees(Math.asin(Double.parseDouble(doParentheses)))));
                  break;
               }
               case 2: {
                  trigFound = Double.parseDouble(form.format(Math.asin(Double.parseDouble(doParentheses))));
                  break;
               }
               case 3: {
                  trigFound = Double.parseDouble(form.format(Math.toDegrees(Math.asin(Double.parseDouble(doParentheses))) * 400 / 360));
               }
            }
            break;

         //arccosine
         case 4:
            switch (mTrigs) {
               case 1: {
                  trigFound = Double.parseDouble(form.format(Math.toDegrees(Math.acos(Double.parseDouble(doParentheses)))));
                  break;
               }
               case 2: {
                  trigFound = Double.parseDouble(form.format(Math.acos(Double.parseDouble(doParentheses))));
                  break;
               }
               case 3: {
                  trigFound = Double.parseDouble(form.format(Math.toDegrees(Math.acos(Double.parseDouble(doParentheses))) * 400 / 360));
               }
            }
            break;

         //arctangent
         case 5:
            switch (mTrigs) {
               case 1: {
                  trigFound = Double.parseDouble(form.format(Math.toDegrees(Math.atan(Double.parseDouble(doParentheses)))));
                  break;
               }
               case 2: {
                  trigFound = Double.parseDouble(form.format(Math.atan(Double.parseDouble(doParentheses))));
                  break;
               }
               case 3: {
                  trigFound = Double.parseDouble(form.format(Math.toDegrees(Math.atan(Double.parseDouble(doParentheses))) * 400 / 360));
               }
            }
            break;

         //hyperbolic sine
         case 6:
            // Hyperbolic cases work from exponentials and skip both the unit and the 12-decimal
            // rounding: sinh x = (e^2x − 1)/(2e^x). Above about 710 both parts overflow, and
            // Infinity/Infinity is NaN.
            trigFound = (Math.pow(Math.E, 2 * Double.parseDouble(doParentheses)) - 1) / (2 * Math.pow(Math.E, Double.parseDouble(doParentheses)));
            break;

         //hyperbolic cosine
         case 7:
            trigFound = (Math.pow(Math.E, 2 * Double.parseDouble(doParentheses)) + 1) / (2 * Math.pow(Math.E, Double.parseDouble(doParentheses)));
            break;

         //hyperbolic tangent
         case 8:
            // For x above about 355 both e^2x terms overflow, and the quotient comes out NaN.
            trigFound = (Math.pow(Math.E, (2 * Double.parseDouble(doParentheses))) - 1) / (Math.pow(Math.E, (2 * Double.parseDouble(doParentheses))) + 1);
            break;

         //inverse hyperbolic sine
         case 9:
            // asinh x = ln(x + √(x²+1)). The acosh case needs x ≥ 1, because below that the square
            // root is NaN. The atanh case needs |x| < 1: x = 1 gives Infinity and x = −1 gives
            // −Infinity.
            trigFound = Math.log(Double.parseDouble(doParentheses) + (Math.sqrt(Math.pow(Double.parseDouble(doParentheses), 2) + 1)));
            break;

         //inverse hyperbolic cosine
         case 10:
            trigFound = Math.log(Double.parseDouble(doParentheses) + (Math.sqrt(Math.pow(Double.parseDouble(doParentheses), 2) - 1)));
            break;

         //inverse hyperbolic tangent
         case 11:
            trigFound = (Math.log((Double.parseDouble(doParentheses) + 1) / (1 - Double.parseDouble(doParentheses)))) / 2;
            break;
      }

      // Infinite and NaN values leave before the BigDecimal step, which cannot represent them, so
      // negateResult is not applied to them.
      if (trigFound == Double.POSITIVE_INFINITY || trigFound == Double.NEGATIVE_INFINITY || Double.isNaN(trigFound)) {
         return Double.toString(trigFound);
      }

      // Passing through the decimal string and 16 places, half-even, drops digits beyond the 16th
      // decimal: 1.0E-17 becomes 0.0. A leading minus is applied on the BigDecimal.
      BigDecimal bd = new BigDecimal(String.valueOf(trigFound));
      bd = bd.setScale(16, BigDecimal.ROUND_HALF_EVEN);

      if (negateResult) {
         bd = bd.negate();
      }
      trigFound = bd.doubleValue();
      return Double.toString(trigFound);
   }

   /**
    * Reduces a plain numeric angle by exact BigDecimal remainders over one period: 360 for
    * degrees, 400 for gradians, 2·3.141592653589793 otherwise. Positive angles land in (0, period]
    * and negative ones in [−period, 0), so a whole multiple keeps a full turn instead of zero: 720
    * becomes 360, −450 becomes −90, and 0 stays "0". Text that is not only digits, '-' and '.',
    * such as "1E5", comes back unchanged.
    */
   private static String normaliseInput(String doParentheses, int mTrigs) {
      BigDecimal period;
      BigDecimal angle;

      // Only text made solely of digits, '-' and '.' is parsed. An empty string would pass the
      // check but fail the constructor, and doTrigs has already returned for that case.
      if (check4numbers(doParentheses)) {
         angle = new BigDecimal(doParentheses);
      } else {
         return doParentheses;
      }

      if (mTrigs == 1) {
         period = new BigDecimal("360");
      } else if (mTrigs == 3) {
         period = new BigDecimal("400");
      } else {
         period = new BigDecimal(Double.toString(Math.PI)).multiply(new BigDecimal("2"));
      }

      if (angle.compareTo(BigDecimal.ZERO) < 0) {
         BigDecimal periodNeg = period.negate();
         // Whole periods are removed in one remainder step, and an exact multiple maps to
         // -period.
         angle = angle.remainder(period);
         if (angle.signum() == 0) {
            angle = periodNeg;
         }
      } else if (angle.compareTo(BigDecimal.ZERO) > 0) {
         angle = angle.remainder(period);
         if (angle.signum() == 0) {
            angle = period;
         }
      }

      // toPlainString keeps the result free of exponent notation after stripping zeros: 360.00
      // becomes "360", not "3.6E+2".
      doParentheses = angle.stripTrailingZeros().toPlainString();
      return doParentheses;
   }

   /**
    * True when every character is a digit, '-' or '.'. The order and count of these characters are
    * not checked, and an empty string passes.
    */
   private static boolean check4numbers(String doParentheses) {
      for (char ch : doParentheses.toCharArray()) {
         if (!Character.isDigit(ch) && ch != '-' && ch != '.') {
            return false;
         }
      }
      return true;
   }

   /**
    * Tells tangent whether the cosine of the angle, in the caller's unit, rounds to zero at 15
    * decimals, which marks an asymptote. In gradians, 100 gives cos ≈ 6.1e-17 and true. For an
    * mTrigs outside 1–3, testFound stays 0 and the answer is always true.
    */
   private static boolean doTestfortan(String doParentheses, int mTrigs) {
      double testFound = 0;

      DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
      formatter.applyPattern("#.000000000000000");

      switch (mTrigs) {
         case 1: {
            testFound = Double.parseDouble(formatter.format(Math.cos(Math.PI * Double.parseDouble(doParentheses) / 180)));
            break;
         }
         case 2: {
            testFound = Double.parseDouble(formatter.format(Math.cos(Double.parseDouble(doParentheses))));
            break;
         }
         case 3: {
            testFound = Double.parseDouble(formatter.format(Math.cos(Math.PI * Double.parseDouble(doParentheses) / 200)));
         }
      }

      // The == test also counts −0.0 as zero, which is what a tiny negative cosine such as that of
      // 270 degrees prints back to.
      return testFound == 0;
   }

   //get log modes from doinput, substring doinput for calc then calculate
   private static String doLogs(String doinput, int mTrigs, String undefined, boolean isGreaterPrecision) {
      // Takes the operand after "$m" or "$n", or after "-$m" with a leading minus, and reduces any
      // nested expression to a number. It returns the natural or common logarithm as text, negated
      // for a leading minus: "$n1000" gives "3.0".
      String doParentheses;
      boolean negateResult;
      double logFound;

      // A trailing E is stripped before the operand is cut, as in doTrigs.
      if (doinput.endsWith("E")) {
         doinput = doinput.substring(0, doinput.length() - 1);
      }

      // With a leading minus the operand starts at index 3, and the result is negated.
      if (doinput.startsWith("-")) {
         doParentheses = doinput.substring(3);
         negateResult = true;
      } else {
         doParentheses = doinput.substring(2);
         negateResult = false;
      }

      // Up to three evaluations can run in turn: "#"-marked text, text opening with "[" wrapped in
      // "#", and a fully parenthesised operand wrapped in "@". Each later test looks at the
      // previous result.
      if (doParentheses.contains("#")) {
         doParentheses = Standardcalc.doCalculations(doParentheses, mTrigs, undefined, isGreaterPrecision);
      }

      if (doParentheses.startsWith("[")) {
         doParentheses = Standardcalc.doCalculations("#" + doParentheses + "#", mTrigs, undefined, isGreaterPrecision);
      }

      if (doParentheses.startsWith("(") && doParentheses.endsWith(")")) {
         doParentheses = Standardcalc.doCalculations("@" + doParentheses + "@", mTrigs, undefined, isGreaterPrecision);
      }

      // Whatever still holds an opening bracket or parenthesis is cut after the last one, so only
      // the trailing number is parsed.
      if (doParentheses.contains("[")) {
         doParentheses = doParentheses.substring(doParentheses.lastIndexOf("[") + 1);
      }

      if (doParentheses.contains("(")) {
         doParentheses = doParentheses.substring(doParentheses.lastIndexOf("(") + 1);
      }

      logFound = 0;
      // The switch uses the constants themselves, so the code at the first "$" must be $m or $n;
      // any other declared code leaves logFound at 0. Math.log of 0 gives −Infinity, and of a
      // negative number NaN.
      switch (mode.valueOf(doinput.substring(doinput.indexOf("$"), doinput.indexOf("$") + 2))) {
         case $m: {
            logFound = Math.log(Double.parseDouble(doParentheses));
            break;
         }

         case $n: {
            logFound = Math.log10(Double.parseDouble(doParentheses));
         }
      }

      // Negation works on the double, so "-$m1" gives "-0.0".
      if (negateResult) {
         doParentheses = Double.toString(-logFound);
      } else {
         doParentheses = Double.toString(logFound);
      }
      return doParentheses;
   }

   /**
    * Raises e to the number written before the trailing "$Ã", which is cut off first: "2$Ã" reads
    * "2" and returns e², about 7.389. If the remaining text holds "#", a "[" or a second "$", the
    * part before its last "$" is evaluated by Standardcalc and the part from that "$" on is
    * appended unchanged. The combined text goes to Double.parseDouble, whose NumberFormatException
    * is not caught here.
    */
   private static String doAntiLogs1(String doinput, int mTrigs, String undefined, boolean isGreaterPrecision) {
      doinput = doinput.substring(0, doinput.length() - 2);
      if (doinput.contains("#")) {
         doinput = Standardcalc.doCalculations(doinput.substring(0, doinput.lastIndexOf("$")), mTrigs, undefined, isGreaterPrecision)
               + doinput.substring(doinput.lastIndexOf("$"));
      } else if (doinput.contains("[")) {
         doinput = Standardcalc.doCalculations("#" + doinput.substring(0, doinput.lastIndexOf("$")) + "#",
               mTrigs, undefined, isGreaterPrecision) + doinput.substring(doinput.lastIndexOf("$"));
      } else if (doinput.contains("$") && doinput.substring(0, doinput.lastIndexOf("$")).contains("$")) {
         doinput = Standardcalc.doCalculations(doinput.substring(0, doinput.lastIndexOf("$")), mTrigs, undefined, isGreaterPrecision)
               + doinput.substring(doinput.lastIndexOf("$"));
      }
      // Exponents above about 709.78 overflow, and the method returns the text "Infinity".
      double antilogFound = Math.pow(Math.E, Double.parseDouble(doinput));
      return Double.toString(antilogFound);
   }

   /**
    * Same steps as doAntiLogs1 with base 10 and the "$Ç" code: "3$Ç" gives "1000.0".
    */
   private static String doAntiLogs2(String doinput, int mTrigs, String undefined, boolean isGreaterPrecision) {
      doinput = doinput.substring(0, doinput.length() - 2);
      if (doinput.contains("#")) {
         doinput = Standardcalc.doCalculations(doinput.substring(0, doinput.lastIndexOf("$")), mTrigs, undefined, isGreaterPrecision)
               + doinput.substring(doinput.lastIndexOf("$"));
      } else if (doinput.contains("[")) {
         doinput = Standardcalc.doCalculations("#" + doinput.substring(0, doinput.lastIndexOf("$")) + "#",
               mTrigs, undefined, isGreaterPrecision) + doinput.substring(doinput.lastIndexOf("$"));
      } else if (doinput.contains("$") && doinput.substring(0, doinput.lastIndexOf("$")).contains("$")) {
         doinput = Standardcalc.doCalculations(doinput.substring(0, doinput.lastIndexOf("$")), mTrigs, undefined, isGreaterPrecision)
               + doinput.substring(doinput.lastIndexOf("$"));
      }
      // Exponents above about 308.25 overflow to "Infinity".
      double antiLogFound = Math.pow(10, Double.parseDouble(doinput));
      return Double.toString(antiLogFound);
   }

   //do log base x
   public static String doLog_x(String doinput) {
      // As in the other handlers, a token with an underscore returns its tail after the last one.
      String doParentheses;

      if (doinput.contains("_")) {
         doParentheses = doinput.substring(doinput.lastIndexOf("_") + 1);
         return doParentheses;
      }

      // The base is the number before "$o" and the argument the number after it, joined by change
      // of base, ln(argument)/ln(base): "2$o8" gives about 3.0. No nested evaluation happens here.
      // Base 1 divides by ln 1 = 0 and gives Infinity, or NaN when the argument is 1 too.
      double node2 = Math.log(Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2))) / Math.log(Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))));
      return Double.toString(node2);
   }

   //do powers
   public static String doPowers(String doinput, boolean isGreaterPrecision) {
      // Computes base$pexponent. Integer exponents and small bases take an exact BigInteger or
      // BigDecimal path; other cases use Math.pow, and results that print in E notation are redone
      // with BigDecimal. With isGreaterPrecision and a leading minus, the minus negates the
      // result: "-2$p2" gives "-4" there and "4" otherwise. In precision mode a doubled minus "--"
      // cancels that negation.
      String doParentheses;
      boolean negateResult;

      // A token prefixed by "$s_", "$Æ_" or "</sub>_" loses everything up to its first underscore,
      // and the underscore tests below run on what remains.
      if (doinput.contains("$s_") || doinput.contains("$Æ_") || doinput.contains("</sub>_")) {
         doinput = doinput.substring(doinput.indexOf("_") + 1);
      }

      // With two or more underscores, only the text before the first one is kept and computed.
      // With exactly one, the text after it is returned unchanged. So "4$p2_16" returns its tail
      // "16", while "4$p2_a_b" computes 4² as "16".
      if (doinput.contains("_")) {
         int pCounter = 0;
         for (int i = 0; i < doinput.length(); i++) {
            if (doinput.charAt(i) == '_') {
               pCounter += 1;
            }
         }
         if (pCounter > 1) {
            doinput = doinput.substring(0, doinput.indexOf("_"));
         }
      }

      if (doinput.contains("_")) {
         doParentheses = doinput.substring(doinput.lastIndexOf("_") + 1);
         return doParentheses;
      }

      // An exponent that does not parse as a double, such as a bracketed expression, makes the
      // result "NaN".
      try {
         Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2));
      } catch (Exception e) {
         return "NaN";
      }

      // For exponent zero, a doubled minus is dropped first. Any non-zero base then gives "1", or
      // "-1" in precision mode when the token still starts with "-". A zero base gives "NaN":
      // "0$p0" is "NaN" and "--3$p0" is "1".
      if (Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)) == 0) {
         if (doinput.length() > 1 && doinput.startsWith("--")) {
            doinput = doinput.substring(2);
         }
         if (Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))) != 0 || Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))) != 0) {
            if (isGreaterPrecision && doinput.startsWith("-")) {
               return "-1";
            } else {
               return "1";
            }
         } else {
            return "NaN";
         }
      }

      double pow;
      // A doubled minus is kept as a single minus on the token and recorded in negateResult, which
      // later flips the sign of the result once more.
      if (doinput.length() > 1 && doinput.startsWith("--")) {
         doinput = doinput.substring(1);
         negateResult = true;
      } else {
         negateResult = false;
      }

      // In precision mode the leading minus negates the result. Exponent −1 and the two
      // square-root-of-two cases are answered first from the signed base, so "-4$p-1" gives
      // "-0.25" with trailing zeros stripped.
      if (isGreaterPrecision && doinput.startsWith("-")) {

         if (Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)) == -1.0000 && Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))) != 0.0) {
            doParentheses = BigDecimal.ONE.divide(new BigDecimal(doinput.substring(0, doinput.indexOf("$"))), 308, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            return doParentheses;
         }

         if (Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)) == 0.5 && Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))) == -2) {
            // √2 is held as a long literal. Base −2 with exponent 0.5 returns it negated, the same
            // as −(2^0.5).
            doParentheses = "-1.4142135623730950488016887242096980785696718753769480731766797379907324784621070388503875343276415727350138462309122970249248360558507372126441214970999358314132226659275055927557999505011527820605714701095599716059702745345968620147285174186408891986095523292304843087143214508397626036279952514079896872533965463318";
            return doParentheses;
         }

         if (Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)) == -0.5 && Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))) == -2) {
            // The reciprocal of the literal is taken to 308 significant digits.
            doParentheses = BigDecimal.ONE.divide(
                  new BigDecimal("-1.4142135623730950488016887242096980785696718753769480731766797379907324784621070388503875343276415727350138462309122970249248360558507372126441214970999358314132226659275055927557999505011527820605714701095599716059702745345968620147285174186408891986095523292304843087143214508397626036279952514079896872533965463318"),
                  new MathContext(308, RoundingMode.HALF_UP)).stripTrailingZeros().toPlainString();
            return doParentheses;
         }

         // From here doParentheses is the base without its leading minus, and doParentheses2 is
         // the exponent text.
         doParentheses = doinput.substring(1, doinput.indexOf("$"));
         String doParentheses2 = doinput.substring(doinput.indexOf("$") + 2);

         // Bases of the form 1.0... go to doSmallInputPowers, and the leading minus is added to
         // its result as text unless the minus was doubled.
         if (doParentheses.length() > 2 && doParentheses.startsWith("1.0")) {
            doParentheses = doSmallInputPowers(doParentheses, doParentheses2, false);
            return negateResult ? doParentheses : "-" + doParentheses;
         }
         // When both parts are integral, a base of one or two characters with exponent 0–32 is
         // raised exactly with BigInteger. So "-12$p3" gives "-1728" rather than a double.
         if (doCheckForInts(doinput.substring(1, doinput.indexOf("$"))) && doCheckForInts(doinput.substring(doinput.indexOf("$") + 2))) {

            if (doinput.substring(1, doinput.indexOf("$")).length() < 3 && Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)) < 33 && Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)) >= 0) {
               if (doParentheses.contains(".")) {
                  doParentheses = doParentheses.substring(0, doParentheses.indexOf("."));

               }
               // An exponent such as "3.0" is cut to "3" so that Integer.parseInt accepts it.
               if (doParentheses2.contains(".")) {
                  doParentheses2 = doParentheses2.substring(0, doParentheses2.indexOf("."));

               }
               BigInteger bi = doIntegerpower(new BigInteger(doParentheses), Integer.parseInt(doParentheses2));
               doParentheses = bi.toString();
               return negateResult ? doParentheses : "-" + doParentheses;
            }
            // Larger integral cases fall back to Math.pow on the unsigned base, and the sign is
            // applied near the end.
            pow = Math.pow(Double.parseDouble(doinput.substring(1, doinput.indexOf("$"))), Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)));
         } else if (doCheckForInts(doinput.substring(doinput.indexOf("$") + 2))) {

            // A non-integral base with an integral exponent from 0 to 199 is multiplied out
            // exactly: "-1.5$p3" gives "-3.375".
            if (Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)) < 200 && Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)) >= 0) {
               if (doParentheses2.contains(".")) {
                  doParentheses2 = doParentheses2.substring(0, doParentheses2.indexOf("."));
               }
               doParentheses = doIntExponents(new BigDecimal(doinput.substring(1, doinput.indexOf("$"))), Integer.parseInt(doParentheses2));
               return negateResult ? doParentheses : "-" + doParentheses;
            } else {
               pow = Math.pow(Double.parseDouble(doinput.substring(1, doinput.indexOf("$"))), Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)));
            }

         } else {
            pow = Math.pow(Double.parseDouble(doinput.substring(1, doinput.indexOf("$"))), Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)));
         }

         // Double.toString switches to E notation from 10^7 upward, so a large power is recomputed
         // with BigDecimal and returned with all its digits. Tiny results marked "E-" and an
         // overflowed "Infinity", which holds no E, stay doubles.
         if (Double.toString(pow).contains("E") && !Double.toString(pow).contains("E-")) {
            if (!doinput.substring(doinput.indexOf("$") + 2).contains(".")) {
               // Without a decimal point the exponent is read as an int and the BigDecimal power
               // is taken with a 308-digit context.
               BigDecimal bigNeg = new BigDecimal(doinput.substring(1, doinput.indexOf("$"))).pow(Integer.parseInt(doinput.substring(doinput.indexOf("$") + 2)),
                     new MathContext(308, RoundingMode.HALF_UP));
               // Negated once for the leading minus, and negated back when the minus was doubled.
               bigNeg = bigNeg.negate();
               if (negateResult) {
                  bigNeg = bigNeg.negate();
               }
               return bigNeg.stripTrailingZeros().toPlainString();
            } else {
               // A fractional exponent goes through e^(exponent·ln base) using BigFunctions at
               // scale SCALE.
               BigDecimal base = new BigDecimal(doinput.substring(1, doinput.indexOf("$")));
               BigDecimal expnt = new BigDecimal(doinput.substring(doinput.indexOf("$") + 2));
               BigDecimal negpow = BigFunctions.ln(base, SCALE).multiply(expnt);
               negpow = BigFunctions.exp(negpow, SCALE);

               negpow = negpow.negate();
               if (negateResult) {
                  negpow = negpow.negate();
               }
               return negpow.stripTrailingZeros().toPlainString();
            }
         }
         // Double results follow the same sign rule: negated for the minus, then negated back for
         // a doubled one.
         pow = -pow;
         if (negateResult) {
            pow = -pow;
         }
         return Double.toString(pow);
      } else {
         // Outside precision mode the minus belongs to the base. An exponent written as exactly
         // this run of threes uses Math.cbrt, which also accepts negative bases: "-27$p0.333…"
         // gives −3.0.
         if (doinput.substring(doinput.indexOf("$") + 2).equals("0.33333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333")) {
            pow = Math.cbrt(Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))));
         } else {

            // Exponent −1 returns 1/base to 308 decimal places with trailing zeros stripped:
            // "8$p-1" gives "0.125".
            if (Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)) == -1.0000 && Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))) != 0.0) {
               doParentheses = BigDecimal.ONE.divide(new BigDecimal(doinput.substring(0, doinput.indexOf("$"))), 308, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
               return doParentheses;
            }

            // Base 2 with exponent ±0.5 uses the √2 literal, as in the precision branch.
            if (Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)) == 0.5 && Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))) == 2) {
               doParentheses = "1.4142135623730950488016887242096980785696718753769480731766797379907324784621070388503875343276415727350138462309122970249248360558507372126441214970999358314132226659275055927557999505011527820605714701095599716059702745345968620147285174186408891986095523292304843087143214508397626036279952514079896872533965463318";
               return doParentheses;
            }
            if (Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)) == -0.5 && Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))) == 2) {
               doParentheses = BigDecimal.ONE.divide(
                     new BigDecimal("1.4142135623730950488016887242096980785696718753769480731766797379907324784621070388503875343276415727350138462309122970249248360558507372126441214970999358314132226659275055927557999505011527820605714701095599716059702745345968620147285174186408891986095523292304843087143214508397626036279952514079896872533965463318"),
                     new MathContext(308, RoundingMode.HALF_UP)).stripTrailingZeros().toPlainString();
               return doParentheses;
            }

            String doParentheses1 = doinput.substring(0, doinput.indexOf("$"));
            String doParentheses2 = doinput.substring(doinput.indexOf("$") + 2);

            // Bases written 1.0… or −1.0… go to doSmallInputPowers, which handles a negative base
            // and negateResult itself: "-1.05$p2" gives about 1.1025.
            if (doParentheses1.length() > 2 && doParentheses1.startsWith("1.0") || doParentheses1.length() > 3 && doParentheses1.startsWith("-1.0")) {
               return doSmallInputPowers(doParentheses1, doParentheses2, negateResult);
            }
            // '-' is not a digit, so only non-negative bases reach the exact BigInteger path here:
            // "12$p3" gives "1728".
            if (doCheckForInts(doParentheses1) && doCheckForInts(doParentheses2)) {

               if (doParentheses1.length() < 3 && Double.parseDouble(doParentheses2) < 33 && Double.parseDouble(doParentheses2) >= 0) {
                  if (doParentheses1.contains(".")) {
                     doParentheses1 = doParentheses1.substring(0, doParentheses1.indexOf("."));

                  }
                  if (doParentheses2.contains(".")) {
                     doParentheses2 = doParentheses2.substring(0, doParentheses2.indexOf("."));

                  }
                  BigInteger bi = doIntegerpower(new BigInteger(doParentheses1), Integer.parseInt(doParentheses2));
                  doParentheses = bi.toString();
                  return doParentheses;
               }
               pow = Math.pow(Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))),
                     Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)));
            } else if (doCheckForInts(doParentheses2)) {

               // An integral exponent from 0 to 199 with any other base, negative ones included,
               // is multiplied out exactly: "-2$p3" gives "-8".
               if (Double.parseDouble(doParentheses2) < 200 && Double.parseDouble(doParentheses2) >= 0) {
                  if (doParentheses2.contains(".")) {
                     doParentheses2 = doParentheses2.substring(0, doParentheses2.indexOf("."));

                  }
                  doParentheses = doIntExponents(new BigDecimal(doParentheses1), Integer.parseInt(doParentheses2));
                  return doParentheses;
               } else {
                  pow = Math.pow(Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))),
                        Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)));
               }

            } else if (Double.parseDouble(doParentheses1) < 0 && (!doCheckForInts(doParentheses2))) {
               // Negative base with a fractional exponent: 1/exponent is found to 20 places and
               // taken modulo 2, and exactly 1 marks an odd root, computed as −(|base|^exponent).
               // For "-32$p0.2", 1/0.2 = 5 and 5 mod 2 = 1, giving about −2. Anything else, such
               // as exponent 0.5, goes to Math.pow, which returns NaN for a negative base with a
               // non-integer exponent.
               MathContext mcx = new MathContext(308, RoundingMode.HALF_UP);
               BigDecimal bdOne = BigDecimal.ONE;
               BigDecimal bdTwo = new BigDecimal("2");
               BigDecimal powerRem = bdOne.divide(new BigDecimal(doinput.substring(doinput.indexOf("$") + 2)), mcx).setScale(20, BigDecimal.ROUND_HALF_UP);
               powerRem = powerRem.remainder(bdTwo);
               if (powerRem.compareTo(bdOne) == 0) {
                  pow = -Math.pow(Double.parseDouble(doinput.substring(1, doinput.indexOf("$"))),
                        Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)));
               } else {
                  pow = Math.pow(Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))),
                        Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)));
               }
            } else {
               pow = Math.pow(Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))),
                     Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)));
            }

            // Results in E notation are redone with BigDecimal. An exponent without a decimal
            // point is read as an int and raised under a 308-digit context; otherwise
            // e^(exponent·ln|base|) is computed at SCALE.
            if (Double.toString(pow).contains("E") && !Double.toString(pow).contains("E-")) {
               if (!doinput.substring(doinput.indexOf("$") + 2).contains(".")) {
                  BigDecimal big = new BigDecimal(doinput.substring(0, doinput.indexOf("$"))).pow(Integer.parseInt(doinput.substring(doinput.indexOf("$") + 2)),
                        new MathContext(308, RoundingMode.HALF_UP));
                  if (negateResult) {
                     big = big.negate();
                  }
                  return big.stripTrailingZeros().toPlainString();
               } else {
                  BigDecimal base = new BigDecimal(doinput.substring(0, doinput.indexOf("$")));
                  BigDecimal expnt = new BigDecimal(doinput.substring(doinput.indexOf("$") + 2));

                  boolean isNegPow = false;

                  // A negative base is made positive, and the result is negated when the exponent
                  // leaves a positive remainder modulo 2. For example, "-5$p201.0" has remainder
                  // 1.0, so the result is negated.
                  if (base.compareTo(BigDecimal.ZERO) < 0) {

                     BigDecimal rem = expnt.remainder(new BigDecimal("2"));
                     if (rem.compareTo(BigDecimal.ZERO) > 0) {
                        isNegPow = true;
                     }

                     base = base.negate();
                  }
                  BigDecimal big = BigFunctions.ln(base, SCALE);

                  big = big.multiply(expnt);
                  big = BigFunctions.exp(big, SCALE);
                  if (isNegPow) {
                     big = big.negate();
                  }
                  if (negateResult) {
                     big = big.negate();
                  }
                  return big.stripTrailingZeros().toPlainString();
               }
            }
         }

         // What remains are cube roots and Math.pow results that print without E notation, and
         // negateResult flips their sign last.
         if (negateResult) {
            pow = -pow;
         }
         return Double.toString(pow);
      }
   }

   // Powers of bases close to one: plain double power for very large exponents,
   // otherwise exp(ln(base) * exp) at 40 digits
   private static String doSmallInputPowers(String base, String exp, boolean negator) {
      // Counts the zeros right after the decimal point: "1.001" has 2 and "-1.0005" has 3.
      int pointpos = base.indexOf(".");
      int pointPosInVar = pointpos + 1;
      char someZeros;
      int pointZeroPos = 0;
      for (int i = pointPosInVar; i < base.length(); i++) {
         someZeros = base.charAt(i);
         if (someZeros == '0') {
            pointZeroPos += 1;
         } else break;
      }

      // When the exponent passes a limit that grows tenfold with each extra zero, from 10^6 for
      // one zero to 10^15 for ten, the double power is returned instead. So "1.001" with exponent
      // 2e7 uses Math.pow. Bases with more than ten such zeros never take this exit.
      if ((pointZeroPos == 1 && Double.parseDouble(exp) > 1E6) || (pointZeroPos == 2 && Double.parseDouble(exp) > 1E7) || (pointZeroPos == 3 && Double.parseDouble(exp) > 1E8) ||
            (pointZeroPos == 4 && Double.parseDouble(exp) > 1E9) || (pointZeroPos == 5 && Double.parseDouble(exp) > 1E10) ||
            (pointZeroPos == 6 && Double.parseDouble(exp) > 1E11) || (pointZeroPos == 7 && Double.parseDouble(exp) > 1E12) ||
            (pointZeroPos == 8 && Double.parseDouble(exp) > 1E13) || (pointZeroPos == 9 && Double.parseDouble(exp) > 1E14) ||
            (pointZeroPos == 10 && Double.parseDouble(exp) > 1E15)) {
         return Double.toString(Math.pow(Double.parseDouble(base), Double.parseDouble(exp)));
      }

      BigDecimal bbase = new BigDecimal(base);
      BigDecimal bexp = new BigDecimal(exp);
      // A base larger than 1.000000000000001 in size with an exponent above 2290867652800000000
      // returns "Infinity" before the logarithm runs.
      if (bbase.abs().compareTo(new BigDecimal("1.000000000000001")) > 0 && bexp.compareTo(new BigDecimal("2290867652800000000")) > 0) {
         return "Infinity";
      }

      BigDecimal big;

      boolean isNegPow = false;

      // A negative base is made positive, and the result is negated when the exponent leaves a
      // positive remainder modulo 2. Exponent 3 leaves 1 and flips the sign, while exponent 2
      // leaves 0 and keeps it.
      if (bbase.compareTo(BigDecimal.ZERO) < 0) {
         BigDecimal rem = bexp.remainder(new BigDecimal("2"));
         if (rem.compareTo(BigDecimal.ZERO) > 0) {
            isNegPow = true;
         }
         bbase = bbase.negate();
      }

      BigDecimal power;
      // The power is e^(exponent·ln base) at 40 digits, so "1.01" with exponent 2 gives a value
      // close to 1.0201.
      big = BigFunctions.ln(bbase, 40);
      big = big.multiply(bexp);
      big = BigFunctions.exp(big, 40);

      if (isNegPow) big = big.negate();
      if (negator) big = big.negate();

      power = big;
      // A result above 10^1000 is reported as "Infinity". Negative results are below that bound
      // and pass through.
      if (power.compareTo(new BigDecimal("1E1000")) > 0) {
         return "Infinity";
      }
      return power.stripTrailingZeros().toPlainString();
   }

   // BigInteger power by recursion for integer based functions
   private static BigInteger doIntegerpower(BigInteger base, int exp) {
      // Squares the base and halves the exponent on each call, multiplying in one extra base when
      // the exponent is odd: 3^5 = 3·(9^2) = 3·81 = 243. The depth is about log2 of the exponent;
      // doPowers passes exponents 1 to 32.
      if (exp == 0)
         return BigInteger.ONE;
      if (exp == 1)
         return base;
      if (isEven(exp))
         return doIntegerpower(base.multiply(base), exp / 2);
      return base.multiply(doIntegerpower(base.multiply(base), exp / 2));
   }

   private static boolean isEven(int exp) {
      // Java's % keeps the sign of the dividend, so only even values give 0; odd negatives give −1
      // and count as odd.
      return exp % 2 == 0;
   }

   // exponentiation by repeated multiplication for int exponents
   private static String doIntExponents(BigDecimal baseOfX, int exponentOfX) {
      // Multiplies the base in exponent−1 times, exactly and with no rounding, so the scale adds
      // up: 1.5^3 is 3.375 with scale 3. An exponent of 0 or 1 returns the base unchanged, and
      // doPowers answers exponent 0 before calling. Callers cap the exponent at 199.
      int count = 1;
      BigDecimal resultOfX = baseOfX;
      while (count < exponentOfX) {
         resultOfX = resultOfX.multiply(baseOfX);
         count += 1;
      }
      return resultOfX.toPlainString();
   }

   /**
    * Accepts only digit strings, optionally ending in exactly ".0": "12" and "12.0" pass. "-3",
    * "12.00", "1e3", bracketed text, values above Integer.MAX_VALUE and text that parseDouble
    * rejects, such as an empty string, all fail. So a negative number never counts as an integer
    * here.
    */
   private static boolean doCheckForInts(String mpower) {
      boolean isInteger = true;

      try {
         if (mpower.contains("[") || mpower.contains("(") || mpower.contains("]") || mpower.contains(")")) {
            isInteger = false;
         } else if (Double.parseDouble(mpower) > Integer.MAX_VALUE) {
            isInteger = false;
         } else {
            // The ".0" test compares from the first dot to the end, so "12.0" returns true at once
            // without the digit loop.
            if (mpower.contains(".") && mpower.substring(mpower.indexOf(".")).equals(".0")) {
               return isInteger;
            }
            for (int i = 0; i < mpower.length(); i++) {
               if (!Character.isDigit(mpower.charAt(i))) {
                  isInteger = false;
                  break;
               }
            }
         }
      } catch (Exception e) {
         return false;
      }
      return isInteger;
   }

   //do roots
   public static String doRoots(String doinput, boolean isGreaterPrecision) {
      // Computes the index-th root of the number before "$q", with the index after the code:
      // "27$q3" gives 3.0. The underscore handling, the doubled-minus rule and the precision-mode
      // reading of a leading minus match doPowers. Integral indices 1–20 use the BigDecimal Newton
      // method in nthRoot; other indices use Math.pow(base, 1/index), and near-integer results are
      // rounded to 10 places.
      String doParentheses;
      boolean negateResult = false;

      if (doinput.contains("$s_") || doinput.contains("$Æ_") || doinput.contains("</sub>_")) {
         doinput = doinput.substring(doinput.indexOf("_") + 1);
      }

      if (doinput.contains("_")) {
         int i;
         int pCounter = 0;
         for (i = 0; i < doinput.length(); i++) {
            if (doinput.charAt(i) == '_') pCounter += 1;
         }
         if (pCounter > 1) doinput = doinput.substring(0, doinput.indexOf("_"));
      }

      if (doinput.contains("_")) {
         doParentheses = doinput.substring(doinput.lastIndexOf("_") + 1);
         return doParentheses;
      }

      // For a doubled minus, one minus is dropped and negateResult is set; the final check then
      // cancels the negation made for the remaining minus.
      if (doinput.length() > 1 && doinput.startsWith("--")) {
         doinput = doinput.substring(1);
         negateResult = true;
      }
      double root = 0;

      if (isGreaterPrecision && doinput.startsWith("-")) {
         // The square root of 2 in precision mode returns the stored √2 literal, negative unless
         // the minus was doubled.
         if (Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)) == 2.0000 && Double.parseDouble(doinput.substring(1, doinput.indexOf("$"))) == 2) {
            if (negateResult) {
               doParentheses = "1.4142135623730950488016887242096980785696718753769480731766797379907324784621070388503875343276415727350138462309122970249248360558507372126441214970999358314132226659275055927557999505011527820605714701095599716059702745345968620147285174186408891986095523292304843087143214508397626036279952514079896872533965463318";
            } else {
               doParentheses = "-1.4142135623730950488016887242096980785696718753769480731766797379907324784621070388503875343276415727350138462309122970249248360558507372126441214970999358314132226659275055927557999505011527820605714701095599716059702745345968620147285174186408891986095523292304843087143214508397626036279952514079896872533965463318";
            }
            return doParentheses;
         } else if (doCheckForInts(doinput.substring(doinput.indexOf("$") + 2))) {
            // Integral indices from 1 to 20 use nthRoot on the unsigned base and prefix "-" unless
            // the minus was doubled. Any exception falls back to Math.pow.
            if (Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)) > 0 && Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)) < 21) {
               doParentheses = doinput.substring(doinput.indexOf("$") + 2);
               if (doParentheses.contains(".")) {
                  doParentheses = doParentheses.substring(0, doParentheses.indexOf("."));
               }

               try {
                  int n = Integer.parseInt(doParentheses);
                  BigDecimal y = new BigDecimal(doinput.substring(1, doinput.indexOf("$")));

                  // nthRoot results keep 20 decimal places, so in precision mode "-16$q2" returns
                  // "-4.00000000000000000000".
                  BigDecimal big = nthRoot(n, y);

                  return negateResult ? big.toPlainString() : "-" + big.toPlainString();
               } catch (Exception e) {
                  root = Math.pow(Double.parseDouble(doinput.substring(1, doinput.indexOf("$"))),
                        1 / Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)));
               }

            } else {
               root = Math.pow(Double.parseDouble(doinput.substring(1, doinput.indexOf("$"))),
                     1 / Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)));
            }

         } else {
            root = Math.pow(Double.parseDouble(doinput.substring(1, doinput.indexOf("$"))),
                  1 / Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)));
         }

         // Double roots that print with fourteen 0s or 9s after the point are rounded to 10
         // places, so 2.9999999999999996 becomes 3.0.
         if (Double.toString(root).contains(".00000000000000") || Double.toString(root).contains(".99999999999999")) {
            BigDecimal bigroot = new BigDecimal(String.valueOf(root));
            bigroot = bigroot.setScale(10, BigDecimal.ROUND_HALF_UP);
            root = bigroot.doubleValue();
         }
         // The leading minus is applied here, and the final check below undoes it when the minus
         // was doubled.
         root = -root;
      } else {

         // Outside that branch, index 3 uses Math.cbrt on the signed base, so "-27$q3" gives −3.0.
         if (Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)) == 3.0000) {
            root = Math.cbrt(Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))));
            if (Double.toString(root).contains(".00000000000000") || Double.toString(root).contains(".99999999999999")) {
               BigDecimal bigroot = new BigDecimal(String.valueOf(root));
               bigroot = bigroot.setScale(10, BigDecimal.ROUND_HALF_UP);
               root = bigroot.doubleValue();
            }
         } else {
            if (Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)) == 2.0000 && Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))) == 2) {
               if (negateResult) {
                  doParentheses = "-1.4142135623730950488016887242096980785696718753769480731766797379907324784621070388503875343276415727350138462309122970249248360558507372126441214970999358314132226659275055927557999505011527820605714701095599716059702745345968620147285174186408891986095523292304843087143214508397626036279952514079896872533965463318";
               } else {
                  doParentheses = "1.4142135623730950488016887242096980785696718753769480731766797379907324784621070388503875343276415727350138462309122970249248360558507372126441214970999358314132226659275055927557999505011527820605714701095599716059702745345968620147285174186408891986095523292304843087143214508397626036279952514079896872533965463318";
               }
               return doParentheses;
            }
            // A negative base with a positive odd integral index takes the root of its magnitude
            // and negates it: "-32$q5" gives about −2. Even or fractional indices fall through,
            // and a negative base there ends as NaN.
            if (doinput.startsWith("-") && doCheckForOddInts(doinput.substring(doinput.indexOf("$") + 2))) {
               root = Math.pow(Double.parseDouble(doinput.substring(1, doinput.indexOf("$"))),
                     1 / Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)));
               root = root * -1;
            } else if (doCheckForInts(doinput.substring(doinput.indexOf("$") + 2))) {
               // Integral indices 1–20 use nthRoot. Its IllegalArgumentException for a negative
               // base, or any parsing failure, drops to Math.pow instead.
               if (Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)) > 0 && Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)) < 21) {
                  doParentheses = doinput.substring(doinput.indexOf("$") + 2);
                  if (doParentheses.contains(".")) {
                     doParentheses = doParentheses.substring(0, doParentheses.indexOf("."));
                  }
                  try {
                     int n = Integer.parseInt(doParentheses);
                     BigDecimal y = new BigDecimal(doinput.substring(0, doinput.indexOf("$")));

                     BigDecimal big = nthRoot(n, y);

                     return big.toPlainString();
                  } catch (Exception e) {
                     root = Math.pow(Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))),
                           1 / Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)));
                  }

               } else {
                  root = Math.pow(Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))),
                        1 / Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)));
               }

            } else {
               root = Math.pow(Double.parseDouble(doinput.substring(0, doinput.indexOf("$"))),
                     1 / Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2)));
               if (Double.toString(root).contains(".00000000000000") || Double.toString(root).contains(".99999999999999")) {
                  BigDecimal bigroot = new BigDecimal(String.valueOf(root));
                  bigroot = bigroot.setScale(10, BigDecimal.ROUND_HALF_UP);
                  root = bigroot.doubleValue();
               }
            }
         }
      }

      // negateResult applies to every double result. In precision mode it cancels the earlier
      // negation; otherwise it negates the root of the signed base.
      if (negateResult) {
         root = -root;
      }
      return Double.toString(root);
   }

   private static BigDecimal nthRoot(int n, BigDecimal A) {
      // The tolerance is 0.1 moved 20 places left, which is 1E-21.
      return nthRoot(n, A, BigDecimal.valueOf(0.1).movePointLeft(20));
   }

   /**
    * Newton's method for x^n = A starts from A/n and repeats x = ((n−1)x + A/x^(n−1))/n, dividing
    * at SCALE places with half-down rounding. After the first step every iterate has scale 20, so
    * any non-zero step is at least 1E-20 and exceeds the 1E-21 tolerance. The loop therefore runs
    * until an iterate repeats exactly. For n = 2 and A = 16 the values go 8, 5, 4.1, 4.0012…, then
    * settle at 4 with 20 zero decimals.
    */
   private static BigDecimal nthRoot(int n, BigDecimal A, BigDecimal p) {
      // A negative A throws IllegalArgumentException, which doRoots catches.
      if (A.compareTo(BigDecimal.ZERO) < 0) {
         throw new IllegalArgumentException("nth root can only be calculated for positive numbers");
      }
      // BigDecimal.equals also compares scale, so only a zero of scale 0 returns here. "0.0" goes
      // on, and the loop ends at once because A/n equals it in value, giving 0 with 20 decimals.
      if (A.equals(BigDecimal.ZERO)) {
         return BigDecimal.ZERO;
      }

      // Standard Newton-Raphson iteration
      BigDecimal xPrev = A;
      BigDecimal x = A.divide(new BigDecimal(n), SCALE, ROUNDING_MODE);
      while (x.subtract(xPrev).abs().compareTo(p) > 0) {
         xPrev = x;
         BigDecimal xToPowerNminus1 = x.pow(n - 1);
         BigDecimal numerator = BigDecimal.valueOf(n - 1.0).multiply(x).add(A.divide(xToPowerNminus1, SCALE, ROUNDING_MODE));
         x = numerator.divide(BigDecimal.valueOf(n), SCALE, ROUNDING_MODE);
      }
      return x;
   }

   //do mod
   public static String doMod(String doinput) {
      // Computes numerator mod divisor with BigDecimal. The numerator is taken after the last "["
      // before "$r", and the divisor runs up to the first "]" after it, so "[7$r3]" reads 7 and 3
      // and gives "1".
      String doParentheses;

      if (doinput.contains("_")) {
         doParentheses = doinput.substring(doinput.lastIndexOf("_") + 1);
         return doParentheses;
      }

      BigDecimal remainder;
      BigDecimal bigNumerator;
      BigDecimal bigDenominator;

      if (doinput.substring(0, doinput.indexOf("$")).contains("[")) {
         doParentheses = doinput.substring(doinput.lastIndexOf("[") + 1, doinput.indexOf("$"));
         bigNumerator = new BigDecimal(doParentheses);
      } else bigNumerator = new BigDecimal(doinput.substring(0, doinput.indexOf("$")));
      if (doinput.substring(doinput.indexOf("$") + 2).contains("]")) {
         doParentheses = doinput.substring(doinput.indexOf("$") + 2, doinput.indexOf("]"));
         bigDenominator = new BigDecimal(doParentheses);
      } else bigDenominator = new BigDecimal(doinput.substring(doinput.indexOf("$") + 2));

      // BigDecimal.remainder keeps the numerator's sign, and it throws ArithmeticException for a
      // zero divisor, which is not caught here.
      remainder = bigNumerator.remainder(bigDenominator);

      // When the signs differ and the remainder is non-zero, adding the divisor gives the
      // remainder the divisor's sign: −7 mod 3 is −1 + 3 = 2, and 7 mod −3 is 1 − 3 = −2.
      if (bigNumerator.compareTo(BigDecimal.ZERO) < 0 && bigDenominator.compareTo(BigDecimal.ZERO) > 0) {
         remainder = bigNumerator.abs().compareTo(bigDenominator.abs()) == 0 || remainder.signum() == 0 ? remainder : bigDenominator.subtract(remainder.negate());
      } else if (bigNumerator.compareTo(BigDecimal.ZERO) > 0 && bigDenominator.compareTo(BigDecimal.ZERO) < 0) {
         remainder = bigNumerator.abs().compareTo(bigDenominator.abs()) == 0 || remainder.signum() == 0 ? remainder : bigDenominator.subtract(remainder.negate());
      }
      return remainder.toPlainString();
   }

   //switch
   public static String doSwitch(String doinput) {
      // Returns the reciprocal of the number before "$s": "4$s" gives "0.25", and "3$s" gives
      // 0.333… to 308 decimal places. An operand containing ∞ gives "∞", and a zero operand makes
      // BigDecimal.divide throw ArithmeticException.
      String doParentheses;

      if (doinput.contains("_")) {
         doParentheses = doinput.substring(doinput.lastIndexOf("_") + 1);
         return doParentheses;
      }

      if (doinput.contains("∞")) {
         doParentheses = "∞";
      } else {
         BigDecimal bigDenom = new BigDecimal(doinput.substring(0, doinput.indexOf("$")));
         bigDenom = BigDecimal.ONE.divide(bigDenom, 308, RoundingMode.HALF_UP);
         doParentheses = bigDenom.stripTrailingZeros().toPlainString();
      }
      return doParentheses;
   }

   //do factorial
   public static String doFactorial(String doinput, String undefined, boolean isGreaterPrecision) {
      // The operand is the text before "$u", or the whole string when there is no "$". This is how
      // doPermutation and doCombination pass plain numbers. Text holding "#" is evaluated with
      // mTrigs fixed at 2.
      String doParentheses;
      if (doinput.contains("_")) {
         doParentheses = doinput.substring(doinput.lastIndexOf("_") + 1);
         return doParentheses;
      }

      int number;
      if (doinput.contains("$")) {
         doParentheses = doinput.substring(0, doinput.indexOf("$"));
      } else {
         doParentheses = doinput;
      }
      if (doParentheses.contains("#")) {
         doParentheses = Standardcalc.doCalculations(doParentheses, 2, undefined, isGreaterPrecision);
      }

      // A fractional part other than ".0" sends x + 1 to Statistics.gamma, so "0.5$u" computes
      // gamma(1.5). An x + 1 above 171, beyond Γ(171) = 170! (the largest factorial a double
      // holds), or exactly 0 gives NaN without the call.
      if (doParentheses.contains(".") && !doParentheses.substring(doParentheses.indexOf(".")).equals(".0")) {

         double checkInt = Double.parseDouble(doParentheses) + 1;

         if (checkInt > 171 || checkInt == 0) {
            return Double.toString(Double.NaN);
         }
         return Double.toString(Statistics.gamma(checkInt));
      } else {
         // Integral text such as "5" or "5.0" is truncated with intValue. Values below 0 or above
         // 6000 give NaN, and the rest go to FactorialSwing.factorial and come back as BigInteger
         // text.
         number = Double.valueOf(doParentheses).intValue();
      }

      if (number > 6000 || number < 0) {
         return Double.toString(Double.NaN);
      }
      BigInteger factorial = new FactorialSwing().factorial(number);
      return factorial.toString();
   }

   //permutation
   private static String doPermutation(String doinput, String undefined, boolean isGreaterPrecision) {
      // Reads n before "$v" and r after it, evaluating "#" text with mTrigs 2. It divides
      // doFactorial(n) by doFactorial(n − r) at 308 significant digits: "5$v2" gives 120 / 6 = 20.
      // r must parse as an int, and r = 0 returns "1" at once. A negative n − r makes doFactorial
      // return "NaN", which new BigDecimal rejects with NumberFormatException.
      String doParentheses;
      if (doinput.contains("_")) {
         doParentheses = doinput.substring(doinput.lastIndexOf("_") + 1);
         return doParentheses;
      }

      MathContext mc = new MathContext(308, RoundingMode.HALF_UP);
      String perm1;
      String perm2;

      perm1 = doinput.substring(doinput.indexOf("$") + 2);
      if (perm1.contains("#")) {
         perm1 = Standardcalc.doCalculations(perm1, 2, undefined, isGreaterPrecision);
      }
      if (Integer.parseInt(perm1) == 0) {
         return "1";
      }

      perm2 = doinput.substring(0, doinput.indexOf("$"));
      if (perm2.contains("#")) {
         perm2 = Standardcalc.doCalculations(perm2, 2, undefined, isGreaterPrecision);
      }

      BigDecimal result = new BigDecimal(doFactorial(perm2, undefined, isGreaterPrecision));
      // n − r is passed as Double.toString text such as "3.0", which doFactorial treats as an
      // integer because of the ".0" ending.
      result = result.divide(new BigDecimal(doFactorial(Double.toString(Double.parseDouble(perm2) - Double.parseDouble(perm1)), undefined, isGreaterPrecision)), mc);

      return result.toPlainString();
   }

   //combination
   private static String doCombination(String doinput, String undefined, boolean isGreaterPrecision) {
      // Parses the same way as doPermutation, with "$w", and divides n! by r!·(n − r)!, so "5$w2"
      // gives 120 / (2 · 6) = 10. r = 0 returns "1" before n is read.
      String doParentheses;
      if (doinput.contains("_")) {
         doParentheses = doinput.substring(doinput.lastIndexOf("_") + 1);
         return doParentheses;
      }

      MathContext mc = new MathContext(308, RoundingMode.HALF_UP);

      String comb1;
      String comb2;

      comb1 = doinput.substring(doinput.indexOf("$") + 2);
      if (comb1.contains("#")) {
         comb1 = Standardcalc.doCalculations(comb1, 2, undefined, isGreaterPrecision);
      }
      if (Integer.parseInt(comb1) == 0) {
         return "1";
      }

      comb2 = doinput.substring(0, doinput.indexOf("$"));
      if (comb2.contains("#")) {
         comb2 = Standardcalc.doCalculations(comb2, 2, undefined, isGreaterPrecision);
      }

      BigDecimal result;
      result = new BigDecimal(doFactorial(comb2, undefined, isGreaterPrecision));
      // The divisor r!·(n − r)! is formed exactly by multiply before the single rounded division.
      result = result.divide(new BigDecimal(doFactorial(comb1, undefined, isGreaterPrecision)).multiply(new BigDecimal(doFactorial(Double.toString(Double.parseDouble(comb2) - Double.parseDouble(comb1)), undefined, isGreaterPrecision))), mc);

      return result.toPlainString();
   }

   //pi
   public static String doPi(int mTrigs) {
      // mTrigs 1 gives Math.PI as text, 2 gives the same digits with a minus sign, and any other
      // value gives the empty string.
      String doParentheses;

      switch (mTrigs) {
         case 1: {
            doParentheses = Double.toString(Math.PI);
            break;
         }

         case 2: {
            doParentheses = "-3.141592653589793";
            break;
         }

         default: {
            doParentheses = "";
         }
      }
      return doParentheses;
   }

   /**
    * Same pattern as doPi for e: 1 gives the positive digits, 2 the negative ones, and anything
    * else the empty string.
    */
   public static String doE(int mTrigs) {
      String doParentheses;
      switch (mTrigs) {
         case 1: {
            doParentheses = Double.toString(Math.E);
            break;
         }

         case 2: {
            doParentheses = "-2.718281828459045";
            break;
         }

         default: {
            doParentheses = "";
         }
      }
      return doParentheses;
   }

   //statistical functions
   public static String doFunctions(String doinput, String undefined) {
      // Switches on the ordinal of the code at the first "$", so each case number is tied to a
      // position in mode: 15 is $Ĕ, 17 is $G, 27 is $Q and 51 is $ω. Any exception, from an
      // undeclared code, a missing argument or text that will not parse, returns "NaN". Ordinals
      // outside 15–51 give the empty string.
      String doParentheses;

      try {
         int cases = mode.valueOf(doinput.substring(doinput.indexOf("$"), doinput.indexOf("$") + 2)).ordinal();

         switch (cases) {
            case 27:
               // Multi-argument codes split everything after the code on commas and parse each
               // piece, so "$Q0.5,2,3" passes 0.5, 2 and 3 to Statistics.betapdf. Too few pieces
               // throw and end as NaN, and extra pieces are ignored.
               String[] biT = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Double.toString(Statistics.betapdf(
                     Double.parseDouble(biT[0]),
                     Double.parseDouble(biT[1]),
                     Double.parseDouble(biT[2])));
               break;
            case 28:
               String[] biT1 = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Double.toString(Statistics.betai(
                     Double.parseDouble(biT1[0]),
                     Double.parseDouble(biT1[1]),
                     Double.parseDouble(biT1[2])));
               break;
            case 29:
               String[] binm = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               // BinDist, hgd and cum_hgd return objects that are turned into text with toString,
               // and BinDist also receives the caller's undefined text.
               doParentheses = Statistics.BinDist(Integer.parseInt(binm[0]), Integer.parseInt(binm[1]), Double.parseDouble(binm[2]), undefined).toString();
               break;
            case 30:
               String[] bicP = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Double.toString(Statistics.NegBinDist(Integer.parseInt(bicP[0]), Integer.parseInt(bicP[1]), Double.parseDouble(bicP[2])));
               break;
            case 31:
               String[] biPe = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Statistics.hgd(
                     Integer.parseInt(biPe[0]),
                     Integer.parseInt(biPe[1]),
                     Integer.parseInt(biPe[2]),
                     Integer.parseInt(biPe[3])).toString();
               break;
            case 32:
               String[] hch = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Statistics.cum_hgd(
                     Integer.parseInt(hch[0]),
                     Integer.parseInt(hch[1]),
                     Integer.parseInt(hch[2]),
                     Integer.parseInt(hch[3])).toString();
               break;
            case 33:
               String[] pNP = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Double.toString(Statistics.cum_normdist(
                     Double.parseDouble(pNP[0]),
                     Double.parseDouble(pNP[1]),
                     Double.parseDouble(pNP[2])));
               break;
            case 34:
               String[] poP = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Double.toString(Statistics.poissondist(
                     Double.parseDouble(poP[0]),
                     Double.parseDouble(poP[1])));
               break;
            case 35:
               String[] PcP = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Double.toString(Statistics.cum_poissondist(
                     Double.parseDouble(PcP[0]),
                     Double.parseDouble(PcP[1])));
               break;
            case 36:
               String[] chsP = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Double.toString(Statistics.ChiSqP(
                     Double.parseDouble(chsP[0]),
                     Double.parseDouble(chsP[1])));
               break;
            case 37:
               String[] gaP = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Double.toString(Statistics.gammapdf(
                     Double.parseDouble(gaP[0]),
                     Double.parseDouble(gaP[1]),
                     Double.parseDouble(gaP[2])));
               break;
            case 38:
               String[] stP = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Double.toString(Statistics.T_p(
                     Double.parseDouble(stP[0]),
                     Double.parseDouble(stP[1])));
               break;
            case 39:
               String[] eXp = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Double.toString(Statistics.epdf(
                     Double.parseDouble(eXp[0]),
                     Double.parseDouble(eXp[1])));
               break;
            case 40:
               String[] fiPe = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Double.toString(Statistics.FishF(
                     Double.parseDouble(fiPe[0]),
                     Double.parseDouble(fiPe[1]),
                     Double.parseDouble(fiPe[2])));
               break;
            case 41:
               String[] cgP = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Double.toString(Statistics.cum_gammapdf(
                     Double.parseDouble(cgP[0]),
                     Double.parseDouble(cgP[1]),
                     Double.parseDouble(cgP[2])));
               break;
            case 42:
               String[] biPa = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Double.toString(Statistics.betaf(
                     Double.parseDouble(biPa[0]),
                     Double.parseDouble(biPa[1])));
               break;
            case 43:
               // Single-argument codes drop the final character before parsing, so the argument is
               // the text between the code and the last character.
               doParentheses = Double.toString(Statistics.gammaf(
                     Double.parseDouble(doinput.substring(
                           doinput.indexOf("$") + 2,
                           doinput.length() - 1))));
               break;
            case 44:
               doParentheses = Double.toString(Statistics.erff(
                     Double.parseDouble(doinput.substring(
                           doinput.indexOf("$") + 2,
                           doinput.length() - 1))));
               break;
            case 45:
               doParentheses = Double.toString(Statistics.erffc(
                     Double.parseDouble(doinput.substring(
                           doinput.indexOf("$") + 2,
                           doinput.length() - 1))));
               break;
            case 46:
               String[] coP = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Double.toString(Statistics.confidence(
                     Integer.parseInt(coP[0]),
                     Double.parseDouble(coP[1]),
                     Double.parseDouble(coP[2])));
               break;
            case 47:
               String[] wbP = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Double.toString(Statistics.weibull(
                     Double.parseDouble(wbP[0]),
                     Double.parseDouble(wbP[1]),
                     Double.parseDouble(wbP[2])));
               break;
            case 48:
               String[] wbPc = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Double.toString(Statistics.cum_weibull(
                     Double.parseDouble(wbPc[0]),
                     Double.parseDouble(wbPc[1]),
                     Double.parseDouble(wbPc[2])));
               break;
            case 49:
               doParentheses = Double.toString(Statistics.digamma(
                     Double.parseDouble(doinput.substring(
                           doinput.indexOf("$") + 2,
                           doinput.length() - 1))));
               break;
            case 50:
               String[] normal = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Double.toString(Statistics.normdist(
                     Double.parseDouble(normal[0]),
                     Double.parseDouble(normal[1]),
                     Double.parseDouble(normal[2])));
               break;
            case 51:
               String[] norminv = (doinput.substring(doinput.indexOf("$") + 2)).split(",");

               doParentheses = Double.toString(Statistics.norminv(
                     Double.parseDouble(norminv[0]),
                     Double.parseDouble(norminv[1]),
                     Double.parseDouble(norminv[2])));
               break;
            case 15:
               // A NaN Bessel result is replaced by the caller's undefined text instead of "NaN".
               doParentheses = Double.toString(Statistics.BesselI0(Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2, doinput.length() - 1))));
               if (doParentheses.equals("NaN")) {
                  return undefined;
               }
               break;
            case 16:
               doParentheses = Double.toString(Statistics.BesselI1(Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2, doinput.length() - 1))));
               if (doParentheses.equals("NaN")) {
                  return undefined;
               }
               break;
            case 17:
               // Order-and-argument Bessel codes read an int order up to the first comma, then x
               // between the first and last commas, so at least two commas are needed: "$G2,1.5,"
               // passes 2 and 1.5.
               doParentheses = Double.toString(Statistics.BesselI(Integer.parseInt(doinput.substring(doinput.indexOf("$") + 2, doinput.indexOf(","))),
                     Double.parseDouble(doinput.substring(doinput.indexOf(",") + 1, doinput.lastIndexOf(",")))));
               if (doParentheses.equals("NaN")) {
                  return undefined;
               }
               break;
            case 18:
               doParentheses = Double.toString(Statistics.BesselJ0(Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2, doinput.length() - 1))));
               if (doParentheses.equals("NaN")) {
                  return undefined;
               }
               break;
            case 19:
               doParentheses = Double.toString(Statistics.BesselJ1(Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2, doinput.length() - 1))));
               if (doParentheses.equals("NaN")) {
                  return undefined;
               }
               break;
            case 20:
               doParentheses = Double.toString(Statistics.BesselJ(Integer.parseInt(doinput.substring(doinput.indexOf("$") + 2, doinput.indexOf(","))),
                     Double.parseDouble(doinput.substring(doinput.indexOf(",") + 1, doinput.lastIndexOf(",")))));
               if (doParentheses.equals("NaN")) {
                  return undefined;
               }
               break;
            case 21:
               doParentheses = Double.toString(Statistics.BesselK0(Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2, doinput.length() - 1))));
               if (doParentheses.equals("NaN")) {
                  return undefined;
               }
               break;
            case 22:
               doParentheses = Double.toString(Statistics.BesselK1(Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2, doinput.length() - 1))));
               if (doParentheses.equals("NaN")) {
                  return undefined;
               }
               break;
            case 23:
               doParentheses = Double.toString(Statistics.BesselK(Integer.parseInt(doinput.substring(doinput.indexOf("$") + 2, doinput.indexOf(","))),
                     Double.parseDouble(doinput.substring(doinput.indexOf(",") + 1, doinput.lastIndexOf(",")))));
               if (doParentheses.equals("NaN")) {
                  return undefined;
               }
               break;
            case 24:
               doParentheses = Double.toString(Statistics.BesselY0(Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2, doinput.length() - 1))));
               if (doParentheses.equals("NaN")) {
                  return undefined;
               }
               break;
            case 25:
               doParentheses = Double.toString(Statistics.BesselY1(Double.parseDouble(doinput.substring(doinput.indexOf("$") + 2, doinput.length() - 1))));
               if (doParentheses.equals("NaN")) {
                  return undefined;
               }
               break;
            case 26:
               doParentheses = Double.toString(Statistics.BesselY(Integer.parseInt(doinput.substring(doinput.indexOf("$") + 2, doinput.indexOf(","))),
                     Double.parseDouble(doinput.substring(doinput.indexOf(",") + 1, doinput.lastIndexOf(",")))));
               if (doParentheses.equals("NaN")) {
                  return undefined;
               }
               break;

            default:
               doParentheses = "";
         }
      } catch (Exception e) {
         return Double.toString(Double.NaN);
      }

      return doParentheses;
   }

   //checks whether the exponent is an odd integer
   private static boolean doCheckForOddInts(String mpower) {
      // True only for positive odd integers written as digits, optionally ending in ".0": "5" and
      // "5.0" pass, while "4", "-3", "3.5", zero and bracketed text fail. A negative odd value
      // fails because Java's % gives −1 for it, which is not above 0.
      boolean isInteger = true;
      try {
         if (mpower.equals("0") || mpower.equals("0.0") || mpower.equals("-0") || mpower.equals("-0.0") ||
               mpower.contains("[") || mpower.contains("(") || mpower.contains("]") || mpower.contains(")")) {
            isInteger = false;
         } else if (Double.parseDouble(mpower) > Integer.MAX_VALUE) {
            isInteger = false;
         } else if (mpower.contains(".") && mpower.substring(mpower.indexOf(".")).equals(".0") &&
               Double.parseDouble(mpower) % 2 > 0) {
            return isInteger;
         } else if (!mpower.contains(".") && Double.parseDouble(mpower) % 2 > 0) {
            return isInteger;
         } else {
            // Reaching the loop means the value is even, fractional or not plain digits, and every
            // path through it returns false.
            for (int i = 0; i < mpower.length(); i++) {
               if (!Character.isDigit(mpower.charAt(i))) {
                  return false;
               }
            }
            isInteger = false;
         }
      } catch (Exception e) {
         return false;
      }
      return isInteger;
   }

   /**
    * The operation codes. valueOf is called on "$" plus one character, and the ordinals, fixed by
    * declaration order, are the case labels in doTrigs (0–11) and doFunctions (15–51). Inserting
    * or reordering constants shifts those numbers and sends codes to other functions. A code not
    * declared here makes valueOf throw IllegalArgumentException.
    */
   public enum mode {
      $a, $b, $c,
      $d, $e, $f,
      $g, $h, $i,
      $j, $k, $l,
      $m, $n, $o,
      $Ĕ, $F, $G, $H, $I, $J,
      $K, $L, $M, $N, $O, $P,
      $Q, $R, $S, $T, $U, $V,
      $W, $Y, $Z, $α,
      $β, $γ, $δ, $ε, $ζ, $η,
      $θ, $κ, $λ, $μ, $ξ,
      $σ, $ψ, $φ, $ω,
      $Ã, $Ç
   }
}
