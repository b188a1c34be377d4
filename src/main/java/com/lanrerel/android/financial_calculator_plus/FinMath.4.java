package com.lanrerel.android.financial_calculator_plus;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * FinMath holds the state for typing numbers into the financial functions. There is one text
 * buffer per input (p_text, n_text, f_text and so on) and a set of flags that say where entry
 * stands inside the number being typed. type_position picks which input is edited and
 * function_type picks the function, so the same buffer plays different roles in different
 * functions. doFinClear is the backspace path over this state and must keep the flags in step with
 * the buffer text.
 */
public class FinMath extends AppCompatActivity {
    /**
     * True when the active buffer ends with an operator token. Deletion sets it when the number
     * after an operator has been fully erased, and clears it when the operator itself is erased.
     */
    boolean fin_operators = false;
    /**
     * True while a number is being typed in the active buffer. It is set back to true when an
     * operator is deleted, so the number before that operator can be edited again.
     */
    boolean fin_number = false;
    /**
     * True when the number being edited already contains a decimal point. It decides whether a
     * deleted digit counts against dec_digits or against fin_digits. It is only re-derived from
     * the text when a character is deleted.
     */
    boolean fin_decimal_point = false;
    /**
     * Count of digits before the decimal point in the current number. Deletion lowers it only
     * while fin_decimal_point is false. It is reset to 0 when the buffer is left ending in an
     * operator.
     */
    int fin_digits = 0;
    /**
     * Selects the function whose inputs are shown. Together with type_position it decides which
     * buffer a deletion edits. The same position maps to different buffers for different
     * functions: position 2 edits n_text for type 1 but f_text for type 4.
     */
    int function_type = 0;
    /**
     * 1-based index of the input being edited. Each position's inner switch lists only the
     * function types that have an input there. Any other pair of values changes nothing and skips
     * the refresh.
     */
    int type_position = 0;
    /**
     * Position that was active before the current one. Views are indexed from 0 and positions from
     * 1, so position k pairs with textviews[k - 1]. For example, a value of 5 empties
     * textviews[4].
     */
    int old_type_position = 0;
    /**
     * Input buffers. Where operators are allowed, each operator is wrapped in a pair of "~" marks,
     * so "12~+~3" holds the number 12, one operator and the number 3. Deletion relies on this
     * pairing to remove an operator token in one step.
     */
    String n_text = "";
    String p_text = "";
    /**
     * Views for the inputs, indexed from 0. doFinClear writes to indices up to 8, so the array
     * must hold at least nine entries for the function types that reach textviews[8].
     */
    TextView[] textviews;
    /**
     * Count of digits after the decimal point in the current number. It drops by one for each
     * fractional digit deleted. It returns to 0 when a number after an operator is fully erased.
     */
    int dec_digits = 0;
    String f_text = "";
    String y_text = "";
    String r_text = "";
    String t_text = "";
    String inv_text = "";
    /**
     * cf_text may contain "|" separators. Its decimal-point check looks at the text from the first
     * "|" onward and otherwise falls back to the whole buffer.
     */
    String cf_text = "";
    String cf_dates_text = "";
    String r1_text = "";
    String n1_text = "";
    String n2_text = "";
    String t1_text = "";

    // Deletes the last entered character of the input field selected by
    // type_position and function_type and updates the number entry state.
    private void doFinClear()
    {
        // The outer switch is on the input position and the inner switch is on the function type.
        // Every branch first checks for an empty buffer, because substring(0, length() - 1) on an
        // empty string would throw. An empty buffer returns at once: no flag, counter or view
        // changes, and doSetFunctionTextviews is not called.
        switch(type_position){
            case 1:
                // Position 1. Most function types keep an expression here, with the operator-aware
                // deletion below. Types 19, 20, 41 and 57 keep a plain number.
                switch(function_type)
                {
                    case 1:
                    case 12:
                    case 13:
                    case 14:
                        // An empty buffer has nothing to delete. Returning here also skips the
                        // refresh, so the views keep what they showed.
                        if(p_text.length()==0){
                            return;
                        }
                        // A buffer that contains "~" holds an expression. The deletion must first
                        // decide whether the last character closes an operator token or belongs to
                        // the number after it.
                        if(p_text.contains("~")) {
                            // A trailing "~" closes an operator token, so the whole "~op~" token
                            // is removed by this one key press, not character by character.
                            if(p_text.endsWith("~"))
                            {
                                // The trailing "~" is dropped first so that lastIndexOf finds the
                                // opening "~" of the same token. For example, "12~+~" becomes
                                // "12~+" here and "12" on the next line.
                                p_text = p_text.substring(0, p_text.length() -1);
                                // This step requires the opening "~" to be present. If lastIndexOf
                                // returns -1, substring(0, -1) throws. It also assumes the
                                // operator text holds no "~" of its own.
                                p_text = p_text.substring(0, p_text.lastIndexOf("~"));
                                // Once the token is gone the buffer ends in a number again, so
                                // operator state is switched off and number entry resumes.
                                fin_operators = false;
                                fin_number = true;

                                // The last number is examined only when an earlier "~" remains.
                                // The substring runs from that "~" to the end, so a point anywhere
                                // in the number after it sets the flag. Example: "1~+~2.5~-~" ends
                                // as "1~+~2.5"; the segment "~2.5" contains "." and the flag
                                // becomes true. If there is no point, or no "~" remains, the flag
                                // keeps its old value. fin_digits and dec_digits are not
                                // recomputed in this branch.
                                if(p_text.contains("~")) {
                                    if (p_text.substring(p_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                // These checks read the buffer before the deletion. The segment
                                // from the last "~" to the end tells whether the current number
                                // already has a point.
                                if (p_text.contains("~") && p_text.substring(p_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (p_text.contains("~") && p_text.substring(p_text.lastIndexOf("~")).contains("."))
                                {
                                    // A point in the segment means the removed character is
                                    // treated as a fractional digit. The flag stays true and
                                    // dec_digits drops by one. For example, the number "1.23"
                                    // becomes "1.2".
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                // The character is removed only after the flags are decided,
                                // because the checks above must see the text as it was before the
                                // deletion.
                                p_text = p_text.substring(0, p_text.length() -1);
                                // If what remains ends with "~", the number after the operator is
                                // now fully erased. Every per-number counter returns to its
                                // starting value, so the next key begins a fresh number. Example:
                                // "4~+~7" becomes "4~+~" and fin_operators turns true.
                                if (p_text.length() > 0 && p_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            // This is a buffer with no operator. A trailing "." is the point
                            // itself, so deleting it leaves the number with no decimal part.
                            if(p_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(p_text.contains(".")) {
                                // Otherwise, a point earlier in the buffer means the last
                                // character is a fractional digit. Example: "3.25" becomes "3.2",
                                // with dec_digits one lower and the flag still true.
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            // The deletion follows the checks, since both checks read the
                            // character that is about to go.
                            p_text = p_text.substring(0, p_text.length() -1);
                            // fin_digits is lowered whenever the flag is false after the checks.
                            // This includes the case where the removed character was the point
                            // itself.
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        // Position 5 pairs with textviews[4]. That view is emptied before
                        // doSetFunctionTextviews runs.
                        if(old_type_position == 5)
                            textviews[4].setText("");
                        // The refresh comes last so that it sees the shortened buffer and the
                        // updated flags.
                        doSetFunctionTextviews();
                        break;
                    // For these function types position 1 also edits p_text with operator
                    // handling. The view emptied is the one for position 6, textviews[5].
                    case 2:
                    case 4:
                    case 5:
                    case 15:
                    case 16:
                    case 37:
                    case 40:
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                        if(p_text.length()==0){
                            return;
                        }
                        // Same operator-aware deletion as above. A trailing "~" removes the whole
                        // token, and a digit removal that leaves a trailing "~" resets the
                        // counters.
                        if(p_text.contains("~")) {
                            if(p_text.endsWith("~"))
                            {
                                // Example: "7~-~" becomes "7~-" and then "7", so the operator goes
                                // in a single step.
                                p_text = p_text.substring(0, p_text.length() -1);
                                p_text = p_text.substring(0, p_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(p_text.contains("~")) {
                                    if (p_text.substring(p_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (p_text.contains("~") && p_text.substring(p_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (p_text.contains("~") && p_text.substring(p_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                // The removal happens only after the point checks, for the same
                                // reason as above.
                                p_text = p_text.substring(0, p_text.length() -1);
                                if (p_text.length() > 0 && p_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(p_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(p_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            p_text = p_text.substring(0, p_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        // Position 6 pairs with textviews[5] for these types.
                        if(old_type_position == 6)
                            textviews[5].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Function type 3 keeps f_text at position 1 with the same operator rules. A
                    // previous position of 6 empties textviews[5].
                    case 3:
                        if(f_text.length()==0){
                            return;
                        }
                        if(f_text.contains("~")) {
                            if(f_text.endsWith("~"))
                            {
                                f_text = f_text.substring(0, f_text.length() -1);
                                f_text = f_text.substring(0, f_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(f_text.contains("~")) {
                                    if (f_text.substring(f_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (f_text.contains("~") && f_text.substring(f_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (f_text.contains("~") && f_text.substring(f_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                f_text = f_text.substring(0, f_text.length() -1);
                                if (f_text.length() > 0 && f_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(f_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(f_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            f_text = f_text.substring(0, f_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 6)
                            textviews[5].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 6, 9 and 10 edit inv_text at position 1. Position 4 pairs with
                    // textviews[3].
                    case 6:
                    case 9:
                    case 10:
                        if(inv_text.length()==0){
                            return;
                        }
                        if(inv_text.contains("~")) {
                            if(inv_text.endsWith("~"))
                            {
                                inv_text = inv_text.substring(0, inv_text.length() -1);
                                inv_text = inv_text.substring(0, inv_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(inv_text.contains("~")) {
                                    if (inv_text.substring(inv_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (inv_text.contains("~") && inv_text.substring(inv_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (inv_text.contains("~") && inv_text.substring(inv_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                inv_text = inv_text.substring(0, inv_text.length() -1);
                                if (inv_text.length() > 0 && inv_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(inv_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(inv_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            inv_text = inv_text.substring(0, inv_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 4)
                            textviews[3].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 7 also edits inv_text at position 1, but it pairs with position 3 and
                    // textviews[2].
                    case 7:
                        if(inv_text.length()==0){
                            return;
                        }
                        if(inv_text.contains("~")) {
                            if(inv_text.endsWith("~"))
                            {
                                inv_text = inv_text.substring(0, inv_text.length() -1);
                                inv_text = inv_text.substring(0, inv_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(inv_text.contains("~")) {
                                    if (inv_text.substring(inv_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (inv_text.contains("~") && inv_text.substring(inv_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (inv_text.contains("~") && inv_text.substring(inv_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                inv_text = inv_text.substring(0, inv_text.length() -1);
                                if (inv_text.length() > 0 && inv_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(inv_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(inv_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            inv_text = inv_text.substring(0, inv_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 3)
                            textviews[2].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 8, 43 and 44 edit inv_text. Position 5 pairs with textviews[4].
                    case 8:
                    case 43:
                    case 44:
                        if(inv_text.length()==0){
                            return;
                        }
                        if(inv_text.contains("~")) {
                            if(inv_text.endsWith("~"))
                            {
                                inv_text = inv_text.substring(0, inv_text.length() -1);
                                inv_text = inv_text.substring(0, inv_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(inv_text.contains("~")) {
                                    if (inv_text.substring(inv_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (inv_text.contains("~") && inv_text.substring(inv_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (inv_text.contains("~") && inv_text.substring(inv_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                inv_text = inv_text.substring(0, inv_text.length() -1);
                                if (inv_text.length() > 0 && inv_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(inv_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(inv_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            inv_text = inv_text.substring(0, inv_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 5)
                            textviews[4].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 11, 36 and 42 edit p_text with operators. Position 4 pairs with
                    // textviews[3].
                    case 11:
                    case 36:
                    case 42:
                        if(p_text.length()==0){
                            return;
                        }
                        if(p_text.contains("~")) {
                            if(p_text.endsWith("~"))
                            {
                                p_text = p_text.substring(0, p_text.length() -1);
                                p_text = p_text.substring(0, p_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(p_text.contains("~")) {
                                    if (p_text.substring(p_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (p_text.contains("~") && p_text.substring(p_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (p_text.contains("~") && p_text.substring(p_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                p_text = p_text.substring(0, p_text.length() -1);
                                if (p_text.length() > 0 && p_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(p_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(p_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            p_text = p_text.substring(0, p_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 4)
                            textviews[3].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 17, 18 and 26 to 30 edit p_text with operators. No view is emptied for
                    // these types, whatever old_type_position holds.
                    case 17:
                    case 18:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                    case 30:
                        if(p_text.length()==0){
                            return;
                        }
                        if(p_text.contains("~")) {
                            if(p_text.endsWith("~"))
                            {
                                p_text = p_text.substring(0, p_text.length() -1);
                                p_text = p_text.substring(0, p_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(p_text.contains("~")) {
                                    if (p_text.substring(p_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (p_text.contains("~") && p_text.substring(p_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (p_text.contains("~") && p_text.substring(p_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                p_text = p_text.substring(0, p_text.length() -1);
                                if (p_text.length() > 0 && p_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(p_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(p_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            p_text = p_text.substring(0, p_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        doSetFunctionTextviews();
                        break;
                    // For types 19 and 20, r_text holds a plain number, so there is no "~"
                    // handling. Only the point flag and dec_digits change, and fin_digits is left
                    // as it was.
                    case 19:
                    case 20:
                        if(r_text.length()==0){
                            return;
                        }
                        // A trailing point clears the flag. A point earlier in the text marks the
                        // removed character as a fractional digit.
                        if(r_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r_text = r_text.substring(0, r_text.length() -1);
                        // Position 2 pairs with textviews[1].
                        if(old_type_position == 2)
                            textviews[1].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 21 to 25, 39, 55 and 56 edit p_text with operators. Position 3 pairs
                    // with textviews[2].
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 39:
                    case 55:
                    case 56:
                        if(p_text.length()==0){
                            return;
                        }
                        if(p_text.contains("~")) {
                            if(p_text.endsWith("~"))
                            {
                                p_text = p_text.substring(0, p_text.length() -1);
                                p_text = p_text.substring(0, p_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(p_text.contains("~")) {
                                    if (p_text.substring(p_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (p_text.contains("~") && p_text.substring(p_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (p_text.contains("~") && p_text.substring(p_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                p_text = p_text.substring(0, p_text.length() -1);
                                if (p_text.length() > 0 && p_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(p_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(p_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            p_text = p_text.substring(0, p_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 3)
                            textviews[2].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 31, 33 and 38 edit p_text with operators. Position 8 pairs with
                    // textviews[7].
                    case 31:
                    case 33:
                    case 38:
                        if(p_text.length()==0){
                            return;
                        }
                        if(p_text.contains("~")) {
                            if(p_text.endsWith("~"))
                            {
                                p_text = p_text.substring(0, p_text.length() -1);
                                p_text = p_text.substring(0, p_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(p_text.contains("~")) {
                                    if (p_text.substring(p_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (p_text.contains("~") && p_text.substring(p_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (p_text.contains("~") && p_text.substring(p_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                p_text = p_text.substring(0, p_text.length() -1);
                                if (p_text.length() > 0 && p_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(p_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(p_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            p_text = p_text.substring(0, p_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 8)
                            textviews[7].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 32, 34 and 35 edit p_text with operators. Position 7 pairs with
                    // textviews[6].
                    case 32:
                    case 34:
                    case 35:
                        if(p_text.length()==0){
                            return;
                        }
                        if(p_text.contains("~")) {
                            if(p_text.endsWith("~"))
                            {
                                p_text = p_text.substring(0, p_text.length() -1);
                                p_text = p_text.substring(0, p_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(p_text.contains("~")) {
                                    if (p_text.substring(p_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (p_text.contains("~") && p_text.substring(p_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (p_text.contains("~") && p_text.substring(p_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                p_text = p_text.substring(0, p_text.length() -1);
                                if (p_text.length() > 0 && p_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(p_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(p_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            p_text = p_text.substring(0, p_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 7)
                            textviews[6].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 41 and 57 keep a plain number in p_text. Position 9 pairs with
                    // textviews[8], the highest index any branch touches.
                    case 41:
                    case 57:
                        if(p_text.length()==0){
                            return;
                        }
                        if(p_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(p_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        p_text = p_text.substring(0, p_text.length() -1);
                        if(old_type_position == 9)
                            textviews[8].setText("");
                        doSetFunctionTextviews();
                        break;
                }
                // Function types not listed for position 1 fall through to here with no change and
                // no refresh.
                break;
            // Position 2. Depending on the function it edits n_text, f_text, cf_text, r_text or
            // n1_text.
            case 2:
                switch(function_type)
                {
                    // Types 1, 12 and 13 edit n_text with operators. Position 5 pairs with
                    // textviews[4].
                    case 1:
                    case 12:
                    case 13:
                        if(n_text.length()==0){
                            return;
                        }
                        // Same token-aware deletion: a trailing "~" removes the whole "~op~"
                        // token, and otherwise one character of the last number goes.
                        if(n_text.contains("~")) {
                            if(n_text.endsWith("~"))
                            {
                                n_text = n_text.substring(0, n_text.length() -1);
                                n_text = n_text.substring(0, n_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(n_text.contains("~")) {
                                    if (n_text.substring(n_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (n_text.contains("~") && n_text.substring(n_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (n_text.contains("~") && n_text.substring(n_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                n_text = n_text.substring(0, n_text.length() -1);
                                if (n_text.length() > 0 && n_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(n_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(n_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            n_text = n_text.substring(0, n_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 5)
                            textviews[4].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 2, 3, 16, 45 and 46 edit n_text with operators. Position 6 pairs with
                    // textviews[5].
                    case 2:
                    case 3:
                    case 16:
                    case 45:
                    case 46:
                        if(n_text.length()==0){
                            return;
                        }
                        if(n_text.contains("~")) {
                            if(n_text.endsWith("~"))
                            {
                                n_text = n_text.substring(0, n_text.length() -1);
                                n_text = n_text.substring(0, n_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(n_text.contains("~")) {
                                    if (n_text.substring(n_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (n_text.contains("~") && n_text.substring(n_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (n_text.contains("~") && n_text.substring(n_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                n_text = n_text.substring(0, n_text.length() -1);
                                if (n_text.length() > 0 && n_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(n_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(n_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            n_text = n_text.substring(0, n_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 6)
                            textviews[5].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 4, 5, 37, 40 and 47 to 54 edit f_text with operators. Position 6 pairs
                    // with textviews[5].
                    case 4:
                    case 5:
                    case 37:
                    case 40:
                    case 47:
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                        if(f_text.length()==0){
                            return;
                        }
                        if(f_text.contains("~")) {
                            if(f_text.endsWith("~"))
                            {
                                f_text = f_text.substring(0, f_text.length() -1);
                                f_text = f_text.substring(0, f_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(f_text.contains("~")) {
                                    if (f_text.substring(f_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (f_text.contains("~") && f_text.substring(f_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (f_text.contains("~") && f_text.substring(f_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                f_text = f_text.substring(0, f_text.length() -1);
                                if (f_text.length() > 0 && f_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(f_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(f_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            f_text = f_text.substring(0, f_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 6)
                            textviews[5].setText("");
                        doSetFunctionTextviews();
                        break;
                    // For types 6, 9 and 10, cf_text may hold "|" separators but no "~" operators.
                    // Only the point flag and dec_digits are adjusted, and fin_digits is not
                    // touched.
                    case 6:
                    case 9:
                    case 10:
                        if(cf_text.length()==0){
                            return;
                        }
                        // A trailing point clears the flag, as for the other plain buffers.
                        if(cf_text.endsWith("."))
                            fin_decimal_point = false;
                        else if((cf_text.contains("|") && cf_text.substring(cf_text.indexOf("|")).contains("."))) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        else if(cf_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        // The character is removed after the checks so that they see the point
                        // that is about to go.
                        cf_text = cf_text.substring(0, cf_text.length() -1);
                        // Position 4 pairs with textviews[3].
                        if(old_type_position == 4)
                            textviews[3].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 7 applies the same cf_text rules. Position 3 pairs with textviews[2].
                    case 7:
                        if(cf_text.length()==0){
                            return;
                        }
                        if(cf_text.endsWith("."))
                            fin_decimal_point = false;
                        else if((cf_text.contains("|") && cf_text.substring(cf_text.indexOf("|")).contains("."))) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        else if(cf_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        cf_text = cf_text.substring(0, cf_text.length() -1);
                        if(old_type_position == 3)
                            textviews[2].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 8, 43 and 44 apply the same cf_text rules. Position 5 pairs with
                    // textviews[4].
                    case 8:
                    case 43:
                    case 44:
                        if(cf_text.length()==0){
                            return;
                        }
                        if(cf_text.endsWith("."))
                            fin_decimal_point = false;
                        else if((cf_text.contains("|") && cf_text.substring(cf_text.indexOf("|")).contains("."))) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        else if(cf_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        cf_text = cf_text.substring(0, cf_text.length() -1);
                        if(old_type_position == 5)
                            textviews[4].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 11 edits n_text with operators. Position 4 pairs with textviews[3].
                    case 11:
                        if(n_text.length()==0){
                            return;
                        }
                        if(n_text.contains("~")) {
                            if(n_text.endsWith("~"))
                            {
                                n_text = n_text.substring(0, n_text.length() -1);
                                n_text = n_text.substring(0, n_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(n_text.contains("~")) {
                                    if (n_text.substring(n_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (n_text.contains("~") && n_text.substring(n_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (n_text.contains("~") && n_text.substring(n_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                n_text = n_text.substring(0, n_text.length() -1);
                                if (n_text.length() > 0 && n_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(n_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(n_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            n_text = n_text.substring(0, n_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 4)
                            textviews[3].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 14 keeps a plain number in n_text, with no "~" handling. Position 5
                    // pairs with textviews[4].
                    case 14:
                        if(n_text.length()==0){
                            return;
                        }
                        if(n_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(n_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        n_text = n_text.substring(0, n_text.length() -1);
                        if(old_type_position == 5)
                            textviews[4].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 15 keeps a plain number in n_text. Position 6 pairs with textviews[5].
                    case 15:
                        if(n_text.length()==0){
                            return;
                        }
                        if(n_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(n_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        n_text = n_text.substring(0, n_text.length() -1);
                        if(old_type_position == 6)
                            textviews[5].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 17 and 18 edit n_text with operators. No view is emptied.
                    case 17:
                    case 18:
                        if(n_text.length()==0){
                            return;
                        }
                        if(n_text.contains("~")) {
                            if(n_text.endsWith("~"))
                            {
                                n_text = n_text.substring(0, n_text.length() -1);
                                n_text = n_text.substring(0, n_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(n_text.contains("~")) {
                                    if (n_text.substring(n_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (n_text.contains("~") && n_text.substring(n_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (n_text.contains("~") && n_text.substring(n_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                n_text = n_text.substring(0, n_text.length() -1);
                                if (n_text.length() > 0 && n_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(n_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(n_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            n_text = n_text.substring(0, n_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        doSetFunctionTextviews();
                        break;
                    // Types 21, 22, 55 and 56 keep a plain number in r_text. Position 3 pairs with
                    // textviews[2].
                    case 21:
                    case 22:
                    case 55:
                    case 56:
                        if(r_text.length()==0){
                            return;
                        }
                        if(r_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r_text = r_text.substring(0, r_text.length() -1);
                        if(old_type_position == 3)
                            textviews[2].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 23 to 25 edit f_text with operators. Position 3 pairs with
                    // textviews[2].
                    case 23:
                    case 24:
                    case 25:
                        if(f_text.length()==0){
                            return;
                        }
                        if(f_text.contains("~")) {
                            if(f_text.endsWith("~"))
                            {
                                f_text = f_text.substring(0, f_text.length() -1);
                                f_text = f_text.substring(0, f_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(f_text.contains("~")) {
                                    if (f_text.substring(f_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (f_text.contains("~") && f_text.substring(f_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (f_text.contains("~") && f_text.substring(f_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                f_text = f_text.substring(0, f_text.length() -1);
                                if (f_text.length() > 0 && f_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(f_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(f_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            f_text = f_text.substring(0, f_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 3)
                            textviews[2].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 26 and 28 to 30 edit f_text with operators. No view is emptied.
                    case 26:
                    case 28:
                    case 29:
                    case 30:
                        if(f_text.length()==0){
                            return;
                        }
                        if(f_text.contains("~")) {
                            if(f_text.endsWith("~"))
                            {
                                f_text = f_text.substring(0, f_text.length() -1);
                                f_text = f_text.substring(0, f_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(f_text.contains("~")) {
                                    if (f_text.substring(f_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (f_text.contains("~") && f_text.substring(f_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (f_text.contains("~") && f_text.substring(f_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                f_text = f_text.substring(0, f_text.length() -1);
                                if (f_text.length() > 0 && f_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(f_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(f_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            f_text = f_text.substring(0, f_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        doSetFunctionTextviews();
                        break;
                    // For type 27 only the last character of n1_text is removed. No flag or
                    // counter changes, so the entry state stays as it was before the key press.
                    case 27:
                        if(n1_text.length()==0){
                            return;
                        }
                        n1_text = n1_text.substring(0, n1_text.length() -1);
                        doSetFunctionTextviews();
                        break;
                    // Type 31 removes one character of n1_text without touching the flags.
                    // Position 8 pairs with textviews[7].
                    case 31:
                        if(n1_text.length()==0){
                            return;
                        }
                        n1_text = n1_text.substring(0, n1_text.length() -1);
                        if(old_type_position == 8)
                            textviews[7].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 32 edits f_text with operators. Position 7 pairs with textviews[6].
                    case 32:
                        if(f_text.length()==0){
                            return;
                        }
                        if(f_text.contains("~")) {
                            if(f_text.endsWith("~"))
                            {
                                f_text = f_text.substring(0, f_text.length() -1);
                                f_text = f_text.substring(0, f_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(f_text.contains("~")) {
                                    if (f_text.substring(f_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (f_text.contains("~") && f_text.substring(f_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (f_text.contains("~") && f_text.substring(f_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                f_text = f_text.substring(0, f_text.length() -1);
                                if (f_text.length() > 0 && f_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(f_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(f_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            f_text = f_text.substring(0, f_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 7)
                            textviews[6].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 33 and 38 edit f_text with operators. Position 8 pairs with
                    // textviews[7].
                    case 33:
                    case 38:
                        if(f_text.length()==0){
                            return;
                        }
                        if(f_text.contains("~")) {
                            if(f_text.endsWith("~"))
                            {
                                f_text = f_text.substring(0, f_text.length() -1);
                                f_text = f_text.substring(0, f_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(f_text.contains("~")) {
                                    if (f_text.substring(f_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (f_text.contains("~") && f_text.substring(f_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (f_text.contains("~") && f_text.substring(f_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                f_text = f_text.substring(0, f_text.length() -1);
                                if (f_text.length() > 0 && f_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(f_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(f_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            f_text = f_text.substring(0, f_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 8)
                            textviews[7].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 34 and 35 remove one character of n1_text with no flag changes.
                    // Position 7 pairs with textviews[6].
                    case 34:
                    case 35:
                        if(n1_text.length()==0){
                            return;
                        }
                        n1_text = n1_text.substring(0, n1_text.length() -1);
                        if(old_type_position == 7)
                            textviews[6].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 36 and 42 edit f_text with operators. Position 4 pairs with
                    // textviews[3].
                    case 36:
                    case 42:
                        if(f_text.length()==0){
                            return;
                        }
                        if(f_text.contains("~")) {
                            if(f_text.endsWith("~"))
                            {
                                f_text = f_text.substring(0, f_text.length() -1);
                                f_text = f_text.substring(0, f_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(f_text.contains("~")) {
                                    if (f_text.substring(f_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (f_text.contains("~") && f_text.substring(f_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (f_text.contains("~") && f_text.substring(f_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                f_text = f_text.substring(0, f_text.length() -1);
                                if (f_text.length() > 0 && f_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(f_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(f_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            f_text = f_text.substring(0, f_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 4)
                            textviews[3].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 39 keeps a plain number in f_text here. Position 3 pairs with
                    // textviews[2].
                    case 39:
                        if(f_text.length()==0){
                            return;
                        }
                        if(f_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(f_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        f_text = f_text.substring(0, f_text.length() -1);
                        if(old_type_position == 3)
                            textviews[2].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 41 and 57 keep a plain number in f_text. Position 9 pairs with
                    // textviews[8].
                    case 41:
                    case 57:
                        if(f_text.length()==0){
                            return;
                        }
                        if(f_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(f_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        f_text = f_text.substring(0, f_text.length() -1);
                        if(old_type_position == 9)
                            textviews[8].setText("");
                        doSetFunctionTextviews();
                        break;
                }
                // Unlisted function types for position 2 change nothing and skip the refresh.
                break;
            // Position 3. It edits t_text, y_text, n_text, r_text, n1_text or n2_text, depending
            // on the function.
            case 3:
                switch(function_type)
                {
                    // Type 1 keeps a plain number in t_text. Position 5 pairs with textviews[4].
                    case 1:
                        if(t_text.length()==0){
                            return;
                        }
                        if(t_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(t_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        t_text = t_text.substring(0, t_text.length() -1);
                        if(old_type_position == 5)
                            textviews[4].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 2, 3, 5 and 37 edit y_text with operators. Position 6 pairs with
                    // textviews[5].
                    case 2:
                    case 3:
                    case 5:
                    case 37:
                        if(y_text.length()==0){
                            return;
                        }
                        if(y_text.contains("~")) {
                            if(y_text.endsWith("~"))
                            {
                                y_text = y_text.substring(0, y_text.length() -1);
                                y_text = y_text.substring(0, y_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(y_text.contains("~")) {
                                    if (y_text.substring(y_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (y_text.contains("~") && y_text.substring(y_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (y_text.contains("~") && y_text.substring(y_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                y_text = y_text.substring(0, y_text.length() -1);
                                if (y_text.length() > 0 && y_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(y_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(y_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            y_text = y_text.substring(0, y_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 6)
                            textviews[5].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 4 and 51 to 54 edit n_text with operators. Position 6 pairs with
                    // textviews[5].
                    case 4:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                        if(n_text.length()==0){
                            return;
                        }
                        if(n_text.contains("~")) {
                            if(n_text.endsWith("~"))
                            {
                                n_text = n_text.substring(0, n_text.length() -1);
                                n_text = n_text.substring(0, n_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(n_text.contains("~")) {
                                    if (n_text.substring(n_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (n_text.contains("~") && n_text.substring(n_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (n_text.contains("~") && n_text.substring(n_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                n_text = n_text.substring(0, n_text.length() -1);
                                if (n_text.length() > 0 && n_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(n_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(n_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            n_text = n_text.substring(0, n_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 6)
                            textviews[5].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 6, 9, 10 and 11 keep a plain number in r_text. Position 4 pairs with
                    // textviews[3].
                    case 6:
                    case 9:
                    case 10:
                    case 11:
                        if(r_text.length()==0){
                            return;
                        }
                        if(r_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r_text = r_text.substring(0, r_text.length() -1);
                        if(old_type_position == 4)
                            textviews[3].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 8 and 12 to 14 keep a plain number in r_text. Position 5 pairs with
                    // textviews[4].
                    case 8:
                    case 12:
                    case 13:
                    case 14:
                        if(r_text.length()==0){
                            return;
                        }
                        if(r_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r_text = r_text.substring(0, r_text.length() -1);
                        if(old_type_position == 5)
                            textviews[4].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 15, 16 and 45 to 50 keep a plain number in r_text. Position 6 pairs
                    // with textviews[5].
                    case 15:
                    case 16:
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                    case 49:
                    case 50:
                        if(r_text.length()==0){
                            return;
                        }
                        if(r_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r_text = r_text.substring(0, r_text.length() -1);
                        if(old_type_position == 6)
                            textviews[5].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 17 and 18 keep a plain number in r_text. No view is emptied.
                    case 17:
                    case 18:
                        if(r_text.length()==0){
                            return;
                        }
                        if(r_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r_text = r_text.substring(0, r_text.length() -1);
                        doSetFunctionTextviews();
                        break;
                    // Types 26 and 28 to 30 only shorten n1_text. The flags and counters keep
                    // their values.
                    case 26:
                    case 28:
                    case 29:
                    case 30:
                        if(n1_text.length()==0){
                            return;
                        }
                        n1_text = n1_text.substring(0, n1_text.length() -1);
                        doSetFunctionTextviews();
                        break;
                    // Type 27 only shortens n2_text, with no state changes and no view emptied.
                    case 27:
                        if(n2_text.length()==0){
                            return;
                        }
                        n2_text = n2_text.substring(0, n2_text.length() -1);
                        doSetFunctionTextviews();
                        break;
                    // Type 31 only shortens n2_text. Position 8 pairs with textviews[7].
                    case 31:
                        if(n2_text.length()==0){
                            return;
                        }
                        n2_text = n2_text.substring(0, n2_text.length() -1);
                        if(old_type_position == 8)
                            textviews[7].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 32 only shortens n1_text. Position 7 pairs with textviews[6].
                    case 32:
                        if(n1_text.length()==0){
                            return;
                        }
                        n1_text = n1_text.substring(0, n1_text.length() -1);
                        if(old_type_position == 7)
                            textviews[6].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 33 keeps a plain number in y_text. Position 8 pairs with textviews[7].
                    case 33:
                        if(y_text.length()==0){
                            return;
                        }
                        if(y_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(y_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        y_text = y_text.substring(0, y_text.length() -1);
                        if(old_type_position == 8)
                            textviews[7].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 34 and 35 only shorten n2_text. Position 7 pairs with textviews[6].
                    case 34:
                    case 35:
                        if(n2_text.length()==0){
                            return;
                        }
                        n2_text = n2_text.substring(0, n2_text.length() -1);
                        if(old_type_position == 7)
                            textviews[6].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 36 edits y_text with operators. Position 4 pairs with textviews[3].
                    case 36:
                        if(y_text.length()==0){
                            return;
                        }
                        if(y_text.contains("~")) {
                            if(y_text.endsWith("~"))
                            {
                                y_text = y_text.substring(0, y_text.length() -1);
                                y_text = y_text.substring(0, y_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(y_text.contains("~")) {
                                    if (y_text.substring(y_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (y_text.contains("~") && y_text.substring(y_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (y_text.contains("~") && y_text.substring(y_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                y_text = y_text.substring(0, y_text.length() -1);
                                if (y_text.length() > 0 && y_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(y_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(y_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            y_text = y_text.substring(0, y_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 4)
                            textviews[3].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 38 edits y_text with operators. Position 8 pairs with textviews[7].
                    case 38:
                        if(y_text.length()==0){
                            return;
                        }
                        if(y_text.contains("~")) {
                            if(y_text.endsWith("~"))
                            {
                                y_text = y_text.substring(0, y_text.length() -1);
                                y_text = y_text.substring(0, y_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(y_text.contains("~")) {
                                    if (y_text.substring(y_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (y_text.contains("~") && y_text.substring(y_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (y_text.contains("~") && y_text.substring(y_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                y_text = y_text.substring(0, y_text.length() -1);
                                if (y_text.length() > 0 && y_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(y_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(y_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            y_text = y_text.substring(0, y_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 8)
                            textviews[7].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 40 keeps a plain number in y_text. Position 6 pairs with textviews[5].
                    case 40:
                        if(y_text.length()==0){
                            return;
                        }
                        if(y_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(y_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        y_text = y_text.substring(0, y_text.length() -1);
                        if(old_type_position == 6)
                            textviews[5].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 41 and 57 keep a plain number in y_text. Position 9 pairs with
                    // textviews[8].
                    case 41:
                    case 57:
                        if(y_text.length()==0){
                            return;
                        }
                        if(y_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(y_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        y_text = y_text.substring(0, y_text.length() -1);
                        if(old_type_position == 9)
                            textviews[8].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 42 only shortens t_text, leaving the flags and counters unchanged.
                    // Position 4 pairs with textviews[3].
                    case 42:
                        if(t_text.length()==0){
                            return;
                        }
                        t_text = t_text.substring(0, t_text.length() -1);
                        if(old_type_position == 4)
                            textviews[3].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 43 and 44 edit n_text with operators. Position 5 pairs with
                    // textviews[4].
                    case 43:
                    case 44:
                        if(n_text.length()==0){
                            return;
                        }
                        if(n_text.contains("~")) {
                            if(n_text.endsWith("~"))
                            {
                                n_text = n_text.substring(0, n_text.length() -1);
                                n_text = n_text.substring(0, n_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(n_text.contains("~")) {
                                    if (n_text.substring(n_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (n_text.contains("~") && n_text.substring(n_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (n_text.contains("~") && n_text.substring(n_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                n_text = n_text.substring(0, n_text.length() -1);
                                if (n_text.length() > 0 && n_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(n_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(n_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            n_text = n_text.substring(0, n_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 5)
                            textviews[4].setText("");
                        doSetFunctionTextviews();
                        break;
                }
                // Unlisted function types for position 3 change nothing and skip the refresh.
                break;
            // Position 4. No branch here handles "~", so every buffer is treated as a single
            // number or as plain characters.
            case 4:
                switch(function_type)
                {
                    // Type 1 keeps a plain number in r_text. Position 5 pairs with textviews[4].
                    case 1:
                        if(r_text.length()==0){
                            return;
                        }
                        if(r_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r_text = r_text.substring(0, r_text.length() -1);
                        if(old_type_position == 5)
                            textviews[4].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 2 to 5, 53 and 54 keep a plain number in r_text. Position 6 pairs with
                    // textviews[5].
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 53:
                    case 54:
                        if(r_text.length()==0){
                            return;
                        }
                        if(r_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r_text = r_text.substring(0, r_text.length() -1);
                        if(old_type_position == 6)
                            textviews[5].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 8 keeps a plain number in r1_text. Position 5 pairs with textviews[4].
                    case 8:
                        if(r1_text.length()==0){
                            return;
                        }
                        if(r1_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r1_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r1_text = r1_text.substring(0, r1_text.length() -1);
                        if(old_type_position == 5)
                            textviews[4].setText("");
                        doSetFunctionTextviews();
                        break;
                    // For types 12 to 14, n1_text gets point tracking here, unlike the
                    // character-only n1_text branches elsewhere. Position 5 pairs with
                    // textviews[4].
                    case 12:
                    case 13:
                    case 14:
                        if(n1_text.length()==0){
                            return;
                        }
                        if(n1_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(n1_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        n1_text = n1_text.substring(0, n1_text.length() -1);
                        if(old_type_position == 5)
                            textviews[4].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 15 and 16 track the point in n1_text. Position 6 pairs with
                    // textviews[5].
                    case 15:
                    case 16:
                        if(n1_text.length()==0){
                            return;
                        }
                        if(n1_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(n1_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        n1_text = n1_text.substring(0, n1_text.length() -1);
                        if(old_type_position == 6)
                            textviews[5].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 17 and 18 keep a plain number in t_text. No view is emptied.
                    case 17:
                    case 18:
                        if(t_text.length()==0){
                            return;
                        }
                        if(t_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(t_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        t_text = t_text.substring(0, t_text.length() -1);
                        doSetFunctionTextviews();
                        break;
                    // Types 26 and 28 to 30 only shorten n2_text, leaving all flags unchanged.
                    case 26:
                    case 28:
                    case 29:
                    case 30:
                        if(n2_text.length()==0){
                            return;
                        }
                        n2_text = n2_text.substring(0, n2_text.length() -1);
                        doSetFunctionTextviews();
                        break;
                    // For type 27, r_text is only shortened. Unlike the other r_text branches, no
                    // point flag or counter is updated.
                    case 27:
                        if(r_text.length()==0){
                            return;
                        }
                        r_text = r_text.substring(0, r_text.length() -1);
                        doSetFunctionTextviews();
                        break;
                    // Type 31 keeps a plain number in r_text. Position 8 pairs with textviews[7].
                    case 31:
                        if(r_text.length()==0){
                            return;
                        }
                        if(r_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r_text = r_text.substring(0, r_text.length() -1);
                        if(old_type_position == 8)
                            textviews[7].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 32 only shortens n2_text. Position 7 pairs with textviews[6].
                    case 32:
                        if(n2_text.length()==0){
                            return;
                        }
                        n2_text = n2_text.substring(0, n2_text.length() -1);
                        if(old_type_position == 7)
                            textviews[6].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 33 only shortens n1_text. Position 8 pairs with textviews[7].
                    case 33:
                        if(n1_text.length()==0){
                            return;
                        }
                        n1_text = n1_text.substring(0, n1_text.length() -1);
                        if(old_type_position == 8)
                            textviews[7].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 34 and 35 keep a plain number in r_text. Position 7 pairs with
                    // textviews[6].
                    case 34:
                    case 35:
                        if(r_text.length()==0){
                            return;
                        }
                        if(r_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r_text = r_text.substring(0, r_text.length() -1);
                        if(old_type_position == 7)
                            textviews[6].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 37 and 40 keep a plain number in n_text. Position 6 pairs with
                    // textviews[5].
                    case 37:
                    case 40:
                        if(n_text.length()==0){
                            return;
                        }
                        if(n_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(n_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        n_text = n_text.substring(0, n_text.length() -1);
                        if(old_type_position == 6)
                            textviews[5].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 38 is the only branch at this position with operator handling, applied
                    // to n_text. Position 8 pairs with textviews[7].
                    case 38:
                        if(n_text.length()==0){
                            return;
                        }
                        if(n_text.contains("~")) {
                            if(n_text.endsWith("~"))
                            {
                                n_text = n_text.substring(0, n_text.length() -1);
                                n_text = n_text.substring(0, n_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                if(n_text.contains("~")) {
                                    if (n_text.substring(n_text.lastIndexOf("~")).contains("."))
                                        fin_decimal_point = true;
                                }
                            }
                            else {
                                if (n_text.contains("~") && n_text.substring(n_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (n_text.contains("~") && n_text.substring(n_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                n_text = n_text.substring(0, n_text.length() -1);
                                if (n_text.length() > 0 && n_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(n_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(n_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            n_text = n_text.substring(0, n_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        if(old_type_position == 8)
                            textviews[7].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 41 and 57 keep a plain number in r_text. Position 9 pairs with
                    // textviews[8].
                    case 41:
                    case 57:
                        if(r_text.length()==0){
                            return;
                        }
                        if(r_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r_text = r_text.substring(0, r_text.length() -1);
                        if(old_type_position == 9)
                            textviews[8].setText("");
                        doSetFunctionTextviews();
                        break;
                    // For types 43 and 44, cf_dates_text is only shortened, with no flag changes.
                    // Position 5 pairs with textviews[4].
                    case 43:
                    case 44:
                        if(cf_dates_text.length()==0){
                            return;
                        }
                        cf_dates_text = cf_dates_text.substring(0, cf_dates_text.length() -1);
                        if(old_type_position == 5)
                            textviews[4].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 45 to 52 keep a plain number in r1_text. Position 6 pairs with
                    // textviews[5].
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                        if(r1_text.length()==0){
                            return;
                        }
                        if(r1_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r1_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r1_text = r1_text.substring(0, r1_text.length() -1);
                        if(old_type_position == 6)
                            textviews[5].setText("");
                        doSetFunctionTextviews();
                        break;
                }
                // Unlisted function types for position 4 change nothing and skip the refresh.
                break;
            // Position 5. Only plain-number or character-only buffers are edited here.
            case 5:
                switch(function_type)
                {
                    // Types 2 to 5, 40 and 45 to 54 keep a plain number in t_text. Position 6
                    // pairs with textviews[5].
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 40:
                    case 45:
                    case 46:
                    case 47:
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                        if(t_text.length()==0){
                            return;
                        }
                        if(t_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(t_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        t_text = t_text.substring(0, t_text.length() -1);
                        if(old_type_position == 6)
                            textviews[5].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 15 and 16 keep a plain number in n2_text. Position 6 pairs with
                    // textviews[5].
                    case 15:
                    case 16:
                        if(n2_text.length()==0){
                            return;
                        }
                        if(n2_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(n2_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        n2_text = n2_text.substring(0, n2_text.length() -1);
                        if(old_type_position == 6)
                            textviews[5].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 30 only shortens n_text. No flag changes and no view is emptied.
                    case 30:
                        if(n_text.length()==0){
                            return;
                        }
                        n_text = n_text.substring(0, n_text.length() -1);
                        doSetFunctionTextviews();
                        break;
                    // Type 31 keeps a plain number in r1_text. Position 8 pairs with textviews[7].
                    case 31:
                        if(r1_text.length()==0){
                            return;
                        }
                        if(r1_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r1_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r1_text = r1_text.substring(0, r1_text.length() -1);
                        if(old_type_position == 8)
                            textviews[7].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 32 and 44 keep a plain number in r_text. Position 7 pairs with
                    // textviews[6].
                    case 32:
                    case 44:
                        if(r_text.length()==0){
                            return;
                        }
                        if(r_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r_text = r_text.substring(0, r_text.length() -1);
                        if(old_type_position == 7)
                            textviews[6].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 33 only shortens n2_text. Position 8 pairs with textviews[7].
                    case 33:
                        if(n2_text.length()==0){
                            return;
                        }
                        n2_text = n2_text.substring(0, n2_text.length() -1);
                        if(old_type_position == 8)
                            textviews[7].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 34 and 35 keep a plain number in r1_text. Position 7 pairs with
                    // textviews[6].
                    case 34:
                    case 35:
                        if(r1_text.length()==0){
                            return;
                        }
                        if(r1_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r1_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r1_text = r1_text.substring(0, r1_text.length() -1);
                        if(old_type_position == 7)
                            textviews[6].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 37 keeps a plain number in r_text. Position 6 pairs with textviews[5].
                    case 37:
                        if(r_text.length()==0){
                            return;
                        }
                        if(r_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r_text = r_text.substring(0, r_text.length() -1);
                        if(old_type_position == 6)
                            textviews[5].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 38 keeps a plain number in r_text. Position 8 pairs with textviews[7].
                    case 38:
                        if(r_text.length()==0){
                            return;
                        }
                        if(r_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r_text = r_text.substring(0, r_text.length() -1);
                        if(old_type_position == 8)
                            textviews[7].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 41 and 57 keep a plain number in r1_text. Position 9 pairs with
                    // textviews[8].
                    case 41:
                    case 57:
                        if(r1_text.length()==0){
                            return;
                        }
                        if(r1_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r1_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r1_text = r1_text.substring(0, r1_text.length() -1);
                        if(old_type_position == 9)
                            textviews[8].setText("");
                        doSetFunctionTextviews();
                        break;
                }
                // Unlisted function types for position 5 change nothing and skip the refresh.
                break;
            // Position 6 is used only by types 31 to 35, 38, 41 and 57.
            case 6:
                switch(function_type)
                {
                    // Type 31 only shortens t_text. Position 8 pairs with textviews[7].
                    case 31:
                        if(t_text.length()==0){
                            return;
                        }
                        t_text = t_text.substring(0, t_text.length() -1);
                        if(old_type_position == 8)
                            textviews[7].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 32, 34 and 35 only shorten t_text. Position 7 pairs with textviews[6].
                    case 32:
                    case 34:
                    case 35:
                        if(t_text.length()==0){
                            return;
                        }
                        t_text = t_text.substring(0, t_text.length() -1);
                        if(old_type_position == 7)
                            textviews[6].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 33 keeps a plain number in r_text. Position 8 pairs with textviews[7].
                    case 33:
                        if(r_text.length()==0){
                            return;
                        }
                        if(r_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r_text = r_text.substring(0, r_text.length() -1);
                        if(old_type_position == 8)
                            textviews[7].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 38 edits n1_text with operators. This copy of the deletion also covers
                    // the number before the first operator.
                    case 38:
                        if(n1_text.length()==0){
                            return;
                        }
                        if(n1_text.contains("~")) {
                            if(n1_text.endsWith("~"))
                            {
                                // The whole "~op~" token is removed in one step, as in the other
                                // operator buffers.
                                n1_text = n1_text.substring(0, n1_text.length() -1);
                                n1_text = n1_text.substring(0, n1_text.lastIndexOf("~"));
                                fin_operators = false;
                                fin_number = true;

                                // Unlike the other operator buffers, this one also restores the
                                // flag when no "~" remains, by scanning the whole text. Example:
                                // "2.5~*~" becomes "2.5"; no "~" is left, a "." is found, and the
                                // flag is set true.
                                if(n1_text.contains("~") && n1_text.substring(n1_text.lastIndexOf("~")).contains("."))
                                    fin_decimal_point = true;
                                else if(!n1_text.contains("~") && n1_text.contains("."))
                                    fin_decimal_point = true;
                            }
                            else {
                                // All four tests read n1_text before the deletion, so the
                                // character being removed is still part of what they inspect.
                                if (n1_text.contains("~") && n1_text.substring(n1_text.lastIndexOf("~")).equals("."))
                                    fin_decimal_point = false;
                                else if (!n1_text.contains("~") && n1_text.equals("."))
                                    fin_decimal_point = false;
                                else if (n1_text.contains("~") && n1_text.substring(n1_text.lastIndexOf("~")).contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                else if (!n1_text.contains("~") && n1_text.contains("."))
                                {
                                    fin_decimal_point = true;
                                    dec_digits--;
                                }
                                // The deletion follows the checks. A trailing "~" afterwards means
                                // the last number is gone and the counters are reset.
                                n1_text = n1_text.substring(0, n1_text.length() -1);
                                if (n1_text.length() > 0 && n1_text.endsWith("~")) {
                                    fin_operators = true;
                                    fin_digits = 0;
                                    dec_digits = 0;
                                    fin_number = false;
                                    fin_decimal_point = false;
                                } else if (!fin_decimal_point)
                                    fin_digits--;
                            }
                        }
                        else {
                            if(n1_text.endsWith("."))
                                fin_decimal_point = false;
                            else if(n1_text.contains(".")) {
                                fin_decimal_point = true;
                                dec_digits--;
                            }
                            n1_text = n1_text.substring(0, n1_text.length() -1);
                            if(!fin_decimal_point)
                                fin_digits--;
                        }
                        // Position 8 pairs with textviews[7].
                        if(old_type_position == 8)
                            textviews[7].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 41 and 57 only shorten n_text. Position 9 pairs with textviews[8].
                    case 41:
                    case 57:
                        if(n_text.length()==0){
                            return;
                        }
                        n_text = n_text.substring(0, n_text.length() -1);
                        if(old_type_position == 9)
                            textviews[8].setText("");
                        doSetFunctionTextviews();
                        break;
                }
                // Unlisted function types for position 6 change nothing and skip the refresh.
                break;
            // Position 7 is used only by types 31, 33, 38, 41 and 57.
            case 7:
                switch(function_type)
                {
                    // Type 31 only shortens t1_text, leaving all flags unchanged. Position 8 pairs
                    // with textviews[7].
                    case 31:
                        if(t1_text.length()==0){
                            return;
                        }
                        t1_text = t1_text.substring(0, t1_text.length() -1);
                        if(old_type_position == 8)
                            textviews[7].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 33 only shortens t_text. Position 8 pairs with textviews[7].
                    case 33:
                        if(t_text.length()==0){
                            return;
                        }
                        t_text = t_text.substring(0, t_text.length() -1);
                        if(old_type_position == 8)
                            textviews[7].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Type 38 keeps a plain number in r1_text. Position 8 pairs with textviews[7].
                    case 38:
                        if(r1_text.length()==0){
                            return;
                        }
                        if(r1_text.endsWith("."))
                            fin_decimal_point = false;
                        else if(r1_text.contains(".")) {
                            fin_decimal_point = true;
                            dec_digits--;
                        }
                        r1_text = r1_text.substring(0, r1_text.length() -1);
                        if(old_type_position == 8)
                            textviews[7].setText("");
                        doSetFunctionTextviews();
                        break;
                    // Types 41 and 57 only shorten n1_text. Position 9 pairs with textviews[8].
                    case 41:
                    case 57:
                        if(n1_text.length()==0){
                            return;
                        }
                        n1_text = n1_text.substring(0, n1_text.length() -1);
                        if(old_type_position == 9)
                            textviews[8].setText("");
                        doSetFunctionTextviews();
                        break;
                }
                break;
            // Position 8, the highest position handled, is reached only by function type 41.
            case 8:
                switch(function_type)
                {
                    // Type 41 only shortens t_text. Position 9 pairs with textviews[8].
                    case 41:
                        if(t_text.length()==0){
                            return;
                        }
                        t_text = t_text.substring(0, t_text.length() -1);
                        if(old_type_position == 9)
                            textviews[8].setText("");
                        doSetFunctionTextviews();
                        break;
                }
                // Any other position leaves every buffer and flag untouched and does not refresh
                // the views.
                break;
        }
    }
}
