package com.lanrerel.android.financial_calculator_plus;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class FinMath extends AppCompatActivity {
	private Toast toast = null;

	String[] txtmsg;

	Snackbar toast_snackBar;


    boolean scientific = false;
	
	/*
	 * Strings initialised on entry or by other functions
	 */
	StringBuilder calctext = new StringBuilder();
    StringBuilder convert_text = new StringBuilder();
	String previous_result = "";
	String x = "";
	String convert_output = "";
	String convert_input = "";



	/*
	 * Number values initialised on entry or by other functions
	 */
	BigDecimal memory_total = new BigDecimal(0);
	int open_brackets = 0;
	int open_power_brackets = 0;
	int  commas= 0;

	/*
	 * Boolean initialed on entry or by other functions
	 */



	boolean memory = false;
	boolean operators = false;
	boolean fin_operators = false;
	boolean openbrackets = false;
	boolean closedbrackets = false;
	boolean sci_number = false;
	boolean fin_number = false;
	boolean sci_decimal_point = false;
	boolean fin_decimal_point = false;
	boolean percentage = false;
	boolean equals = false;
	boolean reg_memory = false;
	boolean function_made = false;


	int digits = 0;
    int dec_digits = 0;
	int fin_digits = 0;
	boolean exp = false;
	int log = 0;	
	boolean trig_calc = false;	
	boolean openpowerbrackets = false;	
	boolean computed_number = false;
	boolean mod = false;
	boolean constants = false;
	boolean pi = false;
	boolean e = false;
	boolean power = false;
	boolean root = false;
	boolean factorial = false;
	boolean perm = false;
	boolean comb = false;
	boolean stats = false;
	boolean seriesmade = false;
	boolean graphreturn = false;


	String tv1_message = "  ";
	String tv2_message = "  ";
	String tv3_message = "  ";
	/**
	 * Decimal separator passed to FormatNumber when results are formatted.
	 */
	String point = ".";
	
    String[] currencies = null;
    String[] rates = null;




	int function_type = 0;
	int previous_function_type = 0;
	int statistics_type = 0;
	int type_position = 0;

    String finance_result = "";
    String p_text = "";
	String f_text = "";
	String n_text = "";
	String y_text = "";

    String r_text = "";
	String t_text = "";
	String inv_text = "";
	String cf_text = "";
	String cf_dates_text = "";
    String r1_text = "";
    String n1_text = "";
	String n2_text = "";
	String t1_text = "";
    ArrayList<Double> compounds = new ArrayList<>();
    String the_compounds = "";


    boolean cypychange_made = false;
	boolean paused = false;
    boolean conversion_requested = false;
    int compounding = 4;
    int payments = 4;
    int old_date_format = 1;
	
     
	boolean doing_currencies = false;
	int reviewDate = 0;
	long reviewTime = 0;

	
	/*
	 * Method checks for unwanted characters in numbers
	 * returning a string for parsing into double 
	 */
	public String replaceUnwanted(String output) {
		StringBuilder corrected = new StringBuilder("");
		boolean decimal = false;
		for (int j = 0; j < output.length(); j++) {
			if (Character.isDigit(output.charAt(j))) {
				corrected.append(output.charAt(j));
			} else if (output.charAt(j) == 45
					|| output.charAt(j) == 69) {
				corrected.append(output.charAt(j));
			} else if (output.charAt(j) == 44) {
				if (!decimal) {
					corrected.append(".");
				}
				decimal = true;
			}
		}
		return corrected.toString();
	}
	
	
	/*
	 * Shows a message in a custom snackbar, falling back to a custom toast
	 */
	private void showLongToast(String text_message) {
        // Only one message shows at a time: while toast_snackBar is set, further calls are
        // ignored.
        try {
            if (toast_snackBar == null) {
                toast_snackBar = Snackbar.make(findViewById(R.id.linearLayout), "",
                        3500);
                LayoutInflater inflater_again = getLayoutInflater();
                View customSnackbarView = inflater_again.inflate(R.layout.custom_toast_snackbar_view,
                        findViewById(R.id.custom_snackbar_layout_root));

                final View view = toast_snackBar.getView();
                // The stock snackbar view stays hidden and transparent until onShown; it only
                // hosts the custom layout added at index 0, placed top centre.
                view.setVisibility(View.INVISIBLE);
                view.setBackgroundColor(Color.TRANSPARENT);
                Snackbar.SnackbarLayout Baseview = (Snackbar.SnackbarLayout) toast_snackBar.getView();
                Baseview.setPadding(0, 0, 0, 0);
                TextView textView = customSnackbarView.findViewById(R.id.card_textView);
                // Html.fromHtml takes a mode flag from API 24 on; older versions use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textView.setText(Html.fromHtml(text_message, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textView.setText(Html.fromHtml(text_message));
                }
                Baseview.addView(customSnackbarView, 0);

                FrameLayout.LayoutParams parames = (FrameLayout.LayoutParams) view.getLayoutParams();
                parames.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                view.setLayoutParams(parames);

                toast_snackBar.addCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar transientBottomBar) {
                        super.onShown(transientBottomBar);
                        view.setVisibility(View.VISIBLE);

                        // Clearing toast_snackBar here lets the next call build a new snackbar;
                        // the delay matches the 3500 ms duration given to make.
                        new Handler().postDelayed(() -> {
                            view.setVisibility(View.INVISIBLE);
                            toast_snackBar = null;
                        }, 3500);
                    }
                });
                toast_snackBar.show();
            }
        } catch (IllegalStateException e) {
            // Fallback when the snackbar cannot be built or shown: a custom toast with the same
            // HTML text.
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.special_toast, findViewById(R.id.toast_layout_root));
            TextView text_view = layout.findViewById(R.id.toast_text);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text_view.setText(Html.fromHtml(text_message, Html.FROM_HTML_MODE_LEGACY));
            } else {
                text_view.setText(Html.fromHtml(text_message));
            }
            // The previous toast is cancelled so messages replace each other instead of queueing.
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = new Toast(getApplicationContext());
            // Gravity is set only below API 30.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
            }
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }
	}

	/*
	* Method to recompute the conversion results in convert_text from the stored rates
	*/
	private void doRefreshForexData() {
        // Each entry has the form "amount CODE = amount CODE"; split drops the empty piece after
        // the final "<br />".
        String[] conversions = convert_text.toString().split("<br />");
        // Kept so that any failure below (no "=", unparsable number, null rates, index out of
        // range) restores the text as it was instead of leaving a partial list.
        StringBuilder lastText = new StringBuilder().append(convert_text.toString());
		try {
            convert_text.setLength(0);

			for (String curConversion : conversions) {
				String inputValue = curConversion.substring(0, curConversion.indexOf("="))
						.replaceAll("\\s", "").replaceAll("'", "");

				String outputValue = curConversion.substring(curConversion.indexOf("=") + 1)
						.replaceAll("\\s", "");

				String language = Locale.getDefault().getLanguage().toLowerCase();
				// Dots are dropped as thousands separators when the device language is de, pt, es
				// or ru and the app is not in English, or when it is tr, it, da, el, in, ro, sl,
				// nl or vi whatever the app language, since that second group sits outside the
				// isEnglish test. Example: "1.234,5EUR" becomes "1234,5EUR".
				if (inputValue.contains(".") && (!CheckLanguage.isEnglish(this) && (language.equals("de") ||
						language.equals("pt") || language.equals("es") || language.equals("ru")) ||
						language.equals("tr") || language.equals("it") || language.equals("da") ||
						language.equals("el") || language.equals("in") || language.equals("ro") ||
						language.equals("sl") || language.equals("nl") || language.equals("vi")))
                {	
                    inputValue = inputValue.replaceAll("\\.", "");

                }
				// A dot still present is the decimal point, so commas are grouping and go;
				// otherwise a comma is the decimal point. Example: "1234,5EUR" becomes
				// "1234.5EUR", and "1,234.5USD" becomes "1234.5USD".
				if (inputValue.contains(".")) {
					inputValue = inputValue.replaceAll(",", "");
				} else {
					inputValue = inputValue.replace(",", ".");
				}

				// With no letter getLetterIndex returns 0, so the number is empty, parseDouble
				// throws and the old text is restored.
				String inputNumber = inputValue.substring(0, getLetterIndex(inputValue))
						.trim().replace(",", ".");
                String inCurrencyCode = inputValue.substring(getLetterIndex(inputValue)).trim();
                String outCurrencyCode = outputValue.substring(getLetterIndex(outputValue)).trim();

                // An unknown code maps to index 0 and is converted at the first currency's rate
                // instead of failing.
                int inputIndex = getIndex(inCurrencyCode);
                int outputIndex = getIndex(outCurrencyCode);

				// Both rates are taken against one common base, so the result is amount times
				// output rate divided by input rate. Example: 10 with an input rate of 2 and an
				// output rate of 3 gives 15. rates must follow the order of
				// R.array.currency_symbols.
				double outputResult = ((Double.parseDouble(inputNumber)
						* Double.parseDouble(rates[outputIndex]))
						/ Double.parseDouble(rates[inputIndex]));
				String output = Double.toString(outputResult);

                convert_text.append(FormatNumber.doFormatNumber(inputNumber, point, 1, 4, exp))
                        .append(" ").append(inCurrencyCode).append(" = ")
                        .append(FormatNumber.doFormatNumber(output, point, 1, 4, exp))
                        .append(" ").append(outCurrencyCode).append("<br />");

			}
		} catch (Exception e) {
            convert_text.setLength(0);
            convert_text.append(lastText);
 		}
	}



	/**
	 * Returns the index of the first letter, or 0 when there is none; a letter at position 0 gives
	 * the same result.
	 */
	private int getLetterIndex(String value) {
		int letterValue = 0;
		for (int i = 0; i < value.length(); i++) {
			if (Character.isLetter(value.charAt(i))) {
				letterValue = i;
				break;
			}
		}
		return letterValue;
	}

	/**
	 * Returns the position of value in R.array.currency_symbols, or 0 when it is not found.
	 */
	private int getIndex(String value) {
		int intArrayIndex = 0;
        String[] currenciesArray = getResources().getStringArray(R.array.currency_symbols);
		for (int i = 0; i < currenciesArray.length; i++) {
			if (currenciesArray[i].equals(value)) {
				intArrayIndex = i;
				break;
			}
		}
		return intArrayIndex;
	}


	/**
	 * Method to write current data to SharedPreferences
	 */



	public boolean writeInstanceState(Context context) {

// Instance of SharedPreferences
		SharedPreferences prefs = context.getSharedPreferences(
				"FinMathPrefs",
				Context.MODE_PRIVATE);

// SharedPreferences Editor for editing prefs
		SharedPreferences.Editor editor = prefs.edit();


		// Each key written here must match the one read in readInstanceState; a key read under
		// another name comes back as the field's current value.
		editor.putString("p_text", p_text);
		editor.putString("f_text", f_text);
		editor.putString("n_text", n_text);
        editor.putString("n1_text", n1_text);
        editor.putString("n2_text", n2_text);
		editor.putString("y_text", y_text);
        editor.putString("r_text", r_text);
        editor.putString("r1_text", r1_text);
		editor.putString("t_text", t_text);
        editor.putString("t1_text", t1_text);
		editor.putString("inv_text", inv_text);
		editor.putString("cf_text", cf_text);
		editor.putString("cf_dates_text", cf_dates_text);
		editor.putString("x", x);
        editor.putString("finance_result", finance_result);
        editor.putString("calctext", calctext.toString());
        editor.putString("convert_text", convert_text.toString());
        editor.putString("convert_input", convert_input);
        editor.putString("convert_output", convert_output);
        editor.putString("memory_total", memory_total.toString());
		editor.putString("previous_result", previous_result);
		editor.putString("tv1_message", tv1_message);
		editor.putString("tv2_message", tv2_message);
        editor.putString("tv3_message", tv3_message);

        editor.putInt("open_brackets", open_brackets);
        editor.putInt("open_power_brackets", open_power_brackets);
        editor.putInt("function_type", function_type);
		editor.putInt("previous_function_type", previous_function_type);
		editor.putInt("statistics_type", statistics_type);
        editor.putInt("digits", digits);
		editor.putInt("fin_digits", fin_digits);
        editor.putInt("dec_digits", dec_digits);
 		editor.putInt("log", log);
        editor.putInt("old_date_format", old_date_format);
		editor.putInt("commas", commas);
		editor.putInt("type_position", type_position);

		editor.putBoolean("operators", operators);
		editor.putBoolean("fin_operators", fin_operators);
		editor.putBoolean("openbrackets", openbrackets);
		editor.putBoolean("openpowerbrackets", openpowerbrackets);
		editor.putBoolean("closedbrackets", closedbrackets);
		editor.putBoolean("sci_number", sci_number);
		editor.putBoolean("fin_number", fin_number);		
		editor.putBoolean("trig_calc", trig_calc);
		editor.putBoolean("computed_number", computed_number);
		editor.putBoolean("constants", constants);		
		editor.putBoolean("pi", pi);
		editor.putBoolean("e", e);
		editor.putBoolean("sci_decimal_point", sci_decimal_point);
		editor.putBoolean("fin_decimal_point", fin_decimal_point);
		editor.putBoolean("percentage", percentage);
		editor.putBoolean("equals", equals);
		editor.putBoolean("power", power);
		editor.putBoolean("root", root);
		editor.putBoolean("mod", mod);
		editor.putBoolean("exp", exp);
		editor.putBoolean("factorial", factorial);
		editor.putBoolean("perm", perm);
		editor.putBoolean("comb", comb);
		editor.putBoolean("stats", stats);
		editor.putBoolean("seriesmade", seriesmade);
		editor.putBoolean("reg_memory", reg_memory);
		editor.putBoolean("memory", memory);

		editor.putBoolean("paused", paused);
        editor.putBoolean("conversion_requested", conversion_requested);
  
		editor.putBoolean("scientific", scientific );
		editor.putBoolean("graphreturn", graphreturn);
		editor.putBoolean("function_made", function_made);

        editor.putInt("compounding", compounding);
        editor.putInt("payments", payments);

		editor.putBoolean("cypychange_made", cypychange_made);
		
		editor.putInt("reviewDate", reviewDate);
		editor.putLong("reviewTime", reviewTime);


        // store string array values

		if (txtmsg != null) {			
			// One key per element, "txtmsg_0", "txtmsg_1" and so on.
			for(int i=0;i<txtmsg.length;i++) {
				editor.putString("txtmsg_" + i, txtmsg[i]);
			}
		}

        try {
            Gson gson = new Gson();
            // An empty list is passed to doCompounds before it is stored; any exception in this
            // block is swallowed so the other values are still committed.
            if (compounds.size() == 0) {
                doCompounds();
            }
            the_compounds = gson.toJson(compounds);
            editor.putString("the_compounds", the_compounds);
        } catch (Exception ignored) {}

		// Currencies and rates are stored as JSON lists only when both arrays exist and
		// doing_currencies is false.
		if (currencies != null && rates != null && !doing_currencies) {
			Gson gson = new Gson();
			ArrayList<String> currencies_list = new ArrayList<>(Arrays.asList(currencies));
			ArrayList<String> rates_list = new ArrayList<>(Arrays.asList(rates));
			String currencies_json = gson.toJson(currencies_list);
			String rates_json = gson.toJson(rates_list);
			editor.putString("the_currencies", currencies_json);
			editor.putString("the_rates", rates_json);

			// The per-index keys "currencies_i" and "rates_i" and their size keys are removed so
			// only the JSON lists remain; removal runs up to the current currencies length.
			if (prefs.contains("currencies_1")) {
				try {
					editor.remove("currencies_size");
					editor.remove("rates_size");
					for (int i = 0; i < currencies.length; i++) {
						editor.remove("currencies_" + i);
						editor.remove("rates_" + i);
					}
                } catch (Exception ignored) {}
			}
		}
		
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}
	

	/**
	 * Method to read data from SharedPreferences
	 */

	public boolean readInstanceState(Context context) {
		// Instance of SharedPreferences
		SharedPreferences prefs = context.getSharedPreferences(
				"FinMathPrefs",
				Context.MODE_PRIVATE);

        // Cleared first because the saved text is appended; without this it would follow the
        // existing content.
        calctext.setLength(0);
        convert_text.setLength(0);

		// Each default is the field's current value, so a missing key leaves the field unchanged.
		p_text= prefs.getString("p_text", p_text);
		f_text = prefs.getString("f_text", f_text);
		n_text = prefs.getString("n_text", n_text);
        n1_text = prefs.getString("n1_text", n1_text);
        n2_text = prefs.getString("n2_text", n2_text);
		y_text = prefs.getString("y_text", y_text);
        r_text = prefs.getString("r_text", r_text);
        r1_text = prefs.getString("r1_text", r1_text);
		t_text = prefs.getString("t_text", t_text);
        t1_text = prefs.getString("t1_text", t1_text);
		inv_text = prefs.getString("inv_text", inv_text);
		cf_text = prefs.getString("cf_text", cf_text);
		cf_dates_text = prefs.getString("cf_dates_text", cf_dates_text);
        finance_result = prefs.getString("finance_result", finance_result);
		x = prefs.getString("x", x);

        calctext.append(prefs.getString("calctext", calctext.toString()));
        convert_text.append(prefs.getString("convert_text", convert_text.toString()));

        convert_input = prefs.getString("convert_input", convert_input);
        convert_output = prefs.getString("convert_output", convert_output);
        // A stored value that is not a valid number makes BigDecimal throw out of this method.
        memory_total = new BigDecimal(prefs.getString("memory_total", memory_total.toString()));
		previous_result = prefs.getString("previous_result", previous_result);
		tv1_message = prefs.getString("tv1_message", tv1_message);
		tv2_message = prefs.getString("tv2_message", tv2_message);
        tv3_message = prefs.getString("tv3_message", tv3_message);


		open_brackets = prefs.getInt("open_brackets", open_brackets);
		open_power_brackets = prefs.getInt("open_power_brackets", open_power_brackets);
		function_type = prefs.getInt("function_type", function_type);
		previous_function_type = prefs.getInt("previous_function_type", previous_function_type);
		statistics_type = prefs.getInt("statistics_type", statistics_type);
		digits = prefs.getInt("digits", digits);
		fin_digits = prefs.getInt("fin_digits", fin_digits);
        dec_digits = prefs.getInt("dec_digits", dec_digits);
		log = prefs.getInt("log", log);
        old_date_format = prefs.getInt("old_date_format", old_date_format);
		commas = prefs.getInt("commas", commas);
		type_position = prefs.getInt("type_position", type_position);


		operators = prefs.getBoolean("operators", operators);
		fin_operators = prefs.getBoolean("fin_operators", fin_operators);	
		openbrackets = prefs.getBoolean("openbrackets", openbrackets);
		openpowerbrackets = prefs.getBoolean("openpowerbrackets", openpowerbrackets);
		closedbrackets = prefs.getBoolean("closedbrackets", closedbrackets);
		sci_number = prefs.getBoolean("sci_number", sci_number);
		fin_number = prefs.getBoolean("fin_number", fin_number);

		computed_number = prefs.getBoolean("computed_number", computed_number);		
		trig_calc = prefs.getBoolean("trig_calc", trig_calc);
		constants = prefs.getBoolean("constants", constants);		
		pi = prefs.getBoolean("pi", pi);
		e = prefs.getBoolean("e", e);	
		sci_decimal_point = prefs.getBoolean("sci_decimal_point", sci_decimal_point);	
		fin_decimal_point = prefs.getBoolean("fin_decimal_point", fin_decimal_point);
		percentage = prefs.getBoolean("percentage", percentage);
		equals = prefs.getBoolean("equals", equals);
		power = prefs.getBoolean("power", power);
		root = prefs.getBoolean("root", root);
		mod = prefs.getBoolean("mod", mod);
		exp = prefs.getBoolean("exp", exp);
		factorial = prefs.getBoolean("factorial", factorial);
		perm = prefs.getBoolean("perm", perm);
		comb = prefs.getBoolean("comb", comb);
		stats = prefs.getBoolean("stats", stats);
		seriesmade = prefs.getBoolean("seriesmade", seriesmade);
		reg_memory = prefs.getBoolean("reg_memory", reg_memory);
		memory = prefs.getBoolean("memory", memory);
		paused = prefs.getBoolean("paused", paused);
        conversion_requested = prefs.getBoolean("conversion_requested", conversion_requested);
		scientific = prefs.getBoolean("scientific", scientific);
		graphreturn = prefs.getBoolean("graphreturn", graphreturn);
		function_made = prefs.getBoolean("function_made", function_made);

        compounding = prefs.getInt("compounding", compounding);
        payments = prefs.getInt("payments", payments);

		cypychange_made = prefs.getBoolean("cypychange_made", cypychange_made);
		// Unlike the other fields, these fall back to 0, not to the current value.
		reviewDate = prefs.getInt("reviewDate", 0);
		reviewTime = prefs.getLong("reviewTime", 0);

		// get string array values
		if (txtmsg != null) {			
			for(int i=0;i<txtmsg.length;i++) {
				// Missing entries come back as null; the array must already be allocated, and only
				// as many entries as it holds are read.
				txtmsg[i] = prefs.getString("txtmsg_" + i, null);
			}

		}

        try {
            the_compounds = prefs.getString("the_compounds", the_compounds);
            // An empty stored string goes to doCompounds. fromJson replaces the list object; if it
            // throws, the failure is ignored but the list has already been cleared.
            if (the_compounds.length() > 0) {
                Type type = new TypeToken<ArrayList<Double>>(){}.getType();
                Gson gson = new Gson();
                compounds.clear();
                compounds = gson.fromJson(the_compounds, type);
            } else {
                doCompounds();
            }
        } catch (Exception ignored) {}

		if (!doing_currencies) {
			String the_currencies = prefs.getString("the_currencies", null);
			String the_rates = prefs.getString("the_rates", null);
			// The arrays are replaced only when both lists are present, non-empty and of equal
			// length; otherwise the current ones are kept.
			if (the_currencies != null && the_rates != null && the_currencies.length() > 0 && the_rates.length() > 0) {
				Type type = new TypeToken<ArrayList<String>>() {
				}.getType();
				Gson gson = new Gson();
				ArrayList<String> currencies_list = gson.fromJson(the_currencies, type);
				ArrayList<String> rates_list = gson.fromJson(the_rates, type);
				if (currencies_list.size() == rates_list.size()) {
					currencies = new String[currencies_list.size()];
					rates = new String[rates_list.size()];
					for (int i = 0; i < currencies_list.size(); i++) {
						currencies[i] = currencies_list.get(i);
						rates[i] = rates_list.get(i);
					}
				}
			}
		}

		// True only when saved state exists, judged by the calctext key.
		return (prefs.contains("calctext"));
	}
	
	
}
