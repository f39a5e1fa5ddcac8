/*
 * Fills a grid with RoomBean cells that show a room name inside a container sized through
 * ScreenUtils, with a background that switches every three positions. getView reuses a
 * RoomViewHolder from the view's tag and reapplies layoutItem on each bind, because the background
 * depends on position. As a scroll listener, the adapter records the first visible position and
 * the visible count. preloadImages runs once when onScroll first reports visible items, and again
 * each time scrolling stops, searching the grid for a view tagged with each visible room's picture
 * URL. The callbacks run only if the caller registers this adapter on the grid.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.RoomBean;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RoomGridAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    private Context context;

    private LayoutInflater inflater;

    private GridView gridView;

    private List rooms = new ArrayList();

    // 图片加载配置
    private DisplayImageOptions options;

    // 当前可见区域
    private int visibleItemCount, firstVisibleItem;
    /**
     * Stays true until onScroll first reports at least one visible item, so the first visible
     * window is handled exactly once without waiting for a scroll to end.
     */
    private boolean needsInitialLoad = true;

    /**
     * Unlike the patient list, these options keep bitmaps in the memory cache as well as on disk.
     */
    public RoomGridAdapter(Context context, GridView gridView) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // 初始化图片加载配置
        this.options =
                new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_doctor)
                        .showImageOnLoading(R.drawable.icon_default_doctor)
                        .showImageOnFail(R.drawable.icon_default_doctor).cacheInMemory(true)
                        .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false).build();
        this.gridView = gridView;
    }

    // 查找可见项中带图片地址标记的视图
    private void preloadImages(int firstVisibleItem, int visibleItemCount) {
        // Covers positions from first up to, but not including, first plus count. For first 3 and
        // count 6 that is 3 to 8, and each must be a valid index into rooms.
        for (int i = firstVisibleItem; i < (firstVisibleItem + visibleItemCount); i++) {
            String roomPicUrl = ((RoomBean) rooms.get(i)).getRoomPic();
            if (roomPicUrl == null || roomPicUrl.equals("null")) {
                continue;
            }
            // findViewWithTag compares tags with equals, so it finds a view only if one was tagged
            // with this exact URL string.
            ImageView image = (ImageView) gridView.findViewWithTag(roomPicUrl);
        }
    }

    /**
     * 布局 包括头像，头像大小，及当前布局的大小
     * 
     * @param holder
     * @param position
     */
    private void layoutItem(RoomViewHolder holder, int position) {

        // 科室的容器大小
        LinearLayout.LayoutParams containerParams =
                new LinearLayout.LayoutParams(ScreenUtils.adaptWidth(220),
                        ScreenUtils.adaptHeight(100));
        holder.container.setLayoutParams(containerParams);

        // 科室头像的大小
        LinearLayout.LayoutParams imgParams =
                new LinearLayout.LayoutParams(ScreenUtils.adaptWidth(101), ScreenUtils
                        .adaptHeight(101));
        imgParams.gravity = Gravity.CENTER;
        imgParams.setMargins(0, ScreenUtils.adaptHeight(15), 0, ScreenUtils.adaptHeight(14));
        holder.image.setLayoutParams(imgParams);

        // 科室名字的大小
        ScreenUtils.adaptTextSize(holder.nameView, 32);

        // position / 3 gives the group of three. Positions 0 to 2 and 6 to 8 get the white
        // selector, while 3 to 5 get the grid selector.
        if ((position / 3) % 2 == 0)
            holder.container.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.common_white_bg_list_selector));
        else
            holder.container.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.doctor_list_grid_selector));

    }

    /**
     * Keeps the caller's list by reference without notifying; a null list makes getCount throw.
     */
    public void setRooms(List rooms) {
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the RoomBean; the room at a position is
        // read from the list given to setRooms.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomViewHolder holder = null;
        if (convertView == null) {
            holder = new RoomViewHolder(RoomGridAdapter.this);
            convertView = inflater.inflate(R.layout.item_roomgv, null);
            holder.image = (CircleImageView) convertView.findViewById(R.id.img_item_roomgv);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_roomgv_name);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_item_Room);
            convertView.setTag(holder);
        } else {
            holder = (RoomViewHolder) convertView.getTag();
        }

        // 将头像设置为默认的头像
        holder.image.setImageResource(R.drawable.icon_default_doctor);
        holder.image.setVisibility(View.GONE);

        // 读取科室的不同图片
        String imgUrl = ((RoomBean) rooms.get(position)).getRoomPic();
        if (imgUrl != null && !imgUrl.equals("null") && !imgUrl.equals("")) {
        }

        // Runs on every bind, not only for new cells, because the background chosen in layoutItem
        // depends on the position.
        layoutItem(holder, position);
        holder.nameView.setText(((RoomBean) rooms.get(position)).getRoomname());
        return convertView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;

        // 首次出现可见项时处理一次
        if (needsInitialLoad) {
            // The first onScroll can report zero visible items before the grid has laid out its
            // children, so the flag stays set until a real window arrives.
            if (visibleItemCount > 0) {
                preloadImages(this.firstVisibleItem, this.visibleItemCount);
                needsInitialLoad = false;
            }
        }
    }

    /**
     * Only the move to SCROLL_STATE_IDLE triggers work. It uses the window saved by the last
     * onScroll call, since this callback receives no positions.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停止滚动时处理可见项
        if (scrollState == SCROLL_STATE_IDLE)
            preloadImages(firstVisibleItem, visibleItemCount);
    }

}
