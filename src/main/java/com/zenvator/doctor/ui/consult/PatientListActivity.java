/*
 * Lists a doctor's patients for one category chosen by the "position" extra (0–5), with a name
 * search for categories 0–4 and a group view for category 5. initData reads the extras, sets the
 * title and empty-state text, registers a broadcast receiver, and calls loadPatientsByType. That
 * method maps the category to a relation code kept in relationType and sends a request built with
 * patientsHandler. parsePatientList turns a JSON array reply into the shared patients list and its
 * adapter, while searchPatients sends the typed name with the same relationType and
 * parseSearchResults fills a separate list. Tapping a patient either returns it in select mode or
 * opens a detail screen whose result can trigger a reload, and finish carries a VIP-change flag
 * back to the caller.
 */
package com.zenvator.doctor.ui.consult;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altara.phone.api.SipMessage;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.GroupBean;
import com.zenvator.doctor.model.PatientBean;
import com.zenvator.doctor.request2.GroupDetailRequest;
import com.zenvator.doctor.request2.PatientByTypeRequest;
import com.zenvator.doctor.ui.adapter.PatientListAdapter;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的病人
 */
public class PatientListActivity extends MobileMedicalActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	RelativeLayout searchLayout;
	ImageView searchClearButton;

	EditText searchInput;

	private Button menuButton;

	Context context;

	private Bundle extras;

	private PatientListAdapter patientAdapter;

	boolean hasMore;
	AutoListView patientList;

	/**
	 * Holds the PatientBean rows of the main list; the adapter is handed this same list, and
	 * onItemClick indexes it with the list position minus one.
	 */
	ArrayList patients = new ArrayList();

	private ListView searchResultList;

	/**
	 * PatientBean rows of the last search, indexed directly by the search list's position.
	 */
	private ArrayList searchResults = new ArrayList();

	LinearLayout myPatientLayout;

	LinearLayout searchResultLayout;

	/**
	 * Category index from the launching intent: 0–4 pick a relation type and 5 means a doctor
	 * group. It drives the title, the request in loadPatientsByType and whether the search bar may
	 * show.
	 */
	int position;

	TextView noPatientText;

	private TextView noSearchResultText;

	/**
	 * Relation code set by loadPatientsByType from position and reused by searchPatients and
	 * updateContactImage; it is null until the first load.
	 */
	private String relationType;

	private List unusedList = new ArrayList();

	int unusedCount;
	String unusedText;
	/**
	 * True while search results are shown; onActivityResult uses it to choose between re-running
	 * the search and reloading the full list.
	 */
	boolean searching = false;
	private GroupBean group;  //医生群聊分组

	/**
	 * Set when a detail screen reports a VIP change, and passed back to the caller by finish;
	 * clearing the search with a pending change reloads the list and resets it.
	 */
	boolean vipStateChanged  = false;

	/**
	 * Created with the instance so onDestroy can unregister it; registration happens in
	 * registerVipReceiver, called from initData.
	 */
	public BroadcastReceiver vipChangeReceiver = new PatientListVipReceiver(this);

	/**
	 * Listens only for the "zenvator_push_vip_change_receiver_doctor" action; it uses context, so
	 * getLayoutId must already have run.
	 */
	private void registerVipReceiver(){
		IntentFilter intent = new IntentFilter();
		intent.addAction("zenvator_push_vip_change_receiver_doctor");
		context.registerReceiver(vipChangeReceiver, intent);
	}

	@Override
	public int getLayoutId() {
		// context is first assigned here, so every later use of context in this class depends on
		// this method having run.
		this.context = this;
		return R.layout.activity_patientlist;
	}

	@Override
	public void initHolder() {

		menuButton = (Button) findViewById(R.id.btnMenu);
		searchInput = (EditText) findViewById(R.id.etDoctorSearch);
		searchClearButton = (ImageView) findViewById(R.id.ivDoctorSearchDelete);

		searchLayout = (RelativeLayout) findViewById(R.id.layoutSearch);

		patientList = (AutoListView) findViewById(R.id.lvMyPatientList);
		noPatientText = (TextView) findViewById(R.id.noPatient);

		searchResultList = (ListView) findViewById(R.id.lvMyPatientSearchList);
		noSearchResultText = (TextView) findViewById(R.id.noPatientSearch);
		searchResultLayout = (LinearLayout) findViewById(R.id.layoutResult);
		myPatientLayout = (LinearLayout) findViewById(R.id.layoutMyPatient);

		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {
		// Sizes are in ScreenUtils scaled units. The input ends 20 from the right edge and has 60
		// right padding, so its text stops 80 from the edge, while the clear button spans 26 to 76
		// from the edge; the text therefore never runs under the button. Vertically the input's
		// centre is 14 + 65/2 = 46.5 and the button's is 22 + 50/2 = 47, so the two stay aligned.
		LinearLayout.LayoutParams searchLayoutLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(96));
		searchLayout.setLayoutParams(searchLayoutLp);

		RelativeLayout.LayoutParams searchInputLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.scaleHeight(65));
		searchInputLp.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(14),
				ScreenUtils.scaleWidth(20), 0);
		searchInput.setPadding(0, 0, ScreenUtils.scaleWidth(60), 0);
		searchInput.setLayoutParams(searchInputLp);

		RelativeLayout.LayoutParams searchClearButtonLp = new RelativeLayout.LayoutParams(
				ScreenUtils.scaleWidth(50), ScreenUtils.scaleHeight(50));
		searchClearButtonLp.setMargins(0, ScreenUtils.scaleHeight(22),
				ScreenUtils.scaleWidth(26), 0);
		searchClearButtonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		searchClearButton.setLayoutParams(searchClearButtonLp);
	}

	/**
	 * Returns result code 200 with the VIP-change flag, so the caller can decide whether to
	 * reload (a patient chosen in select mode is returned by onItemClick instead).
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.putExtra("isVipStateChanged",vipStateChanged);
		setResult(200, intent);
		super.finish();
	}

	@Override
	public void initData() {
		// getExtras() must return a bundle here; a launch without extras fails at getInt.
		extras = getIntent().getExtras();
		position = extras.getInt("position");
		// The group must be read before setupTitleForPosition and loadPatientsByType, both of
		// which dereference it for position 5.
		if (position == 5) {//医生群聊分组
			group = (GroupBean)extras.getSerializable("group_bean");
		}

		// Hidden by default; setupTitleForPosition shows it again only for position 5, where
		// onClick opens the group info screen.
		menuButton.setVisibility(View.GONE);

		menuButton.setText(R.string.group_info);

		setupTitleForPosition(position);
		patientList.setOnRefreshListener(new PatientListCallback(this));
		patientAdapter = new PatientListAdapter(context);
		patientList.setAdapter(patientAdapter);

		searchClearButton.setVisibility(View.GONE);
		searchResultLayout.setVisibility(View.GONE);
		myPatientLayout.setVisibility(View.VISIBLE);

		// Registered before the first load; onDestroy unregisters it.
		registerVipReceiver();

		loadPatientsByType(position);
	}

	/**
	 * Sets the title and the empty-list message for each category; any other value leaves both as
	 * they were.
	 */
	private void setupTitleForPosition(int position) {
		switch (position) {
			case 0://年服务包
				setSubPageTitle(R.string.year_service_package, true);
				noPatientText.setText(context.getResources().getString(
						R.string.search_patient_haveno_remind_content_vip1));
				break;
			case 1:// 季度服务包
				setSubPageTitle(R.string.season_service_package, true);
				noPatientText.setText(context.getResources().getString(
						R.string.search_patient_haveno_remind_content_vip2));
				break;
			case 2://月服务包
				setSubPageTitle(R.string.month_service_package, true);
				noPatientText.setText(context.getResources().getString(
						R.string.search_patient_haveno_remind_content_vip3));
				break;
			case 3:// 单次付费服务
				setSubPageTitle(R.string.single_pay_service, true);
				noPatientText.setText(context.getResources().getString(
						R.string.search_patient_haveno_remind_content_vip4));
				break;

			case 4:// 关注我服务
				setSubPageTitle(R.string.attention_me_service, true);
				noPatientText.setText(context.getResources().getString(
						R.string.search_patient_haveno_remind_content_vip5));
				break;
			case 5://医生群聊分组
				// Groups have no search bar, and the title comes from the group's short name
				// instead of a string resource.
				menuButton.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
				setSubPageTitle(group.getShortName(), true);
				noPatientText.setText(context.getResources().getString(
						R.string.search_patient_haveno_remind_content_vip6));
				break;
			default:
				break;
		}
	}

	@Override
	public void bindListener() {
		menuButton.setOnClickListener(this);
		searchClearButton.setOnClickListener(this);

		patientList.setOnItemClickListener(this);
		searchResultList.setOnItemClickListener(this);

		searchInput.setOnKeyListener(new PatientListKeyListener(this));

		searchInput.addTextChangedListener(new PatientListSearchWatcher(this));
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Opened to choose a patient (select): the tapped patient is handed back instead of opened.
		if (getIntent().getBooleanExtra("select", false)) {
			Intent result = new Intent();
			// The main list's positions are one higher than the patients index (position 1 is
			// patients[0]); the search list is not offset.
			result.putExtra("patient", (PatientBean) (parent == patientList ? patients.get(position - 1) : searchResults.get(position)));
			setResult(RESULT_OK, result);
			// super.finish() skips the overridden finish, which would otherwise replace this
			// RESULT_OK result with code 200.
			super.finish();
			return;
		}

		if (parent == patientList) {
			Intent intent = new Intent(context,
					PatientDetailsActivityModify.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("patient_detail_data",
					(PatientBean) patients.get(position - 1));
			intent.putExtras(bundle);
			// Request code 100 is the one onActivityResult checks for.
			startActivityForResult(intent, 100);
		} else if (parent == searchResultList) {
			Intent intent = new Intent(context,
					PatientDetailsActivityModify.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("patient_detail_data",
					(PatientBean) searchResults.get(position));
			intent.putExtras(bundle);
			startActivityForResult(intent, 100);
		}
	}

	void parsePatientList(String result) {
		PatientBean patientBean;
		// Cleared first so each reply replaces the list rather than appending to it.
		patients.clear();

		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// Per-item try: a malformed entry is skipped while the rest still load; a reply
				// that is not a JSON array leaves the list empty.
				try {
					patientBean = new PatientBean();

					// optString yields an empty string for a missing key, so absent fields are
					// never set to null.
					patientBean.setPatientid(obj.optString("patientId"));
					patientBean.setPatientName(obj.optString("patientName"));
					patientBean.setHeadSculpture(obj.optString("avatar"));
					patientBean.setCityName(obj.optString("cityName"));
					patientBean.setRenames(obj.optString("reMark"));

					patientBean.setImid(obj.optString("IMID"));

					if (patientBean != null) {

						// 同步本地联系人的关系类型和头像
						updateContactImage(patientBean.getPatientid(), patientBean.getHeadSculpture());

						patients.add(patientBean);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// With no patients the search bar is hidden too, leaving only the empty-category message.
		if (patients.size() == 0) {
			myPatientLayout.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
			searchResultLayout.setVisibility(View.GONE);
			patientList.setVisibility(View.GONE);
			noPatientText.setVisibility(View.VISIBLE);
		} else {
			myPatientLayout.setVisibility(View.VISIBLE);
			// Group lists keep the search bar hidden even when they have patients.
			if (position != 5){//医生群聊分组
				searchLayout.setVisibility(View.VISIBLE);
			}
			searchResultLayout.setVisibility(View.GONE);
			patientList.setVisibility(View.VISIBLE);
			noPatientText.setVisibility(View.GONE);
		}
		patientAdapter.setPatients(patients);
		patientAdapter.notifyDataSetChanged();
	}

	/**
	 * Writes the current relation code and avatar into the local contact row for this customer id.
	 * Only codes "0", "1", "2" and "5" are written, i.e. positions 2, 1, 0 and 3; position 4
	 * ("11") and groups ("7") return early. Nothing is inserted when no row matches, and the
	 * cursor is closed on both paths.
	 */
	private void updateContactImage(String uid, String img) {
		if (TextUtils.isEmpty(relationType)
				|| !("0".equals(relationType)
				|| "1".equals(relationType)
				|| "2".equals(relationType)
				|| "5".equals(relationType))) {
			return;
		}
		Cursor c = context.getContentResolver().query(SipMessage.BJXH_CONTACT_URI,
				new String[] { "rel", "img" },
				"customer_id=?", new String[] { uid }, null);
		if (c != null && c.moveToFirst()) {
			// 更新联系人头像
			ContentValues values = new ContentValues();
			values.put("rel", relationType);
			values.put("img", img);
			context.getContentResolver().update(SipMessage.BJXH_CONTACT_URI,
					values, " customer_id =?",
					new String[] { uid });
		}
		if (c != null) {
			c.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 200 for request 100 is handled, the same code this class's finish
        // returns.
        if(requestCode == 100 && resultCode == 200) {
			boolean changed = data.getBooleanExtra("isVipStateChanged" , false);
			// Combined with OR so an earlier change is not lost when a later detail screen reports
			// none.
			vipStateChanged = vipStateChanged || changed;
            if (changed) {
				// Reloads whichever view is showing so the changed patient appears in its new
				// state.
				if(!searching){
					loadPatientsByType(position);
				}else {
					searchPatients();
				}
            }
		}
	}

	/**
	 * Searches within the current relationType by the typed name; an empty name only shows a
	 * toast. Otherwise the result area is shown with its list hidden until parseSearchResults
	 * chooses between matches and the empty message.
	 */
	final void searchPatients() {
		String name = searchInput.getText().toString();
		searching = true;
		if (TextUtils.isEmpty(name)) {
			playShortToast(R.string.my_patient_name_null_toast);
		} else {
			PatientByTypeRequest request = new PatientByTypeRequest(searchHandler, context);
			request.setQuery(relationType, name);
			request.sendRequest();
			playProgressDialog(context);
			searchClearButton.setVisibility(View.VISIBLE);
			searchResultLayout.setVisibility(View.VISIBLE);
			myPatientLayout.setVisibility(View.GONE);
			searchResultList.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Clearing leaves search mode; if a VIP change arrived meanwhile, the full list is
		// reloaded once and the flag reset.
		if (v == searchClearButton) {
			searching = false;
			searchInput.setText("");
			searchClearButton.setVisibility(View.GONE);
			myPatientLayout.setVisibility(View.VISIBLE);
			searchResultLayout.setVisibility(View.GONE);
            if (vipStateChanged){
				loadPatientsByType(position);
				vipStateChanged = false;
			}
		} else if (v == menuButton) {
			// Started with request code 100, so its result goes through onActivityResult like the
			// detail screen's.
			Intent intent = new Intent(context, GroupInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("group_bean", group);
            intent.putExtras(bundle);
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * Maps category to relation code: 0→"2", 1→"1", 2→"0", 3→"5", 4→"11", 5→"7". Values outside
	 * 0–5 keep the previous relationType.
	 */
	void loadPatientsByType(int type) {
		switch (type) {
		case 0:
			relationType = "2";
			break;
		case 1:
			relationType = "1";
			break;
		case 2:
			relationType = "0";
			break;
		case 3:
			relationType = "5";
			break;
		case 4:
			relationType = "11";
			break;
		case 5:
			relationType = "7";//医生群聊
			break;
		default:
			break;
		}
		// Categories below 5 fetch by relation type with an empty name, and 5 fetches the group by
		// its id; both requests use patientsHandler.
		if (type < 5) {
			playProgressDialog(context);
			PatientByTypeRequest request = new PatientByTypeRequest(patientsHandler, context);
			request.setQuery(relationType, "");
			request.sendRequest();
		} else if (type == 5){//医生群聊
			playProgressDialog(context);
			GroupDetailRequest request = new GroupDetailRequest(patientsHandler, context);
			request.handleResponse(group.getId());
			request.sendRequest();
		}
	}

	/**
	 * Mirrors parsePatientList for search replies, but does not touch local contacts and builds a
	 * new adapter each time instead of reusing one.
	 */
	void parseSearchResults(String namearray) {
		searchResults.clear();
		JSONArray array;
		PatientBean patientBean;
		try {
			array = new JSONArray(namearray);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				try {
					patientBean = new PatientBean();

					patientBean.setPatientid(obj.optString("patientId"));
					patientBean.setPatientName(obj.optString("patientName"));
					patientBean.setHeadSculpture(obj.optString("avatar"));
					patientBean.setCityName(obj.optString("cityName"));
					patientBean.setRenames(obj.optString("reMark"));

					patientBean.setImid(obj.optString("IMID"));

					if (patientBean != null) {
						searchResults.add(patientBean);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (searchResults.size() == 0) {
			myPatientLayout.setVisibility(View.GONE);
			searchResultLayout.setVisibility(View.VISIBLE);
			searchResultList.setVisibility(View.GONE);
			noSearchResultText.setVisibility(View.VISIBLE);
		} else {
			// When the first result's relation type is the text "null", the empty message is shown
			// instead of the list.
			if ("null".equals(((PatientBean) searchResults.get(0))
					.getRelationType())) {
				myPatientLayout.setVisibility(View.GONE);
				searchResultLayout.setVisibility(View.VISIBLE);
				searchResultList.setVisibility(View.GONE);
				noSearchResultText.setVisibility(View.VISIBLE);
			} else {
				myPatientLayout.setVisibility(View.GONE);
				searchResultLayout.setVisibility(View.VISIBLE);
				searchResultList.setVisibility(View.VISIBLE);
				noSearchResultText.setVisibility(View.GONE);
			}
		}
		PatientListAdapter adapter = new PatientListAdapter(context);
		adapter.setPatients(searchResults);
		searchResultList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	Handler patientsHandler = new PatientListHandler(this);//我的病人列表

	Handler searchHandler = new PatientListActivityHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The receiver was registered through context in initData and is unregistered before
		// super.onDestroy.
		if (vipChangeReceiver != null) {
			context.unregisterReceiver(vipChangeReceiver);
		}
		super.onDestroy();
	}
}
