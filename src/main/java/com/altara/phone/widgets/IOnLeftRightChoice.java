package com.altara.phone.widgets;

/** A left (0) or right (1) choice made on a two-way slider. */
public interface IOnLeftRightChoice {
	void onLeftRightChoice(int type);
}
