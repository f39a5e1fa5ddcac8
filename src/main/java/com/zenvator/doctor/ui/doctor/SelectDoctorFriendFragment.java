/*
 * Lists the doctors returned by FriendDoctorRequest and reloads them whenever a broadcast with the
 * friend-agree action arrives. initData attaches the adapter, registers the receiver and does the
 * first load, and onDestroyView unregisters the receiver, so the two calls pair over the view's
 * life. Each load replaces the whole list. Item taps go to the listener that was set before
 * initListener ran.
 */
package com.zenvator.doctor.ui.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.zenvator.base.BaseFragment;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.DoctorBean;
import com.zenvator.widget.EmptyLayout;

import http.HttpRequest;

import java.util.List;

import api.FriendDoctorRequest;

import adapter.DoctorAdapter;

/**
 * 医生好友
 */
public class SelectDoctorFriendFragment extends BaseFragment {

    private ListView listView;

    private DoctorAdapter doctorAdapter;

    private void loadData() {
        HttpRequest<List<DoctorBean>> request = new FriendDoctorRequest(getContext());
        request.setResultCallback(new HttpRequest.ResultCallback<List<DoctorBean>>() {
            @Override
            public void onFailure(String errorCode, String errorMsg, int requestType) {
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(String responseCode, String responseMsg, List<DoctorBean> response) {
                // Clearing first means a reload caused by a broadcast shows the fresh list with no
                // duplicate rows.
                doctorAdapter.clear();
                doctorAdapter.addAll(response);
            }
        });
        request.execute(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_icd_list;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.dr_list);
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.dr_empty_layout);
        emptyLayout.setCheckNetwork(false);
        emptyLayout.setEmptyText(R.string.dr_friend_empty_tip);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        doctorAdapter = new DoctorAdapter(getContext());
        listView.setAdapter(doctorAdapter);

        IntentFilter filter = new IntentFilter();
        // The action string must match the one the sender broadcasts exactly, or the list is never
        // reloaded.
        filter.addAction("com.zenvator.doctor.push.friend.new.agree");
        getContext().registerReceiver(receiver,filter);

        loadData();
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters the same receiver instance that initData registered, so it stops calling
        // loadData once the view is gone.
        getContext().unregisterReceiver(receiver);
    }

    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Created along with the fragment, so it already exists when initData registers it. Every
     * matching broadcast triggers a full reload.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };
}
