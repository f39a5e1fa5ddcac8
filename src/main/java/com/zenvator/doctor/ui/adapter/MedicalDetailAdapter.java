/*
 * Shows a grid of case-record image thumbnails loaded over HTTP with the user's access token;
 * tapping a cell opens a full-size viewer. Each item is an image path string, appended to the
 * application's record image base URL together with lookId. getView then adds the cell's scaled
 * height and width as query parameters. Image views are cached in ImageHolder tags. Each bind
 * attaches a LargerPictureClickListener, which reads this adapter's context, items and lookId
 * fields directly.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 病例图片列表
 */
public class MedicalDetailAdapter extends BaseAdapter {

    Context context;
    private LayoutInflater inflater;
    /**
     * Package-visible so that LargerPictureClickListener can hand it to the viewer; getView casts
     * each element to String.
     */
    List items = new ArrayList();

    private DisplayImageOptions imageOptions;
    private String imageBaseUrl = MobileMedicalApplication.getInstance().RECORDER_IMAGE_HTTPURL;
    String lookId;
    private UserPreferencesSource tokenHelper;

    public MedicalDetailAdapter(Context context, String lookId) {
        this.context = context;
        this.lookId = lookId;
        inflater = LayoutInflater.from(context);
        // Unlike the avatars, these thumbnails skip the memory cache, so each redisplay comes from
        // the disk cache or the network; the default picture covers the loading, empty and failed
        // cases.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pic_moren)
                .showImageForEmptyUri(R.drawable.pic_moren)
                .showImageOnFail(R.drawable.pic_moren)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(false)
                .build();

        tokenHelper = new UserPreferencesSource(context);
    }

    /**
     * Fixes the cell at a scaled 167 by 170 once, at inflation; the same two numbers are sent as
     * width and height in the thumbnail URL.
     */
    private void applyImageSize(ImageHolder holder) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(167), ScreenUtils.scaleHeight(170));
        holder.imageView.setLayoutParams(layoutParams);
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
        ImageHolder itemHolder;

        if (convertView == null) {
            itemHolder = new ImageHolder(this);
            convertView = inflater.inflate(R.layout.view_medical_details_gridview_item, null);
            itemHolder.imageView = (ImageView) convertView.findViewById(R.id.ivMedicalDetalisGridViewItem);
            applyImageSize(itemHolder);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ImageHolder) convertView.getTag();
        }
        // Example: item "a.jpg" with lookId "7" gives base + "a.jpg&lookId=7", to which the next
        // line adds "&height=H&width=W" using the scaled cell size.
        String url = imageBaseUrl + (String) items.get(position) + "&lookId=" + lookId;
        String imageThumbnailUrl = url + "&height=" + ScreenUtils.scaleHeight(170)
                + "&width=" + ScreenUtils.scaleWidth(167);
        if (!(url == null || url.equals(""))) {
            // The tag holds the thumbnail URL without the token.
            itemHolder.imageView.setTag(imageThumbnailUrl);
            // The token is read on every bind and appended last. Because it is part of the URI the
            // image loader keys on, a changed token leads to a new load and cache entry.
            ImageLoader.getInstance().displayImage(imageThumbnailUrl + "&token=" + tokenHelper.getAccessToken(),
                    itemHolder.imageView, imageOptions);
        } else {
            itemHolder.imageView.setImageResource(R.drawable.pic_moren);
        }
        // A new listener is set on every bind so that a recycled cell opens the position it now
        // shows.
        itemHolder.imageView.setOnClickListener(new LargerPictureClickListener(this, position));

        return convertView;
    }
}
