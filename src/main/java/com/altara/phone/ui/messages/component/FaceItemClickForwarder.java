/*
 * Forwards a grid item click to the PageView's face listener, passing the FaceBean the adapter
 * holds at the clicked position.
 */
package com.altara.phone.ui.messages.component;

import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * @Description: forwards grid item clicks to the page's face listener
 *
 */
class FaceItemClickForwarder implements AdapterView.OnItemClickListener{

	final PageView pageView;
	
	FaceItemClickForwarder(PageView pageView) {
		this.pageView = pageView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items must be FaceBean instances, or this cast throws ClassCastException.
		FaceBean faceBean = (FaceBean) parent.getAdapter().getItem(position);
		// The page's listener is read at click time, so it must be set before the grid can be
		// clicked.
		pageView.onFaceItemClickListener.onFaceItemClick(parent, view, position,faceBean);
	}
}
