/*
 * Holds one special-record row's child views, filled once by SpecialRecordAdapter.getView and
 * adjustHolderLayout and kept as the row tag, along with the adapter that created it.
 */
package com.zenvator.doctor.ui.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SpecialRecordViewHolder {
			LinearLayout bigLayout;
			LinearLayout oneLayout;
			LinearLayout twoLayout;
			// 分割线
			public ImageView lineView;
			// 病人头像
			ImageView headImage;
			// 病人等级
			ImageView levelImage;
			// 病人姓名
			TextView nameView;
			// 问诊时间
			TextView timeView;
			// 咨询地点
			TextView addressView;
			// 是否过期
			TextView overdueView;
			// 备注
			TextView remarkView;
			final SpecialRecordAdapter adapter;

			SpecialRecordViewHolder(SpecialRecordAdapter adapter) {
				this.adapter = adapter;
			}
}
