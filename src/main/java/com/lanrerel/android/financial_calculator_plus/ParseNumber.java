package com.lanrerel.android.financial_calculator_plus;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns an internal formula string into display text. Each "$" marker is rewritten by its own
 * pass, in a fixed order. When a sub-result is computed it is wrapped as "£shown~=~value¥".
 * Numbers are then reformatted and bracket markers become plain brackets. All working state lives
 * in static fields, so the passes of one call share and overwrite them.
 *
 * Static class to handle the formatting of parsed function tokens into HTML with <sup> and <sub>.
 */
public class ParseNumber {
    /**
     * Compiled again from regex at the start of every regex-based step (the e-power and anti-log
     * passes and each helper), so a pattern left by an earlier step is never reused for matching.
     */
    private static Pattern pattern;
    /**
     * matcher: The matcher, pattern, regex and terms are static, so every call overwrites them. Two calls
     * running at once would overwrite each other's values.
     */
    private static Matcher matcher;
    /**
     * regex, term1 and term2 are set again by each pass before use. term1 and term2 hold the
     * display text placed before and after an operand.
     *
     * regex: Each call overwrites regex, term1, term2, pattern and matcher, and compile carries over from
     * one call to the next, because all of them are static.
     *
     * term1: term1 and term2 are set only when the text contains one of the listed markers. A call where
     * none is present keeps the pair left by the previous call.
     */
    private static String regex = "", term1 = "", term2 = "";
    /**
     * Becomes true once a step has judged the operand just matched to be complete, meaning its
     * value should be computed and shown after "~=~". The e-power pass, the anti-log pass and
     * doTrigLogs set it, and each sets it back to false right after the replacement that used it.
     */
    private static boolean compile;
    /**
     * Working pieces shared by the passes. Most passes cut num into previous (text ahead of the
     * operand), before (the left side or the operand itself) and after (the remainder), then
     * rebuild num from them, so each pass assigns these before reading them. They are
     * package-visible and static, so their last values stay set after the call returns.
     */
    static String before = "", after = "", previous = "";

    //******* THIS METHOD WILL REPLACE VARIABLES AND PARSE A NUMBER TO FORMATTED NUMBER **********
    public static String doParseNumber(String num, String decimalSymbol, int NumberFormat, int decimalPlaces, int degreesRadians, boolean calculate, boolean colourBrackets, boolean exponentIsShown, String Lang, boolean systemlogs) {
        // Main entry. num is the internal formula. NumberFormat 0 skips number reformatting and
        // only swaps "." for decimalSymbol; higher values send each number through FormatNumber
        // together with decimalPlaces and exponentIsShown. degreesRadians, Lang and systemlogs are
        // passed unchanged to the computing helpers, calculate allows values to be computed, and
        // colourBrackets enables the final colouring. An empty formula is returned at once, so no
        // pass and no formatting step runs on it.
        if (num.length() == 0) {
            return num;
        } else {
            int end;
            // 308 significant digits with HALF_UP rounding, used by the divisions in the
            // percentage pass. A BigDecimal divide without a MathContext throws on a
            // non-terminating result such as 1 divided by 3, so every division in that pass takes
            // this context.
            MathContext precision = new MathContext(308, RoundingMode.HALF_UP);//******** high precision for the percentage computations *********//
            //******** start of sigma substitution *********//
            while (num.contains("$Σ")) {
                // Each round takes the first "$Σ" group, whose payload lies between "¶[" and the
                // first "]¶"; before first holds everything up to and including that "]¶". Only
                // the "[...]" payload is kept and the "$Σ…¶" wrapping is dropped, e.g.
                // "2~plus~$Σ¶[3~plus~4]¶" becomes "2~plus~[3~plus~4]". Every round removes one
                // "$Σ", which is how the loop ends.
                before = num.substring(0, num.indexOf("]¶") + 2);
                if (num.indexOf("]¶") == num.length() - 2) {
                    after = "";
                } else {
                    after = num.substring(num.indexOf("]¶") + 2);
                }
                previous = before.substring(0, before.indexOf("$Σ"));
                // When the text up to the first "]¶" holds a degree sign or an apostrophe, the
                // payload keeps its text through its last "~" and then resumes two characters
                // after its last "=", so whatever lies between those two points is cut out.
                if (before.contains("°") || before.contains("'")) {
                    before = before.substring(before.indexOf("¶[") + 1, before.indexOf("]¶") + 1);
                    before = before.substring(0, before.lastIndexOf("~") + 1) + before.substring(before.lastIndexOf("=") + 2);
                } else {
                    before = before.substring(before.indexOf("¶[") + 1, before.indexOf("]¶") + 1);
                }
                num = previous + before + after;
                // Cleared because these fields are static; the next round, or the next pass, would
                // otherwise start from this round's pieces.
                previous = "";
                before = "";
                after = "";
            }
            //******** end of sigma substitution *********//
            //******** start of product substitution *********//
            while (num.contains("$Ω")) {
                // Same unwrapping as the sigma pass, here for "$Ω" groups delimited by "§[" and
                // "]§", with no degree handling.
                before = num.substring(0, num.indexOf("]§") + 2);
                if (num.indexOf("]§") == num.length() - 2) {
                    after = "";
                } else {
                    after = num.substring(num.indexOf("]§") + 2);
                }
                // If the first "]§" comes before any "$Ω", that "]§" does not close a product
                // group and nothing here can consume the marker. The loop then stops and leaves
                // the remaining "$Ω" text in place rather than repeating forever. Any leftover "§"
                // is removed near the end of the method.
                if (before.contains("$Ω")) {
                    previous = before.substring(0, before.indexOf("$Ω"));
                    before = before.substring(before.indexOf("§[") + 1, before.indexOf("]§") + 1);
                    num = previous + before + after;
                    before = "";
                    after = "";
                } else {
                    break;
                }
            }
            //******** end of product substitution *********//
            //******** start of percentage substitution *********//
            if (calculate) {
                while (num.contains("$Γ")) {
                    // previous is the text ahead of the first "$Γ", before runs from that marker
                    // through the first "}:", and after is everything past "}:". The slicing
                    // relies on the first "}:" following the first "$Γ".
                    previous = num.substring(0, num.indexOf("$Γ"));
                    // before still starts with the two-character "$Γ" marker and ends with "}:".
                    // The branches below drop both with substring(2) and replace before showing
                    // it.
                    before = num.substring(num.indexOf("$Γ"), num.indexOf("}:") + 2);
                    after = num.substring(num.indexOf("}:") + 2);
                    // A percent with nothing on its left, one that opens a "[" group, or one
                    // sitting at index 5 of a "SCI:" formula has no left operand to apply to. Only
                    // its markers are removed, e.g. "$Γ50%}:" becomes "50%". Java's && binds
                    // tighter than ||, so the "SCI:" test needs both of its parts to hold.
                    if (previous.equals("") || previous.endsWith("[") || num.contains("SCI:") && num.startsWith("$Γ", 5)) {
                        num = previous + before.substring(2).replace("}:", "") + after;
                    } else {
                        // Without a "~" anywhere after the group there is no following term, so
                        // the percent is shown but not computed (the else at the end of this
                        // block).
                        if (after.contains("~")) {
                            // All is the text between "$Γ" and "}:". The number of "%" signs
                            // becomes percentage and cal2 keeps the rest, e.g. All "10%%" gives
                            // cal2 "10" and percentage 4 − 2 = 2.
                            String All = before.substring(2, before.indexOf("}:"));
                            int totalPercentage = All.length();
                            String cal2 = All.replaceAll("%", "");
                            int percentage = totalPercentage - cal2.length();
                            boolean percent;
                            // A percent amount that is itself a round-bracket group is evaluated
                            // through doBrackets, and percent is switched off, so this percentage
                            // is displayed rather than fed into the arithmetic below.
                            if (cal2.contains("]#")) {
                                cal2 = doBrackets(cal2, degreesRadians, Lang, systemlogs);
                                percent = false;
                            } else if (cal2.endsWith("]")) {
                                cal2 = "#" + cal2 + "#";
                                cal2 = doBrackets(cal2, degreesRadians, Lang, systemlogs);
                                percent = false;
                            } else {
                                percent = true;
                            }
                            // Walks previous from its end leftwards and records up to three "~"
                            // positions: position3 is the nearest (just before the percent),
                            // position2 the one before the operator word, and position1 the one
                            // before the left operand. For previous "200~plus~" the walk ends with
                            // x = 2, position3 = 8 and position2 = 3.
                            int z = previous.length() - 1;
                            int x = 0, position1 = 0, position2 = 0, position3 = 0;
                            boolean isBrackets = false, isRoundBrackets = false;
                            while (z >= 0) {
                                if (previous.charAt(z) == '~') {
                                    x++;
                                    if (x == 1) {
                                        position3 = z;
                                    }
                                    if (x == 2) {
                                        position2 = z;
                                    }
                                    if (x == 3) {
                                        position1 = z;
                                        break;
                                    }
                                }
                                // A "#" directly after "]" ends a round-bracket operand; the walk
                                // stops there and the operand is taken from the last "#[" further
                                // below.
                                if (previous.charAt(z) == '#' && z > 0 && previous.charAt(z - 1) == ']') {
                                    isRoundBrackets = true;
                                    break;
                                }
                                // A plain "]" ends a square-bracket operand; the walk stops and
                                // the matching "[" is searched for further below.
                                if (previous.charAt(z) == ']') {
                                    isBrackets = true;
                                    break;
                                }
                                z--;
                            }
                            // E1 is the operator word between position2 and position3, e.g. "plus"
                            // for "200~plus~". Only "plus", "minus", "×", "/" and "÷" lead to a
                            // computed value in the switch below.
                            String E1 = previous.substring(position2 + 1, position3);
                            // The percent is left for display, not computed, when the term after
                            // it is another "$Γ" group, when an "=" follows straight after the
                            // "~", or when a plus or minus percent is followed by a multiply or
                            // divide sign. Java's && binds tighter than ||, so the first test
                            // needs both the length check and the "$Γ" match.
                            if (after.startsWith("~")) {
                                String E2 = after.substring(1);
                                int remaining = E2.substring(E2.indexOf("~")).length();
                                if (remaining > 2 && E2.substring(E2.indexOf("~") + 1, E2.indexOf("~") + 3).equals("$Γ") || E2.startsWith("=")
                                        || (E1.equals("plus") || E1.equals("minus")) && (E2.startsWith("÷") || E2.startsWith("∕") || E2.startsWith("/") || E2.startsWith("×"))) {
                                    percent = false;
                                }
                            }
                            String E;
                            if (isRoundBrackets) {
                                // The round-bracket operand runs from the last "#[" through the
                                // last "]#" of previous, brackets included, and is evaluated by
                                // doBrackets.
                                E = previous.substring(previous.lastIndexOf("#["), previous.lastIndexOf("]#") + 2);
                                E = doBrackets(E, degreesRadians, Lang, systemlogs);
                                percent = false;
                            } else if (isBrackets) {
                                // For a square-bracket operand, "]" and "[" are counted leftwards
                                // from two places before position2 until an unmatched "[" is
                                // found, so nested groups such as "[1~plus~[2]]" are taken whole.
                                // position1 then marks that "[" and the group is wrapped in "#"
                                // for doBrackets.
                                int brackets = 0;
                                for (z = previous.substring(0, position2).length() - 2; z >= 0; z--) {
                                    if (previous.charAt(z) == ']') {
                                        brackets++;
                                    }
                                    if (previous.charAt(z) == '[' && brackets > 0) {
                                        brackets--;
                                    } else if (previous.charAt(z) == '[' && brackets == 0) {
                                        position1 = z;
                                        break;
                                    }
                                }
                                E = "#" + previous.substring(position1, position2) + "#";
                                E = doBrackets(E, degreesRadians, Lang, systemlogs);
                                percent = false;
                            } else {
                                // With three "~" found, the left operand lies between the third
                                // and the second. With fewer, it runs from the start of previous
                                // to position2, e.g. "200" for "200~plus~".
                                if (x == 3) {
                                    E = previous.substring(position1 + 1, position2);
                                } else {
                                    E = previous.substring(0, position2);
                                }
                            }
                            String Evalue = "";
                            // Evalue keeps only number characters (digits, ".", "-", "+", "E").
                            // Any other character, such as a letter or bracket left in the
                            // operand, switches percent off, which leaves the BigDecimal
                            // arithmetic below to operands made only of these characters.
                            for (z = 0; z < E.length(); z++) {
                                if (Character.isDigit(E.charAt(z)) || E.charAt(z) == '.' || E.charAt(z) == '-' || E.charAt(z) == '+' || E.charAt(z) == 'E') {
                                    Evalue = Evalue + E.charAt(z);
                                } else {
                                    percent = false;
                                }
                            }
                            if (percent) {
                                BigDecimal answer;
                                // For plus and minus the percent is taken of the left operand:
                                // Evalue × cal2 / 100. Each extra "%" multiplies by Evalue and
                                // divides by 100 again. For ×, / and ÷ the percent is just cal2
                                // divided by 100, once per "%". With Evalue 200 and "10%" the
                                // answer is 20; with "10%%" it becomes 20 × 200 / 100 = 40.
                                if (E1.equals("plus") || E1.equals("minus")) {
                                    answer = new BigDecimal(Evalue).multiply(new BigDecimal(cal2)).divide(new BigDecimal("100"), precision);
                                    for (x = 1; x < percentage; x++) {
                                        answer = answer.multiply(new BigDecimal(Evalue)).divide(new BigDecimal("100"), precision);
                                    }
                                } else {
                                    // Example: "50~×~$Γ20%}:" gives 20 / 100 = 0.2 as the percent
                                    // value, which the switch then multiplies with 50.
                                    answer = new BigDecimal(cal2).divide(new BigDecimal("100"), precision);
                                    for (x = 1; x < percentage; x++) {
                                        answer = answer.divide(new BigDecimal("100"), precision);
                                    }
                                }
                                String percent1 = answer.toString();
                                // E1 picks the operation between Evalue and the percent value; an
                                // operator outside these cases leaves num empty. Traced:
                                // "200~plus~$Γ10%}:~plus~5" gives 200 + 20 = 220, and
                                // "50~×~$Γ20%}:~plus~1" gives 50 × 0.2 = 10.0.
                                switch (E1) {
                                    case "plus":
                                        num = new BigDecimal(Evalue).add(new BigDecimal(percent1)).toString();
                                        break;
                                    case "minus":
                                        num = new BigDecimal(Evalue).subtract(new BigDecimal(percent1)).toString();
                                        break;
                                    case "×":
                                        num = new BigDecimal(Evalue).multiply(new BigDecimal(percent1)).toString();
                                        break;
                                    case "/":
                                    case "÷":
                                        // Division uses the same 308-digit context, so a quotient
                                        // such as 10 divided by 0.3 is rounded instead of
                                        // throwing.
                                        num = new BigDecimal(Evalue).divide(new BigDecimal(percent1), precision).toString();
                                        break;
                                    default:
                                        num = "";
                                        break;
                                }
                                // before becomes the percent as it is shown, without markers, e.g.
                                // "10%".
                                before = before.substring(2).replace("}:", "");
                                // position1 stays 0 when fewer than three "~" were found. In that
                                // case the operand began at the start of previous, so all of
                                // previous is consumed. Otherwise previous is kept through the
                                // third "~", so the terms ahead of the operand survive.
                                if (position1 == 0) {
                                    previous = "";
                                } else {
                                    previous = previous.substring(0, position1 + 1);
                                }
                                // Rebuilds the formula with operand, operator and percent merged
                                // into one "£operand operator percent~=~value¥" unit, e.g. "£200
                                // plus 10%~=~220¥~plus~5". The rest of the formula follows
                                // unchanged.
                                num = previous + "£" + Evalue + " " + E1 + " " + before + "~=~" + num + "¥" + after;
                            } else {
                                // Shown but not computed: only "$Γ" and "}:" go, and the operand
                                // stays in previous as it was.
                                before = before.substring(2).replace("}:", "");
                                num = previous + before + after;
                            }
                        } else {
                            before = before.substring(2).replace("}:", "");
                            num = previous + before + after;
                        }
                    }
                }
            } else {
                // Without calculate each group just loses its "$Γ" and "}:" markers, e.g.
                // "5~×~$Γ20%}:" becomes "5~×~20%".
                while (num.contains("$Γ")) {
                    previous = num.substring(0, num.indexOf("$Γ"));
                    before = num.substring(num.indexOf("$Γ") + 2, num.indexOf("}:"));
                    after = num.substring(num.indexOf("}:") + 2);
                    num = previous + before + after;
                }
            }
            //******** end of percentage substitution *********//
            //******** start of trig and log substitution *********//
            while (num.contains("$a") || num.contains("$b") || num.contains("$c") || num.contains("$d") || num.contains("$e") || num.contains("$f") || num.contains("$g") || num.contains("$h") || num.contains("$i") || num.contains("$j") || num.contains("$k") || num.contains("$l") || num.contains("$m") || num.contains("$n")) {
                // Each doTrigLogs call handles only the first code present in the order $a to $n
                // and rewrites its matches, so the loop repeats until all fourteen codes are gone.
                // A code that the helper's regex cannot match is swapped by its fallback
                // replaceAll, so later rounds still find less to do.
                num = doTrigLogs(num, degreesRadians, calculate, Lang, systemlogs);
            }
            //******** end of trig and log substitution *********//
            //******** start of e power substitution *********//
            while (num.contains("$Ã")) {
                // Display text around the exponent: "e" followed by a small superscript.
                term1 = "e<sup><small>";
                term2 = "</small></sup>";
                if (!num.contains("$Ã")) {
                    break;
                }
                // group 1: the operand ('#', ']', '@', digits, '.', 'E', '+', '-', '$', 'y', 'z', 'x'); group 2: the $Ã marker
                regex = "([#\\])@\\d.E+\\-$yzx]+)(\\$Ã)";
                // Group 1 is the exponent operand ahead of "$Ã". The class includes "$", so a
                // greedy run such as "2$" backs off until "\\$Ã" can match, leaving group 1 as
                // "2".
                pattern = Pattern.compile(regex);
                matcher = pattern.matcher(num);
                // The matcher keeps scanning num as it was when the matcher was made, while num
                // itself is rewritten inside the loop. end records that old length so that
                // num.length() − end tells how far later text has shifted.
                end = num.length();
                int position = 0;
                String Evalue, log1;
                int pos = 0;
                while ((matcher.find())) {
                    if (matcher.group(0).contains("#")) {
                        // An operand holding "#" belongs to a round-bracket group. position
                        // becomes the nearest "#" to the left of the match start, and pos = 1
                        // selects the splice-by-position rewrite below instead of a plain text
                        // replace.
                        for (int z = matcher.start() - 1; z >= 0; z--) {
                            if (num.charAt(z) == '#') {
                                position = z;
                                break;
                            }
                        }
                        pos = 1;
                    } else if (matcher.group(0).contains("]")) {
                        // For an operand holding "]", xx is the index just past that "]" in the
                        // current num, corrected by the length change. The scan back from there
                        // takes the nearest "[" as the operand's start.
                        int xx = (num.length() - end) + matcher.start();
                        xx += matcher.group(0).substring(0, matcher.group(0).indexOf("]") + 1).length();
                        for (int z = xx - 1; z >= 0; z--) {
                            if (num.charAt(z) == '[') {
                                position = z;
                                break;
                            }
                        }
                        pos = 1;
                    } else {
                        // A plain operand is computed only when calculate is set and something
                        // follows it: either a single ")" or "]" at the very end, or a "~", ")" or
                        // "]" right after the marker. An operand that ends the formula, or one
                        // containing any bracket character, is shown without a value.
                        if (calculate & matcher.end() < num.length()) {
                            if ((num.length() - matcher.end()) == 1) {
                                if (num.substring(matcher.end()).equals(")") || num.substring(matcher.end()).equals("]")) {
                                    if (!matcher.group(0).contains("]") && !matcher.group(0).contains("[") && !matcher.group(0).contains(")") && !matcher.group(0).contains("(")) {
                                        compile = true;
                                    }
                                }
                            } else if (num.startsWith("~", matcher.end()) || num.startsWith(")", matcher.end()) || num.startsWith("]", matcher.end())) {
                                if (!matcher.group(0).contains("]") && !matcher.group(0).contains("[") && !matcher.group(0).contains(")") && !matcher.group(0).contains("(")) {
                                    compile = true;
                                }
                            }
                        }
                    }
                    // log1 and Evalue here just hold the opening and closing display text of this
                    // pass.
                    log1 = term1;
                    Evalue = term2;
                    // With compile the exponent is shown and its value appended, e.g. "2$Ã~plus~1"
                    // becomes "£e<sup><small>2</small></sup>~=~v¥~plus~1", where v is what
                    // doComputations returns for "2$Ã".
                    if (compile) {
                        if (pos == 1) {
                            // Splices at position and at the first "$Ã" still in num, so the whole
                            // bracket group, from its "#" or "[", goes inside the superscript.
                            previous = num.substring(0, position);
                            before = num.substring(position, num.indexOf("$Ã"));
                            after = num.substring(num.indexOf("$Ã") + 2);
                            num = previous + "£" + log1 + before + Evalue + "~=~" + Computations.doComputations(matcher.group(0), degreesRadians, Lang, systemlogs) + "¥" + after;
                            pos = 0;
                        } else {
                            // String.replace rewrites every identical copy of the matched text,
                            // not only this match.
                            num = num.replace(matcher.group(0), "£" + log1 + matcher.group(1) + Evalue + "~=~" + Computations.doComputations(matcher.group(0), degreesRadians, Lang, systemlogs) + "¥");
                        }
                        compile = false;
                    } else {
                        // Without compile the same layout is built with no "£", value or "¥", e.g.
                        // "e<sup><small>2</small></sup>".
                        if (pos == 1) {
                            previous = num.substring(0, position);
                            before = num.substring(position, num.indexOf("$Ã"));
                            after = num.substring(num.indexOf("$Ã") + 2);
                            num = previous + log1 + before + Evalue + after;
                            pos = 0;
                        } else {
                            num = num.replace(matcher.group(0), log1 + matcher.group(1) + Evalue);
                        }
                    }
                }
            }
            //******** end of e power substitution *********//
            //******** start of anti-log substitution *********//
            while (num.contains("$Ç")) {
                // Anti-log pass: the same matching and splicing as the e-power pass, with "10" in
                // place of "e" and "$Ç" as the marker.
                term1 = "10<sup><small>";
                term2 = "</small></sup>";
                if (!num.contains("$Ç")) {
                    break;
                }
                // Same operand class as the e-power regex; group 1 is the operand and group 2 the
                // "$Ç" marker.
                regex = "([#\\])@\\d.E+\\-$yzx]+)(\\$Ç)";
                pattern = Pattern.compile(regex);
                matcher = pattern.matcher(num);
                end = num.length();
                int position = 0;
                String Evalue, log1;
                int pos = 0;
                while ((matcher.find())) {
                    // The bracket operands are found as in the e-power pass: the nearest "#"
                    // before the match, or the nearest "[" before the shifted "]".
                    if (matcher.group(0).contains("#")) {
                        for (int z = matcher.start() - 1; z >= 0; z--) {
                            if (num.charAt(z) == '#') {
                                position = z;
                                break;
                            }
                        }
                        pos = 1;
                    } else if (matcher.group(0).contains("]")) {
                        int xx = (num.length() - end) + matcher.start();
                        xx += matcher.group(0).substring(0, matcher.group(0).indexOf("]") + 1).length();
                        for (int z = xx - 1; z >= 0; z--) {
                            if (num.charAt(z) == '[') {
                                position = z;
                                break;
                            }
                        }
                        pos = 1;
                    } else {
                        // Same completeness test as the e-power pass: compute only when calculate
                        // is set and a "~", ")" or "]" follows a bracket-free operand.
                        if (calculate & num.length() > matcher.end()) {
                            if ((num.length() - matcher.end()) == 1) {
                                if (num.substring(matcher.end()).equals(")") || num.substring(matcher.end()).equals("]")) {
                                    if (!matcher.group(0).contains("]") && !matcher.group(0).contains("[") && !matcher.group(0).contains(")") && !matcher.group(0).contains("(")) {
                                        compile = true;
                                    }
                                }
                            } else if (num.startsWith("~", matcher.end()) || num.startsWith(")", matcher.end()) || num.startsWith("]", matcher.end())) {
                                if (!matcher.group(0).contains("]") && !matcher.group(0).contains("[") && !matcher.group(0).contains(")") && !matcher.group(0).contains("(")) {
                                    compile = true;
                                }
                            }
                        }
                    }
                    log1 = term1;
                    Evalue = term2;
                    // Rewrites in the same two ways as the e-power pass, e.g. "3$Ç" followed by
                    // "~" becomes "£10<sup><small>3</small></sup>~=~v¥".
                    if (compile) {
                        if (pos == 1) {
                            previous = num.substring(0, position);
                            before = num.substring(position, num.indexOf("$Ç"));
                            after = num.substring(num.indexOf("$Ç") + 2);
                            num = previous + "£" + log1 + before + Evalue + "~=~" + Computations.doComputations(matcher.group(0), degreesRadians, Lang, systemlogs) + "¥" + after;
                            pos = 0;
                        } else {
                            num = num.replace(matcher.group(0), "£" + log1 + matcher.group(1) + Evalue + "~=~" + Computations.doComputations(matcher.group(0), degreesRadians, Lang, systemlogs) + "¥");
                        }
                        compile = false;
                    } else {
                        if (pos == 1) {
                            previous = num.substring(0, position);
                            before = num.substring(position, num.indexOf("$Ç"));
                            after = num.substring(num.indexOf("$Ç") + 2);
                            num = previous + log1 + before + Evalue + after;
                            pos = 0;
                        } else {
                            num = num.replace(matcher.group(0), log1 + matcher.group(1) + Evalue);
                        }
                    }
                }
            }
            //******** end of anti-log substitution *********//
            //******** start of log substitution *********//
            while (num.contains("$o")) {
                // Log pass: the operand left of "$o" (value1) becomes the small subscript after
                // "log", and the operand right of it (value) follows the subscript.
                term1 = "log<sub><small>";
                term2 = "</small></sub>";
                if (!num.contains("$o")) {
                    break;
                }
                // Everything before the first "$o" is searched from its end for the left operand.
                // The choices are a trailing number, a "#[...]#" group, a "[...]" group, or
                // nothing.
                before = num.substring(0, num.indexOf("$o"));
                String value, value1;
                // The number scan runs left over digits, ".", "-", "+" and "E". For before
                // "3~plus~12" it stops at the "~" and gives value1 "12" and before "3~plus~". When
                // the whole prefix is numeric, it all becomes value1 and before is emptied.
                if (Character.isDigit(before.charAt(before.length() - 1))) {//number before $o
                    boolean calculate1 = false;
                    for (end = before.length() - 1; end >= 0; end--) {
                        if (!Character.isDigit(before.charAt(end)) &&
                                before.charAt(end) != '.' &&
                                before.charAt(end) != '-' &&
                                before.charAt(end) != '+' &&
                                before.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value1 = before.substring(end + 1);
                        before = before.substring(0, end + 1);
                    } else {
                        value1 = before;
                        before = "";
                    }
                } else if (before.endsWith("#")) {
                    // A round-bracket operand runs from the last "#[" to the end of before.
                    value1 = before.substring(before.lastIndexOf("#["));
                    before = before.substring(0, before.lastIndexOf("#["));
                } else if (before.endsWith("]")) {
                    // Counts nested "]" and "[" leftwards from the character before the final "]"
                    // until the matching "[" turns up, so "[1~plus~[2]]" is taken whole. Without a
                    // match, end drops below 0 and is reset to 0, so the whole prefix becomes the
                    // operand.
                    int brackets = 0;
                    for (end = before.length() - 2; end >= 0; end--) {
                        if (before.charAt(end) == ']') {
                            brackets++;
                        }
                        if (before.charAt(end) == '[' && brackets > 0) {
                            brackets--;
                        } else if (before.charAt(end) == '[' && brackets == 0) {
                            break;
                        }
                    }
                    if (end < 0) {
                        end = 0;
                    }
                    value1 = before.substring(end);
                    before = before.substring(0, end);
                } else {
                    value1 = "";
                }
                // The right operand is searched for in the text after "$o". The choices are a
                // number, a "#...]#" group, a nested "[...]" group, or nothing.
                after = num.substring(num.indexOf("$o") + 2);
                if (after.equals("")) {
                    value = "";
                } else if (Character.isDigit(after.charAt(0))) {
                    boolean calculate1 = false;    //number after $o
                    // The number scan stops at the first non-numeric character but never tests the
                    // last one, so when no stop is found the whole rest becomes the operand.
                    // "100~plus~1" gives "100" and leaves "~plus~1"; "100" alone gives "100".
                    for (end = 1; end < after.length() - 1; end++) {
                        if (!Character.isDigit(after.charAt(end)) &&
                                after.charAt(end) != '.' &&
                                after.charAt(end) != '-' &&
                                after.charAt(end) != '+' &&
                                after.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value = after.substring(0, end);
                        after = after.substring(end);
                    } else {
                        value = after;
                        after = "";
                    }
                } else if (after.startsWith("#")) {
                    if (after.contains("]#")) {
                        // A round-bracket operand ends at the first "]#"; without one, the whole
                        // rest is taken.
                        value = after.substring(0, after.indexOf("]#") + 2);
                        after = after.substring(after.indexOf("]#") + 2);
                    } else {
                        value = after;
                        after = "";
                    }
                } else if (after.startsWith("[")) {
                    boolean calculate1 = false;
                    int brackets = 0;
                    for (end = 1; end < after.length(); end++) {
                        if (after.charAt(end) == '[') {
                            brackets++;
                        }
                        if (after.charAt(end) == ']' && brackets > 0) {
                            brackets--;
                        } else if (after.charAt(end) == ']' && brackets == 0) {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value = after.substring(0, end + 1);
                        after = after.substring(end + 1);

                    } else {
                        value = after;
                        after = "";
                    }
                } else {
                    value = "";
                }
                // A "_" right after the operand starts a numeric tail that is carried into value.
                // The value is computed only when such a tail is present. When the scan finds no
                // stop, value is set to the rest of the text and after is emptied. The underline
                // pass near the end removes the "_" and the numeric run after it from the display.
                if (after.length() > 0 && after.startsWith("_")) {
                    boolean calculate1 = false;
                    for (end = 1; end < after.length() - 1; end++) {
                        if (!Character.isDigit(after.charAt(end)) &&
                                after.charAt(end) != '.' &&
                                after.charAt(end) != '-' &&
                                after.charAt(end) != '+' &&
                                after.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value = value + after.substring(0, end);
                        after = after.substring(end);
                    } else {
                        value = after;
                        after = "";
                    }
                }
                // Computed form: "£log<sub><small>a</small></sub>b~=~v¥", with v from
                // doComputations on "a$ob". Here a is value1 and b is value including its "_"
                // tail.
                if (calculate && value.contains("_")) {
                    num = before + "£" + term1 + value1 + term2 + value + "~=~" + Computations.doComputations(value1 + "$o" + value, degreesRadians, Lang, systemlogs) + "¥" + after;
                } else {
                    // Without a value the log is shown with its subscript and argument, and the
                    // "_" tail stays for the underline pass to remove.
                    num = before + term1 + value1 + term2 + value + after;
                }
            }
            //******** end of log substitution *********//
            //******** start of exponent substitution *********//
            while (num.contains("$p")) {
                // Exponent pass: the left operand is the base and the right operand is shown in a
                // small superscript. A value is appended only for a plain numeric base with a "_"
                // tail on the exponent.
                term1 = "<sup><small>";
                term2 = "</small></sup>";
                if (!num.contains("$p")) {
                    break;
                }
                // The left-operand choices mirror the log pass: a trailing number, a "#[...]#"
                // group, a "[...]" group, or nothing.
                before = num.substring(0, num.indexOf("$p"));
                String value, value1;
                if (Character.isDigit(before.charAt(before.length() - 1))) {//number before $p
                    boolean calculate1 = false;
                    for (end = before.length() - 1; end >= 0; end--) {
                        if (!Character.isDigit(before.charAt(end)) &&
                                before.charAt(end) != '.' &&
                                before.charAt(end) != '-' &&
                                before.charAt(end) != '+' &&
                                before.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value1 = before.substring(end + 1);
                        before = before.substring(0, end + 1);
                    } else {
                        value1 = before;
                        before = "";
                    }
                } else if (before.endsWith("#")) {
                    value1 = before.substring(before.lastIndexOf("#["));
                    before = before.substring(0, before.lastIndexOf("#["));
                } else if (before.endsWith("]")) {
                    int brackets = 0;
                    for (end = before.length() - 2; end >= 0; end--) {
                        if (before.charAt(end) == ']') {
                            brackets++;
                        }
                        if (before.charAt(end) == '[' && brackets > 0) {
                            brackets--;
                        } else if (before.charAt(end) == '[' && brackets == 0) {
                            break;
                        }
                    }
                    if (end < 0) {
                        end = 0;
                    }
                    value1 = before.substring(end);
                    before = before.substring(0, end);
                } else {
                    value1 = "";
                }
                // A "-" left just ahead of a bracket base is moved into value1 so the sign stays
                // with the base. A numeric base already takes its sign in the scan above, because
                // that scan accepts "-".
                if (before.length() > 0 && before.endsWith("-")) {
                    value1 = before.substring(before.length() - 1) + value1;
                    before = before.substring(0, before.length() - 1);
                }
                // The exponent is taken from the text after "$p". The choices are an "@(...)@"
                // group up to the first ")@", a "(...)" group possibly signed, "x" or "-x", a "$y"
                // or "$z" code possibly signed, a number possibly signed, or nothing. "$y" and
                // "$z" survive here and become π and e in the constant pass.
                after = num.substring(num.indexOf("$p") + 2);
                if (after.equals("")) {
                    value = "";
                } else if (after.startsWith("@") || after.length() > 1 && after.startsWith("-@")) {
                    if (after.contains(")@")) {
                        value = after.substring(0, after.indexOf(")@") + 2);
                        after = after.substring(after.indexOf(")@") + 2);
                    } else {
                        value = after;
                        after = "";
                    }
                } else if (after.startsWith("(") || after.length() > 1 && after.startsWith("-(")) {
                    // For "(" or "-(", bracket counting starts after the opening bracket (index 1
                    // or 2) and stops at the ")" that closes it. "-(2~plus~(1))~×~3" yields
                    // "-(2~plus~(1))" and leaves "~×~3".
                    boolean calculate1 = false;
                    int brackets = 0;
                    if (after.startsWith("(")) {
                        end = 1;
                    } else {
                        end = 2;
                    }
                    for (; end < after.length(); end++) {
                        if (after.charAt(end) == '(') {
                            brackets++;
                        }
                        if (after.charAt(end) == ')' && brackets > 0) {
                            brackets--;
                        } else if (after.charAt(end) == ')' && brackets == 0) {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value = after.substring(0, end + 1);
                        after = after.substring(end + 1);
                    } else {
                        value = after;
                        after = "";
                    }
                } else if (after.startsWith("x")) {
                    // A lone "x" is a one-character exponent; "-x" and the signed constant codes
                    // take two or three characters.
                    value = after.substring(0, 1);
                    after = after.substring(1);
                } else if (after.length() > 1 && after.startsWith("-x")) {
                    value = after.substring(0, 2);
                    after = after.substring(2);
                } else if (after.length() > 2 && (after.startsWith("-$y") || after.startsWith("-$z"))) {
                    value = after.substring(0, 3);
                    after = after.substring(3);
                } else if (after.length() > 1 && (after.startsWith("$y") || after.startsWith("$z"))) {
                    value = after.substring(0, 2);
                    after = after.substring(2);
                } else if (Character.isDigit(after.charAt(0)) || after.charAt(0) == '-') {
                    boolean calculate1 = false;    //number after $p
                    for (end = 1; end < after.length() - 1; end++) {
                        if (!Character.isDigit(after.charAt(end)) &&
                                after.charAt(end) != '.' && after.charAt(end) != '-' &&
                                after.charAt(end) != '+' &&
                                after.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value = after.substring(0, end);
                        after = after.substring(end);
                    } else {
                        value = after;
                        after = "";
                    }
                } else {
                    value = "";
                }
                // When the exponent itself holds "$p" codes, each inner code is rewritten inside
                // value, one per round, before the outer superscript is built.
                if (value.contains("$p")) {//process more than one $p inside the exponent
                    String bTerm = "", aTerm = "";
                    while (value.contains("$p")) {
                        // bTerm is the inner base found left of the first inner "$p": a trailing
                        // number, or a "(...)" group matched by counting brackets. bPart keeps
                        // what lies before it.
                        String bPart = value.substring(0, value.indexOf("$p"));
                        if (Character.isDigit(bPart.charAt(bPart.length() - 1))) {//number before $p -- for more than one $p
                            boolean calculate1 = false;
                            for (end = bPart.length() - 1; end >= 0; end--) {
                                if (!Character.isDigit(bPart.charAt(end)) &&
                                        bPart.charAt(end) != '.' &&
                                        bPart.charAt(end) != '-' &&
                                        bPart.charAt(end) != '+' &&
                                        bPart.charAt(end) != 'E') {
                                    calculate1 = true;
                                    break;
                                }
                            }
                            if (calculate1) {
                                bTerm = bPart.substring(end + 1);
                                bPart = bPart.substring(0, end + 1);
                            } else {
                                bTerm = bPart;
                                bPart = "";
                            }
                        } else if (bPart.endsWith(")")) {
                            int brackets = 0;
                            for (end = bPart.length() - 2; end >= 0; end--) {
                                if (bPart.charAt(end) == ')') {
                                    brackets++;
                                }
                                if (bPart.charAt(end) == '(' && brackets > 0) {
                                    brackets--;
                                } else if (bPart.charAt(end) == '(' && brackets == 0) {
                                    break;
                                }
                            }
                            if (end < 0) {
                                end = 0;
                            }
                            // The bracket scan starts two characters from the end, so the final
                            // ")" is not counted as nesting. If no "(" matches, end is reset to 0
                            // and the whole part becomes the base.
                            bTerm = bPart.substring(end);
                            bPart = bPart.substring(0, end);
                        }
                        // aTerm is the inner exponent right of that "$p": a "(...)" group, "x" or
                        // "-x", or a number. aPart keeps what follows it.
                        String aPart = value.substring(value.indexOf("$p") + 2);//get the term after $p, crop off $p
                        if (aPart.equals("")) {//case that there is nothing after $p
                            aTerm = "";
                        } else if (aPart.startsWith("(") || aPart.length() > 1 && aPart.startsWith("-(")) {
                            boolean calculate1 = false;
                            int brackets = 0;
                            if (aPart.startsWith("(")) {
                                end = 1;
                            } else {
                                end = 2;
                            }
                            for (; end < aPart.length(); end++) {
                                if (aPart.charAt(end) == '(') {
                                    brackets++;
                                }
                                if (aPart.charAt(end) == ')' && brackets > 0) {
                                    brackets--;
                                } else if (aPart.charAt(end) == ')' && brackets == 0) {
                                    calculate1 = true;
                                    break;
                                }
                            }
                            if (calculate1) {
                                aTerm = aPart.substring(0, end + 1);
                                aPart = aPart.substring(end + 1);
                            } else {
                                aTerm = aPart;
                                aPart = "";
                            }
                        } else if (aPart.startsWith("x")) {
                            aTerm = aPart.substring(0, 1);
                            aPart = aPart.substring(1);
                        } else if (aPart.length() > 1 && aPart.startsWith("-x")) {
                            aTerm = aPart.substring(0, 2);
                            aPart = aPart.substring(2);
                        } else if (Character.isDigit(aPart.charAt(0)) || aPart.charAt(0) == '-') {
                            boolean calculate1 = false;    //number after $p
                            for (end = 1; end < aPart.length() - 1; end++) {
                                if (!Character.isDigit(aPart.charAt(end)) &&
                                        aPart.charAt(end) != '.' && aPart.charAt(end) != '-' &&
                                        aPart.charAt(end) != '+' &&
                                        aPart.charAt(end) != 'E') {
                                    calculate1 = true;
                                    break;
                                }
                            }
                            if (calculate1) {
                                aTerm = aPart.substring(0, end);
                                aPart = aPart.substring(end);
                            } else {
                                aTerm = aPart;
                                aPart = "";
                            }
                        }
                        // Carries a "_" numeric tail into aTerm, in the same way as the outer
                        // passes do.
                        if (aPart.length() > 0 && aPart.startsWith("_")) {
                            boolean calculate1 = false;
                            for (end = 1; end < aPart.length() - 1; end++) {
                                if (!Character.isDigit(aPart.charAt(end)) &&
                                        aPart.charAt(end) != '.' &&
                                        aPart.charAt(end) != '-' &&
                                        aPart.charAt(end) != '+' &&
                                        aPart.charAt(end) != 'E') {
                                    calculate1 = true;
                                    break;
                                }
                            }
                            if (calculate1) {
                                aTerm = aTerm + aPart.substring(0, end);
                                aPart = aPart.substring(end);
                            } else {
                                aTerm = aPart;
                                aPart = "";
                            }
                        }
                        // The inner power is computed only when calculate is set and its exponent
                        // has a "_" tail. value is rebuilt with the inner power as a nested
                        // superscript, and the loop repeats while value still holds "$p".
                        if (calculate && aTerm.contains("_")) {
                            value = bPart + "£" + bTerm + term1 + aTerm + term2 + "~=~" + Computations.doComputations(bTerm + "$p" + aTerm, degreesRadians, Lang, systemlogs) + "¥" + aPart;
                        } else {
                            value = bPart + bTerm + term1 + aTerm + term2 + aPart;
                        }
                    }
                }
                // The outer exponent's "_" tail is attached after any inner rewriting, so it ends
                // up at the end of value.
                if (after.length() > 0 && after.startsWith("_")) {
                    boolean calculate1 = false;
                    for (end = 1; end < after.length() - 1; end++) {
                        if (!Character.isDigit(after.charAt(end)) &&
                                after.charAt(end) != '.' &&
                                after.charAt(end) != '-' &&
                                after.charAt(end) != '+' &&
                                after.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value = value + after.substring(0, end);
                        after = after.substring(end);
                    } else {
                        value = after;
                        after = "";
                    }
                }
                // The outer value needs calculate, a base that is a plain decimal such as "2" or
                // "-1.5" (no "E", no brackets), and a "_" tail on the exponent. Traced:
                // "2$p3_1~plus~1" gives value1 "2", value "3_1" and after "~plus~1", so num
                // becomes "£2<sup><small>3_1</small></sup>~=~v¥~plus~1". The underline pass later
                // removes "_1".
                if (calculate && value1.matches("(-)?\\d+(\\.\\d+)?") && value.contains("_")) {
                    num = before + "£" + value1 + term1 + value + term2 + "~=~" + Computations.doComputations(value1 + "$p" + value, degreesRadians, Lang, systemlogs) + "¥" + after;
                } else {
                    // Without a value the base is followed by the superscript exponent, and the
                    // rest of the formula follows unchanged.
                    num = before + value1 + term1 + value + term2 + after;
                }
            }
            //******** end of exponent substitution *********//
            //******** start of root substitution *********//
            while (num.contains("$q")) {
                // Root pass: the operand right of "$q" is shown as the small index before "√", and
                // the operand left of it as the radicand. This is the reverse of the exponent
                // layout.
                term1 = "<sup><small>";
                term2 = "</small></sup>√";
                if (!num.contains("$q")) {
                    break;
                }
                before = num.substring(0, num.indexOf("$q"));
                String value, value1;
                // Besides the usual number characters, the left operand may be a run that mixes
                // "x" and the letters α to η; the scan accepts these too.
                if (Character.isDigit(before.charAt(before.length() - 1)) || before.charAt(before.length() - 1) == 'x' || before.charAt(before.length() - 1) == 'α' || before.charAt(before.length() - 1) == 'β' || before.charAt(before.length() - 1) == 'γ' || before.charAt(before.length() - 1) == 'δ' || before.charAt(before.length() - 1) == 'ε' || before.charAt(before.length() - 1) == 'ζ' || before.charAt(before.length() - 1) == 'η') {//digit before $q
                    boolean calculate1 = false;
                    for (end = before.length() - 1; end >= 0; end--) {
                        if (!Character.isDigit(before.charAt(end)) &&
                                before.charAt(end) != '.' &&
                                before.charAt(end) != '-' &&
                                before.charAt(end) != '+' &&
                                before.charAt(end) != 'E' &&
                                before.charAt(end) != 'x' &&
                                before.charAt(end) != 'α' &&
                                before.charAt(end) != 'β' &&
                                before.charAt(end) != 'γ' &&
                                before.charAt(end) != 'δ' &&
                                before.charAt(end) != 'ε' &&
                                before.charAt(end) != 'ζ' &&
                                before.charAt(end) != 'η') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value1 = before.substring(end + 1);
                        before = before.substring(0, end + 1);
                    } else {
                        value1 = before;
                        before = "";
                    }
                } else if (before.endsWith("#")) {
                    value1 = before.substring(before.lastIndexOf("#["));
                    before = before.substring(0, before.lastIndexOf("#["));
                } else if (before.endsWith("]")) {
                    int brackets = 0;
                    for (end = before.length() - 2; end >= 0; end--) {
                        if (before.charAt(end) == ']') {
                            brackets++;
                        }
                        if (before.charAt(end) == '[' && brackets > 0) {
                            brackets--;
                        } else if (before.charAt(end) == '[' && brackets == 0) {
                            break;
                        }
                    }
                    if (end < 0) {
                        end = 0;
                    }
                    value1 = before.substring(end);
                    before = before.substring(0, end);
                } else if (before.endsWith("y") || before.endsWith("z")) {
                    if (before.length() > 2 && before.substring(before.length() - 3, before.length() - 2).equals("-")) {
                        value1 = before.substring(before.length() - 3);
                        before = before.substring(0, before.length() - 3);
                    } else {
                        value1 = before.substring(before.length() - 2);
                        before = before.substring(0, before.length() - 2);
                    }
                } else {
                    value1 = "";
                }//no numeric value found before $q
                if (before.length() > 0 && before.endsWith("-")) {
                    value1 = before.substring(before.length() - 1) + value1;
                    before = before.substring(0, before.length() - 1);
                }
                // The index is searched for in the text after "$q". Its choices mirror the
                // exponent pass, with α to η accepted wherever "x" is.
                after = num.substring(num.indexOf("$q") + 2);
                if (after.equals("")) {
                    value = "";
                } else if (after.startsWith("@") || after.length() > 1 && after.startsWith("-@")) {
                    if (after.contains(")@")) {
                        value = after.substring(0, after.indexOf(")@") + 2);
                        after = after.substring(after.indexOf(")@") + 2);
                    } else {
                        value = after;
                        after = "";
                    }
                } else if (after.startsWith("(") || after.length() > 1 && after.startsWith("-(")) {
                    boolean calculate1 = false;
                    int brackets = 0;
                    if (after.startsWith("(")) {
                        end = 1;
                    } else {
                        end = 2;
                    }
                    for (; end < after.length(); end++) {
                        if (after.charAt(end) == '(') {
                            brackets++;
                        }
                        if (after.charAt(end) == ')' && brackets > 0) {
                            brackets--;
                        } else if (after.charAt(end) == ')' && brackets == 0) {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value = after.substring(0, end + 1);
                        after = after.substring(end + 1);
                    } else {
                        value = after;
                        after = "";
                    }
                } else if (after.startsWith("x") || after.startsWith("α") || after.startsWith("β") || after.startsWith("γ") || after.startsWith("δ") || after.startsWith("ε") || after.startsWith("ζ") || after.startsWith("η")) {
                    // A single variable letter, or a signed one below, is taken as the whole
                    // index.
                    value = after.substring(0, 1);
                    after = after.substring(1);
                } else if (after.length() > 1 && (after.startsWith("-x") || after.startsWith("-α") || after.startsWith("-β") || after.startsWith("-γ") || after.startsWith("-δ") || after.startsWith("-ε") || after.startsWith("-ζ") || after.startsWith("-η"))) {
                    value = after.substring(0, 2);
                    after = after.substring(2);
                } else if (after.length() > 2 && (after.startsWith("-$y") || after.startsWith("-$z"))) {
                    value = after.substring(0, 3);
                    after = after.substring(3);
                } else if (after.length() > 1 && (after.startsWith("$y") || after.startsWith("$z"))) {
                    value = after.substring(0, 2);
                    after = after.substring(2);
                } else if (Character.isDigit(after.charAt(0)) || after.charAt(0) == '-') {
                    boolean calculate1 = false;    //number after $q
                    for (end = 1; end < after.length() - 1; end++) {
                        if (!Character.isDigit(after.charAt(end)) &&
                                after.charAt(end) != '.' && after.charAt(end) != '-' &&
                                after.charAt(end) != '+' &&
                                after.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value = after.substring(0, end);
                        after = after.substring(end);
                    } else {
                        value = after;
                        after = "";
                    }
                } else {
                    value = "";
                }
                // Inner "$q" codes inside the index are rewritten one per round, as in the
                // exponent pass. eTerm is the inner left operand and rTerm the inner right one.
                if (value.contains("$q")) {//process more than one $q inside the index
                    String eTerm = "", rTerm = "";
                    while (value.contains("$q")) {
                        String ePart = value.substring(0, value.indexOf("$q"));
                        if (Character.isDigit(ePart.charAt(ePart.length() - 1)) || ePart.charAt(ePart.length() - 1) == 'x' || ePart.charAt(ePart.length() - 1) == 'α' || ePart.charAt(ePart.length() - 1) == 'β' || ePart.charAt(ePart.length() - 1) == 'γ' || ePart.charAt(ePart.length() - 1) == 'δ' || ePart.charAt(ePart.length() - 1) == 'ε' || ePart.charAt(ePart.length() - 1) == 'ζ' || ePart.charAt(ePart.length() - 1) == 'η') {//digit before $q
                            boolean calculate1 = false;
                            for (end = ePart.length() - 1; end >= 0; end--) {
                                if (!Character.isDigit(ePart.charAt(end)) &&
                                        ePart.charAt(end) != '.' &&
                                        ePart.charAt(end) != '-' &&
                                        ePart.charAt(end) != '+' &&
                                        ePart.charAt(end) != 'E' &&
                                        ePart.charAt(end) != 'x' &&
                                        ePart.charAt(end) != 'α' &&
                                        ePart.charAt(end) != 'β' &&
                                        ePart.charAt(end) != 'γ' &&
                                        ePart.charAt(end) != 'δ' &&
                                        ePart.charAt(end) != 'ε' &&
                                        ePart.charAt(end) != 'ζ' &&
                                        ePart.charAt(end) != 'η') {
                                    calculate1 = true;
                                    break;
                                }
                            }
                            if (calculate1) {
                                eTerm = ePart.substring(end + 1);
                                ePart = ePart.substring(0, end + 1);
                            } else {
                                eTerm = ePart;
                                ePart = "";
                            }
                        } else if (ePart.endsWith(")")) {
                            int brackets = 0;
                            for (end = ePart.length() - 2; end >= 0; end--) {
                                if (ePart.charAt(end) == ')') {
                                    brackets++;
                                }
                                if (ePart.charAt(end) == '(' && brackets > 0) {
                                    brackets--;
                                } else if (ePart.charAt(end) == '(' && brackets == 0) {
                                    break;
                                }
                            }
                            if (end < 0) {
                                end = 0;
                            }
                            // With no matching "(" the whole part becomes eTerm, because end is
                            // reset to 0.
                            eTerm = ePart.substring(end);
                            ePart = ePart.substring(0, end);
                        }
                        String rPart = value.substring(value.indexOf("$q") + 2);//get the term after $q, crop off $q
                        if (rPart.equals("")) {//case that there is nothing after $q
                            rTerm = "";
                        } else if (rPart.startsWith("(") || rPart.length() > 1 && rPart.startsWith("-(")) {
                            boolean calculate1 = false;
                            int brackets = 0;
                            if (rPart.startsWith("(")) {
                                end = 1;
                            } else {
                                end = 2;
                            }
                            for (; end < rPart.length(); end++) {
                                if (rPart.charAt(end) == '(') {
                                    brackets++;
                                }
                                if (rPart.charAt(end) == ')' && brackets > 0) {
                                    brackets--;
                                } else if (rPart.charAt(end) == ')' && brackets == 0) {
                                    calculate1 = true;
                                    break;
                                }
                            }
                            if (calculate1) {
                                rTerm = rPart.substring(0, end + 1);
                                rPart = rPart.substring(end + 1);
                            } else {
                                rTerm = rPart;
                                rPart = "";
                            }
                        } else if (rPart.startsWith("x") || rPart.startsWith("α") || rPart.startsWith("β") || rPart.startsWith("γ") || rPart.startsWith("δ") || rPart.startsWith("ε") || rPart.startsWith("ζ") || rPart.startsWith("η")) {
                            rTerm = rPart.substring(0, 1);
                            rPart = rPart.substring(1);
                        } else if (rPart.length() > 1 && (rPart.startsWith("-x") || rPart.startsWith("-α") || rPart.startsWith("-β") || rPart.startsWith("-γ") || rPart.startsWith("-δ") || rPart.startsWith("-ε") || rPart.startsWith("-ζ") || rPart.startsWith("-η"))) {
                            rTerm = rPart.substring(0, 2);
                            rPart = rPart.substring(2);
                        } else if (Character.isDigit(rPart.charAt(0)) || rPart.charAt(0) == '-') {
                            boolean calculate1 = false;    //number after $q
                            for (end = 1; end < rPart.length() - 1; end++) {
                                if (!Character.isDigit(rPart.charAt(end)) &&
                                        rPart.charAt(end) != '.' && rPart.charAt(end) != '-' &&
                                        rPart.charAt(end) != '+' &&
                                        rPart.charAt(end) != 'E') {
                                    calculate1 = true;
                                    break;
                                }
                            }
                            if (calculate1) {
                                rTerm = rPart.substring(0, end);
                                rPart = rPart.substring(end);
                            } else {
                                rTerm = rPart;
                                rPart = "";
                            }
                        }
                        if (rPart.length() > 0 && rPart.startsWith("_")) {
                            boolean calculate1 = false;
                            for (end = 1; end < rPart.length() - 1; end++) {
                                if (!Character.isDigit(rPart.charAt(end)) &&
                                        rPart.charAt(end) != '.' &&
                                        rPart.charAt(end) != '-' &&
                                        rPart.charAt(end) != '+' &&
                                        rPart.charAt(end) != 'E') {
                                    calculate1 = true;
                                    break;
                                }
                            }
                            if (calculate1) {
                                rTerm = rTerm + rPart.substring(0, end);
                                rPart = rPart.substring(end);
                            } else {
                                rTerm = rPart;
                                rPart = "";
                            }
                        }
                        // The inner root is shown as rTerm in the superscript, then "√" and eTerm.
                        // It is computed when calculate is set and rTerm has a "_" tail.
                        if (calculate && rTerm.contains("_")) {
                            value = ePart + "£" + term1 + rTerm + term2 + eTerm + "~=~" + Computations.doComputations(eTerm + "$q" + rTerm, degreesRadians, Lang, systemlogs) + "¥" + rPart;
                        } else {
                            value = ePart + term1 + rTerm + term2 + eTerm + rPart;
                        }
                    }
                }
                if (after.length() > 0 && after.startsWith("_")) {
                    boolean calculate1 = false;
                    for (end = 1; end < after.length() - 1; end++) {
                        if (!Character.isDigit(after.charAt(end)) &&
                                after.charAt(end) != '.' &&
                                after.charAt(end) != '-' &&
                                after.charAt(end) != '+' &&
                                after.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value = value + after.substring(0, end);
                        after = after.substring(end);
                    } else {
                        value = after;
                        after = "";
                    }
                }
                // Computed form: "£<sup><small>n</small></sup>√x~=~v¥", with v from doComputations
                // on value1 + "$q" + value.
                if (calculate && value.contains("_")) {
                    num = before + "£" + term1 + value + term2 + value1 + "~=~" + Computations.doComputations(value1 + "$q" + value, degreesRadians, Lang, systemlogs) + "¥" + after;
                } else {
                    // Without a value only the index superscript, "√" and the radicand are shown.
                    num = before + term1 + value + term2 + value1 + after;
                }
            }
            //******** end of root substitution *********//
            //******** start of reciprocal substitution *********//
            while (num.contains("$s")) {
                // Reciprocal pass: the left operand is shown after "1/". The right side only
                // supplies an optional "_" tail, which allows computing.
                term1 = "1/";
                if (!num.contains("$s")) {
                    break;
                }
                // Left-operand choices: a number, an earlier computed "…¥" unit, a "#[...]#"
                // group, a "[...]" group, an "@(...)@" group, a "(...)" group, a "$y" or "$z"
                // code, or nothing.
                before = num.substring(0, num.indexOf("$s"));
                String value, value1;
                if (Character.isDigit(before.charAt(before.length() - 1))) {//digit before $s
                    boolean calculate1 = false;
                    for (end = before.length() - 1; end >= 0; end--) {
                        if (!Character.isDigit(before.charAt(end)) &&
                                before.charAt(end) != '.' &&
                                before.charAt(end) != '-' &&
                                before.charAt(end) != '+' &&
                                before.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value1 = before.substring(end + 1);
                        before = before.substring(0, end + 1);
                    } else {
                        value1 = before;
                        before = "";
                    }
                } else if (before.endsWith("¥")) {
                    boolean calculate1 = false;
                    for (end = before.length() - 2; end >= 0; end--) {
                        if (!Character.isDigit(before.charAt(end)) &&
                                before.charAt(end) != '.' &&
                                before.charAt(end) != '-' &&
                                before.charAt(end) != '+' &&
                                before.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value1 = before.substring(end + 1, before.length() - 1);
                    } else {
                        value1 = before;
                        before = "";
                    }
                } else if (before.endsWith("#")) {
                    value1 = before.substring(before.lastIndexOf("#["));
                    before = before.substring(0, before.lastIndexOf("#["));
                } else if (before.endsWith("]")) {
                    int brackets = 0;
                    for (end = before.length() - 2; end >= 0; end--) {
                        if (before.charAt(end) == ']') {
                            brackets++;
                        }
                        if (before.charAt(end) == '[' && brackets > 0) {
                            brackets--;
                        } else if (before.charAt(end) == '[' && brackets == 0) {
                            break;
                        }
                    }
                    if (end < 0) {
                        end = 0;
                    }
                    value1 = before.substring(end);
                    before = before.substring(0, end);
                } else if (before.endsWith("@")) {
                    // A round-bracket operand in "@(...)@" form starts at the last "@("; plain
                    // "(...)" operands are found by counting brackets leftwards.
                    value1 = before.substring(before.lastIndexOf("@("));
                    before = before.substring(0, before.lastIndexOf("@("));
                } else if (before.endsWith(")")) {
                    int brackets = 0;
                    for (end = before.length() - 2; end >= 0; end--) {
                        if (before.charAt(end) == ')') {
                            brackets++;
                        }
                        if (before.charAt(end) == '(' && brackets > 0) {
                            brackets--;
                        } else if (before.charAt(end) == '(' && brackets == 0) {
                            break;
                        }
                    }
                    if (end < 0) {
                        end = 0;
                    }
                    value1 = before.substring(end);
                    before = before.substring(0, end);
                } else if (before.length() > 1 && (before.endsWith("$y") || before.endsWith("$z"))) {
                    value1 = before.substring(before.length() - 2);
                    before = before.substring(0, before.length() - 2);
                } else {
                    value1 = "";
                }//no numeric value found before $s
                after = num.substring(num.indexOf("$s") + 2);
                // Only a "_" tail is looked for after "$s". Without one, value is empty and no
                // value is computed.
                if (after.length() > 0 && after.startsWith("_")) {
                    boolean calculate1 = false;
                    for (end = 1; end < after.length() - 1; end++) {
                        if (!Character.isDigit(after.charAt(end)) &&
                                after.charAt(end) != '.' &&
                                after.charAt(end) != '-' &&
                                after.charAt(end) != '+' &&
                                after.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value = after.substring(0, end);
                        after = after.substring(end);
                    } else {
                        value = after;
                        after = "";
                    }
                } else {
                    value = "";
                }
                // Computed form: "£1/x~=~v¥", with v from doComputations on value1 + "$s" + value.
                if (calculate && value.contains("_")) {
                    num = before + "£" + term1 + value1 + "~=~" + Computations.doComputations(value1 + "$s" + value, degreesRadians, Lang, systemlogs) + "¥" + after;
                } else {
                    num = before + term1 + value1 + after;
                }
            }
            //******** end of reciprocal substitution *********//
            //******** start of factorial substitution *********//
            while (num.contains("$u")) {
                // Factorial pass: the left operand is followed by "!". The right side only
                // supplies the optional "_" tail.
                term1 = "!";
                if (!num.contains("$u")) {
                    break;
                }
                // Left-operand choices: a trailing number, a "#[...]#" group, a "[...]" group, or
                // nothing.
                before = num.substring(0, num.indexOf("$u"));
                String value, value1;
                if (Character.isDigit(before.charAt(before.length() - 1))) {//digit before $u
                    boolean calculate1 = false;
                    for (end = before.length() - 1; end >= 0; end--) {
                        if (!Character.isDigit(before.charAt(end)) &&
                                before.charAt(end) != '.' &&
                                before.charAt(end) != '-' &&
                                before.charAt(end) != '+' &&
                                before.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value1 = before.substring(end + 1);
                        before = before.substring(0, end + 1);
                    } else {
                        value1 = before;
                        before = "";
                    }
                } else if (before.endsWith("#")) {
                    value1 = before.substring(before.lastIndexOf("#["));
                    before = before.substring(0, before.lastIndexOf("#["));
                } else if (before.endsWith("]")) {
                    int brackets = 0;
                    for (end = before.length() - 2; end >= 0; end--) {
                        if (before.charAt(end) == ']') {
                            brackets++;
                        }
                        if (before.charAt(end) == '[' && brackets > 0) {
                            brackets--;
                        } else if (before.charAt(end) == '[' && brackets == 0) {
                            break;
                        }
                    }
                    if (end < 0) {
                        end = 0;
                    }
                    value1 = before.substring(end);
                    before = before.substring(0, end);
                } else {
                    value1 = "";//no numeric value found before $u
                }
                after = num.substring(num.indexOf("$u") + 2);
                // The tail runs up to the next "~". Any "]" inside it is cut off and put back in
                // front of after, so closing brackets stay in the formula: tail "_1]]~plus~2"
                // gives value "_1" and after "]]~plus~2".
                if (after.length() > 0 && after.startsWith("_")) {
                    if (after.contains("~")) {
                        value = after.substring(0, after.indexOf("~"));
                        after = after.substring(after.indexOf("~"));
                    } else {
                        value = after;
                        after = "";
                    }
                    if (value.contains("]")) {
                        String rest = value.substring(value.indexOf("]"));
                        value = value.substring(0, value.indexOf("]"));
                        after = rest + after;
                    }
                } else {
                    value = "";
                }
                // Computed form: "£x!~=~v¥", with v from doComputations on value1 + "$u" + value.
                if (calculate && value.contains("_")) {
                    num = before + "£" + value1 + term1 + "~=~" + Computations.doComputations(value1 + "$u" + value, degreesRadians, Lang, systemlogs) + "¥" + after;
                } else {
                    num = before + value1 + term1 + after;
                }
            }
            //******** end of factorial substitution *********//
            //******** start of MOD substitution *********//
            while (num.contains("$r")) {
                // MOD pass: the left and right operands are shown around "MOD". The right one may
                // be a number, a "#...]#" group or a "[...]" group.
                term1 = "MOD";
                if (!num.contains("$r")) {
                    break;
                }
                before = num.substring(0, num.indexOf("$r"));
                String value1, operation;
                boolean calculateMod;
                if (Character.isDigit(before.charAt(before.length() - 1))) {//digit before $r
                    boolean calculate1 = false;
                    for (end = before.length() - 1; end >= 0; end--) {
                        if (!Character.isDigit(before.charAt(end)) &&
                                before.charAt(end) != '.' &&
                                before.charAt(end) != '-' &&
                                before.charAt(end) != '+' &&
                                before.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value1 = before.substring(end + 1);
                        before = before.substring(0, end + 1);
                    } else {
                        value1 = before;
                        before = "";
                    }
                    // calculateMod starts from calculate but is cleared when the left operand
                    // directly follows a multiply or divide sign ("×~", "÷~", "∕~" or "/~"). So in
                    // "6~×~7$r4_1" the MOD is shown without a value.
                    calculateMod = calculate;
                    if (before.length() > 2 && (before.endsWith("×~") || before.endsWith("÷~") || before.endsWith("∕~") || before.endsWith("/~"))) {
                        calculateMod = false;
                    }
                } else if (before.endsWith("#")) {
                    value1 = before.substring(before.lastIndexOf("#["));
                    before = before.substring(0, before.lastIndexOf("#["));
                    calculateMod = calculate;
                    if (before.length() > 2 && (before.endsWith("×~") || before.endsWith("÷~") || before.endsWith("∕~") || before.endsWith("/~"))) {
                        calculateMod = false;//********* cannot carry out calculation -- intervening multiply/divide *********//
                    }
                } else if (before.endsWith("]")) {
                    int brackets = 0;
                    for (end = before.length() - 2; end >= 0; end--) {
                        if (before.charAt(end) == ']') {
                            brackets++;
                        }
                        if (before.charAt(end) == '[' && brackets > 0) {
                            brackets--;
                        } else if (before.charAt(end) == '[' && brackets == 0) {
                            break;
                        }
                    }
                    if (end < 0) {
                        end = 0;
                    }
                    value1 = before.substring(end);
                    before = before.substring(0, end);
                    calculateMod = calculate;
                    if (before.length() > 2 && (before.endsWith("×~") || before.endsWith("÷~") || before.endsWith("∕~") || before.endsWith("/~"))) {
                        calculateMod = false;//********* cannot carry out calculation -- intervening multiply/divide *********//
                    }
                } else {
                    value1 = "";//no numeric value found before $r
                    calculateMod = calculate;
                }
                // The right operand (operation) is chosen like the log pass's right operand,
                // except that a numeric one may also start with "-".
                after = num.substring(num.indexOf("$r") + 2);
                if (!after.equals("")) {
                    if (Character.isDigit(after.charAt(0)) || after.charAt(0) == '-') {
                        boolean calculate1 = false;    //number after $r
                        for (end = 1; end < after.length() - 1; end++) {
                            if (!Character.isDigit(after.charAt(end)) &&
                                    after.charAt(end) != '.' &&
                                    after.charAt(end) != '-' &&
                                    after.charAt(end) != '+' &&
                                    after.charAt(end) != 'E') {
                                calculate1 = true;
                                break;
                            }
                        }
                        if (calculate1) {
                            operation = after.substring(0, end);
                            after = after.substring(end);
                        } else {
                            operation = after;
                            after = "";
                        }
                    } else if (after.startsWith("#")) {
                        if (after.contains("]#")) {
                            operation = after.substring(0, after.indexOf("]#") + 2);
                            after = after.substring(after.indexOf("]#") + 2);
                        } else {
                            operation = after;
                            after = "";
                        }
                    } else if (after.startsWith("[")) {
                        boolean calculate1 = false;
                        int brackets = 0;
                        for (end = 1; end < after.length(); end++) {
                            if (after.charAt(end) == '[') {
                                brackets++;
                            }
                            if (after.charAt(end) == ']' && brackets > 0) {
                                brackets--;
                            } else if (after.charAt(end) == ']' && brackets == 0) {
                                calculate1 = true;
                                break;
                            }
                        }
                        if (calculate1) {
                            operation = after.substring(0, end + 1);
                            after = after.substring(end + 1);
                        } else {
                            operation = after;
                            after = "";
                        }
                    } else {
                        operation = "";
                    }
                } else {
                    operation = "";
                }
                // Unlike the other passes, this tail scan also tests the last character. A tail
                // followed by a single character such as ")" is therefore still split from it.
                if (after.length() > 0 && after.startsWith("_")) {
                    boolean calculate1 = false;
                    for (end = 1; end < after.length(); end++) {
                        if (!Character.isDigit(after.charAt(end)) &&
                                after.charAt(end) != '.' &&
                                after.charAt(end) != '-' &&
                                after.charAt(end) != '+' &&
                                after.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        operation = operation + after.substring(0, end);
                        after = after.substring(end);
                    } else {
                        operation = after;
                        after = "";
                    }
                }
                // Computation also needs the right operand to have a '_' tail and no "&frasl;" in
                // it.
                if (calculateMod && calculate && operation.contains("_") && !operation.contains("&frasl;")) {
                    // Computed form: "£aMODb~=~v¥", with v from doComputations on value1 + "$r" +
                    // operation.
                    num = before + "£" + value1 + term1 + operation + "~=~" + Computations.doComputations(value1 + "$r" + operation, degreesRadians, Lang, systemlogs) + "¥" + after;
                } else {
                    // Without a value the operands and "MOD" are joined as they stand; a "_" tail
                    // is left for the underline pass.
                    num = before + value1 + term1 + operation + after;
                }
            }
            //******** end of MOD substitution *********//
            //******** start of randomiser substitution *********//
            while (num.contains("$t")) {
                // Random pass: the operands are shown on both sides of "RANDOM". The right one may
                // be a number, a "#...]#" group or a "[...]" group.
                term1 = "RANDOM";
                if (!num.contains("$t")) {
                    break;
                }
                // Left-operand choices, as in the other binary passes: a trailing number, a
                // "#[...]#" group, a "[...]" group, or nothing.
                before = num.substring(0, num.indexOf("$t"));
                String value, value1;
                if (Character.isDigit(before.charAt(before.length() - 1))) {//digit before $t
                    boolean calculate1 = false;
                    for (end = before.length() - 1; end >= 0; end--) {
                        if (!Character.isDigit(before.charAt(end)) &&
                                before.charAt(end) != '.' &&
                                before.charAt(end) != '-' &&
                                before.charAt(end) != '+' &&
                                before.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value1 = before.substring(end + 1);
                        before = before.substring(0, end + 1);
                    } else {
                        value1 = before;
                        before = "";
                    }
                } else if (before.endsWith("#")) {
                    value1 = before.substring(before.lastIndexOf("#["));
                    before = before.substring(0, before.lastIndexOf("#["));
                } else if (before.endsWith("]")) {
                    int brackets = 0;
                    for (end = before.length() - 2; end >= 0; end--) {
                        if (before.charAt(end) == ']') {
                            brackets++;
                        }
                        if (before.charAt(end) == '[' && brackets > 0) {
                            brackets--;
                        } else if (before.charAt(end) == '[' && brackets == 0) {
                            break;
                        }
                    }
                    if (end < 0) {
                        end = 0;
                    }
                    value1 = before.substring(end);
                    before = before.substring(0, end);
                } else {
                    value1 = "";//no numeric value found before $t
                }
                after = num.substring(num.indexOf("$t") + 2);
                if (!after.equals("")) {
                    if (Character.isDigit(after.charAt(0))) {
                        boolean calculate1 = false;    //number after $t
                        for (end = 1; end < after.length() - 1; end++) {
                            if (!Character.isDigit(after.charAt(end)) &&
                                    after.charAt(end) != '.' &&
                                    after.charAt(end) != '-' &&
                                    after.charAt(end) != '+' &&
                                    after.charAt(end) != 'E') {
                                calculate1 = true;
                                break;
                            }
                        }
                        if (calculate1) {
                            value = after.substring(0, end);
                            after = after.substring(end);
                        } else {
                            value = after;
                            after = "";
                        }
                    } else if (after.startsWith("#")) {
                        if (after.contains("]#")) {
                            value = after.substring(0, after.indexOf("]#") + 2);
                            after = after.substring(after.indexOf("]#") + 2);
                        } else {
                            value = after;
                            after = "";
                        }
                    } else if (after.startsWith("[")) {
                        boolean calculate1 = false;
                        int brackets = 0;
                        for (end = 1; end < after.length(); end++) {
                            if (after.charAt(end) == '[') {
                                brackets++;
                            }
                            if (after.charAt(end) == ']' && brackets > 0) {
                                brackets--;
                            } else if (after.charAt(end) == ']' && brackets == 0) {
                                calculate1 = true;
                                break;
                            }
                        }
                        if (calculate1) {
                            value = after.substring(0, end + 1);
                            after = after.substring(end + 1);
                        } else {
                            value = after;
                            after = "";
                        }
                    } else {
                        value = "";
                    }
                } else {
                    value = "";
                }
                if (after.length() > 0 && after.startsWith("_")) {
                    boolean calculate1 = false;
                    for (end = 1; end < after.length() - 1; end++) {
                        if (!Character.isDigit(after.charAt(end)) &&
                                after.charAt(end) != '.' &&
                                after.charAt(end) != '-' &&
                                after.charAt(end) != '+' &&
                                after.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value = value + after.substring(0, end);
                        after = after.substring(end);
                    } else {
                        value = after;
                        after = "";
                    }
                }
                // Computed form: "£aRANDOMb~=~v¥", with v from doComputations on value1 + "$t" +
                // value.
                if (calculate && value.contains("_")) {
                    num = before + "£" + value1 + term1 + value + "~=~" + Computations.doComputations(value1 + "$t" + value, degreesRadians, Lang, systemlogs) + "¥" + after;
                } else {
                    num = before + value1 + term1 + value + after;
                }
            }
            //******** end of randomiser substitution *********//
            //******** start of nPr substitution *********//
            while (num.contains("$v")) {
                // nPr pass: both operands are placed inside "nPr(", separated by ", ".
                term1 = "nPr(";
                if (!num.contains("$v")) {
                    break;
                }
                before = num.substring(0, num.indexOf("$v"));
                String value1;
                if (Character.isDigit(before.charAt(before.length() - 1))) {//digit before $v
                    boolean calculate1 = false;
                    for (end = before.length() - 1; end >= 0; end--) {
                        if (!Character.isDigit(before.charAt(end)) &&
                                before.charAt(end) != '.' &&
                                before.charAt(end) != '-' &&
                                before.charAt(end) != '+' &&
                                before.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value1 = before.substring(end + 1);
                        before = before.substring(0, end + 1);
                    } else {
                        value1 = before;
                        before = "";
                    }
                } else if (before.endsWith("#")) {
                    value1 = before.substring(before.lastIndexOf("#["));
                    before = before.substring(0, before.lastIndexOf("#["));
                } else if (before.endsWith("]")) {
                    int brackets = 0;
                    for (end = before.length() - 2; end >= 0; end--) {
                        if (before.charAt(end) == ']') {
                            brackets++;
                        }
                        if (before.charAt(end) == '[' && brackets > 0) {
                            brackets--;
                        } else if (before.charAt(end) == '[' && brackets == 0) {
                            break;
                        }
                    }
                    if (end < 0) {
                        end = 0;
                    }
                    value1 = before.substring(end);
                    before = before.substring(0, end);
                } else {
                    value1 = "";//no numeric value found before $v
                }
                String operation;
                after = num.substring(num.indexOf("$v") + 2);
                if (!after.equals("")) {
                    if (Character.isDigit(after.charAt(0))) {
                        boolean calculate1 = false;    //number after $v
                        for (end = 1; end < after.length() - 1; end++) {
                            if (!Character.isDigit(after.charAt(end)) &&
                                    after.charAt(end) != '.' &&
                                    after.charAt(end) != '-' &&
                                    after.charAt(end) != '+' &&
                                    after.charAt(end) != 'E') {
                                calculate1 = true;
                                break;
                            }
                        }
                        if (calculate1) {
                            operation = after.substring(0, end);
                            after = after.substring(end);
                        } else {
                            operation = after;
                            after = "";
                        }
                    } else if (after.startsWith("#")) {
                        if (after.contains("]#")) {
                            operation = after.substring(0, after.indexOf("]#") + 2);
                            after = after.substring(after.indexOf("]#") + 2);
                        } else {
                            operation = after;
                            after = "";
                        }
                    } else if (after.startsWith("[")) {
                        boolean calculate1 = false;
                        int brackets = 0;
                        for (end = 1; end < after.length(); end++) {
                            if (after.charAt(end) == '[') {
                                brackets++;
                            }
                            if (after.charAt(end) == ']' && brackets > 0) {
                                brackets--;
                            } else if (after.charAt(end) == ']' && brackets == 0) {
                                calculate1 = true;
                                break;
                            }
                        }
                        if (calculate1) {
                            operation = after.substring(0, end + 1);
                            after = after.substring(end + 1);
                        } else {
                            operation = after;
                            after = "";
                        }
                    } else {
                        operation = "";
                    }
                } else {
                    operation = "";
                }
                if (after.length() > 0 && after.startsWith("_")) {
                    boolean calculate1 = false;
                    for (end = 1; end < after.length() - 1; end++) {
                        if (!Character.isDigit(after.charAt(end)) &&
                                after.charAt(end) != '.' &&
                                after.charAt(end) != '-' &&
                                after.charAt(end) != '+' &&
                                after.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        operation = operation + after.substring(0, end);
                        after = after.substring(end);
                    } else {
                        operation = after;
                        after = "";
                    }
                }
                // Computed form: "£nPr(a, b)~=~v¥". Without a value, ")" is added only when after
                // is not empty, so a formula ending in this operation shows "nPr(a, b" still open.
                if (calculate && operation.contains("_")) {
                    num = before + "£" + term1 + value1 + ", " + operation + ")~=~" + Computations.doComputations(value1 + "$v" + operation, degreesRadians, Lang, systemlogs) + "¥" + after;
                } else {
                    if (after.equals("")) {
                        num = before + term1 + value1 + ", " + operation + after;
                    } else {
                        num = before + term1 + value1 + ", " + operation + ")" + after;
                    }
                }
            }
            //******** end of nPr substitution *********//
            //******** start of nCr substitution *********//
            while (num.contains("$w")) {
                // nCr pass: the same layout and rules as nPr, with "nCr(" and "$w".
                term1 = "nCr(";
                if (!num.contains("$w")) {
                    break;
                }
                before = num.substring(0, num.indexOf("$w"));
                String value1;
                if (Character.isDigit(before.charAt(before.length() - 1))) {//digit before $w
                    boolean calculate1 = false;
                    for (end = before.length() - 1; end >= 0; end--) {
                        if (!Character.isDigit(before.charAt(end)) &&
                                before.charAt(end) != '.' &&
                                before.charAt(end) != '-' &&
                                before.charAt(end) != '+' &&
                                before.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        value1 = before.substring(end + 1);
                        before = before.substring(0, end + 1);
                    } else {
                        value1 = before;
                        before = "";
                    }
                } else if (before.endsWith("#")) {
                    value1 = before.substring(before.lastIndexOf("#["));
                    before = before.substring(0, before.lastIndexOf("#["));
                } else if (before.endsWith("]")) {
                    int brackets = 0;
                    for (end = before.length() - 2; end >= 0; end--) {
                        if (before.charAt(end) == ']') {
                            brackets++;
                        }
                        if (before.charAt(end) == '[' && brackets > 0) {
                            brackets--;
                        } else if (before.charAt(end) == '[' && brackets == 0) {
                            break;
                        }
                    }
                    if (end < 0) {
                        end = 0;
                    }
                    value1 = before.substring(end);
                    before = before.substring(0, end);
                } else {
                    value1 = "";//no numeric value found before $w
                }
                String operation;
                after = num.substring(num.indexOf("$w") + 2);
                if (after.equals("")) {
                    operation = "";
                } else if (Character.isDigit(after.charAt(0))) {
                    boolean calculate1 = false;    //number after $w
                    for (end = 1; end < after.length() - 1; end++) {
                        if (!Character.isDigit(after.charAt(end)) &&
                                after.charAt(end) != '.' &&
                                after.charAt(end) != '-' &&
                                after.charAt(end) != '+' &&
                                after.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        operation = after.substring(0, end);
                        after = after.substring(end);
                    } else {
                        operation = after;
                        after = "";
                    }
                } else if (after.startsWith("#")) {
                    if (after.contains("]#")) {
                        operation = after.substring(0, after.indexOf("]#") + 2);
                        after = after.substring(after.indexOf("]#") + 2);
                    } else {
                        operation = after;
                        after = "";
                    }
                } else if (after.startsWith("[")) {
                    boolean calculate1 = false;
                    int brackets = 0;
                    for (end = 1; end < after.length(); end++) {
                        if (after.charAt(end) == '[') {
                            brackets++;
                        }
                        if (after.charAt(end) == ']' && brackets > 0) {
                            brackets--;
                        } else if (after.charAt(end) == ']' && brackets == 0) {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        operation = after.substring(0, end + 1);
                        after = after.substring(end + 1);
                    } else {
                        operation = after;
                        after = "";
                    }
                } else {
                    operation = "";
                }
                if (after.length() > 0 && after.startsWith("_")) {
                    boolean calculate1 = false;
                    for (end = 1; end < after.length() - 1; end++) {
                        if (!Character.isDigit(after.charAt(end)) &&
                                after.charAt(end) != '.' &&
                                after.charAt(end) != '-' &&
                                after.charAt(end) != '+' &&
                                after.charAt(end) != 'E') {
                            calculate1 = true;
                            break;
                        }
                    }
                    if (calculate1) {
                        operation = operation + after.substring(0, end);
                        after = after.substring(end);
                    } else {
                        operation = after;
                        after = "";
                    }
                }
                // Computed form: "£nCr(a, b)~=~v¥", with v from doComputations on value1 + "$w" +
                // operation.
                if (calculate && operation.contains("_")) {
                    num = before + "£" + term1 + value1 + ", " + operation + ")~=~" + Computations.doComputations(value1 + "$w" + operation, degreesRadians, Lang, systemlogs) + "¥" + after;
                } else if (after.equals("")) {
                    num = before + term1 + value1 + ", " + operation + after;
                } else {
                    num = before + term1 + value1 + ", " + operation + ")" + after;
                }
            }
            //******** end of nCr substitution *********//
            //******** start of numeric constant substitution *********//
            while (num.contains("$y") || num.contains("$z")) {
                // Replaces the constant codes, "$y" with π and "$z" with e, signed forms first.
                // Each replace rewrites every copy, so the loop ends after at most four rounds.
                if (num.contains("-$y")) {
                    num = num.replace("-$y", "-π");
                } else if (num.contains("$y")) {
                    num = num.replace("$y", "π");
                } else if (num.contains("-$z")) {
                    num = num.replace("-$z", "-e");
                } else {
                    num = num.replace("$z", "e");
                }
            }
            //******** end numeric constant substitution *********//
            //******** start of function substitution (first batch) *********//
            while (num.contains("$Ĕ") || num.contains("$F") || num.contains("$G") || num.contains("$H") || num.contains("$I") || num.contains("$J") || num.contains("$K") || num.contains("$L") || num.contains("$M") || num.contains("$N") || num.contains("$O")) {
                // Each doFunctions_1 call rewrites matches for the codes $Ĕ and $F to $O; the loop
                // repeats until none is left.
                num = doFunctions_1(num, degreesRadians, Lang, systemlogs);
            }
            //******** end of first batch of function substitution *********//
            //******** start of function substitution (2nd batch) *********//
            while (num.contains("$P") || num.contains("$Q") || num.contains("$R") || num.contains("$S") || num.contains("$T") || num.contains("$U") || num.contains("$V") || num.contains("$W") || num.contains("$Y") || num.contains("$Z") || num.contains("$α")) {
                // Second batch: codes $P to $W, $Y, $Z and $α, handled by doFunctions_2.
                num = doFunctions_2(num, degreesRadians, Lang, systemlogs);
            }
            //******** end of 2nd batch of function substitution *********//
            //******** start of function substitution (3rd batch) *********//
            while (num.contains("$β") || num.contains("$γ") || num.contains("$δ") || num.contains("$ε") || num.contains("$ζ") || num.contains("$η") || num.contains("$θ") || num.contains("$κ") || num.contains("$λ") || num.contains("$μ") || num.contains("$ξ") || num.contains("$σ") || num.contains("$ψ") || num.contains("$φ") || num.contains("$ω")) {
                // Third batch: codes $β to $ω, handled by doFunctions_3.
                num = doFunctions_3(num, degreesRadians, Lang, systemlogs);
            }
            //******** end of 3rd batch of function substitution *********//
            //******** start of underline substitution *********//
            while (num.contains("_")) {
                // Removes each "_" together with the run of digits, ".", "E", "-" and "+" right
                // after it, e.g. "5_2~plus~1" becomes "5~plus~1". If everything after the "_" is
                // numeric, only the "_" goes.
                before = num.substring(0, num.indexOf("_"));
                after = num.substring(num.indexOf("_") + 1);
                for (int xx = 0; xx < after.length(); xx++) {
                    if (!Character.isDigit(after.charAt(xx)) && after.charAt(xx) != '.' && after.charAt(xx) != 'E' && after.charAt(xx) != '-' && after.charAt(xx) != '+') {
                        after = after.substring(xx);
                        break;
                    }
                }
                num = before + after;
            }
            //******** end of underline substitution *********//
            if (NumberFormat > 0) {
                // The passes can leave num empty, and the scan below reads num.charAt(0).
                if (num.length() == 0) { //check number length to make sure there's something to parse
                    return num;
                }
                // end is the scan position and getNumber the start of the number being formatted.
                // Both are in terms of the current num, which grows or shrinks as numbers are
                // replaced.
                end = 0;
                int getNumber = 0;
                // Scans num once. A number starts at index 0, or right after a separator when the
                // next character is a digit or "-". The separators are "~", "√", space, "[", "(",
                // "M", ";", "§", "|", "£", "n", "h", "/", an "s" after "o", and ">" when
                // NumberFormat is 1. Separators are tested only from index 1 to length − 3.
                do {
                    //******* This do-while loop finds all numbers in a formula and parse them to desired format ********
                    if (((end > 0 && end < num.length() - 2) && (num.charAt(end) == '~' || num.charAt(end) == '√' || num.charAt(end) == ' ' || num.charAt(end) == '[' || num.charAt(end) == '(' || num.charAt(end) == 'M' || num.charAt(end) == ';' || (NumberFormat == 1 && num.charAt(end) == '>') || num.charAt(end) == '§' || num.charAt(end) == '|' || num.charAt(end) == '£' || num.charAt(end) == 'n' || ((num.charAt(end - 1) == 'o') && num.charAt(end) == 's') || num.charAt(end) == 'h' || num.charAt(end) == '/') && (Character.isDigit(num.charAt(end + 1)) || num.charAt(end + 1) == '-')) || ((end == 0) && (Character.isDigit(num.charAt(0)) || num.charAt(0) == '-' || num.charAt(0) == '£' || num.charAt(0) == '√'))) {
                        // getNumber is the first index of the number: one past the separator, or 1
                        // when num opens with "£". For a number at index 0 it stays 0.
                        if ((end > 0) || ((end == 0) && (num.charAt(end) == '£'))) {
                            getNumber = end + 1;
                        }
                        // Moves end past the digits, ".", "E", "+" and "-" of the number, so end
                        // ends up one past its last character.
                        do {
                            end++;
                        } while ((end < num.length()) && ((Character.isDigit(num.charAt(end))) || (num.charAt(end) == '.') || ((num.charAt(end) == 'E') || (num.charAt(end) == '+') || (num.charAt(end) == '-'))));
                        String prefix;
                        if (getNumber > 0) {
                            prefix = num.substring(0, getNumber);
                        } else {
                            prefix = "";
                        }
                        String number = num.substring(getNumber, end);
                        String formatted;
                        // A lone sign, "E" or "." is not a number and is kept as it is.
                        if (number.equals("-") || number.equals("+") || number.equals("E") || number.equals(".")) {
                            formatted = number;
                        } else if (number.contains("E") || !number.contains(".") || !number.endsWith("0") || !(end == num.length())) {
                            // A "√" at index 0 ends up in number. It is moved into the prefix, and
                            // only the digits after it are formatted.
                            if (number.contains("√")) {
                                prefix = prefix + "√";
                                formatted = FormatNumber.doFormatNumber(num.substring(getNumber + 1, end), decimalSymbol, NumberFormat, decimalPlaces, exponentIsShown);
                            } else {
                                formatted = FormatNumber.doFormatNumber(number, decimalSymbol, NumberFormat, decimalPlaces, exponentIsShown);
                            }
                        } else {//***** a last number ending in 0 keeps its decimals as they are
                            formatted = FormatNumber.doFormatNumber(number.substring(0, number.indexOf(".")), decimalSymbol, NumberFormat, decimalPlaces, exponentIsShown) + decimalSymbol + number.substring(number.indexOf(".") + 1);
                        }
                        String suffix;
                        if (end < num.length()) {
                            suffix = num.substring(end);//Store the string at end
                        } else {
                            suffix = "";
                        }
                        // The length before the splice is kept so that end can be moved by the
                        // difference.
                        int oldLength = num.length();
                        num = prefix + formatted + suffix;
                        // Shifts end by the length change, so scanning resumes right after the
                        // formatted number instead of re-reading characters the formatting
                        // inserted.
                        end += num.length() - oldLength;//number of new characters added
                    } else {
                        end++;
                    }
                } while (end < num.length() - 1);
                // The "~" spacers become spaces, except under NumberFormat 4, where they are
                // removed.
                if (NumberFormat == 4) {
                    num = num.replaceAll("~", "");
                } else {
                    num = num.replaceAll("~", " ");
                }
            } else {
                // Without number formatting only the decimal point is localised. The backslash
                // makes the replacement take the first character of decimalSymbol literally.
                num = num.replaceAll("~", "");
                num = num.replaceAll("\\.", "\\" + decimalSymbol);
            }
            // Operator words go back to "+" and "-", and any "$Γ" left by the passes is dropped.
            num = num.replaceAll("plus", "+").replaceAll("minus", "-").replaceAll("\\$Γ", "");
            while (num.contains("}")) {
                num = num.replace("}", "");
            }
            // Order matters here. "£" and "¥" become "[" and "]" only after every "[" and "]" has
            // been turned into a round bracket, so only computed units end up in square brackets
            // in the display. The "#[" and "]#" pairs are handled before lone "#" characters are
            // removed.
            num = num.replaceAll("#\\[", "\\(");//**** open brackets replacement for formula display
            num = num.replaceAll("]#", "\\)");//**** close brackets replacement for formula display
            num = num.replaceAll("@\\(", "\\(");//**** open brackets replacement for formula display
            num = num.replaceAll("\\)@", "\\)");//**** close brackets replacement for formula display
            num = num.replaceAll("#", "");//**** eliminate single '#' replacements
            num = num.replaceAll("@", "");//**** eliminate single '@' replacements
            num = num.replaceAll("\\[", "\\(");//**** open brackets replacement for formula display
            num = num.replaceAll("]", "\\)");//**** close brackets replacement for formula display
            num = num.replaceAll("◁", "\\(");//**** open brackets replacement for formula display
            num = num.replaceAll("▷", "\\)");//**** close brackets replacement for formula display
            // Computed units, wrapped as "£…¥" by the passes, are shown in square brackets.
            num = num.replaceAll("£", "\\[");//**** open brackets replacement for subscript
            num = num.replaceAll("¥", "\\]");//**** close brackets replacement for subscript
            num = num.replaceAll("<small><sup></small></sup>√", "");//**** eliminate left over exponent replacements
            // A multiply sign directly before the variable x is dropped, leaving just "x".
            num = num.replaceAll("×x", "x");//*****'×x' will be replaced with 'x'******//
            num = num.replaceAll("®", " ¦¦ ");
            num = num.replaceAll("§", "");
            // Colouring runs only when the display has round brackets and the caller asked for it.
            if (num.contains("(") && colourBrackets) {
                return doColoredBrackets(num);
            } else {
                return num;
            }
        }
    }


    // Evaluates bracketed groups: "#" separates square-bracket groups, "@" separates round-bracket groups.
    // Innermost brackets are resolved first, then the whole expression is calculated.
    @SuppressWarnings("unused")
    private static String doBrackets(String value, int displaytype, String delimiter, boolean slidding) {
        // displaytype, delimiter and slidding are passed unchanged to Standardcalc.doStandardcalc.
        // Text with neither "#" nor "@" is returned as it came.
        String tempStr;
        String expression = value;
        if (value.contains("#")) {
            // With "#", the text is split on "#" into pieces, and each piece is turned into a
            // value before the joined result is evaluated once more as a whole.
            String[] mathsDatasplit = value.split("#");
            tempStr = "";
            int len = mathsDatasplit.length;
            for (int i = 0; i < len; i++) {
                // A piece with round brackets is split on "@", and each "(...)" part is evaluated;
                // parts without "(" are copied as they are.
                if (mathsDatasplit[i].contains("(")) {
                    String[] mathsDatasplit1 = mathsDatasplit[i].split("@");
                    String stringBuilder = "";
                    for (String aMathsDatasplit1 : mathsDatasplit1) {
                        if (aMathsDatasplit1.contains("(")) {
                            // Takes the text between the first "(" and the last ")" of the part.
                            String expression1 = aMathsDatasplit1.substring(
                                    aMathsDatasplit1.indexOf("(") + 1, aMathsDatasplit1.lastIndexOf(")"));
                            if (expression1.contains("(")) {
                                // Innermost first: lastIndexOf picks the last opening bracket, and
                                // the first ")" after it closes a group with no brackets inside.
                                // "1~plus~(2~×~(3))" is reduced to "1~plus~(2~×~R)" with R the
                                // value of "3", then the remaining group is evaluated.
                                while (expression1.contains("(")) {
                                    String front = expression1.substring(0, expression1.lastIndexOf("("));
                                    String rear = expression1.substring(expression1.lastIndexOf("("));
                                    expression1 = front
                                            + Standardcalc.doStandardcalc(rear.substring(1,
                                            rear.indexOf(")")), displaytype, delimiter, slidding)
                                            + rear.substring(rear.indexOf(")") + 1);
                                }
                            }
                            stringBuilder = stringBuilder
                                    + Standardcalc.doStandardcalc(expression1, displaytype, delimiter, slidding);
                        } else {
                            stringBuilder = stringBuilder + aMathsDatasplit1;
                        }
                    }
                    mathsDatasplit[i] = stringBuilder;
                }
                // A square-bracket piece is reduced the same way, innermost group first.
                if (mathsDatasplit[i].contains("[")) {
                    String expression1 = mathsDatasplit[i];
                    // Strips the first and last characters of the piece, which the code takes to
                    // be the enclosing "[" and "]".
                    expression1 = expression1.substring(1, expression1.length() - 1);
                    if (expression1.contains("[")) {
                        while (expression1.contains("[")) {
                            String front = expression1.substring(0, expression1.lastIndexOf("["));
                            String rear = expression1.substring(expression1.lastIndexOf("["));
                            expression1 = front
                                    + Standardcalc.doStandardcalc(rear.substring(1, rear.indexOf("]")),
                                    displaytype, delimiter, slidding)
                                    + rear.substring(rear.indexOf("]") + 1);
                        }
                    }
                    tempStr = tempStr + Standardcalc.doStandardcalc(expression1, displaytype,
                            delimiter, slidding);
                } else {
                    tempStr = tempStr + mathsDatasplit[i];
                }
            }
            // The pieces are joined without the "#" separators and the whole text is evaluated
            // once more.
            value = tempStr;
            expression = Standardcalc.doStandardcalc(value, displaytype, delimiter, slidding);
        } else if (value.contains("@")) {
            // Without "#" but with "@", only the "@"-separated round groups are evaluated. Text
            // with "@" but no "(" is evaluated whole.
            if (value.contains("(")) {
                String[] mathsDatasplit = value.split("@");
                tempStr = "";
                for (String aMathsDatasplit : mathsDatasplit) {
                    if (aMathsDatasplit.contains("(")) {
                        String expression1 = aMathsDatasplit.substring(
                                aMathsDatasplit.indexOf("(") + 1, aMathsDatasplit.lastIndexOf(")"));
                        if (expression1.contains("(")) {
                            while (expression1.contains("(")) {
                                String front = expression1.substring(0, expression1.lastIndexOf("("));
                                String rear = expression1.substring(expression1.lastIndexOf("("));
                                expression1 = front
                                        + Standardcalc.doStandardcalc(rear.substring(1,
                                        rear.indexOf(")")), displaytype, delimiter, slidding)
                                        + rear.substring(rear.indexOf(")") + 1);
                            }
                        }
                        tempStr = tempStr
                                + Standardcalc.doStandardcalc(expression1, displaytype, delimiter, slidding);
                    } else {
                        tempStr += aMathsDatasplit;
                    }
                }
                value = tempStr;
                expression = Standardcalc.doStandardcalc(value, displaytype, delimiter, slidding);
            } else {
                expression = Standardcalc.doStandardcalc(value, displaytype, delimiter, slidding);
            }
        }
        // expression still holds the untouched input when neither separator was present.
        return expression;
    }

    // Wraps nested round brackets in HTML font tags, one colour per nesting level (outermost level stays plain).
    @SuppressWarnings("unused")
    private static String doColoredBrackets(String value) {
        // countOfBrackets is the nesting depth. It is raised on "(" before that bracket is written
        // and lowered on ")" after it, so both brackets of a pair get the same colour. Depth 1 is
        // copied plain, and depths 2 to 20 wrap the bracket in a font tag with that depth's
        // colour.
        StringBuilder expressionBuilder = new StringBuilder();
        int lastindex = 0;
        boolean changeOfLevel = false;
        int countOfBrackets = 0;
        for (int i = 0; i < value.length(); i++) {

            if (value.charAt(i) == '(') {
                changeOfLevel = true;
                countOfBrackets++;
            }
            if (value.charAt(i) == ')') {
                changeOfLevel = true;
            }
            if (changeOfLevel) {
                // Each coloured bracket first flushes the plain text since lastindex. "(a(b))"
                // gives "(a<font color=#FF0000>(</font>b<font color=#FF0000>)</font>)": the outer
                // pair is depth 1, the inner pair depth 2.
                if (countOfBrackets > 1) {
                    switch (countOfBrackets) {
                        case 2:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#FF0000>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;
                        case 3:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#FFFF00>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;
                        case 4:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#00FF00>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;
                        case 5:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#F660AB>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;
                        case 6:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#FFA500>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;
                        case 7:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#FF00FF>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;
                        case 8:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#800000>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;
                        case 9:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#008000>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;
                        case 10:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#00FFFF>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;
                        case 11:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#693E00>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;
                        case 12:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#144B4B>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;
                        case 13:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#73730A>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;
                        case 14:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#144B14>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;
                        case 15:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#920047>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;
                        case 16:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#690F00>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;
                        case 17:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#777793>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;
                        case 18:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#949478>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;
                        case 19:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#9B009B>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;
                        case 20:
                            expressionBuilder.append(value.substring(lastindex, i));
                            expressionBuilder.append("<font color=#648064>");
                            expressionBuilder.append(value.charAt(i));
                            expressionBuilder.append("</font>");
                            lastindex = i + 1;
                            break;

                        // Above depth 20 nothing is appended and lastindex stays where it was, so
                        // the bracket is written uncoloured with the next flush.
                        default:
                            break;
                    }
                } else {
                    // At depth 1 everything up to and including this bracket is copied plain.
                    expressionBuilder.append(value.substring(lastindex, i + 1));
                    lastindex = i + 1;
                }
                if (value.charAt(i) == ')') {
                    countOfBrackets--;
                }
                changeOfLevel = false;
            }

        }
        // Appends any text after the last bracket.
        if (lastindex <= (value.length() - 1)) {
            expressionBuilder.append(value.substring(lastindex));
        }
        return expressionBuilder.toString();
    }

    /**
     * Declaration order sets each constant's ordinal(), so inserting or reordering constants
     * changes ordinal() and compareTo results.
     *
     * Constant names are the codes themselves, so mode.valueOf can map matched text directly. Only
     * $P to $α are handled in doFunctions_2.
     */
    @SuppressWarnings("unused")
    public enum mode {
        /**
         * doTrigLogs finds the first fourteen codes with string checks. $o, $Ã and $Ç are handled
         * by passes in doParseNumber. doFunctions_1, _2 and _3 call valueOf on the matched code
         * text, and valueOf throws IllegalArgumentException for text that names no constant.
         */
        $a,
        $b,
        $c,
        $d,
        $e,
        $f,
        $g,
        $h,
        $i,
        $j,
        $k,
        $l,
        $m,
        $n,
        $o,
        $Ĕ,
        $F,
        $G,
        $H,
        $I,
        $J,
        $K,
        $L,
        $M,
        $N,
        $O,
        $P,
        $Q,
        $R,
        $S,
        $T,
        $U,
        $V,
        $W,
        $Y,
        $Z,
        $α,
        $β,
        $γ,
        $δ,
        $ε,
        $ζ,
        $η,
        $θ,
        $κ,
        $λ,
        $μ,
        $ξ,
        $σ,
        $ψ,
        $φ,
        $ω,
        $Ã,
        $Ç,
        $Û
    }
	
		// Handle Trig and Logs.
		private static String doTrigLogs(String element, int key, boolean checkNumValueOn, String regexUnits, boolean rbResults) {
			// key is the angle mode (degreesRadians from the caller), and checkNumValueOn is the
			// calculate flag; regexUnits and rbResults are passed to doComputations. The first of
			// $a to $n present decides regex, term1 and term2. Each match of that code is replaced
			// by its name and argument, and by a value when it counts as complete.
			String result = element;   // returns result to caller
			boolean isCondNumeric = false;
			if (element.contains("$a")) {
				// For $a to $f the argument class also admits "'", '"', "°", "=", spaces, "_",
				// "◁", "▷", the letters of "sup" and "small", "<", ">", "/" and "g". Arguments
				// that already carry superscript tags or degree marks are therefore matched whole.
				// The hyperbolic and log codes use a narrower class without these characters.
				regex = "(\\$a)([\\d.\\-#\\[\\])('\"°= _◁▷supmal></gE+$yzx\u00ff‖]+)";
				// term1 is the escaped code used by the fallback replaceAll when nothing matches,
				// and term2 is the name that is shown.
				term1 = "\\$a";
				term2 = "sin";
			} else if (element.contains("$b")) {
				regex = "(\\$b)([\\d.\\-#\\[\\])('\"°= _◁▷supmal></gE+$yzx\u00ff‖]+)";
				term1 = "\\$b";
				term2 = "cos";
			} else if (element.contains("$c")) {
				regex = "(\\$c)([\\d.\\-#\\[\\])('\"°= _◁▷supmal></gE+$yzx\u00ff‖]+)";
				term1 = "\\$c";
				term2 = "tan";
			} else if (element.contains("$d")) {
				regex = "(\\$d)([\\d.\\-#\\[\\])('\"°= _◁▷supmal></gE+$yzx\u00ff‖]+)";
				term1 = "\\$d";
				term2 = "asin";
			} else if (element.contains("$e")) {
				regex = "(\\$e)([\\d.\\-#\\[\\])('\"°= _◁▷supmal></gE+$yzx\u00ff‖]+)";
				term1 = "\\$e";
				term2 = "acos";
			} else if (element.contains("$f")) {
				regex = "(\\$f)([\\d.\\-#\\[\\])('\"°= _◁▷supmal></gE+$yzx\u00ff‖]+)";
				term1 = "\\$f";
				term2 = "atan";
			} else if (element.contains("$g")) {
				regex = "(\\$g)([\\d.\\-#\\[\\])(E$yzx\u00ff‖]+)";
				term1 = "\\$g";
				term2 = "sinh";
			} else if (element.contains("$h")) {
				regex = "(\\$h)([\\d.\\-#\\[\\])(E$yzx\u00ff‖]+)";
				term1 = "\\$h";
				term2 = "cosh";
			} else if (element.contains("$i")) {
				regex = "(\\$i)([\\d.\\-#\\[\\])(E$yzx\u00ff‖]+)";
				term1 = "\\$i";
				term2 = "tanh";
			} else if (element.contains("$j")) {
				regex = "(\\$j)([\\d.\\-#\\[\\])(E$yzx\u00ff‖]+)";
				term1 = "\\$j";
				term2 = "asinh";
			} else if (element.contains("$k")) {
				regex = "(\\$k)([\\d.\\-#\\[\\])(E$yzx\u00ff‖]+)";
				term1 = "\\$k";
				term2 = "acosh";
			} else if (element.contains("$l")) {
				regex = "(\\$l)([\\d.\\-#\\[\\])(E$yzx\u00ff‖]+)";
				term1 = "\\$l";
				term2 = "atanh";
			} else if (element.contains("$m")) {
				regex = "(\\$m)([\\d.\\-#\\[\\])(E$yzx\u00ff‖]+)";
				term1 = "\\$m";
				term2 = "ln";
			} else if (element.contains("$n")) {
				regex = "(\\$n)([\\d.\\-#\\[\\])(E$yzx\u00ff‖]+)";
				term1 = "\\$n";
				// "$n" is shown as log with a small 10 subscript.
				term2 = "log<sub><small>10</small></sub>";
			}
			// Compiled only after the chain above has chosen regex for the first code present.
			pattern = Pattern.compile(regex);
			matcher = pattern.matcher(element);
			boolean found = false;
			while (matcher.find()) {
				// With calculate on, a degree sign in the match makes it computable and flags
				// isCondNumeric. Otherwise a bracket-free match is computable only when, in
				// result, a "~", ")" or "]" follows it, or a single ")" or "]" ends the text after
				// it.
				if (checkNumValueOn) {
					if (matcher.group(0).contains("°")) {
						isCondNumeric = true;
						compile = true;
					} else if (!matcher.group(0).contains("#") && !matcher.group(0).contains("[")) {
						// positions are checked against the partly rewritten result
						int x = matcher.end();
						if (x < result.length()) {
							if ((result.length() - x) == 1) {
								if (result.substring(x).equals(")") || result.substring(x).equals("]")) {
									compile = true;
								}
							} else {
								if (result.startsWith("~", x) || result.startsWith(")", x) || result.startsWith("]", x)) {
									compile = true;
								}
							}
						}
					}	
				}
				if (compile) {
					// The match always holds its own code letter. This branch is therefore taken
					// for $m and $n ("ln" and log10) when the argument has no letters a to l, and
					// it appends the value directly. The other codes, and arguments containing
					// such letters, go to the else branch.
					if (!matcher.group(0).contains("a") && !matcher.group(0).contains("b") && 
							!matcher.group(0).contains("c") && !matcher.group(0).contains("d") &&
							!matcher.group(0).contains("e") && !matcher.group(0).contains("f") && 
							!matcher.group(0).contains("g") && !matcher.group(0).contains("h") &&
							!matcher.group(0).contains("i") && !matcher.group(0).contains("j") && 
							!matcher.group(0).contains("k") && !matcher.group(0).contains("l")) {
						result = result.replace(matcher.group(0), "£" + term2 + matcher.group(2)+"~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
					} else {
						String subString1 = "";
						String expression = matcher.group(0);
						String argument = matcher.group(2);
						// For degree-marked matches, anything from a "]", or from one character
						// before a "#", is cut out of the expression and the argument. It is kept
						// in subString1 and put back after the closing "¥", so brackets outside
						// the function stay in the text.
						if (isCondNumeric) {
							if (expression.contains("#")) {
								int p = expression.indexOf("#");
								subString1 = expression.substring(p-1);
								expression = expression.substring(0, p-1);
							}
							if (expression.contains("]")) {
								int p = expression.indexOf("]");
								subString1 = expression.substring(p);
								expression = expression.substring(0, p);
							}
							if (argument.contains("#")) {
								int p = argument.indexOf("#");
								argument = argument.substring(0, p-1);
							}
							if (argument.contains("]")) {
								int p = argument.indexOf("]");
								argument = argument.substring(0, p);
							}
						}
						// With isCondNumeric the argument already carries its own degree sign, so
						// no extra angle mark is added in that case.
						if (key == 1) {
							if (isCondNumeric) {
								result = result.replace(matcher.group(0), "£" + term2 + argument + "~=~"+ Computations.doComputations(expression, key, regexUnits, rbResults) + "¥" + subString1);
							} else {
								// With key 1, sin, cos and tan get the &ordm; mark after the
								// argument, while asin, acos and atan get it after the computed
								// value. Key 3 does the same with a superscript g.
								if (matcher.group(0).contains("a") || matcher.group(0).contains("b") || matcher.group(0).contains("c")) {
									result = result.replace(matcher.group(0), "£" + term2 + argument + "&ordm;~=~" + Computations.doComputations(expression, key, regexUnits, rbResults) + "¥");
								} else if (matcher.group(0).contains("d") || matcher.group(0).contains("e") || matcher.group(0).contains("f")) {
									result = result.replace(matcher.group(0), "£" + term2 + argument + "~=~" + Computations.doComputations(expression, key, regexUnits, rbResults) + "&ordm;¥");
	    							} else {
	    								result = result.replace(matcher.group(0), "£" + term2 + argument + "~=~" + Computations.doComputations(expression, key, regexUnits, rbResults) + "¥");
	    							}
							}
						} else if (key == 3) {
		    				if (isCondNumeric) {
		    					// A degree-marked argument under key 3 keeps its own marks, and
		    					// the cut tail follows the "¥".
		    					result = result.replace(matcher.group(0), "£" + term2 + argument + "~=~" + Computations.doComputations(expression, key, regexUnits, rbResults) + "¥" + subString1);
		    				} else {
		    					if (matcher.group(0).contains("a") || matcher.group(0).contains("b") || matcher.group(0).contains("c")) {
		    						result = result.replace(matcher.group(0), "£" + term2 + argument + "<sup><small><small>g</small></small></sup>~=~" + Computations.doComputations(expression, key, regexUnits, rbResults) + "¥");
		    					} else if (matcher.group(0).contains("d") || matcher.group(0).contains("e") || matcher.group(0).contains("f")) {
		    						result = result.replace(matcher.group(0), "£" + term2 + argument + "~=~" + Computations.doComputations(expression, key, regexUnits, rbResults) + "<sup><small><small>g</small></small></sup>¥");
		    					} else {
		    						result = result.replace(matcher.group(0), "£" + term2 + argument + "~=~" + Computations.doComputations(expression, key, regexUnits, rbResults) + "¥");
		    					}
		    				}
						} else {
		    				if (isCondNumeric) {
		    					result = result.replace(matcher.group(0), "£" + term2 + argument + "~=~"+ Computations.doComputations(expression, key, regexUnits, rbResults) + "¥" + subString1);
		    				} else {
		    					// Keys other than 1 and 3 add no angle mark at all.
		    					result = result.replace(matcher.group(0), "£" + term2 + argument + "~=~"+ Computations.doComputations(expression, key, regexUnits, rbResults) + "¥");
		    				}
						}
					}
					// Cleared so the next match is judged afresh.
					compile = false;
				} else {
					// Shown without a value, the argument keeps only the part before any "_", so
					// the tail is dropped here and not by the underline pass: "$a30_1~plus~1"
					// becomes "sin30~plus~1".
					if (matcher.group(2).contains("_")) {
						String beforeUnderscore = matcher.group(2).substring(0,matcher.group(2).indexOf("_"));
						result = result.replace(matcher.group(0), term2 + beforeUnderscore);
					} else {
						result = result.replace(matcher.group(0), term2 + matcher.group(2));
					}
				}
				found = true;
			}
			// When nothing matched, the bare code is swapped for its name. This also removes a
			// code the regex cannot match, which lets the caller's loop end.
			if (!found) {
				result = result.replaceAll(term1, term2);
			}
			return result;
		}
		
		/**
		 * Rewrites the first-batch codes into subscripted function names. Each match is dispatched
		 * by mode.valueOf on its code. A comma after an argument marks it finished, so findComma
		 * tells how many are done; once all are done, the unit is computed through doComputations
		 * with key, regexUnits and rbResults. Fewer commas leave an open "(" for the text still to
		 * come.
		 */
		private static String doFunctions_1(String element, int key, String regexUnits, boolean rbResults) {
			String result = element;
			// Group 1 is a run of "$", F to O and Ĕ. Group 2 holds the arguments typed so far:
			// digits, ".", "E", "+", "-" and commas.
			regex = "([$F-O\u0114]+)([\\d.E+\\-,]+)";
			pattern = Pattern.compile(regex);
			matcher = pattern.matcher(element);
			// term1 and term2 are used only by the fallback at the end, which swaps the first code
			// present for its name when nothing matched.
			if (element.contains("$\u0114")) {
				term1 = "\\$\u0114";
				term2 = "I<sub><small>0</small></sub>(";
				} else if (element.contains("$F")) {
					term1 = "\\$F";
					term2 = "I<sub><small>1</small></sub>(";
				} else if (element.contains("$G")) {
					term1 = "\\$G";
					term2 = "";
				} else if (element.contains("$H")) {
					term1 = "\\$H";
					term2 = "J<sub><small>0</small></sub>(";
				} else if (element.contains("$I")) {
					term1 = "\\$I";
					term2 = "J<sub><small>1</small></sub>(";
				} else if (element.contains("$J")) {
					term1 = "\\$J";
					term2 = "";
				} else if (element.contains("$K")) {
					term1 = "\\$K";
					term2 = "K<sub><small>0</small></sub>(";
				} else if (element.contains("$L")) {
					term1 = "\\$L";
					term2 = "K<sub><small>1</small></sub>(";
				} else if (element.contains("$M")) {
					term1 = "\\$M";
					term2 = "";
				} else if (element.contains("$N")) {
					term1 = "\\$N";
					term2 = "Y<sub><small>0</small></sub>(";
				} else if (element.contains("$O")) {
					term1 = "\\$O";
					term2 = "Y<sub><small>1</small></sub>(";
			}
			boolean found = false;
			while (matcher.find()) {
				switch (mode.valueOf(matcher.group(1))) {
					case $Ĕ:
						// One-argument form. A single comma, e.g. "$H2.5,", gives
						// "£J<sub><small>0</small></sub>(2.5)~=~v¥" with the comma dropped. Any
						// other count, e.g. "$H2.5", shows only
						// "J<sub><small>0</small></sub>(2.5".
						if (findComma(matcher.group(2)) == 1) {
							result = result.replace(matcher.group(0), "£I<sub><small>0</small></sub>("+matcher.group(2).substring(0, matcher.group(2).length()-1) + ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
						} else {
							result = result.replace(matcher.group(0), "I<sub><small>0</small></sub>("+matcher.group(2));
						}
						break;
					case $F:
						if (findComma(matcher.group(2)) == 1) {
							result = result.replace(matcher.group(0), "£I<sub><small>1</small></sub>("+matcher.group(2).substring(0, matcher.group(2).length()-1) + ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
						} else {
							result = result.replace(matcher.group(0), "I<sub><small>1</small></sub>("+matcher.group(2));
						}
						break;
					case $G:
						// Order-and-argument form. No comma shows the order as a subscript only.
						// One comma opens the argument list: "$G2,1.5" gives
						// "I<sub><small>2</small></sub>(1.5". Two commas compute
						// "£I<sub><small>2</small></sub>(1.5)~=~v¥". Other counts leave the text
						// unchanged.
						switch(findComma(matcher.group(2))) {
		    				case 0:
		    					result = result.replace(matcher.group(0), "I<sub><small>"+matcher.group(2) + "</small></sub>");
		    					break;
		    				case 1:
		    					result = result.replace(matcher.group(0), "I<sub><small>"+matcher.group(2).substring(0,matcher.group(2).indexOf(","))+"</small></sub>("+matcher.group(2).substring(matcher.group(2).indexOf(",")+1));
		    					break;
		    				case 2:
		    					// The trailing comma is cut with length − 1, so the shown argument
		    					// ends before it.
		    					result = result.replace(matcher.group(0), "£I<sub><small>"+matcher.group(2).substring(0,matcher.group(2).indexOf(","))+"</small></sub>("+matcher.group(2).substring(matcher.group(2).indexOf(",")+1,matcher.group(2).length()-1)+ ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
		    					break;
	    				}
	    				break;  
					case $H:
						if (findComma(matcher.group(2)) == 1) {
							result = result.replace(matcher.group(0), "£J<sub><small>0</small></sub>("+matcher.group(2).substring(0, matcher.group(2).length()-1) + ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
						} else {
							result = result.replace(matcher.group(0), "J<sub><small>0</small></sub>("+matcher.group(2));
						}
						break;
					case $I:
						if (findComma(matcher.group(2)) == 1) {
							result = result.replace(matcher.group(0), "£J<sub><small>1</small></sub>("+matcher.group(2).substring(0, matcher.group(2).length()-1) + ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
						} else {
							result = result.replace(matcher.group(0), "J<sub><small>1</small></sub>("+matcher.group(2));
						}
						break;
					case $J:
						switch(findComma(matcher.group(2))) {
	    				case 0:
	    					result = result.replace(matcher.group(0), "J<sub><small>"+matcher.group(2) + "</small></sub>");
	    					break;
	    				case 1:
	    					result = result.replace(matcher.group(0), "J<sub><small>"+matcher.group(2).substring(0,matcher.group(2).indexOf(","))+"</small></sub>("+matcher.group(2).substring(matcher.group(2).indexOf(",")+1));
	    					break;
	    				case 2:
	    					result = result.replace(matcher.group(0), "£J<sub><small>"+matcher.group(2).substring(0,matcher.group(2).indexOf(","))+"</small></sub>("+matcher.group(2).substring(matcher.group(2).indexOf(",")+1,matcher.group(2).length()-1)+ ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
	    					break;
						}
						break;
					case $K:
						if (findComma(matcher.group(2)) == 1) {
							result = result.replace(matcher.group(0), "£K<sub><small>0</small></sub>("+matcher.group(2).substring(0, matcher.group(2).length()-1) + ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
						} else {
							result = result.replace(matcher.group(0), "K<sub><small>0</small></sub>("+matcher.group(2));
						}
						break;
					case $L:
						if (findComma(matcher.group(2)) == 1) {
							result = result.replace(matcher.group(0), "£K<sub><small>1</small></sub>("+matcher.group(2).substring(0, matcher.group(2).length()-1) + ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
						} else {
							result = result.replace(matcher.group(0), "K<sub><small>1</small></sub>("+matcher.group(2));
						}
						break;
					case $M:
						switch(findComma(matcher.group(2))) {
		    				case 0:
		    					result = result.replace(matcher.group(0), "K<sub><small>"+matcher.group(2) + "</small></sub>");
		    					break;
		    				case 1:
		    					result = result.replace(matcher.group(0), "K<sub><small>"+matcher.group(2).substring(0,matcher.group(2).indexOf(","))+"</small></sub>("+matcher.group(2).substring(matcher.group(2).indexOf(",")+1));
		    					break;
		    				case 2:
		    					result = result.replace(matcher.group(0), "£K<sub><small>"+matcher.group(2).substring(0,matcher.group(2).indexOf(","))+"</small></sub>("+matcher.group(2).substring(matcher.group(2).indexOf(",")+1,matcher.group(2).length()-1)+ ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
		    					break;
						}
						break;
					case $N:
						if (findComma(matcher.group(2)) == 1) {
							result = result.replace(matcher.group(0), "£Y<sub><small>0</small></sub>("+matcher.group(2).substring(0, matcher.group(2).length()-1) + ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
						} else {
							result = result.replace(matcher.group(0), "Y<sub><small>0</small></sub>("+matcher.group(2));
						}
						break;
					case $O:
						if (findComma(matcher.group(2)) == 1) {
							result = result.replace(matcher.group(0), "£Y<sub><small>1</small></sub>("+matcher.group(2).substring(0, matcher.group(2).length()-1) + ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
						} else {
							result = result.replace(matcher.group(0), "Y<sub><small>1</small></sub>("+matcher.group(2));
						}
						break;
					default:
						break;
				}
				// Set on any match, even one left unchanged, so the fallback replaceAll runs only
				// when the regex found nothing.
				found = true;
			}
			if (!found) {
				result = result.replaceAll(term1, term2);
			}
			return result;
		}

    /**
     * Same scheme for the second batch, but multi-argument names join the finished arguments with
     * ";" and compute once the expected number of commas is reached. That is three for betapdf,
     * cum_betapdf, binod, neg_binod and cum_normd, four for hgd and cum_hgd, and two for poissond,
     * cum_poissond and the X² form. roundTo, separator and doLocale are handed to doComputations
     * unchanged.
     */
    private static String doFunctions_2(String input, int roundTo, String separator, boolean doLocale) {

        String output = input;

        // Group 1 is the run of code characters and group 2 the arguments typed so far, including
        // commas.
        regex = "([$P-WYZ\u03b1\u00d4]+)([\\d.E+\\-,]+)";
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(input);
        boolean nothing = true;


        if (input.contains("$P")) {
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

        while (matcher.find()) {
            nothing = false;

            // The matched code text is turned into its enum constant to choose the layout.
            switch (mode.valueOf(matcher.group(1))) {

                case $P:
                    // $P follows the order-and-argument form of $G, using Y as the letter.
                    int commaPos = findComma(matcher.group(2));

                    switch (commaPos) {

                        case 1:
                            output = output.replace(matcher.group(0), "Y<sub><small>" + matcher.group(2).substring(0, matcher.group(2).indexOf(",")) + "</small></sub>" + "(" + matcher.group(2).substring(matcher.group(2).indexOf(",") + 1));
                            break;
                        case 2:
                            output = output.replace(matcher.group(0), "£Y<sub><small>" + matcher.group(2).substring(0, matcher.group(2).indexOf(",")) + "</small></sub>" + "(" + matcher.group(2).substring(matcher.group(2).indexOf(",") + 1, matcher.group(2).length() - 1) + ")~=~" + Computations.doComputations(matcher.group(0), roundTo, separator, doLocale) + "¥");
                            break;
                        case 0:
                            output = output.replace(matcher.group(0), "Y<sub><small>" + matcher.group(2) + "</small></sub>");
                            break;
                        default:
                            break;
                    }


                    break;

                case $Q:

                    int commaPos2 = findComma(matcher.group(2));
                    String[] paramArray2;

                    if (commaPos2 > 0) {

                        // String.split drops trailing empty strings, so "2," gives one element.
                        // The length checks therefore tell a comma just typed ("betapdf(2;") from
                        // a next argument already begun ("2,3" gives "betapdf(2;3").
                        paramArray2 = matcher.group(2).split(",");

                        switch (commaPos2) {

                            case 1:
                                if (paramArray2.length == 1) {
                                    output = output.replace(matcher.group(0), "betapdf(" + paramArray2[0] + ";");
                                } else output = output.replace(matcher.group(0), "betapdf(" + paramArray2[0] + ";" + paramArray2[1]);
                                break;
                            case 2:

                                // With two commas the same test tells "2,3," (ending in ";") from
                                // "2,3,4" (third argument begun).
                                if (paramArray2.length == 2) {
                                    output = output.replace(matcher.group(0), "betapdf(" + paramArray2[0] + ";" + paramArray2[1] + ";");
                                } else
                                    output = output.replace(matcher.group(0), "betapdf(" + paramArray2[0] + ";" + paramArray2[1] + ";" + paramArray2[2]);

                                break;
                            case 3:
                                // Three commas, as in "$Q2,3,4,", complete the call:
                                // "£betapdf(2;3;4)~=~v¥".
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

                                // hgd takes four arguments, so three commas still leave the call
                                // open.
                                if (paramArray6.length == 3) {
                                    output = output.replace(matcher.group(0), "hgd(" + paramArray6[0] + ";" + paramArray6[1] + ";" + paramArray6[2] + ";");
                                } else
                                    output = output.replace(matcher.group(0), "hgd(" + paramArray6[0] + ";" + paramArray6[1] + ";" + paramArray6[2] + ";" + paramArray6[3]);


                                break;
                            case 4:
                                // Four commas, as in "$U1,2,3,4,", complete hgd:
                                // "£hgd(1;2;3;4)~=~v¥".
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

                                    // poissond takes two arguments; one comma shows the first and
                                    // any started second.
                                    if (paramArray9.length == 1) {
                                        output = output.replace(matcher.group(0), "poissond(" + paramArray9[0] + ";");
                                    } else output = output.replace(matcher.group(0), "poissond(" + paramArray9[0] + ";" + paramArray9[1]);

                                break;
                            case 2:

                                    // Two commas complete poissond, e.g. "$Y3,2," gives
                                    // "£poissond(3;2)~=~v¥".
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

                                    // The X² form also completes at two commas.
                                    output = output.replace(matcher.group(0), "£X<sup><small>2</small></sup>(" + paramArray11[0] + ";" + paramArray11[1] + ")~=~" + Computations.doComputations(matcher.group(0), roundTo,separator, doLocale) + "¥");

                                break;

                            default:
                                break;

                        }

                    } else output = output.replace(matcher.group(0), "X<sup><small>2</small></sup>(" + matcher.group(2));


                    break;

                default:
                    break;
            }
        }

        // No code with arguments matched: replace the bare code with its function name
        if (nothing) {
            output = output.replaceAll(term1, term2);
        }

        return output;

    }

    /**
     * Third batch, same scheme. gammaf, erf, erfc and ψ take one argument and are computed at one
     * comma, with the comma cut. st-d, epdf and betaf take two. gammapdf, fpdf, cum_gammapdf,
     * conf, weibull, cum_weibull, normd and invcum_nd take three. loopNumber_rcl, RCL and
     * preference_error are handed to doComputations unchanged.
     */
    private static String doFunctions_3(String listInput, int loopNumber_rcl, String RCL, boolean preference_error){

        String listInput_3 = listInput;
        boolean found = false;
        // Group 2 admits "¿" besides the number characters and commas.
        regex = "([$βγδεζηθκλμξσψφωÑȞ]+)([\\d.E+\\-,¿]+)";
        pattern = Pattern.compile(regex);
        matcher = pattern.matcher(listInput_3);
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

        // found is set on every match, so the fallback at the end runs only when the regex found
        // nothing.
        while (matcher.find()) {
            found = true;
            switch (mode.valueOf(matcher.group(1))) {

                case $γ: {
                    int commaCount = findComma(matcher.group(2));
                    if(commaCount > 0) {
                        String test_d;
                        String[] values = matcher.group(2).split(",");
                        // Comma counts with no case here leave the matched text unchanged.
                        switch (commaCount){
                            case 1:
                                if(values.length == 1) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "st-d(" + values[0] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "st-d(" + values[0] + ";" + values[1]);
                                }
                                break;
                            case 2:
                                // Two commas, as in "$γ5,2,", complete st-d: "£st-d(5;2)~=~v¥".
                                test_d = "£st-d(" + values[0] + ";" + values[1] + ")~=~" + Computations.doComputations(matcher.group(0), loopNumber_rcl, RCL, preference_error) + "¥";
                                listInput_3 = listInput_3.replace(matcher.group(0), test_d);
                        }
                    } else {
                        listInput_3 = listInput_3.replace(matcher.group(0), "st-d(" + matcher.group(2));
                    }

                    break;
                }


                case $β: {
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
                                // With two commas, values.length 2 means the second comma was just
                                // typed, so the call ends with ";" awaiting the third argument.
                                if(values.length == 2) {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "gammapdf(" + values[0] + ";" + values[1] + ";");
                                } else {
                                    listInput_3 = listInput_3.replace(matcher.group(0), "gammapdf(" + values[0] + ";" + values[1] + ";" + values[2]);
                                }
                                break;
                            case 3:
                                test_d = "£gammapdf(" + values[0] + ";" + values[1] +";" + values[2] + ")~=~" + Computations.doComputations(matcher.group(0), loopNumber_rcl, RCL, preference_error) + "¥";
                                listInput_3 = listInput_3.replace(matcher.group(0), test_d);
                        }
                    } else {
                        listInput_3 = listInput_3.replace(matcher.group(0), "gammapdf(" + matcher.group(2));
                    }

                    break;
                }


                case $δ: {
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
                    int commaCount = findComma(matcher.group(2));
                    String test_d;
                    if (commaCount == 1) {
                        int group_clen = matcher.group(2).length() - 1;
                        // One argument: "$θ5," gives "£gammaf(5)~=~v¥", with group_clen cutting
                        // the trailing comma.
                        test_d = "£gammaf(" + matcher.group(2).substring(0, group_clen) + ")~=~" + Computations.doComputations(matcher.group(0), loopNumber_rcl, RCL, preference_error) + "¥";
                        listInput_3 = listInput_3.replace(matcher.group(0), test_d);
                    }
                    else {
                        // With no comma, or more than one, the function is shown open with its
                        // argument text as it stands.
                        listInput_3 = listInput_3.replace(matcher.group(0), "gammaf(" + matcher.group(2));
                    }

                    break;
                }

                case $κ: {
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
        // When nothing matched, the bare code chosen above is swapped for its name.
        if (!found) {
            listInput_3 = listInput_3.replaceAll(term1, term2);
        }
        return  listInput_3;
    }

    /**
     * Counts commas in token: "2,3," gives 2 and "" gives 0. The function rewriters read this as
     * the number of finished arguments, since a comma closes each argument.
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
