/*
 * Shows the same minus, field and plus row as NumberDecimalView, but for whole numbers. The
 * buttons read the field, change it by 1 and write it back, and the field accepts digits only.
 * There is no change listener; callers read getNumber when they need the value.
 */
package com.zenvator.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A whole number (0 or more) with "-" and "+" buttons beside it; the number can also be typed. */
public class NumberView extends LinearLayout {

    private final EditText numberText;

    public NumberView(Context context) {
        this(context, null);
    }

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView minus = button(context, "-");
        numberText = new EditText(context);
        numberText.setInputType(InputType.TYPE_CLASS_NUMBER);
        numberText.setGravity(Gravity.CENTER);
        numberText.setMinEms(2);
        numberText.setText("0");
        TextView plus = button(context, "+");
        addView(minus);
        addView(numberText);
        addView(plus);
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamps at 0, so minus on 0 leaves 0.
                setNumber(Math.max(0, getNumber() - 1));
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumber(getNumber() + 1);
            }
        });
    }

    /**
     * Shared with NumberDecimalView: a centred text button at least 32dp wide, for example 64
     * pixels at density 2.
     */
    static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth((int) (32 * context.getResources().getDisplayMetrics().density));
        return button;
    }

    /** The typed number; 0 when the field is empty or not a number. */
    public int getNumber() {
        try {
            // Empty text, or digits beyond the int range such as 9999999999, throw
            // NumberFormatException and read as 0.
            return Integer.parseInt(numberText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setNumber(int number) {
        numberText.setText(String.valueOf(number));
        // Cursor to the end so typing continues after the new digits.
        numberText.setSelection(numberText.getText().length());
    }
}
