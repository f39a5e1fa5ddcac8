/*
 * Fills schedule slot cells from a list where each element only marks whether a slot is set.
 * getView inflates and sizes a cell once per new view and caches its TextView in a
 * ScheduleSlotHolder tag. On every call it either labels the cell by position with morning,
 * afternoon or night on the grid color, or blanks it on white. The element's content never reaches
 * the screen; only whether it is present matters.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

public class ScheduleSlotAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Elements are cast to CharSequence for the emptiness test, so items that are not text fail
     * with ClassCastException.
     */
    private List items = new ArrayList();

    public ScheduleSlotAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleSlotHolder holder = null;
        if (convertView == null) {
            holder = new ScheduleSlotHolder(this);
            convertView = inflater.inflate(R.layout.item_activity_doctor_schedule, null);
            holder.text = (TextView) convertView.findViewById(R.id.item_activity_doctor_schedule_tv);
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(204), ScreenUtils.scaleHeight(102));
            tvParams.gravity = Gravity.CENTER;
            holder.text.setLayoutParams(tvParams);
            ScreenUtils.applyTextSize(holder.text, 28);
            convertView.setTag(holder);
        } else {
            holder = (ScheduleSlotHolder) convertView.getTag();
        }

        // The text "null", null or empty text, and "0" count as unset; anything else marks the
        // slot as set, and the background is reset either way so recycled cells carry nothing
        // over.
        if (!"null".equals(items.get(position))&&!TextUtils.isEmpty((CharSequence) items.get(position))&&!"0".equals(items.get(position))) {
            holder.text.setVisibility(View.VISIBLE);

            // The label comes from the position alone: 0, 3 and so on up to 18 give morning, 1, 4
            // and so on up to 19 give afternoon, and every other position gives night, so 10 is
            // afternoon, 11 is night, and 21 or above is always night.
            if (position == 0 || position == 3 || position == 6 || position == 9 || position == 12 || position == 15
                    || position == 18) {
                holder.text.setText(R.string.morning);
            } else if (position == 1 || position == 4 || position == 7 || position == 10 || position == 13
                    || position == 16 || position == 19) {
                holder.text.setText(R.string.afternoon);
            } else {
                holder.text.setText(R.string.night);
            }
            holder.text.setBackgroundColor(context.getResources().getColor(R.color.doctor_schedule_grid));
        } else {
            holder.text.setText("");
            holder.text.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        }
        return convertView;
    }

}
