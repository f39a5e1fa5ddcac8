/*
 * Lists an organization's special services, each row showing a name, a price, valid days and a
 * nested, non-clickable price list. initData reads orgId, sets the adapter and loads with the
 * indicator on. The only way to load again is the empty layout's net-broken click; this screen has
 * no pull-to-refresh. Tapping a service opens SpecialServicePatientsActivity with the same orgId
 * and the tapped SpecialService.
 */
package com.zenvator.doctor.ui.org;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.autolayout.widget.AutoListView;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.SpecialService;
import com.zenvator.utils.FormatUtils;
import com.zenvator.widget.EmptyLayout;

import http.HttpRequest;

import java.util.List;

import requests.SpecialServicesRequest;

import util.ViewUtils;

/**
 * 特需服务
 */
public class SpecialServicesActivity extends BaseActivity {

    private ListView listView;
    private SpecialServiceAdapter adapter;

    /**
     * Kept as a field because loadData invalidates it and bindListeners attaches the retry click
     * to it.
     */
    private EmptyLayout emptyLayout;
    private String orgId;

    /**
     * Each load, including a retry from the empty layout, calls execute with true.
     */
    private void loadData() {
        SpecialServicesRequest request = new SpecialServicesRequest(this);
        request.setParams(orgId);
        request.setCallback(new HttpRequest.ResultCallback<List<SpecialService>>() {
            @Override
            public void onError(String action, String msg, int code) {
                // An error only shows the message; the adapter keeps whatever services it held.
                showToast(msg);
            }

            @Override
            public void onSuccess(String action, String msg, List<SpecialService> result) {
                // Clearing first lets a retry replace the list rather than append a second copy.
                adapter.clear();
                adapter.addAll(result);
            }
        });
        // After the request, the empty layout is invalidated so that it redraws for the current
        // state of the list.
        request.setOnPostRequestListener(new HttpRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                emptyLayout.invalidate();
            }
        });
        request.execute(true);
    }

    @Override
    protected void initData() {
        orgId = getIntent().getStringExtra("orgId");
        adapter = new SpecialServiceAdapter(this);
        listView.setAdapter(adapter);
        loadData();
    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(parent.getContext(), SpecialServicePatientsActivity.class);
                SpecialService ss = (SpecialService) parent.getItemAtPosition(position);
                intent.putExtra("orgId", orgId);
                // The service goes out as an extra, and SpecialServicePatientsActivity reads it
                // back with getSerializableExtra under the same key.
                intent.putExtra("specialService", ss);
                startActivity(intent);
            }
        });
        // A retry runs the full load again with the same orgId.
        emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    protected void initViews() {
        initTitleBar(R.string.mine_special_title, true);
        listView = findViewById(R.id.listView);
        emptyLayout = findViewById(R.id.empty_layout);
        emptyLayout.setEmptyText(R.string.empty_special_services);
        // The empty layout doubles as the retry surface, because the list shows it whenever the
        // adapter is empty.
        listView.setEmptyView(emptyLayout);
        ((AutoListView)listView).setIntercept(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_services;
    }

    /**
     * Rows are recycled with their holder in the tag; each row owns one PriceListAdapter, which is
     * refilled on every bind.
     */
    private static class SpecialServiceAdapter extends ArrayAdapter<SpecialService> {

        private LayoutInflater inflater;

        private SpecialServiceAdapter(Context context) {
            super(context, R.layout.item_special_service);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SpecialServiceHolder ssh;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_special_service, parent, false);
                ssh = new SpecialServiceHolder();
                ssh.serviceName = convertView.findViewById(R.id.service_name);
                ssh.price = convertView.findViewById(R.id.service_price);
                ssh.validDays = convertView.findViewById(R.id.valid_days);
                ssh.priceList = convertView.findViewById(R.id.price_list);
                ssh.priceList.setAdapter(new PriceListAdapter(parent.getContext()));
                convertView.setTag(ssh);
                ViewUtils.inject(convertView);
            } else {
                ssh = (SpecialServiceHolder) convertView.getTag();
            }
            SpecialService ss = getItem(position);
            ssh.serviceName.setText(ss.getServiceName());
            ssh.price.setText(FormatUtils.formatPrice(getContext(), ss.getServicePrice(), R.string.item_package_price));
            // Unlike the package list, there is no unlimited case: the valid days always go
            // straight into item_package_days.
            ssh.validDays.setText(getContext().getString(R.string.item_package_days, ss.getValidDays()));
            // A recycled row may still hold another service's prices, so the nested adapter is
            // cleared and refilled, and the nested list is then laid out again for the new row
            // count.
            PriceListAdapter pla = (PriceListAdapter) ssh.priceList.getAdapter();
            pla.clear();
            pla.addAll(ss.getPriceList());
            ssh.priceList.requestLayout();
            return convertView;
        }

        private class SpecialServiceHolder {
            TextView serviceName;
            TextView price;
            TextView validDays;
            ListView priceList;
        }

        private class PriceListAdapter extends ArrayAdapter<SpecialService.PriceItem> {

            private PriceListAdapter(Context context) {
                super(context, R.layout.item_special_price);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                PriceHolder ph;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_price, parent, false);
                    ph = new PriceHolder();
                    ph.typeName = convertView.findViewById(R.id.type_name);
                    ph.price = convertView.findViewById(R.id.price);
                    convertView.setTag(ph);
                    ViewUtils.inject(convertView);
                } else {
                    ph = (PriceHolder) convertView.getTag();
                }

                SpecialService.PriceItem pi = getItem(position);
                ph.typeName.setText(pi.getTypeName());
                ph.price.setText(FormatUtils.formatPrice(getContext(), pi.getPrice(), R.string.item_service_price));
                return convertView;
            }

            @Override
            public boolean isEnabled(int position) {
                // Price rows stay non-clickable, so a tap is not taken by a price line inside a
                // service row.
                return false;
            }

            private class PriceHolder {
                TextView typeName;
                TextView price;
            }
        }
    }
}
