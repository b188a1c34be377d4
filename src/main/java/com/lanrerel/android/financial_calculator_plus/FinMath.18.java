package com.lanrerel.android.financial_calculator_plus;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class FinMath extends AppCompatActivity {

    TextView tv1;
    StringBuilder calctext = new StringBuilder();
    String x = "";
    /**
     * The number of commas accepted for the function whose arguments are being typed. It goes back
     * to 0 when the list closes.
     */
    int commas = 0;
    boolean sci_number = false;
    boolean sci_decimal_point = false;
    int digits = 0;
    boolean exp = false;
    boolean computed_number = false;
    boolean stats = false;
    String tv1_message = "  ";
    /**
     * The decimal separator used for display. Entered text always uses ".".
     */
    String point = ".";
    int statistics_type = 0;

    // viewing options
    int decimals = 4;
    int format = 1;

    // --------------------- COMMA -----------------------------

    public boolean doComma() {
        // This is the same object as calctext, not a copy, so every delete through text changes
        // calctext too.
        final StringBuilder text = calctext;

        // A comma right after a minus sign would leave an empty negative value, so it is ignored.
        if (calctext.length() > 0) {
            if (text.substring(text.length() - 1).equals("-")) {
                return true;
            }
        }

        // In stats mode, or with type 40, the comma separates values of a data list kept in x and
        // shown with "|" between entries.
        if (stats || statistics_type == 40) {
            if (sci_number) {
                x += ",";

                if (stats || statistics_type == 40) {
                    // split drops trailing empty strings, so the comma just added gives no empty
                    // element. For "1,2," the array is {"1","2"}, and the display becomes "1|2|"
                    // once the closing "|" below is added.
                    final String[] num_array = x.split(",");
                    final StringBuilder disp_text = new StringBuilder();
                    for (int i = 0; i < num_array.length; i++) {
                        if (i == num_array.length - 1) {
                            disp_text
                                    .append(FormatNumber.doFormatNumber(num_array[i], point, format, decimals, exp));
                        } else {
                            disp_text
                                    .append(FormatNumber.doFormatNumber(num_array[i], point, format, decimals, exp));
                            disp_text.append("|");
                        }
                    }

                    setStatsMessage(disp_text + "|");
                    // The comma ends a number typed with an exponent, so the exponent flag is
                    // cleared and the statistics label is put back.
                    if (exp) {
                        exp = false;
                        tv1_message = getString(R.string.statistics);
                        tv1.setText(tv1_message);
                    }
                } else {
                    setStatsMessage(x.replaceAll(",", "\\|").replaceAll("\\.", point));
                }
                // Clearing these flags makes the next digit start a new value rather than extend
                // the last one.
                sci_number = false;
                computed_number = false;
                sci_decimal_point = false;
            } else {
                // A comma with no number typed is ignored.
                return true;
            }
        } else if (statistics_type > 0) {
            // calctext holds the arguments starting two characters after the last "$", separated
            // by commas. commas counts the commas already accepted for the current function.
            if (sci_number) {
                // Type 16 never takes a comma.
                if (statistics_type == 16) {
                    return true;
                } else if (statistics_type == 7 || statistics_type == 10 || statistics_type == 15
                        || statistics_type == 17) {
                    // The second argument is read from the first comma in the whole text to the
                    // end, and it must not be zero.
                    if (commas > 0) {
                        // parseDouble throws NumberFormatException on an empty or non-numeric
                        // argument. A trailing point as in "5." parses as 5.0.
                        if (Double.parseDouble(text.substring(text.indexOf(",") + 1)) == 0) {
                            showLongToast(getString(R.string.warn_function1));
                        } else {

                            // A trailing decimal point is dropped so that no argument ends in ".".
                            // This step comes before every comma below.
                            if (calctext.length() > 0) {
                                if (text.substring(text.length() - 1).equals(".")) {
                                    text.delete(text.length() - 1,
                                            calctext.length());
                                }
                            }

                            calctext.append(",");

                            showOutputTexts();

                            // Resetting statistics_type and commas and setting computed_number
                            // ends the argument list. Further commas then fall to the end of the
                            // method.
                            statistics_type = 0;
                            commas = 0;
                            computed_number = true;
                            sci_number = true;
                            tv1_message = " ";
                            tv1.setText(tv1_message);
                        }
                    } else {
                        // The first argument of these types must be at least 2 before a second one
                        // is allowed.
                        if (Double.parseDouble(text.substring(text.lastIndexOf("$") + 2)) < 2) {
                            showLongToast(getString(R.string.warn_function2));
                        } else {

                            if (calctext.length() > 0) {
                                if (text.substring(text.length() - 1).equals(".")) {
                                    text.delete(text.length() - 1,
                                            calctext.length());
                                }
                            }

                            calctext.append(",");

                            showOutputTexts();

                            // Here the list stays open: the count goes up and the next digits
                            // start the next argument.
                            sci_number = false;
                            sci_decimal_point = false;
                            commas++;
                        }
                    }
                } else if (statistics_type == 34 || statistics_type == 35 || statistics_type == 36
                        || statistics_type == 41) {
                    // Types 35 and 36 accept their single argument without any check.
                    if (statistics_type == 35 || statistics_type == 36) {

                        if (calctext.length() > 0) {
                            if (text.substring(text.length() - 1).equals(".")) {
                                text.delete(text.length() - 1,
                                        calctext.length());
                            }
                        }

                        calctext.append(",");

                        showOutputTexts();

                        statistics_type = 0;
                        commas = 0;
                        computed_number = true;
                        sci_number = true;
                        tv1_message = " ";
                        tv1.setText(tv1_message);
                    } else if (statistics_type == 41) {

                        // Type 41 refuses a zero argument.
                        if (Double.parseDouble(text.substring(text.lastIndexOf("$") + 2)) == 0) {
                            showLongToast(getString(R.string.warn_function5));
                        } else {

                            if (calctext.length() > 0) {
                                if (text.substring(text.length() - 1).equals(".")) {
                                    text.delete(text.length() - 1,
                                            calctext.length());
                                }
                            }

                            calctext.append(",");

                            showOutputTexts();

                            statistics_type = 0;
                            commas = 0;
                            computed_number = true;
                            sci_number = true;
                            tv1_message = " ";
                            tv1.setText(tv1_message);
                        }
                    } else if (statistics_type == 34) {
                        final String x = text.substring(text.lastIndexOf("$") + 2);
                        if (Double.parseDouble(x) == 0) {
                            showLongToast(getString(R.string.warn_function3));
                        } else {
                            // A value for which gammaf overflows to infinity is refused before the
                            // list is closed.
                            if (Statistics.gammaf(Double.parseDouble(x)) == Double.POSITIVE_INFINITY) {
                                showLongToast(getString(R.string.warn_function4));
                            } else {
                                if (calctext.length() > 0) {
                                    if (text.substring(text.length() - 1).equals(".")) {
                                        text.delete(text.length() - 1,
                                                calctext.length());
                                    }
                                }

                                calctext.append(",");

                                showOutputTexts();

                                statistics_type = 0;
                                commas = 0;
                                computed_number = true;
                                sci_number = true;
                                tv1_message = " ";
                                tv1.setText(tv1_message);
                            }
                        }
                    }
                } else if (statistics_type > 17) {
                    // 1st comma
                    if (commas == 0) {
                        // zero value
                        if (Double.parseDouble(text.substring(text.lastIndexOf("$") + 2)) == 0) {
                            if (statistics_type == 18) {
                                showLongToast(getString(R.string.warn_function6));
                            } else if (statistics_type == 19) {
                                showLongToast(getString(R.string.warn_function7));
                            } else if (statistics_type == 33) {
                                showLongToast(getString(R.string.warn_function8));
                            } else if (statistics_type == 38) {
                                showLongToast(getString(R.string.warn_function9));
                            } else if (statistics_type == 39) {
                                showLongToast(getString(R.string.warn_function10));
                            } else {

                                if (calctext.length() > 0) {
                                    if (text.substring(text.length() - 1).equals(".")) {
                                        text.delete(text.length() - 1,
                                                calctext.length());
                                    }
                                }

                                calctext.append(",");

                                showOutputTexts();

                                sci_number = false;
                                sci_decimal_point = false;
                                commas++;
                            }
                        } else {
                            // A non-zero first argument for type 33 must still keep gammaf finite.
                            if (statistics_type == 33) {
                                final String x = text.substring(text.lastIndexOf("$") + 2);
                                if (Statistics.gammaf(Double.parseDouble(x)) == Double.POSITIVE_INFINITY) {
                                    showLongToast(getString(R.string.warn_function11));
                                } else {

                                    if (calctext.length() > 0) {
                                        if (text.substring(text.length() - 1).equals(".")) {
                                            text.delete(text.length() - 1,
                                                    calctext.length());
                                        }
                                    }

                                    calctext.append(",");

                                    showOutputTexts();

                                    sci_number = false;
                                    sci_decimal_point = false;
                                    commas++;
                                }
                            } else {

                                if (calctext.length() > 0) {
                                    if (text.substring(text.length() - 1).equals(".")) {
                                        text.delete(text.length() - 1,
                                                calctext.length());
                                    }
                                }

                                calctext.append(",");

                                showOutputTexts();

                                sci_number = false;
                                sci_decimal_point = false;
                                commas++;
                            }
                        }
                    }
                    // 2nd comma
                    else if (commas == 1) {
                        if (statistics_type == 18 || statistics_type == 19
                                || statistics_type == 38 || statistics_type == 39) {
                            // zero value
                            if (Double.parseDouble(text.substring(text.lastIndexOf(",") + 1)) == 0) {
                                if (statistics_type == 18) {
                                    showLongToast(getString(R.string.warn_function6));
                                } else if (statistics_type == 19) {
                                    showLongToast(getString(R.string.warn_function7));
                                } else if (statistics_type == 38) {
                                    showLongToast(getString(R.string.warn_function9));
                                } else if (statistics_type == 39) {
                                    showLongToast(getString(R.string.warn_function10));
                                }
                            } else {
                                if (calctext.length() > 0) {
                                    if (text.substring(text.length() - 1).equals(".")) {
                                        text.delete(text.length() - 1,
                                                calctext.length());
                                    }
                                }

                                calctext.append(",");

                                showOutputTexts();

                                sci_number = false;
                                sci_decimal_point = false;
                                commas++;
                            }

                        } else if (statistics_type == 20 || statistics_type == 21) {
                            // x is "first,second" here. Type 20 requires first <= second and
                            // second <= 6000. Type 21 has no check.
                            final String x = text.substring(text.lastIndexOf("$") + 2);
                            if ((statistics_type == 20)
                                    && (Double.parseDouble(x.substring(0, x.indexOf(","))) > Double
                                            .parseDouble(x.substring(x.indexOf(",") + 1)))) {
                                showLongToast(getString(R.string.warn_function12));
                            } else if ((statistics_type == 20)
                                    && (Double.parseDouble(x.substring(x.indexOf(",") + 1)) > 6000)) {
                                showLongToast(getString(R.string.binom_trial_max));
                            } else {

                                if (calctext.length() > 0) {
                                    if (text.substring(text.length() - 1).equals(".")) {
                                        text.delete(text.length() - 1,
                                                calctext.length());
                                    }
                                }

                                calctext.append(",");

                                showOutputTexts();

                                sci_number = false;
                                sci_decimal_point = false;
                                commas++;
                            }
                        }

                        else if (statistics_type == 22 || statistics_type == 23) {
                            final String x = text.substring(text.lastIndexOf("$") + 2);
                            final String[] my_num_array = x.split(",");
                            // Types 22 and 23 require the second argument not to exceed the first.
                            if (Double.parseDouble(my_num_array[1]) > Double.parseDouble(my_num_array[0])) {
                                showLongToast(getString(R.string.warn_function13));
                            } else {

                                if (calctext.length() > 0) {
                                    if (text.substring(text.length() - 1).equals(".")) {
                                        text.delete(text.length() - 1,
                                                calctext.length());
                                    }
                                }

                                calctext.append(",");

                                showOutputTexts();

                                sci_number = false;
                                sci_decimal_point = false;
                                commas++;
                            }
                        } else if (statistics_type == 25 || statistics_type == 26
                                || statistics_type == 27 || statistics_type == 29 || statistics_type == 30) {

                            if (calctext.length() > 0) {
                                if (text.substring(text.length() - 1).equals(".")) {
                                    text.delete(text.length() - 1,
                                            calctext.length());
                                }
                            }

                            calctext.append(",");

                            showOutputTexts();

                            statistics_type = 0;
                            commas = 0;
                            computed_number = true;
                            sci_number = true;
                            tv1_message = " ";
                            tv1.setText(tv1_message);
                        } else if (statistics_type == 24 || statistics_type == 28
                                || statistics_type == 31 || statistics_type == 32
                                || statistics_type == 37 || statistics_type == 42 || statistics_type == 43) {

                            if (calctext.length() > 0) {
                                if (text.substring(text.length() - 1).equals(".")) {
                                    text.delete(text.length() - 1,
                                            calctext.length());
                                }
                            }

                            calctext.append(",");

                            showOutputTexts();

                            sci_number = false;
                            sci_decimal_point = false;
                            commas++;
                        } else if (statistics_type == 33) {
                            final String x = text.substring(text.lastIndexOf("$") + 2);

                            // gamma function
                            if (Double.parseDouble(x.substring(x.indexOf(",") + 1)) == 0) {
                                showLongToast(getString(R.string.warn_function8));
                            }

                            else if (Statistics.gammaf(Double.parseDouble(x.substring(x.lastIndexOf(",") + 1))) == Double.POSITIVE_INFINITY) {
                                showLongToast(getString(R.string.warn_function14));
                            }

                            else if (Double.parseDouble(x.substring(0, x.indexOf(","))) + Double.parseDouble(x
                                    .substring(x.lastIndexOf(",") + 1)) > 171) {
                                showLongToast(getString(R.string.warn_function15));
                            }

                            else {

                                if (calctext.length() > 0) {
                                    if (text.substring(text.length() - 1).equals(".")) {
                                        text.delete(text.length() - 1,
                                                calctext.length());
                                    }
                                }

                                calctext.append(",");

                                showOutputTexts();

                                statistics_type = 0;
                                commas = 0;
                                computed_number = true;
                                sci_number = true;
                                tv1_message = " ";
                                tv1.setText(tv1_message);
                            }
                        }

                        else {
                            if (calctext.length() > 0) {
                                if (text.substring(text.length() - 1).equals(".")) {
                                    text.delete(text.length() - 1,
                                            calctext.length());
                                }
                            }

                            calctext.append(",");

                            showOutputTexts();

                            statistics_type = 0;
                            commas = 0;
                            computed_number = true;
                            sci_number = true;
                            tv1_message = " ";
                            tv1.setText(tv1_message);
                        }

                    }
                    // 3rd comma
                    else if (commas == 2) {
                        // This flag only blocks the comma after the minimum-probability toast. It
                        // has no link to Java exceptions.
                        boolean catch_exception = false;
                        if (statistics_type == 22 || statistics_type == 23) {
                            final String t = text.substring(text.lastIndexOf("$") + 2);

                            final String[] my_num_array = t.split(",");
                            // For types 22 and 23 the third argument must not exceed the first,
                            // and a fourth argument follows.
                            if (Double.parseDouble(my_num_array[2]) > Double.parseDouble(my_num_array[0])) {
                                showLongToast(getString(R.string.warn_function16));
                            }

                            else {

                                if (calctext.length() > 0) {
                                    if (text.substring(text.length() - 1).equals(".")) {
                                        text.delete(text.length() - 1,
                                                calctext.length());
                                    }
                                }

                                calctext.append(",");

                                showOutputTexts();

                                sci_number = false;
                                sci_decimal_point = false;
                                commas++;
                            }
                        } else if (Double.parseDouble(text
                                .substring(text.lastIndexOf(",") + 1)) >= 1
                                && statistics_type != 24 && statistics_type != 28
                                && statistics_type != 31 && statistics_type != 32
                                && statistics_type != 38 && statistics_type != 39
                                && statistics_type != 42 && statistics_type != 43
                                ) {
                            if (statistics_type == 18) {
                                showLongToast(getString(R.string.warn_function17));
                            } else if (statistics_type == 19) {
                                showLongToast(getString(R.string.warn_function18));
                            } else if (statistics_type == 20) {
                                showLongToast(getString(R.string.warn_function19));
                            } else if (statistics_type == 37) {
                                showLongToast(getString(R.string.warn_function20));
                            } else {
                                showLongToast(getString(R.string.warn_function21));
                            }
                        } else {
                            // For types 20 and 21 the third argument must also be at least 0.01.
                            // For example, 0.005 is refused and 0.01 passes.
                            if (Double.parseDouble(text
                                    .substring(text.lastIndexOf(",") + 1)) < 0.01) {
                                if (statistics_type == 20 || statistics_type == 21) {
                                    showLongToast(getString(R.string.binom_prob_min));
                                    catch_exception = true;
                                }
                            }

                            if (!catch_exception) {
                                if (calctext.length() > 0) {
                                    // Only this step also drops a trailing "E", so an exponent
                                    // with no digits does not stay in the argument.
                                    if (text.substring(text.length() - 1).equals(".")) {
                                        text.delete(text.length() - 1,
                                                calctext.length());
                                    } else if (text.substring(text.length() - 1).equals("E")) {
                                        text.delete(text.length() - 1,
                                                calctext.length());
                                    }
                                }

                                calctext.append(",");

                                showOutputTexts();

                                statistics_type = 0;
                                commas = 0;
                                computed_number = true;
                                sci_number = true;
                                tv1_message = " ";
                                tv1.setText(tv1_message);
                            }
                        }
                    } // end comma == 2

                    // 4th comma
                    else if (commas == 3) {
                        // Only types 22 and 23 reach a fourth argument. It must not exceed the
                        // second one.
                        final String t = text.substring(text.lastIndexOf("$") + 2);

                        final String[] my_num_array = t.split(",");
                        if (Double.parseDouble(my_num_array[3]) > Double.parseDouble(my_num_array[1])) {
                            showLongToast(getString(R.string.warn_function22));
                            // This refusal returns before digits is reset, unlike the other
                            // refusals, which fall through to the reset at the end.
                            return true;
                        } else {

                            if (calctext.length() > 0) {
                                if (text.substring(text.length() - 1).equals(".")) {
                                    text.delete(text.length() - 1,
                                            calctext.length());
                                }
                            }

                            calctext.append(",");

                            // If the display update throws, the comma just appended is removed
                            // again and statistics_type and commas stay as they are, so the fourth
                            // argument can be edited and the comma retried.
                            try {
                                showOutputTexts();
                            } catch (final Exception ex) {
                                showLongToast(getString(R.string.int_max));
                                text.delete(calctext.length() - 1,
                                        calctext.length());
                                return true;
                            }

                            statistics_type = 0;
                            commas = 0;
                            computed_number = true;
                            sci_number = true;
                            tv1_message = " ";
                            tv1.setText(tv1_message);
                        }
                    }

                    // 5th comma and beyond
                    else {

                        if (calctext.length() > 0) {
                            if (text.substring(text.length() - 1).equals(".")) {
                                text.delete(text.length() - 1,
                                        calctext.length());
                            }
                        }

                        calctext.append(",");

                        showOutputTexts();

                        statistics_type = 0;
                        commas = 0;
                        computed_number = true;
                        sci_number = true;
                        tv1_message = " ";
                        tv1.setText(tv1_message);
                    }

                } // end if statistics_type > 17

                else {
                    // This path covers the remaining types from 1 to 17, which take a single
                    // non-zero argument. An empty argument is ignored without a toast.
                    final String x = text.substring(text.lastIndexOf("$") + 2);
                    if (x.equals("")) {
                        return true;
                    }
                    if (Double.parseDouble(x) == 0) {
                        showLongToast(getString(R.string.warn_function1));
                    } else {
                        if (calctext.length() > 0) {
                            if (text.substring(text.length() - 1).equals(".")) {
                                text.delete(text.length() - 1,
                                        calctext.length());
                            }
                        }
                        calctext.append(",");
                        showOutputTexts();
                        statistics_type = 0;
                        commas = 0;
                        computed_number = true;
                        sci_number = true;
                        tv1_message = " ";
                        tv1.setText(tv1_message);
                    }
                }
            } else {
                showOutputTexts();
                return true;
            }
        } // end statistics > 0

        // The digit count restarts after every accepted comma and after most refusals.
        digits = 0;
        return true;
    } // end comma

}
