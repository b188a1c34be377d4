/*
 * Turns a calculator's numeric string, which may be in E notation or still being typed, into
 * display text, and writes powers of ten as "×<small>10</small><sup><small>n</small></sup>"
 * markup. doFormatNumber first returns the empty string and a fixed set of sign-only, NaN and
 * infinity strings as they are, then branches on formatmode. Mode 1 groups digits and keeps
 * scientific form only for large or small exponents, mode 2 writes one leading digit, mode 3 uses
 * powers that are multiples of three, mode 4 shows two fixed decimals and mode 5 mirrors typed
 * input. Modes 2 and 3 round with BigDecimal half up, while modes 1, 4 and 5 round through
 * DecimalFormat's default half-even. The IsComma helper reads the default locale's decimal
 * separator for modes 4 and 5, no state outlives a call, and other formatmode values get only the
 * shared first and last steps.
 */
package com.lanrerel.android.financial_calculator_plus;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * FormatNumber
 */
public class FormatNumber {

    /**
     * FormatNumber
     * @param string the value formatted
     * @param decimalmark decimal mark format
     * @param formatmode 1 means grouped decimal format, 2 means scientific notation, 3 means engineering notation, 4 means real time with two decimals, 5 means input format
     * @param decimals number of decimal places
     * @param showzerobetween0and1notation in format mode 1, true keeps small exponents in scientific notation instead of writing the number out
     * @return string formatted
     */
    public static String doFormatNumber(String string,String decimalmark,int formatmode,int decimals,boolean showzerobetween0and1notation) {
        // Before the mode branches, a string of two or more characters ending in "E-" returns its
        // mantissa plus power markup holding only a minus sign. A trailing "E" gets "0" appended,
        // so "1.5E" is read as "1.5E0".
        String str = string;
        // Zero padding used only by the E-notation paths of format mode 3.
        StringBuilder zeroBuilder = new StringBuilder();
        // Zeros that build a power-of-ten factor in format mode 1.
        String help = "";
        // Set when the input ends with the decimal point, so modes 1, 3, 4 and 5 can append
        // decimalmark after formatting; formatting would otherwise drop a point that was just
        // typed.
        boolean endswithdot = false;

        // Format 0 if empty
        if (str.length()==0)
            return str;

        // Format numbers, that can not get formatted
        if (str.equals("-") || str.equals("-0") || str.equals("-0.") || str.equals("NaN") || str.equals("Infinity") || str.equals("-Infinity") || str.equals("\u221e") || str.equals("-\u221e"))
            return str;


        // Format scientific notation
        if (str.length()>1)
            if (str.endsWith("E-"))
                return str.substring(0, str.length()-2)+ "\u00D7<small>10</small><sup><small>-</small></sup>";

        // Add zero if String ends with E
        if (str.endsWith("E"))
            str += "0";

        // Format numbers only and numbers with scientific notation
        try {

            // Whole string written as "d.ddddEn"
            String scientific = str.substring(0, 1) + "." + str.substring(1) + "E" + (str.length() - 1);

            /**
             * normal format: "###,###.xx"
             */

            if (formatmode == 1) {

                // Holds the formatted mantissa so it can be checked for "0" before the power
                // markup is added.
                String text;

                // Format numbers < 1
                if (str.startsWith("."))
                    str = "0" + str;
                // Taken after the leading "0" is added, so "." counts as "0." with a trailing
                // point. The rewrite that follows turns integer strings longer than 12 characters
                // into E form, e.g. "1234567890123" into "1.234567890123E12", and keeps a leading
                // minus in front of the first digit.
                endswithdot = str.endsWith(".");

                // Format numbers with more than 12 integral places in scientific notation
                if (str.contains(".") == false && str.contains("E") == false && str.length() > 12)
                    str = str.startsWith("-") ? str.substring(0, 2) + "." + str.substring(2) + "E" + (str.length() - 2) : scientific;
                else if (str.contains(".") == true && str.contains("E") == false && str.substring(0, str.indexOf(".")).length() > 12) {
                    // Integral part longer than 12 characters with a fraction: the point moves
                    // behind the first digit and the fraction digits join the mantissa. For
                    // example, "1234567890123.5" becomes "1.2345678901235E12" and
                    // "-1234567890123.5" becomes "-1.2345678901235E12", and the minus is not
                    // counted in the exponent.
                    if (str.startsWith("-"))
                        str = str.substring(0, 2)+"."+ str.substring(2, str.indexOf("."))+ str.substring(str.indexOf(".")+1) +"E"+ str.substring(2, str.indexOf(".")).length();
                    else
                        str = str.substring(0, 1)+"."+ str.substring(1, str.indexOf("."))+ str.substring(str.indexOf(".")+1) +"E"+ str.substring(1, str.indexOf(".")).length();
                }

                // Format numbers like "0.000000001234"
                if (str.contains(".") == true && str.substring(0, str.indexOf(".")).equals("0") == true && str.length() > decimals) {

                    // Counts the zeros directly after the point; zeros+1 becomes the negative
                    // exponent.
                    int zeros = 0;
                    String str1 = "";
                    String str2 = "";
                    // str2 gets decimals-1 zeros for decimals 2 to 10 and stays empty otherwise.
                    // It is compared with the first decimals-1 digits after the point.
                    switch (decimals) {
                        case 2: str2 = "0"; break;
                        case 3: str2 = "00"; break;
                        case 4: str2 = "000"; break;
                        case 5: str2 = "0000"; break;
                        case 6: str2 = "00000"; break;
                        case 7: str2 = "000000"; break;
                        case 8: str2 = "0000000"; break;
                        case 9: str2 = "00000000"; break;
                        case 10: str2 = "000000000"; break;
                    }
                    // The earlier check str.length() > decimals keeps this substring in range,
                    // because the point sits at index 1 when the integral part is "0". Example
                    // with decimals 4: "0.0001234" starts with "000", the loop counts three zeros,
                    // takes "1" as the leading digit and gives "1.234E-4".
                    if (str.substring(str.indexOf(".") +1, str.indexOf(".") +decimals).equals(str2) == true) {
                        String str3 = str.substring(str.indexOf(".") +1);
                        for (int i=0; i<str3.length(); i++)
                            if (str3.startsWith("0", i) == true)
                                zeros += 1;
                            else {
                                // The first non-zero digit becomes the mantissa's integral digit,
                                // and the rest becomes its fraction.
                                str1 = str3.substring(i, i+1);
                                str3 = str3.substring(i+1);
                                break;
                            }
                        // A single significant digit still gets a fraction, e.g. "0.0005" with
                        // decimals 4 becomes "5.0E-4".
                        if (str3.equals(""))
                            str3 = "0";
                        // No non-zero digit means the fraction is all zeros, so the value becomes
                        // plain "0".
                        if (str1.equals("") == true)
                            str = "0";
                        else
                            str = str1+"."+str3 +"E-"+ (zeros+1);
                    }
                }

                /**
                 * Get mantissa and exponent of numbers in scientific notation.
                 * Small exponents are written out as plain numbers.
                 */

                double exponent = 0;
                // Exponent text for the markup, e.g. "-5" with its sign for E- input. It is "0"
                // when the number is written out in full.
                String integralplaces = "";
                String decimalplaces = "";
                // Builds the DecimalFormat fraction pattern, one "#" per allowed decimal place.
                StringBuilder decplaces = new StringBuilder();
                DecimalFormatSymbols symbols;
                DecimalFormat format;
                // True when the value stays in scientific form; the variable exponent then holds
                // the mantissa's numeric value.
                boolean numbermustbeformatted = false;

                // E- is tested before the bare E branch because "E-" also contains "E". Exponents
                // above 3, or any negative exponent when showzerobetween0and1notation is set, stay
                // scientific. For example, "1.5E-5" keeps mantissa 1.5 and exponent text "-5".
                if (str.contains("E-")) {
                    if (Double.parseDouble(str.substring(str.indexOf("E-")+2)) > 3 || showzerobetween0and1notation) {
                        exponent = Double.parseDouble(str.substring(0, str.indexOf("E-")));
                        integralplaces = str.substring(str.indexOf("E-")+1);
                        numbermustbeformatted = true;
                    } else {
                        // For exponent n up to 3 the loop adds n-1 zeros, so the factor
                        // "0."+help+"1" equals 10^-n; e.g. "1.5E-2" times 0.01 gives "0.015".
                        for (int i=1; i<Integer.parseInt(str.substring(str.indexOf("E-")+2)); i++)
                            help = help+"0";
                        str = Double.toString(Double.parseDouble(str.substring(0, str.indexOf("E-"))) * (Double.parseDouble("0."+ help +"1")));
                        integralplaces = "0";
                    }
                } else if (str.contains("E+")) {
                    // Exponent digits after "E+". Up to 11 the number is written out; beyond that
                    // it stays scientific, with this unsigned text as the power.
                    integralplaces = str.substring(str.indexOf("E+")+2);
                    if (Double.parseDouble(integralplaces) > 11) {
                        exponent = Double.parseDouble(str.substring(0, str.indexOf("E+")));
                        numbermustbeformatted = true;
                    } else {
                        // n zeros make the factor 10^n, e.g. "2.5E+3" times 1000 gives "2500.0".
                        // From 10^7 on, Double.toString returns its own E notation, which
                        // Double.parseDouble still reads in the formatting step.
                        for (int i=0; i<Integer.parseInt(integralplaces); i++)
                            help = help+"0";
                        str = Double.toString(Double.parseDouble(str.substring(0, str.indexOf("E+"))) * Double.parseDouble("1"+ help));
                        integralplaces = "0";
                    }
                } else if (str.contains("E") == true) {
                    // A bare E with no sign uses the same limit of 11 as E+, except that
                    // showzerobetween0and1notation also keeps every exponent in scientific form
                    // here.
                    if (Double.parseDouble(str.substring(str.indexOf("E")+1)) > 11 || showzerobetween0and1notation) {
                        exponent = Double.parseDouble(str.substring(0, str.indexOf("E")));
                        integralplaces = str.substring(str.indexOf("E")+1);
                        numbermustbeformatted = true;
                    } else {
                        for (int i=0; i<Integer.parseInt(str.substring(str.indexOf("E")+1)); i++)
                            help = help+"0";
                        str = Double.toString(Double.parseDouble(str.substring(0, str.indexOf("E"))) * Double.parseDouble("1"+ help));
                        integralplaces = "0";
                    }
                } else
                    integralplaces = "0";

                // Get count of decimal places
                decplaces.append(".");
                // Counts the places after the point, capped at decimals; with none, a single "#"
                // is used. For example, "12345.678" with decimals 2 gives ".##" and prints
                // "12,345.68".
                if (str.contains(".") == true) {
                    int decs = str.substring(str.indexOf(".")+1).length();
                    if (decs > decimals)
                        decs = decimals;

                    if (decs == 0)
                        decplaces.append("#");
                    else
                        for (int i=0; i<decs; i++)
                            decplaces.append("#");
                } else
                    decplaces.append("#");
                decimalplaces = decplaces.toString();

                /**
                 * Format numbers
                 */

                if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {

                    // For Arabic-language locales the symbols come from the default locale, but
                    // the separators are forced to '.' and ','. Other locales use the default
                    // locale's own separators, which need not match decimalmark.
                    symbols = new DecimalFormatSymbols(Locale.getDefault());
                    symbols.setDecimalSeparator('.');
                    symbols.setGroupingSeparator(',');
                    format = new DecimalFormat("#,###" + decimalplaces, symbols);
                } else
                    format = new DecimalFormat("#,###" + decimalplaces);

                // The "#,###" pattern alone allows zero integer digits and would print 0.5 as
                // ".5"; one minimum digit restores the leading 0.
                format.setMinimumIntegerDigits(1);

                // In the scientific case the mantissa goes through the pattern: 1.5 with exponent
                // text "-5" gives "1.5" followed by the markup for -5, and a mantissa that rounds
                // to "0" returns "0" with no power. Otherwise, a plain number whose fraction is
                // shorter than decimals and ends in "0" keeps its typed zeros. For example,
                // "1234.50" with decimals 4 becomes "1,234" + decimalmark + "50".
                if (numbermustbeformatted)
                    if ((text = format.format(exponent)).equals("0"))
                        return text; // mantissa rounds to zero
                    else
                        str = text +"\u00D7<small>10</small><sup><small>"+ integralplaces +"</small></sup>";
                else if (str.contains(".") == true && str.contains("E") == false && str.substring(str.indexOf(".") +1).length() < decimals && str.endsWith("0"))
                    str = (str.startsWith("-") ? "-" : "") + format.format(new BigDecimal(str.substring(0, str.indexOf("."))).abs()) + decimalmark + str.substring(str.indexOf(".") + 1);
                else if (endswithdot)
                    str = format.format(Double.parseDouble(str)) + decimalmark;
                else
                    str = format.format(Double.parseDouble(str));

            /**
             * scientific notation: "x,xx\u00D710^n"
             */

            } else if (formatmode == 2) {

                // Zero in any notation
                if (new BigDecimal(str).setScale(308, BigDecimal.ROUND_HALF_UP).compareTo(BigDecimal.ZERO) == 0)
                    return "0";

                // Format numbers with more than 12 integral places in scientific notation
                if (str.contains(".") == false && str.contains("E") == false && str.length() > 12)
                    str = scientific;

                // Convert E-Notation to plain number
                if (str.contains("E") == true || str.contains("E+") == true || str.contains("E-") == true)
                    str = new BigDecimal(str.substring(0, str.indexOf("E"))).multiply(new BigDecimal("1"+ str.substring(str.indexOf("E")))).stripTrailingZeros().toPlainString();

                // Remove sign
                boolean negative = false;
                // At this point zero has already returned "0", where any value that rounds to zero
                // at 308 decimal places counts as zero. E input has also been made plain, e.g.
                // "1.5E3" into "1500". The sign is now set aside and put back at the end, and a
                // bare fraction such as "-.5" becomes "0.5".
                if (str.startsWith("-")) {
                    str = str.substring(1);
                    if (str.startsWith("."))
                        str = "0" + str;
                    negative = true;
                }

                if (str.contains(".") == true) {
                    // A trailing point gets "0", so "5." is treated as "5.0".
                    if (str.endsWith("."))
                        str = str + "0";

                    // Holds the leading mantissa digit; str1 later holds the digits after it.
                    String str2 = "";

                    // Format numbers like "0.000000001234"
                    if (str.substring(0, str.indexOf(".")).equals("0") == true && str.length() > 4 && str.substring(str.indexOf(".") +1, str.indexOf(".") +4).equals("000") == true) {
                        // Three or more zeros after "0." are rewritten as E-n. For example,
                        // "0.00001234" has four zeros and becomes "1.234E-5". The check
                        // str.length() > 4 keeps the three-digit comparison in range.
                        int zeros = 0;
                        String str3 = str.substring(str.indexOf(".") +1);
                        for (int i=0; i<str3.length(); i++)
                            if (str3.startsWith("0", i) == true)
                                zeros += 1;
                            else {
                                str2 = str3.substring(i, i+1);
                                str3 = str3.substring(i+1);
                                break;
                            }
                        if (str3.equals(""))
                            str3 = "0";
                        if (str2.equals("") == true)
                            str = "0";
                        else
                            str = str2+"."+str3 +"E-"+ (zeros+1);
                    }

                    // Power for numbers of 1 or more: the integral digit count minus one, e.g. 2
                    // for "123.45". The branches below replace it for the E form and for values
                    // below one.
                    int exponent = str.substring(0, str.indexOf(".")).length()-1;
                    String str1;

                    // Reached with the E- form built just above. For example, "1.234E-5" gives
                    // leading digit "1", str1 "234" and exponent -5.
                    if (str.contains("E")) {
                        // scientific notation
                        // get exponent
                        int exp;
                        if (str.contains("E+"))
                            exp = Integer.parseInt(str.substring(str.indexOf("E")+2));
                        else
                            exp = Integer.parseInt(str.substring(str.indexOf("E")+1));

                        // get digits of the mantissa
                        String digits;
                        // A mantissa with several integral digits adds their count minus one to
                        // the parsed exponent; a single digit takes the exponent as it is.
                        if (str.substring(0, str.indexOf(".")).length() > 1) {
                            exponent = exp + exponent;
                            digits = str.substring(0, str.indexOf(".")) + str.substring(str.indexOf(".")+1, str.indexOf("E"));
                        } else {
                            digits = str.substring(0, str.indexOf("E")).substring(0, 1) + str.substring(0, str.indexOf("E")).substring(2);
                            exponent = exp;
                        }

                        str2 = digits.substring(0, 1);
                        str1 = digits.substring(1);
                    } else if (str.substring(0, str.indexOf(".")).equals("0")) {

                        // numbers < 1
                        // skip 0s behind the decimal separator and decrement exponent up to the first non-zero-number
                        str1 = str.substring(str.indexOf(".")+1);
                        // Below one with fewer than three leading zeros: each zero after the point
                        // lowers the exponent from -1. For example, "0.0123" gives exponent -2,
                        // leading digit "1" and str1 "23".
                        exponent = -1;
                        for (int i=0; i<str1.length(); i++)
                            if (str1.startsWith("0", i) == true)
                                exponent--;
                            else {
                                str2 = str2 + str1.substring(i, i+1);
                                str1 = str1.substring(i+1);
                                // A lone significant digit gets "00" so that the rounding below
                                // has a fraction.
                                if (str1.equals(""))
                                    str1 = "00";
                                break;
                            }
                    } else {
                        // numbers >= 1
                        String digits = str.substring(0, str.indexOf(".")) + str.substring(str.indexOf(".")+1);
                        // For numbers of 1 or more all digits are joined and the first one leads,
                        // e.g. "123.45" gives "1" and "2345".
                        str2 = digits.substring(0, 1);
                        str1 = digits.substring(1);
                    }
                    // An empty fraction becomes "0" so that str2 + "." + str1 parses.
                    if (str1.equals(""))
                        str1 = "0";

                    // Round
                    str = new BigDecimal(str2 + "." + str1).divide(BigDecimal.ONE, decimals, RoundingMode.HALF_UP).toString();
                    // Rounding half up to decimals places can carry into a second integral digit:
                    // 9.999 with decimals 2 becomes "10.00". The point then sits past index 1, the
                    // exponent grows by one and the digits "1000" are split again into "1" and
                    // "000".
                    String digits = str.substring(0, str.indexOf(".")) + str.substring(str.indexOf(".") + 1);
                    if (str.indexOf(".") > 1)
                        exponent++;
                    str2 = digits.substring(0, 1);
                    str1 = digits.substring(1);

                    // Remove trailing zeros, keep at least one place
                    if (str1.length()>0) {
                        // count is length-1, so all but one digit at most is removed; e.g. "000"
                        // ends as "0" and "230" as "23".
                        int count = str1.length()-1;
                        for (int i=0; i<count; i++)
                            if (str1.endsWith("0"))
                                str1 = str1.substring(0, str1.length() - 1);
                            else break;
                    }

                    // Example: "123.45" with decimals 2 rounds 1.2345 to "1.23" and gives "1" +
                    // decimalmark + "23" with power 2.
                    str = str2 + decimalmark + str1 + "\u00D7<small>10</small><sup><small>" + exponent + "</small></sup>";
                } else if (str.length() > 0) {
                    if (str.contains("E") == true) {
                        // Get exponent
                        int exponent = str.contains("E+") ? Integer.parseInt(str.substring(str.indexOf("E")+2)) : Integer.parseInt(str.substring(str.indexOf("E")+1));
                        str = str.substring(0, str.indexOf("E")) +".0\u00D7<small>10</small><sup><small>" + exponent + "</small></sup>";
                    } else {
                        // Integers: the first digit leads, and str.length()-1 becomes the power at
                        // the end.
                        String str2 = str.substring(0, 1);
                        String str1 = str.substring(1);
                        // When more than decimals+1 digits follow the first, the whole number is
                        // rounded half up to decimals+1 significant digits, and a carry lengthens
                        // it. Example: decimals 2 and "1234567" keep "23" and print 1,23×10^6.
                        if (str1.length()>decimals+1) {
                            str = new BigDecimal(str).round(new MathContext(decimals+1, RoundingMode.HALF_UP)).toPlainString();
                            str2 = str.substring(0, 1);
                            // toPlainString writes the rounded value with its full digit count
                            // again, e.g. "1230000", so str.length()-1 below still gives the
                            // power. Characters 1 to decimals are the kept digits.
                            str1 = str.substring(1, decimals+1);
                        }

                        // A single-digit integer such as "7" has no further digits; it gets power
                        // 0 and no decimal mark.
                        if (str1.length()>0) {
                            int count = str1.length()-1;
                            for (int i=0; i<count; i++)
                                if (str1.endsWith("0"))
                                    str1 = str1.substring(0, str1.length() - 1);
                                else break;

                            str = str2 + decimalmark + str1 + "\u00D7<small>10</small><sup><small>" + (str.length()-1) + "</small></sup>";
                        } else
                            str = str + "\u00D7<small>10</small><sup><small>0</small></sup>";
                    }
                }

                // set negative number String
                if (negative)
                    str = "-" + str;

            /**
             * result mode: "###.xx" or "xxx,xx\u00D710^n" with exponents divisible by 3
             */

            } else if (formatmode == 3) {

                // Taken before "5." is padded to "5.0", so the below-1000 branch can restore a
                // typed point when the fraction rounds away.
                endswithdot = str.endsWith(".");

                // Zero in any notation
                if (new BigDecimal(str).setScale(308, BigDecimal.ROUND_HALF_UP).compareTo(BigDecimal.ZERO) == 0)
                    return "0";

                // Format numbers with more than 12 integral places in scientific notation
                if (str.contains(".") == false && str.contains("E") == false && str.length() > 12)
                    str = scientific;

                // Convert E-Notation to plain number
                if (str.contains("E") == true || str.contains("E+") == true || str.contains("E-") == true)
                    str = new BigDecimal(str.substring(0, str.indexOf("E"))).multiply(new BigDecimal("1"+ str.substring(str.indexOf("E")))).stripTrailingZeros().toPlainString();

                // Remove sign
                boolean negative = false;
                // As in mode 2, zero has already returned "0", E input is now plain, and the sign
                // is held aside until the end.
                if (str.startsWith("-")) {
                    str = str.substring(1);
                    if (str.startsWith("."))
                        str = "0" + str;
                    negative = true;
                }

                // Integers. Here exponent starts as the digit count, not the power. A number of
                // four or more digits splits off one to three leading digits so that the remaining
                // power is a multiple of three, and numbers of up to three digits stay unchanged.
                if (str.contains(".") == false) {
                    String str1 = "";
                    if (str.length() > 0) {
                        int length = str.contains("E") ? str.substring(0, str.indexOf("E")).length() : str.length();
                        String mantissa = str.contains("E") ? str.substring(0, str.indexOf("E")) + zeroBuilder.toString() : str;
                        int exponent;
                        boolean negativeexponent;
                        if (str.contains("E-")) {
                            exponent = length + Integer.parseInt(str.substring(str.indexOf("E")+2));
                            for (int i=0; i<Integer.parseInt(str.substring(str.indexOf("E")+2)); i++)
                                zeroBuilder.append("0");
                            str = mantissa;
                            negativeexponent = true;
                        } else {
                            if (str.contains("E+")) {
                                exponent = length + Integer.parseInt(str.substring(str.indexOf("E")+2));
                                for (int i=0; i<Integer.parseInt(str.substring(str.indexOf("E")+2)); i++)
                                    zeroBuilder.append("0");
                                str = mantissa;
                            } else if (str.contains("E") == false) {
                                exponent = str.length();
                            } else {
                                exponent = length + Integer.parseInt(str.substring(str.indexOf("E")+1));
                                for (int i=0; i<Integer.parseInt(str.substring(str.indexOf("E")+1)); i++)
                                    zeroBuilder.append("0");
                                str = mantissa;
                            }
                            negativeexponent = false;
                        }

                        if (exponent < 4 && negativeexponent) {
                            if (exponent == 2)
                                str = str + "0" + decimalmark + "0\u00D7<small>10</small><sup><small>-" + (exponent + 1) + "</small></sup>";
                            else if (exponent == 3)
                                str = str.substring(0, str.length() - 1) + decimalmark + "0\u00D7<small>10</small><sup><small>-" + exponent + "</small></sup>";
                        } else if (exponent > 3) {
                            String str2;
                            // Example: "1234567" has 7 digits and 7%3 is 1, so "1" leads with
                            // power 6; "123456" has 6 digits and 6%3 is 0, so "123" leads with
                            // power 3.
                            if (exponent%3 == 0) {
                                str2 = str.substring(0, 3);
                                str1 = str.substring(3);
                                exponent -= 3;
                            } else if (exponent%3 == 1) {
                                str2 = str.substring(0, 1);
                                str1 = str.substring(1);
                                exponent--;
                            } else {
                                str2 = str.substring(0, 2);
                                str1 = str.substring(2);
                                exponent -= 2;
                            }
                            if (negativeexponent)
                                exponent = -exponent;

                            // Round
                            if (str1.length() > decimals) {
                                // Rounds only when more digits follow than decimals allows, e.g.
                                // "123" and "456" with decimals 2 give "123.46".
                                str = new BigDecimal(str2 + "." + str1).divide(BigDecimal.ONE, decimals, RoundingMode.HALF_UP).toString();
                                str2 = str.substring(0, str.indexOf("."));
                                str1 = str.substring(str.indexOf(".") + 1);
                            }

                            // Remove trailing zeros, keep at least one place
                            if (str1.length() > 0) {
                                // Trims from the end while the digit is "0" and at least one digit
                                // would remain, e.g. "4500" becomes "45" and "000" becomes "0".
                                String str3 = str1;
                                int i = 0;
                                while (i < str1.length()-1 && str1.substring(str1.length()-i-1, str1.length()-i).equals("0"))
                                    str3 = str1.substring(0, str1.length() - ++i);
                                str1 = str3;
                            }
                            str = str2 + decimalmark + str1 + "\u00D7<small>10</small><sup><small>" + exponent + "</small></sup>";
                        }
                    }
                } else {
                    if (str.endsWith("."))
                        str = str + "0";

                    // Format numbers like "0.000000001234"
                    if (str.substring(0, str.indexOf(".")).equals("0") == true && str.length() > 4 && str.substring(str.indexOf(".") +1, str.indexOf(".") +4).equals("000")) {
                        // Three or more zeros after "0.": the first non-zero digit and the digits
                        // after it are rounded to decimals places and marked E-(zeros+1). For
                        // example, "0.00001234" with decimals 2 gives "1.23E-5", which the E-
                        // branch below turns into an engineering power.
                        int zeros = 0;
                        String str3 = str.substring(0, str.indexOf("."));
                        String str4 = str.substring(str.indexOf(".") + 1);
                        for (int i=0; i<str4.length(); i++)
                            if (str4.startsWith("0", i) == true)
                                zeros += 1;
                            else {
                                str3 = str4.substring(i, i+1);
                                str4 = str4.substring(i+1);
                                break;
                            }
                        if (str4.equals(""))
                            str4 = "0";
                        str = new BigDecimal(str3 + "." + str4).divide(BigDecimal.ONE, decimals, RoundingMode.HALF_UP).toString();
                        String str1 = str.substring(0, str.indexOf("."));
                        String str2 = str.substring(str.indexOf(".") + 1);
                        if (str2.length()>0) {
                            int count = str2.length()-1;
                            for (int i=0; i<count; i++)
                                if (str2.endsWith("0"))
                                    str2 = str2.substring(0, str2.length() - 1);
                                else break;
                        }
                        // A fraction with no non-zero digit keeps str3 as "0" and rounds to 0.0,
                        // which is shown as "0".
                        if (str1.equals("0") && str2.equals("0"))
                            str = "0";
                        else
                            str = str1 +"."+ str2 +"E-"+ (zeros+1);
                    }

                    if (str.contains("E") == false) {
                        // Below one with at most two leading zeros: the fraction is padded to
                        // three digits and read as thousandths, so this branch always uses power
                        // -3. For example, "0.0123" gives "12" and "3", and "0.5" gives "500".
                        if (str.substring(0, str.indexOf(".")).equals("0")) {

                            // numbers < 1: mantissa up to three places with exponent -3
                            String str1 = str.substring(str.indexOf(".") + 1);
                            for (int length = str1.length(); length < 3; length++)
                                str1 = str1 + "0";

                            String str2;
                            String str3;
                            if (str1.startsWith("00") == true) {
                                str2 = str1.substring(2, 3);
                                str3 = str1.substring(3);
                            } else if (str1.startsWith("0") == true) {
                                str2 = str1.substring(1, 3);
                                str3 = str1.substring(3);
                            } else {
                                str2 = str1.substring(0, 3);
                                str3 = str1.substring(3);
                            }
                            if (str3.equals(""))
                                str3 = "0";

                            // Round
                            str = new BigDecimal(str2 + "." + str3).divide(BigDecimal.ONE, decimals, RoundingMode.HALF_UP).toString();
                            // Example: 12.3 with decimals 2 rounds to "12.30" and is trimmed to
                            // "12" + decimalmark + "3" with power -3.
                            str2 = str.substring(0, str.indexOf("."));
                            str3 = str.substring(str.indexOf(".") + 1);
                            if (str3.length()>0) {
                                int count = str3.length()-1;
                                for (int i=0; i<count; i++)
                                    if (str3.endsWith("0"))
                                        str3 = str3.substring(0, str3.length() - 1);
                                    else break;
                            }

                            str = str2 + decimalmark + str3 + "\u00D7<small>10</small><sup><small>-3</small></sup>";
                        } else {
                            // numbers >= 1
                            int length = str.substring(0, str.indexOf(".")).length();
                            String str1 = str.substring(str.indexOf(".")+1);
                            // Four or more integral digits: as for integers, one to three leading
                            // digits stay in front and the rest join the fraction. For example,
                            // "12345.6" gives "12" and "3456" with power 3, then 12.35 after
                            // rounding with decimals 2.
                            if (length > 3) {
                                String str2 = "";
                                if (length%3 == 0) {
                                    str2 = str.substring(0, 3);
                                    str1 = str.substring(3, str.indexOf(".")) + str1;
                                    length -= 3;
                                } else if (length%3 == 1) {
                                    str2 = str.substring(0, 1);
                                    str1 = str.substring(1, str.indexOf(".")) + str1;
                                    length--;
                                } else if (length%3 == 2) {
                                    str2 = str.substring(0, 2);
                                    str1 = str.substring(2, str.indexOf(".")) + str1;
                                    length -= 2;
                                }
                                // round
                                str = new BigDecimal(str2 + "." + str1).divide(BigDecimal.ONE, decimals, RoundingMode.HALF_UP).toString();
                                str2 = str.substring(0, str.indexOf("."));
                                String str3 = str.substring(str.indexOf(".") + 1);
                                if (str3.length()>0) {
                                    int count = str3.length()-1;
                                    for (int i=0; i<count; i++)
                                        if (str3.endsWith("0"))
                                            str3 = str3.substring(0, str3.length() - 1);
                                        else break;
                                }

                                str = str2 + decimalmark + str3 + "\u00D7<small>10</small><sup><small>" + length + "</small></sup>";
                            } else if (str1.length() > 0) {
                                String str2 = str.substring(0, str.indexOf("."));
                                // round
                                str = new BigDecimal(str2 + "." + str1).divide(BigDecimal.ONE, decimals, RoundingMode.HALF_UP).toString();
                                str2 = str.substring(0, str.indexOf("."));
                                String str3 = str.substring(str.indexOf(".") + 1);
                                if (str3.length()>0) {
                                    int count = str3.length()-1;
                                    for (int i=0; i<count; i++)
                                        if (str3.endsWith("0"))
                                            str3 = str3.substring(0, str3.length() - 1);
                                        else break;
                                }

                                // A fraction that trims to "0" is dropped. The point comes back
                                // only when the input ended with one, e.g. "7." shows "7" +
                                // decimalmark.
                                if (str3.equals("0")) {
                                    if (endswithdot)
                                        str = str2 + decimalmark;
                                    else
                                        str = str2;
                                } else
                                    str = str2 + decimalmark + str3;
                            }
                        }
                    } else if (str.contains("E-") == true) {

                        // Engineering form of an E- value: the mantissa text is padded to five
                        // characters so that the digits moved in front of the point exist.
                        int exp = Integer.parseInt(str.substring(str.indexOf("E-") +2));

                        // Get String prior exponent, padded to five places
                        String str1 = str.substring(0, str.indexOf("E"));
                        for (int length = str1.length(); length < 5; length++)
                            str1 = str1 + "0";

                        // Move decimal separator to get exponents divisible by 3
                        int exponent;
                        String str2;
                        String str3;
                        // The point moves right by 0, 2 or 1 places so that the power is a
                        // multiple of three. For example, "1.23E-5" (5%3 is 2) becomes "12.30"
                        // with power -6, and "1.23E-4" (4%3 is 1) becomes "123.0" with power -6.
                        if (exp%3 == 0) {
                            exponent = -exp;
                            str2 = str1.substring(0, str1.indexOf("."));
                            str3 = str1.substring(str1.indexOf(".") + 1);
                        } else if (exp%3 == 1) {
                            exponent = -(exp + 2);
                            str2 = str1.substring(0, str1.indexOf(".")) + str1.substring(str1.indexOf(".") + 1, str1.indexOf(".") + 3);
                            str3 = str1.substring(str1.indexOf(".") + 3);
                        } else {
                            exponent = -(exp + 1);
                            str2 = str1.substring(0, str1.indexOf(".")) + str1.substring(str1.indexOf(".") + 1, str1.indexOf(".") + 2);
                            str3 = str1.substring(str1.indexOf(".") + 2);
                        }
                        if (str3.equals(""))
                            str3 = "0";

                        // Round
                        str = new BigDecimal(str2 + "." + str3).divide(BigDecimal.ONE, decimals, RoundingMode.HALF_UP).toString();
                        str2 = str.substring(0, str.indexOf("."));
                        str3 = str.substring(str.indexOf(".") + 1);
                        if (str3.length()>0) {
                            int count = str3.length()-1;
                            for (int i=0; i<count; i++)
                                if (str3.endsWith("0"))
                                    str3 = str3.substring(0, str3.length() - 1);
                                else break;
                        }
                        str = str2 + decimalmark + str3 + "\u00D7<small>10</small><sup><small>" + exponent + "</small></sup>";
                    } else {
                        int length = str.substring(str.indexOf(".") + 1, str.indexOf("E")).length();
                        String str1 = str.substring(0, str.indexOf(".")) + str.substring(str.indexOf(".") + 1, str.indexOf("E")) + zeroBuilder.toString();

                        // Get exponent
                        int exponent;
                        if (str.contains("E+") == true) {
                            exponent = str.substring(0, str.indexOf(".")).length() + Integer.parseInt(str.substring(str.indexOf("E")+2));
                            for (int i=0; i<Integer.parseInt(str.substring(str.indexOf("E")+2)) - length; i++)
                                zeroBuilder.append("0");
                        } else {
                            exponent = str.substring(0, str.indexOf(".")).length() + Integer.parseInt(str.substring(str.indexOf("E")+1));
                            for (int i=0; i<Integer.parseInt(str.substring(str.indexOf("E")+1)) - length; i++)
                                zeroBuilder.append("0");
                        }

                        if (exponent > 3) {
                            String str2 = "";
                            String str3 = "";
                            if (exponent%3 == 0) {
                                str2 = str1.substring(0, 3);
                                str3 = str1.substring(3);
                                exponent -= 3;
                            } else if (exponent%3 == 1) {
                                str2 = str1.substring(0, 1);
                                str3 = str1.substring(1);
                                exponent--;
                            } else if (exponent%3 == 2) {
                                str2 = str1.substring(0, 2);
                                str3 = str1.substring(2);
                                exponent -= 2;
                            }
                            if (str3.equals(""))
                                str3 = "0";
                            try {
                                str = new BigDecimal(str2 + "." + str3).divide(BigDecimal.ONE, decimals, RoundingMode.HALF_UP).toString();
                            } catch (Exception e) {
                                return str1;
                            }
                            str2 = str.substring(0, str.indexOf("."));
                            str3 = str.substring(str.indexOf(".") + 1);
                            if (str3.length()>0) {
                                int count = str3.length()-1;
                                for (int i=0; i<count; i++)
                                    if (str3.endsWith("0"))
                                        str3 = str3.substring(0, str3.length() - 1);
                                    else break;
                            }
                            str1 = str2 + decimalmark + str3 + "\u00D7<small>10</small><sup><small>" + exponent + "</small></sup>";
                        } else if (exponent == 1) {
                            str1 = str1.substring(0, 1) + decimalmark + str1.substring(1);
                        } else if (exponent == 2) {
                            if (str1.length() < 4)
                                str = str1 + "0";
                            else
                                str = str1;
                            str1 = str.substring(0, 2) + decimalmark + str.substring(2);
                        } else if (exponent == 3) {
                            if (str1.length() < 4)
                                str = str1 + "00";
                            else if (str1.length() == 4)
                                str = str1 + "0";
                            else
                                str = str1;
                            str1 = str.substring(0, 3) + decimalmark + str.substring(3);
                        }
                        str = str1;
                    }
                }

                // set negative number String
                if (negative)
                    str = "-" + str;

                /**
                 * Real Time output
                 */
            } else if (formatmode == 4) {

                // The partial inputs "-", "0." and "0.0" are returned unchanged.
                if (str.equals("-") || str.equals("0.") || str.equals("0.0"))
                    return str;
                if (str.equals("0"))
                    return "0";

                // Numbers below 0.01 are shown as 0
                if (str.length() > 3 && str.startsWith("0.00") == true)
                    return "0";

                // E- input, and anything starting with "0.00", is shown as "0" in this two-place
                // display.
                if (str.contains("E-") == true)
                    return "0";

                // Set when the fraction is exactly ".0", e.g. "12.0", so that decimalmark + "00"
                // can be restored after formatting drops it.
                boolean endswithcomma = false;

                // Format numbers < 1
                if (str.startsWith("."))
                    str = "0" + str;
                if (str.endsWith("."))
                    endswithdot = true;
                else if (str.contains(".") == true && str.substring(str.indexOf(".")).equals(".0"))
                    endswithcomma = true;

                DecimalFormatSymbols symbols;
                DecimalFormat format;

                if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {
                    symbols = new DecimalFormatSymbols(Locale.getDefault());
                    symbols.setDecimalSeparator('.');
                    symbols.setGroupingSeparator(',');
                    // The ".00" pattern always prints two decimals and no integral digit for
                    // values below one, e.g. 1234.5 gives "1,234.50" and 0.5 gives ".50".
                    format = new DecimalFormat("#,###.00", symbols);
                } else
                    format = new DecimalFormat("#,###.00");

                str = format.format(Double.parseDouble(str));

                // Zero prints as ".00" or ",00", depending on the separator, and becomes "0".
                if (str.equals(".00") || str.equals(",00"))
                    str = "0";

                // A fraction of "00" after the first separator is cut, so "12.00" shows "12".
                // IsComma covers locales whose decimal separator is ','.
                if (str.contains(".") == true && str.substring(str.indexOf(".")+1).equals("00"))
                    str = str.substring(0,str.indexOf("."));
                else if (IsComma() == true && str.contains(",") == true && str.substring(str.indexOf(",")+1).equals("00"))
                    str = str.substring(0,str.indexOf(","));

                // A leading separator from a value below one gets its "0", so ".50" becomes
                // "0.50".
                if (str.length() > 0 && str.startsWith("."))
                    str = "0" + str;
                else if (IsComma() == true && str.length() > 0 && str.startsWith(","))
                    str = "0" + str;

                // Example: "12.0" was flagged above, formats to "12.00", is cut to "12" and comes
                // back as "12" + decimalmark + "00".
                if (endswithdot)
                    str = str + decimalmark;
                if (endswithcomma)
                    str = str + decimalmark + "00";

                /**
                 * Realtime output for custom input
                 */
            } else if (formatmode == 5) {
                if (str.equals("-"))
                    return str;
                if (str.equals("0."))
                    return str;

                // Format numbers < 1
                if (str.startsWith("."))
                    str = "0" + str;
                // A trailing point is removed before formatting and added back as decimalmark at
                // the end.
                if (str.endsWith(".")) {
                    str = str.substring(0, str.length()-1);
                    endswithdot = true;
                }

                if (str.contains(".") == true && str.substring(str.indexOf(".") +1).length() > 0) {
                    String str2 = "";

                    // Format Strings
                    switch (decimals) {
                        // str2 holds decimals zeros for decimals 2 to 10. A fraction made of
                        // exactly that many zeros is dropped, e.g. "5.00" with decimals 2 becomes
                        // "5".
                        case 2: str2 = "00"; break;
                        case 3: str2 = "000"; break;
                        case 4: str2 = "0000"; break;
                        case 5: str2 = "00000"; break;
                        case 6: str2 = "000000"; break;
                        case 7: str2 = "0000000"; break;
                        case 8: str2 = "00000000"; break;
                        case 9: str2 = "000000000"; break;
                        case 10: str2 = "0000000000"; break;
                    }

                    if (str.substring(str.indexOf(".") +1).equals(str2))
                        str = str.substring(0, str.indexOf("."));
                    else if (endswithdot)
                        return str + decimalmark;
                }

                if (str.equals("0") == false) {
                    StringBuilder decplaces = new StringBuilder();
                    DecimalFormatSymbols symbols;
                    DecimalFormat format;

                    // Get count of decimal places
                    decplaces.append(".");
                    if (str.contains(".") == true) {
                        int decs = str.substring(str.indexOf(".") +1).length();
                        // decimals, a local copy, drops to the typed fraction length when that is
                        // not larger, so the pattern never shows more places than were typed. For
                        // example, "1.5" with decimals 4 uses ".#", and "1234.5678" with decimals
                        // 2 uses ".##" and gives "1,234.57".
                        if (decs <= decimals)
                            decimals = decs;

                        if (decimals == 0)
                            decplaces.append("#");
                        else
                            for (int i=0; i<decimals; i++)
                                decplaces.append("#");
                    } else
                        decplaces.append("#");

                    String decimalplaces = decplaces.toString();

                    if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {

                        symbols = new DecimalFormatSymbols(Locale.getDefault());
                        symbols.setDecimalSeparator('.');
                        symbols.setGroupingSeparator(',');
                        format = new DecimalFormat("#,###" + decimalplaces, symbols);
                    } else
                        format = new DecimalFormat("#,###" + decimalplaces);

                    // As in mode 1, one minimum integer digit keeps the leading 0 for values below
                    // one.
                    format.setMinimumIntegerDigits(1);
                    str = format.format(Double.parseDouble(str));

                    if(str.contains(".") == true && str.substring(str.indexOf(".") +1).equals("0") == true)
                        str = str.substring(0,str.indexOf("."));
                    else if(IsComma() == true && str.contains(",") == true && str.substring(str.indexOf(",") +1).equals("0") == true)
                        str = str.substring(0,str.indexOf(","));

                    if(endswithdot)
                        str = str + decimalmark;
                }
            }
            // Applies to every mode: a result that ends as "-0" is shown as "0".
            if (str.equals("-0")) str = "0";
        } catch (Exception e) {
            // Any exception from parsing or from string slicing ends formatting and returns str in
            // whatever form it had reached.
            return str;
        }
        return str;
    }

    /**
     * determine, if a number is formatted with comma or dot as decimal separator
     * @return true if number is formatted with comma
     */
    private static boolean IsComma() {
        // Formats 123.456 with the default locale. Three integral digits need no grouping, so the
        // result contains ',' only when ',' is the decimal separator, e.g. "123,456" versus
        // "123.456".
        if (new DecimalFormat("#,###.###").format(Double.parseDouble("123.456")).contains(","))
            return true;
        else
            return false;
    }
}
