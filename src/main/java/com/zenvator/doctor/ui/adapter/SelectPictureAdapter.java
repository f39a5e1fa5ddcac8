/*
 * Backs the picture grid: each cell shows a local file path through ImageLoader, with a check mark
 * drawn from selectedIndexes. The path list, selected paths, selected index strings and maxSelect
 * are package-visible because PictureCheckListener, attached to cells only when sourceTag is
 * "SelectPictureActivity", changes them directly on click. release empties and drops the path
 * lists, so it must be the last call.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.MediaFileManager;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片的adapter，用于SelectPictureActivity中
 */
public class SelectPictureAdapter extends BaseAdapter {

	Context context;

	LayoutInflater inflater;

	List paths = new ArrayList();

	/**
	 * Paths in the order they were picked; getSelectedPaths hands out this same list, not a copy.
	 */
	List selectedPaths = new ArrayList();

	// 选择照片的位置索引
	List selectedIndexes = new ArrayList();

	/**
	 * Upper bound on selectedPaths enforced by PictureCheckListener; set together with the paths.
	 */
	int maxSelect;

	private String sourceTag;

	// 图片加载参数配置
	private DisplayImageOptions pictureOptions;

	public SelectPictureAdapter(Context context, String sourceTag) {
		super();
		this.context = context;
		this.sourceTag = sourceTag;
		inflater = LayoutInflater.from(this.context);

		// Memory caching is off, so the grid relies on the disk cache; loading, an empty URI and a
		// failure all show pic_moren.
		pictureOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_moren)
				.showImageForEmptyUri(R.drawable.pic_moren)
				.showImageOnFail(R.drawable.pic_moren)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(false)
				.build();
	}

	public List getSelectedPaths() {
		return selectedPaths;
	}

	PictureClickCallback selectListener;

	public void setSelectListener(PictureClickCallback selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * Replaces the path list and the limit but leaves selectedPaths and selectedIndexes untouched.
	 */
	public void setPaths(List paths, int maxSelect) {
		this.paths = paths;
		this.maxSelect = maxSelect;
	}

	/**
	 * After this, paths is null and getCount would throw, so the adapter must not be bound again.
	 */
	public void release() {
		if (null != selectedPaths) {
			selectedPaths.clear();
			selectedPaths = null;
		}
		if (null != paths) {
			paths.clear();
			paths = null;
		}
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PictureItemHolder holder = null;
		if (convertView == null) {
			holder = new PictureItemHolder(this);
			convertView = inflater.inflate(
					R.layout.view_select_picture_gridview_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imgSelectPic);
			holder.checkView = (ImageView) convertView
					.findViewById(R.id.imgSelectPicCheck);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ScreenUtils.scaleWidth(160), ScreenUtils.scaleHeight(200));
			holder.imageView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (PictureItemHolder) convertView.getTag();
		}

		// 仅在SelectPictureActivity中可点选
		if ("SelectPictureActivity".equals(sourceTag)) {
			// A new listener is made on every bind so it always carries the cell's current
			// position after recycling.
			holder.imageView.setOnClickListener(new PictureCheckListener(this,
					holder.checkView, position));
		}

		// 选中的位置显示勾选标记
		if (selectedIndexes.contains(Integer.valueOf(position).toString()
				.trim()))
			holder.checkView.setVisibility(View.VISIBLE);
		else
			holder.checkView.setVisibility(View.GONE);

		// The entry "add" is not a file; its cell just shows the pic_moren placeholder.
		if (!"add".equals(paths.get(position))) {
			holder.imageView.setImageResource(R.drawable.pic_moren);
			String url = "file://" + (String) paths.get(position);
			if (null == url || url.equals(""))
				return convertView;
			// Tags the image view with its file URL; the placeholder set just above replaces any
			// picture left from a recycled cell before the EXIF rotation and the load.
			holder.imageView.setTag(url);
			// 先进行exif旋转矫正
			MediaFileManager.applyExifRotation((String) paths.get(position), holder.imageView);
			ImageLoader.getInstance()
					.displayImage(url, holder.imageView, pictureOptions);
		} else {
			holder.imageView.setImageResource(R.drawable.pic_moren);
		}
		return convertView;
	}
}
