/*
 * Image span whose drawable gets a fixed square size chosen from the parser's screen size each
 * time the drawable is asked for.
 */
package com.altara.phone.ui.messages.component;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * 
 * @Description: smiley
 *
 */
class SmileySpan extends DynamicDrawableSpan {
	final BitmapDrawable drawable;
	final SmileyParser parser;

	SmileySpan(SmileyParser parser,int verticalAlignment, BitmapDrawable bitmapDrawable) {
		super(verticalAlignment);
		this.parser = parser;
		this.drawable = bitmapDrawable;
	}

	@Override
	public Drawable getDrawable() {
		// size depends on the screen resolution
		if (parser.screenHeight < 1920 && parser.screenWidth < 1080) {
			if (parser.screenHeight < 1280 && parser.screenWidth < 720) {
				drawable.setBounds(0, 0, 28, 28);
			} else {
				drawable.setBounds(0, 0, 38, 38);
			}
		} else {
			drawable.setBounds(0, 0, 60, 60);
		}
		return drawable;
	}
}
