package com.lanrerel.android.financial_calculator_plus;

import androidx.appcompat.app.AppCompatActivity;
import java.math.BigDecimal;

public class FinMath extends AppCompatActivity {
    boolean exponententiation = false;

    /**
     * Reads the trailing number of the display string, evaluates any pending
     * sub-expression, and adds it to (key == 1) or subtracts it from the memory value.
     * On any parsing error the memory value is returned unchanged.
     */
    public BigDecimal doMemoryadd_subtract(StringBuilder strDisplay, BigDecimal decVariableM, final int intComputeMode, int key, String strError_Msg) {
        BigDecimal result = decVariableM;
        String str = strDisplay.toString();
        try {
            int tildeFound;
            // An empty display makes charAt throw, so the memory value comes back unchanged.
            if (!Character.isDigit(str.charAt(str.length() - 1)) && !str.endsWith(".") && !str.endsWith("E")) {
                tildeFound = 0;
                int pos;
                // Strip trailing operators back to the last number-like character
                for (pos = str.length() - 1; pos >= 0; pos--) {
                    // Besides stripping, this records whether a '~' was among the stripped
                    // trailing characters; that flag alone decides whether the '$' sub-expressions
                    // below are evaluated.
                    if (!Character.isDigit(str.charAt(pos)) && str.charAt(pos) != '.' && str.charAt(pos) != 'A' && str.charAt(pos) != 'B' && str.charAt(pos) != 'C' && str.charAt(pos) != 'D' && str.charAt(pos) != 'E' && str.charAt(pos) != '§' && str.charAt(pos) != '¶' && str.charAt(pos) != ',' && str.charAt(pos) != 'y' && str.charAt(pos) != 'z') {
                        if (str.charAt(pos) == '~') {
                            tildeFound = 1;
                        }
                    } else {
                        break;
                    }
                }
                // If every character was stripped, the loop ends at -1; clamping keeps the first
                // character so substring does not throw.
                if (pos < 0) {
                    pos = 0;
                }
                str = str.substring(0, pos + 1);
            } else {
                tildeFound = 0;
            }
            if (str.endsWith(",")) {
                str = Computations.doComputations(str.substring(str.lastIndexOf("$")), intComputeMode, strError_Msg, this.exponententiation);
            }
            if (str.endsWith("§")) {
                str = str.substring(str.lastIndexOf("_") + 1, str.lastIndexOf("§["));
            }
            if (str.endsWith("¶")) {
                str = str.substring(str.lastIndexOf("_") + 1, str.lastIndexOf("¶["));
                if (str.contains("°")) {
                    str = str.substring(0, str.indexOf(" "));
                }
            }
            if (str.contains("$") && tildeFound != 0) {
                if (str.charAt(str.lastIndexOf("$") + 1) == 'a' || str.charAt(str.lastIndexOf("$") + 1) == 'b' || str.charAt(str.lastIndexOf("$") + 1) == 'c' || str.charAt(str.lastIndexOf("$") + 1) == 'd' || str.charAt(str.lastIndexOf("$") + 1) == 'e' || str.charAt(str.lastIndexOf("$") + 1) == 'f' || str.charAt(str.lastIndexOf("$") + 1) == 'g' || str.charAt(str.lastIndexOf("$") + 1) == 'h' || str.charAt(str.lastIndexOf("$") + 1) == 'i' || str.charAt(str.lastIndexOf("$") + 1) == 'j' || str.charAt(str.lastIndexOf("$") + 1) == 'k' || str.charAt(str.lastIndexOf("$") + 1) == 'l' || str.charAt(str.lastIndexOf("$") + 1) == 'm' || str.charAt(str.lastIndexOf("$") + 1) == 'n') {
                    str = Computations.doComputations(str.substring(str.lastIndexOf("$")), intComputeMode, strError_Msg, this.exponententiation);
                }
            }
            if (str.length() > 2 && str.contains("$") && tildeFound != 0) {
                if (str.startsWith("a", str.lastIndexOf("$") - 1) || str.startsWith("b", str.lastIndexOf("$") - 1) || str.startsWith("c", str.lastIndexOf("$") - 1) || str.startsWith("d", str.lastIndexOf("$") - 1) || str.startsWith("e", str.lastIndexOf("$") - 1) || str.startsWith("f", str.lastIndexOf("$") - 1) || str.startsWith("g", str.lastIndexOf("$") - 1) || str.startsWith("h", str.lastIndexOf("$") - 1) || str.startsWith("i", str.lastIndexOf("$") - 1) || str.startsWith("j", str.lastIndexOf("$") - 1) || str.startsWith("k", str.lastIndexOf("$") - 1) || str.startsWith("l", str.lastIndexOf("$") - 1) || str.startsWith("m", str.lastIndexOf("$") - 1) || str.startsWith("n", str.lastIndexOf("$") - 1)) {
                    // The slice starts two characters before the last '$' so the letter in front
                    // of it goes to doComputations. When '$' sits at index 0, startsWith gets a
                    // negative offset and returns false, so nothing runs.
                    str = Computations.doComputations(str.substring(str.lastIndexOf("$") - 2), intComputeMode, strError_Msg, this.exponententiation);
                }
            }
            if (str.endsWith("y")) {
                str = Double.toString(3.141592653589793d);
            }
            if (str.endsWith("z")) {
                str = Double.toString(2.718281828459045d);
            }
            // A dangling exponent marker or point is dropped so that the number typed so far can
            // be parsed.
            if (str.endsWith("E")) {
                str = str.substring(0, str.length() - 1);
            }
            if (str.endsWith(".")) {
                str = str.substring(0, str.length() - 1);
            }
            if (str.contains("~")) {
                str = str.substring(str.lastIndexOf("~") + 1);
            }
            String strValue = "0";
            if (str.contains("$")) {
                // A '$' with nothing after it counts as 0; otherwise the value starts two
                // characters after the '$'.
                if (str.length() - str.lastIndexOf("$") == 1) {
                    str = "0";
                } else {
                    str = str.substring(str.lastIndexOf("$") + 2);
                }
            }
            if (str.contains("[")) {
                str = str.substring(str.lastIndexOf("[") + 1);
            }
            if (str.contains("(")) {
                str = str.substring(str.lastIndexOf("(") + 1);
            }
            if (str.contains("_")) {
                str = str.substring(str.lastIndexOf("_") + 1);
            }
            // Empty, NaN, infinity and error texts leave strValue at "0", so memory changes by
            // zero rather than failing.
            if (!(str.equals("") || str.equals("NaN") || str.equals("∞") || str.equals("divide by zero") || str.equals(strError_Msg))) {
                strValue = str;
            }
            if (key == 1) {
                // Any text BigDecimal cannot parse throws here, and memory stays as it was.
                return decVariableM.add(new BigDecimal(strValue));
            }
            result = decVariableM.subtract(new BigDecimal(strValue));
        } catch (Exception unused) {
        }
        return result;
    }
}
