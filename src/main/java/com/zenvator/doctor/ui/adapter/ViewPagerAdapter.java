/*
 * Pages through a fixed list of prebuilt views. Each page's view is added to the ViewPager when
 * instantiated and removed when destroyed.
 */
package com.zenvator.doctor.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerAdapter  extends PagerAdapter{
	
	private ArrayList views;

    public ViewPagerAdapter(ArrayList views){
        this.views = views;
    }
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)views.get(position));
		
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView((View) views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the page view itself as its
		// key.
		return view==object;
	}
	
	@Override
    public int getItemPosition(Object object) {
        // Defers to PagerAdapter, which reports every page as unchanged, so pages already shown
        // are not rebuilt.
        return super.getItemPosition(object);
    }

}
