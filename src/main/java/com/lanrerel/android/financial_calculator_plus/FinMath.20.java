package com.lanrerel.android.financial_calculator_plus;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * calctext holds the expression in this class's token form. The boolean flags and log mark
 * operators still waiting for a complete right operand; doCheckforerrors clears each one once its
 * result is appended.
 */
public class FinMath extends AppCompatActivity {

    TextView tv1;
    StringBuilder calctext = new StringBuilder();
    String undefined = "";
    boolean openbrackets = false;
    /**
     * 0 when no log is pending. 1 waits on the "$m" marker and 2 on "$n".
     */
    int log = 0;
    boolean log_x = false;
    boolean openpowerbrackets = false;
    boolean mod = false;
    boolean power = false;
    boolean root = false;
    boolean perm = false;
    boolean comb = false;
    /**
     * tv1_message and tv1 are reset to two spaces whenever a pending power, root, perm, comb or
     * mod is resolved.
     */
    String tv1_message = "  ";
    /**
     * Passed to Standardcalc.doCalculations for most operands. The log argument, the log_x right
     * operand, the perm or comb right operand and the mod right operand pass 2 instead.
     */
    int trig = 2;
    boolean exponententiation = false;

    /**
     * Resolves every pending operator (log, power, root, perm or comb, mod, log_x) whose operands
     * are now complete in calctext. It appends "_" plus the computed result and clears that
     * operator's flag. Returns true to stop the caller when an operand is invalid; most such paths
     * show a toast first, but some parse failures return true with no toast. Returns false when
     * nothing was wrong, including when an operand is still incomplete and its flag stays set for
     * a later call.
     */
    private boolean doCheckforerrors(){

        // In replaceAll both the pattern and the replacement need "\\$": unescaped, "$" is an end
        // anchor in the pattern and a group reference in the replacement. Example: "2$p~×~$y"
        // becomes "2$p$y", so no "~×~" is left between the "p" and the "$" token after it.
        if (calctext.toString().contains("p~×~$")) {
            String replaced = calctext.toString().replaceAll("p~×~\\$", "p\\$");
            calctext.setLength(0);
            calctext.append(replaced);
        }
        if (calctext.toString().contains("q~×~$")) {
            String replaced = calctext.toString().replaceAll("q~×~\\$", "q\\$");
            calctext.setLength(0);
            calctext.append(replaced);
        }
        if (log > 0) {
            String logcalc = "";
            if (log == 1 && !calctext.toString().contains("$m")) {
                log = 0;
            }else if (log == 2 && !calctext.toString().contains("$n")){
                log = 0;
            } else {

                if (log == 1) {
                    logcalc = calctext.substring(calctext.lastIndexOf("$m") + 2);
                } else if (log == 2) {
                    logcalc = calctext.substring(calctext.lastIndexOf("$n") + 2);
                }
                // testforbrackets ends up true only for a complete argument: a plain token, a
                // bracket group whose closing bracket is present, or a span with both "#". Only
                // then are the zero and negative checks run and log cleared. Otherwise the call
                // passes and the log stays pending.
                boolean testforbrackets = false;
                    if (!logcalc.contains("#")){
                if (logcalc.startsWith("[")){
                    int counter = 0;
                    // The scan starts after the opening "[" at index 0 and tracks nesting, so
                    // "[2×[3]]" is closed by the last "]", not the inner one.
                    for (int i = 1; i < logcalc.length(); i++){
                        if (logcalc.charAt(i) == '['){
                            counter = counter + 1;
                        }
                        if (logcalc.charAt(i) == ']' && counter > 0){
                            counter = counter - 1;
                            continue;
                        }
                        if (logcalc.charAt(i) == ']' && counter == 0){
                            testforbrackets = true;
                            break;
                        }
                    }
                    if (testforbrackets) {
                    logcalc = Standardcalc.doCalculations("#" + logcalc + "#", 2, undefined, exponententiation);
                    if (doToastInputsLog(logcalc)) return true;
                    }else {
                        // The group is not yet closed: only the text after the innermost "[" is
                        // kept, so the constant lookup below sees the last typed token.
                        logcalc = logcalc.substring(logcalc.lastIndexOf("[") + 1);
                    }
                }
                 else if (logcalc.startsWith("(")){
                    int counter = 0;
                    for (int i = 1; i < logcalc.length(); i++){
                        if (logcalc.charAt(i) == '('){
                            counter = counter + 1;
                        }
                        if (logcalc.charAt(i) == ')' && counter > 0){
                            counter = counter - 1;
                            continue;
                        }
                        if (logcalc.charAt(i) == ')' && counter == 0){
                            testforbrackets = true;
                            break;
                        }
                    }
                    if (testforbrackets) {
                        // Round-bracket groups are wrapped in "@" rather than "#" before
                        // evaluation.
                        logcalc = Standardcalc.doCalculations("@" + logcalc + "@", 2, undefined, exponententiation);
                        if (doToastInputsLog(logcalc)) return true;
                    }else {
                        logcalc = logcalc.substring(logcalc.lastIndexOf("(") + 1);
                    }
                }else
                    testforbrackets = true;
                } else { //A complete #...# expression is evaluated with Standardcalc
                // Both the opening and the closing "#" must be present. With only one, nothing is
                // evaluated and testforbrackets stays false.
                int counter = 0;
                for (int i = 0; i < logcalc.length(); i++) {
                    if (logcalc.charAt(i) == '#')
                        counter = counter + 1;
                    if (counter == 2)
                        break;
                }
                if (counter == 2) {
                    logcalc = Standardcalc.doCalculations(logcalc, 2, undefined, exponententiation);
                    if (doToastInputsLog(logcalc)) return true;
                    testforbrackets = true;
                }         }
                // A power or root inside the log argument is evaluated first. An infinite result
                // is rejected with the power limit message instead of reaching the log checks.
                if (logcalc.contains("$p") || (logcalc.contains("$q"))) {  //Previously a powers or roots figure, use this as a log figure
                    logcalc = Standardcalc.doCalculations(logcalc, 2, undefined, exponententiation);

                    if (logcalc.equals("Infinity") || logcalc.equals("∞") || logcalc.equals("-Infinity") || logcalc.equals("-∞")){
                        showLongToast(getString(R.string.power_max));
                        return true;
                    }
                }
                    // "$y" and "$z", with or without a leading "-", are replaced by the values
                    // from Computations.doPi and doE. The same substitution is repeated for every
                    // operand below.
                    switch (logcalc) {
                        case "$y":
                            logcalc = Computations.doPi(1);
                            break;
                        case "-$y":
                            logcalc = Computations.doPi(2);
                            break;
                        case "$z":
                            logcalc = Computations.doE(1);
                            break;
                        case "-$z": logcalc = Computations.doE(2);
                            break;
                    }
                    // Any exception in this block, including a parse failure, returns true without
                    // a toast.
                    try{
                        if (doCheck4DoubleTrouble(logcalc)){
                            showLongToast(getString(R.string.invalid_entry));
                            return true;
                        }
                    // The && short-circuits, so parseDouble is only reached for a complete
                    // argument.
                    if (testforbrackets && (Double.parseDouble(logcalc) == 0)){
                        showLongToast(getString(R.string.logvalue_zero));
                        return true;
                    }
                    if (testforbrackets && (Double.parseDouble(logcalc) < 0)){
                        showLongToast(getString(R.string.log_minus));
                        return true;
                    }
                    // Clearing log only for a complete argument lets a later call check an
                    // unfinished one again.
                    if (testforbrackets)
                        log = 0;
                }catch(Exception e){
                    return true;
                    }
            }
        }
        // Power and root are resolved only while no power bracket is open. The two branches
        // exclude each other, and each clears both flags on success.
        if (power && !openpowerbrackets) {
            String x, y;
            // A trailing "@" means the exponent is an "@(...)@" group.
            if (calctext.substring(calctext.length() - 1).equals("@")) {
                int count = 0;
                int position = 0;
                // Starts at length - 3 to skip the closing ")@". Nesting is counted so position
                // lands on the matching "(".
                for (int i = calctext.length() - 3; i >= 0; i--){
                    if (calctext.charAt(i) == ')')
                        count =  count + 1;
                    if (calctext.charAt(i) == '(' && count > 0) {
                        count = count - 1;
                        continue;
                    }
                    if (calctext.charAt(i) == '(' && count == 0) {
                        position = i;
                        break;
                    }
                }

                // position - 1 drops the "@" before "(", so part1 ends right after "$p". Example:
                // for "#[1+1]#$p@(3)@", position is 10 and part1 is "#[1+1]#$p".
                String part1 = calctext.substring(0, position - 1);
                // part2 is the one character just before the last "$p". "]" means a bracket-group
                // base, "#" a "#[...]#" base, anything else a plain token.
                String part2 = part1.substring((part1.lastIndexOf("$p") - 1), part1.lastIndexOf("$p"));
                switch (part2) {
                    case "]":
                        String part7 = part1.substring(0, part1.lastIndexOf("$p"));
                        count = 0;
                        // Starts at length - 2 to skip the "]" that ends the base; position lands
                        // on its matching "[".
                        for (int i = part7.length() - 2; i >= 0; i--) {
                            if (part7.charAt(i) == ']')
                                count = count + 1;
                            if (part7.charAt(i) == '[' && count > 0)
                                count = count - 1;
                            else if (part7.charAt(i) == '[' && count == 0) {
                                position = i;
                                break;
                            }
                        }
                        // A "-" directly before the "[" is not part of the bracket text, so the
                        // sign is put back in front of the evaluated string.
                        boolean squarebrackets = false;
                        if (position > 0) {
                            if (part7.startsWith("-", position - 1))
                                squarebrackets = true;
                        }
                        x = part7.substring(position);
                        x = Standardcalc.doCalculations("#" + x + "#", trig, undefined, exponententiation);

                        if (doToastInputs(x)) return true;
                        if (squarebrackets)
                            x = "-" + x;
                        break;
                    case "#":
                        squarebrackets = false;
                        // When "#[" starts the text there is no character before it to test for a
                        // minus sign.
                        if (!(part1.lastIndexOf("#[") == 0)){
                            if (part1.startsWith("-", part1.lastIndexOf("#[") - 1))
                                squarebrackets = true;
                        }
                        x = Standardcalc.doCalculations(part1.substring(part1.lastIndexOf("#["), part1.lastIndexOf("$p")), trig, undefined, exponententiation);
                        if (doToastInputs(x)) return true;
                        if (squarebrackets)
                            x = "-" + x;
                        break;
                    default: //Not part of inbrackets.
                        try {
                            // The base runs from after the last "~" (or from the start) up to the
                            // last "$", which is the "$p" because part1 ends right after it. A
                            // missing or misplaced "$" makes substring throw, and this is reported
                            // as an invalid entry.
                            if (part1.contains("~"))
                                x = part1.substring(part1.lastIndexOf("~") + 1, part1.lastIndexOf("$"));
                            else
                                x = part1.substring(0, part1.lastIndexOf("$"));
                        }catch(Exception e){
                            showLongToast(getString(R.string.invalid_entry));
                            return true;
                        }
                        break;
                }
            } else {
                x = "";
                // Without an "@" group, the exponent is the raw text after the last "$p". The base
                // is found by the character before "$p" in the same three ways as above.
                if (calctext.substring(calctext.lastIndexOf("$p") - 1, calctext.lastIndexOf("$p")).equals("#")) {
                    boolean squarebrackets = false;
                    if (!(calctext.lastIndexOf("#[") == 0)){
                        if (calctext.substring(calctext.lastIndexOf("#[") - 1, calctext.lastIndexOf("#[")).equals("-"))
                            squarebrackets = true;
                    }
                    x = Standardcalc.doCalculations(calctext.substring(calctext.lastIndexOf("#["), calctext.lastIndexOf("$p")), trig, undefined, exponententiation);
                    if (doToastInputs(x)) return true;
                    if (squarebrackets)
                        x = "-" + x;
                } else if (calctext.substring(calctext.lastIndexOf("$p") - 1, calctext.lastIndexOf("$p")).equals("]")) {
                    String part7 = calctext.substring(0, calctext.lastIndexOf("$p"));
                    int count = 0;
                    int position = 0;
                    for (int i = part7.length() - 2; i >= 0; i--) {
                        if (part7.charAt(i) == ']')
                            count = count + 1;
                        if (part7.charAt(i) == '[' && count > 0)
                            count = count - 1;
                        else if (part7.charAt(i) == '[' && count == 0) {
                            position = i;
                            break;
                        }
                    }
                    boolean squarebrackets = false;
                    if (position > 0) {
                        if (part7.startsWith("-", position - 1))
                            squarebrackets = true;
                    }
                    x = "#" + part7.substring(position) + "#";
                    x = Standardcalc.doCalculations(x, trig, undefined, exponententiation);
                    if (doToastInputs(x)) return true;
                    if (squarebrackets)
                        x = "-" + x;
                } else if (calctext.toString().contains("$p")) {
                    if (calctext.toString().contains("~"))
                        x = calctext.substring(calctext.lastIndexOf("~") + 1, calctext.lastIndexOf("$p"));
                    else
                        x = calctext.substring(0, calctext.lastIndexOf("$p"));
                }
            }
            // A base inside an unclosed "[" keeps only what follows the last "[". A base holding
            // an earlier "_" result keeps only what follows the first "_".
            if (x.contains("["))
                x = x.substring(x.lastIndexOf("[") + 1);
            if (x.contains("_"))
                x = x.substring((x.indexOf("_")) + 1);

            switch (x) {
                case "$y":
                    x = Computations.doPi(1);
                    break;
                case "-$y":
                    x = Computations.doPi(2);
                    break;
                case "$z":
                    x = Computations.doE(1);
                    break;
                case "-$z": x = Computations.doE(2);
                    break;
            }
            // An empty base is rejected here. Example: in "3~×~$p2" the base between "~" and "$p"
            // is "".
            if (x.length() == 0){
                showLongToast(getString(R.string.invalid_entry));
                return true;
            }

            if (calctext.substring(calctext.length() - 1).equals("@")) {
                // A "-" just before "@(" belongs to the exponent, so it is included in the
                // evaluated text.
                if (calctext.substring(calctext.lastIndexOf("@(") - 1, calctext.lastIndexOf("@(")).equals("-"))
                    y = Standardcalc.doCalculations(calctext.substring(calctext.lastIndexOf("@(") - 1), trig, undefined, exponententiation);
                else
                    y = Standardcalc.doCalculations(calctext.substring(calctext.lastIndexOf("@(")), trig, undefined, exponententiation);
                if (doToastInputs(y)) return true;
            } else
                y = calctext.substring(calctext.lastIndexOf("$p") + 2);
            switch (y) {
                case "$y":
                    y = Computations.doPi(1);
                    break;
                case "-$y":
                    y = Computations.doPi(2);
                    break;
                case "$z":
                    y = Computations.doE(1);
                    break;
                case "-$z": y = Computations.doE(2);
                    break;
            }

            // Rewrites an operand holding "←...=...→". The text from two characters after "=" up
            // to "→" replaces the whole "←...→" span. Example: "-←a= -3→" gives "-" + "-3" + "" =
            // "--3", and the leading "--" is then removed, giving "3". The same rewrite is
            // repeated for every operand below.
            if (x.contains("←")){
                String part1=x.substring(0,x.indexOf("←"));
                String part2=x.substring(x.indexOf("←"));
                String part3=part2.substring(part2.indexOf("→")+1);
                String part4=part2.substring(part2.indexOf("=")+2,part2.indexOf("→"));
                x=part1+part4+part3;
                if (x.length() > 1)
                    if (x.startsWith("--")){
                        x=x.substring(2);
                }
            }

            if (y.contains("←")){
                String part1=y.substring(0,y.indexOf("←"));
                String part2=y.substring(y.indexOf("←"));
                String part3=part2.substring(part2.indexOf("→")+1);
                String part4=part2.substring(part2.indexOf("=")+2,part2.indexOf("→"));
                y=part1+part4+part3;
                if (y.length() > 1)
                    if (y.startsWith("--")){
                        y=y.substring(2);
                }
            }

            try {
                // 0 raised to 0 is rejected before any power is computed. An unparsable base or
                // exponent is reported as an invalid entry.
                if (Double.parseDouble(x) == 0 && Double.parseDouble(y) == 0){
                    showLongToast(getString(R.string.zeropowerzero_undefined));
                    return true;
                }
            }catch (Exception e){
                showLongToast(getString(R.string.invalid_entry));
                return true;
            }
            try {
                // An "Infinity" result from doPowers is rejected with the power limit message
                // instead of being appended.
                if (!x.contains("--")) {
                    if (Computations.doPowers(x + "$p" + y, exponententiation).equals("Infinity")){
                        showLongToast(getString(R.string.power_max));
                        return true;
                    }
                }
            }catch (Exception e){
                showLongToast(getString(R.string.invalid_entry));
                return true;
            }
            try {
                if (Computations.doPowers(x + "$p" + y, exponententiation).equals("Infinity")){
                    showLongToast(getString(R.string.power_max));
                    return true;
                }
            }catch (Exception e){
                showLongToast(getString(R.string.invalid_entry));
                return true;
            }
            // The result is appended after "_". Operand extraction here and in the sections below
            // keeps only what follows "_", so a result appended by an earlier section in the same
            // call can become a later section's operand.
            calctext.append("_").append(Computations.doPowers(x + "$p" + y, exponententiation));
            power = false;
            root = false;
            tv1_message = "  ";
            tv1.setText("  ");
        } else if (root && !openpowerbrackets) {

            // Same extraction as for powers, keyed on "$q". x is the value before "$q" and y the
            // one after; y is checked as the degree below.
            String x, y;
            if (calctext.substring(calctext.length() - 1).equals("@")) {
                int count = 0;
                int position = 0;
                for (int i = calctext.length() - 3; i >= 0; i--){
                    if (calctext.charAt(i) == ')')
                        count =  count + 1;
                    if (calctext.charAt(i) == '(' && count > 0) {
                        count = count - 1;
                        continue;
                    }
                    if (calctext.charAt(i) == '(' && count == 0) {
                        position = i;
                        break;
                    }
                }
                String part1 = calctext.substring(0, position - 1);
                String part2 = part1.substring((part1.lastIndexOf("$q") - 1), part1.lastIndexOf("$q"));
                switch (part2) {
                    case "]":
                        String part7 = part1.substring(0, part1.lastIndexOf("$q"));
                        count = 0;
                        for (int i = part7.length() - 2; i >= 0; i--) {
                            if (part7.charAt(i) == ']')
                                count = count + 1;
                            if (part7.charAt(i) == '[' && count > 0)
                                count = count - 1;
                            else if (part7.charAt(i) == '[' && count == 0) {
                                position = i;
                                break;
                            }
                        }
                        boolean squarebrackets = false;
                        if (position > 0)
                            if (part7.startsWith("-", position - 1))
                                squarebrackets = true;
                        x = part7.substring(position);
                        x = Standardcalc.doCalculations("#" + x + "#", trig, undefined, exponententiation);
                        if (doToastInputs(x)) return true;
                        if (squarebrackets)
                            x = "-" + x;
                        break;
                    case "#":
                        squarebrackets = false;
                        if (!(part1.lastIndexOf("#[") == 0)){
                            if (part1.startsWith("-", part1.lastIndexOf("#[") - 1))
                                squarebrackets = true;
                        }
                        x = Standardcalc.doCalculations(part1.substring(part1.lastIndexOf("#["), part1.lastIndexOf("$q")), trig, undefined, exponententiation);
                        if (doToastInputs(x)) return true;
                        if (squarebrackets)
                            x = "-" + x;
                        break;
                    default: //Not part of inbrackets.
                        try {
                            if (part1.contains("~"))
                                x = part1.substring(part1.lastIndexOf("~") + 1, part1.lastIndexOf("$"));
                            else
                                x = part1.substring(0, part1.lastIndexOf("$"));
                        }catch(Exception e){
                            showLongToast(getString(R.string.invalid_entry));
                            return true;
                        }
                        break;
                }
            } else {
                x = "";
                if (calctext.substring(calctext.lastIndexOf("$q") - 1, calctext.lastIndexOf("$q")).equals("#")) {
                    boolean squarebrackets = false;
                    if (!(calctext.lastIndexOf("#[") == 0)){
                        if (calctext.substring(calctext.lastIndexOf("#[") - 1, calctext.lastIndexOf("#[")).equals("-"))
                            squarebrackets = true;
                    }
                    x = Standardcalc.doCalculations(calctext.substring(calctext.lastIndexOf("#["), calctext.lastIndexOf("$q")), trig, undefined, exponententiation);
                    if (doToastInputs(x)) return true;
                    if (squarebrackets)
                        x = "-" + x;
                } else if (calctext.substring(calctext.lastIndexOf("$q") - 1, calctext.lastIndexOf("$q")).equals("]")) {
                    String part7 = calctext.substring(0, calctext.lastIndexOf("$q"));
                    int count = 0;
                    int position = 0;
                    for (int i = part7.length() - 2; i >= 0; i--) {
                        if (part7.charAt(i) == ']')
                            count = count + 1;
                        if (part7.charAt(i) == '[' && count > 0)
                            count = count - 1;
                        else if (part7.charAt(i) == '[' && count == 0) {
                            position = i;
                            break;
                        }
                    }
                    boolean squarebrackets = false;
                    if (position > 0)
                        if (part7.startsWith("-", position - 1))
                            squarebrackets = true;
                    x = "#" + part7.substring(position) + "#";
                    x = Standardcalc.doCalculations(x, trig, undefined, exponententiation);
                    if (doToastInputs(x)) return true;
                    if (squarebrackets)
                        x = "-" + x;
                } else if (calctext.toString().contains("~"))
                    x = calctext.substring(calctext.lastIndexOf("~") + 1, calctext.lastIndexOf("$q"));
                else
                    x = calctext.substring(0, calctext.lastIndexOf("$q"));
            }
            if (x.contains("["))
                x = x.substring(x.lastIndexOf("[") + 1);
            if (x.contains("_"))
                x = x.substring((x.indexOf("_")) + 1);
            switch (x) {
                case "$y":
                    x = Computations.doPi(1);
                    break;
                case "-$y":
                    x = Computations.doPi(2);
                    break;
                case "$z":
                    x = Computations.doE(1);
                    break;
                case "-$z": x = Computations.doE(2);
                    break;
            }

            if (calctext.substring(calctext.length() - 1).equals("@")) {
                if (calctext.substring(calctext.lastIndexOf("@(") - 1, calctext.lastIndexOf("@(")).equals("-"))
                    y = Standardcalc.doCalculations(calctext.substring(calctext.lastIndexOf("@(") - 1), trig, undefined, exponententiation);
                else
                    y = Standardcalc.doCalculations(calctext.substring(calctext.lastIndexOf("@(")), trig, undefined, exponententiation);
                if (doToastInputs(y)) return true;
            } else
                y = calctext.substring(calctext.lastIndexOf("$q") + 2);
            switch (y) {
                case "$y":
                    y = Computations.doPi(1);
                    break;
                case "-$y":
                    y = Computations.doPi(2);
                    break;
                case "$z":
                    y = Computations.doE(1);
                    break;
                case "-$z": y = Computations.doE(2);
                    break;
            }

            if (x.contains("←")){
                String part1=x.substring(0,x.indexOf("←"));
                String part2=x.substring(x.indexOf("←"));
                String part3=part2.substring(part2.indexOf("→")+1);
                String part4=part2.substring(part2.indexOf("=")+2,part2.indexOf("→"));
                x=part1+part4+part3;
                if (x.length() > 1)
                    if (x.startsWith("--")){
                        x=x.substring(2);
                    }
            }

            if (y.contains("←")){
                String part1=y.substring(0,y.indexOf("←"));
                String part2=y.substring(y.indexOf("←"));
                String part3=part2.substring(part2.indexOf("→")+1);
                String part4=part2.substring(part2.indexOf("=")+2,part2.indexOf("→"));
                y=part1+part4+part3;
                if (y.length() > 1)
                    if (y.startsWith("--")){
                        y=y.substring(2);
                    }
            }

            // y must pass doCheck4DoubleTrouble before it is parsed.
            if (doCheck4DoubleTrouble(y)){
                showLongToast(getString(R.string.invalid_entry));
                return true;
            }
            // A zero degree is rejected before doRoots is called.
            if (Double.parseDouble(y) == 0){
                showLongToast(getString(R.string.loan_no_zero));
                return true;
            }

            boolean testnegative;
            try {
                // A base containing "--" is not treated as negative. A parse failure returns true
                // without a toast.
                testnegative = !x.contains("--") && Double.parseDouble(x) < 0;
            } catch (Exception e) {
                return true;
            }

            // Without exponententiation, a negative base only passes with an odd whole degree.
            // Example: x = -8 passes with y = 3, but y = 2, y = 2.0 and y = 2.5 are all rejected.
            if (testnegative && !exponententiation) {
                try {
                    // True when y has a "." followed by anything other than a single "0". So "3.0"
                    // falls through to the even test and passes, while "3.5" is rejected here.
                    if (y.contains(".") && (!y.contains(".") || !y.substring(y.indexOf(".") + 1).equals("0"))) {
                        showLongToast(this.getString(R.string.neg_roots));
                        return true;
                    } else {
                        // Reached for a whole y, including an exact ".0" tail. An even degree with
                        // a negative base is rejected.
                        if ((Double.parseDouble(y) % 2) == 0) {
                            showLongToast(this.getString(R.string.neg_roots));
                            return true;
                        }
                    }
                } catch (Exception e) {
                    return true;
                }
            }

            calctext.append("_").append(Computations.doRoots(x + "$q" + y, exponententiation));
            root = false;
            power = false;
            tv1_message = "  ";
            tv1.setText("  ");
        }

        // perm waits on "$v" and comb on "$w". If the marker is no longer in calctext, the flag is
        // dropped and nothing is computed.
        if (perm || comb) {

            String letter;
            if (perm)
                letter = "$v";
            else
                letter = "$w";

            if (perm && !calctext.toString().contains(letter))
                perm = false;

            else if (comb && !calctext.toString().contains(letter))
                comb = false;

            else {

                String n = "";
                String r = "";

                // n is the operand before the marker, found by the character just before it: "#"
                // for a "#...#" span, "]" for a bracket group, otherwise a plain token.
                if (calctext.substring(calctext.lastIndexOf(letter) - 1, calctext.lastIndexOf(letter)).equals("#")) {
                    String part7 = calctext.substring(0, calctext.lastIndexOf(letter));
                    int counter = 0;
                    int position = 0;
                    // Counting "#" back from the marker, the second one found is the opening "#"
                    // of the span that ends just before the marker.
                    for (int i = part7.length() - 1; i >= 0; i--) {
                        if (part7.charAt(i) == '#')
                            counter = counter + 1;
                        if (counter == 2) {
                            position = i;
                            break;
                        }
                    }
                    n = calctext.substring(position, calctext.lastIndexOf(letter));
                    n = Standardcalc.doCalculations(n, trig, undefined, exponententiation);
                    if (doToastInputs(n)) return true;  //Check if Exception occurred
                }
                else if (calctext.substring(calctext.lastIndexOf(letter) - 1, calctext.lastIndexOf(letter)).equals("]")){
                    String part7 = calctext.substring(0, calctext.lastIndexOf(letter));
                    int counter = 0;
                    int position = 0;
                    for (int i = part7.length() - 2; i >= 0; i--){
                        if (part7.charAt(i) == ']')
                            counter = counter + 1;
                        if (part7.charAt(i) == '[' && counter > 0)
                            counter = counter - 1;
                        else if (part7.charAt(i) == '[' && counter == 0){
                            position = i;
                            break;
                        }
                    }
                    // A "-" directly before the "[" is put in front of the "#...#" text, so the
                    // sign is evaluated with the group.
                    if (position > 0){
                        if (part7.startsWith("-", position - 1))
                            n ="-";
                    }
                    n = n + "#" + part7.substring(position) + "#";
                    n = Standardcalc.doCalculations(n, trig, undefined, exponententiation);
                    if (doToastInputs(n)) return true;  //Check if Exception occurred
                }
                else {
                    if (calctext.substring(0, calctext.lastIndexOf(letter)).contains("~")) {
                        n = calctext.substring(0, calctext.lastIndexOf(letter));
                        // A plain n keeps the text after the last "~", then after the first "[".
                        n = n.substring(calctext.substring(0, calctext.lastIndexOf(letter)).lastIndexOf("~") + 1);
                        if (n.contains("["))
                            n=n.substring(n.indexOf("[") + 1);
                    } else {
                        n = calctext.substring(0, calctext.lastIndexOf(letter));
                        if (n.contains("["))
                            n=n.substring(n.indexOf("[") + 1);
                    }
                }

                boolean nr;
                // r is everything after the two-character marker.
                r = calctext.substring(calctext.lastIndexOf(letter) + 2);
                boolean testforbrackets = false;
                // nr is true only when r is complete: a plain token, a closed "[...]" group, or a
                // span with both "#". When false, the operation stays pending.
                if (!r.contains("#")){
                    if (r.startsWith("[")){
                        int counter = 0;
                        for (int i = 1; i < r.length(); i++){
                            if (r.charAt(i) == '['){
                                counter = counter + 1;
                            }
                            if (r.charAt(i) == ']' && counter > 0){
                                counter = counter - 1;
                                continue;
                            }
                            if (r.charAt(i) == ']' && counter == 0){
                                testforbrackets = true;
                                break;
                            }
                        }
                        if (testforbrackets) {
                            r = Standardcalc.doCalculations("#" + r + "#", 2, undefined, exponententiation);
                            if (doToastInputs(r)) return true;
                        }
                        nr = testforbrackets;
                    } else
                        nr = true;
                } else { //Replace substring within perm or comb with calculated result
                    int counter = 0;
                    for (int i = 0; i < r.length(); i++) {
                        if (r.charAt(i) == '#')
                            counter = counter + 1;
                        if (counter == 2)
                            break;
                    }
                    if (counter == 2) {
                        r = Standardcalc.doCalculations(r, 2, undefined, exponententiation);
                        if (doToastInputs(r)) return true;
                        nr = true;
                    } else nr = false;
                }

                if (nr) {
                    try {
                        // r below 0, r above 6000 and r above n are each rejected with their own
                        // message. A parse failure returns true without a toast.
                        if (Double.parseDouble(r) < 0) {
                            showLongToast(this.getString(R.string.perm_comb5));
                            return true;
                        } else if (Double.parseDouble(r) > 6000) {
                            showLongToast(this.getString(R.string.perm_comb3));
                            return true;
                        } else if (Double.parseDouble(r) > Double.parseDouble(n)){
                            showLongToast(this.getString(R.string.perm_comb4));
                            return true;
                        }
                    } catch (Exception e) {
                        return true;
                    }
                    // && binds tighter than ||, so this rejects a fractional n or a fractional r.
                    // Only an exact ".0" tail counts as whole: "5.0" passes, "5.5" and "5.50" are
                    // rejected.
                    if (n.contains(".") && !n.substring(n.indexOf(".")).equals(".0") ||
                            (r.contains(".") && !r.substring(r.indexOf(".")).equals(".0"))) {
                        showLongToast(this.getString(R.string.int_only1));
                        return true;
                    }
                    // Drops the ".0" so the operands reach doComputations as whole numbers, e.g.
                    // "7.0" becomes "7".
                    if (n.contains(".") && n.substring(n.indexOf(".")).equals(".0"))
                        n = n.substring(0, n.indexOf("."));
                    if (r.contains(".") && r.substring(r.indexOf(".")).equals(".0"))
                        r = r.substring(0, r.indexOf("."));
                    calctext.append("_").append(Computations.doComputations(n + letter + r, trig, undefined, exponententiation));
                    perm = false;
                    comb = false;
                    tv1_message = "  ";
                    tv1.setText("  ");
                }
            }
        }

        // Mod is resolved only when neither kind of bracket is open.
        if (mod && !openbrackets && !openpowerbrackets) {
            if (!calctext.toString().contains("$r"))
                mod = false;
            else {
                String mod1, mod2;
                boolean divisionlast;
                if (calctext.substring(calctext.lastIndexOf("$r") - 1, calctext.lastIndexOf("$r")).equals("#")) {

                    String part7 = calctext.substring(0, calctext.lastIndexOf("$r"));
                    int counter = 0;
                    int position = 0;
                    for (int i = part7.length() - 1; i >= 0; i--) {
                        if (part7.charAt(i) == '#')
                            counter = counter + 1;
                        if (counter == 2) {
                            position = i;
                            break;
                        }
                    }
                    // divisionlast is set when the two characters before the left operand are
                    // "×~", "÷~", "∕~" or "/~". The length test needs position above 2 before
                    // looking back two characters.
                    if (calctext.substring(0, position).length() > 2) {
                        divisionlast = calctext.substring(position - 2, position).equals("×~") || calctext.substring(position - 2, position).equals("÷~") || calctext.substring(position - 2, position).equals("∕~") || calctext.substring(position - 2, position).equals("/~");
                    } else
                        divisionlast = false;

                    mod1 = calctext.substring(position, calctext.lastIndexOf("$r"));
                    mod1 = Standardcalc.doCalculations(mod1, trig, undefined, exponententiation);
                    if (doToastInputs(mod1)) return true;  //Check if Exception occurred
                } else if (calctext.substring(calctext.lastIndexOf("$r") - 1, calctext.lastIndexOf("$r")).equals("]")) {

                    String part7 = calctext.substring(0, calctext.lastIndexOf("$r"));
                    int counter = 0;
                    int position = 0;
                    for (int i = part7.length() - 2; i >= 0; i--) {
                        if (part7.charAt(i) == ']')
                            counter = counter + 1;
                        if (part7.charAt(i) == '[' && counter > 0)
                            counter = counter - 1;
                        else if (part7.charAt(i) == '[' && counter == 0) {
                            position = i;
                            break;
                        }
                    }
                    if (calctext.substring(0, position).length() > 2) {
                        divisionlast = calctext.substring(position - 2, position).equals("×~") || calctext.substring(position - 2, position).equals("÷~") || calctext.substring(position - 2, position).equals("∕~") || calctext.substring(position - 2, position).equals("/~");
                    } else
                        divisionlast = false;

                    // A "-" before the "[" goes in front of the "#" wrapper so the group is
                    // evaluated as negative.
                    if (position > 0 && part7.startsWith("-", position - 1))
                        part7 = "-#" + part7.substring(position) + "#";
                    else
                        part7 = "#" + part7.substring(position) + "#";
                    mod1 = Standardcalc.doCalculations(part7, trig, undefined, exponententiation);
                    if (doToastInputs(mod1)) return true;  //Check if Exception occurred
                } else {
                    if (calctext.substring(0, calctext.lastIndexOf("$r")).contains("~")) {
                        String part7 = calctext.substring(0, calctext.lastIndexOf("$r") + 2);
                        // For a plain left operand, the character before the last "~" is tested,
                        // together with that "~", against the same four operator pairs.
                        divisionlast = part7.substring(part7.lastIndexOf("~") - 1, part7.lastIndexOf("~") + 1).equals("×~") || part7.substring(part7.lastIndexOf("~") - 1, part7.lastIndexOf("~") + 1).equals("÷~") || part7.substring(part7.lastIndexOf("~") - 1, part7.lastIndexOf("~") + 1).equals("∕~") || part7.substring(part7.lastIndexOf("~") - 1, part7.lastIndexOf("~") + 1).equals("/~");

                        mod1 = part7.substring(part7.lastIndexOf("~") + 1, part7.lastIndexOf("$r"));
                    } else {
                        divisionlast = false;
                        mod1 = calctext.substring(0, calctext.lastIndexOf("$r"));
                    }
                }
                switch (mod1) {
                    case "$y":
                        mod1 = Computations.doPi(1);
                        break;
                    case "-$y":
                        mod1 = Computations.doPi(2);
                        break;
                    case "$z":
                        mod1 = Computations.doE(1);
                        break;
                    case "-$z": mod1 = Computations.doE(2);
                        break;
                }
                boolean passmod2 = false;
                mod2 = calctext.substring(calctext.lastIndexOf("$r") + 2);

                // passmod2 is true only for a complete right operand: a span with both "#", a
                // closed "[...]" group, or anything else, empty text included.
                if (mod2.length() > 0 && mod2.startsWith("#")) {
                    int counter = 0;
                    for (int i = 0; i < mod2.length(); i++) {
                        if (mod2.charAt(i) == '#')
                            counter = counter + 1;
                        if (counter == 2)
                            break;
                    }
                    if (counter == 2) {
                        mod2 = Standardcalc.doCalculations(mod2, 2, undefined, exponententiation);
                        if (doToastInputs(mod2)) return true;
                        passmod2 = true;
                    }
                } else if (mod2.length() > 0 && mod2.startsWith("[")) {
                    boolean testforbrackets = false;
                        int counter = 0;
                        for (int i = 1; i < mod2.length(); i++) {
                            if (mod2.charAt(i) == '[') {
                                counter = counter + 1;
                            }
                            if (mod2.charAt(i) == ']' && counter > 0) {
                                counter = counter - 1;
                                continue;
                            }
                            if (mod2.charAt(i) == ']' && counter == 0) {
                                testforbrackets = true;
                                break;
                            }
                        }

                    if (testforbrackets) {
                        mod2 = Standardcalc.doCalculations("#" + mod2 + "#", 2, undefined, exponententiation);
                        if (doToastInputs(mod2)) return true;
                        passmod2 = true;
                    }
                    //else skip!
                } else passmod2 = true;

                switch (mod2) {
                    case "$y":
                        mod2 = Computations.doPi(1);
                        break;
                    case "-$y":
                        mod2 = Computations.doPi(2);
                        break;
                    case "$z":
                        mod2 = Computations.doE(1);
                        break;
                    case "-$z": mod2 = Computations.doE(2);
                        break;
                }

                if (mod1.contains("←")){
                    String part1=mod1.substring(0,mod1.indexOf("←"));
                    String part2=mod1.substring(mod1.indexOf("←"));
                    String part3=part2.substring(part2.indexOf("→")+1);
                    String part4=part2.substring(part2.indexOf("=")+2,part2.indexOf("→"));
                    mod1=part1+part4+part3;
                    if (mod1.length() > 1)
                        if (mod1.startsWith("--")){
                            mod1=mod1.substring(2);
                        }
                }

                if (mod2.contains("←")){
                    String part1=mod2.substring(0,mod2.indexOf("←"));
                    String part2=mod2.substring(mod2.indexOf("←"));
                    String part3=part2.substring(part2.indexOf("→")+1);
                    String part4=part2.substring(part2.indexOf("=")+2,part2.indexOf("→"));
                    mod2=part1+part4+part3;
                    if (mod2.length() > 1)
                        if (mod2.startsWith("--")){
                            mod2=mod2.substring(2);
                        }
                }

                // After "_", only the text up to the first "§", if any, is kept.
                if (mod1.contains("_")) {
                    mod1 = mod1.substring(mod1.indexOf("_") + 1);
                    if (mod1.contains("§"))
                        mod1 = mod1.substring(0, mod1.indexOf("§"));
                }
                if (mod2.contains("_")) {
                    mod2 = mod2.substring(mod2.indexOf("_") + 1);
                    if (mod2.contains("§"))
                        mod2 = mod2.substring(0, mod2.indexOf("§"));
                }
                // The zero check is skipped for an empty mod2 and for one still holding "]".
                if (mod2.length() > 0 && !mod2.contains("]")){
                    if (doCheck4DoubleTrouble(mod2)){
                        showLongToast(getString(R.string.invalid_entry));
                        return true;
                    }
                    if (Double.parseDouble(mod2) == 0) {
                        showLongToast(this.getString(R.string.divide_zero));
                        return true;
                    }
                }
                // With a multiply or divide pair before the left operand, the flag is cleared
                // without appending a mod result.
                if (passmod2 && !divisionlast) {
                    calctext.append("_").append(Computations.doMod(mod1 + "$r" + mod2));
                    mod = false;
                    tv1_message = "  ";
                    tv1.setText("  ");
                }
                else if (passmod2) {
                        mod = false;
                        tv1_message = "  ";
                        tv1.setText("  ");
                    }
            }
        }

        // log_x waits on "$o"; log1 is the operand before it and log2 the one after.
        if (log_x) {
            if (!calctext.toString().contains("$o"))
                log_x = false;
            else {
                String log1, log2;
                String part7;
                int position;
                if (calctext.substring(calctext.lastIndexOf("$o") - 1, calctext.lastIndexOf("$o")).equals("#")) {

                    part7 = calctext.substring(0, calctext.lastIndexOf("$o"));
                    int counter = 0;
                    position = 0;
                    for (int i = part7.length() - 1; i >= 0; i--) {
                        if (part7.charAt(i) == '#')
                            counter = counter + 1;
                        if (counter == 2) {
                            position = i;
                            break;
                        }
                    }

                    log1 = calctext.substring(position, calctext.lastIndexOf("$o"));
                    log1 = Standardcalc.doCalculations(log1, trig, undefined, exponententiation);
                    if (doToastInputsLog(log1)) return true;
                } else if (calctext.substring(calctext.lastIndexOf("$o") - 1, calctext.lastIndexOf("$o")).equals("]")) {

                    part7 = calctext.substring(0, calctext.lastIndexOf("$o"));
                    int countersquare = 0;
                    position = 0;
                    for (int i = part7.length() - 2; i >= 0; i--) {
                        if (part7.charAt(i) == ']')
                            countersquare = countersquare + 1;
                        if (part7.charAt(i) == '[' && countersquare > 0)
                            countersquare = countersquare - 1;
                        else if (part7.charAt(i) == '[' && countersquare == 0) {
                            position = i;
                            break;
                        }
                    }

                    if (position > 0 && part7.startsWith("-", position - 1))
                        part7 = "-#" + part7.substring(position) + "#";
                    else
                        part7 = "#" + part7.substring(position) + "#";
                    log1 = Standardcalc.doCalculations(part7, trig, undefined, exponententiation);
                    if (doToastInputsLog(log1)) return true;

                }else if (calctext.substring(calctext.lastIndexOf("$o") - 1, calctext.lastIndexOf("$o")).equals(")")) {

                    // A round-bracket group before "$o" has its brackets turned into square ones
                    // and is wrapped in "#" before evaluation. A "-" before "(" goes in front of
                    // the wrapper.
                    part7 = calctext.substring(0, calctext.lastIndexOf("$o"));
                    int countersquare = 0;
                    position = 0;
                    for (int i = part7.length() - 2; i >= 0; i--) {
                        if (part7.charAt(i) == ')')
                            countersquare = countersquare + 1;
                        if (part7.charAt(i) == '(' && countersquare > 0)
                            countersquare = countersquare - 1;
                        else if (part7.charAt(i) == '(' && countersquare == 0) {
                            position = i;
                            break;
                        }
                    }

                    if (position > 0 && part7.startsWith("-", position - 1))
                        part7 = "-#" + part7.substring(position).replaceAll("\\(", "\\[").replaceAll("\\)", "\\]")  + "#";
                    else
                        part7 = "#" + part7.substring(position).replaceAll("\\(", "\\[").replaceAll("\\)", "\\]")  + "#";
                    log1 = Standardcalc.doCalculations(part7, trig, undefined, exponententiation);
                    if (doToastInputsLog(log1)) return true;

                } else {
                    if (calctext.substring(0, calctext.lastIndexOf("$o")).contains("~")) {
                        log1 = calctext.substring(0, calctext.lastIndexOf("$o"));
                        log1 = log1.substring(log1.lastIndexOf("~") + 1);
                    } else
                        log1 = calctext.substring(0, calctext.lastIndexOf("$o"));
                }

                switch (log1) {
                    case "$y":
                        log1 = Computations.doPi(1);
                        break;
                    case "-$y":
                        log1 = Computations.doPi(2);
                        break;
                    case "$z":
                        log1 = Computations.doE(1);
                        break;
                    case "-$z":
                        log1 = Computations.doE(2);
                        break;
                }
                // A plain log1 inside an open bracket keeps only the text after the last "(", or
                // failing that the last "[".
                if (log1.contains("(")){
                    log1 = log1.substring(log1.lastIndexOf("(") + 1);
                }else if (log1.contains("[")){
                    log1 = log1.substring(log1.lastIndexOf("[") + 1);
                }

                boolean passlog2 = false;
                log2 = calctext.substring(calctext.lastIndexOf("$o") + 2);
                // Same completeness rules as the log section: passlog2 is true for a plain token,
                // a closed group, or a span with both "#".
                if (!log2.contains("#")){
                    if (log2.startsWith("[")){
                        int counter = 0;
                        for (int i = 1; i < log2.length(); i++){
                            if (log2.charAt(i) == '['){
                                counter = counter + 1;
                            }
                            if (log2.charAt(i) == ']' && counter > 0){
                                counter = counter - 1;
                                continue;
                            }
                            if (log2.charAt(i) == ']' && counter == 0){
                                passlog2 = true;
                                break;
                            }
                        }
                        if (passlog2) {
                            log2 = Standardcalc.doCalculations("#" + log2 + "#", 2, undefined, exponententiation);
                            if (doToastInputsLog(log2)) return true;
                        }

                    }else if (log2.startsWith("(")){
                        int counter = 0;
                        for (int i = 1; i < log2.length(); i++){
                            if (log2.charAt(i) == '('){
                                counter = counter + 1;
                            }
                            if (log2.charAt(i) == ')' && counter > 0){
                                counter = counter - 1;
                                continue;
                            }
                            if (log2.charAt(i) == ')' && counter == 0){
                                passlog2 = true;
                                break;
                            }
                        }
                        if (passlog2) {
                            // Round brackets are turned into square ones and wrapped in "#", as
                            // for log1.
                            log2 = Standardcalc.doCalculations("#" + log2.replaceAll("\\(", "\\[").replaceAll("\\)", "\\]")  + "#", 2, undefined, exponententiation);
                            if (doToastInputsLog(log2)) return true;
                        }

                    }else
                        passlog2 = true;
                }else {
                    int counter = 0;
                    for (int i = 0; i < log2.length(); i++) {
                        if (log2.charAt(i) == '#')
                            counter = counter + 1;
                        if (counter == 2)
                            break;
                    }
                    if (counter == 2) {
                        log2 = Standardcalc.doCalculations(log2, 2, undefined, exponententiation);
                        if (doToastInputsLog(log2)) return true;
                        passlog2 = true;
                    }
                }

                switch (log2) {
                    case "$y":
                        log2 = Computations.doPi(1);
                        break;
                    case "-$y":
                        log2 = Computations.doPi(2);
                        break;
                    case "$z":
                        log2 = Computations.doE(1);
                        break;
                    case "-$z":
                        log2 = Computations.doE(2);
                        break;
                }



                if (log1.contains("←")){
                    String part1=log1.substring(0,log1.indexOf("←"));
                    String part2=log1.substring(log1.indexOf("←"));
                    String part3=part2.substring(part2.indexOf("→")+1);
                    String part4=part2.substring(part2.indexOf("=")+2,part2.indexOf("→"));
                    log1=part1+part4+part3;
                    if (log1.length() > 1)
                        if (log1.startsWith("--")){
                            log1=log1.substring(2);
                        }
                }

                if (log1.contains("_"))
                    log1 = log1.substring(log1.indexOf("_") + 1);

                if (log2.contains("←")){
                    String part1=log2.substring(0,log2.indexOf("←"));
                    String part2=log2.substring(log2.indexOf("←"));
                    String part3=part2.substring(part2.indexOf("→")+1);
                    String part4=part2.substring(part2.indexOf("=")+2,part2.indexOf("→"));
                    log2=part1+part4+part3;
                    if (log2.length() > 1)
                        if (log2.startsWith("--")){
                            log2=log2.substring(2);
                        }
                }

                // log2 is cut at its first ")" or, failing that, its first "]", then after "_", so
                // a closing bracket typed after the operand is dropped before parsing.
                if (log2.contains(")"))
                    log2 = log2.substring( 0, log2.indexOf(")"));
                else if (log2.contains("]"))
                    log2 = log2.substring( 0, log2.indexOf("]"));
                if (log2.contains("_"))
                    log2 = log2.substring(log2.indexOf("_") + 1);

                try{
                    // Only a complete log2 is tested for zero or a negative value. Any exception
                    // returns true without a toast.
                    if (passlog2 && (Double.parseDouble(log2) == 0)){
                        showLongToast(getString(R.string.logvalue_zero));
                        return true;
                    }
                    if (passlog2 && (Double.parseDouble(log2) < 0)){
                        showLongToast(getString(R.string.log_minus));
                        return true;
                    }
                }catch(Exception e){
                    return true;
                }

                // Only a complete log2 produces a result; otherwise log_x stays set for a later
                // call.
                if (passlog2) {
                    calctext.append("_").append(Computations.doLog_x(log1 + "$o" + log2));
                    log_x = false;
                }
            }
        }
        return false;
    }
}
