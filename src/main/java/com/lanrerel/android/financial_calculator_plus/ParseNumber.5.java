package com.lanrerel.android.financial_calculator_plus;

public class ParseNumber {

    // Evaluates bracketed groups: "#" separates square-bracket groups, "@" separates round-bracket groups.
    // Innermost brackets are resolved first, then the whole expression is calculated.
    @SuppressWarnings("unused")
    private static String doBrackets(String value, int displaytype, String delimiter, boolean slidding) {
        String tempStr;
        // A value holding neither "#" nor "@" is returned as given, with no calculation. A null
        // value throws NullPointerException at the first contains call.
        String expression = value;
        // "#" is checked first, so a value holding both separators takes this branch and its "@"
        // groups are handled inside each "#" segment.
        if (value.contains("#")) {
            // String.split drops trailing empty strings, so a trailing "#" adds no segment.
            String[] mathsDatasplit = value.split("#");
            tempStr = "";
            int len = mathsDatasplit.length;
            for (int i = 0; i < len; i++) {
                // Round brackets are resolved before square ones, so the "[" check below may see a
                // segment whose "(" groups are already replaced by computed values.
                if (mathsDatasplit[i].contains("(")) {
                    String[] mathsDatasplit1 = mathsDatasplit[i].split("@");
                    String stringBuilder = "";
                    for (String aMathsDatasplit1 : mathsDatasplit1) {
                        if (aMathsDatasplit1.contains("(")) {
                            // Only the text between the first "(" and the last ")" of the segment
                            // is kept and calculated. When no ")" follows the first "(", substring
                            // throws StringIndexOutOfBoundsException.
                            String expression1 = aMathsDatasplit1.substring(
                                    aMathsDatasplit1.indexOf("(") + 1, aMathsDatasplit1.lastIndexOf(")"));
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
                            stringBuilder = stringBuilder
                                    + Standardcalc.doStandardcalc(expression1, displaytype, delimiter, slidding);
                        } else {
                            stringBuilder = stringBuilder + aMathsDatasplit1;
                        }
                    }
                    mathsDatasplit[i] = stringBuilder;
                }
                if (mathsDatasplit[i].contains("[")) {
                    String expression1 = mathsDatasplit[i];
                    // Drops the first and last characters, taking them as the enclosing "[" and
                    // "]".
                    expression1 = expression1.substring(1, expression1.length() - 1);
                    if (expression1.contains("[")) {
                        // Same innermost-first rule as for round brackets, pairing the last "["
                        // with the next "]".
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
            value = tempStr;
            // Once every group is replaced by its value, the joined string is calculated once more
            // as a whole.
            expression = Standardcalc.doStandardcalc(value, displaytype, delimiter, slidding);
        } else if (value.contains("@")) {
            if (value.contains("(")) {
                String[] mathsDatasplit = value.split("@");
                tempStr = "";
                for (String aMathsDatasplit : mathsDatasplit) {
                    if (aMathsDatasplit.contains("(")) {
                        // Same rules as the round-bracket handling inside a "#" segment: only the
                        // text between the first "(" and the last ")" is kept.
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
                // Without "(" the whole value is calculated directly, "@" characters included.
                expression = Standardcalc.doStandardcalc(value, displaytype, delimiter, slidding);
            }
        }
        return expression;
    }

    // Wraps nested round brackets in HTML font tags, one colour per nesting level (outermost level stays plain).
    @SuppressWarnings("unused")
    private static String doColoredBrackets(String value) {
        StringBuilder expressionBuilder = new StringBuilder();
        // lastindex marks the first character not yet copied to the output.
        int lastindex = 0;
        boolean changeOfLevel = false;
        int countOfBrackets = 0;
        for (int i = 0; i < value.length(); i++) {

            // The count rises before a colour is picked, so an opening bracket at depth n takes
            // the colour of case n.
            if (value.charAt(i) == '(') {
                changeOfLevel = true;
                countOfBrackets++;
            }
            if (value.charAt(i) == ')') {
                changeOfLevel = true;
            }
            if (changeOfLevel) {
                // Depth 1, and a count of 0 or less after an unmatched ")", copies text through
                // the bracket unchanged. "(a(b)c)" becomes "(a<font color=#FF0000>(</font>b<font
                // color=#FF0000>)</font>c)".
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

                        // Beyond depth 20 nothing is copied and lastindex stays put, so the
                        // bracket is emitted uncoloured with the text that follows it.
                        default:
                            break;
                    }
                } else {
                    expressionBuilder.append(value.substring(lastindex, i + 1));
                    lastindex = i + 1;
                }
                // Decremented only after colouring, so a ")" gets the same colour as the "(" it
                // closes.
                if (value.charAt(i) == ')') {
                    countOfBrackets--;
                }
                changeOfLevel = false;
            }

        }
        // Copies any text after the last bracket. An empty input returns an empty string.
        if (lastindex <= (value.length() - 1)) {
            expressionBuilder.append(value.substring(lastindex));
        }
        return expressionBuilder.toString();
    }

    /**
     * Declaration order sets each constant's ordinal(), so inserting or reordering constants
     * changes ordinal() and compareTo results.
     */
    @SuppressWarnings("unused")
    public enum mode {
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

}
