/*
 * Shows a list of professional titles to pick from, with a tip header above the list and a confirm
 * button in the title bar. initData reads the TitleBean passed under the extra "title", attaches
 * PositionListAdapter and calls requestPositions. The result of that request is delivered to
 * loadHandler and its MyPositionDataCallback. A receiver for the profile status change broadcast
 * is registered in initData and unregistered in onDestroy.
 */
package com.zenvator.doctor.ui.center;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.TitleBean;
import com.zenvator.doctor.request.TitleListRequest;
import com.zenvator.doctor.ui.adapter.PositionListAdapter;
import com.zenvator.doctor.utils.ScreenUtils;

/**
 * 职务信息
 */
public class MyPositionActivity extends MobileMedicalActivity {

    /**
     * ListView
     */
    ListView positionListView;

    /**
     * ListView的Adapter
     */
    PositionListAdapter positionAdapter;

    private View headerView;

    /**
     * 菜单按钮
     */
    Button menuButton;

    /**
     * 职称信息
     */
    TitleBean titleBean;

    /**
     * 提示栏容器布局
     */
    private LinearLayout tipLayout;

    /**
     * 提示标题
     */
    private TextView tipTitle;

    /**
     * 提示内容
     */
    private TextView tipContent;

    /**
     * 取职务列表结果的Handler
     */
    Handler loadHandler = new Handler(new MyPositionDataCallback(this));

    /**
     * Wraps MyPositionSaveCallback in the same way loadHandler wraps the load callback.
     */
    Handler saveHandler = new Handler(new MyPositionSaveCallback(this));

    /**
     * 请求所有职务数据
     */
    final void requestPositions() {
        TitleListRequest request = new TitleListRequest(this, loadHandler);
        request.startAsync();
        playProgressDialog(this);
    }


    @Override
    public void bindListener() {
        // The menu button, relabelled with the ok string in initHolder, serves as the save action.
        menuButton.setOnClickListener(new MyPositionSaveClickListener(this));
    }

    /**
     * 布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_myposition;
    }

    @Override
    public void initData() {
        registerProfileReceiver();
        // Read before the adapter and the request are set up; it is null if the caller passed no
        // "title" extra.
        titleBean = (TitleBean) getIntent().getSerializableExtra("title");
        // 设置适配器
        positionAdapter = new PositionListAdapter(this);
        // This relies on initHolder having run first, because the header has to be in place before
        // the adapter is set.
        positionListView.setAdapter(positionAdapter);
        requestPositions();
    }

    @Override
    public void initHolder() {
        // 找到控件
        setSubPageTitle(R.string.personal_info_clinic_professional_label, true);
        menuButton = (Button) findViewById(R.id.btnMenu);
        menuButton.setText(R.string.ok);
        positionListView = (ListView) findViewById(R.id.myposition_listview);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Passing the list as parent with attachToRoot false lets the header use its layout
        // parameters without being attached yet.
        headerView = inflater.inflate(R.layout.myposition_list_header, positionListView, false);
        tipLayout = (LinearLayout) headerView.findViewById(R.id.myposition_tip_layout);
        tipTitle = (TextView) headerView.findViewById(R.id.myposition_tip_title);
        tipContent = (TextView) headerView.findViewById(R.id.myposition_tip_content);

        // 加HeaderView到ListView的头部，设置headers和footers时，必须在setAdapter之前
        positionListView.addHeaderView(headerView, null, false);
        initLayoutParams();
    }

    /**
     * 适配布局
     */
    @Override
    public void initLayoutParams() {
        tipTitle.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(20), ScreenUtils.scaleWidth(20));
        tipContent.setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);

        ScreenUtils.setTextSize(tipTitle, 34);
        ScreenUtils.setTextSize(tipContent, 32);
    }

    /**
     * 注销广播接收者
     */
    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy pairs with the registration in initData, so the
        // receiver does not outlive the activity.
        if (profileChangeReceiver != null) {
            unregisterReceiver(profileChangeReceiver);
        }
        super.onDestroy();
    }

    /***
     * 注册资料状态变更广播
     */
    private void registerProfileReceiver() {
        IntentFilter ifilter = new IntentFilter();
        // Only this custom action is listened for, and the broadcast must use this exact string.
        ifilter.addAction("zenvator_profile_status_change_receiver_doctor");
        registerReceiver(profileChangeReceiver, ifilter);
    }

    /**
     * 广播接收者
     */
    public BroadcastReceiver profileChangeReceiver = new MyPositionStatusReceiver(this);
}
