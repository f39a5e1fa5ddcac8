/*
 * Shows the doctor's referral messages as a pull-to-refresh list that is always filled from the
 * local database, never straight from a server response. onResume sends a ReferralMsgListRequest
 * through ReferralListHandler. On success the handler calls saveReferrals, which writes every
 * entry to the database and then calls refreshList to re-read the full table into the adapter. A
 * pull gesture (ReferralRefreshListener) repeats the request without a progress dialog. A
 * broadcast received by ReferralChangeReceiver only re-reads the database.
 */
package com.zenvator.doctor.ui.message.referral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.ReferralDetail;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.request2.ReferralMsgListRequest;
import com.zenvator.doctor.ui.adapter.ReferralListAdapter;
import com.zenvator.doctor.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转诊消息列表
 */
public class DoctorReferralListActivity extends MobileMedicalActivity implements AdapterView.OnItemClickListener {

    /**
     * Package-visible because ReferralListHandler calls finishRefreshNow on it after every
     * response.
     */
    AutoListView listView;

    private TextView emptyView;

    private Context context;

    private ReferralListAdapter adapter;

    /**
     * Replaced on each refreshList by the database query result, which may be null.
     */
    private List referrals;

    /**
     * 列表的请求后获取更换数据Handler
     */
    Handler handler = new ReferralListHandler(this);

    /**
     * 刷新本地消息广播
     */
    public BroadcastReceiver receiver = new ReferralChangeReceiver(this);

    /**
     * The adapter only ever receives data here, as the whole database list. The background
     * switches on row count: 3 rows give the gray list colour, while 0 rows or a null result give
     * the translucent drawable.
     */
    final void refreshList() {
        referrals = NewDBHelper.getInstance(context).queryReferralDetailList();
        adapter.setReferrals(referrals);
        adapter.notifyDataSetChanged();
        if (referrals != null && referrals.size() > 0) {
            listView.setBackgroundResource(R.color.list_gray);
        } else {
            listView.setBackgroundResource(R.drawable.translucent_background);
        }
    }

    /**
     * Each JSON entry becomes one saved ReferralDetail; a response without a "list" array saves
     * nothing. "msgId" is stored both as a long id and as a string, so a non-numeric value such as
     * "abc" gives id 0 but msgId "abc". A JSONException can only come from parsing the top-level
     * object, and refreshList still runs after the catch, so the list shows whatever is already
     * stored.
     */
    void saveReferrals(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            JSONArray referralList = responseObject.optJSONArray("list");
            for (int i = 0; referralList != null && i < referralList.length(); i++) {
                JSONObject referralObj = referralList.optJSONObject(i);
                ReferralDetail referralDetail = new ReferralDetail();
                referralDetail.setDoctorId(referralObj.optString("createBy"));
                referralDetail.setDoctorName(referralObj.optString("createName"));
                referralDetail.setAvatar(referralObj.optString("avatar"));
                referralDetail.setDescription(referralObj.optString("msgDesc"));
                referralDetail.setHandleTime(referralObj.optString("createTime"));
                referralDetail.setPatientId(referralObj.optString("patientId"));
                referralDetail.setPatientName(referralObj.optString("patientName"));
                referralDetail.setId(referralObj.optLong("msgId"));
                referralDetail.setMsgId(referralObj.optString("msgId"));
                NewDBHelper.getInstance(context).saveReferralDetailAndDoctor(referralDetail, context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        refreshList();
    }

    /**
     * The progress dialog opened here is closed by ReferralListHandler whatever message code comes
     * back.
     */
    void requestReferrals(boolean showProgress) {
        ReferralMsgListRequest request = new ReferralMsgListRequest(handler, context);
        request.sendRequest();
        if (showProgress) {
            playProgressDialog(context);
        }
    }

    /**
     * context is assigned in getLayoutId; the null check skips registration if it is not yet set.
     */
    private void registerChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("zenvator_push_referral_change_receiver_doctor");
        if (context != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void bindListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        // initHolder and initData both dereference context, so they rely on this assignment having
        // happened first.
        context = this;
        return R.layout.activity_doctor_referral_list;
    }

    @Override
    public void initData() {
        adapter = new ReferralListAdapter(context);
        referrals = new ArrayList();

        listView.setAdapter(adapter);
        // Shows the cached rows at once, before the network request made in onResume returns.
        refreshList();

        // Registered once here and paired with the unregisterReceiver call in onDestroy.
        registerChangeReceiver();
    }

    @Override
    public void initHolder() {
        setSubPageTitle(context.getResources().getString(R.string.doctor_initiate_referral), true);

        listView = (AutoListView) findViewById(R.id.lv_main);
        emptyView = (TextView) findViewById(R.id.tv_no_result);

        //刷新
        listView.setOnRefreshListener(new ReferralRefreshListener(this));
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen updates the home message state through the database helper.
        NewDBHelper.getInstance(context).updateHomeMessage(1, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen fetches again with a progress dialog, including the first
        // start.
        requestReferrals(true);
    }
}
