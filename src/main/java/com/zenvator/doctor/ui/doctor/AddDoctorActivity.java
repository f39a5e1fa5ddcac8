/*
 * Lets the user pick a doctor either by text search or through four tabs (disease/major list,
 * paged doctor list, room grid and an area fragment), then opens a doctor list or doctor detail
 * screen. initHolder finds the views and sizes them, initData reads the launch extras to choose
 * the starting tab and start its request, and bindListener routes every click and item click back
 * into this activity. Each request is built with its own Handler field, and the show/append
 * methods turn a JSON reply string into beans and refresh the matching adapter. The needRecommend
 * flag and the caller's "patientId" extra are passed on to every screen opened from here. initData
 * reads views assigned in initHolder and the context set in getLayoutId, so it needs both to have
 * run first.
 */
package com.zenvator.doctor.ui.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallalix.zxing.activity.CaptureActivity;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.DoctorBean;
import com.zenvator.doctor.model.MajorBean;
import com.zenvator.doctor.model.RoomBean;
import com.zenvator.doctor.request3.DoctorListRequest;
import com.zenvator.doctor.request3.ExportDistinctRequest;
import com.zenvator.doctor.request3.SecondRoomListRequest;
import com.zenvator.doctor.ui.adapter.DoctorListAdapter;
import com.zenvator.doctor.ui.adapter.MajorAdapter;
import com.zenvator.doctor.ui.adapter.RoomGridAdapter;
import com.zenvator.doctor.ui.contacts.DoctorInfoActivity;
import com.zenvator.doctor.ui.contacts.DoctorListActivity;
import com.zenvator.doctor.utils.JsonBeanMapper;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.AutoListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the single click and item-click listener for all its views; onClick and onItemClick
 * tell the sources apart by comparing references, not ids.
 */
public class AddDoctorActivity extends MobileMedicalActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Opens the scan screen; shown by initHolder and hidden again by initData when the launch
	 * source is "dyfz".
	 */
	private LinearLayout scanLayout;
	// 搜索区域
	private RelativeLayout searchLayout;
	// 搜索框
	EditText searchInput;
	// 清除按钮
	ImageView clearButton;
	// 搜索结果
	RelativeLayout searchResultPanel;
	// 无结果文字
	private TextView noResultText;
	private ListView searchResultList;
	// 搜索结果数据
	private List searchDoctorList = new ArrayList<DoctorBean>();
	/**
	 * Created in initData but only attached to searchResultList the first time showSearchResult
	 * runs.
	 */
	private DoctorListAdapter searchResultAdapter;

	// Tab栏目区域
	LinearLayout tabContentLayout;
	// 切换TAB
	private LinearLayout tabLayout;
	/**
	 * Tab labels; switchTab numbers them 1 to 4 in this order.
	 */
	private TextView diseaseTab, doctorTab, roomTab, areaTab;

	// 按病种搜索
	private RelativeLayout diseasePanel;
	private ListView diseaseList;
	private MajorAdapter majorAdapter;
	/**
	 * Cleared and refilled by showMajors; onClick reloads majors only while this is empty, so a
	 * failed or empty reply triggers a new request on the next tab click.
	 */
	private List majorList = new ArrayList<MajorBean>();

	// 按医生搜索
	private RelativeLayout doctorPanel;
	AutoListView doctorListView;
	/**
	 * Grows by one page per appendDoctors call; openDoctorInfo indexes it with a one-row offset.
	 */
	List doctorList = new ArrayList<DoctorBean>();
	DoctorListAdapter doctorListAdapter;

	// 按科室搜索
	private RelativeLayout roomPanel;
	private GridView roomGrid;
	private RoomGridAdapter roomAdapter;
	/**
	 * Holds rooms plus filler entries with id "+blank+" that pad each parent group to a full grid
	 * row of three.
	 */
	private List roomList = new ArrayList<RoomBean>();

	// 按地区搜索
	private RelativeLayout areaPanel;
	private FrameLayout areaContainer;
	private SearchAreaFragment areaFragment;
	private List areaList = new ArrayList<>();
	// 来源
	private String source;

	/**
	 * Assigned in getLayoutId; requests, adapters and intents below all use it.
	 */
	Context context;
	/**
	 * One handler per request kind, each built around this activity: search, majors, paged doctors
	 * and rooms.
	 */
	Handler searchHandler = new AddDoctorSearchHandler(this), majorHandler = new AddDoctorListHandler(this),
			doctorHandler = new AddDoctorPagingHandler(this), roomHandler = new AddDoctorQueryHandler(this);
	int cursorEnd;
	String textBeforeEdit;
	boolean isLoading = false;
	boolean ignoreChange;
	/**
	 * Page number sent by loadDoctors; starts at 1 and is reset to 1 in initData.
	 */
	int pageNo = 1;
	/**
	 * Sent as the page size of every doctor request and also given to doctorListView in
	 * initHolder, so both agree on what a full page is.
	 */
	private int pageSize = 20;
	/**
	 * Set only when the launch extra "from" is "dyfz"; it picks request code 1000 instead of 0 for
	 * the list screens and is forwarded to every opened screen.
	 */
	private boolean needRecommend = false;

	/**
	 * Restores all four tabs to the unselected look and hides all four panels, so at most one
	 * panel is visible after updateTabSelection runs.
	 */
	private void resetTabColors() {
		diseaseTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));
		doctorTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));
		roomTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));
		areaTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));
		diseaseTab.setBackgroundResource(R.drawable.tab_left);
		doctorTab.setBackgroundResource(R.drawable.tab_middle);
		roomTab.setBackgroundResource(R.drawable.tab_middle);
		areaTab.setBackgroundResource(R.drawable.tab_right);
		diseasePanel.setVisibility(View.GONE);
		doctorPanel.setVisibility(View.GONE);
		roomPanel.setVisibility(View.GONE);
		areaPanel.setVisibility(View.GONE);
	}

	/**
	 * @param index tab索引值 1.病种 2.医生 3.科室 4.地区
	 */
	private void switchTab(int index) {
		// Reset must come first; otherwise the previously selected tab would keep its highlight
		// and its panel.
		resetTabColors();
		updateTabSelection(index);
	}

	/**
	 * Parses a JSON array of doctor objects into a new list; keys missing from an object become
	 * empty strings through optString. A reply of "[]" shows the empty-result toast, hides the
	 * result panel and shows the no-result text. If parsing fails partway, the doctors read so far
	 * are still shown.
	 */
	void showSearchResult(String str) {
		tabContentLayout.setVisibility(View.GONE);
		searchResultPanel.setVisibility(View.VISIBLE);
		// A fresh list rather than clear(), so openSearchResultDoctor always indexes the list the
		// adapter was just given.
		searchDoctorList = new ArrayList<DoctorBean>();
		try {
			JSONArray array = new JSONArray(str);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				DoctorBean bean = new DoctorBean();
				bean.setId(object.optString("id"));
				bean.setDocName(object.optString("docName"));
				bean.setDocHospital(object.optString("hospital"));
				bean.setDocRoomName(object.optString("troom"));
				bean.setDocTitle(object.optString("title"));
				bean.setHeadSculpture(object.optString("headSculpture"));
				bean.setDocExports(object.optString("exportDescription"));
				searchDoctorList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (searchDoctorList.size() == 0) {
			playShortToast(R.string.search_doctor_null_toast);
			// Undoes the panel made visible above when there is nothing to list.
			searchResultPanel.setVisibility(View.GONE);
			noResultText.setVisibility(View.VISIBLE);
		} else {
			searchResultPanel.setVisibility(View.VISIBLE);
			noResultText.setVisibility(View.GONE);
		}
		searchResultAdapter.setDoctors(searchDoctorList);
		searchResultList.setAdapter(searchResultAdapter);
		searchResultAdapter.notifyDataSetChanged();
	}

	/**
	 * Asks for page pageNo of size pageSize with three empty strings as the remaining query
	 * arguments; the progress dialog is optional so paging and refresh callers can load silently.
	 */
	void loadDoctors(boolean showDialog) {
		DoctorListRequest request = new DoctorListRequest(doctorHandler, context);
		request.setQuery(pageNo, pageSize, "", "", "");
		request.startAsync();
		if (showDialog) {
			playProgressDialog(context);
		}
	}

	/**
	 * Starts the major request and always shows the progress dialog.
	 */
	private void loadMajors() {
		ExportDistinctRequest request = new ExportDistinctRequest(majorHandler, context);
		request.startAsync();
		playProgressDialog(context);
	}

	/**
	 * Highlights one tab and shows its panel; any index outside 1 to 4 leaves every panel hidden.
	 */
	private void updateTabSelection(int index) {
		switch (index) {
			case 1:
				diseaseTab.setTextColor(getResources().getColor(R.color.color_white));
				diseaseTab.setBackgroundResource(R.drawable.tab_left_selected);
				diseasePanel.setVisibility(View.VISIBLE);
				break;
			case 2:
				doctorTab.setTextColor(getResources().getColor(R.color.color_white));
				doctorTab.setBackgroundResource(R.drawable.tab_middle_selected);
				doctorPanel.setVisibility(View.VISIBLE);
				break;
			case 3:
				roomTab.setTextColor(getResources().getColor(R.color.color_white));
				roomTab.setBackgroundResource(R.drawable.tab_middle_selected);
				roomPanel.setVisibility(View.VISIBLE);
				break;
			case 4:
				areaTab.setTextColor(getResources().getColor(R.color.color_white));
				areaTab.setBackgroundResource(R.drawable.tab_right_selected);
				areaPanel.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Each array element is mapped to a MajorBean by JsonBeanMapper; a parse failure keeps the
	 * elements read before it. A new adapter is built on every call rather than reusing the old
	 * one.
	 */
	void showMajors(String str) {
		majorList.clear();
		try {
			JSONArray array = new JSONArray(str);
			for (int i = 0; i < array.length(); i++) {
				MajorBean bean = JsonBeanMapper.jsonToObject(array.getJSONObject(i),
						MajorBean.class);
				majorList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		majorAdapter = new MajorAdapter(context);
		majorAdapter.setItems(majorList);
		diseaseList.setAdapter(majorAdapter);
		majorAdapter.notifyDataSetChanged();
	}

	/**
	 * Starts the room request with a progress dialog; the reply is laid out by showRooms.
	 */
	private void loadRooms() {
		SecondRoomListRequest request = new SecondRoomListRequest(roomHandler, context);
		request.startAsync();
		playProgressDialog(context);
	}

	/**
	 * Opens the doctor list for one major, passing its icd name as the title and its icd id as
	 * "id". Request code 0 is used unless needRecommend is set; only code 0 is handled in
	 * onActivityResult.
	 */
	private void openDoctorListByMajor(int position) {
		Intent intent = new Intent(this, DoctorListActivity.class);
		intent.putExtra("from", "major");
		intent.putExtra("title", ((MajorBean) majorList.get(position)).getIcdname());
		intent.putExtra("needRecommend", needRecommend);
		intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
		intent.putExtra("id", ((MajorBean) majorList.get(position)).getIcdid());
		if (!needRecommend) {
			startActivityForResult(intent, 0);
		} else {
			startActivityForResult(intent, 1000);
		}
	}


	/**
	 * Expects an object whose "doctorList" holds the page; optString returns the array as text and
	 * JSONArray parses it again. An empty page reports a result size of 1 to the list view and
	 * returns before the adapter refresh; a page of 20 reports 20 and appends all of them.
	 */
	void appendDoctors(String str) {
		try {
			JSONObject obj = new JSONObject(str);
			str = obj.optString("doctorList");
			JSONArray array = new JSONArray(str);
			if (array.length() == 0) {
				doctorListView.setResultSize(1);
				return;
			}
			doctorListView.setResultSize(array.length());
			for (int i = 0; i < array.length(); i++) {
				obj = array.optJSONObject(i);
				DoctorBean bean = new DoctorBean();
				bean.setId(obj.optString("id"));
				bean.setDocName(obj.optString("docName"));
				bean.setDocHospital(obj.optString("hospital"));
				bean.setDocRoomName(obj.optString("troom"));
				bean.setDocTitle(obj.optString("title"));
				bean.setHeadSculpture(obj.optString("headSculpture"));
				bean.setDocExports(obj.optString("exportDescription"));
				doctorList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		doctorListAdapter.setDoctors(doctorList);
		doctorListAdapter.notifyDataSetChanged();
	}

	private void openDoctorInfo(int position) {
		// Rows are offset by one against doctorList: row p shows doctorList[p - 1]. Row 0 and the
		// row at size + 1 open nothing.
		if (position == 0 || position == (doctorList.size() + 1)) {
			return;
		}
		// Doctor detail is always opened with request code 1000, whose result onActivityResult
		// does not forward.
		Intent intent = new Intent(context, DoctorInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("doctor_bean", (Serializable) doctorList.get((position - 1)));
		bundle.putBoolean("needRecommend", needRecommend);
		bundle.putString("patientId", getIntent().getStringExtra("patientId"));
		intent.putExtras(bundle);
		startActivityForResult(intent, 1000);
	}


	/**
	 * Lays rooms out in a three-column grid so that each parent group starts on a new row. Example
	 * with parent ids 1,1,2,2,2,2: after the two rooms of group 1 one blank is added, group 2
	 * fills 4 cells, and two trailing blanks finish the row, giving 9 cells in 3 rows.
	 */
	void showRooms(String str) {
		roomList.clear();
		try {
			// The first room never gets leading padding whatever its parent id is, because
			// colCount is still 0.
			String id = "1";
			int colCount = 0;
			JSONArray array = new JSONArray(str);
			for (int i = 0; i < array.length(); i++) {
				RoomBean bean = JsonBeanMapper.jsonToObject(array.getJSONObject(i),
						RoomBean.class);
				String currentId = bean.getParId();
				// 父科室变化时用空白格补齐一行（每行3个）
				if (!currentId.equals(id) && (colCount % 3 != 0)) {
					for (int j = 0; j < (3 - colCount % 3); j++) {
						RoomBean tmpBean = new RoomBean();
						tmpBean.setId("+blank+");
						roomList.add(tmpBean);
					}
					colCount = 0;
				}
				roomList.add(bean);
				id = currentId;
				colCount++;
			}
			// Pads the last group's final row the same way.
			if (colCount % 3 != 0) {
				for (int j = 0; j < (3 - colCount % 3); j++) {
					RoomBean bean = new RoomBean();
					bean.setId("+blank+");
					roomList.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A new adapter is built on every call and is also given the grid itself.
		roomAdapter = new RoomGridAdapter(context, roomGrid);
		roomAdapter.setRooms(roomList);
		roomGrid.setAdapter(roomAdapter);
		roomAdapter.notifyDataSetChanged();
	}

	/**
	 * Filler cells have id "+blank+" and open nothing; a real room opens the doctor list with
	 * "from" set to "room" and the room id as "id".
	 */
	private void openDoctorListByRoom(int position) {
		if ("+blank+".equals(((RoomBean) roomList.get(position)).getId())) {
			return;
		}
		Intent intent = new Intent(this, DoctorListActivity.class);
		intent.putExtra("from", "room");
		intent.putExtra("title", ((RoomBean) roomList.get(position)).getRoomname());
		intent.putExtra("needRecommend", needRecommend);
		intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
		intent.putExtra("id", ((RoomBean) roomList.get(position)).getId());
		if (!needRecommend) {
			startActivityForResult(intent, 0);
		} else {
			startActivityForResult(intent, 1000);
		}
	}

	/**
	 * Unlike openDoctorInfo, search rows map one to one onto searchDoctorList with no offset.
	 */
	private void openSearchResultDoctor(int position) {
		Intent intent = new Intent(context, DoctorInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("doctor_bean", (Serializable) searchDoctorList.get(position));
		bundle.putBoolean("needRecommend", needRecommend);
		bundle.putString("patientId", getIntent().getStringExtra("patientId"));
		intent.putExtras(bundle);
		startActivityForResult(intent, 1000);
	}

	/**
	 * Besides the shared listeners, the search box gets its own key listener and text watcher,
	 * both built around this activity.
	 */
	@Override
	public void bindListener() {
		scanLayout.setOnClickListener(this);
		diseaseList.setOnItemClickListener(this);
		doctorListView.setOnItemClickListener(this);
		roomGrid.setOnItemClickListener(this);
		searchResultList.setOnItemClickListener(this);

		diseaseTab.setOnClickListener(this);
		doctorTab.setOnClickListener(this);
		roomTab.setOnClickListener(this);
		areaTab.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchInput.setOnKeyListener(new AddDoctorSearchKeyListener(this));
		searchInput.addTextChangedListener(new AddDoctorSearchTextWatcher(this));
	}

	/**
	 * Besides returning the layout, assigns context; the code using context depends on this call
	 * having happened earlier.
	 */
	@Override
	public int getLayoutId() {
		context = this;
		return R.layout.activity_add_doctor;
	}

	/**
	 * Reads "searchBy" to pick the first tab: missing or empty opens the doctor tab, "major",
	 * "doctor", "room" and "area" open their own tabs, and any other value falls back to majors.
	 * The area tab starts no request here; its content comes from the fragment set up below.
	 */
	@Override
	public void initData() {
		String module = "";
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			module = bundle.getString("searchBy");
			source = bundle.getString("from");
			if ("dyfz".equals(source)) {
				needRecommend = true;
				scanLayout.setVisibility(View.GONE);
			}
		}
		if (module == null || TextUtils.isEmpty(module)) {
			switchTab(2);
			loadDoctors(true);
		} else {
			if ("major".equals(module)) {
				switchTab(1);
				loadMajors();
			} else if ("doctor".equals(module)) {
				switchTab(2);
				loadDoctors(true);
			} else if ("room".equals(module)) {
				switchTab(3);
				loadRooms();
			} else if ("area".equals(module)) {
				switchTab(4);
			} else {
				switchTab(1);
				loadMajors();
			}
		}

		// 按地区搜索
		areaFragment = new SearchAreaFragment();
		// The fragment gets the same needRecommend flag and reports back through a callback built
		// around this activity.
		areaFragment.setNeedRecommend(needRecommend);
		areaFragment.setOnResultListener(new AddDoctorResultCallback(this));
		// Puts the area fragment into frame_area with a fade transition, replacing anything
		// already there.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		transaction.replace(R.id.frame_area, areaFragment);
		transaction.commit();

		// 搜索
		searchResultAdapter = new DoctorListAdapter(context);

		// 列表
		pageNo = 1;
		// The doctor list adapter is attached before any page arrives, so appendDoctors only has
		// to notify it.
		doctorListAdapter = new DoctorListAdapter(context);
		doctorListView.setAdapter(doctorListAdapter);
	}

	/**
	 * Finds every view, registers load and refresh listeners on the doctor list and sets its page
	 * size, then sizes views through initLayoutParams, which needs those views already found.
	 */
	@Override
	public void initHolder() {
		setSubPageTitle(R.string.search_doctor, true);

		scanLayout = (LinearLayout) findViewById(R.id.layoutScan);
		// Visible by default; initData hides it for the "dyfz" source.
		scanLayout.setVisibility(View.VISIBLE);

		areaContainer = (FrameLayout) findViewById(R.id.frame_area);
		// 搜索
		searchLayout = (RelativeLayout) findViewById(R.id.rl_search_doctor);
		searchInput = (EditText) findViewById(R.id.et_search_doctor);
		clearButton = (ImageView) findViewById(R.id.iv_search_doctor_delete);

		// 切换页
		tabLayout = (LinearLayout) findViewById(R.id.ll_tab);
		diseaseTab = (TextView) findViewById(R.id.tv_tab_disease);
		doctorTab = (TextView) findViewById(R.id.tv_tab_doctor);
		roomTab = (TextView) findViewById(R.id.tv_tab_room);
		areaTab = (TextView) findViewById(R.id.tv_tab_area);

		// 切换区域
		diseasePanel = (RelativeLayout) findViewById(R.id.rl_disease);
		doctorPanel = (RelativeLayout) findViewById(R.id.rl_doctor);
		roomPanel = (RelativeLayout) findViewById(R.id.rl_room);
		areaPanel = (RelativeLayout) findViewById(R.id.rl_area);
		diseaseList = (ListView) findViewById(R.id.lv_disease);
		doctorListView = (AutoListView) findViewById(R.id.lv_doctor);
		roomGrid = (GridView) findViewById(R.id.gv_room);
		tabContentLayout = (LinearLayout) findViewById(R.id.ll_tab_view);

		// 搜索结果
		searchResultPanel = (RelativeLayout) findViewById(R.id.rl_search);
		searchResultList = (ListView) findViewById(R.id.lv_search);
		noResultText = (TextView) findViewById(R.id.tv_no_result);

		doctorListView.setOnLoadListener(new AddDoctorRefreshListener(this));
		doctorListView.setOnRefreshListener(new AddDoctorReloadListenerImpl(this));
		doctorListView.setPageSize(pageSize);

		initLayoutParams();
	}

	/**
	 * All sizes are in units passed to ScreenUtils.scaleWidth and scaleHeight rather than raw
	 * pixels, so the layout scales with the screen.
	 */
	@Override
	public void initLayoutParams() {
		/*************************************** 搜索栏目 **************************************/
		// 搜索输入框
		LinearLayout.LayoutParams searchLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(95));
		searchLayout.setLayoutParams(searchLayoutParams);

		RelativeLayout.LayoutParams etParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(65));
		etParams.setMargins(ScreenUtils.scaleWidth(25), ScreenUtils.scaleHeight(15),
				ScreenUtils.scaleWidth(25), ScreenUtils.scaleHeight(20));
		// With a 25 right margin and 65 right padding, text stops 90 units from the right edge,
		// clear of the clear button, which spans 35 to 80 units from that edge.
		searchInput.setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(65), 0);
		searchInput.setLayoutParams(etParams);
		ScreenUtils.applyTextSize(searchInput, 30);

		RelativeLayout.LayoutParams clearButtonParams = new RelativeLayout.LayoutParams(
				ScreenUtils.scaleWidth(45), ScreenUtils.scaleHeight(45));
		clearButtonParams.setMargins(0, ScreenUtils.scaleHeight(25), ScreenUtils.scaleWidth(35), 0);
		clearButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		clearButton.setLayoutParams(clearButtonParams);

		/*************************************** 按科室搜索  **************************************/
		// 科室列表
		RelativeLayout.LayoutParams roomGridParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		roomGrid.setLayoutParams(roomGridParams);
		roomGrid.setHorizontalSpacing(ScreenUtils.scaleWidth(10));
		roomGrid.setVerticalSpacing(ScreenUtils.scaleHeight(10));
		roomGrid.setPadding(ScreenUtils.scaleWidth(30), 0, ScreenUtils.scaleWidth(30), 0);

		/*************************************** 栏目 ********************************************/
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(98));
		tabLayout.setLayoutParams(params);

		params = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(165),
				ScreenUtils.scaleHeight(58));
		params.setMargins(ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(20), 0, 0);
		diseaseTab.setLayoutParams(params);
		ScreenUtils.applyTextSize(diseaseTab, 30);

		params = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(165),
				ScreenUtils.scaleHeight(58));
		params.setMargins(0, ScreenUtils.scaleHeight(20), 0, 0);
		doctorTab.setLayoutParams(params);
		ScreenUtils.applyTextSize(doctorTab, 30);

		params = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(165),
				ScreenUtils.scaleHeight(58));
		params.setMargins(0, ScreenUtils.scaleHeight(20), 0, 0);
		roomTab.setLayoutParams(params);
		ScreenUtils.applyTextSize(roomTab, 30);

		params = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(165),
				ScreenUtils.scaleHeight(58));
		params.setMargins(0, ScreenUtils.scaleHeight(20), 0, 0);
		areaTab.setLayoutParams(params);
		ScreenUtils.applyTextSize(areaTab, 30);

		// 横线高度
		View tabLine = findViewById(R.id.line_below_tab);
		ViewGroup.LayoutParams lineParams;
		lineParams = tabLine.getLayoutParams();
		lineParams.height = ScreenUtils.scaleHeight(2);
	}

	/**
	 * Only a result of 200 for request code 0 (a list screen opened without needRecommend) is
	 * forwarded: its doctorId and doctorVip are returned to this activity's caller with 200 and
	 * the activity finishes. All other results only reach the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.logInfo("AddDoctorActivity", "onActivityResult-------AddDoctorActivity------"
				+ resultCode);
		if (requestCode == 0 && 200 == resultCode) {
			String doctorId = data.getStringExtra("doctorId");
			String vipType = data.getStringExtra("doctorVip");
			Intent doctorIntent = new Intent();
			doctorIntent.putExtra("doctorId", doctorId);
			doctorIntent.putExtra("doctorVip", vipType);
			setResult(200, doctorIntent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(View view) {
		// The checks are separate ifs, but a view matches at most one of them.
		if (view == scanLayout) {
			Intent cameraIntent = new Intent();
			cameraIntent.setClass(context, CaptureActivity.class);
			// Started with FLAG_ACTIVITY_CLEAR_TOP and without a request code, so no scan result
			// comes back through onActivityResult.
			cameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			cameraIntent.putExtra("needRecommend", needRecommend);
			cameraIntent.putExtra("patientId", getIntent().getStringExtra("patientId"));
			startActivity(cameraIntent);
		}
		if (view == diseaseTab) {
			switchTab(1);
			// Tab clicks request data only while that tab's list is empty, so returning to a tab
			// reuses what was loaded.
			if (majorList.size() <= 0) {
				loadMajors();
			}
		}
		if (view == doctorTab) {
			switchTab(2);
			if (doctorList.size() <= 0) {
				loadDoctors(true);
			}
		}
		if (view == roomTab) {
			switchTab(3);
			if (roomList.size() <= 0) {
				loadRooms();
			}
		}
		if (view == areaTab) {
			switchTab(4);
		}

		if (view == clearButton) {
			// Returns from search mode to the tab content and empties the search box.
			tabContentLayout.setVisibility(View.VISIBLE);
			searchResultPanel.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
			noResultText.setVisibility(View.GONE);
			searchInput.setText("");
		}
	}

	/**
	 * Dispatches by the list that was clicked; each open method maps position onto its own backing
	 * list.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (parent == diseaseList) {
			openDoctorListByMajor(position);
		}
		if (parent == doctorListView) {
			openDoctorInfo(position);
		}
		if (parent == roomGrid) {
			openDoctorListByRoom(position);
		}
		if (parent == searchResultList) {
			openSearchResultDoctor(position);
		}
	}


}
