package com.zenvator.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs for a ViewPager: one tab per page (the adapter's page titles), the current one
 * highlighted, a click selects its page. A tab can carry a badge (a dot after its title) that
 * marks unread content.
 */
public class TabLayout extends LinearLayout {
    private static final String BADGE = " ●";
    private final List<TextView> tabs = new ArrayList<>();
    private final List<Boolean> badges = new ArrayList<>();
    private ViewPager viewPager;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(ViewPager pager) {
        this.viewPager = pager;
        removeAllViews();
        tabs.clear();
        badges.clear();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
            badges.add(false);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refresh();
            }
        });
        refresh();
    }

    public void showBadge(boolean show, int position) {
        if (position >= 0 && position < badges.size()) {
            badges.set(position, show);
            refresh();
        }
    }

    public boolean isBadgeShown(int position) {
        return position >= 0 && position < badges.size() && badges.get(position);
    }

    private void refresh() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        for (int i = 0; i < tabs.size(); i++) {
            CharSequence title = adapter == null ? "" : adapter.getPageTitle(i);
            tabs.get(i).setText(badges.get(i) ? title + BADGE : title);
            boolean current = viewPager.getCurrentItem() == i;
            tabs.get(i).setTextColor(current ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
        }
    }
}
