/*
 * Keeps MZCalendarActivity's header in step with the list's scroll position: when the first
 * visible row changes, it toggles the back-to-top button and updates the month label from that
 * row's CalendarModel.
 */
package com.zenvator.doctor.ui.consult;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.zenvator.doctor.model.CalendarModel;

/**
 * 日历列表滚动监听
 */
class CalendarScrollListener implements OnScrollListener {
	final MZCalendarActivity activity;

	CalendarScrollListener(MZCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 当前可见区域的item索引
		if (activity.index != firstVisibleItem) {
			activity.index = firstVisibleItem;
			// The button shows once the list has scrolled past row 0 and hides again at row 0.
			if (activity.index >= 1) {
				activity.topButton.setVisibility(View.VISIBLE);
			} else {
				activity.topButton.setVisibility(View.GONE);
			}
			String currentText = ((CalendarModel) activity.days.get(firstVisibleItem)).getMonth();
			// The label is only rewritten when the month differs, so scrolling within one month
			// leaves it alone; activity.monthName must be non-null here.
			if (!activity.monthName.equals(currentText)) {
				activity.monthName = currentText;
				activity.monthText.setText(activity.monthToChinese(currentText) + "月");
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
