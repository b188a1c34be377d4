package com.lanrerel.android.financial_calculator_plus;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseNumber {
    /**
     * The matcher, pattern, regex and terms are static, so every call overwrites them. Two calls
     * running at once would overwrite each other's values.
     */
    private static Matcher matcher;
    private static Pattern pattern;
    private static String regex = "";
    /**
     * term1 and term2 are set only when the text contains one of the listed markers. A call where
     * none is present keeps the pair left by the previous call.
     */
    private static String term1 = "";
    private static String term2 = "";

    // Constant names are looked up by the matched token text via valueOf
    public enum mode {
        $a, $b, $c, $d, $e, $f, $g, $h, $i, $j,
        $k, $l, $m, $n, $o, $Ĕ, $F, $G, $H, $I,
        $J, $K, $L, $M, $N, $O, $P, $Q, $R, $S,
        $T, $U, $V, $W, $Y, $Z, $α, $β, $γ, $δ,
        $ε, $ζ, $η, $θ, $κ, $λ, $μ, $ξ, $σ, $ψ,
        $φ, $ω, $Ã, $Ç, $Û
    }

    /**
     * This rewrites marker-plus-number tokens in listInput into function-call text and returns the
     * new string. Calls that have all their arguments are closed and shown with a result from
     * Computations.doComputations. loopNumber_rcl, RCL and preference_error are used only for that
     * call.
     */
    private static String doFunctions_3(String listInput, int loopNumber_rcl, String RCL, boolean preference_error){

        String listInput_3 = listInput;
        boolean found = false;
        // Group 1 is the run of marker characters and group 2 is the run of numeric characters,
        // commas and ¿ after it. Group 1 must spell an enum constant exactly, such as "$β". A run
        // like "β" or "$βγ" makes mode.valueOf throw IllegalArgumentException.
        regex = "([$βγδεζηθκλμξσψφωÑȞ]+)([\\d.E+\\-,¿]+)";
        pattern = Pattern.compile(regex);
        // The matcher reads the text as it was on entry. Reassigning listInput_3 below never
        // changes what find() sees, so matches are located in the original string while
        // replacements go into the rewritten one.
        matcher = pattern.matcher(listInput_3);
        // This picks the fallback pair used when no marker is followed by numeric characters. Only
        // the first marker present, in this order, is chosen. The "$" is escaped because term1 is
        // used as a regex in replaceAll.
        if (listInput_3.contains("$β")) {
            term1 = "\\$β";
            term2 = "gammapdf(";
        }
        else if (listInput_3.contains("$γ")) {
            term1 = "\\$γ";
            term2 = "st-d(";
        }
        else if (listInput_3.contains("$δ")) {
            term1 = "\\$δ";
            term2 = "epdf(";
        }
        else if (listInput_3.contains("$ε")) {
            term1 = "\\$ε";
            term2 = "fpdf(";
        }
        else if (listInput_3.contains("$ζ")) {
            term1 = "\\$ζ";
            term2 = "cum_gammapdf(";
        }
        else if (listInput_3.contains("$η")) {
            term1 = "\\$η";
            term2 = "betaf(";
        }
        else if (listInput_3.contains("$θ")) {
            term1 = "\\$θ";
            term2 = "gammaf(";
        }
        else if (listInput_3.contains("$κ")) {
            term1 = "\\$κ";
            term2 = "erf(";
        }
        else if (listInput_3.contains("$λ")) {
            term1 = "\\$λ";
            term2 = "erfc(";
        }
        else if (listInput_3.contains("$μ")) {
            term1 = "\\$μ";
            term2 = "conf(";
        }
        else if (listInput_3.contains("$ξ")) {
            term1 = "\\$ξ";
            term2 = "weibull(";
        }
        else if (listInput_3.contains("$σ")) {
            term1 = "\\$σ";
            term2 = "cum_weibull(";
        }
        else if (listInput_3.contains("$ψ")) {
            term1 = "\\$ψ";
            term2 = "ψ(";
        }
        else if (listInput_3.contains("$φ")) {
            term1 = "\\$φ";
            term2 = "normd(";
        }
        else if (listInput_3.contains("$ω")) {
            term1 = "\\$ω";
            term2 = "invcum_nd(";
        }

        while (matcher.find()) {
            found = true;
            // Only the constants whose characters fit the group 1 class can reach this switch, and
            // each of them has a case below.
            switch (mode.valueOf(matcher.group(1))) {

                case $γ: {
                    // st-d takes two arguments, so the comma count tells how far entry has got. No
                    // comma leaves "st-d(" open with the first number, one comma adds the
                    // separator or the second number, and two commas close the call. More than two
                    // commas match no case and leave the token unchanged.
                    int commaCount = findComma(matcher.group(2));
                    if(commaCount > 0) {
                        String test_d;
                        // split drops trailing empty strings, so "4," gives one value and "4,5"
                        // gives two. That length tells whether a trailing comma is still waiting
                        // for the next argument.
                        String[] values = matcher.group(2).split(",");
                        switch (commaCount){
                            case 1:
                                if(values.length == 1) {
                                    // A trailing comma becomes ";" so the next number typed
                                    // continues the list, e.g. "$γ4," gives "st-d(4;".
                                    // String.replace rewrites every literal occurrence of the
                                    // token, so a later match of identical text finds nothing left
                                    // to replace.
                                    listInput_3 = listInput_3.replace(matcher.group(0), "st-d(" + values[0] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "st-d(" + values[0] + ";" + values[1]);
                                }
                                break;
                            case 2:
                                // Two commas mean both arguments are complete, e.g. "$γ4,5,"
                                // becomes "£st-d(4;5)~=~" + result + "¥". doComputations is given
                                // the raw token with its marker and commas, not the rewritten
                                // call.
                                test_d = "£st-d(" + values[0] + ";" + values[1] + ")~=~" + Computations.doComputations(matcher.group(0), loopNumber_rcl, RCL, preference_error) + "¥";
                                listInput_3 = listInput_3.replace(matcher.group(0), test_d);
                        }
                    } else {
                        // With no comma yet, the marker becomes the open call and the digits stay
                        // as the first argument, e.g. "$γ12" gives "st-d(12".
                        listInput_3 = listInput_3.replace(matcher.group(0), "st-d(" + matcher.group(2));
                    }

                    break;
                }


                case $β: {
                    // gammapdf takes three arguments. Zero to two commas leave an open call, three
                    // commas close and evaluate it, and more than three leave the token unchanged.
                    int commaCount = findComma(matcher.group(2));
                    if(commaCount > 0) {
                        String test_d;
                        String[] values = matcher.group(2).split(",");
                        switch (commaCount){
                            case 1:
                                if(values.length == 1) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "gammapdf(" + values[0] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "gammapdf(" + values[0] + ";" + values[1]);
                                }
                                break;
                            case 2:
                                // With two commas, "a,b," splits to two values and ends with a
                                // separator. "a,b,c" splits to three and leaves the third number
                                // open for more digits.
                                if(values.length == 2) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "gammapdf(" + values[0] + ";" + values[1] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "gammapdf(" + values[0] + ";" + values[1] + ";" + values[2]);
                                }
                                break;
                            case 3:
                                // "$β2,3,4," has three commas and values 2, 3 and 4, giving
                                // "£gammapdf(2;3;4)~=~" + result + "¥".
                                test_d = "£gammapdf(" + values[0] + ";" + values[1] +";" + values[2] + ")~=~" + Computations.doComputations(matcher.group(0), loopNumber_rcl, RCL, preference_error) + "¥";
                                listInput_3 = listInput_3.replace(matcher.group(0), test_d);
                        }
                    } else {
                        listInput_3 = listInput_3.replace(matcher.group(0), "gammapdf(" + matcher.group(2));
                    }

                    break;
                }


                case $δ: {
                    // This is the same two-argument rule as st-d: two commas close and evaluate
                    // the call.
                    int commaCount = findComma(matcher.group(2));
                    if(commaCount > 0) {
                        String test_d;
                        String[] values = matcher.group(2).split(",");
                        switch (commaCount){
                            case 1:
                                if(values.length == 1) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "epdf(" + values[0] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "epdf(" + values[0] + ";" + values[1]);
                                }
                                break;
                            case 2:
                                test_d = "£epdf(" + values[0] + ";" + values[1] + ")~=~" + Computations.doComputations(matcher.group(0), loopNumber_rcl, RCL, preference_error) + "¥";
                                listInput_3 = listInput_3.replace(matcher.group(0), test_d);
                        }
                    } else {
                        listInput_3 = listInput_3.replace(matcher.group(0), "epdf(" + matcher.group(2));
                    }

                    break;
                }


                case $ε: {
                    // This is the same three-argument rule as gammapdf.
                    int commaCount = findComma(matcher.group(2));
                    if(commaCount > 0) {
                        String test_d;
                        String[] values = matcher.group(2).split(",");
                        switch (commaCount){
                            case 1:
                                if(values.length == 1) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "fpdf(" + values[0] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "fpdf(" + values[0] + ";" + values[1]);
                                }
                                break;
                            case 2:
                                if(values.length == 2) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "fpdf(" + values[0] + ";" + values[1] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "fpdf(" + values[0] + ";" + values[1] + ";" + values[2]);
                                }
                                break;
                            case 3:
                                test_d = "£fpdf(" + values[0] + ";" + values[1] +";" + values[2] + ")~=~" + Computations.doComputations(matcher.group(0), loopNumber_rcl, RCL, preference_error) + "¥";
                                listInput_3 = listInput_3.replace(matcher.group(0), test_d);
                        }
                    } else {
                        listInput_3 = listInput_3.replace(matcher.group(0), "fpdf(" + matcher.group(2));
                    }

                    break;
                }


                case $ζ: {
                    // This is the same three-argument rule as gammapdf.
                    int commaCount = findComma(matcher.group(2));
                    if(commaCount > 0) {
                        String test_d;
                        String[] values = matcher.group(2).split(",");
                        switch (commaCount){
                            case 1:
                                if(values.length == 1) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "cum_gammapdf(" + values[0] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "cum_gammapdf(" + values[0] + ";" + values[1]);
                                }
                                break;
                            case 2:
                                if(values.length == 2) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "cum_gammapdf(" + values[0] + ";" + values[1] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "cum_gammapdf(" + values[0] + ";" + values[1] + ";" + values[2]);
                                }
                                break;
                            case 3:
                                test_d = "£cum_gammapdf(" + values[0] + ";" + values[1] +";" + values[2] + ")~=~" + Computations.doComputations(matcher.group(0), loopNumber_rcl, RCL, preference_error) + "¥";
                                listInput_3 = listInput_3.replace(matcher.group(0), test_d);
                        }
                    } else {
                        listInput_3 = listInput_3.replace(matcher.group(0), "cum_gammapdf(" + matcher.group(2));
                    }

                    break;
                }


                case $η: {
                    // This is the same two-argument rule as st-d.
                    int commaCount = findComma(matcher.group(2));
                    if(commaCount > 0) {
                        String test_d;
                        String[] values = matcher.group(2).split(",");
                        switch (commaCount){
                            case 1:
                                if(values.length == 1) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "betaf(" + values[0] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "betaf(" + values[0] + ";" + values[1]);
                                }
                                break;
                            case 2:
                                test_d = "£betaf(" + values[0] + ";" + values[1] + ")~=~" + Computations.doComputations(matcher.group(0), loopNumber_rcl, RCL, preference_error) + "¥";
                                listInput_3 = listInput_3.replace(matcher.group(0), test_d);
                        }
                    } else {
                        listInput_3 = listInput_3.replace(matcher.group(0), "betaf(" + matcher.group(2));
                    }

                    break;
                }


                case $θ: {
                    // This is a one-argument call, so exactly one comma completes it. substring
                    // drops the last character, which is the comma when the token ends with one:
                    // "$θ5," gives "£gammaf(5)~=~" + result + "¥". Any other count leaves an open
                    // "gammaf(" followed by group 2 as typed.
                    int commaCount = findComma(matcher.group(2));
                    String test_d;
                    if (commaCount == 1) {
                        int group_clen = matcher.group(2).length() - 1;
                        test_d = "£gammaf(" + matcher.group(2).substring(0, group_clen) + ")~=~" + Computations.doComputations(matcher.group(0), loopNumber_rcl, RCL, preference_error) + "¥";
                        listInput_3 = listInput_3.replace(matcher.group(0), test_d);
                    }
                    else {
                        listInput_3 = listInput_3.replace(matcher.group(0), "gammaf(" + matcher.group(2));
                    }

                    break;
                }

                case $κ: {
                    // This is the same one-argument rule as gammaf.
                    int commaCount = findComma(matcher.group(2));
                    String test_d;
                    if (commaCount == 1) {
                        int group_clen = matcher.group(2).length() - 1;
                        test_d = "£erf(" + matcher.group(2).substring(0, group_clen) + ")~=~" + Computations.doComputations(matcher.group(0), loopNumber_rcl, RCL, preference_error) + "¥";
                        listInput_3 = listInput_3.replace(matcher.group(0), test_d);
                    }
                    else {
                        listInput_3 = listInput_3.replace(matcher.group(0), "erf(" + matcher.group(2));
                    }

                    break;
                }

                case $λ: {
                    // This is the same one-argument rule as gammaf.
                    int commaCount = findComma(matcher.group(2));
                    String test_d;
                    if (commaCount == 1) {
                        int group_clen = matcher.group(2).length() - 1;
                        test_d = "£erfc(" + matcher.group(2).substring(0, group_clen) + ")~=~" + Computations.doComputations(matcher.group(0), loopNumber_rcl, RCL, preference_error) + "¥";
                        listInput_3 = listInput_3.replace(matcher.group(0), test_d);
                    }
                    else {
                        listInput_3 = listInput_3.replace(matcher.group(0), "erfc(" + matcher.group(2));
                    }

                    break;
                }

                case $μ: {
                    // This is the same three-argument rule as gammapdf.
                    int commaCount = findComma(matcher.group(2));
                    if(commaCount > 0) {
                        String test_d;
                        String[] values = matcher.group(2).split(",");
                        switch (commaCount){
                            case 1:
                                if(values.length == 1) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "conf(" + values[0] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "conf(" + values[0] + ";" + values[1]);
                                }
                                break;
                            case 2:
                                if(values.length == 2) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "conf(" + values[0] + ";" + values[1] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "conf(" + values[0] + ";" + values[1] + ";" + values[2]);
                                }
                                break;
                            case 3:
                                test_d = "£conf(" + values[0] + ";" + values[1] +";" + values[2] + ")~=~" + Computations.doComputations(matcher.group(0), loopNumber_rcl, RCL, preference_error) + "¥";
                                listInput_3 = listInput_3.replace(matcher.group(0), test_d);
                        }
                    } else {
                        listInput_3 = listInput_3.replace(matcher.group(0), "conf(" + matcher.group(2));
                    }

                    break;
                }


                case $ξ: {
                    // This is the same three-argument rule as gammapdf.
                    int commaCount = findComma(matcher.group(2));
                    if(commaCount > 0) {
                        String test_d;
                        String[] values = matcher.group(2).split(",");
                        switch (commaCount){
                            case 1:
                                if(values.length == 1) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "weibull(" + values[0] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "weibull(" + values[0] + ";" + values[1]);
                                }
                                break;
                            case 2:
                                if(values.length == 2) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "weibull(" + values[0] + ";" + values[1] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "weibull(" + values[0] + ";" + values[1] + ";" + values[2]);
                                }
                                break;
                            case 3:
                                test_d = "£weibull(" + values[0] + ";" + values[1] +";" + values[2] + ")~=~" + Computations.doComputations(matcher.group(0), loopNumber_rcl, RCL, preference_error) + "¥";
                                listInput_3 = listInput_3.replace(matcher.group(0), test_d);
                        }
                    } else {
                        listInput_3 = listInput_3.replace(matcher.group(0), "weibull(" + matcher.group(2));
                    }

                    break;
                }


                case $σ: {
                    // This is the same three-argument rule as gammapdf.
                    int commaCount = findComma(matcher.group(2));
                    if(commaCount > 0) {
                        String test_d;
                        String[] values = matcher.group(2).split(",");
                        switch (commaCount){
                            case 1:
                                if(values.length == 1) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "cum_weibull(" + values[0] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "cum_weibull(" + values[0] + ";" + values[1]);
                                }
                                break;
                            case 2:
                                if(values.length == 2) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "cum_weibull(" + values[0] + ";" + values[1] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "cum_weibull(" + values[0] + ";" + values[1] + ";" + values[2]);
                                }
                                break;
                            case 3:
                                test_d = "£cum_weibull(" + values[0] + ";" + values[1] +";" + values[2] + ")~=~" + Computations.doComputations(matcher.group(0), loopNumber_rcl, RCL, preference_error) + "¥";
                                listInput_3 = listInput_3.replace(matcher.group(0), test_d);
                        }
                    } else {
                        listInput_3 = listInput_3.replace(matcher.group(0), "cum_weibull(" + matcher.group(2));
                    }

                    break;
                }


                case $ψ: {
                    // This is the same one-argument rule as gammaf.
                    int commaCount = findComma(matcher.group(2));
                    String test_d;
                    if (commaCount == 1) {
                        int group_clen = matcher.group(2).length() - 1;
                        test_d = "£ψ(" + matcher.group(2).substring(0, group_clen) + ")~=~" + Computations.doComputations(matcher.group(0), loopNumber_rcl, RCL, preference_error) + "¥";
                        listInput_3 = listInput_3.replace(matcher.group(0), test_d);
                    }
                    else {
                        listInput_3 = listInput_3.replace(matcher.group(0), "ψ(" + matcher.group(2));
                    }

                    break;
                }


                case $φ: {
                    // This is the same three-argument rule as gammapdf.
                    int commaCount = findComma(matcher.group(2));
                    if(commaCount > 0) {
                        String test_d;
                        String[] values = matcher.group(2).split(",");
                        switch (commaCount){
                            case 1:
                                if(values.length == 1) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "normd(" + values[0] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "normd(" + values[0] + ";" + values[1]);
                                }
                                break;
                            case 2:
                                if(values.length == 2) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "normd(" + values[0] + ";" + values[1] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "normd(" + values[0] + ";" + values[1] + ";" + values[2]);
                                }
                                break;
                            case 3:
                                test_d = "£normd(" + values[0] + ";" + values[1] +";" + values[2] + ")~=~" + Computations.doComputations(matcher.group(0), loopNumber_rcl, RCL, preference_error) + "¥";
                                listInput_3 = listInput_3.replace(matcher.group(0), test_d);
                        }
                    } else {
                        listInput_3 = listInput_3.replace(matcher.group(0), "normd(" + matcher.group(2));
                    }

                    break;
                }

                case $ω: {
                    // This is the same three-argument rule as gammapdf.
                    int commaCount = findComma(matcher.group(2));
                    if(commaCount > 0) {
                        String test_d;
                        String[] values = matcher.group(2).split(",");
                        switch (commaCount){
                            case 1:
                                if(values.length == 1) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "invcum_nd(" + values[0] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "invcum_nd(" + values[0] + ";" + values[1]);
                                }
                                break;
                            case 2:
                                if(values.length == 2) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "invcum_nd(" + values[0] + ";" + values[1] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "invcum_nd(" + values[0] + ";" + values[1] + ";" + values[2]);
                                }
                                break;
                            case 3:
                                test_d = "£invcum_nd(" + values[0] + ";" + values[1] +";" + values[2] + ")~=~" + Computations.doComputations(matcher.group(0), loopNumber_rcl, RCL, preference_error) + "¥";
                                listInput_3 = listInput_3.replace(matcher.group(0), test_d);
                        }
                    } else {
                        listInput_3 = listInput_3.replace(matcher.group(0), "invcum_nd(" + matcher.group(2));
                    }
                }
            }

        }
        // This runs only when the regex matched nothing at all, such as a marker typed with no
        // number after it. Once any token has matched, a bare marker elsewhere is left as it is.
        if (!found) {
            // term2 is a replaceAll replacement string, so it must not contain "$" or "\". Every
            // occurrence of the chosen marker becomes the open function name, e.g. a lone "$κ"
            // becomes "erf(".
            listInput_3 = listInput_3.replaceAll(term1, term2);
        }
        return  listInput_3;
    }

    /**
     * This counts comma characters, so "2,3," gives 2 and an empty token gives 0. A null token
     * throws NullPointerException. The count decides how many arguments a token has completed.
     */
    public static int findComma(String token){
        int countC = 0;
        for (int index = 0; index < token.length(); index++) {
            if (token.startsWith(",", index)) {
                countC++;
            }
        }
        return countC;
    }

}
