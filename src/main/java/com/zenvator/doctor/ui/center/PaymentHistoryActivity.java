/*
 * Shows the doctor's payment records as swipeable tabs, one per entry of the order_history_array
 * resource, each backed by a pull-to-refresh list with its own OrderAdapter. initViews builds the
 * pages and stores a TabHolder in each page view's tag. initData and bindEvents later fetch that
 * holder back through the tag, so they rely on initViews having run first. loadOrders is the
 * single path for fetching orders: first load, pull-to-refresh, load-more and tab switches all go
 * through it. Each response also updates the shared header with the balance and avatar. The
 * balance kept in docAccount gates the withdraw button, and a successful withdrawal empties and
 * shows the second tab.
 */
package com.zenvator.doctor.ui.center;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.adapter.TabPagerAdapter;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.PaymentOrder;
import com.zenvator.doctor.ui.center.cash.CashActivity;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.ImageLoader;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.TabLayout;

import api.PaymentListRequest;

import http.HttpRequest;

import java.util.List;
import java.util.Map;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import util.ViewUtils;

/**
 * 收款记录
 */
public class PaymentHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView headImage;
    private TextView docAccountView;
    private TabPagerAdapter tabPagerAdapter;
    private TextView incomeDescView;
    private TextView withdrawView;
    /**
     * Balance text from the latest successful response, made with String.valueOf of the docAccount
     * entry. It is null until the first load succeeds, and onClick treats that like an empty
     * value.
     */
    private String docAccount;

    /**
     * Per-tab state kept in the tag of each page's root view, which is the SmartRefreshLayout
     * itself. adapter stays null until initData fills it.
     */
    private class TabHolder {
        private SmartRefreshLayout refreshLayout;
        private ListView listView;
        private OrderAdapter adapter;
    }

    @Override
    protected void initViews() {
        initTitleBar(R.string.title_payment_record, true);
        // The right side of the title bar is reused as the link to the income description screen,
        // handled in onClick.
        incomeDescView = (TextView) findViewById(R.id.tv_top_bar_right);
        incomeDescView.setVisibility(View.VISIBLE);
        incomeDescView.setText(R.string.incomehistorydesc);

        headImage = (ImageView) findViewById(R.id.iv_head_image);
        docAccountView = (TextView) findViewById(R.id.tv_doc_account);
        withdrawView = (TextView) findViewById(R.id.withdraw_view);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabPagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        LayoutInflater inflater = LayoutInflater.from(this);
        String[] names = getResources().getStringArray(R.array.order_history_array);
        // Pages follow the array order, so index 0 is the tab whose request gets the first-tab
        // flag, and index 1 is the one shown after a withdrawal.
        for (String tab : names) {
            TabHolder holder = new TabHolder();
            // The inflated root is cast to SmartRefreshLayout, so layout_pull_refresh_list must
            // have one as its root element.
            View view = inflater.inflate(R.layout.layout_pull_refresh_list, viewPager, false);
            holder.refreshLayout = (SmartRefreshLayout) view;
            holder.listView = (ListView) holder.refreshLayout.findViewById(R.id.listview);
            EmptyLayout emptyLayout = (EmptyLayout) holder.refreshLayout.findViewById(R.id.empty_layout);
            emptyLayout.setEmptyText(R.string.no_income_data);
            // The list shows the empty layout, with the no-income text, whenever its adapter has
            // no rows.
            holder.listView.setEmptyView(emptyLayout);
            view.setTag(holder);
            tabPagerAdapter.addPage(tab, view);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_history;
    }

    @Override
    protected void initData() {
        // Attaches a fresh adapter to every tab, but only tab 0 is loaded here. The others load
        // when the pager scrolls to them.
        for (int i = 0; i < tabPagerAdapter.getCount(); i++) {
            TabHolder holder = (TabHolder) tabPagerAdapter.getPage(i).getView().getTag();
            holder.adapter = new OrderAdapter(this);
            holder.listView.setAdapter(holder.adapter);
        }
        setTopBar(FormatUtils.getArrayText(this, R.array.payment_history_top, 3), R.drawable.bg_divider);
        // Initial load of the first tab, from the top, with the loading indicator shown.
        loadOrders(0, true, true);
    }

    @Override
    protected void bindEvents() {
        // onPageScrolled fires repeatedly while a page moves, and loads the tab at position
        // whenever its adapter is still empty. This is also how a tab emptied in onActivityResult
        // gets reloaded once the pager moves to it.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                TabHolder holder = (TabHolder) tabPagerAdapter.getPage(position).getView().getTag();
                if (holder.adapter.isEmpty()) {
                    loadOrders(position, true, true);
                }
            }
        });
        for (int i = 0; i < tabPagerAdapter.getCount(); i++) {
            // Copied to a final local so each listener captures its own tab index.
            final int index = i;
            TabHolder holder = (TabHolder) tabPagerAdapter.getPage(i).getView().getTag();

            // Pulling down reloads from the top, and pulling up appends the page after the last
            // shown order. Neither shows the loading indicator, since the refresh layout already
            // animates.
            holder.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    loadOrders(index, false, false);
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    loadOrders(index, true, false);
                }
            });

            // All lists share the activity's onItemClick, which reads the order from whichever
            // list was tapped.
            holder.listView.setOnItemClickListener(this);
        }


        incomeDescView.setOnClickListener(this);
        withdrawView.setOnClickListener(this);
    }

    /**
     * Fetches one page of orders for the tab at position. refresh chooses between replacing the
     * rows and appending to them, and also picks which finish call ends the animation. refreshing
     * only controls the request's loading indicator.
     */
    private void loadOrders(int position, final boolean refresh, boolean refreshing) {
        final TabHolder holder = (TabHolder) tabPagerAdapter.getPage(position).getView().getTag();
        // The flag is true only for the first tab, so that tab's query differs from every other
        // tab's.
        PaymentListRequest request = new PaymentListRequest(this, position == 0);
        // a refresh starts from the top, loading more continues after the last shown order
        request.setLastOrderId(refresh ? "" : holder.adapter.getLastOrderId());
        request.execute(new HttpRequest.ResultCallback<Map<String, Object>>() {
            @Override
            public void onFailure(String code, String message, int flag) {
                // On failure the rows are kept as they are, and only the matching refresh or
                // load-more animation is ended in a failed state.
                showToast(message);
                if (refresh) {
                    holder.refreshLayout.finishRefresh(false);
                } else {
                    holder.refreshLayout.finishLoadMore(false);
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String code, String message, Map<String, Object> result) {
                // Rows are cleared only after new data has arrived, so a failed refresh keeps the
                // old list.
                if (refresh) {
                    holder.adapter.clear();
                }
                // A response for any tab overwrites the shared balance and avatar in the header.
                docAccount = String.valueOf(result.get("docAccount"));
                docAccountView.setText(docAccount);
                String docId = getSession().getValue("userId");
                String url = getSession().buildUrl(docId, 1, result.get("headSculpture").toString());
                ImageLoader.display(headImage, url, R.drawable.icon_default_head);
                // Unchecked cast: the request must put a List of PaymentOrder under orderList.
                List<PaymentOrder> orders = (List<PaymentOrder>) result.get("orderList");
                holder.adapter.addAll(orders);
                // Load-more stays enabled only while the tab holds at least 20 orders. For
                // example, a refresh returning 12 orders gives a count of 12 and disables it,
                // while 20 keeps it on.
                holder.refreshLayout.setEnableLoadMore(holder.adapter.getCount() >= 20);
                if (refresh) {
                    holder.refreshLayout.finishRefresh();
                } else {
                    // a page of fewer than 20 orders is the last one
                    if (orders.size() < 20) {
                        // For example, a load-more returning 7 orders ends here with no more data,
                        // while one returning 20 leaves further pages open.
                        holder.refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        holder.refreshLayout.finishLoadMore();
                    }
                }
            }
        });
        request.setShowLoading(refreshing);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reaches this branch, since the request code is not checked; in the shown
        // code that is only CashActivity. Tab 1 is emptied so that moving to it triggers a fresh
        // load through the page-scroll listener.
        if (resultCode == RESULT_OK) {
            TabHolder holder = (TabHolder) tabPagerAdapter.getPage(1).getView().getTag();
            holder.adapter.clear();
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == incomeDescView) {
            startActivity(new Intent(this, IncomeHistoryDescActivity.class));
        } else if (view == withdrawView) {
            // Withdrawal needs a positive parsed balance. For example, "0.00" or a null balance
            // shows the no-money toast, while "12.50" opens CashActivity. The text must parse as a
            // number for Float.valueOf to return.
            if (!TextUtils.isEmpty(docAccount) && Float.valueOf(docAccount) > 0.0f) {
                Intent intent = new Intent(this, CashActivity.class);
                startActivityForResult(intent, 0);
            } else {
                showToast(R.string.nomoney_not_cash);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        PaymentOrder orderBean = (PaymentOrder) adapterView.getItemAtPosition(position);
        // Orders not flagged for detail open nothing; getView disables their row layout to match.
        if (orderBean.isDetail()) {
            Intent intent = new Intent(view.getContext(), PaymentHistoryDetailActicity.class);
            // Passed under the key orderBean, which PaymentHistoryDetailActicity reads back with
            // getSerializableExtra.
            intent.putExtra("orderBean", orderBean);
            startActivity(intent);
        }
    }

    /**
     * Backs one tab's list. The layout id passed to super is not used for drawing, because getView
     * inflates its own rows.
     */
    private class OrderAdapter extends ArrayAdapter<PaymentOrder> {

        private LayoutInflater inflater;

        private OrderAdapter(Context context) {
            super(context, R.layout.item_order_info);
            inflater = LayoutInflater.from(context);
        }

        private String getLastOrderId() {
            // Cursor for load-more: the last row's order id, or an empty string when the tab has
            // no rows. With no rows, load-more asks from the top just like a refresh.
            return isEmpty() ? "" : getItem(getCount() - 1).getOrderId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderViewHolder holder;
            // A new row inflates its views once and caches them in an OrderViewHolder in its tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                holder = new OrderViewHolder();
                convertView = inflater.inflate(R.layout.item_order_info, parent, false);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                holder.typeView = (TextView) convertView.findViewById(R.id.tv_order_type);
                holder.amountView = (TextView) convertView.findViewById(R.id.tv_order_amount);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_order_time);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_patient_name);
                holder.statusView = (TextView) convertView.findViewById(R.id.tv_order_status);
                convertView.setTag(holder);
                ViewUtils.inject(convertView);
            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }

            PaymentOrder orderBean = getItem(position);
            // Income rows show the paid amount, and other rows show the order total.
            holder.amountView.setText(orderBean.isIncome() ? orderBean.getPaidAmount() : orderBean.getTotalView());
            holder.typeView.setText(orderBean.getServiceTypeName());
            holder.nameView.setText(orderBean.getServiceName());
            holder.timeView.setText(DateUtils.format(orderBean.getCreateTime()));
            holder.statusView.setText(orderBean.getBalanceStatusName());
            // The enabled state is reset on every bind, because a recycled row may still carry
            // another order's state.
            holder.itemLayout.setEnabled(orderBean.isDetail());

            return convertView;
        }

        private class OrderViewHolder {
            LinearLayout itemLayout;
            TextView amountView;
            TextView typeView;
            TextView timeView;
            TextView nameView;
            TextView statusView;
        }
    }
}
