/*
 * Binds a list of maps to consultation-form rows, each showing a doctor name and a fee. Rows are
 * inflated once and their views cached in a ConsultFormViewHolder kept as the view's tag.
 * applyItemLayout styles a row only when it is inflated; later binds only set text. The list has
 * no initial value, so setItems must be called before the list view asks for a count.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.List;
import java.util.Map;

/**
 * 咨询单Item适配
 * 
 */
public class ConsultFormAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Null until setItems supplies a list; getCount throws NullPointerException before then.
	 */
	private List items;

	public ConsultFormAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * 设置item样式
	 * 
	 * @param holder
	 */
	private ConsultFormViewHolder applyItemLayout(ConsultFormViewHolder holder) {
		// Returns the same holder it received after sizing the doctor block to a scaled 380 by 108
		// box, letting the price block fill its parent, indenting both content texts by a scaled
		// 15, making the divider a scaled 2 high and setting all four text views to size 32.
		LinearLayout.LayoutParams p = null;
		// 外部线性布局
		p = new LinearLayout.LayoutParams(
				ScreenUtils.scaleWidth(380), ScreenUtils.scaleHeight(108));
		holder.doctorLayout.setLayoutParams(p);
		p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.priceLayout.setLayoutParams(p);

		// 姓名
		p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.leftMargin = ScreenUtils.scaleWidth(15);
		holder.doctorContentView.setLayoutParams(p);
		
		// 费用
		p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.leftMargin = ScreenUtils.scaleWidth(15);
		holder.priceContentView.setLayoutParams(p);

		// 分割线
		p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(2));
		holder.dividerView.setLayoutParams(p);

		// 设置字号
		ScreenUtils.setTextSize(holder.doctorContentView, 32);
		ScreenUtils.setTextSize(holder.doctorNameView, 32);
		ScreenUtils.setTextSize(holder.priceContentView, 32);
		ScreenUtils.setTextSize(holder.priceNameView, 32);
		return holder;
	}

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
		ConsultFormViewHolder holder;
		// Styling runs only here, at inflation, because a recycled row already carries its layout
		// params.
		if (convertView == null) {
			holder = new ConsultFormViewHolder();
			convertView = inflater.inflate(R.layout.consult_form_list_item, null);

			holder.allContent = (LinearLayout) convertView.findViewById(R.id.ll_all_list_content);
			holder.doctorLayout = (LinearLayout)  convertView.findViewById(R.id.ll_list_content_aboutdoctor);
			holder.priceLayout = (LinearLayout)  convertView.findViewById(R.id.ll_list_content_aboutprice);
			holder.doctorNameView = (TextView)  convertView.findViewById(R.id.ll_list_content_aboutdoctor_name);
			holder.doctorContentView = (TextView)  convertView.findViewById(R.id.ll_list_content_aboutdoctor_content);
			holder.priceNameView = (TextView)  convertView.findViewById(R.id.ll_list_content_aboutprice_name);
			holder.priceContentView = (TextView)  convertView.findViewById(R.id.ll_list_content_aboutprice_content);
			holder.dividerView = convertView.findViewById(R.id.v_line);
			
			// 设置item样式
			holder = applyItemLayout(holder);

			convertView.setTag(holder);

		} else {
			holder = (ConsultFormViewHolder) convertView.getTag();
		}

		// Each item is a raw Map; the value under "doctorName" must be a CharSequence or the cast
		// throws.
		holder.doctorContentView.setText((CharSequence) ((Map) items.get(position)).get("doctorName"));
		String hzPrice = (String) ((Map) items.get(position)).get("hzPrice");
		// A null or empty fee, or one that parses to 0, shows the free string; otherwise the
		// parsed integer gets 元 appended, so "050" becomes "50元". A non-integer such as "12.5"
		// makes parseInt throw NumberFormatException.
		if(TextUtils.isEmpty(hzPrice) || Integer.parseInt(hzPrice) == 0){
			holder.priceContentView.setText(R.string.free);
		}else{
			holder.priceContentView.setText(Integer.parseInt(hzPrice)+"元");
		}
		
		return convertView;
	}
}
