/*
 * Lets the user pick doctors for a referral or a group consultation from three panels: friends
 * (the "ring" list), a paged platform list, and keyword search results. Each panel is filled by an
 * async request that reports to its own Handler, and the parse methods turn the JSON reply into
 * PlantDoctorBean lists bound to a SelectDoctorAdapter. toggleDoctor keeps the static
 * selectedDoctors list, the avatar strip and the check icons in all three panels in step. The OK
 * button sends the selection as a referral-fee or consultation-price request, chosen by the
 * select_doctor_type extra.
 */
package com.zenvator.doctor.ui.doctor;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request2.ConsultPriceRequest;
import com.zenvator.doctor.request2.FriendListRequest2;
import com.zenvator.doctor.request2.ReferralFeeRequest;
import com.zenvator.doctor.request3.DoctorListRequest;
import com.zenvator.doctor.request3.DoctorRelationListRequest;
import com.zenvator.doctor.model.ConsultFllowUpBean;
import com.zenvator.doctor.model.PlantDoctorBean;
import com.zenvator.doctor.ui.adapter.DoctorItemHolder;
import com.zenvator.doctor.ui.adapter.SelectDoctorAdapter;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.AutoListView;
import com.zenvator.doctor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 转诊页面选择医生
 */
public class SelectDoctorActivity extends MobileMedicalActivity implements
		View.OnClickListener {

	private LinearLayout tabLayout;

	EditText searchEdit;
	View searchDeleteView;

	private RelativeLayout searchLayout;
	private TextView platformTab, ringTab;
	private RelativeLayout searchResultLayout, platformLayout,
			ringLayout;

	AutoListView platformListView;
	private ListView ringListView,searchListView;

	private TextView noSearchText, noPlatformText, noRingText;
	private SelectDoctorAdapter ringAdapter;

	private LinearLayout selectedContainer;
	
	private Button okButton;

	Bundle extras;

	/**
	 * 选择医生的类型
	 */
	private String selectType;
	
	private ConsultFllowUpBean followUpBean;

	private List pendingDoctors = new ArrayList();
	
	
	/**
	 * Static, so it is shared by every instance and outlives the activity; initData clears it so
	 * each screen starts empty. It holds PlantDoctorBean items in selection order, and
	 * confirmSelection reads index 0 for a referral.
	 */
	public static  List selectedDoctors = new ArrayList();
	/**
	 * Panel ids used by switchTab; the search id hides the tab bar and shows the results panel
	 * instead of a tab.
	 */
	final int TAB_SEARCH=0;
	private final int TAB_RING=1;
	private final int TAB_PLATFORM=2;
	private int currentTab=TAB_RING;//记录当前选中的Tab，默认选中圈内
	/**
	 * Last real tab (ring or platform). Search never updates it, so clearing the search returns to
	 * this tab.
	 */
	private int lastTab = TAB_RING;
	/**
	 * Maps doctor id to the avatar view added to selectedContainer, so a deselect can remove the
	 * right view.
	 */
	private HashMap doctorViews = new HashMap();
	private DisplayImageOptions imageOptions;
	Context context;
	/**
	 * Backing lists for the three panels; the highlight loops search them by doctor id to find
	 * rows to redraw.
	 */
	List ringDoctors = new ArrayList();
	List platformDoctors = new ArrayList();
	List searchDoctors = new ArrayList();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result for request code 6 or 7 closes this screen as well; other results are
		// ignored.
		if ((requestCode == 6 || requestCode == 7)
				&& resultCode == RESULT_OK) {
			finish();
		}
	}

	/**
	 * 初始化界面布局
	 */
	@Override
	public void initLayoutParams() {
		// tab布局的高度
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, ScreenUtils.scaleHeight(98));
		tabLayout.setLayoutParams(layoutParams);

		// tab按钮1
		layoutParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(330), ScreenUtils.scaleHeight(58));
		// Sizes are in design units scaled by ScreenUtils; only the left tab gets a left margin,
		// so the pair is inset from the left edge.
		layoutParams.setMargins(ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(20), 0, 0);
		platformTab.setLayoutParams(layoutParams);
		ScreenUtils.setTextSize(platformTab, 30);

		// tab按钮2
		layoutParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(330), ScreenUtils.scaleHeight(58));
		layoutParams.setMargins(0, ScreenUtils.scaleHeight(20), 0, 0);
		ringTab.setLayoutParams(layoutParams);
		ScreenUtils.setTextSize(ringTab, 30);

		// 搜索框布局
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, ScreenUtils.scaleHeight(94));
		searchLayout.setLayoutParams(layoutParams);

		// 搜索输入框
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(655), ScreenUtils.scaleHeight(65));
		relativeParams.setMargins(ScreenUtils.scaleWidth(32), ScreenUtils.scaleHeight(14), 0, 0);
		searchEdit.setLayoutParams(relativeParams);
		// Right padding leaves room for the delete icon, which is pinned to the parent's right
		// edge by ALIGN_PARENT_RIGHT.
		searchEdit.setPadding(0, 0, ScreenUtils.scaleWidth(60), 0);
		ScreenUtils.setTextSize(searchEdit, 32);

		// 删除图标
		relativeParams = new RelativeLayout.LayoutParams(ScreenUtils.scaleWidth(50), ScreenUtils.scaleHeight(50));
		relativeParams.setMargins(0, ScreenUtils.scaleHeight(22), ScreenUtils.scaleWidth(39), 0);
		relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		searchDeleteView.setLayoutParams(relativeParams);


	}

	@Override
	public void bindListener() {
		platformTab.setOnClickListener(this);
		ringTab.setOnClickListener(this);
		okButton.setOnClickListener(this);
		searchEdit.setOnKeyListener(new SearchKeyListener(this));
		searchDeleteView.setOnClickListener(this);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	public int getLayoutId() {
		// context is first assigned here, and adapters, requests and receiver registration read
		// it, so those uses depend on getLayoutId having run first.
		context = this;
		return R.layout.activity_select_doctor;
	}

	@Override
	public void initData() {

		// One option set for every avatar: the default doctor icon for an empty URI, while loading
		// and on failure, cached in memory and on disk, decoded as RGB_565.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_default_doctor)
				.showImageOnLoading(R.drawable.icon_default_doctor)
				.showImageOnFail(R.drawable.icon_default_doctor)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(false).build();
		
		// Expects the intent extras to carry the follow-up bean and select_doctor_type; selectType
		// sets the selection limit in toggleDoctor and the request sent in confirmSelection.
		extras = getIntent().getExtras();
		followUpBean = (ConsultFllowUpBean) extras.getSerializable("consultFllowUpBean");
		selectType = extras.getString("select_doctor_type");
		// All three lists and the shared static selection are emptied, so doctors left selected by
		// an earlier instance do not carry over.
		searchDoctors.clear();
		platformDoctors.clear();
		ringDoctors.clear();
		selectedDoctors.clear();
		
		// Runs before platformAdapter exists; this works because currentTab starts as the ring
		// tab, whose branch never touches the platform adapter.
		switchTab(currentTab);
		platformAdapter = new SelectDoctorAdapter(context);
		platformListView.setAdapter(platformAdapter);
		// Registered here and unregistered in onDestroy.
		registerFriendReceiver();
	}

	@Override
	public void initHolder() {

		setSubPageTitle(R.string.activity_select_doctor_title, true);

		searchListView = (ListView) findViewById(R.id.lvSearchDoctorPlant);
		platformListView = (AutoListView) findViewById(R.id.lvSelectDoctorPlant);
		ringListView = (ListView) findViewById(R.id.lvSelectDoctorRing);

		noSearchText = (TextView) findViewById(R.id.noDoctorSearch);
		noPlatformText = (TextView) findViewById(R.id.noDoctorPlant);
		noRingText = (TextView) findViewById(R.id.noDoctorRing);

		platformListView.setOnLoadListener(new SelectDoctorDismissCallback(this));
		
		searchLayout = (RelativeLayout) findViewById(R.id.rlSearchDoctor);
		searchEdit = (EditText) findViewById(R.id.etSearchDoctor);
		searchDeleteView = findViewById(R.id.vSearchDelete);

		platformTab = (TextView) findViewById(R.id.tvSelectPlatformDoctor);
		ringTab = (TextView) findViewById(R.id.tvSelectRingDoctor);

		searchResultLayout = (RelativeLayout) findViewById(R.id.layoutSearchDoctorPlant);
		platformLayout = (RelativeLayout) findViewById(R.id.layoutSelectDoctorPlant);
		ringLayout = (RelativeLayout) findViewById(R.id.layoutSelectDoctorRing);

		selectedContainer = ((LinearLayout) findViewById(R.id.layoutSelectDoctorSelected));
		okButton = (Button) findViewById(R.id.btnSelectOk);
		tabLayout = (LinearLayout) findViewById(R.id.layoutSelectTab);

		// Sizing needs every view found above, so it runs only after all the findViewById calls.
		initLayoutParams();
	}




	/**
	 * 切换tab
	 */
	@SuppressLint("ResourceAsColor")
	void switchTab(int tab) {
		// Both tabs are reset to the unselected look first, then the chosen case restyles one of
		// them; the search case leaves both unselected.
		platformTab.setBackgroundResource(R.drawable.tab3_left);
		ringTab.setBackgroundResource(R.drawable.tab3_right);
		platformTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));
		ringTab.setTextColor(getResources().getColor(R.color.main_title_textcolor));
		switch (tab) {
		//搜索
		case TAB_SEARCH:
			// Search hides the tab bar and leaves lastTab alone, so the delete button can go back
			// to the tab shown before searching.
			tabLayout.setVisibility(View.GONE);
			searchResultLayout.setVisibility(View.VISIBLE);
			platformLayout.setVisibility(View.GONE);
			ringLayout.setVisibility(View.GONE);

			currentTab=TAB_SEARCH;
			break;
		case TAB_RING:
			ringTab.setBackgroundResource(R.drawable.tab3_right_selected);
			ringTab.setTextColor(getResources().getColor(R.color.white));
			ScreenUtils.setTextSize(ringTab, 30);
			searchDeleteView.setVisibility(View.GONE);  
			tabLayout.setVisibility(View.VISIBLE);
			searchResultLayout.setVisibility(View.GONE);
			platformLayout.setVisibility(View.GONE);
			ringLayout.setVisibility(View.VISIBLE);

			currentTab=TAB_RING;
			lastTab = currentTab;
			// 加载圈内医生列表
			if(ringDoctors.size() <= 0){
				loadRingDoctors();
			}
			break;
			//圈外
		case TAB_PLATFORM:  
			platformTab.setBackgroundResource(R.drawable.tab3_left_selected);
			platformTab.setTextColor(getResources().getColor(R.color.white));
			ScreenUtils.setTextSize(platformTab, 30);
			searchDeleteView.setVisibility(View.GONE);  
			tabLayout.setVisibility(View.VISIBLE);
			searchResultLayout.setVisibility(View.GONE);
			platformLayout.setVisibility(View.VISIBLE);
			ringLayout.setVisibility(View.GONE);

			currentTab=TAB_PLATFORM;
			lastTab = currentTab;
			// 加载平台推荐的医生列表
			if(platformDoctors.size() <= 0){
				loadPlatformPage(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == platformTab) {
			switchTab(TAB_PLATFORM);
		} else if (v == ringTab) {
			switchTab(TAB_RING);
		}else if (v == okButton) {
			confirmSelection();
		}else if (v == searchDeleteView) {
			// Clearing the text and restoring lastTab leaves search mode; switchTab for either
			// real tab also hides this delete icon.
			searchEdit.setText("");
			switchTab(lastTab);
		}
	}

	/**
	 * 确定选择
	 */
	private void confirmSelection() {
		// A non-empty selection sends a request; an empty one only shows a toast for the two known
		// types, and an unknown type shows nothing.
		if (selectedDoctors != null && selectedDoctors.size() > 0) {
			// 发起转诊
			if ("initiate_referral".equals(selectType)) {
				playProgressDialog(context);
				ReferralFeeRequest request = new ReferralFeeRequest(referralHandler, context);
				// Only the first selected doctor's doctorid is sent; toggleDoctor caps referral
				// selections at one, so this is the whole selection.
				request.handleResponse(((PlantDoctorBean) selectedDoctors.get(0)).getDoctorid());
				request.startAsync();
			}
			// 发起会诊
			else if ("group_consultation".equals(selectType)) {
				playProgressDialog(context);
				ConsultPriceRequest request = new ConsultPriceRequest(groupHandler, context);
				// The whole list, up to ten doctors, goes to the price request; its reply comes
				// back through groupHandler.
				request.setDoctors(selectedDoctors);
				request.startAsync();
			}else{
				// Reached when doctors are selected but the type is neither referral nor group
				// consultation.
				playShortToast(R.string.select_doctor_num_zero_toast);
			}
		} else {
			if ("initiate_referral".equals(selectType)) {
				playShortToast(getString(R.string.text_haveno_select_doctor_zz));
			}else if ("group_consultation".equals(selectType)) {
				playShortToast(getString(R.string.text_haveno_select_doctor_hz));
			}
		}
	}

	/**
	 * 转诊请求回调
	 */
	Handler referralHandler = new Handler(new ApplyReferralCallback(this));

	/**
	 * 会诊请求回调
	 */
	Handler groupHandler = new Handler(new GroupConsultCallback(this));


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerFriendReceiver in initData; unregisterReceiver throws
		// IllegalArgumentException for a receiver that was never registered, so initData must have
		// run.
		unregisterFriendReceiver();
	}

	/**
	 * Builds a fresh adapter on every call instead of updating the old one, shows the empty-state
	 * text for an empty list, and sets the item click listener again each time.
	 */
	public void showRingDoctors(List list) {
		if (list.size() == 0) {
			noRingText.setVisibility(View.VISIBLE);
		} else {
			noRingText.setVisibility(View.GONE);
		}
		ringAdapter = new SelectDoctorAdapter(context);
		ringAdapter.setItems(list);
		ringListView.setAdapter(ringAdapter);
		ringAdapter.notifyDataSetChanged();
		ringListView.setOnItemClickListener(new SelectDoctorItemClickListener(this));
	}

	/**
	 * 切换选中或者取消选中
	 */
	void toggleDoctor(PlantDoctorBean doctor) {
		// 是否已经被选中，如果是则取消选择
		for (int i = 0; i < selectedDoctors.size(); i++) {
			// Deselect pass: a doctor already selected, matched by getId, is removed from the
			// strip, the list and the row highlights, and the method returns before any limit
			// check.
			PlantDoctorBean selectedDoctor = (PlantDoctorBean) selectedDoctors
					.get(i);
			if (selectedDoctor.getId().equals(doctor.getId())) {
				selectedContainer.removeView((View) doctorViews.get(doctor
						.getId()));
				// Removing at i is followed by return, so the loop never continues over the
				// shifted list.
				selectedDoctors.remove(i);
				unhighlightDoctor(doctor);
				return;
			}
		}
		// Limits by type: referral allows one doctor, group consultation ten; with ten already
		// selected for a consultation, the eleventh tap only shows a toast. Any other type adds
		// nothing.
		if ("initiate_referral".equals(selectType)) {
			// 判断是否只能选中一个
			if (selectedDoctors.size() >= 1) {
				playShortToast(R.string.select_doctor_num_zz_more_than_one_toast);
			} else {
				addSelectedDoctor(doctor);
				highlightDoctor(doctor);
			}
		} else if ("group_consultation".equals(selectType)) {
			// 判断是否超过了最大选中值
			if (selectedDoctors.size() >= 10) {
				playShortToast(R.string.select_doctor_num_hz_more_than_ten_toast);
			} else {
				addSelectedDoctor(doctor);
				highlightDoctor(doctor);
			}
		}
	}

	/**
	 * 把选中的医生在各列表中高亮显示出来
	 */
	private void highlightDoctor(PlantDoctorBean doctor) {
		// list view有可能被回收了，所以需要判断
		// 圈内医生
		for (int i = 0; i < ringDoctors.size(); i++) {
			// Rows are recycled, so only a doctor whose data index lies between the first and last
			// visible positions has a child view to update; rows off screen are left alone here.
			PlantDoctorBean d = (PlantDoctorBean) ringDoctors.get(i);
			if (d.getId().equals(doctor.getId())) {
				if (i <= ringListView.getLastVisiblePosition() && i >= ringListView.getFirstVisiblePosition()) {
					// Child index is the data index minus the first visible position: with the
					// first visible row at 5, the doctor at index 7 is child 2. The row's tag
					// holds its DoctorItemHolder.
					DoctorItemHolder holder = (DoctorItemHolder) ringListView.getChildAt(i - ringListView.getFirstVisiblePosition()).getTag();
					holder.checkIcon.setImageResource(R.drawable.btn_menu_labell);
				}
			}
		}
		// 圈外
		for (int i = 0; i < platformDoctors.size(); i++) {
			PlantDoctorBean d = (PlantDoctorBean) platformDoctors.get(i);
			if (d.getId().equals(doctor.getId())) {
				if (i <= platformListView.getLastVisiblePosition() && i >= platformListView.getFirstVisiblePosition()) {
					// Logs the list size and the indexes used for the child lookup.
					Logger.logInfo("SelectDoctorActivity","updateListViewSelected-----------size=" + platformDoctors.size()
							+ ";i=" + i
							+ ";first="+ platformListView.getFirstVisiblePosition()
							+ ";last="+ platformListView.getLastVisiblePosition());
					DoctorItemHolder holder = (DoctorItemHolder) platformListView.getChildAt(i - platformListView.getFirstVisiblePosition()).getTag();
					holder.checkIcon.setImageResource(R.drawable.btn_menu_labell);
				}
			}
		}
		// 搜索医生列表
		for (int i = 0; i < searchDoctors.size(); i++) {
			PlantDoctorBean d = (PlantDoctorBean) searchDoctors.get(i);
			if (d.getId().equals(doctor.getId())) {
				if (i <= searchListView.getLastVisiblePosition() && i >= searchListView.getFirstVisiblePosition()) {
					DoctorItemHolder holder = (DoctorItemHolder) searchListView.getChildAt(i - searchListView.getFirstVisiblePosition()).getTag();
					holder.checkIcon.setImageResource(R.drawable.btn_menu_labell);
				}
			}
		}
	}

	/**
	 * 把选中的医生在各列表中取消高亮显示
	 */
	private void unhighlightDoctor(PlantDoctorBean doctor) {
		// list view有可能被回收了，所以需要判断
		// 圈内
		for (int i = 0; i < ringDoctors.size(); i++) {
			// Mirror of highlightDoctor: the same visible-range check and child lookup, but it
			// restores the normal check icon.
			PlantDoctorBean d = (PlantDoctorBean) ringDoctors.get(i);
			if (d.getId().equals(doctor.getId())) {
				if (i <= ringListView.getLastVisiblePosition() && i >= ringListView.getFirstVisiblePosition()) {
					DoctorItemHolder holder = (DoctorItemHolder) ringListView.getChildAt(i - ringListView.getFirstVisiblePosition()).getTag();
					holder.checkIcon.setImageResource(R.drawable.btn_menu_labell_normal);
				}
			}
		}
		// 圈外医生
		for (int i = 0; i < platformDoctors.size(); i++) {
			PlantDoctorBean d = (PlantDoctorBean) platformDoctors.get(i);
			if (d.getId().equals(doctor.getId())) {
				if (platformListView != null && i <= platformListView.getLastVisiblePosition() && i >= platformListView.getFirstVisiblePosition()) {
					Logger.logInfo("SelectDoctorActivity","updateListViewSelected-----------size=" + platformDoctors.size()
							+ ";i=" + i
							+ ";first="+ platformListView.getFirstVisiblePosition()
							+ ";last="+ platformListView.getLastVisiblePosition());
					DoctorItemHolder holder = (DoctorItemHolder) platformListView.getChildAt(i - platformListView.getFirstVisiblePosition()).getTag();
					holder.checkIcon.setImageResource(R.drawable.btn_menu_labell_normal);
				}
			}
		}
		// 搜索医生列表
		for (int i = 0; i < searchDoctors.size(); i++) {
			PlantDoctorBean d = (PlantDoctorBean) searchDoctors.get(i);
			if (d.getId().equals(doctor.getId())) {
				if (i <= searchListView.getLastVisiblePosition() && i >= searchListView.getFirstVisiblePosition()) {
					DoctorItemHolder holder = (DoctorItemHolder) searchListView.getChildAt(i - searchListView.getFirstVisiblePosition()).getTag();
					holder.checkIcon.setImageResource(R.drawable.btn_menu_labell_normal);
				}
			}
		}

	}

	/**
	 * 添加一个选中的医生到全局变量中
	 */
	private void addSelectedDoctor(PlantDoctorBean doctor) {
		// Builds a circular avatar 110 by 110 design units with a small left gap, so avatars line
		// up left to right in selection order.
		CircleImageView circleImageView = new CircleImageView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(110), ScreenUtils.scaleHeight(110));
		layoutParams.setMargins(ScreenUtils.scaleWidth(10), 0, 0, 0);
		circleImageView.setLayoutParams(layoutParams);
		loadAvatar(doctor.getId(), doctor.getHeadSculpture(),circleImageView);
		selectedContainer.addView(circleImageView);
		// The list and the map are updated together; toggleDoctor relies on doctorViews holding a
		// view for every id in selectedDoctors.
		selectedDoctors.add(doctor);
		doctorViews.put(doctor.getId(), circleImageView);
	}

	SelectDoctorAdapter platformAdapter;

	/**
	 * 解析平台推荐的医生列表
	 */
	void parsePlatformDoctors(String response) {
		if(platformListView != null){
			platformListView.getLastVisiblePosition();
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			// The doctors arrive under doctorList as a string that is parsed into an array; any
			// parse failure goes to the catch.
			String doctorList = jsonObject.optString("doctorList");
			JSONArray array = new JSONArray(doctorList);
			
			// The page's item count is passed to the list view before the empty check, so an empty
			// page still reports zero, then returns without touching the empty-state text or the
			// adapter.
			platformListView.setResultSize(array.length());
			if(array.length() == 0){
				return;
			}
			
			platformListView.setResultSize(array.length());
			PlantDoctorBean tempDoctor = null;
			
			// Each page is appended to platformDoctors without clearing, so the list grows page by
			// page and indexes refer to the whole list.
			for (int i = 0; i < array.length(); i++) {
				tempDoctor = new PlantDoctorBean();
				JSONObject doctorObj = array.optJSONObject(i);
				tempDoctor.setDocName(doctorObj.optString("docName"));
				tempDoctor.setTroom(doctorObj.optString("troom"));
				tempDoctor.setDocTitle(doctorObj.optString("title"));
				// id fills both id and doctorid; selection matching uses id, while the referral
				// request sends doctorid.
				tempDoctor.setId(doctorObj.optString("id"));
				tempDoctor.setDoctorid(doctorObj.optString("id"));
				tempDoctor.setHospital(doctorObj.optString("hospital"));
				tempDoctor.setHeadSculpture(doctorObj.optString("headSculpture"));
				// 添加转诊、会诊、留言标识
				tempDoctor.setZzStatus(doctorObj.optString("zzStatus"));
				tempDoctor.setHzStatus(doctorObj.optString("hzStatus"));
				tempDoctor.setLyStatus(doctorObj.optString("lyStatus"));
				tempDoctor.setDocExports(doctorObj.optString("exportDescription"));
				if(tempDoctor != null){
					platformDoctors.add(tempDoctor);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (platformDoctors.size() == 0) {
			noPlatformText.setVisibility(View.VISIBLE);
		} else {
			noPlatformText.setVisibility(View.GONE);
		}
		
		// The same adapter is reused with the growing list, unlike the ring and search panels,
		// which get a new adapter each time.
		platformAdapter.setItems(platformDoctors);
		platformAdapter.notifyDataSetChanged();
		platformListView.setOnItemClickListener(new DoctorItemClickListener(this));

	}

	/**
	 * 好友列表异步回调
	 */
	Handler friendsHandler = new Handler(new SelectDoctorMessageCallback(this));

	/**
	 * 平台医生分页列表异步回调
	 */
	Handler doctorListHandler = new Handler(new SelectDoctorHandlerCallback(this));

	/**
	 * 我的好友doctors参数解析
	 */
	void parseFriends(String response) {
		// Each reply rebuilds ringDoctors from scratch instead of appending.
		ringDoctors.clear();
		try {
			PlantDoctorBean tempDoctor = null;
			JSONObject object = new JSONObject(response);
			// getJSONArray throws when friends is missing, so the catch leaves ringDoctors empty
			// and the empty-state text appears.
			JSONArray array = object.getJSONArray("friends");
			for (int i = 0; i < array.length(); i++) {
				tempDoctor = new PlantDoctorBean();
				JSONObject obj = array.optJSONObject(i);
				// Friend replies use their own keys (friendName, friendId, hosName, pictureName),
				// mapped onto the same bean fields as the other panels.
				tempDoctor.setDocName(obj.optString("friendName"));
				tempDoctor.setTroom(obj.optString("troom"));
				tempDoctor.setId(obj.optString("friendId"));
				tempDoctor.setDoctorid(obj.optString("friendId"));
				tempDoctor.setDocTitle(obj.optString("doctorTitle"));
				tempDoctor.setDocExports(obj.optString("doctorExports"));
				tempDoctor.setHospital(obj.optString("hosName"));
				tempDoctor.setHeadSculpture(obj.optString("pictureName"));
				// 添加转诊、会诊、留言标识
				tempDoctor.setZzStatus(obj.optString("zzStatus"));
				tempDoctor.setHzStatus(obj.optString("hzStatus"));
				tempDoctor.setLyStatus(obj.optString("lyStatus"));
				if(tempDoctor != null){
					ringDoctors.add(tempDoctor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Called after a failure too, so the panel and its empty-state text reflect whatever was
		// parsed.
		showRingDoctors(ringDoctors);
	}
	
	/**
	 * 接收新好友的广播
	 */
	public BroadcastReceiver friendReceiver = new NewFriendDoctorReceiver(this);

	/**
	 * 获取我的好友doctors参数
	 */
	final void loadRingDoctors() {
		searchDeleteView.setVisibility(View.GONE);
		// The progress dialog comes up before the request starts; the reply arrives through
		// friendsHandler.
		playProgressDialog(this);
		FriendListRequest2 request = new FriendListRequest2(friendsHandler, context);
		request.setUserId("");
		request.startAsync();
	}

	/**
	 * 搜索医生异步回调
	 */
	Handler searchHandler = new Handler(new SelectDoctorRefreshCallback(this));

	/**
	 * 注册新好友添加的广播
	 */
	private void registerFriendReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("zenvator_has_new_friend_doctor");
		// Listens for the zenvator_has_new_friend_doctor broadcast through friendReceiver,
		// registered on context, which getLayoutId sets.
		context.registerReceiver(friendReceiver, filter);
	}

	/**
	 * 销毁后取消注册广播
	 */
	private void unregisterFriendReceiver() {
		if (friendReceiver != null) {
			context.unregisterReceiver(friendReceiver);
		}
	}

	/**
	 * 分页查询平台医生列表
	 */
	void loadPlatformPage(boolean showDialog) {
		searchDeleteView.setVisibility(View.GONE);
		// The caller decides whether a dialog appears; the first load from switchTab passes true.
		if(showDialog){
			playProgressDialog(this);
		}
		DoctorListRequest request = new DoctorListRequest(doctorListHandler,context);
		// Requests page pageIndex, sized by the list view's page size, with the three trailing
		// filters left empty.
		request.setQuery(pageIndex, platformListView.getPageSize(), "", "", "");
		request.startAsync();
	}

	/**
	 * 分页列表查询当前第几页
	 */
	int pageIndex = 1;

	private void loadAvatar(String doctorId, String headStr, ImageView imageView) {
		// The application builds the avatar URL from the head image name and the doctor id.
		String url = MobileMedicalApplication.getInstance().getAvatarUrl(headStr, doctorId, 1);
		// An empty URL or the literal text null falls back to the default icon without a load;
		// otherwise the URL becomes the view's tag and Universal Image Loader shows it with
		// imageOptions.
		if (!TextUtils.isEmpty(url) && !url.equals("null")) {
			imageView.setTag(url);
			ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
		} else {
			imageView.setImageResource(R.drawable.icon_default_doctor);
		}
	}

	/**
	 * 主线程回调
	 */
	Handler mainHandler = new Handler(new SelectDoctorLoadCallback(this));

	/**
	 * 查询条件显示查询结果
	 */
	void searchDoctors(String searchtxt) {
		// Shows the delete icon so the user can leave search mode; the query always asks for page
		// 1 with up to 100 results, with only the keyword set.
		searchDeleteView.setVisibility(View.VISIBLE);
		DoctorRelationListRequest request = new DoctorRelationListRequest(searchHandler, context); 
		request.setQuery(1, 100, null, null, searchtxt);
		request.startAsync();
		playProgressDialog(context);
	}

	/**
	 * 解析搜索医生列表
	 */
	void parseSearchDoctors(String response) {
		PlantDoctorBean searchDoctor = null;
		searchDoctors.clear();
		JSONArray array;
		try {
			// Search replies are a top-level JSON array, unlike the object-wrapped platform and
			// friends replies.
			array = new JSONArray(response);
			for (int i = 0; i < array.length(); i++) {
				searchDoctor = new PlantDoctorBean();
				JSONObject object = array.optJSONObject(i);
				searchDoctor.setDocName(object.optString("docName"));
				searchDoctor.setTroom(object.optString("troom"));
				searchDoctor.setDocTitle(object.optString("title"));
				searchDoctor.setId(object.optString("id"));
				searchDoctor.setDoctorid(object.optString("id"));
				searchDoctor.setHospital(object.optString("hospital"));
				searchDoctor.setHeadSculpture(object.optString("headSculpture"));
				// 添加转诊、会诊、留言标识
				searchDoctor.setZzStatus(object.optString("zzStatus"));
				searchDoctor.setHzStatus(object.optString("hzStatus"));
				// lyStatus is read with getString, so an entry without it throws; the catch then
				// ends parsing and keeps the doctors already added.
				searchDoctor.setLyStatus(object.getString("lyStatus"));
				searchDoctor.setDocExports(object.optString("exportDescription"));
				if(searchDoctor != null){
					searchDoctors.add(searchDoctor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An empty result shows both a toast and the empty-state text.
		if (searchDoctors.size() == 0) {
			playShortToast(R.string.search_doctor_null_toast);
			noSearchText.setVisibility(View.VISIBLE);
		} else {
			noSearchText.setVisibility(View.GONE);
		}

		// A new adapter is built for each search, so earlier results are replaced, not merged.
		SelectDoctorAdapter adapter = new SelectDoctorAdapter(context);
		adapter.setItems(searchDoctors);
		searchListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		searchListView.setOnItemClickListener(new DoctorListClickListener(this));

	}






}
