/*
 * Submits a group consultation remark for one patient. On start it shows the name from the intent
 * and fills the doctor list and total price from DoctorListRequest, using the serialized
 * doctorList extra. Separately, GroupConsultRequest loads the patient's avatar, relation and
 * attention flag by uid. The two loads run independently, so either may finish first. The submit
 * button sends uid, the trimmed remark, the current doctorGroups and bizId through
 * RemarkSubmitRequest, and success returns RESULT_OK and closes.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.PatientBean;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import http.HttpRequest;
import api.DoctorListRequest;
import api.GroupConsultRequest;
import api.RemarkSubmitRequest;
import util.ViewUtils;

/**
 * 会诊记录提交
 */
public class HzConsultActivity extends BaseActivity {

	private ImageView avatarView;
	private TextView nameView;
	private TextView relationView;
	private TextView attentionView;
	private TextView totalPriceView;
	private EditText remarkInput;
	private Button submitButton;
	private ListView doctorListView;

	private DoctorAdapter doctorAdapter;

	/**
	 * Holds the doctor groups that are shown and submitted. It is replaced by the server's
	 * groupDoctorList, so a submission uses the list from the last successful load, or an empty
	 * list before that.
	 */
	private List<Map<String, String>> doctorGroups = new ArrayList<Map<String, String>>();
	private String uid ;
	private String bizId ;

	@Override
	protected void initData() {
		Intent intent = getIntent();
		bizId = intent.getStringExtra("bizId");
		uid = intent.getStringExtra("uid");
		nameView.setText(intent.getStringExtra("name"));
		
		doctorAdapter = new HzConsultActivity.DoctorAdapter(this);
		doctorListView.setAdapter(doctorAdapter);
		// doctorGroups is still empty here, so the list starts blank until loadData succeeds.
		doctorAdapter.addAll(doctorGroups);
		loadData();
		
		loadPatientInfo();
	}
	
	private void loadPatientInfo() {
		GroupConsultRequest request = new GroupConsultRequest(this);
		request.setParams(uid);
		request.setCallback(new HttpRequest.ResultCallback<PatientBean>() {
			// Failures are silent: the header keeps the intent name and the default avatar,
			// relation and attention views.
			@Override
			public void onFail(String code, String message, int loadType) {
			}
			
			@Override
			public void onSuccess(String code, String message, PatientBean body) {
				String avatarUrl = getActionNames().getAvatarUrl(body.getPatientId(), 0, body.getAvatar());
				ImageLoader.load(avatarView, avatarUrl, R.drawable.ic_default_avatar);

				nameView.setText(body.getPatientName());
				// The relation code is parsed to an int, or -1 when it does not parse, and used as
				// an index into the relation_type string array; for example "2" picks the third
				// entry.
				if (!TextUtils.isEmpty(body.getRelation())) {
					String relation = FormatUtils.getArrayString(
							HzConsultActivity.this, R.array.relation_type, FormatUtils.parseInt(body.getRelation(), -1));
					relationView.setText(relation);
					relationView.setVisibility(View.VISIBLE);
				} else {
					relationView.setVisibility(View.GONE);
				}
				// Only the exact string "1" shows the attention badge; any other value, including
				// null, hides it.
				attentionView.setVisibility("1".equals(body.getAttention()) ? View.VISIBLE : View.GONE);
			}
		});
		request.start(true);
	}

	private void loadData() {
		DoctorListRequest request = new DoctorListRequest(this);
		// The unchecked cast assumes the caller put a serializable List of string maps under
		// doctorList.
		request.setParams((List<Map<String, String>>) getIntent().getSerializableExtra("doctorList"));
		request.setCallback(new HttpRequest.ResultCallback<Map<String, Object>>() {
			@Override
			public void onFail(String code, String message, int loadType) {
				showToast(message);
			}
			
			@Override
			public void onSuccess(String code, String message, Map<String, Object> body) {
				doctorGroups.clear();
				doctorGroups = (List<Map<String, String>>) body.get("groupDoctorList");
				doctorAdapter.clear();
				doctorAdapter.addAll(doctorGroups);
				// The total is read from the totlePrice key and formatted with the price_display
				// template.
				totalPriceView.setText(FormatUtils.formatString(HzConsultActivity.this, body.get("totlePrice").toString(), R.string.price_display));
			}
		});
		request.start(true);
	}

	@Override
	protected void initListener() {
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so a remark of only spaces counts as empty and shows the tip toast
				// instead of sending a request.
				final String remark = remarkInput.getText().toString().trim();
				if (TextUtils.isEmpty(remark)) {
					HzConsultActivity.this.showToast(R.string.tip_hz_remark);
				}else{
					RemarkSubmitRequest request = new RemarkSubmitRequest(v.getContext());
					request.setParams(uid, remark, doctorGroups, bizId);
					request.setCallback(new HttpRequest.ResultCallback<Void>() {
						@Override
						public void onFail(String code, String message, int loadType) {
							showToast(message);
						}

						@Override
						public void onSuccess(String code, String message, Void body) {
							showToast(message);
							// No extras are attached; the caller learns only that the submission
							// succeeded.
							setResult(RESULT_OK);
							finish();
						}
					});
					request.start(true);
				}
			}
		});
	}

	@Override
	protected void initView() {
		initTitle(R.string.title_group_consult, true);
		avatarView = (ImageView) findViewById(R.id.iv_avatar);
		nameView = (TextView) findViewById(R.id.tv_name);
		relationView = (TextView) findViewById(R.id.tv_relation);
		attentionView = (TextView) findViewById(R.id.tv_atten);
		totalPriceView = (TextView) findViewById(R.id.tv_price);
		remarkInput = (EditText) findViewById(R.id.et_bed_reason);
		// The hint template is filled with "100" as its argument.
		remarkInput.setHint(getString(R.string.hint_hz_remark, "100"));
		submitButton = (Button) findViewById(R.id.btn_submit);
		doctorListView = (ListView) findViewById(R.id.lv_doctor);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hz_consult;
	}

	/**
	 * Renders each doctor map as a row showing its doctorName and hzPrice values, reusing rows
	 * through a view holder kept in the view tag.
	 */
	private static class DoctorAdapter extends ArrayAdapter<Map<String, String>> {
		
		private LayoutInflater inflater;
		
		private DoctorAdapter(Context context) {
			super(context, R.layout.item_hz_doctor);
			inflater = LayoutInflater.from(context);
		}
		
		private class DoctorViewHolder {
			TextView nameView;
			TextView priceView;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DoctorViewHolder viewHolder;
			View view;
			if (convertView == null) {
				viewHolder = new DoctorViewHolder();
				view = inflater.inflate(R.layout.item_hz_doctor, parent, false);
				viewHolder.nameView = (TextView) view.findViewById(R.id.tv_doc_name);
				viewHolder.priceView = (TextView) view.findViewById(R.id.tv_book_price);
				view.setTag(viewHolder);
				// Styling is applied only when a row is first inflated; recycled rows keep the
				// style they already have.
				ViewUtils.applyStyle(view);
			}else {
				viewHolder = (DoctorViewHolder) convertView.getTag();
				view = convertView;
			}
			
			Map<String, String> item = getItem(position);
			viewHolder.nameView.setText(item.get("doctorName"));
			viewHolder.priceView.setText(FormatUtils.formatString(getContext(), item.get("hzPrice"), R.string.price_display));
			return view;
		}
	}
}
