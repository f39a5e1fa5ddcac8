/*
 * Renders the room entries of the room dialog, each row showing a RoomBean name. The selected row
 * is marked by a larger text size (38 against 32), and a RoomViewHolder is cached in each row
 * view's tag.
 */
package com.zenvator.doctor.ui.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.RoomBean;
import com.zenvator.doctor.utils.ScreenUtils;

/**
 * 二级科室列表适配器
 */
class RoomListAdapter extends ArrayAdapter {
    /**
     * 布局填充
     */
    private LayoutInflater inflater;

    /**
     * Defaults to 0, so the first row is drawn as selected until a caller sets another position.
     */
    private int selectedPosition = 0;

    public RoomListAdapter(Context context) {
        super(context, R.layout.popu_room_list_item);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomViewHolder holder;
        // A new view is inflated only when there is no view to recycle; a recycled view reuses the
        // holder kept in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.popu_room_list_item, parent, false);
            holder = new RoomViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tvRoomName);
            convertView.setTag(holder);
        } else {
            holder = (RoomViewHolder) convertView.getTag();
        }
        // Both branches set a size because a recycled view still carries the size from its
        // previous row.
        if (position == selectedPosition) {
            ScreenUtils.setTextSize(holder.nameText, 38);
        } else {
            ScreenUtils.setTextSize(holder.nameText, 32);
        }
        RoomBean room = (RoomBean) getItem(position);
        holder.nameText.setText(room.getRoomname());
        return convertView;
    }
}
