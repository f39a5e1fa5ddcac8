/*
 * Lists the practice organizations that PracticeOrgRequest returns for the doctorId extra, or for
 * no doctorId when the extra is absent. loadData rebuilds everything on each call. The first
 * practice goes to row 0 with the default tag, an entry under review appears in a non-clickable
 * header with a tip, and other practices follow. Swiping the first row opens
 * FirstPracticeActivity, and a RESULT_OK from it reloads the list. A broadcast receiver,
 * registered in initData and unregistered in onDestroy, closes the screen on certain status
 * broadcasts.
 */
package com.zenvator.doctor.ui.center;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.PracticeBean;
import com.zenvator.widget.swipemenulistview.SwipeMenuLayout;
import com.zenvator.widget.swipemenulistview.SwipeMenuListView;

import api.PracticeOrgRequest;

import http.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import swipemenu.SwipeMenuCreator;
import swipemenu.SwipeMenuItem;

import util.ViewUtils;

/**
 * 执业机构
 */
public class PracticeOrgActivity extends BaseActivity {
    private SwipeMenuListView listView;
    private PracticeOrgAdapter adapter;
    private View headerView;
    private TextView oneLevelNameView;
    private TextView secLevelNameView;
    private TextView headerTipView;
    /**
     * Null when no doctorId extra was given, which is the only case where swiping can be enabled.
     */
    private String doctorId;

    @Override
    protected void initViews() {
        initTitleBar(R.string.title_practice_org, true);
        listView = findViewById(R.id.list_view);
        // Inflated once and kept; initData and loadData attach and detach this same view as a list
        // header rather than inflating it again.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_practice_review, listView, false);
        oneLevelNameView = headerView.findViewById(R.id.tv_org_name);
        secLevelNameView = headerView.findViewById(R.id.tv_department);
        headerTipView = headerView.findViewById(R.id.tv_header_tip);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_practice_org;
    }

    @Override
    protected void initData() {
        doctorId = getIntent().getStringExtra("doctorId");
        // The header is added before setAdapter with its tip hidden, and passed as not selectable
        // so taps on it do nothing.
        headerTipView.setVisibility(View.GONE);
        adapter = new PracticeOrgAdapter(this);
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenvator.doctor.profile.status.change");
        registerReceiver(statusReceiver, filter);
        loadData();
    }

    @Override
    protected void bindEvents() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public List<SwipeMenuItem> create(int position, int viewType) {
                List<SwipeMenuItem> menuItems = new ArrayList<>();
                // only the first practice can be swiped to apply for a change
                if (position == 0) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem();
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    deleteItem.setWidth(ViewUtils.dip2px(PracticeOrgActivity.this, 30));
                    deleteItem.setTitle(getString(R.string.apply_change_primary));
                    deleteItem.setTitleSize(ViewUtils.sp2px(PracticeOrgActivity.this, 34.0F));
                    deleteItem.setTitleColor(Color.WHITE);
                    deleteItem.setIcon(1);
                    menuItems.add(deleteItem);
                }
                return menuItems;
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuLayout.OnMenuItemClickListener() {
            @Override
            public void onItemClick(int position, SwipeMenuItem menu) {
                // The position argument is not used; adapter item 0 is sent as firstPractice. The
                // cast requires PracticeBean to implement Serializable.
                Intent intent = new Intent(PracticeOrgActivity.this, FirstPracticeActivity.class);
                intent.putExtra("firstPractice", (Serializable) adapter.getItem(0));
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads the whole list, since the request code is not checked.
        if(resultCode == RESULT_OK){
            loadData();
        }
    }

    /**
     * Fetches the practices and rebuilds the list and header from scratch. On failure only a toast
     * is shown, and the current rows stay.
     */
    private void loadData(){
        HttpRequest<Map<String, Object>> request = new PracticeOrgRequest(this, doctorId);
        request.execute(new HttpRequest.ResultCallback<Map<String, Object>>() {
            @Override
            public void onFailure(String code, String message, int data) {
                showToast(message);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String code, String message, Map<String, Object> data) {
                // Header and tip are reset first, so a reload without an inReview entry leaves no
                // stale header behind.
                headerTipView.setVisibility(View.GONE);
                listView.removeHeaderView(headerView);
                // Swiping is allowed only when no doctorId extra was given. A missing firstPractice
                // or an "inReview" entry below turns it off again.
                listView.setSwipeEnabled(TextUtils.isEmpty(doctorId));
                // Cleared before refilling, so repeated loads do not duplicate rows.
                adapter.clear();
                PracticeBean firstPractice = (PracticeBean) data.get("firstPractice");
                PracticeBean inReview = (PracticeBean) data.get("inReview");
                // Unchecked cast: otherPractice must be an ArrayList of PracticeBean when present.
                ArrayList<PracticeBean> otherPractice = (ArrayList<PracticeBean>) data.get("otherPractice");
                // Set before rows are added so getView knows whether row 0 is the first practice.
                // Without one, row 0 holds another practice and gets no tag.
                adapter.hasDefault = firstPractice != null;
                if(firstPractice != null){
                    adapter.add(firstPractice);
                } else {
                    listView.setSwipeEnabled(false);
                }
                if(inReview != null){
                    headerTipView.setVisibility(View.VISIBLE);
                    oneLevelNameView.setText(inReview.getOneLevelName());
                    secLevelNameView.setText(inReview.getSecLevelName());
                    listView.addHeaderView(headerView, null, false);
                    listView.setSwipeEnabled(false);
                }
                if(otherPractice != null && otherPractice.size() > 0){
                    adapter.addAll(otherPractice);
                }
            }
        });
        request.setShowLoading(true);
    }

    /**
     * Closes the screen when the status extra is "3", or when the comma-separated type extra
     * contains "0" or "2". For example, type "1,2" splits into 1 and 2 and finishes, while type
     * "1" keeps the screen open.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = intent.getStringExtra("status");
            if ("3".equals(status)) {
                finish();
            }
            String type = intent.getStringExtra("type");
            if (!TextUtils.isEmpty(type)) {
                String[] types = type.split(",");
                for (String s : types) {
                    if ("0".equals(s) || "2".equals(s)) {
                        finish();
                        return;
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(statusReceiver);
    }

    /**
     * Static, so it keeps no reference to the activity. loadData sets hasDefault directly through
     * the enclosing class's access to private members.
     */
    private static class PracticeOrgAdapter extends ArrayAdapter<PracticeBean> {
        private LayoutInflater inflater;
        private boolean hasDefault;

        private PracticeOrgAdapter(Context context){
            super(context, R.layout.item_practice_org);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PracticeOrgViewHolder holder;
            // A new row is inflated once and its view lookups are cached in the holder stored in
            // its tag.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.item_practice_org, parent, false);
                holder = new PracticeOrgViewHolder();
                holder.oneLevelView = convertView.findViewById(R.id.tv_org_name);
                holder.secLevelView = convertView.findViewById(R.id.tv_department);
                holder.defaultTagView = convertView.findViewById(R.id.tv_default_tag);
                convertView.setTag(holder);
                ViewUtils.inject(convertView);
            }else {
                holder = (PracticeOrgViewHolder) convertView.getTag();
            }
            PracticeBean practice = getItem(position);
            holder.oneLevelView.setText(practice.getOneLevelName());
            // The department line is optional: an empty second-level name hides it. Visibility is
            // set back explicitly for recycled rows.
            if(TextUtils.isEmpty(practice.getSecLevelName())){
                holder.secLevelView.setVisibility(View.GONE);
            }else {
                holder.secLevelView.setVisibility(View.VISIBLE);
                holder.secLevelView.setText(practice.getSecLevelName());
            }
            // Set on every bind because rows are recycled. Only position 0 shows the tag, and only
            // when it holds the first practice.
            holder.defaultTagView.setVisibility(position == 0 && hasDefault ? View.VISIBLE : View.GONE);
            return convertView;
        }

        private class PracticeOrgViewHolder {
            TextView oneLevelView;
            TextView secLevelView;
            TextView defaultTagView;
        }
    }
}
