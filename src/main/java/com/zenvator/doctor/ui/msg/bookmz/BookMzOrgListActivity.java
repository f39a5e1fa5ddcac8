/*
 * Lists the practices that can host an appointment and returns the tapped one to the caller under
 * the "PracticeBean" key. The incoming orgId is stored in the adapter before loading, so the row
 * with that id shows a mark. Each load refills the adapter from the response.
 */
package com.zenvator.doctor.ui.msg.bookmz;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import http.HttpRequest;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.PracticeBean;

import util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tasks.OrgListTask;

public class BookMzOrgListActivity extends BaseActivity {

	private OrgAdapter adapter;
	private ListView listView;

	/**
	 * 获取点
	 */
	private void loadData() {
		HttpRequest<Map<String, Object>> orgTask = new OrgListTask(this);
		orgTask.setResultCallback(new HttpRequest.ResultCallback<Map<String, Object>>() {
			@Override
			public void onFailure(String errorCode, String errorMessage, int requestCode) {
				showToast(errorMessage);
			}

			@Override
			public void onSuccess(String errorCode, String errorMessage, Map<String, Object> responseData) {
				// Clears first so a repeated load does not duplicate rows. firstPractice, when
				// present, sits at the top, followed by otherPractice in the order received.
				adapter.clear();
				PracticeBean myPractice = (PracticeBean) responseData.get("firstPractice");
				@SuppressWarnings("unchecked")
				List<PracticeBean> pList = (ArrayList<PracticeBean>) responseData.get("otherPractice");
				if (myPractice != null) {
					adapter.add(myPractice);
				}
				if (pList != null && pList.size() > 0) {
					adapter.addAll(pList);
				}
			}
		});
		orgTask.setShowLoading(true);
	}

	@Override
	protected void initData() {
		String orgId = getIntent().getStringExtra("orgId");

		adapter = new OrgAdapter(this);
		adapter.setSelectedId(orgId);
		listView.setAdapter(adapter);
		loadData();
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent();
				// Returns the tapped item itself; AddBookMzActivity reads its oneLevelId and
				// oneLevelName.
				intent.putExtra("PracticeBean", (PracticeBean) adapterView.getItemAtPosition(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void initViews() {
		initTitleBar(2131755444, true);
		listView = findViewById(R.id.listView);
	}


	@Override
	protected int getLayoutId() {
		return 2131492949;
	}

	/**
	 * Reuses inflated rows through ViewHolder tags and marks the row whose oneLevelId equals
	 * selectedId.
	 */
	private class OrgAdapter extends ArrayAdapter<PracticeBean> {

		private LayoutInflater inflater;
		/** 已选择的PracticeId */
		private String selectedId;

		public OrgAdapter(Context context) {
			super(context, 2131493089);
			inflater = LayoutInflater.from(context);
		}

		public void setSelectedId(String selectedId) {
			this.selectedId = selectedId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new view is inflated and its child views are cached in a holder; a recycled view
			// gets its holder back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(2131493089, parent, false);
				holder = new ViewHolder();
				holder.nameText =  convertView.findViewById(R.id.nameText);
				holder.iconView =  convertView.findViewById(R.id.smallIconView);
				convertView.setTag(holder);
				ViewUtils.bind(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PracticeBean entity = getItem(position);
			holder.nameText.setText(entity.getOneLevelName());
			// The icon shows only when selectedId is non-empty and matches. With a null
			// selectedId, as when no place has been chosen yet, every icon is hidden.
			holder.iconView.setVisibility(TextUtils.isEmpty(selectedId) || !selectedId.equals(entity.getOneLevelId()) ? View.GONE : View.VISIBLE);
			return convertView;
		}

		private class ViewHolder {
			TextView nameText;
			ImageView iconView;
		}
	}
}
