package com.lanrerel.android.financial_calculator_plus;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseNumber {

    private static String regex = "";
    private static Pattern pattern;
    private static Matcher matcher;
    private static String term1 = "";
    private static String term2 = "";

    /**
     * Rewrites each statistical-function code followed by numeric arguments into display text.
     * Partial argument lists stay open, ending in ';' or a bare argument. A complete list is
     * closed and followed by '~=~', the computed value and '¥', with '£' in front.
     */
    private static String doFunctions_2(String input, int roundTo, String separator, boolean doLocale) {

        String output = input;

        regex = "([$P-WYZ\u03b1\u00d4]+)([\\d.E+\\-,]+)";
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(input);
        boolean nothing = true;


        // This chain matters only to the fallback after the loop. When the input holds several
        // codes, the first one in this order wins.
        if (input.contains("$P")) {
            // term1 is used as a regex by replaceAll, so '$' is escaped. term2 is empty for $P, so
            // a bare $P is removed, not renamed.
            term1 = "\\$P";
            term2 = "";
        } else if (input.contains("$Q")) {
            term1 = "\\$Q";
            term2 = "betapdf(";
        } else if (input.contains("$R")) {
            term1 = "\\$R";
            term2 = "cum_betapdf(";
        } else if (input.contains("$S")) {
            term1 = "\\$S";
            term2 = "binod(";
        } else if (input.contains("$T")) {
            term1 = "\\$T";
            term2 = "neg_binod(";
        } else if (input.contains("$U")) {
            term1 = "\\$U";
            term2 = "hgd(";
        } else if (input.contains("$V")) {
            term1 = "\\$V";
            term2 = "cum_hgd(";
        } else if (input.contains("$W")) {
            term1 = "\\$W";
            term2 = "cum_normd(";
        } else if (input.contains("$Y")) {
            term1 = "\\$Y";
            term2 = "poissond(";
        }else if (input.contains("$Z")) {
            term1 = "\\$Z";
            term2 = "cum_poissond(";
        }else if (input.contains("$α")) {
            term1 = "\\$α";
            term2 = "X<sup><small>2</small></sup>(";
        }

        // Matches are found in the original input, but each replacement is applied to output.
        // String.replace swaps every literal occurrence, so a repeated identical match is fully
        // rewritten the first time and later finds change nothing.
        while (matcher.find()) {
            nothing = false;

            // Group 1 must be exactly the name of a mode constant, because Enum.valueOf throws
            // IllegalArgumentException for any other text.
            switch (mode.valueOf(matcher.group(1))) {

                case $P:
                    int commaPos = findComma(matcher.group(2));

                    switch (commaPos) {

                        case 1:
                            // The text before the first comma becomes the Y subscript, and the
                            // rest opens the argument list. For example, "3,4" gives
                            // Y<sub><small>3</small></sub>(4 with no closing parenthesis.
                            output = output.replace(matcher.group(0), "Y<sub><small>" + matcher.group(2).substring(0, matcher.group(2).indexOf(",")) + "</small></sub>" + "(" + matcher.group(2).substring(matcher.group(2).indexOf(",") + 1));
                            break;
                        case 2:
                            // The last character of the argument text is dropped before ')' is
                            // added. With "3,4," the call reads (4), followed by the computed
                            // value.
                            output = output.replace(matcher.group(0), "£Y<sub><small>" + matcher.group(2).substring(0, matcher.group(2).indexOf(",")) + "</small></sub>" + "(" + matcher.group(2).substring(matcher.group(2).indexOf(",") + 1, matcher.group(2).length() - 1) + ")~=~" + Computations.doComputations(matcher.group(0), roundTo, separator, doLocale) + "¥");
                            break;
                        case 0:
                            // A subscript with no arguments yet: "3" gives
                            // Y<sub><small>3</small></sub>.
                            output = output.replace(matcher.group(0), "Y<sub><small>" + matcher.group(2) + "</small></sub>");
                            break;
                        default:
                            break;
                    }


                    break;

                case $Q:

                    int commaPos2 = findComma(matcher.group(2));
                    String[] paramArray2;

                    // Only a positive findComma result splits the arguments. Otherwise the raw
                    // argument text follows the opening parenthesis unchanged.
                    if (commaPos2 > 0) {

                        // String.split drops trailing empty strings, so "2," yields one element,
                        // not two. That is why each case checks the array length.
                        paramArray2 = matcher.group(2).split(",");

                        switch (commaPos2) {

                            case 1:
                                // The array length shows whether anything follows the last comma.
                                // "2," becomes "betapdf(2;" and "2,3" becomes "betapdf(2;3".
                                // Commas are shown as ';'.
                                if (paramArray2.length == 1) {
                                    output = output.replace(matcher.group(0), "betapdf(" + paramArray2[0] + ";");
                                } else output = output.replace(matcher.group(0), "betapdf(" + paramArray2[0] + ";" + paramArray2[1]);
                                break;
                            case 2:

                                if (paramArray2.length == 2) {
                                    output = output.replace(matcher.group(0), "betapdf(" + paramArray2[0] + ";" + paramArray2[1] + ";");
                                } else
                                    output = output.replace(matcher.group(0), "betapdf(" + paramArray2[0] + ";" + paramArray2[1] + ";" + paramArray2[2]);

                                break;
                            case 3:
                                // This is the complete three-argument form. Computations receives
                                // the whole matched text, code included, not the rewritten display
                                // form.
                                output = output.replace(matcher.group(0), "£betapdf(" + paramArray2[0] + ";" + paramArray2[1] + ";" + paramArray2[2] + ")~=~" + Computations.doComputations(matcher.group(0), roundTo, separator, doLocale) + "¥");
                                break;
                            default:
                                break;

                        }

                    } else output = output.replace(matcher.group(0), "betapdf(" + matcher.group(2));


                    break;

                case $R:

                    int commaPos3 = findComma(matcher.group(2));
                    String[] paramArray3;

                    if (commaPos3 > 0) {

                        paramArray3 = matcher.group(2).split(",");

                        switch (commaPos3) {

                            case 1:
                                if (paramArray3.length == 1) {
                                    output = output.replace(matcher.group(0), "cum_betapdf(" + paramArray3[0] + ";");
                                } else output = output.replace(matcher.group(0), "cum_betapdf(" + paramArray3[0] + ";" + paramArray3[1]);
                                break;
                            case 2:

                                if (paramArray3.length == 2) {
                                    output = output.replace(matcher.group(0), "cum_betapdf(" + paramArray3[0] + ";" + paramArray3[1] + ";");
                                } else
                                    output = output.replace(matcher.group(0), "cum_betapdf(" + paramArray3[0] + ";" + paramArray3[1] + ";" + paramArray3[2]);

                                break;
                            case 3:
                                output = output.replace(matcher.group(0), "£cum_betapdf(" + paramArray3[0] + ";" + paramArray3[1] + ";" + paramArray3[2] + ")~=~" + Computations.doComputations(matcher.group(0), roundTo, separator, doLocale) + "¥");
                                break;
                            default:
                                break;

                        }

                    } else output = output.replace(matcher.group(0), "cum_betapdf(" + matcher.group(2));


                    break;

                case $S:

                    int commaPos4 = findComma(matcher.group(2));
                    String[] paramArray4;

                    if (commaPos4 > 0) {

                        paramArray4 = matcher.group(2).split(",");

                        switch (commaPos4) {

                            case 1:
                                if (paramArray4.length == 1) {
                                    output = output.replace(matcher.group(0), "binod(" + paramArray4[0] + ";");
                                } else output = output.replace(matcher.group(0), "binod(" + paramArray4[0] + ";" + paramArray4[1]);
                                break;
                            case 2:

                                if (paramArray4.length == 2) {
                                    output = output.replace(matcher.group(0), "binod(" + paramArray4[0] + ";" + paramArray4[1] + ";");
                                } else
                                    output = output.replace(matcher.group(0), "binod(" + paramArray4[0] + ";" + paramArray4[1] + ";" + paramArray4[2]);

                                break;
                            case 3:
                                output = output.replace(matcher.group(0), "£binod(" + paramArray4[0] + ";" + paramArray4[1] + ";" + paramArray4[2] + ")~=~" + Computations.doComputations(matcher.group(0), roundTo, separator, doLocale) + "¥");
                                break;
                            default:
                                break;

                        }

                    } else output = output.replace(matcher.group(0), "binod(" + matcher.group(2));


                    break;

                case $T:

                    int commaPos5 = findComma(matcher.group(2));
                    String[] paramArray5;

                    if (commaPos5 > 0) {

                        paramArray5 = matcher.group(2).split(",");

                        switch (commaPos5) {

                            case 1:
                                if (paramArray5.length == 1) {
                                    output = output.replace(matcher.group(0), "neg_binod(" + paramArray5[0] + ";");
                                } else output = output.replace(matcher.group(0), "neg_binod(" + paramArray5[0] + ";" + paramArray5[1]);
                                break;
                            case 2:

                                if (paramArray5.length == 2) {
                                    output = output.replace(matcher.group(0), "neg_binod(" + paramArray5[0] + ";" + paramArray5[1] + ";");
                                } else
                                    output = output.replace(matcher.group(0), "neg_binod(" + paramArray5[0] + ";" + paramArray5[1] + ";" + paramArray5[2]);

                                break;
                            case 3:
                                output = output.replace(matcher.group(0), "£neg_binod(" + paramArray5[0] + ";" + paramArray5[1] + ";" + paramArray5[2] + ")~=~" + Computations.doComputations(matcher.group(0), roundTo, separator, doLocale) + "¥");
                                break;
                            default:
                                break;

                        }

                    } else output = output.replace(matcher.group(0), "neg_binod(" + matcher.group(2));


                    break;

                case $U:

                    int commaPos6 = findComma(matcher.group(2));
                    String[] paramArray6;

                    if (commaPos6 > 0) {

                        paramArray6 = matcher.group(2).split(",");

                        switch (commaPos6) {

                            case 1:
                                if (paramArray6.length == 1) {
                                    output = output.replace(matcher.group(0), "hgd(" + paramArray6[0] + ";");
                                } else output = output.replace(matcher.group(0), "hgd(" + paramArray6[0] + ";" + paramArray6[1]);
                                break;
                            case 2:

                                if (paramArray6.length == 2) {
                                    output = output.replace(matcher.group(0), "hgd(" + paramArray6[0] + ";" + paramArray6[1] + ";");
                                } else
                                    output = output.replace(matcher.group(0), "hgd(" + paramArray6[0] + ";" + paramArray6[1] + ";" + paramArray6[2]);

                                break;
                            case 3:

                                // hgd takes four arguments, so three arguments still leave the
                                // call open. "1,2,3," becomes "hgd(1;2;3;".
                                if (paramArray6.length == 3) {
                                    output = output.replace(matcher.group(0), "hgd(" + paramArray6[0] + ";" + paramArray6[1] + ";" + paramArray6[2] + ";");
                                } else
                                    output = output.replace(matcher.group(0), "hgd(" + paramArray6[0] + ";" + paramArray6[1] + ";" + paramArray6[2] + ";" + paramArray6[3]);


                                break;
                            case 4:
                                // Four arguments close the hgd call and append its computed value.
                                output = output.replace(matcher.group(0), "£hgd(" + paramArray6[0] + ";" + paramArray6[1] + ";" + paramArray6[2] + ";" + paramArray6[3] + ")~=~" + Computations.doComputations(matcher.group(0), roundTo, separator, doLocale) + "¥");
                                break;
                            default:
                                break;

                        }

                    } else output = output.replace(matcher.group(0), "hgd(" + matcher.group(2));


                    break;

                case $V:

                    int commaPos7 = findComma(matcher.group(2));
                    String[] paramArray7;

                    if (commaPos7 > 0) {

                        paramArray7 = matcher.group(2).split(",");

                        switch (commaPos7) {

                            case 1:
                                if (paramArray7.length == 1) {
                                    output = output.replace(matcher.group(0), "cum_hgd(" + paramArray7[0] + ";");
                                } else output = output.replace(matcher.group(0), "cum_hgd(" + paramArray7[0] + ";" + paramArray7[1]);
                                break;
                            case 2:

                                if (paramArray7.length == 2) {
                                    output = output.replace(matcher.group(0), "cum_hgd(" + paramArray7[0] + ";" + paramArray7[1] + ";");
                                } else
                                    output = output.replace(matcher.group(0), "cum_hgd(" + paramArray7[0] + ";" + paramArray7[1] + ";" + paramArray7[2]);

                                break;
                            case 3:

                                if (paramArray7.length == 3) {
                                    output = output.replace(matcher.group(0), "cum_hgd(" + paramArray7[0] + ";" + paramArray7[1] + ";" + paramArray7[2] + ";");
                                } else
                                    output = output.replace(matcher.group(0), "cum_hgd(" + paramArray7[0] + ";" + paramArray7[1] + ";" + paramArray7[2] + ";" + paramArray7[3]);


                                break;
                            case 4:
                                // Like hgd, cum_hgd needs four arguments before it is closed and
                                // computed.
                                output = output.replace(matcher.group(0), "£cum_hgd(" + paramArray7[0] + ";" + paramArray7[1] + ";" + paramArray7[2] + ";" + paramArray7[3] + ")~=~" + Computations.doComputations(matcher.group(0), roundTo, separator, doLocale) + "¥");
                                break;
                            default:
                                break;

                        }

                    } else output = output.replace(matcher.group(0), "cum_hgd(" + matcher.group(2));


                    break;
                case $W:

                    int commaPos8 = findComma(matcher.group(2));
                    String[] paramArray8;

                    if (commaPos8 > 0) {

                        paramArray8 = matcher.group(2).split(",");

                        switch (commaPos8) {

                            case 1:
                                if (paramArray8.length == 1) {
                                    output = output.replace(matcher.group(0), "cum_normd(" + paramArray8[0] + ";");
                                } else output = output.replace(matcher.group(0), "cum_normd(" + paramArray8[0] + ";" + paramArray8[1]);
                                break;
                            case 2:

                                if (paramArray8.length == 2) {
                                    output = output.replace(matcher.group(0), "cum_normd(" + paramArray8[0] + ";" + paramArray8[1] + ";");
                                } else
                                    output = output.replace(matcher.group(0), "cum_normd(" + paramArray8[0] + ";" + paramArray8[1] + ";" + paramArray8[2]);

                                break;
                            case 3:
                                output = output.replace(matcher.group(0), "£cum_normd(" + paramArray8[0] + ";" + paramArray8[1] + ";" + paramArray8[2] + ")~=~" + Computations.doComputations(matcher.group(0), roundTo, separator, doLocale) + "¥");
                                break;
                            default:
                                break;

                        }

                    } else output = output.replace(matcher.group(0), "cum_normd(" + matcher.group(2));


                    break;

                case $Y:

                    int commaPos9 = findComma(matcher.group(2));
                    String[] paramArray9;

                    if (commaPos9 > 0) {

                        paramArray9 = matcher.group(2).split(",");

                        switch (commaPos9) {

                            case 1:

                                    if (paramArray9.length == 1) {
                                        output = output.replace(matcher.group(0), "poissond(" + paramArray9[0] + ";");
                                    } else output = output.replace(matcher.group(0), "poissond(" + paramArray9[0] + ";" + paramArray9[1]);

                                break;
                            case 2:

                                    // Poisson takes two arguments, so the second argument already
                                    // completes the call. "4,2" gives "£poissond(4;2)~=~" followed
                                    // by the result and '¥'.
                                    output = output.replace(matcher.group(0), "£poissond(" + paramArray9[0] + ";" + paramArray9[1] + ")~=~" + Computations.doComputations(matcher.group(0), roundTo, separator, doLocale) + "¥");

                                break;

                            default:
                                break;

                        }

                    } else output = output.replace(matcher.group(0), "poissond(" + matcher.group(2));


                    break;

                case $Z:

                    int commaPos10 = findComma(matcher.group(2));
                    String[] paramArray10;

                    if (commaPos10 > 0) {

                        paramArray10 = matcher.group(2).split(",");

                        switch (commaPos10) {

                            case 1:

                                    if (paramArray10.length == 1) {
                                        output = output.replace(matcher.group(0), "cum_poissond(" + paramArray10[0] + ";");
                                    } else output = output.replace(matcher.group(0), "cum_poissond(" + paramArray10[0] + ";" + paramArray10[1]);

                                break;
                            case 2:

                                    // Two arguments complete cum_poissond, as with poissond.
                                    output = output.replace(matcher.group(0), "£cum_poissond(" + paramArray10[0] + ";" + paramArray10[1] + ")~=~" + Computations.doComputations(matcher.group(0), roundTo, separator, doLocale) + "¥");

                                break;

                            default:
                                break;

                        }

                    } else output = output.replace(matcher.group(0), "cum_poissond(" + matcher.group(2));


                    break;

                case $α:

                    int commaPos11 = findComma(matcher.group(2));
                    String[] paramArray11;

                    if (commaPos11 > 0) {

                        paramArray11 = matcher.group(2).split(",");

                        switch (commaPos11) {

                            case 1:

                                    if (paramArray11.length == 1) {
                                        output = output.replace(matcher.group(0), "X<sup><small>2</small></sup>(" + paramArray11[0] + ";");
                                    } else output = output.replace(matcher.group(0), "X<sup><small>2</small></sup>(" + paramArray11[0] + ";" + paramArray11[1]);

                                break;
                            case 2:

                                    // Two arguments complete the X² call, as with the Poisson
                                    // codes.
                                    output = output.replace(matcher.group(0), "£X<sup><small>2</small></sup>(" + paramArray11[0] + ";" + paramArray11[1] + ")~=~" + Computations.doComputations(matcher.group(0), roundTo,separator, doLocale) + "¥");

                                break;

                            default:
                                break;

                        }

                    } else output = output.replace(matcher.group(0), "X<sup><small>2</small></sup>(" + matcher.group(2));


                    break;

                // Constants without a case here leave output unchanged. Their match still clears
                // the nothing flag, so the bare-code fallback is skipped.
                default:
                    break;
            }
        }

        // No code with arguments matched: replace the bare code with its function name
        if (nothing) {
            // This runs only when the regex found no match at all. Only the code chosen by the
            // chain above is replaced.
            output = output.replaceAll(term1, term2);
        }

        return output;

    }

    /**
     * Constant names are the codes themselves, so mode.valueOf can map matched text directly. Only
     * $P to $α are handled in doFunctions_2.
     */
    public enum mode {

        $a, $b, $c, $d, $e, $f, $g, $h, $i, $j,
        $k, $l, $m, $n, $o, $Ĕ, $F, $G, $H, $I, $J,
        $K, $L, $M, $N, $O, $P, $Q, $R, $S, $T, $U,
        $V, $W, $Y, $Z, $α, $β, $γ, $δ, $ε, $ζ, $η,
        $θ, $κ, $λ, $μ, $ξ, $σ, $ψ, $φ, $ω, $Ã, $Ç, $Û

    }


}
