/*
 * Holds the adapter's row as child 0 and one TextView per menu item after it. Measuring gives the
 * content the full width and each button its item width at the content's height. Layout then
 * places the buttons side by side starting at the right edge, off screen. SwipeMenuListView
 * scrolls this layout horizontally by up to getMenuWidth to reveal them, and calls setMenu on each
 * bind to rebuild the buttons and reset the scroll.
 */
package com.zenvator.widget.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import swipemenu.SwipeMenuItem;

/**
 * A row of a SwipeMenuListView: the adapter's row with its menu buttons laid out to its right,
 * outside the row. Swiping scrolls the layout left so that the buttons come into view.
 */
public class SwipeMenuLayout extends ViewGroup {

    /** Click on a menu button; screens implement one of the two names. */
    public interface OnMenuItemClickListener {
        /**
         * A listener may override either method. If it overrides onMenuItemClick, that is called;
         * otherwise this default forwards to onItemClick.
         */
        default void onMenuItemClick(int position, SwipeMenuItem menuItem) {
            onItemClick(position, menuItem);
        }

        default void onItemClick(int position, SwipeMenuItem menuItem) {
        }
    }

    final View contentView;
    int position;
    private int menuWidth;

    SwipeMenuLayout(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        addView(contentView);
    }

    /** Replaces the buttons by those of the row at position; clicks go to listView's listener. */
    void setMenu(final SwipeMenuListView listView, final int position, List<SwipeMenuItem> items) {
        this.position = position;
        // Drops the previous bind's buttons but keeps the content at index 0.
        while (getChildCount() > 1) {
            removeViewAt(1);
        }
        menuWidth = 0;
        for (final SwipeMenuItem item : items) {
            TextView button = new TextView(getContext());
            button.setText(item.getTitle());
            button.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTitleSize());
            }
            // Alignment 1 centres the title; any other value puts it at the start, vertically
            // centred.
            button.setGravity(item.getAlignment() == 1 ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
            button.setBackground(item.getBackground());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the open row before the listener runs. The position passed on is the
                    // one given to this setMenu call, captured by the click handler.
                    listView.closeMenu();
                    if (listView.menuItemClickListener != null) {
                        listView.menuItemClickListener.onMenuItemClick(position, item);
                    }
                }
            });
            addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            menuWidth += item.getWidth();
        }
        // A recycled row that was open comes back closed.
        scrollTo(0, 0);
    }

    int getMenuWidth() {
        return menuWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        int height = contentView.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++) {
            View button = getChildAt(i);
            button.measure(MeasureSpec.makeMeasureSpec(button.getLayoutParams().width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        int x = width;
        for (int i = 1; i < getChildCount(); i++) {
            View button = getChildAt(i);
            // With width 1080 and items 200 and 300, the buttons span 1080–1280 and 1280–1580.
            // menuWidth is then 500, so when the row is scrolled by 500 the buttons show at
            // 580–1080.
            button.layout(x, 0, x + button.getMeasuredWidth(), button.getMeasuredHeight());
            x += button.getMeasuredWidth();
        }
    }
}
