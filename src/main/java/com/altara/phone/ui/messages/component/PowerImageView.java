/*
 * Shows an animated smiley by looking its name up in the shared SmileyParser's AR drawable table.
 */
package com.altara.phone.ui.messages.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows an animated smiley ("AR" image) by its name. */
public class PowerImageView extends ImageView {
	public PowerImageView(Context context) {
		super(context);
	}

	public PowerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifName(String name) {
		// A null name, or a lookup that gives null, clears the image.
		Drawable d = name == null ? null : SmileyParser.getInstance(getContext()).arHashmap.get(name);
		setImageDrawable(d);
	}
}
