/*
 * Lets the user pick a reply template from two tabbed lists and returns the chosen text to the
 * caller. initView builds the pager pages and their lists, and initData attaches an adapter to
 * each list and calls loadData, which fills both adapters from one TemplateListRequest. The
 * "YuYue" and "BingQing" entries of the result map feed the two tabs, and a tap on any row returns
 * its content with RESULT_OK. Template management opens in another screen; an OK result from it,
 * or a net-broken click on either empty layout, triggers a reload.
 */
package com.zenvator.doctor.ui.consult;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvator.adapter.TabPagerAdapter;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.TemplateBean;
import com.zenvator.doctor.ui.center.TemplateSettingActivity;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.TabLayout;

import java.util.List;
import java.util.Map;

import http.HttpRequest;

import centerrequest.TemplateListRequest;

import adapter.TemplateAdapter;

public class TemplateReplyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView backButton;
    private TextView manageButton;

    /**
     * Both adapters are created in initData, after initView has found the lists they are attached
     * to.
     */
    private TemplateAdapter yuYueAdapter;
    private TemplateAdapter bingQingAdapter;
    // *******预约和病情
    private ListView yuYueList;
    private EmptyLayout yuYueEmpty;
    private ListView bingQingList;
    private EmptyLayout bingQingEmpty;

    /**
     * Each successful call clears both adapters and refills them, so repeated loads never
     * duplicate rows; a key missing from the map leaves its tab empty.
     */
    private void loadData() {
        HttpRequest<Map<String, List<TemplateBean>>> request = new TemplateListRequest(this);
        request.setCallback(new HttpRequest.ResultCallback<Map<String, List<TemplateBean>>>() {
            @Override
            public void onFailure(String code, String msg, int taskId) {
                showError(msg);
            }

            @Override
            public void onSuccess(String code, String msg, Map<String, List<TemplateBean>> data) {
                yuYueAdapter.clear();
                if (data.containsKey("YuYue")) {
                    yuYueAdapter.addAll(data.get("YuYue"));
                }
                bingQingAdapter.clear();
                if (data.containsKey("BingQing")) {
                    bingQingAdapter.addAll(data.get("BingQing"));
                }
            }
        });
        // Runs once the request finishes and redraws both empty layouts so they match the new list
        // state.
        request.setOnPostRequestListener(new HttpRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                yuYueEmpty.invalidate();
                bingQingEmpty.invalidate();
            }
        });
        request.execute(true);
    }

    @Override
    protected void initData() {
        manageButton.setText(R.string.register_manager);
        yuYueAdapter = new TemplateAdapter(this);
        yuYueList.setAdapter(yuYueAdapter);
        bingQingAdapter = new TemplateAdapter(this);
        bingQingList.setAdapter(bingQingAdapter);

        loadData();
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        manageButton.setOnClickListener(this);
        // The activity itself handles clicks for both buttons and both empty layouts, so onClick
        // tells them apart by identity.
        yuYueEmpty.setOnNetBrokenClickListener(this);
        bingQingEmpty.setOnNetBrokenClickListener(this);
        yuYueList.setOnItemClickListener(this);
        bingQingList.setOnItemClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads, since the settings screen is the only one started for a result
        // here.
        if(resultCode == RESULT_OK){
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == manageButton) {
            // When offline the settings screen is not opened, and a toast explains why.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showToast(R.string.wifi_close);
                return;
            }
            Intent intent = new Intent(this, TemplateSettingActivity.class);
            startActivityForResult(intent,0);
        }else if (v == backButton){
            finish();
        }else if(v == yuYueEmpty || v == bingQingEmpty){
            loadData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Disables further clicks on the list so a quick second tap cannot return a second result
        // before finish takes effect.
        parent.setClickable(false);
        Intent intent = new Intent();
        intent.putExtra("content", ((TemplateBean) parent.getItemAtPosition(position)).getContent());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initView() {
        initTitle(R.string.register_reply_template, false);
        backButton = (TextView) findViewById(R.id.tv_left);
        backButton.setVisibility(View.VISIBLE);
        manageButton = (TextView) findViewById(R.id.tv_right);
        manageButton.setVisibility(View.VISIBLE);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vpager);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Pages are inflated against the pager for layout params but not attached; attaching is
        // left to the pager adapter through addPage.
        View yuyueView = inflater.inflate(R.layout.common_list_view, viewPager, false);
        yuYueList = (ListView) yuyueView.findViewById(R.id.lv_list);
        yuYueEmpty = (EmptyLayout) yuyueView.findViewById(R.id.empty);
        yuYueEmpty.setEmptyText(R.string.no_register_template);
        // Each list shows its own EmptyLayout whenever its adapter has no rows.
        yuYueList.setEmptyView(yuYueEmpty);
        View bingqingView = inflater.inflate(R.layout.common_list_view, viewPager, false);
        bingQingList = (ListView) bingqingView.findViewById(R.id.lv_list);
        bingQingEmpty = (EmptyLayout) bingqingView.findViewById(R.id.empty);
        bingQingEmpty.setEmptyText(R.string.no_illness_template);
        bingQingList.setEmptyView(bingQingEmpty);
        // Page order sets tab order: appointment templates first, the status page second.
        pagerAdapter.addPage(getString(R.string.mall_dbb_yuyue), yuyueView);
        pagerAdapter.addPage(getString(R.string.status), bingqingView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template_reply;
    }
}
