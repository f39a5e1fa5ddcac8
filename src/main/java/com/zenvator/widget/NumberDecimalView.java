/*
 * Builds a horizontal row of a minus button, a decimal-number EditText and a plus button. The
 * buttons read the field, add or subtract 1 and write the result back. A text watcher on the field
 * reports each resulting value to the listener, so typed edits and button presses reach the
 * listener the same way.
 */
package com.zenvator.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quantity that may have decimals (0 or more), with "-" and "+" buttons that change it by 1;
 * the listener hears every change, typed or by button.
 */
public class NumberDecimalView extends LinearLayout {

    public interface OnNumberDecimalChangeListener {
        void onNumberDecimalChange(float number);
    }

    private final EditText numberText;
    private OnNumberDecimalChangeListener listener;

    public NumberDecimalView(Context context) {
        this(context, null);
    }

    public NumberDecimalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView minus = NumberView.button(context, "-");
        numberText = new EditText(context);
        numberText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        numberText.setGravity(Gravity.CENTER);
        numberText.setMinEms(3);
        // Set before the watcher is added, so this starting 0 is not reported.
        numberText.setText("0");
        TextView plus = NumberView.button(context, "+");
        addView(minus);
        addView(numberText);
        addView(plus);
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps at zero, so 0.5 becomes 0, not -0.5.
                setNumberDecimal(Math.max(0f, getNumberDecimal() - 1));
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumberDecimal(getNumberDecimal() + 1);
            }
        });
        // Also fires for the setText inside setNumberDecimal, so each button press is reported
        // once, with the value parsed back from the field.
        numberText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onNumberDecimalChange(getNumberDecimal());
                }
            }
        });
    }

    public void setOnNumberDecimalChangeListener(OnNumberDecimalChangeListener listener) {
        this.listener = listener;
    }

    /** The typed quantity; 0 when the field is empty or not a number. */
    public float getNumberDecimal() {
        try {
            // An empty field or text such as "." fails to parse and gives 0, so a button then
            // works from 0.
            return Float.parseFloat(numberText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** Shown without ".0" when whole. */
    public void setNumberDecimal(float number) {
        // A whole value such as 3.0 is written as "3"; 2.5 stays "2.5".
        numberText.setText(number == (int) number ? String.valueOf((int) number) : String.valueOf(number));
        // Puts the cursor after the replaced text so typing continues at the end.
        numberText.setSelection(numberText.getText().length());
    }
}
