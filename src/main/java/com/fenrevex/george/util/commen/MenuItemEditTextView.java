/*
 * Inflates a label and an EditText into itself, takes their first text and hint from XML
 * attributes, and exposes setters that act directly on those two views. The optional watchers all
 * attach to the same EditText. The integer and decimal watchers clean up whatever is typed or
 * pasted by rewriting the text in afterTextChanged. addUnitFocusListener passes focus and text
 * changes to an InputToastWatcher. Several watchers can be stacked on one field, and a rewrite by
 * one still reaches the others.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;

/**
 * A row with a label on the left and a text field on the right.
 */
public class MenuItemEditTextView extends LinearLayout {
    /**
     * Passed to InputToastWatcher as its length limit.
     */
    private static final int UNIT_TOAST_MAX_LENGTH = 9;

    private TextView leftTextView;
    private EditText et_input;

    public MenuItemEditTextView(Context context) {
        this(context, null);
    }

    public MenuItemEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.menu_item_edit_text_view, this, true);
        leftTextView = rootView.findViewById(R.id.tv_left);
        et_input = rootView.findViewById(R.id.et_input);
        // The attributes are read once here; the public setters override them later.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItemEditTextView);
        setLeftText(a.getString(R.styleable.MenuItemEditTextView_miet_leftText));
        setEditTextHint(a.getString(R.styleable.MenuItemEditTextView_miet_hint));
        a.recycle();
    }

    /**
     * Builds the row in code; editable false disables the field, so it cannot be typed into.
     */
    public static MenuItemEditTextView create(Context context, String label, String value, boolean editable) {
        MenuItemEditTextView view = new MenuItemEditTextView(context);
        view.setLeftText(label);
        view.setEditText(value);
        view.setEditTextEnable(editable);
        return view;
    }

    public EditText getEtInput() {
        return et_input;
    }

    public String getTextString() {
        return et_input.getText().toString();
    }

    public void setLeftText(String text) {
        leftTextView.setText(text);
    }

    public void setEditText(String text) {
        et_input.setText(text);
    }

    public void setEditTextEnable(boolean enable) {
        et_input.setEnabled(enable);
    }

    public void setEditTextHint(String hint) {
        et_input.setHint(hint);
    }

    public void setEditTextColor(int color) {
        et_input.setTextColor(color);
    }

    /**
     * true: digits only; false: plain text.
     */
    public void setInputTypeNumber(boolean number) {
        // Replaces the whole input type, so any earlier flags are dropped.
        et_input.setInputType(number ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
    }

    /**
     * true: digits with a decimal point; false: plain text.
     */
    public void setInputTypeNumberDecimal(boolean decimal) {
        et_input.setInputType(decimal ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                : InputType.TYPE_CLASS_TEXT);
    }

    public void setInputMaxLength(int maxLength) {
        // Replaces every existing filter with this single length limit.
        et_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Keeps a whole number without leading zeros: "007" becomes "7".
     */
    public void addIntegerWatcher() {
        et_input.addTextChangedListener(new RewriteWatcher() {
            @Override
            String rewrite(String text) {
                // Strips non-digits, then leading zeros down to one digit: "0a05" gives "005",
                // then "5", and "000" gives "0".
                String digits = text.replaceAll("[^0-9]", "");
                while (digits.length() > 1 && digits.startsWith("0")) {
                    digits = digits.substring(1);
                }
                return digits;
            }
        });
    }

    /**
     * Keeps a number with at most two decimals: ".5" becomes "0.5", "1.234" becomes "1.23".
     */
    public void addDecimalWatcher() {
        et_input.addTextChangedListener(new RewriteWatcher() {
            @Override
            String rewrite(String text) {
                // Only digits and points survive, and points after the first are dropped from the
                // fraction: "1.2.34" gives the fraction "234", cut to "23", so "1.23". A trailing
                // point as in "12." stays, so the user can keep typing.
                String number = text.replaceAll("[^0-9.]", "");
                int point = number.indexOf('.');
                if (point >= 0) {
                    String decimals = number.substring(point + 1).replace(".", "");
                    if (decimals.length() > 2) {
                        decimals = decimals.substring(0, 2);
                    }
                    number = (point == 0 ? "0" : number.substring(0, point)) + "." + decimals;
                }
                return number;
            }
        });
    }

    /**
     * While the field has focus, a bubble above it shows the grouped number and its unit (万, 十万…).
     */
    public void addUnitFocusListener() {
        InputToastWatcher watcher = new InputToastWatcher(getContext(), this, et_input, UNIT_TOAST_MAX_LENGTH);
        // The focus listener replaces any earlier one on the field, while the text watcher is
        // added next to any others.
        et_input.setOnFocusChangeListener(watcher);
        et_input.addTextChangedListener(watcher);
    }

    /**
     * Replaces the text with rewrite(text) when they differ, keeping the cursor at the end.
     */
    private abstract class RewriteWatcher implements TextWatcher {
        abstract String rewrite(String text);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            String rewritten = rewrite(text);
            if (!rewritten.equals(text)) {
                // Detached before setText so the rewrite does not re-enter this watcher; other
                // watchers still see the new text.
                et_input.removeTextChangedListener(this);
                et_input.setText(rewritten);
                // After the text is replaced, the cursor is placed after the last character.
                et_input.setSelection(et_input.getText().length());
                et_input.addTextChangedListener(this);
            }
        }
    }
}
