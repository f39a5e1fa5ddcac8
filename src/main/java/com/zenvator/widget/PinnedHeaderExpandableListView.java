package com.zenvator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the group being scrolled through pinned at its
 * top; the next group's header pushes it up as it arrives.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

    private View header;
    private int headerOffset;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The group whose header is pinned, -1 when none is. */
    private int pinnedGroup() {
        if (getChildCount() == 0) {
            return -1;
        }
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        return getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL ? -1 : getPackedPositionGroup(packed);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ExpandableListAdapter adapter = getExpandableListAdapter();
        int group = pinnedGroup();
        if (adapter == null || group < 0) {
            return;
        }
        header = adapter.getGroupView(group, isGroupExpanded(group), header, this);
        header.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        headerOffset = 0;
        // The next group's header, if it is already in view, pushes the pinned one up.
        int nextFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
        int index = nextFlat - getFirstVisiblePosition();
        if (group + 1 < adapter.getGroupCount() && index >= 0 && index < getChildCount()) {
            int top = getChildAt(index).getTop();
            if (top < header.getMeasuredHeight()) {
                headerOffset = top - header.getMeasuredHeight();
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), headerOffset);
        header.draw(canvas);
        canvas.restore();
    }
}
