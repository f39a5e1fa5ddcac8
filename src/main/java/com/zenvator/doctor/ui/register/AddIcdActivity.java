/*
 * Shows the IcdItem list chosen so far and lets the user add to it or delete from it. IcdAdapter
 * keeps the list, which starts from the "selectIcd" extra. The add button sends the current list
 * to SearchIcdActivity, and a RESULT_OK reply replaces the whole list. A long press deletes an
 * item through a picker dialog; in upload mode the shortened list is first sent with IcdSubmitTask
 * and the item is removed only on success. finish always returns the current list, so every way
 * out reports the selection.
 */
package com.zenvator.doctor.ui.register;

import model.IcdItem;

import android.content.Context;
import android.content.Intent;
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
import com.zenvator.widget.EmptyLayout;

import util.ViewUtils;

import dialog.ItemPickerDialog;

import task.IcdSubmitTask;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AddIcdActivity extends BaseActivity {
	private IcdAdapter icdAdapter;
	private ListView icdListView;
	private View selectedContainer;
	private ImageView addButton;
	private String roomId;
	private boolean uploadMode;

	@Override
	public void finish() {
		Intent data = new Intent();
		data.putExtra("selectIcd", icdAdapter.getSelectedIcds());
		setResult(RESULT_OK, data);
		super.finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_illness;
	}

	@Override
	protected void initViews() {
		initTitle(R.string.title_select_illness, true);
		addButton = (ImageView) findViewById(R.id.menu_more);
		addButton.setImageResource(R.drawable.btn_ic_add_sel);
		addButton.setVisibility(View.VISIBLE);
		selectedContainer = findViewById(R.id.selected_layout);
		icdListView = (ListView) findViewById(R.id.list_view);
		EmptyLayout empty = (EmptyLayout) findViewById(R.id.empty_layout);
		empty.setCheckNetwork(false);
		empty.setEmptyText(R.string.prompt_add_illness);
		icdListView.setEmptyView(empty);
	}

	@Override
	protected void initData() {
		Intent data = getIntent();
		uploadMode = data.getBooleanExtra("isUpload", false);
		roomId = data.getStringExtra("roomId");
		icdAdapter = new IcdAdapter(this);
		icdAdapter.addIcds((ArrayList<IcdItem>) data.getSerializableExtra("selectIcd"));
		icdListView.setAdapter(icdAdapter);
		selectedContainer.setVisibility(icdAdapter.isEmpty() ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void bindListeners() {
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At most 10 items; at 10 the search screen is not opened and a toast is shown.
				if (icdAdapter.getCount() < 10) {
					Intent intent = new Intent(v.getContext(), SearchIcdActivity.class);
					intent.putExtra("selectIcd", icdAdapter.getSelectedIcds());
					intent.putExtra("isUpload", uploadMode);
					intent.putExtra("roomId", roomId);
					startActivityForResult(intent, 0);
				} else {
					showToast(R.string.prompt_add_illness_limit);
				}
			}
		});

		icdListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so the last remaining item can never be
				// deleted here.
				if (icdAdapter.getCount() == 1) { //只剩一条数据时禁用长按删除操作
					return true;
				}
				final IcdItem item = (IcdItem) parent.getItemAtPosition(position);
				new ItemPickerDialog(view.getContext(), new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (uploadMode) {
							// The removal is made on a copy, so the shown list is unchanged until
							// the server accepts the new one; ArrayList.remove drops the first
							// element equal to item.
							ArrayList<IcdItem> newData = new ArrayList<>(icdAdapter.getSelectedIcds());
							newData.remove(item);
							IcdSubmitTask icdSubmitTask = new IcdSubmitTask(AddIcdActivity.this);
							icdSubmitTask.setParams(newData);
							icdSubmitTask.setResultCallback(new HttpRequest.ResultCallback<Void>() {
								@Override
								public void onError(String errorCode, String errorMsg, int id) {
									showMessage(errorMsg);
								}

								@Override
								public void onSuccess(String actionName, String jsonData, Void data) {
									// Removal happens only after a successful submit; on error the
									// message is shown and the item stays.
									icdAdapter.remove(item);
									selectedContainer.setVisibility(icdAdapter.isEmpty() ? View.GONE : View.VISIBLE);
								}
							});
							icdSubmitTask.execute(true);
						}else{
							icdAdapter.remove(item);
							selectedContainer.setVisibility(icdAdapter.isEmpty() ? View.GONE : View.VISIBLE);
						}
					}
				}, getString(R.string.delete_item)).show();
				return true;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. The search screen received the full current list, so its
		// reply replaces the list rather than being merged in.
		switch (resultCode) {
			case RESULT_OK:
				icdAdapter.clear();
				icdAdapter.addIcds((ArrayList<IcdItem>)data.getSerializableExtra("selectIcd"));
				selectedContainer.setVisibility(icdAdapter.isEmpty() ? View.GONE : View.VISIBLE);
				break;
		}
	}

	/**
	 * Keeps its own icdList instead of ArrayAdapter's storage, so getItem, getCount, clear, remove
	 * and getView are all overridden to use it; getSelectedIcds returns that live list, not a
	 * copy.
	 */
	private static class IcdAdapter extends ArrayAdapter<IcdItem> {
		private LayoutInflater inflater;
		private ArrayList<IcdItem> icdList;

		private IcdAdapter(Context context) {
			super(context, R.layout.listitem_search_str);
			icdList = new ArrayList<>();
			inflater = LayoutInflater.from(context);
		}

		public void addIcds(List<IcdItem> data) {
			// The intent extra is absent on a first visit, so null simply adds nothing.
			if(data == null){
				return;
			}
			icdList.addAll(data);
			notifyDataSetChanged();
		}

		public ArrayList<IcdItem> getSelectedIcds() {
			return icdList;
		}

		@Override
		public IcdItem getItem(int position) {
			return icdList.get(position);
		}

		@Override
		public void clear() {
			icdList.clear();
			notifyDataSetChanged();
		}

		@Override
		public void remove(IcdItem item) {
			icdList.remove(item);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return icdList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_search_str, parent, false);
				ViewUtils.inject(convertView);
			}
			IcdItem item = icdList.get(position);
			((TextView) convertView).setText(item.getIcdName());
			return convertView;
		}
	}
}
