/*
 * Pages through a list of prebuilt Views in a ViewPager, using each View itself as its page's key
 * object. instantiateItem adds the view to the pager and returns it, and isViewFromObject matches
 * by identity. destroyItem removes the same view.
 */
package com.zenvator.doctor.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter2 extends PagerAdapter {
//界面列表
	List views;

	/**
	 * Keeps the list by reference; every element must be a View, since it is cast when added and
	 * removed.
	 */
	public ViewPagerAdapter2(List views) {
		this.views = views;
	}

	@Override
	//销毁position位置的界面
	public void destroyItem(View container, int position, Object object) {
		// The page object is the view itself, so it is removed directly.
		((ViewPager) container).removeView((View) object);
	}

	@Override
	//获取当前窗体界面数
	public int getCount() {
		return views.size();
	}

	//返回POSITION_NONE，数据变化时重新创建所有界面
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		if (views.size() > 0) {
			((ViewPager) container).addView((View) views.get(position), 0);
		}

		return views.get(position);
	}



	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		}

}
