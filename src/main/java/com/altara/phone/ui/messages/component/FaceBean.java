package com.altara.phone.ui.messages.component;

import android.graphics.drawable.Drawable;

/** One smiley: its picture, its file name and the text code it stands for. */
public class FaceBean {
	public Drawable drawable;
	public String name;
	public String deCode;
}
