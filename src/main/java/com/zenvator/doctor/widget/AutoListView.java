/*
 * A pull-to-refresh list with an automatic load-more footer. Touches that start while the first
 * item is at the top are tracked in onTouchEvent and handleTouchMove, which turn the finger's
 * travel into the header's top padding and move headerState through normal, pulling, ready and
 * refreshing; updateHeaderState applies each state's text, visibility and animation. Releasing in
 * the ready state calls the refresh listener, and the caller must call finishRefresh to collapse
 * the header. When scrolling stops with the footer as the last visible row, the load listener runs
 * once, and resetLoadTrigger must be called before it can run again. setResultSize uses the page
 * size to decide whether more pages exist and which footer texts show.
 */
package com.zenvator.doctor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.StyleableAttrs;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.Date;

/**
 * Registers itself as its own scroll listener, so firstVisibleItem and scrollState are always
 * current for the touch and load-more logic.
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	private LayoutInflater inflater;

	private View footerView; // 加载更多的布局
	private TextView loadFullText;
	private TextView noDataText;
	private TextView moreText;
	private ProgressBar loadingBar;

	// 刷新回调事件
	private ActionListener refreshListener;
	// 是否加载回调事件
	private Callback loadListener;

	// 下拉刷新HeaderView
	private int headerHeight; // 下拉刷新头部布局的高度
	private View headerView;

	/**
	 * Example: with headerHeight 100 and the default 20, the header switches to release-to-refresh
	 * once the scaled drag exceeds 120.
	 */
	private int pullThreshold = 20; // 下拉超过头部高度该值时转为松开刷新状态

	private int touchStartY; // 手指按下时的屏幕纵坐标
	/**
	 * Replaced by headerHeight in init, so the 100 here never takes effect.
	 */
	private int maxHeaderOffset = 100; // 松开刷新状态下头部顶部间距的最大值
	// 默认
	private final int stateNormal = 0;
	// 下拉
	private final int statePulling = 1;
	// 松开
	private final int stateReady = 2;
	// 刷新
	private final int stateRefreshing = 3;
	// 记录图标动画的最大高度
	private int moveImageHeight;

	// 头布局原始的顶部间距
	private int headerPaddingTop;

	private int headerVisibleHeight = 0; // 第一个头布局当前可显示的高度
	private int headerState; // 记录头布局当前所处状态，有以上4种状态
	private TextView headerTitle; // 头部标题
	private TextView pullStatusText; // 下拉刷新状态
	private ImageView moveImageView; // 拖动图片
	// 屏幕上记录第一个Item的下标
	private int firstVisibleItem;
	// 当前是否为触摸状态
	private boolean touchActive;
	// 当前滚动状态，需记录当Item滚动到顶部或底部时继续滑动
	private int scrollState;
	// 是否开启刷新功能
	private boolean refreshEnabled = false;
	// 懒加载标志，防止滑动时第二次调用加载接口
	private boolean loadTriggered;
	// 是否开启自动加载更多
	private boolean loadEnabled = false;
	// 标志返回页面为空或不足一页预设值，不显示下方分页，防止重复调用分页
	private boolean noMoreData;
	// 设置滑动阻力比例
	private int dragRatio = 2;
	/**
	 * Two frames of 100 ms each, looped; started while pulling or refreshing and stopped on return
	 * to normal.
	 */
	private AnimationDrawable frameAnimation = null;

    /**
     * 页面大小
     */
    private int pageSize = 10;

    /**
     * Like the single-argument constructor, this one does not read XML attributes, so refresh and
     * load-more stay off until the setters enable them.
     */
    public AutoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 supplies refreshEnabled and index 1 supplies loadEnabled; both must be read
        // before init, which attaches the header and footer based on them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.AutoListView);
        refreshEnabled = typedArray.getBoolean(0, false);
        loadEnabled = typedArray.getBoolean(1, false);
        typedArray.recycle();
        init(context);
    }

    public AutoListView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Order matters: the header padding set in adjustLayoutSize must be in place before
     * measureView, so that headerHeight includes it and the negative top padding hides the whole
     * header.
     */
    private void init(Context context) {
        frameAnimation = new AnimationDrawable();
        frameAnimation.addFrame(
                getResources().getDrawable(R.drawable.icon_doctor_pull_change),
                100);
        frameAnimation.addFrame(
                getResources().getDrawable(R.drawable.icon_doctor_pull_normal),
                100);
        frameAnimation.setOneShot(false);

        inflater = LayoutInflater.from(context);

		footerView = inflater.inflate(R.layout.autolistview_footer, null);
        loadFullText = (TextView) footerView.findViewById(R.id.loadFull);
        noDataText = (TextView) footerView.findViewById(R.id.noData);
        moreText = (TextView) footerView.findViewById(R.id.more);
        loadingBar = (ProgressBar) footerView.findViewById(R.id.loading);

        headerView = inflater.inflate(R.layout.autolistview_header, null);
        moveImageView = (ImageView) headerView.findViewById(R.id.moveImage);
        headerTitle = (TextView) headerView
                .findViewById(R.id.autolistviewTitle);
        pullStatusText = (TextView)headerView.findViewById(R.id.pullDownStatus);

        // 调整下拉刷新控件的样式和尺寸
        adjustLayoutSize();
        moveImageView.setImageDrawable(frameAnimation);

        // 测量HeaderView并记录其高度，用于初始隐藏头部
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        maxHeaderOffset = headerHeight;

        // Saved before the header is hidden, so the refreshing state can restore the real top
        // padding later.
        headerPaddingTop = headerView.getPaddingTop();
        moveImageHeight = moveImageView.getMeasuredHeight();

        // 初始化将头部隐藏掉
        setHeaderTopPadding(-headerHeight);

        // 设置自动加载更多的Item
        if (loadEnabled) {
            // Header and footer are attached here from the XML flags. setLoadEnable and
            // setOnLoadListener can add the footer later.
            addFooterView(footerView);
        }
        // 设置刷新功能
        if (refreshEnabled) {
            // Header and footer are attached only here or through the load setters; with both
            // flags false, the list behaves like a plain ListView.
            addHeaderView(headerView);
        }
        // 滚动监听事件
        setOnScrollListener(this);
        // Turns off the platform's edge over-scroll effect, so only the header reacts to pulling
        // at the top.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Keeps the left, right and bottom padding and changes only the top. A negative value pulls
     * the header up out of view.
     */
    private void setHeaderTopPadding(int topPadding) {
		headerView.setPadding(headerView.getPaddingLeft(), topPadding,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
		headerView.invalidate();
	}


    /**
     * 根据手指移动的距离调整头部位置和下拉刷新状态
     *
     * @param event 触摸事件
     */
    private void handleTouchMove(MotionEvent event){
        // The finger travel is divided by dragRatio. Example: headerHeight 100 and a 250 px drag
        // give newHeight 125 and a top padding of 25; since 125 > 120, the state becomes ready.
        if (touchActive && refreshEnabled) {
            int newHeight = ((int) event.getY() - touchStartY) / dragRatio;
            int currentFooterTop = newHeight - headerHeight;
            switch (headerState) {
                // Only changes state here; the padding starts following the finger on the next
                // move event.
                case stateNormal:
                    if (newHeight > 0) {
                        headerState = statePulling;
                        updateHeaderState();
                    }
                    break;
                case statePulling:
                    setHeaderTopPadding(currentFooterTop);
                    if ((scrollState == SCROLL_STATE_TOUCH_SCROLL
                            || scrollState == SCROLL_STATE_IDLE)
                            && (newHeight > headerHeight + pullThreshold)) {
                        // 下拉足够远时转为松开刷新状态
                        headerState = stateReady;
                        updateHeaderState();
                    }
                    break;
                // Padding is capped at maxHeaderOffset, which equals headerHeight, so with the
                // default ratio of 2 it stops growing after about 400 px of drag. A newHeight
                // exactly equal to headerHeight + pullThreshold keeps the ready state.
                case stateReady:
                    if (currentFooterTop > maxHeaderOffset) {
                        setHeaderTopPadding(maxHeaderOffset);
                    } else {
                        setHeaderTopPadding(currentFooterTop);
                    }
                    if (newHeight > 0 && newHeight < (headerHeight + pullThreshold)) {
                        // 回退时状态转为下拉
                        headerState = statePulling;
                        updateHeaderState();
                    } else if (newHeight <= 0) {
                        headerState = stateNormal;
                        updateHeaderState();
                    }
                    break;
            }
        }
    }

    /**
     * 测量视图
     */
    private void measureView(View child) {
        // Headers inflated without a parent have no layout params, so a match-width, wrap-height
        // default is assumed.
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A zero parent spec has UNSPECIFIED mode, so the width is not constrained. A height of
        // zero or less, including WRAP_CONTENT, is measured UNSPECIFIED to get the natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 检查自动加载更多
     */
    private void checkAutoLoad(AbsListView absListView, int scrollState) {
        if (!loadEnabled) {
            return;
        }
        try {
            // Runs only when scrolling settles, and only if the footer is the last visible row, no
            // earlier load is pending, more data is expected, and no refresh is running.
            if (scrollState == SCROLL_STATE_IDLE) {
                if (!loadTriggered
                        && absListView.getLastVisiblePosition() == absListView
                        .getPositionForView(footerView) && !noMoreData && headerState != stateRefreshing) {
                    notifyLoadMore();
                    // Set after the callback returns, so a resetLoadTrigger call made
                    // synchronously inside the callback is overwritten. Reset only after the load
                    // finishes.
                    loadTriggered = true;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 根据屏幕分辨率大小，调整刷新控件的尺寸和样式
     */
    private void adjustLayoutSize(){
        // 调整下拉时缩放动画的View
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ScreenUtils.scaleByHeight(98), ScreenUtils.scaleByHeight(98));
        lp.gravity = Gravity.CENTER;
        lp.rightMargin = ScreenUtils.scaleByWidth(20);
        moveImageView.setLayoutParams(lp);
        // These paddings are part of the measured headerHeight, because init measures the header
        // after this runs.
        headerView.setPadding(0, ScreenUtils.scaleByHeight(52), 0, ScreenUtils.scaleByHeight(24));

        ScreenUtils.setTextSizeScaled(headerTitle, 28);
        ScreenUtils.setTextSizeScaled(this.pullStatusText, 22);
    }

    /**
     * Normal hides the header and collapses it to -headerHeight. Refreshing shows the whole header
     * by restoring the saved top padding.
     */
    private void updateHeaderState() {
        switch (headerState) {
            case stateNormal:
                setHeaderTopPadding(-headerHeight);
                pullStatusText.setText(R.string.autolistview_pull_to_refresh);
                headerView.setVisibility(View.GONE);
                frameAnimation.stop();
                headerVisibleHeight = 0;
                break;
            case statePulling:
                frameAnimation.start();
                pullStatusText.setText(R.string.autolistview_pull_to_refresh);
                headerView.setVisibility(View.VISIBLE);
                break;
            case stateReady:
                pullStatusText.setText(R.string.autolistview_release_to_refresh);
                headerView.setVisibility(View.VISIBLE);
                break;
            case stateRefreshing:
                headerVisibleHeight = headerHeight;
                headerView.setVisibility(View.VISIBLE);
                setHeaderTopPadding(headerPaddingTop);
                pullStatusText.setText(R.string.autolistview_refreshing);
                frameAnimation.start();
                break;
        }
    }

    /**
     * 通知刷新监听器开始刷新
     */
    public void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onAction();
        }
    }

    /**
     * 刷新已完成
     *
     * @param lastUpdateTime 上次刷新时间，当前未使用
     */
    public void finishRefresh(String lastUpdateTime) {
        // Collapses the header whatever the current state, so it is also usable to cancel a pull.
        headerState = stateNormal;
        updateHeaderState();
    }

    public void notifyLoadMore() {
        if (loadListener != null) {
            loadListener.call();
        }
    }

    public void finishRefreshNow(){
        finishRefresh(new Date().toString());
    }

    public void resetLoadTrigger(){
        loadTriggered = false;
    }

    public int getPageSize() {
        return pageSize;
    }

	/**
	 * 滚动事件，只记录当前第一个可见的Item下标
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        checkAutoLoad(view, scrollState);
    }

    /**
     * Always passes the event to ListView afterwards, so normal scrolling continues alongside the
     * header drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 仅在到顶时才可操作
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Tracking starts only when the first item is at the top.
                if (firstVisibleItem == 0) {
                    touchActive = true;
                    touchStartY = (int) event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing before the threshold collapses the header; releasing in the ready
                // state starts the refresh and notifies the listener.
                if (headerState == statePulling) {
                    headerState = stateNormal;
                    updateHeaderState();
                } else if (headerState == stateReady) {
                    headerState = stateRefreshing;
                    updateHeaderState();
                    notifyRefresh();
                }
                touchActive = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Handles a list scrolled back to the top during the same gesture; the drag is
                // then measured from this point, not from the original touch-down.
                if (firstVisibleItem == 0 && !touchActive) {
                    touchActive = true;
                    touchStartY = (int) event.getY();
                }
                handleTouchMove(event);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 根据下拉距离，改变动画图片的高度
     *
     * @param paddingTop
     *            顶部隐藏高度
     */
    public void setHeaderHeight(int paddingTop) {
        // Maps the header's top offset to the animated image's height, clamped to
        // 0..moveImageHeight. Example: headerHeight 100 (half 50), moveImageHeight 60. An offset
        // of -20 gives 30, -60 gives 0, and 20 keeps the previous height. An offset of 80 gives
        // 30, unless the image is already full height, in which case it stays at 60.
        int halfHeaderHeight = headerHeight / 2;
        int visibleHeight = moveImageHeight;
        if (paddingTop > halfHeaderHeight) {
            if (headerVisibleHeight == moveImageHeight) {
                visibleHeight = moveImageHeight;
            } else {
                visibleHeight = paddingTop - halfHeaderHeight;
            }
        } else if (paddingTop > 0) {
            visibleHeight = headerVisibleHeight;
        } else if (paddingTop > -halfHeaderHeight) {
            visibleHeight = halfHeaderHeight + paddingTop;
        } else {
            visibleHeight = 0;
        }
        if (visibleHeight > 0) {
            visibleHeight = (visibleHeight > moveImageHeight) ? moveImageHeight
                    : visibleHeight;
        } else {
            visibleHeight = 0;
        }
        headerVisibleHeight = visibleHeight;
        if (moveImageView != null && moveImageView.getLayoutParams() != null) {
            moveImageView.getLayoutParams().height = visibleHeight;
            moveImageView.requestLayout();
        }
    }

    public void setLoadEnable(boolean enable) {
        this.loadEnabled = enable;
        // The footer is removed, then added back when enable is true.
        removeFooterView(footerView);
        if (enable) {
            addFooterView(footerView);
        }
    }

    /**
     * 设置加载更多监听器，一旦设置，则强制设置加载更多
     */
    public void setOnLoadListener(Callback loadListener) {
        // The footer is added only if load-more was off, because otherwise the XML flag or
        // setLoadEnable has already attached it.
        if (!this.loadEnabled) {
            addFooterView(footerView);
        }
        this.loadEnabled = true;
        this.loadListener = loadListener;
    }

    public void setOnRefreshListener(ActionListener listener) {
        this.refreshListener = listener;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Example with pageSize 10: 10 shows the loading footer and allows the next automatic load; 4
     * or 0 sets noMoreData so no further loads trigger. With 0, the no-data text shows if the list
     * has fewer than pageSize rows, otherwise the all-loaded text. Sizes above pageSize or below
     * zero leave everything unchanged.
     */
    public void setResultSize(int size) {
        if (size == 0) {
            // 返回页面为空
            noMoreData = true;
            loadFullText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            if (this.getCount() < pageSize) {
                noDataText.setVisibility(View.VISIBLE);
            } else {
                loadFullText.setVisibility(View.VISIBLE);
            }
        } else if (size > 0 && size < pageSize) {
            // 返回页面非空
            noMoreData = true;
            if (this.getCount() < pageSize) {
                loadFullText.setVisibility(View.GONE);
            } else {
                loadFullText.setVisibility(View.VISIBLE);
            }
            loadingBar.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
        } else if  (size == pageSize) {
            // 返回页面正常，显示分页Item
            noMoreData = false;
            loadFullText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        }
    }
}
