/*
 * Fills a schedule grid of string cells laid out in groups of seven positions. Positions 0-6
 * always get a gray background. In positions 7-27, a value of "1" is replaced by the morning,
 * afternoon or night label on the selected color, while any other non-blank value is shown as its
 * own text on white. getView inflates and sizes a cell once per new view and keeps its TextView in
 * a ScheduleHeaderHolder tag; backgrounds and text are set on every call.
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

public class ScheduleHeaderAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Each element is cast to String in getView, so the list must hold strings.
     */
    private List items = new ArrayList();

    public ScheduleHeaderAdapter(Context context) {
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
        // Unlike the medical adapters, this returns the actual cell value.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleHeaderHolder holder = null;
        if (convertView == null) {
            holder = new ScheduleHeaderHolder(this);
            convertView = inflater.inflate(R.layout.item_activity_doctor_schedule, null);
            holder.text = (TextView) convertView.findViewById(R.id.item_activity_doctor_schedule_tv);
            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(101), ScreenUtils.scaleHeight(34));
            tvParams.gravity = Gravity.CENTER;
            holder.text.setLayoutParams(tvParams);
            holder.text.setLayoutParams(tvParams);
            if (position >= 0 && position < 7) {
                holder.text.setBackgroundColor(context.getResources().getColor(R.color.list_title_gray));
            }


            ScreenUtils.applyTextSize(holder.text, 28);
            convertView.setTag(holder);
        } else {
            holder = (ScheduleHeaderHolder) convertView.getTag();
        }

        // The background is reset on every bind, so a recycled cell never keeps the gray or
        // selected color of its previous position.
        if (position >= 0 && position < 7) {
            holder.text.setBackgroundColor(context.getResources().getColor(R.color.list_title_gray));
        } else {
            holder.text.setBackgroundColor(context.getResources().getColor(R.color.color_white));
        }
        String data = (String) items.get(position);
        // The text "null", null or empty text, and "0" all count as no value and blank the cell;
        // Apache TextUtils.isEmpty is true for null or zero length.
        if (!"null".equals(data)&&!TextUtils.isEmpty(data)&&!"0".equals(data)) {
            // Example: position 15 holding "1" falls in 14-20 and shows the afternoon label on the
            // selected color, while position 3 holding "1" matches no range and shows "1" on gray.
            if ("1".equals(data) && position >= 7 && position < 14) {
                holder.text.setText(context.getResources().getString(R.string.morning));
                holder.text.setBackgroundColor(context.getResources().getColor(R.color.list_item_seleted));

            } else if ("1".equals(data) && position >= 14 && position < 21) {
                holder.text.setText(context.getResources().getString(R.string.afternoon));
                holder.text.setBackgroundColor(context.getResources().getColor(R.color.list_item_seleted));

            } else if ("1".equals(data) && position >= 21 && position < 28) {
                holder.text.setText(context.getResources().getString(R.string.night));
                holder.text.setBackgroundColor(context.getResources().getColor(R.color.list_item_seleted));

            } else {
                holder.text.setText(data);
            }
        } else {
            holder.text.setText("");
        }
        return convertView;

    }

}
