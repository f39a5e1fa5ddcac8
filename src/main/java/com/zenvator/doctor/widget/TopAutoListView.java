/*
 * A ListView that asks its refresh listener for more rows when scrolling stops with its header row
 * at the top, and keeps the list following new rows only while the last row is visible. Each
 * scroll-state change goes through onScrollStateChanged, which switches transcript mode and then
 * calls checkAutoLoad. checkAutoLoad sets loading and fires the listener. After each fetch the
 * caller must call finishLoading, then setResultSize with the number of rows received.
 * setResultSize compares that number with pageSize to pick which header texts show and whether
 * further loads may start.
 */
package com.zenvator.doctor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.StyleableAttrs;
import com.zenvator.doctor.utils.Logger;

/**
 * 顶部自动加载ListView
 */
public class TopAutoListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 加载状态
	 */
	private int loadState;
	private LayoutInflater inflater;
	private View footerView;
	private View headerView;
	private TextView loadFullView,noDataView;
	private TextView moreView;
	private ProgressBar loadingView;
	private int firstVisibleItem;
	private int scrollState;
	private boolean loading;// 是否正在刷新
	/**
	 * 没有更多数据
	 */
	private boolean noMoreData;
	private Handler handler;
	/**
	 * 刷新监听器
	 */
	private OnActionListener refreshListener;
	/**
	 * 加载更多监听器
	 */
	private WheelMarker loadListener;

	private final int stateIdle = 0;
	private final int stateRefreshing = 1;
	private final int stateLoadingMore = 2;
	private final int stateFull = 3;
	/**
	 * 是否显示加载更多
	 */
	private boolean loadEnabled =  false;
	/**
	 * 是否显示刷新
	 */
	private boolean refreshEnabled = true;
	/**
	 * 是否自动滚动
	 */
	private boolean autoScroll = true;
	/**
	 * 默认一页 40 条, 表示还有数据可以加载
	 */
	private int pageSize = 40;

	public TopAutoListView(Context context) {
		super(context);
		initView(context);
	}

	public TopAutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attribute index 0 becomes refreshEnabled; it is read before initView because the header
		// is only attached when the flag is true, while the other constructors keep the default
		// true.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.AutoListView);
		refreshEnabled = a.getBoolean(0, true);
		a.recycle();
		initView(context);
	}

	public TopAutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.topload_listview_header, null);
		loadFullView = (TextView) headerView.findViewById(R.id.loadFull);
		noDataView = (TextView) headerView.findViewById(R.id.noData);
		moreView = (TextView) headerView.findViewById(R.id.more);
		loadingView = (ProgressBar) headerView.findViewById(R.id.loading);
		// The header is attached only here, so setting refreshEnabled later through
		// setOnRefreshListener does not add it.
		if (refreshEnabled) {
			addHeaderView(headerView);
		}

		setOnScrollListener(this);
	}

	/**
	 * 自动刷新条件判断
	 */
	private void checkAutoLoad(AbsListView view, int scrollState) {
		if (!refreshEnabled)
			return;
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			try {
				// A load starts only when no fetch is in flight, the header is the first visible
				// row and more data remains; any exception from the position lookup is swallowed
				// and no load starts.
				if (!loading && view.getFirstVisiblePosition() == view.getPositionForView(headerView) && !noMoreData && loadState != stateFull) {// 第一项数据可见...
					// Stays true until finishLoading, so further idle events at the top fire no
					// duplicate requests.
					loading = true;
					notifyRefresh();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 触发刷新
	 */
	public void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onAction();
		}
	}

	/**
	 * 结束刷新
	 */
	public void finishLoading() {
		loading = false;
	}

	public int getPageSize() {
		return pageSize;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// When the last row is showing, ALWAYS_SCROLL keeps the list on new rows; otherwise
			// the mode is disabled so the user's position is not moved, and autoScroll stops the
			// same mode being set again.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (!autoScroll) {
					setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
					autoScroll = true;
				}
			} else {
				if (autoScroll) {
					setTranscriptMode(TRANSCRIPT_MODE_DISABLED);
					autoScroll = false;
				}
			}
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			if (handler != null) {
				// Sends message code 500 to the caller's handler each time a drag begins; its
				// meaning lies with that handler.
				handler.sendEmptyMessage(500);
			}
			break;
		case SCROLL_STATE_FLING:
			break;
		}
		// Runs for every state, but checkAutoLoad acts only on SCROLL_STATE_IDLE.
		checkAutoLoad(view, scrollState);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setLoadEnable(boolean enabled) {
		this.loadEnabled = enabled;
		removeFooterView(footerView);
	}

	public void setOnLoadListener(WheelMarker loadListener) {
		loadEnabled = true;
		this.loadListener = loadListener;
	}

	public void setOnRefreshListener(OnActionListener refreshListener) {
		refreshEnabled = true;
		this.refreshListener = refreshListener;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setResultSize(int size) {
		Logger.logInfo("TopAutoListView", "dev==============setResultSize=" + size);
		// With pageSize 40 and size 0, a count of 10 (header included) shows the no-data text, and
		// a count of 50 shows the full text.
		if (size == 0) {// 没有更多数据了...
			noMoreData = true;
			if (getCount() < pageSize) {
				noDataView.setVisibility(View.VISIBLE);
				loadFullView.setVisibility(View.GONE);
			} else {
				loadFullView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}
			loadingView.setVisibility(View.GONE);
			moreView.setVisibility(View.GONE);
		} else if (size > 0 && size < pageSize) {// 填充不满一页,没有更多数据可以加载了...
			noMoreData = true;
			if (getCount() < pageSize) {
				loadFullView.setVisibility(View.GONE);
			} else {
				loadFullView.setVisibility(View.VISIBLE);
			}
			loadingView.setVisibility(View.GONE);
			moreView.setVisibility(View.GONE);
			noDataView.setVisibility(View.GONE);
		} else if (size == pageSize) {// pageSize==size 还有更多数据可以加载...
			noMoreData = false;
			loadFullView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			moreView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}
		// Counting the header as position 0, this selects the row after the first size data rows;
		// for example, size 40 selects position 41.
		setSelection(size + 1);
	}

	/**
	 * Sets only the flag; the list's actual mode changes at the next idle scroll event.
	 */
	public void setTranscriptMode(boolean enabled) {
		autoScroll = enabled;
	}

}
