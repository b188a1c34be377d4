package com.lanrerel.android.financial_calculator_plus;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Calculator screen whose expression is kept in calctext as marked-up text. '#' and '[' ']'
 * delimit groups, '~' starts the current calculation, "$" plus a letter marks an operation, and
 * "_" precedes a value computed for it. The boolean fields record what was just entered, and each
 * key handler checks them.
 */
public class FinMath extends AppCompatActivity {

    TextView tv1;//result screen
    StringBuilder calctext = new StringBuilder();//all the information stored in the calculation
    String x = "";
    String undefined = "";//result marker for an undefined value such as tan 90
    boolean openbrackets = false;
    boolean closedbrackets = false;
    boolean sci_number = false;//checks if the number is okay to transmit to be processed
    boolean sci_decimal_point = false;//checks if decimal point has already been input
    boolean percentage=false;
    boolean equals=false;
    boolean reg_memory=false;
    int digits=0;
    boolean exp = false;//checks for whether exponent was pressed
    int log = 0;
    boolean trig_calc = false;
    boolean log_x = false;//for log to any base
    boolean openpowerbrackets=false;//boolean position for @prefix or (suffix variable
    boolean computed_number=false;//computed number position
    boolean mod=false;//modulus
    boolean constants=false;//constants pos
    boolean pi=false;
    boolean e=false;
    boolean power=false;
    boolean root=false;
    boolean factorial=false;
    boolean perm=false;
    boolean comb=false;
    boolean stats=false;//for statistics main method
    boolean seriesmade=false;//checks if series has been made
    String tv1_message = "  ";//for initial text status
    int statistics_type = 0;
    int trig = 2;
    boolean exponententiation=false;

    /**
     * Applies the "$s" operation to the number just entered. It wraps a trailing constant, opens
     * brackets when the number is an exponent or radicand, and evaluates the operand. It always
     * returns true, so the key event counts as handled.
     */
    public boolean doSwitch_x() {
        // While a statistics result is showing, the key only refreshes the display.
        if ((statistics_type > 0)) {
            showOutputTexts();
            return true;
        }
        // A series with no comma in x is switched off before the key is processed.
        if (seriesmade) {
            if (!(x.contains(","))) {
                stats=false;
                seriesmade=false;
                tv1_message = "  ";
                tv1.setText("  ");
                statistics_type = 0;
            }
        }//sets series to OFF
            if (sci_number) {
                    // Refused while any other operator is still waiting for its operand.
                    if ((!mod) && (!perm) && (!comb) && (!trig_calc) && (!(log_x)) && (!(log > 0)) && (!exp)) {//only when no other operator is pending
                        // A trailing pilcrow, '@', ')', '-' or '.' leaves no complete operand, so
                        // the key press is ignored.
                        if ((calctext.length() > 0) && (calctext.substring((calctext.length() - 1)).equals("\u00b6"))) {
                            return true;
                        }
                        if ((calctext.length() > 0) && (calctext.substring((calctext.length() - 1)).equals("@"))) {
                            return true;
                        }
                        if ((calctext.length() > 0) && (calctext.substring((calctext.length() - 1)).equals(")"))) {
                            return true;
                        }
                        if ((calctext.length() > 0) && (calctext.substring((calctext.length() - 1)).equals("-"))) {
                            return true;
                        }
                        if ((calctext.length() > 0) && (calctext.substring((calctext.length() - 1)).equals("."))) {
                            return true;
                        }else if ((calctext.length() > 0) && (calctext.substring((calctext.length() - 1)).equals("."))) {
                            calctext.delete((calctext.length() - 1), calctext.length());
                        }
                        // A trailing '§' means a constant was just entered. Its "$Ω" term, with a
                        // preceding minus, is wrapped as [..] inside open brackets, or as #[..]#
                        // at top level, so it is evaluated as one group.
                        if (((calctext.length() > 0) && (calctext.substring((calctext.length() - 1)).equals("§")))) {//insert $omega
                            if (openbrackets) {
                                if (((calctext.length() > 2) && ((calctext.substring((calctext.lastIndexOf("$Ω") - 1), (calctext.lastIndexOf("$Ω")))).equals("-")))) {
                                    calctext.insert((calctext.lastIndexOf("-$Ω")), "[");
                                }else{
                                    calctext.insert((calctext.lastIndexOf("$Ω")), "[");
                                }
                                calctext.append("]");
                            }else{
                                if (((calctext.length()>2) && ((calctext.substring((calctext.lastIndexOf("$Ω")-1),(calctext.lastIndexOf("$Ω")))).equals("-")))) {
                                    calctext.insert((calctext.lastIndexOf("-$Ω")), "#[");
                                }else{
                                    calctext.insert((calctext.lastIndexOf("$Ω")), "#[");
                                }
                                calctext.append("]#");
                            }
                            constants = false;
                        }else if ((pi) && (!power) && (!root)) {//insert $pi omega
                            if (openbrackets) {
                                if (((calctext.length()>2) && ((calctext.substring((calctext.lastIndexOf("$y")-1),(calctext.lastIndexOf("$y")))).equals("-")))) {
                                    calctext.insert((calctext.lastIndexOf("-$y")), "[");
                                }else{
                                    calctext.insert((calctext.lastIndexOf("$y")), "[");
                                }
                                calctext.append("]");
                            }else{
                                if (((calctext.length()>2) && ((calctext.substring((calctext.lastIndexOf("$y")-1),(calctext.lastIndexOf("$y")))).equals("-")))) {
                                    calctext.insert((calctext.lastIndexOf("-$y")), "#[");
                                }else{
                                    calctext.insert((calctext.lastIndexOf("$y")), "#[");
                                }
                                calctext.append("]#");
                            }
                            pi = false;
                        }else if ((e) && (!power) && (!root)) {//insert $e omega
                            if (openbrackets) {
                                if (((calctext.length()>2) && ((calctext.substring((calctext.lastIndexOf("$z")-1),(calctext.lastIndexOf("$z")))).equals("-")))) {
                                    calctext.insert((calctext.lastIndexOf("-$z")), "[");
                                }else{
                                    calctext.insert((calctext.lastIndexOf("$z")), "[");
                                }
                                calctext.append("]");
                            }else{
                                if (((calctext.length()>2) && ((calctext.substring((calctext.lastIndexOf("$z")-1),(calctext.lastIndexOf("$z")))).equals("-")))) {
                                    calctext.insert((calctext.lastIndexOf("-$z")), "#[");
                                }else{
                                    calctext.insert((calctext.lastIndexOf("$z")), "#[");
                                }
                                calctext.append("]#");
                            }
                            e = false;
                        }
                        //check for a power or root term preceding the current number
                        boolean check_power=false;
                        boolean check_root=false;
                        // A power or root is only looked for when the text ends in a digit or in a
                        // pi or e term. The backward scan crosses only number characters. 'p'
                        // marks a power and 'q' a root. For 'y' or 'z', the extra j-- also skips
                        // the '$' before it. Any other character ends the search.
                        if ((calctext.length()>0)&&(((Character.isDigit(calctext.toString().charAt((calctext.length()-1)))))||(calctext.toString().charAt((calctext.length()-1))=='y')||(calctext.toString().charAt((calctext.length()-1))=='z'))) {
                            String processedTotal = calctext.toString();//calc as String
                            for (int j = processedTotal.length() - 1; j >= 0; j--) {
                                if (((processedTotal.charAt(j) == 'p') || (processedTotal.charAt(j) == 'q') || (processedTotal.charAt(j) == '.') || (processedTotal.charAt(j) == '-') || (processedTotal.charAt(j) == 'y') || (processedTotal.charAt(j) == 'z') || (Character.isDigit(processedTotal.charAt(j))))) {
                                    if (processedTotal.charAt(j) == 'p') {
                                        check_power = true;
                                        break;
                                    } else if (processedTotal.charAt(j) == 'q') {
                                        check_root = true;
                                        break;
                                    } else if (processedTotal.charAt(j) == 'y') {
                                        j--;
                                        pi=false;
                                    } else if (processedTotal.charAt(j) == 'z') {
                                        j--;
                                        e=false;
                                    }
                                } else {
                                    break;
                                }
                            }
                            if (check_power) {
                                if (openpowerbrackets) {
                                    // The exponent of the last "$p" (or radicand of "$q") is
                                    // opened right after its two-character marker. The matching
                                    // ")" or ")@" is added after "$s", so "$s" applies inside it.
                                    // "@(" is used unless openpowerbrackets is set.
                                    calctext.insert((calctext.lastIndexOf("$p") + 2), "(");
                                }else{
                                    calctext.insert((calctext.lastIndexOf("$p") + 2), "@(");
                                }
                            }
                            if (check_root) {
                                if (openpowerbrackets) {
                                    calctext.insert((calctext.lastIndexOf("$q") + 2), "(");
                                }else{
                                    calctext.insert((calctext.lastIndexOf("$q") + 2), "@(");
                                }
                            }
                        }

                        calctext.append("$s");//append $s term
                        if ((check_power) || (check_root)) {
                            if (openpowerbrackets) {
                                calctext.append(")");
                            }else{
                                calctext.append(")@");
                            }
                        }
                        //bring out the number the $s term applies to
                        String calcstring;
                        // When the character before "$s" is '#', the operand is a #...# group
                        // ending there. The loop walks back to the second '#' it meets, which
                        // opens that group. If fewer than two are found, z stays 0 and everything
                        // before "$s" is evaluated.
                        if ((calctext.substring((calctext.lastIndexOf("$s") - 1), (calctext.lastIndexOf("$s")))).equals("#")) {//nearest — #xxx$s#
                            String str1 = calctext.substring(0, (calctext.lastIndexOf("$s")));//get the text before $s
                            int m = 0;
                            int z = 0;
                            for (int p = str1.length() - 1; p >= 0; p--) {//find the 2nd # going backwards
                                if (str1.charAt(p) == '#') {
                                    m++;
                                }
                                if (m == 2) {
                                    z = p;
                                    break;
                                }
                            }
                            //get the entire bracketed calculation with index according to m and pass to doCalculations
                            calcstring = Standardcalc.doCalculations((calctext.substring(z, (calctext.lastIndexOf("$s")))), trig, undefined, exponententiation);//get the calculation with preceding and following characters excluded
                            // Results from doCalculations are checked against the divide-by-zero,
                            // infinity and undefined sentinels. Each one stops with a toast.
                            if (calcstring.equals("divide by zero")) {
                                this.showLongToast(getString(R.string.divide_zero));
                                return true;
                            }
                            if (calcstring.equals("\u221e")) {
                                this.showLongToast(getString(R.string.power_max));
                                return true;
                            }
                            if (calcstring.equals(undefined)) {
                                this.showLongToast(getString(R.string.tan_90_undefined));
                                return true;
                            }
                        }else if ((calctext.substring((calctext.lastIndexOf("$s") - 1), (calctext.lastIndexOf("$s")))).equals("]")) {//locates the corresponding [ to the ]
                            String str1 = calctext.substring(0, (calctext.lastIndexOf("$s")));//get the text before $s
                            int m = 0;
                            int z = 0;
                            // The scan starts at length-2 to step over the closing ']' itself. m
                            // counts nested ']' met on the way, so only the '[' seen while m is 0
                            // pairs with it. For "[2+[3]]", the inner pair is skipped and z is 0.
                            for (int p = str1.length() - 2; p >= 0; p--) {
                                if (str1.charAt(p) == ']') {
                                    m++;//count the number of ]s met going backwards
                                }
                                if ((str1.charAt(p) == '[') && (m > 0)) {
                                    m--;//discount from the number on ]s the number of [s
                                }else if ((str1.charAt(p) == '[') && (m == 0)) {
                                    z = p;//when m==0 from going backwards, the [ met index is indexed as z
                                    break;
                                }
                            }
                            //pre-process the isolated text for calculating $s
                            if (((z > 0) && (str1.startsWith("-", (z - 1))))) {
                                calcstring = "-" + "#" + (str1.substring(z)) + "#";
                            }else{
                                calcstring = "#" + (str1.substring(z)) + "#";
                            }
                            //get the entire bracketed calculation with index according to m and pass to doCalculations
                            calcstring = Standardcalc.doCalculations(calcstring, trig, undefined, exponententiation);//get the calculation with preceding and following characters excluded
                            if (calcstring.equals("divide by zero")) {
                                this.showLongToast(getString(R.string.divide_zero));
                                return true;
                            }
                            if (calcstring.equals("\u221e")) {
                                this.showLongToast(getString(R.string.power_max));
                                return true;
                            }
                            if (calcstring.equals(undefined)) {
                                this.showLongToast(getString(R.string.tan_90_undefined));
                                return true;
                            }
                        }else{
                            // Only the text after the last '~' belongs to the current calculation.
                            if(calctext.toString().contains("~")) {//take the text after the last ~
                                calcstring = calctext.substring((calctext.lastIndexOf("~") + 1), (calctext.lastIndexOf("$s")));//gets the text up to $s
                            }else{
                                calcstring = calctext.substring(0, (calctext.lastIndexOf("$s")));//gets the text up to $s
                            }
                        }
                        // Only the text after the first '[' and then after the first '(' is kept,
                        // leaving the bare operand.
                        if (calcstring.contains("[")) {
                            calcstring = calcstring.substring((calcstring.indexOf("[") + 1));//remove prefix up to [
                        }
                        if (calcstring.contains("(")) {
                            calcstring = calcstring.substring((calcstring.indexOf("(") + 1));//remove prefix up to (
                        }
                        // A lone constant marker is replaced by its value. "-$y" and "-$z" pass 2
                        // to get the negated value.
                        switch (calcstring) {
                            case "$y":
                                calcstring = Computations.doPi(1);
                                break;
                            case "$z":
                                calcstring = Computations.doE(1);
                                break;
                            case "-$y":
                                calcstring = Computations.doPi(2);
                                break;
                            case "-$z":
                                calcstring = Computations.doE(2);
                                break;
                        }
                        // An operand that already holds an earlier "$s_" result keeps only the
                        // value after the last "$s_" (three characters), so the earlier result is
                        // reused.
                        if (calcstring.contains("$s_")) {
                            calcstring = calcstring.substring((calcstring.lastIndexOf("$s_") + 3));
                        }

                        // A zero operand is refused with the divide-by-zero message. Text that
                        // does not parse as a double is refused without a message. Both paths
                        // remove the last two characters of calctext before returning.
                        try {
                            if (Double.parseDouble(calcstring) == 0.0) {
                                this.showLongToast(getString(R.string.divide_zero));
                                calctext.delete((calctext.length() - 2), (calctext.length()));
                                return true;
                            }
                        }catch (Exception numberFormatException) {
                            calctext.delete((calctext.length() - 2), (calctext.length()));
                            return true;
                        }
                        // The value is only computed here when no power, root or power bracket
                        // encloses it. It is written as "$s_" followed by the result, which is the
                        // form the "$s_" check above reads back.
                        if (!(check_power || check_root)) {
                            if (!openpowerbrackets) {
                                calctext.append("_").append(Computations.doSwitch(calcstring + "$s"));//send off for calculation as String
                            }
                        }
                        showOutputTexts();
                        sci_decimal_point = false;
                        computed_number = true;
                        reg_memory = false;
                        if (equals) {
                            equals = false;
                        }
                    }else{
                        return true;
                    }
            }else{
                return true;
            }


        return true;
    }

    /**
     * Appends the "$r" modulus marker after the current number and waits for the second operand.
     */
    public boolean doModulus() {

        if (statistics_type > 0) {
            showOutputTexts();
            return true;
        }
        if (seriesmade) {
            if (!(x.contains(","))) {
                stats=false;
                seriesmade=false;
                tv1_message = "  ";
                tv1.setText("  ");
                statistics_type = 0;
            }
        }//sets series to OFF
            if (sci_number) {
                // Not allowed during exponent entry or statistics mode. Only one pending operator
                // is allowed at a time.
                if ((!exp) && (!stats)) {
                    if ((!trig_calc) && (!(log > 0)) && (!(log_x)) && (!power) && (!root) && (!perm) && (!comb) && (!factorial) && (!constants) && (!percentage) && (!mod)) {//single operator per event
                        //pre-process the textview to check postfix and prefix
                        if ((calctext.length() > 0) && (calctext.substring((calctext.length() - 1)).equals("\u00b6"))) {
                            return true;
                        }
                        // A dangling decimal point is dropped so the number ends in a digit.
                        if ((calctext.length() > 0) && (calctext.substring((calctext.length() - 1)).equals("."))) {
                            calctext.delete((calctext.length() - 1), calctext.length());
                        }
                        // A trailing comma means a series was entered. From the last '$' onward,
                        // it is bracketed as one operand.
                        if ((calctext.length() > 0) && (calctext.substring((calctext.length() - 1)).equals(","))) {//wrap the trailing series in brackets
                            if (openbrackets) {
                                calctext.insert((calctext.lastIndexOf("$")), "[");
                                calctext.append("]");
                            }else{
                                calctext.insert((calctext.lastIndexOf("$")), "#[");
                                calctext.append("]#");
                            }
                        }
                        tv1_message = "MOD";
                        tv1.setText("MOD");
                        //send through
                        calctext.append("$r");
                        showOutputTexts();
                        // mod set and sci_number cleared: other operators are blocked and a fresh
                        // number must be entered before anything else.
                        mod = true;
                        computed_number = false;
                        pi = false;
                        e = false;
                        sci_decimal_point = false;
                        sci_number = false;
                        reg_memory = false;
                        digits=0;
                        if (equals) {
                            equals = false;
                        }
                    }
                }
            }
        return true;
    }

    /**
     * Computes the factorial of the number just entered or of the bracketed group just closed. The
     * result is appended as "$u_" plus its value.
     */
    public boolean doFactorial() {
        if (statistics_type > 0) {
            showOutputTexts();
            return true;
        }
        if (seriesmade) {
            if (!(x.contains(","))) {
                stats=false;
                seriesmade=false;
                tv1_message = "  ";
                tv1.setText("  ");
                statistics_type = 0;
            }
        }//sets series to OFF
            if (sci_number) {
                if (!stats) {
                    // Accepted only right after a typed number, or after a closed bracket group. A
                    // value produced by another function does not qualify.
                    if ((!(computed_number)) || (closedbrackets) || (calctext.substring(calctext.length()-1).equals("]"))) {//only if recent x
                        // No factorial on a constant, a pending operator, or a value that already
                        // has one.
                        if ((!pi) && (!e) && (!constants) && (!power) && (!root) && (!mod) && (!perm) && (!comb) && (!trig_calc) && (!(log > 0)) && (!(log_x)) && (!factorial)) {//no factorial after other operators
                            //pre-process the textview to check postfix and prefix
                            if ((calctext.length() > 0) && (calctext.substring((calctext.length() - 1)).equals("\u00b6"))) {
                                return true;
                            }
                            if ((calctext.length() > 0) && (calctext.substring((calctext.length() - 1)).equals("."))) {
                                calctext.delete((calctext.length() - 1), calctext.length());
                                sci_decimal_point = false;
                            }
                            // An unfinished exponent ("E" or "E-") is removed, so the mantissa
                            // becomes the operand and exponent mode ends.
                            if ((calctext.length() > 0) && (calctext.substring((calctext.length() - 1)).equals("E"))) {//E
                                calctext.delete((calctext.length() - 1), calctext.length());
                                exp = false;
                                tv1_message = "  ";
                                tv1.setText("  ");
                            } else if ((calctext.length() > 1) && ((calctext.substring(
                                    (calctext.length() - 2)).equals("E-")))) {//E-
                                calctext.delete((calctext.length() - 2), calctext.length());
                                exp = false;
                                tv1_message = "  ";
                                tv1.setText("  ");
                            }
                            // A lone minus has no number to act on.
                            if ((calctext.length() > 0) && (calctext.substring((calctext.length() - 1)).equals("-"))) {
                                return true;
                            }
                            String calcstring;
                            if (calctext.substring((calctext.length() - 1)).equals("#")) {
                                // A #[..]# group is taken up to its closing '#', including a
                                // directly preceding minus. The != 0 check keeps the index from
                                // going below zero.
                                if ((calctext.lastIndexOf("#[") != 0) && ((calctext.substring((calctext.lastIndexOf("#[") - 1), (calctext.lastIndexOf("#[")))).equals("-"))) {
                                    calcstring = (calctext.substring((calctext.lastIndexOf("#[") - 1), (calctext.lastIndexOf("#") + 1)));//incl - and last #
                                }else{
                                    calcstring = (calctext.substring((calctext.lastIndexOf("#[")), (calctext.lastIndexOf("#") + 1)));//incl last #
                                }
                                calcstring = Standardcalc.doCalculations(calcstring, trig, undefined, exponententiation);
                                if (calcstring.equals("divide by zero")) {
                                    this.showLongToast(getString(R.string.divide_zero));
                                    return true;
                                }
                                if (calcstring.equals("\u221e")) {
                                    this.showLongToast(getString(R.string.power_max));
                                    return true;
                                }
                                if (calcstring.equals(undefined)) {
                                    this.showLongToast(getString(R.string.tan_90_undefined));
                                    return true;
                                }
                            }else if (calctext.substring((calctext.length() - 1)).equals("]")) {//find the matching [ of the bracketed calculation
                                String totalText = calctext.toString();
                                int m = 0;
                                int z = 0;
                                for (int p = totalText.length() - 2; p >= 0; p--) {
                                    if (totalText.charAt(p) == ']') {
                                        m++;//count the number of ]s met going backwards
                                    }
                                    if ((totalText.charAt(p) == '[') && (m > 0)) {
                                        m--;//discount from the number on ]s the number of [s
                                    } else if ((totalText.charAt(p) == '[') && (m == 0)) {
                                        z = p;//when m==0 from going backwards, the [ met index is indexed as z
                                        break;
                                    }
                                }
                                //pre-process the isolated text for calculating
                                if (((z > 0) && (totalText.startsWith("-", (z - 1))))) {
                                    calcstring = "-" + "#" + (totalText.substring(z)) + "#";
                                }else{
                                    calcstring = "#" + (totalText.substring(z)) + "#";
                                }
                                calcstring = Standardcalc.doCalculations(calcstring, trig, undefined, exponententiation);
                                if (calcstring.equals("divide by zero")) {
                                    this.showLongToast(getString(R.string.divide_zero));
                                    return true;
                                }
                                if (calcstring.equals("\u221e")) {
                                    this.showLongToast(getString(R.string.power_max));
                                    return true;
                                }
                                if (calcstring.equals(undefined)) {
                                    this.showLongToast(getString(R.string.tan_90_undefined));
                                    return true;
                                }
                            }else{
                                if (calctext.toString().contains("~")) {
                                    calcstring = calctext.substring((calctext.lastIndexOf("~") + 1));//gets the text after the last ~
                                } else {
                                    calcstring = calctext.toString();
                                }
                            }
                            //check for computed number
                            if (calcstring.contains("$")) {
                                calcstring = calcstring.substring((calcstring.indexOf("$") + 2));//skip past the $ marker
                            }
                            if (calcstring.contains("[")) {
                                calcstring = calcstring.substring((calcstring.lastIndexOf("[") + 1));
                            }
                            // Runs before the parseDouble calls below, which are not inside a try
                            // block.
                            if (doCheck4DoubleTrouble(calcstring)) {
                                this.showLongToast(getString(R.string.invalid_entry));
                                return true;
                            }
                            // Negative operands are refused.
                            if ((Double.parseDouble(calcstring)) < 0.0) {
                                this.showLongToast(getString(R.string.fact_neg));
                                return true;
                            }
                            // A value written with a decimal point must not exceed 170. Any value
                            // must not exceed 6000. So "170.5" and "171.0" are refused here, while
                            // "171" goes on to the 6000 limit.
                            if ((calcstring.contains(".")) && ((Double.parseDouble(calcstring)) > 170.0)) {
                                this.showLongToast(getString(R.string.warn_function4).replace("171", "170"));
                                return true;
                            }
                            if ((Double.parseDouble(calcstring)) > 6000.0) {
                                this.showLongToast(getString(R.string.fact_max));
                                return true;
                            }
                            //pass to processing for calcstring (sing or mult number)
                            calctext.append("$u_").append(Computations.doFactorial(calcstring + "$u", undefined, exponententiation));
                            showOutputTexts();
                            computed_number = true;

                            // factorial stays set so a second factorial on the same value is
                            // refused above.
                            factorial = true;
                            reg_memory = false;
                            if (equals) {
                                equals = false;
                                sci_decimal_point = false;
                            }
                        }
                    }
                }
            }return true;
    }
}
