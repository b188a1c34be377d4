/*
 * Evaluates a calculator expression written as marked-up text. The result is a plain decimal
 * string or a sentinel string such as "divide by zero", "∞", "NaN" or the caller's undefined text.
 * doCalculations collapses Σ and Ω segments and the π and e placeholders, then reduces
 * '#'-delimited bracket groups and '@'-delimited parenthesis groups innermost first, each through
 * doStandardcalc; doBrackets repeats that grouping for the percentage code. doStandardcalc
 * resolves '$Γ' percentage terms, folds ×/÷ runs that end in a '$r' operand, then splits the
 * '~'-separated tokens and applies multiplication and division before plus and minus in 308-digit
 * BigDecimal arithmetic. Operands still marked with '$' go to Computations.doComputations, and
 * mTrigs and isGreaterPrecision are only handed on until they reach it.
 */
package com.lanrerel.android.financial_calculator_plus;

import android.util.Log;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no fields; every method is static and works only on its arguments, so calls share nothing
 * between them.
 */
public class Standardcalc {

    /**
     * Entry point for a full display expression. Marker text is first reduced to plain numbers,
     * then '#'-delimited bracket groups and '@'-delimited parenthesis groups are evaluated
     * innermost first, and the flattened text goes to doStandardcalc. The strings "divide by
     * zero", "∞" and undefined act as sentinels and are returned as soon as any sub-result equals
     * one of them.
     */
    public static String doCalculations(String instring, int mTrigs, String undefined,
                                        boolean isGreaterPrecision) {
        // All rewriting happens on this local copy, which is rebuilt step by step until it holds a
        // plain number or a sentinel.
        String displaytext = instring;
        // While one group is being collapsed, before, modtest and after hold the text to its left,
        // the group and the text to its right; the 2-suffixed names serve the marker loops and
        // hold sub-results.
        String before2;
        String modtest2;
        String after2;
        String before;
        String modtest;
        String after;

        //drop a trailing E, E+ or E-
        if (displaytext.length() > 0 && displaytext.endsWith("E")) {
            displaytext = displaytext.substring(0, displaytext.length() - 1);
        } else if (displaytext.length() > 1 && (displaytext.endsWith("E+") ||
                displaytext.endsWith("E-"))) {
            displaytext = displaytext.substring(0, displaytext.length() - 2);

        }

        // Collapses one '$Σ' segment per pass until no Σ remains. The segment runs from the '$'
        // just before Σ through the first ']¶', and only a value taken after its first '_' is
        // kept. For example '1~plus~$Σk_12¶[x]¶' becomes '1~plus~12'. Every Σ must come right
        // after a '$' and be closed by a later ']¶', or the substring calls get a -1 index and
        // throw.
        while (displaytext.contains("Σ")) {
            before2 = displaytext.substring(0, displaytext.indexOf("$Σ"));
            modtest2 = displaytext.substring(displaytext.indexOf("\u03A3") - 1,
                    displaytext.indexOf("]¶") + 2);
            // When ']¶' ends the text there is nothing after the segment to keep.
            if (displaytext.indexOf("]¶") == displaytext.length() - 2) {
                after2 = "";
            } else {
                after2 = displaytext.substring(displaytext.indexOf("]¶") + 2);
            }
            // With a '°' in the segment the value is cut at the first space; otherwise it ends at
            // '¶['.
            if (modtest2.contains("°")) {
                modtest2 = modtest2.substring(modtest2.indexOf("_") + 1, modtest2.indexOf
                        (" "));
            } else {
                modtest2 = modtest2.substring(modtest2.indexOf("_") + 1, modtest2.indexOf
                        ("¶["));
            }
            displaytext = before2 + modtest2 + after2;
        }

        // Same collapse for '$Ω' segments closed by ']§': only the text between the first '_' and
        // '§[' survives, e.g. '$Ωk_7§[x]§' becomes '7'.
        while (displaytext.contains("Ω")) {
            before2 = displaytext.substring(0, displaytext.indexOf("$Ω"));
            modtest2 = displaytext.substring(displaytext.indexOf("\u03A9") - 1,
                    displaytext.indexOf("]§") + 2);
            if (displaytext.indexOf("]§") == displaytext.length() - 2) {
                after2 = "";
            } else {
                after2 = displaytext.substring(displaytext.indexOf("]§") + 2);
            }
            modtest2 = modtest2.substring(modtest2.indexOf("_") + 1, modtest2.indexOf("§["));
            displaytext = before2 + modtest2 + after2;
        }

        //Substitute place holders $y and $z with pi and Euler's number
        displaytext = displaytext.replaceAll("\\$y", Double.toString(Math.PI));
        displaytext = displaytext.replaceAll("\\$z", Double.toString(Math.E));

        // Bracket path. Splitting on '#' gives bracket groups such as '[...]' as their own pieces
        // and the text between them as others. Each piece has its parentheses reduced first, then,
        // if it holds '[', is reduced to one number. Other pieces pass through unchanged, and the
        // joined text is evaluated once more at the end.
        if (displaytext.contains("#")) {
            String[] applybrackets = displaytext.split("#");
            String bracketstext = "";
            for (int program = 0; program < applybrackets.length; program++) {
                if (applybrackets[program].contains("(")) {
                    // Inside a bracket piece, '@' marks the edges of parenthesis groups, so
                    // splitting on it isolates each group from the operators around it.
                    String[] applyparenthesis = applybrackets[program].split("@");
                    String parenthesistext = "";
                    before = "";
                    for (int c = 0; c < applyparenthesis.length; c++) {
                        modtest = applyparenthesis[c];
                        if (modtest.contains("(")) {
                            // before is cleared for each group so text from an earlier group
                            // cannot leak into this one.
                            before = "";
                            // Taking the text between the first '(' and the last ')' keeps any
                            // nested parentheses inside modtest for the loop below.
                            modtest = modtest.substring(modtest.indexOf("(") + 1,
                                    modtest.lastIndexOf(")"));
                            if (modtest.contains("(")) {
                                // Each pass collapses the innermost group. The last '(' starts it
                                // and the first ')' after it ends it; its contents go to
                                // doStandardcalc and the value is spliced back in place. For
                                // '2~×~(3~plus~4)' one pass gives '2~×~7', and the loop stops when
                                // no '(' is left.
                                while (modtest.contains("(")) {
                                    before = modtest.substring(0, modtest.lastIndexOf("("));
                                    modtest = modtest.substring(modtest.lastIndexOf("("));
                                    modtest2 = doStandardcalc(modtest.substring(1, modtest
                                            .indexOf(")")), mTrigs, undefined,
                                            isGreaterPrecision);
                                    if (modtest2.equals("divide by zero")) {
                                        return "divide by zero";
                                    } else if (modtest2.equals("∞")) {
                                        return "∞";
                                    } else if (modtest2.equals(undefined)) {
                                        return undefined;
                                    } else {
                                        // Appending the value to before means before + after below
                                        // is the text with just this one group replaced.
                                        before = before + modtest2;
                                    }
                                    // The text after the closing ')' is kept so the operators and
                                    // any later groups survive the splice.
                                    after = modtest.substring(modtest.indexOf(")") + 1);
                                    modtest = before + after;
                                    before = "";
                                }
                            }
                            // The group now has no parentheses, so a single flat evaluation gives
                            // its value.
                            modtest2 = doStandardcalc(modtest, mTrigs, undefined,
                                    isGreaterPrecision);
                            if (modtest2.equals("divide by zero")) {
                                return "divide by zero";
                            } else if (modtest2.equals("∞")) {
                                return "∞";
                            } else if (modtest2.equals(undefined)) {
                                return undefined;
                            } else {
                                parenthesistext = parenthesistext + before + modtest2;
                            }
                        } else {
                            // Pieces without '(' are the operators and numbers between groups and
                            // are copied as they are.
                            parenthesistext = parenthesistext + modtest;
                        }
                    }
                    // The piece now holds numbers where its parenthesis groups were, ready for the
                    // bracket step.
                    applybrackets[program] = parenthesistext;
                }
                // A bracket piece is expected to read '[...]', so dropping its first and last
                // characters opens it; nested brackets are then collapsed innermost first, as with
                // parentheses. Example: '#[2~plus~3]#~×~4' splits into '', '[2~plus~3]' and
                // '~×~4', which gives '5~×~4' and finally '20'.
                if (applybrackets[program].contains("[")) {
                    modtest = applybrackets[program];
                    modtest = modtest.substring(1, modtest.length() - 1);
                    before = "";
                    if (modtest.contains("[")) {
                        while (modtest.contains("[")) {
                            before = modtest.substring(0, modtest.lastIndexOf("["));
                            modtest = modtest.substring(modtest.lastIndexOf("["));
                            // Same splice as for parentheses, using the last '[' and the first ']'
                            // after it.
                            modtest2 = doStandardcalc(modtest.substring(1, modtest.indexOf("]")),
                                    mTrigs, undefined, isGreaterPrecision);
                            if (modtest2.equals("divide by zero")) {
                                return "divide by zero";
                            } else if (modtest2.equals("∞")) {
                                return "∞";
                            } else if (modtest2.equals(undefined)) {
                                return undefined;
                            } else {
                                before = before + modtest2;
                            }
                            after = modtest.substring(modtest.indexOf("]") + 1);
                            modtest = before + after;
                            before = "";
                        }
                    }
                    modtest2 = doStandardcalc(modtest, mTrigs, undefined,
                            isGreaterPrecision);
                    if (modtest2.equals("divide by zero")) {
                        return "divide by zero";
                    } else if (modtest2.equals("∞")) {
                        return "∞";
                    } else if (modtest2.equals(undefined)) {
                        return undefined;
                    } else {
                        bracketstext = bracketstext + modtest2;
                    }
                } else {
                    // Pieces without '[' are the operators and numbers between bracket groups and
                    // are appended unchanged.
                    bracketstext = bracketstext + applybrackets[program];
                }
            } //Do the final computation
            // The joined text no longer holds grouping marks, so this last flat evaluation gives
            // the answer.
            modtest2 = doStandardcalc(bracketstext, mTrigs, undefined,
                    isGreaterPrecision);
        } else if (displaytext.contains("(")) {
            // Parentheses without brackets: only the '@' split is needed, and each group is
            // reduced as in the bracket path.
            String[] applyparenthesis = displaytext.split("@");
            String parenthesistext = "";

            for (String modtest1 : applyparenthesis) {
                if (modtest1.contains("(")) {
                    before = "";
                    // The outermost group's contents are taken, from the first '(' to the last
                    // ')'.
                    modtest = modtest1.substring(modtest1.indexOf("(") + 1,
                            modtest1.lastIndexOf(")"));
                    if (modtest.contains("(")) {
                        // Innermost group first: its value replaces it in modtest until no '('
                        // remains.
                        while (modtest.contains("(")) {
                            before = modtest.substring(0, modtest.lastIndexOf("("));
                            modtest = modtest.substring(modtest.lastIndexOf("("));
                            modtest2 = doStandardcalc(modtest.substring(1, modtest.indexOf(")")),
                                    mTrigs, undefined, isGreaterPrecision);
                            if (modtest2.equals("divide by zero")) {
                                return "divide by zero";
                            } else if (modtest2.equals("∞")) {
                                return "∞";
                            } else if (modtest2.equals(undefined)) {
                                return undefined;
                            } else {
                                before = before + modtest2;
                            }
                            after = modtest.substring(modtest.indexOf(")") + 1);
                            modtest = before + after;
                            before = "";
                        }
                    }
                    modtest2 = doStandardcalc(modtest, mTrigs, undefined,
                            isGreaterPrecision);
                    if (modtest2.equals("divide by zero")) {
                        return "divide by zero";
                    } else if (modtest2.equals("∞")) {
                        return "∞";
                    } else if (modtest2.equals(undefined)) {
                        return undefined;
                    } else {
                        // The group's value takes the group's place in the rebuilt text.
                        parenthesistext = parenthesistext + before + modtest2;
                    }
                } else {
                    // Text between groups, such as '~×~', is kept so the final evaluation sees the
                    // operators.
                    parenthesistext = parenthesistext + modtest1;
                }
            } //Do the final computation
            // Every group is now a number, so the flat text is evaluated once more.
            modtest2 = doStandardcalc(parenthesistext, mTrigs, undefined,
                    isGreaterPrecision);
        } else {
            // No grouping marks at all: the whole text is one flat expression.
            modtest2 = doStandardcalc(displaytext, mTrigs, undefined, isGreaterPrecision);

        }
        // Whatever came out, number or sentinel, is what the caller receives.
        if (modtest2.equals("divide by zero")) {
            return "divide by zero";
        } else if (modtest2.equals("∞")) {
            return "∞";
        } else if (modtest2.equals(undefined)) {
            return undefined;
        } else {
            return modtest2;
        }
    }

    /**
     * Returns the index of the n-th '$r' counting from 1, or -1 when there are fewer. Each step
     * searches from one past the previous hit. For 'a$rb$r' and n = 2 the hits are 1 and then 4,
     * so 4 is returned; n = 0 and n = 1 both give the first hit.
     */
    private static int ordinalIndexOf(String str, int n) {
        int pos = str.indexOf("$r");
        while (--n > 0 && pos != -1)
            pos = str.indexOf("$r", pos + 1);
        return pos;
    }

    /**
     * Evaluates one expression without '#' or '@' groups, though bracket text inside a percentage
     * term goes to doBrackets. The steps run in a fixed order: sentinel inputs come straight back,
     * percentage terms become numbers, ×/÷ runs ending in a '$r' operand are folded, then the '~'
     * tokens are reduced with multiplication and division before plus and minus. Numeric answers
     * come from BigDecimal.toPlainString, so they carry no exponent.
     */
    public static String doStandardcalc(String inputtext, int mTrigs, String undefined,
                                        boolean isGreaterPrecision) {


        String before;
        String after;
        String displaytext = inputtext;
        BigDecimal result;
        // Token list for the '~' step; it is only filled there.
        ArrayList<String> stringlist = new ArrayList<>();
        // Every division here passes this context: 308 significant digits, rounding half up.
        // Without it, BigDecimal.divide throws on quotients that do not terminate, such as 1/3.
        MathContext mc = new MathContext(308, RoundingMode.HALF_UP);

        //Do not check value if number is infinite or not a number
        if (inputtext.equals("NaN")) {
            return "NaN";
        }
        if (inputtext.equals("∞")) {
            return "∞";
        }
        if (inputtext.equals("-∞")) {
            return "-∞";
        }
        //No need to check further if the input is the undefined marker
        if (inputtext.equals(undefined)) {
            return undefined;
        }

        // Before the general loop, percentage terms followed directly by ×, ÷, ∕ or / are
        // rewritten by doCheckPercentages into plain divisions. Any exception keeps the text as it
        // was.
        if (inputtext.contains("$Γ")) {
            try {
                displaytext = doCheckPercentages(displaytext);

            } catch (Exception e) {
            }
        }

        // resolve percentage terms
        while (displaytext.contains("Γ")) {
            // Each pass takes the first '$Γ…}:' term. before2 is the text to its left, focus2 its
            // contents and after2 the text after '}:'. Every Γ is expected to come as '$Γ' with a
            // later '}:'.
            String before2 = displaytext.substring(0, displaytext.indexOf("$Γ"));
            String focus = displaytext.substring(displaytext.indexOf("$Γ"), displaytext.indexOf
                    ("}:") + 2);
            String focus2 = focus.substring(2, focus.indexOf("}:"));
            String after2 = displaytext.substring(displaytext.indexOf("}:") + 2);
            // Only the part after the first '_' is the operand.
            if (focus2.contains("_")) {
                focus2 = focus2.substring(focus2.indexOf("_") + 1);
            }
            // The number of '%' signs is the length lost by deleting them: '12%%' has length 4 and
            // '12' has length 2, so numberpercentages is 2.
            int firstlength = focus2.length();
            focus2 = focus2.replaceAll("%", "");
            int modtestlength = focus2.length();
            int numberpercentages = firstlength - modtestlength;
            // An operand holding '#'-delimited bracket text is reduced by doBrackets. A bare group
            // ending in ']' is first wrapped in '#' so doBrackets treats it as one bracket piece.
            // Besides the usual sentinels, 'Infinity' and '-Infinity' end the evaluation here.
            if (focus2.contains("]#")) {
                focus2 = doBrackets(focus2, mTrigs, undefined, isGreaterPrecision);
                if (focus2.equals("divide by zero")) {
                    return "divide by zero";
                } else if (focus2.equals("∞")) {
                    return "∞";
                } else if (focus2.equals("Infinity")) {
                    return "Infinity";
                } else if (focus2.equals("-Infinity")) {
                    return "-Infinity";
                } else if (focus2.equals(undefined)) {
                    return undefined;
                }
            } else if (focus2.endsWith("]")) {
                focus2 = doBrackets("#" + focus2 + "#", mTrigs, undefined, isGreaterPrecision);
                if (focus2.equals("divide by zero")) {
                    return "divide by zero";
                } else if (focus2.equals("∞")) {
                    return "∞";
                } else if (focus2.equals("Infinity")) {
                    return "Infinity";
                } else if (focus2.equals("-Infinity")) {
                    return "-Infinity";
                } else if (focus2.equals(undefined)) {
                    return undefined;
                }
            }
            // A term at the start of the text or right after '[' has no left operand, so it is
            // divided by 100 once per percent sign: '50%%' gives 0.5 and then 0.005. toString is
            // used, so very small values can come out in exponent form such as 5E-7.
            if (before2.equals("") || before2.length() > 0 && before2.endsWith("[")) {
                result = new BigDecimal(focus2).divide(new BigDecimal("100"), mc)
                        .stripTrailingZeros();
                for (int x = 1; x < numberpercentages; x++) {
                    result = result.divide(new BigDecimal("100"), mc)
                            .stripTrailingZeros();
                }
                before2 = before2 + result.toString();
                displaytext = before2 + after2;
                // Restarts the loop so the next '$Γ' term is found in the rebuilt text.
                continue;
            }

            // An operator stands to the left, so the percentage may be taken of the amount before
            // it.
            if (before2.contains("~")) {
                boolean applypercentage;

                // The fraction is applied to the amount only for a single '%'; stacked signs keep
                // it a bare fraction.
                if (numberpercentages > 1) {
                    applypercentage = false;
                } else {
                    applypercentage = true;

                }
                //If the next operator is not plus or minus, don't apply the % to the current amount
                if (after2.length() > 0 && after2.startsWith("~")) {
                    // '~p' or '~m' at the start of after2 means plus or minus follows. Any other
                    // operator there leaves the term a bare fraction.
                    if (!after2.startsWith("p", 1) && !after2.startsWith("m", 1)) {
                        applypercentage = false;
                    }
                }

                // Scanning from the right, first and second end up as the last two '~' in before2,
                // so the text between them is the operator in front of the term. For '200~plus~'
                // they are 8 and 3, which gives 'plus'.
                int first = 0;
                int second = 0;
                int count = 0;

                for (int i = before2.length() - 1; i >= 0; i--) {
                    char important = before2.charAt(i);

                    if (important == '~') {
                        count++;

                        if (count == 1) {
                            first = i;
                        }

                        if (count == 2) {

                            second = i;
                            break;
                        }
                    }
                }
                String checkplusminus = before2.substring(second + 1, first);
                // For plus or minus, check becomes everything to the left of that operator:
                // '200~plus~' leaves '200'.
                if (checkplusminus.equals("plus") || checkplusminus.equals("minus")) {
                    focus = before2.substring(0, before2.lastIndexOf("~"));
                    String check = focus.substring(0, focus.lastIndexOf("~"));

                    // If check opens more '[' than it closes, the term sits inside a bracket. Then
                    // before2 keeps the text up to the first '[' plus any '[' right after it, and
                    // only the rest is the amount. With balanced counts the whole of check is the
                    // amount and nothing is kept in front.
                    if (check.startsWith("#")) {
                        if (doCheck4Brackets(check)) {
                            before2 = "";

                        } else {
                            before2 = check.substring(0, check.indexOf("[") + 1);
                            check = check.substring(check.indexOf("[") + 1);
                            while (check.startsWith("[")) {
                                before2 = before2 + check.substring(0, 1);
                                check = check.substring(1);
                            }
                        }
                    } else if (check.startsWith("[")) {
                        // Same handling when check starts with '[' rather than '#'.
                        if (doCheck4Brackets(check)) {
                            before2 = "";

                        } else {
                            before2 = check.substring(0, check.indexOf("[") + 1);
                            check = check.substring(check.indexOf("[") + 1);
                            while (check.startsWith("[")) {
                                before2 = before2 + check.substring(0, 1);
                                check = check.substring(1);
                            }
                        }

                    } else {
                        // No leading bracket mark: the whole left side is the amount and nothing
                        // is kept in front of the result.
                        before2 = "";
                    }


                    // The amount is reduced first, through doBrackets while it still has grouping
                    // marks and through doCalculations otherwise.
                    if (check.contains("[") || check.contains("(")) {
                        check = doBrackets(check, mTrigs, undefined, isGreaterPrecision);
                    } else {
                        check = doCalculations(check, mTrigs, undefined,
                                isGreaterPrecision);
                    }
                    result = new BigDecimal(focus2).divide(new BigDecimal("100"), mc)
                            .stripTrailingZeros();
                    for (int x = 1; x < numberpercentages; x++) {
                        result = result.divide(new BigDecimal("100"), mc)
                                .stripTrailingZeros();
                    }
                    // The amount plus or minus the amount times the fraction. Example:
                    // '#[100~plus~$Γ10%}:]#' gives amount 100 with '#[' kept in front, fraction
                    // 0.1 and percentage 10.0, so the text becomes '#[110.0]#'.
                    if (applypercentage) {
                        BigDecimal percentage = result.multiply(new BigDecimal(check));
                        if (checkplusminus.equals("plus")) {
                            result = new BigDecimal(check).add(percentage);
                        } else {
                            result = new BigDecimal(check).subtract(percentage);
                        }

                        before2 = before2 + result.toString();
                        displaytext = before2 + after2;
                    } else {
                        before2 = before2 + result.toString();
                        displaytext = before2 + after2;
                    }
                } else {
                    // Any other operator in front, such as ×, leaves the amount alone and only the
                    // fraction replaces the term: '3~×~$Γ50%}:' becomes '3~×~0.5'.
                    result = new BigDecimal(focus2).divide(new BigDecimal("100"), mc)
                            .stripTrailingZeros();
                    for (int x = 1; x < numberpercentages; x++) {
                        result = result.divide(new BigDecimal("100"), mc)
                                .stripTrailingZeros();
                    }
                    before2 = before2 + result.toPlainString();
                    displaytext = before2 + after2;
                }

            } else {
                // Text left of the term has no '~' and does not end in '['. Only the fraction
                // remains, divided by 100 once, followed by the text after the term.
                result = new BigDecimal(focus2).divide(new BigDecimal("100"), mc)
                        .stripTrailingZeros();
                displaytext = result.toPlainString() + after2;
            }
        } //all percentage markers have been resolved at this point

        if (displaytext.contains("$r")) {
            //compute multiplications and divisions directly preceding each $r term first
            Pattern word = Pattern.compile("\\$r");
            // The '$r' markers are counted first. Folding keeps each '$r' in place, so the count
            // stays valid while displaytext is rebuilt.
            Matcher match = word.matcher(displaytext);
            int number = 0;
            while (match.find()) {
                number = number + 1;
            }

            // Segment q runs from just after the (q−1)-th '$r', or from the start, to just after
            // the q-th, so it always ends in '$r'. Positions are recomputed on the current text
            // for every q.
            for (int q = 1; q <= number; q++) {
                int first;
                if (q == 1) {
                    first = 0;
                } else {
                    first = ordinalIndexOf(displaytext, (q - 1)) + 2;
                }
                int second = ordinalIndexOf(displaytext, q) + 2;
                String modtest = displaytext.substring(first, second);
                before = displaytext.substring(0, first);
                after = displaytext.substring(second);
                boolean check = false;

                if (modtest.length() != 0) {

                    // Folding starts only when before does not end in 'r' and the symbol just left
                    // of the segment's last '~' is ×, ÷, ∕ or /. That means the '$r' operand is
                    // the right side of a product or a quotient.
                    if (!before.endsWith("r") && modtest.contains("~")) {
                        String sign = modtest.substring(modtest.lastIndexOf("~") - 1,
                                modtest.lastIndexOf("~"));
                        if (sign.equals("÷") || sign.equals("∕") || sign.equals("/") ||
                                sign.equals("×")) {
                            check = true;
                        }
                    }
                }
                while (check) {

                    // Matches number~op~number$r. Each number may be negative, decimal or carry an
                    // E exponent. idx2 below stops two characters early, so '$r' stays out of the
                    // term and survives the splice.
                    Pattern displayword = Pattern.compile(
                            "(-)?\\d+(\\.\\d+)?(E\\d+)?(E\\+\\d+)?(E-\\d+)?~" +
                                    "(÷)?(∕)?(/)?(×)?~(-)?\\d+(\\.\\d+)?(E\\d+)?(E\\+\\d+)?(E-\\d+)?\\$r");

                    Matcher displayfind = displayword.matcher(modtest);
                    check = false;
                    // Each hit is folded and spliced back into modtest. If the symbol left of the
                    // hit is again × or a division sign, check is set and the outer loop matches
                    // the new text, which folds the run leftward. Example: '2~×~3~×~4$r' becomes
                    // '2~×~12$r' and then '24$r'.
                    while (displayfind.find()) {
                        int idx1 = displayfind.start();
                        int idx2 = displayfind.end() - 2;
                        String termbefore = modtest.substring(0, idx1);
                        // Debug traces of the text before the match and of the matched term,
                        // written to the Android log under the tag 'MyTag'.
                        Log.d("MyTag", "before = " + termbefore);
                        String term = modtest.substring(idx1, idx2);
                        Log.d("MyTag", "modtest = " + term);

                        if (term.contains("×")) {
                            result = new BigDecimal(term.substring(0, term.indexOf("~"))).multiply
                                    (new BigDecimal(term.substring(term.lastIndexOf("~") + 1)))
                                    .stripTrailingZeros();
                        } else {
                            BigDecimal divisor = new BigDecimal(term.substring(term.lastIndexOf("~") + 1));
                            // A zero divisor returns the sentinel instead of letting BigDecimal
                            // throw ArithmeticException.
                            if (divisor.compareTo(BigDecimal.ZERO) == 0) {
                                return "divide by zero";
                            }
                            result = new BigDecimal(term.substring(0, term.indexOf("~"))).divide(divisor, mc)
                                    .stripTrailingZeros();
                        }
                        modtest = termbefore + result.toPlainString() + modtest.substring(idx2);
                        check = false;
                        if (termbefore.length() != 0 && termbefore.endsWith("~")) {
                            String sign = termbefore.substring(termbefore.length() - 2,
                                    termbefore.length() - 1);
                            if (sign.equals("÷") || sign.equals("∕") || sign.equals("/") ||
                                    sign.equals("×")) {
                                // For the first segment any preceding × or division continues the
                                // fold; later segments continue only when termbefore holds more
                                // than two '~'.
                                if (q <= 1) {
                                    check = true;
                                } else {
                                    int count = 0;
                                    for (int x = 0; x < termbefore.length(); x++) {
                                        if (termbefore.charAt(x) == '~') {
                                            count++;
                                        }
                                    }
                                    check = count > 2;
                                }
                            }
                        }
                    }
                }

                //Do the final computation

                displaytext = before + modtest + after;
            }
        }

        // Token step. Splitting on '~' puts operands at even positions and the operators ×, ÷, ∕,
        // /, plus and minus at odd ones: '2~plus~3~×~4' gives [2, plus, 3, ×, 4].
        if (displaytext.contains("~")) {
            BigDecimal check;
            String test;
            String sign;
            BigDecimal checknumber;
            String test2;
            String test3;

            String[] startarray = displaytext.split("~");

            for (String aStartarray : startarray) {
                stringlist.add(aStartarray);
            }

            // Multiplication and division go first, from left to right. When the token after i is
            // one of them, the three tokens from i are replaced by their result and i stays put,
            // so chains fold in order: [8, ÷, 2, ×, 3] becomes [4, ×, 3] and then [12]. Otherwise
            // i moves on, and the loop ends when i reaches the last token.
            if (stringlist.contains("÷") || stringlist.contains("∕") || stringlist.contains
                    ("/") || stringlist.contains("×")) {
                int i = 0;
                do {

                    //divide or multiply neighbouring terms first
                    if (stringlist.get(i + 1).equals("÷") || stringlist.get(i + 1).equals
                            ("∕") || stringlist.get(i + 1).equals("/")) {

                        test = stringlist.get(i);
                        // Operands still holding a '$' marker are function terms and are computed
                        // by Computations first. NaN, Infinity and undefined from there stop the
                        // whole evaluation.
                        test = (test.contains("$")) ? Computations
                                .doComputations(test, mTrigs, undefined,
                                        isGreaterPrecision) : test;
                        if (test.equals("NaN")) {
                            return "NaN";
                        } else if (test.equals("Infinity") || test.equals("∞")) {
                            return "∞";
                        } else if (test.equals(undefined)) {
                            return undefined;
                        }
                        sign = stringlist.get(i + 2);
                        sign = (sign.contains("$")) ? Computations
                                .doComputations(sign, mTrigs, undefined,
                                        isGreaterPrecision) : sign;
                        if (sign.equals("NaN")) {
                            return "NaN";
                        } else if (sign.equals("Infinity") || sign.equals("∞")) {
                            return "∞";
                        } else if (sign.equals(undefined)) {
                            return undefined;
                        }
                        // A leading '--' is a double minus and is dropped so BigDecimal can parse
                        // '--5' as 5. A bare '--' of length 2 is left alone.
                        if (test.length() > 2 && test.startsWith("--")) {
                            test = test.substring(2);
                        }
                        if (sign.length() > 2 && sign.startsWith("--")) {
                            sign = sign.substring(2);
                        }

                        // compareTo ignores scale, so '0', '0.00' and '-0' all count as zero and
                        // return 'divide by zero'.
                        checknumber = new BigDecimal(sign);
                        if (checknumber.compareTo(BigDecimal.ZERO)
                                == 0) {
                            return "divide by zero";
                        }

                        check = new BigDecimal(test).divide
                                (new BigDecimal(sign), mc).stripTrailingZeros();

                        // Three removals at the same index delete the left operand, the operator
                        // and the right operand, because each removal shifts the rest down by one.
                        for (int c = 0; c <= 2; c++) {

                            stringlist.remove(i);
                        }
                        // The result goes in where the left operand was, so it becomes the left
                        // operand of any operator that follows.
                        stringlist.add(i, check.toPlainString());


                    } else if (stringlist.get(i + 1).equals("×")) {

                        test2 = stringlist.get(i);
                        test2 = (test2.contains("$")) ? Computations
                                .doComputations(test2, mTrigs, undefined,
                                        isGreaterPrecision) : test2;
                        if (test2.equals("NaN")) {
                            return "NaN";
                        } else if (test2.equals("Infinity") || test2.equals("∞")) {
                            return "∞";
                        } else if (test2.equals(undefined)) {
                            return undefined;
                        }
                        test3 = stringlist.get(i + 2);
                        test3 = (test3.contains("$")) ? Computations
                                .doComputations(test3, mTrigs, undefined,
                                        isGreaterPrecision) : test3;
                        if (test3.equals("NaN")) {
                            return "NaN";
                        } else if (test3.equals("Infinity") || test3.equals("∞")) {
                            return "∞";
                        } else if (test3.equals(undefined)) {
                            return undefined;
                        }
                        if (test2.length() > 2 && test2.startsWith("--")) {
                            test2 = test2.substring(2);
                        }
                        if (test3.length() > 2 && test3.startsWith("--")) {
                            test3 = test3.substring(2);
                        }

                        // Products also go through mc, so they are held to 308 significant digits.
                        check = new BigDecimal(test2).multiply(
                                new BigDecimal(test3), mc).stripTrailingZeros();

                        for (int c = 0; c <= 2; c++) {

                            stringlist.remove(i);
                        }
                        // As with division, the product replaces the three tokens and i stays,
                        // ready for the next operator.
                        stringlist.add(i, check.toPlainString());
                    } else {
                        i++;
                    }

                } while (i < stringlist.size() - 1);
            }
            // Plus and minus come last. In a copy of the list the words become '1' and '2' so a
            // switch can pick the step. By now odd positions are expected to hold only these
            // codes; any other token there makes parseInt throw.
            if (stringlist.contains("plus") || stringlist.contains("minus")) {
                String[] currencyarray = new String[stringlist.size()];
                for (int i = 0; i < stringlist.size(); i++) {
                    currencyarray[i] = stringlist.get(i).equals("plus") ? "1" : stringlist
                            .get(i).equals("minus") ? "2" : stringlist.get(i);
                }

                int stringlistsize = stringlist.size();
                // The first operand starts the running total.
                test2 = currencyarray[0];
                test2 = (test2.contains("$")) ? Computations
                        .doComputations(test2, mTrigs, undefined,
                                isGreaterPrecision) : test2;
                if (test2.equals("NaN")) {
                    return "NaN";
                } else if (test2.equals("Infinity") || test2.equals("∞")) {
                    return "∞";
                } else if (test2.equals(undefined)) {
                    return undefined;
                }
                if (test2.length() > 2 && test2.startsWith("--")) {
                    test2 = test2.substring(2);
                }

                result = new BigDecimal(test2);
                // x walks the operator positions 1, 3, 5 and so on, with the operand at x + 1.
                for (int x = 1; x < stringlistsize; x += 2) {
                    String test4 = currencyarray[x + 1];
                    test4 = (test4.contains("$")) ? Computations
                            .doComputations(test4, mTrigs, undefined,
                                    isGreaterPrecision) : test4;
                    if (test4.length() > 2 && test4.startsWith("--")) {
                        test4 = test4.substring(2);
                    }
                    if (test4.equals("NaN")) {
                        return "NaN";
                    } else if (test4.equals("Infinity") || test4.equals("∞")) {
                        return "∞";
                    } else if (test4.equals(undefined)) {
                        return undefined;
                    }

                    // The running total rounded to 15 and to 14 decimal places is compared with
                    // the next operand: as text for 15 places and as doubles for 14.
                    BigDecimal threshold = result.setScale(15, BigDecimal.ROUND_HALF_UP);
                    BigDecimal threshold2 = result.setScale(14, BigDecimal.ROUND_HALF_UP);

                    switch (Integer.parseInt(currencyarray[x])) {

                        case 1:
                            // Adding an operand equal to the total by either test gives twice the
                            // operand, which drops digits beyond those places: a total of
                            // 0.300000000000000001 plus 0.3 gives 0.6.
                            if (threshold.toPlainString()
                                    .equals(test4) || Double.parseDouble(threshold2.toPlainString())
                                    == Double.parseDouble(test4)) {
                                //times by 2

                                result = new BigDecimal(test4).add(new BigDecimal(test4), mc)
                                        .stripTrailingZeros();

                            } else {
                                result = result.add((new BigDecimal(test4)), mc)
                                        .stripTrailingZeros();
                            }
                            break;

                        case 2:
                            // Subtracting an operand equal to the total gives exactly zero:
                            // 1.000000000000000001 minus 1 yields 0 rather than 1E-18.
                            if (threshold.toPlainString().equals(test4) || Double.parseDouble
                                    (threshold2.toPlainString())
                                    == Double.parseDouble(test4)) {
                                result = BigDecimal.ZERO;
                            } else {
                                result = result.subtract((new BigDecimal(test4)), mc)
                                        .stripTrailingZeros();
                            }
                            break;
                    }

                }
            } else {

                // No plus or minus: the first token is taken as the result, normally the only one
                // left after the ×/÷ pass.
                test = stringlist.get(0);
                test = (test.contains("$")) ? Computations
                        .doComputations(test, mTrigs, undefined,
                                isGreaterPrecision) : test;
                if (test.equals("NaN")) {
                    return "NaN";
                } else if (test.equals("Infinity") || test.equals("∞")) {
                    return "∞";
                } else if (test.equals(undefined)) {
                    return undefined;
                }
                if (test.length() > 2 && test.startsWith("--")) {
                    test = test.substring(2);
                }
                result = new BigDecimal(test);
            }

            stringlist.clear();
            // Any zero, whatever its scale, is replaced by BigDecimal.ZERO so it prints as '0' and
            // not, say, '0.00'.
            if (result.compareTo(BigDecimal.ZERO) == 0) {
                result = BigDecimal.ZERO;
            }
            return result.toPlainString();

        } else {
            // Without '~' the text is a single operand. Every '--' is deleted, so '--5' reads as
            // 5.
            if (displaytext.contains("--")) {
                displaytext = displaytext.replaceAll("--", "");
            }
            // A function term marked with '$' is computed by Computations. A NaN, Infinity or
            // undefined result from it ends the call.
            displaytext = (displaytext.contains("$")) ? Computations
                    .doComputations(displaytext, mTrigs, undefined,
                            isGreaterPrecision) : displaytext;
            if (displaytext.equals("NaN")) {
                return "NaN";
            } else if (displaytext.equals("Infinity") || displaytext.equals("∞")) {
                return "∞";
            } else if (displaytext.equals(undefined)) {
                return undefined;
            }
            result = new BigDecimal(displaytext);
            if (result.compareTo(BigDecimal.ZERO) == 0) {
                result = BigDecimal.ZERO;
            }
            return result.toPlainString();
        }
    }

    /**
     * Reduces text with '#'-delimited bracket groups, or with '@'-delimited parenthesis groups
     * when there is no '#', using the same innermost-first splicing as doCalculations. Text with
     * neither '#' nor '@' comes back unevaluated. With '@' but no '(' it is evaluated whole.
     */
    static private String doBrackets(String inputtext, int mTrigs, String undefined,
                                     boolean isGreaterPrecision) {
        String modtest;
        String before;
        String after;
        String modtest2;
        // result starts as the input, so text without '#' or '@' is returned as it came.
        String result = inputtext;
        if (inputtext.contains("#")) {

            // Same walk as the bracket path of doCalculations: parentheses inside each '#' piece
            // first, then the piece's brackets, then the joined text.
            String[] applybrackets = inputtext.split("#");
            String bracketstext = "";
            for (int c = 0; c < applybrackets.length; c++) {
                if (applybrackets[c].contains("(")) {
                    String[] applyparenthesis = applybrackets[c].split("@");
                    String parenthesistext = "";
                    before = "";
                    for (String anApplyparenthesis : applyparenthesis) {
                        modtest = anApplyparenthesis;
                        if (modtest.contains("(")) {
                            before = "";
                            // The text between the first '(' and the last ')' keeps nested groups
                            // for the loop below.
                            modtest = modtest.substring(modtest.indexOf("(") + 1,
                                    modtest.lastIndexOf(")"));
                            if (modtest.contains("(")) {
                                // Innermost group first: last '(' to the first ')' after it,
                                // evaluated and spliced back until no '(' remains.
                                while (modtest.contains("(")) {
                                    before = modtest.substring(0, modtest.lastIndexOf("("));
                                    modtest = modtest.substring(modtest.lastIndexOf("("));
                                    modtest2 = doStandardcalc(modtest.substring(1, modtest
                                            .indexOf(")")), mTrigs, undefined,
                                            isGreaterPrecision);
                                    if (modtest2.equals("divide by zero")) {
                                        return "divide by zero";
                                    } else if (modtest2.equals("∞")) {
                                        return "∞";
                                    } else if (modtest2.equals(undefined)) {
                                        return undefined;
                                    } else {
                                        before = before + modtest2;
                                    }
                                    after = modtest.substring(modtest.indexOf(")") + 1);
                                    modtest = before + after;
                                    before = "";
                                }
                            }
                            modtest2 = doStandardcalc(modtest, mTrigs, undefined,
                                    isGreaterPrecision);
                            if (modtest2.equals("divide by zero")) {
                                return "divide by zero";
                            } else if (modtest2.equals("∞")) {
                                return "∞";
                            } else if (modtest2.equals(undefined)) {
                                return undefined;
                            } else {
                                parenthesistext = parenthesistext + before + modtest2;
                            }
                        } else {
                            // Operators and numbers between groups are kept so the joined text
                            // still reads as an expression.
                            parenthesistext = parenthesistext + modtest;
                        }
                    }
                    applybrackets[c] = parenthesistext;
                }
                if (applybrackets[c].contains("[")) {
                    modtest = applybrackets[c];
                    // Dropping the first and last characters assumes the piece is written '[...]'.
                    modtest = modtest.substring(1, modtest.length() - 1);
                    before = "";
                    if (modtest.contains("[")) {
                        // Nested brackets are collapsed innermost first, each replaced by its
                        // value.
                        while (modtest.contains("[")) {
                            before = modtest.substring(0, modtest.lastIndexOf("["));
                            modtest = modtest.substring(modtest.lastIndexOf("["));
                            modtest2 = doStandardcalc(modtest.substring(1, modtest.indexOf("]")),
                                    mTrigs, undefined, isGreaterPrecision);
                            if (modtest2.equals("divide by zero")) {
                                return "divide by zero";
                            } else if (modtest2.equals("∞")) {
                                return "∞";
                            } else if (modtest2.equals(undefined)) {
                                return undefined;
                            } else {
                                before = before + modtest2;
                            }
                            after = modtest.substring(modtest.indexOf("]") + 1);
                            modtest = before + after;
                            before = "";
                        }
                    }
                    modtest2 = doStandardcalc(modtest, mTrigs, undefined,
                            isGreaterPrecision);
                    if (modtest2.equals("divide by zero")) {
                        return "divide by zero";
                    } else if (modtest2.equals("∞")) {
                        return "∞";
                    } else if (modtest2.equals(undefined)) {
                        return undefined;
                    } else {
                        bracketstext = bracketstext + modtest2;
                    }
                } else {
                    // Pieces without '[' are copied unchanged between the reduced groups.
                    bracketstext = bracketstext + applybrackets[c];
                }
            }
            //Do the final computation
            result = doStandardcalc(bracketstext, mTrigs, undefined,
                    isGreaterPrecision);
            // Sentinels are returned as they are; any other result falls through to the final
            // return.
            if (result.equals("divide by zero")) {
                return "divide by zero";
            } else if (result.equals("∞")) {
                return "∞";
            } else if (result.equals(undefined)) {
                return undefined;
            }
        } else {
            // Without '#', only '@'-split parenthesis groups are handled.
            if (inputtext.contains("@")) {
                if (inputtext.contains("(")) {
                    String[] applyparenthesis = inputtext.split("@");
                    String parenthesistext = "";

                    for (String anApplyparenthesis : applyparenthesis) {
                        if (anApplyparenthesis.contains("(")) {
                            before = "";
                            // The outermost group's contents, from the first '(' to the last ')'.
                            modtest = anApplyparenthesis.substring(anApplyparenthesis.indexOf("(")
                                    + 1, anApplyparenthesis.lastIndexOf(")"));
                            if (modtest.contains("(")) {
                                while (modtest.contains("(")) {
                                    before = modtest.substring(0, modtest.lastIndexOf("("));
                                    modtest = modtest.substring(modtest.lastIndexOf("("));
                                    modtest2 = doStandardcalc(modtest.substring(1, modtest
                                            .indexOf(")")), mTrigs, undefined,
                                            isGreaterPrecision);
                                    if (modtest2.equals("divide by zero")) {
                                        return "divide by zero";
                                    } else if (modtest2.equals("∞")) {
                                        return "∞";
                                    } else if (modtest2.equals(undefined)) {
                                        return undefined;
                                    } else {
                                        before = before + modtest2;
                                    }
                                    after = modtest.substring(modtest.indexOf(")") + 1);
                                    modtest = before + after;
                                    before = "";
                                }
                            }
                            modtest2 = doStandardcalc(modtest, mTrigs, undefined,
                                    isGreaterPrecision);
                            if (modtest2.equals("divide by zero")) {
                                return "divide by zero";
                            } else if (modtest2.equals("∞")) {
                                return "∞";
                            } else if (modtest2.equals(undefined)) {
                                return undefined;
                            } else {
                                parenthesistext = parenthesistext + before + modtest2;
                            }
                        } else {
                            parenthesistext = parenthesistext + anApplyparenthesis;
                        }
                    } //Do the final computation
                    // Every group is now a number, so the joined text gets one last flat
                    // evaluation.
                    result = doStandardcalc(parenthesistext, mTrigs,
                            undefined, isGreaterPrecision);
                } else {
                    // '@' is present but there are no parentheses, so the whole text is evaluated
                    // flat.
                    result = doStandardcalc(inputtext, mTrigs, undefined, isGreaterPrecision);
                }
                if (result.equals("divide by zero")) {
                    return "divide by zero";
                } else if (result.equals("∞")) {
                    return "∞";
                } else if (result.equals(undefined)) {
                    return undefined;
                }
            }
        }

        return result;
    }

    /**
     * Reports whether check has as many ']' as '['. Only the counts are compared, not their order,
     * so ']x[' also counts as balanced. '#[100' ends at depth 1 and gives false.
     */
    static private boolean doCheck4Brackets(String check) {
        int depth = 0;
        for (int x = 0; x < check.length(); x++) {
            String important = String.valueOf(check.charAt(x));
            if (important.equals("[")) {
                depth++;
            } else if (important.equals("]")) {
                depth--;
            }
        }
        return depth == 0;
    }

    /**
     * Rewrites each percentage term '$Γ<number><%…>}:' that is directly followed by a multiply or
     * divide symbol into an explicit division, so the percentage loop in doStandardcalc never sees
     * it. '$Γ5%}:~×~3' becomes '5~/~100~×~3'. The number may be negative or decimal but must have
     * no '_' prefix or exponent for a rule to match. Each block of rules runs only when '}:'
     * followed by its operator occurs in the text.
     */
    static private String doCheckPercentages(String displaytext) {
        //compute % sign if exists
        //percentages followed by a multiply or divide sign become a division
        if (displaytext.contains("}:~\u00D7~")) {
            // Group 2 is the number and group 7 the operator with its tildes. '$Γ' and the '%…}:'
            // run are dropped. With ten '%' signs the divisor is 10^20, i.e. 100 per sign:
            // '$Γ2%%%%%%%%%%}:~×~4' becomes '2~/~100000000000000000000~×~4'.
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%%%%%\\}:)(~\u00D7~)", "$2~/~100000000000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%%%%\\}:)(~\u00D7~)", "$2~/~1000000000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%%%\\}:)(~\u00D7~)", "$2~/~10000000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%%\\}:)(~\u00D7~)", "$2~/~100000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%\\}:)(~\u00D7~)", "$2~/~1000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%" +
                    "%\\}:)(~\u00D7~)", "$2~/~10000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%" +
                    "%\\}:)(~\u00D7~)", "$2~/~100000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%\\}:)" +
                    "(~\u00D7~)", "$2~/~1000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%\\}:)" +
                    "(~\u00D7~)", "$2~/~100$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%\\}:)" +
                    "(~\u00D7~)", "$2~/~100$7");
        }
        // Same rewrites for a term followed by '÷'.
        if (displaytext.contains("}:~÷~")) {
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%%%%%\\}:)(~÷~)", "$2~/~100000000000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%%%%\\}:)(~÷~)", "$2~/~1000000000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%%%\\}:)(~÷~)", "$2~/~10000000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%%\\}:)(~÷~)", "$2~/~100000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%\\}:)(~÷~)", "$2~/~1000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "\\}:)(~÷~)", "$2~/~10000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%" +
                    "\\}:)(~÷~)", "$2~/~100000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%\\}" +
                    ":)(~÷~)", "$2~/~1000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%\\}:)" +
                    "(~÷~)", "$2~/~100$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%\\}:)" +
                    "(~÷~)", "$2~/~100$7");
        }

        // Same rewrites for a term followed by the division slash '∕'.
        if (displaytext.contains("}:~∕~")) {
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%%%%%\\}:)(~∕~)", "$2~/~100000000000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%%%%\\}:)(~∕~)", "$2~/~1000000000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%%%\\}:)(~∕~)", "$2~/~10000000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%%\\}:)(~∕~)", "$2~/~100000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%\\}:)(~∕~)", "$2~/~1000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "\\}:)(~∕~)", "$2~/~10000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%" +
                    "\\}:)(~∕~)", "$2~/~100000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%\\" +
                    "}:)(~∕~)", "$2~/~1000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%\\}" +
                    ":)(~∕~)", "$2~/~100$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%\\}" +
                    ":)(~∕~)", "$2~/~100$7");
        }

        // Same rewrites for a term followed by a plain '/'.
        if (displaytext.contains("}:~/~")) {
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%%%%%\\}:)(~/~)", "$2~/~100000000000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%%%%\\}:)(~/~)", "$2~/~1000000000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%%%\\}:)(~/~)", "$2~/~10000000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%%\\}:)(~/~)", "$2~/~100000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%%" +
                    "%\\}:)(~/~)", "$2~/~1000000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%%" +
                    "%\\}:)(~/~)", "$2~/~10000000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%" +
                    "%\\}:)(~/~)", "$2~/~100000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%%%" +
                    "\\}:)(~/~)", "$2~/~1000000$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%\\" +
                    "}:)(~/~)", "$2~/~100$7");
            displaytext = displaytext.replaceAll("(\\$\u0393)((-)?(\\d+)(\\.\\d+)?)(%\\" +
                    "}:)(~/~)", "$2~/~100$7");
        }
        // Terms followed by anything else, such as plus or minus, keep their '$Γ' form for the
        // loop in doStandardcalc.
        return displaytext;
    }
}
