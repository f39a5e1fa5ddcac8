/*
 * Keeps an ordered list of title and view pairs and serves them to a ViewPager. addPage (or
 * addTab) appends a pair and notifies the pager, which then asks getCount, getPageTitle and
 * instantiateItem by position. The same View object is both the page and its key, so
 * isViewFromObject compares by identity and destroyItem detaches the view it was given.
 */
package com.zenvator.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** Pages of a ViewPager, each a view with the title its tab shows. */
public class TabPagerAdapter extends PagerAdapter {

    public static class Page {
        private final CharSequence title;
        private final View view;

        Page(CharSequence title, View view) {
            this.title = title;
            this.view = view;
        }

        public CharSequence getTitle() {
            return title;
        }

        public View getView() {
            return view;
        }
    }

    private final List<Page> pages = new ArrayList<>();

    public void addPage(CharSequence title, View view) {
        // A new page always goes at the end; the notify call makes the pager read getCount again
        // and lay out the added position.
        pages.add(new Page(title, view));
        notifyDataSetChanged();
    }

    public void addTab(CharSequence title, View view) {
        addPage(title, view);
    }

    public Page getPage(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pages.get(position).view;
        // A view that already has a parent is not added again, since ViewGroup.addView throws for
        // such a child; it is still returned as the page's key.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
