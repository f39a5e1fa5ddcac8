package com.zenvator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line label whose characters are spread over its whole width, so that labels of different
 * lengths ("时间", "检查医院") line up at both ends. Longer text than fits is drawn as a TextView would.
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        TextPaint paint = getPaint();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (text.length() < 2 || paint.measureText(text) > width) {
            super.onDraw(canvas);
            return;
        }
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        float gap = (width - paint.measureText(text)) / (text.length() - 1);
        float baseline = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()
                - (paint.descent() - paint.ascent())) / 2 - paint.ascent();
        float x = getPaddingLeft();
        for (int i = 0; i < text.length(); i++) {
            String c = String.valueOf(text.charAt(i));
            canvas.drawText(c, x, baseline, paint);
            x += paint.measureText(c) + gap;
        }
    }
}
