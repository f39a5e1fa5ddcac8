/*
 * Wraps the screen's adapter so that each row is a SwipeMenuLayout carrying the buttons the menu
 * creator returns, then turns horizontal drags into scrolling of that row. A touch-down records
 * its point and row and closes any other open row. A move that is mostly horizontal and past the
 * touch slop becomes a swipe, if the row has buttons and swiping is enabled; it is intercepted
 * from the children and scrolls the row. On release the row opens fully when more than half the
 * menu shows and closes otherwise; openRow tracks the single open row.
 */
package com.zenvator.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.Collections;
import java.util.List;

import swipemenu.SwipeMenuCreator;
import swipemenu.SwipeMenuItem;

/**
 * ListView whose rows open a menu of buttons when swiped to the left. The menu creator gives each
 * row its buttons (none: that row does not swipe); one row is open at a time; a row opens when
 * dragged past half its menu's width and closes otherwise.
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    /**
     * Package-private so the button handlers in SwipeMenuLayout can reach it.
     */
    SwipeMenuLayout.OnMenuItemClickListener menuItemClickListener;
    private boolean swipeEnabled = true;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * Row under the last touch-down; null when the touch hit no SwipeMenuLayout.
     */
    private SwipeMenuLayout touchedRow;
    private SwipeMenuLayout openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(SwipeMenuLayout.OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /** While false no row swipes, and an open one closes. */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        if (!swipeEnabled) {
            closeMenu();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The ListView holds the wrapper; a null adapter is passed through as null.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    void closeMenu() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        // Views that are not wrapped rows, such as ListView header and footer views, give null and
        // so never swipe.
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            touchedRow = rowAt(downX, downY);
            // Touching anywhere else, including outside all rows, closes the open row.
            if (openRow != null && openRow != touchedRow) {
                closeMenu();
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            // Intercepting routes the rest of the gesture to onTouchEvent below instead of the
            // row's children.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // |dx| must exceed both the touch slop and |dy|, so a mostly vertical drag keeps scrolling
        // the list. Once swiping is set it stays set until the release, and the parent is asked
        // not to take the gesture.
        if (!swiping && swipeEnabled && touchedRow != null && touchedRow.getMenuWidth() > 0
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (startsSwipe(ev)) {
                    // Drags start from the row's current state. With menuWidth 500 on a closed
                    // row, a finger moving from 900 to 600 gives scroll 300. On the open row, a
                    // move right by 400 gives 100. The result is clamped to 0..menuWidth.
                    int start = touchedRow == openRow ? touchedRow.getMenuWidth() : 0;
                    int x = (int) (start + downX - ev.getX());
                    touchedRow.scrollTo(Math.max(0, Math.min(x, touchedRow.getMenuWidth())), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Snaps at half the menu: 300 > 250 opens the row to 500, while 100 does not
                    // and closes it.
                    if (touchedRow.getScrollX() > touchedRow.getMenuWidth() / 2) {
                        touchedRow.scrollTo(touchedRow.getMenuWidth(), 0);
                        openRow = touchedRow;
                    } else {
                        touchedRow.scrollTo(0, 0);
                        // Forgets openRow only when it was this row that closed.
                        if (openRow == touchedRow) {
                            openRow = null;
                        }
                    }
                    // Sends the ListView a cancel copy of the release so it does not treat the
                    // gesture as a click or keep the row pressed. The copy is recycled afterwards.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Wraps each row of the screen's adapter with the menu the creator gives for its position. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = adapter.getView(position, row == null ? null : row.contentView, parent);
            // The wrapper's content is final, so when the inner adapter does not reuse the offered
            // content view, a new wrapper is made.
            if (row == null || row.contentView != content) {
                row = new SwipeMenuLayout(getContext(), content);
            }
            // The reused row is being bound to another position and setMenu scrolls it closed, so
            // it can no longer be the open row.
            if (row == openRow) {
                openRow = null;
            }
            // The creator gets the position and the inner adapter's view type. A null creator or a
            // null list leaves the row with no buttons, so it cannot swipe.
            List<SwipeMenuItem> items = menuCreator == null ? null
                    : menuCreator.create(position, adapter.getItemViewType(position));
            row.setMenu(SwipeMenuListView.this, position, items == null ? Collections.<SwipeMenuItem>emptyList() : items);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the inner adapter, so its notifyDataSetChanged reaches the ListView
            // directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
