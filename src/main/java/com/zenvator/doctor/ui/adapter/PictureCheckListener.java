/*
 * Toggles one picture cell: a click not consumed by the callback clears a visible check mark or
 * sets a gone one, and removes or adds the path and position in the owning SelectPictureAdapter's
 * shared lists, never past maxSelect.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvator.doctor.R;

class PictureCheckListener implements View.OnClickListener {

	ImageView checkView;

	int position;

	TextView countText;

	private View popupView;

	final SelectPictureAdapter adapter;

	boolean checked;

	public PictureCheckListener(SelectPictureAdapter adapter,
			ImageView checkView, int position) {
		this.adapter = adapter;
		checked = false;
		this.checkView = checkView;
		this.position = position;

		// The limit toast view is built once per listener with the maxSelect value current at
		// construction, e.g. a limit of 9 puts 9 between the two string resources.
		popupView = adapter.inflater.inflate(R.layout.view_toast, null);
		countText = (TextView) popupView.findViewById(R.id.tvToastMaxPic);
		countText.setText(adapter.context.getResources().getString(R.string.max_choose)+ adapter.maxSelect+
				adapter.context.getResources().getString(R.string.zhang_picture));
	}

	@Override
	public void onClick(View v) {
		// The callback runs first and may consume the click by returning true; otherwise it is
		// called again after the state change, with its result ignored.
		if (adapter.selectListener != null
				&& adapter.selectListener.onPictureClick(v, position)) {
			return;
		}

		if (checkView.getVisibility() == View.VISIBLE) {
			checkView.setVisibility(View.GONE);
			adapter.selectedPaths.remove(adapter.paths.get(position));
			// Positions are stored as strings, e.g. 3 becomes "3", matching the lookup in getView.
			adapter.selectedIndexes.remove(Integer.valueOf(position).toString()
					.trim());
		} else if (checkView.getVisibility() == View.GONE) {
			if (adapter.selectedPaths.size() >= adapter.maxSelect) {
				Toast toast = new Toast(adapter.context);
				toast.setView(popupView);
				toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 20);
				toast.show();
				return;
			}
			checkView.setVisibility(View.VISIBLE);
			adapter.selectedPaths.add(adapter.paths.get(position));
			adapter.selectedIndexes.add(Integer.valueOf(position).toString()
					.trim());
		}
		if (null != adapter.selectListener)
			adapter.selectListener.onPictureClick(v, position);
	}
}
