/*
 * Shows the in-process, completed and cancelled tiered-medical records in three swipeable tabs,
 * each a pull-to-refresh list filled from its own request. The first tab loads its whole list at
 * once, while the other two page by create-time cursor in steps of 20 and allow load-more only
 * once a full page is held. Tapping a row opens the detail screen with a request code that names
 * its tab, and the result replaces, removes or reloads items in that tab's adapter. A broadcast
 * receiver, registered in initData and unregistered in onDestroy, reloads the first tab when
 * another screen reports a change.
 */
package com.zenvator.doctor.ui.org.tieredmedical;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.adapter.TabPagerAdapter;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.TieredMedicalBean;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.ImageLoader;
import com.zenvator.widget.TabLayout;

import java.util.List;

import config.ActionNames;
import http.HttpRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import request.TieredListRequest;
import request.TieredMedicalRequest;
import util.ViewUtils;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 分级诊疗处理
 */
public class TieredMedicalDealActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private TabPagerAdapter pagerAdapter;

    private TextView addButton;

    /**
     * Each tab owns a refresh layout, its list and its adapter; the first-, second- and
     * third-named fields always belong to the same tab.
     */
    private SmartRefreshLayout firstRefreshLayout;
    private ListView firstListView;
    private TieredMedicalAdapter firstAdapter;

    private SmartRefreshLayout secondRefreshLayout;
    private ListView secondListView;
    private TieredMedicalAdapter secondAdapter;

    private SmartRefreshLayout thirdRefreshLayout;
    private ListView thirdListView;
    private TieredMedicalAdapter thirdAdapter;

    /**
     * Listens for the action registered in initData. It reloads the first tab only when the
     * broadcast bean's message code equals the same constant that onActivityResult uses to keep a
     * row in the first tab.
     */
    private BroadcastReceiver detailReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The bean is read without a null check, so every sender of this action must put a
            // "tieredMedicalBean" extra.
            TieredMedicalBean medicalBean = (TieredMedicalBean) intent
                    .getSerializableExtra("tieredMedicalBean");
            if ("0126070".equals(medicalBean.getMsgCode())) {
                loadFirstTab(true);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tabs;
    }

    @Override
    protected void initViews() {
        initTitleBar(R.string.tiered_medical_manage, true);
        addButton = (TextView) findViewById(R.id.addButton);
        addButton.setText(R.string.add_tiered);
        addButton.setVisibility(View.VISIBLE);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both neighbours of the current page alive, so with three pages none
        // of the lists is destroyed while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        View emptyView;

        LayoutInflater inflater = LayoutInflater.from(this);

        // Each page root is the SmartRefreshLayout itself. It is inflated against the pager for
        // layout params but not attached, because the pager adapter adds the view. The list shows
        // its emptyFrameLayout when the adapter holds no rows.
        View firstView = inflater.inflate(R.layout.item_tabs2_list, viewPager, false);
        firstRefreshLayout = (SmartRefreshLayout) firstView;
        firstListView = (ListView) firstView.findViewById(R.id.listView);
        emptyView = firstRefreshLayout.findViewById(R.id.emptyFrameLayout);
        firstListView.setEmptyView(emptyView);

        View middleView = inflater.inflate(R.layout.item_tabs2_list, viewPager, false);
        secondRefreshLayout = (SmartRefreshLayout) middleView;
        secondListView = (ListView) middleView.findViewById(R.id.listView);
        emptyView = secondRefreshLayout.findViewById(R.id.emptyFrameLayout);
        secondListView.setEmptyView(emptyView);

        View lastView = inflater.inflate(R.layout.item_tabs2_list, viewPager, false);
        thirdRefreshLayout = (SmartRefreshLayout) lastView;
        thirdListView = (ListView) lastView.findViewById(R.id.listView);
        emptyView = thirdRefreshLayout.findViewById(R.id.emptyFrameLayout);
        thirdListView.setEmptyView(emptyView);

        // The order of addTab fixes the tab index. onActivityResult relies on index 0 being the
        // in-process tab.
        pagerAdapter.addTab(getString(R.string.in_the_process), firstView);
        pagerAdapter.addTab(getString(R.string.completed), middleView);
        pagerAdapter.addTab(getString(R.string.cancelled), lastView);
    }

    @Override
    protected void initData() {
        // Only the in-process tab hides the status badge and shows the rule line (false); the
        // completed and cancelled tabs show the current description and the badge.
        firstAdapter = new TieredMedicalAdapter(this, false);
        firstListView.setAdapter(firstAdapter);
        secondAdapter = new TieredMedicalAdapter(this, true);
        secondListView.setAdapter(secondAdapter);
        thirdAdapter = new TieredMedicalAdapter(this, true);
        thirdListView.setAdapter(thirdAdapter);

        // The adapters must exist before the loads below, because the second and third loaders
        // read their adapter's count to build the cursor and every callback writes into an
        // adapter.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionNames.getAction(26));
        registerReceiver(detailReceiver, filter);

        // The first load passes true as isLoad while the paged tabs pass false; each value goes
        // straight to the request's execute.
        loadFirstTab(true);
        loadSecondTab(true, false);
        loadThirdTab(true, false);
    }

    @Override
    protected void initListeners() {
        // The first tab only refreshes, since its request has no cursor and returns the full list.
        firstRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadFirstTab(false);
            }
        });
        // Load-more appends the next page after the last held item; refresh starts again from an
        // empty cursor and clears the list on success.
        secondRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadSecondTab(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadSecondTab(true, false);
            }
        });
        thirdRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadThirdTab(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadThirdTab(true, false);
            }
        });
        // 添加
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 marks the add screen. onActivityResult answers it by switching to
                // the first tab and reloading it.
                Intent intent = new Intent(v.getContext(), AddTieredMedicalActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        // All three lists share one click handler, which tells them apart by the parent view.
        thirdListView.setOnItemClickListener(this);
        secondListView.setOnItemClickListener(this);
        firstListView.setOnItemClickListener(this);
    }

    /**
     * Request code 0 comes from the add screen and codes 1 to 3 from the detail screen opened from
     * the first, second or third list. Any result other than RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // After a successful add, the first tab is shown and reloaded.
        if (requestCode == 0) {
            viewPager.setCurrentItem(0);
            loadFirstTab(true);
            return;
        }

        // The detail screen's returned bean carries the item's refId, which is used to find the
        // held row; the extra itself is read without a null check.
        if (data != null) {
            TieredMedicalBean medicalBean = (TieredMedicalBean) data
                    .getSerializableExtra("tieredMedicalBean");
            switch (requestCode) {
                case 1:
                    // While the bean still has the in-process message code, the row is updated in
                    // place. Otherwise it has left the first tab, so it is removed there and the
                    // completed tab is reloaded from the start.
                    if ("0126070".equals(medicalBean.getMsgCode())) {
                        replaceItem(firstAdapter, medicalBean);
                    } else {
                        firstAdapter.remove(medicalBean);
                        loadSecondTab(true, true);
                    }
                    break;

                case 2:
                    replaceItem(secondAdapter, medicalBean);
                    break;

                case 3:
                    replaceItem(thirdAdapter, medicalBean);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in initData, so the receiver is no longer
        // registered once the activity is destroyed.
        unregisterReceiver(detailReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked bean is passed whole, so the detail screen can return an updated copy under
        // the same extra key.
        Intent intent = new Intent(view.getContext(), TieredMedicalDetailActivity.class);
        intent.putExtra("tieredMedicalBean", (TieredMedicalBean) parent.getItemAtPosition(position));
        if (parent == firstListView) {
            startActivityForResult(intent, 1);
        } else if (parent == secondListView) {
            startActivityForResult(intent, 2);
        } else if (parent == thirdListView) {
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Fetches the in-process list in one request and replaces the adapter contents on success.
     * isLoad is handed to execute unchanged.
     */
    private void loadFirstTab(boolean isLoad) {
        HttpRequest<List<TieredMedicalBean>> tieredMedicalRequest = new TieredMedicalRequest(this);
        tieredMedicalRequest.setResultCallback(new HttpRequest.ResultCallback<List<TieredMedicalBean>>() {
            @Override
            public void onSuccess(String code, String message, List<TieredMedicalBean> list) {
                firstAdapter.clear();
                firstAdapter.addAll(list);
                firstRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(String code, String message, int resultType) {
                showToast(message);
                // Passing false ends the refresh animation in its failed state; the list keeps its
                // previous rows.
                firstRefreshLayout.finishRefresh(false);
            }
        });
        tieredMedicalRequest.execute(isLoad);
    }

    /**
     * Loads one page of completed records. isRefresh chooses between starting over and appending
     * after the last row, and isLoad is passed to execute.
     */
    private void loadSecondTab(boolean isRefresh, boolean isLoad) {
        TieredListRequest tieredMedicalRequest = new TieredListRequest(this, true);
        // Paging cursor: empty on refresh or with no item held, otherwise the create time of the
        // last item held. For example, with 20 items held, the next page starts after item 19's
        // create time.
        String curId = isRefresh || secondAdapter.getCount() == 0 ? "" : secondAdapter.getItem(secondAdapter.getCount() - 1).getCreateTime();
        tieredMedicalRequest.setCursor(curId);

        tieredMedicalRequest.setResultCallback(new HttpRequest.ResultCallback<List<TieredMedicalBean>>() {
            @Override
            public void onSuccess(String code, String message, List<TieredMedicalBean> list) {
                if (isRefresh) {
                    secondAdapter.clear();
                }

                secondAdapter.addAll(list);
                // Load-more is allowed only while at least one full page of 20 is held. For
                // example, a first page of 12 rows disables it, while 20 rows enable it.
                secondRefreshLayout.setEnableLoadMore(secondAdapter.getCount() >= 20);

                if (isRefresh) {
                    secondRefreshLayout.finishRefresh();
                } else if (list.size() < 20) {
                    secondRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    secondRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String code, String message, int resultType) {
                showToast(message);
                // The animation that is finished matches the gesture that started the request, so
                // a failed load-more does not end a refresh or the reverse.
                if (isRefresh) {
                    secondRefreshLayout.finishRefresh(false);
                } else {
                    secondRefreshLayout.finishLoadMore(false);
                }
            }
        });
        tieredMedicalRequest.execute(isLoad);
    }

    /**
     * Works like loadSecondTab but builds the request with false, and feeds the cancelled tab's
     * adapter and layout.
     */
    private void loadThirdTab(boolean isRefresh, boolean isLoad) {
        TieredListRequest tieredMedicalRequest = new TieredListRequest(this, false);
        // The cursor follows the same rule as the second tab: empty on refresh or with no rows,
        // otherwise the last row's create time.
        String curId = isRefresh || thirdAdapter.getCount() == 0 ? "" : thirdAdapter.getItem(thirdAdapter.getCount() - 1).getCreateTime();
        tieredMedicalRequest.setCursor(curId);

        tieredMedicalRequest.setResultCallback(new HttpRequest.ResultCallback<List<TieredMedicalBean>>() {
            @Override
            public void onSuccess(String code, String message, List<TieredMedicalBean> list) {
                if (isRefresh) {
                    thirdAdapter.clear();
                }

                thirdAdapter.addAll(list);
                thirdRefreshLayout.setEnableLoadMore(thirdAdapter.getCount() >= 20);

                if (isRefresh) {
                    thirdRefreshLayout.finishRefresh();
                } else if (list.size() < 20) {
                    thirdRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    thirdRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String code, String message, int resultType) {
                showToast(message);
                if (isRefresh) {
                    thirdRefreshLayout.finishRefresh(false);
                } else {
                    thirdRefreshLayout.finishLoadMore(false);
                }
            }
        });
        tieredMedicalRequest.execute(isLoad);
    }

    /**
     * Swaps in the updated bean at the same index as the held row with the same refId, so the row
     * keeps its place in the list. If no refId matches, the adapter is left unchanged.
     */
    private void replaceItem(TieredMedicalAdapter adapter, TieredMedicalBean medicalBean) {
        for (int i = 0; i < adapter.getCount(); i++) {
            TieredMedicalBean item = adapter.getItem(i);
            if (item.getRefId().equals(medicalBean.getRefId())) {
                adapter.remove(item);
                adapter.insert(medicalBean, i);
                break;
            }
        }
    }

    /**
     * Renders one record per row and removes rows by refId. showCurDesc picks between the
     * completed/cancelled layout and the in-process layout.
     */
    private static class TieredMedicalAdapter extends ArrayAdapter<TieredMedicalBean> {
        private boolean showCurDesc;
        private LayoutInflater inflater;
        private ActionNames appConfig;
        /**
         * Indexed by the parsed status value, so the status codes handled here run from 0 to 3;
         * the last two share the same background.
         */
        private final static int[] STATUS_BACKGROUNDS = {R.drawable.bg_diag_end, R.drawable.bg_diag_reject, R.drawable
                .bg_diag_procting, R.drawable.bg_diag_procting};

        private TieredMedicalAdapter(Context context, boolean showCurDesc) {
            super(context, R.layout.item_tiered_medical);
            this.showCurDesc = showCurDesc;
            inflater = LayoutInflater.from(context);
            appConfig = ActionNames.getInstance();
        }

        /**
         * Matches by refId instead of the list's own equality, so a bean read back from an Intent
         * extra still finds the held row. Only the first match is removed.
         */
        @Override
        public void remove(TieredMedicalBean object) {
            for (int i = 0; i < getCount(); i++) {
                TieredMedicalBean item = getItem(i);
                if (item.getRefId().equals(object.getRefId())) {
                    super.remove(item);
                    break;
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Rows are recycled: a new view is inflated and given a ViewHolder only when none is
            // passed in, otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_tiered_medical, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.imageView);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.nameTextView);
                viewHolder.timeText = (TextView) convertView.findViewById(R.id.timeTextView);
                viewHolder.descText = (TextView) convertView.findViewById(R.id.descTextView);
                viewHolder.statusText = (TextView) convertView.findViewById(R.id.statusTextView);
                convertView.setTag(viewHolder);
                ViewUtils.adapt(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            TieredMedicalBean medicalBean = getItem(position);
            // Every branch sets both the badge visibility and the description, because a recycled
            // view keeps whatever the previous row set.
            if (showCurDesc) {
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.descText.setText(medicalBean.getCurDesc());
            } else {
                viewHolder.statusText.setVisibility(View.GONE);
                viewHolder.descText.setText(getContext().getString(R.string.rule_title) + "：" + medicalBean
                        .getIntBookTypeValue());
            }

            // The status string is parsed with 0 passed as the fallback value. The same integer
            // selects both the badge background and, through String.valueOf, the label from the
            // tiered_medical_status array.
            int status = FormatUtils.parseInt(medicalBean.getStatus(), 0);
            viewHolder.statusText.setBackgroundResource(STATUS_BACKGROUNDS[status]);
            viewHolder.statusText.setText(FormatUtils.getStatusText(getContext(), R.array.tiered_medical_status, String.valueOf(status)));
            viewHolder.nameText.setText(medicalBean.getPatientName());
            viewHolder.timeText.setText(DateUtils.formatTime(medicalBean.getCurTime(), true));

            // The avatar URL is built from the patient id and stored avatar, and default_avator is
            // shown when nothing loads.
            String avatarUrl = appConfig.getAvatarUrl(medicalBean.getPatientId(), 0, medicalBean.getPatientAvatar());
            ImageLoader.load(viewHolder.avatarView, avatarUrl, R.drawable.default_avator);
            return convertView;
        }

        private class ViewHolder {
            ImageView avatarView;
            TextView nameText;
            TextView timeText;
            TextView descText;
            TextView statusText;
        }
    }
}
