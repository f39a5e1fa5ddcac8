/*
 * Picks a reply template and returns its text to the calling activity. Each resume shows a
 * progress dialog and starts a TemplateListRequest. Its result goes to the handler, and
 * parseTemplates fills two lists: entries from "YuYue" with type "0" and entries from "BingQing"
 * with type "1". Each list drives one AutoListView through its own TemplateAdapter. Two tabs
 * switch which list is visible. Tapping an entry puts its content in a RESULT_OK intent under
 * "content" and finishes.
 */
package com.zenvator.doctor.ui.consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.TemplateBean;
import com.zenvator.doctor.request.TemplateListRequest;
import com.zenvator.doctor.ui.adapter.TemplateAdapter;
import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回复模板
 */
public class ReplyTempletyActivity extends MobileMedicalActivity implements AdapterView.OnItemClickListener {
	/**
	 * Assigned in initHolder. initData builds the adapters with it, so initHolder must run before
	 * initData.
	 */
	Context context;
	// 数据定义
	List unhandleTemplates = new ArrayList();
    List handleTemplates = new ArrayList();
    // 适配器的定义
    private TemplateAdapter unhandledAdapter;
    private TemplateAdapter handledAdapter;
    // 布局组件定义
    private LinearLayout tabLayout;
    TextView unhandleTab;
    TextView handleTab;
    private RelativeLayout unhandleLayout;
    private RelativeLayout handleLayout;
    private AutoListView unhandleList;
    private AutoListView handleList;
    
    private TextView unhandleEmptyView;
    private TextView handleEmptyView;

    private Button backButton;
    Button menuButton;
    // onClick
    View.OnClickListener tabClickListener = new ReplyTempletyClickListener(this);
    
    
    Handler handler = new ReplyTempletyActivityHandler(this);
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only on first start, so returning from another screen
        // refetches the templates.
        loadTemplates();
    }
    
    
	@Override
	public void bindListener() {
		unhandleList.setOnItemClickListener(this);
        handleList.setOnItemClickListener(this);

        unhandleTab.setOnClickListener(tabClickListener);
        handleTab.setOnClickListener(tabClickListener);
        menuButton.setOnClickListener(tabClickListener);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_reply_templety;
	}

	@Override
	public void initData() {
		// The title-bar back button is relabelled as cancel, and the menu button shows the
		// template-settings text.
		backButton.setText(R.string.Cancel);
		menuButton.setText(R.string.consult_setting_template);
		menuButton.setBackgroundColor(Color.parseColor("#00000000"));	
		// Text sizes go through ScreenUtils scaling rather than fixed sp values.
		ScreenUtils.scaleTextSize(menuButton, 32);
		menuButton.setVisibility(View.VISIBLE);
		unhandledAdapter = new TemplateAdapter(context);
        handledAdapter = new TemplateAdapter(context);
        unhandleList.setAdapter(unhandledAdapter);
        handleList.setAdapter(handledAdapter);
        // Starts on tab 1, showing the first list and hiding the second.
        selectTab(1);
	}

	@Override
	public void initHolder() {
		context = this;
		setSubPageTitle(R.string.consult_reply_template, true);
		 backButton = (Button) findViewById(R.id.btnTitleBack);
		 menuButton = (Button) findViewById(R.id.btnMenu);
		 
	        this.tabLayout = (LinearLayout) findViewById(R.id.ll_tab);
	        this.unhandleTab = (TextView) findViewById(R.id.tv_unhandle);
	        this.handleTab = (TextView) findViewById(R.id.tv_handle);

	        this.unhandleLayout = (RelativeLayout) findViewById(R.id.rl_unhandle);
	        this.handleLayout = (RelativeLayout) findViewById(R.id.rl_handle);

	        this.unhandleList = (AutoListView) findViewById(R.id.lv_unhandle);
	        this.handleList = (AutoListView) findViewById(R.id.lv_handle);

	        this.unhandleEmptyView = (TextView) findViewById(R.id.tv_unhandle_noresult);
	        this.handleEmptyView = (TextView) findViewById(R.id.tv_handle_noresult);

	        initLayoutParams();
	}

	@Override
	public void initLayoutParams() {
		// Full-width, wrap-content tab bar centred vertically in its parent.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        tabLayout.setLayoutParams(params);
        // Padding of 20 on every side, with horizontal and vertical values scaled separately by
        // width and height.
        tabLayout.setPadding(ScreenUtils.scaleWidth(20),
                             ScreenUtils.scaleHeight(20),
                             ScreenUtils.scaleWidth(20),
                             ScreenUtils.scaleHeight(20));
        ScreenUtils.scaleTextSize(unhandleTab, 34);
        ScreenUtils.scaleTextSize(handleTab, 34);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
     * 模板列表点击事件
     */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Parents are compared by reference to decide which backing list the position indexes
		// into.
		if (parent == unhandleList) {
			// Shows a progress dialog just before finishing. The chosen template text goes back
			// through setResult under "content".
			playProgressDialog(context);
			
			Intent intent = new Intent();
			TemplateBean item = (TemplateBean)unhandleTemplates.get(position);
			intent.putExtra("content", item.getContent());
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (parent == handleList) {
			playProgressDialog(context);
			
			Intent intent = new Intent();
			TemplateBean item = (TemplateBean)handleTemplates.get(position);
			intent.putExtra("content", item.getContent());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	
	 /**
     * 重置标签颜色
     */
    private void resetTabs() {
        // 设置字体颜色
    	unhandleTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));
    	handleTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));
        // 设置背景颜色
    	unhandleTab.setBackgroundResource(R.drawable.tab_left);
    	handleTab.setBackgroundResource(R.drawable.tab_right);
        // 设置内容隐藏
    	unhandleLayout.setVisibility(View.GONE);
    	handleLayout.setVisibility(View.GONE);
    }

    /**
     * 设置标签选中效果
     * 
     * @param tabIndex
     *            选中项 （1 或 2）
     */
    void selectTab(int tabIndex) {
        // 重置所有标签样式
        resetTabs();
        // 高亮显示选中标签
        highlightTab(tabIndex);
    }
	
    /**
     * 高亮显示选中标签
     * 
     * @param tabIndex
     *            选中项
     */
    private void highlightTab(int tabIndex) {
        // Only 1 and 2 are handled; any other value leaves both layouts hidden after the reset.
        switch(tabIndex) {
        case 1:
        	unhandleTab.setTextColor(getResources().getColor(R.color.color_white));
        	unhandleTab.setBackgroundResource(R.drawable.tab_left_selected);
        	unhandleLayout.setVisibility(View.VISIBLE);
            break;
        case 2:
        	handleTab.setTextColor(getResources().getColor(R.color.color_white));
        	handleTab.setBackgroundResource(R.drawable.tab_right_selected);
        	handleLayout.setVisibility(View.VISIBLE);
            break;
            default:
            	break;
        }
    }
    /**
     * 解析模板
     */
    void parseTemplates(String response) {
        // Package-private and not called in this class. Any exception is only printed and ends
        // parsing, so later steps, including the adapter refresh, are skipped.
        try {
            JSONObject object = new JSONObject(response);
            // 获取未处理模板信息列表
            unhandleTemplates.clear();
            JSONArray handledDatas = object.optJSONArray("YuYue");
                for (int index = 0; index < handledDatas.length(); index++) {
                JSONObject data = handledDatas.optJSONObject(index);
                TemplateBean homeTreatmentBean = JsonBeanMapper.jsonToObject(data, TemplateBean.class);
                // An entry is kept only when it maps to a bean, has non-empty content and has type
                // "0". For example, three entries where one has empty content and one has type "1"
                // leave one template.
                if (homeTreatmentBean != null && !TextUtils.isEmpty(homeTreatmentBean.getContent())
                    && "0".equals(homeTreatmentBean.getType())) {
                    unhandleTemplates.add(homeTreatmentBean);
                }
            }
            // 获取已处理模板信息列表
            handleTemplates.clear();
            JSONArray paidDatas = object.optJSONArray("BingQing");
            for (int index = 0; index < paidDatas.length(); index++) {
                JSONObject data = paidDatas.optJSONObject(index);
                TemplateBean homeTreatmentBean = JsonBeanMapper.jsonToObject(data, TemplateBean.class);
                if (homeTreatmentBean != null && !TextUtils.isEmpty(homeTreatmentBean.getContent())
                    && "1".equals(homeTreatmentBean.getType())) {
                	handleTemplates.add(homeTreatmentBean);
                }
            }
         // 处理结果显示背景
            if (unhandleTemplates.size() == 0) {
            	// With no templates the background changes and the adapter is given the empty list.
            	unhandleList.setBackgroundResource(R.drawable.translucent_background);
            	unhandledAdapter.setItems(unhandleTemplates);
            	unhandledAdapter.notifyDataSetChanged();
            } else {
            	unhandleList.setBackgroundResource(R.color.white);
            	unhandledAdapter.setItems(unhandleTemplates);
            	unhandledAdapter.notifyDataSetChanged();
            }
            
            // The same empty-or-not background choice as for the first list, applied to the second
            // list and its adapter.
            if (handleTemplates.size() == 0) {
            	handleList.setBackgroundResource(R.drawable.translucent_background);
            	handledAdapter.setItems(handleTemplates);
            	handledAdapter.notifyDataSetChanged();
            } else {
            	handleList.setBackgroundResource(R.color.white);
            	handledAdapter.setItems(handleTemplates);
            	handledAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * 获取模板信息
     */
    private void loadTemplates() {
        // The progress dialog shows before the request starts; the handler receives the result.
        playProgressDialog(context);
        new TemplateListRequest(context, handler).startAsync();
    }
}
