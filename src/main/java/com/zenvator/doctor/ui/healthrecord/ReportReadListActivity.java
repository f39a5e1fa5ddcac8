/*
 * Shows the interpretation entries for one report as a paged pull-to-refresh list. The patient id
 * and the report id ("id" extra) come from the intent. loadData sends them together with a cursor
 * taken from the last row's interpretation id, then adds the returned ReportReadInfo page to
 * ReportAdapter. ReportAdapter draws each entry one of two ways, depending on whether its doctor
 * id matches the userId held by the ActionNames instance. A failure with status 2010 closes the
 * screen and returns an isDelete result to its caller.
 */
package com.zenvator.doctor.ui.healthrecord;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.DoctorBean;
import com.zenvator.doctor.bean.ReportReadInfo;
import com.zenvator.doctor.ui.contacts.DoctorInfoActivity;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.ImageLoader;
import com.zenvator.widget.EmptyLayout;

import http.HttpRequest;

import util.ViewUtils;

import config.ActionNames;

import java.util.List;

import api.ReportReadListRequest;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 检验报告解读列表界面
 *
 */
public class ReportReadListActivity extends BaseActivity {

    private String patientId;
    private String reportId;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private ReportAdapter adapter;

    /**
     * An ArrayAdapter that recycles row views through a holder kept in each view's tag. It is a
     * non-static inner class, so the avatar click can call this activity's startActivity directly.
     */
    private class ReportAdapter extends ArrayAdapter<ReportReadInfo> {

        private LayoutInflater inflater;
        private ActionNames userSession;

        /**
         * The load-more cursor is the report interpretation id of the last row. When the list is
         * empty it is an empty string, which asks for the first page.
         */
        private String getLastInterId() {
            return isEmpty() ? "" : getItem(getCount() - 1).getReportInterId();
        }

        @Override

        public View getView(int position, View convertView, ViewGroup parent) {
            ReportViewHolder holder;
            // Only a newly inflated row gets its holder built and ViewUtils.adaptView applied.
            // Recycled rows reuse the holder from their tag and skip both steps.
            if (convertView == null) {
                holder = new ReportViewHolder();
                convertView = inflater.inflate(2131493143, parent, false);
                holder.container = convertView.findViewById(R.id.container);
                holder.avatar = convertView.findViewById(R.id.avatar);
                holder.doctorName = convertView.findViewById(R.id.doctorName);
                holder.hospitalName = convertView.findViewById(R.id.hospitalName);
                holder.roomName = convertView.findViewById(R.id.roomName);
                holder.doctorTitle = convertView.findViewById(R.id.doctorTitle);
                holder.doctorExports = convertView.findViewById(R.id.doctorExports);
                holder.reportTime = convertView.findViewById(R.id.reportTime);
                holder.typeLabel = convertView.findViewById(R.id.typeLabel);
                holder.content = convertView.findViewById(R.id.reportContent);
                convertView.setTag(holder);

                ViewUtils.adaptView(convertView);
            } else {
                holder = (ReportViewHolder) convertView.getTag();
            }

            final ReportReadInfo info = getItem(position);
            String doctorId = info.getDoctorId();

            // An entry whose doctor id equals the session userId hides the doctor block and gets
            // one type label. Any other doctor's entry shows the block, gets the other label, and
            // fills in avatar, names, room and expertise.
            if (userSession.getString("userId").equals(doctorId)) {
                holder.container.setVisibility(View.GONE);
                holder.typeLabel.setText(2131755871);
            } else {
                // The container is set VISIBLE explicitly because a recycled row may have been
                // hidden while it showed the current user's entry.
                holder.container.setVisibility(View.VISIBLE);
                holder.typeLabel.setText(2131755873);

                // Builds the avatar URL with userSession.getImageUrl from the doctor id, the value
                // 1 and the stored avatar. ImageLoader shows a placeholder drawable resource until
                // the image loads.
                String avatar = userSession.getImageUrl(info.getDoctorId(), 1, info.getAvatar());
                ImageLoader.displayImage(holder.avatar, avatar, 2131231630);

                holder.doctorName.setText(info.getDoctorName());
                holder.hospitalName.setText(info.getHospitalName());

                String roomName = info.getRoomName();
                holder.roomName.setText(roomName);
                // TextUtils.isEmpty treats both null and "" as empty, so a missing room name hides
                // its view instead of leaving a blank line.
                holder.roomName.setVisibility(!TextUtils.isEmpty(roomName) ? View.VISIBLE : View.GONE);

                holder.doctorExports.setText(info.getDoctorExports());
            }

            // Time, content and title are set in both branches, so a recycled row never shows
            // values left over from its previous entry.
            holder.reportTime.setText(DateUtils.formatTime(info.getReportInterTime(), false));
            holder.content.setText(info.getReportInterContent());
            holder.doctorTitle.setText(info.getDoctorTitle());

            // A new listener is attached on every bind and captures this row's info, so a recycled
            // row opens the right doctor. The DoctorBean it sends carries only the doctor id,
            // along with desktop set to false.
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorBean doctorBean = new DoctorBean();
                    doctorBean.setId(info.getDoctorId());
                    Intent intent = new Intent(view.getContext(), DoctorInfoActivity.class);
                    intent.putExtra("doctor_bean", doctorBean);
                    intent.putExtra("desktop", false);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        private class ReportViewHolder {
            LinearLayout container;
            ImageView avatar;
            TextView doctorName;
            TextView hospitalName;
            TextView roomName;
            TextView doctorTitle;
            TextView doctorExports;
            TextView reportTime;
            TextView typeLabel;
            TextView content;
        }

        /**
         * The layout passed to super is the same one getView inflates. Since getView does its own
         * inflation and binding, ArrayAdapter's default view creation is not used.
         */
        private ReportAdapter(Context context) {
            super(context, 2131493143);
            this.inflater = LayoutInflater.from(context);
            this.userSession = ActionNames.getInstance();
        }
    }


    private void loadData(final boolean isRefresh, boolean isShowProgress) {
        final ReportReadListRequest request = new ReportReadListRequest(this);
        // A refresh sends an empty cursor. Load-more sends getLastInterId(), the interpretation id
        // of the last row shown.
        String loadNumber = isRefresh ? "" : adapter.getLastInterId();
        // The argument order here is report id, patient id, cursor, which differs from the record
        // requests.
        request.setParams(reportId, patientId, loadNumber);
        request.setCallback(new HttpRequest.ResultCallback<List<ReportReadInfo>>() {
            @Override
            public void onSuccess(String s, String desc, List<ReportReadInfo> items) {
                if (isRefresh) {
                    adapter.clear();
                }
                adapter.addAll(items);
                // Load-more turns on only once at least 20 entries are held. For example, a first
                // page of 6 leaves it off.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    // A short load-more page, for example 14 entries, marks no more data. A full
                    // page of 20 allows another request.
                    if (items.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFail(String s, String desc, int status) {
                showMessage(desc);
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }

                // When status equals 2010, the screen returns RESULT_OK with isDelete set to true
                // and finishes. The gesture's finish call above still runs first, so the refresh
                // indicator is stopped either way.
                if (status == 2010) {
                    Intent intent = new Intent();
                    intent.putExtra("isDelete", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        request.send(isShowProgress);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        patientId = intent.getStringExtra("patientId");
        // The report id is read from the "id" extra, the same key the record list screens use for
        // a tapped item's id.
        reportId = intent.getStringExtra("id");

        adapter = new ReportAdapter(this);
        listView.setAdapter(adapter);
        // The first load shows progress. Later loads come from gestures and pass false.
        loadData(true, true);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData(true, false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false, false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 2131492981;
    }

    /**
     * This screen adds no header view and no row click listener, so rows only react through the
     * avatar listener set in getView.
     */
    @Override
    protected void initView() {
        setTitleBar(2131756293, true);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.listView);

        EmptyLayout emptyLayout = findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyText(2131756439);
        listView.setEmptyView(emptyLayout);
    }
}
