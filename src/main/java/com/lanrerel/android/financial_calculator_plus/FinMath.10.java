package com.lanrerel.android.financial_calculator_plus;

import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class FinMath extends AppCompatActivity {

    // This is the activity for doing the financial calculations

    TextView[] textviews;
    TextView tv1;

    /**
     * When false, doOperator takes the financial branch.
     */
    boolean scientific = false;

    // Essential number strings
    StringBuilder calctext = new StringBuilder();
    StringBuilder convert_text = new StringBuilder();
    String x = "";

    // Display texts for the division sign and for undefined results:
    String division_sign = "";
    String undefined = "";

    // Counters:
    int commas = 0;

    // Booleans used to track entered elements:
    boolean operators = false;                // True once one of the +, -, x or ÷ buttons has been pressed
    boolean fin_operators = false;        // True once one of the +, -, x or ÷ buttons has been pressed in a financial input
    boolean openbrackets = false;                // True while brackets are open
    boolean closedbrackets = false;            // True after brackets have been closed
    boolean sci_number = false;                // True if a scientific number has been entered
    boolean fin_number = false;                // True if a financial number has been entered
    boolean sci_decimal_point = false;        // True if the decimal point has been entered
    boolean fin_decimal_point = false;        // True if the decimal point has been entered
    boolean percentage = false;                // True if % has been pressed
    boolean equals = false;
    boolean reg_memory = false;
    int digits = 0;            // The number of digits entered for a scientific number
    int dec_digits = 0;        // The number of digits entered after the decimal point
    int fin_digits = 0;        // Counts number of digits entered for financial inputs
    boolean exp = false;                        // True if tracking the entry of an exponent
    int log = 0;
    boolean trig_calc = false;
    boolean computed_number = false;        // Tracks entry of certain computed numbers
    boolean constants = false;
    boolean pi = false;
    boolean e = false;
    boolean power = false;
    boolean root = false;
    boolean factorial = false;
    boolean stats = false;
    boolean seriesmade = false;    // True once a statistical series has been made
    /**
     * An empty string, two spaces and another empty string. This same value is restored wherever
     * the message is cleared.
     */
    String tv1_message = "" + "  " + "";    // Stores the message shown in tv1
    String point = ".";                            // The decimal point character
    /**
     * In doOperator, 0 marks a conversion entry that edits convert_text.
     */
    int function_type = 0;            // The selected financial function
    int statistics_type = 0;
    /**
     * The position numbering is specific to each function_type in doOperator.
     */
    int type_position = 0;

    // Texts entered for the financial function inputs
    String p_text = "";
    String f_text = "";
    String n_text = "";
    String y_text = "";
    String inv_text = "";
    String n1_text = "";

    boolean conversion_requested = false;
    int decimals = 4;        // the default

    boolean color_brackets = true;            // Default to true

    boolean exponententiation = false;

    /**
     * Always returns true, whether or not an "E" was added, so the result cannot tell the caller
     * which happened.
     */
    public boolean doExp()
  {
    // This appends the exponent marker "E" to the calctext StringBuilder.
    //
    // Using booleans "exp", "computed_number", "constants", "pi", "e", "power", "root" and "stats"
    // to check for the ability to enter an exp character on a valid number.
    if(seriesmade && !x.contains(","))
      {
      // A series is shown without a comma in x, so clear the series tracking variables.
      stats = false;
      seriesmade = false;
      tv1_message = "" + "  " + "";
      tv1.setText("" + "  " + "");
      statistics_type = 0;
      }
    // An "E" is allowed only when no exponent is in progress and none of computed_number,
    // constants, pi, e, power or root is set. Outside statistics a scientific number must have
    // been entered; in statistics x must not be empty.
    if(!exp && !computed_number
      && ! (constants || pi || e || power || root || (stats && x.equals("")))
      && ((!stats && sci_number) || stats))
      {
      if(statistics_type > 0)
        {
        // This selection tests for statistical calculations and does nothing if true:
        showOutputTexts();        // So tv1_message displays...
        return true;
        }
      else
        {
        // Only the current value is checked: the text after the last "," in x, or after the last
        // "~" in calctext. An "E" in an earlier value does not block this one.
        if(x.length() > 0)
          {
          // This tests for an "E" already entered in the string "x".
          if(x.contains(","))
            {
            // Test only from the last "," to the end of the string:
            if(x.substring(x.lastIndexOf(",")).contains("E"))
              {
              // An "E" was found, so nothing is added
              return true;
              }
            }
            else
              {
              if(x.contains("E"))
                {
                return true;
                }
              }

          }
        if(calctext.length() > 0)
          {
          // This tests for an "E" already entered in the current number of "calctext"
          if(calctext.toString().contains("~"))
            {
            // Test only from the last "~" to the end of the string:
            if(calctext.substring(calctext.lastIndexOf("~")).contains("E"))
              {
              // An "E" was found, so nothing is added
              return true;
              }
            }
            else
              {
              // Test only the text after the last "[" and after the last "$":
              String convert_text = calctext.toString();
              // This local convert_text shadows the field of the same name, and the field is not
              // changed here.
              if(convert_text.contains("["))
                {
                convert_text = convert_text.substring(convert_text.lastIndexOf("[") + 1);
                }
              if(convert_text.contains("$"))
                {
                // The +2 skips the "$" and the one character after it. When a "[" was found, this
                // search covers only the text after that "[".
                convert_text = convert_text.substring(convert_text.lastIndexOf("$") + 2);
                }
              // The formatting result is used only as a test for "<" and is then discarded.
              if(convert_text.contains("E") ||
                FormatNumber.doFormatNumber(convert_text, point, 1, decimals, exp).contains("<"))
                {
                // An "E" was found or the formatted number contains markup, so nothing is added
                return true;
                }
              }
          }
        // digits and sci_decimal_point restart so that the exponent's digits are tracked apart
        // from those before the "E".
        calctext.append("E");
        exp = true;
        showOutputTexts();
        digits = 0;
        sci_decimal_point = false;
        // tv1_message is set after showOutputTexts, so "EXP" is written to tv1 directly here.
        tv1_message = "EXP";
        tv1.setText("" + tv1_message + "");
        }
        return true;
      }
    return true;
  }

  /**
   * A which_operator outside 1 to 4 leaves operator_text empty. In scientific mode the entry state
   * is still reset as if an operator had been added.
   */
  public boolean doOperator(int which_operator)
  {
    // This method handles entry of the four arithmetical operations.
    // which_operator values: 1 = "+", 2 = "-", 3 = "x", 4 = "÷"
    String operator_text = "";

    if(scientific)
      {
      if(seriesmade && !x.contains(","))
        {
        // A series is shown without a comma in x, so clear the series tracking variables.
        stats = false;
        seriesmade = false;
        tv1_message = "" + "  " + "";
        tv1.setText("" + "  " + "");
        statistics_type = 0;
        }
      if(statistics_type > 0)
        {
        // This selection tests for statistical calculations and does nothing if true:
        showOutputTexts();        // So tv1_message displays...
        return true;
        }

      // This appends the user's choice of operator
      // for addition, subtraction, multiplication and division.
      if(!stats && sci_number)
        {
        // Everything from here on, including appending the operator, runs only while x is empty.
        // With text in x the press changes nothing.
        if(x.length() <= 0)
          {
          // A dangling "E" or "E-" is stripped before any operator, so no exponent marker is left
          // without digits. For example, "5E-" becomes "5". At most one of the two forms is
          // removed per press.
          if(calctext.length() > 0 && calctext.substring(calctext.length() - 1).equals("E"))
            {
            // Had an "exp" entry without following digits - remove it:
            calctext.delete(calctext.length() - 1, calctext.length());
            exp = false;
            tv1_message = "" + "  " + "";
            tv1.setText("" + tv1_message + "");
            }
            else
              if(calctext.length() > 1 && calctext.substring(calctext.length() - 2).equals("E-"))
                {
                  // Had an "exp" entry with a minus sign but without following digits - remove it:
                  calctext.delete(calctext.length() - 2, calctext.length());
                  exp = false;
                  tv1_message = "" + "  " + "";
                  tv1.setText("" + tv1_message + "");
                }
            if(calctext.length() > 0 && calctext.substring(calctext.length() - 1).equals("-"))
              {
              // A trailing minus sign without a number following, so ignore the operator
              return true;
              }
            if(calctext.length() > 0 && calctext.substring(calctext.length() - 1).equals("."))
              {
              // Remove a decimal point without any number following
              calctext.delete(calctext.length() - 1, calctext.length());
              }
            if(equals)
              {
              equals = false;
              }
            // The error check runs after the dangling exponent and trailing "." are handled and
            // after equals is cleared. When it reports an error, no operator is appended.
            if (doCheckforerrors() == true)
              {
              return true;
              }
            // exp can still be true here only if digits followed the "E", because a dangling "E"
            // or "E-" already cleared it above.
            if(exp)
              {
              // An "exp" was followed by digits, so end the exponent entry
              exp = false;
              tv1_message = "" + "  " + "";
              tv1.setText("" + tv1_message + "");
              }
            // The trailing "." test runs again after doCheckforerrors, just before the operator is
            // appended.
            if(calctext.length() > 0 && calctext.substring(calctext.length() - 1).equals("."))
              {
              // Remove a decimal point without any number following
              calctext.delete(calctext.length() - 1, calctext.length());
              }
          if(which_operator == 1)
            {
            // Operators are wrapped in "~" so the last "~" marks where the current number begins.
            // doExp relies on this to test only that number, e.g. "2~plus~3E4" is searched as
            // "~3E4".
            operator_text = "~" + "plus" + "~";
            }
          if(which_operator == 2)
            {
            operator_text = "~" + "minus" + "~";
            }
          if(which_operator == 3)
            {
            operator_text = "~" + "×" + "~";
            }
          if(which_operator == 4)
            {
            // Division takes its text from division_sign, while the other three operators use
            // fixed tokens.
            operator_text = "~" + division_sign + "~";
            }
          calctext.append(operator_text);

          showOutputTexts();
          operators = true;
          digits = 0;
          commas = 0;
          // Clearing sci_number means another operator is ignored until a new number is entered,
          // so two operators never sit side by side in calctext.
          sci_number = false;
          sci_decimal_point = false;
          percentage = false;
          factorial = false;
          computed_number = false;
          constants = false;
          reg_memory = false;
          pi = false;
          e = false;
          // trig_calc and log stay set while brackets are open, because the operator then belongs
          // to the bracketed argument.
          if(trig_calc && !openbrackets)
            {
            // Disable when operators are used and openbrackets is false.
            trig_calc = false;
            }
          if(log > 0 && !openbrackets)
            {
            // Disable when operators are used and openbrackets is false.
            log = 0;
            }
          if(closedbrackets)
          {
            // Disable when operators are used.
            closedbrackets = false;
          }
        }
      }
      }
    else  // Financial calculations
      {
      // An operator is accepted only after a number and while fin_operators is false. Each append
      // sets fin_operators and clears fin_number, so an immediate second press is ignored.
      if((fin_operators == false) && fin_number)
        {
        if(which_operator == 1)
          {
          operator_text = "~" + "plus" + "~";
          }
        if(which_operator == 2)
          {
          operator_text = "~" + "minus" + "~";
          }
        if(which_operator == 3)
          {
          operator_text = "~" + "×" + "~";
          }
        if(which_operator == 4)
          {
          operator_text = "~" + division_sign + "~";
          }

        // function_type selects which input strings the function has, and type_position selects
        // which one is edited. An unmatched function_type or position appends nothing, and the
        // method still returns true.
        switch(function_type)
          {
          // This switch catches the entry of an operator for the supported financial functions:
          case 0:      // 0 is a conversion entry
            // While a conversion is requested, operators are refused and convert_text is left
            // unchanged.
            if(conversion_requested)
            {
              return true;
            }
            // This is the field convert_text that holds the conversion input. doExp only reads a
            // local copy with the same name.
            convert_text.append(operator_text);
            fin_operators = true;
            fin_digits = 0;
            dec_digits = 0;    // Reset decimal digit count
            fin_number = false;
            fin_decimal_point = false;
            // Html.fromHtml(String, int) exists from API 24. The one-argument form is used on
            // earlier versions and gives the same legacy parsing.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
              {
              // For Android SDK API24+:
              textviews[0].setText(Html.fromHtml(ParseNumber
                .doParseNumber(convert_text.toString(), point, 4, 2, 1, false, color_brackets, exp, undefined, exponententiation),
                Html.FROM_HTML_MODE_LEGACY));
              }
            else
              {
              //noinspection deprecation
              textviews[0].setText(Html.fromHtml(ParseNumber
                .doParseNumber(convert_text.toString(), point, 4, 2, 1, false, color_brackets, exp, undefined, exponententiation)));
              }
            return true;
          // For these functions, position 1 edits p_text and position 2 edits n_text.
          case 1:
          case 11:
          case 12:
          case 13:
          case 14:
          case 15:
          case 16:
          case 17:
          case 18:
            switch(type_position)
              {
              case 1:
                // Check to see if there are any data to put into the String:
                if(p_text.length() > 0)
                {
                p_text = p_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              case 2:
                // Check to see if there are any data to put into the String:
                if(n_text.length() > 0)
                {
                n_text = n_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              default:
            }
          // After break, control reaches the final return true, so the result matches the other
          // cases.
          break;    // Finished with functions 1, 11, 12, 13, 14, 15, 16, 17 and 18.
          // Position 1 edits p_text, position 2 n_text, and position 3 y_text.
          case 2:
            switch(type_position)
              {
              case 1:
                // Check to see if there are any data to put into the String:
                if(p_text.length() > 0)
                {
                p_text = p_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              case 2:
                // Check to see if there are any data to put into the String:
                if(n_text.length() > 0)
                {
                n_text = n_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              case 3:
                // Check to see if there are any data to put into the String:
                if(y_text.length() > 0)
                {
                y_text = y_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              default:
            }
          break;
          // Here position 1 edits f_text rather than p_text; position 2 edits n_text and position
          // 3 y_text.
          case 3:
            switch(type_position)
              {
              case 1:
                // Check to see if there are any data to put into the String:
                if(f_text.length() > 0)
                  {
                  f_text = f_text + operator_text;
                  // Allow more entry:
                  fin_operators = true;
                  fin_digits = 0;
                  dec_digits = 0;    // Reset decimal digit count
                  fin_number = false;
                  fin_decimal_point = false;
                  doSetFunctionTextviews();
                  }
                return true;
              case 2:
                // Check to see if there are any data to put into the String:
                if(n_text.length() > 0)
                {
                n_text = n_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              case 3:
                // Check to see if there are any data to put into the String:
                if(y_text.length() > 0)
                {
                y_text = y_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              default:
            }
          break;
          // Position 2 edits f_text and position 3 edits n_text.
          case 4:
            switch(type_position)
              {
              case 1:
                // Check to see if there are any data to put into the String:
                if(p_text.length() > 0)
                {
                p_text = p_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              case 2:
                // Check to see if there are any data to put into the String:
                if(f_text.length() > 0)
                {
                f_text = f_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              case 3:
                // Check to see if there are any data to put into the String:
                if(n_text.length() > 0)
                {
                n_text = n_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              default:
            }
          break;
          // These functions take an operator only in inv_text, at position 1.
          case 6:
          case 7:
          case 8:
          case 9:
          case 10:
            switch(type_position)
              {
              case 1:
                // Check to see if there are any data to put into the String:
                if(inv_text.length() > 0)
                {
                inv_text = inv_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              default:
            }
          return true;
          case 21:
          case 22:
            switch(type_position)
              {
              case 1:
                // Check to see if there are any data to put into the String:
                if(p_text.length() > 0)
                {
                p_text = p_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              default:
            }
          return true;
          // Position 1 edits p_text and position 2 edits f_text.
          case 23:
          case 26:
          case 28:
          case 29:
          case 30:
          case 32:
          case 33:
          case 40:
            switch(type_position)
              {
              case 1:
                // Check to see if there are any data to put into the String:
                if(p_text.length() > 0)
                {
                p_text = p_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              case 2:
                // Check to see if there are any data to put into the String:
                if(f_text.length() > 0)
                {
                f_text = f_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              default:
            }
          return true;
          case 27:
          case 31:
          case 34:
          case 35:
          case 55:
          case 56:
            switch(type_position)
              {
              case 1:
                // Check to see if there are any data to put into the String:
                if(p_text.length() > 0)
                {
                p_text = p_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              default:
            }
          return true;
          // Position 1 edits p_text, position 2 f_text, and position 3 y_text.
          case 5:
          case 36:
            switch(type_position)
              {
              case 1:
                // Check to see if there are any data to put into the String:
                if(p_text.length() > 0)
                  {
                  p_text = p_text + operator_text;
                  // Allow more entry:
                  fin_operators = true;
                  fin_digits = 0;
                  dec_digits = 0;    // Reset decimal digit count
                  fin_number = false;
                  fin_decimal_point = false;
                  doSetFunctionTextviews();
                  }
                return true;
              case 2:
                // Check to see if there are any data to put into the String:
                if(f_text.length() > 0)
                {
                f_text = f_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              case 3:
                // Check to see if there are any data to put into the String:
                if(y_text.length() > 0)
                {
                y_text = y_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              default:
            }
          return true;
          // Positions 1 to 4 edit p_text, f_text, y_text and n_text in that order.
          case 37:
            switch(type_position)
              {
              case 1:
                // Check to see if there are any data to put into the String:
                if(p_text.length() > 0)
                  {
                  p_text = p_text + operator_text;
                  // Allow more entry:
                  fin_operators = true;
                  fin_digits = 0;
                  dec_digits = 0;    // Reset decimal digit count
                  fin_number = false;
                  fin_decimal_point = false;
                  doSetFunctionTextviews();
                  }
                return true;
              case 2:
                // Check to see if there are any data to put into the String:
                if(f_text.length() > 0)
                {
                f_text = f_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              case 3:
                // Check to see if there are any data to put into the String:
                if(y_text.length() > 0)
                {
                y_text = y_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              case 4:
                // Check to see if there are any data to put into the String:
                if(n_text.length() > 0)
                {
                n_text = n_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              default:
            }
          return true;
          case 38:
            switch(type_position)
              {
              case 1:
                // Check to see if there are any data to put into the String:
                if(p_text.length() > 0)
                  {
                  p_text = p_text + operator_text;
                  // Allow more entry:
                  fin_operators = true;
                  fin_digits = 0;
                  dec_digits = 0;    // Reset decimal digit count
                  fin_number = false;
                  fin_decimal_point = false;
                  doSetFunctionTextviews();
                  }
                return true;
              case 2:
                // Check to see if there are any data to put into the String:
                if(f_text.length() > 0)
                {
                f_text = f_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              case 3:
                // Check to see if there are any data to put into the String:
                if(y_text.length() > 0)
                {
                y_text = y_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              case 4:
                // Check to see if there are any data to put into the String:
                if(n_text.length() > 0)
                {
                n_text = n_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              // Position 6 edits n1_text; position 5 has no case, so an operator there is ignored.
              case 6:
                // Check to see if there are any data to put into the String:
                if(n1_text.length() > 0)
                {
                n1_text = n1_text + operator_text;
                // Allow more entry:
                fin_operators = true;
                fin_digits = 0;
                dec_digits = 0;    // Reset decimal digit count
                fin_number = false;
                fin_decimal_point = false;
                doSetFunctionTextviews();
                }
                return true;
              default:
            }
          return true;
          default:
          }

        }
      }
    return true;
  }
}
