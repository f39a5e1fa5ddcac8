/*
 * Binds a list of article records, each a Map, to rows of a layout the caller names. The
 * constructor takes parallel arrays: keys name the Map entries for image path, title, summary,
 * author, price and a flag, and viewIds name the image, title, summary, author and price views in
 * that order. getView inflates and sizes a row once, caches its views in an ArticleViewHolder tag,
 * then loads the image through Universal Image Loader and formats the price text.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.List;
import java.util.Map;

public class ArticleAdapter extends BaseAdapter {

    private Context context;
    private List items;
    private int[] viewIds;
    private int layoutId;
    private String[] keys;
    private DisplayImageOptions options;

    /**
     * keys needs at least six entries and viewIds at least five, because getView reads up to
     * keys[5] and viewIds[4].
     */
    public ArticleAdapter(Context context, List infos, int layoutId, String[] keys, int[] viewIds) {
        this.context = context;
        this.items = infos;
        this.layoutId = layoutId;
        this.keys = keys;
        this.viewIds = viewIds;
        initImageOptions();
    }

    /**
     * Applies scaled sizes, padding and text sizes to a newly inflated row; it runs only on the
     * inflate path, so recycled rows keep these settings, and it returns the same holder so the
     * result can go straight into setTag.
     */
    private ArticleViewHolder styleViewHolder(ArticleViewHolder viewHolder) {
        LinearLayout.LayoutParams linear_hot_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(126));
        linear_hot_params.setMargins(ScreenUtils.scaleWidth(20), 0,
                ScreenUtils.scaleWidth(20), 0);
        viewHolder.layoutHot.setLayoutParams(linear_hot_params);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenUtils.scaleWidth(101), ScreenUtils.scaleHeight(101));
        viewHolder.image.setLayoutParams(params);
        viewHolder.titleView.setPadding(ScreenUtils.scaleWidth(28), 0, 0, ScreenUtils.scaleHeight(0));
        ScreenUtils.setTextSize(viewHolder.titleView, 32);
        viewHolder.authorView.setPadding(ScreenUtils.scaleWidth(28), 0, 0, ScreenUtils.scaleHeight(0));
        ScreenUtils.setTextSize(viewHolder.authorView, 26);
        viewHolder.summaryView.setPadding(0, 0, 0, ScreenUtils.scaleHeight(20));
        ScreenUtils.setTextSize(viewHolder.summaryView, 22);
        ScreenUtils.setTextSize(viewHolder.priceView, 22);
        // Shrinks the picture view to 1 pixel high while leaving it in the layout, reusing the
        // params it got from XML.
        ViewGroup.LayoutParams layoutParams = viewHolder.pictureView
                .getLayoutParams();
        layoutParams.height = 1;
        viewHolder.pictureView.setLayoutParams(layoutParams);
        return viewHolder;
    }

    private void initImageOptions() {
        // One placeholder serves for an empty URI, while loading and on failure; images are cached
        // in memory and on disk and decoded as RGB_565, which uses 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.pic_moren)
                .showImageOnLoading(R.drawable.pic_moren)
                .showImageOnFail(R.drawable.pic_moren).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
                .build();// 设置图片的配置信息
    }

    /**
     * Replaces the list reference only; the caller must trigger a redraw, and null makes getCount
     * throw.
     */
    public void setItems(List list) {
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder holder;
        if (convertView == null) {
            holder = new ArticleViewHolder(this);
            // Inflated without a parent, so the root element's XML layout attributes are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            holder.image = (ImageView) convertView.findViewById(viewIds[0]);
            holder.titleView = (TextView) convertView.findViewById(viewIds[1]);
            holder.summaryView = (TextView) convertView.findViewById(viewIds[2]);
            holder.authorView = (TextView) convertView.findViewById(viewIds[3]);
            holder.priceView = (TextView) convertView.findViewById(viewIds[4]);
            // 热门推荐头部布局
            holder.layoutHot = (LinearLayout) convertView.findViewById(R.id.ll_hot);
            holder.layoutHot1 = (LinearLayout) convertView.findViewById(R.id.ll_hot1);
            holder.pictureView = convertView.findViewById(R.id.iv_picture);
            holder.layoutHot2 = (LinearLayout) convertView.findViewById(R.id.ll_hot2);
            // styleViewHolder runs only here, so the sizing work happens once per inflated row
            // rather than on every bind.
            convertView.setTag(styleViewHolder(holder));
        } else {
            holder = (ArticleViewHolder) convertView.getTag();
        }
        Map map = (Map) items.get(position);
        // Falls back to the placeholder when the image entry is empty, null or the literal text
        // "null"; any other value is appended to the application's article image base URL.
        if (TextUtils.isEmpty((CharSequence) map.get(keys[0])) || "null".equals(map.get(keys[0]))) {
            holder.image.setImageResource(R.drawable.pic_moren);
        } else {
            String url = MobileMedicalApplication.getInstance().ARTICLE_IMAGE_HTTPURL + (String) map.get(keys[0]);
            ImageLoader.getInstance().displayImage(url, holder.image, options);
        }
        holder.titleView.setText((CharSequence) map.get(keys[1]));
        holder.summaryView.setText((CharSequence) map.get(keys[2]));
        holder.authorView.setText((CharSequence) map.get(keys[3]));
        // A flag of "1" wins over the price; otherwise the price entry must be numeric text, as
        // Float.parseFloat throws on null or other text. For example "12.5" shows as 12.5 followed
        // by the yuan string in one color, while "0" or a negative value shows the free string in
        // blue.
        if ("1".equals(map.get(keys[5]))) {
            holder.priceView.setTextColor(context.getResources().getColor(R.color.blue_01));
            holder.priceView.setText(R.string.is_buy);
        } else {
            if (Float.parseFloat((String) map.get(keys[4])) > 0) {
                holder.priceView.setTextColor(context.getResources().getColor(R.color.jine_huang));
                holder.priceView.setText((String) map.get(keys[4]) + context.getResources().getString(R.string.yuan));
            } else {
                holder.priceView.setTextColor(context.getResources().getColor(R.color.blue_01));
                holder.priceView.setText(context.getResources().getString(R.string.free));
            }
        }
        return convertView;
    }

}
