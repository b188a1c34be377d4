package com.lanrerel.android.financial_calculator_plus;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class FinMath extends AppCompatActivity {
  DatabaseHelper dh;
  TextView[] textviews;
  TextView tv, tv1;
  boolean scientific = false;
  StringBuilder calctext = new StringBuilder();
  StringBuilder convert_text = new StringBuilder();
  String x = "";
  String convert_input = "";
  String undefined = "";
  boolean operators = false;
  boolean fin_operators = false;
  boolean openbrackets = false;
  boolean sci_number = false;
  boolean fin_number = false;
  boolean fin_decimal_point = false;
  boolean equals = false;
  int dec_digits = 0;
  int fin_digits = 0;
  boolean exp = false;
  boolean openpowerbrackets = false;
  boolean computed_number = false;
  boolean stats = false;
  boolean seriesmade = false;
  String tv1_message = "  ";
  String point = ".";
  String[] currencies = null;
  String[] rates = null;
  int function_type = 0;
  int statistics_type = 0;
  int type_position = 0;

  boolean conversion_requested = false;

  int decimals = 4;
  int format = 1;
  int trig = 2;
  boolean color_brackets = true;
  boolean docompile = true;
  boolean exponententiation = false;

  /**
   * Returns true, after showing a toast, when the result is an error text; both infinities share
   * one message and any "NaN" inside the text counts.
   */
  private boolean doToastInputs(String fin_result) {
    if (fin_result.equals("divide by zero")) {
      showLongToast(getString(R.string.divide_zero));
      return true;
    } else if ((fin_result.equals("Infinity"))) {
      showLongToast(getString(R.string.power_max));
      return true;
    } else if ((fin_result.equals("-Infinity"))) {
      showLongToast(getString(R.string.power_max));
      return true;
    } else if ((fin_result.equals(undefined))) {
      showLongToast(getString(R.string.tan_90_undefined));
      return true;
    } else if (fin_result.contains("NaN")) {
      showLongToast(getString(R.string.error_nan));
      return true;
    }
    return false;
  }

  private boolean doToastInputsLog(String log_result) {
    if (log_result.equals("divide by zero")) {
      showLongToast(getString(R.string.divide_zero_log));
      return true;
    } else if ((log_result.equals("Infinity"))) {
      showLongToast(getString(R.string.power_max_log));
      return true;
    } else if ((log_result.equals("-Infinity"))) {
      showLongToast(getString(R.string.power_max_log));
      return true;
    } else if ((log_result.equals(undefined))) {
      showLongToast(getString(R.string.tan_90_undefined));
      return true;
    } else if (log_result.contains("NaN")) {
      showLongToast(getString(R.string.error_nan));
      return true;
    }
    return false;
  }

  /**
   * Returns true when the string does NOT parse as a double, false when it does.
   */
  private boolean doCheck4DoubleTrouble(String checkstring) {
    boolean found = false;

    try {
      Double.parseDouble(checkstring);
    } catch (NumberFormatException nfe) {
      found = true;
    }

    return found;
  }

  /**
   * Shows the statistics output, or clears a finished series and opens the constant list.
   *
   * @return method status
   */
  public boolean doConstant_all() {

    // A pending statistics result is shown instead of opening the constant list.
    if (statistics_type > 0) {
      showOutputTexts();
    } else {
      //clear the series
      if (seriesmade && x.equals("")) {
        stats = false;
        seriesmade = false;
        tv1_message = "  ";
        tv1.setText(tv1_message);
        statistics_type = 0;
      }
      // The constant list opens only when no number is entered or computed.
      if (!sci_number && !computed_number) {
        Intent intent = new Intent(this, Constantlist.class);
        startActivityForResult(intent, 6);
      }
    }

    return true;
  }

  //memory list
  public boolean doMemoryStore(int type) {
    String number = "";

    //no memory list while a conversion is requested
    if(type==2&&conversion_requested){
      return true;
    }

    //scientific calculator
    if (scientific) {
      //check for empty entry
      if ((type == 1) && (!sci_number || operators || (calctext.length() == 0))) {
        setStatsMessage(tv.getText().toString());
        return true;
      }
    }
    //financial calculator
    if (!scientific) {
      if (type == 1) {
        //check for ~
        if (function_type > 0) {
          number = doExtractValue();
        } else {
          number = calctext.toString();
        }
        // An empty value or one still holding "~" is not stored.
        if ((number.length() == 0) || number.contains("~")) {
          return true;
        }
      }
    }

    Bundle extras = new Bundle();
    // Only type 1 adds an expression and value to the extras; type 2 opens the list without them.
    extras.putInt("type", type);
    if (scientific) {
      extras.putString("screen", "1");
    } else {
      extras.putString("screen", "2");
    }

    if (type == 1) {
      //cannot register value if trailing "-"
      if ((calctext.length() > 0) && calctext.substring(calctext.length() - 1).equals("-")) {
        return true;
      }

      //do not allow exponentials to be saved
      if (openbrackets || openpowerbrackets) {
        showLongToast(getString(R.string.register_exp));
        return true;
      }

      if (scientific) {
        extras.putString("expression", ParseNumber.doParseNumber(calctext.toString(), point, format, decimals, trig, docompile, color_brackets, exp, undefined, exponententiation));
        extras.putString("value", calctext.toString());
      } else {
        String statsstring;

        if (number.contains("|")) {
          // Every series field but the last is formatted with 4 and 4; the last with 4 and 2.
          if (type_position == 2) {
            String statsstring_cadence_array[] = number.split("\\|");

            StringBuilder new_cadence = new StringBuilder();
            for (int w = 0; w < statsstring_cadence_array.length; w++) {
              if (w == statsstring_cadence_array.length - 1) {
                // String.split drops a trailing empty field, so a trailing "|" is put back by
                // hand: "1.5|2|3|" splits into three fields and the last gets its "|" again.
                if (number.endsWith("|")) {
                  new_cadence.append(FormatNumber.doFormatNumber(statsstring_cadence_array[w], point, 4, 2, false));
                  new_cadence.append("|");
                } else {
                  new_cadence.append(FormatNumber.doFormatNumber(statsstring_cadence_array[w], point, 4, 2, false));
                }
              } else {
                new_cadence.append(FormatNumber.doFormatNumber(statsstring_cadence_array[w], point, 4, 4, false));
                new_cadence.append("|");
              }
            }

            statsstring = new_cadence.toString();

          } else {
            statsstring = number;
          }
        } else {
          statsstring = FormatNumber.doFormatNumber(number, point, 5, 4, false);
        }

        extras.putString("expression", statsstring);
        extras.putString("value", number);
      }
    }

    //No memory operations during conversion in finance calc
    if (!scientific && type == 2) {
      // In the financial screen the list is not opened while a plain entry is being typed.
      if (function_type == 0) {
        if (calctext.length() > 0) {
          return true;
        }
      }
    }

    //No memory operations during stats/function and in time value
    if (scientific && type == 2) {
      if (stats) {
        return true;
      } else {
        if ((statistics_type == 16) || (statistics_type == 40)) {
          return true;
        }
      }
    }

    Intent intent = new Intent(this, Memorylist.class);
    intent.putExtras(extras);
    startActivityForResult(intent, 3);

    return true;
  }

  //get the last updated date & time for currency conversion
  private String getExchangeRateHeader() {
    long currency_millis = 0;
    // This local StringBuilder shadows the calctext field and only holds the time zone ID, so the
    // calculator entry is never touched here.
    StringBuilder calctext = new StringBuilder();
    StringBuilder local_time_message = new StringBuilder();

    //get the last updated date as millis
    try {
      dh = new DatabaseHelper(this);
      // If the stored date is missing or not a number, currency_millis stays 0 and the method
      // returns an empty string.
      currency_millis = Long.parseLong(dh.selectCurrency_date());
      calctext.append(TimeZone.getDefault().getID());
      //fix mexico time zones
      if (calctext.toString().equals("America/Ciudad_Juarez")) {
        calctext = new StringBuilder();
        calctext.append("America/Mexico_City");
      }
      dh.close();
    } catch (Exception e) {
      //close database
      if (dh != null) {
        dh.close();
      }
    }

    //detect error returned from database
    if (currency_millis > 0) {
      if (calctext.length() > 0) {
        //convert to local time
        DateTime date = new DateTime(currency_millis, DateTimeZone.forID(calctext.toString()));

        DateTimeFormatter dateFormat;
        //format for month day year with translation
        if (!CheckLanguage.isEnglish(this) && (Locale.getDefault().getLanguage().equalsIgnoreCase("de") || Locale.getDefault().getLanguage().equalsIgnoreCase("es") ||
            Locale.getDefault().getLanguage().equalsIgnoreCase("fr") || Locale.getDefault().getLanguage().equalsIgnoreCase("pt") ||
            Locale.getDefault().getLanguage().equalsIgnoreCase("ru") || Locale.getDefault().getLanguage().equalsIgnoreCase("zh"))){
          dateFormat = DateTimeFormat.forStyle("L-").withLocale(Locale.getDefault());
        } else {
          dateFormat = DateTimeFormat.forStyle("L-").withLocale(Locale.US);
        }

        //format for hours:minutes
        DateTimeFormatter timeFormat = DateTimeFormat.forPattern("HH:mm");

        //put "last updated" before the date
        if (!CheckLanguage.isEnglish(this)){
          // Chinese takes no space after the label, matching doFormatTime4Locale, which adds no
          // prefix for "zh".
          if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh")){
            local_time_message.append(getString(R.string.last_updated));
          } else {
            local_time_message.append(getString(R.string.last_updated));
            local_time_message.append(" ");
          }
        } else {
          local_time_message.append(getString(R.string.last_updated));
          local_time_message.append(" ");
        }

        //put the date in the string
        local_time_message.append(dateFormat.print(date));

        //add the time preceded by "at"
        local_time_message.append(doFormatTime4Locale(timeFormat.print(date)));

      }
    }

    return local_time_message.toString();
  }

  /**
   * Format last updated time
   * Time is formatted differently depending on the locale
   *
   * @param time String
   * @return time String
   */
  private String doFormatTime4Locale(String time) {
    String formatted_time;

    if(!CheckLanguage.isEnglish(this)) {
      if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh")) {
        formatted_time = time;
      } else if (Locale.getDefault().getLanguage().equalsIgnoreCase("ru")) {
        formatted_time = ", " + time;
      } else if (Locale.getDefault().getLanguage().equalsIgnoreCase("de")) {
        // For example "14:05" becomes " um 14:05 Uhr".
        formatted_time = " um " + time + " Uhr";
      } else if (Locale.getDefault().getLanguage().equalsIgnoreCase("es")) {
        formatted_time = " a las " + time;
      } else if (Locale.getDefault().getLanguage().equalsIgnoreCase("fr")) {
        formatted_time = " à " + time;
      } else if (Locale.getDefault().getLanguage().equalsIgnoreCase("pt")) {
        formatted_time = " às " + time;
      } else {
        formatted_time = " @ " + time;
      }
    } else {
      formatted_time = " @ " + time;
    }

    return formatted_time;
  }

  /**
   * Works out the value to be converted and sends it to the converter activity
   *
   * @return method status
   */
  public boolean doConvert() {

    if (function_type > 0) {
      doAllClear();
    }

    // With nothing entered, one unit is converted.
    if (convert_text.length() == 0) {
      convert_input = "1";
    } else if (!convert_text.toString().contains(">")) {
      if (convert_text.toString().contains("~")) {
        //case where you compute a value & then convert
        if (equals) {
          try {
            String convert = convert_text.toString();
            convert_text.setLength(0);
            // Keeps the text before the "=" minus one more character, so "2 ~ 3 = 6" becomes "2 ~
            // 3". If there is no "=", indexOf gives -1, substring throws and nothing is converted.
            convert_text.append(convert.substring(0, convert.indexOf("=") - 1));
            equals = false;
            fin_number = true;
          } catch (Exception e) {
            return true;
          }
        }

        //don't allow convert if trailing "-"
        if (convert_text.length() > 0) {
          if (convert_text.substring(convert_text.length() - 1).equals("-")) {
            return true;
          }
        }

        //don't allow compute if operator not finished
        if (fin_operators || !fin_number) {
          return true;
        }

        //strip trailing "."
        if (convert_text.length() > 0) {
          if (convert_text.substring(convert_text.length() - 1).equals(".")) {
            // A trailing decimal point is removed before computing, so "12." is computed as "12".
            convert_text.delete(convert_text.length() - 1, convert_text.length());
          }
        }

        //calculate & send result to convert list activity
        //error handling for computation
        try {
          convert_input = Standardcalc.doCalculations(convert_text.toString(), trig, undefined, exponententiation);
        } catch (Exception e) {
          errorMessage(getString(R.string.invalid_entry));
          return true;
        }

        if (convert_input.equals("divide by zero")) {
          showLongToast(getString(R.string.divide_zero));
          return true;
        }

        //do not allow zeros, negatives or too large values to be converted
        if ((Double.parseDouble(convert_input) <= 0) || (Double.parseDouble(convert_input) > Double.parseDouble("1000000000000"))) {
          return true;
        }
        // After a successful compute the entry and its digit, point and operator flags are reset
        // and the display is emptied.
        convert_text.setLength(0);
        fin_digits = 0;
        dec_digits = 0;
        fin_decimal_point = false;
        fin_operators = false;
        fin_number = false;
        //old phone compatibility
        if (Build.VERSION.SDK_INT >= 24) {
          textviews[0].setText(Html.fromHtml(convert_text.toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
          textviews[0].setText(Html.fromHtml(convert_text.toString()));
        }
      } else if (!convert_text.toString().contains("-")) {
        //case where you enter a number & convert
        convert_input = convert_text.toString();
        convert_text.setLength(0);
        //old phone compatibility
        if (Build.VERSION.SDK_INT >= 24) {
          textviews[0].setText(Html.fromHtml(convert_text.toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
          textviews[0].setText(Html.fromHtml(convert_text.toString()));
        }
      }
    }

    doConversions(convert_input);

    return true;
  }

  /**
   * Populate the data to be displayed in the converter activity
   * @param convert_input String value of the amount to be converted
   */
  public void doConversions(String convert_input){
    Intent intent = new Intent(this, Convertlist.class);
    Bundle extras = new Bundle();
    extras.putString("value", convert_input);
    // currencies and rates start as null and are passed as they stand.
    extras.putStringArray("currencies", currencies);
    extras.putStringArray("rates", rates);
    intent.putExtras(extras);

    startActivityForResult(intent, 2);
  }
}
