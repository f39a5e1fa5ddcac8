/*
 * Keeps a label and a value apart and shows them joined as "label：value", or the value alone when
 * the label is empty. Calls to setText from outside change only the value.
 */
package com.zenvator.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A text shown after its label: "label：text". */
public class LabelTextView extends TextView {
    private CharSequence label = "";
    private CharSequence value = "";

    public LabelTextView(Context context) {
        super(context);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CharSequence initial = getText();
        if (initial != null && initial.length() > 0) {
            label = initial;
        }
    }

    public void setLabel(CharSequence label) {
        this.label = label == null ? "" : label;
        show();
    }

    public void setLabel(int labelRes) {
        setLabel(getContext().getString(labelRes));
    }

    /** Shows the label as a heading (bold). */
    public void applyLabelStyle() {
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setValue(CharSequence text) {
        value = text == null ? "" : text;
        show();
    }

    private void show() {
        // Calls super.setText so the joined string does not pass back through the override below
        // and become the value.
        super.setText(label.length() == 0 ? value : label + "：" + value, BufferType.NORMAL);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Field initializers run only after the super constructor returns, so label is still null
        // while TextView applies the XML text. That text goes through unchanged, and the
        // two-argument constructor then takes it as the label.
        if (label == null) {
            // still inside the TextView constructor
            super.setText(text, type);
            return;
        }
        value = text == null ? "" : text;
        show();
    }
}
