/*
 * Feeds a list view with consultation suggestions, one row per map in the item list. Each row
 * shows a title built from the doctor's name plus a type-specific string, the suggestion text, a
 * copy button and a divider. Rows are inflated once and reused through a SuggestionViewHolder
 * stored as the view's tag, and their sizing is reapplied on every bind. Pressing copy hands that
 * row's suggestion string to the callback given at construction. setItems only swaps the list, so
 * callers must refresh the adapter themselves.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.consult.ConsultStringCallback;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompleteConsultSuggestionAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts as an empty list so getCount returns 0 before setItems is called; passing null to
	 * setItems makes getCount throw NullPointerException.
	 */
	private List items = new ArrayList();
	/**
	 * Receives the suggestion string of whichever row's copy button is pressed; read by
	 * SuggestionCopyListener through the enclosing instance.
	 */
	ConsultStringCallback callback;

	public CompleteConsultSuggestionAdapter(Context context,
			ConsultStringCallback callback) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.callback = callback;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it appear once the
	 * adapter is refreshed.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestionViewHolder holder;
		// A null convertView means no recycled row is available, so the row is inflated and its
		// children are looked up once and cached in the holder tag.
		if (convertView == null) {
			holder = new SuggestionViewHolder();
			convertView = inflater.inflate(
					R.layout.view_complete_consult_suggestion, null);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.tvCompleteConsultOtherSuggestionTitle);

			holder.contentView = (TextView) convertView
					.findViewById(R.id.tvCompleteConsultOtherSuggestion);

			holder.copyButton = (Button) convertView
					.findViewById(R.id.btnCompleteConsultCopy);
			
			holder.dividerView = convertView.findViewById(R.id.viewBaseLine);

			convertView.setTag(holder);

		} else {
			holder = (SuggestionViewHolder) convertView.getTag();
		}
		// 设置item样式
		applyItemLayout(holder);
		// Each item is read as a raw Map with String values under "type", "docName" and
		// "suggestion"; a value of another type fails the cast with ClassCastException.
		String type = (String) ((Map) items.get(position)).get("type");
		String docName = (String) ((Map) items.get(position)).get("docName");
		String suggestion = (String) ((Map) items.get(position))
				.get("suggestion");
		// Only types "1" and "2" set text; for any other type both text views keep whatever the
		// recycled row already shows.
		if ("1".equals(type)) {
			holder.titleView.setText(docName
					+ context.getResources().getString(
							R.string.consult_suggestion_type_1));
			holder.contentView.setText(suggestion);
		} else if ("2".equals(type)) {
			holder.titleView.setText(docName
					+ context.getResources().getString(
							R.string.consult_suggestion_type_2));
			holder.contentView.setText(suggestion);
		}
		// 复制
		holder.copyButton.setOnClickListener(new SuggestionCopyListener(
				suggestion));
		// 屏蔽最后分割线显示
		if (position == (items.size() - 1)) {
			// Only the last row hides its divider: with 3 items, position 2 hides it and positions
			// 0 and 1 show it. Both states are set because a recycled row may carry either.
			holder.dividerView.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * 设置item宽度高度
	 * 
	 * @param holder
	 */
	private void applyItemLayout(SuggestionViewHolder holder) {
		// Values are fixed design sizes scaled by ScreenUtils: title and content span the full
		// width, content gets 20 above and 30 below, and the copy button is a 142 by 60 box with a
		// 502 left margin and 40 right.
		LinearLayout.LayoutParams p = null;
		p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		holder.titleView.setLayoutParams(p);
		ScreenUtils.setTextSize(holder.titleView, 32);

		p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		p.setMargins(0, ScreenUtils.scaleWidth(20), 0,
				ScreenUtils.scaleWidth(30));
		holder.contentView.setLayoutParams(p);
		ScreenUtils.setTextSize(holder.contentView, 32);

		p = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(142),
				ScreenUtils.scaleHeight(60));
		p.setMargins(ScreenUtils.scaleWidth(502),
				ScreenUtils.scaleHeight(30), ScreenUtils.scaleWidth(40),
				ScreenUtils.scaleHeight(30));
		holder.copyButton.setLayoutParams(p);
		ScreenUtils.setTextSize(holder.copyButton, 30);
	}

	/**
	 * Non-static so onClick can reach the adapter's callback; a new instance is set on each bind,
	 * capturing that item's suggestion, so a recycled button copies its current row.
	 */
	class SuggestionCopyListener implements View.OnClickListener {
		private String suggestion;

		public SuggestionCopyListener(String suggestion) {
			super();
			this.suggestion = suggestion;
		}

		@Override
		public void onClick(View v) {
			callback.accept(suggestion);
		}
	}
}
