/*
 * An ImageView for a contact's photo in the picker list; a null bitmap clears the image.
 */
package com.altara.phone.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A contact's photo in the picker list. */
public class PhotoEditorView extends ImageView {
	public PhotoEditorView(Context context) {
		super(context);
	}

	public PhotoEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPhotoBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}
}
