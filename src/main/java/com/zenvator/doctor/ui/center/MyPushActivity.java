/*
 * Shows the user's recommendations as a paged list, ten entries per request. initHolder finds the
 * views and attaches a load-more listener built with this activity. initData then clears the list,
 * sets a fresh adapter and calls loadData. loadData sends a PushMessageTask whose reply goes to
 * handler. The page, offset, loading and items fields are package-visible and shared with the
 * handler and listener objects, which are given this activity.
 */
package com.zenvator.doctor.ui.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request.PushMessageTask;
import com.zenvator.doctor.ui.adapter.MyPushAdapter;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的推荐
 */
public class MyPushActivity extends MobileMedicalActivity {
	AutoListView listView;
	TextView emptyView;
	/**
	 * Starts at 1; loadData asks for this page number.
	 */
	int page = 1;
	int offset = 0;
	boolean loading = false;
	private Context context;
	List items = new ArrayList();

	@SuppressLint("HandlerLeak")
	private Handler handler = new PushListHandler(this);

	/**
	 * 加载数据
	 * 
	 * @param showdialog 是否显示加载框
	 */
	final void loadData(boolean showdialog) {
		// Each call builds a new task tied to handler, so every reply comes back through the same
		// handler.
		PushMessageTask pushTask = new PushMessageTask(context, handler);
		// Page size is fixed at 10, so page 2 asks for the second group of ten entries.
		pushTask.setPaging(page, 10);
		if (showdialog)
			playProgressDialog(context);
		pushTask.execute();
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.my_push, true);
		listView = (AutoListView) findViewById(R.id.my_push_lv);
		emptyView = (TextView) findViewById(R.id.tvMyPushListNull);
		initLayoutParams();
		listView.setOnLoadListener(new PushLoadMoreListener(this));
	}

	@Override
	public void bindListener() {

	}

	MyPushAdapter adapter;

	@Override
	public void initData() {
		// Empties the shared list before the first request, so entries from an earlier setup are
		// not kept.
		items.clear();
		adapter = new MyPushAdapter(context);
		listView.setAdapter(adapter);
		loadData(true);
		MobileMedicalApplication.gotoGuidPage(6, this);
	}

	@Override
	public void initLayoutParams() {
		ScreenUtils.setTextSize(emptyView, 36);
	}

	@Override
	public int getLayoutId() {
		// context is assigned here, and initData and loadData both use it, so this method must run
		// before them.
		context = this;
		return R.layout.activity_my_push;
	}

}
