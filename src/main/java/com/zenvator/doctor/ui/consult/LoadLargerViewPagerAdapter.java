/*
 * Pages through the full-size pictures of LoadLargerViewActivity. The page count comes from
 * pictureUrls and the pages themselves from photoViews, so both lists must have at least as many
 * entries as the pager asks for. Each page's key object is its own view.
 */
package com.zenvator.doctor.ui.consult;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 大图
 */
class LoadLargerViewPagerAdapter extends PagerAdapter {
	final LoadLargerViewActivity activity;
	
	LoadLargerViewPagerAdapter(LoadLargerViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the same view that instantiateItem returned, so removing it detaches the
		// page that the pager is dropping.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return activity.pictureUrls.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged,
		// instead of keeping stale views.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, int position) {
		// The prebuilt view is added to the container and also returned as the key, which is why
		// isViewFromObject can compare by identity.
		container.addView((View) activity.photoViews.get(position),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return activity.photoViews.get(position);

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
