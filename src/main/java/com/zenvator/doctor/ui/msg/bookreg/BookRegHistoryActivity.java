/*
 * Lists the AppointmentItem history for one orgId, fetched by BookRegHistoryTask and paged by
 * cursor. Each load-more sends the createTime and faceTime of the last item shown. The enableLoad
 * extra sets the mode. With it, the screen is a full pageable history; without it, load-more stays
 * off and a title-bar link opens this activity again in pageable mode. Tapping an item opens a
 * detail screen chosen by apptType, with a bean built from the item's fields.
 */
package com.zenvator.doctor.ui.msg.bookreg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.AppointmentItem;
import com.zenvator.doctor.bean.BookRegBean;
import com.zenvator.doctor.bean.db.MzBean;
import com.zenvator.doctor.ui.msg.bookmz.BookMzDetailActivity;
import com.zenvator.widget.EmptyLayout;

import java.util.List;

import http.HttpRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import historytasks.BookRegHistoryTask;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import adapter.BookRegListAdapter;

public class BookRegHistoryActivity extends BaseActivity {


    /**
     * Sent to the task and gating load-more; it comes from the enableLoad extra and defaults to
     * false.
     */
    private boolean loadEnabled;
    private BookRegListAdapter adapter;
    private String orgId;
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private TextView moreView;

    /**
     * A refresh, or any load while the list is empty, sends empty cursor values so the query
     * starts from the top. Otherwise the last item's createTime and faceTime mark where the next
     * page begins.
     */
    private void loadHistory(final boolean isRefresh, boolean isShowDialog) {
        BookRegHistoryTask task = new BookRegHistoryTask(this);
        if (isRefresh || adapter.isEmpty()) task.setParams(loadEnabled, orgId, "", "");
        else {
            AppointmentItem item = adapter.getLastItem();
            task.setParams(loadEnabled, orgId, item.getCreateTime(), item.getFaceTime());
        }
        task.setCallback(new HttpRequest.ResultCallback<List<AppointmentItem>>() {
            @Override
            public void onFailure(String code, String message, int reqId) {
                showToast(message);
                if (isRefresh) refreshLayout.finishRefresh(false);
                else refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onSuccess(String code, String message, List<AppointmentItem> data) {
                // The list is cleared only once the reply arrives, so a failed refresh keeps the
                // old items on screen.
                if (isRefresh) adapter.clear();
                adapter.addAll(data);
                // Load-more turns on only in pageable mode and after at least 20 items. For
                // example, a first reply of 20 enables it, and a reply of 12 leaves it off.
                refreshLayout.setEnableLoadMore(loadEnabled && adapter.getCount() >= 20);

                if (isRefresh) refreshLayout.finishRefresh();

                else {
                    // Fewer than 20 items in a page means the history has no more entries.
                    if (data.size() < 20) refreshLayout.finishLoadMoreWithNoMoreData();
                    else refreshLayout.finishLoadMore();
                }
            }

        });
        task.execute(isShowDialog);


    }

    @Override
    protected void initData() {
        adapter = new BookRegListAdapter(this, true);
        listView.setAdapter(adapter);


        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        loadEnabled = intent.getBooleanExtra("enableLoad", false);

        // The pageable screen gets the history title. The short view keeps the detail title and
        // shows the link to the full history.
        if (loadEnabled) setTitle(R.string.bookreg_history, true);
        else {
            setTitle(R.string.title_bookreg_detail, true);
            moreView.setText(R.string.bookreg_history);
            moreView.setVisibility(View.VISIBLE);
        }


        loadHistory(true, true);
    }

    @Override
    protected void initListeners() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // apptType 0 opens BookMzDetailActivity with an MzBean, 1 and 3 open
                // BookRegDetailActivity with a BookRegBean, and any other type does nothing. Each
                // bean holds only the fields copied here, with isHour and faceTime mapped onto the
                // names each bean uses. BookRegDetailActivity then loads the rest by id.
                AppointmentItem item = (AppointmentItem) adapterView.getItemAtPosition(position);
                int apptType = item.getApptType();
                if (apptType == 0) {
                    // 诊间预约
                    Intent intent = new Intent(BookRegHistoryActivity.this, BookMzDetailActivity.class);
                    MzBean mzBean = new MzBean();
                    mzBean.setIsHour(item.getIsHour());
                    mzBean.setPatientName(item.getPatientName());
                    mzBean.setFaceTime(item.getFaceTime());
                    mzBean.setPatientId(item.getPatientId());

                    mzBean.setAddress(item.getPlace());
                    mzBean.setMzId(item.getId());

                    intent.putExtra("model", mzBean);

                    startActivity(intent);
                } else if (apptType == 1 || apptType == 3) {
                    // 预约挂号
                    Intent intent = new Intent(BookRegHistoryActivity.this, BookRegDetailActivity.class);

                    BookRegBean b = new BookRegBean();
                    b.setTimeLimit(item.getIsHour());
                    b.setPatientName(item.getPatientName());
                    b.setTreatDate(item.getFaceTime());
                    b.setPatientId(item.getPatientId());
                    b.setPlace(item.getPlace());
                    b.setId(item.getId());

                    intent.putExtra("model", b);
                    startActivity(intent);
                }
            }
        });
        // Pull-down reloads from the top without a dialog; load-more continues from the last item.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadHistory(false, false);
            }

            // 下拉刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadHistory(true, false);
            }
        });

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new instance in pageable mode for the same orgId instead of switching
                // this one.
                Intent intent = new Intent(view.getContext(), BookRegHistoryActivity.class);
                intent.putExtra("enableLoad", true);
                intent.putExtra("orgId", orgId);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void initViews() {
        moreView = findViewById(R.id.textview_title_right);
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        listView = findViewById(R.id.listView);

        EmptyLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(R.string.bookreg_history_none);
        listView.setEmptyView(emptyLayout);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bookreg_history;
    }
}
