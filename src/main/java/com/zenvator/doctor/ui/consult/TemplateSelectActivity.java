/*
 * Shows a single list of templates, taken from the "ZiXun" entry of a TemplateListRequest result,
 * and returns the tapped template's content with RESULT_OK. initView must run before initData,
 * because the request callback fills the adapter created there. A net-broken click on the empty
 * layout reruns initData to fetch the list again.
 */
package com.zenvator.doctor.ui.consult;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.TemplateBean;
import com.zenvator.widget.EmptyLayout;

import java.util.List;
import java.util.Map;

import http.HttpRequest;

import centerrequest.TemplateListRequest;

import adapter.TemplateAdapter;

public class TemplateSelectActivity extends BaseActivity {

	private ListView templateList;
	private EmptyLayout emptyLayout;
	private TemplateAdapter templateAdapter;

	@Override
	protected void initData() {
		HttpRequest<Map<String, List<TemplateBean>>> request = new TemplateListRequest(this);
		request.setCallback(new HttpRequest.ResultCallback<Map<String, List<TemplateBean>>>() {
			@Override
			public void onFailure(String code, String msg, int taskId) {
				showError(msg);
			}

			@Override
			public void onSuccess(String code, String msg, Map<String, List<TemplateBean>> data) {
				// Clearing first keeps a retry from duplicating rows; a missing key leaves the
				// list empty.
				templateAdapter.clear();
				if (data.containsKey("ZiXun")) {
					templateAdapter.addAll(data.get("ZiXun"));
				}
			}
		});
		request.execute(true);
		request.setOnPostRequestListener(new HttpRequest.PostRequestListener() {
			@Override
			public void onPostRequest() {
				emptyLayout.invalidate();
			}
		});
	}

	@Override
	protected void initListener() {
		templateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("content", ((TemplateBean) parent.getItemAtPosition(position)).getContent());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		emptyLayout.setOnNetBrokenClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each retry builds and sends a new request rather than reusing the earlier one.
				initData();
			}
		});
	}

	@Override
	protected void initView() {
		initTitle(R.string.text_template, true);
		templateList = (ListView) findViewById(R.id.lv_list);
		emptyLayout = (EmptyLayout) findViewById(R.id.empty);
		emptyLayout.setEmptyText(R.string.consult_no_msg_tips);
		templateList.setEmptyView(emptyLayout);

		templateAdapter = new TemplateAdapter(this);
		templateList.setAdapter(templateAdapter);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_template;
	}
}
