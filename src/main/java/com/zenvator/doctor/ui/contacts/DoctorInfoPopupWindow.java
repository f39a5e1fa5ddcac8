/*
 * Builds a drop-down menu window with two entries, a service item and an add-to-desktop item,
 * whose clicks go to listener objects that receive this window and the caller's handler.
 * togglePopup shows the window below an anchor view, or dismisses it if it is already showing.
 */
package com.zenvator.doctor.ui.contacts;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

public class DoctorInfoPopupWindow extends PopupWindow {

	private View contentView;

	@SuppressWarnings("deprecation")
    public DoctorInfoPopupWindow(Activity context, String type, Handler handler) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.view_doctorinfo_popup_dialog, null);

		@SuppressWarnings("unused")
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		// The width is half the display width less 100 pixels; for example, a 1280-wide display
		// gives 540.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();

		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(w / 2 - 100);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Focusable and outside-touchable with a transparent background, so the window takes
		// touches and a tap outside it can close it.
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);

		ScreenUtils.setTextSize((TextView) contentView.findViewById(R.id.tv_service), 32);
		ScreenUtils.setTextSize((TextView) contentView.findViewById(R.id.tv_add_to_desktop), 32);

        LinearLayout menuDetail = (LinearLayout) contentView.findViewById(R.id.ll_service);
		LinearLayout menuAddToDesktop = (LinearLayout) contentView.findViewById(R.id.ll_add_to_desktop);

		// Only the add-to-desktop listener also receives the type string.
		menuDetail.setOnClickListener(new PopupDetailClickListener(this, handler));
		menuAddToDesktop.setOnClickListener(new PopupShareClickListener(this, type, handler));
	}

	public void togglePopup(View anchor) {
		if (!isShowing()) {
			// The window is shown 480 scaled width units to the right of the anchor's left edge,
			// directly below the anchor.
			showAsDropDown(anchor, ScreenUtils.scaleWidth(480), 0);
		} else {
			dismiss();
		}
	}
}
