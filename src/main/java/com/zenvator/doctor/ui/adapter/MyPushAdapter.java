/*
 * Shows a list of MyPushBean items as rows, each with a formatted time, a name and a message.
 * getView inflates item_activity_my_push once for each new row and caches its views in a
 * MyPushViewHolder set as the row's tag. On every call it restyles the row through styleItemViews,
 * then fills the text from the item at that position. The list is supplied from outside through
 * setItems and is read directly by getCount, getItem and getView.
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
import com.zenvator.doctor.model.MyPushBean;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 我的推荐适配器
 */
public class MyPushAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty, so getCount returns 0 until setItems is called.
     */
    private List<MyPushBean> items = new ArrayList<MyPushBean>();

    public MyPushAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * 我的推荐item视图父布局的设置
     */
    public void styleItemViews(MyPushViewHolder holder) {
        //时间
        LinearLayout.LayoutParams con1Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenUtils.scaleHeight(92));
        // All sizes are design units scaled by ScreenUtils; the time strip is full width and
        // scaleHeight(92) tall.
        holder.timeView.setLayoutParams(con1Param);

        LinearLayout.LayoutParams con2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置中间布局条目的属性
        holder.rootLayout.setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(30), 0);
        holder.rootLayout.setLayoutParams(con2Param);

        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenUtils.scaleHeight(2));
        //设置线
        holder.line0.setLayoutParams(lineParam);
        holder.line1.setLayoutParams(lineParam);
        holder.line3.setLayoutParams(lineParam);
        // line0, line1 and line3 share one scaleHeight(2) parameter object, while line2 gets a
        // taller scaleHeight(32) strip.
        LinearLayout.LayoutParams LineParam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ScreenUtils.scaleHeight(32));

        holder.line2.setLayoutParams(LineParam2);
        holder.nameLayout.setPadding(0, ScreenUtils.scaleHeight(30), 0, ScreenUtils.scaleHeight(14));
        holder.messageLayout.setPadding(0, ScreenUtils.scaleHeight(14), 0, ScreenUtils.scaleHeight(48));
        ScreenUtils.setTextSize(holder.timeView, 24);
        ScreenUtils.setTextSize(holder.nameView, 32);
        ScreenUtils.setTextSize(holder.messageView, 32);
        ScreenUtils.setTextSize(holder.nameLabel, 32);
        ScreenUtils.setTextSize(holder.messageLabel, 32);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Aligns the message label to the top of its parent instead of its default position.
        labelParams.gravity = Gravity.TOP;
        holder.messageLabel.setLayoutParams(labelParams);
    }

    public void setItems(List<MyPushBean> items) {
        // Keeps the given list itself, with no copy; a null list makes getCount throw
        // NullPointerException.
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
        // The id is the position itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyPushViewHolder holder;
        if (convertView == null) {
            holder = new MyPushViewHolder();
            // Inflating with a null parent drops the root's XML layout parameters; the child views
            // get explicit parameters in styleItemViews.
            convertView = inflater.inflate(R.layout.item_activity_my_push, null);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.item_activity_my_push_ll);
            holder.line0 = convertView.findViewById(R.id.viewMyPushLine0);
            holder.line1 = convertView.findViewById(R.id.viewMyPushLine1);
            holder.line2 = convertView.findViewById(R.id.viewMyPushLine2);
            holder.line3 = convertView.findViewById(R.id.viewMyPushLine3);
            holder.nameLayout = (LinearLayout) convertView.findViewById(R.id.item_activity_my_push_name_ll);
            holder.messageLayout = (LinearLayout) convertView.findViewById(R.id.item_activity_my_push_message_ll);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_activity_my_push_time);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_activity_my_push_name);
            holder.messageView = (TextView) convertView.findViewById(R.id.item_activity_my_push_message);
            holder.nameLabel = (TextView) convertView.findViewById(R.id.item_activity_my_push_name_lable);
            holder.messageLabel = (TextView) convertView.findViewById(R.id.item_activity_my_push_message_lable);
            convertView.setTag(holder);
        } else {
            holder = (MyPushViewHolder) convertView.getTag();
        }

        // Styling runs on every call, for new and recycled rows alike, so each bind rebuilds all
        // of the layout parameter objects.
        styleItemViews(holder);

        // A null or empty time clears timeView, so a recycled row shows no earlier text.
        if (items.get(position).getTime() != null && !TextUtils.isEmpty(items.get(position).getTime())) {
            // A non-empty time string is formatted by DateUtils.formatDayFromMillisString before
            // display.
            String tmpStr = DateUtils.formatDayFromMillisString(items.get(position).getTime());
            holder.timeView.setText(tmpStr);
        } else {
            holder.timeView.setText("");
        }
        // Name and message are set on every bind, so a recycled row never keeps another item's
        // text.
        holder.nameView.setText(items.get(position).getName());
        holder.messageView.setText(items.get(position).getMessage());
        return convertView;
    }
}
