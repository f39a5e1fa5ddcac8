/*
 * Shows an organization's service packages in a pull-to-refresh list, where each package row holds
 * a nested, non-clickable list of the services it contains. initData depends on initViews having
 * already set listView and refreshLayout. initData creates the adapter, reads orgId from the
 * launching intent and starts the first load with true. Pull-to-refresh repeats the same load with
 * false. Every load replaces the adapter contents on success and closes the refresh animation on
 * success or error.
 */
package com.zenvator.doctor.ui.org;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.autolayout.widget.AutoListView;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.ServicePackage;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.EmptyLayout;

import http.HttpRequest;

import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import requests.OrgServicePkgRequest;

import util.ViewUtils;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class OrgServicePkgListActivity extends BaseActivity {

    /**
     * Each load callback closes this layout's refresh on success and on error, so a
     * pull-to-refresh never stays stuck spinning.
     */
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private ServicePkgAdapter adapter;

    /**
     * Read from the "orgId" intent extra, which getStringExtra returns as null when absent, and
     * passed unchanged as the request parameter on every load.
     */
    private String orgId;

    /**
     * bShow is only forwarded to execute: the first load from initData passes true and a
     * pull-to-refresh passes false.
     */
    private void loadData(boolean bShow) {
        OrgServicePkgRequest request = new OrgServicePkgRequest(this);
        request.setParams(orgId);
        request.setCallback(new HttpRequest.ResultCallback<List<ServicePackage>>() {
            @Override
            public void onError(String action, String msg, int code) {
                // Failure keeps the previously shown packages and closes the refresh with false so
                // the layout records it as unsuccessful.
                showToast(msg);
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(String action, String msg, List<ServicePackage> result) {
                // Clearing before addAll makes each load replace the list rather than append, so
                // repeated refreshes never duplicate packages.
                adapter.clear();
                adapter.addAll(result);
                refreshLayout.finishRefresh();
            }
        });
        request.execute(bShow);
    }

    @Override
    protected void initData() {
        // The adapter must exist before loadData runs, because the success callback writes
        // straight into it.
        adapter = new ServicePkgAdapter(this);
        listView.setAdapter(adapter);
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        loadData(true);
    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
    }

    @Override
    protected void initViews() {
        initTitleBar(R.string.smart_package_list, true);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.listView);
        // The list shows this layout whenever the adapter holds no packages, including before the
        // first load returns.
        EmptyLayout emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.setEmptyText(R.string.empty_package);
        listView.setEmptyView(emptyLayout);
        ((AutoListView)listView).setIntercept(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_service_pkg_list;
    }

    /**
     * Binds one package per row; every inflated row gets its own ServiceItemAdapter, which
     * recycling keeps and refills instead of recreating.
     */
    public static class ServicePkgAdapter extends ArrayAdapter<ServicePackage> {

        private LayoutInflater inflater;

        public ServicePkgAdapter(Context context) {
            super(context, R.layout.item_service_package);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PkgHolder ph;
            // Only a freshly inflated row builds a holder and its nested adapter; a recycled row
            // reuses both through its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_service_package, parent, false);
                ph = new PkgHolder();
                ph.name = convertView.findViewById(R.id.name);
                ph.price = convertView.findViewById(R.id.price);
                ph.serviceDays = convertView.findViewById(R.id.service_days);
                ph.serviceList = convertView.findViewById(R.id.service_list);
                ph.serviceList.setAdapter(new ServiceItemAdapter(parent.getContext()));
                convertView.setTag(ph);
                ViewUtils.inject(convertView);
            } else {
                ph = (PkgHolder) convertView.getTag();
            }
            ServicePackage pkg = getItem(position);
            ph.name.setText(pkg.getPkgName());
            ph.price.setText(FormatUtils.formatPrice(getContext(), pkg.getPrice(), R.string.item_package_price));
            // When compareDays of the service days against 0 returns -1, the row shows the
            // unlimited text; any other result formats the day count into item_package_days.
            if(FormatUtils.compareDays(pkg.getServiceDays(), 0) == -1){
                ph.serviceDays.setText(R.string.unlimited_servicing);
            } else {
                ph.serviceDays.setText(getContext().getString(R.string.item_package_days, pkg.getServiceDays()));
            }
            // A recycled row may still show another package's services, so the nested adapter is
            // emptied and refilled on every bind.
            ServiceItemAdapter sia = (ServiceItemAdapter) ph.serviceList.getAdapter();
            sia.clear();
            sia.addAll(pkg.getServiceList());
            // Asks the nested list to measure again, since its number of service rows can differ
            // from the package this row showed before.
            ph.serviceList.requestLayout();
            return convertView;
        }

        private class PkgHolder {
            TextView name;
            TextView price;
            TextView serviceDays;
            ListView serviceList;
        }

        /**
         * Inner list adapter for a package's services; it is created inside the outer getView and
         * reached again through the nested ListView's getAdapter.
         */
        private class ServiceItemAdapter extends ArrayAdapter<ServicePackage.ServiceItem> {

            public ServiceItemAdapter(Context context) {
                super(context, R.layout.item_package_service);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ServiceItemHolder ih;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package_service, parent, false);
                    ih = new ServiceItemHolder();
                    ih.serviceName = convertView.findViewById(R.id.service_name);
                    ih.count = convertView.findViewById(R.id.count);
                    ih.price = convertView.findViewById(R.id.price);
                    convertView.setTag(ih);
                    ViewUtils.inject(convertView);
                } else {
                    ih = (ServiceItemHolder) convertView.getTag();
                }

                ServicePackage.ServiceItem si = getItem(position);
                ih.serviceName.setText(si.getServiceName());
                ih.count.setText(FormatUtils.formatCount(getContext(), si.getCount()));
                ih.price.setText(FormatUtils.formatPrice(getContext(), si.getPrice(), R.string.item_service_price));
                return convertView;
            }

            @Override
            public boolean isEnabled(int position) {
                // Returning false for each position makes the service rows non-clickable and
                // non-selectable inside the package row.
                return false;
            }

            private class ServiceItemHolder {
                TextView serviceName;
                TextView count;
                TextView price;
            }
        }
    }
}
