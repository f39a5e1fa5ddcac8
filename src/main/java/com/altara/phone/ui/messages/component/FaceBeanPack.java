package com.altara.phone.ui.messages.component;

import java.util.ArrayList;

/** The smileys of one page of the smiley panel. */
public class FaceBeanPack {
	public ArrayList<FaceBean> gridList;
}
