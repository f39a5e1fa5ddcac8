/*
 * Lets the user pick a doctor to recommend from three views: friend doctors on the ring tab,
 * platform doctors in a SearchAreaFragment, and name search results. switchTab shows one layout at
 * a time and loads friends when their list is empty. Server replies come back through
 * friendListHandler and searchHandler to parseFriendList and parseSearchResults. Tapping a doctor
 * opens a confirmation dialog whose confirm button returns that DoctorBean to the caller. A
 * friend-added broadcast triggers a reload.
 */
package com.zenvator.doctor.ui.doctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.DoctorBean;
import com.zenvator.doctor.request2.FriendListRequest;
import com.zenvator.doctor.request3.SearchDoctorRequest;
import com.zenvator.doctor.ui.adapter.DoctorListAdapter;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectRecommendDoctorActivity extends MobileMedicalActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener{

	EditText searchInput;//搜索框
	View searchDeleteView;//清除搜索按钮
	
	private TextView platformDoctorTab, ringDoctorTab;
	private ListView searchResultList, platformListView;//搜索结果列表，医圈好友列表
	private RelativeLayout searchResultLayout;//搜索结果布局
	private TextView noSearchResultView, noRingView;//暂无搜索结果, 暂无医圈医生
	
	/**
	 * Backs searchResultList. onItemClick indexes it by row position, so it must match what the
	 * search adapter shows.
	 */
	private List searchResults = new ArrayList();//搜索出来的医生集合
	/**
	 * Friend doctors shown in platformListView. switchTab(TAB_RING) loads from the server only
	 * when this is empty.
	 */
	private List plantDoctors = new ArrayList();//医圈好友集合
	
	/**
	 * Tab codes for switchTab. TAB_SEARCH is package-visible so RecommendSearchKeyListener can
	 * switch to it.
	 */
	final int TAB_SEARCH = 0;//搜索页
	private final int TAB_RING = 1;//医圈页
	private final int TAB_PLATFORM = 2;//平台页
	private int currentTab = TAB_RING;//当前Tab页，默认为医圈页
	/**
	 * Holds the last ring or platform tab; the search tab never becomes lastTab. Clearing the
	 * search therefore returns to the tab the user came from.
	 */
	private int lastTab = TAB_RING;

	private RelativeLayout searchLayout, ringLayout, plantDoctorLayout;//搜索布局, 医圈布局, 平台医生布局
	private FragmentTransaction fragmentTransaction;
	private SearchAreaFragment plantDoctorFragment; //平台医生数据页面
	
	/**
	 * Read from the isFromDYFZ extra, and used only to pick the note string shown in the
	 * confirmation dialog.
	 */
	private boolean fromDyfz;

	Context context;
	
	private LinearLayout tabLayout;

	@Override
	public int getLayoutId() {
		context = this;
		return R.layout.activity_select_recommend_doctor;
	}

	@Override
	public void initData() {
		fromDyfz = getIntent().getBooleanExtra("isFromDYFZ", false);
		
		searchResults.clear();
		plantDoctors.clear();
		
		// plantDoctors was just cleared, so switching to the default ring tab starts a friend list
		// request. mainAdapter must exist before that reply reaches refreshFriendList.
		switchTab(currentTab);
		
		mainAdapter = new DoctorListAdapter(context);
		
		platformListView.setAdapter(mainAdapter);
		
		registerFriendReceiver();
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.activity_select_recommend_doctor_title, true);
		
		searchResultList = (ListView) findViewById(R.id.lvSearchDoctorPlant);
		platformListView = (ListView) findViewById(R.id.lvDoctorFriend);
		
		noSearchResultView = (TextView) findViewById(R.id.noDoctorSearch);
		noRingView = (TextView) findViewById(R.id.noDoctorFriend);
		
		searchLayout = (RelativeLayout) findViewById(R.id.rlSearchDoctor);
		searchInput = (EditText) findViewById(R.id.etSearchDoctor);
		searchDeleteView = findViewById(R.id.vSearchDelete);
		
		platformDoctorTab = (TextView) findViewById(R.id.tvSelectPlatformDoctor);
		ringDoctorTab = (TextView) findViewById(R.id.tvSelectRingDoctor);
		
		searchResultLayout = (RelativeLayout) findViewById(R.id.layoutSearchDoctorPlant);
		ringLayout = (RelativeLayout) findViewById(R.id.layoutDoctorFriend);
		plantDoctorLayout = (RelativeLayout) findViewById(R.id.layoutSelectDoctorPlant);
		
		tabLayout = (LinearLayout) findViewById(R.id.layoutSelectTab);
		
		// Runs right after the lookups because initLayoutParams uses every view found above.
		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {
		// Each dimension and text size goes through ScreenUtils.scaleWidth, scaleHeight or
		// setTextSize rather than being set directly in pixels.
		LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(98));
		tabLayout.setLayoutParams(tabLayoutParams);
		
		LinearLayout.LayoutParams ringParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(330), ScreenUtils.scaleHeight(58));
		ringParams.setMargins(ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(20), 0, 0);
		ringDoctorTab.setLayoutParams(ringParams);
		ScreenUtils.setTextSize(ringDoctorTab, 30);
		
		LinearLayout.LayoutParams plantParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(330), ScreenUtils.scaleHeight(58));
		plantParams.setMargins(0, ScreenUtils.scaleHeight(20), 0, 0);
		platformDoctorTab.setLayoutParams(plantParams);
		ScreenUtils.setTextSize(platformDoctorTab, 30);
		
		LinearLayout.LayoutParams searchLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(94));
		searchLayout.setLayoutParams(searchLayoutParams);
		
		RelativeLayout.LayoutParams searchInputParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(655), ScreenUtils.scaleHeight(65));
		searchInputParams.setMargins(ScreenUtils.scaleWidth(32), ScreenUtils.scaleHeight(14), 0, 0);
		searchInput.setLayoutParams(searchInputParams);
		// The right padding keeps space at the end of the field, where the delete view sits
		// aligned to the parent's right edge.
		searchInput.setPadding(0, 0, ScreenUtils.scaleWidth(60), 0);
		ScreenUtils.setTextSize(searchInput, 32);
		
		RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(50), ScreenUtils.scaleHeight(50));
		deleteParams.setMargins(0, ScreenUtils.scaleHeight(22), ScreenUtils.scaleWidth(39), 0);
		deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		searchDeleteView.setLayoutParams(deleteParams);
	}
	
	@Override
	public void bindListener() {
		// Both lists share this activity's onItemClick, which tells them apart by the parent view.
		platformListView.setOnItemClickListener(this);
		searchResultList.setOnItemClickListener(this);
		platformDoctorTab.setOnClickListener(this);
		ringDoctorTab.setOnClickListener(this);
		searchInput.setOnKeyListener(new RecommendSearchKeyListener(this));
		searchDeleteView.setOnClickListener(this);
		searchInput.addTextChangedListener(new RecommendSearchTextWatcher(this));
	}
	
	/**
	 * 加载医圈好友
	 */
	final void loadFriendDoctors() {
		// 隐藏清除搜索按钮
		searchDeleteView.setVisibility(View.GONE);
		
		// 加载所有好友
		playProgressDialog(this);
		// The reply goes to friendListHandler, whose callback parses it and closes the progress
		// dialog opened just above.
		new FriendListRequest(friendListHandler, context).sendRequest();
	}
	
	@Override
	public void onClick(View view) {
		// 平台医生选项卡
		if (view == platformDoctorTab) {
			switchTab(TAB_PLATFORM);
		}
		// 医圈选项卡
		else if (view == ringDoctorTab) {
			switchTab(TAB_RING);
		}
		// 删除搜索
		else if(view == searchDeleteView) {
			// Emptying the text and switching to lastTab hides the search layout again and shows
			// the ring or platform tab.
			searchInput.setText("");
			switchTab(lastTab);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消注册
		unregisterFriendReceiver();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		DoctorBean exceptDoctorBean = null;
		// The parent view picks the backing list, and position then indexes that list.
		if (parent == searchResultList) {
			exceptDoctorBean = (DoctorBean) searchResults.get(position);
		} else if (parent == platformListView) {
			exceptDoctorBean = (DoctorBean) plantDoctors.get(position);
		}

		// A parent that matches neither list leaves the bean null, and no dialog is shown.
		if (exceptDoctorBean != null) {
			// The first string is the confirmation text with the doctor's name, and the second is
			// a note chosen by fromDyfz. Cancel is paired with null, and the confirm label with a
			// RecommendDoctorClickListener that returns this bean.
			setDialogStyle(context.getResources().getString(
					R.string.recommend_affirm_content, exceptDoctorBean.getDocName()),
					fromDyfz ? context.getResources().getString(
							R.string.note_dy) : context.getResources()
							.getString(R.string.note_zz), context
							.getResources().getString(R.string.Cancel), null,
					context.getResources().getString(R.string.recommend_affirm),
					new RecommendDoctorClickListener(this, exceptDoctorBean));
		}
	}

	/**
	 * 解析查询医圈好友列表的数据
	 * @param responseString
	 */
	final void parseFriendList(String responseString) {
		// Cleared first so a reload replaces the previous friends instead of adding to them.
		plantDoctors.clear();
		try {
			// 解析查询医圈返回的数据
			JSONObject responseJSON = new JSONObject(responseString);
			// optJSONArray gives null when friendList is missing. length() then throws, the catch
			// logs it, and the list stays empty.
			JSONArray doctorArray = responseJSON.optJSONArray("friendList");
			DoctorBean docBean;
			JSONObject doctorObj;

			for (int i = 0; i < doctorArray.length(); i++) {
				docBean = new DoctorBean();
				// An entry that is not an object makes doctorObj null. The next call throws,
				// parsing stops, and the doctors already added are kept.
				doctorObj = doctorArray.optJSONObject(i);
				docBean.setDocName(doctorObj.optString("doctorName"));
				docBean.setDocRoomName(doctorObj.optString("roomName"));
				docBean.setDocHospital(doctorObj.optString("hospitalName"));
				docBean.setId(doctorObj.optString("doctorId"));
				docBean.setDocTitle(doctorObj.optString("title"));
				docBean.setDocExports(doctorObj.optString("exportDescription"));
				docBean.setHeadSculpture(doctorObj.optString("avatar"));
				plantDoctors.add(docBean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// This line is reached on every path, including after a parse failure, so the list view
		// and the empty hint match plantDoctors.
		refreshFriendList(plantDoctors);
	}

	/**
	 * Created together with the activity, registered in initData and unregistered in onDestroy.
	 */
	public BroadcastReceiver friendReceiver = new FriendDoctorReceiver(this);// 监听好友添加的广播
	/**
	 * Adapter for platformListView, which shows the friend doctors. It is created in initData.
	 */
	private DoctorListAdapter mainAdapter;

	/**
	 * 注册好友添加广播
	 */
	private void registerFriendReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("zenvator_has_new_friend_doctor");
		context.registerReceiver(friendReceiver, filter);
	}

	private void unregisterFriendReceiver() {
		if (friendReceiver != null) {
			context.unregisterReceiver(friendReceiver);
		}
	}

	/**
	 * 选择Tab
	 * @param tab
	 */
	void switchTab(int tab) {
		// Both tabs are first reset to the unselected background and text colour, so only the case
		// below highlights one.
		platformDoctorTab.setBackgroundResource(R.drawable.tab3_right);
		ringDoctorTab.setBackgroundResource(R.drawable.tab3_left);
		
		platformDoctorTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));
		ringDoctorTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));
		switch(tab) {
		case TAB_SEARCH:
			// The search view hides the tab bar and both list layouts and leaves lastTab
			// unchanged.
			tabLayout.setVisibility(View.GONE);
			searchResultLayout.setVisibility(View.VISIBLE);
			plantDoctorLayout.setVisibility(View.GONE);
			ringLayout.setVisibility(View.GONE);
			
			currentTab = TAB_SEARCH;
			
			break;
		case TAB_RING:
			ringDoctorTab.setBackgroundResource(R.drawable.tab3_left_selected);	
			
			ringDoctorTab.setTextColor(getResources().getColor(R.color.white));
			
			ScreenUtils.setTextSize(ringDoctorTab,30);
        	
			// 清除搜索按钮消失
			searchDeleteView.setVisibility(View.GONE);
					
			tabLayout.setVisibility(View.VISIBLE);
			searchResultLayout.setVisibility(View.GONE);
			plantDoctorLayout.setVisibility(View.GONE);
			ringLayout.setVisibility(View.VISIBLE);
			
			currentTab = TAB_RING;
			
			lastTab = currentTab;
			
			// 医圈好友
			if (plantDoctors.size() <= 0) {
				// Friends load only when the list is empty, so switching tabs reuses the loaded
				// list, while the broadcast receiver forces a reload.
				loadFriendDoctors();
			}
			
			break;
		case TAB_PLATFORM:
			platformDoctorTab.setBackgroundResource(R.drawable.tab3_right_selected);
			
			platformDoctorTab.setTextColor(getResources().getColor(R.color.white));
			ScreenUtils.setTextSize(platformDoctorTab,30);
			
			// 清除搜索按钮消失
			searchDeleteView.setVisibility(View.GONE);
			
			tabLayout.setVisibility(View.VISIBLE);
			searchResultLayout.setVisibility(View.GONE);
			plantDoctorLayout.setVisibility(View.VISIBLE);
			ringLayout.setVisibility(View.GONE);
			
			currentTab = TAB_PLATFORM;
			
			lastTab = currentTab;
			
			// 平台医生
			if (plantDoctorFragment == null) {
				// 初始化加载平台医生数据
				plantDoctorFragment = new SearchAreaFragment();
				
				// 设置推荐功能
				plantDoctorFragment.setNeedRecommend(true);
				
				// The fragment is built and committed only on the first visit to this tab, and
				// later visits just show plantDoctorLayout again. Its result listener finishes
				// this activity with the picked intent.
				plantDoctorFragment.setOnResultListener(new RecommendResultCallback(this));

				fragmentTransaction = getSupportFragmentManager()
						.beginTransaction();
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				fragmentTransaction.replace(R.id.frame_plant_doctor, plantDoctorFragment);
				fragmentTransaction.commit();
			}
			
			break;
		}
	}

	/**
	 * The callbacks return false, so after them the Handler's own handleMessage also runs.
	 */
	Handler friendListHandler = new Handler(new RecommendFriendHandlerCallback(this));
	
	Handler searchHandler = new Handler(new RecommendSearchHandlerCallback(this));

	/**
	 * 解析搜索医生返回结果
	 * 
	 * @param responseString
	 */
	final void parseSearchResults(String responseString) {
		// Cleared first so each search replaces the previous results.
		searchResults.clear();
		try {
			// The search reply is a bare JSON array, unlike the friend list, which is wrapped in
			// an object under friendList.
			JSONArray doctorArray = new JSONArray(responseString);
			DoctorBean docBean;
			JSONObject doctorObj;
			for (int i = 0; i < doctorArray.length(); i++) {
				docBean = new DoctorBean();
				// getJSONObject throws on an entry that is not an object, which stops the loop and
				// keeps the doctors parsed so far.
				doctorObj = doctorArray.getJSONObject(i);
				docBean.setDocName(doctorObj.optString("doctorName"));
				docBean.setDocRoomName(doctorObj.optString("roomName"));
				docBean.setDocTitle(doctorObj.optString("title"));
				docBean.setId(doctorObj.optString("doctorId"));
				docBean.setDocHospital(doctorObj.optString("hospitalName"));
				docBean.setHeadSculpture(doctorObj.optString("avatar"));
				docBean.setDocExports(doctorObj.optString("exportDescription"));
				if (docBean != null) {
					searchResults.add(docBean);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// 搜索医生为空时
		if (searchResults.size() == 0) {
			// An empty result, including one left by a parse failure, shows a toast and the
			// no-result hint. The list still gets a new adapter below, so old rows disappear.
			playShortToast(R.string.search_doctor_null_toast);
			noSearchResultView.setVisibility(View.VISIBLE);
		} else {
			noSearchResultView.setVisibility(View.GONE);
		}

		// A new adapter is built on each search instead of the old one being updated.
		searchAdapter = new DoctorListAdapter(context);
		searchAdapter.setDoctors(searchResults);
		searchResultList.setAdapter(searchAdapter);
	}
	
	private DoctorListAdapter searchAdapter;

	/**
	 * 发送搜索医生请求
	 * 
	 * @param docName
	 */
	final void searchDoctors(String docName) {
		// 显示清空按钮
		searchDeleteView.setVisibility(View.VISIBLE);
		// The reply goes to searchHandler. The progress dialog is shown after the request is sent
		// and closed by RecommendSearchHandlerCallback.
		SearchDoctorRequest searchRequest = new SearchDoctorRequest(
				searchHandler, context);
		searchRequest.setSearchName(docName);
		searchRequest.sendRequest();

		playProgressDialog(context);
	}

	/**
	 * Shows noRingView when the list is empty, then hands the list to mainAdapter and notifies it
	 * so platformListView redraws.
	 */
	public void refreshFriendList(List list) {
		if(list.size() == 0) {
			noRingView.setVisibility(View.VISIBLE);
		} else {
			noRingView.setVisibility(View.GONE);
		}
		mainAdapter.setDoctors(list);
		mainAdapter.notifyDataSetChanged();
	}
}
