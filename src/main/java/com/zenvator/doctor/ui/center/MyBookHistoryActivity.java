/*
 * Shows a paged list of appointment records filtered by type, patient and organisation, and opens
 * a detail screen for a tapped record. initView binds the list and its empty view, initData reads
 * the filter extras, builds the adapter and starts the first load, and initListener wires item
 * taps and pull-to-refresh or load-more. loadHistory is the one path to the server: it sends the
 * filters with either blank cursor values or the createTime and faceTime of the adapter's last
 * row, then either replaces or appends rows. The filter and time-window fields are set in initData
 * and reused by every later request.
 */
package com.zenvator.doctor.ui.center;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.AppointmentItem;
import com.zenvator.doctor.bean.BookRegBean;
import com.zenvator.doctor.bean.db.MzBean;
import com.zenvator.doctor.ui.msg.bookmz.BookMzDetailActivity;
import com.zenvator.doctor.ui.msg.bookreg.BookRegDetailActivity;
import com.zenvator.utils.DateUtils;
import com.zenvator.widget.EmptyLayout;

import java.util.List;

import http.HttpRequest;
import api.AppointmentListRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import adapter.BookRegListAdapter;

/**
 * 预约历史记录列表
 */
public class MyBookHistoryActivity extends BaseActivity {

    /**
     * Pull container whose refresh and load-more gestures call loadHistory; its load-more switch
     * is recalculated after each successful load.
     */
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Holds every loaded row; its last row is the paging cursor, and when it is empty the next
     * query starts from the beginning.
     */
    private BookRegListAdapter adapter;

    /**
     * Filter values read from the launching intent; they stay null when the extras are absent and
     * are passed unchanged to each request.
     */
    private String type;
    private String orgId;
    private String patientId;
    /**
     * Time window bounds, derived only when both timeMillis and timeLimit extras exist, otherwise
     * null.
     */
    private String timeStart;
    private String timeEnd;

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.listView);

        EmptyLayout emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.setEmptyText(R.string.no_book);
        // The list shows the empty layout with the no-book text whenever the adapter holds no
        // rows.
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        adapter = new BookRegListAdapter(this, false);
        listView.setAdapter(adapter);

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        orgId = intent.getStringExtra("orgId");
        patientId = intent.getStringExtra("patientId");
        // Both extras are needed because DateUtils derives each bound from a moment and a limit
        // together; the current-time fallback of getLongExtra is never reached, since hasExtra was
        // already checked.
        if (intent.hasExtra("timeMillis") && intent.hasExtra("timeLimit")) {
            long timeMillis = intent.getLongExtra("timeMillis", System.currentTimeMillis());
            String timeLimit = intent.getStringExtra("timeLimit");
            timeStart = DateUtils.getStartTime(timeMillis, timeLimit);
            timeEnd = DateUtils.getEndTime(timeMillis, timeLimit);
        }

        String title = getIntent().getStringExtra("title");
        // Falls back to the default history title when the extra is missing or empty.
        setTitleText(TextUtils.isEmpty(title) ? getString(R.string.title_book_history) : title, true);

        /*
         * 网络请求
         */
        loadHistory(true, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_book_history;
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // Rows are cast to AppointmentItem, so the adapter
                                                // must hold only that type.
                                                AppointmentItem item = (AppointmentItem) parent.getItemAtPosition(position);
                                                // apptType 0 opens the outpatient detail, 1 or 3
                                                // opens the registration detail, and any other value
                                                // such as 2 does nothing.
                                                int apptType = item.getApptType();
                                                //门诊预约详情
                                                if (apptType == 0) {
                                                    Intent intent = new Intent(MyBookHistoryActivity.this, BookMzDetailActivity.class);
                                                    // The outpatient screen takes a MzBean copied field
                                                    // by field from the row; place becomes address and
                                                    // id becomes mzId.
                                                    MzBean mzBean = new MzBean();
                                                    mzBean.setIsHour(item.getIsHour());
                                                    mzBean.setPatientName(item.getPatientName());
                                                    mzBean.setFaceTime(item.getFaceTime());
                                                    mzBean.setPatientId(item.getPatientId());
                                                    mzBean.setAddress(item.getPlace());
                                                    mzBean.setMzId(item.getId());
                                                    intent.putExtra("model", mzBean);
                                                    startActivity(intent);
                                                //挂号预约详情
                                                } else if (apptType == 1 || apptType == 3) {
                                                    Intent intent = new Intent(MyBookHistoryActivity.this, BookRegDetailActivity.class);
                                                    // For registration, isHour becomes timeLimit,
                                                    // faceTime becomes treatDate and id is kept as id.
                                                    BookRegBean regBean = new BookRegBean();
                                                    regBean.setTimeLimit(item.getIsHour());
                                                    regBean.setPatientName(item.getPatientName());
                                                    regBean.setTreatDate(item.getFaceTime());
                                                    regBean.setPatientId(item.getPatientId());
                                                    regBean.setPlace(item.getPlace());
                                                    regBean.setId(item.getId());
                                                    intent.putExtra("model", regBean);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
        );

        // onLoadMore() loads the page after the last shown item and onRefresh() reloads from the start. Neither one
        // shows the loading dialog.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadHistory(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadHistory(true, false);
            }
        });
    }

    /**
     * 加载历史数据
     *
     * @param isRefresh 是否为下拉刷新
     * @param isLoadingShow 是否显示加载框
     */
    private void loadHistory(final boolean isRefresh, final boolean isLoadingShow) {
        AppointmentListRequest request = new AppointmentListRequest(this);
        request.setQuery(type, patientId, orgId);
        request.setTimeRange(timeStart, timeEnd);
        // A refresh or an empty adapter sends empty createTime and faceTime so the server starts
        // at the first page; otherwise the last row's values mark where the next page begins, e.g.
        // with 20 rows shown, load-more sends row 20's createTime and faceTime.
        if (isRefresh || adapter.isEmpty()) {
            request.setLastItem("", "");
        } else {
            AppointmentItem item = adapter.getLastItem();
            request.setLastItem(item.getCreateTime(), item.getFaceTime());
        }
        request.setResultCallback(new HttpRequest.ResultCallback<List<AppointmentItem>>() {
            @Override
            public void onFail(String resultCode, String err, int type) {
                // On failure the error is shown and only the matching indicator is closed with
                // success false; the rows already shown are kept.
                showToastText(err);
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String resultCode, String message, List<AppointmentItem> datas) {
                if (isRefresh) {
                    // Clearing only on refresh is what makes load-more append instead of replace.
                    adapter.clear();
                }
                adapter.setResultCode(resultCode);
                adapter.addAll(datas);
                // Load-more stays enabled only while the total row count is at least 20: a first
                // page of 12 disables it, and after pages of 20 and 5 the total of 25 keeps it
                // enabled, with the short page then handled by finishLoadMoreWithNoMoreData.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    // A short page (fewer than 20) takes finishLoadMoreWithNoMoreData(), and a full page takes finishLoadMore(). Exactly
                    // 20 still takes finishLoadMore(), even if the server has nothing more.
                    if (datas.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
        // Only the first load from initData passes true, so only that one shows the loading
        // dialog.
        request.start(isLoadingShow);
    }

}
